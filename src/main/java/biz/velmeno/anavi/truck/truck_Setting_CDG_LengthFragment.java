/*
 * Runs a horizontally scrolling truck length picker (3.0 to 40.0 in 0.1 steps) alongside an
 * unlimited/custom toggle and seven vehicle-type buttons numbered 2 to 8, and keeps the picker and
 * buttons in step. After the first layout pass, createMoreView builds one tick view per value.
 * updateSettignInfo(false) then loads the stored length and unlimited flag, and updateUI applies
 * the matching mode. When a scroll stops, the picker snaps to the nearest tick, and the pivot
 * table maps that length to a vehicle-type button whose lineInfo is saved if it changed; tapping a
 * button scrolls the picker to that type's pivot length. onPause writes the length, unlimited flag
 * and lineInfo back to the shared app settings.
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

/**
 * Listens for clicks on both toggle images; its callbacks share length_index as the tick currently
 * under the centre bar.
 */
public class truck_Setting_CDG_LengthFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "Truck::" + truck_Setting_HeightFragment.class.getSimpleName();
    private static SweetNoAniAlertDialog dialog;
    /**
     * Tick values by index, filled by createMoreView: entry i holds 3.0 + i/10, so the last of the
     * 371 entries is 40.0.
     */
    private double [] length;
    ArrayList<LinearLayout> layouts;
    LinearLayout length_innerlayout;
    RelativeLayout length_toplayout;
    ScrollEventView length_horizontalScrollView;
    LinearLayout.LayoutParams params;
    LinearLayout.LayoutParams textParams;
    LinearLayout.LayoutParams bottomTextParams;
    /**
     * The vehicle type currently highlighted; saveSettingInfo compares it with before_lineInfo,
     * the value last read from or written to settings.
     */
    private int current_lineInfo;
    private int before_lineInfo;
    private Context m_Context = null;
    private ViewTreeObserver.OnGlobalLayoutListener VOGL;
    private LinearLayout m_layoutLineInfo2;
    private LinearLayout m_layoutLineInfo3;
    private LinearLayout m_layoutLineInfo4;
    private LinearLayout m_layoutLineInfo5;
    private LinearLayout m_layoutLineInfo6;
    private LinearLayout m_layoutLineInfo7;
    private LinearLayout m_layoutLineInfo8;
    private LinearLayout layout_vehicle_type;
    /**
     * 0 selects unlimited mode and 1 selects custom mode, as passed to updateUI.
     */
    private int states = 0;
    private Activity m_MainActivity;
    private ANaviApplication m_gApp;

    /**
     * Entry k is the upper length bound for lineInfo k + 2, filled by initLengthPivotTable before
     * any lookup.
     */
    private double[] length_pivotTable = new double[7];

    private ImageView length_centerBar;
    TextView length_topRect;
    LinearLayout ll_bottom_length;
    LinearLayout ll_bottom_background_length;
    TextView tv_center_length;

    private ImageView unlimited_length;
    private ImageView custom_length;
    private boolean length_unlimited = false;

    /**
     * Must match the size given to the length array in onCreateView, since createMoreView fills
     * one entry per tick.
     */
    private final int lengthIndexCount = 371;
    /**
     * Width of one tick column, one ninth of the scroll view, set once the view has been laid out.
     */
    private int viewWidth;
    double startData = 3.0;
    /**
     * Index into length of the centred tick; the delayed scroll runnables read it when they run,
     * not when they are posted.
     */
    private int length_index = 0;

    @Override
    public void onClick(View view) {
        // Tapping unlimited flips the flag, and turning it off falls back to custom mode; tapping
        // custom always leaves unlimited mode.
        switch(view.getId()){
            case R.id.truck_length_unlimited:
                states = 0;
                length_unlimited = !length_unlimited;

                if (!length_unlimited)
                    states = 1;
                updateUI(states);
                break;
            case R.id.truck_length_custom:
                states = 1;
                length_unlimited = false;
                updateUI(states);
                break;
        }
    }

    public static truck_Setting_CDG_LengthFragment newInstance(String param1, String param2) {
        truck_Setting_CDG_LengthFragment fragment = new truck_Setting_CDG_LengthFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_truck_setting_cdg_length, container, false);

        // The pivot table must be ready before initView, whose updateCarInfo call reads it.
        initLengthPivotTable();
        m_MainActivity = getActivity();
        m_Context = view.getContext();
        m_gApp = (ANaviApplication) m_Context.getApplicationContext();
        // Both start equal, so saveSettingInfo writes nothing until the selection actually
        // changes.
        before_lineInfo = ANaviApplication.getAppSettingInfo().m_nTruck_LineInfo;
        current_lineInfo = before_lineInfo;

        length_horizontalScrollView = (ScrollEventView) view.findViewById(R.id.length_hsv);

        ll_bottom_background_length = (LinearLayout) view.findViewById(R.id.ll_bottom_background_length);
        ll_bottom_background_length.setVisibility(View.VISIBLE);

        length_centerBar = (ImageView) view.findViewById(R.id.length_centerBar);
        length_topRect = (TextView) view.findViewById(R.id.length_topRect);
        ll_bottom_length = (LinearLayout) view.findViewById(R.id.ll_bottom_length);
        tv_center_length = (TextView) view.findViewById(R.id.tv_center_length);

        unlimited_length = (ImageView) view.findViewById(R.id.truck_length_unlimited);
        custom_length = (ImageView) view.findViewById(R.id.truck_length_custom);
        unlimited_length.setOnClickListener(this);
        custom_length.setOnClickListener(this);

        layouts = new ArrayList<>();
        length = new double[371];

        length_toplayout = (RelativeLayout) view.findViewById(R.id.length_toplayout);

        // Runs on the first layout pass, when the scroll view has a width; removing itself
        // afterwards keeps later layouts from adding a second set of ticks.
        VOGL = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                View scroll = view.findViewById(R.id.length_hsv);
                viewWidth = scroll.getWidth() / 9;
                createMoreView();
                length_horizontalScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        };

        // Returning true while unlimited consumes the touch, so the picker can't be dragged in
        // that mode; otherwise the bottom label hides during the drag and ACTION_UP starts the
        // task that ends in onScrollStopped.
        length_horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (!length_unlimited) {
                    ll_bottom_background_length.setVisibility(View.INVISIBLE);

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        length_horizontalScrollView.startScrollerTask();
                    }
                }
                return length_unlimited;
            }
        });
        length_horizontalScrollView.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        length_horizontalScrollView.getViewTreeObserver().addOnGlobalLayoutListener(VOGL);

        length_horizontalScrollView.setOnScrollStoppedListener(new ScrollEventView.OnScrollStoppedListener() {
            @Override
            public void onScrollStopped() {

                // Because four padding views lead the strip and nine columns fill the viewport,
                // the index of the leftmost visible child equals the index of the tick under the
                // centre.
                length_index = getVisibleViews(length_horizontalScrollView);
                LinearLayout mLinearLayout = (LinearLayout) length_horizontalScrollView.getChildAt(0);
                int closest_left = mLinearLayout.getChildAt(length_index).getLeft();
                int closest_right = mLinearLayout.getChildAt(length_index).getRight();

                // Snaps to whichever edge is nearer: with viewWidth 100 and scrollX 260, child 2
                // spans 200 to 300, and 60 > 40 moves to child 3; at scrollX 250 the tie keeps
                // child 2.
                if (Math.abs(length_horizontalScrollView.getScrollX() - closest_left) > Math.abs(length_horizontalScrollView.getScrollX() - closest_right)) {
                    length_index++;
                }
                length_horizontalScrollView.smoothScrollTo(mLinearLayout.getChildAt(length_index).getLeft(), 0);
                setTextString(tv_center_length, getLengthString(length_index));
                ll_bottom_background_length.setVisibility(View.VISIBLE);
                // Maps the snapped length to a vehicle-type button, saving lineInfo through
                // updateLengthInfo if it changed.
                checkLengthPivotTable(length[length_index]);
            }
        });

        length_horizontalScrollView.setOnScrollChangedListener(new ScrollEventView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t) {
                // The index is tracked on every scroll change, but the label only follows it while
                // the view reports it is scrolling.
                length_index = getVisibleViews(length_horizontalScrollView);

                if (length_horizontalScrollView.mIsScrolling) {

                    setTextString(tv_center_length, getLengthString(length_index));
                }
            }
        });


        length_innerlayout = (LinearLayout) length_horizontalScrollView.getChildAt(0);


        initView(view);

        return view;
    }

    /**
     * Same formula as the tick values: index 12 gives 3.0 + 1.2, rounded to one decimal, shown as
     * "4.2".
     */
    private String getLengthString(int index){
        return Double.toString(Math.round((startData + (double)index / 10) * 10) / 10.0);
    }

    /**
     * Deferred by 100 ms so the tick views are laid out before scrolling. The parent of layout must be
     * the ScrollEventView.
     */
    private void selectItem(final LinearLayout layout, final int index){
        final ScrollEventView sc = (ScrollEventView) layout.getParent();
        sc.postDelayed(new Runnable() {
            @Override
            public void run() {
                sc.setScrollX(viewWidth * index);
            }
        }, 100);
    }

    /**
     * Returns the index of the first child of the inner strip that is at least partly on screen,
     * or 0 if none is; an exception on one child is ignored and the scan continues.
     */
    public int getVisibleViews(ScrollEventView scrollEventView){
        Rect scrollBounds = new Rect();
        LinearLayout layout = (LinearLayout) scrollEventView.getChildAt(0);
        for(int i = 0; i < layout.getChildCount(); i++){
            try {
                if (layout.getChildAt(i).getLocalVisibleRect(scrollBounds)){
                    return i;
                }
            }catch (Exception e){
            }
        }
        return 0;
    }

    /**
     * Restyles the picker for the mode, moves it to the right tick and then syncs the vehicle-type
     * highlight to the length now selected.
     */
    private void updateUI(int state){
        switch (state){
            case 0:
                length_centerBar.setImageDrawable(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers4_center_dis));
                length_topRect.setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers4_round));
                TextView normalTextView1 = (TextView) ll_bottom_length.getChildAt(0);
                TextView normalTextView2 = (TextView) ll_bottom_length.getChildAt(1);
                normalTextView1.setTextColor(getResources().getColor(R.color.white));
                normalTextView2.setTextColor(getResources().getColor(R.color.white));
                // Index 12 is 4.2, the fixed position the disabled picker shows in unlimited mode.
                length_index = 12;
                selectItem((LinearLayout) length_horizontalScrollView.getChildAt(0), length_index);
                unlimited_length.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_check_sel));
                custom_length.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_check_nor));

                // Dims and disables both the picker area and the vehicle-type row; updateCarInfo
                // also ignores button taps while unlimited.
                length_toplayout.setAlpha(0.15f);
                length_toplayout.setEnabled(false);
                layout_vehicle_type.setAlpha(0.15f);
                layout_vehicle_type.setEnabled(false);

                // Stops any fling so its momentum doesn't carry the picker off the fixed index.
                if (length_horizontalScrollView.mIsScrolling == true) {
                    length_horizontalScrollView.fling(0);
                }
                setTextString(tv_center_length, getLengthString(length_index));

                break;
            case 1:
                length_centerBar.setImageDrawable(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers4_center_nor));
                length_topRect.setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers4_round_nor));
                TextView greenTextView1 = (TextView) ll_bottom_length.getChildAt(0);
                TextView greenTextView2 = (TextView) ll_bottom_length.getChildAt(1);
                greenTextView1.setTextColor(getResources().getColor(R.color.truck_setting_HeightSelectColor));
                greenTextView2.setTextColor(getResources().getColor(R.color.truck_setting_HeightSelectColor));
                tv_center_length.setTextColor(getResources().getColor(R.color.truck_setting_HeightSelectColor));
                custom_length.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_check_sel));
                unlimited_length.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_check_nor));

                length_toplayout.setAlpha(1f);
                length_toplayout.setEnabled(true);
                layout_vehicle_type.setAlpha(1f);
                layout_vehicle_type.setEnabled(true);


                // Both scrolls are delayed by 100 ms; the second is posted later with the same
                // delay, so it runs after selectItem and leaves the picker centred on
                // length_index.
                selectItem((LinearLayout) length_horizontalScrollView.getChildAt(0), length_index + 1);
                length_horizontalScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        length_horizontalScrollView.setScrollX(viewWidth * length_index);
                    }
                }, 100);

                setTextString(tv_center_length, getLengthString(length_index));
                break;
        }

        // A negative index, such as one derived from the stored unlimited length, falls back to 1
        // before indexing the array.
        if(length_index < 0)
            length_index = 1;
        checkLengthPivotTable(length[length_index]);
    }

    /**
     * Wires the seven buttons to lineInfo 2 to 8 and then highlights the stored one; this runs
     * before createMoreView, so length_unlimited is still false here, and the index set through
     * updateCarInfo is later replaced when the stored length is loaded.
     */
    private void initView(View view) {
        layout_vehicle_type = (LinearLayout) view.findViewById(R.id.layout_vehicle_type);
        m_layoutLineInfo2 = (LinearLayout)view.findViewById(R.id.truck_setting_lineinfo_2);
        m_layoutLineInfo2.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateCarInfo(2);
            }
        });

        m_layoutLineInfo3 = (LinearLayout)view.findViewById(R.id.truck_setting_lineinfo_3);
        m_layoutLineInfo3.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateCarInfo(3);
            }
        });

        m_layoutLineInfo4 = (LinearLayout)view.findViewById(R.id.truck_setting_lineinfo_4);
        m_layoutLineInfo4.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateCarInfo(4);
            }
        });

        m_layoutLineInfo5 = (LinearLayout)view.findViewById(R.id.truck_setting_lineinfo_5);
        m_layoutLineInfo5.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateCarInfo(5);
            }
        });

        m_layoutLineInfo6 = (LinearLayout)view.findViewById(R.id.truck_setting_lineinfo_6);
        m_layoutLineInfo6.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateCarInfo(6);
            }
        });
        m_layoutLineInfo7 = (LinearLayout)view.findViewById(R.id.truck_setting_lineinfo_7);
        m_layoutLineInfo7.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateCarInfo(7);
            }
        });
        m_layoutLineInfo8 = (LinearLayout)view.findViewById(R.id.truck_setting_lineinfo_8);
        m_layoutLineInfo8.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateCarInfo(8);
            }
        });

        updateCarInfo(before_lineInfo);
    }

    /**
     * Drives the picker from a vehicle-type button and does nothing while unlimited; values
     * outside 2 to 8 leave every button plain. The new lineInfo is kept in the field but only
     * saved later, in onPause or the next updateLengthInfo.
     */
    private void updateCarInfo(int current_lineInfo) {
        if (!length_unlimited) {
            m_layoutLineInfo2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
            m_layoutLineInfo3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
            m_layoutLineInfo4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
            m_layoutLineInfo5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
            m_layoutLineInfo6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
            m_layoutLineInfo7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
            m_layoutLineInfo8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);

            switch (current_lineInfo) {
                case 2:
                    m_layoutLineInfo2.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
                    break;
                case 3:
                    m_layoutLineInfo3.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
                    break;
                case 4:
                    m_layoutLineInfo4.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
                    break;
                case 5:
                    m_layoutLineInfo5.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
                    break;
                case 6:
                    m_layoutLineInfo6.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
                    break;
                case 7:
                    m_layoutLineInfo7.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
                    break;
                case 8:
                    m_layoutLineInfo8.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
                    break;
                default:
                    break;
            }
            this.current_lineInfo = current_lineInfo;

            // Passing an int selects the overload that scrolls the picker to the type's pivot
            // length.
            checkLengthPivotTable(current_lineInfo);
        }
    }

    /**
     * Drives the buttons from a picker length: unlike updateCarInfo it applies in any mode and
     * saves right away.
     */
    private void updateLengthInfo(int current_lineInfo){
        m_layoutLineInfo2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
        m_layoutLineInfo3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
        m_layoutLineInfo4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
        m_layoutLineInfo5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
        m_layoutLineInfo6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
        m_layoutLineInfo7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
        m_layoutLineInfo8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);

        switch (current_lineInfo) {
            case 2:
                m_layoutLineInfo2.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
                break;
            case 3:
                m_layoutLineInfo3.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
                break;
            case 4:
                m_layoutLineInfo4.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
                break;
            case 5:
                m_layoutLineInfo5.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
                break;
            case 6:
                m_layoutLineInfo6.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
                break;
            case 7:
                m_layoutLineInfo7.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
                break;
            case 8:
                m_layoutLineInfo8.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
                break;
            default:
                break;
        }
        this.current_lineInfo = current_lineInfo;

        saveSettingInfo();
    }

    /**
     * Sets the text through a worker thread that posts back to the UI thread, so the change lands
     * after this returns; it is dropped if either argument is null or the fragment has no activity
     * by then.
     */
    private void setTextString(final TextView view, final String data) {
        if (view == null || data == null) {
            return;
        }

        view.getParent();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.setText(data);
                        }
                    });
                }
            }
        }).start();
    }

    public void saveSettingInfo() {
        // Writes and reroutes only when the lineInfo differs from the value last read or saved.
        if (before_lineInfo != current_lineInfo) {
            ANaviApplication.getAppSettingInfo().m_nTruck_LineInfo = current_lineInfo;
            m_gApp.saveSettingInfoForAuto(m_Context, ANaviApplication.getAppSettingInfo());
            m_gApp.setManualReroute(true);
            before_lineInfo = current_lineInfo;
        }
    }

    /**
     * With true it writes the picker state into the shared settings and persists them; with false
     * it reads the stored state back and applies it through updateUI.
     */
    private void updateSettignInfo(boolean bSave) {
        if (bSave) {
            ANaviApplication.getAppSettingInfo().m_nTruck_Unlimit_length = length_unlimited;
            // Unlimited mode stores a fixed 2.0, which lies below the picker's range.
            if (length_unlimited)
                ANaviApplication.getAppSettingInfo().m_nTruck_Length = 2.0;
            else {
                // A negative index falls back to 12, storing 4.2.
                if(length_index < 0)
                    length_index = 12;
                ANaviApplication.getAppSettingInfo().m_nTruck_Length = length[length_index];
            }
            m_gApp.saveSettingInfoForAuto(m_Context, ANaviApplication.getAppSettingInfo());
        } else {
            // Inverse of the tick formula, (int)(L * 10) - 30: a stored 12.0 gives 120 - 30 = 90,
            // and length[90] is 12.0. The unlimited value 2.0 gives -10, which updateUI(0)
            // replaces with 12.
            length_index = (int)(ANaviApplication.getAppSettingInfo().m_nTruck_Length * 10)-29-1;
            length_unlimited = ANaviApplication.getAppSettingInfo().m_nTruck_Unlimit_length;
            if (length_unlimited)
                states = 0;
            else
                states = 1;
            updateUI(states);
        }
    }

    @Override
    public void onPause() {
        // Length and unlimited flag are persisted first, then lineInfo is written and persisted
        // again only if it changed.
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
     * Builds 4 disabled padding views, 371 ticks and 4 more padding views, 379 children in all.
     * The padding lets the first and last ticks reach the centre column: scrollX = 370 * viewWidth
     * shows children 370 to 378. Stored settings are applied only at the end, since updateUI
     * indexes the ticks and length array.
     */
    public void createMoreView(){
        params = new LinearLayout.LayoutParams(viewWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        textParams = new LinearLayout.LayoutParams(viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomTextParams = new LinearLayout.LayoutParams(viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomTextParams.gravity = Gravity.BOTTOM;
        bottomTextParams.setMargins(0, 0, 0, 10);

        for(int i = 0; i < 4; i++){
            LinearLayout layout = new LinearLayout(m_Context);
            layout.setLayoutParams(params);
            layout.setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers2_dis));
            length_innerlayout.addView(layout);
        }

        double lengthValue;
        int textElement = 0;
        for(int i = 0; i <= lengthIndexCount-1; i++) {
            // Rounding to one decimal makes each value the same double as the matching literal,
            // for example 42 / 10.0 equals 4.2, so the exact comparison with the pivot table
            // works.
            lengthValue = Math.round((startData + (double) i * 1 / 10) * 10) / 10.0;
            final TextView tv = new TextView(m_Context);

            length[i] = lengthValue;

            LinearLayout layout = new LinearLayout(m_Context);
            layout.setLayoutParams(params);
            layout.setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers2_nor));

            // label every fifth tick
            if(textElement == i){
                // Labels land on indices 0, 5, 10 and so on, showing 3.0, 3.5, 4.0.
                textElement += 5;
                tv.setLayoutParams(bottomTextParams);
                tv.setGravity(Gravity.CENTER);
                tv.setBackgroundColor(getResources().getColor(R.color.fmp_setting_background_color));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.truck_25dp));
                tv.setTextColor(getResources().getColor(R.color.white));
                tv.setText(String.format("%s", lengthValue));

                if(lengthValue >= 40.4 || lengthValue <= 1.6){
                    tv.setText("");
                }
                layout.addView(tv);
            }



            length_innerlayout.addView(layout);
        }
        for(int i = 0; i < 4; i++){
            LinearLayout layout = new LinearLayout(m_Context);
            layout.setLayoutParams(params);
            layout.setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers2_dis));
            length_innerlayout.addView(layout);
        }
        updateSettignInfo(false);
    }

    /**
     * Values must ascend, because checkLengthPivotTable(double) treats each neighbouring pair as a
     * range.
     */
    private void initLengthPivotTable() {
        length_pivotTable[0] = 3.0;    //lineInfo 2
        length_pivotTable[1] = 4.2;  //lineInfo 3
        length_pivotTable[2] = 4.9;   //lineInfo 4
        length_pivotTable[3] = 6.2;   //lineInfo 5
        length_pivotTable[4] = 7.9;   //lineInfo 6
        length_pivotTable[5] = 9.0;   //lineInfo 7
        length_pivotTable[6] = 12.0;  //lineInfo 8
    }

    /**
     * Scans every pair and calls updateLengthInfo for each match, so the last match wins. For 4.2,
     * the range (3.0, 4.2] and the equality with 4.2 both pick 3; 5.0 falls in (4.9, 6.2] and
     * picks 5; 15.0 picks 8 on all six passes. Repeated calls with the same value save only once,
     * because saveSettingInfo compares before_lineInfo with current_lineInfo.
     */
    private void checkLengthPivotTable(double length) {
        for (int i = 0; i < length_pivotTable.length - 1; i++) {
            //range pivot value - for pivot_table[i]
            if (length == length_pivotTable[i])
                updateLengthInfo(i + 2);
            else if (length > length_pivotTable[i] && length <= length_pivotTable[i + 1])
                updateLengthInfo(i + 3);
            else if (length < length_pivotTable[0])
                updateLengthInfo(2);
            else if (length > length_pivotTable[6])
                updateLengthInfo(8);
        }
    }

    /**
     * Maps lineInfo 2 to 8 onto pivot entries 0 to 6 and centres that length: lineInfo 8 gives
     * 12.0, so the index is 120 - 30 = 90. It only scrolls and relabels; it does not save.
     */
    private void checkLengthPivotTable(int lineInfo) {
        if(lineInfo < 2)
            lineInfo = 2;
        length_index = (int)(length_pivotTable[lineInfo-2] * 10)-29-1;
        // Deferred like selectItem, so it uses viewWidth and length_index as they are 100 ms
        // later.
        length_horizontalScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                length_horizontalScrollView.setScrollX(viewWidth * length_index);
            }
        }, 100);

        setTextString(tv_center_length, getLengthString(length_index));
        ll_bottom_background_length.setVisibility(View.VISIBLE);
    }

}
