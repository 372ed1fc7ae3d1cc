/*
 * Shows a drive-score information dialog that fills part of the screen and closes when its close
 * icon is tapped.
 */
package biz.velmeno.anavi.truck;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import biz.velmeno.anavi.R;

public class truck_DriveinfoPopupActivity extends Activity
{
    static final String TAG = "truck_DriveinfoPopupActivity";
    private ImageView   iv_close;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_truck_popupinfo_drivescore);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width  = dm.widthPixels;
        int height = dm.heightPixels;
        // The dialog is sized from the display: on a 1080x1920 screen it becomes 810 wide and 1536
        // tall, since 1080*0.75=810 and 1920*0.8=1536.
        getWindow().getAttributes().width  = (int) ((double)width  * 0.75);
        getWindow().getAttributes().height = (int) ((double)height * 0.8 );
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }
}
