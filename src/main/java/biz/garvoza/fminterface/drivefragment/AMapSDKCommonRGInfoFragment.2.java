package biz.garvoza.fminterface.drivefragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.garvoza.R;
import biz.garvoza.exlib.numberprogressbar.OnProgressBarListener;
import biz.garvoza.fatosmaphi.FMPLaneView;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivity;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.newanavi.summary.AMapRouteSummaryActivity;
import biz.garvoza.newanavi.summary.AMapRouteSummaryforEVActivity;
import biz.garvoza.newanavi.summary.AMapRouteSummaryforEVPopupActivity;

/**
 * Common route-guidance overlay: turn, lane, camera and speed views, the zoom and map-mode
 * controls, and the attribution links, all wired up in onCreateView.
 */
public class AMapSDKCommonRGInfoFragment extends AMapRGFragment implements FMBaseActivity.OnMainActivityListener, OnProgressBarListener {
    private boolean m_bBoomInit = false;
    private TextView m_DirectionTxt = null;
    private boolean m_InitMenu = false;
    private ANaviApplication m_gApp = null;

    private LocationNameUpdateThread mLocationNameUpdateThread = null;

    /**
     * Both handlers use the main looper, so their posted runnables can touch views directly.
     */
    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
    private Handler m_UpdateCrossNameHandler = new Handler(Looper.getMainLooper());

    private boolean m_bMapMoveMode = false;

    private boolean m_bPortrait = true;

    private FMPLaneView laneView = null;

    private int m_nUIMode = 0;
    private int m_nSecTimeTemp = 0;
    private int m_nTotalDistTemp = 0;

    private LinearLayout linearLayout_Mobilizer, linearLayout_Onemap, linearLayout_TempOnemap, linearLayout_GoalTbt, linearLayout_OnemapNextTbt, ll_roadName, drive_openstreet_layout, drive_bottom_layout;
    private TextView textView_Mobilizer1, textView_Mobilizer2, textView_Mobilizer3, textView_Location, textView_Dist, textView_Goal, textView_turn_distnext, tv_roadName, skmap_part2onemap, openstreetmap_part2Onemap;
    private ImageView imageView_Tbt, img_gpsstatus, imageView_tbt_andonext;
    View view_shadow;

    private LinearLayout m_AerialLayout, m_CommpassLayout, m_SKMapLayout, m_andoDist, m_andocameraspeed1, m_andocameraspeed2, m_andolayout, m_bottomlayout, m_gugan_end, m_layoutAndo, m_layoutCurPos, m_layoutNextTbt, m_layoutZoomInOut;
    private FrameLayout m_andoSpeedWarning;
    private RelativeLayout m_layoutFirstTbt;
    private ImageButton m_AerialModeBtn, m_BottomMainMenu, m_CurPos, m_MapModeBtn, m_SearchBtn, m_ZoomIn, m_ZoomOut, m_imgCamera, m_imgGuganCamera;
    private ImageView m_FirstTbtImg, m_SecondTbtImg;
    private TextView m_AddressTxt, m_CameraDist, m_CameraSpeed1, m_CameraSpeed2, m_CurSpeed, m_FirstTbtDist, m_OpenStreetLinkTxt, m_OpenStreetPart1, m_OpenStreetPart3, m_ReminDist, m_SecondTbtDist, m_txtAvgSpeed, m_txtAvgSpeedTitle, m_txtRemainTime, m_txtUILevel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.amap_route_driveinfo_common, container, false);

        linearLayout_Mobilizer = rootView.findViewById(R.id.linearLayout_Mobilizer);
        textView_Mobilizer1 = rootView.findViewById(R.id.textView_Mobilizer1);
        textView_Mobilizer2 = rootView.findViewById(R.id.textView_Mobilizer2);
        textView_Mobilizer3 = rootView.findViewById(R.id.textView_Mobilizer3);

        ll_roadName = rootView.findViewById(R.id.ll_roadName);
        tv_roadName =  rootView.findViewById(R.id.tv_roadName);

        // Clears any road name the layout starts with, so no text shows until the first real
        // update.
        if(ll_roadName.getVisibility() == View.VISIBLE){
            ll_roadName.setVisibility(View.INVISIBLE);
            tv_roadName.setText("");
        }
        drive_openstreet_layout = rootView.findViewById(R.id.drive_openstreet_layout);
        linearLayout_TempOnemap = rootView.findViewById(R.id.linearLayout_TempOnemap);
        skmap_part2onemap = (TextView)rootView.findViewById(R.id.skmap_part2onemap);
        openstreetmap_part2Onemap = (TextView)rootView.findViewById(R.id.openstreetmap_part2Onemap);

        // Exactly one attribution layout is shown: the temporary one for service types 34, 26, 54
        // and 2, and the open-street one for every other type.
        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34 || ANaviApplication.getRoutePathInfo().m_nServiceType == 26 || ANaviApplication.getRoutePathInfo().m_nServiceType == 54 || ANaviApplication.getRoutePathInfo().m_nServiceType == 2 ){
            linearLayout_TempOnemap.setVisibility(View.VISIBLE);
            drive_openstreet_layout.setVisibility(View.GONE);
        }else{
            linearLayout_TempOnemap.setVisibility(View.GONE);
            drive_openstreet_layout.setVisibility(View.VISIBLE);
        }

        // Attribution texts per service type. Other types keep the text from the layout. The
        // leading space separates each name from the text before it.
        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34 )
        {
            skmap_part2onemap.setText(" SLA");
            openstreetmap_part2Onemap.setText(" Nimbus Maps");

        }else if(ANaviApplication.getRoutePathInfo().m_nServiceType == 26)
        {
            skmap_part2onemap.setText(" Orbit Geo");
            openstreetmap_part2Onemap.setText(" Nimbus Maps");

        }else if(ANaviApplication.getRoutePathInfo().m_nServiceType == 54)
        {
            skmap_part2onemap.setText(" Nimbus Maps");
            openstreetmap_part2Onemap.setText(" OpenStreetMap");
        }else if(ANaviApplication.getRoutePathInfo().m_nServiceType == 2 )
        {
            skmap_part2onemap.setText(" Carrier One");
            openstreetmap_part2Onemap.setText(" Nimbus Maps");
        }
        // Opens a browser on ACTION_DOWN. The class comparison needs m_OpenStreetLinkTxt, which is
        // assigned later in onCreateView, before any touch can arrive. Returning true consumes the
        // whole gesture. Service type 2 has no branch here, so this text opens nothing for it.
        skmap_part2onemap.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(m_OpenStreetLinkTxt.getClass() == v.getClass()) {
                        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34){
                            Intent chatIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.sla.gov.sg"));
                            startActivity(chatIntent);
                        }
                        else if(ANaviApplication.getRoutePathInfo().m_nServiceType == 26){
                            Intent chatIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.orbit.example/about"));
                            startActivity(chatIntent);
                        }
                        else if(ANaviApplication.getRoutePathInfo().m_nServiceType == 54){
                            Intent chatIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.nimbus.example"));
                            startActivity(chatIntent);
                        }
                    }
                }

                return true;
            }
        });

        // Opens a browser on ACTION_DOWN, with the target chosen by service type; types not listed
        // open nothing. Returning true consumes the gesture.
        openstreetmap_part2Onemap.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(m_OpenStreetLinkTxt.getClass() == v.getClass()) {
                        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34 ||ANaviApplication.getRoutePathInfo().m_nServiceType == 26 || ANaviApplication.getRoutePathInfo().m_nServiceType == 2){
                            Intent chatIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.nimbus.example"));
                            startActivity(chatIntent);
                        }
                        else if(ANaviApplication.getRoutePathInfo().m_nServiceType == 54){
                            Intent chatIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://openstreetmap.org"));
                            startActivity(chatIntent);
                        }
                    }
                }

                return true;
            }
        });

        linearLayout_Onemap = rootView.findViewById(R.id.linearLayout_Onemap);
        view_shadow = (View) rootView.findViewById(R.id.view_shadow);
        imageView_Tbt = rootView.findViewById(R.id.imageView_Tbt);
        textView_Location = rootView.findViewById(R.id.textView_Location);
        textView_Dist = rootView.findViewById(R.id.textView_Dist);
        linearLayout_OnemapNextTbt = rootView.findViewById(R.id.linearLayout_OnemapNextTbt);
        imageView_tbt_andonext = rootView.findViewById(R.id.imageView_tbt_andonext);
        textView_turn_distnext = rootView.findViewById(R.id.textView_turn_distnext);
        // The onemap layout is removed from layout entirely. The views set INVISIBLE below keep
        // their space for later updates.
        linearLayout_Onemap.setVisibility(View.GONE);

        view_shadow.setVisibility(View.GONE);
        linearLayout_OnemapNextTbt.setVisibility(View.INVISIBLE);

        linearLayout_GoalTbt = rootView.findViewById(R.id.linearLayout_GoalTbt);
        textView_Goal = rootView.findViewById(R.id.textView_Goal);
        linearLayout_GoalTbt.setVisibility(View.INVISIBLE);
        // ORing keeps the view's existing paint flags and adds fake bold.
        textView_Goal.setPaintFlags(textView_Goal.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

        img_gpsstatus = (ImageView) rootView.findViewById(R.id.img_gpsstatus);
        img_gpsstatus.setVisibility(View.GONE);

        m_andoSpeedWarning = (FrameLayout) rootView.findViewById(R.id.ando_speed_warning);
        m_andoSpeedWarning.setVisibility(View.INVISIBLE);

        m_andolayout = (LinearLayout) rootView.findViewById(R.id.linLayout_andoimg);
        m_andolayout.setVisibility(View.INVISIBLE);

        m_andoDist = (LinearLayout) rootView.findViewById(R.id.linLayout_andodist);
        m_andoDist.setVisibility(View.INVISIBLE);

        m_imgCamera = (ImageButton) rootView.findViewById(R.id.img_camera);
        m_imgGuganCamera = (ImageButton) rootView.findViewById(R.id.img_guganend);
        m_andocameraspeed1 = (LinearLayout) rootView.findViewById(R.id.linLayout_camera_speed1);
        m_andocameraspeed2 = (LinearLayout) rootView.findViewById(R.id.linLayout_camera_speed2);
        m_CameraSpeed1 = (TextView) rootView.findViewById(R.id.txt_camera_speed1);
        m_CameraSpeed2 = (TextView) rootView.findViewById(R.id.txt_camera_speed2);
        m_gugan_end = (LinearLayout) rootView.findViewById(R.id.linLayout_gugan_end);
        m_txtAvgSpeedTitle = (TextView) rootView.findViewById(R.id.txt_avgspeed_title);
        m_txtAvgSpeedTitle.setText(getContext().getResources().getString(R.string.string_avgspeed));
        m_txtAvgSpeed = (TextView) rootView.findViewById(R.id.txt_gugan_camera_avgspeed);
        m_txtRemainTime = (TextView) rootView.findViewById(R.id.txt_gugan_camera_remaintime);
        m_CameraDist = (TextView) rootView.findViewById(R.id.txt_camera_dist);
        laneView = (FMPLaneView) rootView.findViewById(R.id.laneView);
        laneView.setVisibility(View.INVISIBLE);

        m_layoutZoomInOut = (LinearLayout) rootView.findViewById(R.id.layout_zoom);
        m_bottomlayout = (LinearLayout) rootView.findViewById(R.id.drive_bottom_layout);
        m_bottomlayout.setVisibility(View.GONE);

        // The zoom controls get 7 s before the first auto-hide; later interactions re-arm the
        // timer with 5 s.
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 7 * 1000);

        // removeCallbacksAndMessages(null) drops every pending item on this handler, so only the
        // single post below stays queued.
        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
        m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 5 * 1000);

        m_layoutAndo = (LinearLayout) rootView.findViewById(R.id.drive_ando_layout);
        m_layoutAndo.setVisibility(View.INVISIBLE);

        m_layoutFirstTbt = (RelativeLayout) rootView.findViewById(R.id.layout_first_tbt);
        m_layoutFirstTbt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Tapping the first turn panel flips between arrival-time and remaining-time
                    // display and persists the choice. It then redraws from the last cached
                    // distance and seconds, which are 0 until an update fills them.
                    ANaviApplication.getAppSettingInfo().m_bArriveTime = !ANaviApplication.getAppSettingInfo().m_bArriveTime;
                    m_gApp.saveSettingInfo(getActivity(), ANaviApplication.getAppSettingInfo());

                    updateTimeNDistManual((int) m_nTotalDistTemp, (int) m_nSecTimeTemp);
                }

                return true;
            }
        });

        m_layoutNextTbt = (LinearLayout) rootView.findViewById(R.id.drive_nexttbt_layout);
        m_layoutNextTbt.setVisibility(View.INVISIBLE);

        m_SearchBtn = (ImageButton) rootView.findViewById(R.id.btn_allsearch);
        m_SearchBtn.setVisibility(View.GONE);
        m_SearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ANaviApplication.MultiClickPreventer.preventMultiClick(v);

                // In simulation the search button ends the simulation and starts real guidance,
                // stopping first and then starting. Outside simulation it opens quick search.
                if (m_gApp.IsSimulateMode()) {
                    ANaviApplication.m_bNewRouteSummary = false;
                    m_gApp.setSimulateMode(false);
                    NativeNavi.nativeStopSimulation();
                    NativeNavi.nativeStartRouteGuidance();

                    // In map-move mode the map is recentred on the current position once real
                    // guidance starts.
                    if (m_bMapMoveMode) {
                        // 맵 위치 변경
                        FMBaseActivity activity = (FMBaseActivity) getActivity();
                        activity.mapMoveCurrnetPostion();
                    }

                    // Restores the non-simulation icons on both bottom buttons.
                    m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3);
                    m_SearchBtn.setImageResource(R.drawable.btn_1_6_2);

                    SaveLastRouteData();

                } else {

                    // Clears the goal and the start-point flags, and resets the selected tab to
                    // -1, so quick search opens in its default state.
                    AMapPositionManager.setEmptyGoalEdit();

                    m_gApp.m_bStartPoiPosition = false;
                    m_gApp.m_bStartSetMode = false;
                    ANaviApplication.m_nSelectTab = -1;

                    // Started on the activity, so the result with request code 1 goes to the
                    // activity's onActivityResult, not to this fragment.
                    Intent goIntent = new Intent(getActivity(), AMapNewQuickSearchActivity.class);
                    ((FMBaseActivity)getActivity()).startActivityForResult(goIntent, 1);
                    ((FMBaseActivity)getActivity()).overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }
            }
        });
        m_SearchBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressed-state images change only outside simulation. Returning false lets the
                // click listener still run.
                if (m_gApp.IsSimulateMode() == false) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        m_SearchBtn.setImageResource(R.drawable.btn_1_6_2_down);
                        m_SearchBtn.setBackgroundResource(R.drawable.btn_1_6_1_down);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        m_SearchBtn.setImageResource(R.drawable.btn_1_6_2);
                        m_SearchBtn.setBackgroundResource(R.drawable.btn_1_6_1);
                    }
                }
                return false;
            }
        });

        m_DirectionTxt = (TextView) rootView.findViewById(R.id.txt_dirinfo);
        // Service type 8 hides the direction text but keeps its space in the layout.
        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 8)
            m_DirectionTxt.setVisibility(View.INVISIBLE);

        m_txtUILevel = (TextView) rootView.findViewById(R.id.txt_zoomlevel);

        m_ZoomIn = (ImageButton) rootView.findViewById(R.id.btn_zoomin);
        m_ZoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float fZoomIn = m_gApp.getZoomInLevel(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
                ((FMBaseActivity) getActivity()).onMapLevelInOut(fZoomIn);
            }
        });
        // Press-and-hold zoom: after a 300 ms hold, mAction repeats every 10 ms until ACTION_UP.
        // Returning false lets a short tap still reach the click listener for a single-step zoom.
        m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    ((FMBaseActivity) getActivity()).onCustomZoomInOutEnd(true);

                    m_ZoomIn.setImageResource(R.drawable.btn_1_6_4_down);

                    // A non-null mHandler means a repeat loop is already running, so a second
                    // ACTION_DOWN must not start another one.
                    if (mHandler != null) return true;
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 300);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5 * 1000);
                    ((FMBaseActivity) getActivity()).onAutoScaleDelay(true);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // The zooming flag is cleared in both the app and the native map before the
                    // null check, so releasing the button always ends zooming, even when no loop
                    // was started.
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, false);
                    m_ZoomIn.setImageResource(R.drawable.btn_1_6_4);

                    if (mHandler == null) return true;
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5 * 1000);
                    ((FMBaseActivity) getActivity()).onAutoScaleDelay(true);
                    // Clearing the handler lets the next ACTION_DOWN start a fresh loop.
                    mHandler = null;
                }
                return false;
            }

            // Each repeat tick raises the level by the native interval, clamped to 0.75..18.5; for
            // example 18.4 plus an interval of 0.2 gives 18.6, which is stored as 18.5.
            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    ((FMBaseActivity) getActivity()).onCustomZoomInOutEnd(false);

                    float fLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle) + NativeNavi.nativeMapLevelInterval();
                    if (fLevel < 0.75f) {
                        fLevel = 0.75f;
                    } else if (fLevel > 18.5f) {
                        fLevel = 18.5f;
                    }
                    m_gApp.setViewLevel(ANaviApplication.m_MapHandle, fLevel);
                    ((FMBaseActivity) getActivity()).onCustomZoomInOut();

                    // The native zooming flag is switched on only on the first tick; later ticks
                    // see isZooming() already true.
                    if (!m_gApp.isZooming()) {
                        NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, true);
                    }
                    m_gApp.setZooming(true);
                    // Removing before reposting keeps exactly one pending tick on this handler.
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10);
                    // While the button is held, the auto-hide timer stays cancelled; it is
                    // re-armed on ACTION_UP.
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                }
            };
        });

        m_ZoomOut = (ImageButton) rootView.findViewById(R.id.btn_zoomout);
        m_ZoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float fZoomOut = m_gApp.getZoomOutLevel(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
                ((FMBaseActivity) getActivity()).onMapLevelInOut(fZoomOut);
            }
        });
        m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    ((FMBaseActivity) getActivity()).onCustomZoomInOutEnd(true);

                    m_ZoomOut.setImageResource(R.drawable.btn_1_6_5_down);

                    // A non-null mHandler means a repeat loop is already running, so a second
                    // ACTION_DOWN must not start another one.
                    if (mHandler != null) return true;
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 300);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5 * 1000);
                    ((FMBaseActivity) getActivity()).onAutoScaleDelay(true);

                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Cleared before the null check so releasing the button always ends zooming in
                    // the app and in the native map.
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, false);
                    m_ZoomOut.setImageResource(R.drawable.btn_1_6_5);

                    if (mHandler == null) return true;
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5 * 1000);
                    ((FMBaseActivity) getActivity()).onAutoScaleDelay(true);
                    // Clearing the handler lets the next ACTION_DOWN start a fresh loop.
                    mHandler = null;
                }
                return false;
            }

            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    ((FMBaseActivity) getActivity()).onCustomZoomInOutEnd(false);

                    // Zoom-out subtracts the interval and clamps to the same 0.75..18.5 range; for
                    // example level 10 with interval 0.5 becomes 9.5.
                    float fLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
                    float fViewMax = fLevel - NativeNavi.nativeMapLevelInterval();
                    if (fViewMax < 0.75f) {
                        fViewMax = 0.75f;
                    } else if (fViewMax > 18.5f) {
                        fViewMax = 18.5f;
                    }
                    // The new level is applied only while the current level is below the native
                    // maximum plus one interval; otherwise the view level is left as it is.
                    if (fLevel < NativeNavi.nativeMapLevelMax() + NativeNavi.nativeMapLevelInterval()) {
                        m_gApp.setViewLevel(ANaviApplication.m_MapHandle, fViewMax);
                    }
                    ((FMBaseActivity) getActivity()).onCustomZoomInOut();

                    if (!m_gApp.isZooming()) {
                        NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, true);
                    }
                    m_gApp.setZooming(true);
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    ((FMBaseActivity) getActivity()).onAutoScaleDelay(true);
                }
            };
        });

        m_layoutCurPos = (LinearLayout) rootView.findViewById(R.id.layout_curpos);
        m_CurPos = (ImageButton) rootView.findViewById(R.id.btn_curpos);
        m_CurPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recentring is ignored while m_nUIMode is 1.
                if (m_nUIMode == 1) return;

                // 맵 위치 변경
                FMBaseActivity activity = (FMBaseActivity) getActivity();
                activity.mapMoveCurrnetPostion();
            }
        });

        // Any touch on the root shows hidden zoom controls and pushes the 5 s auto-hide back.
        // Returning false leaves the event to the views below.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (m_layoutZoomInOut.getVisibility() == View.INVISIBLE) {
                            Animation_ZoomInOut(true);
                        }

                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5 * 1000);
                    }
                    break;

                    case MotionEvent.ACTION_MOVE:
                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5 * 1000);
                        break;
                }

                return false;
            }
        });

        m_AerialLayout = (LinearLayout) rootView.findViewById(R.id.aerial_layout);
        m_CommpassLayout = (LinearLayout) rootView.findViewById(R.id.compass_layout);

        m_AerialModeBtn = (ImageButton) rootView.findViewById(R.id.btn_aerial_mode);
        m_AerialModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 항공 모드 순환: 0 -> 1 -> 2 -> 3 -> 0
                int nAerial = ANaviApplication.getAppSettingInfo().m_nAirLocalBuild;
                switch (nAerial) {
                    case 0: {
                        ANaviApplication.getAppSettingInfo().m_nAirLocalBuild = 1;
                    }
                    break;

                    case 1: {
                        ANaviApplication.getAppSettingInfo().m_nAirLocalBuild = 2;
                    }
                    break;
                    case 2: {
                        ANaviApplication.getAppSettingInfo().m_nAirLocalBuild = 3;

                    }
                    break;
                    case 3: {
                        ANaviApplication.getAppSettingInfo().m_nAirLocalBuild = 0;
                    }
                    break;
                }

                FMBaseActivity activity = (FMBaseActivity) getActivity();
                activity.changeMapAerialMode(ANaviApplication.getAppSettingInfo().m_nAirLocalBuild);

                updateAerialModeButton(ANaviApplication.getAppSettingInfo().m_nAirLocalBuild);

                m_gApp.saveSettingInfo(getContext(), ANaviApplication.getAppSettingInfo());
            }
        });

        // Applies the saved aerial mode once when the view is created, so the map and the button
        // match the setting.
        FMBaseActivity activity = (FMBaseActivity) getActivity();
        activity.changeMapAerialMode(ANaviApplication.getAppSettingInfo().m_nAirLocalBuild);

        updateAerialModeButton(ANaviApplication.getAppSettingInfo().m_nAirLocalBuild);

        m_MapModeBtn = (ImageButton) rootView.findViewById(R.id.btn_mapmode);
        m_MapModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float fLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
                // Map mode taps are ignored below view level 7.0.
                if (fLevel < 7.0f) {
                    return;
                }

                // 지도 모드 순환: 0(BirdView) -> 2(Heading Up) -> 1(North Up) -> 0
                if (m_gApp.m_nCurMapMode == 0) {
                    m_gApp.m_nCurMapMode = 2;
                    m_gApp.m_nBeforeMapMode = 2;
                    ANaviApplication.getAppSettingInfo().m_nMapViewMode = 2;
                    FatosToast.ShowFatosTrans("Heading Up Mode");
                } else if (m_gApp.m_nCurMapMode == 2) {
                    m_gApp.m_nCurMapMode = 1;
                    m_gApp.m_nBeforeMapMode = 1;
                    ANaviApplication.getAppSettingInfo().m_nMapViewMode = 1;
                    FatosToast.ShowFatosTrans("North Up Mode");
                } else if (m_gApp.m_nCurMapMode == 1) {
                    m_gApp.m_nCurMapMode = 0;
                    m_gApp.m_nBeforeMapMode = 0;
                    ANaviApplication.getAppSettingInfo().m_nMapViewMode = 0;
                    FatosToast.ShowFatosTrans("BirdView Mode");
                }
                FMBaseActivity activity = (FMBaseActivity) getActivity();
                activity.setMainMapMode();
                ((FMBaseActivity) getActivity()).onAutoScaleDelay(true);
                // Changing the map mode also restarts the 5 s auto-hide of the zoom controls.
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5 * 1000);

                m_gApp.saveSettingInfo(getContext(), ANaviApplication.getAppSettingInfo());
            }
        });

        m_OpenStreetPart1 = (TextView) rootView.findViewById(R.id.openstreetmap_part1);
        m_OpenStreetPart3 = (TextView) rootView.findViewById(R.id.openstreetmap_part3);
        m_OpenStreetLinkTxt = (TextView) rootView.findViewById(R.id.openstreetmap_part2);
        m_OpenStreetLinkTxt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        m_OpenStreetLinkTxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The class check compares this view's class with the link text's own class.
                    if(m_OpenStreetLinkTxt.getClass() == v.getClass()) {
                        Intent chatIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://openstreetmap.org"));
                        startActivity(chatIntent);
                    }
                }
                return true;
            }
            });

        m_SKMapLayout = (LinearLayout) rootView.findViewById(R.id.drive_skmap_layout);
        // Service types 9 and 12 swap the open-street attribution for the map layout. All other
        // types keep it and hide the map layout.
        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 9 || ANaviApplication.getRoutePathInfo().m_nServiceType == 12 )
        {
            m_OpenStreetLinkTxt.setVisibility(View.GONE);
            m_OpenStreetPart1.setVisibility(View.GONE);
            m_OpenStreetPart3.setVisibility(View.GONE);
            m_SKMapLayout.setVisibility(View.VISIBLE);
        }
        else
            m_SKMapLayout.setVisibility(View.GONE);

        m_AddressTxt = (TextView) rootView.findViewById(R.id.txt_address);

        m_ReminDist = (TextView) rootView.findViewById(R.id.txt_driveinfo_remaindist);
        m_ReminDist.setVisibility(View.GONE);

        m_BottomMainMenu = (ImageButton) rootView.findViewById(R.id.btn_bottom_mainmenu);
        m_BottomMainMenu.setVisibility(View.GONE);
        // The bottom menu acts only in simulation: it stops the simulation and opens the matching
        // route summary with request code 5. That result is delivered to this fragment, because it
        // is started through the fragment.
        m_BottomMainMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ANaviApplication.MultiClickPreventer.preventMultiClick(v);

                if ( m_gApp.IsSimulateMode() ) {
                    m_gApp.setSimulateMode(false);
                    NativeNavi.nativeStopSimulation();

                    ANaviApplication.m_bNewRouteSummary = false;

                    // EV simulation opens the EV summary, as the popup variant when the EV popup
                    // flag is set. Every other case opens the standard summary.
                    if(ANaviApplication.m_bIsEVSimulMode){
                        if(ANaviApplication.m_bIsEVPopupSimulMode){
                            Intent routeSummaryIntent = new Intent( getContext(), AMapRouteSummaryforEVPopupActivity.class );
                            startActivityForResult( routeSummaryIntent, 5 );
                            getActivity().overridePendingTransition( R.anim.right_in, R.anim.right_out );
                        }else{
                            Intent routeSummaryIntent = new Intent( getContext(), AMapRouteSummaryforEVActivity.class );
                            startActivityForResult( routeSummaryIntent, 5 );
                            getActivity().overridePendingTransition( R.anim.right_in, R.anim.right_out );
                        }
                    }else{
                        Intent routeSummaryIntent = new Intent( getContext(), AMapRouteSummaryActivity.class );
                        startActivityForResult( routeSummaryIntent, 5 );
                        getActivity().overridePendingTransition( R.anim.right_in, R.anim.right_out );
                    }
                }
            }
        });
        m_BottomMainMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressed-state images change only outside simulation. Returning false lets the
                // click listener still run.
                if (m_gApp.IsSimulateMode() == false) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3_down);
                        m_BottomMainMenu.setBackgroundResource(R.drawable.btn_1_6_1_down);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3);
                        m_BottomMainMenu.setBackgroundResource(R.drawable.btn_1_6_1);
                    }
                }
                return false;
            }
        });

        m_FirstTbtImg = (ImageView) rootView.findViewById(R.id.img_tbt_ando);
        m_FirstTbtDist = (TextView) rootView.findViewById(R.id.txt_turn_dist);

        m_SecondTbtImg = (ImageView) rootView.findViewById(R.id.img_tbt_andonext);
        m_SecondTbtDist = (TextView) rootView.findViewById(R.id.txt_turn_distnext);

        m_CurSpeed = (TextView) rootView.findViewById(R.id.txt_speed);

        // 글꼴 설정
        setGlobalFont(rootView);
        setNanumBoldFont(m_DirectionTxt);
        setNanumBoldFont(m_FirstTbtDist);
        setNanumBoldFont(m_CurSpeed);
        setNanumBoldFont(m_CameraDist);
        setNanumBoldFont(m_CameraSpeed1);
        setNanumBoldFont(m_CameraSpeed2);
        setNanumBoldFont(m_AddressTxt);
        setNanumBoldFont(m_ReminDist);

        // 위치 명칭 갱신 스레드 시작
        if (mLocationNameUpdateThread == null) {
            mLocationNameUpdateThread = new LocationNameUpdateThread();
            startLocationNameUpdateThread();
        }

        // A global layout listener runs on every layout pass. The m_InitMenu latch makes the boom
        // sub-menu setup and animation run once, after the views have their sizes.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (m_InitMenu == true) return;
                m_InitMenu = true;

                m_bBoomInit = initInfoBoomSubMenu();

                Animation_BoomBtn(true);
            }
        });

        // Orientation comes from the display size; equal width and height count as portrait.
        Display disp = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        boolean bPortrait = true;
        if (disp.getWidth() > disp.getHeight()) {
            bPortrait = false;
        }

        if (bPortrait == true) {
            m_bPortrait = true;
            // In portrait the horizontal screen anchor is forced to 0.5. The map is recentred only
            // when the value actually changes.
            if (ANaviApplication.m_fScreenX != 0.5f) {
                ANaviApplication.m_fScreenX = 0.5f;
                ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();
            }
            // Scale bar position in thousandths of the screen: 25/1000 = 0.025 and 100/1000 = 0.1
            // in portrait.
            NativeNavi.nativeSetMapScalePosition(ANaviApplication.m_MapHandle, 25.0f / 1000.0f, 100.0f / 1000.0f);

        } else {
            m_bPortrait = false;
            // Landscape keeps x at 0.025 and moves y to 175/1000 = 0.175.
            NativeNavi.nativeSetMapScalePosition(ANaviApplication.m_MapHandle, 25.0f / 1000.0f, 175.0f / 1000.0f);
        }

        ((FMBaseActivity) getActivity()).updateRGFragment(this);

        // Service type 9 forces map mode 2. This runs after updateRGFragment, so it overrides
        // whatever mode was current.
        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 9)
            m_gApp.m_nCurMapMode = 2;
        // The mobilizer panel always starts hidden, whatever the service type.
        linearLayout_Mobilizer.setVisibility(View.GONE);

        return rootView;
    }

}
