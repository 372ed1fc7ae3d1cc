/*
 * Backs a search-result list whose rows come in four kinds, chosen by each POIItem's
 * m_nSectionGubun: a place row, a section header with a provider logo and result count, a "view
 * all" row and a "back" row. Each row is one inflated layout, and binding a row shows the part for
 * its kind and hides the rest. Only one embedded FatosSubMapView exists at a time.
 * setSelectedSubMap picks the row that should show it, getView attaches the map to that row and
 * detaches it from any other row it binds, and destroySubMap forces a new map at the next bind.
 * The map's container stays invisible until the map calls onMapReady, which posts a short delayed
 * task to reveal it. Taps on a row's buttons are passed to the hosting AMapNewQuickSearchActivity
 * with the row position.
 */
package biz.garvoza.newanavi.list;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.garvoza.R;
import biz.garvoza.nativeMap.FatosSubMapView;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivity;
import biz.garvoza.openapi.common.POIItem;

import java.util.ArrayList;
import java.util.Locale;

public class searchPoiItemListAdapter extends BaseAdapter implements FatosSubMapView.OnFatosMapListener {

    public final static String TAG = "AMAP";
    /**
     * The four row kinds, compared against m_nSectionGubun in getView; the switch has no default,
     * so any other value leaves a recycled row's layouts as they were last set.
     */
    public static final int LIST_ITEM = 0;
    public static final int LIST_SECTION = 1;
    public static final int LIST_EXPAND = 2;
    public static final int LIST_EXPAND_BACK = 3;
    /**
     * Static, so the value set through IsGoalPos is shared by every adapter instance and kept
     * after the one that set it; it picks the pin code passed to setPinImg.
     */
    private static boolean m_bGoalPos = true;

    static final String[] SEARCH_COMPANY_NAME = new String[] {
            "Google",
            "Naver",
            "T map"
    };

    /**
     * Indexed directly by a section row's m_nSearchGubun, so that value must lie in 0..3 or
     * getView throws ArrayIndexOutOfBoundsException.
     */
    static final int[] SEARCH_COMPANY_IMAGE = new int[]{
            R.drawable.icon_logo_waynow,
            R.drawable.icon_logo_google,
            R.drawable.icon_logo_naver,
            R.drawable.icon_logo_tmap
    };

    private ArrayList<POIItem> searchItemDetailsrrayList = null;
    private LayoutInflater l_Inflater;
    /**
     * getView overwrites this on every call, so it holds the holder of the row bound last;
     * hideNow, showNow, show and hide all act on that row's map container.
     */
    private PoiItemViewHolder holder = null;
    private boolean m_bShowDetailImg = true;
    private Context m_Context;

    private Boolean closeByUser = true;
    /**
     * isAnimationRunning is a busy flag raised for duration milliseconds after each map toggle, so
     * show and hide ignore calls that overlap it; isOpened records whether expand or showNow last
     * opened the container.
     */
    private Boolean isAnimationRunning = false, isOpened = false;
    /**
     * Milliseconds, used both as the animation length and as the delay that clears
     * isAnimationRunning.
     */
    private Integer duration = 200;
    private ANaviApplication m_gApp;
    /**
     * The single embedded map. It is null when no row holds it and is set back to null whenever a
     * row drops it, so the next bind of the selected row builds a new one.
     */
    private FatosSubMapView mView = null;
    private MapAnimation m_MapAnimation = new MapAnimation();
    private int mSelectedPosition = -1;
    /**
     * Position of the row that should show the map; -1 matches no row because positions start at
     * 0.
     */
    private int mSelectedSubMapPosition = -1;
    /**
     * Set by destroySubMap; getView clears it once the selected row has detached the old map.
     */
    private boolean m_bDestroySubMap = false;

    /**
     * Container of the map in the selected row, read later by displayMapProgress; cleared wherever
     * mView is dropped.
     */
    private FrameLayout m_SelectContentMapLayout = null;
    /**
     * Bound to the main looper, so the reveal task runs on the UI thread whichever thread calls
     * displayMapProgress.
     */
    private Handler m_disPlayMapHandler = new Handler(Looper.getMainLooper());

    public searchPoiItemListAdapter(
            Context _context, ArrayList<POIItem> arrayList) {
        // The list is stored by reference, so changes the caller makes to it appear after
        // notifyDataSetChanged. The cast below throws ClassCastException if the application object
        // is not an ANaviApplication.
        m_Context = _context;
        searchItemDetailsrrayList = arrayList;

        l_Inflater = LayoutInflater.from(_context);
        m_gApp = (ANaviApplication) m_Context.getApplicationContext();
    }

    @Override
    public int getCount() {
        return searchItemDetailsrrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return searchItemDetailsrrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Chooses what a tap on the detail icon or detail area does: true opens the sub map through
     * the activity, false asks the activity to move the map to that row.
     */
    public void showDetailImg(boolean bShowDetailImg) {
        m_bShowDetailImg = bShowDetailImg;
    }

    public void IsGoalPos(boolean bGoalPos) {
        m_bGoalPos = bGoalPos;
    }

    /**
     * Binds one row. On first use it inflates the layout and caches a holder in the view's tag;
     * later it reuses the holder from a recycled view. Because a recycled view may come from a row
     * of another kind or position, each branch resets every layout's visibility and every
     * listener.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (convertView == null) {
            view = l_Inflater.inflate(R.layout.recommand_item_view, null);

            holder = new PoiItemViewHolder();
            holder.m_ItemLayout = (RelativeLayout) view.findViewById(R.id.section_item_layout);
            holder.txt_itemPosName = (TextView) view.findViewById(R.id.poiname);
            holder.txt_itemAddrName = (TextView) view.findViewById(R.id.addressname);
            holder.m_detailImg = (ImageView) view.findViewById(R.id.img_poi_detail);
            holder.m_detailLayout = (FrameLayout) view.findViewById(R.id.layout_poi_detail);

            holder.m_ContentMapLayout = (FrameLayout) view.findViewById(R.id.view_expandable_contentLayout);
            // The map container and its button bar start hidden; only the selected item row turns
            // them on.
            holder.m_ContentMapLayout.setVisibility(View.GONE);
            holder.m_ViewMapLayout = (LinearLayout) view.findViewById(R.id.viewmap_button_layout);
            holder.m_ViewMapLayout.setVisibility(View.GONE);
            holder.m_btnFavoriteAdd = (ImageButton) view.findViewById(R.id.btn_favorite_add);
            holder.m_btnRoute = (Button) view.findViewById(R.id.btn_route_btn);
            holder.m_btnSetStartPos = (Button) view.findViewById(R.id.btn_set_startpos_btn);
            holder.m_imgbtnExtendMap = (ImageButton) view.findViewById(R.id.imgbtn_extend_map);
            holder.m_imgbtnWhereIsApp = (ImageButton) view.findViewById(R.id.imgbtn_whereis_app);

            holder.m_ExtendViewMapLayout = (LinearLayout) view.findViewById(R.id.view_extend_map_layout);

            // title
            holder.m_TitleLayout = (LinearLayout) view.findViewById(R.id.section_title_layout);
            holder.companyLog_Img = (ImageView) view.findViewById(R.id.img_search_company_logo);
            holder.txt_sectionSearchCnt = (TextView) view.findViewById(R.id.txt_search_cnt);

            // allview
            holder.m_AllItemLayout = (LinearLayout) view.findViewById(R.id.section_allitem_layout);
            holder.txt_allItemView = (TextView) view.findViewById(R.id.allitemview);

            holder.m_AllItemLayout_Back = (LinearLayout) view.findViewById(R.id.section_back_layout);

            view.setTag(holder);
        } else {
            holder = (PoiItemViewHolder) convertView.getTag();
        }

        switch (searchItemDetailsrrayList.get(position).m_nSectionGubun) {
            case LIST_ITEM: {
                holder.m_ItemLayout.setVisibility(View.VISIBLE);
                holder.m_TitleLayout.setVisibility(View.GONE);
                holder.m_AllItemLayout.setVisibility(View.GONE);
                holder.m_AllItemLayout_Back.setVisibility(View.GONE);

                // Longitude goes into fPosX and latitude into fPosY; later in this bind both aim
                // the map animation and place the pin.
                holder.fPosX = searchItemDetailsrrayList.get(position).getLongitudeX();
                holder.fPosY = searchItemDetailsrrayList.get(position).getLatitudeY();

                holder.txt_itemPosName.setText(searchItemDetailsrrayList.get(position).getPOIName());
                holder.txt_itemAddrName.setText(searchItemDetailsrrayList.get(position).getPOIAddress());

                // The item is read when the tap happens, not at bind time, using the position
                // captured here. Nothing happens unless the context is an
                // AMapNewQuickSearchActivity.
                holder.m_detailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        POIItem item = searchItemDetailsrrayList.get(position);
                        if(m_bShowDetailImg)
                        {
                            if(m_Context instanceof AMapNewQuickSearchActivity) {
                                ((AMapNewQuickSearchActivity)m_Context).showSubMap(item, position);
                            }
                        }
                        else
                        {
                            if(m_Context instanceof AMapNewQuickSearchActivity) {
                                ((AMapNewQuickSearchActivity)m_Context).mapMoveLand(position);
                            }
                        }
                    }
                });

                // Same action as the detail icon, so a tap anywhere in the detail area behaves the
                // same way.
                holder.m_detailLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        POIItem item = searchItemDetailsrrayList.get(position);
                        if(m_bShowDetailImg)
                        {
                            if(m_Context instanceof AMapNewQuickSearchActivity)
                                ((AMapNewQuickSearchActivity)m_Context).showSubMap(item, position);

                        }
                        else
                        {
                            if(m_Context instanceof AMapNewQuickSearchActivity)
                                ((AMapNewQuickSearchActivity)m_Context).mapMoveLand(position);
                        }
                    }
                });

                // Only acts when m_bShowDetailImg is true; otherwise the tap is ignored.
                holder.m_imgbtnExtendMap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(m_Context instanceof AMapNewQuickSearchActivity) {
                            POIItem item = searchItemDetailsrrayList.get(position);
                            if(m_bShowDetailImg)
                            {
                                if(m_Context instanceof AMapNewQuickSearchActivity)
                                    ((AMapNewQuickSearchActivity)m_Context).showExtendPoiView(item, position);
                            }
                        }
                    }
                });

                holder.m_imgbtnWhereIsApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(m_Context instanceof AMapNewQuickSearchActivity) {
                            POIItem item = searchItemDetailsrrayList.get(position);
                            // If the app with package com.geohash is installed, it is opened at
                            // the item's position; otherwise the user is sent to its store
                            // listing.
                            if(m_gApp.isAppInstalled("com.geohash") == true)
                            {
                                // Locale.US keeps a dot as decimal separator whatever the device
                                // locale; %f prints six decimals, so latitude 37.5 and longitude
                                // 127.0 give lat=37.500000&lon=127.000000.
                                String uri = String.format(Locale.US, "geohash://map?lat=%f&lon=%f", item.getLatitudeY(), item.getLongitudeX());
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                m_Context.startActivity(intent);
                            }
                            else
                            {
                                try
                                {
                                    // The market scheme needs a store app; if none can handle it,
                                    // ActivityNotFoundException is caught and the web page for the
                                    // same package is opened instead.
                                    m_Context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.geohash")));
                                }
                                catch (ActivityNotFoundException anfe)
                                {
                                    m_Context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.geohash")));
                                }
                            }
                        }
                    }
                });

                // Hidden first and shown only when m_nSearchGubun is 0, so a recycled row never
                // keeps the button from its earlier item.
                holder.m_imgbtnWhereIsApp.setVisibility(View.GONE);
                if(searchItemDetailsrrayList.get(position).m_nSearchGubun == 0)
                    holder.m_imgbtnWhereIsApp.setVisibility(View.VISIBLE);

                // Example: after setSelectedSubMap(4), row 4 takes this branch and every other
                // item row takes the else branch, so after one pass over the bound rows only row 4
                // holds the map.
                if(position == mSelectedSubMapPosition) {
                    // A view whose extended layout is already visible counts as set up, so
                    // rebinding it, as notifyDataSetChanged does, leaves the running map alone.
                    if(holder.m_ExtendViewMapLayout.getVisibility() != View.VISIBLE) {
                        // After destroySubMap(), or while another row still holds the map, the map
                        // is taken out of its row and a new one is built below.
                        if(m_bDestroySubMap || (mView != null && mView.getParent() != holder.m_ContentMapLayout)) {
                            if(mView != null && mView.getParent() != null)
                                ((ViewGroup) mView.getParent()).removeView(mView);
                            mView = null;
                            m_SelectContentMapLayout = null;
                            m_bDestroySubMap = false;
                        }
                        // This row's container is remembered for displayMapProgress. It is made
                        // INVISIBLE rather than GONE, so it keeps its place in the layout until
                        // onMapReady reveals it.
                        m_SelectContentMapLayout = holder.m_ContentMapLayout;
                        holder.m_ContentMapLayout.setVisibility(View.INVISIBLE);
                        holder.m_ExtendViewMapLayout.setVisibility(View.VISIBLE);
                        // Marks the toggle busy for duration ms. new Handler() takes the calling
                        // thread's looper, which here is the UI thread that runs getView.
                        isAnimationRunning = true;
                        new Handler().postDelayed(new Runnable() {
                            @Override public void run() {
                                isAnimationRunning = false;
                            }
                        }, duration);

                        // create the sub map only once and reuse it
                        if(mView == null) {
                            mView = new FatosSubMapView(m_Context);
                            mView.setOnFatosMapListener(this);

                            holder.m_ContentMapLayout.addView(mView);
                        }

                        // The integer resource is read as a percentage; a value of 40 gives 0.4.
                        float centerRatioY = m_Context.getResources().getInteger(R.integer.sub_map_center) / 100f;

                        // Reset comes first so targets from an earlier row do not carry over; then
                        // the center, level and this row's WGS84 position are set before the
                        // animation goes to the map.
                        m_MapAnimation.Reset();
                        m_MapAnimation.setCenter(ANaviApplication.m_fScreenX, centerRatioY, 3);
                        m_MapAnimation.setLevel(3, 0.2f, 3);
                        m_MapAnimation.setMapWGS84(holder.fPosX, holder.fPosY, 3);

                        if(mView != null) {
                            mView.setAniInfo(m_MapAnimation);

                            // Pin code 6 is used when the shared m_bGoalPos flag is set, 5
                            // otherwise.
                            if(m_bGoalPos)
                                mView.setPinImg(holder.fPosX, holder.fPosY, 6);
                            else
                                mView.setPinImg(holder.fPosX, holder.fPosY, 5);
                        }

                        holder.m_ViewMapLayout.setVisibility(View.VISIBLE);
                        holder.m_ExtendViewMapLayout.bringToFront();
                        holder.m_detailImg.setBackgroundResource(R.drawable.list_icon_map_up_n);
                    }
                } else {
                    // A recycled view that held the map for another position drops it here. mView
                    // becomes null, so the selected row builds a new map the next time it is
                    // bound.
                    if(holder.m_ContentMapLayout.indexOfChild(mView) != -1) {
                        holder.m_ContentMapLayout.removeView(mView);
                        mView = null;
                        m_SelectContentMapLayout = null;
                    }
                    holder.m_ContentMapLayout.setVisibility(View.GONE);
                    holder.m_ViewMapLayout.setVisibility(View.GONE);
                    holder.m_ExtendViewMapLayout.setVisibility(View.GONE);
                    holder.m_detailImg.setBackgroundResource(R.drawable.list_icon_map_n);
                    // The busy flag is raised here too, so any bind of an unselected item row
                    // makes show and hide ignore calls for the next duration ms.
                    isAnimationRunning = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override public void run() {
                            isAnimationRunning = false;
                        }
                    }, duration);
                }

                holder.m_btnFavoriteAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(m_Context instanceof AMapNewQuickSearchActivity) {
                            ((AMapNewQuickSearchActivity)m_Context).addFavoriteFromResult(position);
                        }
                    }
                });
                holder.m_btnSetStartPos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(m_Context instanceof AMapNewQuickSearchActivity) {
                            ((AMapNewQuickSearchActivity)m_Context).startPosFromResult(position);
                        }
                    }
                });

                holder.m_btnRoute.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(m_Context instanceof AMapNewQuickSearchActivity) {
                            ((AMapNewQuickSearchActivity)m_Context).routeFromResult(position);
                        }
                    }
                });
            }

            break;

            case LIST_SECTION: {
                // Header, view-all and back rows can be recycled from the row that held the map,
                // so each kind drops the map the same way before hiding the item layouts.
                if (holder.m_ContentMapLayout.indexOfChild(mView) != -1) {
                    holder.m_ContentMapLayout.removeView(mView);
                    mView = null;
                    m_SelectContentMapLayout = null;
                }
                holder.m_ItemLayout.setVisibility(View.GONE);
                holder.m_TitleLayout.setVisibility(View.VISIBLE);
                holder.m_AllItemLayout.setVisibility(View.GONE);
                holder.m_AllItemLayout_Back.setVisibility(View.GONE);
                holder.m_ContentMapLayout.setVisibility(View.GONE);
                holder.m_ViewMapLayout.setVisibility(View.GONE);
                holder.m_ExtendViewMapLayout.setVisibility(View.GONE);
                // Count and logo are set only when both views exist in the layout. The text is
                // "(", the all-count string, a space, m_nSearchItemCount and ")", so a count of 12
                // shows as the string followed by " 12)".
                if(holder.txt_sectionSearchCnt != null)
                {
                    if(holder.companyLog_Img != null)
                    {
                        holder.txt_sectionSearchCnt.setText("("+ m_Context.getResources().getString(R.string.string_allcount) + " " + searchItemDetailsrrayList.get(position).m_nSearchItemCount + ")");
                        holder.companyLog_Img.setImageResource(SEARCH_COMPANY_IMAGE[searchItemDetailsrrayList.get(position).m_nSearchGubun]);
                    }
                }
            }

            break;

            case LIST_EXPAND: {
                if (holder.m_ContentMapLayout.indexOfChild(mView) != -1) {
                    holder.m_ContentMapLayout.removeView(mView);
                    mView = null;
                    m_SelectContentMapLayout = null;
                }
                holder.m_ItemLayout.setVisibility(View.GONE);
                holder.m_TitleLayout.setVisibility(View.GONE);
                holder.m_AllItemLayout.setVisibility(View.VISIBLE);
                holder.m_AllItemLayout_Back.setVisibility(View.GONE);
                holder.m_ContentMapLayout.setVisibility(View.GONE);
                holder.m_ViewMapLayout.setVisibility(View.GONE);
                holder.m_ExtendViewMapLayout.setVisibility(View.GONE);
                // The label gets a "+ " prefix; the back row below reuses the same TextView with a
                // "<- " prefix and the previous string.
                holder.txt_allItemView.setText("+ " + m_Context.getResources().getString(R.string.string_allview));
            }
            break;

            case LIST_EXPAND_BACK: {
                if (holder.m_ContentMapLayout.indexOfChild(mView) != -1) {
                    holder.m_ContentMapLayout.removeView(mView);
                    mView = null;
                    m_SelectContentMapLayout = null;
                }
                holder.m_ItemLayout.setVisibility(View.GONE);
                holder.m_TitleLayout.setVisibility(View.GONE);
                holder.m_AllItemLayout.setVisibility(View.GONE);
                holder.m_AllItemLayout_Back.setVisibility(View.VISIBLE);
                holder.m_ContentMapLayout.setVisibility(View.GONE);
                holder.m_ViewMapLayout.setVisibility(View.GONE);
                holder.m_ExtendViewMapLayout.setVisibility(View.GONE);
                holder.txt_allItemView.setText("<- " + m_Context.getResources().getString(R.string.string_previous));
            }
            break;
        }

        return view;
    }

    public void setSelectedItem(int nSelectedPosition)
    {
        mSelectedPosition = nSelectedPosition;
        notifyDataSetChanged();
    }

    /**
     * This is how the map is shown or moved. notifyDataSetChanged rebinds the visible rows, and
     * getView attaches the map to this position's row and takes it from any other. Passing -1
     * matches no row, so every item row that holds the map drops it.
     */
    public void setSelectedSubMap(int nSelectedSubMapPosition)
    {
        mSelectedSubMapPosition = nSelectedSubMapPosition;
        notifyDataSetChanged();
    }

    public int getSelectedSubMap()
    {
        return mSelectedSubMapPosition;
    }

    /**
     * Only sets a flag. The old map is detached and replaced when the selected row is next bound
     * while its extended layout is hidden.
     */
    public void destroySubMap() { m_bDestroySubMap = true; }

    private void expand(final View v) {
        isOpened = true;
        // Measures with the parent's exact width and an unspecified height to find the view's
        // natural height, so v must already have a parent whose width has been set by layout.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // Height starts at 0 and the view is made visible, so the first frame draws it closed.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Height grows in proportion to time: a target of 300 px gives 150 px at 0.5. On
                // the last frame WRAP_CONTENT replaces the fixed value, so the view follows later
                // changes in its content.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int)(targetHeight * interpolatedTime);
                v.requestLayout();
            }

            // Returning true tells the animation framework that this animation changes the view's
            // size.
            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(duration);
        v.startAnimation(a);
    }

    private void collapse(final View v) {
        isOpened = false;
        // Starts from the last measured height; with 300 px, the height is 225 px at 0.25. On the
        // last frame the view is set to GONE instead of getting height 0.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if(interpolatedTime == 1){
                    v.setVisibility(View.GONE);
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

        a.setDuration(duration);
        v.startAnimation(a);
    }

    /**
     * Closes the container at once, with no animation and no busy flag; it acts on the row bound
     * last.
     */
    public void hideNow(){
        holder.m_ContentMapLayout.getLayoutParams().height = 0;
        holder.m_ContentMapLayout.invalidate();
        holder.m_ContentMapLayout.setVisibility(View.GONE);
        isOpened = false;
    }

    /**
     * Opens the container at once unless it is already marked open, using WRAP_CONTENT so the
     * height follows the content.
     */
    public void showNow(){
        if (!isOpened()) {
            holder.m_ContentMapLayout.setVisibility(View.VISIBLE);
            isOpened = true;
            holder.m_ContentMapLayout.getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;
            holder.m_ContentMapLayout.invalidate();
        }
    }

    public Boolean isOpened(){
        return isOpened;
    }

    /**
     * show and hide skip the call while isAnimationRunning is set, then set it themselves and
     * clear it after duration ms, so two quick taps start only one animation.
     */
    public void show() {
        if (!isAnimationRunning) {
            expand(holder.m_ContentMapLayout);
            isAnimationRunning = true;
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    isAnimationRunning = false;
                }
            }, duration);
        }
    }

    public void hide() {
        if (!isAnimationRunning) {
            collapse(holder.m_ContentMapLayout);
            isAnimationRunning = true;
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    isAnimationRunning = false;
                }
            }, duration);
        }
        closeByUser = false;
    }

    public boolean doButtonVisiableAndDismiss(){
        return false;
    }

    /////////////////////////////////////////////////////////////////////////////////////////// FatosSubMapView.OnFatosMapListener

    @Override
    public void onMapReady() {
        // The map calls this when it is ready. The 10 ms delay lets the reveal run as a separate
        // task on the main looper.
        displayMapProgress(10);
    }

    /**
     * delayMillis is in milliseconds. m_SelectContentMapLayout may be null by then, because other
     * rows clear it when they take the map away.
     */
    public void displayMapProgress(long delayMillis) {
        // The container is read when the task runs, not when it is posted, so the reveal goes to
        // whichever row is selected at that moment.
        m_disPlayMapHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    m_SelectContentMapLayout.setVisibility(View.VISIBLE);
                } catch(Exception e) {
                    // the sub map layout may already be gone
                }
            }
        }, delayMillis);
    }

    @Override
    public void onUpdateMapStatus(int nStatus) {
    }

    /////////////////////////////////////////////////////////////////////////////////////////

    static class PoiItemViewHolder {
        /**
         * Longitude and latitude of the row's place, copied from the POIItem at bind time.
         */
        double fPosX;
        double fPosY;

        RelativeLayout m_ItemLayout;
        TextView txt_itemPosName;
        TextView txt_itemAddrName;
        ImageView m_detailImg;
        FrameLayout m_detailLayout;

        /**
         * Parent of the embedded map while this row holds it.
         */
        FrameLayout m_ContentMapLayout;
        LinearLayout m_ViewMapLayout;

        ImageButton m_btnFavoriteAdd;
        Button m_btnRoute;
        Button m_btnSetStartPos;
        ImageButton m_imgbtnExtendMap;
        ImageButton m_imgbtnWhereIsApp;
        LinearLayout m_ExtendViewMapLayout;

        LinearLayout m_TitleLayout;
        ImageView companyLog_Img;
        TextView txt_sectionSearchCnt;

        LinearLayout m_AllItemLayout;
        TextView txt_allItemView;

        LinearLayout m_AllItemLayout_Back;
    }
}
