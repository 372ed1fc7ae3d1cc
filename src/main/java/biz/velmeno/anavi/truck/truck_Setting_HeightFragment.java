/*
 * Lets the user set a truck height limit and a truck width limit, each either unlimited or a
 * custom value picked on a horizontal ruler that snaps to cells, and saves the choice when the
 * fragment pauses. onCreateView wires the views and listeners. A one-shot global layout listener
 * then sizes the cells to a ninth of the height ruler's width, fills both rulers in createMoreView
 * and loads the stored settings through updateSettignInfo(false), which draws both halves with
 * updateUI. While the user drags, the touch, scroll-changed and scroll-stopped callbacks keep
 * height_index and width_index on the leftmost visible cell, snap to a cell edge and refresh the
 * centre labels, and onClick switches modes through updateUI. onPause calls
 * updateSettignInfo(true), which writes the values back to the shared setting object, saves it,
 * requests a reroute if anything changed and broadcasts TRUCK_INFO_CHANGED.
 */
package biz.velmeno.anavi.truck;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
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

/**
 * Each ruler's inner LinearLayout holds four blank cells, then the value cells, then four more
 * blank cells, all viewWidth wide. With nine cells across, scrolling child k to the left edge puts
 * value index k in the fifth visible cell, so a child index on screen maps straight to an array
 * index.
 */
public class truck_Setting_HeightFragment extends Fragment implements View.OnClickListener {

    private ANaviApplication m_gApp;
    public static final String TAG = "truck_Setting_HeightFragment";
    private Context m_Context = null;
    /**
     * True while height is unlimited; the touch listener then consumes touches so the ruler cannot
     * be dragged, and saving stores 1.0 instead of the ruler value.
     */
    private boolean height_unlimited = true;
    private boolean width_unlimited = true;
    private SweetAlertDialogForTruck dialog;
    private ImageView height_centerBar;
    private ImageView width_centerBar;
    /**
     * Pixel width of every ruler cell, a ninth of the height ruler's width, set in the layout
     * callback; selectItem and the delayed scrolls multiply it by an index to get a scroll offset.
     */
    int viewWidth;
    int width_viewWidth;
    TextView tv_center_height;
    TextView tv_center_width;
    TextView height_topRect;
    TextView width_topRect;
    LinearLayout ll_bottom_background_height;
    LinearLayout ll_bottom_background_width;
    LinearLayout ll_bottom_height;
    LinearLayout ll_bottom_width;
    private ImageView unlimited_height;
    private ImageView custom_height;
    private ImageView unlimited_width;
    private ImageView custom_width;
    /**
     * Number of height values, 1.0 to 6.0 in steps of 0.1; sizes the height array that
     * createMoreView fills.
     */
    private final int heightIndexCount = 51;
    /**
     * Number of width values, 1.0 to 3.0 in steps of 0.1.
     */
    private final int widthIndexCount = 21;
    /**
     * Mode code passed to updateUI: 0 and 1 are height unlimited and custom, 2 and 3 are width
     * unlimited and custom; being static, it is shared by every instance of this fragment.
     */
    private static int states = 0;
    LinearLayout height_innerlayout;
    LinearLayout.LayoutParams params;
    LinearLayout.LayoutParams textParams;
    LinearLayout.LayoutParams bottomTextParams;
    /**
     * Value of the first value cell; the value at index i is startData plus i tenths.
     */
    double startData = 1.0;
    /**
     * Index into height and width of the selected value, kept equal to the leftmost visible child
     * of each ruler.
     */
    private int height_index = 0, width_index = 0;
    ArrayList<LinearLayout> layouts;
    /**
     * Runs after the first layout pass, once the ruler has a real width, and then removes itself.
     */
    private ViewTreeObserver.OnGlobalLayoutListener VOGL;

    /**
     * Value shown by each ruler cell, filled by createMoreView and read when saving.
     */
    private double[] height, width;

    ScrollEventView height_horizontalScrollView;
    LinearLayout width_innerlayout;
    LinearLayout height_scrollIndexView;
    LinearLayout width_scrollIndexView;

    RelativeLayout width_toplayout;
    RelativeLayout height_toplayout;

    ScrollEventView width_horizontalScrollView;


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.truck_height_unlimited:
                states = 0;
                height_unlimited = true;
                updateUI(states);
                break;
            case R.id.truck_height_custom:
                states = 1;
                height_unlimited = false;
                updateUI(states);
                break;
            case R.id.truck_width_unlimited:
                states = 2;
                width_unlimited = true;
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
     * Returns the index of the first child of the ruler's inner layout that is at least partly on
     * screen, which is the leftmost visible cell and so also the selected value index. Example:
     * leftmost child 12 means child 16 is fifth, which is value index 12, reading 2.2. Returns 0
     * if no child is visible; an exception from one child is ignored and the scan goes on.
     */
    public int getVisibleViews(ScrollEventView scrollEventView) {
        int visibleChildCount = 0;
        Rect rect = new Rect();
        LinearLayout innerLayout = (LinearLayout) scrollEventView.getChildAt(0);
        for (int i = 0; i < innerLayout.getChildCount(); i++) {
            try {
                if (innerLayout.getChildAt(i).getLocalVisibleRect(rect)) {
                    return i;
                }
            } catch (Exception e) {
            }
        }
        return visibleChildCount;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public truck_Setting_HeightFragment() {
        height_index = 0;
        width_index = 0;
    }

    /**
     * Must run after the inner layouts are set and viewWidth is known, which the layout callback
     * ensures. Builds the height ruler from 4 grey cells, 51 value cells and 4 grey cells, and the
     * width ruler the same way with 21 value cells. Every fifth value cell gets a label at its
     * bottom.
     */
    public void createMoreView() {
        params = new LinearLayout.LayoutParams(viewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        textParams = new LinearLayout.LayoutParams(viewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomTextParams = new LinearLayout.LayoutParams(viewWidth, LinearLayout.LayoutParams.WRAP_CONTENT); // flicking 바 밑에적혀있는 차원 너피값.
        bottomTextParams.gravity = Gravity.BOTTOM;
        bottomTextParams.setMargins(0, 0, 0, 10);
        int compareVal = 0;
        // Leading blank cells let the first value reach the fifth visible position when the ruler
        // is scrolled fully left.
        for (int i = 0; i < 4; i++) {
            LinearLayout linearLayout = new LinearLayout(m_Context);
            linearLayout.setLayoutParams(params);
            Drawable disLayers2 = getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers2_dis);
            linearLayout.setBackground(disLayers2);
            height_innerlayout.addView(linearLayout);
        }

        for (int i = 0; i <= 50; i++) {
            double val = startData + (double) i / 10.0;
            // Rounding to one decimal keeps the stored value and the label free of binary fraction
            // noise from adding tenths; for i = 7, 1.0 + 0.7 is stored as 1.7.
            double val1 = (double) Math.round(val * 10) / 10.0;
            TextView tv = new TextView(m_Context);
            height[i] = val1;
            LinearLayout linearLayout = new LinearLayout(m_Context);
            linearLayout.setLayoutParams(params);
            Drawable norLayers2 = getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers2_nor);
            linearLayout.setBackground(norLayers2);
            // compareVal moves ahead by five each time it matches, so labels appear at 1.0, 1.5,
            // 2.0 and so on.
            if (compareVal == i) {
                compareVal += 5;
                tv.setLayoutParams(bottomTextParams);
                tv.setGravity(Gravity.CENTER);
                tv.setBackgroundColor(getResources().getColor(R.color.fmp_setting_background_color));
                tv.setTextSize(0, getResources().getDimension(R.dimen.truck_25dp));
                tv.setTextColor(getResources().getColor(R.color.white));
                tv.setText(String.format("%s", val1));
                if (val1 >= 6.4) {
                    tv.setText("");
                } else if (val1 <= 0.6) {
                    tv.setText("");
                }
                linearLayout.addView(tv);
            }
            height_innerlayout.addView(linearLayout);
        }

        // One loop adds both the trailing blank cells of the height ruler and the leading blank
        // cells of the width ruler.
        for (int i = 0; i < 4; i++) {
            LinearLayout linearLayout = new LinearLayout(m_Context);
            linearLayout.setLayoutParams(params);
            Drawable disLayers2 = getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers2_dis);
            linearLayout.setBackground(disLayers2);
            width_innerlayout.addView(linearLayout);

            LinearLayout linearLayout1 = new LinearLayout(m_Context);
            linearLayout1.setLayoutParams(params);
            Drawable disLayers21 = getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers2_dis);
            linearLayout1.setBackground(disLayers21);
            height_innerlayout.addView(linearLayout1);
        }

        // Reset so that the width labels also start at index 0.
        compareVal = 0;
        for (int i = 0; i <= 20; i++) {
            double val = startData + (double) i / 10.0;
            double val1 = (double) Math.round(val * 10) / 10.0;
            TextView tv = new TextView(m_Context);
            LinearLayout linearLayout1 = new LinearLayout(m_Context);
            // Width cells also use params, whose width is viewWidth, so the viewWidth-based scroll
            // offsets in updateUI and selectItem apply to this ruler too.
            linearLayout1.setLayoutParams(params);
            Drawable norLayers2 = getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers2_nor);
            linearLayout1.setBackground(norLayers2);
            width[i] = val1;
            if (compareVal == i) {
                compareVal += 5;
                tv.setLayoutParams(bottomTextParams);
                tv.setGravity(Gravity.CENTER);
                tv.setBackgroundColor(getResources().getColor(R.color.fmp_setting_background_color));
                tv.setTextColor(getResources().getColor(R.color.white));
                tv.setTextSize(0, getResources().getDimension(R.dimen.truck_25dp));
                tv.setText(String.valueOf(val1));
                linearLayout1.addView(tv);
            }
            width_innerlayout.addView(linearLayout1);
        }

        for (int i = 0; i < 4; i++) {
            LinearLayout linearLayout1 = new LinearLayout(m_Context);
            linearLayout1.setLayoutParams(params);
            Drawable disLayers2 = getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers2_dis);
            linearLayout1.setBackground(disLayers2);
            width_innerlayout.addView(linearLayout1);
        }
        // 다 생성되고 나면, setting값 넣어줌.
        updateSettignInfo(false);
    }

    /**
     * Returns a new fragment; param1 and param2 are not read.
     */
    public static truck_Setting_HeightFragment newInstance(String param1, String param2) {
        truck_Setting_HeightFragment fragment = new truck_Setting_HeightFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_truck_setting_height, container, false);
        m_Context = view.getContext();
        m_gApp = (ANaviApplication) m_Context.getApplicationContext();
        // Created once here and reused by needAlertHeight for every height alert.
        dialog = new SweetAlertDialogForTruck(m_Context, 3, 0.55f, 0.55f);
        ll_bottom_background_height = (LinearLayout) view.findViewById(R.id.ll_bottom_background_height);
        ll_bottom_background_width = (LinearLayout) view.findViewById(R.id.ll_bottom_background_width);
        // Both bottom backgrounds start visible; a custom-mode touch hides them and a scroll stop
        // shows them again.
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

        // Cell sizes depend on the ruler's measured width, which is zero until layout, so building
        // waits for the first global layout. The listener then removes itself; without that, each
        // later layout would append another full set of cells.
        VOGL = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View hsv = view.findViewById(R.id.height_hsv);
                viewWidth = hsv.getWidth() / 9;
                width_viewWidth = hsv.getWidth() / 6;
                createMoreView();
                height_horizontalScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        };


        // Returning true while unlimited consumes the touch, so the ruler does not scroll. In
        // custom mode the bottom background is hidden during the drag, and on ACTION_UP (action
        // value 1) the ScrollEventView's startScrollerTask is called.
        height_horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!height_unlimited) {
                    ll_bottom_background_height.setVisibility(View.INVISIBLE);
                    if (event.getAction() == 1) {
                        height_horizontalScrollView.startScrollerTask();
                    }
                }
                return height_unlimited;
            }
        });

        // Same rules as the height ruler, driven by width_unlimited.
        width_horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!width_unlimited) {
                    ll_bottom_background_width.setVisibility(View.INVISIBLE);
                    if (motionEvent.getAction() == 1) {
                        width_horizontalScrollView.startScrollerTask();
                    }
                }
                return width_unlimited;
            }
        });
        height_horizontalScrollView.measure(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        height_horizontalScrollView.getViewTreeObserver().addOnGlobalLayoutListener(VOGL);
        // Snaps the height ruler to a whole cell and shows the final value.
        height_horizontalScrollView.setOnScrollStoppedListener(new ScrollEventView.OnScrollStoppedListener() {
            @Override
            public void onScrollStopped() {
                height_index = getVisibleViews(height_horizontalScrollView);
                LinearLayout itemViewGroup = ((LinearLayout) height_horizontalScrollView.getChildAt(0));
                int distance_left = Math.abs(height_horizontalScrollView.getScrollX() - itemViewGroup.getChildAt(height_index).getLeft());
                int distance_right = Math.abs(height_horizontalScrollView.getScrollX() - itemViewGroup.getChildAt(height_index).getRight());
                // snap to the nearer item edge
                if (distance_left > distance_right) {
                    // Being nearer the right edge means most of the next cell is already shown, so
                    // the next index is taken. Example: viewWidth 40 and scrollX 510 put child 12
                    // at 480 to 520; the distances are 30 and 10, giving index 13.
                    height_index++;
                }
                // Scrolling to that child's left edge makes it the leftmost cell, so the value at
                // height_index sits in the fifth visible cell.
                height_horizontalScrollView.smoothScrollTo(itemViewGroup.getChildAt(height_index).getLeft(), 0);
                setTextString(tv_center_height, getTextString(height_index));
                ll_bottom_background_height.setVisibility(View.VISIBLE);
                // Index 30 is value 4.0.
                if (height_index >= 30) {
                    needAlertHeight();
                }
            }
        });

        // Updates height_index on every scroll step but changes the label only while the ruler
        // reports that it is scrolling.
        height_horizontalScrollView.setOnScrollChangedListener(new ScrollEventView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t) {
                height_index = getVisibleViews(height_horizontalScrollView);
                if (height_horizontalScrollView.mIsScrolling) {
                    setTextString(tv_center_height, getTextString(height_index));
                }
            }
        });

        // Same snapping as the height ruler, without any alert.
        width_horizontalScrollView.setOnScrollStoppedListener(new ScrollEventView.OnScrollStoppedListener() {
            @Override
            public void onScrollStopped() {
                width_index = getVisibleViews(width_horizontalScrollView);
                LinearLayout itemViewGroup = ((LinearLayout) width_horizontalScrollView.getChildAt(0));
                int distance_left = Math.abs(width_horizontalScrollView.getScrollX() - itemViewGroup.getChildAt(width_index).getLeft());
                int distance_right = Math.abs(width_horizontalScrollView.getScrollX() - itemViewGroup.getChildAt(width_index).getRight());
                if (distance_left > distance_right) {
                    width_index++;
                }
                width_horizontalScrollView.smoothScrollTo(itemViewGroup.getChildAt(width_index).getLeft(), 0);
                setTextString(tv_center_width, getTextString(width_index));
                ll_bottom_background_width.setVisibility(View.VISIBLE);
            }
        });

        // Same tracking as the height ruler's scroll-changed listener.
        width_horizontalScrollView.setOnScrollChangedListener(new ScrollEventView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t) {
                width_index = getVisibleViews(width_horizontalScrollView);
                if (width_horizontalScrollView.mIsScrolling) {
                    setTextString(tv_center_width, getTextString(width_index));
                }
            }
        });
        // Taken here, before the first layout pass, so they are set by the time the layout
        // callback calls createMoreView.
        height_innerlayout = (LinearLayout) height_horizontalScrollView.getChildAt(0);
        width_innerlayout = (LinearLayout) width_horizontalScrollView.getChildAt(0);

        return view;
    }

    /**
     * Hands the text change to the UI thread through a short-lived background thread. If the
     * fragment has no activity by then, the text is left unchanged. A null view or null text
     * returns at once.
     */
    private void setTextString(final TextView view, final String data) {
        if (view == null || data == null) {
            return;
        }
        view.getParent();
        Thread t = new Thread(new Runnable() {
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
        });
        t.start();
    }

    /**
     * Uses the same formula and rounding as createMoreView, so index 25 gives "3.5". There is no
     * bounds check, so index -1 gives "0.9".
     */
    private String getTextString(int index) {
        double val = startData + (double) index / 10.0;
        double val1 = (double) Math.round(val * 10) / 10.0;
        return Double.toString(val1);
    }

    /**
     * Sets the ruler that contains group so that child index is leftmost, which places value index
     * in the fifth visible cell. The change runs 100 ms later on the view's queue, and group's
     * parent must be a ScrollEventView or the cast fails.
     */
    private void selectItem(ViewGroup group, final int index) {
        final ScrollEventView sc = (ScrollEventView) group.getParent();
        sc.postDelayed(new Runnable() {
            @Override
            public void run() {
                sc.setScrollX(viewWidth * index);
            }
        }, 100L);
    }

    /**
     * Unlimited modes dim and disable the ruler's top area, mark the unlimited check, reset the
     * index to a default and scroll there. Custom modes restore full opacity, mark the custom
     * check and scroll to the current index. ll_bottom_height and ll_bottom_width must each hold
     * TextViews at positions 0 and 1.
     */
    private void updateUI(int states) {
        switch (states) {
            case 0:
                height_centerBar.setImageDrawable(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers4_center_dis));
                height_topRect.setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers4_round));
                TextView h_initTextView = (TextView) ll_bottom_height.getChildAt(0);
                TextView h_finalTextView = (TextView) ll_bottom_height.getChildAt(1);
                h_initTextView.setTextColor(getResources().getColor(R.color.white));
                h_finalTextView.setTextColor(getResources().getColor(R.color.white));
                // Overwrites any loaded index, so an unlimited height always shows index 4, value
                // 1.4.
                height_index = 4;
                selectItem((ViewGroup) height_horizontalScrollView.getChildAt(0), height_index);
                unlimited_height.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_check_sel));
                custom_height.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_check_nor));
                height_toplayout.setAlpha(0.15f);
                height_toplayout.setEnabled(false);
                // Stops a fling in progress so the ruler does not move past the reset position.
                if (height_horizontalScrollView.mIsScrolling) {
                    height_horizontalScrollView.fling(0);
                }
                setTextString(tv_center_height, getTextString(height_index));
                break;
            case 1:
                height_centerBar.setImageDrawable(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers4_center_nor));
                height_topRect.setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers4_round_nor));
                TextView h_initTextViewNor = (TextView) ll_bottom_height.getChildAt(0);
                TextView h_finalTextViewNor = (TextView) ll_bottom_height.getChildAt(1);
                h_initTextViewNor.setTextColor(getResources().getColor(R.color.truck_setting_HeightSelectColor));
                h_finalTextViewNor.setTextColor(getResources().getColor(R.color.truck_setting_HeightSelectColor));
                tv_center_height.setTextColor(getResources().getColor(R.color.truck_setting_HeightSelectColor));
                custom_height.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_check_sel));
                unlimited_height.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_check_nor));
                height_toplayout.setAlpha(1.0f);
                height_toplayout.setEnabled(true);
                // Two runnables are posted with the same 100 ms delay: selectItem to height_index
                // + 1, then this one to height_index. They run in posting order, so the final
                // offset is viewWidth times height_index as read when the second one runs.
                selectItem((ViewGroup) height_horizontalScrollView.getChildAt(0), height_index + 1);
                height_horizontalScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        height_horizontalScrollView.setScrollX(viewWidth * height_index);
                    }
                }, 100L);
                setTextString(tv_center_height, getTextString(height_index));
                break;
            case 2:
                width_centerBar.setImageDrawable(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers4_center_dis));
                width_topRect.setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers4_round));
                TextView w_initTextView = (TextView) ll_bottom_width.getChildAt(0);
                TextView w_finalTextView = (TextView) ll_bottom_width.getChildAt(1);
                w_initTextView.setTextColor(getResources().getColor(R.color.white));
                w_finalTextView.setTextColor(getResources().getColor(R.color.white));
                // Width default index 10 is value 2.0.
                width_index = 10;
                selectItem((ViewGroup) width_horizontalScrollView.getChildAt(0), width_index);
                unlimited_width.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_check_sel));
                custom_width.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_check_nor));
                width_toplayout.setAlpha(0.15f);
                width_toplayout.setEnabled(false);
                if (width_horizontalScrollView.mIsScrolling) {
                    width_horizontalScrollView.fling(0);
                }
                setTextString(tv_center_width, getTextString(width_index));
                break;
            case 3:
                width_centerBar.setImageDrawable(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers4_center_nor));
                width_topRect.setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers4_round_nor));
                TextView w_initTextViewNor = (TextView) ll_bottom_width.getChildAt(0);
                TextView w_finalTextViewNor = (TextView) ll_bottom_width.getChildAt(1);
                w_initTextViewNor.setTextColor(getResources().getColor(R.color.truck_setting_HeightSelectColor));
                w_finalTextViewNor.setTextColor(getResources().getColor(R.color.truck_setting_HeightSelectColor));
                custom_width.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_check_sel));
                unlimited_width.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_check_nor));
                width_toplayout.setAlpha(1.0f);
                width_toplayout.setEnabled(true);
                // Same pair of delayed scrolls as the custom height case, ending at viewWidth
                // times width_index.
                selectItem((ViewGroup) width_horizontalScrollView.getChildAt(0), width_index + 1);
                width_horizontalScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        width_horizontalScrollView.setScrollX(viewWidth * width_index);
                    }
                }, 100L);
                setTextString(tv_center_width, getTextString(width_index));
                break;
        }
    }

    /**
     * The dialog belongs to this fragment, and it is shown only if not already visible, so repeated
     * stops above 4.0 do not stack dialogs. Exceptions while building or showing it are swallowed.
     */
    private void needAlertHeight() {
        // A background thread hands the work to the UI thread, since the dialog must be handled
        // there; nothing happens if the fragment has lost its activity.
        Thread deamon = new Thread(new Runnable() {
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
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }
        });
        deamon.start();
    }

    /**
     * With bSave true, writes the current choices into the shared setting object, saves it and
     * broadcasts the change. With false, reads that object, converts the stored values to indices
     * and draws both halves through updateUI.
     */
    private void updateSettignInfo(boolean bSave) {
        if (bSave) { // save.
            // A change in any value or mode requests a manual reroute; the comparison has to come
            // before the assignments below, which overwrite the stored values.
            if (ANaviApplication.getAppSettingInfo().m_nTruck_Width != width[width_index]
                    || ANaviApplication.getAppSettingInfo().m_nTruck_Height != height[height_index]
                    || ANaviApplication.getAppSettingInfo().m_nTruck_Unlimit_height != height_unlimited
                    || ANaviApplication.getAppSettingInfo().m_nTruck_Unlimit_width != width_unlimited) {
                m_gApp.setManualReroute(true);
            }
            ANaviApplication.getAppSettingInfo().m_nTruck_Unlimit_height = height_unlimited;
            ANaviApplication.getAppSettingInfo().m_nTruck_Unlimit_width = width_unlimited;
            // An unlimited dimension is stored as 1.0, the first ruler value.
            if (height_unlimited == true) {
                ANaviApplication.getAppSettingInfo().m_nTruck_Height = 1.0;
            } else {
                // A negative index, which loading gives for a stored value below 1.0, falls back
                // to the same default that unlimited mode uses.
                if (height_index < 0) {
                    height_index = 4;
                }
                ANaviApplication.getAppSettingInfo().m_nTruck_Height = height[height_index];
            }
            if (width_unlimited == true) {
                ANaviApplication.getAppSettingInfo().m_nTruck_Width = 1.0;
            } else {
                if (width_index < 0) {
                    width_index = 10;
                }
                ANaviApplication.getAppSettingInfo().m_nTruck_Width = width[width_index];
            }

            m_gApp.saveSettingInfoForAuto(m_Context, ANaviApplication.getAppSettingInfo());

            // setPackage limits the broadcast to this app's own receivers.
            Intent intent = new Intent();
            intent.setAction("TRUCK_INFO_CHANGED");
            intent.setPackage(m_Context.getPackageName());
            getActivity().sendBroadcast(intent);
        }
        else { // load or initialized.
            // Inverse of value = 1.0 + index / 10, so index = value * 10 - 10, truncated by the
            // cast; a stored 3.5 gives 35 - 9 - 1 = 25.
            height_index = (int) ((ANaviApplication.getAppSettingInfo().m_nTruck_Height) * 10) - (19 - 10) - 1;
            width_index = (int) ((ANaviApplication.getAppSettingInfo().m_nTruck_Width) * 10) - (19 - 10) - 1;
            height_unlimited = ANaviApplication.getAppSettingInfo().m_nTruck_Unlimit_height;
            width_unlimited = ANaviApplication.getAppSettingInfo().m_nTruck_Unlimit_width;
            // Height mode is applied before width. Because updateUI resets the index in unlimited
            // mode, a stored value only appears on the ruler in custom mode.
            if (height_unlimited == true) {
                states = 0;
            } else {
                states = 1;
            }
            updateUI(states);

            if (width_unlimited == true) {
                states = 2;
            } else {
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
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onPause() {
        // Saves the selection each time the screen leaves the foreground, before the superclass
        // pauses; the value arrays it reads are filled only by createMoreView.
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
