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
 * All-search screen: POI search, search suggestions and the what3words grid on the sub map.
 */
public class FMPAllSearchActivityVol2 extends FMActivity
{
	private final long FINSH_INTERVAL_TIME = 300;
	Context m_Context = null;
	ANaviApplication m_gApp;
	private long backPressedTime = 0;
	//==========================================================================
	// 검색메뉴 구성정보
	//==========================================================================
	private Handler m_UpdateSuggestListHandler = new Handler();
	// 추천어 리스트 갱신
	private final Runnable mUpdateSuggestPoiList = new Runnable() {
		// Posted by the debounced suggest update. It redraws the suggestion list from its current
		// data.
		@Override
		public void run() {
			m_TopAdapter.notifyDataSetChanged();
		}
	};

	private final int TOP_MESSAGE_ERROR = 0;
	private final int TOP_MESSAGE_SUCCESS = 1;
	private final int TOP_MESSAGE_SUGGEST_UPDATE = 2;

	// 검색 메시지 처리 : 오류 알림, POI 목록 알림, 추천어 갱신
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		// The handler is bound to the main looper, so messages sent from any thread, including
		// search callbacks, are handled on the UI thread.
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
				case TOP_MESSAGE_ERROR:
					// On an error, the app-wide search data is emptied before the dialog is shown,
					// so no stale results remain behind it.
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
							})
							.show();
					break;
				case TOP_MESSAGE_SUCCESS:
					showPOIListAlert();
					break;
				case TOP_MESSAGE_SUGGEST_UPDATE:
					// This debounces the refresh. Each update message cancels the pending refresh,
					// and everything else queued on this handler, and schedules a new one 500 ms
					// out. A burst of messages therefore produces one notify, 500 ms after the
					// last.
					m_UpdateSuggestListHandler.removeCallbacks(mUpdateSuggestPoiList);
					m_UpdateSuggestListHandler.removeCallbacksAndMessages(null);
					m_UpdateSuggestListHandler.postDelayed(mUpdateSuggestPoiList, 500);
					break;
			}
		}
	};

	private ListView m_PoiSuggestListView;

	private EditText m_editTxtName;
	private AMapGoogleSearchUtil m_SearchHttpUtil;
	private ListView m_PoiHistoryListView;

	private ListView m_ResultListView;

	private ListView m_RecentListView;
	private ArrayList<DtoPoiInfo> m_Recent_details = null; // 최근 상세 정보
	private searchNameResultAdapter m_recentDataAdapter = null; // 최근 검색 리스트 Adapter
	private ArrayList<DtoPoiInfo> poiSearchList = new ArrayList<DtoPoiInfo>();
	/**
	 * Some paths replace this reference with SearchName's return value, while others clear and
	 * refill it in place. Do not keep a reference to it across searches.
	 */
	private ArrayList<DtoPoiInfo> poiSearchResultList = new ArrayList<DtoPoiInfo>();
	private ArrayList<DtoPoiInfo> poiSearchLastResultList = new ArrayList<DtoPoiInfo>();
	private ArrayList<DtoPoiInfo> searchResultTemp = new ArrayList<DtoPoiInfo>();
	private searchNameResultAdapter listAdapter = null;

	private LinearLayout m_layoutInputcancel;
	private TextView m_txtSearchCnt;

	Handler m_Handler = new Handler(Looper.getMainLooper());
	private ImageButton m_CurPoiPos = null;
	private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());

    private RelativeLayout  m_layoutSortRoot;

	//product suggest
    private ArrayAdapter<String> m_TopAdapter;
    //product suggest result data
    private ArrayList<String> m_arTopDessert = new ArrayList<String>();
    
    private ArrayList<String> arRecentSearchName = new ArrayList<String>();

    private Handler m_SearchHandler = new Handler(Looper.getMainLooper());
    private final Runnable updateSearchList = new Runnable() {
		
		@Override
		public void run() {
			searchListApdaterNotify();
		}
	};
    private int m_nLastSelPosition = -1;

    private CharSequence[] items = null;
    private POIItem mPoiItem = null;
    private ArrayList<POIItem> mArrPoiItem = null;

	//==========================================================================
	//=== interface
	//==========================================================================
	private FMPAllSearchActivityVol2.OnFatosMapListener onFatosMapListener = null;
	private MapAnimation m_MapAnimation = new MapAnimation();

	Route m_routeApi = null;

	// activity 종료 여부
	private boolean bFinish = false;

	private BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			final String action = intent.getAction();
			// Either action finishes this screen. bFinish is set before finish() so that later
			// code can tell this close from a normal one.
			if (action.equals("RESULT_FINISH") || action.equals("MAIN_MENU_RESULT_SIMUL_START")) {
				bFinish = true;
				finish();
			}
		}
	};

	/**
	 * This is the search dispatcher. Hybrid build mode is checked first, whatever the service
	 * type. Then come service types 2, 33, 50, 51 and 52, and then all other types. In each group,
	 * m_nRouteComm decides the path. With 0, the network state chooses between autocomplete and
	 * the local DB search. With 1, autocomplete is always used. With 2, the local DB search is
	 * always used.
	 */
	private final Runnable mAllSearch = new Runnable() {

		@Override
		public void run() {

			/*******************************************
			 * 하이브리드 빌드 모드
			 *******************************************/
			if (FatosBuildConfig.buildLohimHybridMode == true) {
				// Only non-empty text searches. Empty text hides the result views and shows recent
				// searches, if there are any.
				if (m_editTxtName.getText().length() > 0) {

					// When the part DB check fails, a dialog is shown and the method returns
					// before any list is cleared. The previous results stay on screen.
					if (NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath()) == false) {
						new SweetNoAniAlertDialog(m_Context, 3)
								.setTitleText("DB Error")
								.setContentText(getResources().getString(R.string.fmp_txt_hybrid_searchdb_error))
								.setConfirmText(getResources().getString(R.string.string_comfirm))
								.showCancelButton(false)
								.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
										sweetAlertDialog.dismiss();
									}
								})
								.show();
						return;
					}

					m_SearchHttpUtil.setLastSearchText(m_editTxtName.getText().toString());
					m_SearchHttpUtil.setSaverecent(true);

					if (m_PoiSuggestListView.isShown())
						m_PoiSuggestListView.setVisibility(View.GONE);

					m_txtSearchCnt.setVisibility(View.VISIBLE);
					m_layoutInputcancel.setVisibility(View.VISIBLE);
					m_editTxtName.setAlpha(1.0f);

					poiSearchList.clear();
					poiSearchLastResultList.clear();
					poiSearchResultList = NaviInterface.SearchName(m_editTxtName.getText().toString(), 50, 0);
					// After a null result, both display lists are already cleared, but the count
					// label and adapter are not refreshed for this query.
					if (poiSearchResultList == null) return;
					// poiSearchList and poiSearchLastResultList are always cleared and refilled
					// together from the same result, so they hold the same DtoPoiInfo objects.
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

					// "%03d" pads the count to at least three digits. For example, 7 shows as
					// "(007)" and 1234 shows as "(1234)".
					m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));
					listAdapter.notifyDataSetChanged();
					m_ResultListView.refreshDrawableState();
					updateDicSortInfo();
				} else {
					m_txtSearchCnt.setVisibility(View.INVISIBLE);
					m_layoutInputcancel.setVisibility(View.INVISIBLE);
					m_ResultListView.setVisibility(View.INVISIBLE);
					m_editTxtName.setText("");

					if (m_PoiSuggestListView.isShown()) m_PoiSuggestListView.setVisibility(View.GONE);
					if (m_PoiHistoryListView.isShown()) m_PoiHistoryListView.setVisibility(View.GONE);
					// 최근 검색 표시
					if (m_Recent_details != null && m_Recent_details.size() > 0) {
						m_RecentListView.setVisibility(View.VISIBLE);
						m_layoutSortRoot.setVisibility(View.INVISIBLE);
					}

				}
			} else if (PathPointInfo.m_nServiceType == 2
					|| PathPointInfo.m_nServiceType == 50
					|| PathPointInfo.m_nServiceType == 52
					|| PathPointInfo.m_nServiceType == 51
					|| PathPointInfo.m_nServiceType == 33) {

				// Values of m_nRouteComm other than 0, 1 and 2 match no case, so nothing happens.
				switch (m_gApp.getAppSettingInfo().m_nRouteComm) {
					case 0: {

						if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) { // 네트워크 사용 가능할 경우

							if (m_editTxtName.getText().length() > 0) {

								// Service types 21, 27, 28 and 48 get no suggestion list. All
								// others show it and hide the history list.
								if (PathPointInfo.m_nServiceType != 21
										&& PathPointInfo.m_nServiceType != 27
										&& PathPointInfo.m_nServiceType != 28
										&& PathPointInfo.m_nServiceType != 48) {

									if (m_PoiHistoryListView.isShown()) m_PoiHistoryListView.setVisibility(View.GONE);
									if (!m_PoiSuggestListView.isShown())
										m_PoiSuggestListView.setVisibility(View.VISIBLE);
								} else {
									if (m_PoiSuggestListView.isShown()) m_PoiSuggestListView.setVisibility(View.GONE);
								}

								m_layoutInputcancel.setVisibility(View.VISIBLE);
								m_editTxtName.setAlpha(1.0f);

								String strName = m_editTxtName.getText().toString();
								// In a what3words search, the first three characters are dropped
								// before the words are passed on. substring(3) throws on text
								// shorter than three characters, so the text must be at least that
								// long.
								if (bW3wSearch) {
									ArrayList<String> w3wWords = new ArrayList<String>();
									w3wWords.add(strName.substring(3));
									setW3W(w3wWords, 3);
								} else {
									m_SearchHttpUtil.setLastSearchText(strName);
									m_SearchHttpUtil.setSaverecent(true);
									m_routeApi.autoComplete(strName, new Route.AutoCompleteListenerCallback() {
										@Override
										public void onAutoComplete(ArrayList<String> poiItem) {
											if (poiItem == null) {
												setHandlerMessage(TOP_MESSAGE_ERROR);
												return;
											}

											if (poiItem.size() < 0) {
												setHandlerMessage(TOP_MESSAGE_ERROR);
												return;
											}
											//product suggest
											runOnUiThread(new Runnable()
											{
												@Override
												public void run()
												{
													// This runs on the UI thread, so the suggestion data
													// and its adapter change on the thread that draws
													// them. The list is replaced as a whole: cleared,
													// then refilled.
													m_arTopDessert.clear();
													m_arTopDessert.addAll(poiItem);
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
								if (m_PoiSuggestListView.isShown()) m_PoiSuggestListView.setVisibility(View.GONE);
								if (m_PoiHistoryListView.isShown()) m_PoiHistoryListView.setVisibility(View.GONE);
								if (m_Recent_details != null && m_Recent_details.size() > 0) {
									m_RecentListView.setVisibility(View.VISIBLE);
								}
								m_layoutSortRoot.setVisibility(View.VISIBLE);

							}
						}
						// 네트워크가 끊겨 있을경우
						else
						{
							if (m_editTxtName.getText().length() > 0) {
								if (NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath()) == false) {
									new SweetNoAniAlertDialog(m_Context, 3)
											.setTitleText("DB Error")
											.setContentText(getResources().getString(R.string.fmp_txt_hybridmode_searchdb_error))
											.setConfirmText(getResources().getString(R.string.string_comfirm))
											.showCancelButton(false)
											.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
												@Override
												public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
													sweetAlertDialog.dismiss();
												}
											})
											.show();
									return;
								}
								if (m_PoiSuggestListView.isShown()) m_PoiSuggestListView.setVisibility(View.GONE);
								m_txtSearchCnt.setVisibility(View.VISIBLE);
								m_layoutInputcancel.setVisibility(View.VISIBLE);
								m_editTxtName.setAlpha(1.0f);
								poiSearchList.clear();
								poiSearchLastResultList.clear();
								poiSearchResultList = NaviInterface.SearchName(m_editTxtName.getText().toString(), 50, 0);
								m_SearchHttpUtil.setLastSearchText(m_editTxtName.getText().toString());
								m_SearchHttpUtil.setSaverecent(true);
								if (poiSearchResultList == null) return;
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
							}
							// 네트워크가 끊겨있고, 검색어가 없을 경우
							else {
								m_txtSearchCnt.setVisibility(View.INVISIBLE);
								m_layoutInputcancel.setVisibility(View.INVISIBLE);
								m_ResultListView.setVisibility(View.INVISIBLE);
								m_layoutInputcancel.setVisibility(View.INVISIBLE);

								if (m_PoiSuggestListView.isShown()) m_PoiSuggestListView.setVisibility(View.GONE);
								if (m_PoiHistoryListView.isShown()) m_PoiHistoryListView.setVisibility(View.GONE);
								// 최근 검색 표시
								if (m_Recent_details != null && m_Recent_details.size() > 0) {
									m_RecentListView.setVisibility(View.VISIBLE);
									m_layoutSortRoot.setVisibility(View.INVISIBLE);
								}
							}
						}
					}
					break;

					case 1: {
						if (m_editTxtName.getText().length() > 0) {

							// Only service type 21 hides the suggestion list here; every other
							// type shows it.
							if (PathPointInfo.m_nServiceType == 21 && PathPointInfo.m_nServiceType != 48) {
								if (m_PoiSuggestListView.isShown()) m_PoiSuggestListView.setVisibility(View.GONE);
							} else {
								if (m_PoiHistoryListView.isShown()) m_PoiHistoryListView.setVisibility(View.GONE);
								if (!m_PoiSuggestListView.isShown()) m_PoiSuggestListView.setVisibility(View.VISIBLE);
							}

							m_layoutInputcancel.setVisibility(View.VISIBLE);
							m_editTxtName.setAlpha(1.0f);

							String strResult = m_editTxtName.getText().toString();
							m_SearchHttpUtil.setLastSearchText(strResult);
							m_SearchHttpUtil.setSaverecent(true);

							m_routeApi.autoComplete(strResult, new Route.AutoCompleteListenerCallback() {
								@Override
								public void onAutoComplete(ArrayList<String> list) {
									if (list == null) {
										setHandlerMessage(TOP_MESSAGE_ERROR);
										return;
									}

									if (list.size() < 0) {
										setHandlerMessage(TOP_MESSAGE_ERROR);
										return;
									}

									//product suggest
									m_arTopDessert.clear();
									for (int i = 0; i < list.size(); i++) {
										m_arTopDessert.add(list.get(i));
									}
								}
							});
							// The refresh is requested right after the request is sent, not from
							// the callback. The adapter is notified 500 ms later and shows
							// whatever the callback has written by then.
							setHandlerMessage(TOP_MESSAGE_SUGGEST_UPDATE);
						} else {
							m_txtSearchCnt.setVisibility(View.INVISIBLE);
							m_RecentListView.setVisibility(View.GONE);
							m_ResultListView.setVisibility(View.GONE);
							m_PoiHistoryListView.setVisibility(View.VISIBLE);
							m_layoutInputcancel.setVisibility(View.INVISIBLE);
							if (m_PoiSuggestListView.isShown()) m_PoiSuggestListView.setVisibility(View.GONE);
							if (m_PoiHistoryListView.isShown()) m_PoiHistoryListView.setVisibility(View.GONE);
							if (m_Recent_details != null && m_Recent_details.size() > 0) {
								m_RecentListView.setVisibility(View.VISIBLE);
							}
							m_layoutSortRoot.setVisibility(View.VISIBLE);

						}
					}
					break;

					case 2: {

						if (m_editTxtName.getText().length() > 0) {

							if (NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath()) == false) {
								new SweetNoAniAlertDialog(m_Context, 3)
										.setTitleText("DB Error")
										.setContentText(getResources().getString(R.string.fmp_txt_hybrid_searchdb_error))
										.setConfirmText(getResources().getString(R.string.string_comfirm))
										.showCancelButton(false)
										.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
											@Override
											public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
												sweetAlertDialog.dismiss();
											}
										})
										.show();
								return;
							}

							if (m_PoiSuggestListView.isShown()) m_PoiSuggestListView.setVisibility(View.GONE);

							m_txtSearchCnt.setVisibility(View.VISIBLE);
							m_layoutInputcancel.setVisibility(View.VISIBLE);
							m_editTxtName.setAlpha(1.0f);

							poiSearchList.clear();
							poiSearchLastResultList.clear();

							poiSearchResultList = NaviInterface.SearchName(m_editTxtName.getText().toString(), 50, 0);

							m_SearchHttpUtil.setLastSearchText(m_editTxtName.getText().toString());
							m_SearchHttpUtil.setSaverecent(true);

							if (poiSearchResultList == null) return;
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

						}

						// 검색어가 없을 경우
						else {
							m_txtSearchCnt.setVisibility(View.INVISIBLE);
							m_layoutInputcancel.setVisibility(View.INVISIBLE);
							m_ResultListView.setVisibility(View.INVISIBLE);
							m_layoutInputcancel.setVisibility(View.INVISIBLE);

							if (m_PoiSuggestListView.isShown()) m_PoiSuggestListView.setVisibility(View.GONE);
							if (m_PoiHistoryListView.isShown()) m_PoiHistoryListView.setVisibility(View.GONE);
							// 최근 검색 표시
							if (m_Recent_details != null && m_Recent_details.size() > 0) {
								m_RecentListView.setVisibility(View.VISIBLE);
								m_layoutSortRoot.setVisibility(View.INVISIBLE);
							}
						}
					}
					break;
				}
			} else {

				switch (m_gApp.getAppSettingInfo().m_nRouteComm) {
					case 0: {
						if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) { // 네트워크 사용 가능할 경우
							if (m_editTxtName.getText().length() > 0) {

								if (PathPointInfo.m_nServiceType != 21
										&& PathPointInfo.m_nServiceType != 27
										&& PathPointInfo.m_nServiceType != 28
										&& PathPointInfo.m_nServiceType != 48) {

									if (m_PoiHistoryListView.isShown()) m_PoiHistoryListView.setVisibility(View.GONE);
									if (!m_PoiSuggestListView.isShown())
										m_PoiSuggestListView.setVisibility(View.VISIBLE);

								} else {
									if (m_PoiSuggestListView.isShown())
										m_PoiSuggestListView.setVisibility(View.GONE);
								}

								m_layoutInputcancel.setVisibility(View.VISIBLE);
								m_editTxtName.setAlpha(1.0f);

								String strName = m_editTxtName.getText().toString();
								if (bW3wSearch) {
									ArrayList<String> w3wWords = new ArrayList<String>();
									w3wWords.add(strName.substring(3));
									setW3W(w3wWords, 3);
								} else if (m_editTxtName.getText().length() > 1) {
									// In this group the typed text must be at least two characters
									// before a search runs. A single character falls to the else
									// below and shows recent searches.
									if (m_PoiSuggestListView.isShown())
										m_PoiSuggestListView.setVisibility(View.GONE);
									m_txtSearchCnt.setVisibility(View.VISIBLE);
									m_layoutInputcancel.setVisibility(View.VISIBLE);
									m_editTxtName.setAlpha(1.0f);
									poiSearchList.clear();
									poiSearchLastResultList.clear();
									if (m_editTxtName.getText().length() > 0) {
										String query = m_editTxtName.getText().toString();
										JSONObject param = new JSONObject();

										try {

											String resultbuf = null;
											JSONObject jsonData = null;
											JSONArray jsonList_items = null;

											// kwd is the typed text, and cx/cy are the current
											// position from AMapPositionManager. stype and sug are
											// passed as fixed values.
											param.put("kwd", query);
											param.put("cx", AMapPositionManager.getCurrentLonX());
											param.put("cy", AMapPositionManager.getCurrentLatY());
											param.put("stype", 0);
											param.put("sug", 1);
											// This is the network-available path. The offline
											// paths send the same request with the second argument
											// false.
											resultbuf = NaviInterface.Search(param.toString(), true);

											if (resultbuf != null) {

												jsonData = new JSONObject(resultbuf);

												// cnt arrives as a string and is parsed below. A
												// non-numeric value throws NumberFormatException,
												// which is not a JSONException, so the catch below
												// does not take it.
												String cnt = jsonData.getString("cnt");
												jsonList_items = jsonData.getJSONArray("items");

												// The result list is rebuilt only when cnt is
												// positive and items exist.
												if (Integer.parseInt(cnt) > 0 && jsonList_items != null) {
													poiSearchResultList.clear();

													for (int i = 0; i < jsonList_items.length(); i++) {
														DtoPoiInfo dtoPoiInfoTemp = new DtoPoiInfo();

														// nParentIdx is the item's index in the JSON "items"
														// array, not its position in poiSearchResultList.
														// Each item is followed at once by its entries. For
														// example, item 0 with two entries and then item 1
														// give positions 0, 1, 2 with parent 0 and position
														// 3 with parent 1.
														dtoPoiInfoTemp.nParentIdx = i;
														// Top-level rows have bSubItem false. The entries
														// added below are true and copy the parent's index,
														// so a row can be traced back to its item.
														dtoPoiInfoTemp.bSubItem = false;

														dtoPoiInfoTemp.dCenterX = jsonList_items.getJSONObject(i).getDouble("posx");
														dtoPoiInfoTemp.dCenterY = jsonList_items.getJSONObject(i).getDouble("posy");
														// A top-level item must have posx, posy, entx, enty,
														// name, id and addr1. If any key is missing, a
														// JSONException ends the whole parse. Rows added
														// before the failure stay in poiSearchResultList and
														// are shown.
														dtoPoiInfoTemp.dGuideX = jsonList_items.getJSONObject(i).getDouble("entx");
														dtoPoiInfoTemp.dGuideY = jsonList_items.getJSONObject(i).getDouble("enty");
														dtoPoiInfoTemp.strName = jsonList_items.getJSONObject(i).getString("name");
														dtoPoiInfoTemp.strPoiID = jsonList_items.getJSONObject(i).getString("id");
														dtoPoiInfoTemp.strLowerBizName = "";
														dtoPoiInfoTemp.strUpperBizName = "";
														dtoPoiInfoTemp.strTelNo = "";
														dtoPoiInfoTemp.strAddress = jsonList_items.getJSONObject(i).getString("addr1");

														poiSearchResultList.add(dtoPoiInfoTemp);

														if (jsonList_items.getJSONObject(i).has("entries")) {
															// org.json's getString turns a JSON null into the
															// text "null". This test therefore skips an
															// "entries" value that is null, where getJSONArray
															// would throw.
															if (!jsonList_items.getJSONObject(i).getString("entries").equals("null")) {
																JSONArray jsonList_entries = jsonList_items.getJSONObject(i).getJSONArray("entries");
																for (int j = 0; j < jsonList_entries.length(); j++) {
																	DtoPoiInfo dtopoi = new DtoPoiInfo();
																	dtopoi.nParentIdx = dtoPoiInfoTemp.nParentIdx;
																	dtopoi.bSubItem = true;
																	dtopoi.dCenterX = jsonList_entries.getJSONObject(j).getDouble("posx");
																	dtopoi.dCenterY = jsonList_entries.getJSONObject(j).getDouble("posy");
																	// An entry without entx falls back to its own
																	// posx/posy for the guide point. When entx is
																	// present, enty must be present too.
																	if (jsonList_entries.getJSONObject(j).has("entx")) {
																		dtopoi.dGuideX = jsonList_entries.getJSONObject(j).getDouble("entx");
																		dtopoi.dGuideY = jsonList_entries.getJSONObject(j).getDouble("enty");
																	} else {
																		dtopoi.dGuideX = jsonList_entries.getJSONObject(j).getDouble("posx");
																		dtopoi.dGuideY = jsonList_entries.getJSONObject(j).getDouble("posy");
																	}
																	if (jsonList_entries.getJSONObject(j).has("name")) {
																		dtopoi.strName = jsonList_entries.getJSONObject(j).getString("name");
																	}
																	if (jsonList_entries.getJSONObject(j).has("id")) {
																		dtopoi.strPoiID = jsonList_entries.getJSONObject(j).getString("id");
																	}
																	dtopoi.strLowerBizName = "";
																	dtopoi.strUpperBizName = "";
																	dtopoi.strTelNo = "";
																	// The address is set only when both addr1 and addr2
																	// exist. A non-empty addr1 wins; otherwise addr2 is
																	// used. If either key is missing, strAddress keeps
																	// its default.
																	if (jsonList_entries.getJSONObject(j).has("addr1") && jsonList_entries.getJSONObject(j).has("addr2")) {
																		if (!TextUtils.isEmpty(jsonList_entries.getJSONObject(j).getString("addr1")))
																			dtopoi.strAddress = jsonList_entries.getJSONObject(j).getString("addr1");
																		else dtopoi.strAddress = jsonList_entries.getJSONObject(j).getString("addr2");
																	}
																	if (jsonList_entries.getJSONObject(j).has("dist")) {
																		dtopoi.nDist = jsonList_entries.getJSONObject(j).getInt("dist");
																	}
																	poiSearchResultList.add(dtopoi);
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
									if (poiSearchResultList == null) return;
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

									if (m_PoiSuggestListView.isShown())
										m_PoiSuggestListView.setVisibility(View.GONE);
									if (m_PoiHistoryListView.isShown())
										m_PoiHistoryListView.setVisibility(View.GONE);
									//최근 검색 표시
									if (m_Recent_details != null && m_Recent_details.size() > 0) {
										m_RecentListView.setVisibility(View.VISIBLE);
										m_layoutSortRoot.setVisibility(View.INVISIBLE);
									}
								}

							} else {
								m_txtSearchCnt.setVisibility(View.INVISIBLE);
								m_RecentListView.setVisibility(View.GONE);
								m_ResultListView.setVisibility(View.GONE);
								m_PoiHistoryListView.setVisibility(View.VISIBLE);
								m_layoutInputcancel.setVisibility(View.INVISIBLE);
								if (m_PoiSuggestListView.isShown()) m_PoiSuggestListView.setVisibility(View.GONE);
								if (m_PoiHistoryListView.isShown()) m_PoiHistoryListView.setVisibility(View.GONE);
								if (m_Recent_details != null && m_Recent_details.size() > 0) {
									m_RecentListView.setVisibility(View.VISIBLE);
								}
								m_layoutSortRoot.setVisibility(View.VISIBLE);

							}
						}
						//네트워크가 끊겨 있을경우
						else
						{
							// Offline, this group also needs at least two characters. The
							// hybrid-mode and first-group branches search from one character.
							if (m_editTxtName.getText().length() > 1) {

								if(NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath()) == false) {
									new SweetNoAniAlertDialog(m_Context, 3)
											.setTitleText("DB Error")
											.setContentText(getResources().getString(R.string.fmp_txt_hybridmode_searchdb_error))
											.setConfirmText(getResources().getString(R.string.string_comfirm))
											.showCancelButton(false)
											.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
												@Override
												public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
													sweetAlertDialog.dismiss();
												}
											})
											.show();
									return;
								}

								if (m_PoiSuggestListView.isShown())
									m_PoiSuggestListView.setVisibility(View.GONE);
								m_txtSearchCnt.setVisibility(View.VISIBLE);
								m_layoutInputcancel.setVisibility(View.VISIBLE);
								m_editTxtName.setAlpha(1.0f);
								poiSearchList.clear();
								poiSearchLastResultList.clear();
								if (m_editTxtName.getText().length() > 0) {
									String query = m_editTxtName.getText().toString();
									JSONObject param = new JSONObject();

									try {

										String resultbuf = null;
										JSONObject jsonData = null;
										JSONArray jsonList_items = null;

										param.put("kwd", query);
										param.put("cx", AMapPositionManager.getCurrentLonX());
										param.put("cy", AMapPositionManager.getCurrentLatY());
										param.put("stype", 0);
										param.put("sug", 1);
										// This request and parsing match the network-available
										// branch above. Only the second Search argument differs:
										// false here.
										resultbuf = NaviInterface.Search(param.toString(), false);

										if (resultbuf != null) {

											jsonData = new JSONObject(resultbuf);

											String cnt = jsonData.getString("cnt");
											jsonList_items = jsonData.getJSONArray("items");

											if (Integer.parseInt(cnt) > 0 && jsonList_items != null) {
												poiSearchResultList.clear();

												for (int i = 0; i < jsonList_items.length(); i++) {
													DtoPoiInfo dtoPoiInfoTemp = new DtoPoiInfo();

													dtoPoiInfoTemp.nParentIdx = i;
													dtoPoiInfoTemp.bSubItem = false;

													dtoPoiInfoTemp.dCenterX = jsonList_items.getJSONObject(i).getDouble("posx");
													dtoPoiInfoTemp.dCenterY = jsonList_items.getJSONObject(i).getDouble("posy");
													dtoPoiInfoTemp.dGuideX = jsonList_items.getJSONObject(i).getDouble("entx");
													dtoPoiInfoTemp.dGuideY = jsonList_items.getJSONObject(i).getDouble("enty");
													dtoPoiInfoTemp.strName = jsonList_items.getJSONObject(i).getString("name");
													dtoPoiInfoTemp.strPoiID = jsonList_items.getJSONObject(i).getString("id");
													dtoPoiInfoTemp.strLowerBizName = "";
													dtoPoiInfoTemp.strUpperBizName = "";
													dtoPoiInfoTemp.strTelNo = "";
													dtoPoiInfoTemp.strAddress = jsonList_items.getJSONObject(i).getString("addr1");

													poiSearchResultList.add(dtoPoiInfoTemp);

													if (jsonList_items.getJSONObject(i).has("entries")) {
														if (!jsonList_items.getJSONObject(i).getString("entries").equals("null")) {
															JSONArray jsonList_entries = jsonList_items.getJSONObject(i).getJSONArray("entries");
															for (int j = 0; j < jsonList_entries.length(); j++) {
																DtoPoiInfo dtopoi = new DtoPoiInfo();
																dtopoi.nParentIdx = dtoPoiInfoTemp.nParentIdx;
																dtopoi.bSubItem = true;
																dtopoi.dCenterX = jsonList_entries.getJSONObject(j).getDouble("posx");
																dtopoi.dCenterY = jsonList_entries.getJSONObject(j).getDouble("posy");
																if (jsonList_entries.getJSONObject(j).has("entx")) {
																	dtopoi.dGuideX = jsonList_entries.getJSONObject(j).getDouble("entx");
																	dtopoi.dGuideY = jsonList_entries.getJSONObject(j).getDouble("enty");
																} else {
																	dtopoi.dGuideX = jsonList_entries.getJSONObject(j).getDouble("posx");
																	dtopoi.dGuideY = jsonList_entries.getJSONObject(j).getDouble("posy");
																}
																if (jsonList_entries.getJSONObject(j).has("name")) {
																	dtopoi.strName = jsonList_entries.getJSONObject(j).getString("name");
																}
																if (jsonList_entries.getJSONObject(j).has("id")) {
																	dtopoi.strPoiID = jsonList_entries.getJSONObject(j).getString("id");
																}
																dtopoi.strLowerBizName = "";
																dtopoi.strUpperBizName = "";
																dtopoi.strTelNo = "";
																if (jsonList_entries.getJSONObject(j).has("addr1") && jsonList_entries.getJSONObject(j).has("addr2")) {
																	if (!TextUtils.isEmpty(jsonList_entries.getJSONObject(j).getString("addr1")))
																		dtopoi.strAddress = jsonList_entries.getJSONObject(j).getString("addr1");
																	else dtopoi.strAddress = jsonList_entries.getJSONObject(j).getString("addr2");
																}
																if (jsonList_entries.getJSONObject(j).has("dist")) {
																	dtopoi.nDist = jsonList_entries.getJSONObject(j).getInt("dist");
																}
																poiSearchResultList.add(dtopoi);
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
								if (poiSearchResultList == null) return;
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
							}
							//네트워크가 끊겨있고, 검색할 글자가 1자 이하일 경우
							else {
								m_txtSearchCnt.setVisibility(View.INVISIBLE);
								m_layoutInputcancel.setVisibility(View.INVISIBLE);
								m_ResultListView.setVisibility(View.INVISIBLE);
								m_layoutInputcancel.setVisibility(View.INVISIBLE);

								if (m_PoiSuggestListView.isShown())
									m_PoiSuggestListView.setVisibility(View.GONE);
								if (m_PoiHistoryListView.isShown())
									m_PoiHistoryListView.setVisibility(View.GONE);
								//최근 검색 표시
								if (m_Recent_details != null && m_Recent_details.size() > 0) {
									m_RecentListView.setVisibility(View.VISIBLE);
									m_layoutSortRoot.setVisibility(View.INVISIBLE);
								}
							}
						}
					}
					break;
					case 1: {
						if (m_editTxtName.getText().length() > 0) {
							if (PathPointInfo.m_nServiceType == 21 && PathPointInfo.m_nServiceType != 48) {
								if (m_PoiSuggestListView.isShown()) m_PoiSuggestListView.setVisibility(View.GONE);
							} else {
								if (m_PoiHistoryListView.isShown()) m_PoiHistoryListView.setVisibility(View.GONE);
								if (!m_PoiSuggestListView.isShown()) m_PoiSuggestListView.setVisibility(View.VISIBLE);
							}

							m_layoutInputcancel.setVisibility(View.VISIBLE);
							m_editTxtName.setAlpha(1.0f);

							String strName = m_editTxtName.getText().toString();

							m_SearchHttpUtil.setLastSearchText(strName);
							m_SearchHttpUtil.setSaverecent(true);
							m_routeApi.autoComplete(strName, new Route.AutoCompleteListenerCallback() {
								@Override
								public void onAutoComplete(ArrayList<String> list) {
									if (list == null) {
										setHandlerMessage(TOP_MESSAGE_ERROR);
										return;
									}

									if (list.size() < 0) {
										setHandlerMessage(TOP_MESSAGE_ERROR);
										return;
									}

									//product suggest
									m_arTopDessert.clear();
									for (int i = 0; i < list.size(); i++) {
										m_arTopDessert.add(list.get(i));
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
							if (m_PoiSuggestListView.isShown()) m_PoiSuggestListView.setVisibility(View.GONE);
							if (m_PoiHistoryListView.isShown()) m_PoiHistoryListView.setVisibility(View.GONE);
							if (m_Recent_details != null && m_Recent_details.size() > 0) {
								m_RecentListView.setVisibility(View.VISIBLE);
							}
							m_layoutSortRoot.setVisibility(View.VISIBLE);

						}

					}
					break;
					case 2: {
						if (m_editTxtName.getText().length() > 1) {

							if(NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath()) == false) {
								new SweetNoAniAlertDialog(m_Context, 3)
										.setTitleText("DB Error")
										.setContentText(getResources().getString(R.string.fmp_txt_hybrid_searchdb_error))
										.setConfirmText(getResources().getString(R.string.string_comfirm))
										.showCancelButton(false)
										.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
											@Override
											public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
												sweetAlertDialog.dismiss();
											}
										})
										.show();
								return;
							}

							if (m_PoiSuggestListView.isShown())
								m_PoiSuggestListView.setVisibility(View.GONE);
							m_txtSearchCnt.setVisibility(View.VISIBLE);
							m_layoutInputcancel.setVisibility(View.VISIBLE);
							m_editTxtName.setAlpha(1.0f);
							poiSearchList.clear();
							poiSearchLastResultList.clear();
							if (m_editTxtName.getText().length() > 0) {
								String query = m_editTxtName.getText().toString();
								JSONObject param = new JSONObject();

								try {

									String resultbuf = null;
									JSONObject jsonData = null;
									JSONArray jsonList_items = null;

									param.put("kwd", query);
									param.put("cx", AMapPositionManager.getCurrentLonX());
									param.put("cy", AMapPositionManager.getCurrentLatY());
									param.put("stype", 0);
									param.put("sug", 1);
									// Route mode 2 always uses this local request, with false as
									// the second argument, whatever the network state.
									resultbuf = NaviInterface.Search(param.toString(), false);

									if (resultbuf != null) {

										jsonData = new JSONObject(resultbuf);

										String cnt = jsonData.getString("cnt");
										jsonList_items = jsonData.getJSONArray("items");

										if (Integer.parseInt(cnt) > 0 && jsonList_items != null) {
											poiSearchResultList.clear();

											for (int i = 0; i < jsonList_items.length(); i++) {
												DtoPoiInfo dtoPoiInfoTemp = new DtoPoiInfo();

												dtoPoiInfoTemp.nParentIdx = i;
												dtoPoiInfoTemp.bSubItem = false;

												dtoPoiInfoTemp.dCenterX = jsonList_items.getJSONObject(i).getDouble("posx");
												dtoPoiInfoTemp.dCenterY = jsonList_items.getJSONObject(i).getDouble("posy");
												dtoPoiInfoTemp.dGuideX = jsonList_items.getJSONObject(i).getDouble("entx");
												dtoPoiInfoTemp.dGuideY = jsonList_items.getJSONObject(i).getDouble("enty");
												dtoPoiInfoTemp.strName = jsonList_items.getJSONObject(i).getString("name");
												dtoPoiInfoTemp.strPoiID = jsonList_items.getJSONObject(i).getString("id");
												dtoPoiInfoTemp.strLowerBizName = "";
												dtoPoiInfoTemp.strUpperBizName = "";
												dtoPoiInfoTemp.strTelNo = "";
												dtoPoiInfoTemp.strAddress = jsonList_items.getJSONObject(i).getString("addr1");

												poiSearchResultList.add(dtoPoiInfoTemp);

												if (jsonList_items.getJSONObject(i).has("entries")) {
													if (!jsonList_items.getJSONObject(i).getString("entries").equals("null")) {
														JSONArray jsonList_entries = jsonList_items.getJSONObject(i).getJSONArray("entries");
														for (int j = 0; j < jsonList_entries.length(); j++) {
															DtoPoiInfo dtopoi = new DtoPoiInfo();
															dtopoi.nParentIdx = dtoPoiInfoTemp.nParentIdx;
															dtopoi.bSubItem = true;
															dtopoi.dCenterX = jsonList_entries.getJSONObject(j).getDouble("posx");
															dtopoi.dCenterY = jsonList_entries.getJSONObject(j).getDouble("posy");
															if (jsonList_entries.getJSONObject(j).has("entx")) {
																dtopoi.dGuideX = jsonList_entries.getJSONObject(j).getDouble("entx");
																dtopoi.dGuideY = jsonList_entries.getJSONObject(j).getDouble("enty");
															} else {
																dtopoi.dGuideX = jsonList_entries.getJSONObject(j).getDouble("posx");
																dtopoi.dGuideY = jsonList_entries.getJSONObject(j).getDouble("posy");
															}
															if (jsonList_entries.getJSONObject(j).has("name")) {
																dtopoi.strName = jsonList_entries.getJSONObject(j).getString("name");
															}
															if (jsonList_entries.getJSONObject(j).has("id")) {
																dtopoi.strPoiID = jsonList_entries.getJSONObject(j).getString("id");
															}
															dtopoi.strLowerBizName = "";
															dtopoi.strUpperBizName = "";
															dtopoi.strTelNo = "";
															if (jsonList_entries.getJSONObject(j).has("addr1") && jsonList_entries.getJSONObject(j).has("addr2")) {
																if (!TextUtils.isEmpty(jsonList_entries.getJSONObject(j).getString("addr1")))
																	dtopoi.strAddress = jsonList_entries.getJSONObject(j).getString("addr1");
																else dtopoi.strAddress = jsonList_entries.getJSONObject(j).getString("addr2");
															}
															if (jsonList_entries.getJSONObject(j).has("dist")) {
																dtopoi.nDist = jsonList_entries.getJSONObject(j).getInt("dist");
															}
															poiSearchResultList.add(dtopoi);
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
							if (poiSearchResultList == null) return;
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
						}
						//검색할 글자가 1자 이하일 경우
						else {
							m_txtSearchCnt.setVisibility(View.INVISIBLE);
							m_layoutInputcancel.setVisibility(View.INVISIBLE);
							m_ResultListView.setVisibility(View.INVISIBLE);
							m_layoutInputcancel.setVisibility(View.INVISIBLE);

							if (m_PoiSuggestListView.isShown())
								m_PoiSuggestListView.setVisibility(View.GONE);
							if (m_PoiHistoryListView.isShown())
								m_PoiHistoryListView.setVisibility(View.GONE);
							//최근 검색 표시
							if (m_Recent_details != null && m_Recent_details.size() > 0) {
								m_RecentListView.setVisibility(View.VISIBLE);
								m_layoutSortRoot.setVisibility(View.INVISIBLE);
							}
						}
					}
					break;
				}
			}

		}
	};
	private int m_nUIViewLevel = 0;
	private final Runnable mZoomInOutView = new Runnable() {

		@Override
		public void run() {
			// Until a valid GPS fix exists, this re-posts itself every 5000 ms. Once a fix is
			// found it stops and posts nothing more.
			if(AMapPositionManager.isVaildGPS())
			{
				// Clearing the whole handler before any re-post keeps at most one pending copy of
				// this runnable, even if it was posted more than once.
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
	 * When set, the typed text is sent to what3words handling instead of the name search.
	 */
	private boolean bW3wSearch = false;	// what3words search check flag

	private Handler m_ListUpdateHandler = new Handler(Looper.getMainLooper());

	// 약도 화면 영역의 what3words 격자를 그린다
	private Thread gridThread = new Thread() {

		// The grid is drawn from the sub map's visible area. This thread's run() only posts the
		// work to the UI thread, so the native calls, the grid request and the JSON parsing all
		// run there. A Java Thread can be started once; a second start() on this field throws
		// IllegalThreadStateException.
		@Override
		public void run() {

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Any exception that the inner catches do not handle is dropped silently here.
					// That includes a null strWords and a NumberFormatException from a coordinate.
					// In those cases the geometry drawn earlier stays on the map, because the
					// clear comes only after a successful parse.
					try {

						// Interruption is checked only once, when the posted block starts on the
						// UI thread. An interrupt that comes in after that point does not stop the
						// drawing.
						if (!gridThread.isInterrupted()) {
							int[] iArLBPos = new int[2];
							int[] iArRTPos = new int[2];
							double[] dArLBPos = new double[2];
							double[] dArRTPos = new double[2];

							// The two screen points are converted screen to world to WGS84 and
							// become the corners of the request. Index 0 of each result is passed
							// as x, and index 1 as y.
							NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapautoSubMap, 0, 0, iArLBPos);
							NativeNavi.nativeConvWorldtoWGS84(iArLBPos[0], iArLBPos[1], dArLBPos);

							NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapautoSubMap, 1, 1, iArRTPos);
							NativeNavi.nativeConvWorldtoWGS84(iArRTPos[0], iArRTPos[1], dArRTPos);


							What3WordsV3 gridSecResult = new What3WordsV3();
							String strWords = gridSecResult.getGridSection(String.valueOf(dArLBPos[0]), //x0
									String.valueOf(dArLBPos[1]), //y0
									String.valueOf(dArRTPos[0]), //x1
									String.valueOf(dArRTPos[1]), //y1
									m_gApp.getAppSettingInfo().m_nDefaultLanguage);
							// Failure comes back as this string rather than as null or an
							// exception, so only an exact match skips the drawing.
							if (!strWords.equals("W3W_RESULT_FALSE")) {

								try {
									JSONObject jo = new JSONObject(strWords);
									String strlines = jo.getString("lines");
									JSONArray jsonList_items = new JSONArray(strlines); // line geom 그리기
									// An empty line array returns before the clear, so the grid
									// drawn last time stays visible.
									if (jsonList_items.length() < 1) {
										return;
									}
									// geom draw
									NativeNavi.nativeMapGeomClear(ANaviApplication.m_MapautoSubMap);
									NativeNavi.nativeMapGeomType(ANaviApplication.m_MapautoSubMap, 2);
									// Both bounds are 18, so the grid is limited to that one
									// level.
									NativeNavi.nativeMapGeomVisibleLevel(ANaviApplication.m_MapautoSubMap, 18, 18);

									// "#4D6E7280" is #AARRGGBB, so alpha is 0x4D = 77 of 255,
									// about 30% opaque. The second colour is fully opaque green.
									int[] iGeomStyle =
											{
													Color.parseColor("#4D6E7280"),
													Color.argb(255, 0, 255, 0)
											};
									NativeNavi.nativeMapGeomColor(ANaviApplication.m_MapautoSubMap, iGeomStyle);
									// 선마다 시작/끝 경도, 위도
									double[] pGeomCoord = new double[jsonList_items.length() * 4];
									for (int i = 0, j = 0; i < jsonList_items.length(); i++) {
										pGeomCoord[j++] = Double.parseDouble(jsonList_items.getJSONObject(i).getJSONObject("start").getString("lng"));
										pGeomCoord[j++] = Double.parseDouble(jsonList_items.getJSONObject(i).getJSONObject("start").getString("lat"));
										pGeomCoord[j++] = Double.parseDouble(jsonList_items.getJSONObject(i).getJSONObject("end").getString("lng"));
										pGeomCoord[j++] = Double.parseDouble(jsonList_items.getJSONObject(i).getJSONObject("end").getString("lat"));
										// This sleeps the thread that runs this block, which is
										// the UI thread, for at least 1 ms per line. So 200 lines
										// add at least 200 ms before the lines are set.
										Thread.sleep(1);
									}
									NativeNavi.nativeMapGeomSetLines(ANaviApplication.m_MapautoSubMap, pGeomCoord);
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
			});
		}

	};
}
