/*
 * Settings screen for choosing between two auto-connect modes and for opening a device scan
 * screen. Tapping either mode row writes 0 or 1 into the application's shared settings record.
 * updateBTInfo then reads that value back, highlights the matching row, saves the record and
 * switches the AMapPositionManager route source. The two title-bar entries send a
 * package-restricted broadcast and close the screen. Every touch listener only changes visuals and
 * returns false, so the matching click listener still fires.
 */
package biz.velmeno.anavi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import biz.velmeno.anavi.R;
import biz.velmeno.anavi.bt.BTDeviceListActivity;
import biz.velmeno.anavi.bt.BT_DEVICE_INFO;
import biz.velmeno.anavi.bt.pairDeviceAdapter;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapPositionManager;

import java.util.ArrayList;

public class FMPBluetoothActivity extends FMActivity {
    public static final String TAG = "AMAP";

    /**
     * Both this field and m_MainActivity are set to the activity in onCreate. Listeners use
     * m_Context because inside an anonymous listener class "this" is the listener, not the
     * activity.
     */
    private Context         m_Context = null;
    private Activity        m_MainActivity;
    /**
     * Owner of the settings record whose m_nAutoBTConnect field this screen reads, writes and
     * saves.
     */
    private ANaviApplication m_gApp;

    private ImageView       m_imgGoFirst;
    private LinearLayout    m_layoutGoFirst;
    private TextView        m_txtGoFirst;

    private LinearLayout    m_layoutGoMenu;
    private TextView        m_txtGoMenu;

    private LinearLayout    m_layoutSummary1;

    private LinearLayout    m_layoutBT1;
    private LinearLayout    m_layoutBT2;

    private ImageView       m_imgScanning;
    private TextView        m_txtScanning;
    private LinearLayout    m_layoutScanning;

    private ListView m_PairDeviceListView;
    private pairDeviceAdapter listAdapter;
    /**
     * The adapter is built over this same list instance, so its contents are what the
     * paired-device list renders.
     */
    private ArrayList<BT_DEVICE_INFO> m_listPairDevice = new ArrayList<BT_DEVICE_INFO>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fmp_bluetooth);

        m_MainActivity = this;
        m_Context = this;

        // The cast only succeeds if the manifest names ANaviApplication as the application class;
        // otherwise onCreate throws ClassCastException.
        m_gApp = (ANaviApplication)this.getApplicationContext();

        m_imgGoFirst = (ImageView)findViewById(R.id.fmp_img_go_firstmap);
        m_txtGoFirst = (TextView)findViewById(R.id.fmp_txt_go_firstmap);

        m_layoutGoFirst = (LinearLayout)findViewById(R.id.fmp_layout_go_firstmap);
        m_layoutGoFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // setPackage limits delivery to receivers inside this app's own package. finish()
                // then closes this screen right after the broadcast is sent.
                intent.setAction("GO_MAIN_MAP");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                finish();
            }
        });

        // Gives press feedback: ACTION_DOWN shows the selected icon and 40% text opacity, and
        // ACTION_UP restores them. Returning false leaves the event unconsumed, so the click
        // listener above still runs.
        m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
                    m_txtGoFirst.setAlpha(0.4f);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
                    m_txtGoFirst.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_txtGoMenu = (TextView)findViewById(R.id.fmp_txt_go_menu);
        m_layoutGoMenu = (LinearLayout)findViewById(R.id.fmp_layout_go_menu);
        m_layoutGoMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Same pattern as the first-map entry, but it sends the GO_MAIN_MENU action before
                // finishing.
                intent.setAction("GO_MAIN_MENU");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                finish();
            }
        });

        m_layoutGoMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtGoMenu.setAlpha(0.4f);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_txtGoMenu.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_layoutBT1 = (LinearLayout)findViewById(R.id.fmp_layout_bt_1);
        m_layoutBT1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value must be written before updateBTInfo runs, because that method reads it
                // back to choose the highlight. For 0 it then saves the settings and selects
                // eRpSrc_Tmap.
                m_gApp.getAppSettingInfo().m_nAutoBTConnect = 0;
                updateBTInfo();
            }
        });
        m_layoutBT1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {

                } else if(event.getAction() == MotionEvent.ACTION_UP) {

                }
                return false;
            }
        });

        m_layoutBT2 = (LinearLayout)findViewById(R.id.fmp_layout_bt_2);
        m_layoutBT2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Value 1 makes updateBTInfo highlight the second row, save the settings and
                // select eRpSrc_Fatos.
                m_gApp.getAppSettingInfo().m_nAutoBTConnect = 1;
                updateBTInfo();
            }
        });
        m_layoutBT2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                }
                return false;
            }
        });

        m_imgScanning = (ImageView)findViewById(R.id.fmp_img_scanning);
        m_txtScanning = (TextView)findViewById(R.id.fmp_txt_scanning);
        m_layoutScanning = (LinearLayout)findViewById(R.id.fmp_layout_bluetooth_scanning);
        m_layoutScanning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(m_Context, BTDeviceListActivity.class);
                // Opens the device list screen and asks for its result under request code 1.
                startActivityForResult(intent, 1);
            }
        });

        // While pressed, the icon, the row background and the text opacity (0.4) all change, and
        // they are restored on ACTION_UP.
        m_layoutScanning.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgScanning.setImageResource(R.mipmap.m_s_setting_icon_up_sel);
                    m_layoutScanning.setBackgroundResource(R.mipmap.m_s_setting_button9_nor);
                    m_txtScanning.setAlpha(0.4f);

                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgScanning.setImageResource(R.mipmap.m_s_setting_icon_up_nor);
                    m_layoutScanning.setBackgroundResource(R.mipmap.m_s_setting_button9_sel);
                    m_txtScanning.setAlpha(1.0f);

                }

                return false;
            }
        });

        m_PairDeviceListView = (ListView)findViewById(R.id.fmp_list_pair_devices);
        // The adapter receives m_listPairDevice itself, so later changes must be made to that list
        // for the ListView to reflect them.
        listAdapter = new pairDeviceAdapter(this, m_listPairDevice);
        m_PairDeviceListView.setAdapter(listAdapter);

        // The subclass supplies the two hooks that OnScrollFinishListener calls from
        // onScrollStateChanged.
        m_PairDeviceListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrolling() {
            }

            @Override
            protected void onScrollFinished() {
            }
        });

        m_PairDeviceListView.setOnTouchListener(new View.OnTouchListener() {
            float   height;
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int eventaction = motionEvent.getAction() ;
                float aX = motionEvent.getY();
                if(eventaction == MotionEvent.ACTION_DOWN) {
                    height = aX;
                }
                return false;
            }
        });

        m_PairDeviceListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Marks the tapped row's view as selected so that its selected drawable state applies.
        m_PairDeviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                view.setSelected(true);
            }
        });

        // Runs once per creation so the rows match the stored mode. Each time the screen opens,
        // this also re-saves the settings and re-applies the route source.
        updateBTInfo();
        updatePairDeviceInfo();
    }

    /**
     * Maps the stored mode onto the UI and the route source. A value of 0 highlights the first row
     * and selects eRpSrc_Tmap, and 1 highlights the second row and selects eRpSrc_Fatos. Both
     * cases write the same value back and save the whole record through the application. Any other
     * value hits default, leaving the backgrounds, saved settings and route source unchanged.
     */
    private void updateBTInfo() {
        int tmpBTConnectType = m_gApp.getAppSettingInfo().m_nAutoBTConnect;

        switch (tmpBTConnectType) {
            case 0:
                m_layoutBT1.setBackgroundResource(R.mipmap.m_s_setting_button1_sel);
                m_layoutBT2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_gApp.getAppSettingInfo().m_nAutoBTConnect = 0;
                m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
                // AMapPositionManager is obtained through its static GetInstance, so the source
                // set here is held by that shared instance rather than by this screen.
                AMapPositionManager ampm = AMapPositionManager.GetInstance();
                ampm.setRpSource(AMapPositionManager.eRpSrc_Tmap);
                break;
            case 1:
                m_layoutBT1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutBT2.setBackgroundResource(R.mipmap.m_s_setting_button1_sel);
                m_gApp.getAppSettingInfo().m_nAutoBTConnect = 1;
                m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
                // Reuses the variable declared in case 0. All cases of a Java switch share one
                // scope, so declaring it again here would not compile.
                ampm = AMapPositionManager.GetInstance();
                ampm.setRpSource(AMapPositionManager.eRpSrc_Fatos);
                break;
            default:
                break;
        }
    }

    private void updatePairDeviceInfo() {
        int tmpPairDeviceType = m_gApp.getAppSettingInfo().m_nAutoLabSearchOption;
        switch(tmpPairDeviceType) {
            case 0:
            break;
            case 1:
            break;
            case 2:
            break;
            default:
            break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Recreates the screen so that onCreate reads the settings again. finish() only schedules
     * teardown, so this instance's context can still start the new copy afterwards.
     */
    public void reloadActivity() {
        finish();
        Intent intent = new Intent(m_Context, FMPBluetoothActivity.class);
        startActivity(intent);
    }

    /**
     * Turns AbsListView scroll callbacks into two hooks. onScrolling runs on every scroll-state
     * change, and onScrollFinished runs when the state becomes idle while at least one row is
     * visible. onScroll only records the visible-row count used by that check. With 0 visible
     * rows, a finished scroll is never reported.
     */
    abstract class OnScrollFinishListener implements AbsListView.OnScrollListener {

        int mCurrentScrollState;
        int mCurrentVisibleItemCount;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            this.mCurrentScrollState = scrollState;

            // On an idle transition the finished hook runs first, then onScrolling.
            if(isScrollCompleted() == true) {
                onScrollFinished();
            }
            onScrolling();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            this.mCurrentVisibleItemCount = visibleItemCount;
        }

        private boolean isScrollCompleted() {
            // For example, SCROLL_STATE_IDLE with 5 visible rows gives true. SCROLL_STATE_FLING,
            // or idle with 0 visible rows, gives false.
            if (this.mCurrentScrollState == SCROLL_STATE_IDLE && this.mCurrentVisibleItemCount > 0) {
                return true;
            }
            return false;
        }

        protected abstract void onScrollFinished();

        protected abstract void onScrolling();
    }

}
