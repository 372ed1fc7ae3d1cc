/*
 * Shows the truck car-type information as a popup window, sized from the screen's dimensions, with
 * a close icon that finishes the activity.
 */
package biz.velmeno.anavi.truck;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import biz.velmeno.anavi.R;

public class truck_cartype_popupActivity extends Activity {
    static final String TAG = "truck_cartype_popupActivity";
    private ImageView iv_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_truck_popupinfo_cartype);

        // 사이즈 조절
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Width is 55% of the screen width and height 75% of the screen height. For example,
        // 1080x1920 gives 594x1440; the int casts drop any fraction.
        double vertical = (double)displayMetrics.widthPixels * 0.55;
        double horizontal = (double)displayMetrics.heightPixels * 0.75;

        WindowManager.LayoutParams params =  getWindow().getAttributes();
        params.width = (int)vertical;
        params.height = (int)horizontal;

        iv_close = (ImageView)findViewById(R.id.iv_close);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
