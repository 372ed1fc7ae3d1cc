package biz.garvoza.fminterface.drivefragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import biz.garvoza.exlib.numberprogressbar.OnProgressBarListener;
import biz.garvoza.fatosmaphi.FMPLaneView;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.nativeMap.FatosMapAnimation;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.rgdata.VERTEX32;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.openapi.common.PathPointInfo;

public class AMapSDKCommonRGInfoFragment extends AMapRGFragment implements FMBaseActivity.OnMainActivityListener, OnProgressBarListener {
    public static final String FRAGMENT_TAG = "biz.velmeno.AMapRouteDriveInfoFragment";
    public static final String TAG = "AMAP";

    /**
     * Periods are in milliseconds: 10 * 1000 = 10000 ms = 10 s.
     */
    private static final long UPDATE_ADDRESS_PERIOD = 10 * 1000;
    private static final long UPDATE_TIME_DIST_PERIOD = 5 * 1000;

    private LinearLayout drive_bottom_layout;
    private LinearLayout drive_openstreet_layout;
    private FrameLayout m_andoSpeedWarning;
    private RelativeLayout m_layoutFirstTbt;
    private ImageButton m_AerialModeBtn;
    private ImageButton m_MapModeBtn;
    private ImageButton m_SearchBtn;
    private ImageButton m_BottomMainMenu;
    private ImageButton m_imgCamera;
    private ImageButton m_imgGuganCamera;
    private ImageButton m_CurPos;
    private ImageButton m_ZoomIn;
    private ImageButton m_ZoomOut;
    private LinearLayout m_layoutCurPos;
    private LinearLayout m_AerialLayout;
    private LinearLayout m_CommpassLayout;
    private LinearLayout m_SKMapLayout;
    private LinearLayout m_andoDist;
    private LinearLayout m_andocameraspeed1;
    private LinearLayout m_andocameraspeed2;
    private LinearLayout m_bottomlayout;
    private LinearLayout m_andolayout;
    private LinearLayout m_layoutAndo;
    private LinearLayout m_layoutZoomInOut;
    private LinearLayout m_gugan_end;
    private LinearLayout m_layoutNextTbt;
    private TextView m_FirstTbtDist;
    private ImageView m_FirstTbtImg;
    private TextView textView_turn_distnext;
    private ImageView imageView_tbt_andonext;
    private TextView m_SecondTbtDist;
    private ImageView m_SecondTbtImg;
    private TextView textView_Goal;
    private TextView textView_Location;
    private ImageView imageView_Tbt;
    private TextView m_txtRemainTime;
    private TextView m_txtAvgSpeed;
    private TextView m_txtAvgSpeedTitle;
    private TextView m_ReminDist;
    private TextView m_CurSpeed;
    private TextView m_AddressTxt;
    private TextView m_txtUILevel;
    private ImageView img_gpsstatus;
    private LinearLayout linearLayout_GoalTbt;
    private LinearLayout linearLayout_OnemapNextTbt;
    private LinearLayout linearLayout_TempOnemap;
    private LinearLayout ll_roadName;
    private TextView textView_Dist;
    private TextView tv_roadName;
    private TextView m_CameraDist;
    private TextView m_CameraSpeed1;
    private TextView m_CameraSpeed2;

    private LinearLayout linearLayout_Mobilizer;
    private LinearLayout linearLayout_Onemap;
    private TextView skmap_part2onemap;
    private TextView textView_Mobilizer1;
    private TextView textView_Mobilizer2;
    private TextView textView_Mobilizer3;
    private int m_nUIViewLevel = 0;

    private boolean m_bBoomInit = false;
    private LinearLayout m_popRouteSimul;
    private LinearLayout m_popupRouteInfo;
    private LinearLayout m_popupReroute;
    private LinearLayout m_popupRouteCancel;
    private LinearLayout m_popupSimulStartPause;
    private LinearLayout m_popupSimulStop;
    private LinearLayout m_popupSimulRepeat;
    private LinearLayout m_popupSimulSpeed70;
    private LinearLayout m_popupSimulSpeed120;
    private LinearLayout m_popupSimulSpeed200;
    private LinearLayout m_popDismiss;
    private PopupWindow m_PopupWindow;
    private TextView m_OpenStreetLinkTxt;
    private TextView m_OpenStreetPart1;
    private TextView m_OpenStreetPart3;
    private TextView openstreetmap_part2Onemap;
    private TextView m_DirectionTxt = null;

    private TextView m_txtStartNPause;

    private boolean m_InitMenu = false;

    private ANaviApplication m_gApp = null;
    private LocationNameUpdateThread mLocationNameUpdateThread = null;
    private AMapGoogleSearchUtil m_SearchUtil = null;
    private boolean m_bViewAddress = true;

    /**
     * Bound to the main looper, so the runnables posted here may touch views whatever thread posts
     * them.
     */
    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
    private Handler m_UpdateCrossNameHandler = new Handler(Looper.getMainLooper());

    private boolean m_bMainTbtLayoutFinishedAnimation = false;

    /**
     * volatile makes a new value written from any thread visible the next time the runnable reads
     * it.
     */
    private volatile String m_strDirName = "";
    private volatile String m_strTurnName = "";
    /**
     * volatile covers only the array reference. Writes to its four elements get no visibility
     * guarantee.
     */
    private volatile String[] m_arrTmapDirDirName = new String[4];
    private int m_nDistTemp = 0;
    private int m_nCurTurnDistTemp = 0;
    private VERTEX32 mPrevGP = new VERTEX32();

    private boolean m_bMapMoveMode = false;
    private int m_nMapStatus = -1;
    private FatosMapAnimation mMapAni = null;

    private MapAnimation viewModeAni = new MapAnimation();
    private boolean m_bPortrait = true;
    private int m_nCurIdx = -1;
    private FMPLaneView laneView = null;
    /**
     * This one binds to the looper of the thread that constructs the fragment, unlike the handlers
     * above.
     */
    private Handler m_hMobilizerVisible = new Handler();
    private boolean m_bShowTbtLayout = true;
    private int m_nUIMode = 0;
    private int m_nGpsAppMode = 0;
    private boolean m_bToggleDirNTurn = false;
    private int m_nToggleDirNTurn = 0;
    private int m_nTotalToggleCnt = 0;

    private final Runnable mUpdateDirNTurnName = new Runnable() {
        @Override
        public void run() {
            // The flag flips on every run, even in the branch that shows nothing. When the service
            // type changes, the alternation resumes from whichever phase it had reached.
            m_bToggleDirNTurn = !m_bToggleDirNTurn;

            if (
                    ANaviApplication.getRoutePathInfo().m_nServiceType == 34 ||
                    ANaviApplication.getRoutePathInfo().m_nServiceType == 26 ||
                    ANaviApplication.getRoutePathInfo().m_nServiceType == 48 ||
                    ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {

                // These service types do not alternate the direction / turn name
                m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
                // Clearing every callback and message on this handler leaves exactly one pending
                // update, so repeated runs never stack up timers. The handler must stay dedicated
                // to this runnable, since anything else queued on it is dropped too.
                m_UpdateCrossNameHandler.removeCallbacksAndMessages(null); // 남아 있는 모든 메세지를 삭제해준다.
                m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, UPDATE_TIME_DIST_PERIOD); // 일정 시간마다 업데이트 하도록 한다.

            } else {
                if (m_DirectionTxt != null) {
                    if (m_bToggleDirNTurn) {
                        m_DirectionTxt.setText(m_strDirName);
                    } else {
                        m_DirectionTxt.setText(m_strTurnName);
                    }
                }

                // Each run reschedules itself at UPDATE_TIME_DIST_PERIOD. The direction name and
                // the turn name each stay on screen for 5 s, so one full cycle takes 10 s.
                m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
                m_UpdateCrossNameHandler.removeCallbacksAndMessages(null); // 남아 있는 모든 메세지를 삭제해준다.
                m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, UPDATE_TIME_DIST_PERIOD); // 일정 시간마다 업데이트 하도록 한다.
            }
        }
    };
    private final Runnable mZoomInOutView = new Runnable() {
        @Override
        public void run() {
            // This only retries while GPS is invalid or there is no route, every 5000 ms. Once
            // both hold, it recentres at most once and stops, because that branch does not repost.
            if (AMapPositionManager.isVaildGPS() && FMInterface.GetInstance().nativeIsRoute()) {
                if (m_bMapMoveMode && m_nUIMode != 1 &&
                        m_nGpsAppMode != 1 && m_nGpsAppMode != 2) {
                    // The shared m_fScreenX is set to 0.5f before the move call, so the call sees
                    // that value.
                    ANaviApplication.m_fScreenX = 0.5f;
                    ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();
                }

                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null); // 남아 있는 모든 메세지를 삭제해준다.

            } else {
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null); // 남아 있는 모든 메세지를 삭제해준다.
                m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
            }
        }
    };

    private final Runnable updateBottomToggleInfo = new Runnable() {
        @Override
        public void run() {
            // The address view alternates only while a route is active. Without a route the flag
            // is forced back to true. This runnable never reschedules itself, so whoever posts it
            // sets the toggle rate.
            if(NativeNavi.nativeIsRoute()) {
                m_bViewAddress = !m_bViewAddress;
            }
            else{
                m_bViewAddress = true;
            }
        }
    };
    private String[] m_STRINGS = { "Category", "경로 정보", "모의 시작", "경로 취소" };
    private boolean bFinish = false;

    View view_shadow;


    @Override
    public void updateActivityListener() {
        // The null check lets this be called while the fragment is detached. onAttach and onCreate
        // cast without a check, so the host must be an FMBaseActivity or a ClassCastException
        // follows.
        if (getActivity() != null)
            ((FMBaseActivity) getActivity()).setOnMainActivityListener(this);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((FMBaseActivity) getActivity()).setOnMainActivityListener(this);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((FMBaseActivity) getActivity()).setOnMainActivityListener(this);

        // The application object must be an ANaviApplication for this cast to succeed.
        m_gApp = (ANaviApplication) getContext().getApplicationContext();
        mMapAni = new FatosMapAnimation(ANaviApplication.m_MapHandle, m_gApp);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MENU_REROUTE");
        intentFilter.addAction("MENU_ROUTEOPTION");
        intentFilter.addAction("MENU_ROUTECANCEL");
        intentFilter.addAction("MENU_ROUTESIMUL");
        // The receiver is registered on the activity, not the fragment. Unregistering it requires
        // that same activity.
        getActivity().registerReceiver(quickMenuFinishReceiver, intentFilter);
    }

    BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
        }
    };

    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    private String m_strFPS = "60";

    private int m_nSecTimeTemp = 0;
    private int m_nTotalDistTemp = 0;

    /**
     * -180 lies outside the latitude range of -90 to 90, so no real destination matches the
     * initial pair.
     */
    private double m_fCurDestLatY = -180;
    private double m_fCurDestLonX = -180;

    private int m_iMapTouchScreen[] = new int[2];
    private double m_dMapTouchScreenWGS84[] = new double[2];

    private Runnable m_rMobilizerVisible = new Runnable() {
        @Override
        public void run() {
            // linearLayout_Mobilizer must already be bound when this runs, or the call throws.
            linearLayout_Mobilizer.setVisibility(View.GONE);
        }
    };

}
