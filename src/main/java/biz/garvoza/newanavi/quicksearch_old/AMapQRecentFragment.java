/*
 * Shows recently used places as a list and starts a route search toward the tapped entry.
 * onCreateView loads the recents from the application and reverses them for display. A tap shows
 * the progress dialog, which doubles as a busy flag, and routeTmap fills the shared PathPointInfo
 * and the position manager before asking the route API for a path. The callback stores the route
 * bytes and calls updateGRouteData, which hands them to the native engine through
 * procRouteResponse. On success it opens the main map activity and finishes the host activity; on
 * failure the list stays with a message.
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
import android.widget.Button;
import android.widget.ListView;

import biz.garvoza.R;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.exlib.swipemenulistview.SwipeMenu;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuCreator;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuItem;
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

public class AMapQRecentFragment extends AMapBaseFragment {
	public static final String TAG = "AMAP";
	public static final String FRAGMENT_TAG = "biz.velmeno.AMapQRecentFragment";

	/**
	 * This field holds the activity set by this instance's last onCreateView.
	 * routeTmap casts it to Activity.
	 */
	private Context m_Context = null;
	private Button m_btnBack;
	private Button m_btnHome;

	private ANaviApplication m_gApp = null;
	private ListView m_SwipeListView;
	private poiDataItemListAdapter m_recentDataAdapter = null;

	private ArrayList<poiDataItemDetailList> m_Recent_details = null;
	private Route m_routeApi = null;

	/**
	 * Same request object the application hands to every caller of getRoutePathInfo; each tap
	 * rewrites its fields before the search starts.
	 */
	private PathPointInfo m_RoutePathInfo;
	/**
	 * Route bytes handed from the onRouteData callback to updateGRouteData through this field.
	 */
	private ByteArrayOutputStream m_bufRouteData;
	/**
	 * Its showing state also tells the click handler whether a search is already running.
	 */
	private SpotsDialog m_PorgressDlg;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.amap_qsearch_recent, container, false);
		m_Context = getActivity();
		m_gApp = (ANaviApplication) m_Context.getApplicationContext();
		m_PorgressDlg = new SpotsDialog(m_Context, R.style.FatosRouttingProgress);

		AMapBaseActivity.setDismissKeyguard(m_Context);

		m_routeApi = m_gApp.getRouteApiInstance();
		m_RoutePathInfo = ANaviApplication.getRoutePathInfo();

		m_SwipeListView = (ListView) v.findViewById(R.id.list_recent_result);
		// A null result leaves the adapter unset and the list empty.
		m_Recent_details = m_gApp.getRecents(m_Context);
		if (m_Recent_details != null) {
			// Reversed in place, so the first stored entry ends up in the last row.
			Collections.reverse(m_Recent_details);
			m_recentDataAdapter = new poiDataItemListAdapter(getActivity(), m_Recent_details);
			m_SwipeListView.setAdapter(m_recentDataAdapter);
		}

		// Defines two menu items, a titled favourite-add item at index 0 and a delete icon item at
		// index 1, sized 110 dp and 90 dp through dp2px.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "setstar" item
				SwipeMenuItem setstarItem = new SwipeMenuItem(m_Context.getApplicationContext());

				// set item background
				setstarItem.setBackground(new ColorDrawable(Color.rgb(20, 169, 102)));
				// set item width
				setstarItem.setWidth(dp2px(110));
				// set item title
				setstarItem.setTitle("즐겨찾기 추가");
				// set item title fontsize
				setstarItem.setTitleSize(18);
				// set item title font color
				setstarItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(setstarItem);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(m_Context.getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};

		m_SwipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// Ignores the tap while the dialog is visible, so only one search runs at a time;
				// the callback paths dismiss it again.
				if (m_PorgressDlg != null) {
					if (m_PorgressDlg.isShowing() == true) {
						return;
					}
				}
				m_PorgressDlg.show();
				routeTmap(m_Recent_details.get(position));
			}
		});

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	private void routeTmap(poiDataItemDetailList item) {

		// Only the name of this local POIItem is used, as the start name when no start POI is set.
		POIItem m_PoiItem = new POIItem();
		m_RoutePathInfo.reqType = 0;

		// 위치를 못 잡을 경우
		m_PoiItem.noorLat = "37.497310";
		m_PoiItem.noorLon = "127.043202";
		m_PoiItem.name = "";

		// The start point comes from the application's start POI when that flag is set, and
		// otherwise from the current longitude and latitude in the position manager.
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

		// The thread does no routing work itself; it posts to the UI thread, where findPathData is
		// called with the filled request.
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
									// The field is set first because updateGRouteData reads it
									// instead of taking an argument.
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
	 * The dialog is dismissed on both success and failure. On failure (no route data, or data the
	 * engine refuses) a message is shown and the list stays open.
	 */
	private void updateGRouteData() {
		boolean bRet;
		// The dialog stays up until the native engine has accepted or refused the data.
		bRet = procRouteResponse(m_bufRouteData);

		if (m_PorgressDlg != null) {
			if (m_PorgressDlg.isShowing() == true) {
				m_PorgressDlg.dismiss();
			}
		}

		if (bRet) {
			// Simulation is turned off before the main activity opens. CLEAR_TOP brings an
			// existing AMapMainActivity to the front and closes the activities above it, and the
			// host activity is then finished.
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
		// Source values 0, 2 and 3 keep the same guidance type, and any other value falls back to
		// 1; e.g. a source of 5 yields 1.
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

			RgDataContext rgData = new RgDataContext();

			Log.d("cLog", "java : NativeNavi.nativeSetGRoute #1");
			// Success stores the filled rgData in the application. A false return or any
			// exception, such as a null pRouteData, leaves bRet false.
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
		// Applies the display density and truncates the result; e.g. 110 dp at density 1.5 is 165
		// px, and 90 dp at 2.75 is 247 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
}
