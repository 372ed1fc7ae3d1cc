/*
 * Lets the user pick a truck length on a horizontally scrolling ruler, or mark it unlimited, and
 * keeps the lane choice (values 2 to 8, shown as seven buttons) in step with that length. On the
 * scroll view's first layout, createMoreView builds four blank slots, 371 ticks for 3.0 to 40.0 m
 * and four more blank slots, each one ninth of the view wide. It then loads the saved length and
 * mode and redraws through updateUI. When a scroll stops, the ruler snaps to the nearest tick and
 * the pivot table maps that length to a lane; tapping a lane moves the ruler to that lane's top
 * length. A lane picked by length is saved at once, and onPause writes the length, the unlimited
 * flag and any changed lane.
 */
package biz.velmeno.anavi.truck;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import biz.velmeno.anavi.R;
import biz.velmeno.anavi.util.ScrollEventView;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.newanavi.ANaviApplication;

import java.util.ArrayList;

public class truck_Setting_LengthFragment extends Fragment implements View.OnClickListener {
    public static final String TAG     = "Truck::" + truck_Setting_HeightFragment.class.getSimpleName();
    private static SweetNoAniAlertDialog dialog;
    private Context m_Context       = null;
    /**
     * current_lineInfo is the lane shown as selected; before_lineInfo is the lane last read from
     * or written to the app settings, and saveSettingInfo writes only when the two differ.
     */
    private int    current_lineInfo, before_lineInfo;
    /**
     * 0 means unlimited length and 1 means a custom length; this is the value passed to updateUI.
     */
    private int states = 0;
    private LinearLayout m_layoutLineInfo2;
    private LinearLayout m_layoutLineInfo3;
    private LinearLayout m_layoutLineInfo4;
    private LinearLayout m_layoutLineInfo5;
    private LinearLayout m_layoutLineInfo6;
    private LinearLayout m_layoutLineInfo7;
    private LinearLayout m_layoutLineInfo8;
    /**
     * While true, touches on the ruler are consumed so it can't scroll, and lane taps in
     * updateCarInfo are ignored.
     */
    private boolean length_unlimited = false;

    private LinearLayout                        layout_vehicle_type;
    private Activity                            m_MainActivity;
    private ANaviApplication m_gApp;

    private ImageView  unlimited_length, custom_length, length_centerBar;
    private LinearLayout ll_bottom_length,ll_bottom_background_length;
    private TextView tv_center_length;

    public static truck_Setting_LengthFragment newInstance(String param1, String param2) {
        truck_Setting_LengthFragment fragment = new truck_Setting_LengthFragment();
        return fragment;
    }

    public truck_Setting_LengthFragment() {
        // Tick i stands for 3.0 + i/10 m, so index 370 is 40.0; this count sizes the length array
        // and sets how many ticks createMoreView builds.
        lengthIndexCount    = 371;   // 3.0 ~ 40.0 (0.1 단위)
        startData           = 3;     // 시작 길이
        length_index        = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_truck_setting_length, container, false);
        // The pivot table must be filled before initView, whose updateCarInfo call reads it
        // through checkLengthPivotTable(int).
        initLengthPivotTable();
        m_MainActivity = getActivity();
        m_Context = view.getContext();
        m_gApp    = (ANaviApplication) m_Context.getApplicationContext();
        // Both start equal, so nothing is saved until the lane actually changes.
        current_lineInfo = before_lineInfo = ANaviApplication.getAppSettingInfo().m_nTruck_LineInfo;
        length_horizontalScrollView =  view.findViewById(R.id.length_hsv);
        ll_bottom_background_length = view.findViewById(R.id.ll_bottom_background_length);
        ll_bottom_background_length.setVisibility(View.VISIBLE);
        length_centerBar            = view.findViewById(R.id.length_centerBar);
        length_topRect              = view.findViewById(R.id.length_topRect);
        ll_bottom_length            = view.findViewById(R.id.ll_bottom_length);
        tv_center_length            = view.findViewById(R.id.tv_center_length);

        unlimited_length    = view.findViewById(R.id.truck_length_unlimited);
        custom_length       = view.findViewById(R.id.truck_length_custom);

        unlimited_length.setOnClickListener(this);
        custom_length.setOnClickListener(this);

        layouts           = new ArrayList<LinearLayout>();
        length            = new double[lengthIndexCount];
        length_toplayout  = view.findViewById(R.id.length_toplayout);

        // Child widths depend on the scroll view's measured width, so the ruler is built on the
        // first layout pass, and the listener removes itself so ticks are not appended again on
        // later layouts.
        VOGL =  new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                View container = view.findViewById(R.id.length_hsv);
                // Nine slots fit across the view. When child i sits at the left edge, the fifth
                // slot holds child i+4, which is tick i because ticks start at child 4.
                viewWidth = container.getWidth() / 9;
                createMoreView();
                length_horizontalScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        };

        length_horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so in unlimited mode the scroll view never
                // gets the gesture. Otherwise the value backdrop is hidden while dragging, and
                // startScrollerTask runs on release.
                if(!length_unlimited){
                    ll_bottom_background_length.setVisibility(View.INVISIBLE);
                    if(event.getAction() == MotionEvent.ACTION_UP){
                        length_horizontalScrollView.startScrollerTask();
                    }
                }
                return length_unlimited;
            }
        });
        length_horizontalScrollView.measure( -1, -1 );
        length_horizontalScrollView.getViewTreeObserver().addOnGlobalLayoutListener(VOGL);

        length_horizontalScrollView.setOnScrollStoppedListener(new ScrollEventView.OnScrollStoppedListener() {
            @Override
            public void onScrollStopped() {
                // Snaps to the nearer tick. If scrollX is closer to the right edge of the first
                // visible child than to its left edge, the next child is used. Example with
                // viewWidth 40 and scrollX 150: child 3 spans 120 to 160, and 30 > 10, so the
                // index becomes 4 and the view scrolls to 160.
                length_index = getVisibleViews(length_horizontalScrollView);
                LinearLayout scrollerChild = (LinearLayout) length_horizontalScrollView.getChildAt(0);
                int left = scrollerChild.getChildAt(length_index).getLeft();
                int right = scrollerChild.getChildAt(length_index).getRight();
                if(Math.abs(length_horizontalScrollView.getScrollX() - left) > Math.abs(length_horizontalScrollView.getScrollX() - right)){
                    length_index += 1;
                }
                length_horizontalScrollView.smoothScrollTo(scrollerChild.getChildAt(length_index).getLeft(), 0);
                setTextString(tv_center_length, getLengthString(length_index));
                ll_bottom_background_length.setVisibility(View.VISIBLE);
                // length[length_index] is the length under the center slot; mapping it to a lane
                // may save the lane right away through updateLengthInfo.
                checkLengthPivotTable(length[length_index]);
            }
        });
        length_horizontalScrollView.setOnScrollChangedListener(new ScrollEventView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t) {
                // The centered value follows the finger live, but only while the view reports
                // mIsScrolling.
                length_index = getVisibleViews(length_horizontalScrollView);
                if(length_horizontalScrollView.mIsScrolling){
                    setTextString(tv_center_length, getLengthString(length_index));
                }
            }
        });
        length_innerlayout  = (LinearLayout) length_horizontalScrollView.getChildAt(0);

        initView(view);
        return view;
    }

    /**
     * Computes 3 + i/10 and rounds it to one decimal, so i = 12 gives "4.2" and i = 0 gives "3.0";
     * the rounding strips floating-point noise from the division.
     */
    private String getLengthString(int i){

        return Double.toString((Math.round(((startData + (double)i/10)*10)))/10.0);
    }
    /**
     * Puts child index at the left edge, which places tick index in the center slot. Example:
     * viewWidth 40 and index 12 give scrollX 480. The scroll is applied after a 100 ms delay, not
     * at once.
     */
    private void selectItem(LinearLayout layout, final int index) {
        final ScrollEventView sc = (ScrollEventView) layout.getParent();
        sc.postDelayed(new Runnable() {
            public void run() {
                sc.setScrollX(viewWidth * index);
            }
        }, 100L);
    }

    /**
     * Returns the first child with any part on screen. With four blank slots ahead of the ticks,
     * this is also the tick index under the center slot. Returns 0 when no child is visible, and
     * exceptions from a child are skipped.
     */
    public int getVisibleViews(ScrollEventView scrollEventView) {
        Rect hitRect = new Rect();
        int visibleindex = 0;
        LinearLayout scrollerChild = (LinearLayout) scrollEventView.getChildAt(0);
        for(int i = 0; i<scrollerChild.getChildCount(); i++ ){
            try{
                if(scrollerChild.getChildAt(i).getLocalVisibleRect(hitRect)){
                    return i;
                }
            }catch (Exception e){

            }
        }
        return visibleindex;
    }
    /**
     * Redraws the ruler, the mode icons and the lane area for state 0 (unlimited) or 1 (custom).
     * Either way, it ends by re-deriving the lane from the shown length.
     */
    private void updateUI(int states) {
        switch (states) {
            case 0://제한 정보 없음
                length_centerBar.setImageDrawable(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers4_center_dis));
                length_topRect.setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers4_round));
                TextView tvFirst1 = (TextView) ll_bottom_length.getChildAt(0);
                TextView tvSecond1 = (TextView) ll_bottom_length.getChildAt(1);
                tvFirst1.setTextColor(getResources().getColor(R.color.white));
                tvSecond1.setTextColor(getResources().getColor(R.color.white));
                // Unlimited mode parks the ruler at index 12 (4.2 m), which the final pivot check
                // maps to lane 3.
                length_index=12;
                selectItem((LinearLayout) length_horizontalScrollView.getChildAt(0), length_index);
                unlimited_length.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_check_sel));
                custom_length.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_check_nor));
                length_toplayout.setAlpha(0.15f);
                length_toplayout.setEnabled(false);
                layout_vehicle_type.setAlpha(0.15f);
                layout_vehicle_type.setEnabled(false);

                if(length_horizontalScrollView.mIsScrolling) {
                    length_horizontalScrollView.fling(0);
                }
                setTextString(tv_center_length, getLengthString(length_index));
                break;
            case 1://제한 정보 있음
                length_centerBar.setImageDrawable(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers4_center_nor));
                length_topRect.setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers4_round_nor));
                TextView tvFirst = (TextView) ll_bottom_length.getChildAt(0);
                TextView tvSecond = (TextView) ll_bottom_length.getChildAt(1);
                tvFirst.setTextColor(getResources().getColor(R.color.truck_setting_HeightSelectColor));
                tvSecond.setTextColor(getResources().getColor(R.color.truck_setting_HeightSelectColor));
                tv_center_length.setTextColor(getResources().getColor(R.color.truck_setting_HeightSelectColor));

                custom_length.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_check_sel));
                unlimited_length.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_check_nor));

                length_toplayout.setAlpha(1f);
                length_toplayout.setEnabled(true);
                layout_vehicle_type.setAlpha(1f);
                layout_vehicle_type.setEnabled(true);
                selectItem((LinearLayout) length_horizontalScrollView.getChildAt(0), length_index+1);
                length_horizontalScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        length_horizontalScrollView.setScrollX(viewWidth*length_index);
                    }
                },100L);
                setTextString(tv_center_length, getLengthString(length_index));
                break;
        }
        // Clamps a negative index before length[] is read. A stored 2.0 loads as (int)(20.0) - 30
        // = -10 and becomes 1.
        if (length_index < 0) {
            length_index = 1;
        }
        // Because the lane is re-derived from the shown length, switching modes can change the
        // lane and save it.
        checkLengthPivotTable(length[length_index]);
    }

    @Override
    public void onClick(View v) {
        // Only the two mode icons use this listener; the lane buttons get their own listeners in
        // initView.
        switch (v.getId()) {
            case R.id.truck_length_custom:
                states = 1;
                length_unlimited = false;
                updateUI(states);
                break;
            case R.id.truck_length_unlimited:
                states = 0;
                length_unlimited = true;
                updateUI(states);
                break;
        }
    }

    /**
     * Labels the seven lane buttons from the truck_lane array in order, so lane 2 gets item 0 and
     * lane 8 gets item 6. Each button is wired to updateCarInfo with its lane number, and then the
     * stored lane is highlighted.
     */
    private void initView(View v) {
        layout_vehicle_type        = v.findViewById(R.id.layout_vehicle_type);
        m_layoutLineInfo2           = v.findViewById(R.id.truck_setting_lineinfo_2);
        TextView tv_2 = (TextView) m_layoutLineInfo2.getChildAt(0);
        tv_2.setText(getResources().getStringArray(R.array.truck_lane)[0]);
        m_layoutLineInfo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateCarInfo(2);
            }
        });
        m_layoutLineInfo3           = v.findViewById(R.id.truck_setting_lineinfo_3);
        TextView tv_3 = (TextView) m_layoutLineInfo3.getChildAt(0);
        tv_3.setText(getResources().getStringArray(R.array.truck_lane)[1]);
        m_layoutLineInfo3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateCarInfo(3);
            }
        });
        m_layoutLineInfo4           = v.findViewById(R.id.truck_setting_lineinfo_4);
        TextView tv_4 = (TextView) m_layoutLineInfo4.getChildAt(0);
        tv_4.setText(getResources().getStringArray(R.array.truck_lane)[2]);
        m_layoutLineInfo4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateCarInfo(4);
            }
        });
        m_layoutLineInfo5           = v.findViewById(R.id.truck_setting_lineinfo_5);
        TextView tv_5 = (TextView) m_layoutLineInfo5.getChildAt(0);
        tv_5.setText(getResources().getStringArray(R.array.truck_lane)[3]);
        m_layoutLineInfo5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateCarInfo(5);
            }
        });
        m_layoutLineInfo6           = v.findViewById(R.id.truck_setting_lineinfo_6);
        TextView tv_6 = (TextView) m_layoutLineInfo6.getChildAt(0);
        tv_6.setText(getResources().getStringArray(R.array.truck_lane)[4]);
        m_layoutLineInfo6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateCarInfo(6);
            }
        });
        m_layoutLineInfo7           = v.findViewById(R.id.truck_setting_lineinfo_7);
        TextView tv_7 = (TextView) m_layoutLineInfo7.getChildAt(0);
        tv_7.setText(getResources().getStringArray(R.array.truck_lane)[5]);
        m_layoutLineInfo7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateCarInfo(7);
            }
        });
        m_layoutLineInfo8           = v.findViewById(R.id.truck_setting_lineinfo_8);
        TextView tv_8 = (TextView) m_layoutLineInfo8.getChildAt(0);
        tv_8.setText(getResources().getStringArray(R.array.truck_lane)[6]);
        m_layoutLineInfo8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateCarInfo(8);
            }
        });

        // The saved unlimited flag is loaded only after layout, in createMoreView, so this call
        // sees the field's current value, which is false on a new fragment.
        updateCarInfo(before_lineInfo);
    }

    /**
     * Handles a tap on a lane. It does nothing in unlimited mode; otherwise it highlights only the
     * chosen button and moves the ruler to that lane's top length. A value outside 2 to 8 leaves
     * no button highlighted. The lane is saved later, by onPause or by a following
     * updateLengthInfo.
     */
    private void updateCarInfo(int info) {
        if(!length_unlimited){
            m_layoutLineInfo2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
            m_layoutLineInfo3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
            m_layoutLineInfo4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
            m_layoutLineInfo5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
            m_layoutLineInfo6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
            m_layoutLineInfo7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
            m_layoutLineInfo8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
            switch (info) {
                case 2:
                    m_layoutLineInfo2.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                    break;
                case 3:
                    m_layoutLineInfo3.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                    break;
                case 4:
                    m_layoutLineInfo4.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                    break;
                case 5:
                    m_layoutLineInfo5.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                    break;
                case 6:
                    m_layoutLineInfo6.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                    break;
                case 7:
                    m_layoutLineInfo7.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                    break;
                case 8:
                    m_layoutLineInfo8.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                    break;
            }
            current_lineInfo = info;
            // Calls the int overload, which sets the length without mapping back to a lane, so
            // this does not loop back into updateLengthInfo.
            checkLengthPivotTable(current_lineInfo);
        }
    }

    /**
     * Highlights the same way as updateCarInfo, but also in unlimited mode, and saves at once
     * through saveSettingInfo; it is reached only from the length-to-lane check.
     */
    private void updateLengthInfo(int info){//조건이 맞으면 자동으로 차선을 변경해준다.
        m_layoutLineInfo2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
        m_layoutLineInfo3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
        m_layoutLineInfo4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
        m_layoutLineInfo5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
        m_layoutLineInfo6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
        m_layoutLineInfo7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
        m_layoutLineInfo8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
        switch (info) {
            case 2:
                m_layoutLineInfo2.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                break;
            case 3:
                m_layoutLineInfo3.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                break;
            case 4:
                m_layoutLineInfo4.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                break;
            case 5:
                m_layoutLineInfo5.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                break;
            case 6:
                m_layoutLineInfo6.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                break;
            case 7:
                m_layoutLineInfo7.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                break;
            case 8:
                m_layoutLineInfo8.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                break;
        }
        current_lineInfo = info;
        saveSettingInfo();
    }

    /**
     * A null view or null text is ignored. A short-lived worker thread posts setText to the UI
     * thread, so the text appears a moment later, and the update is dropped if the fragment has no
     * activity by then.
     */
    private void setTextString(final TextView view, final String data) {
        if(view==null){
            return;
        }
        if(data==null){
            return;
        }

        view.getParent();

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null)  
                {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run()
                        {
                            view.setText(data);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Writes the lane and requests a reroute only when it differs from the lane last read or
     * saved. before_lineInfo is updated on each save, so any later change is saved again.
     */
    public void saveSettingInfo() {
        if (before_lineInfo != current_lineInfo) {
            ANaviApplication.getAppSettingInfo().m_nTruck_LineInfo = current_lineInfo;
            m_gApp.saveSettingInfoForAuto(m_Context, ANaviApplication.getAppSettingInfo());
            m_gApp.setManualReroute(true);
            before_lineInfo = current_lineInfo;
        }
    }

    /**
     * When bSave is true, this stores the unlimited flag and the length: 2.0 when unlimited,
     * otherwise length[length_index], with index 12 (4.2 m) used when the index is negative. When
     * bSave is false, it loads both and redraws.
     */
    private  void updateSettignInfo(boolean bSave){
        if(bSave){
            ANaviApplication.getAppSettingInfo().m_nTruck_Unlimit_length = length_unlimited;
            if(length_unlimited){
                ANaviApplication.getAppSettingInfo().m_nTruck_Length = 2.0;
            }else{
                if(length_index<0){
                    length_index = 12;
                }
                ANaviApplication.getAppSettingInfo().m_nTruck_Length = length[length_index];
            }
            m_gApp.saveSettingInfoForAuto(m_Context, ANaviApplication.getAppSettingInfo());
        }else{
            // Inverse of tick value 3 + i/10: index = length*10 - 30, truncated, so a stored 4.2
            // gives 42 - 30 = 12.
            length_index = (int) (ANaviApplication.getAppSettingInfo().m_nTruck_Length*10) -29 -1;
            length_unlimited = ANaviApplication.getAppSettingInfo().m_nTruck_Unlimit_length;
            if(length_unlimited){
                states = 0;
            }else{
                states = 1;
            }
            updateUI(states);
        }
    }

    @Override
    public void onPause() {
        // Writes the length and unlimited flag first, then the lane if it changed; each write
        // persists through saveSettingInfoForAuto.
        updateSettignInfo(true);
        saveSettingInfo();
        super.onPause();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();    
    }

    /**
      ========================================================
     - load 시 보여질 뷰 생성
      ========================================================
     */

    LinearLayout length_innerlayout;
    RelativeLayout length_toplayout;
    LinearLayout.LayoutParams params, bottomTextParams, textParams;
    ScrollEventView length_horizontalScrollView;
    ArrayList<LinearLayout> layouts; 
    /**
     * length[i] holds the length of tick i; createMoreView fills it, and until then every entry is
     * 0.0.
     */
    double[] length;
    /**
     * viewWidth is one ninth of the scroll view's width and the width of every ruler child;
     * length_index is the tick under the center slot, which is also the child at the left edge.
     */
    private int viewWidth,length_index;
    private final int lengthIndexCount;
    TextView length_topRect;
    double startData = 3;
    private ViewTreeObserver.OnGlobalLayoutListener VOGL;
    /**
     * Appends the ruler children to length_innerlayout and fills length[], then loads the saved
     * settings, which need both; it relies on viewWidth being set first.
     */
    public void createMoreView() {
        params          = new LinearLayout.LayoutParams(viewWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        textParams      = new LinearLayout.LayoutParams(viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomTextParams= new LinearLayout.LayoutParams(viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomTextParams.gravity = Gravity.BOTTOM;
        bottomTextParams.setMargins(0,0,0,10);


        // Four blank slots before the first tick let 3.0 reach the center slot when scrollX is 0.
        for (int j = 0; j < 4; j++) {
            LinearLayout layout = new LinearLayout(m_Context);
            layout.setLayoutParams(params);
            layout.setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers2_dis));
            length_innerlayout.addView(layout);
        }
        double value ;
        int index = 0;
        for (int i = 0; i <= lengthIndexCount-1; i++) {
            // Rounded to one decimal, so tick 5 stores 3.5, the same double as the literal, which
            // keeps the exact comparisons in checkLengthPivotTable working.
            value =  Math.round((startData + ((double)i* 1)/10)*10 ) / 10.0;
            TextView tx = new TextView(m_Context);
            length[i] = value;

            LinearLayout layout = new LinearLayout(m_Context);
            layout.setLayoutParams(params);
            layout.setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers2_nor));

            // Labels every fifth tick (3.0, 3.5, 4.0 and so on); the other ticks carry only the
            // tick background.
            if(index == i) {
                index += 5;     // 5칸마다 숫자 표시
                tx.setLayoutParams(bottomTextParams);
                tx.setGravity(Gravity.CENTER);
                tx.setBackgroundColor(getResources().getColor(R.color.fmp_setting_background_color));
                tx.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.truck_25dp));
                tx.setTextColor(getResources().getColor(R.color.white));
                tx.setText(String.format("%s",value));
                if(value>=40.4 || value<=1.6){      //범위 밖 값은 표시하지 않음
                    tx.setText("");
                }
                layout.addView(tx);
            }
            length_innerlayout.addView(layout);
        }
        // Four trailing blanks let 40.0, at child 374, reach the center slot; the 379 children
        // span indices 0 to 378.
        for (int j = 0; j < 4; j++) {
            LinearLayout layout = new LinearLayout(m_Context);
            layout.setLayoutParams(params);
            layout.setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers2_dis));
            length_innerlayout.addView(layout);
        }
        // Loads the saved length and mode only now, because updateUI reads length[] and scrolls
        // among the children just added.
        updateSettignInfo(false);
    }

    /**
     * Upper length bound for each lane: entry k belongs to lane k + 2, so lane 2 is 3.0 m and lane
     * 8 is 12.0 m.
     */
    private double[] length_pivotTable = new double[7];
    private void initLengthPivotTable(){
        length_pivotTable[0] = 3.0;
        length_pivotTable[1] = 4.2;
        length_pivotTable[2] = 4.9;
        length_pivotTable[3] = 6.2;
        length_pivotTable[4] = 7.9;
        length_pivotTable[5] = 9.0;
        length_pivotTable[6] = 12.0;
    }
    /**
     * Maps a length to a lane. Exactly 3.0 gives lane 2; (3.0, 4.2] gives 3; each later band adds
     * one, up to (9.0, 12.0] giving 8, and anything above 12.0 also gives 8. For example, 5.5
     * falls in (4.9, 6.2] and gives lane 5. The loop can call updateLengthInfo more than once with
     * the same lane: 4.9 matches the band at i = 1 and the equality at i = 2, both lane 4. Only
     * the first call saves, since before_lineInfo then matches.
     */
    private void checkLengthPivotTable(double data){//길이 조건에 따라 차선 자동 변환
        for(int i=0;i<length_pivotTable.length-1;++i){
            if(data==length_pivotTable[i]){
                updateLengthInfo(i+2);
            }else if(data>length_pivotTable[i] && data<=length_pivotTable[i+1]) {

                updateLengthInfo(i + 3);        //2~8
            }else if(data<length_pivotTable[0]){
                updateLengthInfo(2);
            }else if(data>length_pivotTable[6]){
                updateLengthInfo(8);
            }
        }
    }
    /**
     * Moves the ruler to a lane's top length using index = pivot*10 - 30, so lane 3 gives 4.2,
     * then 42 - 30 = 12, and lane 2 gives 0. Lanes below 2 are treated as 2, and lanes are
     * expected up to 8, the table's last entry.
     */
    private void checkLengthPivotTable(int data){//차선에 맞춰 길이 자동 변환
        if(data<2){
            data=2;
        }
        int modifydata = (int) (length_pivotTable[data-2]*10) -29 -1;
        length_index = modifydata;
        length_horizontalScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                length_horizontalScrollView.setScrollX(viewWidth*length_index);
            }
        },100L);
        // Unlike updateUI, this does not run the length-to-lane check, so it never saves the lane
        // itself.
        setTextString(tv_center_length, getLengthString(modifydata));
        ll_bottom_background_length.setVisibility(View.VISIBLE);
    }
}
