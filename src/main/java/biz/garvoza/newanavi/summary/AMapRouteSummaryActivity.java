/*
 * Shows a calculated route before guidance starts. When the map is ready it waits for a progress
 * dialog, parses the route bytes held by the application into native route data, fits and animates
 * the map over the route, and fills a turn list built from the route's service links. A map
 * listener set by the host receives every animation and pin request, so it must be registered
 * before the map is ready. Once the route is parsed and GPS is valid, the start button blinks and
 * a ten-second countdown starts guidance unless a touch cancels it; without a fix, GPS is polled
 * every second. Leaving through start, home or back resets shared application flags and native
 * route state in different ways, and start and home send a package-local RESULT_FINISH broadcast.
 */
package biz.garvoza.newanavi.summary;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import biz.garvoza.R;
import biz.garvoza.exlib.fatoslayout.AMapSCFrameLayout;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.navi.rgdata.RouteData;
import biz.garvoza.navi.rgdata.SERVICE_LINK_INFO;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.newanavi.list.rgServiceItemDetailList;
import biz.garvoza.newanavi.list.rgServiceItemListAdapter;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivity;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.newanavi.tripreport.tripUserData;
import biz.garvoza.slidr.Slidr;
import biz.garvoza.slidr.model.SlidrConfig;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import junit.framework.Assert;

/*
 받은 경로를 확인하기 위한 클래스
 */
public class AMapRouteSummaryActivity extends AMapBaseActivity {
    public final static String TAG = "AMAP";

    private EditText startEditText = null;// 출발지 명
    public ListView routeSummaryList; //받은 경로 리스트 ID
    private EditText editText;

    /**
     * Static, so it holds whichever instance ran onCreate last; the countdown timer and several
     * labels read resources through it.
     */
    private static Context m_Context;
    /**
     * Static like colorAnim, so onCreate and every exit path cancel it before
     * showRouteSummaryMapView or mCheckGpsStatus creates a new one.
     */
    private static AutoRGStartTimer m_autoRGStartTimer; //길안내 자동 시작 타이머

    private Button m_btnBack;
    private Button m_btnHome;
    private Button m_btnStartSimul;
    private Button m_btnStartRG;

    private TextView m_txtTitle;
    private TextView m_txtTotalDist;
    private TextView m_txtRealTotalDist;
    private TextView m_txtTotalTime;
    private TextView m_txtTotalDate;

    private TextView m_txtRouteOption;
    private Button m_btnRouteOption;

    private ImageView m_imgMapCenter;

    private Button m_btnViewMap;
    private Button m_btnViewSummary;
    private View m_vViewMapUnderline_Enable;
    private View m_vSummaryUnderline_Enable;

    private static Typeface m_fontNanumGothic;
    private static Typeface m_fontNaumGothicLight;
    private static Typeface m_fontNaumGothicBold;
    private static Typeface m_fontMap;

    /**
     * Decides whether the tab buttons and underlines exist; onCreate looks them up only in
     * portrait, so updateMenuLanguage checks this flag before touching the tabs.
     */
    private boolean m_bPortrait = false;

    private ANaviApplication m_gApp;

    private AMapSCFrameLayout m_layoutMapView;
    private AMapSCFrameLayout m_layoutTbtList;

    private MapAnimation m_MapAnimation = new MapAnimation();

    private LinearLayout m_layoutZoomInOut;

    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
    private ImageButton m_ZoomIn;
    private ImageButton m_ZoomOut;
    private boolean m_bMapMove = false;
    /**
     * One-element arrays serve as output parameters for nativeMapGetPosWGS84, which writes the map
     * center into them after each map status update.
     */
    private double m_arMapMoveX[] = new double[1];
    private double m_arMapMoveY[] = new double[1];

    private rgServiceItemListAdapter m_NextListAdapter = null;
    private ArrayList<rgServiceItemDetailList> m_NextTbtList = null;

    /**
     * Reused by GetRpResults(int), which clears it on every call, so a list returned earlier
     * changes when that overload runs again.
     */
    private ArrayList<rgServiceItemDetailList> m_NextTbtListTemp = new ArrayList<rgServiceItemDetailList>();
    /**
     * -1 means no guide point has been chosen yet; showMapGuidePoint records the last position it
     * moved to.
     */
    private int m_nLastSelPosition = -1;

    /**
     * Both arrays are output parameters filled by nativeMapRouteLineFitLevelPosOld and read by the
     * opening map animation in showRouteSummaryMapView.
     */
    private float m_fLevel[] = new float[1];//경로 전체가 보이는 지도 레벨
    private double m_dCenterXY[] = new double[2];//경로 전체가 보이는 지도 중심 좌표

    /**
     * Must be set through setOnFatosMapListener before showRouteSummaryMapView or
     * showMapGuidePoint runs, since both call it directly.
     */
    public OnFatosMapListener onFatosMapListener = null;

    public interface OnSubMapActivityListener {
        public abstract void onMapMoveMode(boolean showMapMove);
    }

    /**
     * Receives the map requests built here: camera animations, and pins at a WGS84 longitude and
     * latitude with a type code (5, 6 and 7 are used in this class).
     */
    public interface OnFatosMapListener {
        void onMapAnimation(MapAnimation mapAnimation);

        public abstract void onMapDrawPinImg(double dLon, double dLat, int pinType);
    }

    public void setOnFatosMapListener(OnFatosMapListener listener) {
        this.onFatosMapListener = listener;
    }


    /**
     * Filled in updateTripInfo, serialized to JSON with Gson and stored as user data of the native
     * trip session.
     */
    private tripUserData m_tripUserData = new tripUserData();


    /**
     * Created with no looper argument during construction, so it posts to the main thread; drives
     * mUpdateRouteSummary.
     */
    private Handler m_UpdateRouteSummaryHandler = new Handler();

    /**
     * Created in onCreate, shown by displayWaitProgress and dismissed by mUpdateRouteSummary once
     * the summary has been built.
     */
    private SpotsDialog m_PorgressDlg;
    /**
     * Runs on the main thread. The summary is built only once the wait dialog is showing, and the
     * dialog is dismissed right after. Until then this re-posts itself every 100 ms with no limit.
     * Any exception ends the polling and dismisses the dialog.
     */
    private final Runnable mUpdateRouteSummary = new Runnable() {
        public void run() {
            try {

                if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
                    showRouteSummaryMapView(); //루트 리스트 보여주기
                    m_PorgressDlg.dismiss(); //프로그레스 종료
                } else
                    m_UpdateRouteSummaryHandler.postDelayed(this, 100);
            } catch (Exception e) {
                m_PorgressDlg.dismiss();
            }
        }
    };
    /**
     * Its pending messages are dropped whenever the turn list scrolls down.
     */
    private Handler m_ListUpdateHandler = new Handler(Looper.getMainLooper());


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_routesummary);
        m_Context = this;

        // colorAnim and m_autoRGStartTimer are static, so they can still hold a blink or countdown
        // from an earlier instance; cancelling them first keeps an old countdown from starting
        // guidance over this screen.
        if (colorAnim != null) {
            colorAnim.cancel();
        }
        if (m_autoRGStartTimer != null) {
            m_autoRGStartTimer.cancel();
        }
        // The receiver only sets bFinish; the screen closes on the next onResume. It is
        // unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("RESULT_FINISH");
        registerReceiver(quickMenuFinishReceiver, intentFilter);

        m_layoutZoomInOut = (LinearLayout) findViewById(R.id.layout_zoom);

        // After 5 s mZoomInOutView toggles the zoom buttons; each map status update restarts this
        // delay in onUpdateMapStatus.
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

        m_Context = this;
        m_gApp = (ANaviApplication) getApplicationContext();


        m_PorgressDlg = new SpotsDialog(m_Context, R.style.FatosRouttingSummary); //길안내 요청 로딩 아이콘


        setDismissKeyguard(m_Context);

        // Orientation read once here chooses the layout: portrait shows the map pane with tabs to
        // switch to the list, landscape shows the list pane beside the map from the start.
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                m_bPortrait = true;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                m_bPortrait = false;
                break;
        }

        m_bMapMove = false;

        m_layoutMapView = (AMapSCFrameLayout) findViewById(R.id.layout_routesummary_mapview); //맵 보는 레이아웃
        m_layoutMapView.setVisibility(View.VISIBLE);

        m_layoutTbtList = (AMapSCFrameLayout) findViewById(R.id.layout_routesummary_tbtlist);//길안내 리스트 보는 레이아웃

        if (m_bPortrait) {
            m_layoutTbtList.setVisibility(View.GONE);

            m_btnViewMap = (Button) findViewById(R.id.btn_view_map); //맵버튼
            // The map tab starts selected to match the visible map pane and the map underline set
            // below.
            m_btnViewMap.setTextColor(getResources().getColor(R.color.fatos_tabselected_color));

            m_btnViewMap.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    switchViewMap(true); //맵버튼 클릭하면 맵 올라오기
                }
            });


            m_btnViewSummary = (Button) findViewById(R.id.btn_view_routesummary); //루트 요약버튼
            m_btnViewSummary.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    switchViewMap(false); //루트 요약 올라오기 버튼 클릭
                }
            });

            m_vViewMapUnderline_Enable = findViewById(R.id.enable_underline_view_map);
            m_vViewMapUnderline_Enable.setVisibility(View.VISIBLE);

            m_vSummaryUnderline_Enable = findViewById(R.id.enable_underline_routesummary);
            m_vSummaryUnderline_Enable.setVisibility(View.GONE);

        } else {
            m_layoutTbtList.setVisibility(View.VISIBLE);
        }

        m_btnBack = (Button) findViewById(R.id.setting_search_back_btn); //백버튼
        m_btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //버튼 색상 애니메이션 멈추기
                if (colorAnim != null) {
                    colorAnim.cancel();
                }


                onBackPressed(); //백버튼 클릭시 이전 화면으로 넘어가기
            }
        });

        m_btnHome = (Button) findViewById(R.id.setting_search_btn_cancel);// 홈버튼
        m_btnHome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //cancel 버튼 누를시 애니메이션 멈추기
                if (colorAnim != null) {
                    colorAnim.cancel();
                }

                // Only a summary whose guidance has not started is torn down: the route is
                // cancelled, guidance restarts unless simulating, map options and simulation are
                // cleared and speed is zeroed. When m_bNewRouteSummary is false the native route
                // state is left as it is.
                if (m_gApp.m_bNewRouteSummary) {  //새로운 요약루트를 받았다면
                    m_gApp.m_bNewRouteSummary = false; // 최신 루트를 false로
                    m_gApp.m_bSelectStartRG = false; //길안내 시작 상태 false로
                    NativeNavi.nativeCancelRoute(); // 경로 취소
                    if (!m_gApp.IsSimulateMode())
                        NativeNavi.nativeStartRouteGuidance();
                    m_gApp.setMainMapOption(false, false, false, false); //지도 설정 false로
                    m_gApp.setSimulateMode(false); //시뮬레이션 모드 false로
                    m_gApp.m_nCurrentSpeed = 0; //차량 속도 0
                }
                hideKeyBoard(); //가상키보드 숨기기
                // Restricted to this package by setPackage; any receiver registered for
                // RESULT_FINISH, such as the one in this class, gets it before this screen
                // finishes.
                Intent in = new Intent();
                in.setAction("RESULT_FINISH");
                in.setPackage(getPackageName());
                sendBroadcast(in);
                finish();
            }
        });

        m_btnStartSimul = (Button) findViewById(R.id.btn_routesimul);
        m_btnStartSimul.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clears the EV simulation flag before broadcasting the start request, then closes
                // without touching the route state.
                m_gApp.m_bIsEVSimulMode = false;
                Intent in = new Intent(); //인텐트 활용
                in.setAction("MAIN_MENU_RESULT_SIMUL_START"); //시물레이션 시작 문자열
                in.setPackage(getPackageName());
                sendBroadcast(in); //전송
                finish(); //액티비티 종료
            }
        });

        m_btnStartRG = (Button) findViewById(R.id.btn_routestart); //길안내 시작 버튼
        m_btnStartRG.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startRGService();//길안내 시작 버튼을 클릭한 경우 길안내 시작
            }
        });

        m_txtTotalDist = (TextView) findViewById(R.id.txt_total_dist);  //목적지까지의 거리 숫자
        m_txtRealTotalDist = (TextView) findViewById(R.id.txt_total_distkm);// 목적지까지 거리 단위
        m_txtTotalTime = (TextView) findViewById(R.id.txt_total_time); //소요시간

        m_txtTitle = (TextView) findViewById(R.id.poi_search_text_view); //제목
        m_txtRouteOption = (TextView) findViewById(R.id.title_route_option); //경로 옵션

        m_txtTotalDate = (TextView) findViewById(R.id.txt_total_date); //도착예상일

        m_btnRouteOption = (Button) findViewById(R.id.btn_routeoption); // 옵션버튼
        m_btnRouteOption.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_preparingtheservice)); //옵션버튼 서비스 준비중 문자 표출
            }
        });
        //목적지 명 edittext
        editText = (EditText) findViewById(R.id.poiname_edit_text);
        editText.setEnabled(false); //입력 불가
        editText.setText(AMapPositionManager.getGoalName()); //보내진 목적지명 텍스트 출력
        // The destination field is display-only: it is disabled, and returning false here lets
        // touches fall through to default handling while the empty click listener and text watcher
        // add nothing.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        editText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Search, send and done actions are reported as handled so the keyboard action
                // goes no further; other actions get default handling.
                return actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_DONE;
            }
        });

        //현위치명 edittext
        startEditText = (EditText) findViewById(R.id.poiname_start_edit_text); //현위치명
        startEditText.setEnabled(false); //입력 불가
        startEditText.setClickable(false); //클릭도 할 수 없게
        String startPosName;

        // A name of "Start" is replaced by the reverse-geocoded address of the current position,
        // and an empty name by a fixed Korean current-location label; either value is stored back
        // so updateTripInfo and later screens read the same name.
        if (AMapPositionManager.getStartName().equals("Start")) {
            startPosName = AMapGoogleSearchUtil.getAddress(AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX());
            AMapPositionManager.setStartName(startPosName);
        } else if (AMapPositionManager.getStartName().equals("")) {
            startPosName = "현위치";
            AMapPositionManager.setStartName(startPosName);
        }

        startEditText.setText(AMapPositionManager.getStartName()); //보내진 출발지명을 받아와서 Edittext명에 출력
        startEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        startEditText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });
        startEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        startEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Every editor action on the start field is consumed.
                return true;

            }
        });

        //슬라이드로 화면 닫기 설정
        int primaryColor = getResources().getColor(R.color.primaryDark);
        int secondaryColor = getResources().getColor(R.color.red_500);
        // Swipe-to-close: a drag starting within 32 dp of the edge closes the screen once it
        // passes the 0.25 distance threshold or the 2400 velocity threshold.
        m_Config = new SlidrConfig.Builder()
                .primaryColor(primaryColor)
                .secondaryColor(secondaryColor)
                .velocityThreshold(2400f)
                .distanceThreshold(.25f)
                .edge(true)
                .touchSize(AMapUtil.dpToPx(this, 32))
                .build();

        Slidr.attach(this, m_Config);
    }

    //주행 기록(트립) 세션 생성 및 시작
    private void updateTripInfo() {

        // Planned distance and time come from the first route context; the real distance, real
        // time and goal time start at 0 for the trip to fill in.
        m_tripUserData.setM_nTotalDist(m_gApp.rgData().m_pContext[0].nLength); // 목적지까지 거리 셋팅
        m_tripUserData.setM_nTotalTime(m_gApp.rgData().m_pContext[0].nTime); // 도착까지 시간 셋팅
        m_tripUserData.setM_nRealTotalDist(0); //실제 목적지까지 거리 셋팅
        m_tripUserData.setM_nRealTotalTime(0);  //실제 도착까지 시간 셋팅
        m_tripUserData.setM_strStartPosName(AMapPositionManager.getStartName()); //출발지명 셋팅
        m_tripUserData.setM_strGoalPosName(AMapPositionManager.getGoalName());  //도착지명 셋팅
        m_tripUserData.setM_lGoalTime(0L);

        Calendar c = Calendar.getInstance();
        // The US English locale pins the AM/PM marker, so 14:05 formats as 02:05 PM and is stored
        // as 02:05 pm.
        SimpleDateFormat df = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));

        String formattedDate = df.format(c.getTime());

        m_tripUserData.setM_strStartTime(formattedDate.replace("AM", "am").replace("PM", "pm"));
        m_tripUserData.setM_lStartTime(System.currentTimeMillis());

        String strTripUserInfo = new Gson().toJson(m_tripUserData);

        m_gApp.createTrip(false);
        // A still-open session from an earlier trip is ended and closed before its handle is
        // replaced; -1 means no session exists.
        if (ANaviApplication.m_TripHandle != -1) {
            NativeNavi.nativeTripSessionEnd(ANaviApplication.m_TripHandle);
            NativeNavi.nativeCloseTripSession(ANaviApplication.m_TripHandle);
        }

        // Order matters: the session is created on the temp file path, the JSON user data is
        // attached, and only then is the session started.
        ANaviApplication.m_TripHandle = NativeNavi.nativeCreateTripSession(0, m_gApp.getTripTempFilePath() + m_gApp.getTripTempFileName());
        NativeNavi.nativeSaveTripSessionUserData(ANaviApplication.m_TripHandle, strTripUserInfo);
        NativeNavi.nativeTripSessionStart(ANaviApplication.m_TripHandle);
    }

    private void startRGService() {
        updateTripInfo(); //트립 셋팅값들 셋팅하기
        m_gApp.m_bNewRouteSummary = false; // 새로운 요약 정보 받은거 false로
        m_gApp.m_bSelectStartRG = true; // 길안내 시작 버튼 true로
        m_gApp.m_bStartPoiPosition = false;
        m_gApp.m_bStartSetMode = false;
        m_gApp.setMainMapOption(true, true, true, false);
        hideKeyBoard();

        // A running simulation is stopped and its mode cleared before the route is committed.
        if (m_gApp.IsSimulateMode()) {
            m_gApp.setSimulateMode(false); // 시뮬레이션 모드 false로 하고
            NativeNavi.nativeStopSimulation(); // 시뮬레이션 종료
        }

        SaveLastRouteData(); //최근 목적지 저장

        // Index 0 is the route line selected in the summary map, matching the first route context
        // used for the trip data.
        NativeNavi.nativeMapApplySelectRouteLine(ANaviApplication.m_MapRouteSummaryHandle, 0);

        Intent in = new Intent();
        in.setAction("RESULT_FINISH");
        in.setPackage(getPackageName());
        sendBroadcast(in);
        finish(); //액티비티 종료
    }

    /**
     * Swaps between the map pane and the turn list pane, giving the active tab bold type and the
     * selected color and the other tab normal type and the deselected color; underlines are
     * changed only in portrait.
     */
    public void switchViewMap(boolean bMap) {
        if (bMap) {
            if (m_bPortrait) {
                m_vViewMapUnderline_Enable.setVisibility(View.VISIBLE);
                m_vSummaryUnderline_Enable.setVisibility(View.GONE);
            }

            m_btnViewMap.setTextColor(getResources().getColor(R.color.fatos_tabselected_color));
            Typeface current = Typeface.defaultFromStyle(Typeface.BOLD);
            Typeface old = Typeface.defaultFromStyle(Typeface.NORMAL);

            m_btnViewMap.setTypeface(current);

            m_btnViewSummary.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_color));

            m_btnViewSummary.setTypeface(old);

            m_layoutMapView.setVisibility(View.VISIBLE);
            m_layoutTbtList.setVisibility(View.GONE);

        } else {
            if (m_bPortrait) {
                m_vViewMapUnderline_Enable.setVisibility(View.GONE);
                m_vSummaryUnderline_Enable.setVisibility(View.VISIBLE);
            }

            m_btnViewMap.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_color));
            Typeface current = Typeface.defaultFromStyle(Typeface.BOLD);
            Typeface old = Typeface.defaultFromStyle(Typeface.NORMAL);

            m_btnViewMap.setTypeface(old);

            m_btnViewSummary.setTextColor(getResources().getColor(R.color.fatos_tabselected_color));

            m_btnViewSummary.setTypeface(current);

            m_layoutMapView.setVisibility(View.GONE);
            m_layoutTbtList.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Hides the soft keyboard using the destination field's window token; called before leaving
     * the screen.
     */
    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only the flag changes here; the panes, tabs and underlines set up in onCreate are not
        // rebuilt.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                Log.d(TAG, "세로");
                m_bPortrait = true;
                break;

            case Configuration.ORIENTATION_LANDSCAPE:
                Log.d(TAG, "가로");
                m_bPortrait = false;
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(quickMenuFinishReceiver);
        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);


        m_CheckGpsHandler.removeCallbacks(mCheckGpsStatus);
        m_CheckGpsHandler.removeCallbacksAndMessages(null);

        m_UpdateRouteSummaryHandler.removeCallbacks(mUpdateRouteSummary);

    }

    @Override
    public void onBackPressed() {
        // Blink and countdown are stopped first so guidance cannot auto-start after leaving; the
        // screen then closes with RESULT_OK and a right slide.
        if (colorAnim != null) {
            colorAnim.cancel();
        }
        if (m_autoRGStartTimer != null) {
            m_autoRGStartTimer.cancel();
        }
        super.onBackPressed();
        Intent oIntent = new Intent();

        setResult(RESULT_OK, oIntent);
        finish();

        overridePendingTransition(R.anim.right_in, R.anim.right_out);

        // If guidance was not started the computed route is dropped: the route is cancelled,
        // guidance restarts unless simulating, options and simulation are cleared and speed is
        // zeroed, and the quick search screen opens with request code 1.
        if (!m_gApp.m_bSelectStartRG) {// 길안내 시작버튼을 눌리지 않았다면
            m_gApp.m_bNewRouteSummary = false;// 길안내요약 새롭게 창 띄울필요 없음
            m_gApp.m_bSelectStartRG = false; //길안내 실행하지 않음
            NativeNavi.nativeCancelRoute(); //경로 취소

            if (!m_gApp.IsSimulateMode()) {
                NativeNavi.nativeStartRouteGuidance();
            }

            m_gApp.setMainMapOption(false, false, false, false); //옵션 저장
            m_gApp.setSimulateMode(false); // 시뮬레이션 모드 false로
            m_gApp.m_nCurrentSpeed = 0; //차량속도 0으로


            Intent newIntent = new Intent(m_Context, AMapNewQuickSearchActivity.class);

            startActivityForResult(newIntent, 1);
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
    }

    /**
     * Called by mUpdateRouteSummary once the wait dialog shows. With a new summary pending it
     * parses the route bytes and may arm auto-start; otherwise it redraws the service route from
     * data already loaded. On success it animates the map and builds the list, on failure it
     * toasts and finishes; the summary map option is set either way.
     */
    public void showRouteSummaryMapView() {
        boolean bResult = true;

        if (m_gApp.m_bNewRouteSummary) { //만일 새로운 요약정보를 받았다면
            // bResult turns false if the native parser rejects the bytes or throws; the fit and
            // select calls below still run.
            bResult = procRouteResponse(m_gApp.getRouteData(), m_gApp.getRouteDataIsLocal()); //경로 받아오기

            // Writes the level and center that show the whole route into m_fLevel and m_dCenterXY.
            NativeNavi.nativeMapRouteLineFitLevelPosOld(ANaviApplication.m_MapRouteSummaryHandle, m_fLevel, m_dCenterXY);
            NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapRouteSummaryHandle, 0); // 루트 그려주기
            if (colorAnim != null) {
                colorAnim.cancel();
            }
            if (m_autoRGStartTimer != null) {
                m_autoRGStartTimer.cancel();
            }

            // Any earlier GPS poll is dropped so that at most one poll or countdown is active
            // afterwards.
            m_CheckGpsHandler.removeCallbacks(mCheckGpsStatus);
            m_CheckGpsHandler.removeCallbacksAndMessages(null);

            // Auto-start needs both a parsed route and a valid GPS fix. With a route but no fix,
            // the plain label is set and GPS is polled every second; mCheckGpsStatus arms the
            // countdown once a fix arrives.
            if (bResult && AMapPositionManager.isVaildGPS()) {
                colorAnim = ObjectAnimator.ofInt(m_btnStartRG, "textColor", Color.WHITE, Color.RED);
                colorAnim.setDuration(1000);
                colorAnim.setEvaluator(new ArgbEvaluator());
                colorAnim.setRepeatCount(ValueAnimator.INFINITE);
                colorAnim.setRepeatMode(ValueAnimator.REVERSE);
                colorAnim.start();

                m_autoRGStartTimer = new AutoRGStartTimer(10000, 1000); //10초 후 길안내 자동 시작
                m_autoRGStartTimer.start();
            } else if (bResult) {
                m_btnStartRG.setText("  " + m_Context.getResources().getString(R.string.string_startjourney));
                m_CheckGpsHandler.postDelayed(mCheckGpsStatus, 1000);
            }
        } else { //경로 그려주기

            NativeNavi.nativeMapRefreshServiceRouteLine(ANaviApplication.m_MapRouteSummaryHandle);

            NativeNavi.nativeMapRouteLineFitLevelPosOld(ANaviApplication.m_MapRouteSummaryHandle, m_fLevel, m_dCenterXY);
            NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapRouteSummaryHandle, 0); // 루트 그려주기

        }
        if (bResult) {
            if (bResult) {
                m_MapAnimation.Reset();
                // 시작 레벨은 맞춤 레벨의 1.5배, 최대 +1 및 18.5까지
                float maxLevel = m_fLevel[0] * 1.5F;
                // Example: fit level 10 gives 15, cut to 11; fit 1.5 gives 2.25, kept because the
                // gap is only 0.75; fit 18 gives 19, cut to 18 by this step and then capped to
                // 18.5 below.
                if (maxLevel - m_fLevel[0] > 1.0f) {
                    maxLevel = m_fLevel[0] + 1.0f;
                }

                if (maxLevel > 18.5F) {
                    maxLevel = 18.5F;
                }
                m_MapAnimation.setLevel(maxLevel, m_fLevel[0], 2);
                m_MapAnimation.setMapWGS84(m_dCenterXY[0], m_dCenterXY[1], 3);// 3번은 맵 애니메이션
                onFatosMapListener.onMapAnimation(m_MapAnimation);
            }

            // Rebuilt from the route data; null when the route context is missing or has no
            // service links, in which case no pins or list are set.
            m_NextTbtList = GetRpResults();
            if (m_NextTbtList != null) {
                // The first and last guide points get pin types 5 and 6; coordinates are kept as
                // strings in the items and parsed back to doubles here.
                onFatosMapListener.onMapDrawPinImg(Double.parseDouble(m_NextTbtList.get(0).getCoordX().toString()), Double.parseDouble(m_NextTbtList.get(0).getCoordY().toString()), 5);
                onFatosMapListener.onMapDrawPinImg(Double.parseDouble(m_NextTbtList.get(m_NextTbtList.size() - 1).getCoordX().toString()),
                        Double.parseDouble(m_NextTbtList.get(m_NextTbtList.size() - 1).getCoordY().toString()), 6);
                routeSummaryList = (ListView) findViewById(R.id.routesummary_list);   // 받아온 경로 정보 리스트 표시
                m_NextListAdapter = new rgServiceItemListAdapter(this, m_NextTbtList);
                if (m_NextTbtList != null)
                    routeSummaryList.setAdapter(m_NextListAdapter);

                // In portrait the list covers the map, so tapping a point also switches to the map
                // tab to show it.
                routeSummaryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapter, View targetView, int nSelectedPos, long arg3) {

                        if (m_NextTbtList == null) return;

                        showMapGuidePoint(nSelectedPos, true);

                        if (m_bPortrait) {
                            switchViewMap(true);
                        }
                    }
                });

                routeSummaryList.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        View topView = routeSummaryList.getChildAt(0);
                        if (topView == null) return;

                        int childHeight = topView.getHeight();

                        // Approximate scroll offset assuming rows of equal height: first visible
                        // row 3, row height 100 and top at -40 give 340 px.
                        int distanceFromFirstCellToTop = routeSummaryList.getFirstVisiblePosition() * childHeight - topView.getTop();

                        if (distanceFromFirstCellToTop < previousDistanceFromFirstCellToTop) {
                            //위로 스크롤
                            Log.i(TAG, "Scroll Up");

                        } else if (distanceFromFirstCellToTop > previousDistanceFromFirstCellToTop) {
                            //아래로 스크롤
                            Log.i(TAG, "Scroll Down");
                            m_ListUpdateHandler.removeCallbacksAndMessages(null);
                        }
                        // Saved so the next callback compares against this offset.
                        previousDistanceFromFirstCellToTop = distanceFromFirstCellToTop;
                    }
                });

            }
        } else {
            FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_getdirectionsfailed));
            finish();
        }
        m_gApp.setMapSummaryOption(true);

    } // 루트 안내 지도 나오게
    // 최근 목적지 리스트에 저장하기
    private void SaveLastRouteData() {
        poiDataItemDetailList lastDetailItem;
        lastDetailItem = new poiDataItemDetailList();

        // Destination coordinates are stored as decimal strings built by concatenation, so 37.5
        // becomes "37.5".
        double destLatY = AMapPositionManager.getDestLatY();                       //목적지

        String strDestLongX = "" + AMapPositionManager.getDestLongX();
        String strDestLatY = "" + destLatY;

        lastDetailItem.setPlusCount();
        lastDetailItem.setCoordX(strDestLongX);
        lastDetailItem.setCoordY(strDestLatY);

        lastDetailItem.setGoalPosName(AMapPositionManager.getGoalName());
        lastDetailItem.setAddrName(AMapPositionManager.getGoalAddrName());
        lastDetailItem.setLowerBizName(AMapPositionManager.getLowerBizName());
        lastDetailItem.setUpperBizName(AMapPositionManager.getUpperBizName());
        lastDetailItem.setTelNo(AMapPositionManager.getTelNo());

        // Saved through the application using the native layer's context.
        m_gApp.saveLastRouteInfo(NativeNavi.getContext(), lastDetailItem);
    }

    // 선택한 안내 지점으로 지도 이동 및 핀 표시
    public void showMapGuidePoint(int nListViewItemPos, boolean bMoveList) {
        // -1 means no selection and is ignored; any other position must lie inside m_NextTbtList.
        if (nListViewItemPos == -1) return;
        if (!(m_NextTbtList == null)) {
            // Point type 2 marks a move from the list, 3 any other call; the value goes to
            // setMapWGS84 with the point's coordinates.
            int nPtType = 2; // 리스트 클릭
            if (!bMoveList) nPtType = 3;

            m_nLastSelPosition = nListViewItemPos;

            m_MapAnimation.Reset();
            m_MapAnimation.setLevel(4, 0.6F, 2);
            m_MapAnimation.setMapWGS84(Double.parseDouble(m_NextTbtList.get(nListViewItemPos).getCoordX().toString()), Double.parseDouble(m_NextTbtList.get(nListViewItemPos).getCoordY().toString()), nPtType);
            onFatosMapListener.onMapAnimation(m_MapAnimation);

            // Pin type 7 marks the selected guide point.
            onFatosMapListener.onMapDrawPinImg(Double.parseDouble(m_NextTbtList.get(nListViewItemPos).getCoordX().toString()), Double.parseDouble(m_NextTbtList.get(nListViewItemPos).getCoordY().toString()), 7);
            m_gApp.setMapSummaryOption(true);
            m_gApp.setMapTripOption(false);
        }
    }

    private void Animation_ZoomInOut(final boolean bShow) {
        Animation anim;

        if (bShow) {
            anim = AnimationUtils.loadAnimation(NativeNavi.getContext(), R.anim.right_in);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Made visible at animation start so the slide-in can be seen.
                    m_layoutZoomInOut.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            anim = AnimationUtils.loadAnimation(NativeNavi.getContext(), R.anim.right_out);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hidden only when the animation ends so the slide-out plays first; INVISIBLE
                    // keeps the layout's space.
                    m_layoutZoomInOut.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        // Clearing any running animation before starting lets a new toggle replace one still
        // playing.
        anim.reset();
        m_layoutZoomInOut.clearAnimation();
        m_layoutZoomInOut.startAnimation(anim);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set by the RESULT_FINISH receiver; finishing is deferred until the screen is resumed.
        if (bFinish) {
            bFinish = false;
            finish();
        }
        // Texts are refreshed on every resume so a language change made elsewhere shows here.
        updateMenuLanguage();
    }

    public void updateMenuLanguage() {
        m_gApp.updateLanguage();

        m_txtTitle.setText(m_Context.getResources().getString(R.string.string_routesummary));
        m_txtRouteOption.setText(m_Context.getResources().getString(R.string.string_optimal));    // 최적길
        m_btnRouteOption.setText(m_Context.getResources().getString(R.string.string_option));
        m_btnStartSimul.setText(m_Context.getResources().getString(R.string.string_simulation));
        m_btnStartRG.setText("  " + m_Context.getResources().getString(R.string.string_startjourney));
        startEditText.setHint(m_Context.getResources().getString(R.string.string_currentlocation));
        editText.setHint(m_Context.getResources().getString(R.string.string_entersearchname));
        // The tab buttons exist only in portrait, where onCreate looked them up.
        if (m_bPortrait) {
            m_btnViewMap.setText(m_Context.getResources().getString(R.string.string_map));
            m_btnViewSummary.setText(m_Context.getResources().getString(R.string.string_list));
        }
    }

    public void onUpdateMapStatus(int nStatus) {
        // Status 2 marks the map as moved; other statuses leave the flag alone. Every status
        // rereads the map center into the output arrays and restarts the 5 s zoom-button timer,
        // first showing the buttons if they were hidden.
        if (nStatus == 2) { //사용자가 지도를 드래그한 경우
            m_bMapMove = true;      //맵이 이동된 경우 표현
        }

        NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapRouteSummaryHandle, m_arMapMoveX, m_arMapMoveY); //WGS84 기준의 지도 중심좌표 확인

        // 숨겨진 줌 버튼 다시 보이기
        if (m_layoutZoomInOut.getVisibility() == View.INVISIBLE) {
            Animation_ZoomInOut(true);
        }
        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
    }

    /**
     * One-shot toggle: hides the zoom buttons if visible and shows them otherwise, then drops any
     * pending copies; it runs again only when onCreate or onUpdateMapStatus posts it.
     */
    private final Runnable mZoomInOutView = new Runnable() {
        @Override
        public void run() {
            if (m_layoutZoomInOut == null) return;
            if (m_layoutZoomInOut.getVisibility() == View.VISIBLE)
                Animation_ZoomInOut(false);
            else
                Animation_ZoomInOut(true);

            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        }
    };
    private boolean bFinish = false;
    BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (action.equals("RESULT_FINISH")) {
                bFinish = true;
            }
        }
    };


    private Handler m_ProgressHandler = new Handler(Looper.getMainLooper());

    public void timerDelayUpdateUI(long lDelay, int second, int minute) {

    }

    /**
     * Shows the wait dialog after the delay unless it is already showing; mUpdateRouteSummary
     * waits for this dialog, so the summary is built only after this has run. Exceptions are
     * swallowed.
     */
    public void displayWaitProgress(long delay) {
        m_ProgressHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (m_PorgressDlg != null && m_PorgressDlg.isShowing())
                        return;
                    m_PorgressDlg.show();
                    m_PorgressDlg.showProgress(false);
                } catch (Exception e) {

                }
            }
        }, delay);
    }

    /**
     * Starts the summary once the map exists: sets route colors, shows the dialog after 10 ms and
     * begins polling for it after 300 ms.
     */
    public void onMapReady() {
        int[] nDrawType = new int[2];
        int[] nArrawColor = new int[2];

        // Index 0 of both arrays takes the user's route color and index 1 opaque black; the same
        // pair is given for line and arrows of route 0.
        nDrawType[0] = ANaviApplication.getAppSettingInfo().m_nRouteColor;  // 색상 변경 적용
        nDrawType[1] = Color.argb(255, 0, 0, 0);
        nArrawColor[0] = ANaviApplication.getAppSettingInfo().m_nRouteColor;
        nArrawColor[1] = Color.argb(255, 0, 0, 0);

        NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapRouteSummaryHandle, 0, nDrawType, nArrawColor);

        displayWaitProgress(10);

        m_UpdateRouteSummaryHandler.postDelayed(mUpdateRouteSummary, 300); //루트 요약 업데이트
    }

    // 경로 안내 지점 목록 생성
    private ArrayList<rgServiceItemDetailList> GetRpResults() {
        int nAllTime = 0;

        // Returns null, leaving the summary texts untouched, when the application, its route data,
        // the context array or the first context is missing.
        if (m_gApp == null) return null;
        if (m_gApp.rgData() == null) return null;
        if (m_gApp.rgData().m_pContext == null) return null;
        if (m_gApp.rgData().m_pContext[0] == null) return null;

        RouteData nRouteData = m_gApp.rgData().m_pContext[0];

        // Besides building the list this fills the total distance, total time and arrival date
        // views.
        m_txtTotalDist.setText(getTotalRemainDistTitle(nRouteData.nLength));
        m_txtTotalTime.setText(getTotalTimeStr(nRouteData.nTime));

        //도착 예상일
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        // get current date time with Date()

        Date date = new Date();

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Expected arrival date is now plus nTime seconds, formatted month/day/year, so a two-hour
        // route started at 23:00 shows the next day.
        cal.add(Calendar.SECOND, nRouteData.nTime);

        Date date2time = cal.getTime();
        m_txtTotalDate.setText(dateFormat.format(date2time));

        ArrayList<rgServiceItemDetailList> m_NextTbtListTemp1 = new ArrayList<rgServiceItemDetailList>();

        rgServiceItemDetailList rpItem;

        // No service links means no list, and null is returned after the summary texts are already
        // set.
        if (nRouteData.nServiceLinkCount < 1) {
            Assert.assertTrue(true);
            return null;
        }

        for (int i = 0; i < nRouteData.nServiceLinkCount; i++) {
            rpItem = new rgServiceItemDetailList();

            SERVICE_LINK_INFO servicelinkInfo = nRouteData.pServiceLink[i].slinkInfo;
            String StringText = servicelinkInfo.szStringText;

            // HTML 태그 제거하여 사용
            StringText = m_gApp.RemoveHTMLTag(StringText);

            // Text after the first direction marker is dropped and the marker kept, so "Turn right
            // onto Main St" becomes "Turn right  onto". The marker is the Korean word when the
            // default language is 0, otherwise "onto".
            if (StringText != null) {
                String strOnto = ANaviApplication.getAppSettingInfo().m_nDefaultLanguage == 0 ? "방면" : "onto";
                if (StringText.contains(strOnto)) {
                    String[] sTemp = StringText.split(strOnto);
                    StringText = sTemp[0] + " " + strOnto;
                }
            }

            rpItem.setTxtInfoName(StringText);
            rpItem.setTbtCode(servicelinkInfo.nType);
            rpItem.setSubInfo(String.format("Dist: %s | Time: %s",
                    getTotalRemainDistSummaryListStr(servicelinkInfo.nLength), getTotalTimeStr(servicelinkInfo.nTime)));

            // Running total of link times: links of 60 s and 120 s get 60 and 180, the value
            // passed as the third argument to setTimeDistInfo.
            nAllTime += servicelinkInfo.nTime;
            rpItem.setTimeDistInfo(getTotalTimeStr(servicelinkInfo.nTime),
                    getTotalRemainDistSummaryListStr(servicelinkInfo.nLength),
                    nAllTime);

            String strCoordX;
            String strCoordY;
            // wpGP.x is stored as CoordX and y as CoordY; map calls pass X as longitude and Y as
            // latitude.
            strCoordX = Double.toString(nRouteData.pServiceLink[i].wpGP.x);
            strCoordY = Double.toString(nRouteData.pServiceLink[i].wpGP.y);
            rpItem.setCoordX(strCoordX);
            rpItem.setCoordY(strCoordY);
            m_NextTbtListTemp1.add(rpItem);
        }
        return m_NextTbtListTemp1;
    }


    /**
     * Same item building as GetRpResults() but starting at startIndex, with no summary text
     * updates, each item's own time in place of a running total, and the result kept in the shared
     * m_NextTbtListTemp.
     */
    private ArrayList<rgServiceItemDetailList> GetRpResults(int startIndex) {

        if (m_gApp.rgData().m_pContext[0] == null) return null;
        RouteData nRouteData = m_gApp.rgData().m_pContext[0];
        m_NextTbtListTemp.clear();

        rgServiceItemDetailList rpItem;

        if (nRouteData.nServiceLinkCount < 1) {
            Assert.assertTrue(true);
            return null;
        }

        for (int i = startIndex; i < nRouteData.nServiceLinkCount; i++) {
            rpItem = new rgServiceItemDetailList();

            SERVICE_LINK_INFO servicelinkInfo = nRouteData.pServiceLink[i].slinkInfo;
            String StringText = servicelinkInfo.szStringText;

            // HTML 태그 제거하여 사용
            StringText = m_gApp.RemoveHTMLTag(StringText);

            if (StringText != null) {
                String strOnto = ANaviApplication.getAppSettingInfo().m_nDefaultLanguage == 0 ? "방면" : "onto";
                if (StringText.contains(strOnto)) {
                    String[] sTemp = StringText.split(strOnto);
                    StringText = sTemp[0] + " " + strOnto;
                }
            }
            rpItem.setTxtInfoName(StringText);
            rpItem.setTbtCode(servicelinkInfo.nType);
            rpItem.setSubInfo(String.format("Dist: %s | Time: %s",
                    getTotalRemainDistSummaryListStr(servicelinkInfo.nLength), getTotalTimeStr(servicelinkInfo.nTime)));

            rpItem.setTimeDistInfo(getTotalTimeStr(servicelinkInfo.nTime),
                    getTotalRemainDistSummaryListStr(servicelinkInfo.nLength),
                    servicelinkInfo.nTime);

            String strCoordX;
            String strCoordY;
            strCoordX = Double.toString(nRouteData.pServiceLink[i].wpGP.x);
            strCoordY = Double.toString(nRouteData.pServiceLink[i].wpGP.y);
            rpItem.setCoordX(strCoordX);
            rpItem.setCoordY(strCoordY);
            m_NextTbtListTemp.add(rpItem);
        }
        return m_NextTbtListTemp;
    }

    /**
     * Parses a decimal integer string and groups digits in threes with the #,### pattern, so
     * "1234" gives "1,234" in a locale using commas; non-numeric input throws
     * NumberFormatException.
     */
    public static String Comma_won(String str) {
        int Number = Integer.parseInt(str);
        String Comma_won = new DecimalFormat("#,###").format(Number); //세 자리마다 콤마

        return Comma_won;
    }

//최종 목적지거리

    private String getTotalRemainDistTitle(int totalDist) {
        // Returns only the number and writes the unit to m_txtRealTotalDist as a side effect.
        // Metric (unit 0): 1,234,567 m gives 1,234 km, 45,678 m gives 45 km, 4,567 m gives 4.6 km.
        String remainDistStr = "";

        if (ANaviApplication.getAppSettingInfo().m_nDistUnit == 0) {
            if (totalDist >= 1000) {
                float km = totalDist / 1000.0f;

                // Only 100 km or more goes through Comma_won, so digit grouping appears from 1,000
                // km on.
                if (km >= 100) {
                    remainDistStr = Comma_won(String.format("%d", (int) km));
                    m_txtRealTotalDist.setText("km");
                } else if (km >= 10) {
                    remainDistStr = String.format("%d", (int) km);
                    m_txtRealTotalDist.setText("km");
                } else {
                    remainDistStr = String.format("%.1f", km);
                    m_txtRealTotalDist.setText("km");
                }
            } else {
                // Below 1 km, negative values become 0 and values of 10 m or more are floored to
                // tens: 987 gives 980, 7 stays 7.
                if (totalDist <= 0) totalDist = 0;

                if (totalDist >= 10) {
                    remainDistStr = String.format("%d", (totalDist - (totalDist % 10)));
                    m_txtRealTotalDist.setText("m");
                } else {
                    remainDistStr = String.format("%d", totalDist);
                    m_txtRealTotalDist.setText("m");
                }
            }
        } else {
            // Imperial switches to miles from 300 m, with precision chosen by kilometres rather
            // than miles: 500 m is 0.31 mi, 20 km is 12.4 mi, 150 km is 93 mi.
            if (totalDist >= 300) {
                float km = totalDist / 1000.0f;
                float miles = km * 0.6214f;

                if (km >= 100) {
                    remainDistStr = Comma_won(String.format("%d", (int) miles));
                    m_txtRealTotalDist.setText("mi");
                } else if (km >= 10) {
                    remainDistStr = String.format("%.1f", miles);
                    m_txtRealTotalDist.setText("mi");
                } else {
                    remainDistStr = String.format("%.2f", miles);
                    m_txtRealTotalDist.setText("mi");
                }
            } else {
                // Under 300 m, meters are floored to tens before conversion: 257 m becomes 250 m
                // and 820 ft; negative input shows 0.
                if (totalDist <= 0) totalDist = 0;

                if (totalDist >= 10) {
                    remainDistStr = String.format("%d", (int) ((totalDist - (totalDist % 10)) * 3.28084f)); // 10 단위로 내림 후 ft 변환
                    m_txtRealTotalDist.setText("ft");
                } else {
                    remainDistStr = String.format("%d", (int) (totalDist * 3.28084f));
                    m_txtRealTotalDist.setText("ft");
                }

            }
        }
        return remainDistStr;

    }

    //안내 지점 리스트용 거리 문자열
    private String getTotalRemainDistSummaryListStr(int totalDist) {
        // Same thresholds as getTotalRemainDistTitle, but the unit is part of the returned text
        // and values of 100 km or more get no grouping: 123,456 m gives "123 km", 54 m gives "50
        // m".
        String remainDistStr = "";

        if (ANaviApplication.getAppSettingInfo().m_nDistUnit == 0) {
            if (totalDist >= 1000) {
                float km = totalDist / 1000.0f;

                if (km >= 100) {
                    remainDistStr = String.format("%d km", (int) km);
                } else if (km >= 10) {
                    remainDistStr = String.format("%d km", (int) km);
                } else {
                    remainDistStr = String.format("%.1f km", km);
                }
            } else {
                if (totalDist <= 0) totalDist = 0;

                if (totalDist >= 10) {
                    remainDistStr = String.format("%d m", totalDist - (totalDist % 10));
                } else {
                    remainDistStr = String.format("%d m", totalDist);
                }

            }
        } else {
            if (totalDist >= 300) {
                float km = totalDist / 1000.0f;
                float miles = km * 0.6214f;

                if (km >= 100) {
                    remainDistStr = String.format("%d mi", (int) miles);
                } else if (km >= 10) {
                    remainDistStr = String.format("%.1f mi", miles);
                } else {
                    remainDistStr = String.format("%.2f mi", miles);
                }

            } else {
                if (totalDist <= 0) totalDist = 0;

                if (totalDist >= 10) {
                    remainDistStr = String.format("%d ft", (int) ((totalDist - (totalDist % 10)) * 3.28084f));
                } else {
                    remainDistStr = String.format("%d ft", (int) (totalDist * 3.28084f));
                }
            }
        }

        return remainDistStr;
    }


    /**
     * Formats seconds with localized unit strings. 45 s ends as 0 plus the minute string because
     * the minute branch replaces the seconds text; 3900 s gives 1 hour 5 min; 7200 s gives 2 hours
     * with no minute part.
     */
    private String getTotalTimeStr(int totalTime) {


        String remainDistStr = String.format("%d" + getResources().getString(R.string.string_sec), totalTime);
        int nTotalMinute = 0;

        if (totalTime > 59) {
            nTotalMinute = totalTime / 60;
            remainDistStr = String.format("%d" + getResources().getString(R.string.string_min), nTotalMinute);
        }

        if (60 > nTotalMinute) {
            remainDistStr = String.format("%d" + getResources().getString(R.string.string_min), nTotalMinute);
        } else {
            int nTotalHour = nTotalMinute / 60;
            nTotalMinute = nTotalMinute % 60;
            if (0 == nTotalMinute) {
                remainDistStr = String.format("%d" + getResources().getString(R.string.string_hour), nTotalHour);
            } else {
                remainDistStr = String.format("%d" + getResources().getString(R.string.string_hour) + "%d" + getResources().getString(R.string.string_min), nTotalHour, nTotalMinute);
            }
        }
        return remainDistStr;
    }

    /**
     * Turns the raw route response into native route data. Source codes map 0 to 0, 2 to 2, 3 to
     * 3, 4 to 6 and anything else to 1. On success the new RgDataContext replaces the
     * application's route data and true is returned; a rejected parse or any exception returns
     * false and keeps the old data.
     */
    private boolean procRouteResponse(ByteArrayOutputStream baos, boolean bRouteLocal) {
        int nRPtype;
        boolean bRet = false;

        // 경로 제공처를 네이티브 경로 타입으로 변환
        switch (AMapPositionManager.getRpSource()) {
            case 0:
                nRPtype = 0;
                break;
            case 2:
                nRPtype = 2;
                break;
            case 3:
                nRPtype = 3;
                break;
            case 4:
                nRPtype = 6;
                break;
            default:
                nRPtype = 1;
                break;
        }

        try {
            RgDataContext rgData = new RgDataContext();

            Log.d("cLog", "java : NativeNavi.nativeSetGRoute #1");
            // Both lab-test settings and the normal case make the same nativeSetRoute call with
            // the whole buffer.
            if (ANaviApplication.getAppSettingInfo().m_nLabTest == 1 || ANaviApplication.getAppSettingInfo().m_nLabTest == 2) {
                if (NativeNavi.nativeSetRoute(nRPtype, true, baos.toByteArray(), baos.size(), rgData)) {
                    Log.d("cLog", "java : NativeNavi.nativeSetGRoute #2");

                    m_gApp.setRgData(rgData);
                    bRet = true;
                }
            } else {
                if (NativeNavi.nativeSetRoute(nRPtype, true, baos.toByteArray(), baos.size(), rgData)) {
                    Log.d("cLog", "java : NativeNavi.nativeSetGRoute #2");

                    m_gApp.setRgData(rgData);
                    bRet = true;
                }
            }
        } catch (Exception e) {
        }
        return bRet;
    }


    private SlidrConfig m_Config;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Any touch anywhere stops the blink and countdown and restores the plain label before
        // normal dispatch, so auto-start happens only if the screen stays untouched for the full
        // 10 s.
        m_btnStartRG.setText("  " + m_Context.getResources().getString(R.string.string_startjourney));
        if (colorAnim != null) {
            colorAnim.cancel();
        }
        if (m_autoRGStartTimer != null) {
            m_autoRGStartTimer.cancel();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Static and shared across instances; cancelled on every path that must stop auto-start.
     */
    private static ObjectAnimator colorAnim;
    /**
     * Scroll offset from the previous onScroll call, 0 before the first.
     */
    private int previousDistanceFromFirstCellToTop;

    // 길안내 자동 시작 카운트다운 타이머
    public class AutoRGStartTimer extends CountDownTimer {

        //Constructor
        public AutoRGStartTimer(long millisInFuture, long countDownInterval) {
            // Created as (10000, 1000): ten seconds in total with a tick each second.
            super(millisInFuture, countDownInterval);
        }

        // 일정 시간 간격으로 call Back Method
        public void onTick(long millisUntilFinished) {
            // 남은 초를 버튼에 표시
            m_btnStartRG.setText(m_Context.getResources().getString(R.string.string_startjourney) + "(" + millisUntilFinished / 1000 + ")");
        }

        // TIME OVER, onFinish Method
        public void onFinish() {
            // onTick labels the button with whole seconds left, e.g. 6980 ms shows 6; here the
            // plain label returns and guidance starts as if start had been pressed.
            m_btnStartRG.setText("  " + m_Context.getResources().getString(R.string.string_startjourney));
            if (colorAnim != null) {
                colorAnim.cancel();
            }

            startRGService(); //길안내 시작
        }
    }


    protected void setNanumBoldFont(View view) {

    }

    protected void setNanumLightFont(View view) {

    }

    protected void setGlobalFont(View view) {
    }

    protected void setGlobalMapFont(View view) {

    }


    /**
     * Abstract scroll helper: a change to the idle state with at least one visible item reports
     * onScrollFinished, and every state change, idle included, then reports onScrolling. onScroll
     * only records the visible count used by that test.
     */
    public abstract class OnScrollFinishListener implements AbsListView.OnScrollListener {

        int mCurrentVisibleItemCount;
        int mCurrentScrollState;

        public void onScrollStateChanged(AbsListView view, int scrollState) {
            this.mCurrentScrollState = scrollState;
            if (this.isScrollCompleted()) {
                this.onScrollFinished();
            }
            this.onScrolling();
        }

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            this.mCurrentVisibleItemCount  = visibleItemCount;
        }

        /**
         * Do not call this itself.
         */
        private boolean isScrollCompleted() {
            return this.mCurrentVisibleItemCount > 0
                    && this.mCurrentScrollState == SCROLL_STATE_IDLE;
        }

        /**
         * In this method,Do something in Override method.
         */
        protected abstract void onScrollFinished();
        protected abstract void onScrolling();

    }

    private Handler m_CheckGpsHandler = new Handler(Looper.getMainLooper());
    /**
     * Polls GPS validity once a second. When valid it starts the blink and a new 10 s countdown;
     * otherwise it reposts itself. Pending copies are removed first so only one poll stays queued;
     * onDestroy and showRouteSummaryMapView also stop it.
     */
    private final Runnable mCheckGpsStatus = new Runnable() {
        @Override
        public void run() {
            m_CheckGpsHandler.removeCallbacks(mCheckGpsStatus);
            m_CheckGpsHandler.removeCallbacksAndMessages(null);

            if (AMapPositionManager.isVaildGPS()) {
                colorAnim = ObjectAnimator.ofInt(m_btnStartRG, "textColor", Color.WHITE, Color.RED);
                colorAnim.setDuration(1000);
                colorAnim.setEvaluator(new ArgbEvaluator());
                colorAnim.setRepeatCount(ValueAnimator.INFINITE);
                colorAnim.setRepeatMode(ValueAnimator.REVERSE);
                colorAnim.start();
                m_autoRGStartTimer = new AutoRGStartTimer(10000, 1000); //10초 후 길안내 자동 시작
                m_autoRGStartTimer.start();
            } else {
                m_CheckGpsHandler.postDelayed(mCheckGpsStatus, 1000);
            }
        }
    };
}
