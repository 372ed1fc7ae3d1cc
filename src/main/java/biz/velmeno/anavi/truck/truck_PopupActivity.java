/*
 * Shows a confirmation dialog summarising the stored truck settings and closes itself after an
 * 11-second countdown unless the user acts first. onCreate sizes the window and calls initView,
 * which registers a finish broadcast, fills the labels through getsettingInfo and starts the
 * countdown and its frame animation. OK or the timeout return RESULT_OK; No opens
 * truck_SettingCarInfoActivity and finishes without setting a result. The toggle row flips and
 * saves the popup-showing flag in the shared setting object, and an "APP_FINISH_POPUP" broadcast
 * closes the dialog from elsewhere.
 */
package biz.velmeno.anavi.truck;

import static biz.garvoza.newanavi.ANaviApplication.getAppSettingInfo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import biz.velmeno.anavi.R;
import biz.garvoza.newanavi.ANaviApplication;

public class truck_PopupActivity extends Activity implements View.OnClickListener
{
    static final String TAG = "truck_PopupActivity";
    /**
     * This countdown finishes the dialog; the OK and No buttons and onPause cancel it, and
     * onResume restarts it.
     */
    private AutoRGStartTimer m_autoRGStartTimer = null;
    TextView tv_Carweight,tv_weight,tv_height,tv_carType,tv_oilType,tv_width,tv_length;
    TextView tv_weight_tot;
    private TextView tv_weight_middle;
    LinearLayout ll_ok,ll_no,linearLayout_PopupOnOff;
    ToggleButton toggleButton_Check;
    private FrameLayout     m_layoutCounter;
    private ImageView       m_imgCounter;
    private TextView        m_txtCounter;
    private AnimationDrawable m_AniFrame = null;
    /**
     * The handler is bound to the main looper, so posted runnables such as mCheckGpsStatus run on
     * the UI thread, where they may touch views.
     */
    private Handler         m_CheckGpsHandler = new Handler(Looper.getMainLooper());
    private ANaviApplication m_gApp;

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.truck_popup_ok:
                if(m_autoRGStartTimer != null)
                {
                    // Cancelling first keeps the timer's onFinish from calling setResult and
                    // finish again after the dialog has already closed.
                    m_autoRGStartTimer.cancel();
                } setResult(RESULT_OK); finish();
                break;
            case R.id.truck_popup_no:
                if(m_autoRGStartTimer != null)
                {
                    m_autoRGStartTimer.cancel();
                } Intent intent = new Intent(truck_PopupActivity.this, truck_SettingCarInfoActivity.class);
                // The No path starts the settings screen and closes this dialog without calling
                // setResult, so the caller gets the default RESULT_CANCELED.
                startActivity(intent); finish();
                break;
            case R.id.linearLayout_PopupOnOff:
            case R.id.toggleButton_Check:
                // Both the row and the toggle flip the flag, and the toggle is then shown checked
                // when the flag is false; for example, a flag of true becomes false and the toggle
                // checks. saveSettingInfoForAuto persists the new value at once.
                getAppSettingInfo().m_bTruckPopup_isShowing = !getAppSettingInfo().m_bTruckPopup_isShowing;
                toggleButton_Check.setChecked(!getAppSettingInfo().m_bTruckPopup_isShowing);
                m_gApp.saveSettingInfoForAuto(getApplicationContext(), getAppSettingInfo());
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_truck_popup);
        m_gApp = (ANaviApplication)getApplicationContext();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width  = dm.widthPixels;
        int height = dm.heightPixels;
        // On a 1080x1920 display the dialog becomes 864 by 1382 pixels (1080*0.8=864, and
        // 1920*0.72=1382.4 is truncated by the int cast).
        getWindow().getAttributes().width  = (int) ((double)width  * 0.8 );
        getWindow().getAttributes().height = (int) ((double)height * 0.72);
        initView();
    }
    private void initView()
    {
        // The receiver is registered here and unregistered in onDestroy, so it stays live for the
        // whole activity lifetime, including while paused.
        IntentFilter Filter = new IntentFilter();
        Filter.addAction("APP_FINISH_POPUP");
        registerReceiver(Receiver, Filter);
        ll_ok = findViewById(R.id.truck_popup_ok);
        ll_no = findViewById(R.id.truck_popup_no);
        linearLayout_PopupOnOff = findViewById(R.id.linearLayout_PopupOnOff);
        toggleButton_Check      = findViewById(R.id.toggleButton_Check);
        tv_height = findViewById(R.id.tv_height);
        tv_weight_tot = findViewById(R.id.tv_weight_tot);
        tv_weight = findViewById(R.id.tv_weight);
        tv_Carweight = findViewById(R.id.tv_Carweight);
        tv_width = findViewById(R.id.tv_width);
        tv_length = findViewById(R.id.tv_length);
        tv_carType = findViewById(R.id.tv_carType);
        tv_oilType = findViewById(R.id.tv_oilType);
        tv_weight_middle = findViewById(R.id.tv_weight_middle);
        ll_ok.setOnClickListener(this);
        ll_no.setOnClickListener(this);
        linearLayout_PopupOnOff.setOnClickListener(this);
        toggleButton_Check.setOnClickListener(this);
        linearLayout_PopupOnOff.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Returning false leaves the touch unconsumed, so the row's click listener still
                // fires.
                return false;
            }
        }); getsettingInfo();
        m_layoutCounter = findViewById(R.id.fmp_layout_rgstart_counter);
        m_imgCounter = findViewById(R.id.fmp_img_rgstart_counter);
        m_txtCounter = findViewById(R.id.fmp_txt_rgstart_counter);
        // The cast below relies on this background being an AnimationDrawable resource; its
        // start() runs the frames alongside the timer.
        m_imgCounter.setBackgroundResource(R.drawable.summary_counter);
        m_AniFrame = (AnimationDrawable) m_imgCounter.getBackground();
        m_layoutCounter.setVisibility(View.VISIBLE);
        // 11000 ms in total with 1000 ms ticks gives an eleven-second countdown; onTick writes
        // whole seconds to m_txtCounter and onFinish closes with RESULT_OK.
        m_autoRGStartTimer = new AutoRGStartTimer(11000, 1000);
        m_autoRGStartTimer.start();
        m_AniFrame.start();
    }

    private void getsettingInfo()
    {
        // Without setting info the labels keep their layout defaults, and initView still starts
        // the countdown.
        if(getAppSettingInfo() == null) {
            return;
        } //height 생성
        if(getAppSettingInfo().m_nTruck_Unlimit_height){
            tv_height.setText(getString(R.string.string_truck_unlimited));
        }else{
            // Values are formatted to one decimal place in the default locale; for example, a
            // height of 12.345 is shown as "12.3m".
            tv_height.setText(String.format("%.1fm", getAppSettingInfo().m_nTruck_Height));
        } //gross weight 생성

        // The total is shown as unlimited only when both cargo and vehicle weight are unlimited;
        // the three part views then become INVISIBLE, which keeps their space in the layout.
        if(getAppSettingInfo().m_nTruck_Unlimit_weight && getAppSettingInfo().m_nTruck_Unlimit_carWeight ) {
            tv_weight_tot.setText(getString(R.string.string_truck_unlimited));
            tv_Carweight.setVisibility(View.INVISIBLE);
            tv_weight.setVisibility(View.INVISIBLE);
            tv_weight_middle.setVisibility(View.INVISIBLE);
        } else {
            // When just one part is unlimited, that slot shows the unlimited text and the other
            // shows its label plus value; for example, a car weight of 8.0 with unlimited cargo
            // gives the car label followed by "8.0t".
            if (getAppSettingInfo().m_nTruck_Unlimit_weight) {
                tv_weight.setText(getString(R.string.string_truck_unlimited));
                tv_Carweight.setText(String.format("%s%.1ft", getString(R.string.string_truck_car), getAppSettingInfo().m_nTruck_carWeight));
            } else if (getAppSettingInfo().m_nTruck_Unlimit_carWeight) {
                tv_weight.setText(String.format("%s%.1ft", getString(R.string.string_truck_cargo), getAppSettingInfo().m_nTruck_Weight));
                tv_Carweight.setText(getString(R.string.string_truck_unlimited));
            } else {
                tv_Carweight.setText(String.format("%s%.1ft", getString(R.string.string_truck_car), getAppSettingInfo().m_nTruck_carWeight));
                tv_weight.setText(String.format("%s%.1ft", getString(R.string.string_truck_cargo), getAppSettingInfo().m_nTruck_Weight));
            }
            // The total comes straight from m_nTruck_Weight_total rather than being summed from
            // the two parts shown above.
            tv_weight_tot.setText(String.format("%.1ft", getAppSettingInfo().m_nTruck_Weight_total));
        } if(getAppSettingInfo().m_nTruck_Unlimit_width)
        {
            // An unlimited width hides the width text instead of printing an unlimited label as
            // height and weight do.
            tv_width.setVisibility(View.INVISIBLE);
        } else tv_width.setText(String.format("%s%.1fm", getString(R.string.string_truck_carinfopopup_totalwidth),getAppSettingInfo().m_nTruck_Width));

        // Only the value 1 selects the diesel label; every other value, including 0, shows the
        // electricity label, and both are wrapped in parentheses.
        if(getAppSettingInfo().m_nOilInfo == 1) {
            tv_oilType.setText(String.format("(%s)",getString(R.string.string_diesel)));
        }else{
            tv_oilType.setText(String.format("(%s)", getString(R.string.string_electricity)));
        }

        // Each listed code maps to its matching vehicle_type string; a code not listed leaves
        // tv_carType with whatever text it already had.
        switch (getAppSettingInfo().m_nCarInfo)
        {
            case 101:
                tv_carType.setText(getString(R.string.vehicle_type_101));
                break;
            case 102:
                tv_carType.setText(getString(R.string.vehicle_type_102));
                break;
            case 103:
                tv_carType.setText(getString(R.string.vehicle_type_103));
                break;
            case 104:
                tv_carType.setText(getString(R.string.vehicle_type_104));
                break;
            case 105:
                tv_carType.setText(getString(R.string.vehicle_type_105));
                break;
            case 106:
                tv_carType.setText(getString(R.string.vehicle_type_106));
                break;
            case 111:
                tv_carType.setText(getString(R.string.vehicle_type_111));
                break;
            case 112:
                tv_carType.setText(getString(R.string.vehicle_type_112));
                break;
            case 113:
                tv_carType.setText(getString(R.string.vehicle_type_113));
                break;
            case 114:
                tv_carType.setText(getString(R.string.vehicle_type_114));
                break;
            case 115:
                tv_carType.setText(getString(R.string.vehicle_type_115));
                break;
            case 116:
                tv_carType.setText(getString(R.string.vehicle_type_116));
                break;
            case 121:
                tv_carType.setText(getString(R.string.vehicle_type_121));
                break;
            case 122:
                tv_carType.setText(getString(R.string.vehicle_type_122));
                break;
            case 123:
                tv_carType.setText(getString(R.string.vehicle_type_123));
                break;
            case 124:
                tv_carType.setText(getString(R.string.vehicle_type_124));
                break;
            case 125:
                tv_carType.setText(getString(R.string.vehicle_type_125));
                break;
            case 126:
                tv_carType.setText(getString(R.string.vehicle_type_126));
                break;
            case 127:
                tv_carType.setText(getString(R.string.vehicle_type_127));
                break;
            case 128:
                tv_carType.setText(getString(R.string.vehicle_type_128));
                break;
            case 141:
                tv_carType.setText(getString(R.string.vehicle_type_141));
                break;
            case 142:
                tv_carType.setText(getString(R.string.vehicle_type_142));
                break;
            case 143:
                tv_carType.setText(getString(R.string.vehicle_type_143));
                break;
            case 144:
                tv_carType.setText(getString(R.string.vehicle_type_144));
                break;
            case 145:
                tv_carType.setText(getString(R.string.vehicle_type_145));
                break;
            case 146:
                tv_carType.setText(getString(R.string.vehicle_type_146));
                break;
        }
        // The line count is printed as an integer followed by the line label; for example, 3
        // becomes "3" plus that label.
        tv_length.setText(String.format("%d%s", getAppSettingInfo().m_nTruck_LineInfo,getString(R.string.string_truck_line)));
    }
    @Override
    protected void onResume()
    {
        // CountDownTimer.start measures from the current time, so returning to the dialog after a
        // pause restarts the full eleven seconds rather than resuming the remainder.
        if(m_autoRGStartTimer != null)
        {
            m_autoRGStartTimer.start();
        }
        super.onResume();
    }
    @Override
    protected void onPause()
    {
        if(m_autoRGStartTimer != null)
        {
            m_autoRGStartTimer.cancel();
        } if(m_CheckGpsHandler != null)
        {
            // removeCallbacksAndMessages(null) clears every pending post on this handler, so
            // nothing queued, including mCheckGpsStatus, runs while paused.
            m_CheckGpsHandler.removeCallbacks(mCheckGpsStatus);
            m_CheckGpsHandler.removeCallbacksAndMessages(null);
        }
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset mean the receiver is unregistered at most once;
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        if (Receiver != null){
            unregisterReceiver(Receiver);
            Receiver = null;
        }
    }
    /**
     * Clears pending handler work, then shows the counter and starts a fresh eleven-second timer
     * and the frame animation, replacing the timer object held in the field.
     */
    private final Runnable mCheckGpsStatus  = new Runnable()
    {
        public void run() {
            m_CheckGpsHandler.removeCallbacks(mCheckGpsStatus);
            m_CheckGpsHandler.removeCallbacksAndMessages(null);
            m_layoutCounter.setVisibility(View.VISIBLE);
            m_autoRGStartTimer = new AutoRGStartTimer(11000, 1000);
            m_autoRGStartTimer.start();
            m_AniFrame.start();
        }
    };
    public class AutoRGStartTimer extends CountDownTimer
    {
        // 첫번째 파라메터는 총 시간(밀리초) 두번째 파라메터는 주기(밀리초)
        public AutoRGStartTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 4700 ms remaining is shown as "4".
            m_txtCounter.setText(String.format("%d", millisUntilFinished / 1000));
        }
        @Override
        public void onFinish() {
            // A timeout counts as acceptance: the caller receives the same RESULT_OK as the OK
            // button.
            setResult(RESULT_OK);
            finish();
        }
    }
    private BroadcastReceiver Receiver= new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Only the action in the filter registered in initView reaches this receiver, so a
            // match finishes the dialog.
            if(intent.getAction().equals("APP_FINISH_POPUP")) {
                finish();
            }
        }
    };
}
