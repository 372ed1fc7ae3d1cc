/*
 * Shows a lab-test settings list built from parallel resource arrays, where each enabled entry
 * becomes a row, and stores the chosen option in the application's setting info.
 * updateMenuLanguage rebuilds the list on every resume and whenever a hidden mode is unlocked. The
 * item click handler maps the tapped row back to an option index, updates the settings and the
 * static FatosBuildConfig flags, and then reinitializes routing. Tapping the title bar repeatedly
 * unlocks a Tmap mode, and holding it for three seconds unlocks the developer-server and offline
 * rows. A matching saved setting also turns each unlock on when the list is rebuilt.
 */
package biz.garvoza.newanavi.setting;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import biz.garvoza.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.list.labTestItemList;
import biz.garvoza.newanavi.list.labTestItemListAdapter;
import biz.garvoza.openapi.common.PathPointInfo;

import java.util.ArrayList;

public class AMapLabTestActivity extends AMapBaseActivity {
    public static final String TAG                = "AMAP";

    private TextView m_txtTitle;

    private Button m_btnBack;
    private Button m_btnHome;

    private LinearLayout m_layoutTitle;
    private ListView m_labTestListView;

    /**
     * Parallel arrays indexed by option number and reloaded from resources by updateMenuLanguage;
     * labtestEnable holds 1 for each option that gets a row.
     */
    public String[] labtestnames;
    public String[] labtestcodes;
    public String[] labtestexplain;
    public int[] labtestEnable;
    private TypedArray imgs;

    private ArrayList<labTestItemList> labTestList;        // ラボテスト項目リスト
    private labTestItemListAdapter labTestAdapter = null;

    private Context     m_Context               = null;
    private ANaviApplication m_gApp             = null;

    public static String RESULT_CONTRYCODE      = "countrycode";

    /**
     * Window in milliseconds, counted from the first tap of a series, within which further title
     * taps are counted.
     */
    private final long FINSH_INTERVAL_TIME      = 5000;
    private long pressedTime                    = 0;
    private int m_nTouchCnt                     = 0;
    /**
     * Only ever set to true in this class; once on, option 2 takes the place of option 3 in the
     * list, which changes how row positions map to options.
     */
    private boolean m_bEnableTmapMode         = false;
    /**
     * Set by a three-second hold on the title, or by a saved dev-server or offline setting; makes
     * options 4 and 5 visible.
     */
    private boolean m_bEnableLongTouchMode    = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_labtest);

        m_Context = this;
        m_gApp = (ANaviApplication)getApplicationContext();

        labTestList = new ArrayList<>();

        if(labTestList != null){
            labTestAdapter = new labTestItemListAdapter(m_Context, labTestList);
        }

        m_labTestListView = findViewById(R.id.list_labtest);
        m_labTestListView.setAdapter(labTestAdapter);
        m_labTestListView.setItemsCanFocus (false);
        m_labTestListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // Marks the saved option before the list has any rows; rows are only added once onResume
        // calls updateMenuLanguage.
        labTestAdapter.setSavedItem(m_gApp.getAppSettingInfo().m_nLabTest);

        m_labTestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {   // リストをクリック
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int selectOption = 0;

                // Row positions differ from option indices because some options are hidden.
                // Without Tmap mode, position 2 becomes 2+1+1 = 4 and position 3 becomes 5. With
                // Tmap mode, position 2 stays option 2 and position 3 becomes option 4.
                if(position == 2){
                    if(m_bEnableTmapMode == true){
                        selectOption = 2;
                    }else{
                        selectOption = position+1;
                        selectOption++;
                    }
                }else if(position >2){
                    if(m_bEnableTmapMode == true){
                        selectOption = position+1;
                    }else{
                        selectOption = position+1;
                        selectOption++;
                    }
                }else{
                    selectOption = position;
                }

                // Options 0 to 3 pick the single saved lab test and the search result mode.
                // Options 4 and 5 are independent toggles stored in their own flags.
                switch(selectOption) {
                    case 0: {
                        m_gApp.getAppSettingInfo().m_nLabTest = 0;
                        FatosBuildConfig.setBuildSearchResultMode(0);

                        m_gApp.saveSettingInfo(m_Context, m_gApp.getAppSettingInfo());
                        labTestAdapter.setSavedItem(m_gApp.getAppSettingInfo().m_nLabTest);
                        labTestAdapter.notifyDataSetChanged();
                    }
                    break;

                    case 1: {//Google
                        // Raises the Google API flag only when switching to this option from
                        // another one, not when it is tapped again.
                        if(m_gApp.getAppSettingInfo().m_nLabTest != 1){
                            m_gApp.setM_bSettingGoogleAPI(true);
                        }
                        m_gApp.getAppSettingInfo().m_nLabTest = 1;
                        FatosBuildConfig.setBuildSearchResultMode(0);

                        m_gApp.saveSettingInfo(m_Context, m_gApp.getAppSettingInfo());
                        labTestAdapter.setSavedItem(m_gApp.getAppSettingInfo().m_nLabTest);
                        labTestAdapter.notifyDataSetChanged();
                    }
                    break;

                    case 2: {//Tmap
                        // Options 2 and 3 take effect only while their enable entry is 1, so a tap
                        // on a row whose entry is disabled changes no setting.
                        if (labtestEnable[2] == 1) {
                            m_gApp.getAppSettingInfo().m_nLabTest = 2;
                            FatosBuildConfig.setBuildSearchResultMode(1);
                            m_gApp.saveSettingInfo(m_Context, m_gApp.getAppSettingInfo());
                            labTestAdapter.setSavedItem(m_gApp.getAppSettingInfo().m_nLabTest);
                            labTestAdapter.notifyDataSetChanged();

                        }
                    }
                    break;

                    case 3: {
                        if (labtestEnable[3] == 1) {
                            m_gApp.getAppSettingInfo().m_nLabTest = 3;
                            FatosBuildConfig.setBuildSearchResultMode(0);

                            m_gApp.saveSettingInfo(m_Context, m_gApp.getAppSettingInfo());
                            labTestAdapter.setSavedItem(m_gApp.getAppSettingInfo().m_nLabTest);
                            labTestAdapter.notifyDataSetChanged();
                        }
                    }
                    break;

                    case 4: {//Develop server
                        // Flips between the commercial and develop route servers and stores the
                        // choice, so onCreate can restore it on the next launch.
                        if (FatosBuildConfig.buildRouteServerType == FatosBuildConfig.eCommercialMode.Commercial) {
                            FatosBuildConfig.buildRouteServerType = FatosBuildConfig.eCommercialMode.Develop;
                            m_gApp.getAppSettingInfo().m_bDevServerMode = true;
                        } else {
                            FatosBuildConfig.buildRouteServerType = FatosBuildConfig.eCommercialMode.Commercial;
                            m_gApp.getAppSettingInfo().m_bDevServerMode = false;
                        }
                        m_gApp.saveSettingInfo(m_Context, m_gApp.getAppSettingInfo());
                        // Passes the tapped row position so the adapter can mark that row's toggle
                        // state.
                        labTestAdapter.setSavedDevInfo(position, m_gApp.getAppSettingInfo().m_bDevServerMode);
                        labTestAdapter.notifyDataSetChanged();
                    }
                    break;

                    case 5: {//OFFLINE mode
                        if (FatosBuildConfig.OnOffLineMode == FatosBuildConfig.eOnOffLineMode.ON_LINE_MODE) {
                            FatosBuildConfig.OnOffLineMode = FatosBuildConfig.eOnOffLineMode.OFF_LINE_MODE;
                            m_gApp.getAppSettingInfo().m_bLocalRouteMode = true;
                        } else {
                            FatosBuildConfig.OnOffLineMode = FatosBuildConfig.eOnOffLineMode.ON_LINE_MODE;
                            m_gApp.getAppSettingInfo().m_bLocalRouteMode = false;
                        }

                        m_gApp.saveSettingInfo(m_Context, m_gApp.getAppSettingInfo());
                        labTestAdapter.setSavedLocalRoute(position, m_gApp.getAppSettingInfo().m_bLocalRouteMode);
                        labTestAdapter.notifyDataSetChanged();
                    }
                    break;
                }
                // Runs after every tap, including taps that changed nothing: resets the route API,
                // reloads the route path in native code for the current service type, and asks for
                // a manual reroute.
                m_gApp.getRouteApiInstance().initRoute();
                m_gApp.getRoutePathInfo();
                NativeNavi.nativeSetRoutePath(PathPointInfo.m_nServiceType);
                m_gApp.setManualReroute(true);
            }
        });
        m_layoutTitle = findViewById(R.id.lab_title_layout);

        m_layoutTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v)
            {
                long tempTime = System.currentTimeMillis();
                long intervalTime = tempTime - pressedTime;

                // pressedTime starts at 0, so the first tap falls outside the window and starts a
                // series. Taps within 5000 ms of that start raise the count, and the fifth such
                // tap (count 5) unlocks Tmap mode. A tap after the window starts a new series.
                if (0 <= intervalTime && FINSH_INTERVAL_TIME >= intervalTime) {
                    m_nTouchCnt++;
                    // Counts above 9 within one window only stop re-triggering the rebuild; the
                    // mode stays on.
                    if(m_nTouchCnt > 4 && m_nTouchCnt <= 9){
                        m_bEnableTmapMode = true;
                        updateMenuLanguage();
                        labTestAdapter.notifyDataSetChanged();
                    }
                } else {
                    pressedTime = tempTime;
                    m_nTouchCnt = 0;
                }
            }
        });

        m_layoutTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                int action = event.getAction();

                // Schedules the long-press check for 3000 ms after touch down; lifting or
                // cancelling the touch earlier removes it.
                if (action == MotionEvent.ACTION_DOWN) {
                    isLongPress[0] = true;
                    someHandler.postDelayed(someCall, 3000);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    isLongPress[0] = false;
                    // 長押し処理を取り消す
                    someHandler.removeCallbacks(someCall);
                }

                // Returning false leaves the event to the view's normal handling, so the click
                // listener still counts taps.
                return false; // 他のタッチイベントも有効にする。
            }
        });

        m_txtTitle = findViewById(R.id.poi_search_text_view);
        m_btnBack    = findViewById( R.id.setting_search_back_btn );
        m_btnBack.setOnClickListener( new View.OnClickListener() {
            public void onClick( View v ) {
                finish();
            }
        });
        m_btnHome = findViewById(R.id.setting_search_btn_cancel);
        m_btnHome.setOnClickListener( new View.OnClickListener() {
            public void onClick( View v ) {
                Intent intent = new Intent();
                intent.setAction("RESULT_FINISH");
                intent.setPackage(getPackageName());
                // The broadcast is limited to this app's package, so only its own receivers get
                // RESULT_FINISH before this screen closes.
                sendBroadcast(intent);
                finish();
            }
        });

        // Brings the static route server type back in line with the saved dev-server flag each
        // time the screen is created.
        if(m_gApp.getAppSettingInfo().m_bDevServerMode == true){
            FatosBuildConfig.buildRouteServerType = FatosBuildConfig.eCommercialMode.Develop;
        }else{
            FatosBuildConfig.buildRouteServerType = FatosBuildConfig.eCommercialMode.Commercial;
        }
    }

    /**
     * Restarts the screen by finishing this instance and launching a new one of the same class.
     */
    public void reloadActivity() {
        finish();
        Intent intent = new Intent(m_Context, AMapLabTestActivity.class);
        startActivity(intent);
    }

    //長押し判定用のhandler
    final boolean[] isLongPress = {false};
    final int duration = 3000;
    final Handler someHandler = new Handler();
    /**
     * Acts only if the finger is still down when the delay ends; it then unlocks the dev and
     * offline rows and rebuilds the list.
     */
    final Runnable someCall = new Runnable() {
        @Override
        public void run() {
            // 3秒間押し続けた場合の処理
            if (isLongPress[0]) {
                m_bEnableLongTouchMode = true;
                updateMenuLanguage();
                labTestAdapter.notifyDataSetChanged();
            }
        }
    };
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Rebuilds the rows on every resume, so language changes and saved modes are shown when
        // the screen returns.
        updateMenuLanguage();
        labTestAdapter.notifyDataSetChanged();
    }

    public void updateMenuLanguage()
    {

        m_gApp.updateLanguage();
        m_txtTitle.setText(m_Context.getResources().getString(R.string.string_labtest));

        // Fresh arrays are read on every call, so the enable overrides below must be applied again
        // each time.
        labtestnames = getResources().getStringArray(R.array.labtest_name);
        labtestexplain = getResources().getStringArray(R.array.labtest_explain);
        labtestcodes = getResources().getStringArray(R.array.labtest_codes);
        labtestEnable = getResources().getIntArray(R.array.labtest_enable);

        // A saved option of 2 or 3 turns Tmap mode on, which shows option 2 and hides option 3.
        if (m_gApp.getAppSettingInfo().m_nLabTest == 2 || m_gApp.getAppSettingInfo().m_nLabTest == 3 || m_bEnableTmapMode == true) {
            m_bEnableTmapMode = true;
            labtestEnable[3] = 0;
            labtestEnable[2] = 1;
        }
        if(m_gApp.getAppSettingInfo().m_bDevServerMode == true || m_gApp.getAppSettingInfo().m_bLocalRouteMode == true || m_bEnableLongTouchMode == true){
            m_bEnableLongTouchMode = true;
            labtestEnable[4] = 1;
            labtestEnable[5] = 1;

            /**
             * 初期値を取得する
             */
            int nInitDevlopServer = 0;
            // Counts the enabled entries, which equals the number of visible rows. For example, if
            // entries 0, 1, 2, 4 and 5 are enabled, the count is 5, so the dev-server row is at
            // position 3 and the offline row at position 4.
            for (int k = 0; k < labtestEnable.length; k++) {
                if (labtestEnable[k] == 1) {
                    nInitDevlopServer++;
                }
            }
            // These positions assume options 4 and 5 are the last two enabled entries.
            labTestAdapter.setSavedDevInfo(nInitDevlopServer-2, m_gApp.getAppSettingInfo().m_bDevServerMode);
            labTestAdapter.setSavedLocalRoute(nInitDevlopServer-1, m_gApp.getAppSettingInfo().m_bLocalRouteMode);
        }

        // Resets the route API on each rebuild, including the first call from onResume.
        m_gApp.getRouteApiInstance().initRoute();

        if (labTestList.size() > 0) {
            labTestList.clear();
        }

        // Adds one row per enabled option in option order; callers follow this with
        // notifyDataSetChanged.
        for (int i = 0; i < labtestcodes.length; i++) {
            if (labtestEnable[i] == 1) {
                labTestList.add(new labTestItemList(labtestnames[i], labtestexplain[i], labtestcodes[i]));
            }
        }
    }

}
