package biz.velmeno.anavi.activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.list.searchNameResultAdapter;
import biz.velmeno.anavi.tmsdg.TmsdgTrptAddActivity;
import biz.velmeno.anavi.tmsdg.TrptDetailActivity;
import biz.velmeno.anavi.util.ByteLengthFilter;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.keyboard.fatosInputMethod;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.RouteCenter;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapInfoseedSearchUtil;
import biz.garvoza.newanavi.manager.AMapNaverSearchUtil;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.PathPointInfo;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 경로 수정 또는 목적지 수정 선택시 추천 리스트
 */
public class FMPRouteEditFragment extends AMapBaseFragment {

	private boolean bIsForVolvo = false;

	Context m_Context = null;

	ANaviApplication m_gApp;
	private RouteCenter m_httpRpUtil; // 경로 서버
	private AMapGoogleSearchUtil m_SearchHttpUtil; // 검색 서버
	private AMapNaverSearchUtil m_NaverSearchHttpUtil; // 네이버 검색 서버
	private AMapInfoseedSearchUtil m_InfoseedSearchHttpUtil; // 인포시드 검색 서버

	private LinearLayout m_layoutTitlebar, m_layoutContent_select; // 타이틀 레이아웃, 컨텐츠 레이아웃
	private ListView m_RecentListView = null;
	private ListView m_ResultListView = null; // 검색 결과 리스트
	private ListView m_FavoritesListView = null; // 즐겨찾기 리스트

	private EditText m_editTxtName; // 검색 입력 edit
	private ImageView m_imgInputcancel;// 취소 버튼
	private fatosInputMethod mCustomKeyboard;

	private boolean m_bW3wWord = false; // w3w 단어 여부

	private TextView m_txtSearchCnt; // 검색 건수

	private LinearLayout m_layoutEmptyImage; // 빈 공간 레이아웃

	CustomProgressDialog m_CustomProgressDialog;

	/**
	 * Bound to the main looper, so mAllSearch always runs on the UI thread.
	 */
	private Handler m_SearchHandler = new Handler(Looper.getMainLooper());

	// 최근 검색 어댑터
	private ArrayList<DtoPoiInfo> m_Recent_details = null;
	private searchNameResultAdapter m_recentDataAdapter = null;

	// 검색 결과 어댑터
	private ArrayList<DtoPoiInfo> poiSearchList = new ArrayList<DtoPoiInfo>();
	private searchNameResultAdapter listAdapter = null;

	// 즐겨찾기 어댑터
	private ArrayList<DtoPoiInfo> m_Favorite_details = null;
	private searchNameResultAdapter m_FavoriteDataAdapter = null;

	// 자동검색 리스트
	ArrayAdapter<String> m_TopAdapter;
	ArrayList<String> m_arTopDessert = new ArrayList<>();

	// 컨텐츠 탭 타이틀바 최근, 즐겨찾기, 검색 결과
	private LinearLayout m_layoutTabResult, m_layoutSort, m_layoutTabFavorite, m_layoutTabRecent; // 탭 버튼, 정렬 버튼
	private View m_vRecentUnderline_Enable, m_vFavoriteUnderline_Enable, m_vResultUnderline_Enable; // 탭 밑줄
	private TextView m_txtTabResult, m_txtSort, m_txtTabRecent, m_txtTabFavorite; // 탭 타이틀, 정렬 텍스트
	private ImageView m_imgSort; // 정렬 아이콘
	private LinearLayout m_layoutInputcancel;// 취소 버튼 레이아웃

	ListView m_PoiHistoryListView, m_PoiSuggestListView; // 최근 검색어 리스트, 자동검색 리스트
	ArrayAdapter<String> AdapterRecentSearchName;
	ArrayList<String> arRecentSearchName = new ArrayList<>();
	PathPointInfo m_RoutePathInfo;

	Route m_routeApi = null;

	private float fAlpha = 1.0F;

	// Selected 리스트
	private void initSelectView(View v) {

		// m_gApp, m_Context, m_editTxtName and mCustomKeyboard are used here but not assigned, so
		// they must be set before this method runs.
		m_routeApi = m_gApp.getRouteApiInstance();
		m_RoutePathInfo = m_gApp.getRoutePathInfo();

		m_SearchHttpUtil = new AMapGoogleSearchUtil();
		m_NaverSearchHttpUtil = new AMapNaverSearchUtil(m_Context);
		m_InfoseedSearchHttpUtil = new AMapInfoseedSearchUtil(m_Context);
		m_httpRpUtil = new RouteCenter(m_Context);

		m_layoutEmptyImage = (LinearLayout) v.findViewById(R.id.fmp_poi_empty_layout);

		// 빈 공간 터치 시 키보드 숨김
		m_layoutEmptyImage.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();

				if (action == MotionEvent.ACTION_DOWN) {
					hideKeyBoard();
				}
				// Returning false hides the keyboard but still passes the touch on.
				return false;
			}
		});

		m_layoutTitlebar = (LinearLayout) v.findViewById(R.id.fmp_layout_titlebar);
		m_layoutContent_select = (LinearLayout) v.findViewById(R.id.fmp_layout_contents_select);
		LinearLayout.LayoutParams prms = (LinearLayout.LayoutParams) m_layoutContent_select.getLayoutParams();
		// Weight 10 is set on the content area when the view is built.
		prms.weight = 10f; // 탭 바 레이아웃 weight 재설정
		m_layoutContent_select.setLayoutParams(prms);

		m_layoutContent_select.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		m_imgInputcancel = (ImageView) v.findViewById(R.id.fmp_btn_input_cancel);
		m_txtSearchCnt = (TextView) v.findViewById(R.id.fmp_txt_searchcnt);

		m_layoutInputcancel = (LinearLayout) v.findViewById(R.id.fmp_layout_input_cancel);

		// 취소 버튼 클릭
		m_layoutInputcancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_txtSearchCnt.setVisibility(View.INVISIBLE);
				m_editTxtName.setText(""); // 입력 창 클리어

				//자동검색 리스트 닫기
				if(m_PoiSuggestListView.isShown()){
					m_PoiSuggestListView.setVisibility(View.GONE);
				}

				//최신 검색어 리스트 닫기
				if(m_PoiHistoryListView.isShown()){
					m_PoiHistoryListView.setVisibility(View.GONE);
				}

				// Restores the list of the tab that was active before the search.
				activeList(m_gApp.m_nSelectTab);
				updateSubMapList(100, 0);

			}
		});

		m_layoutInputcancel.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();

				if (action == MotionEvent.ACTION_DOWN) {
					m_imgInputcancel.setImageResource(R.mipmap.m_searchbox_icon_delete_sel);
				} else if (action == MotionEvent.ACTION_UP) {
					m_imgInputcancel.setImageResource(R.mipmap.m_searchbox_icon_delete_nor);
				}

				// The press/release icon swap returns false, so the click listener still fires.
				return false;
			}
		});

		m_txtSearchCnt.setVisibility(View.INVISIBLE);
		m_layoutInputcancel.setVisibility(View.INVISIBLE);

		// 상단 리스트
		m_TopAdapter = new ArrayAdapter<>(m_Context,
				R.layout.list_search_keyword, m_arTopDessert);

		m_PoiSuggestListView = (ListView) v.findViewById(R.id.fmp_list_poi_search_res); //자동 검색 연관 결과 리스트
		m_PoiSuggestListView.setVisibility(View.GONE);
		m_PoiSuggestListView.setAdapter(m_TopAdapter);
		m_PoiSuggestListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		m_PoiSuggestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Stops an out-of-range position from reaching get() if the list and the adapter
				// differ.
				if(m_arTopDessert.size() <= position)
					return;

				String strSelectItem = m_arTopDessert.get(position).toString();
				w3wCheck(strSelectItem);

				// setText runs the TextWatcher, which re-arms the 1.3 s auto-search whenever its
				// rules allow it.
				m_editTxtName.setText(strSelectItem);
				m_editTxtName.setSelection(m_editTxtName.getText().length());

				// m_bW3wWord is read straight after w3wCheck, so that call must come first.
				// substring(3) passes on everything after the first three characters.
				if (m_bW3wWord) {
					ArrayList<String> alW3w_Key = new ArrayList<>();
					alW3w_Key.add(strSelectItem.substring(3));
					setW3W(alW3w_Key, 0);
				} else {
					// 검색 실행
					excuteSearch();
				}
			}
		});

		m_PoiHistoryListView = (ListView) v.findViewById(R.id.fmp_list_poi_history_res); //포커스 갔을때 최근 검색어 리스트
		m_PoiHistoryListView.setVisibility(View.GONE);

		ArrayList<String> arTmpAddr = m_gApp.getRecentSearchName(m_Context);
		arRecentSearchName = arTmpAddr;
		if(arRecentSearchName != null) {
			// Reversed in place before it backs the adapter. The click handler below indexes this
			// same list by position, so the two stay aligned.
			Collections.reverse(arRecentSearchName);
			AdapterRecentSearchName = new ArrayAdapter<String>(m_Context, R.layout.list_search_suggest,  arRecentSearchName);
			m_PoiHistoryListView.setAdapter(AdapterRecentSearchName);
		}

		m_PoiHistoryListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		m_PoiHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position maps straight into arRecentSearchName because the adapter wraps
				// that list.
				String strSelectItem = arRecentSearchName.get(position);
				// 최근 검색어에 추가
				m_gApp.addRecentSearchName(m_Context, arRecentSearchName.get(position));

				w3wCheck(strSelectItem);

				if (m_bW3wWord) {
					ArrayList<String> alW3w_Key = new ArrayList<>();
					alW3w_Key.add(strSelectItem.substring(3));
					setW3W(alW3w_Key, 0);
				} else {
					m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), arRecentSearchName.get(position) + getResources().getString(R.string.fmp_txt_search_center_msg), false);
					m_CustomProgressDialog.show();
					selectSearch(strSelectItem, 1);
				}
				// The text is set after the search has started, and this setText also runs the
				// TextWatcher.
				m_editTxtName.setText(strSelectItem);
				m_editTxtName.setSelection(strSelectItem.length());
			}
		});

		// The input limit is 30, raised to 61 for service types 48 and 49. It is passed to
		// ByteLengthFilter together with the KSC5601 charset name.
		int nMaxByte = 30;
		if(PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49)
			nMaxByte = 61;

		InputFilter[] filters = new InputFilter[1];
		filters[0] = new ByteLengthFilter(nMaxByte, "KSC5601");
		m_editTxtName.setFilters(filters);
		//입력창 터치시
		m_editTxtName.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The input type is reapplied on every touch event, before the action check, so it
				// follows the current language setting.
				if(m_gApp.getAppSettingInfo().m_nDefaultLanguage == 1){
					m_editTxtName.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
				}else{
					m_editTxtName.setInputType(InputType.TYPE_CLASS_TEXT);
				}
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN) {
					if (FatosBuildConfig.buildLohimHybridMode) {
						if (m_editTxtName.getText().length() > 0) {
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
						// Case 0 acts like case 1 when checkNetworkStatus is non-zero (connected)
						// and like case 2 when it returns 0.
						switch(m_gApp.getAppSettingInfo().m_nRouteComm) {
							case 0://온라인, 자동

								if(AMapUtil.checkNetworkStatus(m_Context, false) != 0){

									m_layoutInputcancel.setVisibility(View.VISIBLE);

									if (m_editTxtName.getText().length() > 0) {

										if(m_PoiHistoryListView.isShown()){
											m_PoiHistoryListView.setVisibility(View.GONE);
										}

										// The suggestion list reopens only while results are
										// hidden, so it never covers the result list.
										if(m_ResultListView.getVisibility() != View.VISIBLE && !m_PoiSuggestListView.isShown()){
											m_PoiSuggestListView.setVisibility(View.VISIBLE);
										}

									} else {
										m_editTxtName.setAlpha(fAlpha);
										m_txtSearchCnt.setVisibility(View.INVISIBLE);

										if(m_PoiSuggestListView.isShown()){
											m_PoiSuggestListView.setVisibility(View.GONE);
										}
									}

								}else{

									if (m_editTxtName.getText().length() > 0) {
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
								}

								break;
							case 1://오프라인, 자동
								m_layoutInputcancel.setVisibility(View.VISIBLE);

								if (m_editTxtName.getText().length() > 0) {

									if(m_PoiHistoryListView.isShown()){
										m_PoiHistoryListView.setVisibility(View.GONE);
									}

									if(m_ResultListView.getVisibility() != View.VISIBLE && !m_PoiSuggestListView.isShown()){
										m_PoiSuggestListView.setVisibility(View.VISIBLE);
									}

								} else {
									m_editTxtName.setAlpha(fAlpha);
									m_txtSearchCnt.setVisibility(View.INVISIBLE);

									if(m_PoiSuggestListView.isShown()){
										m_PoiSuggestListView.setVisibility(View.GONE);
									}
								}

								break;
							case 2://온라인
								if (m_editTxtName.getText().length() > 0) {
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
								break;
						}
					}
				}
				// Returning false lets the EditText keep its normal focus and cursor handling.
				return false;
			}
		});
		m_editTxtName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		//입력창 채팅 등록시
		m_editTxtName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {


			}

			@Override
			public void afterTextChanged(Editable str) {
				w3wCheck(str.toString());

				// w3w 검색 사용불가시 팝업
				if (str.toString().length() >= 3) {
					if (str.toString().substring(0, 3).equals("///")) {
						// A "///" prefix needs the network: it is refused when checkNetworkStatus
						// returns 0 or route comm mode is 2.
						if (AMapUtil.checkNetworkStatus(m_Context, false) == 0
								|| m_gApp.getAppSettingInfo().m_nRouteComm == 2) {
							// Clearing the text here runs afterTextChanged again with an empty
							// string. That pass skips this branch and cancels any pending
							// auto-search.
							m_editTxtName.setText("");
							new SweetNoAniAlertDialog(m_Context, 3)
									.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
									.setContentText(getResources().getString(R.string.fmp_txt_allsearch_w3w_comm))
									.setConfirmText(getResources().getString(R.string.string_comfirm))
									.showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
								}
							}).show();
						}
					}
				}
				// Auto-search is skipped when m_nAutoLabSearchOption is 4 and for service types
				// 20, 1, 48, 49 and 27. In those cases a search starts only from the editor action
				// or the search icon.
				if (m_gApp.getAppSettingInfo().m_nAutoLabSearchOption != 4) {
					if (PathPointInfo.m_nServiceType != 20 && PathPointInfo.m_nServiceType != 1 &&
							PathPointInfo.m_nServiceType != 48 && PathPointInfo.m_nServiceType != 49
							&& PathPointInfo.m_nServiceType != 27) {

						// Debounce: every edit cancels the pending search and, for two or more
						// characters, re-arms it 1.3 s out, so typing "abc" quickly posts one
						// search 1.3 s after the "c". removeCallbacksAndMessages(null) also drops
						// anything else queued on m_SearchHandler.
						m_SearchHandler.removeCallbacks(mAllSearch); //검색 종료 예약 해제
						m_SearchHandler.removeCallbacksAndMessages(null);

						if (str.toString().length() > 1) {
							// 입력 후 일정 시간 뒤 자동 검색
							m_SearchHandler.postDelayed(mAllSearch, 1300L);
						}
					}
				}
			}
		});

		m_editTxtName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v,
										  int actionId, KeyEvent event) {
				// Editor actions that arrive without a KeyEvent fall through and return false.
				// Only a key-down with one of the listed action ids starts a search here.
				if (event != null) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED // 0
								|| actionId == EditorInfo.IME_ACTION_DONE // 6
								|| actionId == EditorInfo.IME_ACTION_SEARCH // 3
								|| actionId == EditorInfo.IME_ACTION_SEND // 4
						) {
							// Same two-character minimum as the auto-search threshold in
							// afterTextChanged.
							if (m_editTxtName.getText().length() <= 1) {
								FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_search_error_message));
								return true;
							}

							// Cancel the debounced search so the explicit search below doesn't run
							// a second time.
							if (m_SearchHandler != null) {
								m_SearchHandler.removeCallbacks(mAllSearch);//검색 종료 예약 해제
								m_SearchHandler.removeCallbacksAndMessages(null);
							}

							if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
								m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), m_editTxtName.getText().toString() + getResources().getString(R.string.fmp_txt_search_center_msg), false);
								m_CustomProgressDialog.show();
							}

							// 검색 실행 후 결과 탭으로 이동
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									excuteSearch();
									moveTab(2, 100); // 리스트 이동

								}
							}, 500);

							return true;
						}
					}
				}
				return false;
			}
		});
		m_RecentListView = (ListView) v.findViewById(R.id.fmp_list_recent);
		m_Recent_details = m_gApp.getRecentsforAuto(m_Context);

		// 최근 간거리 계산
		if (m_Recent_details != null) {
			double[] real1 = new double[2];
			double[] real2 = new double[2];
			// Each recent item's nDist is set to the distance from the current position to its
			// guide point. This happens before sorting and before the adapter is built.
			for (int k = 0; k < m_Recent_details.size(); k++) {
				real1[0] = AMapPositionManager.getCurrentLonX();
				real1[1] = AMapPositionManager.getCurrentLatY();
				real2[0] = m_Recent_details.get(k).dGuideX;
				real2[1] = m_Recent_details.get(k).dGuideY;
				m_Recent_details.get(k).nDist = FMInterface.GetInstance()
						.FM_GetMapDist(real1, real2);
			}
		}

		// An empty or missing recent list is hidden rather than shown blank.
		if (m_Recent_details == null || m_Recent_details.size() < 1)
			m_RecentListView.setVisibility(View.GONE);

		if (m_Recent_details != null) {

			// Sort option 0 sorts by use count, descending; any other value sorts by date,
			// descending.
			if (m_gApp.getAppSettingInfo().m_nRecentSortOption == 0) { // 빈도순
				Collections.sort(m_Recent_details,
						new AMapUtil.PoiCountDescCompareforAuto());
			} else { // 날짜순
				Collections.sort(m_Recent_details,
						new AMapUtil.PoiDateDescCompareforAuto());
			}

			m_recentDataAdapter = new searchNameResultAdapter(getActivity(),
					m_Recent_details);

			m_RecentListView.setAdapter(m_recentDataAdapter);
		}

		m_RecentListView.setOnTouchListener(new View.OnTouchListener() {
			// This field holds the Y coordinate at ACTION_DOWN; the local "height" shadows it
			// inside onTouch. The two are compared at ACTION_UP only for logging, and false is
			// returned so the list still scrolls and clicks.
			float height;

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();
				float height = event.getY();

				if (action == MotionEvent.ACTION_DOWN) {
					this.height = height;
				} else if (action == MotionEvent.ACTION_UP) {
					if (this.height < height) {
						Log.v("AMAP", "Scrolled up");
					} else if (this.height > height) {
						Log.v("AMAP", "Scrolled down");
					}
				}
				return false;
			}
		});

		m_RecentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				v.setSelected(true);

				if (m_Recent_details == null)
					return;

				// A click counts only while the list is on screen.
				if (m_RecentListView.isShown()) {

					hideKeyBoard();
					setSelectedSubMap(-1);

					m_recentDataAdapter.notifyDataSetChanged();
					updateSubMapList(200, position);
				}
			}
		});

		m_FavoritesListView = (ListView) v.findViewById(R.id.list_favorite_result);
		m_Favorite_details = m_gApp.getFavoriteForAuto(m_Context);

		if (m_Favorite_details == null || m_Favorite_details.size() < 1)
			m_FavoritesListView.setVisibility(View.GONE);

		if (m_FavoritesListView != null) {
			// The adapter is created even when m_Favorite_details is null.
			m_FavoriteDataAdapter = new searchNameResultAdapter(getActivity(),
					m_Favorite_details);

			m_FavoritesListView.setAdapter(m_FavoriteDataAdapter);
		}

		m_FavoritesListView.setOnTouchListener(new View.OnTouchListener() {
			float height;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				float height = event.getY();

				if (action == MotionEvent.ACTION_DOWN) {
					this.height = height;
				} else if (action == MotionEvent.ACTION_UP) {
					if (this.height < height) {
						Log.v("AMAP", "Scrolled up");
					} else if (this.height > height) {
						Log.v("AMAP", "Scrolled down");
					}
				}
				return false;
			}
		});

		m_FavoritesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				v.setSelected(true);

				if (m_Favorite_details == null)
					return;

				if (m_FavoritesListView.isShown()) {

					hideKeyBoard();
					setSelectedSubMap(-1);

					m_FavoriteDataAdapter.notifyDataSetChanged();
					updateSubMapList(200, position);
				}
			}
		});

		m_ResultListView = (ListView) v.findViewById(R.id.fmp_list_result);
		if (poiSearchList == null || poiSearchList.size() < 1) {
			m_ResultListView.setVisibility(View.GONE);
		}

		listAdapter = new searchNameResultAdapter(getActivity(), poiSearchList);

		m_ResultListView.setAdapter(listAdapter);
		m_ResultListView.setOnTouchListener(new View.OnTouchListener() {
			float height;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				float height = event.getY();

				if (action == MotionEvent.ACTION_DOWN) {
					this.height = height;
				} else if (action == MotionEvent.ACTION_UP) {
					if (this.height < height) {
						Log.v("AMAP", "Scrolled up");
					} else if (this.height > height) {
						Log.v("AMAP", "Scrolled down");
					}
				}
				return false;
			}
		});

		m_ResultListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View v,
									   int position, long id) {

				if (poiSearchList == null) {

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		m_ResultListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View v,
											int position, long id) {
						v.setSelected(true);

						if (poiSearchList == null)
							return;

						if (m_ResultListView.isShown()) {

							hideKeyBoard();
							setSelectedSubMap(-1);

							listAdapter.notifyDataSetChanged();
							updateSubMapList(200, position);
						}
					}
				});

		m_txtTabRecent = (TextView) v.findViewById(R.id.fmp_txt_btn_recent);
		m_txtTabRecent.setText(getResources().getString(R.string.string_frequent));
		m_layoutTabRecent = (LinearLayout) v.findViewById(R.id.layout_btn_recent);
		m_layoutTabRecent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				moveTab(0, 100);
			}
		});
		m_vRecentUnderline_Enable = (View) v.findViewById(R.id.enable_underline_recent);
		m_vFavoriteUnderline_Enable = (View) v.findViewById(R.id.enable_underline_favorite);
		m_vResultUnderline_Enable = (View) v.findViewById(R.id.enable_underline_result);

		m_txtTabFavorite = (TextView) v.findViewById(R.id.fmp_txt_btn_favorite);
		m_txtTabFavorite.setText(getResources().getString(R.string.string_myplace));
		m_layoutTabFavorite = (LinearLayout) v.findViewById(R.id.layout_btn_favorite);
		m_layoutTabFavorite.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The tab opens with three or more favorites. With fewer, it opens only if entry 0
				// or entry 1 has a non-zero dGuideX; otherwise the no-saved-place toast is shown.
				if(m_gApp.getFavoriteForAuto(m_Context) == null || ((m_gApp.getFavoriteForAuto(m_Context).size() < 3) && ((m_gApp.getFavoriteForAuto(m_Context).get(0).dGuideX == 0) && (m_gApp.getFavoriteForAuto(m_Context).get(1).dGuideX == 0)))){
					FatosToast.ShowFatosYellow(getResources().getString(R.string.string_nosave_myplace));
				}else{
					moveTab(1,100);
				}
			}
		});

		m_txtTabResult = (TextView) v.findViewById(R.id.fmp_txt_btn_searchres);
		m_txtTabResult.setText(getResources().getString(R.string.string_results));
		m_layoutTabResult = (LinearLayout) v.findViewById(R.id.layout_btn_searchres);
		m_layoutTabResult.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The result tab opens only when the last search returned at least one item.
				if (poiSearchList == null || poiSearchList.size() < 1){
					FatosToast.ShowFatosYellow(getResources().getString(R.string.string_noresult_found));
				}else{
					moveTab(2,100);
				}

			}
		});

		m_imgSort = (ImageView) v.findViewById(R.id.fmp_img_tab_sort);
		m_txtSort = (TextView) v.findViewById(R.id.fmp_txt_tab_sort);
		m_layoutSort = (LinearLayout) v.findViewById(R.id.fmp_layout_tab_sort);
		m_layoutSort.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				applyListSort();
			}
		});

		showDefaultSubMap();
			// The host activity is chosen by service type 20 and its local class name.
			// updateMapMode(0) runs 300 ms later, after showDefaultSubMap.
			if (PathPointInfo.m_nServiceType == 20) {
				FragmentActivity currentActivity = (FragmentActivity) getActivity();
				if(currentActivity.getLocalClassName().equals("TrptDetailActivity")) {
					if((TrptDetailActivity) getActivity() != null) {


						((TrptDetailActivity) getActivity()).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Handler handler = new Handler();
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										// The host activity may be gone by the time the delay
										// ends, so failures are swallowed.
										try {
											((TrptDetailActivity) getActivity()).updateMapMode(0);
										}catch (Exception ignore){}
									}
								}, 300);

							}
						});
					}
				}else if(currentActivity.getLocalClassName().equals("TmsdgTrptAddActivity")) {
					if((TmsdgTrptAddActivity) getActivity() != null) {

						((TmsdgTrptAddActivity) getActivity()).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Handler handler = new Handler();
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										try {
											((TmsdgTrptAddActivity) getActivity()).updateMapMode(0);
										}catch (Exception ignore){}
									}
								}, 300);
								
							}
						});
					}
				}
			}else {
				if((FMPMainActivity) getActivity() != null) {

					((FMPMainActivity) getActivity()).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									// 메인 Activity 가 없어진 경우 예외 처리
									try {
										((FMPMainActivity) getActivity()).updateMapMode(0);
									}catch (Exception ignore){}
								}
							}, 300);

						}
					});
				}
			}

		// Opening with recent entries preselects the first one in the map list.
		if(m_RecentListView.getCount() > 0 && !bIsForVolvo)
			updateSubMapList(200, 0);

		// 입력창 초기화
		Editable str = m_editTxtName.getText();
		// Clears leftover text, which also runs the TextWatcher and cancels any pending
		// auto-search.
		if(str != null) {
			if (str.length() > 0)
				str.clear();
		}

		// The custom keyboard is attached only when the Hangul automata type is not 2.
		if(fatosInputMethod.getHangulAutomataType(m_Context) != 2) {
			mCustomKeyboard.registerEditText(m_editTxtName);

			// 한국어는 한글키보드 그외는 영문키보드
			if (getResources().getConfiguration().locale.getLanguage().equals("ko"))
				mCustomKeyboard.setCustomKeyboard(true);
			else
				mCustomKeyboard.setCustomKeyboard(false);
		}

		ImageView m_imageViewSearch = (ImageView) v.findViewById(R.id.fmp_image_search);
		m_imageViewSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_editTxtName.getText().length() <= 1) {
					FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_search_error_message));
					return;
				}

				if (m_SearchHandler != null) {
					m_SearchHandler.removeCallbacks(mAllSearch);//검색 종료 예약 해제
					m_SearchHandler.removeCallbacksAndMessages(null);
				}

				if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
					m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), m_editTxtName.getText().toString() + getResources().getString(R.string.fmp_txt_search_center_msg), false);
					m_CustomProgressDialog.show();
				}

				// 검색 실행 후 결과 탭으로 이동
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						excuteSearch();
						moveTab(2, 100); // 리스트 이동

					}
				}, 500);
			}
		});

		updateRecentSortInfo(); // 정렬 타입 갱신
		// Reset to the first tab every time the view is initialised.
		m_gApp.m_nSelectTab = 0;

		activeList(0);
	}

	/**
	 * Posted by the TextWatcher debounce and removed before every explicit search.
	 */
	private final Runnable mAllSearch;

}
