/*
 * Drives the landscape route-guidance overlay drawn over the map. The main activity calls its
 * listener methods with turn type and distance, direction text, remaining time and distance, route
 * progress, compass angle and current address, and the fragment renders them into two turn panels,
 * a progress bar and a scrolling list of the route's service links. Touch handlers cover zoom, map
 * mode, recentring, search, and a full-screen popup that controls simulation, rerouting or route
 * cancel through NativeNavi. Two main-thread Handlers auto-hide the zoom controls and alternate
 * the direction line every 5 s. A background thread looks up the address after each 1 km of
 * movement; onDestroy stops the timers and joins that thread.
 */
package biz.garvoza.newanavi.drive;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.garvoza.R;
import biz.garvoza.exlib.SweetAlert.SweetAlertDialog;
import biz.garvoza.exlib.numberprogressbar.NumberProgressBar;
import biz.garvoza.exlib.numberprogressbar.OnProgressBarListener;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.rgdata.RouteData;
import biz.garvoza.navi.rgdata.SERVICE_LINK;
import biz.garvoza.navi.rgdata.SERVICE_LINK_INFO;
import biz.garvoza.navi.rgdata.VERTEX32;
import biz.garvoza.newanavi.AMapMainActivity;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.list.rgServiceItemDetailList;
import biz.garvoza.newanavi.list.rgServiceItemListAdapter;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapResouceManager;
import biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivity;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.tts.ThreadSafeList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import junit.framework.Assert;

/**
 * Simple {@link Fragment} subclass.
 */
public class AMapLandRouteDriveInfoFragment_1205_backup extends AMapRGFragment implements AMapMainActivity.OnMainActivityListener, OnProgressBarListener {
    public static final String FRAGMENT_TAG = "biz.velmeno.AMapLandRouteDriveInfoFragment";
    /**
     * Log tag used by the list's scroll-direction messages.
     */
    public static final String TAG = "AMAP";
    private static final long UPDATE_ADDRESS_PERIOD = 10000L;
    private static final long UPDATE_TIME_DIST_PERIOD = 5000L;

    /**
     * Holds the result of initInfoBoomSubMenu, which is assigned once during the first global
     * layout pass.
     */
    private boolean m_bBoomInit = false;
    /**
     * Latch for the global layout listener: set on its first call so that later layout passes
     * return at once and the menu setup runs a single time.
     */
    private boolean m_InitMenu = false;
    /**
     * Main turn-by-turn panel. Whether it is shown decides how enableTBT, route cancel and the
     * current-position button animate the panels; it starts invisible and is revealed by
     * animateMainTbtLayoutEnable.
     */
    private LinearLayout m_layoutAndo = null;
    private RelativeLayout m_layoutFirstTbt = null;
    /**
     * Secondary panel below the main one. It starts invisible, and updateCurTbt slides it in or
     * out depending on the distance to the next turn.
     */
    private LinearLayout m_layoutNextTbt = null;
    /**
     * Container of the zoom buttons. Animation_ZoomInOut changes its visibility, and
     * mZoomInOutView hides it after 5 s without touches.
     */
    private LinearLayout m_layoutZoomInOut = null;
    private LinearLayout m_bottomlayout = null;
    private ImageButton m_ZoomOut = null;
    private ImageButton m_ZoomIn = null;
    private ImageButton m_MapModeBtn = null;
    private ImageButton m_CurPos = null;
    private TextView m_DirectionTxt = null;
    private TextView m_AddressTxt = null;

    private ImageView m_TimeGubunImg = null;

    private TextView m_ReminTime = null;
    private TextView m_ReminDist = null;
    private TextView m_FirstTbtDist = null;
    private ImageView m_FirstTbtImg = null;
    private ImageButton m_BottomMainMenu = null;
    private TextView m_OpenStreetPart1 = null;
    private TextView m_OpenStreetPart3 = null;
    private TextView m_OpenStreetLinkTxt = null;
    private ImageButton m_SearchBtn = null;

    /**
     * Route progress bar, configured in onCreateView with a 0 to 100 range and fed a percentage by
     * updateDistProgress.
     */
    private NumberProgressBar m_RouteProgressBar = null;
    /**
     * The popup currently open. Each popupInit call replaces this reference, and every option
     * listener reads it to dismiss the popup.
     */
    private PopupWindow m_PopupWindow = null;

    private TextView m_txtStartNPause = null;
    private LinearLayout m_popupSimulStop = null;
    private LinearLayout m_popupSimulStartPause = null;
    private LinearLayout m_popupSimulSpeed70 = null;
    private LinearLayout m_popupSimulSpeed120 = null;
    private LinearLayout m_popupSimulSpeed200 = null;
    private LinearLayout m_popupSimulRepeat = null;
    private LinearLayout m_popupReroute = null;
    private LinearLayout m_popupRouteCancel = null;
    private LinearLayout m_popupRouteInfo = null;
    private LinearLayout m_popRouteSimul = null;
    private LinearLayout m_popDismiss = null;

    /**
     * Application object cached in onCreate. Almost every handler dereferences it, so they depend
     * on onCreate having run first.
     */
    private ANaviApplication m_gApp = null;
    private TextView m_CurSpeed = null;

    /**
     * Address lookup worker. It is created and started once in onCreateView and joined from
     * onDestroy through CloseNavi.
     */
    private LocationNameUpdateThread mLocationNameUpdateThread = null;
    /**
     * Created lazily by startLocationNameUpdateThread before the worker thread is started.
     */
    private AMapGoogleSearchUtil m_SearchUtil = null;
    /**
     * Flipped by updateBottomToggleInfo while a route is active and forced back to true when no
     * route exists.
     */
    private boolean m_bViewAddress = true;
    /**
     * Carries mZoomInOutView. Every interaction removes all of its pending work before reposting,
     * so at most one auto-hide is waiting at a time.
     */
    private Handler m_ZoomInOutHandler = new Handler();
    /**
     * Carries mUpdateDirNTurnName, the 5 s alternation of the direction line between the direction
     * name and the turn name.
     */
    private Handler m_UpdateCrossNameHandler = new Handler();
    /**
     * True only between the end of the main panel's enter animation and its exit animation or a
     * route cancel. Every code path that reveals the next-turn panel checks it, so that panel
     * never appears while the main panel is still sliding in.
     */
    private boolean m_bMainTbtLayoutFinishedAnimation = false;
    /**
     * List of upcoming service links. It stays null when no route data existed when the view was
     * created.
     */
    public ListView routeSummaryList;
    /**
     * Scroll offset computed on the previous onScroll call; comparing it with the new offset gives
     * the scroll direction.
     */
    private int previousDistanceFromFirstCellToTop;

    private int m_nDistTemp = 0;
    private int m_nCurTurnDistTemp = 0;

    private VERTEX32 mPrevGP = new VERTEX32();
    private rgServiceItemListAdapter m_NextListAdapter = null;
    /**
     * Backing list of the adapter. It is refreshed in place with clear and addAll so that the
     * adapter keeps the same reference and notifyDataSetChanged is enough to redraw.
     */
    private ArrayList<rgServiceItemDetailList> m_NextTbtList = null;
    /**
     * Reusable buffer that GetRpResults(int) fills and returns. Its contents are replaced on every
     * call, so callers copy the items out instead of keeping the reference.
     */
    private ArrayList<rgServiceItemDetailList> m_NextTbtListTemp = new ArrayList<rgServiceItemDetailList>();
    /**
     * Index of the current service link. The value -1 means none is known yet or a reset was
     * requested, so the next updateServiceLinkIdx call always counts as a change and triggers a
     * list refresh.
     */
    private int m_nCurIdx = -1;
    /**
     * True while the user has moved the map away from the vehicle. updateCurTbt then leaves the
     * next-turn panel alone. It is cleared on a configuration change.
     */
    private boolean m_bMapMoveMode = false;

    private String[] m_STRINGS = {"Category", "\uacbd\ub85c \uc815\ubcf4", "\ubaa8\uc758 \uc2dc\uc791", "\uacbd\ub85c \ucde8\uc18c"};

    /**
     * Holds the delayed scroll-to-top runnables. onScroll clears every pending one before
     * scheduling a new one, so only the latest remains.
     */
    private Handler m_ListUpdateHandler = new Handler();

    /**
     * Re-registers this fragment as the activity's listener, and does nothing while the fragment
     * is detached.
     */
    @Override
    public void updateActivityListener() {
        if( getActivity() != null )
            ((AMapMainActivity)(getActivity())).setOnMainActivityListener(this);
    }

    /**
     * Registers with the host as early as possible. The cast assumes the host is AMapMainActivity
     * and throws ClassCastException for any other activity.
     */
    @Override
    public void onAttach( Context context ) {
        super.onAttach(context);
        ((AMapMainActivity)(getActivity())).setOnMainActivityListener(this);
    }

    /**
     * Registers again and caches the application object. The touch and popup handlers installed in
     * onCreateView rely on m_gApp being set here first.
     */
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        ((AMapMainActivity)(getActivity())).setOnMainActivityListener(this);
        m_gApp = (ANaviApplication)(getContext()).getApplicationContext();
    }

    /**
     * Inflates the overlay, binds its views, installs every touch and click handler, starts the
     * timers and the address worker, and builds the service-link list from the current route data.
     */
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View view = inflater.inflate(R.layout.amap_landcape_route_driveinfo_1205_backup, container, false);

        m_layoutZoomInOut = (LinearLayout)view.findViewById(R.id.layout_zoom);
        m_bottomlayout = (LinearLayout)view.findViewById(R.id.drive_bottom_layout);

        // Five seconds after creation the zoom controls run mZoomInOutView, which hides them while
        // they are visible. The name alternation also starts 5 s later; the handler's callbacks
        // are cleared first so exactly one instance is pending.
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
        m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 5000);

        m_layoutAndo = (LinearLayout)view.findViewById(R.id.drive_ando_layout);
        m_layoutAndo.setVisibility(View.INVISIBLE);
        m_layoutFirstTbt = (RelativeLayout)view.findViewById(R.id.layout_first_tbt);
        // A press on the main panel switches between showing the arrival clock time and the
        // remaining duration. The switch happens on ACTION_DOWN, so each press toggles once.
        m_layoutFirstTbt.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch( View view, MotionEvent motionEvent ) {
                if( motionEvent.getAction() == MotionEvent.ACTION_DOWN ) {

                    // toggle between arrival time and remaining time
                    m_gApp.getAppSettingInfo().m_bArriveTime = !(m_gApp.getAppSettingInfo().m_bArriveTime);

                    // Stores the changed settings through the application before the display is
                    // updated.
                    m_gApp.saveSettingInfo( getActivity(), m_gApp.getAppSettingInfo() );

                    if( m_gApp.getAppSettingInfo().m_bArriveTime ) {
                        m_TimeGubunImg.setImageResource(R.drawable.page01);
                    }
                    else {
                        m_TimeGubunImg.setImageResource(R.drawable.page02);
                    }

                    // Redraws right away from the values cached by the last updateTimeNDist call,
                    // so the new mode is visible without waiting for the next guidance update.
                    updateTimeNDistManual(m_nTotalDistTemp, m_nSecTimeTemp);

                    // Rebuilds the list starting at the current link, but only once a route list
                    // exists and a link index has been reported.
                    if( m_NextTbtList != null && m_nCurIdx >= 0 ) {
                        m_NextTbtList.clear();
                        m_NextTbtList.addAll( GetRpResults(m_nCurIdx) );
                        m_NextListAdapter.notifyDataSetChanged();
                    }
                }

                // Consuming the whole gesture keeps presses on the panel from reaching the map
                // underneath.
                return true;
            }
        });

        m_layoutNextTbt = (LinearLayout)view.findViewById(R.id.drive_nexttbt_layout);
        m_layoutNextTbt.setVisibility(View.INVISIBLE);
        m_layoutNextTbt.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch( View view, MotionEvent motionEvent ) {
                // Swallows every touch so that presses on the next-turn panel do not reach the
                // map.
                return true;
            }
        });

        m_SearchBtn = (ImageButton)view.findViewById(R.id.btn_allsearch);
        m_SearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the selected tab before launching search. The activity is started through
                // the host activity with request code 1, so the result goes to the host's
                // onActivityResult and not to this fragment's.
                m_gApp.m_nSelectTab = -1;
                Intent i = new Intent(getActivity(), AMapNewQuickSearchActivity.class);
                ((AMapMainActivity)getActivity()).startActivityForResult(i, 1);
            }
        });
        // Only swaps the pressed and released artwork. Returning false lets the click listener
        // above still fire.
        m_SearchBtn.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch( View view, MotionEvent motionEvent ) {
                if( motionEvent.getAction() == MotionEvent.ACTION_DOWN ) {
                    m_SearchBtn.setImageResource(R.drawable.btn_1_6_2_down);
                    m_SearchBtn.setBackgroundResource(R.drawable.btn_1_6_1_down);
                }
                else if( motionEvent.getAction() == MotionEvent.ACTION_UP ) {
                    m_SearchBtn.setImageResource(R.drawable.btn_1_6_2);
                    m_SearchBtn.setBackgroundResource(R.drawable.btn_1_6_1);
                }
                return false;
            }
        });

        m_DirectionTxt = (TextView)view.findViewById(R.id.txt_dirinfo);
        m_ZoomIn = (ImageButton)view.findViewById(R.id.btn_zoomin);
        m_ZoomIn.setOnClickListener(new View.OnClickListener() {
            // Left empty because zooming is done by the touch listener below, which repeats while
            // the button is held.
            @Override
            public void onClick(View v) {
            }
        });

        m_ZoomIn.setOnTouchListener( new View.OnTouchListener() {
            // Non-null only while a press is repeating. Each zoom button's listener has its own
            // handler, so the two buttons do not interfere.
            private Handler mHandler;
            // repeats the zoom step every 10 ms while the button is held
            Runnable mAction = new Runnable() {

                @Override public void run() {
                    // Lowers the view level by one native interval, as long as the result stays
                    // above 0.05. With an interval of 1.0 and a start level of 3.2, held ticks
                    // give 2.2, 1.2 and 0.2, and then the level stops changing.
                    float fLevel = m_gApp.getViewLevel(m_gApp.m_MapHandle);
                    float fLevelText = 0.05f;
                    if( fLevel > (NativeNavi.nativeMapLevelInterval()+fLevelText) ) {
                        m_gApp.setViewLevel(m_gApp.m_MapHandle, (fLevel-NativeNavi.nativeMapLevelInterval()));
                    }
                    // Reposts itself every 10 ms until ACTION_UP or ACTION_CANCEL removes it. It
                    // also cancels the auto-hide on each tick so the controls stay visible while
                    // zooming.
                    mHandler.postDelayed(this, 10);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if( event.getAction() == MotionEvent.ACTION_DOWN ) {
                    m_ZoomIn.setImageResource(R.drawable.btn_1_6_4_down);
                    // A second ACTION_DOWN while a repeat is already running is ignored, so two
                    // repeaters are never started.
                    if (mHandler != null) return true;
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 10);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                }
                else if( event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL ) {
                    m_ZoomIn.setImageResource(R.drawable.btn_1_6_4);

                    // On release the repeat is stopped and the handler is dropped, so the next
                    // press starts fresh. The 5 s auto-hide is then armed again.
                    if (mHandler == null) return true;
                    mHandler.removeCallbacks( mAction );
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler = null;

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                }
                // Returning false leaves the button's own pressed state and click handling intact.
                return false;
            }
        });

        m_ZoomOut = (ImageButton)view.findViewById(R.id.btn_zoomout);
        m_ZoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        m_ZoomOut.setOnTouchListener( new View.OnTouchListener() {
            private Handler mHandler;
            Runnable mAction = new Runnable() {
                @Override public void run() {
                    float fLevel = m_gApp.getViewLevel(m_gApp.m_MapHandle);
                    // Raises the view level by one native interval while the current level is
                    // below the native maximum plus one interval. It repeats every 10 ms like the
                    // zoom-in action.
                    if( fLevel < (NativeNavi.nativeMapLevelMax()+NativeNavi.nativeMapLevelInterval()) ) {
                        m_gApp.setViewLevel(m_gApp.m_MapHandle, (fLevel+NativeNavi.nativeMapLevelInterval()));
                    }

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10);
                }
            };

            @Override
            public boolean onTouch( View v, MotionEvent event ) {
                if( event.getAction() == MotionEvent.ACTION_DOWN ) {
                    m_ZoomOut.setImageResource(R.drawable.btn_1_6_5_down);
                    // Same press handling as zoom in: a duplicate ACTION_DOWN is ignored, and
                    // release stops the repeat and re-arms the 5 s auto-hide.
                    if (mHandler != null) return true;
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 10);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                }
                else if( event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL ) {
                    m_ZoomOut.setImageResource(R.drawable.btn_1_6_5);

                    if (mHandler == null) return true;
                    mHandler.removeCallbacks( mAction );
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler = null;

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                }
                return false;
            }
        });

        m_CurPos = (ImageButton)view.findViewById(R.id.btn_curpos);
        // Hidden until enableMapMoveMode(true) reports that the map was moved away from the
        // vehicle.
        m_CurPos.setVisibility(View.INVISIBLE);

        m_CurPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AMapMainActivity)getActivity()).mapMoveCurrnetPostion();
                if( m_layoutAndo.isShown() && m_bMainTbtLayoutFinishedAnimation && (m_layoutNextTbt.getVisibility() == View.INVISIBLE) ) {
                    animateSubupdownIn(m_layoutNextTbt);
                    m_layoutNextTbt.setVisibility(View.VISIBLE);
                }
            }
        });

        m_CurPos.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch( View view, MotionEvent motionEvent ) {
                return false;
            }
        });

        // Any touch on the overlay root shows the zoom controls if they are hidden and restarts
        // the 5 s auto-hide. A drag only restarts the timer.
        view.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch( View v, MotionEvent event ) {
                switch( event.getAction() ) {
                    case MotionEvent.ACTION_DOWN:
                        if (m_layoutZoomInOut.getVisibility() == View.INVISIBLE) {
                            Animation_ZoomInOut(true);
                        }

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
                // Returning false leaves the gesture unconsumed by the root view.
                return false;
            }
        });

        m_MapModeBtn = (ImageButton)view.findViewById(R.id.btn_mapmode);
        m_MapModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stamps the click time into the shared AMapMainActivity.m_uTickAutoScale before
                // the mode changes.
                AMapMainActivity.m_uTickAutoScale = System.currentTimeMillis();
                // cycle the map mode 0 -> 1 -> 2 -> 0
                if( m_gApp.m_nCurMapMode == 0 ) {
                    m_gApp.m_nCurMapMode = 1;
                    m_MapModeBtn.setImageResource(-1);
                }
                else if( m_gApp.m_nCurMapMode == 2) {
                    m_gApp.m_nCurMapMode = 0;
                }
                else if( m_gApp.m_nCurMapMode == 1) {
                    m_gApp.m_nCurMapMode = 2;
                    m_MapModeBtn.setImageResource(-1);
                }
                ((AMapMainActivity)getActivity()).setMainMapMode();
            }
        });

        m_OpenStreetPart1 = (TextView)view.findViewById(R.id.openstreetmap_part1);
        m_OpenStreetPart3 = (TextView)view.findViewById(R.id.openstreetmap_part3);
        m_OpenStreetLinkTxt = (TextView)view.findViewById(R.id.openstreetmap_part2);
        // Underlines the middle piece of the map attribution so that it reads as a link.
        m_OpenStreetLinkTxt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        m_OpenStreetLinkTxt.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch( View view, MotionEvent event  ) {
                // A press on the attribution opens the map provider's web page with an ACTION_VIEW
                // intent. Returning true consumes the gesture.
                if( event.getAction() == MotionEvent.ACTION_DOWN ) {
                    if( m_OpenStreetLinkTxt.getClass() == view.getClass() ) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://openstreetmap.org"));
                        startActivity(intent);
                    }
                }
                return true;
            }
        });

        m_AddressTxt = (TextView)view.findViewById(R.id.txt_address);
        m_ReminTime = (TextView)view.findViewById(R.id.txt_driveinfo_remaintime);
        m_ReminDist = (TextView)view.findViewById(R.id.txt_driveinfo_remaindist);
        m_BottomMainMenu = (ImageButton)view.findViewById(R.id.btn_bottom_mainmenu);
        m_BottomMainMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu does nothing without an active route. With a route, the simulation
                // popup or the normal route popup is built depending on the application's simulate
                // flag.
                if(NativeNavi.nativeIsRoute() == false)
                    return;

                LayoutInflater inflater = (LayoutInflater)getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if(m_gApp.IsSimulateMode()) {
                    View popupLayout = inflater.inflate(R.layout.amap_simul_fullscreen_popup, null);
                    popupInitSimulMode(popupLayout);
                }
                else {
                    View popupLayout = inflater.inflate(R.layout.amap_route_fullscreen_popup, null);
                    popupInitRouteMode(popupLayout);
                }
            }
        });

        // Only changes the background for pressed and released states. Returning false keeps the
        // click above working.
        m_BottomMainMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch( View view, MotionEvent motionEvent  ) {
                if( motionEvent.getAction() == MotionEvent.ACTION_DOWN ) {
                    m_BottomMainMenu.setBackgroundResource(R.drawable.btn_1_6_1_down);
                }
                else if( motionEvent.getAction() == MotionEvent.ACTION_UP ) {
                    m_BottomMainMenu.setBackgroundResource(R.drawable.btn_1_6_1);
                }
                return false;
            }
        });

        m_FirstTbtImg = (ImageView)view.findViewById(R.id.img_tbt_ando);
        m_FirstTbtDist = (TextView)view.findViewById(R.id.txt_turn_dist);
        m_CurSpeed = (TextView)view.findViewById(R.id.txt_speed);
        m_TimeGubunImg = (ImageView)view.findViewById(R.id.img_remaintime_gubun);

        // Applies the shared fonts to the whole view, then the bold face to the six text views
        // that carry guidance values.
        setGlobalFont(view);
        setNanumBoldFont(m_DirectionTxt);
        setNanumBoldFont(m_FirstTbtDist);
        setNanumBoldFont(m_CurSpeed);
        setNanumBoldFont(m_AddressTxt);
        setNanumBoldFont(m_ReminDist);
        setNanumBoldFont(m_ReminTime);

        // The worker is created only when none exists, so a second onCreateView on the same
        // instance does not start another thread. The search helper is created before the thread
        // starts.
        if( mLocationNameUpdateThread == null ) {
            mLocationNameUpdateThread = new LocationNameUpdateThread();
            startLocationNameUpdateThread();
            mLocationNameUpdateThread.start();
        }

        // The bar shows 0 to 100 percent, grey for the travelled part and red for the rest, with
        // no percentage text.
        m_RouteProgressBar = (NumberProgressBar)view.findViewById(R.id.number_progress_bar);
        m_RouteProgressBar.setOnProgressBarListener(this);
        m_RouteProgressBar.setSoundEffectsEnabled(true);
        m_RouteProgressBar.setReachedBarHeight(10);
        m_RouteProgressBar.setReachedBarColor( Color.GRAY );
        m_RouteProgressBar.setUnreachedBarHeight(10);
        m_RouteProgressBar.setUnreachedBarColor(Color.RED);
        m_RouteProgressBar.setMax(100);
        m_RouteProgressBar.setProgressTextSize(0);
        m_RouteProgressBar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);

        // Runs its setup on the first layout pass only. The listener is never removed, so later
        // passes reach it and return through the m_InitMenu latch.
        view.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if( m_InitMenu ) {
                    return;
                }

                m_InitMenu = true;
                m_bBoomInit = initInfoBoomSubMenu();
                Animation_BoomBtn(true);
            }
        });

        // The list covers the whole route, with cumulative times. When no route data exists, the
        // list, the adapter and routeSummaryList all stay null, and the refresh handler checks for
        // that.
        m_NextTbtList = GetRpResults();
        if( m_NextTbtList != null ) {
            routeSummaryList = (ListView)view.findViewById(R.id.routesummary_list);
            rgServiceItemListAdapter _adapter = new rgServiceItemListAdapter(getActivity(), m_NextTbtList);
            m_NextListAdapter = _adapter;
            if( m_NextTbtList != null ) {
                routeSummaryList.setAdapter(_adapter);
            }
            routeSummaryList.setOnItemClickListener( new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick( AdapterView<?> adapterView, View view, int i, long l ) {
                    // Item taps are ignored apart from the null check.
                    if( m_NextTbtList == null )
                        return;

                }
            });

            routeSummaryList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) { }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                    // Without a first visible row the offset cannot be measured, so nothing is
                    // compared.
                    View child = routeSummaryList.getChildAt(0);
                    if( child == null )
                        return;
                    // Approximates the scrolled pixels by assuming every row has the first row's
                    // height. For example, first visible position 3, row height 80 and child top
                    // -20 give 3*80+20 = 260.
                    int distanceToFirstCellTop = routeSummaryList.getFirstVisiblePosition() * child.getHeight() - child.getTop();
                    if( distanceToFirstCellTop < previousDistanceFromFirstCellToTop ) {
                        Log.i(TAG, "Scroll Up");
                    } else if( distanceToFirstCellTop > previousDistanceFromFirstCellToTop ) {
                        Log.i(TAG, "Scroll Down");
                        m_ListUpdateHandler.removeCallbacksAndMessages(null);
                        timerDelayRunForScroll( 3000, 0 );

                    }
                    previousDistanceFromFirstCellToTop = distanceToFirstCellTop;
                }
            });
        }
        return view;
    }

    /**
     * Scrolls routeSummaryList to position after delayMillis ms on the list handler. Any exception from
     * the scroll is swallowed.
     */
    public void timerDelayRunForScroll( long delayMillis, final int position ) {
        m_ListUpdateHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    routeSummaryList.smoothScrollToPosition(position);
                } catch (Exception e) { }
            }
        },delayMillis);
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. It receives the messages
     * sent by the thread started in updateServiceLinkIdx and rebuilds the list from m_nCurIdx. The
     * list then starts at the current link, and a 10 ms delayed scroll to position 0 brings that
     * link to the top.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage( Message msg ) {
            if( m_NextTbtList != null ) {
                m_NextTbtList.clear();
                m_NextTbtList.addAll( GetRpResults(m_nCurIdx) );
                m_NextListAdapter.notifyDataSetChanged();
                timerDelayRunForScroll( 10, 0 );
            }
        }
    };

    /**
     * Builds display items for the service links of the first route context, from index nIdx to
     * the end. They go into the shared m_NextTbtListTemp buffer, which is returned. Each item's
     * time field holds that link's own time, not a running total.
     */
    private ArrayList<rgServiceItemDetailList> GetRpResults( int nIdx ) {
        if( m_gApp.rgData().m_pContext[0] == null )
            return null;

        RouteData m_svcRouteData = m_gApp.rgData().m_pContext[0];
        RouteData data = m_svcRouteData;

        // Reusing the buffer means the list returned by the previous call is overwritten. The
        // refresh handler copies the items into m_NextTbtList before the next call.
        m_NextTbtListTemp.clear();

        rgServiceItemDetailList _viewItem = new rgServiceItemDetailList();
        int nSize = data.nServiceLinkCount;
        // A route without service links yields null instead of an empty list.
        if( nSize < 1 ) {
            Assert.assertTrue(true);
            return null;
        }

        // When nIdx is at or past the link count, the loop is skipped and the cleared buffer is
        // returned empty.
        for( int i = (nIdx); i < nSize; i++ ) {
            rgServiceItemDetailList _viewItem2 = new rgServiceItemDetailList();
            SERVICE_LINK_INFO sl_info = data.pServiceLink[i].slinkInfo;

            // keep only the part after the direction separator
            String szTT = m_gApp.RemoveHTMLTag(sl_info.szStringText);
            if( szTT != null ) {
                if( ANaviApplication.getAppSettingInfo().m_nDefaultLanguage == 0 ) {
                    if( szTT.contains("방면") ) {
                        // Limit -1 keeps a trailing empty piece, so str[1] exists even when the
                        // separator ends the text. For example, "Turn left onto Elm Rd" leaves "
                        // Elm Rd", with the leading space kept.
                        String[] str = szTT.split("방면", -1);
                        szTT = str[1];
                    }
                }
                else {
                    if( szTT.contains("onto") ) {
                        String[] str = szTT.split("onto", -1);
                        szTT = str[1];
                    }
                }
            }
            _viewItem2.setTxtInfoName( szTT );
            _viewItem2.setTbtCode(sl_info.nType);
            // Sub-line built from the same formatters used for the time and distance fields, for
            // example "Dist: 2.3 km | Time: 4" followed by the minutes unit.
            String szSubInfo = String.format("Dist: %s | Time: %s", getTotalRemainDistStr(sl_info.nLength), getTotalTimeStr(sl_info.nTime));
            _viewItem2.setSubInfo(szSubInfo);
            _viewItem2.setTimeDistInfo( getTotalTimeStr(sl_info.nTime), getTotalRemainDistStr(sl_info.nLength), sl_info.nTime );

            // The link's waypoint stores latitude in y and longitude in x. Both are handed to the
            // item as strings made by Double.toString.
            double _latCoord = data.pServiceLink[i].wpGP.y;
            double _lonCoord = data.pServiceLink[i].wpGP.x;

            String latCoord = Double.toString(_latCoord);
            String lonCoord = Double.toString(_lonCoord);

            _viewItem2.setCoordX(lonCoord);
            _viewItem2.setCoordY(latCoord);
            m_NextTbtListTemp.add(_viewItem2);
        }

        return m_NextTbtListTemp;
    }

    /**
     * Builds a fresh list of all service links of the first route context. It returns null when
     * the application, its route data or the first context is missing, or when the route has no
     * links.
     */
    private ArrayList<rgServiceItemDetailList> GetRpResults() {
        if(m_gApp == null) {
            return null;
        }
        if(m_gApp.rgData() == null) {
            return null;
        }
        if(m_gApp.rgData().m_pContext[0] == null) {
            return null;
        }

        RouteData m_svcRouteData = m_gApp.rgData().m_pContext[0];
        RouteData data = m_svcRouteData;

        ArrayList<rgServiceItemDetailList> m_NextTbtList = new ArrayList<rgServiceItemDetailList>();

        rgServiceItemDetailList _viewItem = new rgServiceItemDetailList();
        int nSize = data.nServiceLinkCount;
        if( nSize < 1 ) {
            Assert.assertTrue(true);
            return null;
        }
        // Running total of link times. Links of 30, 45 and 60 s are stored with 30, 75 and 135 s,
        // so each item carries the time needed to reach the end of that link.
        int tempTime = 0;
        for( int i = 0; i < nSize; i++ ) {
            rgServiceItemDetailList _viewItem2 = new rgServiceItemDetailList();
            SERVICE_LINK_INFO sl_info = data.pServiceLink[i].slinkInfo;

            String szTT = m_gApp.RemoveHTMLTag(sl_info.szStringText);
            if( szTT != null ) {
                if( ANaviApplication.getAppSettingInfo().m_nDefaultLanguage == 0 ) {
                    if( szTT.contains("방면") ) {
                        String[] str = szTT.split("방면", -1);
                        szTT = str[1];
                    }
                }
                else {
                    if( szTT.contains("onto") ) {
                        String[] str = szTT.split("onto", -1);
                        szTT = str[1];
                    }
                }
            }
            _viewItem2.setTxtInfoName( szTT );
            _viewItem2.setTbtCode(sl_info.nType);
            String szSubInfo = String.format("Dist: %s | Time: %s", getTotalRemainDistStr(sl_info.nLength), getTotalTimeStr(sl_info.nTime));
            _viewItem2.setSubInfo(szSubInfo);
            // accumulated time up to this link
            tempTime = tempTime + sl_info.nTime;
            _viewItem2.setTimeDistInfo( getTotalTimeStr(sl_info.nTime), getTotalRemainDistStr(sl_info.nLength), tempTime );
            double _latCoord = data.pServiceLink[i].wpGP.y;
            double _lonCoord = data.pServiceLink[i].wpGP.x;

            String latCoord = Double.toString(_latCoord);
            String lonCoord = Double.toString(_lonCoord);

            _viewItem2.setCoordX(lonCoord);
            _viewItem2.setCoordY(latCoord);
            m_NextTbtList.add(_viewItem2);
        }

        return m_NextTbtList;
    }

    /**
     * Formats a distance in metres. From 1000 m up it uses kilometres, whole and truncated from 10
     * km upward: 123456 gives "123 km" and 15800 gives "15 km". Below 10 km it keeps one decimal
     * in the default locale, so 2345 gives "2.3 km". Under 1000 m, negatives become 0 and values
     * from 10 are cut down to a multiple of 10, so 987 gives "980 m" and 7 gives "7 m".
     */
    private String getTotalRemainDistStr (int distance) {
        String szDist = "";
        if( distance >= 1000 ) {
            float fDist = ((float)distance/(float)1000);
            if( fDist >= 100.0f ) {
                int dist = (int)fDist;
                szDist = String.format( "%d km", dist );
            }
            else if( fDist >= 10.0f ) {
                int dist = (int)fDist;
                szDist = String.format("%d km", dist);
            }
            else {
                szDist = String.format( "%.1f km", fDist );
            }
        }
        else {
            if( distance <= 0 ) {
                distance = 0;
            }

            if( distance >= 10 ) {
                distance = distance-(distance%10);
                szDist = String.format( "%d m", distance );
            }
            else {
                szDist = String.format( "%d m", distance );
            }
        }
        return szDist;
    }

    /**
     * Formats a duration with the localized unit strings. Up to 59 s it gives seconds; above that
     * it gives whole minutes, truncated, so 125 s shows as 2 plus the minutes unit.
     */
    private String getTotalTimeStr( int sec ) {
        String szTime = "";
        szTime = String.format( "%d"+getResources().getString(R.string.string_sec), sec );
        if( sec > 59 ) {
            int min = sec / 60;
            szTime = String.format( "%d"+getResources().getString(R.string.string_min), min );
        }
        return szTime;
    }

    /**
     * Builds and shows the full-screen simulation menu. The controls are pause/resume, stop,
     * repeat, three speeds and dismiss. Each option first checks for an active route and, if there
     * is none, closes the popup and returns false.
     */
    private void popupInitSimulMode( View layout ) {
        m_PopupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);

        m_popupSimulStartPause = (LinearLayout)layout.findViewById(R.id.poplayout_simul_start_pause);
        m_txtStartNPause = (TextView)layout.findViewById(R.id.txt_simul_start_pause);
        m_popupSimulStartPause.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if( NativeNavi.nativeIsRoute() == false ) {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                // Pressed artwork is shown on ACTION_DOWN, and the native pause state is toggled
                // on ACTION_UP before the popup closes.
                if( event.getAction() == MotionEvent.ACTION_DOWN ) {
                    m_popupSimulStartPause.setBackgroundResource(R.drawable.popup_round_down);
                }
                else if( event.getAction() == MotionEvent.ACTION_UP ) {
                    m_popupSimulStartPause.setBackgroundResource(R.drawable.popup_round);
                    if( NativeNavi.nativeIsPause() ) {
                        NativeNavi.nativeResumeimulation();
                    }
                    else {
                        NativeNavi.nativePauseSimulation();
                    }
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                    }
                }
                return true;
            }
        });

        // The label reflects the pause state when the popup opens: the start label while paused,
        // the pause label otherwise. It is not updated while the popup stays open.
        if( NativeNavi.nativeIsPause() ) {
            m_txtStartNPause.setText("시작");
        }
        else {
            m_txtStartNPause.setText("일시정지");
        }

        m_popupSimulStop = (LinearLayout)layout.findViewById(R.id.poplayout_simul_end);
        m_popupSimulStop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if( NativeNavi.nativeIsRoute() == false ) {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                if( event.getAction() == MotionEvent.ACTION_DOWN ) {
                    m_popupSimulStop.setBackgroundResource(R.drawable.popup_round_down);
                }
                else if( event.getAction() == MotionEvent.ACTION_UP ) {
                    m_popupSimulStop.setBackgroundResource(R.drawable.popup_round);
                    // Stopping happens only while the application is in simulate mode. The flag is
                    // cleared, the native simulation is stopped and real route guidance is
                    // restarted.
                    if( m_gApp.IsSimulateMode() ) {
                        m_gApp.setSimulateMode( false );
                        NativeNavi.nativeStopSimulation();
                        NativeNavi.nativeStartRouteGuidance();
                        if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                            m_PopupWindow.dismiss();
                            return false;
                        }
                    }
                }
                return true;
            }
        });

        m_popupSimulRepeat = (LinearLayout)layout.findViewById(R.id.poplayout_simul_repeat);
        m_popupSimulRepeat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if( NativeNavi.nativeIsRoute() == false ) {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                if( event.getAction() == MotionEvent.ACTION_UP ) {
                    // Toggles the native repeat flag on release and closes the popup.
                    if( NativeNavi.nativeIsRepeat() ) {
                        NativeNavi.nativeRepeatSimulation(false);
                    }
                    else {
                        NativeNavi.nativeRepeatSimulation(true);
                    }
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                return true;
            }
        });

        // The repeat option's background shows the repeat state at the moment the popup opens.
        if( NativeNavi.nativeIsRepeat() ) {
            m_popupSimulRepeat.setBackgroundResource(R.drawable.popup_round_down);
        }
        else {
            m_popupSimulRepeat.setBackgroundResource(R.drawable.popup_round);
        }

        m_popupSimulSpeed70 = (LinearLayout)layout.findViewById(R.id.poplayout_simul_speed_70);
        m_popupSimulSpeed70.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if( NativeNavi.nativeIsRoute() == false ) {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                if( event.getAction() == MotionEvent.ACTION_DOWN ) {
                    m_popupSimulSpeed70.setBackgroundResource(R.drawable.popup_round_down);
                }
                else if( event.getAction() == MotionEvent.ACTION_UP ) {
                    // Sets the speed to 70, then highlights the option that matches the speed the
                    // native layer reports back, so the highlight follows the actual value rather
                    // than the requested one.
                    int nSimulSpeed = 70;
                    NativeNavi.nativeSetSimulationSpeed(nSimulSpeed);
                    updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                return true;
            }
        });

        m_popupSimulSpeed120 = (LinearLayout)layout.findViewById(R.id.poplayout_simul_speed_120);
        m_popupSimulSpeed120.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if( NativeNavi.nativeIsRoute() == false ) {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                if( event.getAction() == MotionEvent.ACTION_DOWN ) {
                    m_popupSimulSpeed120.setBackgroundResource(R.drawable.popup_round_down);
                }
                else if( event.getAction() == MotionEvent.ACTION_UP ) {
                    int nSimulSpeed = 120;
                    NativeNavi.nativeSetSimulationSpeed(nSimulSpeed);
                    updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                return true;
            }
        });

        m_popupSimulSpeed200 = (LinearLayout)layout.findViewById(R.id.poplayout_simul_speed_200);
        m_popupSimulSpeed200.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if( NativeNavi.nativeIsRoute() == false ) {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                if( event.getAction() == MotionEvent.ACTION_DOWN ) {
                    m_popupSimulSpeed200.setBackgroundResource(R.drawable.popup_round_down);
                }
                else if( event.getAction() == MotionEvent.ACTION_UP ) {
                    int nSimulSpeed = 200;
                    NativeNavi.nativeSetSimulationSpeed(nSimulSpeed);
                    updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                return true;
            }
        });

        // Highlights the current simulation speed once all three speed views have been bound.
        updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());

        m_popDismiss = (LinearLayout)layout.findViewById(R.id.poplayout_dismiss);
        m_popDismiss.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if( NativeNavi.nativeIsRoute() == false ) {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                if( event.getAction() == MotionEvent.ACTION_DOWN ) {
                    m_popDismiss.setBackgroundResource(R.drawable.popup_round_down);
                }
                else if( event.getAction() == MotionEvent.ACTION_UP ) {
                    m_popDismiss.setBackgroundResource(R.drawable.popup_round);
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                    }
                }
                return true;
            }
        });

        // The popup is focusable and touchable, has a background drawable and accepts outside
        // touches. It is shown centred over the anchor layout.
        m_PopupWindow.setTouchable(true);
        m_PopupWindow.setFocusable(true);
        m_PopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), ""));
        m_PopupWindow.setOutsideTouchable(true);
        m_PopupWindow.setAnimationStyle(R.anim.popup_in);
        m_PopupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
        m_PopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Builds and shows the full-screen route menu with reroute, route info, dismiss, cancel route
     * and start/stop simulation. Like the simulation menu, every option closes the popup and
     * returns false when no route is active.
     */
    private void popupInitRouteMode( View layout ) {
        m_PopupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);

        m_popupReroute = (LinearLayout)layout.findViewById(R.id.poplayout_reroute);
        m_popupReroute.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if( NativeNavi.nativeIsRoute() == false ) {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                if( event.getAction() == MotionEvent.ACTION_DOWN ) {
                    m_popupReroute.setBackgroundResource(R.drawable.popup_round_down);
                }
                else if( event.getAction() == MotionEvent.ACTION_UP ) {
                    m_popupReroute.setBackgroundResource(R.drawable.popup_round);
                    ((AMapMainActivity)getActivity()).ManualReRoute();
                    FatosToast.ShowFatosYellow(getResources().getString(R.string.string_reroute_status));
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                return true;
            }
        });

        m_popupRouteInfo = (LinearLayout)layout.findViewById(R.id.poplayout_routeinfo);
        m_popupRouteInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if( NativeNavi.nativeIsRoute() == false ) {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                if( event.getAction() == MotionEvent.ACTION_DOWN ) {
                    m_popupRouteInfo.setBackgroundResource(R.drawable.popup_round_down);
                }
                else if( event.getAction() == MotionEvent.ACTION_UP ) {
                    // The route info option only restores its background and closes the popup.
                    m_popupRouteInfo.setBackgroundResource(R.drawable.popup_round);
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                    }
                }
                return true;
            }
        });

        m_popDismiss = (LinearLayout)layout.findViewById(R.id.poplayout_dismiss);
        m_popDismiss.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if( NativeNavi.nativeIsRoute() == false ) {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                if( event.getAction() == MotionEvent.ACTION_DOWN ) {
                    m_popDismiss.setBackgroundResource(R.drawable.popup_round_down);
                }
                else if( event.getAction() == MotionEvent.ACTION_UP ) {
                    m_popDismiss.setBackgroundResource(R.drawable.popup_round);
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                    }
                }
                return true;
            }
        });

        m_popupRouteCancel = (LinearLayout)layout.findViewById(R.id.poplayout_routecancel);
        m_popupRouteCancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (NativeNavi.nativeIsRoute() == false) {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                // The confirmation dialog opens on ACTION_DOWN; ACTION_UP only restores the
                // background. The route is cancelled only when the user confirms.
                if( event.getAction() == MotionEvent.ACTION_DOWN ) {
                    m_popupRouteCancel.setBackgroundResource(R.drawable.popup_round_down);

                    SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                    pDialog.setTitleText(getResources().getString(R.string.string_routeguidance));
                    pDialog.setContentText(getResources().getString(R.string.string_routeguidance_exit));
                    pDialog.setCancelText(getResources().getString(R.string.string_no));
                    pDialog.setConfirmText(getResources().getString(R.string.string_yes));
                    pDialog.showCancelButton(true);
                    pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    });
                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // On confirmation the native route is cancelled, simulation is
                            // switched off, the map is recentred when a route still exists, and
                            // the direction line is cleared.
                            NativeNavi.nativeCancelRoute();
                            m_gApp.setSimulateMode(false);

                            updateLayoutRouteStatus();
                            m_DirectionTxt.setText("");
                            // Tears the panels down according to what is visible. If only the main
                            // panel is shown, it slides out. If both are shown, the next-turn
                            // panel slides out first and then chains the main panel's exit. If
                            // neither is shown, the host refreshes its fragment directly.
                            if (m_layoutAndo != null) {
                                if (m_layoutAndo.isShown() && !(m_layoutNextTbt.isShown())) {
                                    animateMainTbtLayoutDisable(m_layoutAndo);
                                } else if (m_layoutAndo.isShown() && m_layoutNextTbt.isShown()) {
                                    animateSubupdownOut(m_layoutNextTbt, true);
                                } else {
                                    ((AMapMainActivity) getActivity()).UpdateAMapFragment();
                                    m_bMainTbtLayoutFinishedAnimation = false;
                                }
                            }

                            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_routecancel_status));

                            // Stops the direction/turn alternation so no stale name comes back
                            // after the cancel.
                            m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
                            m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);

                            m_bMainTbtLayoutFinishedAnimation = false;

                            m_gApp.ArriveGoal(getActivity());
                            // Puts the vehicle back at the horizontal centre, recentres the map
                            // and zeroes the stored speed after the application's arrival
                            // handling.
                            m_gApp.m_fScreenX = 0.5f;
                            ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
                            m_gApp.m_nCurrentSpeed = 0;

                            sweetAlertDialog.dismiss();
                            if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                                m_PopupWindow.dismiss();
                            }
                        }
                    });
                    pDialog.show();
                }
                else if( event.getAction() == MotionEvent.ACTION_UP ) {
                    m_popupRouteCancel.setBackgroundResource(R.drawable.popup_round);
                }
                return true;
            }
        });

        m_popRouteSimul = (LinearLayout)layout.findViewById(R.id.poplayout_routesimul);
        m_popRouteSimul.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if( NativeNavi.nativeIsRoute() == false ) {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                if( event.getAction() == MotionEvent.ACTION_DOWN ) {
                    m_popRouteSimul.setBackgroundResource(R.drawable.popup_round_down);
                }
                else if( event.getAction() == MotionEvent.ACTION_UP ) {
                    m_popRouteSimul.setBackgroundResource(R.drawable.popup_round);
                    // Starts or stops simulation while a route exists. Stopping restores real
                    // guidance; starting always begins at speed 120. Both paths recentre the map.
                    if( NativeNavi.nativeIsRoute() ) {
                        int nSimulSpeed = 120;
                        if (m_gApp.IsSimulateMode()) {
                            m_gApp.setSimulateMode(false);
                            NativeNavi.nativeStopSimulation();
                            NativeNavi.nativeStartRouteGuidance();
                            ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
                        }
                        else {
                            m_gApp.setSimulateMode(true);
                            NativeNavi.nativeSetSimulationSpeed( nSimulSpeed );
                            NativeNavi.nativeStartSimulation();
                            ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
                        }
                    }

                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                    }
                }
                return true;
            }
        });

        m_PopupWindow.setTouchable(true);
        m_PopupWindow.setFocusable(true);
        m_PopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), ""));
        m_PopupWindow.setOutsideTouchable(true);
        m_PopupWindow.setAnimationStyle(R.anim.popup_in);
        m_PopupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
        m_PopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Highlights the speed option matching nSpeed and resets the other two. Speeds other than 70,
     * 120 and 200 leave all three backgrounds unchanged. It needs the three speed views bound,
     * which popupInitSimulMode does first.
     */
    private void updateSimulSpeedButton( int nSpeed ) {
        switch( nSpeed ) {
            case 70:
                m_popupSimulSpeed70.setBackgroundResource(R.drawable.popup_round_down);
                m_popupSimulSpeed120.setBackgroundResource(R.drawable.popup_round);
                m_popupSimulSpeed200.setBackgroundResource(R.drawable.popup_round);
                break;

            case 120:
                m_popupSimulSpeed70.setBackgroundResource(R.drawable.popup_round);
                m_popupSimulSpeed120.setBackgroundResource(R.drawable.popup_round_down);
                m_popupSimulSpeed200.setBackgroundResource(R.drawable.popup_round);
                break;

            case 200:
                m_popupSimulSpeed70.setBackgroundResource(R.drawable.popup_round);
                m_popupSimulSpeed120.setBackgroundResource(R.drawable.popup_round);
                m_popupSimulSpeed200.setBackgroundResource(R.drawable.popup_round_down);
                break;
        }
    }

    /**
     * Recentres the map only when a route is active; without a route nothing happens.
     */
    private void updateLayoutRouteStatus() {
        if( NativeNavi.nativeIsRoute() == false ) {

        }
        else {
            ((AMapMainActivity)(getActivity())).mapMoveCurrnetPostion();
        }
    }

    /**
     * Toggles the zoom controls: it hides them when they are visible and shows them otherwise. It
     * does not repost itself, so each scheduling produces one toggle, and it clears anything else
     * still pending on that handler.
     */
    private final Runnable mZoomInOutView = new Runnable() {
        @Override
        public void run() {
            if( m_layoutZoomInOut.getVisibility() == View.VISIBLE ) {
                Animation_ZoomInOut(false);
            }
            else {
                Animation_ZoomInOut(true);
            }

            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        }
    };

    // alternates the direction text between the direction name and the turn name every 5 seconds
    private final Runnable mUpdateDirNTurnName = new Runnable() {
        @Override
        public void run() {
            m_bToggleDirNTurn = !m_bToggleDirNTurn;
            if( m_bToggleDirNTurn ) {
                if( m_strDirName != null ) {
                    // Direction text shorter than 15 characters gets the normal size; longer text
                    // gets the long-text size so that it fits the line.
                    if( m_strDirName.length() < 15 ) {
                        m_DirectionTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.drive_newandolayout_tbtlist_dir_textsize));
                    } else {
                        m_DirectionTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.drive_newandolayout_tbtlist_dir_longtextsize));
                    }
                    m_DirectionTxt.setText(m_strDirName);
                }
            }
            else {
                if( m_strTurnName != null ) {
                    if( m_strTurnName.length() < 15 ){
                        m_DirectionTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.drive_newandolayout_tbtlist_dir_textsize));
                    } else {
                        m_DirectionTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.drive_newandolayout_tbtlist_dir_longtextsize));
                    }
                    m_DirectionTxt.setText(m_strTurnName);
                }
            }

            // Reschedules itself 5 s ahead after clearing the handler, so one alternation stays
            // pending until a caller removes it.
            m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
            m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
            m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 5000);
        }
    };

    /**
     * Alternates m_bViewAddress on each run during a route. Without a route it pins the flag to
     * true.
     */
    private final Runnable updateBottomToggleInfo = new Runnable() {
        @Override
        public void run() {
            if( NativeNavi.nativeIsRoute() ) {
                m_bViewAddress = !(m_bViewAddress);
                if( m_bViewAddress ) {

                }
                else {

                }
            }
            else {
                m_bViewAddress = true;
            }
        }
    };

    /**
     * Always reports success; its result is stored in m_bBoomInit.
     */
    private boolean initInfoBoomSubMenu() {

        return true;
    }

    private void updateDistManual(int distance, int time) {

    }

    /**
     * Redraws remaining time and distance with the same formatting as updateTimeNDist, but without
     * touching the cached values.
     */
    private void updateTimeNDistManual(int nTotalDist, int nSecTime) {
        m_ReminTime.setText(updateTotalRemainTime(nSecTime));
        m_ReminDist.setText(updateTotalRemainDist(nTotalDist));
    }

    /**
     * Slides the zoom controls in from the right or out to the right. Showing makes them visible
     * when the animation starts; hiding keeps them visible until the animation ends, so the exit
     * can be seen.
     */
    private void Animation_ZoomInOut( boolean bShow ) {
        Animation bAnimation;
        if( bShow ) {
            bAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.right_in);
            bAnimation.setAnimationListener( new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    m_layoutZoomInOut.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) { }
                @Override
                public void onAnimationRepeat(Animation animation) { }
            });
        }
        else {
            bAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.right_out);
            bAnimation.setAnimationListener( new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) { }

                @Override
                public void onAnimationEnd(Animation animation) {
                    m_layoutZoomInOut.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) { }
            });
        }
        // Any running animation is cleared before the new one starts, so a quick show after a hide
        // does not leave the end listener of the old one to run.
        bAnimation.reset();
        m_layoutZoomInOut.clearAnimation();
        m_layoutZoomInOut.startAnimation( bAnimation );
    }

    private void Animation_BoomBtn( boolean bShow ) {
    }

    /**
     * Same pattern as Animation_ZoomInOut for the direction line: a top_in animation makes it
     * visible at its start, and a top_out animation hides it at its end.
     */
    private void Animation_DirectName( boolean bShow ) {
        Animation bAnimation;
        if( bShow ) {
            bAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_in);
            bAnimation.setAnimationListener( new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    m_DirectionTxt.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) { }

                @Override
                public void onAnimationRepeat(Animation animation) { }
            });
        }
        else {
            bAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_out);
            bAnimation.setAnimationListener( new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) { }

                @Override
                public void onAnimationEnd(Animation animation) {
                    m_DirectionTxt.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) { }
            });
        }
        bAnimation.reset();
        m_DirectionTxt.clearAnimation();
        m_DirectionTxt.startAnimation( bAnimation );
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recentres on the vehicle when the fragment resumes with an active route.
        updateLayoutRouteStatus();
    }

    @Override
    public void updateUIStatus() {
        // Returns early when called before onCreateView has bound the map mode button.
        if( m_MapModeBtn == null )
            return;

        if( m_gApp.m_nCurMapMode == 0 ) {

        }
        else {
            m_MapModeBtn.setImageResource(-1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops both timers, clears the notification and joins the address worker when the
        // fragment is destroyed.
        CloseNavi();
    }


    public boolean isShowBoomMenu() {
        return false;
    }

    @Override
    public void doBack() {

    }

    @Override
    public void closeEvPopup() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onProgressChange(int current, int max) {

    }

    /**
     * Makes the panel visible at once and plays a 1 s top_in animation. At its end it optionally
     * slides in the next-turn panel and sets m_bMainTbtLayoutFinishedAnimation, which allows later
     * reveals of that panel.
     */
    private void animateMainTbtLayoutEnable(View view, final boolean bViewNextTbtLayout) {
        view.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(view.getContext(),R.anim.top_in);
        anim.setDuration(1000);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                if( bViewNextTbtLayout ) {
                    animateSubupdownIn(m_layoutNextTbt);
                    m_layoutNextTbt.setVisibility(View.VISIBLE);
                }

                m_bMainTbtLayoutFinishedAnimation = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
        view.setAnimation(anim);
        view.animate();
        anim.start();
    }

    /**
     * Hides the panel immediately and plays a 1 s top_out animation. When it ends, the host
     * refreshes its fragment and the finished flag is cleared.
     */
    private void animateMainTbtLayoutDisable(View v) {
        v.setVisibility(View.INVISIBLE);
        Animation anim = AnimationUtils.loadAnimation(v.getContext(),R.anim.top_out);
        anim.setDuration(1000);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                ((AMapMainActivity)getActivity()).UpdateAMapFragment();
                m_bMainTbtLayoutFinishedAnimation = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
        v.setAnimation(anim);
        v.animate();
        anim.start();
    }

    /**
     * Makes the view visible and plays the 1 s slide-in, with no end callback.
     */
    private void animateSubupdownIn(View v) {
        v.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(v.getContext(),R.anim.sub_updown_in);
        anim.setDuration(1000);
        v.setAnimation(anim);
        v.animate();
        anim.start();
    }

    /**
     * Hides the view and plays the 1 s slide-out. When bRouteCancel is true, the main panel's exit
     * starts at the end of this animation, so the two panels leave one after the other.
     */
    private void animateSubupdownOut(View view, final boolean bRouteCancel) {
        view.setVisibility(View.INVISIBLE);
        Animation anim = AnimationUtils.loadAnimation(view.getContext(),R.anim.sub_updown_out);
        anim.setDuration(1000);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                if( bRouteCancel ) {
                    animateMainTbtLayoutDisable(m_layoutAndo);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
        view.setAnimation(anim);
        view.animate();
        anim.start();
    }

    /**
     * Fade helpers make the view visible, or invisible, before playing a 1 s fade animation.
     */
    private void animateFadeIn( View v ) {
        v.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(v.getContext(),R.anim.fade_in);
        anim.setDuration(1000);
        v.setAnimation(anim);
        v.animate();
        anim.start();
    }

    private void animateFadeOut( View v ) {
        v.setVisibility(View.INVISIBLE);
        Animation anim = AnimationUtils.loadAnimation(v.getContext(),R.anim.fade_out);
        anim.setDuration(1000);
        v.setAnimation(anim);
        v.animate();
        anim.start();
    }

    /**
     * A 300 ms slide that flips m_bToggleDirNTurn at its start and shows the direction or turn
     * name to match, the same alternation mUpdateDirNTurnName performs.
     */
    private void animateUpDownIn( View v ) {
        v.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(v.getContext(),R.anim.up_down_in);
        anim.setDuration(300);
        anim.setAnimationListener( new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                m_bToggleDirNTurn = !m_bToggleDirNTurn;
                if( m_bToggleDirNTurn ) {
                    m_DirectionTxt.setText(m_strDirName);
                }
                else {
                    m_DirectionTxt.setText(m_strTurnName);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) { }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });

        v.setAnimation(anim);
        v.animate();
        anim.start();
    }

    /**
     * Hides the view and plays a 1 s slide-out with no end action.
     */
    private void animateUpDownOut( View v ) {
        v.setVisibility(View.INVISIBLE);
        Animation anim = AnimationUtils.loadAnimation(v.getContext(),R.anim.up_down_out);
        anim.setDuration(1000);
        anim.setAnimationListener( new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
        v.setAnimation(anim);
        v.animate();
        anim.start();
    }

    /**
     * During a route, places the vehicle at horizontal screen fraction 0.5 in portrait and 0.75 in
     * landscape; without a route the earlier fraction is kept. The vertical fraction is 0.5 in map
     * mode 1 and 0.75 otherwise, so landscape in mode 0 with a route centres at (0.75, 0.75). Map
     * move mode is then cancelled and the host reapplies the map mode.
     */
    @Override
    public void onConfigurationChanged( Configuration configuration ) {
        super.onConfigurationChanged(configuration);

        switch( configuration.orientation ) {
            case Configuration.ORIENTATION_PORTRAIT:
                if( NativeNavi.nativeIsRoute() == true ) {
                    m_gApp.m_fScreenX = 0.5f;
                }
                break;

            case Configuration.ORIENTATION_LANDSCAPE:
                if( NativeNavi.nativeIsRoute() == true ) {
                    m_gApp.m_fScreenX = 0.75f;
                }
                break;
        }

        if( m_gApp.m_nCurMapMode == 1 ){
            NativeNavi.nativeSetMapCenter(m_gApp.m_MapHandle, m_gApp.m_fScreenX, 0.5f);
        }
        else {
            NativeNavi.nativeSetMapCenter(m_gApp.m_MapHandle, m_gApp.m_fScreenX, 0.75f);
        }

        m_bMapMoveMode = false;
        ((AMapMainActivity)getActivity()).setMainMapMode();
    }

    /**
     * Enabling animates the main panel in only when it is not already shown. Disabling runs the
     * next-turn panel's exit with the route-cancel chain, so the main panel leaves once that
     * animation ends.
     */
    @Override
    public void enableTBT(boolean bEnable, boolean bViewNextTbtLayout) {
        if( bEnable ) {
            if( !(m_layoutAndo.isShown()) ) {
                animateMainTbtLayoutEnable(m_layoutAndo, bViewNextTbtLayout);
            }
        }
        else {
            if( m_layoutAndo.isShown() ) {
                animateSubupdownOut(m_layoutNextTbt, true);
            }
        }
    }

    /**
     * The flag is recorded before the null check, so updateCurTbt honours it even when the button
     * is missing or disabled. Entering move mode shows the recentre button and, once the main
     * panel has finished appearing, slides the next-turn panel away.
     */
    @Override
    public void enableMapMoveMode(boolean bMapMove) {
        m_bMapMoveMode = bMapMove;

        if(m_CurPos == null || !m_CurPos.isEnabled())
            return;

        if( bMapMove ) {
            m_CurPos.setVisibility(View.VISIBLE);

            if( m_layoutAndo.isShown() ) {
                if( m_bMainTbtLayoutFinishedAnimation ) {
                    if( m_layoutNextTbt.getVisibility() == View.VISIBLE ) {
                        animateSubupdownOut(m_layoutNextTbt, false);
                        m_layoutNextTbt.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
        else {
            m_CurPos.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Forwards the direction and turn text only when the link and its voice node and waypoint are
     * present; the link length is not used here.
     */
    @Override
    public void updateStringLink(SERVICE_LINK sLink, int nServiceLinkLen, String strDirName, String strTurnName) {
        if( sLink == null || sLink.voiceNode == null || sLink.wpGP == null  || sLink.voiceNode == null ) {
            return;
        }

        updateCurTbtCrossName(strDirName, strTurnName);
    }

    /**
     * Refreshes the list only when the link index changes. bReset forces a refresh even for the
     * same index: reporting 5 twice does nothing the second time unless reset. A short-lived
     * thread only posts an empty message; the rebuild itself runs in handler on its looper.
     */
    @Override
    public void updateServiceLinkIdx(int nCurrentLinkIdx, boolean bReset) {
        if( bReset ) {
            m_nCurIdx = -1;
        }
        final int nLinkIdx = nCurrentLinkIdx;
        if( m_nCurIdx != nLinkIdx ) {
            m_nCurIdx = nLinkIdx;
            Thread thread = new Thread() {
                @Override
                public void run() {
                    Message msg = handler.obtainMessage();
                    handler.sendMessage( msg );
                }
            };
            thread.start();
        }
    }

    @Override
    public void updateCompass(int nAngle) {
        // Returns early until the application object has been cached in onCreate.
        if( m_gApp == null )
            return;

        // In map mode 1 the compass image is fixed at 0 degrees; other modes follow nAngle.
        if( m_gApp.m_nCurMapMode == 1) {
            m_MapModeBtn.setBackgroundResource( AMapResouceManager.getCompassImageRes(0) );
        }
        else {
            m_MapModeBtn.setBackgroundResource( AMapResouceManager.getCompassImageRes(nAngle) );
        }
    }

    @Override
    public void updateNextTbt(int nTbtType, int nNextDist, int nCurTurnDist, int nAngleIndex) {

    }

    /**
     * Sets the turn icon, then, unless map move mode is on, shows or hides the next-turn panel
     * based on distance. It then formats the distance into the turn distance text.
     */
    @Override
    public void updateCurTbt(int nTbtType, int nDist, int nAngle ) {
        m_FirstTbtImg.setImageResource( AMapResouceManager.getCurTbtImageRes(nTbtType,nAngle) );

        if( !m_bMapMoveMode ) {
            // Turn type 50 always hides the next-turn panel, whatever the distance.
            if( nTbtType == 50 ) {
                if( m_layoutNextTbt.getVisibility() == View.VISIBLE ) {
                    animateSubupdownOut(m_layoutNextTbt, false);
                    m_layoutNextTbt.setVisibility(View.INVISIBLE);
                }
            }
            else {
                // The panel slides in below 2100 m, but only after the main panel has finished
                // appearing, and slides out above 2100 m. At exactly 2100 m neither test passes,
                // so the panel keeps its state.
                if( ((m_layoutNextTbt.getVisibility() == View.INVISIBLE)) && nDist < 2100 ) {
                    if( m_layoutAndo.isShown() ) {
                        if( m_bMainTbtLayoutFinishedAnimation ) {
                            animateSubupdownIn(m_layoutNextTbt);
                            m_layoutNextTbt.setVisibility(View.VISIBLE);
                        }
                    }
                }
                if( ((m_layoutNextTbt.getVisibility() == View.VISIBLE)) && nDist > 2100 ) {
                    animateSubupdownOut(m_layoutNextTbt, false);
                    m_layoutNextTbt.setVisibility(View.INVISIBLE);
                }
            }
        }

        // Same formatting as updateTotalRemainDist: 23450 gives "23 km", 3450 gives "3.5 km" or
        // "3.4 km" depending on float rounding, 458 gives "450 m" and negative values give "0 m".
        if( nDist >= 1000 ) {
            float fDist = ((float)nDist/(float)1000);
            if( fDist >= 100.0f ) {
                int dist = (int)fDist;
                m_FirstTbtDist.setText(String.format("%d km", dist));
            }
            else if( fDist >= 10.0f ) {
                int dist = (int)fDist;
                m_FirstTbtDist.setText(String.format("%d km", dist));
            }
            else {
                m_FirstTbtDist.setText(String.format("%.1f km", fDist));
            }
        }
        else {
            if( nDist <= 0 ) {
                nDist = 0;
            }

            if( nDist >= 10 ) {
                nDist = nDist-(nDist%10);
                m_FirstTbtDist.setText(String.format("%d m", nDist));
            }
            else {
                m_FirstTbtDist.setText(String.format("%d m", nDist));
            }
        }
    }

    /**
     * The flag picks which name mUpdateDirNTurnName shows next. The two names are written by
     * updateCurTbtCrossName and read by the timed runnable, which is why they are volatile.
     */
    private boolean m_bToggleDirNTurn = false;
    private volatile String m_strDirName;
    private volatile String m_strTurnName;

    /**
     * Splits the guidance text at the separator of the active language and stores the two parts
     * for the 5 s alternation. Text without a separator is shown whole and stops the alternation.
     */
    @Override
    public void updateCurTbtCrossName( String strDirName, String strTurnName ) {
        if( strTurnName != null ) {
            // split the guidance text into direction and turn parts at the language's separator
            int nApos = 0;
            nApos = strTurnName.indexOf("방면");
            int nLang = 1;
            if( m_gApp.getAppSettingInfo().m_nDefaultLanguage != 0 ) {
                nLang = 0;
                nApos = strTurnName.indexOf("onto");
            }

            if( nApos >= 0 ) {
                String szParsingString = "onto";
                if( nLang == 1 ) {
                    szParsingString = "방면";
                }
                // For English the turn part keeps the separator word: "Exit 3 onto Main St" gives
                // direction "Exit 3 " and turn "onto  Main St". For language 0 the separator is
                // appended to the direction part instead.
                String[] result = strTurnName.split(szParsingString, -1);
                if( nLang == 1 ) {
                    m_strDirName = result[0] + " " + szParsingString;
                    m_strTurnName = result[1];
                }
                else {
                    m_strDirName = result[0];
                    m_strTurnName = szParsingString + " " + result[1];
                }

                // When the direction line is still empty, the full text is shown at once instead
                // of waiting 5 s for the first alternation.
                if( m_DirectionTxt.getText().length() < 1 ) {
                    m_DirectionTxt.setText(strTurnName);
                }

                // Schedules the next alternation in 5 s without clearing the handler first.
                m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 5000);
            }
            else {
                m_DirectionTxt.setText(strTurnName);
                m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
                m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Last frame-rate text received; it is only stored.
     */
    private String m_strFPS = "60";

    @Override
    public void updateFPSText( String strFPS ) {
        m_strFPS = strFPS;
    }

    @Override
    public void updateCurSpeed( String speed ) {
        if( speed == null || m_CurSpeed == null ) return;

        m_CurSpeed.setText(speed);
    }

    /**
     * Ignores null, empty or one-character names, calls while the fragment is not visible, and
     * calls before m_gApp is set. Otherwise it strips HTML and shows the address.
     */
    @Override
    public void updateCurDongName(String dongName, String rdName) {
        if( dongName == null || dongName.isEmpty() || dongName.length() <= 1 ) return;

        if (!isVisible()) {
            return;
        }

        if( m_gApp == null )
            return;

        dongName = m_gApp.RemoveHTMLTag(dongName);
        m_AddressTxt.setText(dongName);
        // Also pushes the address, followed by a fixed suffix, into the ongoing notification text.
        m_gApp.getNotiHandler().FatosNotiTextUpdate(dongName + " 주행 중");
    }

    public String getCurDongName() {
        return m_AddressTxt.getText().toString();
    }

    /**
     * Last totals from updateTimeNDist, kept so that the time-mode toggle on the main panel can
     * redraw without a new guidance update.
     */
    private int m_nSecTimeTemp = 0;
    private int m_nTotalDistTemp = 0;

    @Override
    public void updateTimeNDist(int nTotalDist, int nTotalSec) {
        m_nSecTimeTemp = nTotalSec;
        m_nTotalDistTemp = nTotalDist;

        m_ReminTime.setText(updateTotalRemainTime(nTotalSec));
        m_ReminDist.setText(updateTotalRemainDist(nTotalDist));
    }

    /**
     * Coordinates of the destination the progress total belongs to. The -180 start value makes the
     * first updateDistProgress call count as a new destination.
     */
    private double m_fCurDestLatY = -180;
    private double m_fCurDestLonX = -180;

    /**
     * Computes travelled percentage against the largest total seen for the current destination. A
     * new destination resets the total to maxDist; for the same destination the total only grows,
     * so a reroute that shortens the route does not push progress backwards.
     */
    @Override
    public void updateDistProgress(int nRemainDist, int nTotalDist ){
        int nRouteDist = nRemainDist;
        int maxDist = nTotalDist;

        // a new destination resets the total route distance
        if( (m_fCurDestLatY != AMapPositionManager.getDestLatY()) || (m_fCurDestLonX != AMapPositionManager.getDestLongX()) ){
            m_gApp.m_nTotalRouteDist = maxDist;
            m_fCurDestLatY = AMapPositionManager.getDestLatY();
            m_fCurDestLonX = AMapPositionManager.getDestLongX();
        }
        else {
            if( m_gApp.m_nTotalRouteDist < maxDist ) {
                m_gApp.m_nTotalRouteDist = maxDist;
            }
        }

        int nProgress = 0;
        // Integer arithmetic, for example remaining 2500 m of a 10000 m total gives 100 -
        // 250000/10000 = 75 percent.
        nProgress = 100 - ((nRouteDist*100)/m_gApp.m_nTotalRouteDist);
        m_RouteProgressBar.setProgress(nProgress);

        m_RouteProgressBar.setProgressTextSize(0);
    }

    /**
     * Formats remaining distance: from 1000 m as whole kilometres (10 km and above, truncated) or
     * one decimal below 10 km; under 1000 m as metres cut down to a multiple of 10, with negatives
     * shown as 0.
     */
    @Override
    public String updateTotalRemainDist (int distance) {
        String szDist = "";

        if( distance >= 1000 ) {
            float fDist = ((float)distance/(float)1000);
            if( fDist >= 100.0f ) {
                int dist = (int)fDist;
                szDist = String.format( "%d km", dist );
            }
            else if( fDist >= 10.0f ) {
                int dist = (int)fDist;
                szDist = String.format("%d km", dist);
            }
            else {
                szDist = String.format( "%.1f km", fDist );
            }
        }
        else {
            if( distance <= 0 ) {
                distance = 0;
            }

            if( distance >= 10 ) {
                distance = distance-(distance%10);
                szDist = String.format( "%d m", distance );
            }
            else {
                szDist = String.format( "%d m", distance );
            }
        }
        return szDist;
    }

    /**
     * Formats remaining time. Anything under 60 s is raised to 60, so at least one minute is
     * shown. In arrival mode it is the current clock plus sec, as "hh:mm" with a lower-case am/pm
     * in US English: 14:05 plus 1800 s gives "02:35 pm".
     */
    @Override
    public String updateTotalRemainTime( int sec ) {
        String szTime = "";
        Calendar c = Calendar.getInstance();
        Calendar cArrive = (Calendar) c.clone();

        if( sec < 60 ) {
            sec = 60;
        }

        if( ANaviApplication.getAppSettingInfo().m_bArriveTime ) {
            cArrive.add(Calendar.SECOND, sec);
            SimpleDateFormat sdf;
            sdf = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));

            szTime = sdf.format(cArrive.getTime());
            szTime = szTime.replace("AM", "am");
            szTime = szTime.replace("PM", "pm");
        }
        else {
            // Duration mode: 125 s gives "02min", 3600 s gives "01hour", and 5430 s (90 minutes)
            // gives "01h 30m".
            int min = sec / 60;
            if( 60 > min ) {
                szTime = String.format( "%02dmin", min );
            }
            else {
                int hour = min / 60;
                min = min % 60;
                if (min == 0){
                    szTime = String.format( "%02dhour", hour );
                }
                else {
                    szTime = String.format( "%02dh %02dm", hour, min);
                }
            }
        }
        return szTime;
    }

    /**
     * Worker loop for address lookups. It waits up to 1 s for a queue message; on a timeout it
     * asks the UI thread whether the position has moved, an "xy" message triggers the lookup, and
     * a "dong" message hands the result to the UI thread. All hand-offs go through mUpdateList.
     */
    class LocationNameUpdateThread extends Thread {
        /**
         * Coordinates of the last lookup, written only by the worker when it parses an "xy"
         * message. A 0 value means no lookup has been made yet.
         */
        private double fLatY = 0;
        private double longitude = 0;
        private boolean mIsRun = false;
        private ThreadSafeList<String> mUpdateList = new ThreadSafeList<String>(-1);

        public boolean isRunning() {
            return mIsRun;
        }


        /**
         * Closing the queue makes isExit true, which ends run after its current iteration.
         */
        public void closeThread() {
            mUpdateList.close();
        }

        // great-circle distance in meters
        public double calDistance( double lat1, double lon1, double lat2, double lon2 ) {
            double theta = lon1 - lon2;
            double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
            dist = Math.acos(dist);
            dist = rad2deg(dist);
            // The angle in degrees times 60 gives nautical miles, times 1.1515 statute miles, then
            // kilometres and metres. A 0.01 degree latitude difference gives about 1112 m.
            dist = dist * 60 * 1.1515;
            dist = dist * 1.609344 * 1000;
            return dist;
        }


        private double deg2rad(double deg) { return (deg * Math.PI / 180.0); }
        private double rad2deg(double rad) { return (rad * 180.0 / Math.PI); }

        /**
         * Posts a check to the UI thread that reads the current position and queues an "xy"
         * message, either for the first lookup or once the vehicle is more than 1000 m from the
         * last looked-up point.
         */
        private void calcDistUpdate() {
            class ParamRunable implements Runnable {
                public double latitude = 0;
                public double longitude = 0;

                @Override
                public void run() {
                    // With no earlier lookup, either coordinate being 0, the current position is
                    // queued at once.
                    if(latitude == 0 || longitude == 0) {
                        latitude = AMapPositionManager.getCurrentLatY();
                        longitude = AMapPositionManager.getCurrentLonX();
                        String strXY = "xy,"+latitude+","+longitude;
                        mUpdateList.push_back(strXY, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                    }
                    else {
                        // request a new address only after moving more than 1 km
                        double dist = calDistance(latitude, longitude, AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX());
                        if( dist > 1000 ) {
                            latitude = AMapPositionManager.getCurrentLatY();
                            longitude = AMapPositionManager.getCurrentLonX();
                            String strXY = "xy,"+latitude+","+longitude;
                            mUpdateList.push_back(strXY, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                        }
                    }
                }
            }

            ParamRunable para = new ParamRunable();
            para.latitude = fLatY;
            // The runnable receives the worker's last parsed coordinates; its own copies are not
            // written back, so the worker fields change only when the "xy" message is processed.
            para.longitude = longitude;
            getActivity().runOnUiThread(para);

        }

        /**
         * Hands an address to the UI thread, which calls updateCurDongName only when the address
         * is non-empty and differs from the text already shown.
         */
        private void updateDongName( String szDongName ) {
            class ParamRunable implements Runnable {
                public String mStrDongName = null;
                @Override
                public void run() {
                    String szCurAddr = m_AddressTxt.getText().toString();
                    if( mStrDongName != null && szCurAddr != null )
                        if( !mStrDongName.isEmpty() && !mStrDongName.equals("") ) {
                            if( !szCurAddr.equals(mStrDongName) ) {
                                updateCurDongName( mStrDongName, "" );
                            }
                        }
                }
            }

            ParamRunable para = new ParamRunable();
            para.mStrDongName = szDongName;
            getActivity().runOnUiThread(para);
        }

        @Override
        public void run() {
            mIsRun = true;
            while( true ) {
                try {
                    // A null result means 1 s passed without a message, which triggers the
                    // movement check.
                    String strMsg = mUpdateList.pop_front_timeout( 1000, TimeUnit.MILLISECONDS );
                    if( strMsg == null ) {
                        calcDistUpdate();
                    }
                    else {
                        // Messages are comma-separated, either "xy,lat,lon" or "dong,address".
                        String[] strArray = strMsg.split(",");
                        if( strArray[0].equals("xy") ) {
                            fLatY = Double.parseDouble(strArray[1]);
                            longitude = Double.parseDouble(strArray[2]);

                            // The address lookup runs on this worker thread, so a slow lookup
                            // delays only this loop. An empty or null address queues nothing.
                            String addr = AMapGoogleSearchUtil.getAddress(fLatY,longitude);
                            if( addr == null || addr.isEmpty() || addr.length() == 0 ) {

                            }
                            else {
                                String strMsgUpdate = "dong,"+addr;
                                mUpdateList.push_back(strMsgUpdate, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                            }
                        }
                        else if( strArray[0].equals("dong") ) {
                            // Everything after the first comma is kept, so an address that
                            // contains commas reaches the UI whole instead of being cut by the
                            // split above.
                            updateDongName(strMsg.substring(strMsg.indexOf(',') + 1));
                        }
                    }
                } catch ( InterruptedException e ) {

                }

                // The exit check runs after every message or timeout, including after an
                // interrupt, which is otherwise ignored.
                if( mUpdateList.isExit() )
                    break;
            }

            mIsRun = false;
        }
    }

    /**
     * Only creates the search helper; the thread itself is started by the caller in onCreateView.
     */
    public synchronized void startLocationNameUpdateThread() {
        if( m_SearchUtil == null ) {
            m_SearchUtil = new AMapGoogleSearchUtil(getContext());
        }
    }

    /**
     * Closes the worker's queue only while its run loop is active.
     */
    public synchronized void endLocationNameUpdateThread() {
        if( mLocationNameUpdateThread.isRunning() ) {
            mLocationNameUpdateThread.closeThread();
        }
    }

    /**
     * Signals the worker to stop and then retries join until it returns without an exception, so
     * this call blocks until the thread has ended. The reference is then cleared.
     */
    private void stopLocationNameUpdateThread() {
        endLocationNameUpdateThread();
        boolean bExit = true;
        while( bExit ) {
            try {
                mLocationNameUpdateThread.join();
                bExit = false;
            }
            catch( Exception e ) {

            }
        }
        synchronized( LocationNameUpdateThread.class ) {
            if( mLocationNameUpdateThread != null ) {
                mLocationNameUpdateThread = null;
            }
        }
    }

    /**
     * Teardown used by onDestroy: cancels the notification, drops every pending zoom and name
     * callback, and stops the address worker.
     */
    private void CloseNavi() {
        m_gApp.getNotiHandler().FatosNotiCancel();
        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);

        stopLocationNameUpdateThread();
    }
}
