package biz.velmeno.anavi.activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.list.cateNameResultAdapter;
import biz.velmeno.anavi.util.FatosSttManager;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiDistInfo;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.openapi.common.PathPointInfo;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists points of interest around the current position for the category held in FMPApplication,
 * and offers a two-way sort toggle above the list.
 */
public class FMPAllSearchFragment extends Fragment implements FatosSttManager.FatosSTTListener {
	ANaviApplication m_gApp;

	Context m_Context = null;
	private View mView;
	private TextView tv_searchTitle;
	private TextView txt_poi_empty;
	private ListView m_RecentListView, m_ResultListView;
	private TextView m_txtGoCate;
	private LinearLayout m_layoutGoCate;
	private ImageView m_imgSort;
	private ImageView m_imgSort2;
	private LinearLayout m_layoutSort;
	private LinearLayout m_layoutSort2;
	private TextView m_txtSort;
	private TextView m_txtSort2;
	SweetNoAniAlertDialog m_sweetNoAniAlertDialog;
	private boolean bCate;

	// 주변 카테고리
	private cateNameResultAdapter listAdapter_cate;
	private ArrayList<DtoPoiDistInfo> poiSearchList_cate;

	// Reports when a scroll has come to rest with items visible, and every scroll state change.
	abstract class OnScrollFinishListener implements AbsListView.OnScrollListener {
		int mCurrentScrollState;
		int mCurrentVisibleItemCount;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			mCurrentScrollState = scrollState;
			if (isScrollCompleted()) {
				onScrollFinished();
			}
			// onScrolling runs on every state change, so on the change that reaches idle it fires
			// right after onScrollFinished.
			onScrolling();
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Until the first onScroll callback the count stays 0, so an idle state is not
			// reported as finished.
			mCurrentVisibleItemCount = visibleItemCount;
		}

		private boolean isScrollCompleted() {
			return mCurrentVisibleItemCount > 0
					&& mCurrentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
		}

		protected abstract void onScrollFinished();

		protected abstract void onScrolling();
	}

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
				&& PathPointInfo.m_nServiceType == 28
				&& PathPointInfo.m_nServiceType == 27) {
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
	}

}
