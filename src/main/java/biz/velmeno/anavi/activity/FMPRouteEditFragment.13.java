package biz.velmeno.anavi.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.list.searchNameResultAdapter;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.openapi.common.PathPointInfo;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FMPRouteEditFragment extends AMapBaseFragment {
	private ImageButton m_CurPoiPos = null;

	private ImageButton m_ZoomIn;
	private ImageButton m_ZoomOut;

	private boolean bIsForVolvo = false;
	/**
	 * Index 0 is x (longitude) and index 1 is y (latitude). This matches how sx and sy are filled
	 * below.
	 */
	private double[] search_position = new double[]{126.8959, 37.4828}; // 검색의 기준좌표로 사용함
	private ImageView m_img_map_center;

	private TextView m_txtUILevel;
	private TextView m_txtSearchCnt;

	private EditText m_editTxtName;
	Context m_Context = null;

	private Handler m_SearchHandler = new Handler(Looper.getMainLooper()); // 지연 검색 후 핸들링용
	private final Runnable mAllSearch;

	private ListView m_FavoritesListView;
	private ListView m_ResultListView;
	private ListView m_RecentListView;
	ListView m_PoiHistoryListView;
	ListView m_PoiSuggestListView;

	private searchNameResultAdapter listAdapter = null;
	private ArrayList<DtoPoiInfo> poiSearchList = new ArrayList<>();
	ArrayList<DtoPoiInfo> searchResultTemp;
	private ArrayList<DtoPoiInfo> poiSearchLastResultList = new ArrayList<>();

	CustomProgressDialog m_CustomProgressDialog;

	// PATH - POI
	public List<RoutePosition> m_PosList;
	public List<RoutePosition> m_PosListFirstMemory = new LinkedList<>();

	public int m_nUIViewLevel;

	private int m_nLastSelPosition;

	/**
	 * Replaces m_PosList with the saved first snapshot. Clearing first keeps the restore from
	 * appending to the current points, and m_PosList must already exist.
	 */
	public void setPoiListFirst() {
		m_PosList.clear();
		m_PosList.addAll(m_PosListFirstMemory);
	}

	private ArrayList<DtoPoiInfo> m_Recent_details = null;
	private ArrayList<DtoPoiInfo> m_Favorite_details = null;

	private void moveTab(int nSelectTab, int nDelay) {
		// Resets the last selected row so an index from the previous tab is not reused on the new
		// one.
		m_nLastSelPosition = -1;

		ANaviApplication.m_nSelectTab = nSelectTab;
		activeList(ANaviApplication.m_nSelectTab);
		updateSubMapList(nDelay, 0);
	}

	private void setButtonUI() {
		if (FMBaseActivity.m_bNightMode) {
			m_txtUILevel.setTextColor(getResources().getColor(R.color.white));
			m_txtUILevel.setBackgroundResource(R.mipmap.d_n_zoom_level_bg);
			m_CurPoiPos.setImageResource(R.drawable.selector_submap_current_btn_night);
		} else {
			m_txtUILevel.setTextColor(getResources().getColor(R.color.fmp_drive_level_txt_color));
			m_txtUILevel.setBackgroundResource(R.mipmap.d_zoom_level_bg);
			m_CurPoiPos.setImageResource(R.drawable.selector_submap_current_btn_day);
		}

		// The zoom-in button shows its disabled icon at level 18 (m_nUIViewLevel 19). The zoom-out
		// button shows its disabled icon at level 0 (m_nUIViewLevel 1).
		if (m_nUIViewLevel - 1 == 18) {
			if (FMBaseActivity.m_bNightMode) {
				m_ZoomIn.setImageResource(R.mipmap.d_n_zoom_up_dis);
			} else {
				m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_dis);
			}
		} else {
			if (FMBaseActivity.m_bNightMode) {
				m_ZoomIn.setImageResource(R.mipmap.d_n_zoom_up_nor);
			} else {
				m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_nor);
			}
		}

		if ( (m_nUIViewLevel - 1) == 0 ) {
			if (FMBaseActivity.m_bNightMode) {
				m_ZoomOut.setImageResource(R.mipmap.d_n_zoom_down_dis);
			} else {
				m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_dis);
			}
		} else {
			if (FMBaseActivity.m_bNightMode) {
				m_ZoomOut.setImageResource(R.mipmap.d_n_zoom_down_nor);
			} else {
				m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_nor);
			}
		}
	}
	/**
	 * Runs the search on the calling thread. When the text is empty it returns before cancelling
	 * any pending delayed search.
	 */
	private void fatosSearch(boolean bSuggest) {
		if (m_editTxtName.getText().length() <= 0) {
			return;
		}

		// Drops any queued delayed search so it cannot run a second time after this direct search.
		// removeCallbacksAndMessages(null) also clears everything else posted to this handler.
		if (m_SearchHandler != null) {
			m_SearchHandler.removeCallbacks(mAllSearch);
			m_SearchHandler.removeCallbacksAndMessages(null);
		}

		String strSearch = m_editTxtName.getText().toString();

		JSONObject jsonObjRequest = new JSONObject();

		try {
			double[] dwPos = new double[2];
			// While the center marker is visible, the search is anchored at the map center.
			// Otherwise it uses the stored search_position.
			if (m_img_map_center.getVisibility() == View.VISIBLE) {
				double[] nPos = new double[1];
				double[] dPos = new double[1];

				// The native call fills two one-element arrays. The first becomes x (sx) and the
				// second becomes y (sy).
				NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapHandle, nPos, dPos);
				dwPos[0] = nPos[0];
				dwPos[1] = dPos[0];
			} else {
				dwPos[0] = search_position[0];
				dwPos[1] = search_position[1];
			}

			jsonObjRequest.put("kwd", strSearch);
			jsonObjRequest.put("sx", dwPos[0]);
			jsonObjRequest.put("sy", dwPos[1]);
			jsonObjRequest.put("sort", ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption);
			jsonObjRequest.put("rad", 0);
			jsonObjRequest.put("cx", AMapPositionManager.getCurrentLonX());
			jsonObjRequest.put("cy", AMapPositionManager.getCurrentLatY());

			jsonObjRequest.put("stype", 0);

			// Suggestions are requested only when the route service type is 29. For every other
			// type, sug is sent as 0.
			if (ANaviApplication.getRoutePathInfo().m_nServiceType == 29) {
				jsonObjRequest.put("sug", 1);
			} else {
				jsonObjRequest.put("sug", 0);
			}

			if (PathPointInfo.m_nServiceType == 48
					|| PathPointInfo.m_nServiceType == 49) {
				// The default language setting is used as an index into cate_lang_code. It must
				// stay within that array's bounds.
				jsonObjRequest.put("lang", getResources().getStringArray(R.array.cate_lang_code)[ANaviApplication.getAppSettingInfo().m_nDefaultLanguage]);
			}

			String strResult = NaviInterface.Search(jsonObjRequest.toString(), bSuggest);

			// The progress dialog is closed before the result is checked, so it disappears on the
			// error path as well as on success.
			if (m_CustomProgressDialog != null) {
				m_CustomProgressDialog.dismiss();
				m_CustomProgressDialog = null;
			}

			if (strResult == null || strResult.isEmpty()) {
				new SweetNoAniAlertDialog(m_Context, 3)
						.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
						.setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
						.setConfirmText(getResources().getString(R.string.string_comfirm))
						.showCancelButton(false)
						.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetNoAniAlertDialog sDialog) {
								sDialog.dismiss();
							}
						})
						.show();
				return;
			}

			JSONObject json = new JSONObject(strResult);

			String strTotalCount = json.getString("cnt");
			JSONArray arrItems = json.getJSONArray("items");

			if (Integer.parseInt(strTotalCount) > 0 && arrItems != null) {
				// The old list is cleared only when the server reports results. A zero count shows
				// the alert and keeps the previous list.
				poiSearchList.clear();

				for (int i = 0; i < arrItems.length(); i++) {
					DtoPoiInfo detailInfo = new DtoPoiInfo();
					// nParentIdx is the index in the server's items array, not the position in
					// poiSearchList. For example, if item 0 has two entries, list rows 0, 1 and 2
					// all carry 0, and item 1 lands at row 3 with nParentIdx 1.
					detailInfo.nParentIdx = i;
					detailInfo.bSubItem = false;

					detailInfo.dCenterX = arrItems.getJSONObject(i).getDouble("posx");
					detailInfo.dCenterY = arrItems.getJSONObject(i).getDouble("posy");

					// Without an entrance point, the guide point falls back to the POI position.
					if (arrItems.getJSONObject(i).has("entx")) {
						detailInfo.dGuideX = arrItems.getJSONObject(i).getDouble("entx");
						detailInfo.dGuideY = arrItems.getJSONObject(i).getDouble("enty");
					} else {
						detailInfo.dGuideX = arrItems.getJSONObject(i).getDouble("posx");
						detailInfo.dGuideY = arrItems.getJSONObject(i).getDouble("posy");
					}
					detailInfo.strName = arrItems.getJSONObject(i).getString("name");
					if (arrItems.getJSONObject(i).has("id")) {
						detailInfo.strPoiID = arrItems.getJSONObject(i).getString("id");
					}

					detailInfo.strLowerBizName = "";
					detailInfo.strUpperBizName = "";
					detailInfo.strTelNo = "";

					// Top-level items must carry posx, posy, name, addr1 and dist. If addr1 is
					// empty, addr2 must also be present. A missing key throws JSONException, which
					// ends parsing with the list partly filled and not redisplayed.
					if (!TextUtils.isEmpty(arrItems.getJSONObject(i).getString("addr1"))) {
						detailInfo.strAddress = arrItems.getJSONObject(i).getString("addr1");
					} else {
						detailInfo.strAddress = arrItems.getJSONObject(i).getString("addr2");
					}

					detailInfo.nDist = arrItems.getJSONObject(i).getInt("dist");

					poiSearchList.add(detailInfo);

					if (arrItems.getJSONObject(i).has("entries") == true) {
						String strEntries = arrItems.getJSONObject(i).getString("entries");
						// A JSON null "entries" reads back as the string "null". It is filtered
						// here because getJSONArray would throw on it.
						if (strEntries.equals("null") != true) {
							JSONArray arrEntries = arrItems.getJSONObject(i).getJSONArray("entries");
							for (int k = 0; k < arrEntries.length(); k++) {
								DtoPoiInfo detailSubInfo = new DtoPoiInfo();
								detailSubInfo.nParentIdx = detailInfo.nParentIdx;
								detailSubInfo.bSubItem = true;

								detailSubInfo.dCenterX = arrEntries.getJSONObject(k).getDouble("posx");
								detailSubInfo.dCenterY = arrEntries.getJSONObject(k).getDouble("posy");
								if (arrEntries.getJSONObject(k).has("entx")) {
									detailSubInfo.dGuideX = arrEntries.getJSONObject(k).getDouble("entx");
									detailSubInfo.dGuideY = arrEntries.getJSONObject(k).getDouble("enty");
								} else {
									detailSubInfo.dGuideX = arrEntries.getJSONObject(k).getDouble("posx");
									detailSubInfo.dGuideY = arrEntries.getJSONObject(k).getDouble("posy");
								}

								if (arrEntries.getJSONObject(k).has("name")) {
									detailSubInfo.strName = arrEntries.getJSONObject(k).getString("name");
								}
								if (arrEntries.getJSONObject(k).has("id")) {
									detailSubInfo.strPoiID = arrEntries.getJSONObject(k).getString("id");
								}
								detailSubInfo.strLowerBizName = "";
								detailSubInfo.strUpperBizName = "";
								detailSubInfo.strTelNo = "";
								// Sub-entries tolerate missing fields. The address is set only
								// when both addr1 and addr2 keys exist.
								if (arrEntries.getJSONObject(k).has("addr1") && arrEntries.getJSONObject(k).has("addr2")) {
									if (!TextUtils.isEmpty(arrEntries.getJSONObject(k).getString("addr1"))) {
										detailSubInfo.strAddress = arrEntries.getJSONObject(k).getString("addr1");
									} else {
										detailSubInfo.strAddress = arrEntries.getJSONObject(k).getString("addr2");
									}
								}

								if (arrEntries.getJSONObject(k).has("dist")) {
									detailSubInfo.nDist = arrEntries.getJSONObject(k).getInt("dist");
								}

								poiSearchList.add(detailSubInfo);
							}
						}
					}
				}

				// 리스트 갱신
				showPOIListAlertforMapIT();
			} else {
				new SweetNoAniAlertDialog(m_Context, 3)
						.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
						.setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
						.setConfirmText(getResources().getString(R.string.string_comfirm))
						.showCancelButton(false)
						.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetNoAniAlertDialog sDialog) {
								sDialog.dismiss();
							}
						})
						.show();
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void showPOIListAlertforMapIT() {
		poiSearchLastResultList.clear();

		if (searchResultTemp.size() > 0) {
			searchResultTemp.clear();
		}
		if (poiSearchList == null) {
			poiSearchList.addAll(searchResultTemp);
			poiSearchLastResultList.addAll(searchResultTemp);
			if (poiSearchList != null) {
				Collections.reverse(poiSearchList);
				listAdapter = new searchNameResultAdapter(getActivity(), poiSearchList);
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

		// The count includes sub-entries and is zero-padded to three digits, so 7 rows show as
		// "(007)".
		m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));
		m_RecentListView.setVisibility(View.GONE);
		m_PoiHistoryListView.setVisibility(View.GONE);
		m_PoiSuggestListView.setVisibility(View.GONE);
		hideKeyBoard();

		// -1 clears the sub-map selection before the new list is shown.
		setSelectedSubMap(-1);
		listAdapter.notifyDataSetChanged();

		if (poiSearchList.size() > 0) {
			// The sub-map is refreshed after 200 ms, and only when there are rows.
			updateSubMapList(200, 0);
		}
	}

	/**
	 * After 300 ms, moves the map to the first entry of whichever list is visible. Lists are
	 * checked in the order recent, favorites, results. In Volvo mode the result list only runs
	 * w3wCheck and does not move the map.
	 */
	public void showDefaultSubMap() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (m_RecentListView.isShown()) {
					if (m_Recent_details.size() > 0) {
						w3wCheck(m_Recent_details.get(0).strName);
						mapMoveLand(m_Recent_details.get(0).dGuideX, m_Recent_details.get(0).dGuideY, 0);
					}
				} else if (m_FavoritesListView.isShown()) {
					if (m_Favorite_details.size() > 0) {
						w3wCheck(m_Favorite_details.get(0).strName);
						mapMoveLand(m_Favorite_details.get(0).dGuideX, m_Favorite_details.get(0).dGuideY, 0);
					}
				} else if (m_ResultListView.isShown()) {
					if (poiSearchList.size() > 0) {
						w3wCheck(poiSearchList.get(0).strName);

						if (!bIsForVolvo) {
							mapMoveLand(poiSearchList.get(0).dGuideX, poiSearchList.get(0).dGuideY, 0);
						}
					}
				}
			}
		}, 300);
	}
}
