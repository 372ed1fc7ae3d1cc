/*
 * Shows the saved favourite places as a swipeable list and turns a tap on a row into a route
 * search toward that place. onCreateView loads the favourites from the application and reverses
 * them for display. It also wires a one-item swipe menu that deletes an entry and writes the list
 * back in stored order. A tap shows the progress dialog, which also acts as a busy flag; routeTmap
 * then fills the shared PathPointInfo and the position manager and asks the route API for a path.
 * The route callback hands the bytes to updateGRouteData, which passes them to the native engine
 * through procRouteResponse and, on success, opens the main map activity and finishes the host
 * activity.
 */
package biz.garvoza.newanavi.quicksearch_old;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import biz.garvoza.R;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.exlib.swipemenulistview.SwipeMenu;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuCreator;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuItem;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuListView;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.newanavi.AMapMainActivity;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.newanavi.list.poiDataItemListAdapter;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;

public class AMapQFavoriteFragment extends AMapBaseFragment {
	public static final String TAG = "AMAP";
	public static final String FRAGMENT_TAG = "biz.velmeno.AMapQFavoriteFragment";

	/**
	 * This field holds the activity set by this instance's last onCreateView.
	 * routeTmap casts it to Activity.
	 */
	private Context m_Context = null;

	private ANaviApplication m_gApp = null;
	private SwipeMenuListView m_SwipeListView;
	private poiDataItemListAdapter m_FavoriteDataAdapter = null;

	private ArrayList<poiDataItemDetailList> m_Favorite_details = null;
	private Route m_routeApi = null;

	/**
	 * Shared request object taken from ANaviApplication; routeTmap overwrites its start, end,
	 * options and via point on every tap, so any other holder of the same object sees these
	 * values.
	 */
	private PathPointInfo m_RoutePathInfo;
	/**
	 * Holds the bytes delivered by onRouteData so that updateGRouteData, which takes no parameter,
	 * can read them right after.
	 */
	private ByteArrayOutputStream m_bufRouteData;
	/**
	 * Besides showing progress, its showing state is the guard that blocks a second tap while a
	 * search is running.
	 */
	private SpotsDialog m_PorgressDlg;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.amap_qsearch_favorite, container, false);

		m_Context = getActivity();
		m_gApp = (ANaviApplication) m_Context.getApplicationContext();
		m_PorgressDlg = new SpotsDialog(m_Context, R.style.FatosRouttingProgress);

		AMapBaseActivity.setDismissKeyguard(m_Context);

		m_routeApi = m_gApp.getRouteApiInstance();
		m_RoutePathInfo = ANaviApplication.getRoutePathInfo();

		m_SwipeListView = (SwipeMenuListView) v.findViewById(R.id.list_favorite_result);
		m_SwipeListView.setSwipeDirection(1);
		m_Favorite_details = m_gApp.getFavorite(m_Context);
		// On null no adapter is set, so the list shows no rows.
		if (m_Favorite_details != null) {
			// The list is reversed in place, so row order is the reverse of stored order; the
			// delete handler depends on this when it saves.
			Collections.reverse(m_Favorite_details);
			m_FavoriteDataAdapter = new poiDataItemListAdapter(getActivity(), m_Favorite_details);
			m_SwipeListView.setAdapter(m_FavoriteDataAdapter);
		}

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem openItem = new SwipeMenuItem(m_Context.getApplicationContext());

				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
				// set item width
				openItem.setWidth(dp2px(90));
				// set a icon
				openItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(openItem);
			}
		};

		m_SwipeListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
				// swipe start
			}

			@Override
			public void onSwipeEnd(int position) {
				// swipe end
			}
		});

		m_SwipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// A visible dialog means a search is already in flight, so further taps are
				// ignored until the result or error path dismisses it.
				if (m_PorgressDlg != null) {
					if (m_PorgressDlg.isShowing() == true) {
						return;
					}
				}
				m_PorgressDlg.show();
				routeTmap(m_Favorite_details.get(position));
			}
		});

		// listen for each item's menu opening and closing
		m_SwipeListView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {

			@Override
			public void onMenuOpen(int position) {
				// Menu was opened
			}

			@Override
			public void onMenuClose(int position) {
				// Menu was closed
			}
		});

		// set creator
		m_SwipeListView.setMenuCreator(creator);

		// listen for menu item clicks
		m_SwipeListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// delete
				if (index == 0) {
					// Index 0 is the only item the creator adds. Removing from the displayed list
					// keeps position aligned with the rows; e.g. stored [A,B,C] is shown as
					// [C,B,A], so deleting position 0 removes C and [A,B] is saved.
					m_Favorite_details.remove(position);
					// stored in the opposite order of the displayed list
					ArrayList<poiDataItemDetailList> savedList = new ArrayList<poiDataItemDetailList>(m_Favorite_details);
					Collections.reverse(savedList);
					m_gApp.saveFavorite(m_Context, savedList);
					m_FavoriteDataAdapter.notifyDataSetChanged();
				}
				return false;
			}
		});

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void routeTmap(poiDataItemDetailList item) {

		// This POIItem only supplies the start name when no start POI is set; its coordinates are
		// never copied into the request.
		POIItem m_PoiItem = new POIItem();
		m_RoutePathInfo.reqType = 0;

		// 위치를 못 잡을 경우
		m_PoiItem.noorLat = "37.497310";
		m_PoiItem.noorLon = "127.043202";
		m_PoiItem.name = "";

		// With a start POI set in the application the route starts there; otherwise it starts from
		// the current position kept by the position manager.
		if (m_gApp.m_bStartPoiPosition == true) {
			m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
			m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
			m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();
			AMapPositionManager.setStartName(m_RoutePathInfo.startName);
		} else {
			m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
			m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
			m_RoutePathInfo.startName = m_PoiItem.getPOIName();
			AMapPositionManager.setStartName(m_RoutePathInfo.startName);
		}

		m_RoutePathInfo.endX = Double.valueOf(item.getCoordX());
		m_RoutePathInfo.endY = Double.valueOf(item.getCoordY());

		// store the goal coordinates
		AMapPositionManager.setGoalYX(item.getCoordX(), item.getCoordY());

		m_RoutePathInfo.endName = item.getGoalPosName();
		AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
		AMapPositionManager.setGoalAddrName(item.getAddrName());

		m_RoutePathInfo.searchOption = 0;// 추천
		m_RoutePathInfo.directionOption = 1;// 실시간

		// ReRoute를 할시에 경유지를 설정하여 재탐색 하기 위함
		m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());

		// SDK에서 경로탐색가이더가 사용할 데이터 설정.
		AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY, m_RoutePathInfo.endX, m_RoutePathInfo.endY, m_RoutePathInfo.endX);

		// The worker thread only posts to the UI thread, so findPathData is invoked on the main
		// thread and its results come back through the callback below.
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					((Activity) m_Context).runOnUiThread(new Runnable() {
						public void run() {
							m_routeApi.findPathData(m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {
								@Override
								public void onRouteStart() {
								}

								@Override
								public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {
									Log.d("params", String.valueOf(bufRouteData));
									// Must be stored before updateGRouteData runs, because that
									// method reads the field rather than a parameter.
									m_bufRouteData = bufRouteData;
									updateGRouteData();
								}

								@Override
								public void onErrorCode(int errCode) {
									// Only code 1 shows a message. Every code dismisses the dialog.
									if (errCode == 1)// 이경우는 서버 에러이다.
									{
										String strErrorMessage = getContext().getResources().getString(R.string.string_googleroutefail_inkorea_server);
										FatosToast.ShowFatosYellow(strErrorMessage);
									}

									if (m_PorgressDlg != null) {
										if (m_PorgressDlg.isShowing() == true) {
											m_PorgressDlg.dismiss();
										}
									}
								}
							});
						}
					});
				} catch (Exception e) {
				}
			}
		};
		thread.start();
	}

	/**
	 * The dialog is dismissed whatever the outcome. On failure (no route data, or data the engine
	 * refuses) a message is shown and the user stays on this list.
	 */
	private void updateGRouteData() {
		boolean bRet;
		// The native handoff runs first, and the dialog is dismissed only after it returns.
		bRet = procRouteResponse(m_bufRouteData);

		if (m_PorgressDlg != null) {
			if (m_PorgressDlg.isShowing() == true) {
				m_PorgressDlg.dismiss();
			}
		}

		if (bRet) {
			// Simulation is stopped and simulate mode cleared before the main activity is brought
			// forward. FLAG_ACTIVITY_CLEAR_TOP brings an existing AMapMainActivity in the task to
			// the front and closes the activities above it, and then the host activity finishes.
			NativeNavi.nativeStopSimulation();
			m_gApp.setSimulateMode(false);
			Intent intent = new Intent(m_Context, AMapMainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			getActivity().finish();
		} else {
			FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_getdirectionsfailed));
		}
	}

	private boolean procRouteResponse(ByteArrayOutputStream pRouteData) {
		boolean bRet = false;

		int guidanceType;
		// Maps the route source to the guidance type passed to the native engine: 0, 2 and 3 pass
		// through unchanged, and any other value, such as 1 or 7, becomes 1.
		switch (AMapPositionManager.getRpSource()) {
		case 0:
			guidanceType = 0;
			break;
		case 2:
			guidanceType = 2;
			break;
		case 3:
			guidanceType = 3;
			break;
		default:
			guidanceType = 1;
			break;
		}

		try {

			// The native call fills rgData, and it is stored in the application only when that
			// call reports success.
			RgDataContext rgData = new RgDataContext();

			Log.d("cLog", "java : NativeNavi.nativeSetGRoute #1");
			// Any exception, including one raised when pRouteData is null, is swallowed and leaves
			// bRet false, so the caller shows the failure message.
			if (NativeNavi.nativeSetRoute(guidanceType, true, pRouteData.toByteArray(), pRouteData.size(), rgData)) {
				Log.d("cLog", "java : NativeNavi.nativeSetGRoute #2");
				m_gApp.setRgData(rgData);
				bRet = true;
			}
		} catch (Exception e) {
		}
		return bRet;
	}

	private int dp2px(int dp) {
		// Converts dp to pixels using the screen density and drops the fraction; e.g. 90 dp gives
		// 180 px at density 2.0 and 135 px at 1.5.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
}
