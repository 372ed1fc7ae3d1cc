/*
 * Lets the user set two truck weight limits, a car weight and an axle weight, each either
 * unlimited or a value from 0.5 in steps of 0.5 picked on a horizontally scrolling strip that
 * snaps to whole cells. onCreateView wires the views and the touch, scroll and click listeners,
 * then waits for the first layout pass to size the cells and build both strips in createMoreView.
 * createMoreView then loads the stored settings through updateSettignInfo(false) and updateUI.
 * While a strip moves, the scroll listeners keep its index in step with the leftmost visible cell,
 * and setTextString refreshes the centre value and the combined total on the UI thread, raising an
 * alert when a total reaches 40 with both strips idle. onPause writes the modes and values back
 * through updateSettignInfo(true), which requests a reroute on any change, saves the settings and
 * broadcasts TRUCK_INFO_CHANGED.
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

public class truck_Setting_WeightFragment extends Fragment implements View.OnClickListener{
    public static final String TAG = truck_Setting_WeightFragment.class.getSimpleName();

    private Context m_Context;
    /**
     * Built once in createMoreView and shared by every cell of both strips, so all cells in either
     * strip take the width viewWidth.
     */
    LinearLayout.LayoutParams params, bottomTextParams, textParams;
    LinearLayout carWeight_innerlayout, weight_innerlayout;//width 조정을 위한 layout
    private ImageView carWeight_centerBar, weight_centerBar;//centerBar;
    TextView carWeight_topRect, weight_topRect;//startView;
    RelativeLayout carWeight_toplayout, weight_toplayout;
    private ImageView unlimited_carWeight, unlimited_weight;//무제한 버튼
    private ImageView custom_carWeight, custom_weight;//설정 버튼
    private ANaviApplication m_gApp;
    /**
     * Static, so every instance shares it; it only carries the mode code 0 to 3 from onClick or
     * updateSettignInfo into updateUI.
     */
    private static int states;//버튼 상태
    /**
     * True makes the matching touch listener consume touches, so that strip cannot be dragged, and
     * leaves that side out of the total; updateSettignInfo(false) replaces these defaults with the
     * stored flags.
     */
    private boolean carWeight_unlimited = true;
    private boolean weight_unlimited = true;
    private SweetAlertDialogForTruck dialog;
    /**
     * Last total seen while both strips were idle; setTextString writes it through the qualified
     * this because its own local of the same name shadows this field.
     */
    private double weight_total = 0.0;//총합
    /**
     * Value of index 0; getWeightValue adds index/2, so index n means 0.5 + 0.5n, for example
     * index 19 is 10.0.
     */
    private double startData = 0.5;//시작하는 값

    ArrayList<LinearLayout> layouts;
    LinearLayout ll_bottom_carWeight, ll_bottom_weight, ll_bottom_background_carWeight, ll_bottom_background_weight;
    TextView tv_center_carWeight, tv_center_weight, tv_tot_weight_2, tv_tot_weight_3;
    ScrollEventView carWeight_horizontalScrollView, weight_horizontalScrollView;
    /**
     * Value index of each strip, which is also the child index of the leftmost visible cell
     * because each strip starts with four padding cells; see getVisibleViews.
     */
    private int carWeight_index, weight_index;

    /**
     * Filled in createMoreView with getWeightValue(i), so each entry holds the value for its
     * index; updateSettignInfo(true) saves from these arrays rather than recomputing.
     */
    private double[] carWeight;
    private double[] weight;

    /**
     * The build loops stop at count - 1, so indices 0 to 119 get cells and values, the highest
     * being 0.5 + 119/2 = 60.0.
     */
    private final int carWeightIndexCount = 121;//0.5t 부터 0.5t 단위
    private final int weightIndexCount = 121;

    /**
     * Cell width is the strip width divided by nine: with four padding cells on each side, nine
     * visible cells put value index k in the middle slot when scrollX is k * viewWidth.
     */
    int viewWidth, weight_viewWidth = 0;//width 조정을 위한 값
    /**
     * Kept in a field so the listener can remove itself after its first run.
     */
    private ViewTreeObserver.OnGlobalLayoutListener VOGL;//globallayout 동적 생성

    LinearLayout carWeight_scrollIndexView, weight_scrollIndexView;//밑에 현재 position 표출

    /**
     * Both arguments are ignored and no arguments bundle is set.
     */
    public static truck_Setting_WeightFragment newInstance(String param1, String param2) {

        return new truck_Setting_WeightFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_truck_setting_weight, container, false);
        m_Context = view.getContext();
        // The cast requires the application object to be an ANaviApplication; it supplies
        // setManualReroute and saveSettingInfoForAuto when saving.
        m_gApp = (ANaviApplication) m_Context.getApplicationContext();
        dialog = new SweetAlertDialogForTruck(m_Context, 3, 0.55f, 0.55f);

        ll_bottom_background_carWeight = (LinearLayout) view.findViewById(R.id.ll_bottom_background_carWeight);
        ll_bottom_background_weight =  (LinearLayout) view.findViewById(R.id.ll_bottom_background_weight);
        tv_tot_weight_2 = (TextView) view.findViewById(R.id.tv_tot_weight_2);
        tv_tot_weight_3 = (TextView) view.findViewById(R.id.tv_tot_weight_3);

        // Both bottom highlight backgrounds start visible; a drag hides one and onScrollStopped
        // shows it again once the strip snaps.
        ll_bottom_background_carWeight.setVisibility(View.VISIBLE);
        ll_bottom_background_weight.setVisibility(View.VISIBLE);


        carWeight_centerBar = (ImageView)view.findViewById(R.id.carWeight_centerBar);
        weight_centerBar = (ImageView)view.findViewById(R.id.weight_centerBar);
        carWeight_topRect = (TextView)view.findViewById(R.id.carWeight_topRect);
        weight_topRect = (TextView)view.findViewById(R.id.weight_topRect);

        ll_bottom_carWeight = (LinearLayout)view.findViewById(R.id.ll_bottom_carWeight);//상태에 따라 글자색이 바뀌는 레이아웃
        ll_bottom_weight = (LinearLayout)view.findViewById(R.id.ll_bottom_weight);//상태에 따라 글자색이 바뀌는 레이아웃

        tv_center_carWeight = (TextView)view.findViewById(R.id.tv_center_carWeight);//밑에 스크롤 되면서 변화
        tv_center_weight = (TextView)view.findViewById(R.id.tv_center_weight);//밑에 스크롤 되면서 변화
        //unlimited
        unlimited_carWeight = (ImageView) view.findViewById(R.id.truck_carWeight_unlimited);
        custom_carWeight = (ImageView) view.findViewById(R.id.truck_carWeight_custom);
        unlimited_weight = (ImageView) view.findViewById(R.id.truck_weight_unlimited);
        custom_weight = (ImageView) view.findViewById(R.id.truck_weight_custom);

        //button event
        unlimited_carWeight.setOnClickListener(this);
        custom_carWeight.setOnClickListener(this);
        unlimited_weight.setOnClickListener(this);
        custom_weight.setOnClickListener(this);

        carWeight_scrollIndexView = (LinearLayout)view.findViewById(R.id.carWeight_scrollIndexView);
        weight_scrollIndexView = (LinearLayout)view.findViewById(R.id.weight_scrollIndexView);

        layouts = new ArrayList<>();
        carWeight = new double[carWeightIndexCount];//차량중량 0.5~60.0 을 값으로 넣어줌
        weight =  new double[weightIndexCount];//옵션의 숫자 값(축중량)

        carWeight_toplayout = (RelativeLayout) view.findViewById(R.id.carWeight_toplayout);
        weight_toplayout = (RelativeLayout) view.findViewById(R.id.weight_toplayout);

        carWeight_horizontalScrollView = (ScrollEventView) view.findViewById(R.id.carWeight_hsv);
        weight_horizontalScrollView = (ScrollEventView) view.findViewById(R.id.weight_hsv);

        //레이아웃이 끝난 뒤 너비를 구해서 스크롤 항목 생성
        VOGL = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                View carWeight_hsv = view.findViewById(R.id.carWeight_hsv);
                // Example: a 900 px wide strip gives 100 px cells; both strips use this one width,
                // measured from the car weight strip.
                viewWidth = carWeight_hsv.getWidth()/9;
                weight_viewWidth = carWeight_hsv.getWidth()/6;
                createMoreView();
                carWeight_horizontalScrollView.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
            }
        };
        // Returning true consumes the event, so while unlimited the strip ignores drags; in custom
        // mode it returns false so the strip scrolls, hides the bottom background during the drag
        // and calls startScrollerTask on release.
        carWeight_horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if( !carWeight_unlimited ) {
                    //스크롤 중인 부분이 보여지지 않게 중앙 컬러만 보여지도록
                    ll_bottom_background_carWeight.setVisibility(View.INVISIBLE);
                    if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        carWeight_horizontalScrollView.startScrollerTask();
                    }
                }
                return carWeight_unlimited;
            }
        });
        // Same rules as the car weight strip, driven by weight_unlimited.
        weight_horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if( !weight_unlimited ) {
                    //스크롤 중인 부분이 보여지지 않게 중앙 컬러만 보여지도록
                    ll_bottom_background_weight.setVisibility(View.INVISIBLE);
                    if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        weight_horizontalScrollView.startScrollerTask();
                    }
                }
                return weight_unlimited;
            }
        });
        carWeight_horizontalScrollView.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Registered on the car weight strip only; its single callback sizes and builds both
        // strips.
        carWeight_horizontalScrollView.getViewTreeObserver().addOnGlobalLayoutListener(VOGL);
        // Snaps the strip to the nearest whole cell once scrolling has stopped.
        carWeight_horizontalScrollView.setOnScrollStoppedListener(new ScrollEventView.OnScrollStoppedListener() {
            @Override
            public void onScrollStopped() {
            // Leftmost visible child, which equals the value index shown in the middle slot.
            carWeight_index = getVisibleViews(carWeight_horizontalScrollView);

            LinearLayout carWeight_linear = (LinearLayout) carWeight_horizontalScrollView.getChildAt(0);

            final int scrollX = carWeight_horizontalScrollView.getScrollX();
            final int previous = carWeight_linear.getChildAt(carWeight_index).getLeft();
            final int next = carWeight_linear.getChildAt(carWeight_index).getRight();

            // Example with 100 px cells: at scrollX 270 the leftmost child is 2, spanning 200 to
            // 300; 70 > 30 so the index becomes 3 and the strip settles at 300, showing 0.5 + 3/2
            // = 2.0. At scrollX 250 the distances tie and it stays at 2.
            if (Math.abs(scrollX-previous) > Math.abs(scrollX-next)) {//값이 애매하게 걸쳐져 있을 때, 좀 더 많이 걸려있는 쪽으로 스크롤 되게
                carWeight_index++;
            }

            // A child's left equals index * viewWidth because the cells sit side by side from 0,
            // which is the same position selectItem and updateUI scroll to.
            carWeight_horizontalScrollView.smoothScrollTo(carWeight_linear.getChildAt(carWeight_index).getLeft(), 0);

            //가운데 값 셋팅
            setTextString(tv_center_carWeight, getWeightString(carWeight_index));
            //밑에 색상 보이게
            ll_bottom_background_carWeight.setVisibility(View.VISIBLE);


            }
        });
        // Tracks the index on every scroll step but rewrites the centre text only while the strip
        // reports mIsScrolling.
        carWeight_horizontalScrollView.setOnScrollChangedListener(new ScrollEventView.OnScrollChangedListener(){
            @Override
            public void onScrollChanged(int l, int t){
            carWeight_index = getVisibleViews(carWeight_horizontalScrollView);
            if (carWeight_horizontalScrollView.mIsScrolling == true) {//스크롤 중일 때만 갱신
                setTextString(tv_center_carWeight, getWeightString(carWeight_index));
            }
            }
        });
        // Axle weight twin of the car weight snap logic, with the same nearest-edge rounding and
        // the same index-to-value mapping.
        weight_horizontalScrollView.setOnScrollStoppedListener(new ScrollEventView.OnScrollStoppedListener() {
            @Override
            public void onScrollStopped() {
                weight_index = getVisibleViews(weight_horizontalScrollView);

                LinearLayout weight_linear = (LinearLayout) weight_horizontalScrollView.getChildAt(0);
                final int scrollX = weight_horizontalScrollView.getScrollX();
                final int previous = weight_linear.getChildAt(weight_index).getLeft();
                final int next = weight_linear.getChildAt(weight_index).getRight();

                if (Math.abs(scrollX-previous) > Math.abs(scrollX-next)) {//값이 애매하게 걸쳐져 있을 때, 좀 더 많이 걸려있는 쪽으로 스크롤 되게
                    weight_index++;
                }

                weight_horizontalScrollView.smoothScrollTo(weight_linear.getChildAt(weight_index).getLeft(), 0);

                //가운데 값 셋팅
                setTextString(tv_center_weight, getWeightString(weight_index));
                //밑에 색상 보이게
                ll_bottom_background_weight.setVisibility(View.VISIBLE);


            }
        });
        // Axle weight twin of the car weight scroll tracking: index always updated, text only
        // while mIsScrolling is set.
        weight_horizontalScrollView.setOnScrollChangedListener(new ScrollEventView.OnScrollChangedListener(){
            @Override
            public void onScrollChanged(int l, int t){
                weight_index = getVisibleViews(weight_horizontalScrollView);
                if (weight_horizontalScrollView.mIsScrolling == true) {//스크롤 중일 때만 갱신
                    setTextString(tv_center_weight, getWeightString(weight_index));
                }
            }
        });

        // Requires each scroll view's first child to be a LinearLayout; createMoreView later
        // appends the padding and value cells to these.
        carWeight_innerlayout = (LinearLayout) carWeight_horizontalScrollView.getChildAt(0);
        weight_innerlayout = (LinearLayout) weight_horizontalScrollView.getChildAt(0);

        return view;
    }

    /**
     * Starts a worker thread whose only job is to post back through runOnUiThread, where the text
     * is set and the total recomputed; when the fragment is detached getActivity() is null and
     * nothing happens. A null view or text returns at once.
     */
    private void setTextString(TextView tv, String value) {
        if (tv == null || value == null) {
            return;
        } else {
            final TextView view = tv;
            final String data = value;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null ) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.setText(data);

                                //무제한인 항목은 총합에서 제외
                                double weight_total = 0;

                                // Unlimited sides count as nothing. Example: car index 19 (10.0)
                                // and axle index 9 (5.0) give 15.0; with only the axle unlimited
                                // the total is 10.0; with both unlimited it is 0.
                                if( !weight_unlimited && !carWeight_unlimited) {//둘다 값이 있는 경우
                                    weight_total = (getWeightValue(carWeight_index) + getWeightValue(weight_index));
                                }else if(weight_unlimited && carWeight_unlimited) {//둘다 무제한
                                    weight_total += 0;
                                }else if( weight_unlimited ) {
                                    weight_total += getWeightValue(carWeight_index);
                                }else {
                                    weight_total += getWeightValue(weight_index);
                                }

                                String total_value = String.valueOf(weight_total);
                                // Compares with the displayed text, such as "15.0" from
                                // String.valueOf; a total of 0 shows the unlimited string instead
                                // and hides tv_tot_weight_3.
                                if( !total_value.equals( (tv_tot_weight_2.getText().toString())  ) ) {//문구 다를 때만 갱신되게
                                    if( weight_total == 0 ) {
                                        tv_tot_weight_2.setText(R.string.string_truck_unlimited);
                                        tv_tot_weight_3.setVisibility(View.INVISIBLE);
                                    }else{
                                        tv_tot_weight_2.setText(String.valueOf(weight_total));
                                        tv_tot_weight_3.setVisibility(View.VISIBLE);
                                    }
                                }
                                // Storing the total and alerting wait until neither strip reports
                                // mIsScrolling, so values passed during a drag never raise the
                                // dialog; for example 20.0 + 20.0 = 40.0 calls needAlertWeight.
                                if( !carWeight_horizontalScrollView.mIsScrolling && !weight_horizontalScrollView.mIsScrolling ) {//둘다 멈춰있는 상태일 때만
                                    truck_Setting_WeightFragment.this.weight_total = weight_total;

                                    if( weight_total >= 40) {
                                        needAlertWeight();
                                    }

                                }

                            }
                        });
                    }
                }
            }).start();


        }

    }

    /**
     * Example: index 3 gives 0.5 + 1.5, shown as "2.0"; index 0 gives "0.5".
     */
    private String getWeightString(int index) {
        return Double.toString(startData + ((double)index)/2);
    }
    /**
     * Same formula as getWeightString, returned as a number for totals.
     */
    private double getWeightValue(int index) {
        return (startData + ((double)index)/2);
    }

    //customizing the scroll
    public void createMoreView() {
        // Builds each strip as 4 padding cells, 120 value cells and 4 padding cells, 128 children
        // each, then loads the stored settings; it needs viewWidth already set and must run once,
        // since it only appends. The car strip's trailing padding and the axle strip's leading
        // padding come from one shared loop.
        params = new LinearLayout.LayoutParams( viewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        textParams = new LinearLayout.LayoutParams( viewWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomTextParams = new LinearLayout.LayoutParams( viewWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Labels sit at the bottom of their cell with a 10 px bottom margin.
        bottomTextParams.gravity = Gravity.BOTTOM;
        bottomTextParams.setMargins(0,0,0,10);


        //처음은 비워두자.
        for( int i = 0; i < 4 ; i++ ) {
            // Leading padding for the car weight strip only, using the _dis background rather than
            // the _nor one given to value cells.
            LinearLayout ll_lputils = new LinearLayout(m_Context);
            ll_lputils.setLayoutParams(params);
            ll_lputils.setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers2_dis));
            carWeight_innerlayout.addView(ll_lputils);
        }

        //차량 중량
        TextView DText[] = new TextView[carWeightIndexCount];
        LinearLayout SLayout[] = new LinearLayout[carWeightIndexCount];

        // Labels go on odd indices 1, 3, 5 and so on, which hold whole numbers: index 1 is 1.0 and
        // index 3 is 2.0, shown as "1" and "2" by the int cast.
        int dummyIndex = 1;//출력할 인덱스

        for(int i = 0; i < carWeightIndexCount - 1; i++)
        {
            double weight_value = getWeightValue(i);

            DText[i] = new TextView(m_Context);
            carWeight[i] = weight_value;
            SLayout[i] = new LinearLayout(m_Context);
            SLayout[i].setLayoutParams(params);
            SLayout[i].setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers2_nor));

            if (dummyIndex == i) {
                dummyIndex += 2;//2칸마다 숫자 표시
                DText[i].setLayoutParams(bottomTextParams);
                DText[i].setGravity(Gravity.CENTER);
                DText[i].setBackgroundColor(getResources().getColor(R.color.fmp_setting_background_color));
                DText[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.truck_25dp));
                DText[i].setTextColor(getResources().getColor(R.color.white));
                DText[i].setText(String.valueOf((int)weight_value));
                SLayout[i].addView(DText[i]);
            }
            carWeight_innerlayout.addView(SLayout[i]);
        }

        //마지막 4개도 비워두자.
        for( int i = 0; i < 4 ; i++ ) {
            // Each pass adds one leading cell to the axle strip and one trailing cell to the car
            // strip, so the axle strip's four leading cells come before its values added below.
            LinearLayout ll_lputils = new LinearLayout(m_Context);
            ll_lputils.setLayoutParams(params);
            ll_lputils.setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers2_dis));
            weight_innerlayout.addView(ll_lputils);

            LinearLayout ex = new LinearLayout(m_Context);
            ex.setLayoutParams(params);
            ex.setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers2_dis));
            carWeight_innerlayout.addView(ex);
        }


        // Reset so the axle strip labels the same odd indices as the car strip.
        dummyIndex = 1;

        TextView weDText[] = new TextView[weightIndexCount];
        LinearLayout weSLayout[] = new LinearLayout[weightIndexCount];

        for(int i = 0; i < weightIndexCount - 1; i++) {
            double weight_value = getWeightValue(i);//시작값;
            weDText[i] = new TextView(m_Context);
            weSLayout[i] = new LinearLayout(m_Context);
            weSLayout[i].setLayoutParams(params);

            weSLayout[i].setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers2_nor));

            weight[i] = weight_value;
            if (dummyIndex == i) {
                dummyIndex += 2;//2칸마다 숫자 표시
                weDText[i].setLayoutParams(bottomTextParams);
                weDText[i].setGravity(Gravity.CENTER);
                weDText[i].setBackgroundColor(getResources().getColor(R.color.fmp_setting_background_color));
                weDText[i].setTextColor(getResources().getColor(R.color.white));
                weDText[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.truck_25dp));
                weDText[i].setText(String.valueOf((int)weight_value)); //문자열 셋팅
                weSLayout[i].addView(weDText[i]);
            }
            weight_innerlayout.addView(weSLayout[i]);
        }

        // Trailing padding for the axle strip; with 128 cells and nine visible, the furthest
        // scroll is 119 * viewWidth, which centres the last value, index 119.
        for( int i = 0; i < 4 ; i++ ) {
            LinearLayout ll_lputils = new LinearLayout(m_Context);
            ll_lputils.setLayoutParams(params);
            ll_lputils.setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers2_dis));
            weight_innerlayout.addView(ll_lputils);
        }

        //저장된 값으로 초기화
        updateSettignInfo(false);

    }

    //처음으로 보이는 항목의 인덱스
    public int getVisibleViews(ScrollEventView scrollEventView) {

        // Returns the first child for which getLocalVisibleRect reports a visible part, that is
        // the leftmost cell even when only partly shown, or 0 when none is found; exceptions from
        // a child are swallowed and the search goes on.
        Rect hitRect = new Rect();
        LinearLayout scrollview = (LinearLayout) scrollEventView.getChildAt(0);

        for (int i = 0; i < scrollview.getChildCount(); i++) {
            try {
                if (scrollview.getChildAt(i).getLocalVisibleRect(hitRect)) {
                    return i;
                }
            } catch (Exception e) {
            }
        }
        return 0;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void onButtonPressed(Uri uri) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Saving on every pause writes the current modes and indices back, requests a reroute when
     * they differ from the stored ones, and broadcasts the change.
     */
    @Override
    public void onPause() {
        //여기서 updateSettignInfo 해줌.
        updateSettignInfo(true);

        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    //상태 값에 따라 UI 변경
    private void updateUI( int states ) {
        // Modes 0 and 1 restyle the car strip, 2 and 3 the axle strip; the other strip is left
        // untouched, so loading settings calls this twice. Each branch ends with setTextString,
        // which also refreshes the total.
        switch (states) {
            case 0 ://차량 중량 : 무제한
                carWeight_centerBar.setImageDrawable(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers4_center_dis));
                carWeight_topRect.setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers4_round));

                TextView ll_btc_0 = (TextView) ll_bottom_carWeight.getChildAt(0);
                TextView ll_btc_1 = (TextView) ll_bottom_carWeight.getChildAt(1);

                ll_btc_0.setTextColor(getResources().getColor(R.color.white));
                ll_btc_1.setTextColor(getResources().getColor(R.color.white));

                // Unlimited resets the index to 0, so switching back to custom starts at 0.5
                // unless the settings are loaded again.
                carWeight_index = 0;//인덱스 0
                selectItem((LinearLayout) carWeight_horizontalScrollView.getChildAt(0), carWeight_index );
                //바탕 iv 변경
                unlimited_carWeight.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_check_sel));
                custom_carWeight.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_check_nor));
                // The top layout is only dimmed and disabled here; drags are blocked by the touch
                // listener returning true while carWeight_unlimited is set.
                carWeight_toplayout.setAlpha(0.15f);
                carWeight_toplayout.setEnabled(false);

                // A zero-velocity fling is issued only while the strip reports mIsScrolling,
                // before the centre text is reset to the value of index 0.
                if( carWeight_horizontalScrollView.mIsScrolling == true) {
                    carWeight_horizontalScrollView.fling(0);
                }

                setTextString(tv_center_carWeight, getWeightString(carWeight_index));
                break;
            case 1 ://차량중량 : 설정
                carWeight_centerBar.setImageDrawable(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers4_center_nor));
                carWeight_topRect.setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers4_round_nor));
                TextView ll_btcd_0 = (TextView) ll_bottom_carWeight.getChildAt(0);
                TextView ll_btcd_1 = (TextView) ll_bottom_carWeight.getChildAt(1);

                ll_btcd_0.setTextColor(getResources().getColor(R.color.truck_setting_HeightSelectColor));
                ll_btcd_1.setTextColor(getResources().getColor(R.color.truck_setting_HeightSelectColor));

                tv_center_carWeight.setTextColor(getResources().getColor(R.color.truck_setting_HeightSelectColor));
                //바탕 iv 변경
                custom_carWeight.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_check_sel));
                unlimited_carWeight.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_check_nor));

                //index selection
                carWeight_toplayout.setAlpha(1.0f);
                carWeight_toplayout.setEnabled(true);

                // selectItem first posts a scroll to index + 1; the next post, queued with the
                // same 100 ms delay, scrolls to viewWidth times carWeight_index as read when it
                // runs, so the strip ends on the current index.
                selectItem((LinearLayout) carWeight_horizontalScrollView.getChildAt(0), carWeight_index+1);

                carWeight_horizontalScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        carWeight_horizontalScrollView.setScrollX(viewWidth*carWeight_index);
                    }
                }, 100L);

                setTextString(tv_center_carWeight, getWeightString(carWeight_index));
                break;
            case 2 ://축 중량 : 무제한
                weight_centerBar.setImageDrawable(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers4_center_dis));
                weight_topRect.setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers4_round));

                TextView ll_btc_2 = (TextView) ll_bottom_weight.getChildAt(0);
                TextView ll_btc_3 = (TextView) ll_bottom_weight.getChildAt(1);

                ll_btc_2.setTextColor(getResources().getColor(R.color.white));
                ll_btc_3.setTextColor(getResources().getColor(R.color.white));

                //weight인 index 0
                weight_index = 0;
                selectItem((LinearLayout) weight_horizontalScrollView.getChildAt(0), weight_index );
                //바탕 iv 변경
                unlimited_weight.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_check_sel));
                custom_weight.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_check_nor));

                weight_toplayout.setAlpha(0.15f);
                weight_toplayout.setEnabled(false);

                if( weight_horizontalScrollView.mIsScrolling == true) {
                    weight_horizontalScrollView.fling(0);
                }

                setTextString(tv_center_weight, getWeightString(weight_index));

                break;
            case 3 ://축 중량 : 설정
                weight_centerBar.setImageDrawable(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers4_center_nor));
                weight_topRect.setBackground(getResources().getDrawable(R.drawable.m_s_setting_car_flicking_layers4_round_nor));

                TextView ll_btcd_2 = (TextView) ll_bottom_weight.getChildAt(0);
                TextView ll_btcd_3 = (TextView) ll_bottom_weight.getChildAt(1);

                ll_btcd_2.setTextColor(getResources().getColor(R.color.truck_setting_HeightSelectColor));
                ll_btcd_3.setTextColor(getResources().getColor(R.color.truck_setting_HeightSelectColor));


                //바탕 iv 변경
                custom_weight.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_check_sel));
                unlimited_weight.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_check_nor));
                //index selection
                weight_toplayout.setAlpha(1.0f);
                weight_toplayout.setEnabled(true);
                selectItem((LinearLayout) weight_horizontalScrollView.getChildAt(0), weight_index+1 );

                // Same pair of delayed scrolls as the car weight custom branch; the final position
                // comes from weight_index at run time, using the shared viewWidth.
                weight_horizontalScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        weight_horizontalScrollView.setScrollX(viewWidth*weight_index);

                    }
                }, 100L);

                setTextString(tv_center_weight, getWeightString(weight_index));

                break;
            default:
                break;
        }
    }
    @Override
    public void onClick(View view){
        // Each branch sets the unlimited flag before updateUI, because setTextString inside it
        // computes the total from those flags.
        switch (view.getId()) {
            case R.id.truck_carWeight_unlimited ://무제한

                states = 0;
                carWeight_unlimited = true;
                updateUI(states);
                break;
            case R.id.truck_carWeight_custom ://설정
                states = 1;
                carWeight_unlimited = false;
                updateUI(states);
                break;
            case R.id.truck_weight_unlimited ://무제한
                states = 2;
                weight_unlimited = true;
                updateUI(states);
                break;
            case R.id.truck_weight_custom :
                states = 3;
                weight_unlimited = false;
                updateUI(states);
                break;
            default :
                break;
        }
    }

    /**
     * Scrolls the strip that holds layout so the given value index sits in the centre slot, after a
     * 100 ms delay.
     */
    private void selectItem(final LinearLayout layout, final int index) {
        // The layout passed in must be the direct child of a ScrollEventView; index is fixed now,
        // while viewWidth is read when the post runs.
        final ScrollEventView sc = (ScrollEventView)layout.getParent();

        sc.postDelayed(new Runnable() {
            @Override
            public void run() {
                sc.setScrollX(viewWidth*index );
            }
        },100L);
    }

    /**
     * Reached from setTextString's UI-thread block, yet it still goes through a new thread that
     * posts back to the UI thread; nothing happens once the fragment is detached, and any
     * exception while building or showing the dialog is caught and dropped.
     */
    private void needAlertWeight() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Title, content and confirm text are set again on every call
                                    // on the one shared dialog, and the confirm button only
                                    // dismisses it.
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

                                    // The dialog is reused. Showing it only when it is
                                    // not already showing keeps repeated totals of 40 or more from
                                    // stacking calls.
                                    if (!dialog.isShowing()) {
                                        dialog.show();
                                    }
                                }catch (Exception e ) {
                                }
                            }
                        });
                }//if end
            }
        }).start();
    }

    /**
     * With bSave true, writes both modes and values into the shared setting object, saves it and
     * broadcasts; with false, reads them back into the indices and flags and redraws both strips,
     * which createMoreView does once the cells exist.
     */
    private void updateSettignInfo(boolean bSave) {
        if( bSave ) {
            // Any difference in a value or flag from the stored settings asks the app for a manual
            // reroute; an unlimited side is compared as 0.0, matching what is stored below.
            if( ANaviApplication.getAppSettingInfo().m_nTruck_Weight != (weight_unlimited ? 0.0 : (double)weight[weight_index]) || ANaviApplication.getAppSettingInfo().m_nTruck_carWeight != (carWeight_unlimited ? 0.0 : (double)carWeight[carWeight_index])
                || ANaviApplication.getAppSettingInfo().m_nTruck_Unlimit_carWeight != carWeight_unlimited || ANaviApplication.getAppSettingInfo().m_nTruck_Unlimit_weight != weight_unlimited ) {
                m_gApp.setManualReroute(true);
            }
            ANaviApplication.getAppSettingInfo().m_nTruck_Unlimit_carWeight = carWeight_unlimited;
            ANaviApplication.getAppSettingInfo().m_nTruck_Unlimit_weight = weight_unlimited;
            if( carWeight_unlimited ) {
                ANaviApplication.getAppSettingInfo().m_nTruck_carWeight = 0.0;//무제한일 경우 0
            }else {
                // A negative index is raised to 0 before it indexes the array on the next line.
                if( carWeight_index < 0 ) {
                    carWeight_index = 0;
                }
                ANaviApplication.getAppSettingInfo().m_nTruck_carWeight = (double)carWeight[carWeight_index];//숫자 그대로 저장
            }

            if( weight_unlimited ) {
                ANaviApplication.getAppSettingInfo().m_nTruck_Weight = 0.0;//무제한일 경우 0
            }else {
                if( weight_index < 0 ) {
                    weight_index = 0;
                }
                ANaviApplication.getAppSettingInfo().m_nTruck_Weight = (double)weight[weight_index];//숫자 그대로 저장
            }

            // Both unlimited stores 0.5 as the total, not 0; otherwise unlimited sides add 0.0, so
            // car 0.0 plus axle 5.0 gives 5.0.
            if( carWeight_unlimited && weight_unlimited ) {
                ANaviApplication.getAppSettingInfo().m_nTruck_Weight_total = 0.5;
            }else {
                ANaviApplication.getAppSettingInfo().m_nTruck_Weight_total = (ANaviApplication.getAppSettingInfo().m_nTruck_Weight + ANaviApplication.getAppSettingInfo().m_nTruck_carWeight);
            }

            m_gApp.saveSettingInfoForAuto(m_Context, ANaviApplication.getAppSettingInfo());

            //저장 후 broadcast 로 트럭 정보가 변경되었다고 전달
            Intent intent = new Intent();
            // setPackage limits delivery of the broadcast to receivers in this app's own package.
            intent.setAction("TRUCK_INFO_CHANGED");
            intent.setPackage(m_Context.getPackageName());
            getActivity().sendBroadcast(intent);

        } else {//저장된 값으로 초기화
            // Inverse of getWeightValue: a stored 10.0 gives (10.0 - 0.5) / 0.5 = 19; a stored 0.0
            // for an unlimited side gives -1, which the unlimited branch of updateUI then replaces
            // with 0.
            carWeight_index = (int)((ANaviApplication.getAppSettingInfo().m_nTruck_carWeight-startData)/0.5);//시작값부터 0.5 씩 증분하기 때문에 그값을 계산함
            weight_index = (int)((ANaviApplication.getAppSettingInfo().m_nTruck_Weight-startData)/0.5);//시작값부터 0.5 씩 증분하기 때문에 그값을 계산함

            carWeight_unlimited = ANaviApplication.getAppSettingInfo().m_nTruck_Unlimit_carWeight;
            weight_unlimited = ANaviApplication.getAppSettingInfo().m_nTruck_Unlimit_weight;


            // Car mode is applied first, then axle mode; each updateUI call only touches its own
            // strip.
            if( carWeight_unlimited ) {
                states = 0;
            }else {
                states = 1;
            }
            updateUI(states);

            if( weight_unlimited  ) {
                states = 2;
            }else {
                states = 3;
            }
            updateUI(states);
        }
    }
}
