package biz.velmeno.anavi.activity;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.text.InputType;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.list.searchNameResultAdapter;
import biz.velmeno.anavi.util.FatosEditText;
import biz.velmeno.anavi.util.FatosImageView;
import biz.garvoza.exlib.fatoslayout.AMapSCDropLayout;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.openapi.common.PathPointInfo;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FMPRouteEditFragment extends AMapBaseFragment {

	Context m_Context = null;
	public List<RoutePosition> m_PosList;
	List<RoutePosition> m_PosListTemp = new LinkedList<RoutePosition>();

	public static double[] xyArray;

	private LinearLayout m_layoutRootRoutePos;
	private LayoutInflater layoutInflater;
	private ImageView m_imgRoute;
	private TextView m_txtRoute;
	private ScrollView m_PosScroll;
	public static int m_nRoutePosEditIdx = -1;
	private static View mView;
	public static int m_nLastDropIdx = -1;
	private FrameLayout fl_contents_select;

	private ImageView m_img_map_center;

	private ListView m_ResultListView;
	private ListView m_RecentListView;

	private ListView m_FavoritesListView;

	private float[] scaleScreen = new float[2];
	private float[] m_fLevel = new float[1];
	private double[] m_dCenterXY = new double[2];

	private ArrayList<DtoPoiInfo> m_Recent_details = null;
	private searchNameResultAdapter m_recentDataAdapter = null;
	private ArrayList<DtoPoiInfo> poiSearchList = new ArrayList<DtoPoiInfo>();
	private searchNameResultAdapter listAdapter = null;
	private ArrayList<DtoPoiInfo> m_Favorite_details = null;
	private searchNameResultAdapter m_FavoriteDataAdapter = null;

	ANaviApplication m_gApp;
	private float fAlpha = (float) 1.0;

	private int m_nLastSelPosition;

	public FMBaseActivity.OnFatosMapListener onFatosMapListener;

	private MapAnimation m_MapAnimation;

	public void onMapReady() {
		updateMapViewStatus();
	}

	static class DragShadow extends View.DragShadowBuilder {
		private View view;

		public DragShadow(View view) {
			super(view);
			this.view = view;
		}

		@Override
		public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
			View dragView = getView();
			outShadowSize.set(dragView.getWidth(), dragView.getHeight());
			// The finger holds the shadow one quarter in from its left and top edges.
			outShadowTouchPoint.set(dragView.getWidth() / 4, dragView.getHeight() / 4);
		}

		@Override
		public void onDrawShadow(Canvas canvas) {
			view.draw(canvas);
		}
	}

	/**
	 * Adds every position except those with nPosKind 0 to the recents. The position's coordinates
	 * serve as both center and guide point.
	 */
	final void AddRecentData() {
		for (int i = 0; i < m_gApp.getM_PosList().size(); i++) {
			if (m_gApp.getM_PosList().get(i).nPosKind != 0) {

				DtoPoiInfo dtoPoiInfo = new DtoPoiInfo();
				dtoPoiInfo.setPlusCount();

				dtoPoiInfo.dCenterX = m_gApp.getM_PosList().get(i).x;
				dtoPoiInfo.dCenterY = m_gApp.getM_PosList().get(i).y;
				dtoPoiInfo.dGuideX = dtoPoiInfo.dCenterX;
				dtoPoiInfo.dGuideY = dtoPoiInfo.dCenterY;

				dtoPoiInfo.strName = m_gApp.getM_PosList().get(i).name;
				dtoPoiInfo.strPoiID = Integer.toString(m_gApp.getM_PosList().get(i).nPoiID);
				dtoPoiInfo.strRpFlag = m_gApp.getM_PosList().get(i).poiFlag;

				dtoPoiInfo.strAddress = m_gApp.getM_PosList().get(i).addr;

				m_gApp.addRecentsforAuto(m_Context, dtoPoiInfo);
			}
		}
	}

	public void onUpdateMapMode(int nNaviMode) {

		setSelectedSubMap(-1);
		updateMapMode(nNaviMode);

		// The center marker is shown only while the selection view is active and the mode is not
		// 1. The change is posted to the UI thread.
		if (m_txtRoute != null && m_txtRoute.getText().toString().equals(getResources().getString(R.string.addgoal))) {
			if (nNaviMode != 1) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						m_img_map_center.setVisibility(View.VISIBLE);
					}
				});
			}
		}
	}

	private void updatePosInfo() {
		m_layoutRootRoutePos.removeAllViews();

		for (int i = 0; i < m_PosList.size(); i++ ) {
			AMapSCDropLayout layoutDrop = m_PosList.get(i).getDropLayout();
			// Indexes are reassigned on every rebuild. The click, touch and drag handlers read
			// them when the event fires, so they stay correct after an add, remove or swap.
			layoutDrop.setM_Idx(i);

			View view = m_PosList.get(i).getRootView();
			ImageView img_PosKind = view.findViewById(R.id.fmp_img_poskind);
			FatosImageView img_PlusMinus = view.findViewById(R.id.fmp_img_plusminus);
			ImageView img_Comma = view.findViewById(R.id.fmp_img_comma);
			TextView txt_PosIdx = view.findViewById(R.id.fmp_txt_posidx);
			FatosEditText edit_SearchText = view.findViewById(R.id.fmp_edit_searchtext);
			edit_SearchText.setInputType(InputType.TYPE_NULL);
			edit_SearchText.setBackground(null);

			if (i == 0) { //시작
				img_PosKind.setImageResource(R.mipmap.way_icon_start);
				txt_PosIdx.setText("");

				// 출발지가 없을 경우
				if (m_PosList.get(i).nPosKind == 0) {

					// An unnamed start is filled with the current location's name and coordinates.
					if (TextUtils.isEmpty(m_PosList.get(i).name)) {
						m_PosList.get(i).name = getString(R.string.fmp_txt_current_location);
						m_PosList.get(i).x = AMapPositionManager.getCurrentLonX();
						m_PosList.get(i).y = AMapPositionManager.getCurrentLatY();
					}
					edit_SearchText.setHint(m_PosList.get(i).name);
					edit_SearchText.setAlpha(1.0f);

				} else {
					if (!TextUtils.isEmpty(m_PosList.get(i).name)) {
						edit_SearchText.setHint(m_PosList.get(i).name);
						edit_SearchText.setAlpha(1.0f);

					} else {
						edit_SearchText.setAlpha(fAlpha);
					}
				}

			} else { //경유+도착
				if (i == m_PosList.size() - 1) {
					img_PosKind.setImageResource(R.mipmap.way_icon_goal_g);
					txt_PosIdx.setText("");

				} else {
					img_PosKind.setImageResource(R.mipmap.way_icon_goal);
					// Via points are numbered from their list index, so index 1 shows "01".
					String strIdx = String.format("%02d", i);
					txt_PosIdx.setText(strIdx);
				}

				if( m_PosList != null && m_PosList.get(i) != null ){
					if (!TextUtils.isEmpty(m_PosList.get(i).name)) {
						edit_SearchText.setHint(m_PosList.get(i).name);
						edit_SearchText.setAlpha(1.0f);
					} else {
						edit_SearchText.setAlpha(fAlpha);
					}

					// bDir is taken from the app setting for via entries only, never for the goal.
					if (i != m_PosList.size() -1) {
						m_PosList.get(i).bDir = ANaviApplication.getAppSettingInfo().m_bApplyViaDir;
					}
				}
			}

			if (m_PosList.size() - 1 == i) {
				img_PlusMinus.setImageResource(R.mipmap.way_icon_add_nor);
				img_PlusMinus.setVisibility(View.VISIBLE);
				img_Comma.setVisibility(View.INVISIBLE);

			} else {
				img_PlusMinus.setImageResource(R.mipmap.way_icon_delete_nor);
				img_PlusMinus.setVisibility(View.VISIBLE);
				img_Comma.setVisibility(View.VISIBLE);
			}

			img_PlusMinus.setM_Idx(i);
			img_PlusMinus.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// With service type 47, buttons at index 2 and above ignore clicks.
					if (PathPointInfo.m_nServiceType == 47) {
						if (img_PlusMinus.getM_Idx() > 1) {
							return;
						}
					}

					// The last row's button appends an empty goal at 0,0. The former last row
					// becomes a via point with a delete button on the rebuild.
					if (m_PosList.size() - 1 == img_PlusMinus.getM_Idx()) { // 목적지일 경우
						View rootView = layoutInflater.inflate(R.layout.route_pos, null);

						RoutePosition _posinfo = new RoutePosition();
						_posinfo.nPosKind = 2; //도착지
						_posinfo.x = 0.0d;
						_posinfo.y = 0.0d;
						_posinfo.name = "";
						AMapSCDropLayout layoutDrop = rootView.findViewById(R.id.layout_drop_root);
						_posinfo.setDropLayout(layoutDrop);


						_posinfo.setRootView(rootView);
						m_PosList.add(_posinfo);
						updatePosInfo();

						// Scroll after layout so the new row is included.
						m_PosScroll.post(new Runnable() {
							@Override
							public void run() {
								m_PosScroll.fullScroll(View.FOCUS_DOWN);
							}
						});

					} else {
						// 목적지와 출발지만 있지 않을때만 합니다.
						if (m_PosList.size() > 2) {
							// 경유지일 경우 마크 제거
							for (int i = 1; i < m_PosList.size() - 1; i++) {
								NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapHandle, 8, 0, 0, i);
							}
							m_PosList.remove(img_PlusMinus.getM_Idx());
							updatePosInfo();
						}
					}
				}
			});

			edit_SearchText.setM_Idx(i);
			edit_SearchText.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						break;
					case MotionEvent.ACTION_UP:
						// Remember which row is being edited before switching to the selection
						// view. Returning false lets the edit text still receive the touch.
						m_nRoutePosEditIdx = ((FatosEditText) v).getM_Idx();
						changeView(true);
						break;

					}
					return false;
				}
			});

			layoutDrop.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					AMapSCDropLayout topLayout = (AMapSCDropLayout)v;
					m_nLastDropIdx = topLayout.getM_Idx();
					ClipData data = ClipData.newPlainText("CI", null);
					// The local state is the dragged layout. The drop handler reads its index from
					// it.
					topLayout.startDrag(data, new FMPRouteEditFragment.DragShadow(v), v, 0);
					return true;
				}
			});

			layoutDrop.setOnDragListener(new View.OnDragListener() {
				@Override
				public boolean onDrag(View v, DragEvent event) {
					int _OldIdx = -1;
					RoutePosition tmpPinfo = null;

					switch (event.getAction()) {
					case DragEvent.ACTION_DROP:
						AMapSCDropLayout scTarLayout = (AMapSCDropLayout) v;

						if (event.getLocalState() instanceof FatosEditText) {
							FatosEditText editText = (FatosEditText) event.getLocalState();
							_OldIdx = editText.getM_Idx();

						} else if (event.getLocalState() instanceof AMapSCDropLayout) {
							AMapSCDropLayout dropLayout = (AMapSCDropLayout) event.getLocalState();
							_OldIdx = dropLayout.getM_Idx();
						}

						tmpPinfo = m_PosList.get(scTarLayout.getM_Idx());

						// Swap the dragged entry and the target entry, then rebuild so every row's
						// stored index matches its new place in the list.
						m_PosList.set(scTarLayout.getM_Idx(), m_PosList.get(_OldIdx));
						m_PosList.set(_OldIdx, tmpPinfo);

						updatePosInfo();
						break;
					}
					return true;
				}
			});

			// A view can have only one parent, so detach the row before adding it.
			if ((ViewGroup) m_PosList.get(i).getRootView().getParent() != null) {
				m_layoutRootRoutePos.removeView(m_PosList.get(i).getRootView());
			}
			m_layoutRootRoutePos.addView(m_PosList.get(i).getRootView());
		}

		// Only positions whose x and y are both non-zero are used for the map. A freshly added
		// goal at 0,0 is left out, and so is any point lying exactly on either axis.
		m_PosListTemp.clear();
		for (int i = 0; i < m_PosList.size(); i++) {
			if (m_PosList.get(i).x != 0.0 && m_PosList.get(i).y != 0.0) {
				m_PosListTemp.add(m_PosList.get(i));
			}
		}

		float x = (float) 0.45;
		float y = (float) 0.55;
		if(PathPointInfo.m_nServiceType == 20){
			x = (float) 0.6;
			y = (float) 0.53;
		}
		NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapHandle, x, y);

		// Fitting and pins need at least two positions with coordinates.
		if (m_PosListTemp.size() > 1) { // 경로설정이 가능할 경우...

			// Coordinates are interleaved x, y. Three positions give [x0, y0, x1, y1, x2, y2].
			xyArray = new double[m_PosListTemp.size() * 2];
			int nTmpCnt = 0;
			for (int i = 0; i < m_PosListTemp.size(); i++) {
				xyArray[nTmpCnt++] = m_PosListTemp.get(i).x;
				xyArray[nTmpCnt++] = m_PosListTemp.get(i).y;
			}

			if(onFatosMapListener != null){
				onFatosMapListener.onMapDrawPinImg(m_PosListTemp.get(0).x, m_PosListTemp.get(0).y, 5);
				onFatosMapListener.onMapDrawPinImg(m_PosListTemp.get(m_PosListTemp.size()-1).x, m_PosListTemp.get(m_PosListTemp.size()-1).y, 6);
			}

			if (NativeNavi.nativeMapFitLevelPosArray(ANaviApplication.m_MapHandle, scaleScreen, m_fLevel, m_dCenterXY, xyArray)) {

				m_MapAnimation.Reset();

				// Zoom toward 1.5 times the fitted level, but by at most one level and never past
				// 18.5. For example, level 1.6 gives 2.4, level 10 gives 11, and level 18 gives
				// 18.5.
				float fZoom = m_fLevel[0] * (float)1.5;
				if(fZoom - m_fLevel[0] > 1)
					fZoom = m_fLevel[0] + 1;

				float cMapLevelMax = (float)18.5;
				if( fZoom > cMapLevelMax )
					fZoom = cMapLevelMax;
				m_MapAnimation.setLevel(fZoom, m_fLevel[0], 2);
				m_MapAnimation.setMapWGS84(m_dCenterXY[0], m_dCenterXY[1], 3);

				if(onFatosMapListener != null)
					onFatosMapListener.onMapAnimation(m_MapAnimation);

				updateMapMode(m_fLevel[0]);
			}

			int[] worldXY = new int[2];
			// Only intermediate entries are flagged, and only those with bPassingPoint false. The
			// flag index is the position in m_PosListTemp, not in m_PosList.
			for (int i = 1; i < m_PosListTemp.size() - 1; i++) {
				if (m_PosListTemp.get(i).bPassingPoint == false) { // 경유지일 경우
					NativeNavi.nativeConvWGS84toWorld(m_PosListTemp.get(i).x, m_PosListTemp.get(i).y, worldXY);
					NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapHandle, 8, worldXY[0], worldXY[1], i);
				}
			}
		}
	}

	/**
	 * true shows the selection panel and hides the route rows. false does the reverse. The main
	 * map options and line drawing are switched to match.
	 */
	private void changeView(boolean bChage) {
		if(bChage) {
			initSelectView(mView);
			m_txtRoute.setText(R.string.addgoal);
			m_imgRoute.setImageResource(R.mipmap.m_button_icon_goal_nor);

			fl_contents_select.setVisibility(View.VISIBLE);
			m_layoutRootRoutePos.setVisibility(View.GONE);

			m_gApp.setMainMapOption(false, false, true, false, false);
			m_gApp.setMainMapDrawLine(true);

		} else {
			m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_nor);
			m_txtRoute.setText(R.string.fmp_txt_route);

			fl_contents_select.setVisibility(View.GONE);
			m_layoutRootRoutePos.setVisibility(View.VISIBLE);

			m_gApp.setMainMapOption(true, true, false, false, false);
			m_gApp.setMainMapDrawLine(false);
		}
	}

	public static int getM_nRoutePosEditIdx() {
		return m_nRoutePosEditIdx;
	}

	/**
	 * Returns the last selected item of whichever list is visible. It returns null when no list is
	 * shown, the list is empty, or nothing is selected (-1).
	 */
	public DtoPoiInfo getSelectPoi() {
		if( m_ResultListView.isShown()) {
			if( poiSearchList.size() > 0 && this.m_nLastSelPosition != -1){
				return poiSearchList.get(this.m_nLastSelPosition);
			}

		} else if( m_RecentListView.isShown()){
			if( m_Recent_details.size() > 0 && this.m_nLastSelPosition != -1){
				return m_Recent_details.get(this.m_nLastSelPosition);
			}

		} else if( m_FavoritesListView.isShown()) {
			if( m_Favorite_details.size() > 0 && this.m_nLastSelPosition != -1){
				return m_Favorite_details.get(this.m_nLastSelPosition);
			}
		}

		return null;
	}


	/**
	 * m_nLastSelPosition must be a valid index into the data behind the visible list.
	 */
	public void updateCurPoiPos() {
		if (m_ResultListView.isShown()) {
			listAdapter.notifyDataSetChanged();
			w3wCheck(poiSearchList.get(m_nLastSelPosition).strName);
			mapMoveLand(poiSearchList.get(m_nLastSelPosition).dGuideX, poiSearchList.get(m_nLastSelPosition).dGuideY, m_nLastSelPosition);
			setSelectedSubMap(m_nLastSelPosition);

		} else if( m_RecentListView.isShown()) {
			m_recentDataAdapter.notifyDataSetChanged();
			w3wCheck(m_Recent_details.get(m_nLastSelPosition).strName);
			mapMoveLand(m_Recent_details.get(m_nLastSelPosition).dGuideX,  m_Recent_details.get(m_nLastSelPosition).dGuideY, m_nLastSelPosition);
			setSelectedSubMap(m_nLastSelPosition);

		} else if( m_FavoritesListView.isShown()) {
			m_FavoriteDataAdapter.notifyDataSetChanged();
			w3wCheck(m_Favorite_details.get(m_nLastSelPosition).strName);
			mapMoveLand(m_Favorite_details.get(m_nLastSelPosition).dGuideX, m_Favorite_details.get(m_nLastSelPosition).dGuideY, m_nLastSelPosition);
			setSelectedSubMap(m_nLastSelPosition);
		}
	}

}
