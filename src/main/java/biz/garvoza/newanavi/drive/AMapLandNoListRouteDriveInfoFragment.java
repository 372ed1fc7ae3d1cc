/*
 * Runs the landscape driving screen that has no turn list. The main activity registers this
 * fragment as its listener and pushes navigation state through the update and enable callbacks,
 * which format distances and times and write them into the turn panels, the remaining-time and
 * remaining-distance labels, the route progress bar, the speed and the address text. Two
 * main-looper handlers run timers: one slides the zoom controls away 5 s after the last touch, the
 * other switches the direction label between two halves of the cross name every 5 s. A background
 * thread keeps the address text current by looking up an address whenever the position has moved
 * more than 1000 m. onCreateView must run before the callbacks, because most of them use the view
 * fields with no null check, and onDestroy cancels both timers and joins the thread.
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
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * The host must be an AMapMainActivity, because every lifecycle hook and several click handlers
 * cast getActivity() to it, so any other host throws ClassCastException. Only updateCurSpeed,
 * updateUIStatus and enableMapMoveMode check their views for null. The other callbacks dereference
 * the view fields directly, so they need onCreateView to have run first.
 */
public class AMapLandNoListRouteDriveInfoFragment extends AMapRGFragment implements AMapMainActivity.OnMainActivityListener, OnProgressBarListener {

    public static final String FRAGMENT_TAG = "biz.velmeno.AMapLandRouteDriveInfoFragment";

    private ImageButton m_ZoomIn;
    private ImageButton m_ZoomOut;
    private ImageButton m_CurPos;
    private ImageButton m_MapModeBtn;
    private NumberProgressBar m_RouteProgressBar;

    private ImageButton m_BottomMainMenu;
    private ImageButton m_SearchBtn;

    private ImageView m_FirstTbtImg;
    private TextView m_FirstTbtDist;
    private LinearLayout m_layoutAndo;
    private LinearLayout m_layoutNextTbt;
    private LinearLayout m_layoutZoomInOut;
    private LinearLayout m_bottomlayout;
    private RelativeLayout m_layoutFirstTbt;

    private ImageView m_SecondTbtImg;
    private TextView m_SecondTbtDist;

    private TextView m_CurSpeed;
    private TextView m_AddressTxt;
    private TextView m_ReminTime;
    private TextView m_ReminDist;
    private TextView m_DirectionTxt;
    private ImageView m_TimeGubunImg;
    private ImageView m_DistGubunImg;

    private TextView m_OpenStreetPart1;
    private TextView m_OpenStreetLinkTxt;
    private TextView m_OpenStreetPart3;

    /**
     * A new popup is built on every click of the bottom menu button, and this field holds the
     * latest one. The row listeners read this field when they dismiss, so they act on whichever
     * popup was built last.
     */
    private PopupWindow m_PopupWindow = null;
    private LinearLayout m_popupReroute;
    private LinearLayout m_popupRouteInfo;
    private LinearLayout m_popupRouteCancel;
    private LinearLayout m_popRouteSimul;
    private TextView m_Poptxt_simul;


    private boolean m_bBoomInit = false;
    /**
     * Set by the first global layout pass so that the one-time menu setup in that listener runs
     * once, even though the listener stays registered and fires on every later layout.
     */
    private boolean m_InitMenu = false;

    private ANaviApplication m_gApp = null;

    /**
     * Created and started in onCreateView only while this is null. stopLocationNameUpdateThread
     * sets it back to null after the thread has been joined.
     */
    private LocationNameUpdateThread mLocationNameUpdateThread = null;
    private AMapGoogleSearchUtil m_SearchUtil = null;

    private static final long UPDATE_ADDRESS_PERIOD = 10000;
    private static final long UPDATE_TIME_DIST_PERIOD = 5000;

    /**
     * Flipped by updateBottomToggleInfo on each run while a route exists, and forced back to true
     * when there is no route.
     */
    private boolean m_bViewAddress = true;

    /**
     * Posts mZoomInOutView 5 s after the last touch so that the zoom controls slide away. Every
     * reschedule calls removeCallbacksAndMessages(null) first, which wipes everything on this
     * handler, so at most one hide is pending at a time.
     */
    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs the direction-label cycle. mUpdateDirNTurnName re-posts itself every 5 s until it is
     * cancelled by route cancel, by a cross name without the keyword, or by CloseNavi.
     */
    private Handler m_UpdateCrossNameHandler = new Handler(Looper.getMainLooper());

    /**
     * Set to true when the main panel slide-in ends, and set back to false when that panel is
     * disabled or the route is cancelled. updateCurTbt slides the next-turn panel in only while
     * this is true, so the two panels never animate in at the same time.
     */
    private boolean m_bMainTbtLayoutFinishedAnimation = false;

    /**
     * These hold the raw distances from the last updateNextTbt, before the current-turn distance
     * is added. Tapping the next panel can then redraw under the new setting without waiting for
     * fresh data. A value of 0 here means no data has arrived yet, and the tap then skips the
     * redraw.
     */
    private int m_nDistTemp = 0;
    private int m_nCurTurnDistTemp = 0;

    private VERTEX32 mPrevGP = new VERTEX32();

    private ArrayList<rgServiceItemDetailList> m_NextTbtList = null;

    /**
     * Shared alternation state for the direction label. mUpdateDirNTurnName and animateUpDownIn
     * both flip it and show the half it selects.
     */
    private boolean m_bToggleDirNTurn = false;
    /**
     * Written by updateCurTbtCrossName and read when the alternation runs. Either may be null
     * until the first cross name that contains the keyword arrives.
     */
    private volatile String m_strDirName;
    private volatile String m_strTurnName;

    private String[] m_STRINGS = {"Category", "\uacbd\ub85c \uc815\ubcf4", "\ubaa8\uc758 \uc2dc\uc791",
            "\uacbd\ub85c \ucde8\uc18c"};
    private String m_strFPS = "60";

    @Override
    public void updateActivityListener() {
        if (getActivity() != null) {
            ((AMapMainActivity) getActivity()).setOnMainActivityListener(this);
        }
    }

    @Override
    public void onAttach(Context activity) {
        // Registers as the listener as early as possible, so the activity can deliver callbacks
        // even before the views exist.
        super.onAttach(activity);
        ((AMapMainActivity) getActivity()).setOnMainActivityListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AMapMainActivity) getActivity()).setOnMainActivityListener(this);
        // The application object is fetched here, before onCreateView, because the touch handlers
        // and callbacks read settings and map state through m_gApp.
        m_gApp = (ANaviApplication) getContext().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.amap_landcape_nolist_route_driveinfo, container, false);
        m_layoutZoomInOut = (LinearLayout) view.findViewById(R.id.layout_zoom);
        m_bottomlayout = (LinearLayout) view.findViewById(R.id.drive_bottom_layout);
        // Starts the first auto-hide countdown and a clean 5 s cycle of the direction label. The
        // handler is cleared first so that a recreated view does not leave a second cycle running.
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
        m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 5000);

        m_layoutAndo = (LinearLayout) view.findViewById(R.id.drive_ando_layout);
        // The main turn panel starts hidden. enableTBT(true, ...) slides it in once guidance has a
        // turn to show.
        m_layoutAndo.setVisibility(View.INVISIBLE);

        m_layoutFirstTbt = (RelativeLayout) view.findViewById(R.id.layout_first_tbt);

        // Tapping the main turn panel switches the time label between a clock arrival time and a
        // remaining duration. The setting is saved and the indicator icon swapped, and then the
        // label is redrawn from the values cached by the last updateTimeNDist. Before the first
        // update that cache is 0 s, which updateTotalRemainTime raises to 60 s. Returning true
        // consumes the gesture.
        m_layoutFirstTbt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_gApp.getAppSettingInfo().m_bArriveTime = !m_gApp.getAppSettingInfo().m_bArriveTime;
                    m_gApp.saveSettingInfo(getActivity(),m_gApp.getAppSettingInfo());

                    if (m_gApp.getAppSettingInfo().m_bArriveTime) {
                        m_TimeGubunImg.setImageResource(R.drawable.page01);
                    } else {
                        m_TimeGubunImg.setImageResource(R.drawable.page02);
                    }
                    updateTimeNDistManual(m_nTotalDistTemp, m_nSecTimeTemp);
                }
                return true;
            }
        });

        m_layoutNextTbt = (LinearLayout) view.findViewById(R.id.drive_nexttbt_layout);
        m_layoutNextTbt.setVisibility(View.INVISIBLE);

        // Tapping the next-turn panel switches m_bFixRemainDist. When it is false, the distance
        // shown for the next turn includes the distance to the current turn. For example, next 300
        // m plus current 450 m is shown as 750 m. When it is true, only the 300 m is shown.
        m_layoutNextTbt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_gApp.getAppSettingInfo().m_bFixRemainDist = !m_gApp.getAppSettingInfo().m_bFixRemainDist;
                    m_gApp.saveSettingInfo(getActivity(),m_gApp.getAppSettingInfo());

                    if (m_gApp.getAppSettingInfo().m_bFixRemainDist) {
                        m_DistGubunImg.setImageResource(R.drawable.page01);
                    } else {
                        m_DistGubunImg.setImageResource(R.drawable.page02);
                    }
                    if (m_nDistTemp != 0)
                        updateDistManual(m_nDistTemp, m_nCurTurnDistTemp);
                }
                return true;
            }
        });

        m_SearchBtn = (ImageButton) view.findViewById(R.id.btn_allsearch);
        m_SearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the static tab selection before launching search with request code 1. The
                // result goes to the activity, because the activity starts it.
                ANaviApplication.m_nSelectTab = -1;
                Intent intent = new Intent(getActivity(), AMapNewQuickSearchActivity.class);
                ((AMapMainActivity) getActivity()).startActivityForResult(intent, 1);
            }
        });
        // This only swaps the pressed and normal images. It returns false so that the click
        // listener above still receives the tap.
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

        m_DirectionTxt = (TextView) view.findViewById(R.id.txt_dirinfo);

        m_ZoomIn = (ImageButton) view.findViewById(R.id.btn_zoomin);
        // The click does nothing. Zooming is driven by the touch listener below, so that holding
        // the button keeps zooming.
        m_ZoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Each zoom button owns a private repeat handler. A non-null mHandler means a repeat is
        // already running, so an extra ACTION_DOWN does not start a second loop. Release or cancel
        // stops the loop and restarts the 5 s auto-hide. Returning false lets the click listener
        // see the events too.
        m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_ZoomIn.setImageResource(R.drawable.btn_1_6_4_down);
                    if (mHandler != null) return true;
                    // The no-argument Handler binds to the looper of the calling thread. Touch
                    // events arrive on the main thread, so the repeats run there as well.
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 10);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    m_ZoomIn.setImageResource(R.drawable.btn_1_6_4);
                    if (mHandler == null) return true;
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler = null;
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                }
                return false;
            }

            // Repeats the zoom step every 10 ms while the button is held
            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    // Lowers the view level by one interval per tick while the level stays above
                    // interval plus 0.05. With an interval of 0.5, for example, 1.2 becomes 0.7
                    // and then 0.2, and the level stops there because 0.2 is not above 0.55.
                    float curViewLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
                    if (curViewLevel > NativeNavi.nativeMapLevelInterval() + 0.05f) {
                        m_gApp.setViewLevel(ANaviApplication.m_MapHandle, curViewLevel - NativeNavi.nativeMapLevelInterval());
                    }
                    mHandler.postDelayed(this, 10);
                    // The pending auto-hide is cancelled on every tick, so the controls cannot
                    // slide away while the button is held.
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                }
            };

        });

        m_ZoomOut = (ImageButton) view.findViewById(R.id.btn_zoomout);
        m_ZoomOut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_ZoomOut.setImageResource(R.drawable.btn_1_6_5_down);
                    if (mHandler != null) return true;
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 10);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    m_ZoomOut.setImageResource(R.drawable.btn_1_6_5);
                    if (mHandler == null) return true;
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler = null;
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                }
                return false;
            }

            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    float curViewLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
                    // Raises the view level by one interval per tick while it is below max plus
                    // one interval. With a max of 5 and an interval of 0.5, a level of 5.2 still
                    // steps up to 5.7, and the level then stays there.
                    if (curViewLevel < NativeNavi.nativeMapLevelMax() + NativeNavi.nativeMapLevelInterval()) {
                        m_gApp.setViewLevel(ANaviApplication.m_MapHandle, curViewLevel + NativeNavi.nativeMapLevelInterval());
                    }
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10);
                }
            };
        });

        m_CurPos = (ImageButton) view.findViewById(R.id.btn_curpos);
        // The recenter button stays hidden until enableMapMoveMode(true) shows it. After a tap
        // recenters the map the button becomes GONE, and enableMapMoveMode can show it again
        // later.
        m_CurPos.setVisibility(View.INVISIBLE);
        m_CurPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
                m_CurPos.setVisibility(View.GONE);
            }
        });

        // Any touch on the screen area of this fragment keeps the zoom controls alive. ACTION_DOWN
        // brings them back if they are hidden, and both DOWN and MOVE restart the 5 s hide.
        // Returning false lets the touch continue to views underneath, such as the map.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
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
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return false;
            }
        });

        m_MapModeBtn = (ImageButton) view.findViewById(R.id.btn_mapmode);
        m_MapModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AMapMainActivity.m_uTickAutoScale = System.currentTimeMillis();
                // Cycles the map mode 0 -> 1 -> 2 -> 0
                if (m_gApp.m_nCurMapMode == 0) {
                    m_gApp.m_nCurMapMode = 1;
                    m_MapModeBtn.setImageResource(-1);
                } else if (m_gApp.m_nCurMapMode == 2) {
                    m_gApp.m_nCurMapMode = 0;
                } else if (m_gApp.m_nCurMapMode == 1) {
                    m_gApp.m_nCurMapMode = 2;
                    m_MapModeBtn.setImageResource(-1);
                }
                ((AMapMainActivity) getActivity()).setMainMapMode();
            }
        });

        m_OpenStreetPart1 = (TextView) view.findViewById(R.id.openstreetmap_part1);
        m_OpenStreetPart3 = (TextView) view.findViewById(R.id.openstreetmap_part3);

        m_OpenStreetLinkTxt = (TextView) view.findViewById(R.id.openstreetmap_part2);
        m_OpenStreetLinkTxt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Opens the map attribution site in a viewer on the first touch down. Returning true
        // consumes the rest of the gesture, so the intent is sent once per press.
        m_OpenStreetLinkTxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (m_OpenStreetLinkTxt.getClass() == v.getClass()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://openstreetmap.org"));
                        startActivity(intent);
                    }
                }
                return true;
            }
        });

        m_AddressTxt = (TextView) view.findViewById(R.id.txt_address);
        m_ReminTime = (TextView) view.findViewById(R.id.txt_driveinfo_remaintime);
        m_ReminDist = (TextView) view.findViewById(R.id.txt_driveinfo_remaindist);

        m_BottomMainMenu = (ImageButton) view.findViewById(R.id.btn_bottom_mainmenu);

        m_BottomMainMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The route menu opens only while the native engine has a route. Its four rows all
                // check that again on every touch, because the route can end while the popup is
                // open.
                if (!NativeNavi.nativeIsRoute()) return;

                LayoutInflater layoutInflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popupView = layoutInflater.inflate(R.layout.amap_route_popup, null);
                m_PopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT);

                m_popupReroute = (LinearLayout) popupView.findViewById(R.id.poplayout_reroute);
                m_popupReroute.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        // If the route has ended while the popup is showing, the touch just closes
                        // the menu and performs no action.
                        if (!NativeNavi.nativeIsRoute() && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                            m_PopupWindow.dismiss();
                            return false;
                        }

                        // Every row follows the same pattern: it highlights on ACTION_DOWN and
                        // acts on ACTION_UP. The exception is route cancel, which shows its dialog
                        // on DOWN.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            m_popupReroute.setBackgroundResource(R.drawable.popup_round_down);
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            m_popupReroute.setBackgroundResource(R.drawable.popup_round);
                            // 수동 재탐색
                            ((AMapMainActivity) getActivity()).ManualReRoute();
                            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_reroute_status));

                            // After a manual reroute the menu closes.
                            if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                                m_PopupWindow.dismiss();
                                return false;
                            }
                        }
                        return true;
                    }
                });

                m_popupRouteInfo = (LinearLayout) popupView.findViewById(R.id.poplayout_routeinfo);
                m_popupRouteInfo.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (!NativeNavi.nativeIsRoute() && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                            m_PopupWindow.dismiss();
                            return false;
                        }

                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            m_popupRouteInfo.setBackgroundResource(R.drawable.popup_round_down);
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            m_popupRouteInfo.setBackgroundResource(R.drawable.popup_round);
                            if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                                m_PopupWindow.dismiss();
                            }
                        }
                        return true;
                    }
                });

                m_popupRouteCancel = (LinearLayout) popupView.findViewById(R.id.poplayout_routecancel);
                m_popupRouteCancel.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (!NativeNavi.nativeIsRoute() && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                            m_PopupWindow.dismiss();
                            return false;
                        }

                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            m_popupRouteCancel.setBackgroundResource(R.drawable.popup_round_down);

                            // The route-cancel confirmation. Confirming cancels native guidance,
                            // leaves simulation, clears the direction label and stops its cycle,
                            // resets the horizontal screen anchor to the centre and recenters the
                            // map. It also zeroes the stored speed and closes both the dialog and
                            // the popup.
                            SweetAlertDialog alertRouteExit = new SweetAlertDialog(getActivity(), 3);
                            alertRouteExit.setTitleText(getResources().getString(R.string.string_routeguidance))
                                    .setContentText(getResources().getString(R.string.string_routeguidance_exit))
                                    .setCancelText(getResources().getString(R.string.string_no))
                                    .setConfirmText(getResources().getString(R.string.string_yes))
                                    .showCancelButton(true)
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                        }
                                    })
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            // 경로안내 종료
                                            NativeNavi.nativeCancelRoute();
                                            m_gApp.setSimulateMode(false);

                                            updateLayoutRouteStatus();
                                            m_DirectionTxt.setText("");

                                            // If the main turn panel is on screen, the chained
                                            // slide-out runs: the next panel, then the main panel,
                                            // then UpdateAMapFragment. If it is not on screen,
                                            // UpdateAMapFragment is called at once, so the
                                            // activity is refreshed either way.
                                            if (m_layoutAndo != null) {
                                                if (m_layoutAndo.isShown()) {
                                                    animateSubupdownOut(m_layoutNextTbt, true);
                                                } else {
                                                    ((AMapMainActivity) getActivity()).UpdateAMapFragment();
                                                    m_bMainTbtLayoutFinishedAnimation = false;
                                                }
                                            }
                                            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_routecancel_status));
                                            m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
                                            m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);

                                            m_bMainTbtLayoutFinishedAnimation = false;
                                            ANaviApplication.m_fScreenX = 0.5F;
                                            ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();

                                            m_gApp.m_nCurrentSpeed = 0;
                                            sDialog.dismiss();

                                            if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                                                m_PopupWindow.dismiss();
                                            }
                                        }
                                    })
                                    .show();
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            m_popupRouteCancel.setBackgroundResource(R.drawable.popup_round);
                        }
                        return true;
                    }
                });

                m_Poptxt_simul = (TextView) popupView.findViewById(R.id.poptxt_simul);
                // The simulation row label is chosen once, when the popup is built, from the
                // current simulation mode. A fresh popup is built on each menu click, so the label
                // matches the mode at that moment.
                if (NativeNavi.nativeIsRoute()) {
                    if (m_gApp.IsSimulateMode()) {
                        m_Poptxt_simul.setText("모의주행 중지");
                    } else {
                        m_Poptxt_simul.setText("모의주행 시작");
                    }
                }

                m_popRouteSimul = (LinearLayout) popupView.findViewById(R.id.poplayout_routesimul);
                m_popRouteSimul.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (!NativeNavi.nativeIsRoute() && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                            m_PopupWindow.dismiss();
                            return false;
                        }

                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            m_popRouteSimul.setBackgroundResource(R.drawable.popup_round_down);
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            m_popRouteSimul.setBackgroundResource(R.drawable.popup_round);
                            // Toggles simulation while a route exists. Stopping it restarts normal
                            // route guidance, and starting it sets the speed to 120 before the
                            // simulation begins. Either way the map recenters on the current
                            // position.
                            if (NativeNavi.nativeIsRoute()) {
                                if (m_gApp.IsSimulateMode()) {
                                    m_gApp.setSimulateMode(false);
                                    NativeNavi.nativeStopSimulation();
                                    NativeNavi.nativeStartRouteGuidance();
                                    ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
                                } else {
                                    m_gApp.setSimulateMode(true);
                                    NativeNavi.nativeSetSimulationSpeed(120);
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
                // A focusable popup that also accepts outside touches closes when the user touches
                // anywhere outside it.
                m_PopupWindow.setFocusable(true);
                m_PopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), ""));
                m_PopupWindow.setOutsideTouchable(true);
                m_PopupWindow.setAnimationStyle(R.anim.popup_in);
                m_PopupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

                m_PopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                            m_PopupWindow.dismiss();
                        }
                    }
                });
            }
        });

        // Only the button background changes here. Returning false lets the click listener build
        // the menu.
        m_BottomMainMenu.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_BottomMainMenu.setBackgroundResource(R.drawable.btn_1_6_1_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_BottomMainMenu.setBackgroundResource(R.drawable.btn_1_6_1);
                }
                return false;
            }
        });

        m_FirstTbtImg = (ImageView) view.findViewById(R.id.img_tbt_ando);
        m_FirstTbtDist = (TextView) view.findViewById(R.id.txt_turn_dist);

        m_SecondTbtImg = (ImageView) view.findViewById(R.id.img_tbt_andonext);
        m_SecondTbtDist = (TextView) view.findViewById(R.id.txt_turn_distnext);

        m_CurSpeed = (TextView) view.findViewById(R.id.txt_speed);

        m_TimeGubunImg = (ImageView) view.findViewById(R.id.img_remaintime_gubun);
        m_DistGubunImg = (ImageView) view.findViewById(R.id.img_remaindist_gubun);

        // These font helpers are not declared in this class, so they are inherited from
        // AMapRGFragment. The global font is applied to the whole view tree first, and the bold
        // font then overrides it on the listed labels.
        setGlobalFont(view);
        setNanumBoldFont(m_DirectionTxt);
        setNanumBoldFont(m_FirstTbtDist);

        setNanumBoldFont(m_CurSpeed);

        setNanumBoldFont(m_AddressTxt);

        setNanumBoldFont(m_ReminDist);
        setNanumBoldFont(m_ReminTime);

        // The thread starts with an empty queue, so its first pop times out after 1000 ms. It then
        // calls calcDistUpdate, which finds no previous position and queues the first address
        // lookup.
        if (mLocationNameUpdateThread == null) {
            mLocationNameUpdateThread = new LocationNameUpdateThread();
            mLocationNameUpdateThread.start();
            startLocationNameUpdateThread();
        }

        // The bar runs from 0 to 100 with its number text hidden. updateDistProgress sets the
        // driven share.
        m_RouteProgressBar = (NumberProgressBar) view.findViewById(R.id.number_progress_bar);
        m_RouteProgressBar.setOnProgressBarListener(this);
        m_RouteProgressBar.setSoundEffectsEnabled(true);

        m_RouteProgressBar.setReachedBarHeight(10);
        m_RouteProgressBar.setReachedBarColor(Color.GRAY);
        m_RouteProgressBar.setUnreachedBarHeight( 10);
        m_RouteProgressBar.setUnreachedBarColor( Color.RED);
        m_RouteProgressBar.setMax(100);
        m_RouteProgressBar.setProgressTextSize(0);
        m_RouteProgressBar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);

        // A global layout listener fires on every layout pass. The m_InitMenu flag makes its body
        // run only on the first pass, after the views have been measured.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (m_InitMenu) return;
                m_InitMenu = true;
                m_bBoomInit = initInfoBoomSubMenu();
                Animation_BoomBtn(true);
            }
        });
        return view;
    }

    /**
     * Shows one half of the cross name every 5 s. Names shorter than 15 characters use the normal
     * text size, and longer names use the long-text size; for example, "Main St" (7 characters)
     * gets the normal size. When the selected half is null, the label keeps its text, but the flag
     * still flips.
     */
    private final Runnable mUpdateDirNTurnName = new Runnable() {
        @Override
        public void run() {
            // Each run flips m_bToggleDirNTurn, so the label alternates between the two names.
            m_bToggleDirNTurn = !m_bToggleDirNTurn;
            if(m_bToggleDirNTurn) {
                if(m_strDirName != null) {
                    if(m_strDirName.length() < 15) {
                        m_DirectionTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.drive_newandolayout_tbtlist_dir_textsize));
                    } else {
                        m_DirectionTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.drive_newandolayout_tbtlist_dir_longtextsize));
                    }
                    m_DirectionTxt.setText(m_strDirName);
                }
            } else {
                if(m_strTurnName != null) {
                    if(m_strTurnName.length() < 15) {
                        m_DirectionTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.drive_newandolayout_tbtlist_dir_textsize));
                    } else {
                        m_DirectionTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.drive_newandolayout_tbtlist_dir_longtextsize));
                    }
                    m_DirectionTxt.setText(m_strTurnName);
                }
            }

            // The handler is cleared before the re-post. Any extra runs posted by
            // updateCurTbtCrossName therefore collapse into this single 5 s cycle after the first
            // run.
            m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
            m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);

            m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 5000);
        }
    };

    /**
     * Builds one list item per service link of the first route context. Each item holds the voice
     * text with HTML tags removed, the link type, a "Dist | Time" subtitle and the link
     * coordinates as strings. It returns null when there is no context or no links. For example, a
     * link with length 2500 and time 390 gets "Dist: 2.5 km | Time: 6min".
     */
    private ArrayList<rgServiceItemDetailList> GetRpResults() {
        if (m_gApp.rgData().m_pContext[0] == null) {
            return null;
        } else {
            RouteData pServerContext = m_gApp.rgData().m_pContext[0];

            ArrayList<rgServiceItemDetailList> items = new ArrayList<rgServiceItemDetailList>();
            rgServiceItemDetailList pTbtListItem = new rgServiceItemDetailList();

            if (pServerContext.nServiceLinkCount < 1) {
                Assert.assertTrue(true);
                return null;
            }

            // The loop reads pServiceLink[i] for every i below nServiceLinkCount, so the array
            // must hold at least that many entries.
            for( int i=0; i<pServerContext.nServiceLinkCount; ++i ) {
                pTbtListItem = new rgServiceItemDetailList();

                SERVICE_LINK_INFO TTS_INFO = pServerContext.pServiceLink[ i ].slinkInfo;

                pTbtListItem.setTxtInfoName(m_gApp.RemoveHTMLTag(TTS_INFO.szVoiceText));
                pTbtListItem.setTbtCode(TTS_INFO.nType);
                pTbtListItem.setSubInfo(String.format("Dist: %s | Time: %s", getTotalRemainDistStr(TTS_INFO.nLength), getTotalTimeStr(TTS_INFO.nTime)));

                double dTempY = pServerContext.pServiceLink[ i ].wpGP.y;
                String szTempY = Double.toString(dTempY);
                String szTempX = Double.toString(pServerContext.pServiceLink[ i ].wpGP.x);

                pTbtListItem.setCoordX(szTempX);
                pTbtListItem.setCoordY(szTempY);

                items.add(pTbtListItem);
            }
            return items;
        }
    }

    /**
     * Formats metres for a link subtitle. From 1000 m it shows kilometres, truncated to whole
     * numbers from 10 km and with one decimal below that: 15800 gives 15 km and 2345 gives 2.3 km.
     * Below 1000 m, negative values become 0 and values of 10 or more are rounded down to tens:
     * 987 gives 980 m and 7 gives 7 m. Note that 9999 gives 10.0 km, because %.1f rounds.
     */
    private String getTotalRemainDistStr(int nDist) {
        String szRemDist;
        if ( nDist >= 1000 )
        {
            float fDivDist = 0;
            fDivDist = (float)nDist / 1000.0f;

            if ( fDivDist >= 100 )
            {
                szRemDist = String.format("%d km", (int) fDivDist);
            }
            else if ( fDivDist >= 10 )
            {
                // String.format here uses the default locale, so the decimal separator of the
                // one-decimal case follows the device language.
                szRemDist = String.format("%d km", (int) fDivDist);
            }
            else
            {
                szRemDist = String.format("%.1f km", fDivDist);
            }
        }
        else
        {
            if ( nDist <= 0 ) nDist = 0;

            if ( nDist >= 10) {
                nDist -= (nDist % 10);
            }

            szRemDist = String.format("%d m", nDist);
        }
        return szRemDist;
    }

    /**
     * Converts seconds to whole minutes, truncating, and switches to hours from 60 minutes. For
     * example, 390 s gives 6min, 59 s gives 0min, 3600 s gives 1hour and 5400 s gives 1h 30m.
     */
    private String getTotalTimeStr(int nTime) {
        String szRemTime;
        int nMin = nTime / 60;

        if ( 60  > nMin ) {
            // Minute
            szRemTime = String.format("%dmin", nMin);
        }
        else {
            // Hour + Min
            int nHour = nMin / 60;
            nMin = nMin % 60;

            if ( 0 == nMin ) {
                szRemTime = String.format("%dhour", nHour);
            }
            else {
                szRemTime = String.format("%dh %dm", nHour, nMin);
            }
        }
        return szRemTime;
    }

    private void updateLayoutRouteStatus() {
        // The map recenters only while a route exists. With no route, the current camera is left
        // alone.
        boolean bRoute = NativeNavi.nativeIsRoute();
        if (bRoute) {
            ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
        }
    }

    /**
     * When showing, the layout becomes visible as the slide-in starts. When hiding, it stays
     * visible until the slide-out ends, so the controls are seen moving away. clearAnimation stops
     * any slide still running before the new one starts.
     */
    private void Animation_ZoomInOut(boolean bShow) {

        Animation alphaAnimation = null;
        if (bShow == true) {
            alphaAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.right_in);
            alphaAnimation.setAnimationListener(new AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    m_layoutZoomInOut.setVisibility(View.VISIBLE);
                }

                public void onAnimationEnd(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            alphaAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.right_out);
            alphaAnimation.setAnimationListener(new AnimationListener() {
                public void onAnimationStart(Animation animation) {

                }

                public void onAnimationEnd(Animation animation) {
                    m_layoutZoomInOut.setVisibility(View.INVISIBLE);
                }

                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        alphaAnimation.reset();
        m_layoutZoomInOut.clearAnimation();
        m_layoutZoomInOut.startAnimation(alphaAnimation);
    }

    /**
     * Toggles the zoom controls based on their current visibility. This runnable never re-posts
     * itself, so each hide needs a touch to schedule the next one. The handler is cleared so that
     * no duplicate toggle follows.
     */
    private final Runnable mZoomInOutView = new Runnable() {
        @Override
        public void run() {
            if (m_layoutZoomInOut.getVisibility() == View.VISIBLE) {
                Animation_ZoomInOut(false);
            } else {
                Animation_ZoomInOut(true);
            }

            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        }
    };

    /**
     * Switches m_bViewAddress on each run while a route exists. With no route it keeps the flag at
     * true.
     */
    private final Runnable updateBottomToggleInfo = new Runnable() {
        @Override
        public void run() {
            boolean bRoute = NativeNavi.nativeIsRoute();
            if (bRoute) {
                m_bViewAddress = !m_bViewAddress;
                if (m_bViewAddress) {

                } else {

                }
            } else {
                m_bViewAddress = true;
            }
        }
    };

    /**
     * Applies the same show and hide pattern as Animation_ZoomInOut to the direction label. Slides
     * come from the top, visibility changes at the start of a show and at the end of a hide.
     */
    private void Animation_DirectName(boolean bShow) {
        Animation alphaAnimation = null;
        if (bShow == true) {
            alphaAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_in);
            alphaAnimation.setAnimationListener(new AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    m_DirectionTxt.setVisibility(View.VISIBLE);
                }

                public void onAnimationEnd(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            alphaAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_out);
            alphaAnimation.setAnimationListener(new AnimationListener() {
                public void onAnimationStart(Animation animation) {

                }

                public void onAnimationEnd(Animation animation) {
                    m_DirectionTxt.setVisibility(View.INVISIBLE);
                }

                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        alphaAnimation.reset();
        m_DirectionTxt.clearAnimation();
        m_DirectionTxt.startAnimation(alphaAnimation);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume the map recenters if a route is still active.
        updateLayoutRouteStatus();
    }

    @Override
    public void updateUIStatus() {
        // Updates from the activity can come before onCreateView has created the button, so the
        // method returns early in that case.
        if (m_MapModeBtn == null) return;

        int nMapMode = m_gApp.m_nCurMapMode;
        if (nMapMode != 0) {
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
        // CloseNavi cancels both timers and joins the address thread. Without this, posted
        // runnables and queued UI updates could touch views after the fragment is gone.
        CloseNavi();
    }

    private void CloseNavi() {
        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);

        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);

        // This blocks the calling thread until the address thread leaves its loop. The thread
        // checks for exit after each pop, and each pop waits up to 1000 ms, plus the time of any
        // address lookup in progress.
        stopLocationNameUpdateThread();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * The panel becomes visible before its 1000 ms slide-in starts. When the slide ends, the
     * next-turn panel slides in if requested, and m_bMainTbtLayoutFinishedAnimation is set so that
     * later updateCurTbt calls may reveal the next-turn panel.
     */
    private void animateMainTbtLayoutEnable(final View view, final boolean bViewNextTbtLayout) {
        view.setVisibility(View.VISIBLE);
        Animation alphaAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.top_in);
        alphaAnimation.setDuration(1000);

        alphaAnimation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (bViewNextTbtLayout) {
                    animateSubupdownIn(m_layoutNextTbt);
                    m_layoutNextTbt.setVisibility(View.VISIBLE);
                }
                m_bMainTbtLayoutFinishedAnimation = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        view.setAnimation(alphaAnimation);
        view.animate();
        alphaAnimation.start();
    }

    /**
     * The panel is set invisible first, so the slide-out is its last visible frame. When the slide
     * ends, the activity's UpdateAMapFragment runs and the finished flag is cleared, which stops
     * the next-turn panel from sliding in until the main panel returns.
     */
    private void animateMainTbtLayoutDisable(final View view) {
        view.setVisibility(View.INVISIBLE);
        Animation alphaAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.top_out);
        alphaAnimation.setDuration(1000);

        alphaAnimation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ((AMapMainActivity) getActivity()).UpdateAMapFragment();
                m_bMainTbtLayoutFinishedAnimation = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        view.setAnimation(alphaAnimation);
        view.animate();
        alphaAnimation.start();
    }

    /**
     * Each of these helpers sets the final visibility before a 1000 ms animation, so the view is
     * already in its end state when the animation finishes.
     */
    private void animateSubupdownIn(final View view) {
        view.setVisibility(View.VISIBLE);
        Animation alphaAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.sub_updown_in);
        alphaAnimation.setDuration(1000);

        view.setAnimation(alphaAnimation);
        view.animate();
        alphaAnimation.start();
    }

    /**
     * With bRouteCancel true, the end of this slide-out starts the main panel slide-out. That
     * gives the two-step teardown used by route cancel and enableTBT(false). updateCurTbt passes
     * false, which hides only the next-turn panel.
     */
    private void animateSubupdownOut(final View view, final boolean bRouteCancel) {
        view.setVisibility(View.INVISIBLE);
        Animation alphaAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.sub_updown_out);
        alphaAnimation.setDuration(1000);

        alphaAnimation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (bRouteCancel)
                    animateMainTbtLayoutDisable(m_layoutAndo);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        view.setAnimation(alphaAnimation);
        view.animate();
        alphaAnimation.start();
    }

    private void animateFadeIn(final View view) {
        view.setVisibility(View.VISIBLE);
        Animation alphaAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_in);
        alphaAnimation.setDuration(1000);

        view.setAnimation(alphaAnimation);
        view.animate();
        alphaAnimation.start();
    }

    private void animateFadeOut(final View view) {
        view.setVisibility(View.INVISIBLE);
        Animation alphaAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_out);
        alphaAnimation.setDuration(1000);

        view.setAnimation(alphaAnimation);
        view.animate();
        alphaAnimation.start();
    }

    /**
     * A 300 ms slide whose start flips the shared alternation flag and shows the chosen half of
     * the cross name. This advances the same alternation that mUpdateDirNTurnName uses.
     */
    private void animateUpDownIn(final View view) {
        view.setVisibility(View.VISIBLE);
        Animation alphaAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.up_down_in);
        alphaAnimation.setDuration(300);

        alphaAnimation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                m_bToggleDirNTurn = !m_bToggleDirNTurn;
                if(m_bToggleDirNTurn) {
                    m_DirectionTxt.setText(m_strDirName);
                } else {
                    m_DirectionTxt.setText(m_strTurnName);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        view.setAnimation(alphaAnimation);
        view.animate();
        alphaAnimation.start();
    }

    private void animateUpDownOut(final View view) {
        view.setVisibility(View.INVISIBLE);
        Animation alphaAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.up_down_out);
        alphaAnimation.setDuration(1000);

        alphaAnimation.setAnimationListener(new AnimationListener() {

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

        view.setAnimation(alphaAnimation);
        view.animate();
        alphaAnimation.start();
    }

    @Override
    public void updateServiceLinkIdx(int nLinkIdx, boolean bRouteSearch) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void closeEvPopup() {

    }

    @Override
    public void onProgressChange(int current, int max) {

    }

    /**
     * Enabling slides the main turn panel in, followed by the next-turn panel when bViewNextTbtLayout is
     * set. Disabling slides the next-turn panel out first, then the main panel, then calls
     * UpdateAMapFragment.
     */
    @Override
    public void enableTBT(boolean bEnable, boolean bViewNextTbtLayout) {
        if (bEnable) {
            // isShown also checks the ancestor views, so a panel inside a detached or hidden
            // parent counts as hidden. The slide-in then runs when the screen returns.
            if (!m_layoutAndo.isShown()) {
                animateMainTbtLayoutEnable(m_layoutAndo, bViewNextTbtLayout);
            }
        } else {
            if (m_layoutAndo.isShown()) {
                animateSubupdownOut(m_layoutNextTbt, true);
            }
        }
    }

    @Override
    public void doBack() {

    }

    @Override
    public void enableMapMoveMode(boolean enable) {
        // The recenter button is shown or hidden only while it is enabled. When it is disabled,
        // calls leave it as it is.
        if (m_CurPos != null && m_CurPos.isEnabled()) {
            if (enable) {
                m_CurPos.setVisibility(View.VISIBLE);
            } else {
                m_CurPos.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void updateStringLink(SERVICE_LINK sLink, int nServiceLinkLen, String strDirName, String strTurnName) {
        // The cross name is updated only when the link has a voice node and a position. Otherwise
        // the label keeps its previous text.
        if (sLink != null && sLink.voiceNode != null && sLink.wpGP != null && sLink.voiceNode != null) {
            updateCurTbtCrossName(strDirName, strTurnName);
        }
    }

    public boolean isShowBoomMenu() {
        return false;
    }

    @Override
    public void updateCompass(int nAngle) {
        // In map mode 1 the compass image stays at angle 0. In every other mode it turns with
        // nAngle.
        if (m_gApp.m_nCurMapMode == 1)
            m_MapModeBtn.setBackgroundResource(AMapResouceManager.getCompassImageRes(0));
        else
            m_MapModeBtn.setBackgroundResource(AMapResouceManager.getCompassImageRes(nAngle));
    }

    /**
     * Redraws the next-turn distance after the m_bFixRemainDist tap, using the same rules as
     * updateNextTbt. For example, 800 m plus a current-turn distance of 450 m with the setting off
     * gives 1250 m, which is shown as 1.3 km.
     */
    private void updateDistManual(int nDist, int nTurnDist) {

        if (!m_gApp.getAppSettingInfo().m_bFixRemainDist)
            nDist += nTurnDist;

        if (nDist >= 1000) {
            float fDivDist = 0;
            fDivDist = (float)nDist / 1000.0f;

            if (fDivDist >= 100) {
                m_SecondTbtDist.setText(String.format("%d km", (int) fDivDist));
            } else if (fDivDist >= 10) {
                m_SecondTbtDist.setText(String.format("%d km", (int) fDivDist));
            } else {
                m_SecondTbtDist.setText(String.format("%.1f km", fDivDist));
            }
        } else {
            if (nDist <= 0 ) nDist = 0;

            if (nDist >= 10) {
                nDist -= (nDist % 10);
                m_SecondTbtDist.setText(String.format("%d m", nDist));
            } else {
                m_SecondTbtDist.setText(String.format("%d m", nDist));
            }
        }
    }

    @Override
    public void updateNextTbt(int nTbtType, int nNextDist, int nCurTurnDist, int nAngleIndex) {
        // The raw values are cached before the current-turn distance is added, so updateDistManual
        // can rebuild the label under either setting.
        m_nDistTemp = nNextDist;
        m_nCurTurnDistTemp = nCurTurnDist;
        m_SecondTbtImg.setImageResource(AMapResouceManager.getNextTbtImageRes(nTbtType, nAngleIndex));

        if (!m_gApp.getAppSettingInfo().m_bFixRemainDist) {
            nNextDist += nCurTurnDist;
        }

        // Uses the same scale as getTotalRemainDistStr: kilometres from 1000 m, whole kilometres
        // from 10 km, metres rounded down to tens below 1000 m, and negatives clamped to 0.
        if (nNextDist >= 1000) {
            float fDivDist = 0;
            fDivDist = (float) nNextDist / 1000.0f;

            if (fDivDist >= 100) {
                m_SecondTbtDist.setText(String.format("%d km", (int) fDivDist));
            } else if (fDivDist >= 10) {
                m_SecondTbtDist.setText(String.format("%d km", (int) fDivDist));
            } else {
                m_SecondTbtDist.setText(String.format("%.1f km", fDivDist));
            }
        } else {
            if (nNextDist <= 0) nNextDist = 0;

            if (nNextDist >= 10) {
                nNextDist -= (nNextDist % 10);
                m_SecondTbtDist.setText(String.format("%d m", nNextDist));
            } else {
                m_SecondTbtDist.setText(String.format("%d m", nNextDist));
            }
        }
    }

    @Override
    public void updateCurTbt(int nTbtType, int nDist, int nAngle) {
        m_FirstTbtImg.setImageResource(AMapResouceManager.getCurTbtImageRes(nTbtType, nAngle));

        // When nTbtType is 50, the next-turn panel slides out. For other types, the panel follows
        // the distance to the current turn.
        if (nTbtType == 50) {
            if (m_layoutNextTbt.getVisibility() == View.VISIBLE) {
                animateSubupdownOut(m_layoutNextTbt, false);
                m_layoutNextTbt.setVisibility(View.INVISIBLE);
            }
        } else {
            // The next-turn panel slides in once the current turn is under 2100 m, but only while
            // the main panel is shown and its slide-in has finished. It slides out again above
            // 2100 m, so at exactly 2100 m it keeps its current state. For example, 2500 m hides
            // the panel and 2000 m shows it.
            if (m_layoutNextTbt.getVisibility() == View.INVISIBLE && nDist < 2100 && m_layoutAndo.isShown() && m_bMainTbtLayoutFinishedAnimation) {
                animateSubupdownIn(m_layoutNextTbt);
                m_layoutNextTbt.setVisibility(View.VISIBLE);
            }

            if(m_layoutNextTbt.getVisibility() == View.VISIBLE && nDist > 2100){
                animateSubupdownOut(m_layoutNextTbt, false);
                m_layoutNextTbt.setVisibility(View.INVISIBLE);
            }
        }

        // The distance to the current turn uses the same formatting, so 1999 m shows as 2.0 km and
        // 995 m shows as 990 m.
        if (nDist >= 1000) {
            float fDivDist = 0;
            fDivDist = (float) nDist / 1000.0f;

            if (fDivDist >= 100) {
                m_FirstTbtDist.setText(String.format("%d km", (int) fDivDist));
            } else if (fDivDist >= 10) {
                m_FirstTbtDist.setText(String.format("%d km", (int) fDivDist));
            } else {
                m_FirstTbtDist.setText(String.format("%.1f km", fDivDist));
            }
        } else {
            if (nDist <= 0) nDist = 0;

            if (nDist >= 10) {
                nDist -= (nDist % 10);
                m_FirstTbtDist.setText(String.format("%d m", nDist));
            } else {
                m_FirstTbtDist.setText(String.format("%d m", nDist));
            }
        }
    }

    @Override
    public void updateCurTbtCrossName(String strDirName, String strTurnName) {
        if(strTurnName != null) {
            String szKeyword = "";
            boolean bDirFirst = false;

            // Language 1 splits on "onto", with the direction half first and the turn half
            // starting with the keyword. Every other language uses the other keyword literal and
            // appends the keyword to the first half instead.
            if(m_gApp.getAppSettingInfo().m_nDefaultLanguage != 1) {
                szKeyword = "방면";
                bDirFirst = true;
            } else {
                szKeyword = "onto";
                bDirFirst = false;
            }
            if(strTurnName.contains(szKeyword)) {
                // Keep trailing empty parts so result[1] exists when the text ends with the keyword
                String[] result = strTurnName.split(szKeyword, -1);
                if(bDirFirst) {
                    m_strDirName = result[0] + " " + szKeyword;
                    m_strTurnName = result[1];
                } else {
                    m_strDirName = result[0];
                    m_strTurnName = szKeyword + " " + result[1];
                }
                // The whole name is written only when the label is empty. Otherwise the 5 s cycle
                // switches between the two halves.
                if(m_DirectionTxt.getText().length() < 1) m_DirectionTxt.setText(strTurnName);
                m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName,5000);
            } else {
                // A name without the keyword is shown whole, and the alternation stops, so an old
                // half cannot overwrite it.
                m_DirectionTxt.setText(strTurnName);
                m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
                m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    @Override
    public void updateFPSText(String szFPS) {
        m_strFPS = szFPS;
    }

    @Override
    public void updateCurSpeed(String szCurSpeed) {
        // A null speed leaves the label unchanged.
        if( szCurSpeed != null ) {
            if(m_CurSpeed != null) {
                m_CurSpeed.setText(szCurSpeed);
            }
        }
    }

    @Override
    public void updateCurDongName(String szCurDongName, String szScreenText) {
        // Names that are null, empty or one character long are ignored, and so are updates while
        // the fragment is not visible, so the last address stays on screen.
        if (szCurDongName == null
            || szCurDongName.isEmpty()
            || szCurDongName.length() <= 1
            || !this.isVisible()) return;

        if (m_gApp != null) {
            // The same tag-free name also goes to the notification text, with a fixed suffix
            // appended.
            String szDongName = m_gApp.RemoveHTMLTag(szCurDongName);
            m_AddressTxt.setText(szDongName);
            m_gApp.getNotiHandler().FatosNotiTextUpdate(szDongName + " 주행 중");
        }
    }

    public String getCurDongName()
    {
        // Returns whatever the address label currently shows, including the text from the layout
        // before the first update.
        return m_AddressTxt.getText().toString();
    }

    /**
     * Redraws both labels from values the caller passes in. The arrival-time tap uses it with the
     * cached values, so that the new setting shows without a fresh update.
     */
    private void updateTimeNDistManual(int nTotalDist, int nSecTime) {
        String szRemTime = null;
        szRemTime = updateTotalRemainTime(nSecTime);
        m_ReminTime.setText(szRemTime);

        String szRemDist = null;
        szRemDist = updateTotalRemainDist(nTotalDist);
        m_ReminDist.setText(szRemDist);
    }

    /**
     * These cache the last values from updateTimeNDist and start at 0 until the first update.
     */
    private int m_nSecTimeTemp = 0;
    private int m_nTotalDistTemp = 0;

    @Override
    public void updateTimeNDist(int nTotalDist, int nTotalSec) {
        // The values are cached before formatting so that the arrival-time tap can redraw later.
        m_nSecTimeTemp = nTotalSec;
        m_nTotalDistTemp = nTotalDist;

        String szRemTime = null;
        szRemTime = updateTotalRemainTime(nTotalSec);
        m_ReminTime.setText(szRemTime);

        String szRemDist = null;
        szRemDist = updateTotalRemainDist(nTotalDist);
        m_ReminDist.setText(szRemDist);
    }

    /**
     * The destination key starts at -180, so the first updateDistProgress call resets the total
     * unless the destination coordinates are both -180.
     */
    private double m_fCurDestLatY = -180;
    private double m_fCurDestLonX = -180;

    /**
     * Keeps ANaviApplication.m_nTotalRouteDist at the largest route length seen for the current
     * destination, then shows the driven share as 0..100. A change in destination coordinates
     * resets the total to nTotalDist. Otherwise the total only grows, so a shorter route for the
     * same destination keeps the larger base.
     */
    @Override
    public void updateDistProgress(int nRemainDist, int nTotalDist) {
        if ( m_fCurDestLatY != AMapPositionManager.getDestLatY() || m_fCurDestLonX != AMapPositionManager.getDestLongX() ) {
            ANaviApplication.m_nTotalRouteDist = nTotalDist;
            m_fCurDestLatY = AMapPositionManager.getDestLatY();
            m_fCurDestLonX = AMapPositionManager.getDestLongX();
        } else {
            if (ANaviApplication.m_nTotalRouteDist < nTotalDist) {
                ANaviApplication.m_nTotalRouteDist = nTotalDist;
            }
        }
        // The driven share is 100 minus the remaining share, in integer arithmetic. With a total
        // of 20000 m and 5000 m remaining, 500000 / 20000 = 25, so the bar shows 75.
        int nFillDist = nRemainDist * 100;
        int nProgress = 100 - ( nFillDist / ANaviApplication.m_nTotalRouteDist );
        m_RouteProgressBar.setProgress( nProgress );
        m_RouteProgressBar.setProgressTextSize(0);
    }

    /**
     * Formats the remaining route distance with the same scale as the turn distances. For example,
     * 1234 m gives 1.2 km, 45000 m gives 45 km and 57 m gives 50 m.
     */
    @Override
    public String updateTotalRemainDist(int nTotalDist) {
        String szRemDist;
        if ( nTotalDist >= 1000 ) {
            float fDivDist = 0;
            fDivDist = (float)nTotalDist / 1000.0f;

            if (fDivDist >= 100) {
                szRemDist = String.format("%d km", (int)fDivDist);
            } else if (fDivDist >= 10) {
                szRemDist = String.format("%d km", (int)fDivDist);
            } else {
                szRemDist = String.format("%.1f km", fDivDist);
            }
        } else {
            if ( nTotalDist <= 0 ) nTotalDist = 0;

            if (nTotalDist >= 10) {
                nTotalDist -= (nTotalDist % 10);
                szRemDist = String.format("%d m", nTotalDist);
            } else {
                szRemDist = String.format("%d m", nTotalDist);
            }
        }
        return szRemDist;
    }

    @Override
    public String updateTotalRemainTime(int nTime) {
        Calendar cal = Calendar.getInstance();
        String szRemTime;
        // Anything under a minute is raised to 60 s, so the label never shows zero minutes or an
        // arrival time of now.
        if ( nTime < 60 ) nTime = 60;

        // Arrival mode adds the seconds to the current clock time and formats it on a 12-hour
        // clock with a lowercase suffix. For example, 14:05 plus 1500 s gives "02:30 pm". The US
        // locale guarantees the AM and PM letters that the replace calls expect.
        if (m_gApp.getAppSettingInfo().m_bArriveTime) {
            Calendar finalCal = (Calendar)cal.clone();
            finalCal.add(Calendar.SECOND, nTime);

            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));
            szRemTime = sdf.format(finalCal.getTime()).replace("AM", "am").replace("PM", "pm");
        } else {
            // Duration mode pads with zeros: 300 s gives "05min", 7200 s gives "02hour" and 4500 s
            // gives "01h 15m".
            int nMin = nTime / 60;

            if ( 60  > nMin ) {
                szRemTime = String.format("%02dmin", nMin);
            } else {
                int nHour = nMin / 60;
                nMin = nMin % 60;
                if ( 0 == nMin ) {
                    szRemTime = String.format("%02dhour", nHour);
                } else {
                    szRemTime = String.format("%02dh %02dm", nHour, nMin);
                }
            }
        }
        return szRemTime;
    }

    /**
     * Creates the search helper once, using the current context. The address thread itself is
     * started in onCreateView.
     */
    public synchronized void startLocationNameUpdateThread() {
        if ( m_SearchUtil == null ) {
            m_SearchUtil = new AMapGoogleSearchUtil(getContext());
        }
    }

    /**
     * The queue is closed only when the thread reports running. run() sets mIsRun at its start and
     * clears it after the loop ends.
     */
    public synchronized void endLocationNameUpdateThread() {
        if (mLocationNameUpdateThread.isRunning()) {
            mLocationNameUpdateThread.closeThread();
        }
    }

    private void stopLocationNameUpdateThread() {
        endLocationNameUpdateThread();
        boolean retry = true;
        // join is retried until it returns normally, so an interrupt of the caller does not skip
        // the wait. The field is cleared under the class lock only once the thread has ended.
        while (retry) {
            try {
                mLocationNameUpdateThread.join();
                retry = false;
            } catch (Exception e) { }
        }
        synchronized (LocationNameUpdateThread.class) {
            if (mLocationNameUpdateThread != null) {
                mLocationNameUpdateThread = null;
            }
        }
    }

    private void Animation_BoomBtn(boolean bShow) {
    }

    private boolean initInfoBoomSubMenu() {
        return true;
    }

    /**
     * A message loop over one queue of strings. "xy,lat,lon" asks for an address lookup at that
     * position, and "dong,name" carries the lookup result back for display. When the queue stays
     * empty for 1000 ms, the loop asks the UI thread whether the position has moved far enough to
     * need a new lookup.
     */
    class LocationNameUpdateThread extends Thread
    {
        private boolean mIsRun = false;
        private ThreadSafeList<String> mUpdateList = new ThreadSafeList<String>(-1);
        /**
         * Position of the last lookup, written by run() when it parses an "xy" message. Zero means
         * no lookup has happened yet.
         */
        private double fLatY = 0;
        private double longitude = 0;

        public boolean isRunning() { return mIsRun; }

        public void closeThread() {
            mUpdateList.close();
        }

        /**
         * Great-circle distance in metres using the spherical law of cosines. The central angle in
         * degrees is multiplied by 60 and then by 1.1515 to give miles, by 1.609344 to give
         * kilometres and by 1000 to give metres. For example, 0.01° of latitude at the same
         * longitude is about 1112 m.
         */
        public double calDistance(double lat1, double lon1, double lat2, double lon2)
        {
            double theta, dist;
            theta = lon1 - lon2;
            dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
            dist = Math.acos(dist);
            dist = rad2deg(dist);
            dist = dist * 60 * 1.1515 * 1.609344 * 1000;
            return dist;
        }

        private double deg2rad(double deg){
            return deg * Math.PI / 180d;
        }

        private double rad2deg(double rad){
            return rad * 180d / Math.PI;
        }

        private void calcDistUpdate()
        {
            // The last lookup position is copied into this runnable before it is posted. The
            // UI-thread code then compares the live position with a fixed snapshot instead of
            // fields this thread may be rewriting.
            class ParamRunable implements Runnable {
                public double latitude = 0;
                public double longitude = 0;
                public void run()
                {
                    // A zero latitude or longitude counts as "no lookup yet", so the current
                    // position is queued at once. Later positions are queued only after a move of
                    // more than 1000 m.
                    if ( latitude == 0 || longitude == 0 ) {
                        latitude = AMapPositionManager.getCurrentLatY();
                        longitude = AMapPositionManager.getCurrentLonX();
                        String szSendTxt = "xy," + latitude + "," + longitude;
                        mUpdateList.push_back(szSendTxt, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                    } else {
                        if (calDistance(latitude, longitude, AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX()) > 1000) {
                            latitude = AMapPositionManager.getCurrentLatY();
                            longitude = AMapPositionManager.getCurrentLonX();
                            String szSendTxt = "xy," + latitude + "," + longitude;
                            mUpdateList.push_back(szSendTxt, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                        }
                    }
                }
            }
            ParamRunable runable = new ParamRunable();
            runable.latitude = fLatY;
            runable.longitude = longitude;

            // The check runs on the UI thread, which reads the current position from the position
            // manager there.
            getActivity().runOnUiThread(runable);
        }

        private void updateDongName(String szDongName)
        {
            // Runs on the UI thread. Empty names and names equal to the label's current text are
            // dropped, so the label and the notification are rewritten only when the name changes.
            class ParamRunable implements Runnable {
                public String szDongName = null;
                public void run()
                {
                    String szPrevDongName = m_AddressTxt.getText().toString();
                    if ( szDongName == null ||
                            szPrevDongName == null ||
                            szDongName.isEmpty() ||
                            szDongName.equals("") ) {
                        return;
                    }

                    if (szPrevDongName.equals(szDongName) == false) {
                        updateCurDongName(szDongName, "");
                    }
                }
            }
            ParamRunable runable = new ParamRunable();
            runable.szDongName = szDongName;

            getActivity().runOnUiThread(runable);
        }

        public void run()
        {
            // Each loop pass waits at most 1000 ms for a message, and a timeout starts the
            // distance check. The exit test after every pass lets a closed queue end the loop.
            mIsRun = true;
            String szParams[];
            while ( true )
            {
                try {
                    String szUpdateContext = mUpdateList.pop_front_timeout(1000, TimeUnit.MILLISECONDS);
                    if ( szUpdateContext == null ) {
                        calcDistUpdate();
                    } else {
                        // For "xy" messages, the fields after the tag are the latitude and the
                        // longitude, in that order, matching what calcDistUpdate queues.
                        szParams = szUpdateContext.split(",");
                        if ( szParams[0].equals("xy") ) {
                            fLatY = Double.parseDouble(szParams[1]);
                            longitude = Double.parseDouble(szParams[2]);
                            // The address lookup runs on this background thread, not the UI
                            // thread. Its result is queued back as a "dong" message when it is not
                            // null or empty.
                            String szDongName = AMapGoogleSearchUtil.getAddress(fLatY,longitude);
                            if (szDongName != null && (!szDongName.isEmpty() || szDongName.length() != 0)) {
                                String szSendContext = String.format("dong,%s", szDongName);
                                mUpdateList.push_back(szSendContext, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                            }
                        } else if ( szParams[0].equals("dong") ) {
                            // The name is taken as everything after the first comma rather than
                            // from the split parts, so names that contain commas stay whole.
                            updateDongName(szUpdateContext.substring(szUpdateContext.indexOf(',') + 1));
                        }
                    }
                } catch (InterruptedException e) {

                }
                // An interrupt during the wait is ignored, so only the queue's exit state ends the
                // loop.
                if (mUpdateList.isExit()) {
                    break;
                }
            }
            // Cleared after the loop ends, so endLocationNameUpdateThread no longer closes the
            // queue.
            mIsRun = false;
        }
    }

}
