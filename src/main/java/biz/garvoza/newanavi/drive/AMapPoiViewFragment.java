/*
 * Shows one chosen place on the navigation map and offers actions on it: set it as the origin,
 * route to it, or add, rename or delete it as a recent or favorite. onCreateView wires every
 * control, loads the recent, favorite and search-result lists, and uses m_gApp.m_nSelectTab to
 * pick which button group to show. The route actions fill the shared PathPointInfo and
 * AMapPositionManager and then call the route API on the UI thread; on success updateGRouteData
 * closes the progress dialog, leaves POI move mode and opens the route summary. A background
 * LocationNameUpdateThread turns the current position into an address shown in the bottom bar, and
 * a handler timer switches that bar between the address and the remaining distance and time. The
 * main activity pushes compass, speed and place-name updates through the listener methods, and
 * onDestroy stops the timers and joins the thread.
 */
package biz.garvoza.newanavi.drive;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import biz.garvoza.R;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.nativeMap.FatosMapAnimation;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.RouteCenter;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.navi.rgdata.SERVICE_LINK;
import biz.garvoza.navi.rgdata.VERTEX32;
import biz.garvoza.newanavi.AMapMainActivity;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapResouceManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivity;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.newanavi.struct.PoiPositionInfo;
import biz.garvoza.newanavi.summary.AMapRouteSummaryActivity;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.tts.ThreadSafeList;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * Implements the main activity's listener so guidance updates reach this screen. Several of the
 * callbacks have empty bodies because this screen shows no turn-by-turn data.
 */
public class AMapPoiViewFragment extends AMapRGFragment implements  AMapMainActivity.OnMainActivityListener{
    public static final String TAG = "AMAP";
    public static final String FRAGMENT_TAG = "biz.velmeno.AMapPoiViewFragment";

    private ANaviApplication m_gApp;
    /**
     * Static, so every instance shares it and the most recently created view sets it. The route
     * error callback and AddRecentData read it.
     */
    private static Context m_Context;
    /**
     * Static and set in onCreateView; showEventKeyboard depends on it, so that method must not run
     * before the view has been created.
     */
    private static InputMethodManager mImm;
    private Button m_btnBack,m_btnHome;
    private LinearLayout m_recentLayout;
    private ImageButton m_btnPoiViewRecentFavoriteAdd;
    private Button m_btnPoiViewStartPosRecentRoute;
    private Button m_btnPoiViewRecentRoute;
    private ImageButton m_btnPoiViewRecentDelete;
    private LinearLayout m_favoriteLayout;
    private ImageButton m_btnPoiViewFavoriteNameModity;
    private ImageButton m_btnPoiViewFavoriteDelete;
    private Button m_btnstartPosFavoriteRoute;
    private Button m_btnPoiViewFavoriteRoute;
    private LinearLayout m_resultLayout;
    private ImageButton m_btnPoiViewResultFavoriteAdd;
    private Button m_btnstartPosResultRoute;
    private Button m_btnPoiViewResultRoute;
    private LinearLayout m_bottomlayout;
    private LinearLayout m_layoutZoomInOut;
    private ImageButton m_SearchBtn,m_ZoomIn,m_ZoomOut, m_BottomMainMenu;
    private LinearLayout m_CommpassLayout,m_SKMapLayout;
    private ImageButton m_MapModeBtn;
    private TextView m_OpenStreetPart1,m_OpenStreetPart3;
    private TextView m_OpenStreetLinkTxt;
    private AMapSpeedTextView m_CurSpeed;
    private TextView m_DebugTxt;
    private TextView m_AddressTxt;
    private TextView m_txtPoiName;
    private ImageButton m_MovePoiPos = null;

    /**
     * One-element out-arrays for nativeMapGetPosWGS84: after the call, m_arMapMoveX[0] holds the
     * map position's longitude and m_arMapMoveY[0] its latitude.
     */
    private double[] m_arMapMoveX = new double[1];
    private double[] m_arMapMoveY = new double[1];


    private RouteCenter m_httpRpUtil;
    private AMapGoogleSearchUtil m_SearchHttpUtil;
    /**
     * Loaded in onCreateView and sorted with PoiCountDescCompare. The per-entry actions index it
     * with PoiPositionInfo.getLastIdx(). It may be null when the application has no stored
     * recents.
     */
    private ArrayList<poiDataItemDetailList> m_Recent_details = null;
    /**
     * Same loading and indexing as the recents. addFavoriteFromResult keeps it in step after a new
     * registration.
     */
    private ArrayList<poiDataItemDetailList> m_Favorite_details = null;
    /**
     * Mirrors either the all-view result set or the plain result data, chosen by
     * IsShowResultAllView when the view is created.
     */
    private ArrayList<POIItem> poiSearchList = new ArrayList<>();

    private Route m_routeApi = null;

    /**
     * Also acts as a busy flag: each route action returns early while the dialog is showing, so
     * only one route request runs at a time.
     */
    private SpotsDialog m_PorgressDlg;

    private boolean m_InitMenu = false;
    private LocationNameUpdateThread  mLocationNameUpdateThread = null;
    /**
     * Created once, by startLocationNameUpdateThread, before the name thread starts.
     */
    private AMapGoogleSearchUtil m_SearchUtil = null;

    /**
     * True shows the arrival clock time in the bottom bar and false shows the remaining duration.
     * A touch on the address text flips it, and the change shows at the next updateTimeNDist.
     */
    private boolean m_bArriveTime = true;

    /**
     * How long the address stays in the bottom bar before the timer switches it. It is also the
     * recheck interval while no route exists.
     */
    private static final long UPDATE_TIME_DIST_PERIOD = 5000;
    /**
     * How long the remaining distance and time stay shown before the bar switches back to the
     * address.
     */
    private static final long UPDATE_ADDRESS_PERIOD = 10000;
    private final Handler m_BottomToggleHandler = new Handler();
    /**
     * While true, updateTimeNDist leaves the address text alone so place-name updates own it;
     * updateBottomToggleInfo flips it.
     */
    private boolean m_bViewAddress = true;

    /**
     * Every interaction clears all pending work on this handler and reposts mZoomInOutView 5 s
     * later, so the delay always counts from the latest touch.
     */
    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());

    /**
     * The application's shared route request. Each route() call overwrites its fields before
     * passing it to findPathData.
     */
    private PathPointInfo m_RoutePathInfo;
    /**
     * Set by enableMapMoveMode and cleared on configuration change. While true, the origin and
     * route actions use the current map position instead of the selected entry.
     */
    private boolean m_bMapMoveMode = false;
    /**
     * Bound to the static map handle in onCreateView; enableMapMoveMode uses it to apply
     * viewModeAni.
     */
    private FatosMapAnimation mMapAni = null;
    private MapAnimation viewModeAni = new MapAnimation();
    private VERTEX32 mPrevGP = new VERTEX32();

    /**
     * Holds the selected place; its getLastIdx() is the index every button handler passes into the
     * recent, favorite or result list.
     */
    private PoiPositionInfo m_PoiInfo = null;

    /**
     * Callback interface a host can install with the setter below; it carries map animation and
     * pin-drawing requests.
     */
    public interface OnFatosMapListener {
        void onMapAnimation(MapAnimation mapAnimation);
        void onMapDrawPinImg(double dLon, double dLat, int pinType);
    }
    public AMapPoiViewFragment.OnFatosMapListener onFatosMapListener = null;
    private MapAnimation m_MapAnimation = new MapAnimation();
    public void setOnFatosMapListener(final OnFatosMapListener listener) {
        this.onFatosMapListener = listener;
    }

    /**
     * Re-registers this fragment as the main activity's listener, for example after another screen
     * took the slot. It does nothing when the fragment is detached and getActivity() returns null.
     */
    public void updateActivityListener(){
        AMapMainActivity activity = ((AMapMainActivity) getActivity());
        if(activity != null)
            activity.setOnMainActivityListener(this);
    }

    public void onAttach(Context context){
        super.onAttach(context);
    }

    public void onStart(){
        super.onStart();
    }

    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the screen in a fixed order: register with the activity, read application state and
     * helpers, hide the three button groups, load the lists, wire the controls, start the name
     * thread and bottom timer, then center on the place and reveal one group. The casts require
     * the host activity to be an AMapMainActivity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState)
    {
        View result = null;
        result = inflater.inflate(R.layout.amap_poiview, container, false);

        ((AMapMainActivity) getActivity()).setOnMainActivityListener(this);
        // Every later step reads m_gApp, so it is assigned before anything else uses it.
        m_gApp = (ANaviApplication) getContext().getApplicationContext();
        m_Context = getContext();
        mMapAni = new FatosMapAnimation(ANaviApplication.m_MapHandle,m_gApp);

        mImm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Both objects belong to the application. route() writes into m_RoutePathInfo and passes
        // it to m_routeApi.
        m_routeApi = m_gApp.getRouteApiInstance();
        m_RoutePathInfo = m_gApp.getRoutePathInfo();
        m_PorgressDlg = new SpotsDialog(getActivity(), R.style.FatosRouttingProgress);

        // The shared search and route helpers are initialised with their keys before the
        // per-fragment instances below are built.
        AMapGoogleSearchUtil.CreateInstance(getActivity(), "YOUR_GOOGLE_SEARCH_API_KEY");
        RouteCenter.CreateInstance(getActivity(), "YOUR_GOOGLE_ROUTE_API_KEY");
        m_SearchHttpUtil = new AMapGoogleSearchUtil();

        m_httpRpUtil = new RouteCenter(getActivity());

        // All three action groups start invisible; switchLayout at the end of this method makes at
        // most one of them visible.
        m_recentLayout = (LinearLayout) result.findViewById(R.id.poiview_recent_button_layout);
        m_recentLayout.setVisibility(View.INVISIBLE);

        m_favoriteLayout =  (LinearLayout) result.findViewById(R.id.poiview_favorite_button_layout);
        m_favoriteLayout.setVisibility(View.INVISIBLE);

        m_resultLayout =  (LinearLayout) result.findViewById(R.id.poiview_result_button_layout);
        m_resultLayout.setVisibility(View.INVISIBLE);

        m_bottomlayout = (LinearLayout) result.findViewById(R.id.drive_bottom_layout);
        m_bottomlayout.setVisibility(View.INVISIBLE);

        m_layoutZoomInOut = (LinearLayout) result.findViewById(R.id.layout_zoom);
        // The first hide delay is 7 s; later interactions rearm it with 5 s.
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 7000);

        m_SearchBtn = (ImageButton) result.findViewById(R.id.btn_allsearch);
        // Clears the recent and favorite overlays and sets m_nSelectTab to -1, then opens quick
        // search with request code 1, which onActivityResult handles.
        m_SearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ANaviApplication.MultiClickPreventer.preventMultiClick(v);
                ((AMapMainActivity) getActivity()).removeRecentNFavorite();
                m_gApp.m_nSelectTab = -1;
                startActivityForResult(new Intent(getActivity(), AMapNewQuickSearchActivity.class), 1);
                ((AMapMainActivity) getActivity()).overridePendingTransition(R.anim.right_in, R.anim.right_out);

            }
        });

        // Only swaps the pressed and normal images; it returns false so the click listener still
        // fires.
        m_SearchBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_SearchBtn.setImageResource(R.drawable.btn_1_6_2_down);
                    m_SearchBtn.setBackgroundResource(R.drawable.btn_1_6_1_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_SearchBtn.setImageResource(R.drawable.btn_1_6_2);
                    m_SearchBtn.setBackgroundResource(R.drawable.btn_1_6_1);
                }
                return false;
            }
        });

        // Any touch on the root shows the zoom controls if they are hidden and restarts their hide
        // delay. Returning false lets the map keep receiving the gesture.
        result.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        if( m_layoutZoomInOut.getVisibility() == View.INVISIBLE )
                            Animation_ZoomInOut(true);

                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                        break;
                }
                return false;
            }
        });

        // Either list may be null, so each is sorted only when present.
        m_Recent_details = m_gApp.getRecents(getContext());
        if (m_Recent_details != null) Collections.sort(m_Recent_details, new AMapUtil.PoiCountDescCompare());
        m_Favorite_details = m_gApp.getFavorite(getContext());
        if (m_Favorite_details != null) Collections.sort(m_Favorite_details, new AMapUtil.PoiCountDescCompare());

        // Cleared first so the list holds only the current result set when the view is recreated.
        poiSearchList.clear();
        if(m_gApp.IsShowResultAllView())
            poiSearchList.addAll(m_gApp.getPoiSearchResultAllView());
        else
            poiSearchList.addAll(m_gApp.getPoiSearchResultData());

        m_PoiInfo = m_gApp.getPoiPositionInfo();


        m_btnPoiViewRecentFavoriteAdd = (ImageButton) result.findViewById(R.id.poiview_favorite_add_btn);
        // The index from getLastIdx picks the recent entry to copy into favorites.
        m_btnPoiViewRecentFavoriteAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(m_PoiInfo != null){
                    addFavoriteFromRecent(m_PoiInfo.getLastIdx());
                }
            }
        });

        // Recent group: delete, set as origin, and route. Each passes the selected index through
        // to the matching method below.
        m_btnPoiViewRecentDelete = (ImageButton) result.findViewById(R.id.poiview_recent_delete_btn);
        m_btnPoiViewRecentDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteRecent(m_PoiInfo.getLastIdx());
            }
        });

        m_btnPoiViewStartPosRecentRoute = (Button) result.findViewById(R.id.poiview_recent_set_startpos_btn);
        m_btnPoiViewStartPosRecentRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPosFromRecent(m_PoiInfo.getLastIdx());
            }
        });

        m_btnPoiViewRecentRoute = (Button) result.findViewById(R.id.poiview_recent_route_btn);
        m_btnPoiViewRecentRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                routeFromRecent(m_PoiInfo.getLastIdx());
            }
        });

        // Favorite group: rename, delete, set as origin, and route, all indexed the same way as
        // the recents.
        m_btnPoiViewFavoriteNameModity = (ImageButton) result.findViewById(R.id.poiview_favorite_name_modify_btn);
        m_btnPoiViewFavoriteNameModity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFavoriteNameModify(m_PoiInfo.getLastIdx());
            }
        });

        m_btnPoiViewFavoriteDelete = (ImageButton) result.findViewById(R.id.poiview_favorite_delete_btn);
        m_btnPoiViewFavoriteDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFavorite(m_PoiInfo.getLastIdx());
            }
        });

        m_btnstartPosFavoriteRoute = (Button) result.findViewById(R.id.poiview_favorite_set_startpos_btn);
        m_btnstartPosFavoriteRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPosFromFavorite(m_PoiInfo.getLastIdx());
            }
        });

        m_btnPoiViewFavoriteRoute = (Button) result.findViewById(R.id.poiview_favorite_route_btn);
        m_btnPoiViewFavoriteRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                routeFromFavorite(m_PoiInfo.getLastIdx());
            }
        });

        // Search-result group: add to favorites, set as origin, and route.
        m_btnPoiViewResultFavoriteAdd =(ImageButton) result.findViewById(R.id.poiview_result_favoriteadd_btn);
        m_btnPoiViewResultFavoriteAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFavoriteFromResult(m_PoiInfo.getLastIdx());
            }
        });

        m_btnstartPosResultRoute = (Button) result.findViewById(R.id.poiview_result_set_startpos_btn);
        m_btnstartPosResultRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPosFromResult(m_PoiInfo.getLastIdx());
            }
        });

        m_btnPoiViewResultRoute = (Button) result.findViewById(R.id.poiview_result_route_btn);
        m_btnPoiViewResultRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                routeFromResult(m_PoiInfo.getLastIdx());
            }
        });

        // Step zoom-in; a lower level shows more detail. At level 1.6 or above, the target is the
        // integer part minus one plus 0.5: 5.3 gives 53, then 5, then 4.5. Below that, offset
        // picks a small target: 1.5 gives offset 1400 and target 0.75. Any target below 0.75 is
        // raised to 0.75.
        m_ZoomIn = (ImageButton) result.findViewById(R.id.btn_zoomin);
        m_ZoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float nLevel = m_gApp.getViewLevel(m_gApp.m_MapHandle);
                // level is ten times the current level, truncated; above 15 it takes the coarse
                // branch.
                int level = (int)Math.abs(nLevel*10);
                // offset is the level times 1000, rounded, minus 100: 0.75 gives 650.
                int offset = (int)((nLevel*1000)+0.5)-100;

                float fLevel = 0.75f;
                if( level > 15 ) {
                    level = level/10;
                    nLevel = (level-1)+0.5f;
                    level *= 10;
                }
                else {
                    if (offset >= 188) {
                        if (offset < 375) {
                            nLevel = 0.1875f;
                        } else if (offset < 750) {
                            nLevel = 0.375f;
                        } else if (offset < 1500) {
                            nLevel = 0.75f;
                        }
                    } else {
                        nLevel = 0.75f;
                    }
                }
                // fLevel starts at 0.75 and takes nLevel only when nLevel is 0.75 or more, so
                // 0.375 or 0.1875 still ends as 0.75.
                if(!(nLevel<0.75f))
                    fLevel = nLevel;

                Log.v(TAG,"##### m_ZoomIn nLevel = " + level + " fLevel : " + fLevel + " level = " + offset);
                ((AMapMainActivity)getActivity()).onMapLevelInOut(fLevel);
            }
        });
        // Press-and-hold zoom-in. A press posts mAction after 300 ms, and mAction then repeats
        // every 10 ms until release. A tap released before 300 ms never sets the zooming flag, so
        // the touch falls through and onClick does a single step.
        m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;

            @Override public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        m_ZoomIn.setImageResource(R.drawable.btn_1_6_4_down);
                        // A non-null mHandler means a hold is already running, so a repeated down
                        // event is consumed without starting a second loop.
                        if (mHandler != null) return true;
                        mHandler = new Handler();
                        mHandler.postDelayed(mAction, 300);

                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        // bHeld must be read before setZooming(false) clears it; it tells a
                        // finished hold apart from a tap.
                        boolean bHeld = m_gApp.isZooming();
                        m_gApp.setZooming(false);
                        NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle,false);

                        m_ZoomIn.setImageResource(R.drawable.btn_1_6_4);
                        // An up event without a matching down has no loop to stop and is consumed.
                        if (mHandler == null) return true;
                        mHandler.removeCallbacks(mAction);
                        mHandler.removeCallbacksAndMessages(null);

                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                        mHandler = null;
                        // After a real hold, consuming the up event and clearing the pressed state
                        // keeps onClick from adding a step zoom on top of the continuous zoom.
                        if (bHeld) {
                            v.setPressed(false);
                            return true;
                        }
                        break;
                    }
                }
                return false;
            }

            // Continuous zoom tick. It lowers the level by one native interval, tells the activity
            // to redraw, and reschedules itself until the up event removes it.
            Runnable mAction = new Runnable() {
                @Override public void run() {
                    float nLevel = m_gApp.getViewLevel(m_gApp.m_MapHandle);
                    // It decrements only while the result stays above 0.05, so a long hold stops
                    // at the smallest level the interval allows.
                    if (nLevel > NativeNavi.nativeMapLevelInterval()+0.05f )
                    {
                        nLevel = nLevel - NativeNavi.nativeMapLevelInterval();
                        m_gApp.setViewLevel(m_gApp.m_MapHandle,nLevel);
                    }

                    ((AMapMainActivity)getActivity()).onCustomZoomInOut();
                    // The native zooming flag is raised only on the first tick of a hold; later
                    // ticks see isZooming() already true.
                    if(!m_gApp.isZooming()){
                        NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle,true);
                    }
                    m_gApp.setZooming(true);

                    mHandler.postDelayed(this, 10);

                    // The zoom controls must not hide during a hold; the up event rearms the hide
                    // delay.
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                }
            };
        });

        m_ZoomOut =(ImageButton)result.findViewById(R.id.btn_zoomout);

        // Step zoom-out. level is ten times the level, rounded. Below 15, the target is the level
        // plus 0.35: 0.75 gives 1.1. Otherwise it is the integer part plus 1.5: 4.5 gives 5.5. The
        // target is then clamped to 0.75 through 18.5 and small values are snapped: 1.1 becomes
        // 1.5, and 0.8 becomes 0.75.
        m_ZoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float nLevel = m_gApp.getViewLevel(m_gApp.m_MapHandle);
                int level = (int)Math.abs((nLevel*10)+0.5f);

                float fLevel;

                if( level < 15 ) {
                    fLevel = nLevel+0.35f;
                }
                else {
                    level = level/10;
                    fLevel = level+1+0.5f;
                }

                if(fLevel>18.5f)
                    fLevel = 18.5f;

                if(fLevel<0.75f)
                    fLevel = 0.75f;

                if(fLevel<0.5f)
                    fLevel = 0.1875f;
                else if(fLevel<0.7f)
                    fLevel = 0.375f;
                else if(fLevel<1.f)
                    fLevel = 0.75f;
                else if(fLevel<1.5f)
                    fLevel = 1.5f;

                ((AMapMainActivity)getActivity()).onMapLevelInOut(fLevel);
            }
        });

        // Press-and-hold zoom-out, with the same 300 ms delay, 10 ms repeat and tap-or-hold rule
        // as zoom-in.
        m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;

            @Override public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_ZoomOut.setImageResource(R.drawable.btn_1_6_5_down);
                    if (mHandler != null) return true;
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 300);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                } else if (event.getAction()  == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    boolean bHeld = m_gApp.isZooming();
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle,false);

                    m_ZoomOut.setImageResource(R.drawable.btn_1_6_5);
                    if (mHandler == null) return true;
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                    mHandler = null;
                    if (bHeld) {
                        v.setPressed(false);
                        return true;
                    }
                }
                return false;
            }

            Runnable mAction = new Runnable() {
                @Override public void run() {
                    float nLevel = m_gApp.getViewLevel(m_gApp.m_MapHandle);

                    // It steps up while the level is below the native maximum plus one interval,
                    // so the final tick can pass the maximum by less than one interval.
                    if (nLevel < NativeNavi.nativeMapLevelMax()+NativeNavi.nativeMapLevelInterval())
                    {
                        nLevel = nLevel + NativeNavi.nativeMapLevelInterval();
                        m_gApp.setViewLevel(m_gApp.m_MapHandle,nLevel);
                    }

                    ((AMapMainActivity)getActivity()).onCustomZoomInOut();
                    if(!m_gApp.isZooming()){
                        NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle,true);
                    }
                    m_gApp.setZooming(true);

                    mHandler.postDelayed(this, 10);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                }
            };
        });

        m_btnBack = (Button) result.findViewById(R.id.setting_search_back_btn);
        m_btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                doBack();
            }
        });

        m_btnHome = (Button) result.findViewById(R.id.setting_search_btn_cancel);
        // Home: sets the horizontal screen anchor from the orientation (0.5 in portrait, 0.725 in
        // landscape), leaves POI move mode, clears the view-POI flag, and recenters on the current
        // position. A square orientation keeps the previous m_bPortrait value.
        m_btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Configuration config = getResources().getConfiguration();
                switch (config.orientation) {
                    case Configuration.ORIENTATION_PORTRAIT:
                        m_bPortrait = true;
                        m_gApp.m_fScreenX = 0.5f;
                        break;
                    case Configuration.ORIENTATION_LANDSCAPE:
                        m_bPortrait = false;
                        m_gApp.m_fScreenX = 0.725f;
                        break;
                    case Configuration.ORIENTATION_SQUARE:
                        break;
                }
                ((AMapMainActivity) getActivity()).exitPoiMapMoveMode(m_bPortrait);
                m_gApp.m_bViewPoiPosition = false;
                ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
                m_gApp.setMainMapOption(true, true,false,false);
            }
        });

        m_CommpassLayout = (LinearLayout) result.findViewById(R.id.compass_layout);
        m_MapModeBtn = (ImageButton) result.findViewById(R.id.btn_mapmode);
        // Cycles the map mode 0 → 2 → 1 → 0, which the toasts name bird view, heading up and north
        // up. It does nothing when the view level is above 11. The activity applies the new mode,
        // and the zoom hide delay restarts.
        m_MapModeBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(m_gApp.getViewLevel(m_gApp.m_MapHandle) > 11.0f)
                    return;

                // Records when the mode changed in the activity's auto-scale tick.
                AMapMainActivity.m_uTickAutoScale = System.currentTimeMillis();
                if (m_gApp.m_nCurMapMode == 0) {
                    m_gApp.m_nCurMapMode = 2;
                    FatosToast.ShowFatosTrans("Heading Up Mode");
                } else if (m_gApp.m_nCurMapMode == 2) {
                    m_gApp.m_nCurMapMode = 1;
                    FatosToast.ShowFatosTrans("North Up Mode");
                } else if (m_gApp.m_nCurMapMode == 1) {
                    m_gApp.m_nCurMapMode = 0;
                    FatosToast.ShowFatosTrans("BirdView Mode");
                }

                ((AMapMainActivity) getActivity()).setMainMapMode();
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
            }
        });

        m_OpenStreetPart1 = (TextView)result.findViewById(R.id.openstreetmap_part1);
        m_OpenStreetPart3 = (TextView)result.findViewById(R.id.openstreetmap_part3);
        m_OpenStreetLinkTxt = (TextView)result.findViewById(R.id.openstreetmap_part2);
        // The attribution link is underlined. A touch opens it in a viewer on the down event and
        // is always consumed, so no click listener is needed.
        m_OpenStreetLinkTxt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        m_OpenStreetLinkTxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(m_OpenStreetLinkTxt.getClass() == v.getClass()) {
                        Intent linkintent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://openstreetmap.org"));
                        startActivity(linkintent);
                    }
                }
                return true;
            }
        });



        m_DebugTxt = (TextView)result.findViewById(R.id.txt_debug_fps);
        m_SKMapLayout = (LinearLayout) result.findViewById(R.id.drive_skmap_layout);

        m_DebugTxt.setVisibility(View.INVISIBLE);

        m_AddressTxt = (TextView)result.findViewById(R.id.txt_address);
        // Flips between the arrival clock and the remaining duration; the change shows at the next
        // updateTimeNDist call.
        m_AddressTxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(m_AddressTxt.getClass() == v.getClass()) {
                        m_bArriveTime = !m_bArriveTime;
                    }
                }
                return true;
            }
        });

        m_txtPoiName = (TextView)result.findViewById(R.id.poi_search_text_view);
        // The recenter button stays hidden until enableMapMoveMode shows it. A click animates the
        // map back to the place and hides the button again.
        m_MovePoiPos = (ImageButton)result.findViewById(R.id.btn_curpos);
        m_MovePoiPos.setVisibility(View.INVISIBLE);
        m_MovePoiPos.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                movePoiPos(true);
                m_MovePoiPos.setVisibility(View.INVISIBLE);
            }
        });

        m_BottomMainMenu = (ImageButton) result.findViewById(R.id.btn_bottom_mainmenu);
        m_BottomMainMenu.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

            }
        });

        m_BottomMainMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3_down);
                    m_BottomMainMenu.setBackgroundResource(R.drawable.btn_1_6_1_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3);
                    m_BottomMainMenu.setBackgroundResource(R.drawable.btn_1_6_1);
                }
                return false;
            }
        });

        // The speed view stays hidden on this screen, though updateCurSpeed still writes into it.
        m_CurSpeed = (AMapSpeedTextView) result.findViewById(R.id.txt_speed);
        m_CurSpeed.setVisibility(View.INVISIBLE);

        setGlobalFont(result);
        setNanumBoldFont(m_CurSpeed);
        setNanumBoldFont(m_AddressTxt);
        setNanumBoldFont(m_OpenStreetLinkTxt);
        setNanumBoldFont(m_OpenStreetPart1);
        setNanumBoldFont(m_OpenStreetPart3);

        // The name thread is created only while the field is null, so recreating the view reuses
        // the running thread. m_SearchUtil is created before start.
        if(mLocationNameUpdateThread == null) {
            mLocationNameUpdateThread = new LocationNameUpdateThread();
            startLocationNameUpdateThread();
            mLocationNameUpdateThread.start();
        }

        // Removing first leaves a single pending toggle even if this method runs again.
        m_BottomToggleHandler.removeCallbacks(updateBottomToggleInfo);
        m_BottomToggleHandler.postDelayed(updateBottomToggleInfo, UPDATE_TIME_DIST_PERIOD);

        // Centers on the place without animation and shows its name, then reveals the group for
        // the selected tab: 0 recents, 1 favorites, 2 results.
        movePoiPos(false);
        switchLayout(m_gApp.m_nSelectTab);
        return result;
    }

    /**
     * Copies the recent entry's coordinates, id, route flag and names into a new favorite with its
     * count raised. addFavorite returning 1 means the favorite was already registered.
     * m_Favorite_details is not updated here.
     */
    public void addFavoriteFromRecent(int position) {
        poiDataItemDetailList data = new poiDataItemDetailList();
        data.setCoordX(m_Recent_details.get(position).getCoordX());
        data.setCoordY(m_Recent_details.get(position).getCoordY());
        data.setFrontCoordX(m_Recent_details.get(position).getFrontCoordX());
        data.setFrontCoordY(m_Recent_details.get(position).getFrontCoordY());
        data.setPoiID(m_Recent_details.get(position).getPoiID());
        data.setRpFlag(m_Recent_details.get(position).getRpFlag());
        data.setGoalPosName(m_Recent_details.get(position).getGoalPosName());
        data.setAddrName(m_Recent_details.get(position).getAddrName());
        data.setPlusCount();
        if (m_gApp.addFavorite(getActivity(), data) == 1) {
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_already_registered));
        } else {
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));
        }
    }

    /**
     * Removes the entry, saves the shortened list, and then returns to quick search through
     * doBack, because the shown place no longer exists.
     */
    public void deleteRecent(int position){
        m_Recent_details.get(position).getGoalPosName();
        m_Recent_details.remove(position);
        m_gApp.saveRecents(getActivity(), m_Recent_details);
        FatosToast.ShowFatosYellow(getResources().getString(R.string.string_deleted));
        doBack();
    }

    /**
     * Rename dialog, prefilled with the favorite's current name. OK writes the new name into the
     * list, saves the whole list, hides the keyboard and updates the name label. Cancel only hides
     * the keyboard.
     */
    public void addFavoriteNameModify(int nSelPosition) {
        final int nPosition = nSelPosition;

        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.alert_favorite_rename, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(promptsView);

        final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
        userInput.setText(m_Favorite_details.get(nPosition).getGoalPosName());

        // setCancelable(false) blocks the back key, so the dialog closes only through OK or
        // Cancel.
        alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        m_Favorite_details.get(nPosition).setGoalPosName(userInput.getEditableText().toString());
                        m_gApp.saveFavorite(getActivity(), m_Favorite_details);
                        hideKeyBoard(userInput);
                        dialog.dismiss();
                        m_txtPoiName.setText(userInput.getEditableText().toString());
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        hideKeyBoard(userInput);
                        dialog.cancel();
                    }
                });


        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // The window background is set only on API 21 and later.
        if (Build.VERSION.SDK_INT >= 21) {
            alertDialog.getWindow().setBackgroundDrawableResource(R.color.titlebar_color);
        }
        // show it
        alertDialog.show();

        // AlertDialog.getButton returns null until the dialog is shown, so the buttons are styled
        // after show().
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.white));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundResource(R.color.titlebar_color);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.white));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundResource(R.color.titlebar_color);

        alertDialog.setCanceledOnTouchOutside(false);
        // Focus, a forced keyboard and select-all let the first keystroke replace the old name.
        userInput.requestFocus();
        showEventKeyboard();
        userInput.selectAll();

    }


    /**
     * Same pattern as deleteRecent: remove, save, toast, then leave the screen through doBack.
     */
    public void deleteFavorite(int position){
        m_Favorite_details.get(position).getGoalPosName();
        m_Favorite_details.remove(position);
        m_gApp.saveFavorite(getActivity(), m_Favorite_details);
        FatosToast.ShowFatosYellow(getResources().getString(R.string.string_removed));
        doBack();
    }


    /**
     * Builds a favorite from the search result, converting its double coordinates to strings. On a
     * new registration it keeps the local list in step: if the list was null it reloads from the
     * application, which already holds the new entry, and sorts it; otherwise it appends the entry
     * at the end without sorting.
     */
    public void addFavoriteFromResult(int position){
        poiDataItemDetailList data = new poiDataItemDetailList();
        data.setPoiID(poiSearchList.get(position).id);
        data.setRpFlag(poiSearchList.get(position).rpFlag);
        data.setCoordX(Double.toString(poiSearchList.get(position).getLongitudeX()));
        data.setCoordY(Double.toString(poiSearchList.get(position).getLatitudeY()));
        data.setFrontCoordX(Double.toString(poiSearchList.get(position).getFrontLongitudeX()));
        data.setFrontCoordY(Double.toString(poiSearchList.get(position).getFrontLatitudeY()));
        data.setGoalPosName(poiSearchList.get(position).getPOIName());
        data.setAddrName(poiSearchList.get(position).getPOIAddress());
        data.setPlusCount();
        if (m_gApp.addFavorite(getActivity(), data) == 1) {
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_already_registered));
        } else {
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));
            if(m_Favorite_details == null) {
                m_Favorite_details = m_gApp.getFavorite(getActivity());
                if (m_Favorite_details != null)
                    Collections.sort(m_Favorite_details, new AMapUtil.PoiCountDescCompare());
            }
            else m_Favorite_details.add(data);
        }
    }



    /**
     * Index check for the recent list; an index past the end does nothing. In map move mode the
     * origin is the map position, named by its looked-up address. Otherwise the origin is the
     * recent entry. In both cases the start flag is drawn at the map position read through
     * nativeMapGetPosWGS84.
     */
    public void startPosFromRecent(int position){
        if(position <= m_Recent_details.size()-1) {
            if( m_bMapMoveMode ){
                NativeNavi.nativeMapGetPosWGS84(m_gApp.m_MapHandle, m_arMapMoveX, m_arMapMoveY);
                ((AMapMainActivity) getActivity()).drawStartFlag(m_arMapMoveX[0], m_arMapMoveY[0]);
                POIItem item = new POIItem();
                // The name and upper address share the same looked-up address with HTML tags
                // removed; the lower address parts are set to empty strings.
                item.upperAddrName = item.name = m_gApp.RemoveHTMLTag(AMapGoogleSearchUtil.getAddress(m_arMapMoveY[0],m_arMapMoveX[0]));
                item.middleAddrName = "";
                item.lowerAddrName = "";
                item.detailAddrName = "";
                item.noorLat = String.valueOf(m_arMapMoveY[0]);
                item.noorLon = String.valueOf(m_arMapMoveX[0]);
                setPoiStartPosition(item);
                FatosToast.ShowFatosSetStartPos(getResources().getString(R.string.string_set_origin));
            } else {
                setPoiStartPosition(m_Recent_details.get(position));
                FatosToast.ShowFatosSetStartPos(getResources().getString(R.string.string_set_origin));
                NativeNavi.nativeMapGetPosWGS84(m_gApp.m_MapHandle, m_arMapMoveX, m_arMapMoveY);
                ((AMapMainActivity) getActivity()).drawStartFlag(m_arMapMoveX[0], m_arMapMoveY[0]);
            }
        }
    }

    /**
     * An open progress dialog blocks a second request. It is dismissed in updateGRouteData, or on
     * any route error code.
     */
    public void routeFromRecent(int position){
        // m_PorgressDlg is created in onCreateView, so this must not run before the view exists.
        if(m_PorgressDlg != null && m_PorgressDlg.isShowing() )  return;
        m_PorgressDlg.show();

        // In move mode the goal is the map position. Otherwise the goal flag uses the stored
        // coordinate strings, which must parse as doubles or Double.valueOf throws
        // NumberFormatException.
        if( m_bMapMoveMode ){
            NativeNavi.nativeMapGetPosWGS84(m_gApp.m_MapHandle, m_arMapMoveX, m_arMapMoveY);
            ((AMapMainActivity) getActivity()).drawGoalFlag(m_arMapMoveX[0], m_arMapMoveY[0]);
            POIItem item = new POIItem();
            item.upperAddrName = item.name = m_gApp.RemoveHTMLTag(AMapGoogleSearchUtil.getAddress(m_arMapMoveY[0],m_arMapMoveX[0]));
            item.middleAddrName = "";
            item.lowerAddrName = "";
            item.detailAddrName = "";
            item.noorLat = String.valueOf(m_arMapMoveY[0]);
            item.noorLon = String.valueOf(m_arMapMoveX[0]);
            route(item);
        } else {
            ((AMapMainActivity) getActivity()).drawGoalFlag(Double.valueOf(m_Recent_details.get(position).getCoordX()),
                    Double.valueOf(m_Recent_details.get(position).getCoordY()));

            route(m_Recent_details.get(position));
            // After the request is sent, the entry's count is raised, the list is saved, and it is
            // re-sorted, so entries can change positions.
            m_Recent_details.get(position).setPlusCount();
            m_gApp.saveRecents(getActivity(), m_Recent_details);
            Collections.sort(m_Recent_details, new AMapUtil.PoiCountDescCompare());
        }
    }

    /**
     * Favorite version of startPosFromRecent, with the same bound check and the same two branches.
     */
    public void startPosFromFavorite(int position){
        if(position <= m_Favorite_details.size()-1) {
            if( m_bMapMoveMode ){
                NativeNavi.nativeMapGetPosWGS84(m_gApp.m_MapHandle, m_arMapMoveX, m_arMapMoveY);
                ((AMapMainActivity) getActivity()).drawStartFlag(m_arMapMoveX[0], m_arMapMoveY[0]);
                POIItem item = new POIItem();
                item.upperAddrName = item.name = m_gApp.RemoveHTMLTag(AMapGoogleSearchUtil.getAddress(m_arMapMoveY[0],m_arMapMoveX[0]));
                item.middleAddrName = "";
                item.lowerAddrName = "";
                item.detailAddrName = "";
                item.noorLat = String.valueOf(m_arMapMoveY[0]);
                item.noorLon = String.valueOf(m_arMapMoveX[0]);
                setPoiStartPosition(item);
                FatosToast.ShowFatosSetStartPos(getResources().getString(R.string.string_set_origin));
            } else {
                setPoiStartPosition(m_Favorite_details.get(position));
                FatosToast.ShowFatosSetStartPos(getResources().getString(R.string.string_set_origin));
                NativeNavi.nativeMapGetPosWGS84(m_gApp.m_MapHandle, m_arMapMoveX, m_arMapMoveY);
                ((AMapMainActivity) getActivity()).drawStartFlag(m_arMapMoveX[0], m_arMapMoveY[0]);
            }
        }
    }

    /**
     * Favorite version of routeFromRecent: the same busy check, then it raises the favorite's
     * count, saves the list, and re-sorts it.
     */
    public void routeFromFavorite(int position){
        if(m_PorgressDlg != null && m_PorgressDlg.isShowing() ) return;
        m_PorgressDlg.show();

        if( m_bMapMoveMode ){
            NativeNavi.nativeMapGetPosWGS84(m_gApp.m_MapHandle, m_arMapMoveX, m_arMapMoveY);
            ((AMapMainActivity) getActivity()).drawGoalFlag(m_arMapMoveX[0], m_arMapMoveY[0]);
            POIItem item = new POIItem();
            item.upperAddrName = item.name = m_gApp.RemoveHTMLTag(AMapGoogleSearchUtil.getAddress(m_arMapMoveY[0],m_arMapMoveX[0]));
            item.middleAddrName = "";
            item.lowerAddrName = "";
            item.detailAddrName = "";
            item.noorLat = String.valueOf(m_arMapMoveY[0]);
            item.noorLon = String.valueOf(m_arMapMoveX[0]);
            route(item);
        } else {
            ((AMapMainActivity) getActivity()).drawGoalFlag(Double.valueOf(m_Favorite_details.get(position).getCoordX()),
                    Double.valueOf(m_Favorite_details.get(position).getCoordY()));

            route(m_Favorite_details.get(position));
            m_Favorite_details.get(position).setPlusCount();
            m_gApp.saveFavorite(getActivity(), m_Favorite_details);
            Collections.sort(m_Favorite_details, new AMapUtil.PoiCountDescCompare());
        }
    }

    public void startPosFromResult(int position){
        if(position <= poiSearchList.size()-1) {
            if( m_bMapMoveMode ){
                NativeNavi.nativeMapGetPosWGS84(m_gApp.m_MapHandle, m_arMapMoveX, m_arMapMoveY);
                ((AMapMainActivity) getActivity()).drawStartFlag(m_arMapMoveX[0], m_arMapMoveY[0]);
                POIItem item = new POIItem();
                item.upperAddrName = item.name = m_gApp.RemoveHTMLTag(AMapGoogleSearchUtil.getAddress(m_arMapMoveY[0],m_arMapMoveX[0]));
                item.middleAddrName = "";
                item.lowerAddrName = "";
                item.detailAddrName = "";
                item.noorLat = String.valueOf(m_arMapMoveY[0]);
                item.noorLon = String.valueOf(m_arMapMoveX[0]);
                setPoiStartPosition(item);
                FatosToast.ShowFatosSetStartPos(getResources().getString(R.string.string_set_origin));
            } else {
                setPoiStartPosition(poiSearchList.get(position));
                FatosToast.ShowFatosSetStartPos(getResources().getString(R.string.string_set_origin));
                NativeNavi.nativeMapGetPosWGS84(m_gApp.m_MapHandle, m_arMapMoveX, m_arMapMoveY);
                ((AMapMainActivity) getActivity()).drawStartFlag(m_arMapMoveX[0], m_arMapMoveY[0]);
            }
        }
    }

    /**
     * Result version of the route action. In the non-move branch, a result whose m_nSectionGubun
     * is not 0 is not routed and the progress dialog is closed.
     */
    public void routeFromResult(int position){
        if(m_PorgressDlg != null && m_PorgressDlg.isShowing() ) return;
        m_PorgressDlg.show();
        if( m_bMapMoveMode ){
            NativeNavi.nativeMapGetPosWGS84(m_gApp.m_MapHandle, m_arMapMoveX, m_arMapMoveY);
            ((AMapMainActivity) getActivity()).drawGoalFlag(m_arMapMoveX[0], m_arMapMoveY[0]);
            POIItem item = new POIItem();
            item.upperAddrName = item.name = m_gApp.RemoveHTMLTag(AMapGoogleSearchUtil.getAddress(m_arMapMoveY[0],m_arMapMoveX[0]));
            item.middleAddrName = "";
            item.lowerAddrName = "";
            item.detailAddrName = "";
            item.noorLat = String.valueOf(m_arMapMoveY[0]);
            item.noorLon = String.valueOf(m_arMapMoveX[0]);
            route(item);
        } else {
            if (poiSearchList == null)
                return;

            if(poiSearchList.get(position).m_nSectionGubun != 0){
                if(m_PorgressDlg != null && m_PorgressDlg.isShowing())
                    m_PorgressDlg.dismiss();
                return;
            }

            if(m_PorgressDlg != null && !m_PorgressDlg.isShowing() )
                m_PorgressDlg.show();

            ((AMapMainActivity) getActivity()).drawGoalFlag(Double.valueOf(poiSearchList.get(position).getStrLongitudeX()),
                                        Double.valueOf(poiSearchList.get(position).getStrLatitudeY()));

            route(poiSearchList.get(position));
        }
    }

    /**
     * Both overloads store the origin in the application's start position, with X as longitude and
     * Y as latitude, and set m_bStartPoiPosition. route() then uses this origin instead of the
     * current GPS position. Neither route() overload clears the flag.
     */
    private void setPoiStartPosition(final poiDataItemDetailList data) {
        m_gApp.getPoiStartPos().setCoordX(data.getCoordX());
        m_gApp.getPoiStartPos().setCoordY(data.getCoordY());
        m_gApp.getPoiStartPos().setStartPosName(data.getGoalPosName());
        m_gApp.m_bStartPoiPosition = true;
    }

    private void setPoiStartPosition(final POIItem item) {
        m_gApp.getPoiStartPos().setCoordX(item.getStrLongitudeX());
        m_gApp.getPoiStartPos().setCoordY(item.getStrLatitudeY());
        m_gApp.getPoiStartPos().setStartPosName(item.getPOIName());
        m_gApp.m_bStartPoiPosition = true;
    }

    /**
     * Fills the shared request for a stored entry. The start is the saved origin when set,
     * otherwise the current position. The end is the front coordinates when both exist, otherwise
     * the main coordinates. The position manager also receives the goal, names and business
     * details, and the route is requested on the UI thread.
     */
    private void route(final poiDataItemDetailList data)
    {	m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
        m_RoutePathInfo.reqType=0;

        POIItem item = new POIItem();
        item.noorLat = "37.497310";
        item.noorLon = "127.043202";
        item.name = "";

        if (m_gApp.m_bStartPoiPosition) {
            m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
            m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
            m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();
            AMapPositionManager.setStartName(m_RoutePathInfo.startName);
        } else {
                m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
                m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
        }

        m_RoutePathInfo.id = data.getPoiID();
        m_RoutePathInfo.rpFlag = data.getRpFlag();
        // Both front coordinates must be non-null to be used; one alone falls back to the main
        // pair.
        if(data.getFrontCoordX() != null && data.getFrontCoordY() != null){
            m_RoutePathInfo.endX = Double.valueOf(data.getFrontCoordX());
            m_RoutePathInfo.endY = Double.valueOf(data.getFrontCoordY());
        } else {
            m_RoutePathInfo.endX = Double.valueOf(data.getCoordX());
            m_RoutePathInfo.endY = Double.valueOf(data.getCoordY());
        }

        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
        AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
        AMapPositionManager.setPoiID(m_RoutePathInfo.id);
        AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
        // The goal given to the position manager is always the main coordinates, even when the
        // route ends at the front coordinates.
        AMapPositionManager.setGoalYX(data.getCoordX(), data.getCoordY());
        m_RoutePathInfo.endName = data.getGoalPosName();
        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
        AMapPositionManager.setGoalAddrName(data.getAddrName());
        // The search and direction options are fixed at 0 and 1 for every request made from here,
        // and the via point comes from the manager's reroute point.
        m_RoutePathInfo.searchOption = 0;
        m_RoutePathInfo.directionOption = 1;
        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(),AMapPositionManager.getReRouteViaPointY());
        AMapPositionManager.setLowerBizName(data.getLowerBizName());
        AMapPositionManager.setUpperBizName(data.getUpperBizName());
        AMapPositionManager.setTelNo(data.getTelNo());
        // Records start, end and the main goal together, each passed as latitude first and then
        // longitude.
        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY, m_RoutePathInfo.endX,
                                            Double.valueOf(data.getCoordY()), Double.valueOf(data.getCoordX()));

        // The thread only posts to the UI thread, so findPathData runs on the main thread, and
        // getContext() must be the activity for the cast to succeed.
        Thread threadRoute = new Thread() {
            public void run() {
                try {
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                    m_routeApi.findPathData(m_RoutePathInfo,
                            new ANaviApplication.RouteListenerCallback() {
                                @Override
                                public void onRouteStart() {
                                }

                                // On success the route data is stored. updateGRouteData then
                                // dismisses the progress dialog and opens the summary. Only error
                                // code 1 shows a toast, and any error code dismisses the dialog.
                                public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {
                                        Log.d("params", String.valueOf(bufRouteData));
                                        // Stores the route buffer together with its local-result
                                        // flag before updateGRouteData opens the summary that
                                        // reads it.
                                        m_gApp.setRouteData(bufRouteData, bLocalRpResult);
                                        updateGRouteData();
                                }

                                public void onErrorCode(int nErrorCode) {
                                    if(nErrorCode == 1){
                                        FatosToast.ShowFatosYellow( m_Context.getResources().getString(R.string.string_googleroutefail_inkorea_server_fatos));
                                        if(m_PorgressDlg != null && m_PorgressDlg.isShowing())
                                            m_PorgressDlg.dismiss();
                                    }
                                    if(m_PorgressDlg != null && m_PorgressDlg.isShowing())
                                        m_PorgressDlg.dismiss();
                                }
                            });
                        }
                    });
                } catch (Exception e) {

                }
            }
        };
        threadRoute.start();
    }

    /**
     * POIItem version of route(). Unlike the stored-entry version, it gives the position manager
     * the end point, front coordinates included, as the goal. After a successful route it also
     * records the destination as a recent through AddRecentData.
     */
    private void route(final POIItem item)
    {	m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
        m_RoutePathInfo.reqType=0;

        POIItem startItem = new POIItem();
        startItem.noorLat = "37.497310";
        startItem.noorLon = "127.043202";
        startItem.name = "";

        if (m_gApp.m_bStartPoiPosition) {
            m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
            m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
            m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();
            AMapPositionManager.setStartName(m_RoutePathInfo.startName);
        } else {
                m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
                m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
        }

        m_RoutePathInfo.id = item.id;
        m_RoutePathInfo.rpFlag = item.rpFlag;
        // IsExistFrontXY decides whether the route ends at the front coordinates or at the main
        // position.
        if(item.IsExistFrontXY()) {
            m_RoutePathInfo.endX = item.getFrontLongitudeX();
            m_RoutePathInfo.endY = item.getFrontLatitudeY();
        } else {
            m_RoutePathInfo.endX = item.getLongitudeX();
            m_RoutePathInfo.endY = item.getLatitudeY();
        }

        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
        AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
        AMapPositionManager.setPoiID(m_RoutePathInfo.id);
        AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
        AMapPositionManager.setGoalYX(Double.toString(m_RoutePathInfo.endX), Double.toString(m_RoutePathInfo.endY));
        m_RoutePathInfo.endName = item.getPOIName();
        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
        AMapPositionManager.setGoalAddrName(item.getPOIAddress());

        m_RoutePathInfo.searchOption = 0;
        m_RoutePathInfo.directionOption = 1;
        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(),AMapPositionManager.getReRouteViaPointY());
        AMapPositionManager.setLowerBizName(item.lowerBizName);
        AMapPositionManager.setUpperBizName(item.upperBizName);
        AMapPositionManager.setTelNo(item.telNo);
        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY, m_RoutePathInfo.endX,
                                            item.getLatitudeY(), item.getLongitudeX());

        Thread threadRoute = new Thread() {
            public void run() {
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                    m_routeApi.findPathData(m_RoutePathInfo,
                            new ANaviApplication.RouteListenerCallback() {
                                @Override
                                public void onRouteStart() {
                                }

                                public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {
                                        Log.d("params", String.valueOf(bufRouteData));
                                        m_gApp.setRouteData(bufRouteData, bLocalRpResult);
                                        updateGRouteData();
                                        // Runs after updateGRouteData, so the recent is built from
                                        // the destination values already stored in the position
                                        // manager.
                                        AddRecentData();
                                }

                                public void onErrorCode(int nErrorCode) {
                                    if(nErrorCode == 1){
                                        FatosToast.ShowFatosYellow( m_Context.getResources().getString(R.string.string_googleroutefail_inkorea_server_fatos));
                                        if(m_PorgressDlg != null && m_PorgressDlg.isShowing())
                                            m_PorgressDlg.dismiss();
                                        return;
                                    }
                                    if(m_PorgressDlg != null && m_PorgressDlg.isShowing())
                                        m_PorgressDlg.dismiss();
                                }
                            });
                        }
                    });
                } catch (Exception e) {

                }
            }
        };
        threadRoute.start();
    }

    /**
     * Builds a recent from the position manager. The main coordinates come from the center
     * destination and the front coordinates from the destination itself, with the count raised
     * once. It uses the static m_Context, so it works even if this fragment has lost its context.
     */
    private void AddRecentData()
    {
        poiDataItemDetailList data = new poiDataItemDetailList();
        double DestLatY = AMapPositionManager.getDestLatY();
        String strDestX = ""+AMapPositionManager.getDestLongX();
        String strDestY = ""+DestLatY;

        double CenterY = AMapPositionManager.getCenterDestLatY();
        String strCenterX = ""+AMapPositionManager.getCenterDestLongX();
        String strCenterY = ""+CenterY;

        data.setPlusCount();
        data.setPoiID(AMapPositionManager.getPoiID());
        data.setRpFlag(AMapPositionManager.getRpFlag());
        data.setCoordX(strCenterX);
        data.setCoordY(strCenterY);
        data.setFrontCoordX(strDestX);
        data.setFrontCoordY(strDestY);
        data.setGoalPosName(AMapPositionManager.getGoalName());
        data.setAddrName(AMapPositionManager.getGoalAddrName());
        data.setLowerBizName(AMapPositionManager.getLowerBizName());
        data.setUpperBizName(AMapPositionManager.getUpperBizName());
        data.setTelNo(AMapPositionManager.getTelNo());
        m_gApp.addRecents(m_Context,data);
    }

    /**
     * Like AddRecentData, but stores only the destination coordinates, names and business details,
     * with no id, route flag or front coordinates, as the application's last route.
     */
    private void SaveLastRouteData()
    {
        poiDataItemDetailList data = new poiDataItemDetailList();
        double DestLatY = AMapPositionManager.getDestLatY();
        String strDestX = ""+AMapPositionManager.getDestLongX();
        String strDestY = ""+DestLatY;

        data.setPlusCount();
        data.setCoordX(strDestX);
        data.setCoordY(strDestY);
        data.setGoalPosName(AMapPositionManager.getGoalName());
        data.setAddrName(AMapPositionManager.getGoalAddrName());
        data.setLowerBizName(AMapPositionManager.getLowerBizName());
        data.setUpperBizName(AMapPositionManager.getUpperBizName());
        data.setTelNo(AMapPositionManager.getTelNo());
        m_gApp.saveLastRouteInfo(getContext(), data);
    }

    /**
     * SHOW_FORCED keeps the keyboard open until it is hidden explicitly; hideKeyBoard does that
     * when the rename dialog closes.
     */
    public void showEventKeyboard(){
        mImm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Hiding needs the edit text's window token, so it must run while the dialog's view is still
     * attached.
     */
    public void hideKeyBoard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }



    /**
     * 0 shows the recent group, 1 the favorite group, and 2 the result group. Any other value,
     * such as the -1 set by the search button, leaves the visibility unchanged.
     */
    void switchLayout(final int MENU_TYPE) {
        switch (MENU_TYPE) {
            case 0:
                m_recentLayout.setVisibility(View.VISIBLE);
                m_favoriteLayout.setVisibility(View.INVISIBLE);
                m_resultLayout.setVisibility(View.INVISIBLE);
                break;
            case 1:
                m_recentLayout.setVisibility(View.INVISIBLE);
                m_favoriteLayout.setVisibility(View.VISIBLE);
                m_resultLayout.setVisibility(View.INVISIBLE);
                break;
            case 2:
                m_recentLayout.setVisibility(View.INVISIBLE);
                m_favoriteLayout.setVisibility(View.INVISIBLE);
                m_resultLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * The activity moves the map, and the label is refreshed from the application's current place
     * info.
     */
    public void movePoiPos(boolean bAnimate){
        ((AMapMainActivity)getActivity()).movePoiPos( bAnimate );
        m_txtPoiName.setText( m_gApp.getPoiPositionInfo().getPoiName() );
    }

    private void Animation_DirectName(boolean bShow) {
        Animation ani = null;
        if(bShow) {
            ani = AnimationUtils.loadAnimation(getContext(), R.anim.top_in);
            ani.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }else{
            ani = AnimationUtils.loadAnimation(getContext(), R.anim.top_out);

            ani.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        ani.reset();
    }

    private final Runnable mZoomInOutView = new Runnable() {
        @Override
        public void run() {
        }
    };


    /**
     * Slide-in makes the zoom controls visible when the animation starts; slide-out hides them
     * only when it ends, so they stay drawn while sliding away.
     */
    private void Animation_ZoomInOut(boolean bShow) {
        Animation ani = null;
        if(bShow) {
            ani = AnimationUtils.loadAnimation(getContext(), R.anim.right_in);
            ani.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    m_layoutZoomInOut.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }else{
            ani = AnimationUtils.loadAnimation(getContext(), R.anim.right_out);
            ani.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    m_layoutZoomInOut.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        ani.reset();
        // Clearing first cancels any slide still running, so quick repeated touches restart the
        // animation.
        m_layoutZoomInOut.clearAnimation();
        m_layoutZoomInOut.startAnimation(ani);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The status is refreshed first, then the labels are reloaded so the route buttons follow
        // a language change made elsewhere.
        updateUIStatus();
        updateMenuLanguage();
    }

    public void updateMenuLanguage() {
        m_gApp.updateLanguage();

        m_btnPoiViewRecentRoute.setText(getResources().getString(R.string.string_routing));
        m_btnPoiViewFavoriteRoute.setText(getResources().getString(R.string.string_routing));
        m_btnPoiViewResultRoute.setText(getResources().getString(R.string.string_routing));
    }

    public void updateUIStatus(){
        if(m_gApp.m_nCurMapMode != 0)
            m_MapModeBtn.setImageResource(-1);

        // The layout is shown only when the lab-test setting equals 2.
        if( ANaviApplication.getAppSettingInfo().m_nLabTest == 2){
            m_SKMapLayout.setVisibility(View.VISIBLE);
        } else {
            m_SKMapLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CloseNavi();
    }

    /**
     * Request codes 1 and 4 share this handler. Result code 403 toggles simulation, but only while
     * a route exists. Stopping it resumes real guidance, and starting it sets the simulation speed
     * to 120. In map move mode the map then recenters on the current position.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        switch (requestCode){
            case 4:
            case 1:
                if( resultCode == 403 ) {
                    if (!NativeNavi.nativeIsRoute())
                        return;

                    if( m_gApp.IsSimulateMode()) {
                        m_gApp.setSimulateMode(false);
                        NativeNavi.nativeStopSimulation();
                        NativeNavi.nativeStartRouteGuidance();

                        if( m_bMapMoveMode )
                            ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
                    }else {
                        m_gApp.setSimulateMode(true);
                        NativeNavi.nativeSetSimulationSpeed(120);
                        NativeNavi.nativeStartSimulation();

                        if( m_bMapMoveMode )
                            ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
                    }
                }
                break;
        }

    }

    /**
     * Runs on the UI thread after a successful route. It closes the progress dialog, stops any
     * simulation, resets the total distance, marks the summary as new, restores the
     * orientation-based screen anchor and the main map options, and opens the summary with request
     * code 5, which onActivityResult ignores.
     */
    private void updateGRouteData()
    {
        if(m_PorgressDlg != null && m_PorgressDlg.isShowing())
            m_PorgressDlg.dismiss();

        NativeNavi.nativeStopSimulation();
        m_gApp.setSimulateMode( false );

        m_gApp.m_nTotalRouteDist = 0;
        m_gApp.m_bNewRouteSummary = true;

        Configuration config = getResources().getConfiguration();
        switch (config.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                m_bPortrait = true;
                m_gApp.m_fScreenX = 0.5f;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                m_bPortrait = false;
                m_gApp.m_fScreenX = 0.725f;
                break;
            case Configuration.ORIENTATION_SQUARE:
                break;
        }

        ((AMapMainActivity) getActivity()).exitPoiMapMoveMode(m_bPortrait);
        m_gApp.m_bViewPoiPosition = false;
        m_gApp.setMainMapOption(true,true,false,false);

        Intent intent = new Intent(getContext(), AMapRouteSummaryActivity.class);
        startActivityForResult(intent,5);
    }



    /**
     * Loads a route string into the native engine and stores the parsed guidance context on
     * success. Sources 0, 2 and 3 keep their value, source 4 becomes 6, and any other source
     * becomes 1. A native failure or a thrown exception returns false.
     */
    private boolean procRouteResponse(String strRoutePath) {
        int nRPType = AMapPositionManager.getRpSource();
        // maps the route source to the native route type
        switch( nRPType ){
            case 0:
                nRPType = 0;
                break;
            case 2:
                nRPType = 2;
                break;
            case 3:
                nRPType = 3;
                break;
            case 4:
                nRPType = 6;
                break;
            default:
                nRPType = 1;
        }

        try {
            RgDataContext context = new RgDataContext();
            Log.d("cLog","java : NativeNavi.nativeSetGRoute #1");
            if (NativeNavi.nativeSetGRoute(nRPType, true, strRoutePath, context)) {
                Log.d("cLog","java : NativeNavi.nativeSetGRoute #2");
                m_gApp.setRgData(context);
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Both helpers set the visibility first and then run a one-second bottom slide animation on
     * the view.
     */
    private void animateEnable(View view) {
        view.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.bottom_in);
        anim.setDuration(1000);
        view.setAnimation(anim);
        view.animate();
        anim.start();
    }

    private void animateDisable(View view) {
        view.setVisibility(View.INVISIBLE);
        Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.bottom_out);
        anim.setDuration(1000);
        view.setAnimation(anim);
        view.animate();
        anim.start();
    }

    /**
     * A rotation leaves map move mode off and updates the orientation flag; other orientations
     * keep the previous value.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        m_bMapMoveMode = false;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                m_bPortrait = true;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                m_bPortrait = false;
                break;
        }
    }

    /**
     * Opens quick search with request code 1 and a slide transition, then restores the
     * orientation-based anchor, leaves POI move mode and resets the main map options. Unlike the
     * home button, it does not recenter on the current position.
     */
    public void doBack() {
        startActivityForResult(new Intent(getActivity(), AMapNewQuickSearchActivity.class), 1);
        ((AMapMainActivity) getActivity()).overridePendingTransition(R.anim.right_in, R.anim.right_out);
        Configuration config = getResources().getConfiguration();
        switch (config.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                m_bPortrait = true;
                m_gApp.m_fScreenX = 0.5f;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                m_bPortrait = false;
                m_gApp.m_fScreenX = 0.725f;
                break;
            case Configuration.ORIENTATION_SQUARE:
                break;
        }
        ((AMapMainActivity) getActivity()).exitPoiMapMoveMode(m_bPortrait);
        m_gApp.m_bViewPoiPosition = false;
        m_gApp.setMainMapOption( true, true,false,false );
    }


    @Override
    public void enableTBT(boolean bEnable, boolean bViewNextTbtLayout)  {
    }

    /**
     * Called before the view is built is possible, hence the m_gApp check. North-up mode shows a
     * fixed north image. Bird view and heading-up pick an image for the angle, but an angle below
     * 0 or of 365 and above returns after the background is set and keeps the previous needle
     * image.
     */
    @Override
    public void updateCompass(int nAngle) {
        if(m_gApp == null)
            return;

        if( m_gApp.m_nCurMapMode == 1) {
            m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_navy);
            m_MapModeBtn.setBackgroundResource(R.drawable.compass_north);
        }
        else if(m_gApp.m_nCurMapMode == 0) {
            m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_b_navy);
            if( nAngle >= 365 || nAngle < 0 )
                return;
            m_MapModeBtn.setBackgroundResource(AMapResouceManager.getBirdViewCompassImageRes(nAngle));
        } else {
            m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_navy);

            if (nAngle >= 365 || nAngle < 0)
                return;

            m_MapModeBtn.setBackgroundResource(AMapResouceManager.getCompassImageRes(nAngle));
        }

    }

    @Override
    public void updateCurSpeed(final String speed) {
        if( speed != null && m_CurSpeed != null ) {
            m_CurSpeed.setText(speed);
        }
    }

    /**
     * In map move mode the address is cleared because it would describe the vehicle, not the
     * viewed map. Null, empty or one-character names are ignored. The name is shown with HTML tags
     * removed and also sent to the notification with a fixed suffix.
     */
    @Override
    public void updateCurDongName(String strCurDongName, final String strNextRoadName) {
        if( m_bMapMoveMode ) {
            m_AddressTxt.setText("");
            return;
        }

        if( strCurDongName == null || strCurDongName.isEmpty() || strCurDongName.length() <= 1 )
            return;

        if( m_gApp != null ) {
            strCurDongName = m_gApp.RemoveHTMLTag(strCurDongName);
            m_AddressTxt.setText(strCurDongName);
            m_gApp.getNotiHandler().FatosNotiTextUpdate(strCurDongName+" 주행 중");
        }
    }

    public String getCurDongName() {
        return m_AddressTxt.getText().toString();
    }

    /**
     * Writes only while the bottom timer shows remaining values, as distance, five spaces, then
     * time.
     */
    @Override
    public void updateTimeNDist(int nTotalDist, int nTotalSec) {
        if( m_bViewAddress )
            return;

        String remain = updateTotalRemainDist(nTotalDist) +"     "+ updateTotalRemainTime(nTotalSec);
        m_AddressTxt.setText(remain);
    }

    /**
     * From 1000 m upward, kilometres: 123456 gives "123 km", 25300 gives "25 km", and 4560 gives
     * "4.6 km" with one decimal in the default locale. Below that, negative values become 0 and
     * values of 10 or more round down to tens: 987 gives "980 m" and 7 gives "7 m".
     */
    @Override
    public String updateTotalRemainDist(int nRemainDist) {
        String strRemainDist = null;

        if ( nRemainDist >= 1000 ) {
            float dist = nRemainDist/1000.0f;
            if(dist >= 100)
                strRemainDist = String.format("%d km",(int)dist);
            else if (dist >= 10)
                strRemainDist = String.format("%d km",(int)dist);
            else
                strRemainDist = String.format("%.1f km",dist);

        } else {
            if (nRemainDist <= 0)
                nRemainDist = 0;

            if ( nRemainDist >= 10 )
            {
                int distDiv10 = nRemainDist/10;
                strRemainDist = String.format("%d m",((distDiv10)*10));
            }
            else
                strRemainDist = String.format("%d m",(nRemainDist));
        }
        return strRemainDist;
    }

    /**
     * Anything under a minute counts as 60 seconds. In arrival mode the seconds are added to the
     * current time. In duration mode the whole minutes are shown: 300 s gives "05min", 7200 s
     * gives "02hour", and 7500 s (125 min) gives "02h 05m".
     */
    @Override
    public String updateTotalRemainTime(int nRemainTime) {
        String strTime = null;
        Calendar today = Calendar.getInstance();

        if( nRemainTime < 60 )
            nRemainTime = 60;

        if (m_bArriveTime) {
            today = (Calendar)today.clone();
            today.add(Calendar.SECOND, nRemainTime);
            // "hh" is the hour 1-12, so an arrival 30 minutes after 11:50 PM reads "12:20 AM".
            SimpleDateFormat df = new SimpleDateFormat("hh:mm a");
            strTime = df.format(today.getTime());
        } else {
            int nTime = nRemainTime/60;

            if(60 > nTime){
                nTime = nRemainTime/60;
                strTime = String.format("%02dmin",nTime);
            } else {
                int nDiv = nTime/60;
                int nMod = nTime%60;
                if( nMod == 0)
                    strTime = String.format("%02dhour",nDiv);
                else
                    strTime = String.format("%02dh %02dm",nDiv,nMod);
            }
        }
        return strTime;
    }

    @Override
    public void closeEvPopup() {

    }


    /**
     * Synchronized on the fragment, and the helper is created only once.
     */
    public synchronized void startLocationNameUpdateThread(){
        if(m_SearchUtil == null) {
            m_SearchUtil = new AMapGoogleSearchUtil(getContext());
        }
    }

    /**
     * Closing the queue is how the worker is stopped; its loop ends once the list reports exit. It
     * does nothing if the worker has not yet set its running flag.
     */
    public  synchronized void endLocationNameUpdateThread(){
        if(mLocationNameUpdateThread.isRunning())
            mLocationNameUpdateThread.closeThread();
    }

    /**
     * Closes the queue, then joins, retrying after each interrupt, so the caller waits until the
     * worker's loop has ended. Called from onDestroy, this blocks the main thread for up to one
     * pop timeout plus any address lookup in progress.
     */
    private void stopLocationNameUpdateThread()
    {
        boolean retry = true;
        endLocationNameUpdateThread();
        while(retry) {
            try {
                mLocationNameUpdateThread.join();
                retry = false;
            } catch (InterruptedException e) {
            }
        }

        synchronized (LocationNameUpdateThread.class) {
            if( mLocationNameUpdateThread!= null ) {
                mLocationNameUpdateThread = null;
            }
        }
    }

    /**
     * Worker that turns positions into place names through a string queue. "xy,lat,lon" asks for
     * an address lookup, and "dong,address" carries the result back to the UI. When the queue is
     * idle for a second, it checks whether the device has moved.
     */
    class LocationNameUpdateThread extends Thread {
        private boolean mIsRun = false;
        private ThreadSafeList<String> mUpdateList = new ThreadSafeList<String>(-1);
        /**
         * The last position looked up; both stay 0 until the first "xy" message is handled, and a
         * 0 in either makes the next check queue a lookup.
         */
        private double fLatY = 0.f;
        private double longitude = 0.f;

        public boolean isRunning() {
            return mIsRun;
        }

        public void closeThread() {
            mUpdateList.close();
        }

        /**
         * Great-circle distance in metres by the spherical law of cosines. The central angle in
         * degrees times 60 gives nautical miles, times 1.1515 gives statute miles, times 1.609344
         * gives kilometres, and times 1000 gives metres. One degree along a meridian gives about
         * 111189 m.
         */
        public double calDistance(double startY, double startX, double endY, double endX) {
            double theta, dist, result;
            theta = endX - startX;
            dist = Math.sin(deg2rad(startY)) * Math.sin(deg2rad(endY)) + Math.cos(deg2rad(startY)) * Math.cos(deg2rad(endY)) * Math.cos(deg2rad(theta));
            dist = Math.acos(dist);
            dist = rad2deg(dist);
            // For identical points, rounding can push the cosine slightly above 1, which makes
            // acos return NaN; NaN compares false with 1000, so no update is queued.
            result = dist * 60 * 1.1515 * 1.609344 * 1000;
            return result;
        }

        private double deg2rad(double deg){
            return deg * Math.PI / 180d;
        }


        private double rad2deg(double rad){
            return rad * 180d / Math.PI;
        }

        /**
         * Runs on the UI thread with a copy of the last looked-up position. With no lookup yet it
         * queues the current position at once; otherwise it queues only when the device has moved
         * more than 1000 m.
         */
        private void calcDistUpdate() {
            class ParamRunable implements Runnable {
                public double latitude = 0.f;
                public double longitude = 0.f;

                @Override
                public void run() {
                    if(latitude == 0.f || longitude == 0.f){
                        latitude = AMapPositionManager.getCurrentLatY();
                        longitude = AMapPositionManager.getCurrentLonX();

                        String strUpdate = "xy" + "," +latitude+","+longitude;
                        mUpdateList.push_back(strUpdate, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                        return;
                    } else {
                        double bbbbb = LocationNameUpdateThread.this.calDistance(latitude, longitude,  AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX()) ;
                        if( bbbbb > 1000 ) {       // moved more than 1 km
                            latitude = AMapPositionManager.getCurrentLatY();
                            longitude = AMapPositionManager.getCurrentLonX();

                            String strUpdate = "xy" + "," +latitude+","+longitude;
                            mUpdateList.push_back(strUpdate, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                        }
                    }
                }
            }

            ParamRunable run=new ParamRunable();
            run.latitude = fLatY;
            run.longitude = longitude;

            // Posting needs an attached activity, and getActivity() is read each time the worker
            // calls this.
            getActivity().runOnUiThread(run);
        }

        /**
         * Applies a looked-up name on the UI thread, but only when it is non-empty and differs
         * from the text already shown, so an unchanged name does not refresh the notification.
         */
        private void updateDongName(String strData)
        {
            class ParamRunable implements Runnable {
                public String mStrDongName = null;

                @Override
                public void run() {
                    String curDongName = m_AddressTxt.getText().toString();
                    if(mStrDongName != null && curDongName != null && !mStrDongName.isEmpty() && !mStrDongName.equals("") ){
                        if(!curDongName.equals(mStrDongName))
                            updateCurDongName(mStrDongName,"");
                    }
                }
            }

            ParamRunable run=new ParamRunable();
            run.mStrDongName = strData;

            getActivity().runOnUiThread(run);
        }

        /**
         * Each loop waits up to one second for a message. A timeout triggers the movement check.
         * An "xy,10.5,20.25" message sets the stored position to 10.5 and 20.25, looks up the
         * address on this thread, and queues "dong," plus the address when it is non-empty.
         */
        @Override
        public void run() {
            mIsRun = true;

            do{
                try {
                    String mData = mUpdateList.pop_front_timeout(1000, TimeUnit.MILLISECONDS);

                    if(mData == null) {
                        calcDistUpdate();
                    } else {
                        // For "dong", the whole address after the tag reaches the UI. For "xy",
                        // the message must hold exactly latitude and longitude after the tag.
                        String[] result = mData.split(",");
                        if(result[0].equals("xy")) {    //update latY, longX
                            fLatY = Double.parseDouble(result[1]);
                            longitude = Double.parseDouble(result[2]);
                            String mScollnerData = AMapGoogleSearchUtil.getAddress(fLatY, longitude);

                            if( mScollnerData != null && !mScollnerData.isEmpty() && mScollnerData.length() != 0 ) {
                                String strUpdate = "dong" + "," + mScollnerData;
                                mUpdateList.push_back(strUpdate, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                            }
                        } else if(result[0].equals("dong")) {      //update dong name
                            updateDongName(mData.substring(mData.indexOf(',') + 1));
                        }
                    }

                }catch (InterruptedException e) {
                    // nothing to do. we just keep going
                }
            } while(!mUpdateList.isExit());
            // Cleared only after the loop ends, so isRunning stays true while the final message is
            // handled.
            mIsRun = false;
        }
    }

    @Override
    public void updateCurTbt(int nTbtType, int nDist, int nAngle) {

    }

    @Override
    public void updateCurTbtCrossName(String strDirName, String strTurnName) {

    }

    @Override
    public void updateNextTbt(int nTbtType, int nNextDist, int nCurTurnDist, int nAngleIndex) {

    }

    public boolean isShowBoomMenu() {
        return false;
    }

    @Override
    public void updateStringLink(SERVICE_LINK sLink, int nServiceLinkLen, String strDirName, String strTurnName){}

    @Override
    public void updateFPSText(String strFPSText) {
    }


    /**
     * Stops both timers, waits for the name thread to finish, and then cancels the notification.
     */
    private  void CloseNavi(){
        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);

        m_BottomToggleHandler.removeCallbacks(updateBottomToggleInfo);
        stopLocationNameUpdateThread();
        m_gApp.getNotiHandler().FatosNotiCancel();
    }

    /**
     * The flag is set at once, so the origin and route actions see it straight away; the view
     * changes are posted to the UI thread. On enable, the address is cleared, the recenter button
     * is shown, the zoom hide delay restarts, and unless two-touch mode is on the map anchor is
     * centered at 0.5. Before the view exists only the flag changes.
     */
    public void enableMapMoveMode( boolean bIsMapMoveMode ){
        m_bMapMoveMode = bIsMapMoveMode;

        if( m_MovePoiPos == null )
            return;

        new Thread(new Runnable() {
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        if( bIsMapMoveMode ) {
                            m_AddressTxt.setText("");
                            m_MovePoiPos.setVisibility(View.VISIBLE);
                            m_MovePoiPos.setEnabled(true);

                            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                            m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                            if(!m_gApp.m_bTwoTouchMode) {
                                m_gApp.m_fScreenX = 0.5f;
                                viewModeAni.setCenter(m_gApp.m_fScreenX, 0.5f, 2);
                                mMapAni.setAnimationInfo(m_gApp.m_MapHandle, viewModeAni);
                                ((AMapMainActivity) getActivity()).movePostion(viewModeAni);
                            }
                        }
                        else {
                            m_MovePoiPos.setVisibility(View.INVISIBLE);
                        }
                    }
                });

            }
        }).start();
    }

    /**
     * Without a route the bar stays on the address and is rechecked every 5 s. With a route it
     * alternates: the address for 5 s, then the remaining values for 10 s.
     */
    private final Runnable updateBottomToggleInfo = new Runnable() {
        public void run(){
            long delay = UPDATE_TIME_DIST_PERIOD;
            if(!NativeNavi.nativeIsRoute()) {
                m_bViewAddress = true;
            }else{
                m_bViewAddress = !m_bViewAddress;
                if (!m_bViewAddress)
                    delay = UPDATE_ADDRESS_PERIOD;
            }

            m_BottomToggleHandler.removeCallbacks(updateBottomToggleInfo);
            m_BottomToggleHandler.postDelayed(updateBottomToggleInfo, delay);
        }
    };

    /**
     * Updated from the orientation by the home button, doBack, updateGRouteData and
     * onConfigurationChanged, and passed to exitPoiMapMoveMode.
     */
    private boolean m_bPortrait = true;

}
