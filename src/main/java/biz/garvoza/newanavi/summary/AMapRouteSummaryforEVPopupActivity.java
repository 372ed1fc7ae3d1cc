/*
 * Shows a route summary popup with a map view and a turn-by-turn list, and starts either route
 * guidance or a simulation from it. Once the map is ready, onMapReady posts
 * showRouteSummaryMapView, which turns the route response into route data on the shared
 * application object, fits the map to the route line and builds the list from the route's service
 * links. If GPS is valid at that point, the start button blinks and a 7-second countdown starts
 * guidance by itself; any touch on the screen cancels the countdown. Map drawing goes through
 * OnFatosMapListener, which must be set before the summary is shown. A "RESULT_FINISH" broadcast
 * only sets a flag, and onResume then closes the popup.
 */
package biz.garvoza.newanavi.summary;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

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

public class AMapRouteSummaryforEVPopupActivity extends AMapBaseActivity {
  public static final String TAG = "AMAP";

  /**
   * Set from the orientation in onCreate and again in onConfigurationChanged. The tab buttons and
   * their underline views are looked up only when this is true at creation time.
   */
  private boolean m_bPortrait = false;

  private MapAnimation m_MapAnimation = new MapAnimation();
  private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
  /**
   * Becomes true when onUpdateMapStatus receives status 2. It is reset only in onCreate.
   */
  private boolean m_bMapMove = false;
  /**
   * One-element out-parameter arrays. nativeMapGetPosWGS84 writes the map's current X and Y into
   * them on each map status update.
   */
  private double[] m_arMapMoveX = new double[1];
  private double[] m_arMapMoveY = new double[1];
  private rgServiceItemListAdapter m_NextListAdapter = null;
  private ArrayList<rgServiceItemDetailList> m_NextTbtList = null;
  private ArrayList<rgServiceItemDetailList> m_NextTbtListTemp =  new ArrayList<>();
  private  int m_nLastSelPosition=-1;               //  NextTbtList에서 선택한 위치 저장( -1: 선택안함 )
  /**
   * Filled by nativeMapRouteLineFitLevelPos with the level and the centre (X in index 0, Y in
   * index 1) that fit the whole route line. showRouteSummaryMapView reads them to build the
   * opening map animation.
   */
  private float[] m_fLevel = new float[1];
  private double[] m_dCenterXY = new double[2];

  public void setOnFatosMapListener(OnFatosMapListener listener) { onFatosMapListener = listener;  }
  /**
   * Called directly with no null check in showRouteSummaryMapView and showMapGuidePoint, so a
   * listener must be set before either of them runs.
   */
  public OnFatosMapListener onFatosMapListener= null;

  private tripUserData m_tripUserData = new tripUserData();
  /**
   * Created with the no-argument constructor, so it posts to the looper of the thread that builds
   * the activity.
   */
  private Handler m_UpdateRouteSummaryHandler = new Handler();
  /**
   * Flips the zoom controls between shown and hidden with a slide animation, then clears this
   * handler's queue so that no second toggle is left pending. onCreate posts it once after 5 s.
   * onUpdateMapStatus reposts it after every map change, so the controls hide 5 s after the last
   * change.
   */
  private final Runnable mZoomInOutView = new Runnable() {
    @Override
    public void run() {
      if (m_layoutZoomInOut == null) return;

      if (m_layoutZoomInOut.getVisibility() == View.VISIBLE) {
        Animation_ZoomInOut(false);
      } else {
        Animation_ZoomInOut(true);
      }
      m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
      // With a null token, removeCallbacksAndMessages drops every pending post on this handler,
      // not only this runnable.
      m_ZoomInOutHandler.removeCallbacksAndMessages(null);
    }
  };

  private Handler m_ListUpdateHandler = new Handler(Looper.getMainLooper());
  /**
   * Only records the request; the activity finishes in onResume. A "RESULT_FINISH" sent by this
   * same popup's buttons also reaches here, but those paths call finish() themselves.
   */
  BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals("RESULT_FINISH")) {
        bFinish = true;
      }
    }
  };
  private boolean bFinish = false;

  /**
   * Static, so an animator left running by an earlier instance survives into the next one. That is
   * why onCreate, onDestroy and every touch cancel it before anything else.
   */
  private static ObjectAnimator colorAnim = null;

  private static Typeface m_fontNanumGothic = null;
  private static Typeface m_fontMap = null;
  private static Typeface m_fontNaumGothicBold = null;
  private static Typeface m_fontNaumGothicLight = null;
  private ANaviApplication m_gApp;
  private SpotsDialog m_PorgressDlg;
  private SlidrConfig m_Config;
  /**
   * Static reference set in onCreate. AutoRGStartTimer, updateMenuLanguage and the toasts read
   * their strings through it.
   */
  private static Context m_Context;

  private ImageView m_imgMapCenter;
  private ImageButton m_ZoomIn;
  private ImageButton m_ZoomOut;
  private LinearLayout m_layoutZoomInOut;
  private AMapSCFrameLayout m_layoutMapView;
  private AMapSCFrameLayout m_layoutTbtList;


  private Button m_btnBack;
  private Button m_btnHome;
  private Button m_btnStartRG;
  private Button m_btnStartSimul;
  private Button m_btnViewMap;
  private Button m_btnViewSummary;
  private EditText editText;
  private EditText startEditText = null;
  private TextView m_txtTitle, m_txtTotalDist, m_txtTotalDistkm, m_txtRouteOption, m_txtTotalTime, m_txtTotalDate;
  private Button m_btnRouteOption;
  private View m_vViewMapUnderline_Enable, m_vSummaryUnderline_Enable;

  /**
   * Static like colorAnim. The timer calls startRGService when it finishes, so it is cancelled
   * wherever the auto-start must not happen.
   */
  private static AutoRGStartTimer m_autoRGStartTimer = null;
  private Handler m_CheckGpsHandler = new Handler(Looper.getMainLooper());

  public ListView routeSummaryList;
  /**
   * Scroll offset seen at the previous onScroll call. Comparing the new offset with it tells
   * whether the list moved up or down.
   */
  private int previousDistanceFromFirstCellToTop;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_routesummaryforevpopup);
    m_Context = this;

    // Cancels the blinking and the countdown of an earlier popup instance, so an old timer cannot
    // start guidance from behind this one.
    if( colorAnim != null) colorAnim.cancel();
    if( m_autoRGStartTimer != null) m_autoRGStartTimer.cancel();

    //Quick Menu에 의해 닫힐 때
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("RESULT_FINISH");
    // Registered here and unregistered in onDestroy. The two calls must stay paired, or
    // unregisterReceiver throws.
    this.registerReceiver(quickMenuFinishReceiver, intentFilter);

    m_layoutZoomInOut = (LinearLayout) findViewById(R.id.layout_zoom);
    // The zoom controls start visible. The first run of mZoomInOutView, 5 s later, slides them
    // out.
    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

    m_Context = this;
    m_gApp = (ANaviApplication) getApplicationContext();
    m_PorgressDlg = new SpotsDialog(m_Context, R.style.FatosRouttingSummary);

    setDismissKeyguard(m_Context);

    int nOrientation = getResources().getConfiguration().orientation;
    // Orientations other than portrait and landscape leave m_bPortrait at its default of false.
    switch (nOrientation) {
      case Configuration.ORIENTATION_PORTRAIT:
        m_bPortrait = true;
        break;
      case Configuration.ORIENTATION_LANDSCAPE:
        m_bPortrait = false;
        break;
    }

    m_bMapMove = false;

    m_layoutMapView = (AMapSCFrameLayout)findViewById(R.id.layout_routesummary_mapview);
    m_layoutMapView.setVisibility(View.VISIBLE);
    m_layoutTbtList = (AMapSCFrameLayout)findViewById(R.id.layout_routesummary_tbtlist);

    // Portrait uses tabs, showing the map first with the list hidden. Landscape shows the list
    // layout next to the map view, both visible.
    if (m_bPortrait) {
      m_layoutTbtList.setVisibility(View.GONE);

      m_btnViewMap = (Button) findViewById(R.id.btn_view_map);
      m_btnViewMap.setTextColor(getResources().getColor(R.color.fatos_tabselected_color));
      m_btnViewMap.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          switchViewMap(true);
        }
      });

      m_btnViewSummary = (Button) findViewById(R.id.btn_view_routesummary);
      m_btnViewSummary.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          switchViewMap(false);
        }
      });

      m_vViewMapUnderline_Enable = (View) findViewById(R.id.enable_underline_view_map);
      m_vViewMapUnderline_Enable.setVisibility(View.VISIBLE);
      m_vSummaryUnderline_Enable = (View) findViewById(R.id.enable_underline_routesummary);
      m_vSummaryUnderline_Enable.setVisibility(View.GONE);

    } else {
      m_layoutTbtList.setVisibility(View.VISIBLE);
    }


    m_btnBack = (Button) findViewById(R.id.setting_search_back_btn);
    m_btnBack.setOnClickListener(new Button.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });

    m_btnHome = (Button) findViewById(R.id.setting_search_btn_cancel);
    m_btnHome.setOnClickListener(new Button.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The route is cancelled only when this summary is for a new route. Native guidance is
        // restarted unless the app is in simulation mode, and the current speed shown is cleared.
        if( m_gApp.m_bNewRouteSummary) {
          m_gApp.m_bNewRouteSummary = false;
          m_gApp.m_bSelectStartRG = false;

          NativeNavi.nativeCancelRoute();
          if (m_gApp.IsSimulateMode() == false) {
            NativeNavi.nativeStartRouteGuidance();
          }
          m_gApp.setMainMapOption(false, false, false, false);
          m_gApp.setSimulateMode(false);
          m_gApp.m_nCurrentSpeed = 0;
        }

        hideKeyBoard();

        // The broadcast is limited to this package. Other screens registered for "RESULT_FINISH",
        // this popup's own receiver among them, get the request to close.
        Intent it = new Intent();
        it.setAction("RESULT_FINISH");
        it.setPackage(getPackageName());
        sendBroadcast(it);

        finish();
      }
    });

    /** 경로안내 시뮬레이션 실행 */
    m_btnStartSimul = (Button) findViewById(R.id.btn_routesimul);
    m_btnStartSimul.setOnClickListener(new Button.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Both EV simulation flags are set on the application before the broadcast is sent, so
        // they already hold when it is delivered.
        m_gApp.m_bIsEVSimulMode = true;
        m_gApp.m_bIsEVPopupSimulMode = true;

        Intent it = new Intent();
        it.setAction("MAIN_MENU_RESULT_SIMUL_START");
        it.setPackage(getPackageName());
        sendBroadcast(it);

        finish();
      }
    });


    /** 경로안내 시작 */
    m_btnStartRG = (Button) findViewById(R.id.btn_routestart);
    m_btnStartRG.setOnClickListener(new Button.OnClickListener() {
      @Override
      public void onClick(View v) {
        startRGService();
      }
    });


    m_txtTotalDist = (TextView)findViewById(R.id.txt_total_dist);
    m_txtTotalDistkm = (TextView)findViewById(R.id.txt_total_distkm);
    m_txtTotalTime = (TextView)findViewById(R.id.txt_total_time);
    m_txtTitle = (TextView)findViewById(R.id.poi_search_text_view);
    m_txtRouteOption = (TextView)findViewById(R.id.title_route_option);
    m_txtTotalDate = (TextView)findViewById(R.id.txt_total_date);


    m_btnRouteOption = (Button) findViewById(R.id.btn_routeoption);
    m_btnRouteOption.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The route option button only shows a "preparing" toast; no option screen is opened.
        FatosToast.ShowFatosYellow(getResources().getString(R.string.string_preparingtheservice));
      }
    });

    // 검색어 Edittext
    editText= (EditText)findViewById(R.id.poiname_edit_text);
    // Disabled, so it only displays the destination name taken from AMapPositionManager.
    editText.setEnabled(false);
    editText.setText(AMapPositionManager.getGoalName());
    editText.setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return false;
      }
    });

    editText.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
      }
    });

    editText.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
                                    int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });

    editText.setOnEditorActionListener(new OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Search, send and done actions are reported as handled; any other action goes on to
        // default processing.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
          handled = true;
        }
        return handled;
      }
    });

    // 출발지 Edittext
    startEditText= (EditText)findViewById(R.id.poiname_start_edit_text);
    startEditText.setEnabled(false);
    startEditText.setClickable(false);

    // With no start name yet, the current position is reverse-geocoded and stored back in
    // AMapPositionManager. updateTripInfo later reads the same name for the trip record.
    if (AMapPositionManager.getStartName().equals("")) {
      String addrName = AMapGoogleSearchUtil.getAddress(AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX());
      AMapPositionManager.setStartName(addrName);
    }
    startEditText.setText(AMapPositionManager.getStartName());
    startEditText.setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return false;
      }
    });
    startEditText.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });
    startEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    });
    startEditText.setOnEditorActionListener(new OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Every editor action on the start field is reported as handled, so none of them gets
        // default processing.
        boolean handled = true;
        return handled;
      }
    });

    // 상태바 색상 변경
    int primary = getResources().getColor(R.color.primaryDark);
    int secondary = getResources().getColor(R.color.red_500);

    // Slidr configuration for closing the popup by swiping. The slide starts only from the edge
    // within a 32 dp touch zone (converted to pixels), and closes on a fast fling or past the set
    // distance fraction. The primary and secondary colours are used for the status bar.
    m_Config = new SlidrConfig.Builder()
            .primaryColor( primary )
            .secondaryColor( secondary )
            .velocityThreshold(2400)
            .distanceThreshold(.25f)
            .edge(true)
            .touchSize(AMapUtil.dpToPx(this, 32))
            .build();

    Slidr.attach(this, m_Config);

  }


  /**
   * Creates a fresh native trip session for this route. The planned length and time come from
   * route context 0, the real totals start at 0, and the start time is now. The trip record is
   * serialised to JSON with Gson. Any session still open is ended and closed before the new one is
   * created on the temporary trip file, gets the JSON and is started.
   */
  private void updateTripInfo() {
    int nTotalDist = m_gApp.rgData().m_pContext[0].nLength;
    int nTotalTime = m_gApp.rgData().m_pContext[0].nTime;

    m_tripUserData.setM_nTotalDist(nTotalDist);
    m_tripUserData.setM_nTotalTime(nTotalTime);

    m_tripUserData.setM_nRealTotalDist(0);
    m_tripUserData.setM_nRealTotalTime(0);

    m_tripUserData.setM_strStartPosName(AMapPositionManager.getStartName());
    m_tripUserData.setM_strGoalPosName(AMapPositionManager.getGoalName());

    // 도착 시간 설정
    m_tripUserData.setM_lGoalTime(0L);

    // Start Time 설정
    Calendar cal = Calendar.getInstance();
    // The US English locale makes the marker literally "AM" or "PM", which the replace calls
    // lowercase. For example 3:07 in the afternoon becomes "03:07 pm", because "hh" is a
    // zero-padded 12-hour field.
    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));
    String strStartTime = sdf.format(cal.getTime());

    String strAM = "am";
    String strPM = "pm";
    strStartTime = strStartTime.replace("AM", strAM);
    strStartTime = strStartTime.replace("PM", strPM);
    m_tripUserData.setM_strStartTime(strStartTime);
    m_tripUserData.setM_lStartTime(System.currentTimeMillis());

    Gson gson = new Gson();
    String strJson = gson.toJson(m_tripUserData);

    m_gApp.createTrip(false);
    // -1 means no trip session is open. Otherwise the old session is ended and then closed, in
    // that order.
    if( ANaviApplication.m_TripHandle != -1)
    {
      NativeNavi.nativeTripSessionEnd(ANaviApplication.m_TripHandle);
      NativeNavi.nativeCloseTripSession(ANaviApplication.m_TripHandle);
    }
    // The new handle is stored in a static on ANaviApplication, so the next call to updateTripInfo
    // can close this session.
    ANaviApplication.m_TripHandle = NativeNavi.nativeCreateTripSession(0, m_gApp.getTripTempFilePath() + m_gApp.getTripTempFileName());
    NativeNavi.nativeSaveTripSessionUserData(ANaviApplication.m_TripHandle, strJson);
    NativeNavi.nativeTripSessionStart(ANaviApplication.m_TripHandle);
  }

  private void startRGService() {
    updateTripInfo();

    m_gApp.m_bNewRouteSummary = false;
    m_gApp.m_bSelectStartRG = true;
    m_gApp.m_bStartPoiPosition = false;
    m_gApp.m_bStartSetMode = false;
    m_gApp.setMainMapOption(true, true, true, false);

    hideKeyBoard();

    // Simulation is stopped before guidance begins, so the two cannot run at the same time.
    if (m_gApp.IsSimulateMode() == true) {
      m_gApp.setSimulateMode(false);
      NativeNavi.nativeStopSimulation();
    }

    SaveLastRouteData();
    NativeNavi.nativeMapApplySelectRouteLine(ANaviApplication.m_MapRouteSummaryHandle, 0);

    Intent it = new Intent();
    it.setAction("RESULT_FINISH");
    it.setPackage(getPackageName());
    sendBroadcast(it);

    finish();
  }



  /**
   * Countdown for the automatic start of guidance, with a label refresh on each tick.
   * showRouteSummaryMapView and mCheckGpsStatus create it with 7000 ms and 1000 ms ticks.
   */
  public class AutoRGStartTimer extends CountDownTimer {

    public AutoRGStartTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
      // Whole seconds left, truncated. For example 6400 ms left shows "(6)".
      m_btnStartRG.setText(m_Context.getResources().getString(R.string.string_startjourney) + "(" +millisUntilFinished / 1000+")");
    }

    @Override
    public void onFinish() {
      // Restores the plain label and stops the blinking before starting guidance, which also
      // finishes the activity.
      m_btnStartRG.setText("  " + m_Context.getResources().getString(R.string.string_startjourney));
      if( colorAnim != null) colorAnim.cancel();
      startRGService();
    }
  }

  /**
   * Builds the summary on the handler after the given delay. If the progress dialog is already
   * showing, the run is skipped, so two builds do not overlap. The dialog stays up only while
   * showRouteSummaryMapView runs synchronously, and any exception is logged and closes the dialog.
   */
  public void timerDelayUpdateRouteSummary(long time) {
    m_UpdateRouteSummaryHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        try {
          if( m_PorgressDlg != null &&  m_PorgressDlg.isShowing()) return;
          m_PorgressDlg.show();

          showRouteSummaryMapView();

          if( m_PorgressDlg != null &&  m_PorgressDlg.isShowing())
            m_PorgressDlg.dismiss();
        }catch (Exception e) {
          Log.e(TAG, "showRouteSummaryMapView failed", e);
          if( m_PorgressDlg != null &&  m_PorgressDlg.isShowing())
            m_PorgressDlg.dismiss();
        }
      }
    }, time);
  }


  /**
   * Selects the map tab (true) or the list tab (false). The chosen button turns bold with the
   * selected colour, the other turns normal with the deselected colour, and exactly one of the two
   * layouts stays visible.
   */
  public void switchViewMap(boolean bShowMap) {
    if (bShowMap) {
      if (m_bPortrait) {
        m_vViewMapUnderline_Enable.setVisibility(View.VISIBLE);
        m_vSummaryUnderline_Enable.setVisibility(View.GONE);
      }
      m_btnViewMap.setTextColor(getResources().getColor(R.color.fatos_tabselected_color));
      Typeface textTypeBold = Typeface.defaultFromStyle(Typeface.BOLD);
      Typeface textTypedefault = Typeface.defaultFromStyle(Typeface.NORMAL);
      m_btnViewMap.setTypeface(textTypeBold);
      m_btnViewSummary.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_color));
      m_btnViewSummary.setTypeface(textTypedefault);

      m_layoutMapView.setVisibility(View.VISIBLE);
      m_layoutTbtList.setVisibility(View.GONE);
    }
    else
    {
      if (m_bPortrait) {
        m_vViewMapUnderline_Enable.setVisibility(View.GONE);
        m_vSummaryUnderline_Enable.setVisibility(View.VISIBLE);
      }
      m_btnViewMap.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_color));
      Typeface textTypeBold = Typeface.defaultFromStyle(Typeface.BOLD);
      Typeface textTypedefault = Typeface.defaultFromStyle(Typeface.NORMAL);
      m_btnViewMap.setTypeface(textTypedefault);
      m_btnViewSummary.setTextColor(getResources().getColor(R.color.fatos_tabselected_color));
      m_btnViewSummary.setTypeface(textTypeBold);

      m_layoutMapView.setVisibility(View.GONE);
      m_layoutTbtList.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Uses the destination field's window token. Hiding the soft input applies to the whole window,
   * not only to that field.
   */
  public void hideKeyBoard(){
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

    //For EditText
    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
  }

  /**
   * Only the orientation flag changes here. The views, and which tab views were looked up in
   * onCreate, are not rebuilt.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    switch( newConfig.orientation )
    {
      case Configuration.ORIENTATION_LANDSCAPE:
        Log.d(TAG, "가로");
        m_bPortrait = false;
        break;
      case Configuration.ORIENTATION_PORTRAIT:
        Log.d(TAG, "세로");
        m_bPortrait = true;
        break;
    }
  }


  /**
   * Cancels the static animator and timer so that a countdown cannot call startRGService after
   * this activity is destroyed. It also removes pending zoom and GPS posts.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();

    //Menu에 의해 닫힐 때
    this.unregisterReceiver(quickMenuFinishReceiver);

    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
    m_ZoomInOutHandler.removeCallbacksAndMessages(null);

    m_CheckGpsHandler.removeCallbacks(mCheckGpsStatus);
    m_CheckGpsHandler.removeCallbacksAndMessages(null);

    if( colorAnim != null) colorAnim.cancel();
    if( m_autoRGStartTimer != null) m_autoRGStartTimer.cancel();
  }

  /**
   * Unlike the home button, this always cancels the route and clears the guidance flags, whether
   * or not the summary is for a new route. It returns RESULT_OK and slides out with the
   * right_in/right_out transition.
   */
  @Override
  public void onBackPressed() {
    super.onBackPressed();

    m_gApp.m_bNewRouteSummary = false;
    m_gApp.m_bSelectStartRG = false;

    NativeNavi.nativeCancelRoute();
    if( m_gApp.IsSimulateMode() == false)
      NativeNavi.nativeStartRouteGuidance();

    m_gApp.setMainMapOption(false, false, false, false);
    m_gApp.setSimulateMode(false);
    m_gApp.m_nCurrentSpeed = 0;

    setResult(Activity.RESULT_OK,new Intent());
    finish();

    overridePendingTransition(R.anim.right_in, R.anim.right_out);
  }

  /**
   * Two paths. For a new route, the response bytes are decoded into route data, the map is fitted
   * to the route, and auto-start is armed: right away if GPS is valid, or through a
   * once-per-second GPS poll. Otherwise the existing service route line is refreshed and fitted.
   * On success it animates the map, pins the start and the goal, and fills the list. On failure it
   * shows a toast and finishes.
   */
  public void showRouteSummaryMapView () {
    boolean bRet = false;

    if( m_gApp.m_bNewRouteSummary) {
      // bRet depends only on decoding the route. The fit and select calls after it run even when
      // decoding fails.
      bRet = procRouteResponse(m_gApp.getRouteData(), m_gApp.getRouteDataIsLocal());
      NativeNavi.nativeMapRouteLineFitLevelPos(ANaviApplication.m_MapRouteSummaryHandle, m_fLevel, m_dCenterXY);
      NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapRouteSummaryHandle, 0);

      if( colorAnim != null) colorAnim.cancel();
      // Any countdown, blinking or GPS poll left from an earlier call is stopped first, so only
      // one auto-start can be armed at a time.
      if( m_autoRGStartTimer != null) m_autoRGStartTimer.cancel();

      m_CheckGpsHandler.removeCallbacks(mCheckGpsStatus);
      m_CheckGpsHandler.removeCallbacksAndMessages(null);

      if( AMapPositionManager.isVaildGPS()) {
        // ArgbEvaluator blends the text colour between white and red. With a 1000 ms duration,
        // REVERSE mode and INFINITE repeats, one white-red-white cycle takes 2 s until it is
        // cancelled.
        colorAnim = ObjectAnimator.ofInt(m_btnStartRG, "textColor",
                new int[]{Color.WHITE, Color.RED });
        colorAnim.setDuration(1000);
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.setRepeatCount(ValueAnimator.INFINITE);
        colorAnim.setRepeatMode(ValueAnimator.REVERSE);
        colorAnim.start();

        m_autoRGStartTimer = new AutoRGStartTimer(7000, 1000);
        m_autoRGStartTimer.start();

      } else {
        m_btnStartRG.setText("  " + m_Context.getResources().getString(R.string.string_startjourney));
        // Without a valid GPS fix the label stays plain, and mCheckGpsStatus checks again each
        // second until it can arm the countdown.
        m_CheckGpsHandler.postDelayed(mCheckGpsStatus, 1000);
      }

    }
    else {
      NativeNavi.nativeMapRefreshServiceRouteLine(ANaviApplication.m_MapRouteSummaryHandle);

      NativeNavi.nativeMapRouteLineFitLevelPos(ANaviApplication.m_MapRouteSummaryHandle, m_fLevel, m_dCenterXY);
      NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapRouteSummaryHandle, 0);
      bRet = true;
    }

    if (bRet) {
      m_gApp.setMainMapOption(true, true, true, false);
      if(bRet)
      {
        // The fitted level is raised by half of itself, but by at most 1.0, and then capped at
        // 18.5. For example 1.2 becomes 1.8. 3.0 would give 4.5, a gap of 1.5, so it becomes 4.0.
        // 18.0 gives 19.0, which is capped to 18.5.
        float F=1.5f;
        m_MapAnimation.Reset();

        // 계산된 level을 보정한다.
        float fNewLevel = m_fLevel[0] * F;
        float fGap = fNewLevel - m_fLevel[0];
        if( fGap > 1.0f) {
          fNewLevel = m_fLevel[0] + 1.0f;
        }

        if( fNewLevel > 18.5f) fNewLevel = 18.5f;
        m_MapAnimation.setLevel(fNewLevel, m_fLevel[0], 2);
        m_MapAnimation.setMapWGS84(m_dCenterXY[0],m_dCenterXY[1], 3);

        onFatosMapListener.onMapAnimation( m_MapAnimation );
      }

      // GetRpResults also fills the total distance, time and arrival date fields. A non-null
      // result holds at least one step, so the first and last entries below always exist.
      m_NextTbtList = GetRpResults();
      if ( m_NextTbtList != null ) {
        // 출발지 아이콘 표시
        onFatosMapListener.onMapDrawPinImg(Double.parseDouble(m_NextTbtList.get(0).getCoordX().toString()), Double.parseDouble(m_NextTbtList.get(0).getCoordY().toString()), 5);
        // 목적지 아이콘 표시
        onFatosMapListener.onMapDrawPinImg(Double.parseDouble(m_NextTbtList.get(m_NextTbtList.size() - 1).getCoordX().toString()), Double.parseDouble(m_NextTbtList.get(m_NextTbtList.size() - 1).getCoordY().toString()), 6);


        routeSummaryList = (ListView) findViewById(R.id.routesummary_list);
        // A new adapter and new listeners are installed on every call, replacing those from any
        // earlier summary.
        m_NextListAdapter = new rgServiceItemListAdapter(this, m_NextTbtList);


        if(m_NextTbtList != null)
          routeSummaryList.setAdapter(m_NextListAdapter);

        routeSummaryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            if(m_NextTbtList == null) return;
            // Moves the map to the tapped step. In portrait the map tab is then brought forward,
            // because the list hides the map there.
            showMapGuidePoint(position, true);

            if( m_bPortrait)
              switchViewMap(true);
          }
        });
        routeSummaryList.setOnScrollListener(new AbsListView.OnScrollListener() {
          @Override
          public void onScrollStateChanged(AbsListView view, int scrollState) {

          }

          @Override
          public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            View v = routeSummaryList.getChildAt(0);             // list의 첫번째 아이템 리스트 뷰 획득

            if (v == null) {
              return;
            }

            // Estimated pixel offset of the list, assuming every row has the height of the first
            // visible child. For example position 3, row height 100 and top -40 give 340. A larger
            // value than last time means the list scrolled down.
            int distanceFromFirstCellToTop = routeSummaryList.getFirstVisiblePosition() * v.getHeight() - v.getTop();
            if(distanceFromFirstCellToTop < previousDistanceFromFirstCellToTop) {
              Log.i(TAG, "Scroll Up");
            } else if(distanceFromFirstCellToTop > previousDistanceFromFirstCellToTop){
              Log.i(TAG, "Scroll Down");
              // Scrolling down drops every message pending on m_ListUpdateHandler.
              m_ListUpdateHandler.removeCallbacksAndMessages(null);
            }

            previousDistanceFromFirstCellToTop = distanceFromFirstCellToTop;
          }
        });
      }
    } else {
      FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_getdirectionsfailed));
      finish();
    }
  }


  // 마지막 경로 검색 정보를 저장
  private void SaveLastRouteData() {
    // Stores the current destination (coordinates as strings, name, address, business categories
    // and phone) through the application as the last searched route.
    poiDataItemDetailList  itemDetailInfo = new poiDataItemDetailList();
    double destLatY = AMapPositionManager.getDestLatY();
    String longitude = "" + AMapPositionManager.getDestLongX();
    String latitude = "" + destLatY;

    itemDetailInfo.setPlusCount();
    itemDetailInfo.setCoordX(longitude);
    itemDetailInfo.setCoordY(latitude);

    itemDetailInfo.setGoalPosName(AMapPositionManager.getGoalName());
    itemDetailInfo.setAddrName(AMapPositionManager.getGoalAddrName());
    itemDetailInfo.setLowerBizName(AMapPositionManager.getLowerBizName());
    itemDetailInfo.setUpperBizName(AMapPositionManager.getUpperBizName());
    itemDetailInfo.setTelNo(AMapPositionManager.getTelNo());

    m_gApp.saveLastRouteInfo(NativeNavi.getContext(), itemDetailInfo);
  }

  /**
   * Centres the map on a list step at a fixed level and marks it with pin type 7. The position
   * must be a valid index into m_NextTbtList; -1 or a missing list does nothing. nMode 2 is used
   * when bAnimation is true, 3 otherwise. The chosen position is kept in m_nLastSelPosition.
   */
  public void showMapGuidePoint(int position, boolean bAnimation) {
    if((position == -1 ) || m_NextTbtList == null) return;    //  position : 리스트에서 선택한 방향 안내의 위치  default:-1(선택 안함)

    float fLevel = 0.6f;
    int nLevel = 4;
    int nMode = (bAnimation) ? 2 : 3;
    m_nLastSelPosition = position;

    m_MapAnimation.Reset();
    m_MapAnimation.setLevel( nLevel, fLevel, 2);
    m_MapAnimation.setMapWGS84(Double.parseDouble(m_NextTbtList.get(position).getCoordX().toString()),Double.parseDouble(m_NextTbtList.get(position).getCoordY().toString()), nMode);
    onFatosMapListener.onMapAnimation( m_MapAnimation );


    onFatosMapListener.onMapDrawPinImg(Double.parseDouble(m_NextTbtList.get(position).getCoordX().toString()),Double.parseDouble(m_NextTbtList.get(position).getCoordY().toString()), 7);

    m_gApp.setMapSummaryOption(true);
    m_gApp.setMapTripOption(false);
  }

  /**
   * Showing makes the controls visible as the slide-in starts. Hiding sets them INVISIBLE only
   * when the slide-out ends, so they stay on screen while they slide away. clearAnimation stops
   * any running slide before the new one starts.
   */
  private void Animation_ZoomInOut(boolean bShow){
    Animation new_animation;

    if(bShow){
      new_animation = AnimationUtils.loadAnimation(NativeNavi.getContext(), R.anim.right_in);
      new_animation.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
          m_layoutZoomInOut.setVisibility(View.VISIBLE);
        }

        @Override public void onAnimationRepeat(Animation animation) { }
        @Override public void onAnimationEnd(Animation animation) { }
      });
    }else{
      new_animation = AnimationUtils.loadAnimation(NativeNavi.getContext(), R.anim.right_out);
      new_animation.setAnimationListener(new Animation.AnimationListener() {
        @Override public void onAnimationStart(Animation animation) { }
        @Override public void onAnimationRepeat(Animation animation) { }
        @Override
        public void onAnimationEnd(Animation animation) {
          m_layoutZoomInOut.setVisibility(View.INVISIBLE);
        }
      });
    }

    new_animation.reset();
    m_layoutZoomInOut.clearAnimation();
    m_layoutZoomInOut.startAnimation(new_animation);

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

// OnFatosMapListener 리스너 구현
  public interface OnFatosMapListener {
    /**
     * The shown code uses pin types 5 for the route start, 6 for the goal and 7 for a selected
     * list step.
     */
    void onMapDrawPinImg(double dLon, double dLat, int pinType);
    void onMapAnimation(MapAnimation mapAnimation);
  }

  public interface OnSubMapActivityListener{
    void onMapMoveMode(boolean bFlag);
  }

  /**
   * Walks the tree depth-first and sets the typeface on every TextView subclass found, Buttons and
   * EditTexts included. Only children are changed: passing a lone TextView changes nothing.
   */
  protected void setGlobalFont(View view) {
    if (view != null) {
      if (view instanceof ViewGroup) {
        ViewGroup viewGroup = (ViewGroup) view;
        int vgCnt = viewGroup.getChildCount();
        for (int i = 0; i < vgCnt; i++) {
          View v = viewGroup.getChildAt(i);
          if (v instanceof TextView) {
            ((TextView) v).setTypeface(m_fontNanumGothic);
          }
          setGlobalFont(v);
        }
      }
    }
  }

  /**
   * Same depth-first walk as setGlobalFont, using the map typeface instead.
   */
  protected void setGlobalMapFont(View view) {
    if (view != null) {
      if (view instanceof ViewGroup) {
        ViewGroup viewGroup = (ViewGroup) view;
        int vgCnt = viewGroup.getChildCount();
        for (int i = 0; i < vgCnt; i++) {
          View v = viewGroup.getChildAt(i);
          if (v instanceof TextView) {
            ((TextView) v).setTypeface(m_fontMap);
          }
          setGlobalMapFont(v);
        }
      }
    }
  }


  /**
   * The view is cast without a check, so it must be a TextView or a ClassCastException is thrown.
   */
  protected void setNanumBoldFont(View view) {
    ((TextView) view).setTypeface(m_fontNaumGothicBold);
  }

  protected void setNanumLightFont(View view) {
    ((TextView) view).setTypeface(m_fontNaumGothicLight);
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Applies a finish requested by quickMenuFinishReceiver while the popup was in the background.
    // The flag is cleared first, so the request is acted on once.
    if( bFinish) {
      bFinish = false;
      finish();
    }

    updateMenuLanguage();
  }

  /**
   * Reloads the language and then sets every label again. The start button label is reset too, so
   * a countdown number on it is overwritten until the next tick.
   */
  public void updateMenuLanguage() {
    m_gApp.updateLanguage();

    m_txtTitle.setText(m_Context.getResources().getString(R.string.string_routesummary));
    m_txtRouteOption.setText(m_Context.getResources().getString(R.string.string_optimal));
    m_btnRouteOption.setText(m_Context.getResources().getString(R.string.string_option));
    m_btnStartSimul.setText(m_Context.getResources().getString(R.string.string_simulation));
    m_btnStartRG.setText("  " + m_Context.getResources().getString(R.string.string_startjourney));
    startEditText.setHint(m_Context.getResources().getString(R.string.string_currentlocation));
    editText.setHint(m_Context.getResources().getString(R.string.string_entersearchname));

    if (m_bPortrait) {
      m_btnViewMap.setText(m_Context.getResources().getString(R.string.string_map));
      m_btnViewSummary.setText(m_Context.getResources().getString(R.string.string_list));
    }
  }

  /**
   * Called on map changes. It records whether the map was moved, reads the current map centre into
   * the out-arrays, and slides the zoom controls back in if they were hidden. It then restarts the
   * 5 s hide delay, so the controls hide 5 s after the last change.
   */
  public void onUpdateMapStatus(int nStatus) {
    if (nStatus == 2) m_bMapMove = true;

    NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapRouteSummaryHandle, m_arMapMoveX, m_arMapMoveY);

    // Only INVISIBLE is checked, because that is the state the hide animation leaves behind.
    if (m_layoutZoomInOut.getVisibility() == View.INVISIBLE) {

      Animation_ZoomInOut(true);
    }

    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
  }

  public void onMapReady() {
    long nId = ANaviApplication.m_MapRouteSummaryHandle;
    int[] nRouteColorIndex = new int[2];
    int[] nRouteOutlineColorIndex = new int[2];

    nRouteColorIndex[0] = ANaviApplication.getAppSettingInfo().m_nRouteColor;
    nRouteColorIndex[1] = Color.argb(255, 0x00, 0x00, 0x00);
    nRouteOutlineColorIndex[0] = ANaviApplication.getAppSettingInfo().m_nRouteColor;
    nRouteOutlineColorIndex[1] = Color.argb(255, 0x00, 0x00, 0x00);
    NativeNavi.nativeMapSetRoutelineColor(nId, 0, nRouteColorIndex, nRouteOutlineColorIndex);

    timerDelayUpdateRouteSummary(30);
  }



  /**
   * Builds one list entry per service link of route context 0. It returns null if the app, the
   * route data or the context is missing, or if there are no links. As a side effect it fills the
   * total distance and time and the arrival date, which is now plus nTime seconds formatted as
   * month/day/year.
   */
  private ArrayList<rgServiceItemDetailList> GetRpResults()
  {
    if(m_gApp == null) return null;

    int nServiceLinkCount = 0;
    if(m_gApp.rgData() == null) return null;

    if(m_gApp.rgData().m_pContext == null) return null;
    if(m_gApp.rgData().m_pContext[0] == null) return null;

    RouteData pRouteData = m_gApp.rgData().m_pContext[0];
    m_txtTotalDist.setText(getTotalRemainDistTitle(pRouteData.nLength));
    m_txtTotalTime.setText(getTotalTimeStr(pRouteData.nTime));
    String strPattern = "MM/dd/yyyy";
    SimpleDateFormat sdf = new SimpleDateFormat(strPattern);
    Date date = new Date();
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    calendar.add(Calendar.SECOND, pRouteData.nTime);
    Date Arrivdated = calendar.getTime();
    m_txtTotalDate.setText(sdf.format(Arrivdated));
    String pszGuideString =null;

    rgServiceItemDetailList mRgServiceItemDetailList = null;
    ArrayList<rgServiceItemDetailList> rgServiceItemDetailListTemp = new ArrayList<>();
    mRgServiceItemDetailList = new rgServiceItemDetailList();


    nServiceLinkCount = pRouteData.nServiceLinkCount;
    if (nServiceLinkCount < 1) {
      Assert.assertTrue(true);
      return null;
    }

    int nAccumTime = 0;

    for (int i = 0; i < nServiceLinkCount; i++) {
      mRgServiceItemDetailList = new rgServiceItemDetailList();

      SERVICE_LINK_INFO curServiceLink = pRouteData.pServiceLink[i].slinkInfo;

      // Guide text is cut just after its keyword: "방면" when the default language is 0, "onto"
      // otherwise. For example "Turn right onto Main St" becomes "Turn right " + " onto", giving
      // "Turn right  onto". Text without the keyword is kept whole.
      pszGuideString = m_gApp.RemoveHTMLTag(curServiceLink.szStringText);
      if (pszGuideString != null) {
        int nFind = pszGuideString.indexOf("onto");  //  영어인 경우
        if(ANaviApplication.getAppSettingInfo().m_nDefaultLanguage == 0)
          nFind = pszGuideString.indexOf("방면");

        if(nFind >= 0) {
          if (ANaviApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
            String[] szStr = pszGuideString.split("방면");
            pszGuideString = szStr[0] + " " + "방면";
          }
          else {
            String[] szStr = pszGuideString.split("onto");
            pszGuideString = szStr[0] + " " + "onto";
          }
        }
      }
      mRgServiceItemDetailList.setTxtInfoName(pszGuideString);

      mRgServiceItemDetailList.setTbtCode(curServiceLink.nType);
      mRgServiceItemDetailList.setSubInfo(String.format("Dist: %s | Time: %s", getTotalRemainDistSummaryListStr(curServiceLink.nLength), getTotalTimeStr(curServiceLink.nTime)));

      // Running total of link times, stored with each entry. For links of 120 s and 300 s the
      // entries carry 120 and 420.
      nAccumTime += curServiceLink.nTime;
      mRgServiceItemDetailList.setTimeDistInfo(getTotalTimeStr(curServiceLink.nTime), getTotalRemainDistSummaryListStr(curServiceLink.nLength), nAccumTime);

      // The link's waypoint coordinates are stored as strings. showRouteSummaryMapView and
      // showMapGuidePoint parse them back to doubles for pins and map moves.
      String coordX = Double.toString(pRouteData.pServiceLink[i].wpGP.x);
      String coordY = Double.toString(pRouteData.pServiceLink[i].wpGP.y);

      mRgServiceItemDetailList.setCoordX(coordX);
      mRgServiceItemDetailList.setCoordY(coordY);

      rgServiceItemDetailListTemp.add(mRgServiceItemDetailList);
    }

    return rgServiceItemDetailListTemp;
  }

  /**
   * Variant that starts at nStartIndex and stores each link's own time instead of a running total.
   * It clears and refills the shared m_NextTbtListTemp and returns it, so every call returns the
   * same list object, and an earlier result changes on the next call.
   */
  private ArrayList<rgServiceItemDetailList> GetRpResults(int nStartIndex) {
    if(m_gApp.rgData().m_pContext[0] == null) return null;

    int nServiceLinkCount = 0;
    RouteData pRouteData = m_gApp.rgData().m_pContext[0];
    m_NextTbtListTemp.clear();

    String pszGuideString =null;

    rgServiceItemDetailList mRgServiceItemDetailList =  new rgServiceItemDetailList();

    nServiceLinkCount = pRouteData.nServiceLinkCount;
    if (nServiceLinkCount < 1) {
      Assert.assertTrue(true);
      return null;
    }

    for (int i = nStartIndex; i < nServiceLinkCount; i++) {
      mRgServiceItemDetailList = new rgServiceItemDetailList();

      SERVICE_LINK_INFO curServiceLink = pRouteData.pServiceLink[i].slinkInfo;
      pszGuideString = m_gApp.RemoveHTMLTag(curServiceLink.szStringText);

      if (pszGuideString != null) {
        int nFind = pszGuideString.indexOf("onto");  //  영어인 경우
        if(ANaviApplication.getAppSettingInfo().m_nDefaultLanguage == 0)
          nFind = pszGuideString.indexOf("방면");

        if(nFind >= 0) {
          if(ANaviApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
            String[] szStr = pszGuideString.split("방면");
            pszGuideString = szStr[0] + " " + "방면";
          }
          else {
            String[] szStr = pszGuideString.split("onto");
            pszGuideString = szStr[0] + " " + "onto";
          }
        }
      }
      mRgServiceItemDetailList.setTxtInfoName(pszGuideString);

      mRgServiceItemDetailList.setTbtCode(curServiceLink.nType);
      mRgServiceItemDetailList.setSubInfo(String.format("Dist: %s | Time: %s", getTotalRemainDistSummaryListStr(curServiceLink.nLength), getTotalTimeStr(curServiceLink.nTime)));
      mRgServiceItemDetailList.setTimeDistInfo(getTotalTimeStr(curServiceLink.nTime), getTotalRemainDistSummaryListStr(curServiceLink.nLength), curServiceLink.nTime );

      String coordX = Double.toString(pRouteData.pServiceLink[i].wpGP.x);
      String coordY = Double.toString(pRouteData.pServiceLink[i].wpGP.y);

      mRgServiceItemDetailList.setCoordX(coordX);
      mRgServiceItemDetailList.setCoordY(coordY);

      m_NextTbtListTemp.add(mRgServiceItemDetailList);
    }

    return m_NextTbtListTemp;
  }

  /**
   * Groups the thousands of an integer string, for example "1234" becomes "1,234". A string that
   * is not an integer throws NumberFormatException.
   */
  public static String Comma_won(String price) {
    int nprice = Integer.parseInt(price);
    DecimalFormat df = new DecimalFormat("#,###");
    return df.format(nprice);
  }

  /**
   * Formats a distance in metres for the header and sets the unit label beside it as a side
   * effect. With km selected, 1234567 m gives "1,234" km, 45678 gives "45", 2345 gives "2.3", and
   * under 1000 m the value is floored to tens (987 gives "980" m). With miles, from 300 m up it
   * shows miles, e.g. 500 m is 0.3107 mi, shown as "0.31". Below 300 m it shows feet, e.g. 257 is
   * floored to 250, times 3.28084 gives 820.21, shown as "820" ft.
   */
  private String getTotalRemainDistTitle(int nDist) {
    String szRemainDist = "";

    if(ANaviApplication.getAppSettingInfo().m_nDistUnit == 0) {  // km unit
      if (nDist >= 1000) {
        float fDist = (float)nDist / 1000.f;
        if (fDist >= 100.f) {
          int nVal = (int) fDist;
          szRemainDist = String.format("%d",nVal);

          szRemainDist = Comma_won(szRemainDist);
        }
        else if (fDist >= 10.f) {
          int nVal = (int) fDist;
          szRemainDist = String.format("%d", nVal);
        }
        else {
          szRemainDist = String.format("%.1f", fDist);
        }
        m_txtTotalDistkm.setText("km");
      }
      else {
        // Negative distances are shown as 0.
        if(nDist <= 0) {
          nDist = 0;
        }

        if(nDist >= 10) {
          int nVal = nDist - (nDist % 10);
          szRemainDist = String.format("%d",nVal);
        }
        else {
          int nDistKm = nDist;
          szRemainDist = String.format("%d",nDistKm);
        }
        m_txtTotalDistkm.setText("m");
      }
    }
    else {  // mile unit
      if (nDist >= 300) {
        float fDist = (float)nDist / 1000.f;
        if (fDist >= 100.f) {
          int nVal = (int) (fDist * 0.6214f);
          szRemainDist = String.format("%d",nVal);

          szRemainDist = Comma_won(szRemainDist);
        }
        else if (fDist >= 10.f) {
          szRemainDist = String.format("%.1f", fDist * 0.6214f);
        }
        else {
          szRemainDist = String.format("%.2f", fDist * 0.6214f);
        }
        m_txtTotalDistkm.setText("mi");
      }
      else {
        if(nDist <= 0) {
          nDist = 0;
        }

        if(nDist >= 10) {
          float fDistft = (nDist - (nDist % 10)) * 3.28084f;
          int nVal = (int)fDistft;
          szRemainDist = String.format("%d",nVal);
        }
        else {
          float fDistft = nDist * 3.28084f;
          szRemainDist = String.format("%d",(int)fDistft);
        }
        m_txtTotalDistkm.setText("ft");
      }

    }

    return szRemainDist;
  }

  /**
   * Same thresholds and rounding as getTotalRemainDistTitle, but the unit is written into the
   * string, no label is set, and there is no thousands grouping. Both the 100 km and the 10 km
   * branches truncate to whole kilometres, e.g. 123456 m gives "123 km".
   */
  private String getTotalRemainDistSummaryListStr(int nDist) {
    String szRemainDist = "";

    if(ANaviApplication.getAppSettingInfo().m_nDistUnit == 0) {  // km unit
      if (nDist >= 1000) {
        float fDist = (float)nDist / 1000.f;
        if (fDist >= 100.f) {
          szRemainDist = String.format("%d km", (int) fDist);
        }
        else if (fDist >= 10.f) {
          szRemainDist = String.format("%d km", (int) fDist);
        }
        else {
          szRemainDist = String.format("%.1f km", fDist);
        }
      }
      else {
        if(nDist <= 0) {
          nDist = 0;
        }

        if(nDist >= 10) {
          int nVal = nDist - (nDist % 10);
          szRemainDist = String.format("%d m", nVal);
        }
        else {
          szRemainDist = String.format("%d m", nDist);
        }
      }
    }
    else {  // mile unit
      if (nDist >= 300) {
        float fDist = (float)nDist / 1000.f;
        if (fDist >= 100.f) {
          szRemainDist = String.format("%d mi", (int) (fDist * 0.6214f));
        }
        else if (fDist >= 10.f) {
          szRemainDist = String.format("%.1f mi", fDist * 0.6214f);
        }
        else {
          szRemainDist = String.format("%.2f mi", fDist * 0.6214f);
        }
      }
      else {
        if(nDist <= 0) {
          nDist = 0;
        }

        if(nDist >= 10) {
          float fDistft = (nDist - (nDist % 10)) * 3.28084f;
          szRemainDist = String.format("%d ft", (int)fDistft);
        }
        else {
          float fDistft = nDist * 3.28084f;
          szRemainDist = String.format("%d ft", (int)fDistft);
        }
      }
    }

    return szRemainDist;
  }


  /**
   * Turns seconds into whole minutes (anything under 60 s, negatives included, gives 0 min), then
   * into hours and minutes from 60 minutes up. For example 3725 s is 62 min and shows 1 hour 2
   * min, while 3600 s shows only the hour part, because the minutes are 0.
   */
  private String getTotalTimeStr(int nTime) {
    int nRemainTime = nTime;

    int nTimeMin = 0;
    int nTimeHour = 0;

    if (nRemainTime <= 59){
      nTimeMin = 0;
    }else if (nRemainTime > 59){
      nTimeMin = nRemainTime / 60;
    }

    String szRemainTime = "";
    if (60 > nTimeMin) {
      szRemainTime = String.format("%d" + getResources().getString(R.string.string_min), nTimeMin );
    }
    else {
      nTimeHour = ((nTimeMin) / 60);
      nTimeMin = (nTimeMin % 60);
      if (nTimeMin == 0)
        szRemainTime = String.format("%d" + getResources().getString(R.string.string_hour), nTimeHour);
      else
        szRemainTime = String.format("%d" + getResources().getString(R.string.string_hour) + "%d" + getResources().getString(R.string.string_min), nTimeHour, nTimeMin);
    }
    return szRemainTime;
  }


  /**
   * Maps the stored route source code for the native decoder: 0 to 3 pass through, 4 becomes 6,
   * and any other value becomes 1. The response bytes are decoded into a fresh RgDataContext,
   * which replaces the application's route data only if decoding succeeds. An exception is
   * reported as false.
   */
  private boolean procRouteResponse(ByteArrayOutputStream bas, boolean bRpLocal) {
    boolean bRet = false;
    int nSource = AMapPositionManager.getRpSource();
    switch (nSource) {
      case 0:
        nSource = 0;
        break;
      case 1:
        nSource = 1;
        break;
      case 2:
        nSource = 2;
        break;
      case 3:
        nSource = 3;
        break;
      case 4:
        nSource = 6;
        break;
      default:
        nSource = 1;
        break;
    }

    try {
      RgDataContext rgData = new RgDataContext();

      Log.d("cLog", "java : NativeNavi.nativeSetGRoute #1");
      if (NativeNavi.nativeSetRoute(nSource, true, bas.toByteArray(), bas.size(), rgData)) {
        Log.d("cLog", "java : NativeNavi.nativeSetGRoute #2");
        m_gApp.setRgData(rgData);

        bRet = true;
      }

    } catch (Exception e) {
      bRet = false;
    }

    return bRet;
  }


  /**
   * Any touch anywhere in the popup cancels the auto-start countdown and the blinking and restores
   * the plain label, before normal dispatch. A pending mCheckGpsStatus poll is not removed here,
   * so it can still arm the countdown later.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    m_btnStartRG.setText("  " + m_Context.getResources().getString(R.string.string_startjourney));
    if( colorAnim != null) colorAnim.cancel();
    if( m_autoRGStartTimer != null) m_autoRGStartTimer.cancel();
    return super.dispatchTouchEvent(event);
  }


  /**
   * Polls GPS once per second. When a fix is valid, it starts the same blinking and 7-second
   * countdown as showRouteSummaryMapView and stops polling. The handler is cleared first, so at
   * most one poll is pending.
   */
  private final Runnable mCheckGpsStatus = new Runnable() {
    @Override
    public void run() {
      m_CheckGpsHandler.removeCallbacks(mCheckGpsStatus);
      m_CheckGpsHandler.removeCallbacksAndMessages(null);

      if( AMapPositionManager.isVaildGPS()) {
        colorAnim = ObjectAnimator.ofInt(m_btnStartRG, "textColor",
                new int[]{Color.WHITE, Color.RED });
        colorAnim.setDuration(1000);
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.setRepeatCount(ValueAnimator.INFINITE);
        colorAnim.setRepeatMode(ValueAnimator.REVERSE);
        colorAnim.start();

        m_autoRGStartTimer = new AutoRGStartTimer(7000, 1000);
        m_autoRGStartTimer.start();
      }
      else
        m_CheckGpsHandler.postDelayed(mCheckGpsStatus, 1000);
    }
  };

  public void timerDelayUpdateUI(long time, int nCur, int nTotal) {

  }

  /**
   * Scroll listener base that reports onScrollFinished when the state turns idle with at least one
   * item visible. The visible count comes from the latest onScroll call. onScrolling is called on
   * every state change, including right after onScrollFinished.
   */
  public abstract class OnScrollFinishListener implements OnScrollListener {
    int mCurrentVisibleItemCount;
    int mCurrentScrollState;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
      this.mCurrentScrollState = scrollState;
      if(isScrollCompleted()) onScrollFinished();

      onScrolling();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      this.mCurrentVisibleItemCount = visibleItemCount;
    }

    private boolean isScrollCompleted() {
      return (this.mCurrentVisibleItemCount > 0) && (this.mCurrentScrollState == SCROLL_STATE_IDLE);
    }

    protected abstract void onScrollFinished();
    protected abstract void onScrolling();
  }
}
