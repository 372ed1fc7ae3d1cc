/*
 * Shows one transport plan in detail and lets the user edit its stops, submit the edit, or request
 * a route from it. onCreate unwraps the plan, fills the text fields, and turns the start, the via
 * points and the destination into RoutePosition rows in the application-wide stop list.
 * updatePosInfo draws those rows read-only and updatePosInfoModify draws them editable. The route
 * button's label decides what each tap does, so the label carries the edit state. Replies to
 * requests arrive as broadcasts to quickMenuFinishReceiver, route() asks for a path on a worker
 * thread, and map pins and animations go to the OnFatosMapListener that the map side sets.
 */
package biz.velmeno.anavi.tmsdg;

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
import android.text.InputType;
import android.text.TextUtils;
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.activity.FMPRouteSummaryActivity;
import biz.velmeno.anavi.activity.FMPRouteSummaryVol2Activity;
import biz.velmeno.anavi.route.fragment.FatosRoutePosSelectFragment;
import biz.velmeno.anavi.util.FatosEditText;
import biz.velmeno.anavi.util.FatosImageView;
import biz.velmeno.anavi.util.FatosNotiManager;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.exlib.fatoslayout.AMapSCDropLayout;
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
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.newanavi.struct.PoiPositionInfo;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.PathPointInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.parceler.Parcels;

/**
 * Keeps its stops in m_PosList, which is the same list object the application returns from
 * getM_PosList(). Every clear, add, set or swap here therefore also changes what other screens
 * read from the application after this one closes.
 */
public class TrptDetailActivity extends FMActivity {
	public static final String TAG = "AMAP";

	public static final int LIST_RECENT				= 0;
	public static final int LIST_FAVORITES			= 1;
	public static final int LIST_RESUlT				= 2;


	Context m_Context = null;

	ANaviApplication m_gApp;
	private LayoutInflater layoutInflater;

	private LinearLayout linearLayout_Insert;
	private TextView textView_Date;
	private TextView textView_startTime;
	private TextView textView_endTime;
	private TextView textView_Name;
	private TextView textView_CarNum;
	private TextView textView_Danger;

	private RelativeLayout m_layout_submenu1;
	private LinearLayout m_layoutContent;

	private ImageButton m_ZoomIn;
	private ImageButton m_ZoomOut;
	private TextView m_txtUILevel;

	private TextView m_txtGoFirst;
	private ImageView m_imgGoFirst;
	private LinearLayout m_layoutGoFirst;

	private TextView m_txtGoMenu;
	private LinearLayout m_layoutGoMenu;
	private FrameLayout m_layoutMapControl;
	private LinearLayout m_layoutMapFragment;
	private ImageView m_img_map_center;

	private RelativeLayout m_layoutMapFatosLogo;

	private ImageView m_imgRoute;
	private TextView m_txtRoute;
	LinearLayout m_layoutRoute;

	private LinearLayout m_layoutRootRoutePos;

	private LinearLayout m_layoutTitlebar;
	private ScrollView m_PosScroll;

	/**
	 * Stops in display order: index 0 is the start, the last index is the destination, and
	 * anything between is a via point. It is the application's shared list, assigned in onCreate.
	 * onCreate, ModifyCancel, route(), routeFailed and updateGRouteData each clear and refill it.
	 */
	private List<RoutePosition> m_PosList;

	private LinearLayout fmp_layout_go_back;

	private LinearLayout fmp_layout_route_cancel;
	private TextView fmp_txt_route_cancel;

	CustomProgressDialog m_CustomProgressDialog;


	private ProgressDialog m_AndroidProgressDlg;

	PathPointInfo m_RoutePathInfo;
	Route m_routeApi = null;

	private ImageButton m_CurPoiPos = null;
	private static InputMethodManager mImm;
	/**
	 * Row index the user tapped to replace. updatePosInfoModify writes it when the POI fragment
	 * opens, and the "목적지 추가" branch of the route button reads it to overwrite that row with the
	 * chosen POI. Because it is static, every instance of this activity shares it.
	 */
	private static int m_nRoutePosEditIdx = -1;
	/**
	 * Row index a drag started from, recorded on long press in updatePosInfoModify. It is static,
	 * like the edit index above.
	 */
	private static int m_nLastDropIdx = -1;
	/**
	 * Plan date from the "Date" extra. onCreate parses it with the pattern "yyyy년 MM월 dd일", so it
	 * must use that layout for the Insert button check to work.
	 */
	private String m_strDate;

	/**
	 * All three handlers are bound to the main looper, so their runnables may touch views.
	 * m_ZoomInOutHandler runs only mZoomInOutView.
	 */
	Handler m_Handler = new Handler(Looper.getMainLooper());
	private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
	private Handler m_SearchHandler = new Handler(Looper.getMainLooper());

	private AMapGoogleSearchUtil m_SearchAddr;
	private FatosRoutePosSelectFragment m_RoutePosFragment = new FatosRoutePosSelectFragment();
	
	/**
	 * Stops with usable coordinates. updatePosInfo and updatePosInfoModify keep the rows whose x
	 * and y are both non-zero, and route() further keeps only those with nTmsdgType 0. Once a
	 * route is found, its contents become the application's stop list, and updateMapViewStatus
	 * uses it for flags and pins.
	 */
	List<RoutePosition> m_PosListTemp = new LinkedList<RoutePosition>();

	/**
	 * Screen share passed to nativeMapFitLevelPosArray on every fit of the stops; onCreate sets it
	 * to 0.75 and 0.66.
	 */
	private float scaleScreen[] = new float[2];
	/**
	 * Out-parameters of nativeMapFitLevelPosArray: the fitted level lands in m_fLevel[0] and the
	 * center in m_dCenterXY[0] and [1]. Both are then read to build the map animation.
	 */
	private float m_fLevel[] = new float[1];
	private double m_dCenterXY[] = new double[2];
	/**
	 * Stop coordinates interleaved as x0, y0, x1, y1 and so on, so its length is twice the number
	 * of usable stops. It is rebuilt before each fit.
	 */
	private double xyArray[];

	/**
	 * True when the "SummaryActivity" extra equals "Summaryfrom". In that case the menu button and
	 * a found route just finish this screen instead of broadcasting navigation actions.
	 */
	private boolean m_bFromSummary	= false;
	private TransPlan m_transPlan	= null;
	/**
	 * Enables the route button; onCreate computes it from the plan status and the via-point types.
	 */
	private boolean m_bTrptType		= false;
	/**
	 * Read from the "TrptType" extra. When false, tapping the route button first asks to cancel
	 * the plan currently in transport before this one may start.
	 */
	private boolean m_bIsCanDrive	= true;
	/**
	 * Route button label captured after setup. setTrptData and ModifyCancel put it back when
	 * editing ends.
	 */
	private String m_strLastRouteText = "";

	/**
	 * Map level rounded up by updateMapMode; the zoom label shows this value minus one.
	 */
	public int m_nUIViewLevel = 0;
	private int m_nLastSelPosition = -1;

	// Re-arms itself every 5 seconds until the GPS position becomes valid
	private final Runnable mZoomInOutView = new Runnable()
	{
		@Override
		public void run()
		{
			if(AMapPositionManager.isVaildGPS()) {
				m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
				m_ZoomInOutHandler.removeCallbacksAndMessages(null);

			} else {
				// Removing before posting keeps at most one check pending on this handler. The
				// touch handlers and onUpdateMapStatus can therefore re-arm it freely without
				// stacking runs.
				m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
				m_ZoomInOutHandler.removeCallbacksAndMessages(null);
				m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5*1000);

			}
		}
	};

	/**
	 * Sets up the screen and ends by asking the server for plan details. Order matters:
	 * m_transPlan must be unwrapped before updateData, the status checks and the row loop read it,
	 * and layoutInflater must be fetched before rows are inflated. The receiver is registered
	 * first, so replies to the request sent at the end are caught.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tmsdg_trpt_detail);

		m_SearchAddr = new AMapGoogleSearchUtil();

		m_Context = this;
		
		m_gApp = (ANaviApplication) getApplicationContext();
		mImm = (InputMethodManager) m_Context.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Each action below is handled in quickMenuFinishReceiver. RECEIVER_NOT_EXPORTED keeps
		// other apps from delivering these actions, and onDestroy unregisters the receiver.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("RESULT_FINISH");
		intentFilter.addAction("MAIN_MENU_RESULT_SIMUL_START");
		intentFilter.addAction("TMSDG_TRPT_INSERT");
		intentFilter.addAction("TMSDG_TRPT_DETAIL_INFO");
		intentFilter.addAction("TMSDG_TRPT_ADD_SUCCESS");
		intentFilter.addAction("TMSDG_TRPT_ADD_FAIL");
		intentFilter.addAction("TMSDG_ROUTE_CANCEL");
		intentFilter.addAction("TMSDG_ROUTE_START");
		registerReceiver(quickMenuFinishReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);

		this.scaleScreen[0] = 0.75f;
		this.scaleScreen[1] = 0.66f;

		final Intent intent = getIntent();
		Bundle bundle = getIntent().getExtras();
		// Both extras are read only when the intent carries a bundle. Without one, m_bFromSummary
		// stays false, m_bIsCanDrive stays true and m_strDate stays null; the Insert button check
		// below treats a null date as no date and disables the button.
		if(bundle != null) {
			String strSummary = (String)bundle.get("SummaryActivity");
			m_bIsCanDrive = (Boolean)bundle.get("TrptType");
			if(strSummary.equals("Summaryfrom")){
				m_bFromSummary = true;
			}
			m_strDate		= bundle.getString("Date");
		}

		// Parceler unwraps the plan stored under "TMSDG_TRPT_ITEM"; everything below reads it.
		m_transPlan = Parcels.unwrap(intent.getParcelableExtra("TMSDG_TRPT_ITEM"));

		m_img_map_center = (ImageView) this.findViewById(R.id.img_map_center);
		fmp_layout_route_cancel = (LinearLayout) this.findViewById(R.id.fmp_layout_route_cancel);
		fmp_txt_route_cancel = (TextView) this.findViewById(R.id.fmp_txt_route_cancel);
		textView_Date = (TextView) findViewById(R.id.textView_Date);
		linearLayout_Insert = (LinearLayout) findViewById(R.id.linearLayout_Insert);
		textView_startTime = (TextView) this.findViewById(R.id.textView_startTime);
		textView_endTime = (TextView) this.findViewById(R.id.textView_endTime);
		textView_Name = (TextView) this.findViewById(R.id.textView_Name);
		textView_CarNum = (TextView) this.findViewById(R.id.textView_CarNum);
		textView_Danger = (TextView) this.findViewById(R.id.textView_Danger);

		m_layoutRootRoutePos = (LinearLayout)this.findViewById(R.id.fmp_layout_root_routepos);

		m_layoutRootRoutePos.removeAllViews();
		textView_Date.setText(m_strDate);
		updateData();

		// The route button is usable for ready, paused or cancelled plans. A started plan
		// qualifies only while at least one via point has type 0 or 1. Example: a started plan
		// whose two via points both have type 2 leaves m_bTrptType false, so the button is
		// disabled further down.
		if (m_transPlan.getOpratCd().equals("ready")
				|| m_transPlan.getOpratCd().equals("pause")
				|| m_transPlan.getOpratCd().equals("cancel")) {
			m_bTrptType = true;
		} else if (m_transPlan.getOpratCd().equals("start")) {
			for (int i=0; i<m_transPlan.getTpsVialocPlans().size();i++) {
				if (m_transPlan.getTpsVialocPlans().get(i).getnViaType() == 0 ||
						m_transPlan.getTpsVialocPlans().get(i).getnViaType() == 1) {
					m_bTrptType = true;
					break;
				}
			}
		}


		m_routeApi = m_gApp.getRouteApiInstance();
		m_RoutePathInfo = ANaviApplication.getRoutePathInfo();
		// This is the application's shared list. Clearing it drops whatever stops another screen
		// left there before this plan's rows are added.
		m_PosList = m_gApp.getM_PosList();
		m_PosList.clear();

		// A ready plan always allows inserting. Otherwise today's date and the plan date both pass
		// through the same day-only pattern, so the time of day is ignored: a plan dated before
		// today disables the button, and today or later enables it. If either string fails to
		// parse, the enabled state stays as the layout set it. An empty date disables the button.
		if (m_transPlan.getOpratCd().equals("ready")) {
			linearLayout_Insert.setEnabled(true);
		} else {
			if (!TextUtils.isEmpty(m_strDate)) {
				SimpleDateFormat sdfCurrent = new SimpleDateFormat("yyyy년 MM월 dd일");
				long mOldTimeDay = System.currentTimeMillis();
				String CurrentDate = sdfCurrent.format(new Date(mOldTimeDay));
				Date beginDate;
				Date endDate;

				try {
					beginDate = sdfCurrent.parse(CurrentDate);
					endDate = sdfCurrent.parse(m_strDate);

					if (beginDate.compareTo(endDate) > 0) {
						linearLayout_Insert.setEnabled(false);
					} else {
						linearLayout_Insert.setEnabled(true);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}

				textView_Date.setText(m_strDate);
			} else {
				linearLayout_Insert.setEnabled(false);
				textView_Date.setText("");
			}
		}

		setDismissKeyguard(m_Context);

		m_PosScroll			= (ScrollView)this.findViewById(R.id.scrollView1);
		m_layoutContent		= (LinearLayout) this.findViewById(R.id.fmp_layout_contents);
		layoutInflater = (LayoutInflater)m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Builds size + 2 rows, each stored at list index i + 2. With two via points: i = -2 is
		// the start, i = -1 and 0 take via points 0 and 1, and i = 1 (size - 1) is the
		// destination. With no via points, i = -1 already equals size - 1, so only the start and
		// destination rows exist. Coordinate strings go through Double.valueOf and must parse as
		// numbers. Only via rows copy their type into nTmsdgType.
		for (int i=-2; i<m_transPlan.getTpsVialocPlans().size(); i++) {
			final View view = layoutInflater.inflate(R.layout.route_pos, null);
			RoutePosition position = new RoutePosition();
			if (i == -2) {
				position.nPosKind = 0;
				position.name = m_transPlan.getStrtpntNm();
				position.x = Double.valueOf(m_transPlan.getStrtpntX());
				position.y = Double.valueOf(m_transPlan.getStrtpntY());
				position.setDropLayout((AMapSCDropLayout) view.findViewById(R.id.layout_drop_root));
				position.setRootView(view);
			} else if (i == m_transPlan.getTpsVialocPlans().size()-1){
				position.nPosKind = 1;
				position.name = m_transPlan.getDstnNm();
				position.x = Double.valueOf(m_transPlan.getDstnX());
				position.y = Double.valueOf(m_transPlan.getDstnY());
				position.setDropLayout((AMapSCDropLayout) view.findViewById(R.id.layout_drop_root));
				position.setRootView(view);
			} else if (m_transPlan.getTpsVialocPlans().size() > 0) {
				position.nPosKind = 1;
				position.name = m_transPlan.getTpsVialocPlans().get(i+1).getVialocNm();
				position.x = Double.valueOf(m_transPlan.getTpsVialocPlans().get(i+1).getVialocX());
				position.y = Double.valueOf(m_transPlan.getTpsVialocPlans().get(i+1).getVialocY());
				position.nTmsdgType = m_transPlan.getTpsVialocPlans().get(i+1).getnViaType();
				position.setDropLayout((AMapSCDropLayout) view.findViewById(R.id.layout_drop_root));
				position.setRootView(view);
			}
			m_PosList.add(position);
		}

		updatePosInfo();

		m_layoutTitlebar = (LinearLayout)this.findViewById(R.id.fmp_layout_titlebar);
		m_layoutTitlebar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
				} else if(event.getAction() == MotionEvent.ACTION_UP) {
				}
				return false;
			}
		});

		// Gives the content area a layout weight of 10 relative to its siblings in the parent
		// LinearLayout.
		android.widget.LinearLayout.LayoutParams param = (android.widget.LinearLayout.LayoutParams)m_layoutContent.getLayoutParams();
		param.weight = 10.0f;
		m_layoutContent.setLayoutParams(param);

		m_layoutContent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

				} else if (event.getAction() == MotionEvent.ACTION_UP) {

				}
				return false;
			}
		});

		m_imgGoFirst	= (ImageView)this.findViewById(R.id.fmp_img_go_firstmap);
		m_txtGoFirst	= (TextView)this.findViewById(R.id.fmp_txt_go_firstmap);
		m_layoutGoFirst	= (LinearLayout)this.findViewById(R.id.fmp_layout_go_firstmap);
		// Broadcasts GO_MAIN_MAP to this package only, then closes with RESULT_OK.
		m_layoutGoFirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setAction("GO_MAIN_MAP");
				intent.setPackage(getPackageName());
				sendBroadcast(intent);

				setResult(RESULT_OK);
				finish();
			}
		});
		// Touch listeners in this screen only change images or alpha while pressed. Returning
		// false leaves the event unconsumed, so the click listener still fires.
		m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
					m_txtGoFirst.setAlpha(0.4f);
				} else if(event.getAction() == MotionEvent.ACTION_UP) {
					m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
					m_txtGoFirst.setAlpha(1.0f);
				}
				return false;
			}
		});

		m_txtGoMenu		= (TextView)this.findViewById(R.id.fmp_txt_go_menu);
		m_layoutGoMenu	= (LinearLayout)this.findViewById(R.id.fmp_layout_go_menu);
		m_layoutGoMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// When this screen was opened from the summary screen, finishing returns there.
				// Otherwise GO_MAIN_MENU is broadcast to this package first.
				if(m_bFromSummary) {
					finish();
				} else {
					Intent intent = new Intent();
					intent.setAction("GO_MAIN_MENU");
					intent.setPackage(getPackageName());
					sendBroadcast(intent);

					setResult(RESULT_OK);
					finish();
				}
			}
		});

		fmp_layout_go_back	= (LinearLayout)this.findViewById(R.id.fmp_layout_go_back);
		fmp_layout_go_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Asks the plan list to refresh, as onBackPressed does. Unlike the other
				// broadcasts here, this intent names no package.
				Intent intent = new Intent();
				intent.setAction("TMSDG_TRPT_REFRESH");
				sendBroadcast(intent);

				finish();
			}
		});

		m_layoutGoMenu.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_txtGoMenu.setAlpha(0.4f);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					m_txtGoMenu.setAlpha(1.0f);
				}
				return false;
			}
		});

		m_imgRoute			= (ImageView)this.findViewById(R.id.fmp_img_route);
		m_txtRoute			= (TextView)this.findViewById(R.id.fmp_txt_route);
		m_layoutRoute		= (LinearLayout)this.findViewById(R.id.fmp_layout_route);

		// The label doubles as state. onClick compares the current text with the mapbutton_1
		// string, "목적지 추가" and "경로 편집 완료" to pick a branch, so changing any of those texts changes
		// which branch runs.
		m_txtRoute.setText(getResources().getString(R.string.string_tmsdg_mapbutton_1));

		if (m_bTrptType == false) {
			m_layoutRoute.setEnabled(false);
		}
		// Captured after the label is set, so restoring it always brings back the mapbutton_1
		// text.
		m_strLastRouteText = m_txtRoute.getText().toString();

		m_layoutRoute.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Starting a route. If m_bIsCanDrive is false and the application holds a plan
				// already in transport, a dialog asks to cancel it. Confirming sets
				// m_nTrnspCancelKind to 6 and sends a cancel request; quickMenuFinishReceiver then
				// calls beforeRoute when TMSDG_ROUTE_CANCEL arrives with that kind. If no such
				// plan is stored, the tap does nothing.
				if (m_txtRoute.getText().toString().equals(getResources().getString(R.string.string_tmsdg_mapbutton_1))) {
					if (m_bIsCanDrive == false) {
						FMPApplication app = (FMPApplication)m_Context.getApplicationContext();
						final TransPlan routeInfo = app.getLastRouteInfoTMSDG(m_Context);
						if (routeInfo != null) {
							String strTitle = "";
							// Joins at most four material names. Six names A to F give "A, B, C,
							// D...". Exactly four give "A, B, C, D", because no fifth name
							// follows.
							for (int i=0; i<routeInfo.getTpsMttrPlans().size(); i++) {
								strTitle += routeInfo.getTpsMttrPlans().get(i).getMttrNm();
								if (i == 3 && i+1 < routeInfo.getTpsMttrPlans().size()){
									strTitle += "...";
									break;
								}else if (i+1 < routeInfo.getTpsMttrPlans().size()){
									strTitle += ", ";
								}
							}
							SweetNoAniAlertDialog dlg = new SweetNoAniAlertDialog(m_Context, 3, 1);
							dlg.setTitleText(m_Context.getResources().getString(R.string.tmsdg_trpt_title));
							dlg.setContentText("현재 운송중인 운송계획이 있습니다.\n운송중인 운송계획을 취소하고 선택하신 운송계획을 시작하시겠습니까?\n-------------------------------------------------------\n운송계획번호 : " + routeInfo.getTrnsprtPlanNo() + "\n운송시작일 : " + FatosNotiManager.StrToDateStr(routeInfo.getStartPrarnde(), 0) + "\n운송물질명 : " +strTitle);
							dlg.setConfirmText(m_Context.getResources().getString(R.string.string_yes));
							dlg.setCancelText(m_Context.getResources().getString(R.string.string_no));
							dlg.showCancelButton(true);
							dlg.setEnableBackBtn(false);
							dlg.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {

								@Override
								public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
									ANaviApplication.m_nTrnspCancelKind = 6;
									FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context, "cancel", routeInfo.getTrnsprtPlanNo());
									sweetAlertDialog.dismiss();
								}
							});
							dlg.setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {

								@Override
								public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
								}
							});
							dlg.show();
						}
					}else{
						beforeRoute();
					}
				} else if (m_txtRoute.getText().toString().equals("목적지 추가")) {
					// Applies the POI picked in the fragment to row m_nRoutePosEditIdx. The button
					// is disabled while this runs and is enabled again on both exits. With no
					// selection, an alert is shown and nothing changes. Otherwise the fragment is
					// removed, the edit controls return, and the row is replaced by a new
					// RoutePosition with its own freshly inflated view and drop layout before the
					// list is re-rendered.
					m_layoutRoute.setEnabled(false);
					DtoPoiInfo poiInfo = m_RoutePosFragment.getSelectPoi();
					if (poiInfo == null) {
						SweetNoAniAlertDialog dlg = new SweetNoAniAlertDialog(m_Context, 3);
						dlg.setTitleText(m_Context.getResources().getString(R.string.string_comfirm));
						dlg.setContentText(m_Context.getResources().getString(R.string.fmp_txt_goal_not_register));
						dlg.setConfirmText(m_Context.getResources().getString(R.string.string_comfirm));
						dlg.showCancelButton(false);
						dlg.setEnableBackBtn(false);
						dlg.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {

							@Override
							public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismiss();
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
									}
								}, 100);
							}
						});
						dlg.show();
						m_layoutRoute.setEnabled(true);
						return;
					}
					removeAllowingStateLossFragment(m_RoutePosFragment);
					fmp_layout_route_cancel.setVisibility(View.VISIBLE);
					m_imgRoute.setVisibility(View.GONE);

					m_txtRoute.setText("경로 편집 완료");

					final View posView = layoutInflater.inflate(R.layout.route_pos, null);
					RoutePosition position = new RoutePosition();
					position.nPosKind = 1;
					position.x = poiInfo.dGuideX;
					position.y = poiInfo.dGuideY;
					position.name = poiInfo.strName;
					position.poiFlag = poiInfo.strRpFlag;
					position.addr = poiInfo.strAddress;
					position.setDropLayout((AMapSCDropLayout) posView.findViewById(R.id.layout_drop_root));
					position.setRootView(posView);
					m_PosList.set(m_nRoutePosEditIdx, position);
					updatePosInfoModify();
					m_gApp.setSubMapOption(false);
					m_layoutRoute.setEnabled(true);
				} else if (m_txtRoute.getText().toString().equals("경로 편집 완료")) {
					// Finishes an edit: validates every stop, then copies the list into the
					// application's TransAdd and submits it. In edit mode the list never drops
					// below two rows, because removal needs more than two, so get(1) is in range.
					if (m_PosList.size() < 3 && (m_PosList.get(0).x == 0 || m_PosList.get(0).y == 0 ||
							m_PosList.get(1).x == 0 || m_PosList.get(1).y == 0)) {
						SweetNoAniAlertDialog dlg = new SweetNoAniAlertDialog(m_Context, 3);
						dlg.setTitleText(m_Context.getResources().getString(R.string.string_comfirm));
						dlg.setContentText(m_Context.getResources().getString(R.string.fmp_txt_goal_not_register));
						dlg.setConfirmText(m_Context.getResources().getString(R.string.string_comfirm));
						dlg.showCancelButton(false);
						dlg.setEnableBackBtn(false);
						dlg.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {

							@Override
							public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismiss();
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
									}
								}, 100);
							}
						});
						dlg.show();
						m_layoutRoute.setEnabled(true);
						return;
					}
					// Walks neighbouring pairs (i, i+1). Any of three cases stops the submit with
					// an alert: an unset last row (both coordinates zero), an unset row i, or two
					// neighbours with equal coordinates. Example: for [A, (0,0), C], i = 0 passes,
					// then at i = 1 the second row has both coordinates zero and the alert is
					// shown. A row with only one zero coordinate passes this check.
					for (int i=0; i<m_PosList.size()-1; i++) {
						if (i+1 == m_PosList.size()-1 && m_PosList.get(i+1).x == 0 && m_PosList.get(i+1).y == 0) {
							SweetNoAniAlertDialog dlg = new SweetNoAniAlertDialog(m_Context, 3);
							dlg.setTitleText(m_Context.getResources().getString(R.string.string_comfirm));
							dlg.setContentText(m_Context.getResources().getString(R.string.fmp_txt_goal_not_register));
							dlg.setConfirmText(m_Context.getResources().getString(R.string.string_comfirm));
							dlg.showCancelButton(false);
							dlg.setEnableBackBtn(false);
							dlg.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {

								@Override
								public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
										}
									}, 100);
								}
							});
							dlg.show();
							m_layoutRoute.setEnabled(true);
							return;
						} else if (m_PosList.get(i).x == 0 && m_PosList.get(i).y == 0) {
							SweetNoAniAlertDialog dlg = new SweetNoAniAlertDialog(m_Context, 3);
							dlg.setTitleText(m_Context.getResources().getString(R.string.string_comfirm));
							dlg.setContentText(m_Context.getResources().getString(R.string.fmp_txt_goal_not_register));
							dlg.setConfirmText(m_Context.getResources().getString(R.string.string_comfirm));
							dlg.showCancelButton(false);
							dlg.setEnableBackBtn(false);
							dlg.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {

								@Override
								public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
										}
									}, 100);
								}
							});
							dlg.show();
							m_layoutRoute.setEnabled(true);
							return;
						} else if (m_PosList.get(i).x == m_PosList.get(i+1).x && m_PosList.get(i).y == m_PosList.get(i+1).y) {
							SweetNoAniAlertDialog dlg = new SweetNoAniAlertDialog(m_Context, 3);
							dlg.setTitleText(m_Context.getResources().getString(R.string.string_getdirectionsfailed));
							dlg.setContentText(m_Context.getResources().getString(R.string.fmp_txt_route_edit_msg_errorcode));
							dlg.setConfirmText(m_Context.getResources().getString(R.string.string_comfirm));
							dlg.showCancelButton(false);
							dlg.setEnableBackBtn(false);
							dlg.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {

								@Override
								public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
										}
									}, 100);
								}
							});
							dlg.show();
							m_layoutRoute.setEnabled(true);
							return;
						}
					}

					// Index 0 fills the start fields and the last index fills the destination
					// fields. Every row in between becomes a via entry whose sn is its list index
					// as text, so four rows give via entries with sn "1" and "2". sendData then
					// posts the TransAdd, and the outcome returns as TMSDG_TRPT_ADD_SUCCESS or
					// TMSDG_TRPT_ADD_FAIL.
					List<TransAddVialocs> addVialocList = new ArrayList<TransAddVialocs>();
					for (int i=0; i<m_PosList.size(); i++) {
						if (i == 0) {
							((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().setStrtpntNm(m_PosList.get(i).name);
							((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().setStrtpntGeomX(String.valueOf(m_PosList.get(i).x));
							((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().setStrtpntGeomY(String.valueOf(m_PosList.get(i).y));
							((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().setStartAddr(m_PosList.get(i).addr);
						} else if (i == m_PosList.size()-1) {
							((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().setDstnNm(m_PosList.get(i).name);
							((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().setDstnGeomX(String.valueOf(m_PosList.get(i).x));
							((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().setDstnGeomY(String.valueOf(m_PosList.get(i).y));
							((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().setDstnAddr(m_PosList.get(i).addr);
						} else {
							TransAddVialocs transAddVialocs = new TransAddVialocs();
							transAddVialocs.setSn(String.valueOf(i));
							transAddVialocs.setVialocNm(m_PosList.get(i).name);
							transAddVialocs.setVialocGeomX(String.valueOf(m_PosList.get(i).x));
							transAddVialocs.setVialocGeomY(String.valueOf(m_PosList.get(i).y));
							transAddVialocs.setVialocAddr(m_PosList.get(i).addr);
							addVialocList.add(transAddVialocs);
						}
					}

					((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().setAddVialocsList(addVialocList);
					sendData();
				} else {
					// Any other label takes the user back to the main map.
					Intent intent = new Intent();
					intent.setAction("GO_MAIN_MAP");
					intent.setPackage(getPackageName());
					sendBroadcast(intent);

					setResult(RESULT_OK);
					finish();
				}
			}
		});

		m_layoutRoute.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (m_RoutePosFragment.isVisible() && m_RoutePosFragment.isAdded()) {
						m_txtRoute.setAlpha(0.4f);
					} else {
						m_txtRoute.setAlpha(0.4f);
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					if (m_RoutePosFragment.isVisible() && m_RoutePosFragment.isAdded()) {
						m_txtRoute.setAlpha(1.0f);
					} else {
						m_txtRoute.setAlpha(1.0f);
					}
				}

				return false;
			}
		});
		fmp_layout_route_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ModifyCancel();
			}
		});
		fmp_layout_route_cancel.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Any action other than ACTION_DOWN, including a move, restores full opacity.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					fmp_txt_route_cancel.setAlpha(0.4f);
				} else {
					fmp_txt_route_cancel.setAlpha(1.0f);
				}
				return false;
			}
		});

		m_layout_submenu1	= (RelativeLayout)this.findViewById(R.id.fmp_layout_submenu1);
		m_txtUILevel		= (TextView)this.findViewById(R.id.fmp_txt_zoomlevel);

		m_ZoomIn			= (ImageButton)this.findViewById(R.id.fmp_btn_zoomin);
		m_ZoomIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// One tap moves one step from the sub map's current level. The listener performs
				// the zoom, and updateMapMode refreshes the label from the new level.
				float Level = m_gApp.getZoomInLevel(m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap));

				if (onFatosMapListener != null) {
					onFatosMapListener.onMapLevelInOut(Level);
				}
				updateMapMode(Level);
			}
		});
		
		// Holding for 300 ms starts mAction, which steps the level every 10 ms until ACTION_UP or
		// ACTION_CANCEL. A non-null mHandler marks a hold in progress, so a second ACTION_DOWN is
		// consumed and ignored. Release clears the zooming flags, stops the repeats and arms the
		// 5-second GPS check again.
		m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
			private Handler 	mHandler;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_sel);
					if (mHandler != null) return true;
					mHandler = new Handler();
					mHandler.postDelayed(mAction, 300);

					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5 * 1000);
				} else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					m_gApp.setZooming(false);
					NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap, false);
					m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_nor);
					if (mHandler == null) return true;
					mHandler.removeCallbacks(mAction);
					mHandler.removeCallbacksAndMessages(null);

					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5 * 1000);

					mHandler = null;
				}
				return false;
			}
			// Adds one native level interval and clamps the result to 0.75–18.5. For an interval
			// of 1, a level of 18 becomes 19 and is clamped to 18.5, so holding at the top leaves
			// the level unchanged.
			Runnable mAction = new Runnable() {
				@Override
				public void run() {
					if (onFatosMapListener != null) {
						onFatosMapListener.onCustomZoomInOutEnd(false);
					}
					float Level = m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap);
					Level += NativeNavi.nativeMapLevelInterval();

					if (Level < 0.75f) {
						Level = 0.75f;
					} else if (Level > 18.5f) {
						Level = 18.5f;
					}

					m_gApp.setViewLevel(ANaviApplication.m_MapautoSubMap, Level);
					// nativeSetZooming(true) is sent only on the first repeat. The application
					// flag set just after keeps later repeats from calling it again.
					if (!m_gApp.isZooming()) {
						NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap, true);
					}
					m_gApp.setZooming(true);

					// Reposts itself for the next step in 10 ms. It also removes the pending GPS
					// check, so that check does not run during the hold; release re-arms it.
					mHandler.removeCallbacks(mAction);
					mHandler.removeCallbacksAndMessages(null);
					mHandler.postDelayed(this, 10);

					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);
				}
			};
		});

		m_ZoomOut			= (ImageButton)this.findViewById(R.id.fmp_btn_zoomout);
		m_ZoomOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				float Level = m_gApp.getZoomOutLevel(m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap));

				if (onFatosMapListener != null) {
					onFatosMapListener.onMapLevelInOut(Level);
				}
				updateMapMode(Level);
			}
		});

		// Same hold-to-zoom scheme as zoom in, but stepping the level down by one interval each
		// time.
		m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {
			private Handler 	mHandler;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_sel);
					if (mHandler != null) return true;
					mHandler = new Handler();
					mHandler.postDelayed(mAction, 300);

					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5 * 1000);
				} else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					m_gApp.setZooming(false);
					NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap, false);
					m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_nor);
					if (mHandler == null) return true;
					mHandler.removeCallbacks(mAction);
					mHandler.removeCallbacksAndMessages(null);

					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5 * 1000);

					mHandler = null;
				}
				return false;
			}
			Runnable mAction = new Runnable() {
				@Override public void run() {
					if (onFatosMapListener != null) {
						onFatosMapListener.onCustomZoomInOutEnd(false);
					}
					float viewLevel = m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap);
					float Level = viewLevel - NativeNavi.nativeMapLevelInterval();

					if (Level < 0.75f) {
						Level = 0.75f;
					} else if (Level > 18.5f) {
						Level = 18.5f;
					}

					// The new level is written only while the current level is below the native
					// maximum plus one interval. With a maximum of 18 and an interval of 1, a
					// current level of 19 or more is left as is.
					if (viewLevel < NativeNavi.nativeMapLevelMax() + NativeNavi.nativeMapLevelInterval()) {
						m_gApp.setViewLevel(ANaviApplication.m_MapautoSubMap, Level);
					}
					if (!m_gApp.isZooming()) {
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

		m_CurPoiPos = (ImageButton)findViewById(R.id.fmp_btn_curpos);
		m_CurPoiPos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Works only while the POI fragment is shown. The fragment moves to the current
				// position, and the zoom label is refreshed 300 ms later.
				if (m_RoutePosFragment.isVisible() && m_RoutePosFragment.isAdded()) {
					m_RoutePosFragment.updateCurPoiPos();
					Handler handler = new Handler();
					handler.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							updateMapMode(-1);
						}
					}, 300);
				}
			}
		});

		m_CurPoiPos.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					m_CurPoiPos.setImageResource(R.mipmap.d_search_here_sel);
				} else if(event.getAction() == MotionEvent.ACTION_UP) {
					m_CurPoiPos.setImageResource(R.mipmap.d_search_here_nor);
				}
				return false;
			}
		});

		m_layoutMapFatosLogo		= (RelativeLayout)this.findViewById(R.id.fmp_map_fatoslogo_layout);

		// Both stay hidden until onMapReady calls updateMapViewStatus, which makes them visible.
		m_layoutMapControl			= (FrameLayout)this.findViewById(R.id.fmp_map_control_layout);
		m_layoutMapControl.setVisibility(View.INVISIBLE);
		m_layoutMapFragment			= (LinearLayout)this.findViewById(R.id.fmp_map_layout);
		m_layoutMapFragment.setVisibility(View.INVISIBLE);

		linearLayout_Insert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adding detail is allowed only when no transport is in progress (m_strTrnspID
				// empty) and the plan is not started, paused or finished. While the route edit is
				// open, the label reads "경로 편집 완료" and a toast blocks the action instead. Every
				// other case shows the tmsdg_alert_msg dialog.
				if (TextUtils.isEmpty(ANaviApplication.m_strTrnspID)
						&& !m_transPlan.getOpratCd().equals("start")
						&& !m_transPlan.getOpratCd().equals("pause")
						&& !m_transPlan.getOpratCd().equals("finish")) {
					if (m_txtRoute.getText().toString().equals("경로 편집 완료")) {
						FatosToast.ShowFatosYellowShort("경로 편집중엔 수정할 수 없습니다.");
					} else {
						showAddSubMain();
					}
				} else {
					SweetNoAniAlertDialog dlg = new SweetNoAniAlertDialog(m_Context, 3);
					dlg.setTitleText(m_Context.getResources().getString(R.string.string_alert));
					dlg.setContentText(m_Context.getResources().getString(R.string.tmsdg_alert_msg));
					dlg.setConfirmText(m_Context.getResources().getString(R.string.string_comfirm));
					dlg.showCancelButton(false);
					dlg.setEnableBackBtn(false);
					dlg.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismiss();
						}
					});
					dlg.show();
				}
			}
		});

		// Calls the int overload, which ignores its argument and reads the sub map's current
		// level.
		updateMapMode(-1);

		ANaviApplication.m_nSelectTab = 0;

		// Shows a progress dialog and requests plan details. Either successGetData or a 10-second
		// timeout ends the wait.
		getDetailData();
	}


	/**
	 * Callbacks through which this screen drives the map it shows: draw a pin of a given type at a
	 * position, play a MapAnimation, change the level, and end a custom zoom.
	 */
	public interface OnFatosMapListener {
		public void onMapDrawPinImg(double dLon, double dLat, int pinType);
		public void onMapAnimation(MapAnimation mapAnimation);
		public void onMapLevelInOut(float fLevel);
		public void onCustomZoomInOutEnd(boolean bTouchDown);
	}
	/**
	 * Set by the map side through setOnFatosMapListener. updatePosInfo, updatePosInfoModify,
	 * updateMapViewStatus and movePoiPos call it directly whenever they have pins to draw, so it
	 * must be set by then. The zoom handlers skip it while it is null.
	 */
	public TrptDetailActivity.OnFatosMapListener   onFatosMapListener	= null;
	private MapAnimation	m_MapAnimation	= new MapAnimation();

	/**
	 * Called when the map status changes: re-arms the 5-second GPS check and refreshes the zoom
	 * label.
	 */
	public void onUpdateMapStatus(int nStatus) {
		m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
		m_ZoomInOutHandler.removeCallbacksAndMessages(null);
		m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5 * 1000);

		updateMapMode(-1);
	}

	/**
	 * Centers the map on the application's stored POI position and marks it with pin type 7.
	 * bAnimate picks option 2, otherwise option 3, and the same option is passed to the
	 * animation's center, level and position.
	 */
	public void movePoiPos(boolean bAnimate) {
		PoiPositionInfo poiPositionInfo = m_gApp.getPoiPositionInfo();
		int nOption = 2;

		if (bAnimate)
		{
			nOption = 2;
		}
		else
		{
			nOption = 3;
		}

		m_MapAnimation.Reset();

		// Also writes the shared horizontal screen anchor, so any code reading m_fScreenX sees 0.5
		// after this call.
		ANaviApplication.m_fScreenX = 0.5f;
		m_MapAnimation.setCenter(ANaviApplication.m_fScreenX, 0.50f, nOption);
		m_MapAnimation.setLevel(1.28f, 0.28f, nOption);
		m_MapAnimation.setMapWGS84(Double.valueOf(poiPositionInfo.getCoordX()), Double.valueOf(poiPositionInfo.getCoordY()), nOption);

		onFatosMapListener.onMapDrawPinImg(Double.valueOf(poiPositionInfo.getCoordX()), Double.valueOf(poiPositionInfo.getCoordY()), 7);
		onFatosMapListener.onMapAnimation(m_MapAnimation);

		m_gApp.setMainMapOption(false, false, true, false);
	}

	/**
	 * The label shows the rounded-up level minus one: a sub-map level of 12.2 gives 13 and
	 * displays "12". runOnUiThread lets map callbacks call this from other threads. The argument
	 * is not read.
	 */
	public void updateMapMode(int nMapMode) {
		m_nUIViewLevel = (int)Math.ceil(m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap));

		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				m_txtUILevel.setText(String.format("%d", (m_nUIViewLevel - 1)));
			}
		});
	}
	
	/**
	 * Same as the int overload, but starts from the given level: 14.0 stays 14 and shows "13".
	 */
	public void updateMapMode(float fLevel) {
		m_nUIViewLevel = (int)Math.ceil(fLevel);

		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				m_txtUILevel.setText(String.format("%d", (m_nUIViewLevel - 1)));
			}
		});
	}

	public void setOnFatosMapListener(TrptDetailActivity.OnFatosMapListener onFatosMapListener) {
		this.onFatosMapListener = onFatosMapListener;
	}
	public TrptDetailActivity.OnFatosMapListener getOnFatosMapListener() {
		return this.onFatosMapListener;
	}

	/**
	 * Hides the soft keyboard for the window that holds editText.
	 */
	public void hideKeyBoard(EditText editText){
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Stops the GPS check and the server-wait timeout, so neither runs after this screen is gone.
	 * It also re-enables the sub-map option, unregisters the receiver registered in onCreate, and
	 * drops the application's TransAdd so a later screen starts without this edit.
	 */
	@Override
	protected void onDestroy() {
		if(m_CustomProgressDialog != null) {
			m_CustomProgressDialog.dismiss();
			m_CustomProgressDialog = null;
		}

		m_ZoomInOutHandler.removeCallbacksAndMessages(null);
		super.onDestroy();

		m_gApp.setSubMapOption(true);

		unregisterReceiver(quickMenuFinishReceiver);
		m_SearchHandler.removeCallbacksAndMessages(null);
		if (hServerResWait != null) {
			hServerResWait.removeCallbacksAndMessages(null);
		}
		((FMPApplication)m_Context.getApplicationContext()).removeM_TransAdd();
	}

	/**
	 * Dispatches by action. The finish actions close the screen, detail info ends the wait, insert
	 * resubmits the TransAdd, add success applies it to the plan, and add failure rebuilds the
	 * rows from the plan. Route cancel and route start run beforeRoute only when the matching
	 * static kind (6 or 1) shows this screen made the request. The kind is reset to -1 first, so
	 * each result is handled once.
	 */
	BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String receivedAction = intent.getAction();
			if(receivedAction.equals("RESULT_FINISH") || receivedAction.equals("MAIN_MENU_RESULT_SIMUL_START"))
			{
				bFinish = true;
				finish();
			}
			else if (receivedAction.equals("TMSDG_TRPT_DETAIL_INFO"))
			{
				successGetData();
			}
			else if (receivedAction.equals("TMSDG_TRPT_INSERT"))
			{
				sendData();
			}
			else if (receivedAction.equals("TMSDG_TRPT_ADD_SUCCESS"))
			{
				setTrptData();
			}
			else if (receivedAction.equals("TMSDG_TRPT_ADD_FAIL"))
			{
				ModifyCancel();
			}
			else if (receivedAction.equals("TMSDG_ROUTE_CANCEL"))
			{
				if (ANaviApplication.m_nTrnspCancelKind == 6) {
					ANaviApplication.m_nTrnspCancelKind = -1;
					beforeRoute();
				}
			}
			else if (receivedAction.equals("TMSDG_ROUTE_START"))
			{
				if (ANaviApplication.m_nTrnspStartKind == 1) {
					ANaviApplication.m_nTrnspStartKind = -1;
					beforeRoute();
				}
			}
		}
	};

	/**
	 * Set when a finish broadcast closes this screen.
	 */
	private boolean bFinish = false;
	/**
	 * The progress dialog is dismissed and dropped here, and it is not shown again on resume.
	 */
	@Override
	protected void onPause() {
		if(this.m_CustomProgressDialog != null) {
			this.m_CustomProgressDialog.dismiss();
			m_CustomProgressDialog = null;
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Toggles the soft keyboard through the static input manager captured in onCreate.
	 */
	public void showEventKeyboard(){
		mImm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * Marks this plan as the one in transport by writing its number and status to static
	 * application fields. While that number is non-empty, the edit and insert taps here show
	 * alerts instead. The method then rejects a short list with an unset first or second stop, and
	 * neighbours with equal coordinates, before calling route(). The route button stays disabled
	 * until a check or the route request ends.
	 */
	private void beforeRoute(){
		ANaviApplication.m_strTrnspID		= m_transPlan.getTrnsprtPlanNo();
		ANaviApplication.m_strOpratCd		= m_transPlan.getOpratCd();

		m_layoutRoute.setEnabled(false);
		if (m_PosList.size() < 3 && m_PosList.size() > 0 && (m_PosList.get(0).x == 0 || m_PosList.get(0).y == 0 ||
				m_PosList.get(1).x == 0 || m_PosList.get(1).y == 0)) {
			SweetNoAniAlertDialog dlg = new SweetNoAniAlertDialog(m_Context, 3);
			dlg.setTitleText(m_Context.getResources().getString(R.string.string_comfirm));
			dlg.setContentText(m_Context.getResources().getString(R.string.fmp_txt_goal_not_register));
			dlg.setConfirmText(m_Context.getResources().getString(R.string.string_comfirm));
			dlg.showCancelButton(false);
			dlg.setEnableBackBtn(false);
			dlg.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {

				@Override
				public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
					sweetAlertDialog.dismiss();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
						}
					}, 100);
				}
			});
			dlg.show();
			m_layoutRoute.setEnabled(true);
			return;
		}
		// The first clause skips stops at (0,0), so two unset rows next to each other are not
		// treated as duplicates. Example: for [A, A', B] with A and A' at the same point, the
		// route-failed alert is shown.
		for (int i=0; i<m_PosList.size()-1; i++) {
			if ((m_PosList.get(i).x != 0 || m_PosList.get(i).y != 0) && m_PosList.get(i).x == m_PosList.get(i+1).x && m_PosList.get(i).y == m_PosList.get(i+1).y) {
				SweetNoAniAlertDialog dlg = new SweetNoAniAlertDialog(m_Context, 3);
				dlg.setTitleText(m_Context.getResources().getString(R.string.string_getdirectionsfailed));
				dlg.setContentText(m_Context.getResources().getString(R.string.fmp_txt_route_edit_msg_errorcode));
				dlg.setConfirmText(m_Context.getResources().getString(R.string.string_comfirm));
				dlg.showCancelButton(false);
				dlg.setEnableBackBtn(false);
				dlg.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
							}
						}, 100);
					}
				});
				dlg.show();
				m_layoutRoute.setEnabled(true);
				return;
			}
		}

		route();
	}

	/**
	 * Filters the stops, fills m_RoutePathInfo and requests a path. m_PosList is replaced by the
	 * filtered list for the request. A copy of the full list is kept so routeFailed can put it
	 * back.
	 */
	final void route() {
		m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
		m_RoutePathInfo.reqType = 0;

		m_PosListTemp.clear();
		for (int i=0; i<m_PosList.size(); i++) {
			// Rows with either coordinate zero are skipped, the same test updatePosInfo uses to
			// build m_PosListTemp.
			if (m_PosList.get(i).x == 0 || m_PosList.get(i).y == 0) {
				continue;
			}
			// A non-start stop that still carries the current-location name and has no address is
			// renamed to the address FM_GetAddressVol2 returns for its coordinates.
			if (i > 0 && TextUtils.isEmpty(m_PosList.get(i).addr) && m_PosList.get(i).name.equals(getString(R.string.fmp_txt_current_location))) {
				m_PosList.get(i).name = FMInterface.GetInstance().FM_GetAddressVol2(m_PosList.get(i).x, m_PosList.get(i).y);
			}
			// Only stops with nTmsdgType 0 join the route. Example: via points of types 0, 2 and 0
			// give a route through the two type-0 points, and the type-2 point is left out.
			if (m_PosList.get(i).nTmsdgType == 0) {
				m_PosListTemp.add(m_PosList.get(i));
			}
		}
		// A route needs a start and an end, so fewer than two stops after filtering shows the
		// alert and re-enables the button.
		if (m_PosListTemp.size() < 2) {
			SweetNoAniAlertDialog dlg = new SweetNoAniAlertDialog(m_Context, 3);
			dlg.setTitleText(m_Context.getResources().getString(R.string.string_comfirm));
			dlg.setContentText(m_Context.getResources().getString(R.string.fmp_txt_goal_not_register));
			dlg.setConfirmText(m_Context.getResources().getString(R.string.string_comfirm));
			dlg.showCancelButton(false);
			dlg.setEnableBackBtn(false);
			dlg.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {

				@Override
				public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
					sweetAlertDialog.dismiss();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
						}
					}, 100);
				}
			});
			dlg.show();
			m_layoutRoute.setEnabled(true);
			return;
		}
		// The copy must be taken before m_PosList is cleared, because m_PosList is the shared list
		// that is about to hold only the filtered stops.
		final List<RoutePosition> posListOrg = new ArrayList<RoutePosition>(m_PosList);
		m_PosList.clear();
		m_PosList.addAll(m_PosListTemp);

		/** POI 정보 */
		m_RoutePathInfo.startX = m_PosList.get(0).x;
		m_RoutePathInfo.startY = m_PosList.get(0).y;
		// The destination's nPoiID becomes the request id, so the last stop decides the id, the
		// goal coordinates and the goal name.
		m_RoutePathInfo.id = Integer.toString(m_PosList.get(m_PosList.size()-1).nPoiID);
		m_RoutePathInfo.endX = m_PosList.get(m_PosList.size()-1).x;
		m_RoutePathInfo.endY = m_PosList.get(m_PosList.size()-1).y;

		m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
		m_RoutePathInfo.speed = AMapPositionManager.getCurSpeed();


		// Publishes the request to AMapPositionManager: the rpFlag already held in
		// m_RoutePathInfo, the id, and the start and goal coordinates as text.
		AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
		AMapPositionManager.setPoiID(m_RoutePathInfo.id);
		AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY) );
		AMapPositionManager.setGoalYX(Double.toString(m_RoutePathInfo.endX), Double.toString(m_RoutePathInfo.endY) );

		m_RoutePathInfo.endName = m_PosList.get(m_PosList.size()-1).name;
		AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
		AMapPositionManager.setGoalAddrName(m_PosList.get(m_PosList.size()-1).name);

		// The via points are the stops between the first and the last of m_PosList.
		m_RoutePathInfo.searchOption	= 0;
		m_RoutePathInfo.directionOption	= 1;

		/** 경로 경유지 정보 */
		m_RoutePathInfo.setViaPoint(m_PosList);

		// 경로 정보 백업
		AMapPositionManager.setRoutePosition(
				m_RoutePathInfo.startY, m_RoutePathInfo.startX,
				m_RoutePathInfo.endY, m_RoutePathInfo.endX,
				m_RoutePathInfo.endY, m_RoutePathInfo.endX);

		// The special option is 1 only when the previous route error code is 0. The code is then
		// reset to -1, so the next call starts from a fresh state.
		if(FMPApplication.m_nRoute_Error_Code == 0) {
			m_RoutePathInfo.m_nSpecialOption = 1;
		} else {
			m_RoutePathInfo.m_nSpecialOption = 0;
		}
		FMPApplication.m_nRoute_Error_Code = -1;

		// The route request runs off the main thread. This method returns before any result
		// exists; a found route (code 1) goes on to the summary on the UI thread. Any other code
		// restores the stops, shows the error and enables the button again.
		Thread	routeThread		= new Thread()
		{	@Override
			public void run()
			{
				// requestRoute blocks this worker thread. Every view change that follows it is
				// posted back with runOnUiThread.
				final int nResult = m_routeApi.requestRoute(m_Context, m_RoutePathInfo);
				if (nResult == 1)
					runOnUiThread(new Runnable() { public void run() { updateGRouteData(); } });
				else
					runOnUiThread(new Runnable() { public void run() { routeFailed(nResult, posListOrg); } });
			}
		};

		routeThread.start();
	}

	/**
	 * Restores the full stop list saved by route(), shows the native error message, and enables
	 * the route button again.
	 */
	private void routeFailed(int nErrorCode, List<RoutePosition> posListOrg) {
		m_PosList.clear();
		m_PosList.addAll(posListOrg);
		SweetNoAniAlertDialog dlg = new SweetNoAniAlertDialog(m_Context, 3);
		dlg.setTitleText(m_Context.getResources().getString(R.string.string_getdirectionsfailed));
		dlg.setContentText(getRouteErrorMsg(nErrorCode));
		dlg.setConfirmText(m_Context.getResources().getString(R.string.string_comfirm));
		dlg.showCancelButton(false);
		dlg.setEnableBackBtn(false);
		dlg.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
				sweetAlertDialog.dismiss();
			}
		});
		dlg.show();
		m_layoutRoute.setEnabled(true);
	}

	/**
	 * Prefixes the native message, in the app's default language, with its code: code 5 gives "[5]
	 * " followed by the text.
	 */
	final String getRouteErrorMsg(int nErrorCode) {
		String message = "";
		int nLanguage = ANaviApplication.getAppSettingInfo().m_nDefaultLanguage;

		message = NativeNavi.nativeRouteErrorCodeString(nErrorCode, nLanguage);

		message = String.format("[%d] %s", nErrorCode, message);

		return message;
	}

	/**
	 * Runs on the UI thread once a route is found. It resets the route totals and stores the
	 * routed stops as the application's list. It then either returns to the summary screen or
	 * opens a summary, according to the app setting.
	 */
	final void updateGRouteData() {
		if(m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
			m_CustomProgressDialog.dismiss();
			m_CustomProgressDialog = null;
		}

		// Guidance is paused and any simulation from an earlier route is stopped before the new
		// route takes over.
		NativeNavi.nativePauseRouteGuidance();
		NativeNavi.nativeStopSimulation();
		m_gApp.setSimulateMode(false);
		ANaviApplication.m_nTotalRouteDist = 0; // 총경로거리 초기화
		ANaviApplication.m_bNewRouteSummary = true;
		FMBaseActivity.m_uTickReRoute = 0;

		// m_PosList is the same object as getM_PosList(), so this clear also empties m_PosList
		// before it is refilled from m_PosListTemp. The lines after read the refilled list.
		m_gApp.getM_PosList().clear();
		m_gApp.getM_PosList().addAll(m_PosListTemp);
		
		// 경로 정보 백업
		AMapPositionManager.setRoutePosition(
				m_PosList.get(0).y, m_PosList.get(0).x,
				m_PosList.get(m_PosList.size()-1).y, m_PosList.get(m_PosList.size()-1).x,
				m_PosList.get(m_PosList.size()-1).y, m_PosList.get(m_PosList.size()-1).x);

		
		setResult(RESULT_OK);
		
		if(m_bFromSummary) {
			Intent intent = new Intent();
			intent.setAction("GO_FROM_ROUTEEDiT");
			intent.setPackage(getPackageName());
			sendBroadcast(intent);

			finish();
		} else {
			Intent intent =  new Intent();
			intent.setAction("GO_SUMMARY_FRAGMENT");
			intent.setPackage(getPackageName());
			
			Intent pushIntent = null;
			int nRouteSummaryOption = ANaviApplication.getAppSettingInfo().m_nAutoLabRouteSummaryOption;
			
			// Setting 2 broadcasts GO_SUMMARY_FRAGMENT and closes this screen. Setting 0 opens
			// FMPRouteSummaryActivity and setting 1 opens FMPRouteSummaryVol2Activity. Any other
			// value only closes this screen.
			switch(nRouteSummaryOption) {
				case 2:
					m_Context.sendBroadcast(intent);
					break;
					
				case 0:
					pushIntent = new Intent(m_Context, FMPRouteSummaryActivity.class);
					break;
					
				case 1:
					pushIntent = new Intent(m_Context, FMPRouteSummaryVol2Activity.class);
					break;
					
				default:
					break;
			}

			if(pushIntent == null) {
				setResult(RESULT_OK);
				finish();
			} else {
				// The summary starts with the no-animation flag and a right-slide transition
				// override, and this screen finishes right after starting it.
				pushIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				this.startActivityForResult(pushIntent,1);
				overridePendingTransition(R.anim.right_in, R.anim.right_out);

				finish();
			}
		}
	}

	/**
	 * The worker thread only posts to the UI thread, so all the work below runs there. It reveals
	 * the map and sets the sub-map center. When at least two usable stops exist, it also places
	 * via flags, start and end pins, and an animation that fits every stop on screen.
	 */
	public void updateMapViewStatus() {
		new Thread(new Runnable() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							m_layoutMapFatosLogo.setVisibility(View.GONE);
							m_layoutMapControl.setVisibility(View.VISIBLE);
							m_layoutMapFragment.setVisibility(View.VISIBLE);

							NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapautoSubMap, 0.5f, 0.4f);

							m_gApp.setSubMapOption(true);

							if (m_PosListTemp.size() <= 1) {
								return;
							}

							xyArray = new double[m_PosListTemp.size() * 2];
							int nItemCount = 0;
							for (int i = 0; i < m_PosListTemp.size(); i++) {
								xyArray[nItemCount++] = m_PosListTemp.get(i).x;
								xyArray[nItemCount++] = m_PosListTemp.get(i).y;
							}

							// Middle stops that are not passing points get flag type 8 at slot i
							// on both the sub map and the main map. With only two stops, slots 2
							// to 29 on both maps are reset to (0,0) instead.
							if (m_PosListTemp.size() > 2) {
								int nWorldXY[] = new int[2];

								for (int i = 1; i < m_PosListTemp.size() - 1; i++) {
									if(m_PosListTemp.get(i).bPassingPoint == true) {
										continue;
									}
									NativeNavi.nativeConvWGS84toWorld(m_PosListTemp.get(i).x, m_PosListTemp.get(i).y, nWorldXY);
									NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapautoSubMap, 8, nWorldXY[0], nWorldXY[1], i);
									NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapHandle, 8, nWorldXY[0], nWorldXY[1], i);
								}
							} else {
								for (int i = 2; i < 30; i++) {
									NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapautoSubMap, 8, 0, 0, i);
									NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapHandle, 8, 0, 0, i);
								}
							}
							onFatosMapListener.onMapDrawPinImg(m_PosListTemp.get(0).x, m_PosListTemp.get(0).y, 5);
							onFatosMapListener.onMapDrawPinImg(m_PosListTemp.get(m_PosListTemp.size() - 1).x, m_PosListTemp.get(m_PosListTemp.size() - 1).y, 6);

							if (NativeNavi.nativeMapFitLevelPosArray(ANaviApplication.m_MapautoSubMap, scaleScreen, m_fLevel, m_dCenterXY, xyArray)) {
								m_MapAnimation.Reset();
								// The animation level is 1.5 times the fitted level, raised by at
								// most 1 and capped at 18.5. A fitted 1.6 gives 2.4. A fitted 4
								// gives 6, which is limited to 5. A fitted 18 gives 19, which is
								// capped to 18.5.
								float fLevel = m_fLevel[0] * 1.5f;
								if (fLevel - m_fLevel[0] > 1.0f) {
									fLevel = m_fLevel[0] + 1f;
								}
								fLevel = (fLevel > 18.5f) ? 18.5f : fLevel;
								m_MapAnimation.setLevel(fLevel, m_fLevel[0], 2);
								m_MapAnimation.setMapWGS84(m_dCenterXY[0], m_dCenterXY[1], 3);
								onFatosMapListener.onMapAnimation(m_MapAnimation);
							}
						}
					});
				}
			}).
			start();
	}

	/**
	 * Draws the stops before the base class handles map readiness.
	 */
	@Override
	public void onMapReady() {
		updateMapViewStatus();
		super.onMapReady();
	}

	/**
	 * Adds every stop in the application's list except the start row (nPosKind 0) to the recent
	 * places. For each, it copies coordinates, name, id, flag and address into a new DtoPoiInfo.
	 */
	final void AddRecentData()
	{
		for (int i = 0; i < m_gApp.getM_PosList().size(); i++) {
			if (m_gApp.getM_PosList().get(i).nPosKind != 0) {
				DtoPoiInfo poiInfo = new DtoPoiInfo();
				poiInfo.setPlusCount();
				poiInfo.dCenterX = m_gApp.getM_PosList().get(i).x;
				poiInfo.dCenterY = m_gApp.getM_PosList().get(i).y;
				poiInfo.dGuideX = m_gApp.getM_PosList().get(i).x;
				poiInfo.dGuideY = m_gApp.getM_PosList().get(i).y;
				poiInfo.strName = m_gApp.getM_PosList().get(i).name;
				poiInfo.strPoiID = Integer.toString(m_gApp.getM_PosList().get(i).nPoiID);
				poiInfo.strRpFlag = m_gApp.getM_PosList().get(i).poiFlag;
				poiInfo.strAddress = m_gApp.getM_PosList().get(i).addr;

				m_gApp.addRecentsforAuto(m_Context, poiInfo);
			}
		}
	}

	/**
	 * Refreshes the zoom label from the current level.
	 */
	@Override
	public void onUpdateMapMode(int mode) {
		updateMapMode(mode);
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (m_RoutePosFragment.isVisible()) {
					if (m_RoutePosFragment.isAdded()) {

					}
				}
			}
		});
	}

	/**
	 * Reports a finished scroll when the scroll state becomes idle and the last onScroll saw at
	 * least one visible item. onScrolling runs on every state change, including the one that just
	 * finished.
	 */
	public abstract class OnScrollFinishListener implements AbsListView.OnScrollListener {

		int mCurrentVisibleItemCount;
		int mCurrentScrollState;

		@Override	    
		public void onScrollStateChanged(AbsListView view, int scrollState) {	        
			this.mCurrentScrollState = scrollState;	        
			if(isScrollCompleted()) {	            
				onScrollFinished();	        
			}	        
			onScrolling();	    
		}	    

		@Override	    
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {	        
			this.mCurrentVisibleItemCount = visibleItemCount;	    
		}	    

		/**	     
		 * 스크롤이 끝난 이벤트 발생	     
		 */	    
		protected abstract void onScrollFinished();	    

		/**	     
		 * 스크롤중인 이벤트 발생	     
		 */	    
		protected abstract void onScrolling();  

		private boolean isScrollCompleted() {        
			if(this.mCurrentVisibleItemCount > 0 && this.mCurrentScrollState == SCROLL_STATE_IDLE) {            
				return true;        
			}        
			return false;    
		}	
	}


	/**
	 * Read-only view of the plan. It rebuilds the row list from m_PosList in plan order, sets
	 * icons from the plan status and via types, wires taps that may switch to edit mode, then
	 * refits the map. It expects m_PosList to hold exactly size + 2 rows, as onCreate and
	 * ModifyCancel build it.
	 */
	private void updatePosInfo() {
		m_layoutRootRoutePos.removeAllViews();
		boolean bIsClose = false;
		for (int i=-2; i<m_transPlan.getTpsVialocPlans().size(); i++) {
			View view = m_PosList.get(i+2).getRootView();
			ImageView imgPoskind = (ImageView) view.findViewById(R.id.fmp_img_poskind);
			FatosImageView imgPlusMinus = (FatosImageView) view.findViewById(R.id.fmp_img_plusminus);
			ImageView imgComma = (ImageView) view.findViewById(R.id.fmp_img_comma);
			TextView txtPosIdx = (TextView) view.findViewById(R.id.fmp_txt_posidx);
			FatosEditText EditSearch = (FatosEditText) view.findViewById(R.id.fmp_edit_searchtext);
			EditSearch.setTextSize(25);
			// TYPE_NULL and no touch focus keep the keyboard away, so a tap only fires the click
			// listener.
			EditSearch.setInputType(InputType.TYPE_NULL);
			EditSearch.setFocusableInTouchMode(false);
			ImageView imagView_IconChange = (ImageView) view.findViewById(R.id.imageView_IconChange);
			imagView_IconChange.setVisibility(View.GONE);
			if (i==-2) {
				EditSearch.setText(m_PosList.get(i+2).name);
				imgPoskind.setImageResource(R.drawable.way_icon_start);
				txtPosIdx.setText("");
				imgPlusMinus.setVisibility(View.GONE);
				imgComma.setVisibility(View.VISIBLE);
			} else if (i == m_transPlan.getTpsVialocPlans().size()-1){
				EditSearch.setText(m_PosList.get(i+2).name);
				imgPoskind.setImageResource(R.mipmap.way_icon_goal);
				// Row numbers continue from the via rows: with two via points, the first via shows
				// "01" and the destination shows "03".
				txtPosIdx.setText(String.format("%02d", i+2));
				if (m_transPlan.getOpratCd().equals("ready")) {
					imgPlusMinus.setImageResource(R.drawable.way_icon_expect);
				} else if(m_transPlan.getOpratCd().equals("start")) {
					imgPlusMinus.setImageResource(R.drawable.way_icon_play);
				} else if(m_transPlan.getOpratCd().equals("pause")) {
					imgPlusMinus.setImageResource(R.drawable.way_icon_break);
				} else if(m_transPlan.getOpratCd().equals("cancel")) {
					imgPlusMinus.setImageResource(R.drawable.way_icon_cancle);
				} else if(m_transPlan.getOpratCd().equals("finish")) {
					imgPlusMinus.setImageResource(R.drawable.way_icon_close);
					bIsClose = true;
				}
				imgPlusMinus.setVisibility(View.VISIBLE);
				imgComma.setVisibility(View.GONE);
			} else {
				EditSearch.setText(m_PosList.get(i+2).name);
				imgPoskind.setImageResource(R.mipmap.way_icon_goal);
				txtPosIdx.setText(String.format("%02d", i+2));
				m_PosList.get(i+2).bDir = ANaviApplication.getAppSettingInfo().m_bApplyViaDir;
				imgPlusMinus.setVisibility(View.INVISIBLE);
				imgComma.setVisibility(View.VISIBLE);
			}
			// Via rows take their icon from the via type, and types 0, 1 and 2 each have their own
			// icon.
			if (m_transPlan.getTpsVialocPlans().size() > 0 && i != -2 && i != m_transPlan.getTpsVialocPlans().size()-1) {
				if(bIsClose){
					imgPlusMinus.setImageResource(R.drawable.way_icon_close);
				}else{
					if (m_transPlan.getTpsVialocPlans().get(i+1).getnViaType() == 0) {
						imgPlusMinus.setImageResource(R.drawable.way_icon_expect);
					} else if (m_transPlan.getTpsVialocPlans().get(i+1).getnViaType() == 1) {
						imgPlusMinus.setImageResource(R.drawable.way_icon_cancle);
					}else if (m_transPlan.getTpsVialocPlans().get(i+1).getnViaType() == 2) {
						imgPlusMinus.setImageResource(R.drawable.way_icon_close);
					}
				}
			}
			EditSearch.setM_Idx(i);

			EditSearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Editing needs no transport in progress; otherwise the tmsdg_alert_msg dialog
					// shows. Examples for a ready plan: via types 0 and 0 open edit mode, types 0
					// and 1 show the tmsdg_alert_trpthist dialog, and no via points at all also
					// opens edit mode. Any other status always gets the tmsdg_alert_trpthist
					// dialog.
					if (TextUtils.isEmpty(ANaviApplication.m_strTrnspID)) {
						// Editing is allowed only for a ready plan whose via points are all still pending
						boolean bReady = true;
						if (m_transPlan.getOpratCd().equals("ready")) {
							bReady = false;
							if (m_transPlan.getTpsVialocPlans() != null && m_transPlan.getTpsVialocPlans().size() > 0) {
								for (int i = 0; i < m_transPlan.getTpsVialocPlans().size(); i++) {
									if (m_transPlan.getTpsVialocPlans().get(i).getnViaType() != 0) {
										bReady = true;
										break;
									}
								}
							}
						}
						if (bReady) {
							SweetNoAniAlertDialog dlg = new SweetNoAniAlertDialog(m_Context, 3);
							dlg.setTitleText(m_Context.getResources().getString(R.string.string_alert));
							dlg.setContentText(m_Context.getResources().getString(R.string.tmsdg_alert_trpthist));
							dlg.setConfirmText(m_Context.getResources().getString(R.string.string_comfirm));
							dlg.showCancelButton(false);
							dlg.setEnableBackBtn(false);
							dlg.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {

								@Override
								public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
								}
							});
							dlg.show();
						} else {
							updatePosInfoModify();

							fmp_layout_route_cancel.setVisibility(View.VISIBLE);
							m_txtRoute.setText("경로 편집 완료");
						}
					} else {
						SweetNoAniAlertDialog dlg = new SweetNoAniAlertDialog(m_Context, 3);
						dlg.setTitleText(m_Context.getResources().getString(R.string.string_alert));
						dlg.setContentText(m_Context.getResources().getString(R.string.tmsdg_alert_msg));
						dlg.setConfirmText(m_Context.getResources().getString(R.string.string_comfirm));
						dlg.showCancelButton(false);
						dlg.setEnableBackBtn(false);
						dlg.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {

							@Override
							public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismiss();
							}
						});
						dlg.show();
					}
				}
			});


			// 경로편집 리스트 추가
			if ((ViewGroup)m_PosList.get(i+2).getRootView().getParent() != null) {
				// A view that still has a parent cannot be added to another ViewGroup, so it is
				// detached first.
				m_layoutRootRoutePos.removeView(m_PosList.get(i+2).getRootView());
			}
			m_layoutRootRoutePos.addView(m_PosList.get(i+2).getRootView());
		}
		// The map part below fits the stops the same way as updateMapViewStatus, but without the
		// flag reset for two stops.
		m_PosListTemp.clear();
		for (int i=0; i<m_PosList.size(); i++) {
			if (m_PosList.get(i).x != 0 && m_PosList.get(i).y != 0) {
				m_PosListTemp.add(m_PosList.get(i));
			}
		}

		NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapautoSubMap, 0.5f, 0.4f);

		if (m_PosListTemp.size() > 1) {
			xyArray = new double[m_PosListTemp.size() * 2];

			int nItemCount = 0;
			for (int i = 0; i < m_PosListTemp.size(); i++) {
				xyArray[nItemCount++] = m_PosListTemp.get(i).x;
				xyArray[nItemCount++] = m_PosListTemp.get(i).y;
			}
			onFatosMapListener.onMapDrawPinImg(m_PosListTemp.get(0).x, m_PosListTemp.get(0).y, 5);
			onFatosMapListener.onMapDrawPinImg(m_PosListTemp.get(m_PosListTemp.size()-1).x, m_PosListTemp.get(m_PosListTemp.size()-1).y, 6);

			if (NativeNavi.nativeMapFitLevelPosArray(ANaviApplication.m_MapautoSubMap, scaleScreen, m_fLevel, m_dCenterXY, xyArray)) {
				m_MapAnimation.Reset();
				float fLevel = m_fLevel[0] * 1.5f;
				if (fLevel - m_fLevel[0] > 1.0f) {
					fLevel = m_fLevel[0] + 1f;
				}
				fLevel = (fLevel > 18.5f) ? 18.5f : fLevel;
				m_MapAnimation.setLevel(fLevel, m_fLevel[0], 2);
				m_MapAnimation.setMapWGS84(m_dCenterXY[0], m_dCenterXY[1], 3);
				onFatosMapListener.onMapAnimation(m_MapAnimation);
			}
			int nWorldXY[] = new int[2];

			for (int i = 1; i < m_PosListTemp.size() - 1; i++) {
				if(m_PosListTemp.get(i).bPassingPoint == true) {
					continue;
				}
				NativeNavi.nativeConvWGS84toWorld(m_PosListTemp.get(i).x, m_PosListTemp.get(i).y, nWorldXY);
				NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapautoSubMap, 8, nWorldXY[0], nWorldXY[1], i);
				NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapHandle, 8, nWorldXY[0], nWorldXY[1], i);
			}
		}
	}

	/**
	 * Fills the application's TransAdd from the unedited plan. It copies the plan number, the
	 * dates, start and destination, and the business number, plus one driver entry, all materials
	 * and all via points with their original serial numbers. It returns that same shared object.
	 */
	private TransAdd syncSendData()
	{
		((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().setTrnsprtPlanNo(m_transPlan.getTrnsprtPlanNo());

		((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().setStartPrarnde(m_transPlan.getStartPrarnde());
		((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().setArvlPrarnde(m_transPlan.getArvlPrarnde());

		((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().setStrtpntNm(m_transPlan.getStrtpntNm());
		((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().setStrtpntGeomX(m_transPlan.getStrtpntX());
		((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().setStrtpntGeomY(m_transPlan.getStrtpntY());

		((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().setDstnNm(m_transPlan.getDstnNm());
		((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().setDstnGeomX(m_transPlan.getDstnX());
		((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().setDstnGeomY(m_transPlan.getDstnY());

		((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().setBizrno(m_transPlan.getBiz_reg_no());

		List<TransAddDrivers> transAddDriversList = new ArrayList<TransAddDrivers>();
		TransAddDrivers transAddDrivers = new TransAddDrivers();
		transAddDrivers.setDrverNm(m_transPlan.getDrverNm());
		transAddDrivers.setDrverQualfNo(m_transPlan.getDrverQualfNo());
		transAddDrivers.settelNo(m_transPlan.gettelNo());
		transAddDriversList.add(transAddDrivers);
		((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().setTransAddDriversList(transAddDriversList);

		List<TransAddMttrs> transAddMttrsList = new ArrayList<TransAddMttrs>();
		for (int i=0; i<m_transPlan.getTpsMttrPlans().size(); i++) {
			TransAddMttrs transAddMttrs = new TransAddMttrs();
			transAddMttrs.setSn(m_transPlan.getTpsMttrPlans().get(i).getTmmpSn());
			transAddMttrs.setDgstNo(m_transPlan.getTpsMttrPlans().get(i).getDgstNo());
			transAddMttrs.setMttrNm(m_transPlan.getTpsMttrPlans().get(i).getMttrNm());
			transAddMttrsList.add(transAddMttrs);
		}
		((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().setTransAddMttrsList(transAddMttrsList);

		List<TransAddVialocs> transAddVialocsList = new ArrayList<TransAddVialocs>();
		for (int i=0; i<m_transPlan.getTpsVialocPlans().size(); i++) {
			TransAddVialocs transAddVialocs = new TransAddVialocs();
			transAddVialocs.setSn(m_transPlan.getTpsVialocPlans().get(i).getTmvpSn());
			transAddVialocs.setVialocNm(m_transPlan.getTpsVialocPlans().get(i).getVialocNm());
			transAddVialocs.setVialocGeomX(m_transPlan.getTpsVialocPlans().get(i).getVialocX());
			transAddVialocs.setVialocGeomY(m_transPlan.getTpsVialocPlans().get(i).getVialocY());
			transAddVialocsList.add(transAddVialocs);
		}
		((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().setAddVialocsList(transAddVialocsList);

		return ((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd();
	}

	/**
	 * Edit-mode view. Rows are numbered by list index, the last row gets an add button, and middle
	 * rows get a delete button. A tap opens the POI fragment, and a long press starts a drag that
	 * swaps two rows on drop. Each action changes m_PosList and calls this method again, so the
	 * indices stored in the views always match the list.
	 */
	private void updatePosInfoModify() {
		m_layoutRootRoutePos.removeAllViews();

		for (int i=0; i<m_PosList.size(); i++) {
			final AMapSCDropLayout dragLayout = (AMapSCDropLayout) m_PosList.get(i).getDropLayout();
			dragLayout.setM_Idx(i);
			View view = m_PosList.get(i).getRootView();
			ImageView imgPoskind = (ImageView) view.findViewById(R.id.fmp_img_poskind);
			final FatosImageView imgPlusMinus = (FatosImageView) view.findViewById(R.id.fmp_img_plusminus);
			ImageView imgComma = (ImageView) view.findViewById(R.id.fmp_img_comma);
			TextView txtPosIdx = (TextView) view.findViewById(R.id.fmp_txt_posidx);
			FatosEditText EditSearch = (FatosEditText) view.findViewById(R.id.fmp_edit_searchtext);
			EditSearch.setTextSize(25);
			EditSearch.setInputType(InputType.TYPE_NULL);
			EditSearch.setFocusableInTouchMode(false);
			ImageView imagView_IconChange = (ImageView) view.findViewById(R.id.imageView_IconChange);
			imagView_IconChange.setVisibility(View.VISIBLE);
			// Row 0 shows its name as hint when it is still the plan's start (nPosKind 0). Any
			// other row shows its name only when it is non-empty, so a new empty row keeps
			// whatever hint it had.
			if (i == 0) {
				imgPoskind.setImageResource(R.drawable.way_icon_start);
				txtPosIdx.setText("");
				if (m_PosList.get(i).nPosKind == 0) {
					EditSearch.setHint(m_PosList.get(i).name);
					EditSearch.setAlpha(1);
				} else {
					if (!m_PosList.get(i).name.equals(""))
					{
						EditSearch.setHint(m_PosList.get(i).name);
						EditSearch.setAlpha(1);
					}
				}

			} else {
				imgPoskind.setImageResource(R.mipmap.way_icon_goal);
				txtPosIdx.setText(String.format("%02d", i));
				if (!m_PosList.get(i).name.equals(""))
				{
					EditSearch.setHint(m_PosList.get(i).name);
					EditSearch.setAlpha(1);
				}
				if (i != m_PosList.size()-1) {
					m_PosList.get(i).bDir = ANaviApplication.getAppSettingInfo().m_bApplyViaDir;
				}
			}
			// Only the last row and the middle rows get their button set here; the first row's
			// button is left as it was.
			if (m_PosList.size()-1 == i) {
				imgPlusMinus.setImageResource(R.mipmap.way_icon_add_nor);
				imgPlusMinus.setVisibility(View.VISIBLE);
				imgComma.setVisibility(View.INVISIBLE);
			} else if (i != 0) {
				imgPlusMinus.setImageResource(R.mipmap.way_icon_delete_nor);
				imgPlusMinus.setVisibility(View.VISIBLE);
				imgComma.setVisibility(View.VISIBLE);
			}
			imgPlusMinus.setM_Idx(i);
			imgPlusMinus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Example with three rows: the last row's button appends an empty row at (0,0)
					// with nPosKind 2 and scrolls to the bottom. A middle row's button removes
					// that row only while more than two rows remain.
					if (m_PosList.size()-1 == imgPlusMinus.getM_Idx()) {
						final View view = layoutInflater.inflate(R.layout.route_pos, null);
						RoutePosition position = new RoutePosition();
						position.nPosKind = 2;
						position.x = 0;
						position.y = 0;
						position.name = "";
						position.setDropLayout((AMapSCDropLayout)view.findViewById(R.id.layout_drop_root));
						position.setRootView(view);
						m_PosList.add(position);
						updatePosInfoModify();
						// post runs the scroll after the re-render has been laid out, so
						// fullScroll sees the new height.
						m_PosScroll.post(new Runnable() {
							@Override
							public void run() {
								m_PosScroll.fullScroll(ScrollView.FOCUS_DOWN);
							}
						});
					} else if (m_PosList.size()>2) {
						m_PosList.remove(imgPlusMinus.getM_Idx());
						updatePosInfoModify();
					}
				}
			});

			EditSearch.setM_Idx(i);
			EditSearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Ignored while the fragment is shown or added. Otherwise the row index is
					// stored for the "목적지 추가" branch, and the route button label becomes the
					// addgoal string. That branch runs only if this string reads "목적지 추가".
					if (m_RoutePosFragment.isVisible() || m_RoutePosFragment.isAdded()) {
						return;
					} else {
						m_nRoutePosEditIdx = ((FatosEditText)v).getM_Idx();
						addAllowingStateLossFragment(android.R.id.content, m_RoutePosFragment, "biz.velmeno.anavi.FatosRoutePosSelectFragment");

						fmp_layout_route_cancel.setVisibility(View.GONE);
						m_imgRoute.setImageResource(R.mipmap.m_button_icon_goal_nor);
						m_txtRoute.setText(m_Context.getResources().getString(R.string.addgoal));
						m_gApp.setSubMapOption(true);
					}
				}
			});
			// The drop layout itself is the drag's local state, which lets the drop handler read
			// its row index.
			dragLayout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					final AMapSCDropLayout container = (AMapSCDropLayout) v;
					m_nLastDropIdx = container.getM_Idx();
					container.startDrag(ClipData.newPlainText("CI", null), new DragShadow(v), v, 0);
					return true;
				}
			});
			dragLayout.setOnDragListener(new View.OnDragListener() {
				@Override
				public boolean onDrag(View v, DragEvent event) {
					// A drop swaps the dragged row with the target row and re-renders. Example:
					// dragging row 3 onto row 1 exchanges the two, and the re-render renumbers
					// both.
					if (event.getAction() == DragEvent.ACTION_DROP) {
						final AMapSCDropLayout target = (AMapSCDropLayout) v;
						int fromPosition = -1;
						if (event.getLocalState() instanceof FatosEditText) {
							fromPosition = ((FatosEditText)event.getLocalState()).getM_Idx();
						} else if (event.getLocalState() instanceof AMapSCDropLayout) {
							fromPosition = ((AMapSCDropLayout)event.getLocalState()).getM_Idx();
						}
						RoutePosition rp = m_PosList.get(target.getM_Idx());
						m_PosList.set(target.getM_Idx(), m_PosList.get(fromPosition));
						m_PosList.set(fromPosition, rp);
						updatePosInfoModify();
					}
					return true;
				}
			});


			// 경로편집 리스트 추가
			if ((ViewGroup)m_PosList.get(i).getRootView().getParent() != null) {
				m_layoutRootRoutePos.removeView(m_PosList.get(i).getRootView());
			}
			m_layoutRootRoutePos.addView(m_PosList.get(i).getRootView());
		}

		this.m_PosListTemp.clear();
		for (int i=0; i<m_PosList.size(); i++)
		{
			if (m_PosList.get(i).x != 0 && m_PosList.get(i).y != 0)
			{
				this.m_PosListTemp.add(m_PosList.get(i));
			}
		}

		NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapautoSubMap, 0.5f, 0.4f);

		if (this.m_PosListTemp.size() > 1) {
			this.xyArray = new double[this.m_PosListTemp.size() * 2];

			int nItemCount = 0;
			for (int i = 0; i < this.m_PosListTemp.size(); i++) {
				xyArray[nItemCount++] = this.m_PosListTemp.get(i).x;
				xyArray[nItemCount++] = this.m_PosListTemp.get(i).y;
			}
			onFatosMapListener.onMapDrawPinImg(this.m_PosListTemp.get(0).x, this.m_PosListTemp.get(0).y, 5);
			onFatosMapListener.onMapDrawPinImg(this.m_PosListTemp.get(this.m_PosListTemp.size()-1).x, this.m_PosListTemp.get(this.m_PosListTemp.size()-1).y, 6);

			if (NativeNavi.nativeMapFitLevelPosArray(ANaviApplication.m_MapautoSubMap, scaleScreen, m_fLevel, m_dCenterXY, xyArray)) {
				m_MapAnimation.Reset();
				float fLevel = m_fLevel[0] * 1.5f;
				if (fLevel - m_fLevel[0] > 1.0f) {
					fLevel = m_fLevel[0] + 1f;
				}
				fLevel = (fLevel > 18.5f) ? 18.5f : fLevel;
				m_MapAnimation.setLevel(fLevel, m_fLevel[0], 2);
				m_MapAnimation.setMapWGS84(m_dCenterXY[0], m_dCenterXY[1], 3);
				onFatosMapListener.onMapAnimation(m_MapAnimation);
			}
			int nWorldXY[] = new int[2];

			for (int i = 1; i < this.m_PosListTemp.size() - 1; i++) {
				if(this.m_PosListTemp.get(i).bPassingPoint == true) {
					continue;
				}
				NativeNavi.nativeConvWGS84toWorld(this.m_PosListTemp.get(i).x, this.m_PosListTemp.get(i).y, nWorldXY);
				NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapautoSubMap, 8, nWorldXY[0], nWorldXY[1], i);
				NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapHandle, 8, nWorldXY[0], nWorldXY[1], i);
			}
		}
	}

	/**
	 * Drag shadow that draws the dragged view itself at full size and holds it at a quarter of its
	 * width and height. A 400 by 120 view is held at (100, 30).
	 */
	static class DragShadow extends View.DragShadowBuilder {
		private View view;

		public DragShadow(View view) {
			super(view);
			this.view = view;
		}

		@Override
		public void onDrawShadow(Canvas canvas) {
			view.draw(canvas);
		}

		@Override
		public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
			int height = getView().getHeight();
			int width = getView().getWidth();

			outShadowSize.set(width, height);
			outShadowTouchPoint.set(width / 4, height / 4);
		}
	}

	/**
	 * Closes the POI fragment without choosing a POI, returns to edit mode with the "경로 편집 완료"
	 * label, and redraws the map.
	 */
	public void onPrevBtnClick(View v) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction().remove(m_RoutePosFragment).commit();
		fragmentManager.popBackStack();

		fmp_layout_route_cancel.setVisibility(View.VISIBLE);
		m_imgRoute.setVisibility(View.GONE);
		m_txtRoute.setText("경로 편집 완료");

		updateMapViewStatus();
	}

	/**
	 * Fills driver, car number, times and materials. Materials are joined with ", ", so A and B
	 * give "A, B". An empty list gives the no-data text.
	 */
	public void updateData() {
		if (m_transPlan == null)		return;
		textView_Name.setText(m_transPlan.getDrverNm());
		textView_CarNum.setText(ANaviApplication.m_strCarRegNo);
		textView_startTime.setText(FatosNotiManager.StrToDateStr(m_transPlan.getStartPrarnde(), 1));
		textView_endTime.setText(FatosNotiManager.StrToDateStr(m_transPlan.getArvlPrarnde(), 1));
		String strTitle = "";
		for (int i=0; i<m_transPlan.getTpsMttrPlans().size(); i++) {
			strTitle += m_transPlan.getTpsMttrPlans().get(i).getMttrNm();
			if (i+1 != m_transPlan.getTpsMttrPlans().size()) {
				strTitle += ", ";
			}
		}
		if(TextUtils.isEmpty(strTitle)) {
			textView_Danger.setText(this.getResources().getString(R.string.tmsdg_errMsg_nodata));
		} else {
			textView_Danger.setText(strTitle);
		}
	}

	/**
	 * Applies a successful edit. It finds the plan in the application's list by plan number,
	 * copies driver, dates, start, destination, via points and materials from TransAdd, and points
	 * m_transPlan at that entry. It then redraws the rows read-only, leaves edit mode and
	 * refreshes the labels. If no plan matches, m_transPlan stays as it was, but the screen is
	 * still refreshed.
	 */
	public void setTrptData() {

		if (((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd() != null) {
			for (int i=0; i<((FMPApplication)m_Context.getApplicationContext()).getM_TransPlanList().size(); i++) {
				if (((FMPApplication)m_Context.getApplicationContext()).getM_TransPlanList().get(i).getTrnsprtPlanNo().equals(((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().getTrnsprtPlanNo())) {
					if (((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().getTransAddDriversList() != null && ((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().getTransAddDriversList().size()>0) {
						((FMPApplication) m_Context.getApplicationContext()).getM_TransPlanList().get(i).setDrverNm(((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().getTransAddDriversList().get(0).getDrverNm());
						((FMPApplication) m_Context.getApplicationContext()).getM_TransPlanList().get(i).setDrverQualfNo(((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().getTransAddDriversList().get(0).getDrverQualfNo());
						((FMPApplication) m_Context.getApplicationContext()).getM_TransPlanList().get(i).settelNo(((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().getTransAddDriversList().get(0).gettelNo());
					}

					((FMPApplication)m_Context.getApplicationContext()).getM_TransPlanList().get(i).setStartPrarnde(((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().getStartPrarnde());
					((FMPApplication)m_Context.getApplicationContext()).getM_TransPlanList().get(i).setArvlPrarnde(((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().getArvlPrarnde());

					((FMPApplication)m_Context.getApplicationContext()).getM_TransPlanList().get(i).setStrtpntNm(((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().getStrtpntNm());
					((FMPApplication)m_Context.getApplicationContext()).getM_TransPlanList().get(i).setStrtpntX(((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().getStrtpntGeomX());
					((FMPApplication)m_Context.getApplicationContext()).getM_TransPlanList().get(i).setStrtpntY(((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().getStrtpntGeomY());

					((FMPApplication)m_Context.getApplicationContext()).getM_TransPlanList().get(i).setDstnNm(((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().getDstnNm());
					((FMPApplication)m_Context.getApplicationContext()).getM_TransPlanList().get(i).setDstnX(((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().getDstnGeomX());
					((FMPApplication)m_Context.getApplicationContext()).getM_TransPlanList().get(i).setDstnY(((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().getDstnGeomY());

					((FMPApplication)m_Context.getApplicationContext()).getM_TransPlanList().get(i).getTpsVialocPlans().clear();
					List<TransPlanViaPoint> PlanViaPointlist = new ArrayList<>();
					for (int j=0; j<((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().getAddVialocsList().size(); j++) {
						TransPlanViaPoint planViaPoint = new TransPlanViaPoint();
						planViaPoint.setTmvpSn(((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().getAddVialocsList().get(j).getSn());
						planViaPoint.setVialocNm(((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().getAddVialocsList().get(j).getVialocNm());
						planViaPoint.setVialocX(((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().getAddVialocsList().get(j).getVialocGeomX());
						planViaPoint.setVialocY(((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().getAddVialocsList().get(j).getVialocGeomY());
						// Every via point written back counts as pending (type 0), whatever its
						// type was before the edit.
						planViaPoint.setnViaType(0);
						PlanViaPointlist.add(planViaPoint);
					}
					((FMPApplication)m_Context.getApplicationContext()).getM_TransPlanList().get(i).setTpsVialocPlans(PlanViaPointlist);

					((FMPApplication)m_Context.getApplicationContext()).getM_TransPlanList().get(i).getTpsMttrPlans().clear();
					List<TransPlanMaterial> transPlanMaterials = new ArrayList<>();
					for (int k=0; k<((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().getTransAddMttrsList().size(); k++) {
						TransPlanMaterial planMaterial = new TransPlanMaterial();
						planMaterial.setTmmpSn(((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().getTransAddMttrsList().get(k).getSn());
						planMaterial.setMttrNm(((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().getTransAddMttrsList().get(k).getMttrNm());
						planMaterial.setDgstNo(((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().getTransAddMttrsList().get(k).getDgstNo());
						transPlanMaterials.add(planMaterial);
					}
					((FMPApplication)m_Context.getApplicationContext()).getM_TransPlanList().get(i).setTpsMttrPlans(transPlanMaterials);
					// m_transPlan now refers to the shared list entry, so later reads and
					// ModifyCancel use the edited plan.
					m_transPlan = ((FMPApplication)m_Context.getApplicationContext()).getM_TransPlanList().get(i);
					break;
				}
			}

			updatePosInfo();
			updateMapViewStatus();
			fmp_layout_route_cancel.setVisibility(View.GONE);
			m_txtRoute.setText(m_strLastRouteText);
			textView_startTime.setText(FatosNotiManager.StrToDateStr(((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().getStartPrarnde(), 1));
			textView_endTime.setText(FatosNotiManager.StrToDateStr(((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().getArvlPrarnde(), 1));
			if (((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().getTransAddDriversList() != null && ((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().getTransAddDriversList().size()>0) {
				textView_Name.setText(((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().getTransAddDriversList().get(0).getDrverNm());
			}
			if (((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().getTransAddCarsList() != null && ((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().getTransAddCarsList().size()>0) {
				textView_CarNum.setText(((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().getTransAddCarsList().get(0).getCarRegNo());
			}
			if (((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().getTransAddMttrsList() != null && ((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().getTransAddMttrsList().size()>0) {
				String strMttrNm = "";
				for (int i=0; i<((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().getTransAddMttrsList().size(); i++) {
					strMttrNm += ((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().getTransAddMttrsList().get(i).getMttrNm();
					if (i+1 != ((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd().getTransAddMttrsList().size()) {
						strMttrNm += ", ";
					}
				}
				textView_Danger.setText(strMttrNm);
			}
			updateData();
		}
	}

	/**
	 * Posts the application's TransAdd as an add request. The reply comes back as
	 * TMSDG_TRPT_ADD_SUCCESS or TMSDG_TRPT_ADD_FAIL.
	 */
	public void sendData() {
		FatosNotiManager.sendNOTI_MSG_REQ_TRPT_ADD(m_Context, ((FMPApplication)m_Context.getApplicationContext()).getM_TransAdd());
	}

	public void showAddSubMain() {
		boolean bCancel = false;
		if (m_transPlan.getOpratCd().equals("ready")) {
			if (m_transPlan.getTpsVialocPlans() != null && m_transPlan.getTpsVialocPlans().size() > 0){
				for (int i = 0; i < m_transPlan.getTpsVialocPlans().size(); i++) {
					if (m_transPlan.getTpsVialocPlans().get(i).getnViaType() != 0) {
						bCancel = true;
						break;
					}
				}
			}
		}

		// Opens the add screen with request code 10 and names this activity in the "className"
		// extra.
		Intent intent = new Intent(m_Context, TrptAddSubMainActivity.class);
		intent.putExtra("className", "TrptDetailActivity");
		startActivityForResult(intent, 10);
	}

	/**
	 * Shows a progress dialog and asks for the plan's details. If successGetData has not cleared
	 * the handler within 10 seconds, the dialog is dismissed and a no-response alert appears. Each
	 * call stores a new handler in hServerResWait.
	 */
	public void getDetailData() {
		m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name),
				"정보를 가져오는 중입니다.", false);
		m_CustomProgressDialog.show();

		FatosNotiManager.sendNOTI_MSG_REQ_TRPT_DETAIL_INFO(m_Context, m_transPlan.getTrnsprtPlanNo());
		hServerResWait = new Handler();
		hServerResWait.postDelayed(new Runnable(){
			@Override
			public void run() {
				if (m_CustomProgressDialog!=null && m_CustomProgressDialog.isShowing()) {
					m_CustomProgressDialog.dismiss();
				}

				SweetNoAniAlertDialog dlg = new SweetNoAniAlertDialog(m_Context, 3);
				dlg.setTitleText(m_Context.getResources().getString(R.string.string_alert));
				dlg.setContentText("서버에서 응답이 없습니다.");
				dlg.setConfirmText(m_Context.getResources().getString(R.string.string_comfirm));
				dlg.showCancelButton(false);
				dlg.setEnableBackBtn(false);
				dlg.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
					}
				});
				dlg.show();
			}
		}, 10000);
	}

	private Handler hServerResWait;
	/**
	 * Called when TMSDG_TRPT_DETAIL_INFO arrives. It dismisses the progress dialog and cancels the
	 * pending timeout, but reads no data itself.
	 */
	public void successGetData() {
		if(m_CustomProgressDialog!=null && m_CustomProgressDialog.isShowing()) {
			m_CustomProgressDialog.dismiss();
		}
		if(hServerResWait != null) {
			hServerResWait.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Discards edits by rebuilding every row from m_transPlan exactly as onCreate does, with new
	 * views. It then redraws read-only, hides the cancel button, restores the route label and
	 * fetches details again. The cancel button and TMSDG_TRPT_ADD_FAIL both lead here.
	 */
	public void ModifyCancel() {
		m_PosList.clear();
		for (int i=-2; i<m_transPlan.getTpsVialocPlans().size(); i++) {
			final View view = layoutInflater.inflate(R.layout.route_pos, null);
			RoutePosition position = new RoutePosition();
			if (i == -2) {
				position.nPosKind = 0;
				position.name = m_transPlan.getStrtpntNm();
				position.x = Double.valueOf(m_transPlan.getStrtpntX());
				position.y = Double.valueOf(m_transPlan.getStrtpntY());
				position.setDropLayout((AMapSCDropLayout) view.findViewById(R.id.layout_drop_root));
				position.setRootView(view);
			} else if (i == m_transPlan.getTpsVialocPlans().size()-1){
				position.nPosKind = 1;
				position.name = m_transPlan.getDstnNm();
				position.x = Double.valueOf(m_transPlan.getDstnX());
				position.y = Double.valueOf(m_transPlan.getDstnY());
				position.setDropLayout((AMapSCDropLayout) view.findViewById(R.id.layout_drop_root));
				position.setRootView(view);
			} else if (m_transPlan.getTpsVialocPlans().size() > 0) {
				position.nPosKind = 1;
				position.name = m_transPlan.getTpsVialocPlans().get(i+1).getVialocNm();
				position.x = Double.valueOf(m_transPlan.getTpsVialocPlans().get(i+1).getVialocX());
				position.y = Double.valueOf(m_transPlan.getTpsVialocPlans().get(i+1).getVialocY());
				position.nTmsdgType = m_transPlan.getTpsVialocPlans().get(i+1).getnViaType();
				position.setDropLayout((AMapSCDropLayout) view.findViewById(R.id.layout_drop_root));
				position.setRootView(view);
			}
			m_PosList.add(position);
		}
		updatePosInfo();
		fmp_layout_route_cancel.setVisibility(View.GONE);
		m_txtRoute.setText(m_strLastRouteText);

		getDetailData();
	}

	/**
	 * The base class handles back first; the refresh broadcast is sent afterwards, as the back
	 * button does.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		Intent intent = new Intent();
		intent.setAction("TMSDG_TRPT_REFRESH");
		sendBroadcast(intent);
	}
}
