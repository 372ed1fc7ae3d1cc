/*
 * Shows the authentication-info settings screen and wires its three title-bar buttons, each of
 * which sends a broadcast limited to this app's package and then closes the screen. Touch
 * listeners on the same buttons give pressed feedback by dimming the text on ACTION_DOWN and
 * restoring it on ACTION_UP. They return false, so the click listener still runs after the touch
 * feedback.
 */
package biz.velmeno.anavi.truck;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import biz.velmeno.anavi.R;
import biz.garvoza.exlib.smarttablayout.SmartTabLayout;
import biz.garvoza.exlib.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import biz.garvoza.fminterface.FMActivity;

/**
 * The tab, pager, icon and text fields below are declared here, but onCreate only assigns the
 * title-bar views.
 */
public class truck_SettingAuthInfoActivity extends FMActivity {
    private static final String TAG = "truck::"+ truck_SettingAuthInfoActivity.class.getSimpleName();

    private TextView m_txtGoFirst;
    private TextView m_txtGoMenu;
    private TextView m_txtGoSetting;
    private ImageView m_imgGoFirst;

    private LinearLayout m_layoutGoFirst;
    private LinearLayout m_layoutGoMenu;
    private LinearLayout m_layoutGoSetting;

    private SmartTabLayout viewPagerTab;
    private FragmentPagerItemAdapter adapter;
    private ViewPager viewPager;
    private ImageView tab_icon1, tab_icon2, tab_icon3;
    private TextView tv_1_1, tv_1_2, tv_2_1, tv_2_2, tv_3_1;
    private View tab1, tab2, tab3;
    private ImageView comma1, comma2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_truck_setting_auth_info);

        // The map button has both an icon and a label, so its touch listener swaps the icon
        // resource as well as changing the label alpha.
        m_imgGoFirst = (ImageView) findViewById(R.id.fmp_img_go_firstmap);
        m_txtGoFirst = (TextView) findViewById(R.id.fmp_txt_go_firstmap);
        m_layoutGoFirst = (LinearLayout) findViewById(R.id.fmp_layout_go_firstmap);
        m_layoutGoFirst.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("GO_MAIN_MAP");
                // setPackage restricts delivery of the GO_MAIN_MAP action to receivers in this
                // application's own package.
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                // finish runs right after the broadcast, so this screen closes while the receiver
                // handles navigation.
                finish();
            }
        });
        m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener(){
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN and ACTION_UP are matched; any other action, such as
                // ACTION_MOVE, leaves the icon and alpha as they are.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
                    m_txtGoFirst.setAlpha(0.4f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
                    m_txtGoFirst.setAlpha(1.0f);
                }
                // Returning false leaves the event unconsumed, which lets the view go on to fire
                // the OnClickListener set above.
                return false;
            }
        });

        m_txtGoMenu = (TextView) findViewById(R.id.fmp_txt_go_menu);
        m_layoutGoMenu = (LinearLayout) findViewById(R.id.fmp_layout_go_menu);
        m_layoutGoMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("GO_MAIN_MENU");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                finish();
            }
        });
        m_layoutGoMenu.setOnTouchListener(new View.OnTouchListener(){
            public boolean onTouch(View v, MotionEvent event) {
                // The menu button has no icon, so pressing it only fades the label to 40% opacity.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    m_txtGoMenu.setAlpha(0.4f);
                else if (event.getAction() == MotionEvent.ACTION_UP)
                    m_txtGoMenu.setAlpha(1.0f);
                return false;
            }
        });

        m_txtGoSetting = (TextView) findViewById(R.id.fmp_txt_go_setting);
        m_layoutGoSetting = (LinearLayout) findViewById(R.id.fmp_layout_go_setting);
        m_layoutGoSetting.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                // Unlike the other two buttons, this one asks the receiver for the settings menu
                // (GO_MENU_SETTING) rather than a main screen.
                intent.setAction("GO_MENU_SETTING");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                finish();
            }
        });
        m_layoutGoSetting.setOnTouchListener(new View.OnTouchListener(){
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    m_txtGoSetting.setAlpha(0.4f);
                else if (event.getAction() == MotionEvent.ACTION_UP)
                    m_txtGoSetting.setAlpha(1.0f);
                return false;
            }
        });
    }
}
