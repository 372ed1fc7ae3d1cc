package biz.velmeno.anavi.activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.velmeno.anavi.R;
import biz.velmeno.anavi.list.searchNameResultAdapter;
import biz.velmeno.anavi.w3w.What3WordsV3;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * POI search screen. It searches by name through the local DB, the route API's autocomplete or
 * setW3W, and draws a what3words grid on the sub map. All visible updates go through handlers
 * bound to the main looper or through runOnUiThread.
 */
public class FMPW3WSearchActivity extends FMActivity
{
    Context m_Context = null;
    ANaviApplication m_gApp;

    private AMapGoogleSearchUtil m_SearchHttpUtil;

    private EditText m_editTxtName; // 검색어 텍스트 입력

    private LinearLayout m_layoutInputcancel;
    private RelativeLayout m_layoutSortRoot;

    private TextView m_txtSearchCnt; // Poi 검색결과 수 표시

    private final long FINSH_INTERVAL_TIME = 300;
    private long backPressedTime = 0;

    private ArrayList<DtoPoiInfo> m_Recent_details = null;
    private searchNameResultAdapter m_recentDataAdapter = null;
    private ArrayList<DtoPoiInfo> poiSearchList = new ArrayList();
    private ArrayList<DtoPoiInfo> poiSearchResultList;
    private ArrayList<DtoPoiInfo> poiSearchLastResultList = new ArrayList<>();
    private searchNameResultAdapter listAdapter = null;

    private ListView m_ResultListView; // 검색된 Poi 목록 표시
    private ListView m_RecentListView; // 최근 Poi 목록 표시
    Handler m_Handler = new Handler(Looper.getMainLooper());
    private ImageButton m_CurPoiPos = null;
    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
    ArrayList<String> m_arTopDessert = new ArrayList<String>();
    ArrayAdapter<String> m_TopAdapter;
    ArrayList<String> arRecentSearchName = new ArrayList<String>();
    ListView m_PoiSuggestListView;
    ListView m_PoiHistoryListView;

    private Handler m_SearchHandler = new Handler(Looper.getMainLooper());

    //What3Words search
    private boolean bW3wSearch = false;
    private CharSequence[] items = null;
    private POIItem mPoiItem = null;
    private ArrayList<POIItem> mArrPoiItem = null;

    private Handler m_UpdateSuggestListHandler = new Handler();
    /**
     * Runs on m_UpdateSuggestListHandler. That handler was created with no looper argument, so it
     * uses the looper of the thread that builds this activity.
     */
    private final Runnable mUpdateSuggestPoiList = new Runnable()
    {
        public void run()
        {
            m_TopAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Message codes for handler. SUCCESS opens the POI list alert, ERROR shows the search error
     * dialog, and SUGGEST_UPDATE schedules a delayed refresh of the suggestion adapter.
     */
    private final int TOP_MESSAGE_ERROR = 0;
    private final int TOP_MESSAGE_SUCCESS = 1;
    private final int TOP_MESSAGE_SUGGEST_UPDATE = 2;

    final Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case TOP_MESSAGE_ERROR:
                    // The application's search data is cleared before the error dialog appears, so
                    // nothing from the failed request remains there.
                    m_gApp.getPoiSearchDataTmap().clear();
                    new SweetNoAniAlertDialog(m_Context, 3)
                            .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                            .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                            .showCancelButton(false)
                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener()
                            {
                                @Override
                                public void onClick(SweetNoAniAlertDialog sweetNoticeAlertDialog)
                                {
                                    sweetNoticeAlertDialog.dismiss();
                                }
                            }).show();
                    break;
                case TOP_MESSAGE_SUCCESS:
                    showPOIListAlert();
                    break;
                case TOP_MESSAGE_SUGGEST_UPDATE:
                    // Debounce for the suggestion list. Each SUGGEST_UPDATE message drops whatever
                    // refresh is still pending on this handler and schedules a new one. A burst of
                    // messages arriving within 500 ms therefore produces a single
                    // notifyDataSetChanged, 500 ms after the last one.
                    // removeCallbacksAndMessages(null) clears every callback and message on
                    // m_UpdateSuggestListHandler, not only this runnable.
                    m_UpdateSuggestListHandler.removeCallbacks(mUpdateSuggestPoiList);
                    m_UpdateSuggestListHandler.removeCallbacksAndMessages(null);
                    m_UpdateSuggestListHandler.postDelayed(mUpdateSuggestPoiList, 500);
                    break;
                default:
                    break;
            }
        }
    };

    ArrayList<DtoPoiInfo> searchResultTemp = new ArrayList<DtoPoiInfo>();

    /**
     * Search entry point for the text in m_editTxtName. Hybrid builds always search the local DB.
     * Otherwise m_nRouteComm picks the path. 0 hands the text to setW3W when the network check
     * passes and falls back to the local DB when it fails. 1 asks the route API for autocomplete
     * suggestions. 2 always searches the local DB. Non-empty text runs a search; empty text resets
     * the screen toward the recent list. Any other m_nRouteComm value does nothing.
     */
    private final Runnable mAllSearch = new Runnable()
    {
        public void run()
        {
            if (FatosBuildConfig.buildLohimHybridMode)
            {
                if (m_editTxtName.getText().length() > 0)
                {
                    // A failed DB check returns before any list, visibility or recent-search state
                    // is touched, so the previous results stay on screen behind the dialog.
                    boolean status = NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath());
                    if (!status)
                    {
                        new SweetNoAniAlertDialog(m_Context, 3)
                                .setTitleText("DB Error")
                                .setContentText(getResources().getString(R.string.fmp_txt_hybrid_searchdb_error))
                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                .showCancelButton(false)
                                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener()
                                {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sweetNoticeAlertDialog)
                                    {
                                        sweetNoticeAlertDialog.dismiss();
                                    }
                                }).show();

                        return;
                    }
                    // The text and the save-recent flag are recorded before SearchName runs, so
                    // they are set even when the search returns null.
                    m_SearchHttpUtil.setLastSearchText(m_editTxtName.getText().toString());
                    m_SearchHttpUtil.setSaverecent(true);

                    if (m_PoiSuggestListView.isShown())
                        m_PoiSuggestListView.setVisibility(View.GONE);

                    m_txtSearchCnt.setVisibility(View.VISIBLE);
                    m_layoutInputcancel.setVisibility(View.VISIBLE);
                    m_editTxtName.setAlpha(1.0f);
                    poiSearchList.clear();
                    poiSearchLastResultList.clear();
                    // Both result lists are already cleared at this point. A null return leaves
                    // them empty and skips the count text, the adapter refresh and the sort
                    // update.
                    poiSearchResultList = NaviInterface.SearchName(m_editTxtName.getText().toString(), 50, 0);

                    if (poiSearchResultList == null)
                        return;

                    // poiSearchList and poiSearchLastResultList are always cleared and refilled
                    // together in this runnable, so they hold the same items after every search
                    // that returns a list.
                    poiSearchList.addAll(poiSearchResultList);
                    poiSearchLastResultList.addAll(poiSearchResultList);

                    if (poiSearchList.size() > 0)    //if there are results, display
                    {
                        m_ResultListView.setVisibility(View.VISIBLE);
                        m_RecentListView.setVisibility(View.GONE);
                        m_layoutSortRoot.setVisibility(View.VISIBLE);
                        updateSubMapList(200, 0);
                    }
                    else
                    {
                        poiSearchList.clear();
                        poiSearchLastResultList.clear();
                    }

                    // Zero-padded to three digits: 7 results show as "(007)" and 123 as "(123)". A
                    // count of four or more digits prints in full.
                    m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));
                    listAdapter.notifyDataSetChanged();
                    m_ResultListView.refreshDrawableState();

                    updateDicSortInfo();
                }
                else
                {
                    m_txtSearchCnt.setVisibility(View.INVISIBLE);
                    m_layoutInputcancel.setVisibility(View.INVISIBLE);
                    m_ResultListView.setVisibility(View.INVISIBLE);
                    m_editTxtName.setText("");

                    if (m_PoiSuggestListView.isShown())
                        m_PoiSuggestListView.setVisibility(View.GONE);

                    if (m_PoiHistoryListView.isShown())
                        m_PoiHistoryListView.setVisibility(View.GONE);

                    // The recent list is shown only when it has at least one entry. With none, the
                    // recent list keeps whatever visibility it had.
                    if (m_Recent_details != null && m_Recent_details.size() > 0)
                    {
                        m_RecentListView.setVisibility(View.VISIBLE);
                        m_layoutSortRoot.setVisibility(View.INVISIBLE);
                    }
                }
            }
            else
            {
                switch (ANaviApplication.getAppSettingInfo().m_nRouteComm)
                {
                    case 0:
                        if (AMapUtil.checkNetworkStatus(m_Context, false) != 0)
                        {
                            if (m_editTxtName.getText().length() > 0)
                            {
                                // Service types 21, 27, 28 and 48 keep the suggestion list hidden.
                                // Every other type swaps the history list out for the suggestion
                                // list.
                                if (PathPointInfo.m_nServiceType == 21 || PathPointInfo.m_nServiceType == 27
                                        || PathPointInfo.m_nServiceType == 28 || PathPointInfo.m_nServiceType == 48)
                                {
                                    if (m_PoiSuggestListView.isShown())
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                }
                                else
                                {
                                    if (m_PoiHistoryListView.isShown())
                                        m_PoiHistoryListView.setVisibility(View.GONE);

                                    // isShown is false when any ancestor is hidden, not only the
                                    // view itself. The suggestion list can therefore be set
                                    // VISIBLE here and still not appear.
                                    if (!m_PoiSuggestListView.isShown())
                                        m_PoiSuggestListView.setVisibility(View.VISIBLE);
                                }
                                // Search display
                                m_layoutInputcancel.setVisibility(View.VISIBLE);
                                m_editTxtName.setAlpha(1.0f);

                                String textName = m_editTxtName.getText().toString();

                                ArrayList<String> strWords = new ArrayList<String>();
                                // setW3W takes a list, and the whole input goes in as a single
                                // entry.
                                strWords.add(textName);
                                setW3W(strWords, 3);
                            }
                            else
                            {
                                // Empty text hides the count, results, suggestions and history.
                                // The recent list comes back only if it has entries, and the sort
                                // bar is shown either way.
                                m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                m_RecentListView.setVisibility(View.GONE);
                                m_ResultListView.setVisibility(View.GONE);
                                m_PoiHistoryListView.setVisibility(View.VISIBLE);
                                m_layoutInputcancel.setVisibility(View.INVISIBLE);

                                if (m_PoiSuggestListView.isShown())
                                    m_PoiSuggestListView.setVisibility(View.GONE);

                                if (m_PoiHistoryListView.isShown())
                                    m_PoiHistoryListView.setVisibility(View.GONE);

                                if (m_Recent_details != null && m_Recent_details.size() > 0)
                                    m_RecentListView.setVisibility(View.VISIBLE);

                                m_layoutSortRoot.setVisibility(View.VISIBLE);
                            }
                        }
                        else
                        {
                            // No network: search the local DB
                            if (m_editTxtName.getText().length() > 0)
                            {
                                boolean status = NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath());
                                if (!status)
                                {
                                    new SweetNoAniAlertDialog(m_Context, 3)
                                            .setTitleText("DB Error")
                                            .setContentText(getResources().getString(R.string.fmp_txt_hybridmode_searchdb_error))
                                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                                            .showCancelButton(false)
                                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener()
                                            {
                                                @Override
                                                public void onClick(SweetNoAniAlertDialog sweetNoticeAlertDialog)
                                                {
                                                    sweetNoticeAlertDialog.dismiss();
                                                }
                                            }).show();

                                    return;
                                }

                                if (m_PoiSuggestListView.isShown())
                                    m_PoiSuggestListView.setVisibility(View.GONE);
                                // Search display
                                m_txtSearchCnt.setVisibility(View.VISIBLE);
                                m_layoutInputcancel.setVisibility(View.VISIBLE);
                                m_editTxtName.setAlpha(1.0f);
                                poiSearchList.clear();
                                poiSearchLastResultList.clear();

                                poiSearchResultList = NaviInterface.SearchName(m_editTxtName.getText().toString(), 50, 0);

                                // Recorded after the search but before the null check, so the text
                                // is saved whether or not results come back.
                                m_SearchHttpUtil.setLastSearchText(m_editTxtName.getText().toString());
                                m_SearchHttpUtil.setSaverecent(true);

                                if (poiSearchResultList == null)
                                    return;

                                poiSearchList.addAll(poiSearchResultList);
                                poiSearchLastResultList.addAll(poiSearchResultList);

                                if (poiSearchList.size() > 0)    //if there are results, display
                                {
                                    m_ResultListView.setVisibility(View.VISIBLE);
                                    m_RecentListView.setVisibility(View.GONE);
                                    updateSubMapList(200, 0);
                                    m_layoutSortRoot.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    poiSearchList.clear();
                                    poiSearchLastResultList.clear();
                                }

                                m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));
                                listAdapter.notifyDataSetChanged();
                                m_ResultListView.refreshDrawableState();

                                updateDicSortInfo();
                            }
                            else
                            {
                                // Offline reset for empty text. It matches the hybrid-mode reset
                                // except that the edit text is not cleared.
                                m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                m_layoutInputcancel.setVisibility(View.INVISIBLE);
                                m_ResultListView.setVisibility(View.INVISIBLE);
                                m_layoutInputcancel.setVisibility(View.INVISIBLE);

                                if (m_PoiSuggestListView.isShown())
                                    m_PoiSuggestListView.setVisibility(View.GONE);

                                if (m_PoiHistoryListView.isShown())
                                    m_PoiHistoryListView.setVisibility(View.GONE);

                                if (m_Recent_details != null && m_Recent_details.size() > 0)
                                {
                                    m_RecentListView.setVisibility(View.VISIBLE);
                                    m_layoutSortRoot.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                        break;
                    case 1:
                        if (m_editTxtName.getText().length() > 0)
                        {
                            if (PathPointInfo.m_nServiceType == 21 || PathPointInfo.m_nServiceType == 27
                                    || PathPointInfo.m_nServiceType == 28 || PathPointInfo.m_nServiceType == 48)
                            {
                                if (m_PoiSuggestListView.isShown())
                                    m_PoiSuggestListView.setVisibility(View.GONE);

                            }
                            else
                            {
                                if (m_PoiHistoryListView.isShown())
                                    m_PoiHistoryListView.setVisibility(View.GONE);

                                if (!m_PoiSuggestListView.isShown())
                                    m_PoiSuggestListView.setVisibility(View.VISIBLE);
                            }
                            // Search display
                            m_layoutInputcancel.setVisibility(View.VISIBLE);
                            m_editTxtName.setAlpha(1.0f);

                            String textName = m_editTxtName.getText().toString();
                            m_SearchHttpUtil.setLastSearchText(textName);
                            m_SearchHttpUtil.setSaverecent(true);

                            m_routeApi.autoComplete(textName, new Route.AutoCompleteListenerCallback()
                            {
                                @Override
                                public void onAutoComplete(ArrayList<String> al)
                                {
                                    // A null reply goes through the handler to the error case.
                                    // That case clears the application's search data and shows the
                                    // error dialog on the main looper.
                                    if (al == null)
                                    {
                                        setHandlerMessage(TOP_MESSAGE_ERROR);
                                    }
                                    else
                                    {
                                        if (al.size() < 0)
                                            setHandlerMessage(TOP_MESSAGE_ERROR);
                                        else
                                        {
                                            // Suggestions are replaced, never appended. The
                                            // earlier entries are cleared before the new ones are
                                            // copied, so an empty reply leaves the list empty.
                                            m_arTopDessert.clear();
                                            for (int i = 0; i < al.size(); i++)
                                            {
                                                m_arTopDessert.add(al.get(i));
                                            }
                                        }
                                    }
                                }
                            });
                            // The refresh is requested right after autoComplete is called, not
                            // from inside its callback. The 500 ms delay in the handler is what
                            // lets results that arrive within that window reach m_arTopDessert
                            // before the adapter is notified.
                            setHandlerMessage(TOP_MESSAGE_SUGGEST_UPDATE);
                        }
                        else
                        {
                            m_txtSearchCnt.setVisibility(View.INVISIBLE);
                            m_RecentListView.setVisibility(View.GONE);
                            m_ResultListView.setVisibility(View.GONE);
                            m_PoiHistoryListView.setVisibility(View.VISIBLE);
                            m_layoutInputcancel.setVisibility(View.INVISIBLE);

                            if (m_PoiSuggestListView.isShown())
                                m_PoiSuggestListView.setVisibility(View.GONE);

                            if (m_PoiHistoryListView.isShown())
                                m_PoiHistoryListView.setVisibility(View.GONE);

                            if (m_Recent_details != null && m_Recent_details.size() > 0)
                                m_RecentListView.setVisibility(View.VISIBLE);

                            m_layoutSortRoot.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        // The same local-DB search as the offline path of case 0, run without any
                        // network check.
                        if (m_editTxtName.getText().length() > 0)
                        {
                            boolean status = NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath());
                            if (!status)
                            {
                                new SweetNoAniAlertDialog(m_Context, 3)
                                        .setTitleText("DB Error")
                                        .setContentText(getResources().getString(R.string.fmp_txt_hybrid_searchdb_error))
                                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                                        .showCancelButton(false)
                                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener()
                                        {
                                            @Override
                                            public void onClick(SweetNoAniAlertDialog sweetNoticeAlertDialog)
                                            {
                                                sweetNoticeAlertDialog.dismiss();
                                            }
                                        }).show();

                                return;
                            }

                            if (m_PoiSuggestListView.isShown())
                                m_PoiSuggestListView.setVisibility(View.GONE);
                            // Search display
                            m_txtSearchCnt.setVisibility(View.VISIBLE);
                            m_layoutInputcancel.setVisibility(View.VISIBLE);
                            m_editTxtName.setAlpha(1.0f);
                            poiSearchList.clear();
                            poiSearchLastResultList.clear();

                            poiSearchResultList = NaviInterface.SearchName(m_editTxtName.getText().toString(), 50, 0);

                            m_SearchHttpUtil.setLastSearchText(m_editTxtName.getText().toString());
                            m_SearchHttpUtil.setSaverecent(true);

                            if (poiSearchResultList == null)
                                return;

                            poiSearchList.addAll(poiSearchResultList);
                            poiSearchLastResultList.addAll(poiSearchResultList);

                            if (poiSearchList.size() > 0)    //if there are results, display
                            {
                                m_ResultListView.setVisibility(View.VISIBLE);
                                m_RecentListView.setVisibility(View.GONE);
                                updateSubMapList(200, 0);
                                m_layoutSortRoot.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                poiSearchList.clear();
                                poiSearchLastResultList.clear();
                            }

                            m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));
                            listAdapter.notifyDataSetChanged();
                            m_ResultListView.refreshDrawableState();

                            updateDicSortInfo();

                        }
                        else
                        {
                            m_txtSearchCnt.setVisibility(View.INVISIBLE);
                            m_layoutInputcancel.setVisibility(View.INVISIBLE);
                            m_ResultListView.setVisibility(View.INVISIBLE);
                            m_layoutInputcancel.setVisibility(View.INVISIBLE);

                            if (m_PoiSuggestListView.isShown())
                                m_PoiSuggestListView.setVisibility(View.GONE);

                            if (m_PoiHistoryListView.isShown())
                                m_PoiHistoryListView.setVisibility(View.GONE);

                            if (m_Recent_details != null && m_Recent_details.size() > 0)
                            {
                                m_RecentListView.setVisibility(View.VISIBLE);
                                m_layoutSortRoot.setVisibility(View.INVISIBLE);
                            }
                        }
                        break;
                }
            }
        }
    };

    /**
     * Polls every 5 s (5 * 1000 = 5000 ms) until AMapPositionManager reports a valid GPS fix, then
     * stops. Clearing the handler before each post keeps at most one pending run.
     */
    private final Runnable mZoomInOutView = new Runnable()
    {
        public void run()
        {
            if (AMapPositionManager.isVaildGPS())
            {
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
            }
            else
            {
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5 * 1000);
            }
        }
    };

    private int m_nUIViewLevel = 0;

    private final Runnable updateSearchList = new Runnable()
    {
        public void run()
        {
            searchListApdaterNotify();
        }
    };

    private int m_nLastSelPosition = -1;

    private Handler m_ListUpdateHandler = new Handler(Looper.getMainLooper());

    public OnFatosMapListener onFatosMapListener = null;

    private MapAnimation m_MapAnimation = new MapAnimation();

    Route m_routeApi = null;

    private boolean bFinish = false;
    
    /**
     * Closes this screen when either of the two listed actions is broadcast; any other action is
     * ignored.
     */
    BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();

            if (action.equals("RESULT_FINISH") || action.equals("MAIN_MENU_RESULT_SIMUL_START"))
            {
                // Set before finish() so the flag already reads true while the activity shuts
                // down.
                bFinish = true;
                finish();
            }
        }
    };

    /*實現w3w函數*/
    Thread gridThread = new Thread()
    {
        @Override
        public void run()
        {
            // The thread only posts the work. The grid request, the JSON parsing and the native
            // drawing all run on the UI thread through runOnUiThread.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Every other exception is swallowed by the outer catch, including a
                    // NumberFormatException from Double.parseDouble or a NullPointerException from
                    // a null response. In those cases the grid is simply not redrawn.
                    try
                    {
                        // This reads the interrupt flag of gridThread itself, not of the UI thread
                        // that runs this code. It is checked only once, before any work starts.
                        if (!gridThread.isInterrupted())
                        {
                                int[] pos_sw = new int[2];
                                int[] pos_ne = new int[2];
                                double[] wgs84_sw = new double[2];
                                double[] wgs84_ne = new double[2];

                                // Screen points (0, 0) and (1, 1) are converted to world
                                // coordinates and then to WGS84. They become the south-west and
                                // north-east corners of the grid request. Index 0 of each result
                                // is passed as latitude and index 1 as longitude.
                                NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapautoSubMap, 0, 0, pos_sw);
                                NativeNavi.nativeConvWorldtoWGS84(pos_sw[0], pos_sw[1], wgs84_sw);
                                NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapautoSubMap, 1, 1, pos_ne);
                                NativeNavi.nativeConvWorldtoWGS84(pos_ne[0], pos_ne[1], wgs84_ne);

                                What3WordsV3 w3w = new What3WordsV3();
                                String szSWLat, szSWLon, szNELat, szNELon;

                                szSWLat = String.valueOf(wgs84_sw[0]);
                                szSWLon = String.valueOf(wgs84_sw[1]);
                                szNELat = String.valueOf(wgs84_ne[0]);
                                szNELon = String.valueOf(wgs84_ne[1]);

                                String gridRespone = w3w.getGridSection(szSWLat, szSWLon, szNELat, szNELon,
                                        ANaviApplication.getAppSettingInfo().m_nDefaultLanguage);

                                // This sentinel string marks a failed request. The corners are
                                // logged and the current grid geometry is left as it is, since
                                // nothing has been cleared yet.
                                if (gridRespone.equals("W3W_RESULT_FALSE"))
                                {
                                    Log.d("AMAP", "W3W_RESULT_FALSE : " + wgs84_sw[0] + ", " + wgs84_sw[1] + ", " + wgs84_ne[0] + ", " + wgs84_ne[1]);
                                    return;
                                }

                                try
                                {
                                    JSONObject jsonObject = new JSONObject(gridRespone);
                                    String lines = jsonObject.getString("lines");
                                    JSONArray linesArray = new JSONArray(lines);

                                    // An empty line list also returns before the clear, so the
                                    // previously drawn grid stays.
                                    if (linesArray.length() < 1)
                                        return;

                                    // W3W 그리는 작업
                                    NativeNavi.nativeMapGeomClear(ANaviApplication.m_MapautoSubMap);
                                    NativeNavi.nativeMapGeomType(ANaviApplication.m_MapautoSubMap, 2);
                                    NativeNavi.nativeMapGeomVisibleLevel(ANaviApplication.m_MapautoSubMap, 18, 18);

                                    // Semi-transparent grid color
                                    int Gridcolor = Color.parseColor("#4D6E7280");
                                    // Green color
                                    int nColor = Color.argb(255, 0, 255, 0);

                                    // "#4D6E7280" is in AARRGGBB form: alpha 0x4D is 77 of 255,
                                    // about 30% opacity. The grid color goes first in this array
                                    // and the opaque green second.
                                    int gridcoor_detail[] = {Gridcolor, nColor};
                                    NativeNavi.nativeMapGeomColor(ANaviApplication.m_MapautoSubMap, gridcoor_detail);

                                    // Four doubles per line, in the order start lng, start lat,
                                    // end lng, end lat. Line i starts at index 4 * i, so 3 lines
                                    // need 12 slots. Longitude comes first here, while the grid
                                    // request took latitude first.
                                    double[] lineArray = new double[linesArray.length() * 4];

                                    for (int i = 0, indx = 0; i < linesArray.length(); i++, indx += 4)
                                    {
                                        JSONObject json_start = linesArray.getJSONObject(i).getJSONObject("start");
                                        lineArray[indx] = Double.parseDouble(json_start.getString("lng"));
                                        lineArray[indx + 1] = Double.parseDouble(json_start.getString("lat"));

                                        JSONObject json_end = linesArray.getJSONObject(i).getJSONObject("end");
                                        lineArray[indx + 2] = Double.parseDouble(json_end.getString("lng"));
                                        lineArray[indx + 3] = Double.parseDouble(json_end.getString("lat"));

                                        // Thread.sleep is the only call in this block that throws
                                        // InterruptedException, which is what the second catch
                                        // handles.
                                        Thread.sleep(1);
                                    }

                                    // Lines are set only after every entry has parsed. A JSON
                                    // error partway through leaves the geometry cleared with no
                                    // lines set.
                                    NativeNavi.nativeMapGeomSetLines(ANaviApplication.m_MapautoSubMap, lineArray);
                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                                catch (InterruptedException e)
                                {
                                    e.printStackTrace();
                                }
                        }
                    }
                    catch (Exception e)
                    {

                    }
                }
            });
        }
    };
}
