/*
 * Shows the route summary screen after a route search. It takes the route contexts computed by the
 * native navigation engine, draws up to four alternative routes on the summary map, and fills one
 * selectable card per route with distance, time, fee and option colour; it can also switch to a
 * turn-by-turn list of the selected route. onMapReady shows a progress dialog and starts
 * mUpdateRouteSummary, which runs showRouteSummaryMapView on a worker thread; that method posts
 * numbered messages back to m_UpdateHandler, which fits the zoom, fills the cards and, once GPS is
 * valid, starts a ten-second auto-start countdown. Guidance is committed through startRGService
 * from the route button, the countdown or a transport-start broadcast. State is shared through the
 * application object (selected route index, route data, position lists) and static
 * ANaviApplication flags such as m_bNewRouteSummary, which chooses between building a new summary
 * and redisplaying existing route data.
 */
package biz.velmeno.anavi.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.list.rgFMPServiceItemDetailList;
import biz.velmeno.anavi.list.rgFMPSummaryServiceItemListAdapter;
import biz.velmeno.anavi.tmsdg.TrptTMSDGActivity;
import biz.velmeno.anavi.util.FatosNotiManager;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.navi.rgdata.RouteData;
import biz.garvoza.navi.rgdata.SERVICE_LINK_INFO;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.list.lastRouteDataItem;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.openapi.common.PathPointInfo;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Map callbacks from FMActivity (onMapReady and the touch-update hooks below) drive the summary
 * map, and the map listener inherited from it receives every animation and pin request made here.
 */
public class FMPRouteSummaryVol2Activity extends FMActivity {

	public static final String TAG = "AMAP";

	/**
	 * Set to this in onCreate; used as the context for dialogs, the list adapter and the transport
	 * control request.
	 */
	private Context m_Context = null;

	private Activity m_MainActivity;
	/**
	 * Application object shared with the rest of the app; it holds the route data, the selected
	 * route index, the waypoint lists and the map option switches that this screen reads and
	 * writes.
	 */
	private FMPApplication m_gApp;
	/**
	 * Recreated on each displayWaitProgress call; mUpdateRouteSummary waits until it is showing,
	 * and the message handler dismisses it once the cards are filled.
	 */
	private CustomProgressDialog m_CustomProgressDialog;
	private ProgressDialog m_AndroidProgressDlg;
	
	private LinearLayout m_layoutRoute;
	private LinearLayout m_layoutRouteSimul;
	private LinearLayout m_layoutRouteDetail;
	
	private ImageView m_imgRoute;
	private ImageView m_imgRouteSimul;
	private ImageView m_imgRouteDetail;
	private TextView m_txtRoute;
	private TextView m_txtRouteSimul;
	private TextView m_txtRouteDetail;
	
	private LinearLayout m_layoutGoFirst;
	private LinearLayout m_layoutGoMenu;
	private LinearLayout m_layoutGoAllSearch;
	
	private TextView m_txtGoFirst;
	private TextView m_txtGoMenu;
	private TextView m_txtGoAllSearch;
	private ImageView m_imgGoFirst;
	
	private LinearLayout m_layoutMap;
	private FrameLayout m_layoutCounter;
	private ImageView m_imgCounter;
	private TextView m_txtCounter;
	/**
	 * Frame animation taken from the counter image background; started with each countdown and
	 * stopped while waiting for a valid GPS fix.
	 */
	private AnimationDrawable m_AniFrame;
	/**
	 * Last list row sent to the map by showMapGuidePoint; -1 until a row has been shown.
	 */
	private int m_nLastSelPosition = -1;
	private Button m_btnRouteEdit;
	
	private LinearLayout m_layoutSummaryPart1;
	private LinearLayout m_layoutSummaryPart2;
	private LinearLayout m_layoutSelectRouteOption = null;
	/**
	 * The per-slot arrays are indexed by route context index, 0 to 3, matching the resource ID
	 * tables below and the four card layouts.
	 */
	private RelativeLayout[] m_layoutRouteOption = null;
	private LinearLayout[] m_layoutRouteLine = null;
	private RelativeLayout[] m_layoutEVInfo = null;
	
	/**
	 * Panel that mirrors the selected card; updateLayoutRouteOption copies its texts and
	 * background from the selected slot.
	 */
	private TextView m_txtSelectTotalDist = null;
	private TextView m_txtSelectTotalTime = null;
	private TextView m_txtSelectRouteTitle = null;
	private TextView m_txtSelectRouteFee = null;
	private ImageView m_txtSelectRouteFeeImg = null;
	
	private TextView[] m_txtTotalDist = null;
	private TextView[] m_txtTotalTime = null;
	private TextView[] m_txtRouteTitle = null;
	private TextView[] m_txtRouteFee = null;
	private ImageView[] m_imgRouteFee = null;
	private ImageView[] m_imgRouteOptionColor = null;
	/**
	 * Option code of the route in each slot, taken from the route data type (1, 2, 4, 8, 16, 32 or
	 * 256) and 0 before filling. It is read when guidance or simulation starts and when the last
	 * route is saved.
	 */
	private int [] m_arSummaryRouteOption = null;
	
	private TextView[] m_txtEVReachable = null;
	private ImageView[] m_imgEVCar = null;
	private TextView[] m_txtEVBattery = null;


	public ListView routeSummaryList;
	/**
	 * Scroll offset in pixels of the list top, recomputed on every scroll event.
	 */
	private int previousDistanceFromFirstCellToTop;
	private RelativeLayout m_layoutSummaryCase1;
	private LinearLayout m_layoutSummaryCase2;
	private LinearLayout m_layoutSummaryCase3;
	private LinearLayout m_layoutSummaryCase4;
	private RelativeLayout m_layoutSummaryCenter;
	private TextView m_txtStartPos;
	private TextView m_txtCenterPos;
	private TextView m_txtEndPos;

	/**
	 * Static, so it outlives a single activity instance; onCreate, every touch, the go-first
	 * button, the countdown and the start path cancel it before going on.
	 */
	private static ObjectAnimator colorAnim;
	/**
	 * Static countdown; onCreate cancels any one left by an earlier instance, so a countdown from
	 * a previous summary screen cannot start guidance later.
	 */
	private static AutoRGStartTimer m_autoRGStartTimer;

	/**
	 * One-element array passed to nativeMapRouteLineFitLevelPosEx; its value is then read as the
	 * fitted zoom level for the entry animations.
	 */
	private float[] m_fLevel = new float[1];
	/**
	 * Two-element array passed to the same fit call and later handed to setMapWGS84 as X then Y,
	 * the order also used for list row coordinates.
	 */
	private double[] m_dCenterXY = new double[2];
	private MapAnimation m_MapAnimation = null;

	/**
	 * Resource ID tables, one entry per slot, resolved into the view arrays by the loop in
	 * onCreate; the same index addresses all of them.
	 */
	private int[] m_TotalDistID = { R.id.fmp_txt_route_dist_ex_1,
			R.id.fmp_txt_route_dist_ex_2,
			R.id.fmp_txt_route_dist_ex_3,
			R.id.fmp_txt_route_dist_ex_4 };

	private int[] m_TotalTimeID = { R.id.fmp_txt_route_time_ex_1,
			R.id.fmp_txt_route_time_ex_2,
			R.id.fmp_txt_route_time_ex_3,
			R.id.fmp_txt_route_time_ex_4 };
	
	private int[] m_RouteTitleID = { R.id.fmp_txt_route_title_ex_1,
			R.id.fmp_txt_route_title_ex_2,
			R.id.fmp_txt_route_title_ex_3,
			R.id.fmp_txt_route_title_ex_4 };
	
	private int[] m_RouteLine = { R.id.fmp_layout_routeline_1,
									R.id.fmp_layout_routeline_2,
									R.id.fmp_layout_routeline_3,
									R.id.fmp_layout_routeline_4 };

	private int[] m_RouteOptionColor = { R.id.fmp_img_route_title_ex_1,
			R.id.fmp_img_route_title_ex_2,
			R.id.fmp_img_route_title_ex_3,
			R.id.fmp_img_route_title_ex_4 };
	
	private int [] m_RouteOptionFeeImg = {R.id.fmp_route_fee_ex_1_detail_img,
			R.id.fmp_route_fee_ex_2_detail_img,
			R.id.fmp_route_fee_ex_3_detail_img,
			R.id.fmp_route_fee_ex_4_detail_img};
	
	private int [] m_RouteOptionFee = {R.id.fmp_txt_route_fee_ex_1,
			R.id.fmp_txt_route_fee_ex_2,
			R.id.fmp_txt_route_fee_ex_3,
			R.id.fmp_txt_route_fee_ex_4};

	private int[] m_EVInfo = {	R.id.fmp_layout_ev_info_1,
			R.id.fmp_layout_ev_info_2,
			R.id.fmp_layout_ev_info_3,
			R.id.fmp_layout_ev_info_4};

	private int[] m_EVReachable = {R.id.fmp_txt_ev_possible_1,
			R.id.fmp_txt_ev_possible_2,
			R.id.fmp_txt_ev_possible_3,
			R.id.fmp_txt_ev_possible_4};

	private int[] m_EVCar = {R.id.fmp_img_ev_possible_1,
			R.id.fmp_img_ev_possible_2,
			R.id.fmp_img_ev_possible_3,
			R.id.fmp_img_ev_possible_4};

	private int[] m_EVBattery = {R.id.fmp_txt_ev_battery_1,
			R.id.fmp_txt_ev_battery_2,
			R.id.fmp_txt_ev_battery_3,
			R.id.fmp_txt_ev_battery_4};
	
	/**
	 * Adapter over m_NextTbtList; the list is refilled in place and notifyDataSetChanged makes the
	 * adapter redraw.
	 */
	private rgFMPSummaryServiceItemListAdapter m_NextListAdapter = null;
	/**
	 * Rows of the turn-by-turn list for the selected route; set to null in onDestroy, which is why
	 * several handlers test it before use.
	 */
	private ArrayList<rgFMPServiceItemDetailList> m_NextTbtList = new ArrayList<rgFMPServiceItemDetailList>();
	private ArrayList<rgFMPServiceItemDetailList> m_NextTbtListTemp = new ArrayList<rgFMPServiceItemDetailList>();

	/**
	 * Pre-consumption values keyed by slot (cast) ID that arrived before any battery value;
	 * flushed and cleared when battery information comes in.
	 */
	HashMap<Integer, Double> mPreConsumptions = new HashMap<>();
	/**
	 * Last battery value received; 0 means none yet, and while it is 0 incoming pre-consumption
	 * values are buffered instead of shown.
	 */
	private int mBatteryInfo = 0;

	/**
	 * Runs on the main thread for the actions registered in onCreate; the battery, pre-consumption
	 * and transport-plan actions arrive only when their conditions in onCreate added them to the
	 * filter.
	 */
	BroadcastReceiver menuManagerReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String strAction = intent.getAction();
			
			// Both rebuild actions turn the screen back into a new summary: the flag makes
			// showRouteSummaryMapView request fresh route contexts, and the progress dialog posted
			// at 10 ms must be showing before mUpdateRouteSummary, posted at 300 ms, will proceed.
			if (strAction.equals("GO_FROM_ROUTEEDiT")) {
				
				displayWaitProgress(10);
				m_gApp.setManualReroute(false);
				ANaviApplication.m_bSelectStartRG = false;
				ANaviApplication.m_bNewRouteSummary = true;
				
					// Re-centres the summary map at 0.65 of the width and half the height, the
					// same point onMapReady uses for the first load.
					NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapRouteSummaryHandle,0.65f,0.5f);
					m_UpdateRouteSummaryHandler.postDelayed(mUpdateRouteSummary, 300);
					
			} else if(strAction.equals("GO_MAIN_MAP")){
				displayWaitProgress(10);
				m_gApp.setManualReroute(false);
				ANaviApplication.m_bSelectStartRG = false;
				ANaviApplication.m_bNewRouteSummary = true;
					NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapRouteSummaryHandle,0.65f,0.5f);
					m_UpdateRouteSummaryHandler.postDelayed(mUpdateRouteSummary, 300);

			}else if(strAction.equals(BR_SEND_ACTION_BATTERY_INFO)){
				// The battery value is compared against each buffered pre-consumption, and a route
				// counts as reachable only when its pre-consumption is strictly smaller. Example:
				// battery 40 with 35.2 buffered for slot 1 marks slot 1 reachable, while 40.0
				// would show the need-charge text.
				mBatteryInfo = intent.getIntExtra("BatteryInfo", 0);

				for(int castId : mPreConsumptions.keySet()){
					double preConsumption = mPreConsumptions.get(castId);
					boolean bReachable = preConsumption < mBatteryInfo;
					updatePreConsumptionInfo(castId, preConsumption, bReachable);
				}
				// The buffer is emptied after the flush so each value is shown once; later values
				// go straight to updatePreConsumptionInfo as long as the received battery value is
				// above 0.
				mPreConsumptions.clear();
			}
			else if(strAction.equals(BR_SEND_ACTION_PRE_CONSUMPTION)){
				// The cast ID selects the slot; -1 (extra missing) and anything at or beyond the
				// slot count are dropped, so the view arrays are never indexed outside their
				// range.
				final int castId = intent.getIntExtra("CastID", -1);
				if(castId >= 0 && castId < m_txtEVReachable.length){
					final double preConsumption = intent.getDoubleExtra("PreConsumption", 0);
					if(mBatteryInfo > 0) {
						boolean bReachable = preConsumption < mBatteryInfo;
						updatePreConsumptionInfo(castId, preConsumption, bReachable);
					}
					else{
						// A later value for the same slot replaces the earlier one in the map.
						mPreConsumptions.put(castId, preConsumption);
					}
				}
			}else if(strAction.equals("TMSDG_TRPT_END_ALARM")){
				// Reads the top activity of the running task; when the transport screen is on top
				// the alarm is left to it and nothing is shown here.
				ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
				List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
				final ComponentName componentInfo = taskInfo.get(0).topActivity;

				//TrptTMSDGActivity에서는 무시
				if(TrptTMSDGActivity.class.getName().equals(componentInfo.getClassName())){
					return;
				}

				int errorCode = intent.getIntExtra("ErrCode",0);
				String strErr = intent.getStringExtra("ErrMessage");

				// An error code of 0 shows nothing; any other code shows the received message in a
				// one-button dialog posted to this thread's handler.
				if(errorCode != 0){
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							new SweetNoAniAlertDialog(m_Context, 3)
									.setTitleText(getResources().getString(R.string.tmsdg_pretransportation_plan))
									.setContentText(strErr)
									.setConfirmText(getResources().getString(R.string.string_comfirm))
									.showCancelButton(false)
									.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
											sweetAlertDialog.dismiss();
										}
									})
									.show();
						}
					});
				}
			}else if(strAction.equals("TMSDG_ROUTE_START")){
				// Kind 3 is stored by the route button when it asks for a transport start; this
				// broadcast completes that request, and resetting to -1 keeps a repeated broadcast
				// from starting guidance twice.
				if(ANaviApplication.m_nTrnspStartKind == 3){
					ANaviApplication.m_nTrnspStartKind = -1;
					startRGService();
				}
			}
		}

	};

	/**
	 * Both actions are listened for only when the m_nOilInfo setting is 4.
	 */
	private final String BR_SEND_ACTION_BATTERY_INFO = "biz.velmeno.auto.ev.BatteryInfo";
	private final String BR_SEND_ACTION_PRE_CONSUMPTION = "biz.velmeno.auto.ev.PreConsumption";
	/**
	 * Action of the outgoing request built in requestPreConsumption.
	 */
	private final String BR_RECV_ACTION_PRE_CONSUMPTION = "com.twobeone.t2c.ev.PRECONSUMPTION";

	/**
	 * Builds the views and listeners only; the route data is loaded after onMapReady, and native
	 * guidance is paused at the end.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fmp_routesummary_vol2);
		m_MainActivity = this;
		m_Context = this;
		m_gApp = (FMPApplication) getApplicationContext();

		// Registered here and unregistered in onDestroy, so each instance holds exactly one
		// registration for its lifetime.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("GO_FROM_ROUTEEDiT");
		intentFilter.addAction("GO_MAIN_MAP");
		// Battery and pre-consumption actions are added only when m_nOilInfo equals 4, the same
		// test that gates requestPreConsumption and the EV rows.
		if(FMPApplication.getAppSettingInfo().m_nOilInfo == 4){
			intentFilter.addAction(BR_SEND_ACTION_PRE_CONSUMPTION);
			intentFilter.addAction(BR_SEND_ACTION_BATTERY_INFO);
		}

		// Transport-plan actions are added only for service type 20, the same type whose route
		// button asks for a transport start instead of starting directly.
		if(PathPointInfo.m_nServiceType == 20) {
			intentFilter.addAction("TMSDG_TRPT_END_ALARM");
			intentFilter.addAction("TMSDG_ROUTE_START");
		}

		registerReceiver(menuManagerReceiver, intentFilter);

		// Retry budget for the zoom-fit step in SUMMARY_ZOOMLEVEL; it is set only here, so all
		// fits done by one instance share it.
		this.SUMMARY_TRY_COUNT = 5;

		m_MapAnimation = new MapAnimation();
		
		// Four entries per array, matching the four resource ID tables.
		m_txtTotalDist = new TextView[4];
		m_txtTotalTime = new TextView[4];
		m_txtRouteTitle = new TextView[4];
		m_txtRouteFee = new TextView[4];
		m_imgRouteFee = new ImageView[4];
		m_imgRouteOptionColor = new ImageView[4];

		m_arSummaryRouteOption = new int[4];

		m_layoutRouteOption = new RelativeLayout[4];
		m_layoutRouteLine = new LinearLayout[4];
		m_layoutEVInfo = new RelativeLayout[4];

		m_txtEVReachable = new TextView[4];
		m_imgEVCar = new ImageView[4];
		m_txtEVBattery = new TextView[4];

		// Cancels the static animator and countdown left by any earlier instance before this
		// screen shows its own.
		if (colorAnim != null) {
			colorAnim.cancel();
		}

		if (m_autoRGStartTimer != null) {
			m_autoRGStartTimer.cancel();
		}

		m_btnRouteEdit = (Button) findViewById(R.id.fmp_btn_summary_edit);
		// The edit button is hidden when any of four build flags is set, and otherwise only for
		// service type 20.
		if(FatosBuildConfig.buildDigiparts || FatosBuildConfig.buildJYCustom || FatosBuildConfig.buildEX || FatosBuildConfig.buildCNSLink) {
			m_btnRouteEdit.setVisibility(View.GONE);
		}else{
			if (PathPointInfo.m_nServiceType == 20) {
				m_btnRouteEdit.setVisibility(View.GONE);
			}
		}

		m_layoutSelectRouteOption = (LinearLayout)findViewById(R.id.fmp_layout_route_dist_time_ex_detail);
		m_txtSelectTotalDist = (TextView)findViewById(R.id.fmp_txt_route_dist_ex_detail);
		m_txtSelectTotalTime = (TextView)findViewById(R.id.fmp_txt_route_time_ex_detail);
		m_txtSelectRouteTitle = (TextView)findViewById(R.id.fmp_txt_route_title_ex_detail);
		m_txtSelectRouteFee = (TextView)findViewById(R.id.fmp_txt_route_fee_ex_detail);

		m_txtSelectRouteFeeImg = (ImageView)findViewById(R.id.fmp_route_fee_ex_detail_img);

		// For service types 21, 27, 28 and 48 the fee text and icon are hidden on the selected
		// panel here and on each card in the loop below.
		if(PathPointInfo.m_nServiceType == 21 ||
				PathPointInfo.m_nServiceType == 27 ||
				PathPointInfo.m_nServiceType == 28 ||
				PathPointInfo.m_nServiceType == 48){
			m_txtSelectRouteFee.setVisibility(View.INVISIBLE);
			m_txtSelectRouteFeeImg.setVisibility(View.INVISIBLE);
		}

		// Binds each slot's views from the ID tables; the EV row starts hidden and the route-line
		// row visible until updatePreConsumptionInfo swaps them.
		for (int iIndex = 0; iIndex < 4; iIndex++) {
			m_txtTotalDist[iIndex] = (TextView) findViewById(m_TotalDistID[iIndex]);
			m_txtTotalTime[iIndex] = (TextView) findViewById(m_TotalTimeID[iIndex]);

			m_txtRouteTitle[iIndex] = (TextView) findViewById(m_RouteTitleID[iIndex]);
			
			m_imgRouteOptionColor[iIndex] = (ImageView) findViewById(m_RouteOptionColor[iIndex]);
			m_arSummaryRouteOption[iIndex] = 0;

			m_txtRouteFee[iIndex] = (TextView)findViewById(m_RouteOptionFee[iIndex]);
			if(PathPointInfo.m_nServiceType == 21 ||
					PathPointInfo.m_nServiceType == 27 ||
					PathPointInfo.m_nServiceType == 28 ||
					PathPointInfo.m_nServiceType == 48){
				m_txtRouteFee[iIndex].setVisibility(View.INVISIBLE);
			}

			m_imgRouteFee[iIndex] = (ImageView)findViewById(m_RouteOptionFeeImg[iIndex]);
			if(PathPointInfo.m_nServiceType == 21 ||
					PathPointInfo.m_nServiceType == 27 ||
					PathPointInfo.m_nServiceType == 28 ||
					PathPointInfo.m_nServiceType == 48){
				m_imgRouteFee[iIndex].setVisibility(View.INVISIBLE);
			}

			m_layoutRouteLine[iIndex] = findViewById(m_RouteLine[iIndex]);
			m_layoutEVInfo[iIndex] = findViewById(m_EVInfo[iIndex]);

			m_layoutRouteLine[iIndex].setVisibility(View.VISIBLE);
			m_layoutEVInfo[iIndex].setVisibility(View.GONE);

			m_txtEVReachable[iIndex] = findViewById(m_EVReachable[iIndex]);
			m_imgEVCar[iIndex] = findViewById(m_EVCar[iIndex]);
			m_txtEVBattery[iIndex] = findViewById(m_EVBattery[iIndex]);
		}
		
		m_layoutMap = (LinearLayout) findViewById(R.id.fmp_layout_map);
		
		// Counter
		m_layoutCounter = (FrameLayout) findViewById(R.id.fmp_layout_rgstart_counter);
		m_imgCounter = (ImageView) findViewById(R.id.fmp_img_rgstart_counter);
		m_txtCounter = (TextView) findViewById(R.id.fmp_txt_rgstart_counter);
		// The cast on the next step holds only because the background was just set to the counter
		// animation drawable.
		m_imgCounter.setBackgroundResource(R.drawable.summary_counter); 
		m_AniFrame= (AnimationDrawable)m_imgCounter.getBackground(); 


		// Layout Summary Part1
		m_layoutSummaryPart1 = (LinearLayout) findViewById(R.id.fmp_layout_summary_part1);
		// Part 1 (the list) starts hidden, so the screen opens on the card summary and the detail
		// button toggles between the two.
		m_layoutSummaryPart1.setVisibility(View.GONE);

		// Layout Summary Part2
		m_layoutSummaryPart2 = (LinearLayout) findViewById(R.id.fmp_layout_summary_part2);

		// Option
		m_layoutRouteOption[0] = (RelativeLayout) findViewById(R.id.fmp_layout_route_dist_time_ex_1);
		// Each card stays invisible until the message handler makes one visible per route context.
		m_layoutRouteOption[0].setVisibility(View.INVISIBLE);
		m_layoutRouteOption[0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selecting a card stores its index in the application, restyles all cards through
				// updateLayoutRouteOption and highlights the matching line on the summary map; the
				// other three cards do the same with their own index.
				m_gApp.setM_nSelRouteIdx(0);
				
				updateLayoutRouteOption();
				NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapRouteSummaryHandle, m_gApp.getM_nSelRouteIdx());
				NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapRouteSummaryHandle, m_gApp.getM_nSelRouteIdx());
				
			}
		});

		// Returning false leaves the event unconsumed, so the click listener still fires.
		m_layoutRouteOption[0].setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		m_layoutRouteOption[1] = (RelativeLayout) findViewById(R.id.fmp_layout_route_dist_time_ex_2);
		m_layoutRouteOption[1].setVisibility(View.INVISIBLE);
		m_layoutRouteOption[1].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_gApp.setM_nSelRouteIdx(1);
				
				updateLayoutRouteOption();
				NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapRouteSummaryHandle, m_gApp.getM_nSelRouteIdx());
				NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapRouteSummaryHandle, m_gApp.getM_nSelRouteIdx());
			}
		});
		m_layoutRouteOption[1].setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});


		m_layoutRouteOption[2] = (RelativeLayout) findViewById(R.id.fmp_layout_route_dist_time_ex_3);
		m_layoutRouteOption[2].setVisibility(View.INVISIBLE);
		m_layoutRouteOption[2].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_gApp.setM_nSelRouteIdx(2);
				
				updateLayoutRouteOption();
				NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapRouteSummaryHandle, m_gApp.getM_nSelRouteIdx());
				NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapRouteSummaryHandle, m_gApp.getM_nSelRouteIdx());
			}
		});
		m_layoutRouteOption[2].setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		m_layoutRouteOption[3] = (RelativeLayout) findViewById(R.id.fmp_layout_route_dist_time_ex_4);
		m_layoutRouteOption[3].setVisibility(View.INVISIBLE);
		m_layoutRouteOption[3].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_gApp.setM_nSelRouteIdx(3);
				
				updateLayoutRouteOption();
				NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapRouteSummaryHandle, m_gApp.getM_nSelRouteIdx());
				NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapRouteSummaryHandle, m_gApp.getM_nSelRouteIdx());

			}
		});
		m_layoutRouteOption[3].setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		// Button Go First
		m_imgGoFirst = (ImageView) findViewById(R.id.fmp_img_go_firstmap);
		m_txtGoFirst = (TextView) findViewById(R.id.fmp_txt_go_firstmap);
		m_layoutGoFirst = (LinearLayout) findViewById(R.id.fmp_layout_go_firstmap);
		// Leaves the summary for the main map. For a new summary the pending transport ID and
		// operation code are cleared and the main screen is told the summary was backed out of;
		// otherwise the earlier guidance is resumed.
		m_layoutGoFirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (colorAnim != null) {
					colorAnim.cancel();
				}

				if (ANaviApplication.m_bNewRouteSummary) {
					ANaviApplication.m_strTrnspID = "";
					ANaviApplication.m_strOpratCd = "";

					Intent intent = new Intent();
					intent.setAction("MAIN_ROUTESUMMARY_BACK");
					intent.setPackage(getPackageName());
					sendBroadcast(intent);

					ANaviApplication.m_bSelectStartRG = false;
				} else {
					Intent intent = new Intent();
					intent.setAction("GO_MAIN_MAP");
					intent.setPackage(getPackageName());
					sendBroadcast(intent);
					
					// Resuming path: the start-RG flag is set and native guidance restarted,
					// undoing the pause done at the end of onCreate.
					ANaviApplication.m_bSelectStartRG = true;
					NativeNavi.nativeStartRouteGuidance();
				} 
			
				finish();
			}
		});
		// Press feedback only: swaps the icon and dims the label on down, restores both on up, and
		// returns false so the click still runs.
		m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
					m_txtGoFirst.setAlpha(0.4f);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
					m_txtGoFirst.setAlpha(1.0f);
				}
				return false;
			}
		});

		// Button Menu
		m_txtGoMenu = (TextView) findViewById(R.id.fmp_txt_go_menu);
		m_layoutGoMenu = (LinearLayout) findViewById(R.id.fmp_layout_go_menu);
		// The menu and search buttons are hidden and their clicks do nothing; only their press
		// feedback is wired.
		m_layoutGoMenu.setVisibility(View.GONE);
		m_layoutGoMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		m_layoutGoMenu.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_txtGoMenu.setAlpha(0.4f);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					m_txtGoMenu.setAlpha(1.0f);
				}
				return false;
			}
		});

		// Button All Search
		m_txtGoAllSearch = (TextView) findViewById(R.id.fmp_txt_go_allsearch);
		m_layoutGoAllSearch = (LinearLayout) findViewById(R.id.fmp_layout_go_allsearch);
		m_layoutGoAllSearch.setVisibility(View.GONE);
		m_layoutGoAllSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		m_layoutGoAllSearch.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_txtGoAllSearch.setAlpha(0.4f);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					m_txtGoAllSearch.setAlpha(1.0f);
				}
				return false;
			}
		});

		// Button Go Route
		m_imgRoute = (ImageView) findViewById(R.id.fmp_img_route);
		m_txtRoute = (TextView) findViewById(R.id.fmp_txt_route);
		m_layoutRoute = (LinearLayout) findViewById(R.id.fmp_layout_route);
		
		// For service type 20 with a non-empty transport ID, guidance is not started here: kind 3
		// is stored and a start control request is sent, and the TMSDG_ROUTE_START broadcast later
		// calls startRGService. Every other case starts at once.
		m_layoutRoute.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(PathPointInfo.m_nServiceType == 20 && !ANaviApplication.m_strTrnspID.isEmpty()){
					ANaviApplication.m_nTrnspStartKind = 3;
					FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context, "start", ANaviApplication.m_strTrnspID);
				}else {

					startRGService();
				}
			}
		});
		m_layoutRoute.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_sel);
					m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_sel);
					m_txtRoute.setAlpha(0.4f);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_nor);
					m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_nor);
					m_txtRoute.setAlpha(1.0f);
				}
				return false;
			}
		});

		// Button Simul
		m_imgRouteSimul = (ImageView) findViewById(R.id.fmp_img_route_simul);
		m_txtRouteSimul = (TextView) findViewById(R.id.fmp_txt_route_simul);
		m_layoutRouteSimul = (LinearLayout) findViewById(R.id.fmp_layout_route_simul);
		m_layoutRouteSimul.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//EV 정보 표출 Simulation 상태 해제
				ANaviApplication.m_bIsEVSimulMode = false;
				// Stores the selected card's option code in the application before the main screen
				// starts simulation; unlike startRGService it leaves the start-RG flags and saved
				// route untouched.
				m_gApp.setM_nSelRouteOption(m_arSummaryRouteOption[m_gApp.getM_nSelRouteIdx()]);

				Intent intent = new Intent();
				intent.setAction("MAIN_MENU_RESULT_SIMUL_START");
				intent.setPackage(getPackageName());
				sendBroadcast(intent);

				finish();
			}
		});
		m_layoutRouteSimul.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_imgRouteSimul.setImageResource(R.mipmap.m_button_icon_virtual_sel);
					m_txtRouteSimul.setAlpha(0.4f);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					m_imgRouteSimul.setImageResource(R.mipmap.m_button_icon_virtual_nor);
					m_txtRouteSimul.setAlpha(1.0f);
				}
				return false;
			}
		});

		// Button Detail
		m_imgRouteDetail = (ImageView) findViewById(R.id.fmp_img_route_detail);
		m_txtRouteDetail = (TextView) findViewById(R.id.fmp_txt_route_detail);
		m_layoutRouteDetail = (LinearLayout) findViewById(R.id.fmp_layout_route_detail);
		// Toggles between the turn-by-turn list (part 1) and the card summary (part 2); the button
		// text and icon name the view the next tap will show.
		m_layoutRouteDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (m_layoutSummaryPart1.getVisibility() == View.VISIBLE) {
					m_txtRouteDetail.setText(getResources().getString(R.string.fmp_img_route_detail));
					m_imgRouteDetail.setImageResource(R.mipmap.m_button_icon_details_nor);
					m_layoutSummaryPart1.setVisibility(View.GONE);
					m_layoutSummaryPart2.setVisibility(View.VISIBLE);

					m_gApp.setMapSummaryOption(false);

					m_MapAnimation.Reset();
					// Target level for the summary view: 1.5 times the fitted level, at most one
					// level above it and capped at 18.5. Example: fitted 10 gives 15, capped to
					// 11; fitted 1.5 gives 2.25; fitted 18 gives 19, capped to 18.5.
					float fLevel = m_fLevel[0] * 1.5f;
					if ((fLevel - m_fLevel[0]) > 1.0f) {
						fLevel = m_fLevel[0] + 1.0f;
					}

					if (fLevel > 18.5f) {
						fLevel = 18.5f;
					}
					m_MapAnimation.setCenter(0.65f,0.5f);
					m_MapAnimation.setLevel(fLevel, m_fLevel[0], 2);
					m_MapAnimation.setMapWGS84(m_dCenterXY[0], m_dCenterXY[1], 3);

					onFatosMapListener.onMapAnimation(m_MapAnimation);
					
				} else if (m_layoutSummaryPart2.getVisibility() == View.VISIBLE) {
					m_txtRouteDetail.setText(getResources().getString(R.string.fmp_img_route_all));
					m_imgRouteDetail.setImageResource(R.mipmap.m_button_icon_summary_nor);
					m_layoutSummaryPart2.setVisibility(View.GONE);
					m_layoutSummaryPart1.setVisibility(View.VISIBLE);

					// Refills the list from the selected route's service links; GetRpResults
					// returns null when nothing is available, which leaves the list empty.
					m_NextTbtList.clear();
					ArrayList<rgFMPServiceItemDetailList> ServiceItemList = GetRpResults(m_gApp.getM_nSelRouteIdx());
					if (ServiceItemList != null)
						m_NextTbtList.addAll(ServiceItemList);

					m_NextListAdapter.notifyDataSetChanged();


					// Scrolls back to the first row and highlights it; the map moves only when
					// there is a row, since showMapGuidePoint indexes the list.
					routeSummaryList.smoothScrollToPosition(0);
					setSelectedListColor(0);
					if (!m_NextTbtList.isEmpty())
						showMapGuidePoint(0, true);

				}

			}
		});
		m_layoutRouteDetail.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					if (m_layoutSummaryPart1.getVisibility() == View.VISIBLE) {
						m_imgRouteDetail.setImageResource(R.mipmap.m_button_icon_summary_sel);
					} else {
						m_imgRouteDetail.setImageResource(R.mipmap.m_button_icon_details_sel);
					}
					m_txtRouteDetail.setAlpha(0.4f);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					if (m_layoutSummaryPart1.getVisibility() == View.VISIBLE) {
						m_imgRouteDetail.setImageResource(R.mipmap.m_button_icon_summary_nor);
					} else {
						m_imgRouteDetail.setImageResource(R.mipmap.m_button_icon_details_nor);
					}
					m_txtRouteDetail.setAlpha(1.0f);
				}
				return false;
			}
		});

		m_NextTbtList.clear();

		// The list is bound once here; later refills reuse the same ArrayList instance, so the
		// adapter keeps seeing them.
		routeSummaryList = (ListView) findViewById(R.id.fmp_routesummary_list);
		m_NextListAdapter = new rgFMPSummaryServiceItemListAdapter(m_Context, m_NextTbtList);
		if (m_NextTbtList != null)
			routeSummaryList.setAdapter(m_NextListAdapter);

		// Row taps highlight the row and move the map to its coordinates.
		routeSummaryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
				if (m_NextTbtList == null)
					return;

				setSelectedListColor(position);
				showMapGuidePoint(position, true);
			}
		});

		routeSummaryList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				View topCell = routeSummaryList.getChildAt(0);
				if (topCell == null) {
					return;
				}
				// Offset of the list top in pixels, treating every row as having the top row's
				// height: first visible position 3, row height 120 and top -40 give 3*120+40 =
				// 400.
				int distanceFromFirstCellToTop = routeSummaryList.getFirstVisiblePosition() * topCell.getHeight() - topCell.getTop();
				previousDistanceFromFirstCellToTop = distanceFromFirstCellToTop;
			}
		});

		m_layoutSummaryCenter = (RelativeLayout) findViewById(R.id.fmp_layout_summary_center);
		m_txtStartPos = (TextView) findViewById(R.id.fmp_summary_text_start);
		m_txtCenterPos = (TextView) findViewById(R.id.fmp_summary_text_center);
		m_txtEndPos = (TextView) findViewById(R.id.fmp_summary_text_destination);
		m_layoutSummaryCase1 = (RelativeLayout) findViewById(R.id.fmp_layout_summary_case1);
		m_layoutSummaryCase2 = (LinearLayout) findViewById(R.id.fmp_layout_summary_case2);
		m_layoutSummaryCase3 = (LinearLayout) findViewById(R.id.fmp_layout_summary_case3);
		m_layoutSummaryCase4 = (LinearLayout) findViewById(R.id.fmp_layout_summary_case4);

		// Pauses native guidance while the summary is shown; the go-first button restarts it in
		// its resuming branch.
		m_gApp.setManualReroute(false);
		ANaviApplication.m_bSelectStartRG = false;
		NativeNavi.nativePauseRouteGuidance();
	}
	
	/**
	 * Fills the start, waypoint and destination bar from the application's position list, falling
	 * back to the temporary list (and storing it back) when the main list is empty.
	 */
	private void setSummaryBar() {
		List<RoutePosition> osPosList = m_gApp.getM_PosList();
		if(osPosList.size() <= 0) {
			m_gApp.setM_PosList(m_gApp.getM_PosListTemp());
			osPosList = m_gApp.getM_PosListTemp();
		}

		int nLength = osPosList.size();
		String strStartPos = (osPosList.size() > 0) ? osPosList.get(0).name : "";
		// A start position without a name is shown as the current-location label.
		if (strStartPos == null || strStartPos.equals(""))
			strStartPos = getString(R.string.fmp_txt_current_location);
		m_txtStartPos.setText(strStartPos);

		// The destination name is taken only when the list has more than two entries; with two or
		// fewer the end text stays empty and the centre bar is hidden below.
		String strDestPos = (osPosList.size() > 2) ? osPosList.get(nLength - 1).name : "";
		m_txtEndPos.setText(strDestPos);

		// Exactly three positions show the single-waypoint layout with its name. With more, nCount
		// = size - 2 picks the layout: 2 selects case 2, 3 case 3, 4 case 4, and any higher count
		// leaves all four case layouts hidden. Example: 5 positions give nCount 3 and case 3.
		if (osPosList.size() > 2) {
			if (osPosList.size() == 3) {
				m_txtCenterPos.setText(osPosList.get(1).name);
				m_layoutSummaryCase1.setVisibility(View.VISIBLE);
				m_layoutSummaryCase2.setVisibility(View.GONE);
				m_layoutSummaryCase3.setVisibility(View.GONE);
				m_layoutSummaryCase4.setVisibility(View.GONE);
			} else {
				int nCount = osPosList.size() - 2;
				m_layoutSummaryCase1.setVisibility(View.GONE);
				m_layoutSummaryCase2.setVisibility(View.GONE);
				m_layoutSummaryCase3.setVisibility(View.GONE);
				m_layoutSummaryCase4.setVisibility(View.GONE);

				switch (nCount) {
				case 1:
				case 2:
					m_layoutSummaryCase2.setVisibility(View.VISIBLE);
					break;
				case 3:
					m_layoutSummaryCase3.setVisibility(View.VISIBLE);
					break;
				case 4:
					m_layoutSummaryCase4.setVisibility(View.VISIBLE);
					break;
				}
			}
			m_layoutSummaryCenter.setVisibility(View.VISIBLE);
		} else {
			m_layoutSummaryCenter.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStart() {

		super.onStart();

	}

	/**
	 * Dismisses the dialog, cancels the static timers, drops every pending handler callback,
	 * unregisters the receiver and then releases view and data references.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (m_CustomProgressDialog != null) {
			m_CustomProgressDialog.dismiss();
			m_CustomProgressDialog = null;
		}

		if (colorAnim != null) {
			colorAnim.cancel();
		}

		if (m_autoRGStartTimer != null) {
			m_autoRGStartTimer.cancel();
		}

		// A summary worker thread still running can post after this point; the null check on
		// m_layoutRouteOption in handleMessage then drops its message once the field is cleared
		// below.
		m_CheckGpsHandler.removeCallbacks(mCheckGpsStatus);
		m_CheckGpsHandler.removeCallbacksAndMessages(null);
		m_UpdateHandler.removeCallbacksAndMessages(null);
		m_UpdateRouteSummaryHandler.removeCallbacksAndMessages(null);
		m_ProgressHandler.removeCallbacksAndMessages(null);

		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(menuManagerReceiver);
		
		m_MapAnimation = null;

		m_txtTotalDist = null;
		m_txtTotalTime = null;
		m_txtRouteTitle = null;
		
		m_imgRouteOptionColor = null;
		m_arSummaryRouteOption = null;
		
		m_layoutRouteOption = null;
		m_NextTbtList = null;
		
		m_TotalDistID = null;
		m_TotalTimeID = null;
		m_RouteTitleID = null;
		
		m_imgGoFirst = null;
		m_txtGoFirst = null;
		m_txtGoMenu = null;
		m_txtGoAllSearch = null;
		m_imgRoute = null;
		m_imgRouteSimul = null;
		m_imgRouteDetail = null;
		m_txtRoute = null;
		m_txtRouteSimul = null;
		m_txtRouteDetail = null;

		m_routeColor = null;
		m_RgDataContext = null;
		m_layoutSummaryCenter = null;
		m_txtStartPos = null;
		m_txtCenterPos = null;
		m_txtEndPos = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Refreshes the position bar on every resume, stops any running simulation, then calls
	 * nativeStartAndoGuidance.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		setSummaryBar();
		
		if (m_gApp.IsSimulateMode()) {
			m_gApp.setSimulateMode(false);
			NativeNavi.nativeStopSimulation();
		}
		
		NativeNavi.nativeStartAndoGuidance();
	}

	/**
	 * Main-looper handler used only for the delayed progress dialog.
	 */
	private Handler m_ProgressHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * Posts the dialog after delay ms on the main thread; m_bNewRouteSummary picks the message
	 * (building a new summary or fetching the existing one). Any exception while creating or
	 * showing it is swallowed.
	 */
	public void displayWaitProgress(long delay) {
		m_ProgressHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					if (ANaviApplication.m_bNewRouteSummary) {
						m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground,
								m_Context.getResources().getString(R.string.app_name), getResources().getString(R.string.fmp_route_summary_make_msg), false);
						m_CustomProgressDialog.show();
					} else {
						m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground,
								m_Context.getResources().getString(R.string.app_name), getResources().getString(R.string.fmp_route_summary_get_msg), false);
						m_CustomProgressDialog.show();
					}
				} catch (Exception ex) {

				}
			}
		}, delay);
	}

	/**
	 * Starting point of loading: shows the progress dialog after 10 ms, gives all four route slots
	 * their colour pair, centres the map, then schedules mUpdateRouteSummary, which waits for the
	 * dialog.
	 */
	@Override
	public void onMapReady() {
		displayWaitProgress(10);
		
		// Both the selected and the non-selected colour of slot i start as m_routeColor[i], with
		// the second entry opaque black; the message handler later changes only the selected
		// colour by option code. After this loop nonSelectRouteLineColor[0] holds m_routeColor[3],
		// and the handler passes it on unchanged.
		for(int i = 0; i<4; i++){
			selectRouteLineColor[0] = m_routeColor[i];
			selectRouteLineColor[1] = Color.argb(255,0,0,0);
			nonSelectRouteLineColor[0] = m_routeColor[i];
			nonSelectRouteLineColor[1] = Color.argb(255,0,0,0);
			NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapRouteSummaryHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
		}
		
		NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapRouteSummaryHandle,0.65f,0.5f);
		m_UpdateRouteSummaryHandler.postDelayed(mUpdateRouteSummary, 10);
	}

	private Handler m_UpdateRouteSummaryHandler = new Handler();

	// Builds the summary on a worker thread once the progress dialog is showing; otherwise retries
	private final Runnable mUpdateRouteSummary = new Runnable() {
		@Override
		public void run() {
			try {
				// The dialog acts as the start signal: until it is showing, this runnable re-posts
				// itself every 100 ms, so displayWaitProgress must run first or the polling goes
				// on.
				if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
					// The native route work runs on a plain worker thread; its results reach the
					// UI only through m_UpdateHandler messages.
					new Thread() {
						@Override
						public void run() {
							try {
								showRouteSummaryMapView();
							} catch (Exception e) {
								e.printStackTrace();
								Log.d(TAG, e.toString());
							}
						}
					}.start();
				} else {
					m_UpdateRouteSummaryHandler.postDelayed(mUpdateRouteSummary, 100);
				}
			} catch (Exception e) {

			}
		}
	};
	
	/**
	 * Runs on the worker thread. A new summary asks the engine for route contexts and leaves
	 * fitting to SUMMARY_ZOOMLEVEL; an existing one reuses the application's route data, fits the
	 * lines at once and continues with SUCCESS_RERG.
	 */
	public void showRouteSummaryMapView() {
		// Scale pair handed to every nativeMapRouteLineFitLevelPosEx call.
		this.scaleScreen[0] = 0.75f;
		this.scaleScreen[1] = 0.66f;
		
		if (ANaviApplication.m_bNewRouteSummary) { 
			m_bRouttingSuccess = procRouteResponse(m_gApp.getRouteData(), m_gApp.getRouteDataIsLocal());

			// With fewer than two contexts the index is reset to 0, the only valid slot when a
			// single route exists.
			if (m_gApp.rgData().m_nContextCount < 2){
				m_gApp.setM_nSelRouteIdx(0);
			}

			NativeNavi.nativeMapReLoadRouteLine(ANaviApplication.m_MapRouteSummaryHandle);

			m_UpdateHandler.sendEmptyMessage(3);
			
		} else {
			// Redisplay path: success is taken as given, and m_RgDataContext points at the
			// application's route data, which the card loops read.
			m_bRouttingSuccess = true;

			m_RgDataContext = m_gApp.rgData();

			if (m_gApp.rgData().m_nContextCount < 2){
				m_gApp.setM_nSelRouteIdx(0);
			}

			NativeNavi.nativeMapReLoadRouteLine(ANaviApplication.m_MapRouteSummaryHandle);
			NativeNavi.nativeMapRefreshServiceRouteLine(ANaviApplication.m_MapRouteSummaryHandle);
			
			NativeNavi.nativeMapRouteLineFitLevelPosEx(ANaviApplication.m_MapRouteSummaryHandle, scaleScreen, m_fLevel, m_dCenterXY, true);
			NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapRouteSummaryHandle, m_gApp.getM_nSelRouteIdx());
			NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapRouteSummaryHandle, m_gApp.getM_nSelRouteIdx());
			
			m_UpdateHandler.sendEmptyMessage(2);
		}
	}
	
	/**
	 * Success means the engine returned a non-null route context, which is then stored both here
	 * and in the application; any exception counts as failure. m_RgDataContext is overwritten even
	 * when the result is null.
	 */
	private boolean procRouteResponse(ByteArrayOutputStream byteOutStream, boolean bUseLocalRoute) {
		AMapPositionManager.getRpSource();

		boolean bSuccess = false;

		try {
			RgDataContext routeData = NativeNavi.nativeReqeustRouteContext();
			m_RgDataContext = routeData;
			if (null != routeData) {
				m_gApp.setRgData(routeData);
				bSuccess = true;
			}
		} catch (Exception e) {

		}
		
		return bSuccess;
	}

	private RgDataContext m_RgDataContext = null;
	
	/**
	 * Message codes for m_UpdateHandler; DISMISS_DLG only dismisses the dialog.
	 */
	private final int DISMISS_DLG = 0;
	private final int SUCCESS_RG = 1;
	private final int SUCCESS_RERG = 2;
	private final int SUMMARY_ZOOMLEVEL = 3;
	private int SUMMARY_TRY_COUNT = 5;
	
	/**
	 * Scratch buffer for the world coordinates of each waypoint flag.
	 */
	private int[] nXY = new int[2];
	/**
	 * Main-looper handler that turns worker results into UI: SUMMARY_ZOOMLEVEL retries the fit and
	 * then sends SUCCESS_RG, which fills the cards; SUCCESS_RERG does the same for a redisplayed
	 * summary.
	 */
	private Handler m_UpdateHandler = new Handler(Looper.getMainLooper()) { 
		@Override
		public void handleMessage(Message msg) { 
			// m_layoutRouteOption is nulled in onDestroy, so a message arriving after teardown is
			// dropped here.
			if (m_layoutRouteOption == null)
				return;
			int nLevel = msg.what;
			
			switch (nLevel)	{ 
				case DISMISS_DLG: { 
					m_CustomProgressDialog.dismiss();
					break;
				}
				case SUCCESS_RG: { 

					// With a valid fix, a 10 s countdown with 1 s ticks starts automatic guidance;
					// otherwise the counter is hidden and mCheckGpsStatus checks again each
					// second.
					if (AMapPositionManager.isVaildGPS())
					{
						m_layoutCounter.setVisibility(View.VISIBLE);
						m_autoRGStartTimer = new AutoRGStartTimer(10000, 1000);
						m_autoRGStartTimer.start();
						m_AniFrame.start();
					}
					else
					{
						m_layoutCounter.setVisibility(View.GONE);
						m_CheckGpsHandler.postDelayed(mCheckGpsStatus, 1000);
						m_AniFrame.stop();
					}

					// A failed route request closes the screen instead of filling cards.
					if (m_bRouttingSuccess) {
						m_gApp.setMainMapOption(true, true, true, false);
						m_gApp.setMapSummaryOption();

						if (m_bRouttingSuccess && m_MapAnimation != null) {
							m_MapAnimation.Reset();
							float fLevel = m_fLevel[0] * 1.5f;
							if ((fLevel - m_fLevel[0]) > 1.0f) {
								fLevel = m_fLevel[0] + 1.0f;
							}

							if (fLevel > 18.5f) {
								fLevel = 18.5f;
							}

							m_MapAnimation.setLevel(fLevel, m_fLevel[0], 2);
							m_MapAnimation.setMapWGS84(m_dCenterXY[0], m_dCenterXY[1], 3);

							onFatosMapListener.onMapAnimation(m_MapAnimation);
						}

						if (m_NextTbtList != null) {
							if (m_NextTbtList.size() > 0) {
								m_NextTbtList.clear();
							}
						}

						// All four cards are hidden first, so cards from an earlier, larger result
						// do not stay visible.
						for(int i = 0; i<4; i++){
							if (m_layoutRouteOption[i] != null) {
								m_layoutRouteOption[i].setVisibility(View.INVISIBLE);
							}
						}

						// One card per route context. Distance, time and fee come from the
						// application's route data and the option code from m_RgDataContext;
						// procRouteResponse stores the same context in both.
						for(int i = 0; i<m_RgDataContext.m_nContextCount; i++){
							m_layoutRouteOption[i].setVisibility(View.VISIBLE);

							RouteData routeData = m_gApp.rgData().m_pContext[i];

							m_txtTotalDist[i].setText(getTotalRemainDistTitle(routeData.nLength));
							m_txtTotalTime[i].setText(getTotalTimeStr(routeData.nTime));

							// Fee with thousands grouping and the fixed suffix: 12500 becomes
							// "12,500" followed by the suffix.
							m_txtRouteFee[i].setText(String.format("%s원" , Comma_won(routeData.nFee + "")));
							// The route type selects the title string, text colour, icon, selected
							// route-line colour and stored option code; 8 and 256 share the green
							// colours and m_routeColor[3]. A type outside these cases leaves the
							// card's previous styling and option code.
							switch(m_RgDataContext.m_pContext[i].nType){
							case 1:
								m_txtRouteTitle[i].setText(m_Context.getResources().getString(R.string.fmp_txt_setting_route_option_summary_1));	
								m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_1));
								m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.fmp_route_option_1));
								m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_red);
								selectRouteLineColor[0] = m_routeColor[0];
								NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapRouteSummaryHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
								m_arSummaryRouteOption[i] = 1;
								break;
							case 2:
								m_txtRouteTitle[i].setText(m_Context.getResources().getString(R.string.fmp_txt_setting_route_option_summary_2));	
								m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_2));
								m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.fmp_route_option_2));
								m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_blue);
								selectRouteLineColor[0] = m_routeColor[1];
								NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapRouteSummaryHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
								m_arSummaryRouteOption[i] = 2;
								break;
							case 4:
								m_txtRouteTitle[i].setText(m_Context.getResources().getString(R.string.fmp_txt_setting_route_option_summary_3));	
								m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_3));	
								m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.fmp_route_option_3));
								m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_yellow);
								selectRouteLineColor[0] = m_routeColor[2];
								NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapRouteSummaryHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
								m_arSummaryRouteOption[i] = 4;
								break; 
							case 8:
								m_txtRouteTitle[i].setText(m_Context.getResources().getString(R.string.fmp_txt_setting_route_option_summary_4));	
								m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_4));	
								m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.fmp_route_option_4));
								m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_green);
								selectRouteLineColor[0] = m_routeColor[3];
								NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapRouteSummaryHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
								m_arSummaryRouteOption[i] = 8;
								break;
							case 16:
								m_txtRouteTitle[i].setText(m_Context.getResources().getString(R.string.fmp_txt_setting_route_option_summary_5));	
								m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_5));	
								m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.fmp_route_option_5));
								m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_evergreen);
								selectRouteLineColor[0] = m_routeColor[4];
								NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapRouteSummaryHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
								m_arSummaryRouteOption[i] = 16;
								break;
							case 32:
								m_txtRouteTitle[i].setText(m_Context.getResources().getString(R.string.fmp_txt_setting_route_option_summary_6));	
								m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_6));	
								m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.fmp_route_option_6));
								m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_purple);
								selectRouteLineColor[0] = m_routeColor[5];
								NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapRouteSummaryHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
								m_arSummaryRouteOption[i] = 32;
								break;
								
							case 256:
								m_txtRouteTitle[i].setText(m_Context.getResources().getString(R.string.fmp_txt_setting_route_option_summary_7));	
								m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_4));	
								m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.fmp_route_option_4));
								m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_green);
								selectRouteLineColor[0] = m_routeColor[3];
								NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapRouteSummaryHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
								m_arSummaryRouteOption[i] = 256;
								break;
							}

							// Runs after each card is filled, so the pass after the last card sets
							// the styling that stays.
							updateLayoutRouteOption();
							// Pre-consumption is requested per card only when m_nOilInfo is 4;
							// answers come back through the receiver with the same slot ID.
							if(FMPApplication.getAppSettingInfo().m_nOilInfo == 4){
								requestPreConsumption(i, routeData);
							}
						}

						// Places a waypoint flag for each intermediate position that is not a
						// passing point, using its list index as the flag index; start and
						// destination get pins below instead.
						if (m_gApp.getM_PosList().size() > 2) {

							for (int i = 1; i < (m_gApp.getM_PosList().size()-1); i++) {
								if (m_gApp.getM_PosList().get(i).bPassingPoint) {
									continue;
								}

								NativeNavi.nativeConvWGS84toWorld(m_gApp.getM_PosList().get(i).x, m_gApp.getM_PosList().get(i).y, nXY);
								NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapRouteSummaryHandle, 8, nXY[0], nXY[1], i);
								NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapRouteSummaryHandle, 8, nXY[0], nXY[1], i);
							}
						} else {
							// Without waypoints, flag slots 0 through 29 on both maps are set to
							// world position 0,0.
							for (int i = 0; i < 30; i++) {
								NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapautoSubMap, 8, 0, 0, i);
								NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapRouteSummaryHandle, 8, 0, 0, i);
							}
						}

						if (m_NextTbtList != null) {
							// Start and destination pins, kinds 5 and 6.
							FMActivity.onFatosMapListener.onMapDrawPinImg(AMapPositionManager.getSelectStartFlagLonX(), AMapPositionManager.getSelectStartFlagLatY(),5);
							FMActivity.onFatosMapListener.onMapDrawPinImg(AMapPositionManager.getDestLongX(), AMapPositionManager.getDestLatY(),6);
						}
					} else {
						finish();
					}

					// Reached on both branches, so the dialog is dismissed after finish() in the
					// failure case too.
					m_CustomProgressDialog.dismiss();

					break;
				}
				// Redisplay path. It mirrors SUCCESS_RG but also resets each card background and
				// restyles once after the loop; when there are no waypoints it resets only flag
				// slots 2 through 29.
				case SUCCESS_RERG: { 

					if (AMapPositionManager.isVaildGPS())
					{
						m_layoutCounter.setVisibility(View.VISIBLE);
						m_autoRGStartTimer = new AutoRGStartTimer(10000, 1000);
						m_autoRGStartTimer.start();
						m_AniFrame.start();
					}
					else
					{
						m_layoutCounter.setVisibility(View.GONE);
						m_CheckGpsHandler.postDelayed(mCheckGpsStatus, 1000);
						m_AniFrame.stop();
					}
					
					// Map options are applied here and again inside the success check;
					// showRouteSummaryMapView sets m_bRouttingSuccess to true before sending this
					// message.
					m_gApp.setMainMapOption(true, true, true, false);
					m_gApp.setMapSummaryOption();

					if (m_bRouttingSuccess) {
						m_gApp.setMainMapOption(true, true, true, false);
						m_gApp.setMapSummaryOption();
						
						m_MapAnimation.Reset();
						float fLevel = m_fLevel[0] * 1.5f;
						if ((fLevel - m_fLevel[0]) > 1.0f) {
							fLevel = m_fLevel[0] + 1.0f;
						}
	
						if (fLevel > 18.5f) {
							fLevel = 18.5f;
						}
	
						m_MapAnimation.setLevel(fLevel, m_fLevel[0], 2);
						m_MapAnimation.setMapWGS84(m_dCenterXY[0], m_dCenterXY[1], 3);
						
						onFatosMapListener.onMapAnimation(m_MapAnimation);

						if (m_NextTbtList != null) {
							if (m_NextTbtList.size() > 0) {
								m_NextTbtList.clear();
							}
						}
						
						for(int i = 0; i<4; i++){
							m_layoutRouteOption[i].setVisibility(View.INVISIBLE);
						}
                        
                        for(int i = 0; i<m_RgDataContext.m_nContextCount; i++){
							m_layoutRouteOption[i].setBackgroundResource(R.mipmap.m_s_info_bg_nor);
							m_layoutRouteOption[i].setVisibility(View.VISIBLE);
							
							RouteData routeData = m_gApp.rgData().m_pContext[i];

							m_txtTotalDist[i].setText(getTotalRemainDistTitle(routeData.nLength));
							m_txtTotalTime[i].setText(getTotalTimeStr(routeData.nTime));

							m_txtRouteFee[i].setText(String.format("%s원" , Comma_won(routeData.nFee + "")));
							switch(m_RgDataContext.m_pContext[i].nType){
							case 1:
								m_txtRouteTitle[i].setText(m_Context.getResources().getString(R.string.fmp_txt_setting_route_option_summary_1));	
								m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_1));
								m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.fmp_route_option_1));
								m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_red);
								selectRouteLineColor[0] = m_routeColor[0];
								NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapRouteSummaryHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
								m_arSummaryRouteOption[i] = 1;
								break;
							case 2:
								m_txtRouteTitle[i].setText(m_Context.getResources().getString(R.string.fmp_txt_setting_route_option_summary_2));	
								m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_2));
								m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.fmp_route_option_2));
								m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_blue);
								selectRouteLineColor[0] = m_routeColor[1];
								NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapRouteSummaryHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
								m_arSummaryRouteOption[i] = 2;
								break;
							case 4:
								m_txtRouteTitle[i].setText(m_Context.getResources().getString(R.string.fmp_txt_setting_route_option_summary_3));	
								m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_3));	
								m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.fmp_route_option_3));
								m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_yellow);
								selectRouteLineColor[0] = m_routeColor[2];
								NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapRouteSummaryHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
								m_arSummaryRouteOption[i] = 4;
								break; 
							case 8:
								m_txtRouteTitle[i].setText(m_Context.getResources().getString(R.string.fmp_txt_setting_route_option_summary_4));	
								m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_4));	
								m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.fmp_route_option_4));
								m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_green);
								selectRouteLineColor[0] = m_routeColor[3];
								NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapRouteSummaryHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
								m_arSummaryRouteOption[i] = 8;
								break;
							case 16:
								m_txtRouteTitle[i].setText(m_Context.getResources().getString(R.string.fmp_txt_setting_route_option_summary_5));	
								m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_5));	
								m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.fmp_route_option_5));
								m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_evergreen);
								selectRouteLineColor[0] = m_routeColor[4];
								NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapRouteSummaryHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
								m_arSummaryRouteOption[i] = 16;
								break;
							case 32:
								m_txtRouteTitle[i].setText(m_Context.getResources().getString(R.string.fmp_txt_setting_route_option_summary_6));	
								m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_6));	
								m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.fmp_route_option_6));
								m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_purple);
								selectRouteLineColor[0] = m_routeColor[5];
								NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapRouteSummaryHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
								m_arSummaryRouteOption[i] = 32;
								break;
								
							case 256:
								m_txtRouteTitle[i].setText(m_Context.getResources().getString(R.string.fmp_txt_setting_route_option_summary_7));	
								m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_4));	
								m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.fmp_route_option_4));
								m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_green);
								selectRouteLineColor[0] = m_routeColor[3];
								NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapRouteSummaryHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
								m_arSummaryRouteOption[i] = 256;
								break;
							}
						}

						updateLayoutRouteOption();
					}

					if (m_gApp.getM_PosList().size() > 2) {

						for (int i = 1; i < (m_gApp.getM_PosList().size()-1); i++) {
							if (m_gApp.getM_PosList().get(i).bPassingPoint) {
								continue;
							}

							NativeNavi.nativeConvWGS84toWorld(m_gApp.getM_PosList().get(i).x, m_gApp.getM_PosList().get(i).y, nXY);
							NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapRouteSummaryHandle, 8, nXY[0], nXY[1], i);
							NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapRouteSummaryHandle, 8, nXY[0], nXY[1], i);
						}
					} else {
						for (int i = 2; i < 30; i++) {
							NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapautoSubMap, 8, 0, 0, i);
							NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapRouteSummaryHandle, 8, 0, 0, i);

						}
					}

					if (m_NextTbtList != null) {
						FMActivity.onFatosMapListener.onMapDrawPinImg(AMapPositionManager.getSelectStartFlagLonX(), AMapPositionManager.getSelectStartFlagLatY(),5);
						FMActivity.onFatosMapListener.onMapDrawPinImg(AMapPositionManager.getDestLongX(), AMapPositionManager.getDestLatY(),6);
					}else{
						finish();
					}

					m_CustomProgressDialog.dismiss();
					
					break;
				}
				// Waits 300 ms, then asks the engine to fit the route lines. On success, or once
				// the retry budget runs out, the first route is selected, pending timers and GPS
				// checks are cancelled, and SUCCESS_RG fills the cards.
				case SUMMARY_ZOOMLEVEL:{
					m_UpdateHandler.postDelayed(new Runnable() { 
						@Override 
						public void run() { 
							if (NativeNavi.nativeMapRouteLineFitLevelPosEx(ANaviApplication.m_MapRouteSummaryHandle, scaleScreen, m_fLevel, m_dCenterXY, false))
							{	
								m_gApp.setM_nSelRouteIdx(0);
								updateLayoutRouteOption();
								NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapRouteSummaryHandle, 0);
								NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapRouteSummaryHandle, 0);
								
								if (colorAnim != null) {
									colorAnim.cancel();
								}
			
								if (m_autoRGStartTimer != null) {
									m_autoRGStartTimer.cancel();
								}

								m_CheckGpsHandler.removeCallbacks(mCheckGpsStatus);
								m_CheckGpsHandler.removeCallbacksAndMessages(null);
								m_UpdateHandler.sendEmptyMessage(SUCCESS_RG);
							}
							else
							{
								// Budget trace from 5: failures take it to 4, 3, 2, 1 and 0,
								// retrying each time; the sixth failure takes it to -1 and
								// proceeds anyway. That is at most six attempts and about 1.8 s of
								// delays.
								SUMMARY_TRY_COUNT--;
								if(SUMMARY_TRY_COUNT < 0)
								{	
									m_gApp.setM_nSelRouteIdx(0);
									updateLayoutRouteOption();
									NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapRouteSummaryHandle, 0);
									NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapRouteSummaryHandle, 0);
									
									if (colorAnim != null) {
										colorAnim.cancel();
									}
				
									if (m_autoRGStartTimer != null) {
										m_autoRGStartTimer.cancel();
									}
									
									m_CheckGpsHandler.removeCallbacks(mCheckGpsStatus);
									m_CheckGpsHandler.removeCallbacksAndMessages(null);
									m_UpdateHandler.sendEmptyMessage(SUCCESS_RG);
								}
								else
								{
									m_UpdateHandler.sendEmptyMessage(SUMMARY_ZOOMLEVEL);
								}
							}
						} 
					}, 300);
					
					break;
				}
			} 
		}
	};
	
	/**
	 * Polls GPS validity once a second until a fix exists, then starts the countdown.
	 */
	private Handler m_CheckGpsHandler = new Handler(Looper.getMainLooper());
	private final Runnable mCheckGpsStatus = new Runnable()
	{
		@Override
		public void run()
		{
			// Clears any pending copy first, so only one poll stays queued.
			m_CheckGpsHandler.removeCallbacks(mCheckGpsStatus);
			m_CheckGpsHandler.removeCallbacksAndMessages(null);
			
			if (AMapPositionManager.isVaildGPS())
			{
				m_layoutCounter.setVisibility(View.VISIBLE);
				m_autoRGStartTimer = new AutoRGStartTimer(10000, 1000);
				m_autoRGStartTimer.start();
				m_AniFrame.start();
			}
			else
			{
				m_CheckGpsHandler.postDelayed(mCheckGpsStatus, 1000);
				m_layoutCounter.setVisibility(View.GONE);
				m_AniFrame.stop();
			}
		}
	};
	
	/**
	 * Back is ignored while the route buttons are hidden; updateLayoutRouteOption shows them once
	 * at least one route context exists.
	 */
	@Override
	public void onBackPressed() {
		if (findViewById(R.id.fmp_layout_routebuttons).getVisibility() != View.VISIBLE) {
			return;
		}

		super.onBackPressed();
		
		// For a new summary the transport IDs are cleared and the main screen is told of the back
		// action; otherwise only the start-RG flag is set, without restarting native guidance as
		// the go-first button does.
		if (ANaviApplication.m_bNewRouteSummary) {
			ANaviApplication.m_strTrnspID = "";
			ANaviApplication.m_strOpratCd = "";

			Intent intent = new Intent();
			intent.setAction("MAIN_ROUTESUMMARY_BACK");
			intent.setPackage(getPackageName());
			sendBroadcast(intent);

			ANaviApplication.m_bSelectStartRG = false;
		} else {
			ANaviApplication.m_bSelectStartRG = true;
		}
		
		finish();
	}

	/**
	 * Commits the selected route and hands guidance to the main screen: it stops timers and
	 * simulation, saves the route, applies the selected line on the summary map, stores the option
	 * code, broadcasts MAIN_STARTRGSERVICE and closes. Callers are the route button, the countdown
	 * finish and the transport-start broadcast.
	 */
	private void startRGService()
	{
		if (colorAnim != null) {
			colorAnim.cancel();
		}

		if (m_autoRGStartTimer != null) {
			m_autoRGStartTimer.cancel();
		}
		
		{
			// Clearing m_bNewRouteSummary makes showRouteSummaryMapView take the redisplay path
			// the next time this screen loads, unless a rebuild action sets the flag again.
			ANaviApplication.m_bNewRouteSummary = false;
			ANaviApplication.m_bSelectStartRG = true;
			m_gApp.m_bStartPoiPosition = false;
			m_gApp.m_bStartSetMode = false;

			m_gApp.m_bUserActionListView = false;
			m_gApp.m_bAutoExtendList = false;
			m_gApp.setMainMapOption(true, true, true, false);

			if (m_gApp.IsSimulateMode()) {
				m_gApp.setSimulateMode(false);
				NativeNavi.nativeStopSimulation();
			}

			// Saved before the broadcast, while the selected index still names the chosen slot.
			SaveLastRouteData();
			NativeNavi.nativeMapApplySelectRouteLine(ANaviApplication.m_MapRouteSummaryHandle, m_gApp.getM_nSelRouteIdx());
			NativeNavi.nativeMapApplySelectRouteLine(ANaviApplication.m_MapRouteSummaryHandle, m_gApp.getM_nSelRouteIdx());
			m_gApp.setM_nSelRouteOption(m_arSummaryRouteOption[m_gApp.getM_nSelRouteIdx()]);

			Intent intent = new Intent();
			intent.setAction("MAIN_STARTRGSERVICE");
			intent.setPackage(getPackageName());
			sendBroadcast(intent);

			finish();
		}
	}
	
	/**
	 * Records the destination and the selected route's option code as the last route, then saves
	 * the position list.
	 */
	private void SaveLastRouteData() {
		lastRouteDataItem lastRoute = new lastRouteDataItem();
		double dLatY = AMapPositionManager.getDestLatY();
		String strDestLon = AMapPositionManager.getDestLongX() + "";
		String strDestLat = dLatY + "";

		// The same option code is stored as both the search and the fee option.
		lastRoute.setSearchOption(m_arSummaryRouteOption[m_gApp.getM_nSelRouteIdx()]);
		lastRoute.setFeeOption(m_arSummaryRouteOption[m_gApp.getM_nSelRouteIdx()]);
		lastRoute.setPlusCount();

		// Coordinates are stored as decimal strings of the double values, and the front coordinate
		// is the destination itself.
		lastRoute.setCoordX(strDestLon);
		lastRoute.setCoordY(strDestLat);
		lastRoute.setFrontCoordX(strDestLon);
		lastRoute.setFrontCoordY(strDestLat);
		lastRoute.setGoalPosName(AMapPositionManager.getGoalName());
		lastRoute.setAddrName(AMapPositionManager.getGoalAddrName());
		lastRoute.setLowerBizName(AMapPositionManager.getLowerBizName());
		lastRoute.setUpperBizName(AMapPositionManager.getUpperBizName());
		lastRoute.setTelNo(AMapPositionManager.getTelNo());

		m_gApp.saveLastRouteInfoforAuto(this, lastRoute);
		m_gApp.saveRoutePositionList(this);
	}
	
	/**
	 * Any touch anywhere stops the auto-start countdown and hides the counter before normal
	 * dispatch. A pending GPS poll is not removed, so it can still start a new countdown when a
	 * fix arrives.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (colorAnim != null) {
			colorAnim.cancel();
		}

		if (m_autoRGStartTimer != null) {
			m_autoRGStartTimer.cancel();
		}

		m_layoutCounter.setVisibility(View.GONE);
		return super.dispatchTouchEvent(event);
	}
	
	/**
	 * Countdown that starts guidance when it runs out; onTick shows the whole seconds left, for
	 * example 9,987 ms shows 9.
	 */
	public class AutoRGStartTimer extends CountDownTimer {
		public AutoRGStartTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			m_txtCounter.setText(String.format("%d", millisUntilFinished / 1000));
		}

		@Override
		public void onFinish() {
			if (colorAnim != null) {
				colorAnim.cancel();
			}
			startRGService();
		}
	}
	
	/**
	 * Scale pair given to every nativeMapRouteLineFitLevelPosEx call; set in
	 * showRouteSummaryMapView.
	 */
	private float[] scaleScreen = new float[2];
	
	/**
	 * Distance text for list rows, with a space between number and unit. Metric: from 1000 m it
	 * shows km, whole km from 10 km and one decimal below (1,234 m gives 1.2); under 1000 m
	 * negatives become 0 and values from 10 round down to tens (987 gives 980). Other units switch
	 * to miles at 300 m, factor 0.6214, with 0 to 2 decimals by size (5,000 m gives 3.11); below
	 * 300 m they show feet (250 m gives 820).
	 */
	private String getTotalRemainDistSummaryListStr(int nTotalLength) {
		String strTotalDist = "";
		
		if(FMPApplication.getAppSettingInfo().m_nDistUnit == 0) {
			if(nTotalLength >= 1000) {
				
				float fDistValue = nTotalLength / 1000.0f;
				
				// The 100 km and 10 km branches produce the same text here.
				if(fDistValue >= 100.0f) {
					strTotalDist = String.format("%d %s", (int)fDistValue, getResources().getString(R.string.fmp_txt_setting_distunit_1));
				} 
				else if(fDistValue >= 10.0f) {
					strTotalDist = String.format("%d %s", (int)fDistValue, getResources().getString(R.string.fmp_txt_setting_distunit_1));
				}
				else {
					strTotalDist = String.format("%.1f %s", fDistValue, getResources().getString(R.string.fmp_txt_setting_distunit_1));
				}
			}
			else {
				int nValue = nTotalLength;
				if(nValue <= 0) {
					nValue = 0;
				}

				if(nValue >= 10) {
					nValue = nValue - (nValue % 10);
					strTotalDist = String.format("%d %s", nValue, getResources().getString(R.string.fmp_txt_setting_distunit_1_meter));
				} 
				else {
					strTotalDist = String.format("%d %s", nValue, getResources().getString(R.string.fmp_txt_setting_distunit_1_meter));
				}

			}
		} 
		else {
			if(nTotalLength >= 300) {
				float fDistValue = nTotalLength / 1000.0f;
				
				if(fDistValue >= 100.0f) {
					strTotalDist = String.format("%d %s", (int)(fDistValue * 0.6214f), getResources().getString(R.string.fmp_txt_setting_distunit_2));
				}
				else if(fDistValue >= 10.0f) {
					strTotalDist = String.format("%.1f %s", fDistValue * 0.6214f, getResources().getString(R.string.fmp_txt_setting_distunit_2));
				}
				else {
					strTotalDist = String.format("%.2f %s", fDistValue * 0.6214f, getResources().getString(R.string.fmp_txt_setting_distunit_2));
				}
			}
			else {
				int nValue = nTotalLength;
				if(nValue <= 0) {
					nValue = 0;
				}
				
				if(nValue >= 10) {
					nValue = nValue - (nValue % 10);
					float fValue = (float)nValue * 3.28084f;
					strTotalDist = String.format("%d %s", (int)fValue, getResources().getString(R.string.fmp_txt_setting_distunit_2_feet));
				}
				else {
					float fValue = (float)nValue * 3.28084f;
					strTotalDist = String.format("%d %s", (int)fValue, getResources().getString(R.string.fmp_txt_setting_distunit_2_feet));
				}
			}
		}
		
		return strTotalDist;
	}
	
	
	/**
	 * Groups digits by thousands with default-locale symbols: "1234567" gives "1,234,567". The
	 * input must parse as an int, or Integer.parseInt throws NumberFormatException.
	 */
	public static String Comma_won(String value){

		int money = Integer.parseInt(value);

		DecimalFormat wFormat = new DecimalFormat("#,###");
		String WComma = wFormat.format(money);

		return WComma;
	}

//기본정보(남은거리)------------------------------------------------------------------------------
	private String getTotalRemainDistTitle(int nTotalLength) {
		// Card distance text: the same rounding as the list version, but number and unit are
		// joined without a space, and from 100 km (or its mile value) the number gets thousands
		// grouping. Example: 1,234,567 m gives "1,234" plus the km unit; 12,345 m gives "12".
		String strTotalDist = "";
		String strTotalDistUnit = "";

		if (FMPApplication.getAppSettingInfo().m_nDistUnit == 0) {
			if (nTotalLength >= 1000) {

				float fDistValue = nTotalLength / 1000.0f;

				if (fDistValue >= 100.0f) {
					strTotalDist = Comma_won(String.format("%d", (int) fDistValue));
					strTotalDistUnit = getResources().getString(R.string.fmp_txt_setting_distunit_1);
				} else if (fDistValue >= 10.0f) {
					strTotalDist = String.format("%d", (int) fDistValue);
					strTotalDistUnit = getResources().getString(R.string.fmp_txt_setting_distunit_1);
				} else {
					strTotalDist = String.format("%.1f", fDistValue);
					strTotalDistUnit = getResources().getString(R.string.fmp_txt_setting_distunit_1);
				}
			} else {
				int nValue = nTotalLength;
				if (nValue <= 0) {
					nValue = 0;
				}

				if (nValue >= 10) {
					nValue = nValue - (nValue % 10);
					strTotalDist = String.format("%d", nValue);
					strTotalDistUnit = getResources().getString(R.string.fmp_txt_setting_distunit_1_meter);
				} else {
					strTotalDist = String.format("%d", nValue);
					strTotalDistUnit = getResources().getString(R.string.fmp_txt_setting_distunit_1_meter);
				}
			}
		} else {
			if (nTotalLength >= 300) {
				float fDistValue = nTotalLength / 1000.0f;

				if (fDistValue >= 100.0f) {
					strTotalDist = Comma_won(String.format("%d", (int) (fDistValue * 0.6214f)));
					strTotalDistUnit = getResources().getString(R.string.fmp_txt_setting_distunit_2);
				} else if (fDistValue >= 10.0f) {
					strTotalDist = String.format("%.1f", fDistValue * 0.6214f);
					strTotalDistUnit = getResources().getString(R.string.fmp_txt_setting_distunit_2);
				} else {
					strTotalDist = String.format("%.2f", fDistValue * 0.6214f);
					strTotalDistUnit = getResources().getString(R.string.fmp_txt_setting_distunit_2);
				}
			} else {
				int nValue = nTotalLength;
				if (nValue <= 0) {
					nValue = 0;
				}

				if (nValue >= 10) {
					nValue = nValue - (nValue % 10);
					float fValue = (float) nValue * 3.28084f;
					strTotalDist = String.format("%d", (int) fValue);
					strTotalDistUnit = getResources().getString(R.string.fmp_txt_setting_distunit_2_feet);
				} else {
					float fValue = (float) nValue * 3.28084f;
					strTotalDist = String.format("%d", (int) fValue);
					strTotalDistUnit = getResources().getString(R.string.fmp_txt_setting_distunit_2_feet);
				}
			}
		}
		return strTotalDist+strTotalDistUnit ;
	}

	/**
	 * First touch of a map gesture: reads the world point under screen fraction (0.65, 0.5), moves
	 * the map centre to that fraction and sets that same world point, so the spot under the centre
	 * stays where it was.
	 */
	@Override
	public void onUpdateFirstMapTouch() {
		m_gApp.m_bTwoTouchMode = true;

		NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapRouteSummaryHandle,0.65f, 0.5f, m_iMapCurPos);
		NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapRouteSummaryHandle, 0.65f, 0.5f);
		NativeNavi.nativeMapSetPosWorld(ANaviApplication.m_MapRouteSummaryHandle, m_iMapCurPos[0], m_iMapCurPos[1]);
	}

	private int[] m_iMapCurPos = new int[2];
	
	/**
	 * Two-finger gesture: makes the touch centre the map centre. The usable height is taken as
	 * 88.2% of the display, so 1920 px gives 1693.
	 */
	@Override
	public void onUpdateTwoTouchCenter(float x, float y) {

		float fMapCenterX = 0.0f;
		float fMapCenterY = 0.0f;

		m_gApp.m_bTwoTouchMode = true;

		m_gApp.m_nScreenWidth = getResources().getDisplayMetrics().widthPixels;
		m_gApp.m_nScreenHeight = getResources().getDisplayMetrics().heightPixels;

		m_gApp.m_nScreenHeight = (int) (((double)m_gApp.m_nScreenHeight * 88.2) / 100.0);

		m_gApp.m_fCenterX = m_gApp.m_nScreenWidth / 2;
		m_gApp.m_fCenterY = m_gApp.m_nScreenHeight / 2;

		// Converts the touch to fractions and shifts up by 0.025: touch (540, 847) on 1080 x 1693
		// gives (0.5, about 0.475).
		fMapCenterX = x / m_gApp.m_nScreenWidth;
		fMapCenterY = y / m_gApp.m_nScreenHeight;

		float verticalOffset = 0.025f;
		NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapRouteSummaryHandle, fMapCenterX, fMapCenterY-verticalOffset);
		// Screen Y is flipped against the usable height (847 becomes 846) before setting the
		// position, and the world point reached is saved for onUpdateTwoTouchUp.
		NativeNavi.nativeMapSetPosScreen(ANaviApplication.m_MapRouteSummaryHandle, (int) x, (int) Math.abs(m_gApp.m_nScreenHeight - y));
		NativeNavi.nativeMapGetPosWorld(ANaviApplication.m_MapRouteSummaryHandle, m_iMapCurPos);
	}

	/**
	 * Restores the centre to the middle of the usable area after a two-finger gesture. With
	 * bUpdate it re-pins the world point saved in onUpdateTwoTouchCenter with a +0.025 shift;
	 * otherwise it shifts by -0.025 and re-pins by screen position.
	 */
	@Override
	public void onUpdateTwoTouchUp(boolean bUpdate) {
		float fMapCenterX = 0.0f;
		float fMapCenterY = 0.0f;

		if (bUpdate) {
			fMapCenterX = m_gApp.m_fCenterX / m_gApp.m_nScreenWidth;
			fMapCenterY = m_gApp.m_fCenterY / m_gApp.m_nScreenHeight;

			float verticalOffset = 0.025f;
			NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapRouteSummaryHandle, fMapCenterX, fMapCenterY + verticalOffset);
			NativeNavi.nativeMapSetPosWorld(ANaviApplication.m_MapRouteSummaryHandle, m_iMapCurPos[0], m_iMapCurPos[1]);
		} else {
			fMapCenterX = m_gApp.m_fCenterX / m_gApp.m_nScreenWidth;
			fMapCenterY = m_gApp.m_fCenterY / m_gApp.m_nScreenHeight;

			float verticalOffset = 0.025f;
			NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapRouteSummaryHandle, fMapCenterX, fMapCenterY - verticalOffset);

			NativeNavi.nativeMapSetPosScreen(ANaviApplication.m_MapRouteSummaryHandle, (int) m_gApp.m_fCenterX, (int) Math.abs(m_gApp.m_nScreenHeight - m_gApp.m_fCenterY - verticalOffset));
		}
	}

	/**
	 * Same value as the literal 0.025 offsets in the touch handlers.
	 */
	private final float SCREEN_REVISION_FACTOR = 0.025f;
	private boolean m_bRouttingSuccess = false;

	/**
	 * Restyles every card for the current selection and mirrors the selected one onto the detail
	 * panel; it does nothing while no route context is loaded.
	 */
	private void updateLayoutRouteOption() {
		if(m_RgDataContext == null) return; 
		
		for(int i = 0; i<m_RgDataContext.m_nContextCount; i++){
			// Each card is reset to the plain background first, so only the selected card keeps a
			// selected background.
			m_layoutRouteOption[i].setBackgroundResource(R.mipmap.m_s_info_bg_nor);

			// Selected card: the selected background for its code, white title, time and icon, and
			// its title, time, distance and fee copied to the panel. Other cards get the code's
			// own colours and icon. Codes 8 and 256 share background 04 and green; 16 uses
			// background 06 and 32 uses 05. A card with code 0 keeps only the plain background.
			switch(m_arSummaryRouteOption[i]){
			case 1:
				if(i == m_gApp.getM_nSelRouteIdx()){
					m_layoutRouteOption[i].setBackgroundResource(R.mipmap.m_s_info_bg_01_sel);

					m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.white));	
					m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.white));
					m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_white_sel);
					m_layoutSelectRouteOption.setBackgroundResource(R.mipmap.m_s_info_bg_01_sel);
					m_txtSelectRouteTitle.setText(m_txtRouteTitle[i].getText());
					m_txtSelectTotalTime.setText(m_txtTotalTime[i].getText());
					m_txtSelectTotalDist.setText(m_txtTotalDist[i].getText());
					m_txtSelectRouteFee.setText(m_txtRouteFee[i].getText());
				}else{
					m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_1));			
					m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.fmp_route_option_1));
					m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_red);
				}
				break;
				
			case 2:
				if(i == m_gApp.getM_nSelRouteIdx()){
					m_layoutRouteOption[i].setBackgroundResource(R.mipmap.m_s_info_bg_02_sel);

					m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.white));	
					m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.white));
					m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_white_sel);
					m_layoutSelectRouteOption.setBackgroundResource(R.mipmap.m_s_info_bg_02_sel);
					m_txtSelectRouteTitle.setText(m_txtRouteTitle[i].getText());
					m_txtSelectTotalTime.setText(m_txtTotalTime[i].getText());
					m_txtSelectTotalDist.setText(m_txtTotalDist[i].getText());
					m_txtSelectRouteFee.setText(m_txtRouteFee[i].getText());
				}else{
					m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_2));			
					m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.fmp_route_option_2));
					m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_blue);
				}
				break;
				
			case 4:
				if(i == m_gApp.getM_nSelRouteIdx()){
					m_layoutRouteOption[i].setBackgroundResource(R.mipmap.m_s_info_bg_03_sel);

					m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.white));	
					m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.white));
					m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_white_sel);
					m_layoutSelectRouteOption.setBackgroundResource(R.mipmap.m_s_info_bg_03_sel);
					m_txtSelectRouteTitle.setText(m_txtRouteTitle[i].getText());
					m_txtSelectTotalTime.setText(m_txtTotalTime[i].getText());
					m_txtSelectTotalDist.setText(m_txtTotalDist[i].getText());
					m_txtSelectRouteFee.setText(m_txtRouteFee[i].getText());
				}else{
					m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_3));			
					m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.fmp_route_option_3));
					m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_yellow);
				}
				
				break;
				
			case 8:
				if(i == m_gApp.getM_nSelRouteIdx()){
					m_layoutRouteOption[i].setBackgroundResource(R.mipmap.m_s_info_bg_04_sel);

					m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.white));	
					m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.white));
					m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_white_sel);
					m_layoutSelectRouteOption.setBackgroundResource(R.mipmap.m_s_info_bg_04_sel);
					m_txtSelectRouteTitle.setText(m_txtRouteTitle[i].getText());
					m_txtSelectTotalTime.setText(m_txtTotalTime[i].getText());
					m_txtSelectTotalDist.setText(m_txtTotalDist[i].getText());
					m_txtSelectRouteFee.setText(m_txtRouteFee[i].getText());
				}else{
					m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_4));			
					m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.fmp_route_option_4));
					m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_green);
				}
				
				break;
				
			case 16:
				if(i == m_gApp.getM_nSelRouteIdx()){
					m_layoutRouteOption[i].setBackgroundResource(R.mipmap.m_s_info_bg_06_sel);

					m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.white));	
					m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.white));
					m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_white_sel);
					m_layoutSelectRouteOption.setBackgroundResource(R.mipmap.m_s_info_bg_06_sel);
					m_txtSelectRouteTitle.setText(m_txtRouteTitle[i].getText());
					m_txtSelectTotalTime.setText(m_txtTotalTime[i].getText());
					m_txtSelectTotalDist.setText(m_txtTotalDist[i].getText());
					m_txtSelectRouteFee.setText(m_txtRouteFee[i].getText());
				}else{
					m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_5));			
					m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.fmp_route_option_5));
					m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_evergreen);
				}
				
				break;
				
			case 32:
				if(i == m_gApp.getM_nSelRouteIdx()){
					m_layoutRouteOption[i].setBackgroundResource(R.mipmap.m_s_info_bg_05_sel);

					m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.white));	
					m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.white));
					m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_white_sel);
					m_layoutSelectRouteOption.setBackgroundResource(R.mipmap.m_s_info_bg_05_sel);
					m_txtSelectRouteTitle.setText(m_txtRouteTitle[i].getText());
					m_txtSelectTotalTime.setText(m_txtTotalTime[i].getText());
					m_txtSelectTotalDist.setText(m_txtTotalDist[i].getText());
					m_txtSelectRouteFee.setText(m_txtRouteFee[i].getText());
				}else{
					m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_6));		
					m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.fmp_route_option_6));
					m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_purple);
				}
				
				break;
				
			case 256:
				if(i == m_gApp.getM_nSelRouteIdx()){
					m_layoutRouteOption[i].setBackgroundResource(R.mipmap.m_s_info_bg_04_sel);

					m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.white));	
					m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.white));
					m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_white_sel);
					m_layoutSelectRouteOption.setBackgroundResource(R.mipmap.m_s_info_bg_04_sel);
					m_txtSelectRouteTitle.setText(m_txtRouteTitle[i].getText());
					m_txtSelectTotalTime.setText(m_txtTotalTime[i].getText());
					m_txtSelectTotalDist.setText(m_txtTotalDist[i].getText());
					m_txtSelectRouteFee.setText(m_txtRouteFee[i].getText());
				}else{
					m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_4));
					m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.fmp_route_option_4));
					m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_green);
				}
				break;
			}
		}
		// The route buttons become visible here, which also lets onBackPressed proceed.
		if(m_RgDataContext.m_nContextCount > 0){
			findViewById(R.id.fmp_layout_routebuttons).setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * Builds list rows for route context nContext from its service links; returns null when any
	 * level of the route data is missing or the route has no service link.
	 */
	private ArrayList<rgFMPServiceItemDetailList> GetRpResults(int nContext){
		if(m_gApp == null) return null;
		if(m_gApp.rgData() == null) return null;
		if(m_gApp.rgData().m_pContext == null) return null;
		if(m_gApp.rgData().m_pContext[nContext] == null) return null;

		// Reset on each call; set again only when the last two links are merged below.
		m_gApp.m_nGoalRemainLinkLength = 0;
		
		RouteData rtData = m_gApp.rgData().m_pContext[nContext];
		// Also refreshes that slot's card distance and time.
		m_txtTotalDist[nContext].setText(getTotalRemainDistTitle(rtData.nLength));
		m_txtTotalTime[nContext].setText(getTotalTimeStr(rtData.nTime));
		
		String sDateFormat = "MM/dd/yyyy";
		SimpleDateFormat dateFormat = new SimpleDateFormat(sDateFormat);

		Date now = new Date();
		Calendar arrivalCal = Calendar.getInstance();
		arrivalCal.setTime(now);
		arrivalCal.add(Calendar.SECOND, (int) rtData.nTime);

		Date ArrivalTimeDate = arrivalCal.getTime();

		ArrayList<rgFMPServiceItemDetailList> srdList = new ArrayList<rgFMPServiceItemDetailList>();

		
		if (rtData.nServiceLinkCount < 1) {
			return null;
		}
		
		// With more than two links, a final link of type 50 shorter than 50 that follows a link
		// longer than 50 is folded into the preceding slot. Example: lengths 120 and 30 give one
		// final row of 150 carrying the last link's data; the count drops by one and 30 is kept as
		// the goal remaining length. This changes the application's route data in place.
		if (rtData.nServiceLinkCount > 2) {
			int nCount1 = rtData.nServiceLinkCount - 2;
			int nCount2 = rtData.nServiceLinkCount - 1;

			if ((rtData.pServiceLink[nCount1].slinkInfo.nLength > 50)
					&& (rtData.pServiceLink[nCount2].slinkInfo.nType == 50)
					&& (rtData.pServiceLink[nCount2].slinkInfo.nLength < 50)) {
				m_gApp.m_nGoalRemainLinkLength = rtData.pServiceLink[nCount2].slinkInfo.nLength;
				
				int temp = rtData.pServiceLink[nCount1].slinkInfo.nLength;
				rtData.pServiceLink[nCount1] = rtData.pServiceLink[nCount2];
				rtData.pServiceLink[nCount1].slinkInfo.nLength += temp;
				rtData.nServiceLinkCount -= 1;
			}
		}

		
		int nTime = 0;
		// nTime is a running total of link times up to and including each row, passed to the row
		// along with the link's own time and distance.
		for (int i = 0; i < rtData.nServiceLinkCount; i++) {
			rgFMPServiceItemDetailList part = new rgFMPServiceItemDetailList();

			SERVICE_LINK_INFO sLinkInfo = rtData.pServiceLink[i].slinkInfo;

			// The title has HTML tags removed by the application, is forced to "Start" on the
			// first row for service types 21, 27, 28 and 48, and is cut at the first '|', so "A|B"
			// becomes "A".
			String strTitle = m_gApp.RemoveHTMLTag(sLinkInfo.szStringText);

			if(i == 0 && (PathPointInfo.m_nServiceType == 21 ||
					PathPointInfo.m_nServiceType == 27 ||
					PathPointInfo.m_nServiceType == 28 ||
					PathPointInfo.m_nServiceType == 48)) {
				strTitle = "Start";
			}
			if (strTitle != null) {
				if (strTitle.contains("|")) {
					strTitle = strTitle.substring(0, strTitle.indexOf("|"));
				}
			}
			
			part.setTxtInfoName(strTitle);
			part.setTbtCode(sLinkInfo.nType);
			part.setSubInfo(String.format("Dist: %s | Time: %s", getTotalRemainDistSummaryListStr(sLinkInfo.nLength),
					getTotalTimeStr(sLinkInfo.nTime)));
			
			nTime += sLinkInfo.nTime;
			
			part.setTimeDistInfo(getTotalTimeStr(sLinkInfo.nTime), getTotalRemainDistSummaryListStr(sLinkInfo.nLength), nTime);

			double latitude;
			double longitude;

			// Coordinates are kept as strings of the waypoint's x and y; showMapGuidePoint parses
			// them back.
			latitude = (double) rtData.pServiceLink[i].wpGP.y;
			longitude = (double) rtData.pServiceLink[i].wpGP.x;

			String LATY = Double.toString(latitude);
			String LONX = Double.toString(longitude);

			part.setCoordX(LONX);
			part.setCoordY(LATY);
			part.setM_nAngle(sLinkInfo.nAngleIndex);
			srdList.add(part);

		}

		return srdList;
	}

	/**
	 * Shared two-entry colour arrays reused for every nativeMapSetRoutelineColor call; only entry
	 * 0 of the selected array changes per route.
	 */
	int[] selectRouteLineColor = new int[2];
	int[] nonSelectRouteLineColor = new int[2];
	
	/**
	 * Line colours by index. The message handler maps code 1 to 0, 2 to 1, 4 to 2, 8 and 256 to 3,
	 * 16 to 4 and 32 to 5; onMapReady uses entries 0 to 3 by slot.
	 */
	private int[] m_routeColor = { Color.rgb(222, 37, 37), 	// red
			Color.rgb(103, 150, 255), 	// blue2
			Color.rgb(35, 99, 236),	// blue1
			Color.rgb(21, 181, 36), 	// green1
			Color.rgb(2, 228, 193), 	// green2
			Color.rgb(176, 106, 255)	// purple
	};
	
	/**
	 * Same rules as the list formatter, but with fixed unit abbreviations instead of resource
	 * strings.
	 */
	private String getTotalRemainDistStr(int nTotalLength) {
		String strTotalDist = "";

		if (FMPApplication.getAppSettingInfo().m_nDistUnit == 0) {
			if (nTotalLength >= 1000) {

				float fDistValue = nTotalLength / 1000.0f;

				if (fDistValue >= 100.0f) {
					strTotalDist = String.format("%d km", (int) fDistValue);
				} else if (fDistValue >= 10.0f) {
					strTotalDist = String.format("%d km", (int) fDistValue);
				} else {
					strTotalDist = String.format("%.1f km", fDistValue);
				}
			} else {
				int nValue = nTotalLength;
				if (nValue <= 0) {
					nValue = 0;
				}

				if (nValue >= 10) {
					nValue = nValue - (nValue % 10);
					strTotalDist = String.format("%d m", nValue);
				} else {
					strTotalDist = String.format("%d m", nValue);
				}

			}
		} else {
			if (nTotalLength >= 300) {
				float fDistValue = nTotalLength / 1000.0f;

				if (fDistValue >= 100.0f) {
					strTotalDist = String.format("%d mi", (int) (fDistValue * 0.6214f));
				} else if (fDistValue >= 10.0f) {
					strTotalDist = String.format("%.1f mi", fDistValue * 0.6214f);
				} else {
					strTotalDist = String.format("%.2f mi", fDistValue * 0.6214f);
				}
			} else {
				int nValue = nTotalLength;
				if (nValue <= 0) {
					nValue = 0;
				}

				if (nValue >= 10) {
					nValue = nValue - (nValue % 10);
					float fValue = (float) nValue * 3.28084f;
					strTotalDist = String.format("%d ft", (int) fValue);
				} else {
					float fValue = (float) nValue * 3.28084f;
					strTotalDist = String.format("%d ft", (int) fValue);
				}
			}
		}
		
		return strTotalDist;
	}

	/**
	 * Time text from seconds: minutes below an hour, whole hours when the minutes are zero,
	 * otherwise hours and minutes. Example: 3,725 s gives 62 min, shown as 1 hour 2 min; 7,200 s
	 * gives 2 hours; anything under 60 s gives 0 min, because the seconds text is always replaced.
	 */
	private String getTotalTimeStr(int nTotalTime) {
		String strTimeSec = String.format("%d" + getResources().getString(R.string.string_sec), nTotalTime);
		int iMin = 0;
		int iHour = 0;

		if (nTotalTime > 59) {
			iMin = nTotalTime / 60;
		}

		if (60 > iMin) {
			strTimeSec = String.format("%d" + getResources().getString(R.string.string_min), iMin);
		} else {
			iHour = iMin / 60;
			iMin = iMin % 60;

			if (iMin == 0) {
				strTimeSec = String.format("%d" + getResources().getString(R.string.string_hour), iHour);
			} else {
				strTimeSec = String.format("%d" + getResources().getString(R.string.string_hour)+"%d" + getResources().getString(R.string.string_min), iHour, iMin);
			}
		}

		return strTimeSec;
	}

	/**
	 * Moves the map to a list row and drops pin kind 7 there; mode 2 is used when bShowMap is
	 * true, 3 otherwise. Position -1 or a released list does nothing, and any other position must
	 * be inside the list.
	 */
	public void showMapGuidePoint(int position, boolean bShowMap) {
		if (position == -1 || m_NextTbtList == null)
			return;

		int nMode = 3;
		
		if(bShowMap) {
			nMode = 2;
		}

		m_nLastSelPosition = position;
		
		// Every row uses the same fixed centre and the levels 15.5 and 17.5, independent of the
		// route fit.
		m_MapAnimation.Reset();
		m_MapAnimation.setCenter(0.65f,0.5f);
		m_MapAnimation.setLevel(15.5f, 17.5f, 2);
		m_MapAnimation.setMapWGS84(Double.parseDouble(m_NextTbtList.get(position).getCoordX().toString()), Double.parseDouble(m_NextTbtList.get(position).getCoordY().toString()), nMode);

		onFatosMapListener.onMapAnimation(m_MapAnimation);
		
		onFatosMapListener.onMapDrawPinImg(Double.parseDouble(m_NextTbtList.get(position).getCoordX().toString()), Double.parseDouble(m_NextTbtList.get(position).getCoordY().toString()), 7);

		m_gApp.setMapSummaryOption(true);
		m_gApp.setMapTripOption(false);
	}
	
	/**
	 * Highlighting is skipped when the list is not on screen or no row is given.
	 */
	private void setSelectedListColor(int postion) {
		if (!routeSummaryList.isShown())
			return;
		if (postion == -1) {
			return;
		}

		m_NextListAdapter.setSelectedItem(postion);
	}


	/**
	 * Opens the route editor without animation and resets this screen to its summary state;
	 * rebuild broadcasts such as GO_FROM_ROUTEEDiT then reload the summary.
	 */
	public void onClickBtnSummaryEdit(View v)
	{
		Intent intent = new Intent(this, FMPRouteEdit20Activity.class);
		intent.putExtra("MAINMENU_FROM", false);
		intent.putExtra("SummaryActivity", "Summaryfrom");
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		initSummaryUI();

	}

	/**
	 * Shows the card summary, hides the route buttons and selects the first route.
	 * updateLayoutRouteOption runs afterwards, so the buttons become visible again at once
	 * whenever a route context exists.
	 */
	private void initSummaryUI() {
		m_layoutSummaryPart1.setVisibility(View.GONE);
		m_layoutSummaryPart2.setVisibility(View.VISIBLE);
		findViewById(R.id.fmp_layout_routebuttons).setVisibility(View.INVISIBLE);

		m_gApp.setM_nSelRouteIdx(0);
		updateLayoutRouteOption();
		NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapRouteSummaryHandle, m_gApp.getM_nSelRouteIdx());

		if (m_layoutSummaryPart1 != null && m_layoutSummaryPart1.getVisibility() == View.VISIBLE) {
			m_txtRouteDetail.setText(getResources().getString(R.string.fmp_img_route_detail));
		} else {
			m_txtRouteDetail.setText(getResources().getString(R.string.fmp_img_route_all));
		}
		m_imgRouteDetail.setImageResource(R.mipmap.m_button_icon_details_nor);
	}

	//EV Info
	private void requestPreConsumption(int castID, RouteData routeData){
		// 인텐트 생성
		Intent intent = new Intent(BR_RECV_ACTION_PRE_CONSUMPTION);

		intent.putExtra("CastID", castID);

		// Start and end are sent as "lat|lon" with %f, six decimals in the default locale. Links
		// are sent as "id,dist" pairs joined by '|': three links give "a,10|b,20|c,30", and none
		// gives an empty string.
		intent.putExtra("StartPoint", String.format(Locale.getDefault(), "%f|%f",
				AMapPositionManager.getSelectStartFlagLatY(), AMapPositionManager.getSelectStartFlagLonX()));
		intent.putExtra("EndPoint", String.format(Locale.getDefault(), "%f|%f",
				AMapPositionManager.getDestLatY(), AMapPositionManager.getDestLongX()));

		String linkArr = "";
		for(int i = 0; i < routeData.nKSLinkCount; i++){
			linkArr += routeData.pKSLink[i].id;
			linkArr += ",";
			linkArr += routeData.pKSLink[i].dist;
			if(i < (routeData.nKSLinkCount-1)){
				linkArr += "|";
			}
		}

		intent.putExtra("linkArr", linkArr);
		// Distance in whole km and time in whole minutes, truncated: 12,345 m gives "12" and 3,725
		// s gives "62".
		intent.putExtra("distance", Integer.toString(routeData.nLength/1000));
		intent.putExtra("time", Integer.toString(routeData.nTime/60));

		// 전송
		sendBroadcast(intent);
	}

	/**
	 * Shows one card's pre-consumption: the reachable flag sets the enabled state and text of the
	 * label and car icon, and the value is printed with two decimals (12.345 gives 12.35kWh). When
	 * m_nOilInfo is 4 the card's route-line row is replaced by the EV row.
	 */
	private void updatePreConsumptionInfo(int castID, double dPreConsumption, boolean bReachable){
		m_txtEVReachable[castID].setEnabled(bReachable);
		m_txtEVReachable[castID].setText(bReachable?R.string.fmp_txt_ev_reachable:R.string.fmp_txt_ev_needcharge);
		m_imgEVCar[castID].setEnabled(bReachable);
		m_txtEVBattery[castID].setText(String.format(Locale.getDefault(), "%.2fkWh", dPreConsumption));
		if(FMPApplication.getAppSettingInfo().m_nOilInfo == 4){
			m_layoutRouteLine[castID].setVisibility(View.GONE);
			m_layoutEVInfo[castID].setVisibility(View.VISIBLE);
		}
	}
}
