/*
 * Runs a place search screen. Text typed into m_editTxtName waits 500 ms and is then handed to
 * mAllSearch. Depending on the hybrid build flag, PathPointInfo.m_nServiceType and the
 * m_nRouteComm setting, mAllSearch either asks m_routeApi for autocomplete words for the
 * suggestion list or queries the on-device search through NaviInterface and fills poiSearchList.
 * poiSearchList backs listAdapter and is indexed by m_nLastSelPosition for sorting, selection,
 * favorites and routing; poiSearchLastResultList keeps the received order so accuracy order can
 * come back after a distance sort. Selecting a row moves the sub map after a short delay, and the
 * route button passes the chosen DtoPoiInfo to route(), which fills the shared route info and
 * opens a summary screen from a worker thread. Text that starts with three slashes and holds
 * exactly two dots is treated as a W3W address and resolved on background threads by setW3W.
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
import androidx.constraintlayout.widget.ConstraintLayout;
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
import android.util.Log;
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
import android.util.TypedValue;
import android.widget.Toast;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.fminterface.FMInterface;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Activity built on FMActivity. It overrides onMapReady to reveal the map layout and
 * onUpdateMapMode as a no-op. Nearly all work runs on the main thread through several main-looper
 * Handlers and runOnUiThread posts.
 */
public class FMPAllSearchActivityVol2 extends FMActivity {
    private static final String TAG = "AMAP";

    /**
     * Window in ms in which a second drawGridLine(true) call interrupts gridThread.
     */
    private final long FINSH_INTERVAL_TIME = 300;
    /**
     * Time in ms of the last grid draw in drawGridLine. It starts at 0, so the first call sees a
     * huge interval (for example now 1,700,000,000,000 minus 0) and always draws.
     */
    private long lastGridRunTime = 0;

    /**
     * Message codes for the main-looper handler. findAllPoi and the W3W failure path pass the
     * literals 1 and 0, which match TOP_MESSAGE_SUCCESS and TOP_MESSAGE_ERROR, so renumbering
     * these would change what those calls trigger.
     */
    private final int TOP_MESSAGE_ERROR = 0;
    private final int TOP_MESSAGE_SUCCESS = 1;


    /**
     * Sent right after an autocomplete request. The handler turns it into a 500 ms delayed notify
     * of m_TopAdapter, and a newer message cancels the pending one.
     */
    private final int TOP_MESSAGE_SUGGEST_UPDATE = 2;





    /**
     * Callback surface for whoever owns the map drawing. It is set through setOnFatosMapListener
     * and may stay null, so every call site checks for null first. Within this class only
     * onMapAnimation and onMapDrawPinImg are invoked.
     */
    public interface OnFatosMapListener {
        void onMapAnimation(MapAnimation mapAnimation);

        void onCustomZoomInOutEnd(boolean bTouchDown);

        void onMapLevelInOut(float fLevel);

        /**
         * pinType values passed from this class are 7 for an ordinary place and 9 for a W3W
         * location.
         */
        void onMapDrawPinImg(double dLon, double dLat, int pinType);
    }

    private static final int UPDATE_MAP_TIME = 200;

    /**
     * Static InputMethodManager filled in onCreate. showEventKeyboard uses it only when the system
     * keyboard is in use (automata type 2).
     */
    private static InputMethodManager mImm;


    /**
     * These lists start empty rather than null, and searches refill them in place.
     */
    private ArrayList<DtoPoiInfo> poiSearchList = new ArrayList<DtoPoiInfo>();
    /**
     * Holds the list last returned by NaviInterface.SearchName or built from a
     * NaviInterface.Search reply. It is reassigned on each search, and a null value makes
     * mAllSearch return before anything is copied into the displayed lists.
     */
    private ArrayList<DtoPoiInfo> poiSearchResultList = new ArrayList<DtoPoiInfo>();
    /**
     * Unsorted copy of the current results. updateSortInfo and updateDicSortInfo copy it back into
     * poiSearchList when the sort option is accuracy, which undoes an earlier distance sort.
     */
    private ArrayList<DtoPoiInfo> poiSearchLastResultList = new ArrayList<DtoPoiInfo>();


    /**
     * Set to this activity in onCreate. Dialogs, adapters and preference helpers all take it as
     * their Context.
     */
    Context m_Context = null;

    /**
     * Recent destinations loaded by getRecentsforAuto. It can be null when nothing is stored. It
     * is sorted in place, indexed by m_nLastSelPosition while the recent list is shown, and saved
     * back after a route or a delete. W3W results are appended to it in memory.
     */
    private ArrayList<DtoPoiInfo> m_Recent_details = null;
    /**
     * Created in onCreate over the poiSearchList instance itself. Code that refills poiSearchList
     * in place then only needs notifyDataSetChanged.
     */
    private searchNameResultAdapter listAdapter = null;

    //암시 리스트뷰
    private ListView m_PoiSuggestListView;
    /**
     * Shows m_Recent_details through m_recentDataAdapter. Many branches test isShown() on it and
     * on m_ResultListView to decide which list m_nLastSelPosition refers to.
     */
    private ListView m_RecentListView;

	/**
	 * Posted 500 ms after the last text change by the TextWatcher. There are three outer paths:
	 * the hybrid build flag, the service type group 2, 33, 50, 51, 52, and everything else. Each
	 * path then switches on m_nRouteComm. Value 0 looks at network status, value 1 always asks for
	 * online autocomplete, and value 2 always searches locally. The local searches run
	 * synchronously on the main thread.
	 */
	private final Runnable mAllSearch = new Runnable() {

		@Override
		public void run() {

			/*******************************************
			 * 하이브리드 빌드 모드
			 *******************************************/
			if (FatosBuildConfig.buildLohimHybridMode == true) {
				// Hybrid build. Any non-empty text searches the local database directly and never
				// uses autocomplete.
				if (m_editTxtName.getText().length() > 0) {

					// The local database check comes first. On failure a dialog is shown and the
					// run returns before any list or view is touched, so the previous results stay
					// on screen.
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

					// The text and the save-recent flag are stored in m_SearchHttpUtil.
					// updateDicSortInfo reads this text back to look up the dictionary sort rule.
					m_SearchHttpUtil.setLastSearchText(m_editTxtName.getText().toString());
					m_SearchHttpUtil.setSaverecent(true);

					if (m_PoiSuggestListView.isShown())
						m_PoiSuggestListView.setVisibility(View.GONE);

					m_txtSearchCnt.setVisibility(View.VISIBLE);
					m_layoutInputcancel.setVisibility(View.VISIBLE);
					m_editTxtName.setAlpha(1.0f);

					// Both lists are emptied and then filled from the same result.
					// poiSearchLastResultList therefore keeps the received order while
					// poiSearchList may later be sorted.
					poiSearchList.clear();
					poiSearchLastResultList.clear();
					poiSearchResultList = NaviInterface.SearchName(m_editTxtName.getText().toString(), 50, 0);
					// A null reply returns here with both lists already cleared, but the adapter
					// is not notified and the count label keeps its old value.
					if (poiSearchResultList == null) return;
					poiSearchList.addAll(poiSearchResultList);
					poiSearchLastResultList.addAll(poiSearchResultList);

					// With results, the result list replaces the recent list, and after 200 ms
					// updateSubMapList selects row 0 and moves the map to it.
					if (poiSearchList.size() > 0) {
						m_ResultListView.setVisibility(View.VISIBLE);
						m_RecentListView.setVisibility(View.GONE);
						m_layoutSortRoot.setVisibility(View.VISIBLE);
						updateSubMapList(200, 0);
					} else {
						poiSearchList.clear();
						poiSearchLastResultList.clear();
					}

					// Count is zero-padded to three digits: 7 results show "(007)", and 1234 shows
					// "(1234)" because the width is only a minimum.
					m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));
					listAdapter.notifyDataSetChanged();
					m_ResultListView.refreshDrawableState();
					// Applies the current sort option to the freshly filled list and notifies the
					// adapter.
					updateDicSortInfo();
				} else {
					// Empty text. Results are hidden, and the recent list comes back if it has
					// entries.
					m_txtSearchCnt.setVisibility(View.INVISIBLE);
					m_layoutInputcancel.setVisibility(View.INVISIBLE);
					m_ResultListView.setVisibility(View.INVISIBLE);
					m_editTxtName.setText("");
					// setText("") above runs the TextWatcher, which posts mAllSearch again.
					// Removing it here keeps the empty-text pass from repeating itself.
					m_SearchHandler.removeCallbacks(mAllSearch);

					if (m_PoiSuggestListView.isShown()) m_PoiSuggestListView.setVisibility(View.GONE);
					if (m_PoiHistoryListView.isShown()) m_PoiHistoryListView.setVisibility(View.GONE);
					// 최근 검색 표시
					if (m_Recent_details != null && m_Recent_details.size() > 0) {
						// The sort bar is hidden while the recent list is shown, because sorting
						// applies only to search results.
						m_RecentListView.setVisibility(View.VISIBLE);
						m_layoutSortRoot.setVisibility(View.INVISIBLE);
					}

				}
			} else if (PathPointInfo.m_nServiceType == 2
					|| PathPointInfo.m_nServiceType == 50
					|| PathPointInfo.m_nServiceType == 52
					|| PathPointInfo.m_nServiceType == 51
					|| PathPointInfo.m_nServiceType == 33) {

				// Service types 2, 33, 50, 51 and 52. m_nRouteComm picks online, local, or
				// network-dependent search.
				switch (m_gApp.getAppSettingInfo().m_nRouteComm) {
					case 0: {

						// Case 0 with a non-zero network status. Typed text goes to online
						// autocomplete, or to a W3W suggestion lookup.
						if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) { // 네트워크 사용 가능할 경우

							if (m_editTxtName.getText().length() > 0) {

								// Service types 21, 27, 28 and 48 keep the suggestion list hidden.
								// Other types swap the history list for the suggestion list.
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
								// bW3wSearch was set by w3wCheck in the TextWatcher just before
								// this run was posted. substring(3) removes the three-slash
								// prefix, and nType 3 selects the suggestion lookup inside setW3W.
								if (bW3wSearch) {
									ArrayList<String> w3wWords = new ArrayList<String>();
									w3wWords.add(strName.substring(3));
									setW3W(w3wWords, 3);
								} else {
									// Stored before the request so a later selectSearch or sort
									// can read the same text.
									m_SearchHttpUtil.setLastSearchText(strName);
									m_SearchHttpUtil.setSaverecent(true);
									// The callback may come back on any thread. Its list update is
									// wrapped in runOnUiThread, so m_arTopDessert and its adapter
									// change only on the UI thread.
									m_routeApi.autoComplete(strName, new Route.AutoCompleteListenerCallback() {
										@Override
										public void onAutoComplete(ArrayList<String> items) {
											// A null reply is shown as the generic search error
											// dialog through the main-looper handler.
											if (items == null) {
												setHandlerMessage(TOP_MESSAGE_ERROR);
												return;
											}

											if (items.size() < 0) {
												setHandlerMessage(TOP_MESSAGE_ERROR);
												return;
											}
											//product suggest
											runOnUiThread(new Runnable()
											{
												@Override
												public void run()
												{
													// m_arTopDessert is the list m_TopAdapter was built
													// on, so it is cleared and refilled in place instead
													// of replaced.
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
								// Empty text online. Counters and results are hidden, and the
								// recent list is shown when it has entries.
								m_txtSearchCnt.setVisibility(View.INVISIBLE);
								m_RecentListView.setVisibility(View.GONE);
								m_ResultListView.setVisibility(View.GONE);
								m_PoiHistoryListView.setVisibility(View.VISIBLE);
								m_layoutInputcancel.setVisibility(View.INVISIBLE);
								if (m_PoiSuggestListView.isShown()) m_PoiSuggestListView.setVisibility(View.GONE);
								// isShown() also requires visible ancestors. When the parent is
								// visible, the history list made visible a few lines above is
								// hidden again here.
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
							// Case 0 with no network. Any non-empty text falls back to the local
							// database search, like the hybrid path.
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
								// Local name search, run synchronously on the main thread. The
								// last search text is recorded after this call but before the null
								// check, so it is stored even when the search returns nothing.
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
								// No network and empty text, so the screen returns to the recent
								// list.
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

					// Case 1 always uses online autocomplete for non-empty text, with no network
					// check and no W3W handling.
					case 1: {
						if (m_editTxtName.getText().length() > 0) {

							// Only service type 21 hides the suggestion list here.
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

							// The callback notifies m_TopAdapter itself. The
							// TOP_MESSAGE_SUGGEST_UPDATE sent below adds a second notify 500 ms
							// later through m_UpdateSuggestListHandler.
							m_routeApi.autoComplete(strResult, new Route.AutoCompleteListenerCallback() {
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

									//product suggest
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											m_arTopDessert.clear();
											// Copies the words one by one into the adapter's
											// backing list after clearing it.
											for (int i = 0; i < items.size(); i++) {
												m_arTopDessert.add(items.get(i));
											}
											m_TopAdapter.notifyDataSetChanged();
										}
									});
								}
							});
							// The callback notifies the adapter on the UI thread; this refresh,
							// requested right after the request is sent, notifies it 500 ms later.
							setHandlerMessage(TOP_MESSAGE_SUGGEST_UPDATE);
						} else {
							// Empty text resets to history/recent, and the sort bar stays visible.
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

					// Case 2 searches only the local database, for any non-empty text.
					case 2: {

						if (m_editTxtName.getText().length() > 0) {

							// Same database check and dialog as the other local paths. The return
							// leaves earlier results untouched.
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

							// Synchronous local name search. The result becomes the new
							// poiSearchResultList, or null, which stops the run after the text is
							// recorded.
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
							// Empty text in local mode. Results are hidden and the recent list is
							// shown when it has entries.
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

				// All other service types. The local search here goes through a JSON request to
				// NaviInterface.Search instead of SearchName, and needs at least two characters.
				switch (m_gApp.getAppSettingInfo().m_nRouteComm) {
					case 0: {
						// Case 0 with a non-zero network status.
						if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) { // 네트워크 사용 가능할 경우
							if (m_editTxtName.getText().length() > 0) {

								// Same suggestion/history visibility rule as the grouped service
								// types above.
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
								// A W3W address goes to the suggestion lookup. Otherwise two or
								// more characters run the local JSON search even while online, and
								// a single character only resets the views.
								if (bW3wSearch) {
									ArrayList<String> w3wWords = new ArrayList<String>();
									w3wWords.add(strName.substring(3));
									setW3W(w3wWords, 3);
								} else if (m_editTxtName.getText().length() > 1) {
									// Text of two or more characters, not a W3W address.
									if (m_PoiSuggestListView.isShown())
										m_PoiSuggestListView.setVisibility(View.GONE);
									m_txtSearchCnt.setVisibility(View.VISIBLE);
									m_layoutInputcancel.setVisibility(View.VISIBLE);
									m_editTxtName.setAlpha(1.0f);
									poiSearchList.clear();
									poiSearchLastResultList.clear();
									if (m_editTxtName.getText().length() > 0) {
										String query = m_editTxtName.getText().toString();
										// The request keys are kwd for the keyword, cx/cy for the
										// current position, stype 0 and sug 1. Later code reads
										// the reply keys cnt and items.
										JSONObject param = new JSONObject();

										try {

											String resultbuf = null;
											JSONObject jsonData = null;
											JSONArray jsonList_items = null;

											param.put("kwd", query);
											param.put("cx", AMapPositionManager.getCurrentLonX());
											param.put("cy", AMapPositionManager.getCurrentLatY());
											// Values for stype and sug are passed through
											// unchanged. Their meaning is defined by
											// NaviInterface.Search.
											param.put("stype", 0);
											param.put("sug", 1);
											// A fresh list is assigned before the call. A null
											// reply or a parse failure therefore leaves it empty
											// instead of holding the previous search's list.
											poiSearchResultList = new ArrayList<DtoPoiInfo>();
											// The second argument is true here and false in the
											// offline branch below. Otherwise the request is
											// identical.
											resultbuf = NaviInterface.Search(param.toString(), true);

											// A null reply leaves poiSearchResultList empty, so
											// the run later shows "(000)".
											if (resultbuf != null) {

												jsonData = new JSONObject(resultbuf);

												// cnt arrives as a string and is parsed to an int
												// before the zero test.
												String cnt = jsonData.getString("cnt");
												jsonList_items = jsonData.getJSONArray("items");

												if (Integer.parseInt(cnt) > 0 && jsonList_items != null) {
													// Clears the list that was just created, so only
													// this reply's items are added.
													poiSearchResultList.clear();

													for (int i = 0; i < jsonList_items.length(); i++) {
														DtoPoiInfo dtoPoiInfoTemp = new DtoPoiInfo();

														// Top-level items get their index in items as
														// nParentIdx with bSubItem false. Their entries
														// follow right after them with the same index and
														// bSubItem true. Example: items [A with entries a1,
														// a2; B] becomes A(0), a1(0,sub), a2(0,sub), B(1).
														dtoPoiInfoTemp.nParentIdx = i;
														dtoPoiInfoTemp.bSubItem = false;

														dtoPoiInfoTemp.dCenterX = jsonList_items.getJSONObject(i).getDouble("posx");
														dtoPoiInfoTemp.dCenterY = jsonList_items.getJSONObject(i).getDouble("posy");
														// Top-level items must have entx/enty, name, id and
														// addr1. A missing key throws JSONException, which
														// is caught below, so the items parsed before it are
														// kept and the rest are dropped.
														dtoPoiInfoTemp.dGuideX = jsonList_items.getJSONObject(i).getDouble("entx");
														dtoPoiInfoTemp.dGuideY = jsonList_items.getJSONObject(i).getDouble("enty");
														dtoPoiInfoTemp.strName = jsonList_items.getJSONObject(i).getString("name");
														dtoPoiInfoTemp.strPoiID = jsonList_items.getJSONObject(i).getString("id");
														dtoPoiInfoTemp.strLowerBizName = "";
														dtoPoiInfoTemp.strUpperBizName = "";
														dtoPoiInfoTemp.strTelNo = "";
														dtoPoiInfoTemp.strAddress = jsonList_items.getJSONObject(i).getString("addr1");

														poiSearchResultList.add(dtoPoiInfoTemp);

														// entries is optional. If present, getString gives
														// the text "null" for a JSON null, and that case is
														// skipped.
														if (jsonList_items.getJSONObject(i).has("entries")) {
															if (!jsonList_items.getJSONObject(i).getString("entries").equals("null")) {
																JSONArray jsonList_entries = jsonList_items.getJSONObject(i).getJSONArray("entries");
																for (int j = 0; j < jsonList_entries.length(); j++) {
																	DtoPoiInfo dtopoi = new DtoPoiInfo();
																	dtopoi.nParentIdx = dtoPoiInfoTemp.nParentIdx;
																	dtopoi.bSubItem = true;
																	dtopoi.dCenterX = jsonList_entries.getJSONObject(j).getDouble("posx");
																	dtopoi.dCenterY = jsonList_entries.getJSONObject(j).getDouble("posy");
																	// An entry without entx uses its posx/posy as the
																	// guide point too, so routing always has a target.
																	if (jsonList_entries.getJSONObject(j).has("entx")) {
																		dtopoi.dGuideX = jsonList_entries.getJSONObject(j).getDouble("entx");
																		dtopoi.dGuideY = jsonList_entries.getJSONObject(j).getDouble("enty");
																	} else {
																		dtopoi.dGuideX = jsonList_entries.getJSONObject(j).getDouble("posx");
																		dtopoi.dGuideY = jsonList_entries.getJSONObject(j).getDouble("posy");
																	}
																	// Name and id are copied only when present.
																	// Otherwise the DtoPoiInfo defaults stay.
																	if (jsonList_entries.getJSONObject(j).has("name")) {
																		dtopoi.strName = jsonList_entries.getJSONObject(j).getString("name");
																	}
																	if (jsonList_entries.getJSONObject(j).has("id")) {
																		dtopoi.strPoiID = jsonList_entries.getJSONObject(j).getString("id");
																	}
																	dtopoi.strLowerBizName = "";
																	dtopoi.strUpperBizName = "";
																	dtopoi.strTelNo = "";
																	// An address is set only when both addr1 and addr2
																	// exist. addr1 wins unless it is empty, for example
																	// addr1 "" with addr2 "Main St" gives "Main St".
																	if (jsonList_entries.getJSONObject(j).has("addr1") && jsonList_entries.getJSONObject(j).has("addr2")) {
																		if (!TextUtils.isEmpty(jsonList_entries.getJSONObject(j).getString("addr1")))
																			dtopoi.strAddress = jsonList_entries.getJSONObject(j).getString("addr1");
																		else dtopoi.strAddress = jsonList_entries.getJSONObject(j).getString("addr2");
																	}
																	// Only entries get a distance here. Top-level items
																	// keep the default nDist.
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
											// A malformed reply is only logged. Whatever was added
											// before the failing key stays in poiSearchResultList
											// and is shown.
											e.printStackTrace();

										}
									}
									m_SearchHttpUtil.setLastSearchText(m_editTxtName.getText().toString());
									m_SearchHttpUtil.setSaverecent(true);
									if (poiSearchResultList == null) return;
									// Both displayed lists were cleared earlier in this branch.
									// They now receive the same parsed items in the same order.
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
									// A single character that is not a W3W address. Results are
									// hidden and the recent list returns if it has entries.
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
								// Empty text online, same reset as the grouped service types.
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
							// Offline, at least two characters are needed before the local
							// database is searched.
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
										poiSearchResultList = new ArrayList<DtoPoiInfo>();
										// Offline request: identical to the online one except that
										// the second argument is false.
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
								// The last text is recorded whether or not the reply parsed.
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
								// Offline with fewer than two characters. Results are hidden and
								// the recent list is shown if it has entries.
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
					// Case 1 for these service types behaves like case 1 above: online
					// autocomplete plus a delayed adapter refresh.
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
								public void onAutoComplete(ArrayList<String> items) {
									if (items == null) {
										setHandlerMessage(TOP_MESSAGE_ERROR);
										return;
									}

									if (items.size() < 0) {
										setHandlerMessage(TOP_MESSAGE_ERROR);
										return;
									}

									//product suggest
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
							// Schedules a second m_TopAdapter notify 500 ms later. A newer request
							// cancels it and schedules its own.
							setHandlerMessage(TOP_MESSAGE_SUGGEST_UPDATE);

						} else {
							// Empty text resets to the history/recent layout.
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
					// Case 2 for these service types is local-only and needs at least two
					// characters.
					case 2: {
						if (m_editTxtName.getText().length() > 1) {

							// The database check runs before any list is cleared, so a failure
							// keeps the old results.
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
									poiSearchResultList = new ArrayList<DtoPoiInfo>();
									// Local JSON search with false as the second argument, the
									// same as the offline case 0 request.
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
							// Fewer than two characters. Results are hidden and the recent list is
							// shown if it has entries.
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
	// 추천어 리스트 갱신
	private final Runnable mUpdateSuggestPoiList = new Runnable() {
		@Override
		public void run() {
			// Re-reads m_arTopDessert in case the callback's own notify came before later changes.
			m_TopAdapter.notifyDataSetChanged();
		}
	};
    /**
     * While GPS is not valid, the runnable re-posts itself every 5000 ms. The first valid check
     * stops the cycle. Clearing the handler before each post keeps at most one pending copy.
     */
    private final Runnable mZoomInOutView = new Runnable() {

		@Override
		public void run() {
			if(AMapPositionManager.isVaildGPS())
			{
				m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
				m_ZoomInOutHandler.removeCallbacksAndMessages(null);
			}
			else
			{
				m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
				m_ZoomInOutHandler.removeCallbacksAndMessages(null);
				// Removing everything first means only this one repeat is pending on
				// m_ZoomInOutHandler.
				m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
			}
		}
	};
    /**
     * Wraps searchListApdaterNotify so an adapter refresh can be posted to a Handler.
     */
    private final Runnable updateSearchList = new Runnable() {
		
		@Override
		public void run() {
			searchListApdaterNotify();
		}
	};

	// 검색 메시지 처리 : 오류 알림, POI 목록 알림, 추천어 갱신
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message message) {
			// Messages arrive from setHandlerMessage, which always sends from a short-lived worker
			// thread, so every case here runs later on the main thread.
			switch (message.what) {
				case TOP_MESSAGE_ERROR:
					// Clears the application's result list that findAllPoi fills, so a later
					// showPOIListAlert does not merge stale entries after an error.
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
					// findAllPoi or a search result reported success. showPOIListAlert rebuilds
					// poiSearchList from the application's result lists.
					showPOIListAlert();
					break;
				case TOP_MESSAGE_SUGGEST_UPDATE:
					// Works as a debounce. Any pending refresh, and any other message on
					// m_UpdateSuggestListHandler, is dropped before the new refresh is posted 500
					// ms out.
					m_UpdateSuggestListHandler.removeCallbacks(mUpdateSuggestPoiList);
					m_UpdateSuggestListHandler.removeCallbacksAndMessages(null);
					m_UpdateSuggestListHandler.postDelayed(mUpdateSuggestPoiList, 500);
					break;
			}
		}
	}; // 최근 상세 정보
	/**
	 * Adapter over m_Recent_details. It is created in onCreate only when the recent list is not
	 * null, so later uses may see null.
	 */
	private searchNameResultAdapter m_recentDataAdapter = null;
    /**
     * Main-looper handler that carries only mAllSearch, giving the 500 ms text debounce. onDestroy
     * clears it.
     */
    private Handler m_SearchHandler = new Handler(Looper.getMainLooper());

	// activity 종료 여부
	private boolean bFinish = false;
	/**
	 * Reset to false by every w3wCheck call and set only for three-slash text with exactly two
	 * dots. mAllSearch, the list click handlers, updateSubMapList and mapMoveLand read it, so the
	 * value comes from whichever text was checked last.
	 */
	private boolean bW3wSearch = false;
    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
    private SpotsDialog m_SearchPorgressDlg = null;

    /**
     * Progress dialog for name and W3W searches. selectSearch's delayed runnable, the W3W result
     * runnables, updateGRouteData, handleMessage and onDestroy dismiss it. Each new search
     * replaces the reference.
     */
    CustomProgressDialog m_CustomProgressDialog;
    /**
     * Backing list of m_TopAdapter for the suggestion list. It is always changed in place on the
     * UI thread, followed by a notify.
     */
    private ArrayList<String> m_arTopDessert = new ArrayList<String>();

    /**
     * Stored search names, reversed so the newest comes first. It is null when nothing is stored,
     * until searchPOIName loads it.
     */
    private ArrayList<String> arRecentSearchName = null;


    private ListView m_PoiHistoryListView;

    private ListView m_ResultListView;

    private EditText m_editTxtName;

    private ImageView iv_nodata;

    private ImageButton m_CurPoiPos = null;


    private FrameLayout m_layoutMapControl;

    private ArrayAdapter<String> m_TopAdapter;

    /**
     * Adapter over arRecentSearchName for the history list. It is created only when that list
     * exists, so notify calls check it for null.
     */
    private ArrayAdapter<String> AdapterRecentSearchName;	// what3words search check flag

	/**
	 * Main-looper handler used only by timerDelayRunForScroll for delayed smooth scrolling.
	 */
	private Handler m_ListUpdateHandler = new Handler(Looper.getMainLooper());

    private SpotsDialog m_PorgressDlg = null;

    private AMapInfoseedSearchUtil m_InfoseedSearchHttpUtil;
    private AMapNostraSearchUtil m_NostraSearchHttpUtil;
    private AMapNaverSearchUtil m_NaverSearchHttpUtil;
    /**
     * Used when the route button is pressed while m_img_map_center is shown. It asks for the
     * address at the map center and answers through DongResultHandler.
     */
    private AMapGoogleSearchUtil m_SearchAddr;

    private ProgressDialog m_AndroidProgressDlg;

    private RouteCenter m_httpRpUtil;
    ANaviApplication m_gApp;
    /**
     * The application's shared route request object. route() writes the start, end and options
     * into it before updateGRouteData opens the summary screen.
     */
    PathPointInfo m_RoutePathInfo;


    /**
     * Reused for every map move. Each caller runs Reset() first so settings from the previous move
     * do not carry over.
     */
    private MapAnimation m_MapAnimation = new MapAnimation();
    /**
     * Stores the last search text and the save-recent flag between mAllSearch, selectSearch and
     * updateDicSortInfo. With a non-zero search option it also sends the map search request.
     */
    private AMapGoogleSearchUtil m_SearchHttpUtil;

	//==========================================================================
	//=== interface
	//==========================================================================
	private FMPAllSearchActivityVol2.OnFatosMapListener onFatosMapListener = null;
    /**
     * Index of the selected row, or -1 for none. It refers to poiSearchList when the result list
     * is shown and to m_Recent_details when the recent list is shown, so it must be reset whenever
     * the visible list changes.
     */
    private int m_nLastSelPosition = -1;
    private ImageView m_img_map_center;


    //Keyboard
    private fatosInputMethod mCustomKeyboard;

    private Activity m_MainActivity;

    private int m_nUIViewLevel = 0;

    private ConstraintLayout cl_alter_submap;

    /**
     * Route API object from the application. It serves autoComplete and findAllPOI, whose
     * callbacks update this screen.
     */
    Route m_routeApi = null;

    Handler m_Handler = new Handler(Looper.getMainLooper());

    /**
     * Names from the last findAllPoi reply, built at the same time as mArrPoiItem.
     */
    private CharSequence[] items = null;
    private POIItem mPoiItem = null;
    private ArrayList<POIItem> mArrPoiItem = null;
    /**
     * Scratch list showPOIListAlert merges into before copying to poiSearchList. It is cleared at
     * the start of each merge.
     */
    private ArrayList<DtoPoiInfo> searchResultTemp = new ArrayList<DtoPoiInfo>();

    /**
     * Closes this screen when another part of the app broadcasts RESULT_FINISH or
     * MAIN_MENU_RESULT_SIMUL_START. It is registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			final String action = intent.getAction();
			if (action.equals("RESULT_FINISH") || action.equals("MAIN_MENU_RESULT_SIMUL_START")) {
				bFinish = true;
				finish();
			}
		}
	};

	// 약도 화면 영역의 what3words 격자를 그린다
	private Thread gridThread = new Thread() {

		@Override
		public void run() {

			// All work, including getGridSection and the native map calls, is posted to the UI
			// thread, whichever thread runs this body.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {

						// Reads the interrupt flag of the gridThread object at the moment the
						// posted code runs. An interrupt from drawGridLine before then skips the
						// whole draw.
						if (!gridThread.isInterrupted()) {
							int[] iArLBPos = new int[2];
							int[] iArRTPos = new int[2];
							double[] dArLBPos = new double[2];
							double[] dArRTPos = new double[2];

							// Screen points (0,0) and (1,1) are converted to world coordinates and
							// then to WGS84. The two results are passed as the box corners x0,y0
							// and x1,y1 of the grid request.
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
							// The string W3W_RESULT_FALSE marks a failed request, and nothing is
							// drawn in that case.
							if (!strWords.equals("W3W_RESULT_FALSE")) {

								try {
									JSONObject jo = new JSONObject(strWords);
									String strlines = jo.getString("lines");
									// The value of lines is read as a string and parsed again as
									// an array. This works whether the server sends an array or a
									// quoted array.
									JSONArray jsonList_items = new JSONArray(strlines); // line geom 그리기
									// No lines means an early return that keeps whatever geometry
									// was drawn before.
									if (jsonList_items.length() < 1) {
										return;
									}
									// geom draw
									NativeNavi.nativeMapGeomClear(ANaviApplication.m_MapautoSubMap);
									NativeNavi.nativeMapGeomType(ANaviApplication.m_MapautoSubMap, 2);
									NativeNavi.nativeMapGeomVisibleLevel(ANaviApplication.m_MapautoSubMap, 18, 18);

									// Two colors are passed in this order to nativeMapGeomColor.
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
										// Runs on the UI thread, so each line adds at least 1 ms
										// there. For example 200 lines hold the UI for about 200
										// ms. An InterruptedException skips the final set of
										// lines.
										Thread.sleep(1);
									}
									// Draws every line at once, after the whole array is filled.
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

    private RelativeLayout m_layoutSortRoot;
    private LinearLayout m_layoutSort;
	private LinearLayout m_layoutSort2;

    private RelativeLayout m_layout_submenu1;
	private RelativeLayout m_layout_submenu2;
    private TextView m_txtSearchCnt;
	private TextView m_txtSort;
	private TextView m_txtSort2;
    private TextView m_txtUILevel;

    private LinearLayout m_layoutMoreBack;
	private LinearLayout m_layoutAddfavorite;
	private LinearLayout m_layoutDeleterecent;
	private LinearLayout m_layoutGoFirst;
	private LinearLayout m_layoutGoMenu;
	private LinearLayout m_layoutRouteEdit;
    LinearLayout m_layoutRoute;
    private LinearLayout m_layoutTitlebar;
	private LinearLayout m_layoutInputcancel;
	private LinearLayout m_layoutMore;

    private RelativeLayout m_layoutMapFatosLogo;
    private LinearLayout m_layoutMapFragment;

    private TextView m_txtRouteEdit;
    private TextView m_txtMore;
	private TextView m_txtAddfavorite;
	private TextView m_txtDeleterecent;
	private TextView m_txtGoFirst;
	private TextView m_txtGoMenu;
	private TextView m_txtRoute;
    private ImageView m_imgMoreBack;
	private ImageView m_imgAddfavorite;
	private ImageView m_imgDeleterecent;
	private ImageView m_imgGoFirst;
	private ImageView m_imgSort;
	private ImageView m_imgSort2;
    private ImageView m_imgInputcancel;
	private ImageView m_imgRouteEdit;
    private ImageView m_imgRoute;


    // Zoom In
    private ImageButton m_ZoomIn;

    private ImageButton m_ZoomOut;
	//==========================================================================
	// 검색메뉴 구성정보
	//==========================================================================
	private Handler m_UpdateSuggestListHandler = new Handler();

    // Handles the result of an address search: starts routing to the found place
    // at the current map position, or shows a failure dialog.
    private void handleDongname(Message message) {
        // The reply's addr_search_success int must be 1 for success. Any other value, or a missing
        // key, shows the failure dialog.
        boolean bSuccess = message.getData().getInt("addr_search_success") == 1;
        if (bSuccess) {
            double dSearchCenter[] = new double[1];
            double dSearchCenter_y[] = new double[1];
            // Re-reads the current sub map center into two one-element arrays. The first is used
            // as X (longitude) and the second as Y, and both become the destination point.
            NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapautoSubMap, dSearchCenter, dSearchCenter_y);
            String strResult = message.getData().getString("addr_search_success_result");
            if (strResult != null) {
                // An empty address string counts as a failure, and a null string is silently
                // ignored.
                if (strResult.equals("")) {
                    // A 0 ms post on m_Handler, so the dialog opens after the current message
                    // finishes.
                    m_Handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new SweetNoAniAlertDialog(m_Context, 3)
                                    .setTitleText(getResources().getString(R.string.fmp_txt_route_result_title))
                                    .setContentText(getResources().getString(R.string.string_getdirectionsfailed_server))
                                    .setConfirmText(getResources().getString(R.string.string_comfirm))
                                    .showCancelButton(false)
                                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetNoAniAlertDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                    }, 0);
                } else {
                    // Destination built from the map center, with center and guide equal, rp flag
                    // "G", id "0", and the returned address as both name and address. lSaveTime -1
                    // marks an entry without a save time.
                    DtoPoiInfo ptDongInfo = new DtoPoiInfo();
                    ptDongInfo.lSaveTime = -1;
                    ptDongInfo.dCenterX = dSearchCenter[0];
                    ptDongInfo.dCenterY = dSearchCenter_y[0];
                    ptDongInfo.dGuideX = dSearchCenter[0];
                    ptDongInfo.dGuideY = dSearchCenter_y[0];
                    ptDongInfo.nDist = 0;
                    ptDongInfo.nSelectCount = 0;
                    ptDongInfo.strAddress = strResult;
                    ptDongInfo.strRpFlag = "G";
                    ptDongInfo.strPoiID = "0";
                    ptDongInfo.strName = strResult;
                    // Starts routing to the map center exactly as for a list selection.
                    route(ptDongInfo);

                }
            }
        } else {

            m_Handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new SweetNoAniAlertDialog(m_Context, 3)
                            .setTitleText(getResources().getString(R.string.fmp_txt_route_result_title))
                            .setContentText(getResources().getString(R.string.string_getdirectionsfailed_server))
                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                            .showCancelButton(false)
                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetNoAniAlertDialog dialog) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }, 0);

        }
    };

	private LinearLayout m_layoutEmptyImage;

	/**
	 * Builds the whole screen. It binds views, wires touch feedback and click actions, sets up the
	 * three lists and their adapters, installs the text filter, watcher and keyboard, loads the
	 * stored recents and history, and finally schedules the first map move.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fmp_allsearchvol2);
		cl_alter_submap = findViewById(R.id.cl_alter_submap);
		m_SearchAddr = new AMapGoogleSearchUtil();
		m_img_map_center = findViewById(R.id.img_map_center);
		iv_nodata = findViewById(R.id.iv_nodata);
		// These service types hide the no-data image.
		if(PathPointInfo.m_nServiceType == 23
				|| PathPointInfo.m_nServiceType == 47
				|| PathPointInfo.m_nServiceType == 29
				|| PathPointInfo.m_nServiceType == 49
				|| PathPointInfo.m_nServiceType == 50)
			iv_nodata.setVisibility(View.INVISIBLE);

		m_MainActivity =this;
		m_Context = this;
		m_gApp = (ANaviApplication) getApplicationContext();
        mImm = (InputMethodManager)m_Context.getSystemService(Context.INPUT_METHOD_SERVICE);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("RESULT_FINISH");
		intentFilter.addAction("MAIN_MENU_RESULT_SIMUL_START");
		// Must be paired with unregisterReceiver in onDestroy, which is done.
		registerReceiver(quickMenuFinishReceiver, intentFilter);
		
		m_routeApi = m_gApp.getRouteApiInstance(); 
		m_RoutePathInfo =  ANaviApplication.getRoutePathInfo();

		m_SearchHttpUtil = new AMapGoogleSearchUtil();
		m_NaverSearchHttpUtil = new AMapNaverSearchUtil(m_Context);
		m_InfoseedSearchHttpUtil = new AMapInfoseedSearchUtil(m_Context);
		m_NostraSearchHttpUtil = new AMapNostraSearchUtil(m_Context);
		m_httpRpUtil = new RouteCenter(m_Context);
		
		setDismissKeyguard(m_Context);
		m_layoutEmptyImage = findViewById(R.id.fmp_poi_empty_layout);
		// Touching the empty area hides the keyboard. Returning false lets the touch continue to
		// other handlers.
		m_layoutEmptyImage.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) 
				{
					case MotionEvent.ACTION_DOWN: 
					{
						hideKeyBoard();
						break;
					}
					default:
					{
						break;
					}
				}
		        return false;
		    }

		});

		m_layoutTitlebar = findViewById(R.id.fmp_layout_titlebar);
		m_layoutTitlebar.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) 
				{
					case MotionEvent.ACTION_DOWN: 
					{
						hideKeyBoard();
						break;
					}
					default:
					{
						break;
					}
				}
				return false;
			}

		});

		m_imgGoFirst = findViewById(R.id.fmp_img_go_firstmap);
		m_txtGoFirst = findViewById(R.id.fmp_txt_go_firstmap);
		m_layoutGoFirst = findViewById(R.id.fmp_layout_go_firstmap);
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

		// Gives press feedback only: selected icon and faded text on down, normal look on up.
		// Returning false keeps the click listener working.
		m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {

				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
					m_txtGoFirst.setAlpha((float)0.4);

				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{ 

					m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
					m_txtGoFirst.setAlpha((float)1.0);
				}  

		        return false;
		    }

		});

		m_txtGoMenu = findViewById(R.id.fmp_txt_go_menu);
		m_layoutGoMenu = findViewById(R.id.fmp_layout_go_menu);

		// The menu button appears only when the caller passed MAINMENU_FROM true.
		boolean bFromMenu = getIntent().getBooleanExtra("MAINMENU_FROM", false);
		if(!bFromMenu)
		{
			m_layoutGoMenu.setVisibility(View.GONE);
		}
		else
		{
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
			public boolean onTouch(View v, MotionEvent event) {

				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					m_txtGoMenu.setAlpha((float)0.4);

				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{	
					m_txtGoMenu.setAlpha((float)1.0);
				}

				return false;
			}

		});


		m_layoutSortRoot = findViewById(R.id.fmp_root_layout_sort);
		m_imgSort = findViewById(R.id.fmp_img_sort);
		m_txtSort = findViewById(R.id.fmp_txt_sort);
		m_layoutSort = findViewById(R.id.fmp_layout_sort);
		// Toggles the drop-down row m_layoutSort2. Opening it shows the active order on the main
		// row and the other order on the second row. Closing it without a choice re-applies the
		// current order and scrolls to the top after 100 ms.
		m_layoutSort.setOnClickListener(new View.OnClickListener() {
			/**
			 * 검색 결과 정렬 선택 표시 (정확도순, 거리순)
			 */
			@Override
			public void onClick(View v) {

				if(m_layoutSort2.getVisibility()== View.VISIBLE)
				{
					m_layoutSort2.setVisibility(View.GONE);

					updateSortInfo();
					timerDelayRunForScroll(100,0);
				}else
				{
					m_layoutSort2.setVisibility(View.VISIBLE);

					// Option 0 is accuracy order and any other value is distance order. The labels
					// swap to match.
					if(m_gApp.getAppSettingInfo().m_nAllSearchSortOption ==0)
					{
						m_imgSort.setImageResource(R.mipmap.m_title_icon_array_nor);
						m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_accuracy));
						m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
						m_txtSort2.setText(getResources().getString(R.string.fmp_txt_sort_dist));

					}else
					{
						m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
						m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));
						m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_nor);
						m_txtSort2.setText(getResources().getString(R.string.fmp_txt_sort_order_accuracy));
					}
				}
			}
		});

		// Press feedback only for the sort button.
		m_layoutSort.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					m_imgSort.setImageResource(R.mipmap.m_title_icon_array_sel);
					m_txtSort.setAlpha((float)0.4);

				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{
					m_imgSort.setImageResource(R.mipmap.m_title_icon_array_nor);
					m_txtSort.setAlpha((float)1.0);
				}

				return false;
			}

		});

		m_imgSort2 = findViewById(R.id.fmp_img_sort2);
		m_txtSort2 = findViewById(R.id.fmp_txt_sort2);
		m_layoutSort2 = findViewById(R.id.fmp_layout_sort2);

		// The second sort row starts hidden until the sort button opens it.
		m_layoutSort2.setVisibility(View.GONE);

		// Picking the second row flips the app-wide m_nAllSearchSortOption between 0 and 1, hides
		// the row, re-sorts poiSearchList and scrolls back to the first item.
		m_layoutSort2.setOnClickListener(new View.OnClickListener() {
			/**
			 * 검색 결과 정렬 순서 변경 (정확도순, 거리순)
			 */
			@Override
			public void onClick(View v) {

				m_layoutSort2.setVisibility(View.GONE);

				if(m_gApp.getAppSettingInfo().m_nAllSearchSortOption ==0)
				{
					m_gApp.getAppSettingInfo().m_nAllSearchSortOption = 1;
				}
				else
				{
					m_gApp.getAppSettingInfo().m_nAllSearchSortOption = 0;
				}
				updateSortInfo();
				timerDelayRunForScroll(100,0);

			}

		});

		m_layoutSort2.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{

					// The pressed icon depends on which order the second row offers.
					if(m_gApp.getAppSettingInfo().m_nAllSearchSortOption ==0)
					{
						m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_sel);
					}
					else
					{
						m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_distance_sel);
					}

					m_txtSort2.setAlpha((float)0.4);

				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{	
					if(m_gApp.getAppSettingInfo().m_nAllSearchSortOption ==0)
					{
						m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_nor);
					}
					else
					{
						m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
					}

					m_txtSort2.setAlpha((float)1.0);
				}

				return false;
			}

		});


		m_imgRoute = cl_alter_submap.findViewById(R.id.fmp_img_route);
		m_txtRoute = cl_alter_submap.findViewById(R.id.fmp_txt_route);
		m_layoutRoute = cl_alter_submap.findViewById(R.id.fmp_layout_route);
		// Routes to the selection of whichever list is shown. If the map center marker is shown,
		// it asks for the address at the map center instead. An invalid index, or no matching
		// view, turns the button back on.
		m_layoutRoute.setOnClickListener(new View.OnClickListener() {

			/**
			 * 선택 위치로 안내 경로 설정 (최근,검색 리스트 선택후)
			 */
			@Override
			public void onClick(View v) {

				// Disabled first so a repeated tap cannot start a second route or address request.
				// The route branches leave it disabled only when a route is requested.
				m_layoutRoute.setEnabled(false);
				if(m_RecentListView.isShown() && !m_img_map_center.isShown())
				{
					// The index must fall inside the recent list. With 5 entries only 0 to 4 pass,
					// and -1 (no selection) re-enables the button.
					if(m_nLastSelPosition >= 0 && m_nLastSelPosition <= m_Recent_details.size()-1) {
						route(m_Recent_details.get(m_nLastSelPosition));
						// The use count is raised and the recents are saved after route() has
						// started its worker thread.
						m_Recent_details.get(m_nLastSelPosition).setPlusCount();
						m_gApp.saveRecentsforAuto(m_Context, m_Recent_details);
					} else {
						m_layoutRoute.setEnabled(true);
					}
				} else if (m_img_map_center.isShown()) {
					// Reads the map center into two one-element arrays. The address reply later
					// arrives in DongResultHandler, which rereads the center in handleDongname.
					double[] Y = new double[1];
					double[] X = new double[1];
					NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapautoSubMap, Y, X);
					m_SearchAddr.requestAddrSearch(new DongResultHandler((FMPAllSearchActivityVol2) m_Context), X[0], Y[0], true);
					// The address request completes later, so the button is turned back on right
					// away.
					m_layoutRoute.setEnabled(true);
				}
				else if(m_ResultListView.isShown())
				{
					// Bounds check against poiSearchList. With 3 results only indices 0 to 2 start
					// a route.
					if(m_nLastSelPosition >= 0 && m_nLastSelPosition <= poiSearchList.size()-1) {
						route(poiSearchList.get(m_nLastSelPosition));
					} else {
						m_layoutRoute.setEnabled(true);
					}
				}
				else
				{
					m_layoutRoute.setEnabled(true);
				}
			}
		});

		m_layoutRoute.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_sel);
					m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_sel);
					m_txtRoute.setAlpha((float)0.4);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{
					m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_nor);
					m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_nor);
					m_txtRoute.setAlpha((float)1.0);
				}


		        return false;
		    }

		});
		
		m_imgAddfavorite = cl_alter_submap.findViewById(R.id.fmp_img_addfavorite);
		m_txtAddfavorite = cl_alter_submap.findViewById(R.id.fmp_txt_addfavorite);
		m_layoutAddfavorite = cl_alter_submap.findViewById(R.id.fmp_layout_addfavorite);
		// With a selection, toggles the favorite through addFavorite. A true return (now
		// registered) shows the fixed bookmark icon, and false shows the normal icon.
		m_layoutAddfavorite.setOnClickListener(new View.OnClickListener() {
			
			/**
			 * 선택 위치를 즐겨찾기 등록
			 */
			@Override
			public void onClick(View v) {
				if(m_nLastSelPosition != -1) {
					if(addFavorite(m_nLastSelPosition)) {

						m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
					}else {

						m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_nor);
					}
				}
			}
		});
		
		m_layoutAddfavorite.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {
		    	
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					m_txtAddfavorite.setAlpha((float)0.4);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{ 
					m_txtAddfavorite.setAlpha((float)1.0);
				}  

		        return false;
		    }

		});
		
		m_imgDeleterecent = cl_alter_submap.findViewById(R.id.fmp_img_delete_recent);
		m_txtDeleterecent = cl_alter_submap.findViewById(R.id.fmp_txt_delete_recent);
		m_layoutDeleterecent = cl_alter_submap.findViewById(R.id.fmp_layout_delete_recent);
		// Deletes the selected recent entry. deleteRecent itself checks which list is shown.
		m_layoutDeleterecent.setOnClickListener(new View.OnClickListener() {
			
			/**
			 * 최근 위치 리스트 삭제 (최근 이동위치에서)
			 */
			@Override
			public void onClick(View v) {
				if(m_nLastSelPosition != -1) {
					deleteRecent(m_nLastSelPosition);
				}
			}
		});
		
		m_layoutDeleterecent.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {
		    	
 
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
						m_imgDeleterecent.setImageResource(R.mipmap.m_button_icon_delete_sel);
						m_txtDeleterecent.setAlpha((float)0.4);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{
						m_imgDeleterecent.setImageResource(R.mipmap.m_button_icon_delete_nor);
						m_txtDeleterecent.setAlpha((float)1.0);
				}  

		        return false;
		    }

		});
		m_imgInputcancel = findViewById(R.id.fmp_btn_input_cancel);
		m_txtSearchCnt = findViewById(R.id.fmp_txt_searchcnt);

		m_layoutInputcancel = findViewById(R.id.fmp_layout_input_cancel);
		// Clearing the text runs the TextWatcher, which schedules mAllSearch for the empty state
		// 500 ms later. The visibility changes here only show the recent list sooner.
		m_layoutInputcancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				m_txtSearchCnt.setVisibility(View.INVISIBLE);
				m_editTxtName.setText("");
				if(m_PoiSuggestListView.isShown())
					m_PoiSuggestListView.setVisibility(View.GONE);
				if(m_PoiHistoryListView.isShown())
					m_PoiHistoryListView.setVisibility(View.GONE);
				if (m_Recent_details != null && m_Recent_details.size() > 0) {
					m_RecentListView.setVisibility(View.VISIBLE);
					m_layoutSortRoot.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		m_layoutInputcancel.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {
		    	
 
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					m_imgInputcancel.setImageResource(R.mipmap.m_searchbox_icon_delete_sel);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{
					m_imgInputcancel.setImageResource(R.mipmap.m_searchbox_icon_delete_nor);
				}  

		        return false;
		    }

		});

		// Counter and clear button stay hidden until there is text to search.
		m_txtSearchCnt.setVisibility(View.INVISIBLE);
		m_layoutInputcancel.setVisibility(View.INVISIBLE);

		// Built on m_arTopDessert, so every suggestion update changes that list in place.
		m_TopAdapter = new ArrayAdapter<String>(m_Context, R.layout.list_search_keyword, m_arTopDessert) ;
		m_PoiSuggestListView = (ListView) findViewById(R.id.fmp_list_poi_search_res);
		m_PoiSuggestListView.setVisibility(View.GONE);
		m_PoiSuggestListView.setAdapter(m_TopAdapter);
		m_PoiSuggestListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		// Tapping a suggestion runs it as a full search. W3W text resolves directly, other text
		// goes to selectSearch with type 0, and the chosen text is placed in the box.
		m_PoiSuggestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Guards against a tap on a row that no longer exists after the list changed.
				if(m_arTopDessert.size() <= position)
					return;
				String name = m_arTopDessert.get(position).toString();
				w3wCheck(name);

				if(bW3wSearch) {
						ArrayList<String> m_search_list = new ArrayList<>();
						// Drops the three-slash prefix before the W3W lookup. nType 0 resolves it
						// to one location.
						m_search_list.add(name.substring(3));
						setW3W(m_search_list , 0);
				}
				else {
					m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), m_arTopDessert.get(position).toString() + getResources().getString(R.string.fmp_txt_search_center_msg), false);
					m_CustomProgressDialog.show();
					// Type 0 is not 1, so the name is saved to the search history.
					selectSearch(name, 0);
				}
				// setText runs the TextWatcher, so mAllSearch also runs 500 ms later for the new
				// text.
				m_editTxtName.setText(name);
				// Moves the cursor to the end of the inserted text.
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


		// Search-history list, hidden at start and shown when the box is touched while empty.
		m_PoiHistoryListView = (ListView) findViewById(R.id.fmp_list_poi_history_res);
		m_PoiHistoryListView.setVisibility(View.GONE);

		// Stored names are reversed so the newest appears first. With no stored names no adapter
		// is set.
		arRecentSearchName = m_gApp.getRecentSearchName(m_Context);
		if(arRecentSearchName != null) {
			Collections.reverse(arRecentSearchName);
			AdapterRecentSearchName = new ArrayAdapter<String>(m_Context, R.layout.list_search_suggest, arRecentSearchName);
			m_PoiHistoryListView.setAdapter(AdapterRecentSearchName);
		}

		m_PoiHistoryListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		// Tapping a history name stores it again, then searches it: W3W text directly, other text
		// through selectSearch type 1, which does not save it a second time and clears the
		// selection.
		m_PoiHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				String name = arRecentSearchName.get(position);
				m_gApp.addRecentSearchName(m_Context, name);
				w3wCheck(name);
				if(bW3wSearch) {
						ArrayList<String> m_search_list = new ArrayList<>();
						m_search_list.add(name.substring(3));
						setW3W(m_search_list , 0);
				}else {
					m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), arRecentSearchName.get(position) + getResources().getString(R.string.fmp_txt_search_center_msg), false);
					m_CustomProgressDialog.show();
					selectSearch(arRecentSearchName.get(position), 1);
				}
				m_editTxtName.setText(name);
				m_editTxtName.setSelection(m_editTxtName.getText().length());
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
		m_editTxtName = findViewById(R.id.fmp_edit_searchtext);
		// Byte limit handed to ByteLengthFilter with the charset name KSC5601. It is 30 by default
		// and 61 for service type 48.
		int nLength = 30;
		if(PathPointInfo.m_nServiceType == 48)
		{
			nLength = 61;
		}
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new ByteLengthFilter(nLength, "KSC5601");

		m_editTxtName.setFilters(FilterArray);

		// On touch down the box rearranges the lists the same way mAllSearch would for the current
		// text and settings, without starting a search. Returning false lets the EditText handle
		// the touch normally.
		m_editTxtName.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
					{
						// Hybrid build. Two or more characters hide suggestions, and shorter text
						// hides the counter, clear button and results.
						if(FatosBuildConfig.buildLohimHybridMode)
						{
							if(m_editTxtName.getText().length()>1)
							{
								if(m_PoiSuggestListView.isShown()) {
									m_PoiSuggestListView.setVisibility(View.GONE);

								}
							}
							else
							{
								m_txtSearchCnt.setVisibility(View.INVISIBLE);
								m_layoutInputcancel.setVisibility(View.INVISIBLE);
								m_ResultListView.setVisibility(View.INVISIBLE);
								if(m_PoiSuggestListView.isShown()) {
									m_PoiSuggestListView.setVisibility(View.GONE);
								}
							}

						}
						else
						{

							int nRouteComm = m_gApp.getAppSettingInfo().m_nRouteComm;

							switch(nRouteComm)
							{

								case 0:
								{

									// Online case 0. Non-empty text shows suggestions, except for
									// service types 20, 21, 27 and 28. Empty text shows the
									// history list, except for service type 20.
									if(AMapUtil.checkNetworkStatus(m_Context, false) != 0)
									{
										m_layoutInputcancel.setVisibility(View.VISIBLE);

										if(m_editTxtName.getText().length() >0) {

											if (PathPointInfo.m_nServiceType == 21
													|| PathPointInfo.m_nServiceType == 28
													|| PathPointInfo.m_nServiceType == 27
													|| PathPointInfo.m_nServiceType == 20)
													{
												m_PoiSuggestListView.setVisibility(View.GONE);
											} else {

												if (m_PoiHistoryListView.isShown())
													m_PoiHistoryListView.setVisibility(View.GONE);

												if (!m_PoiSuggestListView.isShown()) {
													m_PoiSuggestListView.setVisibility(View.VISIBLE);
												}
											}
										}
										else if (PathPointInfo.m_nServiceType != 20) {
											m_txtSearchCnt.setVisibility(View.INVISIBLE);
											m_RecentListView.setVisibility(View.GONE);
											m_ResultListView.setVisibility(View.GONE);
											m_PoiHistoryListView.setVisibility(View.VISIBLE);
											if(m_PoiSuggestListView.isShown())
												m_PoiSuggestListView.setVisibility(View.GONE);
											m_layoutSortRoot.setVisibility(View.VISIBLE);

										}

									}
									else
									{

										// Offline case 0 follows the local-search threshold of two
										// characters.
										if(m_editTxtName.getText().length()>1)
										{

											if(m_PoiSuggestListView.isShown()) {
												m_PoiSuggestListView.setVisibility(View.GONE);

											}
										}
										else
										{
											m_txtSearchCnt.setVisibility(View.INVISIBLE);
											m_layoutInputcancel.setVisibility(View.INVISIBLE);
											m_ResultListView.setVisibility(View.INVISIBLE);
											if(m_PoiSuggestListView.isShown()) {
												m_PoiSuggestListView.setVisibility(View.GONE);
											}
										}

									}

									break;
								}

								case 1:
								{

									// Case 1 always shows the clear button. Service types 21, 27,
									// 28 and 48 never show suggestions.
									m_layoutInputcancel.setVisibility(View.VISIBLE);
									if(m_editTxtName.getText().length() >0) {
										if (PathPointInfo.m_nServiceType == 21
												|| PathPointInfo.m_nServiceType == 28
												|| PathPointInfo.m_nServiceType == 27
												|| PathPointInfo.m_nServiceType == 48)
										{
											m_PoiSuggestListView.setVisibility(View.GONE);
										} else {

											if (m_PoiHistoryListView.isShown())
												m_PoiHistoryListView.setVisibility(View.GONE);
											if (!m_PoiSuggestListView.isShown()) {
												m_PoiSuggestListView.setVisibility(View.VISIBLE);
											}
										}
									}
									else {
										m_txtSearchCnt.setVisibility(View.INVISIBLE);
										m_RecentListView.setVisibility(View.GONE);
										m_ResultListView.setVisibility(View.GONE);
										m_PoiHistoryListView.setVisibility(View.VISIBLE);

										if(m_PoiSuggestListView.isShown())
											m_PoiSuggestListView.setVisibility(View.GONE);
										m_layoutSortRoot.setVisibility(View.VISIBLE);

									}

									break;
								}

								case 2:
								{

									// Case 2 is local-only, so suggestions are always hidden.
									if(m_editTxtName.getText().length()>1)
									{
										if(m_PoiSuggestListView.isShown()) {
											m_PoiSuggestListView.setVisibility(View.GONE);
										}
									}
									else
									{
										m_txtSearchCnt.setVisibility(View.INVISIBLE);
										m_layoutInputcancel.setVisibility(View.INVISIBLE);
										m_ResultListView.setVisibility(View.INVISIBLE);
										if(m_PoiSuggestListView.isShown()) {
											m_PoiSuggestListView.setVisibility(View.GONE);
										}
									}

									break;
								}

								default:
								{
									break;
								}

							}
						}
						break;
					}
					default:
					{
						break;
					}
				}
		        return false;
		    }
		});

		// Every edit is checked for W3W form and then restarts the 500 ms search timer.
		m_editTxtName.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable)
			{

				// Sets bW3wSearch from the full new text before mAllSearch is posted, so
				// mAllSearch sees the value for this text.
				w3wCheck(editable.toString());
				if (editable.toString().length() >= 3 && editable.toString().substring(0, 3).equals("///")) {
					// W3W lookup needs the network. Offline or in local-only mode the text is
					// wiped and a dialog explains why. The wipe re-enters this method with empty
					// text before the current call continues.
					if(AMapUtil.checkNetworkStatus(m_Context, false) ==0 || m_gApp.getAppSettingInfo().m_nRouteComm ==2){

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
				// Search option 4 and service type 20 get no automatic search. For example, typing
				// three characters 200 ms apart produces a single run 500 ms after the third.
				if (m_gApp.getAppSettingInfo().m_nAutoLabSearchOption != 4
					&& PathPointInfo.m_nServiceType != 20) {

					m_SearchHandler.removeCallbacks(mAllSearch);
					// Drops every other pending post on m_SearchHandler too. Only mAllSearch uses
					// it.
					m_SearchHandler.removeCallbacksAndMessages(null);
					m_SearchHandler.postDelayed(mAllSearch, 500);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count)
			{

			}
		});

		// The search, send and done keys run excuteSearch and consume the event. Other actions
		// return false so the default handling still applies.
		m_editTxtName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

				// Detect for "SEARCH" keypress
				if (actionId == EditorInfo.IME_ACTION_SEARCH ||
						actionId == EditorInfo.IME_ACTION_SEND ||
						actionId == EditorInfo.IME_ACTION_DONE) {
					try {

						excuteSearch();
					} catch (IOException e) {
						e.printStackTrace();
					}
					return true;
				}
				return false;
			}
		});

		m_RecentListView = (ListView) findViewById(R.id.fmp_list_recent);

		// The sort bar starts hidden and is shown only when no recent list is available.
		m_layoutSortRoot.setVisibility(View.INVISIBLE);

		// Loads the stored recents. Null or empty hides the recent list.
		m_Recent_details = m_gApp.getRecentsforAuto(m_Context);
		if (m_Recent_details == null || m_Recent_details.size()<1) {
			m_RecentListView.setVisibility(View.GONE);
			m_layoutSortRoot.setVisibility(View.VISIBLE);

		}
		// Sorted before the adapter is created: option 0 by use count, otherwise by date, both
		// with the comparators from AMapUtil.
		if (m_Recent_details != null) {
			// Sort
			if(m_gApp.getAppSettingInfo().m_nRecentSortOption ==0)
			{
				Collections.sort(m_Recent_details, new AMapUtil.PoiCountDescCompareforAuto());
			}
			else
			{
				Collections.sort(m_Recent_details, new AMapUtil.PoiDateDescCompareforAuto());
			}
			m_recentDataAdapter = new searchNameResultAdapter(FMPAllSearchActivityVol2.this, m_Recent_details);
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

		// Records the Y position on down and only logs the direction on up. Returning false keeps
		// scrolling and clicks working.
		m_RecentListView.setOnTouchListener(new View.OnTouchListener() {

			float height;
			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();
				float currentY = event.getY();

				if (action == MotionEvent.ACTION_DOWN) {

					height = currentY;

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

		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			// Builds two 60 dp swipe items with colored backgrounds and icons. dp2px converts the
			// width to pixels for the current screen density.
			public void create(SwipeMenu menu) {
				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(0, 207, 218)));
				// set item width
				openItem.setWidth(dp2px(60));
				// set item icon
				openItem.setIcon(R.drawable.ic_add_location);
				// add to menu
				menu.addMenuItem(openItem);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(4, 193, 203)));
				// set item width
				deleteItem.setWidth(dp2px(60));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete_forever);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};


		// Tapping a recent row hides the keyboard, clears the highlight, and after 200 ms selects
		// the row and moves the map to it through updateSubMapList.
		m_RecentListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				view.setSelected(true);

				if(m_Recent_details == null)
				{

					return;

				}

				if(m_RecentListView.isShown())
				{

					hideKeyBoard();
					setSelectedSubMap(-1);

					m_recentDataAdapter.notifyDataSetChanged();
					FMPAllSearchActivityVol2.this.updateSubMapList( 200, position);

				}

			}


		});

		m_ResultListView = (ListView) findViewById(R.id.fmp_list_result);

		// poiSearchList is always empty at this point, so the result list starts hidden.
		if (poiSearchList == null || poiSearchList.size()<1) {
			m_ResultListView.setVisibility(View.GONE);

		}

		// The adapter receives the poiSearchList instance itself, so in-place changes to that list
		// need only a notify.
		listAdapter = new searchNameResultAdapter(FMPAllSearchActivityVol2.this, poiSearchList);

		m_ResultListView.setAdapter(listAdapter);

		m_ResultListView.setOnScrollListener(new OnScrollFinishListener() {

			@Override
			protected void onScrollFinished() {

			}

			@Override
			protected void onScrolling() {

			}
		});

		// Compares touch down and touch up Y positions. Returning false leaves the list's own
		// handling in place.
		m_ResultListView.setOnTouchListener(new View.OnTouchListener() {
			float height;
			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();
				float currentY = event.getY();

				if (action == MotionEvent.ACTION_DOWN) {

					height = currentY;

				} else if (action == MotionEvent.ACTION_UP) {

					int stat;
					if (height < currentY) {
						stat = -1;

					} else if (height > currentY) {
						stat = 1;
					} else {
						stat = 0;
					}

				}
				return false;

			}

		});

		// step 1. create a MenuCreator
		SwipeMenuCreator creator_Result = new SwipeMenuCreator() {
			// Builds one 60 dp swipe item for result rows.
			public void create(SwipeMenu menu) {
				// create "add" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(4, 193, 203)));
				// set item width
				deleteItem.setWidth(dp2px(60));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_add_location);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};

		m_ResultListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
			{
				if(poiSearchList == null)
				{
					return;
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{

			}
		});

		// Tapping a result row clears the highlight, then after 200 ms updateSubMapList selects
		// it, stores m_nLastSelPosition and moves the map.
		m_ResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{

				view.setSelected(true);

				if(poiSearchList == null)
				{
					return;
				}

				if(m_ResultListView.isShown())
				{
					hideKeyBoard();
					setSelectedSubMap(-1);
					listAdapter.notifyDataSetChanged();
					FMPAllSearchActivityVol2.this.updateSubMapList( 200, position);
				}

			}
		});


		m_layoutMapFatosLogo = findViewById(R.id.fmp_map_fatoslogo_layout);
		m_layoutMapFragment = (LinearLayout)findViewById(R.id.fmp_map_layout);

		mCustomKeyboard = new fatosInputMethod(this);
		// The system keyboard stays hidden at start, and the window pans instead of resizing when
		// a keyboard appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// For any automata type other than 2 the app's own keyboard is attached to the search box.
		// It uses the Korean layout only when the device language is ko.
		if (fatosInputMethod.getHangulAutomataType(m_Context) != 2) {
			mCustomKeyboard.registerEditText(R.id.fmp_edit_searchtext);

			if(getResources().getConfiguration().locale.getLanguage().equals("ko")) {
				mCustomKeyboard.setCustomKeyboard(true);
			}
			else {
				mCustomKeyboard.setCustomKeyboard(false);
			}
		}

		// After 300 ms, moves the map to the first entry of whichever list is shown.
		showDefaultSubMap();
		// With recents present, row 0 is also selected and the map moved to it after 200 ms.
		if(m_RecentListView.getCount()>0) {
			updateSubMapList(200, 0);
		}
		// Applies the stored recent order and the stored result order with their matching icons
		// and labels.
		updateRecentSortInfo();
		updateSortInfo();
		
	}

	/**
	 * Base for the lists' scroll listeners. onScrolling runs on every scroll-state change.
	 * onScrollFinished runs only when the list is idle and at least one item is visible.
	 */
	abstract class OnScrollFinishListener implements AbsListView.OnScrollListener  
	{

		int mCurrentScrollState;  
		/**
		 * Updated from onScroll, so it reflects the most recent layout pass.
		 */
		int mCurrentVisibleItemCount;  
	  
	    @Override  
	    public void onScrollStateChanged(AbsListView view, int scrollState)
	    {
	        this.mCurrentScrollState = scrollState;  
	        if (this.isScrollCompleted())
	        {
	            this.onScrollFinished();
	        }

		    this.onScrolling();

	    }

	    @Override  
	    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	    {  
	        this.mCurrentVisibleItemCount = visibleItemCount;
	    }  
	  
	    private boolean isScrollCompleted()
	    {  

	        // Both conditions are needed: an idle state with zero visible items (an empty list)
	        // does not count as finished.
	        if (this.mCurrentVisibleItemCount > 0 && this.mCurrentScrollState == SCROLL_STATE_IDLE)
	        {
	            return true;  
	        }
	        return false;
	    }

	    /** 
	     * 음직임이 끝난후 
	     */  
	    protected abstract void onScrollFinished();

	    /** 
	     * 음직임중일 때
	     */
	    protected abstract void onScrolling();

	}
    
	/**
	 * Receives the address lookup result. It holds the activity through a WeakReference, so a
	 * reply that arrives after the activity has been collected is dropped instead of touching a
	 * dead screen.
	 */
	static class DongResultHandler extends Handler { 
        private final WeakReference<FMPAllSearchActivityVol2> mActivity;
        DongResultHandler(FMPAllSearchActivityVol2 activity) { 
        	mActivity = new WeakReference<FMPAllSearchActivityVol2>(activity); 
        } 
        
        @Override
        public void handleMessage(Message msg) 
        { 
        	FMPAllSearchActivityVol2 activity = mActivity.get(); 

        	if (activity != null) 
        	{ 
        		// Forwards on the handler's thread, so handleDongname runs on the thread that
        		// created this handler.
        		activity.handleDongname(msg);

        	} 
        } 
    }

    /**
     * Runs when the keyboard's search/send/done key or onClickSearch fires. Unlike mAllSearch it
     * runs a full search at once, using service type 48, the grouped types 2/33/50/51/52, or all
     * others, then m_nRouteComm. The local JSON search results are shown through
     * showPOIListAlertforMapIT.
     */
    private void excuteSearch() throws IOException {
        // Service type 48. Case 2 searches locally, case 0 searches online through selectSearch or
        // locally when offline, and other values do nothing.
        if (PathPointInfo.m_nServiceType == 48) {
            switch (ANaviApplication.getAppSettingInfo().m_nRouteComm) {
                case 2:
                    // The keyboard is hidden before the synchronous search so the results are not
                    // covered.
                    hideKeyBoard();
                    if (m_editTxtName.getText().length() > 0) {
                        String Address = m_editTxtName.getText().toString();
                        JSONObject reqjson = new JSONObject();
                        try {
                            reqjson.put("kwd", Address);                //검색할 키워드
                            reqjson.put("cx", AMapPositionManager.getCurrentLonX()); //검색중심경도
                            reqjson.put("cy", AMapPositionManager.getCurrentLatY()); //검색중심위도
                            reqjson.put("stype", 0);    //기본0
                            if (ANaviApplication.getRoutePathInfo().m_nServiceType == 29 || ANaviApplication.getRoutePathInfo().m_nServiceType == 20)
                                reqjson.put("sug", 1);    //연관검색사용: 사용1, 미사용 : 0
                            else
                                reqjson.put("sug", 0);    //연관검색사용: 사용1, 미사용 : 0


                            String strResult = null;
                            strResult = NaviInterface.Search(reqjson.toString(), false);
                            if (strResult != null) {
                                JSONObject resultObj = null;
                                String strResultCount = "";
                                JSONArray jarrResult = null;
                                resultObj = new JSONObject(strResult);
                                strResultCount = resultObj.getString("cnt");
                                jarrResult = resultObj.getJSONArray("items");
                                // The parsed items go straight into poiSearchList rather than
                                // poiSearchResultList. showPOIListAlertforMapIT then copies them
                                // into poiSearchLastResultList.
                                if (Integer.parseInt(strResultCount) > 0 && jarrResult != null) {
                                    poiSearchList.clear();
                                    DtoPoiInfo poiInfo = null;
                                    for (int i = 0; i < jarrResult.length(); i++) {
                                        poiInfo = new DtoPoiInfo();
                                        poiInfo.nParentIdx = i;
                                        poiInfo.bSubItem = false;
                                        poiInfo.dCenterX = jarrResult.getJSONObject(i).getDouble("posx");
                                        poiInfo.dCenterY = jarrResult.getJSONObject(i).getDouble("posy");
                                        poiInfo.dGuideX = jarrResult.getJSONObject(i).getDouble("entx");
                                        poiInfo.dGuideY = jarrResult.getJSONObject(i).getDouble("enty");
                                        poiInfo.strName = jarrResult.getJSONObject(i).getString("name");
                                        poiInfo.strPoiID = jarrResult.getJSONObject(i).getString("id");
                                        poiInfo.strLowerBizName = "";
                                        poiInfo.strUpperBizName = "";
                                        poiInfo.strTelNo = "";
                                        poiInfo.strAddress = jarrResult.getJSONObject(i).getString("addr1");
                                        // Here every top-level item must also carry dist. A
                                        // missing dist throws JSONException, which ends the parse
                                        // with the items read so far in poiSearchList and no
                                        // result list shown.
                                        poiInfo.nDist = jarrResult.getJSONObject(i).getInt("dist");
                                        poiSearchList.add(poiInfo);
                                        if (jarrResult.getJSONObject(i).has("entries")) {
                                            String strEntries = jarrResult.getJSONObject(i).getString("entries");
                                            if (!strEntries.equals("null")) {
                                                JSONArray jEntArrayResult = jarrResult.getJSONObject(i).getJSONArray("entries");
                                                for (int j = 0; j < jEntArrayResult.length(); j++) {
                                                    DtoPoiInfo entriesPoiInfo = new DtoPoiInfo();
                                                    // Entries follow their parent with its index and
                                                    // bSubItem true, the same flat layout mAllSearch
                                                    // builds.
                                                    entriesPoiInfo.nParentIdx = poiInfo.nParentIdx;
                                                    entriesPoiInfo.bSubItem = true;
                                                    entriesPoiInfo.dCenterX = jEntArrayResult.getJSONObject(j).getDouble("posx");
                                                    entriesPoiInfo.dCenterY = jEntArrayResult.getJSONObject(j).getDouble("posy");
                                                    if (jEntArrayResult.getJSONObject(j).has("entx")) {
                                                        entriesPoiInfo.dGuideX = jEntArrayResult.getJSONObject(j).getDouble("entx");
                                                        entriesPoiInfo.dGuideY = jEntArrayResult.getJSONObject(j).getDouble("enty");
                                                    } else {
                                                        entriesPoiInfo.dGuideX = jEntArrayResult.getJSONObject(j).getDouble("posx");
                                                        entriesPoiInfo.dGuideY = jEntArrayResult.getJSONObject(j).getDouble("posy");
                                                    }
                                                    if (jEntArrayResult.getJSONObject(j).has("name")) {
                                                        entriesPoiInfo.strName = jEntArrayResult.getJSONObject(j).getString("name");
                                                    }
                                                    if (jEntArrayResult.getJSONObject(j).has("id")) {
                                                        entriesPoiInfo.strPoiID = jEntArrayResult.getJSONObject(j).getString("id");
                                                    }
                                                    entriesPoiInfo.strLowerBizName = "";
                                                    entriesPoiInfo.strUpperBizName = "";
                                                    entriesPoiInfo.strTelNo = "";
                                                    if (jEntArrayResult.getJSONObject(j).has("addr1") && jEntArrayResult.getJSONObject(j).has("addr2")) {
                                                        if (!TextUtils.isEmpty(jEntArrayResult.getJSONObject(j).getString("addr1"))) {
                                                            entriesPoiInfo.strAddress = jEntArrayResult.getJSONObject(j).getString("addr1");
                                                        } else {
                                                            entriesPoiInfo.strAddress = jEntArrayResult.getJSONObject(j).getString("addr2");
                                                        }
                                                    }
                                                    if (jEntArrayResult.getJSONObject(j).has("dist")) {
                                                        entriesPoiInfo.nDist = jEntArrayResult.getJSONObject(j).getInt("dist");
                                                    }
                                                    poiSearchList.add(entriesPoiInfo);
                                                }
                                            }
                                        }
                                    }
                                    showPOIListAlertforMapIT();
                                } else {
                                    // A count of zero, or no items array, shows the generic search
                                    // error dialog and leaves the previous results in place.
                                    SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(m_Context, 3);
                                    pDialog.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                            .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                                            .showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    }).show();
                                }
                            } else {
                                SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(m_Context, 3);
                                pDialog.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                        .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                                        .showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    }
                                }).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Case 0. With a non-zero network status the text is resolved as W3W or sent to
                // selectSearch type 2. Offline it falls back to the local JSON search without the
                // sug key.
                case 0:
                    if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
                        if (m_editTxtName.getText().length() > 0) {
                            String Address;
                            Address = m_editTxtName.getText().toString();
                            w3wCheck(Address);
                            if(bW3wSearch) {
                                ArrayList<String> strW3wWorldArray = new ArrayList<String>();
                                strW3wWorldArray.add(Address.substring(3));
                                setW3W(strW3wWorldArray,0);
                            }
                            else {
                                // The dialog is closed by selectSearch's delayed runnable after
                                // the request is sent.
                                m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), Address + getResources().getString(R.string.fmp_txt_search_center_msg), false);
                                m_CustomProgressDialog.show();
                                selectSearch(Address, 2);
                            }
                            // Writing the same text back runs the TextWatcher, so mAllSearch also
                            // runs 500 ms later.
                            m_editTxtName.setText(Address);
                            m_editTxtName.setSelection(m_editTxtName.getText().length());
                            hideKeyBoard();
                        }
                    } else if (m_editTxtName.getText().length() > 0) {
                        String Address;
                        Address = m_editTxtName.getText().toString();
                        JSONObject reqjson = new JSONObject();
                        try {
                            reqjson.put("kwd", Address);                //검색할 키워드
                            reqjson.put("cx", AMapPositionManager.getCurrentLonX()); //검색중심경도
                            reqjson.put("cy", AMapPositionManager.getCurrentLatY()); //검색중심위도
                            reqjson.put("stype", 0);    //기본0


                            String strResult = null;
                            strResult = NaviInterface.Search(reqjson.toString(), false);
                            if (strResult != null) {
                                JSONObject resultObj = null;
                                String strResultCount = "";
                                JSONArray jarrResult = null;
                                resultObj = new JSONObject(strResult);
                                strResultCount = resultObj.getString("cnt");
                                jarrResult = resultObj.getJSONArray("items");
                                if (Integer.parseInt(strResultCount) > 0 && jarrResult != null) {
                                    poiSearchList.clear();
                                    DtoPoiInfo poiInfo = null;
                                    for (int i = 0; i < jarrResult.length(); i++) {
                                        poiInfo = new DtoPoiInfo();
                                        poiInfo.nParentIdx = i;
                                        poiInfo.bSubItem = false;
                                        poiInfo.dCenterX = jarrResult.getJSONObject(i).getDouble("posx");
                                        poiInfo.dCenterY = jarrResult.getJSONObject(i).getDouble("posy");
                                        poiInfo.dGuideX = jarrResult.getJSONObject(i).getDouble("entx");
                                        poiInfo.dGuideY = jarrResult.getJSONObject(i).getDouble("enty");
                                        poiInfo.strName = jarrResult.getJSONObject(i).getString("name");
                                        poiInfo.strPoiID = jarrResult.getJSONObject(i).getString("id");
                                        poiInfo.strLowerBizName = "";
                                        poiInfo.strUpperBizName = "";
                                        poiInfo.strTelNo = "";
                                        poiInfo.strAddress = jarrResult.getJSONObject(i).getString("addr1");
                                        poiInfo.nDist = jarrResult.getJSONObject(i).getInt("dist");
                                        poiSearchList.add(poiInfo);
                                        if (jarrResult.getJSONObject(i).has("entries")) {
                                            String strEntries = jarrResult.getJSONObject(i).getString("entries");
                                            if (!strEntries.equals("null")) {
                                                JSONArray jEntArrayResult = jarrResult.getJSONObject(i).getJSONArray("entries");
                                                for (int j = 0; j < jEntArrayResult.length(); j++) {
                                                    DtoPoiInfo entriesPoiInfo = new DtoPoiInfo();
                                                    entriesPoiInfo.nParentIdx = poiInfo.nParentIdx;
                                                    entriesPoiInfo.bSubItem = true;
                                                    entriesPoiInfo.dCenterX = jEntArrayResult.getJSONObject(j).getDouble("posx");
                                                    entriesPoiInfo.dCenterY = jEntArrayResult.getJSONObject(j).getDouble("posy");
                                                    if (jEntArrayResult.getJSONObject(j).has("entx")) {
                                                        entriesPoiInfo.dGuideX = jEntArrayResult.getJSONObject(j).getDouble("entx");
                                                        entriesPoiInfo.dGuideY = jEntArrayResult.getJSONObject(j).getDouble("enty");
                                                    } else {
                                                        entriesPoiInfo.dGuideX = jEntArrayResult.getJSONObject(j).getDouble("posx");
                                                        entriesPoiInfo.dGuideY = jEntArrayResult.getJSONObject(j).getDouble("posy");
                                                    }
                                                    if (jEntArrayResult.getJSONObject(j).has("name")) {
                                                        entriesPoiInfo.strName = jEntArrayResult.getJSONObject(j).getString("name");
                                                    }
                                                    if (jEntArrayResult.getJSONObject(j).has("id")) {
                                                        entriesPoiInfo.strPoiID = jEntArrayResult.getJSONObject(j).getString("id");
                                                    }
                                                    entriesPoiInfo.strLowerBizName = "";
                                                    entriesPoiInfo.strUpperBizName = "";
                                                    entriesPoiInfo.strTelNo = "";
                                                    if (jEntArrayResult.getJSONObject(j).has("addr1") && jEntArrayResult.getJSONObject(j).has("addr2")) {
                                                        if (!TextUtils.isEmpty(jEntArrayResult.getJSONObject(j).getString("addr1"))) {
                                                            entriesPoiInfo.strAddress = jEntArrayResult.getJSONObject(j).getString("addr1");
                                                        } else {
                                                            entriesPoiInfo.strAddress = jEntArrayResult.getJSONObject(j).getString("addr2");
                                                        }
                                                    }
                                                    if (jEntArrayResult.getJSONObject(j).has("dist")) {
                                                        entriesPoiInfo.nDist = jEntArrayResult.getJSONObject(j).getInt("dist");
                                                    }
                                                    poiSearchList.add(entriesPoiInfo);
                                                }
                                            }
                                        }
                                    }
                                    showPOIListAlertforMapIT();
                                } else {
                                    SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(m_Context, 3);
                                    pDialog.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                            .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                                            .showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    }).show();
                                }
                            } else {
                                SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(m_Context, 3);
                                pDialog.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                        .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                                        .showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    }
                                }).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }

        } else if (PathPointInfo.m_nServiceType == 2
                || PathPointInfo.m_nServiceType == 50
                || PathPointInfo.m_nServiceType == 52
                || PathPointInfo.m_nServiceType == 51
                || PathPointInfo.m_nServiceType == 33) {
            // Hybrid build. The local search already ran from the TextWatcher, so only the
            // keyboard is hidden.
            if (FatosBuildConfig.buildLohimHybridMode) {
                hideKeyBoard();
            } else {
                switch (ANaviApplication.getAppSettingInfo().m_nRouteComm) {
                    // Case 1 always sends non-empty, non-W3W text to selectSearch type 3, which
                    // saves it to the history.
                    case 1:
                        if (m_editTxtName.getText().length() > 0) {
                            final String Address;
                            Address = m_editTxtName.getText().toString();
                            w3wCheck(Address);
                            if(bW3wSearch) {
                                ArrayList<String> strW3wWorldArray = new ArrayList<String>();
                                strW3wWorldArray.add(Address.substring(3));
                                setW3W(strW3wWorldArray,0);
                            }
                            else {
                                m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground,
                                    m_Context.getResources().getString(R.string.app_name), Address + getResources().getString(R.string.fmp_txt_search_center_msg), false);
                            m_CustomProgressDialog.show();
                            selectSearch(Address, 3);
                            }
                            m_editTxtName.setText(Address);
                            m_editTxtName.setSelection(m_editTxtName.getText().length());
                            hideKeyBoard();
                        }
                        break;
                    case 2:
                        hideKeyBoard();
                        // Case 2. Results came from mAllSearch while typing, and an empty list
                        // only shows a short toast.
                        if (poiSearchList.size() < 1) {
                            FatosToast.ShowFatosYellowShort(getResources().getString(R.string.fmp_txt_no_result));
                        }
                        break;
                    case 0:
                        // Case 0 online behaves like the service type 48 online case. Offline it
                        // only hides the keyboard.
                        if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
                            if (m_editTxtName.getText().length() > 0) {
                                String Address;
                                Address = m_editTxtName.getText().toString();
                                w3wCheck(Address);
                                if(bW3wSearch) {
                                    ArrayList<String> strW3wWorldArray = new ArrayList<String>();
                                    strW3wWorldArray.add(Address.substring(3));
                                    setW3W(strW3wWorldArray,0);
                                }
                                else {
                                    m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), Address + getResources().getString(R.string.fmp_txt_search_center_msg), false);
                                    m_CustomProgressDialog.show();
                                    selectSearch(Address, 2);
                                }
                                m_editTxtName.setText(Address);
                                m_editTxtName.setSelection(m_editTxtName.getText().length());
                                hideKeyBoard();
                            }
                        } else {
                            hideKeyBoard();
                        }
                        break;
                    default:
                        break;
                }
            }
        } else {
            // All other service types. Case 2 relies on the typed-text search, and case 0 runs the
            // JSON search here with the network result passed as the second argument.
            switch (ANaviApplication.getAppSettingInfo().m_nRouteComm) {
                case 2:
                    hideKeyBoard();
                    if (poiSearchList.size() < 1) {
                        FatosToast.ShowFatosYellowShort(getResources().getString(R.string.fmp_txt_no_result));
                    }
                    break;
                case 0:
                    // network state is checked once, before the keyword is read
                    boolean bNetworkSearch = AMapUtil.checkNetworkStatus(m_Context, false) != 0;
                    if (m_editTxtName.getText().length() > 0) {
                        String Address;
                        Address = m_editTxtName.getText().toString();
                        w3wCheck(Address);
                        if(bW3wSearch) {
                            ArrayList<String> strW3wWorldArray = new ArrayList<String>();
                            strW3wWorldArray.add(Address.substring(3));
                            setW3W(strW3wWorldArray,0);
                        }
                        else {
                            JSONObject reqjson = new JSONObject();
                            try {
                                reqjson.put("kwd", Address);                //검색할 키워드
                                reqjson.put("cx", AMapPositionManager.getCurrentLonX()); //검색중심경도
                                reqjson.put("cy", AMapPositionManager.getCurrentLatY()); //검색중심위도
                                reqjson.put("stype", 0);    //기본0
                                if (ANaviApplication.getRoutePathInfo().m_nServiceType == 29 || ANaviApplication.getRoutePathInfo().m_nServiceType == 20)
                                    reqjson.put("sug", 1);    //연관검색사용: 사용1, 미사용 : 0
                                else
                                    reqjson.put("sug", 0);    //연관검색사용: 사용1, 미사용 : 0


                                String strResult = null;
                                // Passes the network check as the second argument, true when
                                // online and false when offline.
                                strResult = NaviInterface.Search(reqjson.toString(), bNetworkSearch);
                                if (strResult != null) {
                                    JSONObject resultObj = null;
                                    String strResultCount = "";
                                    JSONArray jarrResult = null;
                                    resultObj = new JSONObject(strResult);
                                    strResultCount = resultObj.getString("cnt");
                                    jarrResult = resultObj.getJSONArray("items");
                                    if (Integer.parseInt(strResultCount) > 0 && jarrResult != null) {
                                        poiSearchList.clear();
                                        DtoPoiInfo poiInfo = null;
                                        for (int i = 0; i < jarrResult.length(); i++) {
                                            poiInfo = new DtoPoiInfo();
                                            poiInfo.nParentIdx = i;
                                            poiInfo.bSubItem = false;
                                            poiInfo.dCenterX = jarrResult.getJSONObject(i).getDouble("posx");
                                            poiInfo.dCenterY = jarrResult.getJSONObject(i).getDouble("posy");
                                            poiInfo.dGuideX = jarrResult.getJSONObject(i).getDouble("entx");
                                            poiInfo.dGuideY = jarrResult.getJSONObject(i).getDouble("enty");
                                            poiInfo.strName = jarrResult.getJSONObject(i).getString("name");
                                            poiInfo.strPoiID = jarrResult.getJSONObject(i).getString("id");
                                            poiInfo.strLowerBizName = "";
                                            poiInfo.strUpperBizName = "";
                                            poiInfo.strTelNo = "";
                                            poiInfo.strAddress = jarrResult.getJSONObject(i).getString("addr1");
                                            // Top-level items get no distance in this branch,
                                            // which matches mAllSearch.
                                            poiSearchList.add(poiInfo);
                                            if (jarrResult.getJSONObject(i).has("entries")) {
                                                String strEntries = jarrResult.getJSONObject(i).getString("entries");
                                                if (!strEntries.equals("null")) {
                                                    JSONArray jEntArrayResult = jarrResult.getJSONObject(i).getJSONArray("entries");
                                                    for (int j = 0; j < jEntArrayResult.length(); j++) {
                                                        DtoPoiInfo entriesPoiInfo = new DtoPoiInfo();
                                                        entriesPoiInfo.nParentIdx = poiInfo.nParentIdx;
                                                        entriesPoiInfo.bSubItem = true;
                                                        entriesPoiInfo.dCenterX = jEntArrayResult.getJSONObject(j).getDouble("posx");
                                                        entriesPoiInfo.dCenterY = jEntArrayResult.getJSONObject(j).getDouble("posy");
                                                        if (jEntArrayResult.getJSONObject(j).has("entx")) {
                                                            entriesPoiInfo.dGuideX = jEntArrayResult.getJSONObject(j).getDouble("entx");
                                                            entriesPoiInfo.dGuideY = jEntArrayResult.getJSONObject(j).getDouble("enty");
                                                        } else {
                                                            entriesPoiInfo.dGuideX = jEntArrayResult.getJSONObject(j).getDouble("posx");
                                                            entriesPoiInfo.dGuideY = jEntArrayResult.getJSONObject(j).getDouble("posy");
                                                        }
                                                        if (jEntArrayResult.getJSONObject(j).has("name")) {
                                                            entriesPoiInfo.strName = jEntArrayResult.getJSONObject(j).getString("name");
                                                        }
                                                        if (jEntArrayResult.getJSONObject(j).has("id")) {
                                                            entriesPoiInfo.strPoiID = jEntArrayResult.getJSONObject(j).getString("id");
                                                        }
                                                        entriesPoiInfo.strLowerBizName = "";
                                                        entriesPoiInfo.strUpperBizName = "";
                                                        entriesPoiInfo.strTelNo = "";
                                                        if (jEntArrayResult.getJSONObject(j).has("addr1") && jEntArrayResult.getJSONObject(j).has("addr2")) {
                                                            if (!TextUtils.isEmpty(jEntArrayResult.getJSONObject(j).getString("addr1"))) {
                                                                entriesPoiInfo.strAddress = jEntArrayResult.getJSONObject(j).getString("addr1");
                                                            } else {
                                                                entriesPoiInfo.strAddress = jEntArrayResult.getJSONObject(j).getString("addr2");
                                                            }
                                                        }
                                                        if (jEntArrayResult.getJSONObject(j).has("dist")) {
                                                            entriesPoiInfo.nDist = jEntArrayResult.getJSONObject(j).getInt("dist");
                                                        }
                                                        poiSearchList.add(entriesPoiInfo);
                                                    }
                                                }
                                            }
                                        }
                                        // Puts the new results on screen. Failures below leave the
                                        // old list unchanged.
                                        showPOIListAlertforMapIT();
                                    } else {
                                        SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(m_Context, 3);
                                        pDialog.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                                .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                                .showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                            }
                                        }).show();
                                    }
                                } else {
                                    SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(m_Context, 3);
                                    pDialog.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                            .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                                            .showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    }).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }


    }

    /**
     * Re-sorts m_Recent_details in place by the stored recent order (0 by use count, otherwise by
     * date). An empty or null list hides the recent list instead.
     */
    private void updateRecentSortInfo() {

        if (ANaviApplication.getAppSettingInfo().m_nRecentSortOption == 0) {

            if (m_Recent_details != null && m_Recent_details.size() >= 1) {
                Collections.sort(m_Recent_details, new AMapUtil.PoiCountDescCompareforAuto());
            } else {
                m_RecentListView.setVisibility(View.GONE);
            }

        } else {

            if (m_Recent_details != null && m_Recent_details.size() >= 1) {
                Collections.sort(m_Recent_details, new AMapUtil.PoiDateDescCompareforAuto());
            } else {
                m_RecentListView.setVisibility(View.GONE);
            }
        }

        // Notifies only when there is something to show. This relies on the adapter existing only
        // when m_Recent_details is not null.
        if (m_recentDataAdapter != null && m_Recent_details.size() > 0) {
            m_recentDataAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Applies the result order, with one exception: when accuracy order is selected but
     * FMPDic.getSearchDic returns a value for the last search text, distance order and its label
     * are used. For example, with option 0 and a dictionary hit for the last text, the list is
     * still sorted by distance.
     */
    private void updateDicSortInfo() {

        if (ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption == 0) {

            if (FMPDic.getSearchDic(m_SearchHttpUtil.getLastSearchText()) == null) {

                m_imgSort.setImageResource(R.mipmap.m_title_icon_array_nor);
                m_txtSort.setText(this.getResources().getString(R.string.fmp_txt_sort_order_accuracy));

                // Restores the received order by copying poiSearchLastResultList back. An empty
                // list hides the result view instead.
                if (poiSearchList != null && poiSearchList.size() >= 1) {

                    // restore the original (accuracy) order
                    poiSearchList.clear();
                    poiSearchList.addAll(poiSearchLastResultList);

                } else {
                    m_ResultListView.setVisibility(View.GONE);
                }

            } else {

                m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                m_txtSort.setText(this.getResources().getString(R.string.fmp_txt_sort_dist));

                if (poiSearchList != null && poiSearchList.size() >= 1) {
                    // Sorted in place with AMapUtil's current-position distance comparator.
                    // poiSearchLastResultList keeps the unsorted order.
                    Collections.sort(poiSearchList, new AMapUtil.PoiCurPosDistDescCompareforAuto());
                    // Hands the same sorted list to the adapter explicitly, then it is notified
                    // below.
                    listAdapter.setArrayList(poiSearchList);
                } else {
                    m_ResultListView.setVisibility(View.GONE);
                }

            }

        } else {

            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
            m_txtSort.setText(this.getResources().getString(R.string.fmp_txt_sort_dist));

            if (poiSearchList != null && poiSearchList.size() >= 1) {
                Collections.sort(poiSearchList, new AMapUtil.PoiCurPosDistDescCompareforAuto());
                listAdapter.setArrayList(poiSearchList);
            } else {
                m_ResultListView.setVisibility(View.GONE);
            }
        }

        // The notify is skipped when the list is empty, leaving whatever the adapter last drew.
        if (listAdapter != null && poiSearchList.size() > 0) {
            listAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Same order switch as updateDicSortInfo, but without the dictionary exception and without
     * setArrayList. It is used when the user changes the order and at start-up.
     */
    private void updateSortInfo() {
        if (ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption == 0) {

            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_nor);

            m_txtSort.setText(this.getResources().getString(R.string.fmp_txt_sort_order_accuracy));

            if (poiSearchList != null && poiSearchList.size() >= 1) {

                // Restores the received order.
                poiSearchList.clear();
                poiSearchList.addAll(poiSearchLastResultList);

            } else {
                m_ResultListView.setVisibility(View.GONE);
            }

        } else {

            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
            m_txtSort.setText(this.getResources().getString(R.string.fmp_txt_sort_dist));

            if (poiSearchList != null && poiSearchList.size() >= 1) {
                Collections.sort(poiSearchList, new AMapUtil.PoiCurPosDistDescCompareforAuto());

            } else {
                m_ResultListView.setVisibility(View.GONE);
            }
        }

        if (listAdapter != null && poiSearchList.size() > 0) {
            listAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Takes a typed search name. An empty name only shows a red toast. Otherwise the name is saved
     * to history, shown at the top of the history list if new, and then searched through
     * findAllPoi.
     */
    private void searchPOIName(String searchName) {
        if (searchName.isEmpty()) {
            FatosToast.ShowFatosRed(m_Context.getResources().getString(R.string.string_entersearchname));
        } else {
            m_gApp.addRecentSearchName(m_Context, searchName);

            // The history list is loaded only the first time, after the name was saved, so the
            // loaded list already contains it and the duplicate check below skips it.
            if (arRecentSearchName == null) {
                arRecentSearchName = m_gApp.getRecentSearchName(m_Context);
                AdapterRecentSearchName = new ArrayAdapter<String>(m_Context, R.layout.list_search_suggest, arRecentSearchName);
                m_PoiHistoryListView.setAdapter(AdapterRecentSearchName);

                if (arRecentSearchName != null) {
                    Collections.reverse(arRecentSearchName);
                }
            }

            // Linear duplicate check. With ["b","a"], searching "a" changes nothing and searching
            // "c" gives ["c","b","a"].
            boolean bFlag = false;
            for (int i = 0; i < arRecentSearchName.size(); i++) {
                if (arRecentSearchName.get(i).equals(searchName)) {
                    bFlag = true;
                }
            }
            if (bFlag == false) {
                arRecentSearchName.add(0, searchName);
            }


            // Starts the asynchronous search. Its reply arrives in the findAllPOI callback.
            findAllPoi(searchName);

            if (AdapterRecentSearchName != null) {
                AdapterRecentSearchName.notifyDataSetChanged();
            }

        }
    }

    /**
     * Runs findAllPOI and copies the reply into the application's result list, replacing the old
     * entries. A non-empty reply sends message 1 (show results through showPOIListAlert) and an
     * empty one sends message 0 (error dialog).
     */
    private void findAllPoi(String pSearchName){
        m_routeApi.findAllPOI(pSearchName, new Route.FindAllPOIListenerCallback() {
            @Override
            public void onFindAllPOI(ArrayList<POIItem> poiItems) {

                ArrayList<POIItem> poiSearchDataTmap = m_gApp.getPoiSearchDataTmap();

                // Cleared first so the merge in showPOIListAlert sees only this reply.
                poiSearchDataTmap.clear();

                ArrayList<String> strArrPoiName = new ArrayList<String>();
                for (int i = 0; i < poiItems.size(); i++) {
                    POIItem tempPoiItem = poiItems.get(i);
                    strArrPoiName.add(tempPoiItem.getPOIName().toString());
                    poiSearchDataTmap.add(tempPoiItem);
                }

                if(strArrPoiName.size() > 0){
                    mArrPoiItem = poiItems;
                    // Names are converted to a CharSequence array, for example 3 items give an
                    // array of 3 names.
                    items = strArrPoiName.toArray(new CharSequence[strArrPoiName.size()]);
                    setHandlerMessage(1);
                } else {
                    setHandlerMessage(0);
                }

            }
        });
    }

    /**
     * Sends the code to the main-looper handler from a new short-lived thread, so the handling
     * always runs later on the main thread, even when called from the main thread. Each call
     * starts one thread.
     */
    private void setHandlerMessage(int what) {

        new Thread(){
            public void run(){
                Message msg = handler.obtainMessage(what);
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Rebuilds the result list from the three result lists held by the application, in the order
     * the loops read them. Both poiSearchList and poiSearchLastResultList receive the merged
     * items, the result list is shown, row 0 is selected after 200 ms and the current order is
     * applied.
     */
    private void showPOIListAlert() {

        ArrayList<POIItem> poiSearchDataTmap = m_gApp.getPoiSearchDataTmap();
        ArrayList<POIItem> poiSearchDataGoogle = m_gApp.getPoiSearchDataGoogle();
        ArrayList<POIItem> poiSearchDataNostra = m_gApp.getPoiSearchDataNostra();

        // Both displayed lists start empty, so the merge replaces earlier results instead of
        // adding to them.
        poiSearchList.clear();
        poiSearchLastResultList.clear();

        if (searchResultTemp.size() > 0) {
            searchResultTemp.clear();
        }

        for (int i = 0; i < poiSearchDataNostra.size(); i++) {
            DtoPoiInfo dst = new DtoPoiInfo();
            dst.dCenterX = poiSearchDataNostra.get(i).getLongitudeX();
            dst.dCenterY = poiSearchDataNostra.get(i).getLatitudeY();
            dst.dGuideX = poiSearchDataNostra.get(i).getFrontLongitudeX();
            dst.dGuideY = poiSearchDataNostra.get(i).getFrontLatitudeY();
            dst.strName = poiSearchDataNostra.get(i).getPOIName();
            dst.strPoiID = poiSearchDataNostra.get(i).getPOIID();
            dst.strRpFlag = poiSearchDataNostra.get(i).getRPFlag();
            dst.strLowerBizName = poiSearchDataNostra.get(i).getLowerBizName();
            dst.strUpperBizName = poiSearchDataNostra.get(i).getUpperBizName();
            dst.strTelNo = poiSearchDataNostra.get(i).getTelNo();
            dst.strAddress = poiSearchDataNostra.get(i).getPOIAddress();
            // Only this first source supplies a distance. Entries from the other two keep the
            // default nDist, which affects distance sorting.
            dst.nDist = poiSearchDataNostra.get(i).getnFromCurPosDist();

            searchResultTemp.add(dst);
        }

        for (int i = 0; i < poiSearchDataGoogle.size(); i++) {
            DtoPoiInfo dst = new DtoPoiInfo();
            dst.dCenterX = poiSearchDataGoogle.get(i).getLongitudeX();
            dst.dCenterY = poiSearchDataGoogle.get(i).getLatitudeY();
            dst.dGuideX = poiSearchDataGoogle.get(i).getFrontLongitudeX();
            dst.dGuideY = poiSearchDataGoogle.get(i).getFrontLatitudeY();
            dst.strName = poiSearchDataGoogle.get(i).getPOIName();
            dst.strPoiID = poiSearchDataGoogle.get(i).getPOIID();
            dst.strRpFlag = poiSearchDataGoogle.get(i).getRPFlag();
            dst.strLowerBizName = poiSearchDataGoogle.get(i).getLowerBizName();
            dst.strUpperBizName = poiSearchDataGoogle.get(i).getUpperBizName();
            dst.strTelNo = poiSearchDataGoogle.get(i).getTelNo();
            dst.strAddress = poiSearchDataGoogle.get(i).getPOIAddress();

            searchResultTemp.add(dst);
        }

        for (int i = 0; i < poiSearchDataTmap.size(); i++) {
            DtoPoiInfo dst = new DtoPoiInfo();
            dst.dCenterX = poiSearchDataTmap.get(i).getLongitudeX();
            dst.dCenterY = poiSearchDataTmap.get(i).getLatitudeY();
            dst.dGuideX = poiSearchDataTmap.get(i).getFrontLongitudeX();
            dst.dGuideY = poiSearchDataTmap.get(i).getFrontLatitudeY();
            dst.strName = poiSearchDataTmap.get(i).getPOIName();
            dst.strPoiID = poiSearchDataTmap.get(i).getPOIID();
            dst.strRpFlag = poiSearchDataTmap.get(i).getRPFlag();
            dst.strLowerBizName = poiSearchDataTmap.get(i).getLowerBizName();
            dst.strUpperBizName = poiSearchDataTmap.get(i).getUpperBizName();
            dst.strTelNo = poiSearchDataTmap.get(i).getTelNo();
            dst.strAddress = poiSearchDataTmap.get(i).getPOIAddress();

            searchResultTemp.add(dst);
        }


        if (poiSearchList == null) {
            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(searchResultTemp);

            if (poiSearchList != null) {
                Collections.reverse(poiSearchList);
                listAdapter = new searchNameResultAdapter(this, poiSearchList);
                m_ResultListView.clearChoices();
                m_ResultListView.setAdapter(listAdapter);
            }
        } else {
            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(searchResultTemp);

            // The adapter is given poiSearchList, the list that sorting, selection and routing
            // also use.
            listAdapter.setArrayList(poiSearchList);
            listAdapter.notifyDataSetChanged();
        }

        // Shows results and hides the recent, history and suggestion lists, so m_nLastSelPosition
        // now refers to poiSearchList.
        if (!m_ResultListView.isShown()) {
            m_ResultListView.setVisibility(View.VISIBLE);
        }
        m_RecentListView.setVisibility(View.GONE);
        m_PoiHistoryListView.setVisibility(View.GONE);
        m_PoiSuggestListView.setVisibility(View.GONE);

        m_layoutSortRoot.setVisibility(View.VISIBLE);

        hideKeyBoard();

        // Clears the highlight. The delayed updateSubMapList below selects row 0.
        setSelectedSubMap(-1);
        listAdapter.notifyDataSetChanged();

        if (poiSearchList.size() > 0) {
            updateSubMapList(200, 0);
        }

        // Applies the current order, which may reorder the merged list by distance.
        updateDicSortInfo();

    }

    /**
     * Shows the results that excuteSearch already wrote into poiSearchList. searchResultTemp is
     * emptied first, so the addAll below adds nothing, and poiSearchLastResultList becomes a copy
     * of the current results in received order.
     */
    private void showPOIListAlertforMapIT() {

        poiSearchLastResultList.clear();

        if (searchResultTemp.size() > 0) {
            searchResultTemp.clear();
        }

        if (poiSearchList == null) {
            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(poiSearchList);

            if (poiSearchList != null) {
                Collections.reverse(poiSearchList);
                listAdapter = new searchNameResultAdapter(this, poiSearchList);
                m_ResultListView.clearChoices();
                m_ResultListView.setAdapter(listAdapter);
            }
        } else {
            poiSearchList.addAll(searchResultTemp);
            // Saves the received order so a later switch back to accuracy order can restore it.
            poiSearchLastResultList.addAll(poiSearchList);

            listAdapter.setArrayList(poiSearchList);
            listAdapter.notifyDataSetChanged();
        }

        if (!m_ResultListView.isShown()) {
            m_ResultListView.setVisibility(View.VISIBLE);
        }

        // Count is zero-padded to three digits, for example 12 results show "(012)".
        m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));

        m_RecentListView.setVisibility(View.GONE);
        m_PoiHistoryListView.setVisibility(View.GONE);
        m_PoiSuggestListView.setVisibility(View.GONE);

        m_layoutSortRoot.setVisibility(View.VISIBLE);

        hideKeyBoard();

        setSelectedSubMap(-1);
        listAdapter.notifyDataSetChanged();

        // Selects row 0 and moves the map there after 200 ms.
        if (poiSearchList.size() > 0) {
            updateSubMapList(200, 0);
        }


    }

    /**
     * Moves the map to the application's stored PoiPositionInfo. It centers the screen at 0.5/0.5,
     * sets the level, animates with type 3 (2 when bAnimate is set), draws pin type 7 through the
     * listener and then updates the main map options.
     */
    public void movePoiPos(boolean bAnimate) {

        // animation type
        int nAniType = 3;

        PoiPositionInfo poiInfo = m_gApp.getPoiPositionInfo();

        if (bAnimate) {
            // Animation type 2 is used when bAnimate is set.
            nAniType = 2;
        }

        m_MapAnimation.Reset();
        // The static screen X is set to the middle before it is used as the animation center.
        ANaviApplication.m_fScreenX = (float) 0.5;

        m_MapAnimation.setCenter(ANaviApplication.m_fScreenX, (float) 0.5, nAniType);

        float fSetLevel = (float) (1.28 + 0);
        m_MapAnimation.setLevel(fSetLevel, (float) 0.28, nAniType);

        // The stored coordinates are strings or numbers converted through Double.valueOf before
        // use.
        m_MapAnimation.setMapWGS84(Double.valueOf(poiInfo.getCoordX()).doubleValue(), Double.valueOf(poiInfo.getCoordY()).doubleValue(), nAniType);

        if (onFatosMapListener != null) {
            onFatosMapListener.onMapDrawPinImg(Double.valueOf(poiInfo.getCoordX()).doubleValue(),
                    Double.valueOf(poiInfo.getCoordY()).doubleValue(), 7);

            onFatosMapListener.onMapAnimation(m_MapAnimation);
        }

        m_gApp.setMainMapOption(false, false, true, false, true);
    }

    private void searchListApdaterNotify() {

        listAdapter.notifyDataSetChanged();
    }

    /**
     * Selection and map move are delayed on a Handler created on the calling thread's looper. When
     * it runs, it highlights the row, stores it as m_nLastSelPosition, moves the map to that
     * item's guide point in whichever list is shown, and updates the favorite icon.
     */
    private void updateSubMapList(long delayMillis, final int position) {
        Handler mHandler = new Handler();

        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                try {

                    setSelectedSubMap(position);
                    m_nLastSelPosition = position;

                    // The visible list decides where the item comes from. If neither list is
                    // shown, only the selection is stored.
                    if (m_ResultListView.isShown()) {
                        listAdapter.notifyDataSetChanged();
                        // The W3W flag is recomputed from the selected item's name, so mapMoveLand
                        // picks the W3W zoom and marker for W3W entries.
                        w3wCheck(poiSearchList.get(position).strName);
                        mapMoveLand(poiSearchList.get(position).dGuideX, poiSearchList.get(position).dGuideY, position);

                        if (bW3wSearch) {
                            m_gApp.setSubMapOption(false);
                        } else {
                            m_gApp.setSubMapOption(true);
                        }

                        // The icon shows whether the selected place is already a favorite.
                        if (m_gApp.isAddedFavorite(m_Context, poiSearchList.get(position))) {
                            m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
                        } else {
                            m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_nor);
                        }

                    } else if (m_RecentListView.isShown()) {
                        // Same steps for the recent list, except that the favorite icon is also
                        // disabled when the place is already a favorite.
                        m_recentDataAdapter.notifyDataSetChanged();
                        w3wCheck(m_Recent_details.get(position).strName);
                        mapMoveLand(m_Recent_details.get(position).dGuideX, m_Recent_details.get(position).dGuideY, position);

                        if (bW3wSearch) {
                            m_gApp.setSubMapOption(false);
                        } else {
                            m_gApp.setSubMapOption(true);
                        }

                        if (m_gApp.isAddedFavorite(m_Context, m_Recent_details.get(position))) {
                            m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
                            m_imgAddfavorite.setEnabled(false);
                        } else {
                            m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_nor);
                            m_imgAddfavorite.setEnabled(true);
                        }
                    }

                } catch (Exception e) {
                    // failures of the delayed map update are ignored
                }
            }
        }, delayMillis);

    }

    /**
     * Marks position as selected in the adapter of the visible list (-1 clears it). The notify is
     * posted to the UI thread from a worker thread, and any real position is scrolled into view
     * after 100 ms.
     */
    private void setSelectedSubMap(int position) {
        if (m_ResultListView.isShown()) {
            if (listAdapter != null) {
                listAdapter.setSelectedItem(position);
                // The notify goes through runOnUiThread, so it reaches the adapter on the UI
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }).start();

            }

            if (position != -1) {
                timerDelayRunForScroll(100, position);
            }

        } else if (m_RecentListView.isShown()) {
            if (m_recentDataAdapter != null) {
                m_recentDataAdapter.setSelectedItem(position);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                m_recentDataAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }).start();
            }

            if (position != -1) {
                timerDelayRunForScroll(100, position);
            }

        }
    }

    /**
     * Converts density-independent pixels to pixels and truncates. On a density-2.0 screen, 60 dp
     * gives 120 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Hides whichever keyboard is in use: the system one for automata type 2, which matches
     * onCreate registering the custom keyboard only for other types, and the custom one otherwise.
     */
    private void hideKeyBoard() {

        if (fatosInputMethod.getHangulAutomataType(m_Context) == 2) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(m_editTxtName.getWindowToken(), 0);
        } else {
            mCustomKeyboard.hideCustomKeyboard();
        }
    }

    /**
     * Hides the system keyboard for the window that holds the given EditText.
     */
    public void hideKeyBoard(EditText editText) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Undoes what onCreate set up. It unregisters the finish receiver, drops a pending mAllSearch
     * so no search runs on a closed screen, clears zoom posts and closes an open progress dialog.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(quickMenuFinishReceiver);
        m_SearchHandler.removeCallbacks(mAllSearch);
        m_SearchHandler.removeCallbacksAndMessages(null);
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
    }

    /**
     * Shows the system keyboard for automata type 2 and the custom keyboard on the search box
     * otherwise.
     */
    public void showEventKeyboard() {

        if (fatosInputMethod.getHangulAutomataType(m_Context) == 2) {
            mImm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                    InputMethodManager.HIDE_IMPLICIT_ONLY);
        } else {
            mCustomKeyboard.showCustomKeyboard(m_editTxtName);
        }
    }

    /**
     * Fills the shared route info and AMapPositionManager with the start (custom start position if
     * set, else current position), the end, the name, the address and the business fields of the
     * chosen place. It then runs updateGRouteData on a new thread, which opens the summary screen
     * and closes this one.
     */
    private void route(DtoPoiInfo detailInfo) {
        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
        m_RoutePathInfo.reqType = 0;
        POIItem testPOI = new POIItem();
        testPOI.noorLat = "37.497310";
        testPOI.noorLon = "127.043202";
        testPOI.name = "";

        // m_bStartPoiPosition selects the stored start position and its name. Without it the
        // current longitude/latitude is the start and no start name is set.
        if (m_gApp.m_bStartPoiPosition) {
            m_RoutePathInfo.startX = (m_gApp.getPoiStartPos().getDoubleCoordX());
            m_RoutePathInfo.startY = (m_gApp.getPoiStartPos().getDoubleCoordY());
            m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();
            AMapPositionManager.setStartName(m_RoutePathInfo.startName);
        } else {
            m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
            m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
        }

        // id and rp flag of the destination are copied as they are, so a place from handleDongname
        // routes with id "0" and flag "G".
        m_RoutePathInfo.id = detailInfo.strPoiID;
        m_RoutePathInfo.rpFlag = detailInfo.strRpFlag;

        // use the guide point when it is set, otherwise the center point
        if ((detailInfo.dGuideX != 0.0) && (detailInfo.dGuideY != 0.0)) {
            // Both guide values must be non-zero. A guide of (0.0, 37.5), for example, falls back
            // to the center point.
            m_RoutePathInfo.endX = detailInfo.dGuideX;
            m_RoutePathInfo.endY = detailInfo.dGuideY;
        } else {
            m_RoutePathInfo.endX = detailInfo.dCenterX;
            m_RoutePathInfo.endY = detailInfo.dCenterY;
        }

        // Current heading and speed are stored with the request.
        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
        m_RoutePathInfo.speed = AMapPositionManager.getCurSpeed();

        AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);

        AMapPositionManager.setPoiID(m_RoutePathInfo.id);
        AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX),
                Double.toString(m_RoutePathInfo.startY));
        AMapPositionManager.setGoalYX(Double.toString(m_RoutePathInfo.endX),
                Double.toString(m_RoutePathInfo.endY));
        m_RoutePathInfo.endName = detailInfo.strName;
        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
        AMapPositionManager.setGoalAddrName(detailInfo.strAddress);

        m_RoutePathInfo.searchOption = 0;

        m_RoutePathInfo.directionOption = 1;

        // Via point comes from AMapPositionManager's reroute values.
        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());

        AMapPositionManager.setLowerBizName(detailInfo.strLowerBizName);
        AMapPositionManager.setUpperBizName(detailInfo.strUpperBizName);
        AMapPositionManager.setTelNo(detailInfo.strTelNo);
        // Arguments are start Y/X and end Y/X, followed by the center X/Y of the place.
        AMapPositionManager.setRoutePosition(
                m_RoutePathInfo.startY, m_RoutePathInfo.startX,
                m_RoutePathInfo.endY, m_RoutePathInfo.endX,
                detailInfo.dCenterX, detailInfo.dCenterY
        );


        // updateGRouteData runs off the UI thread and ends by finishing this activity.
        new Thread() {
            @Override
            public void run() {
                updateGRouteData();
            }
        }.start();
    }

    /**
     * Formats an error code with its text in the current language, for example code 5 gives "[5] "
     * followed by that text.
     */
    final String getRouteErrorMsg(int nErrorCode) {
        return String.format("[%d] %s", nErrorCode, NativeNavi.nativeRouteErrorCodeString(nErrorCode,
                ANaviApplication.getAppSettingInfo().m_nDefaultLanguage));
    }

    /**
     * Closes the progress dialog, pauses guidance, stops simulation and resets route totals. It
     * then opens the summary screen chosen by m_nAutoLabRouteSummaryOption: 0 and 1 start an
     * activity, 2 broadcasts GO_SUMMARY_FRAGMENT. Every path finishes this activity.
     */
    final void updateGRouteData() {
        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
            m_CustomProgressDialog.dismiss();
        }
        NativeNavi.nativePauseRouteGuidance();

        NativeNavi.nativeStopSimulation();
        m_gApp.setSimulateMode(false);
        ANaviApplication.m_nTotalRouteDist = 0;
        ANaviApplication.m_bNewRouteSummary = true;
        // Resets the base class's reroute tick so the new route starts from zero.
        FMBaseActivity.m_uTickReRoute = 0L;
        Intent intent = new Intent();
        intent.setAction("GO_SUMMARY_FRAGMENT");
        intent.setPackage(getPackageName());
        Intent intentRouteSummary = null;
        // Option 2 and any unknown value leave intentRouteSummary null, so the screen just
        // finishes. Option 2 has sent its broadcast first.
        int nRouteSummary = ANaviApplication.getAppSettingInfo().m_nAutoLabRouteSummaryOption;
        switch (nRouteSummary) {
            case 0: {
                intentRouteSummary = new Intent(m_Context, FMPRouteSummaryActivity.class);
                break;
            }
            case 1: {
                intentRouteSummary = new Intent(m_Context, FMPRouteSummaryVol2Activity.class);
                break;
            }
            case 2:
                sendBroadcast(intent);
                break;
        }

        if (intentRouteSummary == null) {
            finish();
        } else {
            intentRouteSummary.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // Starts the summary screen with request code 1 and then finishes this one at once.
            startActivityForResult(intentRouteSummary, 1);
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            finish();
        }
    }

    /**
     * Highlights nNewPosition in the result adapter only when the result list is visible and the
     * position is a real row.
     */
    private void setSelectedListColor(int nOldPosition, int nNewPosition) {
        if (m_ResultListView.isShown() && nNewPosition != -1) {
            listAdapter.setSelectedItem(nNewPosition);
        }
    }

    public void setOnFatosMapListener(OnFatosMapListener listener) {
        this.onFatosMapListener = listener;
    }

    /**
     * Public variant that always reads poiSearchList. It stores the selection, picks zoom 18.5 and
     * marker 9 for W3W or zoom 17.2 and marker 7 otherwise, and passes the animation and the pin
     * to the listener.
     */
    public void mapMoveLand(int position) {
        setSelectedListColor(m_nLastSelPosition, position);
        m_nLastSelPosition = position;
        m_MapAnimation.Reset();

        // Custom zoom for w3w
        int nMarkerType;
        if (bW3wSearch) {
            m_gApp.setSubMapOption(false);
            // The W3W zoom level is higher than the normal 17.2.
            m_MapAnimation.setLevel(18.5f, 18.5f, 3);
            nMarkerType = 9;
        } else {
            m_gApp.setSubMapOption(true);
            m_MapAnimation.setLevel(17.2f, 17.2f, 3);
            nMarkerType = 7;
        }

        m_MapAnimation.setMapWGS84(poiSearchList.get(position).dGuideX, poiSearchList.get(position).dGuideY, 3);

        if (onFatosMapListener != null) {
            onFatosMapListener.onMapAnimation(m_MapAnimation);
            onFatosMapListener.onMapDrawPinImg(poiSearchList.get(position).dGuideX, poiSearchList.get(position).dGuideY, nMarkerType);
        }
    }

    /**
     * Same as the public variant but takes the coordinates directly and first hides the map-center
     * marker. That marker's visibility is what the route, delete and favorite buttons test.
     */
    private void mapMoveLand(double nGuidX, double nGuidY, int position) {
        m_img_map_center.setVisibility(View.GONE);
        setSelectedListColor(m_nLastSelPosition, position);
        m_nLastSelPosition = position;
        m_MapAnimation.Reset();

        // Custom zoom for w3w
        int nMarkerType;
        if (bW3wSearch) {
            m_gApp.setSubMapOption(false);
            m_MapAnimation.setLevel(18.5f, 18.5f, 3);
            nMarkerType = 9;
        } else {
            m_gApp.setSubMapOption(true);
            m_MapAnimation.setLevel(17.2f, 17.2f, 3);
            nMarkerType = 7;
        }

        // Uses animation type 3 with the coordinates as given.
        m_MapAnimation.setMapWGS84(nGuidX, nGuidY, 3);

        if (onFatosMapListener != null) {
            onFatosMapListener.onMapAnimation(m_MapAnimation);
            onFatosMapListener.onMapDrawPinImg(nGuidX, nGuidY, nMarkerType);
        }
    }


    /**
     * After delayMillis, smoothly scrolls whichever of the result or recent lists is visible to
     * position. Errors, such as a position past the end, are swallowed.
     */
    private void timerDelayRunForScroll(long delayMillis, final int position) {
        m_ListUpdateHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    if (m_ResultListView.isShown()) {
                        m_ResultListView.smoothScrollToPosition(position);
                    } else if (m_RecentListView.isShown()) {
                        m_RecentListView.smoothScrollToPosition(position);
                    }
                } catch (Exception e) {
                }
            }
        }, delayMillis);
    }

    /**
     * Reveals the map layout and hides the logo layout before the base class handles map
     * readiness.
     */
    @Override
    public void onMapReady() {
        updateMapViewStatus();
        super.onMapReady();
    }

    /**
     * Builds a recent entry from the goal stored in AMapPositionManager, with its count already
     * raised once, and adds it through the application.
     */
    final void AddRecentData() {
        DtoPoiInfo mDetailPoiInfo = new DtoPoiInfo();

        mDetailPoiInfo.setPlusCount();
        mDetailPoiInfo.dCenterX = AMapPositionManager.getCenterDestLatY();
        mDetailPoiInfo.dCenterY = AMapPositionManager.getCenterDestLongX();
        mDetailPoiInfo.dGuideX = AMapPositionManager.getDestLongX();
        mDetailPoiInfo.dGuideY = AMapPositionManager.getDestLatY();

        mDetailPoiInfo.strName = AMapPositionManager.getGoalName();
        mDetailPoiInfo.strPoiID = AMapPositionManager.getPoiID();
        mDetailPoiInfo.strRpFlag = AMapPositionManager.getRpFlag();

        mDetailPoiInfo.strLowerBizName = AMapPositionManager.getLowerBizName();
        mDetailPoiInfo.strUpperBizName = AMapPositionManager.getUpperBizName();
        mDetailPoiInfo.strTelNo = AMapPositionManager.getTelNo();
        mDetailPoiInfo.strAddress = AMapPositionManager.getGoalAddrName();

        m_gApp.addRecentsforAuto(m_Context, mDetailPoiInfo);

    }

    /**
     * While the recent list is shown without the center marker, it selects row 0, deletes the
     * entry after 200 ms and then moves the map to the first entry after 300 ms. The order means
     * the map follows the list as it stands after the delete.
     */
    private void deleteRecent(final int nPosition) {
        if (m_RecentListView.isShown() && !m_img_map_center.isShown()) {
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
            // The actual removal is delayed 200 ms so the selection change can draw first.
            updateDeleteMapList(200, nPosition);
            // Runs at 300 ms, after the 200 ms delete, so it shows the new first entry.
            showDefaultSubMap();
        } else if (m_img_map_center.isShown()) {
        }

    }

    /**
     * Toggles a favorite for the row at position in the visible list. addFavoriteForAuto returning
     * 1 shows the removed toast and returns false. Any other code shows the registered toast and
     * returns true. With the map-center marker shown it does nothing and returns false.
     */
    private boolean addFavorite(int position) {
        if (m_RecentListView.getVisibility() == View.VISIBLE && !m_img_map_center.isShown()) {
            // Index into m_Recent_details, because the recent list is the visible one.
            int nReturnCode = m_gApp.addFavoriteForAuto(m_Context, m_Recent_details.get(position));
            if (nReturnCode == 1) {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_removed));
                return false;

            } else {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));
                return true;
            }
        } else if (m_img_map_center.isShown()) {
            return false;
        } else if (m_ResultListView.getVisibility() == View.VISIBLE && !m_img_map_center.isShown()) {
            // Index into poiSearchList, because the result list is the visible one.
            int returnCode = m_gApp.addFavoriteForAuto(m_Context, poiSearchList.get(position));
            if (returnCode == 1) {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_removed));
                return false;
            } else {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));
                return true;
            }

        }
        return false;
    }


    /**
     * After 300 ms, moves the map to entry 0 of whichever list is shown, with the W3W flag
     * recomputed from that entry's name. Empty lists leave the map alone.
     */
    private void showDefaultSubMap() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (m_RecentListView.isShown()) {
                    if (m_Recent_details.size() > 0) {
                        w3wCheck(m_Recent_details.get(0).strName);
                        mapMoveLand(m_Recent_details.get(0).dGuideX, m_Recent_details.get(0).dGuideY, 0);
                    }
                } else if (m_ResultListView.isShown()) {
                    if (poiSearchList.size() > 0) {
                        w3wCheck(poiSearchList.get(0).strName);
                        mapMoveLand(poiSearchList.get(0).dGuideX, poiSearchList.get(0).dGuideY, 0);
                    }
                }

            }
        }, 300);
    }

    /**
     * After the delay, removes the recent entry at nPosition, saves the list, notifies the adapter
     * and shows a toast. It hides the list when the last entry is gone, then re-sorts. Errors such
     * as a stale index are swallowed.
     */
    private void updateDeleteMapList(long delayMillis, final int nPosition) {
        Handler immediateUpdateHandler = new Handler();
        immediateUpdateHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (m_RecentListView.isShown()) {
                        String poiName = m_Recent_details.get(nPosition).strName;
                        // The stored recents are rewritten from the in-memory list right after the
                        // removal.
                        m_Recent_details.remove(nPosition);
                        m_gApp.saveRecentsforAuto(m_Context, m_Recent_details);
                        m_recentDataAdapter.notifyDataSetChanged();
                        FatosToast.ShowFatosYellow(getResources().getString(R.string.string_deleted));
                        m_recentDataAdapter.notifyDataSetChanged();
                        // With no recents left, the list is hidden and the sort bar shown, as at
                        // start-up.
                        if (m_Recent_details.size() < 1) {
                            m_RecentListView.setVisibility(View.GONE);
                            m_layoutSortRoot.setVisibility(View.VISIBLE);
                        }
                        updateRecentSortInfo();
                    }
                } catch (Exception e) {

                }
            }
        }, delayMillis);
    }

    /**
     * Hides the logo layout and shows the map layout through runOnUiThread called from a new
     * worker thread.
     */
    private void updateMapViewStatus() {
        new Thread(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        m_layoutMapFatosLogo.setVisibility(View.GONE);
                        m_layoutMapFragment.setVisibility(View.VISIBLE);
                    }
                });
            }
        }).start();
    }

    /**
     * Handles HTTP search replies by the result string. Success values rebuild the list through
     * showPOIListAlert and close dialogs. Error values clear the matching application result list.
     * Timeout and unknown values only show a toast.
     */
    private void handleMessage(Message msg) {
        String strResult = msg.getData().getString("result");
        ArrayList<DtoPoiInfo> subStrList = new ArrayList<DtoPoiInfo>();

        // Provider success codes all share the same rebuild through showPOIListAlert.
        if (strResult.equals("success_google_result")) {
            showPOIListAlert();

            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }
        } else if (strResult.equals("success_nostra_result")) {
            showPOIListAlert();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }

        } else if (strResult.equals("error_nostra_result")) {
            // An error code clears only that provider's stored results, so the next merge leaves
            // them out.
            m_gApp.getPoiSearchDataNostra().clear();
            if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }
        } else if (strResult.equals("success_infoseed_result")) {
            showPOIListAlert();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }

        } else if (strResult.equals("success_naver_result")) {
            showPOIListAlert();

            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
        } else if (strResult.equals("timeout_result")) {
            // Timeout shows a fixed English toast and closes the spinner.
            Toast.makeText(getApplicationContext(), "The network connection failed", Toast.LENGTH_LONG).show();

            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
        } else if (strResult.equals("fail_map_result")) {
            Toast.makeText(getApplicationContext(), strResult, Toast.LENGTH_LONG).show();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
        } else if (strResult.equals("error_google_result")) {
            m_gApp.getPoiSearchDataGoogle().clear();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
        } else if (strResult.equals("error_naver_result")) {
            m_gApp.getPoiSearchDataNaver().clear();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
        } else if (strResult.equals("error_infoseed_result")) {
            m_gApp.getPoiSearchDataInfoseed().clear();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
        } else {
            // Any other result string is shown in the toast after "Search failed".
            Toast.makeText(getApplicationContext(), "Search failed " + strResult, Toast.LENGTH_LONG).show();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
        }
    }

    /**
     * Public entry that runs the same search as the keyboard search key and takes the tapped View.
     */
    public void onClickSearch(View view) throws IOException {
        excuteSearch();

    }

    /**
     * Starts a name search. With search option 4 it calls FM_SearchPOI_ForNostra straight away.
     * Otherwise it stores the text and the save flag and, after 500 ms, either runs the route API
     * search (option 0) or the HTTP map search, then closes the progress dialog.
     */
    private void selectSearch(String name, int searchtype) {

        if (ANaviApplication.getAppSettingInfo().m_nAutoLabSearchOption == 4) {
            ArrayList<String> arrlist = new ArrayList<String>();

            // The request list holds, in order, the name, "TH", and the current longitude and
            // latitude as strings.
            arrlist.add(name);
            arrlist.add("TH");
            arrlist.add(String.valueOf(AMapPositionManager.getCurrentLonX()));
            arrlist.add(String.valueOf(AMapPositionManager.getCurrentLatY()));
            FMInterface.GetInstance().FM_SearchPOI_ForNostra(new HttpResultHandler(this), arrlist, false);
        } else {
            m_SearchHttpUtil.setLastSearchText(name);
            // Type 1 comes from the history list. It is not saved again and the selection is
            // cleared. Types 0, 2 and 3 are saved.
            if (searchtype == 1) {
                m_SearchHttpUtil.setSaverecent(false);
                m_nLastSelPosition = -1;
            } else {
                m_SearchHttpUtil.setSaverecent(true);
            }
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Two application result lists are cleared so replies from an earlier search
                    // are not merged.
                    m_gApp.getPoiSearchDataTmap().clear();
                    m_gApp.getPoiSearchDataGoogle().clear();

                    if (ANaviApplication.getAppSettingInfo().m_nAutoLabSearchOption == 0) {

                        // The save flag decides whether searchPOIName also records the name before
                        // findAllPoi runs.
                        if (m_SearchHttpUtil.getSaverecent() == true) {
                            searchPOIName(m_SearchHttpUtil.getLastSearchText());
                        } else {
                            FMPAllSearchActivityVol2.this.findAllPoi(m_SearchHttpUtil.getLastSearchText());
                        }

                    } else {
                        // The reply comes back through HttpResultHandler into handleMessage.
                        m_SearchHttpUtil.requestMapSearch(new HttpResultHandler(FMPAllSearchActivityVol2.this), m_SearchHttpUtil.getLastSearchText());
                    }
                    // The dialog closes right after the request is sent, not when its reply
                    // arrives.
                    if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                        m_CustomProgressDialog.dismiss();
                    }
                }
            }, 500);
        }
    }

    /**
     * nType selects the W3W mode. 0 resolves strWords.get(0) to one coordinate and moves the map
     * there. 1 resolves every entry in strWords. Any other value fetches autosuggestions into the
     * top list. All three modes read strWords.get(0), so the list must not be empty.
     */
    private void setW3W(ArrayList<String> strWords, int nType) {
        // Created on the calling thread, which is the main thread for every caller here. Posts
        // from the worker threads therefore run on the main thread.
        final Handler handlerW3W = new Handler();
        if (nType == 0) {
            m_CustomProgressDialog = new CustomProgressDialog(
                    this.m_Context, R.style.Theme_TransparentBackground,
                    this.m_Context.getResources().getString(R.string.app_name), strWords.get(0) + getResources().getString(R.string.fmp_txt_search_center_msg), false);
            m_CustomProgressDialog.show();


            //What3Words

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    What3WordsV3 w3w = new What3WordsV3();
                    // Spaces around the words are trimmed before the lookup.
                    String lang = strWords.get(0).trim();
                    String result =  w3w.w3wToCoord(lang, ANaviApplication.getAppSettingInfo().m_nDefaultLanguage);

                    // On failure, after 500 ms the results and the in-memory history names are
                    // cleared, the dialog is closed and message 0 shows the error dialog.
                    if (result.equals("W3W_RESULT_FALSE") == true) {

                        handlerW3W.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                m_ResultListView.setVisibility(View.GONE);
                                if (arRecentSearchName != null) {
                                    arRecentSearchName.clear();
                                }
                                m_gApp.getPoiSearchDataTmap().clear();
                                m_gApp.getPoiSearchDataGoogle().clear();

                                if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                                    m_CustomProgressDialog.dismiss();
                                }
                                setHandlerMessage(0);
                            }
                        }, 500);
                    } else {
                        try {
                            final ArrayList<DtoPoiInfo> poiItem;

                            JSONObject json = new JSONObject(result);

                            String strCountry = json.getString("country");
                            String strNearestPlace = json.getString("nearestPlace");
                            // The words get the three-slash prefix back. The stored name then
                            // passes w3wCheck later and keeps the W3W zoom and marker.
                            String strWords = "///" + json.getString("words");
                            String strLanguage = json.getString("language");
                            String strMap = json.getString("map");
                            strMap = URLDecoder.decode(strMap, "UTF-8");

                            JSONObject Jsonsquare = json.getJSONObject("square");
                            JSONObject SquareSouthwest = Jsonsquare.getJSONObject("southwest");
                            String strSquareSouthwestLng = SquareSouthwest.getString("lng");
                            String strSquareSouthwestLat = SquareSouthwest.getString("lat");


                            JSONObject SquareNortheast = Jsonsquare.getJSONObject("northeast");
                            String strSquareNortheastLng = SquareNortheast.getString("lng");
                            String strSquareNortheastLat = SquareNortheast.getString("lat");

                            JSONObject Jsoncoordinates = json.getJSONObject("coordinates");
                            final String strCoordinatesLng = Jsoncoordinates.getString("lng");
                            final String strCoordinatesLat = Jsoncoordinates.getString("lat");

                            poiItem = new ArrayList<DtoPoiInfo>();

                            DtoPoiInfo item = new DtoPoiInfo();
                            // Only the guide point, name and address are set. The center stays at
                            // its default, so route() uses the guide point whenever both values
                            // are non-zero.
                            item.dGuideX = Double.valueOf(strCoordinatesLng);
                            item.dGuideY = Double.valueOf(strCoordinatesLat);
                            item.strName = strWords;
                            item.strAddress = strNearestPlace;
                            poiItem.add(item);

                            handlerW3W.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    m_gApp.getPoiSearchDataTmap().clear();
                                    m_gApp.getPoiSearchDataGoogle().clear();

                                    if (poiItem != null) {

                                        // An adapter is created only if none exists. Normally the
                                        // existing one is reused and given the new list.
                                        if (null == listAdapter) {
                                            listAdapter = new searchNameResultAdapter(FMPAllSearchActivityVol2.this.m_Context, poiItem);
                                        }

                                        m_RecentListView.setVisibility(View.GONE);
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                        m_ResultListView.setVisibility(View.VISIBLE);

                                        // The adapter shows poiItem while poiSearchList gets the
                                        // same single item below, so index 0 refers to the same
                                        // place for routing and favorites.
                                        listAdapter.setArrayList(poiItem);
                                        listAdapter.notifyDataSetChanged();
                                        m_ResultListView.setAdapter(listAdapter);
                                        m_ResultListView.invalidateViews();

                                        if (m_Recent_details == null) {
                                            m_Recent_details = new ArrayList<DtoPoiInfo>();
                                        }

                                        // The resolved place is added to the in-memory recent
                                        // list. Nothing here saves it.
                                        m_Recent_details.addAll(poiItem);

                                        poiSearchList.clear();
                                        poiSearchList.addAll(poiItem);
                                    }
                                    // Moves the map to the resolved coordinates at the W3W zoom
                                    // when bW3wSearch is still set.
                                    mapMoveLand(Double.valueOf(strCoordinatesLng), Double.valueOf(strCoordinatesLat), 0);
                                    if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                                        m_CustomProgressDialog.dismiss();
                                    }
                                }
                            }, 500);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            thread.start();

            // Runs on the calling thread while the lookup is still in progress. setText runs the
            // TextWatcher, so mAllSearch also runs 500 ms later.
            m_editTxtName.setText(strWords.get(0).toString());
            m_editTxtName.setSelection(strWords.get(0).toString().length());

            hideKeyBoard();

        } else if (nType == 1) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    What3WordsV3 w3w = new What3WordsV3();
                    ArrayList<DtoPoiInfo> poiItem;
                    poiItem = new ArrayList<DtoPoiInfo>();
                    String lang;
                    String result;
                    // Each entry is looked up in turn. Failed lookups are skipped, and each
                    // success posts its own update 500 ms later.
                    for (int i = 0; i < strWords.size(); i++) {
                        lang = strWords.get(i).trim();
                        result = w3w.w3wToCoord(lang, ANaviApplication.getAppSettingInfo().m_nDefaultLanguage);
                        if (result.equals("W3W_RESULT_FALSE") != true) {
                            try {
                                JSONObject json = new JSONObject(result);
                                String strCountry = json.getString("country");
                                String strNearestPlace = json.getString("nearestPlace");
                                String strWords = "///" + json.getString("words");
                                String strLanguage = json.getString("language");
                                String strMap = json.getString("map");
                                strMap = URLDecoder.decode(strMap, "UTF-8");

                                JSONObject Jsonsquare = json.getJSONObject("square");
                                JSONObject SquareSouthwest = Jsonsquare.getJSONObject("southwest");
                                String strSquareSouthwestLng = SquareSouthwest.getString("lng");
                                String strSquareSouthwestLat = SquareSouthwest.getString("lat");


                                JSONObject SquareNortheast = Jsonsquare.getJSONObject("northeast");
                                String strSquareNortheastLng = SquareNortheast.getString("lng");
                                String strSquareNortheastLat = SquareNortheast.getString("lat");

                                JSONObject Jsoncoordinates = json.getJSONObject("coordinates");
                                String strCoordinatesLng = Jsoncoordinates.getString("lng");
                                String strCoordinatesLat = Jsoncoordinates.getString("lat");


                                DtoPoiInfo item = new DtoPoiInfo();
                                item.dGuideX = Double.valueOf(strCoordinatesLng);
                                item.dGuideY = Double.valueOf(strCoordinatesLat);
                                item.strName = strWords;
                                item.strAddress = strNearestPlace;
                                // poiItem grows with each success, and every posted update shows
                                // the whole list as it stands when that update runs.
                                poiItem.add(item);

                                handlerW3W.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        m_gApp.getPoiSearchDataTmap().clear();
                                        m_gApp.getPoiSearchDataGoogle().clear();

                                        if (poiItem != null) {

                                            if (null == listAdapter) {
                                                listAdapter = new searchNameResultAdapter(FMPAllSearchActivityVol2.this.m_Context, poiItem);
                                            }

                                            m_RecentListView.setVisibility(View.GONE);
                                            m_ResultListView.setVisibility(View.VISIBLE);

                                            // This branch fills the adapter through
                                            // setArrayListAll, whereas nType 0 uses setArrayList.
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
                                        // Every update moves the map to the first resolved place.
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
            });
            thread.start();
            // The box shows the first entry, and setText runs the TextWatcher.
            m_editTxtName.setText(strWords.get(0).toString());
            m_editTxtName.setSelection(strWords.get(0).toString().length());
            hideKeyBoard();
        } else {
            Thread thread = new Thread((new Runnable() {
                @Override
                public void run() {
                    What3WordsV3 w3w = new What3WordsV3();
                    String lang = strWords.get(0).trim();
                    // Suggestion mode asks for candidates instead of coordinates.
                    String result = w3w.autoSuggestW3w(lang, ANaviApplication.getAppSettingInfo().m_nDefaultLanguage);
                    final ArrayList<String> poiItem = new ArrayList<String>();

                    if (!result.equals("W3W_RESULT_FALSE")) {

                        try {
                            JSONObject json = new JSONObject(result);
                            JSONArray apppliedRules = json.getJSONArray("suggestions");
                            for (int i = 0; i < apppliedRules.length(); i++) {
                                JSONObject doc = apppliedRules.getJSONObject(i);
                                String strCountry = doc.getString("country");
                                String strNearestPlace = doc.getString("nearestPlace");
                                // Each suggestion gets the three-slash prefix, so choosing it from
                                // the list passes w3wCheck.
                                String strWords = "///" + doc.getString("words");
                                String strRank = doc.getString("rank");
                                String strLanguage = doc.getString("language");
                                poiItem.add(strWords);
                            }
                            // Nothing changes on screen when no suggestions came back.
                            if (poiItem.size() > 0) {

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
            }));
            thread.start();

        }
    }


    /**
     * With bShow true, a second call within 300 ms of the last recorded one interrupts gridThread.
     * Otherwise the grid routine runs and the time is recorded. With bShow false, it always
     * interrupts. The lower bound of 0 ignores a clock that moved backwards.
     */
    public void drawGridLine(boolean bShow) {
        if (bShow) {
            // Example: a call at 1,000,200 ms after a draw recorded at 1,000,000 gives an interval
            // of 200, which is inside 300, so it interrupts. A call at 1,000,400 draws again.
            long intervalTime = System.currentTimeMillis() - lastGridRunTime;

            if (0 <= intervalTime && FINSH_INTERVAL_TIME >= intervalTime) {
                gridThread.interrupt();
            } else {
                // run() is called directly, so the body executes on the calling thread and only
                // posts the drawing to the UI thread.
                gridThread.run();
                // The time is recorded after the draw was requested, so the next 300 ms window
                // starts here.
                lastGridRunTime = System.currentTimeMillis();
            }

        } else {
            gridThread.interrupt();
        }

    }

    /**
     * Sets bW3wSearch for name. The flag is cleared first, service type 20 never counts, and
     * otherwise the name must start with three slashes and contain exactly two dots.
     * "///one.two.three" passes, "///one.two" (one dot) and "///a.b.c.d" (three dots) do not.
     */
    private void w3wCheck(String name) {
        bW3wSearch = false;
        if(PathPointInfo.m_nServiceType==20){
            return;
        }
        if (name.length() >=3 && name.substring(0, 3).equals("///")) {
            int cnt = 0;

            // Counts dots over the whole string, prefix included.
            for (int i = 0; i < name.length(); i++) {
                if (name.charAt(i) == '.') {
                    cnt++;
                }
            }

            if (cnt == 2) {
                bW3wSearch = true;
            }


        }

    }

    @Override
    public void onUpdateMapMode(int mode) {
    }

    /**
     * Receives HTTP search replies for selectSearch. The WeakReference means a reply after the
     * activity has been collected is ignored, and the default constructor binds it to the creating
     * thread's looper.
     */
    static class HttpResultHandler extends Handler {

        private final WeakReference<FMPAllSearchActivityVol2> mActivity;

        HttpResultHandler(FMPAllSearchActivityVol2 activity) {

            mActivity = new WeakReference<FMPAllSearchActivityVol2>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FMPAllSearchActivityVol2 activity = mActivity.get();

            // Forwards to the activity's private handleMessage, which reads the result string.
            if (activity != null)
                activity.handleMessage(msg);
        }
    }
}
