/*
 * Adapts a list of evSearchDataItemDetailList entries into EV charger search-result rows, binding
 * each row's name and road address in getView. The row whose index equals the static
 * mSelectedSubMapPosition expands; every other row collapses. In detail-image mode, the expanded
 * row receives the adapter's single shared FatosSubMapView, a configured MapAnimation and a pin,
 * plus four text lines for charger format, hours, state and type. In the other mode, only the
 * alternate "_Land" text block is filled. setSelectedSubMap and notifyDataSetChanged drive
 * re-binding, destroySubMap flags the shared map view for rebuilding, and onMapReady later reveals
 * the content layout that holds the map; row buttons forward clicks to the hosting
 * AMapEVSearchActivity.
 */
package biz.garvoza.newanavi.list;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import biz.garvoza.R;
import biz.garvoza.exlib.swipemenulistview.BaseSwipListAdapter;
import biz.garvoza.nativeMap.FatosSubMapView;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.evsearch.AMapEVSearchActivity;

import java.util.ArrayList;

/**
 * Also acts as the map listener: getView registers the adapter on each FatosSubMapView it creates,
 * so onMapReady arrives here.
 */
public class evSearchResultDataItemListAdapter extends BaseSwipListAdapter implements FatosSubMapView.OnFatosMapListener {
	public final static String TAG = "AMAP";

	/**
	 * Reassigned on every getView call, so hideNow, showNow, show and hide act on the content
	 * layout of whichever row was bound last, not necessarily the selected row; it stays null
	 * until the first getView.
	 */
	private RecentViewHolder holder;
	private PopupWindow m_PopupWindow;

	private Context m_Context                            = null;
	private LayoutInflater                        l_Inflater;
	private ArrayList<evSearchDataItemDetailList>     evSearchItemDetailsrrayList;
	private ANaviApplication                      m_gApp;
	private Boolean                               closeByUser = true;
	/**
	 * Both start false: false is assigned to isAnimationRunning, and the result of that assignment
	 * is assigned to isOpened. isAnimationRunning is set true for duration milliseconds after each
	 * expand or collapse, and show and hide ignore calls during that window.
	 */
	private Boolean                               isAnimationRunning, isOpened = isAnimationRunning = false;
	/**
	 * Milliseconds, used both as the animation length and as the delay before isAnimationRunning
	 * is cleared.
	 */
	private Integer                               duration = 200;
	/**
	 * The code keeps this view attached to at most one row's content layout: it is detached before
	 * another row can host it, and it is removed from rows that are no longer selected.
	 */
	private FatosSubMapView mView  = null;
	/**
	 * A single instance, reused for every selected row; getView calls Reset before configuring it
	 * so values from the previous row do not carry over.
	 */
	private MapAnimation m_MapAnimation = new MapAnimation();

	private int   mSelectedPosition = -1; // 선택된 목록의 위치
	/**
	 * Static, so a value set through one adapter instance is seen by every instance; because
	 * positions are never negative, -1 matches no row and every row renders collapsed.
	 */
	private static int   mSelectedSubMapPosition = -1; // 선택된 목록의 위치
	/**
	 * Static; getView passes pin code 6 to setPinImg when this is true and 5 when it is false.
	 */
	private static boolean m_bGoalPos = true; // 목적지인가?
	/**
	 * Static; chooses which of the two detail branches getView takes for every row of every
	 * instance.
	 */
	private static boolean m_bShowDetailImg = true; // 상세이미지 보여주기
	/**
	 * Set by destroySubMap and consumed in getView, which detaches and drops the shared map view,
	 * then resets this flag to false.
	 */
	private boolean m_bDestroySubMap = false;

	/**
	 * The content layout that displayMapProgress makes visible; it is cleared whenever the shared
	 * map view is detached from its row.
	 */
	private FrameLayout m_SelectContentMapLayout = null;

	/**
	 * Stores the given list reference, so later edits to that list appear after
	 * notifyDataSetChanged; the cast throws ClassCastException if the application object is not an
	 * ANaviApplication.
	 */
	public evSearchResultDataItemListAdapter(Context m_Context, ArrayList<evSearchDataItemDetailList>evSearchItemDetailsrrayList) {
		this.m_Context = m_Context;
		this.evSearchItemDetailsrrayList = evSearchItemDetailsrrayList;
		l_Inflater = LayoutInflater.from(m_Context);
		m_gApp     = (ANaviApplication) this.m_Context.getApplicationContext();
	}

	/**
	 * Changes only the static mode flag; rows already on screen keep their layout until the list
	 * binds them again.
	 */
	public void showDetailImg(boolean bShowDetailImg) {
		m_bShowDetailImg = bShowDetailImg;
	}

	/**
	 * Like showDetailImg, this affects only pins created in later binds of the selected row.
	 */
	public void IsGoalPos(boolean bGoalPos) {
		m_bGoalPos = bGoalPos;
	}


	@Override
	public int getCount() {
		return evSearchItemDetailsrrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// Throws IndexOutOfBoundsException for a position outside the list; the click handlers
		// call it with the position captured at bind time.
		return evSearchItemDetailsrrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the positions themselves, so they do not stay with an item when the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A row is inflated and its views looked up only once; recycled rows reuse the cached
		// holder from the tag.
		if (convertView == null) {
			// Inflating with a null root means the root layout parameters in the XML are not
			// resolved against the list.
			convertView = l_Inflater.inflate(R.layout.ev_result_item_details_view, null);	

			holder = new RecentViewHolder();
			holder.txt_itemGoalPosName              = (TextView) convertView.findViewById(R.id.poiname);
			holder.txt_itemGoalAddressName          = (TextView) convertView.findViewById(R.id.addressname);
			holder.m_detailImg                      = (ImageView)   convertView.findViewById(R.id.img_poi_detail);
			holder.m_detailLayout                   = (FrameLayout) convertView.findViewById(R.id.layout_poi_detail);
			holder.m_imgbtnExtendMap = (ImageButton) convertView.findViewById(R.id.imgbtn_extend_map);
			holder.m_ContentMapLayout = (FrameLayout) convertView.findViewById(R.id.view_expandable_contentLayout);
			// All expandable sections start hidden; each bind below sets them again for the
			// current position.
			holder.m_ContentMapLayout.setVisibility(View.GONE);
			holder.m_ViewMapLayout = (LinearLayout) convertView.findViewById(R.id.viewmap_button_layout);
			holder.m_ViewMapLayout.setVisibility(View.GONE);
			holder.m_ExtendViewMapLayout = (LinearLayout) convertView.findViewById(R.id.view_extend_map_layout);
			holder.m_ExtendViewMapLayout.setVisibility(View.GONE);
			holder.m_EVInfoLayout = (LinearLayout) convertView.findViewById(R.id.viewmap_detailinfo_layout);
			holder.m_EVInfoLayout.setVisibility(View.GONE);
			holder.txt_evInfo1             = (TextView) convertView.findViewById(R.id.evinfo1);
			holder.txt_evInfo2              = (TextView) convertView.findViewById(R.id.evinfo2);
			holder.txt_evInfo3              = (TextView) convertView.findViewById(R.id.evinfo3);
			holder.txt_evInfo4              = (TextView) convertView.findViewById(R.id.evinfo4);

			holder.m_lLandSubEvLayout = (LinearLayout) convertView.findViewById(R.id.viewmap_detailinfo_land_layout);
			holder.m_lLandSubEvLayout.setVisibility(View.GONE);
			holder.txt_evInfo1_Land           = (TextView) convertView.findViewById(R.id.evinfo1_land);
			holder.txt_evInfo2_Land           = (TextView) convertView.findViewById(R.id.evinfo2_land);
			holder.txt_evInfo3_Land           = (TextView) convertView.findViewById(R.id.evinfo3_land);
			holder.txt_evInfo4_Land           = (TextView) convertView.findViewById(R.id.evinfo4_land);

			holder.m_btnFavoriteAdd                 = (ImageButton) convertView.findViewById(R.id.btn_favorite_add);
			holder.m_btnRoute                       = (Button) convertView.findViewById(R.id.btn_route_btn);

			convertView.setTag(holder);				
		} else {
			holder = (RecentViewHolder) convertView.getTag();
		}

		// Coordinates stay strings and are parsed with Double.parseDouble only for the selected
		// row, where an unparsable value throws NumberFormatException.
		holder.strPosX = evSearchItemDetailsrrayList.get(position).getCoordX();
		holder.strPosY = evSearchItemDetailsrrayList.get(position).getCoordY();
		holder.txt_itemGoalPosName.setText(evSearchItemDetailsrrayList.get(position).getGoalPosName());
		holder.txt_itemGoalAddressName.setText(evSearchItemDetailsrrayList.get(position).getAddrDoro());

		if (m_bShowDetailImg) { // 상세이미지 버튼이 있는 경우
			if (position == mSelectedSubMapPosition) {
				// Rebuilds only when the extend layout is not already showing, so repeated
				// notifyDataSetChanged calls on a visible selected row do not recreate the map or
				// reset its animation.
				if (holder.m_ExtendViewMapLayout.getVisibility() != View.VISIBLE) {
					// After destroySubMap, or while another row still holds the map view, the view
					// is taken out of its row and a new one is created below.
					if (m_bDestroySubMap || (mView != null && mView.getParent() != holder.m_ContentMapLayout)) {
						// A view that still has a parent cannot be added to another ViewGroup, so
						// it is removed first.
						if (mView != null && mView.getParent() != null)
							((ViewGroup) mView.getParent()).removeView(mView);
						mView = null;
						m_SelectContentMapLayout = null;
						m_bDestroySubMap = false;
					}

					// Remembered so that displayMapProgress, triggered by onMapReady, can reveal
					// this row's map area.
					m_SelectContentMapLayout = holder.m_ContentMapLayout;

					// INVISIBLE keeps the area's space in the layout while hiding the map until
					// displayMapProgress turns it VISIBLE.
					holder.m_ContentMapLayout.setVisibility(View.INVISIBLE);

					holder.m_ExtendViewMapLayout.setVisibility(View.VISIBLE);
					holder.m_EVInfoLayout.setVisibility(View.VISIBLE);

					// Blocks show and hide for duration milliseconds while the row changes size.
					isAnimationRunning = true;
					new Handler().postDelayed(new Runnable() {
						public void run() {
							isAnimationRunning = false;
						}
					}, duration);

					// After the cleanup above, mView is null whenever it belonged to another row
					// or was flagged for destruction, so a fresh view is created here.
					if (mView == null) {
						mView  = new FatosSubMapView(m_Context);
						mView.setOnFatosMapListener(this);
						holder.m_ContentMapLayout.addView(mView);
					}

					// Defaults that are used when no switch case below matches.
					String strEVFormat = m_Context.getResources().getString(R.string.string_ev_noinformation);
					String strEVState = m_Context.getResources().getString(R.string.string_ev_noinformation);
					String strEVType = "unknown";

					// Format codes 1 to 7 each select their own string; 0 and any other value fall
					// back to the no-information text.
					switch(evSearchItemDetailsrrayList.get(position).getChformat()) {
						case 1://"1. 차데모"
							strEVFormat = m_Context.getResources().getString(R.string.string_ev_chademo);
							break;
						case 2://"2. 완속"
							strEVFormat = m_Context.getResources().getString(R.string.string_ev_slowcharge);
							break;
						case 3://"3. 차차"
							strEVFormat = m_Context.getResources().getString(R.string.string_ev_chaac);
							break;
						case 4://"4. DC콤보"
							strEVFormat = m_Context.getResources().getString(R.string.string_ev_dccombo);
							break;
						case 5://"5. 차DC"
							strEVFormat = m_Context.getResources().getString(R.string.string_ev_chadc);
							break;
						case 6://"6. ACDC"
							strEVFormat = m_Context.getResources().getString(R.string.string_ev_acdc);
							break;
						case 7://"7. AC3상"
							strEVFormat = m_Context.getResources().getString(R.string.string_ev_ac);
							break;
						case 0:// 없음
						default:
							strEVFormat = m_Context.getResources().getString(R.string.string_ev_noinformation);
							break;
					}

					// This switch has no default, so unlisted codes such as 3 or 16 keep the
					// no-information text set above.
					switch(evSearchItemDetailsrrayList.get(position).getCurrentstate()) {
						case 0://"0. 상태 미수신"
							strEVState = m_Context.getResources().getString(R.string.string_ev_noinformation);
							break;
						case 1://"1. 충전중지"
							strEVState = m_Context.getResources().getString(R.string.string_ev_stopoper);
							break;
						case 2://"2. 충전대기"
							strEVState = m_Context.getResources().getString(R.string.string_ev_wait);
							break;
						case 4://"4. 관리자 및 정비중지"
							strEVState = m_Context.getResources().getString(R.string.string_ev_stopmng);
							break;
						case 5://"5. 충전기 자가점검"
							strEVState = m_Context.getResources().getString(R.string.string_ev_checking);
							break;
						case 6://"6. 통신 안되는 충전기"
							strEVState = m_Context.getResources().getString(R.string.string_ev_notconn);
							break;
						case 15://"15. 미개방 충전기"
							strEVState = m_Context.getResources().getString(R.string.string_ev_expect);
							break;
					}

					// Codes 1 to 4 select resource strings; any other value produces the literal
					// "unknown", which is not taken from resources.
					switch(evSearchItemDetailsrrayList.get(position).getChtype()) {
						case 1://"1. 급속 충전"
							strEVType = m_Context.getResources().getString(R.string.string_ev_rapid);
							break;
						case 2://"2. 완속 충전"
							strEVType = m_Context.getResources().getString(R.string.string_ev_slow);
							break;
						case 3://"3. 급속/완속 충전"
							strEVType = m_Context.getResources().getString(R.string.string_ev_both);
							break;
						case 4:
							strEVType = m_Context.getResources().getString(R.string.string_ev_twotwobolt);
							break;
						case 0://충전기 없음
						default:
							strEVType = "unknown";
							break;
					}

					String strHourState = m_Context.getResources().getString(R.string.string_ev_noinformation);
					// An empty opening-time string shows the no-information text; a null string
					// would throw NullPointerException at length().
					if (evSearchItemDetailsrrayList.get(position).getOpentime().length() > 0) {
						strHourState = evSearchItemDetailsrrayList.get(position).getOpentime();
					}

					// Language setting 0 uses one set of space padding between label and colon,
					// and every other setting uses another; both sets and the matching block in
					// the other branch must be edited together.
					if (ANaviApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
						holder.txt_evInfo1.setText(m_Context.getResources().getString(R.string.string_ev_detail_type) + "         : " + strEVFormat);
						holder.txt_evInfo2.setText(m_Context.getResources().getString(R.string.string_ev_detail_hour) + "   : " + strHourState);
						holder.txt_evInfo3.setText(m_Context.getResources().getString(R.string.string_ev_detail_status) + "          : " + strEVState);
						holder.txt_evInfo4.setText(m_Context.getResources().getString(R.string.string_ev_detail_etc) + "          : " + strEVType);
					} else {
						holder.txt_evInfo1.setText(m_Context.getResources().getString(R.string.string_ev_detail_type) + "     : " + strEVFormat);
						holder.txt_evInfo2.setText(m_Context.getResources().getString(R.string.string_ev_detail_hour) + "     : " + strHourState);
						holder.txt_evInfo3.setText(m_Context.getResources().getString(R.string.string_ev_detail_status) + "  : " + strEVState);
						holder.txt_evInfo4.setText(m_Context.getResources().getString(R.string.string_ev_detail_etc) + "        : " + strEVType);
					}

					// The resource integer is a percentage; a value of 50, for example, gives
					// 0.5f.
					float mapCenter = (float) m_Context.getResources().getInteger(R.integer.sub_map_center) / (float) 100;

					//지도 데이터
					m_MapAnimation.Reset();
					// The number 3 is passed to each of these three setters exactly as written
					// here.
					m_MapAnimation.setCenter(ANaviApplication.m_fScreenX, mapCenter,3);
					m_MapAnimation.setLevel(3, 0.57f,3);
					// The X string is passed first and the Y string second, in the same order that
					// setPinImg receives them below.
					m_MapAnimation.setMapWGS84(Double.parseDouble(holder.strPosX), Double.parseDouble(holder.strPosY), 3);

					if(mView != null){
						mView.setAniInfo(m_MapAnimation);
						// The pin code depends only on the static goal flag, not on the item being
						// bound.
						if(m_bGoalPos){
							mView.setPinImg(Double.parseDouble(holder.strPosX), Double.parseDouble(holder.strPosY), 6);
						}else{
							mView.setPinImg(Double.parseDouble(holder.strPosX), Double.parseDouble(holder.strPosY), 5);
						}
					}

					holder.m_ViewMapLayout.setVisibility(View.VISIBLE);
					// Moves the extend layout to the top of its parent's drawing order so it is
					// drawn over its siblings.
					holder.m_ExtendViewMapLayout.bringToFront();
					// The up icon marks the expanded row; collapsed rows get list_icon_map_n.
					holder.m_detailImg.setBackgroundResource(R.drawable.list_icon_map_up_n);
				}
			} else {
				// A recycled row that still holds the shared map view gives it up and clears the
				// shared references, so the selected row creates a new view on its next bind.
				if(holder.m_ContentMapLayout.indexOfChild(mView) != -1) {
					holder.m_ContentMapLayout.removeView(mView);
					mView = null;
					m_SelectContentMapLayout = null;
				}

				// Collapses every section of a row that is not selected, including rows recycled
				// from the previous selection.
				holder.m_ContentMapLayout.setVisibility(View.GONE);
				holder.m_ExtendViewMapLayout.setVisibility(View.GONE);
				holder.m_EVInfoLayout.setVisibility(View.GONE);
				holder.m_ViewMapLayout.setVisibility(View.GONE);

				holder.m_detailImg.setBackgroundResource(R.drawable.list_icon_map_n);

				isAnimationRunning = true;
				new Handler().postDelayed(new Runnable() {
					public void run() {
						isAnimationRunning = false;
					}
				}, duration);

				if(parent.indexOfChild(mView) != -1) {
					holder.m_ContentMapLayout.removeView(mView);	
				}
			}

		} else {// 상세이미지 버튼이 없는 경우
			// This mode shows no map, only the alternate text block, using the same code-to-text
			// mapping as the detail branch; the two sets of switches must be kept in step.
			if (position == mSelectedSubMapPosition) {
				holder.m_lLandSubEvLayout.setVisibility(View.VISIBLE);

				String strEVState = m_Context.getResources().getString(R.string.string_ev_noinformation);
				String strEVType = "unknown";
				String strEVFormat = m_Context.getResources().getString(R.string.string_ev_noinformation);

				switch(evSearchItemDetailsrrayList.get(position).getChformat()) {
					case 1://"1. 차데모"
						strEVFormat = m_Context.getResources().getString(R.string.string_ev_chademo);
						break;
					case 2://"2. 완속"
						strEVFormat = m_Context.getResources().getString(R.string.string_ev_slowcharge);
						break;
					case 3://"3. 차차"
						strEVFormat = m_Context.getResources().getString(R.string.string_ev_chaac);
						break;
					case 4://"4. DC콤보"
						strEVFormat = m_Context.getResources().getString(R.string.string_ev_dccombo);
						break;
					case 5://"5. 차DC"
						strEVFormat = m_Context.getResources().getString(R.string.string_ev_chadc);
						break;
					case 6://"6. ACDC"
						strEVFormat = m_Context.getResources().getString(R.string.string_ev_acdc);
						break;
					case 7://"7. AC3상"
						strEVFormat = m_Context.getResources().getString(R.string.string_ev_ac);
						break;
					case 0:// 없음
					default:
						strEVFormat = m_Context.getResources().getString(R.string.string_ev_noinformation);
						break;
				}

				// Like the detail branch, this switch has no default, so unlisted state codes keep
				// the no-information text.
				switch(evSearchItemDetailsrrayList.get(position).getCurrentstate()) {
					case 0://"0. 상태 미수신"
						strEVState = m_Context.getResources().getString(R.string.string_ev_noinformation);
						break;
					case 1://"1. 충전중지"
						strEVState = m_Context.getResources().getString(R.string.string_ev_stopoper);
						break;
					case 2://"2. 충전대기"
						strEVState = m_Context.getResources().getString(R.string.string_ev_wait);
						break;
					case 4://"4. 관리자 및 정비중지"
						strEVState = m_Context.getResources().getString(R.string.string_ev_stopmng);
						break;
					case 5://"5. 충전기 자가점검"
						strEVState = m_Context.getResources().getString(R.string.string_ev_checking);
						break;
					case 6://"6. 통신 안되는 충전기"
						strEVState = m_Context.getResources().getString(R.string.string_ev_notconn);
						break;
					case 15://"15. 미개방 충전기"
						strEVState = m_Context.getResources().getString(R.string.string_ev_expect);
						break;
				}

				switch(evSearchItemDetailsrrayList.get(position).getChtype()) {
					case 1://"1. 급속 충전"
						strEVType = m_Context.getResources().getString(R.string.string_ev_rapid);
						break;
					case 2://"2. 완속 충전"
						strEVType = m_Context.getResources().getString(R.string.string_ev_slow);
						break;
					case 3://"3. 급속/완속 충전"
						strEVType = m_Context.getResources().getString(R.string.string_ev_both);
						break;
					case 4:
						strEVType = m_Context.getResources().getString(R.string.string_ev_twotwobolt);
						break;
					case 0://충전기 없음
					default:
						strEVType = "unknown";
						break;
				}

				String strHourState = m_Context.getResources().getString(R.string.string_ev_noinformation);
				// Same rule as the detail branch: an empty opening time falls back to the
				// no-information text.
				if (evSearchItemDetailsrrayList.get(position).getOpentime().length() > 0) {
					strHourState = evSearchItemDetailsrrayList.get(position).getOpentime();
				}

				// Uses the same language-dependent padding as the detail branch, applied here to
				// the "_Land" views.
				if (ANaviApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
					holder.txt_evInfo1_Land.setText(m_Context.getResources().getString(R.string.string_ev_detail_type) + "         : " + strEVFormat);
					holder.txt_evInfo2_Land.setText(m_Context.getResources().getString(R.string.string_ev_detail_hour) + "   : " + strHourState);
					holder.txt_evInfo3_Land.setText(m_Context.getResources().getString(R.string.string_ev_detail_status) + "          : " + strEVState);
					holder.txt_evInfo4_Land.setText(m_Context.getResources().getString(R.string.string_ev_detail_etc) + "          : " + strEVType);
				} else {
					holder.txt_evInfo1_Land.setText(m_Context.getResources().getString(R.string.string_ev_detail_type) + "     : " + strEVFormat);
					holder.txt_evInfo2_Land.setText(m_Context.getResources().getString(R.string.string_ev_detail_hour) + "     : " + strHourState);
					holder.txt_evInfo3_Land.setText(m_Context.getResources().getString(R.string.string_ev_detail_status) + "  : " + strEVState);
					holder.txt_evInfo4_Land.setText(m_Context.getResources().getString(R.string.string_ev_detail_etc) + "        : " + strEVType);
				}

				holder.m_detailImg.setBackgroundResource(R.drawable.list_icon_map_up_n);
			} else {
				// Only the text block and the icon change here, because this mode never attaches
				// the map view.
				holder.m_lLandSubEvLayout.setVisibility(View.GONE);
				holder.m_detailImg.setBackgroundResource(R.drawable.list_icon_map_n);
			}
		}

		// Listeners are set again on every bind so that recycled rows capture the current position
		// rather than the position they were first inflated for.
		holder.m_imgbtnExtendMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The extended map view opens only when the context is AMapEVSearchActivity and
				// the adapter is in detail-image mode.
				if (m_Context instanceof AMapEVSearchActivity) {
					evSearchDataItemDetailList itemData = (evSearchDataItemDetailList)getItem(position);
					if (m_bShowDetailImg) {
						if (m_Context instanceof AMapEVSearchActivity) {
							((AMapEVSearchActivity)m_Context).showExtendPoiView(itemData, position);
						}
					}
				}
			}
		});

		// Forwards only the row position; the activity resolves the item itself.
		holder.m_btnFavoriteAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_Context instanceof AMapEVSearchActivity) {
					((AMapEVSearchActivity)m_Context).addFavoriteFromResult(position);
				}
			}
		});

		holder.m_btnRoute.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_Context instanceof AMapEVSearchActivity) {
					((AMapEVSearchActivity)m_Context).routeFromResult(position);
				}
			}
		});

		// In detail-image mode, a tap asks the activity to show the sub map; in the other mode, it
		// asks the activity to move the map to the item.
		holder.m_detailImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				evSearchDataItemDetailList itemData = (evSearchDataItemDetailList)getItem(position);
				if (m_bShowDetailImg) {
					if (m_Context instanceof AMapEVSearchActivity) {
						((AMapEVSearchActivity)m_Context).showSubMap(itemData, position);
					}
				} else {
					if (m_Context instanceof AMapEVSearchActivity) {
						((AMapEVSearchActivity)m_Context).mapMoveLand(itemData, position);
					}
				}
			}
		});

		// The detail layout behaves exactly like the detail image, so a tap anywhere in that area
		// does the same thing.
		holder.m_detailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				evSearchDataItemDetailList itemData = (evSearchDataItemDetailList)getItem(position);
				if (m_bShowDetailImg) {
					if (m_Context instanceof AMapEVSearchActivity) {
						((AMapEVSearchActivity)m_Context).showSubMap(itemData, position);
					}
				} else {
					if (m_Context instanceof AMapEVSearchActivity) {
						((AMapEVSearchActivity)m_Context).mapMoveLand(itemData, position);
					}
				}
			}
		});

		return convertView;
	}

	/**
	 * Stores the value and rebinds the visible rows; getView itself reads mSelectedSubMapPosition,
	 * not this field.
	 */
	public void setSelectedItem(int value) {
		mSelectedPosition = value;
		notifyDataSetChanged();
	}

	/**
	 * Because the field is static, the rebind expands the row at this index in every instance, and
	 * -1 collapses them all.
	 */
	public void setSelectedSubMap(int value) {
		mSelectedSubMapPosition = value;
		notifyDataSetChanged();
	}

	public int getSelectedSubMap() {
		return mSelectedSubMapPosition;
	}

	/**
	 * Only sets a flag; the map view is dropped on the next getView of the selected row, and only
	 * if that row's extend layout is not already visible.
	 */
	public void destroySubMap() {
		m_bDestroySubMap = true;
	}


	/**
	 * Caches the views found once per inflated row, together with the coordinate strings of the
	 * item bound most recently.
	 */
	static class RecentViewHolder {
		TextView txt_itemGoalPosName;
		TextView txt_itemGoalAddressName;

		ImageView m_detailImg;
		FrameLayout m_detailLayout;

		ImageButton m_imgbtnExtendMap;

		LinearLayout m_ExtendViewMapLayout;

		TextView txt_evInfo1;
		TextView txt_evInfo2;
		TextView txt_evInfo3;
		TextView txt_evInfo4;

		LinearLayout m_EVInfoLayout;
		LinearLayout m_ViewMapLayout;
		LinearLayout m_lLandSubEvLayout;

		TextView txt_evInfo1_Land;
		TextView txt_evInfo2_Land;
		TextView txt_evInfo3_Land;
		TextView txt_evInfo4_Land;

		FrameLayout m_ContentMapLayout;

		ImageButton m_btnFavoriteAdd;
		Button m_btnRoute;

		String strPosX;
		String strPosY;
	}

	/**
	 * Expands the view from zero height to its natural height over duration milliseconds and marks
	 * the section as opened.
	 */
	private void expand(final View v) {
		isOpened = true;
		// Measures at the parent's exact width with unspecified height to get the natural height;
		// the parent must already be a laid-out View, otherwise its width is 0.
		v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		final int targetHeight = v.getMeasuredHeight();

		v.getLayoutParams().height = 0;
		Animation animation = new Animation()
		{
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// Height grows linearly: with a target of 300 px and a time of 0.5 it is 150 px,
				// and at 1 it becomes WRAP_CONTENT so that later content changes resize the view.
				v.getLayoutParams().height = interpolatedTime == 1
						? ViewGroup.LayoutParams.WRAP_CONTENT
						: (int)(targetHeight * interpolatedTime);
				v.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// Made visible when the animation starts, because collapse leaves the view GONE.
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}
		});

		animation.setDuration(duration);
		v.startAnimation(animation);
	}

	/**
	 * Shrinks the view from its last measured height to zero and hides it at the end.
	 */
	private void collapse(final View v) {
		isOpened = false;
		final int initialHeight = v.getMeasuredHeight();

		Animation animation = new Animation()
		{
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				if(interpolatedTime == 1){
					isOpened = false;
				}
				else{
					// With an initial height of 300 px and a time of 0.25, the height is 300 - 75
					// = 225 px; at time 1 the height is left unchanged and the view is hidden by
					// onAnimationEnd instead.
					v.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
					v.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The view is GONE after this, so expand must be the step that makes it visible
				// again.
				v.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}
		});

		animation.setDuration(duration);
		v.startAnimation(animation);
	}

	/**
	 * Hides the last bound row's content layout at once without animation; it requires getView to
	 * have run, because holder starts null.
	 */
	public void hideNow() {
		// The height is set to 0 here, so showNow must restore WRAP_CONTENT before the layout can
		// be seen again.
		holder.m_ContentMapLayout.getLayoutParams().height = 0;
		holder.m_ContentMapLayout.invalidate();
		holder.m_ContentMapLayout.setVisibility(View.GONE);
		isOpened = false;
	}

	public void showNow() {
		// Does nothing when the section is already marked open.
		if (!isOpened()) {
			holder.m_ContentMapLayout.setVisibility(View.VISIBLE);
			isOpened = true;
			holder.m_ContentMapLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			holder.m_ContentMapLayout.invalidate();
		}
	}

	public Boolean isOpened() {
		return isOpened;
	}

	/**
	 * Ignored while isAnimationRunning is true; otherwise it starts the expansion and blocks
	 * further calls for duration milliseconds.
	 */
	public void show() {
		if (!isAnimationRunning) {
			expand(holder.m_ContentMapLayout);
			isAnimationRunning = true;
			new Handler().postDelayed(new Runnable() {
				public void run() { isAnimationRunning = false; }
			}, duration);
		}
	}

	/**
	 * Same guard as show; closeByUser is cleared even when the guard skips the collapse.
	 */
	public void hide() {
		if (!isAnimationRunning) {
			collapse(holder.m_ContentMapLayout);
			isAnimationRunning = true;
			new Handler().postDelayed(new Runnable() {
				public void run() { isAnimationRunning = false; }
			}, duration);
		}
		closeByUser = false;
	}

	@Override
	public void onUpdateMapStatus(int nStatus) {
	}
	@Override
	public void onMapReady() {
		// Reveals the map area that getView left INVISIBLE, 10 milliseconds after the map reports
		// that it is ready.
		displayMapProgress(10);
	}

	/**
	 * Tied to the main looper, so the visibility change runs on the UI thread whatever thread
	 * calls onMapReady.
	 */
	private Handler m_disPlayMapHandler = new Handler(Looper.getMainLooper());
	public void displayMapProgress( long delayMillis ){
		m_disPlayMapHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// When no row currently hosts the map, m_SelectContentMapLayout is null; the
				// resulting exception is caught here and the call does nothing.
				try{
					m_SelectContentMapLayout.setVisibility(View.VISIBLE);
				}catch (Exception e) {
				}
			}
		}, delayMillis );
	}
}
