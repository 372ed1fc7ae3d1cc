/*
 * Shows a usage-consent popup sized to a fraction of the screen and returns RESULT_OK to the
 * caller once it closes. onCreate sizes the window and then decides: it finishes at once for
 * service type 37 or when the stored NEED_ALERT flag is false, and otherwise calls initView.
 * Pressing OK stores NEED_ALERT as false, so later launches skip the popup. The back key is
 * disabled, so the caller gets a result only through OK or the automatic finish.
 */
package biz.velmeno.anavi.truck;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.velmeno.anavi.R;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.openapi.common.PathPointInfo;

public class truck_AlertPopupActivity extends Activity {
    static final String TAG = "truck_AlertPopupActivity";

    private ANaviApplication m_gApp;
    private LinearLayout truck_alert_ok;
    private ImageView img_notshow;
    private TextView tv_1;
    private TextView tv_content;
    private SharedPreferences prefs;
    /**
     * Preference key. When the key is missing, getBoolean defaults to true, so the popup shows on
     * first run.
     */
    private final String NEED_ALERT = "NEED_ALERT";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_truck_alert);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = 0;
        int height = 0;
        // Width is 80% of the screen in both branches; height is 63% below density 2 and 78%
        // otherwise. Example: 1080x1920 at density 3.0 gives 864 wide and 1497 high (1497.6
        // truncated by the int cast).
        if(dm.density < 2){
            width = (int) (dm.widthPixels * 0.80);
            height = (int) (dm.heightPixels * 0.63);
        }else{
            width = (int) (dm.widthPixels * 0.80);
            height = (int) (dm.heightPixels * 0.78);
        }

        // Writes the size straight into the window's existing layout attributes, after the content
        // view is set.
        getWindow().getAttributes().width = width;
        getWindow().getAttributes().height =  height;

        m_gApp = (ANaviApplication) getApplicationContext();
        // Private preference file. The OK click handler writes the flag back through this same
        // handle.
        prefs = getSharedPreferences("kr.biz.fatos_truck", Context.MODE_PRIVATE);
        // Type 37 skips the popup without reading or writing NEED_ALERT.
        if (PathPointInfo.m_nServiceType == 37) {
            setResult(RESULT_OK);
            finish();
        } else {
            boolean needAlert = prefs.getBoolean(NEED_ALERT, true);
            if (!needAlert) {
                setResult(RESULT_OK);
                finish();
            } else {
                initView();
            }
        }
    }

    private void initView() {
        truck_alert_ok = (LinearLayout)findViewById(R.id.truck_alert_ok);
        img_notshow = (ImageView)findViewById(R.id.img_notshow);
        tv_1 = (TextView)findViewById(R.id.tv_1);
        tv_content = (TextView)findViewById(R.id.tv_content);

        // For type 20 only, the layout's title and notice are replaced with fixed text; other
        // types keep the layout strings.
        if (PathPointInfo.m_nServiceType == 20) {
            tv_1.setText("TS 위험물질 운송 Navi 사용 동의");
            tv_content.setText(
                    "TS위험물질 운송 Navi는 화물차의 안전운전을 돕기 위한 보조 수단으로써" +  "\n" +
                            "지도 및 길안내가 실제상황과 다를 수 있습니다." +  "\n" +
                            "주행 중 데이터의 오류 등으로 발생하는 " +  "\n" +
                            "모든 사고에 대한 민형사상 일체의 책임이 없습니다." +  "\n" +
                            "반드시 실제 도로 상황 및 교통규제와 법규 등을 숙지하시고 사용해주십시오.");
        }

        truck_alert_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_notshow.setEnabled(false);
                // apply updates the in-memory value at once and writes to disk in the background,
                // so a later read in this process already sees false.
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean(NEED_ALERT, false);
                edit.apply();

                setResult(RESULT_OK);
                finish();
            }
        });

        // img_notshow is disabled while a move gesture is in progress and re-enabled on any other
        // action. Returning false lets the click listener still fire.
        truck_alert_ok.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    img_notshow.setEnabled(false);
                } else {
                    img_notshow.setEnabled(true);
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Left empty so the back key does nothing; the user must press OK to leave the popup.
     */
    @Override
    public void onBackPressed() {}

}
