/*
 * Shows a search screen beside a sub map. Each edit of the search box reposts mAllSearch, so only
 * the last edit within 500 ms searches. That search goes through the local engine, route-API
 * autocomplete or, for "///" entries, setW3W, chosen by build mode, PathPointInfo.m_nServiceType
 * and the route-communication setting. Results fill poiSearchList, which sorting reorders, and
 * poiSearchLastResultList, which keeps engine order; an empty box shows the saved recents in
 * m_Recent_details instead. Selecting a row runs setSelectedSubMap, updateSubMapList and
 * mapMoveLand, which move the map through the host's OnFatosMapListener. route() fills shared
 * route info, and updateGRouteData opens a summary and finishes.
 */
package biz.velmeno.anavi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import biz.velmeno.anavi.list.searchNameResultAdapter;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.keyboard.fatosInputMethod;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.RouteCenter;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapInfoseedSearchUtil;
import biz.garvoza.newanavi.manager.AMapNaverSearchUtil;
import biz.garvoza.newanavi.manager.AMapNostraSearchUtil;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import java.util.ArrayList;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.w3w.What3WordsV3;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import biz.velmeno.anavi.util.ByteLengthFilter;
import biz.garvoza.exlib.swipemenulistview.SwipeMenu;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuCreator;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuItem;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.velmeno.anavi.list.FMPDic;
import biz.garvoza.newanavi.struct.PoiPositionInfo;
import android.content.res.Resources;
import android.util.Log;
import android.util.TypedValue;
import biz.garvoza.fminterface.FMBaseActivity;
import android.widget.Toast;
import biz.garvoza.fminterface.FMInterface;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Almost all state lives in instance fields shared by UI-thread handlers, delayed runnables and
 * short-lived worker threads. Methods therefore talk to each other through which list view is
 * visible (isShown) and through m_nLastSelPosition, rather than through parameters. A change to
 * visibility rules in one branch can change what route, favourite, delete and map-centering act
 * on.
 */
public class FMPAllSearchActivity extends FMActivity {

    /**
     * Callbacks this screen sends to whoever draws the sub map, registered through
     * setOnFatosMapListener. The zoom buttons check the listener for null before calling it.
     * movePoiPos and both mapMoveLand overloads call onMapAnimation and onMapDrawPinImg directly,
     * so a listener must be set before any row is selected or the map is moved.
     */
    public interface OnFatosMapListener {
        void onCustomZoomInOutEnd(boolean bTouchDown);
        void onMapDrawPinImg(double dLon, double dLat, int pinType);
        void onMapLevelInOut(float fLevel);
        void onMapAnimation(MapAnimation mapAnimation);
    }

    /**
     * Set to true just before finish() when the quick-menu finish broadcast arrives; the code
     * shown only writes it.
     */
    private boolean bFinish = false;

    ANaviApplication m_gApp = null;
    Context m_Context = null;
    private static final String TAG = "AMAP";
    private static final int UPDATE_MAP_TIME = 200;  // 200ms
    /**
     * Main-looper handler that carries only mZoomInOutView. Every caller removes its callbacks and
     * messages before posting, so at most one check is pending at a time.
     */
    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());

    private Activity m_MainActivity;
    /**
     * Titles of the last non-empty findAllPoi result, built as a CharSequence array in the same
     * order as mArrPoiItem.
     */
    private CharSequence[] items = null;

    private LinearLayout m_layoutMapFragment;
    private RelativeLayout m_layoutMapFatosLogo;
    private FrameLayout m_layoutMapControl;
    private ImageButton m_ZoomIn;
	private ImageButton m_ZoomOut;
    private ImageButton m_CurPoiPos = null;
    private TextView m_txtUILevel;
    private ListView m_ResultListView;

    /**
     * Centre marker over the sub map. onUpdateMapMode makes it visible, and mapMoveLand or
     * updateMapMode(-1) hides it. While it is visible, the route button does a reverse address
     * search of the map centre, and favourite and delete do nothing.
     */
    private ImageView m_img_map_center;//map 센타에 
    /**
     * Holds the list object passed to the last findAllPoi callback that returned at least one
     * item. Empty results leave the previous value.
     */
    private ArrayList<POIItem> mArrPoiItem = null;
    private POIItem mPoiItem = null;

    private LinearLayout m_layoutTitlebar;
    private LinearLayout m_layoutInputcancel;
    private ImageView m_imgInputcancel;

    private ImageView m_imgMoreBack;
    private TextView m_txtSearchCnt;

    private RelativeLayout m_layout_submenu1;
    private RelativeLayout m_layout_submenu2;

    private LinearLayout m_layoutRouteEdit;
    private ImageView m_imgRouteEdit;
    private TextView m_txtRouteEdit;

    private LinearLayout m_layoutSort2;
    private ImageView m_imgSort2;
    private TextView m_txtSort2;

    private LinearLayout m_layoutDeleterecent;
    private ImageView m_imgDeleterecent;
    private TextView m_txtDeleterecent;

    private LinearLayout m_layoutSort;
    private ImageView m_imgSort;
    private TextView m_txtSort;

    private RelativeLayout m_layoutSortRoot;


    private LinearLayout m_layoutAddfavorite;
    private ImageView m_imgAddfavorite;
    private TextView m_txtAddfavorite;

    private LinearLayout m_layoutGoFirst;
    private ImageView m_imgGoFirst;
    private TextView m_txtGoFirst;

    private LinearLayout m_layoutGoMenu;
    private TextView m_txtGoMenu;

    LinearLayout m_layoutRoute;
    private ImageView m_imgRoute;
    private TextView m_txtRoute;

    private LinearLayout m_layoutMoreBack;


    private LinearLayout m_layoutMore;
    private TextView m_txtMore;

    private LinearLayout m_layoutEmptyImage;
    private ImageView iv_nodata;

    private SpotsDialog m_PorgressDlg;
    CustomProgressDialog m_CustomProgressDialog = null;
    /**
     * Besides starting map searches, this object stores the last search text and a save-recent
     * flag. selectSearch writes both and reads them back after its 500 ms delay, and
     * updateDicSortInfo uses the stored text for its dictionary lookup.
     */
    private AMapGoogleSearchUtil m_SearchHttpUtil;
    private AMapInfoseedSearchUtil m_InfoseedSearchHttpUtil;

    /**
     * Custom on-screen keyboard. It is registered for the search box only when the automata type
     * is not 2; otherwise the system input method is used (see hideKeyBoard and
     * showEventKeyboard).
     */
    private fatosInputMethod mCustomKeyboard;
    private EditText m_editTxtName;
    /**
     * Window in ms in which a second drawGridLine(true) call interrupts gridThread.
     */
    private final long FINSH_INTERVAL_TIME  = 300;
    /**
     * Time in ms of the last drawGridLine(true) call that actually drew; 0 until the first draw,
     * so the first call always draws.
     */
    private long lastGridRunTime = 0;

    /**
     * Shows past search strings from arRecentSearchName; tapping one searches it with selectSearch
     * type 1.
     */
    private ListView m_PoiHistoryListView;

    /**
     * Shows the autocomplete or three-word suggestions kept in m_arTopDessert; tapping one
     * searches it with selectSearch type 0.
     */
    private ListView m_PoiSuggestListView;
    /**
     * Same object as ANaviApplication.getRoutePathInfo(), captured in onCreate; route() writes
     * start, end and options into it before updateGRouteData runs.
     */
    PathPointInfo m_RoutePathInfo = null;

    private  ProgressDialog  m_AndroidProgressDlg;
    // 최근 검색목록 출력
    private ArrayList<DtoPoiInfo> m_Recent_details = null;
    /**
     * Adapter over m_Recent_details, created in onCreate only when the recents list is non-null;
     * later recent-list code assumes it exists whenever the list is shown.
     */
    private searchNameResultAdapter m_recentDataAdapter = null;

    /**
     * Main-looper handler used only to debounce mAllSearch: the text watcher removes the pending
     * run and reposts it 500 ms later.
     */
    private Handler m_SearchHandler = new Handler(Looper.getMainLooper());
    /**
     * Static, but reassigned from each new instance's onCreate; showEventKeyboard uses it to
     * toggle the system keyboard.
     */
    private static InputMethodManager mImm = null;
    /**
     * Past search strings, reversed in onCreate right after loading so they display in the
     * opposite order from the stored list. searchPOIName inserts new names at index 0.
     */
    private ArrayList<String> arRecentSearchName = new ArrayList<String>();
    private ListView m_RecentListView;
    private ArrayAdapter<String> AdapterRecentSearchName;

	// Draws the what3words grid lines of the visible sub map area
	private Thread gridThread = new Thread()  {
		@Override
		public void run() {

			// Everything below, including the grid request and the native map calls, runs on the
			// UI thread once posted, so the UI waits while the grid is fetched and parsed.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					try {
						if (!gridThread.isInterrupted()) {
							int[] nPosWorldStartXY = new int[2];
							int[] nPosWorldEndXY = new int[2];
							double[] dPosWgsStartXY = new double[2];
							double[] dPosWgsEndXY = new double[2];
							// Two screen points, passed as (0,0) and (1,1), are turned into world
							// coordinates and then into WGS84 degrees; index 0 is used as
							// longitude and index 1 as latitude in the strings built below.
							NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapautoSubMap, (float) 0.0, (float) 0.0, nPosWorldStartXY);
							NativeNavi.nativeConvWorldtoWGS84(nPosWorldStartXY[0], nPosWorldStartXY[1], dPosWgsStartXY);
							NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapautoSubMap, (float) 1.0, (float) 1.0, nPosWorldEndXY);
							NativeNavi.nativeConvWorldtoWGS84(nPosWorldEndXY[0], nPosWorldEndXY[1], dPosWgsEndXY);

							What3WordsV3 w3w = new What3WordsV3();
							String numberStartLng = String.valueOf(dPosWgsStartXY[0]);
							String numberStartLat = String.valueOf(dPosWgsStartXY[1]);
							String numberEndLng = String.valueOf(dPosWgsEndXY[0]);
							String numberEndLat = String.valueOf(dPosWgsEndXY[1]);
							String strW3WGrid = w3w.getGridSection(numberStartLng, numberStartLat, numberEndLng, numberEndLat, m_gApp.getAppSettingInfo().m_nDefaultLanguage);
							// "W3W_RESULT_FALSE" is the failure value the grid request returns;
							// any other string is parsed as JSON with a "lines" array, and a parse
							// failure is only printed.
							if (!strW3WGrid.equals("W3W_RESULT_FALSE")) {
								JSONObject jObject = null;
								try {
									jObject = new JSONObject(strW3WGrid);
									String strLine = jObject.getString("lines");
									JSONArray jArray = new JSONArray(strLine);
									// An empty line array returns before nativeMapGeomClear, so
									// grid lines drawn earlier stay on the map.
									if (jArray.length() < 1)
										return;

									NativeNavi.nativeMapGeomClear(ANaviApplication.m_MapautoSubMap);
									NativeNavi.nativeMapGeomType(ANaviApplication.m_MapautoSubMap, 2);
									// Minimum and maximum visible level are both 18, so the grid
									// lines are drawn only at that one map level.
									NativeNavi.nativeMapGeomVisibleLevel(ANaviApplication.m_MapautoSubMap, 18, 18);
									int[] linecolor = new int[2];
									linecolor[0] = Color.parseColor("#4D6E7280");
									linecolor[1] = Color.argb(255, 0, 255, 0);
									NativeNavi.nativeMapGeomColor(ANaviApplication.m_MapautoSubMap, linecolor);

									int nLineIdx = (jArray.length() * 4);
									double[] dLineArray = new double[nLineIdx];
									int nIdx = 0;
									for (int i = 0; i < jArray.length(); i++) {

										dLineArray[nIdx++] = Double.parseDouble(jArray.getJSONObject(i).getJSONObject("start").getString("lng"));
										dLineArray[nIdx++] = Double.parseDouble(jArray.getJSONObject(i).getJSONObject("start").getString("lat"));
										dLineArray[nIdx++] = Double.parseDouble(jArray.getJSONObject(i).getJSONObject("end").getString("lng"));
										dLineArray[nIdx++] = Double.parseDouble(jArray.getJSONObject(i).getJSONObject("end").getString("lat"));

										// One-millisecond pause per line on the UI thread; a
										// 200-line grid adds at least 200 ms before the lines are
										// handed to the map.
										Thread.sleep(1);
									}
									NativeNavi.nativeMapGeomSetLines(ANaviApplication.m_MapautoSubMap, dLineArray);
								} catch (JSONException e) {
									e.printStackTrace();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}catch (Exception e){}
				}
			});
		}
	};
    /**
     * Set only by w3wCheck, which resets it to false on every call and sets it true for a "///"
     * string with exactly two dots. mapMoveLand reads it to pick zoom level and pin, and several
     * search paths read it to send the text to setW3W.
     */
    private boolean bW3wSearch = false;

    /**
     * Backing list of m_TopAdapter. Every update in the code shown clears and refills it inside
     * runOnUiThread and then notifies the adapter, which keeps the adapter and list in step.
     */
    private ArrayList<String> m_arTopDessert = new ArrayList<String>();
    private ArrayAdapter<String> m_TopAdapter;
    private SpotsDialog m_SearchPorgressDlg;

    /**
     * Adapter created in onCreate over poiSearchList. setW3W may point it at another list with
     * setArrayList, and showPOIListAlert points it back at poiSearchList.
     */
    private searchNameResultAdapter listAdapter = null;
    private AMapNostraSearchUtil m_NostraSearchHttpUtil;
    private AMapNaverSearchUtil m_NaverSearchHttpUtil;
    private AMapGoogleSearchUtil m_SearchAddr;
    Handler m_Handler = new Handler(Looper.getMainLooper());

	/**
	 * The list the result view shows. It is cleared and refilled in place, and updateSortInfo and
	 * updateDicSortInfo reorder it, so indexes saved in m_nLastSelPosition refer to its current
	 * order.
	 */
	private ArrayList<DtoPoiInfo> poiSearchList = new ArrayList<DtoPoiInfo>();
    /**
     * Raw result of the last engine call in mAllSearch. It may be replaced by a new list or by the
     * value SearchName returns, and a null value ends that search early.
     */
    private ArrayList<DtoPoiInfo> poiSearchResultList = new ArrayList<DtoPoiInfo>();
    /**
     * Copy of each result set in engine order, never sorted. The accuracy sort restores
     * poiSearchList from it with clear plus addAll.
     */
    private ArrayList<DtoPoiInfo> poiSearchLastResultList = new ArrayList<DtoPoiInfo>();
    Route m_routeApi = null;
    private RouteCenter m_httpRpUtil;

	/**
	 * Index into the visible list (results or recents), or -1 for none. It is set by
	 * updateSubMapList, mapMoveLand and deleteRecent, and reset by selectSearch type 1. Route,
	 * favourite and delete use it, after range checks in the route button.
	 */
	private int m_nLastSelPosition = -1;
    /**
     * Ceiling of the current map level; the level label shows it minus one. For example, level
     * 16.3 gives 17 and the label reads "16".
     */
    private int m_nUIViewLevel;

    /**
     * Main-looper handler for the delayed smooth-scroll requests queued by timerDelayRunForScroll.
     */
    private Handler m_ListUpdateHandler = new Handler(Looper.getMainLooper());
    /**
     * If these codes reach the same Handler as
     * msg.what, they must differ from each other and from TOP_MESSAGE_SUGGEST_UPDATE, or one case
     * would swallow another.
     */
    private final int TOP_MESSAGE_ERROR				= 0;
    private final int TOP_MESSAGE_SUCCESS			= 1;

	/**
	 * Created with no looper argument during field initialisation, so it uses the looper of the
	 * thread that builds the activity, which is the main thread for an activity.
	 */
	private Handler m_UpdateSuggestListHandler = new Handler();
    /**
     * Redraws the suggestion list; TOP_MESSAGE_SUGGEST_UPDATE schedules it through
     * m_UpdateSuggestListHandler.
     */
    private final Runnable mUpdateSuggestPoiList  = new Runnable() {
		@Override
		public void run() {
			m_TopAdapter.notifyDataSetChanged();
		}
	};
    private final int TOP_MESSAGE_SUGGEST_UPDATE	= 2;

    private MapAnimation m_MapAnimation = new MapAnimation();

	/**
	 * Receives the codes sent by setHandlerMessage from short-lived threads and handles them on
	 * the main looper, where dialogs and adapter changes are allowed.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case TOP_MESSAGE_ERROR:

					// The shared list is cleared before the dialog opens, so a later
					// showPOIListAlert cannot pick up items from the failed search.
					m_gApp.getPoiSearchDataTmap().clear();
					new SweetNoAniAlertDialog(m_Context, 3)
							.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
							.setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
							.setConfirmText(getResources().getString(R.string.string_comfirm))
							.showCancelButton(false)
							.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
								}
							}).show();

					break;
				// Builds the result list from the app's shared search lists; findAllPoi sends this
				// code after filling one of them.
				case TOP_MESSAGE_SUCCESS:
					showPOIListAlert();
					break;
				case TOP_MESSAGE_SUGGEST_UPDATE:
					// Remove-then-repost debounce: several update messages within 500 ms produce a
					// single notifyDataSetChanged, 500 ms after the last one.
					m_UpdateSuggestListHandler.removeCallbacks(mUpdateSuggestPoiList);
					m_UpdateSuggestListHandler.removeCallbacksAndMessages(null);
					m_UpdateSuggestListHandler.postDelayed( mUpdateSuggestPoiList, 500);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Polls the GPS state. While AMapPositionManager reports GPS as invalid it re-posts itself
	 * every 5000 ms. Once GPS is valid it clears its own pending runs and stops; it has no other
	 * effect in the code shown.
	 */
	private final Runnable mZoomInOutView = new Runnable() {
		@Override
		public void run() {
			if(AMapPositionManager.isVaildGPS()) {
				m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
				m_ZoomInOutHandler.removeCallbacksAndMessages(null);
			}else{
				m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
				m_ZoomInOutHandler.removeCallbacksAndMessages(null);
				m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
			}
		}
	};

    /**
     * Map callback target set from outside with setOnFatosMapListener; null until then.
     */
    private OnFatosMapListener onFatosMapListener = null;

    /**
     * Scratch list that showPOIListAlert rebuilds from the three shared result lists and then
     * appends to poiSearchList and poiSearchLastResultList.
     */
    private ArrayList<DtoPoiInfo> searchResultTemp = new ArrayList<DtoPoiInfo>();
    private final Runnable updateSearchList = new Runnable() {
	    @Override
	    public void run() {
			searchListApdaterNotify() ;
	    }
	};

	/**
	 * Registered in onCreate and unregistered in onDestroy. Either of the two actions closes this
	 * screen, so a route or simulation started elsewhere removes it from the stack.
	 */
	private BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals("RESULT_FINISH") || action.equals("MAIN_MENU_RESULT_SIMUL_START")) {
				bFinish = true;
				finish();
			}
		}
	};

	/**
	 * Debounced search body, run on the main looper 500 ms after the last text change, so engine
	 * searches and JSON parsing here block the UI while they run. It picks a path first by the
	 * hybrid build flag, then by whether PathPointInfo.m_nServiceType is one of 2, 33, 50, 51 or
	 * 52, then by m_nRouteComm 0, 1 or 2. Paths differ in minimum text length, whether the network
	 * state is checked, and whether results come from SearchName, the JSON Search call or
	 * route-API autocomplete.
	 */
	private final Runnable mAllSearch = new Runnable() {
		@Override
		public void run() {

			// Hybrid build: only the local name search is used, with no network or service-type
			// checks.
			if(FatosBuildConfig.buildLohimHybridMode){
				if(m_editTxtName.getText().length() > 0 ) {

					// The local search data must pass CheckPartDB with part 1 and the storage
					// path. Otherwise an alert is shown and the runnable returns with lists and
					// views unchanged.
					if(!NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath())){
						new SweetNoAniAlertDialog(m_Context, 3)
								.setTitleText("DB Error")
								.setContentText(getResources().getString(R.string.fmp_txt_hybrid_searchdb_error))
								.setConfirmText(getResources().getString(R.string.string_comfirm))
								.showCancelButton(false)
								.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetNoAniAlertDialog sDialog) {
										sDialog.dismiss();
									}
								}).show();
						return;
					}

					// The query is recorded in the search util with save-recent on, the same state
					// selectSearch sets for a saving search.
					m_SearchHttpUtil.setLastSearchText(m_editTxtName.getText().toString());
					m_SearchHttpUtil.setSaverecent(true);
					if (m_PoiSuggestListView.isShown()) {
						m_PoiSuggestListView.setVisibility(View.GONE);
					}
					m_txtSearchCnt.setVisibility(View.VISIBLE);
					m_layoutInputcancel.setVisibility(View.VISIBLE);
					m_editTxtName.setAlpha((float) 1.0);

					// Both lists are emptied before the engine call, so a null result below leaves
					// them empty. The adapter is not notified in that case, and the count text
					// keeps its old value.
					poiSearchList.clear();
					poiSearchLastResultList.clear();
					poiSearchResultList = NaviInterface.SearchName(m_editTxtName.getText().toString(), 50, 0);

					if (poiSearchResultList == null)
						return;

					// Both lists receive the same element objects; poiSearchList may be reordered
					// later while poiSearchLastResultList keeps engine order.
					poiSearchList.addAll(poiSearchResultList);
					poiSearchLastResultList.addAll(poiSearchResultList);

					// With results: the result list replaces the recents and the first row is
					// selected and centred on the map after 200 ms. With none, both lists are
					// cleared again.
					if (poiSearchList.size() > 0) {
						m_ResultListView.setVisibility(View.VISIBLE);
						m_RecentListView.setVisibility(View.GONE);
						m_layoutSortRoot.setVisibility(View.VISIBLE);
						updateSubMapList(200, 0);
					} else {
						poiSearchList.clear();
						poiSearchLastResultList.clear();
					}

					// Count padded to three digits: 7 results show "(007)", and 1234 shows
					// "(1234)" because the width is a minimum.
					m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));
					listAdapter.notifyDataSetChanged();
					m_ResultListView.refreshDrawableState();
					// Applied after the adapter notify, so a distance sort (or dictionary hit) can
					// reorder the rows once more.
					updateDicSortInfo();

				}else{
					// Empty box: hide search views and go back to the recent list if it has
					// entries.
					m_txtSearchCnt.setVisibility(View.INVISIBLE);
					m_layoutInputcancel.setVisibility(View.INVISIBLE);
					m_ResultListView.setVisibility(View.INVISIBLE);
					m_editTxtName.setText("");
					// setText("") above notifies the TextWatcher, which posts mAllSearch again;
					// removing it here stops the empty-text branch from scheduling itself once
					// more.
					m_SearchHandler.removeCallbacks(mAllSearch);

					if (m_PoiSuggestListView.isShown()) {
						m_PoiSuggestListView.setVisibility(View.GONE);
					}

					if (m_PoiHistoryListView.isShown()) {
						m_PoiHistoryListView.setVisibility(View.GONE);
					}

					// The recents reappear only when there is at least one; otherwise no list is
					// made visible here.
					if (m_Recent_details != null) {
						if (m_Recent_details.size() > 0) {
							m_RecentListView.setVisibility(View.VISIBLE);
							m_layoutSortRoot.setVisibility(View.INVISIBLE);
						}
					}
				}
			}else{
				// Service types outside {2, 33, 50, 51, 52} take this branch; those five take the
				// else branch further down, which has its own variations.
				if (PathPointInfo.m_nServiceType != 2 &&
						PathPointInfo.m_nServiceType != 50 &&
						PathPointInfo.m_nServiceType != 52 &&
						PathPointInfo.m_nServiceType != 51 &&
						PathPointInfo.m_nServiceType != 33) {
						// m_nRouteComm 0 checks the network first, 1 always uses autocomplete, and
						// 2 always uses the local engine; any other value does nothing.
						switch (m_gApp.getAppSettingInfo().m_nRouteComm) {
							case 0:
								// A non-zero network status selects the networked path; zero falls
								// through to the local-database path below, which needs at least
								// two characters.
								if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
									if (m_editTxtName.getText().length() > 0) {
										// For service types 21, 27, 28, 48 and 49 the suggestion
										// list is hidden; for all others the history list is
										// hidden and the suggestion list shown.
										if (PathPointInfo.m_nServiceType != 21 &&
												PathPointInfo.m_nServiceType != 27 &&
												PathPointInfo.m_nServiceType != 28 &&
												PathPointInfo.m_nServiceType != 48 &&
												PathPointInfo.m_nServiceType != 49) {
											if (m_PoiHistoryListView.isShown()) {
												m_PoiHistoryListView.setVisibility(View.GONE);
											}

											if (!m_PoiSuggestListView.isShown()) {
												m_PoiSuggestListView.setVisibility(View.VISIBLE);
											}
										} else {
											if (m_PoiSuggestListView.isShown()) {
												m_PoiSuggestListView.setVisibility(View.GONE);
											}
										}

										m_layoutInputcancel.setVisibility(View.VISIBLE);
										m_editTxtName.setAlpha((float) 1.0);

										String strkey = m_editTxtName.getText().toString();

										if (bW3wSearch) {
											ArrayList<String> arItem = new ArrayList<String>();
											// substring(3) removes the "///" prefix: "///a.b.c"
											// passes "a.b.c". Type 3 is neither 0 nor 1, so setW3W
											// fetches suggestions rather than resolving
											// coordinates.
											arItem.add(strkey.substring(3));
											setW3W(arItem, 3);
										} else if (m_editTxtName.getText().length() > 1) {
											if (m_PoiSuggestListView.isShown()) {
												m_PoiSuggestListView.setVisibility(View.GONE);
											}
											m_txtSearchCnt.setVisibility(View.VISIBLE);
											m_layoutInputcancel.setVisibility(View.VISIBLE);
											m_editTxtName.setAlpha((float) 1.0);

											poiSearchList.clear();
											poiSearchLastResultList.clear();

											if (m_editTxtName.getText().length() > 0) {
												String strKeySearch = m_editTxtName.getText().toString();
												// Request fields: kwd is the typed text, cx and cy
												// are the current longitude and latitude, stype is
												// 0, and sug is 1 only when the service type is 29
												// or 20. m_nServiceType is the same static field as
												// PathPointInfo.m_nServiceType, read here through
												// the instance.
												JSONObject Jobject = new JSONObject();
												try {
													Jobject.put("kwd", strKeySearch);
													Jobject.put("cx", AMapPositionManager.getCurrentLonX());
													Jobject.put("cy", AMapPositionManager.getCurrentLatY());
													Jobject.put("stype", 0);
													if (m_gApp.getRoutePathInfo().m_nServiceType == 29
															|| m_gApp.getRoutePathInfo().m_nServiceType == 20) {
														Jobject.put("sug", 1);
													} else {
														Jobject.put("sug", 0);
													}
													// A fresh list is created before the call, so a null
													// response or a count of zero leaves an empty (not
													// null) list, and the code after the try shows zero
													// results.
													poiSearchResultList = new ArrayList<DtoPoiInfo>();
													// Passes true as the second argument, the same value
													// excuteSearch passes when its network check
													// succeeds; the local branch further down passes
													// false.
													String strSearchResult = NaviInterface.Search(Jobject.toString(), true);
													if (strSearchResult != null) {
														JSONObject jobj = new JSONObject(strSearchResult);
														String strCnt = jobj.getString("cnt");
														JSONArray jsonArray = jobj.getJSONArray("items");
														// "cnt" arrives as a string and is parsed with
														// Integer.parseInt; a non-numeric value throws
														// NumberFormatException, which the JSONException
														// catch does not handle.
														if (Integer.parseInt(strCnt) > 0) {
															if (jsonArray != null) {
																poiSearchResultList.clear();
																// Each item becomes a parent row whose nParentIdx is
																// its index in "items", followed by its "entries" as
																// sub rows with the same nParentIdx. For example,
																// items [A with two entries, B] produce A(0), a1(0),
																// a2(0), B(1): B is at list position 3 but has
																// nParentIdx 1.
																for (int i = 0; i < jsonArray.length(); i++) {
																	DtoPoiInfo poiInfo = new DtoPoiInfo();
																	poiInfo.nParentIdx = i;
																	poiInfo.bSubItem = false;
																	poiInfo.dCenterX = jsonArray.getJSONObject(i).getDouble("posx");
																	poiInfo.dCenterY = jsonArray.getJSONObject(i).getDouble("posy");
																	poiInfo.dGuideX = jsonArray.getJSONObject(i).getDouble("entx");
																	poiInfo.dGuideY = jsonArray.getJSONObject(i).getDouble("enty");
																	poiInfo.strName = jsonArray.getJSONObject(i).getString("name");
																	poiInfo.strPoiID = jsonArray.getJSONObject(i).getString("id");
																	poiInfo.strLowerBizName = "";
																	poiInfo.strUpperBizName = "";
																	poiInfo.strTelNo = "";
																	poiInfo.strAddress = jsonArray.getJSONObject(i).getString("addr1");
																	poiSearchResultList.add(poiInfo);

																	// A missing required key such as "entx" throws
																	// JSONException. The catch below keeps the rows
																	// parsed so far, and they are still shown.
																	if (jsonArray.getJSONObject(i).has("entries")) {
																		// getString turns a JSON null into the text "null";
																		// checking for it avoids calling getJSONArray on a
																		// null value.
																		if (!jsonArray.getJSONObject(i).getString("entries").equals("null")) {
																			JSONArray entriesArray = jsonArray.getJSONObject(i).getJSONArray("entries");
																			for (int j = 0; j < entriesArray.length(); j++) {
																				DtoPoiInfo poiSubInfo = new DtoPoiInfo();
																				poiSubInfo.nParentIdx = poiInfo.nParentIdx;
																				poiSubInfo.bSubItem = true;
																				poiSubInfo.dCenterX = entriesArray.getJSONObject(j).getDouble("posx");
																				poiSubInfo.dCenterY = entriesArray.getJSONObject(j).getDouble("posy");
																				// Entries without an entrance point use their own
																				// position as the guide point, so map moves and
																				// routes still have coordinates.
																				if (entriesArray.getJSONObject(j).has("entx")) {
																					poiSubInfo.dGuideX = entriesArray.getJSONObject(j).getDouble("entx");
																					poiSubInfo.dGuideY = entriesArray.getJSONObject(j).getDouble("enty");
																				} else {
																					poiSubInfo.dGuideX = entriesArray.getJSONObject(j).getDouble("posx");
																					poiSubInfo.dGuideY = entriesArray.getJSONObject(j).getDouble("posy");
																				}
																				if (entriesArray.getJSONObject(j).has("name")) {
																					poiSubInfo.strName = entriesArray.getJSONObject(j).getString("name");
																				}
																				if (entriesArray.getJSONObject(j).has("id")) {
																					poiSubInfo.strPoiID = entriesArray.getJSONObject(j).getString("id");
																				}
																				poiSubInfo.strLowerBizName = "";
																				poiSubInfo.strUpperBizName = "";
																				poiSubInfo.strTelNo = "";
																				// The address is set only when both addr1 and addr2
																				// keys exist; addr1 wins unless it is empty, and
																				// otherwise strAddress keeps the object's default.
																				if (entriesArray.getJSONObject(j).has("addr1") && entriesArray.getJSONObject(j).has("addr2")) {
																					if (!TextUtils.isEmpty(entriesArray.getJSONObject(j).getString("addr1")))
																						poiSubInfo.strAddress = entriesArray.getJSONObject(j).getString("addr1");
																					else
																						poiSubInfo.strAddress = entriesArray.getJSONObject(j).getString("addr2");
																				}
																				// dist is read only for entries; parent rows from
																				// this path keep the default distance.
																				if (entriesArray.getJSONObject(j).has("dist")) {
																					poiSubInfo.nDist = entriesArray.getJSONObject(j).getInt("dist");
																				}

																				poiSearchResultList.add(poiSubInfo);
																			}
																		}
																	}
																}
															}
														}
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}

											// The query is stored with save-recent on after the
											// search, matching the hybrid path.
											m_SearchHttpUtil.setLastSearchText(m_editTxtName.getText().toString());
											m_SearchHttpUtil.setSaverecent(true);

											// Cannot be null here because a list was assigned
											// before the try; the check stays as a guard.
											if (poiSearchResultList == null)
												return;

											poiSearchList.addAll(poiSearchResultList);
											poiSearchLastResultList.addAll(poiSearchResultList);

											if (poiSearchList.size() > 0) {
												m_ResultListView.setVisibility(View.VISIBLE);
												m_RecentListView.setVisibility(View.GONE);
												updateSubMapList(200, 0);
												m_layoutSortRoot.setVisibility(View.VISIBLE);
											} else {
												poiSearchList.clear();
												poiSearchLastResultList.clear();
											}

											// Same three-digit count format as above; a failed
											// parse still reaches this point and shows the partial
											// or empty count.
											m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));
											listAdapter.notifyDataSetChanged();
											m_ResultListView.refreshDrawableState();
											updateDicSortInfo();
										} else {
											// One-character text: search views are hidden and the
											// recents return, as in the hybrid branch.
											m_txtSearchCnt.setVisibility(View.INVISIBLE);
											m_layoutInputcancel.setVisibility(View.INVISIBLE);
											m_ResultListView.setVisibility(View.INVISIBLE);
											m_layoutInputcancel.setVisibility(View.INVISIBLE);
											if (m_PoiSuggestListView.isShown()) {
												m_PoiSuggestListView.setVisibility(View.GONE);
											}

											if (m_PoiHistoryListView.isShown()) {
												m_PoiHistoryListView.setVisibility(View.GONE);
											}

											if (m_Recent_details != null) {
												if (m_Recent_details.size() > 0) {
													m_RecentListView.setVisibility(View.VISIBLE);
													m_layoutSortRoot.setVisibility(View.INVISIBLE);
												}
											}
										}
									} else {
										// Empty text while online: results are hidden and the
										// recents shown when there are any. The sort bar stays
										// visible in this branch.
										m_txtSearchCnt.setVisibility(View.INVISIBLE);
										m_RecentListView.setVisibility(View.GONE);
										m_ResultListView.setVisibility(View.GONE);
										m_PoiHistoryListView.setVisibility(View.VISIBLE);
										m_layoutInputcancel.setVisibility(View.INVISIBLE);

										if (m_PoiSuggestListView.isShown()) {
											m_PoiSuggestListView.setVisibility(View.GONE);
										}

										if (m_PoiHistoryListView.isShown()) {
											m_PoiHistoryListView.setVisibility(View.GONE);
										}

										if (m_Recent_details != null) {
											if (m_Recent_details.size() > 0) {
												m_RecentListView.setVisibility(View.VISIBLE);
											}
										}

										m_layoutSortRoot.setVisibility(View.VISIBLE);
									}
								} else {
									// Offline: at least two characters are needed before the local
									// database check and search.
									if (m_editTxtName.getText().length() > 1) {
										// Same storage check as the hybrid branch; a failure shows
										// an alert and leaves the views as they are.
										if (!NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath())) {
											new SweetNoAniAlertDialog(m_Context, 3)
													.setTitleText("DB Error")
													.setContentText(getResources().getString(R.string.fmp_txt_hybridmode_searchdb_error))
													.setConfirmText(getResources().getString(R.string.string_comfirm))
													.showCancelButton(false)
													.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
														@Override
														public void onClick(SweetNoAniAlertDialog sDialog) {
															sDialog.dismiss();
														}
													}).show();
											return;
										}
										if (m_PoiSuggestListView.isShown()) {
											m_PoiSuggestListView.setVisibility(View.GONE);
										}
										m_txtSearchCnt.setVisibility(View.VISIBLE);
										m_layoutInputcancel.setVisibility(View.VISIBLE);
										m_editTxtName.setAlpha((float) 1.0);

										poiSearchList.clear();
										poiSearchLastResultList.clear();

										if (m_editTxtName.getText().length() > 0) {
											String strKeySearch = m_editTxtName.getText().toString();
											JSONObject Jobject = new JSONObject();
											try {
												Jobject.put("kwd", strKeySearch);
												Jobject.put("cx", AMapPositionManager.getCurrentLonX());
												Jobject.put("cy", AMapPositionManager.getCurrentLatY());
												Jobject.put("stype", 0);
												if (m_gApp.getRoutePathInfo().m_nServiceType == 29
														|| m_gApp.getRoutePathInfo().m_nServiceType == 20) {
													Jobject.put("sug", 1);
												} else {
													Jobject.put("sug", 0);
												}
												poiSearchResultList = new ArrayList<DtoPoiInfo>();
												// The local branch passes false as the second
												// argument; parsing below is identical to the
												// networked branch.
												String strSearchResult = NaviInterface.Search(Jobject.toString(), false);
												if (strSearchResult != null) {
													JSONObject jobj = new JSONObject(strSearchResult);
													String strCnt = jobj.getString("cnt");
													JSONArray jsonArray = jobj.getJSONArray("items");
													if (Integer.parseInt(strCnt) > 0) {
														if (jsonArray != null) {
															poiSearchResultList.clear();
															for (int i = 0; i < jsonArray.length(); i++) {
																DtoPoiInfo poiInfo = new DtoPoiInfo();
																poiInfo.nParentIdx = i;
																poiInfo.bSubItem = false;
																poiInfo.dCenterX = jsonArray.getJSONObject(i).getDouble("posx");
																poiInfo.dCenterY = jsonArray.getJSONObject(i).getDouble("posy");
																poiInfo.dGuideX = jsonArray.getJSONObject(i).getDouble("entx");
																poiInfo.dGuideY = jsonArray.getJSONObject(i).getDouble("enty");
																poiInfo.strName = jsonArray.getJSONObject(i).getString("name");
																poiInfo.strPoiID = jsonArray.getJSONObject(i).getString("id");
																poiInfo.strLowerBizName = "";
																poiInfo.strUpperBizName = "";
																poiInfo.strTelNo = "";
																poiInfo.strAddress = jsonArray.getJSONObject(i).getString("addr1");
																poiSearchResultList.add(poiInfo);

																if (jsonArray.getJSONObject(i).has("entries")) {
																	if (!jsonArray.getJSONObject(i).getString("entries").equals("null")) {
																		JSONArray entriesArray = jsonArray.getJSONObject(i).getJSONArray("entries");
																		for (int j = 0; j < entriesArray.length(); j++) {
																			DtoPoiInfo poiSubInfo = new DtoPoiInfo();
																			poiSubInfo.nParentIdx = poiInfo.nParentIdx;
																			poiSubInfo.bSubItem = true;
																			poiSubInfo.dCenterX = entriesArray.getJSONObject(j).getDouble("posx");
																			poiSubInfo.dCenterY = entriesArray.getJSONObject(j).getDouble("posy");
																			if (entriesArray.getJSONObject(j).has("entx")) {
																				poiSubInfo.dGuideX = entriesArray.getJSONObject(j).getDouble("entx");
																				poiSubInfo.dGuideY = entriesArray.getJSONObject(j).getDouble("enty");
																			} else {
																				poiSubInfo.dGuideX = entriesArray.getJSONObject(j).getDouble("posx");
																				poiSubInfo.dGuideY = entriesArray.getJSONObject(j).getDouble("posy");
																			}
																			if (entriesArray.getJSONObject(j).has("name")) {
																				poiSubInfo.strName = entriesArray.getJSONObject(j).getString("name");
																			}
																			if (entriesArray.getJSONObject(j).has("id")) {
																				poiSubInfo.strPoiID = entriesArray.getJSONObject(j).getString("id");
																			}
																			poiSubInfo.strLowerBizName = "";
																			poiSubInfo.strUpperBizName = "";
																			poiSubInfo.strTelNo = "";
																			if (entriesArray.getJSONObject(j).has("addr1") && entriesArray.getJSONObject(j).has("addr2")) {
																				if (!TextUtils.isEmpty(entriesArray.getJSONObject(j).getString("addr1")))
																					poiSubInfo.strAddress = entriesArray.getJSONObject(j).getString("addr1");
																				else
																					poiSubInfo.strAddress = entriesArray.getJSONObject(j).getString("addr2");
																			}
																			if (entriesArray.getJSONObject(j).has("dist")) {
																				poiSubInfo.nDist = entriesArray.getJSONObject(j).getInt("dist");
																			}

																			poiSearchResultList.add(poiSubInfo);
																		}
																	}
																}
															}
														}
													}
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}

										m_SearchHttpUtil.setLastSearchText(m_editTxtName.getText().toString());
										m_SearchHttpUtil.setSaverecent(true);

										if (poiSearchResultList == null)
											return;

										poiSearchList.addAll(poiSearchResultList);
										poiSearchLastResultList.addAll(poiSearchResultList);

										if (poiSearchList.size() > 0) {
											m_ResultListView.setVisibility(View.VISIBLE);
											m_RecentListView.setVisibility(View.GONE);
											updateSubMapList(200, 0);
											m_layoutSortRoot.setVisibility(View.VISIBLE);
										} else {
											poiSearchList.clear();
											poiSearchLastResultList.clear();
										}

										m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));
										listAdapter.notifyDataSetChanged();
										m_ResultListView.refreshDrawableState();
										updateDicSortInfo();
									} else {
										m_txtSearchCnt.setVisibility(View.INVISIBLE);
										m_layoutInputcancel.setVisibility(View.INVISIBLE);
										m_ResultListView.setVisibility(View.INVISIBLE);
										m_layoutInputcancel.setVisibility(View.INVISIBLE);
										if (m_PoiSuggestListView.isShown()) {
											m_PoiSuggestListView.setVisibility(View.GONE);
										}

										if (m_PoiHistoryListView.isShown()) {
											m_PoiHistoryListView.setVisibility(View.GONE);
										}

										if (m_Recent_details != null) {
											if (m_Recent_details.size() > 0) {
												m_RecentListView.setVisibility(View.VISIBLE);
												m_layoutSortRoot.setVisibility(View.INVISIBLE);
											}
										}
									}
								}
								break;
							// Route communication 1: no local search, only autocomplete
							// suggestions for any non-empty text.
							case 1:
								if (m_editTxtName.getText().length() > 0) {
									// The second comparison cannot change the result once the
									// first holds, so only service type 21 hides the suggestion
									// list here.
									if (PathPointInfo.m_nServiceType == 21 &&
											PathPointInfo.m_nServiceType != 48) {
										if (m_PoiSuggestListView.isShown()) {
											m_PoiSuggestListView.setVisibility(View.GONE);
										}
									} else {
										if (m_PoiHistoryListView.isShown()) {
											m_PoiHistoryListView.setVisibility(View.GONE);
										}

										if (!m_PoiSuggestListView.isShown()) {
											m_PoiSuggestListView.setVisibility(View.VISIBLE);
										}
									}
									m_layoutInputcancel.setVisibility(View.VISIBLE);
									m_editTxtName.setAlpha((float) 1.0);

									// The text and save-recent flag are recorded now, before the
									// suggestions arrive.
									String strkey = m_editTxtName.getText().toString();
									m_SearchHttpUtil.setLastSearchText(strkey);
									m_SearchHttpUtil.setSaverecent(true);

									// This callback fills m_arTopDessert and notifies the adapter
									// on the UI thread. The TOP_MESSAGE_SUGGEST_UPDATE sent just
									// after the request starts also schedules a redraw.
									m_routeApi.autoComplete(strkey, new Route.AutoCompleteListenerCallback() {
										@Override
										public void onAutoComplete(ArrayList<String> items) {

											// A null list from autocomplete sends
											// TOP_MESSAGE_ERROR, which clears the shared result
											// list and shows the search error dialog.
											if (items == null) {
												setHandlerMessage(TOP_MESSAGE_ERROR);
												return;
											}

											if (items.size() < 0) {
												setHandlerMessage(TOP_MESSAGE_ERROR);
												return;
											}

											// The callback thread is not fixed by this code, so
											// the list and adapter are updated inside
											// runOnUiThread.
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													m_arTopDessert.clear();
													for (int i = 0; i < items.size(); i++) {
														m_arTopDessert.add(items.get(i));
													}
													m_TopAdapter.notifyDataSetChanged();
												}
											});

										}
									});
									// Sent right after the request starts, so a redraw is
									// scheduled 500 ms from now whether or not the callback has
									// already filled the list.
									setHandlerMessage(TOP_MESSAGE_SUGGEST_UPDATE);

								} else {
									m_txtSearchCnt.setVisibility(View.INVISIBLE);
									m_RecentListView.setVisibility(View.GONE);
									m_ResultListView.setVisibility(View.GONE);
									m_PoiHistoryListView.setVisibility(View.VISIBLE);
									m_layoutInputcancel.setVisibility(View.INVISIBLE);

									if (m_PoiSuggestListView.isShown()) {
										m_PoiSuggestListView.setVisibility(View.GONE);
									}

									if (m_PoiHistoryListView.isShown()) {
										m_PoiHistoryListView.setVisibility(View.GONE);
									}

									if (m_Recent_details != null) {
										if (m_Recent_details.size() > 0) {
											m_RecentListView.setVisibility(View.VISIBLE);
										}
									}

									m_layoutSortRoot.setVisibility(View.VISIBLE);
								}
								break;
							// Route communication 2: local engine only, with at least two
							// characters and the storage check first.
							case 2:
								if (m_editTxtName.getText().length() > 1) {
									if (!NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath())) {
										new SweetNoAniAlertDialog(m_Context, 3)
												.setTitleText("DB Error")
												.setContentText(getResources().getString(R.string.fmp_txt_hybrid_searchdb_error))
												.setConfirmText(getResources().getString(R.string.string_comfirm))
												.showCancelButton(false)
												.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
													@Override
													public void onClick(SweetNoAniAlertDialog sDialog) {
														sDialog.dismiss();
													}
												}).show();
										return;
									}
									if (m_PoiSuggestListView.isShown()) {
										m_PoiSuggestListView.setVisibility(View.GONE);
									}
									m_txtSearchCnt.setVisibility(View.VISIBLE);
									m_layoutInputcancel.setVisibility(View.VISIBLE);
									m_editTxtName.setAlpha((float) 1.0);

									poiSearchList.clear();
									poiSearchLastResultList.clear();

									if (m_editTxtName.getText().length() > 0) {
										String strKeySearch = m_editTxtName.getText().toString();
										JSONObject Jobject = new JSONObject();
										try {
											Jobject.put("kwd", strKeySearch);
											Jobject.put("cx", AMapPositionManager.getCurrentLonX());
											Jobject.put("cy", AMapPositionManager.getCurrentLatY());
											Jobject.put("stype", 0);
											if (m_gApp.getRoutePathInfo().m_nServiceType == 29
													|| m_gApp.getRoutePathInfo().m_nServiceType == 20) {
												Jobject.put("sug", 1);
											} else {
												Jobject.put("sug", 0);
											}
											poiSearchResultList = new ArrayList<DtoPoiInfo>();
											String strSearchResult = NaviInterface.Search(Jobject.toString(), false);
											if (strSearchResult != null) {
												JSONObject jobj = new JSONObject(strSearchResult);
												String strCnt = jobj.getString("cnt");
												JSONArray jsonArray = jobj.getJSONArray("items");
												if (Integer.parseInt(strCnt) > 0) {
													if (jsonArray != null) {
														poiSearchResultList.clear();
														for (int i = 0; i < jsonArray.length(); i++) {
															DtoPoiInfo poiInfo = new DtoPoiInfo();
															poiInfo.nParentIdx = i;
															poiInfo.bSubItem = false;
															poiInfo.dCenterX = jsonArray.getJSONObject(i).getDouble("posx");
															poiInfo.dCenterY = jsonArray.getJSONObject(i).getDouble("posy");
															poiInfo.dGuideX = jsonArray.getJSONObject(i).getDouble("entx");
															poiInfo.dGuideY = jsonArray.getJSONObject(i).getDouble("enty");
															poiInfo.strName = jsonArray.getJSONObject(i).getString("name");
															poiInfo.strPoiID = jsonArray.getJSONObject(i).getString("id");
															poiInfo.strLowerBizName = "";
															poiInfo.strUpperBizName = "";
															poiInfo.strTelNo = "";
															poiInfo.strAddress = jsonArray.getJSONObject(i).getString("addr1");

															poiSearchResultList.add(poiInfo);

															if (jsonArray.getJSONObject(i).has("entries")) {
																if (!jsonArray.getJSONObject(i).getString("entries").equals("null")) {
																	JSONArray entriesArray = jsonArray.getJSONObject(i).getJSONArray("entries");
																	for (int j = 0; j < entriesArray.length(); j++) {
																		DtoPoiInfo poiSubInfo = new DtoPoiInfo();
																		poiSubInfo.nParentIdx = poiInfo.nParentIdx;
																		poiSubInfo.bSubItem = true;
																		poiSubInfo.dCenterX = entriesArray.getJSONObject(j).getDouble("posx");
																		poiSubInfo.dCenterY = entriesArray.getJSONObject(j).getDouble("posy");
																		if (entriesArray.getJSONObject(j).has("entx")) {
																			poiSubInfo.dGuideX = entriesArray.getJSONObject(j).getDouble("entx");
																			poiSubInfo.dGuideY = entriesArray.getJSONObject(j).getDouble("enty");
																		} else {
																			poiSubInfo.dGuideX = entriesArray.getJSONObject(j).getDouble("posx");
																			poiSubInfo.dGuideY = entriesArray.getJSONObject(j).getDouble("posy");
																		}
																		if (entriesArray.getJSONObject(j).has("name")) {
																			poiSubInfo.strName = entriesArray.getJSONObject(j).getString("name");
																		}
																		if (entriesArray.getJSONObject(j).has("id")) {
																			poiSubInfo.strPoiID = entriesArray.getJSONObject(j).getString("id");
																		}
																		poiSubInfo.strLowerBizName = "";
																		poiSubInfo.strUpperBizName = "";
																		poiSubInfo.strTelNo = "";
																		if (entriesArray.getJSONObject(j).has("addr1") && entriesArray.getJSONObject(j).has("addr2")) {
																			if (!TextUtils.isEmpty(entriesArray.getJSONObject(j).getString("addr1")))
																				poiSubInfo.strAddress = entriesArray.getJSONObject(j).getString("addr1");
																			else
																				poiSubInfo.strAddress = entriesArray.getJSONObject(j).getString("addr2");
																		}
																		if (entriesArray.getJSONObject(j).has("dist")) {
																			poiSubInfo.nDist = entriesArray.getJSONObject(j).getInt("dist");
																		}

																		poiSearchResultList.add(poiSubInfo);
																	}
																}
															}
														}
													}
												}
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}

									m_SearchHttpUtil.setLastSearchText(m_editTxtName.getText().toString());
									m_SearchHttpUtil.setSaverecent(true);

									if (poiSearchResultList == null)
										return;

									poiSearchList.addAll(poiSearchResultList);
									poiSearchLastResultList.addAll(poiSearchResultList);

									if (poiSearchList.size() > 0) {
										m_ResultListView.setVisibility(View.VISIBLE);
										m_RecentListView.setVisibility(View.GONE);
										updateSubMapList(200, 0);
										m_layoutSortRoot.setVisibility(View.VISIBLE);
									} else {
										poiSearchList.clear();
										poiSearchLastResultList.clear();
									}

									m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));
									listAdapter.notifyDataSetChanged();
									m_ResultListView.refreshDrawableState();
									updateDicSortInfo();

								} else {
									m_txtSearchCnt.setVisibility(View.INVISIBLE);
									m_layoutInputcancel.setVisibility(View.INVISIBLE);
									m_ResultListView.setVisibility(View.INVISIBLE);
									m_layoutInputcancel.setVisibility(View.INVISIBLE);
									if (m_PoiSuggestListView.isShown()) {
										m_PoiSuggestListView.setVisibility(View.GONE);
									}

									if (m_PoiHistoryListView.isShown()) {
										m_PoiHistoryListView.setVisibility(View.GONE);
									}

									if (m_Recent_details != null) {
										if (m_Recent_details.size() > 0) {
											m_RecentListView.setVisibility(View.VISIBLE);
											m_layoutSortRoot.setVisibility(View.INVISIBLE);
										}
									}
								}
								break;
						}
					} else {
						// Service types 2, 33, 50, 51 and 52 use this copy of the switch. Here
						// online text of any length goes to autocomplete rather than a keyword
						// search, the offline path uses SearchName with one character or more, and
						// type 49 is not in the hide-suggestions set.
						switch (m_gApp.getAppSettingInfo().m_nRouteComm) {
							case 0:
								if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
									if (m_editTxtName.getText().length() > 0) {
										if (PathPointInfo.m_nServiceType != 21 &&
												PathPointInfo.m_nServiceType != 27 &&
												PathPointInfo.m_nServiceType != 28 &&
												PathPointInfo.m_nServiceType != 48) {
											if (m_PoiHistoryListView.isShown()) {
												m_PoiHistoryListView.setVisibility(View.GONE);
											}

											if (!m_PoiSuggestListView.isShown()) {
												m_PoiSuggestListView.setVisibility(View.VISIBLE);
											}
										} else {
											if (m_PoiSuggestListView.isShown()) {
												m_PoiSuggestListView.setVisibility(View.GONE);
											}
										}

										m_layoutInputcancel.setVisibility(View.VISIBLE);
										m_editTxtName.setAlpha((float) 1.0);

										String strkey = m_editTxtName.getText().toString();

										// A "///" entry with exactly two dots skips autocomplete;
										// the word string without its prefix goes to setW3W for
										// suggestions.
										if (bW3wSearch) {
											ArrayList<String> arItem = new ArrayList<String>();
											arItem.add(strkey.substring(3));
											setW3W(arItem, 3);
										} else {
											m_SearchHttpUtil.setLastSearchText(strkey);
											m_SearchHttpUtil.setSaverecent(true);

											// Unlike the other autocomplete calls, this one copies
											// the items with addAll, forces a redraw with
											// invalidateViews, and sends no
											// TOP_MESSAGE_SUGGEST_UPDATE.
											m_routeApi.autoComplete(strkey, new Route.AutoCompleteListenerCallback() {
												@Override
												public void onAutoComplete(final ArrayList<String> items) {

													if (items == null) {
														setHandlerMessage(TOP_MESSAGE_ERROR);
														return;
													}

													if (items.size() < 0) {
														setHandlerMessage(TOP_MESSAGE_ERROR);
														return;
													}

													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															m_arTopDessert.clear();
															m_arTopDessert.addAll(items);
															m_TopAdapter.notifyDataSetChanged();
															m_PoiSuggestListView.invalidateViews();
														}
													});
												}
											});
										}
									} else {
										m_txtSearchCnt.setVisibility(View.INVISIBLE);
										m_RecentListView.setVisibility(View.GONE);
										m_ResultListView.setVisibility(View.GONE);
										m_PoiHistoryListView.setVisibility(View.VISIBLE);
										m_layoutInputcancel.setVisibility(View.INVISIBLE);

										if (m_PoiSuggestListView.isShown()) {
											m_PoiSuggestListView.setVisibility(View.GONE);
										}

										if (m_PoiHistoryListView.isShown()) {
											m_PoiHistoryListView.setVisibility(View.GONE);
										}

										if (m_Recent_details != null) {
											if (m_Recent_details.size() > 0) {
												m_RecentListView.setVisibility(View.VISIBLE);
											}
										}

										m_layoutSortRoot.setVisibility(View.VISIBLE);
									}
								} else {
									// Offline: one character is enough here, unlike the
									// two-character minimum in the other offline branch.
									if (m_editTxtName.getText().length() > 0) {
										if (!NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath())) {
											new SweetNoAniAlertDialog(m_Context, 3)
													.setTitleText("DB Error")
													.setContentText(getResources().getString(R.string.fmp_txt_hybridmode_searchdb_error))
													.setConfirmText(getResources().getString(R.string.string_comfirm))
													.showCancelButton(false)
													.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
														@Override
														public void onClick(SweetNoAniAlertDialog sDialog) {
															sDialog.dismiss();
														}
													}).show();
											return;
										}
										if (m_PoiSuggestListView.isShown()) {
											m_PoiSuggestListView.setVisibility(View.GONE);
										}
										m_txtSearchCnt.setVisibility(View.VISIBLE);
										m_layoutInputcancel.setVisibility(View.VISIBLE);
										m_editTxtName.setAlpha((float) 1.0);

										poiSearchList.clear();
										poiSearchLastResultList.clear();
										// SearchName returns the list directly; a null return ends
										// the run with both lists already cleared.
										poiSearchResultList = NaviInterface.SearchName(m_editTxtName.getText().toString(), 50, 0);

										m_SearchHttpUtil.setLastSearchText(m_editTxtName.getText().toString());
										m_SearchHttpUtil.setSaverecent(true);

										if (poiSearchResultList == null)
											return;

										poiSearchList.addAll(poiSearchResultList);
										poiSearchLastResultList.addAll(poiSearchResultList);

										if (poiSearchList.size() > 0) {
											m_ResultListView.setVisibility(View.VISIBLE);
											m_RecentListView.setVisibility(View.GONE);
											updateSubMapList(200, 0);
											m_layoutSortRoot.setVisibility(View.VISIBLE);
										} else {
											poiSearchList.clear();
											poiSearchLastResultList.clear();
										}

										m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));
										listAdapter.notifyDataSetChanged();
										m_ResultListView.refreshDrawableState();
										updateDicSortInfo();
									} else {
										m_txtSearchCnt.setVisibility(View.INVISIBLE);
										m_layoutInputcancel.setVisibility(View.INVISIBLE);
										m_ResultListView.setVisibility(View.INVISIBLE);
										m_layoutInputcancel.setVisibility(View.INVISIBLE);
										if (m_PoiSuggestListView.isShown()) {
											m_PoiSuggestListView.setVisibility(View.GONE);
										}

										if (m_PoiHistoryListView.isShown()) {
											m_PoiHistoryListView.setVisibility(View.GONE);
										}

										if (m_Recent_details != null) {
											if (m_Recent_details.size() > 0) {
												m_RecentListView.setVisibility(View.VISIBLE);
												m_layoutSortRoot.setVisibility(View.INVISIBLE);
											}
										}
									}
								}
								break;
							case 1:
								// Same autocomplete handling as route communication 1 in the first
								// switch, including the delayed redraw message.
								if (m_editTxtName.getText().length() > 0) {
									if (PathPointInfo.m_nServiceType == 21 &&
											PathPointInfo.m_nServiceType != 48) {
										if (m_PoiSuggestListView.isShown()) {
											m_PoiSuggestListView.setVisibility(View.GONE);
										}
									} else {
										if (m_PoiHistoryListView.isShown()) {
											m_PoiHistoryListView.setVisibility(View.GONE);
										}

										if (!m_PoiSuggestListView.isShown()) {
											m_PoiSuggestListView.setVisibility(View.VISIBLE);
										}
									}
									m_layoutInputcancel.setVisibility(View.VISIBLE);
									m_editTxtName.setAlpha((float) 1.0);

									String strkey = m_editTxtName.getText().toString();
									m_SearchHttpUtil.setLastSearchText(strkey);
									m_SearchHttpUtil.setSaverecent(true);

									m_routeApi.autoComplete(strkey, new Route.AutoCompleteListenerCallback() {
										@Override
										public void onAutoComplete(ArrayList<String> items) {

											if (items == null) {
												setHandlerMessage(TOP_MESSAGE_ERROR);
												return;
											}

											if (items.size() < 0) {
												setHandlerMessage(TOP_MESSAGE_ERROR);
												return;
											}

											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													m_arTopDessert.clear();
													for (int i = 0; i < items.size(); i++) {
														m_arTopDessert.add(items.get(i));
													}
													m_TopAdapter.notifyDataSetChanged();
												}
											});
										}
									});
									setHandlerMessage(TOP_MESSAGE_SUGGEST_UPDATE);
								} else {
									m_txtSearchCnt.setVisibility(View.INVISIBLE);
									m_RecentListView.setVisibility(View.GONE);
									m_ResultListView.setVisibility(View.GONE);
									m_PoiHistoryListView.setVisibility(View.VISIBLE);
									m_layoutInputcancel.setVisibility(View.INVISIBLE);

									if (m_PoiSuggestListView.isShown()) {
										m_PoiSuggestListView.setVisibility(View.GONE);
									}

									if (m_PoiHistoryListView.isShown()) {
										m_PoiHistoryListView.setVisibility(View.GONE);
									}

									if (m_Recent_details != null) {
										if (m_Recent_details.size() > 0) {
											m_RecentListView.setVisibility(View.VISIBLE);
										}
									}

									m_layoutSortRoot.setVisibility(View.VISIBLE);
								}
								break;
							case 2:
								// Same local-only search as the offline path above, with a
								// one-character minimum.
								if (m_editTxtName.getText().length() > 0) {
									if (!NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath())) {
										new SweetNoAniAlertDialog(m_Context, 3)
												.setTitleText("DB Error")
												.setContentText(getResources().getString(R.string.fmp_txt_hybrid_searchdb_error))
												.setConfirmText(getResources().getString(R.string.string_comfirm))
												.showCancelButton(false)
												.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
													@Override
													public void onClick(SweetNoAniAlertDialog sDialog) {
														sDialog.dismiss();
													}
												}).show();
										return;
									}
									if (m_PoiSuggestListView.isShown()) {
										m_PoiSuggestListView.setVisibility(View.GONE);
									}
									m_txtSearchCnt.setVisibility(View.VISIBLE);
									m_layoutInputcancel.setVisibility(View.VISIBLE);
									m_editTxtName.setAlpha((float) 1.0);

									poiSearchList.clear();
									poiSearchLastResultList.clear();
									poiSearchResultList = NaviInterface.SearchName(m_editTxtName.getText().toString(), 50, 0);

									m_SearchHttpUtil.setLastSearchText(m_editTxtName.getText().toString());
									m_SearchHttpUtil.setSaverecent(true);

									if (poiSearchResultList == null)
										return;

									poiSearchList.addAll(poiSearchResultList);
									poiSearchLastResultList.addAll(poiSearchResultList);

									if (poiSearchList.size() > 0) {
										m_ResultListView.setVisibility(View.VISIBLE);
										m_RecentListView.setVisibility(View.GONE);
										updateSubMapList(200, 0);
										m_layoutSortRoot.setVisibility(View.VISIBLE);
									} else {
										poiSearchList.clear();
										poiSearchLastResultList.clear();
									}

									m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));
									listAdapter.notifyDataSetChanged();
									m_ResultListView.refreshDrawableState();
									updateDicSortInfo();
								} else {
									m_txtSearchCnt.setVisibility(View.INVISIBLE);
									m_layoutInputcancel.setVisibility(View.INVISIBLE);
									m_ResultListView.setVisibility(View.INVISIBLE);
									m_layoutInputcancel.setVisibility(View.INVISIBLE);
									if (m_PoiSuggestListView.isShown()) {
										m_PoiSuggestListView.setVisibility(View.GONE);
									}

									if (m_PoiHistoryListView.isShown()) {
										m_PoiHistoryListView.setVisibility(View.GONE);
									}

									if (m_Recent_details != null) {
										if (m_Recent_details.size() > 0) {
											m_RecentListView.setVisibility(View.VISIBLE);
											m_layoutSortRoot.setVisibility(View.INVISIBLE);
										}
									}
								}
								break;
						}
					}
			}
		}
	};

	/*
	 * Handles the result of an address search: starts a route to the found address
	 * at the current map position, or shows a failure dialog.
	 */
	private void handleDongname(Message msg)
	{
		// DongResultHandler calls this on the thread whose looper the handler was created with. A
		// value of 1 under "addr_search_success" means the reverse address search succeeded;
		// anything else shows the failure dialog.
		int success = msg.getData().getInt("addr_search_success");
		if (success == 1)
		{
			double[] dX = new double[1];
			double[] dY = new double[1];
			// The destination coordinates come from the current sub map centre, not from the
			// message; only the address text comes from the reply.
			NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapautoSubMap, dX, dY);			
			String address = msg.getData().getString("addr_search_success_result");
			// A null address does nothing at all. An empty one shows the failure dialog and
			// returns without starting a route.
			if (address != null) {
				if (address.equals("")) {
					// Posting with a 0 ms delay queues the dialog after the message currently
					// being handled instead of showing it inside it.
					m_Handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							SweetNoAniAlertDialog mPOIErrorDialog = new SweetNoAniAlertDialog(
									m_Context, 3);
							mPOIErrorDialog
									.setTitleText(getResources().getString(
											R.string.fmp_txt_route_result_title))
									.setContentText(
											getResources()
													.getString(
															R.string.string_getdirectionsfailed_server))
									.setConfirmText(
											getResources().getString(
													R.string.string_comfirm))
									.showCancelButton(false)
									.setConfirmClickListener(
											new SweetNoAniAlertDialog.OnSweetClickListener() {

												@Override
												public void onClick(
														SweetNoAniAlertDialog sweetAlertDialog) {
													sweetAlertDialog.dismiss();
												}
											}).show();
						}
					}, 0);
					return;
				}
				// The destination is built from the map centre, with the centre and guide points
				// equal, distance 0 and the address also used as the name.
				DtoPoiInfo poiInfo = new DtoPoiInfo();
				poiInfo.lSaveTime = -1;
				poiInfo.dCenterX = dX[0];
				poiInfo.dCenterY = dY[0];
				poiInfo.dGuideX = dX[0];
				poiInfo.dGuideY = dY[0];
				poiInfo.nDist = 0;
				poiInfo.nSelectCount = 0;
				poiInfo.strAddress = address;
				// Fixed values for this map-centre destination: route flag "G", POI id "0", and
				// lSaveTime -1.
				poiInfo.strRpFlag = "G";
				poiInfo.strPoiID = "0";
				poiInfo.strName = address;
				// route() fills the shared route info and starts updateGRouteData on a new thread,
				// which finishes this activity.
				route(poiInfo);
			}
		} else {
			m_Handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					SweetNoAniAlertDialog mPOIErrorDialog = new SweetNoAniAlertDialog(
							m_Context, 3);
					mPOIErrorDialog
							.setTitleText(
									getResources().getString(
											R.string.fmp_txt_route_result_title))
							.setContentText(
									getResources()
											.getString(
													R.string.string_getdirectionsfailed_server))
							.setConfirmText(
									getResources().getString(
											R.string.string_comfirm))
							.showCancelButton(false)
							.setConfirmClickListener(
									new SweetNoAniAlertDialog.OnSweetClickListener() {

										@Override
										public void onClick(
												SweetNoAniAlertDialog sweetAlertDialog) {
											sweetAlertDialog.dismiss();
										}
									}).show();
				}
			}, 0);
		}

	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fmp_allsearch);

        // A separate search util used only for the reverse address search of the map centre;
        // m_SearchHttpUtil handles text searches.
        m_SearchAddr = new AMapGoogleSearchUtil();

        m_img_map_center = (ImageView) findViewById(R.id.img_map_center);
        iv_nodata = (ImageView)findViewById(R.id.iv_nodata);

        // For these service types, the no-data image is hidden from the start.
        if(PathPointInfo.m_nServiceType == 23 || PathPointInfo.m_nServiceType == 47 ||
                PathPointInfo.m_nServiceType == 29 || PathPointInfo.m_nServiceType == 49 || PathPointInfo.m_nServiceType == 63
                || PathPointInfo.m_nServiceType == 50){
            iv_nodata.setVisibility(View.INVISIBLE);
        }

        m_MainActivity = this;
        m_Context = this;
        m_gApp = (ANaviApplication)this.getApplicationContext();

        // Kept in a static field; showEventKeyboard uses it to toggle the system keyboard.
        mImm = (InputMethodManager) m_Context.getSystemService(INPUT_METHOD_SERVICE);

        IntentFilter filter = new IntentFilter();
        filter.addAction("RESULT_FINISH");
        filter.addAction("MAIN_MENU_RESULT_SIMUL_START");
        // Registered before the rest of the UI is built, and paired with unregisterReceiver in
        // onDestroy; registering twice without that call would leak the receiver.
        registerReceiver(quickMenuFinishReceiver, filter);

        // Autocomplete and findAllPOI requests go through this shared route API object.
        m_routeApi=m_gApp.getRouteApiInstance();
        m_RoutePathInfo = ANaviApplication.getRoutePathInfo();

        m_SearchHttpUtil = new AMapGoogleSearchUtil();	// 일반검색
        m_NaverSearchHttpUtil = new AMapNaverSearchUtil(m_Context);
        m_InfoseedSearchHttpUtil = new AMapInfoseedSearchUtil(m_Context);
        m_NostraSearchHttpUtil = new AMapNostraSearchUtil(m_Context);
        m_httpRpUtil = new RouteCenter(m_Context);

        // Lets this screen show above the lock screen.
        setDismissKeyguard(m_Context);	//잠금화면위로 액티비티 올리기

        //search UI
        m_layoutEmptyImage = (LinearLayout)findViewById(R.id.fmp_poi_empty_layout);
        // Each touch listener in this method returns false so the normal click and scroll handling
        // still receives the event; here a press anywhere on the empty area hides the keyboard.
        m_layoutEmptyImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    hideKeyBoard();
                }else if(event.getAction() == MotionEvent.ACTION_UP){

                }
                return false;
            }
        });

        m_layoutTitlebar = (LinearLayout)findViewById(R.id.fmp_layout_titlebar);
        m_layoutTitlebar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    hideKeyBoard();
                }else if(event.getAction() == MotionEvent.ACTION_UP){

                }
                return false;
            }
        });

        m_imgGoFirst = (ImageView)findViewById(R.id.fmp_img_go_firstmap);
        m_txtGoFirst = (TextView)findViewById(R.id.fmp_txt_go_firstmap);
        m_layoutGoFirst = (LinearLayout) findViewById(R.id.fmp_layout_go_firstmap);
        // Broadcasts GO_MAIN_MAP limited to this app's package, then closes the screen.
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

        // Press feedback only: pressed icon and 0.4 alpha on down, normal look on up. The other
        // buttons' touch listeners follow the same pattern.
        m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
                    m_txtGoFirst.setAlpha(0.4f);
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
                    m_txtGoFirst.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_txtGoMenu = (TextView)findViewById(R.id.fmp_txt_go_menu);
        m_layoutGoMenu = (LinearLayout) findViewById(R.id.fmp_layout_go_menu);

        // The main-menu button appears only when the starting intent carries MAINMENU_FROM set to
        // true.
        Intent mIntent = getIntent();
        if(mIntent.getBooleanExtra("MAINMENU_FROM", false) == false) {
            m_layoutGoMenu.setVisibility(View.GONE);
        }else {
            m_layoutGoMenu.setVisibility(View.VISIBLE);
        }
        m_layoutGoMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("GO_MAIN_MENU");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                finish();
            }
        });

        m_layoutGoMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtGoMenu.setAlpha(0.4f);
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_txtGoMenu.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_layoutSortRoot = (RelativeLayout)findViewById(R.id.fmp_root_layout_sort);
        m_imgSort = (ImageView)findViewById(R.id.fmp_img_sort);
        m_txtSort = (TextView)findViewById(R.id.fmp_txt_sort);
        m_layoutSort = (LinearLayout) findViewById(R.id.fmp_layout_sort);

        m_layoutSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second sort row acts as a drop-down. Closing it re-applies the current sort
                // and scrolls the visible list to the top after 100 ms.
                if(m_layoutSort2.getVisibility() == View.VISIBLE) {
                    m_layoutSort2.setVisibility(View.GONE);
                    updateSortInfo();
                    //리스트 갱신
                    timerDelayRunForScroll(100,0);
                }else {
                    // Opening the row shows the current option on the first button and the other
                    // option on the second; option 0 is labelled accuracy and option 1 distance.
                    m_layoutSort2.setVisibility(View.VISIBLE);
                    if(m_gApp.getAppSettingInfo().m_nAllSearchSortOption == 0) { //정확도순
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_nor);
                        m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_accuracy));
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                        m_txtSort2.setText(getResources().getString(R.string.fmp_txt_sort_dist));
                    }else { //거리순
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                        m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_nor);
                        m_txtSort2.setText(getResources().getString(R.string.fmp_txt_sort_order_accuracy));
                    }
                }
            }
        });

        m_layoutSort.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgSort.setImageResource(R.mipmap.m_title_icon_array_sel);
                    m_txtSort.setAlpha(0.4f);
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgSort.setImageResource(R.mipmap.m_title_icon_array_nor);
                    m_txtSort.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_imgSort2 = (ImageView)findViewById(R.id.fmp_img_sort2);
        m_txtSort2 = (TextView)findViewById(R.id.fmp_txt_sort2);
        m_layoutSort2 = (LinearLayout) findViewById(R.id.fmp_layout_sort2);
        m_layoutSort2.setVisibility(View.GONE);
        m_layoutSort2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_layoutSort2.setVisibility(View.GONE);
                // Picking the second row flips the option in the app settings (0 to 1 or 1 to 0);
                // other screens reading m_nAllSearchSortOption see the change.
                if(m_gApp.getAppSettingInfo().m_nAllSearchSortOption == 0) { //정확도순
                    m_gApp.getAppSettingInfo().m_nAllSearchSortOption = 1;
                }else { //거리순
                    m_gApp.getAppSettingInfo().m_nAllSearchSortOption = 0;
                }
                updateSortInfo();
                //리스트 갱신
                timerDelayRunForScroll(100,0);
            }
        });

        m_layoutSort2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(m_gApp.getAppSettingInfo().m_nAllSearchSortOption == 0) { //정확도순
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_sel);
                    }else { //거리순
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_distance_sel);
                    }
                    m_txtSort2.setAlpha(0.4f);
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    if(m_gApp.getAppSettingInfo().m_nAllSearchSortOption == 0) { //정확도순
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_nor);
                    }else { //거리순
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                    }
                    m_txtSort2.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_imgRoute = (ImageView)findViewById(R.id.fmp_img_route);
        m_txtRoute = (TextView)findViewById(R.id.fmp_txt_route);
        m_layoutRoute = (LinearLayout) findViewById(R.id.fmp_layout_route);

        // Route button. It disables itself to stop repeated taps and re-enables on every early
        // return and on the map-centre path. On a successful route it stays disabled, because
        // updateGRouteData finishes the activity.
        m_layoutRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_layoutRoute.setEnabled(false);
                // Three sources, checked in order: a selected recent (recent list visible, centre
                // marker hidden), the map centre (marker visible), or a selected search result.
                if(m_RecentListView.isShown() && m_img_map_center.isShown() == false) {
                    // Bounds check on the shared index: with three recents, positions 0 to 2 pass,
                    // while -1 or 3 re-enable the button and return.
                    if(m_nLastSelPosition < 0 || m_nLastSelPosition > m_Recent_details.size() -1){
                        m_layoutRoute.setEnabled(true);
                        return;
                    }
                    route(m_Recent_details.get(m_nLastSelPosition));
                    // The recent's selection count is raised and the recents saved after the route
                    // thread starts, so the count may be saved while the summary screen is
                    // opening.
                    m_Recent_details.get(m_nLastSelPosition).setPlusCount();
                    m_gApp.saveRecentsforAuto(m_Context, m_Recent_details);
                }else if(m_img_map_center.isShown()){
                    double[] lat = new double[1];
                    double[] lng = new double[1];
                    // The two arrays receive the sub map centre from nativeMapGetPosWGS84, which
                    // fills its first array before its second.
                    NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapautoSubMap, lat, lng);
                    // The handler keeps only a weak reference to this activity, so a reply that
                    // arrives after the activity is gone is dropped.
                    m_SearchAddr.requestAddrSearch(new DongResultHandler((FMPAllSearchActivity) m_Context), lng[0], lat[0], true);
                    m_layoutRoute.setEnabled(true);
                }else if(m_ResultListView.isShown()){
                    if(m_nLastSelPosition < 0 || m_nLastSelPosition > poiSearchList.size() -1){
                        m_layoutRoute.setEnabled(true);
                        return;
                    }
                    // Search results are routed without raising any count; unlike recents, nothing
                    // is saved here.
                    route(poiSearchList.get(m_nLastSelPosition));
                }else {
                    m_layoutRoute.setEnabled(true);
                }
            }
        });

        m_layoutRoute.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_sel);
                    m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_sel);
                    m_txtRoute.setAlpha(0.4f);
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_nor);
                    m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_nor);
                    m_txtRoute.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_imgRouteEdit = (ImageView)findViewById(R.id.fmp_img_route_edit);
        m_txtRouteEdit = (TextView)findViewById(R.id.fmp_txt_route_edit);
        m_layoutRouteEdit = (LinearLayout) findViewById(R.id.fmp_layout_route_edit);
        // The route-edit button is hidden and its click does nothing; only its press feedback is
        // wired.
        m_layoutRouteEdit.setVisibility(View.GONE);
        m_layoutRouteEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        m_layoutRouteEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgRouteEdit.setImageResource(R.mipmap.m_button_icon_edit__sel);
                    m_txtRouteEdit.setAlpha(0.4f);
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgRouteEdit.setImageResource(R.mipmap.m_button_icon_edit_nor);
                    m_txtRouteEdit.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_txtMore = (TextView)findViewById(R.id.fmp_txt_more);
        m_layoutMore = (LinearLayout) findViewById(R.id.fmp_layout_more);
        m_layoutMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_layout_submenu1.setVisibility(View.GONE);
                m_layout_submenu2.setVisibility(View.VISIBLE);

                // The delete-recent action is offered only when the search results are not on
                // screen, since it acts on the recent list.
                if(m_ResultListView.isShown()) {
                    m_layoutDeleterecent.setVisibility(View.GONE);
                }else {
                    m_layoutDeleterecent.setVisibility(View.VISIBLE);
                }
            }
        });

        m_layoutMore.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtMore.setAlpha(0.4f);
                    m_layoutMore.setBackgroundResource(R.mipmap.m_button_normal_more_sel);
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_txtMore.setAlpha(1.0f);
                    m_layoutMore.setBackgroundResource(R.mipmap.m_button_normal_more_nor);
                }
                return false;
            }
        });

        m_imgMoreBack = (ImageView)findViewById(R.id.fmp_img_more_back);
        m_layoutMoreBack = (LinearLayout) findViewById(R.id.fmp_layout_more_back);
        m_layoutMoreBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_layout_submenu1.setVisibility(View.VISIBLE);
                m_layout_submenu2.setVisibility(View.GONE);
            }
        });
        m_layoutMoreBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgMoreBack.setImageResource(R.mipmap.m_button_icon_previous_sel);
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgMoreBack.setImageResource(R.mipmap.m_button_icon_previous_nor);
                }
                return false;
            }
        });


        m_imgAddfavorite = (ImageView)findViewById(R.id.fmp_img_addfavorite);
        m_txtAddfavorite = (TextView)findViewById(R.id.fmp_txt_addfavorite);
        m_layoutAddfavorite = (LinearLayout) findViewById(R.id.fmp_layout_addfavorite);
        m_layoutAddfavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means no row is selected, so nothing is added.
                if(m_nLastSelPosition == -1)
                    return;

                // addFavorite toggles the favourite state: true means it is now registered (fixed
                // icon), and false means removed or nothing done (normal icon).
                if(addFavorite(m_nLastSelPosition))
                    m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
                else
                    m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_nor);

            }
        });

        m_layoutAddfavorite.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtAddfavorite.setAlpha(0.4f);
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_txtAddfavorite.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_imgDeleterecent = (ImageView)findViewById(R.id.fmp_img_delete_recent);
        m_txtDeleterecent = (TextView)findViewById(R.id.fmp_txt_delete_recent);
        m_layoutDeleterecent = (LinearLayout) findViewById(R.id.fmp_layout_delete_recent);
        m_txtDeleterecent.setText(getResources().getString(R.string.fmp_txt_delete_recent));
        m_layoutDeleterecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(m_nLastSelPosition == -1)
                    return;

                // Deletion works only while the recent list is shown and the centre marker hidden;
                // see deleteRecent.
                deleteRecent(m_nLastSelPosition);
            }
        });

        m_layoutDeleterecent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgDeleterecent.setImageResource(R.mipmap.m_button_icon_delete_sel);
                    m_txtDeleterecent.setAlpha(0.4f);
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgDeleterecent.setImageResource(R.mipmap.m_button_icon_delete_nor);
                    m_txtDeleterecent.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_imgInputcancel = (ImageView)findViewById(R.id.fmp_btn_input_cancel);
        m_txtSearchCnt = (TextView)findViewById(R.id.fmp_txt_searchcnt);
        m_layoutInputcancel = (LinearLayout) findViewById(R.id.fmp_layout_input_cancel);
        m_layoutInputcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_txtSearchCnt.setVisibility(View.INVISIBLE);
                // setText("") notifies the TextWatcher, so mAllSearch runs 500 ms later with empty
                // text and restores the default views as well.
                m_editTxtName.setText("");

                if(m_PoiSuggestListView.isShown())
                    m_PoiSuggestListView.setVisibility(View.GONE);

                if(m_PoiHistoryListView.isShown())
                    m_PoiHistoryListView.setVisibility(View.GONE);

                // The recents come back immediately when there are any; the sort bar is hidden
                // while they show.
                if(m_Recent_details != null && m_Recent_details.size() > 0) {
                    m_RecentListView.setVisibility(View.VISIBLE);
                    m_layoutSortRoot.setVisibility(View.INVISIBLE);
                }
            }
        });

        m_layoutInputcancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgInputcancel.setImageResource(R.mipmap.m_searchbox_icon_delete_sel);
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgInputcancel.setImageResource(R.mipmap.m_searchbox_icon_delete_nor);
                }
                return false;
            }
        });

        m_txtSearchCnt.setVisibility(View.INVISIBLE);
        m_layoutInputcancel.setVisibility(View.INVISIBLE);

        //autocomplete
        m_TopAdapter = new ArrayAdapter<String>(m_Context,R.layout.list_search_keyword,m_arTopDessert);
        m_PoiSuggestListView = (ListView)findViewById(R.id.fmp_list_poi_search_res);
        m_PoiSuggestListView.setVisibility(View.GONE);
        m_PoiSuggestListView.setAdapter(m_TopAdapter);
        m_PoiSuggestListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        m_PoiSuggestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Suggestions can be replaced between draw and tap; a position past the end is
                // ignored.
                if(m_arTopDessert.size() <= position)
                    return;

                String strSearch = m_arTopDessert.get(position).toString();
                // w3wCheck sets bW3wSearch, which decides whether the tap resolves a three-word
                // entry or runs a place search.
                w3wCheck(strSearch);

                if(bW3wSearch){
                    ArrayList<String> arIDs = new ArrayList<String>();
                    // substring(3) removes the "///" prefix before the words are resolved to
                    // coordinates with setW3W type 0.
                    arIDs.add(strSearch.substring(3));
                    setW3W(arIDs, 0);
                }else {
                    // The progress dialog is shown here and dismissed by selectSearch after its
                    // 500 ms delay, once the request has started.
                    m_CustomProgressDialog = new CustomProgressDialog(m_Context,
                            R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name),
                            m_arTopDessert.get(position).toString()+getResources().getString(R.string.fmp_txt_search_center_msg),
                            false);
                    m_CustomProgressDialog.show();

                    // Type 0 leaves save-recent on, so with search option 0 the query is also
                    // stored in the history.
                    selectSearch(strSearch, 0);
                }
                // Writing the text triggers the TextWatcher, so a debounced mAllSearch also runs
                // 500 ms later with the same text.
                m_editTxtName.setText(strSearch);
                m_editTxtName.setSelection(m_editTxtName.getText().length());

            }
        });
        m_PoiSuggestListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrollFinished() {
                // not used
            }

            @Override
            protected void onScrolling() {
                // not used
            }
        });

        m_PoiHistoryListView = (ListView)findViewById(R.id.fmp_list_poi_history_res);
        m_PoiHistoryListView.setVisibility(View.GONE);

        arRecentSearchName = m_gApp.getRecentSearchName(m_Context);
        if(arRecentSearchName != null) {
            //History Adapter
            Collections.reverse(arRecentSearchName);
            // Only built when the stored names load; a null list leaves the history view without
            // an adapter until searchPOIName creates one.
            AdapterRecentSearchName = new ArrayAdapter<String>(m_Context, R.layout.list_search_suggest, arRecentSearchName);
            m_PoiHistoryListView.setAdapter(AdapterRecentSearchName);
        }
        m_PoiHistoryListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        m_PoiHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped name is stored again in the app's history. Type 1 then turns
                // save-recent off so selectSearch does not add it a second time, and resets the
                // selected row to -1.
                String strSearch = arRecentSearchName.get(position);
                m_gApp.addRecentSearchName(m_Context, strSearch);
                w3wCheck(strSearch);

                if(bW3wSearch){
                    ArrayList<String> arIDs = new ArrayList<String>();
                    arIDs.add(strSearch.substring(3));
                    setW3W(arIDs, 0);
                }else {

                    m_CustomProgressDialog = new CustomProgressDialog(m_Context,
                            R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name),
                            arRecentSearchName.get(position) + getResources().getString(R.string.fmp_txt_search_center_msg),
                            false);
                    m_CustomProgressDialog.show();

                    selectSearch(arRecentSearchName.get(position), 1);
                }
                m_editTxtName.setText(strSearch);
                m_editTxtName.setSelection(m_editTxtName.getText().length());

            }
        });
        m_PoiHistoryListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrollFinished() {
                // not used
            }

            @Override
            protected void onScrolling() {
                // not used
            }
        });

        m_editTxtName = (EditText)findViewById(R.id.fmp_edit_searchtext);

        // The limit is in bytes of KSC5601, where a Hangul syllable takes two bytes and ASCII one.
        // The default 30 bytes allows 15 syllables or 30 Latin letters; service type 48 raises it
        // to 61.
        int nmax = 30;
        if(PathPointInfo.m_nServiceType == 48)
            nmax = 61;

        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new ByteLengthFilter(nmax, "KSC5601");
        m_editTxtName.setFilters(FilterArray);
        // On touch-down the views are only prepared for typing (suggestions shown or hidden,
        // results hidden for short text); no search starts here.
        m_editTxtName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {

                    // Hybrid build: two or more characters keep the results, and shorter text
                    // hides them and the count.
                    if(FatosBuildConfig.buildLohimHybridMode){
                        if(m_editTxtName.getText().length() > 1) {
                            if(m_PoiSuggestListView.isShown())
                                m_PoiSuggestListView.setVisibility(View.GONE);
                        }else{
                            m_txtSearchCnt.setVisibility(View.INVISIBLE);
                            m_layoutInputcancel.setVisibility(View.INVISIBLE);
                            m_ResultListView.setVisibility(View.INVISIBLE);
                            if(m_PoiSuggestListView.isShown())
                                m_PoiSuggestListView.setVisibility(View.GONE);
                        }
                    }else {
                        // Same three-way setting as mAllSearch. With the network up, service types
                        // 21, 27, 28 and 20 (mode 0) or 21, 27, 28 and 48 (mode 1) hide the
                        // suggestion list.
                        switch (m_gApp.getAppSettingInfo().m_nRouteComm) {
                            case 0://자동
                                if(AMapUtil.checkNetworkStatus(m_Context, false) == 0) {
                                    if(m_editTxtName.getText().length() > 1) {
                                        if(m_PoiSuggestListView.isShown())
                                            m_PoiSuggestListView.setVisibility(View.GONE);
                                    }else{
                                        m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                        m_layoutInputcancel.setVisibility(View.INVISIBLE);
                                        m_ResultListView.setVisibility(View.INVISIBLE);
                                        if(m_PoiSuggestListView.isShown())
                                            m_PoiSuggestListView.setVisibility(View.GONE);
                                    }
                                } else {
                                    m_layoutInputcancel.setVisibility(View.VISIBLE);
                                    if(m_editTxtName.getText().length() > 0) {
                                        if (PathPointInfo.m_nServiceType == 21 ||
                                                PathPointInfo.m_nServiceType == 28 ||
                                                PathPointInfo.m_nServiceType == 27 ||
                                                PathPointInfo.m_nServiceType == 20) {
                                            m_PoiSuggestListView.setVisibility(View.GONE);
                                        } else {
                                            if(m_PoiHistoryListView.isShown())
                                                m_PoiHistoryListView.setVisibility(View.GONE);

                                            if(m_PoiSuggestListView.isShown() == false)
                                                m_PoiSuggestListView.setVisibility(View.VISIBLE);
                                        }
                                    }else if (PathPointInfo.m_nServiceType != 20) {
                                        m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                        m_RecentListView.setVisibility(View.GONE);
                                        m_ResultListView.setVisibility(View.GONE);
                                        m_PoiHistoryListView.setVisibility(View.VISIBLE);
                                        if(m_PoiSuggestListView.isShown())
                                            m_PoiSuggestListView.setVisibility(View.GONE);

                                        m_layoutSortRoot.setVisibility(View.VISIBLE);
                                    }
                                }
                                break;
                            case 1:
                                m_layoutInputcancel.setVisibility(View.VISIBLE);
                                if(m_editTxtName.getText().length() > 0) {
                                    if (PathPointInfo.m_nServiceType == 21 ||
                                            PathPointInfo.m_nServiceType == 28 ||
                                            PathPointInfo.m_nServiceType == 27 ||
                                            PathPointInfo.m_nServiceType == 48) {
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                    } else {
                                        if(m_PoiHistoryListView.isShown())
                                            m_PoiHistoryListView.setVisibility(View.GONE);

                                        if(m_PoiSuggestListView.isShown() == false)
                                            m_PoiSuggestListView.setVisibility(View.VISIBLE);
                                    }
                                }else{
                                    m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                    m_RecentListView.setVisibility(View.GONE);
                                    m_ResultListView.setVisibility(View.GONE);
                                    m_PoiHistoryListView.setVisibility(View.VISIBLE);
                                    if(m_PoiSuggestListView.isShown())
                                        m_PoiSuggestListView.setVisibility(View.GONE);

                                    m_layoutSortRoot.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 2:
                                if(m_editTxtName.getText().length() > 1) {
                                    if(m_PoiSuggestListView.isShown())
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                }else{
                                    m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                    m_layoutInputcancel.setVisibility(View.INVISIBLE);
                                    m_ResultListView.setVisibility(View.INVISIBLE);
                                    if(m_PoiSuggestListView.isShown())
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                }
                                break;
                        }
                    }
                }else if(event.getAction() == MotionEvent.ACTION_UP) {

                }
                return false;
            }
        });

        m_editTxtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The flag is refreshed on every edit, so the delayed mAllSearch reads the state
                // of the final text.
                w3wCheck(s.toString());

                if(s.toString().length() >= 3 && s.toString().substring(0, 3).equals("///")) {
                    // A three-word entry needs the network: with no connection, or with route
                    // communication 2, the text is cleared and an alert shown. Clearing re-enters
                    // this watcher with empty text.
                    if(AMapUtil.checkNetworkStatus(m_Context, false) == 0 ||
                            m_gApp.getAppSettingInfo().m_nRouteComm == 2) {
                        m_editTxtName.setText("");
                        new SweetNoAniAlertDialog(m_Context, 3)
                                .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                .setContentText(getResources().getString(R.string.fmp_txt_allsearch_w3w_comm))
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
                }

                // With search option 4 typing does not search; only the keyboard search action
                // (excuteSearch) does. Otherwise each edit cancels the pending run and reposts it,
                // so typing "abc" quickly runs mAllSearch once, 500 ms after the "c".
                if((m_gApp.getAppSettingInfo().m_nAutoLabSearchOption != 4)) {
                    m_SearchHandler.removeCallbacks(mAllSearch);
                    m_SearchHandler.removeCallbacksAndMessages(null);
                    m_SearchHandler.postDelayed(mAllSearch, 500);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        m_editTxtName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Search, send and done all run excuteSearch and consume the action; other actions
                // return false so the system handles them.
                switch (actionId) {//엔터, 검색버튼 눌렀을때 검색
                    case EditorInfo.IME_ACTION_SEARCH:
                    case EditorInfo.IME_ACTION_SEND:
                    case EditorInfo.IME_ACTION_DONE:
                        try {
                            excuteSearch();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });

        m_RecentListView = (ListView)findViewById(R.id.fmp_list_recent);

        // The sort bar is hidden while recents are listed and shown when there are none.
        m_layoutSortRoot.setVisibility(View.INVISIBLE);
        m_Recent_details = m_gApp.getRecentsforAuto(m_Context);
        if(m_Recent_details == null || m_Recent_details.size() < 1){
            m_RecentListView.setVisibility(View.GONE);
            m_layoutSortRoot.setVisibility(View.VISIBLE);
        }

        // A null recents list leaves m_recentDataAdapter null and the recent view without an
        // adapter.
        if(m_Recent_details != null){

            // Setting 0 sorts recents by selection count descending, any other value by date
            // descending; updateRecentSortInfo applies the same rule later.
            if(m_gApp.getAppSettingInfo().m_nRecentSortOption == 0)
                Collections.sort(m_Recent_details, new AMapUtil.PoiCountDescCompareforAuto());
            else
                Collections.sort(m_Recent_details, new AMapUtil.PoiDateDescCompareforAuto());

            m_recentDataAdapter = new searchNameResultAdapter(this, m_Recent_details);
            m_RecentListView.setAdapter(m_recentDataAdapter);
        }

        m_RecentListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrollFinished() {
                // not used
            }

            @Override
            protected void onScrolling() {
                // not used
            }
        });
        m_RecentListView.setOnTouchListener(new View.OnTouchListener() {

            float height;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();

                float curHeight = event.getY();

                if (action == MotionEvent.ACTION_DOWN)
                    height = curHeight;
                else if (action == MotionEvent.ACTION_MOVE) {

                } else if (action == MotionEvent.ACTION_UP) {
                    int hd = 0;
                    if (height < curHeight)
                        hd = -1;
                    else if (height == curHeight)
                        hd = 0;
                    else
                        hd = 1;
                }
                return false;
            }
        });

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0, 207, 218)));
                // set item width
                deleteItem.setWidth(dp2px(60));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_add_location);
                // add to menu
                menu.addMenuItem(deleteItem);

                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(4, 193, 203)));
                // set item width
                openItem.setWidth(dp2px(60));
                // set a icon
                openItem.setIcon(R.drawable.ic_delete_forever);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };

        m_RecentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    int position, long id) {

                view.setSelected(true);

                // view.setSelected has already run, so a null list only skips the map move.
                if(m_Recent_details == null)
                    return;

                if(m_RecentListView.isShown()) {

                    hideKeyBoard();
                    // Selection is cleared first and the new row selected after 200 ms by
                    // updateSubMapList, which also moves the map and refreshes the favourite icon.
                    setSelectedSubMap(-1);
                    m_recentDataAdapter.notifyDataSetChanged();
                    updateSubMapList(200, position);
                }
            }
        });

        m_ResultListView = (ListView)findViewById(R.id.fmp_list_result);
        // poiSearchList is an empty list at this point, so the result view always starts hidden.
        if(poiSearchList == null || poiSearchList.size() < 1)
            m_ResultListView.setVisibility(View.GONE);

        // The adapter holds poiSearchList itself, so clear and addAll on it change the rows once
        // notifyDataSetChanged is called.
        listAdapter = new searchNameResultAdapter(this, poiSearchList);
        m_ResultListView.setAdapter(listAdapter);
        m_ResultListView.setOnScrollListener(new OnScrollFinishListener() {

            @Override
            protected void onScrollFinished() {
                // not used
            }

            @Override
            protected void onScrolling() {
                // not used
            }
        });

        m_ResultListView.setOnTouchListener(new View.OnTouchListener() {

            float height;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();

                float curHeight = event.getY();

                if (action == MotionEvent.ACTION_DOWN)
                    height = curHeight;
                else if (action == MotionEvent.ACTION_MOVE) {

                } else if (action == MotionEvent.ACTION_UP) {
                    int hd = 0;
                    if (height < curHeight)
                        hd = -1;
                    else if (height == curHeight)
                        hd = 0;
                    else
                        hd = 1;

                }
                return false;
            }
        });



        creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(4, 193, 203)));
                // set item width
                openItem.setWidth(dp2px(60));
                // set a icon
                openItem.setIcon(R.drawable.ic_add_location);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };

        m_ResultListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View view,
                                       int position, long id) {

                if (poiSearchList == null)
                    return;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        m_ResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    int position, long id) {

                view.setSelected(true);

                if (poiSearchList == null)
                    return;

                if(m_ResultListView.isShown()) {

                    hideKeyBoard();
                    // Same two-step selection as the recent list: clear now, then select, centre
                    // and update the favourite icon after 200 ms.
                    setSelectedSubMap(-1);
                    listAdapter.notifyDataSetChanged();
                    updateSubMapList(200, position);
                }
            }
        });

        // Submenu 2 holds favourite and delete and starts hidden; the More and back buttons swap
        // the two.
        m_layout_submenu1 = (RelativeLayout)findViewById(R.id.fmp_layout_submenu1);
        m_layout_submenu2 = (RelativeLayout)findViewById(R.id.fmp_layout_submenu2);
        m_layout_submenu2.setVisibility(View.GONE);

        m_txtUILevel = (TextView)findViewById(R.id.fmp_txt_zoomlevel);
        m_ZoomIn = (ImageButton)findViewById(R.id.fmp_btn_zoomin);
        // A single tap moves one step with the app's zoom-in rule, informs the listener of the new
        // level, and updates the level label.
        m_ZoomIn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                float nCurLevel = m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap);
                nCurLevel = m_gApp.getZoomInLevel(nCurLevel);


                if(onFatosMapListener != null)
                    onFatosMapListener.onMapLevelInOut(nCurLevel);

                updateMapMode(nCurLevel);
            }
        });
        // Press-and-hold zoom: down posts mAction after 300 ms, then mAction repeats every 10 ms
        // until up or cancel removes it. The private mHandler being non-null marks a hold in
        // progress.
        m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:


                        m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_sel);

                        // A second down while a hold is running is consumed and ignored, so only
                        // one repeat loop exists.
                        if (mHandler != null) return true;
                        mHandler = new Handler();
                        mHandler.postDelayed(mAction, 300);

                        // Each press restarts the 5-second GPS check, and mAction cancels it while
                        // zooming continues.
                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:

                        // Release always clears the zooming flags, even when no repeat loop was
                        // started.
                        m_gApp.setZooming(false);
                        NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap, false);

                        m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_nor);

                        // Without a running loop, the release is consumed here and the GPS check
                        // is not rescheduled.
                        if (mHandler == null) return true;

                        mHandler.removeCallbacks(mAction);
                        mHandler.removeCallbacksAndMessages(null);

                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                        mHandler = null;
                        break;
                }
                return false;
            }


            Runnable mAction = new Runnable() {

                @Override
                public void run() {
                    if(onFatosMapListener != null)
                        onFatosMapListener.onCustomZoomInOutEnd(false);

                    float nnowLevel = m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap);

                    // Each 10 ms tick adds one native level interval, clamped to 0.75 to 18.5.
                    // With an interval of 0.25, a hold starting at 18.4 goes to 18.5 on the first
                    // tick and stays there.
                    nnowLevel += NativeNavi.nativeMapLevelInterval();

                    if(nnowLevel < 0.75f)
                        nnowLevel = 0.75f;
                    else if(nnowLevel > 18.5f)
                        nnowLevel = 18.5f;

                    m_gApp.setViewLevel(ANaviApplication.m_MapautoSubMap, nnowLevel);

                    // The native zooming state is set only on the first tick, while the app flag
                    // is still false; the app flag is then set every tick.
                    if(!m_gApp.isZooming())
                        NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap, true);

                    m_gApp.setZooming(true);

                    // The runnable reposts itself, so the hold loop continues until the release
                    // handler removes it.
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                }
            };
        });

        m_ZoomOut = (ImageButton)findViewById(R.id.fmp_btn_zoomout);
        m_ZoomOut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                float nCurLevel = m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap);
                nCurLevel = m_gApp.getZoomOutLevel(nCurLevel);

                if(onFatosMapListener != null)
                    onFatosMapListener.onMapLevelInOut(nCurLevel);

                updateMapMode(nCurLevel);
            }
        });
        m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_sel);

                        if (mHandler != null) return true;
                        mHandler = new Handler();
                        mHandler.postDelayed(mAction, 300);

                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:

                        m_gApp.setZooming(false);
                        NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap, false);

                        m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_nor);
                        if (mHandler == null) return true;
                        mHandler.removeCallbacks(mAction);
                        mHandler.removeCallbacksAndMessages(null);

                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                        mHandler = null;
                        break;
                }
                return false;
            }


            Runnable mAction = new Runnable() {

                @Override
                public void run() {
                    if(onFatosMapListener != null)
                        onFatosMapListener.onCustomZoomInOutEnd(false);

                    float nnowLevel = m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap);
                    // Zoom-out steps down by one interval, clamped to 0.75 to 18.5. The new level
                    // is applied only while the current one is below the native maximum plus one
                    // interval.
                    float ntargetLevel = nnowLevel - NativeNavi.nativeMapLevelInterval();
                    if(ntargetLevel < 0.75f)
                        ntargetLevel = 0.75f;
                    else if(ntargetLevel > 18.5f)
                        ntargetLevel = 18.5f;

                    if(nnowLevel < NativeNavi.nativeMapLevelMax() + NativeNavi.nativeMapLevelInterval())
                        m_gApp.setViewLevel(ANaviApplication.m_MapautoSubMap, ntargetLevel);

                    if(!m_gApp.isZooming())
                        NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap, true);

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
        // Re-centres on the selected row of whichever list is shown, then hides the centre marker
        // 300 ms later through updateMapMode(-1).
        m_CurPoiPos.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(m_ResultListView.isShown()) {
                    listAdapter.notifyDataSetChanged();
                    // The adapter is told the selection before the map moves; -1 only clears it,
                    // and the map is moved only for a real position.
                    setSelectedSubMap(m_nLastSelPosition);

                    if(m_nLastSelPosition >= 0) {
                        w3wCheck(poiSearchList.get(m_nLastSelPosition).strName);
                        mapMoveLand(poiSearchList.get(m_nLastSelPosition).dGuideX, poiSearchList.get(m_nLastSelPosition).dGuideY,m_nLastSelPosition);
                    }
                }
                else if(m_RecentListView.isShown()) {
                    // The thread only posts the notify back to the UI thread, so it runs after
                    // this click handler has returned.
                    new Thread(new Runnable(){
                        public void run(){
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    m_recentDataAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }).start();

                    // The recent path has no check for -1, unlike the results path above it.
                    setSelectedSubMap(m_nLastSelPosition);
                    w3wCheck(m_Recent_details.get(m_nLastSelPosition).strName);
                    mapMoveLand(m_Recent_details.get(m_nLastSelPosition).dGuideX, m_Recent_details.get(m_nLastSelPosition).dGuideY,m_nLastSelPosition);
                }
                new Handler().postDelayed(() -> updateMapMode(-1), 300);
            }
        });

        m_CurPoiPos.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_DOWN)
                    m_CurPoiPos.setImageResource(R.mipmap.d_search_here_sel);
                else if(event.getAction() == MotionEvent.ACTION_UP)
                    m_CurPoiPos.setImageResource(R.mipmap.d_search_here_nor);

                return false;
            }
        });

        m_layoutMapFatosLogo = (RelativeLayout)findViewById(R.id.fmp_map_fatoslogo_layout);
        m_layoutMapControl = (FrameLayout)findViewById(R.id.fmp_map_control_layout);
        // Map controls and the map stay hidden until onMapReady calls updateMapViewStatus.
        m_layoutMapControl.setVisibility(View.INVISIBLE);

        m_layoutMapFragment = (LinearLayout)findViewById(R.id.fmp_map_layout);
        m_layoutMapFragment.setVisibility(View.INVISIBLE);

        mCustomKeyboard= new fatosInputMethod(this);
        // The system keyboard is kept hidden and the window pans for input, so the custom keyboard
        // registered below is the one used unless the automata type is 2.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        if(fatosInputMethod.getHangulAutomataType(m_Context) != 2)
        {
            mCustomKeyboard.registerEditText(R.id.fmp_edit_searchtext);

            // The custom keyboard is turned on only when the device locale's language is "ko".
            String language = getResources().getConfiguration().locale.getLanguage();
            if(language.equals("ko"))
                mCustomKeyboard.setCustomKeyboard(true);
            else
                mCustomKeyboard.setCustomKeyboard(false);
        }

        // After 300 ms the map moves to the first row of whichever list is visible.
        showDefaultSubMap();

        // When recents exist, the first one is also selected and centred after 200 ms.
        if(m_RecentListView.getCount() > 0)
            updateSubMapList(200, 0);

        // Both sort states are applied once the lists exist, so the sort labels match the stored
        // settings.
        updateRecentSortInfo();
        updateSortInfo();
    }

    /**
     * Tracks the last visible-item count and scroll state. onScrollFinished fires when a state
     * change lands on idle with at least one visible item, and onScrolling fires on every state
     * change after that check.
     */
    abstract class OnScrollFinishListener implements
            AbsListView.OnScrollListener {

        int mCurrentVisibleItemCount;
        int mCurrentScrollState;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mCurrentScrollState = scrollState;

            if (isScrollCompleted()) {
                onScrollFinished();
            }

            onScrolling();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // onScroll can arrive many times between state changes; only the latest count is kept
            // for the idle check.
            mCurrentVisibleItemCount = visibleItemCount;
        }

        private boolean isScrollCompleted() {
            if (mCurrentVisibleItemCount > 0
                    && mCurrentScrollState == SCROLL_STATE_IDLE) {
                return true;
            }

            return false;
        }

        protected abstract void onScrollFinished();
        protected abstract void onScrolling();
    }

    // 좌표변환 콜백
    static class DongResultHandler extends Handler {
        /**
         * Weak reference so a pending reverse-address reply does not keep a closed activity alive;
         * a null referent drops the message.
         */
        private final WeakReference<FMPAllSearchActivity> mActivity;

        /**
         * Uses the no-argument Handler constructor, so messages run on the looper of the creating
         * thread, which is the main thread from the route button.
         */
        DongResultHandler(FMPAllSearchActivity activity) { mActivity = new WeakReference<FMPAllSearchActivity>(activity); }

        @Override
        public void handleMessage(Message msg) {
            FMPAllSearchActivity activity = mActivity.get();

            if (activity != null) {
                activity.handleDongname(msg);
            }
        }
    }

	/**
	 * Runs the search from the keyboard action or onClickSearch. It branches on service type (2,
	 * 33, 50, 51, 52 as one set; 48; all others), then on m_nRouteComm. Some branches open a
	 * progress dialog and call selectSearch, while others run a blocking JSON search and show the
	 * results.
	 */
	private void excuteSearch()  throws IOException {
		if( PathPointInfo.m_nServiceType == 2
				|| PathPointInfo.m_nServiceType == 50
				|| PathPointInfo.m_nServiceType == 52
				|| PathPointInfo.m_nServiceType == 51
				|| PathPointInfo.m_nServiceType == 33) {
			// Hybrid build: the live search in mAllSearch already shows results, so the action
			// only hides the keyboard.
			if (FatosBuildConfig.buildLohimHybridMode) { 
				hideKeyBoard();
			}else{
				switch (ANaviApplication.getAppSettingInfo().m_nRouteComm) {
				case 0:
					// Without a network connection this branch only hides the keyboard.
					if( AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
						if(m_editTxtName.getText().length() > 0) {
							String strQuery = m_editTxtName.getText().toString();
							// A "///" entry with two dots is resolved to coordinates with setW3W
							// type 0; anything else runs a place search with a progress dialog.
							w3wCheck(strQuery);
							if(bW3wSearch){
								ArrayList<String> list = new ArrayList<>();
								list.add(strQuery.substring(3));
								setW3W(list, 0);
							}else{
								m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground,
										m_Context.getResources().getString(R.string.app_name), strQuery+getResources().getString(R.string.fmp_txt_search_center_msg), false);
								m_CustomProgressDialog.show();
								// Type 2 keeps save-recent on, so with search option 0 the query
								// also goes into the history.
								selectSearch(strQuery, 2);
							}
							// Writing the same text back triggers the TextWatcher, so mAllSearch
							// also runs 500 ms later.
							m_editTxtName.setText(strQuery);
							m_editTxtName.setSelection(m_editTxtName.getText().length());
							hideKeyBoard();
						}
					} else {
						hideKeyBoard();
					}
					break;
				case 1:
					if(m_editTxtName.getText().length() > 0) {
						String strQuery = m_editTxtName.getText().toString();
						w3wCheck(strQuery);
						if(bW3wSearch){
							ArrayList<String> list = new ArrayList<>();
							list.add(strQuery.substring(3));
							setW3W(list, 0);
						}else{
							m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground,
									m_Context.getResources().getString(R.string.app_name), strQuery+getResources().getString(R.string.fmp_txt_search_center_msg), false);
							m_CustomProgressDialog.show();
							// Type 3 also keeps save-recent on; only type 1 turns it off.
							selectSearch(strQuery, 3);
						}
						m_editTxtName.setText(strQuery);
						m_editTxtName.setSelection(m_editTxtName.getText().length());
						hideKeyBoard();
					}
					break;
				case 2:
					hideKeyBoard();
					// Route communication 2 relies on the live local search; with no rows a short
					// "no result" toast is shown.
					if(poiSearchList.size() < 1){
						FatosToast.ShowFatosYellowShort(getResources().getString(R.string.fmp_txt_no_result));
					}
					break;
				default:
					break;
				}
			}
		} else if (PathPointInfo.m_nServiceType == 48){
			// Service type 48 uses a networked place search when online, and the local JSON search
			// when offline or with route communication 2.
			switch (ANaviApplication.getAppSettingInfo().m_nRouteComm) {
			case 0:
				if( AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
					if(m_editTxtName.getText().length() > 0) {
						String strQuery = m_editTxtName.getText().toString();
						////////////////////////w3w///////////////////////
						w3wCheck(strQuery);
						if(bW3wSearch){
							ArrayList<String> list = new ArrayList<>();
							list.add(strQuery.substring(3));
							setW3W(list, 0);
						}else{
							m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), strQuery+getResources().getString(R.string.fmp_txt_search_center_msg), false);
							m_CustomProgressDialog.show();
							selectSearch(strQuery, 2);
						}
						m_editTxtName.setText(strQuery);
						m_editTxtName.setSelection(m_editTxtName.getText().length());
						hideKeyBoard();
					}
				} else {
					// Offline: the local engine is searched synchronously on the main thread and
					// results go straight into poiSearchList.
					if(m_editTxtName.getText().length() > 0) {
						String strQuery = m_editTxtName.getText().toString();
						JSONObject obj = new JSONObject();

						try {
							obj.put("kwd", strQuery);
							obj.put("cx", AMapPositionManager.getCurrentLonX());
							obj.put("cy", AMapPositionManager.getCurrentLatY());
							obj.put("stype", 0);
							// sug is 1 only for service types 29 and 20, read through the shared
							// route path instance as in mAllSearch.
							if (ANaviApplication.getRoutePathInfo().m_nServiceType != 29
									&& ANaviApplication.getRoutePathInfo().m_nServiceType != 20 )
								obj.put("sug", 0);
							else
								obj.put("sug", 1);
							String strSearchResult = NaviInterface.Search(obj.toString(), false);
							if(strSearchResult != null) {
								JSONObject jsonObject = new JSONObject(strSearchResult);
								String strCount = jsonObject.getString("cnt");
								JSONArray strItems = jsonObject.getJSONArray("items");
								// Rows are kept only for a positive count with an item array;
								// anything else shows the search error dialog and leaves the old
								// rows.
								if( Integer.parseInt(strCount) > 0 && strItems != null){
									poiSearchList.clear();
									for(int i = 0; i<strItems.length(); i++){
										DtoPoiInfo poiInfo = new DtoPoiInfo();
										poiInfo.nParentIdx = i;
										poiInfo.bSubItem = false;
										poiInfo.dCenterX = strItems.getJSONObject(i).getDouble("posx");
										poiInfo.dCenterY = strItems.getJSONObject(i).getDouble("posy");
										poiInfo.dGuideX = strItems.getJSONObject(i).getDouble("entx");
										poiInfo.dGuideY = strItems.getJSONObject(i).getDouble("enty");
										poiInfo.strName = strItems.getJSONObject(i).getString("name");
										poiInfo.strPoiID = strItems.getJSONObject(i).getString("id");
										poiInfo.strLowerBizName = "";
										poiInfo.strUpperBizName = "";
										poiInfo.strTelNo = "";
										poiInfo.strAddress = strItems.getJSONObject(i).getString("addr1");
										// Parent rows here must carry "dist"; a missing key throws
										// JSONException, the catch below only prints it, and the
										// dialog is not shown.
										poiInfo.nDist = strItems.getJSONObject(i).getInt("dist");
										poiSearchList.add(poiInfo);

										// Sub entries are added right after their parent with the
										// parent's index, as in mAllSearch.
										if(strItems.getJSONObject(i).has("entries") && !strItems.getJSONObject(i).getString("entries").equals("null")) {
											JSONArray strSubItems = strItems.getJSONObject(i).getJSONArray("entries");
											for (int j = 0; j<strSubItems.length(); j++) {
												DtoPoiInfo subPoiInfo = new DtoPoiInfo();
												subPoiInfo.nParentIdx = poiInfo.nParentIdx;
												subPoiInfo.bSubItem = true;
												JSONObject subitem = strSubItems.getJSONObject(j);
												subPoiInfo.dCenterX = subitem.getDouble("posx");
												subPoiInfo.dCenterY = strSubItems.getJSONObject(j).getDouble("posy");
												if (strSubItems.getJSONObject(j).has("entx")) {
													subPoiInfo.dGuideX = strSubItems.getJSONObject(j).getDouble("entx");
													subPoiInfo.dGuideY = strSubItems.getJSONObject(j).getDouble("enty");
												} else {
													subPoiInfo.dGuideX = strSubItems.getJSONObject(j).getDouble("posx");
													subPoiInfo.dGuideY = strSubItems.getJSONObject(j).getDouble("posy");
												}
												if (strSubItems.getJSONObject(j).has("name"))
													subPoiInfo.strName = strSubItems.getJSONObject(j).getString("name");
												if (strSubItems.getJSONObject(j).has("id"))
													subPoiInfo.strPoiID = strSubItems.getJSONObject(j).getString("id");
												subPoiInfo.strLowerBizName = "";
												subPoiInfo.strUpperBizName = "";
												subPoiInfo.strTelNo = "";

												if (strSubItems.getJSONObject(j).has("addr1") && strSubItems.getJSONObject(j).has("addr2")) {
													if (!TextUtils.isEmpty(strSubItems.getJSONObject(j).getString("addr1")))
														subPoiInfo.strAddress = strSubItems.getJSONObject(j).getString("addr1");
													else
														subPoiInfo.strAddress = strSubItems.getJSONObject(j).getString("addr2");
												}
												if (strSubItems.getJSONObject(j).has("dist"))
													subPoiInfo.nDist = strSubItems.getJSONObject(j).getInt("dist");

												poiSearchList.add(subPoiInfo);
											}
										}
									}
									// poiSearchList is already filled, so this copies it into the
									// last-result list and shows it.
									showPOIListAlertforMapIT();
								} else {
									new SweetNoAniAlertDialog(m_Context, 3)
									.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
									.setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
									.setConfirmText(getResources().getString(R.string.string_comfirm)) //확인
									.showCancelButton(false)
									.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetNoAniAlertDialog sDialog) {
											sDialog.dismiss();
										}
									}).show();
								}
							} else {
								new SweetNoAniAlertDialog(m_Context, 3)
								.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
								.setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
								.setConfirmText(getResources().getString(R.string.string_comfirm)) //확인
								.showCancelButton(false)
								.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetNoAniAlertDialog sDialog) {
										sDialog.dismiss();
									}
								}).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				break;
			// Route communication 2 with service type 48 always searches locally; the two early
			// returns show the error dialog for no response or no rows.
			case 2:
				hideKeyBoard();
				if(m_editTxtName.getText().length() > 0) {
					String strQuery = m_editTxtName.getText().toString();
					JSONObject obj = new JSONObject();

					try {
						obj.put("kwd", strQuery);
						obj.put("cx", AMapPositionManager.getCurrentLonX());
						obj.put("cy", AMapPositionManager.getCurrentLatY());
						obj.put("stype", 0);
						if (ANaviApplication.getRoutePathInfo().m_nServiceType != 29
								&& ANaviApplication.getRoutePathInfo().m_nServiceType != 20 )
							obj.put("sug", 0);
						else
							obj.put("sug", 1);
						String strSearchResult = NaviInterface.Search(obj.toString(), false);
						if(strSearchResult == null){
							new SweetNoAniAlertDialog(m_Context, 3)
							.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
							.setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
							.setConfirmText(getResources().getString(R.string.string_comfirm)) //확인
							.showCancelButton(false)
							.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetNoAniAlertDialog sDialog) {
									sDialog.dismiss();
								}
							}).show();
							return;
						}
						JSONObject jsonObject = new JSONObject(strSearchResult);
						String strCount = jsonObject.getString("cnt");
						JSONArray strItems = jsonObject.getJSONArray("items");
						if( Integer.parseInt(strCount) <= 0 || strItems == null){
							new SweetNoAniAlertDialog(m_Context, 3)
							.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
							.setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
							.setConfirmText(getResources().getString(R.string.string_comfirm)) //확인
							.showCancelButton(false)
							.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetNoAniAlertDialog sDialog) {
									sDialog.dismiss();
								}
							}).show();
							return;
						}

						// Old rows are cleared only after the response is known to contain items.
						poiSearchList.clear();
						for(int i = 0; i<strItems.length(); i++){
							DtoPoiInfo poiInfo = new DtoPoiInfo();
							poiInfo.nParentIdx = i;
							poiInfo.bSubItem = false;
							poiInfo.dCenterX = strItems.getJSONObject(i).getDouble("posx");
							poiInfo.dCenterY = strItems.getJSONObject(i).getDouble("posy");
							poiInfo.dGuideX = strItems.getJSONObject(i).getDouble("entx");
							poiInfo.dGuideY = strItems.getJSONObject(i).getDouble("enty");
							poiInfo.strName = strItems.getJSONObject(i).getString("name");
							poiInfo.strPoiID = strItems.getJSONObject(i).getString("id");
							poiInfo.strLowerBizName = "";
							poiInfo.strUpperBizName = "";
							poiInfo.strTelNo = "";
							poiInfo.strAddress = strItems.getJSONObject(i).getString("addr1");
							poiInfo.nDist = strItems.getJSONObject(i).getInt("dist");
							poiSearchList.add(poiInfo);

							if(strItems.getJSONObject(i).has("entries") && !strItems.getJSONObject(i).getString("entries").equals("null")){
								JSONArray strSubItems = strItems.getJSONObject(i).getJSONArray("entries");
								for(int j = 0; j<strSubItems.length(); j++) {
									DtoPoiInfo subPoiInfo = new DtoPoiInfo();
									subPoiInfo.nParentIdx = poiInfo.nParentIdx;
									subPoiInfo.bSubItem = true;
									JSONObject subitem = strSubItems.getJSONObject(j);
									subPoiInfo.dCenterX = subitem.getDouble("posx");
									subPoiInfo.dCenterY = strSubItems.getJSONObject(j).getDouble("posy");
									if(strSubItems.getJSONObject(j).has("entx")){
										subPoiInfo.dGuideX = strSubItems.getJSONObject(j).getDouble("entx");
										subPoiInfo.dGuideY = strSubItems.getJSONObject(j).getDouble("enty");
									}else{
										subPoiInfo.dGuideX = strSubItems.getJSONObject(j).getDouble("posx");
										subPoiInfo.dGuideY = strSubItems.getJSONObject(j).getDouble("posy");
									}
									if(strSubItems.getJSONObject(j).has("name"))
										subPoiInfo.strName = strSubItems.getJSONObject(j).getString("name");
									if(strSubItems.getJSONObject(j).has("id"))
										subPoiInfo.strPoiID = strSubItems.getJSONObject(j).getString("id");
									subPoiInfo.strLowerBizName = "";
									subPoiInfo.strUpperBizName = "";
									subPoiInfo.strTelNo = "";

									if(strSubItems.getJSONObject(j).has("addr1") && strSubItems.getJSONObject(j).has("addr2")) {
										if (!TextUtils.isEmpty(strSubItems.getJSONObject(j).getString("addr1")))
											subPoiInfo.strAddress = strSubItems.getJSONObject(j).getString("addr1");
										else
											subPoiInfo.strAddress = strSubItems.getJSONObject(j).getString("addr2");
									}
									if(strSubItems.getJSONObject(j).has("dist"))
										subPoiInfo.nDist = strSubItems.getJSONObject(j).getInt("dist");

									poiSearchList.add(subPoiInfo);
								}
							}
						}

						showPOIListAlertforMapIT();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		} else {
			// Other service types: mode 0 runs a direct JSON search, and mode 2 only checks for
			// existing rows; any other mode does nothing.
			switch (ANaviApplication.getAppSettingInfo().m_nRouteComm) {
			case 0:
				// The network state is passed to Search as its second argument instead of choosing
				// a branch.
				boolean bNetwork = false;
				if( AMapUtil.checkNetworkStatus(m_Context, false) != 0)
					bNetwork = true;
				if(m_editTxtName.getText().length() > 0) {
					String strQuery = m_editTxtName.getText().toString();
					
					////////////////////////w3w///////////////////////
					w3wCheck(strQuery);
					// Three-word entries go to setW3W type 0 even when offline; the TextWatcher
					// has already cleared such text when there is no network.
					if(bW3wSearch){
						ArrayList<String> list = new ArrayList<>();
						list.add(strQuery.substring(3));
						setW3W(list, 0);
					}else{
						JSONObject obj = new JSONObject();

						try {
							obj.put("kwd", strQuery);
							obj.put("cx", AMapPositionManager.getCurrentLonX());
							obj.put("cy", AMapPositionManager.getCurrentLatY());
							obj.put("stype", 0);
							if (ANaviApplication.getRoutePathInfo().m_nServiceType != 29
									&& ANaviApplication.getRoutePathInfo().m_nServiceType != 20 )
								obj.put("sug", 0);
							else
								obj.put("sug", 1);
							String strSearchResult = NaviInterface.Search(obj.toString(), bNetwork);
							if(strSearchResult != null) {
								JSONObject jsonObject = new JSONObject(strSearchResult);
								String strCount = jsonObject.getString("cnt");
								JSONArray strItems = jsonObject.getJSONArray("items");
								if( Integer.parseInt(strCount) > 0 && strItems != null){
									poiSearchList.clear();
									// Only top-level items are read here; sub entries are ignored,
									// and nParentIdx, bSubItem and nDist keep their defaults.
									for(int i = 0; i<strItems.length(); i++){
										DtoPoiInfo poiInfo = new DtoPoiInfo();
										poiInfo.dCenterX = strItems.getJSONObject(i).getDouble("posx");
										poiInfo.dCenterY = strItems.getJSONObject(i).getDouble("posy");
										poiInfo.dGuideX = strItems.getJSONObject(i).getDouble("entx");
										poiInfo.dGuideY = strItems.getJSONObject(i).getDouble("enty");
										poiInfo.strName = strItems.getJSONObject(i).getString("name");
										poiInfo.strPoiID = strItems.getJSONObject(i).getString("id");
										poiInfo.strLowerBizName = "";
										poiInfo.strUpperBizName = "";
										poiInfo.strTelNo = "";
										poiInfo.strAddress = strItems.getJSONObject(i).getString("addr1");
										poiSearchList.add(poiInfo);
									}

									// Rows added above are shown with the count and the first row
									// selected.
									showPOIListAlertforMapIT();
								} else {
									new SweetNoAniAlertDialog(m_Context, 3)
									.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
									.setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
									.setConfirmText(getResources().getString(R.string.string_comfirm)) //확인
									.showCancelButton(false)
									.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetNoAniAlertDialog sDialog) {
											sDialog.dismiss();
										}
									}).show();
								}
							} else {
								new SweetNoAniAlertDialog(m_Context, 3)
								.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
								.setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
								.setConfirmText(getResources().getString(R.string.string_comfirm)) //확인
								.showCancelButton(false)
								.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetNoAniAlertDialog sDialog) {
										sDialog.dismiss();
									}
								}).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				break;
			case 2:
				hideKeyBoard();
				if(poiSearchList.size() < 1){
					FatosToast.ShowFatosYellowShort(getResources().getString(R.string.fmp_txt_no_result));
				}
				break;
			default:
				break;
			}
		}
	}

    /**
     * Re-sorts recents by count (setting 0) or date (any other value) and refreshes the adapter.
     * An empty or null list only hides the recent view.
     */
    private void updateRecentSortInfo() {
        if(ANaviApplication.getAppSettingInfo().m_nRecentSortOption ==0){
            if (m_Recent_details==null||m_Recent_details.size() < 1) {
                m_RecentListView.setVisibility(View.GONE);
            } else {
                Collections.sort(m_Recent_details, new AMapUtil.PoiCountDescCompareforAuto());
            }
        }else{
            if (m_Recent_details==null||m_Recent_details.size() < 1) {
                m_RecentListView.setVisibility(View.GONE);
            } else {
                Collections.sort(m_Recent_details, new AMapUtil.PoiDateDescCompareforAuto());
            }
        }

        if (m_recentDataAdapter != null && m_Recent_details.size()>0) {
            m_recentDataAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Applies the search sort after a new result set. With option 0 and a dictionary entry for the
     * last search text, rows are sorted by distance anyway and the button is labelled distance.
     * Otherwise, option 0 restores engine order from poiSearchLastResultList and option 1 sorts by
     * distance.
     */
    private void updateDicSortInfo(){

        if(ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption==0){

            // The lookup key is the text stored by the last setLastSearchText call, not the
            // current box content.
            if(FMPDic.getSearchDic( m_SearchHttpUtil.getLastSearchText())!=null){
                m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));
                if (poiSearchList==null||poiSearchList.size() < 1) {
                    m_ResultListView.setVisibility(View.GONE);
                } else {
                    // Rows are sorted in place and the adapter pointed at the same list again, so
                    // the shared index m_nLastSelPosition now refers to the distance order.
                    Collections.sort(poiSearchList, new AMapUtil.PoiCurPosDistDescCompareforAuto());
                    listAdapter.setArrayList(poiSearchList);
                }
            }else{
                m_imgSort.setImageResource(R.mipmap.m_title_icon_array_nor);
                m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_accuracy));
                if (poiSearchList==null||poiSearchList.size() < 1) {
                    m_ResultListView.setVisibility(View.GONE);
                } else {
                    // Restoring engine order relies on poiSearchLastResultList holding the same
                    // rows; clear plus addAll keeps the list object the adapter holds.
                    poiSearchList.clear();
                    poiSearchList.addAll(poiSearchLastResultList);
                }
            }

        }else {
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));
            if (poiSearchList==null||poiSearchList.size() < 1) {
                m_ResultListView.setVisibility(View.GONE);
            } else {
                Collections.sort(poiSearchList, new AMapUtil.PoiCurPosDistDescCompareforAuto());
                listAdapter.setArrayList(poiSearchList);
            }
        }

        // The adapter is refreshed only when rows exist; with no rows only the list view is
        // hidden.
        if (listAdapter != null && poiSearchList.size()>0) {
            listAdapter.notifyDataSetChanged();
        }
    }
        /**
         * Applies the sort chosen on the sort button: option 0 restores engine order, and any
         * other value sorts by distance from the current position. Unlike updateDicSortInfo it
         * ignores the dictionary.
         */
        private void updateSortInfo() {

        if(ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption==0){
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_accuracy));
            if (poiSearchList==null||poiSearchList.size() < 1) {
                m_ResultListView.setVisibility(View.GONE);
            } else {
                // Clear then addAll keeps the list object the adapter holds; sorting and restoring
                // both work on poiSearchList in place.
                poiSearchList.clear();
                poiSearchList.addAll(poiSearchLastResultList);
            }
        }else {
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));
            if (poiSearchList==null||poiSearchList.size() < 1) {
                m_ResultListView.setVisibility(View.GONE);
            } else {
                Collections.sort(poiSearchList, new AMapUtil.PoiCurPosDistDescCompareforAuto());
            }
        }

        if (listAdapter != null && poiSearchList.size()>0) {
            listAdapter.notifyDataSetChanged();
        }
    }


    /*************************************************************************
     *   Title : Search Location
     *
     *************************************************************************/

    private void searchPOIName(String strName) {
        // An empty name shows a red prompt toast and searches nothing.
        if (strName.isEmpty()) {
            FatosToast.ShowFatosRed(m_Context.getResources().getString(R.string.string_entersearchname));
            return;
        }

        // The name is stored in the app's history before the in-memory list is checked, so the
        // store is updated even when the list below already has it.
        m_gApp.addRecentSearchName(m_Context,strName);
        boolean bFind=false;



        // If the list was never loaded, it is loaded and the history adapter created from it, then
        // reversed in place, which reorders what the adapter shows once notified.
        if(arRecentSearchName==null){
            arRecentSearchName=m_gApp.getRecentSearchName(m_Context);
            AdapterRecentSearchName = new ArrayAdapter<String>(m_Context, R.layout.list_search_suggest,arRecentSearchName);
            m_PoiHistoryListView.setAdapter(AdapterRecentSearchName);
            if(arRecentSearchName!=null) {
                Collections.reverse(arRecentSearchName);
            }
        }

        // Exact, case-sensitive match; a duplicate is not moved to the front. For example,
        // searching "cafe" twice leaves it where it first appeared.
        for(int i=0;i<arRecentSearchName.size();i++){
            if(arRecentSearchName.get(i).equals(strName)){
                bFind=true;
            }
        }

        if(!bFind){
            arRecentSearchName.add(0,strName);
        }

        // The search itself runs through the route API; the history adapter is refreshed right
        // after the request starts, not when results arrive.
        findAllPoi(strName);
        if(AdapterRecentSearchName!=null) {
            AdapterRecentSearchName.notifyDataSetChanged();
        }
    }
    private void findAllPoi(String strPOIName){
        // The callback refills the app's shared result list that showPOIListAlert reads. A
        // non-empty result sends code 1 (show list); an empty one sends code 0 (clear and show the
        // error dialog).
        m_routeApi.findAllPOI(strPOIName, new Route.FindAllPOIListenerCallback() {
            @Override
            public void onFindAllPOI(ArrayList<POIItem> poiItem) {
                ArrayList<POIItem> mArrPoiList = m_gApp.getPoiSearchDataTmap();
                mArrPoiList.clear();

                // Titles are collected in the same order as the items so items[i] names
                // mArrPoiItem.get(i).
                ArrayList arrayTitle = new ArrayList<String>();
                for (int i = 0; i < poiItem.size(); i++) {
                    POIItem mPOIItem = poiItem.get(i);
                    arrayTitle.add(mPOIItem.getPOIName().toString());
                    mArrPoiList.add(mPOIItem);
                }

                if (arrayTitle.size() > 0) {
                    mArrPoiItem = poiItem;
                    items = (CharSequence[]) arrayTitle.toArray(new CharSequence[arrayTitle.size()]);
                    setHandlerMessage(1);
                } else {
                    setHandlerMessage(0);
                }
            }
        });

    }

    /**
     * Each call starts a new thread only to send the message; the message is handled on the main
     * looper. Two calls in quick succession have no guaranteed order, because each runs on its own
     * thread.
     */
    private void setHandlerMessage(int what) {
        Thread thread = new Thread() {
            public void run() {
                Message msg = handler.obtainMessage(what);
                handler.sendMessage(msg);
            }
        };
        thread.start();
    }


    /**
     * Restarts the 5-second GPS check, then after 300 ms refreshes the level label and hides the
     * centre marker.
     */
    public void onUpdateMapStatus(int nStatus) {
        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

        // The no-argument Handler uses the calling thread's looper, so this must be called from a
        // thread that has one.
        Handler update_handler = new Handler();
        update_handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateMapMode(-1);
            }
        }, 300);
    }

    /**
     * Rebuilds the visible rows from the three shared result lists held by the application. Rows
     * from the first list also copy their distance from the current position, while the other two
     * keep the default distance. The rows are then shown, the first one is selected and the search
     * sort is applied.
     */
    private void showPOIListAlert() {
        ArrayList<POIItem> poiSearchDataTmap = m_gApp.getPoiSearchDataTmap();
        ArrayList<POIItem> poiSearchDataGoogle = m_gApp.getPoiSearchDataGoogle();
        ArrayList<POIItem> poiSearchDataNostra = m_gApp.getPoiSearchDataNostra();
        // Both lists are cleared here, so rows from an earlier search never mix with the merged
        // set.
        poiSearchList.clear();
        poiSearchLastResultList.clear();

        if (searchResultTemp.size() > 0) {
            searchResultTemp.clear();
        }

        for (int i=0;i<poiSearchDataNostra.size();i++) {
            DtoPoiInfo poiItem = new DtoPoiInfo();
            poiItem.dCenterX = poiSearchDataNostra.get(i).getLongitudeX();
            poiItem.dCenterY = poiSearchDataNostra.get(i).getLatitudeY();
            poiItem.dGuideX = poiSearchDataNostra.get(i).getFrontLongitudeX();
            poiItem.dGuideY = poiSearchDataNostra.get(i).getFrontLatitudeY();
            poiItem.strName = poiSearchDataNostra.get(i).getPOIName();
            poiItem.strPoiID = poiSearchDataNostra.get(i).getPOIID();
            poiItem.strRpFlag = poiSearchDataNostra.get(i).getRPFlag();
            poiItem.strLowerBizName = poiSearchDataNostra.get(i).getLowerBizName();
            poiItem.strUpperBizName = poiSearchDataNostra.get(i).getUpperBizName();
            poiItem.strTelNo = poiSearchDataNostra.get(i).getTelNo();
            poiItem.strAddress = poiSearchDataNostra.get(i).getPOIAddress();
            poiItem.nDist = poiSearchDataNostra.get(i).getnFromCurPosDist();
            searchResultTemp.add(poiItem);
        }

        for (int i=0;i<poiSearchDataGoogle.size();i++) {
            DtoPoiInfo poiItem = new DtoPoiInfo();
            poiItem.dCenterX = poiSearchDataGoogle.get(i).getLongitudeX();
            poiItem.dCenterY = poiSearchDataGoogle.get(i).getLatitudeY();
            poiItem.dGuideX = poiSearchDataGoogle.get(i).getFrontLongitudeX();
            poiItem.dGuideY = poiSearchDataGoogle.get(i).getFrontLatitudeY();
            poiItem.strName = poiSearchDataGoogle.get(i).getPOIName();
            poiItem.strPoiID = poiSearchDataGoogle.get(i).getPOIID();
            poiItem.strRpFlag = poiSearchDataGoogle.get(i).getRPFlag();
            poiItem.strLowerBizName = poiSearchDataGoogle.get(i).getLowerBizName();
            poiItem.strUpperBizName = poiSearchDataGoogle.get(i).getUpperBizName();
            poiItem.strTelNo = poiSearchDataGoogle.get(i).getTelNo();
            poiItem.strAddress = poiSearchDataGoogle.get(i).getPOIAddress();
            searchResultTemp.add(poiItem);
        }


        for (int i=0;i<poiSearchDataTmap.size();i++) {
            DtoPoiInfo poiItem = new DtoPoiInfo();
            poiItem.dCenterX = poiSearchDataTmap.get(i).getLongitudeX();
            poiItem.dCenterY = poiSearchDataTmap.get(i).getLatitudeY();
            poiItem.dGuideX = poiSearchDataTmap.get(i).getFrontLongitudeX();
            poiItem.dGuideY = poiSearchDataTmap.get(i).getFrontLatitudeY();
            poiItem.strName = poiSearchDataTmap.get(i).getPOIName();
            poiItem.strPoiID = poiSearchDataTmap.get(i).getPOIID();
            poiItem.strRpFlag = poiSearchDataTmap.get(i).getRPFlag();
            poiItem.strLowerBizName = poiSearchDataTmap.get(i).getLowerBizName();
            poiItem.strUpperBizName = poiSearchDataTmap.get(i).getUpperBizName();
            poiItem.strTelNo = poiSearchDataTmap.get(i).getTelNo();
            poiItem.strAddress = poiSearchDataTmap.get(i).getPOIAddress();
            searchResultTemp.add(poiItem);
        }

        if(poiSearchList==null) {
            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(searchResultTemp);
            if(poiSearchList!=null){
                Collections.reverse(poiSearchList);
                listAdapter = new searchNameResultAdapter(this, poiSearchList);

                m_ResultListView.clearChoices();
                m_ResultListView.setAdapter(listAdapter);
            }
        }else{
            // The adapter is pointed at poiSearchList again, since setW3W may have given it a
            // different list.
            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(searchResultTemp);
            listAdapter.setArrayList(poiSearchList);
            listAdapter.notifyDataSetChanged();
        }

        // The result list replaces the recent, history and suggestion lists; setSelectedSubMap(-1)
        // clears the old highlight.
        if(!m_ResultListView.isShown()){
            m_ResultListView.setVisibility(View.VISIBLE);
        }

        m_RecentListView.setVisibility(View.GONE);
        m_PoiHistoryListView.setVisibility(View.GONE);
        m_PoiSuggestListView.setVisibility(View.GONE);
        m_layoutSortRoot.setVisibility(View.VISIBLE);
        hideKeyBoard();
        setSelectedSubMap(-1);
        listAdapter.notifyDataSetChanged();
        // The first row is selected after 200 ms, after updateDicSortInfo below has run, so it is
        // the first row of the sorted order.
        if(poiSearchList.size()>0){
            updateSubMapList(200,0);
        }

        updateDicSortInfo();


    }

    /**
     * Shows rows the caller already placed in poiSearchList. searchResultTemp is emptied first, so
     * the addAll calls below add nothing and the caller's rows are kept as they are.
     */
    private void showPOIListAlertforMapIT() {

        poiSearchLastResultList.clear();

        if (searchResultTemp.size() > 0) {
            searchResultTemp.clear();
        }
        if(poiSearchList==null) {

            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(poiSearchList);
            if(poiSearchList!=null){
                Collections.reverse(poiSearchList);
                listAdapter = new searchNameResultAdapter(this, poiSearchList);

                m_ResultListView.clearChoices();
                m_ResultListView.setAdapter(listAdapter);
            }
        }else{

            poiSearchList.addAll(searchResultTemp);
            // The last-result copy is taken from poiSearchList, so engine order is kept for a
            // later accuracy sort.
            poiSearchLastResultList.addAll(poiSearchList);
            listAdapter.setArrayList(poiSearchList);
            listAdapter.notifyDataSetChanged();
        }


        if(!m_ResultListView.isShown()){
            m_ResultListView.setVisibility(View.VISIBLE);
        }
        // Unlike showPOIListAlert, this path updates the count text and does not re-apply the
        // search sort.
        m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));




        m_RecentListView.setVisibility(View.GONE);
        m_PoiHistoryListView.setVisibility(View.GONE);
        m_PoiSuggestListView.setVisibility(View.GONE);
        m_layoutSortRoot.setVisibility(View.VISIBLE);
        hideKeyBoard();
        setSelectedSubMap(-1);
        listAdapter.notifyDataSetChanged();
        if(poiSearchList.size()>0){
            updateSubMapList(200,0);
        }

    }

    /**
     * Moves the map to the position held in the app's PoiPositionInfo and draws pin 7 there. It
     * calls the listener without a null check, so one must be registered.
     */
    public void movePoiPos(boolean bAnimate) {
        PoiPositionInfo m_poiPositionInfo = m_gApp.getPoiPositionInfo();
        // animation type passed to the map animation: 2 when bAnimate is set, 3 otherwise
        int nAniType;
        if(bAnimate){
            nAniType = 2;
        }else{
            nAniType = 3;
        }

        // The animation is reset first so no centre, level or position from an earlier move
        // carries over.
        m_MapAnimation.Reset();
        // The shared horizontal screen anchor is set to the middle, and the same value is passed
        // as the animation centre.
        ANaviApplication.m_fScreenX=0.5f;
        m_MapAnimation.setCenter(ANaviApplication.m_fScreenX, 0.5f, nAniType);
        m_MapAnimation.setLevel(1.28f, 0.28f, nAniType);
        m_MapAnimation.setMapWGS84(Double.valueOf(m_poiPositionInfo.getCoordX()),Double.valueOf(m_poiPositionInfo.getCoordY()), nAniType);
        onFatosMapListener.onMapDrawPinImg(Double.valueOf(m_poiPositionInfo.getCoordX()),Double.valueOf(m_poiPositionInfo.getCoordY()), 7);
        onFatosMapListener.onMapAnimation(m_MapAnimation);

        // The five flags are passed unchanged to setMainMapOption.
        m_gApp.setMainMapOption(false,false,true,false,true);

    }

    /**
     * Int overload: takes the level from the sub map and updates the label on the UI thread; -1
     * also hides the centre marker. For example, level 17.2 rounds up to 18 and shows "17".
     */
    private void updateMapMode(int nStatus) {
        m_nUIViewLevel = (int) Math.ceil(m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap));
        // m_nUIViewLevel is written before the post and read inside it, so a later call made
        // before this runs changes the label this one shows.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            m_txtUILevel.setText(String.format("%d",(m_nUIViewLevel-1)));
                if (m_nUIViewLevel == 19 && bW3wSearch) {
                }
                if (nStatus == -1) {
                    m_img_map_center.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * Overload picked for float levels; updateMapMode(-1) elsewhere binds to the int overload
     * because an int literal matches int exactly. Passing -1f would land here and treat -1 as a
     * map level.
     */
    private void updateMapMode(float fLevel) {
        // Same label rule as the int overload, using the level passed in; the centre marker is
        // left as it is.
        m_nUIViewLevel = (int) Math.ceil(fLevel);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            m_txtUILevel.setText(String.format("%d",(m_nUIViewLevel-1)));

                if (m_nUIViewLevel == 19) {

                    if(bW3wSearch) {
                    }
                }

            }
        });
    }
    /**
     * Redraws the result rows; the updateSearchList runnable wraps this call.
     */
    private void searchListApdaterNotify() {
        listAdapter.notifyDataSetChanged();
    }
    /**
     * Runs on the calling thread's looper after delayMillis. The result list takes precedence over
     * the recent list, and when neither is shown only the selection and m_nLastSelPosition change.
     */
    private void updateSubMapList(long delayMillis, final int position) {
        Handler update_handler = new Handler();
        update_handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any exception, for example a position past the end of an emptied list, is caught
                // and dropped, and the map and favourite icon stay as they were.
                try {
                    // The adapter selection and the shared index are set first, so the route,
                    // favourite and delete buttons act on this row even if the map move below
                    // throws.
                    setSelectedSubMap(position);
                    m_nLastSelPosition=position;
                    // The result list takes precedence; when it is shown, position indexes
                    // poiSearchList, and otherwise m_Recent_details.
                    if (m_ResultListView.isShown()) {
                        listAdapter.notifyDataSetChanged();
                        // w3wCheck on the row name decides the zoom level and pin mapMoveLand
                        // uses; rows created by setW3W have a "///" name.
                        w3wCheck(poiSearchList.get(position).strName);
                        mapMoveLand(poiSearchList.get(position).dGuideX, poiSearchList.get(position).dGuideY, position);

                        if (bW3wSearch) {
                            // Three-word rows turn the sub map option off, and normal rows turn it
                            // on.
                            m_gApp.setSubMapOption(false);
                        } else {
                            m_gApp.setSubMapOption(true);
                        }
                        // The bookmark icon reflects whether this row is already a favourite.
                        if(m_gApp.isAddedFavorite(m_Context,poiSearchList.get(position))){
                            m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
                        }else {
                            m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_nor);
                        }

                        // After 300 ms the level label is refreshed and the centre marker hidden.
                        Handler update_handler = new Handler();
                        update_handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateMapMode(-1);
                            }
                        }, 300);

                    } else if (m_RecentListView.isShown()) {
                        // For recents the favourite icon is also disabled when the row is already
                        // a favourite; the result branch above never changes the enabled state.
                        m_recentDataAdapter.notifyDataSetChanged();
                        w3wCheck(m_Recent_details.get(position).strName);
                        mapMoveLand(m_Recent_details.get(position).dGuideX, m_Recent_details.get(position).dGuideY,position);
                        if (bW3wSearch) {
                            m_gApp.setSubMapOption(false);
                        } else {
                            m_gApp.setSubMapOption(true);
                        }
                        if(m_gApp.isAddedFavorite(m_Context,m_Recent_details.get(position))){
                            m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
                            m_imgAddfavorite.setEnabled(false);
                        }else {
                            m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_nor);
                            m_imgAddfavorite.setEnabled(true);
                        }

                        Handler update_handler = new Handler();
                        update_handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateMapMode(-1);
                            }
                        }, 300);
                    }
                }catch (Exception ex){

                }
            }
        }, delayMillis);
    }

    /**
     * Marks the row in the visible list's adapter. -1 clears the highlight; any other value also
     * scrolls to the row after 100 ms.
     */
    private void setSelectedSubMap(final int nPosition) {

        if (m_ResultListView.isShown()) {
            if (listAdapter != null) {
                listAdapter.setSelectedItem(nPosition);
                // The new thread only posts notifyDataSetChanged back to the UI thread, so the
                // redraw happens after the current call returns.
                new Thread(new Runnable() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                listAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }).start();
            }
            // Scrolling is skipped for -1, so clearing a selection leaves the list where it is.
            if (nPosition != -1) {
                timerDelayRunForScroll(100, nPosition);
            }
        }
        else if (m_RecentListView.isShown()) {
            if (m_recentDataAdapter != null) {
                m_recentDataAdapter.setSelectedItem(nPosition);
                new Thread(new Runnable() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                m_recentDataAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }).start();
            }
            if (nPosition != -1) {
                timerDelayRunForScroll(100, nPosition);
            }
        }
    }

    /**
     * Scrolls whichever list is visible when the post runs, not the list visible at call time. Any
     * exception from the scroll is caught and ignored.
     */
    private void timerDelayRunForScroll(long delayMillis, final int position) {
        m_ListUpdateHandler.postDelayed(new Runnable() {
            public void run() {
                try {
                    if (m_ResultListView.isShown()) {
                        m_ResultListView.smoothScrollToPosition(position);
                    }
                    else if (m_RecentListView.isShown()) {
                        m_RecentListView.smoothScrollToPosition(position);
                    }
                } catch (Exception e) {
                    return;
                }

            }
        }, delayMillis);
    }

    /**
     * The old position is not used; only the result list's adapter gets the new selection, and -1
     * is ignored.
     */
    private void setSelectedListColor(int nOldPosition, int nNewPosition) {
        if (m_ResultListView.isShown()) {
            if (nNewPosition != -1) {
                listAdapter.setSelectedItem(nNewPosition);
            }
        }
    }

    /**
     * The listener must be set before any map move; movePoiPos and both mapMoveLand overloads call
     * it without a null check.
     */
    public void setOnFatosMapListener(OnFatosMapListener listener) {
        this.onFatosMapListener = listener;
    }

    /**
     * Public variant that always reads poiSearchList at nPosition, whichever list is visible.
     * Three-word mode uses level 18.5 and pin image 9; otherwise 17.2 and pin 7.
     */
    public void mapMoveLand(int nPosition) {
        // The selection and shared index are updated before the map moves, so other buttons see
        // the new row right away.
        setSelectedListColor(m_nLastSelPosition, nPosition);
        m_nLastSelPosition = nPosition;

        int imgNo;

        m_MapAnimation.Reset();

        if (bW3wSearch) {
            m_gApp.setSubMapOption(false);
            m_MapAnimation.setLevel(18.5f, 18.5f, 3);
            imgNo = 9;
        }
        else {
            m_gApp.setSubMapOption(true);
            m_MapAnimation.setLevel(17.2f, 17.2f, 3);
            imgNo = 7;
        }

        // The guide point, not the centre point, is used as the animation target and for the pin.
        m_MapAnimation.setMapWGS84(poiSearchList.get(nPosition).dGuideX, poiSearchList.get(nPosition).dGuideY, 3);
        onFatosMapListener.onMapAnimation(m_MapAnimation);

        onFatosMapListener.onMapDrawPinImg(poiSearchList.get(nPosition).dGuideX, poiSearchList.get(nPosition).dGuideY, imgNo);
    }

    /**
     * Moves to given coordinates. It also hides the centre marker, so later route, favourite and
     * delete actions go back to acting on list rows.
     */
    private void mapMoveLand(double dGuideX, double dGuideY, int nPosition) {
        m_img_map_center.setVisibility(View.GONE);
        setSelectedListColor(m_nLastSelPosition, nPosition);
        m_nLastSelPosition = nPosition;

        int imgNo;

        m_MapAnimation.Reset();

        if (bW3wSearch) {
            m_gApp.setSubMapOption(false);
            m_MapAnimation.setLevel(18.5f, 18.5f, 3);
            imgNo = 9;
        }
        else {
            m_gApp.setSubMapOption(true);
            m_MapAnimation.setLevel(17.2f, 17.2f, 3);
            imgNo = 7;
        }

        m_MapAnimation.setMapWGS84(dGuideX, dGuideY, 3);
        onFatosMapListener.onMapAnimation(m_MapAnimation);

        onFatosMapListener.onMapDrawPinImg(dGuideX, dGuideY, imgNo);
    }

    private int dp2px(int dp) {
        Resources r = getResources();
        // Converts dp to pixels using the screen density, then truncates. For example, 60 dp at
        // density 2.625 gives 157.5, returned as 157.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return (int) px;
    }

    private void hideKeyBoard() {
        // type 2 selects the system keyboard
        if (fatosInputMethod.getHangulAutomataType(m_Context) == 2) {
            // The system keyboard is hidden through the search box's window token; the custom
            // keyboard has its own hide call.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(m_editTxtName.getWindowToken(), 0);
        }
        else {
            mCustomKeyboard.hideCustomKeyboard();
        }
    }

    /**
     * Hides the system keyboard for any given field, whatever the automata type.
     */
    public void hideKeyBoard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {

        // Unregisters the finish receiver and cancels the debounced search and the GPS check. The
        // progress dialog is dismissed so it does not outlive the activity.
        super.onDestroy();
        unregisterReceiver(quickMenuFinishReceiver);
        m_SearchHandler.removeCallbacks(mAllSearch);
        m_SearchHandler.removeCallbacksAndMessages(null);
        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        if (m_CustomProgressDialog != null) {
            m_CustomProgressDialog.dismiss();
            m_CustomProgressDialog = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Logs the map container's size when the screen resumes.
        Log.v("AMAP", "\nMapbox: Height-" + m_layoutMapFragment.getHeight() + ", Width-" + m_layoutMapFragment.getWidth());

    }

    public void showEventKeyboard() {

        if (fatosInputMethod.getHangulAutomataType(m_Context) == 2) {
            // toggleSoftInput switches the system keyboard, so calling this while it is already
            // shown hides it.
            mImm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
        else {
            mCustomKeyboard.showCustomKeyboard(m_editTxtName);
        }
    }

    /**
     * Fills the shared route path info and AMapPositionManager with start, goal and POI details
     * from the chosen row, then starts updateGRouteData on a new thread.
     */
    private void route(final DtoPoiInfo m_selectItem) {

        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());

        // reqType, searchOption and directionOption are fixed values for every route started here.
        m_RoutePathInfo.reqType = 0;

        POIItem m_endPoi = new POIItem();
        m_endPoi.noorLat = "37.497310";
        m_endPoi.noorLon = "127.043202";
        m_endPoi.name = "";

        // The start is the saved start position when one is set in the application, and the
        // current GPS position otherwise.
        if (m_gApp.m_bStartPoiPosition) {
            m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
            m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();

            m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();

            AMapPositionManager.setStartName(m_RoutePathInfo.startName);
        }
        else {
            m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
            m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
        }

        m_RoutePathInfo.id = m_selectItem.strPoiID;
        m_RoutePathInfo.rpFlag = m_selectItem.strRpFlag;
        // The entrance (guide) point is used only when both coordinates are non-zero. A row with
        // guide (0, 37.5) uses its centre point instead.
        if (m_selectItem.dGuideX != 0 && m_selectItem.dGuideY != 0) {
            m_RoutePathInfo.endX = m_selectItem.dGuideX;
            m_RoutePathInfo.endY = m_selectItem.dGuideY;
        }
        else {
            m_RoutePathInfo.endX = m_selectItem.dCenterX;
            m_RoutePathInfo.endY = m_selectItem.dCenterY;
        }

        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
        m_RoutePathInfo.speed = AMapPositionManager.getCurSpeed();

        AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
        AMapPositionManager.setPoiID(m_RoutePathInfo.id);
        AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
        AMapPositionManager.setGoalYX(Double.toString(m_RoutePathInfo.endX), Double.toString(m_RoutePathInfo.endY));
        m_RoutePathInfo.endName = m_selectItem.strName;
        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
        AMapPositionManager.setGoalAddrName(m_selectItem.strAddress);

        m_RoutePathInfo.searchOption = 0;

        m_RoutePathInfo.directionOption = 1;

        // The via point comes from AMapPositionManager's reroute values, so a via point set
        // earlier carries into this route.
        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());

        AMapPositionManager.setLowerBizName(m_selectItem.strLowerBizName);
        AMapPositionManager.setUpperBizName(m_selectItem.strUpperBizName);
        AMapPositionManager.setTelNo(m_selectItem.strTelNo);
        // Latitude is passed before longitude for both start and end, followed by the row's centre
        // point.
        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY,
                m_RoutePathInfo.endX, m_selectItem.dCenterX, m_selectItem.dCenterY);

        // The summary step runs off the UI thread, and it finishes this activity.
        Thread RouteThread = new Thread() {
            public void run() {
                updateGRouteData();
            }
        };

        RouteThread.start();
    }

    final String getRouteErrorMsg(int nErrorCode) {
        String retMsg;
        String errMsg;

        int nLanguageIndex = ANaviApplication.getAppSettingInfo().m_nDefaultLanguage;

        // The native layer supplies the message text in the app's default language. For code 12
        // the result reads "[12] " followed by that text.
        errMsg = NativeNavi.nativeRouteErrorCodeString(nErrorCode, nLanguageIndex);
        retMsg = String.format("[%d] %s", nErrorCode, errMsg);

        return retMsg;
    }

    /**
     * Stops any running guidance and simulation, resets the route totals and the reroute tick,
     * then opens the summary screen chosen by the route-summary setting. Setting 2 broadcasts
     * GO_SUMMARY_FRAGMENT instead.
     */
    final void updateGRouteData() {

        // The progress dialog from selectSearch may still be open, so it is closed before leaving
        // this screen.
        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
            m_CustomProgressDialog.dismiss();

        NativeNavi.nativePauseRouteGuidance();

        NativeNavi.nativeStopSimulation();
        m_gApp.setSimulateMode(false);

        ANaviApplication.m_nTotalRouteDist = 0;
        ANaviApplication.m_bNewRouteSummary = true;

        FMBaseActivity.m_uTickReRoute = 0;

        Intent summaryIntent = null;
        Intent intent_ = new Intent();
        intent_.setAction("GO_SUMMARY_FRAGMENT");
        intent_.setPackage(FMPAllSearchActivity.this.getPackageName());
        // Setting 0 opens the first summary activity; 1 and any unknown value open the second; 2
        // only broadcasts.
        switch (ANaviApplication.getAppSettingInfo().m_nAutoLabRouteSummaryOption) {
            case 0:
                summaryIntent = new Intent(m_Context, FMPRouteSummaryActivity.class);
                break;

            case 1:
                summaryIntent = new Intent(m_Context, FMPRouteSummaryVol2Activity.class);
                break;

            case 2:
                sendBroadcast(intent_);
                break;

            default:
                summaryIntent = new Intent(m_Context, FMPRouteSummaryVol2Activity.class);
                break;
        }

        if (summaryIntent != null) {
            summaryIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            // The summary is started for result with request code 1, and finish() follows right
            // away.
            startActivityForResult(summaryIntent, 1);
            overridePendingTransition(R.anim.right_in, R.anim.right_out);

            finish();

        }
        else {
            // The broadcast case still closes this screen.
            finish();
        }
    }

    private void updateMapViewStatus() {
        // The new thread only posts the view changes to the UI thread; the logo is swapped for the
        // map and its controls.
        new Thread(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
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
        // updateMapMode(0) uses the int overload because 0 is an int literal; 0 is not -1, so the
        // centre marker is left as it is.
        updateMapMode(0);
        super.onMapReady();
    }

    /**
     * Builds a recent entry from the goal data AMapPositionManager holds, raises its count once
     * and hands it to the app's recent store.
     */
    final void AddRecentData() {
        DtoPoiInfo m_selectItem = new DtoPoiInfo();

        m_selectItem.setPlusCount();
        m_selectItem.dCenterX = AMapPositionManager.getCenterDestLatY();
        m_selectItem.dCenterY = AMapPositionManager.getCenterDestLongX();

        m_selectItem.dGuideX = AMapPositionManager.getDestLongX();
        m_selectItem.dGuideY = AMapPositionManager.getDestLatY();

        m_selectItem.strName = AMapPositionManager.getGoalName();
        m_selectItem.strPoiID = AMapPositionManager.getPoiID();
        m_selectItem.strRpFlag = AMapPositionManager.getRpFlag();
        m_selectItem.strLowerBizName = AMapPositionManager.getLowerBizName();
        m_selectItem.strUpperBizName = AMapPositionManager.getUpperBizName();
        m_selectItem.strTelNo = AMapPositionManager.getTelNo();
        m_selectItem.strAddress = AMapPositionManager.getGoalAddrName();

        // Saving and de-duplication are done inside addRecentsforAuto.
        m_gApp.addRecentsforAuto(m_Context, m_selectItem);
    }

    /**
     * Deletes the recent at position only while the recent list is shown and the centre marker
     * hidden. Selection moves to row 0 immediately, the removal runs after 200 ms, and the map is
     * centred on the first row after 300 ms.
     */
    private void deleteRecent(final int position) {

        if (m_RecentListView.isShown() && !m_img_map_center.isShown()) {
            // The index is reset to 0 before the removal, so after deleting the map and buttons
            // act on the row that becomes first.
            setSelectedSubMap(0);
            m_nLastSelPosition = 0;

            new Thread(new Runnable() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            m_recentDataAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }).start();

            // The position captured here is removed later even if the list changes in between.
            updateDeleteMapList(200, position);
            showDefaultSubMap();
        }
        else if (m_img_map_center.isShown()) {
            // With the centre marker visible nothing is deleted.
            return;
        }
    }

    /**
     * Toggles the favourite for the row at pos in whichever list is visible, and returns true when
     * the row is now registered.
     */
    private boolean addFavorite(int pos) {

        if (m_RecentListView.getVisibility() == View.VISIBLE && !m_img_map_center.isShown()) {

            // A return value of 1 from addFavoriteForAuto is shown as "removed" and returns false;
            // any other value is shown as "registered" and returns true.
            if (m_gApp.addFavoriteForAuto(m_Context, m_Recent_details.get(pos)) == 1) {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_removed));

                return false;
            }
            else {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));

                return true;
            }
        }
        else if (m_img_map_center.isShown()) {
            // While the centre marker shows, no favourite is changed.
            return false;
        }
        else if (m_ResultListView.getVisibility() == View.VISIBLE && !m_img_map_center.isShown()) {

            if (m_gApp.addFavoriteForAuto(m_Context, poiSearchList.get(pos)) == 1) {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_removed));

                return false;
            }
            else {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));

                return true;
            }
        }

        return false;
    }

    private void showDefaultSubMap() {
        // After 300 ms the map moves to the first row of whichever list is visible; with no rows
        // the map stays where it is.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (m_RecentListView.isShown()) {
                    if (m_Recent_details.size() > 0) {
                        w3wCheck(m_Recent_details.get(0).strName);
                        mapMoveLand(m_Recent_details.get(0).dGuideX, m_Recent_details.get(0).dGuideY, 0);
                    }
                }
                else if (m_ResultListView.isShown()) {
                    if (poiSearchList.size() > 0) {
                        w3wCheck(poiSearchList.get(0).strName);
                        mapMoveLand(poiSearchList.get(0).dGuideX, poiSearchList.get(0).dGuideY, 0);
                    }
                }
            }

        }, 300);

    }

    /**
     * After the delay, removes the row from m_Recent_details, saves the list and shows a toast;
     * the recent view is hidden when the list becomes empty. Exceptions, such as a position past
     * the end, are caught and dropped.
     */
    private void updateDeleteMapList(long delayMillis, final int nPosition) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    if (m_RecentListView.isShown()) {
                        String tempName = m_Recent_details.get(nPosition).strName;
                        // The saved list is rewritten from the in-memory list, so the removal is
                        // persisted at once.
                        m_Recent_details.remove(nPosition);

                        m_gApp.saveRecentsforAuto(m_Context, m_Recent_details);
                        m_recentDataAdapter.notifyDataSetChanged();

                        FatosToast.ShowFatosYellow(getResources().getString(R.string.string_deleted));
                        m_recentDataAdapter.notifyDataSetChanged();

                        if (m_Recent_details.size() < 1) {
                            m_RecentListView.setVisibility(View.GONE);
                            m_layoutSortRoot.setVisibility(View.VISIBLE);
                        }
                        // The remaining recents are re-sorted with the current recent-sort
                        // setting.
                        updateRecentSortInfo();
                    }
                } catch (Exception e) {
                }

            }
        }, delayMillis);
    }

    @Override
    public void onUpdateMapMode(int mode) {
        // Selection is cleared, the level label updated with mode, and the centre marker shown.
        // After this, route uses the map centre and favourite and delete do nothing.
        setSelectedSubMap(-1);
        updateMapMode(mode);

        runOnUiThread(new Runnable() {
            public void run() {
                m_img_map_center.setVisibility(View.VISIBLE);
            }
        });
    }

	/**
	 * Weak reference so a search reply after the activity is gone is dropped; otherwise it is
	 * passed to the private handleMessage(Message).
	 */
	static class HttpResultHandler extends Handler {
		private final WeakReference<FMPAllSearchActivity> mActivity;

		HttpResultHandler(FMPAllSearchActivity activity) {
			mActivity = new WeakReference<FMPAllSearchActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			FMPAllSearchActivity activity = mActivity.get();
			if (activity != null) {
				activity.handleMessage(msg);
			}
		}
	}
	
	/**
	 * Runs the same search as the keyboard action, taking a View so it can be used as a click
	 * handler.
	 */
	public void onClickSearch(View v) throws IOException {
		excuteSearch();
	}

	/*
	 * strName : name of the search
	 * nType : 1. Live Search, 2. Recent Search Item Selection
	 */
	private void selectSearch(String strName, int nType) {
		// Search option 4 sends the name, the literal "TH" and the current longitude and latitude
		// as strings to FM_SearchPOI_ForNostra; the reply goes to handleMessage. Other options
		// store the query and search after 500 ms.
		if (ANaviApplication.getAppSettingInfo().m_nAutoLabSearchOption == 4) {
			ArrayList<String> arParams = new ArrayList<String>();
			arParams.add(strName);
			arParams.add("TH");
			arParams.add(String.valueOf(AMapPositionManager.getCurrentLonX()));
			arParams.add(String.valueOf(AMapPositionManager.getCurrentLatY()));
			FMInterface.GetInstance().FM_SearchPOI_ForNostra(new HttpResultHandler(this), arParams, false);
		}
		else {
			m_SearchHttpUtil.setLastSearchText(strName);
			// Type 1 turns save-recent off and clears the selected row; callers pass types 0, 2
			// and 3 as well, and those keep save-recent on.
			if (nType == 1) {
				m_SearchHttpUtil.setSaverecent(false);				
				m_nLastSelPosition = -1;
			}
			else {
				m_SearchHttpUtil.setSaverecent(true);				
			}
			
			// The delayed run uses this thread's looper; callers here are on the main thread.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					// Two shared result lists are emptied before the new request, so
					// showPOIListAlert does not merge in rows from an earlier search.
					m_gApp.getPoiSearchDataTmap().clear();
					m_gApp.getPoiSearchDataGoogle().clear();
					if (ANaviApplication.getAppSettingInfo().m_nAutoLabSearchOption == 0){
						// With option 0, save-recent on goes through searchPOIName (history, then
						// findAllPoi) and off calls findAllPoi directly. Other options start a map
						// search whose reply goes to handleMessage.
						if (m_SearchHttpUtil.getSaverecent()) {
							searchPOIName(m_SearchHttpUtil.getLastSearchText());
						}
						else {
							findAllPoi(m_SearchHttpUtil.getLastSearchText());
						}
					}
					else { // Map Search
						m_SearchHttpUtil.requestMapSearch(new HttpResultHandler(FMPAllSearchActivity.this),
								m_SearchHttpUtil.getLastSearchText());
					}

					
					
					// The dialog closes once the request has been started, not when its results
					// arrive.
					if(m_CustomProgressDialog !=  null){
			    		if(m_CustomProgressDialog.isShowing()){
							m_CustomProgressDialog.dismiss();
			    		}
					}
				}
			}, 500);
		}
	}

	/**
	 * Handles three-word entries without the "///" prefix. Type 0 resolves the first entry to
	 * coordinates and shows it as the only result; type 1 resolves every entry; any other type
	 * fetches suggestions into the suggestion list. Network calls run on a new thread, and UI
	 * changes are posted to handlerW3W with a 500 ms delay.
	 */
	private void setW3W(final ArrayList<String> strWords, final int nType) {

		// Created on the calling thread, the main thread here, so the runnables posted to it from
		// the worker threads run on the UI thread.
		Handler handlerW3W = new Handler();

		if (nType == 0) {
			// The message starts with the 3-word address, for example "a.b.c", followed by the
			// centre-search text.
			m_CustomProgressDialog = new CustomProgressDialog(this.m_Context, R.style.Theme_TransparentBackground,
					m_Context.getResources().getString(R.string.app_name), strWords.get(0) + getResources().getString(R.string.fmp_txt_search_center_msg),false);
			m_CustomProgressDialog.show();

			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
						What3WordsV3 w3w = new What3WordsV3();
						String strData = strWords.get(0).trim(); // only the first word is handled
						// The request runs on the worker thread and uses the app's default
						// language setting.
						String strReturnData= w3w.w3wToCoord(strData,m_gApp.getAppSettingInfo().m_nDefaultLanguage);
						// On failure the results are hidden, the in-memory search history and two
						// shared result lists are cleared, the dialog is closed, and code 0 shows
						// the search error dialog.
						if (strReturnData.equals("W3W_RESULT_FALSE")) {
							handlerW3W.postDelayed(new Runnable( ) {
								public void run() {
									m_ResultListView.setVisibility(View.GONE);
									if (arRecentSearchName != null)
										arRecentSearchName.clear();
									m_gApp.getPoiSearchDataTmap().clear();
									m_gApp.getPoiSearchDataGoogle().clear();


									if(m_CustomProgressDialog !=  null){
										if(m_CustomProgressDialog.isShowing()){
											m_CustomProgressDialog.dismiss();
										}
									}
									setHandlerMessage(0);
								}

							}, 500);
						} else {
							try {
								// Every key read below must be present: a missing one throws
								// JSONException, which is only printed. No result is shown, and in
								// this type-0 path the progress dialog stays open.
								JSONObject json_feed = new JSONObject(strReturnData);
								String strKeyName = "country";
								String strCountry = json_feed.getString(strKeyName);
								strCountry = null;
								strKeyName = "nearestPlace";
								String strNearestnearestPlace = json_feed.getString(strKeyName);
								strKeyName = "words";
								String strwords = json_feed.getString(strKeyName);
								// The "///" prefix is restored on the row name so w3wCheck
								// recognises the row when it is selected later.
								strwords = "///"+strwords;
								strKeyName = "language";
								String strlanguage = json_feed.getString(strKeyName);
								strlanguage = null;
								strKeyName = "map";
								String strmap = json_feed.getString(strKeyName);
								strmap = URLDecoder.decode(strmap,"UTF-8");
								//square
								strKeyName = "square";
								JSONObject jsonsquare = json_feed.getJSONObject(strKeyName);

								strKeyName = "southwest";
								JSONObject jsonsouthwest = jsonsquare.getJSONObject(strKeyName);
								strKeyName = "lng";
								String strsouthwestlng = jsonsouthwest.getString(strKeyName);
								strKeyName = "lat";
								String strsouthwestlat = jsonsouthwest.getString(strKeyName);

								strKeyName = "northeast";
								JSONObject jsonnortheast = jsonsquare.getJSONObject(strKeyName);
								strKeyName = "lng";
								String strnortheastlng = jsonnortheast.getString(strKeyName);
								strKeyName = "lat";
								String strnortheastlat = jsonnortheast.getString(strKeyName);


								strKeyName = "coordinates";
								JSONObject jsoncoordinates = json_feed.getJSONObject(strKeyName);
								strKeyName = "lng";
								String strlng = jsoncoordinates.getString(strKeyName);
								strKeyName = "lat";
								String strlat = jsoncoordinates.getString(strKeyName);


								ArrayList<DtoPoiInfo> poiItem = new ArrayList<DtoPoiInfo>();
								DtoPoiInfo dtoPoiItem;
								dtoPoiItem = new DtoPoiInfo();
								// Only the guide point is set from "coordinates"; the centre point
								// keeps its default value.
								dtoPoiItem.dGuideX = Double.valueOf(strlng);
								dtoPoiItem.dGuideY = Double.valueOf(strlat);
								dtoPoiItem.strName = strwords;
								dtoPoiItem.strAddress= strNearestnearestPlace;

								poiItem.add(dtoPoiItem);
									// Posted from the worker thread to the main thread with a 500
									// ms delay; the shared result lists are cleared again there.
									handlerW3W.postDelayed(new Runnable( ) {
									public void run() {

										m_gApp.getPoiSearchDataTmap().clear();
										m_gApp.getPoiSearchDataGoogle().clear();

										if(poiItem != null){
											if(listAdapter == null)
												listAdapter = new searchNameResultAdapter(m_Context,poiItem);
											m_RecentListView.setVisibility(View.GONE);
											m_PoiSuggestListView.setVisibility(View.GONE);
											m_ResultListView.setVisibility(View.VISIBLE);
											// The adapter shows poiItem directly, and
											// poiSearchList is refilled with the same row, so
											// selection code indexing poiSearchList finds it at 0.
											listAdapter.setArrayList(poiItem);
											listAdapter.notifyDataSetChanged();
											m_ResultListView.setAdapter(listAdapter);
											m_ResultListView.invalidateViews();
											if (m_Recent_details == null) {
												m_Recent_details = new ArrayList<DtoPoiInfo>();
											}
											// The row is also appended to the in-memory recents;
											// nothing here saves that list.
											m_Recent_details.addAll(poiItem);
											poiSearchList.clear();
											poiSearchList.addAll(poiItem);
										}
										// Longitude comes before latitude; the zoom level and pin
										// follow bW3wSearch as it stands when this runs.
										mapMoveLand( Double.valueOf(strlng), Double.valueOf(strlat) ,0); //lon lat


										if (m_CustomProgressDialog != null) {
											if (m_CustomProgressDialog.isShowing()) {
												m_CustomProgressDialog.dismiss();
											}
										}
									}

								}, 500);


							} catch (JSONException e) {
								e.printStackTrace();
							}
							catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}

					}
				});
				thread.start();
				// The box shows the words without "///", and setText starts the debounced
				// mAllSearch as well.
				m_editTxtName.setText(strWords.get(0).toString());
				m_editTxtName.setSelection(strWords.get(0).toString().length());
				hideKeyBoard();
		}else if (nType == 1){
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {

						What3WordsV3 w3w = new What3WordsV3();
						ArrayList<DtoPoiInfo> poiItem = new ArrayList<DtoPoiInfo>();

						// Entries are resolved one by one on the same worker thread; failed ones
						// are skipped.
						for (int i = 0; i < strWords.size(); i++) {
							String strData = strWords.get(i).trim();
							String strReturnData = w3w.w3wToCoord(strData, m_gApp.getAppSettingInfo().m_nDefaultLanguage);
							if (!strReturnData.equals("W3W_RESULT_FALSE")) {
								try {
									JSONObject json_feed = new JSONObject(strReturnData);
									String strKeyName = "country";
									String strCountry = json_feed.getString(strKeyName);
									strCountry = null;
									strKeyName = "nearestPlace";
									String strNearestnearestPlace = json_feed.getString(strKeyName);
									strKeyName = "words";
									String strwords = json_feed.getString(strKeyName);
									strwords = "///" + strwords;
									strKeyName = "language";
									String strlanguage = json_feed.getString(strKeyName);
									strlanguage = null;
									strKeyName = "map";
									String strmap = json_feed.getString(strKeyName);
									strmap = URLDecoder.decode(strmap, "UTF-8");
									//square
									strKeyName = "square";
									JSONObject jsonsquare = json_feed.getJSONObject(strKeyName);

									strKeyName = "southwest";
									JSONObject jsonsouthwest = jsonsquare.getJSONObject(strKeyName);
									strKeyName = "lng";
									String strsouthwestlng = jsonsouthwest.getString(strKeyName);
									strKeyName = "lat";
									String strsouthwestlat = jsonsouthwest.getString(strKeyName);

									strKeyName = "northeast";
									JSONObject jsonnortheast = jsonsquare.getJSONObject(strKeyName);
									strKeyName = "lng";
									String strnortheastlng = jsonnortheast.getString(strKeyName);
									strKeyName = "lat";
									String strnortheastlat = jsonnortheast.getString(strKeyName);


									strKeyName = "coordinates";
									JSONObject jsoncoordinates = json_feed.getJSONObject(strKeyName);
									strKeyName = "lng";
									String strlng = jsoncoordinates.getString(strKeyName);
									strKeyName = "lat";
									String strlat = jsoncoordinates.getString(strKeyName);


									DtoPoiInfo dtoPoiItem;
									dtoPoiItem = new DtoPoiInfo();
									dtoPoiItem.dGuideX = Double.valueOf(strlng);
									dtoPoiItem.dGuideY = Double.valueOf(strlat);
									dtoPoiItem.strName = strwords;
									dtoPoiItem.strAddress = strNearestnearestPlace;

									poiItem.add(dtoPoiItem);

									// Each resolved entry posts its own update, which shows the
									// shared poiItem list as it stands when the post runs and
									// centres the map on its first row.
									handlerW3W.postDelayed(new Runnable() {
										public void run() {
											m_gApp.getPoiSearchDataTmap().clear();
											m_gApp.getPoiSearchDataGoogle().clear();
											if (poiItem != null) {
												if (listAdapter == null)
													listAdapter = new searchNameResultAdapter(m_Context, poiItem);
												m_RecentListView.setVisibility(View.GONE);
												m_ResultListView.setVisibility(View.VISIBLE);
												// setArrayListAll is used here, where type 0 uses
												// setArrayList.
												listAdapter.setArrayListAll(poiItem);
												listAdapter.notifyDataSetChanged();
												m_ResultListView.setAdapter(listAdapter);
												m_ResultListView.invalidateViews();
												if (m_Recent_details == null) {
													m_Recent_details = new ArrayList<DtoPoiInfo>();
												}
												m_Recent_details.addAll(poiItem);
												poiSearchList.clear();
												poiSearchList.addAll(poiItem);
											}
											mapMoveLand(poiItem.get(0).dGuideX, poiItem.get(0).dGuideY, 0); //lon lat
										}
									}, 500);

								} catch (JSONException e) {
									e.printStackTrace();
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							}
						}
					}
				});
				thread.start();
				m_editTxtName.setText(strWords.get(0).toString());
				m_editTxtName.setSelection(strWords.get(0).toString().length());
				hideKeyBoard();
			}else {
				Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {

					What3WordsV3 w3w = new What3WordsV3();
					String strData = strWords.get(0).trim(); // only the first word is handled
					// Only the first entry is sent for suggestions, in the app's default language.
					String strReturnData= w3w.autoSuggestW3w(strData,m_gApp.getAppSettingInfo().m_nDefaultLanguage);
					ArrayList<String> poiItem = new ArrayList<String>();

					if (!strReturnData.equals("W3W_RESULT_FALSE")) {
				try {
					JSONObject json_feed = new JSONObject(strReturnData);

					String strKeyName = "suggestions";
					JSONArray suggestion = json_feed.getJSONArray(strKeyName);
					for (int i = 0; i < suggestion.length(); i++) {
						JSONObject bestMatch = suggestion.getJSONObject(i);

						strKeyName = "country";
						String strCountry= bestMatch.getString(strKeyName);
						strCountry = null;
						strKeyName = "nearestPlace";
						String strNearestnearestPlace = bestMatch.getString(strKeyName);
						strKeyName = "words";
						String strwords = bestMatch.getString(strKeyName);
						strwords = "///" + strwords;
						strKeyName = "rank";
						String strrank= bestMatch.getString(strKeyName);
						strKeyName = "language";
						String strlanguage= bestMatch.getString(strKeyName);
						strlanguage = null;

						// Each suggestion is stored with a "///" prefix, so tapping it is
						// recognised as a three-word entry by w3wCheck.
						poiItem.add(strwords);
							}
						// An empty suggestion set leaves the previous suggestions on screen; a
						// non-empty one replaces them on the UI thread.
						if (poiItem.size() > 0) {
							// 받은 TopDessert 를 Adapter와 연결
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									m_arTopDessert.clear();
									m_arTopDessert.addAll(poiItem);
									m_TopAdapter.notifyDataSetChanged();
									m_PoiSuggestListView.invalidateViews();
								}
							});
						}


								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
				});
				thread.start();
			}
	}

	private void handleMessage(Message msg) {

		Bundle b = msg.getData();
		// The reply carries a "result" string. Success values rebuild the list with
		// showPOIListAlert; error values clear the matching shared list; timeout, map failure and
		// unknown values show a toast.
		String result = b.getString("result");
		ArrayList<DtoPoiInfo> poiResultList = new ArrayList<DtoPoiInfo>();
		// For success and error replies of the first two kinds the centre-search progress dialog
		// is also closed; the other replies close only m_SearchPorgressDlg.
		if (result.equals("success_google_result")) {
			showPOIListAlert();
			if(m_SearchPorgressDlg!=null){if(m_SearchPorgressDlg.isShowing()) m_SearchPorgressDlg.dismiss();}
			if(m_CustomProgressDialog !=  null){
				if(m_CustomProgressDialog.isShowing()){
					m_CustomProgressDialog.dismiss();
				}
			}
		} else if (result.equals("success_nostra_result")) {
			showPOIListAlert();
			if(m_SearchPorgressDlg!=null){if(m_SearchPorgressDlg.isShowing()) m_SearchPorgressDlg.dismiss();}
			if(m_CustomProgressDialog !=  null){
				if(m_CustomProgressDialog.isShowing()){
					m_CustomProgressDialog.dismiss();
				}
			}
		} else if (result.equals("error_nostra_result")) {
			// An error reply empties only its own shared list, so the rows already on screen stay.
			m_gApp.getPoiSearchDataNostra().clear();
			if(m_CustomProgressDialog !=  null){
				if(m_CustomProgressDialog.isShowing()){
					m_CustomProgressDialog.dismiss();
				}
			}
		} else if (result.equals("success_infoseed_result")) {
			showPOIListAlert();
			if(m_SearchPorgressDlg!=null){if(m_SearchPorgressDlg.isShowing()) m_SearchPorgressDlg.dismiss();}
		} else if (result.equals("success_naver_result")) {
			showPOIListAlert();
			if(m_SearchPorgressDlg!=null){if(m_SearchPorgressDlg.isShowing()) m_SearchPorgressDlg.dismiss();}
		} else if (result.equals("timeout_result")) {
			// The timeout toast text is fixed English, while the other messages here use the raw
			// result string.
			Toast.makeText(getApplicationContext(), "The network connection failed", Toast.LENGTH_LONG).show();
			if(m_SearchPorgressDlg!=null){if(m_SearchPorgressDlg.isShowing()) m_SearchPorgressDlg.dismiss();}
		} else if (result.equals("fail_map_result")) {
			Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
			if(m_SearchPorgressDlg!=null){if(m_SearchPorgressDlg.isShowing()) m_SearchPorgressDlg.dismiss();}
		} else if (result.equals("error_google_result")) {
			m_gApp.getPoiSearchDataGoogle().clear();
			if(m_SearchPorgressDlg!=null){if(m_SearchPorgressDlg.isShowing()) m_SearchPorgressDlg.dismiss();}
		} else if (result.equals("error_naver_result")) {
			m_gApp.getPoiSearchDataNaver().clear();
			if(m_SearchPorgressDlg!=null){if(m_SearchPorgressDlg.isShowing()) m_SearchPorgressDlg.dismiss();}
		} else if (result.equals("error_infoseed_result")) {
			m_gApp.getPoiSearchDataInfoseed().clear();
			if(m_SearchPorgressDlg!=null){if(m_SearchPorgressDlg.isShowing()) m_SearchPorgressDlg.dismiss();}
		}else {
			Toast.makeText(getApplicationContext(), "Search failed " + result, Toast.LENGTH_LONG).show();
			if(m_SearchPorgressDlg!=null){if(m_SearchPorgressDlg.isShowing()) m_SearchPorgressDlg.dismiss();}
		}
	}	
	
	
	//////////////////////////////////
	private void drawGridLine(final boolean bShow) {
		// The window is 0 to 300 ms inclusive, and a negative gap counts as a first call.
		// lastGridRunTime is set only on the first-call branch, so later calls are measured from
		// it: a call at 1000 ms records 1000, and calls at 1250 and 1290 both interrupt.
		if (bShow) {
			// A clock set back before lastGridRunTime gives a negative gap, which the check below
			// treats as a first call.
			long tempTime = System.currentTimeMillis() - lastGridRunTime;

			// a second call within 300 ms stops the grid thread
			if (0 <= tempTime && FINSH_INTERVAL_TIME >= tempTime) {
				gridThread.interrupt();
			} else {
				// run() is called directly, so it executes on the calling thread and posts the
				// drawing block to the UI thread. The gap is measured from this draw because
				// lastGridRunTime is set only here.
				gridThread.run();
				lastGridRunTime = System.currentTimeMillis();
			}
		} else {
			// Hiding only sets the interrupted flag; grid lines already drawn are not cleared
			// here.
			gridThread.interrupt();
		}
	}
	
	private void w3wCheck(String strName) {		
		// The flag is reset on every call, so a later non-"///" text turns three-word mode off.
		bW3wSearch = false;	
		
		// Service type 20 never uses three-word mode, whatever the text.
		if(PathPointInfo.m_nServiceType == 20) {			
			return;
		}
		
		// what3words address: "///word.word.word"
		if (strName.length()>=3 && strName.substring(0,3).equals("///")) {
			// Counts dots over the whole string: "///a.b.c" has 2 and sets the flag, while
			// "///a.b" (1 dot) and "///a.b.c.d" (3 dots) do not.
			int nDotCnt = 0;
			for (int i=0; i<strName.length(); i++) {
				if (strName.charAt(i) == '.')
					nDotCnt++;
			}
			if (nDotCnt == 2)
				bW3wSearch = true;
		}
	}
}
