/*
 * Shows a popup list of drivers and lets the user add one of them to the application's TransAdd
 * driver list. The list has two sources: drivers saved on the device, each marked with driver type
 * 1, and the application's own driver list. SavedriverList keeps the full combined set, while
 * driverList holds the rows currently shown after filtering by name, qualification number or phone
 * number. A row tap reaches onButtonClick through the adapter callback, and the edit button checks
 * that row before adding it and finishing with RESULT_OK. A broadcast with action
 * TMSDG_TRPT_END_RES_DRIVER rebuilds the list, and every rebuild clears the selection back to -1.
 */
package biz.velmeno.anavi.tmsdg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.util.FatosNotiManager;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.splash.FatosToast;

import java.util.ArrayList;
import java.util.List;

public class tmsdg_UserinfoPopupActivity extends Activity implements View.OnClickListener, TrptDriverListAdapter.ListBtnClickListener {
    // region Variables
    static final String TAG = tmsdg_UserinfoPopupActivity.class.getSimpleName();
    /**
     * Holds the application context, so the lists, persistence calls and the receiver's rebuild
     * all go through the application object rather than this activity.
     */
    private Context m_nContext;
    private ANaviApplication m_gApp;
    private TextView tv_searchBtn, tv_edit, tv_close;
    private EditText et_searchQuery;
    private ImageView m_imgCounter;
    private ListView driver_listview;
    /**
     * driverList is what the adapter shows and what mLastSelectIndexSearch indexes into;
     * SavedriverList is the unfiltered set that every search reads from.
     */
    private ArrayList<TransAddDrivers> driverList, SavedriverList;
    private TrptDriverListAdapter trptDriverListAdapter;
    /**
     * Drivers saved on the device; onCreate sets type 1 on each one, and setLocalDriverList
     * removes entries from it and saves it back.
     */
    private ArrayList<TransAddDrivers> localDriverList;
    private Spinner spinner_SearchQuery;
    private TransPlan transPlan;
    // endregion

    int mLastSelectIndexSearch = -1;

    // BroadcastReceiver
    private BroadcastReceiver autoReceiver = new BroadcastReceiver() {
        // Null or empty actions are ignored; on the driver action AdapterInit empties driverList
        // before setArrayList appends to it, so rows are not doubled.
        @Override
        public void onReceive(Context context, Intent intent) {
            String strIntent = intent.getAction();
            if(strIntent != null) {
                if(!strIntent.isEmpty()) {
                    if(strIntent.equals("TMSDG_TRPT_END_RES_DRIVER")) {
                        AdapterInit();
                        setArrayList();
                    }
                }
            }
        }   // onReceive
    };  // BroadcastReceiver

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tmsdg_userinfo_popup);
        IntentFilter autoFilter = new IntentFilter();
        autoFilter.addAction("TMSDG_TRPT_END_RES_DRIVER");
        // The receiver is registered here and unregistered in onDestroy, so it lives exactly as
        // long as the activity.
        registerReceiver(autoReceiver, autoFilter);

        m_gApp = (ANaviApplication) getApplicationContext();
        m_nContext = getApplicationContext();

        // m_gApp and this variable refer to the same application object, so its class must be
        // assignable to both ANaviApplication and FMPApplication or one cast throws
        // ClassCastException.
        FMPApplication application = (FMPApplication) m_nContext.getApplicationContext();

        localDriverList = application.getLocalDriversList(m_nContext);
        if(localDriverList != null) {
            for(int i = 0; i < localDriverList.size(); i++) {
                // The type flag is set only on the in-memory objects; nothing is saved here.
                localDriverList.get(i).setM_nDrverType(1);
            }
        }

        // A driver-info request goes out only when the business registration number is non-empty;
        // equals is called on that static field, so it must not be null.
        if(!ANaviApplication.m_strBizRegNo.equals("")) {
            FatosNotiManager.sendNOTI_MSG_REQ_DRIVER_INFO(this, ANaviApplication.m_strBizRegNo);
        }

        // initView runs after localDriverList is loaded because its final setArrayList call reads
        // that list.
        initView();
    }

    private void initView() {
        driverList = new ArrayList<>();
        SavedriverList = new ArrayList<>();

        driver_listview = findViewById(R.id.driver_listview);

        spinner_SearchQuery = findViewById(R.id.spinner_SearchQuery);
        et_searchQuery = findViewById(R.id.et_searchQuery);
        // SearchDriver always returns true, so the keyboard is always hidden, and returning true
        // consumes the editor action.
        et_searchQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (SearchDriver()) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_searchQuery.getWindowToken(), 0);
                }
                return true;
            }
        });
        tv_searchBtn = findViewById(R.id.tv_searchBtn);
        tv_searchBtn.setOnClickListener(this);
        // AdapterInit needs driverList created and driver_listview found first, since it clears
        // the list and attaches the adapter to that view.
        AdapterInit();
        tv_edit = findViewById(R.id.tv_edit);
        tv_edit.setOnClickListener(this);
        tv_close = findViewById(R.id.tv_close);
        tv_close.setOnClickListener(this);

        spinner_SearchQuery = findViewById(R.id.spinner_SearchQuery);
        // SearchDriver compares the selected item's text against fixed labels, so the labels in
        // this string array decide which field a search matches.
        ArrayAdapter<CharSequence> spinner_adapter = ArrayAdapter.createFromResource(this,
                R.array.tmsdg_user_searchOptionList, R.layout.spinner_item_select);
        spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_SearchQuery.setAdapter(spinner_adapter);

        // Filtering is live: each text change reruns SearchDriver on the full SavedriverList.
        et_searchQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable e) {
                SearchDriver();
            }
        });

        setArrayList();
    }

    /**
     * Empties driverList, clears the selection to -1 and attaches a fresh adapter fed with the
     * emptied list, with this activity as its button listener. Callers then fill driverList and
     * call notifyDataSetChanged. Because the selection resets, the user must pick a row again
     * after any search or rebuild before edit is accepted.
     */
    private void AdapterInit() {
        driverList.clear();
        mLastSelectIndexSearch = -1;
        trptDriverListAdapter = new TrptDriverListAdapter();
        trptDriverListAdapter.addItem(driverList);
        driver_listview.setAdapter(trptDriverListAdapter);
        trptDriverListAdapter.setListBtnClickListener(this);
    }

    private boolean SearchDriver() {
        String strfindString = et_searchQuery.getText().toString();
        TransAddDrivers driver;

        // An empty query restores every driver from SavedriverList.
        if (TextUtils.isEmpty(strfindString)) {
            AdapterInit();
            driverList.addAll(SavedriverList); // 아무것도 없을때는 모두 보이게 함.
            trptDriverListAdapter.addItem(driverList);
            trptDriverListAdapter.notifyDataSetChanged();
            return true;
        }

        AdapterInit();
        // Matching uses String.contains, so it is a case-sensitive substring test; for example,
        // the query "12" matches both "A1234" and "1200".
        for (int i = 0; i < SavedriverList.size(); i++)
        {
            // The label "운전자" searches names, "자격번호" searches qualification numbers, and any other
            // option searches phone numbers.
            if (spinner_SearchQuery.getSelectedItem().toString().equals("운전자")) {
                if (SavedriverList.get(i).getDrverNm().contains(strfindString)) {
                    driver = SavedriverList.get(i);
                    driverList.add(driver);
                }
            } else if (spinner_SearchQuery.getSelectedItem().toString().equals("자격번호")) {
                if (SavedriverList.get(i).getDrverQualfNo().contains(strfindString)) {
                    driver = SavedriverList.get(i);
                    driverList.add(driver);
                }
            } else {
                if (SavedriverList.get(i).gettelNo().contains(strfindString)) {
                    driver = SavedriverList.get(i);
                    driverList.add(driver);
                }
            }
        }
        trptDriverListAdapter.addItem(driverList);
        trptDriverListAdapter.notifyDataSetChanged();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the field to null after unregistering makes a second pass skip the unregister.
        if(autoReceiver != null) {
            unregisterReceiver(autoReceiver);
            autoReceiver = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.tv_searchBtn:
                SearchDriver();
                break;
            case R.id.tv_edit:
                // A row must have been chosen through onButtonClick since the last rebuild.
                if(mLastSelectIndexSearch <= -1) {  // 운전자 선택해야함
                    FatosToast.ShowFatosYellowShort("등록할 항목을 선택해주세요.");
                    return;
                }

                // dataCheck adds the driver itself as a side effect, and RESULT_OK is set only
                // after it returns true.
                if(!dataCheck())
                    return;
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Called by the adapter with a position in driverList, which is the filtered list, not
     * SavedriverList; the adapter is then told to redraw its rows.
     */
    public void onButtonClick(int mLastSelectIndexSearch) {
        this.mLastSelectIndexSearch = mLastSelectIndexSearch;
        trptDriverListAdapter.notifyDataSetChanged();
    }

    /**
     * Refuses the add when the TransAdd list already holds more than four entries, or when an
     * entry has both the same name and the same qualification number as the selected row. A
     * matching name with a different qualification number is accepted. Otherwise the selected
     * driverList entry is appended to the TransAdd list.
     */
    public boolean dataCheck() {
        FMPApplication application = (FMPApplication) getApplicationContext();
        TransAdd m_TransAdd = application.getM_TransAdd();

        List<TransAddDrivers> transAddDriversList = m_TransAdd.getTransAddDriversList();

        if(transAddDriversList.size() > 4) {
            FatosToast.ShowFatosYellowShort("보조 운전자는 최대 4명까지 등록 가능합니다.");
            return false;
        }

        for(int i = 0; i<transAddDriversList.size(); i++) {
            if (transAddDriversList.get(i).getDrverNm().equals(driverList.get(mLastSelectIndexSearch).getDrverNm())
                    && transAddDriversList.get(i).getDrverQualfNo().equals(driverList.get(mLastSelectIndexSearch).getDrverQualfNo())) {
                FatosToast.ShowFatosYellowShort("이미 추가되어 있습니다.");
                return false;
            }
        }
        m_TransAdd.AddTransAddDriver(driverList.get(mLastSelectIndexSearch));
        return true;
    }

    /**
     * Appends the local list and then the application list to both SavedriverList and driverList.
     * Only SavedriverList is cleared here, so callers run AdapterInit first to keep driverList
     * from holding duplicates. When both sources are empty, the adapter is not updated.
     */
    public void setArrayList() {
        if(localDriverList == null)
            localDriverList = new ArrayList<>();

        SavedriverList.clear();
        SavedriverList.addAll(localDriverList);
        SavedriverList.addAll(((FMPApplication) m_nContext.getApplicationContext()).getM_TransAddDriverList());
        driverList.addAll(localDriverList);
        driverList.addAll(((FMPApplication) m_nContext.getApplicationContext()).getM_TransAddDriverList());

        if(driverList.size() > 0) {   // 앱서버, 로컬 둘다 없을 떈 목록 표시 안 함.
            trptDriverListAdapter.addItem(driverList);
            trptDriverListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * index refers to localDriverList, not to the shown rows; an out-of-range value throws
     * IndexOutOfBoundsException before anything is saved. After the removal, the list is saved and
     * the whole view is rebuilt.
     */
    public void setLocalDriverList(int index) {
        localDriverList.remove(index);
        FMPApplication application = (FMPApplication) m_nContext.getApplicationContext();
        application.saveLocalDriversList(m_nContext, localDriverList);

        AdapterInit();
        setArrayList();
    }
}
