/*
 * Binds a list of search-result entries to swipeable rows that show a name and address, and
 * expands one chosen row to show four detail lines and, when m_bShowDetailImg is true, an embedded
 * sub map. The host calls setSelectedSubMap to pick the expanded row, which triggers a rebind.
 * getView then detaches or rebuilds the single map view so that only that row holds it, and gives
 * the map an animation target and a pin. Row buttons pass their position to the host only when the
 * context is an AMapEVSearchActivity. The map's ready callback later reveals the chosen row's map
 * container, while show, hide, showNow and hideNow act on the holder of the row bound most
 * recently.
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
 * Registers itself as the map listener on each sub map it creates, so the map's ready callback
 * arrives in onMapReady below.
 */
public class evSearchRecentDataItemListAdapter extends BaseSwipListAdapter implements    FatosSubMapView.OnFatosMapListener{

    public static final String TAG = "AMAP";

    /**
     * The one map view shared by all rows. It sits in at most one row's content layout at a time,
     * and it is set to null when removed so that the next bind of the selected row builds a fresh
     * one.
     */
    private FatosSubMapView	mView;
    /**
     * Reset and refilled each time the selected row expands, then handed to the map view through
     * setAniInfo.
     */
    private MapAnimation			m_MapAnimation 		= new MapAnimation();

    private PopupWindow m_PopupWindow;
    /**
     * Holder of the row that getView bound last. show, hide, showNow and hideNow work on it, so
     * their target depends on which row was bound most recently.
     */
    private  RecentViewHolder holder;

    /**
     * Static, so the expanded row index is shared by every instance of this adapter. It starts at
     * -1, which matches no position because positions start at 0.
     */
    private static int mSelectedSubMapPosition = -1;
    private int mSelectedPosition = -1;

    /**
     * Set by destroySubMap. The next bind of the selected row, while its map area is not yet
     * visible, detaches and drops the current map view and clears this flag.
     */
    private boolean	m_bDestroySubMap 		= false;

    /**
     * Content layout of the row that holds the map, or will hold it. displayMapProgress makes it
     * visible once the map is ready, and it is null while no row holds the map.
     */
    private   FrameLayout 	m_SelectContentMapLayout = null;

    /**
     * Tied to the main looper, so the visibility change posted by displayMapProgress runs on the
     * UI thread whichever thread calls it.
     */
    private  Handler m_disPlayMapHandler = new Handler(Looper.getMainLooper());

    private ANaviApplication 		m_gApp;
    private Context m_Context=null;

    /**
     * Holds the caller's list by reference. Count and items are read straight from it, so any
     * later change to that list needs notifyDataSetChanged before the rows reflect it.
     */
    private ArrayList<evSearchDataItemDetailList> 	evSearchItemDetailsrrayList;

    private LayoutInflater 			l_Inflater;

    /**
     * Static choice of pin image for setPinImg: true passes 6 and false passes 5.
     */
    private static boolean 			m_bGoalPos = true;

    /**
     * Static mode switch shared by all instances. When true, the selected row expands with the map
     * and detail layouts and clicks go to showSubMap. When false, only the _Land detail views are
     * shown and clicks go to mapMoveLand.
     */
    private static boolean			m_bShowDetailImg = true;

    private Boolean closeByUser = true;
    /**
     * Both start false, because isOpened is initialised from the assignment isAnimationRunning =
     * false. isAnimationRunning blocks show and hide for duration ms after they start, and
     * isOpened records whether the content layout was last expanded or collapsed.
     */
    private Boolean                         isAnimationRunning, isOpened = isAnimationRunning = false;
    /**
     * Also the delay after which each posted runnable clears isAnimationRunning, so the guard
     * lasts as long as one animation.
     */
    private Integer duration = 200; // animation duration in milliseconds


    /**
     * The cast requires the application context to be an ANaviApplication, or it throws
     * ClassCastException. Row buttons do nothing unless the context is an AMapEVSearchActivity.
     */
    public evSearchRecentDataItemListAdapter(Context context, ArrayList<evSearchDataItemDetailList> Data) {
        m_Context 					= context;
        evSearchItemDetailsrrayList           = Data;
        l_Inflater 					= LayoutInflater.from(m_Context);
        m_gApp						= (ANaviApplication)m_Context.getApplicationContext();
    }

    /**
     * Writes a static field, so it changes every instance. It takes effect only at the next
     * rebind, because no notifyDataSetChanged is called here.
     */
    public void showDetailImg(boolean bShowDetailImg) {
        m_bShowDetailImg = bShowDetailImg;
    }

    /**
     * Also static and only read during the next rebind. It picks pin 6 when true and pin 5 when
     * false.
     */
    public void IsGoalPos(boolean bGoalPos)
    {
        m_bGoalPos = bGoalPos;
    }


    public int getCount() {
        return evSearchItemDetailsrrayList.size();
    }

    public Object getItem(int position) {
        return evSearchItemDetailsrrayList.get(position);
    }

    public long getItemId(int position) {
        // The position itself is the id, so an item's id shifts when an earlier entry is deleted.
        return position;
    }

    /**
     * Takes the holder from the view tag, fills in name and address, and then branches on
     * m_bShowDetailImg and on whether this is the selected row. Listeners are set again on each
     * bind so that they capture the current position.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        if(convertView==null){
            // With a null root, the layout_ attributes on the inflated layout's root are not
            // applied.
            convertView = l_Inflater.inflate(R.layout.ev_recent_item_details_view, null);
            holder = new RecentViewHolder();
            holder.txt_itemGoalPosName 		= (TextView) convertView.findViewById(R.id.poiname);
            holder.txt_itemGoalAddressName 	= (TextView) convertView.findViewById(R.id.addressname);
            holder.m_detailImg 				= (ImageView)convertView.findViewById(R.id.img_poi_detail);
            holder.m_detailLayout 			= (FrameLayout)convertView.findViewById(R.id.layout_poi_detail);
            holder.m_imgbtnExtendMap 		= (ImageButton)convertView.findViewById(R.id.imgbtn_extend_map);
            holder.m_ContentMapLayout 		= (FrameLayout)convertView.findViewById(R.id.view_expandable_contentLayout);
            // Each expandable part starts hidden. getView shows them only for the selected row.
            holder.m_ContentMapLayout.setVisibility(View.GONE);

            holder.m_ViewMapLayout 			= (LinearLayout) convertView.findViewById(R.id.viewmap_button_layout);
            holder.m_ViewMapLayout.setVisibility(View.GONE);

            holder.m_ExtendViewMapLayout 	= (LinearLayout) convertView.findViewById(R.id.view_extend_map_layout);
            holder.m_ExtendViewMapLayout.setVisibility(View.GONE);

            holder.m_EVInfoLayout 			= (LinearLayout) convertView.findViewById(R.id.viewmap_detailinfo_layout);
            holder.m_EVInfoLayout.setVisibility(View.GONE);

            holder.txt_evInfo1 		= (TextView) convertView.findViewById(R.id.evinfo1);
            holder.txt_evInfo2 		= (TextView) convertView.findViewById(R.id.evinfo2);
            holder.txt_evInfo3 		= (TextView) convertView.findViewById(R.id.evinfo3);
            holder.txt_evInfo4 		= (TextView) convertView.findViewById(R.id.evinfo4);

            holder.m_lLandSubEvLayout = (LinearLayout) convertView.findViewById(R.id.viewmap_detailinfo_land_layout);
            holder.m_lLandSubEvLayout.setVisibility(View.GONE);

            holder.txt_evInfo1_Land 		= (TextView) convertView.findViewById(R.id.evinfo1_land);
            holder.txt_evInfo2_Land 		= (TextView) convertView.findViewById(R.id.evinfo2_land);
            holder.txt_evInfo3_Land 		= (TextView) convertView.findViewById(R.id.evinfo3_land);
            holder.txt_evInfo4_Land 		= (TextView) convertView.findViewById(R.id.evinfo4_land);

            holder.m_btnFavoriteAdd 		= (ImageButton)convertView.findViewById(R.id.btn_favorite_add);
            holder.m_btnRecentDelete 		= (ImageButton)convertView.findViewById(R.id.btn_recent_delete);
            holder.m_btnRoute 				= (Button)convertView.findViewById(R.id.btn_route_btn);

            // Storing the holder on the view lets recycled rows skip the findViewById lookups.
            convertView.setTag(holder);

        }else{
            holder = (RecentViewHolder)convertView.getTag();

        }

        // Coordinates stay as strings until the map is set up, where Double.parseDouble reads
        // them. A value that is not numeric throws NumberFormatException there.
        holder.strPosX=evSearchItemDetailsrrayList.get(position).getCoordX();
        holder.strPosY=evSearchItemDetailsrrayList.get(position).getCoordY();

        holder.txt_itemGoalPosName.setText(evSearchItemDetailsrrayList.get(position).getGoalPosName());
        holder.txt_itemGoalAddressName.setText(evSearchItemDetailsrrayList.get(position).getAddrDoro());

        // Map mode. The selected row gets the map, the detail lines and the buttons, and every
        // other row is collapsed.
        if (m_bShowDetailImg) {
            /* 選択位置の画面表示 */
            if ( position == mSelectedSubMapPosition ) {
				/* 表示 */

                if (holder.m_ExtendViewMapLayout.getVisibility() != View.VISIBLE) {
                    // After destroySubMap(), or while another row still holds the map view, the
                    // view is taken out of its row and a new one is built below.
                    if ( m_bDestroySubMap || (mView != null && mView.getParent() != holder.m_ContentMapLayout) ) {
                        // The view may still be attached to a recycled row, so it is removed from
                        // whatever parent it has before the reference is dropped.
                        if (mView != null && mView.getParent() != null)
                            ((ViewGroup) mView.getParent()).removeView(mView);
                        mView = null;
                        m_SelectContentMapLayout = null;
                        m_bDestroySubMap = false;
                    }
                    // Recorded so that displayMapProgress can reveal this container once the map
                    // is ready. INVISIBLE rather than GONE keeps its space in the layout while the
                    // map loads.
                    m_SelectContentMapLayout = holder.m_ContentMapLayout;
                    holder.m_ContentMapLayout.setVisibility(View.INVISIBLE);
                    holder.m_ExtendViewMapLayout.setVisibility(View.VISIBLE);
                    holder.m_EVInfoLayout.setVisibility(View.VISIBLE);
                    // Starts the guard for duration ms. new Handler() here uses the calling
                    // thread's looper, which is the UI thread while getView runs.
                    isAnimationRunning = true;
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            isAnimationRunning = false;
                        }
                    }, duration);

                    // A map is built only when none exists. A map that is already attached to this
                    // row's layout is kept.
                    if(mView == null) {
                        mView = new FatosSubMapView(m_Context);
                        mView.setOnFatosMapListener(this);
                        holder.m_ContentMapLayout.addView(mView);
                    }

                    // Each detail string starts at the no-information resource, or "unknown" for
                    // chtype, so a code that matches no case keeps that default.
                    int chformat, chtype, currentstate;
                    String chformatstr = m_Context.getResources().getString(R.string.string_ev_noinformation);
                    String currentstatestr = m_Context.getResources().getString(R.string.string_ev_noinformation);
                    String chtypestr = "unknown";
                    String opentimestr = m_Context.getResources().getString(R.string.string_ev_noinformation);

                    // Values 0 to 7 each pick a resource, and any other value falls to default and
                    // keeps the no-information text. For example, chformat 4 yields
                    // string_ev_dccombo.
                    chformat = evSearchItemDetailsrrayList.get(position).getChformat();
                    switch (chformat) {
                        case 0:
                            chformatstr = m_Context.getResources().getString(R.string.string_ev_noinformation);
                            break;
                        case 1:
                            chformatstr = m_Context.getResources().getString(R.string.string_ev_chademo);
                            break;
                        case 2:
                            chformatstr = m_Context.getResources().getString(R.string.string_ev_slowcharge);
                            break;
                        case 3:
                            chformatstr = m_Context.getResources().getString(R.string.string_ev_chaac);
                            break;
                        case 4:
                            chformatstr = m_Context.getResources().getString(R.string.string_ev_dccombo);
                            break;
                        case 5:
                            chformatstr = m_Context.getResources().getString(R.string.string_ev_chadc);
                            break;
                        case 6:
                            chformatstr = m_Context.getResources().getString(R.string.string_ev_acdc);
                            break;
                        case 7:
                            chformatstr = m_Context.getResources().getString(R.string.string_ev_ac);
                            break;
                        default:
                            break;
                    }

                    // Only 0, 1, 2, 4, 5, 6 and 15 are matched. Any other value, such as 3, keeps
                    // the no-information text.
                    currentstate = evSearchItemDetailsrrayList.get(position).getCurrentstate();
                    switch (currentstate) {
                        case 0:
                            currentstatestr = m_Context.getResources().getString(R.string.string_ev_noinformation);
                            break;
                        case 1: // Stoped by operator
                            currentstatestr = m_Context.getResources().getString(R.string.string_ev_stopoper);
                            break;
                        case 2: // waiting
                            currentstatestr = m_Context.getResources().getString(R.string.string_ev_wait);
                            break;
                        case 4: // Stoped by maintenance
                            currentstatestr = m_Context.getResources().getString(R.string.string_ev_stopmng);
                            break;
                        case 5: // check now
                            currentstatestr = m_Context.getResources().getString(R.string.string_ev_checking);
                            break;
                        case 6: // not connect
                            currentstatestr = m_Context.getResources().getString(R.string.string_ev_notconn);
                            break;
                        case 15:
                            currentstatestr = m_Context.getResources().getString(R.string.string_ev_expect);
                            break;
                    }

                    // Values 0 to 4 are matched. Both 0 and any unmatched value leave "unknown".
                    chtype = evSearchItemDetailsrrayList.get(position).getChtype();
                    switch (chtype) {
                        case 0:
                            chtypestr = "unknown";
                            break;
                        case 1:
                            chtypestr = m_Context.getResources().getString(R.string.string_ev_rapid);
                            break;
                        case 2:
                            chtypestr = m_Context.getResources().getString(R.string.string_ev_slow);
                            break;
                        case 3:
                            chtypestr = m_Context.getResources().getString(R.string.string_ev_both);
                            break;
                        case 4:
                            chtypestr = m_Context.getResources().getString(R.string.string_ev_twotwobolt);
                            break;
                    }
                    opentimestr = m_Context.getResources().getString(R.string.string_ev_noinformation);

                    // An empty open-time string keeps the no-information text. getOpentime must
                    // not return null, or length() throws.
                    if(evSearchItemDetailsrrayList.get(position).getOpentime().length() > 0){
                        opentimestr = evSearchItemDetailsrrayList.get(position).getOpentime();
                    }

                    // The two branches differ only in how many spaces come before each colon.
                    // Language setting 0 uses one spacing and every other value uses the other.
                    if (ANaviApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {

                        holder.txt_evInfo1.setText(m_Context.getResources().getString(R.string.string_ev_detail_type) + "         : " + chformatstr);
                        holder.txt_evInfo2.setText(m_Context.getResources().getString(R.string.string_ev_detail_hour) + "   : " + opentimestr);
                        holder.txt_evInfo3.setText(m_Context.getResources().getString(R.string.string_ev_detail_status) + "          : " + currentstatestr);
                        holder.txt_evInfo4.setText(m_Context.getResources().getString(R.string.string_ev_detail_etc) + "          : " + chtypestr);
                    }else{
                        holder.txt_evInfo1.setText(m_Context.getResources().getString(R.string.string_ev_detail_type) + "     : " + chformatstr);
                        holder.txt_evInfo2.setText(m_Context.getResources().getString(R.string.string_ev_detail_hour) + "     : " + opentimestr);
                        holder.txt_evInfo3.setText(m_Context.getResources().getString(R.string.string_ev_detail_status) + "  : " + currentstatestr);
                        holder.txt_evInfo4.setText(m_Context.getResources().getString(R.string.string_ev_detail_etc) + "        : " + chtypestr);
                    }

                    // The resource integer is divided by 100, so a value of 50 becomes 0.5f before
                    // it goes to setCenter.
                    int baseLimitMapCenterX = m_Context.getResources().getInteger(R.integer.sub_map_center);
                    float m_baseMapCenterX = ((float)baseLimitMapCenterX) / 100;
                    // Reset clears the previous row's target before the center, level and position
                    // are set, each with the same last argument, 3.
                    m_MapAnimation.Reset();

                    m_MapAnimation.setCenter(ANaviApplication.m_fScreenX, m_baseMapCenterX, 3);
                    m_MapAnimation.setLevel(3, 0.57f, 3);
                    // X goes first and Y second, as read from getCoordX and getCoordY.
                    m_MapAnimation.setMapWGS84(Double.parseDouble(holder.strPosX), Double.parseDouble(holder.strPosY), 3);
                    if (mView != null) {
                        mView.setAniInfo(m_MapAnimation);
                        if(m_bGoalPos) {
                            mView.setPinImg(Double.parseDouble(holder.strPosX), Double.parseDouble(holder.strPosY), 6);
                        }else{
                            mView.setPinImg(Double.parseDouble(holder.strPosX), Double.parseDouble(holder.strPosY), 5);
                        }
                    }
                    holder.m_ViewMapLayout.setVisibility(View.VISIBLE);
                    // Moves the map area above its siblings in the row, so it draws over them.
                    holder.m_ExtendViewMapLayout.bringToFront();
                    holder.m_detailImg.setBackgroundResource(R.drawable.list_icon_map_up_n);
                }
            } else {
				/* 非表示 */
                if(holder.m_ContentMapLayout.indexOfChild(mView) != -1) {
                    holder.m_ContentMapLayout.removeView(mView);
                    mView = null;
                    m_SelectContentMapLayout = null;
                }
                holder.m_ContentMapLayout.setVisibility(View.GONE);
                holder.m_ExtendViewMapLayout.setVisibility(View.GONE);
                holder.m_EVInfoLayout.setVisibility(View.GONE);
                holder.m_ViewMapLayout.setVisibility(View.GONE);
                holder.m_detailImg.setBackgroundResource(R.drawable.list_icon_map_n);

                // Collapsing also starts the guard, which blocks show and hide for duration ms.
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
        } else {

            // Detail-only mode. No map is created, and the same three code lookups and the same
            // language spacing fill the _Land text views instead.
            if ( position == mSelectedSubMapPosition ) {
				/* 表示 */

                holder.m_lLandSubEvLayout.setVisibility(View.VISIBLE);

                int chformat, chtype, currentstate;
                String chformatstr = m_Context.getResources().getString(R.string.string_ev_noinformation);
                String currentstatestr = m_Context.getResources().getString(R.string.string_ev_noinformation);
                String chtypestr = "unknown";
                String opentimestr = m_Context.getResources().getString(R.string.string_ev_noinformation);

                chformat =evSearchItemDetailsrrayList.get(position).getChformat();
                switch (chformat) {
                    case 0:
                        chformatstr = m_Context.getResources().getString(R.string.string_ev_noinformation);
                        break;
                    case 1:
                        chformatstr = m_Context.getResources().getString(R.string.string_ev_chademo);
                        break;
                    case 2:
                        chformatstr = m_Context.getResources().getString(R.string.string_ev_slowcharge);
                        break;
                    case 3:
                        chformatstr = m_Context.getResources().getString(R.string.string_ev_chaac);
                        break;
                    case 4:
                        chformatstr = m_Context.getResources().getString(R.string.string_ev_dccombo);
                        break;
                    case 5:
                        chformatstr = m_Context.getResources().getString(R.string.string_ev_chadc);
                        break;
                    case 6:
                        chformatstr = m_Context.getResources().getString(R.string.string_ev_acdc);
                        break;
                    case 7:
                        chformatstr = m_Context.getResources().getString(R.string.string_ev_ac);
                        break;
                    default:
                        break;
                }
                currentstate = evSearchItemDetailsrrayList.get(position).getCurrentstate();
                switch (currentstate) {
                    case 0:
                        currentstatestr = m_Context.getResources().getString(R.string.string_ev_noinformation);
                        break;
                    case 1: // Stoped by operator
                        currentstatestr = m_Context.getResources().getString(R.string.string_ev_stopoper);
                        break;
                    case 2: // waiting
                        currentstatestr = m_Context.getResources().getString(R.string.string_ev_wait);
                        break;
                    case 4: // Stoped by maintenance
                        currentstatestr = m_Context.getResources().getString(R.string.string_ev_stopmng);
                        break;
                    case 5: // check now
                        currentstatestr = m_Context.getResources().getString(R.string.string_ev_checking);
                        break;
                    case 6: // not connect
                        currentstatestr = m_Context.getResources().getString(R.string.string_ev_notconn);
                        break;
                    case 15:
                        currentstatestr = m_Context.getResources().getString(R.string.string_ev_expect);
                        break;
                }

                chtype = evSearchItemDetailsrrayList.get(position).getChtype();
                switch (chtype) {
                    case 0:
                        chtypestr = "unknown";
                        break;
                    case 1:
                        chtypestr = m_Context.getResources().getString(R.string.string_ev_rapid);
                        break;
                    case 2:
                        chtypestr = m_Context.getResources().getString(R.string.string_ev_slow);
                        break;
                    case 3:
                        chtypestr = m_Context.getResources().getString(R.string.string_ev_both);
                        break;
                    case 4:
                        chtypestr = m_Context.getResources().getString(R.string.string_ev_twotwobolt);
                        break;
                }
                // Set to the no-information text again before the open-time check, so an empty
                // string always keeps that text.
                opentimestr = m_Context.getResources().getString(R.string.string_ev_noinformation);

                if(evSearchItemDetailsrrayList.get(position).getOpentime().length() > 0){
                    opentimestr = evSearchItemDetailsrrayList.get(position).getOpentime();
                }

                if (ANaviApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {

                    holder.txt_evInfo1_Land.setText(m_Context.getResources().getString(R.string.string_ev_detail_type) + "         : " + chformatstr);
                    holder.txt_evInfo2_Land.setText(m_Context.getResources().getString(R.string.string_ev_detail_hour) + "   : " + opentimestr);
                    holder.txt_evInfo3_Land.setText(m_Context.getResources().getString(R.string.string_ev_detail_status) + "          : " + currentstatestr);
                    holder.txt_evInfo4_Land.setText(m_Context.getResources().getString(R.string.string_ev_detail_etc) + "          : " + chtypestr);
                }else{
                    holder.txt_evInfo1_Land.setText(m_Context.getResources().getString(R.string.string_ev_detail_type) + "     : " + chformatstr);
                    holder.txt_evInfo2_Land.setText(m_Context.getResources().getString(R.string.string_ev_detail_hour) + "     : " + opentimestr);
                    holder.txt_evInfo3_Land.setText(m_Context.getResources().getString(R.string.string_ev_detail_status) + "  : " + currentstatestr);
                    holder.txt_evInfo4_Land.setText(m_Context.getResources().getString(R.string.string_ev_detail_etc) + "        : " + chtypestr);
                }

                holder.m_detailImg.setBackgroundResource(R.drawable.list_icon_map_up_n);
            }else {
                holder.m_lLandSubEvLayout.setVisibility(View.GONE);
                holder.m_detailImg.setBackgroundResource(R.drawable.list_icon_map_n);
            }

        }

        // Set again on each bind, so a recycled view reports its current position rather than the
        // one it was created for.
        holder.m_imgbtnExtendMap.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Nothing happens when the context is any other activity, and the extended view
                // opens only in map mode.
                if (m_Context instanceof AMapEVSearchActivity) {// activityを確認
                    evSearchDataItemDetailList item = (evSearchDataItemDetailList) getItem(position);

                    if(m_bShowDetailImg) {
                        if (m_Context instanceof AMapEVSearchActivity) {
                            ((AMapEVSearchActivity) m_Context).showExtendPoiView(item, position);
                        }
                    }
                }

            }

        });

        holder.m_btnFavoriteAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The activity receives the list position, not the item.
                if (m_Context instanceof AMapEVSearchActivity){// activityを確認
                    ((AMapEVSearchActivity)m_Context).addFavoriteFromRecent(position);
                }

            }

        });

        holder.m_btnRecentDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The position comes from this bind. After a deletion, the rows need a rebind
                // before their positions match the list again.
                if (m_Context instanceof AMapEVSearchActivity){
                    ((AMapEVSearchActivity)m_Context).deleteRecent(position);
                }

            }

        });

        holder.m_btnRoute.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (m_Context instanceof AMapEVSearchActivity){
                    ((AMapEVSearchActivity)m_Context).routeFromRecent(position);
                }

            }

        });

        /* イメージクリック処理 */
        holder.m_detailImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The image and the whole detail layout below behave the same way. In map mode
                // they ask the activity to show the sub map for this item, and otherwise to call
                // mapMoveLand.
                evSearchDataItemDetailList item = (evSearchDataItemDetailList)getItem(position);

                if (m_bShowDetailImg) {
                    if (m_Context instanceof AMapEVSearchActivity){
                        ((AMapEVSearchActivity)m_Context).showSubMap(item, position);
                    }
                } else {
                    if (m_Context instanceof AMapEVSearchActivity){
                        ((AMapEVSearchActivity)m_Context).mapMoveLand(item, position);
                    }
                }

            }

        });

        /* レイアウトのクリック処理を追加 */
        holder.m_detailLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                evSearchDataItemDetailList item = (evSearchDataItemDetailList)getItem(position);

                if (m_bShowDetailImg) {
                    if (m_Context instanceof AMapEVSearchActivity){
                        ((AMapEVSearchActivity)m_Context).showSubMap(item, position);
                    }

                } else {
                    if (m_Context instanceof AMapEVSearchActivity){
                        ((AMapEVSearchActivity)m_Context).mapMoveLand(item, position);
                    }
                }

            }

        });

        return convertView;
    }

    /**
     * Stores the position and rebinds the visible rows.
     */
    public void setSelectedItem(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Because the field is static, this changes the expanded row for every instance.
     * notifyDataSetChanged then rebinds, and getView moves the map to the new row. Passing -1
     * collapses every row.
     */
    public void setSelectedSubMap(int position) {
        mSelectedSubMapPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedSubMap() {
        return mSelectedSubMapPosition;
    }

    /**
     * Only sets a flag. The map is dropped on the next bind of the selected row while its map area
     * is not yet visible.
     */
    public void destroySubMap() {
        m_bDestroySubMap=true;
    }

    /**
     * Finds v's natural height, then grows v from 0 to that height over duration ms.
     */
    private void expand(final View v) {
        isOpened = true;
        // Measures at the parent's exact width with unbounded height. v must have a parent, or
        // getParent() returns null and the call on it throws.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 0;

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the height becomes WRAP_CONTENT rather than fixed pixels, so
                // the view can still resize with its content. For example, with a target of 400,
                // the halfway frame gives 200.
                v.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT: (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Tells the animation framework that the view's bounds change on each frame.
                return true;
            }
        };

        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Made visible when the animation starts, so the growing height is drawn from the
                // first frame.
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        a.setDuration(duration);
        v.startAnimation(a);
    }

    /**
     * Shrinks v from its last measured height down to 0 over duration ms, then hides it.
     */
    private void collapse(final View v) {

        isOpened = false;
        final int initialHeight = v.getMeasuredHeight();
        Animation a = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame leaves the height as it is, and onAnimationEnd sets GONE instead.
                // For example, from 300 at time 0.25 the height is 300 - 75 = 225.
                if(interpolatedTime == 1) {
                    isOpened = false;
                } else {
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
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        a.setDuration(duration);
        v.startAnimation(a);
    }

    /**
     * Collapses at once, with no animation and no guard. It needs getView to have run at least
     * once, since holder is null before that.
     */
    public void hideNow() {
        holder.m_ContentMapLayout.getLayoutParams().height=0;
        holder.m_ContentMapLayout.invalidate();
        holder.m_ContentMapLayout.setVisibility(View.GONE);
        isOpened = false;
    }

    /**
     * Does nothing when isOpened is already true.
     */
    public void showNow() {
        if(!isOpened()){
            holder.m_ContentMapLayout.setVisibility(View.VISIBLE);
            isOpened = true;
            holder.m_ContentMapLayout.getLayoutParams().height=ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.m_ContentMapLayout.invalidate();
        }
    }

    public Boolean isOpened() {
        return isOpened;
    }

    /**
     * Ignored while isAnimationRunning is set, so a second call within duration ms has no effect.
     */
    public void show() {
        if (!isAnimationRunning) {
            expand(holder.m_ContentMapLayout);
            isAnimationRunning = true;
            new Handler().postDelayed(new Runnable() {
                public void run() {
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
                public void run() {
                    isAnimationRunning = false;
                }
            }, duration);
        }
        // Runs even when the guard skips the collapse.
        closeByUser  = false;
    }

    /**
     * Caches one inflated row's views and its coordinate strings. It is stored as that row's view
     * tag.
     */
    static class RecentViewHolder {

        FrameLayout		m_detailLayout;
        TextView 		txt_itemGoalPosName;
        TextView 		txt_itemGoalAddressName;
        LinearLayout 	m_ViewMapLayout;
        FrameLayout 	m_ContentMapLayout;
        LinearLayout 	m_ExtendViewMapLayout;
        LinearLayout 	m_EVInfoLayout;
        TextView 		txt_evInfo1;
        TextView 		txt_evInfo2;
        TextView 		txt_evInfo3;
        TextView 		txt_evInfo4;

        LinearLayout 	m_lLandSubEvLayout;
        TextView 		txt_evInfo1_Land;
        TextView 		txt_evInfo2_Land;
        TextView 		txt_evInfo3_Land;
        TextView 		txt_evInfo4_Land;

        ImageView 		m_detailImg;
        ImageButton 	m_btnFavoriteAdd;
        ImageButton 	m_btnRecentDelete;
        Button 			m_btnRoute;

        ImageButton		m_imgbtnExtendMap;

        String 			strPosX;
        String 			strPosY;
    }

    /**
     * Called through the map listener interface when the map is ready. It reveals the chosen
     * container after 10 ms.
     */
    public void onMapReady(){
        displayMapProgress(10);
    }

    /**
     * Map status updates are ignored.
     */
    public void onUpdateMapStatus(int nStatus){

    }

    /**
     * The runnable reads m_SelectContentMapLayout when it runs, not when it is posted, so it shows
     * whichever container is recorded at that moment. A null field makes the call throw inside the
     * try, and that exception is ignored.
     */
    public void displayMapProgress(long delayMillis){

        m_disPlayMapHandler.postDelayed(new Runnable(){
            public void run(){

                try{
                    m_SelectContentMapLayout.setVisibility(View.VISIBLE);
                }catch(Exception e){

                }

            };
        }, delayMillis);
    }
}
