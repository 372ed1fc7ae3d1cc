/*
 * Adapter for a swipe list of trip records: each row shows the trip's date, time span, start and
 * goal names, and planned and actual distance and time, formatted for the unit setting. While
 * detail images are enabled, the row whose position matches the static sub-map index gets the
 * adapter's single map view, and the adapter registers itself as that map's listener. When the map
 * reports ready, the adapter sets route colors, shows the row's map area, shows a progress dialog,
 * and polls until the dialog is up. It then loads that row's trip file, fits and animates the
 * view, and pins the start and goal. setSelectedSubMap must hold a valid index before the map
 * becomes ready, because the loading step indexes both lists by it.
 */
package biz.garvoza.newanavi.list;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import biz.garvoza.R;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.exlib.swipemenulistview.BaseSwipListAdapter;
import biz.garvoza.nativeMap.FatosTripHistoryMapView;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivity;
import biz.garvoza.newanavi.tripreport.AMapTripHistoryActivity;

import java.util.ArrayList;

public class tripDataAdapter extends BaseSwipListAdapter implements FatosTripHistoryMapView.OnFatosMapListener {
    public static final String TAG = "AMAP";

    /**
     * Static, so every adapter instance shares it and it outlives any one adapter; -1 means no row
     * has its map open.
     */
    private static int mSelectedSubMapPosition = -1;
    /**
     * Static flags shared by all instances; setters change them, and they take effect only when
     * rows are next bound. The first one only toggles the extend-map button; the second decides
     * whether rows get the map and what a tap on the icon does.
     */
    private static boolean m_bGoalPos   = true;
    private static boolean m_bShowDetailImg      = true;
    private Context m_Context= null;
    private Boolean closeByUser = true;
    /**
     * Guard that is true for duration ms after an open or close starts; show() and hide() do
     * nothing while it is set.
     */
    private Boolean isAnimationRunning = false;
    private Boolean isOpened = false;
    /**
     * Milliseconds, used both as the expand and collapse animation length and as the delay before
     * the guard clears.
     */
    private Integer duration =200;
    private ArrayList<tripDataList> tripDataLists;
    /**
     * File names matched to tripDataLists by position; the chosen name is appended to the
     * application's trip folder path when a trip is loaded.
     */
    ArrayList<String> strTriInfoList;
    /**
     * The one map view; at most one row holds it at a time.
     */
    private FatosTripHistoryMapView mView = null;
    /**
     * Holder of the row bound most recently, not necessarily the selected row; show, hide, showNow
     * and hideNow all act on it.
     */
    private TripViewHolder holder;
    private LayoutInflater l_Inflater;
    /**
     * Map area of the selected row, saved during binding so the delayed runnable in
     * displayMapProgress can make it visible.
     */
    private FrameLayout m_SelectContentMapLayout;
    private MapAnimation m_MapAnimation = new MapAnimation();
    /**
     * One-element output array that the native fit call fills with the zoom level.
     */
    private float[] m_fLevel = new float[1];
    private double[] m_dCenterXY = new double[2];// 지도 중심점의 좌표를 반환할 double 배열
    private int mSelectedPosition = -1;
    private Handler m_disPlayMapHandler = new Handler(Looper.getMainLooper());
    private Handler m_ProgressHandler = new Handler(Looper.getMainLooper());
    private ANaviApplication m_gApp;
    private PopupWindow m_PopupWindow;
    /**
     * Created once in the constructor; displayWaitProgress shows it and the trip-info poll
     * dismisses it.
     */
    private SpotsDialog m_PorgressDlg;

    /**
     * Stores the given list references, not copies, so later changes to them appear after
     * notifyDataSetChanged. The application context must be an ANaviApplication, or the cast
     * fails.
     */
    public tripDataAdapter(Context context, ArrayList<tripDataList> tripDataList, ArrayList<String> strTriInfo_list) {
        m_Context = context;
        tripDataLists = tripDataList;
        strTriInfoList = strTriInfo_list;

        l_Inflater = LayoutInflater.from(context);

        m_gApp = (ANaviApplication) m_Context.getApplicationContext();
        m_PorgressDlg =new SpotsDialog(m_Context, R.style.FatosTripInfo);
    }

    public void showDetailImg(boolean bShowDetailImg) {
        m_bShowDetailImg = bShowDetailImg;
    }

    public void IsGoalPos(boolean bGoalPos) {
        m_bGoalPos = bGoalPos;
    }

    @Override
    public int getCount() {
        return tripDataLists.size();
    }

    @Override
    public Object getItem(int i) {
        return tripDataLists.get(i);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        if (view == null) {
            view = l_Inflater.inflate(R.layout.ex_trip_history_view, null);
            holder = new TripViewHolder();
            holder.txt_itemDate = (TextView) view.findViewById(R.id.txt_tripdate);
            holder.txt_itemHour = (TextView) view.findViewById(R.id.txt_triptime);
            holder.txt_startPosName = (TextView) view.findViewById(R.id.txt_startpos);
            holder.txt_goalPosName = (TextView) view.findViewById(R.id.txt_goalpos);
            holder.m_detailImg = (ImageView) view.findViewById(R.id.img_poi_detail);
            holder.m_detailLayout = (FrameLayout) view.findViewById(R.id.layout_poi_detail);
            holder.m_imgbtnExtendMap = (ImageButton) view.findViewById(R.id.imgbtn_extend_map);
            holder.m_ContentMapLayout = (FrameLayout) view.findViewById(R.id.view_expandable_contentLayout);
            // A freshly inflated row starts with its map area, extend panel and trip-info panel
            // all hidden.
            holder.m_ContentMapLayout.setVisibility(View.GONE);
            holder.m_ExtendViewMapLayout = (LinearLayout) view.findViewById(R.id.view_extend_map_layout);
            holder.m_ExtendViewMapLayout.setVisibility(View.GONE);
            holder.m_TripInfoLayout = (LinearLayout) view.findViewById(R.id.layout_tripinfo);
            holder.m_TripInfoLayout.setVisibility(View.GONE);
            holder.m_txtRealTotalDist = (TextView) view.findViewById(R.id.txt_real_route_totaldist);
            holder.m_txtRealTotalTime  = (TextView) view.findViewById(R.id.txt_real_route_totaltime);
            holder.m_txtFirstTotalDist = (TextView) view.findViewById(R.id.txt_first_route_totaldist);
            holder.m_txtFirstTotalTime = (TextView) view.findViewById(R.id.txt_first_route_totaltime);

            view.setTag(holder);
        } else {
            holder = (TripViewHolder) view.getTag();
        }
        // The highlight follows setSelectedItem, which is separate from which row has its map
        // open.
        if (position == mSelectedPosition) {
            view.setBackgroundColor(ContextCompat.getColor(m_Context, R.color.fatos_listselected_color));
        } else {
            view.setBackgroundColor(ContextCompat.getColor(m_Context, R.color.titlebar_color));
        }

        holder.txt_itemDate.setText(tripDataLists.get(position).getM_strDate());
        holder.txt_itemHour.setText(tripDataLists.get(position).getM_strStartTime() + " ~ "
                + tripDataLists.get(position).getM_strGoalTime());
        holder.txt_startPosName.setText(tripDataLists.get(position).getM_strStartPosName());
        holder.txt_goalPosName.setText(tripDataLists.get(position).getM_strGoalPosName());

        // The first pair shows the planned route totals and the second pair shows the totals
        // actually driven.
        holder.m_txtFirstTotalDist.setText(getTotalRemainDistSummaryListStr(tripDataLists.get(position).getM_nTotalDist()));
        holder.m_txtFirstTotalTime.setText(getTotalTimeStr(tripDataLists.get(position).getM_nTotalTime()));
        holder.m_txtRealTotalDist.setText(getTotalRemainDistSummaryListStr(tripDataLists.get(position).getM_nRealTotalDist()));
        holder.m_txtRealTotalTime.setText(getTotalTimeStr(tripDataLists.get(position).getM_nRealTotalTime()));

        if (m_bShowDetailImg) {
            if (position == mSelectedSubMapPosition) {

                m_SelectContentMapLayout = holder.m_ContentMapLayout;
                // INVISIBLE rather than VISIBLE: the area is laid out but not shown until
                // onMapReady posts displayMapProgress.
                holder.m_ContentMapLayout.setVisibility(View.INVISIBLE);
                holder.m_TripInfoLayout.setVisibility(View.VISIBLE);
                // Starts the same duration-long guard that show() and hide() check.
                isAnimationRunning = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isAnimationRunning = false;
                    }
                }, duration);
                // Only one map view exists at a time. It is created lazily in the selected row and
                // reused while that row stays selected. A map still held by another row is released
                // there so this row builds a fresh one.
                if (mView != null && holder.m_ContentMapLayout.indexOfChild(mView) == -1) {
                    if (mView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) mView.getParent()).removeView(mView);
                    }
                    mView = null;
                }
                // A new map view calls back into this adapter, which starts the whole load
                // sequence in onMapReady.
                if (mView == null) {

                    mView = new FatosTripHistoryMapView(m_Context);
                    mView.setOnFatosMapListener(this);
                    holder.m_ContentMapLayout.addView(mView);
                }
                // Raises the extend panel above its siblings so the map does not cover it.
                holder.m_ExtendViewMapLayout.bringToFront();
                holder.m_detailImg.setBackgroundResource(R.drawable.list_icon_map_up_n);
            } else {

                // A recycled row that still holds the map gives it up, and the reference is
                // cleared so the selected row creates a fresh one.
                if( holder.m_ContentMapLayout.indexOfChild( mView ) != -1 ) {
                    holder.m_ContentMapLayout.removeView( mView );
                    mView = null;
                }
                holder.m_ContentMapLayout.setVisibility(View.GONE);
                holder.m_ExtendViewMapLayout.setVisibility(View.GONE);
                holder.m_TripInfoLayout.setVisibility(View.GONE);
                holder.m_detailImg.setBackgroundResource(R.drawable.list_icon_map_n);
                isAnimationRunning = true;

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isAnimationRunning = false;
                    }
                }, duration);
                if( parent.indexOfChild( mView ) != -1 )
                    holder.m_ContentMapLayout.removeView( mView );

            }
        }

        /*
        맵화면 띄우기 버튼 클릭
         */
        holder.m_imgbtnExtendMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( m_Context instanceof AMapNewQuickSearchActivity ) {
                    tripDataList extdInfo = (tripDataList)getItem(position);
                    if( m_bShowDetailImg && m_Context instanceof  AMapTripHistoryActivity ) {
                    }
                }
            }
        });

        // The extend-map button is shown only while the goal-position flag is set.
        if (m_bGoalPos) {
            holder.m_imgbtnExtendMap.setVisibility(View.VISIBLE);
        } else {
            holder.m_imgbtnExtendMap.setVisibility(View.GONE);
        }

        /*
        이미지 맵화면 클릭
         */
        holder.m_detailImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tripDataList extdInfo = (tripDataList) getItem(position);
                if (m_bShowDetailImg) {
                    if( m_Context instanceof  AMapTripHistoryActivity ) {
                        ((AMapTripHistoryActivity)m_Context).showSubMap(extdInfo, position);
                    }
                } else {
                    if( m_Context instanceof  AMapTripHistoryActivity ) {
                        ((AMapTripHistoryActivity)m_Context).mapMoveLand(extdInfo, position);
                    }
                }
            }
        });

        /*
        빈 공간 눌렀을때도 클릭 대체
         */
        holder.m_detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tripDataList extdInfo = (tripDataList)getItem(position);
                if( m_bShowDetailImg ) {
                    if( m_Context instanceof AMapTripHistoryActivity ) {
                        ((AMapTripHistoryActivity) m_Context).showSubMap(extdInfo, position);
                    }
                } else {
                    if( m_Context instanceof AMapTripHistoryActivity ) {
                    }
                }
            }
        });

        return view;

    }

    /**
     * Triggers a full rebind so the old highlighted row is cleared and the new one is colored.
     */
    public void setSelectedItem(int index) {
        mSelectedPosition = index;
        notifyDataSetChanged();
    }

    /**
     * Passing a position moves the map to that row on rebind; passing -1 closes every row's map.
     */
    public void setSelectedSubMap(int index) {
        mSelectedSubMapPosition = index;
        notifyDataSetChanged();
    }

    public int getSelectedSubMap() {
        return mSelectedSubMapPosition;
    }

    /**
     * get summary value : total remain distance
     *
     * @param totalRemainDist
     * @return total remain distance for summary
     */
    private String getTotalRemainDistSummaryListStr(int totalRemainDist) {

        String summaryListStr;

        // Unit setting 0 selects metric output; any other value selects miles and feet.
        if( ANaviApplication.getAppSettingInfo().m_nDistUnit == 0 ) {
            // Metric example: 1234 m gives 1.234, shown as "1.2 km". 15678 m is cut to "15 km",
            // and values of 100 km or more use the same whole-number format.
            if( totalRemainDist >= 1000) {
                float f_dist = ((float) totalRemainDist) / 1000.0f;
                if( f_dist >= 100.0f ) {
                    summaryListStr = String.format("%d km", (int)f_dist);
                } else if( f_dist >= 10.0f ) {
                    summaryListStr = String.format("%d km", (int)f_dist);
                } else {
                    summaryListStr = String.format("%.1f km", f_dist);
                }
            }
            else
            {
                // Negative input is clamped to 0 m.
                if (totalRemainDist <= 0) {
                    totalRemainDist = 0;
                }
                if (totalRemainDist >= 10) {
                    // Short distances are rounded down to tens: 537 m becomes "530 m", while 7 m
                    // stays "7 m".
                    totalRemainDist -= (totalRemainDist % 10);
                    summaryListStr = String.format("%d m", totalRemainDist);
                } else {
                    summaryListStr = String.format("%d m", totalRemainDist);
                }
            }
        } else {

            // Imperial output switches to miles from 300 m up. For example, 5000 m gives 5.0 ×
            // 0.6214 = 3.107, shown as "3.11 mi", and 20000 m gives "12.4 mi".
            if( totalRemainDist >= 300 ) {
                float f_dist = ((float) totalRemainDist) / 1000.0f;
                if( f_dist >= 100.0f ) {
                    summaryListStr = String.format("%d mi", (int)(f_dist * 0.6214f));
                } else if( f_dist >= 10.0f ) {
                    summaryListStr = String.format("%.1f mi", f_dist * 0.6214f);
                } else {
                    summaryListStr = String.format("%.2f mi", f_dist * 0.6214f);
                }
            }
            else
            {
                if (totalRemainDist <= 0) {
                    totalRemainDist = 0;
                }
                if (totalRemainDist >= 10) {
                    totalRemainDist -= (totalRemainDist % 10);
                    // Metres are rounded down to tens before conversion: 257 m becomes 250, then
                    // 250 × 3.28084 = 820.2, shown as "820 ft".
                    summaryListStr = String.format("%d ft", (int)(totalRemainDist * 3.28084f));
                } else {
                    summaryListStr = String.format("%d ft", (int)(totalRemainDist * 3.28084f));
                }
            }
        }
        return summaryListStr;
    }


    /**
     * 초단위의 시간을 1시간2분/5분등으로 표시
     */
    private String getTotalTimeStr(int gTime) {
        // Under a minute the seconds value is shown as is: 45 gives "45" followed by the seconds
        // string.
        String summaryListStr = String.format("%d"+ m_Context.getResources().getString(R.string.string_sec), gTime );

        if (gTime > 59) {
            // Integer division drops leftover seconds. For example, 3725 s becomes 62 min, then 1
            // h 2 min, shown as hour and minute strings; 7200 s becomes 120 min and shows only "2"
            // and the hour string.
            gTime /= 60;

            if (60 > gTime) { //시간이 1시간 미만인 경우
                summaryListStr = String.format("%d"+ m_Context.getResources().getString(R.string.string_min), gTime );
            } else {	// 시간이 1시간 이상일 경우

                int h = gTime /60;
                int m = gTime %60;

                if( m == 0) {
                    summaryListStr = String.format("%d"+ m_Context.getResources().getString(R.string.string_hour), h );
                } else {
                    summaryListStr = String.format("%d"+ m_Context.getResources().getString(R.string.string_hour) +"%d"+ m_Context.getResources().getString(R.string.string_min), h, m );
                }
            }
        }
        return summaryListStr;
    }



    /**
     * The view is measured at exactly its parent's width with unbounded height to find its natural
     * height. Its height is then grown from 0 to that value over duration ms; at 0.5 of the way a
     * 400 px target is 200 px. On the last frame the height becomes WRAP_CONTENT, so later content
     * changes still resize it. The view needs a parent and layout params.
     */
    private void expand(final View v) {

        isOpened = true;
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 0;
        final Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = interpolatedTime == 1
                        ? RelativeLayout.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            public void onAnimationEnd(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });

        a.setDuration(duration);
        v.startAnimation(a);
    }

    /**
     * Height shrinks from the current measured height toward 0. The final frame leaves the height
     * as it is, and the view is set to GONE when the animation ends. isOpened is cleared both at
     * the start and on the final frame.
     */
    private void collapse(final View v) {

        isOpened = false;
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    isOpened = false;
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });

        a.setDuration(duration);
        v.startAnimation(a);
    }

    /**
     * Collapses the last-bound row's map area at once, with no animation and no guard.
     */
    public void hideNow() {
        holder.m_ContentMapLayout.getLayoutParams().height = 0;
        holder.m_ContentMapLayout.invalidate();
        holder.m_ContentMapLayout.setVisibility(View.GONE);
        isOpened = false;
    }

    /**
     * Does nothing if already open; otherwise opens the area at once at its wrapped height.
     */
    public void showNow() {
        if(!isOpened()) {
            holder.m_ContentMapLayout.setVisibility(View.VISIBLE);
            isOpened = true;
            holder.m_ContentMapLayout.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            holder.m_ContentMapLayout.invalidate();
        }
    }

    public Boolean isOpened() {
        return this.isOpened;
    }

    /**
     * Ignored while a previous open or close is still inside its duration window; otherwise it
     * starts the expand and re-arms the guard.
     */
    public void show() {
        if (!isAnimationRunning) {
            expand(holder.m_ContentMapLayout);
            isAnimationRunning = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isAnimationRunning = false;
                }
            }, duration);
        }
    }

    /**
     * Same guard as show(). closeByUser is cleared even when the call is ignored.
     */
    public void hide() {
        if (!isAnimationRunning) {
            collapse(holder.m_ContentMapLayout);
            isAnimationRunning = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isAnimationRunning = false;
                }
            }, duration);
        }
        closeByUser = false;

    }

    /**
     * One per inflated row, stored in the row's tag so recycled rows skip the view lookups.
     */
    static class TripViewHolder {
        // 날짜
        TextView txt_itemDate;
        // 시간
        TextView txt_itemHour;
        // 출발지
        TextView txt_startPosName;
        // 도착지
        TextView txt_goalPosName;
        // 지도 보기 아이콘
        ImageView m_detailImg;
        // 지도 보기 영역
        FrameLayout m_detailLayout;
        // 맵 확장뷰 열기
        ImageButton m_imgbtnExtendMap;
        // 컨텐츠 맵
        FrameLayout m_ContentMapLayout;
        // 확장뷰
        LinearLayout m_ExtendViewMapLayout;
        // 주행정보 레이아웃
        LinearLayout m_TripInfoLayout;
        // 계획 주행 정보
        TextView  m_txtFirstTotalDist;
        TextView  m_txtFirstTotalTime;
        // 실 주행 정보
        TextView  m_txtRealTotalDist;
        TextView  m_txtRealTotalTime;

    }

    @Override
    public void onUpdateMapStatus(int nStatus) {

    }

    /**
     * Callback order: the content layout is shown after 10 ms, the dialog after 10 ms, and polling
     * starts after 300 ms. A poll still waiting from an earlier map is dropped, so one poll waits.
     */
    @Override
    public void onMapReady() {

        displayMapProgress(10);

        int[]	nRouteColor = new int[2];
        int[]   nATrafficClr = new int[2];

        // Both color pairs use the user's route color first and opaque black second.
        nRouteColor[0] = ANaviApplication.getAppSettingInfo().m_nRouteColor;
        nRouteColor[1] = Color.argb(255, 0, 0, 0);

        nATrafficClr[0] = ANaviApplication.getAppSettingInfo().m_nRouteColor;
        nATrafficClr[1] = Color.argb(255, 0, 0, 0);
        NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapMoveHandle,
                0, nRouteColor, nATrafficClr);
        displayWaitProgress(10);
        // Removes any poll still waiting from an earlier map before scheduling a new one.
        m_UpdateTripInfoHandler.removeCallbacks(mUpdateTripInfo);
        m_UpdateTripInfoHandler.postDelayed(mUpdateTripInfo,300);
    }

    /**
     * Created with no looper argument, so it runs on the looper of the thread that builds the
     * adapter.
     */
    private Handler m_UpdateTripInfoHandler = new Handler();


    /**
     * Polls every 100 ms until the progress dialog is actually showing, then loads the trip and
     * dismisses the dialog. The trip is therefore only drawn after the dialog has appeared. A failed
     * show in displayWaitProgress ends the poll.
     */
    private final Runnable mUpdateTripInfo = new Runnable() {
        public void run() {
            try
            {
                // Until the dialog reports showing, the poll is re-posted every 100 ms with no
                // limit.
                if(m_PorgressDlg!=null&&m_PorgressDlg.isShowing())
                {
                    showTripInfoMapView();
                    m_PorgressDlg.dismiss();
                }else
                {
                    m_UpdateTripInfoHandler.postDelayed(mUpdateTripInfo,100);
                }
            } catch (Exception e) {
                // An exception is only printed, and the poll is not rescheduled, so it stops
                // there.
                e.printStackTrace();
            }


        }
    };

    /**
     * Any exception, such as the saved layout still being null before any row was bound with its
     * map open, is silently swallowed.
     */
    public void displayMapProgress(long delayMillis){
        m_disPlayMapHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    m_SelectContentMapLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {

                }
            }
        }, delayMillis);
    }

    public void displayWaitProgress(long delay) {
        m_ProgressHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // The early return keeps show() from being called on a dialog that is already
                    // showing. A failed show (the screen is gone) ends the poll that waits for it.
                    if(m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
                        return;
                    }
                    m_PorgressDlg.show();
                    m_PorgressDlg.showProgress(false);
                } catch (Exception e) {
                    m_UpdateTripInfoHandler.removeCallbacks(mUpdateTripInfo);
                }
            }
        }, delay);
    }
    /**
     * Loads the trip file chosen by the sub-map index, then lets the native side compute a fitting
     * zoom level and center. The level is scaled by 1.5 but raised by at most 1 and capped at
     * 18.5. For example, level 12 gives 18, then 13; level 1.5 gives 2.25; level 18 gives 18.5.
     * Both the computed and fitted levels go to the animation along with the center. Pins are
     * placed before the animation is attached, and both steps are skipped when no map view exists.
     */
    public void showTripInfoMapView() {
         NativeNavi.nativeMapSetTripSession(ANaviApplication.m_MapMoveHandle, m_gApp.getCurTripFilePath() + strTriInfoList.get(mSelectedSubMapPosition));
        NativeNavi.nativeMapTripFitLevelPos(ANaviApplication.m_MapMoveHandle,
                m_fLevel, m_dCenterXY);
        m_MapAnimation.Reset();
        float f = m_fLevel[0]*1.5f;

        if ( (f - m_fLevel[0] ) > 1.0f ) {
            f = m_fLevel[0] + 1.0f;
        }
        if( f > 18.5f ) {
            f = 18.5f;
        }
        m_MapAnimation.setLevel( f, m_fLevel[0], 2);
        m_MapAnimation.setMapWGS84(m_dCenterXY[0], m_dCenterXY[1], 3);
        DrawStartNGoalFlag();

        if(mView != null)
            mView.setAniInfo(m_MapAnimation);

    }

    /**
     * Puts one pin at the selected trip's start coordinates and one at its destination; nothing is
     * drawn while there is no map view.
     */
    public void DrawStartNGoalFlag() {

        if(mView != null) {
            mView.setPinImg(tripDataLists.get(mSelectedSubMapPosition).getM_fStartFlagLonX(), tripDataLists.get(mSelectedSubMapPosition).getM_fStartFlagLatY(), 5);
            mView.setPinImg(tripDataLists.get(mSelectedSubMapPosition).getM_fDestLonX(), tripDataLists.get(mSelectedSubMapPosition).getM_fDestLatY(), 6);
        }

    }
}
