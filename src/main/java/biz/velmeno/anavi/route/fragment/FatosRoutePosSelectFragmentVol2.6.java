package biz.velmeno.anavi.route.fragment;
import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import androidx.fragment.app.FragmentActivity;

import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.activity.FMPRouteEdit20Activity;
import biz.velmeno.anavi.list.searchNameResultAdapter;
import biz.velmeno.anavi.tmsdg.TmsdgTrptAddActivity;
import biz.velmeno.anavi.tmsdg.TrptDetailActivity;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.openapi.common.PathPointInfo;
import java.util.ArrayList;

/**
 * Position picker shown beside the sub map. Selecting an item in the search result, recent or
 * favorite list highlights it, scrolls to it and moves the map to the item's guide point.
 */
public class FatosRoutePosSelectFragmentVol2 extends AMapBaseFragment {
	private Context m_Context = null;
	private ANaviApplication m_gApp = null;
	private final MapAnimation m_MapAnimation;
	private FMPMainActivity m_MainActivity;

	// variables
	private int m_nLastSelPosition;

	private ListView m_ResultListView = null;

	private ListView m_RecentListView;
	// recent list
	private ArrayList<DtoPoiInfo> m_Recent_details = null;
	private searchNameResultAdapter m_recentDataAdapter = null;

	/**
	 * Indexes passed to mapMoveLand(int) always refer into this list, whichever list is on screen.
	 */
	private final ArrayList<DtoPoiInfo> poiSearchList = new ArrayList<>();
	private final Handler m_ListUpdateHandler;

	private searchNameResultAdapter listAdapter = null;
	private ArrayList<DtoPoiInfo> m_Favorite_details = null;
	private searchNameResultAdapter m_FavoriteDataAdapter = null;

	private ListView m_FavoritesListView;
	private boolean bW3wSearch = false;

	/**
	 * 리스트 화면 업데이트 함수
	 *
	 * 핀과 리스트 아이템 업데이트 및 맵 이동 적용
	 *
	 * @param millSecond
	 *            지연 시간(ms)
	 */
	private void updateSubMapList(long millSecond, final int position) {
		// A Handler built without a Looper binds to the calling thread's Looper, so this method
		// must be called from a thread that has one, normally the main thread.
		Handler walkSessionHandler = new Handler();
		walkSessionHandler.postDelayed(new Runnable() {
			public void run() {
				// Any exception in the delayed update, such as a position outside the shown list,
				// ends the whole update with nothing logged.
				try {
					setSelectedSubMap(position);
					m_nLastSelPosition = position;
					// Only the first visible list is handled, checked in the order result, recent,
					// favorites. setSelectedSubMap and timerDelayRunForScroll use the same order.
					if (m_ResultListView.isShown()) {
						listAdapter.notifyDataSetChanged();
						// w3wCheck runs before mapMoveLand, which reads bW3wSearch to choose zoom
						// level and pin image.
						w3wCheck(poiSearchList.get(position).strName);
						mapMoveLand(poiSearchList.get(position).dGuideX,
								poiSearchList.get(position).dGuideY, position);
						if (bW3wSearch){
							m_gApp.setSubMapOption(false);
						}
						else{
							m_gApp.setSubMapOption(true);
						}

						// For service type 20 the host activity is told apart by its local class
						// name string. Any other host gets no map mode refresh in this branch.
						if(PathPointInfo.m_nServiceType == 20){
							FragmentActivity spotInfoContext = getActivity();
							String strClass = spotInfoContext.getLocalClassName();
							if (strClass.equals("TrptDetailActivity")){
								if (getActivity() != null){
									getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// The map mode refresh runs 300 ms after the move, and
											// any failure in it is ignored.
											new Handler().postDelayed(new Runnable() {
												@Override
												public void run() {
													try {
														((TrptDetailActivity) getActivity()).updateMapMode(-1);
													} catch (Exception e){
													}

												}
											}, 300);
										}
									});
								}
							}
							else if (strClass.equals("TmsdgTrptAddActivity")){
								if (getActivity() != null){
									getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {
											new Handler().postDelayed(new Runnable() {
												@Override
												public void run() {
													try {
														((TmsdgTrptAddActivity) getActivity()).updateMapMode(-1);
													} catch (Exception e){
													}

												}
											}, 300);
										}
									});
								}
							}
						}
						else {
							if (getActivity() != null) {
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										new Handler().postDelayed(new Runnable() {
											@Override
											public void run() {
												try {
													m_MainActivity.updateMapMode(-1);
												} catch (Exception e) {
												}

											}
										}, 300);
									}
								});
							}
						}
					} else if (m_RecentListView.isShown()) {
						// Same steps as the result list, but reading from m_Recent_details.
						m_recentDataAdapter.notifyDataSetChanged();
						w3wCheck(m_Recent_details.get(position).strName);
						mapMoveLand(m_Recent_details.get(position).dGuideX,
								m_Recent_details.get(position).dGuideY, position);
						if (bW3wSearch){
							m_gApp.setSubMapOption(false);
						}
						else{
							m_gApp.setSubMapOption(true);
						}

						if(PathPointInfo.m_nServiceType == 20){
							FragmentActivity spotInfoContext = getActivity();
							String strClass = spotInfoContext.getLocalClassName();
							if (strClass.equals("TrptDetailActivity")){
								if (getActivity() != null){
									getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {
											new Handler().postDelayed(new Runnable() {
												@Override
												public void run() {
													try {
														((TrptDetailActivity) getActivity()).updateMapMode(-1);
													} catch (Exception e){
													}

												}
											}, 300);
										}
									});
								}
							}
							else if (strClass.equals("TmsdgTrptAddActivity")){
								if (getActivity() != null){
									getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {
											new Handler().postDelayed(new Runnable() {
												@Override
												public void run() {
													try {
														((TmsdgTrptAddActivity) getActivity()).updateMapMode(-1);
													} catch (Exception e){
													}

												}
											}, 300);
										}
									});
								}
							}
						}
						else {
							if (m_MainActivity != null) {
								m_MainActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										new Handler().postDelayed(new Runnable() {
											@Override
											public void run() {
												try {
													m_MainActivity.updateMapMode(-1);
												} catch (Exception e) {
												}

											}
										}, 300);
									}
								});
							}
						}
					} else if (m_FavoritesListView.isShown()) {
						// Same steps as the result list, but reading from m_Favorite_details.
						m_FavoriteDataAdapter.notifyDataSetChanged();
						w3wCheck(m_Favorite_details.get(position).strName);
						mapMoveLand(m_Favorite_details.get(position).dGuideX,
								m_Favorite_details.get(position).dGuideY, position);
						if (bW3wSearch){
							m_gApp.setSubMapOption(false);
						}
						else{
							m_gApp.setSubMapOption(true);
						}

						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
							}
						}, 300);

						if(PathPointInfo.m_nServiceType == 20){
							FragmentActivity spotInfoContext = getActivity();
							String strClass = spotInfoContext.getLocalClassName();
							if (strClass.equals("TrptDetailActivity")){
								if (getActivity() != null){
									getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {
											new Handler().postDelayed(new Runnable() {
												@Override
												public void run() {
													try {
														((TrptDetailActivity) getActivity()).updateMapMode(-1);
													} catch (Exception e){
													}

												}
											}, 300);
										}
									});
								}
							}
							else if (strClass.equals("TmsdgTrptAddActivity")){
								if (getActivity() != null){
									getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {
											new Handler().postDelayed(new Runnable() {
												@Override
												public void run() {
													try {
														((TmsdgTrptAddActivity) getActivity()).updateMapMode(-1);
													} catch (Exception e){
													}

												}
											}, 300);
										}
									});
								}
							}
						}
						else {
							if (m_MainActivity != null) {
								m_MainActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										new Handler().postDelayed(new Runnable() {
											@Override
											public void run() {
												try {
													m_MainActivity.updateMapMode(-1);
												} catch (Exception e) {
												}

											}
										}, 300);
									}
								});
							}
						}
					}
				} catch (Exception e) {

				}
			}
		}, millSecond);
	}

	/**
	 * Set Selected SubMap
	 *
	 * @param position
	 */
	private void setSelectedSubMap(int position) {
		// The adapter receives the position even when it is -1, but scrolling happens only for a
		// real position.
		if (m_ResultListView.isShown()) {
			if (listAdapter != null)
				listAdapter.setSelectedItem(position);
			if (position != -1)
				timerDelayRunForScroll(100, position);
		} else if (m_RecentListView.isShown()) {
			if (m_recentDataAdapter != null)
				m_recentDataAdapter.setSelectedItem(position);
			if (position != -1)
				timerDelayRunForScroll(100, position);
		} else if (m_FavoritesListView.isShown()) {
			if (m_FavoriteDataAdapter != null)
				m_FavoriteDataAdapter.setSelectedItem(position);
			if (position != -1)
				timerDelayRunForScroll(100, position);
		}
	}

	/**
	 * 일정 시간 후 표시 중인 리스트를 해당 위치로 스크롤
	 *
	 * @param millSecond
	 */
	private void timerDelayRunForScroll(long millSecond, final int position) {
		// The visible list is looked up again when the runnable runs 100 ms later, so the scroll
		// goes to whichever list is shown at that time.
		m_ListUpdateHandler.postDelayed(new Runnable() {
			public void run() {
				try {
					if (m_ResultListView.isShown()) {
						m_ResultListView.smoothScrollToPosition(position);
					} else if (m_RecentListView.isShown()) {
						m_RecentListView.smoothScrollToPosition(position);
					} else if (m_FavoritesListView.isShown()) {
						m_FavoritesListView.smoothScrollToPosition(position);
					}
				} catch (Exception e) {

				}

			}
		}, millSecond);
	}

	/**
	 * 선택된 sub map list item 변경 및 color 변경
	 *
	 * @param prePosition
	 * @param position
	 */
	private void setSelectedListColor(int prePosition, int position) {
		// Only the search result list is recoloured here. The recent and favorite lists get their
		// highlight from setSelectedSubMap.
		if (m_ResultListView.isShown()) {
			if (position != -1) {
				listAdapter.setSelectedItem(position);
			}
		}
	}

	/**
	 * Micro(기본) 지도 이동애니메이션 및 핀 모양변경
	 *
	 */
	public void mapMoveLand(int position) {
		// This overload always reads coordinates from poiSearchList, even when the recent or
		// favorite list is the one shown.
		setSelectedListColor(m_nLastSelPosition, position);
		m_nLastSelPosition = position;
		// m_MapAnimation is a single shared object, so it is reset and filled again on every move.
		m_MapAnimation.Reset();
		int pinImg;
		// A w3w result zooms to 18.5 with pin 9. Any other result zooms to 17.2 with pin 7. The
		// zoom level passed to updateMapMode below follows the same split.
		if (bW3wSearch){
			m_gApp.setSubMapOption(false);
			m_MapAnimation.setLevel(18.5f, 18.5f, 3);
			pinImg = 9;
		}
		else{
			m_gApp.setSubMapOption(true);
			m_MapAnimation.setLevel(17.2f, 17.2f, 3);
			pinImg = 7;
		}

		m_MapAnimation.setMapWGS84(poiSearchList.get(position).dGuideX,
				poiSearchList.get(position).dGuideY, 3);

		// The animation and pin must go to the listener of the activity that hosts the map. For
		// service type 20 that is TrptDetailActivity or TmsdgTrptAddActivity.
		if(PathPointInfo.m_nServiceType == 20){
			FragmentActivity spotInfoContext = getActivity();
			String strClass = spotInfoContext.getLocalClassName();
			if (strClass.equals("TrptDetailActivity")) {

				((TrptDetailActivity) getActivity()).getOnFatosMapListener().onMapAnimation(m_MapAnimation);
				((TrptDetailActivity) getActivity()).getOnFatosMapListener().onMapDrawPinImg(poiSearchList.get(position).dGuideX,
						poiSearchList.get(position).dGuideY, pinImg);
			}
			else if (strClass.equals("TmsdgTrptAddActivity")) {

				((TmsdgTrptAddActivity) getActivity()).getOnFatosMapListener().onMapAnimation(m_MapAnimation);
				((TmsdgTrptAddActivity) getActivity()).getOnFatosMapListener().onMapDrawPinImg(poiSearchList.get(position).dGuideX,
						poiSearchList.get(position).dGuideY, pinImg);
			}

			if (bW3wSearch) {
				if (strClass.equals("TrptDetailActivity")) {
					((TrptDetailActivity) getActivity()).updateMapMode(18.5f);
				} else if (strClass.equals("TmsdgTrptAddActivity")) {
					((TmsdgTrptAddActivity) getActivity()).updateMapMode(18.5f);
				}
			}
			else{
				if (strClass.equals("TrptDetailActivity")) {
					((TrptDetailActivity) getActivity()).updateMapMode(18.5f);
				} else if (strClass.equals("TmsdgTrptAddActivity")) {
					((TmsdgTrptAddActivity) getActivity()).updateMapMode(17.2f);
				}
			}
		}
		else {
			// The listener comes from m_MainActivity, but updateMapMode below casts getActivity()
			// to FMPRouteEdit20Activity. The host must be that class, or the cast throws
			// ClassCastException.
			m_MainActivity.getOnFatosMapListener().onMapAnimation(m_MapAnimation);
			m_MainActivity.getOnFatosMapListener().onMapDrawPinImg(poiSearchList.get(position).dGuideX,
					poiSearchList.get(position).dGuideY, pinImg);
			if (bW3wSearch) {
				((FMPRouteEdit20Activity) getActivity()).updateMapMode(18.5f);
			} else {
				((FMPRouteEdit20Activity) getActivity()).updateMapMode(17.2f);
			}
		}
	}

	/**
	 * Micro(기본) 지도 이동애니메이션 및 핀 모양변경
	 *
	 * @param dWGSx
	 * @param dWGSy
	 */
	private void mapMoveLand(double dWGSx, double dWGSy, int position) {

		// Highlight and last position are updated first, so the list matches the map even if a
		// later map call throws.
		setSelectedListColor(m_nLastSelPosition, position);
		m_nLastSelPosition = position;
		m_MapAnimation.Reset();
		int pinImg;

		if (bW3wSearch){
			m_gApp.setSubMapOption(false);
			m_MapAnimation.setLevel(18.5f, 18.5f, 3);
			pinImg = 9;
		}
		else{
			m_gApp.setSubMapOption(true);
			m_MapAnimation.setLevel(17.2f, 17.2f, 3);
			pinImg = 7;
		}
		m_MapAnimation.setMapWGS84(dWGSx, dWGSy, 3);

		if(PathPointInfo.m_nServiceType == 20){
			FragmentActivity spotInfoContext = getActivity();
			String strClass = spotInfoContext.getLocalClassName();
			if (strClass.equals("TrptDetailActivity")) {

				((TrptDetailActivity) getActivity()).getOnFatosMapListener().onMapAnimation(m_MapAnimation);
				((TrptDetailActivity) getActivity()).getOnFatosMapListener().onMapDrawPinImg(dWGSx, dWGSy, pinImg);
			}
			else if (strClass.equals("TmsdgTrptAddActivity")) {

				((TmsdgTrptAddActivity) getActivity()).getOnFatosMapListener().onMapAnimation(m_MapAnimation);
				((TmsdgTrptAddActivity) getActivity()).getOnFatosMapListener().onMapDrawPinImg(dWGSx, dWGSy, pinImg);
			}

			if (bW3wSearch) {
				if (strClass.equals("TrptDetailActivity")) {
					((TrptDetailActivity) getActivity()).updateMapMode(18.5f);
				} else if (strClass.equals("TmsdgTrptAddActivity")) {
					((TmsdgTrptAddActivity) getActivity()).updateMapMode(18.5f);
				}
			}
			else{
				if (strClass.equals("TrptDetailActivity")) {
					((TrptDetailActivity) getActivity()).updateMapMode(17.2f);
				} else if (strClass.equals("TmsdgTrptAddActivity")) {
					((TmsdgTrptAddActivity) getActivity()).updateMapMode(17.2f);
				}
			}
		}
		else {
			// Unlike the public overload, this one sends the map mode update to m_MainActivity
			// directly.
			m_MainActivity.getOnFatosMapListener().onMapAnimation(m_MapAnimation);
			m_MainActivity.getOnFatosMapListener().onMapDrawPinImg(dWGSx, dWGSy, pinImg);
			if (bW3wSearch) {
				m_MainActivity.updateMapMode(18.5f);
			} else {
				m_MainActivity.updateMapMode(17.2f);
			}
		}
	}

	/**
	 * dp를 px로 변환
	 *
	 * @param dp
	 * @return
	 */
	private int dp2px(int dp) {
		// The result is truncated, not rounded. For example, 10 dp at density 2.625 gives 26.25,
		// which becomes 26 px.
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP,
				dp,
				getResources().getDisplayMetrics()
		);
	}

	public void hideKeyBoard(EditText searchEditText){
		// m_Context must already be set when this is called. Flag 0 hides the keyboard without any
		// extra condition.
		InputMethodManager inputMethodManager = (InputMethodManager) m_Context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
	}
} // end class
