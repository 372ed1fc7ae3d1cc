package biz.velmeno.anavi.drive.fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.list.rgFMPServiceItemDetailList;
import biz.velmeno.anavi.list.rgFMPServiceItemListAdapter;
import biz.velmeno.anavi.util.FatosNotiManager;
import biz.velmeno.anavi.util.FatosSttManager;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.manager.AMapPositionManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class FatosMapAndoFragment extends AMapRGFragment implements FMBaseActivity.OnMainActivityListener, FatosSttManager.FatosSTTListener {
    private LinearLayout linearLayout_MapMode_Slider;               // 지도 모드 변경 레이아웃
    private LinearLayout ll_voice_search_slider;

    private TextView m_CurSpeed;        // 차량속도관련 TextView
    private TextView m_ElectInfo;           // 전기차 EV 정보 표시 TextView
    private ImageButton m_btnHybridStatus;      // 하이브리드 차량 엔진동작여부
    private FMPApplication m_gApp;

    private ImageView imageView_w3w_route;
    private ImageView imageView_w3w_v;
    private TextView textView_w3w_v_text;
    private TextView textView_w3w_route_text;
    private LinearLayout linearLayout_w3w_route_click;
    private LinearLayout linearLayout_w3w_v_click;

    private volatile static FatosMapAndoFragment instance=null;

    @Override
    public void updateActivityListener() {
        // Registers this fragment as the main activity listener, but only while it is attached to
        // an activity.
        if ((FMPMainActivity)getActivity() != null)
            ((FMPMainActivity)getActivity()).setOnMainActivityListener(this);
    }

    /**
     * Double-checked locking creates a single shared instance. The field is volatile so that
     * another thread cannot see a reference to a partly constructed fragment.
     */
    public static FatosMapAndoFragment getInstance() {
        if(null== instance){
            synchronized (FatosMapAndoFragment.class){
                if(null== instance){
                    instance= new FatosMapAndoFragment();
                }
            }
        }
        return instance;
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

    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
    private Handler m_UpdateCrossNameHandler = new Handler(Looper.getMainLooper());

    private boolean m_bMapMoveMode = false;

    private TextView m_DirectionTxt = null;

    //리스트 adapter
    private rgFMPServiceItemListAdapter m_NextListAdapter = null;
    private ArrayList<rgFMPServiceItemDetailList> m_NextTbtList = new ArrayList<>();            //다음 이동경로 리스트
    /**
     * -1 means no current list index has been chosen yet.
     */
    private int m_nCurIdx = -1;

    private final String BR_SEND_ACTION_BATTERY_INFO = "biz.velmeno.auto.ev.BatteryInfo";         // EV에서 배터리 기본 정보 전달
    private final String BR_SEND_ACTION_PRE_CONSUMPTION = "biz.velmeno.auto.ev.PreConsumption";   // EV에서 전비 정보 전달

    //Add TMSDG use
    private MediaPlayer mpTMSDGSiren = null;                    //화재방향
    private MediaPlayer mpTMSDGInfo = null;                     //위험물운송 삭제 및 시작
    private MediaPlayer mpTMSDGCaution = null;                  //위험물 운송 지연
    private Animation righttoleft, righttoleft_voice;                                      // 애니메이션 적용 (지도모드 변경 슬라이더)
    private Handler m_hMapModeTimer = new Handler();                    // 지도 모드 변경 슬라이더 핸들러
    private Handler m_hVoiceSearchTimer = new Handler();
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private int m_nSpeedKind = 1;               //speed kind type (0:info, 1:navi)
    private boolean m_bWalkModeTest = false;

    private String m_strPreAddress = "";
    private String m_strTmsdgAccidentMsg = "";
    public boolean m_bLoadingComplete = false;                                                 // 초기화 완료 여부

    // 지도 모드 자동 변경 슬라이더
    private Runnable m_rMapModeTimer = new Runnable() {
        @Override
        public void run() {
            linearLayout_MapMode_Slider.startAnimation(righttoleft);
        }
    };

    private Runnable m_rVoiceSearchTimer = new Runnable() {
        @Override
        public void run() {
            ll_voice_search_slider.startAnimation(righttoleft_voice);
        }
    };

    // ev 관리 시스템 receiver
    private BroadcastReceiver evReceiver  = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action != null && !action.isEmpty()) {
                if (action.equals(BR_SEND_ACTION_BATTERY_INFO)) {
                    // Missing extras fall back to 15 and 10, so a bare battery broadcast still
                    // shows "15kWh".
                    int nBatteryInfo = intent.getIntExtra("BatteryInfo", 15);
                    String szBatteryInfo = String.format("%dkWh", nBatteryInfo);

                    m_ElectInfo.setText(szBatteryInfo);

                    m_nAvailableDrive = intent.getIntExtra("AvailableDrive", 10);
                } else if (action.equals(BR_SEND_ACTION_PRE_CONSUMPTION)) {
                    double dPreConsumption = intent.getDoubleExtra("PreConsumption", 5.0);
                    String szPreConsumption = String.format("PreConsumption: %.2f", dPreConsumption);
                } else if(action.equals("EV_CHANGE_ACTION")){
                    updateUIStatus();
                } else if(action.equals("AUTO_OUT_SEND_RG_INFO")){
                    FatosNotiManager.send_AUTO_OUT_RES_NAVI_RG_INFO(getContext(), 0, FMBaseActivity.m_rgInfo, NativeNavi.nativeIsRoute());
                } else if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    // Connectivity changes are handled only on w3w sites. m_nRouteComm becomes 0
                    // when a network is connected and 2 when it is absent or disconnected.
                    if(FMPApplication.m_bIsW3wUseSite) {
                        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                        if (networkInfo != null) {
                            if (networkInfo.isConnected()) {
                                m_gApp.getAppSettingInfo().m_nRouteComm = 0;
                            } else {
                                m_gApp.getAppSettingInfo().m_nRouteComm = 2;
                            }
                        } else {
                            m_gApp.getAppSettingInfo().m_nRouteComm = 2;
                        }
                        if (m_btnHybridStatus != null) {
                            m_btnHybridStatus.setImageResource(getHybridStatus());
                        }

                        // While m_nRouteComm is 2, every w3w route and view control is disabled as
                        // a group, and re-enabled as a group otherwise.
                        if (m_gApp.getAppSettingInfo().m_nRouteComm == 2) {
                            linearLayout_w3w_route_click.setEnabled(false);
                            linearLayout_w3w_v_click.setEnabled(false);
                            textView_w3w_route_text.setEnabled(false);
                            textView_w3w_v_text.setEnabled(false);
                            imageView_w3w_route.setEnabled(false);
                            imageView_w3w_v.setEnabled(false);

                        } else {
                            linearLayout_w3w_route_click.setEnabled(true);
                            linearLayout_w3w_v_click.setEnabled(true);
                            textView_w3w_route_text.setEnabled(true);
                            textView_w3w_v_text.setEnabled(true);
                            imageView_w3w_route.setEnabled(true);
                            imageView_w3w_v.setEnabled(true);

                        }

                        updateUIStatus();
                    }
                }
            }
        }
    };

    /**
     * Every broadcast delivered here refreshes the truck text, whatever its action.
     */
    private BroadcastReceiver truckReceiver  = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SetTruckInfoText();
        }
    };

    private BroadcastReceiver tmsdgReceiver  = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action != null && !action.isEmpty()) {
                if (action.equals("TMSDG_DEVICE_AUTH")) {
                    SetTmsdgUse();
                } else if(action.equals("TMSDG_ROUTE_CANCEL")) {
                    // Each kind flag is reset to -1 before acting, so one broadcast consumes it
                    // and a repeated broadcast does nothing. Kind values not listed here are left
                    // untouched and ignored.
                    if(ANaviApplication.m_nTrnspCancelKind == 1){
                        //TMSDG안전운전 모드에서 운송장 취소
                        ANaviApplication.m_nTrnspCancelKind = -1;
                        // Only cancel kind 1 also refreshes the UI and re-fixes the map center.
                        // Kinds 2 and 4 only cancel the route.
                        updateRouteCancel(true);
                        updateUIStatus();
                        updateFixMapCenter();
                    } else if(ANaviApplication.m_nTrnspCancelKind == 2) {
                        ANaviApplication.m_nTrnspCancelKind = -1;
                        updateRouteCancel(true);
                    } else if(ANaviApplication.m_nTrnspCancelKind == 4) {
                        //TMSDG안전운전 모드에서 일반 모드로 전환
                        ANaviApplication.m_nTrnspCancelKind = -1;
                        updateRouteCancel(true);
                    }

                } else if(action.equals("TMSDG_ROUTE_FINISH")) {
                    // Finish kinds 0 and 1 are handled identically. Both pass false to
                    // updateRouteCancel, whereas every cancel path passes true.
                    if(ANaviApplication.m_nTrnspFinishKind == 0) {
                        ANaviApplication.m_nTrnspFinishKind = -1;
                        updateRouteCancel(false);
                    } else if(ANaviApplication.m_nTrnspFinishKind == 1) {
                        ANaviApplication.m_nTrnspFinishKind = -1;
                        updateRouteCancel(false);
                    }
                } else if(action.equals("TMSDG_ROUTE_START")) {
                    // Only start kind 2 starts route guidance; any other start kind leaves the
                    // flag set.
                    if(ANaviApplication.m_nTrnspStartKind == 2) {
                        ANaviApplication.m_nTrnspStartKind = -1;
                        startRGService();
                        updateUIStatus();
                    }
                } else if(action.equals("TMSDG_TRPT_STATE")) {
                    String szTmsdgTrptID = intent.getStringExtra("Tmsdg_TrptID");
                    setTrptState(szTmsdgTrptID);
                }
            }
        }
    };

    private int m_nAvailableDrive = 0;
    public int m_nUIViewLevel = 0;

    private int maxWidthForComplexView = 0;
    private int maxPaddingHeight = 0;

    private Handler m_ListUpdateHandler = new Handler(Looper.getMainLooper());
    private int nBeforeAngle = -1;
    /**
     * Recenters the map on a timer. While GPS is invalid it only reschedules itself every 5000 ms.
     * With a valid fix it acts only in map-move mode outside simulation. With a route it recenters
     * at once. Without a route it recenters only when the shown speed is 10 or more, and otherwise
     * retries after 3000 ms.
     */
    private final Runnable mZoomInOutView = new Runnable() {
        @Override
        public void run() {
            if(AMapPositionManager.isVaildGPS()) {
                // Clearing every pending callback and message on this handler first means at most
                // one recenter check is ever queued.
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                if (m_bMapMoveMode == true && NativeNavi.nativeIsSimulationMode() == false) {
                    if (NativeNavi.nativeIsRoute()) {
                        ((FMPMainActivity) getActivity()).mapMoveCurrnetPostion();
                    } else {
                        if (m_CurSpeed != null) {
                            // The speed TextView must hold a plain integer here, because parseInt
                            // throws NumberFormatException on anything else, including empty text.
                            if (Integer.parseInt(m_CurSpeed.getText().toString()) >= 10)
                                ((FMPMainActivity) getActivity()).mapMoveCurrnetPostion();
                            else
                                m_ZoomInOutHandler.postDelayed(mZoomInOutView, 3000);
                        }
                    }

                }
            } else {
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
            }
        }
    };

    private int m_nToggleCount = 0;
    private boolean m_bViewGoalName = false;
    private int m_nSecTimeTemp = 0;         //남은 시간
    private int m_nTotalDistTemp = 0;       //남은 거리
    /**
     * The fixed en-US locale keeps the AM/PM marker in English, for example 14:05 is formatted as
     * "02:05 PM", and as "02:05" by outputFormat.
     */
    private DateFormat outputFormatTemp = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));;
    private DateFormat outputFormat = new SimpleDateFormat("hh:mm", new Locale("en", "us"));;

    private int m_nToggleDir = 0;
    private int m_nToggleDirNTurn = 0;
    private int m_nTotalToggleCnt = 2;
    private int m_nRemainDist = 0;
    private boolean m_bFacility = false;


    private volatile String m_strDirName;
    private volatile String m_strTurnName;

    /**
     * Alternates the direction banner every 5000 ms. Phase 0 prefers m_strDirName, then
     * m_strTurnName, then the goal name. Phase 1 prefers the turn name first. Outside a facility,
     * with m_nRemainDist of 1200 or more, phase 0 shows the goal name and phase 1 shows the
     * direction name or the goal name.
     */
    private final Runnable mUpdateDirNTurnName = new Runnable() {
        @Override
        public void run() {
            if(m_DirectionTxt != null){
                m_nToggleDir++;
                // m_nToggleDir only ever takes the values 0 and 1, so the switch below has no
                // other case to handle.
                if(m_nToggleDir > 1){
                    m_nToggleDir = 0;
                }
                switch(m_nToggleDir){
                    case 0:
                        if(m_bFacility){
                            if(TextUtils.isEmpty(m_strDirName)){
                                if(TextUtils.isEmpty(m_strTurnName)){
                                    setDirectionText(AMapPositionManager.getGoalName());
                                }else {
                                    setDirectionText(m_strTurnName);
                                }
                            }else {
                                setDirectionText(m_strDirName);
                            }
                        }else {
                            if(m_nRemainDist >= 1200){
                                setDirectionText(AMapPositionManager.getGoalName());
                            }else {
                                if(TextUtils.isEmpty(m_strDirName)){
                                    if(TextUtils.isEmpty(m_strTurnName)){
                                        setDirectionText(AMapPositionManager.getGoalName());
                                    }else {
                                        setDirectionText(m_strTurnName);
                                    }
                                }else {
                                    setDirectionText(m_strDirName);
                                }
                            }
                        }
                        break;
                    case 1:
                        if(m_bFacility){
                            if(TextUtils.isEmpty(m_strTurnName)){
                                if(TextUtils.isEmpty(m_strDirName)){
                                    setDirectionText(AMapPositionManager.getGoalName());
                                }else {
                                    setDirectionText(m_strDirName);
                                }
                            }else {
                                setDirectionText(m_strTurnName);
                            }
                        }else {
                            if(m_nRemainDist >= 1200){
                                if(TextUtils.isEmpty(m_strDirName)){
                                    setDirectionText(AMapPositionManager.getGoalName());
                                }else {
                                    setDirectionText(m_strDirName);
                                }
                            }else {
                                if(TextUtils.isEmpty(m_strTurnName)){
                                    if(TextUtils.isEmpty(m_strDirName)){
                                        setDirectionText(AMapPositionManager.getGoalName());
                                    }else {
                                        setDirectionText(m_strDirName);
                                    }
                                }else {
                                    setDirectionText(m_strTurnName);
                                }
                            }
                        }
                        break;
                }
                // The names and the distance are consumed on each tick. Unless they are set again
                // within 5000 ms, the next tick falls back to the goal name.
                m_strDirName = "";
                m_strTurnName = "";
                m_nRemainDist = 0;
            }

            // Rescheduling happens even while m_DirectionTxt is null, so the loop keeps running
            // until the callbacks are removed elsewhere.
            m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
            m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
            m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 5000);
        }
    };


    /**
     * Any message, whatever its what value, rebuilds the next-turn list from m_nCurIdx.
     * m_NextListAdapter must already be set before a message arrives.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg){
            if(m_NextTbtList != null){
                // The list is refilled in place rather than replaced, so any holder of this same
                // list reference sees the new items.
                m_NextTbtList.clear();
                m_NextTbtList.addAll(GetRpResults(m_nCurIdx));
                m_NextListAdapter.notifyDataSetChanged();
                timerDelayRunForScroll(10, 0);
            }
        }
    };

    /**
     * Zoom levels range from 0 to 18 inclusive.
     */
    private final int MAX_ZOOM_LEVEL = 18;
    private final int MIN_ZOOM_LEVEL = 0;
    private double[] m_dMapWGS84 = new double[2];
    private boolean m_HandlerCheck = true;

    private ArrayList<DtoPoiInfo> poiSearchList = new ArrayList<>();

    @Override
    public void onCreate( Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // MediaPlayer.create returns null when creation fails, so each of these players may be
        // null.
        mpTMSDGSiren = MediaPlayer.create(getContext(), R.raw.siren);
        mpTMSDGInfo = MediaPlayer.create(getContext(), R.raw.info);
        mpTMSDGCaution = MediaPlayer.create(getContext(), R.raw.caution);
    }

}
