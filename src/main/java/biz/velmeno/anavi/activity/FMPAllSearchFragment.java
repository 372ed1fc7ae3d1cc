package biz.velmeno.anavi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.drive.fragment.FatosMapAndoFragment;
import biz.velmeno.anavi.list.RecentSearchAdapter;
import biz.velmeno.anavi.list.cateNameResultAdapter;
import biz.velmeno.anavi.list.favoriteListAdapter;
import biz.velmeno.anavi.list.homeNcompanyListAdapter;
import biz.velmeno.anavi.list.searchNameResultAdapter;
import biz.velmeno.anavi.util.FatosSttManager;
import biz.velmeno.anavi.w3w.What3WordsV3;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.keyboard.fatosInputMethod;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiDistInfo;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import java.util.ArrayList;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import biz.velmeno.anavi.FMPApplication;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import java.util.Collections;
import android.text.InputFilter;
import android.text.InputType;
import biz.velmeno.anavi.list.addrSearchResultAdapter;
import biz.velmeno.anavi.util.ByteLengthFilter;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import biz.velmeno.anavi.util.FatosAnimationDrawable;
import biz.garvoza.exlib.swipemenulistview.SwipeMenu;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuCreator;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuItem;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.navi.RouteCenter;
import biz.garvoza.newanavi.manager.AMapInfoseedSearchUtil;
import biz.garvoza.newanavi.manager.AMapNaverSearchUtil;
import biz.garvoza.newanavi.manager.AMapNostraSearchUtil;
import java.io.IOException;
import android.view.WindowManager;
import biz.velmeno.anavi.list.FMPDic;
import biz.garvoza.newanavi.struct.PoiPositionInfo;
import android.widget.Toast;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.speech.SpeechRecognizer;

public class FMPAllSearchFragment extends Fragment implements FatosSttManager.FatosSTTListener {

	private ImageView fmp_img_addfavorite_more;
	private LinearLayout fmp_layout_addfavorite_more;
	private RelativeLayout fmp_root_layout_sort_recent;
	private TextView fmp_txt_addfavorite_more;
	private Animation lefttoright_voice;
	private LinearLayout ll_voice_search_slider;
	private fatosInputMethod mCustomKeyboard;
	CustomProgressDialog m_CustomProgressDialog;
	private ListView m_PoiSuggestListView;
	private ListView m_RecentListView;
	private ListView m_ResultListView;
	private AMapGoogleSearchUtil m_SearchHttpUtil;
	private ArrayAdapter<String> m_TopAdapter;
	private EditText m_editTxtName;
	ANaviApplication m_gApp;
	private ImageView m_imgAddfavorite;
	private LinearLayout m_layoutInputcancel;
	private RelativeLayout m_layoutSortRoot;
	private int m_nAddrMode = 0;
	SweetNoAniAlertDialog m_sweetNoAniAlertDialog;
	private TextView m_txtAddfavorite;
	private TextView m_txtSearchCnt;
	private ArrayList<String> strWords;

	Context m_Context = null;
	/**
	 * Main-looper handler used to move autocomplete results onto the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Three slots, filled from the ADDR_NAME0, ADDR_NAME1 and ADDR_NAME2 extras of GO_ADDR_SEARCH.
	 */
	private String[] m_arAddrName = new String[3];

	private final long FINSH_INTERVAL_TIME = 300;
	private long lastGridRunTime = 0;

	private int m_nActivityMode = 0;

	private ArrayList<DtoPoiInfo> m_Recent_details = null;

	// 최근 검색 목록 노출
	private RecentSearchAdapter m_recentDataAdapter = null;

	// 검색 결과 처리
	private ArrayList<DtoPoiInfo> poiSearchList = new ArrayList<>();
	private ArrayList<DtoPoiInfo> poiSearchListTemp = new ArrayList<>();
	private ArrayList<DtoPoiInfo> poiSearchSubListTemp = new ArrayList<>();
	private ArrayList<DtoPoiInfo> poiSearchResultList = new ArrayList<>();
	private ArrayList<DtoPoiInfo> poiSearchLastResultList = new ArrayList<>();
	private searchNameResultAdapter listAdapter = null;

	Handler m_Handler = new Handler(Looper.getMainLooper());

	private View mView = null;

	private ImageButton m_CurPoiPos = null;

	private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());

	/**
	 * Backing data for the suggestion list; each change to it is followed by
	 * m_TopAdapter.notifyDataSetChanged().
	 */
	private ArrayList<String> m_arTopDessert = new ArrayList<>();
	private ArrayList<String> arRecentSearchName = new ArrayList<>();

	private Handler m_SearchHandler = new Handler(Looper.getMainLooper());

	/**
	 * Mode flags; quickMenuFinishReceiver keeps at most one of them true.
	 */
	private boolean bW3wSearch = false;
	private boolean bFavorite = false;
	private boolean bRecent = false;
	private boolean bAddr = false;
	private boolean bCate = false;
	private boolean m_bW3wWord = false;
	private String SEARCH_MODE = "";

	private ArrayList<DtoPoiInfo> m_Favorite_details = null;
	private ArrayList<DtoPoiInfo> m_homeNcompany_details = null;
	private favoriteListAdapter m_favoriteDataAdapter = null;
	private homeNcompanyListAdapter m_homeNcompanyDataAdapter = null;

	private ArrayList<DtoPoiDistInfo> poiSearchList_cate = null;
	private cateNameResultAdapter listAdapter_cate = null;
	private String strCateName = "\uc8fc\ubcc0\uac80\uc0c9";
	private int nCateCode = 0;
	private String strCateCode = "";

	/**
	 * Input alpha restored whenever the search field is emptied.
	 */
	private float fAlpha = 1f;

	// 키보드 on/off
	private boolean m_bShowKeyboard = false;

	// 검색 제어
	private boolean m_bSFlag = false;

	private boolean isVoiceSearch = false;
	/**
	 * new Handler() binds to the looper of the thread that constructs the fragment.
	 */
	private Handler m_hVoiceSearchTimer = new Handler();

	public Locale First_locale = null;

	/**
	 * Starts the voice slider animation. ll_voice_search_slider and lefttoright_voice must be set
	 * before it runs.
	 */
	private Runnable m_rVoiceSearchTimer = new Runnable() {
		@Override
		public void run() {
			ll_voice_search_slider.startAnimation(lefttoright_voice);
		}
	};

	/**
	 * Favorite toggle shared by two layouts, told apart by view id. It does nothing while the
	 * custom keyboard is shown or when no row is selected (-1). addFavorite()'s result chooses the
	 * fixed or normal bookmark icon.
	 */
	View.OnClickListener onAllSearchFavoriteClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			if (mCustomKeyboard.isShow())
				return;

			if (m_nLastSelPosition != -1) {

				if (addFavorite(m_nLastSelPosition)) {
					if (view.getId() == R.id.fmp_layout_addfavorite)
						m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
					else if (view.getId() == R.id.fmp_layout_addfavorite_more)
						fmp_img_addfavorite_more.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
				} else {

					if (view.getId() == R.id.fmp_layout_addfavorite)
						m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_nor);
					else if (view.getId() == R.id.fmp_layout_addfavorite_more)
						fmp_img_addfavorite_more.setImageResource(R.mipmap.m_button_icon_bookmark_nor);
				}
			}
		}
	};

	/**
	 * Dims the matching label to 0.4 on press and restores 1.0 on release.
	 */
	View.OnTouchListener onAllSearchFavoriteTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				if (view.getId() == R.id.fmp_layout_addfavorite)
					m_txtAddfavorite.setAlpha(0.4f);
				else if (view.getId() == R.id.fmp_layout_addfavorite_more)
					fmp_txt_addfavorite_more.setAlpha(0.4f);

				// Returning false leaves the event unconsumed, so the click listener above still
				// fires.
				return false;
			} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
				if (view.getId() == R.id.fmp_layout_addfavorite)
					m_txtAddfavorite.setAlpha(1f);
				else if (view.getId() == R.id.fmp_layout_addfavorite_more)
					fmp_txt_addfavorite_more.setAlpha(1f);

				return false;
			}
			return false;
		}
	};

	private CharSequence[] items = null;
	private POIItem mPoiItem = null;
	private ArrayList<POIItem> mArrPoiItem = null;

	/**
	 * Bound to the constructing thread's looper. It only carries the debounced suggestion refresh.
	 */
	private Handler m_UpdateSuggestListHandler = new Handler();

	/**
	 * Refreshes the suggestion list after m_arTopDessert has changed.
	 */
	private final Runnable mUpdateSuggestPoiList = new Runnable() {

		@Override
		public void run() {
			m_TopAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * Message codes handled by the main-thread handler below.
	 */
	private final int TOP_MESSAGE_ERROR = 0;
	private final int TOP_MESSAGE_SUCCESS = 1;
	private final int TOP_MESSAGE_SUGGEST_UPDATE = 2;
	/**
	 * Bound to the main looper, so results posted from callback threads update views on the UI
	 * thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case TOP_MESSAGE_ERROR: {
					// An error clears the app-wide POI data, not only this fragment's lists.
					m_gApp.getPoiSearchDataTmap().clear();
					if (m_txtSearchCnt != null) {
						m_txtSearchCnt.setVisibility(View.INVISIBLE);
					}

					// Only one error alert exists at a time; the field goes back to null on
					// confirm so the next error can show again.
					if (m_sweetNoAniAlertDialog == null) {
						m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(m_Context, 3);
						m_sweetNoAniAlertDialog.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
								.setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
								.setConfirmText(getResources().getString(R.string.string_comfirm))
								.showCancelButton(false)
								.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
										sweetAlertDialog.dismiss();
										m_sweetNoAniAlertDialog = null;
									}
								})
								.show();
					}

					// During a voice search the failure is also reported on the map fragment.
					if (isVoiceSearch){
						FatosMapAndoFragment.getInstance().showAndHideDialog(false,"");
						FatosMapAndoFragment.getInstance().showSearchFailed();
					}
				}
				break;

				case TOP_MESSAGE_SUCCESS: {
					showPOIListAlert();
				}
				break;

				case TOP_MESSAGE_SUGGEST_UPDATE: {
					// Debounce: everything queued on this handler is dropped and a single refresh
					// is scheduled 500 ms out. A burst of suggestion updates therefore ends in one
					// notifyDataSetChanged() 500 ms after the last message.
					m_UpdateSuggestListHandler.removeCallbacks(mUpdateSuggestPoiList);
					m_UpdateSuggestListHandler.removeCallbacksAndMessages(null);
					m_UpdateSuggestListHandler.postDelayed(mUpdateSuggestPoiList, 500);
				}
				break;
			}
		}
	};

	private ArrayList<DtoPoiInfo> searchResultTemp = new ArrayList<>();

	/**
	 * Polls every 5000 ms until the GPS fix is valid. Each run first empties the queue, so at most
	 * one poll is ever pending.
	 */
	private final Runnable mZoomInOutView = new Runnable()
	{
		@Override
		public void run()
		{
			if (AMapPositionManager.isVaildGPS())
			{
				m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
				m_ZoomInOutHandler.removeCallbacksAndMessages(null);
			}
			else
			{
				m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
				m_ZoomInOutHandler.removeCallbacksAndMessages(null);
				m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
			}
		}
	};

	/**
	 * Map zoom range runs from 0 to 18 inclusive.
	 */
	private final int MAX_ZOOM_LEVEL = 18;
	private final int MIN_ZOOM_LEVEL = 0;

	private int m_nUIViewLevel = 0;

	private final Runnable updateSearchList = new Runnable() {

		@Override
		public void run() {
			searchListApdaterNotify();
		}
	};

	/**
	 * -1 means no row is selected; the favorite click does nothing in that state.
	 */
	private int m_nLastSelPosition = -1;

	private Handler m_ListUpdateHandler = new Handler(Looper.getMainLooper());

	private MapAnimation m_MapAnimation = new MapAnimation();

	Route m_routeApi = null;

	private boolean bFinish = false;
	private boolean bReceiverRegistered = false;

	/**
	 * Switches the search mode from broadcast actions. A null or empty action is ignored.
	 * RESULT_FINISH and MAIN_MENU_RESULT_SIMUL_START only set bFinish. Any other action resets the
	 * mode flags and then sets the matching one.
	 */
	private BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null && !action.isEmpty()) {
				if (!action.equals("RESULT_FINISH") && !action.equals("MAIN_MENU_RESULT_SIMUL_START")) {
					SEARCH_MODE = action;
					// All mode flags are cleared before the switch, so after any handled action at
					// most one of them is true. An unknown action leaves them all false but still
					// stores SEARCH_MODE and still runs changeSearchMode().
					bW3wSearch = false;
					bFavorite = false;
					bRecent = false;
					bAddr = false;
					bCate = false;

					switch (action) {
						case "GO_RECENT_FRAGMENT":
							bRecent = true;
							initView();
							break;
						case "GO_SEARCH_FRAGMENT":
							initView();
							break;
						case "GO_ADDR_SEARCH":
							bAddr = true;
							initView();
							// The address extras are stored only after initView() has run, so
							// anything initView() reads from m_nAddrMode or m_arAddrName still
							// holds the previous request's values. A missing ADDR_MODE gives 0,
							// and a missing ADDR_NAMEn gives null.
							m_nAddrMode = intent.getIntExtra("ADDR_MODE", 0);
							m_arAddrName[0] = intent.getStringExtra("ADDR_NAME0");
							m_arAddrName[1] = intent.getStringExtra("ADDR_NAME1");
							m_arAddrName[2] = intent.getStringExtra("ADDR_NAME2");
							break;
						case "GO_CATE_SEARCH":
							bCate = true;
							initView();
							break;
						case "GO_FAVORITE_FRAGMENT":
							bFavorite = true;
							initView();
							break;
						case "GO_W3WSEARCH_FRAGMENT":
							bW3wSearch = true;
							initView();
							break;
						default:
							break;
					}
					// Runs for every action except the two finish actions, including unknown ones.
					changeSearchMode();
				} else {
					bFinish = true;
				}
			}
		}
	};

	/**
	 * Runs one search for the current input. Shows a progress dialog, then after 500 ms picks the
	 * local DB, autocomplete or network search from the build flag, service type, route setting
	 * and network state.
	 */
	private final Runnable mAllSearch = new Runnable() {
		@Override
		public void run() {
			// A new progress dialog is created only when there is none or the last one is no
			// longer showing, so repeated triggers do not stack dialogs. Its message is the
			// entered text followed by the search-center string.
			if(m_CustomProgressDialog==null || !m_CustomProgressDialog.isShowing()){
				m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground,
						m_Context.getResources().getString(R.string.app_name), m_editTxtName.getText().toString()+getResources().getString(R.string.fmp_txt_search_center_msg),false);
				m_CustomProgressDialog.show();
			}

			// new Handler() binds to the looper of the thread running this runnable. The search
			// below runs synchronously on that same thread 500 ms later, after the progress dialog
			// is already showing.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run()
				{
					// Dispatch order: hybrid builds always use the local DB search. Otherwise the
					// branch depends on PathPointInfo.m_nServiceType: types other than 2, 33, 50,
					// 51, 52 and (1 with language 0) go through the branch below. Within each
					// branch, ANaviApplication's m_nRouteComm chooses local DB (2), autocomplete
					// (1) or network-dependent (0) search.
					if (FatosBuildConfig.buildLohimHybridMode){
						if (m_editTxtName.getText().length() > 0) {

							// A failed CheckPartDB() returns here. That skips the dialog dismissal
							// and updateSortInfo() at the end of this runnable.
							if (!NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath())) {
								if (m_sweetNoAniAlertDialog == null) {
									m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(m_Context, 3);
									m_sweetNoAniAlertDialog.setTitleText("DB Error")
											.setContentText(getResources().getString(R.string.fmp_txt_hybrid_searchdb_error))
											.setConfirmText(getResources().getString(R.string.string_comfirm))
											.showCancelButton(false)
											.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
												@Override
												public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
													sweetAlertDialog.dismiss();
													m_sweetNoAniAlertDialog = null;
												}
											})
											.show();
								}

								return;
							}

							// The last search text and the save-recent flag are set before the DB
							// query as well as after it.
							m_SearchHttpUtil.setLastSearchText(m_editTxtName.getText().toString());
							m_SearchHttpUtil.setSaverecent(true);

							if (m_PoiSuggestListView.isShown())
								m_PoiSuggestListView.setVisibility(View.GONE);

							m_txtSearchCnt.setVisibility(View.VISIBLE);
							m_layoutInputcancel.setVisibility(View.VISIBLE);
							m_editTxtName.setAlpha(1f);

							// The shown list and its copy are emptied before each search, so
							// results never pile up across searches.
							poiSearchList.clear();
							poiSearchLastResultList.clear();

							JSONObject jsonSearchObject = new JSONObject();

							String strSearchResult = null;

							if (m_editTxtName.getText().length() > 0) {
								String strSearchText = m_editTxtName.getText().toString();

								try
								{
									jsonSearchObject.put("kwd", strSearchText);
									jsonSearchObject.put("cx", AMapPositionManager.getCurrentLonX());
									jsonSearchObject.put("cy", AMapPositionManager.getCurrentLatY());
									jsonSearchObject.put("stype", 0);
									jsonSearchObject.put("sug", 0);

									if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
										String[] search_names = getResources().getStringArray(R.array.cate_lang_code);
										// The "lang" value is picked by indexing
										// R.array.cate_lang_code with m_nDefaultLanguage. An index
										// outside that array throws
										// ArrayIndexOutOfBoundsException, which the JSONException
										// catch does not handle.
										jsonSearchObject.put("lang", search_names[ANaviApplication.getAppSettingInfo().m_nDefaultLanguage]);
									}

									strSearchResult = NaviInterface.Search(jsonSearchObject.toString(), false);

									if (strSearchResult != null && !strSearchResult.isEmpty()) {
										JSONObject ResultObject = new JSONObject(strSearchResult);

										// "cnt" is read as a string and passed to
										// Integer.parseInt(). A non-numeric value throws
										// NumberFormatException, which the JSONException catch
										// below does not handle.
										String lCnt = ResultObject.getString("cnt");
										JSONArray poi_items = ResultObject.getJSONArray("items");
										poiSearchResultList.clear();

										// Results are flattened into one list: each top-level POI
										// is added, then its entrances right after it. Entrances
										// copy the parent's nParentIdx and have bSubItem set to
										// true. For example, item 0 with two entries followed by
										// item 1 with none gives [item0, entry, entry, item1],
										// four rows, and the counter then shows "(004)".
										if (Integer.parseInt(lCnt) > 0 && poi_items != null) {
											for (int i = 0; i < poi_items.length(); i++) {
												DtoPoiInfo item = new DtoPoiInfo();
												item.nParentIdx = i;
												item.bSubItem = false;
												// The guide point uses entx/enty when entx is
												// present and falls back to the center position
												// otherwise. Only entx is tested; enty is assumed to
												// come with it.
												item.dCenterX = poi_items.getJSONObject(i).getDouble("posx");
												item.dCenterY = poi_items.getJSONObject(i).getDouble("posy");

												if (poi_items.getJSONObject(i).has("entx")) {
													item.dGuideX = poi_items.getJSONObject(i).getDouble("entx");
													item.dGuideY = poi_items.getJSONObject(i).getDouble("enty");
												} else {
													item.dGuideX = poi_items.getJSONObject(i).getDouble("posx");
													item.dGuideY = poi_items.getJSONObject(i).getDouble("posy");
												}

												// "name" is required: when it is missing,
												// getString() throws, and parsing stops with the
												// items added so far left in poiSearchResultList.
												// "id" is optional.
												item.strName = poi_items.getJSONObject(i).getString("name");
												if (poi_items.getJSONObject(i).has("id"))
													item.strPoiID = poi_items.getJSONObject(i).getString("id");

												// Results from this search always carry empty, never
												// null, business names and phone number.
												item.strLowerBizName = "";
												item.strUpperBizName = "";
												item.strTelNo = "";

												// For top-level items both addr1 and addr2 must
												// exist, because getString() throws on a missing
												// key. addr1 is used when it is non-empty, addr2
												// otherwise.
												if (TextUtils.isEmpty(poi_items.getJSONObject(i).getString("addr1")) == false)
													item.strAddress = poi_items.getJSONObject(i).getString("addr1");
												else
													item.strAddress = poi_items.getJSONObject(i).getString("addr2");

												// Distance is measured from the current position to
												// the guide point, not to the center, so it matches
												// where routing would lead.
												double[] dStartWgs84 = new double[2];
												double[] dEndWgs84 = new double[2];

												dStartWgs84[0] = AMapPositionManager.getCurrentLonX();
												dStartWgs84[1] = AMapPositionManager.getCurrentLatY();
												dEndWgs84[0] = item.dGuideX;
												dEndWgs84[1] = item.dGuideY;

												item.nDist = FMInterface.GetInstance().FM_GetMapDist(dStartWgs84, dEndWgs84);
												poiSearchResultList.add(item);

												// A key whose value is JSON null still passes has(),
												// and getString() turns that null into the text
												// "null". This compare skips it, so getJSONArray()
												// is reached only when a real value is there.
												if (poi_items.getJSONObject(i).has("entries")) {
													if (poi_items.getJSONObject(i).getString("entries").equals("null") == false) {
														JSONArray entr_items = poi_items.getJSONObject(i).getJSONArray("entries");
														for (int j = 0; j < entr_items.length(); j++) {
															DtoPoiInfo entrance = new DtoPoiInfo();
															entrance.nParentIdx = item.nParentIdx;
															entrance.bSubItem = true;
															entrance.dCenterX = entr_items.getJSONObject(j).getDouble("posx");
															entrance.dCenterY = entr_items.getJSONObject(j).getDouble("posy");

															if (entr_items.getJSONObject(j).has("entx")) {
																entrance.dGuideX = entr_items.getJSONObject(j).getDouble("entx");
																entrance.dGuideY = entr_items.getJSONObject(j).getDouble("enty");
															} else {
																entrance.dGuideX = entr_items.getJSONObject(j).getDouble("posx");
																entrance.dGuideY = entr_items.getJSONObject(j).getDouble("posy");
															}

															// Entrance name and id are optional. The address is
															// set only when both addr1 and addr2 keys exist.
															// Otherwise these fields keep their DtoPoiInfo
															// defaults.
															if (entr_items.getJSONObject(j).has("name"))
																entrance.strName = entr_items.getJSONObject(j).getString("name");

															if (entr_items.getJSONObject(j).has("id"))
																entrance.strPoiID = entr_items.getJSONObject(j).getString("id");

															entrance.strLowerBizName = "";
															entrance.strUpperBizName = "";
															entrance.strTelNo = "";

															if (entr_items.getJSONObject(j).has("addr1") && entr_items.getJSONObject(j).has("addr2")) {
																if (TextUtils.isEmpty(entr_items.getJSONObject(j).getString("addr1")) == false)
																	entrance.strAddress = entr_items.getJSONObject(j).getString("addr1");
																else
																	entrance.strAddress = entr_items.getJSONObject(j).getString("addr2");
															}

															// Entrances take their distance from the response's
															// "dist" rather than computing it. Without that key,
															// nDist keeps its default.
															if (entr_items.getJSONObject(j).has("dist"))
																entrance.nDist = entr_items.getJSONObject(j).getInt("dist");

															poiSearchResultList.add(entrance);
														}
													}
												}
											}
										} else {
											// The "no result" toast appears only when the reported
											// count is zero or less.
											if (poiSearchResultList.size() < 1)
												FatosToast.ShowFatosYellowShort(getResources().getString(R.string.fmp_txt_no_result));
										}
									}
								}
								catch (JSONException e)
								{
									// On a parse error the dialog is dismissed, but the steps
									// below still run and show whatever entries were added before
									// the exception.
									if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
										m_CustomProgressDialog.dismiss();
									}
									e.printStackTrace();
								}
							}

							// Both calls are repeated after the search, so the last text and the
							// save-recent flag also match the completed search.
							m_SearchHttpUtil.setLastSearchText(m_editTxtName.getText().toString());
							m_SearchHttpUtil.setSaverecent(true);

							// 검색 결과 처리
							if (poiSearchResultList == null) {
								if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
									m_CustomProgressDialog.dismiss();
								}
								return;
							}

							// Both lists receive the same entries. poiSearchList backs the shown
							// list, and poiSearchLastResultList keeps this search's full result.
							poiSearchList.addAll(poiSearchResultList);
							poiSearchLastResultList.addAll(poiSearchResultList);

							if (poiSearchList.size() > 0) {
								m_ResultListView.setVisibility(View.VISIBLE);
								m_RecentListView.setVisibility(View.GONE);
								// updateSubMapList(200, 0) runs only when there is at least one
								// result row.
								updateSubMapList(200, 0);
								m_layoutSortRoot.setVisibility(View.VISIBLE);
								fmp_root_layout_sort_recent.setVisibility(View.GONE);
							} else {
								poiSearchList.clear();
								poiSearchLastResultList.clear();
								m_layoutSortRoot.setVisibility(View.GONE);
								fmp_root_layout_sort_recent.setVisibility(View.VISIBLE);
							}

							if (m_txtSearchCnt != null) {
								m_txtSearchCnt.setVisibility(View.VISIBLE);
								// "%03d" pads to at least three digits: 7 rows shows "(007)", and
								// 1234 shows "(1234)".
								m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));
							}
							listAdapter.notifyDataSetChanged();
							m_ResultListView.refreshDrawableState();
							updateDicSortInfo();

						} else {

							// The empty-input branch clears poiSearchResultList only when the text
							// is empty and the list holds entries. In every other case it is kept
							// as is.
							if (m_editTxtName.getText().length() > 0 || poiSearchResultList == null || poiSearchResultList.size() <= 0) {

							} else {
								poiSearchResultList.clear();
							}
							// Input alpha goes back to fAlpha, the same value used whenever the
							// field is emptied.
							m_editTxtName.setAlpha(fAlpha);
							m_txtSearchCnt.setVisibility(View.INVISIBLE);
							m_layoutInputcancel.setVisibility(View.INVISIBLE);
							m_ResultListView.setVisibility(View.INVISIBLE);
							// Only the hybrid branch also clears the text field here.
							m_editTxtName.setText("");

							if (m_PoiSuggestListView.isShown())
								m_PoiSuggestListView.setVisibility(View.GONE);

							if (m_Recent_details != null && m_Recent_details.size() > 0) {
								m_RecentListView.setVisibility(View.VISIBLE);
								m_layoutSortRoot.setVisibility(View.GONE);
								fmp_root_layout_sort_recent.setVisibility(View.VISIBLE);
							}
							else
							{
								m_layoutSortRoot.setVisibility(View.GONE);
								fmp_root_layout_sort_recent.setVisibility(View.VISIBLE);
							}

							// In address mode a non-empty result list stays visible instead of the
							// recent list.
							if(bAddr && poiSearchList.size() > 0)
							{
								m_RecentListView.setVisibility(View.GONE);
								m_ResultListView.setVisibility(View.VISIBLE);
							}

						}
					} else if (PathPointInfo.m_nServiceType != 2 && PathPointInfo.m_nServiceType != 50
							&& PathPointInfo.m_nServiceType != 52 && PathPointInfo.m_nServiceType != 51
							&& !(PathPointInfo.m_nServiceType == 1 && ANaviApplication.getAppSettingInfo().m_nDefaultLanguage == 0)
							&& PathPointInfo.m_nServiceType != 33) {

						// 서비스 타입과 경로 통신 방식에 따라 검색 방식이 달라짐
						int nRouteComm = ANaviApplication.getAppSettingInfo().m_nRouteComm;

						// In this branch, m_nRouteComm 2 searches the local DB when more than one
						// character is typed. m_nRouteComm 0 uses autocomplete when the network is
						// up and falls back to the local DB otherwise.
						if (PathPointInfo.m_nServiceType == 47) {
							if (nRouteComm == 2) {
								if (m_editTxtName.getText().length() > 1) {

									// Any queued mAllSearch run from an earlier keystroke is
									// dropped so it cannot repeat this search.
									// removeCallbacksAndMessages(null) also removes every other
									// pending item on m_SearchHandler.
									if (m_SearchHandler != null) {
										m_SearchHandler.removeCallbacks(mAllSearch);
										m_SearchHandler.removeCallbacksAndMessages(null);
									}

									// Unlike the hybrid path, these DB checks dismiss the progress
									// dialog before showing the error alert.
									if (!NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath())) {
										if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
											m_CustomProgressDialog.dismiss();
										}

										if (m_sweetNoAniAlertDialog == null) {
											m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(m_Context, 3);
											m_sweetNoAniAlertDialog.setTitleText("DB Error")
													.setContentText(getResources().getString(R.string.fmp_txt_hybrid_searchdb_error))
													.setConfirmText(getResources().getString(R.string.string_comfirm))
													.showCancelButton(false)
													.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
														@Override
														public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
															sweetAlertDialog.dismiss();
															m_sweetNoAniAlertDialog = null;
														}
													})
													.show();
										}
										return;
									}

									if (m_PoiSuggestListView.isShown())
										m_PoiSuggestListView.setVisibility(View.GONE);

									m_txtSearchCnt.setVisibility(View.VISIBLE);
									m_layoutInputcancel.setVisibility(View.VISIBLE);
									m_editTxtName.setAlpha(1f);

									poiSearchList.clear();
									poiSearchLastResultList.clear();

									JSONObject jsonSearchObject = new JSONObject();

									String strSearchResult = null;

									if (m_editTxtName.getText().length() > 0) {
										String strSearchText = m_editTxtName.getText().toString();

										try
										{
											jsonSearchObject.put("kwd", strSearchText);
											jsonSearchObject.put("cx", AMapPositionManager.getCurrentLonX());
											jsonSearchObject.put("cy", AMapPositionManager.getCurrentLatY());
											jsonSearchObject.put("stype", 0);
											jsonSearchObject.put("sug", 0);

											if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
												String[] search_names = getResources().getStringArray(R.array.cate_lang_code);
												jsonSearchObject.put("lang", search_names[ANaviApplication.getAppSettingInfo().m_nDefaultLanguage]);
											}

											strSearchResult = NaviInterface.Search(jsonSearchObject.toString(), false);

											if (strSearchResult != null && !strSearchResult.isEmpty())
											{
												JSONObject ResultObject = new JSONObject(strSearchResult);

												String lCnt = ResultObject.getString("cnt");
												JSONArray poi_items = ResultObject.getJSONArray("items");
												poiSearchResultList.clear();

												if (Integer.parseInt(lCnt) > 0 && poi_items != null)
												{
													for (int i = 0; i < poi_items.length(); i++)
													{
														DtoPoiInfo item = new DtoPoiInfo();
														item.nParentIdx = i;
														item.bSubItem = false;

														JSONObject jPosObject = poi_items.getJSONObject(i);

														item.dCenterX = jPosObject.getDouble("posx");
														item.dCenterY = poi_items.getJSONObject(i).getDouble("posy");

														if (poi_items.getJSONObject(i).has("entx"))
														{
															item.dGuideX = poi_items.getJSONObject(i).getDouble("entx");
															item.dGuideY = poi_items.getJSONObject(i).getDouble("enty");
														}
														else
														{
															item.dGuideX = poi_items.getJSONObject(i).getDouble("posx");
															item.dGuideY = poi_items.getJSONObject(i).getDouble("posy");
														}

														item.strName = poi_items.getJSONObject(i).getString("name");

														if (poi_items.getJSONObject(i).has("id"))
															item.strPoiID = poi_items.getJSONObject(i).getString("id");

														item.strLowerBizName = "";
														item.strUpperBizName = "";
														item.strTelNo = "";

														if (TextUtils.isEmpty(poi_items.getJSONObject(i).getString("addr1")) == false)
															item.strAddress = poi_items.getJSONObject(i).getString("addr1");
														else
															item.strAddress = poi_items.getJSONObject(i).getString("addr2");

														double[] dStartWgs84 = new double[2];
														double[] dEndWgs84 = new double[2];

														dStartWgs84[0] = AMapPositionManager.getCurrentLonX();
														dStartWgs84[1] = AMapPositionManager.getCurrentLatY();
														dEndWgs84[0] = item.dGuideX;
														dEndWgs84[1] = item.dGuideY;

														item.nDist = FMInterface.GetInstance().FM_GetMapDist(dStartWgs84, dEndWgs84);
														poiSearchResultList.add(item);

														if (poi_items.getJSONObject(i).has("entries"))
														{
															if (poi_items.getJSONObject(i).getString("entries").equals("null") == false)
															{
																JSONArray entr_items = poi_items.getJSONObject(i).getJSONArray("entries");
																for (int j = 0; j < entr_items.length(); j++)
																{
																	DtoPoiInfo entrance = new DtoPoiInfo();
																	entrance.nParentIdx = item.nParentIdx;
																	entrance.bSubItem = true;
																	entrance.dCenterX = entr_items.getJSONObject(j).getDouble("posx");
																	entrance.dCenterY = entr_items.getJSONObject(j).getDouble("posy");

																	if (entr_items.getJSONObject(j).has("entx"))
																	{
																		entrance.dGuideX = entr_items.getJSONObject(j).getDouble("entx");
																		entrance.dGuideY = entr_items.getJSONObject(j).getDouble("enty");
																	}
																	else
																	{
																		entrance.dGuideX = entr_items.getJSONObject(j).getDouble("posx");
																		entrance.dGuideY = entr_items.getJSONObject(j).getDouble("posy");
																	}

																	if (entr_items.getJSONObject(j).has("name"))
																		entrance.strName = entr_items.getJSONObject(j).getString("name");
																	if (entr_items.getJSONObject(j).has("id"))
																		entrance.strPoiID = entr_items.getJSONObject(j).getString("id");

																	entrance.strLowerBizName = "";
																	entrance.strUpperBizName = "";
																	entrance.strTelNo = "";

																	if (entr_items.getJSONObject(j).has("addr1") && entr_items.getJSONObject(j).has("addr2"))
																	{
																		if (TextUtils.isEmpty(entr_items.getJSONObject(j).getString("addr1")) == false)
																			entrance.strAddress = entr_items.getJSONObject(j).getString("addr1");
																		else
																			entrance.strAddress = entr_items.getJSONObject(j).getString("addr2");
																	}

																	if (entr_items.getJSONObject(j).has("dist"))
																		entrance.nDist = entr_items.getJSONObject(j).getInt("dist");

																	poiSearchResultList.add(entrance);
																}
															}
														}
													}
												}
												else
												{
													if (poiSearchResultList.size() < 1)
														FatosToast.ShowFatosYellowShort(getResources().getString(R.string.fmp_txt_no_result));
												}
											}
										}
										catch (JSONException e)
										{
											e.printStackTrace();
										}
									}

									m_SearchHttpUtil.setLastSearchText(m_editTxtName.getText().toString());
									m_SearchHttpUtil.setSaverecent(true);

									// 검색 결과 처리
									if (poiSearchResultList == null) {
										if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
											m_CustomProgressDialog.dismiss();
										}
										return;
									}

									poiSearchList.addAll(poiSearchResultList);
									poiSearchLastResultList.addAll(poiSearchResultList);

									if (poiSearchList.size() > 0) {
										m_ResultListView.setVisibility(View.VISIBLE);
										m_RecentListView.setVisibility(View.GONE);
										updateSubMapList(200, 0);
										m_layoutSortRoot.setVisibility(View.VISIBLE);
										fmp_root_layout_sort_recent.setVisibility(View.GONE);
									} else {
										poiSearchList.clear();
										poiSearchLastResultList.clear();
										m_layoutSortRoot.setVisibility(View.GONE);
										fmp_root_layout_sort_recent.setVisibility(View.VISIBLE);
									}

									if (m_txtSearchCnt != null) {
										m_txtSearchCnt.setVisibility(View.VISIBLE);
										m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));
									}
									listAdapter.notifyDataSetChanged();
									m_ResultListView.refreshDrawableState();
									updateDicSortInfo();

								} else {

									if (m_editTxtName.getText().length() > 0 || poiSearchResultList == null || poiSearchResultList.size() <= 0) {

									} else {
										poiSearchResultList.clear();
									}
									m_editTxtName.setAlpha(fAlpha);
									m_txtSearchCnt.setVisibility(View.INVISIBLE);
									m_layoutInputcancel.setVisibility(View.INVISIBLE);
									m_ResultListView.setVisibility(View.INVISIBLE);

									m_layoutInputcancel.setVisibility(View.INVISIBLE);

									if(m_PoiSuggestListView.isShown())
										m_PoiSuggestListView.setVisibility(View.GONE);

									if(m_Recent_details != null && m_Recent_details.size() > 0)
										m_RecentListView.setVisibility(View.VISIBLE);

									if(bAddr && poiSearchList.size() > 0)
									{
										m_RecentListView.setVisibility(View.GONE);
										m_ResultListView.setVisibility(View.VISIBLE);
									}

									if(bCate)
									{
										m_RecentListView.setVisibility(View.GONE);
										m_ResultListView.setVisibility(View.VISIBLE);
									}
								}
							} else if (nRouteComm == 0) {
								// A non-zero network status takes the autocomplete path. Zero
								// falls through to the local DB search further down.
								if (AMapUtil.checkNetworkStatus(m_Context,false) != 0) {
									if (m_editTxtName.getText().length() > 0) {
										if (m_PoiSuggestListView.isShown())
											m_PoiSuggestListView.setVisibility(View.GONE);

										m_layoutInputcancel.setVisibility(View.VISIBLE);
										m_editTxtName.setAlpha(1f);

										String strSearchText = m_editTxtName.getText().toString();

										// In what3words mode, or for a typed 3-word address, the
										// raw input goes to setW3W() with 3, and no POI search runs.
										if (bW3wSearch || m_bW3wWord) {
											ArrayList<String> strWord = new ArrayList<>();
											strWord.add(strSearchText);

											setW3W(strWord, 3);
										} else {
											m_SearchHttpUtil.setLastSearchText(strSearchText);
											m_SearchHttpUtil.setSaverecent(true);

											// Autocomplete suggestions replace m_arTopDessert. A
											// null list raises TOP_MESSAGE_ERROR, which clears the
											// app-wide POI data and shows the error alert.
											m_routeApi.autoComplete(strSearchText, new Route.AutoCompleteListenerCallback() {

												@Override
												public void onAutoComplete(ArrayList<String> items) {
													if (items == null) {

														setHandlerMessage(TOP_MESSAGE_ERROR);

														if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
															m_CustomProgressDialog.dismiss();
														}
														return;
													}

													if (items.size() < 0) {

														setHandlerMessage(TOP_MESSAGE_ERROR);

														if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
															m_CustomProgressDialog.dismiss();
														}
														return;
													}

													// The list change, the adapter notify and the
													// counter update are posted to the main looper
													// together, so the adapter never sees the list
													// change on another thread.
													mHandler.post(new Runnable() {
														@Override
														public void run() {
															m_arTopDessert.clear();
															m_arTopDessert.addAll(items);
															m_TopAdapter.notifyDataSetChanged();
															m_PoiSuggestListView.invalidateViews();

															if (m_txtSearchCnt != null) {
																m_txtSearchCnt.setVisibility(View.VISIBLE);
																m_txtSearchCnt.setText(String.format("(%03d)", m_arTopDessert.size()));
															}
														}
													});
												}

											});
										}
									} else {
										if (m_editTxtName.getText().length() > 0 || poiSearchResultList == null || poiSearchResultList.size() <= 0) {
										} else {
											poiSearchResultList.clear();
										}
										m_editTxtName.setAlpha(fAlpha);
										m_txtSearchCnt.setVisibility(View.INVISIBLE);
										m_RecentListView.setVisibility(View.GONE);
										m_ResultListView.setVisibility(View.GONE);
										m_layoutInputcancel.setVisibility(View.INVISIBLE);

										if(m_PoiSuggestListView.isShown())
											m_PoiSuggestListView.setVisibility(View.GONE);

										if(m_Recent_details != null && m_Recent_details.size() > 0)
											m_RecentListView.setVisibility(View.VISIBLE);

										if(bAddr && poiSearchList.size() > 0)
										{
											m_RecentListView.setVisibility(View.GONE);
											m_ResultListView.setVisibility(View.VISIBLE);
										}
									}
								}
								else
								{

									if (m_editTxtName.getText().length() > 1) {

										if (m_SearchHandler != null) {
											m_SearchHandler.removeCallbacks(mAllSearch);
											m_SearchHandler.removeCallbacksAndMessages(null);
										}

										if (!NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath())) {
											if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
												m_CustomProgressDialog.dismiss();
											}

											if (m_sweetNoAniAlertDialog == null) {
												m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(m_Context, 3);
												m_sweetNoAniAlertDialog.setTitleText("DB Error")
														.setContentText(getResources().getString(R.string.fmp_txt_hybrid_searchdb_error))
														.setConfirmText(getResources().getString(R.string.string_comfirm))
														.showCancelButton(false)
														.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
															@Override
															public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
																sweetAlertDialog.dismiss();
																m_sweetNoAniAlertDialog = null;
															}
														})
														.show();
											}
											return;
										}

										if (m_PoiSuggestListView.isShown())
											m_PoiSuggestListView.setVisibility(View.GONE);

										m_txtSearchCnt.setVisibility(View.VISIBLE);
										m_layoutInputcancel.setVisibility(View.VISIBLE);
										m_editTxtName.setAlpha(1f);

										poiSearchList.clear();
										poiSearchLastResultList.clear();

										JSONObject jsonSearchObject = new JSONObject();

										String strSearchResult = null;

										if (m_editTxtName.getText().length() > 0) {
											String strSearchText = m_editTxtName.getText().toString();

											try
											{
												jsonSearchObject.put("kwd", strSearchText);
												jsonSearchObject.put("cx", AMapPositionManager.getCurrentLonX());
												jsonSearchObject.put("cy", AMapPositionManager.getCurrentLatY());
												jsonSearchObject.put("stype", 0);
												jsonSearchObject.put("sug", 0);

												if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
													String[] search_names = getResources().getStringArray(R.array.cate_lang_code);
													jsonSearchObject.put("lang", search_names[ANaviApplication.getAppSettingInfo().m_nDefaultLanguage]);
												}

												strSearchResult = NaviInterface.Search(jsonSearchObject.toString(), false);

												if (strSearchResult != null && !strSearchResult.isEmpty()) {
													JSONObject ResultObject = new JSONObject(strSearchResult);

													String lCnt = ResultObject.getString("cnt");
													JSONArray poi_items = ResultObject.getJSONArray("items");
													poiSearchResultList.clear();

													if (Integer.parseInt(lCnt) > 0 && poi_items != null) {
														for (int i = 0; i < poi_items.length(); i++) {
															DtoPoiInfo item = new DtoPoiInfo();
															item.nParentIdx = i;
															item.bSubItem = false;
															item.dCenterX = poi_items.getJSONObject(i).getDouble("posx");
															item.dCenterY = poi_items.getJSONObject(i).getDouble("posy");

															if (poi_items.getJSONObject(i).has("entx")) {
																item.dGuideX = poi_items.getJSONObject(i).getDouble("entx");
																item.dGuideY = poi_items.getJSONObject(i).getDouble("enty");
															} else {
																item.dGuideX = poi_items.getJSONObject(i).getDouble("posx");
																item.dGuideY = poi_items.getJSONObject(i).getDouble("posy");
															}

															item.strName = poi_items.getJSONObject(i).getString("name");
															if (poi_items.getJSONObject(i).has("id"))
																item.strPoiID = poi_items.getJSONObject(i).getString("id");

															item.strLowerBizName = "";
															item.strUpperBizName = "";
															item.strTelNo = "";

															if (TextUtils.isEmpty(poi_items.getJSONObject(i).getString("addr1")) == false)
																item.strAddress = poi_items.getJSONObject(i).getString("addr1");
															else
																item.strAddress = poi_items.getJSONObject(i).getString("addr2");

															double[] dStartWgs84 = new double[2];
															double[] dEndWgs84 = new double[2];

															dStartWgs84[0] = AMapPositionManager.getCurrentLonX();
															dStartWgs84[1] = AMapPositionManager.getCurrentLatY();
															dEndWgs84[0] = item.dGuideX;
															dEndWgs84[1] = item.dGuideY;

															item.nDist = FMInterface.GetInstance().FM_GetMapDist(dStartWgs84, dEndWgs84);
															poiSearchResultList.add(item);

															if (poi_items.getJSONObject(i).has("entries")) {
																if (poi_items.getJSONObject(i).getString("entries").equals("null") == false) {
																	JSONArray entr_items = poi_items.getJSONObject(i).getJSONArray("entries");
																	for (int j = 0; j < entr_items.length(); j++) {
																		DtoPoiInfo entrance = new DtoPoiInfo();
																		entrance.nParentIdx = item.nParentIdx;
																		entrance.bSubItem = true;
																		entrance.dCenterX = entr_items.getJSONObject(j).getDouble("posx");
																		entrance.dCenterY = entr_items.getJSONObject(j).getDouble("posy");

																		if (entr_items.getJSONObject(j).has("entx")) {
																			entrance.dGuideX = entr_items.getJSONObject(j).getDouble("entx");
																			entrance.dGuideY = entr_items.getJSONObject(j).getDouble("enty");
																		} else {
																			entrance.dGuideX = entr_items.getJSONObject(j).getDouble("posx");
																			entrance.dGuideY = entr_items.getJSONObject(j).getDouble("posy");
																		}

																		if (entr_items.getJSONObject(j).has("name"))
																			entrance.strName = entr_items.getJSONObject(j).getString("name");
																		if (entr_items.getJSONObject(j).has("id"))
																			entrance.strPoiID = entr_items.getJSONObject(j).getString("id");

																		entrance.strLowerBizName = "";
																		entrance.strUpperBizName = "";
																		entrance.strTelNo = "";

																		if (entr_items.getJSONObject(j).has("addr1") && entr_items.getJSONObject(j).has("addr2")) {
																			if (TextUtils.isEmpty(entr_items.getJSONObject(j).getString("addr1")) == false)
																				entrance.strAddress = entr_items.getJSONObject(j).getString("addr1");
																			else
																				entrance.strAddress = entr_items.getJSONObject(j).getString("addr2");
																		}

																		if (entr_items.getJSONObject(j).has("dist"))
																			entrance.nDist = entr_items.getJSONObject(j).getInt("dist");

																		poiSearchResultList.add(entrance);
																	}
																}
															}
														}
													} else {
														if (poiSearchResultList.size() < 1)
															FatosToast.ShowFatosYellowShort(getResources().getString(R.string.fmp_txt_no_result));
													}
												}
											}
											catch (JSONException e)
											{
												e.printStackTrace();
											}
										}

										m_SearchHttpUtil.setLastSearchText(m_editTxtName.getText().toString());
										m_SearchHttpUtil.setSaverecent(true);

										// 검색 결과 처리
										if (poiSearchResultList == null) {
											if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
												m_CustomProgressDialog.dismiss();
											}
											return;
										}

										poiSearchList.addAll(poiSearchResultList);
										poiSearchLastResultList.addAll(poiSearchResultList);

										if (poiSearchList.size() > 0) {
											m_ResultListView.setVisibility(View.VISIBLE);
											m_RecentListView.setVisibility(View.GONE);
											// Unlike the hybrid path, a successful search here
											// does not toggle the sort layouts; only the empty
											// case resets them.
											updateSubMapList(200, 0);
										} else {
											poiSearchList.clear();
											poiSearchLastResultList.clear();
											m_layoutSortRoot.setVisibility(View.GONE);
											fmp_root_layout_sort_recent.setVisibility(View.VISIBLE);
										}

										if (m_txtSearchCnt != null) {
											m_txtSearchCnt.setVisibility(View.VISIBLE);
											m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));
										}
										listAdapter.notifyDataSetChanged();
										m_ResultListView.refreshDrawableState();
										updateDicSortInfo();

									} else {

										if (m_editTxtName.getText().length() > 0 || poiSearchResultList == null || poiSearchResultList.size() <= 0) {

										} else {
											poiSearchResultList.clear();
										}
										m_editTxtName.setAlpha(fAlpha);
										m_txtSearchCnt.setVisibility(View.INVISIBLE);
										m_layoutInputcancel.setVisibility(View.INVISIBLE);
										m_ResultListView.setVisibility(View.INVISIBLE);

										m_layoutInputcancel.setVisibility(View.INVISIBLE);

										if(m_PoiSuggestListView.isShown())
											m_PoiSuggestListView.setVisibility(View.GONE);

										if(m_Recent_details != null && m_Recent_details.size() > 0)
											m_RecentListView.setVisibility(View.VISIBLE);

										if(bAddr && poiSearchList.size() > 0)
										{
											m_RecentListView.setVisibility(View.GONE);
											m_ResultListView.setVisibility(View.VISIBLE);
										}

										if(bCate)
										{
											m_RecentListView.setVisibility(View.GONE);
											m_ResultListView.setVisibility(View.VISIBLE);
										}
									}
								}
							}
						} else {
							// For the remaining service types, m_nRouteComm again chooses the
							// search: 2 is local DB, 1 is autocomplete, 0 depends on the network.
							if (nRouteComm == 2) {
								if (m_editTxtName.getText().length() > 1) {

									if (m_SearchHandler != null) {
										m_SearchHandler.removeCallbacks(mAllSearch);
										m_SearchHandler.removeCallbacksAndMessages(null);
									}

									if (!NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath())) {
										if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
											m_CustomProgressDialog.dismiss();
										}

										if (m_sweetNoAniAlertDialog == null) {
											m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(m_Context, 3);
											m_sweetNoAniAlertDialog.setTitleText("DB Error")
													.setContentText(getResources().getString(R.string.fmp_txt_hybrid_searchdb_error))
													.setConfirmText(getResources().getString(R.string.string_comfirm))
													.showCancelButton(false)
													.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
														@Override
														public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
															sweetAlertDialog.dismiss();
															m_sweetNoAniAlertDialog = null;
														}
													})
													.show();
										}
										return;
									}

									if (m_PoiSuggestListView.isShown())
										m_PoiSuggestListView.setVisibility(View.GONE);

									m_txtSearchCnt.setVisibility(View.VISIBLE);
									m_layoutInputcancel.setVisibility(View.VISIBLE);
									m_editTxtName.setAlpha(1f);

									poiSearchList.clear();
									poiSearchLastResultList.clear();

									JSONObject jsonSearchObject = new JSONObject();

									String strSearchResult = null;

									if (m_editTxtName.getText().length() > 0) {
										String strSearchText = m_editTxtName.getText().toString();

										try
										{
											jsonSearchObject.put("kwd", strSearchText);
											jsonSearchObject.put("cx", AMapPositionManager.getCurrentLonX());
											jsonSearchObject.put("cy", AMapPositionManager.getCurrentLatY());
											jsonSearchObject.put("stype", 0);
											jsonSearchObject.put("sug", 0);

											if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
												String[] search_names = getResources().getStringArray(R.array.cate_lang_code);
												jsonSearchObject.put("lang", search_names[ANaviApplication.getAppSettingInfo().m_nDefaultLanguage]);
											}

											strSearchResult = NaviInterface.Search(jsonSearchObject.toString(), false);

											if (strSearchResult != null && !strSearchResult.isEmpty()) {
												JSONObject ResultObject = new JSONObject(strSearchResult);

												String lCnt = ResultObject.getString("cnt");
												JSONArray poi_items = ResultObject.getJSONArray("items");
												poiSearchResultList.clear();

												if (Integer.parseInt(lCnt) > 0 && poi_items != null) {
													for (int i = 0; i < poi_items.length(); i++) {
														DtoPoiInfo item = new DtoPoiInfo();
														item.nParentIdx = i;
														item.bSubItem = false;
														item.dCenterX = poi_items.getJSONObject(i).getDouble("posx");
														item.dCenterY = poi_items.getJSONObject(i).getDouble("posy");

														if (poi_items.getJSONObject(i).has("entx")) {
															item.dGuideX = poi_items.getJSONObject(i).getDouble("entx");
															item.dGuideY = poi_items.getJSONObject(i).getDouble("enty");
														} else {
															item.dGuideX = poi_items.getJSONObject(i).getDouble("posx");
															item.dGuideY = poi_items.getJSONObject(i).getDouble("posy");
														}

														item.strName = poi_items.getJSONObject(i).getString("name");
														if (poi_items.getJSONObject(i).has("id"))
															item.strPoiID = poi_items.getJSONObject(i).getString("id");

														item.strLowerBizName = "";
														item.strUpperBizName = "";
														item.strTelNo = "";

														if (TextUtils.isEmpty(poi_items.getJSONObject(i).getString("addr1")) == false)
															item.strAddress = poi_items.getJSONObject(i).getString("addr1");
														else
															item.strAddress = poi_items.getJSONObject(i).getString("addr2");

														double[] dStartWgs84 = new double[2];
														double[] dEndWgs84 = new double[2];

														dStartWgs84[0] = AMapPositionManager.getCurrentLonX();
														dStartWgs84[1] = AMapPositionManager.getCurrentLatY();
														dEndWgs84[0] = item.dGuideX;
														dEndWgs84[1] = item.dGuideY;

														item.nDist = FMInterface.GetInstance().FM_GetMapDist(dStartWgs84, dEndWgs84);
														poiSearchResultList.add(item);

														if (poi_items.getJSONObject(i).has("entries")) {
															if (poi_items.getJSONObject(i).getString("entries").equals("null") == false) {
																JSONArray entr_items = poi_items.getJSONObject(i).getJSONArray("entries");
																for (int j = 0; j < entr_items.length(); j++) {
																	DtoPoiInfo entrance = new DtoPoiInfo();
																	entrance.nParentIdx = item.nParentIdx;
																	entrance.bSubItem = true;
																	entrance.dCenterX = entr_items.getJSONObject(j).getDouble("posx");
																	entrance.dCenterY = entr_items.getJSONObject(j).getDouble("posy");

																	if (entr_items.getJSONObject(j).has("entx")) {
																		entrance.dGuideX = entr_items.getJSONObject(j).getDouble("entx");
																		entrance.dGuideY = entr_items.getJSONObject(j).getDouble("enty");
																	} else {
																		entrance.dGuideX = entr_items.getJSONObject(j).getDouble("posx");
																		entrance.dGuideY = entr_items.getJSONObject(j).getDouble("posy");
																	}

																	if (entr_items.getJSONObject(j).has("name"))
																		entrance.strName = entr_items.getJSONObject(j).getString("name");
																	if (entr_items.getJSONObject(j).has("id"))
																		entrance.strPoiID = entr_items.getJSONObject(j).getString("id");

																	entrance.strLowerBizName = "";
																	entrance.strUpperBizName = "";
																	entrance.strTelNo = "";

																	if (entr_items.getJSONObject(j).has("addr1") && entr_items.getJSONObject(j).has("addr2")) {
																		if (TextUtils.isEmpty(entr_items.getJSONObject(j).getString("addr1")) == false)
																			entrance.strAddress = entr_items.getJSONObject(j).getString("addr1");
																		else
																			entrance.strAddress = entr_items.getJSONObject(j).getString("addr2");
																	}

																	if (entr_items.getJSONObject(j).has("dist"))
																		entrance.nDist = entr_items.getJSONObject(j).getInt("dist");

																	poiSearchResultList.add(entrance);
																}
															}
														}
													}
												} else {
													if (poiSearchResultList.size() < 1)
														FatosToast.ShowFatosYellowShort(getResources().getString(R.string.fmp_txt_no_result));
												}
											}
										}
										catch (JSONException e)
										{
											if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
												m_CustomProgressDialog.dismiss();
											}
											e.printStackTrace();
										}
									}

									m_SearchHttpUtil.setLastSearchText(m_editTxtName.getText().toString());
									m_SearchHttpUtil.setSaverecent(true);

									// 검색 결과 처리
									if (poiSearchResultList == null) {
										if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
											m_CustomProgressDialog.dismiss();
										}
										return;
									}

									poiSearchList.addAll(poiSearchResultList);
									poiSearchLastResultList.addAll(poiSearchResultList);

									if (poiSearchList.size() > 0) {
										m_ResultListView.setVisibility(View.VISIBLE);
										m_RecentListView.setVisibility(View.GONE);
										updateSubMapList(200, 0);
									} else {
										poiSearchList.clear();
										poiSearchLastResultList.clear();
										m_layoutSortRoot.setVisibility(View.GONE);
										fmp_root_layout_sort_recent.setVisibility(View.VISIBLE);
									}

									if (m_txtSearchCnt != null) {
										m_txtSearchCnt.setVisibility(View.VISIBLE);
										m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));
									}
									listAdapter.notifyDataSetChanged();
									m_ResultListView.refreshDrawableState();
									updateDicSortInfo();

								} else {
									if (m_editTxtName.getText().length() > 0 || poiSearchResultList == null || poiSearchResultList.size() <= 0) {
									} else {
										poiSearchResultList.clear();
									}
									m_editTxtName.setAlpha(fAlpha);
									m_txtSearchCnt.setVisibility(View.INVISIBLE);
									m_layoutInputcancel.setVisibility(View.INVISIBLE);
									m_ResultListView.setVisibility(View.INVISIBLE);
									m_layoutInputcancel.setVisibility(View.INVISIBLE);

									if (m_PoiSuggestListView.isShown())
										m_PoiSuggestListView.setVisibility(View.GONE);

									if (m_Recent_details != null && m_Recent_details.size() > 0)
										m_RecentListView.setVisibility(View.VISIBLE);

									if (bAddr && poiSearchList.size() > 0) {
										m_RecentListView.setVisibility(View.GONE);
										m_ResultListView.setVisibility(View.VISIBLE);
									}

									if (bCate) {
										m_RecentListView.setVisibility(View.GONE);
										m_ResultListView.setVisibility(View.VISIBLE);
									}
								}
							} else if (nRouteComm == 1) {

								// The autocomplete path starts from a single character, while the
								// local DB paths need at least two.
								if (m_editTxtName.getText().length() > 0) {
									if (m_PoiSuggestListView.isShown())
										m_PoiSuggestListView.setVisibility(View.GONE);

									m_layoutInputcancel.setVisibility(View.VISIBLE);
									m_editTxtName.setAlpha(1f);

									String strSearchText = m_editTxtName.getText().toString();

									m_SearchHttpUtil.setLastSearchText(strSearchText);
									m_SearchHttpUtil.setSaverecent(true);

									m_routeApi.autoComplete(strSearchText, new Route.AutoCompleteListenerCallback() {

										@Override
										public void onAutoComplete(ArrayList<String> items) {
											if (items == null) {

												setHandlerMessage(TOP_MESSAGE_ERROR);

												if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
													m_CustomProgressDialog.dismiss();
												}
												return;
											}

											// An empty suggestion list only dismisses the dialog.
											// Only a null list raises TOP_MESSAGE_ERROR here.
											if (items.size() <= 0) {
												if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
													m_CustomProgressDialog.dismiss();
												}
												return;
											}

											mHandler.post(new Runnable() {
												@Override
												public void run() {
													m_arTopDessert.clear();

													for (int i = 0; i < items.size(); i++) {
														m_arTopDessert.add(items.get(i));
													}
													m_TopAdapter.notifyDataSetChanged();

													if (m_txtSearchCnt != null) {
														m_txtSearchCnt.setVisibility(View.VISIBLE);
														m_txtSearchCnt.setText(String.format("(%03d)", m_arTopDessert.size()));
													}

													// The suggestion list is not made visible for service
													// types 21 and 48.
													if (PathPointInfo.m_nServiceType != 21 && PathPointInfo.m_nServiceType != 48
															&& PathPointInfo.m_nServiceType != 48 && !m_PoiSuggestListView.isShown())
														m_PoiSuggestListView.setVisibility(View.VISIBLE);
												}
											});
										}

									});
									// The refresh is queued right after the request; the callback
									// also notifies the adapter when the suggestions arrive.
									setHandlerMessage(TOP_MESSAGE_SUGGEST_UPDATE);
								}
								else
								{
									if (m_editTxtName.getText().length() > 0 || poiSearchResultList == null || poiSearchResultList.size() <= 0) {

									} else {
										poiSearchResultList.clear();
									}
									m_editTxtName.setAlpha(fAlpha);
									m_txtSearchCnt.setVisibility(View.INVISIBLE);
									m_RecentListView.setVisibility(View.GONE);
									m_ResultListView.setVisibility(View.GONE);
									m_layoutInputcancel.setVisibility(View.INVISIBLE);

									if(m_PoiSuggestListView.isShown())
										m_PoiSuggestListView.setVisibility(View.GONE);

									if(m_Recent_details != null && m_Recent_details.size() > 0)
										m_RecentListView.setVisibility(View.VISIBLE);

									if(bAddr && poiSearchList.size() > 0)
									{
										m_RecentListView.setVisibility(View.GONE);
										m_ResultListView.setVisibility(View.VISIBLE);
									}
								}
							} else if (nRouteComm == 0) {
								if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
									if (m_editTxtName.getText().length() > 0) {
										// With the network up, the suggestion list is hidden on
										// input only for service types 21, 27, 28, 48 and 49.
										if ((PathPointInfo.m_nServiceType == 21 || PathPointInfo.m_nServiceType == 27
												|| PathPointInfo.m_nServiceType == 28 || PathPointInfo.m_nServiceType == 48
												|| PathPointInfo.m_nServiceType == 49) && m_PoiSuggestListView.isShown())
											m_PoiSuggestListView.setVisibility(View.GONE);

										m_layoutInputcancel.setVisibility(View.VISIBLE);
										m_editTxtName.setAlpha(1f);

										String strSearchText = m_editTxtName.getText().toString();

										if (bW3wSearch || m_bW3wWord) {

											// what3words lookups start only after more than three
											// characters, so single words in progress are not
											// sent.
											if (strSearchText.length() > 3) {
												ArrayList<String> strWord = new ArrayList<>();
												strWord.add(strSearchText);

												setW3W(strWord, 3);
											}
										} else if (m_editTxtName.getText().length() > 1) {
											if (m_PoiSuggestListView.isShown())
												m_PoiSuggestListView.setVisibility(View.GONE);

											m_txtSearchCnt.setVisibility(View.VISIBLE);
											m_layoutInputcancel.setVisibility(View.VISIBLE);
											m_editTxtName.setAlpha(1f);

											poiSearchList.clear();
											poiSearchLastResultList.clear();

											JSONObject jsonSearchObject = new JSONObject();

											String strSearchResult = null;

											if (m_editTxtName.getText().length() > 0) {
												strSearchText = m_editTxtName.getText().toString();

												try
												{
													jsonSearchObject.put("kwd", strSearchText);
													jsonSearchObject.put("cx", AMapPositionManager.getCurrentLonX());
													jsonSearchObject.put("cy", AMapPositionManager.getCurrentLatY());
													if (ANaviApplication.m_bIsW3wUseSite) {
														// sx/sy carry the map center and are added only when
														// m_bIsW3wUseSite is set. The host activity must be
														// FMPMainActivity and attached, or the cast or the
														// getActivity() result fails.
														jsonSearchObject.put("sx", ((FMPMainActivity) getActivity()).m_dMapWGS84CenterWorld[0]);
														jsonSearchObject.put("sy", ((FMPMainActivity) getActivity()).m_dMapWGS84CenterWorld[1]);
													}
													jsonSearchObject.put("stype", 0);
													// This request differs from the local ones: "sug" is
													// 1 and Search() gets true.
													jsonSearchObject.put("sug", 1);

													if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
														String[] search_names = getResources().getStringArray(R.array.cate_lang_code);
														jsonSearchObject.put("lang", search_names[ANaviApplication.getAppSettingInfo().m_nDefaultLanguage]);
													}

													strSearchResult = NaviInterface.Search(jsonSearchObject.toString(), true);

													if (strSearchResult != null && !strSearchResult.isEmpty()) {
														JSONObject ResultObject = new JSONObject(strSearchResult);

														String lCnt = ResultObject.getString("cnt");
														JSONArray poi_items = ResultObject.getJSONArray("items");
														poiSearchResultList.clear();

														if (Integer.parseInt(lCnt) > 0 && poi_items != null) {
															for (int i = 0; i < poi_items.length(); i++) {
																DtoPoiInfo item = new DtoPoiInfo();
																item.nParentIdx = i;
																item.bSubItem = false;
																item.dCenterX = poi_items.getJSONObject(i).getDouble("posx");
																item.dCenterY = poi_items.getJSONObject(i).getDouble("posy");

																if (poi_items.getJSONObject(i).has("entx")) {
																	item.dGuideX = poi_items.getJSONObject(i).getDouble("entx");
																	item.dGuideY = poi_items.getJSONObject(i).getDouble("enty");
																} else {
																	item.dGuideX = poi_items.getJSONObject(i).getDouble("posx");
																	item.dGuideY = poi_items.getJSONObject(i).getDouble("posy");
																}

																item.strName = poi_items.getJSONObject(i).getString("name");
																if (poi_items.getJSONObject(i).has("id"))
																	item.strPoiID = poi_items.getJSONObject(i).getString("id");

																item.strLowerBizName = "";
																item.strUpperBizName = "";
																item.strTelNo = "";

																if (TextUtils.isEmpty(poi_items.getJSONObject(i).getString("addr1")) == false)
																	item.strAddress = poi_items.getJSONObject(i).getString("addr1");
																else
																	item.strAddress = poi_items.getJSONObject(i).getString("addr2");

																double[] dStartWgs84 = new double[2];
																double[] dEndWgs84 = new double[2];

																dStartWgs84[0] = AMapPositionManager.getCurrentLonX();
																dStartWgs84[1] = AMapPositionManager.getCurrentLatY();
																dEndWgs84[0] = item.dGuideX;
																dEndWgs84[1] = item.dGuideY;

																item.nDist = FMInterface.GetInstance().FM_GetMapDist(dStartWgs84, dEndWgs84);
																poiSearchResultList.add(item);

																if (poi_items.getJSONObject(i).has("entries")) {
																	if (poi_items.getJSONObject(i).getString("entries").equals("null") == false) {
																		JSONArray entr_items = poi_items.getJSONObject(i).getJSONArray("entries");
																		for (int j = 0; j < entr_items.length(); j++) {
																			DtoPoiInfo entrance = new DtoPoiInfo();
																			entrance.nParentIdx = item.nParentIdx;
																			entrance.bSubItem = true;
																			entrance.dCenterX = entr_items.getJSONObject(j).getDouble("posx");
																			entrance.dCenterY = entr_items.getJSONObject(j).getDouble("posy");

																			if (entr_items.getJSONObject(j).has("entx")) {
																				entrance.dGuideX = entr_items.getJSONObject(j).getDouble("entx");
																				entrance.dGuideY = entr_items.getJSONObject(j).getDouble("enty");
																			} else {
																				entrance.dGuideX = entr_items.getJSONObject(j).getDouble("posx");
																				entrance.dGuideY = entr_items.getJSONObject(j).getDouble("posy");
																			}

																			if (entr_items.getJSONObject(j).has("name"))
																				entrance.strName = entr_items.getJSONObject(j).getString("name");
																			if (entr_items.getJSONObject(j).has("id"))
																				entrance.strPoiID = entr_items.getJSONObject(j).getString("id");

																			entrance.strLowerBizName = "";
																			entrance.strUpperBizName = "";
																			entrance.strTelNo = "";

																			if (entr_items.getJSONObject(j).has("addr1") && entr_items.getJSONObject(j).has("addr2")) {
																				if (TextUtils.isEmpty(entr_items.getJSONObject(j).getString("addr1")) == false)
																					entrance.strAddress = entr_items.getJSONObject(j).getString("addr1");
																				else
																					entrance.strAddress = entr_items.getJSONObject(j).getString("addr2");
																			}

																			if (entr_items.getJSONObject(j).has("dist"))
																				entrance.nDist = entr_items.getJSONObject(j).getInt("dist");

																			poiSearchResultList.add(entrance);
																		}
																	}
																}
															}
														}
													}
												}
												catch (JSONException e)
												{
													if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
														m_CustomProgressDialog.dismiss();
													}
													e.printStackTrace();
												}
											}

											m_SearchHttpUtil.setLastSearchText(m_editTxtName.getText().toString());
											m_SearchHttpUtil.setSaverecent(true);

											// 검색 결과 처리
											if (poiSearchResultList == null) {
												// On this path the sort layouts are also reset
												// before the early return.
												m_layoutSortRoot.setVisibility(View.GONE);
												fmp_root_layout_sort_recent.setVisibility(View.VISIBLE);
												if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
													m_CustomProgressDialog.dismiss();
												}
												return;
											}

											poiSearchList.addAll(poiSearchResultList);
											poiSearchLastResultList.addAll(poiSearchResultList);

											// The network search does not call updateSubMapList(),
											// and it shows no toast when the count is zero.
											if (poiSearchList.size() > 0) {
												m_ResultListView.setVisibility(View.VISIBLE);
												m_RecentListView.setVisibility(View.GONE);
											} else {
												poiSearchList.clear();
												poiSearchLastResultList.clear();
												m_layoutSortRoot.setVisibility(View.GONE);
												fmp_root_layout_sort_recent.setVisibility(View.VISIBLE);
											}

											if (m_txtSearchCnt != null) {
												m_txtSearchCnt.setVisibility(View.VISIBLE);
												m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));
											}
											listAdapter.notifyDataSetChanged();
											m_ResultListView.refreshDrawableState();
											updateDicSortInfo();
										} else {

											if (m_editTxtName.getText().length() > 0 || poiSearchResultList == null || poiSearchResultList.size() <= 0) {

											} else {
												poiSearchResultList.clear();
											}
											m_editTxtName.setAlpha(fAlpha);
											m_txtSearchCnt.setVisibility(View.INVISIBLE);
											m_layoutInputcancel.setVisibility(View.INVISIBLE);
											m_ResultListView.setVisibility(View.INVISIBLE);
											m_layoutInputcancel.setVisibility(View.INVISIBLE);

											if (m_PoiSuggestListView.isShown())
												m_PoiSuggestListView.setVisibility(View.GONE);

											if (m_Recent_details != null && m_Recent_details.size() > 0) {
												m_RecentListView.setVisibility(View.VISIBLE);
												m_layoutSortRoot.setVisibility(View.GONE);
												fmp_root_layout_sort_recent.setVisibility(View.VISIBLE);
											} else {
												m_layoutSortRoot.setVisibility(View.GONE);
												fmp_root_layout_sort_recent.setVisibility(View.VISIBLE);
											}

											if (bAddr && poiSearchList.size() > 0) {
												m_RecentListView.setVisibility(View.GONE);
												m_ResultListView.setVisibility(View.VISIBLE);
											}
										}
									} else {
										if (m_editTxtName.getText().length() > 0 || poiSearchResultList == null || poiSearchResultList.size() <= 0) {

										} else {
											poiSearchResultList.clear();
										}

										m_editTxtName.setAlpha(fAlpha);
										m_txtSearchCnt.setVisibility(View.INVISIBLE);
										m_RecentListView.setVisibility(View.GONE);
										m_ResultListView.setVisibility(View.GONE);
										m_layoutInputcancel.setVisibility(View.INVISIBLE);

										if (m_PoiSuggestListView.isShown())
											m_PoiSuggestListView.setVisibility(View.GONE);

										if (m_Recent_details != null && m_Recent_details.size() > 0) {
											m_RecentListView.setVisibility(View.VISIBLE);
											m_layoutSortRoot.setVisibility(View.GONE);
											fmp_root_layout_sort_recent.setVisibility(View.VISIBLE);
										} else {
											m_layoutSortRoot.setVisibility(View.GONE);
											fmp_root_layout_sort_recent.setVisibility(View.VISIBLE);
										}

										// Category and favorite modes keep the result list visible
										// even when the input is empty.
										if (bCate || bFavorite) {
											m_RecentListView.setVisibility(View.GONE);
											m_ResultListView.setVisibility(View.VISIBLE);
										}

										// Address mode hides both sort layouts and shows only the
										// result list.
										if(bAddr)
										{
											m_layoutSortRoot.setVisibility(View.GONE);
											fmp_root_layout_sort_recent.setVisibility(View.GONE);
											m_RecentListView.setVisibility(View.GONE);
											m_ResultListView.setVisibility(View.VISIBLE);
										}
									}
								} else {
									// With no network, the local DB is searched instead.
									if (m_editTxtName.getText().length() > 1) {
										if (!NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath())) {
											if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
												m_CustomProgressDialog.dismiss();
											}

											if (m_sweetNoAniAlertDialog == null) {
												m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(m_Context, 3);
												// This error uses the
												// fmp_txt_hybridmode_searchdb_error text, not the
												// fmp_txt_hybrid_searchdb_error text used by the
												// other DB checks.
												m_sweetNoAniAlertDialog.setTitleText("DB Error")
														.setContentText(getResources().getString(R.string.fmp_txt_hybridmode_searchdb_error))
														.setConfirmText(getResources().getString(R.string.string_comfirm))
														.showCancelButton(false)
														.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
															@Override
															public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
																sweetAlertDialog.dismiss();
																m_sweetNoAniAlertDialog = null;
															}
														})
														.show();
											}
											return;
										}

										if (m_PoiSuggestListView.isShown())
											m_PoiSuggestListView.setVisibility(View.GONE);

										m_txtSearchCnt.setVisibility(View.VISIBLE);
										m_layoutInputcancel.setVisibility(View.VISIBLE);
										m_editTxtName.setAlpha(1f);

										poiSearchList.clear();
										poiSearchLastResultList.clear();

										JSONObject jsonSearchObject = new JSONObject();

										String strSearchResult = null;

										if (m_editTxtName.getText().length() > 0) {
											String strSearchText = m_editTxtName.getText().toString();

											try
											{
												jsonSearchObject.put("kwd", strSearchText);
												jsonSearchObject.put("cx", AMapPositionManager.getCurrentLonX());
												jsonSearchObject.put("cy", AMapPositionManager.getCurrentLatY());
												jsonSearchObject.put("stype", 0);
												jsonSearchObject.put("sug", 0);

												if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
													String[] search_names = getResources().getStringArray(R.array.cate_lang_code);
													jsonSearchObject.put("lang", search_names[ANaviApplication.getAppSettingInfo().m_nDefaultLanguage]);
												}

												strSearchResult = NaviInterface.Search(jsonSearchObject.toString(), false);

												if (strSearchResult != null && !strSearchResult.isEmpty()) {
													JSONObject ResultObject = new JSONObject(strSearchResult);

													String lCnt = ResultObject.getString("cnt");
													JSONArray poi_items = ResultObject.getJSONArray("items");
													poiSearchResultList.clear();

													if (Integer.parseInt(lCnt) > 0 && poi_items != null) {
														for (int i = 0; i < poi_items.length(); i++) {
															DtoPoiInfo item = new DtoPoiInfo();
															item.nParentIdx = i;
															item.bSubItem = false;
															item.dCenterX = poi_items.getJSONObject(i).getDouble("posx");
															item.dCenterY = poi_items.getJSONObject(i).getDouble("posy");

															if (poi_items.getJSONObject(i).has("entx")) {
																item.dGuideX = poi_items.getJSONObject(i).getDouble("entx");
																item.dGuideY = poi_items.getJSONObject(i).getDouble("enty");
															} else {
																item.dGuideX = poi_items.getJSONObject(i).getDouble("posx");
																item.dGuideY = poi_items.getJSONObject(i).getDouble("posy");
															}

															item.strName = poi_items.getJSONObject(i).getString("name");
															if (poi_items.getJSONObject(i).has("id"))
																item.strPoiID = poi_items.getJSONObject(i).getString("id");

															item.strLowerBizName = "";
															item.strUpperBizName = "";
															item.strTelNo = "";

															if (TextUtils.isEmpty(poi_items.getJSONObject(i).getString("addr1")) == false)
																item.strAddress = poi_items.getJSONObject(i).getString("addr1");
															else
																item.strAddress = poi_items.getJSONObject(i).getString("addr2");

															double[] dStartWgs84 = new double[2];
															double[] dEndWgs84 = new double[2];

															dStartWgs84[0] = AMapPositionManager.getCurrentLonX();
															dStartWgs84[1] = AMapPositionManager.getCurrentLatY();
															dEndWgs84[0] = item.dGuideX;
															dEndWgs84[1] = item.dGuideY;

															item.nDist = FMInterface.GetInstance().FM_GetMapDist(dStartWgs84, dEndWgs84);
															poiSearchResultList.add(item);

															if (poi_items.getJSONObject(i).has("entries")) {
																if (poi_items.getJSONObject(i).getString("entries").equals("null") == false) {
																	JSONArray entr_items = poi_items.getJSONObject(i).getJSONArray("entries");
																	for (int j = 0; j < entr_items.length(); j++) {
																		DtoPoiInfo entrance = new DtoPoiInfo();
																		entrance.nParentIdx = item.nParentIdx;
																		entrance.bSubItem = true;
																		entrance.dCenterX = entr_items.getJSONObject(j).getDouble("posx");
																		entrance.dCenterY = entr_items.getJSONObject(j).getDouble("posy");

																		if (entr_items.getJSONObject(j).has("entx")) {
																			entrance.dGuideX = entr_items.getJSONObject(j).getDouble("entx");
																			entrance.dGuideY = entr_items.getJSONObject(j).getDouble("enty");
																		} else {
																			entrance.dGuideX = entr_items.getJSONObject(j).getDouble("posx");
																			entrance.dGuideY = entr_items.getJSONObject(j).getDouble("posy");
																		}

																		if (entr_items.getJSONObject(j).has("name"))
																			entrance.strName = entr_items.getJSONObject(j).getString("name");
																		if (entr_items.getJSONObject(j).has("id"))
																			entrance.strPoiID = entr_items.getJSONObject(j).getString("id");

																		entrance.strLowerBizName = "";
																		entrance.strUpperBizName = "";
																		entrance.strTelNo = "";

																		if (entr_items.getJSONObject(j).has("addr1") && entr_items.getJSONObject(j).has("addr2")) {
																			if (TextUtils.isEmpty(entr_items.getJSONObject(j).getString("addr1")) == false)
																				entrance.strAddress = entr_items.getJSONObject(j).getString("addr1");
																			else
																				entrance.strAddress = entr_items.getJSONObject(j).getString("addr2");
																		}

																		if (entr_items.getJSONObject(j).has("dist"))
																			entrance.nDist = entr_items.getJSONObject(j).getInt("dist");

																		poiSearchResultList.add(entrance);
																	}
																}
															}
														}
													}
												}
											}
											catch (JSONException e)
											{
												if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
													m_CustomProgressDialog.dismiss();
												}
												e.printStackTrace();
											}
										}

										m_SearchHttpUtil.setLastSearchText(m_editTxtName.getText().toString());
										m_SearchHttpUtil.setSaverecent(true);

										// 검색 결과 처리
										if (poiSearchResultList == null) {
											if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
												m_CustomProgressDialog.dismiss();
											}
											return;
										}

										poiSearchList.addAll(poiSearchResultList);
										poiSearchLastResultList.addAll(poiSearchResultList);

										if (poiSearchList.size() > 0) {
											m_ResultListView.setVisibility(View.VISIBLE);
											m_RecentListView.setVisibility(View.GONE);
											updateSubMapList(200, 0);
										} else {
											poiSearchList.clear();
											poiSearchLastResultList.clear();
											m_layoutSortRoot.setVisibility(View.GONE);
											fmp_root_layout_sort_recent.setVisibility(View.VISIBLE);
										}

										if (m_txtSearchCnt != null) {
											m_txtSearchCnt.setVisibility(View.VISIBLE);
											m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));
										}
										listAdapter.notifyDataSetChanged();
										m_ResultListView.refreshDrawableState();
										updateDicSortInfo();

									} else {

										if (m_editTxtName.getText().length() > 0 || poiSearchResultList == null || poiSearchResultList.size() <= 0) {

										} else {
											poiSearchResultList.clear();
										}
										m_editTxtName.setAlpha(fAlpha);
										m_txtSearchCnt.setVisibility(View.INVISIBLE);
										m_layoutInputcancel.setVisibility(View.INVISIBLE);
										m_ResultListView.setVisibility(View.INVISIBLE);

										m_layoutInputcancel.setVisibility(View.INVISIBLE);

										if (m_PoiSuggestListView.isShown())
											m_PoiSuggestListView.setVisibility(View.GONE);

										if (m_Recent_details != null && m_Recent_details.size() > 0) {
											m_RecentListView.setVisibility(View.VISIBLE);
										}

										m_layoutSortRoot.setVisibility(View.GONE);
										fmp_root_layout_sort_recent.setVisibility(View.VISIBLE);

										if (bAddr && poiSearchList.size() > 0) {
											m_RecentListView.setVisibility(View.GONE);
											m_ResultListView.setVisibility(View.VISIBLE);
										}

										if (bCate) {
											m_RecentListView.setVisibility(View.GONE);
											m_ResultListView.setVisibility(View.VISIBLE);
										}
									}
								}
							}
						}
					} else {
						// This branch covers service types 2, 33, 50, 51 and 52, and type 1 with
						// language 0. Here the local DB search starts at one character.
						int nRouteComm = ANaviApplication.getAppSettingInfo().m_nRouteComm;

						if (nRouteComm == 2) {

							if (m_editTxtName.getText().length() > 0) {
								if (!NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath())) {
									if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
										m_CustomProgressDialog.dismiss();
									}
									if (m_sweetNoAniAlertDialog == null) {
										m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(m_Context, 3);
										m_sweetNoAniAlertDialog.setTitleText("DB Error")
												.setContentText(getResources().getString(R.string.fmp_txt_hybrid_searchdb_error))
												.setConfirmText(getResources().getString(R.string.string_comfirm))
												.showCancelButton(false)
												.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
													@Override
													public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
														sweetAlertDialog.dismiss();
														m_sweetNoAniAlertDialog = null;
													}
												})
												.show();
									}
									return;
								}

								if (m_PoiSuggestListView.isShown())
									m_PoiSuggestListView.setVisibility(View.GONE);

								m_txtSearchCnt.setVisibility(View.VISIBLE);
								m_layoutInputcancel.setVisibility(View.VISIBLE);
								m_editTxtName.setAlpha(1f);

								poiSearchList.clear();
								poiSearchLastResultList.clear();

								JSONObject jsonSearchObject = new JSONObject();

								String strSearchResult = null;

								if (m_editTxtName.getText().length() > 0) {
									String strSearchText = m_editTxtName.getText().toString();

									try
									{
										jsonSearchObject.put("kwd", strSearchText);
										jsonSearchObject.put("cx", AMapPositionManager.getCurrentLonX());
										jsonSearchObject.put("cy", AMapPositionManager.getCurrentLatY());
										jsonSearchObject.put("stype", 0);
										jsonSearchObject.put("sug", 0);

										if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
											String[] search_names = getResources().getStringArray(R.array.cate_lang_code);
											jsonSearchObject.put("lang", search_names[ANaviApplication.getAppSettingInfo().m_nDefaultLanguage]);
										}

										strSearchResult = NaviInterface.Search(jsonSearchObject.toString(), false);

										if (strSearchResult != null && !strSearchResult.isEmpty()) {
											JSONObject ResultObject = new JSONObject(strSearchResult);

											String lCnt = ResultObject.getString("cnt");
											JSONArray poi_items = ResultObject.getJSONArray("items");
											poiSearchResultList.clear();

											if (Integer.parseInt(lCnt) > 0 && poi_items != null) {
												for (int i = 0; i < poi_items.length(); i++) {
													DtoPoiInfo item = new DtoPoiInfo();
													item.nParentIdx = i;
													item.bSubItem = false;
													item.dCenterX = poi_items.getJSONObject(i).getDouble("posx");
													item.dCenterY = poi_items.getJSONObject(i).getDouble("posy");

													if (poi_items.getJSONObject(i).has("entx")) {
														item.dGuideX = poi_items.getJSONObject(i).getDouble("entx");
														item.dGuideY = poi_items.getJSONObject(i).getDouble("enty");
													} else {
														item.dGuideX = poi_items.getJSONObject(i).getDouble("posx");
														item.dGuideY = poi_items.getJSONObject(i).getDouble("posy");
													}

													item.strName = poi_items.getJSONObject(i).getString("name");
													if (poi_items.getJSONObject(i).has("id"))
														item.strPoiID = poi_items.getJSONObject(i).getString("id");

													item.strLowerBizName = "";
													item.strUpperBizName = "";
													item.strTelNo = "";

													if (TextUtils.isEmpty(poi_items.getJSONObject(i).getString("addr1")) == false)
														item.strAddress = poi_items.getJSONObject(i).getString("addr1");
													else
														item.strAddress = poi_items.getJSONObject(i).getString("addr2");

													double[] dStartWgs84 = new double[2];
													double[] dEndWgs84 = new double[2];

													dStartWgs84[0] = AMapPositionManager.getCurrentLonX();
													dStartWgs84[1] = AMapPositionManager.getCurrentLatY();
													dEndWgs84[0] = item.dGuideX;
													dEndWgs84[1] = item.dGuideY;

													item.nDist = FMInterface.GetInstance().FM_GetMapDist(dStartWgs84, dEndWgs84);
													poiSearchResultList.add(item);

													if (poi_items.getJSONObject(i).has("entries")) {
														if (poi_items.getJSONObject(i).getString("entries").equals("null") == false) {
															JSONArray entr_items = poi_items.getJSONObject(i).getJSONArray("entries");
															for (int j = 0; j < entr_items.length(); j++) {
																DtoPoiInfo entrance = new DtoPoiInfo();
																entrance.nParentIdx = item.nParentIdx;
																entrance.bSubItem = true;
																entrance.dCenterX = entr_items.getJSONObject(j).getDouble("posx");
																entrance.dCenterY = entr_items.getJSONObject(j).getDouble("posy");

																if (entr_items.getJSONObject(j).has("entx")) {
																	entrance.dGuideX = entr_items.getJSONObject(j).getDouble("entx");
																	entrance.dGuideY = entr_items.getJSONObject(j).getDouble("enty");
																} else {
																	entrance.dGuideX = entr_items.getJSONObject(j).getDouble("posx");
																	entrance.dGuideY = entr_items.getJSONObject(j).getDouble("posy");
																}

																if (entr_items.getJSONObject(j).has("name"))
																	entrance.strName = entr_items.getJSONObject(j).getString("name");
																if (entr_items.getJSONObject(j).has("id"))
																	entrance.strPoiID = entr_items.getJSONObject(j).getString("id");

																entrance.strLowerBizName = "";
																entrance.strUpperBizName = "";
																entrance.strTelNo = "";

																if (entr_items.getJSONObject(j).has("addr1") && entr_items.getJSONObject(j).has("addr2")) {
																	if (TextUtils.isEmpty(entr_items.getJSONObject(j).getString("addr1")) == false)
																		entrance.strAddress = entr_items.getJSONObject(j).getString("addr1");
																	else
																		entrance.strAddress = entr_items.getJSONObject(j).getString("addr2");
																}

																if (entr_items.getJSONObject(j).has("dist"))
																	entrance.nDist = entr_items.getJSONObject(j).getInt("dist");

																poiSearchResultList.add(entrance);
															}
														}
													}
												}
											} else {
												if (poiSearchResultList.size() < 1)
													FatosToast.ShowFatosYellowShort(getResources().getString(R.string.fmp_txt_no_result));
											}
										}
									}
									catch (JSONException e)
									{
										if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
											m_CustomProgressDialog.dismiss();
										}
										e.printStackTrace();
									}
								}

								m_SearchHttpUtil.setLastSearchText(m_editTxtName.getText().toString());
								m_SearchHttpUtil.setSaverecent(true);

								// 검색 결과 처리
								if (poiSearchResultList == null) {
									if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
										m_CustomProgressDialog.dismiss();
									}
									return;
								}

								poiSearchList.addAll(poiSearchResultList);
								poiSearchLastResultList.addAll(poiSearchResultList);

								if (poiSearchList.size() > 0) {
									m_ResultListView.setVisibility(View.VISIBLE);
									m_RecentListView.setVisibility(View.GONE);
									updateSubMapList(200, 0);
								} else {
									poiSearchList.clear();
									poiSearchLastResultList.clear();
									m_layoutSortRoot.setVisibility(View.GONE);
									fmp_root_layout_sort_recent.setVisibility(View.VISIBLE);
								}

								if (m_txtSearchCnt != null) {
									m_txtSearchCnt.setVisibility(View.VISIBLE);
									m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));
								}
								listAdapter.notifyDataSetChanged();
								m_ResultListView.refreshDrawableState();
								updateDicSortInfo();

							} else {
								if (m_editTxtName.getText().length() > 0 || poiSearchResultList == null || poiSearchResultList.size() <= 0) {
								} else {
									poiSearchResultList.clear();
								}
								m_editTxtName.setAlpha(fAlpha);
								m_txtSearchCnt.setVisibility(View.INVISIBLE);
								m_layoutInputcancel.setVisibility(View.INVISIBLE);
								m_ResultListView.setVisibility(View.INVISIBLE);
								m_layoutInputcancel.setVisibility(View.INVISIBLE);

								if (m_PoiSuggestListView.isShown())
									m_PoiSuggestListView.setVisibility(View.GONE);

								if (m_Recent_details != null && m_Recent_details.size() > 0) {
									m_RecentListView.setVisibility(View.VISIBLE);
									m_layoutSortRoot.setVisibility(View.GONE);
									fmp_root_layout_sort_recent.setVisibility(View.VISIBLE);
								} else {
									m_layoutSortRoot.setVisibility(View.GONE);
									fmp_root_layout_sort_recent.setVisibility(View.VISIBLE);
								}

								if (bAddr && poiSearchList.size() > 0) {
									m_RecentListView.setVisibility(View.GONE);
									m_ResultListView.setVisibility(View.VISIBLE);
								}
							}
						} else if (nRouteComm == 1) {

							if (m_editTxtName.getText().length() > 0) {
								m_layoutInputcancel.setVisibility(View.VISIBLE);
								m_editTxtName.setAlpha(1f);

								String strSearchText = m_editTxtName.getText().toString();

								m_SearchHttpUtil.setLastSearchText(strSearchText);
								m_SearchHttpUtil.setSaverecent(true);

								m_routeApi.autoComplete(strSearchText, new Route.AutoCompleteListenerCallback() {

									@Override
									public void onAutoComplete(ArrayList<String> items) {
										if (items == null) {

											setHandlerMessage(TOP_MESSAGE_ERROR);

											if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
												m_CustomProgressDialog.dismiss();
											}
											return;
										}

										// Here, unlike the similar branch above, an empty
										// suggestion list is reported through TOP_MESSAGE_ERROR
										// the same way as a null one.
										if (items.size() <= 0) {

											setHandlerMessage(TOP_MESSAGE_ERROR);

											if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
												m_CustomProgressDialog.dismiss();
											}
											return;
										}

										mHandler.post(new Runnable() {
											@Override
											public void run() {
												m_arTopDessert.clear();

												for (int i = 0; i < items.size(); i++) {
													m_arTopDessert.add(items.get(i));
												}
												m_TopAdapter.notifyDataSetChanged();

												if (m_txtSearchCnt != null) {
													m_txtSearchCnt.setVisibility(View.VISIBLE);
													m_txtSearchCnt.setText(String.format("(%03d)", m_arTopDessert.size()));
												}

												// Suggestions appear only while the result list is not
												// visible, so they never cover shown search results.
												if (!(m_ResultListView.getVisibility()== View.VISIBLE) && !m_PoiSuggestListView.isShown())
													m_PoiSuggestListView.setVisibility(View.VISIBLE);
											}
										});
									}

								});
								setHandlerMessage(TOP_MESSAGE_SUGGEST_UPDATE);
							}
							else
							{
								if (m_editTxtName.getText().length() > 0 || poiSearchResultList == null || poiSearchResultList.size() <= 0) {

								} else {
									poiSearchResultList.clear();
								}
								m_editTxtName.setAlpha(fAlpha);
								m_txtSearchCnt.setVisibility(View.INVISIBLE);
								m_RecentListView.setVisibility(View.GONE);
								m_ResultListView.setVisibility(View.GONE);
								m_layoutInputcancel.setVisibility(View.INVISIBLE);

								if(m_PoiSuggestListView.isShown())
									m_PoiSuggestListView.setVisibility(View.GONE);

								if(m_Recent_details != null && m_Recent_details.size() > 0)
									m_RecentListView.setVisibility(View.VISIBLE);

								if(bAddr && poiSearchList.size() > 0)
								{
									m_RecentListView.setVisibility(View.GONE);
									m_ResultListView.setVisibility(View.VISIBLE);
								}
							}
						} else if (nRouteComm == 0) {
							if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) {

								if (m_editTxtName.getText().length() > 0) {
									m_layoutInputcancel.setVisibility(View.VISIBLE);

									m_editTxtName.setAlpha(1f);

									String strSearchText = m_editTxtName.getText().toString();
									if (bW3wSearch || m_bW3wWord) {
										ArrayList<String> strWord = new ArrayList<>();
										strWord.add(strSearchText);

										setW3W(strWord, 3);
									} else {

										m_SearchHttpUtil.setLastSearchText(strSearchText);
										m_SearchHttpUtil.setSaverecent(true);

										m_routeApi.autoComplete(strSearchText, new Route.AutoCompleteListenerCallback() {

											@Override
											public void onAutoComplete(ArrayList<String> items) {
												if (items == null) {

													setHandlerMessage(TOP_MESSAGE_ERROR);

													if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
														m_CustomProgressDialog.dismiss();
													}
													return;
												}

												if (items.size() <= 0) {
													if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
														m_CustomProgressDialog.dismiss();
													}
													return;
												}

												mHandler.post(new Runnable() {
													@Override
													public void run() {
														m_arTopDessert.clear();
														m_arTopDessert.addAll(items);
														m_TopAdapter.notifyDataSetChanged();
														m_PoiSuggestListView.invalidateViews();

														// The suggestion data always updates, but the
														// counter and the list are shown only when m_bSFlag
														// is set.
														if (m_bSFlag) {
															if (m_txtSearchCnt != null) {
																m_txtSearchCnt.setVisibility(View.VISIBLE);
																m_txtSearchCnt.setText(String.format("(%03d)", items.size()));
															}

															if (!m_PoiSuggestListView.isShown())
																m_PoiSuggestListView.setVisibility(View.VISIBLE);
														}
													}
												});

											}
										});
									}
								}
								else {
									if (m_editTxtName.getText().length() > 0 || poiSearchResultList == null || poiSearchResultList.size() <= 0) {

									} else {
										poiSearchResultList.clear();
									}

									m_editTxtName.setAlpha(fAlpha);
									m_txtSearchCnt.setVisibility(View.INVISIBLE);
									m_RecentListView.setVisibility(View.GONE);
									m_ResultListView.setVisibility(View.GONE);
									m_layoutInputcancel.setVisibility(View.INVISIBLE);

									if (m_PoiSuggestListView.isShown())
										m_PoiSuggestListView.setVisibility(View.GONE);

									if (m_Recent_details != null && m_Recent_details.size() > 0)
										m_RecentListView.setVisibility(View.VISIBLE);

									if (bAddr && poiSearchList.size() > 0) {
										m_RecentListView.setVisibility(View.GONE);
										m_ResultListView.setVisibility(View.VISIBLE);
									}
								}
							} else if (m_editTxtName.getText().length() > 0) {
								if (!NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath())) {
									if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
										m_CustomProgressDialog.dismiss();
									}

									if (m_sweetNoAniAlertDialog == null) {
										m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(m_Context, 3);
										m_sweetNoAniAlertDialog.setTitleText("DB Error")
												.setContentText(getResources().getString(R.string.fmp_txt_hybridmode_searchdb_error))
												.setConfirmText(getResources().getString(R.string.string_comfirm))
												.showCancelButton(false)
												.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
													@Override
													public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
														sweetAlertDialog.dismiss();
														m_sweetNoAniAlertDialog = null;
													}
												})
												.show();
									}
									return;
								}

								if (m_PoiSuggestListView.isShown())
									m_PoiSuggestListView.setVisibility(View.GONE);

								m_txtSearchCnt.setVisibility(View.VISIBLE);
								m_layoutInputcancel.setVisibility(View.VISIBLE);
								m_editTxtName.setAlpha(1f);

								poiSearchList.clear();
								poiSearchLastResultList.clear();

								JSONObject jsonSearchObject = new JSONObject();

								String strSearchResult = null;

								if (m_editTxtName.getText().length() > 0) {
									String strSearchText = m_editTxtName.getText().toString();

									try
									{
										jsonSearchObject.put("kwd", strSearchText);
										jsonSearchObject.put("cx", AMapPositionManager.getCurrentLonX());
										jsonSearchObject.put("cy", AMapPositionManager.getCurrentLatY());
										jsonSearchObject.put("stype", 0);
										jsonSearchObject.put("sug", 0);

										if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
											String[] search_names = getResources().getStringArray(R.array.cate_lang_code);
											jsonSearchObject.put("lang", search_names[ANaviApplication.getAppSettingInfo().m_nDefaultLanguage]);
										}

										strSearchResult = NaviInterface.Search(jsonSearchObject.toString(), false);

										if (strSearchResult != null && !strSearchResult.isEmpty()) {
											JSONObject ResultObject = new JSONObject(strSearchResult);

											String lCnt = ResultObject.getString("cnt");
											JSONArray poi_items = ResultObject.getJSONArray("items");
											poiSearchResultList.clear();

											if (Integer.parseInt(lCnt) > 0 && poi_items != null) {
												for (int i = 0; i < poi_items.length(); i++) {
													DtoPoiInfo item = new DtoPoiInfo();
													item.nParentIdx = i;
													item.bSubItem = false;
													item.dCenterX = poi_items.getJSONObject(i).getDouble("posx");
													item.dCenterY = poi_items.getJSONObject(i).getDouble("posy");

													if (poi_items.getJSONObject(i).has("entx")) {
														item.dGuideX = poi_items.getJSONObject(i).getDouble("entx");
														item.dGuideY = poi_items.getJSONObject(i).getDouble("enty");
													} else {
														item.dGuideX = poi_items.getJSONObject(i).getDouble("posx");
														item.dGuideY = poi_items.getJSONObject(i).getDouble("posy");
													}

													item.strName = poi_items.getJSONObject(i).getString("name");
													if (poi_items.getJSONObject(i).has("id"))
														item.strPoiID = poi_items.getJSONObject(i).getString("id");

													item.strLowerBizName = "";
													item.strUpperBizName = "";
													item.strTelNo = "";

													if (TextUtils.isEmpty(poi_items.getJSONObject(i).getString("addr1")) == false)
														item.strAddress = poi_items.getJSONObject(i).getString("addr1");
													else
														item.strAddress = poi_items.getJSONObject(i).getString("addr2");

													double[] dStartWgs84 = new double[2];
													double[] dEndWgs84 = new double[2];

													dStartWgs84[0] = AMapPositionManager.getCurrentLonX();
													dStartWgs84[1] = AMapPositionManager.getCurrentLatY();
													dEndWgs84[0] = item.dGuideX;
													dEndWgs84[1] = item.dGuideY;

													item.nDist = FMInterface.GetInstance().FM_GetMapDist(dStartWgs84, dEndWgs84);
													poiSearchResultList.add(item);

													if (poi_items.getJSONObject(i).has("entries")) {
														if (poi_items.getJSONObject(i).getString("entries").equals("null") == false) {
															JSONArray entr_items = poi_items.getJSONObject(i).getJSONArray("entries");
															for (int j = 0; j < entr_items.length(); j++) {
																DtoPoiInfo entrance = new DtoPoiInfo();
																entrance.nParentIdx = item.nParentIdx;
																entrance.bSubItem = true;
																entrance.dCenterX = entr_items.getJSONObject(j).getDouble("posx");
																entrance.dCenterY = entr_items.getJSONObject(j).getDouble("posy");

																if (entr_items.getJSONObject(j).has("entx")) {
																	entrance.dGuideX = entr_items.getJSONObject(j).getDouble("entx");
																	entrance.dGuideY = entr_items.getJSONObject(j).getDouble("enty");
																} else {
																	entrance.dGuideX = entr_items.getJSONObject(j).getDouble("posx");
																	entrance.dGuideY = entr_items.getJSONObject(j).getDouble("posy");
																}

																if (entr_items.getJSONObject(j).has("name"))
																	entrance.strName = entr_items.getJSONObject(j).getString("name");
																if (entr_items.getJSONObject(j).has("id"))
																	entrance.strPoiID = entr_items.getJSONObject(j).getString("id");

																entrance.strLowerBizName = "";
																entrance.strUpperBizName = "";
																entrance.strTelNo = "";

																if (entr_items.getJSONObject(j).has("addr1") && entr_items.getJSONObject(j).has("addr2")) {
																	if (TextUtils.isEmpty(entr_items.getJSONObject(j).getString("addr1")) == false)
																		entrance.strAddress = entr_items.getJSONObject(j).getString("addr1");
																	else
																		entrance.strAddress = entr_items.getJSONObject(j).getString("addr2");
																}

																if (entr_items.getJSONObject(j).has("dist"))
																	entrance.nDist = entr_items.getJSONObject(j).getInt("dist");

																poiSearchResultList.add(entrance);
															}
														}
													}
												}
											} else {
												if (poiSearchResultList.size() < 1)
													FatosToast.ShowFatosYellowShort(getResources().getString(R.string.fmp_txt_no_result));
											}
										}
									}
									catch (JSONException e)
									{
										e.printStackTrace();
									}
								}

								m_SearchHttpUtil.setLastSearchText(m_editTxtName.getText().toString());
								m_SearchHttpUtil.setSaverecent(true);

								// 검색 결과 처리
								if (poiSearchResultList == null) {
									if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
										m_CustomProgressDialog.dismiss();
									}
									return;
								}

								poiSearchList.addAll(poiSearchResultList);
								poiSearchLastResultList.addAll(poiSearchResultList);

								if (poiSearchList.size() > 0) {
									m_ResultListView.setVisibility(View.VISIBLE);
									m_RecentListView.setVisibility(View.GONE);
									updateSubMapList(200, 0);
								} else {
									poiSearchList.clear();
									poiSearchLastResultList.clear();
									m_layoutSortRoot.setVisibility(View.GONE);
									fmp_root_layout_sort_recent.setVisibility(View.VISIBLE);
								}

								if (m_txtSearchCnt != null) {
									m_txtSearchCnt.setVisibility(View.VISIBLE);
									m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));
								}
								listAdapter.notifyDataSetChanged();
								m_ResultListView.refreshDrawableState();
								updateDicSortInfo();

							} else {

								if (m_editTxtName.getText().length() > 0 || poiSearchResultList == null || poiSearchResultList.size() <= 0) {

								} else {
									poiSearchResultList.clear();
								}
								m_editTxtName.setAlpha(fAlpha);
								m_txtSearchCnt.setVisibility(View.INVISIBLE);
								m_layoutInputcancel.setVisibility(View.INVISIBLE);
								m_ResultListView.setVisibility(View.INVISIBLE);
								m_layoutInputcancel.setVisibility(View.INVISIBLE);

								if (m_PoiSuggestListView.isShown())
									m_PoiSuggestListView.setVisibility(View.GONE);

								if (m_Recent_details != null && m_Recent_details.size() > 0) {
									m_RecentListView.setVisibility(View.VISIBLE);
									m_layoutSortRoot.setVisibility(View.GONE);
									fmp_root_layout_sort_recent.setVisibility(View.VISIBLE);
								} else {
									m_layoutSortRoot.setVisibility(View.GONE);
									fmp_root_layout_sort_recent.setVisibility(View.VISIBLE);
								}

								if (bAddr && poiSearchList.size() > 0) {
									m_RecentListView.setVisibility(View.GONE);
									m_ResultListView.setVisibility(View.VISIBLE);
								}
							}
						}
					}

					// Every path that does not return early ends here. The dialog is dismissed,
					// then updateSortInfo() runs. Early returns skip both.
					if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
						m_CustomProgressDialog.dismiss();
					}

					updateSortInfo();
				}
			}, 500);
		}
	};

	/**
	 * strWords must hold at least one entry before this runs; only its first entry is used, with
	 * surrounding spaces trimmed.
	 */
	private Runnable w3wSearch = new Runnable() {
		@Override
		public void run() {
			What3WordsV3 what3WordsAPI = new What3WordsV3();
			String strW3w = strWords.get(0).trim();
			String strResult = what3WordsAPI.autoSuggestW3w(strW3w, ANaviApplication.getAppSettingInfo().m_nDefaultLanguage);
			ArrayList<String> arSuggestWords = new ArrayList<>();

			// "W3W_RESULT_FALSE" marks a failed lookup; in that case the current suggestions are
			// left unchanged.
			if (!strResult.equals("W3W_RESULT_FALSE")) {
				try {
					JSONArray suggestions = new JSONObject(strResult).getJSONArray("suggestions");
					for (int i = 0; i < suggestions.length(); i++) {
						JSONObject suggestion = suggestions.getJSONObject(i);
						// 항목이 없으면 JSONException 발생
						suggestion.getString("country");
						suggestion.getString("nearestPlace");
						// Each suggestion is shown with a "///" prefix, so words
						// "alpha.beta.gamma" become "///alpha.beta.gamma".
						String strWord = "///" + suggestion.getString("words");
						suggestion.getString("rank");
						suggestion.getString("language");
						arSuggestWords.add(strWord);
					}

					// Suggestions are replaced only when at least one came back, so an empty
					// response keeps the previous list.
					if (arSuggestWords.size() > 0) {
						m_arTopDessert.clear();
						m_arTopDessert.addAll(arSuggestWords);
						m_TopAdapter.notifyDataSetChanged();
						m_PoiSuggestListView.invalidateViews();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	// what3words 격자선을 지도에 그림
	private Thread gridThread = new Thread() {
		@Override
		public void run() {
			try {
				// The interrupt flag is checked only here, at the start. After this point only the
				// sleep inside the line loop reacts to an interrupt.
				if (!gridThread.isInterrupted()) {
					int[] nWorldPos1 = new int[2];
					int[] nWorldPos2 = new int[2];
					double[] dWgs84Pos1 = new double[2];
					double[] dWgs84Pos2 = new double[2];

					// Screen points (0,0) and (1,1) are projected to world coordinates and then to
					// WGS84. The two results are the corners sent with the grid request.
					NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapHandle, 0.0f, 0.0f, nWorldPos1);
					NativeNavi.nativeConvWorldtoWGS84(nWorldPos1[0], nWorldPos1[1], dWgs84Pos1);
					NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapHandle, 1.0f, 1.0f, nWorldPos2);
					NativeNavi.nativeConvWorldtoWGS84(nWorldPos2[0], nWorldPos2[1], dWgs84Pos2);

					What3WordsV3 what3WordsAPI = new What3WordsV3();
					String strGridSection = what3WordsAPI.getGridSection(String.valueOf(dWgs84Pos1[0]), String.valueOf(dWgs84Pos1[1]),
							String.valueOf(dWgs84Pos2[0]), String.valueOf(dWgs84Pos2[1]),
							ANaviApplication.getAppSettingInfo().m_nDefaultLanguage);

					if (!strGridSection.equals("W3W_RESULT_FALSE")) {
						try {
							// "lines" is read with getString() and then parsed again. getString()
							// turns an array value into its JSON text, so this works whether the
							// response holds an array or a string containing one.
							String strLines = new JSONObject(strGridSection).getString("lines");
							JSONArray lines = new JSONArray(strLines);
							// An empty line set returns before the clear below, so the grid
							// already on the map stays.
							if (lines.length() < 1) {
								return;
							}

							// The old grid is cleared before the line coordinates are parsed. If a
							// parse or interrupt exception comes after this point, the map is left
							// with no grid at all, not with the previous one.
							NativeNavi.nativeMapGeomClear(ANaviApplication.m_MapHandle);
							NativeNavi.nativeMapGeomType(ANaviApplication.m_MapHandle, 2);
							// The grid is drawn only at level 18, the same as MAX_ZOOM_LEVEL.
							NativeNavi.nativeMapGeomVisibleLevel(ANaviApplication.m_MapHandle, 18, 18);
							// parseColor() reads eight hex digits as AARRGGBB, so the first color
							// has alpha 0x4D, 77 of 255, about 30 %. The second is opaque green.
							int[] nGeomColors = {Color.parseColor("#4D6E7280"), Color.argb(255, 0, 255, 0)};
							NativeNavi.nativeMapGeomColor(ANaviApplication.m_MapHandle, nGeomColors);

							// Four doubles per line, in the order start lng, start lat, end lng,
							// end lat; for example, 3 lines fill 12 slots.
							double[] dLines = new double[lines.length() * 4];
							int nIdx = 0;
							for (int i = 0; i < lines.length(); i++) {
								dLines[nIdx++] = Double.parseDouble(lines.getJSONObject(i).getJSONObject("start").getString("lng"));
								dLines[nIdx++] = Double.parseDouble(lines.getJSONObject(i).getJSONObject("start").getString("lat"));
								dLines[nIdx++] = Double.parseDouble(lines.getJSONObject(i).getJSONObject("end").getString("lng"));
								dLines[nIdx++] = Double.parseDouble(lines.getJSONObject(i).getJSONObject("end").getString("lat"));
								// The 1 ms sleep on every line makes the loop responsive to
								// interrupt(). An interrupt ends it through InterruptedException
								// before nativeMapGeomSetLines() runs. It also adds at least 1 ms
								// per line, so 500 lines take at least 0.5 s.
								Thread.sleep(1);
							}

							NativeNavi.nativeMapGeomSetLines(ANaviApplication.m_MapHandle, dLines);
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * No state is passed here; the search mode arrives later through quickMenuFinishReceiver.
	 */
	public FMPAllSearchFragment() {
		// Required empty public constructor
	}
	private ListView m_FavoriteListView;

    /**
     * These static references outlive any single fragment, and newInstance sets them at most once
     * while m_Fragment stays non-null.
     */
    private static Fragment m_Fragment;
    private static FMPAllSearchFragment fmpAllSearchFragment;

    private static InputMethodManager mImm;
    private FMPApplication m_gFmpApp;
    private ImageView m_imgRoute;
	private ImageView m_imgSort;
	private ImageView m_imgSort2;
    private TextView m_txtRoute;
	private TextView m_txtSort;
	private TextView m_txtSort2;
	private TextView tv_searchTitle;
    private LinearLayout m_layoutAddfavorite;
	private LinearLayout m_layoutRename;
	private LinearLayout m_layoutSort;
	private LinearLayout m_layoutSort2;
    private RelativeLayout m_layoutChangeName;
	private RelativeLayout m_layout_submenu1;
    private EditText m_editChangeName;

    private int m_nSelPosition = 0;
    private TextView m_txtMore;
    LinearLayout ll_parent;
    private RelativeLayout rl_parent_searchView;
    private LinearLayout ll_parent_searchView;
    private LinearLayout ll_parent_searchView_addr;
    private TextView tv_w3w;


    LinearLayout.LayoutParams layoutParams;

    /**
     * Handles an address-search reply. A flag of 1 with non-empty text routes to the current map
     * position. A flag of 1 with empty text, or any other flag value, shows the failure dialog. A
     * flag of 1 with null text does nothing at all.
     */
    private void handleDongname(Message msg) {

        if (msg.getData().getInt("addr_search_success") == 1) {

            // One-element arrays serve as out-parameters; the native call writes the current map
            // position into them in WGS84.
            double[] dRealX = new double[1];
            double[] dRealY = new double[1];

            NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapHandle, dRealX, dRealY);

            String addressText = msg.getData().getString("addr_search_success_result");

            if (addressText != null) {
                if (addressText.equals("")) {
                    // A zero delay still defers the dialog to a later turn of m_Handler's looper
                    // instead of showing it inside this call; m_Handler must already be set.
                    m_Handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // This guard keeps at most one failure dialog open. The field is
                            // cleared only in the confirm listener, which allows the next dialog.
                            if (m_sweetNoAniAlertDialog == null) {
                                m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(m_Context, 3);
                                m_sweetNoAniAlertDialog.setTitleText(getResources().getString(R.string.fmp_txt_route_result_title));
                                m_sweetNoAniAlertDialog.setContentText(getResources().getString(R.string.string_getdirectionsfailed_server));
                                m_sweetNoAniAlertDialog.setConfirmText(getResources().getString(R.string.string_comfirm));
                                m_sweetNoAniAlertDialog.showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        m_sweetNoAniAlertDialog = null;
                                    }
                                }).show();
                            }
                        }
                    }, 0);
                    return;
                } else {
                    // Only the text is read from the message, so the point uses the map position
                    // as both centre and guide point, and the text as both name and address.
                    DtoPoiInfo m_Poi = new DtoPoiInfo();

                    m_Poi.lSaveTime = -1;
                    m_Poi.dCenterX = dRealX[0];
                    m_Poi.dCenterY = dRealY[0];
                    m_Poi.dGuideX = dRealX[0];
                    m_Poi.dGuideY = dRealY[0];
                    m_Poi.nDist = 0;
                    m_Poi.nSelectCount = 0;
                    m_Poi.strAddress = addressText;
                    m_Poi.strRpFlag = "G";
                    m_Poi.strPoiID = "0";
                    m_Poi.strName = addressText;

                    route(m_Poi);
                }
            }
        } else {
            m_Handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (m_sweetNoAniAlertDialog == null) {
                        m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(m_Context, 3);
                        m_sweetNoAniAlertDialog.setTitleText(getResources().getString(R.string.fmp_txt_route_result_title)).setContentText(getResources().getString(R.string.string_getdirectionsfailed_server));
                        m_sweetNoAniAlertDialog.setConfirmText(getResources().getString(R.string.string_comfirm)).showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                m_sweetNoAniAlertDialog = null;
                            }
                        }).show();
                    }
                }
            }, 0);
        }
    }

    /**
     * Creates a new instance and records it in both static fields; the returned fragment is a
     * different object from the caller.
     */
    private static FMPAllSearchFragment newInstance() {
        fmpAllSearchFragment = new FMPAllSearchFragment();
        m_Fragment = fmpAllSearchFragment;

        return fmpAllSearchFragment;
    }

    /**
     * تبديل وضع البحث حسب SEARCH_MODE
     * GO_SEARCH_FRAGMENT أو GO_FAVORITE_FRAGMENT أو GO_RECENT_FRAGMENT أو غيرها
     */
    private void changeSearchMode() {

        // All mode flags are cleared first, so at most one is true after the switch.
        // GO_SEARCH_FRAGMENT and unknown modes leave every flag false.
        isVoiceSearch = false;

        m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_nor);
        m_txtRoute.setText(getResources().getString(R.string.fmp_txt_route));
        m_txtMore.setText(getResources().getString(R.string.fmp_txt_more));
        m_editTxtName.setText("");
        // The lists and both adapters must already be non-null here, or this throws
        // NullPointerException.
        poiSearchList.clear();
        poiSearchList_cate.clear();
        listAdapter_cate.notifyDataSetChanged();
        listAdapter.notifyDataSetChanged();

        bW3wSearch = false;
        bFavorite = false;
        bRecent = false;
        bAddr = false;
        bCate = false;

        switch (SEARCH_MODE) {
            case "GO_W3WSEARCH_FRAGMENT":
                m_RecentListView.setVisibility(View.VISIBLE);
                m_ResultListView.setVisibility(View.GONE);
                m_FavoriteListView.setVisibility(View.GONE);
                m_PoiSuggestListView.setVisibility(View.GONE);
                m_layoutAddfavorite.setVisibility(View.VISIBLE);
                m_layoutRename.setVisibility(View.GONE);
                tv_searchTitle.setText(R.string.fmp_txt_allsearch_title_w3w);
                m_editTxtName.setHint(R.string.w3w_inputname);
                tv_w3w.setVisibility(View.VISIBLE);

                bW3wSearch = true;

                ShowAndHideSearchBar(true);
                break;
            case "GO_FAVORITE_FRAGMENT":
                bFavorite = true;

                m_nActivityMode = 0;

                m_RecentListView.setVisibility(View.GONE);
                m_ResultListView.setVisibility(View.GONE);
                m_FavoriteListView.setVisibility(View.VISIBLE);
                m_PoiSuggestListView.setVisibility(View.GONE);
                m_layoutAddfavorite.setVisibility(View.GONE);
                m_layoutRename.setVisibility(View.VISIBLE);

                initFavorite();

                ShowAndHideSearchBar(false);

                break;
            case "GO_RECENT_FRAGMENT":
                bRecent = true;

                m_RecentListView.setVisibility(View.VISIBLE);
                m_ResultListView.setVisibility(View.GONE);
                m_FavoriteListView.setVisibility(View.GONE);
                m_PoiSuggestListView.setVisibility(View.GONE);
                m_layoutAddfavorite.setVisibility(View.VISIBLE);
                m_layoutRename.setVisibility(View.GONE);

                initRecent();

                ShowAndHideSearchBar(false);

                break;
            case "GO_SEARCH_FRAGMENT":
                // Coming back from the address view restores the name search view.
                if (ll_parent_searchView_addr.getVisibility() == View.VISIBLE) {
                    ll_parent_searchView_addr.setVisibility(View.GONE);
                    ll_parent_searchView.setVisibility(View.VISIBLE);
                }
                m_RecentListView.setVisibility(View.VISIBLE);
                m_ResultListView.setVisibility(View.GONE);
                m_FavoriteListView.setVisibility(View.GONE);
                m_PoiSuggestListView.setVisibility(View.GONE);
                // For service type 33 the add-favorite row keeps whatever visibility it already
                // had.
                if (PathPointInfo.m_nServiceType != 33)
                    m_layoutAddfavorite.setVisibility(View.VISIBLE);
                m_layoutRename.setVisibility(View.GONE);
                tv_w3w.setVisibility(View.GONE);
                m_editTxtName.setHint(R.string.fmp_txt_inputname);
                tv_searchTitle.setText(R.string.fmp_txt_allsearch_title);

                ShowAndHideSearchBar(true);
                break;
            case "GO_ADDR_SEARCH":
                bAddr = true;
                m_RecentListView.setVisibility(View.GONE);
                m_ResultListView.setVisibility(View.VISIBLE);
                m_FavoriteListView.setVisibility(View.GONE);
                m_PoiSuggestListView.setVisibility(View.GONE);
                m_layoutAddfavorite.setVisibility(View.VISIBLE);
                m_layoutRename.setVisibility(View.GONE);

                initAddr();

                ShowAndHideSearchBar(true);
                break;

            case "GO_CATE_SEARCH":
                m_RecentListView.setVisibility(View.GONE);
                m_ResultListView.setVisibility(View.VISIBLE);
                m_FavoriteListView.setVisibility(View.GONE);
                m_PoiSuggestListView.setVisibility(View.GONE);
                m_layoutAddfavorite.setVisibility(View.VISIBLE);
                m_layoutRename.setVisibility(View.GONE);

                bCate = true;
                initCate();

                ShowAndHideSearchBar(false);

                break;
            default:
                m_RecentListView.setVisibility(View.VISIBLE);
                m_ResultListView.setVisibility(View.GONE);
                m_FavoriteListView.setVisibility(View.GONE);
                m_PoiSuggestListView.setVisibility(View.GONE);
                m_layoutAddfavorite.setVisibility(View.VISIBLE);
                m_layoutRename.setVisibility(View.GONE);
                tv_w3w.setVisibility(View.GONE);
                m_editTxtName.setHint(R.string.fmp_txt_inputname);
                tv_searchTitle.setText(R.string.fmp_txt_allsearch_title);

                ShowAndHideSearchBar(true);
                break;
        }

        // setPackage limits delivery to receivers in this app's own package.
        Intent intent = new Intent();
        intent.setAction("SHOW_SEARCH_FRAGMENT");
        intent.setPackage(m_Context.getPackageName());

        m_gApp.sendBroadcast(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view;

        // Service type 33 inflates a separate layout. Ids looked up later, such as
        // fmp_layout_sort2, must exist in both layouts.
        if (PathPointInfo.m_nServiceType == 33)
            view = inflater.inflate(R.layout.fragment_fmp_allsearch_cits_taxi, container, false);
        else
            view = inflater.inflate(R.layout.fragment_fmp_allsearch, container, false);

        strWords = new ArrayList<String>();
        mView = view;
        m_Context = view.getContext();

        m_gApp = (ANaviApplication) m_Context.getApplicationContext();
        m_gFmpApp = (FMPApplication) m_Context.getApplicationContext();

        mImm = (InputMethodManager) m_Context.getSystemService(Context.INPUT_METHOD_SERVICE);

        //키보드 활성화
        if (mCustomKeyboard == null) {
            // Created only once per fragment object, so if the view is recreated the keyboard
            // stays bound to the first view. The cast requires the inflated view's context to be
            // an Activity.
            mCustomKeyboard = new fatosInputMethod((Activity) m_Context, mView);

            if (getResources().getConfiguration().locale.getLanguage().equals("ko")) { // لوحة المفاتيح المخصصة للكورية فقط
                mCustomKeyboard.setCustomKeyboard(true);
            } else {
                mCustomKeyboard.setCustomKeyboard(false);
            }
        }

        try {
            // Any failure, such as m_nDefaultLanguage falling outside LOCALE_NAME_LIST, falls back
            // to English.
            First_locale = new Locale(FMPApplication.LOCALE_NAME_LIST[ANaviApplication.getAppSettingInfo().m_nDefaultLanguage]);
        } catch (Exception e) {
            First_locale = new Locale("en");
        }
        showAndHide(false);

        initView();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first onCreate in the process fills the static fields; later instances leave
        // them pointing at that earlier fragment.
        if (m_Fragment == null) {
            newInstance();
        }
    }

    /**
     * إعداد قائمة البحث الأخيرة وأزرار الترتيب
     */
    private void initRecent() {
        tv_searchTitle.setText(R.string.fmp_txt_recent);
        // The refresh and list-size update run only when the recent list has rows; an empty list
        // is left as it is.
        if (m_RecentListView.getCount() > 0) {
            setSelectedSubMap(-1);
            m_recentDataAdapter.notifyDataSetChanged();
            updateSubMapList(200, 0);
        }

        // The first row starts out showing frequency whatever the saved option is; it is set to
        // match the option when the second row opens.
        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
        m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_frequency));
        m_layoutSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // m_layoutSort shows the active sort and m_layoutSort2 offers the other one.
                // Option 0 means frequency; any other value means date.
                if (m_layoutSort2.getVisibility() == View.VISIBLE) {
                    m_layoutSort2.setVisibility(View.GONE);
                    updateSortInfo();
                    timerDelayRunForScroll(100, 0);
                } else {
                    m_layoutSort2.setVisibility(View.VISIBLE);
                    if (m_gApp.getAppSettingInfo().m_nRecentSortOption == 0) {
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
                        m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_frequency));
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_date_nor);
                        m_txtSort2.setText(getResources().getString(R.string.fmp_txt_sort_date));
                    } else {
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_date_nor);
                        m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_date));
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
                        m_txtSort2.setText(getResources().getString(R.string.fmp_txt_sort_order_frequency));
                    }
                }
            }
        });

        // Returning false lets the click listener still run after this pressed-state feedback.
        // Only DOWN and UP change the look.
        m_layoutSort.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (m_gApp.getAppSettingInfo().m_nRecentSortOption == 0)
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_frequent_sel);
                    else
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_date_sel);
                    m_txtSort.setAlpha(0.4f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (m_gApp.getAppSettingInfo().m_nRecentSortOption == 0)
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
                    else
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_date_nor);
                    m_txtSort.setAlpha(1f);
                }
                return false;
            }
        });

        // This row is looked up here rather than in onCreateView, so it is wired only after recent
        // mode is entered. Each later entry replaces its listeners.
        m_imgSort2 = (ImageView) mView.findViewById(R.id.fmp_img_sort2);
        m_txtSort2 = (TextView) mView.findViewById(R.id.fmp_txt_sort2);
        m_layoutSort2 = (LinearLayout) mView.findViewById(R.id.fmp_layout_sort2);
        m_layoutSort2.setVisibility(View.GONE);
        m_layoutSort2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_layoutSort2.setVisibility(View.GONE);
                // This maps 0 to 1 and any other value to 0, so the option always ends as 0 or 1.
                if (m_gApp.getAppSettingInfo().m_nRecentSortOption == 0)
                    m_gApp.getAppSettingInfo().m_nRecentSortOption = 1;
                else
                    m_gApp.getAppSettingInfo().m_nRecentSortOption = 0;
                updateSortInfo();
                timerDelayRunForScroll(100, 0);
            }
        });
        m_layoutSort2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (m_gApp.getAppSettingInfo().m_nRecentSortOption == 0)
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_date_sel);
                    else
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_frequent_sel);
                    m_txtSort2.setAlpha(0.4f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (m_gApp.getAppSettingInfo().m_nRecentSortOption == 0)
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_date_nor);
                    else
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
                    m_txtSort2.setAlpha(1f);
                }
                return false;
            }
        });
    }

    /**
     * Renames the selected favorite unless the text exactly matches the home, myHome or office
     * label in the current locale (case-sensitive). Language 0 gets a message specific to the
     * label; other languages get a generic one.
     */
    public void onClickChangeName(View v) {
        if (m_editChangeName.getEditableText().toString().equals(getResources().getString(R.string.home))) {
            if (ANaviApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_unable_register_home));
            } else {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_unable_register));
            }
            return;
        } else if (m_editChangeName.getEditableText().toString().equals(getResources().getString(R.string.myHome))) {

            if (ANaviApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_unable_register_myHome));
            } else {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_unable_register));
            }

            return;
        } else if (m_editChangeName.getEditableText().toString().equals(getResources().getString(R.string.office))) {
            if (ANaviApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_unable_register_office));
            } else {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_unable_register));
            }
            return;
        }
        // m_nSelPosition must be a valid index into m_Favorite_details. The whole list is saved,
        // not only the renamed entry.
        m_Favorite_details.get(m_nSelPosition).strName = m_editChangeName.getEditableText().toString();
        m_gApp.saveFavoriteForAuto(m_Context, m_Favorite_details);
        m_favoriteDataAdapter.notifyDataSetChanged();
        m_layoutChangeName.setVisibility(View.GONE);
        m_layout_submenu1.setVisibility(View.VISIBLE);
    }

    public void onClickChangeCancel(View v) {
        m_editChangeName.setText("");
        m_layoutChangeName.setVisibility(View.GONE);
        m_layout_submenu1.setVisibility(View.VISIBLE);
    }


    /**
     * Each branch acts only when the layout is in the opposite state, so repeated calls with the
     * same flag do nothing. Showing sets height 0 with weight 83.3, so the list shares the parent
     * with the search bar by weight; hiding sets MATCH_PARENT with weight 1. If the starting
     * height is neither 0 nor MATCH_PARENT, neither branch runs.
     */
    public void ShowAndHideSearchBar(boolean bShow) {
        // Any open rename panel is closed whenever this is called, even when the layout itself
        // does not change.
        if (m_layoutChangeName != null && m_layoutChangeName.getVisibility() == View.VISIBLE) {
            m_layoutChangeName.setVisibility(View.GONE);
        }
        if (bShow) {
            if (layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                layoutParams.height = 0;
                layoutParams.weight = 83.3f;
                ll_parent.setLayoutParams(layoutParams);
                rl_parent_searchView.setVisibility(View.VISIBLE);
            }
        } else {
            if (layoutParams.height == 0) {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.weight = 1f;
                ll_parent.setLayoutParams(layoutParams);
                rl_parent_searchView.setVisibility(View.GONE);
            }
        }
    }
    private LinearLayout m_layoutDeleterecent;
    private LinearLayout m_layoutEmpty;

    LinearLayout m_layoutRoute;
    private ImageView m_imgRename;
    private TextView m_txtRename;

    private EditText userInput;
    private TextView addrView = null;
    private RelativeLayout m_layout_submenu2;
    private LinearLayout fmp_layout_cancel_changename;
    private LinearLayout fmp_layout_ok_changename;

    private ImageView fmp_btn_input_cancel_favorite;

    /**
     * Reports the end of a scroll. onScrollFinished fires only when the list has gone idle and
     * onScroll last saw at least one visible item. onScrolling runs on every state change,
     * including right after onScrollFinished.
     */
    abstract class OnScrollFinishListener implements AbsListView.OnScrollListener {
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
        public void onScroll(
                AbsListView view,
                int firstVisibleItem,
                int visibleItemCount,
                int totalItemCount) {
            mCurrentVisibleItemCount = visibleItemCount;
        }

        private boolean isScrollCompleted() {
            return mCurrentVisibleItemCount > 0 && mCurrentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
        }

        protected abstract void onScrolling();

        protected abstract void onScrollFinished();
    }

    private void initFavorite() {

        tv_searchTitle.setText(getResources().getString(R.string.fmp_txt_favorite));

        m_layoutChangeName = (RelativeLayout) mView.findViewById(R.id.fmp_layout_changename);

        m_editChangeName = (EditText) mView.findViewById(R.id.fmp_edit_changename);
        addrView = (TextView) mView.findViewById(R.id.fmp_text_address);

        fmp_btn_input_cancel_favorite = (ImageView) mView.findViewById(R.id.fmp_btn_input_cancel_favorite);
        fmp_btn_input_cancel_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_editChangeName.setText("");
                fmp_btn_input_cancel_favorite.setVisibility(View.GONE);
            }
        });
        fmp_btn_input_cancel_favorite.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    fmp_btn_input_cancel_favorite.setImageResource(R.mipmap.m_searchbox_icon_delete_sel);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    fmp_btn_input_cancel_favorite.setImageResource(R.mipmap.m_searchbox_icon_delete_nor);
                }
                // Returning false lets the click listener still run after the pressed image is
                // swapped.
                return false;
            }
        });
        // 이름 변경 영역의 터치가 아래 뷰로 전달되지 않도록 소비
        m_layoutChangeName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        m_editChangeName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //텍스트 변경될때 실행
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //텍스트 변경전 실행

            }

            @Override
            public void afterTextChanged(Editable s) {
                //텍스트 변경후 실행
                if (s.length() == 0) {
                    fmp_btn_input_cancel_favorite.setVisibility(View.GONE);
                } else {
                    fmp_btn_input_cancel_favorite.setVisibility(View.VISIBLE);
                }
            }
        });

        fmp_layout_ok_changename = (LinearLayout) mView.findViewById(R.id.fmp_layout_ok_changename);
        fmp_layout_ok_changename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The change-name handler runs first. After that the fragment switches to the
                // favorite screen whether the name was confirmed or cancelled.
                onClickChangeName(v);
                SEARCH_MODE = "GO_FAVORITE_FRAGMENT";
                changeSearchMode();
            }
        });

        fmp_layout_cancel_changename = (LinearLayout) mView.findViewById(R.id.fmp_layout_cancel_changename);
        fmp_layout_cancel_changename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickChangeCancel(v);
                SEARCH_MODE = "GO_FAVORITE_FRAGMENT";
                changeSearchMode();
            }
        });

        //--------------------------------------------------------------------------
        m_layoutSort.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The sort control toggles a dropdown. Opening it shows the current option in the
                // first row and the other option in the second. Closing it without a choice
                // restores the display through updateSortInfo.
                if (m_layoutSort2.getVisibility() == View.VISIBLE) {
                    m_layoutSort2.setVisibility(View.GONE);
                    updateSortInfo();
                } else {
                    m_layoutSort2.setVisibility(View.VISIBLE);
                    // Option 0 puts distance first, any other value puts alphabetical first.
                    // Language 0 uses the plain alphabet icon, other languages the _eng icon.
                    if (m_gApp.getAppSettingInfo().m_nFavoriteSortOption == 0) {
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                        m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));
                        if (m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0) {
                            m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_alphabet_nor);
                        } else {
                            m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_alphabet_eng_nor);
                        }
                        m_txtSort2.setText(getResources().getString(R.string.fmp_txt_sort_order_han));
                    } else {
                        if (m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0) {
                            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_nor);
                        } else {
                            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_eng_nor);
                        }
                        m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_han));
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                        m_txtSort2.setText(getResources().getString(R.string.fmp_txt_sort_dist));
                    }
                }
            }
        });

        m_layoutSort.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The pressed state dims the label to 0.4 and swaps in the _sel icon for the
                // current option. Release restores the _nor icon and full opacity.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (m_gApp.getAppSettingInfo().m_nFavoriteSortOption == 0) {
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_sel);
                    } else {
                        if (m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0) {
                            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_sel);
                        } else {
                            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_eng_sel);
                        }
                    }
                    m_txtSort.setAlpha(0.4f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (m_gApp.getAppSettingInfo().m_nFavoriteSortOption == 0) {
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                    } else {
                        if (m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0) {
                            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_nor);
                        } else {
                            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_eng_nor);
                        }
                    }
                    m_txtSort.setAlpha(1f);
                }
                return false;
            }
        });

        m_layoutSort2.setVisibility(View.GONE);
        m_layoutSort2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Picking the second row flips the option between 0 and 1 and closes the dropdown.
                m_layoutSort2.setVisibility(View.GONE);
                if (m_gApp.getAppSettingInfo().m_nFavoriteSortOption == 0) {
                    m_gApp.getAppSettingInfo().m_nFavoriteSortOption = 1;
                } else {
                    m_gApp.getAppSettingInfo().m_nFavoriteSortOption = 0;
                }
                updateSortInfo();
            }
        });

        m_layoutSort2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (m_gApp.getAppSettingInfo().m_nFavoriteSortOption == 0) {
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_date_sel);
                    } else {
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_frequent_sel);
                    }
                    m_txtSort2.setAlpha(0.4f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (m_gApp.getAppSettingInfo().m_nFavoriteSortOption == 0) {
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_date_nor);
                    } else {
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
                    }
                    m_txtSort2.setAlpha(1f);
                }
                return false;
            }
        });

        m_layoutRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomKeyboard.isShow() == true) return;
                // The button is disabled before any work so repeated taps are ignored. Every early
                // return below turns it back on.
                m_layoutRoute.setEnabled(false);

                switch (m_nActivityMode) {
                    case 0: { // 기본 모드
                        // When the center image is shown, the route goes to the current map center
                        // instead of a list entry. A one-off POI is built from that position with
                        // lSaveTime -1 and zero distance and select count.
                        if (getVisibleCenterImage() == true) {
                            double[] dPosX = new double[1];
                            double[] dPosY = new double[1];
                            // Each one-element array receives one WGS84 coordinate of the map
                            // center.
                            NativeNavi.nativeMapGetPosWGS84(m_gApp.m_MapHandle, dPosX, dPosY);
                            final DtoPoiInfo tmpPoiInfo = new DtoPoiInfo();
                            tmpPoiInfo.lSaveTime = -1;
                            tmpPoiInfo.dCenterX = dPosX[0];
                            tmpPoiInfo.dCenterY = dPosY[0];
                            tmpPoiInfo.dGuideX = dPosX[0];
                            tmpPoiInfo.dGuideY = dPosY[0];
                            tmpPoiInfo.nDist = 0;
                            tmpPoiInfo.nSelectCount = 0;
                            // For a what3words search the name is the three-word text behind a
                            // "///" prefix, e.g. "///" + "a.b.c", and the address is still
                            // reverse-geocoded from the point. Otherwise the reverse-geocoded
                            // address is used as both name and address.
                            if (bW3wSearch == true) {
                                tmpPoiInfo.strName = "///" + m_gApp.m_strW3wText;
                                tmpPoiInfo.strAddress = FMInterface.GetInstance().FM_GetAddressVol2(tmpPoiInfo.dGuideX, tmpPoiInfo.dGuideY);
                            } else {
                                tmpPoiInfo.strName = FMInterface.GetInstance().FM_GetAddressVol2(tmpPoiInfo.dGuideX, tmpPoiInfo.dGuideY);
                                tmpPoiInfo.strAddress = tmpPoiInfo.strName;
                            }
                            tmpPoiInfo.strRpFlag = "G";
                            tmpPoiInfo.strPoiID = "0";
                            route(tmpPoiInfo);
                            m_layoutRoute.setEnabled(true);
                        } else {
                            // A selection of -1 also passes this bounds check. It is handled by
                            // its own branch below, so route() only gets an index from 0 to
                            // size-1.
                            if (m_nLastSelPosition <= m_Favorite_details.size() - 1) {
                                if (m_nLastSelPosition == 0) {
                                    //저장된 집이 없으면 안내
                                    if (m_Favorite_details.get(0).dCenterX == 0.0 && m_Favorite_details.get(0).dCenterY == 0.0) {
                                        FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_myhome_not_register));
                                        m_layoutRoute.setEnabled(true);
                                        return;
                                    }
                                } else if (m_nLastSelPosition == 1) {
                                    //저장된 회사가 없으면 안내
                                    if (m_Favorite_details.get(1).dCenterX == 0.0 && m_Favorite_details.get(1).dCenterY == 0.0) {
                                        FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_office_not_register));
                                        m_layoutRoute.setEnabled(true);
                                        return;
                                    }
                                } else if (m_nLastSelPosition == -1) {
                                    FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_goal_not_register));
                                    m_layoutRoute.setEnabled(true);
                                    return;
                                }
                                route(m_Favorite_details.get(m_nLastSelPosition));

                                //즐겨찾기 목적지 카운팅
                                m_Favorite_details.get(m_nLastSelPosition).setPlusCount();
                                // The incremented count is saved right after routing, so it
                                // survives even if the fragment is left straight away.
                                m_gApp.saveFavoriteForAuto(m_Context, m_Favorite_details);
                            }
                        }
                    }
                    break;
                    case 1: { // 집 등록 모드
                        if (mCustomKeyboard.isShow() == true) return;
                        // A candidate is accepted only if both guide coordinates are non-zero; a
                        // point with either one at 0 is rejected. On success it takes over slot 0,
                        // and removing then adding at the same index keeps the list size
                        // unchanged. The list is saved and the fragment goes back to mode 0.
                        if (m_homeNcompany_details.get(m_nLastSelPosition).dGuideX != 0 && m_homeNcompany_details.get(m_nLastSelPosition).dGuideY != 0) {
                            m_Favorite_details.remove(0);
                            m_Favorite_details.add(0, m_homeNcompany_details.get(m_nLastSelPosition));
                            m_gApp.saveFavoriteForAuto(m_Context, m_Favorite_details);

                            FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_myhome_register));
                            m_nActivityMode = 0;
                            updateActivityMode(m_nActivityMode);
                        } else {
                            FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_invaild_point));
                        }
                    }
                    break;
                    case 2: { // 회사 등록 모드
                        if (mCustomKeyboard.isShow() == true) return;
                        if (m_homeNcompany_details.get(m_nLastSelPosition).dGuideX != 0 && m_homeNcompany_details.get(m_nLastSelPosition).dGuideY != 0) {
                            // Same rule as home registration, but the candidate takes over slot 1.
                            m_Favorite_details.remove(1);
                            m_Favorite_details.add(1, m_homeNcompany_details.get(m_nLastSelPosition));
                            m_gApp.saveFavoriteForAuto(m_Context, m_Favorite_details);

                            FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_office_register));
                            m_nActivityMode = 0;
                            updateActivityMode(m_nActivityMode);
                        } else {
                            FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_invaild_point));
                        }
                    }
                    break;
                }
            }
        });

        userInput = (EditText) mView.findViewById(R.id.editTextDialogUserInput);

        userInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        userInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the key-down half of an event is handled. A null event is ignored entirely
                // and falls through to false.
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE
                            || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND) {
                        // Reserved names are rejected with a toast and the keyboard stays open.
                        // Language 0 gets an inline message, other languages the localized
                        // resource.
                        if (userInput.getEditableText().toString().equals("집")) {
                            if (m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0) {
                                FatosToast.ShowFatosYellow("'집'은 등록 할 수 없는 이름입니다");
                            } else {
                                FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_unable_register));
                            }
                        } else if (userInput.getEditableText().toString().equals("우리집")) {
                            if (m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0) {
                                FatosToast.ShowFatosYellow("'우리집'는 등록 할 수 없는 이름입니다");
                            } else {
                                FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_unable_register));
                            }
                        } else if (userInput.getEditableText().toString().equals("회사")) {
                            if (m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0) {
                                FatosToast.ShowFatosYellow("'회사'는 등록 할 수 없는 이름입니다");
                            } else {
                                FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_unable_register));
                            }
                        } else {
                            // The entry renamed is the one at m_nSelPosition, not
                            // m_nLastSelPosition. It is saved before the adapter refresh so the
                            // stored list and the shown list match.
                            m_Favorite_details.get(m_nSelPosition).strName = userInput.getEditableText().toString();
                            m_gApp.saveFavoriteForAuto(m_Context, m_Favorite_details);
                            m_favoriteDataAdapter.notifyDataSetChanged();

                            hideKeyBoard(userInput);
                            // The action is consumed only after a successful rename. Rejected
                            // names and other actions fall through to false.
                            return true;
                        }
                    } else {
                        hideKeyBoard(userInput);
                    }
                }
                return false; // pass on to other listeners.
            }
        });

        m_imgRename = (ImageView) mView.findViewById(R.id.fmp_img_rename);
        m_layoutRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomKeyboard.isShow() == true) return;
                // For home or company, rename switches to registration mode 1 or 2 and shows
                // submenu1 instead of text entry. Any other favorite gets the one-hand keyboard
                // rename, and with no selection (-1) nothing happens.
                if (m_nLastSelPosition == 0) {
                    m_nActivityMode = 1;
                    updateActivityMode(m_nActivityMode);
                    m_layout_submenu1.setVisibility(View.VISIBLE);
                    m_layout_submenu2.setVisibility(View.GONE);
                } else if (m_nLastSelPosition == 1) {
                    m_nActivityMode = 2;
                    updateActivityMode(m_nActivityMode);
                    m_layout_submenu1.setVisibility(View.VISIBLE);
                    m_layout_submenu2.setVisibility(View.GONE);
                } else if (m_nLastSelPosition != -1) {
                    addFavoriteNameModifyByOnehandKeyboard(m_nLastSelPosition);
                    m_layout_submenu1.setVisibility(View.GONE);
                    m_layout_submenu2.setVisibility(View.GONE);
                }
            }
        });
        // m_txtRename is assigned further down, after this listener is set. That works because the
        // field is only read when a touch arrives.
        m_layoutRename.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgRename.setImageResource(R.mipmap.m_button_icon_name_sel);
                    m_txtRename.setAlpha(0.4f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgRename.setImageResource(R.mipmap.m_button_icon_name_nor);
                    m_txtRename.setAlpha(1f);
                }
                return false;
            }
        });

        m_txtRename = (TextView) mView.findViewById(R.id.fmp_txt_rename);

        m_Favorite_details = m_gApp.getFavoriteForAuto(m_Context);
        m_homeNcompany_details = new ArrayList<DtoPoiInfo>();

        m_layoutEmpty = (LinearLayout) mView.findViewById(R.id.fmp_poi_empty_layout);

        // Index 0 is always home and index 1 is always company. When nothing is stored, both slots
        // are seeded as placeholders with every coordinate at 0, which the rest of this class
        // reads as "not registered". The seeded list is saved at once so the next load finds both
        // slots.
        if (m_Favorite_details == null || m_Favorite_details.size() < 1) {
            m_Favorite_details = new ArrayList<DtoPoiInfo>();

            DtoPoiInfo tmpPoiItem = new DtoPoiInfo();
            tmpPoiItem.strName = getResources().getString(R.string.fmp_txt_favorite_home);
            tmpPoiItem.dCenterX = 0;
            tmpPoiItem.dCenterY = 0;
            tmpPoiItem.dGuideX = 0;
            tmpPoiItem.dGuideY = 0;
            tmpPoiItem.setSelectCount(99999);
            m_Favorite_details.add(0, tmpPoiItem);

            tmpPoiItem = new DtoPoiInfo();
            tmpPoiItem.strName = getResources().getString(R.string.fmp_txt_favorite_company);
            tmpPoiItem.dCenterX = 0;
            tmpPoiItem.dCenterY = 0;
            tmpPoiItem.dGuideX = 0;
            tmpPoiItem.dGuideY = 0;
            tmpPoiItem.setSelectCount(99998);
            m_Favorite_details.add(1, tmpPoiItem);

            m_gApp.saveFavoriteForAuto(m_Context, m_Favorite_details);
        }
        // Entries after the two fixed slots are the user's own favorites, so the empty notice is
        // hidden only when at least one exists, e.g. size 3. Nothing here makes the notice visible
        // again.
        if (m_Favorite_details.size() > 2) {
            m_layoutEmpty.setVisibility(View.GONE);
        }

        if (m_Favorite_details != null) {
            m_favoriteDataAdapter = new favoriteListAdapter(m_Context, m_Favorite_details);
            m_homeNcompanyDataAdapter = new homeNcompanyListAdapter(m_Context, m_homeNcompany_details);
            m_FavoriteListView.setAdapter(m_favoriteDataAdapter);
        }

        // 스크롤링이 끝났을때를 감지
        m_FavoriteListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrolling() {
            }

            @Override
            protected void onScrollFinished() {
            }
        });

        m_FavoriteListView.setOnTouchListener(new View.OnTouchListener() {
            float height;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int nAction = event.getAction();
                float y = event.getY();
                switch (nAction) {
                    case MotionEvent.ACTION_DOWN:
                        height = y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        if (height < y) {
                            //아래로 스크롤
                        } else if (height == y) {
                            //정지
                        } else {
                            //위로 스크롤
                        }
                        break;
                }
                return false;
            }
        });


        m_FavoriteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                view.setSelected(true);
                switch (m_nActivityMode) {

                    case 0: {
                        if (m_Favorite_details == null) {
                            return;
                        }
                        // In default mode, tapping an unregistered home or company slot does not
                        // select it. If the list holds only the two fixed slots there is nothing
                        // to pick a place from, so an error toast is shown. Otherwise a confirm
                        // dialog offers to enter registration mode.
                        if (position == 0) {
                            if (m_Favorite_details.get(0).dCenterX == 0.0 && m_Favorite_details.get(0).dCenterY == 0.0) {
                                if(m_Favorite_details.size()<=2){
                                    FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_home_office_error_msg));
                                    return;
                                }
                                //다른 변경 모드로 들어간다.
                                if(m_sweetNoAniAlertDialog == null) {
                                    m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(m_Context, 3);
                                    m_sweetNoAniAlertDialog.setTitleText(getResources().getString(R.string.fmp_txt_addpoi_title_home));
                                    m_sweetNoAniAlertDialog.setContentText(getResources().getString(R.string.fmp_txt_addpoi_home))
                                            .setCancelText(getResources().getString(R.string.string_no));
                                    m_sweetNoAniAlertDialog.setConfirmText(getResources().getString(R.string.string_yes));
                                    m_sweetNoAniAlertDialog.showCancelButton(true)
                                            .setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetNoAniAlertDialog sDialog) {
                                                    sDialog.dismiss();
                                                    // Cancel returns to default mode; confirm below
                                                    // switches to mode 1, home registration.
                                                    m_nActivityMode = 0;
                                                    updateActivityMode(m_nActivityMode);
                                                    m_sweetNoAniAlertDialog = null;
                                                }
                                            })
                                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetNoAniAlertDialog sDialog) {
                                                    sDialog.dismiss();
                                                    m_nActivityMode = 1;
                                                    updateActivityMode(m_nActivityMode);
                                                    m_layout_submenu1.setVisibility(View.VISIBLE);
                                                    m_layout_submenu2.setVisibility(View.GONE);
                                                    m_sweetNoAniAlertDialog = null;
                                                }
                                            })
                                            .show();
                                }
                                return;
                            }
                            m_txtRename.setText(getResources().getString(R.string.fmp_txt_route_rename_home_favorite));
                        } else if (position == 1) {
                            if (m_Favorite_details.get(1).dCenterX == 0.0 && m_Favorite_details.get(1).dCenterY == 0.0) {
                                if(m_Favorite_details.size()<=2){
                                    FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_home_office_error_msg));
                                    return;
                                }
                                //다른 변경 모드로 들어간다.
                                if(m_sweetNoAniAlertDialog == null) {
                                    m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(m_Context, 3);
                                    m_sweetNoAniAlertDialog.setTitleText(getResources().getString(R.string.fmp_txt_addpoi_title_company));
                                    m_sweetNoAniAlertDialog.setContentText(getResources().getString(R.string.fmp_txt_addpoi_company))
                                            .setCancelText(getResources().getString(R.string.string_no));
                                    m_sweetNoAniAlertDialog.setConfirmText(getResources().getString(R.string.string_yes));
                                    m_sweetNoAniAlertDialog.showCancelButton(true)
                                            .setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetNoAniAlertDialog sDialog) {
                                                    sDialog.dismiss();
                                                    m_nActivityMode = 0;
                                                    updateActivityMode(m_nActivityMode);
                                                    m_sweetNoAniAlertDialog = null;
                                                }
                                            })
                                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetNoAniAlertDialog sDialog) {
                                                    sDialog.dismiss();
                                                    // Confirm switches to mode 2, company registration.
                                                    m_nActivityMode = 2;
                                                    updateActivityMode(m_nActivityMode);
                                                    m_layout_submenu1.setVisibility(View.VISIBLE);
                                                    m_layout_submenu2.setVisibility(View.GONE);
                                                    m_sweetNoAniAlertDialog = null;
                                                }
                                            })
                                            .show();
                                }
                                return;
                            }
                            m_txtRename.setText(getResources().getString(R.string.fmp_txt_route_rename_company_favorite));
                        } else {
                            m_txtRename.setText(getResources().getString(R.string.fmp_txt_route_rename));
                        }
                        // The selection and submap change only while the list is on screen.
                        if (m_FavoriteListView.isShown() == true) {
                            setSelectedSubMap(-1);
                            m_favoriteDataAdapter.notifyDataSetChanged();
                            if (m_Favorite_details != null) {
                                w3wCheck(m_Favorite_details.get(position).strName);
                            }
                            updateSubMapList(200, position);
                        }
                    }
                    break;
                    // In registration modes the list shows m_homeNcompany_details candidates, so
                    // position indexes that list, not the favorites.
                    case 1:
                    case 2: {
                        if (m_homeNcompany_details == null) {
                            return;
                        }
                        if (m_FavoriteListView.isShown() == true) {
                            setSelectedSubMapforHomeNCompany(-1);
                            m_homeNcompanyDataAdapter.notifyDataSetChanged();
                            updateSubMapListforHomeNCompany(200, position);
                        }
                    }
                    break;
                }
            }
        });

        m_layoutDeleterecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home and company are never removed from the list. Deleting one writes a fresh
                // placeholder back into the same slot, so indices 0 and 1 keep their meaning. The
                // selection is then cleared to -1, so route and rename ignore the emptied slot.
                // Other positions go through deletefavorite.
                if (m_nLastSelPosition == 0) {
                    DtoPoiInfo tmpPoiItem = new DtoPoiInfo();
                    tmpPoiItem.strName = getResources().getString(R.string.fmp_txt_favorite_home);
                    tmpPoiItem.dCenterX = 0;
                    tmpPoiItem.dCenterY = 0;
                    tmpPoiItem.dGuideX = 0;
                    tmpPoiItem.dGuideY = 0;
                    tmpPoiItem.setSelectCount(99999);
                    m_Favorite_details.set(0, tmpPoiItem);
                    m_gApp.saveFavoriteForAuto(m_Context, m_Favorite_details);
                    m_favoriteDataAdapter.notifyDataSetChanged();
                    FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_myhome_delete));
                    m_nLastSelPosition = -1;
                    m_favoriteDataAdapter.setSelectedItem(m_nLastSelPosition);
                    m_favoriteDataAdapter.notifyDataSetChanged();
                } else if (m_nLastSelPosition == 1) {
                    DtoPoiInfo tmpPoiItem = new DtoPoiInfo();
                    tmpPoiItem.strName = getResources().getString(R.string.fmp_txt_favorite_company);
                    tmpPoiItem.dCenterX = 0;
                    tmpPoiItem.dCenterY = 0;
                    tmpPoiItem.dGuideX = 0;
                    tmpPoiItem.dGuideY = 0;
                    tmpPoiItem.setSelectCount(99999);
                    m_Favorite_details.set(1, tmpPoiItem);
                    m_gApp.saveFavoriteForAuto(m_Context, m_Favorite_details);
                    m_favoriteDataAdapter.notifyDataSetChanged();
                    FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_office_delete));
                    m_nLastSelPosition = -1;
                    m_favoriteDataAdapter.setSelectedItem(m_nLastSelPosition);
                    m_favoriteDataAdapter.notifyDataSetChanged();
                } else if (m_nLastSelPosition != -1) {
                    deletefavorite(m_nLastSelPosition);
                }

                // After a delete, the current-position button is shown only while the list still
                // has entries.
                if (m_Favorite_details != null && m_Favorite_details.size() > 0) {
                    m_CurPoiPos.setVisibility(View.VISIBLE);
                } else {
                    m_CurPoiPos.setVisibility(View.GONE);
                }
            }
        });

        // On entry nothing is selected. The position is reset to -1 and both adapters are
        // refreshed with no highlighted item.
        setSelectedSubMapforHomeNCompany(-1);
        m_nLastSelPosition = -1;
        m_homeNcompanyDataAdapter.notifyDataSetChanged();
        updateSubMapListforHomeNCompany(200, m_nLastSelPosition);
        m_favoriteDataAdapter.setSelectedItem(m_nLastSelPosition);
        m_favoriteDataAdapter.notifyDataSetChanged();

    }
	private TextView txt_poi_empty;
	private TextView m_txtGoCate;
	private LinearLayout m_layoutGoCate;

	/**
	 * Fills poiSearchList_cate through one of three search paths, attaches listAdapter_cate and
	 * wires every listener. mView, both list views, txt_poi_empty, tv_searchTitle,
	 * poiSearchList_cate and m_layoutSort must already be set, or this throws a
	 * NullPointerException.
	 */
	private void initCate() {
		m_ResultListView.setVisibility(LinearLayout.VISIBLE);		
		m_RecentListView.setVisibility(LinearLayout.GONE);

		txt_poi_empty.setText(getResources().getString(R.string.fmp_txt_allsearch_error));
		// The category code is sent as the search keyword, and the value "1" also selects the EV
		// charging branch. That branch calls equals on it, so it must not be null there.
		final String cateNum = FMPApplication.getCATE_CODE();
		final String cateName = FMPApplication.getCATE_NAME();
		tv_searchTitle.setText(cateName);

		m_txtGoCate = (TextView) mView.findViewById(R.id.fmp_txt_go_cate);
		m_layoutGoCate = (LinearLayout) mView
				.findViewById(R.id.fmp_layout_go_cate);
		m_layoutGoCate.setVisibility(LinearLayout.GONE);
		// setPackage limits the broadcast to receivers inside this app's own package.
		m_layoutGoCate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent();
				i.setAction("GO_MENU_CATE");
				i.setPackage(m_Context.getPackageName());
				m_gApp.sendBroadcast(i);
			}
		});
		// Returning false lets the click listener still receive the tap. The alpha change is only
		// press feedback.
		m_layoutGoCate.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_txtGoCate.setAlpha(0.4f);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					m_txtGoCate.setAlpha(1.0f);
				}
				return false;
			}
		});

		if (PathPointInfo.m_nServiceType == 48
				|| PathPointInfo.m_nServiceType == 49) {
			JSONObject sourceJSON = new JSONObject();
			try {
				sourceJSON.put("kwd", cateNum);
				// inside Korea a fixed search centre is used instead of the current position
				if (AMapPositionManager
						.isKoreaArea(AMapPositionManager.getCurrentLatY(),
								AMapPositionManager.getCurrentLonX()) == true) {
					sourceJSON.put("cx", 100.55552);
					sourceJSON.put("cy", 13.771316);
					sourceJSON.put("sx", 100.55552);
					sourceJSON.put("sy", 13.771316);
				} else {
					sourceJSON.put("cx", AMapPositionManager.getCurrentLonX());
					sourceJSON.put("cy", AMapPositionManager.getCurrentLatY());
					sourceJSON.put("sx", AMapPositionManager.getCurrentLonX());
					sourceJSON.put("sy", AMapPositionManager.getCurrentLatY());
				}

				// Same request shape as the general branch below, except the radius here is 3000
				// instead of 1000.
				sourceJSON.put("stype", 3);
				sourceJSON.put("sort", 2);
				sourceJSON.put("rad", 3000);
				
				// The second argument to Search is true only when m_nRouteComm is 0 and a network
				// status is reported.
				Boolean sttFlag = false;
				if (ANaviApplication.getAppSettingInfo().m_nRouteComm == 0
						&& AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
					sttFlag = true;
				}
				
				if (PathPointInfo.m_nServiceType == 48
						|| PathPointInfo.m_nServiceType == 49) {
					// The language code is indexed by m_nDefaultLanguage, which must stay inside
					// the bounds of cate_lang_code.
					sourceJSON.put(
							"lang",
							getResources().getStringArray(
									R.array.cate_lang_code)[ANaviApplication
									.getAppSettingInfo().m_nDefaultLanguage]);
				}

				String searchVal = NaviInterface.Search(
						sourceJSON.toString(), sttFlag);
				// A null or empty response is handled like a zero-result search: a dialog appears
				// and the list is left unchanged.
				if (searchVal != null && !searchVal.isEmpty()) {
					JSONObject json = new JSONObject(searchVal);
					String cnt = json.getString("cnt");
					JSONArray array = json.getJSONArray("items");

					// cnt arrives as a string. The list is replaced only when the count is
					// positive.
					if (Integer.parseInt(cnt) > 0 && array != null) {
						// The list is cleared only here, so a search with no results keeps the
						// previous entries on screen.
						poiSearchList_cate.clear();
						for (int i = 0; i < array.length(); i++) {
							DtoPoiDistInfo item = new DtoPoiDistInfo();
							item.dCenterX = array.getJSONObject(i).getDouble(
									"posx");
							item.dCenterY = array.getJSONObject(i).getDouble(
									"posy");
							// The guide point is the entrance when entx is present, otherwise the
							// centre. enty is expected whenever entx exists.
							if (array.getJSONObject(i).has("entx") == true) {
								item.dGuideX = array.getJSONObject(i)
										.getDouble("entx");
								item.dGuideY = array.getJSONObject(i)
										.getDouble("enty");
							} else {
								item.dGuideX = array.getJSONObject(i)
										.getDouble("posx");
								item.dGuideY = array.getJSONObject(i)
										.getDouble("posy");
							}

							item.strName = array.getJSONObject(i)
									.getString("name");
							// id is optional. Without it, strPoiID keeps its default.
							if (array.getJSONObject(i).has("id") == true) {
								item.strPoiID = array.getJSONObject(i)
										.getString("id");
							}

							item.strTelNo = "";
							// addr1 is preferred and addr2 is used when addr1 is empty. The addr1
							// key itself must exist, or getString throws.
							if (!TextUtils.isEmpty(array.getJSONObject(i)
									.getString("addr1"))) {
								item.strAddress = array.getJSONObject(i)
										.getString("addr1");
							} else {
								item.strAddress = array.getJSONObject(i)
										.getString("addr2");
							}
							// dist is the key for the ascending sort applied after the search.
							item.nDist = array.getJSONObject(i).getInt("dist");

							poiSearchList_cate.add(item);
						}
					} else {
						// A new dialog is built only when none is held, so repeated failures do
						// not stack dialogs. Confirming clears the field so a later failure can
						// show one again.
						if (m_sweetNoAniAlertDialog == null) {
							m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(
									m_Context, 3);
							m_sweetNoAniAlertDialog
									.setTitleText(getResources().getString(
											R.string.fmp_txt_cate));
							m_sweetNoAniAlertDialog
									.setContentText(
											getResources()
													.getString(
															R.string.fmp_txt_allsearch_error))
									.setConfirmText(
											getResources().getString(
													R.string.string_comfirm))
									.showCancelButton(false)
									.setConfirmClickListener(
											new SweetNoAniAlertDialog.OnSweetClickListener() {
												@Override
												public void onClick(
														SweetNoAniAlertDialog sDialog) {
													sDialog.dismiss();
													m_sweetNoAniAlertDialog = null;
												}
											}).show();
						}
					}

				} else {
					if (m_sweetNoAniAlertDialog == null) {
						m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(
								m_Context, 3);
						m_sweetNoAniAlertDialog.setTitleText(getResources()
								.getString(R.string.fmp_txt_cate));
						m_sweetNoAniAlertDialog
								.setContentText(
										getResources().getString(
												R.string.fmp_txt_allsearch_error))
								.setConfirmText(
										getResources().getString(
												R.string.string_comfirm))
								.showCancelButton(false)
								.setConfirmClickListener(
										new SweetNoAniAlertDialog.OnSweetClickListener() {
											@Override
											public void onClick(
													SweetNoAniAlertDialog sDialog) {
												sDialog.dismiss();
												m_sweetNoAniAlertDialog = null;
											}
										}).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (PathPointInfo.m_nServiceType != 21
				&& (PathPointInfo.m_nServiceType == 28
				|| PathPointInfo.m_nServiceType == 27)) {
			poiSearchList_cate = NaviInterface.SearchAround(0,
					AMapPositionManager.getCurrentLonX(),
					AMapPositionManager.getCurrentLatY(), 10000, 100,
					0);
		// EV charging stations
		} else if (ANaviApplication.getAppSettingInfo().m_nOilInfo == 4 && cateNum.equals("1")){
			tv_searchTitle.setText(getResources().getString(R.string.fmp_txt_ev_charging_station));
			// The response is parsed as a JSON array of station objects. A null response leaves
			// the list untouched.
			String strResponse = NativeNavi.nativeEvSearchCharge(AMapPositionManager.getCurrentLonX(),
					AMapPositionManager.getCurrentLatY(), 10000, "");
			if (strResponse != null) {
				try {
					JSONArray StationArray = new JSONArray(strResponse);
					for (int i = 0; i < StationArray.length(); i++) {
						JSONObject Station = StationArray.getJSONObject(i);
						// optInt and optString yield 0 or "" for missing fields, so stations with
						// partial data are still listed.
						int nStationcode = Station.optInt("station");
						int nProvider = Station.optInt("provider");
						String strName = Station.optString("name");
						int nDistance = Station.optInt("dist");

						// pos holds x (longitude) at index 0 and y (latitude) at index 1, matching
						// the cx/cy order used by the keyword search.
						JSONArray arrays = Station.optJSONArray("pos");
						double dPosX = arrays.getDouble(0);
						double dPosY = arrays.getDouble(1);
						DtoPoiDistInfo PoiInfo = new DtoPoiDistInfo();
						PoiInfo.strName = strName;
						PoiInfo.nDist = nDistance;
						// Stations carry no separate entrance, so guide point and centre are the
						// same coordinate.
						PoiInfo.dGuideX = dPosX;
						PoiInfo.dCenterX = dPosX;
						PoiInfo.dGuideY = dPosY;
						PoiInfo.dCenterY = dPosY;

						// Each station costs one reverse geocode call to fill its address.
						PoiInfo.strAddress = NaviInterface.GeoCode(dPosX, dPosY);
						// Entries are appended without clearing the list first.
						poiSearchList_cate.add(PoiInfo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			// Default path: the current position is both the centre and the start point, with a
			// radius of 1000.
			final JSONObject sourceJSON = new JSONObject();
			try {
				sourceJSON.put("kwd", cateNum);
				sourceJSON.put("cx", AMapPositionManager.getCurrentLonX());
				sourceJSON.put("cy", AMapPositionManager.getCurrentLatY());
				sourceJSON.put("sx", AMapPositionManager.getCurrentLonX());
				sourceJSON.put("sy", AMapPositionManager.getCurrentLatY());
				sourceJSON.put("stype", 3);
				sourceJSON.put("sort", 2);
				sourceJSON.put("rad", 1000);
				
				Boolean sttFlag = false;
				// Same rule as above, but it also requires service type 48 or 49.
				if ((PathPointInfo.m_nServiceType == 48
				|| PathPointInfo.m_nServiceType == 49) 
				&& ANaviApplication.getAppSettingInfo().m_nRouteComm == 0
				&& AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
					sttFlag = true;
				}
				
				// Service type 20 sends lowspec 1 and forces the second Search argument back to
				// false, whatever was decided above.
				if (PathPointInfo.m_nServiceType == 20) {
					sourceJSON.put("lowspec", 1);
					sttFlag = false;
				} else {
					sourceJSON.put("lowspec", 0);
				}

				if (PathPointInfo.m_nServiceType == 48
						|| PathPointInfo.m_nServiceType == 49) {
					sourceJSON.put("lang",
							getResources().getStringArray(R.array.cate_lang_code)[ANaviApplication.getAppSettingInfo().m_nDefaultLanguage]);
				}

				String searchVal = NaviInterface.Search(
						sourceJSON.toString(), sttFlag);
				if (searchVal != null && !searchVal.isEmpty()) {
					JSONObject json = new JSONObject(searchVal);
					String cnt = json.getString("cnt");
					JSONArray array = json.getJSONArray("items");

					if (Integer.parseInt(cnt) > 0 && array != null) {
						poiSearchList_cate.clear();
						for (int i = 0; i < array.length(); i++) {
							DtoPoiDistInfo item = new DtoPoiDistInfo();
							item.dCenterX = array.getJSONObject(i).getDouble(
									"posx");
							item.dCenterY = array.getJSONObject(i).getDouble(
									"posy");
							if (array.getJSONObject(i).has("entx") == true) {
								item.dGuideX = array.getJSONObject(i)
										.getDouble("entx");
								item.dGuideY = array.getJSONObject(i)
										.getDouble("enty");
							} else {
								item.dGuideX = array.getJSONObject(i)
										.getDouble("posx");
								item.dGuideY = array.getJSONObject(i)
										.getDouble("posy");
							}

							item.strName = array.getJSONObject(i)
									.getString("name");
							if (array.getJSONObject(i).has("id") == true) {
								item.strPoiID = array.getJSONObject(i)
										.getString("id");
							}

							item.strTelNo = "";
							if (!TextUtils.isEmpty(array.getJSONObject(i)
									.getString("addr1"))) {
								item.strAddress = array.getJSONObject(i)
										.getString("addr1");
							} else {
								item.strAddress = array.getJSONObject(i)
										.getString("addr2");
							}
							item.nDist = array.getJSONObject(i).getInt("dist");

							poiSearchList_cate.add(item);
						}
					} else {
						if (m_sweetNoAniAlertDialog == null) {
							m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(
									m_Context, 3);
							m_sweetNoAniAlertDialog
									.setTitleText(getResources().getString(
											R.string.fmp_txt_cate));
							m_sweetNoAniAlertDialog
									.setContentText(
											getResources()
													.getString(
															R.string.fmp_txt_allsearch_error))
									.setConfirmText(
											getResources().getString(
													R.string.string_comfirm))
									.showCancelButton(false)
									.setConfirmClickListener(
											new SweetNoAniAlertDialog.OnSweetClickListener() {
												@Override
												public void onClick(
														SweetNoAniAlertDialog sDialog) {
													sDialog.dismiss();
													m_sweetNoAniAlertDialog = null;
												}
											}).show();
						}
					}

				} else {
					if (m_sweetNoAniAlertDialog == null) {
						m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(
								m_Context, 3);
						m_sweetNoAniAlertDialog.setTitleText(getResources()
								.getString(R.string.fmp_txt_cate));
						m_sweetNoAniAlertDialog
								.setContentText(
										getResources().getString(
												R.string.fmp_txt_allsearch_error))
								.setConfirmText(
										getResources().getString(
												R.string.string_comfirm))
								.showCancelButton(false)
								.setConfirmClickListener(
										new SweetNoAniAlertDialog.OnSweetClickListener() {
											@Override
											public void onClick(
													SweetNoAniAlertDialog sDialog) {
												sDialog.dismiss();
												m_sweetNoAniAlertDialog = null;
											}
										}).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// The adapter is attached whatever the outcome. An empty or null list only hides the view.
		m_ResultListView.setAdapter(listAdapter_cate);
		if (poiSearchList_cate == null || poiSearchList_cate.size() < 1) {
			m_ResultListView.setVisibility(View.GONE);
		} else {
			// Sorted with AMapUtil.PoiDistAscCompareforAuto after the adapter is attached.
			Collections.sort(poiSearchList_cate, new AMapUtil.PoiDistAscCompareforAuto());
		}

		// Both callbacks are left empty, so scroll events have no effect here.
		m_ResultListView.setOnScrollListener(new OnScrollFinishListener() {
			@Override
			protected void onScrolling() {

			}

			@Override
			protected void onScrollFinished() {

			}
		});

		// Records the y position at press and compares it at release. Returning false keeps list
		// scrolling and item clicks working.
		m_ResultListView.setOnTouchListener(new View.OnTouchListener() {
			float height;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				float y = event.getY();

				int direction = -1;
				if (action == MotionEvent.ACTION_DOWN) {
					height = y;
				} else if (action == MotionEvent.ACTION_MOVE) {
				} else if (action == MotionEvent.ACTION_UP) {
					if (height < y) {
						direction = -1;
					} else if (height == y) {
						direction = 0;
					} else {
						direction = 1;
					}
				}
				return false;
			}
		});

		m_ResultListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (bCate == true && poiSearchList_cate == null) {
					return;
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		m_ResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row is marked selected before the guard, so it happens even when the click
				// then returns early.
				view.setSelected(true);

				if (bCate == true && poiSearchList_cate == null) {
					return;
				}

				// Acts only while the list is on screen. -1 clears the sub-map selection before
				// the tapped row is passed on.
				if (m_ResultListView.isShown() == true) {

					setSelectedSubMap(-1);
					listAdapter_cate.notifyDataSetChanged();
					updateSubMapList(200, position);
				}
			}
		});

		// When rows exist, the first one is handed to the sub map straight away, the same way a
		// tap would.
		if (m_ResultListView.getCount() > 0) {
			setSelectedSubMap(-1);
			updateSubMapList(200, 0);
		}

		// Opening the dropdown shows the current option in the first row and the other option in
		// the second. Closing it without a choice calls updateSortInfo. Option 0 shows distance;
		// any other value shows alphabetical order. Language 0 picks the non-"eng" alphabet icon.
		m_layoutSort.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (m_layoutSort2.getVisibility() == View.VISIBLE) {
					m_layoutSort2.setVisibility(View.GONE);
					updateSortInfo();
				} else {
					m_layoutSort2.setVisibility(View.VISIBLE);
					if (ANaviApplication.getAppSettingInfo().m_nCateSortOption == 0) {
						m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
						m_txtSort.setText(getResources().getString(
								R.string.fmp_txt_sort_dist));
						if (ANaviApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
							m_imgSort2
									.setImageResource(R.mipmap.m_title_icon_array_alphabet_nor);
						} else {
							m_imgSort2
									.setImageResource(R.mipmap.m_title_icon_array_alphabet_eng_nor);
						}
						m_txtSort2.setText(getResources().getString(
								R.string.fmp_txt_sort_order_han));
					} else {
						if (ANaviApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
							m_imgSort
									.setImageResource(R.mipmap.m_title_icon_array_alphabet_nor);
						} else {
							m_imgSort
									.setImageResource(R.mipmap.m_title_icon_array_alphabet_eng_nor);
						}
						m_txtSort.setText(getResources().getString(
								R.string.fmp_txt_sort_order_han));
						m_imgSort2
								.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
						m_txtSort2.setText(getResources().getString(
								R.string.fmp_txt_sort_dist));
					}
				}
			}
		});

		// A press shows the _sel icon for the current option and a release restores the _nor icon.
		// false keeps the click firing.
		m_layoutSort.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (ANaviApplication.getAppSettingInfo().m_nCateSortOption == 0) {
						m_imgSort
								.setImageResource(R.mipmap.m_title_icon_array_distance_sel);
					} else {
						if (ANaviApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
							m_imgSort
									.setImageResource(R.mipmap.m_title_icon_array_alphabet_sel);
						} else {
							m_imgSort
									.setImageResource(R.mipmap.m_title_icon_array_alphabet_eng_sel);
						}
					}
					m_txtSort.setAlpha(0.4f);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					if (ANaviApplication.getAppSettingInfo().m_nCateSortOption == 0) {
						m_imgSort
								.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
					} else {
						if (ANaviApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
							m_imgSort
									.setImageResource(R.mipmap.m_title_icon_array_alphabet_nor);
						} else {
							m_imgSort
									.setImageResource(R.mipmap.m_title_icon_array_alphabet_eng_nor);
						}
					}
					m_txtSort.setAlpha(1.0f);
				}
				return false;
			}
		});

		// These are looked up after the m_layoutSort listeners are registered. Those listeners
		// only run on a later click, by which time these fields are set.
		m_imgSort2 = (ImageView) mView.findViewById(R.id.fmp_img_sort2);
		m_txtSort2 = (TextView) mView.findViewById(R.id.fmp_txt_sort2);
		m_layoutSort2 = (LinearLayout) mView
				.findViewById(R.id.fmp_layout_sort2);
		m_layoutSort2.setVisibility(View.GONE);
		// Choosing the second row flips m_nCateSortOption between 0 and 1, closes the dropdown,
		// then applies the new order through updateSortInfo.
		m_layoutSort2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				m_layoutSort2.setVisibility(View.GONE);

				if (ANaviApplication.getAppSettingInfo().m_nCateSortOption == 0) {
					ANaviApplication.getAppSettingInfo().m_nCateSortOption = 1;
				} else {
					ANaviApplication.getAppSettingInfo().m_nCateSortOption = 0;
				}
				updateSortInfo();
			}
		});
		// Press and release feedback only. false lets the click listener above still run.
		m_layoutSort2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (ANaviApplication.getAppSettingInfo().m_nCateSortOption == 0) {
						m_imgSort2
								.setImageResource(R.mipmap.m_title_icon_array_date_sel);
					} else {
						m_imgSort2
								.setImageResource(R.mipmap.m_title_icon_array_frequent_sel);
					}
					m_txtSort2.setAlpha(0.4f);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					if (ANaviApplication.getAppSettingInfo().m_nCateSortOption == 0) {
						m_imgSort2
								.setImageResource(R.mipmap.m_title_icon_array_date_nor);
					} else {
						m_imgSort2
								.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
					}

					m_txtSort2.setAlpha(1.0f);
				}
				return false;
			}
		});
	} // 0은 지번, 1은 도로명
	
	private ImageView m_imgSan;
	private LinearLayout m_layoutBunji;
	private LinearLayout m_layoutNewAddr;
	
	// 주소검색
	private boolean m_bIsSan = false;
	
	private EditText m_editBunji1;
	private EditText m_editBunji2;


    //주소검색관련
    private addrSearchResultAdapter listAdapter_addr = null;

	private LinearLayout fmp_layout_addrsearch_bunji;

	/**
	 * 주소검색
	 */
	private void initAddr()
	{
		m_layoutSortRoot.setVisibility(View.GONE);
		ll_parent_searchView.setVisibility(View.GONE);
		m_RecentListView.setVisibility(View.GONE);

		ll_parent_searchView_addr.setVisibility(View.VISIBLE);
		m_ResultListView.setVisibility(View.VISIBLE);
		
		poiSearchList = new ArrayList<DtoPoiInfo>();
	
		if(poiSearchList != null && poiSearchList.size() > 0)
		{
			poiSearchList.clear();
		}

		// FTS search is requested only when m_nRouteComm is 0 and the network check returns a
		// non-zero status.
		boolean bFTSSearch = (ANaviApplication.getAppSettingInfo().m_nRouteComm == 0 && AMapUtil.checkNetworkStatus(m_Context, false) != 0)?true:false;
		
		ArrayList<DtoPoiInfo> tmplist;
		
		// Mode 0 searches by jibun, any other value by road name, both from the three stored
		// address parts in order.
		if (m_nAddrMode == 0)
			tmplist = NaviInterface.SearchAddressJibunFts(m_arAddrName[0], m_arAddrName[1], m_arAddrName[2], 50, 0, bFTSSearch);
		else
			tmplist = NaviInterface.SearchAddressRoadnameFts(m_arAddrName[0], m_arAddrName[1], m_arAddrName[2], -1, -1, 50, 0, bFTSSearch);
		
		// A null or empty result shows the no-result toast and sends the app back to the main menu
		// instead of showing the list.
		if (tmplist != null && !tmplist.isEmpty())
		{
			poiSearchList.addAll(tmplist);
			
			listAdapter_addr = new addrSearchResultAdapter(m_Context, poiSearchList);
			listAdapter_addr.notifyDataSetChanged();
			m_ResultListView.setAdapter(listAdapter_addr);
			
			m_layout_submenu1 = (RelativeLayout) mView.findViewById(R.id.fmp_layout_submenu1);
			m_layout_submenu2 = (RelativeLayout) mView.findViewById(R.id.fmp_layout_submenu2);
			m_layout_submenu2.setVisibility(View.GONE);
			// The title joins the three parts with '>', so "A", "B", "C" shows as "A>B>C".
			tv_searchTitle.setText(String.format("%s>%s>%s", m_arAddrName[0], m_arAddrName[1], m_arAddrName[2]));

			m_imgSan = (ImageView) mView.findViewById(R.id.fmp_img_addrsearch_bunji_san);
			// Toggling 산 flips the flag, swaps the check icon and reruns the list update at once.
			m_imgSan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					m_bIsSan = !m_bIsSan;
					
					if(m_bIsSan)
						m_imgSan.setImageResource(R.mipmap.m_button_check_sel);
					else
						m_imgSan.setImageResource(R.mipmap.m_button_check_nor);
					
					updateAddrList();
				}
			});
	
			// m_bIsSan survives between calls, so the icon is resynced to it here rather than
			// reset.
			if(m_bIsSan)
				m_imgSan.setImageResource(R.mipmap.m_button_check_sel);
			else
				m_imgSan.setImageResource(R.mipmap.m_button_check_nor);
			
			m_layoutBunji = (LinearLayout) mView.findViewById(R.id.fmp_layout_addrsearch_bunji);
			m_layoutNewAddr = (LinearLayout) mView.findViewById(R.id.fmp_layout_addrsearch_newaddr);
			// Only the layout for the other mode is hidden; the current mode's layout keeps
			// whatever visibility it already has.
			if (m_nAddrMode == 0)
			{
				m_layoutNewAddr.setVisibility(View.GONE);
			}
			else
			{
				m_layoutBunji.setVisibility(View.GONE);
			}

			m_editBunji1 = (EditText) mView.findViewById(R.id.fmp_edit_addrsearch_bunji_1);
			// Lot number fields are emptied on every successful search so old numbers are not
			// reused.
			m_editBunji1.setText("");
			m_editBunji2 = (EditText) mView.findViewById(R.id.fmp_edit_addrsearch_bunji_2);
			m_editBunji2.setText("");
			
			// Both fields share this one filter array, limited to 10 in the KSC5601 charset and
			// set before the numeric input type.
			InputFilter[] filters = { new ByteLengthFilter(10, "KSC5601") };
			m_editBunji1.setFilters(filters);
			m_editBunji1.setInputType(InputType.TYPE_CLASS_NUMBER);	//숫자만 입력
			
			m_editBunji1.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				
				@Override
				public void afterTextChanged(Editable s) {
					m_editBunji1.getText().length();
				}
			});

			m_editBunji1.setOnEditorActionListener(new TextView.OnEditorActionListener(){
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Only key-down events are consumed, so a hardware Enter press triggers one
					// search instead of one for both down and up; a call with no KeyEvent returns
					// false.
					if((event == null) || event.getAction() != KeyEvent.ACTION_DOWN) return false;

					if(actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE
							|| actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND) {
						updateAddrList();
						hideKeyBoard(m_editBunji1);
						return true;
					}

					return false;
				}
			});
			
			m_editBunji2.setFilters(filters);
			m_editBunji2.setInputType(InputType.TYPE_CLASS_NUMBER);	//숫자만 입력
			
			m_editBunji2.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				
				@Override
				public void afterTextChanged(Editable s) {
					m_editBunji1.getText().length();
				}
			});

			m_editBunji2.setOnEditorActionListener(new TextView.OnEditorActionListener(){
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if((event == null) || event.getAction() != KeyEvent.ACTION_DOWN) return false;

					if(actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE
							|| actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND) {
						updateAddrList();
						hideKeyBoard(m_editBunji2);
						return true;
					}

					return false;
				}
			});

			// The sub map list is updated only when the result list holds at least one row.
			if(m_ResultListView.getCount() > 0)
				updateSubMapList(200, 0);
		}
		else
		{
			FatosToast.ShowFatos(m_Context.getResources().getString(R.string.fmp_txt_no_result));
			
			Intent mainmenuIntent = new Intent();
			mainmenuIntent.setAction("GO_MAIN_MENU");
			// Limiting the broadcast to this package keeps other apps from receiving GO_MAIN_MENU.
			mainmenuIntent.setPackage(m_Context.getPackageName());
			m_gApp.sendBroadcast(mainmenuIntent);

		}
	}
    // Map Control
    private ImageButton m_ZoomIn;
    private ImageButton m_ZoomOut;
    private ImageButton fmp_btn_mapmode;

    private TextView m_txtUILevel;
    private TextView m_txtDeleterecent;
    private TextView m_txtGoFirst;
    private TextView m_txtGoMenu;
    private LinearLayout m_layoutMore;
    private LinearLayout m_layoutGoFirst;
    private LinearLayout m_layoutGoMenu;
    private LinearLayout m_layoutEmptyImage;
    private LinearLayout m_layoutTitlebar;
    private ImageView m_imgMoreBack;
    private LinearLayout m_layoutMoreBack;
    private ImageView m_imgGoFirst;
    private ImageView m_imgDeleterecent;
    private ImageView m_imgInputcancel;
    private ImageView fmp_image_search;

    private LinearLayout fmp_layout_sort_recent;
    private ImageView fmp_img_sort_recent;
    private TextView fmp_txt_sort_recent;

    private LinearLayout fmp_layout_sort2_recent;
    private ImageView fmp_img_sort2_recent;
    private TextView fmp_txt_sort2_recent;

    private LinearLayout fmp_layout_sort3_recent;
    private ImageView fmp_img_sort3_recent;
    private TextView fmp_txt_sort3_recent;

    // Map center icons
    private ImageView m_img_map_center;
    private ImageView imageView_w3w_center;

    // Map control layer
    private FrameLayout m_layoutMapControl; // HTTP Google Search
    private AMapNaverSearchUtil m_NaverSearchHttpUtil; // HTTP Naver Search
    private AMapInfoseedSearchUtil m_InfoseedSearchHttpUtil; // HTTP Infoseed Search
    private AMapNostraSearchUtil m_NostraSearchHttpUtil; // HTTP Nostra Search
    private AMapGoogleSearchUtil m_SearchAddr; // HTTP Search Addr
    private RouteCenter m_httpRpUtil; // HTTP Route Request

    PathPointInfo m_RoutePathInfo = null;

    // Interface
    private FMBaseActivity.OnFatosMapListener onFatosMapListener = null;
    private LayoutInflater layoutInflater;

    private ImageView iv_nodata;

    private RelativeLayout relativeLayout_w3w_text;
    private TextView textView_w3w;

    private RelativeLayout m_layoutMapFatosLogo;

    // new design
    private LinearLayout linearLayout_Search;

    // voice search
    private FatosSttManager fatosSttManager;
    private LinearLayout linearLayout_sTT;
	private LinearLayout ll_voice_other;

    private ConstraintLayout cl_suggest_parent;

    private ImageButton imgbtn_search_close;
    private LinearLayout ll_voice_search_parent;
    private View iv_voice_listen;
    private TextView tv_voice_1;
	private TextView tv_voice_2;
	private TextView tv_voice_3;
	private TextView tv_voice_4;
	private TextView tv_voice_5;

    private FatosAnimationDrawable anim_voice_listen;
	private Animation righttoleft_voice;

    /**
     * Looks up every view in mView and attaches the listeners. It needs mView, m_Context and
     * m_gApp set beforehand. bAddr, bFavorite, bRecent and bW3wSearch must already hold their
     * final values, because the button layout and the recent filter read them once here.
     */
    private void initView() {

        //New design
        linearLayout_Search = (LinearLayout) mView.findViewById(R.id.linearLayout_Search);

        ll_parent = mView.findViewById(R.id.ll_parent_listview);

        cl_suggest_parent = mView.findViewById(R.id.cl_suggest_parent);

        // This cast requires ll_parent to sit inside a LinearLayout. The same params object is
        // edited again when the suggestion list shows or hides.
        layoutParams = (LinearLayout.LayoutParams) ll_parent.getLayoutParams();

        poiSearchSubListTemp = new ArrayList<>();
        poiSearchListTemp = new ArrayList<>();

        m_img_map_center = (ImageView) mView.findViewById(R.id.img_map_center);

        imageView_w3w_center = (ImageView) mView.findViewById(R.id.imageView_w3w_center);
        relativeLayout_w3w_text = (RelativeLayout) mView.findViewById(R.id.relativeLayout_w3w_text);
        textView_w3w = (TextView) mView.findViewById(R.id.textView_w3w);

        txt_poi_empty = (TextView) mView.findViewById(R.id.txt_poi_empty);
        txt_poi_empty.setText(getResources().getString(R.string.fmp_txt_norecent));

        fmp_btn_mapmode = (ImageButton) mView.findViewById(R.id.fmp_btn_mapmode);

        poiSearchList_cate = new ArrayList<DtoPoiDistInfo>();
        listAdapter_cate = new cateNameResultAdapter(m_Context, poiSearchList_cate);

        ll_parent_searchView = (LinearLayout) mView.findViewById(R.id.ll_parent_searchView);
        ll_parent_searchView_addr = (LinearLayout) mView.findViewById(R.id.ll_parent_searchView_addr);

        rl_parent_searchView = (RelativeLayout) mView.findViewById(R.id.rl_parent_searchView);

        ll_parent_searchView.setVisibility(View.VISIBLE);
        ll_parent_searchView_addr.setVisibility(View.GONE);

        tv_searchTitle = (TextView) mView.findViewById(R.id.tv_searchTitle);

        m_RecentListView = (ListView) mView.findViewById(R.id.fmp_list_recent);
        m_layoutRename = (LinearLayout) mView.findViewById(R.id.fmp_layout_rename);
        m_FavoriteListView = (ListView) mView.findViewById(R.id.fmp_list_favorite);
        m_FavoriteListView.setVisibility(View.GONE);

        fmp_image_search = (ImageView) mView.findViewById(R.id.fmp_image_search);
        m_editTxtName = (EditText) mView.findViewById(R.id.fmp_edit_searchtext);
        m_layoutRoute = (LinearLayout) mView.findViewById(R.id.fmp_layout_route);
        m_layoutMore = (LinearLayout) mView.findViewById(R.id.fmp_layout_more);
        m_txtMore = (TextView) mView.findViewById(R.id.fmp_txt_more);

        fmp_layout_addfavorite_more = (LinearLayout) mView.findViewById(R.id.fmp_layout_addfavorite_more);

        fmp_img_addfavorite_more = (ImageView) mView.findViewById(R.id.fmp_img_addfavorite_more);
        fmp_txt_addfavorite_more = (TextView) mView.findViewById(R.id.fmp_txt_addfavorite_more);

        fmp_layout_sort_recent = (LinearLayout) mView.findViewById(R.id.fmp_layout_sort_recent);
        fmp_layout_sort2_recent = (LinearLayout) mView.findViewById(R.id.fmp_layout_sort2_recent);
        fmp_layout_sort3_recent = (LinearLayout) mView.findViewById(R.id.fmp_layout_sort3_recent);
        fmp_img_sort_recent = (ImageView) mView.findViewById(R.id.fmp_img_sort_recent);
        fmp_img_sort2_recent = (ImageView) mView.findViewById(R.id.fmp_img_sort2_recent);
        fmp_img_sort3_recent = (ImageView) mView.findViewById(R.id.fmp_img_sort3_recent);
        fmp_txt_sort_recent = (TextView) mView.findViewById(R.id.fmp_txt_sort_recent);
        fmp_txt_sort2_recent = (TextView) mView.findViewById(R.id.fmp_txt_sort2_recent);
        fmp_txt_sort3_recent = (TextView) mView.findViewById(R.id.fmp_txt_sort3_recent);

        //search voice
        linearLayout_sTT = (LinearLayout) mView.findViewById(R.id.linearLayout_sTT);

        ll_voice_other = (LinearLayout) mView.findViewById(R.id.ll_voice_other);
        ll_voice_search_slider = (LinearLayout) mView.findViewById(R.id.ll_voice_search_slider);

        imgbtn_search_close = (ImageButton) mView.findViewById(R.id.imgbtn_search_close);
        ll_voice_search_parent = (LinearLayout) mView.findViewById(R.id.ll_voice_search_parent);

        iv_voice_listen = (View) mView.findViewById(R.id.iv_voice_listen);
        tv_voice_1 = (TextView) mView.findViewById(R.id.tv_voice_1);
        tv_voice_2 = (TextView) mView.findViewById(R.id.tv_voice_2);
        tv_voice_3 = (TextView) mView.findViewById(R.id.tv_voice_3);
        tv_voice_4 = (TextView) mView.findViewById(R.id.tv_voice_4);
        tv_voice_5 = (TextView) mView.findViewById(R.id.tv_voice_5);

        // The background of iv_voice_listen in the layout has to be an AnimationDrawable. Any
        // other drawable makes this cast throw while the view is being set up.
        AnimationDrawable an = (AnimationDrawable) iv_voice_listen.getBackground();
        anim_voice_listen = new FatosAnimationDrawable(an);

        lefttoright_voice = AnimationUtils.loadAnimation(mView.getContext(), R.anim.lefttoright_search_voice);
        righttoleft_voice = AnimationUtils.loadAnimation(mView.getContext(), R.anim.righttoleft_search_voice);

        linearLayout_sTT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The speech manager and the sample texts are rebuilt only when the configured
                // language differs from First_locale. First_locale is updated first, so a later
                // tap with the same language skips this block. Indexing LOCALE_NAME_LIST with
                // m_nDefaultLanguage requires that setting to stay within the array.
                if (!new Locale(FMPApplication.LOCALE_NAME_LIST[m_gApp.getAppSettingInfo().m_nDefaultLanguage]).getLanguage().equals(First_locale.getLanguage())) {

                    First_locale = new Locale(FMPApplication.LOCALE_NAME_LIST[m_gApp.getAppSettingInfo().m_nDefaultLanguage]);

                    tv_voice_1.setText(R.string.voice_search_txt_1);
                    tv_voice_2.setText(R.string.voice_search_txt_2);
                    tv_voice_3.setText(R.string.voice_search_sample_txt_1);
                    tv_voice_4.setText(R.string.voice_search_sample_txt_2);
                    tv_voice_5.setText(R.string.voice_search_sample_txt_3);
                    setSttManager();
                }

                // The panel is made visible before the slider animation starts. The slide-in start
                // listener then mutes the app volume and begins listening.
                ll_voice_search_parent.setVisibility(View.VISIBLE);
                ll_voice_search_slider.startAnimation(righttoleft_voice);
            }
        });

        ll_voice_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The slide-out runs only while the slider is visible. A tap outside after the
                // panel has closed therefore does not stop listening or restore the volume a
                // second time.
                if (ll_voice_search_slider != null && ll_voice_search_slider.getVisibility() == View.VISIBLE) {
                    ll_voice_search_slider.startAnimation(lefttoright_voice);
                }
            }
        });

        lefttoright_voice.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // 음성 중지
                if (fatosSttManager != null) {
                    fatosSttManager.StopListen();
                }
                // removeMessages(0) also drops a pending m_rVoiceSearchTimer, because a Runnable
                // posted with postDelayed is queued as a message whose what is 0. Stopping
                // listening and cancelling the timeout at the start of the slide-out means no
                // timeout fires once the panel is gone.
                m_hVoiceSearchTimer.removeMessages(0);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                ll_voice_search_slider.setVisibility(View.GONE);
                ll_voice_search_parent.setVisibility(View.GONE);

                imgbtn_search_close.setClickable(true);

                FatosMapAndoFragment.getInstance().setVolum(FatosMapAndoFragment.getInstance().m_nVolume);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        righttoleft_voice.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The current app volume is saved on the shared map fragment before muting, and
                // the slide-out end (361) restores exactly this value. The open and close
                // animations must stay paired, or the volume stays at 0.
                FatosMapAndoFragment.getInstance().m_nVolume = m_gApp.getAppSettingInfo().m_nAppVolume;
                FatosMapAndoFragment.getInstance().setVolum(0);

                ll_voice_search_slider.setVisibility(View.VISIBLE);
                // 음성 듣기 시작
                if (fatosSttManager != null) {
                    fatosSttManager.ListenForNewMessage();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The listening animation is attached and started only once the slide-in has
                // ended.
                iv_voice_listen.setBackground(anim_voice_listen);
                anim_voice_listen.setDuration(175);
                anim_voice_listen.run();

                m_hVoiceSearchTimer.removeMessages(0);
                // Only one voice timeout is pending at a time, because any earlier one is removed
                // first. m_rVoiceSearchTimer is due 5000 ms after the panel has finished sliding
                // in, not after the button tap.
                m_hVoiceSearchTimer.postDelayed(m_rVoiceSearchTimer, 5000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        imgbtn_search_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button stays disabled until the slide-out animation ends (359), so
                // repeated taps cannot restart the closing animation halfway.
                view.setClickable(false);
                ll_voice_search_slider.startAnimation(lefttoright_voice);
            }
        });

        // Voice search needs the setting switched on and any service type other than 33. INVISIBLE
        // rather than GONE keeps the button's space, so the rest of the search bar does not shift.
        if (m_gApp.getAppSettingInfo().is_VoiceSearchEnable && !(PathPointInfo.m_nServiceType == 33)) {
            setSttManager();
        } else {
            linearLayout_sTT.setVisibility(View.INVISIBLE);
        }

        // Every service type except 20 gets the search bar laid out right to left, which reverses
        // the order of its children.
        if (!(PathPointInfo.m_nServiceType == 20))
            linearLayout_Search.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);

        // For service type 20 in plain search (not address, favorite or recent mode), the route
        // button gets weight 60.56 and the favorite button takes the place of the more button.
        // Otherwise the route button gets weight 80.56 and the more button shows. bAddr, bFavorite
        // and bRecent must already be set when initView runs.
        if (PathPointInfo.m_nServiceType == 20 && !bAddr && !(bFavorite) && !(bRecent)) {

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) m_layoutRoute.getLayoutParams(); //이전 것 그대로 받아오고,
            layoutParams.weight = 60.56f; //LayoutWeight만 바꿈
            m_layoutRoute.setLayoutParams(layoutParams);

            m_layoutMore.setVisibility(View.GONE);
            fmp_layout_addfavorite_more.setVisibility(View.VISIBLE);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) m_layoutRoute.getLayoutParams(); //이전 것 그대로 받아오고,
            layoutParams.weight = 80.56f; //LayoutWeight만 바꿈
            m_layoutRoute.setLayoutParams(layoutParams);

            m_layoutMore.setVisibility(View.VISIBLE);
            fmp_layout_addfavorite_more.setVisibility(View.GONE);
        }

        // Larger, fully opaque search text for this service
        if (PathPointInfo.m_nServiceType == 51) {
            // This converts a pixel dimension to dp, so setTextSize in DIP gives back the same
            // size: 48 px at density 2.0 becomes 24 dp. The int cast truncates, so 49 px at
            // density 2.0 also gives 24 dp, not 24.5.
            int dp = (int) (getResources().getDimension(R.dimen.fmp_serial_input_fontsize) / getResources().getDisplayMetrics().density);
            m_editTxtName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
            // fAlpha is what the touch handler restores whenever it resets the text box. Setting
            // it here keeps the text fully opaque in those resets too.
            fAlpha = 1.0f;
            m_editTxtName.setAlpha(1.0f);
        }

        fmp_layout_addfavorite_more.setOnClickListener(onAllSearchFavoriteClick);

        fmp_layout_addfavorite_more.setOnTouchListener(onAllSearchFavoriteTouch);

        fmp_image_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A search needs at least two characters; an empty or one-character query only
                // shows the error toast. The keyboard action path (1627) applies the same rule.
                if (m_editTxtName.getText().length() <= 1) {
                    FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_search_error_message)
                    );
                } else {
                    if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
                        m_CustomProgressDialog = new CustomProgressDialog(m_Context,
                                R.style.Theme_TransparentBackground,
                                m_Context.getResources().getString(R.string.app_name),
                                m_editTxtName.getText().toString() + getResources().getString(R.string.fmp_txt_search_center_msg),
                                false); // 취소 못하게
                        m_CustomProgressDialog.show();
                    }
                    // This Handler is bound to the looper of the click thread, the UI thread, so
                    // excuteSearch runs there 500 ms later. The progress dialog shown just before
                    // gets that time to appear. An IOException is only logged, and m_bSFlag then
                    // keeps its old value.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                excuteSearch();
                                // This clears the automatic-search mark that the text watcher sets
                                // when it schedules mAllSearch (1605).
                                m_bSFlag = false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }, 500);
                }
            }
        });

        m_img_map_center.setVisibility(View.GONE);
        imageView_w3w_center.setVisibility(View.GONE);
        relativeLayout_w3w_text.setVisibility(View.GONE);
        tv_w3w = (TextView) mView.findViewById(R.id.tv_w3w);

        m_layout_submenu1 = (RelativeLayout) mView.findViewById(R.id.fmp_layout_submenu1);
        m_layout_submenu2 = (RelativeLayout) mView.findViewById(R.id.fmp_layout_submenu2);
        m_layout_submenu2.setVisibility(View.GONE);

        m_txtUILevel = (TextView) mView.findViewById(R.id.fmp_txt_zoomlevel);
        m_ZoomIn = (ImageButton) mView.findViewById(R.id.fmp_btn_zoomin);
        m_ZoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float fSetLevel = m_gApp.getZoomInLevel(m_gApp.getViewLevel(m_gApp.m_MapHandle));
                m_MapAnimation.Reset();

                // The zoom-in target is capped at 18.5, the same upper bound the hold-to-zoom loop
                // clamps to.
                if (fSetLevel > 18.5f) {
                    m_MapAnimation.setLevel(fSetLevel, 18.5f, 5);
                } else {
                    m_MapAnimation.setLevel(fSetLevel, fSetLevel, 5);
                }

                if (PathPointInfo.m_nServiceType == 20) {
                    // Service type 20 uses a horizontal center ratio of 0.55 instead of 0.45; the
                    // vertical ratio is 0.55 for both.
                    m_MapAnimation.setCenter(0.55f, 0.55f, 5);
                } else {
                    m_MapAnimation.setCenter(0.45f, 0.55f, 5);
                }

                // Tilt is flattened to 0 before every button zoom animation.
                NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapHandle, 0.0f);
                ((FMPMainActivity) getActivity()).
                        getOnFatosMapListener().
                        onMapAnimation(m_MapAnimation);
                updateMapMode(fSetLevel);
            }
        });
        m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
            // This handler is non-null only between ACTION_DOWN and ACTION_UP of one press. A
            // second ACTION_DOWN while it is set is swallowed instead of starting a second repeat.
            private Handler mHandler;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Above level 18 the touch is consumed by returning true. Neither the hold repeat
                // nor the click zoom-in then runs.
                if (NativeNavi.nativeMapGetViewLevel(m_gApp.m_MapHandle) > 18.0f) return true;

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (FMBaseActivity.m_bNightMode)
                        m_ZoomIn.setImageResource(R.mipmap.d_n_zoom_up_sel);
                    else
                        m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_sel);
                    if (mHandler != null) return true;
                    mHandler = new Handler();
                    // Holding longer than 300 ms starts repeated zoom steps; a shorter tap is
                    // released before mAction runs. In both cases the listener returns false, so
                    // the click listener still zooms one step on release.
                    mHandler.postDelayed(mAction, 300);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    // mZoomInOutView is rescheduled 5000 ms after each press and each release.
                    // While the hold repeat runs, every step cancels it (571).
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Release clears the zooming state both in the app and in the native map. This
                    // matches the first repeat step, which sets both to true.
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, false);
                    if (FMBaseActivity.m_bNightMode)
                        m_ZoomIn.setImageResource(R.mipmap.d_n_zoom_up_nor);
                    else
                        m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_nor);

                    if (mHandler == null) return true;
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                    mHandler = null;
                }
                return false;
            }

            // Repeats zooming in while the button is held
            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    if (onFatosMapListener != null) {
                        onFatosMapListener.onCustomZoomInOutEnd(false);
                    }

                    // Each step adds one nativeMapLevelInterval, clamps the result to the range
                    // 0.75 to 18.5, and re-posts itself every 10 ms. With an interval of 0.25,
                    // level 18.4 steps to 18.65, which is clamped to 18.5.
                    float fSetLevelDegree = m_gApp.getViewLevel(m_gApp.m_MapHandle);
                    fSetLevelDegree = fSetLevelDegree + NativeNavi.nativeMapLevelInterval();
                    fSetLevelDegree = ((fSetLevelDegree < 0.75f) ? 0.75f : ((fSetLevelDegree > 18.5f) ? 18.5f : fSetLevelDegree));
                    m_gApp.setViewLevel(m_gApp.m_MapHandle, fSetLevelDegree);

                    // The native zooming flag is raised only on the first repeat step, while the
                    // app flag is still false.
                    if (!m_gApp.isZooming()) {
                        NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, true);
                    }
                    m_gApp.setZooming(true);
                    // Pending copies are removed before re-posting, so exactly one step is queued
                    // at any time.
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10);


                    // The 5 s mZoomInOutView stays cancelled for as long as the repeat runs;
                    // ACTION_UP schedules it again.
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                }
            };
        });

        m_ZoomOut = (ImageButton) mView.findViewById(R.id.fmp_btn_zoomout);
        m_ZoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float fSetLevel = m_gApp.getZoomOutLevel(m_gApp.getViewLevel(m_gApp.m_MapHandle));
                m_MapAnimation.Reset();

                // The zoom-out target is floored at 0.75, the same lower bound the hold-to-zoom
                // loop clamps to.
                if (fSetLevel < 0.75f) {
                    m_MapAnimation.setLevel(fSetLevel, 0.75f, 5);
                } else {
                    m_MapAnimation.setLevel(fSetLevel, fSetLevel, 5);
                }

                if (PathPointInfo.m_nServiceType == 20) {
                    m_MapAnimation.setCenter(0.55f, 0.55f, 5);
                } else {
                    m_MapAnimation.setCenter(0.45f, 0.55f, 5);
                }
                NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapHandle, 0.0f);
                ((FMPMainActivity) getActivity()).
                        getOnFatosMapListener().
                        onMapAnimation(m_MapAnimation);
                updateMapMode(fSetLevel);
            }
        });
        m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Below level 1.0 the touch is consumed, which blocks both the hold repeat and the
                // click zoom-out.
                if (NativeNavi.nativeMapGetViewLevel(m_gApp.m_MapHandle) < 1.0f) return true;

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (FMBaseActivity.m_bNightMode)
                        m_ZoomOut.setImageResource(R.mipmap.d_n_zoom_down_sel);
                    else
                        m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_sel);
                    if (mHandler != null) return true;
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 300);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, false);
                    if (FMBaseActivity.m_bNightMode)
                        m_ZoomOut.setImageResource(R.mipmap.d_n_zoom_down_nor);
                    else
                        m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_nor);

                    if (mHandler == null) return true;
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                    mHandler = null;
                }
                return false;
            }

            // Repeats zooming out while the button is held
            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    if (onFatosMapListener != null) {
                        onFatosMapListener.onCustomZoomInOutEnd(false);
                    }

                    float fSetLevelDegree = m_gApp.getViewLevel(m_gApp.m_MapHandle);
                    fSetLevelDegree = fSetLevelDegree - NativeNavi.nativeMapLevelInterval();
                    // With an interval of 0.25, level 0.9 steps to 0.65, which is raised to 0.75.
                    fSetLevelDegree = ((fSetLevelDegree < 0.75f) ? 0.75f : ((fSetLevelDegree > 18.5f) ? 18.5f : fSetLevelDegree));

                    // The level is written only while the current level is below
                    // nativeMapLevelMax() plus one interval. Otherwise the step still keeps the
                    // zooming state and re-posts itself.
                    if (m_gApp.getViewLevel(m_gApp.m_MapHandle) < NativeNavi.nativeMapLevelMax() + NativeNavi.nativeMapLevelInterval())
                        m_gApp.setViewLevel(m_gApp.m_MapHandle, fSetLevelDegree);

                    if (!m_gApp.isZooming()) {
                        NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, true);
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
        m_CurPoiPos = (ImageButton) mView.findViewById(R.id.fmp_btn_curpos);
        // This recenters on the last selected row of whichever list is active. In favorite mode
        // that is the favorites. Otherwise it is the result list, taking the first non-empty of
        // names, categories and favorites, or else the recent list. A negative m_nLastSelPosition
        // means no selection and leaves the map alone.
        m_CurPoiPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bFavorite) {
                    if (m_FavoriteListView.isShown() && m_Favorite_details.size() > 0) {
                        // Select Position 'Favorite'
                        if (m_nLastSelPosition < 0)
                            return;
                        // Map Moveland
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                m_favoriteDataAdapter.notifyDataSetChanged();
                            }
                        });
                        // The adapter refresh posted just above runs only after this click
                        // returns, so the selection and the map move happen before the list
                        // redraws.
                        setSelectedSubMap(m_nLastSelPosition);
                        w3wCheck(m_Favorite_details.get(m_nLastSelPosition).strName);
                        mapMoveLand(
                                m_Favorite_details.get(m_nLastSelPosition).dGuideX,
                                m_Favorite_details.get(m_nLastSelPosition).dGuideY,
                                m_nLastSelPosition
                        );
                    }
                } else {
                    if (m_ResultListView.isShown()) {
                        if (m_nLastSelPosition < 0)
                            return;

                        if (poiSearchList != null && poiSearchList.size() > 0) {
                            listAdapter.notifyDataSetChanged();
                            setSelectedSubMap(m_nLastSelPosition);
                            w3wCheck(poiSearchList.get(m_nLastSelPosition).strName);
                            mapMoveLand(
                                    poiSearchList.get(m_nLastSelPosition).dGuideX,
                                    poiSearchList.get(m_nLastSelPosition).dGuideY,
                                    m_nLastSelPosition
                            );
                        } else if (poiSearchList_cate != null && poiSearchList_cate.size() > 0) {
                            listAdapter.notifyDataSetChanged();
                            setSelectedSubMap(m_nLastSelPosition);
                            w3wCheck(poiSearchList_cate.get(m_nLastSelPosition).strName);
                            mapMoveLand(
                                    poiSearchList_cate.get(m_nLastSelPosition).dGuideX,
                                    poiSearchList_cate.get(m_nLastSelPosition).dGuideY,
                                    m_nLastSelPosition
                            );
                        } else if (m_Favorite_details != null && m_Favorite_details.size() > 0) {
                            listAdapter.notifyDataSetChanged();
                            setSelectedSubMap(m_nLastSelPosition);
                            w3wCheck(m_Favorite_details.get(m_nLastSelPosition).strName);
                            mapMoveLand(
                                    m_Favorite_details.get(m_nLastSelPosition).dGuideX,
                                    m_Favorite_details.get(m_nLastSelPosition).dGuideY,
                                    m_nLastSelPosition
                            );
                        }
                    } else if (m_RecentListView.isShown()
                            && m_Recent_details != null
                            && m_Recent_details.size() > 0) {
                        // Select Position 'Recent'
                        if (m_nLastSelPosition < 0)
                            return;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                m_recentDataAdapter.notifyDataSetChanged();
                            }
                        });
                        setSelectedSubMap(m_nLastSelPosition);
                        w3wCheck(m_Recent_details.get(m_nLastSelPosition).strName);
                        mapMoveLand(
                                m_Recent_details.get(m_nLastSelPosition).dGuideX,
                                m_Recent_details.get(m_nLastSelPosition).dGuideY,
                                m_nLastSelPosition
                        );
                    }
                }


                // updateMapMode runs 300 ms after the tap, even when no list branch moved the map.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateMapMode(-1);
                    }
                }, 300);
            }
        });
        m_CurPoiPos.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        m_layoutMapControl = (FrameLayout) mView.findViewById(R.id.fmp_map_control_layout);
        m_layoutMapControl.setVisibility(View.VISIBLE);

        m_SearchAddr = new AMapGoogleSearchUtil();

        iv_nodata = (ImageView) mView.findViewById(R.id.iv_nodata);
        if (PathPointInfo.m_nServiceType == 23
                || PathPointInfo.m_nServiceType == 47
                || PathPointInfo.m_nServiceType == 29
                || PathPointInfo.m_nServiceType == 49
                || PathPointInfo.m_nServiceType == 50
        ) {
            iv_nodata.setVisibility(View.INVISIBLE);
        }

        // Register BroadCastReceiver
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("RESULT_FINISH");
        intentFilter.addAction("MAIN_MENU_RESULT_SIMUL_START");
        intentFilter.addAction("GO_SEARCH_FRAGMENT");
        intentFilter.addAction("GO_FAVORITE_FRAGMENT");
        intentFilter.addAction("GO_W3WSEARCH_FRAGMENT");
        intentFilter.addAction("GO_RECENT_FRAGMENT");
        intentFilter.addAction("GO_ADDR_SEARCH");
        intentFilter.addAction("GO_CATE_SEARCH");
        // The receiver is registered on the application object, so it keeps receiving these
        // actions beyond this view's life until it is unregistered from m_gApp. Action names are
        // plain strings and must match the senders exactly. initView runs again on each mode
        // broadcast, so it is registered only once, as onDestroy unregisters it once.
        if (!bReceiverRegistered) {
            m_gApp.registerReceiver(quickMenuFinishReceiver, intentFilter);
            bReceiverRegistered = true;
        }

        m_routeApi = m_gApp.getRouteApiInstance();
        m_RoutePathInfo = m_gApp.getRoutePathInfo();

        // Net
        m_SearchHttpUtil = new AMapGoogleSearchUtil();
        m_NaverSearchHttpUtil = new AMapNaverSearchUtil(m_Context);
        m_InfoseedSearchHttpUtil = new AMapInfoseedSearchUtil(m_Context);
        m_NostraSearchHttpUtil = new AMapNostraSearchUtil(m_Context);
        m_httpRpUtil = new RouteCenter(m_Context);

        // Hide Virtual Keypad
        m_layoutEmptyImage = (LinearLayout) mView.findViewById(R.id.fmp_poi_empty_layout);
        m_layoutEmptyImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyBoard();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                }
                return false;
            }
        });

        m_layoutTitlebar = (LinearLayout) mView.findViewById(R.id.fmp_layout_titlebar);
        m_layoutTitlebar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyBoard();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                }
                return false;
            }
        });

        m_imgGoFirst = (ImageView) mView.findViewById(R.id.fmp_img_go_firstmap);
        m_txtGoFirst = (TextView) mView.findViewById(R.id.fmp_txt_go_firstmap);

        m_layoutGoFirst = (LinearLayout) mView.findViewById(R.id.fmp_layout_go_firstmap);
        m_txtGoFirst.setText(
                getResources().getString(R.string.fmp_txt_go_firstmap)
        );

        m_layoutGoFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction("GO_MAIN_MAP");
                // setPackage keeps the broadcast inside this app's own package.
                intent.setPackage(m_Context.getPackageName());
                m_gApp.sendBroadcast(intent);
            }
        });
        m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
                    m_txtGoFirst.setAlpha(0.4f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
                    m_txtGoFirst.setAlpha(1.0f);
                }
                // Returning false leaves the event unconsumed, so the click listener still fires
                // after the pressed look is set. The other touch listeners here follow the same
                // rule.
                return false;
            }
        });

        m_txtGoMenu = (TextView) mView.findViewById(R.id.fmp_txt_go_menu);
        m_layoutGoMenu = (LinearLayout) mView.findViewById(R.id.fmp_layout_go_menu);

        m_txtGoMenu.setText(
                getResources().getString(R.string.fmp_txt_go_menu)
        );
        m_layoutGoMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While m_gFmpApp.overlap() returns true, the tap is dropped and no GO_MAIN_MENU
                // is sent.
                if (m_gFmpApp.overlap()) return;

                Intent intent = new Intent();
                intent.setAction("GO_MAIN_MENU");
                intent.setPackage(m_Context.getPackageName());
                m_gApp.sendBroadcast(intent);
            }
        });
        m_layoutGoMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtGoMenu.setAlpha(0.4f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    m_txtGoMenu.setAlpha(1.0f);
                }
                return false;
            }
        });

        // Sorting
        m_layoutSortRoot = (RelativeLayout) mView.findViewById(R.id.fmp_root_layout_sort);
        fmp_root_layout_sort_recent = (RelativeLayout) mView.findViewById(R.id.fmp_root_layout_sort_recent);

        m_layoutSortRoot.setVisibility(View.GONE);
        fmp_layout_sort2_recent.setVisibility(View.GONE);
        fmp_layout_sort3_recent.setVisibility(View.GONE);

        m_imgSort = (ImageView) mView.findViewById(R.id.fmp_img_sort);
        m_txtSort = (TextView) mView.findViewById(R.id.fmp_txt_sort);
        m_layoutSort = (LinearLayout) mView.findViewById(R.id.fmp_layout_sort);
        // The first sort row shows the current order, and tapping it opens a second row with the
        // other order. Tapping it again while the second row is open closes that row, reapplies
        // the current order and calls timerDelayRunForScroll(100, 0).
        m_layoutSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (m_layoutSort2.getVisibility() == View.VISIBLE) {
                    m_layoutSort2.setVisibility(View.GONE);

                    updateSortInfo();

                    timerDelayRunForScroll(100, 0);
                } else {
                    m_layoutSort2.setVisibility(View.VISIBLE);
                    if (m_gApp.getAppSettingInfo().m_nAllSearchSortOption == 0) {
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_nor);
                        m_txtSort.setText(
                                getResources().getString(R.string.fmp_txt_sort_order_accuracy)
                        );
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                        m_txtSort2.setText(
                                getResources().getString(R.string.fmp_txt_sort_dist)
                        );
                    } else {
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                        m_txtSort.setText(
                                getResources().getString(R.string.fmp_txt_sort_dist)
                        );
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_nor);
                        m_txtSort2.setText(
                                getResources().getString(R.string.fmp_txt_sort_order_accuracy)
                        );
                    }
                }
            }
        });
        // The pressed icon is chosen by comparing the label with the string resources. m_txtSort
        // must therefore only ever hold fmp_txt_sort_order_accuracy or fmp_txt_sort_dist; any
        // other text leaves the icon unchanged.
        m_layoutSort.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (m_txtSort.getText().toString().equals(
                            getString(R.string.fmp_txt_sort_order_accuracy))) {
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_sel);
                    } else if (m_txtSort.getText().toString().equals(
                            getString(R.string.fmp_txt_sort_dist))) {
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_sel);
                    }
                    m_txtSort.setAlpha(0.4f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    if (m_txtSort.getText().toString().equals(
                            getString(R.string.fmp_txt_sort_order_accuracy))) {
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_nor);
                    } else if (m_txtSort.getText().toString().equals(
                            getString(R.string.fmp_txt_sort_dist))) {
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                    }
                    m_txtSort.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_imgSort2 = (ImageView) mView.findViewById(R.id.fmp_img_sort2);
        m_txtSort2 = (TextView) mView.findViewById(R.id.fmp_txt_sort2);
        m_layoutSort2 = (LinearLayout) mView.findViewById(R.id.fmp_layout_sort2);
        m_layoutSort2.setVisibility(View.GONE);
        m_layoutSort2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_layoutSort2.setVisibility(View.GONE);

                // Option 0 is the accuracy order and 1 the distance order, matching the labels set
                // when the row opens. Any value other than 0 becomes 0.
                if (m_gApp.getAppSettingInfo().m_nAllSearchSortOption == 0)
                    m_gApp.getAppSettingInfo().m_nAllSearchSortOption = 1;
                else m_gApp.getAppSettingInfo().m_nAllSearchSortOption = 0;

                updateSortInfo();

                timerDelayRunForScroll(100, 0);
            }
        });
        m_layoutSort2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (m_gApp.getAppSettingInfo().m_nAllSearchSortOption == 0) {
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_distance_sel);
                    } else m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_sel);
                    m_txtSort2.setAlpha(0.4f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (m_gApp.getAppSettingInfo().m_nAllSearchSortOption == 0) {
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                    } else m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_nor);

                    m_txtSort2.setAlpha(1.0f);
                }
                return false;
            }
        });

        fmp_layout_sort_recent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fmp_layout_sort2_recent.getVisibility() == View.VISIBLE) {
                    fmp_layout_sort2_recent.setVisibility(View.GONE);
                    fmp_layout_sort3_recent.setVisibility(View.GONE);
                    updateSortInfo();
                } else {
                    fmp_layout_sort2_recent.setVisibility(View.VISIBLE);
                    fmp_layout_sort3_recent.setVisibility(View.VISIBLE);

                    // Recent sort options are 0 for frequency, 1 for distance and 2 for date. The
                    // first row shows the current choice and the two rows below list the other
                    // two. A value outside 0 to 2 opens the rows with their old labels.
                    if (m_gApp.getAppSettingInfo().m_nAllSearch_RecentSortOption == 0) {
                        fmp_img_sort_recent.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
                        fmp_txt_sort_recent.setText(
                                getResources().getString(R.string.fmp_txt_sort_order_frequency)
                        );
                        fmp_img_sort2_recent.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                        fmp_txt_sort2_recent.setText(
                                getResources().getString(R.string.fmp_txt_sort_dist)
                        );
                        fmp_img_sort3_recent.setImageResource(R.mipmap.m_title_icon_array_date_nor);
                        fmp_txt_sort3_recent.setText(
                                getResources().getString(R.string.fmp_txt_sort_date)
                        );
                    } else if (m_gApp.getAppSettingInfo().m_nAllSearch_RecentSortOption == 1) {
                        fmp_img_sort_recent.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                        fmp_txt_sort_recent.setText(
                                getResources().getString(R.string.fmp_txt_sort_dist)
                        );
                        fmp_img_sort2_recent.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
                        fmp_txt_sort2_recent.setText(
                                getResources().getString(R.string.fmp_txt_sort_order_frequency)
                        );
                        fmp_img_sort3_recent.setImageResource(R.mipmap.m_title_icon_array_date_nor);
                        fmp_txt_sort3_recent.setText(
                                getResources().getString(R.string.fmp_txt_sort_date)
                        );
                    } else if (m_gApp.getAppSettingInfo().m_nAllSearch_RecentSortOption == 2) {
                        fmp_img_sort_recent.setImageResource(R.mipmap.m_title_icon_array_date_nor);
                        fmp_txt_sort_recent.setText(
                                getResources().getString(R.string.fmp_txt_sort_date)
                        );
                        fmp_img_sort2_recent.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                        fmp_txt_sort2_recent.setText(
                                getResources().getString(R.string.fmp_txt_sort_dist)
                        );
                        fmp_img_sort3_recent.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
                        fmp_txt_sort3_recent.setText(
                                getResources().getString(R.string.fmp_txt_sort_order_frequency)
                        );
                    }
                }
            }
        });

        fmp_layout_sort_recent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (m_gApp.getAppSettingInfo().m_nAllSearch_RecentSortOption == 0) {
                        fmp_img_sort_recent.setImageResource(R.mipmap.m_title_icon_array_frequent_sel);
                    } else if (m_gApp.getAppSettingInfo().m_nAllSearch_RecentSortOption == 1) {
                        fmp_img_sort_recent.setImageResource(R.mipmap.m_title_icon_array_distance_sel);
                    } else if (m_gApp.getAppSettingInfo().m_nAllSearch_RecentSortOption == 2) {
                        fmp_img_sort_recent.setImageResource(R.mipmap.m_title_icon_array_date_sel);
                    }
                    fmp_txt_sort_recent.setAlpha(0.4f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (m_gApp.getAppSettingInfo().m_nAllSearch_RecentSortOption == 0) {
                        fmp_img_sort_recent.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
                    } else if (m_gApp.getAppSettingInfo().m_nAllSearch_RecentSortOption == 1) {
                        fmp_img_sort_recent.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                    } else if (m_gApp.getAppSettingInfo().m_nAllSearch_RecentSortOption == 2) {
                        fmp_img_sort_recent.setImageResource(R.mipmap.m_title_icon_array_date_nor);
                    }
                    fmp_txt_sort_recent.setAlpha(1.0f);
                }
                return false;
            }
        });

        fmp_layout_sort2_recent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fmp_layout_sort2_recent.setVisibility(View.GONE);
                fmp_layout_sort3_recent.setVisibility(View.GONE);

                // The new option is read back from the row's label, so the labels must be the
                // exact resource strings. If none matches, the option keeps its old value and the
                // sort is reapplied unchanged.
                if (fmp_txt_sort2_recent.getText().toString().equals(
                        getString(R.string.fmp_txt_sort_order_frequency))) {
                    m_gApp.getAppSettingInfo().m_nAllSearch_RecentSortOption = 0;
                } else if (fmp_txt_sort2_recent.getText().toString().equals(
                        getString(R.string.fmp_txt_sort_dist))) {
                    m_gApp.getAppSettingInfo().m_nAllSearch_RecentSortOption = 1;
                } else if (fmp_txt_sort2_recent.getText().toString().equals(
                        getString(R.string.fmp_txt_sort_date))) {
                    m_gApp.getAppSettingInfo().m_nAllSearch_RecentSortOption = 2;
                }

                updateSortInfo();

            }
        });
        fmp_layout_sort2_recent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (fmp_txt_sort2_recent.getText().toString().equals(
                            getString(R.string.fmp_txt_sort_order_frequency))) {
                        fmp_img_sort2_recent.setImageResource(R.mipmap.m_title_icon_array_frequent_sel);
                    } else if (fmp_txt_sort2_recent.getText().toString().equals(
                            getString(R.string.fmp_txt_sort_dist))) {
                        fmp_img_sort2_recent.setImageResource(R.mipmap.m_title_icon_array_distance_sel);
                    } else if (fmp_txt_sort2_recent.getText().toString().equals(
                            getString(R.string.fmp_txt_sort_date))) {
                        fmp_img_sort2_recent.setImageResource(R.mipmap.m_title_icon_array_date_sel);
                    }
                    fmp_txt_sort2_recent.setAlpha(0.4f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    if (fmp_txt_sort2_recent.getText().toString().equals(
                            getString(R.string.fmp_txt_sort_order_frequency))) {
                        fmp_img_sort2_recent.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
                    } else if (fmp_txt_sort2_recent.getText().toString().equals(
                            getString(R.string.fmp_txt_sort_dist))) {
                        fmp_img_sort2_recent.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                    } else if (fmp_txt_sort2_recent.getText().toString().equals(
                            getString(R.string.fmp_txt_sort_date))) {
                        fmp_img_sort2_recent.setImageResource(R.mipmap.m_title_icon_array_date_nor);
                    }
                    fmp_txt_sort2_recent.setAlpha(1.0f);
                }
                return false;
            }
        });
        fmp_layout_sort3_recent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fmp_layout_sort2_recent.setVisibility(View.GONE);
                fmp_layout_sort3_recent.setVisibility(View.GONE);

                if (fmp_txt_sort3_recent.getText().toString().equals(
                        getString(R.string.fmp_txt_sort_order_frequency))) {
                    m_gApp.getAppSettingInfo().m_nAllSearch_RecentSortOption = 0;
                } else if (fmp_txt_sort3_recent.getText().toString().equals(
                        getString(R.string.fmp_txt_sort_dist))) {
                    m_gApp.getAppSettingInfo().m_nAllSearch_RecentSortOption = 1;
                } else if (fmp_txt_sort3_recent.getText().toString().equals(
                        getString(R.string.fmp_txt_sort_date))) {
                    m_gApp.getAppSettingInfo().m_nAllSearch_RecentSortOption = 2;
                }

                updateSortInfo();
            }
        });
        fmp_layout_sort3_recent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (fmp_txt_sort3_recent.getText().toString().equals(
                            getString(R.string.fmp_txt_sort_order_frequency))) {
                        fmp_img_sort3_recent.setImageResource(R.mipmap.m_title_icon_array_frequent_sel);
                    } else if (fmp_txt_sort3_recent.getText().toString().equals(
                            getString(R.string.fmp_txt_sort_dist))) {
                        fmp_img_sort3_recent.setImageResource(R.mipmap.m_title_icon_array_distance_sel);
                    } else if (fmp_txt_sort3_recent.getText().toString().equals(
                            getString(R.string.fmp_txt_sort_date))) {
                        fmp_img_sort3_recent.setImageResource(R.mipmap.m_title_icon_array_date_sel);
                    }
                    fmp_txt_sort3_recent.setAlpha(0.4f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    if (fmp_txt_sort3_recent.getText().toString().equals(
                            getString(R.string.fmp_txt_sort_order_frequency))) {
                        fmp_img_sort3_recent.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
                    } else if (fmp_txt_sort3_recent.getText().toString().equals(
                            getString(R.string.fmp_txt_sort_dist))) {
                        fmp_img_sort3_recent.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                    } else if (fmp_txt_sort3_recent.getText().toString().equals(
                            getString(R.string.fmp_txt_sort_date))) {
                        fmp_img_sort3_recent.setImageResource(R.mipmap.m_title_icon_array_date_nor);
                    }
                    fmp_txt_sort3_recent.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_imgRoute = (ImageView) mView.findViewById(R.id.fmp_img_route);
        m_txtRoute = (TextView) mView.findViewById(R.id.fmp_txt_route);
        m_layoutRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the custom keyboard is showing, the tap is ignored.
                if (mCustomKeyboard.isShow()) return;
                // The button is disabled first to block double taps. Branches that find no entry
                // for the position turn it back on.
                m_layoutRoute.setEnabled(false);
                // Branch order matters: favorite mode wins, then the recent list while the center
                // image is hidden, then the map center, then the result list.
                if (bFavorite) {
                    if (m_Favorite_details != null &&
                            m_nLastSelPosition <= (m_Favorite_details.size() - 1)) {
                        route(m_Favorite_details.get(m_nLastSelPosition));
                        // After routing, the select count is raised and the whole list is saved.
                        // PoiCountDescCompareforAuto sorts recents on that count.
                        m_Favorite_details.get(m_nLastSelPosition).setPlusCount();
                        m_gApp.saveRecentsforAuto(m_Context, m_Favorite_details);
                    } else m_layoutRoute.setEnabled(true);
                } else if (m_RecentListView.isShown() && (!getVisibleCenterImage()) && m_Recent_details != null) {
                    if (m_nLastSelPosition <= (m_Recent_details.size() - 1)) {
                        route(m_Recent_details.get(m_nLastSelPosition));
                        m_Recent_details.get(m_nLastSelPosition).setPlusCount();
                        m_gApp.saveRecentsforAuto(m_Context, m_Recent_details);
                    } else m_layoutRoute.setEnabled(true);
                } else if (getVisibleCenterImage()) {
                    // One-element arrays receive the native map center as WGS84 x and y.
                    double[] map_x = new double[1];
                    double[] map_y = new double[1];

                    NativeNavi.nativeMapGetPosWGS84(m_gApp.m_MapHandle, map_x, map_y);

                    DtoPoiInfo poiInfo = new DtoPoiInfo();
                    // A map-center target has no save time (-1), uses the same point as center and
                    // guide, and starts with select count 0.
                    poiInfo.lSaveTime = -1;
                    poiInfo.dCenterX = map_x[0];
                    poiInfo.dCenterY = map_y[0];
                    poiInfo.dGuideX = map_x[0];
                    poiInfo.dGuideY = map_y[0];
                    //Begin to calculate distance.
                    double[] ptStart = new double[2];
                    double[] ptEnd = new double[2];
                    // Distance runs from the current position to the guide point. Each point is
                    // given as longitude X, then latitude Y.
                    ptStart[0] = AMapPositionManager.getCurrentLonX();
                    ptStart[1] = AMapPositionManager.getCurrentLatY();

                    ptEnd[0] = poiInfo.dGuideX;
                    ptEnd[1] = poiInfo.dGuideY;

                    poiInfo.nDist = FMInterface.GetInstance().FM_GetMapDist(ptStart, ptEnd);
                    poiInfo.nSelectCount = 0;
                    if (bW3wSearch) {
                        // w3w targets are named with a "///" prefix, the same prefix the text
                        // watcher (1571) and the recent filter (1689) look for.
                        poiInfo.strName = "///" + m_gApp.m_strW3wText;
                        poiInfo.strAddress = FMInterface.GetInstance().FM_GetAddressVol2(poiInfo.dGuideX, poiInfo.dGuideY);
                    } else {
                        // This chained assignment gives the name and the address the same string.
                        poiInfo.strAddress = poiInfo.strName = FMInterface.GetInstance().FM_GetAddressVol2(poiInfo.dGuideX, poiInfo.dGuideY);
                    }
                    poiInfo.strRpFlag = "G";
                    poiInfo.strPoiID = "0";

                    route(poiInfo);

                    m_layoutRoute.setEnabled(true);
                } else if (m_ResultListView.isShown()) {
                    if (bCate) {
                        if (poiSearchList_cate != null) {
                            if (m_nLastSelPosition <= (poiSearchList_cate.size() - 1)) {
                                routeForCate(poiSearchList_cate.get(m_nLastSelPosition));
                            } else m_layoutRoute.setEnabled(true);
                        }
                    } else if (poiSearchList != null) {
                        if (m_nLastSelPosition <= (poiSearchList.size() - 1)) {
                            route(poiSearchList.get(m_nLastSelPosition));
                        } else m_layoutRoute.setEnabled(true);
                    }
                } else {
                    m_layoutRoute.setEnabled(true);
                }
            }
        });
        m_layoutRoute.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_sel);
                    m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_sel);
                    m_txtRoute.setAlpha(0.4f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_nor);
                    m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_nor);
                    m_txtRoute.setAlpha(1.0f);
                }
                return false;
            }
        });
        m_imgAddfavorite = (ImageView) mView.findViewById(R.id.fmp_img_addfavorite);
        m_txtAddfavorite = (TextView) mView.findViewById(R.id.fmp_txt_addfavorite);
        m_layoutAddfavorite = (LinearLayout) mView.findViewById(R.id.fmp_layout_addfavorite);
        m_txtAddfavorite.setText(
                getResources().getString(R.string.fmp_txt_addfavorite)
        );
        m_layoutAddfavorite.setOnClickListener(onAllSearchFavoriteClick);
        m_layoutAddfavorite.setOnTouchListener(onAllSearchFavoriteTouch);
        m_imgDeleterecent = (ImageView) mView.findViewById(R.id.fmp_img_delete_recent);
        m_txtDeleterecent = (TextView) mView.findViewById(R.id.fmp_txt_delete_recent);
        m_layoutDeleterecent = (LinearLayout) mView.findViewById(R.id.fmp_layout_delete_recent);
        m_txtDeleterecent.setText(
                getResources().getString(R.string.fmp_txt_delete_recent)
        );
        m_layoutDeleterecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // -1 means no row is selected, so nothing is deleted.
                if (m_nLastSelPosition != -1)
                    deleteRecent(m_nLastSelPosition);
            }
        });

        m_layoutDeleterecent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgDeleterecent.setImageResource(R.mipmap.m_button_icon_delete_sel);
                    m_txtDeleterecent.setAlpha(0.4f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    m_imgDeleterecent.setImageResource(R.mipmap.m_button_icon_delete_nor);
                    m_txtDeleterecent.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_imgInputcancel = (ImageView) mView.findViewById(R.id.fmp_btn_input_cancel);
        m_txtSearchCnt   = (TextView) mView.findViewById(R.id.fmp_txt_searchcnt);

        m_layoutInputcancel = (LinearLayout) mView.findViewById(R.id.fmp_layout_input_cancel);
        m_layoutInputcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_txtSearchCnt.setVisibility(View.INVISIBLE);
                // Clearing the text also runs afterTextChanged with an empty string, which repeats
                // the list and sort resets below.
                m_editTxtName.setText("");
                if (m_PoiSuggestListView.isShown())
                    m_PoiSuggestListView.setVisibility(View.GONE);
                if (m_ResultListView.isShown())
                    m_ResultListView.setVisibility(View.GONE);
                // The recent list comes back only when it has entries. With none, no list is left
                // visible.
                if(m_Recent_details != null && m_Recent_details.size() > 0)
                    m_RecentListView.setVisibility(View.VISIBLE);

                m_layoutSortRoot.setVisibility(View.GONE);
                fmp_root_layout_sort_recent.setVisibility(View.VISIBLE);

            }
        });
        m_layoutInputcancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgInputcancel.setImageResource(R.mipmap.m_searchbox_icon_delete_sel);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    m_imgInputcancel.setImageResource(R.mipmap.m_searchbox_icon_delete_nor);
                }
                return false;
            }
        });

        m_txtSearchCnt.setVisibility(View.INVISIBLE);
        m_layoutInputcancel.setVisibility(View.INVISIBLE);

        // Suggestion list
        m_TopAdapter = new ArrayAdapter<String>(
                m_Context,
                R.layout.list_search_keyword_vol2,
                m_arTopDessert
        );
        m_PoiSuggestListView = (ListView) mView.findViewById(R.id.fmp_list_poi_search_res);
        // The tag holds the visibility the layout listener below last handled, so the listener
        // reacts only when visibility actually changes. The tag must be set before the listener
        // can run, because the listener unboxes it with an (int) cast and a null tag would throw.
        m_PoiSuggestListView.setTag(m_PoiSuggestListView.getVisibility());
        m_PoiSuggestListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout fires for any layout change in the tree, and comparing against the
                // stored tag turns it into a visibility-change callback. The tag is updated first,
                // so the layout pass caused by the weight change below does not re-enter this
                // branch.
                if ((int) m_PoiSuggestListView.getTag() != m_PoiSuggestListView.getVisibility()) {
                    m_PoiSuggestListView.setTag(m_PoiSuggestListView.getVisibility());
                    // For service types 50, 52, 51, 47 and 33, the suggestion container follows
                    // the list. The results area shrinks to weight 72.8 while suggestions show and
                    // goes back to 83.3 when they hide. For every other type the container is kept
                    // hidden.
                    if (m_gApp.getRoutePathInfo().m_nServiceType == 50
                            || m_gApp.getRoutePathInfo().m_nServiceType == 52
                            || m_gApp.getRoutePathInfo().m_nServiceType == 51
                            || m_gApp.getRoutePathInfo().m_nServiceType == 47
                            || m_gApp.getRoutePathInfo().m_nServiceType == 33
                    ) {

                        cl_suggest_parent.setVisibility(m_PoiSuggestListView.getVisibility());

                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_parent.getLayoutParams(); //이전 것 그대로 받아오고,

                        if(m_PoiSuggestListView.getVisibility() == View.VISIBLE){
                            layoutParams.weight = 72.8f; //LayoutWeight만 바꿈
                        }else{
                            layoutParams.weight = 83.3f; //LayoutWeight만 바꿈
                        }

                        ll_parent.setLayoutParams(layoutParams);
                    } else {
                        if (cl_suggest_parent.getVisibility() == View.VISIBLE) {
                            cl_suggest_parent.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        // The list is hidden only after its starting visibility was stored in the tag. If the
        // layout declares the list visible, the first layout pass sees a change and applies the
        // hidden-state weight and container visibility.
        m_PoiSuggestListView.setVisibility(View.GONE);
        m_PoiSuggestListView.setAdapter(m_TopAdapter);
        m_PoiSuggestListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        m_PoiSuggestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A position beyond the current suggestions is ignored, for example when the list
                // changed after the tap.
                if (m_arTopDessert.size() <= position) return;
                String strRName = m_arTopDessert.get(position).toString();
                w3wCheck(strRName);

                if (bW3wSearch || m_bW3wWord) {
                    ArrayList<String> arrList = new ArrayList<>();
                    arrList.add(strRName);
                    setW3W(arrList, 0);
                    // In w3w mode the suggestion must begin with "///". substring(3) strips those
                    // three characters and throws on a string shorter than three. setText then
                    // runs the text watcher with the stripped text.
                    m_editTxtName.setText(strRName.substring(3));
                } else {
                    m_editTxtName.setText(strRName);
                    // A picked suggestion searches at once as a manual search, without the 500 ms
                    // delay the search button uses.
                    m_bSFlag = false;
                    try {
                        excuteSearch();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // This moves the cursor to the end of the newly set text, so typing continues
                // after it.
                m_editTxtName.setSelection(m_editTxtName.getText().length());
            }
        });
        m_PoiSuggestListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrolling() {

            }

            @Override
            protected void onScrollFinished() {
            }
        });

        // Recent search names, newest first
        ArrayList<String> arrList = m_gApp.getRecentSearchName(m_Context);
        arRecentSearchName = arrList;
        if (arRecentSearchName != null) {
            Collections.reverse(arRecentSearchName);
        }


        // Search text byte limit
        int nEditTxtMaxLen = 30;

        // Input Max Length = 30 -> 61
        if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
            nEditTxtMaxLen = 61;
        }

        // The limit counts bytes in the named encoding, where a Hangul syllable takes 2 bytes and
        // an ASCII letter 1. So 30 bytes hold 15 syllables or 30 letters, and 61 bytes hold 30
        // syllables plus one letter.
        InputFilter[] editTextFilters = new InputFilter[1];
        editTextFilters[0] = new ByteLengthFilter(nEditTxtMaxLen, "KSC5601");
        m_editTxtName.setFilters(editTextFilters);

        m_editTxtName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The input type is reset on every touch from m_nDefaultLanguage, so a language
                // change takes effect on the next tap without rebuilding the view. Language 1 gets
                // the URI variation.
                if (m_gApp.getAppSettingInfo().m_nDefaultLanguage == 1) {
                    m_editTxtName.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
                } else {
                    m_editTxtName.setInputType(InputType.TYPE_CLASS_TEXT);
                }

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                    // In hybrid mode, a box with two or more characters only hides the
                    // suggestions. Otherwise the box goes back to its empty look, with the cancel
                    // button, count and results hidden.
                    if (FatosBuildConfig.buildLohimHybridMode) {
                        if (m_editTxtName.getText().length() > 1) {
                            if (m_PoiSuggestListView.isShown()) {
                                m_PoiSuggestListView.setVisibility(View.GONE);
                            }
                        } else {
                            m_editTxtName.setAlpha(fAlpha);
                            m_txtSearchCnt.setVisibility(View.INVISIBLE);
                            m_layoutInputcancel.setVisibility(View.INVISIBLE);
                            m_ResultListView.setVisibility(View.INVISIBLE);
                            if (m_PoiSuggestListView.isShown()) {
                                m_PoiSuggestListView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Route communication mode: 0, 1 or 2
                        int nServiceType = m_gApp.getAppSettingInfo().m_nRouteComm;
                        // In mode 0 the network status decides the behavior. With a nonzero status
                        // it acts like mode 1, except that an empty box keeps the recent and
                        // result lists and service type 20 is left as it is. With a zero status it
                        // does exactly what mode 2 does.
                        switch (nServiceType) {
                            case 0:
                                if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
                                    m_layoutInputcancel.setVisibility(View.VISIBLE);
                                    if (m_editTxtName.getText().length() > 0) {
                                        // Service types 21, 28, 27 and 20 hide suggestions as soon
                                        // as the box has text. Mode 1 uses 21, 28, 27, 48 and 49
                                        // instead.
                                        if (PathPointInfo.m_nServiceType == 21
                                                || PathPointInfo.m_nServiceType == 28
                                                || PathPointInfo.m_nServiceType == 27
                                                || PathPointInfo.m_nServiceType == 20) {
                                            m_PoiSuggestListView.setVisibility(View.GONE);
                                        } else {
                                            if (m_PoiSuggestListView.isShown()) {
                                            }
                                        }
                                    } else if (PathPointInfo.m_nServiceType != 20) {
                                        m_editTxtName.setAlpha(fAlpha);
                                        m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                        if (m_PoiSuggestListView.isShown())
                                            m_PoiSuggestListView.setVisibility(View.GONE);
                                    }
                                } else {
                                    if (m_editTxtName.getText().length() > 1) {
                                        if (m_PoiSuggestListView.isShown())
                                            m_PoiSuggestListView.setVisibility(View.GONE);
                                    } else {
                                        m_editTxtName.setAlpha(fAlpha);
                                        m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                        m_layoutInputcancel.setVisibility(View.INVISIBLE);
                                        m_ResultListView.setVisibility(View.INVISIBLE);
                                        if (m_PoiSuggestListView.isShown())
                                            m_PoiSuggestListView.setVisibility(View.GONE);
                                    }
                                }
                                break;
                            case 1:
                                m_layoutInputcancel.setVisibility(View.VISIBLE);
                                if (m_editTxtName.getText().length() > 0) {
                                    if (PathPointInfo.m_nServiceType == 21
                                            || PathPointInfo.m_nServiceType == 28
                                            || PathPointInfo.m_nServiceType == 27
                                            || PathPointInfo.m_nServiceType == 48
                                            || PathPointInfo.m_nServiceType == 49) {
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                    } else {
                                        if (m_PoiSuggestListView.isShown()) {
                                        }
                                    }
                                } else {
                                    m_editTxtName.setAlpha(fAlpha);
                                    m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                    m_RecentListView.setVisibility(View.GONE);
                                    m_ResultListView.setVisibility(View.GONE);

                                    if (m_PoiSuggestListView.isShown())
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                }
                                break;
                            case 2:
                                if (m_editTxtName.getText().length() > 1) {
                                    if (m_PoiSuggestListView.isShown())
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                } else {
                                    m_editTxtName.setAlpha(fAlpha);
                                    m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                    m_layoutInputcancel.setVisibility(View.INVISIBLE);
                                    m_ResultListView.setVisibility(View.INVISIBLE);
                                    if (m_PoiSuggestListView.isShown())
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                }
                                break;
                        }
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                }
                return false;
            }
        });
        m_editTxtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box goes back to the recent view: the recent list shows only when it
                // has entries, and the recent sort bar replaces the result sort bar.
                if (s.toString().length() <= 0) {
                    if (m_PoiSuggestListView.isShown())
                        m_PoiSuggestListView.setVisibility(View.GONE);
                    // Recent List
                    if (m_ResultListView.isShown())
                        m_ResultListView.setVisibility(View.GONE);

                    if (m_Recent_details != null && m_Recent_details.size() > 0)
                        m_RecentListView.setVisibility(View.VISIBLE);

                    m_layoutSortRoot.setVisibility(View.GONE);
                    fmp_root_layout_sort_recent.setVisibility(View.VISIBLE);
                }

                // w3wCheck runs on every change, including the empty text after a clear.
                w3wCheck(s.toString());

                // A "///" prefix marks a w3w address, which needs the network and a route mode
                // other than 2. Otherwise the text is cleared and a one-button dialog is shown.
                // m_sweetNoAniAlertDialog stays set until confirm, so repeated clears show the
                // dialog only once.
                if (s.toString().length() >= 3 && s.toString().substring(0, 3).equals("///")) {
                    // A w3w address needs the network and a suitable route communication mode
                    if (AMapUtil.checkNetworkStatus(m_Context, false) == 0
                            || m_gApp.getAppSettingInfo().m_nRouteComm == 2) {
                        // Clearing here re-enters afterTextChanged with empty text before this
                        // call finishes.
                        m_editTxtName.setText("");

                        if (m_sweetNoAniAlertDialog == null) {
                            m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(m_Context, 3);
                            m_sweetNoAniAlertDialog.setTitleText
                                    (getResources().getString(R.string.fmp_txt_allsearch_title)).
                                    setContentText(getResources().getString(R.string.fmp_txt_allsearch_w3w_comm)).
                                    setConfirmText(getResources().getString(R.string.string_comfirm))
                                    .showCancelButton(false)
                                    .setConfirmClickListener(
                                            new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismiss();
                                                    m_sweetNoAniAlertDialog = null;
                                                }
                                            }).show();
                        }
                    }
                }

                // Automatic search is debounced: each change cancels the pending mAllSearch and,
                // with two or more characters, schedules it 1300 ms later. Typing "cafe" one key
                // every 200 ms runs a single search, 1300 ms after the "e". It is off when
                // m_nAutoLabSearchOption is 4 and for service types 20, 48, 49 and 27.
                if (m_gApp.getAppSettingInfo().m_nAutoLabSearchOption
                        != 4
                        && !(PathPointInfo.m_nServiceType == 20)
                        && !(PathPointInfo.m_nServiceType == 48)
                        && !(PathPointInfo.m_nServiceType == 49)
                        && !(PathPointInfo.m_nServiceType == 27)) {
                    m_SearchHandler.removeCallbacks(mAllSearch);
                    // removeCallbacksAndMessages(null) clears everything queued on
                    // m_SearchHandler, not only mAllSearch.
                    m_SearchHandler.removeCallbacksAndMessages(null);
                    if (s.toString().length() > 1) {
                        // m_bSFlag marks the pending search as automatic. The button, keyboard and
                        // suggestion paths clear it.
                        m_bSFlag = true;
                        m_SearchHandler.postDelayed(mAllSearch, 1300);
                    }
                }

                // With empty text the result sort bar hides. In address or category mode the
                // recent sort bar hides too, overriding the reset above.
                if (s.toString().length() < 1) {
                    m_layoutSortRoot.setVisibility(View.GONE);
                    if (bAddr || bCate) {
                        fmp_root_layout_sort_recent.setVisibility(View.GONE);
                    }
                }
            }
        });
        m_editTxtName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only a key-down event carrying one of these actions starts a search. A call with
                // a null event returns false and leaves the action to default handling.
                if (event != null) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (actionId == EditorInfo.IME_NULL
                                || actionId == EditorInfo.IME_ACTION_DONE
                                || actionId == EditorInfo.IME_ACTION_SEARCH
                                || actionId == EditorInfo.IME_ACTION_SEND) {
                            if (m_editTxtName.getText().length() <= 1) {
                                FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_search_error_message)
                                );
                            } else {
                                if (PathPointInfo.m_nServiceType == 33) { // close keyboard on search
                                    hideKeyBoard(m_editTxtName);
                                }
                                if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
                                    m_CustomProgressDialog = new CustomProgressDialog(m_Context,
                                            R.style.Theme_TransparentBackground,
                                            m_Context.getResources().getString(R.string.app_name),
                                            m_editTxtName.getText().toString() + getResources().getString(R.string.fmp_txt_search_center_msg),
                                            false); // 취소 못하게
                                    m_CustomProgressDialog.show();
                                }
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            excuteSearch();
                                            m_bSFlag = false;
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 500);

                            }
                            // The action is consumed even when the query was too short.
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        // Recent List
        if (m_Recent_details != null)
            m_Recent_details.clear();
        // The old list is emptied before being replaced by the freshly loaded one.
        m_Recent_details = m_gApp.getRecentsforAuto(m_Context);
        // none stored yet: an empty list, so the adapter exists for what a search adds
        if (m_Recent_details == null)
            m_Recent_details = new ArrayList<DtoPoiInfo>();
        if (m_Recent_details != null) {
            // Distances are recomputed from the current position every time the view is built, so
            // the distance sort uses the present position.
            for (int i = 0; i < m_Recent_details.size(); i++) {
                double[] ptStart = new double[2];
                double[] ptEnd = new double[2];
                ptStart[0] = AMapPositionManager.getCurrentLonX();
                ptStart[1] = AMapPositionManager.getCurrentLatY();

                ptEnd[0] = m_Recent_details.get(i).dGuideX;
                ptEnd[1] = m_Recent_details.get(i).dGuideY;

                m_Recent_details.get(i).nDist =
                        FMInterface.GetInstance().FM_GetMapDist(ptStart, ptEnd);
            }
        }

        // w3w 검색일 때는 w3w 항목만 남김
        if (bW3wSearch && m_Recent_details !=  null)
        {
            // In w3w search, only recents whose name starts with "///" are kept, and entries with
            // a null or empty name are dropped. The list is refilled in place, so the same list
            // object stays referenced.
            ArrayList<DtoPoiInfo> daArray = new ArrayList<>();
            for (int i = 0; i < m_Recent_details.size(); i++) {
                if(!TextUtils.isEmpty(m_Recent_details.get(i).strName))
                {
                    int nLength = m_Recent_details.get(i).strName.length();
                    if ( nLength >= 3  && m_Recent_details.get(i).strName.substring(0, 3).equals("///")) {
                        daArray.add(m_Recent_details.get(i));
                    }
                }

            }
            m_Recent_details.clear();
            m_Recent_details.addAll(daArray);
        }

        // Both branches set the sort bars the same way; only a missing or empty list hides the
        // recent list.
        if (m_Recent_details == null || m_Recent_details.size() < 1) {
            m_RecentListView.setVisibility(View.GONE);

            m_layoutSortRoot.setVisibility(View.GONE);
            fmp_root_layout_sort_recent.setVisibility(View.VISIBLE);
        } else {
            m_layoutSortRoot.setVisibility(View.GONE);
            fmp_root_layout_sort_recent.setVisibility(View.VISIBLE);
        }

        if (m_Recent_details != null) {
            // m_nRecentSortOption 0 sorts by select count and any other value by save date, both
            // descending. This setting is separate from m_nAllSearch_RecentSortOption, which the
            // sort bar uses.
            if (m_gApp.getAppSettingInfo().m_nRecentSortOption == 0) {
                Collections.sort(m_Recent_details, new AMapUtil.PoiCountDescCompareforAuto());
            } else {
                Collections.sort(m_Recent_details, new AMapUtil.PoiDateDescCompareforAuto());
            }

            m_recentDataAdapter = new RecentSearchAdapter(
                    m_Context,
                    m_Recent_details
            );
            m_RecentListView.setAdapter(m_recentDataAdapter);
        }

        m_RecentListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrolling() {

            }

            @Override
            protected void onScrollFinished() {
            }
        });

        m_RecentListView.setOnTouchListener(new View.OnTouchListener() {
            float height;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                float y = motionEvent.getY();
                if (action == MotionEvent.ACTION_DOWN)
                    height = y;
                else if (action == MotionEvent.ACTION_MOVE) {
                } else if (action == MotionEvent.ACTION_UP) {
                    int compare;
                    if (height < y)
                        compare = -1;
                    else if (height == y)
                        compare = 0;
                    else
                        compare = 1;
                }
                return false;
            }
        });

        m_RecentListView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                            long id) {
                        view.setSelected(true);
                        if (m_Recent_details == null) return;

                        if (m_RecentListView.isShown()) {
                            // Recent Data List
                            hideKeyBoard();
                            setSelectedSubMap(-1);
                            if (m_recentDataAdapter != null && m_Recent_details.size() > 0)
                                m_recentDataAdapter.notifyDataSetChanged();
                            // The tapped position is passed to updateSubMapList only after the
                            // previous selection has been cleared and the list redrawn.
                            updateSubMapList(200, position);
                        }

                    }
                }
        );
        // Search result list
        m_ResultListView = (ListView) mView.findViewById(R.id.fmp_list_result);
        // The result list starts hidden when there are no results.
        if (poiSearchList == null || poiSearchList.size() < 1) {
            m_ResultListView.setVisibility(View.GONE);
        }
        listAdapter = new searchNameResultAdapter(
                mView.getContext(),
                poiSearchList
        );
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

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                float y = motionEvent.getY();
                if (action == MotionEvent.ACTION_DOWN)
                    height = y;
                else if (action == MotionEvent.ACTION_MOVE) {
                } else if (action == MotionEvent.ACTION_UP) {
                    int compare;
                    if (height < y)
                        compare = -1;
                    else if (height == y)
                        compare = 0;
                    else
                        compare = 1;
                }
                return false;
            }
        });

        // menu creator for the swipe menu
        SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        m_gApp.getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0x04,
                        0xc1, 0xcb)));
                // set item width
                openItem.setWidth(dp2px(60));
                openItem.setIcon(R.drawable.ic_add_location);
                // add to menu
                menu.addMenuItem(openItem);

            }
        };

        m_ResultListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position,
                                       long id) {
                if (poiSearchList == null) return;


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        m_ResultListView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                            long id) {
                        view.setSelected(true);
                        if (poiSearchList == null) return;

                        if (m_ResultListView.isShown()) {
                            // Search Position List  list click
                            hideKeyBoard();
                            setSelectedSubMap(-1);
                            // An address adapter, once created, takes the refresh; otherwise the
                            // name adapter does.
                            if (listAdapter_addr != null)
                                listAdapter_addr.notifyDataSetChanged();
                            else
                                listAdapter.notifyDataSetChanged();

                            updateSubMapList(200, position);
                        }

                    }
                }
        );

        // Map fatos logo position
        m_layoutMapFatosLogo = (RelativeLayout) mView.findViewById(R.id.fmp_map_fatoslogo_layout);

        // Custom keyboard
        if (mCustomKeyboard == null) {
            // The keyboard is created once per fragment, and m_Context must be an Activity for
            // this cast.
            mCustomKeyboard = new fatosInputMethod((Activity) m_Context, mView);
        }
        // The custom keyboard is attached unless the Hangul automata type is 2. Its own layout is
        // used only when the device language is "ko".
        if (fatosInputMethod.getHangulAutomataType(m_Context) != 2) {
            mCustomKeyboard.registerEditText(m_editTxtName);
            if (getResources().getConfiguration().locale.getLanguage().equals("ko"))
                mCustomKeyboard.setCustomKeyboard(true);
            else
                mCustomKeyboard.setCustomKeyboard(false);
        }

        // After the default map is shown, the first recent entry is selected when the recent list
        // has rows.
        showDefaultSubMap();
        if (m_RecentListView.getCount() > 0) {
            updateSubMapList(200, 0);
        }

        // Current update status is as stored in the configuration file.
        updateRecentSortInfo();
        updateSortInfo();

        m_layoutMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (bFavorite) {
                    m_layoutDeleterecent.setVisibility(View.VISIBLE);

                    // In favorite mode, mode 0 opens the second submenu, and modes 1 and 2 drop
                    // back to mode 0 without opening it. Other values do nothing.
                    switch (m_nActivityMode) {
                        case 0:
                            m_layout_submenu1.setVisibility(View.GONE);
                            m_layout_submenu2.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                        case 2:
                            m_nActivityMode = 0;
                            updateActivityMode(m_nActivityMode);
                            break;
                    }
                } else {
                    m_layout_submenu1.setVisibility(View.GONE);
                    m_layout_submenu2.setVisibility(View.VISIBLE);
                    // The delete button is hidden while search results are shown.
                    if (m_ResultListView.isShown()) {
                        m_layoutDeleterecent.setVisibility(View.GONE);
                    } else {
                        m_layoutDeleterecent.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        m_layoutMore.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtMore.setAlpha(0.4f);
                    m_layoutMore.setBackgroundResource(R.mipmap.m_button_normal_more_sel);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    m_txtMore.setAlpha(1.0f);
                    m_layoutMore.setBackgroundResource(R.mipmap.m_button_normal_more_nor);
                }
                return false;
            }
        });

        m_imgMoreBack = (ImageView) mView.findViewById(R.id.fmp_img_more_back);
        m_layoutMoreBack = (LinearLayout) mView.findViewById(R.id.fmp_layout_more_back);
        m_layoutMoreBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the custom keyboard is showing, the tap is ignored.
                if (mCustomKeyboard.isShow()) return;
                m_layout_submenu1.setVisibility(View.VISIBLE);
                m_layout_submenu2.setVisibility(View.GONE);
            }
        });
        m_layoutMoreBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgMoreBack.setImageResource(R.mipmap.m_button_icon_previous_sel);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    m_imgMoreBack.setImageResource(R.mipmap.m_button_icon_previous_nor);
                }
                return false;
            }
        });
        layoutInflater = (LayoutInflater) m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        m_layoutSortRoot.setVisibility(View.GONE);
        fmp_root_layout_sort_recent.setVisibility(View.VISIBLE);

        // hide the more menu for this service
        if (PathPointInfo.m_nServiceType == 33) {
            m_layoutMore.setVisibility(View.GONE);
        }
    } // voice search on fmp

    /**
     * Runs one keyword search. The request fields and the result handling depend on
     * PathPointInfo.m_nServiceType and on the m_nRouteComm setting. Nothing happens while
     * m_txtSearchCnt is null or the field is empty. NaviInterface.Search is called directly, so
     * the search runs on the calling thread.
     */
    private void excuteSearch() throws IOException {
        if(m_txtSearchCnt != null) {
            // The result count is hidden at the start of each search, and nothing in this method
            // shows it again.
            m_txtSearchCnt.setVisibility(View.INVISIBLE);
            if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
                // Only route settings 0 and 2 search in this branch; any other value goes straight
                // to the dismissal below.
                switch (ANaviApplication.getAppSettingInfo().m_nRouteComm) {
                    case 0:
                    {
                        boolean bIsDM = false;
                        // Inside case 0 the first test always holds, so bIsDM depends only on the
                        // network status being non-zero.
                        if (ANaviApplication.getAppSettingInfo().m_nRouteComm == 0 && AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
                            bIsDM = true;
                        }

                        // An empty field performs no search and leaves the previous results and
                        // dialogs as they are.
                        if (m_editTxtName.getText().length() > 0) {
                            String strSearchName = m_editTxtName.getText().toString();

                            w3wCheck(strSearchName);

                            // This equals bW3wSearch || m_bW3wWord. Both flags are read after
                            // w3wCheck has examined the text, so w3wCheck must stay before this
                            // test.
                            if (bW3wSearch ? true : m_bW3wWord) {
                                ArrayList<String> strWords = new ArrayList<>();
                                strWords.add(strSearchName);
                                setW3W(strWords, 0);
                                // setW3W receives the full text, while the field keeps everything
                                // after the first three characters, so "abcdefg" becomes "defg".
                                m_editTxtName.setText(strSearchName.substring(3));
                            } else if (m_editTxtName.getText().length() > 0) {
                                JSONObject inPutJson = new JSONObject();

                                try {
                                    inPutJson.put("kwd", strSearchName);
                                    // Inside Korea a fixed search center is used
                                    if (AMapPositionManager.isKoreaArea(AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX())) {
                                        inPutJson.put("cx", 100.55552);
                                        inPutJson.put("cy", 13.771316);
                                    } else {
                                        inPutJson.put("cx", AMapPositionManager.getCurrentLonX());
                                        inPutJson.put("cy", AMapPositionManager.getCurrentLatY());
                                    }

                                    inPutJson.put("stype", 0);

                                    if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
                                        // The language code is chosen by using m_nDefaultLanguage
                                        // as an index into cate_lang_code, so that setting must
                                        // stay within the array's length.
                                        inPutJson.put("lang", getResources().getStringArray(R.array.cate_lang_code)[ANaviApplication.getAppSettingInfo().m_nDefaultLanguage]);
                                    }

                                    // Sort option 0 sends "sort" 1 and any other option sends 2.
                                    // The branch for the remaining service types sends no "sort"
                                    // at all.
                                    if (ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption == 0)
                                    {
                                        inPutJson.put("sort", 1);
                                    }
                                    else{
                                        inPutJson.put("sort", 2);
                                    }

                                    String strResult = "";

                                    strResult = NaviInterface.Search(inPutJson.toString(), bIsDM);

                                    // A voice search that gets an empty response or a count of
                                    // zero or less reports the failure through
                                    // FatosMapAndoFragment and returns at once. In that case
                                    // neither the error dialog below nor the progress-dialog
                                    // dismissal after the switch runs.
                                    if (isVoiceSearch) {
                                        if (TextUtils.isEmpty(strResult)) {
                                            FatosMapAndoFragment.getInstance().showAndHideDialog(false, "");
                                            FatosMapAndoFragment.getInstance().showSearchFailed();
                                            return;
                                        } else {
                                            JSONObject ResuktJson = new JSONObject(strResult);
                                            // "cnt" is read as a string and then parsed. A
                                            // non-numeric value throws NumberFormatException,
                                            // which the JSONException catch does not handle.
                                            String strTotalCount = ResuktJson.getString("cnt");
                                            // getJSONArray throws JSONException when "items" is
                                            // missing or is not an array, so that case ends in the
                                            // catch below.
                                            JSONArray arrayPOI = ResuktJson.getJSONArray("items");

                                            if (Integer.parseInt(strTotalCount) <= 0 && arrayPOI != null) {
                                                FatosMapAndoFragment.getInstance().showAndHideDialog(false, "");
                                                FatosMapAndoFragment.getInstance().showSearchFailed();
                                                return;
                                            }
                                        }
                                    }

                                    // Typed searches reach this point even with an empty response
                                    // and then show the error dialog; voice searches have already
                                    // returned above.
                                    if (strResult != null && !strResult.isEmpty()) {
                                        JSONObject ResuktJson = new JSONObject(strResult);
                                        String strTotalCount = ResuktJson.getString("cnt");
                                        JSONArray arrayPOI = ResuktJson.getJSONArray("items");

                                        if (Integer.parseInt(strTotalCount) > 0 && arrayPOI != null) {
                                            // Old results are cleared only when a response with a
                                            // positive count arrives. On a zero count the previous
                                            // list is kept and only the error dialog is shown.
                                            poiSearchList.clear();
                                            for (int i = 0; i < arrayPOI.length(); i++) {
                                                DtoPoiInfo poiInfo = new DtoPoiInfo();
                                                // nParentIdx holds the item's index in "items", not
                                                // its position in poiSearchList, and entries copy
                                                // their parent's value. For item A with two entries
                                                // followed by item B, the list becomes A:0, A1:0,
                                                // A2:0, B:1.
                                                poiInfo.nParentIdx = i;
                                                poiInfo.bSubItem = false;

                                                // "posx" and "posy" are required on every item and
                                                // entry, and "name" on every top-level item;
                                                // getDouble and getString throw JSONException when
                                                // they are missing.
                                                poiInfo.dCenterX = arrayPOI.getJSONObject(i).getDouble("posx");
                                                poiInfo.dCenterY = arrayPOI.getJSONObject(i).getDouble("posy");

                                                // Only "entx" is tested, so when it is present
                                                // "enty" must also exist or getDouble throws.
                                                // Without an entrance, the guide point falls back to
                                                // the centre point.
                                                if (arrayPOI.getJSONObject(i).has("entx")) {
                                                    poiInfo.dGuideX = arrayPOI.getJSONObject(i).getDouble("entx");
                                                    poiInfo.dGuideY = arrayPOI.getJSONObject(i).getDouble("enty");
                                                } else {
                                                    poiInfo.dGuideX = arrayPOI.getJSONObject(i).getDouble("posx");
                                                    poiInfo.dGuideY = arrayPOI.getJSONObject(i).getDouble("posy");
                                                }

                                                poiInfo.strName = arrayPOI.getJSONObject(i).getString("name");
                                                if (arrayPOI.getJSONObject(i).has("id")) {
                                                    poiInfo.strPoiID = arrayPOI.getJSONObject(i).getString("id");
                                                }
                                                poiInfo.strLowerBizName = "";
                                                poiInfo.strUpperBizName = "";
                                                poiInfo.strTelNo = "";

                                                // "addr1" must exist on a top-level item, because
                                                // getString throws otherwise. "addr2" is used only
                                                // when "addr1" is empty.
                                                if (!TextUtils.isEmpty(arrayPOI.getJSONObject(i).getString("addr1"))) {
                                                    poiInfo.strAddress = arrayPOI.getJSONObject(i).getString("addr1");
                                                } else {
                                                    poiInfo.strAddress = arrayPOI.getJSONObject(i).getString("addr2");
                                                }
                                                // "dist" is required on top-level items but optional
                                                // on entries; an entry without it keeps the
                                                // DtoPoiInfo default.
                                                poiInfo.nDist = arrayPOI.getJSONObject(i).getInt("dist");
                                                poiSearchList.add(poiInfo);

                                                // org.json's getString returns the text "null" for a
                                                // JSON null. This test therefore skips entries that
                                                // are null as well as entries that are absent.
                                                if (arrayPOI.getJSONObject(i).has("entries") && !arrayPOI.getJSONObject(i).getString("entries").equals("null")) {
                                                    JSONArray arayEntries = arrayPOI.getJSONObject(i).getJSONArray("entries");
                                                    for (int j = 0; j < arayEntries.length(); j++) {
                                                        DtoPoiInfo subPoiInfo = new DtoPoiInfo();
                                                        subPoiInfo.nParentIdx = poiInfo.nParentIdx;
                                                        subPoiInfo.bSubItem = true;
                                                        subPoiInfo.dCenterX = arayEntries.getJSONObject(j).getDouble("posx");
                                                        subPoiInfo.dCenterY = arayEntries.getJSONObject(j).getDouble("posy");

                                                        if (arayEntries.getJSONObject(j).has("entx")) {
                                                            subPoiInfo.dGuideX = arayEntries.getJSONObject(j).getDouble("entx");
                                                            subPoiInfo.dGuideY = arayEntries.getJSONObject(j).getDouble("enty");
                                                        } else {
                                                            subPoiInfo.dGuideX = arayEntries.getJSONObject(j).getDouble("posx");
                                                            subPoiInfo.dGuideY = arayEntries.getJSONObject(j).getDouble("posy");
                                                        }

                                                        // Name, id, address and distance are optional for
                                                        // entries, and any that are absent keep the
                                                        // DtoPoiInfo defaults.
                                                        if (arayEntries.getJSONObject(j).has("name")) {
                                                            subPoiInfo.strName = arayEntries.getJSONObject(j).getString("name");
                                                        }

                                                        if (arayEntries.getJSONObject(j).has("id")) {
                                                            subPoiInfo.strPoiID = arayEntries.getJSONObject(j).getString("id");
                                                        }

                                                        subPoiInfo.strLowerBizName = "";
                                                        subPoiInfo.strUpperBizName = "";
                                                        subPoiInfo.strTelNo = "";

                                                        // The address is filled only when both keys are
                                                        // present, even though only one of them is used.
                                                        if (arayEntries.getJSONObject(j).has("addr1") && arayEntries.getJSONObject(j).has("addr2")) {
                                                            if (!TextUtils.isEmpty(arayEntries.getJSONObject(j).getString("addr1"))) {
                                                                subPoiInfo.strAddress = arayEntries.getJSONObject(j).getString("addr1");
                                                            } else {
                                                                subPoiInfo.strAddress = arayEntries.getJSONObject(j).getString("addr2");
                                                            }
                                                        }

                                                        if (arayEntries.getJSONObject(j).has("dist")) {
                                                            subPoiInfo.nDist = arayEntries.getJSONObject(j).getInt("dist");
                                                        }

                                                        poiSearchList.add(subPoiInfo);
                                                    }
                                                }
                                            }

                                            // Voice results go to FatosMapAndoFragment's list,
                                            // while typed searches open this fragment's own POI
                                            // list.
                                            if (isVoiceSearch) {
                                                FatosMapAndoFragment.getInstance().showSearchList(poiSearchList);
                                            } else {
                                                showPOIListAlertforMapIT();
                                            }
                                        } else {
                                            // The null check stops a second error dialog from
                                            // stacking on one that is still open. The confirm
                                            // handler clears the field so that the next failure
                                            // can show a dialog again.
                                            if (m_sweetNoAniAlertDialog == null) {
                                                m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(m_Context, 3)
                                                        .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                                        .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                                                        .showCancelButton(false)
                                                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                                sweetAlertDialog.dismiss();
                                                                m_sweetNoAniAlertDialog = null;
                                                            }
                                                        });
                                                m_sweetNoAniAlertDialog.show();
                                            }
                                        }
                                    } else {
                                        if (m_sweetNoAniAlertDialog == null) {
                                            m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(m_Context, 3)
                                                    .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                                    .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                                    .setConfirmText(getResources().getString(R.string.string_comfirm))
                                                    .showCancelButton(false)
                                                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                            sweetAlertDialog.dismiss();
                                                            m_sweetNoAniAlertDialog = null;
                                                        }
                                                    });
                                            m_sweetNoAniAlertDialog.show();
                                        }
                                    }
                                } catch (JSONException ex) {
                                    // A malformed response closes the progress dialog here. The
                                    // exception is only logged, and no error dialog is shown.
                                    if(m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                                        m_CustomProgressDialog.dismiss();
                                    }
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                    break;
                    case 2:
                    {
                        // The keyboard is hidden before the text is checked, so it closes even
                        // when the field is empty.
                        hideKeyBoard();
                        if (m_editTxtName.getText().length() > 0) {
                            String strSearchName = m_editTxtName.getText().toString();
                            JSONObject inPutJson = new JSONObject();

                            try {
                                inPutJson.put("kwd", strSearchName);
                                // Inside Korea a fixed search center is used
                                if (AMapPositionManager.isKoreaArea(AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX())) {
                                    inPutJson.put("cx", 100.55552);
                                    inPutJson.put("cy", 13.771316);
                                } else {
                                    inPutJson.put("cx", AMapPositionManager.getCurrentLonX());
                                    inPutJson.put("cy", AMapPositionManager.getCurrentLatY());
                                }

                                inPutJson.put("stype", 0);

                                PathPointInfo pathPointInfo = ANaviApplication.getRoutePathInfo();
                                if(PathPointInfo.m_nServiceType == 29){
                                    // "sug" is 1 only when the service type is 29.
                                    inPutJson.put("sug", 1);
                                }else{
                                    inPutJson.put("sug", 0);
                                }

                                if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
                                    inPutJson.put("lang", getResources().getStringArray(R.array.cate_lang_code)[ANaviApplication.getAppSettingInfo().m_nDefaultLanguage]);
                                }

                                if (ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption == 0)
                                {
                                    inPutJson.put("sort", 1);
                                }
                                else{
                                    inPutJson.put("sort", 2);
                                }

                                String strResult = "";

                                // This setting always passes false as the second argument,
                                // whatever the network status is.
                                strResult = NaviInterface.Search(inPutJson.toString(), false);

                                if (isVoiceSearch) {
                                    if (TextUtils.isEmpty(strResult)) {
                                        FatosMapAndoFragment.getInstance().showAndHideDialog(false, "");
                                        FatosMapAndoFragment.getInstance().showSearchFailed();
                                        return;
                                    } else {
                                        JSONObject ResuktJson = new JSONObject(strResult);
                                        String strTotalCount = ResuktJson.getString("cnt");
                                        JSONArray arrayPOI = ResuktJson.getJSONArray("items");

                                        if (Integer.parseInt(strTotalCount) <= 0 && arrayPOI != null) {
                                            FatosMapAndoFragment.getInstance().showAndHideDialog(false, "");
                                            FatosMapAndoFragment.getInstance().showSearchFailed();
                                            return;
                                        }
                                    }
                                }

                                if (strResult != null && !strResult.isEmpty()) {
                                    JSONObject ResuktJson = new JSONObject(strResult);
                                    String strTotalCount = ResuktJson.getString("cnt");
                                    JSONArray arrayPOI = ResuktJson.getJSONArray("items");

                                    if (Integer.parseInt(strTotalCount) > 0 && arrayPOI != null) {
                                        poiSearchList.clear();
                                        for (int i = 0; i < arrayPOI.length(); i++) {
                                            DtoPoiInfo poiInfo = new DtoPoiInfo();
                                            poiInfo.nParentIdx = i;
                                            poiInfo.bSubItem = false;

                                            poiInfo.dCenterX = arrayPOI.getJSONObject(i).getDouble("posx");
                                            poiInfo.dCenterY = arrayPOI.getJSONObject(i).getDouble("posy");

                                            if (arrayPOI.getJSONObject(i).has("entx")) {
                                                poiInfo.dGuideX = arrayPOI.getJSONObject(i).getDouble("entx");
                                                poiInfo.dGuideY = arrayPOI.getJSONObject(i).getDouble("enty");
                                            } else {
                                                poiInfo.dGuideX = arrayPOI.getJSONObject(i).getDouble("posx");
                                                poiInfo.dGuideY = arrayPOI.getJSONObject(i).getDouble("posy");
                                            }

                                            poiInfo.strName = arrayPOI.getJSONObject(i).getString("name");
                                            if (arrayPOI.getJSONObject(i).has("id")) {
                                                poiInfo.strPoiID = arrayPOI.getJSONObject(i).getString("id");
                                            }
                                            poiInfo.strLowerBizName = "";
                                            poiInfo.strUpperBizName = "";
                                            poiInfo.strTelNo = "";

                                            if (!TextUtils.isEmpty(arrayPOI.getJSONObject(i).getString("addr1"))) {
                                                poiInfo.strAddress = arrayPOI.getJSONObject(i).getString("addr1");
                                            } else {
                                                poiInfo.strAddress = arrayPOI.getJSONObject(i).getString("addr2");
                                            }
                                            poiInfo.nDist = arrayPOI.getJSONObject(i).getInt("dist");
                                            poiSearchList.add(poiInfo);

                                            if (arrayPOI.getJSONObject(i).has("entries") && !arrayPOI.getJSONObject(i).getString("entries").equals("null")) {
                                                JSONArray arayEntries = arrayPOI.getJSONObject(i).getJSONArray("entries");
                                                for (int j = 0; j < arayEntries.length(); j++) {
                                                    DtoPoiInfo subPoiInfo = new DtoPoiInfo();
                                                    subPoiInfo.nParentIdx = poiInfo.nParentIdx;
                                                    subPoiInfo.bSubItem = true;
                                                    subPoiInfo.dCenterX = arayEntries.getJSONObject(j).getDouble("posx");
                                                    subPoiInfo.dCenterY = arayEntries.getJSONObject(j).getDouble("posy");

                                                    if (arayEntries.getJSONObject(j).has("entx")) {
                                                        subPoiInfo.dGuideX = arayEntries.getJSONObject(j).getDouble("entx");
                                                        subPoiInfo.dGuideY = arayEntries.getJSONObject(j).getDouble("enty");
                                                    } else {
                                                        subPoiInfo.dGuideX = arayEntries.getJSONObject(j).getDouble("posx");
                                                        subPoiInfo.dGuideY = arayEntries.getJSONObject(j).getDouble("posy");
                                                    }

                                                    if (arayEntries.getJSONObject(j).has("name")) {
                                                        // Entry names carry the parent's name in
                                                        // parentheses, so "Gate 3" under "Central Station"
                                                        // becomes "Gate 3(Central Station)". The lookup by
                                                        // nParentIdx works because that value equals i.
                                                        subPoiInfo.strName = arayEntries.getJSONObject(j).getString("name") + "(" + arrayPOI.getJSONObject(poiInfo.nParentIdx).get("name") + ")";
                                                    }

                                                    if (arayEntries.getJSONObject(j).has("id")) {
                                                        subPoiInfo.strPoiID = arayEntries.getJSONObject(j).getString("id");
                                                    }

                                                    subPoiInfo.strLowerBizName = "";
                                                    subPoiInfo.strUpperBizName = "";
                                                    subPoiInfo.strTelNo = "";

                                                    if (arayEntries.getJSONObject(j).has("addr1") && arayEntries.getJSONObject(j).has("addr2")) {
                                                        if (!TextUtils.isEmpty(arayEntries.getJSONObject(j).getString("addr1"))) {
                                                            subPoiInfo.strAddress = arayEntries.getJSONObject(j).getString("addr1");
                                                        } else {
                                                            subPoiInfo.strAddress = arayEntries.getJSONObject(j).getString("addr2");
                                                        }
                                                    } else {
                                                        // Unlike the other branches, an entry that lacks
                                                        // either address key inherits its parent's address
                                                        // here.
                                                        subPoiInfo.strAddress = poiInfo.strAddress;
                                                    }

                                                    if (arayEntries.getJSONObject(j).has("dist")) {
                                                        subPoiInfo.nDist = arayEntries.getJSONObject(j).getInt("dist");
                                                    }

                                                    poiSearchList.add(subPoiInfo);
                                                }
                                            }
                                        }


                                        if (isVoiceSearch) {
                                            FatosMapAndoFragment.getInstance().showSearchList(poiSearchList);
                                        } else {
                                            showPOIListAlertforMapIT();
                                        }
                                    } else {
                                        if (m_sweetNoAniAlertDialog == null) {
                                            m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(m_Context, 3)
                                                    .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                                    .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                                    .setConfirmText(getResources().getString(R.string.string_comfirm))
                                                    .showCancelButton(false)
                                                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                            sweetAlertDialog.dismiss();
                                                            m_sweetNoAniAlertDialog = null;
                                                        }
                                                    });
                                            m_sweetNoAniAlertDialog.show();
                                        }
                                    }
                                } else {
                                    if (m_sweetNoAniAlertDialog == null) {
                                        m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(m_Context, 3)
                                                .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                                .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                                .showCancelButton(false)
                                                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                        sweetAlertDialog.dismiss();
                                                        m_sweetNoAniAlertDialog = null;
                                                    }
                                                });
                                        m_sweetNoAniAlertDialog.show();
                                    }
                                }
                            } catch (JSONException ex) {
                                if(m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                                    m_CustomProgressDialog.dismiss();
                                }
                                ex.printStackTrace();
                            }
                        }
                    }
                    break;
                }

                // This runs after either route setting in this branch, including the w3w path, and
                // closes any progress dialog still open.
                if(m_CustomProgressDialog != null &&m_CustomProgressDialog.isShowing()) {
                    m_CustomProgressDialog.dismiss();
                }
            } else if (PathPointInfo.m_nServiceType == 2 || PathPointInfo.m_nServiceType == 50 || PathPointInfo.m_nServiceType == 52 || PathPointInfo.m_nServiceType == 51 || PathPointInfo.m_nServiceType == 33) {
                // In hybrid builds this branch only hides the keyboard and performs no search.
                if (FatosBuildConfig.buildLohimHybridMode) {
                    hideKeyBoard();
                    return;
                }

                switch (ANaviApplication.getAppSettingInfo().m_nRouteComm) {
                    case 0:
                    {
                        // When the network status is zero, this setting performs no search and
                        // only hides the keyboard.
                        if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
                            if (m_editTxtName.getText().length() > 0) {
                                // Cancels a pending mAllSearch and anything else posted to the
                                // handler, so a queued search cannot run after this explicit one.
                                // removeCallbacksAndMessages(null) on its own already covers
                                // mAllSearch.
                                if (m_SearchHandler != null) {
                                    m_SearchHandler.removeCallbacks(mAllSearch);
                                    m_SearchHandler.removeCallbacksAndMessages(null);
                                }

                                String strSearchName = m_editTxtName.getText().toString();

                                w3wCheck(strSearchName);

                                if (bW3wSearch ? true : m_bW3wWord) {
                                    ArrayList<String> strWords = new ArrayList<>();
                                    strWords.add(strSearchName);
                                    setW3W(strWords, 0);
                                    m_editTxtName.setText(strSearchName.substring(3));
                                } else {
                                    // The progress dialog is created for every search but shown
                                    // only for typed searches, so voice searches run without it.
                                    m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), strSearchName + getResources().getString(R.string.fmp_txt_search_center_msg), false);
                                    if (!isVoiceSearch) {
                                        m_CustomProgressDialog.show();
                                    }
                                    // fatosSearch receives true for route settings 0 and 1, and
                                    // false for setting 2.
                                    fatosSearch(true);
                                }
                            }
                        } else {
                            hideKeyBoard();
                        }
                    }
                    break;
                    case 1:
                    {
                        if (m_editTxtName.getText().length() > 0) {
                            if (m_SearchHandler != null) {
                                m_SearchHandler.removeCallbacks(mAllSearch);
                                m_SearchHandler.removeCallbacksAndMessages(null);
                            }

                            String strSearchName = m_editTxtName.getText().toString();

                            w3wCheck(strSearchName);

                            if (bW3wSearch ? true : m_bW3wWord) {
                                ArrayList<String> strWords = new ArrayList<>();
                                strWords.add(strSearchName);
                                setW3W(strWords, 0);
                                m_editTxtName.setText(strSearchName.substring(3));
                            } else {
                                m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), strSearchName + getResources().getString(R.string.fmp_txt_search_center_msg), false);
                                if (!isVoiceSearch) {
                                    m_CustomProgressDialog.show();
                                }
                                fatosSearch(true);
                                m_editTxtName.setText(strSearchName);
                            }

                            // Replacing the text resets the cursor, so it is moved back to the end
                            // of the text on both the w3w path and the normal path.
                            m_editTxtName.setSelection(m_editTxtName.getText().length());

                            hideKeyBoard();
                        }
                    }
                    break;
                    case 2:
                    {
                        hideKeyBoard();
                        if (m_editTxtName.getText().length() > 0) {
                            if (m_SearchHandler != null) {
                                m_SearchHandler.removeCallbacks(mAllSearch);
                                m_SearchHandler.removeCallbacksAndMessages(null);
                            }

                            String strSearchName = m_editTxtName.getText().toString();
                            // Setting 2 skips the w3w check and the progress dialog and searches
                            // with false.
                            fatosSearch(false);
                        }
                    }
                    break;
                }
            } else {
                switch (ANaviApplication.getAppSettingInfo().m_nRouteComm) {
                    case 0:
                    {
                        // Pending searches are cancelled before the text is checked, so even an
                        // empty field drops a queued search.
                        if (m_SearchHandler != null) {
                            m_SearchHandler.removeCallbacks(mAllSearch);
                            m_SearchHandler.removeCallbacksAndMessages(null);
                        }

                        boolean bIsDM = false;
                        int nNetworkStatus = AMapUtil.checkNetworkStatus(m_Context, false);
                        if (nNetworkStatus != 0) {
                            bIsDM = true;
                        }

                        if (m_editTxtName.getText().length() > 0) {
                            String strSearchName = m_editTxtName.getText().toString();

                            w3wCheck(strSearchName);

                            // Unlike the other branches, the text field is left unchanged after
                            // the w3w hand-off.
                            if (bW3wSearch ? true : m_bW3wWord) {
                                ArrayList<String> strWords = new ArrayList<>();
                                strWords.add(strSearchName);
                                setW3W(strWords, 0);
                            } else {
                                JSONObject inPutJson = new JSONObject();

                                try {
                                    inPutJson.put("kwd", strSearchName);
                                    // This branch always searches around the current position,
                                    // with no fixed centre inside Korea.
                                    inPutJson.put("cx", AMapPositionManager.getCurrentLonX());
                                    inPutJson.put("cy", AMapPositionManager.getCurrentLatY());

                                    if (ANaviApplication.m_bIsW3wUseSite) {
                                        // The map centre is added only when m_bIsW3wUseSite is
                                        // set. The cast requires the host activity to be
                                        // FMPMainActivity.
                                        inPutJson.put("sx", ((FMPMainActivity) (getActivity())).m_dMapWGS84CenterWorld[0]);
                                        inPutJson.put("sy", ((FMPMainActivity) (getActivity())).m_dMapWGS84CenterWorld[1]);
                                    }

                                    inPutJson.put("stype", 0);

                                    PathPointInfo pathPointInfo = ANaviApplication.getRoutePathInfo();

                                    if(PathPointInfo.m_nServiceType == 29){
                                        inPutJson.put("sug", 1);
                                    }else{
                                        inPutJson.put("sug", 0);
                                    }

                                    if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
                                        inPutJson.put("lang", getResources().getStringArray(R.array.cate_lang_code)[ANaviApplication.getAppSettingInfo().m_nDefaultLanguage]);
                                    }

                                    String strResult = "";

                                    strResult = NaviInterface.Search(inPutJson.toString(), bIsDM);

                                    if (isVoiceSearch) {
                                        if (TextUtils.isEmpty(strResult)) {
                                            FatosMapAndoFragment.getInstance().showAndHideDialog(false, "");
                                            FatosMapAndoFragment.getInstance().showSearchFailed();
                                            return;
                                        } else {
                                            JSONObject ResuktJson = new JSONObject(strResult);
                                            String strTotalCount = ResuktJson.getString("cnt");
                                            JSONArray arrayPOI = ResuktJson.getJSONArray("items");

                                            if (Integer.parseInt(strTotalCount) <= 0 && arrayPOI != null) {
                                                FatosMapAndoFragment.getInstance().showAndHideDialog(false, "");
                                                FatosMapAndoFragment.getInstance().showSearchFailed();
                                                return;
                                            }
                                        }
                                    }

                                    if (!TextUtils.isEmpty(strResult)) {
                                        JSONObject ResuktJson = new JSONObject(strResult);
                                        String strTotalCount = ResuktJson.getString("cnt");
                                        JSONArray arrayPOI = ResuktJson.getJSONArray("items");

                                        if (Integer.parseInt(strTotalCount) > 0 && arrayPOI != null) {
                                            poiSearchList.clear();
                                            for (int i = 0; i < arrayPOI.length(); i++) {
                                                DtoPoiInfo poiInfo = new DtoPoiInfo();
                                                poiInfo.nParentIdx = i;
                                                poiInfo.bSubItem = false;

                                                poiInfo.dCenterX = arrayPOI.getJSONObject(i).getDouble("posx");
                                                poiInfo.dCenterY = arrayPOI.getJSONObject(i).getDouble("posy");

                                                if (arrayPOI.getJSONObject(i).has("entx")) {
                                                    poiInfo.dGuideX = arrayPOI.getJSONObject(i).getDouble("entx");
                                                    poiInfo.dGuideY = arrayPOI.getJSONObject(i).getDouble("enty");
                                                } else {
                                                    poiInfo.dGuideX = arrayPOI.getJSONObject(i).getDouble("posx");
                                                    poiInfo.dGuideY = arrayPOI.getJSONObject(i).getDouble("posy");
                                                }

                                                poiInfo.strName = arrayPOI.getJSONObject(i).getString("name");
                                                if (arrayPOI.getJSONObject(i).has("id")) {
                                                    poiInfo.strPoiID = arrayPOI.getJSONObject(i).getString("id");
                                                }
                                                poiInfo.strLowerBizName = "";
                                                poiInfo.strUpperBizName = "";
                                                poiInfo.strTelNo = "";

                                                if (!TextUtils.isEmpty(arrayPOI.getJSONObject(i).getString("addr1"))) {
                                                    poiInfo.strAddress = arrayPOI.getJSONObject(i).getString("addr1");
                                                } else {
                                                    poiInfo.strAddress = arrayPOI.getJSONObject(i).getString("addr2");
                                                }
                                                double[] start = new double[2];
                                                double[] goal = new double[2];
                                                start[0] = AMapPositionManager.getCurrentLonX();
                                                start[1] = AMapPositionManager.getCurrentLatY();
                                                goal[0] = poiInfo.dGuideX;
                                                goal[1] = poiInfo.dGuideY;
                                                // In this branch the parent's distance is measured
                                                // locally, from the current position to the parent's
                                                // guide point, and any "dist" in the response is
                                                // ignored. Entries below still take "dist" from the
                                                // response.
                                                poiInfo.nDist = FMInterface.GetInstance().FM_GetMapDist(start, goal);
                                                poiSearchList.add(poiInfo);

                                                if (arrayPOI.getJSONObject(i).has("entries") && !arrayPOI.getJSONObject(i).getString("entries").equals("null")) {
                                                    JSONArray arayEntries = arrayPOI.getJSONObject(i).getJSONArray("entries");
                                                    for (int j = 0; j < arayEntries.length(); j++)
                                                    {
                                                        DtoPoiInfo subPoiInfo = new DtoPoiInfo();
                                                        subPoiInfo.nParentIdx = poiInfo.nParentIdx;
                                                        subPoiInfo.bSubItem = true;
                                                        subPoiInfo.dCenterX = arayEntries.getJSONObject(j).getDouble("posx");
                                                        subPoiInfo.dCenterY = arayEntries.getJSONObject(j).getDouble("posy");

                                                        if (arayEntries.getJSONObject(j).has("entx")) {
                                                            subPoiInfo.dGuideX = arayEntries.getJSONObject(j).getDouble("entx");
                                                            subPoiInfo.dGuideY = arayEntries.getJSONObject(j).getDouble("enty");
                                                        } else {
                                                            subPoiInfo.dGuideX = arayEntries.getJSONObject(j).getDouble("posx");
                                                            subPoiInfo.dGuideY = arayEntries.getJSONObject(j).getDouble("posy");
                                                        }

                                                        if (arayEntries.getJSONObject(j).has("name")) {
                                                            subPoiInfo.strName = arayEntries.getJSONObject(j).getString("name");
                                                        }

                                                        if (arayEntries.getJSONObject(j).has("id")) {
                                                            subPoiInfo.strPoiID = arayEntries.getJSONObject(j).getString("id");
                                                        }

                                                        subPoiInfo.strLowerBizName = "";
                                                        subPoiInfo.strUpperBizName = "";
                                                        subPoiInfo.strTelNo = "";

                                                        if (arayEntries.getJSONObject(j).has("addr1") && arayEntries.getJSONObject(j).has("addr2")) {
                                                            if (!TextUtils.isEmpty(arayEntries.getJSONObject(j).getString("addr1"))) {
                                                                subPoiInfo.strAddress = arayEntries.getJSONObject(j).getString("addr1");
                                                            } else {
                                                                subPoiInfo.strAddress = arayEntries.getJSONObject(j).getString("addr2");
                                                            }
                                                        }

                                                        if (arayEntries.getJSONObject(j).has("dist")) {
                                                            subPoiInfo.nDist = arayEntries.getJSONObject(j).getInt("dist");
                                                        }

                                                        poiSearchList.add(subPoiInfo);
                                                    }
                                                }
                                            }

                                            if (isVoiceSearch) {
                                                FatosMapAndoFragment.getInstance().showSearchList(poiSearchList);
                                            } else {
                                                showPOIListAlertforMapIT();
                                            }
                                        }
                                        else {
                                            if (m_sweetNoAniAlertDialog == null) {
                                                m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(m_Context, 3)
                                                        .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                                        .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                                                        .showCancelButton(false)
                                                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                                sweetAlertDialog.dismiss();
                                                                m_sweetNoAniAlertDialog = null;
                                                            }
                                                        });
                                                m_sweetNoAniAlertDialog.show();
                                            }
                                        }
                                    } else {
                                        if (m_sweetNoAniAlertDialog == null) {
                                            m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(m_Context, 3)
                                                    .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                                    .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                                    .setConfirmText(getResources().getString(R.string.string_comfirm))
                                                    .showCancelButton(false)
                                                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                            sweetAlertDialog.dismiss();
                                                            m_sweetNoAniAlertDialog = null;
                                                        }
                                                    });
                                            m_sweetNoAniAlertDialog.show();
                                        }
                                    }
                                }
                                catch (JSONException ex) {
                                    // Here a JSON error is only logged; no progress dialog is
                                    // dismissed and no error dialog is shown.
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                    break;
                    case 2:
                    {
                        hideKeyBoard();
                        poiSearchList.size();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Re-sorts recent entries by frequency when the option is 0 and by date otherwise. An empty or
     * null list hides the recent list view instead, and the adapter is refreshed only when there
     * are entries.
     */
    private void updateRecentSortInfo() {
        if (ANaviApplication.getAppSettingInfo().m_nRecentSortOption == 0) {
            // 빈도순
            if (m_Recent_details != null && m_Recent_details.size() >= 1) {
                Collections.sort(m_Recent_details,
                        new AMapUtil.PoiCountDescCompareforAuto());
            } else {
                m_RecentListView.setVisibility(View.GONE);
            }

        } else {
            // 시간순
            if (m_Recent_details != null && m_Recent_details.size() >= 1) {
                Collections.sort(m_Recent_details,
                        new AMapUtil.PoiDateDescCompareforAuto());
            } else {
                m_RecentListView.setVisibility(View.GONE);
            }
        }


        if (m_recentDataAdapter != null
                && m_Recent_details != null && m_Recent_details.size() > 0) {
            // 최근 검색 POI목록 관련
            m_recentDataAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Sets the sort icon and label and reorders the current list in place. Each branch hides its
     * list view when the list is empty.
     */
    private void updateDicSortInfo() {
        if (bRecent){
            if (ANaviApplication.getAppSettingInfo().m_nRecentSortOption == 0) {
                // 빈도순
                // 빈도 이미지
                m_imgSort.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
                m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_frequency));

                if (m_Recent_details != null && m_Recent_details.size() >= 1) {
                    Collections.sort(m_Recent_details,
                            new AMapUtil.PoiCountDescCompareforAuto());
                } else {
                    m_RecentListView.setVisibility(View.GONE);
                }

            } else {
                // 시간순
                m_imgSort.setImageResource(R.mipmap.m_title_icon_array_date_nor);
                m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_date));

                if (m_Recent_details != null && m_Recent_details.size() >= 1) {
                    Collections.sort(m_Recent_details,
                            new AMapUtil.PoiDateDescCompareforAuto());
                } else {
                    m_RecentListView.setVisibility(View.GONE);
                }
            }
        } else {
            if (ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption == 0) {
                //정확도 순
            	
            	if(FMPDic.getSearchDic(m_SearchHttpUtil.getLastSearchText()) != null) {//사전에 있는 검색어인 경우
	            	//거리순 
	                m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
	                m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));

	                if (poiSearchList != null && poiSearchList.size() >= 1) {
	                    Collections.sort(poiSearchList,
	                            new AMapUtil.PoiCurPosDistDescCompareforAuto());
                        listAdapter.setArrayList(poiSearchList);
	                } else {
	                    m_ResultListView.setVisibility(View.GONE);

	                }
            	}else {                     
                    m_imgSort.setImageResource(R.mipmap.m_title_icon_array_nor);
                    m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_accuracy));

                    // 마지막 검색 결과 순서대로 표시 
                	if (poiSearchList != null && poiSearchList.size() >= 1) {
    	                poiSearchList.clear();
    	                poiSearchList.addAll(poiSearchLastResultList);
                    } else {
    	                m_ResultListView.setVisibility(View.GONE);
                    }
                }
            } else{
                //거리순
                m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));
                if (poiSearchList != null && poiSearchList.size() >= 1) {
                    Collections.sort(poiSearchList,
                            new AMapUtil.PoiCurPosDistDescCompareforAuto());
                    listAdapter.setArrayList(poiSearchList);
                } else {
                    m_ResultListView.setVisibility(View.GONE);

                }
            }
        }
        if (listAdapter != null && poiSearchList.size() > 0) {
            listAdapter.notifyDataSetChanged();
        }
        updateSubMapList(200, 0);
    }

    /**
     * The mode is chosen in the order bRecent, bCate, bAddr, bFavorite. With bAddr set and neither
     * bRecent nor bCate, only the common refresh at the end runs.
     */
    private void updateSortInfo() {

        if (bRecent) {
            // Recent entries are resorted only while their sort bar is visible.
            if (fmp_layout_sort_recent.isShown()) {
                sortRecent();
            }
        } else {
            if (bCate) {
                if (ANaviApplication.getAppSettingInfo().m_nCateSortOption == 0) {
                    m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                    m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));
                    if (poiSearchList_cate != null && poiSearchList_cate.size() >= 1) {
                        Collections.sort(poiSearchList_cate,
                                new AMapUtil.PoiDistAscCompareforAuto());

                    } else {
                        m_ResultListView.setVisibility(View.GONE);
                    }

                } else {
                    int language = ANaviApplication.getAppSettingInfo().m_nDefaultLanguage;
                    if(language == 0) {
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_nor);
                    }else{
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_eng_nor);
                    }
                    m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_han));
                    if (poiSearchList_cate != null && poiSearchList_cate.size() >= 1) {
                        Collections.sort(poiSearchList_cate,
                                new AMapUtil.PoiNameAscCompareforAuto());
                    } else {
                        m_ResultListView.setVisibility(View.GONE);

                    }

                }
                if (listAdapter_cate != null && poiSearchList_cate.size() > 0) {
                    listAdapter_cate.notifyDataSetChanged();
                }
            } else {
                if (!bAddr) {
                    if (bFavorite) {
                        updateSortInfoForFavorite();
                        // Returns early, so the favorite path skips the result list refresh,
                        // updateSubMapList and the sort bar visibility change below.
                        return;

                    } else {
                        if (fmp_layout_sort_recent.isShown()) {
                            //fmp 관련
                            sortRecent();
                        } else {
                            try {
                                //통합검색
                                if (ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption == 0) {
                                    // 정확도 이미지
                                    m_imgSort.setImageResource(R.mipmap.m_title_icon_array_nor);
                                    m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_accuracy));
                                    if (poiSearchList != null && poiSearchList.size() >= 1) {
                                        // Accuracy order is the order of the last search response,
                                        // so it is restored by copying poiSearchLastResultList
                                        // instead of sorting. This is skipped when the current
                                        // list is empty.
                                        poiSearchList.clear();
                                        poiSearchList.addAll(poiSearchLastResultList);
                                        listAdapter.setArrayList(poiSearchList);
                                    } else {
                                        m_ResultListView.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Splits the list into main items and sub items so that only
                                    // main items are sorted by distance. The temp lists are fields
                                    // reused on every call, so they are cleared first.
                                    poiSearchSubListTemp.clear();
                                    poiSearchListTemp.clear();
                                    poiSearchListTemp.addAll(poiSearchList);
                                    for(DtoPoiInfo item : poiSearchList){
                                        if(item.bSubItem){
                                            poiSearchSubListTemp.add(item);
                                            poiSearchListTemp.remove(item);
                                        }
                                    }

                                    // Each sub item is later inserted right after its parent,
                                    // which pushes earlier inserts down. Reversing first keeps the
                                    // sub items in their original order. Example: parent P with
                                    // subs S1, S2 becomes S2, S1 here, then P, S2, and finally P,
                                    // S1, S2.
                                    Collections.reverse(poiSearchSubListTemp);

                                    poiSearchList.clear();
                                    poiSearchList.addAll(poiSearchListTemp);

                                    // 거리순 이미지
                                    m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                                    m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));
                                    if (poiSearchList != null && poiSearchList.size() >= 1) {
                                        Collections.sort(poiSearchList,
                                                new AMapUtil.PoiCurPosDistDescCompareforAuto());
                                        //서브어레이리스트 추가
                                        for(DtoPoiInfo subItem : poiSearchSubListTemp){
                                            for(DtoPoiInfo mainItem : poiSearchListTemp){
                                                // A sub item is inserted after every non-sub item
                                                // that shares its nParentIdx, so it appears once per
                                                // matching parent.
                                                if(mainItem.nParentIdx == subItem.nParentIdx &&
                                                        !mainItem.bSubItem){
                                                    // indexOf searches the already sorted list, so the
                                                    // position follows the parent's new place, not its
                                                    // old one.
                                                    poiSearchList.add(poiSearchList.indexOf(mainItem) + 1 ,subItem);
                                                }
                                            }
                                        }
                                        listAdapter.setArrayList(poiSearchList);
                                    } else {
                                        m_ResultListView.setVisibility(View.GONE);

                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            }
        }

        if (listAdapter != null && poiSearchList.size() > 0) {
            listAdapter.notifyDataSetChanged();// adapter 갱신
        }
        updateSubMapList(200, 0);
        
        //최근 검색어 했을 때 m_layoutSortRoot 안보여야함
        if (m_editTxtName.getText().toString().length() < 1) {
            m_layoutSortRoot.setVisibility(View.GONE);
            fmp_root_layout_sort_recent.setVisibility(View.VISIBLE);
        }       
    }

    private void sortRecent() {
        if (m_Recent_details != null && m_Recent_details.size() > 0) {
            // Options are 0 for frequency, 1 for distance and 2 for date. Any other value leaves
            // the list and its header unchanged, and an empty or null recent list is also left as
            // is.
            if (ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 0) {
                // 빈도순 이미지
                fmp_img_sort_recent
                        .setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
                fmp_txt_sort_recent.setText(getResources().getString(R.string.fmp_txt_sort_order_frequency));

                Collections.sort(m_Recent_details, new AMapUtil.PoiCountDescCompareforAuto());
                m_recentDataAdapter.setArrayList(m_Recent_details);
            } else if (ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 1) {
                // 거리순 이미지
                fmp_img_sort_recent
                        .setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                fmp_txt_sort_recent.setText(getResources().getString(R.string.fmp_txt_sort_dist));

                Collections.sort(m_Recent_details, new AMapUtil.PoiCurPosDistDescCompareforAuto());
                m_recentDataAdapter.setArrayList(m_Recent_details);
            } else if (ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 2) {
                // 시간순 이미지
                fmp_img_sort_recent
                        .setImageResource(R.mipmap.m_title_icon_array_date_nor);
                fmp_txt_sort_recent.setText(getResources().getString(R.string.fmp_txt_sort_date));

                Collections.sort(m_Recent_details, new AMapUtil.PoiDateDescCompareforAuto());
                m_recentDataAdapter.setArrayList(m_Recent_details);
            }
        }
    }

    private void searchPOIName(String text) {


        // 입력된 글자가 없는경우 선택 메시지 출력
        if (text.isEmpty()) {
            FatosToast.ShowFatosRed(m_Context.getResources().getString(R.string.string_entersearchname));
            return;
        }

        // 입력된 글자가 있는경우 최근 검색어에 추가
        m_gApp.addRecentSearchName(m_Context, text);

        // The recent name list is loaded and reversed only once. Later calls reuse and update the
        // in-memory copy.
        if (arRecentSearchName == null) {
            arRecentSearchName = m_gApp.getRecentSearchName(m_Context);

            if (arRecentSearchName != null) {
                Collections.reverse(arRecentSearchName);
            }
        }
        // 최근 검색어에 없을 경우 첫 위치로 추가
        boolean flagRecent = false;
        for (int i = 0; i < arRecentSearchName.size(); i++) {
            if (arRecentSearchName.get(i).equals(text)) {
                flagRecent = true;
            }
        }
        // A name already in the list is not moved, and only a new name goes to index 0. When the
        // list is first loaded above, it is read after addRecentSearchName, so it may already
        // contain the text.
        if (!flagRecent) {
            arRecentSearchName.add(0, text);
        }

        findAllPoi(text);
    }

    public void updateSortInfoForFavorite() {
        // 즐겨찾기 목록이 없으면 불러온다

        if (m_Favorite_details == null) {
            m_Favorite_details = m_gApp.getFavoriteForAuto(m_Context);
        }

        if (m_Favorite_details != null
                && m_Favorite_details.size() > 0) {


            if (ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 0) {
                // 빈도순 이미지
                fmp_img_sort_recent
                        .setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
                fmp_txt_sort_recent.setText(getResources().getString(R.string.fmp_txt_sort_order_frequency));

                // Only with four or more favorites are there at least two entries after the fixed
                // first two, so only then can sorting change anything.
                if (m_Favorite_details != null && m_Favorite_details.size() >= 4) {
                    ArrayList<DtoPoiInfo> m_Favorite_details_modi = new ArrayList<DtoPoiInfo>();
                    // 0, 1번 항목은 정렬 리스트에서 제외하고 2번부터 순서대로 리스트에 담는다.
                    for (int i = 2; i < m_Favorite_details.size() ; i++) {
                        m_Favorite_details_modi.add(m_Favorite_details.get(i));
                    }

                    Collections.sort(m_Favorite_details_modi, new AMapUtil.PoiCountDescCompareforAuto());

                    // 빈도순으로 정렬한 리스트를 다시 원래 데이터 오브젝트에 담는다. 처음 2개는 그대로 놔둔다.
                    for (int i = 0; i < m_Favorite_details_modi.size(); i++) {
                        // Removing and re-adding at the same index replaces the element in place,
                        // so the first two entries never move. Example: A, B, C, D, E with the
                        // sorted tail E, C, D gives A, B, E, C, D.
                        m_Favorite_details.remove(i + 2);
                        m_Favorite_details.add(i + 2, m_Favorite_details_modi.get(i));
                    }
                }//end if
            } else if (ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 1) {
                // 거리순 이미지
                fmp_img_sort_recent
                        .setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                fmp_txt_sort_recent.setText(getResources().getString(R.string.fmp_txt_sort_dist));
                // 0, 1번 항목은 정렬 리스트에서 제외하고 2번부터 순서대로 리스트에 담는다.
                ArrayList<DtoPoiInfo> m_Favorite_details_modi = new ArrayList<DtoPoiInfo>();
                // This branch has no size guard. With one or two favorites the tail is empty and
                // the loop below does nothing.
                for (int i = 2; i < m_Favorite_details.size(); i++) {
                    m_Favorite_details_modi.add(m_Favorite_details.get(i));
                }
                Collections.sort(m_Favorite_details_modi, new AMapUtil.PoiCurPosDistDescCompareforAuto());


                // 거리순으로 정렬한 리스트를 다시 원래 데이터 오브젝트에 담는다. 처음 2개는 그대로 놔둔다.
                for (int i = 0; i < m_Favorite_details_modi.size(); i++) {
                    m_Favorite_details.remove(i + 2);
                    m_Favorite_details.add(i + 2, m_Favorite_details_modi.get(i));
                }

            } else if (ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 2) {
                // 시간순 이미지
                fmp_img_sort_recent
                        .setImageResource(R.mipmap.m_title_icon_array_date_nor);
                fmp_txt_sort_recent.setText(getResources().getString(R.string.fmp_txt_sort_date));

                if (m_Favorite_details != null && m_Favorite_details.size() >= 4) {
                    ArrayList<DtoPoiInfo> m_Favorite_details_modi = new ArrayList<DtoPoiInfo>();
                    // 0, 1번 항목은 정렬 리스트에서 제외하고 2번부터 순서대로 리스트에 담는다.
                    for (int i = 2; i < m_Favorite_details.size() ; i++) {
                        m_Favorite_details_modi.add(m_Favorite_details.get(i));
                    }

                    Collections.sort(m_Favorite_details_modi, new AMapUtil.PoiDateDescCompareforAuto());

                    // 시간순으로 정렬한 리스트를 다시 원래 데이터 오브젝트에 담는다. 처음 2개는 그대로 놔둔다.
                    for (int i = 0; i < m_Favorite_details_modi.size(); i++) {
                        m_Favorite_details.remove(i + 2);
                        m_Favorite_details.add(i + 2, m_Favorite_details_modi.get(i));
                    }
				}//end if
            }
        }//end if

        // The keyboard helper is created once and kept for later calls.
        if (mCustomKeyboard == null) {
            mCustomKeyboard = new fatosInputMethod(
                    (Activity) m_Context, mView);
        }
        // The system soft keyboard is always kept hidden, and the window pans instead of resizing.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // When the automata type is 2, no edit text is registered. Otherwise the custom keyboard
        // is on only for a Korean locale.
        if (fatosInputMethod.getHangulAutomataType(m_Context) != 2) {
            mCustomKeyboard.registerEditText(R.id.fmp_edit_changename);
            Locale locale = getResources().getConfiguration().locale;
            if (locale.getLanguage().equals("ko")) { // 한국어일때
                mCustomKeyboard.setCustomKeyboard(true);
            } else { // 그 외 언어일때
                mCustomKeyboard.setCustomKeyboard(false);
            }
        }

        // The favorite adapter is refreshed only under the same four-entry rule used by the
        // sorting branches.
        if (m_favoriteDataAdapter != null
                && m_Favorite_details.size() >= 4) {
            m_favoriteDataAdapter.notifyDataSetChanged();
        }
    }
    private void findAllPoi(String text) {
        Route.FindAllPOIListenerCallback findAllPOIListenerCallback = new Route.FindAllPOIListenerCallback() {
            @Override
            public void onFindAllPOI(ArrayList<POIItem> arrPoiItem) {

                // The app-wide result list is cleared before filling, so no results from a
                // previous search remain in it.
                ArrayList<POIItem> poiSearchDataTmap = m_gApp.getPoiSearchDataTmap();
                poiSearchDataTmap.clear();
                ArrayList<String> arResultPoiName = new ArrayList<String>();
                for(int i = 0 ; i<arrPoiItem.size(); i++){
                    POIItem poiItem = arrPoiItem.get(i);
                    arResultPoiName.add(poiItem.getPOIName().toString());
                    poiSearchDataTmap.add(poiItem);

                }

                // 검색 결과 유무를 메인 스레드 핸들러로 전달
                if(arResultPoiName.size() > 0){
                    mArrPoiItem = arrPoiItem;
                    items = arResultPoiName.toArray(new CharSequence[arResultPoiName.size()]);
                    setHandlerMessage(1);
                }else{
                    setHandlerMessage(0);
                }
            }
        };
        m_routeApi.findAllPOI(text, findAllPOIListenerCallback);
    }

    /**
     * The message is sent from a new thread and delivered on the handler's thread. Because each
     * call uses its own thread, two calls made close together can arrive in either order.
     */
    private void setHandlerMessage(final int what) {
        Thread t = new Thread() {
            public void run() {
                Message msg = handler.obtainMessage(what);
                handler.sendMessage(msg);
            }
        };
        t.start(); // 쓰레드 시작
    }

    // 검색결과 POI LIst를 보여주는 함수
    private void showPOIListAlert() {

        // Merged order is the Nostra entries first, then the Google entries, then the Tmap
        // entries; nothing here sorts them afterwards.
        ArrayList<POIItem> poiSearchDataTmap = m_gApp.getPoiSearchDataTmap();
        ArrayList<POIItem> poiSearchDataGoogle = m_gApp.getPoiSearchDataGoogle();
        ArrayList<POIItem> poiSearchDataNostra = m_gApp.getPoiSearchDataNostra();

        // All three working lists are emptied first so that repeated searches replace the old
        // results instead of piling up.
        poiSearchList.clear();
        poiSearchLastResultList.clear();

        if (searchResultTemp.size() > 0) {
            searchResultTemp.clear();
        }

        for (int i = 0; i < poiSearchDataNostra.size(); i++) {
            DtoPoiInfo poi = new DtoPoiInfo();
            poi.dCenterX = poiSearchDataNostra.get(i).getLongitudeX();
            poi.dCenterY = poiSearchDataNostra.get(i).getLatitudeY();
            poi.dGuideX = poiSearchDataNostra.get(i).getFrontLongitudeX();
            poi.dGuideY = poiSearchDataNostra.get(i).getFrontLatitudeY();
            poi.strName = poiSearchDataNostra.get(i).getPOIName();
            poi.strPoiID = poiSearchDataNostra.get(i).getPOIID();
            poi.strRpFlag = poiSearchDataNostra.get(i).getRPFlag();
            poi.strLowerBizName = poiSearchDataNostra.get(i).getLowerBizName();
            poi.strUpperBizName = poiSearchDataNostra.get(i).getUpperBizName();
            poi.strTelNo = poiSearchDataNostra.get(i).getTelNo();
            poi.strAddress = poiSearchDataNostra.get(i).getPOIAddress();
            // The distance stored on the source item is used as it is.
            poi.nDist = poiSearchDataNostra.get(i).getnFromCurPosDist();
            searchResultTemp.add(poi);
        }

        for (int i = 0; i < poiSearchDataGoogle.size(); i++) {
            DtoPoiInfo poi = new DtoPoiInfo();
            poi.dCenterX = poiSearchDataGoogle.get(i).getLongitudeX();
            poi.dCenterY = poiSearchDataGoogle.get(i).getLatitudeY();
            poi.dGuideX = poiSearchDataGoogle.get(i).getFrontLongitudeX();
            poi.dGuideY = poiSearchDataGoogle.get(i).getFrontLatitudeY();
            poi.strName = poiSearchDataGoogle.get(i).getPOIName();
            poi.strPoiID = poiSearchDataGoogle.get(i).getPOIID();
            poi.strRpFlag = poiSearchDataGoogle.get(i).getRPFlag();
            poi.strLowerBizName = poiSearchDataGoogle.get(i).getLowerBizName();
            poi.strUpperBizName = poiSearchDataGoogle.get(i).getUpperBizName();
            poi.strTelNo = poiSearchDataGoogle.get(i).getTelNo();
            poi.strAddress = poiSearchDataGoogle.get(i).getPOIAddress();
            poi.nDist = poiSearchDataGoogle.get(i).getnFromCurPosDist();
            searchResultTemp.add(poi);
        }

        for (int i = 0; i < poiSearchDataTmap.size(); i++) {
            DtoPoiInfo poi = new DtoPoiInfo();
            poi.dCenterX = poiSearchDataTmap.get(i).getLongitudeX();
            poi.dCenterY = poiSearchDataTmap.get(i).getLatitudeY();
            poi.dGuideX = poiSearchDataTmap.get(i).getFrontLongitudeX();
            poi.dGuideY = poiSearchDataTmap.get(i).getFrontLatitudeY();
            poi.strName = poiSearchDataTmap.get(i).getPOIName();
            poi.strPoiID = poiSearchDataTmap.get(i).getPOIID();
            poi.strRpFlag = poiSearchDataTmap.get(i).getRPFlag();
            poi.strLowerBizName = poiSearchDataTmap.get(i).getLowerBizName();
            poi.strUpperBizName = poiSearchDataTmap.get(i).getUpperBizName();
            poi.strTelNo = poiSearchDataTmap.get(i).getTelNo();
            poi.strAddress = poiSearchDataTmap.get(i).getPOIAddress();

            // Only the Tmap entries get their distance recomputed from the current position. The
            // result is also written back into the source item, so later readers of that item see
            // the same distance.
            double[] tmpMyPos = new double[2];
            double[] tempSearchPos = new double[2];

            tmpMyPos[0] = AMapPositionManager.getCurrentLonX();
            tmpMyPos[1] = AMapPositionManager.getCurrentLatY();
            tempSearchPos[0] = poi.dCenterX;
            tempSearchPos[1] = poi.dCenterY;
            poiSearchDataTmap.get(i).setnFromCurPosDist(NativeNavi.nativeMapGetDist(tmpMyPos, tempSearchPos));
            poi.nDist = poiSearchDataTmap.get(i).getnFromCurPosDist();
            searchResultTemp.add(poi);
        }

        if (poiSearchList == null) {
            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(searchResultTemp);

            if (poiSearchList != null) {
                Collections.reverse(poiSearchList);
                listAdapter = new searchNameResultAdapter(m_Context, poiSearchList);
                m_ResultListView.clearChoices();
                m_ResultListView.setAdapter(listAdapter);
            }
        } else {
            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(searchResultTemp);

            listAdapter.setArrayList(poiSearchList);
            listAdapter.notifyDataSetChanged();
        }

        if (!m_ResultListView.isShown()) {
            m_ResultListView.setVisibility(View.VISIBLE);
        }
        m_RecentListView.setVisibility(View.GONE);
        m_PoiSuggestListView.setVisibility(View.GONE);

        hideKeyBoard();

        setSelectedSubMap(-1);
        listAdapter.notifyDataSetChanged();

        // With at least one result the sort bar replaces the recent-search bar; with none, the
        // recent-search bar shows. Exactly one of the two is visible after this.
        if (poiSearchList.size() > 0) {
            // Results are pushed to the driving fragment only for voice searches, and only when
            // there is at least one result.
            if (isVoiceSearch) {
                FatosMapAndoFragment.getInstance().showSearchList(poiSearchList);
            }
            updateSubMapList(200, 0);

            m_layoutSortRoot.setVisibility(View.VISIBLE);
            fmp_root_layout_sort_recent.setVisibility(View.GONE);
        } else {
            m_layoutSortRoot.setVisibility(View.GONE);
            fmp_root_layout_sort_recent.setVisibility(View.VISIBLE);
        }

        updateDicSortInfo();

    }

    // 검색결과 POI LIst를 보여주는 함수 - Mapit POI Search
    private void showPOIListAlertforMapIT() {
        poiSearchLastResultList.clear();

        // searchResultTemp is empty after this, so the addAll calls below add nothing.
        // poiSearchList is not cleared here, so its current contents are what gets shown and
        // counted.
        if (searchResultTemp.size() > 0) {
            searchResultTemp.clear();
        }

        if (poiSearchList == null) {

            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(poiSearchList);

            if (poiSearchList != null) {
                Collections.reverse(poiSearchList);
                listAdapter = new searchNameResultAdapter(m_Context, poiSearchList);
                m_ResultListView.clearChoices();
                m_ResultListView.setAdapter(listAdapter);
            }
        } else {
            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(poiSearchList);

            listAdapter.setArrayList(poiSearchList);
            listAdapter.notifyDataSetChanged();
        }

        if (!m_ResultListView.isShown()) {
            m_ResultListView.setVisibility(View.VISIBLE);
        }

        if (m_txtSearchCnt != null) {
            m_txtSearchCnt.setVisibility(View.VISIBLE);
            // The count is zero-padded to three digits, for example 7 becomes "(007)"; 1234 still
            // prints in full as "(1234)".
            m_txtSearchCnt.setText(String.format("(%03d)", (poiSearchList.size())));
        }

        m_RecentListView.setVisibility(View.GONE);
        m_PoiSuggestListView.setVisibility(View.GONE);

        hideKeyBoard();

        setSelectedSubMap(-1);
        listAdapter.notifyDataSetChanged();

        if (poiSearchList.size() > 0) {
            updateSubMapList(200, 0);
            m_layoutSortRoot.setVisibility(View.VISIBLE);
            fmp_root_layout_sort_recent.setVisibility(View.GONE);
        } else {
            m_layoutSortRoot.setVisibility(View.GONE);
            fmp_root_layout_sort_recent.setVisibility(View.VISIBLE);
        }

    }

    // Voice Search list update Function
    private void showPOIListForVoice() {
        // Same flow as the MapIT variant. poiSearchLastResultList becomes a copy of poiSearchList
        // as it stands.
        poiSearchLastResultList.clear();

        if (searchResultTemp.size() > 0) {
            searchResultTemp.clear();
        }

        if (poiSearchList == null) {

            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(poiSearchList);

            if (poiSearchList != null) {
                Collections.reverse(poiSearchList);
                listAdapter = new searchNameResultAdapter(m_Context, poiSearchList);
                m_ResultListView.clearChoices();
                m_ResultListView.setAdapter(listAdapter);
            }
        } else {
            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(poiSearchList);

            listAdapter.setArrayList(poiSearchList);
            listAdapter.notifyDataSetChanged();
        }

        if (!m_ResultListView.isShown()) {
            m_ResultListView.setVisibility(View.VISIBLE);
        }

        if (m_txtSearchCnt != null) {
            m_txtSearchCnt.setVisibility(View.VISIBLE);
            m_txtSearchCnt.setText(String.format("(%03d)", (poiSearchList.size())));
        }

        m_RecentListView.setVisibility(View.GONE);
        m_PoiSuggestListView.setVisibility(View.GONE);

        hideKeyBoard();

        setSelectedSubMap(-1);
        listAdapter.notifyDataSetChanged();

        if (poiSearchList.size() > 0) {
            updateSubMapList(200, 0);

            m_layoutSortRoot.setVisibility(View.VISIBLE);
            fmp_root_layout_sort_recent.setVisibility(View.GONE);
        } else {
            m_layoutSortRoot.setVisibility(View.GONE);
            fmp_root_layout_sort_recent.setVisibility(View.VISIBLE);
        }
    }

    // 선택된 POI 위치로 지도를 이동하고 핀을 표시
    public void movePoiPos(boolean bAnimate) {
        PoiPositionInfo poiPositionInfo = m_gApp.getPoiPositionInfo();

        // A click uses animation type 2, any other call type 3.
        int nAniType = (bAnimate ? 2 : 3);

        // Clears earlier targets so only the centre, level and position set below are animated.
        m_MapAnimation.Reset();

        // The horizontal screen anchor depends on the service type. It is kept in the static
        // ANaviApplication.m_fScreenX, so other users of that field see the same value.
        if (PathPointInfo.m_nServiceType == 20) {
            ANaviApplication.m_fScreenX = (float) 0.55;
        } else {
            ANaviApplication.m_fScreenX = (float) 0.45;
        }

        m_MapAnimation.setCenter(ANaviApplication.m_fScreenX, (float) 0.55, nAniType);
        m_MapAnimation.setLevel(1.28f, (float) 0.28, nAniType);
        m_MapAnimation.setMapWGS84(Double.valueOf(poiPositionInfo.getCoordX()), Double.valueOf(poiPositionInfo.getCoordY()), nAniType);

        // Without a listener the animation is prepared but neither it nor the pin is sent to the
        // map.
        if (onFatosMapListener != null) {
            onFatosMapListener.onMapDrawPinImg(Double.valueOf(poiPositionInfo.getCoordX()), Double.valueOf(poiPositionInfo.getCoordY()), 7);
            onFatosMapListener.onMapAnimation(m_MapAnimation);
        }

    }

    private void updateMapMode(final int nStatus) {
        // The fractional view level is rounded up and shown minus one. For example, 12.3 becomes
        // 13 and displays as "12".
        m_nUIViewLevel = (int) Math.ceil(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The field is read when the runnable runs, so a later call that lands before then
                // decides what is shown.
                m_txtUILevel.setText(String.format("%d", (m_nUIViewLevel - 1)));

                if (((m_nUIViewLevel == 19) && (bW3wSearch == true))) {
                    if (nStatus == 1) {
                    } else if (nStatus == 0) {

                    }
                }

                // Only status -1 requests the centre image, with false.
                if (nStatus == -1) {
                    getCenterImage(false);
                }

                setButtonUI();

            }
        });
    }

    private void updateMapMode(float fLevel) {
        // Same rounding as the other overload: 4.01 becomes 5 and displays as "4".
        m_nUIViewLevel = (int) Math.ceil(fLevel);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                m_txtUILevel.setText(String.format("%d", (m_nUIViewLevel - 1)));

                // Returning here also skips setButtonUI, so the buttons are refreshed only while
                // m_AndoFragment exists.
                if (FMPMainActivity.m_AndoFragment == null) {
                    return;
                }

                // This already runs on the main looper, so runOnUiThread executes the update at
                // once instead of queueing it.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FMPMainActivity.m_AndoFragment.m_txtUILevel.setText(String.format("%d", (m_nUIViewLevel - 1)));
                    }
                });

                if (m_nUIViewLevel == 19 && (bW3wSearch == true)) {
                }

                setButtonUI();
            }
        });

    }

    /**
     * Requires listAdapter to have been set; it only redraws and does not change the list
     * contents.
     */
    private void searchListApdaterNotify() {
        listAdapter.notifyDataSetChanged();
    }


    /**
     * Runs the selection after the delay on a Handler bound to the calling thread's looper. A
     * position past the end of the active list throws inside the try and is dropped, so nothing
     * changes.
     */
    private void updateSubMapList(long delayMillis, final int position) {

        Handler hand = new Handler();

        hand.postDelayed(new Runnable() {
            public void run() {

                try {

                    setSelectedSubMap(position);

                    m_nLastSelPosition = position;

                    if (bFavorite) {
                        if (m_FavoriteListView.isShown()) {
                            m_favoriteDataAdapter.notifyDataSetChanged();

                            // A favorite with either coordinate equal to 0 only refreshes the list
                            // and selection, and the map is left where it is.
                            if (m_Favorite_details.get(position).dGuideX != 0 && m_Favorite_details.get(position).dGuideY != 0) {
                                mapMoveLand(m_Favorite_details.get(position).dGuideX, m_Favorite_details.get(position).dGuideY, position);
                            }
                        }

                    } else {
                        if (m_ResultListView.isShown()) {
                            if (bCate) {
                                mapMoveLand(poiSearchList_cate.get(position).dGuideX, poiSearchList_cate.get(position).dGuideY, position);

                                // A place already in favorites shows the fixed bookmark icon and
                                // disables the button so it cannot be added twice. Service type 20
                                // uses the second bookmark button instead of m_imgAddfavorite.
                                if(m_gApp.isAddedFavorite(m_Context, poiSearchList_cate.get(position))) {
                                    if(PathPointInfo.m_nServiceType == 20 ){
                                        fmp_img_addfavorite_more.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
                                        fmp_img_addfavorite_more.setEnabled(false);
                                    }else {
                                        m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
                                        m_imgAddfavorite.setEnabled(false);
                                    }
                                }else{
                                    if(PathPointInfo.m_nServiceType == 20 ){
                                        fmp_img_addfavorite_more.setImageResource(R.mipmap.m_button_icon_bookmark_nor);
                                        fmp_img_addfavorite_more.setEnabled(true);
                                    }else {
                                        m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_nor);
                                        m_imgAddfavorite.setEnabled(true);
                                    }
                                }

                            } else if (bFavorite) {
                                mapMoveLand(m_Favorite_details.get(position).dGuideX, m_Favorite_details.get(position).dGuideY, position);
                            } else {
                                listAdapter.notifyDataSetChanged();

                                // w3wCheck runs before mapMoveLand because mapMoveLand reads
                                // m_bW3wWord to choose the zoom level and the pin draw mode.
                                w3wCheck(poiSearchList.get(position).strName);

                                mapMoveLand(poiSearchList.get(position).dGuideX, poiSearchList.get(position).dGuideY, position);

                                // This branch only swaps the bookmark image and leaves the
                                // button's enabled state as it was.
                                if (m_gApp.isAddedFavorite(m_Context, poiSearchList.get(position))) {
                                    if(PathPointInfo.m_nServiceType == 20 )
                                        fmp_img_addfavorite_more.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
                                    else
                                        m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
                                } else {
                                    if(PathPointInfo.m_nServiceType == 20 )
                                        fmp_img_addfavorite_more.setImageResource(R.mipmap.m_button_icon_bookmark_nor);
                                    else
                                        m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_nor);
                                }

                            }
                        } else if (m_RecentListView.isShown()) {
                            m_recentDataAdapter.notifyDataSetChanged();

                            w3wCheck(m_Recent_details.get(position).strName);

                            mapMoveLand(m_Recent_details.get(position).dGuideX, m_Recent_details.get(position).dGuideY, position);

                            if (m_gApp.isAddedFavorite(m_Context, m_Recent_details.get(position))) {
                                if(PathPointInfo.m_nServiceType == 20 ){
                                    fmp_img_addfavorite_more.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
                                    fmp_img_addfavorite_more.setEnabled(false);
                                }else {
                                    m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
                                    m_imgAddfavorite.setEnabled(false);
                                }
                            }else{
                                if(PathPointInfo.m_nServiceType == 20 ){
                                    fmp_img_addfavorite_more.setImageResource(R.mipmap.m_button_icon_bookmark_nor);
                                    fmp_img_addfavorite_more.setEnabled(true);
                                }else {
                                    m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_nor);
                                    m_imgAddfavorite.setEnabled(true);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    //리스트 갯수 보다 읽어올경우 크래시 방지
                }
            }
        }, delayMillis);
    }

    private void setSelectedSubMap(final int position) {

        if (bFavorite) {
            if (m_favoriteDataAdapter != null) {
                m_favoriteDataAdapter.setSelectedItem(position);

                // setSelectedItem takes effect at once, but the refresh is posted to the main
                // looper so the view update runs on the UI thread whichever thread calls this.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        m_favoriteDataAdapter.notifyDataSetChanged();
                    }
                });
            }

            // Position -1 only clears the highlight and skips the scroll.
            if (position != -1) {
                timerDelayRunForScroll(100, position);
            }

        }else{

            if (m_ResultListView.isShown()) {
                if (bCate) {
                    listAdapter_cate.setSelectedItem(position);

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listAdapter_cate.notifyDataSetChanged();
                        }
                    });
                } else {
                    if (listAdapter != null) {
                        listAdapter.setSelectedItem(position);

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listAdapter.notifyDataSetChanged();
                            }
                        });
                    }

                    if (listAdapter_addr != null) {
                        listAdapter_addr.setSelectedItem(position);

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listAdapter_addr.notifyDataSetChanged();
                            }
                        });
                    }
                }

                if (position != -1) {
                    timerDelayRunForScroll(100, position);
                }
            }else if( m_RecentListView.isShown()) {
                if (m_recentDataAdapter != null) {
                    // The recent adapter is only given a selection when there is at least one
                    // recent entry.
                    if (m_Recent_details != null && m_Recent_details.size() > 0) {
                        m_recentDataAdapter.setSelectedItem(position);

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                m_recentDataAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }

                if (position != -1) {
                    timerDelayRunForScroll(100, position);
                }
            }
        }
    }

    /**
     * The 100 ms delay puts the scroll after the notifyDataSetChanged already posted by
     * setSelectedSubMap. The favorite scroll is separate from the result/recent choice, so in
     * favorite mode a shown result or recent list scrolls too.
     */
    private void timerDelayRunForScroll(long delayMillis, final int position) {

        m_ListUpdateHandler.postDelayed(new Runnable() {
            public void run() {

                try {

                    if (bFavorite) {
                        m_FavoriteListView.smoothScrollToPosition(position);
                    }

                    if (m_ResultListView.isShown()) {
                        m_ResultListView.smoothScrollToPosition(position);
                    }else if( m_RecentListView.isShown()){
                        m_RecentListView.smoothScrollToPosition(position);
                    }

                } catch (Exception e) {
                    //리스트 갯수 보다 읽어올경우 크래시 방지
                }
            }
        }, delayMillis);
    }

    /**
     * The selection is cleared to -1 first so no row stays highlighted at the position being
     * removed.
     */
    private void deletefavorite(final int position) {

        if (m_FavoriteListView.isShown()) {
            setSelectedSubMap(-1);
            updateDeleteMapList(100, position);
        }
    }

    /**
     * In favorite mode, mode 0 uses the favorite adapter and modes 1 and 2 use the home/company
     * adapter. Any other mode changes nothing. An nNewPosition of -1 leaves the current selection as it
     * is.
     */
    private void setSelectedListColor(int nOldPosition, int nNewPosition) {

        if (bFavorite) {
            switch (m_nActivityMode) {
                case 0:
                    if (m_FavoriteListView.isShown()) {
                        if (nNewPosition != -1) {
                            m_favoriteDataAdapter.setSelectedItem(nNewPosition);
                        }
                    }
                    break;
                case 1:
                case 2: //home or company
                    if (m_FavoriteListView.isShown()) {
                        if (nNewPosition != -1) {
                            m_homeNcompanyDataAdapter.setSelectedItem(nNewPosition);
                        }
                    }
                    break;
            }
        } else {
            if (m_ResultListView.isShown()) {
                if (nNewPosition != -1) {
                    listAdapter.setSelectedItem(nNewPosition);
                }

            }
        }
    }

    public void setOnFatosMapListener(FMBaseActivity.OnFatosMapListener listener) {
        onFatosMapListener = listener;
    }

    /**
     * Moves the map to poiSearchList[index] whatever list is shown, so index must be valid for
     * poiSearchList.
     */
    public void mapMoveLand(int index) {

        setSelectedListColor(m_nLastSelPosition, index);

        m_nLastSelPosition = index;

        m_MapAnimation.Reset();
        int draw_mode = 0;

        // A w3w word zooms to 18.5 and uses pin mode 9. Anything else zooms to 17.2 and uses mode
        // 7, with the fifth-argument option set differently.
        if (m_bW3wWord) {
            m_gApp.setMainMapOptionW3W(false, false, false, false, false);
            draw_mode = 9;
            m_MapAnimation.setLevel(18.5f, 18.5f, 3);
        } else {
            m_gApp.setMainMapOptionW3W(false, false, true, false, false);
            draw_mode = 7;
            m_MapAnimation.setLevel(17.2f, 17.2f, 3);
        }

        m_MapAnimation.setMapWGS84(poiSearchList.get(index).dGuideX, poiSearchList.get(index).dGuideY, 3);

        // With no listener the selection is still stored, but no animation starts and no pin is
        // drawn.
        if (onFatosMapListener != null) {
            onFatosMapListener.onMapAnimation(m_MapAnimation);
            onFatosMapListener.onMapDrawPinImg(poiSearchList.get(index).dGuideX, poiSearchList.get(index).dGuideY, draw_mode); //장소등록 핀이미지
        }
    }

    /**
     * Centers the map on the WGS84 point (x, y) and selects row index in the active list. An index
     * of -1 moves the map without drawing a pin.
     */
    private void mapMoveLand(double x, double y, int index) {

        int[] m_nDstPos = new int[2];
        NativeNavi.nativeConvWGS84toWorld(x, y, m_nDstPos);

        double[] nLatitude = new double[2];
        double[] nLongitude = new double[2];
        NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapHandle, nLatitude, nLongitude);


        int[] sCarPos = new int[2];
        NativeNavi.nativeMapGetPosWorld(ANaviApplication.m_MapHandle, sCarPos);

        getCenterImage(false);

        if (bFavorite) {
            // In favorite mode the adapter selection is cleared and then rebuilt through
            // setSelectedListColor, both before and after the animation.
            m_favoriteDataAdapter.setSelectedItem(-1);
            m_favoriteDataAdapter.notifyDataSetChanged();

            setSelectedListColor(m_nLastSelPosition, index);

            m_nLastSelPosition = index;

            m_MapAnimation.Reset();
            int draw_mode = 0;

            if (m_bW3wWord) {
                m_gApp.setMainMapOptionW3W(false, false, false, false, false);
                draw_mode = 9;
                m_MapAnimation.setLevel(18.5f, 18.5f, 3);
            } else {
                m_gApp.setMainMapOptionW3W(false, false, true, false, false);
                draw_mode = 7;
                m_MapAnimation.setLevel(17.2f, 17.2f, 3);
            }

            m_MapAnimation.setMapWGS84(x, y, 3);

            // Service type 20 puts the target at 0.55 of the width. Other types use 0.45. Both
            // keep it at 0.55 of the height.
            if (PathPointInfo.m_nServiceType == 20) {
                m_MapAnimation.setCenter(0.55f, 0.55f, 3);
            } else {
                m_MapAnimation.setCenter(0.45f, 0.55f, 3);
            }

            if (onFatosMapListener != null) {
                onFatosMapListener.onMapAnimation(m_MapAnimation);
                if (index > -1) {
                    onFatosMapListener.onMapDrawPinImg(x, y, draw_mode); //장소등록 핀이미지
                }
            }

            // map mode update
            updateMapMode(17.2f);

            m_favoriteDataAdapter.setSelectedItem(-1);
            m_favoriteDataAdapter.notifyDataSetChanged();
            setSelectedListColor(m_nLastSelPosition, index);

        } else {

            setSelectedListColor(m_nLastSelPosition, index);

            m_nLastSelPosition = index;

            m_MapAnimation.Reset();
            int draw_mode = 0;

            if (m_bW3wWord) {
                m_gApp.setMainMapOptionW3W(false, false, false, false, false);
                draw_mode = 9;
                m_MapAnimation.setLevel(18.5f, 18.5f, 3);
            } else {
                m_gApp.setMainMapOptionW3W(false, false, true, false, false);
                draw_mode = 7;
                m_MapAnimation.setLevel(17.2f, 17.2f, 3);
            }

            m_MapAnimation.setMapWGS84(x, y, 3);

            if (PathPointInfo.m_nServiceType == 20) {
                m_MapAnimation.setCenter(0.55f, 0.55f, 3);
            } else {
                m_MapAnimation.setCenter(0.45f, 0.55f, 3);
            }

            if (onFatosMapListener != null) {
                onFatosMapListener.onMapAnimation(m_MapAnimation);
                if (index > -1) {
                    onFatosMapListener.onMapDrawPinImg(x, y, draw_mode); //장소등록 핀이미지
                }
            }

            //지도틸트 해제
            NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapHandle, 0.0f);
        }

        ((FMPMainActivity)getActivity()).updateMapMode(17.2f);

        // map mode update
        updateMapMode(17.2f);

        // This re-applies the selection and schedules another scroll for m_nLastSelPosition.
        // Callers like updateSubMapList have already selected the row, so the row ends up selected
        // and scrolled in both cases.
        setSelectedSubMap(m_nLastSelPosition);
    }

    /**
     * The result is truncated toward zero. For example, 16 dp at density 2.0 gives 32 px, and at
     * density 1.5 gives 24 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * 소프트키보드 감추기
     */
    private void hideKeyBoard() {
        // Automata type 2 uses the system IME. Every other type uses the custom keyboard, and only
        // that path resets m_bShowKeyboard.
        if (fatosInputMethod.getHangulAutomataType(m_Context) == 2) {

            InputMethodManager imm = (InputMethodManager) m_gApp.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (m_editTxtName != null)
                imm.hideSoftInputFromWindow(m_editTxtName.getWindowToken(), 0);

        } else {

            // In address mode the two bunji fields may hold the system IME, so it is hidden from
            // both as well.
            if( bAddr) {

                InputMethodManager imm = (InputMethodManager) m_gApp.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (m_editBunji1 != null)
                    imm.hideSoftInputFromWindow(m_editBunji1.getWindowToken(), 0);
                if (m_editBunji2 != null)
                    imm.hideSoftInputFromWindow(m_editBunji2.getWindowToken(), 0);
            }

            mCustomKeyboard.hideCustomKeyboard();
            m_bShowKeyboard = false;

        }
    }

    /**
     * editText must not be null.
     */
    private void hideKeyBoard(EditText editText) {

        InputMethodManager imm = (InputMethodManager) m_gApp.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

    }

    @Override
    public void onDestroy() {

        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        super.onDestroy();

        // unregisterReceiver throws IllegalArgumentException if quickMenuFinishReceiver was never
        // registered on m_gApp.
        m_gApp.unregisterReceiver(quickMenuFinishReceiver);

        // 핸들러 콜백 제거
        m_SearchHandler.removeCallbacks(mAllSearch);
        // Passing null removes every pending callback and message on m_SearchHandler, not just
        // mAllSearch.
        m_SearchHandler.removeCallbacksAndMessages(null);

        // The dialogs are dismissed and their fields set to null so that no dialog outlives the
        // fragment.
        if (m_CustomProgressDialog != null) {
            m_CustomProgressDialog.dismiss();
            m_CustomProgressDialog = null;
        }

        if (m_sweetNoAniAlertDialog != null) {
            m_sweetNoAniAlertDialog.dismiss();
            m_sweetNoAniAlertDialog = null;
        }

    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();

    }

    public void showEventKeyboard() {

        if (fatosInputMethod.getHangulAutomataType(m_Context) == 2) {

            // These are InputMethodManager flags: SHOW_FORCED (2) for showing and
            // HIDE_IMPLICIT_ONLY (1) for hiding.
            mImm.toggleSoftInput(2, 1);

        } else {
            mCustomKeyboard.showCustomKeyboard(m_editTxtName);

            // A Korean locale switches the custom keyboard to its Korean layout.
            if (getResources().getConfiguration().locale.getLanguage().equals("ko")) {

                mCustomKeyboard.setCustomKeyboard(true);
            } else {
                mCustomKeyboard.setCustomKeyboard(false);
            }
        }
    }
	private LinearLayout m_layoutMapFragment;
	private double search_position[] = {126.8959, 37.4828};
	static DtoPoiInfo m_PoiItemTemp;
	static DtoPoiDistInfo m_PoiDistInfoTemp;

	final void routeForCate(DtoPoiDistInfo poiDistInfo) {
		m_PoiDistInfoTemp = poiDistInfo;
		m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
		m_RoutePathInfo.reqType = 0;
		POIItem item = new POIItem();
		item.noorLat = "37.497310";
		item.noorLon = "127.043202";
		item.name = "";
		if (m_gApp.m_bStartPoiPosition) {
			m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
			m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
			m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();
			AMapPositionManager.setStartName(m_RoutePathInfo.startName);
		} else {
			m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
			m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
		}
		m_RoutePathInfo.id = poiDistInfo.strPoiID;
		m_RoutePathInfo.rpFlag = poiDistInfo.strRpFlag;
		// Service types 48/49 inside the Korea area start from a fixed position
		if ((PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49)
				&& AMapPositionManager.isKoreaArea(AMapPositionManager.getCurrentLatY(),
				AMapPositionManager.getCurrentLonX())) {
			m_RoutePathInfo.startX = 100.55552;
			m_RoutePathInfo.startY = 13.771316;
		}
		// Falls back to the centre point when either guide coordinate is exactly 0.0, so a POI
		// without a guide point still gets a goal.
		if (poiDistInfo.dGuideX != 0.0 && poiDistInfo.dGuideY != 0.0) {
			m_RoutePathInfo.endX = poiDistInfo.dGuideX;
			m_RoutePathInfo.endY = poiDistInfo.dGuideY;
		} else {
			m_RoutePathInfo.endX = poiDistInfo.dCenterX;
			m_RoutePathInfo.endY = poiDistInfo.dCenterY;
		}
		m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
		m_RoutePathInfo.speed = AMapPositionManager.getCurSpeed();
		AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
		AMapPositionManager.setPoiID(m_RoutePathInfo.id);
		AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX),
				Double.toString(m_RoutePathInfo.startY));
		AMapPositionManager.setGoalYX(Double.toString(m_RoutePathInfo.endX), Double.toString(m_RoutePathInfo.endY));
		m_RoutePathInfo.endName = poiDistInfo.strName;
		AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
		AMapPositionManager.setGoalAddrName(poiDistInfo.strAddress);
		m_RoutePathInfo.searchOption = 0;
		m_RoutePathInfo.directionOption = 1;
		m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(),
				AMapPositionManager.getReRouteViaPointY());
		// Clearing these keeps AddRecentData from storing business names left over from an earlier
		// route.
		AMapPositionManager.setLowerBizName("");
		AMapPositionManager.setUpperBizName("");
		AMapPositionManager.setTelNo(poiDistInfo.strTelNo);
		AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY,
				m_RoutePathInfo.endX, poiDistInfo.dCenterX, poiDistInfo.dCenterY);
		// The special option is 1 only when the previous route request left error code 0. The code
		// is then reset to -1, so the next request gets 0 unless something sets it to 0 again.
		if (FMPApplication.m_nRoute_Error_Code == 0) {
			m_RoutePathInfo.m_nSpecialOption = 1;
		} else {
			m_RoutePathInfo.m_nSpecialOption = 0;
		}
		FMPApplication.m_nRoute_Error_Code = -1;
		// The setters above must run before this thread starts, because AddRecentData rebuilds the
		// recent entry by reading them back from AMapPositionManager.
		new FragmentCateRouteThread(this).start();
	}

	public void route(DtoPoiInfo poiInfo) {
		m_PoiItemTemp = poiInfo;
		m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
		m_RoutePathInfo.reqType = 0;
		POIItem item = new POIItem();
		item.noorLat = "37.497310";
		item.noorLon = "127.043202";
		item.name = "";
		if (m_gApp.m_bStartPoiPosition) {
			m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
			m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
			m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();
			AMapPositionManager.setStartName(m_RoutePathInfo.startName);
		} else {
			m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
			m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
			m_RoutePathInfo.startName = getString(R.string.fmp_txt_current_location);
			AMapPositionManager.setStartName(m_RoutePathInfo.startName);
		}
		// Service types 48/49 inside the Korea area start from a fixed position
		if ((PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49)
				&& AMapPositionManager.isKoreaArea(AMapPositionManager.getCurrentLatY(),
				AMapPositionManager.getCurrentLonX())) {
			m_RoutePathInfo.startX = 100.55552;
			m_RoutePathInfo.startY = 13.771316;
		}
		m_RoutePathInfo.id = poiInfo.strPoiID;
		m_RoutePathInfo.rpFlag = poiInfo.strRpFlag;
		// Falls back to the centre point when either guide coordinate is exactly 0.0, so a POI
		// without a guide point still gets a goal.
		if (poiInfo.dGuideX != 0.0 && poiInfo.dGuideY != 0.0) {
			m_RoutePathInfo.endX = poiInfo.dGuideX;
			m_RoutePathInfo.endY = poiInfo.dGuideY;
		} else {
			m_RoutePathInfo.endX = poiInfo.dCenterX;
			m_RoutePathInfo.endY = poiInfo.dCenterY;
		}
		m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
		m_RoutePathInfo.speed = AMapPositionManager.getCurSpeed();
		AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
		AMapPositionManager.setPoiID(m_RoutePathInfo.id);
		AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX),
				Double.toString(m_RoutePathInfo.startY));
		AMapPositionManager.setGoalYX(Double.toString(m_RoutePathInfo.endX), Double.toString(m_RoutePathInfo.endY));
		m_RoutePathInfo.endName = poiInfo.strName;
		// In address search the goal is labelled with the address instead of the POI name.
		if (bAddr) {
			m_RoutePathInfo.endName = poiInfo.strAddress;
		}
		AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
		AMapPositionManager.setGoalAddrName(poiInfo.strAddress);
		m_RoutePathInfo.searchOption = 0;
		m_RoutePathInfo.directionOption = 1;
		m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(),
				AMapPositionManager.getReRouteViaPointY());
		AMapPositionManager.setLowerBizName(poiInfo.strLowerBizName);
		AMapPositionManager.setUpperBizName(poiInfo.strUpperBizName);
		AMapPositionManager.setTelNo(poiInfo.strTelNo);
		AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY,
				m_RoutePathInfo.endX, poiInfo.dCenterX, poiInfo.dCenterY);
		// The special option is 1 only when the previous route request left error code 0. The code
		// is then reset to -1, so the next request gets 0 unless something sets it to 0 again.
		if (FMPApplication.m_nRoute_Error_Code == 0) {
			m_RoutePathInfo.m_nSpecialOption = 1;
		} else {
			m_RoutePathInfo.m_nSpecialOption = 0;
		}
		FMPApplication.m_nRoute_Error_Code = -1;
		// The setters above must run before this thread starts, because AddRecentData rebuilds the
		// recent entry by reading them back from AMapPositionManager, not from poiInfo.
		new Thread() {
			@Override
			public void run() {
				// the summary shows the route that the route API keeps as the app's route data
				final int nResult = m_routeApi.requestRoute(m_RoutePathInfo);
				if (nResult != 1) {
					m_Handler.post(new Runnable() {
						public void run() {
							FatosToast.ShowFatosRed(getRouteErrorMsg(nResult));
							m_layoutRoute.setEnabled(true);
						}
					});
					return;
				}
				AddRecentData();
				updateGRouteData();
			}
		}.start();
	}

	/**
	 * Only the time-control and critical-link codes get the native text in the default language;
	 * every other code gets the generic failure string. Either way the result reads "[code]
	 * message".
	 */
	final String getRouteErrorMsg(int nErrorCode) {
		if (nErrorCode != FMPApplication.ROUTE_ERROR_CODE_TIME_CONTROL && nErrorCode != FMPApplication.ERR_RP_RESTRICTION_CRITICAL_LINK) {
			return String.format("[%d] %s", Integer.valueOf(nErrorCode), getResources().getString(R.string.route_failed_error));
		}
		return String.format("[%d] %s", Integer.valueOf(nErrorCode),
				NativeNavi.nativeRouteErrorCodeString(nErrorCode, ANaviApplication.getAppSettingInfo().m_nDefaultLanguage));
	}

	/**
	 * Guidance is paused and simulation stopped before the summary opens, and the route totals and
	 * reroute tick are reset so the summary starts from a new route.
	 */
	final void updateGRouteData() {
		NativeNavi.nativePauseRouteGuidance();
		NativeNavi.nativeStopSimulation();
		m_gApp.setSimulateMode(false);
		ANaviApplication.m_nTotalRouteDist = 0;
		ANaviApplication.m_bNewRouteSummary = true;
		FMBaseActivity.m_uTickReRoute = 0;
		
		Intent intentSummary = new Intent();
		intentSummary.setAction("GO_SUMMARY_FRAGMENT");
		intentSummary.setPackage( m_Context.getPackageName() );
		Intent _intent = null;
		// Option 0 and 1 open a summary activity with request code 1. Option 2 only sends a
		// broadcast limited to this package, and only when FMPMainActivity.m_bCallStop is false.
		// Any other value opens nothing.
		switch (ANaviApplication.getAppSettingInfo().m_nAutoLabRouteSummaryOption) {
		case 1:
			_intent = new Intent(m_Context, FMPRouteSummaryVol2Activity.class);
			break;
		case 2:
			if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
				m_CustomProgressDialog.dismiss();
			FMPMainActivity mainActivity = (FMPMainActivity)getActivity();
			if (FMPMainActivity.m_bCallStop == false)
				m_gApp.sendBroadcast(intentSummary);
			break;
		case 0:
			_intent = new Intent(m_Context, FMPRouteSummaryActivity.class);
			break;
		default:
			break;
		}
		
		if (_intent != null) {
			_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    		startActivityForResult(_intent, 1);
		}
	}

	/**
	 * Reads the hint that showAndHide sets on the shared static fragment, not on this instance.
	 */
	public boolean isShowing() {
		return m_Fragment.getUserVisibleHint();
	}

	public void showAndHide(boolean show) {
		if (show) {
			// Copies the activity's search position on every show, so searches use where the main
			// screen currently is.
			search_position[0] = ((FMPMainActivity)getActivity()).search_position[0];
			search_position[1] = ((FMPMainActivity)getActivity()).search_position[1];
			
			// The custom keyboard is created once and reused on later shows.
			if (mCustomKeyboard == null)
				mCustomKeyboard = new fatosInputMethod((Activity)m_Context, mView);
			mView.setVisibility(View.VISIBLE);
			setDirBtnAlpha();

			setMapMode();
			double[] destPos_X = new double[2];
			double[] destPos_Y = new double[2];
			// The native call fills the arrays Y first, then X; only index 0 of each is used for
			// the map move.
			NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapHandle, destPos_Y, destPos_X);
			updateMapMode(0);

			mapMoveLand(destPos_Y[0], destPos_X[0]);
			
			if (m_layout_submenu1 != null && m_layout_submenu1.getVisibility() == View.GONE) {
				m_layout_submenu1.setVisibility(View.VISIBLE);
				m_layout_submenu2.setVisibility(View.GONE);
			}
			
			// Sort info is refreshed only for name search, not for address search.
			if (!bAddr)
				updateSortInfo();

			m_gApp.setMainMapDrawLine(false);
			m_gApp.setMainMapOptionW3W(false, false, true, false, false);
			m_gApp.setTbtShowAndHide(false);
		} else {
			mView.setVisibility(View.GONE);
			hideKeyBoard();
			
			//CustomProgressDialog
			if(m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()){
				((FMPMainActivity)m_Context).setDiaglog(m_CustomProgressDialog);
			}
			
			//hide keyboard
			if (userInput != null)
				hideKeyBoard(userInput);
			if (m_editBunji1 != null)
				hideKeyBoard(m_editBunji1);
			if (m_editBunji2 != null)
				hideKeyBoard(m_editBunji2);
			// Drops any pending search runnable and all queued messages, so a search posted before
			// hiding does not run once hidden.
			if (m_SearchHandler != null) {
				m_SearchHandler.removeCallbacks(mAllSearch);
				m_SearchHandler.removeCallbacksAndMessages(null);
			}
			
			//라우팅 버튼 enable 처리.
			if(m_layoutRoute != null && !m_layoutRoute.isEnabled()){
				// Re-enabling is posted rather than done inline, so it runs on a later pass of
				// m_Handler's queue.
				m_Handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						m_layoutRoute.setEnabled(true);
					}
				}, 0);
			}
			
			//free
			try {
				if (poiSearchList != null)
					poiSearchList.clear();
				if (poiSearchList_cate != null)
					poiSearchList_cate.clear();
				if (listAdapter_cate != null)
					listAdapter_cate.notifyDataSetChanged();
				if (listAdapter != null)
					listAdapter.notifyDataSetChanged();

				m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_nor);
				m_txtRoute.setText(getResources().getString(R.string.fmp_txt_route));
				m_txtMore.setText(getResources().getString(R.string.fmp_txt_more));
				m_editTxtName.setText("");
			} catch (Exception e) {
				
			}
		}
		// Set last so isShowing reflects the new state only after the show or hide work is done.
		m_Fragment.setUserVisibleHint(show);
	}
	
	private void updateMapViewStatus() {
		// Posted to the main looper so onMapReady can be called from any thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				m_layoutMapFatosLogo.setVisibility(View.GONE);
				m_layoutMapControl.setVisibility(View.VISIBLE);
				m_layoutMapFragment.setVisibility(View.VISIBLE);
			}
		});
	}
	
	public void onMapReady() {
		updateMapViewStatus();
	}

	/**
	 * Builds the recent entry from the goal state held in AMapPositionManager, so it reflects
	 * whatever the last route call stored there.
	 */
	final void AddRecentData() {
		DtoPoiInfo poiItemTemp = new DtoPoiInfo();
		
		poiItemTemp.setPlusCount();
		poiItemTemp.dCenterX = AMapPositionManager.getCenterDestLatY();
		poiItemTemp.dCenterY = AMapPositionManager.getCenterDestLongX();
		poiItemTemp.dGuideX = AMapPositionManager.getDestLongX();
		poiItemTemp.dGuideY = AMapPositionManager.getDestLatY();
		poiItemTemp.strName = AMapPositionManager.getGoalName();
		poiItemTemp.strPoiID = AMapPositionManager.getPoiID();
		poiItemTemp.strRpFlag = AMapPositionManager.getRpFlag();
		poiItemTemp.strLowerBizName = AMapPositionManager.getLowerBizName();
		poiItemTemp.strUpperBizName = AMapPositionManager.getUpperBizName();
		poiItemTemp.strTelNo = AMapPositionManager.getTelNo();
		poiItemTemp.strAddress = AMapPositionManager.getGoalAddrName();
		
		m_gApp.addRecentsforAuto(m_Context, poiItemTemp);
	}

	private void deleteRecent(final int nSelPos) {

		if(bFavorite){
			//Favorite 선택시
			if (m_FavoriteListView.isShown() && !getVisibleCenterImage()) {
				// The selection is reset to 0 before the list is updated, so it never points past
				// a removed row.
				setSelectedSubMap(0);
				m_nLastSelPosition = 0;

				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (m_favoriteDataAdapter != null)
							m_favoriteDataAdapter.notifyDataSetChanged();
					}
				});

				updateDeleteMapList(200, nSelPos);
				showDefaultSubMap();
			}
		}else{
			//Recent 선택시
			if (m_RecentListView.isShown() && !getVisibleCenterImage()) {
				setSelectedSubMap(0);
				m_nLastSelPosition = 0;

				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (m_recentDataAdapter != null)
							m_recentDataAdapter.notifyDataSetChanged();
					}
				});

				updateDeleteMapList(200, nSelPos);
				showDefaultSubMap();
			} else if (getVisibleCenterImage()) {
			}
		}
	}

    public FMInterface m_FMInterface;
    private SpotsDialog m_SearchPorgressDlg;

    /**
     * Returns true only when an entry was just registered as a favorite. It returns false when
     * addFavoriteForAuto reports removal (1), when the list is null or empty, or when the center
     * marker is shown.
     */
    private boolean addFavorite(int position) {
        // Branch order matters: the favorite list, then the recent list, then the center marker,
        // then the result list. The first visible list decides which data position indexes.
        if (bFavorite && m_FavoriteListView.getVisibility() == View.VISIBLE) {
            // 중심점 마커 사용
            if (getVisibleCenterImage()) {
                return false;
            }

            if (m_Favorite_details.size() < 1)
                return false;

            DtoPoiInfo poiInfo = m_Favorite_details.get(position);
            if (m_gApp.addFavoriteForAuto(m_Context, poiInfo) == 1) {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_removed));
                return false;
            } else {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));
                return true;
            }
        } else if (m_RecentListView.getVisibility() == View.VISIBLE) {
            // 중심점 마커 사용
            if (getVisibleCenterImage()) {
                return false;
            }

            if (m_Recent_details == null)
                return false;

            if (m_Recent_details.size() < 1)
                return false;

            DtoPoiInfo poiInfo = m_Recent_details.get(position);
            if (m_gApp.addFavoriteForAuto(m_Context, poiInfo) == 1) {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_removed));
                return false;
            } else {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));
                return true;
            }
        } else if(getVisibleCenterImage()) {
            // 중심점 마커 사용
            return false;
        } else if (m_ResultListView.getVisibility() == View.VISIBLE) {
            // 중심점 마커 사용
            if (getVisibleCenterImage()) {
                return false;
            }

            if (bCate) {
                if (poiSearchList_cate == null)
                    return false;

                if (poiSearchList_cate.size() < 1)
                    return false;
                boolean bAdd = true;
                // Category results hold DtoPoiDistInfo, so the item is converted to DtoPoiInfo
                // before the favorite toggle.
                DtoPoiInfo poiInfo = convertPOI2_DISTtoINFO(poiSearchList_cate.get(position));
                if (m_gApp.addFavoriteForAuto(m_Context, poiInfo) == 1) {
                    bAdd = false;
                    FatosToast.ShowFatosYellow(getResources().getString(R.string.string_removed));
                    return bAdd;
                } else {
                    FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));
                    return bAdd;
                }
            } else {
                if (poiSearchList == null)
                    return false;

                if (poiSearchList.size() < 1)
                    return false;
                boolean bAdd = true;
                DtoPoiInfo poiInfo = poiSearchList.get(position);
                if (m_gApp.addFavoriteForAuto(m_Context, poiInfo) == 1) {
                    bAdd = false;
                    FatosToast.ShowFatosYellow(getResources().getString(R.string.string_removed));
                    return bAdd;
                } else {
                    FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));
                    return bAdd;
                }
            }
        }
        return false;
    }

    private void showDefaultSubMap() {
        // Runs 300 ms later on the calling thread's looper, so the list visibility and contents
        // are read after that delay, not when this is called.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bFavorite) {
                    // -1 clears the highlighted row before the map moves.
                    m_nLastSelPosition = -1;

                    m_favoriteDataAdapter.setSelectedItem(m_nLastSelPosition);
                    m_favoriteDataAdapter.notifyDataSetChanged();

                    if (m_FavoriteListView.isShown()) {
                        if (m_Favorite_details == null)
                            return;

                        // 마지막 즐겨찾기일 경우를 예외 처리하기 위한 조건
                        if (m_Favorite_details.size() > 2) {
                            mapMoveLand(m_Favorite_details.get(2).dGuideX,
                                    m_Favorite_details.get(2).dGuideY, 2);
                        } else {
                            if (m_Favorite_details.get(0).dGuideX != 0 && m_Favorite_details.get(0).dGuideY != 0) {
                                mapMoveLand(m_Favorite_details.get(0).dGuideX,
                                        m_Favorite_details.get(0).dGuideY, 0);
                            } else if (m_Favorite_details.get(1).dGuideX != 0 && m_Favorite_details.get(1).dGuideY != 0) {
                                mapMoveLand(m_Favorite_details.get(1).dGuideX,
                                        m_Favorite_details.get(1).dGuideY, 1);
                            }
                        }
                    }
                } else {
                    if (m_RecentListView.isShown() && m_Recent_details != null) {
                        if (m_Recent_details != null) {
                            if (m_Recent_details != null && m_Recent_details.size() > 0) {
                                // The W3W label is updated from the entry name before the map
                                // moves to that entry.
                                w3wCheck(m_Recent_details.get(0).strName);
                                mapMoveLand(m_Recent_details.get(0).dGuideX,
                                        m_Recent_details.get(0).dGuideY, 0);
                            }
                        }
                    }
                    // 검색 리스트를 지도에서 보여주기
                    else if (m_ResultListView.isShown()) {
                        if (poiSearchList != null && poiSearchList.size() > 0) {
                            w3wCheck(poiSearchList.get(0).strName);
                            mapMoveLand(poiSearchList.get(0).dGuideX,
                                    poiSearchList.get(0).dGuideY, 0);
                        }
                    }
                }
            }
        }, 300);
    }

    // 지연 후 선택된 항목을 목록에서 삭제하고 저장
    private void updateDeleteMapList(final long delayMillis, final int nPosition) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any exception inside this delayed task is swallowed, for example an
                // IndexOutOfBoundsException when nPosition is no longer in the list. Nothing is
                // deleted or saved in that case.
                try {
                    String strName = null;
                    if (bFavorite) {
                        // 즐겨찾기 상단 탭 선택 시,
                        if (m_FavoriteListView.isShown() && m_Favorite_details != null) {
                            strName = m_Favorite_details.get(nPosition).strName;
                            m_Favorite_details.remove(nPosition);
                            //즐겨찾기
                            m_gApp.saveFavoriteForAuto(m_Context, m_Favorite_details);
                            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_deleted));

                            // Two or fewer entries count as empty, in line with favorite scans and
                            // map moves that start at index 2.
                            if (m_Favorite_details.size() > 2) {
                                m_layoutEmpty.setVisibility(View.GONE);
                            } else {
                                m_layoutEmpty.setVisibility(View.VISIBLE);
                            }

                            // 지도에 개수가 감소되었기 때문에 다시 지도에 출력
                            showDefaultSubMap();
                            m_favoriteDataAdapter.notifyDataSetChanged();

                            m_nLastSelPosition = -1;
                            m_favoriteDataAdapter.setSelectedItem(m_nLastSelPosition);
                            m_favoriteDataAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // 최근 상단 탭 선택 시,
                        if (m_RecentListView.isShown() && m_Recent_details != null) {
                            strName = m_Recent_details.get(nPosition).strName;
                            m_Recent_details.remove(nPosition);
                            //최근검색
                            m_gApp.saveRecentsforAuto(m_Context, m_Recent_details);
                            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_deleted));

                            // Both branches hide the sort bar and show the recent sort layout.
                            // Only an emptied list also hides the list view itself.
                            if (m_Recent_details != null
                                    && m_Recent_details.size() < 1) {
                                m_RecentListView.setVisibility(View.GONE);
                                m_layoutSortRoot.setVisibility(View.GONE);
                                fmp_root_layout_sort_recent.setVisibility(View.VISIBLE);
                            }else {
                                m_layoutSortRoot.setVisibility(View.GONE);
                                fmp_root_layout_sort_recent.setVisibility(View.VISIBLE);
                            }

                            updateRecentSortInfo();
                        }
                    }

                    // This check runs whether or not a favorite or recent entry was deleted above.
                    // The local m_Favorite_details shadows the field, so the field list is not
                    // touched here.
                    if (bCate && m_ResultListView.isShown() && poiSearchList_cate != null) {
                        strName = poiSearchList_cate.get(nPosition).strName;
                        //즐겨찾기
                        final ArrayList<DtoPoiInfo> m_Favorite_details = m_gApp.getFavoriteForAuto(m_Context);

                        // The scan starts at index 2, so the first two favorite entries are never
                        // removed here. A match needs exact double equality on both guide
                        // coordinates, and only the first match is removed.
                        for (int n = 2; n < m_Favorite_details.size(); n++) {
                            DtoPoiInfo poiInfo = m_Favorite_details.get(n);

                            if (poiInfo.dGuideX == poiSearchList_cate.get(nPosition).dGuideX
                                    && poiInfo.dGuideY == poiSearchList_cate.get(nPosition).dGuideY) {
                                m_Favorite_details.remove(n);
                                //즐겨찾기
                                m_gApp.saveFavoriteForAuto(m_Context, m_Favorite_details);
                                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_deleted));

                                // 지도에 개수가 감소되었기 때문에 다시 지도에 출력
                                updateSubMapList(200, nPosition);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }, delayMillis);
    }

    /**
     * Does nothing in address or category mode. Status 1 or 3 shows the center marker, and every
     * other handled status just clears the sub-map selection.
     */
    public void onUpdateMapMode(int mode) {
        if (bAddr || bCate ) {
            return;
        }

        if (mode == 3 || mode == 1 )
        {
            getCenterImage(true);
        }

        setSelectedSubMap(-1);

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_gApp.m_bIsW3wUseSite && bW3wSearch) {
                    // Status 0 fetches the W3W words. Any other status resets the label to the
                    // dashed placeholder, and only when the site uses W3W and a W3W search is
                    // active.
                    if (mode == 0) {
                        getW3WWord();
                    } else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                textView_w3w.setText("/// -----.-----.-----");
                            }
                        });
                    }
                }
            }
        });
    }



    /**
     * The message must carry a non-null "result" string, or the first equals call throws. Each
     * known result closes whichever progress dialogs are showing.
     */
    private void handleMessage(Message msg) {
        String Result = msg.getData().getString("result");
        ArrayList<DtoPoiInfo> searchDataFromSugarLoaf = new ArrayList<DtoPoiInfo>();
        if (Result.equals("FME_SUCCESS_ROUTE_SUCCESS"))
        {
            // Posting with delay 0 re-enables the route layout after the current message finishes,
            // not inline.
            m_Handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    m_layoutRoute.setEnabled(true);
                }
            }, 0);

            // Order: summary first, then the route data, then the destination is stored in
            // recents.
            m_FMInterface.FM_RouteSummary(FMBaseActivity.onFatosMapListener);
            updateGRouteData();
            AddRecentData();
        } else if (Result.equals("success_google_result")) {
            // The list is shown before the progress dialogs close, so the loading state is not
            // left without content.
            showPOIListAlert();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }
        } else if (Result.equals("success_nostra_result")) {
            showPOIListAlert();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }
        } else if (Result.equals("error_nostra_result")) {
            // On a provider error, that provider's cached results are cleared so a later list does
            // not show stale data.
            m_gApp.getPoiSearchDataNostra().clear();
            if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }
        } else if (Result.equals("success_infoseed_result")) {
            showPOIListAlert();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }
        } else if (Result.equals("success_naver_result")) {
            showPOIListAlert();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }
        } else if (Result.equals("timeout_result")) {
            Toast.makeText(m_gApp.getApplicationContext(), "The network connection failed", Toast.LENGTH_LONG).show();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }
        } else if (Result.equals("fail_map_result")) {
            // Shows the raw result string as the toast text.
            Toast.makeText(m_gApp.getApplicationContext(), Result, Toast.LENGTH_LONG).show();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }
        } else if (Result.equals("error_google_result")) {
            m_gApp.getPoiSearchDataGoogle().clear();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }
        } else if (Result.equals("error_naver_result")) {
            m_gApp.getPoiSearchDataNaver().clear();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }
        } else if (Result.equals("error_infoseed_result")) {
            m_gApp.getPoiSearchDataInfoseed().clear();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }
        } else
        {
            // Any result string not listed above is treated as a failure and shown to the user.
            Toast.makeText(m_gApp.getApplicationContext(), "Search failed " + Result, Toast.LENGTH_LONG).show();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }
        }
    }

    public void onClickSearch(View view) throws IOException {
        excuteSearch();
        // The flag is cleared only after excuteSearch returns. An IOException skips the reset.
        m_bSFlag = false;
    }




    /**
     * nType 1 searches without saving to recent and clears the last selected row (-1). Any
     * other value saves the search to recent. Search option 4 bypasses the rest of the method.
     */
    public void selectSearch(String strKeyword, int nType) {
        if (m_txtSearchCnt != null) {
            m_txtSearchCnt.setVisibility(View.INVISIBLE);
        }
        //-- Nostra POI 검색 사용
        if(ANaviApplication.getAppSettingInfo().m_nAutoLabSearchOption == 4){
            // The parameter list is positional: keyword, then the fixed "TH" value, then
            // longitude, then latitude.
            ArrayList<String> arParams = new ArrayList<>();
            arParams.add(strKeyword);
            arParams.add("TH");
            arParams.add(String.valueOf(AMapPositionManager.getCurrentLonX()));
            arParams.add(String.valueOf(AMapPositionManager.getCurrentLatY()));

            // The reply arrives through HttpResultHandler, and the method returns before the
            // stored keyword and flag are updated.
            FMInterface.GetInstance().FM_SearchPOI_ForNostra(new HttpResultHandler(this), arParams, false);

            return;

        }

        // The keyword and the save-recent flag are kept in m_SearchHttpUtil, not in locals, and
        // the delayed runnable reads them when it runs. If this method is called twice within 500
        // ms, both runnables search the latest keyword with the latest flag.
        m_SearchHttpUtil.setLastSearchText(strKeyword);
        if(nType == 1){
            m_SearchHttpUtil.setSaverecent(false);
            m_nLastSelPosition = -1;
        }
        else{
            m_SearchHttpUtil.setSaverecent(true);
        }


        // The search starts 500 ms later on the looper of the thread that called this method. Both
        // result caches are emptied first so old results do not mix with new ones.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                m_gApp.getPoiSearchDataTmap().clear();
                m_gApp.getPoiSearchDataGoogle().clear();

                if (ANaviApplication.getAppSettingInfo().m_nAutoLabSearchOption == 0) {

                    // With option 0, the save-recent flag chooses between a name search and a full
                    // POI search.
                    if (m_SearchHttpUtil.getSaverecent()) {
                        searchPOIName(m_SearchHttpUtil.getLastSearchText());
                    } else {
                        findAllPoi(m_SearchHttpUtil.getLastSearchText());
                    }
                } else {
                    if (PathPointInfo.m_nServiceType == 1) {
                        // If excuteSearch throws IOException, the error is only printed and no
                        // result is delivered.
                        try {
                            excuteSearch();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        m_SearchHttpUtil.requestMapSearch(new HttpResultHandler(FMPAllSearchFragment.this), m_SearchHttpUtil.getLastSearchText());
                    }
                }

                // The dialog is dismissed as soon as the search call returns, not when its results
                // arrive.
                if (m_CustomProgressDialog != null
                        && m_CustomProgressDialog.isShowing()) {
                    m_CustomProgressDialog.dismiss();
                }
            }
        }, 500);

    }

    /**
     * The fragment is held weakly, so a pending reply does not keep a closed fragment alive.
     * Messages that arrive after it has been collected are dropped.
     */
    static class HttpResultHandler extends Handler {
        private final WeakReference<FMPAllSearchFragment> mActivity;

        HttpResultHandler(FMPAllSearchFragment activity) {
            mActivity = new WeakReference<FMPAllSearchFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FMPAllSearchFragment activity = mActivity.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }
    /**
     * nType 0 resolves only the first entry and shows a progress dialog. nType 1
     * resolves every entry without a dialog. Any other value posts w3wSearch to the main looper.
     * strWords must hold at least one entry, and it is read by the worker thread after this method
     * returns.
     */
    private void setW3W(ArrayList<String> strW3w, int nType){
        strWords = strW3w;
        Handler handlerW3W;
        // This is bound to the thread that calls setW3W. The worker threads below touch views only
        // through runnables posted here.
        handlerW3W = new Handler();

        if (nType == 0) {

            // The message starts with the 3-word address. For example, a single entry "a.b.c"
            // gives "a.b.c" followed by the centre message text.
            m_CustomProgressDialog = new CustomProgressDialog(m_Context,
                    R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name),
                    strWords.get(0) + getResources().getString(R.string.fmp_txt_search_center_msg), false);

            m_CustomProgressDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    What3WordsV3 rsaMapUtil = new What3WordsV3();
                    String reusltMsg = "";

                    String addr = strWords.get(0).trim();
                    reusltMsg = rsaMapUtil.w3wToCoord(addr, ANaviApplication.getAppSettingInfo().m_nDefaultLanguage);

                    // On failure the result list and both search caches are cleared, and message 0
                    // is sent through setHandlerMessage.
                    if (reusltMsg.equals("W3W_RESULT_FALSE")) {
                        handlerW3W.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                m_ResultListView.setVisibility(View.GONE);

                                // 자동완성 삭제
                                if (arRecentSearchName != null) {
                                    arRecentSearchName.clear();
                                }

                                m_gApp.getPoiSearchDataTmap().clear();
                                m_gApp.getPoiSearchDataGoogle().clear();
                                if(m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()){
                                    m_CustomProgressDialog.dismiss();
                                }
                                setHandlerMessage(0);
                            }
                        }, 500);
                    } else {
                        String strAddr1 = "";
                        String strAddr3 = "";
                        try {
                            // The getString and getJSONObject calls whose results are dropped
                            // still throw JSONException when a key is missing, so every listed key
                            // must be present. If one is missing, nothing is posted back for this
                            // lookup.
                            JSONObject jsonObject = new JSONObject(reusltMsg);
                            jsonObject.getString("country");

                            strAddr1 = jsonObject.getString("nearestPlace");
                            strAddr3 = jsonObject.getString("words");
                            // The display name gets a "///" prefix. For example, words "a.b.c"
                            // becomes "///a.b.c".
                            strAddr3 = "///" + strAddr3;

                            jsonObject.getString("language");

                            URLDecoder.decode(jsonObject.getString("map"), "UTF-8");
                            JSONObject jsonObjectSquare = jsonObject.getJSONObject("square");

                            JSONObject jsonObjectSquareSouthwest = jsonObjectSquare.getJSONObject("southwest");
                            jsonObjectSquareSouthwest.getString("lng");
                            jsonObjectSquareSouthwest.getString("lat");

                            JSONObject jsonObjectSquareNortheast = jsonObjectSquare.getJSONObject("northeast");
                            jsonObjectSquareNortheast.getString("lng");
                            jsonObjectSquareNortheast.getString("lat");

                            JSONObject jsonObjectCoordinates = jsonObject.getJSONObject("coordinates");
                            String strCoordinatesLng = jsonObjectCoordinates.getString("lng");
                            String strCoordinatesLat = jsonObjectCoordinates.getString("lat");

                            ArrayList<DtoPoiInfo> poiItem = new ArrayList<>();
                            DtoPoiInfo item = new DtoPoiInfo();
                            item.dGuideX = Double.valueOf(strCoordinatesLng);
                            item.dGuideY = Double.valueOf(strCoordinatesLat);
                            item.strName= strAddr3;
                            item.strAddress = strAddr1;
                            double[] in_Pos = new double[2];
                            double[] out_Pos = new double[2];
                            in_Pos[0] = AMapPositionManager.getCurrentLonX();
                            in_Pos[1] = AMapPositionManager.getCurrentLatY();
                            out_Pos[0] = item.dGuideX;
                            out_Pos[1] = item.dGuideY;
                            // The distance is from the current position to the resolved point.
                            // Both points are given as longitude then latitude.
                            item.nDist = FMInterface.GetInstance().FM_GetMapDist(in_Pos, out_Pos);
                            poiItem.add(item);
                            handlerW3W.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    m_gApp.getPoiSearchDataTmap().clear();
                                    m_gApp.getPoiSearchDataGoogle().clear();


                                    if (poiItem != null) {

                                        // The adapter is created once and then reused. Its
                                        // contents are replaced on each result by setArrayList
                                        // here and by setArrayListAll in the multi-word path.
                                        if (listAdapter == null) {
                                            listAdapter = new searchNameResultAdapter(m_Context, poiItem);
                                        }

                                        m_RecentListView.setVisibility(View.GONE);
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                        m_ResultListView.setVisibility(View.VISIBLE);
                                        listAdapter.setArrayList(poiItem);

                                        listAdapter.notifyDataSetChanged();
                                        m_ResultListView.setAdapter(listAdapter);
                                        m_ResultListView.invalidateViews();

                                        // Results are appended to the recent list, so looking up
                                        // the same words again adds them again. poiSearchList is
                                        // replaced and must already exist.
                                        if (m_Recent_details == null) {
                                            m_Recent_details = new ArrayList<DtoPoiInfo>();
                                        }
                                        m_Recent_details.addAll(poiItem);
                                        poiSearchList.clear();
                                        poiSearchList.addAll(poiItem);


                                    }

                                    //*** 지도 화면 이동
                                    mapMoveLand(Double.valueOf(strCoordinatesLng), Double.valueOf(strCoordinatesLat), 0);

                                    if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                                        m_CustomProgressDialog.dismiss();
                                    }
                                    // Posting the re-enable lets it run on a later pass of
                                    // m_Handler's looper, after this refresh finishes.
                                    m_Handler.postDelayed(new Runnable() {
                                        public void run() {
                                            m_layoutRoute.setEnabled(true);
                                        }
                                    }, 0);
                                }
                            }, 500);


                        } catch (JSONException e) {
                            e.printStackTrace();

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();

            // This runs on the calling thread right after the worker starts, so the text field
            // shows the words before the lookup finishes.
            m_editTxtName.setText(strWords.get(0).toString());
            m_editTxtName.setSelection(strWords.get(0).toString().length());

            hideKeyBoard();
        } else if(nType == 1) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    What3WordsV3 rsaMapUtil = new What3WordsV3();
                    String reusltMsg = "";
                    ArrayList<DtoPoiInfo> poiItem = new ArrayList<>();

                    // Each word string is resolved in turn. Strings that come back as
                    // "W3W_RESULT_FALSE" or fail to parse are skipped without notice, and each
                    // success posts its own refresh. poiItem is shared with those posted refreshes
                    // and is read when they run, not when they are posted, so a refresh can show
                    // entries added after it was posted.
                    for(int nsearchCnt = 0; nsearchCnt < strWords.size(); nsearchCnt++) {
                        String addr = strWords.get(nsearchCnt).trim();
                        reusltMsg = rsaMapUtil.w3wToCoord(addr, ANaviApplication.getAppSettingInfo().m_nDefaultLanguage);

                        if (reusltMsg.equals("W3W_RESULT_FALSE")) {
                        } else {
                            String strAddr1 = "";
                            String strAddr3 = "";
                            String strCoordinatesLng = "";
                            String strCoordinatesLat = "";
                            try {
                                JSONObject jsonObject = new JSONObject(reusltMsg);
                                jsonObject.getString("country");

                                strAddr1 = jsonObject.getString("nearestPlace");
                                strAddr3 = jsonObject.getString("words");
                                strAddr3 = "///" + strAddr3;

                                jsonObject.getString("language");

                                URLDecoder.decode(jsonObject.getString("map"), "UTF-8");
                                JSONObject jsonObjectSquare = jsonObject.getJSONObject("square");

                                JSONObject jsonObjectSquareSouthwest = jsonObjectSquare.getJSONObject("southwest");
                                jsonObjectSquareSouthwest.getString("lng");
                                jsonObjectSquareSouthwest.getString("lat");

                                JSONObject jsonObjectSquareNortheast = jsonObjectSquare.getJSONObject("northeast");
                                jsonObjectSquareNortheast.getString("lng");
                                jsonObjectSquareNortheast.getString("lat");

                                JSONObject jsonObjectCoordinates = jsonObject.getJSONObject("coordinates");
                                strCoordinatesLng = jsonObjectCoordinates.getString("lng");
                                strCoordinatesLat = jsonObjectCoordinates.getString("lat");

                                DtoPoiInfo item = new DtoPoiInfo();
                                item.dGuideX = Double.valueOf(strCoordinatesLng);
                                item.dGuideY = Double.valueOf(strCoordinatesLat);
                                item.strName= strAddr3;
                                item.strAddress = strAddr1;
                                double[] in_Pos = new double[2];
                                double[] out_Pos = new double[2];
                                in_Pos[0] = AMapPositionManager.getCurrentLonX();
                                in_Pos[1] = AMapPositionManager.getCurrentLatY();
                                out_Pos[0] = item.dGuideX;
                                out_Pos[1] = item.dGuideY;
                                item.nDist = FMInterface.GetInstance().FM_GetMapDist(in_Pos, out_Pos);
                                poiItem.add(item);

                                handlerW3W.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        m_gApp.getPoiSearchDataTmap().clear();
                                        m_gApp.getPoiSearchDataGoogle().clear();

                                        if (poiItem != null) {

                                            if (listAdapter == null) {
                                                listAdapter = new searchNameResultAdapter(m_Context, poiItem);
                                            }
                                            m_RecentListView.setVisibility(View.GONE);
                                            m_ResultListView.setVisibility(View.VISIBLE);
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
                                        // The map always moves to the first resolved entry, not to
                                        // the one that triggered this refresh.
                                        mapMoveLand(poiItem.get(0).dGuideX, poiItem.get(0).dGuideY, 0);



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
            }).start();
            m_editTxtName.setText(strWords.get(0).toString());
            m_editTxtName.setSelection(strWords.get(0).toString().length());

            hideKeyBoard();
        }else{
            // w3wSearch must already be assigned when a value other than 0 or 1 is passed.
            mHandler.post(w3wSearch);
        }
    }

    /**
     * A second play request within 300 ms of the end of the last run interrupts gridThread instead
     * of running it. For example, a run ending at t=1000 followed by a call at t=1250 gives 250,
     * so it interrupts. A call at t=1400 gives 400, so it runs again. A negative difference also
     * runs again.
     */
    private void drawGridLine(boolean bShow) {
        if (bShow) {
            // 300ms 이내에 다시 호출되면 그리드 스레드 중단
            long tempTime = System.currentTimeMillis() - lastGridRunTime;
            if (0 <= tempTime && FINSH_INTERVAL_TIME >= tempTime) {
                gridThread.interrupt();
            } else {
                gridThread.run();
                // The timestamp is taken after run() returns, so the 300 ms window counts from the
                // end of the last run, not its start.
                lastGridRunTime = System.currentTimeMillis();
            }
        } else {
            gridThread.interrupt();
        }
    }


    /**
     * nType 0 shows the regular favorites. nType 1 enters home edit mode and nType 2 enters
     * company edit mode. Both edit modes list the favorites after the first two.
     */
    private void updateActivityMode(int nType) {

        switch(nType){
            case 0:
            {
                m_FavoriteListView.setAdapter(m_favoriteDataAdapter);
                m_FavoriteListView.refreshDrawableState();
                if(m_homeNcompanyDataAdapter != null)
                    m_homeNcompanyDataAdapter.notifyDataSetChanged();

                tv_searchTitle.setText(getResources().getString(R.string.fmp_txt_favorite));
                m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_nor);
                m_txtRoute.setText(getResources().getString(R.string.fmp_txt_route));
                m_txtMore.setText(getResources().getString(R.string.fmp_txt_more));
                m_txtRename.setText(getResources().getString(R.string.fmp_txt_route_rename));
                showDefaultSubMap();


                m_favoriteDataAdapter.notifyDataSetChanged();
                m_layoutSort.setVisibility(View.VISIBLE);
            }
            break;
            case 1:
            {
                // The first two favorites are the home entry (index 0) and the company entry
                // (index 1). Edit mode needs at least one more entry than these. For example, with
                // a size of 5, entries 2, 3 and 4 are copied, giving three rows.
                if(m_Favorite_details.size() > 2) {
                    // A null list also returns before m_layoutRoute is re-enabled.
                    if(m_homeNcompany_details == null)
                        return;

                    m_homeNcompany_details.clear();

                    for (int i = 2; i < m_Favorite_details.size(); i++) {
                        m_homeNcompany_details.add(m_Favorite_details.get(i));
                    }
                    m_FavoriteListView.setAdapter(m_homeNcompanyDataAdapter);
                    m_FavoriteListView.refreshDrawableState();
                    m_homeNcompanyDataAdapter.notifyDataSetChanged();

                    tv_searchTitle.setText(getResources().getString(R.string.fmp_txt_favorite_home));
                    m_imgRoute.setImageResource(R.mipmap.m_bookmark_home_icon);
                    m_txtRoute.setText(getResources().getString(R.string.fmp_txt_add_home_favorite));
                    m_txtMore.setText(getResources().getString(R.string.fmp_txt_home_office_complete));
                    m_txtRename.setText(getResources().getString(R.string.fmp_txt_route_rename_home_favorite));
                    showDefaultSubMapforHomeNCompany();
                    m_layoutSort.setVisibility(View.GONE);
                }else{

                    // This branch assumes index 0 exists. The rename text is updated when the home
                    // entry has coordinates, even though edit mode is refused.
                    if (m_Favorite_details.get(0).dGuideX != 0 && m_Favorite_details.get(0).dGuideY != 0) {
                        m_txtRename.setText(getResources().getString(R.string.fmp_txt_route_rename_home_favorite));
                    }

                    FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_home_office_error_msg));
                    // Returning here skips re-enabling m_layoutRoute at the end of the method.
                    return;
                }
            }
            break;
            case 2:
            {
                if(m_Favorite_details.size() > 2) {
                    if(m_homeNcompany_details == null)
                        return;

                    m_homeNcompany_details.clear();

                    for (int i = 2; i < m_Favorite_details.size(); i++) {
                        m_homeNcompany_details.add(m_Favorite_details.get(i));
                    }
                    m_FavoriteListView.setAdapter(m_homeNcompanyDataAdapter);
                    m_FavoriteListView.refreshDrawableState();
                    m_homeNcompanyDataAdapter.notifyDataSetChanged();

                    tv_searchTitle.setText(getResources().getString(R.string.fmp_txt_favorite_company));
                    m_imgRoute.setImageResource(R.mipmap.m_bookmark_company_icon);
                    m_txtRoute.setText(getResources().getString(R.string.fmp_txt_add_company_favorite));
                    m_txtMore.setText(getResources().getString(R.string.fmp_txt_home_office_complete));
                    m_txtRename.setText(getResources().getString(R.string.fmp_txt_route_rename_company_favorite));
                    showDefaultSubMapforHomeNCompany();
                    m_favoriteDataAdapter.notifyDataSetChanged();
                    m_layoutSort.setVisibility(View.GONE);
                }else{

                    // This branch assumes index 1 exists, so a favorites list of size 1 throws
                    // here.
                    if (m_Favorite_details.get(1).dGuideX != 0 && m_Favorite_details.get(1).dGuideY != 0) {
                        m_txtRename.setText(getResources().getString(R.string.fmp_txt_route_rename_company_favorite));
                    }

                    FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_home_office_error_msg));
                    return;
                }
            }
            break;
        }

        // This is reached only for case 0, for a successful case 1 or 2, and for any other nType.
        m_layoutRoute.setEnabled(true);

        return;
    }
    private void showDefaultSubMapforHomeNCompany() {
        // The list visibility is checked when the runnable fires 300 ms later, not at call time;
        // if the list is hidden by then, the map does not move.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(m_FavoriteListView.isShown()) {
                    // Coordinates of 0 on either axis count as no stored location, so entry 0 is
                    // used only when both guide values are set; otherwise it falls back to entry
                    // 1. This assumes the list holds at least two entries.
                    if(m_homeNcompany_details.get(0).dGuideX != 0 && m_homeNcompany_details.get(0).dGuideY != 0 ) {
                        mapMoveLand(m_homeNcompany_details.get(0).dGuideX, m_homeNcompany_details.get(0).dGuideY, 0);
                    } else if(m_homeNcompany_details.get(1).dGuideX != 0 && m_homeNcompany_details.get(1).dGuideY != 0 ) {
                        mapMoveLand(m_homeNcompany_details.get(1).dGuideX, m_homeNcompany_details.get(1).dGuideY, 1);
                    }
                }
            }
        }, 300);
    }
    private void setSelectedSubMapforHomeNCompany(int position) {

        if(m_homeNcompanyDataAdapter != null) {
            m_homeNcompanyDataAdapter.setSelectedItem(position);
        }
        // A position of -1 clears the adapter highlight without scrolling.
        if(position != -1)
        {
            timerDelayRunForScrollforHomeNCompany(100, position);
        }
    }

    private void timerDelayRunForScrollforHomeNCompany(long time, final int position) {
        m_ListUpdateHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (m_FavoriteListView.isShown()) {
                        m_FavoriteListView.smoothScrollToPosition(position);
                    }
                } catch (Exception e) {
                }
            }
        }, time);
    }
    private void updateSubMapListforHomeNCompany(long time, final int position) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    setSelectedSubMapforHomeNCompany(position);
                    // The last selection is recorded even when the favorite list is not shown.
                    m_nLastSelPosition = position;
                    if(m_FavoriteListView.isShown()) {
                        m_homeNcompanyDataAdapter.notifyDataSetChanged();
                        // Positions 0 and 1 move the map only when their guide coordinates are
                        // nonzero. Any other position moves unconditionally.
                        if(position ==0)
                        {
                            if(m_homeNcompany_details.get(0).dGuideX != 0 && m_homeNcompany_details.get(0).dGuideY != 0 ) {
                                mapMoveLand(m_homeNcompany_details.get(0).dGuideX, m_homeNcompany_details.get(0).dGuideY, 0);
                            }
                        }
                        else if(position ==1)
                        {
                            if(m_homeNcompany_details.get(1).dGuideX != 0 && m_homeNcompany_details.get(1).dGuideY != 0 ) {
                                mapMoveLand(m_homeNcompany_details.get(1).dGuideX, m_homeNcompany_details.get(1).dGuideY, 1);
                            }
                        }
                        else
                        {
                            mapMoveLand(m_homeNcompany_details.get(position).dGuideX , m_homeNcompany_details.get(position).dGuideY , position );
                        }
                    }
                } catch (Exception e) {
                }
            }
        }, time);
    }


    private void addFavoriteNameModifyByOnehandKeyboard(int pos)
    {
        m_nSelPosition = pos;
        String strResName = m_Favorite_details.get(m_nSelPosition).strName;
        String strAddressName = m_Favorite_details.get(m_nSelPosition).strAddress;
        if(strAddressName != null && !strAddressName.isEmpty()) {
            addrView.setText(strAddressName);
        } else {
            addrView.setText("");
        }
        if(strResName != null && !strResName.isEmpty()) {
            m_editChangeName.setText(strResName);
            int nNameLen = strResName.length();
            // The cursor is capped at index 30. A 42-character name leaves the cursor at 30, while
            // a 12-character name puts it at the end.
            if (nNameLen <= 30) {
                m_editChangeName.setSelection(nNameLen);
            } else {
                m_editChangeName.setSelection(30);
            }
        }
        m_editChangeName.requestFocus();
        // Automata type 2 uses the system soft keyboard, others the custom keyboard
        if (fatosInputMethod.getHangulAutomataType(m_Context) != 2)
        {
            mCustomKeyboard.showCustomKeyboard(m_editChangeName);
            // The custom keyboard starts in Korean mode only when the device locale language is
            // "ko".
            if (getResources().getConfiguration().locale.getLanguage().equals("ko")) {
                mCustomKeyboard.setCustomKeyboard(true);
            }
            else {
                mCustomKeyboard.setCustomKeyboard(false);
            }
        }
        else
        {
            if( ANaviApplication.getAppSettingInfo().m_nDefaultLanguage == 1 )
            {
                m_editChangeName.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
            }
            else
            {
                m_editChangeName.setInputType(InputType.TYPE_CLASS_TEXT);
            }

            // SHOW_FORCED keeps the system keyboard up until it is hidden explicitly.
            mImm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }


        // All lists and search panels are hidden so that only the rename layout is visible.
        m_ResultListView.setVisibility(View.GONE);
        m_RecentListView.setVisibility(View.GONE);
        m_PoiSuggestListView.setVisibility(View.GONE);
        m_FavoriteListView.setVisibility(View.GONE);
        ll_parent_searchView_addr.setVisibility(View.GONE);
        ll_parent_searchView.setVisibility(View.GONE);


        // A parent collapsed to height 0 is expanded to MATCH_PARENT first, otherwise the rename
        // layout would have no room.
        if (layoutParams.height == 0) {
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            ll_parent.setLayoutParams(layoutParams);
        }
        m_layoutChangeName.setVisibility(View.VISIBLE);
    }

    // Marks text of the form "///word.word.word" as a what3words address
    private void w3wCheck(String strTxt) {
        // Reset first so a stale true from earlier text cannot survive a non-matching input.
        m_bW3wWord = false;

        ANaviApplication.getRoutePathInfo();
        // Service type 20 never marks text as what3words, so the flag stays false after the reset
        // above.
        if( PathPointInfo.m_nServiceType == 20 )
            return;

        // Any text starting with "///" that has exactly two dots anywhere in it qualifies. For
        // example, "///a.b.c" sets the flag, but "///a.b" (one dot) and "///a.b.c.d" (three dots)
        // do not.
        if (strTxt.length() >= 3 && strTxt.substring(0, 3).equals("///")) {
            int nCnt = 0;
            for (int i = 0; i < strTxt.length(); i++) {
                char ch = strTxt.charAt(i);
                if (ch == '.') nCnt++;
            }
            if (nCnt == 2) m_bW3wWord = true;
        }
    }

    // 주소 검색
    private void updateAddrList() {
        int nBunji1 = 0;
        int nBunji2 = 0;

        // Each bunji field accepts up to 4 characters. An empty field means 0, "1234" is parsed,
        // and "12345" shows the error dialog and returns without searching.
        if (m_editBunji1.getText().toString().length() < 1)
        {
            nBunji1 = 0;
        }
        else
        if (m_editBunji1.getText().toString().length() > 4)
        {
            final Runnable aShowError = new Runnable() {
                public void run() {
                    // The null check stops errors from stacking dialogs. The confirm handler
                    // clears the field so the next error can show a new one.
                    if (m_sweetNoAniAlertDialog == null) {
                        m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(m_Context, 3)
                                .setTitleText(getResources().getString(R.string.fmp_txt_addrsearch));
                        m_sweetNoAniAlertDialog.setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                .showCancelButton(false)
                                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sDialog) {
                                        sDialog.dismiss();
                                        m_sweetNoAniAlertDialog = null;
                                    }
                                }).show();
                    }
                }
            };

            // Posted with zero delay, so the dialog opens after this method has returned rather
            // than inside it.
            m_Handler.postDelayed(aShowError, 0);
            return;
        }
        else
        {
            nBunji1 = Integer.parseInt(m_editBunji1.getText().toString());

        }

        if (m_editBunji2.getText().toString().length() < 1)
        {
            nBunji2 = 0;
        }
        else
        if (m_editBunji2.getText().toString().length() > 4)
        {
            final Runnable aShowError = new Runnable() {
                public void run() {
                    if (m_sweetNoAniAlertDialog == null) {
                        m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(m_Context, 3)
                                .setTitleText(getResources().getString(R.string.fmp_txt_addrsearch));
                        m_sweetNoAniAlertDialog.setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                .showCancelButton(false)
                                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sDialog) {
                                        sDialog.dismiss();
                                        m_sweetNoAniAlertDialog = null;
                                    }
                                }).show();
                    }
                }
            };

            m_Handler.postDelayed(aShowError, 0);
            return;
        }
        else
        {
            nBunji2 = Integer.parseInt(m_editBunji2.getText().toString());

        }
        Boolean bThirdPartyAddrSearch = false;
        // Third-party search is enabled only when route comm is 0 and the network check returns
        // nonzero. With any other route comm value it stays false.
        if (ANaviApplication.getAppSettingInfo().m_nRouteComm == 0) {
            if (AMapUtil.checkNetworkStatus(m_Context, false) !=0)
                bThirdPartyAddrSearch = true;
            else
                bThirdPartyAddrSearch = false;
        }
        // The shared list is cleared before the new results are added, so the adapter never shows
        // hits from an earlier search.
        this.poiSearchList.clear();
        if (m_nAddrMode == 0)
        {
            // In mode 0 the bunji and san values are passed only when bunji1 is above 0. Otherwise
            // the search uses the three area names alone, with the fixed arguments 50 and 0.
            if( nBunji1 > 0 )
            {
                poiSearchResultList = NaviInterface.SearchAddressJibunSanFts(m_arAddrName[0], m_arAddrName[1], m_arAddrName[2], nBunji1, nBunji2, m_bIsSan, bThirdPartyAddrSearch);
            }
            else
            {
                poiSearchResultList = NaviInterface.SearchAddressJibunFts(m_arAddrName[0], m_arAddrName[1], m_arAddrName[2], 50, 0, bThirdPartyAddrSearch);
            }
        }
        else
        {
            poiSearchResultList = NaviInterface.SearchAddressRoadnameFts(m_arAddrName[0], m_arAddrName[1], m_arAddrName[2], nBunji1, nBunji2, 50, 0, bThirdPartyAddrSearch);
        }
        // A lookup that answers with no list counts as no result.
        if (poiSearchResultList == null)
            poiSearchResultList = new ArrayList<DtoPoiInfo>();
        poiSearchList.addAll(poiSearchResultList);

        // An empty result reuses the same error dialog as over-long input, but the adapter is
        // still notified below so the list shows no rows.
        if(poiSearchList.size() > 0)
        {
            m_ResultListView.setVisibility(View.VISIBLE);
        }
        else{

            final Runnable aAddFavoritePlace = new Runnable() {
                public void run() {
                    if(m_sweetNoAniAlertDialog == null) {
                        m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(m_Context, 3)
                                .setTitleText(getResources().getString(R.string.fmp_txt_addrsearch));
                        m_sweetNoAniAlertDialog.setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                .showCancelButton(false)
                                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sDialog) {
                                        sDialog.dismiss();
                                        m_sweetNoAniAlertDialog = null;
                                    }
                                }).show();
                    }
                }
            };

            m_Handler.postDelayed(aAddFavoritePlace, 0);
        }
        listAdapter_addr.notifyDataSetChanged();
        m_ResultListView.refreshDrawableState();
        showDefaultSubMap();
    }

    public void mapMoveLand( double mapX, double mapY) {
        m_MapAnimation.Reset();
        m_gApp.setSubMapOptionForMain(true);
        // Zoom 17.2 matches the level passed to updateMapMode below; the two values must be kept
        // in step.
        m_MapAnimation.setLevel(17.2f,17.2f,3);
        m_MapAnimation.setMapWGS84(mapX, mapY, 3);
        // Service type 20 uses a different horizontal center ratio (0.55 instead of 0.45).
        if(PathPointInfo.m_nServiceType == 20) {
            m_MapAnimation.setCenter(0.55f, 0.55f, 3);
        }
        else {
            m_MapAnimation.setCenter(0.45f, 0.55f, 3);
        }
        // Tilt is reset to 0 so the target is shown flat.
        NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapHandle,0.0f);
        ((FMPMainActivity)getActivity()).getOnFatosMapListener().onMapAnimation(m_MapAnimation);

        ((FMPMainActivity)getActivity()).updateMapMode(17.2f);

    }

    /**
     * Copies the shared fields from a distance-result POI into a new DtoPoiInfo. The business
     * names are set to empty strings rather than copied.
     */
    private DtoPoiInfo convertPOI2_DISTtoINFO(DtoPoiDistInfo poi) {
        DtoPoiInfo info = new DtoPoiInfo();
        info.strName = poi.strName;
        info.strTelNo = poi.strTelNo;
        info.dCenterX = poi.dCenterX;
        info.dCenterY = poi.dCenterY;
        info.dGuideX = poi.dGuideX;
        info.dGuideY = poi.dGuideY;
        info.strAddress = poi.strAddress;
        info.strPoiID = poi.strPoiID;
        info.strRpFlag = poi.strRpFlag;
        info.strLowerBizName = "";
        info.strUpperBizName = "";
        info.setPlusCount();
        return info;
    }


    private void setDirBtnAlpha() {
        Drawable bg = fmp_btn_mapmode.getBackground();
        // Only the listed modes dim the button to alpha 50 of 255. Other modes leave the
        // background alpha unchanged.
        if( SEARCH_MODE == "GO_SEARCH_FRAGMENT" || SEARCH_MODE == "GO_FAVORITE_FRAGMENT" || SEARCH_MODE == "GO_CATE_SEARCH" || SEARCH_MODE == "GO_W3WSEARCH_FRAGMENT" ||
                SEARCH_MODE == "GO_ADDR_SEARCH" || SEARCH_MODE == "GO_RECENT_FRAGMENT" || SEARCH_MODE == "GO_ROUTEEDIT_FRAGMENT" ) {
            bg.setAlpha(50);
        }
    }

    private void setMapMode() {
        m_gApp.ChangeMapViewMode(1, false);
    }

    /**
     * When bState is false, all three center markers are hidden. When it is true, either the
     * what3words grid and text or the plain center marker is shown, never both.
     */
    private void getCenterImage(boolean bState) {
        if( bState == true ) {
            if (bW3wSearch) {
                m_img_map_center.setVisibility(View.GONE);
                imageView_w3w_center.setImageResource(getCenterGridImage());
                imageView_w3w_center.setVisibility(View.VISIBLE);
                relativeLayout_w3w_text.setVisibility(View.VISIBLE);
            } else {
                imageView_w3w_center.setVisibility(View.GONE);
                relativeLayout_w3w_text.setVisibility(View.GONE);
                m_img_map_center.setVisibility(View.VISIBLE);
            }
        }
        else {
            imageView_w3w_center.setVisibility(View.GONE);
            relativeLayout_w3w_text.setVisibility(View.GONE);
            m_img_map_center.setVisibility(View.GONE);
        }
    }

    private int getCenterGridImage() {
        // The day and night grids apply only when the build value is 2. Any other build always
        // uses the air grid, whatever the night mode.
        if (FMBaseActivity.m_bNightMode && ANaviApplication.getAppSettingInfo().m_nAirLocalBuild == 2) { ///For Night mode
            return R.drawable.map_w3w_night_grid;
        } else if (!FMBaseActivity.m_bNightMode && ANaviApplication.getAppSettingInfo().m_nAirLocalBuild == 2) { ///for dayMode
            return R.drawable.map_w3w_day_grid;
        } else {
            return R.drawable.map_w3w_air_grid;
        }
    }

    private boolean getVisibleCenterImage() {
        if (bW3wSearch) {
            return imageView_w3w_center.isShown();
        } else {
            return m_img_map_center.isShown();
        }
    }

    private void getW3WWord() {
        // The what3words lookup runs off the main thread, and every view update is posted back to
        // the main looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                What3WordsV3 what3words = new What3WordsV3();
                // Index 0 of the map center is sent as latitude and index 1 as longitude.
                String latitude = String.valueOf(((FMPMainActivity)getActivity()).m_dMapWGS84Center[0]);
                String longitude = String.valueOf(((FMPMainActivity)getActivity()).m_dMapWGS84Center[1]);
                int language = ANaviApplication.getAppSettingInfo().m_nDefaultLanguage;
                String coord = what3words.coordToW3w(latitude, longitude, language);
                // The sentinel "W3W_RESULT_FALSE" shows the dashed placeholder. A JSON parse
                // failure is only logged and leaves the previous text in place.
                if (!coord.equals("W3W_RESULT_FALSE")) {
                    try {
                        JSONObject object = new JSONObject(coord);
                        final String w3wString = object.getString("words");
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                ANaviApplication.m_strW3wText = w3wString;
                                textView_w3w.setText("/// " + w3wString);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            textView_w3w.setText("/// -----.-----.-----");
                        }
                    });
                }
            }
        }).start();
    }

    public void setSearchDataFromVoice(String sData) {
        isVoiceSearch = true;
        tv_w3w.setVisibility(View.GONE);
        // Pending mAllSearch callbacks are removed before searching, so a delayed typed-text
        // search cannot run after the voice result.
        m_Handler.postDelayed(new Runnable() {
            public void run() {
                m_editTxtName.setText(sData);
                m_editTxtName.setSelection(m_editTxtName.getText().length());
                if (m_SearchHandler != null) {
                    m_SearchHandler.removeCallbacks(mAllSearch);
                    m_SearchHandler.removeCallbacksAndMessages(null);
                }
                if (m_RecentListView != null) {
                    // INVISIBLE rather than GONE keeps the recent list's space in the layout.
                    m_RecentListView.setVisibility(View.INVISIBLE);
                }
                try {
                    excuteSearch();
                } catch (Exception e) {
                    Log.e("AMAP", "voice search exception : " + e.toString());
                }
            }
        }, 10);
    }

    /**
     * Icons and colors follow the static night-mode flag and m_nUIViewLevel. Call this after the
     * views are bound and again whenever either of those changes.
     */
    private void setButtonUI() {
        // 레벨버튼 설정
        if (FMBaseActivity.m_bNightMode) {
            m_txtUILevel.setTextColor(getResources().getColor(R.color.white));

            m_txtUILevel.setBackgroundResource(R.mipmap.d_n_zoom_level_bg);
            m_CurPoiPos.setImageResource( R.drawable.selector_submap_current_btn_night );
        } else {
            m_txtUILevel.setTextColor(getResources().getColor(R.color.fmp_drive_level_txt_color));

            m_txtUILevel.setBackgroundResource(R.mipmap.d_zoom_level_bg);
            m_CurPoiPos.setImageResource( R.drawable.selector_submap_current_btn_day );
        }

        // 줌인 버튼 설정
        if( (m_nUIViewLevel-1) == 18 ) {
            if (FMBaseActivity.m_bNightMode)
                m_ZoomIn.setImageResource( R.mipmap.d_n_zoom_up_dis );
            else
                m_ZoomIn.setImageResource( R.mipmap.d_zoom_up_dis );
        }
        else {
            if (FMBaseActivity.m_bNightMode)
                m_ZoomIn.setImageResource( R.mipmap.d_n_zoom_up_nor );
            else
                m_ZoomIn.setImageResource( R.mipmap.d_zoom_up_nor );
        }

        // 줌아웃 버튼 설정
        if( m_nUIViewLevel-1 == 0 ) {
            if (FMBaseActivity.m_bNightMode)
                m_ZoomOut.setImageResource( R.mipmap.d_n_zoom_down_dis );
            else
                m_ZoomOut.setImageResource( R.mipmap.d_zoom_down_dis );
        }
        else {
            if (FMBaseActivity.m_bNightMode)
                m_ZoomOut.setImageResource( R.mipmap.d_n_zoom_down_nor );
            else
                m_ZoomOut.setImageResource( R.mipmap.d_zoom_down_nor );
        }
    }

    /**
     * Runs the search synchronously on the calling thread, and does nothing when the input text is
     * empty. With nextPage set, the same parameters are passed to NaviInterface.Search as a
     * follow-up page request.
     */
    private void fatosSearch(boolean nextPage){
        if(m_editTxtName.getText().length() > 0) {
            // Any queued mAllSearch and every pending message on m_SearchHandler are dropped
            // first, so a delayed search cannot run again after this direct one.
            if(m_SearchHandler != null) {
                m_SearchHandler.removeCallbacks(mAllSearch);
                m_SearchHandler.removeCallbacksAndMessages(null);
            }

            String text = m_editTxtName.getText().toString();
            JSONObject param = new JSONObject();

            try {
                double []PosWGS = new double[2];

                // The search origin is the map center only while the center marker is visible.
                // Otherwise search_position is used.
                if( m_img_map_center.getVisibility() == View.VISIBLE )
                {
                    double[] posX = new double[1];
                    double[] posY = new double[1];

                    NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapHandle, posX, posY);

                    PosWGS[0] = posX[0];
                    PosWGS[1] = posY[0];
                }
                else
                {
                    PosWGS[0] = search_position[0];
                    PosWGS[1] = search_position[1];
                }

                param.put("kwd",text);
                param.put("sx",PosWGS[0]);
                param.put("sy",PosWGS[1]);
                param.put("sort",ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption);
                param.put("rad",0);
                param.put("cx",AMapPositionManager.getCurrentLonX());
                param.put("cy",AMapPositionManager.getCurrentLatY());
                param.put("stype",0);

                ANaviApplication.getRoutePathInfo();
                if(PathPointInfo.m_nServiceType == 29) {
                    param.put("sug", 1);
                } else {
                    param.put("sug", 0);
                }

                if((PathPointInfo.m_nServiceType == 48) || (PathPointInfo.m_nServiceType == 49)) {
                    // cate_lang_code needs an entry for every possible m_nDefaultLanguage value,
                    // because the index is not range-checked.
                    String[] strArrCateLang = getResources().getStringArray(R.array.cate_lang_code);
                    String lang = strArrCateLang[ANaviApplication.getAppSettingInfo().m_nDefaultLanguage];
                    param.put("lang",lang);
                }

                String result = NaviInterface.Search(param.toString(), nextPage);

                // The progress dialog is dismissed right after the search call returns, so it
                // closes on every outcome that follows: empty result, zero count, parse error or a
                // shown list.
                if(m_CustomProgressDialog != null) {
                    m_CustomProgressDialog.dismiss();
                    m_CustomProgressDialog = null;
                }

                // Voice searches report failure through FatosMapAndoFragment and return before the
                // alert dialog below, so the user never sees both. getJSONArray throws rather than
                // returning null, so for voice searches a count of zero or less is what leads to
                // the failure path.
                if(isVoiceSearch) {
                    if (TextUtils.isEmpty(result)) {
                        FatosMapAndoFragment.getInstance().showAndHideDialog(false, "");
                        FatosMapAndoFragment.getInstance().showSearchFailed();
                        return;
                    }

                    JSONObject jSearchCheckResult = new JSONObject(result);

                    final String strCount = jSearchCheckResult.getString("cnt");
                    final JSONArray items = jSearchCheckResult.getJSONArray("items");

                    final int count = Integer.parseInt(strCount);
                    if (count <= 0 && items != null) {
                        FatosMapAndoFragment.getInstance().showAndHideDialog(false, "");
                        FatosMapAndoFragment.getInstance().showSearchFailed();
                        return;
                    }
                }

                if(result == null || result.isEmpty()) {
                    // At most one alert is shown at a time. The field is reset on confirm so that
                    // the next failure can show a new alert.
                    if(m_sweetNoAniAlertDialog == null){
                        m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(m_Context, 3);
                        m_sweetNoAniAlertDialog.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title)).setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                .setConfirmText(getResources().getString(R.string.string_comfirm)).showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener()
                        {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                sDialog.dismiss();
                                m_sweetNoAniAlertDialog = null;
                            }
                        }).show();
                    }
                    return;
                }


                JSONObject jSearchResult = new JSONObject(result);

                final String strCount = jSearchResult.getString("cnt");
                final JSONArray items = jSearchResult.getJSONArray("items");

                int nCount = Integer.parseInt(strCount);
                if(nCount <= 0 || items == null) {
                    if(m_sweetNoAniAlertDialog == null){
                        m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(m_Context, 3);
                        m_sweetNoAniAlertDialog.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title)).setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                .setConfirmText(getResources().getString(R.string.string_comfirm)).showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener()
                        {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                sDialog.dismiss();
                                m_sweetNoAniAlertDialog = null;
                            }
                        }).show();
                    }
                    return;
                }

                // The list is cleared only once a non-empty result has arrived, so an empty or
                // failed search leaves the previous rows in place.
                poiSearchList.clear();

                for(int i = 0; i < items.length(); i++){
                    DtoPoiInfo data = new DtoPoiInfo();
                    // nParentIdx is the index in the server's items array, not the row in
                    // poiSearchList. Sub entries copy their parent's value. For example, item 0
                    // with two entries followed by item 1 gives four rows with nParentIdx 0, 0, 0,
                    // 1.
                    data.nParentIdx = i;
                    data.bSubItem = false;
                    data.dCenterX = items.getJSONObject(i).getDouble("posx");
                    data.dCenterY = items.getJSONObject(i).getDouble("posy");

                    // The guide point falls back to the center point when entx is missing. When
                    // entx is present, enty must be present too.
                    if(items.getJSONObject(i).has("entx")) {
                        data.dGuideX = items.getJSONObject(i).getDouble("entx");
                        data.dGuideY = items.getJSONObject(i).getDouble("enty");
                    }
                    else {
                        data.dGuideX = items.getJSONObject(i).getDouble("posx");
                        data.dGuideY = items.getJSONObject(i).getDouble("posy");
                    }

                    data.strName = items.getJSONObject(i).getString("name");

                    if(items.getJSONObject(i).has("id")){
                        data.strPoiID = items.getJSONObject(i).getString("id");
                    }

                    data.strLowerBizName = "";
                    data.strUpperBizName = "";
                    data.strTelNo = "";

                    // Top-level items must carry posx, posy, name, addr1 and dist, and also addr2
                    // when addr1 is empty. A missing key throws JSONException, which abandons the
                    // rest of the parse after poiSearchList has already been partly refilled, and
                    // nothing is shown.
                    if(!TextUtils.isEmpty(items.getJSONObject(i).getString("addr1"))){
                        data.strAddress = items.getJSONObject(i).getString("addr1");
                    }
                    else {
                        data.strAddress = items.getJSONObject(i).getString("addr2");
                    }
                    data.nDist = items.getJSONObject(i).getInt("dist");

                    poiSearchList.add(data);

                    // sub entries are listed right after their parent POI
                    if(items.getJSONObject(i).has("entries") && !(items.getJSONObject(i).getString("entries").equals("null")) ){
                        JSONArray entries = items.getJSONObject(i).getJSONArray("entries");
                        for(int j = 0; j < entries.length(); j++){
                            DtoPoiInfo subData = new DtoPoiInfo();

                            subData.nParentIdx = data.nParentIdx;
                            subData.bSubItem = true;

                            subData.dCenterX = entries.getJSONObject(j).getDouble("posx");
                            subData.dCenterY = entries.getJSONObject(j).getDouble("posy");

                            if (entries.getJSONObject(j).has("entx")) {
                                subData.dGuideX = entries.getJSONObject(j).getDouble("entx");
                                subData.dGuideY = entries.getJSONObject(j).getDouble("enty");
                            } else {
                                subData.dGuideX = entries.getJSONObject(j).getDouble("posx");
                                subData.dGuideY = entries.getJSONObject(j).getDouble("posy");
                            }

                            // In sub entries name, id, address and dist are all optional. The
                            // address is set only when both addr1 and addr2 are present. Otherwise
                            // these fields keep the DtoPoiInfo defaults.
                            if(entries.getJSONObject(j).has("name")) {
                                subData.strName = entries.getJSONObject(j).getString("name");
                            }
                            if(entries.getJSONObject(j).has("id")) {
                                subData.strPoiID = entries.getJSONObject(j).getString("id");
                            }
                            subData.strLowerBizName = "";
                            subData.strUpperBizName = "";
                            subData.strTelNo = "";

                            if (entries.getJSONObject(j).has("addr1") && entries.getJSONObject(j).has("addr2")) {
                                if (!TextUtils.isEmpty(entries.getJSONObject(j).getString("addr1"))) {
                                    subData.strAddress = entries.getJSONObject(j).getString("addr1");
                                } else {
                                    subData.strAddress = entries.getJSONObject(j).getString("addr2");
                                }
                            }
                            if(entries.getJSONObject(j).has("dist")) {
                                subData.nDist = entries.getJSONObject(j).getInt("dist");
                            }

                            poiSearchList.add(subData);
                        }
                    }
                }

                // Voice results are handed to the map fragment, and typed searches use this
                // fragment's own list.
                if(isVoiceSearch) {
                    FatosMapAndoFragment.getInstance().showSearchList(poiSearchList);
                }else {
                    showPOIListAlertforMapIT();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void setSttManager() {
        if(m_Context != null) {
            fatosSttManager = new FatosSttManager(m_Context, First_locale);
            fatosSttManager.setListener(this);
        }
    }

    @Override
    public void onError(int error) {
        // Pending timer message 0 is removed and m_rVoiceSearchTimer runs at once, instead of
        // waiting for its delay.
        m_hVoiceSearchTimer.removeMessages(0);
        m_hVoiceSearchTimer.post(m_rVoiceSearchTimer);
        String message;

        switch (error) {
            case SpeechRecognizer.ERROR_AUDIO:
                message = "ERROR_AUDIO";
                break;
            case SpeechRecognizer.ERROR_CLIENT:
                message = "ERROR_CLIENT";
                break;
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                message = "ERROR_INSUFFICIENT_PERMISSIONS";
                break;
            case SpeechRecognizer.ERROR_NETWORK:
                message = "ERROR_NETWORK";
                break;
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                message = "ERROR_NETWORK_TIMEOUT";
                break;
            case SpeechRecognizer.ERROR_NO_MATCH:
                message = "ERROR_NO_MATCH";
                break;
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                message = "ERROR_RECOGNIZER_BUSY";
                break;
            case SpeechRecognizer.ERROR_SERVER:
                message = "ERROR_SERVER";
                break;
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                message = "ERROR_SPEECH_TIMEOUT";
                break;
            default:
                message = "ERROR_UNKNOWN";
                break;
        }

        // The toast shows the raw SpeechRecognizer constant name, not a localized message.
        FatosToast.ShowFatosYellow(message);
    }

    @Override
    public void onEvent(int eventType, Bundle params) {

    }

    @Override
    public void onPartialResults(Bundle partialResult) {

    }

    @Override
    public void onResults(Bundle results) {
        // The volume is restored to the value saved in m_nVolume before anything else is
        // processed.
        FatosMapAndoFragment.getInstance().setVolum(FatosMapAndoFragment.getInstance().m_nVolume);

        m_arTopDessert.clear();
        m_hVoiceSearchTimer.removeMessages(0);

        final String VOICE_RECOGNITION_STR = SpeechRecognizer.RESULTS_RECOGNITION;
        final String VOICE_RECOGNITION_STR_CONFIDENCE = SpeechRecognizer.CONFIDENCE_SCORES;
        final ArrayList<String> stringArrayList = results.getStringArrayList(VOICE_RECOGNITION_STR);
        results.getFloatArray(VOICE_RECOGNITION_STR_CONFIDENCE);
        String szSearchName = "";
        // All hypotheses are joined with no separator, so ["coffee", "cafe"] becomes "coffeecafe"
        // and that joined text is what gets searched.
        for (int x=0; x<stringArrayList.size(); x++) {
            szSearchName += stringArrayList.get(x);
        }

        m_hVoiceSearchTimer.post(m_rVoiceSearchTimer);

        // An empty recognition result changes nothing: the edit text is not updated and no search
        // runs.
        if(!TextUtils.isEmpty(szSearchName)){
            m_editTxtName.setText(szSearchName);
            m_layoutInputcancel.setVisibility( View.VISIBLE );

            try {
                if( m_PoiSuggestListView.isShown() ) {
                    m_PoiSuggestListView.setVisibility( View.GONE );
                }

                m_bSFlag = false;
                excuteSearch();

                // Drops anything still queued on m_SearchHandler once excuteSearch has returned,
                // so the recognized text is not searched a second time by a pending callback.
                if (m_SearchHandler != null) {
                    m_SearchHandler.removeCallbacks(mAllSearch);
                    m_SearchHandler.removeCallbacksAndMessages(null);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    /**
     * Holds the fragment weakly, like HttpResultHandler, and forwards messages to handleDongname
     * only while the fragment is still alive.
     */
    static class DongResultHandler extends Handler {
        private final WeakReference<FMPAllSearchFragment> mActivity ;

        DongResultHandler(FMPAllSearchFragment activity) {
            mActivity = new WeakReference<FMPAllSearchFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FMPAllSearchFragment activity = mActivity.get();
            if (activity != null) {
                activity.handleDongname(msg);
            }
        }
    }
}
