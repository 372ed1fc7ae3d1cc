/*
 * Binds a list of POI rows and lets one row at a time show an embedded map preview. A single
 * FatosSubMapView is shared by the whole list. getView attaches it to the row whose position
 * equals the static mSelectedSubMapPosition and removes it from any other row it sits in. The
 * caller picks that row with setSelectedSubMap, which rebinds the list. destroySubMap forces a new
 * map view on the next expansion. The row's map area stays hidden until onMapReady shows it.
 * Button and row taps are passed to the hosting AMapNewQuickSearchActivity through its
 * position-based methods.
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
import biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivity;

import java.util.ArrayList;

/**
 * Implements the map listener so the shared map view can report back to this adapter when it has
 * finished loading.
 */
public class poiDataItemListAdapter extends BaseSwipListAdapter implements FatosSubMapView.OnFatosMapListener  {

	public static final String TAG= "AMAP";
	private LayoutInflater l_Inflater;
	private ArrayList<poiDataItemDetailList> recentItemDetailsrrayList;
	private PopupWindow m_PopupWindow;
	private Context m_Context = null;
	private Boolean closeByUser = true;
	/**
	 * The chained assignment starts both flags as false. isAnimationRunning is raised for duration
	 * milliseconds after each expand, collapse or row rebind, and show and hide do nothing while
	 * it is set.
	 */
	private Boolean isAnimationRunning, isOpened = isAnimationRunning = false;
	private Integer duration = 200;
	/**
	 * The one map view shared by every row; it is attached to at most one row's content layout at
	 * a time.
	 */
	private FatosSubMapView mView = null;
	private MapAnimation m_MapAnimation = new MapAnimation();
	/**
	 * Static, so every instance of this adapter shares the selection and it outlives the adapter;
	 * -1 means no row is expanded.
	 */
	private static int mSelectedSubMapPosition = -1;
	/**
	 * Overwritten on every getView call, so hideNow, showNow, show and hide act on the row that
	 * was bound most recently.
	 */
	private RecentViewHolder holder;
	private int mSelectedPosition = -1;
	/**
	 * Raised by destroySubMap and cleared by the next getView of the selected row that is not yet
	 * expanded.
	 */
	private boolean m_bDestroySubMap = false;
	/**
	 * The content layout of the row that hosts the map; displayMapProgress makes it visible once
	 * the map is ready.
	 */
	private FrameLayout m_SelectContentMapLayout = null;

	private Handler m_disPlayMapHandler = new Handler(Looper.getMainLooper());
	private ANaviApplication m_gApp;
	/**
	 * Static like the next field, so calling IsGoalPos or showDetailImg on one instance changes
	 * every instance.
	 */
	private static boolean m_bGoalPos = true;
	private static boolean m_bShowDetailImg = true;

	public poiDataItemListAdapter(Context context, ArrayList<poiDataItemDetailList> aData)
	{
		// The list is kept by reference, so changes made by the caller appear after
		// notifyDataSetChanged. The application context must be an ANaviApplication or the cast
		// throws.
		m_Context = context;
		this.recentItemDetailsrrayList = aData;
		l_Inflater = LayoutInflater.from(m_Context);
		m_gApp = (ANaviApplication) m_Context.getApplicationContext();
	}
	public void showDetailImg(boolean bShowDetailImg) {
		m_bShowDetailImg = bShowDetailImg;
	}
	public void IsGoalPos(boolean bGoalPos) {
		m_bGoalPos = bGoalPos;
	}
	public int getCount() {
		return recentItemDetailsrrayList.size();
	}

	public Object getItem(int position) {
		return recentItemDetailsrrayList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, final ViewGroup parent)
	{

		if(convertView==null){


			// Inflated without a parent. The holder cached in the tag keeps the views, and the map
			// area and map buttons start out GONE.
			convertView = l_Inflater.inflate(R.layout.ex_recent_item_details_view, null);

			holder = new RecentViewHolder();
			holder.txt_itemGoalPosName   = (TextView) convertView.findViewById(R.id.poiname);
			holder.txt_itemGoalAddressName = (TextView) convertView.findViewById(R.id.addressname);


			holder.m_detailImg     		   = (ImageView) convertView.findViewById(R.id.img_poi_detail);
			holder.m_detailLayout		   = (FrameLayout) convertView.findViewById(R.id.layout_poi_detail);
			holder.m_imgbtnExtendMap	   = (ImageButton) convertView.findViewById(R.id.imgbtn_extend_map);

			holder.m_ContentMapLayout 	   = (FrameLayout) convertView.findViewById(R.id.view_expandable_contentLayout);
			holder.m_ContentMapLayout.setVisibility(View.GONE);

			holder.m_ExtendViewMapLayout   = (LinearLayout) convertView.findViewById(R.id.view_extend_map_layout);
			holder.m_ViewMapLayout		   = (LinearLayout) convertView.findViewById(R.id.viewmap_button_layout);
			holder.m_ViewMapLayout.setVisibility(View.GONE);


			/*setup menu*/
			holder.m_btnFavoriteAdd    	   = (ImageButton) convertView.findViewById(R.id.btn_favorite_add);
			holder.m_btnRecentDelete       = (ImageButton) convertView.findViewById(R.id.btn_recent_delete);
			holder.m_btnRoute			   = (Button)	   convertView.findViewById(R.id.btn_route_btn);
			holder.m_btnSetStartPos	  	   = (Button) 	   convertView.findViewById(R.id.btn_set_startpos_btn);

			convertView.setTag(holder);

		} else {
			holder = (RecentViewHolder) convertView.getTag();
		}
		// Coordinates stay strings and are parsed with Double.parseDouble only when this row
		// expands, so a non-numeric value throws at that point.
		holder.strPosX = recentItemDetailsrrayList.get(position).getCoordX();
		holder.strPosY = recentItemDetailsrrayList.get(position).getCoordY();

		holder.txt_itemGoalPosName.setText(recentItemDetailsrrayList.get(position).getGoalPosName());
		holder.txt_itemGoalAddressName.setText(recentItemDetailsrrayList.get(position).getAddrName());

		if(m_bShowDetailImg) {
			if(position == mSelectedSubMapPosition)
			{
				// A row that is already expanded is skipped, so repeated rebinds do not restart
				// the map animation or move the pin.
				if(holder.m_ExtendViewMapLayout.getVisibility() != View.VISIBLE)
				{
					// Once destroySubMap has been called, or when the map view sits in another
					// row, the current map view is detached and dropped so a new one is created below.
					if(m_bDestroySubMap || (mView != null && mView.getParent() != holder.m_ContentMapLayout))
					{
						if(mView != null && mView.getParent() != null)
							((ViewGroup) mView.getParent()).removeView(mView);
						mView = null;
						m_SelectContentMapLayout = null;
						m_bDestroySubMap = false;
					}
					// The map area stays INVISIBLE while the map loads; onMapReady later makes
					// this stored layout VISIBLE.
					m_SelectContentMapLayout = holder.m_ContentMapLayout;
					holder.m_ContentMapLayout.setVisibility(View.INVISIBLE);
					holder.m_ExtendViewMapLayout.setVisibility(View.VISIBLE);

					isAnimationRunning = true;
					// The Handler is tied to the calling thread's looper, which is the UI thread
					// for getView, and it clears the flag after duration ms.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							isAnimationRunning = false;
						}
					}, duration);

					// A new map is created only on the first expansion or after the old one was
					// dropped above. The listener is set so that its onMapReady reaches this
					// adapter.
					if(mView == null)	{
						mView = new FatosSubMapView(m_Context);
						mView.setOnFatosMapListener(this);
						holder.m_ContentMapLayout.addView(mView);
					}


					/*set center and zoom info*/
					int center_y = m_Context.getResources().getInteger(R.integer.sub_map_center);
					// The integer resource is read as a percentage ratio, so a value of 50 gives
					// 0.5f.
					float center_x = center_y / 100f;
					// Reset clears the previous row's animation before the new center, level and
					// position are applied.
					m_MapAnimation.Reset();

					m_MapAnimation.setCenter(ANaviApplication.m_fScreenX, center_x , 3);
					m_MapAnimation.setLevel(3, 0.57f, 3);
					m_MapAnimation.setMapWGS84(Double.parseDouble(holder.strPosX), Double.parseDouble(holder.strPosY), 3);

					if(mView !=null) {
						mView.setAniInfo(m_MapAnimation);
						if(m_bGoalPos)	//목적지
							mView.setPinImg(Double.parseDouble(holder.strPosX), Double.parseDouble(holder.strPosY), 6);
						else			//검색결과
							mView.setPinImg(Double.parseDouble(holder.strPosX), Double.parseDouble(holder.strPosY), 5);

					}

					holder.m_ViewMapLayout.setVisibility(View.VISIBLE);
					holder.m_ExtendViewMapLayout.bringToFront();
					holder.m_detailImg.setBackgroundResource(R.drawable.list_icon_map_up_n);
				}
			}
			else
			{
				// A recycled row that still holds the map detaches it and drops the reference, so
				// the next selected row creates a fresh map view.
				if(holder.m_ContentMapLayout.indexOfChild(mView) != -1)
				{
					holder.m_ContentMapLayout.removeView(mView);
					mView = null;
					m_SelectContentMapLayout = null;
				}
				holder.m_ContentMapLayout.setVisibility(View.GONE);
				holder.m_ExtendViewMapLayout.setVisibility(View.GONE);
				holder.m_ViewMapLayout.setVisibility(View.GONE);
				holder.m_detailImg.setBackgroundResource(R.drawable.list_icon_map_n);

				isAnimationRunning = true;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isAnimationRunning = false;
					}
				}, duration);

				if(parent.indexOfChild(mView) != -1)	{
					holder.m_ContentMapLayout.removeView(mView);
				}
			}
		}
		
		/*extend map */
		holder.m_imgbtnExtendMap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(m_Context instanceof AMapNewQuickSearchActivity) {
					poiDataItemDetailList detailsList = (poiDataItemDetailList) getItem(position);
					if(m_bShowDetailImg) {
						if(m_Context instanceof AMapNewQuickSearchActivity)
							((AMapNewQuickSearchActivity) m_Context).showExtendPoiView(detailsList, position);
					}
				}
			}
		});

		/*add to favorite*/
		holder.m_btnFavoriteAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(m_Context instanceof AMapNewQuickSearchActivity) {
					((AMapNewQuickSearchActivity) m_Context).addFavoriteFromRecent(position);
				}

			}
		});

		/*delete recent*/
		holder.m_btnRecentDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if(m_Context instanceof AMapNewQuickSearchActivity) {
					((AMapNewQuickSearchActivity) m_Context).deleteRecent(position);
				}
			}
		});

		/*set starting position*/
		holder.m_btnSetStartPos.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view)
			{
				if(m_Context instanceof AMapNewQuickSearchActivity) {
					((AMapNewQuickSearchActivity) m_Context).startPosFromRecent(position);
				}
			}
		});

		/*guide route */
		holder.m_btnRoute.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view)
			{
				if(m_Context instanceof AMapNewQuickSearchActivity) {
					((AMapNewQuickSearchActivity) m_Context).routeFromRecent(position);
				}
			}
		});

		holder.m_detailImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With detail images enabled the tap asks the activity for the sub map of this
				// row; otherwise mapMoveLand is called instead.
				poiDataItemDetailList detailsList = (poiDataItemDetailList) getItem(position);
				if(m_bShowDetailImg) {
					if(m_Context instanceof AMapNewQuickSearchActivity)
						((AMapNewQuickSearchActivity) m_Context).showSubMap(detailsList, position);
				}
				else
				{
					if(m_Context instanceof AMapNewQuickSearchActivity)
						((AMapNewQuickSearchActivity) m_Context).mapMoveLand(detailsList, position);
				}
			}
		});

		// Handles taps on the surrounding detail area the same way as the detail image, so the
		// whole area responds.
		holder.m_detailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				poiDataItemDetailList detailsList = (poiDataItemDetailList) getItem(position);
				if(m_bShowDetailImg) {
					if(m_Context instanceof AMapNewQuickSearchActivity)
						((AMapNewQuickSearchActivity) m_Context).showSubMap(detailsList, position);
				}
				else
				{
					if(m_Context instanceof AMapNewQuickSearchActivity)
						((AMapNewQuickSearchActivity) m_Context).mapMoveLand(detailsList, position);
				}
			}
		});

		return convertView;
	}

	public void setSelectedItem(int position)
	{
		mSelectedPosition = position;
		notifyDataSetChanged();//call getView
	}

	/**
	 * Rebinding all visible rows collapses the row that was expanded before and expands the new
	 * one; -1 collapses every row.
	 */
	public void setSelectedSubMap(int position)
	{
		mSelectedSubMapPosition = position;
		notifyDataSetChanged();//call getView
	}

	public int getSelectedSubMap()
	{
		return mSelectedSubMapPosition;
	}

	public void destroySubMap()
	{
		// Only raises the flag; the old view is removed on the next getView of the selected row.
		m_bDestroySubMap = true;
	}

	private void expand(final View v) {
		isOpened = true;
		// Measures at the parent's exact width with an unspecified height to get the natural
		// height, so the parent must already be laid out. The height then grows from 0 to that
		// value and switches to WRAP_CONTENT on the last frame, so later content changes still
		// resize the view.
		v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		final int targetHeight = v.getMeasuredHeight();

		v.getLayoutParams().height = 0;
		Animation a = new Animation()
		{
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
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
		a.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});

		a.setDuration(duration);
		v.startAnimation(a);
	}

	private void collapse(final View v) {
		isOpened = false;
		// Shrinks from the current measured height toward 0 without changing height on the final
		// frame; the view is then hidden by setting it GONE on animation end.
		final int initialHeight = v.getMeasuredHeight();

		Animation a = new Animation()
		{
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				if(interpolatedTime == 1){
					isOpened = false;
				}else{
					v.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
					v.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		a.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				v.setVisibility(View.GONE);
			}
		});

		a.setDuration(duration);
		v.startAnimation(a);
	}


	public void hideNow(){
		// Works immediately and without animation on the last bound row; showNow restores
		// WRAP_CONTENT after this height of 0.
		holder.m_ContentMapLayout.getLayoutParams().height = 0;
		holder.m_ContentMapLayout.invalidate();
		holder.m_ContentMapLayout.setVisibility(View.GONE);
		isOpened = false;
	}

	public void showNow(){
		if(! isOpened()){
			holder.m_ContentMapLayout.setVisibility(View.VISIBLE);
			isOpened = true;
			holder.m_ContentMapLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			holder.m_ContentMapLayout.invalidate();

		}
	}

	public Boolean isOpened(){
		return isOpened;
	}


	public void show(){
		// Ignored while an animation is flagged; a call that does run then blocks any further show
		// or hide for duration ms.
		if(isAnimationRunning)
			return;
		expand(holder.m_ContentMapLayout);
		isAnimationRunning = true;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				isAnimationRunning = false;
			}
		}, duration);
	}

	public void hide(){
		if(isAnimationRunning == false) {
			collapse(holder.m_ContentMapLayout);
			isAnimationRunning = true;

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					isAnimationRunning = false;
				}
			}, duration);
		}
		// Cleared even when the collapse was skipped because an animation was running.
		closeByUser = false;
	}

	@Override
	public void onMapReady() {
		// Shows the map area after a 10 ms delay.
		displayMapProgress(10);

	}

	public void displayMapProgress(long delayMillis)
	{
		// Posts to the main looper, so this can be called from any thread. The empty catch covers
		// m_SelectContentMapLayout being null after the map was dropped.
		m_disPlayMapHandler.postDelayed(new Runnable() {
			public void run() {
				try {
					m_SelectContentMapLayout.setVisibility(View.VISIBLE);
				}
				catch(Exception e) {

				}
			}
		}, delayMillis);
	}
	@Override	public void onUpdateMapStatus(int nStatus) {}

/////////////////////////////////////////////////
// holder //
////////////////////////////////////////////////

	static class RecentViewHolder {
		TextView txt_itemGoalPosName;
		TextView txt_itemGoalAddressName;

		ImageView m_detailImg;
		FrameLayout m_ContentMapLayout;
		FrameLayout m_detailLayout;

		/**
		 * Coordinates of the item last bound into this row.
		 */
		String strPosX;
		String strPosY;

		ImageButton m_imgbtnExtendMap;
		LinearLayout m_ExtendViewMapLayout;
		LinearLayout m_ViewMapLayout;

		ImageButton m_btnFavoriteAdd;
		ImageButton m_btnRecentDelete;
		Button 		m_btnRoute;
		Button 		m_btnSetStartPos;
	}

}
