/*
 * Shows a settings screen where the user picks a truck height and a truck width, each from a
 * horizontal ruler or as "unlimited". onCreateView wires up the views and listeners and defers
 * building the rulers until the first layout pass. Once widths are known, createMoreView fills
 * both rulers and loads the stored setting, and updateUI applies each mode to its ruler. Scroll
 * listeners snap the ruler to a cell and refresh the centre label. onPause writes the choice back
 * to the shared application settings, saves them and broadcasts TRUCK_INFO_CHANGED within the
 * app's own package.
 */
package biz.velmeno.anavi.truck;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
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
import biz.garvoza.exlib.SweetAlert.SweetAlertDialogForTruck;
import biz.garvoza.newanavi.ANaviApplication;

import java.util.ArrayList;

public class truck_Setting_CDG_HeightFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = truck_Setting_CDG_HeightFragment.class.getSimpleName();
    private Context m_Context = null;
    private ANaviApplication m_gApp;
    /**
     * Created once per view and reused by needAlertHeight, so repeated alerts configure and show
     * the same dialog instead of stacking new ones.
     */
    private SweetAlertDialogForTruck dialog;

    TextView height_topRect;
    TextView width_topRect;
    LinearLayout ll_bottom_height;
    LinearLayout ll_bottom_width;
    private ImageView height_centerBar;
    private ImageView width_centerBar;
    TextView tv_center_height;
    TextView tv_center_width;

    private ImageView unlimited_height;
    private ImageView custom_height;

    private ImageView unlimited_width;
    private ImageView custom_width;

    LinearLayout height_scrollIndexView;
    LinearLayout width_scrollIndexView;

    RelativeLayout height_toplayout;
    RelativeLayout width_toplayout;

    ScrollEventView height_horizontalScrollView;
    ScrollEventView width_horizontalScrollView;

    /**
     * One-shot layout listener: ruler cells need the scroll view's measured width, which is zero
     * until the first layout pass.
     */
    private ViewTreeObserver.OnGlobalLayoutListener VOGL;
    LinearLayout height_innerlayout;
    LinearLayout width_innerlayout;

    ArrayList<LinearLayout> layouts;

    android.widget.LinearLayout.LayoutParams params;
    android.widget.LinearLayout.LayoutParams textParams;
    android.widget.LinearLayout.LayoutParams bottomTextParams;

    /**
     * Width of one ruler cell, set to a ninth of the height scroller's width, so nine cells fit on
     * screen. Both rulers use it for their cells and for every scroll offset.
     */
    int viewWidth;
    int width_viewWidth;

    /**
     * Value index of the cell at the centre of the height ruler. Index n stands for startData +
     * n/10, so 0 is 1.0 and 50 is 6.0. It is also the index of the leftmost visible child, because
     * four padding cells come before the value cells.
     */
    private int height_index;
    private final int heightIndexCount = 51;
    private int width_index;
    private final int widthIndexCount = 21;
    /**
     * Ruler values by index, filled by createMoreView: height holds 1.0 to 6.0 and width holds 1.0
     * to 3.0, both in steps of 0.1.
     */
    private double[] height;
    private double[] width;
    /**
     * True while the matching ruler is locked. The touch listeners return this flag, so a locked
     * ruler consumes touches and cannot scroll.
     */
    private boolean height_unlimited = true;
    private boolean width_unlimited = true;
    /**
     * Static, so every instance of this fragment shares it. It holds the mode last passed to
     * updateUI: 0 height unlimited, 1 height custom, 2 width unlimited, 3 width custom.
     */
    private static int states;
    /**
     * Value of index 0 on both rulers. getTextString and createMoreView add a tenth per index to
     * it.
     */
    double startData = 1.0;

    LinearLayout ll_bottom_background_height;
    LinearLayout ll_bottom_background_width;

    public truck_Setting_CDG_HeightFragment() {
        // Required empty public constructor
    }

    public static truck_Setting_CDG_HeightFragment newInstance(String param1, String param2) {
        return new truck_Setting_CDG_HeightFragment();
    }

    /**
     * Switches the tapped dimension's mode and redraws it. Tapping "unlimited" toggles it, so a
     * second tap falls back to custom. Tapping "custom" always selects custom.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.truck_height_unlimited:
                states = 0;
                // If the toggle turned unlimited off, the state becomes custom (1) instead of
                // unlimited (0), so the ruler is unlocked.
                height_unlimited = !height_unlimited;
                if(height_unlimited == false){
                    states = 1;
                }
                updateUI(states);
                break;
            case R.id.truck_height_custom:
                states = 1;
                height_unlimited = false;
                updateUI(states);
                break;
            case R.id.truck_width_unlimited:
                states = 2;
                width_unlimited = !width_unlimited;
                if(width_unlimited == false){
                    states = 3;
                }
                updateUI(states);
                break;
            case R.id.truck_width_custom:
                states = 3;
                width_unlimited = false;
                updateUI(states);
                break;
        }
    }

    /**
     * Returns the index of the first child of the scroller's inner layout that is at least partly
     * on screen. That index is the value index of the centred cell. It returns 0 if no child is
     * visible, and a child that throws during the check is skipped.
     */
    public int getVisibleViews(ScrollEventView scrollEventView){
        int viewNum = 0;
        Rect hitRect = new Rect();
        LinearLayout outlayout= (LinearLayout)scrollEventView.getChildAt(0);
        for(int i = 0; i< outlayout.getChildCount(); ++i)
        {
            try {
                // getLocalVisibleRect is true when any part of the child is visible. Because the
                // loop stops at the first hit, a half-scrolled leftmost cell still counts, and
                // onScrollStopped corrects for that by snapping.
                if(outlayout.getChildAt(i).getLocalVisibleRect(hitRect))
                {
                    viewNum = i;
                    break;
                }
            }catch (Exception e){

            }

        }
        return viewNum;
    }

    /**
     * Builds both rulers inside their horizontal scrollers. The height ruler gets 4 dimmed padding
     * cells, 51 value cells and 4 more padding cells. The width ruler gets 4 padding cells, 21
     * value cells and 4 padding cells. The padding lets the first and last values reach the centre
     * position (the fifth of nine visible cells). It ends by loading the stored setting, which
     * needs these cells and arrays in place.
     */
    public void createMoreView(){
        // All cells share one set of layout params, one cell wide and as tall as the ruler. Labels
        // use the text params with bottom gravity and a 10-pixel bottom margin.
        params = new android.widget.LinearLayout.LayoutParams(
                viewWidth,
                ViewGroup.LayoutParams.MATCH_PARENT);
        textParams = new android.widget.LinearLayout.LayoutParams(
                viewWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomTextParams = new android.widget.LinearLayout.LayoutParams(
                viewWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomTextParams.gravity = Gravity.BOTTOM;
        bottomTextParams.setMargins(0, 0, 0, 10);
        //heightview 4 default
        for(int i = 0;i<4;i++){
            LinearLayout layout = new LinearLayout(m_Context);
            layout.setLayoutParams(params);
            layout.setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers2_dis));
            height_innerlayout.addView(layout);
        }
        // This local counter shadows the height_index field. It marks the next value cell that
        // gets a label and advances by 5.
        int height_index = 0;

        for(int i = 0;i<=50;i++){

            // Rounding to one decimal keeps the stored value and the label to a single fractional
            // digit. For example, i = 23 gives 2.3 + 1.0, rounded through Math.round(33.0)/10 to
            // 3.3.
            double height_value = 1*i/10.0 + startData;
            double round_due_height = Math.round(height_value*10);

            height_value = round_due_height/10;
            TextView textView = new TextView(m_Context);
            height[i] = height_value;
            LinearLayout layout = new LinearLayout(m_Context);
            layout.setLayoutParams(params);
            layout.setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers2_nor));

            // Only every fifth cell gets a text label (i = 0, 5, …, 50, showing 1.0, 1.5, …, 6.0).
            // The other cells show only their background tick.
            if(height_index == i){
                height_index += 5;

                textView.setLayoutParams(bottomTextParams);

                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundColor(getResources().getColor(R.color.fmp_setting_background_color));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.truck_25dp));
                textView.setTextColor(getResources().getColor(R.color.white));
                textView.setText(String.format("%s", height_value));

                if(height_value >= 6.4 || height_value <= 0.6){
                    textView.setText("");
                }
                layout.addView(textView);
            }
            height_innerlayout.addView(layout);
        }

        //4 default: leading for width, trailing for height
        for(int i = 0;i<4;i++){
            LinearLayout layout = new LinearLayout(m_Context);
            layout.setLayoutParams(params);
            layout.setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers2_dis));
            width_innerlayout.addView(layout);


            //height
            LinearLayout layout_width = new LinearLayout(m_Context);
            layout_width.setLayoutParams(params);
            layout_width.setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers2_dis));
            height_innerlayout.addView(layout_width);
        }

        int width_index = 0;
        // Width cells cover 1.0 to 3.0 (indices 0–20), with labels at indices 0, 5, 10, 15 and 20.
        // The rule mirrors the height loop.
        for(int i = 0;i<=20;i++){
            double width_value = 1*i/10.0 + startData;
            double round_due_width = Math.round(width_value*10);
            width_value = round_due_width/10;
            TextView textView = new TextView(m_Context);

            LinearLayout layout = new LinearLayout(m_Context);
            layout.setLayoutParams(params);
            layout.setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers2_nor));
            width[i] = width_value;
            if(width_index == i){

                width_index += 5;

                textView.setLayoutParams(bottomTextParams);

                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundColor(getResources().getColor(R.color.fmp_setting_background_color));
                textView.setTextColor(getResources().getColor(R.color.white));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.truck_25dp));
                textView.setText(String.valueOf(width_value));
                layout.addView(textView);
            }

            width_innerlayout.addView(layout);
        }

        for(int i = 0;i<4;i++){
            LinearLayout layout = new LinearLayout(m_Context);
            layout.setLayoutParams(params);
            layout.setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers2_dis));
            width_innerlayout.addView(layout);
        }

        // Passing false loads the stored values into the index fields and lets updateUI position
        // both rulers. This must come after the cells and value arrays are filled.
        updateSettignInfo(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates the layout, binds the views and registers every listener. The rulers stay empty
        // until the global layout listener runs createMoreView.
        final View view = inflater.inflate(R.layout.fragment_truck_setting_cdg_height, container, false);
        m_Context = view.getContext();
        m_gApp = ((ANaviApplication) m_Context.getApplicationContext());
        dialog = new SweetAlertDialogForTruck(m_Context, 3, 0.55f, 0.55f);

        ll_bottom_background_height = (LinearLayout) view.findViewById(R.id.ll_bottom_background_height);
        ll_bottom_background_width = (LinearLayout) view.findViewById(R.id.ll_bottom_background_width);

        ll_bottom_background_height.setVisibility(View.VISIBLE);
        ll_bottom_background_width.setVisibility(View.VISIBLE);
        height_centerBar = (ImageView) view.findViewById(R.id.height_centerBar);
        width_centerBar = (ImageView) view.findViewById(R.id.width_centerBar);
        height_topRect = (TextView) view.findViewById(R.id.height_topRect);
        width_topRect = (TextView) view.findViewById(R.id.width_topRect);
        ll_bottom_height = (LinearLayout) view.findViewById(R.id.ll_bottom_height);
        ll_bottom_width = (LinearLayout) view.findViewById(R.id.ll_bottom_width);
        tv_center_height = (TextView) view.findViewById(R.id.tv_center_height);
        tv_center_width = (TextView) view.findViewById(R.id.tv_center_width);

        unlimited_height = (ImageView) view.findViewById(R.id.truck_height_unlimited);
        custom_height = (ImageView) view.findViewById(R.id.truck_height_custom);
        unlimited_width = (ImageView) view.findViewById(R.id.truck_width_unlimited);
        custom_width = (ImageView) view.findViewById(R.id.truck_width_custom);
        unlimited_height.setOnClickListener(this);
        custom_height.setOnClickListener(this);
        unlimited_width.setOnClickListener(this);
        custom_width.setOnClickListener(this);

        height_scrollIndexView = (LinearLayout) view.findViewById(R.id.height_scrollIndexView);
        width_scrollIndexView = (LinearLayout) view.findViewById(R.id.width_scrollIndexView);
        layouts = new ArrayList<>();
        height = new double[heightIndexCount];
        width = new double[widthIndexCount];

        height_toplayout = (RelativeLayout) view.findViewById(R.id.height_toplayout);
        width_toplayout = (RelativeLayout) view.findViewById(R.id.width_toplayout);

        height_horizontalScrollView = (ScrollEventView) view.findViewById(R.id.height_hsv);
        width_horizontalScrollView = (ScrollEventView) view.findViewById(R.id.width_hsv);

        // Runs on the first layout pass, when the scroller has a real width.
        VOGL = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View hscroll = view.findViewById(R.id.height_hsv);
                // Nine cells across the visible width match the four padding cells on each side of
                // the centre cell.
                viewWidth = hscroll.getWidth()/9;
                width_viewWidth = hscroll.getWidth()/6;
                createMoreView();
                // The listener removes itself so the rulers are built once; otherwise each later
                // layout pass would append another full set of cells.
                height_horizontalScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        };

        // In custom mode, touching hides the bottom background while dragging. On finger lift it
        // calls the view's startScrollerTask, which leads to onScrollStopped.
        height_horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if(height_unlimited == false) {
                    ll_bottom_background_height.setVisibility(View.INVISIBLE);

                    int action = motionEvent.getAction();
                    if (action == MotionEvent.ACTION_UP) {
                        height_horizontalScrollView.startScrollerTask();
                    }
                }
                // Returning true when unlimited consumes the event, so a locked ruler does not
                // scroll. Returning false lets the scroller handle the drag.
                return height_unlimited;
            }
        });

        width_horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if(width_unlimited == false) {
                    ll_bottom_background_width.setVisibility(View.INVISIBLE);

                    int action = motionEvent.getAction();
                    if (action == MotionEvent.ACTION_UP) {
                        width_horizontalScrollView.startScrollerTask();
                    }
                }
                return width_unlimited;
            }
        });

        height_horizontalScrollView.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        height_horizontalScrollView.getViewTreeObserver().addOnGlobalLayoutListener(VOGL);
        // After a scroll ends, snaps the height ruler to the nearest cell, updates the centre
        // label and restores the bottom background.
        height_horizontalScrollView.setOnScrollStoppedListener(new ScrollEventView.OnScrollStoppedListener() {
            @Override
            public void onScrollStopped() {
                height_index = getVisibleViews(height_horizontalScrollView);
                LinearLayout innerlayout =  (LinearLayout)height_horizontalScrollView.getChildAt(0);
                int left = innerlayout.getChildAt(height_index).getLeft();
                int right = innerlayout.getChildAt(height_index).getRight();
                // If the scroll offset is nearer the visible cell's right edge, the next cell is
                // the closer one. With viewWidth 100 and scrollX 260, cell 2 spans 200–300, so 60
                // > 40 and the ruler snaps to cell 3.
                if(Math.abs(height_horizontalScrollView.getScrollX() - left) > Math.abs(height_horizontalScrollView.getScrollX() - right)){
                    height_index++;
                }
                // Scrolling to the cell's left edge centres value cell height_index, thanks to the
                // four leading padding cells.
                height_horizontalScrollView.smoothScrollTo(innerlayout.getChildAt(height_index).getLeft(),0);

                setTextString(tv_center_height, getTextString(height_index));
                ll_bottom_background_height.setVisibility(View.VISIBLE);

                // Index 30 is the value 4.0 (1.0 + 30/10). Stopping at 4.0 or higher shows the
                // height alert.
                if (height_index >= 30){
                    needAlertHeight();
                }
            }
        });

        // Keeps the centre label in step with the ruler during a scroll. The index is always
        // updated, but the text changes only while the view's mIsScrolling flag is set.
        height_horizontalScrollView.setOnScrollChangedListener(new ScrollEventView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t) {
                height_index = getVisibleViews(height_horizontalScrollView);
                if(height_horizontalScrollView.mIsScrolling == true){
                    setTextString(tv_center_height, getTextString(height_index));
                }
            }
        });

        // Same snapping as the height ruler, for width, without any alert.
        width_horizontalScrollView.setOnScrollStoppedListener(new ScrollEventView.OnScrollStoppedListener() {
            @Override
            public void onScrollStopped() {

                width_index = getVisibleViews(width_horizontalScrollView);

                LinearLayout innerlayout =  (LinearLayout)width_horizontalScrollView.getChildAt(0);
                int left = innerlayout.getChildAt(width_index).getLeft();
                int right = innerlayout.getChildAt(width_index).getRight();
                if(Math.abs(width_horizontalScrollView.getScrollX() - left) > Math.abs(width_horizontalScrollView.getScrollX() - right)){
                    width_index++;
                }
                width_horizontalScrollView.smoothScrollTo(innerlayout.getChildAt(width_index).getLeft(),0);

                setTextString(tv_center_width, getTextString(width_index));
                ll_bottom_background_width.setVisibility(View.VISIBLE);
            }
        });

        width_horizontalScrollView.setOnScrollChangedListener(new ScrollEventView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t) {
                width_index = getVisibleViews(width_horizontalScrollView);
                if(width_horizontalScrollView.mIsScrolling == true){
                    setTextString(tv_center_width, getTextString(width_index));
                }
            }
        });

        // These are assigned here, before the layout listener can run, so createMoreView finds
        // both inner layouts set.
        height_innerlayout = (LinearLayout)height_horizontalScrollView.getChildAt(0);
        width_innerlayout = (LinearLayout)width_horizontalScrollView.getChildAt(0);

        return view;
    }

    /**
     * Sets the label text by starting a worker thread that posts the change back to the UI thread
     * through the activity. Nothing happens if either argument is null, or if the fragment has no
     * activity when the thread runs.
     */
    private void setTextString(final TextView view, final String data){
        if(view != null && data != null){
            view.getParent();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if(getActivity() != null) {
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
    }

    /**
     * Converts a value index to its label text with one decimal. For example, 25 gives 1.0 + 2.5,
     * and Math.round(35.0)/10 returns "3.5". The same formula fills the height and width arrays,
     * so labels match the stored values.
     */
    private String getTextString(int position){
        double textData = startData + 1*position/10.0;
        double rountData = Math.round(textData*10);

        return Double.toString(rountData/10);
    }

    /**
     * After 100 ms, jumps the scroller that holds the layout to cell index, with no animation. The
     * delay lets the cells added in createMoreView be laid out first.
     */
    private void selectItem(LinearLayout layout, final int index) {
        final ScrollEventView sc = (ScrollEventView) layout.getParent();
        sc.postDelayed(new Runnable() {

            @Override
            public void run() {
                sc.setScrollX(viewWidth * index);
            }
        }, 100L);
    }

    /**
     * Applies one mode to one ruler: icons, check images, label colours, opacity and enabled
     * state, scroll position and centre label. The height ruler uses states 0 and 1, and the width
     * ruler uses 2 and 3.
     */
    private void updateUI(int states){
        switch (states){
            case 0:
                //height unlimited
                height_centerBar.setImageDrawable(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers4_center_dis));
                height_topRect.setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers4_round));

                TextView max = (TextView) ll_bottom_height.getChildAt(0);
                TextView min = (TextView) ll_bottom_height.getChildAt(1);
                max.setTextColor(getResources().getColor(R.color.white));
                min.setTextColor(getResources().getColor(R.color.white));

                //set scrollview index at 4, set as unlimited
                height_index = 4;
                selectItem((LinearLayout)height_horizontalScrollView.getChildAt(0), height_index);

                unlimited_height.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_check_sel));
                custom_height.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_check_nor));

                // Dims and disables the top layout. Scrolling itself is blocked by the touch
                // listener, which returns height_unlimited.
                height_toplayout.setAlpha(0.15f);
                height_toplayout.setEnabled(false);
                // fling(0) stops any momentum scroll still running, so the ruler does not drift
                // after it has been locked.
                if(height_horizontalScrollView.mIsScrolling == true){
                    height_horizontalScrollView.fling(0);
                }

                setTextString(tv_center_height, getTextString(height_index));

                break;
            case 1:
                //height custom
                height_centerBar.setImageDrawable(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers4_center_nor));
                height_topRect.setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers4_round_nor));

                TextView max_1 = (TextView) ll_bottom_height.getChildAt(0);
                TextView min_1 = (TextView) ll_bottom_height.getChildAt(1);
                max_1.setTextColor(getResources().getColor(R.color.truck_setting_HeightSelectColor));
                min_1.setTextColor(getResources().getColor(R.color.truck_setting_HeightSelectColor));
                tv_center_height.setTextColor(getResources().getColor(R.color.truck_setting_HeightSelectColor));

                custom_height.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_check_sel));
                unlimited_height.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_check_nor));

                height_toplayout.setAlpha(1.0f);
                height_toplayout.setEnabled(true);

                // Two jumps are queued on the same scroller with the same 100 ms delay: first to
                // height_index + 1, then to height_index. The second is posted later, so it runs
                // last and leaves value height_index centred. That runnable reads height_index
                // when it runs, not when it is posted.
                selectItem((LinearLayout)height_horizontalScrollView.getChildAt(0), height_index + 1);
                height_horizontalScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        height_horizontalScrollView.setScrollX(viewWidth * height_index);
                    }
                },100);

                setTextString(tv_center_height, getTextString(height_index));

                break;
            case 2:
                //width unlimited
                width_centerBar.setImageDrawable(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers4_center_dis));
                width_topRect.setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers4_round));

                TextView max_width = (TextView) ll_bottom_width.getChildAt(0);
                TextView min_width = (TextView) ll_bottom_width.getChildAt(1);
                max_width.setTextColor(getResources().getColor(R.color.white));
                min_width.setTextColor(getResources().getColor(R.color.white));
                // Unlimited width resets the ruler to index 10, which shows 2.0.
                width_index = 10;
                selectItem((LinearLayout)width_horizontalScrollView.getChildAt(0), width_index );
                unlimited_width.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_check_sel));
                custom_width.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_check_nor));

                width_toplayout.setAlpha(0.15f);
                width_toplayout.setEnabled(false);
                if(width_horizontalScrollView.mIsScrolling == true){
                    width_horizontalScrollView.fling(0);
                }
                setTextString(tv_center_width, getTextString(width_index));
                break;
            case 3:
                //width custom
                width_centerBar.setImageDrawable(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers4_center_nor));
                width_topRect.setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers4_round_nor));

                TextView max_2 = (TextView) ll_bottom_width.getChildAt(0);
                TextView min_2 = (TextView) ll_bottom_width.getChildAt(1);
                max_2.setTextColor(getResources().getColor(R.color.truck_setting_HeightSelectColor));
                min_2.setTextColor(getResources().getColor(R.color.truck_setting_HeightSelectColor));
                custom_width.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_check_sel));
                unlimited_width.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_check_nor));

                width_toplayout.setAlpha(1.0f);
                width_toplayout.setEnabled(true);

                // Same queued jump as the height case. The final offset is viewWidth *
                // width_index, using the cell width shared with the height ruler.
                selectItem((LinearLayout)width_horizontalScrollView.getChildAt(0), width_index + 1);
                width_horizontalScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        width_horizontalScrollView.setScrollX(viewWidth * width_index);
                    }
                },100);
                setTextString(tv_center_width, getTextString(width_index));
                break;

        }
    }
    /**
     * Shows the height warning on the UI thread, with a confirm button only, and dismisses it on
     * confirm. show is skipped while the dialog is already visible, so repeated stops at or above
     * 4.0 do not stack dialogs. Any exception while building or showing it is ignored.
     */
    private void needAlertHeight() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                dialog.setTitleText(getResources().getString(R.string.string_alert_height_title))
                                        .setContentText(getResources().getString(R.string.string_alert_height_content))
                                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                                        .showCancelButton(false)
                                        .setConfirmClickListener(new SweetAlertDialogForTruck.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialogForTruck sDialog) {
                                                sDialog.dismiss();
                                            }
                                        });
                                if (!dialog.isShowing()) {
                                    dialog.show();
                                }
                            }catch (Exception e){

                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * With true, writes the current choice to the shared application settings, requests a reroute
     * if anything changed, persists the settings and broadcasts the change. With false, reads the
     * stored values back into the index fields and flags, then redraws both rulers.
     */
    private void updateSettignInfo(boolean bSave){
        if(bSave == true){
            // A negative index would overflow the arrays below, so it is raised to 0.
            if(width_index < 0 ){
                width_index = 0;
            }
            if(height_index < 0){
                height_index = 0;
            }
            // Compares each stored value with the new one. A difference in height, width or either
            // unlimited flag asks the application for a manual reroute.
            if(ANaviApplication.getAppSettingInfo().m_nTruck_Width != width[width_index] ||
                    ANaviApplication.getAppSettingInfo().m_nTruck_Height != height[height_index] ||
                    ANaviApplication.getAppSettingInfo().m_nTruck_Unlimit_height != height_unlimited ||
                    ANaviApplication.getAppSettingInfo().m_nTruck_Unlimit_width != width_unlimited
                    ){
                m_gApp.setManualReroute(true);
            }

            ANaviApplication.getAppSettingInfo().m_nTruck_Unlimit_height = height_unlimited;
            ANaviApplication.getAppSettingInfo().m_nTruck_Unlimit_width = width_unlimited;

            // In unlimited mode the stored dimension is 1, not a ruler value.
            if(height_unlimited == true){
                ANaviApplication.getAppSettingInfo().m_nTruck_Height = 1;
            }else {
                if ((height_index) < 0) {
                    height_index = 4;
                }
                ANaviApplication.getAppSettingInfo().m_nTruck_Height = height[height_index];
            }

            if(width_unlimited == true){
                ANaviApplication.getAppSettingInfo().m_nTruck_Width = 1;
            }else {
                if ((width_index) < 0) {
                    width_index = 10;
                }
                ANaviApplication.getAppSettingInfo().m_nTruck_Width = width[width_index];
            }

            // Persists the updated settings through the application, then broadcasts
            // TRUCK_INFO_CHANGED. setPackage limits delivery to receivers in this app's package.
            m_gApp.saveSettingInfoForAuto(m_Context, ANaviApplication.getAppSettingInfo());

            Intent toMapViewintent = new Intent();
            toMapViewintent.setAction("TRUCK_INFO_CHANGED");
            toMapViewintent.setPackage(m_Context.getPackageName());
            getActivity().sendBroadcast(toMapViewintent);
        }else{
            // Inverse of the value formula: index = value*10 − 10. A stored 2.5 gives 25 − 10 =
            // 15, and height[15] is 2.5. A stored unlimited value of 1 gives index 0, but updateUI
            // state 0 then replaces it with 4.
            height_index =  (int)(ANaviApplication.getAppSettingInfo().m_nTruck_Height * 10) - 9 -1;
            width_index =  (int)(ANaviApplication.getAppSettingInfo().m_nTruck_Width * 10) - 9 -1;
            height_unlimited = ANaviApplication.getAppSettingInfo().m_nTruck_Unlimit_height;
            width_unlimited = ANaviApplication.getAppSettingInfo().m_nTruck_Unlimit_width;
            // Height is redrawn before width, so states ends up holding the width mode.
            if(height_unlimited == true){
                states = 0;
            }else {
                states = 1;
            }
            updateUI(states);

            if(width_unlimited == true){
                states = 2;
            }else {
                states = 3;
            }
            updateUI(states);

        }

    }

    public void onButtonPressed(Uri uri) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Saves before the base pause, so leaving the screen always stores the current choice and
     * sends the broadcast.
     */
    @Override
    public void onPause() {
        updateSettignInfo(true);
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
