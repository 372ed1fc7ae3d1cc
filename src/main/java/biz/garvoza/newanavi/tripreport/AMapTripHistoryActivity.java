/*
 * Lists trips recorded as ".tri" files in the app's current trip folder and, in landscape, draws
 * the selected trip on a summary map. onCreate scans the folder, decodes each file's native user
 * data into a tripDataList with Gson, and binds the result to a swipe list. onMapReady sets route
 * colors, shows a progress dialog and polls until it is visible before fitting and animating the
 * map to the trip. Map drawing is delegated through OnFatosMapListener as MapAnimation and pin
 * requests. A "RESULT_FINISH" broadcast sets a flag that makes onResume close the screen.
 */
package biz.garvoza.newanavi.tripreport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.garvoza.R;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuListView;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.list.tripDataAdapter;
import biz.garvoza.newanavi.list.tripDataList;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.slidr.Slidr;
import biz.garvoza.slidr.model.SlidrConfig;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;

public class AMapTripHistoryActivity extends AMapBaseActivity {

	public static final String TAG = "AMAP";
	private ANaviApplication m_gApp;
	private static Context m_Context;
	private boolean m_bPortrait = false;

	private MapAnimation m_MapAnimation = new MapAnimation();

	private boolean m_bMapMove = false;
	private double m_arMapMoveX[] = new double[1];
	private double m_arMapMoveY[] = new double[1];
	/**
	 * Both one-element arrays are out-parameters filled by nativeMapTripFitLevelPos: m_fLevel[0]
	 * gets the zoom level that fits the trip and m_dCenterXY gets its center, read as [0] then [1]
	 * by setMapWGS84.
	 */
	private float m_fLevel[] = new float[1];
	private double m_dCenterXY[] = new double[2];

	/**
	 * These two lists are parallel: index i of the file names matches index i of the decoded trip
	 * data, and mapMoveLand relies on that to open the file for a list position.
	 */
	ArrayList<String> strTriInfoList = new ArrayList<String>();
	ArrayList<tripDataList> m_TrioInfoList = new ArrayList<tripDataList>();
	private tripDataAdapter m_tripDataAdapter = null;
	private SwipeMenuListView m_SwipeHistoryListView;
	/**
	 * -1 means no list item is selected.
	 */
	private int m_nLastSelPosition = -1;
	
	private TextView m_txtTimeInfo;
	private TextView m_txtDistInfo;
	private TextView m_txtTitle;
	private TextView m_txtRealRoute;
	private TextView m_txtFirstRoute;
	private TextView m_txtRealTotalDist;
	private TextView m_txtRealTotalTime;
	private TextView m_txtFirstTotalDist;
	private TextView m_txtFirstTotalTime;
	private Button m_btnBack;
	private Button m_btnHome;

	private LinearLayout m_LayoutTripEmpty;


	private SpotsDialog m_PorgressDlg;

	private boolean m_bLandFirstMapDraw = false;


	private SlidrConfig m_Config;

	private static Typeface m_fontNanumGothic;
	private static Typeface m_fontNaumGothicBold;
	private static Typeface m_fontNaumGothicLight;

	public interface OnSubMapActivityListener {
		public void onMapMoveMode(boolean bMapMove);
	}

	/**
	 * Whoever owns the map must register through setOnFatosMapListener to receive the animation
	 * and pin requests built here.
	 */
	public interface OnFatosMapListener {
		void onMapAnimation(MapAnimation mapAnimation);
		void onMapDrawPinImg(double dLon, double dLat, int pinType);
	}

	public void setOnFatosMapListener(OnFatosMapListener listener) {
		onFatosMapListener = listener;
	}

	public OnFatosMapListener onFatosMapListener = null;

	/**
	 * Remembers the visible item count from onScroll and reports a finish when the scroll state
	 * turns idle. onScrolling runs on every state change, including right after a finish.
	 */
	public abstract class OnScrollFinishListener implements AbsListView.OnScrollListener {

		int mCurrentVisibleItemCount;
		int mCurrentScrollState;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			this.mCurrentScrollState = scrollState;

			if (this.isScrollCompleted()) {
				onScrollFinished();
			}

			onScrolling();
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			this.mCurrentVisibleItemCount = visibleItemCount;
		}

		/**
		 * Do what you need to do when scroll finished
		 */
		protected abstract void onScrollFinished();

		/**
		 * Do what you need to do when scroll
		 */
		protected abstract void onScrolling();

		private boolean isScrollCompleted() {
			// An empty list never reports a finish, because at least one item must be visible.
			return this.mCurrentVisibleItemCount > 0 && this.mCurrentScrollState == SCROLL_STATE_IDLE;
		}

	}

	/**
	 * Set by the broadcast receiver and consumed, then cleared, in onResume.
	 */
	private boolean bFinish = false;

	BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// The home button in this activity sends this same action, so this activity's own
			// receiver sets the flag as well.
			if (intent.getAction().equals("RESULT_FINISH")) {
				bFinish = true;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.amap_triphistory);
		m_Context = this;

		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		IntentFilter intentFilter = new IntentFilter("RESULT_FINISH");
		registerReceiver(quickMenuFinishReceiver, intentFilter);

		m_Context = this;

		m_gApp = (ANaviApplication) getApplicationContext();

		m_PorgressDlg = new SpotsDialog(m_Context, R.style.FatosRouttingProgress);

		setDismissKeyguard(m_Context);

		// Any orientation other than portrait or landscape leaves m_bPortrait at its false
		// default.
		int currentOrientation = getResources().getConfiguration().orientation;
		if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
			m_bPortrait = true;
		} else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			m_bPortrait = false;
		}

		m_bMapMove = false;

		// These totals views are only looked up in landscape and stay null in portrait, so
		// mapMoveLand, which writes to them, must only run in landscape.
		if (!m_bPortrait) {
			m_txtRealTotalDist = (TextView) findViewById(R.id.txt_real_route_totaldist);
			m_txtRealTotalTime = (TextView) findViewById(R.id.txt_real_route_totaltime);
			m_txtFirstTotalDist = (TextView) findViewById(R.id.txt_first_route_totaldist);
			m_txtFirstTotalTime = (TextView) findViewById(R.id.txt_first_route_totaltime);
		}
		m_LayoutTripEmpty = (LinearLayout) findViewById(R.id.triphistory_empty_layout);

		m_SwipeHistoryListView = (SwipeMenuListView) findViewById(R.id.list_history_result);
		m_SwipeHistoryListView.setSwipeDirection(1);

		// The list stays hidden while the folder is scanned, then becomes VISIBLE or GONE below
		// depending on the count.
		m_SwipeHistoryListView.setVisibility(View.INVISIBLE);
		searchTriNListCreate(new File(m_gApp.getCurTripFilePath()));
		// m_TrioInfoList is initialized at its declaration and never reassigned, so this check
		// always passes and an adapter is always created.
		if (m_TrioInfoList != null) {
			m_tripDataAdapter = new tripDataAdapter(AMapTripHistoryActivity.this, m_TrioInfoList, strTriInfoList);
			m_tripDataAdapter.showDetailImg(m_bPortrait);
			m_SwipeHistoryListView.setAdapter(m_tripDataAdapter);
		}

		m_SwipeHistoryListView.setOnScrollListener(new AMapTripHistoryActivity.OnScrollFinishListener() {

			@Override
			protected void onScrollFinished() {
				// 뷰 리스트의 스크롤이 멈추면 호출 됨
			}

			@Override
			protected void onScrolling() {
				// 뷰 리스트가 스크롤 되고 있는 중에 호출 남
			}

		});

		m_SwipeHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

		// With no trips the list is GONE, so isShown() is false and showDefaultSubMap, showSubMap
		// and setSelectedSubMap all do nothing.
		if (m_TrioInfoList == null || m_TrioInfoList.size() == 0) {
			m_SwipeHistoryListView.setVisibility(View.GONE);
		} else {
			m_SwipeHistoryListView.setVisibility(View.VISIBLE);
		}

		m_txtTitle = (TextView) findViewById(R.id.poi_search_text_view);
		m_btnBack = (Button) findViewById(R.id.setting_search_back_btn);
		m_btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ANaviApplication.MultiClickPreventer.preventMultiClick(v);
				onBackPressed();
			}
		});

		m_btnHome = (Button) findViewById(R.id.setting_search_btn_cancel);
		m_btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ANaviApplication.MultiClickPreventer.preventMultiClick(v);
				// Broadcasts RESULT_FINISH to this app's package only, then finishes this activity
				// 100 ms later with the slide-out animation.
				Intent intent = new Intent();
				intent.setAction("RESULT_FINISH");
				intent.setPackage(getPackageName());
				sendBroadcast(intent);

				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						finish();
						overridePendingTransition(R.anim.right_in, R.anim.right_out);
					}
				}, 100);
			}
		});


		int primary = getResources().getColor(R.color.primaryDark);
		int secondary = getResources().getColor(R.color.red_500);
		// Swipe-to-close settings: a fling faster than 2400 or a drag past 25% of the width closes
		// the screen, starting only from a 32 dp edge strip.
		m_Config = new SlidrConfig.Builder().primaryColor(primary).secondaryColor(secondary)
				.velocityThreshold(2400).distanceThreshold(.25f).edge(true).touchSize(AMapUtil.dpToPx(AMapTripHistoryActivity.this, 32.0f))
				.build();

		Slidr.attach(this, m_Config);

		// In landscape the first trip is shown automatically, after the delay in
		// showDefaultSubMap.
		if (!m_bPortrait) {
			m_bLandFirstMapDraw = true;
			showDefaultSubMap();
		}

	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			// Re-inflates the same layout and updates m_bPortrait; the findViewById lookups and
			// listeners from onCreate are not repeated here.
			setContentView(R.layout.amap_triphistory);
			Log.d(TAG, "가로");
			m_bPortrait = false;

			break;
		case Configuration.ORIENTATION_PORTRAIT:
			Log.d(TAG, "세로");
			setContentView(R.layout.amap_triphistory);
			m_bPortrait = true;
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(quickMenuFinishReceiver);
		// Removes any pending polling so mUpdateTripInfo does not run after the activity is
		// destroyed.
		m_UpdateTripInfoHandler.removeCallbacks(mUpdateTripInfo);
	}

	@Override
	public void onBackPressed() {
		// The caller receives RESULT_OK with an empty intent.
		Intent i = new Intent();
		setResult(RESULT_OK, i);
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Recursively walks the view tree and gives every TextView that is a descendant the regular
	 * font; the root view itself is only descended into.
	 */
	protected void setGlobalFont(View view) {
		if (view != null) {
			if (view instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) view;
				int vgCnt = vg.getChildCount();
				for (int i = 0; i < vgCnt; i++) {
					View v = vg.getChildAt(i);
					if (v instanceof TextView)
						((TextView) v).setTypeface(m_fontNanumGothic);
					setGlobalFont(v);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A finish requested by the broadcast happens on return here; updateMenuLanguage still
		// runs afterwards.
		if (bFinish == true) {
			bFinish = false;
			finish();
		}

		updateMenuLanguage();

	}

	public void updateMenuLanguage() {
		m_gApp.updateLanguage();

		m_txtTitle.setText(m_Context.getResources().getString(R.string.string_triphistory));
	}

	/**
	 * Formats a distance given in meters for the configured unit. Unit 0 (metric): 12345 becomes
	 * "12 km", 2500 becomes "2.5 km", 987 becomes "980 m" and negative values become "0 m". In
	 * imperial, 15000 becomes "9.3 mi" and 500 becomes "0.31 mi".
	 */
	private String getTotalRemainDistSummaryListStr(int nDistance) {

		String strDist = "";

		if (ANaviApplication.getAppSettingInfo().m_nDistUnit == 0) // 단위가 km
		{ // 미터인 경우

			// At 10 km or more the value is truncated to whole km; below that it keeps one decimal
			// place.
			if (nDistance >= 1000) {
				// 소숫점 자리수를 맞추기 위한 변수
				float temp = (float) nDistance / 1000;

				if (temp >= 100) {
					strDist = String.format("%d km", (int)temp);
				} else if (temp >= 10) {
					strDist = String.format("%d km", (int)temp);
				} else {
					strDist = String.format("%.1f km", temp);
				}
			} else {

				if (nDistance <= 0) {
					nDistance = 0;
				}
				// Meter values are rounded down to tens, so 987 becomes 980 and 9 stays 9.
				if (nDistance >= 10) {
					nDistance = nDistance - (nDistance % 10);
					strDist = String.format("%d m", nDistance);
				} else {
					strDist = String.format("%d m", nDistance);
				}
			}
		} else {
			// Below 300 m the value is shown in feet instead of miles: 257 is rounded down to 250
			// m, then 250 × 3.28084 gives "820 ft".
			if (nDistance >= 300) {
				// 소숫점 자리수를 맞추기 위한 변수
				float temp = (float) nDistance / 1000;

				if (temp >= 100) {
					strDist = String.format("%d mi", (int) (temp * 0.6214f));
				} else if (temp >= 10) {
					strDist = String.format("%.1f mi", temp * 0.6214f);
				} else {
					strDist = String.format("%.2f mi", temp * 0.6214f);
				}
			} else {
				if (nDistance <= 0) {
					nDistance = 0;


				}
				if (nDistance >= 10) {
					nDistance = nDistance - (nDistance % 10);
					strDist = String.format("%d ft", (int) (nDistance * 3.28084f));
				} else {
					strDist = String.format("%d ft", (int) (nDistance * 3.28084f));
				}
			}
		}

		return strDist;
	}

	/**
	 * Formats seconds using the localized unit strings: 45 stays in seconds, 125 becomes 2 minutes
	 * and 3600 becomes 1 hour. For 5430, the 90 minutes become 1 hour and 30 minutes; leftover
	 * seconds are dropped once the value reaches minutes.
	 */
	private String getTotalTimeStr(int nTimeSec) {


		String strTime = "";

		strTime = String.format("%d" + m_Context.getResources().getString(R.string.string_sec), nTimeSec);
		if (nTimeSec > 59) {
			// 분까지 변환
			int nMin = nTimeSec / 60;
			if (60 > nMin) {
				strTime = String.format("%d" + m_Context.getResources().getString(R.string.string_min), nMin);
			} else {
				int nHour = nMin / 60;
				nMin = nMin % 60;

				if (nMin == 0) {
					strTime = String.format("%d" + m_Context.getResources().getString(R.string.string_hour), nHour);
				} else {
					strTime = String.format("%d" + m_Context.getResources().getString(R.string.string_hour) + "%d" + m_Context.getResources().getString(R.string.string_min), nHour, nMin);

				}
			}

		}
		return strTime;
	}

	/**
	 * Landscape only. Index 0 of the line and bound colors is the user's route color and index 1
	 * is opaque black. The dialog is shown after 10 ms and polling starts after 300 ms.
	 */
	public void onMapReady() {

		if (m_bPortrait) {
			return;
		}

		int[] colorLine = new int[2];
		int[] colorBound = new int[2];
		colorLine[0] = ANaviApplication.getAppSettingInfo().m_nRouteColor;
		colorLine[1] = Color.argb(255, 0, 0, 0);
		colorBound[0] = ANaviApplication.getAppSettingInfo().m_nRouteColor;
		colorBound[1] = Color.argb(255, 0, 0, 0);

		NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapRouteSummaryHandle, 0, colorLine, colorBound);

		displayWaitProgress(10);
		m_UpdateTripInfoHandler.postDelayed(mUpdateTripInfo, 300);

	}

	private Handler m_ProgressHandler = new Handler(Looper.getMainLooper());

	/**
	 * Runs on the main looper and does nothing if the dialog is already showing; any exception is
	 * swallowed and leaves the dialog unshown.
	 */
	public void displayWaitProgress(long delay) {

		m_ProgressHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
						return;
					}
					m_PorgressDlg.show();
					m_PorgressDlg.showProgress(false);
				} catch (Exception e) {
					return;
				}
			}
		}, delay);

	}

	private Handler m_UpdateTripInfoHandler = new Handler();
	/**
	 * Polls every 100 ms until the progress dialog is showing, then draws the trip and dismisses
	 * the dialog. If the dialog never shows, polling continues until onDestroy removes it.
	 */
	private final Runnable mUpdateTripInfo = new Runnable() {

		@Override
		public void run() {
			try {
				if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
					showTripInfoMapView();
					m_PorgressDlg.dismiss();
				} else {
					m_UpdateTripInfoHandler.postDelayed(mUpdateTripInfo, 100);
				}
			} catch (Exception e) {
				m_PorgressDlg.dismiss();
			}
		}
	};

	/**
	 * Loads the app's current trip file rather than a list position, then animates to it the same
	 * way mapMoveLand does.
	 */
	public void showTripInfoMapView() {
		m_gApp.setMapSummaryOption(false);
		m_gApp.setMapTripOption(true);
		NativeNavi.nativeMapSetTripSession(ANaviApplication.m_MapRouteSummaryHandle, m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName());
		NativeNavi.nativeMapTripFitLevelPos(ANaviApplication.m_MapRouteSummaryHandle, m_fLevel, m_dCenterXY);

		m_MapAnimation.Reset();

		// The animation starts zoomed out from the fitted level: 1.5 times the level, at most 1
		// above it and never over 18.5. A level of 1.6 starts at 2.4, a level of 10 starts at 11,
		// and a level of 18 is capped at 18.5.
		float fLevelGap = m_fLevel[0] * 1.5f;

		if (fLevelGap - m_fLevel[0] > 1) {
			fLevelGap = m_fLevel[0] + 1;
		}

		if (fLevelGap > 18.5f) {
			fLevelGap = 18.5f;
		}

		m_MapAnimation.setLevel(fLevelGap, m_fLevel[0], 2);
		m_MapAnimation.setMapWGS84(m_dCenterXY[0], m_dCenterXY[1], 3);
		onFatosMapListener.onMapAnimation(m_MapAnimation);

	}

	/**
	 * listFiles returns null if the path is not a readable directory, and the lists are then left
	 * unchanged. Subdirectories are not searched. Names are appended to strTriInfoList, while
	 * m_TrioInfoList is cleared and rebuilt.
	 */
	private void searchTriNListCreate(File dir) {
		File[] files = dir.listFiles();

		if (files == null) {
			return;
		}

		for (File file : files) {
			if (file.isFile() && isTRI(file)) {
				strTriInfoList.add(file.getName());
			} else if (file.isDirectory()) {

			}
		}

		// Reverses the order listFiles returned; the platform does not guarantee that order.
		Collections.reverse(strTriInfoList);


		if (m_TrioInfoList.size() > 0) {
			m_TrioInfoList.clear();
		}

		for (int i = 0; strTriInfoList.size() > i; i++) {
			StringBuffer strData = new StringBuffer("");
			int[] n = new int[1];
			// The native call fills strData with the trip's JSON user data.
			NativeNavi.nativeGetTripUserData(m_gApp.getCurTripFilePath() + strTriInfoList.get(i), strData, n);

			Gson gson = new Gson();
			String strJson = strData.toString().trim();

			JsonReader reader = new JsonReader(new StringReader(strJson));
			// Lenient parsing accepts loosely formed JSON. Empty data makes Gson return null, and
			// that null entry is still added, which keeps both lists aligned.
			reader.setLenient(true);
			tripDataList retClientMyLocationData = gson.fromJson(reader, tripDataList.class);

			m_TrioInfoList.add(retClientMyLocationData);
		}
	}

	/**
	 * Suffix match is case-sensitive, so ".TRI" files are skipped.
	 */
	private boolean isTRI(File f) {
		String name = f.getName();
		return name.endsWith(".tri");
	}

	public void hideKeyBoard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * Portrait only: clears the selection and redraws the list.
	 */
	private void setInitListSubMapInfo() {
		if (m_bPortrait) {
			setSelectedSubMap(-1);
			m_nLastSelPosition = -1;

			if (m_tripDataAdapter != null) {
				m_tripDataAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Landscape only: restores the highlight on the last selected row while the list is visible.
	 */
	private void setInitListColor() {
		if (m_nLastSelPosition != -1) {
			if (!m_bPortrait) {
				if (m_SwipeHistoryListView.isShown()) {
					m_tripDataAdapter.setSelectedItem(m_nLastSelPosition);
				}
			}
		}
	}

	/**
	 * -1 clears the selection without scrolling; any other position scrolls to that row after 100
	 * ms.
	 */
	private void setSelectedSubMap(int nPosition) {
		if (!m_SwipeHistoryListView.isShown()) {
			return;
		}

		if (m_tripDataAdapter != null) {
			m_tripDataAdapter.setSelectedSubMap(nPosition);
		}

		if (nPosition != -1) {
			timerDelayRunForScroll(100, nPosition);
		}
	}

	private Handler m_ListUpdateHandler = new Handler(Looper.getMainLooper());

	/**
	 * A list that is no longer usable makes the scroll throw, and the exception is swallowed.
	 */
	public void timerDelayRunForScroll(long delayMillis, final int position) {

		m_ListUpdateHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					m_SwipeHistoryListView.smoothScrollToPosition(position);
				} catch (Exception e) {
					return;
				}
			}
		}, delayMillis);

	}

	/**
	 * Only the new position is used. -1 leaves the current highlight, and map-move mode is always
	 * reset.
	 */
	private void setSelectedListColor(int nOldPosition, int nNewPosition) {
		if (!m_SwipeHistoryListView.isShown()) {
			return;
		}

		if (nNewPosition != -1) {
			m_tripDataAdapter.setSelectedItem(nNewPosition);
		}
		m_bMapMove = false;
	}

	/**
	 * Fills the planned totals (M_nTotal*) and the recorded totals (M_nRealTotal*), marks the row,
	 * loads the trip file at the same index, fits the zoom, draws the start and goal pins, then
	 * animates. The nPosition argument must be a valid index.
	 */
	public void mapMoveLand(tripDataList bookmarkList, int nPosition) {

		m_txtFirstTotalDist.setText(getTotalRemainDistSummaryListStr(m_TrioInfoList.get(nPosition).getM_nTotalDist()));
		m_txtFirstTotalTime.setText(getTotalTimeStr(m_TrioInfoList.get(nPosition).getM_nTotalTime()));

		m_txtRealTotalDist.setText(getTotalRemainDistSummaryListStr(m_TrioInfoList.get(nPosition).getM_nRealTotalDist()));
		m_txtRealTotalTime.setText(getTotalTimeStr(m_TrioInfoList.get(nPosition).getM_nRealTotalTime()));

		setSelectedListColor(m_nLastSelPosition, nPosition);
		m_nLastSelPosition = nPosition;
		m_gApp.setMapSummaryOption(false);
		m_gApp.setMapTripOption(true);

		// The file name comes from the parallel name list at the same index as the data used
		// above.
		NativeNavi.nativeMapSetTripSession(ANaviApplication.m_MapRouteSummaryHandle, m_gApp.getCurTripFilePath() + strTriInfoList.get(nPosition));

		NativeNavi.nativeMapTripFitLevelPos(ANaviApplication.m_MapRouteSummaryHandle, m_fLevel, m_dCenterXY);

		m_MapAnimation.Reset();

		float fLevelGap = m_fLevel[0] * 1.5f;

		if (fLevelGap - m_fLevel[0] > 1) {
			fLevelGap = m_fLevel[0] + 1;
		}

		if (fLevelGap > 18.5f) {
			fLevelGap = 18.5f;
		}

		m_MapAnimation.setLevel(fLevelGap, m_fLevel[0], 2);
		m_MapAnimation.setMapWGS84(m_dCenterXY[0], m_dCenterXY[1], 3);
		DrawStartNGoalFlag(nPosition);

		if(onFatosMapListener != null) {
			onFatosMapListener.onMapAnimation(m_MapAnimation);
		}
	}

	/**
	 * Each pin call passes longitude first, then latitude, from the trip data at nPosition.
	 */
	public void DrawStartNGoalFlag(int nPosition) {
		if (onFatosMapListener != null) {
			// pin type 5: start flag, 6: destination flag
			onFatosMapListener.onMapDrawPinImg(m_TrioInfoList.get(nPosition).getM_fStartFlagLonX(), m_TrioInfoList.get(nPosition).getM_fStartFlagLatY(), 5);
			onFatosMapListener.onMapDrawPinImg(m_TrioInfoList.get(nPosition).getM_fDestLonX(), m_TrioInfoList.get(nPosition).getM_fDestLatY(), 6);
		}
	}

	public void onUpdateMapStatus(int nStatus) {

	}

	/**
	 * Waits 2 seconds, then shows the first trip only if the list is visible and its first entry
	 * decoded to non-null data.
	 */
	public void showDefaultSubMap() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (m_SwipeHistoryListView.isShown()) {
					if (m_TrioInfoList.size() > 0 && m_TrioInfoList.get(0) != null) {
						mapMoveLand(m_TrioInfoList.get(0), 0);
					}
				}
			}
		}, 2000);
	}

	/**
	 * Tapping the selected row clears the selection. Tapping another row clears it first, then
	 * selects the new row 200 ms later through updateSubMapList.
	 */
	public void showSubMap(tripDataList retTripList, int nPosition) {

		if (retTripList == null) {
			return;
		}

		if (!m_SwipeHistoryListView.isShown()) {
			return;
		}

		if (m_nLastSelPosition == nPosition) {
			setSelectedSubMap(-1);
			m_nLastSelPosition = -1;
			m_tripDataAdapter.notifyDataSetChanged();
		} else {
			setSelectedSubMap(-1);
			m_nLastSelPosition = -1;
			m_tripDataAdapter.notifyDataSetChanged();
			updateSubMapList(200, nPosition);
		}
	}

	/**
	 * Selects and scrolls to the row after the delay, records it as the last selection, and
	 * redraws only if the list is visible; exceptions are swallowed.
	 */
	public void updateSubMapList(long delayMillis, final int position) {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try {
					setSelectedSubMap(position);
					m_nLastSelPosition = position;
					if (m_SwipeHistoryListView.isShown()) {
						m_tripDataAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					return;
				}
			}
		}, delayMillis);
	}

	public void showExtendPoiView(tripDataList retTripList, int nPosition) {

	}

}
