/*
 * Lets the user search material entries (TransAddMttrs) by name, pick one row, enter a content
 * value and a number, and append the chosen entry to the TransAdd held by the application. A
 * search is sent through FatosNotiManager with the query and a page number. Results come back as a
 * "TMSDG_TRPT_END_RES_MTTRS" broadcast, whose receiver copies entries from the application's
 * shared result list into the adapter, starting at m_I. Scrolling to the bottom while m_I is below
 * the reported total requests the next page. Recent selections are kept as JSON in default shared
 * preferences and listed whenever the query box is empty.
 */
package biz.velmeno.anavi.tmsdg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.util.FatosNotiManager;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.splash.FatosToast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's ListBtnClickListener so that a tap on a row sets the selection through
 * onListBtnClick.
 */
public class tmsdg_DangerPopupActivity extends Activity implements View.OnClickListener, TrptDangerSearchAdapter.ListBtnClickListener
{
    static final String TAG = "tmsdg_DangerPopupActivity";
    private ANaviApplication m_gApp;
    private Context m_nContext;

    private LinearLayout linearLayout_TopRight;
    private ConstraintLayout topview_search;
    private View imageView_BarRight;
    private ConstraintLayout linearLayout_MttrList;

    private LinearLayout tv_searchBtn;
    private EditText et_searchQuery;
    private EditText et_cont;
    private EditText et_mttrNumber;
    private TextView tv_search;
    private ListView danger_listview;
    private TextView tv_edit;
    private TextView tv_close;
    private Spinner spinner_SearchQuery;
    /**
     * Recent selections, saved under the key "transAddrMttrs" and loaded in initView, with the
     * oldest entry dropped first once the list grows past 20.
     */
    private ArrayList<TransAddMttrs> listRecent;
    /**
     * -1 means no row is selected, and tv_edit refuses to save until a row tap sets a position.
     */
    private int mLastSelectIndexSearch = -1;
    private TrptDangerSearchAdapter trptDangerSearchAdapter;
    private TransPlan transPlan;
    private int groupSn = 0;

    private Spinner spinner_SearchOption;
    private Spinner spinner_UnitOption;
    private boolean bLastItemVisibleFlag = false;
    private int m_nPageNo = 1;                    // 요청 페이지 번호
    private final int M_NOFFSET = 50;
    private String m_strQuery = "";                    // 검색 할 명령어
    /**
     * Number of entries from the application's shared result list already copied into the adapter,
     * and the receiver's loop resumes from this index.
     */
    private int m_I = 0;
    /**
     * Total reported by the most recently copied entry, compared with m_I to decide whether
     * another page exists.
     */
    private int m_nTotalItem = 0;
    /**
     * 0 marks a fresh search whose results replace the rows, and 1 marks a next-page request whose
     * results are appended.
     */
    private int m_nListScrollType = 0;
    /**
     * Registered in onCreate and unregistered in onDestroy, and it copies only entries not yet
     * shown.
     */
    private BroadcastReceiver autoReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String strAction = intent.getAction();
            if (strAction != null && !strAction.isEmpty())
            {
                if (strAction.equals("TMSDG_TRPT_END_RES_MTTRS"))
                {

                    danger_listview.setScrollY(0);
                    // A fresh search clears the selection and rows, but paging keeps them because
                    // m_I continues where the last page stopped; if the shared list grows from 50
                    // to 100 entries, only indices 50 to 99 are added.
                    if (m_nListScrollType != 1)
                    {
                        mLastSelectIndexSearch = -1;
                        trptDangerSearchAdapter.clearItem();
                    }
                    // m_I is not reset here, so it ends equal to the shared list's size and the
                    // next broadcast starts after it.
                    for (; m_I < ((FMPApplication) context.getApplicationContext()).getM_TransAddMttrList().size(); m_I++)
                    {
                        TransAddMttrs addinfoItem = (TransAddMttrs) ((FMPApplication) context.getApplicationContext()).getM_TransAddMttrList().get(m_I);
                        // Each entry overwrites the total, so the last copied entry's count is the
                        // one used by the scroll check.
                        m_nTotalItem = addinfoItem.getTotalCount();
                        trptDangerSearchAdapter.addItem(addinfoItem);
                    }
                }
            }
        }
    };

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_searchBtn:
                // The keyboard is hidden only when the query passed validation and a request was
                // actually sent.
                if (SearchMttr())
                {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_searchQuery.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(et_mttrNumber.getWindowToken(), 0);
                }

                return;
            case R.id.tv_edit:
                // Saving needs a selected row and then valid content and number fields, and
                // dataFormCheck shows its own message on failure.
                if (mLastSelectIndexSearch > -1)
                {

                    if (dataFormCheck()){
                        SelectAndSaveMttr();
                    }


                }
                else
                {
                    FatosToast.ShowFatosYellowShort("등록할 항목을 선택해주세요.");
                }
                return;
            case R.id.tv_close:
                // Closing returns RESULT_CANCELED and leaves the plan's material list unchanged.
                setResult(RESULT_CANCELED);
                finish();
                return;
        }
    }

    /**
     * Writes the typed number and content into the selected adapter entry, sets its class and unit
     * codes, appends it to the plan's list and to the recents, then persists and closes with
     * RESULT_OK.
     */
    private void SelectAndSaveMttr()
    {
        TransAdd transAdd = ((FMPApplication) m_nContext.getApplicationContext()).getM_TransAdd();
        List<TransAddMttrs> mttrsList = transAdd.getTransAddMttrsList();
        TransAddMttrs transAddMttrs = ((TransAddMttrs) trptDangerSearchAdapter.getItem(mLastSelectIndexSearch));
        transAddMttrs.setLdg(et_mttrNumber.getText().toString());
        transAddMttrs.setCont(et_cont.getText().toString());
        // The search answer gives the single/mixed class as div; the plan carries it as mttrClCd.
        transAddMttrs.setMttrClCd(transAddMttrs.getDiv());
        // Compares the text shown in the unit spinner's first child view with the first entry of
        // the unit array, and a match gives unit code "02" while anything else gives "01".
        if (getResources().getStringArray(R.array.tmsdg_danger_searchUnitList)[0].equals(((TextView) spinner_UnitOption.getChildAt(0)).getText().toString()))
        {
            transAddMttrs.setUnitCd("02");
        }
        else
        {
            transAddMttrs.setUnitCd("01");
        }
        mttrsList.add((TransAddMttrs) trptDangerSearchAdapter.getItem(mLastSelectIndexSearch));
        transAdd.setTransAddMttrsList(mttrsList);
        // Keeps the recents at 21 at most: with 21 entries the oldest is removed and the new one
        // added, giving 21 again.
        if (listRecent.size() > 20)
        {
            listRecent.remove(0);
        }
        listRecent.add(transAddMttrs);
        // Runs before finish so the recents and the last content and number are stored while the
        // fields still hold their values.
        onSaveData();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Must run before searchInit or changeView, which both call clearItem on this adapter.
     */
    private void AdapterInit()
    {
        trptDangerSearchAdapter = new TrptDangerSearchAdapter();
        trptDangerSearchAdapter.setListBtnClickListener(this);
        danger_listview.setAdapter(trptDangerSearchAdapter);
    }

    /**
     * Returns true only when a request was sent, and callers use this to decide whether to hide
     * the keyboard.
     */
    private boolean SearchMttr()
    {
        m_strQuery = et_searchQuery.getText().toString();

        if ("".equals(m_strQuery))
        {
            FatosToast.ShowFatosYellowShort(getResources().getString(R.string.fmp_txt_inputname));
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(et_searchQuery, 0);
            return false;
        }

        // Counts bytes in the platform charset (UTF-8 on Android), so "abc" is rejected and "abcd"
        // accepted; one Hangul syllable is 3 bytes and is rejected, while two are accepted.
        if (m_strQuery.getBytes().length <= 3)
        {
            FatosToast.ShowFatosYellowShort(getResources().getString(R.string.tmsdg_txt_limitsearch));
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(et_searchQuery, 0);
            return false;
        }
        else
        {

            // Resets the page to 1 and clears the shared result list and the rows, so the request
            // below always asks for the first page.
            searchInit();
            m_nListScrollType = 0;
            FatosNotiManager.sendNOTI_MSG_REQ_MTTR_INFO(tmsdg_DangerPopupActivity.this, m_strQuery, m_nPageNo);
            return true;
        }
    }

    @Override
    public void onListBtnClick(int position)
    {
        mLastSelectIndexSearch = position;
        trptDangerSearchAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate( Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tmsdg_danger_popup);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("TMSDG_TRPT_END_RES_MTTRS");
        // Registered before initView so results are received even for a search started right after
        // the view is ready.
        registerReceiver(autoReceiver, intentFilter);

        // Requires the application object to be an ANaviApplication; the same context is also cast
        // to FMPApplication elsewhere.
        m_gApp = (ANaviApplication) getApplicationContext();
        m_nContext = getApplicationContext();

        initView();
    }

    /**
     * Always clears the selection and the search state, and only View.VISIBLE then refills the
     * list with the recents, so any other value leaves it empty.
     */
    private void changeView(int show)
    {
        mLastSelectIndexSearch = -1;
        searchInit();
        if (show == View.VISIBLE)
        {
            // Show the recently used materials
            if (listRecent.size() > 0)
            {
                danger_listview.setVisibility(View.VISIBLE);
                for (int i = 0; i < listRecent.size(); i++)
                {
                    TransAddMttrs addMttrs = listRecent.get(i);
                    trptDangerSearchAdapter.addItem(addMttrs);
                }
            }
        }
    }

    private void initView()
    {

        linearLayout_TopRight = findViewById(R.id.linearLayout_TopRight);
        imageView_BarRight = findViewById(R.id.imageView_BarRight);
        linearLayout_MttrList = findViewById(R.id.linearLayout_MttrList);

        tv_searchBtn = findViewById(R.id.tv_searchBtn);

        topview_search = findViewById(R.id.topview_search);
        et_searchQuery = findViewById(R.id.et_searchQuery);
        et_mttrNumber = findViewById(R.id.et_mttrNumber);
        tv_search = findViewById(R.id.tv_search);
        et_cont = findViewById(R.id.et_cont);

        danger_listview = findViewById(R.id.danger_listview);
        tv_edit = findViewById(R.id.tv_edit);
        tv_close = findViewById(R.id.tv_close);
        spinner_SearchQuery = findViewById(R.id.spinner_SearchQuery);
        spinner_UnitOption = findViewById(R.id.spinner_UnitOption);

        linearLayout_TopRight.setOnClickListener(this);
        tv_searchBtn.setOnClickListener(this);

        et_searchQuery.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Any editor action, not only the search key, runs a search, and returning true consumes
        // the event.
        et_searchQuery.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                if ( SearchMttr()){
                    InputMethodManager imm =
                            (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_searchQuery.getWindowToken(), 0);
                }
                return true;
            }
        });

        // The number and content fields only close the keyboard and drop focus on an editor
        // action.
        et_mttrNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_mttrNumber.getWindowToken(), 0);
                et_mttrNumber.clearFocus();
                return true;
            }
        });

        et_cont.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_cont.getWindowToken(), 0);
                et_cont.clearFocus();

                return true;
            }
        });

        et_searchQuery.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Clearing the query switches the list back from search results to the recent
                // selections.
                if (TextUtils.isEmpty(et_searchQuery.getText().toString()))
                {
                    changeView(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        et_mttrNumber.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                // Checked on every change so the length cap applies as the user types.
                mttrNumberCheck();
            }

            @Override
            public void afterTextChanged(Editable editable)
            {

            }
        });
        et_cont.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // contCheck may call setText, which runs this watcher again, but "0" and "100"
                // pass the check, so it does not loop.
                contCheck();
            }
        });
        AdapterInit();

        danger_listview.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                // Once scrolling stops with the last row visible and fewer rows shown than the
                // total, the next page is requested; with a total of 120 and m_I at 50, page 2 is
                // asked for.
                if (scrollState == SCROLL_STATE_IDLE)
                {
                    if (bLastItemVisibleFlag)
                    {
                        if (m_I < m_nTotalItem)
                        {
                            m_nPageNo = m_nPageNo + 1;
                            m_nListScrollType = 1;
                            FatosNotiManager.sendNOTI_MSG_REQ_MTTR_INFO(tmsdg_DangerPopupActivity.this, m_strQuery, m_nPageNo);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                // True when the last row is on screen.
                bLastItemVisibleFlag = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount);
            }
        });


        tv_edit.setOnClickListener(this);
        tv_close.setOnClickListener(this);

        // Spinner adapter whose last added item is a hint: getCount hides it from the drop-down,
        // and getView shows it as hint text when it is selected.
        ArrayAdapter<String> adapterOption =
                new ArrayAdapter<String>(
                        m_nContext,
                        R.layout.spinner_item_select)
                {
                    public View getView(int position, View convertView, ViewGroup parent)
                    {

                        View v = super.getView(position, convertView, parent);
                        // Matches only the hint's index, which is selected at start, so the field
                        // shows blank text with the hint in black.
                        if (position == getCount())
                        {
                            ((TextView) v.findViewById(R.id.text1)).setText("");
                            ((TextView) v.findViewById(R.id.text1)).setHintTextColor(getResources().getColor(R.color.black));
                            ((TextView) v.findViewById(R.id.text1)).setHint(getItem(getCount())); //"Hint to be displayed"

                        }

                        return v;
                    }

                    // The last item is the hint and is not counted
                    public int getCount()
                    {
                        return super.getCount() - 1;
                    }
                };

        adapterOption.setDropDownViewResource(R.layout.spinner_item);
        for (int i = 0; i < getResources().getStringArray(R.array.tmsdg_danger_searchOptionList).length; i++)
        {
            adapterOption.add(getResources().getStringArray(R.array.tmsdg_danger_searchOptionList)[i]);
        }
        // Added last so that it sits at the index getCount hides: 3 options plus the hint give 4
        // items, getCount returns 3, and selecting index 3 shows the hint.
        adapterOption.add(getString(R.string.tmsdg_searchOption));
        spinner_SearchQuery.setAdapter(adapterOption);
        spinner_SearchQuery.setSelection(adapterOption.getCount());

        ArrayAdapter<CharSequence> adapterOptionUnit =
                ArrayAdapter.createFromResource(
                        this,
                        R.array.tmsdg_danger_searchUnitList,
                        R.layout.spinner_item_select);
        adapterOptionUnit.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_UnitOption.setAdapter(adapterOptionUnit);
        // Null means nothing is stored yet, and it is replaced with an empty list so later size
        // calls and additions work.
        listRecent = onLoadData();
        if (listRecent == null)
        {
            listRecent = new ArrayList<>();
        }
        // Restores the last saved content and number, and these setText calls also run the fields'
        // check watchers.
        et_cont.setText(String.valueOf(ANaviApplication.getAppSettingInfo().m_nTmsdgCont));
        et_mttrNumber.setText(String.valueOf(ANaviApplication.getAppSettingInfo().m_nTmsdgMttrNumber));

        changeView(View.VISIBLE);
    }



    /**
     * Any input longer than 8 characters is replaced with "99999999", which is 8 characters, so
     * the re-entered watcher leaves it alone.
     */
    private void mttrNumberCheck(){
        if(!et_mttrNumber.getText().toString().equals("") && et_mttrNumber.getText().toString().length() > 8){
            et_mttrNumber.setText("99999999");
            FatosToast.ShowFatosYellowShort(getResources().getString(R.string.tmsdg_alert_overLdg));

        }
    }
    /**
     * "00" and "000" become "0", a value above 100 or below 0 becomes "100" (for example "150"
     * becomes "100"), and an empty field only shows a prompt.
     */
    private void contCheck(){
        if(!et_cont.getText().toString().equals("")){
            if (et_cont.getText().toString().equals("00") || et_cont.getText().toString().equals("000"))
            {
                et_cont.setText("0");
            }
            else if(Integer.parseInt(et_cont.getText().toString()) > 100 || Integer.parseInt(et_cont.getText().toString()) < 0){
                et_cont.setText("100");
                FatosToast.ShowFatosYellowShort("함량은 0~100% 로 입력하여 주십시오.");

            }
        }else{
            FatosToast.ShowFatosYellowShort("함량을 입력 해 주십시오.");
        }
    }
    /**
     * Checks in order that the content is present and within 0 to 100, then that the number is
     * present and at most 8 characters. Returns true only when all pass, and on failure shows a
     * toast and, except for empty content, focuses the field at fault.
     */
    private boolean dataFormCheck()
    {
        if(!et_cont.getText().toString().equals("")){
            if(Integer.parseInt(et_cont.getText().toString()) <= 100 && Integer.parseInt(et_cont.getText().toString()) >= 0){
                if(!et_mttrNumber.getText().toString().equals("")){
                    if(et_mttrNumber.getText().toString().length() > 8){
                        FatosToast.ShowFatosYellowShort(getResources().getString(R.string.tmsdg_alert_overLdg));
                        // Posted so that focus and the keyboard are requested after the current
                        // click has been handled.
                        et_mttrNumber.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                et_mttrNumber.requestFocus();
                                InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imgr.showSoftInput(et_mttrNumber, 0);
                            }
                        });
                        return false;
                    }else{
                        return true;
                    }
                }else{
                    FatosToast.ShowFatosYellowShort(getResources().getString(R.string.tmsdg_alert_needLdg));
                    et_mttrNumber.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            et_mttrNumber.requestFocus();
                            InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imgr.showSoftInput(et_mttrNumber, 0);
                        }
                    });
                    return false;
                }
            }else{
                FatosToast.ShowFatosYellowShort("함량은 0~100% 로 입력하여 주십시오.");
                et_cont.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        et_cont.requestFocus();
                        InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imgr.showSoftInput(et_cont, 0);
                    }
                });
                return false;
            }
        }else{
            FatosToast.ShowFatosYellowShort("함량을 입력 해 주십시오.");

            return false;
        }
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (autoReceiver != null)
        {
            // The field is set to null after unregistering so this block can run only once.
            unregisterReceiver(autoReceiver);
            autoReceiver = null;
        }
        // Clears the application's shared result list so a later popup does not start from stale
        // results.
        searchInit();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    /**
     * Resets paging, totals and selection, and clears both the application's shared result list
     * and the adapter, so the two stay in step with m_I at 0.
     */
    public void searchInit()
    {
        mLastSelectIndexSearch = -1;
        m_I = 0;
        m_nTotalItem = 0;
        m_nPageNo = 1;
        ((FMPApplication) m_nContext.getApplicationContext()).getM_TransAddMttrList().clear();
        trptDangerSearchAdapter.clearItem();
    }

    private void onSaveData()
    {
        // An empty field leaves the previously stored value in the settings unchanged.
        if (!TextUtils.isEmpty(et_cont.getText().toString()))
            ANaviApplication.getAppSettingInfo().m_nTmsdgCont = Integer.parseInt(et_cont.getText().toString());
        if (!TextUtils.isEmpty(et_mttrNumber.getText().toString()))
            ANaviApplication.getAppSettingInfo().m_nTmsdgMttrNumber = Integer.parseInt(et_mttrNumber.getText().toString());
        m_gApp.saveSettingInfoForAuto(this, ANaviApplication.getAppSettingInfo());


        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();
        Gson gson = new Gson();
        editor.putString("transAddrMttrs", gson.toJson(listRecent));
        // commit writes synchronously, so the recents are stored before the activity finishes.
        editor.commit();
    }

    /**
     * Returns null when the key is absent or empty, and otherwise the recents decoded through a
     * TypeToken for the generic list type.
     */
    private ArrayList<TransAddMttrs> onLoadData()
    {
        ArrayList<TransAddMttrs> list = null;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Gson gson = new Gson();
        String json = pref.getString("transAddrMttrs", "");
        Type type = new TypeToken<ArrayList<TransAddMttrs>>()
        {
        }.getType();

        if (!TextUtils.isEmpty(json))
        {
            list = gson.fromJson(json, type);
        }

        return list;
    }


}
