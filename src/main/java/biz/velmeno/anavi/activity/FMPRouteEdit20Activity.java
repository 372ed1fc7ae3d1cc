/*
 * Lets the user edit an ordered list of route positions (start, any via points, goal) shown as
 * inflated route_pos rows, and then requests a route for that list. onCreate fills the shared
 * working list m_PosList from the application's saved positions, gives each entry a row view, and
 * wires the title-bar, route, zoom and current-position controls. updatePosInfo is the one place
 * that rebuilds every row and its click, touch and drag listeners from m_PosList; it also rebuilds
 * m_PosListTemp and fits the sub map to the positions that have coordinates. Tapping a row opens
 * the position-select fragment. The route button then either writes the chosen POI, or the
 * reverse-geocoded map centre via DongResultHandler, into the edited slot, or it validates the
 * list and calls route(). route() fills the path info and runs requestRoute on a worker thread,
 * after which updateGRouteData saves the list and moves on to a summary screen.
 */
package biz.velmeno.anavi.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import biz.velmeno.anavi.R;
import biz.velmeno.anavi.route.fragment.FatosRoutePosSelectFragment;
import biz.velmeno.anavi.util.FatosEditText;
import biz.velmeno.anavi.util.FatosImageView;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.exlib.fatoslayout.AMapSCDropLayout;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.struct.PoiPositionInfo;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.PathPointInfo;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * Overrides FMActivity's onMapReady and onUpdateMapMode hooks: the first shows and fits the sub
 * map once it exists, the second refreshes the zoom-level label.
 */
public class FMPRouteEdit20Activity extends FMActivity {
	/**
	 * Index of the row whose long click started the current drag. Each row's long-click listener
	 * sets it, and the root layout's drop handler reads it. Because it is static, every instance
	 * of this activity shares it.
	 */
	private static int m_nLastDropIdx = -1;
	private ImageButton m_CurPoiPos = null;	
	LinearLayout m_layoutRoute;

	public static final String TAG = "AMAP";
	public static final int LIST_RECENT = 0;
	public static final int LIST_FAVORITES = 1;
	public static final int LIST_RESUlT = 2;
	/**
	 * Obtained in onCreate and used only by showEventKeyboard; hideKeyBoard looks the service up
	 * again itself.
	 */
	private static InputMethodManager mImm;
	ANaviApplication m_gApp;
	Context m_Context = null;

	/**
	 * Main-looper handler that posts the address-search alert dialogs from handleDongname.
	 */
	Handler m_Handler = new Handler(Looper.getMainLooper());
	private AMapGoogleSearchUtil m_SearchAddr;
	private ProgressDialog m_AndroidProgressDlg;
	CustomProgressDialog m_CustomProgressDialog;
	private SpotsDialog m_PorgressDlg, m_SearchPorgressDlg;

	private ImageButton m_ZoomIn, m_ZoomOut;
	/**
	 * Drives the 5000 ms mZoomInOutView timer. The press-and-hold zoom runnables clear it while
	 * they repeat, and touch-up re-arms it.
	 */
	private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
	private Handler m_SearchHandler = new Handler(Looper.getMainLooper());	

	/**
	 * Entries of m_PosList whose x and y are both nonzero, in list order. updatePosInfo and
	 * route() rebuild it, and updateMapViewStatus reads it. It holds the same RoutePosition
	 * objects as m_PosList, not copies.
	 */
	List<RoutePosition> m_PosListTemp = new LinkedList<RoutePosition>();

	private LinearLayout m_layoutContent;
	private LinearLayout m_layoutMapFragment;	
	private RelativeLayout m_layoutRouteEditRoot;
	private FrameLayout m_layoutMapControl;
	private RelativeLayout m_layoutMapFatosLogo;

	private RelativeLayout  m_layout_submenu1, m_layout_submenu2;
	private LinearLayout m_layoutSubMenu1Main;

	/**
	 * Two scale factors, 0.75 and 0.66, assigned in onCreate and passed as the first array to
	 * nativeMapFitLevelPosArray.
	 */
	private float scaleScreen[] = new float[2];
	/**
	 * Out-parameters of nativeMapFitLevelPosArray: element 0 receives the fitted level, and
	 * m_dCenterXY receives the x/y centre that is later given to setMapWGS84.
	 */
	private float m_fLevel[] = new float[1];
	private double m_dCenterXY[] = new double[2];
	/**
	 * Flattened coordinate pairs x0, y0, x1, y1, … taken from m_PosListTemp, so three positions
	 * give a length of 6.
	 */
	private double xyArray[];
	/**
	 * True only when the launching intent carries extra "SummaryActivity" equal to "Summaryfrom".
	 * In that case the menu button just finishes, and a successful route broadcasts
	 * GO_FROM_ROUTEEDiT instead of opening a summary screen.
	 */
	private boolean m_bFromSummary = false;

	/**
	 * Self-rescheduling timer. While AMapPositionManager reports no valid GPS position, each run
	 * clears the handler queue and posts itself again 5000 ms later. Once the position is valid,
	 * it clears the queue and stops repeating.
	 */
	private final Runnable mZoomInOutView = new Runnable() {
		@Override
		public void run() {
			if (AMapPositionManager.isVaildGPS() == true) {
				m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
				m_ZoomInOutHandler.removeCallbacksAndMessages(null);
			} else {
				m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
				m_ZoomInOutHandler.removeCallbacksAndMessages(null);
				m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
			}
		}
	};

	/**
	 * Ceiling of the current map view level. The label shows this value minus one, so a level of
	 * 14.2 becomes 15 and is displayed as "14".
	 */
	public int m_nUIViewLevel = 0;
	private int m_nLastSelPosition = -1;
	/**
	 * Receives pin, animation and zoom requests for the map; set through setOnFatosMapListener.
	 * The zoom handlers check it for null before each call.
	 */
	public OnFatosMapListener onFatosMapListener = null;
	private MapAnimation m_MapAnimation = new MapAnimation();
	Route m_routeApi = null;

	private LayoutInflater layoutInflater;

	/**
	 * The application's getM_PosListTemp list, which onCreate clears and refills. Index 0 is the
	 * start, the last index is the goal, and entries in between are via points. Each entry carries
	 * its own row view and drop layout.
	 */
	private List<RoutePosition> m_PosList;
	private ScrollView m_PosScroll;

	private LinearLayout m_layoutRootRoutePos;

	private boolean bFinish = false;

	PathPointInfo m_RoutePathInfo;
	/**
	 * Static index of the row whose search field was last tapped. The POI or reverse-geocoded
	 * address chosen later replaces the m_PosList entry at this index.
	 */
	private static int m_nRoutePosEditIdx = -1;
	/**
	 * A single fragment instance that is added and removed repeatedly. Whether it is both visible
	 * and added decides what the route button and the current-position button do.
	 */
	private FatosRoutePosSelectFragment m_RoutePosFragment = new FatosRoutePosSelectFragment();

	private LinearLayout m_layoutGoFirst, m_layoutGoMenu, m_layoutMore, m_layoutAddfavorite, m_layoutDeleterecent, m_layoutMoreBack;

	private ImageView m_img_map_center, m_imgRouteEdit, m_imgMoreBack, m_imgGoFirst, m_imgAddfavorite,
			m_imgRoute, m_imgDeleterecent;
	
	private TextView m_txtUILevel, m_txtMore;

	private TextView m_txtGoFirst, m_txtGoMenu, m_txtAddfavorite, m_txtRoute, 
		m_txtDeleterecent;
	
	private LinearLayout m_layoutRouteEdit;
	private LinearLayout  m_layoutTitlebar;

	/**
	 * Closes this screen when another screen broadcasts "RESULT_FINISH" or
	 * "MAIN_MENU_RESULT_SIMUL_START". It is registered in onCreate and unregistered in onDestroy,
	 * so those two calls must stay paired.
	 */
	BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals("RESULT_FINISH") || action.equals("MAIN_MENU_RESULT_SIMUL_START")) {
				bFinish = true;
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fmp_routeedit20);
		m_SearchAddr = new AMapGoogleSearchUtil();
		m_img_map_center = (ImageView) findViewById(R.id.img_map_center);

		m_Context = this;
		m_gApp = (ANaviApplication) getApplicationContext();		
		mImm = (InputMethodManager) m_Context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("RESULT_FINISH");
		intentFilter.addAction("MAIN_MENU_RESULT_SIMUL_START");
		registerReceiver(quickMenuFinishReceiver, intentFilter);

		scaleScreen[0] = 0.75f;
		scaleScreen[1] = 0.66f;
		// Only a bundle whose "SummaryActivity" extra is exactly "Summaryfrom" switches on summary
		// mode. A missing bundle or any other value leaves m_bFromSummary false.
		Bundle bundle = getIntent().getExtras();
		final String fromSummary;
		if (bundle != null) {
			fromSummary = (String)bundle.get("SummaryActivity");
			if("Summaryfrom".equals(fromSummary)){
				m_bFromSummary = true;
			}
		}

		m_routeApi = m_gApp.getRouteApiInstance();

		
		m_RoutePathInfo = ANaviApplication.getRoutePathInfo();

		// The working list is separate from the saved list getM_PosList, so adding, removing or
		// reordering entries here leaves the saved list alone until updateGRouteData copies back.
		// The RoutePosition objects themselves are shared, though, so field changes made here
		// (such as name or bDir) are visible through both lists.
		m_PosList = m_gApp.getM_PosListTemp();
		m_PosList.clear();
		
		if(m_gApp.getM_PosList().size() > 0)
		{
			for(int i = 0 ; i < m_gApp.getM_PosList().size() ; i++)
			{
				m_PosList.add(m_gApp.getM_PosList().get(i));
			}
		}
	
		//Apply Dismiss Keyguard
		setDismissKeyguard(m_Context);
		
		m_PosScroll = (ScrollView) findViewById(R.id.scrollView1);
		m_layoutSubMenu1Main = (LinearLayout) findViewById(R.id.fmp_layout_submenu1_main);		

		m_layoutRootRoutePos = (LinearLayout) findViewById(R.id.fmp_layout_root_routepos);
		m_layoutRootRoutePos.removeAllViews();

		m_layoutContent = (LinearLayout) findViewById(R.id.fmp_layout_contents);		
		m_layoutRouteEditRoot = (RelativeLayout) findViewById(R.id.layout_routeedit_root);
		
		// A drop on the root layout, outside any row, swaps the row recorded in m_nLastDropIdx
		// with the last entry. This is how a dragged via point becomes the goal: [start, A, B]
		// with A dragged becomes [start, B, A]. If either entry is null the method returns false
		// and nothing changes.
		m_layoutRouteEditRoot.setOnDragListener(new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				switch (event.getAction()) {
				case DragEvent.ACTION_DRAG_STARTED:
				case DragEvent.ACTION_DRAG_ENTERED:
				case DragEvent.ACTION_DRAG_EXITED:
					break;
				case DragEvent.ACTION_DROP:
					int nAddr = 0;
					
					nAddr = m_nLastDropIdx ;
					int nCnt = m_PosList.size() - 1;
					int nLastAddr = nCnt;
					RoutePosition posTmp = m_PosList.get(nAddr);
					RoutePosition posLastTmp = m_PosList.get(nLastAddr);
					if( posTmp == null || posLastTmp == null )
					{
						return false;
					}
					{
						m_PosList.set(nAddr, posLastTmp );
						m_PosList.set(nLastAddr, posTmp);
					}

					// Rebuilds the rows so every index and listener matches the new order.
					updatePosInfo();
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					break;
				default:
					break;
				}
				return true;
			}
		});

		layoutInflater = (LayoutInflater) m_Context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new route starts with two entries: the current GPS position (kind 0, labelled as
		// current location) and an empty goal (kind 2). Throughout this class, an x or y of 0
		// means "not set yet".
		if (m_PosList != null && m_PosList.size() == 0) {			
			//1. 현재위치 추가
			View vv = layoutInflater.inflate(R.layout.route_pos, null);
			RoutePosition pp = new RoutePosition();

			pp.nPosKind = 0;
			pp.x = AMapPositionManager.getCurrentLonX();
			pp.y = AMapPositionManager.getCurrentLatY();
			pp.name = getString(R.string.fmp_txt_current_location);
			pp.setDropLayout((AMapSCDropLayout) vv
					.findViewById(R.id.layout_drop_root));
			pp.setRootView(vv);
			m_PosList.add(pp);

			//인자가 없다면 2개 넣어준다. 출발지, 목적지
			vv = layoutInflater.inflate(R.layout.route_pos, null);
			pp = new RoutePosition();
			pp.nPosKind = 2;
			pp.x = 0;
			pp.y = 0;
			pp.name = "";
			pp.setDropLayout((AMapSCDropLayout) vv
					.findViewById(R.id.layout_drop_root));
			pp.setRootView(vv);
			m_PosList.add(pp);

		} else {
			//인자가 있는 경우는 List의  Size만큼 루트에 넣어준다.
			View[] vAddrArrayView = new View[m_PosList.size()];

			for (int i = 0; i < m_PosList.size(); i++) {
				vAddrArrayView[i] = layoutInflater.inflate(R.layout.route_pos,
						null);
				m_PosList.get(i).setDropLayout(
						(AMapSCDropLayout) vAddrArrayView[i]
								.findViewById(R.id.layout_drop_root));
				m_PosList.get(i).setRootView(vAddrArrayView[i]);

			}
		}

		updatePosInfo();

		m_layoutTitlebar = (LinearLayout) findViewById(R.id.fmp_layout_titlebar);
		m_layoutTitlebar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
				}
				return false;
			}
		});

		// Gives the content area a layout weight of 10 before the layout is measured.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) m_layoutContent
				.getLayoutParams();
		params.weight = 10;
		m_layoutContent.setLayoutParams(params);
		m_layoutContent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
				}
				return false;
			}
		});

		m_imgGoFirst = (ImageView) findViewById(R.id.fmp_img_go_firstmap);
		m_txtGoFirst = (TextView) findViewById(R.id.fmp_txt_go_firstmap);
		m_layoutGoFirst = (LinearLayout) findViewById(R.id.fmp_layout_go_firstmap);
		// The GO_MAIN_MAP broadcast is limited to this app's own package by setPackage, and then
		// this screen closes.
		m_layoutGoFirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent firstmapintent = new Intent();
				firstmapintent.setAction("GO_MAIN_MAP");
				firstmapintent.setPackage(getPackageName());
				sendBroadcast(firstmapintent);
				finish();
			}
		});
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

		m_txtGoMenu= (TextView) findViewById(R.id.fmp_txt_go_menu);
		m_layoutGoMenu = (LinearLayout) findViewById(R.id.fmp_layout_go_menu);

		Intent intent = getIntent();
		boolean fromMainMenu = intent.getBooleanExtra("MAINMENU_FROM", false);

		// Only the label changes here. What the click does depends on m_bFromSummary, not on this
		// extra.
		if(!fromMainMenu) {
			m_txtGoMenu.setText(m_Context.getResources().getString(R.string.fmp_txt_labtest_routesummary));
		} else {
			m_txtGoMenu.setText(m_Context.getResources().getString(R.string.fmp_txt_go_menu));
		}

		m_layoutGoMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_bFromSummary == true)
					finish();
				else {
					Intent menuintent = new Intent();
					menuintent.setAction("GO_MAIN_MENU");
					menuintent.setPackage(getPackageName());
					sendBroadcast(menuintent);
					finish();
				}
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

		m_imgRoute = (ImageView) findViewById(R.id.fmp_img_route);
		m_txtRoute = (TextView) findViewById(R.id.fmp_txt_route);
		m_layoutRoute = (LinearLayout) findViewById(R.id.fmp_layout_route);
		// The route button has two modes. While the position-select fragment is open, it confirms
		// a goal for the edited row; otherwise it starts route calculation. The button is disabled
		// on entry to block repeated taps, and each early return re-enables it. After route()
		// begins a request, it stays disabled unless the request fails.
		m_layoutRoute.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View viewlayoutRoute) {
				m_layoutRoute.setEnabled(false);
				if (m_RoutePosFragment.isVisible()
						&& m_RoutePosFragment.isAdded()) {
					// When the centre marker is shown, the point under it is reverse geocoded
					// instead: nativeMapGetPosWGS84 fills XY with x and YX with y, and
					// requestAddrSearch receives y first. The reply reaches handleDongname through
					// DongResultHandler, which fills the edited slot.
					if( m_img_map_center.isShown() )
					{
						double XY[] = new double[1];
						double YX[] = new double[1];
						NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapautoSubMap, XY, YX);
						m_SearchAddr.requestAddrSearch(new DongResultHandler((FMPRouteEdit20Activity) m_Context), YX[0], XY[0], true);
						m_layoutRoute.setEnabled(true);
						return;
					}

					// Otherwise the fragment's selected POI is used. A null selection only shows
					// the "goal not registered" dialog.
					DtoPoiInfo poiInfo = m_RoutePosFragment.getSelectPoi();
					if (poiInfo == null) {
						new SweetNoAniAlertDialog(FMPRouteEdit20Activity.this.m_Context, 3)
								.setTitleText(FMPRouteEdit20Activity.this.m_Context.getResources().getString(R.string.string_comfirm))
								.setContentText(FMPRouteEdit20Activity.this.m_Context.getResources().getString(R.string.fmp_txt_goal_not_register))
								.setConfirmText(FMPRouteEdit20Activity.this.m_Context.getResources().getString(R.string.string_comfirm))
								.showCancelButton(false)
								.setEnableBackBtn(false)
								.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetNoAniAlertDialog sweetNoAniAlertDialog) {
										sweetNoAniAlertDialog.dismiss();
										new Handler().postDelayed(new Runnable() {
											@Override
											public void run() {
											}
										}, 100);
									} })
								.show();
						m_layoutRoute.setEnabled(true);
						return;
					}

					// Closes the fragment, returns the button to route mode, and stores the POI as
					// a kind-1 entry at the index recorded when the row was tapped.
					removeAllowingStateLossFragment(m_RoutePosFragment);
					m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_nor);
					m_txtRoute.setText(m_Context.getResources().getString(R.string.fmp_txt_route));

					View vv = layoutInflater.inflate(R.layout.route_pos, null);
					RoutePosition pp = new RoutePosition();
					pp.nPosKind = 1;
					pp.x = poiInfo.dGuideX;
					pp.y = poiInfo.dGuideY;
					pp.name = poiInfo.strName;
					pp.poiFlag = poiInfo.strRpFlag;
					pp.addr = poiInfo.strAddress;
					pp.setDropLayout((AMapSCDropLayout) vv
							.findViewById(R.id.layout_drop_root));
					pp.setRootView(vv);
					m_PosList.set(m_nRoutePosEditIdx, pp);
					updatePosInfo();

					// Pairs with setSubMapOption(true), which is called when the fragment is
					// opened from a row.
					m_gApp.setSubMapOption(false);

					m_layoutRoute.setEnabled(true);
				} else {
					// With fewer than three entries, both the start and the goal need nonzero x
					// and y. For example, [current location, empty goal at 0,0] shows the dialog.
					// Lists of three or more entries skip this check; their unset entries are
					// dropped later in route().
					if( m_PosList.size() < 3 && (m_PosList.get(0).x == 0 || m_PosList.get(0).y == 0
							|| m_PosList.get(1).x == 0 || m_PosList.get(1).y == 0)) {
						new SweetNoAniAlertDialog(FMPRouteEdit20Activity.this.m_Context, 3)
								.setTitleText(FMPRouteEdit20Activity.this.m_Context.getResources().getString(R.string.string_comfirm))
								.setContentText(FMPRouteEdit20Activity.this.m_Context.getResources().getString(R.string.fmp_txt_goal_not_register))
								.setConfirmText(FMPRouteEdit20Activity.this.m_Context.getResources().getString(R.string.string_comfirm))
								.showCancelButton(false)
								.setEnableBackBtn(false)
								.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetNoAniAlertDialog sweetNoAniAlertDialog) {
										sweetNoAniAlertDialog.dismiss();
										new Handler().postDelayed(new Runnable() {
											@Override
											public void run() {
											}
										}, 100);
									} })
								.show();
						m_layoutRoute.setEnabled(true);
						return;
					}
					// Two neighbouring entries with identical coordinates block routing, unless
					// the first of them is still 0,0. For example, a via point and a goal both at
					// (127.0, 37.5) show the error-code dialog.
					for(int i = 0 ; i < m_PosList.size() - 1 ; i++) {
						if((m_PosList.get(i).x != 0 || m_PosList.get(i).y != 0) && m_PosList.get(i).x == m_PosList.get(i + 1).x && m_PosList.get(i).y == m_PosList.get(i + 1).y) {
							new SweetNoAniAlertDialog(FMPRouteEdit20Activity.this.m_Context, 3)
									.setTitleText(FMPRouteEdit20Activity.this.m_Context.getResources().getString(R.string.string_getdirectionsfailed))
									.setContentText(FMPRouteEdit20Activity.this.m_Context.getResources().getString(R.string.fmp_txt_route_edit_msg_errorcode))
									.setConfirmText(FMPRouteEdit20Activity.this.m_Context.getResources().getString(R.string.string_comfirm))
									.showCancelButton(false)
									.setEnableBackBtn(false)
									.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetNoAniAlertDialog sweetNoAniAlertDialog) {
											sweetNoAniAlertDialog.dismiss();
											new Handler().postDelayed(new Runnable() {
												@Override
												public void run() {
												}
											}, 100);
										} })
									.show();
							m_layoutRoute.setEnabled(true);
							return;
						}
					}
					route();
				}
			}
		});
		m_layoutRoute.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (m_RoutePosFragment.isVisible()
							&& m_RoutePosFragment.isAdded()) {
						m_imgRoute.setImageResource(R.mipmap.m_button_icon_goal_sel);
						m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_sel);
						m_txtRoute.setAlpha(0.4f);
					} else {
						m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_sel);
						m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_sel);
						m_txtRoute.setAlpha(0.4f);
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					if (m_RoutePosFragment.isVisible()
							&& m_RoutePosFragment.isAdded()) {
						m_imgRoute.setImageResource(R.mipmap.m_button_icon_goal_nor);
						m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_nor);
						m_txtRoute.setAlpha(1.0f);
					} else {
						m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_nor);
						m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_nor);
						m_txtRoute.setAlpha(1.0f);
					}
				}
				return false;
			}
		});

		m_layout_submenu1 = (RelativeLayout) findViewById(R.id.fmp_layout_submenu1);

		m_txtUILevel = (TextView) findViewById(R.id.fmp_txt_zoomlevel);
		m_ZoomIn = (ImageButton) findViewById(R.id.fmp_btn_zoomin);
		// A single tap jumps to the next level given by getZoomInLevel, tells the listener, and
		// updates the label with the float overload of updateMapMode.
		m_ZoomIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View viewZoomIn) {
				float viewZoomInLevel = m_gApp.getZoomInLevel(m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap));

				if(onFatosMapListener != null) {
					onFatosMapListener.onMapLevelInOut(viewZoomInLevel);
				}

				updateMapMode(viewZoomInLevel);
			}
		});
		// Press-and-hold zoom. ACTION_DOWN schedules mAction after 300 ms, and a non-null mHandler
		// stops a second down from starting another loop. ACTION_UP or ACTION_CANCEL ends native
		// zooming, cancels the loop, re-arms the 5 s timer, and resets mHandler to null.
		m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
			private Handler mHandler;

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_sel);
					if (mHandler != null)
						return true;
					mHandler = new Handler();
					mHandler.postDelayed(mAction, 300);
					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
					m_gApp.setZooming(false);
					NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap, false);

					m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_nor);

					if (mHandler == null)
						return true;
					mHandler.removeCallbacks(mAction);
					mHandler.removeCallbacksAndMessages(null);
					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
					mHandler = null;
				}
				return false;
			}

			// Each run adds nativeMapLevelInterval to the current level and clamps the result to
			// 0.75–18.5 (so 18.4 plus the interval gives 18.5). It then switches native zooming on
			// once, posts itself again 10 ms later, and cancels the 5 s timer while the loop runs.
			Runnable mAction = new Runnable() {
				@Override
				public void run() {
					if(onFatosMapListener != null) {
						onFatosMapListener.onCustomZoomInOutEnd(false);
					}
					float fViewLevel = m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap);
					fViewLevel = fViewLevel + NativeNavi.nativeMapLevelInterval();

					if (fViewLevel < 0.75f)
						fViewLevel = 0.75f;
					else if (fViewLevel > 18.5f)
						fViewLevel = 18.5f;


					m_gApp.setViewLevel(ANaviApplication.m_MapautoSubMap,fViewLevel);

					if(!m_gApp.isZooming()) {
						NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap, true);
					}

					m_gApp.setZooming(true);

					mHandler.removeCallbacks(mAction);
					mHandler.removeCallbacksAndMessages(null);
					mHandler.postDelayed(this, 10);

					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);
				}
			};
		});
		m_ZoomOut = (ImageButton) findViewById(R.id.fmp_btn_zoomout);
		m_ZoomOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View viewZoomOut) {
				float viewZoomOutLevel = m_gApp.getZoomOutLevel(m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap));

				if(onFatosMapListener != null) {
					onFatosMapListener.onMapLevelInOut(viewZoomOutLevel);
				}
				updateMapMode(viewZoomOutLevel);
			}
		});
		m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {
			private Handler mHandler;
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_sel);
					if (mHandler != null)
						return true;
					mHandler = new Handler();
					mHandler.postDelayed(mAction, 300);
					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					m_gApp.setZooming(false);
					NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap, false);

					m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_nor);

					if (mHandler == null)
						return true;
					mHandler.removeCallbacks(mAction);
					mHandler.removeCallbacksAndMessages(null);
					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
					mHandler = null;
				}
				return false;
			}

			// Same loop as zoom-in but subtracting the interval. The clamped level is applied only
			// while the current level is below nativeMapLevelMax() plus one interval.
			Runnable mAction = new Runnable() {
				@Override
				public void run() {
					if(onFatosMapListener != null) {
						onFatosMapListener.onCustomZoomInOutEnd(false);
					}
					float fViewLevel = m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap);
					float fViewLevel1 = fViewLevel - NativeNavi.nativeMapLevelInterval();


					if (fViewLevel1 < 0.75f)
						fViewLevel1 = 0.75f;
					else if (fViewLevel1 > 18.5f)
						fViewLevel1 = 18.5f;

					if (fViewLevel < NativeNavi.nativeMapLevelMax()
							+ NativeNavi.nativeMapLevelInterval())
						m_gApp.setViewLevel( ANaviApplication.m_MapautoSubMap, fViewLevel1);

					if(!m_gApp.isZooming()) {
						NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap, true);
					}

					m_gApp.setZooming(true);
					mHandler.removeCallbacks(mAction);
					mHandler.removeCallbacksAndMessages(null);
					mHandler.postDelayed(this, 10);

					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);
				}
			};
		});	




		m_CurPoiPos = (ImageButton) findViewById(R.id.fmp_btn_curpos);
		m_CurPoiPos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View viewCurPoiPos) {
				// Acts only while the position-select fragment is open. The zoom label is
				// refreshed 300 ms later, after the fragment has moved the map.
				if( m_RoutePosFragment.isVisible() && m_RoutePosFragment.isAdded() )
				{
					m_RoutePosFragment.updateCurPoiPos();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							updateMapMode(-1);
						}
					}, 300);
				}
			}
		});
		m_CurPoiPos.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_CurPoiPos.setImageResource(R.mipmap.d_search_here_sel);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					m_CurPoiPos.setImageResource(R.mipmap.d_search_here_nor);
				}
				return false;
			}
		});

		m_layoutMapFatosLogo = (RelativeLayout) findViewById(R.id.fmp_map_fatoslogo_layout);
		m_layoutMapControl = (FrameLayout) findViewById(R.id.fmp_map_control_layout);
		// The map controls and map area stay invisible until updateMapViewStatus shows them once
		// the map is ready.
		m_layoutMapControl.setVisibility(View.INVISIBLE);

		m_layoutMapFragment = (LinearLayout) findViewById(R.id.fmp_map_layout);
		m_layoutMapFragment.setVisibility(View.INVISIBLE);

		updateMapMode(-1);

		ANaviApplication.m_nSelectTab = 0;

		// The route-edit logo is hidden for these five service-type values.
		if(PathPointInfo.m_nServiceType == 23
				|| PathPointInfo.m_nServiceType == 47
				|| PathPointInfo.m_nServiceType == 29
				|| PathPointInfo.m_nServiceType == 49
				|| PathPointInfo.m_nServiceType == 50) {
			LinearLayout routeeditlogolayout = (LinearLayout) findViewById(R.id.fmp_routeedit_logo_layout);
			routeeditlogolayout.setVisibility(View.INVISIBLE);
		}
	}


	/**
	 * Restarts the 5 s timer and refreshes the zoom label from the live view level.
	 */
	public void onUpdateMapStatus(int nStatus) {
		m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
		m_ZoomInOutHandler.removeCallbacksAndMessages(null);
		m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
		updateMapMode(-1);
	}

	/**
	 * Animates the map to the application's stored POI: duration 2 when animated, otherwise 3,
	 * with the screen centre at 0.5, 0.5. It draws pin type 7 and sets the main map options. The
	 * coordinates are stored as strings, and Double.valueOf throws NumberFormatException if they
	 * are not numeric.
	 */
	public void movePoiPos(boolean bAnimate){
		PoiPositionInfo poiInfo = m_gApp.getPoiPositionInfo();
		int duration = 3;

		if(bAnimate) {
			duration = 2;
		}

		m_MapAnimation.Reset();
		ANaviApplication.m_fScreenX = (float) 0.50;
		m_MapAnimation.setCenter(ANaviApplication.m_fScreenX, 0.5f, duration);
		m_MapAnimation.setLevel(1.28f, 0.28f, duration);
		m_MapAnimation.setMapWGS84(Double.valueOf(poiInfo.getCoordX()).doubleValue(), Double.valueOf(poiInfo.getCoordY()).doubleValue(), duration);
		onFatosMapListener.onMapDrawPinImg(Double.valueOf(poiInfo.getCoordX()), Double.valueOf(poiInfo.getCoordY()), 7);
		onFatosMapListener.onMapAnimation(m_MapAnimation);

		m_gApp.setMainMapOption(false, false, true, false);
	}

	/**
	 * The argument is ignored. The label is taken from the live sub-map level: for example, 9.0
	 * gives a ceiling of 9 and shows "8". Calls such as updateMapMode(-1) pass an int literal and
	 * so land here, not in the float overload. The text is set through runOnUiThread, so any
	 * thread may call this.
	 */
	public void updateMapMode(int type) {
		m_nUIViewLevel = (int) Math.ceil(m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap));
		FMPRouteEdit20Activity.this.runOnUiThread(new Runnable() {
			public void run() {
				m_txtUILevel.setText(String.format("%d", m_nUIViewLevel - 1));
			}
		});
	}

	/**
	 * Same as the int overload, but uses the level it is given. For example, 12.5 gives 13 and
	 * shows "12".
	 */
	public void updateMapMode(float fLevel) {
		m_nUIViewLevel = (int) Math.ceil(fLevel);
		FMPRouteEdit20Activity.this.runOnUiThread(new Runnable() {
			public void run() {
				m_txtUILevel.setText(String.format("%d", m_nUIViewLevel - 1));
			}
		});
	}

	/**
	 * Calls from this class use pin type 5 for the start, 6 for the goal and 7 for a single POI.
	 */
	public interface OnFatosMapListener {
		void onMapDrawPinImg(double dLon, double dLat, int pinType);
		void onMapAnimation(MapAnimation mapAnimation);
		void onMapLevelInOut(float fLevel);
		void onCustomZoomInOutEnd(boolean bTouchDown);
	}

	public void setOnFatosMapListener(OnFatosMapListener listener) {
		this.onFatosMapListener = listener;
	}

	public OnFatosMapListener getOnFatosMapListener() {
		return onFatosMapListener;
	}


	public void hideKeyBoard(EditText editText){
		((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	@Override
	protected void onStart(){
		super.onStart();
	}

	/**
	 * Restores the sub-map option, unregisters the finish receiver, and drops pending search and
	 * timer callbacks so they do not run after destruction.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();		
		m_gApp.setSubMapOption(true);
		unregisterReceiver(quickMenuFinishReceiver);
		m_SearchHandler.removeCallbacksAndMessages(null);
		m_ZoomInOutHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onPause() { 
		super.onPause();
	}

	@Override
	protected void onResume() {		
		super.onResume();
	}

	public void showEventKeyboard() {
		mImm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	//경로계산 요청
	private void route() {
		m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
		m_RoutePathInfo.reqType = 0;

		m_PosListTemp.clear();
		for(int i = 0 ; i < m_PosList.size() ; i++){

			if(m_PosList.get(i).x ==0 || m_PosList.get(i).y == 0)
				continue;
			// Only non-start entries that still carry the current-location label and have no
			// address are renamed, using FM_GetAddressVol2 on their coordinates. The start keeps
			// its label.
			if(i>0 && TextUtils.isEmpty(m_PosList.get(i).addr) 
					&& m_PosList.get(i).name.equals(getString(R.string.fmp_txt_current_location))) {
				m_PosList.get(i).name = FMInterface.GetInstance().FM_GetAddressVol2(m_PosList.get(i).x, m_PosList.get(i).y);
			}

			m_PosListTemp.add(m_PosList.get(i));
			Log.d(TAG, m_PosList.get(i).name + ": " + m_PosList.get(i).x + ", " + m_PosList.get(i).y);

		}

		if(m_PosListTemp.size() < 2)
		{
			new SweetNoAniAlertDialog(FMPRouteEdit20Activity.this.m_Context, 3)
					.setTitleText(FMPRouteEdit20Activity.this.m_Context.getResources().getString(R.string.string_comfirm))
					.setContentText(FMPRouteEdit20Activity.this.m_Context.getResources().getString(R.string.fmp_txt_goal_not_register))
					.setConfirmText(FMPRouteEdit20Activity.this.m_Context.getResources().getString(R.string.string_comfirm))
					.showCancelButton(false)
					.setEnableBackBtn(false)
					.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetNoAniAlertDialog sweetNoAniAlertDialog) {
							sweetNoAniAlertDialog.dismiss();
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
								}
							}, 100);
						} })
					.show();
			m_layoutRoute.setEnabled(true);
			return;
		}


		// From here on, m_PosList holds only the entries that have coordinates, and every later
		// index refers to this filtered order.
		m_PosList.clear();
		m_PosList.addAll(m_PosListTemp);		

		m_RoutePathInfo.startX = m_PosList.get(0).x;
		m_RoutePathInfo.startY = m_PosList.get(0).y;

		// The goal's nPoiID becomes the request id; the whole filtered list, start and goal
		// included, is passed as via points below.
		m_RoutePathInfo.id = Integer.toString(m_PosList.get(m_PosList.size() - 1).nPoiID);
		m_RoutePathInfo.endX = m_PosList.get(m_PosList.size() - 1).x;
		m_RoutePathInfo.endY = m_PosList.get(m_PosList.size() - 1).y;

		m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
		m_RoutePathInfo.speed = AMapPositionManager.getCurSpeed();

		AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
		AMapPositionManager.setPoiID(m_RoutePathInfo.id);
		AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
		AMapPositionManager.setGoalYX(Double.toString(m_RoutePathInfo.endX), Double.toString(m_RoutePathInfo.endY));
		m_RoutePathInfo.endName = m_PosList.get(m_PosList.size() - 1).name;
		AMapPositionManager.setGoalName( m_RoutePathInfo.endName );
		AMapPositionManager.setGoalAddrName( m_PosList.get(m_PosList.size() - 1).name );

		m_RoutePathInfo.searchOption = 0;
		m_RoutePathInfo.directionOption = 1;

		m_RoutePathInfo.setViaPoint(m_PosList);

		// setRoutePosition takes y before x for each point.
		AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY, m_RoutePathInfo.endX, m_RoutePathInfo.endY, m_RoutePathInfo.endX);

		// 경로 요청은 별도 스레드에서 처리한다.
		new Thread(){
			public void run(){
				final int routeErrorCode = m_routeApi.requestRoute(m_RoutePathInfo);

				if(routeErrorCode != 1) {
					runOnUiThread(new Runnable() {
						public void run() {
							new SweetNoAniAlertDialog(m_Context, 3)
									.setTitleText(getResources().getString(R.string.string_comfirm))
									.setContentText(getRouteErrorMsg(routeErrorCode))
									.setConfirmText(getResources().getString(R.string.string_comfirm))
									.showCancelButton(false).setEnableBackBtn(false)
									.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetNoAniAlertDialog sweetNoAniAlertDialog) {
											m_layoutRoute.setEnabled(true);
											sweetNoAniAlertDialog.dismiss();
											new Handler().postDelayed(new Runnable() {
												@Override
												public void run() {
												}
											}, 100);
										}
									})
									.show();
						}
					});
					return ;
				}
				updateGRouteData();
				AddRecentData();
			}
		}.start();
	}

	/**
	 * Formats the code with the native message in the configured language; for example, code 5
	 * becomes "[5] " followed by that message.
	 */
	final String getRouteErrorMsg(int nErrorCode) {
		return String.format("[%d] %s", nErrorCode, NativeNavi.nativeRouteErrorCodeString( nErrorCode,  ANaviApplication.getAppSettingInfo().m_nDefaultLanguage));
	}

	/**
	 * Stops any running guidance and simulation, resets the route totals, and saves the routed
	 * list as the application's position list. It then leaves this screen: in summary mode it
	 * broadcasts and finishes. Otherwise m_nAutoLabRouteSummaryOption picks the next step: 0 opens
	 * FMPRouteSummaryActivity, 1 opens FMPRouteSummaryVol2Activity, and 2 broadcasts
	 * GO_SUMMARY_FRAGMENT. Option 2 and any other value then just finish, because no intent is
	 * created.
	 */
	final void updateGRouteData() {
		if(m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
			m_CustomProgressDialog.dismiss();
		}

		NativeNavi.nativePauseRouteGuidance();
		NativeNavi.nativeStopSimulation();
		m_gApp.setSimulateMode(false);
		ANaviApplication.m_nTotalRouteDist = 0;
		ANaviApplication.m_bNewRouteSummary = true;
		FMBaseActivity.m_uTickReRoute = 0;

		// The saved list must be refilled and setRoutePosition must read the positions before
		// m_PosList is cleared. AddRecentData later reads the saved copy, because this working
		// list is empty by then.
		m_gApp.getM_PosList().clear();
		m_gApp.getM_PosList().addAll(m_PosList);

		AMapPositionManager.setRoutePosition(m_PosList.get(0).y, m_PosList.get(0).x, m_PosList.get(m_PosList.size() - 1).y, m_PosList.get(m_PosList.size() - 1).x, m_PosList.get(m_PosList.size() - 1).y, m_PosList.get(m_PosList.size() - 1).x);

		m_PosList.clear();

		if(m_bFromSummary == true){
			Intent Goresult = new Intent();
			Goresult.setAction("GO_FROM_ROUTEEDiT");
			Goresult.setPackage(getPackageName());
			sendBroadcast(Goresult);
			finish();

		}else {
			Intent result = new Intent();
			result.setAction("GO_SUMMARY_FRAGMENT");
			result.setPackage(getPackageName());

			Intent intent = null;
			switch (ANaviApplication.getAppSettingInfo().m_nAutoLabRouteSummaryOption){
				case 0:
					intent = new Intent(m_Context, FMPRouteSummaryActivity.class);
					break;
				case 1:
					intent = new Intent(m_Context, FMPRouteSummaryVol2Activity.class);
					break;
				case 2:
					sendBroadcast(result);
					break;

			}

			if (intent == null) {
				finish();
				return;
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
		}
	}

	/**
	 * The worker thread only posts to the UI thread, where the map is shown, centred at 0.5, 0.4,
	 * and fitted to m_PosListTemp. Each non-passing via point at index k gets a type-8 flag at
	 * slot k on both map handles. With exactly two positions, slots 2 to 29 are reset to 0,0
	 * instead.
	 */
	public void updateMapViewStatus() {
		new Thread(new Runnable() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						m_layoutMapFatosLogo.setVisibility(View.GONE);
						m_layoutMapControl.setVisibility(View.VISIBLE);
						m_layoutMapFragment.setVisibility(View.VISIBLE);

						NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapautoSubMap, 0.5f, 0.4f);
						m_gApp.setSubMapOption(true);



						if (m_PosListTemp.size() > 1) {
							xyArray = new double[m_PosListTemp.size() * 2];
							int i = 0, j = 0, k = 0;
							while (i < m_PosListTemp.size()) {
								xyArray[j++] = m_PosListTemp.get(i).x;
								xyArray[j++] = m_PosListTemp.get(i).y;
								i++;
							}

							if(m_PosListTemp.size() > 2) {
								int[] screenPos = new int[2];
								for(k = 1 ; k < m_PosListTemp.size() - 1 ; k++)
								{
									if(m_PosListTemp.get(k).bPassingPoint == false) {
										NativeNavi.nativeConvWGS84toWorld(m_PosListTemp.get(k).x, m_PosListTemp.get(k).y, screenPos);
										NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapautoSubMap, 8, screenPos[0], screenPos[1], k);
										NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapHandle, 8, screenPos[0], screenPos[1], k);
									}
								}
							} else
								for(k = 2 ; k < 30 ; k++)
								{
									NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapautoSubMap, 8, 0, 0, k);
									NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapHandle, 8, 0, 0, k);
								}

							onFatosMapListener.onMapDrawPinImg(m_PosListTemp.get(0).x, m_PosListTemp.get(0).y, 5);
							onFatosMapListener.onMapDrawPinImg(m_PosListTemp.get(m_PosListTemp.size() - 1).x, m_PosListTemp.get(m_PosListTemp.size() - 1).y, 6);

							if(NativeNavi.nativeMapFitLevelPosArray(ANaviApplication.m_MapautoSubMap, scaleScreen, m_fLevel, m_dCenterXY, xyArray) == true) {
								m_MapAnimation.Reset();

								// The start level is 1.5 times the fitted level, but at most one
								// level above it and never above 18.5. A fitted 8 gives 12, which
								// is reduced to 9; a fitted 1.6 gives 2.4, which is kept.
								float fLevel = m_fLevel[0] * 1.5f;

								fLevel = fLevel - m_fLevel[0] > 1.0f ? m_fLevel[0] + 1.0f : fLevel;

								fLevel = fLevel > 18.5f ? 18.5f : fLevel;

								m_MapAnimation.setLevel(fLevel, m_fLevel[0], 2);
								m_MapAnimation.setMapWGS84(m_dCenterXY[0], m_dCenterXY[1], 3);
								onFatosMapListener.onMapAnimation(m_MapAnimation);
							}
						}
					}
				});
			}
		}).start();
	}


	/**
	 * Holds the activity only through a WeakReference, so a pending address reply does not keep a
	 * destroyed activity alive. Replies that arrive after it has been collected are dropped.
	 */
	static class DongResultHandler extends Handler {
		private final WeakReference<FMPRouteEdit20Activity> mActivity;

		DongResultHandler(FMPRouteEdit20Activity activity) {
			mActivity = new WeakReference<FMPRouteEdit20Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			FMPRouteEdit20Activity activity = mActivity.get();
			if(activity != null) {
				activity.handleDongname(msg);
			}
		}
	}

	/**
	 * Handles the reverse-geocode reply. A success value of 1 with a non-empty result stores the
	 * address as a kind-1 entry at m_nRoutePosEditIdx and closes the fragment, mirroring the route
	 * button's POI path. An empty result shows the add-goal failure dialog, a null result does
	 * nothing, and any other success value shows the server failure dialog.
	 */
	private void handleDongname(Message msg){

		if(msg.getData().getInt("addr_search_success") == 1) 
		{
			double picX[] = new double[1];
			double picY[] = new double[1];
			// The map centre is read again when the reply arrives, so if the map moved since the
			// request, the stored coordinates are the current centre.
			NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapautoSubMap, picX, picY);
			final String szDongName = msg.getData().getString("addr_search_success_result");

			if( szDongName != null ) 
			{
				if( szDongName.equals("") ) 
				{
					//주소 검색 실패 메시지
					m_Handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							new SweetNoAniAlertDialog(FMPRouteEdit20Activity.this.m_Context, 3)
									.setTitleText(getResources().getString(R.string.fmp_string_alert))
									.setContentText(getResources().getString(R.string.string_addGoalFail))
									.setConfirmText(getResources().getString(R.string.string_comfirm))
									.showCancelButton(false)
									.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetNoAniAlertDialog sweetNoAniAlertDialog) {
											sweetNoAniAlertDialog.dismiss();
										}
									})
									.show();
						}
					}, 0);
					return;
				}

				DtoPoiInfo fInfo = new DtoPoiInfo();
				fInfo.lSaveTime = -1;
				fInfo.dCenterX = picX[0];
				fInfo.dCenterY = picY[0];
				fInfo.dGuideX = picX[0];
				fInfo.dGuideY = picY[0];
				fInfo.nDist = 0;
				fInfo.nSelectCount = 0;
				fInfo.strAddress = szDongName;
				// The entry gets route flag "G" and POI id "0"; the address text is used as both
				// its name and its address.
				fInfo.strRpFlag = "G";
				fInfo.strPoiID = "0";
				fInfo.strName = szDongName;


				removeAllowingStateLossFragment(m_RoutePosFragment);
				m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_nor);
				m_txtRoute.setText(m_Context.getResources().getString(R.string.fmp_txt_route));

				View vv = layoutInflater.inflate(R.layout.route_pos, null);
				RoutePosition pp = new RoutePosition();
				pp.nPosKind = 1;
				pp.x = fInfo.dGuideX;
				pp.y = fInfo.dGuideY;
				pp.name = fInfo.strName;
				pp.poiFlag = fInfo.strRpFlag;
				pp.addr = fInfo.strAddress;
				pp.setDropLayout((AMapSCDropLayout) vv
						.findViewById(R.id.layout_drop_root));
				pp.setRootView(vv);
				m_PosList.set(m_nRoutePosEditIdx, pp);
				updatePosInfo();

				m_gApp.setSubMapOption(false);
			}
		}
		else {
			//경로계산 실패 메시지를 보여주자.
			m_Handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					new SweetNoAniAlertDialog(FMPRouteEdit20Activity.this.m_Context, 3)
							.setTitleText(getResources().getString(R.string.fmp_txt_route_result_title))
							.setContentText(getResources().getString(R.string.string_getdirectionsfailed_server))
							.setConfirmText(getResources().getString(R.string.string_comfirm))
							.showCancelButton(false)
							.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetNoAniAlertDialog sweetNoAniAlertDialog) {
									sweetNoAniAlertDialog.dismiss();
								}
							})
							.show();
				}
			}, 0);
		}
	}

	@Override
	public void onMapReady() {
		// The map view is fitted before the base class handles map readiness.
		updateMapViewStatus();

		super.onMapReady();
	}

	/**
	 * Adds each saved position to the recent list, except current-location entries (kind 0). The
	 * same x/y is used as both centre and guide point. It must run after updateGRouteData has
	 * copied the route into getM_PosList.
	 */
	final void AddRecentData(){
		for(int i = 0 ; i < m_gApp.getM_PosList().size() ; i++){
			if(m_gApp.getM_PosList().get(i).nPosKind == 0) continue;

			DtoPoiInfo info = new DtoPoiInfo();
			info.setPlusCount();

			info.dCenterX = m_gApp.getM_PosList().get(i).x;
			info.dCenterY = m_gApp.getM_PosList().get(i).y;
			info.dGuideX = m_gApp.getM_PosList().get(i).x;
			info.dGuideY = m_gApp.getM_PosList().get(i).y;
			info.strName = m_gApp.getM_PosList().get(i).name;
			info.strPoiID = Integer.toString(m_gApp.getM_PosList().get(i).nPoiID);
			info.strRpFlag = m_gApp.getM_PosList().get(i).poiFlag;
			info.strAddress = m_gApp.getM_PosList().get(i).addr;

			m_gApp.addRecentsforAuto(m_Context, info);
		}

	}

	@Override
	public void onUpdateMapMode(int mode) {
		updateMapMode(mode);
		FMPRouteEdit20Activity.this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if(m_RoutePosFragment.isVisible()) {
					if (m_RoutePosFragment.isAdded()) {

					}
				}
			}
		});
	}

	/**
	 * The drag shadow is the row drawn at full size, with the touch point at a quarter of its
	 * width and height; a 400×120 row is held at (100, 30).
	 */
	static class DragShadow extends View.DragShadowBuilder{
		private View view;

		public DragShadow(View v) {
			super(v);
			view = v;
		}

		@Override
		public void onProvideShadowMetrics(Point size, Point touch) {
			View v = view;

			size.set(v.getWidth(), v.getHeight());
			touch.set(v.getWidth() / 4, v.getHeight() / 4);
		}

		@Override
		public void onDrawShadow(Canvas canvas) {
			view.draw(canvas);
		}
	}

	/**
	 * Re-renders every row in list order and re-attaches its listeners with the current index i,
	 * so it must run after any change to m_PosList. The click, drag and search listeners read
	 * their indices from these views at event time. Afterwards it rebuilds m_PosListTemp, refits
	 * the map and re-places the via-point flags.
	 */
	private void updatePosInfo() {
		m_layoutRootRoutePos.removeAllViews();
		for (int i = 0; i < m_PosList.size(); i++) {
			AMapSCDropLayout dropView = m_PosList.get(i).getDropLayout();
			dropView.setM_Idx(i);

			View v = m_PosList.get(i).getRootView();
			ImageView imgKind = (ImageView) v.findViewById(R.id.fmp_img_poskind);
			FatosImageView imgPlusMinus = (FatosImageView) v.findViewById(R.id.fmp_img_plusminus);
			ImageView imgComma = (ImageView) v.findViewById(R.id.fmp_img_comma);
			TextView txtIdx = (TextView) v.findViewById(R.id.fmp_txt_posidx);
			FatosEditText etxtSearch = (FatosEditText) v.findViewById(R.id.fmp_edit_searchtext);
			// TYPE_NULL keeps the soft keyboard from opening; a touch on the field opens the
			// position-select fragment instead.
			etxtSearch.setInputType(InputType.TYPE_NULL);


			// Row 0 shows the start icon with no number, and a kind-0 start is relabelled as
			// current location. Other rows show the goal icon and a two-digit index such as "01"
			// or "12". An empty name leaves the hint unchanged.
			if (i == 0) {
				imgKind.setImageResource(R.mipmap.way_icon_start);
				txtIdx.setText("");

				if (m_PosList.get(i).nPosKind == 0) {
					m_PosList.get(i).name = getString(R.string.fmp_txt_current_location);
					etxtSearch.setHint(m_PosList.get(i).name);
					etxtSearch.setAlpha(1.0f);
				} else if(m_PosList.get(i).name.equals("") == false) {
					etxtSearch.setHint(m_PosList.get(i).name);
					etxtSearch.setAlpha(1.0f);
				}
			} else {
				imgKind.setImageResource(R.mipmap.way_icon_goal);
				txtIdx.setText(String.format("%02d", i));

				if (m_PosList.get(i).name.equals("") == false){
					etxtSearch.setHint(m_PosList.get(i).name);
					etxtSearch.setAlpha(1.0f);
				}

				// Via points (every row except the first and last) take the via-direction setting.
				if(i != m_PosList.size() - 1) {
					m_PosList.get(i).bDir = ANaviApplication.getAppSettingInfo().m_bApplyViaDir;
				}
			}

			// The last row shows the add icon and hides the comma; every other row shows the
			// delete icon and the comma.
			if (m_PosList.size() - 1 == i) {
				imgPlusMinus.setImageResource(R.mipmap.way_icon_add_nor);
				imgPlusMinus.setVisibility(View.VISIBLE);
				imgComma.setVisibility(View.INVISIBLE);
			} else {
				imgPlusMinus.setImageResource(R.mipmap.way_icon_delete_nor);
				imgPlusMinus.setVisibility(View.VISIBLE);
				imgComma.setVisibility(View.VISIBLE);
			}

			imgPlusMinus.setM_Idx(i);
			imgPlusMinus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click re-reads the button's index. On the last row it appends an empty
					// kind-2 entry. On other rows it removes that entry, but only while more than
					// two remain: [S, A, G] loses A, while [S, G] stays as it is.
					if (m_PosList.size() - 1 == imgPlusMinus.getM_Idx()) {
						View vv = layoutInflater.inflate(R.layout.route_pos,
								null);
						RoutePosition pp = new RoutePosition();
						pp.nPosKind = 2;
						pp.x = 0;
						pp.y = 0;
						pp.name = "";
						pp.setDropLayout((AMapSCDropLayout) vv
								.findViewById(R.id.layout_drop_root));
						pp.setRootView(vv);
						m_PosList.add(pp);
						updatePosInfo();

						//마지막까지 스크롤 한다.
						m_PosScroll.post(new Runnable() {
							@Override
							public void run() {
								m_PosScroll.fullScroll(ScrollView.FOCUS_DOWN);
							}
						});
					} else {
						if (m_PosList.size() > 2) { //출발지와 목적지는 항상 남긴다.
							m_PosList.remove(imgPlusMinus.getM_Idx());
							updatePosInfo();
						}
					}
				}
			});

			etxtSearch.setM_Idx(i);
			etxtSearch.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						// Opens the fragment only when it is not already shown, and records which
						// row is being edited.
						if (m_RoutePosFragment.isVisible() == false
								&& m_RoutePosFragment.isAdded() == false) {
							m_nRoutePosEditIdx = ((FatosEditText) view).getM_Idx();
							addAllowingStateLossFragment(android.R.id.content, m_RoutePosFragment,
									"biz.velmeno.anavi.FatosRoutePosSelectFragment");

							m_imgRoute.setImageResource(R.mipmap.m_button_icon_goal_nor);
							m_txtRoute.setText(m_Context.getResources().getString(R.string.addgoal));
							m_gApp.setSubMapOption(true);
						}
					}
					return false;
				}
			});

			// A long press starts a drag whose local state is this drop layout, and records its
			// index for the root layout's drop handler.
			dropView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					AMapSCDropLayout dragLayout = (AMapSCDropLayout)v;
					m_nLastDropIdx = dragLayout.getM_Idx();
					dragLayout.startDrag(ClipData.newPlainText("CI", null),  new DragShadow(v), v, 0);
					return true;
				}
			});
			// A drop on a row swaps the target with the source row, whose index comes from the
			// local state (an edit text or a drop layout). Dragging index 3 onto index 1 turns [S,
			// A, B, G] into [S, G, B, A].
			dropView.setOnDragListener(new View.OnDragListener() {
				@Override
				public boolean onDrag(View v, DragEvent event) {
					if( event.getAction() == DragEvent.ACTION_DROP )
					{
						AMapSCDropLayout targetLayout = (AMapSCDropLayout)v;
						int nAddr = -1;
						if( event.getLocalState() instanceof FatosEditText )
						{
							nAddr = ((FatosEditText)event.getLocalState()).getM_Idx();
						}
						else if( event.getLocalState() instanceof AMapSCDropLayout )
						{
							nAddr = ((AMapSCDropLayout)event.getLocalState()).getM_Idx();
						}
						RoutePosition posTmp = m_PosList.get(targetLayout.getM_Idx());
						m_PosList.set(targetLayout.getM_Idx(), m_PosList.get(nAddr));
						m_PosList.set(nAddr, posTmp);

						updatePosInfo();
					}
					return true;
				}
			});

			// A view can have only one parent, so the row is detached before addView; addView
			// throws IllegalStateException if the child still has a parent.
			if ((ViewGroup) m_PosList.get(i).getRootView().getParent() != null) {
				m_layoutRootRoutePos.removeView(m_PosList.get(i).getRootView());
			}
			m_layoutRootRoutePos.addView(m_PosList.get(i).getRootView());
		}


		m_PosListTemp.clear();

		for(int i = 0 ; i < m_PosList.size() ; i++){
			if(m_PosList.get(i).x ==0 || m_PosList.get(i).y == 0)
				continue;
			m_PosListTemp.add(m_PosList.get(i));
		}

		NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapautoSubMap, 0.5f, 0.4f);

		// Fitting needs at least two positions with coordinates. The level calculation matches
		// updateMapViewStatus.
		if(m_PosListTemp.size() > 1) {			
			xyArray = new double[m_PosListTemp.size()*2];			
			int i = 0, j = 0;			
			while (i < m_PosListTemp.size()) {
				xyArray[j++] = m_PosListTemp.get(i).x;
				xyArray[j++] = m_PosListTemp.get(i).y;
				i++;
			}				

			onFatosMapListener.onMapDrawPinImg(m_PosListTemp.get(0).x, m_PosListTemp.get(0).y, 5);
			onFatosMapListener.onMapDrawPinImg(m_PosListTemp.get(m_PosListTemp.size() - 1).x, m_PosListTemp.get(m_PosListTemp.size() - 1).y, 6);

			if(NativeNavi.nativeMapFitLevelPosArray(ANaviApplication.m_MapautoSubMap, scaleScreen, m_fLevel, m_dCenterXY, xyArray) == true) {
				m_MapAnimation.Reset();

				float fLevel = m_fLevel[0] * 1.5f;

				fLevel = fLevel - m_fLevel[0] > 1.0f ? m_fLevel[0] + 1.0f : fLevel;

				fLevel = fLevel > 18.5f ? 18.5f : fLevel;

				m_MapAnimation.setLevel(fLevel, m_fLevel[0], 2);
				m_MapAnimation.setMapWGS84(m_dCenterXY[0], m_dCenterXY[1], 3);
				onFatosMapListener.onMapAnimation(m_MapAnimation);
			}

			int[] screenPos = new int[2];
			for(int k = 1 ; k < m_PosListTemp.size() - 1 ; k++)
			{
				if(m_PosListTemp.get(k).bPassingPoint == false) {
					NativeNavi.nativeConvWGS84toWorld(m_PosListTemp.get(k).x, m_PosListTemp.get(k).y, screenPos);
					NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapautoSubMap, 8, screenPos[0], screenPos[1], k);	
					NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapHandle, 8, screenPos[0], screenPos[1], k);	
				}

			}
		}
	}

	/**
	 * Closes the position-select fragment, pops the back stack, restores route mode on the button,
	 * and refits the map.
	 */
	public void onPrevBtnClick(View v)
	{
		FragmentManager manager;
		manager = getSupportFragmentManager();
		manager.beginTransaction().remove(m_RoutePosFragment).commit();
		manager.popBackStack();


		m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_nor);
		m_txtRoute.setText(m_Context.getResources().getString(R.string.fmp_txt_route));

		updateMapViewStatus();
	}



	/**
	 * Scroll listener for subclasses. Every scroll-state change calls onScrolling; before that,
	 * onScrollFinished is called when the new state is idle and the last onScroll reported at
	 * least one visible item. As a non-static inner class, each instance needs an enclosing
	 * activity instance.
	 */
	public abstract class OnScrollFinishListener implements AbsListView.OnScrollListener {
		int m_nCurrentScrollState;
		int m_nCurrentVisibleItemCount;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			m_nCurrentScrollState = scrollState;
			if(isScrollCompleted())
				onScrollFinished(); //오버라이딩 한공간
			onScrolling();	//오버라이딩 한공간
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			m_nCurrentVisibleItemCount = visibleItemCount;
		}

		//보이는 항목이 있고 스크롤이 멈춘 상태인가
		private boolean isScrollCompleted() {
			return m_nCurrentVisibleItemCount > 0 && m_nCurrentScrollState == SCROLL_STATE_IDLE;
		}

		protected abstract void onScrollFinished();
		protected abstract void onScrolling();

	}

}
