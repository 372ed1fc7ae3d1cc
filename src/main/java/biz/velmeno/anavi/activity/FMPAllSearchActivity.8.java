package biz.velmeno.anavi.activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import biz.velmeno.anavi.R;
import biz.velmeno.anavi.list.searchNameResultAdapter;
import biz.velmeno.anavi.w3w.What3WordsV3;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.openapi.common.PathPointInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FMPAllSearchActivity  extends FMActivity {

	/**
	 * The activity is held weakly so a pending search reply cannot keep a finished activity alive.
	 * Replies that arrive after it is collected are dropped.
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
	 * Same weak hold as HttpResultHandler, but replies are routed to handleDongname.
	 */
	static class DongResultHandler extends Handler {
		private final WeakReference<FMPAllSearchActivity> mActivity;

		DongResultHandler(FMPAllSearchActivity activity) {
			mActivity = new WeakReference<FMPAllSearchActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			FMPAllSearchActivity activity = mActivity.get();
			if (activity != null) {
				activity.handleDongname(msg);
			}
		}
	}

	public interface OnFatosMapListener {
		void onCustomZoomInOutEnd(boolean bEnd);

		void onMapAnimation(MapAnimation animation);

		void onMapDrawPinImg(double dX, double dY, int nType);

		void onMapLevelInOut(float fLevel);
	}
	
	ANaviApplication m_gApp;
	
	private long backPressedTime ;
	
	
    private EditText m_editTxtName;
	private ListView 
		m_RecentListView,
		m_PoiSuggestListView,
		m_ResultListView;
	
	Context m_Context = null;
	private int 			m_nLastSelPosition;
	private AMapGoogleSearchUtil m_SearchHttpUtil;
	private ArrayList<String> arRecentSearchName;
	private ArrayList<DtoPoiInfo> m_Recent_details;
	private ArrayList<DtoPoiInfo> poiSearchList;
	private searchNameResultAdapter listAdapter;
	private ArrayAdapter<String> m_TopAdapter;
	private SpotsDialog m_SearchPorgressDlg;
    CustomProgressDialog m_CustomProgressDialog;
    private ArrayList<String> 	m_arTopDessert;
	private boolean bW3wSearch;

	private Thread gridThread;
	
	public void onClickSearch(View v) throws IOException {
		excuteSearch();
	}

	/*
	 * strName : name of the search
	 * nType : 1. Live Search, 2. Recent Search Item Selection
	 */
	private void selectSearch(String strName, int nType) {
		// Option 4 bypasses the delayed path. It leaves the last search text and the recent-save
		// flag untouched, and passes parameters in a fixed order: name, "TH", current longitude,
		// current latitude.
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
			// Live search (nType 1) is never saved to recent and clears the remembered selection
			// to -1. Any other type is saved.
			if (nType == 1) {
				m_SearchHttpUtil.setSaverecent(false);				
				m_nLastSelPosition = -1;
			}
			else {
				m_SearchHttpUtil.setSaverecent(true);				
			}
			
			// The text is read back from m_SearchHttpUtil when the delayed task runs, not when it
			// is posted. If a second call comes within 500 ms, both pending tasks search the newer
			// text.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					// Both result stores are emptied before the new request, so results from the
					// previous search are not mixed in.
					m_gApp.getPoiSearchDataTmap().clear();
					m_gApp.getPoiSearchDataGoogle().clear();
					// Option 0 uses the recent-save flag to choose between a name search and an
					// all-POI search. Every other option except 4 goes to map search.
					if (ANaviApplication.getAppSettingInfo().m_nAutoLabSearchOption == 0){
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

					
					
					// The progress dialog is closed as soon as the request is issued, not when the
					// reply arrives.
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
	 * nType 0 converts the first entry to one coordinate result and moves the map. nType 1
	 * converts every entry into a list. Any other value fetches autosuggestions into the
	 * suggestion list. Lookups run on a worker thread and results come back through handlerW3W,
	 * which is bound to the calling thread, so the calling thread needs a Looper.
	 */
	private void setW3W(final ArrayList<String> strWords, final int nType) {

		Handler handlerW3W = new Handler();

		if (nType == 0) {
			// The message starts with the list's string form, for example "[a.b.c]", followed by
			// the centre-search text.
			m_CustomProgressDialog = new CustomProgressDialog(this.m_Context, R.style.Theme_TransparentBackground,
					m_Context.getResources().getString(R.string.app_name), strWords + getResources().getString(R.string.fmp_txt_search_center_msg),false);
			m_CustomProgressDialog.show();

			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
						What3WordsV3 w3w = new What3WordsV3();
						String strData = strWords.get(0).trim(); // only the first word is handled
						String strReturnData= w3w.w3wToCoord(strData,m_gApp.getAppSettingInfo().m_nDefaultLanguage);
						// This sentinel marks a failed conversion. The result list is hidden and
						// emptied, and setHandlerMessage(0) is called.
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
								// A missing key anywhere below throws JSONException, which is only
								// logged, so no result is posted for this lookup.
								JSONObject json_feed = new JSONObject(strReturnData);
								String strKeyName = "country";
								String strCountry = json_feed.getString(strKeyName);
								strCountry = null;
								strKeyName = "nearestPlace";
								String strNearestnearestPlace = json_feed.getString(strKeyName);
								strKeyName = "words";
								String strwords = json_feed.getString(strKeyName);
								// The "///" prefix gives the shown name the same form that
								// w3wCheck recognises, e.g. "a.b.c" becomes "///a.b.c".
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
								// dGuideX holds longitude and dGuideY latitude, in the same order
								// that mapMoveLand takes them.
								dtoPoiItem.dGuideX = Double.valueOf(strlng);
								dtoPoiItem.dGuideY = Double.valueOf(strlat);
								dtoPoiItem.strName = strwords;
								dtoPoiItem.strAddress= strNearestnearestPlace;

								poiItem.add(dtoPoiItem);
									handlerW3W.postDelayed(new Runnable( ) {
									public void run() {

										m_gApp.getPoiSearchDataTmap().clear();
										m_gApp.getPoiSearchDataGoogle().clear();

										if(poiItem != null){
											// The adapter is created once and reused, and
											// setArrayList swaps its contents.
											if(listAdapter == null)
												listAdapter = new searchNameResultAdapter(m_Context,poiItem);
											m_RecentListView.setVisibility(View.GONE);
											m_PoiSuggestListView.setVisibility(View.GONE);
											m_ResultListView.setVisibility(View.VISIBLE);
											listAdapter.setArrayList(poiItem);
											listAdapter.notifyDataSetChanged();
											m_ResultListView.setAdapter(listAdapter);
											m_ResultListView.invalidateViews();
											if (m_Recent_details == null) {
												m_Recent_details = new ArrayList<DtoPoiInfo>();
											}
											// m_Recent_details only grows across searches, while
											// poiSearchList is replaced with the current result
											// each time.
											m_Recent_details.addAll(poiItem);
											poiSearchList.clear();
											poiSearchList.addAll(poiItem);
										}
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
				// The field is filled on the calling thread at once, with the cursor at the end,
				// while the lookup is still running.
				m_editTxtName.setText(strWords.get(0).toString());
				m_editTxtName.setSelection(strWords.get(0).toString().length());
				hideKeyBoard();
		}else if (nType == 1){
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {

						What3WordsV3 w3w = new What3WordsV3();
						ArrayList<DtoPoiInfo> poiItem = new ArrayList<DtoPoiInfo>();

						// Each entry is converted in turn and failed lookups are skipped. Every
						// success posts its own update, and each posted update reads the same
						// poiItem list, which this loop may still be extending, while the map
						// always moves to the first successful entry.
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

									handlerW3W.postDelayed(new Runnable() {
										public void run() {
											m_gApp.getPoiSearchDataTmap().clear();
											m_gApp.getPoiSearchDataGoogle().clear();
											if (poiItem != null) {
												if (listAdapter == null)
													listAdapter = new searchNameResultAdapter(m_Context, poiItem);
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
					String strReturnData= w3w.autoSuggestW3w(strData,m_gApp.getAppSettingInfo().m_nDefaultLanguage);
					ArrayList<String> poiItem = new ArrayList<String>();

					// A missing key in any single suggestion aborts the whole list, not just that
					// entry. Only the "///"-prefixed words are kept for display.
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

						poiItem.add(strwords);
							}
						// An empty reply leaves the previous suggestions on screen. The adapter is
						// updated through runOnUiThread because this code runs on the worker
						// thread.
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

	/**
	 * Every message must carry a non-null "result" string in its data bundle. Google and Nostra
	 * successes close both progress dialogs, Infoseed and Naver close only the spots dialog, and
	 * each provider error clears only that provider's result store.
	 */
	private void handleMessage(Message msg) {

		Bundle b = msg.getData();
		String result = b.getString("result");
		ArrayList<DtoPoiInfo> poiResultList = new ArrayList<DtoPoiInfo>();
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

	
	///////////////////////////////////////////////
	abstract class OnScrollFinishListener implements AbsListView.OnScrollListener {

		int mCurrentScrollState;
		int mCurrentVisibleItemCount;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			mCurrentScrollState = scrollState;
			if(isScrollCompleted()) {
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

		protected abstract void onScrollFinished();
		protected abstract void onScrolling();
	}	
	
	
	//////////////////////////////////
	private void drawGridLine(final boolean bShow) {
		// The window is 0 to 300 ms inclusive, and a negative gap counts as a first call.
		// backPressedTime is set only on the first-call branch, so later calls are measured from
		// it: a call at 1000 ms records 1000, and calls at 1250 and 1290 both interrupt.
		if (bShow) {
			long tempTime = System.currentTimeMillis() - backPressedTime;

			// a second call within 300 ms stops the grid thread
			if (0 <= tempTime && 300 >= tempTime) {
				gridThread.interrupt();
			} else {
				gridThread.run();
				backPressedTime = System.currentTimeMillis();
			}
		} else {
			gridThread.interrupt();
		}
	}
	
	private void w3wCheck(String strName) {		
		// Reset on every call so an earlier match never carries over.
		bW3wSearch = false;	
		
		// Service type 20 turns off what3words detection entirely.
		if(PathPointInfo.m_nServiceType == 20) {			
			return;
		}
		
		// what3words address: "///word.word.word"
		if (strName.length()>=3 && strName.substring(0,3).equals("///")) {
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
