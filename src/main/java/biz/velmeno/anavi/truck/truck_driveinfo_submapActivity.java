/*
 * Shows the full detail of one recorded drive on a secondary map: a score and counts summary, the
 * driven route line, and markers for rapid acceleration and deceleration events. onCreate parses
 * the drive detail into dtoGetDrivingHabitsFull from a static result string held by the realtime
 * drive-info fragment, and fills the summary views from it. When the map reports ready, onMapReady
 * reveals the map, adds the event markers, draws the route with overspeed stretches in a second
 * colour, and then polls the native layer until it can fit the camera to the line. Taps on markers
 * or overspeed lines open a small speed popup. Closing returns RESULT_OK; confirming delete
 * returns RESULT_CANCELED with the record index.
 */
package biz.velmeno.anavi.truck;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.velmeno.anavi.R;
import biz.velmeno.anavi.driveinfo.fragments.truck_Setting_driveinfo_realtimeFragment_5;
import biz.velmeno.anavi.route.fragment.FatosRoutePosSelectFragment;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoGetDrivingHabitsFull;
import biz.garvoza.navi.NaviDto.DtoGetDrivingHabitsFullRes;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.struct.PoiPositionInfo;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class truck_driveinfo_submapActivity extends FMActivity implements View.OnClickListener, GestureDetector.OnGestureListener{
	public final static String TAG = "AMAP";
	public static final int LIST_RECENT = 0;
	public static final int LIST_FAVORITES = 1;
	public static final int LIST_RESUlT = 2;
	
	/**
	 * Static so showEventKeyboard can use it; assigned in onCreate from the input method service.
	 */
	private static InputMethodManager mImm;
	private FrameLayout fl_map_background;
	private LinearLayout ll_topview_accel;
	private LinearLayout ll_topview_overspeed;
	private LinearLayout ll_topview_deccel;
	
	
	private Button btn_close;
	private Context m_Context = null;
	/**
	 * Main-thread handler that MapLineSetting re-posts its fit attempts on; onDestroy clears it so
	 * retries stop with the screen.
	 */
	private Handler m_Handler = new Handler(Looper.getMainLooper());
	private ProgressDialog m_AndroidProgressDlg;
	private CustomProgressDialog m_CustomProgressDialog;

	private AMapGoogleSearchUtil m_SearchAddr;
	/**
	 * Receives every camera animation and pin-drawing request this screen makes; the pins and
	 * animations in setDrawLine, MapLineSetting, movePoiPos and onSingleTapUp all go through it.
	 */
	public OnFatosMapListener onFatosMapListener = null;

	private ImageButton m_ZoomIn, m_ZoomOut;
	private ImageButton m_CurPoiPos = null;
	private List<RoutePosition> m_PosList;
	private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
	private Handler m_SearchHandler = new Handler(Looper.getMainLooper());

	private FatosRoutePosSelectFragment m_RoutePosFragment = new FatosRoutePosSelectFragment();
	List<RoutePosition> m_PosListTemp = new LinkedList<RoutePosition>();
	private float scaleScreen[] = new float[2];

	/**
	 * One-element out-parameter filled by nativeLineFitLevelPos with the fitted zoom level;
	 * MapLineSetting lowers it by 0.2 in place, and onSingleTapUp reads it later.
	 */
	private float[] m_fLevel = new float[1];
	/**
	 * In/out pair for nativeLineFitLevelPos: seeded with 0.5, 0.5 before each attempt and then
	 * read back as the WGS84 centre to animate to.
	 */
	private double[] m_dCenterXY = new double[2];
	private boolean m_bFromSummary = false;
	private ANaviApplication m_gApp;
	/**
	 * Shared by every camera move; each user calls Reset() first so settings from an earlier move
	 * do not carry over.
	 */
	private MapAnimation m_MapAnimation = new MapAnimation();
	
	public int m_nUIViewLevel = 0;
	
	/* UI View */
	private LinearLayout m_layoutMapFragment;
	private LinearLayout m_layoutTitlebar;
	
	private TextView m_txtGoFirst;
	private ImageView m_imgGoFirst;
	private LinearLayout m_layoutGoFirst;
	
	private TextView m_txtGoMenu;
	private LinearLayout m_layoutGoMenu;
	
	private TextView m_txtUILevel;

	private SharedPreferences prefs;

	private boolean bFinish = false;
	/**
	 * Taken from intent extras in onCreate and shown as-is in the summary item.
	 */
	private String strViaLocation,strStartLocation,strStartTime;

	long startTime;
	/**
	 * Parsed drive detail read by the marker, line, summary and popup code; it stays null when
	 * there are no extras or the result cannot be parsed.
	 */
	private DtoGetDrivingHabitsFull dtoGetDrivingHabitsFull;
	private DtoGetDrivingHabitsFullRes dtoGetDrivingHabitsFullRes;
	/**
	 * Record position from the intent, handed back to the caller when the user confirms delete.
	 */
	private int index;

	/* UI Layout  */
	private RelativeLayout m_layoutRouteEditRoot;
	private RelativeLayout m_layout_submenu1, m_layout_submenu2;

	/**
	 * Closes the screen when either of the two finish broadcasts arrives; registered in onCreate
	 * and unregistered in onDestroy.
	 */
	BroadcastReceiver quickMenuFinishReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent i) {
			String strAction = i.getAction();
			if (strAction.equals("RESULT_FINISH")||strAction.equals("MAIN_MENU_RESULT_SIMUL_START") ) {
				bFinish=true;
				finish();
			}
		}
	};
	private TextView tv_item_score;
	private TextView tv_item_location_start;
	private TextView tv_item_location_goal;
	private TextView tv_item_overspeed;
	private TextView tv_item_reduce;
	private TextView tv_item_day;
	private TextView tv_item_distance;
	private TextView tv_item_time;
	private TextView tv_item_accelerator;
	/**
	 * Close returns RESULT_OK. Delete first asks for confirmation: cancel only dismisses the
	 * dialog, and confirm finishes with RESULT_CANCELED plus the "index" extra, so the caller can
	 * tell a delete request from a plain close.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_close:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.btn_delete:
			new SweetNoAniAlertDialog(m_Context, 3)
			.setTitleText(getResources().getString(R.string.fmp_string_alert))
			.setContentText(getResources().getString(R.string.string_question_delete_driveinfo))
			.setConfirmText(getResources().getString(R.string.string_comfirm))
			.setCancelText(getResources().getString(R.string.dialog_cancel))
			.showCancelButton(true)
			.setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
					sweetAlertDialog.dismiss();
				}
			})
			.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(final SweetNoAniAlertDialog sweetAlertDialog) {
					sweetAlertDialog.dismiss();
					Bundle b = new Bundle();
					b.putInt("index",index);
					Intent i = new Intent();
					i.putExtras(b);
					setResult(RESULT_CANCELED,i);
					finish();
				}
			}).show();
			break;
		}
	}

	/**
	 * Jumps the camera to the given WGS84 point at a fixed level of 17.2 for both level arguments;
	 * nFlag is not read.
	 */
	public void mapMoveLand(final double x, final double y, final int nFlag) {
		m_MapAnimation.Reset();
		m_MapAnimation.setLevel(17.2f, 17.2f, 3);
		m_MapAnimation.setMapWGS84(x, y, 3);
		onFatosMapListener.onMapAnimation(m_MapAnimation);
	}

	/**
	 * Sizes a buffer from available(), reads the pin description resource in one read() call and
	 * decodes it as UTF-8; returns null if an IOException occurs.
	 */
	public String loadJSONFromAsset() {
		String json = null;
		try {
			InputStream is= getApplicationContext().getResources().openRawResource(R.raw.pin_icon);

			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			json = new String(buffer, StandardCharsets.UTF_8);
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return json;
	}
	/**
	 * Registers the pin image resource with the native map as a file descriptor plus byte offset
	 * and length, together with its JSON description. It then adds one marker per rapid
	 * acceleration with key i + 1000 and one per rapid deceleration with key j + 1. For example,
	 * key 1002 is acceleration event 2 and key 3 is deceleration event 2;
	 * showTopViewPopupForPicking undoes these offsets. The two key ranges stay apart only while
	 * there are fewer than 1000 deceleration events.
	 */
	private void setMarkerImage(){
		AssetFileDescriptor assetFileDescriptor = getApplicationContext().getResources().
				openRawResourceFd(R.raw.pin_icon_img);
		if (assetFileDescriptor != null) {
			FileDescriptor fd = assetFileDescriptor.getFileDescriptor();

			// The descriptor's offset and length are narrowed to int for the native call.
			int offset = (int) assetFileDescriptor.getStartOffset();
			int length = (int) assetFileDescriptor.getLength();
			String json = loadJSONFromAsset();
			NativeNavi.nativeInitMarkerImage(json,fd, offset, length);

			try{
				JSONObject body = new JSONObject();
				JSONArray pos;
				for (int i = 0; i< dtoGetDrivingHabitsFull.nRapidAcceleration ; i++){
					pos = getAccelPoints(i);
					body.put("key", i + 1000);
					body.put("pos", pos);
					body.put("imgname", "pin_icon_accelerator.png");
					body.put("visible","true");
					NativeNavi.nativeAddMarker(ANaviApplication.m_MapautoSubMap, body.toString());
					// A fresh object is used for each marker so every JSON string sent describes
					// exactly one marker.
					body = new JSONObject();
				}
				body = new JSONObject();
				for (int j = 0; j< dtoGetDrivingHabitsFull.nRapidDeceleration ; j++){
					pos = getDecelPoints(j);
					body.put("key", j + 1);
					body.put("pos", pos);
					body.put("imgname", "pin_icon_reduce.png");
					body.put("visible","true");
					NativeNavi.nativeAddMarker(ANaviApplication.m_MapautoSubMap, body.toString());
					body = new JSONObject();
				}

			}catch (Exception e){
				e.printStackTrace();
			}

			try {
				assetFileDescriptor.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Draws the whole route on the sub map and returns true only when the native line call
	 * succeeds. It clears the earlier geometry, sets geometry type 2, makes it visible at levels
	 * 15 to 18 and sets a two-colour list. It then sends one polygon entry for the full path and,
	 * only if any overspeed points exist, a second entry for them. On success it drops pin type 5
	 * at the first coordinate and pin type 6 at the last.
	 */
	private boolean setDrawLine() {
		try {
			JSONArray jArrayLine = getListLocation();
			// An empty list, which getListLocation also returns when the dto is null, means no
			// line, no pins and no camera fit.
			if (jArrayLine == null) return false;
			if (jArrayLine.length() < 1) return false;

			NativeNavi.nativeMapGeomClear(ANaviApplication.m_MapautoSubMap);

			NativeNavi.nativeMapGeomType(ANaviApplication.m_MapautoSubMap, 2);

			NativeNavi.nativeMapGeomVisibleLevel(ANaviApplication.m_MapautoSubMap, 15, 18);
			int colorList[] = {Color.rgb(68, 111, 142), Color.rgb(204, 0, 51)};

			NativeNavi.nativeMapGeomColor(ANaviApplication.m_MapautoSubMap, colorList);

			double[] data = new double[jArrayLine.length() * 2];

			JSONArray jArrayValue1 = new JSONArray();
			double dIntValueStart[] = new double[4];
			int nn = 0;
			// Walks the flat array two numbers at a time. With 3 points (length 6), i takes the
			// values 0, 2 and 4; at i = 4 = 6 - 2 it stores data[0] and data[1] as the start and
			// data[4] and data[5] as the end.
			for (int i = 0; i < jArrayLine.length() - 1; i += 2) {
				data[nn++] = Double.parseDouble(jArrayLine.get(i).toString());
				data[nn++] = Double.parseDouble(jArrayLine.get(i + 1).toString());
				jArrayValue1.put(jArrayLine.get(i));
				jArrayValue1.put(jArrayLine.get(i + 1));

				if (i == jArrayLine.length() - 2) {
					dIntValueStart[0] = data[0];
					dIntValueStart[1] = data[1];
					dIntValueStart[2] = data[nn - 2];
					dIntValueStart[3] = data[nn - 1];
				}
				// Pauses 1 ms for each point pair, so a route of N points takes at least N ms on
				// the calling thread.
				Thread.sleep(1);
			}
			//normal power color //
			JSONArray jArrayColor = new JSONArray();
			jArrayColor.put(110);
			jArrayColor.put(110);
			jArrayColor.put(110);
			jArrayColor.put(0);

			JSONObject jObjectValue = new JSONObject();
			jObjectValue.put("color", jArrayColor);
			jObjectValue.put("points", jArrayValue1);

			//Over Speed Color(N)//
			JSONArray jArrayColorOverSpeed = new JSONArray();
			jArrayColorOverSpeed.put(255);
			jArrayColorOverSpeed.put(67);
			jArrayColorOverSpeed.put(160);
			jArrayColorOverSpeed.put(0);

			JSONObject jObjectOverSpeedColor = new JSONObject();
			JSONArray jArrayOverSpeed = getOverSpeedPoints(jArrayValue1);
			jObjectOverSpeedColor.put("color", jArrayColorOverSpeed);
			jObjectOverSpeedColor.put("points", jArrayOverSpeed);

			JSONArray jArrayParam = new JSONArray();
			jArrayParam.put(jObjectValue);
			// The overspeed entry is left out when it would have no points.
			if (jArrayOverSpeed.length() > 0) {
				jArrayParam.put(jObjectOverSpeedColor);
			}

			JSONObject jRoot = new JSONObject();
			jRoot.put("polygon", jArrayParam);
			final boolean bResult = NativeNavi.nativeSetLine(ANaviApplication.m_MapautoSubMap, jRoot.toString());
			if( bResult ) {
				onFatosMapListener.onMapDrawPinImg(dIntValueStart[0], dIntValueStart[1], 5);
				onFatosMapListener.onMapDrawPinImg(dIntValueStart[2], dIntValueStart[3], 6);
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Concatenates the coordinates of every overspeed range, from idxStart to idxEnd inclusive,
	 * into one flat array. Ranges [2,4] and [7,7] give points 2, 3, 4 and 7, which is 8 numbers.
	 * At the first range whose end lies past listLocation it returns what it has gathered so far,
	 * and other exceptions also return the partial array.
	 */
	private JSONArray getOverSpeedPoints(JSONArray jArrayValue1) {
		JSONArray jArray = new JSONArray();
		try {
			for(int i = 0; i< dtoGetDrivingHabitsFull.nOverSpeed ;i++){
				int nIndexStart = dtoGetDrivingHabitsFull.listOverSpeed[i].idxStart;
				int nIndexEnd = dtoGetDrivingHabitsFull.listOverSpeed[i].idxEnd;
				if (nIndexEnd >= dtoGetDrivingHabitsFull.listLocation.length){
					return jArray;
				}
				for(int j = nIndexStart; j <= nIndexEnd; j++) {
					jArray.put(dtoGetDrivingHabitsFull.listLocation[j].x);
					jArray.put(dtoGetDrivingHabitsFull.listLocation[j].y);
				}
			}
		}catch (Exception e){
		}
		return jArray;
	}

	/**
	 * Flattens listLocation into [x0, y0, x1, y1, ...]; any exception, such as a null dto, yields
	 * the array built up to that point, which may be empty.
	 */
	private JSONArray getListLocation() {
		JSONArray jArray = new JSONArray();
		try {
			for(int i = 0; i< dtoGetDrivingHabitsFull.listLocation.length ;i++){
				double x = dtoGetDrivingHabitsFull.listLocation[i].x;
				double y = dtoGetDrivingHabitsFull.listLocation[i].y;
				jArray.put(x);
				jArray.put(y);
			}
		}catch (Exception e){
		}
		return jArray;
	}
	/**
	 * Returns the [x, y] pair of acceleration event i, or an empty array if the lookup throws.
	 */
	private JSONArray getAccelPoints(int i) {
		JSONArray jArray = new JSONArray();
		try {
			double x = dtoGetDrivingHabitsFull.listRapidAcceleration[i].x;
			double y = dtoGetDrivingHabitsFull.listRapidAcceleration[i].y;
			jArray.put(x);
			jArray.put(y);

		}catch (Exception e){
		}
		return jArray;
	}
	/**
	 * Returns the [x, y] pair of deceleration event i, or an empty array if the lookup throws.
	 */
	private JSONArray getDecelPoints(int i) {
		JSONArray jArray = new JSONArray();
		try {
			double x = dtoGetDrivingHabitsFull.listRapidDeceleration[i].x;
			double y = dtoGetDrivingHabitsFull.listRapidDeceleration[i].y;
			jArray.put(x);
			jArray.put(y);
		}catch (Exception e){
		}
		return jArray;
	}
	/**
	 * Binds the summary views inside the reused list-item layout, then sets their text from a
	 * runnable posted to the UI thread. The score shows zero unless nScore is 0 or more.
	 * nDrivingTime is divided by 60 to give whole minutes, then split into hours and minutes: 5430
	 * gives 90 minutes, shown as 1 h 30 min, and 1500 gives 25 minutes, shown with minutes only. A
	 * null dto stops the filling at the first access, leaving any views already set.
	 */
	private  void initItemViewData(LinearLayout ll){
		tv_item_score = (TextView) ll.findViewById(R.id.tv_item_score);
		tv_item_location_start = (TextView) ll.findViewById(R.id.tv_item_location_start);
		tv_item_location_goal = (TextView) ll.findViewById(R.id.tv_item_location_goal);
		tv_item_overspeed = (TextView) ll.findViewById(R.id.tv_item_overspeed);
		tv_item_reduce = (TextView) ll.findViewById(R.id.tv_item_reduce);
		tv_item_day = (TextView) ll.findViewById(R.id.tv_item_day);
		tv_item_distance = (TextView) ll.findViewById(R.id.tv_item_distance);
		tv_item_time = (TextView) ll.findViewById(R.id.tv_item_time);
		tv_item_accelerator = (TextView) ll.findViewById(R.id.tv_item_accelerator);
		new Thread(new Runnable() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						try {
							tv_item_overspeed.setText(String.format("%d회",dtoGetDrivingHabitsFull.nOverSpeed));
							tv_item_reduce.setText(String.format("%d회", dtoGetDrivingHabitsFull.nRapidDeceleration));
							tv_item_accelerator.setText(String.format("%d회", dtoGetDrivingHabitsFull.nRapidAcceleration));
							tv_item_score.setText(String.format("0점"));
							if (dtoGetDrivingHabitsFull.nScore >=0){
								tv_item_score.setText(String.format("%d점",dtoGetDrivingHabitsFull.nScore));
							}
							tv_item_location_start.setText(strStartLocation);
							tv_item_location_goal.setText(strViaLocation);
							tv_item_day.setText(strStartTime);
							tv_item_distance.setText(AMapUtil.MeterToKmString(dtoGetDrivingHabitsFull.nDrivingDist));
							int nDrivingTime = dtoGetDrivingHabitsFull.nDrivingTime / 60;
							int nMin = nDrivingTime % 60;
							int nHour = nDrivingTime / 60;
							if (nHour > 0) {
								tv_item_time.setText(String.format("%d시간 %d분", nHour, nMin));
							} else {
								tv_item_time.setText(String.format("%d분",nMin));
							}
						}catch (NullPointerException e){

						}
					}
				});
			}
		}).start();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fullscreen is applied only for one specific build kind.
		if(FatosBuildConfig.m_strBuildKind.equals("TruckScania")){
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setContentView(R.layout.activity_truck_submap);
		m_Context = this;
		prefs = this.getSharedPreferences("kr.biz.fatos_truck", 0);
		m_CustomProgressDialog= new CustomProgressDialog(m_Context,R.style.Theme_TransparentBackground, 
				m_Context.getResources().getString(R.string.app_name), getResources().getString(R.string.map_not_ready), false);
		// Shown until MapLineSetting completes its first successful camera fit.
		m_CustomProgressDialog.show();
		if (getIntent().getExtras() != null) {
			// The drive result comes from a static field on the fragment, not from the intent;
			// only the index and display strings come from the extras.
			String str_result = truck_Setting_driveinfo_realtimeFragment_5.str_result_forMap.toString();
			index = getIntent().getExtras().getInt("index");
			strStartLocation = getIntent().getExtras().getString("strStartLocation");
			strViaLocation = getIntent().getExtras().getString("strViaLocation");
			strStartTime = getIntent().getExtras().getString("strStartTime");
			dtoGetDrivingHabitsFullRes = new DtoGetDrivingHabitsFullRes();
			dtoGetDrivingHabitsFullRes.strResult = str_result;
			try {
				JSONObject jo = new JSONObject(dtoGetDrivingHabitsFullRes.strResult);
				// The payload sits under "strResult" in the outer JSON; a parse failure leaves the
				// dto null, and later readers catch or skip that case.
				String strRes = jo.getString("strResult");
				dtoGetDrivingHabitsFull = NaviInterface.ConvertDrivingHabitsDetailVol2(strRes);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		ll_topview_overspeed = (LinearLayout) findViewById(R.id.ll_topview_overspeed);
		ll_topview_deccel = (LinearLayout) findViewById(R.id.ll_topview_deccel);
		ll_topview_accel = (LinearLayout)findViewById(R.id.ll_topview_accel);
		LinearLayout ll = (LinearLayout) findViewById(R.id.driveinfo_item);
		ImageView iv_btn_histroy =(ImageView)ll.findViewById(R.id.iv_Showmap);
		// The list item's show-map button is hidden because this screen already is that map.
		iv_btn_histroy.setVisibility(View.GONE);
		initItemViewData(ll);
		fl_map_background = (FrameLayout) findViewById(R.id.fl_map_background);
		btn_close = (Button)findViewById(R.id.btn_close);
		btn_close.setOnClickListener(this);
		btn_delete = (Button)findViewById(R.id.btn_delete);
		btn_delete.setOnClickListener(this);

		m_SearchAddr = new AMapGoogleSearchUtil();
		m_gApp = (ANaviApplication) m_Context.getApplicationContext();
		mImm = (InputMethodManager) m_Context.getSystemService(INPUT_METHOD_SERVICE);

		IntentFilter filter_finish = new IntentFilter();
		filter_finish.addAction("RESULT_FINISH");
		filter_finish.addAction("MAIN_MENU_RESULT_SIMUL_START");

		registerReceiver(quickMenuFinishReceiver, filter_finish);

		scaleScreen[0] = 0.75f;
		scaleScreen[1] = 0.66f;

		setDismissKeyguard(m_Context);
		LayoutInflater layoutInflater;
		layoutInflater = (LayoutInflater) m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		m_layoutTitlebar = (LinearLayout) findViewById(R.id.fmp_layout_titlebar);
		// Watches touches without acting on them, and returns false so the title bar's normal
		// handling still runs.
		m_layoutTitlebar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if(event.getAction() == MotionEvent.ACTION_DOWN) {

				}else if(event.getAction() == MotionEvent.ACTION_MOVE){

				}

				return false;
			}
		});
		m_imgGoFirst = (ImageView)findViewById(R.id.fmp_img_go_firstmap);
		m_txtGoFirst = (TextView)findViewById(R.id.fmp_txt_go_firstmap);
		m_layoutGoFirst = (LinearLayout) findViewById(R.id.fmp_layout_go_firstmap);
		// Asks the app, through a broadcast limited to this package, to return to the main map,
		// then closes.
		m_layoutGoFirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setAction("GO_MAIN_MAP");
				intent.setPackage(getPackageName());
				sendBroadcast(intent);

				finish();
			}
		});
		// Gives pressed feedback by swapping the icon and dimming the text while the finger is
		// down; returning false lets the click listener still fire.
		m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
					m_txtGoFirst.setAlpha((float) 0.4);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
					m_txtGoFirst.setAlpha((float) 1.0);
				}

				return false;
			}
		});
		m_txtGoMenu = (TextView) findViewById(R.id.fmp_txt_go_menu);
		m_layoutGoMenu = (LinearLayout) findViewById(R.id.fmp_layout_go_menu);
		m_txtGoMenu.setText(m_Context.getResources().getString(R.string.fmp_txt_go_menu));
		// Finishes directly when m_bFromSummary is set; otherwise it also broadcasts GO_MAIN_MENU
		// within this package.
		m_layoutGoMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if( m_bFromSummary ) {
					finish();
				} else {
					Intent intent = new Intent();
					intent.setAction("GO_MAIN_MENU");
					intent.setPackage(getPackageName());
					sendBroadcast(intent);
					finish();
				}

			}
		});
		m_layoutGoMenu.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					m_txtGoMenu.setAlpha((float) 0.4);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					m_txtGoMenu.setAlpha((float) 1.0);
				}
				return false;
			}
		});

		m_layoutMapFragment = (LinearLayout)findViewById(R.id.fmp_map_layout);

	}
	/**
	 * Animates to the app's current POI position, using duration argument 2 when animating and 3
	 * otherwise. It also writes 0.5 to the shared ANaviApplication.m_fScreenX, draws pin type 7
	 * there, sets night mode 0 and updates the main map options.
	 */
	public void movePoiPos(boolean bAnimate) {

		PoiPositionInfo poiPosInfo = m_gApp.getPoiPositionInfo();
		int nTime;
		if( bAnimate )
			nTime = 2;
		else
			nTime = 3;

		m_MapAnimation.Reset();
		ANaviApplication.m_fScreenX = 0.5f;
		float center_x =  ANaviApplication.m_fScreenX;

		m_MapAnimation.setCenter(center_x, 0.5f, nTime);
		m_MapAnimation.setLevel(1.28f, 0.28f, nTime);
		m_MapAnimation.setMapWGS84(Double.valueOf(poiPosInfo.getCoordX()), Double.valueOf(poiPosInfo.getCoordY()), nTime);
		onFatosMapListener.onMapDrawPinImg(Double.valueOf(poiPosInfo.getCoordX()), Double.valueOf(poiPosInfo.getCoordY()), 7);

		onFatosMapListener.onMapAnimation(m_MapAnimation);
		NativeNavi.nativeMapSetNightMode(0);
		m_gApp.setMainMapOption(false,false,true,false);
	}

	/**
	 * Implemented by whatever hosts the map; this screen only issues requests through it.
	 */
	public interface OnFatosMapListener {
		void onMapLevelInOut(float fLevel);
		void onCustomZoomInOutEnd(boolean bTouchDown);
		void onMapAnimation(MapAnimation mapAnimation);
		void onMapDrawPinImg(double dLon, double dLat, int pinType);
	}

	public void setOnFatosMapListener(OnFatosMapListener listener) {
		this.onFatosMapListener = listener;
	}

	public OnFatosMapListener getOnFatosMapListener() {
		return onFatosMapListener;
	}

	public void hideKeyBoard(EditText editText) {
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken() ,0);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Restores the sub-map option, drops the finish receiver and clears both handlers so a pending
	 * fit retry cannot run after destruction.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		m_gApp.setSubMapOption(true);
		unregisterReceiver(quickMenuFinishReceiver);
		m_SearchHandler.removeCallbacksAndMessages(null);
		m_Handler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * Puts back the user's configured day/night mode, which onResume replaces with 0 while this
	 * screen is in front.
	 */
	@Override
	protected void onPause() {
		NativeNavi.nativeMapSetNightMode(ANaviApplication.getAppSettingInfo().m_nDayNightMode);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		NativeNavi.nativeMapSetNightMode(0);
		super.onResume();
	}
	

	public void showEventKeyboard() {
		mImm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);  
	}
	/**
	 * Swaps the placeholder background for the map layout and sets the map centre to 0.5, 0.4 of
	 * the view, on the UI thread.
	 */
	public void updateMapViewStatus(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
				public void run() {
					m_layoutMapFragment.setVisibility(View.VISIBLE);
						fl_map_background.setVisibility(View.GONE);
						NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapautoSubMap, 0.5f,0.4f);
					m_gApp.setSubMapOption(true);
				}
				});
			}
		}).start();

	}
	/**
	 * nRouteType is 0 for the whole route, or the flag returned when an overspeed line is tapped.
	 */
	private void MapLineSetting(int nRouteType){
		new Thread(new Runnable() {
			@Override
			public void run() {
				m_Handler.postDelayed(new Runnable() {
					public void run() {
						try {
							m_dCenterXY[0] = 0.5;
							m_dCenterXY[1] = 0.5;
							// Polls every 20 ms until the native fit for this route type succeeds,
							// without blocking the UI thread between attempts. Pending attempts
							// are dropped when the screen is destroyed.
							if(NativeNavi.nativeLineFitLevelPos(ANaviApplication.m_MapautoSubMap,nRouteType,
									m_fLevel,m_dCenterXY) != true ){
								m_Handler.postDelayed(this, 20);
								return;
							}
							// The start level is 1.5 times the fitted level, but at most one level
							// above it and never above 18.5. A fit of 14 gives 21, capped to 15; a
							// fit of 1.6 gives 2.4, which is kept.
							float fMap = m_fLevel[0]*1.5f;
							if (fMap - m_fLevel[0] >1)
								fMap = m_fLevel[0]+1;
							if (fMap > 18.5)
								fMap = 18.5f;
							// Changed in place, so the end level passed to setLevel and later
							// reads of m_fLevel see the fitted value minus 0.2.
							m_fLevel[0] = m_fLevel[0] - 0.2f;

							m_MapAnimation.Reset();
							m_MapAnimation.setLevel(fMap,m_fLevel[0], 2);
							m_MapAnimation.setCenter(0.5f,0.5f);
							m_MapAnimation.setMapWGS84(m_dCenterXY[0], m_dCenterXY[1], 3);
							onFatosMapListener.onMapAnimation(m_MapAnimation);

							// The first successful fit closes the "map not ready" dialog opened in
							// onCreate.
							if( m_CustomProgressDialog!=null && m_CustomProgressDialog.isShowing() ){
								m_CustomProgressDialog.dismiss();
							}
						} catch (Exception e) {
						}
					}
				}, 20);
			}
		}).start();
	}
	/**
	 * Reveals the map and adds the markers before the base-class handling, then draws the line;
	 * the camera is fitted only if the line was drawn.
	 */
	@Override
	public void onMapReady() {

		updateMapViewStatus();
		setMarkerImage();
		super.onMapReady();
		if (setDrawLine()) {
			MapLineSetting(0);
		}
	}

	/**
	 * Hides all three popups, then shows the one for nFlag, converting the picked key back to a
	 * list index. Acceleration uses key - 1000 (1002 becomes 2), while overspeed and deceleration
	 * use key - 1. Passing -1 only hides them.
	 */
	private void showTopViewPopupForPicking(int nFlag,int nIndex){
		ll_topview_accel.setVisibility(View.GONE);
		ll_topview_overspeed.setVisibility(View.GONE);
		ll_topview_deccel.setVisibility(View.GONE);
		switch(nFlag){
			case 0:	// rapid acceleration marker
				nIndex = nIndex -1000;
				ll_topview_accel.setVisibility(View.VISIBLE);
				TextView tv_after_speed = (TextView) ll_topview_accel.findViewById(R.id.tv_after_speed);
				TextView tv_before_speed = (TextView) ll_topview_accel.findViewById(R.id.tv_before_speed);
				tv_after_speed.setText(String.format("%dkm/h", dtoGetDrivingHabitsFull.listRapidAcceleration[nIndex].nNextSpeed));
				tv_before_speed.setText(String.format("%dkm/h", dtoGetDrivingHabitsFull.listRapidAcceleration[nIndex].nPrevSpeed));
				break;
			case 1:	// overspeed line
				nIndex = nIndex -1;
				ll_topview_overspeed.setVisibility(View.VISIBLE);
				TextView tv_overspeed_speed = (TextView) ll_topview_overspeed.findViewById(R.id.tv_popup_overspeed_speed);
				TextView tv_overspeed_myspeed = (TextView) ll_topview_overspeed.findViewById(R.id.tv_popup_overspeed_myspeed);
				TextView tv_overspeed_distance = (TextView) ll_topview_overspeed.findViewById(R.id.tv_popup_overspeed_distance);
				tv_overspeed_speed.setText(String.format("%dkm/h", dtoGetDrivingHabitsFull.listOverSpeed[nIndex].nMaxSpeed));
				tv_overspeed_myspeed.setText(String.format("%dkm/h", dtoGetDrivingHabitsFull.listOverSpeed[nIndex].nSpeed));
				break;
			case 2:	// rapid deceleration marker
				nIndex = nIndex -1;
				ll_topview_deccel.setVisibility(View.VISIBLE);
				TextView tv_after_speed_deccel = (TextView) ll_topview_deccel.findViewById(R.id.tv_after_speed);
				TextView tv_before_speed_deccel = (TextView) ll_topview_deccel.findViewById(R.id.tv_before_speed);
				tv_after_speed_deccel.setText(String.format("%dkm/h", dtoGetDrivingHabitsFull.listRapidDeceleration[nIndex].nNextSpeed));
				tv_before_speed_deccel.setText(String.format("%dkm/h", dtoGetDrivingHabitsFull.listRapidDeceleration[nIndex].nPrevSpeed));
				break;
			case -1: // hide all popups
				ll_topview_accel.setVisibility(View.GONE);
				ll_topview_deccel.setVisibility(View.GONE);
				ll_topview_overspeed.setVisibility(View.GONE);
		}
	}


	/**
	 * Forwards the mode to updateMapMode, which is empty here.
	 */
	@Override
	public void onUpdateMapMode(int mode) {
		updateMapMode(mode);
		runOnUiThread(new Runnable() {
			public void run() {
				if (m_RoutePosFragment.isVisible()) {
					m_RoutePosFragment.isAdded();
				}
			}
		});
	}
	
	/**
	 * Empty handlers that accept map status callbacks without acting on them.
	 */
	public void updateMapMode(int mode) {}
	public void updateMapMode(float fLevel) {}
	public void onUpdateMapStatus(int nStatus) {}
	
	
	private Button btn_delete;

	// OnGestureListener
	@Override
	public boolean onDown(MotionEvent e) {
		showTopViewPopupForPicking(-1,0);
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	/**
	 * Ignored in simulate mode. A hit on a user marker decides the popup type by searching the
	 * pick info for "reduce" or "accelerator", then recentres on the marker and zooms to level 19.
	 * If no marker is hit, a positive line flag refits the camera to that overspeed line and shows
	 * its popup. It always returns true, which consumes the tap.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if(m_gApp.IsSimulateMode())
			return true;
		float fScreenX = e.getX();
		float fScreenY = e.getY();
		StringBuffer strInfo = new StringBuffer("");
		int[] pMapPos = new int[2];
		double[] pMapLonLat = new double[2];
		if( NativeNavi.nativeMapObjPickingUserMarker(ANaviApplication.m_MapautoSubMap, fScreenX, fScreenY, strInfo, pMapPos) == true ){
			try {
				JSONObject jo = new JSONObject(strInfo.toString());
				String nIndex = jo.getString("id");
				int iRstIndex = Integer.parseInt(nIndex);
				if(strInfo.toString().contains("reduce")){
					showTopViewPopupForPicking(2,iRstIndex);
				}else if(strInfo.toString().contains("accelerator")) {
					showTopViewPopupForPicking(0, iRstIndex);
				}
			}catch (Exception e1){
			}

			NativeNavi.nativeMapSetPosWorld(ANaviApplication.m_MapautoSubMap, pMapPos[0], pMapPos[1]);

			NativeNavi.nativeConvWorldtoWGS84(pMapPos[0],pMapPos[1],pMapLonLat);
			m_MapAnimation.Reset();
			float fMap = m_fLevel[0]*1.5f;
			if (fMap - m_fLevel[0] >1)
				fMap = m_fLevel[0]+1;
			if (fMap > 18.5)
				fMap = 18.5f;
			m_MapAnimation.setLevel(19,19, 2);

			m_MapAnimation.setMapWGS84(pMapLonLat[0],pMapLonLat[1], 3);
			onFatosMapListener.onMapAnimation(m_MapAnimation);


		}else{
			int nFlag = NativeNavi.nativeMapObjPickingUserLine(ANaviApplication.m_MapautoSubMap, fScreenX, fScreenY);
			if (nFlag > 0) {
				MapLineSetting(nFlag);
				showTopViewPopupForPicking(1,nFlag);
			}
		}
		return true;
	}

	/**
	 * Returns RESULT_OK as the close button does, so back is never read as a delete.
	 */
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		super.onBackPressed();
		finish();
	}
	/**
	 * Returns false, leaving scroll and fling gestures to other handlers.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
}
