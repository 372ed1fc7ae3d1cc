/*
 * Shows a car-information dialog window sized to a share of the screen, with a car number field
 * and a car-type spinner filled from a string-array resource. The edit and close labels end the
 * activity with RESULT_OK or RESULT_CANCELED so the caller can tell them apart. No entered value
 * is put into the result.
 */
package biz.velmeno.anavi.tmsdg;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import biz.velmeno.anavi.R;
import biz.garvoza.newanavi.ANaviApplication;

public class tmsdg_CarinfoPopupActivity extends Activity implements View.OnClickListener {

    final static String TAG = "tmsdg_CarinfoPopupActivity";

    private ANaviApplication m_gApp;

    TextView tv_height, tv_weight, tv_weight_tot, tv_width, tv_length, tv_oilType, tv_carType;
    LinearLayout ll_ok, ll_no;

    private ImageView m_imgCounter;

    private TextView tv_edit, tv_close;

    private EditText et_carNumber;

    TextView tv_Carweight;

    private Spinner spinner;

    @Override
    public void onClick(View v) {
        // Only the two labels registered in initView use this listener, so other ids fall through
        // with no effect.
        switch (v.getId()) {
            case R.id.tv_edit:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tv_close:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tmsdg_carinfo_popup);

        m_gApp = (ANaviApplication) getApplicationContext();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;


        // Width and height are set to 80% and 72% of the display in pixels, truncated toward zero:
        // a 1080 × 2340 display gives 864 × 1684.
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.width = (int) (width * 0.8);
        wl.height = (int) (height * 0.72);

        initView();
    }

    private void initView() {
        et_carNumber = (EditText)findViewById(R.id.et_carNumber);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_edit.setOnClickListener(this);
        tv_close = (TextView) findViewById(R.id.tv_close);
        tv_close.setOnClickListener(this);
        spinner = (Spinner) findViewById(R.id.spinner_carType);
        // Spinner entries come from the tmsdg_carInfo_cartypeList array and use the platform's
        // stock item and drop-down layouts. Selecting an entry triggers no action.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.tmsdg_carInfo_cartypeList, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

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

    private void getsettingInfo() {

    }
}
