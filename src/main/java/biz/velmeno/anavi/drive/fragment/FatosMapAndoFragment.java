package biz.velmeno.anavi.drive.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.list.VoiceSearchSuggestAdapter;
import biz.velmeno.anavi.list.rgFMPServiceItemDetailList;
import biz.velmeno.anavi.list.rgFMPServiceItemListAdapter;
import biz.velmeno.anavi.rgview.FMPHipassView;
import biz.velmeno.anavi.rgview.FMPLaneView;
import biz.velmeno.anavi.util.FatosAnimationDrawable;
import biz.velmeno.anavi.util.FatosSttManager;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.fatoslayout.AMapSCFrameLayout;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.nativeMap.FatosMapAnimation;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.rgdata.VERTEX32;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.manager.AMapFatosSearchUtil;
import biz.garvoza.openapi.Route;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Locale;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import androidx.fragment.app.Fragment;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.util.FatosNotiManager;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import java.text.SimpleDateFormat;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import biz.velmeno.anavi.activity.FMPAllSearchActivity;
import biz.velmeno.anavi.activity.FMPAllSearchFragment;
import biz.velmeno.anavi.activity.FMPRouteSummaryActivity;
import biz.velmeno.anavi.activity.FMPRouteSummaryVol2Activity;
import biz.velmeno.anavi.activity.FMPSettingMapUpdateActivity;
import biz.velmeno.anavi.activity.FMPTMSDGPopupActivity;
import biz.velmeno.anavi.activity.FMPTMSDGPopup_setStateActivity;
import biz.velmeno.anavi.activity.subActivity.Sound_VolumePopupActivity;
import biz.velmeno.anavi.tmsdg.TransPlan;
import biz.velmeno.anavi.tmsdg.TransPlanViaPoint;
import biz.velmeno.anavi.util.OnSingleClickListener;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.common.PathPointInfo;
import java.util.List;
import biz.velmeno.anavi.activity.FMPRouteEditFragment;
import biz.garvoza.newanavi.list.lastRouteDataItem;
import biz.velmeno.anavi.util.FatosResouceManager;
import android.util.TypedValue;
import java.util.Calendar;
import biz.garvoza.navi.rgdata.RouteData;
import biz.garvoza.navi.rgdata.SERVICE_LINK;
import biz.garvoza.navi.rgdata.SERVICE_LINK_INFO;
import biz.garvoza.newanavi.manager.AMapResouceManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import android.content.res.Configuration;
import biz.garvoza.navi.rgdata.LANEINFO;
import java.text.DecimalFormat;
import biz.garvoza.navi.rgdata.HIPASSINFO;
import biz.garvoza.tts.TTSNaviCallBack;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import biz.velmeno.anavi.w3w.What3WordsV3;
import android.util.Log;
import androidx.constraintlayout.widget.ConstraintSet;
import biz.garvoza.navi.rgdata.DIRECTION_SIGN_INFO;

/**
 * Driving map screen for the main activity, covering route guidance panels, zoom and map mode
 * controls, simulation controls and voice search. Much of its behaviour switches on
 * PathPointInfo.m_nServiceType and FatosBuildConfig flags, read both while the view is built and
 * again inside listeners.
 *
 * This is the driving map screen. It keeps the map center, the map-mode popup, the TBT list and
 * the air mode and menu buttons in step with the route state and the app settings.
 *
 * Map fragment that drives route guidance: leaving the guidance screen, starting and
 * cancelling routes, saving the last route, and switching between map-move mode and
 * follow mode.
 *
 * Driving screen fragment showing safety camera alerts, remaining distance and time, and the
 * current or goal place name.
 *
 * Route-guidance fragment. It shows the current and next turn (TBT) with their distances, the
 * direction or crossing name, and the route link list, all driven by guidance callbacks.
 *
 * Route guidance fragment that adds the hi-pass lane panel, the truck height and weight badge, the
 * turn list slide animations and the TMSDG alert and incident handling on top of AMapRGFragment.
 *
 * Route-guidance map screen. It reacts to native navigation callbacks for waypoints, protection
 * areas, complex images and sound, and keeps the side panels, map-mode buttons and W3W overlays in
 * step with the navigation state.
 */
public class FatosMapAndoFragment extends AMapRGFragment implements FMBaseActivity.OnMainActivityListener, FatosSttManager.FatosSTTListener {
    private static final String TAG = "AMAP";
    public static final String FRAGMENT_TAG = "androidx.multidex.FatosMapAndoFragment";
    public static Activity m_MainActivity;
    
    //auto rg_start timer
    private static AutoRGStartTimer m_autoRGStartTimer;
    /**
     * Static, so one flag is shared by every instance of this fragment.
     */
    private static boolean m_bCallStop= false;
    
    /**
     * Non-static inner class, so each timer holds a reference to its fragment. While it sits in
     * the static m_autoRGStartTimer, the fragment stays reachable. CountDownTimer delivers
     * callbacks on the looper of the thread that built it, so it must be built on the main thread
     * because both callbacks touch views.
     */
    public class AutoRGStartTimer extends CountDownTimer
    { 
    	
    	public AutoRGStartTimer(long millisInFuture, long countDownInterval) {
    		super(millisInFuture, countDownInterval);
    	}
    
		@Override
    	public void onTick(long millisUntilFinished)
    	{
    		// Integer division truncates, so 4999 ms left shows "4" and 999 ms would show "0".
    		// String.format follows the default locale's digits.
    		fmp_txt_rgstart_counter.setText(String.format("%d", millisUntilFinished/1000) );
    	}
    	@Override
    	public void onFinish()
    	{   	
    		// Resets the label so the counter reads "5" when it is shown again.
    		fmp_txt_rgstart_counter.setText("5");
    		
    		// Clearing the static field drops the finished timer's hold on this fragment. The null
    		// check makes the stop, cancel and clear run once per stored timer.
    		if( m_autoRGStartTimer != null ) {
			    m_AniFrame.stop();
    			m_autoRGStartTimer.cancel();
				m_autoRGStartTimer = null;
			 }
    		
    		// Outside the null check, so the alarm views are removed on every finish, even when no
    		// timer was stored.
    		linearLayout_tmsdgAccidentAlarm.removeAllViews();
    	}
  }
    private AMapFatosSearchUtil m_FatosSearchUtil;
    private CustomProgressDialog m_CustomProgressDialog;
    private Context m_nContext;
    LayoutInflater m_layoutInflater;

    private Route m_routeApi = null;

    public Locale First_locale = null;

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread posts
     * them.
     */
    private Handler mAutoCompleteHandler = new Handler(Looper.getMainLooper());

    private int statusBarSize = 0;

    private ArrayList<DtoPoiInfo> m_arTopDessert = new ArrayList<>();
    private int m_nCurRoadCate = -1;

    private boolean m_bPortrait = true;

    private FatosMapAnimation mMapAni = null;
    private ImageButton fmp_btn_voice_search = null;
    private int width, height;
    private Animation lefttoright, righttoleft, righttoleft_complex, lefttoright_complex, lefttoright_voice, righttoleft_voice;
    private Animation upslider, downslider;
    private View complexView;
    private LinearLayout linearLayout_complex;
    private ViewTreeObserver.OnGlobalLayoutListener VOGL;

    /**
     * Also bound to the main looper, so zoom and volume callbacks may touch views directly.
     */
    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
    private Handler m_VolumeReturnHandler = new Handler(Looper.getMainLooper());

    private Handler m_UpdateCrossNameHandler = new Handler(Looper.getMainLooper());
    
    // MapMode
    private boolean m_bMapMoveMode = false; // true : 이동모드, false : 일반모드

    private int m_nMapStatus = -1;

    private MapAnimation viewModeAni = new MapAnimation();

    private LinearLayout linearLayout_MapMode, linearLayout_MapMode_Slider, ll_mapmode_parent, ll_mapmode_other;

    private ConstraintLayout.LayoutParams default_param;
    private LinearLayout.LayoutParams param_nor, param_routing;

    private int m_nDistTemp = 0;
    private int m_nCurTurnDistTemp = 0;

    private TextView m_DirectionTxt = null;
    /**
     * volatile covers only the array reference. Writes to single elements get no cross-thread
     * visibility guarantee.
     */
    private volatile String[] m_arrTmapDirDirName = new String[4]; // 0~3 진출방향1,2, 진입방향1,2 명
    /**
     * volatile, so a read from another thread sees the latest assigned string.
     */
    private volatile String m_strDirName;
    private volatile String m_strTurnName;

    private VERTEX32 mPrevGP = new VERTEX32();

    // table
    private rgFMPServiceItemListAdapter m_NextListAdapter = null;

    private ArrayList<rgFMPServiceItemDetailList> m_NextTbtList = new ArrayList<>();
    private ArrayList<rgFMPServiceItemDetailList> m_NextTbtListTemp = new ArrayList<>();
    private int m_nCurIdx = -1;
    private ListView routeSummaryList;

    // 메인 UI
    private LinearLayout m_layoutMapMode, m_layoutTBTListView, m_layoutHipass, m_DistNTimeLayout, m_layoutLeftSideDefault, m_layoutLeftSideCate, m_layoutTollFee, m_layoutLeftSideCateAll, m_layoutLeftSideCateElectAll, m_layoutLeftSideCateGarage, m_layoutLeftSideCateOil, m_layoutLeftSideCateElect5, m_layoutLeftSideCateElect10, m_layoutLeftSideCateElect20, m_layoutLeftSideCateElect3, m_layoutLeftSideCateElect500, m_layoutLeftSideSimul, m_layoutNextGoal, m_layoutLeftSideSimulStartPause, m_layoutLeftSideSimulOne, m_layoutLeftSideSimulDouble, m_layoutLeftSideSimulQuadruple, m_layoutGpsStatus, m_layoutEvInfo, m_layoutBottomDefault, m_layoutBottomVolume, linearLayout_tmsdgAccidentAlarm, m_andolayout, m_andolayout_second, ll_volvo_parent;
    private LinearLayout voice_search_layout ;
    private RelativeLayout relativeLayout_w3w_text;
    private RelativeLayout m_layoutTBTList, m_layoutTBTNonList, m_layoutAeroMode, m_layoutBirdViewMode, m_layoutNorthupMode, m_layoutGeneralMode;
    RelativeLayout relativeLayout_InfoWindow;
    private View m_viewLine;

    private ImageButton m_imgCamera, m_imgCamera_second;
    private ImageButton m_imgGuganCamera,m_closeVolumeBtn, m_imgGuganCamera_second;
    ImageButton m_ZoomIn, m_ZoomOut;

    private ImageButton m_TbtExtendBtn, m_TbtExtendListBtn, m_MapModeBtn, m_SoundControlBtn, imgbtn_search_close, imgbtn_voice_search_list, imgbtn_search_close_list;
  private ImageButton imageButton_w3w;
    private ImageButton button_CielBus, imageButton_tmsdgAccidentInfo;
    private ImageView imageView_w3w_center, imageView_MapMode_Road, imageView_MapMode_Blg, imageView_MapMode_Drape, imageView_MapMode_Air, imageView_MapMode_Normal;

    private TextView m_txtGeneralMode, m_txtNorthupMode, m_txtBirdViewMode, m_txtAeroMode;

    // SimulationIndex
    private LinearLayout linearLayout_SimulIndex;

    private ImageButton imageButton_SimulIndexP, imageButton_SimulIndexPP, imageButton_SimulIndexM, imageButton_SimulIndexMM, imageButton_MapMode_Close;

    private ImageView m_imgLeftSideSimulStartPause, m_imgOne, m_imgDouble, m_imgQuadruple;

    private LinearLayout linearLayout_w3w, linearLayout_w3w_route, linearLayout_w3w_route_click,linearLayout_w3w_v_click;
    private ImageView imageView_w3w_v, imageView_w3w_route;
    private TextView textView_w3w, textView_w3w_route_text, textView_w3w_v_text, textView_X, textView_Y;

    // Voice Search
    private LinearLayout ll_voice_search_parent, ll_voice_search_btn,ll_voice_other, ll_voice_listview_parent, ll_voice_searchview_parent, ll_voice_search_slider;
    private TextView voice_search_txt_4, tv_voice_list_top_msg;
    private ListView m_PoiSuggestListView;
    private VoiceSearchSuggestAdapter m_TopAdapter;
    private View iv_voice_listen;
    private FatosAnimationDrawable anim_voice_listen;
    private TextView tv_voice_1, tv_voice_2, tv_voice_3, tv_voice_4, tv_voice_5, tv_voice_nodata, tv_voice_nodata_query;
    private ConstraintLayout cl_voice_search_nodata, cl_search_list_bottom_view;
    private SpeechRecognizer mRecognizer;

    private LinearLayout linearLayout_DirSign;
    private ImageView imageView_DirSign_1,imageView_DirSign_2,imageView_DirSign_3,imageView_DirSign_4;
    private TextView textView_DirSign_1,textView_DirSign_2,textView_DirSign_3,textView_DirSign_4,textView_DirSignDist,m_txtRouteInfo, m_txtRouteInfoList;
    private ImageView m_FirstTbtImg, m_FirstTbtImgList, m_SecondTbtImg, m_FirstTbtImgParent;
    private TextView m_FirstTbtDist, m_FirstTbtDistList, m_SecondTbtDist, m_SecondTbtDistUnit, m_FirstTbtDistUnit, m_FirstTbtDistUnitList,m_FirstTbtDistParent,m_FirstTbtDistUnitParent;

    private LinearLayout m_gugan_end, m_gugan_end_second, m_andoDist, m_andoDist_second, m_andocameraspeed1, m_andocameraspeed1_second, m_andocameraspeed2, m_andocameraspeed2_second;
    private FrameLayout tmsdg_alert_warning, tmsdg_alert_danger, m_andoSpeedWarning, m_truckWarning;
    private LinearLayout tbt_background,truck_heightInfo, truck_padding_view;
    private TextView tv_truck_heightInfo, tv_truck_weightInfo;
    private double truckInfo_paddingRight;

    // tmsdg
    private LinearLayout ll_tmsdg_warning_danger;
    private TextView textView_Tmsdg_Msg, textView_Tmsdg_warning_Msg, textView_Content;

    // rg start counter
    private AMapSCFrameLayout fmp_layout_rgstart_counter;
    private ImageView fmp_img_rgstart_counter;
    private TextView fmp_txt_rgstart_counter;

    // volume
    private ImageView[] m_imgVolume = new ImageView[6];
    private AudioManager m_AudioMgr = null;
    public int m_nVolume = 0;
    public int m_nMuteVolume = 0;
    private boolean m_bMute = false;

    public int m_nMaxVolume, m_nVolumeGab;

    private int[] selectRouteLineColor = new int[2];
    private int[] nonSelectRouteLineColor = new int[2];

    boolean m_bNightMode = false;

    // 차선안내
    private FMPLaneView laneView = null;

    private int previousDistanceFromFirstCellToTop;

    private FatosSttManager fatosSttManager;
    private FatosSttManager.FatosSTTListener fatosSTTListener;
    
    private AnimationDrawable m_AniFrame;

    private LinearLayout m_DistLayout, m_TimeLayout;
    private ImageView m_imgNextGoal, m_imgDistToggle, m_imgIconDistance, m_imgGpsStatus, m_imgMapCenter;
    private TextView m_txtNextGoal, m_txtRemainTime,m_txtRemainTime_second, m_txtTollFee, m_txtAvgSpeed, m_txtAvgSpeed_second,m_txtAvgSpeedTitle,m_txtAvgSpeedTitle_second,m_CurSpeed, m_ReminDist, m_ReminDistUnit, m_ReminTime, m_ReminTimeUnit;
    private TextView m_CameraSpeed1,m_CameraSpeed2,m_CameraSpeed1_second,m_CameraSpeed2_second,m_CameraDist,m_CameraDist_second;
    public TextView m_txtUILevel;
    private LinearLayout linearLayout_Coord, linearLayout_Copyright,  linearLayout_Close;
    private TextView m_AddressTxt,textView_Fatos, textView_OpenstreetMap, m_ElectInfo, textView_NoData;
    private LinearLayout linearLayout_DirSign_1,linearLayout_DirSign_2,linearLayout_DirSign_3;
    private LinearLayout linearLayout_DirSign_4;
    
    private boolean m_bWalkModeTest = false;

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

    private final String BR_SEND_ACTION_BATTERY_INFO = "biz.velmeno.auto.ev.BatteryInfo";         // EV에서 배터리 기본 정보 전달
    private final String BR_SEND_ACTION_PRE_CONSUMPTION = "biz.velmeno.auto.ev.PreConsumption";   // EV에서 전비 정보 전달

    //Add TMSDG use
    private MediaPlayer mpTMSDGSiren = null;                    //화재방향
    private MediaPlayer mpTMSDGInfo = null;                     //위험물운송 삭제 및 시작
    private MediaPlayer mpTMSDGCaution = null;                                      // 애니메이션 적용 (지도모드 변경 슬라이더)
    private Handler m_hMapModeTimer = new Handler();                    // 지도 모드 변경 슬라이더 핸들러
    private Handler m_hVoiceSearchTimer = new Handler();
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private int m_nSpeedKind = 1;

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
            updateUIStatus(); // the saved truck data to the engine: a settings tab saves on pause, after the settings' GO_MAIN_MAP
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
    private DateFormat outputFormatTemp = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));
    private DateFormat outputFormat = new SimpleDateFormat("hh:mm", new Locale("en", "us"));

    private int m_nToggleDir = 0;
    private int m_nToggleDirNTurn = 0;
    private int m_nTotalToggleCnt = 2;
    private int m_nRemainDist = 0;
    private boolean m_bFacility = false;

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
                ArrayList<rgFMPServiceItemDetailList> rpList = GetRpResults(m_nCurIdx);
                if (rpList != null)
                    m_NextTbtList.addAll(rpList);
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

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view;

		// Both layouts must define every id looked up below, because the results are used without
		// null checks. getActivity() must be an FMPMainActivity, since it is cast to that type
		// throughout this method and its listeners.
		if(PathPointInfo.m_nServiceType == 33) {
			view = inflater.inflate(R.layout.fragment_ando_cits_taxi, container, false);
		}else {
			view = inflater.inflate(R.layout.fragment_ando, container, false);
		}

		((FMPMainActivity) getActivity()).setOnMainActivityListener(this);

		m_gApp = (FMPApplication)getContext().getApplicationContext();

		// Locale at creation time, used to detect a later language change
		try {
			// If the index is outside LOCALE_NAME_LIST or the settings object is missing, the
			// catch falls back to "en".
			String strLocalLang = FMPApplication.LOCALE_NAME_LIST[FMPApplication.getAppSettingInfo().m_nDefaultLanguage];
			First_locale = new Locale(strLocalLang);
		} catch (Exception ex) {
			First_locale = new Locale("en");
		}
				
		// Both broadcasts are limited to this package and sent only in build_onemap builds,
		// FROM_MAIN_MENU first. m_nContext is assigned further down in this method, which always
		// happens before any click can run.
		if(PathPointInfo.m_nServiceType == 63) {
			ll_volvo_parent = (LinearLayout) view.findViewById(R.id.ll_volvo_parent);
			ll_volvo_parent.setVisibility(View.VISIBLE);

			ll_volvo_parent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.setAction("FROM_MAIN_MENU");
					intent.setPackage(m_nContext.getPackageName());

					Intent moreintent = new Intent();
					moreintent.setAction("GO_ROUTEEDIT_FRAGMENT_FOR_VOLVO");
					moreintent.setPackage(m_nContext.getPackageName());

					if (FatosBuildConfig.build_onemap) {
						m_gApp.sendBroadcast(intent);
						m_gApp.sendBroadcast(moreintent);
					}
				}
			});

		}

		tv_voice_list_top_msg = (TextView) view.findViewById(R.id.tv_voice_list_top_msg);
		tv_voice_1 = (TextView) view.findViewById(R.id.tv_voice_1);
		tv_voice_2 = (TextView) view.findViewById(R.id.tv_voice_2);
		tv_voice_3 = (TextView) view.findViewById(R.id.tv_voice_3);
		tv_voice_4 = (TextView) view.findViewById(R.id.tv_voice_4);
		tv_voice_5 = (TextView) view.findViewById(R.id.tv_voice_5);
		tv_voice_nodata = (TextView) view.findViewById(R.id.tv_voice_nodata);
		voice_search_txt_4 = (TextView) view.findViewById(R.id.tv_search_again);
		cl_search_list_bottom_view = (ConstraintLayout) view.findViewById(R.id.cl_search_list_bottom_view);
		tv_voice_nodata_query = (TextView) view.findViewById(R.id.tv_voice_nodata_query);
		cl_voice_search_nodata = (ConstraintLayout) view.findViewById(R.id.cl_voice_search_nodata);
		ll_voice_search_btn = (LinearLayout) view.findViewById(R.id.ll_voice_search_btn);
		ll_voice_searchview_parent = (LinearLayout) view.findViewById(R.id.ll_voice_searchview_parent);
		iv_voice_listen = (View) view.findViewById(R.id.iv_voice_listen);
		voice_search_layout = (LinearLayout) view.findViewById(R.id.voice_search_layout);
		fmp_btn_voice_search = (ImageButton) view.findViewById(R.id.fmp_btn_voice_search);
		ll_voice_search_parent = (LinearLayout) view.findViewById(R.id.ll_voice_search_parent);
		ll_voice_search_slider = (LinearLayout) view.findViewById(R.id.ll_voice_search_slider);
		ll_voice_listview_parent = (LinearLayout) view.findViewById(R.id.ll_voice_listview_parent);

		linearLayout_DirSign = (LinearLayout) view.findViewById(R.id.linearLayout_DirSign);
		linearLayout_DirSign_1 = (LinearLayout) view.findViewById(R.id.linearLayout_DirSign_1);		
		linearLayout_DirSign_2 = (LinearLayout) view.findViewById(R.id.linearLayout_DirSign_2);
		linearLayout_DirSign_3 = (LinearLayout) view.findViewById(R.id.linearLayout_DirSign_3);
		linearLayout_DirSign_4 = (LinearLayout) view.findViewById(R.id.linearLayout_DirSign_4);
		imageView_DirSign_1 = (ImageView)view.findViewById(R.id.imageView_DirSign_1);
		imageView_DirSign_2 = (ImageView)view.findViewById(R.id.imageView_DirSign_2);
		imageView_DirSign_3 = (ImageView)view.findViewById(R.id.imageView_DirSign_3);
		imageView_DirSign_4 = (ImageView)view.findViewById(R.id.imageView_DirSign_4);		
		textView_DirSign_1 = (TextView)view.findViewById(R.id.textView_DirSign_1);
		textView_DirSign_2 = (TextView)view.findViewById(R.id.textView_DirSign_2);
		textView_DirSign_3 = (TextView)view.findViewById(R.id.textView_DirSign_3);
		textView_DirSign_4 = (TextView)view.findViewById(R.id.textView_DirSign_4);
		textView_DirSignDist = (TextView)view.findViewById(R.id.textView_DirSignDist);		
		
		
		linearLayout_Coord = (LinearLayout) view.findViewById(R.id.linearLayout_Coord);
		textView_X = (TextView)view.findViewById(R.id.textView_X);
		textView_Y = (TextView)view.findViewById(R.id.textView_Y);		
		
		linearLayout_tmsdgAccidentAlarm = (LinearLayout)view.findViewById(R.id.linearLayout_tmsdgAccidentAlarm);
		imageButton_tmsdgAccidentInfo = (ImageButton)view.findViewById(R.id.imageButton_tmsdgAccidentInfo);
		
		// Hidden at start; downslider shows the sign row when it begins and upslider hides and
		// clears it when it ends.
		linearLayout_DirSign.setVisibility(View.GONE);
		
		// The coordinate panel is shown only when map touch is enabled.
		if(!FatosBuildConfig.m_bMapTouchEnable) {
			linearLayout_Coord.setVisibility(View.GONE);	
		}
		

		// Application context. Listeners created earlier in this method read it only on click, by
		// which time this line has run.
		m_nContext = getContext().getApplicationContext();
		setSttManager();

		m_FatosSearchUtil = new AMapFatosSearchUtil(((FMPMainActivity) getActivity()).m_Context);
		m_routeApi = m_gApp.getRouteApiInstance();

		m_TopAdapter = new VoiceSearchSuggestAdapter(m_nContext, m_arTopDessert);

		ll_voice_other = (LinearLayout) view.findViewById(R.id.ll_voice_other);

		// The touch position is passed in, and the two values written into dWGS84XY are shown as X
		// and Y. Returning false leaves the touch to other handlers, so the panel updates on every
		// event of the gesture.
		linearLayout_Coord.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				double dWGS84XY[] = new double[2];
				FMInterface.GetInstance().FM_GetWGS84ToScreen(motionEvent.getX(), motionEvent.getY(), dWGS84XY);
				
				double nX = dWGS84XY[0];
				double nY = dWGS84XY[1];
				
				textView_X.setText(String.valueOf(nX));
				textView_Y.setText(String.valueOf(nY));
		
				return false;
			}
		});

		m_PoiSuggestListView = (ListView) view.findViewById(R.id.fmp_list_poi_search_res);
		m_PoiSuggestListView.setVisibility(View.GONE);

		m_PoiSuggestListView.setAdapter(m_TopAdapter);

		m_PoiSuggestListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		m_PoiSuggestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is checked against the list size because the list can change after
				// the row was drawn. Listening stops and what-0 timer messages are cleared before
				// routing, so neither acts after the panel is hidden. The cast needs an
				// FMPAllSearchFragment under fmp_allsearch_fragment.
				if (m_arTopDessert.size() > position) {
					if (fatosSttManager != null) {
						fatosSttManager.StopListen();
					}
					m_hVoiceSearchTimer.removeMessages(0);

					ll_voice_search_parent.setVisibility(View.GONE);
					((FMPAllSearchFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fmp_allsearch_fragment)).route((DtoPoiInfo) m_arTopDessert.get(position));
				}

			}
		});

		imgbtn_search_close = (ImageButton) view.findViewById(R.id.imgbtn_search_close);

		imgbtn_voice_search_list = (ImageButton) view.findViewById(R.id.imgbtn_voice_search_list);
		imgbtn_voice_search_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A retry from the list mutes again but does not refresh m_nVolume. Closing the
				// panel therefore still restores the volume saved when it slid in.
				setVolum(0);
				changeVoiceSearchMode(false);
				iv_voice_listen.setBackground(anim_voice_listen);
				// Frames run at 100 ms on a retry, against 175 ms on the first open.
				anim_voice_listen.setDuration(100);
				anim_voice_listen.run();

				if (fatosSttManager != null) {
					fatosSttManager.ListenForNewMessage();
				}
			}
		});

		imgbtn_search_close_list = (ImageButton) view.findViewById(R.id.imgbtn_search_close_list);

		linearLayout_MapMode = (LinearLayout) view.findViewById(R.id.linearLayout_MapMode);
		ll_mapmode_other = (LinearLayout) view.findViewById(R.id.ll_mapmode_other);
		ll_mapmode_other.setVisibility(View.GONE);
		FMPApplication.getRoutePathInfo();
		if(PathPointInfo.m_nServiceType == 1) {
			ll_mapmode_other.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// 다른 부분을 누르면 지도모드 슬라이더를 닫는다
					if(linearLayout_MapMode_Slider != null && linearLayout_MapMode_Slider.getVisibility() == View.VISIBLE) {
						linearLayout_MapMode_Slider.startAnimation(righttoleft);
					}
				}
			});
		}else {
			// Types other than 1 have no map mode panel. Type 1 also gets a tap-outside handler
			// that slides the open slider away.
			linearLayout_MapMode.setVisibility(View.GONE);
		}
		
		linearLayout_MapMode_Slider = (LinearLayout)view.findViewById(R.id.linearLayout_MapMode_Slider);		
		imageView_MapMode_Normal = (ImageView)view.findViewById(R.id.imageView_MapMode_Normal);
		imageView_MapMode_Road = (ImageView)view.findViewById(R.id.imageView_MapMode_Road);
		imageView_MapMode_Blg = (ImageView)view.findViewById(R.id.imageView_MapMode_Blg);
		imageView_MapMode_Air = (ImageView)view.findViewById(R.id.imageView_MapMode_Air);
		imageView_MapMode_Drape = (ImageView)view.findViewById(R.id.imageView_MapMode_Drape);

		mMapAni = new FatosMapAnimation(ANaviApplication.m_MapHandle, m_gApp);
		
		linearLayout_Copyright = (LinearLayout)view.findViewById(R.id.linearLayout_Copyright);
		textView_Fatos = (TextView)view.findViewById(R.id.textView_Fatos);
		textView_OpenstreetMap = (TextView)view.findViewById(R.id.textView_OpenstreetMap);
		
		complexView = view.findViewById(R.id.view_complex);
		linearLayout_complex = (LinearLayout) view.findViewById(R.id.linearLayout_complex);
		button_CielBus = (ImageButton) view.findViewById(R.id.button_CielBus);
		
		linearLayout_SimulIndex = (LinearLayout)view.findViewById(R.id.linearLayout_SimulIndex);
		imageButton_SimulIndexM = (ImageButton)view.findViewById(R.id.imageButton_SimulIndexM);
		imageButton_SimulIndexP = (ImageButton)view.findViewById(R.id.imageButton_SimulIndexP);

		imageButton_SimulIndexMM = (ImageButton)view.findViewById(R.id.imageButton_SimulIndexMM);
		imageButton_SimulIndexPP = (ImageButton)view.findViewById(R.id.imageButton_SimulIndexPP);
		
		// The simulation index buttons appear only with m_bSimulGps. Without settings, the
		// layout's own visibility stays.
		if(FMPApplication.getAppSettingInfo() != null){
			if(FMPApplication.getAppSettingInfo().m_bSimulGps){
				linearLayout_SimulIndex.setVisibility(View.VISIBLE);
			}else {
				linearLayout_SimulIndex.setVisibility(View.GONE);
			}
		}
		
		// Each button sends a fixed index to the native side: M sends 1, P sends 0, MM sends 3 and
		// PP sends 2. The values do not follow button order.
		imageButton_SimulIndexM.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NativeNavi.nativeSetSimulIndex(1);
			}
		});
		
		imageButton_SimulIndexP.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NativeNavi.nativeSetSimulIndex(0);
			}
		});
		
		
		imageButton_SimulIndexMM.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NativeNavi.nativeSetSimulIndex(3);
			}
		});
		
		imageButton_SimulIndexPP.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NativeNavi.nativeSetSimulIndex(2);
			}
		});
		
		complexView.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// INVISIBLE rather than GONE keeps the layout measured and laid out, so VOGL can read its
		// real width; a GONE view would report 0.
		linearLayout_complex.setVisibility(View.INVISIBLE);

		// An empty listener makes complexView clickable, so taps on it are consumed instead of
		// reaching the views beneath.
		complexView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// The service type 37 check runs after the m_bRouteEdit check, so that type shows the
		// button even when route editing is off. Other types differ only in background.
		if (FatosBuildConfig.m_bRouteEdit == false)
			button_CielBus.setVisibility(View.GONE);

        if(PathPointInfo.m_nServiceType == 37) {
            button_CielBus.setVisibility(View.VISIBLE);
            button_CielBus.setBackgroundResource(R.drawable.selector_btn_ciel_bus);
        } else{
            button_CielBus.setBackgroundResource(R.drawable.selector_btn_route_edit);
        }

		tbt_background = (LinearLayout) view.findViewById(R.id.tbt_background);
		// Same purpose: the empty listener keeps taps on the TBT background from passing through.
		tbt_background.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		final View _view = view;
	    
		// Runs after the first layout pass, when sizes are known, then removes itself.
		// maxPaddingHeight becomes the tbt_background height and maxWidthForComplexView the width
		// of the complex layout. Neither is set until this has run.
		VOGL = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
		    	    
				View viewWidth = _view.findViewById(R.id.linearLayout_complex);
				View viewHeight = _view.findViewById(R.id.tbt_background);
		    	    
				// 상태바 사이즈
				int resourceId = getResources()
						.getIdentifier("status_bar_height", "dimen", "android");
				// getIdentifier returns 0 when the platform has no such dimen. In that case
				// statusBarSize keeps whatever value it already had.
				if (resourceId > 0) {
					statusBarSize = getResources().getDimensionPixelSize(resourceId);
				}
				
				int dragLen = viewHeight.getHeight();
				maxPaddingHeight = dragLen;
		    	    
				// 리사이즈 가로길이
				maxWidthForComplexView = viewWidth.getWidth();
		    	    
				ViewTreeObserver obs = linearLayout_complex.getViewTreeObserver();
				// Removes itself from the observer of linearLayout_complex, where it is added
				// below. Later layout passes therefore do not overwrite the stored sizes.
				obs.removeOnGlobalLayoutListener(this);
		    	}
		};

		linearLayout_complex.getViewTreeObserver().addOnGlobalLayoutListener(VOGL);

		textView_Tmsdg_Msg = (TextView)view.findViewById(R.id.textView_Tmsdg_Msg);
		
		tv_truck_heightInfo = (TextView)view.findViewById(R.id.tv_truck_heightInfo);
		tv_truck_weightInfo = (TextView)view.findViewById(R.id.tv_truck_weightInfo);
		
		tmsdg_alert_warning = (FrameLayout)view.findViewById(R.id.tmsdg_alert_warning);
		tmsdg_alert_danger = (FrameLayout)view.findViewById(R.id.tmsdg_alert_danger);
		
		textView_Tmsdg_warning_Msg = (TextView)view.findViewById(R.id.textView_Tmsdg_warning_Msg);
		ll_tmsdg_warning_danger = (LinearLayout)view.findViewById(R.id.ll_tmsdg_warning_danger);
		
		truck_heightInfo = (LinearLayout)view.findViewById(R.id.truck_heightInfo);
		truck_padding_view = (LinearLayout) view.findViewById(R.id.truck_padding_view);
		
        DisplayMetrics dm = getContext().getApplicationContext().getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
		
        // Sizes come from the application display metrics. For example, a 1080 x 1920 screen gives
        // a right padding of 1080 / 7 = 154 px and a spacer 1 px wide and 1920 / 8 = 240 px high.
        // RelativeLayout.LayoutParams require truck_padding_view to sit inside a RelativeLayout.
        truckInfo_paddingRight = width / 7;
        truck_padding_view.setLayoutParams(new RelativeLayout.LayoutParams(1, height / 8));
        
        // These service types show the truck info and keep the spacer INVISIBLE, so it still takes
        // its height. All other types remove both views with GONE.
        if(PathPointInfo.m_nServiceType == 23 
        		|| PathPointInfo.m_nServiceType == 20 
        		|| PathPointInfo.m_nServiceType == 47
        		|| PathPointInfo.m_nServiceType == 29
        		|| PathPointInfo.m_nServiceType == 49
        		|| PathPointInfo.m_nServiceType == 63
        		|| PathPointInfo.m_nServiceType == 50
			) {
        	truck_heightInfo.setVisibility(View.VISIBLE);
        	truck_padding_view.setVisibility(View.INVISIBLE);
        	SetTruckInfoText();
        }else {
        	truck_heightInfo.setVisibility(View.GONE);
        	truck_padding_view.setVisibility(View.GONE);
        }
        
		Display display = ((WindowManager) getActivity().getSystemService(Activity.WINDOW_SERVICE)).getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int screenWidth = size.x;
		int screenHeight = size.y;
        
        // EV / RG info
    	IntentFilter iFilter = new IntentFilter();
    	iFilter.addAction("biz.velmeno.auto.ev.BatteryInfo");		// batteryInfo
    	iFilter.addAction("EV_CHANGE_ACTION");					// remainInfo
    	iFilter.addAction("biz.velmeno.auto.ev.PreConsumption");	// preInfo
    	iFilter.addAction("AUTO_OUT_SEND_RG_INFO");
		iFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    	// Registered on the activity each time this view is created.
    	getActivity().registerReceiver(evReceiver, iFilter);
    	
        // truck info
    	IntentFilter tiFilter = new IntentFilter();
    	tiFilter.addAction("TRUCK_INFO_CHANGED");
    	getActivity().registerReceiver(truckReceiver, tiFilter);
    	
    	// TMSDG 
    	IntentFilter tmsdgFilter = new IntentFilter();
    	tmsdgFilter.addAction("TMSDG_DEVICE_AUTH");
    	tmsdgFilter.addAction("TMSDG_ROUTE_CANCEL");
    	tmsdgFilter.addAction("TMSDG_ROUTE_FINISH");
    	tmsdgFilter.addAction("TMSDG_ROUTE_START");
    	tmsdgFilter.addAction("TMSDG_TRPT_STATE");
    	getActivity().registerReceiver(tmsdgReceiver, tmsdgFilter);
		

		m_imgNextGoal = (ImageView)view.findViewById(R.id.fmp_img_aroundvia);
		m_txtNextGoal = (TextView)view.findViewById(R.id.fmp_txt_aroundvia);
		m_layoutNextGoal = (LinearLayout)view.findViewById(R.id.fmp_linLayout_aroundvia);
		m_layoutNextGoal.setVisibility(View.GONE);
		m_layoutNextGoal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				

				// This acts only when the position list holds more than two entries, so an entry
				// at index 1 exists between the first and the last.
				if(m_gApp.getM_PosList() != null &&
				m_gApp.getM_PosList().size() > 2) {
					// 현재 운송계획에서 아직 지나지 않은 첫 경유지를 지난 것으로 표시
					if(PathPointInfo.m_nServiceType == 20) {
						// For service type 20, this walks every transport plan whose number equals
						// the current transport ID. In each match it flags the first via point of
						// type 0 as type 1. At most one via per matching plan changes, and a plan
						// with no type 0 via is left untouched.
						for (int i = 0; i < m_gApp.getM_TransPlanList().size(); i++) {
							TransPlan transPlan = (TransPlan) m_gApp.getM_TransPlanList().get(i);
							if (transPlan.getTrnsprtPlanNo().equals(ANaviApplication.m_strTrnspID)) {
								for (int j = 0; j < transPlan.getTpsVialocPlans().size(); j++) {
									TransPlanViaPoint viaPoint = (TransPlanViaPoint) transPlan.getTpsVialocPlans().get(j);
									if (viaPoint.getnViaType() == 0) {
										viaPoint.setnViaType(1);
										break;
									}
								}
							}
						}
					}
					
					// remove(int) removes by index, so entry 1 is dropped, the one right after
					// entry 0. The size check above guarantees at least two entries remain; for
					// example, 3 entries become 2.
					m_gApp.getM_PosList().remove(1);
					m_gApp.saveRoutePositionList(getContext());
					((FMPMainActivity)getActivity()).manualReRouteMenu();
					
					m_layoutNextGoal.clearAnimation();
					m_layoutNextGoal.setVisibility(View.GONE);
					
					// The shared reroute flag is cleared after the manual skip, so the next
					// reroute check starts from false.
					FMBaseActivity.m_b500mReroute = false;
				}
			}
		});
		m_layoutNextGoal.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return false;
			}
		});
		
		m_btnHybridStatus = (ImageButton)view.findViewById(R.id.fmp_img_hybrid_status);
		m_btnHybridStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Returns early for w3w-use sites and local-only builds, and does nothing unless
				// hybrid mode is on. m_nRouteComm 0 switches to 2 only when at least one part DB
				// check passes; any other value switches back to 0.
				if(FMPApplication.m_bIsW3wUseSite || FatosBuildConfig.m_bOnlyLocal) {
					return;
				}
				
				if(FMPApplication.m_bIsHybridMode){
					if(FMPApplication.getAppSettingInfo().m_nRouteComm == 0) {
						
						// The same toast is shown for m_nAirLocalBuild 0 and 1; other values show
						// none.
						if(FMPApplication.getAppSettingInfo().m_nAirLocalBuild == 0) {
							FatosToast.ShowFatosYellow(getString(R.string.fmp_txt_warning_change_localmode));
						}else if (FMPApplication.getAppSettingInfo().m_nAirLocalBuild == 1){
							FatosToast.ShowFatosYellow(getString(R.string.fmp_txt_warning_change_localmode));
						}
						
						if(NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath()) ||
							NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath())) {
							
							FMPApplication.getAppSettingInfo().m_nRouteComm = 2;
							((FMPMainActivity)getActivity()).updateMAPMODE_AIR_OFF_BUILDING_ON();
							// GONE for service type 33 matches the other checks for that type in
							// this method. Other types use INVISIBLE, so the button keeps its
							// space.
							if(PathPointInfo.m_nServiceType == 33) {
								m_AirModeBtn.setVisibility(View.GONE);
							}else {
								m_AirModeBtn.setVisibility(View.INVISIBLE);
							}
						}else {
							// Without either part DB the mode stays unchanged and the dialog
							// offers the map update screen. The refresh and UI update below still
							// run.
							SweetNoAniAlertDialog alertDialog = new SweetNoAniAlertDialog(getContext(), 3);
							alertDialog.setTitleText("DB Error");
							alertDialog.setContentText(getResources().getString(R.string.fmp_txt_hybrid_searchdb_error));
							alertDialog.setConfirmText(getResources().getString(R.string.string_comfirm));
							alertDialog.setCancelText(getResources().getString(R.string.fmp_txt_map_update_cancel));
							alertDialog.showCancelButton(true);
							alertDialog.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
									Intent intent = new Intent(getActivity(), FMPSettingMapUpdateActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
									startActivity(intent);
								}
							});
							alertDialog.setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
								}
							});
							alertDialog.show();
						}
						
					}else {
						FMPApplication.getAppSettingInfo().m_nRouteComm = 0;
						((FMPMainActivity)getActivity()).updateNSaveAeroNDEMMode();
					}
					
					// Runs on every path through the hybrid branch, including the one that only
					// showed the dialog.
					NativeNavi.nativeMapRefresh();
					updateUIStatus();
					
				}
			}
		});

		m_DistNTimeLayout = (LinearLayout)view.findViewById(R.id.fmp_linLayout_distntime);
		m_DistNTimeLayout.setVisibility(View.GONE);
		
		imageButton_w3w = (ImageButton)view.findViewById(R.id.imageButton_w3w);
		
		linearLayout_w3w = (LinearLayout)view.findViewById(R.id.linearLayout_w3w);
		imageView_w3w_center = (ImageView)view.findViewById(R.id.imageView_w3w_center);
		relativeLayout_w3w_text = (RelativeLayout)view.findViewById(R.id.relativeLayout_w3w_text);
		textView_w3w_route_text = (TextView)view.findViewById(R.id.textView_w3w_route_text);
		textView_w3w_v_text = (TextView)view.findViewById(R.id.textView_w3w_v_text);
		imageView_w3w_route = (ImageView)view.findViewById(R.id.imageView_w3w_route);
		imageView_w3w_v = (ImageView)view.findViewById(R.id.imageView_w3w_v);
		linearLayout_w3w_route = (LinearLayout)view.findViewById(R.id.linearLayout_w3w_route);
		linearLayout_w3w_route_click = (LinearLayout)view.findViewById(R.id.linearLayout_w3w_route_click);
		linearLayout_w3w_v_click = (LinearLayout)view.findViewById(R.id.linearLayout_w3w_v_click);
				
		textView_w3w = (TextView)view.findViewById(R.id.textView_w3w);
		
		// ORs one bit into the existing paint flags, so flags already set stay on.
		textView_w3w_route_text.setPaintFlags(textView_w3w_route_text.getPaintFlags() | 0x20);
		textView_w3w_v_text.setPaintFlags(textView_w3w_v_text.getPaintFlags() | 0x20);
		
		if(FMPApplication.m_bIsW3wUseSite){
			imageButton_w3w.setVisibility(View.VISIBLE);
			linearLayout_w3w.setVisibility(View.VISIBLE);
		}else {
			imageButton_w3w.setVisibility(View.GONE);
			linearLayout_w3w.setVisibility(View.GONE);
		}
		
		// With m_nRouteComm 2 the w3w route and via controls are all disabled together; any other
		// value enables them.
		if(FMPApplication.getAppSettingInfo().m_nRouteComm == 2) {
			linearLayout_w3w_route_click.setEnabled(false);
			linearLayout_w3w_v_click.setEnabled(false);
			textView_w3w_route_text.setEnabled(false);
			textView_w3w_v_text.setEnabled(false);
			imageView_w3w_route.setEnabled(false);
			imageView_w3w_v.setEnabled(false);
		}else {
			linearLayout_w3w_route_click.setEnabled(true);
			linearLayout_w3w_v_click.setEnabled(true);
			textView_w3w_route_text.setEnabled(true);
			textView_w3w_v_text.setEnabled(true);
			imageView_w3w_route.setEnabled(true);
			imageView_w3w_v.setEnabled(true);
		}
		
		imageButton_w3w.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	// The flag is flipped and saved before updateUIStatus, and the word is fetched
		    	// only when the flag was just turned on.
		    	FMPApplication.getAppSettingInfo().m_bIsW3wUse = !FMPApplication.getAppSettingInfo().m_bIsW3wUse;
		    	m_gApp.saveSettingInfo(getContext(), FMPApplication.getAppSettingInfo());
		    	updateUIStatus();
		    	if(FMPApplication.getAppSettingInfo().m_bIsW3wUse) {
		    		getW3WWord();
		    	}
		    }
		});
		
		linearLayout_w3w_route_click.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	enableMapMoveMode(false, 1);
		    	
		    	// The search takes the center as [1] then [0], while the POI below stores [0] as X
		    	// and [1] as Y. Both calls have to agree if the center array layout changes.
		    	m_FatosSearchUtil.requestAddrSearch(new FMPMainActivity.HttpResultHandlerAddr((FMPMainActivity)FMPMainActivity.m_MainActivity), ((FMPMainActivity)getActivity()).m_dMapWGS84Center[1], ((FMPMainActivity)getActivity()).m_dMapWGS84Center[0], true);
		    	DtoPoiInfo dtoPoiInfo = new DtoPoiInfo();
		    	dtoPoiInfo.dGuideX = ((FMPMainActivity)getActivity()).m_dMapWGS84Center[0];
		    	dtoPoiInfo.dGuideY = ((FMPMainActivity)getActivity()).m_dMapWGS84Center[1];
		    	// routeExternal runs one second after the click. The fragment must still be
		    	// attached then, because getActivity() is cast and called inside the runnable.
		    	new Handler().postDelayed(new Runnable() {
		    		@Override
					public void run() {
		    			((FMPMainActivity)getActivity()).routeExternal(dtoPoiInfo);
		    		}
		    	}, 1000);
		    }
		});
		
		linearLayout_w3w_v_click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list comes from the native side and is changed in place one second later:
				// the new point goes in at size - 1, just before the last entry. The list must
				// hold at least one entry; with none the index is -1 and add throws.
				List m_wPos = FMInterface.GetInstance().FM_GetViaPOIList();
				
				m_FatosSearchUtil.requestAddrSearch(new FMPMainActivity.HttpResultHandlerAddr((FMPMainActivity)FMPMainActivity.m_MainActivity), ((FMPMainActivity)getActivity()).m_dMapWGS84Center[1], ((FMPMainActivity)getActivity()).m_dMapWGS84Center[0], true);
				RoutePosition routePosition = new RoutePosition();
				routePosition.x = ((FMPMainActivity)getActivity()).m_dMapWGS84Center[0];
				routePosition.y = ((FMPMainActivity)getActivity()).m_dMapWGS84Center[1];
				
				// The runnable runs one second after the address request, whether or not the reply
				// has arrived. m_strAddress is read at that moment, not when the reply comes in.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// With m_bIsW3wUse on, the name is "/// " followed by the current word
						// text. Otherwise it is the activity's address, and only when that is
						// empty the native address lookup for the same x and y.
						if(FMPApplication.getAppSettingInfo().m_bIsW3wUse) {
							
							routePosition.name = "/// "+ FMPApplication.m_strW3wText;
						}else {
							if(!TextUtils.isEmpty(((FMPMainActivity)getActivity()).m_strAddress)) {
								routePosition.name = ((FMPMainActivity)getActivity()).m_strAddress;
							}else {
								routePosition.name = FMInterface.GetInstance().FM_GetAddressVol2(routePosition.x, routePosition.y);
							}
						}
						// addr is always set equal to name, so both fields carry the same text.
						routePosition.addr = routePosition.name;
						
						// 목적지 앞에 경유지로 추가
						m_wPos.add(m_wPos.size() - 1, routePosition);
						// Save route list
						m_gApp.saveRoutePositionList(getContext());
						((FMPMainActivity) getActivity()).routeViaExternal(m_wPos);
					}
				}, 1000);
				
			}
		});

		m_imgGpsStatus = (ImageView)view.findViewById(R.id.img_gpsstatus);
		m_imgGpsStatus.setVisibility(View.INVISIBLE);

		m_imgMapCenter = (ImageView)view.findViewById(R.id.img_map_center);
		m_imgMapCenter.setVisibility(View.INVISIBLE);

		laneView = (FMPLaneView)view.findViewById(R.id.laneView);
		laneView.setOrientation();
		laneView.setVisibility(View.INVISIBLE);

		m_layoutHipass = (LinearLayout)view.findViewById(R.id.fmp_layout_hipass);
		hipassView = (FMPHipassView)view.findViewById(R.id.hipassView);
		hipassView.setOrientation();
		hipassView.setVisibility(View.INVISIBLE);
		m_layoutHipass.setVisibility(View.INVISIBLE);

		m_layoutBottomDefault = (LinearLayout)view.findViewById(R.id.fmp_layout_bottom_default);
		m_layoutBottomDefault.setVisibility(View.VISIBLE);

		// The empty listener keeps taps on the bottom bar from reaching the map.
		m_layoutBottomDefault.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		m_layoutBottomDefault.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return false;
			}
		});
		m_layoutBottomVolume = (LinearLayout)view.findViewById(R.id.fmp_layout_bottom_volume);
		m_layoutBottomVolume.setVisibility(View.GONE);

		m_AudioMgr = (AudioManager)getActivity().getSystemService(Context.AUDIO_SERVICE);

		// This build kind reads the ring stream; all other builds read the music stream. The
		// current and maximum volume always come from the same stream.
		if (FatosBuildConfig.m_strBuildKind.equals("TruckScania")) {
			m_nVolume = m_AudioMgr.getStreamVolume(AudioManager.STREAM_RING);
			m_nMaxVolume = (m_AudioMgr.getStreamMaxVolume(AudioManager.STREAM_RING) );
		} else {
			m_nVolume = m_AudioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			m_nMaxVolume = m_AudioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ;
		}

		// Integer division: a maximum of 15 gives a step of 3, and any maximum below 5 gives 0.
		m_nVolumeGab = m_nMaxVolume / 5;

		m_txtRouteInfo = (TextView)view.findViewById(R.id.fmp_txt_routeinfo);
		m_txtRouteInfoList = (TextView)view.findViewById(R.id.fmp_txt_routeinfo_list);

		if (PathPointInfo.m_nServiceType == 1) {
			m_txtRouteInfo.setVisibility(View.GONE);
		}

		m_layoutLeftSideDefault = (LinearLayout)view.findViewById(R.id.drive_left_side_default);
		m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
		m_layoutLeftSideSimul = (LinearLayout)view.findViewById(R.id.drive_left_side_simul);
		m_layoutLeftSideSimul.setVisibility(View.GONE);
		m_layoutLeftSideCate = (LinearLayout)view.findViewById(R.id.drive_left_side_cate);
		m_layoutLeftSideCate.setVisibility(View.GONE);

		m_imgIconDistance = (ImageView)view.findViewById(R.id.fmp_img_icon_distance);
		m_imgDistToggle = (ImageView)view.findViewById(R.id.fmp_img_goaldist_toggle);
		m_imgDistToggle.setVisibility(View.GONE);

		m_layoutEvInfo = (LinearLayout)view.findViewById(R.id.fmp_layout_bottom_evinfo);
		m_layoutEvInfo.setVisibility(View.GONE);
		m_layoutMapMode = (LinearLayout)view.findViewById(R.id.fmp_linLayout_mapmode);
		m_layoutMapMode.setVisibility(View.GONE);

		// The five category rows share this handler. Each restores the EV image for night or day
		// and returns the left side to the default panel if the category panel is open. The close
		// image is the same for day and night.
		m_layoutLeftSideCateElectAll = (LinearLayout)view.findViewById(R.id.drive_left_side_cate_elec_all);
		m_layoutLeftSideCateElectAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (m_layoutLeftSideCate.getVisibility() == View.VISIBLE) {
					if (m_bNightMode)
						m_CurPos.setImageResource(R.mipmap.d_n_ev_nor);
					else
						m_CurPos.setImageResource(R.mipmap.d_ev_nor);
				} else {
					if (m_bNightMode) {
						m_CurPos.setImageResource(R.mipmap.d_close_nor);
					} else {
						m_CurPos.setImageResource(R.mipmap.d_close_nor);
					}
				}
				if (m_layoutLeftSideCate.getVisibility() == View.VISIBLE) {
					m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
					m_layoutLeftSideSimul.setVisibility(View.GONE);
					m_layoutLeftSideCate.setVisibility(View.GONE);
				}
			}
		});

		// Swaps the row background on press and release; returning false lets the click listener
		// still run.
		m_layoutLeftSideCateElectAll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					m_layoutLeftSideCateElectAll.setBackgroundResource(R.mipmap.d_popup_bg_sel);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					m_layoutLeftSideCateElectAll.setBackgroundResource(R.mipmap.d_popup_bg_nor);
				}
				return false;
			}
		});

		m_layoutLeftSideCateElect20 = (LinearLayout)view.findViewById(R.id.drive_left_side_cate_elec_20);
		m_layoutLeftSideCateElect20.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (m_layoutLeftSideCate.getVisibility() == View.VISIBLE) {
					if (m_bNightMode)
						m_CurPos.setImageResource(R.mipmap.d_n_ev_nor);
					else
						m_CurPos.setImageResource(R.mipmap.d_ev_nor);
				} else {
					if (m_bNightMode) {
						m_CurPos.setImageResource(R.mipmap.d_close_nor);
					} else {
						m_CurPos.setImageResource(R.mipmap.d_close_nor);
					}
				}
				if (m_layoutLeftSideCate.getVisibility() == View.VISIBLE) {
					m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
					m_layoutLeftSideSimul.setVisibility(View.GONE);
					m_layoutLeftSideCate.setVisibility(View.GONE);
				}
			}
		});

		m_layoutLeftSideCateElect20.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					m_layoutLeftSideCateElect20.setBackgroundResource(R.mipmap.d_popup_bg_sel);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					m_layoutLeftSideCateElect20.setBackgroundResource(R.mipmap.d_popup_bg_nor);
				}
				return false;
			}
		});

		m_layoutLeftSideCateElect10 = (LinearLayout)view.findViewById(R.id.drive_left_side_cate_elec_10);
		m_layoutLeftSideCateElect10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (m_layoutLeftSideCate.getVisibility() == View.VISIBLE) {
					if (m_bNightMode)
						m_CurPos.setImageResource(R.mipmap.d_n_ev_nor);
					else
						m_CurPos.setImageResource(R.mipmap.d_ev_nor);
				} else {
					if (m_bNightMode) {
						m_CurPos.setImageResource(R.mipmap.d_close_nor);
					} else {
						m_CurPos.setImageResource(R.mipmap.d_close_nor);
					}
				}
				if (m_layoutLeftSideCate.getVisibility() == View.VISIBLE) {
					m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
					m_layoutLeftSideSimul.setVisibility(View.GONE);
					m_layoutLeftSideCate.setVisibility(View.GONE);
				}
			}
		});

		m_layoutLeftSideCateElect10.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					m_layoutLeftSideCateElect10.setBackgroundResource(R.mipmap.d_popup_bg_sel);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					m_layoutLeftSideCateElect10.setBackgroundResource(R.mipmap.d_popup_bg_nor);
				}
				return false;
			}
		});

		m_layoutLeftSideCateElect5 = (LinearLayout)view.findViewById(R.id.drive_left_side_cate_elec_5);
		m_layoutLeftSideCateElect5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (m_layoutLeftSideCate.getVisibility() == View.VISIBLE) {
					if (m_bNightMode)
						m_CurPos.setImageResource(R.mipmap.d_n_ev_nor);
					else
						m_CurPos.setImageResource(R.mipmap.d_ev_nor);
				} else {
					if (m_bNightMode) {
						m_CurPos.setImageResource(R.mipmap.d_close_nor);
					} else {
						m_CurPos.setImageResource(R.mipmap.d_close_nor);
					}
				}
				if (m_layoutLeftSideCate.getVisibility() == View.VISIBLE) {
					m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
					m_layoutLeftSideSimul.setVisibility(View.GONE);
					m_layoutLeftSideCate.setVisibility(View.GONE);
				}
			}
		});

		m_layoutLeftSideCateElect5.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					m_layoutLeftSideCateElect5.setBackgroundResource(R.mipmap.d_popup_bg_sel);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					m_layoutLeftSideCateElect5.setBackgroundResource(R.mipmap.d_popup_bg_nor);
				}
				return false;
			}
		});

		m_layoutLeftSideCateElect3 = (LinearLayout)view.findViewById(R.id.drive_left_side_cate_elec_3);
		m_layoutLeftSideCateElect3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (m_layoutLeftSideCate.getVisibility() == View.VISIBLE) {
					if (m_bNightMode)
						m_CurPos.setImageResource(R.mipmap.d_n_ev_nor);
					else
						m_CurPos.setImageResource(R.mipmap.d_ev_nor);
				} else {
					if (m_bNightMode) {
						m_CurPos.setImageResource(R.mipmap.d_close_nor);
					} else {
						m_CurPos.setImageResource(R.mipmap.d_close_nor);
					}
				}
				if (m_layoutLeftSideCate.getVisibility() == View.VISIBLE) {
					m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
					m_layoutLeftSideSimul.setVisibility(View.GONE);
					m_layoutLeftSideCate.setVisibility(View.GONE);
				}
			}
		});

		m_layoutLeftSideCateElect3.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					m_layoutLeftSideCateElect3.setBackgroundResource(R.mipmap.d_popup_bg_sel);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					m_layoutLeftSideCateElect3.setBackgroundResource(R.mipmap.d_popup_bg_nor);
				}
				return false;
			}
		});

		m_layoutLeftSideCateElect500 = (LinearLayout)view.findViewById(R.id.drive_left_side_cate_elec_500);
		m_layoutLeftSideCateElect500.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (m_layoutLeftSideCate.getVisibility() == View.VISIBLE) {
					if (m_bNightMode)
						m_CurPos.setImageResource(R.mipmap.d_n_ev_nor);
					else
						m_CurPos.setImageResource(R.mipmap.d_ev_nor);
				} else {
					if (m_bNightMode) {
						m_CurPos.setImageResource(R.mipmap.d_close_nor);
					} else {
						m_CurPos.setImageResource(R.mipmap.d_close_nor);
					}
				}
				if (m_layoutLeftSideCate.getVisibility() == View.VISIBLE) {
					m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
					m_layoutLeftSideSimul.setVisibility(View.GONE);
					m_layoutLeftSideCate.setVisibility(View.GONE);
				}
			}
		});

		m_layoutLeftSideCateElect500.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					m_layoutLeftSideCateElect500.setBackgroundResource(R.mipmap.d_popup_bg_sel);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					m_layoutLeftSideCateElect500.setBackgroundResource(R.mipmap.d_popup_bg_nor);
				}
				return false;
			}
		});

		m_viewLine = (View)view.findViewById(R.id.drive_left_side_simul_view);
		m_imgDouble = (ImageView)view.findViewById(R.id.drive_img_left_side_simul_double);
		m_imgQuadruple = (ImageView)view.findViewById(R.id.drive_img_left_side_simul_quadruple);
		m_imgOne = (ImageView)view.findViewById(R.id.drive_img_left_side_simul_one);
		m_layoutLeftSideSimulQuadruple = (LinearLayout)view.findViewById(R.id.drive_left_side_simul_quadruple);

		// These builds hide the 4x row with INVISIBLE, keeping its slot; service type 33 removes
		// it and its divider with GONE.
		if (FatosBuildConfig.buildDigiparts == true || FatosBuildConfig.buildJYCustom == true	|| FatosBuildConfig.buildEX == true || FatosBuildConfig.buildCNSLink == true) {
			m_layoutLeftSideSimulQuadruple.setVisibility(View.INVISIBLE);
			m_viewLine.setVisibility(View.INVISIBLE);
		} else {
			if (PathPointInfo.m_nServiceType == 33) {
				m_layoutLeftSideSimulQuadruple.setVisibility(View.GONE);
				m_viewLine.setVisibility(View.GONE);
			}
		}

		m_layoutLeftSideSimulQuadruple.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Ignored outside simulation mode, so the icons change only when a speed was
				// actually sent.
				if (NativeNavi.nativeIsSimulationMode()) {
					// Speeds 480, 240 and 120 go with the 4x, 2x and 1x icons (480 = 4 × 120). The
					// switch on nativeGetSimulSpeed in the m_CurPos handler recognises only these
					// three values.
					NativeNavi.nativeSetSimulationSpeed(480);
					m_imgOne.setImageResource(R.mipmap.d_simulate_icon_1x);
					m_imgDouble.setImageResource(R.mipmap.d_simulate_icon_2x);
					m_imgQuadruple.setImageResource(R.mipmap.d_simulate_icon_4x_fix);
				}
			}
		});

		m_layoutLeftSideSimulQuadruple.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {

				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					m_layoutLeftSideSimulQuadruple.setBackgroundResource(R.mipmap.d_popup_bg_sel);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					m_layoutLeftSideSimulQuadruple.setBackgroundResource(R.mipmap.d_popup_bg_nor);
				}

				return false;
			}
		});

		m_layoutLeftSideSimulDouble = (LinearLayout)view.findViewById(R.id.drive_left_side_simul_double);
		
		if (FatosBuildConfig.buildDigiparts == true || FatosBuildConfig.buildJYCustom == true || FatosBuildConfig.buildEX == true || FatosBuildConfig.buildCNSLink == true) {
		} else {
		}

		m_layoutLeftSideSimulDouble.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (NativeNavi.nativeIsSimulationMode()) {
					NativeNavi.nativeSetSimulationSpeed(240);
					m_imgOne.setImageResource(R.mipmap.d_simulate_icon_1x);
					m_imgDouble.setImageResource(R.mipmap.d_simulate_icon_2x_fix);
					m_imgQuadruple.setImageResource(R.mipmap.d_simulate_icon_4x);

				}
			}
		});

		m_layoutLeftSideSimulDouble.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					m_layoutLeftSideSimulDouble.setBackgroundResource(R.mipmap.d_popup_bg_sel);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					m_layoutLeftSideSimulDouble.setBackgroundResource(R.mipmap.d_popup_bg_nor);
				}
				return false;
			}
		});

		m_layoutLeftSideSimulOne = (LinearLayout)view.findViewById(R.id.drive_left_side_simul_one);
		m_layoutLeftSideSimulOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (NativeNavi.nativeIsSimulationMode()) {
					NativeNavi.nativeSetSimulationSpeed(120);
					m_imgOne.setImageResource(R.mipmap.d_simulate_icon_1x_fix);
					m_imgDouble.setImageResource(R.mipmap.d_simulate_icon_2x);
					m_imgQuadruple.setImageResource(R.mipmap.d_simulate_icon_4x);
				}
			}
		});

		m_layoutLeftSideSimulOne.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					m_layoutLeftSideSimulOne.setBackgroundResource(R.mipmap.d_popup_bg_sel);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					m_layoutLeftSideSimulOne.setBackgroundResource(R.mipmap.d_popup_bg_nor);
				}
				return false;
			}
		});

		m_imgLeftSideSimulStartPause = (ImageView)view.findViewById(R.id.fmp_img_left_side_simul_start_pause);
		m_layoutLeftSideSimulStartPause = (LinearLayout)view.findViewById(R.id.drive_left_side_simul_start_pause);
		m_layoutLeftSideSimulStartPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The icon shows what the next tap will do: pause while running, play while
				// paused.
				if (NativeNavi.nativeIsPause()) {
					NativeNavi.nativeResumeimulation();
					m_imgLeftSideSimulStartPause.setImageResource(R.mipmap.d_simulate_icon_pause);
				} else {
					NativeNavi.nativePauseSimulation();
					m_imgLeftSideSimulStartPause.setImageResource(R.mipmap.d_simulate_icon_play);
				}
			}
		});

		m_layoutLeftSideSimulStartPause.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					m_layoutLeftSideSimulStartPause.setBackgroundResource(R.mipmap.d_popup_bg_sel);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					m_layoutLeftSideSimulStartPause.setBackgroundResource(R.mipmap.d_popup_bg_nor);
				}
				return false;
			}
		});

		m_layoutTBTListView = (LinearLayout)view.findViewById(R.id.fmp_layout_tbtlistview);

		m_layoutTBTList = (RelativeLayout)view.findViewById(R.id.fmp_tbt_parent_layout_list);
		m_layoutTBTList.setVisibility(View.GONE);

		// The empty listener keeps taps on the open TBT list from reaching the map.
		m_layoutTBTList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});


		m_layoutTBTNonList = (RelativeLayout)view.findViewById(R.id.fmp_tbt_parent_layout_nonlist);
		m_layoutTBTNonList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Consumes touches while the compact layout is not shown (isShown also checks
				// every ancestor), and lets them through while it is visible.
				return !m_layoutTBTNonList.isShown();
			}
		});

		m_truckWarning = (FrameLayout)view.findViewById(R.id.fmp_truck_speed_warning);
		m_truckWarning.setVisibility(View.INVISIBLE);
		
		m_andoSpeedWarning = (FrameLayout)view.findViewById(R.id.fmp_ando_speed_warning);
		m_andoSpeedWarning.setVisibility(View.INVISIBLE);

		LinearLayout m_andolayout1 = (LinearLayout)view.findViewById(R.id.fmp_linLayout_andodist);
		// The first child of fmp_linLayout_andodist must be a ConstraintLayout. All camera and
		// section views below are looked up inside it.
		ConstraintLayout m_andolayout2 = (ConstraintLayout)m_andolayout1.getChildAt(0);

		m_andoDist = (LinearLayout)m_andolayout2.findViewById(R.id.fmp_linLayout_andodist_first);
		m_andoDist.setVisibility(View.INVISIBLE);
		m_andoDist_second = (LinearLayout)m_andolayout2.findViewById(R.id.fmp_linLayout_andodist_second);
		m_andoDist_second.setVisibility(View.INVISIBLE);

		m_andolayout = (LinearLayout)m_andolayout2.findViewById(R.id.fmp_linLayout_andoimg_first);
		m_andolayout.setVisibility(View.INVISIBLE);
		m_andolayout_second = (LinearLayout)m_andolayout2.findViewById(R.id.fmp_linLayout_andoimg_second);
		m_andolayout_second.setVisibility(View.INVISIBLE);

		m_CameraDist = (TextView)m_andolayout2.findViewById(R.id.fmp_txt_camera_dist_first);
		m_CameraDist_second = (TextView)m_andolayout2.findViewById(R.id.fmp_txt_camera_dist_second);

		m_imgCamera = (ImageButton)m_andolayout2.findViewById(R.id.fmp_img_camera);
		m_imgCamera_second = (ImageButton)m_andolayout2.findViewById(R.id.fmp_img_camera_second);
		m_imgGuganCamera = (ImageButton)m_andolayout2.findViewById(R.id.fmp_img_guganend);
		m_imgGuganCamera_second = (ImageButton)m_andolayout2.findViewById(R.id.fmp_img_guganend_second);
		m_imgGuganCamera_second.setVisibility(View.INVISIBLE);

		m_andocameraspeed1 = (LinearLayout)m_andolayout2.findViewById(R.id.fmp_linLayout_camera_speed_first_1);
		m_andocameraspeed1_second = (LinearLayout)m_andolayout2.findViewById(R.id.fmp_linLayout_camera_speed_second);
		m_andocameraspeed2 = (LinearLayout)m_andolayout2.findViewById(R.id.fmp_linLayout_camera_speed_first_2);
		m_andocameraspeed2_second = (LinearLayout)m_andolayout2.findViewById(R.id.fmp_linLayout_camera_speed_second_2);
		m_andocameraspeed2_second.setVisibility(View.INVISIBLE);

		m_CameraSpeed1 = (TextView)m_andolayout2.findViewById(R.id.fmp_txt_camera_speed_first_1);
		m_CameraSpeed1_second = (TextView)m_andolayout2.findViewById(R.id.fmp_txt_camera_speed_second);
		m_CameraSpeed2 = (TextView)m_andolayout2.findViewById(R.id.fmp_txt_camera_speed_first_2);
		m_CameraSpeed2_second = (TextView)m_andolayout2.findViewById(R.id.fmp_txt_camera_speed_second_2);

		m_gugan_end = (LinearLayout)m_andolayout2.findViewById(R.id.fmp_linLayout_gugan_end);
		m_gugan_end_second = (LinearLayout)m_andolayout2.findViewById(R.id.fmp_linLayout_gugan_end_second);
		m_gugan_end_second.setVisibility(View.INVISIBLE);

		m_txtAvgSpeedTitle = (TextView)m_andolayout2.findViewById(R.id.fmp_txt_avgspeed_title);
		m_txtAvgSpeedTitle_second = (TextView)m_andolayout2.findViewById(R.id.fmp_txt_avgspeed_title_second);
		m_txtAvgSpeedTitle.setText(getContext().getResources().getString(R.string.string_avgspeed)); // 구간 평균속도
		m_txtAvgSpeedTitle_second.setText(getContext().getResources().getString(R.string.string_avgspeed)); // 구간 평균속도

		m_txtAvgSpeed = (TextView)m_andolayout2.findViewById(R.id.fmp_txt_gugan_camera_avgspeed);
		m_txtAvgSpeed_second = (TextView)m_andolayout2.findViewById(R.id.fmp_txt_gugan_camera_avgspeed_second);
		m_txtRemainTime = (TextView)m_andolayout2.findViewById(R.id.fmp_txt_gugan_camera_remaintime);
		m_txtRemainTime_second = (TextView)m_andolayout2.findViewById(R.id.fmp_txt_gugan_camera_remaintime_second);

		m_layoutDir = (LinearLayout)view.findViewById(R.id.fmp_dir_parent_layout);
		m_layoutDir.setVisibility(View.INVISIBLE);

		m_layoutTBT = (LinearLayout)view.findViewById(R.id.fmp_tbt_parent_layout);
		m_layoutTBT.setVisibility(View.INVISIBLE);

		// Clears any pending name update before posting the first one at 5 s.
		m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
		m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
		m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 5000);

		// The zoom controls hide timer is first armed for 7 s. Touches and mode changes later
		// re-arm it for 5 s.
		m_ZoomInOutHandler.postDelayed(mZoomInOutView, 7000);

		m_SearchBtn = (ImageButton)view.findViewById(R.id.fmp_btn_allsearch);
		fmp_btn_voice_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!FMPApplication.getAppSettingInfo().is_VoiceSearchEnable) {
					return;
				}

				// This is the same lookup as at creation but without the fallback, so an index
				// outside LOCALE_NAME_LIST throws here. First_locale is replaced on a change, so
				// the texts and setSttManager are redone once per language change.
				String strLocalLang = FMPApplication.LOCALE_NAME_LIST[FMPApplication.getAppSettingInfo().m_nDefaultLanguage];
				Locale Second_locale = new Locale(strLocalLang);

				// 언어 설정이 바뀐 경우 음성검색 문구와 STT를 다시 설정
				if (Second_locale.getLanguage() != First_locale.getLanguage()) {
					strLocalLang = FMPApplication.LOCALE_NAME_LIST[FMPApplication.getAppSettingInfo().m_nDefaultLanguage];
					First_locale = new Locale(strLocalLang);
					tv_voice_list_top_msg.setText(R.string.voice_search_txt_3);
					tv_voice_1.setText(R.string.voice_search_txt_1);
					tv_voice_2.setText(R.string.voice_search_txt_2);
					tv_voice_3.setText(R.string.voice_search_sample_txt_1);
					tv_voice_4.setText(R.string.voice_search_sample_txt_2);
					tv_voice_5.setText(R.string.voice_search_sample_txt_3);
					tv_voice_nodata.setText(R.string.string_noresult_found);
					voice_search_txt_4.setText(R.string.voice_search_txt_4);

					setSttManager();
				}

				changeVoiceSearchMode(false);
				ll_voice_search_parent.setVisibility(View.VISIBLE);
				ll_voice_search_slider.startAnimation(lefttoright_voice);		// 음성인식창 Show

			}
		});

		m_SearchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				// In simulation, the search button acts as a stop-simulation prompt.
				// m_bNewRouteSummary is cleared before the dialog shows, so it stays false even if
				// the user answers no.
				if (m_gApp.IsSimulateMode()) {
					ANaviApplication.m_bNewRouteSummary = false;
					SweetNoAniAlertDialog alertDialog = new SweetNoAniAlertDialog(getActivity(), 3);
					alertDialog.setTitleText(getResources().getString(R.string.string_routeguidance));
					alertDialog.setContentText(getResources().getString(R.string.string_routesimul_exit));
					alertDialog.setCancelText(getResources().getString(R.string.string_no));
					alertDialog.setConfirmText(getResources().getString(R.string.string_yes));
					alertDialog.showCancelButton(true);
					alertDialog.setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismiss();
						}
					});
					alertDialog.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
							 
							if (m_layoutLeftSideSimul.getVisibility() == View.VISIBLE) // 시뮬레이션 제거
							{
								m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
								m_layoutLeftSideSimul.setVisibility(View.GONE);
								m_layoutLeftSideCate.setVisibility(View.GONE);
							}

							if (null != m_layoutTollFee)
								m_layoutTollFee.setVisibility(View.GONE);

							NativeNavi.nativeStopSimulation();	// 시뮬레이션 종료
							updateSoundStatus(1);
							
							Intent intent = new Intent();
							intent.setAction("GO_SUMMARY_FRAGMENT"); 
							intent.setPackage(m_nContext.getPackageName());
							Intent moreintent = null;

							// Options 0 and 1 open a summary activity for request code 5, while
							// option 2 only broadcasts GO_SUMMARY_FRAGMENT. Any other value opens
							// nothing but still dismisses the dialog.
							switch (FMPApplication.getAppSettingInfo().m_nAutoLabRouteSummaryOption) {
								case 0:
									moreintent = new Intent(getContext(), FMPRouteSummaryActivity.class);
									break;
								case 1:
									moreintent = new Intent(getContext(), FMPRouteSummaryVol2Activity.class);
									break;
								case 2:
									m_gApp.sendBroadcast(intent);
									break;
							}

							if(null != moreintent){
								moreintent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								startActivityForResult(moreintent, 5);
							}

							sweetAlertDialog.dismiss();
						}
					});
					alertDialog.show();
					
				} else {
					((FMPMainActivity)getActivity()).saveCenterWorld();
					
					// Service type 20 opens the popup for request code 7 instead of the search and
					// skips all the resets below. Request codes 1, 5 and 7 tell the results apart.
					if (PathPointInfo.m_nServiceType == 20) {
						Intent intent = new Intent(getActivity(), FMPTMSDGPopupActivity.class);
						startActivityForResult(intent, 7);
					}else {
						enableMapMoveMode(false,1);
						updateGoCurPos();
	
						AMapPositionManager.setEmptyGoalEdit();
						ANaviApplication.MultiClickPreventer.preventMultiClick(view);
						ANaviApplication.m_nSelectTab = -1;
						m_gApp.m_bStartPoiPosition = false;
						m_gApp.m_bStartSetMode = false;
	
						Intent intent = new Intent();
						intent.setPackage(m_gApp.getPackageName());
	
						// The action is used only in build_onemap builds. Otherwise the search
						// activity starts for request code 1 and the action is ignored.
						if (FMPApplication.m_bIsW3wUseSite) {
							if(FMPApplication.getAppSettingInfo().m_bIsW3wUse) {
								intent.setAction("GO_W3WSEARCH_FRAGMENT");
							}else {
								intent.setAction("GO_SEARCH_FRAGMENT");
							}
						}else {
							intent.setAction("GO_SEARCH_FRAGMENT");
						}
						
						Intent moreintent = null;
	
						if (FatosBuildConfig.build_onemap) {
							m_gApp.sendBroadcast(intent);
						} else {
							moreintent = new Intent(getActivity(), FMPAllSearchActivity.class);
						}
	
						if(null != moreintent){
							moreintent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							startActivityForResult(moreintent, 1);
						}
					}
					
				}
				
			}
		});

		m_SearchBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					if (PathPointInfo.m_nServiceType == 20) {
						if (m_gApp.IsSimulateMode()) {
							m_SearchBtn.setImageResource(R.mipmap.d_n_simulate_exit_nor);
						} else {
							if (FatosBuildConfig.buildTMSDGAuth == true) {
									m_SearchBtn.setImageResource(R.drawable.d_emergency_sel);		// 비상 버튼
							}
						}
					} else {
						if (m_gApp.IsSimulateMode()) {
							m_SearchBtn.setImageResource(R.mipmap.d_n_simulate_exit_sel);
						} else {
							m_SearchBtn.setImageResource(R.mipmap.d_search_sel);
						}
					}
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					if (PathPointInfo.m_nServiceType == 20) {
						if (m_gApp.IsSimulateMode()) {
							m_SearchBtn.setImageResource(R.mipmap.d_n_simulate_exit_nor);
						} else {
							if (FatosBuildConfig.buildTMSDGAuth == true) {
								m_SearchBtn.setImageResource(R.drawable.d_emergency_nor);	// 비상 버튼
							}
						}
					} else {
						if (m_gApp.IsSimulateMode()) {
							m_SearchBtn.setImageResource(R.mipmap.d_n_simulate_exit_nor);
						} else {
							m_SearchBtn.setImageResource(R.mipmap.d_search_nor);
						}
					}

				}

				return false;
			}
		});

		m_MapModeBtn = (ImageButton)view.findViewById(R.id.fmp_btn_mapmode);
		m_MapModeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 맵모드 순환: 버드뷰 -> 헤딩업 -> 노스업 -> 버드뷰
				
				if (m_layoutMapMode.getVisibility() == View.VISIBLE) {
					// While the map mode panel is open, a tap only closes it and redraws the
					// compass with nBeforeAngle; the mode is not cycled.
					m_layoutMapMode.setVisibility(View.GONE);
				    updateCompass(nBeforeAngle);
					
					return;
				}

				// No view mode change happens below level 7.0; the three mode buttons further down
				// use the same limit.
				if (m_gApp.getViewLevel(ANaviApplication.m_MapHandle) < 7.0f)
					return;

				// 0 goes to 2, 2 to 1, and 1 to 0, with m_nBeforeMapMode following the new value.
				// Any other value is left as is but is still sent to the native side and saved.
				if (m_gApp.m_nCurMapMode == 0) {
					m_gApp.m_nCurMapMode = 2;
					m_gApp.m_nBeforeMapMode = m_gApp.m_nCurMapMode;
					FMPApplication.getAppSettingInfo().m_nMapViewMode = 2;
					
					FatosToast.ShowFatosTrans("Heading Up Mode");
				} else if (m_gApp.m_nCurMapMode == 2) {
					m_gApp.m_nCurMapMode = 1;
					m_gApp.m_nBeforeMapMode = m_gApp.m_nCurMapMode;
					FMPApplication.getAppSettingInfo().m_nMapViewMode = 1;
					
					FatosToast.ShowFatosTrans("North Up Mode");
				} else if (m_gApp.m_nCurMapMode == 1) {
					m_gApp.m_nCurMapMode = 0;
					m_gApp.m_nBeforeMapMode = m_gApp.m_nCurMapMode;
					FMPApplication.getAppSettingInfo().m_nMapViewMode = 0;
					
					FatosToast.ShowFatosTrans("BirdView Mode");
				}

				NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapHandle, m_gApp.m_nCurMapMode);
				
				// Restarts the 5 s zoom controls timer after a mode change.
				m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
				m_ZoomInOutHandler.removeCallbacksAndMessages(null);
				m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

				((FMPMainActivity)getActivity()).setMainMapMode();
				((FMPMainActivity)getActivity()).onAutoScaleDelay(true);
				
				FMBaseActivity.m_uTickReRoute = System.currentTimeMillis();
				m_gApp.saveSettingInfoForAuto(getActivity(), FMPApplication.getAppSettingInfo());
			}
		});

		m_AirModeBtn = (ImageButton)view.findViewById(R.id.fmp_btn_traffic);

		// Air button visibility depends on build and service type. Type 20 then goes through
		// SetTmsdgUse, and buildJYCustom or buildEX hides the button for all other types.
		if (FatosBuildConfig.buildDigiparts == true
				&& PathPointInfo.m_nServiceType == 13) {
			m_AirModeBtn.setVisibility(View.INVISIBLE);
		}else if (FatosBuildConfig.buildCNSLink == true
				&& PathPointInfo.m_nServiceType == 17) {
			m_AirModeBtn.setVisibility(View.INVISIBLE);
		}else if(PathPointInfo.m_nServiceType == 51) {
			m_AirModeBtn.setVisibility(View.INVISIBLE);
		}else if (PathPointInfo.m_nServiceType == 33) {
			m_AirModeBtn.setVisibility(View.GONE);
		}

		if (PathPointInfo.m_nServiceType == 20) {
			SetTmsdgUse();
		} else if (FatosBuildConfig.buildJYCustom || FatosBuildConfig.buildEX) {
			m_AirModeBtn.setVisibility(View.INVISIBLE);
		}
		
		m_AirModeBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					if (PathPointInfo.m_nServiceType == 20) {
						if(FatosBuildConfig.buildTMSDGAuth == true) {
							Drawable normal = m_AirModeBtn.getDrawable();
							Drawable highlight = getResources().getDrawable(R.drawable.d_driver_nor);

							((BitmapDrawable) normal).getBitmap();
							((BitmapDrawable) highlight).getBitmap();

							m_AirModeBtn.setImageResource(R.drawable.d_driver_sel);
						}
					}

				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					if (PathPointInfo.m_nServiceType == 20) {
						if(FatosBuildConfig.buildTMSDGAuth == true) {
							Drawable normal = m_AirModeBtn.getDrawable();
							Drawable highlight = getResources().getDrawable(R.drawable.d_driver_sel);

							((BitmapDrawable) normal).getBitmap();
							((BitmapDrawable) highlight).getBitmap();

							m_AirModeBtn.setImageResource(R.drawable.d_driver_nor);
						}
					}
				}

				return false;
			}
		});

		lefttoright = AnimationUtils.loadAnimation(view.getContext(), R.anim.translate_mapmode_lefttoright);
		righttoleft = AnimationUtils.loadAnimation(view.getContext(), R.anim.translate_mapmode_righttoleft);

		righttoleft_complex = AnimationUtils.loadAnimation(view.getContext(), R.anim.complex_view_righttoleft);
		lefttoright_complex = AnimationUtils.loadAnimation(view.getContext(), R.anim.complex_view_lefttoright);

		lefttoright_voice = AnimationUtils.loadAnimation(view.getContext(), R.anim.translate_mapmode_lefttoright);
		righttoleft_voice = AnimationUtils.loadAnimation(view.getContext(), R.anim.translate_mapmode_righttoleft);

		downslider = AnimationUtils.loadAnimation(view.getContext(), R.anim.downslider);
		upslider = AnimationUtils.loadAnimation(view.getContext(), R.anim.upslider);

		// iv_voice_listen must have an AnimationDrawable background in both layouts, or this cast
		// throws. The wrapper is set back as the background each time listening starts.
		AnimationDrawable anim = (AnimationDrawable) (iv_voice_listen).getBackground();
		anim_voice_listen = new FatosAnimationDrawable(anim);

		// lefttoright_complex hides the complex layout when it ends, and righttoleft_complex shows
		// it when it starts. The layout is therefore visible only from a slide-in until a
		// slide-out finishes.
		lefttoright_complex.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				linearLayout_complex.setVisibility(View.GONE);
			}
		});

		righttoleft_complex.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				linearLayout_complex.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});

		lefttoright_voice.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// The app volume setting is saved into m_nVolume before muting with setVolum(0).
				// righttoleft_voice restores m_nVolume when the panel closes. Muting and listening
				// start with the slide-in, not at its end.
				m_nVolume = FMPApplication.getAppSettingInfo().m_nAppVolume;
				setVolum(0);

				ll_voice_search_slider.setVisibility(View.VISIBLE);
				
				if (fatosSttManager != null) {
					fatosSttManager.ListenForNewMessage();
				}
		}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				ll_voice_other.setVisibility(View.VISIBLE);
				iv_voice_listen.setBackground(anim_voice_listen);
				anim_voice_listen.setDuration(175);
				anim_voice_listen.run();
				
				// Clears what-0 messages on m_hVoiceSearchTimer, then arms m_rVoiceSearchTimer for
				// 5 s once the panel is fully in.
				m_hVoiceSearchTimer.removeMessages(0);
				m_hVoiceSearchTimer.postDelayed(m_rVoiceSearchTimer, 5000);

			}
		});
		
		

		righttoleft_voice.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// Listening stops and the timer is cleared as the panel starts to leave, so
				// neither recognition nor the timeout acts on a closing panel.
				if (fatosSttManager != null) {
					fatosSttManager.StopListen();
				}
				m_hVoiceSearchTimer.removeMessages(0);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				ll_voice_search_slider.setVisibility(View.GONE);
				ll_voice_search_parent.setVisibility(View.GONE);

				/* Setclickable 활성화 */
				imgbtn_search_close_list.setClickable(true);
				imgbtn_search_close.setClickable(true);

				// Restores the volume saved when the panel slid in.
				setVolum(m_nVolume);

			}
		});

		lefttoright.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// After the map mode slider slides in, a full overlay catches taps elsewhere and a
				// 10 s close timer is armed. Each map mode choice re-arms it.
				ll_mapmode_other.setVisibility(View.VISIBLE);

				m_hMapModeTimer.removeMessages(0);
				m_hMapModeTimer.postDelayed(m_rMapModeTimer, 10000);

			}
		});

		righttoleft.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// The timer and overlay are cleared when the slide-out starts. The slider itself
				// is hidden only at the end, so the animation stays visible.
				m_hMapModeTimer.removeMessages(0);
				ll_mapmode_other.setVisibility(View.GONE);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				linearLayout_MapMode_Slider.setVisibility(View.GONE);
			}
		});

		downslider.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				linearLayout_DirSign.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}

		});

		upslider.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// After the sign slides out, all four images and texts are cleared so the next
				// slide-in starts empty.
				linearLayout_DirSign.setVisibility(View.GONE);
				imageView_DirSign_1.setBackgroundResource(0);
				imageView_DirSign_2.setBackgroundResource(0);
				imageView_DirSign_3.setBackgroundResource(0);
				imageView_DirSign_4.setBackgroundResource(0);
				
				textView_DirSign_1.setText("");
				textView_DirSign_2.setText("");
				textView_DirSign_3.setText("");
				textView_DirSign_4.setText("");
				textView_DirSignDist.setText("");
			}

		});
		
		// 맵모드 설정
		m_AirModeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				// Tapping the air button does nothing for these builds and service types.
				if (FatosBuildConfig.buildEX || (FatosBuildConfig.buildDigiparts && PathPointInfo.m_nServiceType == 13)
					|| FatosBuildConfig.buildJYCustom 
					|| (FatosBuildConfig.buildCNSLink && PathPointInfo.m_nServiceType == 17)
					) {

				} else if (PathPointInfo.m_nServiceType == 20) {

					// Type 20 needs a transport ID; without one the tap only shows a toast.
					if (TextUtils.isEmpty(ANaviApplication.m_strTrnspID)) {
						FatosToast.ShowFatosYellowShort("운송계획이 없습니다.");
						return;
					}
					Intent intent = new Intent(getActivity(), FMPTMSDGPopup_setStateActivity.class);
					startActivityForResult(intent, 7);
				} else if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
					// Types 48 and 49 toggle the modeling layer, update the image, apply the
					// change and save it.
					FMPApplication.getAppSettingInfo().m_bBaseLayer_Modeling_OnOff = !FMPApplication.getAppSettingInfo().m_bBaseLayer_Modeling_OnOff;
					setAirModeBtnImage();
					((FMPMainActivity)getActivity()).updateMAPMODE_BASEMAP_LAYER_MODELING();
					m_gApp.saveSettingInfoForAuto(getActivity(), FMPApplication.getAppSettingInfo());
					
				} else {
					FMPApplication.getRoutePathInfo();
					// Type 1 opens the map mode slider instead of cycling. The image is the night
					// or day selector.
					if (PathPointInfo.m_nServiceType == 1) {
						getMapModeImage();

						linearLayout_MapMode_Slider.setVisibility(View.VISIBLE);
						linearLayout_MapMode_Slider.startAnimation(lefttoright);
						if(m_bNightMode) {
							m_AirModeBtn.setImageResource(R.drawable.selector_mapmode_night);
						}else {
							m_AirModeBtn.setImageResource(R.drawable.selector_mapmode_day);
						}

					} else {
						// 항공/건물/도로 표시 단계 순환: 0 -> 1 -> 2 -> 3 -> 0
						switch (FMPApplication.getAppSettingInfo().m_nAirLocalBuild) {
							// Values outside 0 to 3 match no case, and the setting is still saved
							// below unchanged.
							case 0:
								FMPApplication.getAppSettingInfo().m_nAirLocalBuild = 1;

								if (m_bNightMode) {
									m_AirModeBtn.setImageResource(R.mipmap.d_n_map_air_road_on);
								} else {
									m_AirModeBtn.setImageResource(R.mipmap.d_map_air_road_on);
								}

								((FMPMainActivity) getActivity()).updateNSaveAeroNDEMMode();

								FatosToast.ShowFatosTrans(getResources().getString(R.string.fmp_map_airmode_on_build_off));
								break;

							case 1:
								FMPApplication.getAppSettingInfo().m_nAirLocalBuild = 2;

								if (m_bNightMode) {
									m_AirModeBtn.setImageResource(R.mipmap.d_n_map_nor);
								} else {
									m_AirModeBtn.setImageResource(R.mipmap.d_map_nor);
								}

								((FMPMainActivity) getActivity()).updateNSaveAeroNDEMMode();

								FatosToast.ShowFatosTrans(getResources().getString(R.string.fmp_map_airmode_off));
								break;

							case 2:
								FMPApplication.getAppSettingInfo().m_nAirLocalBuild = 3;

								if (m_bNightMode) {
									m_AirModeBtn.setImageResource(R.mipmap.d_n_map_air_on);
								} else {
									m_AirModeBtn.setImageResource(R.mipmap.d_map_air_on);
								}

								((FMPMainActivity) getActivity()).updateNSaveAeroNDEMMode();

								FatosToast.ShowFatosTrans(getResources().getString(R.string.fmp_map_airmode_on_road_off));
								break;

							case 3:
								FMPApplication.getAppSettingInfo().m_nAirLocalBuild = 0;

								if (m_bNightMode) {
									m_AirModeBtn.setImageResource(R.mipmap.d_n_map_air_off);
								} else {
									m_AirModeBtn.setImageResource(R.mipmap.d_map_air_off);
								}

								((FMPMainActivity) getActivity()).updateNSaveAeroNDEMMode();

								FatosToast.ShowFatosTrans(getResources().getString(R.string.fmp_map_airmode_on));
								break;
						}
						
						m_gApp.saveSettingInfoForAuto(getActivity(), FMPApplication.getAppSettingInfo());
					}
					
					// The w3w center grid image follows the air mode on w3w-use sites.
					if(FMPApplication.m_bIsW3wUseSite) {
						imageView_w3w_center.setImageResource(getCenterGridImage());
					}
				}
			}
		});

		// ACTION_DOWN and ACTION_MOVE on the root restart the 5 s hide timer. Returning false lets
		// the map still receive the touch.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

				} else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

				}

				return false;
			}
		});

		m_txtUILevel = (TextView)view.findViewById(R.id.fmp_txt_zoomlevel);
		m_ZoomIn = (ImageButton)view.findViewById(R.id.fmp_btn_zoomin);
		m_ZoomIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// In map status 5 with move mode on, zoom clicks are ignored.
				if (m_nMapStatus == 5) {
					if (m_bMapMoveMode)
						return;
				}

				m_CurPos.setVisibility(View.VISIBLE);

				float UILevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
				float value = m_gApp.getZoomInLevel(UILevel);

				((FMPMainActivity)getActivity()).onMapLevelInOut(value);
				updateMapMode(value);
			}
		});

		m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
			private Handler mHandler;
			// 길게 누르는 동안 100ms 간격으로 계속 확대
			Runnable mAction = new Runnable() {
				@Override
				public void run() {

					m_gApp.m_bFastZoomInOut = true;
					((FMPMainActivity)getActivity()).onCustomZoomInOutEnd(false);
					// Each step adds one native level interval. Past 18.5 the chain stops and the
					// level is set to exactly 18.5; below 0.75 it is held at 0.75. For example,
					// with an interval of 0.5 from level 17.0, the steps give 17.5, 18.0 and 18.5,
					// and the next value of 19.0 stops the chain.
					float value = m_gApp.getViewLevel(ANaviApplication.m_MapHandle) + NativeNavi.nativeMapLevelInterval();

					if (value < 0.75f) {
						value = 0.75f;
					} else if (value > 18.5f) {
						mHandler.removeCallbacks(mAction);
						mHandler.removeCallbacksAndMessages(null);

						((FMPMainActivity)getActivity()).onMapLevelInOut(18.5f);
						return;
					}
					m_gApp.setViewLevel(ANaviApplication.m_MapHandle, value);

					((FMPMainActivity)getActivity()).onCustomZoomInOut();
					if(m_gApp.isZooming() == false) {
						NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, true);
					}
					m_gApp.setZooming(true);
					// Removing every pending callback before re-posting leaves exactly one queued
					// step, so the rate stays at one step per 100 ms however often this runs.
					mHandler.removeCallbacks(mAction);
					mHandler.removeCallbacksAndMessages(null);
					mHandler.postDelayed(this, 100);

					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
					((FMPMainActivity)getActivity()).onAutoScaleDelay(true);
				}
			};

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				
				// Above level 18.0 every touch on zoom-in is consumed by returning true. Neither
				// the repeat nor the click listener runs; the button only refreshes the auto-scale
				// delay there.
				if (NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapHandle) > 18.0f) {
					((FMPMainActivity)getActivity()).onAutoScaleDelay(true);
					
					return true;
				} else {
					// In map status 5 the touch is not consumed and no repeat starts, so only the
					// click listener acts.
					if (m_nMapStatus == 5) {
						m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
						m_ZoomInOutHandler.removeCallbacksAndMessages(null);
						m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
						
						return false;
					}

					if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
						m_gApp.m_nBeforeMapMode = m_gApp.m_nCurMapMode;
						((FMPMainActivity)getActivity()).onCustomZoomInOutEnd(true);
						if (m_bNightMode) {
							m_ZoomIn.setImageResource(R.mipmap.d_n_zoom_up_sel);
						} else {
							m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_sel);
						}

						// A non-null mHandler means a press is already being tracked. A second
						// ACTION_DOWN is consumed without starting a second repeat chain.
						// ACTION_UP sets mHandler back to null.
						if (mHandler != null) return true;
						mHandler = new Handler();
						// The first repeat step waits 300 ms. If the finger lifts sooner,
						// ACTION_UP removes the step, so a short tap is handled only by the click
						// listener.
						mHandler.postDelayed(mAction, 300);

						m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
						m_ZoomInOutHandler.removeCallbacksAndMessages(null);
						m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
						((FMPMainActivity)getActivity()).onAutoScaleDelay(true);
					} else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
						m_gApp.setZooming(false);
						NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, false);
						if (m_bNightMode) {
							m_ZoomIn.setImageResource(R.mipmap.d_n_zoom_up_nor);
						} else {
							m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_nor);
						}

						if (mHandler == null) return true;
						mHandler.removeCallbacks(mAction);
						mHandler.removeCallbacksAndMessages(null);

						m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
						m_ZoomInOutHandler.removeCallbacksAndMessages(null);
						m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
						((FMPMainActivity)getActivity()).onAutoScaleDelay(true);

						// m_bFastZoomInOut is set only by the repeat runnable. When the repeat
						// ran, the level it reached is snapped to a regular step through
						// getZoomInLevel on release.
						if (m_gApp.m_bFastZoomInOut) {
							float UILevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
							float value = m_gApp.getZoomInLevel(UILevel);

							((FMPMainActivity)getActivity()).onMapLevelInOut(value);
							updateMapMode(value);
						}

						// Cleared so the next ACTION_DOWN can start a fresh repeat chain.
						mHandler = null;
					}
				}
				return false;
			}
		});

		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

		int screenHeightPixcel = displayMetrics.heightPixels;
		int screenWidthPixcel = displayMetrics.widthPixels;

	    TextView tv = (TextView)view.findViewById(R.id.textview_dimen);
	    
		// Diagnostic text showing the test dimen in px and divided by density. For example, 48 px
		// at density 2.0 prints dp:24.00.
		tv.setText(String.format("value:%.2f, density:%.2f, dp:%.2f\ndpWidth:%.2f, dpHeight:%.2f\nsmallestScreenWidthDp:%d",
				getResources().getDimension(R.dimen.fmp_dimen_test), displayMetrics.density, getResources().getDimension(R.dimen.fmp_dimen_test) / displayMetrics.density,
				displayMetrics.heightPixels / displayMetrics.density, displayMetrics.widthPixels / displayMetrics.density, getResources().getConfiguration().smallestScreenWidthDp ));
		
		m_ZoomOut = (ImageButton)view.findViewById(R.id.fmp_btn_zoomout);
		m_ZoomOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (m_nMapStatus == 5) {
					if (m_bMapMoveMode)
						return;
				}

				m_CurPos.setVisibility(View.VISIBLE);
				float UILevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
				float value = m_gApp.getZoomOutLevel(UILevel);

				((FMPMainActivity)getActivity()).onMapLevelInOut(value);
				updateMapMode(value);
			}
		});

		m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {
			private Handler mHandler;
			// 길게 누르는 동안 100ms 간격으로 계속 축소
			Runnable mAction = new Runnable() {
				@Override
				public void run() {
					m_gApp.m_bFastZoomInOut = true;
					((FMPMainActivity)getActivity()).onCustomZoomInOutEnd(false);
					float value = m_gApp.getViewLevel(ANaviApplication.m_MapHandle)
							- NativeNavi.nativeMapLevelInterval();

					if (value < 0.75f) {
						value = 0.75f;
					} else if (value > 18.5f) {
						value = 18.5f;
					}
					// The new value is applied only while the current level is below the native
					// maximum plus one interval. Above that, the step still re-posts but leaves
					// the level as it is.
					if (m_gApp.getViewLevel(ANaviApplication.m_MapHandle) < NativeNavi.nativeMapLevelMax()+NativeNavi.nativeMapLevelInterval()) {
						m_gApp.setViewLevel(ANaviApplication.m_MapHandle, value);
					}
					((FMPMainActivity)getActivity()).onCustomZoomInOut();
					if(m_gApp.isZooming() == false) {
						NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, true);
					}
					m_gApp.setZooming(true);
					mHandler.removeCallbacks(mAction);
					mHandler.removeCallbacksAndMessages(null);
					mHandler.postDelayed(this, 100);

					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
					((FMPMainActivity)getActivity()).onAutoScaleDelay(true);
				}
			};

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Same as zoom-in: map status 5 re-arms the timer and leaves the rest to the click
				// listener.
				if (m_nMapStatus == 5) {
					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

					return false;
				}

				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					m_gApp.m_nBeforeMapMode = m_gApp.m_nCurMapMode;
					((FMPMainActivity)getActivity()).onCustomZoomInOutEnd(true);
					if (m_bNightMode) {
						m_ZoomOut.setImageResource(R.mipmap.d_n_zoom_down_sel);
					} else {
						m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_sel);
					}

					if (mHandler != null) return true;
					mHandler = new Handler();
					mHandler.postDelayed(mAction, 300);

					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
					((FMPMainActivity)getActivity()).onAutoScaleDelay(true);

				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
					m_gApp.setZooming(false);
					NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, false);
					if (m_bNightMode) {
						m_ZoomOut.setImageResource(R.mipmap.d_n_zoom_down_nor);
					} else {
						m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_nor);
					}

					if (mHandler == null) return true;
					mHandler.removeCallbacks(mAction);
					mHandler.removeCallbacksAndMessages(null);

					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
					((FMPMainActivity)getActivity()).onAutoScaleDelay(true);
					
					if (m_gApp.m_bFastZoomInOut) {
						float UILevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
						float value = m_gApp.getZoomOutLevel(UILevel);

						((FMPMainActivity)getActivity()).onMapLevelInOut(value);
						updateMapMode(value);

						// The zoom-out release clears the fast-zoom flag after snapping, so the
						// next plain tap does not snap again.
						m_gApp.m_bFastZoomInOut = false;
					}

					mHandler = null;
				}
				return false;
			}
		});

		m_CurPos = (ImageButton)view.findViewById(R.id.fmp_btn_curpos);

		if (NativeNavi.isLoaded()) {
			getCenterImage(false);

			if (NativeNavi.nativeIsRoute() && !m_bMapMoveMode) {
				m_CurPos.setVisibility(View.VISIBLE);
				if (NativeNavi.nativeIsSimulationMode()) {
					if (m_bNightMode) {
						// Language indexes 0, 5 and 7 have their own simulation images; every
						// other index uses the English one.
						if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
							m_CurPos.setImageResource(R.mipmap.d_n_simulate_nor);
						} else if (5 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
							m_CurPos.setImageResource(R.mipmap.d_n_simulate_china_nor);
						} else if (7 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
							m_CurPos.setImageResource(R.mipmap.d_n_simulate_vietnam_nor);
						} else {
							m_CurPos.setImageResource(R.mipmap.d_n_simulate_eng_nor);
						}
					} else {
						if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
							m_CurPos.setImageResource(R.mipmap.d_simulate_nor);
						} else if (5 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
							m_CurPos.setImageResource(R.mipmap.d_simulate_china_nor);
						} else if (7 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
							m_CurPos.setImageResource(R.mipmap.d_simulate_vietnam_nor);
						} else {
							m_CurPos.setImageResource(R.mipmap.d_simulate_eng_nor);
						}
					}
				} else {
					if (m_bNightMode) {
						m_CurPos.setImageResource(R.mipmap.d_n_here_nor);
					} else {
						m_CurPos.setImageResource(R.mipmap.d_here_nor);
					}

					if (m_bMapMoveMode) {
						m_CurPos.setVisibility(View.VISIBLE);
					} else {
						if (FMPApplication.getAppSettingInfo().m_nOilInfo == 4)	{	// 전기차형이 아닐 경우 버튼 숨기기
							if (m_bNightMode) {
								m_CurPos.setImageResource(R.mipmap.d_n_ev_nor);
							} else {
								m_CurPos.setImageResource(R.mipmap.d_ev_nor);
							}
						} else m_CurPos.setVisibility(View.INVISIBLE);
					}
				}
			} else {
				if (m_bNightMode) {
					m_CurPos.setImageResource(R.mipmap.d_n_here_nor);
				} else {
					m_CurPos.setImageResource(R.mipmap.d_here_nor);
				}

				if (m_bMapMoveMode) {
					m_CurPos.setVisibility(View.VISIBLE);
				} else {
					if (FMPApplication.getAppSettingInfo().m_nOilInfo == 4)	{	// 전기차형이 아닐 경우 버튼 숨기기
						if (m_bNightMode) {
							m_CurPos.setImageResource(R.mipmap.d_n_ev_nor);
						} else {
							m_CurPos.setImageResource(R.mipmap.d_ev_nor);
						}
					} else m_CurPos.setVisibility(View.INVISIBLE);
				}
			}
		}

		m_CurPos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Four cases. A route without move mode toggles the simulation panel or moves to
				// the current position. A route in move mode, and move mode alone, reset the side
				// panels and return to the current position. Otherwise the category panel closes
				// or the map recenters.
				if (NativeNavi.nativeIsRoute() && !m_bMapMoveMode) {
					if (NativeNavi.nativeIsSimulationMode()) {	// 시뮬레이션 버튼
						if (m_layoutLeftSideSimul.getVisibility() == View.VISIBLE) {
							m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
							m_layoutLeftSideSimul.setVisibility(View.GONE);
							m_layoutLeftSideCate.setVisibility(View.GONE);
						} else {
							m_layoutLeftSideDefault.setVisibility(View.GONE);
							m_layoutLeftSideSimul.setVisibility(View.VISIBLE);
							m_layoutLeftSideCate.setVisibility(View.GONE);

							int nSpeed = NativeNavi.nativeGetSimulSpeed();
							// A speed other than 120, 240 or 480 matches no case and leaves the
							// three icons as they were.
							switch (nSpeed) {
							case 120:
								m_imgOne.setImageResource(R.mipmap.d_simulate_icon_1x_fix);
								m_imgDouble.setImageResource(R.mipmap.d_simulate_icon_2x);
								m_imgQuadruple.setImageResource(R.mipmap.d_simulate_icon_4x);
								break;
							case 240:
								m_imgOne.setImageResource(R.mipmap.d_simulate_icon_1x);
								m_imgDouble.setImageResource(R.mipmap.d_simulate_icon_2x_fix);
								m_imgQuadruple.setImageResource(R.mipmap.d_simulate_icon_4x);
								break;
							case 480:
								m_imgOne.setImageResource(R.mipmap.d_simulate_icon_1x);
								m_imgDouble.setImageResource(R.mipmap.d_simulate_icon_2x);
								m_imgQuadruple.setImageResource(R.mipmap.d_simulate_icon_4x_fix);
								break;
							}

							if (NativeNavi.nativeIsPause()) {
								m_imgLeftSideSimulStartPause.setImageResource(R.mipmap.d_simulate_icon_play);
							} else {
								m_imgLeftSideSimulStartPause.setImageResource(R.mipmap.d_simulate_icon_pause);
							}
						}
					} else {	// 실제 주행 버튼
						if (m_layoutLeftSideCate.getVisibility() == View.VISIBLE) {
							m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
							m_layoutLeftSideSimul.setVisibility(View.GONE);
							m_layoutLeftSideCate.setVisibility(View.GONE);
						} else {
							if (m_bMapMoveMode) {
								((FMPMainActivity)getActivity()).mapMoveCurrnetPostion();
							}else {
								((FMPMainActivity)getActivity()).mapMoveDirectCurPos();
							}
						}
					}
				} else if (NativeNavi.nativeIsRoute() && m_bMapMoveMode) {
					m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
					m_layoutLeftSideSimul.setVisibility(View.GONE);
					m_layoutLeftSideCate.setVisibility(View.GONE);
					
					if (m_layoutTBTNonList.getVisibility() == View.VISIBLE) {
						// The horizontal screen anchor follows which TBT layout is open: 0.5 for
						// the compact one, 0.37 for the list. If neither is visible, the previous
						// value stays.
						ANaviApplication.m_fScreenX = 0.5f;
					} else if (m_layoutTBTList.getVisibility() == View.VISIBLE) {
						ANaviApplication.m_fScreenX = 0.37f;
					}

					((FMPMainActivity)getActivity()).mapMoveCurrnetPostion();
				} else if (m_bMapMoveMode) {
					m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
					m_layoutLeftSideSimul.setVisibility(View.GONE);
					m_layoutLeftSideCate.setVisibility(View.GONE);
					
					ANaviApplication.m_fScreenX = 0.5f;
					((FMPMainActivity)getActivity()).mapMoveCurrnetPostion();
				} else {
					if (m_layoutLeftSideCate.getVisibility() == View.VISIBLE) {
						m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
						m_layoutLeftSideSimul.setVisibility(View.GONE);
						m_layoutLeftSideCate.setVisibility(View.GONE);
					} else {
						ANaviApplication.m_fScreenX = 0.5f;
						if (m_bMapMoveMode) {
							((FMPMainActivity)getActivity()).mapMoveCurrnetPostion();
						}else {
							((FMPMainActivity)getActivity()).mapMoveDirectCurPos();
						}
					}
				}
			}
		});

		m_CurPos.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					
					if (NativeNavi.nativeIsRoute() && !m_bMapMoveMode) {
						if (NativeNavi.nativeIsSimulationMode()) {	// 시뮬레이션 버튼
							if (m_layoutLeftSideSimul.getVisibility() == View.VISIBLE) {
								if (NativeNavi.nativeIsSimulationMode()) {
									if (m_bNightMode) {
										m_CurPos.setImageResource(R.mipmap.d_close_sel);
									} else {
										m_CurPos.setImageResource(R.mipmap.d_close_sel);
									}
								} else {
									 if (m_bNightMode) {
										if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
											m_CurPos.setImageResource(R.mipmap.d_n_simulate_sel);
										} else if (5 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
											m_CurPos.setImageResource(R.mipmap.d_n_simulate_china_sel);
										} else if (7 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
											m_CurPos.setImageResource(R.mipmap.d_n_simulate_vietnam_sel);
										} else {
											m_CurPos.setImageResource(R.mipmap.d_n_simulate_eng_sel);
										}
									} else {
										if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
											m_CurPos.setImageResource(R.mipmap.d_simulate_sel);
										} else if (5 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
											m_CurPos.setImageResource(R.mipmap.d_simulate_china_sel);
										} else if (7 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
											m_CurPos.setImageResource(R.mipmap.d_simulate_vietnam_sel);
										} else {
											m_CurPos.setImageResource(R.mipmap.d_simulate_eng_sel);
										}
									}
								}
							} else {
								if (m_bNightMode) {
									m_CurPos.setImageResource(R.mipmap.d_close_nor);
								} else {
									m_CurPos.setImageResource(R.mipmap.d_close_nor);
								}
							}
						} else {	// 실제 주행 버튼
							if (m_layoutLeftSideCate.getVisibility() == View.VISIBLE) {
								if (m_bNightMode) {
									m_CurPos.setImageResource(R.mipmap.d_n_ev_sel);
								} else {
									m_CurPos.setImageResource(R.mipmap.d_ev_sel);
								}
							} else {
								if (m_bNightMode) {
									m_CurPos.setImageResource(R.mipmap.d_n_here_nor);
								} else {
									m_CurPos.setImageResource(R.mipmap.d_here_nor);
								}
								
								m_CurPos.setVisibility(View.INVISIBLE);
							}
						}
					} else if (m_bMapMoveMode) {
						if (m_bNightMode) {
							m_CurPos.setImageResource(R.mipmap.d_n_here_sel);
						} else {
							m_CurPos.setImageResource(R.mipmap.d_here_sel);
						}
					} else {
						if (FMPApplication.getAppSettingInfo().m_nOilInfo == 4) {
							if (m_bNightMode) {
								m_CurPos.setImageResource(R.mipmap.d_n_ev_sel);
							} else {
								m_CurPos.setImageResource(R.mipmap.d_ev_sel);
							}
						} else {
							m_CurPos.setVisibility(View.INVISIBLE);
						}
					}
					
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					if (NativeNavi.nativeIsRoute() && !m_bMapMoveMode) {
						if (NativeNavi.nativeIsSimulationMode()) {	// 시뮬레이션 버튼
							if (m_layoutLeftSideSimul.getVisibility() == View.VISIBLE) {
								if (m_bNightMode) {
									if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
										m_CurPos.setImageResource(R.mipmap.d_n_simulate_nor);
									} else if (5 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
										m_CurPos.setImageResource(R.mipmap.d_n_simulate_china_nor);
									}else if (7 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
										m_CurPos.setImageResource(R.mipmap.d_n_simulate_vietnam_nor);
									} else {
										m_CurPos.setImageResource(R.mipmap.d_n_simulate_eng_nor);
									}
								}else {
									if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
										m_CurPos.setImageResource(R.mipmap.d_simulate_nor);
									} else if (5 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
										m_CurPos.setImageResource(R.mipmap.d_simulate_china_nor);
									}else if (7 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
										m_CurPos.setImageResource(R.mipmap.d_simulate_vietnam_nor);
									} else {
										m_CurPos.setImageResource(R.mipmap.d_simulate_eng_nor);
									}
								}
							} else {
								if (m_bNightMode) {
									m_CurPos.setImageResource(R.mipmap.d_close_nor);
								} else {
									m_CurPos.setImageResource(R.mipmap.d_close_nor);
								}
							}
						} else {	// 실제 주행 버튼
							if (m_layoutLeftSideCate.getVisibility() == View.VISIBLE) {
								if (m_bNightMode) {
									m_CurPos.setImageResource(R.mipmap.d_n_here_nor);
								} else {
									m_CurPos.setImageResource(R.mipmap.d_here_nor);
								}
								if (m_bMapMoveMode) {
									m_CurPos.setVisibility(View.VISIBLE);
								} else {
									if (FMPApplication.getAppSettingInfo().m_nOilInfo == 4) {
										if (m_bNightMode) {
											m_CurPos.setImageResource(R.mipmap.d_n_ev_nor);
										} else {
											m_CurPos.setImageResource(R.mipmap.d_ev_nor);
										}
									}else {
										m_CurPos.setVisibility(View.INVISIBLE);
									}
								}
							} else {
								if (m_bNightMode) {
									m_CurPos.setImageResource(R.mipmap.d_n_here_nor);
								} else {
									m_CurPos.setImageResource(R.mipmap.d_here_nor);
								}
							}
						}
					} else if (m_bMapMoveMode) {
						if (m_bNightMode) {
							m_CurPos.setImageResource(R.mipmap.d_n_here_nor);
						} else {
							m_CurPos.setImageResource(R.mipmap.d_here_nor);
						}
					} else {
						if (m_layoutLeftSideCate.getVisibility() == View.VISIBLE) {
							if (m_bNightMode) {
								m_CurPos.setImageResource(R.mipmap.d_n_ev_nor);
							} else {
								m_CurPos.setImageResource(R.mipmap.d_ev_nor);
							}
						} else {
							if (m_bNightMode) {
								m_CurPos.setImageResource(R.mipmap.d_n_here_nor);
							} else {
								m_CurPos.setImageResource(R.mipmap.d_here_nor);
							}
							
						}
					}
				}
				return false;
			}
		});

		// This runs after all the branches above, so the button always starts with the EV image
		// for the current day or night mode. Only the visibility those branches chose is kept; the
		// images they set are overwritten here.
		if (m_bNightMode) {
			m_CurPos.setImageResource(R.mipmap.d_n_ev_nor);
		} else {
			m_CurPos.setImageResource(R.mipmap.d_ev_nor);
		}
		
		m_MainMenuBtn = (ImageButton)view.findViewById(R.id.fmp_btn_menu);
		m_MainMenuBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Does nothing while m_gApp.overlap() is true.
				if (m_gApp.overlap()) return;

				if (m_gApp.IsSimulateMode()) {
					m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
					m_layoutLeftSideSimul.setVisibility(View.GONE);
					m_layoutLeftSideCate.setVisibility(View.GONE);

					// With service type 20 and a transport ID, the start is requested through a
					// notification with m_nTrnspStartKind 2 instead of starting guidance here.
					if (PathPointInfo.m_nServiceType == 20 && !ANaviApplication.m_strTrnspID.isEmpty()) {
						ANaviApplication.m_nTrnspStartKind = 2;
						// 운송상태 제어
						FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(getContext(), "start", ANaviApplication.m_strTrnspID);
					} else {
						startRGService();
						updateUIStatus();
						updateSoundStatus(1);
					}
				} else {
					((FMPMainActivity)getActivity()).saveCenterWorld();
					enableMapMoveMode(false,1);
					updateGoCurPos();

					Intent intent = new Intent();
					intent.setAction("GO_MAIN_MENU");
					intent.setPackage(m_nContext.getPackageName());
					m_gApp.sendBroadcast(intent);
				}
			}
		});

		m_MainMenuBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {

				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					if (m_gApp.IsSimulateMode()) {
						if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
							m_MainMenuBtn.setImageResource(R.mipmap.d_menu_virtual_end);
						} else if (5 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
							m_MainMenuBtn.setImageResource(R.mipmap.d_menu_virtual_end_china_sel);
						} else if (7 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
							m_MainMenuBtn.setImageResource(R.mipmap.d_menu_virtual_vietnam_sel);
						}else {
							m_MainMenuBtn.setImageResource(R.mipmap.d_menu_virtual_end_eng_sel);
						}
					} else {
						if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
							m_MainMenuBtn.setImageResource(R.mipmap.d_menu_kor_sel);
						} else if (1 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
							m_MainMenuBtn.setImageResource(R.mipmap.d_menu_sel);
						} else if (5 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
							m_MainMenuBtn.setImageResource(R.mipmap.d_menu_china_sel);
						} else if (7 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
							m_MainMenuBtn.setImageResource(R.mipmap.d_menu_vietnam_sel);
						} else {
							m_MainMenuBtn.setImageResource(R.mipmap.d_menu_sel);
						}
					}
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					if (m_gApp.IsSimulateMode()) {
						if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
							m_MainMenuBtn.setImageResource(R.mipmap.d_menu_virtual_end_nor);
						} else if (5 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
							m_MainMenuBtn.setImageResource(R.mipmap.d_menu_virtual_end_china_nor);
						} else if (7 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
							m_MainMenuBtn.setImageResource(R.mipmap.d_menu_virtual_vietnam_nor);
						} else {
							m_MainMenuBtn.setImageResource(R.mipmap.d_menu_virtual_end_eng_nor);
						}
					} else {
						if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
							m_MainMenuBtn.setImageResource(R.mipmap.d_menu_kor_nor);
						} else if (1 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
							m_MainMenuBtn.setImageResource(R.mipmap.d_menu_nor);
						} else if (5 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
							m_MainMenuBtn.setImageResource(R.mipmap.d_menu_china_nor);
						} else if (7 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
							m_MainMenuBtn.setImageResource(R.mipmap.d_menu_vietnam_nor);
						} else {
							m_MainMenuBtn.setImageResource(R.mipmap.d_menu_nor);
						}
					}
				}

				return false;
			}
		});

		m_SoundControlBtn = (ImageButton)view.findViewById(R.id.fmp_btn_sound);
		m_SoundControlBtn.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				Intent intent = new Intent(getContext(), Sound_VolumePopupActivity.class);
				startActivity(intent);
			}
		});

		m_SoundControlBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					m_SoundControlBtn.setImageResource(R.mipmap.d_volume_sel);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					m_SoundControlBtn.setImageResource(R.mipmap.d_volume_nor);
				}

				return false;
			}
		});

		m_TbtExtendBtn = (ImageButton)view.findViewById(R.id.fmp_img_extend_tbt);
		m_TbtExtendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					// The list layout is shown only from GONE, and clearAnimation drops any
					// running animation before it becomes visible.
					if (m_layoutTBTList.getVisibility() == View.GONE) {
						m_layoutTBTList.clearAnimation();
						m_layoutTBTList.setVisibility(View.VISIBLE);

						showTbtListLayout(true);
					}

				updateMapCenterNScale();

				updateRouteInfoTxt();

				// The user-action flag and its timestamp are set on every tap, whether or not the
				// layout changed.
				m_gApp.m_bUserActionListView = true;
				ANaviApplication.m_uTickUserActionListView = System.currentTimeMillis();
			}
		});
		m_TbtExtendBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					m_TbtExtendBtn.setImageResource(R.mipmap.d_tbt2_down_sel);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					m_TbtExtendBtn.setImageResource(R.mipmap.d_tbt2_down_nor);
				}
				return false;
			}
		});

		m_TbtExtendListBtn = (ImageButton)view.findViewById(R.id.fmp_img_extend_tbt_list);
		m_TbtExtendListBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Hides the list first, then brings back the compact layout. The lane, hi-pass and
				// truck info views then leave list mode.
				if (m_layoutTBTList.getVisibility() == View.VISIBLE) {
					hideTbtListLayout(true);
					m_layoutTBTList.setVisibility(View.GONE);
				}

				if (m_layoutTBTNonList.getVisibility() == View.GONE) {
					m_layoutTBTNonList.setVisibility(View.VISIBLE);
				}

				updateMapCenterNScale();

				updateRouteInfoTxt();

				m_gApp.m_bUserActionListView = true;
				ANaviApplication.m_uTickUserActionListView = System.currentTimeMillis();

				// The lane view leaves list mode only in buildLaneView builds.
				if(FatosBuildConfig.buildLaneView && laneView != null)
					laneView.setLaneTBTListMode(false);
				if(hipassView != null)
					hipassView.setLaneTBTListMode(false);
				truckInfo_setLaneTBTListMode(false);
			}
		});
		m_TbtExtendListBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					m_TbtExtendListBtn.setImageResource(R.mipmap.d_tbt2_up_sel);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					m_TbtExtendListBtn.setImageResource(R.mipmap.d_tbt2_up_nor);
				}
				return false;
			}
		});
		
		m_DirectionTxt = (TextView)view.findViewById(R.id.fmp_txt_dirinfo);
		m_DirectionTxt.setSelected(true);
		m_FirstTbtImg = (ImageView)view.findViewById(R.id.fmp_img_first_tbt);
		m_FirstTbtDist = (TextView)view.findViewById(R.id.fmp_txt_firstturn_dist);
		m_FirstTbtDistUnit = (TextView)view.findViewById(R.id.fmp_txt_firstturn_dist_unit);

		m_FirstTbtImgList = (ImageView)view.findViewById(R.id.fmp_img_first_tbt_list);
		m_FirstTbtDistList = (TextView)view.findViewById(R.id.fmp_txt_firstturn_dist_list);
		m_FirstTbtDistUnitList = (TextView)view.findViewById(R.id.fmp_txt_firstturn_dist_unit_list);

		m_SecondTbtImg = (ImageView)view.findViewById(R.id.fmp_img_second_tbt);
		m_SecondTbtDist = (TextView)view.findViewById(R.id.fmp_txt_secondturn_dist);
		m_SecondTbtDistUnit = (TextView)view.findViewById(R.id.fmp_txt_secondturn_dist_unit);

		m_CurSpeed = (TextView)view.findViewById(R.id.fmp_txt_speed);
		m_AddressTxt = (TextView)view.findViewById(R.id.fmp_txt_curpos);

		m_AddressTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		m_AddressTxt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return false;
			}
		});

		m_ReminDist = (TextView)view.findViewById(R.id.fmp_txt_goal_dist);// 총거리
		m_ReminTime = (TextView)view.findViewById(R.id.fmp_txt_goal_time); // 시간
		m_ReminDistUnit = (TextView)view.findViewById(R.id.fmp_txt_unit_dist);
		m_ReminTimeUnit = (TextView)view.findViewById(R.id.fmp_txt_unit_time);
		m_ElectInfo = (TextView)view.findViewById(R.id.fmp_txt_evinfo);

		m_DistLayout = (LinearLayout)view.findViewById(R.id.fmp_linLayout_dist);
		m_DistLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// The distance toggle works only when m_nOilInfo is 4; the same value selects the
				// EV image for m_CurPos elsewhere in this method.
				if (FMPApplication.getAppSettingInfo().m_nOilInfo == 4) {

					if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
						if (m_TimeLayout.getClass() == view.getClass()) {
							FMPApplication.getAppSettingInfo().m_bReminDist = !FMPApplication.getAppSettingInfo().m_bReminDist;

							if (FMPApplication.getAppSettingInfo().m_bReminDist) {
								m_imgDistToggle.setVisibility(View.GONE);
								m_imgIconDistance.setImageResource(R.mipmap.d_bottom_icon_distance);
							} else {
								m_imgDistToggle.setVisibility(View.VISIBLE);
								m_imgIconDistance.setImageResource(R.mipmap.m_s_info_icon_ev);
							}

							m_gApp.saveSettingInfoForAuto(getActivity(), FMPApplication.getAppSettingInfo());

							// 시계/적산거리 UI Update
							updateTimeNDistManual(m_nTotalDistTemp, m_nSecTimeTemp);
						}
					}
					if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
						if (m_DistLayout.getClass() == view.getClass()) {
						}

					}
				}
				// Returning true consumes every touch on this layout, including those ignored when
				// m_nOilInfo is not 4, so no click handler on it would fire.
				return true;
			}
		});

		m_TimeLayout = (LinearLayout)view.findViewById(R.id.fmp_linLayout_time);
		m_TimeLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					// Each ACTION_DOWN flips m_bArriveTime, saves it, and redraws from the cached
					// m_nTotalDistTemp and m_nSecTimeTemp. The change therefore shows without
					// waiting for new guidance data.
					if (m_TimeLayout.getClass() == view.getClass()) {
						FMPApplication.getAppSettingInfo().m_bArriveTime = !FMPApplication.getAppSettingInfo().m_bArriveTime;
						m_gApp.saveSettingInfoForAuto(getActivity(), FMPApplication.getAppSettingInfo());

						// 시계/적산거리 UI Update
						updateTimeNDistManual(m_nTotalDistTemp, m_nSecTimeTemp);
					}
				}
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					if (m_TimeLayout.getClass() == view.getClass()) {
					}
				}
				// Consumes the whole gesture, so one press flips the setting once, at ACTION_DOWN
				// only.
				return true;
			}
		});

		// 루트요약리스트
		m_NextTbtList.clear();
		routeSummaryList = (ListView)view.findViewById(R.id.fmp_routesummary_list);
		m_NextListAdapter = new rgFMPServiceItemListAdapter(getActivity(), m_NextTbtList);
		if (m_NextTbtList != null)
			routeSummaryList.setAdapter(m_NextListAdapter);

		routeSummaryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (m_NextTbtList == null) {
					return;
				}
			}
		});
		routeSummaryList.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				View currentCell = routeSummaryList.getChildAt(0);
				if(currentCell == null) return;
				// Estimated scroll offset, assuming all rows are the same height. For example,
				// first visible position 3, row height 100 px and top -20 give 3 × 100 + 20 = 320
				// px.
				int distanceFromFirstCellToTop = routeSummaryList.getFirstVisiblePosition() * currentCell.getHeight() - currentCell.getTop();
				// A growing offset means scrolling down: pending list updates are dropped and a
				// new one is delayed 10 s. Scrolling up changes nothing.
				if(distanceFromFirstCellToTop < previousDistanceFromFirstCellToTop){
					//up scrolling
				}else if(distanceFromFirstCellToTop > previousDistanceFromFirstCellToTop){
					//down scrolling
					m_ListUpdateHandler.removeCallbacksAndMessages(null);
					timerDelayRunForScroll(10000L, 0);
				}
				// Stored after every call, so each comparison is against the previous scroll event
				// only.
				previousDistanceFromFirstCellToTop = distanceFromFirstCellToTop;
			}
		});

		// 경로선 색상
		FMPApplication.getAppSettingInfo().m_nRouteColor = ANaviApplication.SETTING_AUTO_NAVI_MENU_NAME_ROUTECOLOR[FMPApplication
				.getAppSettingInfo().m_nRouteLineColor];
		// Selected and non-selected routes get the same color, taken from the table by
		// m_nRouteLineColor. The second entry of each pair is opaque black.
		selectRouteLineColor[0] = FMPApplication.getAppSettingInfo().m_nRouteColor;
		selectRouteLineColor[1] = Color.argb(255, 0, 0, 0);
		nonSelectRouteLineColor[0] = FMPApplication.getAppSettingInfo().m_nRouteColor;
		nonSelectRouteLineColor[1] = Color.argb(255, 0, 0, 0);

		// The colors reach the native map only when it is loaded; otherwise only the arrays are
		// filled.
		if (NativeNavi.isLoaded())
			NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapHandle, 0, selectRouteLineColor,
					nonSelectRouteLineColor);

		m_txtAeroMode = (TextView)view.findViewById(R.id.fmp_txt_aeromode);
		m_layoutAeroMode = (RelativeLayout)view.findViewById(R.id.fmp_linLayout_aeromode);
		m_layoutAeroMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onAirModeOnOff();
			}
		});
		m_layoutAeroMode.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return false;
			}
		});

		// Toll fee 부분.
		m_txtTollFee = (TextView)view.findViewById(R.id.fmp_txt_tollfee);
		m_layoutTollFee = (LinearLayout)view.findViewById(R.id.fmp_tollfee_parent_layout);
		m_layoutTollFee.setVisibility(View.GONE);

		m_txtGeneralMode = (TextView)view.findViewById(R.id.fmp_txt_generalmode);
		m_layoutGeneralMode = (RelativeLayout)view.findViewById(R.id.fmp_linLayout_generalmode);
		m_layoutGeneralMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (m_gApp.getViewLevel(ANaviApplication.m_MapHandle) < 7.0f)
					return;

				// General mode writes 2, birdview 0 and north up 1, the same values the mode cycle
				// uses, and each gets the same 7.0 level limit.
				m_gApp.m_nCurMapMode = 2;
				FMPApplication.getAppSettingInfo().m_nMapViewMode = 2;

				FatosToast.ShowFatosTrans("Heading Up Mode");

				((FMPMainActivity)getActivity()).setMainMapMode();
				((FMPMainActivity)getActivity()).onAutoScaleDelay(true);
				m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
				m_ZoomInOutHandler.removeCallbacksAndMessages(null);
				m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
				
				FMBaseActivity.m_uTickReRoute = System.currentTimeMillis();
				m_gApp.saveSettingInfoForAuto(getActivity(), FMPApplication.getAppSettingInfo());

				updateMapModeInfo();
			}
		});
		m_layoutGeneralMode.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return false;
			}
		});

		m_txtBirdViewMode = (TextView)view.findViewById(R.id.fmp_txt_birdviewmode);
		m_layoutBirdViewMode = (RelativeLayout)view.findViewById(R.id.fmp_linLayout_birdviewmode);
		m_layoutBirdViewMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (m_gApp.getViewLevel(ANaviApplication.m_MapHandle) < 7.0f)
					return;

				FMPApplication.getAppSettingInfo().m_nMapViewMode = 0;
				m_gApp.m_nCurMapMode = 0;

				FatosToast.ShowFatosTrans("BirdView Mode");

				((FMPMainActivity)getActivity()).setMainMapMode();
				((FMPMainActivity)getActivity()).onAutoScaleDelay(true);
				m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
				m_ZoomInOutHandler.removeCallbacksAndMessages(null);
				m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
				
				FMBaseActivity.m_uTickReRoute = System.currentTimeMillis();
				m_gApp.saveSettingInfoForAuto(getActivity(), FMPApplication.getAppSettingInfo());

				updateMapModeInfo();
			}
		});
		m_layoutBirdViewMode.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					m_txtBirdViewMode.setAlpha(0.4f);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					m_txtBirdViewMode.setAlpha(1.0f);
				}
				return false;
			}
		});

		m_txtNorthupMode = (TextView)view.findViewById(R.id.fmp_txt_northupmode);
		m_layoutNorthupMode = (RelativeLayout)view.findViewById(R.id.fmp_linLayout_northupmode);
		m_layoutNorthupMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (m_gApp.getViewLevel(ANaviApplication.m_MapHandle) < 7.0f)
					return;

				m_gApp.m_nCurMapMode = 1;
				FMPApplication.getAppSettingInfo().m_nMapViewMode = 1;

				FatosToast.ShowFatosTrans("North Up Mode");

				((FMPMainActivity)getActivity()).setMainMapMode();
				((FMPMainActivity)getActivity()).onAutoScaleDelay(true);
				m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
				m_ZoomInOutHandler.removeCallbacksAndMessages(null);
				m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
				
				FMBaseActivity.m_uTickReRoute = System.currentTimeMillis();
				m_gApp.saveSettingInfoForAuto(getContext(), FMPApplication.getAppSettingInfo());

				updateMapModeInfo();
			}
		});
		m_layoutNorthupMode.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					m_txtNorthupMode.setAlpha(0.4f);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					m_txtNorthupMode.setAlpha(1.0f);
				}
				return false;
			}
		});

		// The saved view mode is copied into both fields before the first updates, so the mode
		// cycle and the zoom handlers start from it.
		m_gApp.m_nCurMapMode = FMPApplication.getAppSettingInfo().m_nMapViewMode;
		m_gApp.m_nBeforeMapMode = m_gApp.m_nCurMapMode;

		updateMapCenterNScale();
		updateMapMode(0);
		updateCompass(0);
		
		if (PathPointInfo.m_nServiceType == 20) {
			m_AirModeBtn.setImageResource(R.drawable.d_driver_nor);
			SetTmsdgUse();
		} else {
			imageButton_tmsdgAccidentInfo.setVisibility(View.GONE);
		}
		
		// 서비스 유형별 지도 저작권 표시
		FMPApplication.getRoutePathInfo();
		if(PathPointInfo.m_nServiceType == 49 || PathPointInfo.m_nServiceType == 48) {
			textView_Fatos.setText(" Partner One");
			textView_OpenstreetMap.setText(" Mapmaker");
		}else if (PathPointInfo.m_nServiceType == 27) {
	        textView_Fatos.setText(" Land Office");
	        textView_OpenstreetMap.setText(" Mapmaker");
		}else if(PathPointInfo.m_nServiceType == 53
				|| PathPointInfo.m_nServiceType == 1
				|| PathPointInfo.m_nServiceType == 23) {
	        textView_Fatos.setText(" Mapmaker");
	        textView_OpenstreetMap.setText(" OpenStreetMap");
		}else if(PathPointInfo.m_nServiceType == 52
				|| PathPointInfo.m_nServiceType == 50
				|| PathPointInfo.m_nServiceType == 51
				|| PathPointInfo.m_nServiceType == 47
				|| PathPointInfo.m_nServiceType == 38
				|| PathPointInfo.m_nServiceType == 33
				|| PathPointInfo.m_nServiceType == 20
				|| PathPointInfo.m_nServiceType == 63) {
	        textView_Fatos.setText(" Carrier Co");
	        textView_OpenstreetMap.setText(" Mapmaker");
		}
        else{
        	linearLayout_Copyright.setVisibility(View.GONE);
        }

	    textView_Fatos.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				FMPApplication.getRoutePathInfo();
		        if (PathPointInfo.m_nServiceType == 49
		        		|| PathPointInfo.m_nServiceType == 48) {
		            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.partner-one.example"));
		        	startActivity(intent);
		        }else if(PathPointInfo.m_nServiceType == 27) {
		            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.land-office.example"));
		        	startActivity(intent);
		        }else if(PathPointInfo.m_nServiceType == 53
		        		|| PathPointInfo.m_nServiceType == 1
			        	|| PathPointInfo.m_nServiceType == 23
		        ) {
		        	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.mapmaker.example"));
		        	startActivity(intent);
		        }
		        return true;
			}
        });

	    textView_OpenstreetMap.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				FMPApplication.getRoutePathInfo();
		        // Type 33 leaves the touch unconsumed and opens nothing.
		        if (PathPointInfo.m_nServiceType == 33) {
		        	return false;
		        }

		        if (PathPointInfo.m_nServiceType == 49
		        		|| PathPointInfo.m_nServiceType == 48
		        		|| PathPointInfo.m_nServiceType == 27
		        		|| PathPointInfo.m_nServiceType == 52
		        		|| PathPointInfo.m_nServiceType == 50
		        		|| PathPointInfo.m_nServiceType == 51
		        		|| PathPointInfo.m_nServiceType == 47
		        		|| PathPointInfo.m_nServiceType == 38
		        		|| PathPointInfo.m_nServiceType == 20
		        		|| PathPointInfo.m_nServiceType == 63) {
		        	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.mapmaker.example"));
		        	startActivity(intent);
		        	return true;
		        }

		        if (PathPointInfo.m_nServiceType == 53
		        		|| PathPointInfo.m_nServiceType == 1
		        		|| PathPointInfo.m_nServiceType == 23) {
		            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://openstreetmap.org"));
		        	startActivity(intent);
		        }

		        // Every other type consumes the touch even when no link is opened.
		        return true;
			}
        });

        button_CielBus.setOnClickListener(new View.OnClickListener() {
        	@Override
			public void onClick(View v) {
        		Intent intent = new Intent();
    			intent.setAction("FROM_MAIN_MENU");
    			intent.setPackage(m_nContext.getPackageName());
    			
    			Intent moreintent = new Intent();
    			moreintent.setAction("GO_ROUTEEDIT_FRAGMENT");
    			moreintent.setPackage(m_nContext.getPackageName());
    			
    			// Route edit broadcasts are sent only in build_onemap builds, FROM_MAIN_MENU
    			// first.
    			if (FatosBuildConfig.build_onemap) {
    				m_gApp.sendBroadcast(intent);
    				m_gApp.sendBroadcast(moreintent);
    			}
        	}
        });

		FMPApplication.getRoutePathInfo();
		// Only type 1 keeps the map mode panel, with its slider closed at start. Other types get
		// the same GONE they were given earlier.
		if (PathPointInfo.m_nServiceType == 1) {
			linearLayout_MapMode_Slider.setVisibility(View.GONE);
			
			if (m_bNightMode) {
				m_AirModeBtn.setImageResource(R.drawable.selector_mapmode_night);
			} else {
				m_AirModeBtn.setImageResource(R.drawable.selector_mapmode_day);
			}
		} else {
			linearLayout_MapMode.setVisibility(View.GONE);
		}

		// 슬라이더 뒤의 지도로 터치가 전달되지 않도록 한다
		linearLayout_MapMode_Slider.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				return true;
			}

		});

		// 음성인식 search view close
		imgbtn_search_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button stays unclickable until righttoleft_voice ends, so repeated taps
				// cannot restart the slide-out midway.
				v.setClickable(false);
				ll_voice_search_slider.startAnimation(righttoleft_voice);
			}
		});

		imgbtn_search_close_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same guard as the other close button; both are made clickable again together
				// when the slide-out ends.
				v.setClickable(false);
				ll_voice_search_slider.startAnimation(righttoleft_voice);
			}
		});

		// 지도모드설정(normal, road, building, aero, drape)
		imageView_MapMode_Normal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The four map mode rows write m_nAirLocalBuild 2, 1, 0 and 3, the same values the
				// air button cycles through. Each one applies the value, saves it, refreshes and
				// re-arms the 10 s close timer.
				FMPApplication.getAppSettingInfo().m_nAirLocalBuild = 2;
				getMapModeImage();
				((FMPMainActivity)getActivity()).updateNSaveAeroNDEMMode();
				
				m_gApp.saveSettingInfoForAuto(getActivity(), FMPApplication.getAppSettingInfo());
				
				NativeNavi.nativeMapRefresh();
				
				m_hMapModeTimer.removeMessages(0);
				m_hMapModeTimer.postDelayed(m_rMapModeTimer, 10000);
				
			}
		});

		imageView_MapMode_Road.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FMPApplication.getAppSettingInfo().m_nAirLocalBuild = 1;
				
				getMapModeImage();
				
				((FMPMainActivity)getActivity()).updateNSaveAeroNDEMMode();
				m_gApp.saveSettingInfoForAuto(getActivity(), FMPApplication.getAppSettingInfo());
				
				NativeNavi.nativeMapRefresh();
				
				m_hMapModeTimer.removeMessages(0);
				m_hMapModeTimer.postDelayed(m_rMapModeTimer, 10000);
			}
		});

		imageView_MapMode_Blg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FMPApplication.getAppSettingInfo().m_nAirLocalBuild = 0;
				
				getMapModeImage();
				
				((FMPMainActivity)getActivity()).updateNSaveAeroNDEMMode();
				m_gApp.saveSettingInfoForAuto(getActivity(), FMPApplication.getAppSettingInfo());
				
				NativeNavi.nativeMapRefresh();
				
				m_hMapModeTimer.removeMessages(0);
				m_hMapModeTimer.postDelayed(m_rMapModeTimer, 10000);
			}
		});

		imageView_MapMode_Air.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FMPApplication.getAppSettingInfo().m_nAirLocalBuild = 3;
				
				getMapModeImage();
				
				((FMPMainActivity)getActivity()).updateNSaveAeroNDEMMode();
				m_gApp.saveSettingInfoForAuto(getActivity(), FMPApplication.getAppSettingInfo());
				
				NativeNavi.nativeMapRefresh();
				
				m_hMapModeTimer.removeMessages(0);
				m_hMapModeTimer.postDelayed(m_rMapModeTimer, 10000);
			}
		});

		imageView_MapMode_Drape.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Drape toggles DEM rather than m_nAirLocalBuild and moves the vertical screen
				// anchor: 0.85 with DEM, 0.77 without.
				FMPApplication.getAppSettingInfo().m_bDEMMode = !FMPApplication.getAppSettingInfo().m_bDEMMode;

				// DEM 모드에서는 화면 기준점을 아래로 내린다
				if (FMPApplication.getAppSettingInfo().m_bDEMMode) {
					FMPApplication.m_fScreenY = 0.85f;
				} else {
					FMPApplication.m_fScreenY = 0.77f;
				}

				getMapModeImage();

				m_gApp.saveSettingInfoForAuto(getActivity(), FMPApplication.getAppSettingInfo());
				((FMPMainActivity)getActivity()).updateNSaveAeroNDEMMode();

				m_hMapModeTimer.removeMessages(0);
				m_hMapModeTimer.postDelayed(m_rMapModeTimer, 10000);
			}
		});

		m_layoutInflater = (LayoutInflater)m_nContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		imageButton_tmsdgAccidentInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Ignored while m_gApp.overlap() is true.
				if(m_gApp.overlap())
					return;
				viewTmsdAccident();
			}
		});

		// Type 33 has no TBT extend button.
		if(PathPointInfo.m_nServiceType == 33) {
			m_TbtExtendBtn.setVisibility(View.GONE);
		}

		setAirModeBtnImage();
		// Set only after every view is bound and every listener attached, so code that checks it
		// finds the views in place.
		m_bLoadingComplete = true;
		
		return view;
	}

    // ===== Map Mode Methods =====

    private void updateMapModeInfo() {
        if (FMPApplication.getAppSettingInfo().m_bAeroMode) {
            m_txtAeroMode.setAlpha(1.0f);
            m_txtAeroMode.setTextColor(getResources().getColor(R.color.fmp_mapmodeinfo));
            m_layoutAeroMode.setBackgroundResource(R.mipmap.d_popup_map_icon1_on);
        } else {
            m_txtAeroMode.setAlpha(0.3f);
            m_txtAeroMode.setTextColor(getResources().getColor(R.color.white));
            m_layoutAeroMode.setBackgroundResource(R.mipmap.d_popup_map_icon1_off);
        }

        // This must come after the aero block above. Route comm 2 forces the aero label and icon
        // to their off look, whatever m_bAeroMode says.
        if (FMPApplication.getAppSettingInfo().m_nRouteComm == 2) {
            m_txtAeroMode.setAlpha(0.3f);
            m_txtAeroMode.setTextColor(getResources().getColor(R.color.white));
            m_layoutAeroMode.setBackgroundResource(R.mipmap.d_popup_map_icon1_off);
        }

        // Map modes are 0 for bird view, 1 for north-up and 2 for general. Any other value leaves
        // these backgrounds and labels unchanged.
        switch (m_gApp.m_nCurMapMode) {
            case 0:
                m_layoutBirdViewMode.setBackgroundResource(R.mipmap.d_popup_map_icon3_sel);
                m_layoutNorthupMode.setBackgroundResource(R.mipmap.d_popup_map_icon4_nor);
                m_layoutGeneralMode.setBackgroundResource(R.mipmap.d_popup_map_icon2_nor);
                m_txtBirdViewMode.setAlpha(1.0f);
                m_txtBirdViewMode.setTextColor(getResources().getColor(R.color.fmp_mapmodeinfo));
                m_txtGeneralMode.setAlpha(0.3f);
                m_txtGeneralMode.setTextColor(getResources().getColor(R.color.white));
                m_txtNorthupMode.setAlpha(0.3f);
                m_txtNorthupMode.setTextColor(getResources().getColor(R.color.white));
                break;
            case 1:
                m_layoutBirdViewMode.setBackgroundResource(R.mipmap.d_popup_map_icon3_nor);
                m_layoutNorthupMode.setBackgroundResource(R.mipmap.d_popup_map_icon4_sel);
                m_layoutGeneralMode.setBackgroundResource(R.mipmap.d_popup_map_icon2_nor);
                m_txtBirdViewMode.setAlpha(0.3f);
                m_txtBirdViewMode.setTextColor(getResources().getColor(R.color.white));
                m_txtGeneralMode.setAlpha(0.3f);
                m_txtGeneralMode.setTextColor(getResources().getColor(R.color.white));
                m_txtNorthupMode.setAlpha(1.0f);
                m_txtNorthupMode.setTextColor(getResources().getColor(R.color.fmp_mapmodeinfo));
                break;
            case 2:
                m_layoutBirdViewMode.setBackgroundResource(R.mipmap.d_popup_map_icon3_nor);
                m_layoutNorthupMode.setBackgroundResource(R.mipmap.d_popup_map_icon4_nor);
                m_layoutGeneralMode.setBackgroundResource(R.mipmap.d_popup_map_icon2_sel);
                m_txtBirdViewMode.setAlpha(0.3f);
                m_txtBirdViewMode.setTextColor(getResources().getColor(R.color.white));
                m_txtGeneralMode.setAlpha(1.0f);
                m_txtGeneralMode.setTextColor(getResources().getColor(R.color.fmp_mapmodeinfo));
                m_txtNorthupMode.setAlpha(0.3f);
                m_txtNorthupMode.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    /**
     * The scroll runs later on the list handler. Any exception it throws is swallowed so a late
     * scroll cannot end the app.
     */
    private void timerDelayRunForScroll(long delayMillis, final int position) {
        m_ListUpdateHandler.postDelayed(new Runnable() {
            public void run() {
                try {
                    routeSummaryList.smoothScrollToPosition(position);
                } catch (Exception e) {
                }
            }
        }, delayMillis);
    }

    private void updateMapCenterNScale() {
        // Single-element arrays act as out-parameters that receive the center coordinates from the
        // native call.
        float mapCenter[] = new float[1];
        float mapCenterY[] = new float[1];

        // While the user is moving the map, the automatic center is left alone so it does not snap
        // back under the user's gesture.
        if (m_bMapMoveMode == true)
            return;

        if (true == NativeNavi.isLoaded()) {
            NativeNavi.nativeGetMapCenter(ANaviApplication.m_MapHandle, mapCenter, mapCenterY);

            // This returns before any layout check when the TBT layout has not been bound yet.
            if (m_layoutTBT == null)
                return;

            if (m_layoutTBT.getVisibility() == View.VISIBLE &&
                    m_layoutTBTNonList.getVisibility() == View.VISIBLE && linearLayout_complex.getVisibility() != View.VISIBLE) {
                // In non-list TBT mode the map is centered horizontally at 0.5, and the native
                // center's current Y is kept. The native setter is called only when X actually
                // changed.
                ANaviApplication.m_fScreenX = (float) 0.5;
                if (mapCenter[0] != ANaviApplication.m_fScreenX) {
                    NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapHandle, ANaviApplication.m_fScreenX, mapCenterY[0]);
                }
                if (FatosBuildConfig.buildLaneView) {
                    if (laneView != null)
                        laneView.setLaneTBTListMode(false);
                }
                if (hipassView != null)
                    hipassView.setLaneTBTListMode(false);

                truckInfo_setLaneTBTListMode(false);
            } else if ((m_layoutTBT.getVisibility() == View.VISIBLE &&
                    m_layoutTBTList.getVisibility() == View.VISIBLE) || linearLayout_complex.getVisibility() == View.VISIBLE) {
                // With the TBT list or the complex layout showing, the map center moves left of
                // the middle to 0.37 of the screen width.
                ANaviApplication.m_fScreenX = (float) 0.37;
                // Re-centering, and the switch of the lane, hipass and truck views into list mode,
                // happen only when X differs from 0.37 or Y differs from 0.7. An unchanged center
                // leaves those views as they are.
                if ((mapCenter[0] != ANaviApplication.m_fScreenX) || (mapCenterY[0] != (float) 0.7)) {
                    NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapHandle, ANaviApplication.m_fScreenX, ANaviApplication.m_fScreenY);

                    if (FatosBuildConfig.buildLaneView) {
                        if (laneView != null)
                            laneView.setLaneTBTListMode(true);
                    }
                    if (hipassView != null)
                        hipassView.setLaneTBTListMode(true);

                    truckInfo_setLaneTBTListMode(true);
                }
            }
        }
    }

    // ===== Lifecycle Methods =====

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        // 차량 아이콘 Animation
        if (m_autoRGStartTimer != null) {
            // The car icon animation pauses together with the auto-RG timer, and onResume restarts
            // both. Both are skipped while no timer exists.
            m_AniFrame.stop();
            m_autoRGStartTimer.cancel();
        }

        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // m_bCallStop is static, so the flag is shared by every instance of this fragment. It is
        // set only here, which lets onResume tell a return from a fully stopped state apart from a
        // plain pause.
        m_bCallStop = true;
    }

    @Override
    public void onDestroy() {
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        super.onDestroy();

        // Each player is stopped before release. A null player was never created and is skipped.
        if (mpTMSDGSiren != null) {
            mpTMSDGSiren.stop();
            mpTMSDGSiren.release();
        }

        if (mpTMSDGInfo != null) {
            mpTMSDGInfo.stop();
            mpTMSDGInfo.release();
        }

        if (mpTMSDGCaution != null) {
            mpTMSDGCaution.stop();
            mpTMSDGCaution.release();
        }

        if (FatosBuildConfig.buildLaneView) {
            if (laneView != null)
                laneView.onDestroy();
        }
        if (hipassView != null)
            hipassView.onDestroy();

        // The native navigation is closed only after the lane and hipass views have been torn
        // down.
        CloseNavi();
    }

    @Override
    public void onResume() {
        // 차량 아이콘 Animation
        if (m_autoRGStartTimer != null) {
            m_AniFrame.start();
            m_autoRGStartTimer.start();
        }

        super.onResume();

        // The page texts and the simulation indicator are refreshed only after onStop has run. A
        // resume that follows only onPause skips that refresh.
        if (!m_bCallStop)
            return;

        m_bCallStop = false;

        updateViewPage();
    }

    private void updateViewPage() {
        m_txtAeroMode.setText(getResources().getString(R.string.fmp_map_airmode));
        m_txtNorthupMode.setText(getResources().getString(R.string.fmp_map_mapmode_northup));
        if (m_ReminTimeUnit != null)
            m_ReminTimeUnit.setText(getResources().getString(R.string.fmp_route_remain_time_need));

        // Writes the current route option back through its own setter; the value itself does not
        // change.
        m_gApp.setM_nSelRouteOption(m_gApp.getM_nSelRouteOption());

        if (FMPApplication.getAppSettingInfo().m_bSimulGps) {
            linearLayout_SimulIndex.setVisibility(View.VISIBLE);
        } else {
            linearLayout_SimulIndex.setVisibility(View.GONE);
        }
    }

    // ===== updateFixMapCenter - TBT Non-List Mode UI =====

    @Override
    public void updateFixMapCenter() {
        // Only the Y coordinate of the current center is reused. X is forced to 0.5 to match the
        // non-list TBT layout.
        float mapCenterX[] = new float[1];
        float mapCenterY[] = new float[1];

        NativeNavi.nativeGetMapCenter(ANaviApplication.m_MapHandle, mapCenterX, mapCenterY);

        ANaviApplication.m_fScreenX = (float) 0.5;
        NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapHandle, ANaviApplication.m_fScreenX, mapCenterY[0]);

        m_layoutTBTNonList.setVisibility(View.VISIBLE);
        hideTbtListLayout(false);
        truckInfo_setLaneTBTListMode(false);
    }

    // ===== updateResetUIStatus - Full UI State Reset =====

    public void updateResetUIStatus() {
        // 하이브리드 모드 표시
        m_btnHybridStatus.setImageResource(getHybridStatus());
        getW3WStatus();

        // Native map mode is true only for route comm 2.
        if (FMPApplication.getAppSettingInfo().m_nRouteComm == 2)
            NativeNavi.nativeSetMapMode(true);
        else
            NativeNavi.nativeSetMapMode(false);

        // 에어모드 표시
        if (FMPApplication.getAppSettingInfo().m_nRouteComm != 2) {
            if (FatosBuildConfig.buildDigiparts && PathPointInfo.m_nServiceType == 13) { // 디지파츠 하이패스 전용
                m_AirModeBtn.setVisibility(View.INVISIBLE);
            } else if (FatosBuildConfig.buildCNSLink && PathPointInfo.m_nServiceType == 17) {
                m_AirModeBtn.setVisibility(View.INVISIBLE);
            } else if (FatosBuildConfig.buildJYCustom || FatosBuildConfig.buildEX) { // JY, EX 빌드는 에어모드 숨김
                m_AirModeBtn.setVisibility(View.INVISIBLE);
            } else if (PathPointInfo.m_nServiceType == 20) {
                m_AirModeBtn.setVisibility(View.INVISIBLE);
            } else if (PathPointInfo.m_nServiceType == 51) {
                m_AirModeBtn.setVisibility(View.INVISIBLE);
            } else if (PathPointInfo.m_nServiceType == 33) {
                m_AirModeBtn.setVisibility(View.GONE);
            } else {
                m_AirModeBtn.setVisibility(View.VISIBLE);
            }
            // This is called right before the service type is read again. Its return value is not
            // used.
            FMPApplication.getRoutePathInfo();
            if (PathPointInfo.m_nServiceType == 1) {
                // 주간/야간 맵모드-스킨 변경 이미지 설정
                getMapModeImage();
                if (m_bNightMode) {
                    m_AirModeBtn.setImageResource(R.drawable.selector_mapmode_night);
                } else {
                    m_AirModeBtn.setImageResource(R.drawable.selector_mapmode_day);
                }

            } else if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {

                setAirModeBtnImage();

            } else {
                // Only values 0 to 3 set an icon. Any other value leaves the previous image on the
                // button.
                switch (FMPApplication.getAppSettingInfo().m_nAirLocalBuild) {
                    case 0:
                        if (m_bNightMode)
                            m_AirModeBtn.setImageResource(R.mipmap.d_n_map_air_off);
                        else
                            m_AirModeBtn.setImageResource(R.mipmap.d_map_air_off);
                        break;
                    case 1:
                        if (m_bNightMode)
                            m_AirModeBtn.setImageResource(R.mipmap.d_n_map_air_road_on);
                        else
                            m_AirModeBtn.setImageResource(R.mipmap.d_map_air_road_on);
                        break;
                    case 3:
                        if (m_bNightMode)
                            m_AirModeBtn.setImageResource(R.mipmap.d_n_map_air_on);
                        else
                            m_AirModeBtn.setImageResource(R.mipmap.d_map_air_on);
                        break;
                    case 2:
                        if (m_bNightMode)
                            m_AirModeBtn.setImageResource(R.mipmap.d_n_map_nor);
                        else
                            m_AirModeBtn.setImageResource(R.mipmap.d_map_nor);
                        break;
                }
            }
        } else {
            if (PathPointInfo.m_nServiceType == 33)
                m_AirModeBtn.setVisibility(View.GONE);
            else
                m_AirModeBtn.setVisibility(View.INVISIBLE);
        }
        // Settings are saved after the map mode and air mode button have been applied.
        m_gApp.saveSettingInfoForAuto(getActivity(), FMPApplication.getAppSettingInfo());

        if (m_gApp.IsSimulateMode()) {
            // Only language codes 0, 5 and 7 have their own simulation images. Every other code
            // falls back to the English variant.
            if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
                m_MainMenuBtn.setImageResource(R.mipmap.d_menu_virtual_end_nor);
            } else if (5 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
                m_MainMenuBtn.setImageResource(R.mipmap.d_menu_virtual_end_china_nor);
            } else if (7 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
                m_MainMenuBtn.setImageResource(R.mipmap.d_menu_virtual_vietnam_nor);
            } else {
                m_MainMenuBtn.setImageResource(R.mipmap.d_menu_virtual_end_eng_nor);
            }

            m_SearchBtn.setImageResource(R.mipmap.d_n_simulate_exit_nor);
            m_SearchBtn.setEnabled(true);

        } else {
            // Outside simulation, code 1 and any unlisted code both use d_menu_nor.
            if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
                m_MainMenuBtn.setImageResource(R.mipmap.d_menu_kor_nor);
            } else if (1 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
                m_MainMenuBtn.setImageResource(R.mipmap.d_menu_nor);
            } else if (5 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
                m_MainMenuBtn.setImageResource(R.mipmap.d_menu_china_nor);
            } else if (7 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
                m_MainMenuBtn.setImageResource(R.mipmap.d_menu_vietnam_nor);
            } else {
                m_MainMenuBtn.setImageResource(R.mipmap.d_menu_nor);
            }
            // 검색 버튼
            if (PathPointInfo.m_nServiceType == 20) {
                SetTmsdgUse();
            } else {
                m_SearchBtn.setImageResource(R.mipmap.d_search_nor);
            }
        }

        // The manual reroute flag is consumed only while a route exists. It is cleared right after
        // the menu call so it fires once. Without a route it stays set for a later reset.
        if (m_gApp.IsManualReroute() == true && NativeNavi.nativeIsRoute() == true) {
            ((FMPMainActivity) getActivity()).manualReRouteMenu(); // 새로고침
            m_gApp.setManualReroute(false);
        }

        // The current-position button shows only in two cases: a route with simulation and no map
        // move, or a map move without a route. Otherwise it stays INVISIBLE but still gets the day
        // or night image.
        if (NativeNavi.nativeIsRoute()) {
            if (m_bMapMoveMode == false) {
                m_CurPos.setVisibility(View.VISIBLE);
                getCenterImage(false);
                showTruckInfo(true);

                if (NativeNavi.nativeIsSimulationMode()) {

                    if (m_bNightMode) {
                        if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
                            m_CurPos.setImageResource(R.mipmap.d_n_simulate_nor);
                        } else if (5 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
                            m_CurPos.setImageResource(R.mipmap.d_n_simulate_china_nor);
                        } else if (7 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
                            m_CurPos.setImageResource(R.mipmap.d_n_simulate_vietnam_nor);
                        } else {
                            m_CurPos.setImageResource(R.mipmap.d_n_simulate_eng_nor);
                        }
                    } else {
                        if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
                            m_CurPos.setImageResource(R.mipmap.d_simulate_nor);
                        } else if (5 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
                            m_CurPos.setImageResource(R.mipmap.d_simulate_china_nor);
                        } else if (7 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
                            m_CurPos.setImageResource(R.mipmap.d_simulate_vietnam_nor);
                        } else {
                            m_CurPos.setImageResource(R.mipmap.d_simulate_eng_nor);
                        }
                    }
                } else {
                    if (m_bNightMode) {
                        m_CurPos.setImageResource(R.mipmap.d_n_poi_nor);
                    } else {
                        m_CurPos.setImageResource(R.mipmap.d_poi_nor);
                    }
                    m_CurPos.setVisibility(View.INVISIBLE);
                    showTruckInfo(true);
                }
            } else {
                if (m_bNightMode) {
                    m_CurPos.setImageResource(R.mipmap.d_n_here_nor);
                } else {
                    m_CurPos.setImageResource(R.mipmap.d_here_nor);
                }
                m_CurPos.setVisibility(View.INVISIBLE);
                getCenterImage(false);
                showTruckInfo(true);
            }
        } else {
            if (m_bNightMode) {
                m_CurPos.setImageResource(R.mipmap.d_n_here_nor);
            } else {
                m_CurPos.setImageResource(R.mipmap.d_here_nor);
            }

            if (m_bMapMoveMode == true) {
                m_CurPos.setVisibility(View.VISIBLE);
                getCenterImage(true);
                showTruckInfo(false);
            } else {
                m_CurPos.setVisibility(View.INVISIBLE);
                getCenterImage(false);
                showTruckInfo(true);
            }
        }

        ((FMPMainActivity) getActivity()).DrawStartNGoalFlag();

        if (NativeNavi.nativeIsRoute()) {
            m_layoutDir.setVisibility(View.VISIBLE);
            m_layoutTBT.setVisibility(View.VISIBLE);

            // The list is cleared before the refill so that repeated resets do not stack duplicate
            // entries.
            m_NextTbtList.clear();
            if (m_NextTbtList != null) {
                ArrayList<rgFMPServiceItemDetailList> rpList = GetRpResults(0);

                if (rpList != null)
                    m_NextTbtList.addAll(rpList);
                m_NextListAdapter.notifyDataSetChanged();
            }
        } else {
            m_layoutDir.setVisibility(View.INVISIBLE);
            m_layoutTBT.setVisibility(View.INVISIBLE);

            if (FatosBuildConfig.buildLaneView) {
                if (laneView != null)
                    laneView.setVisibility(View.INVISIBLE);
            }
            // The hipass layout is hidden only when a hipass view exists.
            if (hipassView != null) {
                hipassView.setVisibility(View.INVISIBLE);
                m_layoutHipass.setVisibility(View.INVISIBLE);
            }
        }

        // 에어 모드 설정 유지.
        ((FMPMainActivity) getActivity()).updateNSaveAeroNDEMMode();
    }

    /**
     * Used without null checks in updateUIStatus, so it must be assigned before the first refresh.
     */
    private FMPApplication m_gApp = null;
    // 진행방향 정보
    private LinearLayout m_layoutDir = null;
    private LinearLayout m_layoutTBT = null;
    private FMPHipassView hipassView = null;
    // 現在位置のイメージボタン
    private ImageButton m_CurPos = null;

    private ImageButton m_btnHybridStatus = null;

    private ImageButton m_MainMenuBtn = null;    // 메인메뉴 버튼
    private ImageButton m_AirModeBtn = null;    // 航空地図ボタン
    private ImageButton m_SearchBtn = null;//模拟诱导左侧

    /*
        맵 및 맵UI를 갱신해준다.
     */
    @Override
    public void updateUIStatus() {
        // All view work is posted to the main looper, so this method may be called from any
        // thread. The changes happen later, not before it returns. Anything after the post, such
        // as the type 55 check, runs before the Runnable does.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                setDirBtnAlpha();


                m_gApp.ChangeMapViewMode(0,true);

                // Truck dimensions are pushed to the native engine only for these service types.
                // For any other type, the native truck settings are left as last set.
                if (PathPointInfo.m_nServiceType == 20 || PathPointInfo.m_nServiceType == 49 ||
                        PathPointInfo.m_nServiceType == 47 || PathPointInfo.m_nServiceType == 50 ||
                        PathPointInfo.m_nServiceType == 23 || PathPointInfo.m_nServiceType == 63) {
                    NativeNavi.nativeSetTruckCarInfo(
                            m_gApp.getAppSettingInfo().m_nTruck_Weight_total,
                            m_gApp.getAppSettingInfo().m_nTruck_Height,
                            m_gApp.getAppSettingInfo().m_nTruck_Length,
                            m_gApp.getAppSettingInfo().m_nTruck_LineInfo,
                            m_gApp.getAppSettingInfo().m_nTruckCarType);
                }
                m_btnHybridStatus.setImageResource(getHybridStatus());
                //设置3W状态
                getW3WStatus();
                // 地図モード
                if (m_gApp.getAppSettingInfo().m_nRouteComm == 2){
                    NativeNavi.nativeSetMapMode(true);
                }
                else{
                    NativeNavi.nativeSetMapMode(false);
                }

                // 已経路検索の場合(TMS主案内画面以外で)
                if (m_gApp.getAppSettingInfo().m_nRouteComm != 2) {
                    if (FatosBuildConfig.buildDigiparts && PathPointInfo.m_nServiceType == 13) {
                        m_AirModeBtn.setVisibility(View.INVISIBLE);
                    } else if (FatosBuildConfig.buildCNSLink && PathPointInfo.m_nServiceType == 17) {  // CNSLink
                        m_AirModeBtn.setVisibility(View.INVISIBLE);
                    } else if (FatosBuildConfig.buildJYCustom  || FatosBuildConfig.buildEX ){                                   // JUYANG/EX
                        m_AirModeBtn.setVisibility(View.INVISIBLE);
                    }

                    //TMS
                    if(PathPointInfo.m_nServiceType == 20) {
                        m_AirModeBtn.setVisibility(View.INVISIBLE);
                    }
                    else if(PathPointInfo.m_nServiceType == 51) {
                        m_AirModeBtn.setVisibility(View.INVISIBLE);
                    }
                    else if(PathPointInfo.m_nServiceType == 33){// E-SIGN
                        m_AirModeBtn.setVisibility(View.GONE);
                    }
                    else{
                        m_AirModeBtn.setVisibility(View.VISIBLE);
                    }

                    m_gApp.getRoutePathInfo();
                    // Icon rules: type 1 picks a day or night selector, and 48 and 49 delegate to
                    // setAirModeBtnImage. Every other type uses m_nAirLocalBuild 0 to 3, and any
                    // other value leaves the current image unchanged.
                    if (PathPointInfo.m_nServiceType == 1) {
                        getMapModeImage();//判断该模式该怎样显示
                        if (m_bNightMode){
                            m_AirModeBtn.setImageResource(R.drawable.selector_mapmode_night);
                        }else{
                            m_AirModeBtn.setImageResource(R.drawable.selector_mapmode_day);
                        }
                    }else if(PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49){
                        setAirModeBtnImage();//判断该模式该怎样显示
                    }
                    else {
                        switch (m_gApp.getAppSettingInfo().m_nAirLocalBuild) {
                            // 航空地図ボタン
                            case 0:
                                //tms
                                if (PathPointInfo.m_nServiceType != 20) {
                                    if (m_bNightMode)
                                        m_AirModeBtn.setImageResource(R.mipmap.d_n_map_air_off);
                                    else
                                        m_AirModeBtn.setImageResource(R.mipmap.d_map_air_off);
                                }
                                break;

                            case 1:
                                //tms
                                if (PathPointInfo.m_nServiceType != 20) {
                                    if (m_bNightMode)
                                        m_AirModeBtn.setImageResource(R.mipmap.d_n_map_air_road_on);
                                    else
                                        m_AirModeBtn.setImageResource(R.mipmap.d_map_air_road_on);
                                }
                                break;

                            case 2:
                                //tms
                                if (PathPointInfo.m_nServiceType != 20) {
                                    if (m_bNightMode)
                                        m_AirModeBtn.setImageResource(R.mipmap.d_n_map_nor);
                                    else
                                        m_AirModeBtn.setImageResource(R.mipmap.d_map_nor);
                                }
                                break;

                            case 3:
                                //tms
                                if (PathPointInfo.m_nServiceType != 20) {
                                    if (m_bNightMode)
                                        m_AirModeBtn.setImageResource(R.mipmap.d_n_map_air_on);
                                    else
                                        m_AirModeBtn.setImageResource(R.mipmap.d_map_air_on);
                                }
                                break;
                        }

                    }
                }
                // TMS主案内画面・選択画面以外で経路検索の場合でない場合
                else {
                    //tms
                    if(PathPointInfo.m_nServiceType == 33 ){// E-SIGN
                        m_AirModeBtn.setVisibility(View.GONE);
                    }
                    else{
                        m_AirModeBtn.setVisibility(View.INVISIBLE);
                    }
                }

                // Settings are saved on every refresh, before the EV block below runs. The
                // m_bReminDist reset further down is therefore written only by a later refresh.
                m_gApp.saveSettingInfoForAuto(getActivity(), m_gApp.getAppSettingInfo());

                // Language codes 0, 5 and 7 have their own images and every other code falls back
                // to English. In simulation, code 1 also falls back to English.
                if (m_gApp.IsSimulateMode()) {
                    if( 0 == m_gApp.getAppSettingInfo().m_nDefaultLanguage ) {
                        m_MainMenuBtn.setImageResource(R.mipmap.d_menu_virtual_end_nor);
                    }else if (5 == m_gApp.getAppSettingInfo().m_nDefaultLanguage) {
                        m_MainMenuBtn.setImageResource(R.mipmap.d_menu_virtual_end_china_nor);
                    }else if (7 == m_gApp.getAppSettingInfo().m_nDefaultLanguage) {
                        m_MainMenuBtn.setImageResource(R.mipmap.d_menu_virtual_vietnam_nor);
                    }else {
                        m_MainMenuBtn.setImageResource(R.mipmap.d_menu_virtual_end_eng_nor);
                    }
                    // In simulation the search button becomes the simulation exit and is enabled.
                    // The non-simulation branch changes its image but not its enabled state.
                    m_SearchBtn.setImageResource(R.mipmap.d_n_simulate_exit_nor);
                    m_SearchBtn.setEnabled(true);
                } else {
                    if( 0 == m_gApp.getAppSettingInfo().m_nDefaultLanguage ) {
                        m_MainMenuBtn.setImageResource(R.mipmap.d_menu_kor_nor);
                    }else if(1 == m_gApp.getAppSettingInfo().m_nDefaultLanguage) {
                        m_MainMenuBtn.setImageResource(R.mipmap.d_menu_nor);
                    }else if (5 == m_gApp.getAppSettingInfo().m_nDefaultLanguage) {
                        m_MainMenuBtn.setImageResource(R.mipmap.d_menu_china_nor);
                    }else if (7 == m_gApp.getAppSettingInfo().m_nDefaultLanguage) {
                        m_MainMenuBtn.setImageResource(R.mipmap.d_menu_vietnam_nor);
                    }
                    else{
                        m_MainMenuBtn.setImageResource(R.mipmap.d_menu_nor);
                    }
                    //tms
                    if (PathPointInfo.m_nServiceType == 20) {
                        // For type 20 the search button is configured by SetTmsdgUse instead of
                        // showing the search icon.
                        SetTmsdgUse();
                    } else {
                        m_SearchBtn.setImageResource(R.mipmap.d_search_nor);
                    }
                }

                // 手動再探索を実行する。
                if (m_gApp.IsManualReroute() && NativeNavi.nativeIsRoute()) {
                    ((FMPMainActivity) getActivity()).manualReRouteMenu();
                    m_gApp.setManualReroute(false);

                    FatosToast.ShowFatosYellow(getResources().getString(R.string.string_reroute_status));
                }

                if (NativeNavi.nativeIsRoute()) { // ところ経路が定まった時

                    // マップ移動モードでない時
                    if (m_bMapMoveMode == false) {
                        if (m_CurPos != null){
                            if(m_CurPos.getVisibility() != View.VISIBLE ){
                                m_CurPos.setVisibility(View.VISIBLE);
                            }
                        }
                        // The center image is false here and true in map-move mode, matching the
                        // getCenterImage calls below.
                        getCenterImage(false);//设置中心点图片

                        if (NativeNavi.nativeIsSimulationMode()) { // シミュレーションモード

                            showTruckInfo(true);

                            // Simulation images are set only while the left-side simulation layout
                            // is hidden. Otherwise the button keeps its current image.
                            if (m_layoutLeftSideSimul.getVisibility() != View.VISIBLE){
                                if (m_bNightMode){
                                    if (0 == m_gApp.getAppSettingInfo().m_nDefaultLanguage ) {
                                        m_CurPos.setImageResource(R.mipmap.d_n_simulate_nor);
                                    }else if (5 == m_gApp.getAppSettingInfo().m_nDefaultLanguage)
                                        m_CurPos.setImageResource(R.mipmap.d_n_simulate_china_nor);
                                    else if (7 == m_gApp.getAppSettingInfo().m_nDefaultLanguage)
                                        m_CurPos.setImageResource(R.mipmap.d_n_simulate_vietnam_nor);
                                    else
                                        m_CurPos.setImageResource(R.mipmap.d_n_simulate_eng_nor);
                                }else{
                                    if( 0 == m_gApp.getAppSettingInfo().m_nDefaultLanguage )
                                        m_CurPos.setImageResource(R.mipmap.d_simulate_nor);
                                    else if (5 == m_gApp.getAppSettingInfo().m_nDefaultLanguage)
                                        m_CurPos.setImageResource(R.mipmap.d_simulate_china_nor);
                                    else if (7 == m_gApp.getAppSettingInfo().m_nDefaultLanguage)
                                        m_CurPos.setImageResource(R.mipmap.d_simulate_vietnam_nor);
                                    else
                                        m_CurPos.setImageResource(R.mipmap.d_simulate_eng_nor);
                                }
                            }
                        } else { // リアルモード

                            if (m_bNightMode)
                                m_CurPos.setImageResource(R.mipmap.d_n_here_nor);
                            else
                                m_CurPos.setImageResource(R.mipmap.d_here_nor);

                            if (m_bMapMoveMode) {
                                m_CurPos.setVisibility(View.VISIBLE);
                            } else {
                                // m_nOilInfo 4 keeps the button showing the EV icon instead of
                                // hiding it. The same value drives the range circle and battery
                                // info below.
                                if (m_gApp.getAppSettingInfo().m_nOilInfo == 4){
                                    if (m_bNightMode){
                                        m_CurPos.setImageResource(R.mipmap.d_n_ev_nor);
                                    }else{
                                        m_CurPos.setImageResource(R.mipmap.d_ev_nor);
                                    }
                                }else {

                                    m_CurPos.setVisibility(View.INVISIBLE);
                                }
                            }

                            showTruckInfo(true);
                        }
                    }
                    // マップ移動モードの時
                    else {

                        getCenterImage(true);//中心点设为true

                        if (m_bNightMode)
                            m_CurPos.setImageResource(R.mipmap.d_n_here_nor);
                        else
                            m_CurPos.setImageResource(R.mipmap.d_here_nor);
                    }
                }
                // 経路が定まらない時(案内終了・案内出発前の状態)
                else {

                    if (m_bNightMode)
                        m_CurPos.setImageResource(R.mipmap.d_n_here_nor);
                    else
                        m_CurPos.setImageResource(R.mipmap.d_here_nor);

                    // マップ移動モード
                    if (m_bMapMoveMode) {
                        m_CurPos.setVisibility(View.VISIBLE);
                        getCenterImage(true);
                        // Truck info is hidden only when there is no route and the map is being
                        // moved. Every other path shows it.
                        showTruckInfo(false);

                    } else {
                        // With no route and not in map-move mode, the button stays visible only
                        // for m_nOilInfo 4, showing the EV icon.
                        if (m_gApp.getAppSettingInfo().m_nOilInfo == 4){
                            m_CurPos.setVisibility(View.VISIBLE);
                            if (m_bNightMode){
                                m_CurPos.setImageResource(R.mipmap.d_n_ev_nor);
                            }else{
                                m_CurPos.setImageResource(R.mipmap.d_ev_nor);
                            }
                        } else {
                            m_CurPos.setVisibility(View.INVISIBLE);
                        }
                        getCenterImage(false);
                        showTruckInfo(true);
                    }
                }

                // (出発/経由地/目的地) 画像描画
                ((FMPMainActivity) getActivity()).DrawStartNGoalFlag();


                // 経路が定まらない時(案内終了・案内出発前の状態)
                if (NativeNavi.nativeIsRoute() == false) {

                    // Without a route all guidance panels are hidden. The hipass layout is hidden
                    // only when hipassView exists.
                    m_layoutDir.setVisibility(View.INVISIBLE);
                    m_layoutTBT.setVisibility(View.INVISIBLE);
                    if (FatosBuildConfig.buildLaneView) {//车道级别引导图
                        if(laneView != null){
                            laneView.setVisibility(View.INVISIBLE);
                        }
                    }
                    if(hipassView != null){
                        hipassView.setVisibility(View.INVISIBLE);
                        m_layoutHipass.setVisibility(View.INVISIBLE);
                    }

                } else { // 経路が定まった時

                    m_layoutDir.setVisibility(View.VISIBLE);
                    m_layoutTBT.setVisibility(View.VISIBLE);
                    // The list is emptied before refilling, so a null result from GetRpResults
                    // leaves it empty. m_nCurIdx follows the route index held by the application.
                    m_NextTbtList.clear();

                    if (m_NextTbtList != null) {

                        m_nCurIdx = m_gApp.getM_nSelRouteIdx();

                        ArrayList<rgFMPServiceItemDetailList> NewList = GetRpResults(m_nCurIdx);

                        if (NewList != null) {
                            m_NextTbtList.addAll(NewList);
                            m_NextListAdapter.notifyDataSetChanged();
                        }
                    }
                }

                if (m_gApp.getAppSettingInfo().m_nOilInfo == 4){
                    // The label is the available distance with a unit suffix, e.g. 230 gives
                    // "230km". The fill is green at alpha 42 of 255, about 16% opacity.
                    String driveKm = String.format("%dkm",m_nAvailableDrive);//行驶距离
                    NativeNavi.nativeMapSetCarvataCircle(ANaviApplication.m_MapHandle, true,500,Color.argb(42, 47, 162, 61),driveKm);
                    m_layoutEvInfo.setVisibility(View.VISIBLE);//电量信息
                    m_imgDistToggle.setVisibility(View.VISIBLE);//里程
                    if (m_gApp.getAppSettingInfo().m_bReminDist){//里程显示
                        m_imgIconDistance.setImageResource(R.mipmap.d_bottom_icon_distance);
                    }else{//剩余可行驶电量显示
                        m_imgIconDistance.setImageResource(R.mipmap.m_s_info_icon_ev);
                    }
                    m_gApp.updateMainMapEvOption();//更新电量情况

                }else{
                    String driveKm = String.format("%dkm",m_nAvailableDrive);
                    // Passing false turns the range circle off. The label is still built because
                    // the native call takes it either way.
                    NativeNavi.nativeMapSetCarvataCircle(ANaviApplication.m_MapHandle, false,500,Color.argb(42, 47, 162, 61),driveKm);
                    m_layoutEvInfo.setVisibility(View.GONE);
                    m_imgDistToggle.setVisibility(View.GONE);
                    m_imgIconDistance.setImageResource(R.mipmap.d_bottom_icon_distance);
                    // Outside m_nOilInfo 4, distance display is forced on. Returning to that mode
                    // therefore starts with the distance icon.
                    m_gApp.getAppSettingInfo().m_bReminDist  = true;
                    m_gApp.updateMainMapEvOption();//更新电量情况
                }
            }
        });

        if(PathPointInfo.m_nServiceType == 55) {
        }
    }

    /**
     * Back key handling. In simulation it asks before stopping the simulation and opening a route
     * summary. During guidance it asks before cancelling the route. With neither a simulation nor
     * a route, nothing happens.
     */
    @Override
    public void doBack() {
        if( m_gApp.IsSimulateMode() )
        {
            SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(getActivity(), 3);
            pDialog.setTitleText(getResources().getString(R.string.string_routeguidance))
                    .setContentText(getResources().getString(R.string.string_routesimul_exit))
                    .setCancelText(getResources().getString(R.string.string_no))
                    .setConfirmText(getResources().getString(R.string.string_yes))
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    })
                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                            if (m_layoutLeftSideSimul.getVisibility() == View.VISIBLE) {
                                m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
                                m_layoutLeftSideSimul.setVisibility(View.GONE);
                                m_layoutLeftSideCate.setVisibility(View.GONE);
                            }

                            // The toll fee panel is null-checked here, but the side panels above
                            // are not.
                            if (m_layoutTollFee != null)
                                m_layoutTollFee.setVisibility(View.GONE);

                            NativeNavi.nativeStopSimulation();
                            updateSoundStatus(1);

                            // Built on every confirm but sent only for summary option 2.
                            // setPackage keeps the broadcast inside this app's package.
                            Intent intent3 = new Intent();
                            intent3.setAction("GO_SUMMARY_FRAGMENT");
                            intent3.setPackage(m_nContext.getPackageName());

                            Intent refreshIntent = null;
                            // Options 0 and 1 open a summary activity, and 2 hands off to a
                            // summary fragment by broadcast. Any other value opens nothing,
                            // although the simulation has already stopped.
                            switch (m_gApp.getAppSettingInfo().m_nAutoLabRouteSummaryOption) {
                                case 0:
                                    refreshIntent = new Intent(getContext(), FMPRouteSummaryActivity.class);
                                    break;
                                case 1:
                                    refreshIntent = new Intent(getContext(), FMPRouteSummaryVol2Activity.class);
                                    break;
                                case 2:
                                    m_gApp.sendBroadcast(intent3);
                                    break;
                            }

                            if (refreshIntent != null) {
                                refreshIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                // The result comes back to onActivityResult with request code 5.
                                startActivityForResult(refreshIntent, 5);
                            }

                            sweetAlertDialog.dismiss();
                        }
                    })
                    .show();
        }
        else
        {
            if (NativeNavi.nativeIsRoute()) {
                SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(getActivity(), 3);
                pDialog.setTitleText(getResources().getString(R.string.string_routeguidance))
                        .setContentText(getResources().getString(R.string.string_routeguidance_exit))
                        .setCancelText(getResources().getString(R.string.string_no))
                        .setConfirmText(getResources().getString(R.string.string_yes))
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        })
                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                // For service type 20 with a transport ID, the route is not
                                // cancelled here. Cancel kind 1 is recorded and a cancel request
                                // is sent. Every other case cancels locally at once.
                                if (PathPointInfo.m_nServiceType == 20 && !ANaviApplication.m_strTrnspID.isEmpty()) {
                                    ANaviApplication.m_nTrnspCancelKind = 1;
                                    FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(getContext(), "cancel", ANaviApplication.m_strTrnspID);
                                } else {
                                    updateRouteCancel(true);
                                    updateUIStatus();
                                    updateFixMapCenter();
                                }

                                sweetAlertDialog.dismiss();
                            }
                        })
                        .show();

            }
        }
    }

    /**
     * Commits the selected route for guidance. It must run while the route selection still holds,
     * because SaveLastRouteData and the line colours read m_nSelRouteIdx, which updateRouteCancel
     * resets to 0. Any running simulation is stopped before the route is saved and recoloured.
     */
    private void startRGService() {

        ANaviApplication.m_bNewRouteSummary = false;
        ANaviApplication.m_bSelectStartRG = true;
        m_gApp.m_bStartPoiPosition = false;
        m_gApp.m_bStartSetMode = false;

        m_gApp.setMainMapOption(true, true, true, false);

        if (m_gApp.IsSimulateMode()) {
            m_gApp.setSimulateMode(false);
            NativeNavi.nativeStopSimulation();
        }

        SaveLastRouteData();

        // Only the first entry of the selected colour pair is set from settings. The second entry
        // and the non-selected colours keep what they hold.
        selectRouteLineColor[0] = m_gApp.getAppSettingInfo().m_nRouteColor;
        NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapHandle, m_gApp.getM_nSelRouteIdx(), selectRouteLineColor, nonSelectRouteLineColor);
        NativeNavi.nativeMapApplySelectRouteLine(ANaviApplication.m_MapHandle, m_gApp.getM_nSelRouteIdx());

        Intent refresh = new Intent();

        refresh.setAction("RESULT_FINISH");
        refresh.setPackage(m_nContext.getPackageName());
        // Must run while attached, because getActivity() is dereferenced without a check.
        getActivity().sendBroadcast(refresh);
    }

    /**
     * Stores the current destination as the last route. Both coordinate pairs get the destination,
     * so the front coordinate equals the goal. The selected route index must be within both option
     * arrays.
     */
    public void SaveLastRouteData() {
        lastRouteDataItem lastRouteData = new lastRouteDataItem();
        double lBizName = AMapPositionManager.getDestLatY();
        double uBizName = AMapPositionManager.getDestLongX();
        // Concatenation gives Double.toString output, e.g. 127.0276 becomes "127.0276" and 37.0
        // becomes "37.0". x holds the longitude and y the latitude.
        String x = uBizName + "";
        String y = lBizName + "";

        lastRouteData.setSearchOption(m_gApp.m_arSelectRouteOption[m_gApp.getM_nSelRouteIdx()]);
        lastRouteData.setFeeOption(m_gApp.m_arSelectRouteFeeOption[m_gApp.getM_nSelRouteIdx()]);
        lastRouteData.setPlusCount();
        lastRouteData.setCoordX(x);
        lastRouteData.setCoordY(y);
        lastRouteData.setFrontCoordX(x);
        lastRouteData.setFrontCoordY(y);
        lastRouteData.setGoalPosName(AMapPositionManager.getGoalName());
        lastRouteData.setAddrName(AMapPositionManager.getGoalAddrName());

        lastRouteData.setLowerBizName(AMapPositionManager.getLowerBizName());
        lastRouteData.setUpperBizName(AMapPositionManager.getUpperBizName());
        lastRouteData.setTelNo(AMapPositionManager.getTelNo());

        m_gApp.saveLastRouteInfoforAuto(getActivity(), lastRouteData);
    }

    /**
     * Ends guidance. ncancel true means the user cancelled and false means arrival. It selects the
     * toast, the map options and the arrival notice.
     */
    @Override
    public void updateRouteCancel(boolean ncancel) {
        // Driving habits are saved for these service types before the native route is dropped. The
        // flag is true on arrival and false on cancel.
        if((PathPointInfo.m_nServiceType == 29 || PathPointInfo.m_nServiceType == 23 ||
                PathPointInfo.m_nServiceType == 49 || PathPointInfo.m_nServiceType == 50)){
            m_gApp.saveDrivingHabitsFull(!ncancel);
        }

        NativeNavi.nativeCancelRoute();

        FMBaseActivity.m_uTickReRoute = 0;

        m_gApp.setSimulateMode(false);
        // Resets the selection to route 0, which updateRouteReset does not do.
        m_gApp.setM_nSelRouteIdx(0);
        ANaviApplication.m_bSelectStartRG = false;

        m_gApp.ArriveGoalforAuto(getActivity());

        // removeCallbacksAndMessages(null) already clears every pending item on this handler, the
        // turn-name runnable included.
        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);

        updateUIStatus();
        updateFixMapCenter();
        updateAroundVia(false);

        if (ncancel) {
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_routecancel_status));
            m_gApp.setMainMapOption(false, false, false, false);
        } else {
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_arrived_destination));
            m_gApp.setMainMapOption(false, true, false, false);

            FMPApplication.getRoutePathInfo();

            // Only service type 33 gets the arrival notice, with result 0.
            if (PathPointInfo.m_nServiceType == 33) {
                FatosNotiManager.send_AUTO_OUT_RES_NAVI_ARRIVED(getContext(), 0);
            }
        }

        // Position lists are cleared last, after every call above has run.
        m_gApp.getM_PosList().clear();
        m_gApp.getM_PosListTemp().clear();
    }

    /**
     * Like updateRouteCancel, but without the driving-habit save, the toasts, the route-index
     * reset or the around-via update. It hides the simulation panel instead. With ncancel false
     * the map options stay as they are.
     */
    public void updateRouteReset(boolean ncancel) {

        NativeNavi.nativeCancelRoute();

        FMBaseActivity.m_uTickReRoute = 0;

        m_gApp.setSimulateMode(false);
        ANaviApplication.m_bSelectStartRG = false;

        if(m_layoutLeftSideSimul != null){
            m_layoutLeftSideSimul.setVisibility(View.GONE);
        }

        m_gApp.ArriveGoalforAuto(getActivity());

        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);

        updateUIStatus();
        updateFixMapCenter();

        if (ncancel) {
            m_gApp.setMainMapOption(false, false, false, false);
        }

        m_gApp.getM_PosList().clear();
        m_gApp.getM_PosListTemp().clear();
    }

    /**
     * Switches the map between move mode and follow mode. While another screen is shown, the
     * request is forwarded to that screen and this fragment's mode is reset to follow.
     */
    @Override
    public void enableMapMoveMode(boolean bEnable, final int nMapStatus) {
        if( ANaviApplication.current_fragment != 0 )
        {
            m_bMapMoveMode = false;
            // Screen 2 goes to the search fragment, and 3 and 4 go to the route edit fragment.
            // Other nonzero values drop the request.
            switch (ANaviApplication.current_fragment) {
                case 2:
                    FMPAllSearchFragment ALLSearchFragment = (FMPAllSearchFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fmp_allsearch_fragment);
                    ALLSearchFragment.onUpdateMapMode(nMapStatus);
                    break;
                case 3:
                case 4:
                    FMPRouteEditFragment EditFragment = (FMPRouteEditFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fmp_routeedit_fragment);
                    EditFragment.onUpdateMapMode(nMapStatus);
                    break;
            }
            return;
        }

        // Views are not bound yet, so it returns before the status is stored.
        if(m_CurPos == null)
            return;

        this.m_nMapStatus = nMapStatus;

        if(FMPApplication.m_bIsW3wUseSite) {
            if (FMPApplication.getAppSettingInfo().m_bIsW3wUse) {
                // Status 0 calls getW3WWord(). Any other status posts the placeholder text to the
                // main thread.
                if (nMapStatus == 0) {
                    getW3WWord();
                } else {
                    final android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            textView_w3w.setText("/// -----.-----.-----");
                        }
                    });
                }
            }
        }

        // Repeating the current mode only restarts the 5 s (5000 ms) zoom view timer and asks the
        // main activity to delay auto scale. The marker and panels are not touched.
        if (m_bMapMoveMode == bEnable) {
            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
            m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000L);
            ((FMPMainActivity) getActivity()).onAutoScaleDelay(true);
            return;
        }

        // The field changes on the calling thread before the UI work below runs, so the runnable
        // may see the value from a later call. Checks of m_bMapMoveMode inside it read the field,
        // while the outer branch reads the parameter.
        m_bMapMoveMode = bEnable;

        new Thread(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName("enableMapMoveMode");

                // A detached fragment drops the UI update, while the mode flag set above stays
                // changed.
                if (getActivity() == null)
                    return;

                getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Thread.currentThread().setName("enableMapMoveMode::Runnable");

                                // Move mode hides the lane and hipass views, shows the plain
                                // marker, restarts the 5 s zoom timer and returns the left side to
                                // the default panel.
                                if (bEnable) {
                                    if (FatosBuildConfig.buildLaneView && laneView != null)
                                        laneView.setVisibility(View.INVISIBLE);

                                    if (hipassView != null) {
                                        hipassView.setVisibility(View.INVISIBLE);
                                        m_layoutHipass.setVisibility(View.INVISIBLE);
                                    }

                                    if(m_bNightMode)
                                        m_CurPos.setImageResource(R.mipmap.d_n_here_nor);
                                    else
                                        m_CurPos.setImageResource(R.mipmap.d_here_nor);

                                    m_CurPos.setVisibility(View.VISIBLE);

                                    // Reads the field, not the parameter. Both are normally true
                                    // here.
                                    if (m_bMapMoveMode) {
                                        getCenterImage(true);
                                    } else {
                                        getCenterImage(false);
                                    }

                                    showTruckInfo(false);

                                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000L);

                                    m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
                                    m_layoutLeftSideSimul.setVisibility(View.GONE);
                                    m_layoutLeftSideCate.setVisibility(View.GONE);

                                } else {
                                    // oil info 4: electric vehicle
                                    if(m_gApp.getAppSettingInfo().m_nOilInfo != 4 )
                                        m_CurPos.setVisibility(View.INVISIBLE);

                                    getCenterImage(false);

                                    showTruckInfo(true);

                                    // With an active route, the simulation marker shows while
                                    // simulating, otherwise the plain or EV marker.
                                    if ( NativeNavi.nativeIsRoute() && !m_bMapMoveMode ) {
                                        if (NativeNavi.nativeIsSimulationMode()) {
                                            m_CurPos.setVisibility(View.VISIBLE);

                                            // language 0: Korean, 5: Chinese, 7: Vietnamese
                                            if( m_bNightMode ){
                                                if( m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0 ) {
                                                    m_CurPos.setImageResource(R.mipmap.d_n_simulate_nor);
                                                }else if(5 == m_gApp.getAppSettingInfo().m_nDefaultLanguage){
                                                    m_CurPos.setImageResource(R.mipmap.d_n_simulate_china_nor);
                                                }else if(7 == m_gApp.getAppSettingInfo().m_nDefaultLanguage) {
                                                    m_CurPos.setImageResource(R.mipmap.d_n_simulate_vietnam_nor);
                                                }else {
                                                    m_CurPos.setImageResource(R.mipmap.d_n_simulate_eng_nor);
                                                }
                                            } else{
                                                if( m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0 ) {
                                                    m_CurPos.setImageResource(R.mipmap.d_simulate_nor);
                                                }else if(5 == m_gApp.getAppSettingInfo().m_nDefaultLanguage){
                                                    m_CurPos.setImageResource(R.mipmap.d_simulate_china_nor);
                                                }else if(7 == m_gApp.getAppSettingInfo().m_nDefaultLanguage) {
                                                    m_CurPos.setImageResource(R.mipmap.d_simulate_vietnam_nor);
                                                }else {
                                                    m_CurPos.setImageResource(R.mipmap.d_simulate_eng_nor);
                                                }
                                            }
                                        } else {
                                            // Repeats the showTruckInfo(true) call made at the
                                            // start of this branch.
                                            showTruckInfo(true);
                                            if ( m_bNightMode ) {
                                                m_CurPos.setImageResource(R.mipmap.d_n_here_nor);
                                            }
                                            else {
                                                m_CurPos.setImageResource(R.mipmap.d_here_nor);
                                            }

                                            // In this follow branch m_bMapMoveMode is normally
                                            // false, so the VISIBLE case applies only if a later
                                            // call flipped it. With oil info 4 the EV icon is set
                                            // but visibility stays as it was.
                                            if (m_bMapMoveMode) {
                                                m_CurPos.setVisibility(View.VISIBLE);
                                            } else if(m_gApp.getAppSettingInfo().m_nOilInfo == 4){
                                                if (m_bNightMode ) {
                                                    m_CurPos.setImageResource(R.mipmap.d_n_ev_nor);
                                                }
                                                else {
                                                    m_CurPos.setImageResource(R.mipmap.d_ev_nor);
                                                }
                                            }else{
                                                m_CurPos.setVisibility(View.INVISIBLE);
                                            }
                                        }
                                    } else {
                                        if (m_bNightMode ) {
                                            m_CurPos.setImageResource(R.mipmap.d_n_here_nor);
                                        }
                                        else {
                                            m_CurPos.setImageResource(R.mipmap.d_here_nor);
                                        }

                                        if (m_bMapMoveMode) {
                                            m_CurPos.setVisibility(View.VISIBLE);
                                        } else if(m_gApp.getAppSettingInfo().m_nOilInfo == 4){
                                            if (m_bNightMode ) {
                                                m_CurPos.setImageResource(R.mipmap.d_n_ev_nor);
                                            }
                                            else {
                                                m_CurPos.setImageResource(R.mipmap.d_ev_nor);
                                            }
                                        }else{
                                            m_CurPos.setVisibility(View.INVISIBLE);
                                        }

                                        showTruckInfo(true);
                                    }
                                }
                            }
                        }
                );
            }
        }).start();
    }

    @Override
    public void updateCompass(int nAngle) {
        if (m_gApp == null)
            return;

        setDirBtnAlpha();

        // The angle is stored before the visibility check, so nBeforeAngle stays current even
        // while the map mode layout is shown and no image changes.
        nBeforeAngle = nAngle;

        // The compass button is only redrawn while the map mode layout is hidden.
        if (m_layoutMapMode.getVisibility() == View.INVISIBLE || m_layoutMapMode.getVisibility() == View.GONE) {
            // Mode 1 uses a fixed compass image that ignores the angle. Mode 0 uses bird view
            // images and every other mode uses the normal set.
            if (m_gApp.m_nCurMapMode == 1) {
                if (m_MapModeBtn != null) {
                    if (m_bNightMode) {
                        m_MapModeBtn.setImageResource(R.mipmap.d_n_compass_n);
                        m_MapModeBtn.setBackgroundResource(R.mipmap.d_n_compass_bg);
                    } else {
                        m_MapModeBtn.setImageResource(R.mipmap.d_compass_n);
                        m_MapModeBtn.setBackgroundResource(R.mipmap.d_compass_bg);
                    }
                }
            } else if (m_gApp.m_nCurMapMode == 0) {
                // Only angles 0 to 364 reach the image lookup. Others leave the button as it was.
                if (nAngle >= 365 || nAngle < 0) {
                    return;
                }
                if (m_MapModeBtn != null) {
                    if (m_bNightMode) {
                        m_MapModeBtn.setImageResource(FatosResouceManager.getBirdViewNightCompassImageRes(nAngle));
                        m_MapModeBtn.setBackgroundResource(R.mipmap.d_n_compass_birdview_bg);
                    } else {
                        m_MapModeBtn.setImageResource(FatosResouceManager.getBirdViewCompassImageRes(nAngle));
                        m_MapModeBtn.setBackgroundResource(R.mipmap.d_compass_birdview_bg);
                    }
                }
            } else  {
                if (nAngle >= 365 || nAngle < 0) {
                    return;
                }
                if (m_MapModeBtn != null) {
                    if (m_bNightMode) {
                        m_MapModeBtn.setImageResource(FatosResouceManager.getNightCompassImageRes(nAngle));
                        m_MapModeBtn.setBackgroundResource(R.mipmap.d_n_compass_bg);
                    } else {
                        m_MapModeBtn.setImageResource(FatosResouceManager.getCompassImageRes(nAngle));
                        m_MapModeBtn.setBackgroundResource(R.mipmap.d_compass_bg);
                    }
                }
            }
        }
    }

    @Override
    public void updateCurSpeed(String speed) {
        // A null speed leaves the previous text in place.
        if (speed != null && m_CurSpeed != null) {
            m_CurSpeed.setText(speed);
        }
    }

    @Override
    public void updateCurSpeedColor(int nSpeed) {
        // The kind is kept so that updateSpeedColor can reapply the colors later, e.g. after a
        // night mode change, without a new speed event.
        m_nSpeedKind = nSpeed;
        updateSpeedColor();
    }

    public void updateSpeedColor() {
        if (m_CurSpeed == null)
            return;

        // Only kinds 1 and 0 set colors; any other value leaves the current text color and shadow
        // unchanged. The shadow color is the opposite of the mode so the text stays readable on
        // both map styles.
        if (m_nSpeedKind == 1) {
            if (!m_bNightMode) {
                m_CurSpeed.setTextColor(Color.parseColor("#2a2f38"));
                m_CurSpeed.setShadowLayer(2.6f, 2.5f, 2.3f, Color.parseColor("#ffffff"));
            } else {
                m_CurSpeed.setTextColor(Color.parseColor("#ffffff"));
                m_CurSpeed.setShadowLayer(2.6f, 2.5f, 2.3f, Color.parseColor("#000000"));
            }
        } else if (m_nSpeedKind == 0) {
            if (!m_bNightMode) {
                m_CurSpeed.setTextColor(Color.parseColor("#db162f"));
                m_CurSpeed.setShadowLayer(2.6f, 2.5f, 2.3f, Color.parseColor("#ffffff"));
            } else {
                m_CurSpeed.setTextColor(Color.parseColor("#d00000"));
                m_CurSpeed.setShadowLayer(2.6f, 2.5f, 2.3f, Color.parseColor("#000000"));
            }
        }
    }

    @Override
    public void updateGpsStatus(boolean flag) {
        // In simulation mode the GPS icon is always hidden and the speed shown, whatever the flag
        // says.
        if (NativeNavi.nativeIsSimulationMode()) {
            m_imgGpsStatus.setVisibility(View.INVISIBLE);
            m_CurSpeed.setVisibility(View.VISIBLE);
        } else if (flag) {
            // While the flag stays true, each call flips the GPS icon, so repeated calls make it
            // blink. The speed text stays hidden meanwhile.
            if (m_imgGpsStatus.getVisibility() == View.VISIBLE) {
                m_imgGpsStatus.setVisibility(View.INVISIBLE);
            } else {
                m_imgGpsStatus.setVisibility(View.VISIBLE);
            }
            m_CurSpeed.setVisibility(View.INVISIBLE);
        } else {
            m_imgGpsStatus.setVisibility(View.INVISIBLE);
            m_CurSpeed.setVisibility(View.VISIBLE);

            // Only these four service types start driving habit tracking. It starts once, guarded
            // by b_isStartDrivingHabit, and only after a dong name is known.
            if (FMPApplication.getRoutePathInfo().m_nServiceType == 23
                    || FMPApplication.getRoutePathInfo().m_nServiceType == 29
                    || FMPApplication.getRoutePathInfo().m_nServiceType == 49
                    ||FMPApplication.getRoutePathInfo().m_nServiceType == 50) {

                if (!m_gApp.b_isStartDrivingHabit && !TextUtils.isEmpty(getCurDongName())) {
                    m_gApp.startDrivingHabit();
                }
            }
        }
    }

    @Override
    public void updateTruckWarnning(boolean flag) {
        if (m_truckWarning == null) {
            return;
        }

        if (!flag) {
            m_truckWarning.setVisibility(View.INVISIBLE);
        } else if (m_truckWarning.getVisibility() == View.VISIBLE) {
            m_truckWarning.setVisibility(View.INVISIBLE);
        } else {
            m_truckWarning.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateSDIServiceVol2(boolean flag, int nSDICode, int speed, int soDistance, int soTime, int soAvgSpeed, int nRemTime, String outHeight, String outWeight) {
        int temp = 0;
        // With service type 33 the camera panel is never updated, not even hidden.
        if (PathPointInfo.m_nServiceType == 33)
            return;

        // nSDICode indexes the attribute list and both image lists, so negative or too large codes
        // only hide the panel. The switch below runs on the attribute looked up for the code, not
        // on the code itself.
        if (ANaviApplication.SDI_ATTR_LIST_FOR_AUTO.length > nSDICode && nSDICode >= 0) {
            if (FMPApplication.getAppSettingInfo().m_nSpeedUnit == 1) {
                // When the speed unit setting is 1, the limit is scaled by 0.6214 (kilometres to
                // miles) and truncated, e.g. 100 becomes 62. Every later use of speed in this
                // method, including the overspeed compare, sees the scaled value.
                speed = (int) (speed * 0.6214f);
            }

            // The distance box background depends on the raw code: 13 and 9 get their own shapes
            // and every other code gets the round one.
            if (flag) {
                m_andolayout_second.setVisibility(View.VISIBLE);
                m_andoDist_second.setVisibility(View.VISIBLE);
                if (nSDICode == 13) {
                    m_andoDist_second.setBackgroundResource(R.drawable.layout_ando_traffic);
                } else if (nSDICode == 9) {
                    m_andoDist_second.setBackgroundResource(R.drawable.layout_ando_movecamera);
                } else {
                    m_andoDist_second.setBackgroundResource(R.drawable.layout_ando_round);
                }
            } else {
                // Turning off hides the layout and distance only if the layout is shown. The speed
                // warning is hidden in every case.
                if (m_andolayout_second.getVisibility() == View.VISIBLE) {
                    m_andolayout_second.setVisibility(View.INVISIBLE);
                    m_andoDist_second.setVisibility(View.INVISIBLE);
                }
                m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                return;
            }

            // Each case sets the visibility of both speed boxes, the section end box and both
            // camera images. This is needed because the same views are reused from the previous
            // code; a case that left one out would show stale content.
            switch (ANaviApplication.SDI_ATTR_LIST_FOR_AUTO[nSDICode]) {
                case 5:
                    m_andocameraspeed1_second.setVisibility(View.INVISIBLE);
                    m_andocameraspeed2_second.setVisibility(View.INVISIBLE);
                    m_gugan_end_second.setVisibility(View.INVISIBLE);
                    m_imgCamera_second.setVisibility(View.VISIBLE);
                    if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
                        m_imgCamera_second.setImageResource(ANaviApplication.SDI_IMG_LIST_FOR_AUTO[nSDICode]);
                    } else {
                        m_imgCamera_second.setImageResource(ANaviApplication.SDI_IMG_LIST_FOR_AUTO_ENG[nSDICode]);
                    }
                    m_imgGuganCamera_second.setVisibility(View.INVISIBLE);
                    // This camera kind shows no distance box. Its only dynamic element is the
                    // overspeed warning below.
                    m_andoDist_second.setVisibility(View.INVISIBLE);

                    // blink the warning while the current speed is above the limit
                    if (nSDICode == 33) {
                        if (Integer.parseInt(m_CurSpeed.getText().toString()) > speed) {
                            if (m_andoSpeedWarning.getVisibility() == View.VISIBLE) {
                                m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                            } else {
                                m_andoSpeedWarning.setVisibility(View.VISIBLE);
                            }
                        } else {
                            m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 4:
                    m_andocameraspeed1_second.setVisibility(View.INVISIBLE);
                    m_andocameraspeed2_second.setVisibility(View.INVISIBLE);
                    m_gugan_end_second.setVisibility(View.INVISIBLE);
                    m_imgCamera_second.setVisibility(View.VISIBLE);

                    if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
                        m_imgCamera_second.setImageResource(ANaviApplication.SDI_IMG_LIST_FOR_AUTO[nSDICode]);
                    } else {
                        m_imgCamera_second.setImageResource(ANaviApplication.SDI_IMG_LIST_FOR_AUTO_ENG[nSDICode]);
                    }
                    m_imgGuganCamera_second.setVisibility(View.INVISIBLE);
                    m_CameraDist_second.setText(String.valueOf(getAndoDist(soDistance)));

                    m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    break;
                case 3: //구간단속 종료 카메라는 시간[혹은 나머지 거리]와 평균속도 나타냄
                    m_andocameraspeed1_second.setVisibility(View.INVISIBLE);
                    m_andocameraspeed2_second.setVisibility(View.VISIBLE);
                    m_gugan_end_second.setVisibility(View.VISIBLE);
                    m_imgCamera_second.setVisibility(View.INVISIBLE);
                    m_imgGuganCamera_second.setVisibility(View.VISIBLE);
                    if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
                        m_imgGuganCamera_second.setImageResource(ANaviApplication.SDI_IMG_LIST_FOR_AUTO[nSDICode]);
                    } else {
                        m_imgGuganCamera_second.setImageResource(ANaviApplication.SDI_IMG_LIST_FOR_AUTO_ENG[nSDICode]);
                    }
                    m_CameraSpeed2_second.setText(String.valueOf(speed));
                    m_CameraDist_second.setText(String.valueOf(getAndoDist(soDistance)));

                    // The section end camera shows average speed and remaining time instead of a
                    // distance-only layout.
                    m_txtAvgSpeedTitle_second.setText(getContext().getResources().getString(R.string.string_avgspeed));
                    m_txtAvgSpeed_second.setText(String.valueOf(soAvgSpeed));

                    String strTmpTime;
                    int nMin = 0;
                    int nReaminTime = 0;

                    if (nRemTime < 0) {
                        nReaminTime = (nRemTime % 3600);
                        nMin = (nReaminTime / 60);
                        nReaminTime = (nRemTime % 60);
                        // The remaining time is split into minutes and seconds. Hours are dropped
                        // by the modulo, so 3725 s shows "2:05". A negative count keeps its sign
                        // on the minutes only: -125 s gives "-2:05". Between -59 and -1 s the
                        // minutes are 0, so -5 s shows "0:05" with no sign.
                        nReaminTime *= (-1);
                    } else {
                        nReaminTime = (nRemTime % 3600);
                        nMin = (nReaminTime / 60);
                        nReaminTime = (nRemTime % 60);
                    }

                    strTmpTime = String.format("%d:%02d", nMin, nReaminTime);                    m_txtRemainTime_second.setText(strTmpTime);
                    break;
                case 2:
                    m_andocameraspeed1_second.setVisibility(View.INVISIBLE);
                    m_andocameraspeed2_second.setVisibility(View.VISIBLE);
                    m_gugan_end_second.setVisibility(View.INVISIBLE);
                    m_CameraSpeed2_second.setText(String.valueOf(speed));
                    m_CameraDist_second.setText(String.valueOf(getAndoDist(soDistance)));

                    m_imgCamera_second.setVisibility(View.VISIBLE);
                    if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
                        m_imgCamera_second.setImageResource(ANaviApplication.SDI_IMG_LIST_FOR_AUTO[nSDICode]);
                    } else {
                        m_imgCamera_second.setImageResource(ANaviApplication.SDI_IMG_LIST_FOR_AUTO_ENG[nSDICode]);
                    }
                    m_imgGuganCamera_second.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    m_andocameraspeed1_second.setVisibility(View.VISIBLE);
                    m_andocameraspeed2_second.setVisibility(View.INVISIBLE);
                    m_gugan_end_second.setVisibility(View.INVISIBLE);
                    // outHeight and outWeight must be non-null here. When either is non-empty, the
                    // box shows a truck height or weight value with a unit instead of a speed.
                    if (!outHeight.equals("") || !outWeight.equals("")) {
                        m_andocameraspeed1_second.setVisibility(View.VISIBLE);
                        m_andocameraspeed2_second.setVisibility(View.INVISIBLE);
                        m_andolayout_second.setVisibility(View.VISIBLE);
                        m_andoDist_second.setVisibility(View.VISIBLE);

                        if (nSDICode == 39) {
                            if (!outHeight.equals("")) {
                                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                if (param.topMargin > temp)
                                    param.topMargin = temp;
                                m_CameraSpeed1_second.setLayoutParams(param);
                                m_CameraSpeed1_second.setTextSize(0, getResources().getDimension(R.dimen.drive_ando_textsize_1));
                                m_CameraSpeed1_second.getTextSize();
                                m_CameraSpeed1_second.setText(outHeight + "m");
                                // parseDouble throws on a height string that is not numeric. The
                                // compare is against the configured truck height.
                                if (!(FMPApplication.getAppSettingInfo().m_nTruck_Height > Double.parseDouble(outHeight))) {
                                    Integer.parseInt((m_CurSpeed.getText()).toString());
                                }
                            }
                        } else if (nSDICode == 40) {
                            if (!outWeight.equals("")) {
                                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                param.topMargin = getResources().getDimensionPixelSize(R.dimen.dimen_truck_weight_padding);
                                m_CameraSpeed1_second.setLayoutParams(param);
                                m_CameraSpeed1_second.setTextSize(0, getResources().getDimension(R.dimen.drive_ando_textsize_1));
                                // The weight is truncated to whole tonnes, so "12.7" shows "12t".
                                int nWeight = (int) Double.parseDouble(outWeight);
                                m_CameraSpeed1_second.setText(nWeight + "t");
                                if (!(FMPApplication.getAppSettingInfo().m_nTruck_Weight_total > nWeight)) {
                                    Integer.parseInt((m_CurSpeed.getText()).toString());
                                }
                            }
                        }
                    } else { //단위가 붙지 않는 경우
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        if (param.topMargin > temp)
                            param.topMargin = temp;
                        m_CameraSpeed1_second.setLayoutParams(param);
                        m_CameraSpeed1_second.setTextSize(0, getResources().getDimension(R.dimen.drive_ando_textsize_1));
                        m_CameraSpeed1_second.setText(String.valueOf(speed));
                    }

                    m_CameraDist_second.setText(String.valueOf(getAndoDist(soDistance)));

                    m_imgCamera_second.setVisibility(View.VISIBLE);
                    if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
                        m_imgCamera_second.setImageResource(ANaviApplication.SDI_IMG_LIST_FOR_AUTO[nSDICode]);
                    } else {
                        m_imgCamera_second.setImageResource(ANaviApplication.SDI_IMG_LIST_FOR_AUTO_ENG[nSDICode]);
                    }
                    m_imgGuganCamera_second.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        } else {
            if (m_andolayout_second.getVisibility() == View.VISIBLE) {
                m_andolayout_second.setVisibility(View.INVISIBLE);
                m_andoDist_second.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void updateSDIService(boolean bShow, int nType, int nSpeed, int nDist, int nSectionDist ,int nAvgSpeed,int nSecTime,String strHeight, String strWeight) {
        // nType indexes SDI_ATTR_LIST_FOR_AUTO and both image lists, so out-of-range values hide
        // the panel and return before any array access.
        if(ANaviApplication.SDI_ATTR_LIST_FOR_AUTO.length <= nType || nType < 0)
        {
            if(m_andolayout.getVisibility() == View.VISIBLE) {
                m_andolayout.setVisibility(View.INVISIBLE);
                m_andoDist.setVisibility(View.INVISIBLE);
            }
            return;
        }

        // Truncating conversion to mph: a 100 km/h limit becomes 62.
        if(FMPApplication.getAppSettingInfo().m_nSpeedUnit == 1) {  //mph
            nSpeed = (int) ((float) nSpeed * 0.6214f);
        }

        if(bShow) {
            m_andolayout.setVisibility(View.VISIBLE);
            m_andoDist.setVisibility(View.VISIBLE);

            if (nType == 13) //신호과속
                m_andoDist.setBackgroundResource(R.drawable.layout_ando_traffic);
            else if (nType == 9) //이동식단속
                m_andoDist.setBackgroundResource(R.drawable.layout_ando_movecamera);
            else
                m_andoDist.setBackgroundResource(R.drawable.layout_ando_round);

            // Background above is chosen from the raw nType; the layout branch below uses the
            // mapped attribute value.
            int iSdiType = ANaviApplication.SDI_ATTR_LIST_FOR_AUTO[nType];

            switch (iSdiType) {
                case 5: // 단속
                    m_imgGuganCamera.setVisibility(View.INVISIBLE);
                    m_andocameraspeed1.setVisibility(View.INVISIBLE);
                    m_andocameraspeed2.setVisibility(View.INVISIBLE);
                    m_gugan_end.setVisibility(View.INVISIBLE);
                    m_imgCamera.setVisibility(View.VISIBLE);

                    if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
                        m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST_FOR_AUTO[nType]);
                    } else {
                        m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST_FOR_AUTO_ENG[nType]);
                    }

                    // Fixed cameras hide the distance box that was made visible above.
                    m_andoDist.setVisibility(View.INVISIBLE);
                    if (nType == 33) { //신호과속단속카메라
                        // Toggling visibility on every call makes the warning blink while current
                        // speed exceeds the limit. m_CurSpeed must hold plain integer text, or
                        // parseInt throws NumberFormatException.
                        if (Integer.parseInt(m_CurSpeed.getText().toString()) > nSpeed)
                            if (m_andoSpeedWarning.getVisibility() == View.VISIBLE)
                                m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                            else
                                m_andoSpeedWarning.setVisibility(View.VISIBLE);
                        else
                            m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    } else
                        m_andoSpeedWarning.setVisibility(View.INVISIBLE);

                    break;
                case 4: // 구간단속 - 구간
                    m_imgGuganCamera.setVisibility(View.INVISIBLE);
                    m_andocameraspeed1.setVisibility(View.INVISIBLE);
                    m_andocameraspeed2.setVisibility(View.INVISIBLE);
                    m_gugan_end.setVisibility(View.INVISIBLE);
                    m_imgCamera.setVisibility(View.VISIBLE);

                    if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
                        m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST_FOR_AUTO[nType]);
                    } else {
                        m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST_FOR_AUTO_ENG[nType]);
                    }

                    m_CameraDist.setText(String.valueOf(getAndoDist(nDist)));
                    m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    break;

                case 3: // 구간단속 - 종단
                    m_imgCamera.setVisibility(View.INVISIBLE);
                    m_andocameraspeed1.setVisibility(View.INVISIBLE);
                    m_andocameraspeed2.setVisibility(View.VISIBLE);
                    m_gugan_end.setVisibility(View.VISIBLE);
                    m_imgGuganCamera.setVisibility(View.VISIBLE);
                    if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
                        m_imgGuganCamera.setImageResource(ANaviApplication.SDI_IMG_LIST_FOR_AUTO[nType]);
                    } else {
                        m_imgGuganCamera.setImageResource(ANaviApplication.SDI_IMG_LIST_FOR_AUTO_ENG[nType]);
                    }
                    m_CameraSpeed2.setText(String.valueOf(nSpeed));
                    m_CameraDist.setText(String.valueOf(getAndoDist(nDist)));
                    m_txtAvgSpeedTitle.setText(getContext().getResources().getString(R.string.string_avgspeed));
                    m_txtAvgSpeed.setText(String.valueOf(nAvgSpeed));
                    int sec, min;
                    // Java's % keeps the sign of the dividend, so for negative input min stays
                    // negative and sec is flipped positive: -125 gives "-2:05". Whole hours are
                    // dropped by % 3600: 3725 gives "2:05".
                    if(nSecTime < 0) {
                        min = (nSecTime % (60 * 60)) / 60;
                        sec = (nSecTime % 60) * -1;
                    } else {
                        min = (nSecTime % (60 * 60)) / 60;
                        sec = nSecTime % 60;
                    }
                    String time = String.format("%d:%02d", min, sec);
                    m_txtRemainTime.setText(time);

                    // Unlike the fixed camera above, this warning also needs a distance under 600
                    // m and no simulation.
                    if (Integer.parseInt(m_CurSpeed.getText().toString()) > nSpeed && !m_gApp.IsSimulateMode() && nDist < 600) {
                        if (m_andoSpeedWarning.getVisibility() == View.VISIBLE)
                            m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                        else
                            m_andoSpeedWarning.setVisibility(View.VISIBLE);
                    } else
                        m_andoSpeedWarning.setVisibility(View.INVISIBLE);

                    break;

                case 2:  // 단속예고
                    m_imgGuganCamera.setVisibility(View.INVISIBLE);
                    m_andocameraspeed1.setVisibility(View.INVISIBLE);
                    m_andocameraspeed2.setVisibility(View.VISIBLE);
                    m_gugan_end.setVisibility(View.INVISIBLE);
                    m_CameraSpeed2.setText(String.valueOf(nSpeed));
                    m_CameraDist.setText(String.valueOf(getAndoDist(nDist)));
                    m_imgCamera.setVisibility(View.VISIBLE);

                    if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
                        m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST_FOR_AUTO[nType]);
                    } else {
                        m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST_FOR_AUTO_ENG[nType]);
                    }

                    m_imgGuganCamera.setVisibility(View.INVISIBLE);

                    if (Integer.parseInt(m_CurSpeed.getText().toString()) > nSpeed && !m_gApp.IsSimulateMode() && nDist < 600) {
                        if (m_andoSpeedWarning.getVisibility() == View.VISIBLE)
                            m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                        else
                            m_andoSpeedWarning.setVisibility(View.VISIBLE);
                    } else
                        m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                        m_andocameraspeed1.setVisibility(View.VISIBLE);
                        m_andocameraspeed2.setVisibility(View.INVISIBLE);
                        m_gugan_end.setVisibility(View.INVISIBLE);
                        // Neither height nor weight given, so the plain speed limit is shown.
                        if (strHeight.equals("") && strWeight.equals("")) {
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            int topMargin = layoutParams.topMargin;

                            if (topMargin > 0)
                                layoutParams.topMargin = 0;
                            m_CameraSpeed1.setLayoutParams(layoutParams);
                            m_CameraSpeed1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.drive_ando_textsize_1));
                            m_CameraSpeed1.setText(String.valueOf(nSpeed));
                        } else {
                            // Only types 39 and 40 use the height or weight; any other type with
                            // either string set leaves m_CameraSpeed1 showing its previous text.
                            if (nType == 39) {
                                if (!strHeight.equals("")) { //제한높이 정보가 있다.
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT);
                                    int topMargin = layoutParams.topMargin;

                                    if (topMargin > 0)
                                        layoutParams.topMargin = 0;
                                    m_CameraSpeed1.setLayoutParams(layoutParams);
                                    m_CameraSpeed1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.drive_ando_textsize_1));
                                    float textSize = m_CameraSpeed1.getTextSize();
                                    m_CameraSpeed1.setText(String.format("%sm", strHeight));

                                    // A truck taller than the posted limit sets nSpeed to 0, so
                                    // the warning below blinks whenever the vehicle is moving;
                                    // otherwise nSpeed becomes current speed plus one, so the
                                    // warning never fires.
                                    if (FMPApplication.getAppSettingInfo().m_nTruck_Height > Double.parseDouble(strHeight)) { //설정 차량 높이보다 작은 값.. --> 단속으로 표시한다.
                                        nSpeed = 0;
                                    } else { // 설정 차량 높이보다 높은 값.. --> 높이제한
                                        nSpeed = Integer.parseInt(m_CurSpeed.getText().toString()) + 1;
                                    }
                                }
                            } else if (nType == 40) {
                                if (!strWeight.equals("")){
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT);
                                    // Weight text is pushed down by a padding, while speed and
                                    // height text use no top margin.
                                    layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dimen_truck_weight_padding);
                                    m_CameraSpeed1.setLayoutParams(layoutParams);
                                    m_CameraSpeed1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.drive_ando_textsize_1));
                                    // parseDouble throws on non-numeric text; "12.5" is shown as
                                    // "12t".
                                    int weightTotal = (int)Double.parseDouble(strWeight);
                                    m_CameraSpeed1.setText(String.format("%st", Integer.toString(weightTotal)));

                                    // Same trick as for height: 0 forces the warning while moving,
                                    // current speed plus one suppresses it. Compares against the
                                    // truncated weight, so a limit of "12.9" is treated as 12.
                                    if (FMPApplication.getAppSettingInfo().m_nTruck_Weight_total > weightTotal) { //설정 차량 중량보다 작은 값.. --> 단속으로 표시한다.
                                        nSpeed = 0;
                                    } else { // 설정 차량 중량보다 높은 값.. --> 중량제한
                                        nSpeed = Integer.parseInt(m_CurSpeed.getText().toString()) + 1;
                                    }
                                }
                            }
                        }
                        m_CameraDist.setText(String.valueOf(getAndoDist(nDist)));
                        m_imgCamera.setVisibility(View.VISIBLE);

                        if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
                            m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST_FOR_AUTO[nType]);
                        } else {
                            m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST_FOR_AUTO_ENG[nType]);
                        }
                        m_imgGuganCamera.setVisibility(View.INVISIBLE);

                        if (Integer.parseInt(m_CurSpeed.getText().toString()) > nSpeed && !m_gApp.IsSimulateMode() && nDist < 600) {
                            if (m_andoSpeedWarning.getVisibility() == View.VISIBLE)
                                m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                            else
                                m_andoSpeedWarning.setVisibility(View.VISIBLE);
                        } else
                            m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    break;
            }
        }
        else
        {
            // The panel is only hidden if currently visible; the distance box is hidden together
            // with it.
            if(m_andolayout.getVisibility() == View.VISIBLE) {
                m_andolayout.setVisibility(View.INVISIBLE);
                m_andoDist.setVisibility(View.INVISIBLE);
            }
            // Always cleared so a blinking warning stops as soon as the alert ends.
            m_andoSpeedWarning.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Formats a distance in metres for the alert panel using the unit setting. Negative input
     * shows as 0. Metric: 457 gives "450" plus the metre unit, 1234 gives "1.2" km, 123456 gives
     * "123" km. Below 1000 m values are rounded down to 10 m.
     */
    private String getAndoDist(int nDist)
    {
        String sDist = "";

        if(FMPApplication.getAppSettingInfo().m_nDistUnit == 0) //km
        {
            if(nDist >= 1000)
            {
                float fDist = (float)nDist/1000;
                if(fDist >= 100.0f)
                    sDist = String.format("%d %s",(int)fDist, this.getResources().getString(R.string.fmp_txt_setting_distunit_1));
                else if(fDist >= 10)
                    sDist = String.format("%.1f %s",fDist, this.getResources().getString(R.string.fmp_txt_setting_distunit_1));
                else
                    sDist = String.format("%.1f %s",fDist, this.getResources().getString(R.string.fmp_txt_setting_distunit_1));
            }
            else
            {
                if(nDist <= 0)
                    nDist = 0;

                if(nDist >= 10)
                    sDist = String.format("%d%s", nDist - (nDist%10), this.getResources().getString(R.string.fmp_txt_setting_distunit_1_meter));
                else
                    sDist = String.format("%d%s", nDist, this.getResources().getString(R.string.fmp_txt_setting_distunit_1_meter));
            }
        }
        else //mile
        {
            float fDist = 0;
            // Miles start at 300 m: 300 gives 0.3 km * 0.6214 = "0.19" mi. Below that feet are
            // shown after rounding down to 10 m: 257 gives 250 * 3.28084 = "820".
            if(nDist >= 300)
            {
                fDist = (float) nDist/1000;
                if(fDist >= 100.0f)
                    sDist = String.format("%d %s",(int) (fDist*0.6214f), this.getResources().getString(R.string.fmp_txt_setting_distunit_2));
                else if(fDist >= 10)
                    sDist = String.format("%.1f %s",fDist*0.6214f, this.getResources().getString(R.string.fmp_txt_setting_distunit_2));
                else
                    sDist = String.format("%.2f %s",fDist*0.6214f, this.getResources().getString(R.string.fmp_txt_setting_distunit_2));
            }
            else
            {
                if(nDist <= 0)
                    nDist = 0;

                if(nDist >= 10)
                    sDist = String.format("%d %s", (int) ((nDist - (nDist%10))*3.28084f), this.getResources().getString(R.string.fmp_txt_setting_distunit_2_feet));
                else
                    sDist = String.format("%d %s", (int) (nDist*3.28084f), this.getResources().getString(R.string.fmp_txt_setting_distunit_2_feet));
            }
        }

        return sDist;
    }

    @Override
    public void updateCurDongName(String curDongName, String goalName) {

        if (!TextUtils.isEmpty(curDongName)) {
            // Stored before the visibility checks, so the last location keeps updating even while
            // the fragment is hidden.
            FMPApplication.setLastLocation(curDongName);
        }

        // Names of one character or less are ignored, and the shown text falls back to goal name,
        // then last location, then empty.
        if (curDongName == null || curDongName.isEmpty() || curDongName.length() <= 1 || !isVisible() || m_gApp == null) {
            if (!TextUtils.isEmpty(goalName)) {
                m_AddressTxt.setText(goalName);
            } else if (!TextUtils.isEmpty(FMPApplication.getLastLocation())) {
                m_AddressTxt.setText(FMPApplication.getLastLocation());
            } else {
                m_AddressTxt.setText("");
            }
            return;
        }

        if (m_AddressTxt != null) {
            // The counter reaches 5 on the fifth accepted call, then resets and flips, so goal and
            // current name alternate every five updates.
            if (++m_nToggleCount > 4) {
                m_nToggleCount = 0;
                m_bViewGoalName = !m_bViewGoalName;
            }

            if (m_bViewGoalName) {
                if (NativeNavi.nativeIsRoute() && !TextUtils.isEmpty(goalName)) {
                    m_AddressTxt.setText(goalName);
                } else if (!TextUtils.isEmpty(curDongName)) {
                    m_AddressTxt.setText(curDongName);
                } else if (!TextUtils.isEmpty(FMPApplication.getLastLocation())) {
                    m_AddressTxt.setText(FMPApplication.getLastLocation());
                } else {
                    m_AddressTxt.setText("");
                }
            } else {
                if (!TextUtils.isEmpty(curDongName)) {
                    m_AddressTxt.setText(curDongName);
                } else if (!TextUtils.isEmpty(goalName)) {
                    m_AddressTxt.setText(goalName);
                } else if (!TextUtils.isEmpty(FMPApplication.getLastLocation())) {
                    m_AddressTxt.setText(FMPApplication.getLastLocation());
                } else {
                    m_AddressTxt.setText("");
                }
            }
        }
    }

    /**
     * Returns whatever the address view shows, which may be the goal name or last location rather
     * than the current name.
     */
    public String getCurDongName() {
        return m_AddressTxt.getText().toString();
    }

    /**
     * Same display update as updateTimeNDist, but with no route check and no caching.
     */
    private void updateTimeNDistManual(int nTotalDist, int nSecTime) {
        m_ReminTime.setText(updateTotalRemainTime(nSecTime));
        m_ReminDist.setText(updateTotalRemainDist(nTotalDist));
    }

    /**
     * Values are cached in the temp fields only while a route is active. Without a route the
     * layout is set to GONE and nothing in this method shows it again.
     */
    @Override
    public void updateTimeNDist(int nTotalDist, int nTotalSec) {
        if(NativeNavi.nativeIsRoute())
        {
            m_nSecTimeTemp = nTotalSec;
            m_nTotalDistTemp = nTotalDist;
            m_ReminTime.setText(updateTotalRemainTime(m_nSecTimeTemp));
            m_ReminDist.setText(updateTotalRemainDist(m_nTotalDistTemp));
        }
        else
            m_DistNTimeLayout.setVisibility(View.GONE);
    }

    /**
     * Returns only the number; the matching unit is written to m_ReminDistUnit as a side effect,
     * so the caller must set both together.
     */
    @Override
    public String updateTotalRemainDist(int nTotalDist) {
        String sTemp = "";
        if (FMPApplication.getAppSettingInfo().m_nOilInfo == 4 && !FMPApplication.getAppSettingInfo().m_bReminDist) {
            m_ReminDistUnit.setText("kWh");
            sTemp = "24.7";

        } else {
            if(FMPApplication.getAppSettingInfo().m_nDistUnit == 0) //km
            {
                // Same thresholds as getAndoDist: 1000 m switches to km, and under that metres are
                // rounded down to 10.
                if (nTotalDist >= 1000) {
                    float fDist = (float)nTotalDist / 1000;
                    if(fDist >= 100.0f)
                        sTemp = String.format("%d", (int) fDist);
                    else if(fDist >= 10)
                        sTemp = String.format("%.1f",fDist);
                    else
                        sTemp = String.format("%.1f",fDist);

                    if (m_ReminDistUnit != null) {
                        m_ReminDistUnit.setText(getResources().getString(R.string.fmp_txt_setting_distunit_1));
                    }

                } else {
                    if (nTotalDist <= 0)
                        nTotalDist = 0;

                    if(nTotalDist >= 10)
                        sTemp = String.format("%d", nTotalDist - (nTotalDist%10));
                    else
                        sTemp = String.format("%d", nTotalDist);

                    if (m_ReminDistUnit != null) {
                        m_ReminDistUnit.setText(getResources().getString(R.string.fmp_txt_setting_distunit_1_meter));
                    }
                }
            }
            else //mile
            {
                float fDist = 0;
                // Miles apply from 300 m and feet below, as in getAndoDist.
                if(nTotalDist >= 300)
                {
                    fDist = (float) nTotalDist/1000;
                    if(fDist >= 100.0f)
                        sTemp = String.format("%d",(int)(fDist*0.6214f));
                    else if(fDist >= 10)
                        sTemp = String.format("%.1f",fDist*0.6214f);
                    else
                        sTemp = String.format("%.2f",fDist*0.6214f);

                    if (m_ReminDistUnit != null) {
                        m_ReminDistUnit.setText(getResources().getString(R.string.fmp_txt_setting_distunit_2));
                    }
                }
                else
                {
                    if(nTotalDist <= 0)
                        nTotalDist = 0;

                    if(nTotalDist >= 10)
                        sTemp = String.format("%d", (int) ((nTotalDist - (nTotalDist%10))*3.28084f));
                    else
                        sTemp = String.format("%d", (int) (nTotalDist*3.28084f));

                    if (m_ReminDistUnit != null) {
                        m_ReminDistUnit.setText(getResources().getString(R.string.fmp_txt_setting_distunit_2_feet));
                    }
                }
            }
        }
        return sTemp;
    }

    @Override
    public String updateTotalRemainTime(int nTotalSec) {
        Calendar calendar = Calendar.getInstance();

        // Anything under a minute is raised to 60 s, so remaining time never shows "00:00" and
        // arrival time is always at least one minute ahead.
        if (nTotalSec < 60) {
            nTotalSec = 60;
        }

        String sTemp = "";
        if (FMPApplication.getAppSettingInfo().m_bArriveTime) { // 도착시간 표시
            Calendar calendarTemp = (Calendar) calendar.clone();
            calendarTemp.add(Calendar.SECOND, nTotalSec);
            String s = outputFormatTemp.format(calendarTemp.getTime());
            sTemp = outputFormat.format(calendarTemp.getTime());

            // The AM/PM marker is read from outputFormatTemp's text; if it contains neither, the
            // unit label keeps its previous value. Both formats must be non-null when arrival time
            // is on.
            if (s.indexOf("am") != -1 || s.indexOf("AM") != -1) {
                if (m_ReminTimeUnit != null) {
                    m_ReminTimeUnit.setText("AM");
                }
            } else if (s.indexOf("pm") != -1 || s.indexOf("PM") != -1) {
                if (m_ReminTimeUnit != null) {
                    m_ReminTimeUnit.setText("PM");
                }
            }

        } else { // 남은시간 표시
            // Examples: 2700 s gives "00:45", 3600 s gives "01:00", 3725 s gives 62 min and
            // "01:02".
            int nCurTotalMin = nTotalSec / 60; //min
            int nCurTotalHour = nCurTotalMin / 60; //hour

            if(60 > nCurTotalMin) {
                sTemp = String.format("00:%02d", nCurTotalMin);
            }
            else
            {
                nCurTotalMin = nCurTotalMin%60;
                if (nCurTotalMin == 0) {
                    sTemp = String.format("%02d:00", nCurTotalHour);
                } else {
                    sTemp = String.format("%02d:%02d", nCurTotalHour, nCurTotalMin);
                }
            }

            if (m_ReminTimeUnit != null) {
                m_ReminTimeUnit.setText(getResources().getString(R.string.fmp_route_remain_time_need));
            }
        }

        return sTemp;
    }

    @Override
    public void updateNextTbt(int nTbtType, int nNextDist, int nCurTurnDist, int nAngleIndex) {
        // Raw values are stored before nNextDist is combined with nCurTurnDist and clamped below.
        this.m_nDistTemp = nNextDist;
        this.m_nCurTurnDistTemp = nCurTurnDist;

        // 주행 위치 정보 설정 시 TBT 코드 14는 15로 대체
        if (FMPApplication.getAppSettingInfo().m_nDrivePositionInfo == 1 &&
                nTbtType == 14) {
            nTbtType = 15;
        }

        // 서비스 유형에 따라 외부용 TBT 이미지 사용
        int nUseOutSideNTbtImg = -1;
        // Only service types 34, 26, 48 and 49 use the outside image set. Any other type falls to
        // the default branch.
        switch (FMPApplication.getRoutePathInfo().m_nServiceType) {
            case 34:
                nUseOutSideNTbtImg = 0;
                break;
            case 26:
                nUseOutSideNTbtImg = 1;
                break;
            case 48:
                nUseOutSideNTbtImg = 2;
                break;
            case 49:
                nUseOutSideNTbtImg = 3;
                break;
        }
        switch (nUseOutSideNTbtImg) {
            case 0:
                m_SecondTbtImg.setImageResource(AMapResouceManager.getNextTbtImageResOutSide(nTbtType, nAngleIndex));
                break;
            case 1:
                m_SecondTbtImg.setImageResource(AMapResouceManager.getNextTbtImageResOutSide(nTbtType, nAngleIndex));
                break;
            case 2:
            case 3:
                m_SecondTbtImg.setImageResource(AMapResouceManager.getNextTbtImageResOutSide(nTbtType, nAngleIndex));
                break;
            default:
                m_SecondTbtImg.setImageResource(AMapResouceManager.getNextTbtImageRes(nTbtType, nAngleIndex));
                break;
        }

        // 남은거리 고정설정

        if (!FMPApplication.getAppSettingInfo().m_bFixRemainDist) {
            nNextDist += nCurTurnDist;
        }

        if (FMPApplication.getAppSettingInfo().m_nDistUnit == 0) {
            // At 1000 m and above the distance is shown in km. From 100 km up the fraction is cut
            // off, so 123456 m shows "123" and 1234 m shows "1.2".
            if (nNextDist >= 1000) {
                float temp = (float) nNextDist / 1000.0f;

                if (temp >= 100) {
                    m_SecondTbtDist.setText(String.format("%d", (int) temp));
                } else if (temp >= 10) {
                    m_SecondTbtDist.setText(String.format("%.1f", temp));
                } else {
                    m_SecondTbtDist.setText(String.format("%.1f", temp));
                }

                if (m_SecondTbtDistUnit != null) {
                    m_SecondTbtDistUnit.setText(getResources().getString(R.string.fmp_txt_setting_distunit_1));
                }

            } else {
                // Negative distances are shown as 0.
                nNextDist = nNextDist <= 0 ? 0 : nNextDist;

                if (nNextDist >= 10) {
                    // 10미터 단위로 출력
                    int nUnitDist = nNextDist / 10;
                    int nResultDist = nNextDist - (nUnitDist * 10);
                    m_SecondTbtDist.setText(String.format("%d", (nNextDist - nResultDist)));
                } else {
                    m_SecondTbtDist.setText(String.format("%d", nNextDist));
                }

                if (m_SecondTbtDistUnit != null) {
                    m_SecondTbtDistUnit.setText(getResources().getString(R.string.fmp_txt_setting_distunit_1_meter));
                }
            }
        } else {
            // The imperial switch point is 300 m, not 1000. 500 m gives 0.5 km × 0.6214, shown as
            // "0.31" miles.
            if (nNextDist >= 300) {
                float temp = (float) nNextDist / 1000.0f;

                if (temp >= 100) {
                    m_SecondTbtDist.setText(String.format("%d", (int) (temp * 0.6214f)));
                } else if (temp >= 10) {
                    m_SecondTbtDist.setText(String.format("%.1f", (temp * 0.6214f)));
                } else {
                    m_SecondTbtDist.setText(String.format("%.2f", (temp * 0.6214f)));
                }

                if (m_SecondTbtDistUnit != null) {
                    m_SecondTbtDistUnit.setText(getResources().getString(R.string.fmp_txt_setting_distunit_2));
                }

            } else {
                // Negative distances are shown as 0.
                nNextDist = nNextDist <= 0 ? 0 : nNextDist;

                if (nNextDist >= 10) {
                    // 10미터 단위로 출력
                    int nUnitDist = nNextDist / 10;
                    int nResultDist = nNextDist - (nUnitDist * 10);
                    // Rounds down to 10 m first, then converts and truncates to feet. 257 m
                    // becomes 250 m, shown as 820 ft.
                    m_SecondTbtDist.setText(String.format("%d", (int) ((nNextDist - nResultDist) * 3.28084f)));
                } else {
                    m_SecondTbtDist.setText(String.format("%d", (int) (nNextDist * 3.28084f)));
                }

                if (m_SecondTbtDistUnit != null) {
                    m_SecondTbtDistUnit.setText(getResources().getString(R.string.fmp_txt_setting_distunit_2_feet));
                }
            }
        }
    }

    @Override
    public void updateHybridStatus() throws InterruptedException {

        // The host activity must be FMPMainActivity, or this cast throws.
        int nPreCommStatus = ((FMPMainActivity) getActivity()).m_nPreCommStatus;
        int nCurCommStatus;

        // The return value is not used here.
        AMapUtil.IsReachableVol2();

        if (!FatosBuildConfig.buildLOHIM) {
            if (FMPApplication.getAppSettingInfo().m_nRouteComm == 0) {
                nCurCommStatus = AMapUtil.checkNetworkStatus(getActivity(), false);
            } else if (FMPApplication.getAppSettingInfo().m_nRouteComm == 1) {
                nCurCommStatus = AMapUtil.checkNetworkStatus(getActivity(), false);
            } else {
                // A route-comm setting other than 0 or 1 counts as unknown (-1).
                nCurCommStatus = -1;
            }
            m_btnHybridStatus.setImageResource(getHybridStatus());
        } else {
            // LOHIM Build 일 경우에는 네트워크 상태를 확인하지 않음.
            nCurCommStatus = -1;
        }

        // 이전 값과 현재 값이 다를 경우에만 변경
        if (nPreCommStatus != -1) {
            // Once a status is stored, only a different known, non-zero status replaces it. A
            // result of 0 never overwrites it.
            if (nCurCommStatus != -1 && nCurCommStatus != nPreCommStatus && nCurCommStatus != 0) {
                ((FMPMainActivity) getActivity()).m_nPreCommStatus = nCurCommStatus;
            }
        } else {
            // Hybrid Header [초기 네트워크 상태 Update]
            if (nCurCommStatus == 1 || nCurCommStatus == 2) {
                ((FMPMainActivity) getActivity()).m_nPreCommStatus = nCurCommStatus;
            }
        }
    }

    @Override
    public void updateRouteInfoTxt() {
        // Writes to whichever route-info text view belongs to the visible layout.
        if (m_layoutTBTList.getVisibility() == View.VISIBLE) {
            m_txtRouteInfoList.setText(m_gApp.getM_nSelRouteInfoName());
            m_txtRouteInfoList.setTextColor(getResources().getColor(m_gApp.getM_nSelRouteColorInfo()));
        } else {
            m_txtRouteInfo.setText(m_gApp.getM_nSelRouteInfoName());
            m_txtRouteInfo.setTextColor(getResources().getColor(m_gApp.getM_nSelRouteColorInfo()));
        }

        m_txtNextGoal.setText(getActivity().getResources().getString(R.string.fmp_txt_go_next_goal));
    }

    @Override
    public void updateCurTbt(int nTbtType, int nDist, int nAngle) {
        // The map center and scale are updated before any TBT view changes.
        updateMapCenterNScale();

        // The "Parent" fields are repointed on every call so the writes below go to the visible
        // set: the TBT list views or the normal views.
        if (m_layoutTBTList.getVisibility() == View.VISIBLE) {
            m_FirstTbtImgParent = m_FirstTbtImgList;
            m_FirstTbtDistParent = m_FirstTbtDistList;
            m_FirstTbtDistUnitParent = m_FirstTbtDistUnitList;
        } else {
            m_FirstTbtImgParent = m_FirstTbtImg;
            m_FirstTbtDistParent = m_FirstTbtDist;
            m_FirstTbtDistUnitParent = m_FirstTbtDistUnit;
        }

        // 주행 위치 정보 설정 시 TBT 코드 14는 15로 대체
        if (FMPApplication.getAppSettingInfo().m_nDrivePositionInfo == 1 &&
                nTbtType == 14) {
            nTbtType = 15;
        }

        int nUseOutSideImg = -1;
        switch (FMPApplication.getRoutePathInfo().m_nServiceType) {
            case 34:
                nUseOutSideImg = 0;
                break;
            case 26:
                nUseOutSideImg = 1;
                break;
            case 48:
                nUseOutSideImg = 2;
                break;
            case 49:
                nUseOutSideImg = 3;
                break;
        }
        switch (nUseOutSideImg) {
            case 0:
                m_FirstTbtImgParent.setImageResource(AMapResouceManager.getCurTbtImageResOutSide(nTbtType, nAngle));
                break;
            case 1:
                m_FirstTbtImgParent.setImageResource(AMapResouceManager.getCurTbtImageResOutSide(nTbtType, nAngle));
                break;
            case 2:
            case 3:
                m_FirstTbtImgParent.setImageResource(AMapResouceManager.getCurTbtImageResOutSide(nTbtType, nAngle));
                break;
            default:
                m_FirstTbtImgParent.setImageResource(AMapResouceManager.getCurTbtImageRes(nTbtType, nAngle));
                break;
        }

        // This check uses the code after the 14 → 15 mapping. Code 50 hides the next-turn views
        // and the route list, and any other code shows them again.
        switch (nTbtType) {
            case 50:
                m_SecondTbtImg.setVisibility(View.INVISIBLE);
                m_SecondTbtDist.setVisibility(View.INVISIBLE);
                m_SecondTbtDistUnit.setVisibility(View.INVISIBLE);
                routeSummaryList.setVisibility(View.INVISIBLE);
                break;
            default:
                m_SecondTbtImg.setVisibility(View.VISIBLE);
                m_SecondTbtDist.setVisibility(View.VISIBLE);
                m_SecondTbtDistUnit.setVisibility(View.VISIBLE);
                routeSummaryList.setVisibility(View.VISIBLE);
                break;
        }

        // The formatting rules match updateNextTbt. The difference is that no planned distance is
        // added here.
        if (FMPApplication.getAppSettingInfo().m_nDistUnit == 0) {
            if (nDist >= 1000) {
                float temp = (float) nDist / 1000.0f;

                if (temp >= 100) {
                    m_FirstTbtDistParent.setText(String.format("%d", (int) temp));
                } else if (temp >= 10) {
                    m_FirstTbtDistParent.setText(String.format("%.1f", temp));
                } else {
                    m_FirstTbtDistParent.setText(String.format("%.1f", temp));
                }

                if (m_FirstTbtDistUnitParent != null) {
                    m_FirstTbtDistUnitParent.setText(getResources().getString(R.string.fmp_txt_setting_distunit_1));
                }

            } else {
                nDist = nDist <= 0 ? 0 : nDist;

                if (nDist >= 10) {
                    // 10미터 단위로 출력
                    int nUnitDist = nDist / 10;
                    int nResultDist = nDist - (nUnitDist * 10);
                    m_FirstTbtDistParent.setText(String.format("%d", (nDist - nResultDist)));
                } else {
                    m_FirstTbtDistParent.setText(String.format("%d", nDist));
                }

                if (m_FirstTbtDistUnitParent != null) {
                    m_FirstTbtDistUnitParent.setText(getResources().getString(R.string.fmp_txt_setting_distunit_1_meter));
                }
            }
        } else {
            if (nDist >= 300) {
                float temp = (float) nDist / 1000.0f;

                if (temp >= 100) {
                    m_FirstTbtDistParent.setText(String.format("%d", (int) (temp * 0.6214f)));
                } else if (temp >= 10) {
                    m_FirstTbtDistParent.setText(String.format("%.1f", (temp * 0.6214f)));
                } else {
                    m_FirstTbtDistParent.setText(String.format("%.2f", (temp * 0.6214f)));
                }

                if (m_FirstTbtDistUnitParent != null) {
                    m_FirstTbtDistUnitParent.setText(getResources().getString(R.string.fmp_txt_setting_distunit_2));
                }

            } else {
                nDist = nDist <= 0 ? 0 : nDist;

                if (nDist >= 10) {
                    // 10미터 단위로 출력
                    int nUnitDist = nDist / 10;
                    int nResultDist = nDist - (nUnitDist * 10);
                    m_FirstTbtDistParent.setText(String.format("%d", (int) ((nDist - nResultDist) * 3.28084f)));
                } else {
                    m_FirstTbtDistParent.setText(String.format("%d", (int) (nDist * 3.28084f)));
                }

                if (m_FirstTbtDistUnitParent != null) {
                    m_FirstTbtDistUnitParent.setText(getResources().getString(R.string.fmp_txt_setting_distunit_2_feet));
                }
            }
        }
    }

    // 경로안내정보 텍스트출력
    @Override
    public void updateStringLink(SERVICE_LINK sLink, int nServiceLinkLen, String strDirName, String strTurnName) {
        // On an early return, m_nRemainDist and m_bFacility keep their previous values.
        if (sLink == null) {
            return;
        }
        if (sLink.voiceNode == null || sLink.wpGP == null || sLink.voiceNode == null)
        {
            return;
        }

        m_nRemainDist = nServiceLinkLen;

        // 해당 링크 서비스 정보가 부대시설인지 여부
        if (isFacility(sLink.slinkInfo.nType)) {
            m_bFacility = true;
        } else {
            m_bFacility = false;
        }
        updateCurTbtCrossName(strDirName, strTurnName);
    }

    @Override
    public void updateRoadTurnString(String strDirName, String strTurnName, int nServiceLinkLen) {
        m_nRemainDist = nServiceLinkLen;
        updateCurTbtCrossName(strDirName, strTurnName);
    }

    /**
     * 교차로, 도로명 문자열 전달
     *
     * @param strDirName
     * @param strTurnName
     */
    @Override
    public void updateCurTbtCrossName(String strDirName, String strTurnName) {
        int nParsingMode = FMPApplication.getAppSettingInfo().m_nDefaultLanguage;

        if (!TextUtils.isEmpty(strDirName)) {
            // 콤마는 공백으로 치환
            if (strDirName.contains(",,")) {
                strDirName = strDirName.replace(",,", " ");
            } else if (strDirName.contains(",")) {
                strDirName = strDirName.replace(",", " ");
            }
        }

        if (!TextUtils.isEmpty(strTurnName) && strTurnName.contains("_")) {
            strTurnName = strTurnName.replace("_", " ");//언더라인 공백처리
        }

        m_strDirName = strDirName;
        m_strTurnName = strTurnName;

        // For a facility link the text is always refreshed. The order of preference is direction
        // name, then turn name, then goal name.
        if (m_bFacility) {
            if (TextUtils.isEmpty(m_strDirName)) {
                if(TextUtils.isEmpty(m_strTurnName)) {
                    setDirectionText(AMapPositionManager.getGoalName());
                } else {
                    setDirectionText(m_strTurnName);
                }
            } else {
                setDirectionText(m_strDirName);
            }
        } else {
            // For other links, text is set only when the view is empty. From 1200 m remaining and
            // above, the goal name is shown instead of the crossing name.
            if (m_DirectionTxt.getText().length() < 1) {
                if (m_nRemainDist < 1200) {
                    if (TextUtils.isEmpty(m_strDirName)) {
                        if(TextUtils.isEmpty(m_strTurnName)) {
                            setDirectionText(AMapPositionManager.getGoalName());
                        } else {
                            setDirectionText(m_strTurnName);
                        }
                    } else {
                        setDirectionText(m_strDirName);
                    }
                } else {
                    setDirectionText(AMapPositionManager.getGoalName());
                }
            }
        }

        // Each call queues another run after 5 s, and earlier posts are not removed here.
        // CloseNavi clears them all.
        m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 5000);
    }

    /**
     * 방향 텍스트 세팅
     *
     * @param mTextContent - 방향 텍스트
     */
    private void setDirectionText(String mTextContent) {
        // Runs only when the text differs. A null or empty value never clears the current text,
        // but focus is still requested.
        if (!m_DirectionTxt.getText().toString().equals(mTextContent)) {

            if (!TextUtils.isEmpty(mTextContent)) {
                m_DirectionTxt.setText(mTextContent);
            }

            m_DirectionTxt.requestFocus();
        }
    }

    /**
     * 핸들러 콜백 해제
     */
    private void CloseNavi() {
        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        // A null token removes every callback and message posted through this handler, not just
        // the named runnable.
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);

        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Builds the list from the first route context only. It returns null when any link in the
     * chain is missing or the route has no service links.
     */
    private ArrayList<rgFMPServiceItemDetailList> GetRpResults() {

        if (m_gApp == null) {
            return null;
        }

        if (m_gApp.rgData() == null) {
            return null;
        }

        if (m_gApp.rgData().m_pContext == null) {
            return null;
        }

        if (m_gApp.rgData().m_pContext[0] == null) {
            return null;
        }


        RouteData pRouteInfo = m_gApp.rgData().m_pContext[0];
        ArrayList<rgFMPServiceItemDetailList> RpList = new ArrayList<>();
        rgFMPServiceItemDetailList newItem = new rgFMPServiceItemDetailList();

        if (pRouteInfo.nServiceLinkCount < 1) {
            return null;
        }

        // Running sum of link times. With link times 60 and 90, the items get 60 and 150.
        int PrevDistTime = 0;
        for (int i = 0; i < pRouteInfo.nServiceLinkCount; ++i) {
            rgFMPServiceItemDetailList temp = new rgFMPServiceItemDetailList();
            SERVICE_LINK_INFO slinkInfo = pRouteInfo.pServiceLink[i].slinkInfo;

            // 표출문자열에서 HTML 태그 제거
            String rpsztmp2 = m_gApp.RemoveHTMLTag(slinkInfo.szStringText);

            if (rpsztmp2 != null && rpsztmp2.contains("[|]")) {
                rpsztmp2 = rpsztmp2.split("[|]")[0] + " [|]";
            }

            temp.setTxtInfoName(rpsztmp2);
            temp.setTbtCode(slinkInfo.nType);
            temp.setSubInfo(String.format("Dist: %s | Time: %s", getTotalRemainDistStr(slinkInfo.nLength), getTotalTimeStr(slinkInfo.nTime)));
            PrevDistTime += slinkInfo.nTime;
            temp.setTimeDistInfo(getTotalTimeStr(slinkInfo.nTime), getTotalRemainDistStr(slinkInfo.nLength), PrevDistTime);

            double y = pRouteInfo.pServiceLink[i].wpGP.y;
            String x = Double.toString(pRouteInfo.pServiceLink[i].wpGP.x);
            String Y = Double.toString(y);
            temp.setCoordX(x);
            temp.setCoordY(Y);
            RpList.add(temp);
        }
        return RpList;
    }

    /**
     * 실시간 경로 리스트 불러오기
     *
     * @param startIdx Start Index
     * @return Route List
     */
    private ArrayList<rgFMPServiceItemDetailList> GetRpResults(int startIdx) {
        // Builds the list for the selected route from startIdx onward. It returns null when there
        // are no contexts, no selected route, startIdx is -1, or the route has no links.
        if (m_gApp.rgData().m_nContextCount == 0) {
            return null;
        }

        if (m_gApp.rgData().getAt(m_gApp.getM_nSelRouteIdx()) != null) {
            RouteData pRouteInfo;
            if (startIdx != -1) {
                // When the first link has type 49, a request starting at 0 begins at 1, so that
                // link is not listed.
                if (startIdx == 0 && m_gApp.rgData().getAt(m_gApp.getM_nSelRouteIdx()).pServiceLink[0].slinkInfo.nType == 49) {
                    startIdx = 1;
                }

                pRouteInfo = m_gApp.rgData().getAt(m_gApp.getM_nSelRouteIdx());

                m_NextTbtListTemp.clear();

                rgFMPServiceItemDetailList newItem = new rgFMPServiceItemDetailList();

                if (pRouteInfo.nServiceLinkCount < 1) {
                    return null;
                }

                // 마지막 50번 링크가 50m 미만이면 앞 링크에 합침
                if (pRouteInfo.nServiceLinkCount > 2) {
                    int idx = pRouteInfo.nServiceLinkCount - 2;
                    int endIdx = pRouteInfo.nServiceLinkCount - 1;

                    if (pRouteInfo.pServiceLink[endIdx].slinkInfo.nType == 50) {
                        if (pRouteInfo.pServiceLink[endIdx].slinkInfo.nLength < 50) {
                            m_gApp.m_nGoalRemainLinkLength = pRouteInfo.pServiceLink[endIdx].slinkInfo.nLength;//도착전 링크 길이 저장
                            int distNxt = pRouteInfo.pServiceLink[idx].slinkInfo.nLength;

                            pRouteInfo.pServiceLink[idx] = pRouteInfo.pServiceLink[endIdx];
                            pRouteInfo.pServiceLink[idx].slinkInfo.nLength += distNxt;

                            pRouteInfo.nServiceLinkCount--;
                        }
                    }
                }

                for (int i = startIdx; i < pRouteInfo.nServiceLinkCount; ++i) {
                    rgFMPServiceItemDetailList temp = new rgFMPServiceItemDetailList();

                    SERVICE_LINK_INFO slinkInfo = pRouteInfo.pServiceLink[i].slinkInfo;

                    // 표출문자열에서 HTML 태그 제거 후 '|' 앞부분만 사용
                    String rpsztmp2 = m_gApp.RemoveHTMLTag(slinkInfo.szStringText);
                    // Keeps only the text before the first '|'. "A|B" becomes "A".
                    if (rpsztmp2 != null && rpsztmp2.contains("|")) {
                        rpsztmp2 = rpsztmp2.substring(0, rpsztmp2.indexOf("|"));
                    }

                    temp.setTxtInfoName(rpsztmp2);
                    temp.setTbtCode(slinkInfo.nType);

                    if (slinkInfo.nType == 48) {
                        // Index 0 is excluded, and the index must be below nSACount before pSAInfo
                        // is read.
                        if (pRouteInfo.nSACount > slinkInfo.nSAIdx && slinkInfo.nSAIdx > 0) {
                            int saInfo = pRouteInfo.pSAInfo[slinkInfo.nSAIdx].nServiceInfo;
                            if (saInfo > 0) {
                                ArrayList<Integer> data = check_SAInfos(saInfo);
                                ArrayList<Integer> intentData = new ArrayList<>();
                                for (Integer item : data) {
                                    intentData.add(item.intValue());
                                }
                                temp.setM_intSaInfo(intentData);
                            }
                        }
                    }

                    temp.setSubInfo(String.format("Dist: %s | Time: %s", getTotalRemainDistStr(slinkInfo.nLength), getTotalTimeStr(slinkInfo.nTime)));
                    // Unlike GetRpResults(), the third value is this link's own time, not a
                    // running sum.
                    temp.setTimeDistInfo(getTotalTimeStr(slinkInfo.nTime), getTotalRemainDistStr(slinkInfo.nLength), slinkInfo.nTime);

                    double y = pRouteInfo.pServiceLink[i].wpGP.y;
                    String x = Double.toString(pRouteInfo.pServiceLink[i].wpGP.x);
                    String Y = Double.toString(y);
                    temp.setCoordX(x);
                    temp.setCoordY(Y);
                    temp.setM_nAngle(slinkInfo.nAngleIndex);

                    m_NextTbtListTemp.add(temp);
                }
                return m_NextTbtListTemp;
            }
        }

        return null;
    }

    /**
     * Formats a remaining distance given in metres. With m_nDistUnit 0 it shows kilometres from
     * 1000 m up, whole numbers at 10 km or more and one decimal below, so 5432 becomes "5.4".
     * Under 1000 m it shows metres rounded down to a multiple of 10, so 47 becomes "40". Negative
     * input shows as 0.
     */
    private String getTotalRemainDistStr(int nTotalDist)
    {
        String strRemainDist = "";
        if(FMPApplication.getAppSettingInfo().m_nDistUnit == 0)
        {
            if(nTotalDist >= 1000)
            {
                float fTotalDist = (float)nTotalDist/1000.0f;
                if(fTotalDist >= 100.0f)
                {
                    int nDistKM = (int)fTotalDist;
                    strRemainDist = String.format("%d %s", nDistKM, getResources().getString(R.string.fmp_txt_setting_distunit_1));
                }
                else if(fTotalDist >= 10.0f)
                {
                    int nDistKM = (int)fTotalDist;
                    strRemainDist = String.format("%d %s", nDistKM, getResources().getString(R.string.fmp_txt_setting_distunit_1));
                }
                else
                    strRemainDist = String.format("%.1f %s", fTotalDist, getResources().getString(R.string.fmp_txt_setting_distunit_1));
            }
            else
            {
                if(nTotalDist <= 0)
                    nTotalDist = 0;

                if(nTotalDist >= 10)
                {
                    nTotalDist = nTotalDist - (nTotalDist%10);
                    strRemainDist = String.format("%d %s", nTotalDist, getResources().getString(R.string.fmp_txt_setting_distunit_1_meter));
                }
                else
                {
                    strRemainDist = String.format("%d %s", nTotalDist, getResources().getString(R.string.fmp_txt_setting_distunit_1_meter));
                }
            }
        }
        else
        {
            // Any other unit setting switches to miles from 300 m up. The 100 and 10 thresholds
            // are still tested in kilometres, so 1500 m gives 0.9321 mi, shown as "0.93".
            if(nTotalDist >= 300)
            {
                float fTotalDist = (float)nTotalDist/1000.0f;
                // 0.6214 converts kilometres to miles. 100 km and above shows whole miles, so 150
                // km gives "93".
                float fTotalMile = fTotalDist*0.6214f;
                if(fTotalDist >= 100.0f)
                {
                    strRemainDist = String.format("%d %s", (int)fTotalMile, getResources().getString(R.string.fmp_txt_setting_distunit_2));
                }
                else if(fTotalDist >= 10.0f)
                    strRemainDist = String.format("%.1f %s", fTotalMile, getResources().getString(R.string.fmp_txt_setting_distunit_2));
                else
                    strRemainDist = String.format("%.2f %s", fTotalMile, getResources().getString(R.string.fmp_txt_setting_distunit_2));
            }
            else
            {
                if(nTotalDist <= 0)
                    nTotalDist = 0;

                if(nTotalDist >= 10)
                {
                    nTotalDist = nTotalDist - (nTotalDist%10);
                    // 3.28084 converts metres to feet after rounding down to 10 m, so 257 m
                    // becomes 250 m and then "820 ft".
                    nTotalDist = (int) ((float) nTotalDist * 3.28084f);

                    strRemainDist = String.format("%d ft", nTotalDist, getResources().getString(R.string.fmp_txt_setting_distunit_2_feet));
                }
                else
                {
                    nTotalDist = (int)((float)nTotalDist * 3.28084f);

                    strRemainDist = String.format("%d ft", nTotalDist, getResources().getString(R.string.fmp_txt_setting_distunit_2_feet));
                }
            }
        }

        return strRemainDist;
    }

    /**
     * Seconds up to 59, whole minutes from 60 on, truncated, so 119 shows as 1 minute.
     */
    private String getTotalTimeStr(int nTotalTime)
    {
        String txtETASNSUpdate = String.format("%d" + getResources().getString(R.string.string_sec), nTotalTime);
        if(nTotalTime > 59)
        {
            txtETASNSUpdate = String.format("%d" + getResources().getString(R.string.string_min), nTotalTime/60);
        }

        return txtETASNSUpdate;
    }

    @Override
    public void updateServiceLinkIdx(final int nLinkIdx, boolean bRouteSearch)
    {
        // A new route search clears the stored index so that the same link index still triggers an
        // update.
        if(bRouteSearch)
        {
            m_nCurIdx = -1;
        }

        if(m_nCurIdx != nLinkIdx) {
            m_nCurIdx = nLinkIdx;

            // The message carries no data and no what value set here. Only the handler receiving
            // it decides what happens on each link change.
            Thread countThread = new Thread() {
                @Override
                public void run() {
                    Message msg = handler.obtainMessage();
                    handler.sendMessage(msg);
                }
            };

            countThread.start();
        }
    }

    public void updateMapScaleInfo(int nViewLevel)
    {
        if(m_gApp != null)
        {
            // The displayed level is the engine level rounded up, minus one. 18 is the top and 0
            // the bottom, and at either end the matching zoom icon switches to its disabled image.
            m_nUIViewLevel = (int)Math.ceil(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
            final Runnable updateUI = new Runnable() {
                public void run() {
                    m_txtUILevel.setText(String.format("%d", m_nUIViewLevel-1));
                    if(m_nUIViewLevel-1 == 18)
                    {
                        if(m_bNightMode)
                            m_ZoomIn.setImageResource(R.mipmap.d_n_zoom_up_dis);
                        else
                            m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_dis);
                    }
                    else
                    {
                        if(m_bNightMode)
                            m_ZoomIn.setImageResource(R.mipmap.d_n_zoom_up_nor);
                        else
                            m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_nor);
                    }

                    if(m_nUIViewLevel-1 == 0)
                    {
                        if(m_bNightMode)
                            m_ZoomOut.setImageResource(R.mipmap.d_n_zoom_down_dis);
                        else
                            m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_dis);
                    }
                    else
                    {
                        if(m_bNightMode)
                            m_ZoomOut.setImageResource(R.mipmap.d_n_zoom_down_nor);
                        else
                            m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_nor);
                    }
                }
            };

            // The update is posted to the UI thread because views may only change there. Nothing
            // is shown when the fragment is detached.
            if(getActivity() != null)
                getActivity().runOnUiThread(updateUI);
        }
    }

    @Override
    public void updateNightMode(boolean bNightMode)
    {
            // Stored first, because the air mode branch below reads this field to pick day or
            // night images.
            m_bNightMode = bNightMode;
            if (bNightMode) {

                m_ZoomIn.setImageResource(R.mipmap.d_n_zoom_up_nor);
                m_ZoomOut.setImageResource(R.mipmap.d_n_zoom_down_nor);
                m_txtUILevel.setTextColor(getResources().getColor(R.color.white));

                m_txtUILevel.setBackgroundResource(R.mipmap.d_n_zoom_level_bg);

                m_layoutNextGoal.setBackgroundResource(R.drawable.layout_aroundvia_round_night);
                m_imgNextGoal.setImageResource(R.mipmap.d_n_nextgoal_nor);
                m_txtNextGoal.setTextColor(getActivity().getResources().getColor(R.color.white));
                // An oil info setting of 4 swaps the current position button for the EV icon.
                if (FMPApplication.getAppSettingInfo().m_nOilInfo == 4)
                    m_CurPos.setImageResource(R.mipmap.d_n_ev_nor);
                else
                    m_CurPos.setImageResource(R.mipmap.d_n_here_nor);
                updateSpeedColor(); // TBT속도 업데이트

                if (FMPApplication.m_bIsW3wUseSite) {
                    imageView_w3w_center.setImageResource(getCenterGridImage());
                }
            } else {

                m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_nor);
                m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_nor);
                m_txtUILevel.setTextColor(getResources().getColor(R.color.fmp_drive_level_txt_color));

                m_txtUILevel.setBackgroundResource(R.mipmap.d_zoom_level_bg);

                m_layoutNextGoal.setBackgroundResource(R.drawable.layout_aroundvia_round);
                m_imgNextGoal.setImageResource(R.mipmap.d_nextgoal_nor);
                m_txtNextGoal.setTextColor(getActivity().getResources().getColor(R.color.black));
                if (FMPApplication.getAppSettingInfo().m_nOilInfo == 4)
                    m_CurPos.setImageResource(R.mipmap.d_ev_nor);
                else
                    m_CurPos.setImageResource(R.mipmap.d_here_nor);
                updateSpeedColor(); // TBT속도 업데이트

                if (FMPApplication.m_bIsW3wUseSite) {
                    imageView_w3w_center.setImageResource(getCenterGridImage());
                }
            }

            m_txtNextGoal.setText(getActivity().getResources().getString(R.string.fmp_txt_go_next_goal));

            FMPApplication.getRoutePathInfo();
            // Service type 1 and the interaction types 48 and 49 take their button image from
            // helpers. Every other type follows the air map setting, except type 20, which leaves
            // the button image as it was.
            if (PathPointInfo.m_nServiceType == 1) {
                getMapModeImage();
                if (m_bNightMode) {
                    m_AirModeBtn.setImageResource(R.drawable.selector_mapmode_night);
                } else {
                    m_AirModeBtn.setImageResource(R.drawable.selector_mapmode_day);
                }
            } else if (PathPointInfo.m_nServiceType == 48 ||
                    PathPointInfo.m_nServiceType == 49) { // 인터랙션
                setAirModeBtnImage();
            } else {
                switch (FMPApplication.getAppSettingInfo().m_nAirLocalBuild) {
                    case 0: // 에어맵 OFF
                        if (PathPointInfo.m_nServiceType != 20) {
                            if (m_bNightMode) {
                                m_AirModeBtn.setImageResource(R.mipmap.d_n_map_air_off);
                            } else {
                                m_AirModeBtn.setImageResource(R.mipmap.d_map_air_off);
                            }
                        }
                        break;
                    case 1: // 에어맵 도로만 켜짐
                        if (PathPointInfo.m_nServiceType != 20) {
                            if (m_bNightMode) {
                                m_AirModeBtn.setImageResource(R.mipmap.d_n_map_air_road_on);
                            } else {
                                m_AirModeBtn.setImageResource(R.mipmap.d_map_air_road_on);
                            }
                        }
                        break;
                    case 2: // 에어맵 도로, 건물 디폴트 상태
                        if (PathPointInfo.m_nServiceType != 20) {
                            if (m_bNightMode) {
                                m_AirModeBtn.setImageResource(R.mipmap.d_n_map_nor);
                            } else {
                                m_AirModeBtn.setImageResource(R.mipmap.d_map_nor);
                            }
                        }
                        break;
                    case 3: // 에어맵 도로, 건물 켜짐
                        if (PathPointInfo.m_nServiceType != 20) {
                            if (m_bNightMode)
                                m_AirModeBtn.setImageResource(R.mipmap.d_n_map_air_on);
                            else
                                m_AirModeBtn.setImageResource(R.mipmap.d_map_air_on);
                        }
                        break;
                }
            }
        updateCompass(nBeforeAngle);
    }

    @Override
    public void updateRoadCate( final int nRoadCate) {
        // Road category changes are ignored while the user is acting on the list view.
        if (m_gApp.m_bUserActionListView)
            return;

        // Only a change of category acts. The -1 starting value makes the first call always act,
        // and the stored value is updated only after the layout work.
        if (m_nCurRoadCate != nRoadCate) {
            switch (nRoadCate) {
                case 0:
                    {
                        if(FMPApplication.m_bIsW3wUseSite)
                            ; else {
                            FMPApplication.getRoutePathInfo();
                            if(PathPointInfo.m_nServiceType != 47) {
                                FMPApplication.getRoutePathInfo();
                                if (PathPointInfo.m_nServiceType != 33) {
                                    // Category 0 opens the TBT list unless this is a w3w site or
                                    // the service type is 47 or 33.
                                    m_gApp.m_bAutoExtendList = true;
                                    if (m_layoutTBTList.getVisibility() == View.GONE || m_layoutTBTList.getVisibility() == View.INVISIBLE) {
                                        m_layoutTBTList.clearAnimation();
                                        m_layoutTBTList.setVisibility(View.VISIBLE);
                                        showTbtListLayout(false);
                                    }
                                }
                            }
                        }
                    }
                    break;
                default:
                {
                    // 서비스 타입 47이 아니면 항상, 그 외에는 33이 아닐 때 레이아웃 갱신
                    boolean bUpdateLayout = false;
                    if(!FMPApplication.m_bIsW3wUseSite)
                    {
                        FMPApplication.getRoutePathInfo();
                        bUpdateLayout = PathPointInfo.m_nServiceType != 47;
                    }
                    if (!bUpdateLayout) {
                        FMPApplication.getRoutePathInfo();
                        bUpdateLayout = PathPointInfo.m_nServiceType != 33;
                    }
                    if (bUpdateLayout) {
                        if (m_layoutTBTNonList.getVisibility() == View.GONE || m_layoutTBTNonList.getVisibility() == View.INVISIBLE) {
                            m_layoutTBTNonList.setVisibility(View.VISIBLE);
                        }

                        if (m_layoutTBTList.getVisibility() == View.VISIBLE)
                            hideTbtListLayout(false);
                    }
                }
                    break;
            }
            updateMapCenterNScale(); // 센터, 스케일 바 세팅
            m_nCurRoadCate = nRoadCate;
        }
    }


    public  void updateSimulButton()
    {
        // 120, 240 and 480 are the 1x, 2x and 4x simulation speeds. The two buttons always show
        // the two speeds not in use. Any other value leaves the icons unchanged.
        int nSimulSpeed = NativeNavi.nativeGetSimulSpeed();
        switch(nSimulSpeed)
        {
            case 120:
                m_imgDouble.setImageResource(R.mipmap.d_simulate_icon_2x);
                m_imgQuadruple.setImageResource(R.mipmap.d_simulate_icon_4x);
                break;
            case 240:
                m_imgDouble.setImageResource(R.mipmap.d_simulate_icon_1x);
                m_imgQuadruple.setImageResource(R.mipmap.d_simulate_icon_4x);
                break;
            case 480:
                m_imgDouble.setImageResource(R.mipmap.d_simulate_icon_1x);
                m_imgQuadruple.setImageResource(R.mipmap.d_simulate_icon_2x);
                break;
        }
    }

    @Override
    public void updateInitRGService() {
        updateMapCenterNScale();
    }

    public void updateGoCurPos()
    {
        if( NativeNavi.nativeIsRoute() )
        {
            if( m_bMapMoveMode )
            {
                m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
                m_layoutLeftSideSimul.setVisibility(View.GONE);
                m_layoutLeftSideCate.setVisibility(View.GONE);
                // The horizontal screen anchor is 0.5 with the non-list TBT layout and 0.37 with
                // the list shown. If neither is visible, the previous value stays.
                if( m_layoutTBTNonList.getVisibility() == View.VISIBLE )
                    ANaviApplication.m_fScreenX = 0.5f;
                else if(m_layoutTBTList.getVisibility() == View.VISIBLE )
                    ANaviApplication.m_fScreenX = 0.37f;

                ((FMPMainActivity) getActivity()).mapMoveCurrnetPostion();
            }
        }
    }

    /**
     * Same as updateGoCurPos, but the map always moves to the current position, even with no route
     * or outside map move mode.
     */
    public void updateGoCurPosForOneMap()
    {
        if( NativeNavi.nativeIsRoute() )
        {
            if( m_bMapMoveMode )
            {
                m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
                m_layoutLeftSideSimul.setVisibility(View.GONE);
                m_layoutLeftSideCate.setVisibility(View.GONE);
                if( m_layoutTBTNonList.getVisibility() == View.VISIBLE )
                    ANaviApplication.m_fScreenX = 0.5f;
                else if(m_layoutTBTList.getVisibility() == View.VISIBLE )
                    ANaviApplication.m_fScreenX = 0.37f;

            }
        }
        ((FMPMainActivity) getActivity()).mapMoveCurrnetPostion();
    }

    public void onAirModeOnOff()
    {
        // A route comm setting of 2 only dims the aero mode control. Nothing is switched or saved.
        if( FMPApplication.getAppSettingInfo().m_nRouteComm == 2 )
        {
            m_txtAeroMode.setAlpha(0.3f);
            m_txtAeroMode.setTextColor(getResources().getColor(R.color.white));
            m_layoutAeroMode.setBackgroundResource(R.mipmap.d_popup_map_icon1_off);
        }
        else
        {

            FMPApplication.getRoutePathInfo();
            if (PathPointInfo.m_nServiceType == 1) {
                getMapModeImage();
                if (m_bNightMode) {
                    m_AirModeBtn.setImageResource(R.drawable.selector_mapmode_night);
                } else {
                    m_AirModeBtn.setImageResource(R.drawable.selector_mapmode_day);
                }
            } else if (PathPointInfo.m_nServiceType == 48 ||
                    PathPointInfo.m_nServiceType == 49) { // 인터랙션
                setAirModeBtnImage();
            } else {
                switch (FMPApplication.getAppSettingInfo().m_nAirLocalBuild) {
                    // Each case shows the image for the air map setting, has the activity update
                    // and save the aero and DEM mode, and then shows the matching toast.
                    case 0: // 에어맵 OFF
                        if (m_bNightMode) {
                            m_AirModeBtn.setImageResource(R.mipmap.d_n_map_air_off);
                        } else {
                            m_AirModeBtn.setImageResource(R.mipmap.d_map_air_off);
                        }
                        ((FMPMainActivity) getActivity()).updateNSaveAeroNDEMMode();
                        FatosToast.ShowFatosTrans(getResources().getString(R.string.fmp_map_airmode_on));
                        break;
                    case 1: // 에어맵 도로만 켜짐
                        if (m_bNightMode) {
                            m_AirModeBtn.setImageResource(R.mipmap.d_n_map_air_road_on);
                        } else {
                            m_AirModeBtn.setImageResource(R.mipmap.d_map_air_road_on);
                        }
                        ((FMPMainActivity) getActivity()).updateNSaveAeroNDEMMode();
                        FatosToast.ShowFatosTrans(getResources().getString(R.string.fmp_map_airmode_on_build_off));
                        break;
                    case 2: // 에어맵 도로, 건물 디폴트 상태
                        if (m_bNightMode) {
                            m_AirModeBtn.setImageResource(R.mipmap.d_n_map_nor);
                        } else {
                            m_AirModeBtn.setImageResource(R.mipmap.d_map_nor);
                        }
                        ((FMPMainActivity) getActivity()).updateNSaveAeroNDEMMode();
                        FatosToast.ShowFatosTrans(getResources().getString(R.string.fmp_map_airmode_off));

                        break;
                    case 3: // 에어맵 도로, 건물 켜짐
                        if (m_bNightMode) {
                            m_AirModeBtn.setImageResource(R.mipmap.d_n_map_air_on);
                        } else {
                            m_AirModeBtn.setImageResource(R.mipmap.d_map_air_on);
                        }
                        ((FMPMainActivity) getActivity()).updateNSaveAeroNDEMMode();
                        FatosToast.ShowFatosTrans(getResources().getString(R.string.fmp_map_airmode_on_road_off));
                        break;
                }
            }
            m_gApp.saveSettingInfoForAuto(getActivity(), FMPApplication.getAppSettingInfo());
            NativeNavi.nativeMapRefresh();
            ((FMPMainActivity) getActivity()).setMainMapMode();

            ((FMPMainActivity) getActivity()).onAutoScaleDelay(true);

            // Clears every pending callback and message on this handler, then restarts the 5
            // second zoom view timer. Repeated taps therefore leave only one pending run.
            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
            m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000L);
            // Marks now as the last reroute tick.
            FMBaseActivity.m_uTickReRoute = System.currentTimeMillis();

            m_gApp.saveSettingInfoForAuto(getActivity(), FMPApplication.getAppSettingInfo());

            updateMapModeInfo();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (FatosBuildConfig.buildLaneView) {
            if (null != laneView)
                laneView.setOrientation();
        }

        if (null != hipassView)
            hipassView.setOrientation();

    }
    @Override
    public void updatePickerInfo(String strInfo, int worldX, int worldY) {
        // Fills m_dMapWGS84 in place, which therefore needs at least two elements. [0] and [1] are
        // passed on as the picked point's coordinates.
        NativeNavi.nativeConvWorldtoWGS84( worldX, worldY, m_dMapWGS84);

        // Service type 18 opens the logistics popup. Every other type opens the EV charger popup.
        if(PathPointInfo.m_nServiceType == 18)
            ((FMPMainActivity) getActivity()).showLogisAllInfoPopup(strInfo, m_dMapWGS84[0], m_dMapWGS84[1]);
        else
            ((FMPMainActivity) getActivity()).showEVChargerInfoPopup(strInfo, m_dMapWGS84[0], m_dMapWGS84[1]);
    }

    @Override
    public void updateAroundVia(boolean bShonwAroundvia) {
        if (bShonwAroundvia) {
            // The bounce plays only when coming from GONE. INVISIBLE becomes visible without it.
            if (m_layoutNextGoal.getVisibility() == View.GONE) {
                Animation showlayout = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);
                m_layoutNextGoal.startAnimation(showlayout);
            }

            if (m_layoutNextGoal.getVisibility() != View.VISIBLE) {
                m_layoutNextGoal.setVisibility(View.VISIBLE);
            }
        } else {
            if (m_layoutNextGoal.getVisibility() == View.VISIBLE) {
                m_layoutNextGoal.clearAnimation();
                m_layoutNextGoal.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void updateTollFee(int nAmount, int nFee) {
        // The fee line shows only when the amount is positive and the fee is between 1 and 999.
        if (nAmount > 0 && nFee < 1000 && nFee > 0) {
            m_layoutTollFee.setVisibility(View.VISIBLE);
            String strAmount = Comma_won(nAmount + "");
            m_txtTollFee.setText(String.format("%s %s%s", getResources().getString(R.string.string_fee), strAmount, getResources().getString(R.string.string_fee_unit_ko)));
        } else
            m_layoutTollFee.setVisibility(View.GONE);
    }

    /**
     * Groups digits with commas, so "12345" gives "12,345". The input must parse as an int.
     */
    private static String Comma_won(String strMoney) {
        String strMoney1 = strMoney;
        int nAmount = Integer.parseInt(strMoney1);

        DecimalFormat formatter = new DecimalFormat("#,###");
        return formatter.format(nAmount);
    }

    @Override
    public void updateLaneUI(LANEINFO laneInfo)
    {
        if (null != laneView) {
            // Lanes show only with at least one lane, a nonzero distance, outside map move mode
            // and while the hipass view is not visible. hipassView must therefore be non-null
            // whenever laneView is.
            if (null != laneInfo && laneInfo.nLane >= 1 && 0 != laneInfo.nDist && !m_bMapMoveMode
                && View.VISIBLE != hipassView.getVisibility()) {
                laneView.setFatosLaneInfo(laneInfo);
                laneView.setFar(laneInfo.nDist);
                // Only INVISIBLE is switched back. A GONE lane view stays GONE.
                if (View.INVISIBLE == laneView.getVisibility())
                    laneView.setVisibility(View.VISIBLE);
            } else
                laneView.setVisibility(View.INVISIBLE);
        }

    }


    @Override
    public void updateHipassUI(HIPASSINFO info) {
        // Any missing input, no hi-pass lanes, a remaining distance of zero or map move mode hides
        // the panel. The truck badge comes back only if the panel was showing and had hidden it.
        if(hipassView == null || info == null || info.nHiLaneCnt < 1 || info.nRemainDist == 0 || m_bMapMoveMode) {
            if(this.m_layoutHipass.getVisibility() == View.VISIBLE && this.truck_heightInfo.getVisibility() == View.INVISIBLE)
                showTruckInfo(true);

            hipassView.setVisibility(View.INVISIBLE);
            this.m_layoutHipass.setVisibility(View.INVISIBLE);

            return;
        }
        else if(info.nHiLaneCnt > 0 && (info.nRemainDist < 1000 && info.nRemainDist > 0)){
            hipassView.setFatosHispassLaneInfo(info);
            // Visibility is switched only on the first show, so later updates within range refresh
            // the lane data without touching the truck badge again.
            if(hipassView.getVisibility() == View.INVISIBLE) {
                hipassView.setVisibility(View.VISIBLE);
                this.m_layoutHipass.setVisibility(View.VISIBLE);
                this.truck_heightInfo.setVisibility(View.INVISIBLE);
                showTruckInfo(false);
            }
        }
        else {
            hipassView.setVisibility(View.INVISIBLE);
            this.m_layoutHipass.setVisibility(View.INVISIBLE);

            showTruckInfo(true);
        }

    }
    private void truckInfo_setLaneTBTListMode(boolean bApply) {

        // This service type list must match the one in showTruckInfo. Other types leave the badge
        // margin untouched.
        if(PathPointInfo.m_nServiceType == 23 || PathPointInfo.m_nServiceType == 20 || PathPointInfo.m_nServiceType == 47 || PathPointInfo.m_nServiceType == 29 || PathPointInfo.m_nServiceType == 49 || PathPointInfo.m_nServiceType == 63  || PathPointInfo.m_nServiceType == 50) {
            AMapSCFrameLayout.LayoutParams params = (AMapSCFrameLayout.LayoutParams) truck_heightInfo.getLayoutParams();

            if(bApply) {
                // The stored padding is a double, so the cast truncates it, e.g. 12.7 becomes a 12
                // px margin.
                params.rightMargin = (int) truckInfo_paddingRight;
            }
            else {
                params.rightMargin = 0;
            }

            truck_heightInfo.setLayoutParams(params);
        }

    }

    /**
     * Builds the truck badge from the app settings and does nothing until they exist. Height is
     * shown as "%.1fm" and weight as "%.1ft", e.g. 3.5 and 12 give "3.5m" and "12.0t".
     */
    private void SetTruckInfoText() {
        if(FMPApplication.getAppSettingInfo() == null)
            return;

        // Car info 101 removes both the badge and its padding view. Otherwise the padding view is
        // INVISIBLE, so it still reserves its space.
        if(FMPApplication.getAppSettingInfo().m_nCarInfo == 101) {
            truck_heightInfo.setVisibility(View.GONE);
            truck_padding_view.setVisibility(View.GONE);
        }
        else {
            truck_heightInfo.setVisibility(View.VISIBLE);
            truck_padding_view.setVisibility(View.INVISIBLE);

            // With both height and weight unlimited, the height reads as unlimited. The weight
            // reads as unlimited only if the car weight flag is also set, otherwise the total
            // weight is shown.
            if(FMPApplication.getAppSettingInfo().m_nTruck_Unlimit_height && FMPApplication.getAppSettingInfo().m_nTruck_Unlimit_weight){
                tv_truck_heightInfo.setVisibility(View.VISIBLE);
                tv_truck_weightInfo.setVisibility(View.VISIBLE);

                if(FMPApplication.getAppSettingInfo().m_nTruck_Unlimit_weight && FMPApplication.getAppSettingInfo().m_nTruck_Unlimit_carWeight){
                    tv_truck_weightInfo.setText(R.string.string_truck_unlimited);
                }else {
                    tv_truck_weightInfo.setText(String.format("%.1ft", Double.valueOf(FMPApplication.getAppSettingInfo().m_nTruck_Weight_total)));
                }
                tv_truck_heightInfo.setText(R.string.string_truck_unlimited);

            }else if(FMPApplication.getAppSettingInfo().m_nTruck_Unlimit_height && !FMPApplication.getAppSettingInfo().m_nTruck_Unlimit_weight){
                tv_truck_heightInfo.setVisibility(View.VISIBLE);
                tv_truck_weightInfo.setVisibility(View.VISIBLE);

                tv_truck_heightInfo.setText(R.string.string_truck_unlimited);
                tv_truck_weightInfo.setText(String.format("%.1ft", Double.valueOf(FMPApplication.getAppSettingInfo().m_nTruck_Weight_total)));
            }else if(!FMPApplication.getAppSettingInfo().m_nTruck_Unlimit_height && FMPApplication.getAppSettingInfo().m_nTruck_Unlimit_weight ) {
                tv_truck_heightInfo.setVisibility(View.VISIBLE);
                tv_truck_weightInfo.setVisibility(View.VISIBLE);
                tv_truck_heightInfo.setText(String.format("%.1fm", Double.valueOf(FMPApplication.getAppSettingInfo().m_nTruck_Height)));

                if(FMPApplication.getAppSettingInfo().m_nTruck_Unlimit_weight && FMPApplication.getAppSettingInfo().m_nTruck_Unlimit_carWeight){
                    tv_truck_weightInfo.setText(R.string.string_truck_unlimited);
                }else {
                    tv_truck_weightInfo.setText(String.format("%.1ft", Double.valueOf(FMPApplication.getAppSettingInfo().m_nTruck_Weight_total)));
                }
            }else {
                tv_truck_heightInfo.setVisibility(View.VISIBLE);
                tv_truck_weightInfo.setVisibility(View.VISIBLE);
                tv_truck_heightInfo.setText(String.format("%.1fm", Double.valueOf(FMPApplication.getAppSettingInfo().m_nTruck_Height)));
                tv_truck_weightInfo.setText(String.format("%.1ft", Double.valueOf(FMPApplication.getAppSettingInfo().m_nTruck_Weight_total)));
            }
        }
    }

    /**
     * Only for the truck service types listed in truckInfo_setLaneTBTListMode. INVISIBLE rather
     * than GONE keeps the badge's layout space while the hi-pass panel covers it.
     */
    private void showTruckInfo(boolean bshow) {
        if(PathPointInfo.m_nServiceType != 23 &&
                PathPointInfo.m_nServiceType != 20 &&
                PathPointInfo.m_nServiceType != 47 &&
                PathPointInfo.m_nServiceType != 49 &&
                PathPointInfo.m_nServiceType != 50 &&
                PathPointInfo.m_nServiceType != 63 &&
                PathPointInfo.m_nServiceType != 29)
            return;

        if(bshow && FMPApplication.getAppSettingInfo().m_nCarInfo != 101)
            truck_heightInfo.setVisibility(View.VISIBLE);
        else
            truck_heightInfo.setVisibility(View.INVISIBLE);
    }


    /**
     * Slides the turn list out (up in portrait, right otherwise). GONE is set only when the
     * animation ends, so the list stays drawn while it leaves.
     */
    private void hideTbtListLayout(boolean bportTbt) {
        Animation anim;
        if(bportTbt)
            anim = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_up);
        else
            anim = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_right);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                m_layoutTBTList.clearAnimation();
                m_layoutTBTList.setVisibility(View.GONE);
            }
        });

        // An already hidden list is not animated, so calling this twice is harmless.
        if(m_layoutTBTList.getVisibility() == View.VISIBLE) {
            m_layoutTBTList.startAnimation(anim);
        }


    }



    /**
     * Does nothing while the complex layout is showing, so the two never overlap.
     */
    private void showTbtListLayout(boolean bportTbt) {
        if(linearLayout_complex != null && linearLayout_complex.getVisibility() == View.VISIBLE)
            return;

        // The list must be visible before the animation starts, or the slide-in is not drawn.
        if(m_layoutTBTList.getVisibility() != View.VISIBLE) {
            m_layoutTBTList.setVisibility(View.VISIBLE);
        }

        Animation anim;
        if (bportTbt)
            anim = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_down);
        else
            anim = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_left);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                m_layoutTBTList.clearAnimation();
                // The non-list layout is removed only after the slide-in ends, so the area is
                // never blank during the transition.
                if(m_layoutTBTNonList.getVisibility() == View.VISIBLE) {
                    m_layoutTBTNonList.setVisibility(View.GONE);
                }
            }
        });
        m_layoutTBTList.startAnimation(anim);
    }




    /**
     * Every TMSDG button is enabled only when the build has TMSDG authorization. The driver icon
     * is set only while no transport ID is stored. The air mode button is always made visible.
     */
    private void SetTmsdgUse() {

        if(FatosBuildConfig.buildTMSDGAuth) {
            m_SearchBtn.setImageResource(R.drawable.d_emergency_nor);

            if(ANaviApplication.m_strTrnspID.isEmpty()){
                m_AirModeBtn.setImageResource(R.drawable.d_driver_nor);
            }
        }else{
            m_SearchBtn.setImageResource(R.drawable.d_emergency_dis);
            m_AirModeBtn.setImageResource(R.drawable.d_driver_dis);
            imageButton_tmsdgAccidentInfo.setImageResource(R.drawable.d_information_dis);
        }

        m_SearchBtn.setEnabled(FatosBuildConfig.buildTMSDGAuth);
        m_AirModeBtn.setEnabled(FatosBuildConfig.buildTMSDGAuth);
        imageButton_tmsdgAccidentInfo.setEnabled(FatosBuildConfig.buildTMSDGAuth);

        m_AirModeBtn.setVisibility(View.VISIBLE);

    }



    @Override
    public void updateKSLinkID(long linkID, double nXpos, double nYpos) {
        FatosNotiManager.sendNOTI_MSG_LINK_ID_INFO(getContext(), linkID, nXpos, nYpos);
    }

    @Override
    public void updateTunnelKSLinkID(long linkID, double nXpos, double nYpos, boolean flg) {
        // Tunnel link events are sent only for service type 20. The flag picks event code 33 or
        // 34.
        if(PathPointInfo.m_nServiceType == 20){
            if(flg){
                FatosNotiManager.sendNOTI_MSG_tunnel_WithCode(getContext(), linkID, "kr.or.kotsa.tmsdg.navi.REQ_EVENT", 33, ANaviApplication.m_strTrnspID);
            }else{
                FatosNotiManager.sendNOTI_MSG_tunnel_WithCode(getContext(), linkID, "kr.or.kotsa.tmsdg.navi.REQ_EVENT", 34, ANaviApplication.m_strTrnspID);
            }
        }
    }

    /**
     * Speaks the message when isAlarm parses as true ("true" in any case; null or other text is
     * false), whatever the type. Types 0 to 2 drive the on-screen alert and types 4 and 5 parse
     * incident lists.
     */
    public void TMSDG_reqNotiAlarm(int type, final String message, String isAlarm){

        if(Boolean.valueOf(isAlarm))
            TTSNaviCallBack.GetInstance(getContext().getApplicationContext()).Play(message);

        switch (type) {
            case 0:
            case 1:
            case 2:

                if(textView_Tmsdg_Msg == null)
                    return;

                textView_Tmsdg_Msg.setText(message);
                // Only one alarm thread runs at a time. While it runs, a new message only replaces
                // the text and reuses the current blink cycle.
                if(m_HandlerCheck) {
                    m_HandlerCheck = false;

                    final Handler hNotiAlarm = new Handler(Looper.getMainLooper());
                    new Thread(new Runnable() {

                        int nCount = 0;
                        @Override
                        public void run() {

                            try {
                                // Each second a UI update is posted 500 ms later, and nCount is
                                // raised on the main thread. Types 1 and 2 count only the steps
                                // that show the view, so they blink about five times and run
                                // roughly twice as long as type 0.
                                while (nCount < 5) {

                                    Thread.sleep(1000);
                                    if(type == 2) {
                                        hNotiAlarm.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                tmsdg_alert_danger.setVisibility(View.VISIBLE);
                                                textView_Tmsdg_Msg.setText(message);
                                                mpTMSDGSiren.start();

                                                if (ll_tmsdg_warning_danger.getVisibility() == View.VISIBLE) {
                                                    ll_tmsdg_warning_danger.setVisibility(View.GONE);
                                                } else {
                                                    nCount++;
                                                    ll_tmsdg_warning_danger.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }, 500);

                                    }else if(type == 1){
                                        hNotiAlarm.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mpTMSDGCaution.start();

                                                textView_Tmsdg_warning_Msg.setVisibility(View.VISIBLE);
                                                textView_Tmsdg_warning_Msg.setText(message);
                                                if (tmsdg_alert_warning.getVisibility() == View.VISIBLE) {
                                                    tmsdg_alert_warning.setVisibility(View.GONE);
                                                } else {
                                                    nCount++;
                                                    tmsdg_alert_warning.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }, 500);

                                    }else{
                                        hNotiAlarm.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mpTMSDGInfo.start();

                                                textView_Tmsdg_warning_Msg.setVisibility(View.VISIBLE);
                                                textView_Tmsdg_warning_Msg.setText(message);
                                                nCount++;
                                            }
                                        }, 500);
                                    }
                                }
                            }catch (Exception e) {
                                // the alarm loop ends early; the views are reset below
                            }finally {
                                // Whether the loop ends normally or by an exception, the gate is
                                // reopened and every alert view is hidden on the main thread.
                                hNotiAlarm.removeMessages(0);
                                nCount = 0;
                                m_HandlerCheck = true;
                                Handler handler = new Handler( Looper.getMainLooper() );
                                handler.post( new Runnable(){
                                    public void run(){
                                        textView_Tmsdg_warning_Msg.setVisibility(View.GONE);
                                        tmsdg_alert_danger.setVisibility(View.GONE);
                                        ll_tmsdg_warning_danger.setVisibility(View.GONE);
                                        m_andoSpeedWarning.setVisibility(View.GONE);
                                        tmsdg_alert_warning.setVisibility(View.GONE);
                                    }
                                });
                            }

                        }
                    }).start();
                }
                break;

            case 4:
            case 5:

                // Outside fragment 0 the native incident overlay is cleared with an empty string
                // and nothing is parsed.
                if(ANaviApplication.current_fragment != 0) {
                    NativeNavi.nativeUpdateYugo("");
                    return;
                }

                new Thread(){
                    @Override
                    public void run() {
                        super.run();

                        int type_col = 0;

                        JSONArray json_incidence = new JSONArray();
                        String[] arrayList = null;
                        String[] columnList = null;

                        // number of columns per record; the message column is followed by x and y
                        int nRemove_Lenth = 0;
                        // Drops the first and last character, e.g. "[a|b]" becomes "a|b". A
                        // message of one character or less gives an empty string.
                        String strYugoInfo = message.length() > 1 ? message.substring(1, message.length() - 1) : "";

                        // Type 4 records have 9 columns with the text at index 3. Type 5 records
                        // have 6 columns with the text at index 2. The loop steps through the
                        // columns one record width at a time.
                        if(type == 4){
                            nRemove_Lenth = 9;
                            type_col = 3;
                            arrayList = strYugoInfo.split(", Event");
                        }else if(type == 5){
                            nRemove_Lenth = 6;
                            type_col = 2;
                            arrayList = strYugoInfo.split(", Incident");
                        }

                        String closure_msg = "";
                        for(int nRow = 0; nRow < arrayList.length; nRow++) {
                            // The pipe is escaped because split takes a regular expression.
                            columnList = arrayList[nRow].split("\\|");
                            for(int nCol = type_col; nCol < columnList.length; nCol = nCol + nRemove_Lenth) {
                                if(nCol > columnList.length)
                                    break;

                                if(!TextUtils.isEmpty(columnList[nCol]))
                                    closure_msg += "- " + columnList[nCol] + "\n";
                                // The two columns after the text are used as a coordinate only
                                // when both contain a '.' after the first character and neither is
                                // "0.0". For example, "msg|127.1|37.5" adds {type, coordx 127.1,
                                // coordy 37.5}.
                                if(nCol + 2 < columnList.length &&
                                        !TextUtils.isEmpty(columnList[nCol+1]) && !TextUtils.isEmpty(columnList[nCol+2]) &&
                                        columnList[nCol + 1].indexOf(".") > 0 && columnList[nCol+2].indexOf(".") > 0 &&
                                        !TextUtils.equals(columnList[nCol+1], "0.0") && !TextUtils.equals(columnList[nCol+2], "0.0")) {
                                    JSONObject json = new JSONObject();
                                    try {
                                        json.put("type", type);
                                        json.put("coordx", Double.valueOf(columnList[nCol+1]));
                                        json.put("coordy", Double.valueOf(columnList[nCol+2]));
                                        json_incidence.put(json);

                                    } catch (JSONException | NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }

                        String strIncidenceJson = json_incidence.toString();
                        // The text is stored before viewTmsdAccident runs so the view shows this
                        // batch. The native side receives "[]" when no coordinate passed the
                        // checks.
                        m_strTmsdgAccidentMsg = closure_msg;
                        viewTmsdAccident();
                        NativeNavi.nativeUpdateYugo(strIncidenceJson);
                    }
                }.start();

                break;
        }

    }


    /**
     * Marks the first pending waypoint of the current plan as arrived.
     */

    @Override
    public void updateTMSDGWayPointState() {
        // For every plan whose number equals ANaviApplication.m_strTrnspID, only the first via
        // entry with type 0 is changed to 2. The break leaves the inner loop only, so later plans
        // with the same number are also scanned. getTrnsprtPlanNo() must not return null, because
        // equals is called on it.
        for (int i = 0; i < m_gApp.getM_TransPlanList().size(); i++) {
            if (m_gApp.getM_TransPlanList().get(i).getTrnsprtPlanNo().equals(ANaviApplication.m_strTrnspID)) {
                for (int j = 0; j < m_gApp.getM_TransPlanList().get(i).getTpsVialocPlans().size(); j++) {
                    if (m_gApp.getM_TransPlanList().get(i).getTpsVialocPlans().get(j).getnViaType() == 0) {
                        m_gApp.getM_TransPlanList().get(i).getTpsVialocPlans().get(j).setnViaType(2);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void updateTMSDGProtectionAreaEvent(int evtCode, boolean bEnter, String strAreaName) {
        // Protection-area events are forwarded only for service types 20 and 29. For any other
        // service type, this method does nothing.
        if (PathPointInfo.m_nServiceType == 20 || PathPointInfo.m_nServiceType == 29) {
            // Event codes are passed to the notification as given. Codes 1 and 3 both send 53 on
            // exit. Only codes 0 and 1 also raise the local alarm. Unknown event codes are
            // ignored.
            switch (evtCode) {
                case 1:
                {
                    String text = getString(R.string.string_protectarea_restrict);
                    if (bEnter) {
                        FatosNotiManager.sendNOTI_MSG_Add_WithCodeEx(getContext(), "kr.or.kotsa.tmsdg.navi.REQ_EVENT", 54, ANaviApplication.m_strTrnspID, strAreaName);
                    } else {
                        FatosNotiManager.sendNOTI_MSG_Add_WithCodeEx(getContext(), "kr.or.kotsa.tmsdg.navi.REQ_EVENT", 53, ANaviApplication.m_strTrnspID, strAreaName);
                    }

                    TMSDG_reqNotiAlarm(2, text, text);
                }
                break;
                case 2:
                {
                    if (bEnter) {
                        FatosNotiManager.sendNOTI_MSG_Add_WithCodeEx(getContext(), "kr.or.kotsa.tmsdg.navi.REQ_EVENT", 50, ANaviApplication.m_strTrnspID, strAreaName);
                    } else {
                        FatosNotiManager.sendNOTI_MSG_Add_WithCodeEx(getContext(), "kr.or.kotsa.tmsdg.navi.REQ_EVENT", 51, ANaviApplication.m_strTrnspID, strAreaName);
                    }
                }
                break;
                case 3:
                {
                    if (bEnter) {
                        FatosNotiManager.sendNOTI_MSG_Add_WithCodeEx(getContext(), "kr.or.kotsa.tmsdg.navi.REQ_EVENT", 52, ANaviApplication.m_strTrnspID, strAreaName);
                    } else {
                        FatosNotiManager.sendNOTI_MSG_Add_WithCodeEx(getContext(), "kr.or.kotsa.tmsdg.navi.REQ_EVENT", 53, ANaviApplication.m_strTrnspID, strAreaName);
                    }
                }
                break;
                case 0:
                {
                    String text = getString(R.string.string_protectarea_water);

                    // Code 0 ignores bEnter and strAreaName, so entry and exit send the same
                    // notification.
                    FatosNotiManager.sendNOTI_MSG_Add_WithCode(getContext(), "kr.or.kotsa.tmsdg.navi.REQ_EVENT", 32, ANaviApplication.m_strTrnspID);
                    TMSDG_reqNotiAlarm(2, text, text);
                }
                break;
                case 4:
                {
                    if (bEnter) {
                        FatosNotiManager.sendNOTI_MSG_Add_WithCodeEx(getContext(), "kr.or.kotsa.tmsdg.navi.REQ_EVENT", 56, ANaviApplication.m_strTrnspID, strAreaName);
                    } else {
                        FatosNotiManager.sendNOTI_MSG_Add_WithCodeEx(getContext(), "kr.or.kotsa.tmsdg.navi.REQ_EVENT", 57, ANaviApplication.m_strTrnspID, strAreaName);
                    }
                }
                break;
            }
        }
    }

    private void setTrptState(String str) {
        for (int i = 0; i < m_gApp.getM_TransPlanList().size(); i++) {
            if (m_gApp.getM_TransPlanList().get(i).getTrnsprtPlanNo().equals(str)) {
                m_gApp.getM_TransPlanList().get(i).getOpratCd();
                break;
            }
        }

        // The button image is reset whether or not a plan matched str.
        m_AirModeBtn.setImageResource(R.drawable.d_driver_nor);
    }

    public void goCurpos() {
        // Four states are handled, based on whether a route exists and whether map-move mode is
        // on. Each branch leaves at most one of the three left-side panels visible.
        if (NativeNavi.nativeIsRoute() && !m_bMapMoveMode) {
            if (NativeNavi.nativeIsSimulationMode()) {
                // In simulation, this toggles between the default panel and the simulation panel.
                // The speed and play/pause icons are refreshed only when the simulation panel
                // opens.
                if (m_layoutLeftSideSimul.getVisibility() == View.VISIBLE) {
                    m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
                    m_layoutLeftSideSimul.setVisibility(View.GONE);
                    m_layoutLeftSideCate.setVisibility(View.GONE);
                } else {
                    m_layoutLeftSideDefault.setVisibility(View.GONE);
                    m_layoutLeftSideSimul.setVisibility(View.VISIBLE);
                    m_layoutLeftSideCate.setVisibility(View.GONE);

                    int speed = NativeNavi.nativeGetSimulSpeed();
                    // The speeds 120, 240 and 480 are in a 1:2:4 ratio and select the 1x, 2x and
                    // 4x icons. Any other speed leaves the icons as they were.
                    switch (speed) {
                        case 120: {
                            m_imgOne.setImageResource(R.mipmap.d_simulate_icon_1x_fix);
                            m_imgDouble.setImageResource(R.mipmap.d_simulate_icon_2x);
                            m_imgQuadruple.setImageResource(R.mipmap.d_simulate_icon_4x);
                        }
                        break;
                        case 240: {
                            m_imgOne.setImageResource(R.mipmap.d_simulate_icon_1x);
                            m_imgDouble.setImageResource(R.mipmap.d_simulate_icon_2x_fix);
                            m_imgQuadruple.setImageResource(R.mipmap.d_simulate_icon_4x);
                        }
                        break;
                        case 480: {
                            m_imgOne.setImageResource(R.mipmap.d_simulate_icon_1x);
                            m_imgDouble.setImageResource(R.mipmap.d_simulate_icon_2x);
                            m_imgQuadruple.setImageResource(R.mipmap.d_simulate_icon_4x_fix);
                        }
                        break;
                    }

                    if (NativeNavi.nativeIsPause()) {
                        m_imgLeftSideSimulStartPause.setImageResource(R.mipmap.d_simulate_icon_play);
                    } else {
                        m_imgLeftSideSimulStartPause.setImageResource(R.mipmap.d_simulate_icon_pause);
                    }
                }
            } else {
                if (m_layoutLeftSideCate.getVisibility() == View.VISIBLE) {
                    m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
                    m_layoutLeftSideSimul.setVisibility(View.GONE);
                    m_layoutLeftSideCate.setVisibility(View.GONE);
                }
            }
        } else if (NativeNavi.nativeIsRoute() && m_bMapMoveMode) {
            m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
            m_layoutLeftSideSimul.setVisibility(View.GONE);
            m_layoutLeftSideCate.setVisibility(View.GONE);

            // m_fScreenX must be set before mapMoveCurrnetPostion so the move uses it. It is 0.5
            // without the turn list and 0.37 with it. If neither layout is visible, the previous
            // value is kept.
            if (this.m_layoutTBTNonList.getVisibility() == View.VISIBLE) {
                ANaviApplication.m_fScreenX = 0.5f;
            } else if (this.m_layoutTBTList.getVisibility() == View.VISIBLE) {
                ANaviApplication.m_fScreenX = 0.37f;
            }

            ((FMPMainActivity) getActivity()).mapMoveCurrnetPostion();
        } else if (m_bMapMoveMode) {
            m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
            m_layoutLeftSideSimul.setVisibility(View.GONE);
            m_layoutLeftSideCate.setVisibility(View.GONE);
            // Without a route there is no turn panel, so the current position is always centred
            // horizontally.
            ANaviApplication.m_fScreenX = 0.5f;
            ((FMPMainActivity) getActivity()).mapMoveCurrnetPostion();
        } else {
            if (m_layoutLeftSideCate.getVisibility() == View.VISIBLE) {
                m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
                m_layoutLeftSideSimul.setVisibility(View.GONE);
                m_layoutLeftSideCate.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void updateRouteParam() {
        if (NativeNavi.nativeIsRoute()) {
            ((FMPMainActivity) getActivity()).updateRouteParam();
        }
    }

    private void setDirBtnAlpha() {
        // Posting to the main looper lets this be called from any thread, since views may only be
        // changed on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                m_MapModeBtn.getBackground().setAlpha(255);
            }
        });
    }

    //Complex
    @Override
    public void updateComplexImgData(byte[] img) {

        // Sites that use W3W never show the complex image.
        if (FMPApplication.m_bIsW3wUseSite) {
            return;
        }

        if (img == null) {
            if (linearLayout_complex != null && linearLayout_complex.getVisibility() == View.VISIBLE) {
                // Service type 47 shows and hides the panel instantly; every other type uses the
                // slide animations.
                if (PathPointInfo.m_nServiceType == 47) {
                    linearLayout_complex.setVisibility(View.GONE);
                } else {
                    linearLayout_complex.startAnimation(lefttoright_complex);
                }
            }
            return;
        }

        // decodeByteArray returns null for bytes that are not a decodable image. That case falls
        // to the final branch, which hides the panel like a null array.
        Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);

        if (bitmap != null) {
            if (linearLayout_complex != null) {

                // If the panel is already visible, only the image and size are replaced. This
                // avoids replaying the slide-in animation.
                if (linearLayout_complex.getVisibility() != View.VISIBLE) {
                    BitmapDrawable drawable = new BitmapDrawable(bitmap);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    if (statusBarSize == 0) {
                        DisplayMetrics dm = getResources().getDisplayMetrics();
                        int statusBarHeight = dm.heightPixels;
                        float density = dm.density;
                    }

                    // Both sides are set to maxWidthForComplexView, so the image is drawn square.
                    // This overrides the MATCH_PARENT and WRAP_CONTENT values passed to the
                    // constructor.
                    param.height = maxWidthForComplexView;
                    param.width = maxWidthForComplexView;

                    m_layoutTBTList.getVisibility();

                    complexView.setLayoutParams(param);
                    complexView.setBackground(drawable);

                    if (PathPointInfo.m_nServiceType == 47) {
                        linearLayout_complex.setVisibility(View.VISIBLE);
                    } else
                        linearLayout_complex.startAnimation(righttoleft_complex);
                } else {
                    BitmapDrawable drawable = new BitmapDrawable(bitmap);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    if (statusBarSize == 0) {
                        DisplayMetrics dm = getResources().getDisplayMetrics();
                        int statusBarHeight = dm.heightPixels;
                        float density = dm.density;
                    }

                    param.height = maxWidthForComplexView;
                    param.width = maxWidthForComplexView;

                    m_layoutTBTList.getVisibility();

                    complexView.setLayoutParams(param);
                    complexView.setBackground(drawable);
                }
            }
        } else {
            if (complexView != null && complexView.getVisibility() == View.VISIBLE) {
                if (PathPointInfo.m_nServiceType == 47) {

                    linearLayout_complex.setVisibility(View.GONE);
                } else
                    linearLayout_complex.startAnimation(lefttoright_complex);
            }
        }
    }

    /**
     * Returns the set flags among the low six bits, in ascending order. For example, 0x15 gives
     * [0x01, 0x04, 0x10], and 0x41 gives [0x01] because bits above 0x20 are ignored. An input of 0
     * returns null, but 0x40 returns an empty list, so callers must handle both.
     */
    private ArrayList<Integer> check_SAInfos(int infos) {
        if (infos == 0)
            return null;

        int sainfos[] = {0x01, 0x02, 0x04, 0x08, 0x10, 0x20};
        ArrayList<Integer> listSa = new ArrayList<>();

        try {
            for (int i = 0; i < sainfos.length; i++) {
                if ((sainfos[i] & infos) > 0) {
                    listSa.add(sainfos[i]);
                }
            }
        } catch (Exception e) {

        }

        return listSa;
    }

    /**
     * Returns a resource id. Route-comm 0 or 1 always gives the hybrid-on mark. Otherwise, W3W
     * sites get the drawable hybrid-off mark and other sites get the mipmap local-on mark.
     */
    private int getHybridStatus() {
        int btn_hybrid_off = 0;
        if (FMPApplication.m_bIsW3wUseSite) {
            btn_hybrid_off = R.drawable.mark_hybrid_off;
            if (FMPApplication.getAppSettingInfo().m_nRouteComm == 0 || FMPApplication.getAppSettingInfo().m_nRouteComm == 1) {
                btn_hybrid_off = R.drawable.mark_hybrid_on;
            }
        } else {
            btn_hybrid_off = R.mipmap.mark_local_on;
            if (FMPApplication.getAppSettingInfo().m_nRouteComm == 0 || FMPApplication.getAppSettingInfo().m_nRouteComm == 1) {
                btn_hybrid_off = R.mipmap.mark_hybrid_on;
            }
        }
        return btn_hybrid_off;
    }

    private void getW3WStatus() {
        // Route-comm 2 also turns off the saved W3W setting, not just the icon, so W3W cannot stay
        // enabled in that mode.
        if (FMPApplication.getAppSettingInfo().m_nRouteComm == 2) {
            FMPApplication.getAppSettingInfo().m_bIsW3wUse = false;
            imageButton_w3w.setImageResource(R.drawable.mark_w3w_off);
        } else if (FMPApplication.getAppSettingInfo().m_bIsW3wUse) //w3w
        {
            imageButton_w3w.setImageResource(R.drawable.mark_w3w_on);
        } else {
            imageButton_w3w.setImageResource(R.drawable.mark_w3w_off);
        }
    }

    /**
     * true shows the centre overlays for the current mode and false hides them. The distance/time
     * and W3W-route rows are updated only after NativeNavi is loaded; until then they keep their
     * previous visibility.
     */
    private void getCenterImage(boolean isResume) {
        if (isResume) {
            if (FMPApplication.m_bIsW3wUseSite) {
                if (FMPApplication.getAppSettingInfo().m_bIsW3wUse) //w3w
                {
                    m_imgMapCenter.setVisibility(View.GONE);
                    imageView_w3w_center.setImageResource(getCenterGridImage());
                    imageView_w3w_center.setVisibility(View.VISIBLE);
                    relativeLayout_w3w_text.setVisibility(View.VISIBLE);

                } else {
                    imageView_w3w_center.setVisibility(View.GONE);
                    relativeLayout_w3w_text.setVisibility(View.GONE);

                    m_imgMapCenter.setVisibility(View.VISIBLE);
                }

                m_DistNTimeLayout.setVisibility(View.GONE);
                linearLayout_w3w_route.setVisibility(View.VISIBLE);

                if (NativeNavi.isLoaded()) {
                    if (NativeNavi.nativeIsRoute()) {
                        linearLayout_w3w_v_click.setVisibility(View.VISIBLE);
                    } else {
                        linearLayout_w3w_v_click.setVisibility(View.GONE);
                    }
                }
            } else {
                // Outside W3W sites, resume shows the centre mark only in map-move mode and never
                // hides it here.
                if (m_bMapMoveMode)
                    m_imgMapCenter.setVisibility(View.VISIBLE);

                if (NativeNavi.isLoaded()) {
                    if (NativeNavi.nativeIsRoute()) {
                        m_DistNTimeLayout.setVisibility(View.VISIBLE);
                    } else {
                        m_DistNTimeLayout.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            if (FMPApplication.m_bIsW3wUseSite) {
                if (FMPApplication.getAppSettingInfo().m_bIsW3wUse) //w3w
                {
                    imageView_w3w_center.setVisibility(View.GONE);
                    relativeLayout_w3w_text.setVisibility(View.GONE);
                } else {
                    // The non-W3W centre mark is made INVISIBLE rather than GONE, so it keeps its
                    // layout space.
                    m_imgMapCenter.setVisibility(View.INVISIBLE);
                }

                linearLayout_w3w_route.setVisibility(View.GONE);
                linearLayout_w3w_v_click.setVisibility(View.GONE);

                if (NativeNavi.isLoaded()) {
                    if (NativeNavi.nativeIsRoute()) {
                        m_DistNTimeLayout.setVisibility(View.VISIBLE);
                    } else {
                        m_DistNTimeLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                m_imgMapCenter.setVisibility(View.INVISIBLE);

                if (NativeNavi.isLoaded()) {
                    if (NativeNavi.nativeIsRoute()) {
                        m_DistNTimeLayout.setVisibility(View.VISIBLE);
                    } else {
                        m_DistNTimeLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * The day and night grids are used only when m_nAirLocalBuild is 2, the value getMapModeImage
     * marks with the normal-mode button. Every other value uses the air grid.
     */
    private int getCenterGridImage() {
        int id = R.drawable.map_w3w_air_grid;
        if (m_bNightMode && FMPApplication.getAppSettingInfo().m_nAirLocalBuild == 2) {
            id = R.drawable.map_w3w_night_grid;
        } else if (!m_bNightMode && FMPApplication.getAppSettingInfo().m_nAirLocalBuild == 2) {
            id = R.drawable.map_w3w_day_grid;
        }
        return id;
    }

    /**
     * Runs the lookup off the main thread, so the network call never blocks the UI.
     */
    private void getW3WWord() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                What3WordsV3 what3words = new What3WordsV3();
                // Index 0 of the map centre is read as longitude and index 1 as latitude. The
                // arguments must stay in that order for coordToW3w.
                String lon = String.valueOf(((FMPMainActivity) getActivity()).m_dMapWGS84Center[0]);
                String lat = String.valueOf(((FMPMainActivity) getActivity()).m_dMapWGS84Center[1]);
                String w3w = what3words.coordToW3w(lon, lat, m_gApp.getAppSettingInfo().m_nDefaultLanguage);

                // coordToW3w signals failure with the literal "W3W_RESULT_FALSE"; any other result
                // is parsed as JSON with a "words" field. The result must not be null, because
                // equals is called on it.
                if (!w3w.equals("W3W_RESULT_FALSE")) {
                    try {
                        JSONObject addr = new JSONObject(w3w);
                        String words = addr.getString("words");
                        // The view and m_strW3wText are updated on the main thread. m_strW3wText
                        // changes only on success, so after a failure it keeps the previous words
                        // while the label shows the placeholder.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                m_gApp.m_strW3wText = words;
                                textView_w3w.setText("/// " + words);
                            }
                        });
                    } catch (Exception e) {
                        // A parse failure only logs, leaving the label and m_strW3wText unchanged.
                        e.printStackTrace();
                    }
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            textView_w3w.setText("/// -----.-----.-----");
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void updateSoundStatus(int soundStatus) {
        FatosNotiManager.send_AUTO_OUT_RES_NAVI_SOUND_STATUS(getContext(), -1, soundStatus);
    }


    private void getMapModeImage() {
        // Values 0 to 3 select exactly one of the four mode buttons. Any other value leaves their
        // backgrounds unchanged.
        switch (FMPApplication.getAppSettingInfo().m_nAirLocalBuild) {
            case 0:
            {
                imageView_MapMode_Normal.setBackgroundResource(R.drawable.mapmode_normal_nor);
                imageView_MapMode_Road.setBackgroundResource(R.drawable.mapmode_road_nor);
                imageView_MapMode_Blg.setBackgroundResource(R.drawable.mapmode_blg_sel);
                imageView_MapMode_Air.setBackgroundResource(R.drawable.mapmode_air_nor);
            }
            break;
            case 1: {
                imageView_MapMode_Normal.setBackgroundResource(R.drawable.mapmode_normal_nor);
                imageView_MapMode_Road.setBackgroundResource(R.drawable.mapmode_road_sel);
                imageView_MapMode_Blg.setBackgroundResource(R.drawable.mapmode_blg_nor);
                imageView_MapMode_Air.setBackgroundResource(R.drawable.mapmode_air_nor);
            }
            break;
            case 2: {
                imageView_MapMode_Normal.setBackgroundResource(R.drawable.mapmode_normal_sel);
                imageView_MapMode_Road.setBackgroundResource(R.drawable.mapmode_road_nor);
                imageView_MapMode_Blg.setBackgroundResource(R.drawable.mapmode_blg_nor);
                imageView_MapMode_Air.setBackgroundResource(R.drawable.mapmode_air_nor);
            }
            break;
            case 3: {
                imageView_MapMode_Normal.setBackgroundResource(R.drawable.mapmode_normal_nor);
                imageView_MapMode_Road.setBackgroundResource(R.drawable.mapmode_road_nor);
                imageView_MapMode_Blg.setBackgroundResource(R.drawable.mapmode_blg_nor);
                imageView_MapMode_Air.setBackgroundResource(R.drawable.mapmode_air_sel);
            }
            break;
        }

        // The drape button follows the DEM flag independently of the selected map mode.
        if (FMPApplication.getAppSettingInfo().m_bDEMMode) {
            imageView_MapMode_Drape.setBackgroundResource(R.drawable.mapmode_drape_sel);
        } else {
            imageView_MapMode_Drape.setBackgroundResource(R.drawable.mapmode_drape_nor);
        }
    }

    private void setSttManager() {
        // Does nothing until m_nContext is set. The manager is built with First_locale, which may
        // still be null, and reports back through this fragment's FatosSTTListener methods.
        if (m_nContext != null) {
            fatosSttManager = new FatosSttManager(m_nContext, First_locale);
            fatosSttManager.setListener(this);
        }
    }

    @Override
    public void closeEvPopup() {

    }

    @Override
    public void inSafeGuard() {

    }

    public boolean isFacility(int nType) {
        if (nType == 33 || nType == 43 || nType == 48 || nType == 53) {
            return true;
        }
        return false;
    }

    /**
     * Returns true when back was consumed. The map-mode panel takes precedence over the voice
     * panel, and each press slides out only one of them.
     */
    public boolean handleBackPressed() {
        if (ll_mapmode_other != null && ll_mapmode_other.getVisibility() == View.VISIBLE) {
            linearLayout_MapMode_Slider.startAnimation(righttoleft);
            return true;
        } else if (ll_voice_search_slider != null && ll_voice_other.getVisibility() == View.VISIBLE) {
            ll_voice_other.setVisibility(View.GONE);
            ll_voice_search_slider.startAnimation(righttoleft_voice);
            return true;
        }
        return false;
    }

    /**
     * Stretches the list down to the parent's bottom edge once the bottom view is hidden.
     * changeVoiceSearchMode(true) reverses this by reattaching the list above the bottom view.
     */
    private void poiSuggestListviewScrolling() {
        cl_search_list_bottom_view.setVisibility(View.GONE);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) m_PoiSuggestListView.getLayoutParams();
        ConstraintLayout cns = (ConstraintLayout) m_PoiSuggestListView.getParent();
        ConstraintSet set = new ConstraintSet();
        set.clone(cns);
        set.connect(m_PoiSuggestListView.getId(), ConstraintSet.BOTTOM, cns.getId(), ConstraintSet.BOTTOM, 0);
        set.applyTo(cns);
    }

    private void changeVoiceSearchMode(boolean bDataMode) {
        if(bDataMode) {
            if(m_arTopDessert.size() > 0) {
                tv_voice_list_top_msg.setVisibility(View.VISIBLE);
                ll_voice_listview_parent.setVisibility(View.VISIBLE);
                ll_voice_searchview_parent.setVisibility(View.GONE);
                cl_search_list_bottom_view.setVisibility(View.VISIBLE);
                // Any pending 5-second search timeout is removed, so it cannot fire once results
                // or the no-data view are on screen.
                m_hVoiceSearchTimer.removeMessages(0);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) m_PoiSuggestListView.getLayoutParams();
                ConstraintLayout cns = (ConstraintLayout) m_PoiSuggestListView.getParent();
                ConstraintSet set = new ConstraintSet();
                set.clone(cns);
                // keep the list above the bottom view
                set.connect(m_PoiSuggestListView.getId(), ConstraintSet.BOTTOM, R.id.cl_search_list_bottom_view, ConstraintSet.TOP, 0);
                set.applyTo(cns);
                m_TopAdapter.setSelectedItem(-1);
                m_TopAdapter.notifyDataSetChanged();
                // Posted so the reset and scroll to the top run after the current message, once
                // the adapter change above has been handled.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        m_TopAdapter.setSelectedItem(-1);
                        m_PoiSuggestListView.setSelection(0);
                    }
                }, 0);
            } else {
                ll_voice_listview_parent.setVisibility(View.VISIBLE);
                ll_voice_searchview_parent.setVisibility(View.GONE);
                cl_search_list_bottom_view.setVisibility(View.VISIBLE);
                m_hVoiceSearchTimer.removeMessages(0);
                cl_voice_search_nodata.setVisibility(View.VISIBLE);
                tv_voice_list_top_msg.setVisibility(View.INVISIBLE);

                m_TopAdapter.setSelectedItem(-1);
                m_TopAdapter.notifyDataSetChanged();
            }
        } else {
            ll_voice_searchview_parent.setVisibility(View.VISIBLE);
            ll_voice_listview_parent.setVisibility(View.GONE);
            m_PoiSuggestListView.setVisibility(View.GONE);
            // Removing before posting keeps only one 5-second timeout queued, however often search
            // mode is re-entered.
            m_hVoiceSearchTimer.removeMessages(0);
            m_hVoiceSearchTimer.postDelayed(m_rVoiceSearchTimer, 5000);
        }
    }

    private int getFatosVolume(int _volume) {
        if(_volume == 0) {
            return 0;
        }

        // Converts a stream index into a 0..100 percentage. For example, max 15 and volume 7 give
        // 7 * 100 / 15 = 46, with integer division. Multiplying first keeps the precision.
        // m_nMaxVolume must be non-zero for any non-zero volume, or the division throws.
        return _volume * 100 / m_nMaxVolume;
    }

    public void setVolum(int _volume) {
        // With the app guide on, the engine gets a percentage while the ring stream (TruckScania
        // only) gets the raw index. With it off, the raw index goes straight to the music stream.
        if(FMPApplication.getAppSettingInfo().m_bFatosGuide) {
            if (FatosBuildConfig.m_strBuildKind.equals("TruckScania")) {
                m_AudioMgr.setStreamVolume (AudioManager.STREAM_RING, _volume, AudioManager.FLAG_PLAY_SOUND);
            }
            NaviInterface.SetVolume(getFatosVolume(_volume));
        } else {
            m_AudioMgr.setStreamVolume(AudioManager.STREAM_MUSIC,_volume,AudioManager.FLAG_PLAY_SOUND);
        }
    }

    @Override
    public void onBufferReceived(byte[] buffer) {

    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onPartialResults(Bundle results) {
    }

    @Override
    public void onError(int error) {
        String message;

        switch (error) {
            case SpeechRecognizer.ERROR_AUDIO:
                message = "ERROR_AUDIO";
                break;

            case SpeechRecognizer.ERROR_CLIENT:
                message = "ERROR_CLIENT";
                break;

            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                message = "ERROR_INSUFFICIENT_PERMISSIONS";
                break;

            case SpeechRecognizer.ERROR_NETWORK:
                message = "ERROR_NETWORK";
                break;

            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                message = "ERROR_NETWORK_TIMEOUT";
                break;

            case SpeechRecognizer.ERROR_NO_MATCH:
                message = "ERROR_NO_MATCH";
                break;

            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                message = "ERROR_RECOGNIZER_BUSY";
                break;

            case SpeechRecognizer.ERROR_SERVER:
                message = "ERROR_SERVER";
                break;

            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                message = "ERROR_SPEECH_TIMEOUT";
                break;

            default:
                message = "알 수 없는 오류";
                break;
        }

        // Errors are only logged, and codes outside the listed constants get a generic message. No
        // UI state is reset here.
        Log.e("AMAP", "onError[voice] : " + message);
    }

    @Override
    public void onResults(Bundle results) {
        // Restores the volume from m_nVolume and drops the previous results and any pending search
        // timeout before the new results are handled.
        setVolum(m_nVolume);
        m_arTopDessert.clear();
        m_hVoiceSearchTimer.removeMessages(0);
        ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // Scores are read by the same index as matches, so the array must be at least as long as
        // the match list.
        float[] confidenceScores = results.getFloatArray(SpeechRecognizer.CONFIDENCE_SCORES);

        for (int i = 0; i < matches.size(); i++) {
            Log.e("AMAP", "STT_RESULT : " + matches.get(i) + "\tconfidence : " + confidenceScores[i]);
        }

        if(matches.size() > 0) {
            // Only the first match is searched. An empty string skips the no-data label update but
            // still starts a search.
            final String searchQuery = matches.get(0);
            if(searchQuery.length() > 0) {
                tv_voice_nodata_query.setText("'" + searchQuery + "'");
            }
            Fragment f = getActivity().getSupportFragmentManager().findFragmentById(R.id.fmp_allsearch_fragment);
            showAndHideDialog(true, searchQuery + getResources().getString(R.string.fmp_txt_search_center_msg));
            // The progress dialog is shown first and the search is posted 10 ms later. The found
            // fragment must be an FMPAllSearchFragment, or the cast in the runnable fails.
            // showSearchList dismisses the dialog again.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((FMPAllSearchFragment) f).setSearchDataFromVoice(searchQuery);
                }
            }, 10);
        }
    }

    @Override
    public void updateDirectionSign(DIRECTION_SIGN_INFO dirSignInfo) {
        int nSignCount = dirSignInfo.nCount;
        int nSignDist = dirSignInfo.nDist;
        // The clamp affects only the displayed distance. The slide decision below uses the raw
        // nDist.
        if(nSignDist < 0) {
            nSignDist = 0;
        }

        textView_DirSignDist.setText(nSignDist + getResources().getString(R.string.fmp_txt_setting_distunit_1_meter));

        // Counts outside 1 to 4 leave the slots' visibility as it was.
        if(nSignCount == 1) {
            linearLayout_DirSign_1.setVisibility(View.VISIBLE);
            linearLayout_DirSign_2.setVisibility(View.GONE);
            linearLayout_DirSign_3.setVisibility(View.GONE);
            linearLayout_DirSign_4.setVisibility(View.GONE);
        } else if(nSignCount == 2) {
            linearLayout_DirSign_1.setVisibility(View.VISIBLE);
            linearLayout_DirSign_2.setVisibility(View.VISIBLE);
            linearLayout_DirSign_3.setVisibility(View.GONE);
            linearLayout_DirSign_4.setVisibility(View.GONE);
        } else if(nSignCount == 3) {
            linearLayout_DirSign_1.setVisibility(View.VISIBLE);
            linearLayout_DirSign_2.setVisibility(View.VISIBLE);
            linearLayout_DirSign_3.setVisibility(View.VISIBLE);
            linearLayout_DirSign_4.setVisibility(View.GONE);
        } else if(nSignCount == 4) {
            linearLayout_DirSign_1.setVisibility(View.VISIBLE);
            linearLayout_DirSign_2.setVisibility(View.VISIBLE);
            linearLayout_DirSign_3.setVisibility(View.VISIBLE);
            linearLayout_DirSign_4.setVisibility(View.VISIBLE);
        }

        // Loops over nCount, but only indexes 0 to 3 have a target view, so extra entries are
        // ignored. arrDirectionSign must hold at least nCount entries.
        for(int i = 0; i < dirSignInfo.nCount; i++) {
            String szLabelInfo = "";
            switch (i) {
                case 0 : {
                    // names are separated by "||", one per line
                    String[] arDirection = dirSignInfo.arrDirectionSign[i].szName.split("\\|\\|");
                    for(int k = 0; k < arDirection.length; k++) {
                        szLabelInfo += arDirection[k] + "\n";
                    }
                    textView_DirSign_1.setText(szLabelInfo);
                    imageView_DirSign_1.setBackgroundResource(getResourceDirImage(dirSignInfo.arrDirectionSign[i].nType));
                }
                break;

                case 1 : {
                    String[] arDirection = dirSignInfo.arrDirectionSign[i].szName.split("\\|\\|");
                    for(int k = 0; k < arDirection.length; k++) {
                        szLabelInfo += arDirection[k] + "\n";
                    }
                    textView_DirSign_2.setText(szLabelInfo);
                    imageView_DirSign_2.setBackgroundResource(getResourceDirImage(dirSignInfo.arrDirectionSign[i].nType));
                }
                break;

                case 2 : {
                    String[] arDirection = dirSignInfo.arrDirectionSign[i].szName.split("\\|\\|");
                    for(int k = 0; k < arDirection.length; k++) {
                        szLabelInfo += arDirection[k] + "\n";
                    }
                    textView_DirSign_3.setText(szLabelInfo);
                    imageView_DirSign_3.setBackgroundResource(getResourceDirImage(dirSignInfo.arrDirectionSign[i].nType));
                }
                break;

                case 3 : {
                    String[] arDirection = dirSignInfo.arrDirectionSign[i].szName.split("\\|\\|");
                    for(int k = 0; k < arDirection.length; k++) {
                        szLabelInfo += arDirection[k] + "\n";
                    }
                    textView_DirSign_4.setText(szLabelInfo);
                    imageView_DirSign_4.setBackgroundResource(getResourceDirImage(dirSignInfo.arrDirectionSign[i].nType));
                }
                break;
            }
        }

        // Distances from 1 to 599 slide the panel down, while zero, negative and 600 or more slide
        // it up. Each animation starts only when the current visibility differs, so repeated
        // updates do not restart it.
        if (dirSignInfo.nDist <= 0) {
            if(linearLayout_DirSign != null && linearLayout_DirSign.getVisibility() == View.VISIBLE) {
                linearLayout_DirSign.startAnimation(upslider);
            }
        } else if (dirSignInfo.nDist < 600) {
            if(linearLayout_DirSign != null && linearLayout_DirSign.getVisibility() == View.GONE) {
                linearLayout_DirSign.startAnimation(downslider);
            }
        } else if (dirSignInfo.nDist >= 600) {
            if(linearLayout_DirSign != null && linearLayout_DirSign.getVisibility() == View.VISIBLE) {
                linearLayout_DirSign.startAnimation(upslider);
            }
        }
    }

    private int getResourceDirImage(int nType) {
        int nResourceID = 0;
        switch (nType) {
            case 1 : nResourceID = R.drawable.cdg_dir_sign_3;
            break;

            case 2 : nResourceID = R.drawable.cdg_dir_sign_1;
            break;

            case 3 : nResourceID = R.drawable.cdg_dir_sign_5;
            break;

            case 15 : nResourceID = R.drawable.cdg_dir_sign_6;
            break;

            // Unmapped types return 0. setBackgroundResource(0) then removes the icon background
            // rather than failing.
            default:
                break;
        }

        return nResourceID;
    }

    private void setAirModeBtnImage(){
        // Only service types 48 and 49 change the button. For other types its image is left as it
        // was. Suffix _02 is the night variant and _01 the day variant.
        if(PathPointInfo.m_nServiceType==48 || PathPointInfo.m_nServiceType==49) {
            if(FMPApplication.getAppSettingInfo().m_bBaseLayer_Modeling_OnOff) {
                if(m_bNightMode) {
                    m_AirModeBtn.setImageResource(R.drawable.airmode_3d_on_02);
                } else {
                    m_AirModeBtn.setImageResource(R.drawable.airmode_3d_on_01);
                }
            } else {
                if(m_bNightMode) {
                    m_AirModeBtn.setImageResource(R.drawable.airmode_3d_off_02);
                } else {
                    m_AirModeBtn.setImageResource(R.drawable.airmode_3d_off_01);
                }
            }
        }
    }

    private void viewTmsdAccident() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms later and reads m_strTmsdgAccidentMsg at that moment, not when
                // posted. An empty container means the popup is not inflated yet, so it is built
                // and the countdown starts. Otherwise the existing popup gets the new text and a
                // restarted countdown. Nothing happens unless current_fragment is 0.
                if ((ANaviApplication.current_fragment == 0) && (linearLayout_tmsdgAccidentAlarm != null)) {
                    if (linearLayout_tmsdgAccidentAlarm.getChildCount() == 0) {
                        linearLayout_tmsdgAccidentAlarm.addView(m_layoutInflater.inflate(R.layout.activity_tmsdg_warning_popup, null));
                        initTmsdgAccidentView(m_strTmsdgAccidentMsg);
                    } else {
                        updateTmsdgAccidentView(m_strTmsdgAccidentMsg);
                    }
                }
            }
        }, 500);
    }

    private void initTmsdgAccidentView(String strMsg){
        linearLayout_Close = (LinearLayout)linearLayout_tmsdgAccidentAlarm.findViewById(R.id.linearLayout_Close);
        fmp_layout_rgstart_counter = (AMapSCFrameLayout) linearLayout_tmsdgAccidentAlarm.findViewById(R.id.fmp_layout_rgstart_counter);
        fmp_img_rgstart_counter = (ImageView) linearLayout_tmsdgAccidentAlarm.findViewById(R.id.fmp_img_rgstart_counter);
        fmp_txt_rgstart_counter = (TextView) linearLayout_tmsdgAccidentAlarm.findViewById(R.id.fmp_txt_rgstart_counter);
        textView_Content = (TextView) linearLayout_tmsdgAccidentAlarm.findViewById(R.id.textView_Content);
        textView_NoData  = (TextView) linearLayout_tmsdgAccidentAlarm.findViewById(R.id.textView_NoData);
        // The no-data label is swapped for the content only when a non-empty message arrives. An
        // empty message leaves the no-data label showing.
        if(textView_NoData.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(strMsg)){
            textView_NoData.setVisibility(View.GONE);
            textView_Content.setVisibility(View.VISIBLE);
        }
        textView_Content.setText(strMsg);
        linearLayout_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(view.getId() == R.id.linearLayout_Close){
                    if( m_autoRGStartTimer != null ) {
                        m_AniFrame.stop();
                        m_autoRGStartTimer.cancel();
                    }
                    fmp_txt_rgstart_counter.setText("5");
                    if (m_autoRGStartTimer != null){
                        m_AniFrame.stop();
                        m_autoRGStartTimer.cancel();
                        m_autoRGStartTimer = null;
                    }
                    linearLayout_tmsdgAccidentAlarm.removeAllViews();
                }
            }
        });
        fmp_img_rgstart_counter.setBackgroundResource(R.drawable.summary_counter);
        // summary_counter must be an animation-list drawable, or this cast fails. m_AniFrame has
        // to be set before the timer can finish, because onFinish and the close button both call
        // stop() on it.
        m_AniFrame = (AnimationDrawable) fmp_img_rgstart_counter.getBackground();
        // The counter runs 6000 ms with 1000 ms ticks. onTick shows whole seconds left by integer
        // division, so the first tick near 5999 ms shows "5" and the display counts down to "1"
        // before onFinish.
        m_autoRGStartTimer = new AutoRGStartTimer(6000, 1000);
        m_autoRGStartTimer.start();
        m_AniFrame.start();
    }
    private void updateTmsdgAccidentView(String strMsg){
        if (m_autoRGStartTimer != null){
            m_autoRGStartTimer.cancel();
            // cancel, then a manual onTick(5000) showing "5" at once, then start(), which begins
            // the full 6-second count again. A repeated alarm therefore extends the popup instead
            // of letting the old count run out. If no timer exists, only the text changes.
            m_autoRGStartTimer.onTick(5000);
            m_autoRGStartTimer.start();
        }
        textView_Content.setText(strMsg);
    }

    /**
     * Needs an attached fragment, since the dialog is built from getContext().
     */
    public void showAndHideDialog(boolean bShow, String strMsg) {
        Context context = getContext();
        if (bShow) {
            // Each call with bShow creates a new dialog and replaces the reference. Hiding only
            // dismisses the latest one, and does nothing if none is showing.
            m_CustomProgressDialog = new CustomProgressDialog(getContext(), R.style.Theme_TransparentBackground, context.getString(R.string.app_name), strMsg, false, false);
            m_CustomProgressDialog.show();
        } else {
            if(m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }
        }
    }

    public void showSearchFailed() {
        Context context = getContext();
        SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(context, 3);
        pDialog.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                .setConfirmText(getResources().getString(R.string.string_comfirm))
                .showCancelButton(false)
                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetNoAniAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .show();

        // After the alert, the voice panel slides out if its parent is still visible.
        if(ll_voice_search_slider != null && ll_voice_search_parent.getVisibility() == View.VISIBLE) {
            ll_voice_search_slider.startAnimation(righttoleft_voice);
        }
    }

    public void showSearchList(ArrayList<DtoPoiInfo> arPoiList) {
        Log.e("AMAP", "showSearchList  : " + arPoiList.size());
        showAndHideDialog(false, "");

        cl_voice_search_nodata.setVisibility(View.GONE);
        m_arTopDessert.clear();

        // Copied element by element, so later changes to arPoiList do not reach m_arTopDessert.
        // Its size then decides between the list and the no-data view.
        for(int i=0; i<arPoiList.size(); i++) {
            m_arTopDessert.add(arPoiList.get(i));
        }

        m_PoiSuggestListView.setVisibility(View.VISIBLE);
        m_PoiSuggestListView.invalidateViews();

        changeVoiceSearchMode(true);
    }

    @Override
    public void updateMapTouch(float x, float y) {
    }

    @Override
    public void updateMapUpdateStatus(boolean bUpdateStatus) {
    }

    @Override
    public void onUpdateMapScaleInfo(int nTouchState) {
    }

    private void updateMapMode(float fLevel) {

    }

    @Override
    public void enableTBT(boolean bEnable, boolean bViewNextTbtLayout) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {

    }
}
