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

public class FatosMapAndoFragment extends AMapRGFragment implements FMBaseActivity.OnMainActivityListener, FatosSttManager.FatosSTTListener {
    private static final String TAG = "AMAP";
    public static final String FRAGMENT_TAG = "androidx.multidex.FatosMapAndoFragment";
    /**
     * volatile, so a thread reading instance sees a fully published reference.
     */
    private static volatile FatosMapAndoFragment instance;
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
    
    private FMPApplication m_gApp;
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
    private ArrayList<DtoPoiInfo> poiSearchList;
    private int m_nCurRoadCate = -1;

    private boolean m_bPortrait = true;

    private FatosMapAnimation mMapAni = null;
    private ImageButton fmp_btn_voice_search = null;
    private int width, height;
    private Animation lefttoright, righttoleft, righttoleft_complex, lefttoright_complex, lefttoright_voice, righttoleft_voice;
    private Animation upslider, downslider;
    
    private int maxWidthForComplexView;
    private int maxPaddingHeight;
    private View complexView;
    private LinearLayout linearLayout_complex;
    private ViewTreeObserver.OnGlobalLayoutListener VOGL;

    /**
     * Also bound to the main looper, so zoom and volume callbacks may touch views directly.
     */
    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
    private Handler m_VolumeReturnHandler = new Handler(Looper.getMainLooper());
    /**
     * Final with no initializer, so every constructor must assign it. The same holds for
     * mUpdateDirNTurnName, handler, both broadcast action strings and the zoom bounds.
     */
    private final Runnable mZoomInOutView;

    private Handler m_UpdateCrossNameHandler = new Handler(Looper.getMainLooper());
    private final Runnable mUpdateDirNTurnName;
    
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
    private LinearLayout m_layoutDir, m_layoutTBT, m_layoutMapMode, m_layoutTBTListView, m_layoutHipass, m_DistNTimeLayout, m_layoutLeftSideDefault, m_layoutLeftSideCate, m_layoutTollFee, m_layoutLeftSideCateAll, m_layoutLeftSideCateElectAll, m_layoutLeftSideCateGarage, m_layoutLeftSideCateOil, m_layoutLeftSideCateElect5, m_layoutLeftSideCateElect10, m_layoutLeftSideCateElect20, m_layoutLeftSideCateElect3, m_layoutLeftSideCateElect500, m_layoutLeftSideSimul, m_layoutNextGoal, m_layoutLeftSideSimulStartPause, m_layoutLeftSideSimulOne, m_layoutLeftSideSimulDouble, m_layoutLeftSideSimulQuadruple, m_layoutGpsStatus, m_layoutEvInfo, m_layoutBottomDefault, m_layoutBottomVolume, linearLayout_tmsdgAccidentAlarm, m_andolayout, m_andolayout_second, ll_volvo_parent;
    private LinearLayout voice_search_layout ;
    private RelativeLayout relativeLayout_w3w_text;
    private RelativeLayout m_layoutTBTList, m_layoutTBTNonList, m_layoutAeroMode, m_layoutBirdViewMode, m_layoutNorthupMode, m_layoutGeneralMode;
    RelativeLayout relativeLayout_InfoWindow;
    private View m_viewLine;

    private ImageButton m_imgCamera, m_imgCamera_second;
    private ImageButton m_imgGuganCamera,m_closeVolumeBtn, m_imgGuganCamera_second;
    ImageButton m_ZoomIn, m_ZoomOut;

    private ImageButton m_TbtExtendBtn, m_TbtExtendListBtn, m_AirModeBtn, m_MapModeBtn, m_SearchBtn, m_CurPos, m_MainMenuBtn, m_SoundControlBtn, m_btnHybridStatus, imgbtn_search_close,imgbtn_voice_search_list, imgbtn_search_close_list;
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
    private MediaPlayer mpTMSDGSiren;
    private MediaPlayer mpTMSDGInfo;
    private MediaPlayer mpTMSDGCaution;
    private String m_strTmsdgAccidentMsg;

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
    private FMPHipassView hipassView;

    private int previousDistanceFromFirstCellToTop;
    
    // battery
    private final String BR_SEND_ACTION_BATTERY_INFO;
    private final String BR_SEND_ACTION_PRE_CONSUMPTION;
    private BroadcastReceiver evReceiver;
    private BroadcastReceiver truckReceiver;
    private BroadcastReceiver tmsdgReceiver;

    private FatosSttManager fatosSttManager;
    private FatosSttManager.FatosSTTListener fatosSTTListener;
    
    private AnimationDrawable m_AniFrame;
    
    private DateFormat outputFormatTemp;
    private DateFormat outputFormat;

    private LinearLayout m_DistLayout, m_TimeLayout;
    private ImageView m_imgNextGoal, m_imgDistToggle, m_imgIconDistance, m_imgGpsStatus, m_imgMapCenter;
    private TextView m_txtNextGoal, m_txtRemainTime,m_txtRemainTime_second, m_txtTollFee, m_txtAvgSpeed, m_txtAvgSpeed_second,m_txtAvgSpeedTitle,m_txtAvgSpeedTitle_second,m_CurSpeed, m_ReminDist, m_ReminDistUnit, m_ReminTime, m_ReminTimeUnit;
    private TextView m_CameraSpeed1,m_CameraSpeed2,m_CameraSpeed1_second,m_CameraSpeed2_second,m_CameraDist,m_CameraDist_second;
    public TextView m_txtUILevel;
    public int m_nUIViewLevel;
    private int m_nToggleCount;
    private boolean m_bViewGoalName;
    private int m_nSecTimeTemp, m_nTotalDistTemp;
    private int m_nToggleDir, m_nToggleDirNTurn, m_nTotalToggleCnt, m_nRemainDist;
    private boolean m_bFacility;
    private LinearLayout linearLayout_Coord, linearLayout_Copyright,  linearLayout_Close;
    private TextView m_AddressTxt,textView_Fatos, textView_OpenstreetMap, m_ElectInfo, textView_NoData;
    private LinearLayout linearLayout_DirSign_1,linearLayout_DirSign_2,linearLayout_DirSign_3;
    private LinearLayout linearLayout_DirSign_4;
    
    private boolean m_HandlerCheck ;
  private double[] m_dMapWGS84;

  private Runnable m_rMapModeTimer;
  private Handler m_hMapModeTimer;

  private Runnable m_rVoiceSearchTimer;
  private Handler m_hVoiceSearchTimer;

    private Handler mHandler;
    private Handler m_ListUpdateHandler;
    private final Handler handler;

    private int m_nSpeedKind;
    private String m_strPreAddress;
    public boolean m_bLoadingComplete;
    private int m_nAvailableDrive;
    private int nBeforeAngle;

    private final int MAX_ZOOM_LEVEL;
    private final int MIN_ZOOM_LEVEL;
    
    private boolean m_bWalkModeTest = false;
}
