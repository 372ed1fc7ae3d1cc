/*
 * Shows one place picked from the recent, favorite or search-result lists on the map, with the
 * actions for that list: add to favorites, rename, delete, or request a route to it. The list
 * index comes from the application's PoiPositionInfo, and switchLayout uses the application's
 * selected tab to show the matching row of buttons. A route request fills the shared PathPointInfo
 * and the position manager, then calls the route API; when route data arrives, updateGRouteData
 * opens the route summary screen. The main activity feeds compass, speed, address and remaining
 * time/distance through the listener methods, while a handler alternates the bottom text between
 * address and time/distance during guidance. A worker thread reverse-geocodes the current position
 * after moves of more than 1000 m and posts the address to the UI; onDestroy stops it through
 * CloseNavi.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import biz.garvoza.newanavi.evsearch.AMapEVSearchActivity;
import biz.garvoza.newanavi.list.evSearchDataItemDetailList;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapResouceManager;
import biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivity;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.newanavi.struct.PoiPositionInfo;
import biz.garvoza.newanavi.summary.AMapRouteSummaryforEVActivity;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.tts.ThreadSafeList;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Registers itself as the main activity's OnMainActivityListener in onCreateView and
 * updateActivityListener, so the activity can push compass angle, speed, address and route
 * time/distance into this view; the turn-by-turn hooks are left empty here.
 */
public class AMapEvViewFragment extends AMapRGFragment implements AMapMainActivity.OnMainActivityListener {

    public static final String FRAGMENT_TAG = "biz.velmeno.AMapEvViewFragment";
    public static final String TAG = "AMAP";

    /**
     * Delay before the next toggle after updateBottomToggleInfo has switched to time/distance, so
     * that text stays for 10 s.
     */
    private static final long UPDATE_ADDRESS_PERIOD = 10 * 1000;
    /**
     * Delay before the next toggle after the address has been selected, so the address stays for 5
     * s; it is also the first delay scheduled in onCreateView.
     */
    private static final long UPDATE_TIME_DIST_PERIOD = 5 * 1000;

    /**
     * Static, so every instance shares it; each onCreateView overwrites it, and showEventKeyboard
     * reads it.
     */
    private static InputMethodManager  mImm;
    private boolean m_bPortrait = true;
    /**
     * One-element arrays used as out-parameters for nativeMapGetPosWGS84. The X array receives the
     * map-centre longitude and the Y array the latitude: the routeFrom methods pass Y first to
     * getAddress and store Y as noorLat.
     */
    private double m_arMapMoveX[] = new double[1];
    private double m_arMapMoveY[] = new double[1];
    /**
     * Shared request object from the application; each route call overwrites its start, end, name
     * and option fields before passing it to findPathData.
     */
    private PathPointInfo m_RoutePathInfo;
    private ImageButton m_MovePoiPos = null;

    /**
     * Recent and favorite entries loaded in onCreateView. The index from m_PoiInfo.getLastIdx()
     * points into one of these or into poiSearchList, depending on the tab, so removing an entry
     * shifts the indices of those after it.
     */
    private ArrayList<evSearchDataItemDetailList> m_Recent_details = null;
    private ArrayList<evSearchDataItemDetailList> m_Favorite_details = null;
    /**
     * Local copy of the application's search-result list, refilled in onCreateView.
     */
    private ArrayList<evSearchDataItemDetailList> poiSearchList = new ArrayList<>();


    // search button layout
    private LinearLayout m_recentLayout;
    private LinearLayout m_favoriteLayout;
    private LinearLayout m_resultLayout;
    // bottom layout
    private LinearLayout m_bottomlayout;
    private LinearLayout m_layoutZoomInOut;

    private TextView m_AddressTxt;

    private ANaviApplication m_gApp;
    private Route m_routeApi = null;
    private boolean m_InitMenu = false;

    /**
     * Background worker that reverse-geocodes the current position; created and started once in
     * onCreateView and joined in CloseNavi.
     */
    private LocationNameUpdateThread mLocationNameUpdateThread = null;
    /**
     * Reverse-geocoding helper used by the worker thread; created by startLocationNameUpdateThread
     * before the worker starts.
     */
    private AMapGoogleSearchUtil m_SearchUtil = null;

    /**
     * Toggled by tapping the address text; true makes updateTotalRemainTime return the clock time
     * of arrival, false a remaining duration.
     */
    private boolean m_bArriveTime = true;
    /**
     * Created on the thread that constructs the fragment; drives the updateBottomToggleInfo cycle.
     */
    private final Handler m_BottomToggleHandler = new Handler();

    // 지도 제어용 변수
    private boolean m_bMapMoveMode = false;
    private FatosMapAnimation mMapAni = null;
    /**
     * Reused by enableMapMoveMode to recentre the map horizontally.
     */
    private MapAnimation viewModeAni = new MapAnimation();

    private VERTEX32 mPrevGP = new VERTEX32();

    /**
     * Position info from the application; its getLastIdx() is the list index every action button
     * acts on.
     */
    private PoiPositionInfo m_PoiInfo = null;

    private MapAnimation m_MapAnimation = new MapAnimation();

    /**
     * Fatos Map Listener
     */
    public interface OnFatosMapListener{
        public void onMapDrawPinImg(double dLon, double dLat, int pinType);
        public void onMapAnimation(MapAnimation mapAnimation );
    }


    /**
     * Null until the setter is called.
     */
    public OnFatosMapListener onFatosMapListener = null;

    /**
     * 지도 이벤트 리스너 설정
     */
    public void setOnFatosMapListener(OnFatosMapListener listener ) {
        this.onFatosMapListener = listener;
    }

    /**
     * Progress dialog shown while a route is requested. The routeFrom methods return at once while
     * it is visible, so a second tap does not start a second request.
     */
    private SpotsDialog m_PorgressDlg;

    private AMapGoogleSearchUtil m_SearchHttpUtil;
    private RouteCenter m_httpRpUtil;

    // open street link
    private TextView m_OpenStreetLinkTxt;
    private TextView m_OpenStreetPart1;
    private TextView m_OpenStreetPart3;

    /**
     * Shows the compass image from updateCompass and cycles the map mode when tapped.
     */
    private ImageButton m_MapModeBtn;

    private ImageButton m_btnPoiViewRecentFavoriteAdd;
    private ImageButton m_btnPoiViewRecentDelete;
    private Button m_btnPoiViewRecentRoute;

    private ImageButton m_btnPoiViewFavoriteNameModity;
    private ImageButton m_btnPoiViewFavoriteDelete;
    private Button m_btnPoiViewFavoriteRoute;

    private ImageButton m_btnPoiViewResultFavoriteAdd;
    private Button m_btnPoiViewResultRoute;

    private ImageButton m_SearchBtn;

    /**
     * Bound to the main looper, so the zoom-control timer runs on the UI thread whichever thread
     * posts to it.
     */
    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());

    /**
     * Timer token for the zoom controls: each interaction removes it and posts it again 5 s ahead,
     * so at most one copy is pending; its run body is empty.
     */
    private final Runnable mZoomInOutView = new Runnable()
    {
        @Override
        public void run()
        {
        }
    };


    private TextView m_DebugTxt;
    private LinearLayout m_SKMapLayout;
    private ImageButton  m_BottomMainMenu;
    private ImageButton  m_ZoomIn;
    private ImageButton  m_ZoomOut;


    private Button  m_btnBack;
    private Button  m_btnHome;
    private TextView m_txtPoiName;
    /**
     * Speed display, hidden at start and filled by updateCurSpeed when the activity reports a
     * speed.
     */
    private AMapSpeedTextView m_CurSpeed;


    @Override
    public void updateActivityListener() {
        if ((AMapMainActivity) getActivity() != null) {
            ((AMapMainActivity) getActivity()).setOnMainActivityListener(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds every view and listener, then starts the worker and the bottom-text cycle. The lists
     * are loaded before any button can fire, since each button indexes into them. switchLayout
     * runs last because it needs the three button rows bound.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.amap_evpoiview, container,     false);
        ((AMapMainActivity) getActivity()).setOnMainActivityListener(this);
        // The application object holds the map handle, the saved lists and the shared route state
        // used throughout.
        m_gApp = (ANaviApplication) getContext().getApplicationContext();
        mMapAni = new FatosMapAnimation(ANaviApplication.m_MapHandle, m_gApp );

        mImm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        m_routeApi = m_gApp.getRouteApiInstance();
        m_RoutePathInfo = m_gApp.getRoutePathInfo();
        // Created once per view; the routeFrom methods and updateGRouteData show and dismiss this
        // same instance.
        m_PorgressDlg = new SpotsDialog(getActivity(), R.style.FatosRouttingProgress);

        AMapGoogleSearchUtil.CreateInstance(getActivity(), "YOUR_GOOGLE_SEARCH_API_KEY");
        RouteCenter.CreateInstance(getActivity(), "YOUR_GOOGLE_DIRECTIONS_API_KEY");

        m_SearchHttpUtil = new AMapGoogleSearchUtil();
        m_httpRpUtil = new RouteCenter(getActivity());


        // recent, favorite, result layout
        m_recentLayout = (LinearLayout) view.findViewById(R.id.poiview_recent_button_layout);
        // All three button rows start hidden; switchLayout at the end reveals the one matching
        // m_gApp.m_nSelectTab.
        m_recentLayout.setVisibility(View.INVISIBLE);
        m_favoriteLayout = (LinearLayout) view.findViewById(R.id.poiview_favorite_button_layout);
        m_favoriteLayout.setVisibility(View.INVISIBLE);
        m_resultLayout = (LinearLayout) view.findViewById(R.id.poiview_result_button_layout);
        m_resultLayout.setVisibility(View.INVISIBLE);

        m_bottomlayout = (LinearLayout) view.findViewById(R.id.drive_bottom_layout);
        m_bottomlayout.setVisibility(View.INVISIBLE);

        m_layoutZoomInOut = (LinearLayout) view.findViewById(R.id.layout_zoom );
        // The first hide timer is 7 s; every later interaction resets it to 5 s.
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 7 * 1000);

        // search button
        m_SearchBtn = (ImageButton) view.findViewById(R.id.btn_allsearch);
        // Leaves for the quick search screen. Setting the selected tab to -1 means a later
        // switchLayout matches none of its cases and changes no row. Request code 1 is handled by
        // onActivityResult.
        m_SearchBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ANaviApplication.MultiClickPreventer.preventMultiClick(v);
                // remove recent, favorite
                ((AMapMainActivity) getActivity()).removeRecentNFavorite();
                m_gApp.m_nSelectTab = -1;
                Intent i = new Intent(getActivity(), AMapNewQuickSearchActivity.class);
                startActivityForResult(i, 1);
                ((AMapMainActivity) getActivity()).overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });
        // Swaps pressed and normal images; returning false lets the click listener still run.
        m_SearchBtn.setOnTouchListener(new OnTouchListener() {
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

        // show zoom controls on touch
        view.setOnTouchListener( new OnTouchListener() {
            @Override
            public boolean onTouch( View v, MotionEvent event ) {
                switch ( event.getAction() ) {

                    case MotionEvent.ACTION_DOWN:
                        if(m_layoutZoomInOut.getVisibility() == View.INVISIBLE ){
                            Animation_ZoomInOut( true );
                        }
                        // removeCallbacksAndMessages(null) also drops every other message pending
                        // on this handler, so only the freshly posted timer remains.
                        m_ZoomInOutHandler.removeCallbacks( mZoomInOutView );
                        m_ZoomInOutHandler.removeCallbacksAndMessages( null );
                        m_ZoomInOutHandler.postDelayed( mZoomInOutView, 5 * 1000 );
                        break;

                    // Dragging keeps the controls visible by pushing the timer out again.
                    case MotionEvent.ACTION_MOVE:
                        m_ZoomInOutHandler.removeCallbacks( mZoomInOutView );
                        m_ZoomInOutHandler.removeCallbacksAndMessages( null );
                        m_ZoomInOutHandler.postDelayed( mZoomInOutView, 5 * 1000 );
                        break;


                    case MotionEvent.ACTION_UP:
                        break;
                }
                return false;
            } }
        );

        m_Recent_details = m_gApp.getEVSearchRecents( getContext() );
        m_Favorite_details = m_gApp.getEvSearchFavorite( getContext() );
        // Clearing before addAll avoids duplicates if onCreateView runs again on the same
        // instance; the list is a new container, but its items are the application's objects.
        poiSearchList.clear();
        poiSearchList.addAll(m_gApp.getEVWareSearchData());
        m_PoiInfo = m_gApp.getPoiPositionInfo();

        m_btnPoiViewRecentFavoriteAdd = (ImageButton) view.findViewById(R.id.poiview_favorite_add_btn); // recentpoi

        // The favorite-add action is skipped when no position info is set.
        m_btnPoiViewRecentFavoriteAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if( m_PoiInfo != null ) {
                    addFavoriteFromRecent(m_PoiInfo.getLastIdx());
                }
            }
        });

        m_btnPoiViewRecentDelete = (ImageButton) view.findViewById(R.id.poiview_recent_delete_btn);
        // Deleting removes the entry and then leaves for the search screen through doBack, so this
        // view does not show the shifted list.
        m_btnPoiViewRecentDelete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                deleteRecent(m_PoiInfo.getLastIdx());

            }
        });
        m_btnPoiViewRecentRoute = (Button) view.findViewById(R.id.poiview_recent_route_btn);
        // Routes to the recent entry, or to the map centre while in map-move mode.
        m_btnPoiViewRecentRoute.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                routeFromRecent(m_PoiInfo.getLastIdx());
            }
        });

        // favorite
        m_btnPoiViewFavoriteNameModity = (ImageButton) view.findViewById(R.id.poiview_favorite_name_modify_btn);
        // Opens a rename dialog for the favorite at this index.
        m_btnPoiViewFavoriteNameModity.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                addFavoriteNameModify( m_PoiInfo.getLastIdx());
            }
        });
        m_btnPoiViewFavoriteDelete = (ImageButton) view.findViewById(R.id.poiview_favorite_delete_btn);
        m_btnPoiViewFavoriteDelete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                deleteFavorite( m_PoiInfo.getLastIdx());
            }
        });
        m_btnPoiViewFavoriteRoute = (Button) view.findViewById(R.id.poiview_favorite_route_btn);
        m_btnPoiViewFavoriteRoute.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                routeFromFavorite( m_PoiInfo.getLastIdx());
            }
        });
        // result
        m_btnPoiViewResultFavoriteAdd = (ImageButton) view.findViewById(R.id.poiview_result_favoriteadd_btn);
        // Copies the search result into the favorites.
        m_btnPoiViewResultFavoriteAdd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                addFavoriteFromResult( m_PoiInfo.getLastIdx());
            }
        });

        m_btnPoiViewResultRoute = (Button) view.findViewById(R.id.poiview_result_route_btn);
        m_btnPoiViewResultRoute.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                routeFromResult( m_PoiInfo.getLastIdx());
            }
        });


        m_ZoomIn = (ImageButton)  view.findViewById(R.id.btn_zoomin);
        m_ZoomIn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // nLevel is the level in tenths, truncated; nInterval is the level in thousandths,
                // rounded, minus 100.
                float fViewLevel = m_gApp.getViewLevel(m_gApp.m_MapHandle);

                int nLevel = (int) Math.abs(fViewLevel * 10);
                int nInterval = (int) (fViewLevel * 1000 + 0.5) - 100;
                float fLevel = fViewLevel;
                // Above 1.5, a tap keeps the integer part, subtracts one and adds 0.5. Example:
                // level 5.3 gives nLevel 53, integer part 5, and fLevel 5 - 1 + 0.5 = 4.5; nLevel
                // becomes 50, which is used only in the log.
                if (nLevel > 15) {
                    nLevel /= 10;
                    fLevel = (float) (nLevel - 1 + 0.5);
                    nLevel *= 10;
                } else {
                    // Up to 1.5, the level is snapped by nInterval to 0.1875, 0.375 or 0.75.
                    // Example: level 0.5 gives nInterval 400 and fLevel 0.375, which the clamp
                    // below raises to 0.75.
                    if (nInterval >= 188) {
                        if (nInterval < 375)
                            fLevel = (float) 0.1875;
                        else if (nInterval < 750)
                            fLevel = (float) 0.375;
                        else if (nInterval < 1500)
                            fLevel = (float) 0.75;
                    } else {
                        fLevel = (float) 0.75;
                    }
                }

                // 0.75 is the smallest level a tap can request.
                if (fLevel < 0.75)
                    fLevel = (float) 0.75;
                Log.v("AMAP", "##### m_ZoomIn nLevel = " + nLevel + " fLevel : " + fLevel + " level = " + nInterval);
                ((AMapMainActivity) getActivity()).onMapLevelInOut(fLevel);
            }
        });

        // Holding the button zooms continuously. ACTION_DOWN schedules mAction after 300 ms,
        // mAction then repeats every 10 ms, and ACTION_UP or ACTION_CANCEL stops it. A release
        // within 300 ms falls through to a normal click step.
        m_ZoomIn.setOnTouchListener(new OnTouchListener() {
            private Handler mHandler;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((ImageButton) v).setImageResource(R.drawable.btn_1_6_4_down);
                    // A second ACTION_DOWN while a hold is already scheduled is consumed without
                    // restarting it.
                    if (mHandler != null)
                        return true;
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 300);

                    m_ZoomInOutHandler.removeCallbacks( mZoomInOutView );
                    m_ZoomInOutHandler.removeCallbacksAndMessages( null );
                    m_ZoomInOutHandler.postDelayed( mZoomInOutView, 5 * 1000 );

                } else
                    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        // Read before the reset. isZooming() becomes true once mAction has run,
                        // that is, once the button was held past 300 ms.
                        boolean bHeld = m_gApp.isZooming();
                        m_gApp.setZooming(false);
                        // The native zoom flag is cleared on every release, held or not.
                        NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, false);
                        ((ImageButton) v).setImageResource(R.drawable.btn_1_6_4);
                    // Without a pending hold there is nothing to cancel, and the event is
                    // consumed.
                    if (mHandler == null)
                        return true;
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);

                        m_ZoomInOutHandler.removeCallbacks( mZoomInOutView );
                    m_ZoomInOutHandler.removeCallbacksAndMessages( null );
                    m_ZoomInOutHandler.postDelayed( mZoomInOutView, 5 * 1000 );


                    // Cleared so the next ACTION_DOWN can start a new hold.
                    mHandler = null;
                    // After a hold, the release is consumed and the pressed state is cleared by
                    // hand, so no click step is added to the continuous zoom.
                    if (bHeld) {
                        v.setPressed(false);
                        return true;
                    }
                }
                // Returning false lets the button's own handling run, so a tap also fires the
                // click listener's level step; a release after a hold does not.
                return false;
            }

            // Repeating step of the hold: lowers the level by one native interval, refreshes the
            // activity's zoom display, marks zooming, and reposts itself every 10 ms.
            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    float fLevel = m_gApp.getViewLevel(m_gApp.m_MapHandle);
                    {
                        // The 0.05 margin stops the level before it would reach zero or below; the
                        // loop then keeps running without changing the level.
                        if (fLevel > NativeNavi.nativeMapLevelInterval() + 0.05f)
                            m_gApp.setViewLevel(m_gApp.m_MapHandle,
                                    fLevel - NativeNavi.nativeMapLevelInterval());
                    }
                    ((AMapMainActivity) getActivity()).onCustomZoomInOut();
                    // The native zoom flag is set on the first step of a hold, while the
                    // application flag is still false.
                    if (!m_gApp.isZooming()) {
                        NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, true);
                    }
                    m_gApp.setZooming(true);
                    mHandler.postDelayed(this, 10);

                    // The hide timer is cancelled during a hold; the release posts it again.
                    m_ZoomInOutHandler.removeCallbacks( mZoomInOutView );
                    m_ZoomInOutHandler.removeCallbacksAndMessages( null );
                }
            };
        });


        m_ZoomOut = (ImageButton)  view.findViewById(R.id.btn_zoomout);
        m_ZoomOut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                float fViewLevel = m_gApp.getViewLevel(m_gApp.m_MapHandle);
                // nLevel is the level in tenths, rounded to the nearest tenth.
                int nLevel = (int) Math.abs(fViewLevel * 10 + 0.5);
                float fLevel;
                // Below 1.45 (nLevel under 15), a tap adds 0.35. Otherwise it takes the integer
                // part plus 1.5: 5.3 gives nLevel 53, 53 / 10 = 5 in integer division, and 6.5.
                if (nLevel < 15)
                    fLevel = fViewLevel + 0.35f;
                else
                    fLevel = nLevel / 10 + 1 + 0.5f;
                // 18.5 is the largest level a tap can request.
                if (fLevel > 18.5f)
                    fLevel = 18.5f;
                // After the floor of 0.75, the snapping below turns anything under 1.0 into 0.75
                // and anything under 1.5 into 1.5. Example: level 0.75 gives 1.1 and then 1.5.
                if (fLevel < 0.75)
                    fLevel = (float) 0.75;
                if (fLevel < 0.5)
                    fLevel = (float) 0.1875;
                else if (fLevel < 0.7)
                    fLevel = (float) 0.375;
                else if (fLevel < 1.0)
                    fLevel = (float) 0.75;
                else if (fLevel < 1.5)
                    fLevel = (float) 1.5;
                ((AMapMainActivity) getActivity()).onMapLevelInOut(fLevel);
            }
        });

        // Same hold logic as the zoom-in button, with mAction raising the level.
        m_ZoomOut.setOnTouchListener(new OnTouchListener() {
            private Handler mHandler;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((ImageButton) v).setImageResource(R.drawable.btn_1_6_5_down);
                    if (mHandler != null)
                        return true;
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 300);


                    m_ZoomInOutHandler.removeCallbacks( mZoomInOutView );
                    m_ZoomInOutHandler.removeCallbacksAndMessages( null );
                    m_ZoomInOutHandler.postDelayed( mZoomInOutView, 5 * 1000 );

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    boolean bHeld = m_gApp.isZooming();
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, false);
                    ((ImageButton) v).setImageResource(R.drawable.btn_1_6_5);
                    if (mHandler == null)
                        return true;
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);

                    m_ZoomInOutHandler.removeCallbacks( mZoomInOutView );
                    m_ZoomInOutHandler.removeCallbacksAndMessages( null );
                    m_ZoomInOutHandler.postDelayed( mZoomInOutView, 5 * 1000 );

                    mHandler = null;
                    if (bHeld) {
                        v.setPressed(false);
                        return true;
                    }
                }
                return false;
            }

            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    float fLevel = m_gApp.getViewLevel(m_gApp.m_MapHandle);
                    // Steps up by one interval while the current level is below the native maximum
                    // plus one interval.
                    if (fLevel < NativeNavi.nativeMapLevelMax() + NativeNavi.nativeMapLevelInterval())
                        m_gApp.setViewLevel(m_gApp.m_MapHandle,
                                fLevel + NativeNavi.nativeMapLevelInterval());
                    ((AMapMainActivity) getActivity()).onCustomZoomInOut();
                    if (!m_gApp.isZooming()) {
                        NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, true);
                    }
                    m_gApp.setZooming(true);
                    mHandler.postDelayed(this, 10);

                    m_ZoomInOutHandler.removeCallbacks( mZoomInOutView );
                    m_ZoomInOutHandler.removeCallbacksAndMessages( null );
                }
            };
        });

        m_btnBack = (Button) view.findViewById(R.id.setting_search_back_btn);
        m_btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });
        // Returns to the normal driving map. It records the orientation in m_bPortrait and
        // m_fScreenX (0.725 landscape, 0.5 portrait), the x fraction that enableMapMoveMode passes
        // to setCenter. It then leaves POI move mode, clears the POI view flag, recentres on the
        // current position and restores the main map options. Any other orientation value keeps
        // the previous settings.
        m_btnHome = (Button) view.findViewById(R.id.setting_search_btn_cancel);
        m_btnHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int nOritentation = getResources().getConfiguration().orientation;
                switch (nOritentation) {
                    case Configuration.ORIENTATION_LANDSCAPE:
                        m_bPortrait = false;
                        m_gApp.m_fScreenX = 0.725f;
                        break;
                    case Configuration.ORIENTATION_PORTRAIT:
                        m_bPortrait = true;
                        m_gApp.m_fScreenX = 0.5f;
                        break;
                }

                ((AMapMainActivity) getActivity()).exitPoiMapMoveMode( m_bPortrait );

                m_gApp.m_bViewPoiPosition = false;
                ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
                m_gApp.setMainMapOption( true, true, false, false);
            }
        });

        // Ignored when the view level is above 11. Otherwise cycles the mode 0 → 2 → 1 → 0 with a
        // toast for each, asks the activity to apply it and restarts the zoom-control timer.
        m_MapModeBtn = (ImageButton) view.findViewById(R.id.btn_mapmode);
        m_MapModeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_gApp.getViewLevel(m_gApp.m_MapHandle) > 11.f)
                    return;
                // Stamps the time of the change into the activity's auto-scale tick.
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
                m_ZoomInOutHandler.removeCallbacks( mZoomInOutView );
                m_ZoomInOutHandler.removeCallbacksAndMessages( null );
                m_ZoomInOutHandler.postDelayed( mZoomInOutView, 5 * 1000 );
            }
        });

        m_OpenStreetPart1 = (TextView) view.findViewById(R.id.openstreetmap_part1);
        m_OpenStreetPart3 = (TextView) view.findViewById(R.id.openstreetmap_part3);
        m_OpenStreetLinkTxt = (TextView) view.findViewById(R.id.openstreetmap_part2);
        // The middle text is underlined as a link. ACTION_DOWN on it opens the map data site in a
        // browser, and returning true consumes every touch on it.
        m_OpenStreetLinkTxt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        m_OpenStreetLinkTxt.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent arg1) {

                if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
                    // Compares the touched view's class with the field's class before acting.
                    if (m_OpenStreetLinkTxt.getClass() == v.getClass()) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://openstreetmap.org"));
                        startActivity(browserIntent);
                    }
                }
                return true;
            }
        });

        m_DebugTxt = (TextView) view.findViewById(R.id.txt_debug_fps);
        m_SKMapLayout = (LinearLayout) view.findViewById(R.id.drive_skmap_layout);
        // m_SKMapLayout's visibility is set later by updateUIStatus.
        m_DebugTxt.setVisibility(View.INVISIBLE);

        m_AddressTxt = (TextView) view.findViewById(R.id.txt_address);
        // Tapping the address flips m_bArriveTime; the new format shows at the next
        // updateTimeNDist.
        m_AddressTxt.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent arg1) {

                if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
                    if (m_AddressTxt.getClass() == v.getClass()) {
                        m_bArriveTime = !m_bArriveTime;
                    }
                }
                return true;
            }
        });

        m_txtPoiName = (TextView) view.findViewById(R.id.poi_search_text_view);

        // Shown by enableMapMoveMode; tapping it animates the map back to the place and hides the
        // button again.
        m_MovePoiPos = (ImageButton)view.findViewById(R.id.btn_curpos);
        m_MovePoiPos.setVisibility(View.INVISIBLE);
        m_MovePoiPos.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                movePoiPos(true);
                m_MovePoiPos.setVisibility(View.INVISIBLE);
            }
        });

        m_BottomMainMenu =  (ImageButton)view.findViewById(R.id.btn_bottom_mainmenu);
        m_BottomMainMenu.setOnClickListener( new OnClickListener()
        {

            @Override
            public void onClick( View v ) {

            }
        } );
        // Pressed/normal image swap; returns false so the click still fires.
        m_BottomMainMenu.setOnTouchListener(new OnTouchListener() {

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

        m_CurSpeed = (AMapSpeedTextView) view.findViewById(R.id.txt_speed);
        m_CurSpeed.setVisibility(View.INVISIBLE);

        // Applies the app font to the whole tree, then the bold font to these texts.
        setGlobalFont(view);
        setNanumBoldFont(m_CurSpeed);
        setNanumBoldFont(m_AddressTxt);
        setNanumBoldFont(m_OpenStreetLinkTxt);
        setNanumBoldFont(m_OpenStreetPart1);
        setNanumBoldFont(m_OpenStreetPart3);

        // The worker object is created and started once per fragment instance.
        if (mLocationNameUpdateThread == null) {
            mLocationNameUpdateThread = new LocationNameUpdateThread();
            // Must run before start(), because the worker's first reverse-geocoding uses
            // m_SearchUtil, which this call creates.
            startLocationNameUpdateThread();
            mLocationNameUpdateThread.start();
        }

        // Removing first keeps a re-created view from running two toggle cycles.
        m_BottomToggleHandler.removeCallbacks(updateBottomToggleInfo);
        m_BottomToggleHandler.postDelayed(updateBottomToggleInfo, UPDATE_TIME_DIST_PERIOD);


        // Places the map on the chosen place without animation and shows its name, then reveals
        // the button row for the current tab.
        movePoiPos( false );
        switchLayout( m_gApp.m_nSelectTab );

        return view;
    }

    // recent default search
    public void addFavoriteFromRecent(int nPosition) {
        poiDataItemDetailList item;

        item = new poiDataItemDetailList();
        item.setCoordX(m_Recent_details.get(nPosition).getCoordX());
        item.setCoordY(m_Recent_details.get(nPosition).getCoordY());
        item.setGoalPosName(m_Recent_details.get(nPosition).getGoalPosName());
        item.setAddrName(m_Recent_details.get(nPosition).getAddrName());
        item.setFrontCoordX(m_Recent_details.get(nPosition).getCoordX());
        item.setFrontCoordY(m_Recent_details.get(nPosition).getCoordY());

        item.setPoiID("");
        item.setRpFlag("");
        item.setPlusCount();

        // Stores the recent entry at nPosition as a favorite. A return of 1 means it was already
        // registered; any other value is reported as registered. nPosition must be a valid index
        // into m_Recent_details.
        if (m_gApp.addEVFavorite(getActivity(), m_Recent_details.get(nPosition)) == 1) {
            FatosToast.ShowFatosYellow(getResources().getString(
                    R.string.string_already_registered));
        } else {
            FatosToast.ShowFatosYellow(getResources().getString(
                    R.string.string_registered));
        }
    }

    // recent 삭제
    public void deleteRecent( int nPosition ) {
        String deleteListName;
        deleteListName = m_Recent_details.get(nPosition).getGoalPosName(); // Get Delete Item Name

        // Removing shifts later entries down by one; the whole list is then saved and the view is
        // left through doBack.
        m_Recent_details.remove(nPosition);

        m_gApp.saveEVSearchRecents( getActivity(), m_Recent_details );

        FatosToast.ShowFatosYellow( getResources().getString(R.string.string_removed) );
        doBack();
    }

    // favorite modiy name
    public void addFavoriteNameModify( final int nSelPosition ) {

        // Shows a dialog prefilled with the favorite's name. OK writes the new name into the
        // in-memory entry, saves the whole favorites list and updates the title; Cancel only hides
        // the keyboard. nSelPosition must index m_Favorite_details.
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.alert_favorite_rename, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(promptsView);

        final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
        userInput.setText(m_Favorite_details.get(nSelPosition).getGoalPosName());

        // Not cancelable by back or by an outside touch (also set below), so the dialog closes
        // only through its buttons.
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int id) {
                                m_Favorite_details.get(nSelPosition).setGoalPosName(
                                        userInput.getEditableText().toString());
                                m_gApp.saveEvSearchFavorite(getActivity(), m_Favorite_details);
                                hideKeyBoard(userInput);
                                dialog.dismiss();
                                m_txtPoiName.setText( userInput.getEditableText().toString() );
                            }
                        }).setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int id) {
                                hideKeyBoard(userInput);
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        // The title-bar background is applied only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialog.getWindow().setBackgroundDrawableResource(R.color.titlebar_color);
        }
        // Must come before getButton, which returns the buttons only after the dialog is shown.
        alertDialog.show();

        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.white));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundResource(R.color.titlebar_color);

        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.white));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundResource(R.color.titlebar_color);

        alertDialog.setCanceledOnTouchOutside( false );

        // Focuses the field, forces the keyboard up and selects the text, so typing replaces the
        // old name.
        userInput.requestFocus();
        showEventKeyboard(    );
        userInput.selectAll();
    }

    // favorite 삭제
    public void deleteFavorite( int nSelPosition ) {

        String deleteListName;
        deleteListName = m_Favorite_details.get(nSelPosition).getGoalPosName(); // Get DeleteItem Name

        // Removes the entry, saves the rest of the list and leaves through doBack.
        m_Favorite_details.remove(nSelPosition);
        m_gApp.saveEvSearchFavorite(getActivity(), m_Favorite_details);
        FatosToast.ShowFatosYellow( getResources().getString(R.string.string_removed) );
        doBack();
    }

    // result, favorite 추가
    public void addFavoriteFromResult( final int nSelPosition ) {
        // Builds a favorite entry from the search result at nSelPosition by copying its fields,
        // marks one use with setPlusCount and stores it through addEVFavorite.
        evSearchDataItemDetailList item;
        item = new evSearchDataItemDetailList();

        item.setID(poiSearchList.get(nSelPosition).getID());
        item.setName(poiSearchList.get(nSelPosition).getName());
        item.setSvcID(poiSearchList.get(nSelPosition).getSvcID());
        item.setSvcName(poiSearchList.get(nSelPosition).getSvcName());
        item.setAddrDoro(poiSearchList.get(nSelPosition).getAddrDoro());
        item.setAddrJibun(poiSearchList.get(nSelPosition).getAddrJibun());
        item.setChformat(poiSearchList.get(nSelPosition).getChformat());
        item.setChtype(poiSearchList.get(nSelPosition).getChtype());
        item.setCurrentstate(poiSearchList.get(nSelPosition).getCurrentstate());
        item.setOpentime(poiSearchList.get(nSelPosition).getOpentime());
        item.setElapsetime(poiSearchList.get(nSelPosition).getElapsetime());
        item.setCostType(poiSearchList.get(nSelPosition).getCostType());
        item.setDetailInfo(poiSearchList.get(nSelPosition).getDetailInfo());
        item.setFastCnt(poiSearchList.get(nSelPosition).getFastCnt());
        item.setSlowCnt(poiSearchList.get(nSelPosition).getSlowCnt());
        item.setMixCnt(poiSearchList.get(nSelPosition).getMixCnt());
        item.setConcentCnt(poiSearchList.get(nSelPosition).getConcentCnt());
        item.setFChargingCnt(poiSearchList.get(nSelPosition).getFChargingCnt());
        item.setSChargingCnt(poiSearchList.get(nSelPosition).getSChargingCnt());
        item.setDistance(poiSearchList.get(nSelPosition).getDistance());
        item.setGoalPosName(poiSearchList.get(nSelPosition).getName() + "(" + poiSearchList.get(nSelPosition).getSvcName() + ")");
        item.setAddrName(poiSearchList.get(nSelPosition).getAddrJibun());
        item.setCoordX(poiSearchList.get(nSelPosition).getCoordX());
        item.setCoordY(poiSearchList.get(nSelPosition).getCoordY());
        item.setGoalPosName(poiSearchList.get(nSelPosition).getGoalPosName());
        item.setAddrName(poiSearchList.get(nSelPosition).getAddrName());

        item.setPlusCount();

        // A return of 1 means already registered.
        int ret = m_gApp.addEVFavorite(getActivity(), item);
        if (ret == 1) {
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_already_registered));
        } else {
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));

            // Keeps m_Favorite_details in step with the stored list. A null list is reloaded from
            // the application, which now holds the new item; otherwise the item is appended.
            if (this.m_Favorite_details == null) {
                this.m_Favorite_details=m_gApp.getEvSearchFavorite(getActivity());
            } else {
                this.m_Favorite_details.add(item);
            }
        }
    }

    // recent에서 route
    public void routeFromRecent( int nPosition ) {
        // A visible progress dialog means a request is running, so the tap is ignored.
        if (m_PorgressDlg != null && m_PorgressDlg.isShowing())
            return;


        // Shown before the work below, so the guard above rejects further taps.
        m_PorgressDlg.show();
        // map  이동  center, long click 에 따른 처리
        if( m_bMapMoveMode ) {
            // In map-move mode the goal is the current map centre, not the recent entry. Its name
            // is the reverse-geocoded address with HTML tags removed, and it is also used as the
            // upper address level.
            NativeNavi.nativeMapGetPosWGS84(m_gApp.m_MapHandle, m_arMapMoveX, m_arMapMoveY);

            ((AMapMainActivity) getActivity()).drawGoalFlag(m_arMapMoveX[0], m_arMapMoveY[0]);

            POIItem pOIItem = new POIItem();
            pOIItem.name = m_gApp.RemoveHTMLTag(AMapGoogleSearchUtil.getAddress(m_arMapMoveY[0], m_arMapMoveX[0]));
            pOIItem.upperAddrName = pOIItem.name;
            pOIItem.middleAddrName = "";
            pOIItem.lowerAddrName = "";
            pOIItem.detailAddrName = "";
            pOIItem.noorLat = String.valueOf(m_arMapMoveY[0]);
            pOIItem.noorLon = String.valueOf(m_arMapMoveX[0]);

            if (m_PorgressDlg != null && !m_PorgressDlg.isShowing())
                m_PorgressDlg.show();

            // 길 찾기를 요청한다.
            route( pOIItem );
        }
        else {
            ((AMapMainActivity) getActivity()).drawGoalFlag( Double.valueOf( m_Recent_details.get( nPosition ).getCoordX()),
                    Double.valueOf( m_Recent_details.get( nPosition ).getCoordY()) );

            // 길 찾기를 요청한다.
            route( m_Recent_details.get( nPosition ));

            // The use count is raised and the list saved right after the request is started, not
            // after a route arrives.
            m_Recent_details.get( nPosition ).setPlusCount();
            m_gApp.saveEVSearchRecents( getActivity(), m_Recent_details);
        }
    }

    /**
     * Same two paths as routeFromRecent, acting on the favorites list.
     */
    public void routeFromFavorite( int nPosition ) {
        if (m_PorgressDlg != null && m_PorgressDlg.isShowing())
            return;

        m_PorgressDlg.show();
        if( m_bMapMoveMode )
        {
            NativeNavi.nativeMapGetPosWGS84( m_gApp.m_MapHandle, m_arMapMoveX, m_arMapMoveY );

            ((AMapMainActivity) getActivity()).drawGoalFlag( m_arMapMoveX[0], m_arMapMoveY[0] );

            POIItem pOIItem = new POIItem();
            pOIItem.name = m_gApp.RemoveHTMLTag(AMapGoogleSearchUtil.getAddress(m_arMapMoveY[0], m_arMapMoveX[0])  );
            pOIItem.upperAddrName  = pOIItem.name;
            pOIItem.middleAddrName = "";
            pOIItem.lowerAddrName  = "";
            pOIItem.detailAddrName = "";
            pOIItem.noorLat= String.valueOf(m_arMapMoveY[0]);
            pOIItem.noorLon= String.valueOf(m_arMapMoveX[0]);

            if (m_PorgressDlg != null && !m_PorgressDlg.isShowing())
                m_PorgressDlg.show();

            // 길 찾기를 요청한다.
            route( pOIItem );
        }
        else {
            ((AMapMainActivity) getActivity()).drawGoalFlag( Double.valueOf( m_Favorite_details.get( nPosition ).getCoordX()),
                    Double.valueOf( m_Favorite_details.get( nPosition ).getCoordY() ));

            // 길 찾기를 요청한다.
            route( m_Favorite_details.get( nPosition ));

            m_Favorite_details.get( nPosition ).setPlusCount();
            m_gApp.saveEvSearchFavorite(getActivity(), m_Favorite_details);
        }
    }

    /**
     * Same as routeFromRecent for the search results, except that no use count is raised or saved.
     */
    public void routeFromResult( int nPosition ) {
        if (m_PorgressDlg != null && m_PorgressDlg.isShowing())
            return;

        m_PorgressDlg.show();
        if( m_bMapMoveMode ) {// map  이동  center, long click 에 따른 처리
            NativeNavi.nativeMapGetPosWGS84( m_gApp.m_MapHandle, m_arMapMoveX, m_arMapMoveY );

            ((AMapMainActivity) getActivity()).drawGoalFlag( m_arMapMoveX[0], m_arMapMoveY[0] );

            POIItem pOIItem = new POIItem();
            pOIItem.name = m_gApp.RemoveHTMLTag(AMapGoogleSearchUtil.getAddress(m_arMapMoveY[0], m_arMapMoveX[0])  );
            pOIItem.upperAddrName  = pOIItem.name;
            pOIItem.middleAddrName = "";
            pOIItem.lowerAddrName  = "";
            pOIItem.detailAddrName = "";
            pOIItem.noorLat= String.valueOf(m_arMapMoveY[0]);
            pOIItem.noorLon= String.valueOf(m_arMapMoveX[0]);

            if (m_PorgressDlg != null && !m_PorgressDlg.isShowing())
                m_PorgressDlg.show();

            // 길 찾기를 요청한다.
            route( pOIItem );
        }
        else {
            if( poiSearchList == null )
                return;

        if (m_PorgressDlg != null && !m_PorgressDlg.isShowing())
            m_PorgressDlg.show();

            ((AMapMainActivity) getActivity()).drawGoalFlag( Double.valueOf( poiSearchList.get( nPosition).getCoordX()),
                    Double.valueOf(poiSearchList.get( nPosition).getCoordY()) );

            // 길 찾기를 요청한다.
            route( poiSearchList.get( nPosition ));
        }
    }

    /**
     * Marks an entry as the route start; route() then starts from this position and name instead
     * of the current location.
     */
    private void setPoiStartPosition(evSearchDataItemDetailList curInfo) {
        m_gApp.getPoiStartPos().setCoordX(curInfo.getCoordX());
        m_gApp.getPoiStartPos().setCoordY(curInfo.getCoordY());
        m_gApp.getPoiStartPos().setStartPosName(curInfo.getGoalPosName());
        m_gApp.m_bStartPoiPosition = true;
    }

    /**
     * 길찾기 요청 함수
     */
    private void route( evSearchDataItemDetailList curInfo ) {
        // Fills the shared request from the entry and mirrors start, goal and names into the
        // position manager, which AddRecentData and SaveLastRouteData later read back.
        m_RoutePathInfo.setRpType( AMapPositionManager.GetInstance().getRpType() );

        m_RoutePathInfo.reqType = 0;
        final POIItem goal = new POIItem();
        goal.noorLat = "37.497310";
        goal.noorLon = "127.043202";
        goal.name = "";

        //      POI 위치 설정
        if( m_gApp.m_bStartPoiPosition ) {
            // The start is the stored POI start when m_bStartPoiPosition is set, otherwise the
            // current location; only the first case sets a start name.
            m_RoutePathInfo.startX          = m_gApp.getPoiStartPos().getDoubleCoordX();
            m_RoutePathInfo.startY          = m_gApp.getPoiStartPos().getDoubleCoordY();
            m_RoutePathInfo.startName       = m_gApp.getPoiStartPos().getStartPosName();
            AMapPositionManager.setStartName(m_RoutePathInfo.startName);
        }
        else {
            m_RoutePathInfo.startX          = AMapPositionManager.getCurrentLonX();
            m_RoutePathInfo.startY          = AMapPositionManager.getCurrentLatY();
        }

        m_RoutePathInfo.id  = "";
        m_RoutePathInfo.rpFlag = "";

        // The entry keeps coordinates as strings, with X as longitude and Y as latitude; a
        // non-numeric value throws NumberFormatException here.
        m_RoutePathInfo.endX = Double.valueOf( curInfo.getCoordX() );
        m_RoutePathInfo.endY = Double.valueOf( curInfo.getCoordY() );

        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();

        AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
        AMapPositionManager.setPoiID(m_RoutePathInfo.id);
        AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
        AMapPositionManager.setGoalYX(curInfo.getCoordX(), curInfo.getCoordY());

        m_RoutePathInfo.endName = curInfo.getGoalPosName();

        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
        AMapPositionManager.setGoalAddrName(curInfo.getAddrName());

        m_RoutePathInfo.searchOption = 0;
        m_RoutePathInfo.directionOption = 1;

        // The via point comes from the position manager's reroute state.
        m_RoutePathInfo.setViaPoint( AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY() );

        // view connection data
        AMapPositionManager.setRoutePosition( m_RoutePathInfo.startY, m_RoutePathInfo.startX
                , m_RoutePathInfo.endY, m_RoutePathInfo.endX
                , Double.valueOf( curInfo.getCoordY() )
                , Double.valueOf( curInfo.getCoordX() )
        );

        // The thread only hops back onto the UI thread, so findPathData is called there. Its
        // callbacks open the summary through updateGRouteData on data, or close the progress
        // dialog on error.
        new Thread() {
            public void run() {
                try {
                    // The fragment's context is its host activity. Any exception while posting is
                    // caught and dropped, and no callback runs in that case.
                    Activity activity = (Activity) getContext();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            m_routeApi.findPathData(m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {
                                    public void onRouteStart() {

                                    }

                                    @Override
                                    public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {

                                        Log.d("params", String.valueOf(bufRouteData));
                                        // Stores the route data in the application, then
                                        // updateGRouteData closes the dialog and opens the summary
                                        // screen.
                                        m_gApp.setRouteData(bufRouteData, bLocalRpResult ? true : false);
                                        updateGRouteData();
                                    }

                                    @Override
                                    public void onErrorCode(int result) {
                                        // Only error code 1 shows a message. Any error closes
                                        // the progress dialog.
                                        if (result == 1) {
                                            FatosToast.ShowFatosYellow(getContext().getResources().getString(R.string.string_googleroutefail_inkorea_server_fatos));
                                        }
                                        if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
                                            m_PorgressDlg.dismiss();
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

    /**
     * Same as the entry version, except that the coordinates come as doubles from the POIItem, and
     * its business names and telephone number are also stored in the position manager.
     */
    private void route( POIItem curInfo ) {
        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());

        m_RoutePathInfo.reqType = 0;
        final POIItem goal = new POIItem();
        goal.noorLat = "37.497310";
        goal.noorLon = "127.043202";
        goal.name = "";

        //POI 위치 설정
        if( m_gApp.m_bStartPoiPosition ) {
            m_RoutePathInfo.startX          = m_gApp.getPoiStartPos().getDoubleCoordX();
            m_RoutePathInfo.startY          = m_gApp.getPoiStartPos().getDoubleCoordY();
            m_RoutePathInfo.startName       = m_gApp.getPoiStartPos().getStartPosName();
            AMapPositionManager.setStartName(m_RoutePathInfo.startName);
        } else {
            m_RoutePathInfo.startX          = AMapPositionManager.getCurrentLonX();
            m_RoutePathInfo.startY          = AMapPositionManager.getCurrentLatY();
        }

        m_RoutePathInfo.id  = "";
        m_RoutePathInfo.rpFlag = "";

        m_RoutePathInfo.endX    = curInfo.getLongitudeX();
        m_RoutePathInfo.endY    = curInfo.getLatitudeY();

        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();

        AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
        AMapPositionManager.setPoiID(m_RoutePathInfo.id);
        AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
        AMapPositionManager.setGoalYX(Double.toString(m_RoutePathInfo.endX), Double.toString(m_RoutePathInfo.endY));

        m_RoutePathInfo.endName = curInfo.getPOIName();

        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
        AMapPositionManager.setGoalAddrName(curInfo.getPOIAddress());

        m_RoutePathInfo.searchOption = 0;
        m_RoutePathInfo.directionOption = 1;

        m_RoutePathInfo.setViaPoint( AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY() );

        AMapPositionManager.setLowerBizName(curInfo.lowerBizName);
        AMapPositionManager.setUpperBizName(curInfo.upperBizName);
        AMapPositionManager.setTelNo( curInfo.telNo );

        // view connection data
        AMapPositionManager.setRoutePosition( m_RoutePathInfo.startY, m_RoutePathInfo.startX
                                            , m_RoutePathInfo.endY, m_RoutePathInfo.endX
                                            , curInfo.getLatitudeY()
                                            , curInfo.getLongitudeX()
        );


        new Thread() {
            public void run() {

                    // getActivity() is read on the new thread, outside the try.
                    Activity activity = getActivity();
                    try {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                m_routeApi.findPathData(m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {
                                    public void onRouteStart() {

                                    }

                                    @Override
                                    public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {

                                        Log.d("params", String.valueOf(bufRouteData));
                                        m_gApp.setRouteData(bufRouteData, bLocalRpResult ? true : false);
                                        updateGRouteData();
                                    }

                                    @Override
                                    public void onErrorCode(int result) {
                                        if (result == 1) {
                                            FatosToast.ShowFatosYellow(getContext().getResources().getString(R.string.string_googleroutefail_inkorea_server_fatos));
                                        }
                                        if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
                                            m_PorgressDlg.dismiss();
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

    /**
     * Builds a recent entry from the destination and names held in the position manager and adds
     * it through addRecents; coordinates are turned into strings by concatenation.
     */
    private void AddRecentData() {
        poiDataItemDetailList item = new poiDataItemDetailList();

        double dLat = AMapPositionManager.getDestLatY();
        String coordX = AMapPositionManager.getDestLongX()+"";
        String coordY = dLat+"";
        item.setPlusCount();
        item.setCoordX(coordX);
        item.setCoordY(coordY);
        item.setGoalPosName(AMapPositionManager.getGoalName());
        item.setAddrName(AMapPositionManager.getGoalAddrName());
        item.setLowerBizName( AMapPositionManager.getLowerBizName() );
        item.setUpperBizName( AMapPositionManager.getUpperBizName() );
        item.setTelNo( AMapPositionManager.getTelNo() );

        m_gApp.addRecents( getContext(), item );

    }

    /**
     * Builds the same item as AddRecentData and stores it as the last route through
     * saveLastRouteInfo.
     */
    private void SaveLastRouteData() {
        poiDataItemDetailList item = new poiDataItemDetailList();

        double dLat = AMapPositionManager.getDestLatY();
        String coordX = AMapPositionManager.getDestLongX()+"";
        String coordY = dLat+"";
        item.setPlusCount();
        item.setCoordX(coordX);
        item.setCoordY(coordY);
        item.setGoalPosName(AMapPositionManager.getGoalName());
        item.setAddrName(AMapPositionManager.getGoalAddrName());
        item.setLowerBizName( AMapPositionManager.getLowerBizName() );
        item.setUpperBizName( AMapPositionManager.getUpperBizName() );
        item.setTelNo( AMapPositionManager.getTelNo() );

        m_gApp.saveLastRouteInfo( getContext(), item );
    }

    public void showEventKeyboard(  ) {
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, as hideKeyBoard does in
        // both dialog buttons.
        mImm.toggleSoftInput( InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY );
    }

    public void hideKeyBoard( EditText editText ){

        // Hides the keyboard for the window that holds the given field.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow( editText.getWindowToken(), 0 );
    }

    void switchLayout( int selectTab ) {

        // Tabs 0, 1 and 2 show the recent, favorite and search rows. Any other value, such as the
        // -1 set before quick search, leaves the rows as they are.
        switch( selectTab ) {

            case 0 : // recent
                m_recentLayout.setVisibility( View.VISIBLE );
                m_favoriteLayout.setVisibility( View.INVISIBLE );
                m_resultLayout.setVisibility( View.INVISIBLE );
                break;

            case 1 : // favorite
                m_recentLayout.setVisibility( View.INVISIBLE );
                m_favoriteLayout.setVisibility( View.VISIBLE );
                m_resultLayout.setVisibility( View.INVISIBLE );
                break;

            case 2 : // search
                m_recentLayout.setVisibility( View.INVISIBLE );
                m_favoriteLayout.setVisibility( View.INVISIBLE );
                m_resultLayout.setVisibility( View.VISIBLE );
                break;
        }
    }

    /**
     * 장소 이동
     */
    public void movePoiPos( boolean bAnimate ) {

        ((AMapMainActivity) getActivity()).movePoiPos( bAnimate );

        // The activity moves the map, animated or not; the title always comes from the
        // application's current POI info.
        m_txtPoiName.setText( m_gApp.getPoiPositionInfo().getPoiName() );
    }

    private void Animation_DirectName( final boolean bShow ) {
        Animation animation;
        if( bShow ) {
            animation = AnimationUtils.loadAnimation( getContext(), R.anim.top_in );
            animation.setAnimationListener(new Animation.AnimationListener() {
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
        }else {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.top_out );
            animation.setAnimationListener(new Animation.AnimationListener() {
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

        animation.reset();
    }

    /**
     * Slides the zoom controls in or out. The layout turns visible when the slide-in starts and
     * invisible when the slide-out ends, so both movements can be seen.
     */
    private void Animation_ZoomInOut( boolean bShow ) {
        Animation animation;
        if( bShow ) {
            animation = AnimationUtils.loadAnimation( getContext(), R.anim.right_in );
            animation.setAnimationListener( new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation) {
                    m_layoutZoomInOut.setVisibility( View.VISIBLE );
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            }
            );
        }else {
            animation = AnimationUtils.loadAnimation( getContext(), R.anim.right_out );
            animation.setAnimationListener( new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    m_layoutZoomInOut.setVisibility( View.INVISIBLE );
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            }
            );
        }

        // Resetting and clearing first cancels any slide still running before the new one starts.
        animation.reset();
        m_layoutZoomInOut.clearAnimation();
        m_layoutZoomInOut.startAnimation( animation );
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the map-mode and lab-layout state and the button texts each time the fragment
        // returns.
        updateUIStatus();
        updateMenuLanguage();
    }

    public void updateMenuLanguage() {
        // The language is updated first, so the routing labels read from resources come in the new
        // language.
        m_gApp.updateLanguage();
        m_btnPoiViewRecentRoute.setText( getResources().getString(R.string.string_routing) );
        m_btnPoiViewFavoriteRoute.setText( getResources().getString(R.string.string_routing) );
        m_btnPoiViewResultRoute.setText( getResources().getString(R.string.string_routing) );
    }

    @Override
    public void updateUIStatus(){

        if(m_gApp.m_nCurMapMode != 0) {
            m_MapModeBtn.setImageResource(-1);
        }

        // Lab test setting 2 shows m_SKMapLayout; any other value hides it.
        if( ANaviApplication.getAppSettingInfo().m_nLabTest  == 2 )
            m_SKMapLayout.setVisibility(View.VISIBLE);
        else
            m_SKMapLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timers, the worker thread and the notification.
        CloseNavi();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes 1 and 4 with result 403 switch between simulation and real guidance, and
        // only while a route exists; simulation runs at speed 120. In map-move mode the map then
        // recentres on the current position. Other codes, including 5 from the summary, are not
        // handled.
        if( requestCode == 4 || requestCode == 1) {
            if (resultCode == 403) {
                if (NativeNavi.nativeIsRoute()) {
                    if (m_gApp.IsSimulateMode()) {
                        m_gApp.setSimulateMode(false);
                        NativeNavi.nativeStopSimulation();
                        NativeNavi.nativeStartRouteGuidance();
                        if( m_bMapMoveMode )
                            ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
                    } else {
                        m_gApp.setSimulateMode(true);
                        NativeNavi.nativeSetSimulationSpeed(120);
                        NativeNavi.nativeStartSimulation();
                        if( m_bMapMoveMode )
                            ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
                    }
                }
            }
        }
    }

    private void updateGRouteData() {
        // Runs from onRouteData on the UI thread. It closes the progress dialog, stops any
        // simulation, resets the total distance, flags a new summary, restores the normal map as
        // the home button does, and opens the summary screen with request code 5.
        if (m_PorgressDlg != null && m_PorgressDlg.isShowing())
            m_PorgressDlg.dismiss();

        NativeNavi.nativeStopSimulation();
        m_gApp.setSimulateMode( false );
        m_gApp.m_nTotalRouteDist = 0;
        m_gApp.m_bNewRouteSummary = true;
        int nOritentation = getResources().getConfiguration().orientation;
        switch( nOritentation ){
            case Configuration.ORIENTATION_LANDSCAPE :
                m_bPortrait = false;
                m_gApp.m_fScreenX = 0.725f;
                break;
            case Configuration.ORIENTATION_PORTRAIT :
                m_bPortrait = true;
                m_gApp.m_fScreenX = 0.5f;
                break;
        }
        ((AMapMainActivity) getActivity()).exitPoiMapMoveMode( m_bPortrait );
        m_gApp.m_bViewPoiPosition = false;
        m_gApp.setMainMapOption( true, true, false, false);

        Intent intent = new Intent( getContext(), AMapRouteSummaryforEVActivity.class );
        startActivityForResult( intent, 5 );
    }

    private boolean procRouteResponse(String cResult) {
        // Maps the position manager's route source to the code passed to nativeSetGRoute: 0→0,
        // 2→2, 3→3, 4→6, and any other value, including 1, →1. On success the parsed guidance data
        // replaces the application's RgData; a false return or any exception gives false.
        int nRet = 3;
        int eRpSource = AMapPositionManager.getRpSource();
        switch( eRpSource ){
            case 0:
                nRet = 0;
                break;
            case 2:
                nRet = 2;
                break;
            case 3:
                nRet = 3;
                break;
            case 4:
                nRet = 6;
                break;
            default:
                nRet = 1;
                break;
        }

        try {
            RgDataContext RgDataContext = new RgDataContext();
            Log.d("cLog", "java : NativeNavi.nativeSetGRoute #1");
            if (!NativeNavi.nativeSetGRoute(nRet, true, cResult, RgDataContext)) 	{
                return false;
            }
            Log.d("cLog", "java : NativeNavi.nativeSetGRoute #2");
            m_gApp.setRgData(RgDataContext);
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    private void animateEnable(View v) {
        // Makes the view visible at once and plays the bottom slide-in over 1000 ms.
        v.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation( v.getContext(), R.anim.bottom_in);
        animation.setDuration(1000);
        v.setAnimation(animation);
        v.animate();
        animation.start();
    }

    private void animateDisable(View v) {
        // Hides the view at once and plays the bottom slide-out over 1000 ms.
        v.setVisibility(View.INVISIBLE);
        Animation animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.bottom_out );
        animation.setDuration(1000);
        v.setAnimation(animation);
        v.animate();
        animation.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A rotation leaves map-move mode and records the orientation; m_fScreenX is left as it
        // was.
        m_bMapMoveMode = false;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                m_bPortrait = false;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                m_bPortrait = true;
                break;
        }
    }

    @Override
    public void doBack(){
        // Opens the search screen (AMapEVSearchActivity) with request code 1. It then restores the
        // normal map in the same way as the home button, but without recentring on the current
        // position.
        Intent intent = new Intent( getActivity(), AMapEVSearchActivity.class);
        startActivityForResult(intent, 1);
        ((AMapMainActivity) getActivity()).overridePendingTransition(R.anim.right_in, R.anim.right_out);

        int nOritentation = getResources().getConfiguration().orientation;
        switch( nOritentation ){
            case Configuration.ORIENTATION_LANDSCAPE :
                m_bPortrait = false;
                m_gApp.m_fScreenX = 0.725f;
                break;
            case Configuration.ORIENTATION_PORTRAIT :
                m_bPortrait = true;
                m_gApp.m_fScreenX = 0.5f;
                break;
        }

        ((AMapMainActivity) getActivity()).exitPoiMapMoveMode( m_bPortrait );
        m_gApp.m_bViewPoiPosition = false;
        m_gApp.setMainMapOption( true, true, false, false);
    }

    public boolean isShowBoomMenu() {

        return false;
    }

    @Override
    public void enableMapMoveMode(boolean bIsMapMoveMode) {
        // The flag changes at once, so route taps after this call already use it, even before the
        // UI update below runs.
        m_bMapMoveMode = bIsMapMoveMode;

        if( m_MovePoiPos == null )
            return;

        final boolean bIsMapMoveMode2 = bIsMapMoveMode;
        // The new thread only posts the view changes to the UI thread.
        Thread t = new Thread( new Runnable() {
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {

                        if( bIsMapMoveMode2 ) {
                            m_AddressTxt.setText("");
                            m_MovePoiPos.setVisibility( View.VISIBLE );
                            m_MovePoiPos.setEnabled( true );

                            m_ZoomInOutHandler.removeCallbacks( mZoomInOutView );
                            m_ZoomInOutHandler.removeCallbacksAndMessages( null );
                            m_ZoomInOutHandler.postDelayed( mZoomInOutView, 5 * 1000 );

                            // Outside two-touch mode, the map centre is moved to the middle of the
                            // screen (0.5, 0.5) and animated there.
                            if( !m_gApp.m_bTwoTouchMode ) {
                                m_gApp.m_fScreenX = 0.5f;
                                viewModeAni.setCenter( m_gApp.m_fScreenX, 0.5f, 2);
                                mMapAni.setAnimationInfo(m_gApp.m_MapHandle, viewModeAni);
                                ((AMapMainActivity) getActivity()).movePostion( viewModeAni );
                            }
                        }
                        else {
                            m_MovePoiPos.setVisibility(View.INVISIBLE);
                        }

                    }
                });
            }
        } );
        t.start();
    }

    @Override
    public void updateCompass( int nAngle ) {
        // North-up mode (1) always shows the angle-0 compass; otherwise, angles from 0 to 364 pick
        // an image, and any other value leaves the old one.
        if (m_gApp.m_nCurMapMode == 1) {
            m_MapModeBtn.setBackgroundResource(AMapResouceManager.getCompassImageRes(0));
        } else if (nAngle < 365 && nAngle >= 0) {
            m_MapModeBtn.setBackgroundResource(AMapResouceManager.getCompassImageRes(nAngle));
        }
    }

    @Override
    public void updateCurSpeed(String sSpeed) {

        // A null speed, or a call before the view exists, is ignored.
        if (sSpeed != null && m_CurSpeed != null) {
            m_CurSpeed.setText(sSpeed);
        }
    }

    @Override
    public void updateFPSText(String sFPS) {

    }

    @Override
    public void updateCurDongName( String strDongName, String strBunjiName ) {
        // In map-move mode the address is blanked. Otherwise the name is stripped of HTML tags,
        // shown, and also written into the notification text with a suffix.
        if ( m_bMapMoveMode ) {
            m_AddressTxt.setText("");
        }
        else {
            if (strDongName != null) {
                strDongName = m_gApp.RemoveHTMLTag(strDongName);
                m_AddressTxt.setText(strDongName);
                m_gApp.getNotiHandler().FatosNotiTextUpdate(strDongName + " 주행 중");
            }
        }
    }

    public String getCurDongName() {
        // Returns whatever the bottom text shows, which may be time and distance instead of an
        // address.
        return m_AddressTxt.getText().toString();
    }

    @Override
    public void updateCurTbt(int nTbtType, int nDist, int nAngle) {

    }

    @Override
    public void updateNextTbt(int nTbtType, int nNextDist, int nCurTurnDist, int nAngleIndex) {

    }

    @Override
    public void updateCurTbtCrossName(String strDirName, String strTurnName) {

    }

    @Override
    public void updateStringLink(SERVICE_LINK sLink, int nServiceLinkLen, String strDirName, String strTurnName) {

    }

    @Override
    public void updateTimeNDist(int nTotalDist, int nTotalSec ) {
        // While the address phase of the toggle is on, time/distance updates are dropped so the
        // address stays.
        if(m_bViewAddress)
            return;

        // Five spaces separate distance and time, for example "2.3 km     05:40 PM" in
        // arrival-time mode.
        m_AddressTxt.setText( updateTotalRemainDist(nTotalDist) + "     " + updateTotalRemainTime(nTotalSec) );
    }

    @Override
    public String updateTotalRemainDist(int nTotalRemainDist) {

        // From 1000 m up the result is in km: 2340 → "2.3 km", and 15300 → "15 km" (truncated, not
        // rounded). Below 1000 m, negative values become 0, and values of 10 or more drop to the
        // lower ten: 987 → "980 m", 7 → "7 m". String.format uses the default locale, so the
        // decimal mark follows it.
        String totalDist = "";
        if (nTotalRemainDist >= 1000) {
            float fDist = nTotalRemainDist / 1000.0f;
            if (fDist >= 100.0f)
                totalDist = String.format("%d km", (int) fDist);
            else if (fDist >= 10.0f)
                totalDist = String.format("%d km", (int) fDist);
            else
                totalDist = String.format("%.1f km", fDist);
        } else {
            if (nTotalRemainDist <= 0)
                nTotalRemainDist = 0;
            if (nTotalRemainDist >= 10) {
                nTotalRemainDist -= nTotalRemainDist % 10;
                totalDist = String.format("%d m", nTotalRemainDist);
            } else {
                totalDist = String.format("%d m", nTotalRemainDist);
            }
        }

        return  totalDist;
    }

    /**
     * Anything under 60 s is shown as one minute. With m_bArriveTime the result is the clock time
     * of arrival in 12-hour form ("hh" gives 01–12). Otherwise it is a duration: 3000 s → "50min",
     * 3600 s → "01hour", 5400 s → "01h 30m".
     */
    @Override
    public String updateTotalRemainTime(int nTotalRemainTime) {

        String formatter;
        String remainTime = "";
        Calendar c = Calendar.getInstance();

        if (nTotalRemainTime < 60)
            nTotalRemainTime = 60;

        if (m_bArriveTime) {
            c = (Calendar) c.clone();
            c.add(Calendar.SECOND, nTotalRemainTime);
            formatter = "hh:mm a";
            // The default locale decides the AM/PM marker text.
            SimpleDateFormat ct = new SimpleDateFormat(formatter);
            remainTime = ct.format(c.getTime());
        } else {
            // remainSeconds holds whole minutes, truncated: 119 s gives 1 and "01min".
            int remainSeconds = nTotalRemainTime / 60;
            if (60 > remainSeconds) {
                remainTime = String.format("%02dmin", remainSeconds);
            } else {
                int remain_hour = remainSeconds / 60;
                int remain_min = remainSeconds % 60;
                if (remain_min == 0)
                    remainTime = String.format("%02dhour", remain_hour);
                else
                    remainTime = String.format("%02dh %02dm", remain_hour, remain_min);
            }
        }

        return  remainTime;
    }

    @Override
    public void enableTBT(boolean bEnable, boolean bViewNextTbtLayout) {

    }

    @Override
    public void closeEvPopup() {

    }

    /**
     * 현재 위치 주소 검색 유틸 생성
     */
    public synchronized void startLocationNameUpdateThread() {
        // Synchronized and null-checked, so the helper is built once per fragment instance.
        if (m_SearchUtil == null)
            m_SearchUtil = new AMapGoogleSearchUtil(getContext());
    }

    /**
     * 현재 위치 주소를 설정하는 Thread 종료
     */
    public synchronized void endLocationNameUpdateThread() {
        // The worker loops until mUpdateList.isExit(), and this closes that list; the close
        // happens only after the worker has set mIsRun.
        if (mLocationNameUpdateThread.isRunning()) {
            mLocationNameUpdateThread.closeThread();
        }
    }

    /**
     * Closes the worker's queue, then joins it, retrying after any exception until join returns,
     * and finally drops the reference. It runs on the calling thread, so onDestroy waits for the
     * worker to finish its current step, which may be an address lookup.
     */
    private void stopLocationNameUpdateThread() {
        endLocationNameUpdateThread();
        boolean retry = true;
        while (retry) {
            try {
                mLocationNameUpdateThread.join();
                retry = false;
            } catch (Exception e) {
            }
        }
        synchronized (LocationNameUpdateThread.class) {
            if (mLocationNameUpdateThread != null) {
                mLocationNameUpdateThread = null;
            }
        }
    }

    private void CloseNavi() {
        // Cancels both handler cycles, stops and joins the worker, then cancels the notification.
        m_ZoomInOutHandler.removeCallbacks( mZoomInOutView );
        m_ZoomInOutHandler.removeCallbacksAndMessages( null );
        m_BottomToggleHandler.removeCallbacks(updateBottomToggleInfo);
        stopLocationNameUpdateThread();
        m_gApp.getNotiHandler().FatosNotiCancel();
    }

    // toggles the bottom text between address and remaining time/distance while routing
    private final Runnable updateBottomToggleInfo = new Runnable() {
        public void run() {

            // During guidance the bottom text alternates; without a route it stays on the address.
            // The address phase lasts UPDATE_TIME_DIST_PERIOD (5 s) and the time/distance phase
            // UPDATE_ADDRESS_PERIOD (10 s), a 15 s cycle.
            if( NativeNavi.nativeIsRoute() ) {
                m_bViewAddress = !m_bViewAddress;
            }
            else{
                m_bViewAddress = true;
            }

            // Removing first keeps exactly one toggle pending.
            m_BottomToggleHandler.removeCallbacks(updateBottomToggleInfo);
            if( m_bViewAddress )
                m_BottomToggleHandler.postDelayed(updateBottomToggleInfo, UPDATE_TIME_DIST_PERIOD);
            else
                m_BottomToggleHandler.postDelayed(updateBottomToggleInfo, UPDATE_ADDRESS_PERIOD);
        }
    };

    /**
     * Read by updateTimeNDist: true means time/distance updates are dropped and the address shows.
     */
    private boolean m_bViewAddress = true;

    /**
     * Loops over mUpdateList, which carries "xy,lat,lon" and "dong,address" strings. When no
     * message arrives within 1 s, it asks the UI thread to check the position. An "xy" message is
     * reverse-geocoded on this thread and turned into a "dong" message, which is then posted to
     * the UI.
     */
    class LocationNameUpdateThread extends Thread {

        /**
         * Set by run() itself, so it stays false until the thread has started running.
         */
        private boolean mIsRun = false;
        private ThreadSafeList<String> mUpdateList = new ThreadSafeList<String>(-1);
        /**
         * Coordinates of the last position sent for lookup; written when an "xy" message is
         * handled and copied into each ParamRunable.
         */
        private double fLatY = 0;
        private double longitude = 0;

        public boolean isRunning() {
            return mIsRun;
        }

        public void closeThread() {
            mUpdateList.close();
        }

        /**
         * Great-circle distance in metres by the spherical law of cosines: the central angle in
         * degrees × 60 × 1.1515 × 1.609344 × 1000. One degree of latitude gives about 111,189 m.
         * If rounding pushes the cosine sum above 1, acos returns NaN, and the > 1000 test in
         * ParamRunable is then false.
         */
        public double calDistance(double sourceLat, double sourceLng, double secondLat, double secondLng) {

            double theta = sourceLng - secondLng;
            double dist = Math.sin(deg2rad(sourceLat)) * Math.sin(deg2rad(secondLat)) + Math.cos(deg2rad(sourceLat))
                    * Math.cos(deg2rad(secondLat)) * Math.cos(deg2rad(theta));
            dist = Math.acos(dist);
            dist = rad2deg(dist);
            dist = dist * 60.0 * 1.1515 * 1.609344 * 1000;

            return dist;
        }

        // This function converts decimal degrees to radians
        private double deg2rad(double deg) {
            return (deg * Math.PI / 180.0);
        }

        // This function converts radians to decimal degrees
        private double rad2deg(double rad) {
            return (rad * 180 / Math.PI);
        }

        /**
         * Runs on the UI thread with a copy of the last looked-up position. Zero in either
         * coordinate means no lookup has happened yet, so the current position is queued at once;
         * otherwise it is queued only after a move of more than 1000 m. Only its own fields are
         * updated; fLatY and longitude change when the worker handles the message.
         */
        class ParamRunable implements Runnable {

            public double latitude = 0;
            public double longitude = 0;

            public void run() {
                if( latitude != 0 && longitude != 0 ) {
                    double distanceDelta = calDistance(latitude, longitude, AMapPositionManager.getCurrentLatY(),
                            AMapPositionManager.getCurrentLonX());

                    if (distanceDelta > 1000) {
                        latitude = AMapPositionManager.getCurrentLatY();
                        longitude = AMapPositionManager.getCurrentLonX();
                        String msg = "xy," + latitude + "," + longitude;
                        mUpdateList.push_back(msg, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                    }
                }
                else {
                    latitude = AMapPositionManager.getCurrentLatY();
                    longitude = AMapPositionManager.getCurrentLonX();
                    String msg = "xy," + latitude + "," + longitude;
                    mUpdateList.push_back(msg, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                }
            }
        }
        private void calcDistUpdate() {
            // Built once for each 1 s timeout.
            ParamRunable pr = new ParamRunable();
            pr.latitude = fLatY;
            pr.longitude = longitude;

            getActivity().runOnUiThread(pr);
        }

        class ParamRunable2 implements Runnable {

            public String mStrDongName = null;

            /**
             * Runs on the UI thread and shows the address only if it is non-empty and differs from
             * the text currently shown, which may be time and distance.
             */
            public void run() {
                String strVal = m_AddressTxt.getText().toString();

                if (mStrDongName != null && strVal != null && !mStrDongName.isEmpty() && !mStrDongName.equals("") && !strVal.equals(mStrDongName) ) {
                    updateCurDongName( mStrDongName, "" );
                }
            }
        }
        private void updateDongName( String mStrDongName ) {

            ParamRunable2 pr2 = new ParamRunable2();
            pr2.mStrDongName = mStrDongName;
            getActivity().runOnUiThread(pr2);
        }

        @Override
        public void run() {
            mIsRun = true;

            do {
                try {
                    // A null return is the 1 s timeout with no message.
                    String val =  mUpdateList.pop_front_timeout(1000, TimeUnit.MILLISECONDS);

                    if (val == null) {
                        calcDistUpdate();
                    }
                    else {
                        String[] cols = val.split(",");
                        if (cols[0].equals("xy")) {
                            // For "xy" messages the parts are latitude, then longitude.
                            fLatY = Double.parseDouble(cols[1]);
                            longitude = Double.parseDouble(cols[2]);

                            // The lookup runs on this worker thread; only a non-empty result is
                            // queued back as "dong".
                            String resultAddress = m_SearchUtil.getAddress(fLatY, longitude);
                            if (resultAddress != null && (!resultAddress.isEmpty() || resultAddress.length() != 0)) {
                                String msg = "dong," + resultAddress;
                                mUpdateList.push_back(msg, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                            }
                        }
                        else if( cols[0].equals("dong") ) {
                            // The address is everything after the first comma, so commas inside it
                            // survive, whereas the split parts would cut it.
                            updateDongName( val.substring(val.indexOf(',') + 1) );
                        }
                    }
                } catch (InterruptedException e) {
                }
            } while (!mUpdateList.isExit());

            // Cleared once the loop ends because the queue reports exit; an interrupt during the
            // wait is ignored and the loop checks again.
            mIsRun = false;
        }
    }

}
