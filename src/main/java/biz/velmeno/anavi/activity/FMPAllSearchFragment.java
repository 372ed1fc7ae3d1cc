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
	private int m_nAddrMode;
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
	private long backPressedTime = 0;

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

										// In what3words mode the raw input goes to setW3W() with
										// 3, and no POI search runs.
										if (bW3wSearch) {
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
												public void onAutoComplete(ArrayList<String> poiItem) {
													if (poiItem == null) {

														setHandlerMessage(TOP_MESSAGE_ERROR);

														if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
															m_CustomProgressDialog.dismiss();
														}
														return;
													}

													if (poiItem.size() < 0) {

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
															m_arTopDessert.addAll(poiItem);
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
										public void onAutoComplete(ArrayList<String> poiItem) {
											if (poiItem == null) {

												setHandlerMessage(TOP_MESSAGE_ERROR);

												if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
													m_CustomProgressDialog.dismiss();
												}
												return;
											}

											// An empty suggestion list only dismisses the dialog.
											// Only a null list raises TOP_MESSAGE_ERROR here.
											if (poiItem.size() <= 0) {
												if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
													m_CustomProgressDialog.dismiss();
												}
												return;
											}

											m_arTopDessert.clear();

											for (int i = 0; i < poiItem.size(); i++) {
												m_arTopDessert.add(poiItem.get(i));
											}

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
									// The refresh is queued right after the request, not from the
									// callback. The adapter is therefore notified 500 ms later
									// whether or not suggestions have arrived by then.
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

										if (bW3wSearch) {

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
									public void onAutoComplete(ArrayList<String> poiItem) {
										if (poiItem == null) {

											setHandlerMessage(TOP_MESSAGE_ERROR);

											if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
												m_CustomProgressDialog.dismiss();
											}
											return;
										}

										// Here, unlike the similar branch above, an empty
										// suggestion list is reported through TOP_MESSAGE_ERROR
										// the same way as a null one.
										if (poiItem.size() <= 0) {

											setHandlerMessage(TOP_MESSAGE_ERROR);

											if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
												m_CustomProgressDialog.dismiss();
											}
											return;
										}

										m_arTopDessert.clear();

										for (int i = 0; i < poiItem.size(); i++) {
											m_arTopDessert.add(poiItem.get(i));
										}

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
									if (bW3wSearch) {
										ArrayList<String> strWord = new ArrayList<>();
										strWord.add(strSearchText);

										setW3W(strWord, 3);
									} else {

										m_SearchHttpUtil.setLastSearchText(strSearchText);
										m_SearchHttpUtil.setSaverecent(true);

										m_routeApi.autoComplete(strSearchText, new Route.AutoCompleteListenerCallback() {

											@Override
											public void onAutoComplete(ArrayList<String> poiItem) {
												if (poiItem == null) {

													setHandlerMessage(TOP_MESSAGE_ERROR);

													if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
														m_CustomProgressDialog.dismiss();
													}
													return;
												}

												if (poiItem.size() <= 0) {
													if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
														m_CustomProgressDialog.dismiss();
													}
													return;
												}

												mHandler.post(new Runnable() {
													@Override
													public void run() {
														m_arTopDessert.clear();
														m_arTopDessert.addAll(poiItem);
														m_TopAdapter.notifyDataSetChanged();
														m_PoiSuggestListView.invalidateViews();

														// The suggestion data always updates, but the
														// counter and the list are shown only when m_bSFlag
														// is set.
														if (m_bSFlag) {
															if (m_txtSearchCnt != null) {
																m_txtSearchCnt.setVisibility(View.VISIBLE);
																m_txtSearchCnt.setText(String.format("(%03d)", poiItem.size()));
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
}
