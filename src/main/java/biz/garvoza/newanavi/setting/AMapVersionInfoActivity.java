/*
 * Shows a list of version details for the app: version name, version code, base map value and SDI
 * value. onCreate takes the labels from string resources and the values from package info, the
 * build config and NaviInterface.GetVersion, writes them into the static value array, and wraps
 * each label/value pair in a row object for the list adapter. onResume calls updateMenuLanguage,
 * which reloads the labels into those same row objects and redraws the list. It relies on onCreate
 * having already filled the row list and found the title view.
 */
package biz.garvoza.newanavi.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import biz.garvoza.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.navi.NaviDto.DtoGetVersionRes;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.list.versionItemDetailList;
import biz.garvoza.newanavi.list.versionItemListAdapter;

import java.util.ArrayList;

public class AMapVersionInfoActivity extends AMapBaseActivity {
    public static final String TAG = "AMAP";

    /**
     * Labels are paired by index with VERSION_MENU_DATA_NAME, and both loops index the two arrays
     * by this array's length, so the two arrays must stay the same length.
     */
    static final int[] VERSION_MENU_NAME = {
            R.string.string_app,
            R.string.string_buildnumber,
            R.string.string_basemapdb,
            R.string.string_sdi
    };

    /**
     * These are starting values. The array is static and mutable, so onCreate's writes replace
     * them for the rest of the process. Entries 2 and 3 keep their earlier value whenever
     * GetVersion returns null.
     */
    static final String[] VERSION_MENU_DATA_NAME = {
            "v1.0.7(Beta)",
            "170331",
            "2017.03.31",
            "170331"};

    private ANaviApplication m_gApp;
    private Context m_Context = null;

    private ListView m_VersionListView;
    private ArrayList<versionItemDetailList> arVersionDessert = new ArrayList<versionItemDetailList>();
    private versionItemListAdapter versionAdapter = null;

    private Button m_btnBack;
    private Button m_btnHome;
    private TextView m_txtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_versioninfo);

        m_Context = this;

        m_gApp = (ANaviApplication) getApplicationContext();

        PackageInfo i = null;
        try {
            i = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The suffix is empty only when the route server type is Commercial. For example,
        // versionName "1.2" in a Develop build with a non-Commercial server gives "v1.2 Dev mode -
        // dev RP".
        String strDebugMode = " - dev RP";

        // App Version Name
        switch (FatosBuildConfig.buildRouteServerType) {
            case Commercial: {
                strDebugMode = "";
            }
            break;
            default:{
                strDebugMode = " - dev RP";
            }
            break;
        }

        // A Commercial build shows only the bare version. Any build type not listed here leaves
        // entry 0 as it was.
        switch (FatosBuildConfig.CommercialBuild) {
            case Develop:
                VERSION_MENU_DATA_NAME[0] = "v"+i.versionName + " Dev mode"+strDebugMode;
                break;
            case Inside:
                VERSION_MENU_DATA_NAME[0] = "v"+i.versionName + " Inside mode"+strDebugMode;
                break;
            case Commercial:
                VERSION_MENU_DATA_NAME[0] = "v"+i.versionName;
                break;
            default:
                break;
        }

        VERSION_MENU_DATA_NAME[1] = Integer.toString(i.versionCode);

        // If this returns null, the base map and SDI entries keep whatever they already held.
        DtoGetVersionRes verRslt = NaviInterface.GetVersion();
        if (verRslt != null) {
            VERSION_MENU_DATA_NAME[2] = String.valueOf(verRslt.nBase1);
            VERSION_MENU_DATA_NAME[3] = String.valueOf(verRslt.nSDI);
        }

        // The list must be cleared first, because add(j, ...) needs the list size to equal j, so
        // row j lines up with label j.
        arVersionDessert.clear();
        for(int j=0; j<VERSION_MENU_NAME.length; j++){
            versionItemDetailList versionDetail = new versionItemDetailList();

            versionDetail.m_strSettingName = getResources().getString(VERSION_MENU_NAME[j]);
            versionDetail.m_strSettingDataName = VERSION_MENU_DATA_NAME[j];
            arVersionDessert.add(j, versionDetail);
        }


        if(arVersionDessert != null) {
            versionAdapter = new versionItemListAdapter(m_Context, arVersionDessert);
        }
        m_VersionListView = (ListView)findViewById(R.id.list_versioninfo);
        m_VersionListView.setAdapter(versionAdapter);
        m_VersionListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        m_VersionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        m_txtTitle = (TextView) findViewById(R.id.poi_search_text_view);



        m_btnBack = (Button) findViewById(R.id.setting_search_back_btn);
        m_btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        m_btnHome = (Button) findViewById(R.id.setting_search_btn_cancel);
        m_btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setPackage limits delivery of the "RESULT_FINISH" broadcast to receivers in this
                // app, which can then close themselves; this screen then finishes too.
                Intent intent = new Intent();
                intent.setAction("RESULT_FINISH");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on resume makes a language change made on another screen show up on return.
        updateMenuLanguage();
    }

    /**
     * get(i) assumes onCreate has already filled the list with one row per label. The rows are
     * changed in place, and invalidateViews redraws the visible rows so they show the new text.
     */
    public void updateMenuLanguage(){

        m_gApp.updateLanguage();
        m_txtTitle.setText(m_Context.getResources().getString(R.string.string_versioninfo));

        for (int i = 0; i < VERSION_MENU_NAME.length; i++) {
            versionItemDetailList versionDetail = arVersionDessert.get(i);

            versionDetail.m_strSettingName =  getResources().getString(VERSION_MENU_NAME[i]);
            versionDetail.m_strSettingDataName =  VERSION_MENU_DATA_NAME[i];
        }
        m_VersionListView.invalidateViews();
    }
}
