package biz.velmeno.anavi.activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.list.searchNameResultAdapter;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FMPRouteEditFragment extends AMapBaseFragment {
    ANaviApplication m_gApp;
    Context m_Context = null;

    private boolean m_bW3wWord = false;
    private ArrayList<DtoPoiInfo> poiSearchList = new ArrayList<>();//화면에 보여지는 내용
    /**
     * Holds the parsed response before it is copied into the other two lists. SearchName may set
     * it to null.
     */
    private ArrayList<DtoPoiInfo> poiSearchResultList = new ArrayList<>();
    private ArrayList<DtoPoiInfo> poiSearchLastResultList = new ArrayList<>();//검색결과내용
    private searchNameResultAdapter listAdapter = null;

    ArrayList<String> m_arTopDessert = new ArrayList<>();
    ArrayAdapter<String> m_TopAdapter;
    Route m_routeApi = null;

    /**
     * Alpha given to the input field while it is empty; typed text sets it to 1.
     */
    private float fAlpha = 1.0f;
    private final int MAX_ZOOM_LEVEL = 18;
    private final int MIN_ZOOM_LEVEL = 0;
    public int m_nUIViewLevel = 0;
    /**
     * Starts at -1, outside any list position.
     */
    private int m_nLastSelPosition = -1;
    private CharSequence items[] = null;

    public FMBaseActivity.OnFatosMapListener onFatosMapListener = null;
    private MapAnimation m_MapAnimation = new MapAnimation();
    private boolean bFinish = false;

    private LinearLayout m_layoutInputcancel;
    private RelativeLayout m_layoutSortRoot;

    CustomProgressDialog m_CustomProgressDialog;

    private AMapGoogleSearchUtil m_SearchHttpUtil;

    private ListView m_RecentListView;
    private ListView m_FavoritesListView;
    private ListView m_ResultListView;
    ListView m_PoiSuggestListView,m_PoiHistoryListView;
    private EditText m_editTxtName;
    private TextView m_txtSearchCnt;

    private boolean bIsForVolvo = false;
    /**
     * Static, so it is shared by all instances and outlives a single fragment while the process
     * runs. Only the GO_ROUTEEDIT actions set it.
     */
    public static boolean m_bFromSummary;

    /**
     * The fragment is held only through a WeakReference, so a queued reply does not keep it
     * reachable. Once it has been collected, handleMessage drops the message. The implicit
     * no-argument Handler constructor binds this handler to the Looper of the thread that creates
     * it.
     */
    static class HttpResultHandler extends Handler {
        private final WeakReference<FMPRouteEditFragment> mActivity;

        HttpResultHandler(FMPRouteEditFragment activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FMPRouteEditFragment activity = mActivity.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * The action checks are separate ifs rather than else-if, so each action is tested against
     * every name. A null or empty action is ignored. Only the two GO_ROUTEEDIT actions rebuild the
     * view; RESULT_FINISH and MAIN_MENU_RESULT_SIMUL_START only set bFinish.
     */
    BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null || action.isEmpty()) {
                return;
            }

            // These actions only set bFinish; nothing else changes here.
            if (action.equals("RESULT_FINISH") || action.equals("MAIN_MENU_RESULT_SIMUL_START")) {
                bFinish = true;
            }

            if (action.equals("GO_ROUTEEDIT_FRAGMENT_FROM_SUMMARY")) {
                // m_bFromSummary is static, so the value set here is shared by every instance and
                // stays until the next GO_ROUTEEDIT action. Both flags are set before initView()
                // runs, so they already hold their new values during it.
                m_bFromSummary = true;
                bIsForVolvo = false;
                ANaviApplication.setCurrent_fragment(4);
                initView();
            }

            if (action.equals("GO_ROUTEEDIT_FRAGMENT")) {
                m_bFromSummary = false;
                bIsForVolvo = false;
                ANaviApplication.setCurrent_fragment(3);
                initView();

                // The dialog is shown only on the path that sends the request. A new
                // HttpResultHandler is made per request and passes the reply to this fragment's
                // handleMessage only while the fragment is still reachable.
                if (PathPointInfo.m_nServiceType == 37||FatosBuildConfig.m_bRouteEdit) {
                    m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), m_Context.getResources().getString(R.string.string_get_data), false);
                    m_CustomProgressDialog.show();
                    FMInterface.GetInstance().FM_SearchPOI_CileBus(new HttpResultHandler(FMPRouteEditFragment.this));
                }
            }
        }
    };

    private Handler m_ListUpdateHandler = new Handler(Looper.getMainLooper());

    /**
     * The no-argument constructor binds this handler to the Looper of the thread that creates the
     * fragment, unlike m_ListUpdateHandler and handler, which name the main looper.
     */
    private Handler m_UpdateSuggestListHandler = new Handler();

    private final Runnable mUpdateSuggestPoiList = new Runnable() {
        @Override
        public void run() {
            m_TopAdapter.notifyDataSetChanged();
        }
    };

    /**
     * The what codes must stay distinct and match the case labels in handler. A message with any
     * other what is ignored.
     */
    final private int TOP_MESSAGE_ERROR = 0;
    final private int TOP_MESSAGE_SUCCESS = 1;
    final private int TOP_MESSAGE_SUGGEST_UPDATE = 2;

    /**
     * Bound to the main looper, so TOP_MESSAGE_* posted from any thread, autocomplete callbacks
     * included, run on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TOP_MESSAGE_ERROR: {
                    // The app's getPoiSearchDataTmap() list is cleared before the alert, so no
                    // stale result stays behind the error.
                    m_gApp.getPoiSearchDataTmap().clear();
                    new SweetNoAniAlertDialog(m_Context, 3)
                            .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                            .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                            .showCancelButton(false)
                            .setConfirmClickListener(SweetNoAniAlertDialog::dismiss).show();
                    break;
                }
                case TOP_MESSAGE_SUCCESS: {
                    showPOIListAlert();
                    break;
                }
                case TOP_MESSAGE_SUGGEST_UPDATE: {
                    // The pending runnable and everything else queued on this handler are dropped
                    // before reposting. A burst of updates therefore gives one refresh, 500 ms
                    // after the last one: updates at 0, 200 and 400 ms give a single
                    // notifyDataSetChanged at about 900 ms. removeCallbacksAndMessages(null)
                    // clears every callback on this handler, not only mUpdateSuggestPoiList.
                    m_UpdateSuggestListHandler.removeCallbacks(mUpdateSuggestPoiList);
                    m_UpdateSuggestListHandler.removeCallbacksAndMessages(null);
                    m_UpdateSuggestListHandler.postDelayed(mUpdateSuggestPoiList, 500);
                    break;
                }
            }
        }
    };

    ArrayList<DtoPoiInfo> searchResultTemp = new ArrayList<>();

    private POIItem mPoiItem = null;
    private ArrayList<POIItem> mArrPoiItem = null;

    /**
     * Runs a search for the current text. It opens a progress dialog, then runs the search 500 ms
     * later. Which search runs depends on the hybrid build flag, the service type and
     * m_nRouteComm.
     */
    private final Runnable mAllSearch = new Runnable() {
        @Override
        public void run() {
            // A dialog is created only when none is showing, so posting mAllSearch again reuses
            // the open dialog. The message is built from the text at this moment.
            if (m_CustomProgressDialog == null || !m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), m_editTxtName.getText().toString() + getResources().getString(R.string.fmp_txt_search_center_msg), false);
                m_CustomProgressDialog.show();

            }
            // The search below runs on the looper of the thread that runs mAllSearch, and the
            // native searches are called synchronously. Deferring it by 500 ms lets the dialog
            // opened above show before that thread blocks. The field text is read when this block
            // runs, so edits made during the delay are searched.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Precedence: the hybrid build flag first, then service type 47, then every
                    // service type other than 2, 33, 50, 51, 52 and 63, and last those six.
                    if (FatosBuildConfig.buildLohimHybridMode) {
                        if (m_editTxtName.getText().length() > 0) {
                            if (!NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath())) {
                                // The dismiss comes before the return because returning skips the
                                // dismiss at the end of run().
                                if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                                    m_CustomProgressDialog.dismiss();
                                new SweetNoAniAlertDialog(m_Context, 3)
                                        .setTitleText("DB Error")
                                        .setContentText(getResources().getString(R.string.fmp_txt_hybrid_searchdb_error))
                                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                                        .showCancelButton(false)
                                        .setConfirmClickListener(SweetNoAniAlertDialog::dismiss).show();
                                return;
                            }
                            // The suggestion list is hidden before results are shown, so it cannot
                            // cover the result list.
                            if (m_PoiSuggestListView.isShown()) m_PoiSuggestListView.setVisibility(View.GONE);
                            m_txtSearchCnt.setVisibility(View.VISIBLE);
                            m_layoutInputcancel.setVisibility(View.VISIBLE);
                            m_editTxtName.setAlpha(1);
                            poiSearchList.clear();
                            poiSearchLastResultList.clear();
                            // SearchName's result replaces the list object instead of being copied
                            // into it. poiSearchResultList can therefore be null afterwards, which
                            // is checked right below.
                            poiSearchResultList = NaviInterface.SearchName(m_editTxtName.getText().toString(), 50, 0);
                            if (poiSearchResultList == null) {
                                if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                                    m_CustomProgressDialog.dismiss();
                                return;
                            }
                            poiSearchList.addAll(poiSearchResultList);
                            poiSearchLastResultList.addAll(poiSearchResultList);
                            if (poiSearchList.size() > 0) {
                                m_ResultListView.setVisibility(View.VISIBLE);
                                m_RecentListView.setVisibility(View.GONE);
                                m_FavoritesListView.setVisibility(View.GONE);
                                updateSubMapList(200, 0);
                            } else {
                                poiSearchList.clear();
                                poiSearchLastResultList.clear();
                            }
                            // "%03d" pads the count to at least three digits: 7 shows as "(007)",
                            // 0 as "(000)" and 1234 as "(1234)".
                            m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));
                            listAdapter.notifyDataSetChanged();
                            m_ResultListView.refreshDrawableState();
                        } else {
                            // With an empty field the screen returns to the tab in
                            // ANaviApplication.m_nSelectTab, and the field gets the idle alpha
                            // fAlpha again.
                            m_editTxtName.setAlpha(fAlpha);
                            m_txtSearchCnt.setVisibility(View.INVISIBLE);
                            m_layoutInputcancel.setVisibility(View.INVISIBLE);
                            m_ResultListView.setVisibility(View.INVISIBLE);
                            m_editTxtName.setText("");

                            if (m_PoiSuggestListView.isShown()) m_PoiSuggestListView.setVisibility(View.GONE);
                            if (m_PoiHistoryListView.isShown()) m_PoiHistoryListView.setVisibility(View.GONE);

                            activeList(ANaviApplication.m_nSelectTab);
                            updateSubMapList(100, 0);
                        }
                    } else if (PathPointInfo.m_nServiceType == 47) {
                        // m_nRouteComm picks one of the cases 0, 1 and 2. Any other value runs
                        // nothing, and only the dismiss at the end of run() takes effect.
                        switch (m_gApp.getAppSettingInfo().m_nRouteComm) {
                            case 0: {
                                // A non-zero status is taken as connected. With no network this
                                // case only hides the keyboard and does not search.
                                if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
                                    if (m_editTxtName.getText().length() > 0) {
                                        String w3w = m_editTxtName.getText().toString();
                                        w3wCheck(w3w);
                                        // The flag is read right after w3wCheck(w3w) has run on
                                        // the same text, and which search runs depends on its
                                        // value at this point.
                                        if (!m_bW3wWord) {
                                            // mAllSearch opens a dialog before posting this block,
                                            // so a new one is made only if that one was closed in
                                            // the meantime. This keeps two dialogs from stacking.
                                            if ((m_CustomProgressDialog == null) || (m_CustomProgressDialog != null && !m_CustomProgressDialog.isShowing())) {
                                                m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), m_editTxtName.getText().toString() + getResources().getString(R.string.fmp_txt_search_center_msg), false);
                                                m_CustomProgressDialog.show();
                                            }
                                            // Case 0 passes mode 2 to selectSearch and case 1
                                            // passes mode 3; the rest of the flow is the same.
                                            selectSearch(w3w, 2);
                                        } else {
                                            ArrayList<String> words = new ArrayList<String>();
                                            // substring(3) drops the first three characters before
                                            // the words are passed on. "abcdef" becomes "def", a
                                            // three-character input becomes "", and a shorter one
                                            // throws StringIndexOutOfBoundsException. The branches
                                            // for the other service types pass the whole text with
                                            // mode 3.
                                            w3w = w3w.substring(3);
                                            words.add(w3w);
                                            setW3W(words, 0);
                                        }
                                        // The cursor is moved to the end of the text before the
                                        // keyboard is hidden, so the field stays ready for more
                                        // typing.
                                        m_editTxtName.setSelection(m_editTxtName.getText().length());
                                        hideKeyBoard();
                                    }
                                } else {
                                    hideKeyBoard();
                                }
                                break;
                            }
                            case 1: {
                                if (m_editTxtName.getText().length() > 0) {
                                    String w3w = m_editTxtName.getText().toString();
                                    w3wCheck(w3w);
                                    if (!m_bW3wWord) {
                                        if ((m_CustomProgressDialog == null) || (m_CustomProgressDialog != null && !m_CustomProgressDialog.isShowing())) {
                                            m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), m_editTxtName.getText().toString() + getResources().getString(R.string.fmp_txt_search_center_msg), false);
                                            m_CustomProgressDialog.show();
                                        }
                                        selectSearch(w3w, 3);
                                    } else {
                                        ArrayList<String> words = new ArrayList<String>();
                                        w3w = w3w.substring(3);
                                        words.add(w3w);
                                        setW3W(words, 0);
                                    }
                                    m_editTxtName.setSelection(m_editTxtName.getText().length());
                                    hideKeyBoard();
                                }
                                break;
                            }
                            case 2: {
                                // Case 2 hides the keyboard first, even when the field is empty
                                // and nothing is searched.
                                hideKeyBoard();
                                if (m_editTxtName.getText().length() > 0) {
                                    String strKeyword = m_editTxtName.getText().toString();
                                    JSONObject jsonObjects = null;
                                    JSONArray arrayJson = null;
                                    JSONObject jsonObjData = new JSONObject();
                                    try {
                                        jsonObjData.put("kwd", strKeyword);
                                        jsonObjData.put("cx", AMapPositionManager.getCurrentLonX());
                                        jsonObjData.put("cy", AMapPositionManager.getCurrentLatY());
                                        jsonObjData.put("stype", 0);

                                        // "sug" depends on
                                        // m_gApp.getRoutePathInfo().m_nServiceType, read from the
                                        // app instance, while the other checks read
                                        // PathPointInfo.m_nServiceType through the class.
                                        if (m_gApp.getRoutePathInfo().m_nServiceType == 29 || m_gApp.getRoutePathInfo().m_nServiceType == 20)
                                            jsonObjData.put("sug", 1);
                                        else
                                            jsonObjData.put("sug", 0);

                                        // langCode is indexed by m_nDefaultLanguage, which must be
                                        // below the length of R.array.cate_lang_code. Otherwise
                                        // the lookup throws ArrayIndexOutOfBoundsException, which
                                        // the JSONException catch does not take. "lang" is sent
                                        // only for service types 48 and 49.
                                        if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
                                            String[] langCode = getResources().getStringArray(R.array.cate_lang_code);
                                            jsonObjData.put("lang", langCode[m_gApp.getAppSettingInfo().m_nDefaultLanguage]);
                                        }
                                        String searchResult = NaviInterface.Search(jsonObjData.toString(), false);
                                        if (searchResult != null) {
                                            jsonObjects = new JSONObject(searchResult);
                                            // "cnt" is read as a string and then parsed. A missing
                                            // key throws JSONException, caught below; a
                                            // non-numeric value throws NumberFormatException,
                                            // which that catch does not take. A count of 0 or less
                                            // counts as no result.
                                            String strCnt = jsonObjects.getString("cnt");
                                            arrayJson = jsonObjects.getJSONArray("items");
                                            int iCnt = Integer.parseInt(strCnt);
                                            // The loop runs over the array's own length; cnt only
                                            // decides whether to parse at all. Sub-entries are
                                            // added right after their parent, so the list can be
                                            // longer than cnt. A cnt of 2 whose first item has
                                            // three entries gives five rows.
                                            if (iCnt > 0 && arrayJson != null) {
                                                poiSearchList.clear();
                                                for (int ni = 0; ni < arrayJson.length(); ni++) {
                                                    DtoPoiInfo dtoPOIInfo = new DtoPoiInfo();
                                                    // nParentIdx is the item's index in the "items"
                                                    // array, and each sub-entry copies its parent's
                                                    // index, so only bSubItem tells parent and child
                                                    // apart. Each parent is followed directly by its
                                                    // entries: items A (two entries) and B give
                                                    // A(0,false), A1(0,true), A2(0,true), B(1,false). B
                                                    // is at list position 3 but keeps nParentIdx 1.
                                                    dtoPOIInfo.nParentIdx = ni;
                                                    dtoPOIInfo.bSubItem = false;
                                                    dtoPOIInfo.dCenterX = arrayJson.getJSONObject(ni).getDouble("posx");
                                                    dtoPOIInfo.dCenterY = arrayJson.getJSONObject(ni).getDouble("posy");

                                                    // The guide point falls back to the center point
                                                    // when "entx" is absent. When "entx" is present,
                                                    // "enty" must be present too, or getDouble throws.
                                                    if (arrayJson.getJSONObject(ni).has("entx")) {
                                                        dtoPOIInfo.dGuideX = arrayJson.getJSONObject(ni).getDouble("entx");
                                                        dtoPOIInfo.dGuideY = arrayJson.getJSONObject(ni).getDouble("enty");
                                                    } else {
                                                        dtoPOIInfo.dGuideX = arrayJson.getJSONObject(ni).getDouble("posx");
                                                        dtoPOIInfo.dGuideY = arrayJson.getJSONObject(ni).getDouble("posy");
                                                    }
                                                    dtoPOIInfo.strName = arrayJson.getJSONObject(ni).getString("name");
                                                    if (arrayJson.getJSONObject(ni).has("id"))
                                                        dtoPOIInfo.strPoiID = arrayJson.getJSONObject(ni).getString("id");

                                                    //중분류
                                                    dtoPOIInfo.strLowerBizName = "";
                                                    //대분류
                                                    dtoPOIInfo.strUpperBizName = "";
                                                    //전화번호
                                                    dtoPOIInfo.strTelNo = "";
                                                    // A top-level item must carry "addr1", because
                                                    // getString throws when it is absent. An empty addr1
                                                    // falls back to "addr2", which then must exist.
                                                    if (!TextUtils.isEmpty(arrayJson.getJSONObject(ni).getString("addr1")))
                                                        dtoPOIInfo.strAddress = arrayJson.getJSONObject(ni).getString("addr1");
                                                    else
                                                        dtoPOIInfo.strAddress = arrayJson.getJSONObject(ni).getString("addr2");

                                                    // The distance is measured from the current position
                                                    // to the guide point, not to the center point, so
                                                    // items with an entrance are ranked by their
                                                    // entrance.
                                                    double[] dStartPos = new double[2];
                                                    double[] dEndPos = new double[2];
                                                    dStartPos[0] = AMapPositionManager.getCurrentLonX();
                                                    dStartPos[1] = AMapPositionManager.getCurrentLatY();
                                                    dEndPos[0] = dtoPOIInfo.dGuideX;
                                                    dEndPos[1] = dtoPOIInfo.dGuideY;
                                                    dtoPOIInfo.nDist = FMInterface.GetInstance().FM_GetMapDist(dStartPos, dEndPos);
                                                    poiSearchList.add(dtoPOIInfo);

                                                    if (arrayJson.getJSONObject(ni).has("entries")) {
                                                        // getString returns the text "null" when the key
                                                        // holds a JSON null, and getJSONArray would throw on
                                                        // that value, so this check skips such items; an
                                                        // absent key is already handled by the has() check
                                                        // above.
                                                        if (!arrayJson.getJSONObject(ni).getString("entries").equals("null")) {
                                                            JSONArray jsonArrayEntries = arrayJson.getJSONObject(ni).getJSONArray("entries");
                                                            if (jsonArrayEntries.length() > 0) {
                                                                for (int nj = 0; nj < jsonArrayEntries.length(); nj++) {
                                                                    DtoPoiInfo subEntriesPOIInfo = new DtoPoiInfo();
                                                                    subEntriesPOIInfo.nParentIdx = dtoPOIInfo.nParentIdx;
                                                                    subEntriesPOIInfo.bSubItem = true;
                                                                    subEntriesPOIInfo.dCenterX = jsonArrayEntries.getJSONObject(nj).getDouble("posx");
                                                                    subEntriesPOIInfo.dCenterY = jsonArrayEntries.getJSONObject(nj).getDouble("posy");
                                                                    if (jsonArrayEntries.getJSONObject(nj).has("entx")) {
                                                                        subEntriesPOIInfo.dGuideX = jsonArrayEntries.getJSONObject(nj).getDouble("entx");
                                                                        subEntriesPOIInfo.dGuideY = jsonArrayEntries.getJSONObject(nj).getDouble("enty");
                                                                    } else {
                                                                        subEntriesPOIInfo.dGuideX = jsonArrayEntries.getJSONObject(nj).getDouble("posx");
                                                                        subEntriesPOIInfo.dGuideY = jsonArrayEntries.getJSONObject(nj).getDouble("posy");
                                                                    }

                                                                    if (jsonArrayEntries.getJSONObject(nj).has("name"))
                                                                        subEntriesPOIInfo.strName = jsonArrayEntries.getJSONObject(nj).getString("name");
                                                                    if (jsonArrayEntries.getJSONObject(nj).has("id"))
                                                                        subEntriesPOIInfo.strPoiID = jsonArrayEntries.getJSONObject(nj).getString("id");

                                                                    //중분류
                                                                    subEntriesPOIInfo.strLowerBizName = "";
                                                                    //대분류
                                                                    subEntriesPOIInfo.strUpperBizName = "";
                                                                    //전화번호
                                                                    subEntriesPOIInfo.strTelNo = "";
                                                                    // For sub-entries the address is set only when both
                                                                    // "addr1" and "addr2" are present; otherwise
                                                                    // strAddress is not assigned here. Name, id and dist
                                                                    // are likewise optional for sub-entries.
                                                                    if (jsonArrayEntries.getJSONObject(nj).has("addr1") && jsonArrayEntries.getJSONObject(nj).has("addr2")) {
                                                                        if (!TextUtils.isEmpty(jsonArrayEntries.getJSONObject(nj).getString("addr1")))
                                                                            subEntriesPOIInfo.strAddress = jsonArrayEntries.getJSONObject(nj).getString("addr1");
                                                                        else
                                                                            subEntriesPOIInfo.strAddress = jsonArrayEntries.getJSONObject(nj).getString("addr2");
                                                                    }
                                                                    // Sub-entries take the response's "dist" as it is
                                                                    // instead of computing it from the current position.
                                                                    // Without that key, nDist is not assigned here.
                                                                    if (jsonArrayEntries.getJSONObject(nj).has("dist"))
                                                                        subEntriesPOIInfo.nDist = jsonArrayEntries.getJSONObject(nj).getInt("dist");
                                                                    poiSearchList.add(subEntriesPOIInfo);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                // On this path the results go straight into
                                                // poiSearchList and into a selection dialog.
                                                // poiSearchResultList and poiSearchLastResultList
                                                // are left untouched.
                                                showPOIListAlertforMapIT();
                                            } else {
                                                if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                                                    m_CustomProgressDialog.dismiss();
                                                new SweetNoAniAlertDialog(m_Context, 3)
                                                        .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                                        .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                                                        .showCancelButton(false)
                                                        .setConfirmClickListener(SweetNoAniAlertDialog::dismiss).show();
                                            }
                                        } else {
                                            if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                                                m_CustomProgressDialog.dismiss();
                                            new SweetNoAniAlertDialog(m_Context, 3)
                                                    .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                                    .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                                    .setConfirmText(getResources().getString(R.string.string_comfirm))
                                                    .showCancelButton(false)
                                                    .setConfirmClickListener(SweetNoAniAlertDialog::dismiss).show();
                                        }
                                    } catch (JSONException e) {
                                        // On a parse failure the dialog is closed and the trace
                                        // logged, with no alert. Items added to poiSearchList
                                        // before the failure stay there.
                                        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                                            m_CustomProgressDialog.dismiss();
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            }
                        }
                    } else if (PathPointInfo.m_nServiceType != 2 && PathPointInfo.m_nServiceType != 50 && PathPointInfo.m_nServiceType != 52 && PathPointInfo.m_nServiceType != 51 &&
                            PathPointInfo.m_nServiceType != 63 && PathPointInfo.m_nServiceType != 33) {
                        // Reached with the hybrid flag off for any service type except 47, 2, 33,
                        // 50, 51, 52 and 63. Case 0 uses the native Search for suggestions online.
                        switch (m_gApp.getAppSettingInfo().m_nRouteComm) {
                            case 0: {
                                // online search when a network is available, otherwise the local DB
                                if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
                                    // Case 0 of this branch needs at least two characters, online
                                    // and offline. A single character resets the screen the same
                                    // way an empty field does. The other branches start at one
                                    // character.
                                    if (m_editTxtName.getText().length() > 1) {
                                        if (m_PoiHistoryListView.isShown()) m_PoiHistoryListView.setVisibility(View.GONE);
                                        // The suggestion list is brought up only while the result
                                        // list is hidden, so typing over a shown result list does
                                        // not cover it.
                                        if (m_ResultListView.getVisibility() != View.VISIBLE) {
                                            if (!m_PoiSuggestListView.isShown()) m_PoiSuggestListView.setVisibility(View.VISIBLE);
                                        }
                                        m_layoutInputcancel.setVisibility(View.VISIBLE);
                                        m_editTxtName.setAlpha(1);

                                        String w3w = m_editTxtName.getText().toString();
                                        // w3wCheck() is not called in this branch, so the flag
                                        // keeps whatever value the last check left. The text goes
                                        // to setW3W in full, without the three-character cut used
                                        // in the service type 47 branch.
                                        if (m_bW3wWord) {
                                            ArrayList<String> words = new ArrayList<String>();
                                            words.add(w3w);
                                            setW3W(words, 3);
                                        } else {
                                            JSONObject jsonObjects = null;
                                            JSONArray arrayJson = null;
                                            JSONObject jsonObjData = new JSONObject();
                                            try {
                                                jsonObjData.put("kwd", w3w);
                                                jsonObjData.put("cx", AMapPositionManager.getCurrentLonX());
                                                jsonObjData.put("cy", AMapPositionManager.getCurrentLatY());
                                                jsonObjData.put("stype", 0);
                                                jsonObjData.put("sug", 1);
                                                if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
                                                    String[] langCode = getResources().getStringArray(R.array.cate_lang_code);
                                                    jsonObjData.put("lang", langCode[m_gApp.getAppSettingInfo().m_nDefaultLanguage]);
                                                }
                                                // This is the only Search call that passes true;
                                                // every other call passes false.
                                                String searchResult = NaviInterface.Search(jsonObjData.toString(), true);
                                                if (searchResult != null) {
                                                    jsonObjects = new JSONObject(searchResult);
                                                    String strCnt = jsonObjects.getString("cnt");
                                                    arrayJson = jsonObjects.getJSONArray("items");
                                                    int iCnt = Integer.parseInt(strCnt);
                                                    if (iCnt > 0 && arrayJson != null) {
                                                        poiSearchList.clear();
                                                        poiSearchResultList.clear();
                                                        poiSearchLastResultList.clear();
                                                        for (int ni = 0; ni < arrayJson.length(); ni++) {
                                                            DtoPoiInfo dtoPOIInfo = new DtoPoiInfo();
                                                            dtoPOIInfo.nParentIdx = ni;
                                                            dtoPOIInfo.bSubItem = false;
                                                            dtoPOIInfo.dCenterX = arrayJson.getJSONObject(ni).getDouble("posx");
                                                            dtoPOIInfo.dCenterY = arrayJson.getJSONObject(ni).getDouble("posy");

                                                            // In this branch "entx", "enty" and "id" are
                                                            // required on every top-level item. One missing key
                                                            // throws JSONException and stops the loop, and the
                                                            // items parsed before it stay in poiSearchResultList
                                                            // and are still shown below.
                                                            dtoPOIInfo.dGuideX = arrayJson.getJSONObject(ni).getDouble("entx");
                                                            dtoPOIInfo.dGuideY = arrayJson.getJSONObject(ni).getDouble("enty");

                                                            dtoPOIInfo.strName = arrayJson.getJSONObject(ni).getString("name");
                                                            dtoPOIInfo.strPoiID = arrayJson.getJSONObject(ni).getString("id");

                                                            //중분류
                                                            dtoPOIInfo.strLowerBizName = "";
                                                            //대분류
                                                            dtoPOIInfo.strUpperBizName = "";
                                                            //전화번호
                                                            dtoPOIInfo.strTelNo = "";
                                                            if (!TextUtils.isEmpty(arrayJson.getJSONObject(ni).getString("addr1")))
                                                                dtoPOIInfo.strAddress = arrayJson.getJSONObject(ni).getString("addr1");
                                                            else
                                                                dtoPOIInfo.strAddress = arrayJson.getJSONObject(ni).getString("addr2");

                                                            double[] dStartPos = new double[2];
                                                            double[] dEndPos = new double[2];
                                                            dStartPos[0] = AMapPositionManager.getCurrentLonX();
                                                            dStartPos[1] = AMapPositionManager.getCurrentLatY();
                                                            dEndPos[0] = dtoPOIInfo.dGuideX;
                                                            dEndPos[1] = dtoPOIInfo.dGuideY;
                                                            dtoPOIInfo.nDist = FMInterface.GetInstance().FM_GetMapDist(dStartPos, dEndPos);
                                                            poiSearchResultList.add(dtoPOIInfo);

                                                            if (arrayJson.getJSONObject(ni).has("entries")) {
                                                                if (!arrayJson.getJSONObject(ni).getString("entries").equals("null")) {
                                                                    JSONArray jsonArrayEntries = arrayJson.getJSONObject(ni).getJSONArray("entries");
                                                                    if (jsonArrayEntries.length() > 0) {
                                                                        for (int nj = 0; nj < jsonArrayEntries.length(); nj++) {
                                                                            DtoPoiInfo subEntriesPOIInfo = new DtoPoiInfo();
                                                                            subEntriesPOIInfo.nParentIdx = dtoPOIInfo.nParentIdx;
                                                                            subEntriesPOIInfo.bSubItem = true;
                                                                            subEntriesPOIInfo.dCenterX = jsonArrayEntries.getJSONObject(nj).getDouble("posx");
                                                                            subEntriesPOIInfo.dCenterY = jsonArrayEntries.getJSONObject(nj).getDouble("posy");
                                                                            if (jsonArrayEntries.getJSONObject(nj).has("entx")) {
                                                                                subEntriesPOIInfo.dGuideX = jsonArrayEntries.getJSONObject(nj).getDouble("entx");
                                                                                subEntriesPOIInfo.dGuideY = jsonArrayEntries.getJSONObject(nj).getDouble("enty");
                                                                            } else {
                                                                                subEntriesPOIInfo.dGuideX = jsonArrayEntries.getJSONObject(nj).getDouble("posx");
                                                                                subEntriesPOIInfo.dGuideY = jsonArrayEntries.getJSONObject(nj).getDouble("posy");
                                                                            }
                                                                            if (jsonArrayEntries.getJSONObject(nj).has("name"))
                                                                                subEntriesPOIInfo.strName = jsonArrayEntries.getJSONObject(nj).getString("name");
                                                                            if (jsonArrayEntries.getJSONObject(nj).has("id"))
                                                                                subEntriesPOIInfo.strPoiID = jsonArrayEntries.getJSONObject(nj).getString("id");

                                                                            //중분류
                                                                            subEntriesPOIInfo.strLowerBizName = "";
                                                                            //대분류
                                                                            subEntriesPOIInfo.strUpperBizName = "";
                                                                            //전화번호
                                                                            subEntriesPOIInfo.strTelNo = "";
                                                                            if (jsonArrayEntries.getJSONObject(nj).has("addr1") && jsonArrayEntries.getJSONObject(nj).has("addr2")) {
                                                                                if (!TextUtils.isEmpty(jsonArrayEntries.getJSONObject(nj).getString("addr1")))
                                                                                    subEntriesPOIInfo.strAddress = jsonArrayEntries.getJSONObject(nj).getString("addr1");
                                                                                else
                                                                                    subEntriesPOIInfo.strAddress = jsonArrayEntries.getJSONObject(nj).getString("addr2");
                                                                            }
                                                                            if (jsonArrayEntries.getJSONObject(nj).has("dist"))
                                                                                subEntriesPOIInfo.nDist = jsonArrayEntries.getJSONObject(nj).getInt("dist");
                                                                            poiSearchResultList.add(subEntriesPOIInfo);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                                                    m_CustomProgressDialog.dismiss();
                                                e.printStackTrace();
                                            }

                                            // addAll puts the same DtoPoiInfo objects into both
                                            // lists. A change made to an item through one list
                                            // shows through the other.
                                            poiSearchList.addAll(poiSearchResultList);
                                            poiSearchLastResultList.addAll(poiSearchResultList);
                                            if (poiSearchList.size() > 0) {
                                                m_ResultListView.setVisibility(View.VISIBLE);
                                                m_RecentListView.setVisibility(View.GONE);
                                                m_FavoritesListView.setVisibility(View.GONE);
                                                m_PoiHistoryListView.setVisibility(View.GONE);
                                                m_PoiSuggestListView.setVisibility(View.GONE);
                                                moveTab(2, 200);
                                            } else {
                                                poiSearchList.clear();
                                                poiSearchLastResultList.clear();
                                            }
                                            m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));
                                            listAdapter.notifyDataSetChanged();
                                            m_ResultListView.refreshDrawableState();
                                        }
                                    } else {
                                        m_editTxtName.setAlpha(fAlpha);
                                        m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                        m_RecentListView.setVisibility(View.GONE);
                                        m_FavoritesListView.setVisibility(View.GONE);
                                        m_ResultListView.setVisibility(View.GONE);
                                        m_layoutInputcancel.setVisibility(View.INVISIBLE);

                                        if (m_PoiSuggestListView.isShown()) m_PoiSuggestListView.setVisibility(View.GONE);
                                        if (m_PoiHistoryListView.isShown()) m_PoiHistoryListView.setVisibility(View.GONE);

                                        activeList(ANaviApplication.m_nSelectTab);
                                        updateSubMapList(100, 0);
                                    }
                                } else if (m_editTxtName.getText().length() > 1) {
                                    // Offline search needs the part DB. When CheckPartDB fails,
                                    // the alert is shown and run() returns, skipping the dismiss
                                    // at its end, so the dialog is closed here first.
                                    if (!NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath())) {
                                        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                                            m_CustomProgressDialog.dismiss();
                                        new SweetNoAniAlertDialog(m_Context, 3)
                                                .setTitleText("DB Error")
                                                .setContentText(getResources().getString(R.string.fmp_txt_hybridmode_searchdb_error))
                                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                                .showCancelButton(false)
                                                .setConfirmClickListener(SweetNoAniAlertDialog::dismiss).show();
                                        return;
                                    }
                                    if (m_PoiSuggestListView.isShown()) m_PoiSuggestListView.setVisibility(View.GONE);
                                    m_txtSearchCnt.setVisibility(View.VISIBLE);
                                    m_layoutInputcancel.setVisibility(View.VISIBLE);
                                    m_editTxtName.setAlpha(1);
                                    poiSearchList.clear();
                                    poiSearchLastResultList.clear();
                                    if (m_editTxtName.getText().length() > 0) {
                                        String strKeyword = m_editTxtName.getText().toString();
                                        JSONObject jsonObjects = null;
                                        JSONArray arrayJson = null;
                                        JSONObject jsonObjData = new JSONObject();
                                        try {
                                            jsonObjData.put("kwd", strKeyword);
                                            jsonObjData.put("cx", AMapPositionManager.getCurrentLonX());
                                            jsonObjData.put("cy", AMapPositionManager.getCurrentLatY());
                                            jsonObjData.put("stype", 0);
                                            jsonObjData.put("sug", 1);
                                            if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
                                                String[] langCode = getResources().getStringArray(R.array.cate_lang_code);
                                                jsonObjData.put("lang", langCode[m_gApp.getAppSettingInfo().m_nDefaultLanguage]);
                                            }
                                            String searchResult = NaviInterface.Search(jsonObjData.toString(), false);
                                            if (searchResult != null) {
                                                jsonObjects = new JSONObject(searchResult);
                                                String strCnt = jsonObjects.getString("cnt");
                                                arrayJson = jsonObjects.getJSONArray("items");
                                                int iCnt = Integer.parseInt(strCnt);
                                                if (iCnt > 0 && arrayJson != null) {
                                                    poiSearchResultList.clear();
                                                    for (int ni = 0; ni < arrayJson.length(); ni++) {
                                                        DtoPoiInfo dtoPOIInfo = new DtoPoiInfo();
                                                        dtoPOIInfo.nParentIdx = ni;
                                                        dtoPOIInfo.bSubItem = false;
                                                        dtoPOIInfo.dCenterX = arrayJson.getJSONObject(ni).getDouble("posx");
                                                        dtoPOIInfo.dCenterY = arrayJson.getJSONObject(ni).getDouble("posy");

                                                        // As in the online branch, "entx", "enty" and "id"
                                                        // are required here with no fallback to posx/posy. A
                                                        // missing key ends parsing, and the items read so
                                                        // far are still added to the shown lists.
                                                        dtoPOIInfo.dGuideX = arrayJson.getJSONObject(ni).getDouble("entx");
                                                        dtoPOIInfo.dGuideY = arrayJson.getJSONObject(ni).getDouble("enty");

                                                        dtoPOIInfo.strName = arrayJson.getJSONObject(ni).getString("name");
                                                        dtoPOIInfo.strPoiID = arrayJson.getJSONObject(ni).getString("id");

                                                        //중분류
                                                        dtoPOIInfo.strLowerBizName = "";
                                                        //대분류
                                                        dtoPOIInfo.strUpperBizName = "";
                                                        //전화번호
                                                        dtoPOIInfo.strTelNo = "";
                                                        if (!TextUtils.isEmpty(arrayJson.getJSONObject(ni).getString("addr1")))
                                                            dtoPOIInfo.strAddress = arrayJson.getJSONObject(ni).getString("addr1");
                                                        else
                                                            dtoPOIInfo.strAddress = arrayJson.getJSONObject(ni).getString("addr2");

                                                        double[] dStartPos = new double[2];
                                                        double[] dEndPos = new double[2];
                                                        dStartPos[0] = AMapPositionManager.getCurrentLonX();
                                                        dStartPos[1] = AMapPositionManager.getCurrentLatY();
                                                        dEndPos[0] = dtoPOIInfo.dGuideX;
                                                        dEndPos[1] = dtoPOIInfo.dGuideY;
                                                        dtoPOIInfo.nDist = FMInterface.GetInstance().FM_GetMapDist(dStartPos, dEndPos);
                                                        poiSearchResultList.add(dtoPOIInfo);

                                                        if (arrayJson.getJSONObject(ni).has("entries")) {
                                                            if (!arrayJson.getJSONObject(ni).getString("entries").equals("null")) {
                                                                JSONArray jsonArrayEntries = arrayJson.getJSONObject(ni).getJSONArray("entries");
                                                                if (jsonArrayEntries.length() > 0) {
                                                                    for (int nj = 0; nj < jsonArrayEntries.length(); nj++) {
                                                                        DtoPoiInfo subEntriesPOIInfo = new DtoPoiInfo();
                                                                        subEntriesPOIInfo.nParentIdx = dtoPOIInfo.nParentIdx;
                                                                        subEntriesPOIInfo.bSubItem = true;
                                                                        subEntriesPOIInfo.dCenterX = jsonArrayEntries.getJSONObject(nj).getDouble("posx");
                                                                        subEntriesPOIInfo.dCenterY = jsonArrayEntries.getJSONObject(nj).getDouble("posy");
                                                                        if (jsonArrayEntries.getJSONObject(nj).has("entx")) {
                                                                            subEntriesPOIInfo.dGuideX = jsonArrayEntries.getJSONObject(nj).getDouble("entx");
                                                                            subEntriesPOIInfo.dGuideY = jsonArrayEntries.getJSONObject(nj).getDouble("enty");
                                                                        } else {
                                                                            subEntriesPOIInfo.dGuideX = jsonArrayEntries.getJSONObject(nj).getDouble("posx");
                                                                            subEntriesPOIInfo.dGuideY = jsonArrayEntries.getJSONObject(nj).getDouble("posy");
                                                                        }
                                                                        if (jsonArrayEntries.getJSONObject(nj).has("name"))
                                                                            subEntriesPOIInfo.strName = jsonArrayEntries.getJSONObject(nj).getString("name");
                                                                        if (jsonArrayEntries.getJSONObject(nj).has("id"))
                                                                            subEntriesPOIInfo.strPoiID = jsonArrayEntries.getJSONObject(nj).getString("id");

                                                                        //중분류
                                                                        subEntriesPOIInfo.strLowerBizName = "";
                                                                        //대분류
                                                                        subEntriesPOIInfo.strUpperBizName = "";
                                                                        //전화번호
                                                                        subEntriesPOIInfo.strTelNo = "";
                                                                        if (jsonArrayEntries.getJSONObject(nj).has("addr1") && jsonArrayEntries.getJSONObject(nj).has("addr2")) {
                                                                            if (!TextUtils.isEmpty(jsonArrayEntries.getJSONObject(nj).getString("addr1")))
                                                                                subEntriesPOIInfo.strAddress = jsonArrayEntries.getJSONObject(nj).getString("addr1");
                                                                            else
                                                                                subEntriesPOIInfo.strAddress = jsonArrayEntries.getJSONObject(nj).getString("addr2");
                                                                        }
                                                                        if (jsonArrayEntries.getJSONObject(nj).has("dist"))
                                                                            subEntriesPOIInfo.nDist = jsonArrayEntries.getJSONObject(nj).getInt("dist");
                                                                        poiSearchResultList.add(subEntriesPOIInfo);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            } else {
                                                if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                                                    m_CustomProgressDialog.dismiss();
                                                new SweetNoAniAlertDialog(m_Context, 3)
                                                        .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                                        .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                                                        .showCancelButton(false)
                                                        .setConfirmClickListener(SweetNoAniAlertDialog::dismiss).show();
                                            }
                                        } catch (JSONException e) {
                                            if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                                                m_CustomProgressDialog.dismiss();
                                            e.printStackTrace();
                                        }
                                    }
                                    if (poiSearchResultList == null) {
                                        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                                            m_CustomProgressDialog.dismiss();
                                        return;
                                    }
                                    poiSearchList.addAll(poiSearchResultList);
                                    poiSearchLastResultList.addAll(poiSearchResultList);
                                    if (poiSearchList.size() > 0) {
                                        m_ResultListView.setVisibility(View.VISIBLE);
                                        m_RecentListView.setVisibility(View.GONE);
                                        m_FavoritesListView.setVisibility(View.GONE);
                                        m_RecentListView.setVisibility(View.GONE);
                                        m_PoiHistoryListView.setVisibility(View.GONE);
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                        updateSubMapList(200, 0);
                                    } else {
                                        poiSearchList.clear();
                                        poiSearchLastResultList.clear();
                                    }
                                    m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));
                                    listAdapter.notifyDataSetChanged();
                                    m_ResultListView.refreshDrawableState();
                                } else {
                                    m_editTxtName.setAlpha(fAlpha);
                                    m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                    m_layoutInputcancel.setVisibility(View.INVISIBLE);
                                    m_ResultListView.setVisibility(View.INVISIBLE);
                                    m_layoutInputcancel.setVisibility(View.INVISIBLE);

                                    if (m_PoiSuggestListView.isShown()) m_PoiSuggestListView.setVisibility(View.GONE);
                                    if (m_PoiHistoryListView.isShown()) m_PoiHistoryListView.setVisibility(View.GONE);

                                    activeList(ANaviApplication.m_nSelectTab);
                                    updateSubMapList(100, 0);
                                }
                                break;
                            }
                            // Case 1 sends no network check and asks m_routeApi for suggestions
                            // only. The result list is not touched here.
                            case 1: {
                                if (m_editTxtName.getText().length() > 0) {
                                    if (m_PoiHistoryListView.isShown()) m_PoiHistoryListView.setVisibility(View.GONE);
                                    if (m_ResultListView.getVisibility() != View.VISIBLE) {
                                        if (!m_PoiSuggestListView.isShown()) m_PoiSuggestListView.setVisibility(View.VISIBLE);
                                    }
                                    m_layoutInputcancel.setVisibility(View.VISIBLE);
                                    m_editTxtName.setAlpha(1);
                                    String strKeyword = m_editTxtName.getText().toString();
                                    // setHandlerMessage runs as soon as autoComplete() returns,
                                    // not from inside the callback. The refresh 500 ms later shows
                                    // whatever m_arTopDessert holds by then. The callback only
                                    // replaces that list's contents and does not notify the
                                    // adapter.
                                    m_routeApi.autoComplete(strKeyword, new Route.AutoCompleteListenerCallback() {
                                        @Override
                                        public void onAutoComplete(ArrayList<String> list) {
                                            if (list == null) {
                                                if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                                                    m_CustomProgressDialog.dismiss();
                                                // The error goes through the main-looper handler, so
                                                // the alert is built on the main thread whichever
                                                // thread runs the callback. That case also clears
                                                // the app's getPoiSearchDataTmap() list.
                                                setHandlerMessage(TOP_MESSAGE_ERROR);
                                                return;
                                            }
                                            if (list.size() < 0) {
                                                if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                                                    m_CustomProgressDialog.dismiss();
                                                setHandlerMessage(TOP_MESSAGE_ERROR);
                                                return;
                                            }
                                            m_arTopDessert.clear();
                                            for (int ni = 0; ni < list.size(); ni++) {
                                                m_arTopDessert.add(list.get(ni));
                                            }
                                        }
                                    });
                                    setHandlerMessage(TOP_MESSAGE_SUGGEST_UPDATE);
                                } else {
                                    m_editTxtName.setAlpha(fAlpha);
                                    m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                    m_RecentListView.setVisibility(View.GONE);
                                    m_FavoritesListView.setVisibility(View.GONE);
                                    m_ResultListView.setVisibility(View.GONE);
                                    m_layoutInputcancel.setVisibility(View.INVISIBLE);

                                    if (m_PoiSuggestListView.isShown()) m_PoiSuggestListView.setVisibility(View.GONE);
                                    if (m_PoiHistoryListView.isShown()) m_PoiHistoryListView.setVisibility(View.GONE);

                                    activeList(ANaviApplication.m_nSelectTab);
                                    updateSubMapList(100, 0);
                                }
                                break;
                            }
                            case 2: {
                                // Case 2 always searches the local DB and never checks the
                                // network. It needs the part DB and one character.
                                if (m_editTxtName.getText().length() > 0) {
                                    if (!NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath())) {
                                        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                                            m_CustomProgressDialog.dismiss();
                                        new SweetNoAniAlertDialog(m_Context, 3)
                                                .setTitleText("DB Error")
                                                .setContentText(getResources().getString(R.string.fmp_txt_hybrid_searchdb_error))
                                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                                .showCancelButton(false)
                                                .setConfirmClickListener(SweetNoAniAlertDialog::dismiss).show();
                                        return;
                                    }
                                    if (m_PoiSuggestListView.isShown()) m_PoiSuggestListView.setVisibility(View.GONE);
                                    m_txtSearchCnt.setVisibility(View.VISIBLE);
                                    m_layoutInputcancel.setVisibility(View.VISIBLE);
                                    m_editTxtName.setAlpha(1);
                                    poiSearchList.clear();
                                    poiSearchLastResultList.clear();
                                    if (m_editTxtName.getText().length() > 0) {
                                        String strKeyword = m_editTxtName.getText().toString();
                                        JSONObject jsonObjects = null;
                                        JSONArray arrayJson = null;
                                        JSONObject jsonObjData = new JSONObject();
                                        try {
                                            jsonObjData.put("kwd", strKeyword);
                                            jsonObjData.put("cx", AMapPositionManager.getCurrentLonX());
                                            jsonObjData.put("cy", AMapPositionManager.getCurrentLatY());
                                            jsonObjData.put("stype", 0);
                                            jsonObjData.put("sug", 1);
                                            if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
                                                String[] langCode = getResources().getStringArray(R.array.cate_lang_code);
                                                jsonObjData.put("lang", langCode[m_gApp.getAppSettingInfo().m_nDefaultLanguage]);
                                            }
                                            String searchResult = NaviInterface.Search(jsonObjData.toString(), false);
                                            if (searchResult != null) {
                                                jsonObjects = new JSONObject(searchResult);
                                                String strCnt = jsonObjects.getString("cnt");
                                                arrayJson = jsonObjects.getJSONArray("items");
                                                int iCnt = Integer.parseInt(strCnt);
                                                if (iCnt > 0 && arrayJson != null) {
                                                    poiSearchResultList.clear();
                                                    for (int ni = 0; ni < arrayJson.length(); ni++) {
                                                        DtoPoiInfo dtoPOIInfo = new DtoPoiInfo();
                                                        dtoPOIInfo.nParentIdx = ni;
                                                        dtoPOIInfo.bSubItem = false;
                                                        dtoPOIInfo.dCenterX = arrayJson.getJSONObject(ni).getDouble("posx");
                                                        dtoPOIInfo.dCenterY = arrayJson.getJSONObject(ni).getDouble("posy");

                                                        // "entx", "enty" and "id" are required on top-level
                                                        // items here. A missing key stops the loop, and the
                                                        // earlier items are kept and shown.
                                                        dtoPOIInfo.dGuideX = arrayJson.getJSONObject(ni).getDouble("entx");
                                                        dtoPOIInfo.dGuideY = arrayJson.getJSONObject(ni).getDouble("enty");

                                                        dtoPOIInfo.strName = arrayJson.getJSONObject(ni).getString("name");
                                                        dtoPOIInfo.strPoiID = arrayJson.getJSONObject(ni).getString("id");

                                                        //중분류
                                                        dtoPOIInfo.strLowerBizName = "";
                                                        //대분류
                                                        dtoPOIInfo.strUpperBizName = "";
                                                        //전화번호
                                                        dtoPOIInfo.strTelNo = "";

                                                        if (!TextUtils.isEmpty(arrayJson.getJSONObject(ni).getString("addr1")))
                                                            dtoPOIInfo.strAddress = arrayJson.getJSONObject(ni).getString("addr1");
                                                        else
                                                            dtoPOIInfo.strAddress = arrayJson.getJSONObject(ni).getString("addr2");

                                                        double[] dStartPos = new double[2];
                                                        double[] dEndPos = new double[2];
                                                        dStartPos[0] = AMapPositionManager.getCurrentLonX();
                                                        dStartPos[1] = AMapPositionManager.getCurrentLatY();
                                                        dEndPos[0] = dtoPOIInfo.dGuideX;
                                                        dEndPos[1] = dtoPOIInfo.dGuideY;
                                                        dtoPOIInfo.nDist = FMInterface.GetInstance().FM_GetMapDist(dStartPos, dEndPos);
                                                        poiSearchResultList.add(dtoPOIInfo);
                                                        if (arrayJson.getJSONObject(ni).has("entries")) {
                                                            if (!arrayJson.getJSONObject(ni).getString("entries").equals("null")) {
                                                                JSONArray jsonArrayEntries = arrayJson.getJSONObject(ni).getJSONArray("entries");
                                                                if (jsonArrayEntries.length() > 0) {
                                                                    for (int nj = 0; nj < jsonArrayEntries.length(); nj++) {
                                                                        DtoPoiInfo subEntriesPOIInfo = new DtoPoiInfo();
                                                                        subEntriesPOIInfo.nParentIdx = dtoPOIInfo.nParentIdx;
                                                                        subEntriesPOIInfo.bSubItem = true;
                                                                        subEntriesPOIInfo.dCenterX = jsonArrayEntries.getJSONObject(nj).getDouble("posx");
                                                                        subEntriesPOIInfo.dCenterY = jsonArrayEntries.getJSONObject(nj).getDouble("posy");
                                                                        if (jsonArrayEntries.getJSONObject(nj).has("entx")) {
                                                                            subEntriesPOIInfo.dGuideX = jsonArrayEntries.getJSONObject(nj).getDouble("entx");
                                                                            subEntriesPOIInfo.dGuideY = jsonArrayEntries.getJSONObject(nj).getDouble("enty");
                                                                        } else {
                                                                            subEntriesPOIInfo.dGuideX = jsonArrayEntries.getJSONObject(nj).getDouble("posx");
                                                                            subEntriesPOIInfo.dGuideY = jsonArrayEntries.getJSONObject(nj).getDouble("posy");
                                                                        }

                                                                        if (jsonArrayEntries.getJSONObject(nj).has("name"))
                                                                            subEntriesPOIInfo.strName = jsonArrayEntries.getJSONObject(nj).getString("name");

                                                                        if (jsonArrayEntries.getJSONObject(nj).has("id"))
                                                                            subEntriesPOIInfo.strPoiID = jsonArrayEntries.getJSONObject(nj).getString("id");

                                                                        //중분류
                                                                        subEntriesPOIInfo.strLowerBizName = "";
                                                                        //대분류
                                                                        subEntriesPOIInfo.strUpperBizName = "";
                                                                        //전화번호
                                                                        subEntriesPOIInfo.strTelNo = "";
                                                                        if (jsonArrayEntries.getJSONObject(nj).has("addr1") && jsonArrayEntries.getJSONObject(nj).has("addr2")) {
                                                                            if (!TextUtils.isEmpty(jsonArrayEntries.getJSONObject(nj).getString("addr1")))
                                                                                subEntriesPOIInfo.strAddress = jsonArrayEntries.getJSONObject(nj).getString("addr1");
                                                                            else
                                                                                subEntriesPOIInfo.strAddress = jsonArrayEntries.getJSONObject(nj).getString("addr2");
                                                                        }
                                                                        if (jsonArrayEntries.getJSONObject(nj).has("dist"))
                                                                            subEntriesPOIInfo.nDist = jsonArrayEntries.getJSONObject(nj).getInt("dist");
                                                                        poiSearchResultList.add(subEntriesPOIInfo);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            } else {
                                                if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                                                    m_CustomProgressDialog.dismiss();
                                                new SweetNoAniAlertDialog(m_Context, 3)
                                                        .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                                        .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                                                        .showCancelButton(false)
                                                        .setConfirmClickListener(SweetNoAniAlertDialog::dismiss).show();
                                            }
                                        } catch (JSONException e) {
                                            if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                                                m_CustomProgressDialog.dismiss();
                                            e.printStackTrace();
                                        }
                                    }
                                    if (poiSearchResultList == null) {
                                        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                                            m_CustomProgressDialog.dismiss();
                                        return;
                                    }
                                    poiSearchList.addAll(poiSearchResultList);
                                    poiSearchLastResultList.addAll(poiSearchResultList);
                                    if (poiSearchList.size() > 0) {
                                        m_ResultListView.setVisibility(View.VISIBLE);
                                        m_RecentListView.setVisibility(View.GONE);
                                        m_FavoritesListView.setVisibility(View.GONE);
                                        m_RecentListView.setVisibility(View.GONE);
                                        m_PoiHistoryListView.setVisibility(View.GONE);
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                        updateSubMapList(200, 0);
                                    } else {
                                        poiSearchList.clear();
                                        poiSearchLastResultList.clear();
                                    }
                                    m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));
                                    listAdapter.notifyDataSetChanged();
                                    m_ResultListView.refreshDrawableState();
                                } else {
                                    m_editTxtName.setAlpha(fAlpha);
                                    m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                    m_layoutInputcancel.setVisibility(View.INVISIBLE);
                                    m_ResultListView.setVisibility(View.INVISIBLE);
                                    m_layoutInputcancel.setVisibility(View.INVISIBLE);

                                    if (m_PoiSuggestListView.isShown()) m_PoiSuggestListView.setVisibility(View.GONE);
                                    if (m_PoiHistoryListView.isShown()) m_PoiHistoryListView.setVisibility(View.GONE);

                                    activeList(ANaviApplication.m_nSelectTab);
                                    updateSubMapList(100, 0);
                                }
                                break;
                            }
                        }
                    } else {
                        // Reached for service types 2, 33, 50, 51, 52 and 63. Here online
                        // suggestions come from m_routeApi.autoComplete instead of the native
                        // Search.
                        switch (m_gApp.getAppSettingInfo().m_nRouteComm) {
                            case 0: {
                                // online search when a network is available, otherwise the local DB
                                if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
                                    if (m_editTxtName.getText().length() > 0) {
                                        if (m_ResultListView.getVisibility() != View.VISIBLE) {
                                            if (!m_PoiSuggestListView.isShown()) m_PoiSuggestListView.setVisibility(View.VISIBLE);
                                        }
                                        m_layoutInputcancel.setVisibility(View.VISIBLE);
                                        m_editTxtName.setAlpha(1);

                                        String w3w = m_editTxtName.getText().toString();
                                        if (m_bW3wWord) {
                                            ArrayList<String> words = new ArrayList<String>();
                                            words.add(w3w);
                                            setW3W(words, 3);
                                        } else {
                                            // Here w3w holds any keyword, not only a three-word
                                            // address.
                                            m_routeApi.autoComplete(w3w, new Route.AutoCompleteListenerCallback() {
                                                @Override
                                                public void onAutoComplete(ArrayList<String> poiItem) {
                                                    if (poiItem == null) {
                                                        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                                                            m_CustomProgressDialog.dismiss();
                                                        setHandlerMessage(TOP_MESSAGE_ERROR);
                                                        return;
                                                    }
                                                    if (poiItem.size() < 0) {
                                                        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                                                            m_CustomProgressDialog.dismiss();
                                                        setHandlerMessage(TOP_MESSAGE_ERROR);
                                                        return;
                                                    }
                                                    // This callback posts its own update to the UI
                                                    // thread and refreshes the adapter directly, with no
                                                    // 500 ms delay. When the fragment is no longer
                                                    // attached, getActivity() is null and the
                                                    // suggestions are dropped.
                                                    if (getActivity() != null) {
                                                        getActivity().runOnUiThread(() -> {
                                                            m_arTopDessert.clear();
                                                            m_arTopDessert.addAll(poiItem);
                                                            // invalidateViews redraws the visible suggestion
                                                            // rows at once instead of waiting for the next
                                                            // layout pass.
                                                            m_TopAdapter.notifyDataSetChanged();
                                                            m_PoiSuggestListView.invalidateViews();
                                                        });
                                                    }
                                                }
                                            });
                                        }
                                    } else {
                                        m_editTxtName.setAlpha(fAlpha);
                                        m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                        m_RecentListView.setVisibility(View.GONE);
                                        m_FavoritesListView.setVisibility(View.GONE);
                                        m_ResultListView.setVisibility(View.GONE);
                                        m_layoutInputcancel.setVisibility(View.INVISIBLE);

                                        if (m_PoiSuggestListView.isShown()) m_PoiSuggestListView.setVisibility(View.GONE);
                                        if (m_PoiHistoryListView.isShown()) m_PoiHistoryListView.setVisibility(View.GONE);

                                        activeList(ANaviApplication.m_nSelectTab);
                                        updateSubMapList(100, 0);
                                    }
                                } else if (m_editTxtName.getText().length() > 0) {
                                    // The offline path here starts at one character, while the
                                    // branch above needs two.
                                    if (!NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath())) {
                                        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                                            m_CustomProgressDialog.dismiss();
                                        new SweetNoAniAlertDialog(m_Context, 3)
                                                .setTitleText("DB Error")
                                                .setContentText(getResources().getString(R.string.fmp_txt_hybridmode_searchdb_error))
                                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                                .showCancelButton(false)
                                                .setConfirmClickListener(SweetNoAniAlertDialog::dismiss).show();
                                        return;
                                    }
                                    if (m_PoiSuggestListView.isShown()) m_PoiSuggestListView.setVisibility(View.GONE);
                                    m_txtSearchCnt.setVisibility(View.VISIBLE);
                                    m_layoutInputcancel.setVisibility(View.VISIBLE);
                                    m_editTxtName.setAlpha(1);
                                    poiSearchList.clear();
                                    poiSearchLastResultList.clear();
                                    if (m_editTxtName.getText().length() > 0) {
                                        String strKeyword = m_editTxtName.getText().toString();
                                        JSONObject jsonObjects = null;
                                        JSONArray arrayJson = null;
                                        JSONObject jsonObjData = new JSONObject();
                                        try {
                                            jsonObjData.put("kwd", strKeyword);
                                            jsonObjData.put("cx", AMapPositionManager.getCurrentLonX());
                                            jsonObjData.put("cy", AMapPositionManager.getCurrentLatY());
                                            jsonObjData.put("stype", 0);
                                            // This branch sends "sug" 0 and never adds "lang",
                                            // unlike the branches above.
                                            jsonObjData.put("sug", 0);
                                            String searchResult = NaviInterface.Search(jsonObjData.toString(), false);
                                            // An empty response string is treated like no
                                            // response; JSONObject would throw on "" anyway.
                                            if (searchResult != null && !searchResult.isEmpty()) {
                                                jsonObjects = new JSONObject(searchResult);
                                                String strCnt = jsonObjects.getString("cnt");
                                                arrayJson = jsonObjects.getJSONArray("items");
                                                // poiSearchResultList is emptied before the count is
                                                // checked, so a zero count ends with an empty list
                                                // and the no-result toast.
                                                poiSearchResultList.clear();
                                                int iCnt = Integer.parseInt(strCnt);
                                                if (iCnt > 0 && arrayJson != null) {
                                                    for (int ni = 0; ni < arrayJson.length(); ni++) {
                                                        DtoPoiInfo dtoPOIInfo = new DtoPoiInfo();
                                                        dtoPOIInfo.nParentIdx = ni;
                                                        dtoPOIInfo.bSubItem = false;
                                                        dtoPOIInfo.dCenterX = arrayJson.getJSONObject(ni).getDouble("posx");
                                                        dtoPOIInfo.dCenterY = arrayJson.getJSONObject(ni).getDouble("posy");

                                                        if (arrayJson.getJSONObject(ni).has("entx")) {
                                                            dtoPOIInfo.dGuideX = arrayJson.getJSONObject(ni).getDouble("entx");
                                                            dtoPOIInfo.dGuideY = arrayJson.getJSONObject(ni).getDouble("enty");
                                                        } else {
                                                            dtoPOIInfo.dGuideX = arrayJson.getJSONObject(ni).getDouble("posx");
                                                            dtoPOIInfo.dGuideY = arrayJson.getJSONObject(ni).getDouble("posy");
                                                        }
                                                        dtoPOIInfo.strName = arrayJson.getJSONObject(ni).getString("name");
                                                        if (arrayJson.getJSONObject(ni).has("id"))
                                                            dtoPOIInfo.strPoiID = arrayJson.getJSONObject(ni).getString("id");

                                                        //중분류
                                                        dtoPOIInfo.strLowerBizName = "";
                                                        //대분류
                                                        dtoPOIInfo.strUpperBizName = "";
                                                        //전화번호
                                                        dtoPOIInfo.strTelNo = "";
                                                        if (!TextUtils.isEmpty(arrayJson.getJSONObject(ni).getString("addr1")))
                                                            dtoPOIInfo.strAddress = arrayJson.getJSONObject(ni).getString("addr1");
                                                        else
                                                            dtoPOIInfo.strAddress = arrayJson.getJSONObject(ni).getString("addr2");

                                                        double[] dStartPos = new double[2];
                                                        double[] dEndPos = new double[2];
                                                        dStartPos[0] = AMapPositionManager.getCurrentLonX();
                                                        dStartPos[1] = AMapPositionManager.getCurrentLatY();
                                                        dEndPos[0] = dtoPOIInfo.dGuideX;
                                                        dEndPos[1] = dtoPOIInfo.dGuideY;
                                                        dtoPOIInfo.nDist = FMInterface.GetInstance().FM_GetMapDist(dStartPos, dEndPos);
                                                        poiSearchResultList.add(dtoPOIInfo);

                                                        if (arrayJson.getJSONObject(ni).has("entries")) {
                                                            if (!arrayJson.getJSONObject(ni).getString("entries").equals("null")) {
                                                                JSONArray jsonArrayEntries = arrayJson.getJSONObject(ni).getJSONArray("entries");
                                                                if (jsonArrayEntries.length() > 0) {
                                                                    for (int nj = 0; nj < jsonArrayEntries.length(); nj++) {
                                                                        DtoPoiInfo subEntriesPOIInfo = new DtoPoiInfo();
                                                                        subEntriesPOIInfo.nParentIdx = dtoPOIInfo.nParentIdx;
                                                                        subEntriesPOIInfo.bSubItem = true;
                                                                        subEntriesPOIInfo.dCenterX = jsonArrayEntries.getJSONObject(nj).getDouble("posx");
                                                                        subEntriesPOIInfo.dCenterY = jsonArrayEntries.getJSONObject(nj).getDouble("posy");
                                                                        if (jsonArrayEntries.getJSONObject(nj).has("entx")) {
                                                                            subEntriesPOIInfo.dGuideX = jsonArrayEntries.getJSONObject(nj).getDouble("entx");
                                                                            subEntriesPOIInfo.dGuideY = jsonArrayEntries.getJSONObject(nj).getDouble("enty");
                                                                        } else {
                                                                            subEntriesPOIInfo.dGuideX = jsonArrayEntries.getJSONObject(nj).getDouble("posx");
                                                                            subEntriesPOIInfo.dGuideY = jsonArrayEntries.getJSONObject(nj).getDouble("posy");
                                                                        }

                                                                        if (jsonArrayEntries.getJSONObject(nj).has("name"))
                                                                            subEntriesPOIInfo.strName = jsonArrayEntries.getJSONObject(nj).getString("name");
                                                                        if (jsonArrayEntries.getJSONObject(nj).has("id"))
                                                                            subEntriesPOIInfo.strPoiID = jsonArrayEntries.getJSONObject(nj).getString("id");

                                                                        //중분류
                                                                        subEntriesPOIInfo.strLowerBizName = "";
                                                                        //대분류
                                                                        subEntriesPOIInfo.strUpperBizName = "";
                                                                        //전화번호
                                                                        subEntriesPOIInfo.strTelNo = "";
                                                                        if (jsonArrayEntries.getJSONObject(nj).has("addr1") && jsonArrayEntries.getJSONObject(nj).has("addr2")) {
                                                                            if (!TextUtils.isEmpty(jsonArrayEntries.getJSONObject(nj).getString("addr1")))
                                                                                subEntriesPOIInfo.strAddress = jsonArrayEntries.getJSONObject(nj).getString("addr1");
                                                                            else
                                                                                subEntriesPOIInfo.strAddress = jsonArrayEntries.getJSONObject(nj).getString("addr2");
                                                                        }
                                                                        if (jsonArrayEntries.getJSONObject(nj).has("dist"))
                                                                            subEntriesPOIInfo.nDist = jsonArrayEntries.getJSONObject(nj).getInt("dist");
                                                                        poiSearchResultList.add(subEntriesPOIInfo);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                } else if (poiSearchResultList.size() < 1) {
                                                    // The toast is the only feedback for a zero count
                                                    // here. No alert is shown and the screen keeps the
                                                    // cleared result list.
                                                    FatosToast.ShowFatosYellowShort(getResources().getString(R.string.fmp_txt_no_result));
                                                }
                                            }
                                        } catch (JSONException e) {
                                            if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                                                m_CustomProgressDialog.dismiss();
                                            e.printStackTrace();
                                        }
                                    }
                                    // The last search text is stored and recent saving is turned
                                    // on for every offline search that gets this far, including
                                    // one with no results or a parse failure.
                                    m_SearchHttpUtil.setLastSearchText(m_editTxtName.getText().toString());
                                    m_SearchHttpUtil.setSaverecent(true);

                                    if (poiSearchResultList == null) {
                                        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                                            m_CustomProgressDialog.dismiss();
                                        return;
                                    }
                                    poiSearchList.addAll(poiSearchResultList);
                                    poiSearchLastResultList.addAll(poiSearchResultList);
                                    // Only the recent list is hidden here. Favorites, history and
                                    // suggestion lists keep their state.
                                    if (poiSearchList.size() > 0) {
                                        m_ResultListView.setVisibility(View.VISIBLE);
                                        m_RecentListView.setVisibility(View.GONE);
                                        updateSubMapList(200, 0);
                                        // The sort bar is shown only when there are results and is
                                        // hidden on an empty result.
                                        m_layoutSortRoot.setVisibility(View.VISIBLE);
                                    } else {
                                        poiSearchList.clear();
                                        poiSearchLastResultList.clear();
                                        m_layoutSortRoot.setVisibility(View.INVISIBLE);
                                    }
                                    m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));
                                    listAdapter.notifyDataSetChanged();
                                    m_ResultListView.refreshDrawableState();
                                } else {
                                    m_editTxtName.setAlpha(fAlpha);
                                    m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                    m_layoutInputcancel.setVisibility(View.INVISIBLE);
                                    m_ResultListView.setVisibility(View.INVISIBLE);
                                    m_layoutInputcancel.setVisibility(View.INVISIBLE);

                                    if (m_PoiSuggestListView.isShown()) m_PoiSuggestListView.setVisibility(View.GONE);
                                    if (m_PoiHistoryListView.isShown()) m_PoiHistoryListView.setVisibility(View.GONE);

                                    activeList(ANaviApplication.m_nSelectTab);
                                    updateSubMapList(100, 0);
                                }
                                break;
                            }
                            case 1: {
                                // Same flow as case 1 of the branch above: suggestions only,
                                // refreshed by the 500 ms delayed update.
                                if (m_editTxtName.getText().length() > 0) {
                                    if (m_PoiHistoryListView.isShown()) m_PoiHistoryListView.setVisibility(View.GONE);
                                    if (m_ResultListView.getVisibility() != View.VISIBLE) {
                                        if (!m_PoiSuggestListView.isShown()) m_PoiSuggestListView.setVisibility(View.VISIBLE);
                                    }
                                    m_layoutInputcancel.setVisibility(View.VISIBLE);
                                    m_editTxtName.setAlpha(1);
                                    String strKeyword = m_editTxtName.getText().toString();
                                    m_routeApi.autoComplete(strKeyword, new Route.AutoCompleteListenerCallback() {
                                        @Override
                                        public void onAutoComplete(ArrayList<String> list) {
                                            if (list == null) {
                                                if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                                                    m_CustomProgressDialog.dismiss();
                                                setHandlerMessage(TOP_MESSAGE_ERROR);
                                                return;
                                            }
                                            if (list.size() < 0) {
                                                if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                                                    m_CustomProgressDialog.dismiss();
                                                setHandlerMessage(TOP_MESSAGE_ERROR);
                                                return;
                                            }
                                            m_arTopDessert.clear();
                                            for (int ni = 0; ni < list.size(); ni++) {
                                                m_arTopDessert.add(list.get(ni));
                                            }
                                        }
                                    });
                                    setHandlerMessage(TOP_MESSAGE_SUGGEST_UPDATE);
                                } else {
                                    m_editTxtName.setAlpha(fAlpha);
                                    m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                    m_RecentListView.setVisibility(View.GONE);
                                    m_FavoritesListView.setVisibility(View.GONE);
                                    m_ResultListView.setVisibility(View.GONE);
                                    m_layoutInputcancel.setVisibility(View.INVISIBLE);

                                    if (m_PoiSuggestListView.isShown()) m_PoiSuggestListView.setVisibility(View.GONE);
                                    if (m_PoiHistoryListView.isShown()) m_PoiHistoryListView.setVisibility(View.GONE);

                                    activeList(ANaviApplication.m_nSelectTab);
                                    updateSubMapList(100, 0);
                                }
                                break;
                            }
                            case 2: {
                                // Local-DB search as in offline case 0 of this branch, with no
                                // network check.
                                if (m_editTxtName.getText().length() > 0) {
                                    if (!NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath())) {
                                        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                                            m_CustomProgressDialog.dismiss();
                                        new SweetNoAniAlertDialog(m_Context, 3)
                                                .setTitleText("DB Error")
                                                .setContentText(getResources().getString(R.string.fmp_txt_hybrid_searchdb_error))
                                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                                .showCancelButton(false)
                                                .setConfirmClickListener(SweetNoAniAlertDialog::dismiss).show();
                                        return;
                                    }
                                    if (m_PoiSuggestListView.isShown()) m_PoiSuggestListView.setVisibility(View.GONE);
                                    m_txtSearchCnt.setVisibility(View.VISIBLE);
                                    m_layoutInputcancel.setVisibility(View.VISIBLE);
                                    m_editTxtName.setAlpha(1);
                                    poiSearchList.clear();
                                    poiSearchLastResultList.clear();
                                    if (m_editTxtName.getText().length() > 0) {
                                        String strKeyword = m_editTxtName.getText().toString();
                                        JSONObject jsonObjects = null;
                                        JSONArray arrayJson = null;
                                        JSONObject jsonObjData = new JSONObject();
                                        try {
                                            jsonObjData.put("kwd", strKeyword);
                                            jsonObjData.put("cx", AMapPositionManager.getCurrentLonX());
                                            jsonObjData.put("cy", AMapPositionManager.getCurrentLatY());
                                            jsonObjData.put("stype", 0);
                                            jsonObjData.put("sug", 0);
                                            String searchResult = NaviInterface.Search(jsonObjData.toString(), false);
                                            // An empty response string is treated like no
                                            // response.
                                            if (searchResult != null && !searchResult.isEmpty()) {
                                                jsonObjects = new JSONObject(searchResult);
                                                String strCnt = jsonObjects.getString("cnt");
                                                arrayJson = jsonObjects.getJSONArray("items");
                                                poiSearchResultList.clear();
                                                int iCnt = Integer.parseInt(strCnt);
                                                if (iCnt > 0 && arrayJson != null) {
                                                    for (int ni = 0; ni < arrayJson.length(); ni++) {
                                                        DtoPoiInfo dtoPOIInfo = new DtoPoiInfo();
                                                        dtoPOIInfo.nParentIdx = ni;
                                                        dtoPOIInfo.bSubItem = false;
                                                        dtoPOIInfo.dCenterX = arrayJson.getJSONObject(ni).getDouble("posx");
                                                        dtoPOIInfo.dCenterY = arrayJson.getJSONObject(ni).getDouble("posy");

                                                        if (arrayJson.getJSONObject(ni).has("entx")) {
                                                            dtoPOIInfo.dGuideX = arrayJson.getJSONObject(ni).getDouble("entx");
                                                            dtoPOIInfo.dGuideY = arrayJson.getJSONObject(ni).getDouble("enty");
                                                        } else {
                                                            dtoPOIInfo.dGuideX = arrayJson.getJSONObject(ni).getDouble("posx");
                                                            dtoPOIInfo.dGuideY = arrayJson.getJSONObject(ni).getDouble("posy");
                                                        }
                                                        dtoPOIInfo.strName = arrayJson.getJSONObject(ni).getString("name");
                                                        if (arrayJson.getJSONObject(ni).has("id"))
                                                            dtoPOIInfo.strPoiID = arrayJson.getJSONObject(ni).getString("id");

                                                        //중분류
                                                        dtoPOIInfo.strLowerBizName = "";
                                                        //대분류
                                                        dtoPOIInfo.strUpperBizName = "";
                                                        //전화번호
                                                        dtoPOIInfo.strTelNo = "";
                                                        if (!TextUtils.isEmpty(arrayJson.getJSONObject(ni).getString("addr1")))
                                                            dtoPOIInfo.strAddress = arrayJson.getJSONObject(ni).getString("addr1");
                                                        else
                                                            dtoPOIInfo.strAddress = arrayJson.getJSONObject(ni).getString("addr2");

                                                        double[] dStartPos = new double[2];
                                                        double[] dEndPos = new double[2];
                                                        dStartPos[0] = AMapPositionManager.getCurrentLonX();
                                                        dStartPos[1] = AMapPositionManager.getCurrentLatY();
                                                        dEndPos[0] = dtoPOIInfo.dGuideX;
                                                        dEndPos[1] = dtoPOIInfo.dGuideY;
                                                        dtoPOIInfo.nDist = FMInterface.GetInstance().FM_GetMapDist(dStartPos, dEndPos);
                                                        poiSearchResultList.add(dtoPOIInfo);

                                                        if (arrayJson.getJSONObject(ni).has("entries")) {
                                                            if (!arrayJson.getJSONObject(ni).getString("entries").equals("null")) {
                                                                JSONArray jsonArrayEntries = arrayJson.getJSONObject(ni).getJSONArray("entries");
                                                                if (jsonArrayEntries.length() > 0) {
                                                                    for (int nj = 0; nj < jsonArrayEntries.length(); nj++) {
                                                                        DtoPoiInfo subEntriesPOIInfo = new DtoPoiInfo();
                                                                        subEntriesPOIInfo.nParentIdx = dtoPOIInfo.nParentIdx;
                                                                        subEntriesPOIInfo.bSubItem = true;
                                                                        subEntriesPOIInfo.dCenterX = jsonArrayEntries.getJSONObject(nj).getDouble("posx");
                                                                        subEntriesPOIInfo.dCenterY = jsonArrayEntries.getJSONObject(nj).getDouble("posy");
                                                                        if (jsonArrayEntries.getJSONObject(nj).has("entx")) {
                                                                            subEntriesPOIInfo.dGuideX = jsonArrayEntries.getJSONObject(nj).getDouble("entx");
                                                                            subEntriesPOIInfo.dGuideY = jsonArrayEntries.getJSONObject(nj).getDouble("enty");
                                                                        } else {
                                                                            subEntriesPOIInfo.dGuideX = jsonArrayEntries.getJSONObject(nj).getDouble("posx");
                                                                            subEntriesPOIInfo.dGuideY = jsonArrayEntries.getJSONObject(nj).getDouble("posy");
                                                                        }

                                                                        if (jsonArrayEntries.getJSONObject(nj).has("name"))
                                                                            subEntriesPOIInfo.strName = jsonArrayEntries.getJSONObject(nj).getString("name");
                                                                        if (jsonArrayEntries.getJSONObject(nj).has("id"))
                                                                            subEntriesPOIInfo.strPoiID = jsonArrayEntries.getJSONObject(nj).getString("id");

                                                                        //중분류
                                                                        subEntriesPOIInfo.strLowerBizName = "";
                                                                        //대분류
                                                                        subEntriesPOIInfo.strUpperBizName = "";
                                                                        //전화번호
                                                                        subEntriesPOIInfo.strTelNo = "";
                                                                        if (jsonArrayEntries.getJSONObject(nj).has("addr1") && jsonArrayEntries.getJSONObject(nj).has("addr2")) {
                                                                            if (!TextUtils.isEmpty(jsonArrayEntries.getJSONObject(nj).getString("addr1")))
                                                                                subEntriesPOIInfo.strAddress = jsonArrayEntries.getJSONObject(nj).getString("addr1");
                                                                            else
                                                                                subEntriesPOIInfo.strAddress = jsonArrayEntries.getJSONObject(nj).getString("addr2");
                                                                        }
                                                                        if (jsonArrayEntries.getJSONObject(nj).has("dist"))
                                                                            subEntriesPOIInfo.nDist = jsonArrayEntries.getJSONObject(nj).getInt("dist");
                                                                        poiSearchResultList.add(subEntriesPOIInfo);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                } else if (poiSearchResultList.size() < 1) {
                                                    FatosToast.ShowFatosYellowShort(getResources().getString(R.string.fmp_txt_no_result));
                                                }
                                            }
                                        } catch (JSONException e) {
                                            if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                                                m_CustomProgressDialog.dismiss();
                                            e.printStackTrace();
                                        }
                                    }
                                    m_SearchHttpUtil.setLastSearchText(m_editTxtName.getText().toString());
                                    m_SearchHttpUtil.setSaverecent(true);

                                    if (poiSearchResultList == null) {
                                        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                                            m_CustomProgressDialog.dismiss();
                                        return;
                                    }
                                    poiSearchList.addAll(poiSearchResultList);
                                    poiSearchLastResultList.addAll(poiSearchResultList);
                                    if (poiSearchList.size() > 0) {
                                        m_ResultListView.setVisibility(View.VISIBLE);
                                        m_RecentListView.setVisibility(View.GONE);
                                        updateSubMapList(200, 0);
                                        m_layoutSortRoot.setVisibility(View.VISIBLE);
                                    } else {
                                        poiSearchList.clear();
                                        poiSearchLastResultList.clear();
                                        m_layoutSortRoot.setVisibility(View.INVISIBLE);
                                    }
                                    m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));
                                    listAdapter.notifyDataSetChanged();
                                    m_ResultListView.refreshDrawableState();
                                } else {
                                    m_editTxtName.setAlpha(fAlpha);
                                    m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                    m_layoutInputcancel.setVisibility(View.INVISIBLE);
                                    m_ResultListView.setVisibility(View.INVISIBLE);
                                    m_layoutInputcancel.setVisibility(View.INVISIBLE);

                                    if (m_PoiSuggestListView.isShown()) m_PoiSuggestListView.setVisibility(View.GONE);
                                    if (m_PoiHistoryListView.isShown()) m_PoiHistoryListView.setVisibility(View.GONE);

                                    activeList(ANaviApplication.m_nSelectTab);
                                    updateSubMapList(100, 0);
                                }
                                break;
                            }
                        }
                    }
                    // Every path that reaches the end of run() closes the dialog here. The early
                    // returns above skip this line, which is why each of them dismisses the dialog
                    // itself before returning. In the autocomplete cases the dialog closes here
                    // whether or not the callback has run yet.
                    if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                        m_CustomProgressDialog.dismiss();
                }
            }, 500);
        }
    };

    private ArrayList<DtoPoiInfo> volvo_pois = new ArrayList<>();
}
