package biz.velmeno.anavi.route.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import biz.velmeno.anavi.R;
import biz.velmeno.anavi.activity.FMPRouteEdit20Activity;
import biz.velmeno.anavi.list.searchNameResultAdapter;
import biz.velmeno.anavi.tmsdg.TmsdgTrptAddActivity;
import biz.velmeno.anavi.tmsdg.TrptDetailActivity;
import biz.velmeno.anavi.util.ByteLengthFilter;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.keyboard.fatosInputMethod;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.RouteCenter;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapInfoseedSearchUtil;
import biz.garvoza.newanavi.manager.AMapNaverSearchUtil;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.PathPointInfo;
import java.util.ArrayList;
import java.util.Collections;

public class FatosRoutePosSelectFragment extends AMapBaseFragment {

	private static InputMethodManager mImm;

	private fatosInputMethod mCustomKeyboard;

	private LinearLayout m_layoutEmptyImage;
	private LinearLayout m_layoutTitlebar;
	private LinearLayout m_layoutContent;

	private TextView m_txtTabRecent;
	private TextView m_txtTabFavorite;
	private TextView m_txtTabResult;

	private LinearLayout m_layoutTabRecent;
	private LinearLayout m_layoutTabFavorite;
	private LinearLayout m_layoutTabResult;

	private View m_vRecentUnderline_Enable;
	private View m_vFavoriteUnderline_Enable;
	private View m_vResultUnderline_Enable;

	private TextView m_txtSort;
	private ImageView m_imgSort;

	private EditText m_editTxtName;
	private TextView m_txtSearchCnt;
	private ImageView m_imgInputcancel;

	private LinearLayout m_layoutInputcancel;
	private LinearLayout m_layoutSort;

	private ListView m_PoiSuggestListView;

	private ListView m_PoiHistoryListView;

	private ListView m_FavoritesListView;

	private ListView m_ResultListView;

	private ListView m_RecentListView;

	private ArrayAdapter<String> m_TopAdapter;
	private ArrayAdapter<String> AdapterRecentSearchName;

	ANaviApplication m_gApp;
	PathPointInfo m_RoutePathInfo;
	private RouteCenter m_httpRpUtil;
	Route m_routeApi = null;

	/**
	 * The search debounce runs on the main looper, so mAllSearch runs on the UI thread.
	 */
	private final Handler m_SearchHandler = new Handler(Looper.getMainLooper());

	private Activity m_MainActivity = null;
	Context m_Context = null;

	CustomProgressDialog m_CustomProgressDialog;

	private AMapNaverSearchUtil m_NaverSearchHttpUtil;
	private AMapInfoseedSearchUtil m_InfoseedSearchHttpUtil;
	private AMapGoogleSearchUtil m_SearchHttpUtil;

	private ArrayList<DtoPoiInfo> m_Recent_details = null;

	private searchNameResultAdapter m_recentDataAdapter = null;

	private final ArrayList<DtoPoiInfo> poiSearchList = new ArrayList<>();
	private searchNameResultAdapter listAdapter = null;

	private ArrayList<DtoPoiInfo> m_Favorite_details = null;
	
	private searchNameResultAdapter m_FavoriteDataAdapter = null;

	private final ArrayList<String> m_arTopDessert = new ArrayList<>();
	private ArrayList<String> arRecentSearchName = new ArrayList<>();
	
	private boolean bW3wSearch = false;
	private int m_nLastSelPosition;

	private final BroadcastReceiver quickMenuFinishReceiver;
	private final Runnable mAllSearch;

	/**
	 * onScrollFinished fires only when the list is idle and at least one item was visible in the
	 * last onScroll. onScrolling runs on every state change, including the change to idle.
	 */
	abstract class OnScrollFinishListener implements AbsListView.OnScrollListener {
		int mCurrentScrollState;
		int mCurrentVisibleItemCount;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			mCurrentScrollState = scrollState;
			if (isScrollCompleted()) {
				onScrollFinished();
			}
			onScrolling();
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			mCurrentVisibleItemCount = visibleItemCount;
		}

		private boolean isScrollCompleted() {
			return mCurrentVisibleItemCount > 0 && mCurrentScrollState == SCROLL_STATE_IDLE;
		}

		/**
		 * 스크롤이 끝났을 때 동작 수행
		 */
		protected abstract void onScrollFinished();

		/**
		 * 스크롤 중에 동작 수행
		 */
		protected abstract void onScrolling();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_fmp_allsearch20_fragment, container, false);
		m_MainActivity = (Activity) getActivity();
		m_Context = getActivity();
		m_gApp = (ANaviApplication) m_Context.getApplicationContext();
		mImm = (InputMethodManager) m_Context.getSystemService(Context.INPUT_METHOD_SERVICE);

		// The receiver listens for the two listed actions. It is registered each time this view is
		// created.
		IntentFilter resultIntent = new IntentFilter();
		resultIntent.addAction("RESULT_FINISH");

		resultIntent.addAction("MAIN_MENU_RESULT_SIMUL_START");
		m_Context.registerReceiver(quickMenuFinishReceiver, resultIntent);

		m_routeApi = m_gApp.getRouteApiInstance();
		m_RoutePathInfo = ANaviApplication.getRoutePathInfo();

		m_SearchHttpUtil = new AMapGoogleSearchUtil();
		m_NaverSearchHttpUtil = new AMapNaverSearchUtil(m_Context);
		m_InfoseedSearchHttpUtil = new AMapInfoseedSearchUtil(m_Context);
		m_httpRpUtil = new RouteCenter(m_Context);

		// 아무렇게나 터치해도 키보드 사라짐...
		m_layoutEmptyImage = rootView.findViewById(R.id.fmp_poi_empty_layout);
		m_layoutEmptyImage.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// A touch on the empty-state area closes the keyboard. Returning false passes the
				// touch on.
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					hideKeyBoard();
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
				}
				return false;
			}
		});

		m_layoutTitlebar = rootView.findViewById(R.id.fmp_layout_titlebar);

		m_layoutContent = rootView.findViewById(R.id.fmp_layout_contents);
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) m_layoutContent.getLayoutParams();
		// The content area's layout weight is set to 10 in code.
		param.weight = 10;
		m_layoutContent.setLayoutParams(param);
		m_layoutContent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
				}
				return false;
			}
		});

		m_imgInputcancel = rootView.findViewById(R.id.fmp_btn_input_cancel);
		m_txtSearchCnt = rootView.findViewById(R.id.fmp_txt_searchcnt);
		m_layoutInputcancel = rootView.findViewById(R.id.fmp_layout_input_cancel);
		m_layoutInputcancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clear button empties the field, hides the suggestion and history lists, and
				// returns to the current tab's list.
				m_txtSearchCnt.setVisibility(View.INVISIBLE);
				m_editTxtName.setText("");

				if (m_PoiSuggestListView.isShown()) {
					m_PoiSuggestListView.setVisibility(View.GONE);
				}

				if (m_PoiHistoryListView.isShown()) {
					m_PoiHistoryListView.setVisibility(View.GONE);
				}

				activeList(ANaviApplication.m_nSelectTab);

				updateSubMapList(100, 0);
			}
		});
		m_layoutInputcancel.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the icon is swapped on press and release. Returning false lets the click
				// listener still run.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_imgInputcancel.setImageResource(R.mipmap.m_searchbox_icon_delete_sel);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					m_imgInputcancel.setImageResource(R.mipmap.m_searchbox_icon_delete_nor);
				}
				return false;
			}
		});
		m_txtSearchCnt.setVisibility(View.INVISIBLE);
		m_layoutInputcancel.setVisibility(View.INVISIBLE);

		m_TopAdapter = new ArrayAdapter<>(m_Context, R.layout.list_search_keyword, m_arTopDessert);
		m_PoiSuggestListView = rootView.findViewById(R.id.fmp_list_poi_search_res);
		m_PoiSuggestListView.setVisibility(View.GONE);
		m_PoiSuggestListView.setAdapter(m_TopAdapter);
		m_PoiSuggestListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		m_PoiSuggestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
				// The suggestion list can change between drawing and the click, so a position past
				// its end is ignored instead of throwing.
				if (m_arTopDessert.size() <= position) {
					return;
				}
				String strKeyWord = m_arTopDessert.get(position);

				// 3w 주소 체크
				w3wCheck(strKeyWord);

				if (bW3wSearch) {
					ArrayList<String> w3wData = new ArrayList<>();
					// The first three characters are dropped before the keyword goes to setW3W.
					// Example: "///abc" becomes "abc". The branch depends on bW3wSearch as it
					// stands after w3wCheck runs on this keyword.
					w3wData.add(strKeyWord.substring(3));

					setW3W(w3wData, 0);
				} else {
					m_CustomProgressDialog = new CustomProgressDialog(m_Context,
							R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name),
							m_arTopDessert.get(position) + getResources().getString(R.string.fmp_txt_search_center_msg), false);
					m_CustomProgressDialog.show();
					selectSearch(strKeyWord, 0);
				}

				m_editTxtName.setText(strKeyWord);
				// The cursor is moved to the end of the keyword just placed in the field.
				m_editTxtName.setSelection(m_editTxtName.getText().length());
			}
		});
		m_PoiSuggestListView.setOnScrollListener(new OnScrollFinishListener() {
			@Override
			protected void onScrollFinished() {
			}

			@Override
			protected void onScrolling() {
			}
		});

		m_PoiHistoryListView = rootView.findViewById(R.id.fmp_list_poi_history_res);
		m_PoiHistoryListView.setVisibility(View.GONE);

		arRecentSearchName = m_gApp.getRecentSearchName(m_Context);
		if (arRecentSearchName != null) {
			// The history list is reversed in place before it is bound. The click handler below
			// indexes this same reversed list, so a row position maps straight to its keyword.
			Collections.reverse(arRecentSearchName);
			AdapterRecentSearchName = new ArrayAdapter<>(m_Context, R.layout.list_search_suggest, arRecentSearchName);
			m_PoiHistoryListView.setAdapter(AdapterRecentSearchName);
		}

		m_PoiHistoryListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		m_PoiHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
				String strKeyword = arRecentSearchName.get(position);
				// Picking a history entry stores the keyword again as a recent search.
				m_gApp.addRecentSearchName(m_Context, arRecentSearchName.get(position));

				// 3w 주소 체크
				w3wCheck(strKeyword);

				if (bW3wSearch) {
					ArrayList<String> w3wData = new ArrayList<>();
					w3wData.add(strKeyword.substring(3));

					setW3W(w3wData, 0);
				} else {
					m_CustomProgressDialog = new CustomProgressDialog(m_Context,
							R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name),
							arRecentSearchName.get(position) + getResources().getString(R.string.fmp_txt_search_center_msg), false);
					m_CustomProgressDialog.show();
					selectSearch(strKeyword, 1);
				}

				m_editTxtName.setText(strKeyword);
				m_editTxtName.setSelection(strKeyword.length());
			}
		});
		m_PoiHistoryListView.setOnScrollListener(new OnScrollFinishListener() {
			@Override
			protected void onScrollFinished() {
			}

			@Override
			protected void onScrolling() {
			}
		});

		m_editTxtName = rootView.findViewById(R.id.fmp_edit_searchtext);
		// The byte limit is 61 for service type 48 and 30 otherwise, and it is given with the
		// KSC5601 charset. In that charset a Hangul syllable takes 2 bytes and ASCII takes 1. So
		// 30 bytes hold 15 syllables or 30 ASCII letters.
		int nFilterSize = PathPointInfo.m_nServiceType == 48 ? 61 : 30;
		InputFilter[] filterArray = new InputFilter[] { new ByteLengthFilter(nFilterSize, "KSC5601") };
		m_editTxtName.setFilters(filterArray);
		m_editTxtName.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN changes the lists. Returning false below lets the EditText
				// still take focus and place the cursor. In hybrid mode the field always behaves
				// as offline.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (FatosBuildConfig.buildLohimHybridMode) {
						if (m_editTxtName.getText().length() > 0) {
							if (m_PoiSuggestListView.isShown()) {
								m_PoiSuggestListView.setVisibility(View.GONE);
							}
						} else {
							m_txtSearchCnt.setVisibility(View.INVISIBLE);
							m_layoutInputcancel.setVisibility(View.INVISIBLE);
							m_ResultListView.setVisibility(View.INVISIBLE);
							if (m_PoiSuggestListView.isShown()) {
								m_PoiSuggestListView.setVisibility(View.GONE);
							}
						}
					} else {
						// In case 0, the network check picks the behaviour. With a connection it
						// acts like case 1, showing suggestions for typed text and history for
						// empty text. Without one it acts like case 2, hiding suggestions and
						// results.
						switch (ANaviApplication.getAppSettingInfo().m_nRouteComm) {
							case 0:
								if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
									m_layoutInputcancel.setVisibility(View.VISIBLE);
									if (m_editTxtName.getText().length() > 0) {
										if (m_PoiHistoryListView.isShown()) {
											m_PoiHistoryListView.setVisibility(View.GONE);
										}
										if (!m_PoiSuggestListView.isShown()) {
											m_PoiSuggestListView.setVisibility(View.VISIBLE);
										}
									} else {
										m_txtSearchCnt.setVisibility(View.INVISIBLE);
										m_RecentListView.setVisibility(View.GONE);
										m_FavoritesListView.setVisibility(View.GONE);
										m_ResultListView.setVisibility(View.GONE);
										m_PoiHistoryListView.setVisibility(View.VISIBLE);
										if (m_PoiSuggestListView.isShown()) {
											m_PoiSuggestListView.setVisibility(View.GONE);
										}
									}
								} else {
									if (m_editTxtName.getText().length() > 0) {
										if (m_PoiSuggestListView.isShown()) {
											m_PoiSuggestListView.setVisibility(View.GONE);
										}
									} else {
										m_txtSearchCnt.setVisibility(View.INVISIBLE);
										m_layoutInputcancel.setVisibility(View.INVISIBLE);
										m_ResultListView.setVisibility(View.INVISIBLE);
										if (m_PoiSuggestListView.isShown()) {
											m_PoiSuggestListView.setVisibility(View.GONE);
										}
									}
								}
								break;
							case 1:
								m_layoutInputcancel.setVisibility(View.VISIBLE);
								if (m_editTxtName.getText().length() > 0) {
									if (m_PoiHistoryListView.isShown()) {
										m_PoiHistoryListView.setVisibility(View.GONE);
									}
									if (!m_PoiSuggestListView.isShown()) {
										m_PoiSuggestListView.setVisibility(View.VISIBLE);
									}
								} else {
									// Case 1 also dims the empty field to 30% alpha. No branch
									// here restores it.
									m_editTxtName.setAlpha(0.3f);
									m_txtSearchCnt.setVisibility(View.INVISIBLE);
									m_RecentListView.setVisibility(View.GONE);
									m_FavoritesListView.setVisibility(View.GONE);
									m_ResultListView.setVisibility(View.GONE);
									m_PoiHistoryListView.setVisibility(View.VISIBLE);
									if (m_PoiSuggestListView.isShown()) {
										m_PoiSuggestListView.setVisibility(View.GONE);
									}
								}
								break;
							case 2:
								if (m_editTxtName.getText().length() > 0) {
									if (m_PoiSuggestListView.isShown()) {
										m_PoiSuggestListView.setVisibility(View.GONE);
									}
								} else {
									m_txtSearchCnt.setVisibility(View.INVISIBLE);
									m_layoutInputcancel.setVisibility(View.INVISIBLE);
									m_ResultListView.setVisibility(View.INVISIBLE);
									if (m_PoiSuggestListView.isShown()) {
										m_PoiSuggestListView.setVisibility(View.GONE);
									}
								}
								break;
							default:
								break;
						}
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
				}
				return false;
			}
		});
		m_editTxtName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		m_editTxtName.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				w3wCheck(s.toString());

				// 3w 주소 체크 안내
				if (s.toString().length() >= 3) {
					// A keyword starting with "///" is only accepted while a network is up and
					// m_nRouteComm is not 2. Otherwise the field is cleared and a notice is shown.
					// setText("") runs this watcher again, but with an empty string, so the length
					// check stops it from looping.
					if ("///".equals(s.toString().substring(0, 3))) {
						if (AMapUtil.checkNetworkStatus(m_Context, false) == 0
								|| ANaviApplication.getAppSettingInfo().m_nRouteComm == 2) {
							m_editTxtName.setText("");

							new SweetNoAniAlertDialog(m_Context, 3)
									.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
									.setContentText(getResources().getString(R.string.fmp_txt_allsearch_w3w_comm))
									.setConfirmText(getResources().getString(R.string.string_comfirm)).showCancelButton(false)
									.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {

										@Override
										public void onClick(SweetNoAniAlertDialog sDialog) {
											sDialog.dismiss();
										}
									}).show();
						}
					}
				}

				// 자동 검색
				if (ANaviApplication.getAppSettingInfo().m_nAutoLabSearchOption != 4) {
					// This is a debounce. Every text change cancels anything still pending on
					// m_SearchHandler, including every message and not just mAllSearch, then
					// reposts the search. Only the last keystroke in a 500 ms quiet spell triggers
					// it. Option 4 turns auto search off, so nothing is posted.
					m_SearchHandler.removeCallbacks(mAllSearch);
					m_SearchHandler.removeCallbacksAndMessages(null);

					// 0.5초 키입력이 없으면 응답
					m_SearchHandler.postDelayed(mAllSearch, 500);
				}
			}
		});

		m_editTxtName.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Done, Send and Search on the keyboard all start the same search. Returning true
				// consumes the action; any other action is left to the default handling.
				switch (actionId) {
					case EditorInfo.IME_ACTION_DONE:
					case EditorInfo.IME_ACTION_SEND:
					case EditorInfo.IME_ACTION_SEARCH:
						excuteSearch();
						return true;
				}

				return false;
			}
		});

		m_RecentListView = rootView.findViewById(R.id.fmp_list_recent);
		m_Recent_details = m_gApp.getRecentsforAuto(m_Context);
		if (m_Recent_details == null) {
			m_RecentListView.setVisibility(View.GONE);
		} else {
			if (m_Recent_details.size() < 1) {
				m_RecentListView.setVisibility(View.GONE);
			}
		}
		// Sort option 0 orders recents by count, descending; any other value orders them by date,
		// descending.
		if (m_Recent_details != null) {
			if (ANaviApplication.getAppSettingInfo().m_nRecentSortOption == 0) {
				Collections.sort(m_Recent_details, new AMapUtil.PoiCountDescCompareforAuto());
			} else {
				Collections.sort(m_Recent_details, new AMapUtil.PoiDateDescCompareforAuto());
			}
			m_recentDataAdapter = new searchNameResultAdapter(getActivity(), m_Recent_details);
			m_RecentListView.setAdapter(m_recentDataAdapter);
		}
		m_RecentListView.setOnScrollListener(new OnScrollFinishListener() {
			@Override
			protected void onScrollFinished() {
			}

			@Override
			protected void onScrolling() {
			}
		});
		m_RecentListView.setOnTouchListener(new View.OnTouchListener() {
			float height;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				final float currentY = event.getY();

				if (action == MotionEvent.ACTION_DOWN) {
					// The Y value at ACTION_DOWN is kept to compare with the one at ACTION_UP.
					// That comparison only picks the log message.
					height = currentY;
				} else if (action == MotionEvent.ACTION_MOVE) {
				} else if (action == MotionEvent.ACTION_UP) {
					if (height < currentY) {
						Log.v("AMAP", "Scrolled up");
					} else if (height > currentY) {
						Log.v("AMAP", "Scrolled down");
					}
				}

				return false;
			}
		});
		m_RecentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				view.setSelected(true);
				if (m_Recent_details == null) {
					return;
				}

				// Clicks act only while this list is on screen. Each one clears the sub-map
				// selection with -1 before showing the clicked row's entry.
				if (m_RecentListView.isShown()) {
					hideKeyBoard();
					setSelectedSubMap(-1);
					m_recentDataAdapter.notifyDataSetChanged();

					updateSubMapList(200, position);
				}
			}
		});

		m_FavoritesListView = rootView.findViewById(R.id.list_favorite_result);
		m_Favorite_details = m_gApp.getFavoriteForAuto(m_Context);

		// Index 1 is handled before index 0 so that removing entry 1 leaves entry 0 at the same
		// position. Reversing the order would make the second check read the wrong entry. The list
		// needs at least two entries here. An entry with a nonzero guide position gets a label
		// prefix; one with a zero X or Y is dropped.
		if (m_Favorite_details.get(1).dGuideX != 0.0 && m_Favorite_details.get(1).dGuideY != 0.0) {
			m_Favorite_details.get(1).strName = "회사 - "+m_Favorite_details.get(1).strName;
		} else {
			m_Favorite_details.remove(1);
		}
		if (m_Favorite_details.get(0).dGuideX != 0.0 && m_Favorite_details.get(0).dGuideY != 0.0) {
			m_Favorite_details.get(0).strName = "우리집 - "+m_Favorite_details.get(0).strName;
		} else {
			m_Favorite_details.remove(0);
		}
		if (m_Favorite_details == null) {
			m_FavoritesListView.setVisibility(View.GONE);
		} else {
			if (m_Favorite_details.size() < 1) {
				m_FavoritesListView.setVisibility(View.GONE);
			}
		}
		if (m_FavoritesListView != null) {
			m_FavoriteDataAdapter = new searchNameResultAdapter(getActivity(), m_Favorite_details);
			m_FavoritesListView.setAdapter(m_FavoriteDataAdapter);
		}
		m_FavoritesListView.setOnScrollListener(new OnScrollFinishListener() {
			@Override
			protected void onScrollFinished() {
			}

			@Override
			protected void onScrolling() {
			}
		});
		m_FavoritesListView.setOnTouchListener(new View.OnTouchListener() {
			float height;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				final float currentY = event.getY();

				if (action == MotionEvent.ACTION_DOWN) {
					height = currentY;
				} else if (action == MotionEvent.ACTION_MOVE) {
				} else if (action == MotionEvent.ACTION_UP) {
					if (height < currentY) {
						Log.v("AMAP", "Scrolled up");
					} else if (height > currentY) {
						Log.v("AMAP", "Scrolled down");
					}
				}

				return false;
			}
		});
		m_FavoritesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				view.setSelected(true);
				if (m_Favorite_details == null) {
					return;
				}

				if (m_FavoritesListView.isShown()) {
					hideKeyBoard();
					setSelectedSubMap(-1);
					m_FavoriteDataAdapter.notifyDataSetChanged();

					updateSubMapList(200, position);
				}
			}
		});

		m_ResultListView = rootView.findViewById(R.id.fmp_list_result);
		if (poiSearchList == null) {
			m_ResultListView.setVisibility(View.GONE);
		} else {
			if (poiSearchList.size() < 1) {
				m_ResultListView.setVisibility(View.GONE);
			}
		}
		listAdapter = new searchNameResultAdapter(getActivity(), poiSearchList);
		m_ResultListView.setAdapter(listAdapter);
		m_ResultListView.setOnScrollListener(new OnScrollFinishListener() {
			@Override
			protected void onScrollFinished() {
			}

			@Override
			protected void onScrolling() {
			}
		});
		m_ResultListView.setOnTouchListener(new View.OnTouchListener() {
			float height;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				final float currentY = event.getY();

				if (action == MotionEvent.ACTION_DOWN) {
					height = currentY;
				} else if (action == MotionEvent.ACTION_MOVE) {
				} else if (action == MotionEvent.ACTION_UP) {
					if (height < currentY) {
						Log.v("AMAP", "Scrolled up");
					} else if (height > currentY) {
						Log.v("AMAP", "Scrolled down");
					}
				}

				return false;
			}
		});
		m_ResultListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		m_ResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				view.setSelected(true);
				if (poiSearchList == null) {
					return;
				}

				if (m_ResultListView.isShown()) {
					hideKeyBoard();
					setSelectedSubMap(-1);
					listAdapter.notifyDataSetChanged();

					updateSubMapList(200, position);
				}
			}
		});

		m_txtTabRecent = rootView.findViewById(R.id.fmp_txt_btn_recent);
		m_layoutTabRecent = rootView.findViewById(R.id.layout_btn_recent);
		m_layoutTabRecent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Switching tabs forgets the last selected row by setting it to -1. The tab index
				// is also stored in the static ANaviApplication.m_nSelectTab.
				m_nLastSelPosition = -1;

				ANaviApplication.m_nSelectTab = 0;
				activeList(ANaviApplication.m_nSelectTab);

				updateSubMapList(100, 0);
			}
		});

		m_vRecentUnderline_Enable = rootView.findViewById(R.id.enable_underline_recent);
		m_vFavoriteUnderline_Enable = rootView.findViewById(R.id.enable_underline_favorite);
		m_vResultUnderline_Enable = rootView.findViewById(R.id.enable_underline_result);

		m_txtTabFavorite = rootView.findViewById(R.id.fmp_txt_btn_favorite);
		m_layoutTabFavorite = rootView.findViewById(R.id.layout_btn_favorite);
		m_layoutTabFavorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The Favorites tab stays closed when the list is null, or when it has fewer than
				// three entries and both of its first two entries have a zero guide X. That is the
				// case where only the two fixed slots exist and neither has a position.
				if (m_gApp.getFavoriteForAuto(m_Context) == null
						|| (m_gApp.getFavoriteForAuto(m_Context).size() < 3
						&& m_gApp.getFavoriteForAuto(m_Context).get(0).dGuideX == 0
						&& m_gApp.getFavoriteForAuto(m_Context).get(1).dGuideX == 0)) {
					FatosToast.ShowFatosYellow(getResources().getString(R.string.string_nosave_myplace));
					return;
				}

				m_nLastSelPosition = -1;

				ANaviApplication.m_nSelectTab = 1;
				activeList(ANaviApplication.m_nSelectTab);

				updateSubMapList(100, 0);
			}
		});

		m_txtTabResult = rootView.findViewById(R.id.fmp_txt_btn_searchres);
		m_layoutTabResult = rootView.findViewById(R.id.layout_btn_searchres);
		m_layoutTabResult.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The Results tab opens only when there is at least one result.
				if (poiSearchList == null || poiSearchList.size() < 1) {
					FatosToast.ShowFatosYellow(getResources().getString(R.string.string_noresult_found));
					return;
				}

				m_nLastSelPosition = -1;

				ANaviApplication.m_nSelectTab = 2;
				activeList(ANaviApplication.m_nSelectTab);

				updateSubMapList(100, 0);
			}
		});

		m_imgSort = rootView.findViewById(R.id.fmp_img_tab_sort);
		m_txtSort = rootView.findViewById(R.id.fmp_txt_tab_sort);
		m_layoutSort = rootView.findViewById(R.id.fmp_layout_tab_sort);
		m_layoutSort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				applyListSort();
			}
		});

		// default 설정 에따라 지도 표시
		showDefaultSubMap();

		// The map mode is reset 300 ms after the view is built, through whichever host activity
		// class is found. Each cast sits in a try block, so a host of another class, or a detached
		// fragment, makes the call a no-op instead of a crash.
		if (PathPointInfo.m_nServiceType == 20) {
			FragmentActivity activity = getActivity();
			if (activity.getLocalClassName().equals("TrptDetailActivity")) {
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Handler() with no arguments binds to the current looper. That is the
							// main looper, because this runs inside runOnUiThread.
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									try {
										((TrptDetailActivity) getActivity()).updateMapMode(0);
									} catch (Exception e) {

									}
								}
							}, 300);
						}
					});
				}
			} else if (activity.getLocalClassName().equals("TmsdgTrptAddActivity")) {
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									try {
										((TmsdgTrptAddActivity) getActivity()).updateMapMode(0);
									} catch (Exception e) {

									}
								}
							}, 300);
						}
					});
				}
			}
		} else {
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								try {
									((FMPRouteEdit20Activity) getActivity()).updateMapMode(0);
								} catch (Exception e) {

								}
							}
						}, 300);
					}
				});
			}
		}

		// If recents exist, the sub-map starts on the first recent entry, position 0.
		if (m_RecentListView.getCount() > 0) {
			updateSubMapList(200, 0);
		}

		/**
		 * 기존에 작성된 글자가 남아있는 문제 때문에 키보드 초기화
		 */
		Editable input = m_editTxtName.getText();
		// Text left in the field is cleared here. Clearing fires afterTextChanged, which can
		// schedule an auto search for the empty keyword.
		if (input != null) {
			int len = input.length();
			if (len > 0) {
				input.clear();
			}
		}

		/**
		 * HIDE base Keyboard
		 */
		mCustomKeyboard = new fatosInputMethod(getActivity());
		// The window pans instead of resizing, and the system keyboard starts hidden so the custom
		// keyboard can be used.
		m_MainActivity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// The custom keyboard is attached unless the Hangul automata type is 2. It is switched on
		// only when the device language is Korean.
		if (fatosInputMethod.getHangulAutomataType(m_Context) != 2) {
			mCustomKeyboard.registerEditText(m_editTxtName);

			if (getResources().getConfiguration().locale.getLanguage().equals("ko")) {
				mCustomKeyboard.setCustomKeyboard(true);
			} else {
				mCustomKeyboard.setCustomKeyboard(false);
			}
		}

		rootView.findViewById(R.id.fmp_image_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				excuteSearch();
			}
		});

		updateRecentSortInfo();

		// Every new view starts on the Recent tab, whatever tab was stored before.
		ANaviApplication.m_nSelectTab = 0;
		activeList(0);

		return rootView;
	}
}
