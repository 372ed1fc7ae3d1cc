package biz.velmeno.anavi.activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.velmeno.anavi.R;
import biz.velmeno.anavi.list.searchNameResultAdapter;
import biz.velmeno.anavi.w3w.What3WordsV3;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search screen. Each input is routed to a local name search, a JSON search, a remote autocomplete
 * or a what3words lookup, and the result, suggestion, history and recent lists are switched to
 * match.
 */
public class FMPAllSearchActivity extends FMActivity {
	Context m_Context = null ;

	private searchNameResultAdapter m_recentDataAdapter = null;

	/**
	 * poiSearchList and poiSearchLastResultList are cleared before each search and receive the
	 * same entries from poiSearchResultList.
	 */
	private ArrayList<DtoPoiInfo> poiSearchList = new ArrayList<DtoPoiInfo>();
	private ArrayList<DtoPoiInfo> poiSearchResultList = new ArrayList<DtoPoiInfo>();
	private ArrayList<DtoPoiInfo> poiSearchLastResultList = new ArrayList<DtoPoiInfo>();

	private searchNameResultAdapter listAdapter = null;

	ANaviApplication m_gApp;
	Handler m_Handler = new Handler(Looper.getMainLooper());
	private ImageButton m_CurPoiPos = null;

	private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
	private EditText m_editTxtName ;

	private ArrayList<String> m_arTopDessert = new ArrayList<String>();

	private AMapGoogleSearchUtil m_SearchHttpUtil ;
	private ArrayList<String> arRecentSearchName = new ArrayList<String>();
	private LinearLayout m_layoutInputcancel;
	private Handler m_SearchHandler = new Handler(Looper.getMainLooper());
	private TextView m_txtSearchCnt;
	private RelativeLayout m_layoutSortRoot;
	private ListView m_ResultListView ;
	private ListView m_RecentListView ;

	private boolean bW3wSearch = false;
	private ListView m_PoiSuggestListView ;
	private ListView m_PoiHistoryListView ;
	private ArrayAdapter<String> m_TopAdapter;

	private CharSequence[] items = null;

	private boolean bFinish;

	private POIItem mPoiItem = null;
	private ArrayList<POIItem> mArrPoiItem = null;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, which is
	 * the main thread.
	 */
	private Handler m_UpdateSuggestListHandler = new Handler() ;
	private final Runnable mUpdateSuggestPoiList  = new Runnable() {
		@Override
		public void run() {
			m_TopAdapter.notifyDataSetChanged();
		}
	};
	private final int TOP_MESSAGE_ERROR				= 0;
	private final int TOP_MESSAGE_SUCCESS			= 1;
	private final int TOP_MESSAGE_SUGGEST_UPDATE	= 2;

	/**
	 * Bound to the main looper, so the dialog and list updates it triggers run on the UI thread,
	 * whichever thread sends the message.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case TOP_MESSAGE_ERROR:

					// Stored tmap search data is dropped before the error dialog is shown.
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
				case TOP_MESSAGE_SUCCESS:
					showPOIListAlert();
					break;
				case TOP_MESSAGE_SUGGEST_UPDATE:
					// Pending refreshes are cancelled and one is posted 500 ms out, so a burst of
					// messages produces a single notify. It fires 500 ms after the last message
					// whether or not m_arTopDessert has been filled by then.
					m_UpdateSuggestListHandler.removeCallbacks(mUpdateSuggestPoiList);
					m_UpdateSuggestListHandler.removeCallbacksAndMessages(null);
					m_UpdateSuggestListHandler.postDelayed( mUpdateSuggestPoiList, 500);
					break;
				default:
					break;
			}
		}
	};

	private ArrayList<DtoPoiInfo> searchResultTemp = new ArrayList<DtoPoiInfo>();

	/**
	 * Re-posts itself every 5000 ms while GPS is invalid. Once GPS is valid it cancels everything
	 * pending on m_ZoomInOutHandler and stops.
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

	private final long FINSH_INTERVAL_TIME  = 300;
    private long backPressedTime = 0;

	private int m_nUIViewLevel ;

	private final Runnable updateSearchList = new Runnable() {
	    @Override
	    public void run() {
			searchListApdaterNotify() ;
	    }
	};

	/**
	 * Starts at -1, before any row position is stored.
	 */
	private int m_nLastSelPosition = -1 ;
	private ArrayList<DtoPoiInfo> m_Recent_details = null;

	private Handler m_ListUpdateHandler = new Handler(Looper.getMainLooper());

	private OnFatosMapListener onFatosMapListener = null;
	private MapAnimation m_MapAnimation = new MapAnimation();

	Route m_routeApi = null;

	/**
	 * Closes this screen on either "RESULT_FINISH" or "MAIN_MENU_RESULT_SIMUL_START". bFinish is
	 * set before finish(), so it is already true when later lifecycle callbacks run.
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
	 * Runs one search for the current input text. The path is chosen by hybrid build mode, then
	 * service type, then m_nRouteComm, then network state. Local searches refill poiSearchList and
	 * poiSearchLastResultList with the same entries. Autocomplete paths fill m_arTopDessert
	 * instead.
	 */
	private final Runnable mAllSearch = new Runnable() {
		@Override
		public void run() {

			// In hybrid mode every non-empty input goes straight to the local SearchName, with no
			// network or service-type check.
			if(FatosBuildConfig.buildLohimHybridMode){
				if(m_editTxtName.getText().length() > 0 ) {

					// The part DB must pass CheckPartDB before any local search. On failure the
					// dialog is shown and the method returns before the lists are touched, so
					// earlier results remain visible.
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

					m_SearchHttpUtil.setLastSearchText(m_editTxtName.getText().toString());
					m_SearchHttpUtil.setSaverecent(true);
					if (m_PoiSuggestListView.isShown()) {
						m_PoiSuggestListView.setVisibility(View.GONE);
					}
					m_txtSearchCnt.setVisibility(View.VISIBLE);
					m_layoutInputcancel.setVisibility(View.VISIBLE);
					m_editTxtName.setAlpha((float) 1.0);

					poiSearchList.clear();
					poiSearchLastResultList.clear();
					// SearchName replaces the list reference rather than filling it. A null result
					// returns after the display lists were cleared but before the count label and
					// adapter are updated.
					poiSearchResultList = NaviInterface.SearchName(m_editTxtName.getText().toString(), 50, 0);

					if (poiSearchResultList == null)
						return;

					poiSearchList.addAll(poiSearchResultList);
					poiSearchLastResultList.addAll(poiSearchResultList);

					if (poiSearchList.size() > 0) {
						m_ResultListView.setVisibility(View.VISIBLE);
						m_RecentListView.setVisibility(View.GONE);
						m_layoutSortRoot.setVisibility(View.VISIBLE);
						updateSubMapList(200, 0);
					} else {
						poiSearchList.clear();
						poiSearchLastResultList.clear();
					}

					// %03d pads to three digits: 7 results show "(007)", and 1234 show "(1234)".
					m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));
					listAdapter.notifyDataSetChanged();
					m_ResultListView.refreshDrawableState();
					updateDicSortInfo();

				}else{
					m_txtSearchCnt.setVisibility(View.INVISIBLE);
					m_layoutInputcancel.setVisibility(View.INVISIBLE);
					m_ResultListView.setVisibility(View.INVISIBLE);
					m_editTxtName.setText("");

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
			}else{
				// Service types 2, 33, 50, 51 and 52 use the second switch further down. All other
				// types use this one.
				if (PathPointInfo.m_nServiceType != 2 &&
						PathPointInfo.m_nServiceType != 50 &&
						PathPointInfo.m_nServiceType != 52 &&
						PathPointInfo.m_nServiceType != 51 &&
						PathPointInfo.m_nServiceType != 33) {
						// Only m_nRouteComm values 0, 1 and 2 are handled. Any other value leaves
						// the screen unchanged.
						switch (m_gApp.getAppSettingInfo().m_nRouteComm) {
							case 0:
								// A non-zero network status counts as connected. Zero sends the
								// input to the offline local search in the else branch.
								if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
									if (m_editTxtName.getText().length() > 0) {
										// For service types 21, 27, 28, 48 and 49 the suggestion
										// list is hidden. Otherwise suggestions are shown and
										// history is hidden.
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

										// The w3w path drops the first three characters before
										// calling setW3W, so the text must be at least three
										// characters long here.
										if (bW3wSearch) {
											ArrayList<String> arItem = new ArrayList<String>();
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
												// Request fields: kwd is the input, cx/cy the
												// current lon/lat, and stype 0. sug is 1 only when
												// the route path info's service type is 29 or 20.
												// This reads m_gApp.getRoutePathInfo(), not the
												// static PathPointInfo value tested above.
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
													// The second Search argument is true only on this
													// connected path. The offline path and m_nRouteComm
													// 2 pass false.
													String strSearchResult = NaviInterface.Search(Jobject.toString(), true);
													if (strSearchResult != null) {
														JSONObject jobj = new JSONObject(strSearchResult);
														// cnt arrives as a string and is parsed with
														// Integer.parseInt. A non-numeric value throws
														// NumberFormatException, which the JSONException
														// catch below does not handle.
														String strCnt = jobj.getString("cnt");
														JSONArray jsonArray = jobj.getJSONArray("items");
														if (Integer.parseInt(strCnt) > 0) {
															if (jsonArray != null) {
																// poiSearchResultList is cleared only when cnt > 0
																// and items is present.
																poiSearchResultList.clear();
																// Results are flattened: each item is followed at
																// once by its entries. Sub-items take the parent's
																// index in items, not their own list position.
																// Example: items [A with 2 entries, B] gives A(0),
																// A.1(0, sub), A.2(0, sub), B(1).
																for (int i = 0; i < jsonArray.length(); i++) {
																	DtoPoiInfo poiInfo = new DtoPoiInfo();
																	poiInfo.nParentIdx = i;
																	poiInfo.bSubItem = false;
																	// Top-level items must carry posx, posy, entx, enty,
																	// name, id and addr1. A missing key throws
																	// JSONException, which ends the loop and keeps only
																	// the rows added so far.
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
																		// An "entries" key holding JSON null reads back as
																		// the string "null", so it is skipped rather than
																		// parsed as an array.
																		if (!jsonArray.getJSONObject(i).getString("entries").equals("null")) {
																			JSONArray entriesArray = jsonArray.getJSONObject(i).getJSONArray("entries");
																			for (int j = 0; j < entriesArray.length(); j++) {
																				DtoPoiInfo poiSubInfo = new DtoPoiInfo();
																				poiSubInfo.nParentIdx = poiInfo.nParentIdx;
																				poiSubInfo.bSubItem = true;
																				poiSubInfo.dCenterX = entriesArray.getJSONObject(j).getDouble("posx");
																				poiSubInfo.dCenterY = entriesArray.getJSONObject(j).getDouble("posy");
																				// Only entx is checked. When it is present, enty
																				// must be present too. Without entx the guide point
																				// falls back to the entry's own posx/posy.
																				if (entriesArray.getJSONObject(j).has("entx")) {
																					poiSubInfo.dGuideX = entriesArray.getJSONObject(j).getDouble("entx");
																					poiSubInfo.dGuideY = entriesArray.getJSONObject(j).getDouble("enty");
																				} else {
																					poiSubInfo.dGuideX = entriesArray.getJSONObject(j).getDouble("posx");
																					poiSubInfo.dGuideY = entriesArray.getJSONObject(j).getDouble("posy");
																				}
																				// name and id are optional for sub-items. When
																				// absent, the fields keep whatever DtoPoiInfo starts
																				// with.
																				if (entriesArray.getJSONObject(j).has("name")) {
																					poiSubInfo.strName = entriesArray.getJSONObject(j).getString("name");
																				}
																				if (entriesArray.getJSONObject(j).has("id")) {
																					poiSubInfo.strPoiID = entriesArray.getJSONObject(j).getString("id");
																				}
																				poiSubInfo.strLowerBizName = "";
																				poiSubInfo.strUpperBizName = "";
																				poiSubInfo.strTelNo = "";
																				// An address is set only when both addr1 and addr2
																				// keys exist. addr1 wins unless it is empty.
																				if (entriesArray.getJSONObject(j).has("addr1") && entriesArray.getJSONObject(j).has("addr2")) {
																					if (!TextUtils.isEmpty(entriesArray.getJSONObject(j).getString("addr1")))
																						poiSubInfo.strAddress = entriesArray.getJSONObject(j).getString("addr1");
																					else
																						poiSubInfo.strAddress = entriesArray.getJSONObject(j).getString("addr2");
																				}
																				// Only sub-items get a distance; top-level items
																				// never set nDist here.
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

											// Here the last search text is recorded after the
											// search, whereas the hybrid path records it before.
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
									// The offline path needs at least two characters and a valid
									// part DB before searching.
									if (m_editTxtName.getText().length() > 1) {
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
							case 1:
								// m_nRouteComm 1 uses remote autocomplete for every non-empty
								// input and never runs a local search.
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

									// This callback writes m_arTopDessert directly and does not
									// notify the adapter. The redraw comes from the
									// TOP_MESSAGE_SUGGEST_UPDATE sent just after the request
									// starts.
									m_routeApi.autoComplete(strkey, new Route.AutoCompleteListenerCallback() {
										@Override
										public void onAutoComplete(ArrayList<String> poiTmapArrayList) {

											// A null list is reported through handler as
											// TOP_MESSAGE_ERROR, which also clears the stored tmap
											// search data.
											if (poiTmapArrayList == null) {
												setHandlerMessage(TOP_MESSAGE_ERROR);
												return;
											}

											if (poiTmapArrayList.size() < 0) {
												setHandlerMessage(TOP_MESSAGE_ERROR);
												return;
											}

											m_arTopDessert.clear();
											for (int i = 0; i < poiTmapArrayList.size(); i++) {
												m_arTopDessert.add(poiTmapArrayList.get(i));
											}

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
								// m_nRouteComm 2 runs the same local search as the offline path
								// and needs at least two characters.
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
						// Second group: the same three m_nRouteComm cases, with different search
						// calls and a one-character minimum.
						switch (m_gApp.getAppSettingInfo().m_nRouteComm) {
							case 0:
								if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
									if (m_editTxtName.getText().length() > 0) {
										// Unlike the first switch, service type 49 does not hide
										// suggestions here.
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

										if (bW3wSearch) {
											ArrayList<String> arItem = new ArrayList<String>();
											arItem.add(strkey.substring(3));
											setW3W(arItem, 3);
										} else {
											m_SearchHttpUtil.setLastSearchText(strkey);
											m_SearchHttpUtil.setSaverecent(true);

											// Here autocomplete results are applied on the UI
											// thread in the callback itself. No debounced
											// TOP_MESSAGE_SUGGEST_UPDATE is sent.
											m_routeApi.autoComplete(strkey, new Route.AutoCompleteListenerCallback() {
												@Override
												public void onAutoComplete(final ArrayList<String> poiTmapArrayList) {

													if (poiTmapArrayList == null) {
														setHandlerMessage(TOP_MESSAGE_ERROR);
														return;
													}

													if (poiTmapArrayList.size() < 0) {
														setHandlerMessage(TOP_MESSAGE_ERROR);
														return;
													}

													// Copying into m_arTopDessert and notifying
													// m_TopAdapter happen together on the UI thread,
													// because the adapter's backing list is replaced in
													// that same step.
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															m_arTopDessert.clear();
															m_arTopDessert.addAll(poiTmapArrayList);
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
									// The offline search here uses SearchName instead of the JSON
									// Search call and accepts one character.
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
										public void onAutoComplete(ArrayList<String> poiTmapArrayList) {

											if (poiTmapArrayList == null) {
												setHandlerMessage(TOP_MESSAGE_ERROR);
												return;
											}

											if (poiTmapArrayList.size() < 0) {
												setHandlerMessage(TOP_MESSAGE_ERROR);
												return;
											}

											m_arTopDessert.clear();
											for (int i = 0; i < poiTmapArrayList.size(); i++) {
												m_arTopDessert.add(poiTmapArrayList.get(i));
											}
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
								// m_nRouteComm 2 in this group also uses SearchName and accepts
								// one character.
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

	// Draws the what3words grid lines of the visible sub map area
	private Thread gridThread = new Thread()  {
		// gridThread is a single Thread instance. Java allows start() only once per instance, and
		// a second call throws IllegalThreadStateException.
		@Override
		public void run() {

			// run() only posts the work to the UI thread. The native map calls and getGridSection
			// therefore run on the main thread, not on gridThread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					try {
						// The interrupt flag is read once, before any work starts.
						if (!gridThread.isInterrupted()) {
							int[] nPosWorldStartXY = new int[2];
							int[] nPosWorldEndXY = new int[2];
							double[] dPosWgsStartXY = new double[2];
							double[] dPosWgsEndXY = new double[2];
							// The box sent to getGridSection spans the world positions under
							// screen points (0,0) and (1,1). Index 0 of each WGS84 result is used
							// as longitude and index 1 as latitude.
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
							// "W3W_RESULT_FALSE" is the failure value. Any other string must be
							// JSON with a "lines" field.
							if (!strW3WGrid.equals("W3W_RESULT_FALSE")) {
								JSONObject jObject = null;
								try {
									jObject = new JSONObject(strW3WGrid);
									// "lines" is read as a string and parsed again into an array.
									String strLine = jObject.getString("lines");
									JSONArray jArray = new JSONArray(strLine);
									// With no lines the method returns before nativeMapGeomClear,
									// so the grid already drawn stays on the map.
									if (jArray.length() < 1)
										return;

									NativeNavi.nativeMapGeomClear(ANaviApplication.m_MapautoSubMap);
									NativeNavi.nativeMapGeomType(ANaviApplication.m_MapautoSubMap, 2);
									// Minimum and maximum are both 18, so the grid geometry is
									// limited to that single level.
									NativeNavi.nativeMapGeomVisibleLevel(ANaviApplication.m_MapautoSubMap, 18, 18);
									int[] linecolor = new int[2];
									// "#4D6E7280" is an ARGB string: alpha 0x4D is 77 of 255,
									// about 30% opacity. The second colour is opaque green.
									linecolor[0] = Color.parseColor("#4D6E7280");
									linecolor[1] = Color.argb(255, 0, 255, 0);
									NativeNavi.nativeMapGeomColor(ANaviApplication.m_MapautoSubMap, linecolor);

									// Each line takes four doubles: start lng, start lat, end lng,
									// end lat. For example, 3 lines give a 12-element array.
									int nLineIdx = (jArray.length() * 4);
									double[] dLineArray = new double[nLineIdx];
									int nIdx = 0;
									for (int i = 0; i < jArray.length(); i++) {

										dLineArray[nIdx++] = Double.parseDouble(jArray.getJSONObject(i).getJSONObject("start").getString("lng"));
										dLineArray[nIdx++] = Double.parseDouble(jArray.getJSONObject(i).getJSONObject("start").getString("lat"));
										dLineArray[nIdx++] = Double.parseDouble(jArray.getJSONObject(i).getJSONObject("end").getString("lng"));
										dLineArray[nIdx++] = Double.parseDouble(jArray.getJSONObject(i).getJSONObject("end").getString("lat"));

										// The sleep runs on the UI thread, adding at least 1 ms
										// per line. For example, 200 lines hold the main thread
										// for 200 ms or more. An InterruptedException here
										// reflects the UI thread's state, not gridThread's.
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

}
