/*
 * Shows the results of an address search whose three name parts and mode come from the launching
 * intent, and lets the user narrow them with two numeric fields and a toggle. onCreate runs the
 * first search, finishes at once if nothing is found, and otherwise binds the result list and
 * every button. poiSearchList backs the list adapter and is refilled in place on every search.
 * m_nLastSelPosition is the selected row that the route, favourite, delete and recenter actions
 * work on. Map movement and zoom go out through an OnFatosMapListener, which must be set before
 * the first delayed selection runs about 200 ms after onCreate, because mapMoveLand calls it
 * without a null check.
 */
package biz.velmeno.anavi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.list.addrSearchResultAdapter;
import biz.velmeno.anavi.util.ByteLengthFilter;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.keyboard.fatosInputMethod;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.newanavi.struct.PoiPositionInfo;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Overrides onMapReady and onUpdateMapMode from FMActivity, so the map host can report readiness
 * and level changes back to this screen.
 */
public class FMPAddrSearchResultActivity extends FMActivity {

	/**
	 * Callbacks through which this screen drives a map it does not hold: mapMoveLand and
	 * movePoiPos use onMapAnimation and onMapDrawPinImg, and the zoom buttons use onMapLevelInOut
	 * and onCustomZoomInOutEnd.
	 */
	public interface OnFatosMapListener {
		void onMapAnimation(MapAnimation mapAnimation);
		void onMapDrawPinImg( double dLon, double dLat, int pinType);
		void onCustomZoomInOutEnd(boolean bTouchDown);
		void onMapLevelInOut(float fLevel);
	}

	/**
	 * Stays null until setOnFatosMapListener is called. The zoom handlers check for null before
	 * each call, but mapMoveLand and movePoiPos do not.
	 */
	private FMPAddrSearchResultActivity.OnFatosMapListener onFatosMapListener = null;

	ANaviApplication m_gApp;
 
	Context 		m_Context = null;
	private ProgressDialog m_AndroidProgressDlg;
	CustomProgressDialog m_CustomProgressDialog;

	private TextView textView_HouseNumber;
	private TextView textView_San;
	private TextView textView_BuildingNumber;
	private RelativeLayout m_layout_submenu1;
	private RelativeLayout m_layout_submenu2;
	
	private LinearLayout m_layoutBunji;
	private LinearLayout m_layoutNewAddr;
	private TextView	m_txtTitle;
	private ImageView m_imgSan;
	private EditText m_editBunji1;
	private EditText m_editBunji2;

	private ImageView m_imgGoFirst;
	private TextView m_txtGoFirst;
	private LinearLayout m_layoutGoFirst;
	private TextView m_txtGoMenu;
	private LinearLayout m_layoutGoMenu;
	private TextView m_txtGoAddrsearch;
	private LinearLayout m_layoutGoAddrsearch;

	private ImageView m_imgRoute;
	private TextView m_txtRoute;
	private LinearLayout m_layoutRoute;
	private ImageView m_imgRouteEdit;
	private TextView m_txtRouteEdit;
	private LinearLayout m_layoutRouteEdit;

	private TextView m_txtMore;
	private LinearLayout m_layoutMore;
	private ImageView m_imgMoreBack;
	private LinearLayout m_layoutMoreBack;

	private ImageView m_imgAddfavorite;
	private TextView m_txtAddfavorite;
	private LinearLayout m_layoutAddfavorite;
	private ImageView m_imgDeleterecent;
	private TextView m_txtDeleterecent;
	private LinearLayout m_layoutDeleterecent;
	
	private LinearLayout m_layoutMapFragment;
	private RelativeLayout m_layoutMapFatosLogo;
	private FrameLayout m_layoutMapControl;
	
	private static InputMethodManager mImm = null;
	private fatosInputMethod mCustomKeyboard;
	
	/**
	 * Read from the ADDR_MODE extra, which defaults to 0. Mode 0 selects the Jibun search calls
	 * and the bunji input layout; any other value selects the Roadname calls and the new-address
	 * layout.
	 */
	private int m_nAddrMode;
	/**
	 * Filled from ADDR_NAME0 to ADDR_NAME2. The three parts are passed in this order to every
	 * search call and joined into the title.
	 */
	private String[] m_arAddrName = new String[3];

	/**
	 * Flipped by m_imgSan. It reaches a search only through SearchAddressJibunSanFts, which runs
	 * when the mode is 0 and the first number is above zero.
	 */
	private boolean	m_bIsSan = false;

	/**
	 * Adapter backing list. After onCreate it is only cleared and refilled, never replaced, until
	 * onDestroy sets it to null. This lets notifyDataSetChanged show new results. Every selection
	 * index in this class is a position in this list.
	 */
	private ArrayList<DtoPoiInfo> poiSearchList = null;
	/**
	 * Raw result of the latest refine search. It is copied into poiSearchList and is not shown
	 * directly.
	 */
	private ArrayList<DtoPoiInfo> poiSearchResultList;

	private ListView m_ResultListView;
	private addrSearchResultAdapter listAdapter = null;
	private ImageButton m_ZoomIn;
	private ImageButton m_ZoomOut;
	private ImageButton m_CurPoiPos = null;
	private TextView	m_txtUILevel;

	/**
	 * Runs on the main looper. It carries the mZoomInOutView watchdog, which is restarted 5000 ms
	 * ahead on every zoom press, zoom release and map status update.
	 */
	private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
	/**
	 * Watchdog that keeps reposting itself every 5000 ms while AMapPositionManager.isVaildGPS() is
	 * false, and stops once it is true. Both branches clear every pending callback on the handler
	 * first, so at most one copy is ever queued.
	 */
	private final Runnable mZoomInOutView = new Runnable() {
		@Override
		public void run() {
			if(AMapPositionManager.isVaildGPS()){
				m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
				m_ZoomInOutHandler.removeCallbacksAndMessages( null );
			}
			else{
				m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
				m_ZoomInOutHandler.removeCallbacksAndMessages( null );
				m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
			}
		}
	};

	/**
	 * Ceiling of the last sub-map level. The label shows it minus one, so a level of 16.3 becomes
	 * 17 and is displayed as "16".
	 */
	private int		m_nUIViewLevel = 0;
	private	boolean bFinish = false;
	
	/**
	 * Closes this screen when either action arrives. It is registered in onCreate before the
	 * search runs, so the early finish on an empty result still pairs with the unregister in
	 * onDestroy.
	 */
	private BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			if (action.equals("RESULT_FINISH")
					|| action.equals("MAIN_MENU_RESULT_SIMUL_START")) {
				bFinish = true;
				finish();
			}
		}
	};

	/**
	 * Stores the visible row count from onScroll and the scroll state from onScrollStateChanged.
	 * It reports onScrollFinished once the list is idle with rows on screen.
	 */
	abstract class OnScrollFinishListener implements AbsListView.OnScrollListener {

        int mCurrentVisibleItemCount;
        int mCurrentScrollState;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            this.mCurrentScrollState = scrollState;

            if (this.isScrollCompleted()) {
                this.onScrollFinished();
            }
            // Called on every state change, including right after onScrollFinished.
            this.onScrolling();

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            this.mCurrentVisibleItemCount = visibleItemCount;
        }

        /**
         * An empty list never counts as finished, because it needs at least one visible row as
         * well as the idle state.
         */
        private boolean isScrollCompleted() {
            return this.mCurrentVisibleItemCount > 0
                    && this.mCurrentScrollState == SCROLL_STATE_IDLE;
        }

        protected abstract void onScrollFinished();

        protected abstract void onScrolling();
    }

	private final Runnable updateSearchList = new Runnable() {
		public void run() {
			searchListApdaterNotify();
		}
	};

	/**
	 * -1 means no row is selected. mapMoveLand sets it; item clicks and updateDeleteMapList reset
	 * it to -1 before a new selection is made.
	 */
	private int m_nLastSelPosition = -1;
	/**
	 * Main-looper handler used only for the delayed smooth scroll in timerDelayRunForScroll.
	 */
	private Handler m_ListUpdateHandler = new Handler(Looper.getMainLooper());

	/**
	 * A single animation object reused for every map move. Reset is called before each use so that
	 * earlier center, level or position settings do not carry over.
	 */
	private MapAnimation m_MapAnimation = new MapAnimation();
	
	Route			m_routeApi = null; 
	Handler			m_Handler = new Handler(Looper.getMainLooper());
	
	/**
	 * Taken from ANaviApplication.getRoutePathInfo(). route() writes every request field into this
	 * object in place and then passes it to findPathDataVol2.
	 */
	PathPointInfo m_RoutePathInfo;
	/**
	 * Holds the destination of the latest route() call, so the retry after a time-control error
	 * routes again to the same item.
	 */
	static	DtoPoiInfo m_PoiItemTemp;
	
	private Activity m_MainActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fmp_addrsearch_result);

		m_MainActivity = this;
		m_Context = this;
		m_gApp = (ANaviApplication) getApplicationContext();
		mImm = (InputMethodManager) m_Context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		IntentFilter itf = new IntentFilter();
		itf.addAction("RESULT_FINISH");
		itf.addAction("MAIN_MENU_RESULT_SIMUL_START");
		registerReceiver(quickMenuFinishReceiver, itf);
		
		setDismissKeyguard(m_Context);
		
		m_routeApi = m_gApp.getRouteApiInstance();	
		m_RoutePathInfo = ANaviApplication.getRoutePathInfo();
		
		// A missing extra gives mode 0.
		m_nAddrMode = getIntent().getIntExtra("ADDR_MODE", 0);
		m_arAddrName[0] = getIntent().getStringExtra("ADDR_NAME0");
		m_arAddrName[1]= getIntent().getStringExtra("ADDR_NAME1");
		m_arAddrName[2] = getIntent().getStringExtra("ADDR_NAME2");

		poiSearchList = new ArrayList<DtoPoiInfo>();
		poiSearchList.clear();

		// Offline only when m_nRouteComm is 0 and checkNetworkStatus reports a nonzero status.
		// Unlike updateAddrList, there is no service-type override here.
		Boolean bOffline = false;

		if(ANaviApplication.getAppSettingInfo().m_nRouteComm == 0 && AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
			bOffline = true;
		} 

		ArrayList<DtoPoiInfo> searchList =null;
		// First search, unfiltered. Mode 0 passes 50 and 0 after the names. The road-name call
		// passes -1 and -1 for the two numbers, where updateAddrList passes the parsed numbers and
		// 0 for an empty field.
		if( m_nAddrMode == 0 ) {
			searchList  = NaviInterface.SearchAddressJibunFts(	m_arAddrName[0],
																m_arAddrName[1],
																m_arAddrName[2],
																50,
																0,
																bOffline);
		}
		else {
			searchList  = NaviInterface.SearchAddressRoadnameFts(	m_arAddrName[0],
																	m_arAddrName[1],
																	m_arAddrName[2],
																	-1,
																	-1,
																	50,
																	0,
																	bOffline);
		}

        // On a null or empty result the activity finishes before any view is looked up. This is
        // why onPause checks the edit fields for null.
        if(searchList == null || searchList.isEmpty()){
			FatosToast.ShowFatos(m_Context.getResources().getString(R.string.fmp_txt_no_result));
			finish();
            return;
        }
        poiSearchList.addAll(searchList);
		
		textView_HouseNumber = (TextView) findViewById(R.id.textView_HouseNumber);
		textView_San = (TextView) findViewById(R.id.textView_San);
		textView_BuildingNumber = (TextView) findViewById(R.id.textView_BuildingNumber);
		m_layout_submenu1 = (RelativeLayout) findViewById(R.id.fmp_layout_submenu1);
		m_layout_submenu2 = (RelativeLayout) findViewById(R.id.fmp_layout_submenu2);

		textView_HouseNumber.setText(getResources().getString(R.string.fmp_txt_addrsearch_bunji));
		textView_San.setText(getResources().getString(R.string.fmp_txt_addrsearch_san));
		textView_BuildingNumber.setText(getResources().getString(R.string.fmp_txt_addrsearch_newaddr));
		// Only one of the two submenus is visible at a time. The More and Back buttons swap them.
		m_layout_submenu2.setVisibility(View.GONE);

		m_editBunji1 = (EditText) findViewById(R.id.fmp_edit_addrsearch_bunji_1);
		m_editBunji2 = (EditText) findViewById(R.id.fmp_edit_addrsearch_bunji_2);

		// The same one-element filter array, holding ByteLengthFilter(10, "KSC5601"), is set on
		// both number fields.
		InputFilter[] filterArray = new InputFilter[1];
		filterArray[0] = new ByteLengthFilter(10, "KSC5601");
		m_editBunji1.setFilters(filterArray);
		m_editBunji1.setInputType(InputType.TYPE_CLASS_NUMBER);
		m_editBunji1.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				if (m_editBunji1.getText().length() > 0) {
				} else {
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		// Search, send and done are always consumed by returning true, even when the field is
		// empty, so the editor does not run its own default for them. Only non-empty input
		// triggers a new search. Other action ids return false.
		m_editBunji1.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_ACTION_SEND
						|| actionId == EditorInfo.IME_ACTION_DONE) {
					if (m_editBunji1.getText().length() > 0) {

						updateAddrList();

						hideKeyBoard(m_editBunji1);
					}
					return true;
				}
				return false;
			}

		});
		
		m_editBunji2.setFilters(filterArray);
		m_editBunji2.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		m_editBunji2.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				if (m_editBunji1.getText().length() > 0) {
				} else {
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		

		// This listener checks only its own field, but updateAddrList still reads both fields.
		m_editBunji2.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_ACTION_SEND
						|| actionId == EditorInfo.IME_ACTION_DONE) {
					if (m_editBunji2.getText().length() > 0) {

						updateAddrList();

						hideKeyBoard(m_editBunji2);
					}
					return true;
				}
				return false;
			}

		});
		
		m_txtUILevel = (TextView) findViewById(R.id.fmp_txt_zoomlevel);
		m_ZoomIn = (ImageButton) findViewById(R.id.fmp_btn_zoomin);
		// A tap asks the application for the next zoom-in level from the current sub-map level and
		// passes it to the listener. The label is updated from that value rather than from a level
		// stored here.
		m_ZoomIn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				float fLevel = m_gApp.getZoomInLevel(m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap));

				if(onFatosMapListener != null) {
					onFatosMapListener.onMapLevelInOut(fLevel);
				}
				
				updateMapMode(fLevel);
			}
		});
		
		// Press and hold: 300 ms after ACTION_DOWN the level steps up by nativeMapLevelInterval
		// every 10 ms until ACTION_UP or ACTION_CANCEL. The touch handler returns false, so the view's own click
		// handling still runs.
		m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {

			// Each tick reads the current level and adds nativeMapLevelInterval(). It clamps the
			// result to 0.75–18.5 and writes it back; with an interval of 0.2, a level of 18.4
			// gives 18.6, which is clamped to 18.5. The native zooming flag is sent only when
			// zooming is switched on, not on every tick. The tick then reposts itself 10 ms later
			// and cancels the GPS watchdog.
			Runnable mAction = new Runnable() {
				public void run() {

					if(onFatosMapListener != null) {
						onFatosMapListener.onCustomZoomInOutEnd(false);
					}

					float fLevel = 0;

					fLevel = m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap) + NativeNavi.nativeMapLevelInterval();

					if(fLevel < 0.75f) fLevel = 0.75f;
					else if(fLevel > 18.5f) fLevel = 18.5f;

					m_gApp.setViewLevel(ANaviApplication.m_MapautoSubMap, fLevel);

					if(!m_gApp.isZooming())
						NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap,true);
					m_gApp.setZooming(true);

					// Everything pending on mHandler is cleared before the repost, so only one
					// tick is ever queued.
					mHandler.removeCallbacks(mAction);
					mHandler.removeCallbacksAndMessages( null );
					mHandler.postDelayed(this, 10);
					
					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages( null );
				}
			};

			// Non-null exactly while a press is in progress. It guards against a second
			// ACTION_DOWN and tells the release handler whether there is a loop to stop.
			private Handler mHandler;

			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_sel);
					// A repeated ACTION_DOWN during a press only swaps the icon and returns true,
					// without starting a second loop.
					if (mHandler != null) return true;
					// new Handler() binds to the looper of the calling thread. Touch events arrive
					// on the main thread.
					mHandler = new Handler();
					mHandler.postDelayed(mAction, 300);
					
					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages( null );
					m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
				}
				if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					// On release or cancel, the zooming state is cleared and the icon restored
					// before the null check, even if no loop was ever started.
					m_gApp.setZooming(false);
					NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap,false);
					m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_nor);
					if (mHandler == null) return true;
					mHandler.removeCallbacks(mAction);
					mHandler.removeCallbacksAndMessages( null );

					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages( null );
					m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
					mHandler = null;
				}
				return false;
			}
		});


		m_ZoomOut = (ImageButton) findViewById(R.id.fmp_btn_zoomout);
		m_ZoomOut.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				float fLevel = m_gApp.getZoomOutLevel(m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap));
				
				if(onFatosMapListener != null) {
					onFatosMapListener.onMapLevelInOut(fLevel);
				}
				
				updateMapMode(fLevel);
			}
		});
		
		
		m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {
			// Same loop as zoom-in, but the interval is subtracted. The new level is written only
			// while the current level is below nativeMapLevelMax() plus one interval. Above that
			// the tick leaves the level as it is but keeps repeating until release.
			Runnable mAction = new Runnable() {
				public void run() {
					if(onFatosMapListener != null) {
						onFatosMapListener.onCustomZoomInOutEnd(false);
					}
					
					float fLevelLand = 0;
					float fLevel = 0;

					fLevel = m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap);
					fLevelLand = fLevel - NativeNavi.nativeMapLevelInterval();
					if(fLevelLand < 0.75f) fLevelLand = 0.75f;
					else if(fLevelLand > 18.5f) fLevelLand = 18.5f;

					if(fLevel < NativeNavi.nativeMapLevelMax()+NativeNavi.nativeMapLevelInterval()) m_gApp.setViewLevel(ANaviApplication.m_MapautoSubMap, fLevelLand);

					if(!m_gApp.isZooming())
						NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap,true);
					m_gApp.setZooming(true);
					mHandler.removeCallbacks(mAction);
					mHandler.removeCallbacksAndMessages( null );
					mHandler.postDelayed(this, 10);

					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages( null );
				}
			};
			private Handler mHandler;

			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_sel);
					if (mHandler != null) return true;
					mHandler = new Handler();
					mHandler.postDelayed(mAction, 300);
					
					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages( null );
					m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
				}
				if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					m_gApp.setZooming(false);
					NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap,false);
					m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_nor);
					if (mHandler == null) return true;
					mHandler.removeCallbacks(mAction);
					mHandler.removeCallbacksAndMessages( null );
					
					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages( null );
					m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
					mHandler = null;
				}
				return false;
			}
		});

		m_CurPoiPos = (ImageButton) findViewById(R.id.fmp_btn_curpos);
		// When the list is non-empty and a row is selected, the map recenters on that row. 300 ms
		// later the label is refreshed. The int literal 0 picks the int overload of updateMapMode,
		// which reads the real view level.
		m_CurPoiPos.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (poiSearchList.size() < 1)	return;
				if(m_ResultListView.isShown() && m_nLastSelPosition >= 0){
					listAdapter.notifyDataSetChanged();
					mapMoveLand(poiSearchList.get(m_nLastSelPosition).dGuideX, poiSearchList.get(m_nLastSelPosition).dGuideY, m_nLastSelPosition);
				}
				Handler handler = new Handler();
				
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						updateMapMode(0);
					}
				}, 300); 
			}
		});
		
		
		m_CurPoiPos.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					m_CurPoiPos.setImageResource(R.mipmap.d_search_here_sel);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP) {
					m_CurPoiPos.setImageResource(R.mipmap.d_search_here_nor);
				}
				return false;
			}
		});


		m_txtTitle = (TextView) findViewById(R.id.fmp_txt_addrsearch_title);
		// Joins the three parts with '>'. String.format renders a missing extra as "null".
		m_txtTitle.setText(String.format("%s>%s>%s", m_arAddrName[0], m_arAddrName[1], m_arAddrName[2]));

		m_imgSan = (ImageView) findViewById(R.id.fmp_img_addrsearch_bunji_san);
		m_imgSan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each toggle runs a new search at once. In mode 0 with an empty or zero first
				// number, the unfiltered call runs and the flag is not used.
				m_bIsSan =! m_bIsSan;
				if( m_bIsSan) m_imgSan.setImageResource(R.mipmap.m_button_check_sel);
				else m_imgSan.setImageResource(R.mipmap.m_button_check_nor);

				updateAddrList();
			}
		});
		
		// m_bIsSan is still at its initial false here, so the unchecked icon is shown.
		if( m_bIsSan ) m_imgSan.setImageResource(R.mipmap.m_button_check_sel);
		else m_imgSan.setImageResource(R.mipmap.m_button_check_nor);

		m_layoutBunji = (LinearLayout) findViewById(R.id.fmp_layout_addrsearch_bunji);
		m_layoutNewAddr = (LinearLayout) findViewById(R.id.fmp_layout_addrsearch_newaddr);
		if( m_nAddrMode == 0 ) {
			m_layoutNewAddr.setVisibility(View.GONE);
		} else {
			m_layoutBunji.setVisibility(View.GONE);
		}

		m_imgGoFirst = (ImageView) findViewById(R.id.fmp_img_go_firstmap);
		m_txtGoFirst = (TextView) findViewById(R.id.fmp_txt_go_firstmap);
		m_layoutGoFirst = (LinearLayout) findViewById(R.id.fmp_layout_go_firstmap);
		m_txtGoFirst.setText(getResources().getString(R.string.fmp_txt_go_firstmap)); 

		// GO_MAIN_MAP is limited to this app's own package through setPackage, and then this
		// screen closes.
		m_layoutGoFirst.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent itGoFirst = new Intent();
				itGoFirst.setAction("GO_MAIN_MAP");
				itGoFirst.setPackage(getPackageName());
				sendBroadcast(itGoFirst);

				finish();
			}
		});

		m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
					m_txtGoFirst.setAlpha(0.4f);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP) {
					m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
					m_txtGoFirst.setAlpha(1.0f);
				}
				return false;
			}
		});

		m_txtGoMenu = (TextView) findViewById(R.id.fmp_txt_go_menu);
		m_layoutGoMenu = (LinearLayout) findViewById(R.id.fmp_layout_go_menu);
		m_txtGoMenu.setText(getResources().getString(R.string.fmp_txt_go_menu)); 

		m_layoutGoMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent itGoMenu = new Intent();
				itGoMenu.setAction("GO_MAIN_MENU");
				itGoMenu.setPackage(getPackageName());
				sendBroadcast(itGoMenu);

				finish();
			}
		});

		m_layoutGoMenu.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					m_txtGoMenu.setAlpha(0.4f);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP) {
					m_txtGoMenu.setAlpha(1.0f);
				}
				return false;
			}
		});

		m_txtGoAddrsearch = (TextView) findViewById(R.id.fmp_txt_go_addrsearch);
		m_layoutGoAddrsearch = (LinearLayout) findViewById(R.id.fmp_layout_go_addrsearch);

		// Going back to the address search is done by closing this screen.
		m_layoutGoAddrsearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		m_layoutGoAddrsearch.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					m_txtGoAddrsearch.setAlpha(0.4f);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP) {
					m_txtGoAddrsearch.setAlpha(1.0f);
				}
				return false;
			}
		});

		m_imgRoute = (ImageView) findViewById(R.id.fmp_img_route);
		m_txtRoute = (TextView) findViewById(R.id.fmp_txt_route);
		m_layoutRoute = (LinearLayout) findViewById(R.id.fmp_layout_route);

		// The button is disabled straight away so a second tap cannot start a second route
		// request. Every early return and the route error path enable it again. The success path
		// leaves through updateGRouteData, which always finishes the activity.
		m_layoutRoute.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				m_layoutRoute.setEnabled(false);
				
				if (poiSearchList != null && poiSearchList.size() < 1) {
					FatosToast.ShowFatosYellow("검색된 주소가 없습니다");
					m_layoutRoute.setEnabled(true);
					return;
				}

				// The selected index must lie within 0 to size-1. With no selection (-1) nothing
				// happens.
				if (m_nLastSelPosition < 0 || m_nLastSelPosition > poiSearchList.size() - 1) {
					m_layoutRoute.setEnabled(true);
					return;
				}
				
				// A missing or empty name is replaced with the address in the list item itself, so
				// the route's destination name falls back to the address.
				if (poiSearchList.get(m_nLastSelPosition).strName == null 
						|| poiSearchList.get(m_nLastSelPosition).strName.equals("")) {
					poiSearchList.get(m_nLastSelPosition).strName = poiSearchList.get(m_nLastSelPosition).strAddress;
				}
				route(poiSearchList.get(m_nLastSelPosition));
			}
		});

		m_layoutRoute.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_sel);
					m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_sel);
					m_txtRoute.setAlpha(0.4f);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP) {
					m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_nor);
					m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_nor);
					m_txtRoute.setAlpha(1.0f);
				}
				return false;
			}
		});

		m_imgRouteEdit = (ImageView) findViewById(R.id.fmp_img_route_edit);
		m_txtRouteEdit = (TextView) findViewById(R.id.fmp_txt_route_edit);
		m_layoutRouteEdit = (LinearLayout) findViewById(R.id.fmp_layout_route_edit);
		m_layoutRouteEdit.setVisibility(View.GONE);

		m_layoutRouteEdit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});

		m_layoutRouteEdit.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					m_imgRouteEdit.setImageResource(R.mipmap.m_button_icon_edit__sel);
					m_txtRouteEdit.setAlpha(0.4f);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP) {
					m_imgRouteEdit.setImageResource(R.mipmap.m_button_icon_edit_nor);
					m_txtRouteEdit.setAlpha(1.0f);
				}
				return false;
			}
		});

		m_txtMore = (TextView) findViewById(R.id.fmp_txt_more);
		m_layoutMore = (LinearLayout) findViewById(R.id.fmp_layout_more);

		// More shows submenu2 in place of submenu1, and m_layoutMoreBack reverses this.
		m_layoutMore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				m_layout_submenu1.setVisibility(View.GONE);
				m_layout_submenu2.setVisibility(View.VISIBLE);
			}
		});

		m_layoutMore.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					m_txtMore.setAlpha(0.4f);
					m_layoutMore.setBackgroundResource(R.mipmap.m_button_normal_more_sel);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP) {
					m_txtMore.setAlpha(1.0f);
					m_layoutMore.setBackgroundResource(R.mipmap.m_button_normal_more_nor);
				}
				return false;
			}
		});

		m_imgMoreBack = (ImageView) findViewById(R.id.fmp_img_more_back);
		m_layoutMoreBack = (LinearLayout) findViewById(R.id.fmp_layout_more_back);

		m_layoutMoreBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				m_layout_submenu1.setVisibility(View.VISIBLE);
				m_layout_submenu2.setVisibility(View.GONE);
			}
		});

		m_layoutMoreBack.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					m_imgMoreBack.setImageResource(R.mipmap.m_button_icon_previous_sel);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP) {
					m_imgMoreBack.setImageResource(R.mipmap.m_button_icon_previous_nor);
				}
				return false;
			}
		});

		m_imgAddfavorite = (ImageView) findViewById(R.id.fmp_img_addfavorite);
		m_txtAddfavorite = (TextView) findViewById(R.id.fmp_txt_addfavorite);
		m_layoutAddfavorite = (LinearLayout) findViewById(R.id.fmp_layout_addfavorite);

		// addFavorite returns true when the item ends up registered, and the icon is set to match.
		// The touch handler has already shown the filled icon on ACTION_DOWN, so this step settles
		// the final icon.
		m_layoutAddfavorite.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if( m_nLastSelPosition != -1 ) {
					if(addFavorite(m_nLastSelPosition))	m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
					else m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_nor);
				}
			}

		});

		m_layoutAddfavorite.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
					m_txtAddfavorite.setAlpha(0.4f);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP) {
					m_txtAddfavorite.setAlpha(1.0f);
				}
				return false;
			}
		});

		m_imgDeleterecent = (ImageView) findViewById(R.id.fmp_img_delete_recent);
		m_txtDeleterecent = (TextView) findViewById(R.id.fmp_txt_delete_recent);
		m_layoutDeleterecent = (LinearLayout) findViewById(R.id.fmp_layout_delete_recent);
		m_layoutDeleterecent.setVisibility(View.INVISIBLE);

		m_layoutDeleterecent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if( m_nLastSelPosition != -1 ) {
					deletefavorite(m_nLastSelPosition);
				}

			}
		});

		m_layoutDeleterecent.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					m_imgDeleterecent.setImageResource(R.mipmap.m_button_icon_delete_sel);
					m_txtDeleterecent.setAlpha(0.4f);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP) {
					m_imgDeleterecent.setImageResource(R.mipmap.m_button_icon_delete_nor);
					m_txtDeleterecent.setAlpha(1.0f);
				}
				return false;
			}
		});

		m_ResultListView = (ListView) findViewById(R.id.fmp_list_result);
		// The adapter gets the poiSearchList reference itself, which is why searches refill that
		// list instead of replacing it.
		listAdapter = new addrSearchResultAdapter(this, poiSearchList);
		m_ResultListView.setAdapter(listAdapter);
		m_ResultListView.setOnScrollListener(new OnScrollFinishListener() {
			@Override
			protected void onScrolling() {
			}				

			@Override
			protected void onScrollFinished() {
			}
		});

		m_ResultListView.setOnTouchListener(new View.OnTouchListener() {
			float height;

			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				float height = event.getY();

				if (action == MotionEvent.ACTION_DOWN) {
					this.height = height;
				}

                else if (action == MotionEvent.ACTION_MOVE) {
				}

                
				else if(action == MotionEvent.ACTION_UP) {
					int exec;
					if(this.height < height) {
						exec = -1;
					}
					else if(this.height == height) {
						exec = 0;
					}
					else {
						exec = 1;
					}
				}
				return false;
			}
		});

		m_ResultListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (poiSearchList == null)  return; 
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// The touched row is marked and the current selection cleared (adapter highlight and index
		// both set to -1). 200 ms later updateSubMapList selects the row, scrolls to it, updates
		// the favourite icon and moves the map.
		m_ResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				view.setSelected(true);

				if (poiSearchList == null) return; 
				if(m_ResultListView.isShown()){
					setSelectedSubMap(-1);
					m_nLastSelPosition = -1;
					listAdapter.notifyDataSetChanged();
					updateSubMapList(200, position);
				}
			}
		});

		// The map and its controls start hidden. They are shown only when onMapReady calls
		// updateMapViewStatus.
		m_layoutMapFatosLogo = (RelativeLayout) findViewById(R.id.fmp_map_fatoslogo_layout);
		m_layoutMapControl = (FrameLayout) findViewById(R.id.fmp_map_control_layout);
		m_layoutMapControl.setVisibility(View.INVISIBLE);
		m_layoutMapFragment =  (LinearLayout) findViewById(R.id.fmp_map_layout);
		m_layoutMapFragment.setVisibility(View.INVISIBLE);
		
		// The custom keyboard is registered for both fields unless getHangulAutomataType returns
		// 2. For 2 the system input method stays in use, which matches the branch taken in
		// hideKeyBoard(EditText).
		mCustomKeyboard = new fatosInputMethod(this);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		if(fatosInputMethod.getHangulAutomataType(m_Context) != 2){
			mCustomKeyboard.registerEditText(R.id.fmp_edit_addrsearch_bunji_1);
			mCustomKeyboard.registerEditText(R.id.fmp_edit_addrsearch_bunji_2);
			if(getResources().getConfiguration().locale.getLanguage().equals("ko"))
				mCustomKeyboard.setCustomKeyboard(true);
			else
				mCustomKeyboard.setCustomKeyboard(false);
		}
		
		// Startup order: the label is set at once, row 0 is selected through updateSubMapList
		// after 200 ms, and showDefaultSubMap moves the map to row 0 again after 300 ms.
		showDefaultSubMap();
		
		updateMapMode(0);
		
		updateSubMapList(200, 0);
	}

	/**
	 * After 300 ms, if the list is on screen and non-empty, the map moves to the first result.
	 * mapMoveLand also makes it the selected row. Each refine search calls this, so the selection
	 * returns to the first row.
	 */
	private void showDefaultSubMap(){
		Handler handler = new Handler();
		
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(m_ResultListView.isShown()){
					if(poiSearchList == null) return;
					if(poiSearchList.size() > 0){
						mapMoveLand(poiSearchList.get(0).dGuideX, poiSearchList.get(0).dGuideY, 0);
					}
					
				}
			}
		}, 300); 
	}
	
	/**
	 * Called from outside with a status it does not use. It restarts the 5000 ms GPS watchdog and
	 * refreshes the level label.
	 */
	public void onUpdateMapStatus(int nStatus) {
		m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
		m_ZoomInOutHandler.removeCallbacksAndMessages( null );
		m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
		
		updateMapMode(0);
	}
	
	/**
	 * An empty field counts as 0; for example, "12" and "" give bun1 = 12 and bun2 = 0. If either
	 * field fails to parse, for instance a value too large for an int, the method returns early
	 * and the current list is left unchanged.
	 */
	private void updateAddrList() {
		int bun1 = 0;
		int bun2 = 0;

		try {
			if(m_editBunji1.getText().toString().length() < 1) bun1 = 0;
			else bun1 = Integer.parseInt(m_editBunji1.getText().toString());
			
			if(m_editBunji2.getText().toString().length() < 1) bun2 = 0;
			else bun2 = Integer.parseInt(m_editBunji2.getText().toString());
		} catch (NumberFormatException e) {
			return;
		}

		Boolean bOffline = false;
		
		if(ANaviApplication.getAppSettingInfo().m_nRouteComm == 0 && AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
			bOffline = true;
		}
		// Service type 20 always searches online, whatever the network check says.
		if(PathPointInfo.m_nServiceType == 20)
			bOffline = false;

		// The list is cleared before the search. A null result therefore leaves it empty, and the
		// adapter shows no rows.
		poiSearchList.clear();
		if(m_nAddrMode == 0) {
			// With a positive first number the San variant runs, using both numbers and the flag.
			// With 0 the unfiltered search runs, and bun2 and the flag are ignored. Road-name mode
			// always passes both numbers.
			if( bun1 > 0 ) {
				poiSearchResultList = NaviInterface.SearchAddressJibunSanFts(	m_arAddrName[0],
																				m_arAddrName[1],
																				m_arAddrName[2], bun1, bun2, m_bIsSan, bOffline);
			}
			else {
				poiSearchResultList = NaviInterface.SearchAddressJibunFts(	m_arAddrName[0],
																			m_arAddrName[1],
																			m_arAddrName[2], 50, 0, bOffline);
			}

		}
		else {
			poiSearchResultList = NaviInterface.SearchAddressRoadnameFts(m_arAddrName[0],
																			m_arAddrName[1],
																			m_arAddrName[2], bun1, bun2, 50, 0, bOffline);
		}

		if(poiSearchResultList != null) poiSearchList.addAll(poiSearchResultList);

		// The list is made visible here only when there are results; this method never hides it.
		if(poiSearchList.size() > 0 ) m_ResultListView.setVisibility(View.VISIBLE);
		listAdapter.notifyDataSetChanged();
		m_ResultListView.refreshDrawableState();

		showDefaultSubMap();
	}


	/**
	 * Highlights the row and records it as selected, then animates to level 17.2 at the given
	 * longitude and latitude and draws a pin of type 7. The listener must already be set.
	 */
	private void mapMoveLand(final double lonX, final double latY, final int nPos) {
		setSelectedListColor(m_nLastSelPosition, nPos);
		m_nLastSelPosition = nPos;

		m_MapAnimation.Reset();
		m_MapAnimation.setLevel(17.20f, 17.20f, 3);
		m_MapAnimation.setMapWGS84(lonX, latY, 3);

		onFatosMapListener.onMapAnimation(m_MapAnimation);
		onFatosMapListener.onMapDrawPinImg(lonX, latY, 7);
	}

	/**
	 * Uses mode 2 when animated and 3 otherwise. The setCenter argument also assigns 0.5 to the
	 * shared ANaviApplication.m_fScreenX. Unlike mapMoveLand, the pin is drawn before the
	 * animation is sent.
	 */
	public void movePoiPos(boolean bAnimate) {
		PoiPositionInfo poiPos = m_gApp.getPoiPositionInfo();
		int anim = bAnimate ? 2 : 3;

		m_MapAnimation.Reset();

		m_MapAnimation.setCenter(ANaviApplication.m_fScreenX = 0.5f, 0.5f, anim);
		m_MapAnimation.setLevel(1.28f, 0.28f, anim);
		m_MapAnimation.setMapWGS84( Double.valueOf(poiPos.getCoordX()), Double.valueOf(poiPos.getCoordY()), anim);

		onFatosMapListener.onMapDrawPinImg( Double.valueOf(poiPos.getCoordX()), Double.valueOf(poiPos.getCoordY()),7);
		onFatosMapListener.onMapAnimation(m_MapAnimation);

		m_gApp.setMainMapOption(false, false, true, false); 
	}

	/**
	 * The argument is ignored; the level is read from the sub-map. runOnUiThread runs the label
	 * update at once when called on the UI thread, and otherwise posts it.
	 */
	private void updateMapMode(int nMode) {
		m_nUIViewLevel = (int) Math.ceil(m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap));

		runOnUiThread(new Runnable() {
            @Override
            public void run() {
				m_txtUILevel.setText(String.format("%d", m_nUIViewLevel - 1));
            }
        });
	}

	/**
	 * Both overloads write the shared m_nUIViewLevel, and the posted runnable reads it when it
	 * runs. If a later call lands before a posted update runs, the label shows the later value.
	 */
	private void updateMapMode(float fLevel) {
		m_nUIViewLevel = (int) Math.ceil(fLevel);

		runOnUiThread(new Runnable() {
            @Override
            public void run() {
				m_txtUILevel.setText(String.format("%d", m_nUIViewLevel - 1));
            }
        });
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The receiver registered in onCreate is removed here, and the GPS watchdog is stopped.
		// Delayed tasks on other handlers may still run after the lists are set to null.
		// showDefaultSubMap checks for null, and updateSubMapList and updateDeleteMapList end in
		// their catch blocks.
		unregisterReceiver(quickMenuFinishReceiver);
		m_ZoomInOutHandler.removeCallbacksAndMessages( null );
		poiSearchList = null;
		poiSearchResultList = null;
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The fields are null when onCreate finished early because no results were found.
		if(m_editBunji1 != null)
			hideKeyBoard(m_editBunji1);
		
		if(m_editBunji2 != null)
			hideKeyBoard(m_editBunji2);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	private void searchListApdaterNotify() {
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * After the delay, the row is set in the adapter and a scroll is queued, the index is
	 * recorded, the list is refreshed, the favourite icon is set from isAddedFavorite, and the map
	 * moves to the row. Any exception, such as an index beyond a list that has shrunk since, ends
	 * the task without a message.
	 */
	private void updateSubMapList(long delayMillis, int position) {
		final int nPos = position;

		Handler handler = new Handler();

		handler.postDelayed(new Runnable() {
			public void run() {
				try {
					setSelectedSubMap(nPos);
					
					m_nLastSelPosition = nPos;

					if (m_ResultListView.isShown()) {
						listAdapter.notifyDataSetChanged();
					}

					if(m_gApp.isAddedFavorite(m_Context, poiSearchList.get(nPos))) {
						m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
					} else {
						m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_nor);
					}
					
					mapMoveLand(nPos);
				} catch (Exception e) {
				}
			}

		}, delayMillis);
	}

	/**
	 * Works only while the list is shown. -1 clears the adapter highlight without scrolling; any
	 * other position also scrolls there after 100 ms.
	 */
	private void setSelectedSubMap(int position) {
		if (m_ResultListView.isShown()) {
			if(listAdapter != null)
				listAdapter.setSelectedItem(position);

			if (position != -1) {
				timerDelayRunForScroll(100, position);
			}
		}
	}

	private void timerDelayRunForScroll(long delayMillis, int position) {
		final int nPos = position;

		// Any exception from the scroll is caught and ignored.
		m_ListUpdateHandler.postDelayed(new Runnable() {
			public void run() {

				try {
					m_ResultListView.smoothScrollToPosition(nPos);
				} catch (Exception e) {
				}
			}
		}, delayMillis);
	}
	
	/**
	 * nNewPosition -1 leaves the adapter selection as it was.
	 */
	private void setSelectedListColor(final int nOldPosition, final int nNewPosition) {
		if (m_ResultListView.isShown()) {
			if (nNewPosition == -1) {
				return;
			}
			listAdapter.setSelectedItem(nNewPosition);
		}
	}
	
	public void setOnFatosMapListener(FMPAddrSearchResultActivity.OnFatosMapListener onFatosMapListener) {
		this.onFatosMapListener = onFatosMapListener;
	}

	/**
	 * Same as the coordinate overload, but reads the guide coordinates from poiSearchList at nPos.
	 * An index out of range throws here; when called from updateSubMapList, that exception is
	 * caught.
	 */
	private void mapMoveLand(final int nPos) {
		setSelectedListColor(m_nLastSelPosition, nPos);
		m_nLastSelPosition = nPos;

		m_MapAnimation.Reset();
		m_MapAnimation.setLevel(17.20f, 17.20f, 3);
		m_MapAnimation.setMapWGS84(poiSearchList.get(nPos).dGuideX, poiSearchList.get(nPos).dGuideY, 3);

		onFatosMapListener.onMapAnimation(m_MapAnimation);
		onFatosMapListener.onMapDrawPinImg(poiSearchList.get(nPos).dGuideX, poiSearchList.get(nPos).dGuideY, 7);
	}
	
	/**
	 * Converts density-independent pixels using the display metrics and drops the fraction; for
	 * example, 10 dp at density 1.5 gives 15.
	 */
	private int dp2px(final int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
	
	private void hideKeyBoard(){
		if(mCustomKeyboard != null){
			mCustomKeyboard.hideCustomKeyboard();
		}
	}
	
	/**
	 * Type 2 means no custom keyboard was registered in onCreate, so the system input method is
	 * closed. Other types hide the custom keyboard.
	 */
	private void hideKeyBoard(EditText editText){
		InputMethodManager imm;	

		if(fatosInputMethod.getHangulAutomataType(m_Context) == 2){
			imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}else{
			hideKeyBoard();
		}
			
	}
	
	/**
	 * Fills m_RoutePathInfo with the start point (the saved start position, or the current GPS
	 * position if none was saved), the destination, heading and speed, and copies them into
	 * AMapPositionManager. The worker thread only passes a runnable to the UI thread, so the
	 * progress dialog and the findPathDataVol2 call both run on the main thread. Route data leads
	 * to updateGRouteData and AddRecentData; an error code leads to an alert.
	 */
	final void route(DtoPoiInfo poiItem) {
		
		m_PoiItemTemp = poiItem;

		m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());

		m_RoutePathInfo.reqType = 0;

	    POIItem sTPOIItem = new POIItem();
	    sTPOIItem.noorLat = "37.497310" ;
	    sTPOIItem.noorLon = "127.043202" ;
	    sTPOIItem.name = "";
	    
	    if(m_gApp.m_bStartPoiPosition){
			m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
			m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
			m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();
			
			AMapPositionManager.setStartName(m_RoutePathInfo.startName);
		}else{
			m_RoutePathInfo.startX =  AMapPositionManager.getCurrentLonX();
			m_RoutePathInfo.startY =  AMapPositionManager.getCurrentLatY();
		}
		
		m_RoutePathInfo.id = m_PoiItemTemp.strPoiID;
		m_RoutePathInfo.rpFlag = m_PoiItemTemp.strRpFlag;
		// The guide point is used only when both coordinates are nonzero. A guide of (127.1, 0)
		// therefore falls back to the center coordinates.
		if(m_PoiItemTemp.dGuideX != 0 && m_PoiItemTemp.dGuideY != 0){
			m_RoutePathInfo.endX = m_PoiItemTemp.dGuideX;
			m_RoutePathInfo.endY = m_PoiItemTemp.dGuideY;
		}
		else{
			m_RoutePathInfo.endX = m_PoiItemTemp.dCenterX;
			m_RoutePathInfo.endY = m_PoiItemTemp.dCenterY;
		}

		m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
		m_RoutePathInfo.speed = AMapPositionManager.getCurSpeed();
		
		AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
		AMapPositionManager.setPoiID(m_RoutePathInfo.id);
		AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
		AMapPositionManager.setGoalYX(Double.toString(m_RoutePathInfo.endX), Double.toString(m_RoutePathInfo.endY));
		m_RoutePathInfo.endName = m_PoiItemTemp.strName;
		AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
		AMapPositionManager.setGoalAddrName(m_PoiItemTemp.strAddress);
		
		m_RoutePathInfo.searchOption = 0; // 경로 타입
		m_RoutePathInfo.directionOption = 1; // 경로 검색조건
		m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());

		AMapPositionManager.setLowerBizName(m_PoiItemTemp.strLowerBizName);
		AMapPositionManager.setUpperBizName(m_PoiItemTemp.strUpperBizName);
		AMapPositionManager.setTelNo(m_PoiItemTemp.strTelNo);
		
		AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY, m_RoutePathInfo.endX, m_PoiItemTemp.dCenterX, m_PoiItemTemp.dCenterY);

		// Sends 1 only when the code is 0. The time-control retry sets it to 0 just before calling
		// route again, and every call resets it to -1, so later routes send 0.
		if(FMPApplication.m_nRoute_Error_Code == 0)
			m_RoutePathInfo.m_nSpecialOption = 1; 
		else
			m_RoutePathInfo.m_nSpecialOption = 0; 
		
		FMPApplication.m_nRoute_Error_Code = -1;
		
		new Thread() {
			public void run() {
				try {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							
							m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), m_RoutePathInfo.endName + getResources().getString(R.string.fmp_txt_route_msg), false);
							m_CustomProgressDialog.show();
							
							m_routeApi.findPathDataVol2(m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {
								
								@Override
								public void onRouteStart() {
									
								}
								
								@Override
								public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {
									m_gApp.setRouteData(bufRouteData, bLocalRpResult);	
									m_gApp.setM_nLastRpResult(-1, bLocalRpResult);
									updateGRouteData();
									
									AddRecentData();
								}
									
								
								@Override
								public void onErrorCode(final int errorCode) {
									
									final String msg = getRouteErrorMsg(errorCode);
									
									// The alert is built on m_Handler, which re-enables the route
									// button. Time-control errors use dialog type 7 and add extra
									// text; all other errors use type 3.
									m_Handler.postDelayed(new Runnable() {
										
										@Override
										public void run() {
											m_layoutRoute.setEnabled(true);
											int nTempAlert = 3;
											String alertMsg = msg;
											
											if(errorCode == FMPApplication.ROUTE_ERROR_CODE_TIME_CONTROL){
												nTempAlert = 7;
												alertMsg += m_Context.getResources().getString(R.string.alert_route_error_time);
											}
											else
												nTempAlert = 3;
												
											SweetNoAniAlertDialog mDialog = new SweetNoAniAlertDialog(m_Context, nTempAlert).setTitleText(getResources().getString(R.string.fmp_txt_route_result_title))
													.setContentText(alertMsg)
													.setConfirmText(getResources().getString(R.string.string_comfirm)).showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
														@Override
														public void onClick(SweetNoAniAlertDialog sDialog) {
															// Confirming a time-control error routes again to
															// the stored destination with the special option
															// set. Any other confirm, and every cancel, just
															// resets the code to -1.
															if(errorCode == FMPApplication.ROUTE_ERROR_CODE_TIME_CONTROL){
																FMPApplication.m_nRoute_Error_Code = 0;
																route(m_PoiItemTemp);
																sDialog.dismiss();
															}else{
																FMPApplication.m_nRoute_Error_Code = -1;			
																sDialog.dismiss();
															}
														}
													}).setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
														@Override
														public void onClick(SweetNoAniAlertDialog sDialog) {
															FMPApplication.m_nRoute_Error_Code = -1;
															sDialog.dismiss();
														}
													});
													mDialog.show();
										}
									}, 0);
									
									// The progress dialog is dismissed right after the alert is
									// queued. Even with a delay of 0, the alert runs later on
									// m_Handler.
									if(m_CustomProgressDialog != null)
										if (m_CustomProgressDialog.isShowing()) m_CustomProgressDialog.dismiss();
								}
							});
						}
					});
					
				} catch (Exception e) {
					
				}
			}
		}.start();
	}

	/**
	 * Produces "[code] text"; for example, code 12 gives "[12] " followed by the native message in
	 * the configured default language.
	 */
	final String getRouteErrorMsg(final int nErrorCode) {								
		return String.format("[%d] %s", nErrorCode, NativeNavi.nativeRouteErrorCodeString(nErrorCode, ANaviApplication.getAppSettingInfo().m_nDefaultLanguage));
	}	
	
	/**
	 * Dismisses the progress dialog, stops native guidance and simulation, and resets the summary
	 * and reroute counters. It then picks the summary by m_nAutoLabRouteSummaryOption: 0 and 1
	 * start one of two activities. 2 broadcasts GO_SUMMARY_FRAGMENT to this package and finishes
	 * without starting anything, and so does any other value.
	 */
	final void updateGRouteData() {
		if (m_CustomProgressDialog != null) {
			if (m_CustomProgressDialog.isShowing()) m_CustomProgressDialog.dismiss();
		}		
		
        NativeNavi.nativePauseRouteGuidance();
        NativeNavi.nativeStopSimulation();
        
        m_gApp.setSimulateMode(false);
        ANaviApplication.m_nTotalRouteDist = 0;
        ANaviApplication.m_bNewRouteSummary = true;
        
        FMBaseActivity.m_uTickReRoute = 0;
        
		Intent intent = new Intent();

		intent.setAction("GO_SUMMARY_FRAGMENT");
		intent.setPackage(getPackageName());

		Intent mainIntent = null;

		switch (ANaviApplication.getAppSettingInfo().m_nAutoLabRouteSummaryOption) {
			case 0:
				mainIntent = new Intent(m_Context, FMPRouteSummaryActivity.class);
				break;
				
			case 1:
				mainIntent = new Intent(m_Context, FMPRouteSummaryVol2Activity.class);
				break;
				
			case 2:
				sendBroadcast(intent);
				break;
		}

		if(mainIntent == null){
			finish();
			return;
		}
		
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		// The activity is started with request code 1, its transition is set to the right_in and
		// right_out animations, and this screen then finishes.
		startActivityForResult(mainIntent, 1);
		overridePendingTransition(R.anim.right_in, R.anim.right_out);

		finish();
	}
	
	@Override
	public void onUpdateMapMode(int mode) {
		// Goes to the int overload, so the mode is ignored and the label follows the current
		// sub-map level.
		updateMapMode(mode);
	}

	
	/**
	 * The thread only posts to the UI thread, which hides the logo and shows the map controls and
	 * map container.
	 */
	private void updateMapViewStatus(){
		
		new Thread(new Runnable()
    	{
    		@Override
	        public void run()
	        {
				runOnUiThread(new Runnable() {
		            @Override
		            public void run() {
		            	m_layoutMapFatosLogo.setVisibility(View.GONE);
		            	m_layoutMapControl.setVisibility(View.VISIBLE);
		            	m_layoutMapFragment.setVisibility(View.VISIBLE);
		            }
		        });
	        }
    	}).start();
	}
	
	@Override
	public void onMapReady() {
		updateMapViewStatus();
		super.onMapReady();
	}

	/**
	 * Rebuilds the destination from the values route() stored in AMapPositionManager, calls
	 * setPlusCount, and saves the entry through addRecentsforAuto. It runs after the route data
	 * has been handled.
	 */
	final void AddRecentData() {
		DtoPoiInfo poiItem = new DtoPoiInfo();
		poiItem.setPlusCount();
		
		poiItem.dCenterX = AMapPositionManager.getCenterDestLatY();
		poiItem.dCenterY = AMapPositionManager.getCenterDestLongX();
		poiItem.dGuideX = AMapPositionManager.getDestLongX();
		poiItem.dGuideY = AMapPositionManager.getDestLatY();
		poiItem.strName = AMapPositionManager.getGoalName();
		poiItem.strPoiID = AMapPositionManager.getPoiID();
		poiItem.strRpFlag = AMapPositionManager.getRpFlag();
        poiItem.strLowerBizName = AMapPositionManager.getLowerBizName();
        poiItem.strUpperBizName = AMapPositionManager.getUpperBizName();
        poiItem.strTelNo = AMapPositionManager.getTelNo();
        poiItem.strAddress = AMapPositionManager.getGoalAddrName();
        
        m_gApp.addRecentsforAuto(m_Context, poiItem);
	}

	/**
	 * Acts only while the list is VISIBLE and non-empty; otherwise it returns false without a
	 * toast. A result of 1 from addFavoriteForAuto is treated as a removal and gives false; any
	 * other result counts as registered and gives true.
	 */
	private boolean addFavorite(int nPos) {
		if(m_ResultListView.getVisibility() == View.VISIBLE) {		
			if(poiSearchList != null && poiSearchList.size() > 0) {
				if(m_gApp.addFavoriteForAuto(m_Context, poiSearchList.get(nPos)) == 1) {
					FatosToast.ShowFatosYellow(getResources().getString(R.string.string_removed));
					return false;
				}
				FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));
			
				return true;
			}
		} 
		return false;
	}	

	/**
	 * Clears the highlight right away. The deletion itself runs 100 ms later in
	 * updateDeleteMapList, and only while the list is shown and non-empty.
	 */
	private void deletefavorite(int nPos) {
		if( m_ResultListView.isShown()) {
			if(poiSearchList != null && poiSearchList.size() > 0) {
				setSelectedSubMap(-1);
				updateDeleteMapList( 100, nPos);
			} 
		}
	}

	/**
	 * Clears the selection and highlight right away. After the delay it removes the first stored
	 * favourite whose guide coordinates match the row, saves the list, shows a toast and reselects
	 * the row 200 ms later. If nothing matches, nothing changes.
	 */
	private void updateDeleteMapList(long delayMillis, int nPosition) {
		final int nPos = nPosition;
		m_nLastSelPosition = -1;

		listAdapter.setSelectedItem(-1);
		listAdapter.notifyDataSetChanged();

		Handler handler = new Handler();

		handler.postDelayed(new Runnable() {
			public void run() {
				try {
					if (m_ResultListView.isShown()) {

						String sName = poiSearchList.get(nPos).strName;

						ArrayList<DtoPoiInfo> strRecents = m_gApp.getFavoriteForAuto(m_Context);
						
						// the first two favorite slots are skipped
						for(int i = 2 ; i < strRecents.size(); i++) {
							DtoPoiInfo poiTemp = strRecents.get(i);
							
							// The match uses exact double equality, so the coordinates must be
							// identical to those stored when the favourite was added.
							if(poiTemp.dGuideX == poiSearchList.get(nPos).dGuideX && poiTemp.dGuideY == poiSearchList.get(nPos).dGuideY) {
								strRecents.remove(i);
								m_gApp.saveFavoriteForAuto(m_Context, strRecents);
								FatosToast.ShowFatosYellow(getResources().getString(R.string.string_deleted));
								updateSubMapList(200, nPos);
								return;
							}
						}
					}
				} catch (Exception e) {
				}
			}

		}, delayMillis);
	}
}
