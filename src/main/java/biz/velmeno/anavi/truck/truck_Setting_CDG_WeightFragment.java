/*
 * Lets the user set two truck weight values. Each value is either unlimited or picked from a
 * horizontal strip of cells that steps by 0.5 from 0.5 to 60.0, and the fragment keeps a running
 * total of the two. The strips are built once, on the first global layout after onCreateView, and
 * updateSettignInfo(false) then loads the saved settings into them. Clicks on the four check icons
 * go through onClick into updateUI, which restyles one picker and moves its strip, while scroll
 * callbacks keep carWeight_index and weight_index in step and push the value text and total
 * through setTextString. onPause writes the selection back to the shared application settings,
 * calls setManualReroute(true) when anything changed, and broadcasts the change within the app's
 * own package.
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

/**
 * Registered as the click listener of all four check icons. All state lives in fields shared by
 * the scroll, touch and UI callbacks; the short-lived threads in setTextString and needAlertWeight
 * only post work back to the UI thread.
 */
public class truck_Setting_CDG_WeightFragment extends Fragment implements View.OnClickListener{
    private Context m_Context = null;
    public static final String TAG = "truck_Setting_CDG_WeightFragment";
    private ANaviApplication m_gApp = null;

    LinearLayout ll_bottom_background_carWeight;
    LinearLayout ll_bottom_background_weight;
    private ImageView carWeight_centerBar;
    private ImageView weight_centerBar;
    TextView carWeight_topRect;
    TextView weight_topRect;
    private ImageView unlimited_carWeight;
    private ImageView custom_carWeight;
    private ImageView unlimited_weight;
    private ImageView custom_weight;

    LinearLayout ll_bottom_carWeight;
    LinearLayout ll_bottom_weight;
    TextView tv_center_carWeight;
    TextView tv_center_weight;

    TextView tv_tot_weight_2;
    TextView tv_tot_weight_3;

    /**
     * True means the value is not limited: the strip is dimmed, touch on it is consumed, and it is
     * held at index 0. Both flags are overwritten from saved settings when the strips are built.
     */
    private boolean carWeight_unlimited= true;
    private boolean weight_unlimited= true;

    ArrayList<LinearLayout> layouts;
    LinearLayout carWeight_scrollIndexView;
    LinearLayout weight_scrollIndexView;
    RelativeLayout carWeight_toplayout;
    RelativeLayout weight_toplayout;

    /**
     * Total of the custom values, 0 when both are unlimited. It is stored only while neither strip
     * is scrolling.
     */
    private double weight_total = 0;

    /**
     * Index k stands for the value 0.5 + k*0.5, so 9 means 5.0. It is also the strip's first
     * visible cell, which puts value cell k in the fifth of the nine visible slots.
     */
    private int carWeight_index; //carWeight 초기 저장값

    /**
     * Value of index 0. Every index-to-value conversion, and the restore in updateSettignInfo,
     * uses 0.5 + index*0.5.
     */
    private double startData = 0.5;

    private ViewTreeObserver.OnGlobalLayoutListener VOGL;
    /**
     * Filled by createMoreView with the value of each strip cell. The array has 121 slots but only
     * 0..119 are written, so slot 120 keeps 0.
     */
    private double[] carWeight;
    private double[] weight;

    ScrollEventView carWeight_horizontalScrollView;
    LinearLayout carWeight_innerlayout;

    ScrollEventView weight_horizontalScrollView;
    LinearLayout weight_innerlayout;

    /**
     * With four padding cells at each end, each strip holds 4 + 120 + 4 = 128 cells.
     */
    private final int carWeightIndexCount = 121;
    private final int weightIndexCount = 121;
    /**
     * Cell width, one ninth of the strip's width, set on first layout. It is also the scroll step
     * per index for both strips, so index k sits at scrollX = k*viewWidth.
     */
    int viewWidth;
    int weight_viewWidth = 0 ;
    private int weight_index= 0; //weight 초기 저장값

    /**
     * One dialog per instance, replaced each time a view is created.
     */
    private SweetAlertDialogForTruck dialog;

    /**
     * State code passed to updateUI: 0 and 1 are the unlimited and custom states of the carWeight
     * picker, 2 and 3 those of the weight picker. Being static it is shared by every instance,
     * though each use sets it just before reading it.
     */
    private static int states;

    /**
     * Built in createMoreView from viewWidth, so these exist only after the first layout pass.
     */
    LinearLayout.LayoutParams params;
    LinearLayout.LayoutParams textParams;
    LinearLayout.LayoutParams bottomTextParams;

    @Override
    public void onClick(View view) {
        // Clicking an unlimited icon toggles its flag, so a second click switches that picker to
        // custom (state 1 or 3). Clicking a custom icon always selects custom, even when it
        // already is.
        switch (view.getId()){
            // carWeight_unlimited 상태 변경
            case R.id.truck_carWeight_unlimited:
                states = 0;
                carWeight_unlimited = !carWeight_unlimited;
                if(!carWeight_unlimited){
                    states = 1;
                }
                updateUI(states);
                break;

            // carWeight_custom 상태 변경
            case R.id.truck_carWeight_custom:
                states = 1;
                carWeight_unlimited = false;
                updateUI(states);
                break;

            // weight_unlimited 상태 변경
            case R.id.truck_weight_unlimited:
                states = 2;
                weight_unlimited = !weight_unlimited;
                if(!weight_unlimited){
                    states = 3;
                }
                updateUI(states);
                break;

            // weight_custom 상태 변경
            case R.id.truck_weight_custom:
                states = 3;
                weight_unlimited = false;
                updateUI(states);
                break;
        }
    }

    /**
     * Returns the index of the first child of the strip's inner layout that has any part on
     * screen, or 0 when none has. For example, with 100-pixel cells and scrollX 260, child 2
     * (pixels 200 to 300) is the first one visible.
     */
    public int getVisibleViews(ScrollEventView scrollEventView){
        Rect r = new Rect();
        LinearLayout v = (LinearLayout) scrollEventView.getChildAt(0);
        for( int i = 0; i < v.getChildCount(); i++ ){
            // An exception while probing one child is ignored and the scan moves on to the next.
            try{
                if(v.getChildAt(i).getLocalVisibleRect(r)){
                    return i;
                }
            }catch(Exception e){
            }
        }
        return 0;
    }

    /**
     * Builds both strips once the cell width is known: four padding cells, one cell per value from
     * 0.5 to 60.0, then four more padding cells. Scrolling to k*viewWidth therefore places value
     * cell k fifth of the nine visible cells, the first and last values included. It ends by
     * restoring the saved selection, which needs the cells to exist.
     */
    public void createMoreView()
    {
        params = new LinearLayout.LayoutParams(viewWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        textParams = new LinearLayout.LayoutParams(viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomTextParams = new LinearLayout.LayoutParams(viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomTextParams.gravity = Gravity.BOTTOM;
        bottomTextParams.setMargins(0,0,0,10);

        // Leading padding cells use the disabled drawable and carry no value.
        for (int j = 0; j < 4; j++) {
            LinearLayout innerLayout = new LinearLayout(m_Context);
            innerLayout.setLayoutParams(params);
            innerLayout.setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers2_dis));
            carWeight_innerlayout.addView(innerLayout);
        }

        // bottomText is the next cell index to get a label. It starts at 1 and steps by 2, so only
        // odd cells, whose values are whole numbers, get a label.
        int bottomText = 1;
        double weightValue;
        TextView bottomWeightText;

        // i runs from 0 to 119, giving values 0.5 + i*0.5, that is 0.5 to 60.0.
        for (int i = 0; i <= carWeightIndexCount-2; i++) { //text로 표시되는 부분
            weightValue = startData+(i*0.5);
            bottomWeightText = new TextView(m_Context);
            carWeight[i] = weightValue;

            LinearLayout innerLayout = new LinearLayout(m_Context);
            innerLayout.setLayoutParams(params);
            innerLayout.setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers2_nor));

            // For example, i=1 gives 1.0, shown as "1", and i=3 gives 2.0, shown as "2"; cells 0,
            // 2, 4 and so on get no text.
            if(bottomText==i){
                bottomText=bottomText+2;

                bottomWeightText.setLayoutParams(bottomTextParams);
                bottomWeightText.setGravity(Gravity.CENTER);
                bottomWeightText.setBackgroundColor(getResources().getColor(R.color.fmp_setting_background_color));
                bottomWeightText.setTextSize(TypedValue.COMPLEX_UNIT_PX , getResources().getDimension(R.dimen.truck_25dp));
                bottomWeightText.setTextColor(getResources().getColor(R.color.white));
                bottomWeightText.setText(String.valueOf((int)weightValue));
                innerLayout.addView(bottomWeightText);
            }
            carWeight_innerlayout.addView(innerLayout);
        }

        // One loop adds both the weight strip's leading padding and the carWeight strip's trailing
        // padding, four cells each.
        for (int j = 0; j < 4; j++) {
            LinearLayout innerLayout = new LinearLayout(m_Context);
            innerLayout.setLayoutParams(params);
            innerLayout.setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers2_dis));
            weight_innerlayout.addView(innerLayout);

            LinearLayout innerLayout2 = new LinearLayout(m_Context);
            innerLayout2.setLayoutParams(params);
            innerLayout2.setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers2_dis));
            carWeight_innerlayout.addView(innerLayout2);
        }

        bottomText = 1;

        // Same cell layout and labelling as the carWeight loop, filling weight[] with the same
        // values.
        for (int i = 0; i <= weightIndexCount-2; i++) { //text로 표시되는 부분
            weightValue = startData+(i*0.5);
            bottomWeightText = new TextView(m_Context);
            LinearLayout innerLayout = new LinearLayout(m_Context);
            innerLayout.setLayoutParams(params);
            innerLayout.setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers2_nor));

            weight[i] = weightValue;

            if(bottomText==i){
                bottomText=bottomText+2;
                bottomWeightText.setLayoutParams(bottomTextParams);
                bottomWeightText.setGravity(Gravity.CENTER);
                bottomWeightText.setBackgroundColor(getResources().getColor(R.color.fmp_setting_background_color));
                bottomWeightText.setTextColor(getResources().getColor(R.color.white));
                bottomWeightText.setTextSize(TypedValue.COMPLEX_UNIT_PX , getResources().getDimension(R.dimen.truck_25dp));
                bottomWeightText.setText(String.valueOf((int)weightValue));
                innerLayout.addView(bottomWeightText);
            }
            weight_innerlayout.addView(innerLayout);
        }

        // Trailing padding lets the last value, 60.0 at index 119, reach the fifth slot.
        for (int j = 0; j < 4; j++) {
            LinearLayout innerLayout = new LinearLayout(m_Context);
            innerLayout.setLayoutParams(params);
            innerLayout.setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers2_dis));
            weight_innerlayout.addView(innerLayout);
        }

        // Applies the saved settings now that the cells exist; this calls updateUI for both
        // pickers.
        updateSettignInfo(false);
    }


    /**
     * Returns a fresh fragment with no arguments set.
     */
    public static truck_Setting_CDG_WeightFragment newInstance(String param1, String param2)
    {
        truck_Setting_CDG_WeightFragment fragment = new truck_Setting_CDG_WeightFragment();
        return fragment;
    }

    public truck_Setting_CDG_WeightFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_truck_setting_cdg_weight, container, false);
        // The inflated view's context is kept for building cells, resolving resources and saving
        // settings.
        m_Context = view.getContext();
        m_gApp = ((ANaviApplication) m_Context.getApplicationContext());

        // dialog type 3 (warning)
        dialog = new SweetAlertDialogForTruck(m_Context, 3, 0.55f, 0.55f);

        ll_bottom_background_carWeight = (LinearLayout)view.findViewById(R.id.ll_bottom_background_carWeight);
        ll_bottom_background_weight = (LinearLayout)view.findViewById(R.id.ll_bottom_background_weight);
        tv_tot_weight_2 = (TextView) view.findViewById(R.id.tv_tot_weight_2);
        tv_tot_weight_3 = (TextView) view.findViewById(R.id.tv_tot_weight_3);

        // Both bottom backgrounds start visible. The touch listeners hide them during a drag and
        // the scroll-stop listeners show them again.
        ll_bottom_background_carWeight.setVisibility(View.VISIBLE);
        ll_bottom_background_weight.setVisibility(View.VISIBLE);

        carWeight_centerBar = (ImageView) view.findViewById(R.id.carWeight_centerBar);
        weight_centerBar = (ImageView) view.findViewById(R.id.weight_centerBar);
        carWeight_topRect= (TextView) view.findViewById(R.id.carWeight_topRect);
        weight_topRect = (TextView) view.findViewById(R.id.weight_topRect);
        ll_bottom_carWeight= (LinearLayout)view.findViewById(R.id.ll_bottom_carWeight);
        ll_bottom_weight = (LinearLayout)view.findViewById(R.id.ll_bottom_weight);
        tv_center_carWeight = (TextView) view.findViewById(R.id.tv_center_carWeight);
        tv_center_weight = (TextView) view.findViewById(R.id.tv_center_weight);
        unlimited_carWeight= (ImageView) view.findViewById(R.id.truck_carWeight_unlimited);
        custom_carWeight= (ImageView) view.findViewById(R.id.truck_carWeight_custom);
        unlimited_weight = (ImageView) view.findViewById(R.id.truck_weight_unlimited);
        custom_weight = (ImageView) view.findViewById(R.id.truck_weight_custom);
        unlimited_carWeight.setOnClickListener(this);
        custom_carWeight.setOnClickListener(this);
        unlimited_weight.setOnClickListener(this);
        custom_weight.setOnClickListener(this);
        carWeight_scrollIndexView = (LinearLayout) view.findViewById(R.id.carWeight_scrollIndexView);
        weight_scrollIndexView = (LinearLayout) view.findViewById(R.id.weight_scrollIndexView);
        layouts =new ArrayList<>();
        carWeight = new double[carWeightIndexCount];
        weight = new double[weightIndexCount];
        carWeight_toplayout= (RelativeLayout) view.findViewById(R.id.carWeight_toplayout);
        weight_toplayout= (RelativeLayout) view.findViewById(R.id.weight_toplayout);

        carWeight_horizontalScrollView = (ScrollEventView) view.findViewById(R.id.carWeight_hsv);
        weight_horizontalScrollView = (ScrollEventView) view.findViewById(R.id.weight_hsv);

        // Runs on a layout pass, when the strip has a real width; for example, 900 pixels gives
        // 100-pixel cells. Removing the listener right after matters because createMoreView
        // appends cells each time it runs, and adding cells causes further layouts.
        VOGL = new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                View root = view.findViewById(R.id.carWeight_hsv);
                viewWidth = root.getWidth()/9;
                weight_viewWidth = root.getWidth()/6;
                createMoreView();

                carWeight_horizontalScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        };

        // While unlimited, the listener returns true and so consumes every touch, which keeps the
        // strip from scrolling. When custom it returns false, so the strip handles the drag
        // itself.
        carWeight_horizontalScrollView.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent me) {
                if(!carWeight_unlimited) {
                    ll_bottom_background_carWeight.setVisibility(View.INVISIBLE);

                    // Lifting the finger starts ScrollEventView's scroller task.
                    if(me.getAction() == MotionEvent.ACTION_UP) {
                        carWeight_horizontalScrollView.startScrollerTask();
                    }
                }
                return carWeight_unlimited? true : false;
            }
        });

        // Same touch rules for the weight strip, driven by weight_unlimited.
        weight_horizontalScrollView.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent me) {
                if(!weight_unlimited) {
                    ll_bottom_background_weight.setVisibility(View.INVISIBLE);

                    if(me.getAction() == MotionEvent.ACTION_UP) {
                        weight_horizontalScrollView.startScrollerTask();
                    }
                }
                return weight_unlimited? true : false;
            }
        });

        carWeight_horizontalScrollView.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        carWeight_horizontalScrollView.getViewTreeObserver().addOnGlobalLayoutListener(VOGL);

        // Snaps to the nearest cell edge: takes the first visible cell and moves one cell on when
        // scrollX is closer to that cell's right edge. With 100-pixel cells and scrollX 260, cell
        // 2 spans 200 to 300 and 60 > 40, so the index becomes 3, the strip scrolls to 300, and
        // the text reads 2.0.
        carWeight_horizontalScrollView.setOnScrollStoppedListener(new ScrollEventView.OnScrollStoppedListener(){
            public void onScrollStopped(){
                carWeight_index = getVisibleViews(carWeight_horizontalScrollView);
                LinearLayout v = (LinearLayout) carWeight_horizontalScrollView.getChildAt(0);

                int l = v.getChildAt(carWeight_index).getLeft();
                int r = v.getChildAt(carWeight_index).getRight();
                if(Math.abs(carWeight_horizontalScrollView.getScrollX()-l) > Math.abs(carWeight_horizontalScrollView.getScrollX()-r))
                    carWeight_index+=1;
                carWeight_horizontalScrollView.smoothScrollTo(v.getChildAt(carWeight_index).getLeft(), 0);

                // setTextString also recomputes the total shown below the pickers.
                setTextString(tv_center_carWeight, getWeightString(carWeight_index));

                ll_bottom_background_carWeight.setVisibility(View.VISIBLE);
            }
        });

        // Tracks the first visible cell on every scroll change, but rewrites the text only while
        // ScrollEventView reports mIsScrolling.
        carWeight_horizontalScrollView.setOnScrollChangedListener(new ScrollEventView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t) {
                carWeight_index = getVisibleViews(carWeight_horizontalScrollView);
                if(carWeight_horizontalScrollView.mIsScrolling){
                    setTextString(tv_center_carWeight, getWeightString(carWeight_index));
                }
            }
        });


        // Same snapping for the weight strip, writing weight_index.
        weight_horizontalScrollView.setOnScrollStoppedListener(new ScrollEventView.OnScrollStoppedListener(){
            public void onScrollStopped(){
                weight_index = getVisibleViews(weight_horizontalScrollView);
                LinearLayout v = (LinearLayout) weight_horizontalScrollView.getChildAt(0);

                int l = v.getChildAt(weight_index).getLeft();
                int r = v.getChildAt(weight_index).getRight();
                if(Math.abs(weight_horizontalScrollView.getScrollX()-l) > Math.abs(weight_horizontalScrollView.getScrollX()-r))
                    weight_index+=1;
                weight_horizontalScrollView.smoothScrollTo(v.getChildAt(weight_index).getLeft(), 0);

                setTextString(tv_center_weight, getWeightString(weight_index));

                ll_bottom_background_weight.setVisibility(View.VISIBLE);
            }
        });

        weight_horizontalScrollView.setOnScrollChangedListener(new ScrollEventView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t) {
                weight_index = getVisibleViews(weight_horizontalScrollView);
                if(weight_horizontalScrollView.mIsScrolling){
                    setTextString(tv_center_weight, getWeightString(weight_index));
                }
            }
        });

        // The inner layouts are the scroll views' first children from the inflated layout. They
        // are set here because createMoreView, which runs later from the layout listener, adds its
        // cells to them.
        carWeight_innerlayout = (LinearLayout) carWeight_horizontalScrollView.getChildAt(0);
        weight_innerlayout = (LinearLayout) weight_horizontalScrollView.getChildAt(0);

        return view;
    }

    /**
     * Sets the given text and recomputes the total on the UI thread. The worker thread only posts
     * that work and does nothing once the fragment has no activity. A null view or text returns at
     * once without touching the total.
     */
    private void setTextString(final TextView view, final String data) {
        if(view==null||data==null){
            return;
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // getActivity() is null once the fragment is detached, and then nothing is posted.
                if(getActivity()==null){
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.setText(data);
                        // 두데이터의 합을 구하는 부분
                        double temp=0;
                        // Total rules: both custom gives the sum, one custom gives that value
                        // alone, and both unlimited gives 0. For example, carWeight_index 19
                        // (10.0) and weight_index 39 (20.0) give 30.0; with weight unlimited the
                        // total is 10.0.
                        if(!weight_unlimited&&!carWeight_unlimited){
                            temp = getWeightValue(carWeight_index)+getWeightValue(weight_index);
                        } else if(!weight_unlimited||!carWeight_unlimited){
                            if(weight_unlimited&&carWeight_unlimited){
                                temp =0;
                            }else if(weight_unlimited){
                                temp = getWeightValue(carWeight_index);
                            }else{
                                temp = getWeightValue(weight_index);
                            }
                        }else{
                            temp =0;
                        }

                        // total is refreshed only when its value changed; 0 means unlimited
                        if (!String.valueOf(temp).equals(tv_tot_weight_2.getText().toString())){
                            // tv_tot_weight_3 is shown only next to a numeric total, such as
                            // "30.0".
                            if(temp ==0){
                                tv_tot_weight_2.setText(R.string.string_truck_unlimited);
                                tv_tot_weight_3.setVisibility(View.INVISIBLE);
                            }else{
                                tv_tot_weight_2.setText(String.valueOf(temp));
                                tv_tot_weight_3.setVisibility(View.VISIBLE);
                            }
                        }

                        // The stored total and the warning wait until neither strip is scrolling,
                        // so dragging through values of 40 or more raises no dialog until the
                        // strips rest. For example, a resting 25.0 + 15.0 = 40.0 triggers it.
                        if(!carWeight_horizontalScrollView.mIsScrolling
                                &&!weight_horizontalScrollView.mIsScrolling
                                ) {
                            weight_total = temp;
                            if (weight_total >= 40) {
                                needAlertWeight();
                            }
                        }
                    }
                });
            }
        });

        thread.start();
    }

    /**
     * Index to display text: 0 gives "0.5" and 9 gives "5.0".
     */
    private String getWeightString(int index) {
        return Double.toString(startData+(index*0.5));
    }

    /**
     * Same mapping as a number, used for the total; 39 gives 20.0.
     */
    private double getWeightValue(int index) {
        return startData+(index*0.5);
    }

    // click 시 제일 먼저 flick 되는 로직
    private void selectItem(final LinearLayout layout, final int index) {

        // The layout's parent must be the ScrollEventView that holds it. The scroll to
        // index*viewWidth is posted with a 100 ms delay to that view's queue, so it runs on the UI
        // thread after the current work returns, not at once.
        final ScrollEventView sc = ((ScrollEventView)layout.getParent());

        sc.postDelayed(new Runnable() {
            @Override
            public void run() {
                sc.setScrollX(viewWidth*index);
            }
        }, 100);
    }

    /**
     * Applies one picker state. States 0 and 2 dim and disable the carWeight or weight area, reset
     * its index to 0 and scroll to the start; states 1 and 3 enable it and scroll to the current
     * index. Each case ends in setTextString, which also refreshes the total.
     */
    private void updateUI(final int index) {
        switch (index) {
            // Truck-----------------------------------------------------------------------------
            // carWeight_unlimited 상태일 때
            case 0:
                carWeight_centerBar.setImageDrawable(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers4_center_dis));
                carWeight_topRect.setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers4_round));

                TextView bottomCarWidth1 = (TextView) ll_bottom_carWeight.getChildAt(0);
                TextView bottomCarWidth2 = (TextView) ll_bottom_carWeight.getChildAt(1);
                bottomCarWidth1.setTextColor(getResources().getColor(R.color.white));
                bottomCarWidth2.setTextColor(getResources().getColor(R.color.white));

                // Unlimited always resets to index 0 (value 0.5), so a later switch to custom
                // starts there.
                carWeight_index = 0;
                selectItem((LinearLayout) carWeight_horizontalScrollView.getChildAt(0), carWeight_index);

                unlimited_carWeight.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_check_sel));
                custom_carWeight.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_check_nor));
                // Alpha 0.15 greys out the whole top area. Scrolling itself is blocked by the
                // touch listener while the unlimited flag is set.
                carWeight_toplayout.setAlpha((float) 0.15);
                carWeight_toplayout.setEnabled(false);

                if(carWeight_horizontalScrollView.mIsScrolling){
                    carWeight_horizontalScrollView.fling(0);
                }

                setTextString(tv_center_carWeight, getWeightString(carWeight_index));
                break;

            // carWeight_custom 상태일 때
            case 1:
                carWeight_centerBar.setImageDrawable(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers4_center_nor));
                carWeight_topRect.setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers4_round_nor));

                TextView bottomCarWidth3 = (TextView) ll_bottom_carWeight.getChildAt(0);
                TextView bottomCarWidth4 = (TextView) ll_bottom_carWeight.getChildAt(1);
                bottomCarWidth3.setTextColor(getResources().getColor(R.color.truck_setting_HeightSelectColor));
                bottomCarWidth4.setTextColor(getResources().getColor(R.color.truck_setting_HeightSelectColor));

                tv_center_carWeight.setTextColor(getResources().getColor(R.color.truck_setting_HeightSelectColor));

                custom_carWeight.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_check_sel));
                unlimited_carWeight.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_check_nor));
                carWeight_toplayout.setAlpha(1);
                carWeight_toplayout.setEnabled(true);

                // Two scrolls are posted with the same 100 ms delay and run in posting order, so
                // the second one, to viewWidth*carWeight_index, sets the final position.
                selectItem((LinearLayout) carWeight_horizontalScrollView.getChildAt(0), carWeight_index + 1);

                carWeight_horizontalScrollView.postDelayed(new Runnable() {
                    @Override  public void run() {
                        carWeight_horizontalScrollView.setScrollX(viewWidth*carWeight_index);
                    }
                },100);

                setTextString(tv_center_carWeight, getWeightString(carWeight_index));

                break;

            // weight_unlimited 상태일 때
            case 2:
                weight_centerBar.setImageDrawable(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers4_center_dis));
                weight_topRect.setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers4_round));

                TextView bottomWeight1 = (TextView) ll_bottom_weight.getChildAt(0);
                TextView bottomWeight2 = (TextView) ll_bottom_weight.getChildAt(1);
                bottomWeight1.setTextColor(getResources().getColor(R.color.white));
                bottomWeight2.setTextColor(getResources().getColor(R.color.white));

                // Unlimited always resets to index 0 (value 0.5), so a later switch to custom
                // starts there.
                weight_index = 0;
                selectItem((LinearLayout) weight_horizontalScrollView.getChildAt(0), weight_index);

                unlimited_weight.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_check_sel));
                custom_weight.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_check_nor));
                weight_toplayout.setAlpha((float) 0.15);
                weight_toplayout.setEnabled(false);

                if(weight_horizontalScrollView.mIsScrolling){
                    weight_horizontalScrollView.fling(0);
                }

                setTextString(tv_center_weight, getWeightString(weight_index));
                break;

            // weight_custom 상태일 때
            case 3:
                weight_centerBar.setImageDrawable(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers4_center_nor));
                weight_topRect.setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers4_round_nor));

                TextView bottomWeight3 = (TextView) ll_bottom_weight.getChildAt(0);
                TextView bottomWeight4 = (TextView) ll_bottom_weight.getChildAt(1);
                bottomWeight3.setTextColor(getResources().getColor(R.color.truck_setting_HeightSelectColor));
                bottomWeight4.setTextColor(getResources().getColor(R.color.truck_setting_HeightSelectColor));

                custom_weight.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_check_sel));
                unlimited_weight.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_check_nor));
                weight_toplayout.setAlpha(1);
                weight_toplayout.setEnabled(true);

                // Same posting order as case 1: the later scroll leaves the strip at weight_index.
                selectItem((LinearLayout) weight_horizontalScrollView.getChildAt(0), weight_index + 1);
                weight_horizontalScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        weight_horizontalScrollView.setScrollX(viewWidth*weight_index);
                    }
                }, 100);

                setTextString(tv_center_weight, getWeightString(weight_index));
                break;
        }
    }

    // shows a warning once the total weight reaches the limit
    private void needAlertWeight() {
        // As in setTextString, the thread only posts to the UI thread and stops if the fragment
        // has no activity.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if(getActivity()==null){
                    return;
                }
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
                                        public void onClick(SweetAlertDialogForTruck sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    });
                            // The single dialog is reconfigured each time but shown only when not
                            // already showing, so repeated totals of 40 or more do not stack
                            // dialogs. Any exception while doing so is dropped.
                            if (!dialog.isShowing()) {
                                dialog.show();
                            }
                        }catch (Exception e){

                        }
                    }
                });
            }

        }
        );

        thread.start();
    }

    /**
     * With bSave true, writes the picker state into the shared setting info, saves it and
     * announces it. With false, reads that info back into the indices and flags and restyles both
     * pickers.
     */
    private void updateSettignInfo(boolean bSave){
        // save the current selection
        if(bSave){
            // Negative indices, which the restore path yields for a stored 0, are clamped to 0
            // before they index the arrays.
            if(weight_index<0)weight_index=0;
            if(carWeight_index<0)carWeight_index=0;

            // Any change in either value or either flag calls setManualReroute(true). Unlimited
            // counts as 0 in the comparison, so moving from a stored 0 to unlimited is caught only
            // by the flag check.
            if(ANaviApplication.getAppSettingInfo().m_nTruck_Weight!=(weight_unlimited ? 0 : weight[weight_index])
                    ||ANaviApplication.getAppSettingInfo().m_nTruck_carWeight!=(carWeight_unlimited ? 0 : carWeight[carWeight_index])
                    ||ANaviApplication.getAppSettingInfo().m_nTruck_Unlimit_carWeight!= carWeight_unlimited
                    ||ANaviApplication.getAppSettingInfo().m_nTruck_Unlimit_weight!= weight_unlimited){
                m_gApp.setManualReroute(true);
            }

            ANaviApplication.getAppSettingInfo().m_nTruck_Unlimit_carWeight= carWeight_unlimited;
            ANaviApplication.getAppSettingInfo().m_nTruck_Unlimit_weight= weight_unlimited;

            // An unlimited value is stored as 0, otherwise as the array value; for example, index
            // 9 stores 5.0.
            if(carWeight_unlimited){
                ANaviApplication.getAppSettingInfo().m_nTruck_carWeight =0;
            } else{
                if(carWeight_index<0)carWeight_index=0;
                ANaviApplication.getAppSettingInfo().m_nTruck_carWeight = carWeight[carWeight_index];
            }
            if(weight_unlimited){
                ANaviApplication.getAppSettingInfo().m_nTruck_Weight =0;
            } else{
                if(weight_index<0)weight_index=0;
                ANaviApplication.getAppSettingInfo().m_nTruck_Weight = weight[weight_index];
            }

            // Both unlimited stores a total of 0.5. Otherwise the total is the sum of the two
            // stored values, with an unlimited one adding 0; for example, 5.0 + 0 = 5.0.
            if(carWeight_unlimited&&weight_unlimited){
                ANaviApplication.getAppSettingInfo().m_nTruck_Weight_total = 0.5;
            }else
                ANaviApplication.getAppSettingInfo().m_nTruck_Weight_total =ANaviApplication.getAppSettingInfo().m_nTruck_Weight +ANaviApplication.getAppSettingInfo().m_nTruck_carWeight;

            m_gApp.saveSettingInfoForAuto(m_Context, ANaviApplication.getAppSettingInfo());

            // The broadcast is sent after saving, and setPackage limits its delivery to this app's
            // own package.
            Intent intent = new Intent();
            intent.setAction("TRUCK_INFO_CHANGED");
            intent.setPackage(m_Context.getPackageName());
            // Needs an attached activity; this path runs from onPause, before the fragment
            // detaches.
            getActivity().sendBroadcast(intent);

        }
        // restore the UI from the saved settings
        else {
            // Inverse of getWeightValue, truncated: a stored 5.0 gives (5.0-0.5)/0.5 = 9. A stored
            // 0, as written for unlimited, gives -1, which updateUI's unlimited case then resets
            // to 0.
            carWeight_index = (int) ((ANaviApplication.getAppSettingInfo().m_nTruck_carWeight -startData)/0.5);
            weight_index = (int) ((ANaviApplication.getAppSettingInfo().m_nTruck_Weight -startData)/0.5);
            carWeight_unlimited = ANaviApplication.getAppSettingInfo().m_nTruck_Unlimit_carWeight;
            weight_unlimited = ANaviApplication.getAppSettingInfo().m_nTruck_Unlimit_weight;

            if (carWeight_unlimited) {
                states = 0;
            } else {
                states = 1;
            }
            // updateUI runs once per picker, carWeight first, each time with the state that
            // matches its saved flag.
            updateUI(states);

            if (weight_unlimited) {
                states = 2;
            } else {
                states = 3;
            }
            updateUI(states);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void onButtonPressed(Uri uri) {
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onPause() {
        // Saving on every pause stores the selection however the screen is left, and runs before
        // super.onPause while getActivity() is still set.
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
