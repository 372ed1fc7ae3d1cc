/*
 * Drives a destination search screen that turns typed, spoken or suggested what3words addresses
 * and keywords into POI lists over a natively drawn sub-map, and starts route requests from them.
 * Text edits, the search key, list taps and the voice button all lead to setW3W or excuteSearch,
 * which fill poiSearchList and hand results back to the main thread through handlers.
 * updateSubMapList then selects an entry, and mapMoveLand recenters the map through
 * onFatosMapListener, which must be set first. The visible list decides what m_nLastSelPosition
 * indexes, and the route, favorite and delete buttons read it that way.
 */
package biz.velmeno.anavi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import biz.velmeno.anavi.list.searchNameResultAdapter;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.keyboard.fatosInputMethod;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.RouteCenter;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapInfoseedSearchUtil;
import biz.garvoza.newanavi.manager.AMapNaverSearchUtil;
import biz.garvoza.newanavi.manager.AMapNostraSearchUtil;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import java.util.ArrayList;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.w3w.What3WordsV3;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import biz.velmeno.anavi.util.ByteLengthFilter;
import biz.garvoza.exlib.swipemenulistview.SwipeMenu;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuCreator;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuItem;
import biz.garvoza.newanavi.splash.FatosToast;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import android.text.TextUtils;
import biz.velmeno.anavi.list.FMPDic;
import biz.garvoza.newanavi.struct.PoiPositionInfo;
import android.util.TypedValue;
import biz.garvoza.fminterface.FMBaseActivity;
import android.widget.Toast;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Extends FMActivity and overrides its onMapReady and onUpdateMapMode callbacks. Every list,
 * button and map control is bound in onCreate. Shared search state sits on the ANaviApplication
 * instance and on static fields of PathPointInfo, AMapPositionManager and the app settings object,
 * so values set here are visible to other screens that read those fields.
 */
public class FMPW3WSearchActivity extends FMActivity {

    /**
     * Callbacks this screen uses to drive its sub-map. The zoom buttons call onMapLevelInOut and
     * onCustomZoomInOutEnd only after a null check. mapMoveLand and movePoiPos call onMapAnimation
     * and onMapDrawPinImg directly, so a listener must be registered through setOnFatosMapListener
     * before any list entry is selected or the map is moved.
     */
    public interface OnFatosMapListener {
        void onMapLevelInOut(float fLevel);
        void onCustomZoomInOutEnd(boolean bTouchDown);
        void onMapAnimation(MapAnimation mapAnimation);
        /**
         * Callers here pass pinType 9 when the selected entry is a what3words address (bW3wSearch
         * true) and 7 otherwise; movePoiPos also passes 7.
         */
        void onMapDrawPinImg(double dLon, double dLat, int pinType);
    }

	/**
	 * Log calls in this class pass the literal "AMAP" directly rather than this constant.
	 */
	public static final String TAG = "AMAP";

    private LinearLayout m_layoutMapFragment;
    private RelativeLayout m_layoutMapFatosLogo;
    Context m_Context = null;
    private Activity m_MainActivity; // Poi 검색결과 수 표시

    /**
     * Width of the debounce window in drawGridLine, in milliseconds. Example: a grid run at t=1000
     * sets lastGridRunTime to 1000. A request at t=1200 gives a gap of 200, which is within 300,
     * so the grid thread is interrupted instead. A request at t=1400 gives 400 and runs the grid
     * again.
     */
    private final long FINSH_INTERVAL_TIME = 300;
    /**
     * Starts at 0, so the first drawGridLine call sees a gap equal to the whole current epoch
     * time, far above 300, and runs the grid.
     */
    private long lastGridRunTime = 0;

    /**
     * Application object cast in onCreate. It owns the shared result lists, the recents, favorites
     * and search history, and the sub-map view level that this screen reads and writes.
     */
    ANaviApplication		m_gApp;

    LinearLayout m_layoutRoute;

    /**
     * Adapter of m_ResultListView. onCreate builds it over poiSearchList. setW3W and
     * showPOIListAlertforMapIT hand it a list through setArrayList or setArrayListAll. It is
     * notified after changes to poiSearchList so the visible rows match the list.
     */
    private searchNameResultAdapter listAdapter = null;
    private ListView m_ResultListView;

    /**
     * Static, so it holds the manager from the most recent onCreate; only showEventKeyboard reads
     * it.
     */
    private static InputMethodManager mImm;
    private AMapGoogleSearchUtil m_SearchHttpUtil;
    private AMapInfoseedSearchUtil m_InfoseedSearchHttpUtil;
    /**
     * Adapter of m_RecentListView over m_Recent_details. It is created only when the stored
     * recents load as non-null, so every use checks it for null first.
     */
    private searchNameResultAdapter m_recentDataAdapter = null;

    private AMapNaverSearchUtil m_NaverSearchHttpUtil;
    private AMapNostraSearchUtil m_NostraSearchHttpUtil;
    private RouteCenter m_httpRpUtil;

    /**
     * Shows past search strings from arRecentSearchName. It is created hidden, and each search
     * branch hides it again once text is present.
     */
    ListView m_PoiHistoryListView;
    /**
     * Progress dialog shown while setW3W resolves a single address (nType 0). The lookup's result
     * runnable dismisses it, and so do handleMessage for some result codes and updateGRouteData.
     * On pause or destroy it is dismissed and also set to null.
     */
    CustomProgressDialog m_CustomProgressDialog;
    private ProgressDialog m_AndroidProgressDlg;
    private SpotsDialog m_PorgressDlg;

    /**
     * Used only by the route button in map-center mode to look up the address of the map center.
     * Its reply arrives in handleDongname through a DongResultHandler.
     */
    private AMapGoogleSearchUtil	m_SearchAddr;
    private ListView m_RecentListView;
    private RelativeLayout m_layoutSortRoot;
    private LinearLayout m_layoutSort;
	private LinearLayout m_layoutGoFirst;
	private LinearLayout m_layoutAddfavorite;
	private LinearLayout m_layoutEmptyImage;
    private LinearLayout m_layoutDeleterecent;
	private LinearLayout m_layoutTitlebar;
	private LinearLayout m_layoutMore;
	private LinearLayout m_layoutMoreBack;
    private LinearLayout m_layoutInputcancel;
    private LinearLayout m_layoutGoMenu;
    private LinearLayout m_layoutRouteEdit;
    private RelativeLayout m_layout_submenu1;
	private RelativeLayout m_layout_submenu2;
    private LinearLayout m_layoutSort2;
    private LinearLayout linearLayout_sTT;
    private TextView m_txtSort;
	private TextView m_txtGoFirst;
	private TextView m_txtAddfavorite;
	private TextView m_txtGoMenu;
	private TextView m_txtUILevel;
    private TextView m_txtDeleterecent;
	private TextView m_txtMore;
    private ImageView m_imgSort;
    private ImageView m_imgGoFirst;
	private ImageView m_imgAddfavorite;
	private ImageView m_imgRoute;
    private ImageView m_imgMoreBack;
    private ImageView m_imgDeleterecent;
    private ImageView m_imgInputcancel;
    private ImageView m_imgRouteEdit;
    private EditText m_editTxtName;
    private TextView m_txtSearchCnt;
    private ImageView m_imgSort2;
    private TextView m_txtSort2;
    private FrameLayout m_layoutMapControl;

    private ImageButton m_ZoomIn;
	private ImageButton m_ZoomOut;		//확대, 축소
    private ImageButton m_CurPoiPos = null;
    ListView m_PoiSuggestListView;    //자동완성 리스트
    private TextView m_txtRouteEdit;
	private TextView m_txtRoute;

    /**
     * Single animation object reused for every move. Each caller runs Reset before setting level,
     * center and position, so values from the previous move are not carried over.
     */
    private MapAnimation m_MapAnimation = new MapAnimation();
    /**
     * Null until setOnFatosMapListener is called; the zoom code checks it, the map-move code does
     * not.
     */
    public OnFatosMapListener onFatosMapListener = null;

    /**
     * Made visible by onUpdateMapMode. While it shows, the route, favorite and delete buttons work
     * in map-center mode and ignore the list selection. mapMoveLand and updateMapMode(-1) hide it
     * again.
     */
    private ImageView m_img_map_center; // 최근 Poi 목록 표시
    /**
     * Main-looper handler; handleDongname posts its route-failure dialog through it with no delay.
     */
    Handler m_Handler = new Handler(Looper.getMainLooper());

    /**
     * Custom keyboard. It is registered to the search field only when the Hangul automata type is
     * not 2, and hideKeyBoard and showEventKeyboard choose between it and the system keyboard by
     * the same test.
     */
    fatosInputMethod mCustomKeyboard;

    /**
     * Carries the mZoomInOutView timer. Zoom touches and onUpdateMapStatus restart it with a 5000
     * ms delay, and onDestroy clears its whole queue.
     */
    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
    /**
     * Level shown in m_txtUILevel, computed as the ceiling of a view level; the label shows one
     * less than this value. Example: view level 17.2 gives 18 here and the text "17".
     */
    private int m_nUIViewLevel = 0;

    /**
     * Re-arms itself every 5 seconds while AMapPositionManager.isVaildGPS is false and stops once
     * it is true. Both branches clear the handler queue first. removeCallbacksAndMessages(null)
     * drops every pending message on m_ZoomInOutHandler, not only this runnable, so nothing else
     * should be queued on that handler.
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

    /**
     * Adapter of the search history list over arRecentSearchName. searchPOIName creates it when
     * onCreate found no stored history.
     */
    ArrayAdapter<String> AdapterRecentSearchName;
    /**
     * Adapter of the suggestion list over m_arTopDessert. The suggestion code clears and refills
     * that same list object and then notifies this adapter, so the list reference must stay the
     * one passed to the adapter.
     */
    ArrayAdapter<String> m_TopAdapter;
    ArrayList<String> m_arTopDessert = new ArrayList<String>();
    ArrayList<String> arRecentSearchName = new ArrayList<String>();
    /**
     * Names of the POIs from the last findAllPoi callback that returned any, converted to an
     * array.
     */
    private CharSequence[] items = null;

    /**
     * Handler - Background UI Update for Suggest List
     */
    private Handler m_UpdateSuggestListHandler = new Handler();
    /**
     * Redraws the suggestion rows. The TOP_MESSAGE_SUGGEST_UPDATE branch of handler schedules it
     * 500 ms after the latest request.
     */
    private final Runnable mUpdateSuggestPoiList = new Runnable()
    {
        public void run()
        {
            m_TopAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Message codes for handler. findAllPoi and setW3W call setHandlerMessage with the plain
     * numbers 0 and 1, so these values must stay 0, 1 and 2.
     */
    private final int TOP_MESSAGE_ERROR = 0;

    private final int TOP_MESSAGE_SUCCESS = 1;

    /**
     * Full POI list from the last findAllPoi callback that had at least one entry.
     */
    private ArrayList<POIItem> mArrPoiItem = null;
    private final int TOP_MESSAGE_SUGGEST_UPDATE = 2;

    /**
     * Debounced search that the text watcher schedules 500 ms after the field holds exactly two
     * dots; it runs on the main thread through m_SearchHandler. A hybrid build sends every query
     * to the local DB. Otherwise m_nRouteComm chooses: 0 asks for what3words suggestions online
     * and searches the local DB offline, 1 asks the route API for autocomplete strings, and 2
     * searches the local DB. With empty text, each branch resets the lists instead of searching.
     */
    private final Runnable mAllSearch = new Runnable()
    {
        public void run()
        {
            // Local DB path, taken in a hybrid build whatever m_nRouteComm holds.
            if (FatosBuildConfig.buildLohimHybridMode)
            {
                if (m_editTxtName.getText().length() > 0)
                {
                    // The part DB check comes before any list is touched. When it fails, a dialog
                    // is shown and the current results and views stay as they were.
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
                    // The search text is stored before searching because updateDicSortInfo, called
                    // at the end, looks it up to choose the sort order.
                    m_SearchHttpUtil.setLastSearchText(m_editTxtName.getText().toString());
                    m_SearchHttpUtil.setSaverecent(true);

                    if (m_PoiSuggestListView.isShown())
                        m_PoiSuggestListView.setVisibility(View.GONE);

                    m_txtSearchCnt.setVisibility(View.VISIBLE);
                    m_layoutInputcancel.setVisibility(View.VISIBLE);
                    m_editTxtName.setAlpha(1.0f);
                    // Both lists are emptied first so a null reply leaves no stale results.
                    // poiSearchLastResultList keeps the native order, so an accuracy sort can
                    // restore it after a distance sort.
                    poiSearchList.clear();
                    poiSearchLastResultList.clear();
                    // The native name search runs synchronously here on the main thread, with the
                    // arguments 50 and 0. Its return value replaces poiSearchResultList.
                    poiSearchResultList = NaviInterface.SearchName(m_editTxtName.getText().toString(), 50, 0);

                    // A null reply returns with both lists empty, before the adapter is notified
                    // and before the count label changes.
                    if (poiSearchResultList == null)
                        return;

                    poiSearchList.addAll(poiSearchResultList);
                    poiSearchLastResultList.addAll(poiSearchResultList);

                    if (poiSearchList.size() > 0)    //if there are results, display
                    {
                        m_ResultListView.setVisibility(View.VISIBLE);
                        m_RecentListView.setVisibility(View.GONE);
                        m_layoutSortRoot.setVisibility(View.VISIBLE);
                        // Selects the first row after 200 ms, which also moves the sub-map to it
                        // and sets the favorite icon.
                        updateSubMapList(200, 0);
                    }
                    else
                    {
                        poiSearchList.clear();
                        poiSearchLastResultList.clear();
                    }

                    // The count is zero-padded to three digits: 7 results show "(007)", 123 show
                    // "(123)".
                    m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));
                    listAdapter.notifyDataSetChanged();
                    m_ResultListView.refreshDrawableState();

                    // Applies the current sort option to the fresh results, and notifies the
                    // adapter when there is anything to show.
                    updateDicSortInfo();
                }
                else
                {
                    // Empty text: the count, cancel button and results are hidden, and the recent
                    // list returns only if recents exist.
                    m_txtSearchCnt.setVisibility(View.INVISIBLE);
                    m_layoutInputcancel.setVisibility(View.INVISIBLE);
                    m_ResultListView.setVisibility(View.INVISIBLE);
                    m_editTxtName.setText("");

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
            else
            {
                // Values of m_nRouteComm other than 0, 1 and 2 match no case and do nothing.
                switch (ANaviApplication.getAppSettingInfo().m_nRouteComm)
                {
                    case 0:
                        // A non-zero network status counts as online.
                        if (AMapUtil.checkNetworkStatus(m_Context, false) != 0)
                        {
                            if (m_editTxtName.getText().length() > 0)
                            {
                                // For these service type values the suggestion list is hidden. For
                                // all other values it is shown and the history list hidden, so
                                // suggestions appear while typing.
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

                                ArrayList<String> strWords = new ArrayList<String>();
                                strWords.add(textName);
                                // nType 3 is neither 0 nor 1, so setW3W takes its completion path:
                                // it asks what3words for completions of this text and refills
                                // m_arTopDessert with them.
                                setW3W(strWords, 3);
                            }
                            else
                            {
                                // Empty text online: counts and results are hidden, the recent
                                // list comes back only when recents exist, and the sort bar is
                                // left visible.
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
                                // Offline with text: the same DB check as the hybrid branch, but
                                // the dialog uses the hybrid-mode error text resource.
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

                                // Here the search text is stored after the native search rather
                                // than before; either order stores it before updateDicSortInfo
                                // reads it.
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
                                // Offline with empty text: results are hidden, and the recent list
                                // with a hidden sort bar is shown when recents exist.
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
                        // Route API mode: only suggestion strings are fetched here. No result list
                        // is built until a suggestion is picked or the search is submitted.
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

                            // Stored on the search utility, together with the recent-save flag,
                            // before the request goes out.
                            String textName = m_editTxtName.getText().toString();
                            m_SearchHttpUtil.setLastSearchText(textName);
                            m_SearchHttpUtil.setSaverecent(true);

                            // The callback's thread is not fixed by this code, which is why it
                            // switches to the UI thread before touching m_arTopDessert.
                            m_routeApi.autoComplete(textName, new Route.AutoCompleteListenerCallback()
                            {
                                @Override
                                public void onAutoComplete(ArrayList<String> items)
                                {
                                    // A null list posts TOP_MESSAGE_ERROR. That message clears the
                                    // shared route-API result list and shows the no-result dialog.
                                    if (items == null)
                                    {
                                        setHandlerMessage(TOP_MESSAGE_ERROR);
                                    }
                                    else
                                    {
                                        if (items.size() < 0)
                                            setHandlerMessage(TOP_MESSAGE_ERROR);
                                        else
                                        {
                                            // Suggestions are replaced, never appended, on the UI
                                            // thread, and the adapter is notified there. An empty
                                            // reply leaves the list empty.
                                            runOnUiThread(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    m_arTopDessert.clear();
                                                    for (int i = 0; i < items.size(); i++)
                                                    {
                                                        m_arTopDessert.add(items.get(i));
                                                    }
                                                    m_TopAdapter.notifyDataSetChanged();
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                            // The refresh is requested right after autoComplete is called, not
                            // from inside its callback; it also schedules a redraw 500 ms later.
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
                    // Local DB mode: the same steps as the offline branch of mode 0, but with the
                    // hybrid error text resource.
                    case 2:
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
     * Notifies listAdapter when run. It touches the adapter, so it belongs on the main thread.
     */
    private final Runnable updateSearchList = new Runnable()
    {
        public void run()
        {
            searchListApdaterNotify();
        }
    };

    //What3Words search
    private boolean bW3wSearch = false;
    /**
     * Search progress dialog; handleMessage checks it and dismisses it for most result codes.
     */
    private SpotsDialog m_SearchPorgressDlg;


    /**
     * Index of the selected row in whichever of the recent or result lists is visible. -1 means no
     * selection and makes the favorite and delete buttons do nothing. updateSubMapList,
     * mapMoveLand and deleteRecent set it.
     */
    private int m_nLastSelPosition = -1;


    /**
     * Bound to the main looper, so setHandlerMessage can send from its short-lived thread while
     * the dialogs and list updates below still run on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case TOP_MESSAGE_ERROR:
                    // The shared route-API result list is emptied before the dialog, so a later
                    // showPOIListAlert does not merge its old items.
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
                    // Merges the shared result lists into poiSearchList and shows them.
                    showPOIListAlert();
                    break;
                case TOP_MESSAGE_SUGGEST_UPDATE:
                    // Each request cancels the pending redraw and schedules a new one 500 ms out,
                    // so a burst of replies leads to a single notifyDataSetChanged after the last
                    // one. removeCallbacksAndMessages(null) also clears anything else queued on
                    // that handler.
                    m_UpdateSuggestListHandler.removeCallbacks(mUpdateSuggestPoiList);
                    m_UpdateSuggestListHandler.removeCallbacksAndMessages(null);
                    m_UpdateSuggestListHandler.postDelayed(mUpdateSuggestPoiList, 500);
                    break;
                default:
                    break;
            }
        }
    };

    /*實現w3w函數*/
    Thread gridThread = new Thread()
    {
        @Override
        public void run()
        {
            // The thread only starts a worker. The grid request, the JSON parsing and the native
            // drawing all run on that worker, off the UI thread.
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // This reads the interrupt flag of gridThread itself, not of the worker thread
                        // that runs this code. It is checked only once, before any work starts.
                        if (!gridThread.isInterrupted())
                        {
                                // The screen points (0,0) and (1,1) are converted to world and
                                // then WGS84 coordinates. Element 0 of each result is sent as the
                                // latitude and element 1 as the longitude of the request corners.
                                int[] pos_sw = new int[2];
                                int[] pos_ne = new int[2];
                                double[] wgs84_sw = new double[2];
                                double[] wgs84_ne = new double[2];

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

                                // Returns either the sentinel string W3W_RESULT_FALSE, handled
                                // next, or a JSON body that is parsed below; the language comes
                                // from the app settings.
                                String gridRespone = w3w.getGridSection(szSWLat, szSWLon, szNELat, szNELon,
                                        ANaviApplication.getAppSettingInfo().m_nDefaultLanguage);

                                if (gridRespone.equals("W3W_RESULT_FALSE"))
                                {
                                    Log.d("AMAP", "W3W_RESULT_FALSE : " + wgs84_sw[0] + ", " + wgs84_sw[1] + ", " + wgs84_ne[0] + ", " + wgs84_ne[1]);
                                    return;
                                }

                                try
                                {
                                    JSONObject jsonObject = new JSONObject(gridRespone);
                                    // getString on a JSON array value returns its JSON text, which
                                    // is then parsed again as an array.
                                    String lines = jsonObject.getString("lines");
                                    JSONArray linesArray = new JSONArray(lines);

                                    // With no lines, the method returns before clearing, so any
                                    // grid drawn earlier stays on the map.
                                    if (linesArray.length() < 1)
                                        return;

                                    // W3W 그리는 작업
                                    NativeNavi.nativeMapGeomClear(ANaviApplication.m_MapautoSubMap);
                                    // Geometry type 2 and a visible level range of 18 to 18, as
                                    // passed, so the grid appears at that one level only.
                                    NativeNavi.nativeMapGeomType(ANaviApplication.m_MapautoSubMap, 2);
                                    NativeNavi.nativeMapGeomVisibleLevel(ANaviApplication.m_MapautoSubMap, 18, 18);

                                    // Semi-transparent grid color
                                    int Gridcolor = Color.parseColor("#4D6E7280");
                                    // Green color
                                    int nColor = Color.argb(255, 0, 255, 0);

                                    // Both colors go to native code as one array: the
                                    // semi-transparent grid color first, then the green one.
                                    int gridcoor_detail[] = {Gridcolor, nColor};
                                    NativeNavi.nativeMapGeomColor(ANaviApplication.m_MapautoSubMap, gridcoor_detail);

                                    // Four doubles per line, in the order start lng, start lat,
                                    // end lng, end lat. Example: 3 lines need 12 slots, written at
                                    // indx 0, 4 and 8.
                                    double[] lineArray = new double[linesArray.length() * 4];

                                    for (int i = 0, indx = 0; i < linesArray.length(); i++, indx += 4)
                                    {
                                        JSONObject json_start = linesArray.getJSONObject(i).getJSONObject("start");
                                        lineArray[indx] = Double.parseDouble(json_start.getString("lng"));
                                        lineArray[indx + 1] = Double.parseDouble(json_start.getString("lat"));

                                        JSONObject json_end = linesArray.getJSONObject(i).getJSONObject("end");
                                        lineArray[indx + 2] = Double.parseDouble(json_end.getString("lng"));
                                        lineArray[indx + 3] = Double.parseDouble(json_end.getString("lat"));

                                        // The 1 ms sleep per line makes the loop last at least as
                                        // many milliseconds as there are lines. An
                                        // InterruptedException from it is logged and nothing is
                                        // drawn.
                                        Thread.sleep(1);
                                    }

                                    // Lines go to native code only after the whole array is
                                    // filled. A parse error in any line therefore draws none of
                                    // them, although the earlier clear has already removed the old
                                    // grid.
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
            }).start();
        }
    };


    /**
     * Recent destinations loaded in onCreate and sorted by count or date. setW3W appends its
     * results to it in memory. The route button and updateDeleteMapList save it back through
     * m_gApp.
     */
    private ArrayList<DtoPoiInfo> m_Recent_details = null;
    /**
     * Results in the order the search returned them; accuracy sorting copies this list back into
     * poiSearchList.
     */
    private ArrayList<DtoPoiInfo> poiSearchLastResultList = new ArrayList<>();
    /**
     * Backs listAdapter. Routes, favorites and map moves index into it when the result list is
     * visible.
     */
    private ArrayList<DtoPoiInfo> poiSearchList = new ArrayList();
    private ArrayList<DtoPoiInfo> poiSearchResultList;
    /**
     * Scratch list that showPOIListAlert rebuilds from the shared result lists before copying it
     * into poiSearchList.
     */
    ArrayList<DtoPoiInfo> searchResultTemp = new ArrayList<DtoPoiInfo>();
    /**
     * Shared route request object from the application, filled in by route().
     */
    PathPointInfo m_RoutePathInfo;


    private POIItem mPoiItem = null;
    Route m_routeApi = null;
    /**
     * Runs the delayed smoothScrollToPosition calls from timerDelayRunForScroll on the main
     * looper.
     */
    private Handler m_ListUpdateHandler = new Handler(Looper.getMainLooper());

    /**
     * Handler - Background UI Update for Search
     */
    private Handler m_SearchHandler = new Handler(Looper.getMainLooper());

    /**
     * Set just before finish() when the finish broadcast arrives.
     */
    private boolean bFinish = false;
    
    /**
     * Closes this screen when either action arrives. It is registered in onCreate and unregistered
     * in onDestroy, so it acts only while the activity exists.
     */
    BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();

            if (action.equals("RESULT_FINISH") || action.equals("MAIN_MENU_RESULT_SIMUL_START"))
            {
                bFinish = true;
                finish();
            }
        }
    };

	/**
	 * Handles the reply of the map-center address lookup that the route button starts. Success (1)
	 * with a non-empty address builds a POI at the current sub-map center, converts that point to
	 * a what3words name on a worker thread and routes to it. An empty address or any other code
	 * posts the route-failure dialog instead.
	 */
	private void handleDongname(Message message)
	{
        // Bundle.getInt returns 0 for a missing key, which counts as failure here.
        int nSuccess = message.getData().getInt("addr_search_success");
        if(nSuccess == 1)
        {
            String strAddress = message.getData().getString("addr_search_success_result");

            // A null address on success falls through with no dialog and no route.
            if(strAddress != null)
            {
                if(strAddress.equals(""))
                {
                    m_Handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(m_Context, 3);
                            pDialog.setTitleText(getResources().getString(R.string.fmp_txt_route_result_title));
                            pDialog.setContentText(getResources().getString(R.string.string_getdirectionsfailed_server));
                            pDialog.setConfirmText(getResources().getString(R.string.string_comfirm));
                            pDialog.showCancelButton(false);
                            pDialog.setConfirmClickListener(
                                    new SweetNoAniAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    }, 0);
                }
                else
                {


                        // The position is read when the reply is handled, not when the route
                        // button was pressed.
                        final double m_currPosX[] = {0.0}, m_currPosY[] = {0.0};
                        NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapautoSubMap, m_currPosX, m_currPosY);


                    // Center and guide both take the map center, so route() uses it as the
                    // destination whenever both coordinates are non-zero.
                    DtoPoiInfo poiInfo = new DtoPoiInfo();

                    poiInfo.lSaveTime = -1;
                    poiInfo.dCenterX = m_currPosX[0];
                    poiInfo.dCenterY = m_currPosY[0];
                    poiInfo.dGuideX = m_currPosX[0];
                    poiInfo.dGuideY = m_currPosY[0];
                    poiInfo.strAddress = strAddress;
                    poiInfo.strRpFlag = "G";
                    poiInfo.strPoiID = "0";
                    poiInfo.nDist = 0;
                    poiInfo.nSelectCount = 0;


                    // The what3words lookup runs off the main thread, and route() is then called
                    // from this worker too.
                    Thread th = new Thread(new Runnable() {
                        @Override
                        public void run() {


                           What3WordsV3 m_w3w = new What3WordsV3();

                            String x = String.valueOf(m_currPosX[0]);
                            String y = String.valueOf(m_currPosY[0]);

                            String address =  m_w3w.coordToW3w(x, y, ANaviApplication.getAppSettingInfo().m_nDefaultLanguage);

                            // On the sentinel reply nothing else happens: there is no name, no
                            // route and no dialog.
                            if(!address.equals("W3W_RESULT_FALSE")) {
                                try {
                                    JSONObject json = new JSONObject(address);

                                    String words = json.getString("words");

                                    // An empty words field falls back to the nearest place name.
                                    // If parsing throws, the POI keeps no name but route() still
                                    // runs, since the call follows the try block.
                                    if(words.equals("")) {
                                        poiInfo.strName = json.getString("nearestPlace");
                                    }
                                    else {
                                        poiInfo.strName = "///" + words;
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                route(poiInfo);
                            }

                        }
                    });
                    th.start();


                }
            }
        }
		// 아니면 팝업 표출하자

		else
        {
            m_Handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(m_Context, 3);
                    pDialog.setTitleText(getResources().getString(R.string.fmp_txt_route_result_title));
                    pDialog.setContentText(getResources().getString(R.string.string_getdirectionsfailed_server));
                    pDialog.setConfirmText(getResources().getString(R.string.string_comfirm));
                    pDialog.showCancelButton(false);
                    pDialog.setConfirmClickListener(
                            new SweetNoAniAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .show();
                }
            }, 0);


        }
	}

    /**
     * Scroll listener that calls onScrollFinished when the scroll state becomes 0
     * (SCROLL_STATE_IDLE) and the last onScroll reported at least one visible row. It calls
     * onScrolling after every state change. Every subclass in this class leaves both hooks empty.
     */
    public abstract class OnScrollFinishListener implements AbsListView.OnScrollListener {
        int mCurrentScrollState;
        int mCurrentVisibleItemCount;

        @Override
        public void onScrollStateChanged(AbsListView view, int mCurrentScrollState) {
            this.mCurrentScrollState = mCurrentScrollState;
            if (isScrollCompleted()) {
                onScrollFinished();
            }
            onScrolling();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int mCurrentVisibleItemCount, int totalItemCount) {
            this.mCurrentVisibleItemCount = mCurrentVisibleItemCount;
        }

        private boolean isScrollCompleted() {
            // Example: a fling stops with 8 rows visible, so state 0 and count 8 make this true.
            // An empty list reports 0 visible rows and never counts as finished.
            return mCurrentVisibleItemCount > 0 && mCurrentScrollState == 0;
        }

        protected abstract void onScrollFinished();

        protected abstract void onScrolling();
    }

    /**
     * Holds the activity through a WeakReference, so a reply that arrives after the activity is
     * collected is dropped instead of keeping it in memory. Its implicit Handler() constructor
     * binds it to the looper of the thread that creates it, here the main thread in the route
     * button.
     */
    static class DongResultHandler extends Handler {
        private final WeakReference<FMPW3WSearchActivity> mActivity;

        DongResultHandler(FMPW3WSearchActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            FMPW3WSearchActivity activity = mActivity.get();
            if (activity != null) {
                activity.handleDongname(message);
            }
        }
    }

    /**
     * Builds the screen in order: services and the finish receiver, title and action buttons, sort
     * controls, suggestion and history lists, the search field and its listeners, the recent and
     * result lists, zoom and position buttons, the keyboard, the first map selection and the voice
     * button. Listeners refer to views found later in this method, which works because none of
     * them fire before onCreate returns.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_fmp_w3wsearch);
        m_img_map_center = (ImageView) findViewById(R.id.img_map_center);
        m_SearchAddr = new AMapGoogleSearchUtil();
        m_MainActivity = this;
        m_Context = this;
        m_gApp = (ANaviApplication) getApplicationContext();
        // Stored in the static mImm for showEventKeyboard.
        mImm = (InputMethodManager) m_Context.getSystemService(Context.INPUT_METHOD_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction("RESULT_FINISH");
        filter.addAction("MAIN_MENU_RESULT_SIMUL_START");
        // The two actions here must stay in step with the check in quickMenuFinishReceiver;
        // onDestroy unregisters it.
        registerReceiver(quickMenuFinishReceiver, filter);
        m_routeApi = m_gApp.getRouteApiInstance();
        m_RoutePathInfo = ANaviApplication.getRoutePathInfo();
        m_SearchHttpUtil = new AMapGoogleSearchUtil();
        m_NaverSearchHttpUtil = new AMapNaverSearchUtil(m_Context);
        m_InfoseedSearchHttpUtil = new AMapInfoseedSearchUtil(m_Context);
        m_NostraSearchHttpUtil = new AMapNostraSearchUtil(m_Context);
        m_httpRpUtil = new RouteCenter(m_Context);
        setDismissKeyguard(m_Context);
        (m_layoutEmptyImage = (LinearLayout) findViewById(R.id.fmp_poi_empty_layout))
                .setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Action 0 is ACTION_DOWN. Touching the empty area hides whichever keyboard is
                // active, and returning false lets the touch continue to the view.
                if (event.getAction() == 0) {
                    FMPW3WSearchActivity.this.hideKeyBoard();
                } else {
                    event.getAction();
                }
                return false;
            }
        });
        (m_layoutTitlebar = (LinearLayout) findViewById(R.id.fmp_layout_titlebar))
                .setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // A touch on the title bar hides the keyboard, the same as the empty area.
                if (event.getAction() == 0) {
                    FMPW3WSearchActivity.this.hideKeyBoard();
                } else {
                    event.getAction();
                }
                return false;
            }
        });
        m_imgGoFirst = (ImageView) findViewById(R.id.fmp_img_go_firstmap);
        m_txtGoFirst = (TextView) findViewById(R.id.fmp_txt_go_firstmap);
        (m_layoutGoFirst = (LinearLayout) findViewById(R.id.fmp_layout_go_firstmap))
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The broadcast is limited to this app's package, and then this screen closes.
                Intent intent = new Intent();
                intent.setAction("GO_MAIN_MAP");
                intent.setPackage(FMPW3WSearchActivity.this.getPackageName());
                FMPW3WSearchActivity.this.sendBroadcast(intent);
                FMPW3WSearchActivity.this.finish();
            }
        });
        m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Pressed look on ACTION_DOWN (0), normal look on ACTION_UP (1); a cancelled touch
                // (3) keeps the pressed look. The other title and bottom buttons below use the
                // same pattern.
                if (event.getAction() == 0) {
                    FMPW3WSearchActivity.this.m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
                    FMPW3WSearchActivity.this.m_txtGoFirst.setAlpha(0.4F);
                } else if (event.getAction() == 1) {
                    FMPW3WSearchActivity.this.m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
                    FMPW3WSearchActivity.this.m_txtGoFirst.setAlpha(1.0F);
                }
                return false;
            }
        });
        m_txtGoMenu = (TextView) findViewById(R.id.fmp_txt_go_menu);
        m_layoutGoMenu = (LinearLayout) findViewById(R.id.fmp_layout_go_menu);
        // The menu button shows only when the caller passed MAINMENU_FROM as true; 8 is GONE and 0
        // is VISIBLE.
        if (!getIntent().getBooleanExtra("MAINMENU_FROM", false)) {
            m_layoutGoMenu.setVisibility(8);
        } else {
            m_layoutGoMenu.setVisibility(0);
        }
        m_layoutGoMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction("GO_MAIN_MENU");
                intent.setPackage(FMPW3WSearchActivity.this.getPackageName());
                FMPW3WSearchActivity.this.sendBroadcast(intent);
                FMPW3WSearchActivity.this.finish();
            }
        });
        m_layoutGoMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == 0) {
                    FMPW3WSearchActivity.this.m_txtGoMenu.setAlpha(0.4F);
                } else if (event.getAction() == 1) {
                    FMPW3WSearchActivity.this.m_txtGoMenu.setAlpha(1.0F);
                }
                return false;
            }
        });
        m_layoutSortRoot = (RelativeLayout) findViewById(R.id.fmp_root_layout_sort);
        m_imgSort = (ImageView) findViewById(R.id.fmp_img_sort);
        m_txtSort = (TextView) findViewById(R.id.fmp_txt_sort);
        (m_layoutSort = (LinearLayout) findViewById(R.id.fmp_layout_sort))
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the sort drop-down. Closing it reapplies the current sort and scrolls to
                // the top. Opening it shows the current option in the first row and the other
                // option in m_layoutSort2.
                if (FMPW3WSearchActivity.this.m_layoutSort2.getVisibility() == 0) {
                    FMPW3WSearchActivity.this.m_layoutSort2.setVisibility(8);
                    FMPW3WSearchActivity.this.updateSortInfo();
                    // Scrolls to row 0 after 100 ms, once the adapter holds the re-sorted data.
                    FMPW3WSearchActivity.this.timerDelayRunForScroll(100L, 0);
                } else {
                    FMPW3WSearchActivity.this.m_layoutSort2.setVisibility(0);
                    if (ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption == 0) {
                        FMPW3WSearchActivity.this.m_imgSort.setImageResource(R.mipmap.m_title_icon_array_nor);
                        FMPW3WSearchActivity.this.m_txtSort.setText(FMPW3WSearchActivity.this.getResources()
                                .getString(R.string.fmp_txt_sort_order_accuracy));
                        FMPW3WSearchActivity.this.m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                        FMPW3WSearchActivity.this.m_txtSort2.setText(FMPW3WSearchActivity.this.getResources()
                                .getString(R.string.fmp_txt_sort_dist));
                    } else {
                        FMPW3WSearchActivity.this.m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                        FMPW3WSearchActivity.this.m_txtSort.setText(FMPW3WSearchActivity.this.getResources()
                                .getString(R.string.fmp_txt_sort_dist));
                        FMPW3WSearchActivity.this.m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_nor);
                        FMPW3WSearchActivity.this.m_txtSort2.setText(FMPW3WSearchActivity.this.getResources()
                                .getString(R.string.fmp_txt_sort_order_accuracy));
                    }
                }
            }
        });
        m_layoutSort.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == 0) {
                    FMPW3WSearchActivity.this.m_imgSort.setImageResource(R.mipmap.m_title_icon_array_sel);
                    FMPW3WSearchActivity.this.m_txtSort.setAlpha(0.4F);
                } else if (event.getAction() == 1) {
                    FMPW3WSearchActivity.this.m_imgSort.setImageResource(R.mipmap.m_title_icon_array_nor);
                    FMPW3WSearchActivity.this.m_txtSort.setAlpha(1.0F);
                }
                return false;
            }
        });
        m_imgSort2 = (ImageView) findViewById(R.id.fmp_img_sort2);
        m_txtSort2 = (TextView) findViewById(R.id.fmp_txt_sort2);
        (m_layoutSort2 = (LinearLayout) findViewById(R.id.fmp_layout_sort2)).setVisibility(8);
        // Picking the second row flips m_nAllSearchSortOption between 0 and 1 on the shared
        // settings object, so other readers of that field see the new value. It then re-sorts and
        // scrolls to the top.
        m_layoutSort2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FMPW3WSearchActivity.this.m_layoutSort2.setVisibility(8);
                if (ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption == 0) {
                    ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption = 1;
                } else {
                    ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption = 0;
                }
                FMPW3WSearchActivity.this.updateSortInfo();
                FMPW3WSearchActivity.this.timerDelayRunForScroll(100L, 0);
            }
        });
        m_layoutSort2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == 0) {
                    // The pressed icon of the second row follows the option it would switch to.
                    if (ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption == 0) {
                        FMPW3WSearchActivity.this.m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_sel);
                    } else {
                        FMPW3WSearchActivity.this.m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_distance_sel);
                    }
                    FMPW3WSearchActivity.this.m_txtSort2.setAlpha(0.4F);
                } else if (event.getAction() == 1) {
                    if (ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption == 0) {
                        FMPW3WSearchActivity.this.m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_nor);
                    } else {
                        FMPW3WSearchActivity.this.m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                    }
                    FMPW3WSearchActivity.this.m_txtSort2.setAlpha(1.0F);
                }
                return false;
            }
        });
        m_imgRoute = (ImageView) findViewById(R.id.fmp_img_route);
        m_txtRoute = (TextView) findViewById(R.id.fmp_txt_route);
        (m_layoutRoute = (LinearLayout) findViewById(R.id.fmp_layout_route))
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled first so a second tap cannot start another route while this one runs.
                // Every branch below turns it back on once its work has been handed off.
                FMPW3WSearchActivity.this.m_layoutRoute.setEnabled(false);
                // Recent list mode: routes to the selected recent, raises its selection count and
                // saves the whole recent list.
                if (FMPW3WSearchActivity.this.m_RecentListView.isShown()
                        && !FMPW3WSearchActivity.this.m_img_map_center.isShown()) {
                    if (FMPW3WSearchActivity.this.m_nLastSelPosition
                            <= FMPW3WSearchActivity.this.m_Recent_details.size() - 1) {
                        FMPW3WSearchActivity activity = FMPW3WSearchActivity.this;
                        activity.route(activity.m_Recent_details.get(FMPW3WSearchActivity.this.m_nLastSelPosition));
                        FMPW3WSearchActivity.this.m_Recent_details.get(FMPW3WSearchActivity.this.m_nLastSelPosition)
                                .setPlusCount();
                        FMPW3WSearchActivity.this.m_gApp.saveRecentsforAuto(FMPW3WSearchActivity.this.m_Context,
                                FMPW3WSearchActivity.this.m_Recent_details);
                    }
                    FMPW3WSearchActivity.this.m_layoutRoute.setEnabled(true);
                } else if (FMPW3WSearchActivity.this.m_ResultListView.isShown()
                        && !FMPW3WSearchActivity.this.m_img_map_center.isShown()) {
                    // Result list mode: routes to the selected result. Search results are not
                    // counted or saved here.
                    if (FMPW3WSearchActivity.this.m_nLastSelPosition
                            <= FMPW3WSearchActivity.this.poiSearchList.size() - 1) {
                        FMPW3WSearchActivity activity = FMPW3WSearchActivity.this;
                        activity.route(activity.poiSearchList.get(FMPW3WSearchActivity.this.m_nLastSelPosition));
                    }
                    FMPW3WSearchActivity.this.m_layoutRoute.setEnabled(true);
                } else if (FMPW3WSearchActivity.this.m_img_map_center.isShown()) {
                    // Map-center mode: the WGS84 position of the sub-map center is looked up as an
                    // address, passing Y before X, and the reply continues in handleDongname.
                    double[] posX = new double[1];
                    double[] posY = new double[1];
                    NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapautoSubMap, posX, posY);
                    FMPW3WSearchActivity.this.m_SearchAddr.requestAddrSearch(new DongResultHandler((FMPW3WSearchActivity) FMPW3WSearchActivity.this.m_Context),
                            posY[0], posX[0], true);
                    // The center icon is hidden right away, and the button is re-enabled before
                    // the address reply comes back.
                    FMPW3WSearchActivity.this.m_img_map_center.setVisibility(8);
                    FMPW3WSearchActivity.this.m_layoutRoute.setEnabled(true);
                } else {
                    FMPW3WSearchActivity.this.m_layoutRoute.setEnabled(true);
                }
            }
        });
        m_layoutRoute.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == 0) {
                    FMPW3WSearchActivity.this.m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_sel);
                    FMPW3WSearchActivity.this.m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_sel);
                    FMPW3WSearchActivity.this.m_txtRoute.setAlpha(0.4F);
                } else if (event.getAction() == 1) {
                    FMPW3WSearchActivity.this.m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_nor);
                    FMPW3WSearchActivity.this.m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_nor);
                    FMPW3WSearchActivity.this.m_txtRoute.setAlpha(1.0F);
                }
                return false;
            }
        });
        m_imgRouteEdit = (ImageView) findViewById(R.id.fmp_img_route_edit);
        m_txtRouteEdit = (TextView) findViewById(R.id.fmp_txt_route_edit);
        (m_layoutRouteEdit = (LinearLayout) findViewById(R.id.fmp_layout_route_edit)).setVisibility(8);
        // Route edit is hidden at start, and its click does nothing.
        m_layoutRouteEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {}
        });
        m_layoutRouteEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == 0) {
                    FMPW3WSearchActivity.this.m_imgRouteEdit.setImageResource(R.mipmap.m_button_icon_edit__sel);
                    FMPW3WSearchActivity.this.m_txtRouteEdit.setAlpha(0.4F);
                } else if (event.getAction() == 1) {
                    FMPW3WSearchActivity.this.m_imgRouteEdit.setImageResource(R.mipmap.m_button_icon_edit_nor);
                    FMPW3WSearchActivity.this.m_txtRouteEdit.setAlpha(1.0F);
                }
                return false;
            }
        });
        m_txtMore = (TextView) findViewById(R.id.fmp_txt_more);
        (m_layoutMore = (LinearLayout) findViewById(R.id.fmp_layout_more))
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // More swaps the first submenu for the second; the back button below swaps them
                // back.
                FMPW3WSearchActivity.this.m_layout_submenu1.setVisibility(8);
                FMPW3WSearchActivity.this.m_layout_submenu2.setVisibility(0);
            }
        });
        m_layoutMore.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == 0) {
                    FMPW3WSearchActivity.this.m_txtMore.setAlpha(0.4F);
                    FMPW3WSearchActivity.this.m_layoutMore.setBackgroundResource(R.mipmap.m_button_normal_more_sel);
                } else if (event.getAction() == 1) {
                    FMPW3WSearchActivity.this.m_txtMore.setAlpha(1.0F);
                    FMPW3WSearchActivity.this.m_layoutMore.setBackgroundResource(R.mipmap.m_button_normal_more_nor);
                }
                return false;
            }
        });
        m_imgMoreBack = (ImageView) findViewById(R.id.fmp_img_more_back);
        (m_layoutMoreBack = (LinearLayout) findViewById(R.id.fmp_layout_more_back))
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FMPW3WSearchActivity.this.m_layout_submenu1.setVisibility(0);
                FMPW3WSearchActivity.this.m_layout_submenu2.setVisibility(8);
            }
        });
        m_layoutMoreBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == 0) {
                    FMPW3WSearchActivity.this.m_imgMoreBack.setImageResource(R.mipmap.m_button_icon_previous_sel);
                } else if (event.getAction() == 1) {
                    FMPW3WSearchActivity.this.m_imgMoreBack.setImageResource(R.mipmap.m_button_icon_previous_nor);
                }
                return false;
            }
        });
        m_imgAddfavorite = (ImageView) findViewById(R.id.fmp_img_addfavorite);
        m_txtAddfavorite = (TextView) findViewById(R.id.fmp_txt_addfavorite);
        (m_layoutAddfavorite = (LinearLayout) findViewById(R.id.fmp_layout_addfavorite))
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a selection, addFavorite toggles the entry, and the icon shows the outcome:
                // the fixed bookmark when it is now registered, the normal one when it was
                // removed.
                if (FMPW3WSearchActivity.this.m_nLastSelPosition != -1) {
                    FMPW3WSearchActivity activity = FMPW3WSearchActivity.this;
                    if (activity.addFavorite(activity.m_nLastSelPosition)) {
                        FMPW3WSearchActivity.this.m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
                    } else {
                        FMPW3WSearchActivity.this.m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_nor);
                    }
                }
            }
        });
        m_layoutAddfavorite.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == 0) {
                    FMPW3WSearchActivity.this.m_txtAddfavorite.setAlpha(0.4F);
                } else if (event.getAction() == 1) {
                    FMPW3WSearchActivity.this.m_txtAddfavorite.setAlpha(1.0F);
                }
                return false;
            }
        });
        m_imgDeleterecent = (ImageView) findViewById(R.id.fmp_img_delete_recent);
        m_txtDeleterecent = (TextView) findViewById(R.id.fmp_txt_delete_recent);
        (m_layoutDeleterecent = (LinearLayout) findViewById(R.id.fmp_layout_delete_recent))
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion runs only with a selection, and deleteRecent itself acts only in recent
                // list mode.
                if (FMPW3WSearchActivity.this.m_nLastSelPosition != -1) {
                    FMPW3WSearchActivity activity = FMPW3WSearchActivity.this;
                    activity.deleteRecent(activity.m_nLastSelPosition);
                }
            }
        });
        m_layoutDeleterecent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == 0) {
                    FMPW3WSearchActivity.this.m_imgDeleterecent.setImageResource(R.mipmap.m_button_icon_delete_sel);
                    FMPW3WSearchActivity.this.m_txtDeleterecent.setAlpha(0.4F);
                } else if (event.getAction() == 1) {
                    FMPW3WSearchActivity.this.m_imgDeleterecent.setImageResource(R.mipmap.m_button_icon_delete_nor);
                    FMPW3WSearchActivity.this.m_txtDeleterecent.setAlpha(1.0F);
                }
                return false;
            }
        });
        m_imgInputcancel = (ImageView) findViewById(R.id.fmp_btn_input_cancel);
        m_txtSearchCnt = (TextView) findViewById(R.id.fmp_txt_searchcnt);
        (m_layoutInputcancel = (LinearLayout) findViewById(R.id.fmp_layout_input_cancel))
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text also runs the empty-text branch of the text watcher. This
                // handler also hides the results, restores the recent list when recents exist and
                // asks the application to delete the sub-map pin. 4 is INVISIBLE and 8 is GONE.
                FMPW3WSearchActivity.this.m_txtSearchCnt.setVisibility(4);
                FMPW3WSearchActivity.this.m_editTxtName.setText("");
                if (FMPW3WSearchActivity.this.m_PoiSuggestListView.isShown()) {
                    FMPW3WSearchActivity.this.m_PoiSuggestListView.setVisibility(8);
                }
                if (FMPW3WSearchActivity.this.m_PoiHistoryListView.isShown()) {
                    FMPW3WSearchActivity.this.m_PoiHistoryListView.setVisibility(8);
                }
                if (FMPW3WSearchActivity.this.m_ResultListView.isShown()) {
                    FMPW3WSearchActivity.this.m_ResultListView.setVisibility(8);
                }
                if (FMPW3WSearchActivity.this.m_Recent_details != null
                        && FMPW3WSearchActivity.this.m_Recent_details.size() > 0) {
                    FMPW3WSearchActivity.this.m_RecentListView.setVisibility(0);
                    FMPW3WSearchActivity.this.m_layoutSortRoot.setVisibility(4);
                } else if (FMPW3WSearchActivity.this.m_Recent_details == null
                        || FMPW3WSearchActivity.this.m_Recent_details.size() <= 0) {
                    FMPW3WSearchActivity.this.m_RecentListView.setVisibility(8);
                }
                FMPW3WSearchActivity.this.m_gApp.setSubMapDeletePin();
            }
        });
        m_layoutInputcancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == 0) {
                    FMPW3WSearchActivity.this.m_imgInputcancel.setImageResource(R.mipmap.m_searchbox_icon_delete_sel);
                } else if (event.getAction() == 1) {
                    FMPW3WSearchActivity.this.m_imgInputcancel.setImageResource(R.mipmap.m_searchbox_icon_delete_nor);
                }
                return false;
            }
        });
        // The count and cancel button stay invisible until a search runs.
        m_txtSearchCnt.setVisibility(4);
        m_layoutInputcancel.setVisibility(4);
        m_TopAdapter = new ArrayAdapter<>(m_Context, R.layout.list_search_keyword, m_arTopDessert);
        (m_PoiSuggestListView = (ListView) findViewById(R.id.fmp_list_poi_search_res)).setVisibility(8);
        m_PoiSuggestListView.setAdapter(m_TopAdapter);
        // Choice mode 1 is CHOICE_MODE_SINGLE.
        m_PoiSuggestListView.setChoiceMode(1);
        m_PoiSuggestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on a row past the end of m_arTopDessert is ignored, which can happen while
                // the list is being refilled.
                if (FMPW3WSearchActivity.this.m_arTopDessert.size() <= position) {
                    return;
                }
                String s = FMPW3WSearchActivity.this.m_arTopDessert.get(position).toString();
                // w3wCheck sets bW3wSearch for the chosen text, and the branch below depends on
                // it.
                FMPW3WSearchActivity.this.w3wCheck(s);
                if (FMPW3WSearchActivity.this.bW3wSearch) {
                    ArrayList<String> list = new ArrayList<>();
                    // substring(3) strips the leading "///", so "///alpha.beta.gamma" becomes
                    // "alpha.beta.gamma". Setting that text also triggers the text watcher, which
                    // schedules mAllSearch because the text holds two dots.
                    list.add(s.substring(3));
                    FMPW3WSearchActivity.this.setW3W(list, 0);
                    FMPW3WSearchActivity.this.m_editTxtName.setText(s.substring(3));
                } else {
                    // Not a what3words address: the text is only copied into the field, and a
                    // short yellow toast is shown.
                    FMPW3WSearchActivity.this.m_editTxtName.setText(s);
                    FatosToast.ShowFatosYellowShort("What3Words \uac80\uc0c9\uc5b4\uac00 \uc544\ub2d9\ub2c8\ub2e4.");
                }
                // Moves the cursor to the end of the new text.
                FMPW3WSearchActivity.this.m_editTxtName.setSelection(FMPW3WSearchActivity.this.m_editTxtName.getText()
                        .length());
            }
        });
        m_PoiSuggestListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrollFinished() {}

            @Override
            protected void onScrolling() {}
        });
        (m_PoiHistoryListView = (ListView) findViewById(R.id.fmp_list_poi_history_res)).setVisibility(8);
        // Stored search history. It is reversed in place, so the history list shows it in the
        // opposite order of storage, and arRecentSearchName refers to that same reversed list.
        ArrayList<String> recentSearchName = m_gApp.getRecentSearchName(m_Context);
        arRecentSearchName = recentSearchName;
        if (recentSearchName != null) {
            Collections.reverse(recentSearchName);
            ArrayAdapter<String> adapter = AdapterRecentSearchName = new ArrayAdapter<>(m_Context, R.layout.list_search_suggest,
                    arRecentSearchName);
            m_PoiHistoryListView.setAdapter(adapter);
        }
        m_PoiHistoryListView.setChoiceMode(1);
        m_PoiHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped name is added to history again, then checked and searched the same
                // way as a tapped suggestion.
                String s = FMPW3WSearchActivity.this.arRecentSearchName.get(position);
                FMPW3WSearchActivity.this.m_gApp.addRecentSearchName(FMPW3WSearchActivity.this.m_Context, s);
                FMPW3WSearchActivity.this.w3wCheck(s);
                if (FMPW3WSearchActivity.this.bW3wSearch) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(s.substring(3));
                    FMPW3WSearchActivity.this.setW3W(list, 0);
                    FMPW3WSearchActivity.this.m_editTxtName.setText(s.substring(3));
                } else {
                    FMPW3WSearchActivity.this.m_editTxtName.setText(s);
                    FatosToast.ShowFatosYellowShort("What3Words \uac80\uc0c9\uc5b4\uac00 \uc544\ub2d9\ub2c8\ub2e4.");
                }
                FMPW3WSearchActivity.this.m_editTxtName.setSelection(FMPW3WSearchActivity.this.m_editTxtName.getText()
                        .length());
            }
        });
        m_PoiHistoryListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrollFinished() {}

            @Override
            protected void onScrolling() {}
        });
        m_editTxtName = (EditText) findViewById(R.id.fmp_edit_searchtext);
        InputFilter[] filters = {new ByteLengthFilter(30, "KSC5601")};
        m_editTxtName.setFilters(filters);
        // On ACTION_DOWN the field applies the same visibility rules as mAllSearch for the current
        // mode and text, without running a search.
        m_editTxtName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == 0) {
                    if (FatosBuildConfig.buildLohimHybridMode) {
                        if (FMPW3WSearchActivity.this.m_editTxtName.getText().length() > 0) {
                            if (FMPW3WSearchActivity.this.m_PoiSuggestListView.isShown()) {
                                FMPW3WSearchActivity.this.m_PoiSuggestListView.setVisibility(8);
                            }
                        } else {
                            FMPW3WSearchActivity.this.m_txtSearchCnt.setVisibility(4);
                            FMPW3WSearchActivity.this.m_layoutInputcancel.setVisibility(4);
                            FMPW3WSearchActivity.this.m_ResultListView.setVisibility(4);
                            if (FMPW3WSearchActivity.this.m_PoiSuggestListView.isShown()) {
                                FMPW3WSearchActivity.this.m_PoiSuggestListView.setVisibility(8);
                            }
                        }
                    } else {
                        // Mode 1 and online mode 0 show the cancel button and, for most service
                        // types, the suggestion list while text is present. Mode 2 and offline
                        // mode 0 only hide the suggestions.
                        int m_nRouteComm = ANaviApplication.getAppSettingInfo().m_nRouteComm;
                        if (m_nRouteComm != 0) {
                            if (m_nRouteComm != 1) {
                                if (m_nRouteComm == 2) {
                                    if (FMPW3WSearchActivity.this.m_editTxtName.getText().length() > 0) {
                                        if (FMPW3WSearchActivity.this.m_PoiSuggestListView.isShown()) {
                                            FMPW3WSearchActivity.this.m_PoiSuggestListView.setVisibility(8);
                                        }
                                    } else {
                                        FMPW3WSearchActivity.this.m_txtSearchCnt.setVisibility(4);
                                        FMPW3WSearchActivity.this.m_layoutInputcancel.setVisibility(4);
                                        FMPW3WSearchActivity.this.m_ResultListView.setVisibility(4);
                                        if (FMPW3WSearchActivity.this.m_PoiSuggestListView.isShown()) {
                                            FMPW3WSearchActivity.this.m_PoiSuggestListView.setVisibility(8);
                                        }
                                    }
                                }
                            } else {
                                FMPW3WSearchActivity.this.m_layoutInputcancel.setVisibility(0);
                                if (FMPW3WSearchActivity.this.m_editTxtName.getText().length() > 0) {
                                    if (PathPointInfo.m_nServiceType != 21 && PathPointInfo.m_nServiceType != 27
                                            && PathPointInfo.m_nServiceType != 28 && PathPointInfo.m_nServiceType != 48) {
                                        if (FMPW3WSearchActivity.this.m_PoiHistoryListView.isShown()) {
                                            FMPW3WSearchActivity.this.m_PoiHistoryListView.setVisibility(8);
                                        }
                                        if (!FMPW3WSearchActivity.this.m_PoiSuggestListView.isShown()) {
                                            FMPW3WSearchActivity.this.m_PoiSuggestListView.setVisibility(0);
                                        }
                                    } else {
                                        FMPW3WSearchActivity.this.m_PoiSuggestListView.setVisibility(8);
                                    }
                                } else {
                                    FMPW3WSearchActivity.this.m_txtSearchCnt.setVisibility(4);
                                    FMPW3WSearchActivity.this.m_RecentListView.setVisibility(8);
                                    FMPW3WSearchActivity.this.m_ResultListView.setVisibility(8);
                                    FMPW3WSearchActivity.this.m_PoiHistoryListView.setVisibility(0);
                                    if (FMPW3WSearchActivity.this.m_PoiSuggestListView.isShown()) {
                                        FMPW3WSearchActivity.this.m_PoiSuggestListView.setVisibility(8);
                                    }
                                    FMPW3WSearchActivity.this.m_layoutSortRoot.setVisibility(0);
                                }
                            }
                        } else if (AMapUtil.checkNetworkStatus(FMPW3WSearchActivity.this.m_Context, false) != 0) {
                            FMPW3WSearchActivity.this.m_layoutInputcancel.setVisibility(0);
                            if (FMPW3WSearchActivity.this.m_editTxtName.getText().length() > 0) {
                                if (PathPointInfo.m_nServiceType != 21 && PathPointInfo.m_nServiceType != 27
                                        && PathPointInfo.m_nServiceType != 28 && PathPointInfo.m_nServiceType != 48) {
                                    if (FMPW3WSearchActivity.this.m_PoiHistoryListView.isShown()) {
                                        FMPW3WSearchActivity.this.m_PoiHistoryListView.setVisibility(8);
                                    }
                                    if (!FMPW3WSearchActivity.this.m_PoiSuggestListView.isShown()) {
                                        FMPW3WSearchActivity.this.m_PoiSuggestListView.setVisibility(0);
                                    }
                                } else {
                                    FMPW3WSearchActivity.this.m_PoiSuggestListView.setVisibility(8);
                                }
                            } else {
                                FMPW3WSearchActivity.this.m_txtSearchCnt.setVisibility(4);
                                FMPW3WSearchActivity.this.m_RecentListView.setVisibility(8);
                                FMPW3WSearchActivity.this.m_ResultListView.setVisibility(8);
                                FMPW3WSearchActivity.this.m_PoiHistoryListView.setVisibility(0);
                                if (FMPW3WSearchActivity.this.m_PoiSuggestListView.isShown()) {
                                    FMPW3WSearchActivity.this.m_PoiSuggestListView.setVisibility(8);
                                }
                                FMPW3WSearchActivity.this.m_layoutSortRoot.setVisibility(0);
                            }
                        } else if (FMPW3WSearchActivity.this.m_editTxtName.getText().length() > 0) {
                            if (FMPW3WSearchActivity.this.m_PoiSuggestListView.isShown()) {
                                FMPW3WSearchActivity.this.m_PoiSuggestListView.setVisibility(8);
                            }
                        } else {
                            FMPW3WSearchActivity.this.m_txtSearchCnt.setVisibility(4);
                            FMPW3WSearchActivity.this.m_layoutInputcancel.setVisibility(4);
                            FMPW3WSearchActivity.this.m_ResultListView.setVisibility(4);
                            if (FMPW3WSearchActivity.this.m_PoiSuggestListView.isShown()) {
                                FMPW3WSearchActivity.this.m_PoiSuggestListView.setVisibility(8);
                            }
                        }
                    }
                } else {
                    event.getAction();
                }
                return false;
            }
        });
        m_editTxtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // two dots make a what3words address; search after a short pause
                int dotCount = 0;
                // Example: "alpha.beta.gam" has two dots, so a search is scheduled. Each further
                // keystroke that keeps two dots cancels and re-posts it, so the search runs 500 ms
                // after the last such edit. Text with one or three dots schedules nothing and also
                // leaves an already pending search in place.
                for (int index = 0; index < editable.toString().length(); index++) {
                    if (editable.charAt(index) == '.') {
                        dotCount++;
                    }
                }
                if (dotCount == 2) {
                    FMPW3WSearchActivity.this.m_SearchHandler.removeCallbacks(FMPW3WSearchActivity.this.mAllSearch);
                    FMPW3WSearchActivity.this.m_SearchHandler.removeCallbacksAndMessages(null);
                    FMPW3WSearchActivity.this.m_SearchHandler.postDelayed(FMPW3WSearchActivity.this.mAllSearch, 500L);
                }
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Any text makes the field fully opaque. Empty text hides the other lists and
                // returns to the recent list when recents exist.
                if (sequence.length() >= 1) {
                    FMPW3WSearchActivity.this.m_editTxtName.setAlpha(1.0F);
                } else if (sequence.length() <= 0 && FMPW3WSearchActivity.this.m_RecentListView != null) {
                    if (FMPW3WSearchActivity.this.m_PoiSuggestListView.isShown()) {
                        FMPW3WSearchActivity.this.m_PoiSuggestListView.setVisibility(8);
                    }
                    if (FMPW3WSearchActivity.this.m_ResultListView.isShown()) {
                        FMPW3WSearchActivity.this.m_ResultListView.setVisibility(8);
                    }
                    if (FMPW3WSearchActivity.this.m_PoiHistoryListView.isShown()) {
                        FMPW3WSearchActivity.this.m_PoiHistoryListView.setVisibility(8);
                    }
                    if (FMPW3WSearchActivity.this.m_Recent_details != null
                            && FMPW3WSearchActivity.this.m_Recent_details.size() > 0) {
                        FMPW3WSearchActivity.this.m_RecentListView.setVisibility(0);
                        FMPW3WSearchActivity.this.m_layoutSortRoot.setVisibility(4);
                    } else if (FMPW3WSearchActivity.this.m_Recent_details == null
                            || FMPW3WSearchActivity.this.m_Recent_details.size() <= 0) {
                        FMPW3WSearchActivity.this.m_RecentListView.setVisibility(8);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}
        });
        m_editTxtName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Only IME actions 3 (search), 4 (send) and 6 (done) run the search. Any other
                // action returns false and is left to the default handling.
                if (actionId != 3 && actionId != 4 && actionId != 6) {
                    return false;
                }
                try {
                    // An IOException from excuteSearch is logged, and the action still counts as
                    // handled.
                    FMPW3WSearchActivity.this.excuteSearch();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        m_RecentListView = (ListView) findViewById(R.id.fmp_list_recent);
        m_layoutSortRoot.setVisibility(4);
        // Loaded recents decide the start state. With none, the recent list is gone and the sort
        // bar shown; with some, the sort bar stays invisible.
        ArrayList<DtoPoiInfo> recentsforAuto = m_gApp.getRecentsforAuto(m_Context);
        m_Recent_details = recentsforAuto;
        if (recentsforAuto == null || recentsforAuto.size() < 1) {
            m_RecentListView.setVisibility(8);
            m_layoutSortRoot.setVisibility(0);
        }
        if (m_Recent_details != null) {
            // Option 0 sorts with the count comparator and any other value with the date
            // comparator.
            if (ANaviApplication.getAppSettingInfo().m_nRecentSortOption == 0) {
                Collections.sort(m_Recent_details, new AMapUtil.PoiCountDescCompareforAuto());
            } else {
                Collections.sort(m_Recent_details, new AMapUtil.PoiDateDescCompareforAuto());
            }
            searchNameResultAdapter adapter = m_recentDataAdapter = new searchNameResultAdapter(this, m_Recent_details);
            m_RecentListView.setAdapter(adapter);
        }
        m_RecentListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrollFinished() {}

            @Override
            protected void onScrolling() {}
        });
        // Compares the y of ACTION_DOWN with that of ACTION_UP only to log a direction; returning
        // false leaves the scrolling to the list.
        m_RecentListView.setOnTouchListener(new View.OnTouchListener() {
            float height;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                float y = event.getY();
                if (action == 0) {
                    this.height = y;
                } else if (action != 2 && action == 1) {
                    float height = this.height;
                    if (height < y) {
                        Log.v("AMAP", "Scrolled up");
                    } else if (height > y) {
                        Log.v("AMAP", "Scrolled down");
                    }
                }
                return false;
            }
        });
        // Swipe menu with two 60 dp items; dp2px turns the width into 120 px at a density of 2.0.
        new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem addItem = new SwipeMenuItem(FMPW3WSearchActivity.this.getApplicationContext());
                addItem.setBackground(new ColorDrawable(Color.rgb(0, 207, 218)));
                addItem.setWidth(FMPW3WSearchActivity.this.dp2px(60));
                addItem.setIcon(R.drawable.ic_add_location);
                menu.addMenuItem(addItem);
                SwipeMenuItem deleteItem = new SwipeMenuItem(FMPW3WSearchActivity.this.getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(4, 193, 203)));
                deleteItem.setWidth(FMPW3WSearchActivity.this.dp2px(60));
                deleteItem.setIcon(R.drawable.ic_delete_forever);
                menu.addMenuItem(deleteItem);
            }
        };
        // A tap selects the row in three steps: setSelectedSubMap(-1) clears the old highlight,
        // the adapter is notified on the UI thread, and updateSubMapList sets the new selection
        // and moves the map 200 ms later. Taps while the list is hidden do nothing.
        m_RecentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                view.setSelected(true);
                if (FMPW3WSearchActivity.this.m_Recent_details == null) {
                    return;
                }
                if (FMPW3WSearchActivity.this.m_RecentListView.isShown()) {
                    FMPW3WSearchActivity.this.hideKeyBoard();
                    FMPW3WSearchActivity.this.setSelectedSubMap(-1);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FMPW3WSearchActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (FMPW3WSearchActivity.this.m_recentDataAdapter != null) {
                                        FMPW3WSearchActivity.this.m_recentDataAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    }).start();
                    FMPW3WSearchActivity.this.updateSubMapList(200L, position);
                }
            }
        });
        m_ResultListView = (ListView) findViewById(R.id.fmp_list_result);
        // Local copy used only for the emptiness check. The adapter is built over the field
        // itself, so later changes to poiSearchList show after a notify.
        ArrayList<DtoPoiInfo> poiSearchList = this.poiSearchList;
        if (poiSearchList == null || poiSearchList.size() < 1) {
            m_ResultListView.setVisibility(8);
        }
        searchNameResultAdapter adapter = listAdapter = new searchNameResultAdapter(this, this.poiSearchList);
        m_ResultListView.setAdapter(adapter);
        m_ResultListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrollFinished() {}

            @Override
            protected void onScrolling() {}
        });
        m_ResultListView.setOnTouchListener(new View.OnTouchListener() {
            float height;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                float y = event.getY();
                if (action == 0) {
                    this.height = y;
                } else if (action != 2 && action == 1) {
                    float height = this.height;
                    if (height < y) {
                        Log.v("AMAP", "Scrolled up");
                    } else if (height > y) {
                        Log.v("AMAP", "Scrolled down");
                    }
                }
                return false;
            }
        });
        new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem addItem = new SwipeMenuItem(FMPW3WSearchActivity.this.getApplicationContext());
                addItem.setBackground(new ColorDrawable(Color.rgb(4, 193, 203)));
                addItem.setWidth(FMPW3WSearchActivity.this.dp2px(60));
                addItem.setIcon(R.drawable.ic_add_location);
                menu.addMenuItem(addItem);
            }
        };
        m_ResultListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (FMPW3WSearchActivity.this.poiSearchList == null) {}
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        // Same three steps as a recent-list tap, applied to poiSearchList.
        m_ResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                view.setSelected(true);
                if (FMPW3WSearchActivity.this.poiSearchList == null) {
                    return;
                }
                if (FMPW3WSearchActivity.this.m_ResultListView.isShown()) {
                    FMPW3WSearchActivity.this.hideKeyBoard();
                    FMPW3WSearchActivity.this.setSelectedSubMap(-1);
                    FMPW3WSearchActivity.this.listAdapter.notifyDataSetChanged();
                    FMPW3WSearchActivity.this.updateSubMapList(200L, position);
                }
            }
        });
        m_layout_submenu1 = (RelativeLayout) findViewById(R.id.fmp_layout_submenu1);
        (m_layout_submenu2 = (RelativeLayout) findViewById(R.id.fmp_layout_submenu2)).setVisibility(8);
        m_txtUILevel = (TextView) findViewById(R.id.fmp_txt_zoomlevel);
        (m_ZoomIn = (ImageButton) findViewById(R.id.fmp_btn_zoomin)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The zoom target comes from the application's step helper applied to the current
                // sub-map level. The listener is told, and the level label is updated from the
                // target.
                float zoomInLevel = FMPW3WSearchActivity.this.m_gApp.getZoomInLevel(FMPW3WSearchActivity.this.m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap));
                if (FMPW3WSearchActivity.this.onFatosMapListener != null) {
                    FMPW3WSearchActivity.this.onFatosMapListener.onMapLevelInOut(zoomInLevel);
                }
                FMPW3WSearchActivity.this.updateMapMode(zoomInLevel);
            }
        });
        // Holding the button zooms continuously. ACTION_DOWN starts mAction after 300 ms, and
        // mAction then re-posts itself every 10 ms. A non-null mHandler marks a hold in progress,
        // so a second DOWN is consumed. UP or CANCEL (3) stops the loop, clears the zooming flags
        // and restarts the 5 s GPS timer.
        m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;
            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    if (FMPW3WSearchActivity.this.onFatosMapListener != null) {
                        FMPW3WSearchActivity.this.onFatosMapListener.onCustomZoomInOutEnd(false);
                    }
                    // Each step adds nativeMapLevelInterval and clamps the result to 0.75..18.5.
                    // Example: at 18.4 with an interval of 0.2, the result 18.6 becomes 18.5.
                    float level = FMPW3WSearchActivity.this.m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap)
                            + NativeNavi.nativeMapLevelInterval();
                    if (level < 0.75F) {
                        level = 0.75F;
                    } else if (level > 18.5F) {
                        level = 18.5F;
                    }
                    FMPW3WSearchActivity.this.m_gApp.setViewLevel(ANaviApplication.m_MapautoSubMap, level);
                    // The native zooming flag is set only when the application flag is not yet on,
                    // that is once at the start of a hold.
                    if (!FMPW3WSearchActivity.this.m_gApp.isZooming()) {
                        NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap, true);
                    }
                    FMPW3WSearchActivity.this.m_gApp.setZooming(true);
                    // Removes its own pending copy and re-posts with a 10 ms delay, which forms
                    // the repeat loop. The GPS timer is held off while zooming.
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10L);
                    FMPW3WSearchActivity.this.m_ZoomInOutHandler.removeCallbacks(FMPW3WSearchActivity.this.mZoomInOutView);
                    FMPW3WSearchActivity.this.m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                }
            };

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == 0) {
                    FMPW3WSearchActivity.this.m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_sel);
                    if (this.mHandler != null) {
                        return true;
                    }
                    (this.mHandler = new Handler()).postDelayed(mAction, 300L);
                    FMPW3WSearchActivity.this.m_ZoomInOutHandler.removeCallbacks(FMPW3WSearchActivity.this.mZoomInOutView);
                    FMPW3WSearchActivity.this.m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    FMPW3WSearchActivity.this.m_ZoomInOutHandler.postDelayed(FMPW3WSearchActivity.this.mZoomInOutView,
                            5000L);
                } else if (event.getAction() == 1 || event.getAction() == 3) {
                    FMPW3WSearchActivity.this.m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap, false);
                    FMPW3WSearchActivity.this.m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_nor);
                    Handler mHandler = this.mHandler;
                    if (mHandler == null) {
                        return true;
                    }
                    mHandler.removeCallbacks(mAction);
                    this.mHandler.removeCallbacksAndMessages(null);
                    FMPW3WSearchActivity.this.m_ZoomInOutHandler.removeCallbacks(FMPW3WSearchActivity.this.mZoomInOutView);
                    FMPW3WSearchActivity.this.m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    FMPW3WSearchActivity.this.m_ZoomInOutHandler.postDelayed(FMPW3WSearchActivity.this.mZoomInOutView,
                            5000L);
                    this.mHandler = null;
                }
                return false;
            }
        });
        (m_ZoomOut = (ImageButton) findViewById(R.id.fmp_btn_zoomout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float zoomOutLevel = FMPW3WSearchActivity.this.m_gApp.getZoomOutLevel(FMPW3WSearchActivity.this.m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap));
                if (FMPW3WSearchActivity.this.onFatosMapListener != null) {
                    FMPW3WSearchActivity.this.onFatosMapListener.onMapLevelInOut(zoomOutLevel);
                }
                FMPW3WSearchActivity.this.updateMapMode(zoomOutLevel);
            }
        });
        m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;
            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    if (FMPW3WSearchActivity.this.onFatosMapListener != null) {
                        FMPW3WSearchActivity.this.onFatosMapListener.onCustomZoomInOutEnd(false);
                    }
                    // Same loop as zoom in, but subtracting the interval.
                    float viewLevel = FMPW3WSearchActivity.this.m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap);
                    float level = viewLevel - NativeNavi.nativeMapLevelInterval();
                    if (level < 0.75F) {
                        level = 0.75F;
                    } else if (level > 18.5F) {
                        level = 18.5F;
                    }
                    // The new level is applied only while the current level is below the native
                    // maximum plus one interval. Example: with a maximum of 18 and an interval of
                    // 0.5, level 18.4 is below 18.5 and changes, while 18.5 does not.
                    if (viewLevel < NativeNavi.nativeMapLevelMax() + NativeNavi.nativeMapLevelInterval()) {
                        FMPW3WSearchActivity.this.m_gApp.setViewLevel(ANaviApplication.m_MapautoSubMap, level);
                    }
                    if (!FMPW3WSearchActivity.this.m_gApp.isZooming()) {
                        NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap, true);
                    }
                    FMPW3WSearchActivity.this.m_gApp.setZooming(true);
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10L);
                    FMPW3WSearchActivity.this.m_ZoomInOutHandler.removeCallbacks(FMPW3WSearchActivity.this.mZoomInOutView);
                    FMPW3WSearchActivity.this.m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                }
            };

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == 0) {
                    FMPW3WSearchActivity.this.m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_sel);
                    if (this.mHandler != null) {
                        return true;
                    }
                    (this.mHandler = new Handler()).postDelayed(mAction, 300L);
                    FMPW3WSearchActivity.this.m_ZoomInOutHandler.removeCallbacks(FMPW3WSearchActivity.this.mZoomInOutView);
                    FMPW3WSearchActivity.this.m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    FMPW3WSearchActivity.this.m_ZoomInOutHandler.postDelayed(FMPW3WSearchActivity.this.mZoomInOutView,
                            5000L);
                } else if (event.getAction() == 1 || event.getAction() == 3) {
                    FMPW3WSearchActivity.this.m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap, false);
                    FMPW3WSearchActivity.this.m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_nor);
                    Handler mHandler = this.mHandler;
                    if (mHandler == null) {
                        return true;
                    }
                    mHandler.removeCallbacks(mAction);
                    this.mHandler.removeCallbacksAndMessages(null);
                    FMPW3WSearchActivity.this.m_ZoomInOutHandler.removeCallbacks(FMPW3WSearchActivity.this.mZoomInOutView);
                    FMPW3WSearchActivity.this.m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    FMPW3WSearchActivity.this.m_ZoomInOutHandler.postDelayed(FMPW3WSearchActivity.this.mZoomInOutView,
                            5000L);
                    this.mHandler = null;
                }
                return false;
            }
        });
        (m_CurPoiPos = (ImageButton) findViewById(R.id.fmp_btn_curpos)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recenters on the selected row of the visible list. The result branch notifies,
                // checks the name for what3words and moves the map; the recent branch also
                // reselects the row. 300 ms later the level label refreshes and the center icon
                // hides.
                if (FMPW3WSearchActivity.this.m_ResultListView.isShown()) {
                    FMPW3WSearchActivity.this.listAdapter.notifyDataSetChanged();
                    FMPW3WSearchActivity activity = FMPW3WSearchActivity.this;
                    activity.w3wCheck(activity.poiSearchList.get(FMPW3WSearchActivity.this.m_nLastSelPosition).strName);
                    FMPW3WSearchActivity activity1 = FMPW3WSearchActivity.this;
                    activity1.mapMoveLand(activity1.poiSearchList.get(FMPW3WSearchActivity.this.m_nLastSelPosition).dGuideX,
                            FMPW3WSearchActivity.this.poiSearchList.get(FMPW3WSearchActivity.this.m_nLastSelPosition).dGuideY,
                            FMPW3WSearchActivity.this.m_nLastSelPosition);
                } else if (FMPW3WSearchActivity.this.m_RecentListView.isShown()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FMPW3WSearchActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (FMPW3WSearchActivity.this.m_recentDataAdapter != null) {
                                        FMPW3WSearchActivity.this.m_recentDataAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    }).start();
                    FMPW3WSearchActivity activity = FMPW3WSearchActivity.this;
                    activity.setSelectedSubMap(activity.m_nLastSelPosition);
                    FMPW3WSearchActivity activity1 = FMPW3WSearchActivity.this;
                    activity1.w3wCheck(activity1.m_Recent_details.get(FMPW3WSearchActivity.this.m_nLastSelPosition).strName);
                    FMPW3WSearchActivity activity2 = FMPW3WSearchActivity.this;
                    activity2.mapMoveLand(activity2.m_Recent_details.get(FMPW3WSearchActivity.this.m_nLastSelPosition).dGuideX,
                            FMPW3WSearchActivity.this.m_Recent_details.get(FMPW3WSearchActivity.this.m_nLastSelPosition).dGuideY,
                            FMPW3WSearchActivity.this.m_nLastSelPosition);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FMPW3WSearchActivity.this.updateMapMode(-1);
                    }
                }, 300L);
            }
        });
        m_CurPoiPos.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == 0) {
                    FMPW3WSearchActivity.this.m_CurPoiPos.setImageResource(R.mipmap.d_search_here_sel);
                } else if (event.getAction() == 1) {
                    FMPW3WSearchActivity.this.m_CurPoiPos.setImageResource(R.mipmap.d_search_here_nor);
                }
                return false;
            }
        });
        m_layoutMapFatosLogo = (RelativeLayout) findViewById(R.id.fmp_map_fatoslogo_layout);
        (m_layoutMapControl = (FrameLayout) findViewById(R.id.fmp_map_control_layout)).setVisibility(4);
        (m_layoutMapFragment = (LinearLayout) findViewById(R.id.fmp_map_layout)).setVisibility(4);
        mCustomKeyboard = new fatosInputMethod(this);
        // 35 is SOFT_INPUT_ADJUST_PAN (0x20) combined with SOFT_INPUT_STATE_ALWAYS_HIDDEN (3).
        getWindow().setSoftInputMode(35);
        // Type 2 uses the system keyboard. Any other type registers the custom keyboard on the
        // search field, with its custom mode on only for a Korean locale.
        if (fatosInputMethod.getHangulAutomataType(m_Context) != 2) {
            mCustomKeyboard.registerEditText(R.id.fmp_edit_searchtext);
            if (getResources().getConfiguration().locale.getLanguage().equals("ko")) {
                mCustomKeyboard.setCustomKeyboard(true);
            } else {
                mCustomKeyboard.setCustomKeyboard(false);
            }
        }
        // showDefaultSubMap waits 300 ms and moves to the first row, and a non-empty recent list
        // is also selected after 200 ms. The sort labels and order are set last.
        showDefaultSubMap();
        if (m_RecentListView.getCount() > 0) {
            updateSubMapList(200L, 0);
        }
        updateRecentSortInfo();
        updateSortInfo();
        (linearLayout_sTT = (LinearLayout) findViewById(R.id.linearLayout_sTT))
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recognition in Korean; the string keys are the platform's calling-package and
                // language extras.
                Intent speechIntent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                speechIntent.putExtra("calling_package", FMPW3WSearchActivity.this.getPackageName());
                speechIntent.putExtra("android.speech.extra.LANGUAGE", "ko-KR");
                SpeechRecognizer recognizer = SpeechRecognizer.createSpeechRecognizer(FMPW3WSearchActivity.this.m_Context);
                recognizer.setRecognitionListener(new RecognitionListener() {
                    @Override
                    public void onResults(Bundle results) {
                        // The recognizer is destroyed on results and on error, so each tap creates
                        // and uses a fresh one.
                        recognizer.destroy();
                        ArrayList<String> stringArrayList = results.getStringArrayList("results_recognition");
                        String[] candidates = new String[stringArrayList.size()];
                        stringArrayList.toArray(candidates);
                        ArrayList<String> list = new ArrayList<>();
                        int index = 0;
                        String s = "";
                        // the best candidate's spoken words are joined with dots into a what3words address
                        if (candidates.length > 0) {
                            // Example: the result "alpha beta gamma" becomes "alpha.beta.gamma",
                            // which has two dots and is sent as is. "alpha beta" becomes
                            // "alpha.beta" with one dot, which gets a trailing dot, "alpha.beta.",
                            // before the lookup.
                            s = candidates[0].replace(" ", ".");
                        }
                        int dotCount = 0;
                        int endsWithDot = 0;
                        for (; index < s.length(); index++) {
                            if (s.charAt(index) == '.') {
                                dotCount++;
                                // 46 is the code of '.'. The flag is set only when the last dot of
                                // the string directly follows the current one, which needs at
                                // least two dots.
                                if (s.lastIndexOf(46) == index + 1) {
                                    endsWithDot = 1;
                                }
                            }
                        }
                        list.add(dotCount == 1 && endsWithDot == 0 ? s + "." : s);
                        // nType 1 resolves each string to coordinates and fills the result list.
                        FMPW3WSearchActivity.this.setW3W(list, 1);
                    }

                    @Override
                    public void onBeginningOfSpeech() {}

                    @Override
                    public void onBufferReceived(byte[] buffer) {}

                    @Override
                    public void onEndOfSpeech() {}

                    @Override
                    public void onError(int error) {
                        recognizer.destroy();
                    }

                    @Override
                    public void onEvent(int eventType, Bundle params) {}

                    @Override
                    public void onPartialResults(Bundle partialResults) {}

                    @Override
                    public void onReadyForSpeech(Bundle params) {}

                    @Override
                    public void onRmsChanged(float rmsdB) {}
                });
                recognizer.startListening(speechIntent);
            }
        });
    }

    /**
     * Runs the keyword search for the current service type and route communication mode,
     * then shows the result list or a "not found" dialog.
     */
    private void excuteSearch()throws IOException {
        // Passed as the second Search argument in the branches without a network choice, where it
        // stays false.
        Boolean isRoutePOI = false;
        // Branches by service type, then by m_nRouteComm. Type 48 uses the native keyword search
        // in mode 2 and offline mode 0, and what3words online. Types 21, 27 and 28 use the native
        // search in modes 0 and 2. Other types do what3words lookups in mode 1 and online mode 0;
        // mode 2 warns when the list is empty, and the rest only hide the keyboard.
        if (PathPointInfo.m_nServiceType == 48) {
            int nRouteComm = ANaviApplication.getAppSettingInfo().m_nRouteComm;
            if (nRouteComm != 0) {
                if (nRouteComm == 2) {
                    hideKeyBoard();
                    if (m_editTxtName.getText().length() > 0) {
                        String strKeyword = m_editTxtName.getText().toString();
                        // Request body as a JSON object. Example: keyword "cafe" at lon 127.04 and
                        // lat 37.50 gives kwd "cafe", cx 127.04 and cy 37.50.
                        JSONObject searchLatLon = new JSONObject();
                        try {
                            searchLatLon.put("kwd", strKeyword);
                            searchLatLon.put("cx", AMapPositionManager.getCurrentLonX());
                            searchLatLon.put("cy", AMapPositionManager.getCurrentLatY());
                            String result = NaviInterface.Search(searchLatLon.toString(),isRoutePOI);
                            // A null reply shows the no-result dialog. A reply is read as cnt, a
                            // string parsed to an int, plus the items array.
                            if (result != null) {
                                JSONObject json = new JSONObject(result);
                                String cntResult = json.getString("cnt");
                                JSONArray itemsArray = json.getJSONArray("items");

                                // Only a positive count replaces the list. Otherwise the previous
                                // results stay and the no-result dialog is shown.
                                if (Integer.parseInt(cntResult) > 0 && itemsArray != null) {
                                    poiSearchList.clear();

                                    // Each item becomes a top-level entry followed directly by its
                                    // sub-entries, which share its nParentIdx and have bSubItem
                                    // set. Example: item A with two entries and item B with none
                                    // give [A, A1, A2, B], with parent indexes 0, 0, 0 and 1.
                                    for (int i = 0; i < itemsArray.length(); i++) {
                                        DtoPoiInfo poiInfo = new DtoPoiInfo();
                                        poiInfo.nParentIdx = i;
                                        poiInfo.bSubItem = false;
                                        poiInfo.dCenterX = itemsArray.getJSONObject(i).getDouble("posx");
                                        poiInfo.dCenterY = itemsArray.getJSONObject(i).getDouble("posy");
                                        poiInfo.dGuideX = itemsArray.getJSONObject(i).getDouble("entx");
                                        poiInfo.dGuideY = itemsArray.getJSONObject(i).getDouble("enty");
                                        poiInfo.strName = itemsArray.getJSONObject(i).getString("name");
                                        poiInfo.strPoiID = itemsArray.getJSONObject(i).getString("id");
                                        poiInfo.strLowerBizName = "";
                                        poiInfo.strUpperBizName = "";
                                        poiInfo.strTelNo = "";
                                        poiInfo.strAddress = itemsArray.getJSONObject(i).getString("addr1");
                                        poiSearchList.add(poiInfo);
                                        if (itemsArray.getJSONObject(i).has("entries")) {
                                            // A JSON null read through getString yields the text
                                            // "null", so that case is skipped like a missing key.
                                            if (!itemsArray.getJSONObject(i).getString("entries").equals("null")) {
                                                JSONArray entriesArray = itemsArray.getJSONObject(i).getJSONArray("entries");
                                                for (int j = 0; j < entriesArray.length(); j++) {
                                                    DtoPoiInfo poiInfo_ = new DtoPoiInfo();
                                                    poiInfo_.nParentIdx = poiInfo.nParentIdx;
                                                    poiInfo_.bSubItem = true;
                                                    poiInfo_.dCenterX = entriesArray.getJSONObject(j).getDouble("posx");
                                                    poiInfo_.dCenterY = entriesArray.getJSONObject(j).getDouble("posy");

                                                    // Sub-entries without entx use their display
                                                    // position as the guide point.
                                                    if (entriesArray.getJSONObject(j).has("entx")) {
                                                        poiInfo_.dGuideX = entriesArray.getJSONObject(j).getDouble("entx");
                                                        poiInfo_.dGuideY = entriesArray.getJSONObject(j).getDouble("enty");
                                                    } else {
                                                        poiInfo_.dGuideX = entriesArray.getJSONObject(j).getDouble("posx");
                                                        poiInfo_.dGuideY = entriesArray.getJSONObject(j).getDouble("posy");
                                                    }

                                                    if (entriesArray.getJSONObject(j).has("name")) {
                                                        poiInfo_.strName = entriesArray.getJSONObject(j).getString("name");
                                                    }
                                                    if (entriesArray.getJSONObject(j).has("id")) {
                                                        poiInfo_.strPoiID = entriesArray.getJSONObject(j).getString("id");
                                                    }
                                                    poiInfo_.strLowerBizName = "";
                                                    poiInfo_.strUpperBizName = "";
                                                    poiInfo_.strTelNo = "";
                                                    // The address is set only when both the addr1 and
                                                    // addr2 keys exist; a non-empty addr1 wins,
                                                    // otherwise addr2 is used.
                                                    if (entriesArray.getJSONObject(j).has("addr1") && entriesArray.getJSONObject(j).has("addr2")) {
                                                        if (!TextUtils.isEmpty(entriesArray.getJSONObject(j).getString("addr1"))) {
                                                            poiInfo_.strAddress = entriesArray.getJSONObject(j).getString("addr1");
                                                        } else {
                                                            poiInfo_.strAddress = entriesArray.getJSONObject(j).getString("addr2");
                                                        }
                                                    }
                                                    if (entriesArray.getJSONObject(j).has("dist")) {
                                                        poiInfo_.nDist = entriesArray.getJSONObject(j).getInt("dist");
                                                    }

                                                    poiSearchList.add(poiInfo_);
                                                }
                                            }
                                        }
                                    }
                                    //지도 IT START
                                    showPOIListAlertforMapIT();
                                } else {
                                    SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(m_Context, 3);
                                    pDialog.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title));
                                    pDialog.setContentText(getResources().getString(R.string.fmp_txt_allsearch_error));
                                    pDialog.setConfirmText(getResources().getString(R.string.string_comfirm));
                                    pDialog.showCancelButton(false);
                                    pDialog.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    });
                                    pDialog.show();
                                }
                            }else{
                                SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(m_Context, 3);
                                pDialog.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title));
                                pDialog.setContentText(getResources().getString(R.string.fmp_txt_allsearch_error));
                                pDialog.setConfirmText(getResources().getString(R.string.string_comfirm));
                                pDialog.showCancelButton(false);
                                pDialog.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    }
                                });
                                pDialog.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
                if (m_editTxtName.getText().length() > 0) {
                    ArrayList<String> strList = new ArrayList<String>();
                    strList.add(m_editTxtName.getText().toString());
                    setW3W(strList, 0);
                }
            } else if (m_editTxtName.getText().length() > 0) {
                // Mode 0 offline: the same native keyword search as mode 2.
                String strKeyword = m_editTxtName.getText().toString();
                JSONObject searchLatLon = new JSONObject();
                try {
                    searchLatLon.put("kwd", strKeyword);
                    searchLatLon.put("cx", AMapPositionManager.getCurrentLonX());
                    searchLatLon.put("cy", AMapPositionManager.getCurrentLatY());
                    String result = NaviInterface.Search(searchLatLon.toString(),isRoutePOI);
                    if (result != null) {
                        JSONObject json = new JSONObject(result);
                        String cntResult = json.getString("cnt");
                        JSONArray itemsArray = json.getJSONArray("items");

                        if (Integer.parseInt(cntResult) > 0 && itemsArray != null) {
                            poiSearchList.clear();

                            for (int i = 0; i < itemsArray.length(); i++) {
                                DtoPoiInfo poiInfo = new DtoPoiInfo();
                                poiInfo.nParentIdx = i;
                                poiInfo.bSubItem = false;
                                poiInfo.dCenterX = itemsArray.getJSONObject(i).getDouble("posx");
                                poiInfo.dCenterY = itemsArray.getJSONObject(i).getDouble("posy");
                                poiInfo.dGuideX = itemsArray.getJSONObject(i).getDouble("entx");
                                poiInfo.dGuideY = itemsArray.getJSONObject(i).getDouble("enty");
                                poiInfo.strName = itemsArray.getJSONObject(i).getString("name");
                                poiInfo.strPoiID = itemsArray.getJSONObject(i).getString("id");
                                poiInfo.strLowerBizName = "";
                                poiInfo.strUpperBizName = "";
                                poiInfo.strTelNo = "";
                                poiInfo.strAddress = itemsArray.getJSONObject(i).getString("addr1");
                                poiSearchList.add(poiInfo);
                                if (itemsArray.getJSONObject(i).has("entries")) {
                                    if (!itemsArray.getJSONObject(i).getString("entries").equals("null")) {
                                        JSONArray entriesArray = itemsArray.getJSONObject(i).getJSONArray("entries");
                                        for (int j = 0; j < entriesArray.length(); j++) {
                                            DtoPoiInfo poiInfo_ = new DtoPoiInfo();
                                            poiInfo_.nParentIdx = poiInfo.nParentIdx;
                                            poiInfo_.bSubItem = true;
                                            poiInfo_.dCenterX = entriesArray.getJSONObject(j).getDouble("posx");
                                            poiInfo_.dCenterY = entriesArray.getJSONObject(j).getDouble("posy");

                                            if (entriesArray.getJSONObject(j).has("entx")) {
                                                poiInfo_.dGuideX = entriesArray.getJSONObject(j).getDouble("entx");
                                                poiInfo_.dGuideY = entriesArray.getJSONObject(j).getDouble("enty");
                                            } else {
                                                poiInfo_.dGuideX = entriesArray.getJSONObject(j).getDouble("posx");
                                                poiInfo_.dGuideY = entriesArray.getJSONObject(j).getDouble("posy");
                                            }

                                            if (entriesArray.getJSONObject(j).has("name")) {
                                                poiInfo_.strName = entriesArray.getJSONObject(j).getString("name");
                                            }
                                            if (entriesArray.getJSONObject(j).has("id")) {
                                                poiInfo_.strPoiID = entriesArray.getJSONObject(j).getString("id");
                                            }
                                            poiInfo_.strLowerBizName = "";
                                            poiInfo_.strUpperBizName = "";
                                            poiInfo_.strTelNo = "";
                                            if (entriesArray.getJSONObject(j).has("addr1") && entriesArray.getJSONObject(j).has("addr2")) {
                                                if (!TextUtils.isEmpty(entriesArray.getJSONObject(j).getString("addr1"))) {
                                                    poiInfo_.strAddress = entriesArray.getJSONObject(j).getString("addr1");
                                                } else {
                                                    poiInfo_.strAddress = entriesArray.getJSONObject(j).getString("addr2");
                                                }
                                            }
                                            if (entriesArray.getJSONObject(j).has("dist")) {
                                                poiInfo_.nDist = entriesArray.getJSONObject(j).getInt("dist");
                                            }

                                            poiSearchList.add(poiInfo_);
                                        }
                                    }
                                }
                            }
                            //지도 IT START
                            showPOIListAlertforMapIT();
                        } else {
                            SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(m_Context, 3);
                            pDialog.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title));
                            pDialog.setContentText(getResources().getString(R.string.fmp_txt_allsearch_error));
                            pDialog.setConfirmText(getResources().getString(R.string.string_comfirm));
                            pDialog.showCancelButton(false);
                            pDialog.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            });
                            pDialog.show();
                        }
                    }else{
                        SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(m_Context, 3);
                        pDialog.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title));
                        pDialog.setContentText(getResources().getString(R.string.fmp_txt_allsearch_error));
                        pDialog.setConfirmText(getResources().getString(R.string.string_comfirm));
                        pDialog.showCancelButton(false);
                        pDialog.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        });
                        pDialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (PathPointInfo.m_nServiceType == 21 || PathPointInfo.m_nServiceType == 28 || PathPointInfo.m_nServiceType == 27) {
            // Types 21, 27 and 28 search natively in mode 2 and in mode 0; mode 1 and other values
            // do nothing here.
            int nRouteComm = ANaviApplication.getAppSettingInfo().m_nRouteComm;
            if (nRouteComm != 0) {
                if (nRouteComm == 2 && m_editTxtName.getText().length() > 0) {
                    String strKeyword = m_editTxtName.getText().toString();
                    JSONObject searchLatLon = new JSONObject();
                    try {
                        searchLatLon.put("kwd", strKeyword);
                        searchLatLon.put("cx", AMapPositionManager.getCurrentLonX());
                        searchLatLon.put("cy", AMapPositionManager.getCurrentLatY());
                        String result = NaviInterface.Search(searchLatLon.toString(), isRoutePOI);
                        if (result != null) {
                            JSONObject json = new JSONObject(result);
                            String cntResult = json.getString("cnt");
                            JSONArray itemsArray = json.getJSONArray("items");

                            if (Integer.parseInt(cntResult) > 0 && itemsArray != null) {
                                poiSearchList.clear();

                                for (int i = 0; i < itemsArray.length(); i++) {
                                    DtoPoiInfo poiInfo = new DtoPoiInfo();
                                    poiInfo.nParentIdx = i;
                                    poiInfo.bSubItem = false;
                                    poiInfo.dCenterX = itemsArray.getJSONObject(i).getDouble("posx");
                                    poiInfo.dCenterY = itemsArray.getJSONObject(i).getDouble("posy");
                                    poiInfo.dGuideX = itemsArray.getJSONObject(i).getDouble("entx");
                                    poiInfo.dGuideY = itemsArray.getJSONObject(i).getDouble("enty");
                                    poiInfo.strName = itemsArray.getJSONObject(i).getString("name");
                                    poiInfo.strPoiID = itemsArray.getJSONObject(i).getString("id");
                                    poiInfo.strLowerBizName = "";
                                    poiInfo.strUpperBizName = "";
                                    poiInfo.strTelNo = "";
                                    poiInfo.strAddress = itemsArray.getJSONObject(i).getString("addr1");
                                    poiSearchList.add(poiInfo);
                                    if (itemsArray.getJSONObject(i).has("entries")) {
                                        if (!itemsArray.getJSONObject(i).getString("entries").equals("null")) {
                                            JSONArray entriesArray = itemsArray.getJSONObject(i).getJSONArray("entries");
                                            for (int j = 0; j < entriesArray.length(); j++) {
                                                DtoPoiInfo poiInfo_ = new DtoPoiInfo();
                                                poiInfo_.nParentIdx = poiInfo.nParentIdx;
                                                poiInfo_.bSubItem = true;
                                                poiInfo_.dCenterX = entriesArray.getJSONObject(j).getDouble("posx");
                                                poiInfo_.dCenterY = entriesArray.getJSONObject(j).getDouble("posy");

                                                if (entriesArray.getJSONObject(j).has("entx")) {
                                                    poiInfo_.dGuideX = entriesArray.getJSONObject(j).getDouble("entx");
                                                    poiInfo_.dGuideY = entriesArray.getJSONObject(j).getDouble("enty");
                                                } else {
                                                    poiInfo_.dGuideX = entriesArray.getJSONObject(j).getDouble("posx");
                                                    poiInfo_.dGuideY = entriesArray.getJSONObject(j).getDouble("posy");
                                                }

                                                if (entriesArray.getJSONObject(j).has("name")) {
                                                    poiInfo_.strName = entriesArray.getJSONObject(j).getString("name");
                                                }
                                                if (entriesArray.getJSONObject(j).has("id")) {
                                                    poiInfo_.strPoiID = entriesArray.getJSONObject(j).getString("id");
                                                }
                                                poiInfo_.strLowerBizName = "";
                                                poiInfo_.strUpperBizName = "";
                                                poiInfo_.strTelNo = "";
                                                if (entriesArray.getJSONObject(j).has("addr1") && entriesArray.getJSONObject(j).has("addr2")) {
                                                    if (!TextUtils.isEmpty(entriesArray.getJSONObject(j).getString("addr1"))) {
                                                        poiInfo_.strAddress = entriesArray.getJSONObject(j).getString("addr1");
                                                    } else {
                                                        poiInfo_.strAddress = entriesArray.getJSONObject(j).getString("addr2");
                                                    }
                                                }
                                                if (entriesArray.getJSONObject(j).has("dist")) {
                                                    poiInfo_.nDist = entriesArray.getJSONObject(j).getInt("dist");
                                                }

                                                poiSearchList.add(poiInfo_);
                                            }
                                        }
                                    }
                                }
                                //지도 IT START
                                showPOIListAlertforMapIT();
                            } else {
                                SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(m_Context, 3);
                                pDialog.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title));
                                pDialog.setContentText(getResources().getString(R.string.fmp_txt_allsearch_error));
                                pDialog.setConfirmText(getResources().getString(R.string.string_comfirm));
                                pDialog.showCancelButton(false);
                                pDialog.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    }
                                });
                                pDialog.show();
                            }
                        }else{
                            SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(m_Context, 3);
                            pDialog.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title));
                            pDialog.setContentText(getResources().getString(R.string.fmp_txt_allsearch_error));
                            pDialog.setConfirmText(getResources().getString(R.string.string_comfirm));
                            pDialog.showCancelButton(false);
                            pDialog.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            });
                            pDialog.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Search online when a network connection is available
                Boolean isNetworkSearch = AMapUtil.checkNetworkStatus(m_Context, false) != 0 ? Boolean.valueOf(true) : isRoutePOI;
                if (m_editTxtName.getText().length() > 0) {
                    String strKeyword = m_editTxtName.getText().toString();
                    JSONObject searchLatLon = new JSONObject();
                    try {
                        searchLatLon.put("kwd", strKeyword);
                        searchLatLon.put("cx", AMapPositionManager.getCurrentLonX());
                        searchLatLon.put("cy", AMapPositionManager.getCurrentLatY());
                        // Here the second argument follows the network state: true when online,
                        // false otherwise.
                        String result = NaviInterface.Search(searchLatLon.toString(), isNetworkSearch);
                        if (result != null) {
                            JSONObject json = new JSONObject(result);
                            String cntResult = json.getString("cnt");
                            JSONArray itemsArray = json.getJSONArray("items");

                            if (Integer.parseInt(cntResult) > 0 && itemsArray != null) {
                                poiSearchList.clear();

                                for (int i = 0; i < itemsArray.length(); i++) {
                                    DtoPoiInfo poiInfo = new DtoPoiInfo();
                                    poiInfo.nParentIdx = i;
                                    poiInfo.bSubItem = false;
                                    poiInfo.dCenterX = itemsArray.getJSONObject(i).getDouble("posx");
                                    poiInfo.dCenterY = itemsArray.getJSONObject(i).getDouble("posy");
                                    poiInfo.dGuideX = itemsArray.getJSONObject(i).getDouble("entx");
                                    poiInfo.dGuideY = itemsArray.getJSONObject(i).getDouble("enty");
                                    poiInfo.strName = itemsArray.getJSONObject(i).getString("name");
                                    poiInfo.strPoiID = itemsArray.getJSONObject(i).getString("id");
                                    poiInfo.strLowerBizName = "";
                                    poiInfo.strUpperBizName = "";
                                    poiInfo.strTelNo = "";
                                    poiInfo.strAddress = itemsArray.getJSONObject(i).getString("addr1");
                                    poiSearchList.add(poiInfo);
                                    if (itemsArray.getJSONObject(i).has("entries")) {
                                        if (!itemsArray.getJSONObject(i).getString("entries").equals("null")) {
                                            JSONArray entriesArray = itemsArray.getJSONObject(i).getJSONArray("entries");
                                            for (int j = 0; j < entriesArray.length(); j++) {
                                                DtoPoiInfo poiInfo_ = new DtoPoiInfo();
                                                poiInfo_.nParentIdx = poiInfo.nParentIdx;
                                                poiInfo_.bSubItem = true;
                                                poiInfo_.dCenterX = entriesArray.getJSONObject(j).getDouble("posx");
                                                poiInfo_.dCenterY = entriesArray.getJSONObject(j).getDouble("posy");

                                                if (entriesArray.getJSONObject(j).has("entx")) {
                                                    poiInfo_.dGuideX = entriesArray.getJSONObject(j).getDouble("entx");
                                                    poiInfo_.dGuideY = entriesArray.getJSONObject(j).getDouble("enty");
                                                } else {
                                                    poiInfo_.dGuideX = entriesArray.getJSONObject(j).getDouble("posx");
                                                    poiInfo_.dGuideY = entriesArray.getJSONObject(j).getDouble("posy");
                                                }

                                                if (entriesArray.getJSONObject(j).has("name")) {
                                                    poiInfo_.strName = entriesArray.getJSONObject(j).getString("name");
                                                }
                                                if (entriesArray.getJSONObject(j).has("id")) {
                                                    poiInfo_.strPoiID = entriesArray.getJSONObject(j).getString("id");
                                                }
                                                poiInfo_.strLowerBizName = "";
                                                poiInfo_.strUpperBizName = "";
                                                poiInfo_.strTelNo = "";
                                                if (entriesArray.getJSONObject(j).has("addr1") && entriesArray.getJSONObject(j).has("addr2")) {
                                                    if (!TextUtils.isEmpty(entriesArray.getJSONObject(j).getString("addr1"))) {
                                                        poiInfo_.strAddress = entriesArray.getJSONObject(j).getString("addr1");
                                                    } else {
                                                        poiInfo_.strAddress = entriesArray.getJSONObject(j).getString("addr2");
                                                    }
                                                }
                                                if (entriesArray.getJSONObject(j).has("dist")) {
                                                    poiInfo_.nDist = entriesArray.getJSONObject(j).getInt("dist");
                                                }

                                                poiSearchList.add(poiInfo_);
                                            }
                                        }
                                    }
                                }
                                //지도 IT START
                                showPOIListAlertforMapIT();
                            } else {
                                SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(m_Context, 3);
                                pDialog.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title));
                                pDialog.setContentText(getResources().getString(R.string.fmp_txt_allsearch_error));
                                pDialog.setConfirmText(getResources().getString(R.string.string_comfirm));
                                pDialog.showCancelButton(false);
                                pDialog.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    }
                                });
                                pDialog.show();
                            }
                        }else{
                            SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(m_Context, 3);
                            pDialog.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title));
                            pDialog.setContentText(getResources().getString(R.string.fmp_txt_allsearch_error));
                            pDialog.setConfirmText(getResources().getString(R.string.string_comfirm));
                            pDialog.showCancelButton(false);
                            pDialog.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            });
                            pDialog.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Hybrid builds only hide the keyboard on submit.
            if (FatosBuildConfig.buildLohimHybridMode == true) {
                hideKeyBoard();
            } else {
                int nRouteComm = ANaviApplication.getAppSettingInfo().m_nRouteComm;
                if (nRouteComm != 0) {
                    if (nRouteComm != 1) {
                        if (nRouteComm == 2) {
                            hideKeyBoard();
                            // Mode 2 submit only hides the keyboard and shows a warning toast when
                            // the result list is empty.
                            if (poiSearchList.size() < 1) {
                                FatosToast.ShowFatosYellowShort(getResources().getString(R.string.fmp_txt_no_result));
                            }
                        }
                    } else if (m_editTxtName.getText().length() > 0) {
                        String strKeyword = m_editTxtName.getText().toString();
                        ArrayList<String> strList = new ArrayList<String>();
                        strList.add(strKeyword);
                        // Mode 1 submit resolves the text as a what3words address and puts the
                        // same text back with the cursor at its end.
                        setW3W(strList, 0);
                        m_editTxtName.setText(strKeyword);
                        m_editTxtName.setSelection(strKeyword.length());
                        hideKeyBoard();
                    }
                } else if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
                    if (m_editTxtName.getText().length() > 0) {
                        ArrayList<String> strList = new ArrayList<String>();
                        strList.add(m_editTxtName.getText().toString());
                        setW3W(strList, 0);
                    }
                } else {
                    hideKeyBoard();
                }
            }
        }
    }

    /**
     * Sorts m_Recent_details by the recent sort option and hides the list when it is null or
     * empty. The adapter is notified through a short thread that posts back to the UI thread. The
     * adapter exists only when recents were loaded, so the size check after it reads a non-null
     * list.
     */
    private void updateRecentSortInfo() {
        if (ANaviApplication.getAppSettingInfo().m_nRecentSortOption == 0) {

            if (m_Recent_details != null && m_Recent_details.size() >= 1) {
                Collections.sort(this.m_Recent_details, new AMapUtil.PoiCountDescCompareforAuto());
            } else {
                m_RecentListView.setVisibility(View.GONE);
            }

        } else {

            if (m_Recent_details != null && m_Recent_details.size() >= 1) {
                Collections.sort(this.m_Recent_details, new AMapUtil.PoiDateDescCompareforAuto());
            } else {
                m_RecentListView.setVisibility(View.GONE);
            }
        }


        if (m_recentDataAdapter != null && m_Recent_details.size() > 0) {
            new Thread(new Runnable() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            m_recentDataAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Chooses the result order. With option 0, a dictionary entry from FMPDic for the last search
     * text sorts by current-position distance; otherwise the original order is copied back from
     * poiSearchLastResultList. Option 1 sorts by distance. An empty list hides the result view.
     * Both mAllSearch search branches call this after filling the lists.
     */
    public void updateDicSortInfo() {
        if (ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption == 0) {
            if (FMPDic.getSearchDic(m_SearchHttpUtil.getLastSearchText()) != null) {
                m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));
                if (poiSearchList != null && poiSearchList.size() >= 1) {
                    Collections.sort(poiSearchList, new AMapUtil.PoiCurPosDistDescCompareforAuto());
                } else {
                    m_ResultListView.setVisibility(View.GONE);
                }
            } else {
                m_imgSort.setImageResource(R.mipmap.m_title_icon_array_nor);
                m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_accuracy));
                if (poiSearchList != null && poiSearchList.size() >= 1) {
                    // Copies the backup back, so the rows follow the search's own order again.
                    poiSearchList.clear();
                    poiSearchList.addAll(poiSearchLastResultList);
                } else {
                    m_ResultListView.setVisibility(View.GONE);
                }
            }

        } else {
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));
            if (poiSearchList != null && poiSearchList.size() >= 1) {
                Collections.sort(poiSearchList, new AMapUtil.PoiCurPosDistDescCompareforAuto());
            } else {
                m_ResultListView.setVisibility(View.GONE);
            }
        }
        if (listAdapter != null && poiSearchList.size() > 0) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same choice as updateDicSortInfo without the dictionary lookup. Option 0 restores the backup
     * order when the backup is non-empty, otherwise the list keeps its current order; any other
     * option sorts by distance. The sort controls and onCreate call it.
     */
    public void updateSortInfo() {
        if (ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption == 0) {
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_accuracy));
            if (poiSearchList != null && poiSearchList.size() >= 1) {
                if (poiSearchLastResultList.size() > 0) {
                    poiSearchList.clear();
                    poiSearchList.addAll(poiSearchLastResultList);
                }
            } else {
                m_ResultListView.setVisibility(View.GONE);
            }
        } else {
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));
            if (poiSearchList != null && poiSearchList.size() >= 1) {
                Collections.sort(poiSearchList, new AMapUtil.PoiCurPosDistDescCompareforAuto());
            } else {
                m_ResultListView.setVisibility(View.GONE);
            }

        }
        if (listAdapter != null && poiSearchList.size() > 0) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Empty names show a red toast. Otherwise the name is stored in history, and the in-memory
     * history is loaded and reversed if it was missing. The name goes to the front unless already
     * present, then the route API search starts and the history list is refreshed.
     */
    private void searchPOIName(String _gPoi_name) {
        if (_gPoi_name.isEmpty()) {
            FatosToast.ShowFatosRed(m_Context.getResources().getString(R.string.string_entersearchname));
        } else {
            m_gApp.addRecentSearchName(m_Context, _gPoi_name);
            if (arRecentSearchName == null) {
                arRecentSearchName = m_gApp.getRecentSearchName(m_Context);
                AdapterRecentSearchName = new ArrayAdapter<String>(m_Context, R.layout.list_search_suggest, arRecentSearchName);
                m_PoiHistoryListView.setAdapter(AdapterRecentSearchName);
                if (arRecentSearchName != null) {
                    Collections.reverse(arRecentSearchName);
                }
            }
            boolean _bInsertFlag = false;
            // Duplicate check: an equal string anywhere in the list keeps it from being added
            // again, and its position does not change.
            for (int i = 0; i < arRecentSearchName.size(); i++) {
                if (arRecentSearchName.get(i).equals(_gPoi_name)) {
                    _bInsertFlag = true;

                }
            }
            if (!_bInsertFlag) {
                arRecentSearchName.add(0, _gPoi_name);

            }
            findAllPoi(_gPoi_name);

            if (AdapterRecentSearchName != null) {
                AdapterRecentSearchName.notifyDataSetChanged();
            }
        }
    }

    /**
     * Asks the route API for all POIs matching the query. The callback replaces the shared result
     * list with the reply and keeps the names in items. It sends message 1 when there is at least
     * one POI, or 0 for an empty reply.
     */
    public void findAllPoi(String strQuery) {
        m_routeApi.findAllPOI(strQuery, new Route.FindAllPOIListenerCallback() {
            @Override
            public void onFindAllPOI(ArrayList<POIItem> poiItem) {
                ArrayList<POIItem> poiSearchDataTmap = m_gApp.getPoiSearchDataTmap();
                poiSearchDataTmap.clear();
                ArrayList<CharSequence> arName = new ArrayList<>();
                for (int i = 0; i < poiItem.size(); i++) {
                    POIItem userData = poiItem.get(i);
                    arName.add(userData.getPOIName().toString());
                    poiSearchDataTmap.add(userData);
                }
                if (arName.size() > 0) {
                    mArrPoiItem = poiItem;
                    items = arName.toArray(new CharSequence[arName.size()]);
                    setHandlerMessage(1);
                } else {
                    setHandlerMessage(0);
                }
            }
        });
    }

    /**
     * what becomes the message's what value. The handler receives the message on its own looper,
     * not on the short-lived sending thread.
     */
    private void setHandlerMessage(final int what) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage(what);
                handler.sendMessage(msg);
            }
        };
        thread.start();
    }

    /**
     * Restarts the 5 s GPS timer and, 300 ms later, refreshes the level label and hides the center
     * icon.
     */
    public void onUpdateMapStatus(int nStatus) {
        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                updateMapMode(-1);

            }
        }, 300);
    }

    /**
     * Rebuilds the result list from the application's three shared result lists. Each is converted
     * in turn into DtoPoiInfo entries in searchResultTemp, then appended to the freshly cleared
     * poiSearchList and poiSearchLastResultList. The result list then replaces the other lists,
     * the keyboard hides and the selection resets. The first row is selected after 200 ms, and the
     * sort option is applied.
     */
    private void showPOIListAlert() {
        ArrayList<POIItem> poiSearchDataTmap = m_gApp.getPoiSearchDataTmap();
        ArrayList<POIItem> poiSearchDataGoogle = m_gApp.getPoiSearchDataGoogle();
        ArrayList<POIItem> poiSearchDataNostra = m_gApp.getPoiSearchDataNostra();
        this.poiSearchList.clear();
        this.poiSearchLastResultList.clear();


        if (searchResultTemp.size() > 0) {
            searchResultTemp.clear();
        }
        for (int j = 0; j < poiSearchDataNostra.size(); j++) {
            DtoPoiInfo _poi_temp = new DtoPoiInfo();

            // Longitude goes to X and latitude to Y. The front coordinates become the guide point
            // that mapMoveLand and route() use.
            _poi_temp.dCenterX = poiSearchDataNostra.get(j).getLongitudeX();
            _poi_temp.dCenterY = poiSearchDataNostra.get(j).getLatitudeY();
            _poi_temp.dGuideX = poiSearchDataNostra.get(j).getFrontLongitudeX();
            _poi_temp.dGuideY = poiSearchDataNostra.get(j).getFrontLatitudeY();
            _poi_temp.strName = poiSearchDataNostra.get(j).getPOIName();
            _poi_temp.strPoiID = poiSearchDataNostra.get(j).getPOIID();
            _poi_temp.strRpFlag = poiSearchDataNostra.get(j).getRPFlag();
            _poi_temp.strLowerBizName = poiSearchDataNostra.get(j).getLowerBizName();
            _poi_temp.strUpperBizName = poiSearchDataNostra.get(j).getUpperBizName();
            _poi_temp.strTelNo = poiSearchDataNostra.get(j).getTelNo();
            _poi_temp.strAddress = poiSearchDataNostra.get(j).getPOIAddress();
            searchResultTemp.add(_poi_temp);
        }

        for (int j = 0; j < poiSearchDataGoogle.size(); j++) {
            DtoPoiInfo _poi_temp = new DtoPoiInfo();

            _poi_temp.dCenterX = poiSearchDataGoogle.get(j).getLongitudeX();
            _poi_temp.dCenterY = poiSearchDataGoogle.get(j).getLatitudeY();
            _poi_temp.dGuideX = poiSearchDataGoogle.get(j).getFrontLongitudeX();
            _poi_temp.dGuideY = poiSearchDataGoogle.get(j).getFrontLatitudeY();
            _poi_temp.strName = poiSearchDataGoogle.get(j).getPOIName();
            _poi_temp.strPoiID = poiSearchDataGoogle.get(j).getPOIID();
            _poi_temp.strRpFlag = poiSearchDataGoogle.get(j).getRPFlag();
            _poi_temp.strLowerBizName = poiSearchDataGoogle.get(j).getLowerBizName();
            _poi_temp.strUpperBizName = poiSearchDataGoogle.get(j).getUpperBizName();
            _poi_temp.strTelNo = poiSearchDataGoogle.get(j).getTelNo();
            _poi_temp.strAddress = poiSearchDataGoogle.get(j).getPOIAddress();
            searchResultTemp.add(_poi_temp);
        }

        for (int j = 0; j < poiSearchDataTmap.size(); j++) {
            DtoPoiInfo _poi_temp = new DtoPoiInfo();

            _poi_temp.dCenterX = poiSearchDataTmap.get(j).getLongitudeX();
            _poi_temp.dCenterY = poiSearchDataTmap.get(j).getLatitudeY();
            _poi_temp.dGuideX = poiSearchDataTmap.get(j).getFrontLongitudeX();
            _poi_temp.dGuideY = poiSearchDataTmap.get(j).getFrontLatitudeY();
            _poi_temp.strName = poiSearchDataTmap.get(j).getPOIName();
            _poi_temp.strPoiID = poiSearchDataTmap.get(j).getPOIID();
            _poi_temp.strRpFlag = poiSearchDataTmap.get(j).getRPFlag();
            _poi_temp.strLowerBizName = poiSearchDataTmap.get(j).getLowerBizName();
            _poi_temp.strUpperBizName = poiSearchDataTmap.get(j).getUpperBizName();
            _poi_temp.strTelNo = poiSearchDataTmap.get(j).getTelNo();
            _poi_temp.strAddress = poiSearchDataTmap.get(j).getPOIAddress();
            searchResultTemp.add(_poi_temp);
        }


        if (poiSearchList == null) {
            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(searchResultTemp);
            if (poiSearchList != null) {
                Collections.reverse(poiSearchList);
                listAdapter = new searchNameResultAdapter(FMPW3WSearchActivity.this, poiSearchList);
                m_ResultListView.clearChoices();
                m_ResultListView.setAdapter(listAdapter);
            }
        } else {
            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(searchResultTemp);
            listAdapter.notifyDataSetChanged();
        }
        if (!m_ResultListView.isShown()) {
            m_ResultListView.setVisibility(View.VISIBLE);

        }

        m_RecentListView.setVisibility(View.GONE);
        m_PoiHistoryListView.setVisibility(View.GONE);
        m_PoiSuggestListView.setVisibility(View.GONE);


        m_layoutSortRoot.setVisibility(View.VISIBLE);

        hideKeyBoard();


        setSelectedSubMap(-1);
        listAdapter.notifyDataSetChanged();

        if (poiSearchList.size() > 0) {
            updateSubMapList(200, 0);
        }

        updateDicSortInfo();
    }


    /**
     * Shows the results that excuteSearch already placed in poiSearchList. searchResultTemp is
     * emptied first, so the append adds nothing and poiSearchList keeps what the search built. The
     * backup list is emptied too, so updateSortInfo keeps the current order under option 0. The
     * count label is updated and the first row selected after 200 ms.
     */
    private void showPOIListAlertforMapIT() {
        this.poiSearchLastResultList.clear();
        if (searchResultTemp.size() > 0) {
            searchResultTemp.clear();
        }

        if (poiSearchList == null) {
            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(searchResultTemp);
            if (poiSearchList != null) {
                Collections.reverse(poiSearchList);
                listAdapter = new searchNameResultAdapter(FMPW3WSearchActivity.this, poiSearchList);
                m_ResultListView.clearChoices();
                m_ResultListView.setAdapter(listAdapter);
            }
        } else {
            poiSearchList.addAll(searchResultTemp);
            listAdapter.setArrayList(poiSearchList);
            listAdapter.notifyDataSetChanged();
        }
        if (!m_ResultListView.isShown()) {
            m_ResultListView.setVisibility(View.VISIBLE);

        }

        m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));
        m_RecentListView.setVisibility(View.GONE);
        m_PoiHistoryListView.setVisibility(View.GONE);
        m_PoiSuggestListView.setVisibility(View.GONE);


        m_layoutSortRoot.setVisibility(View.VISIBLE);

        hideKeyBoard();

        setSelectedSubMap(-1);
        listAdapter.notifyDataSetChanged();

        if (poiSearchList.size() > 0) {
            updateSubMapList(200, 0);
        }
    }

    /**
     * Animates the sub-map to the application's PoiPositionInfo: centered on screen at (0.5, 0.5),
     * with the levels 1.28 and 0.28 as passed and a pin of type 7, then sets map options on the
     * application. The listener must be registered before this runs.
     */
    public void movePoiPos(boolean bAnimate) {
        PoiPositionInfo poiPositionInfo = m_gApp.getPoiPositionInfo();
        // animation move flag: 2 when animated, 3 otherwise
        int nFlag;
        if (bAnimate == true) {
            nFlag = 2;
        } else {
            nFlag = 3;
        }


        this.m_MapAnimation.Reset();
        ANaviApplication.m_fScreenX = 0.5f;
        m_MapAnimation.setCenter(ANaviApplication.m_fScreenX, 0.5f, nFlag);
        m_MapAnimation.setLevel(1.28f, 0.28f, nFlag);
        m_MapAnimation.setMapWGS84(Double.valueOf(poiPositionInfo.getCoordX()), Double.valueOf(poiPositionInfo.getCoordY()), nFlag);

        onFatosMapListener.onMapDrawPinImg(Double.valueOf(poiPositionInfo.getCoordX()), Double.valueOf(poiPositionInfo.getCoordY()), 7);

        onFatosMapListener.onMapAnimation(m_MapAnimation);

        m_gApp.setMainMapOption(false, false, true, false, true);
    }

    /**
     * Runs on the UI thread. The label shows the ceiling of the current sub-map level minus one,
     * and -1 also hides the center icon. An int argument selects this overload and a float the one
     * below. Example: level 17.6 gives 18 and the text "17".
     */
    public void updateMapMode(final int nStatus) {

        this.runOnUiThread(new Runnable() {
            public void run() {
                float fLevel = m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap);
                m_nUIViewLevel = (int) Math.ceil(fLevel);

                m_txtUILevel.setText(String.format("%d", m_nUIViewLevel - 1));
                if (m_nUIViewLevel == 19 && bW3wSearch) {
                }

                if (nStatus == -1) {
                    m_img_map_center.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Label update for a known target level, used right after the zoom buttons compute it. It does
     * not read the current map level and leaves the center icon alone. Example: 16.0 gives 16 and
     * the text "15".
     */
    public void updateMapMode(float fLevel) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                m_nUIViewLevel = (int) Math.ceil(fLevel);
                m_txtUILevel.setText(String.format("%d", m_nUIViewLevel - 1));
                if(m_nUIViewLevel == 19) {
                    if(bW3wSearch) {

                    } else {

                    }
                } else {

                }
            }
        });
    }

    /**
     * listAdapter is created in onCreate and only ever replaced by non-null adapters, so it exists
     * whenever this runs.
     */
    public void searchListApdaterNotify() {
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Posts the selection after delayMillis on a handler bound to the calling thread. When run, it
     * highlights the row, records it, checks the name for what3words before mapMoveLand reads that
     * flag, moves the map and updates the favorite icon; the label refreshes 300 ms later. Any
     * exception, such as a position past the end after the list changed, is swallowed and leaves
     * the selection as far as it got.
     */
    public void updateSubMapList(long delayMillis, final int position) {
        final Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                try {
                    setSelectedSubMap(position);
                    m_nLastSelPosition = position;

                    // The result list is checked first. If neither list is visible, only the
                    // highlight and index are set.
                    if (m_ResultListView.isShown()) {
                        listAdapter.notifyDataSetChanged();
                        w3wCheck(poiSearchList.get(position).strName);

                        mapMoveLand(poiSearchList.get(position).dGuideX, poiSearchList.get(position).dGuideY, position);

                        // what3words rows turn the application's sub-map option off, and other
                        // rows turn it on.
                        if(bW3wSearch) {
                            m_gApp.setSubMapOption(false);
                        } else {
                            m_gApp.setSubMapOption(true);
                        }

                        if (m_gApp.isAddedFavorite(m_Context, poiSearchList.get(position))) {
                            m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
                        } else {
                            m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_nor);
                        }

                        Handler handler2 = new Handler();
                        Runnable r2 = new Runnable() {
                            public void run() {
                                updateMapMode(-1);
                            }
                        };
                        handler2.postDelayed(r2, 300);
                    } else if (m_RecentListView.isShown()) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (m_recentDataAdapter != null) {
                                            m_recentDataAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                            }
                        }).start();
                        w3wCheck(m_Recent_details.get(position).strName);

                        mapMoveLand(m_Recent_details.get(position).dGuideX, m_Recent_details.get(position).dGuideY, position);

                        // For recents the favorite icon is also disabled once the entry is a
                        // favorite.
                        if (m_gApp.isAddedFavorite(m_Context, m_Recent_details.get(position))) {
                            m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
                            m_imgAddfavorite.setEnabled(false);
                        } else {
                            m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_nor);
                            m_imgAddfavorite.setEnabled(true);
                        }

                        Handler handler2 = new Handler();
                        Runnable r2 = new Runnable() {
                            public void run() {
                                updateMapMode(-1);
                            }
                        };
                        handler2.postDelayed(r2, 300);
                    }
                } catch (Exception e) {
                }
            }
        };

        if (handler != null) {
            handler.postDelayed(r, delayMillis);
        }
    }

    /**
     * Highlights a row in the visible list and scrolls to it after 100 ms; -1 clears the highlight
     * without scrolling. With neither list visible it does nothing.
     */
    private void setSelectedSubMap(int position) {
        if (m_ResultListView.isShown()) {
            if (listAdapter != null) {
                listAdapter.setSelectedItem(position);
            }
            if (position != -1) {
                timerDelayRunForScroll(100, position);
            }
        } else if (m_RecentListView.isShown()) {
            if (m_recentDataAdapter != null) {
                m_recentDataAdapter.setSelectedItem(position);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                m_recentDataAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }).start();
            }

            if (position != -1) {
                timerDelayRunForScroll(100, position);
            }
        }
    }

    /**
     * Scrolls whichever list is visible when the runnable runs, not when it was posted; exceptions
     * are swallowed.
     */
    public void timerDelayRunForScroll(long delayMillis, final int position) {
        Runnable r = new Runnable() {
            public void run() {
                try {
                    if (m_ResultListView.isShown()) {
                        m_ResultListView.smoothScrollToPosition(position);
                    } else if (m_RecentListView.isShown()) {
                        m_RecentListView.smoothScrollToPosition(position);
                    }
                } catch (Exception e) {
                }
            }
        };

        m_ListUpdateHandler.postDelayed(r, delayMillis);
    }

    /**
     * Only the new row is passed to the adapter, and the old position is not read. Recent rows are
     * not handled here.
     */
    private void setSelectedListColor(int nOldPosition, int nNewPosition) {
        if (m_ResultListView.isShown() && nNewPosition != -1) {
            listAdapter.setSelectedItem(nNewPosition);
        }
    }

    public void setOnFatosMapListener(OnFatosMapListener listener)
    {
        this.onFatosMapListener = listener;
    }

    /**
     * Moves the map to the entry of poiSearchList at position, whichever list is visible.
     * what3words entries use level 18.5 and pin 9, others 17.2 and pin 7. It also marks the row in
     * the recent adapter and records the selection.
     */
    public void mapMoveLand(int position) {
        setSelectedListColor(m_nLastSelPosition, position);

        m_nLastSelPosition = position;

        if (m_recentDataAdapter != null) {
            m_recentDataAdapter.setSelectedItem(position);
        }

        m_MapAnimation.Reset();

        int pinType = 0;
        if (bW3wSearch) {
            m_MapAnimation.setLevel(18.5f, 18.5f, 3);
            pinType = 9;
        } else {
            m_MapAnimation.setLevel(17.2f, 17.2f, 3);
            pinType = 7;
        }
        m_MapAnimation.setMapWGS84(poiSearchList.get(position).dGuideX, poiSearchList.get(position).dGuideY, 3);
        onFatosMapListener.onMapAnimation(m_MapAnimation);
        onFatosMapListener.onMapDrawPinImg(poiSearchList.get(position).dGuideX, poiSearchList.get(position).dGuideY, pinType);

    }

    /**
     * Moves the map to the given guide point and draws the pin there. Callers run w3wCheck first,
     * because the level, pin type and sub-map option all follow bW3wSearch.
     */
    public void mapMoveLand(double posX, double posY, int position) {
        m_img_map_center.setVisibility(View.GONE);
        setSelectedListColor(m_nLastSelPosition, position);

        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (m_recentDataAdapter != null) {
                            m_recentDataAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }).start();

        m_nLastSelPosition = position;

        m_MapAnimation.Reset();

        int pinType = 0;
        if (bW3wSearch) {
            m_gApp.setSubMapOption(false);
            m_MapAnimation.setLevel(18.5f, 18.5f, 3);
            pinType = 9;
        } else {
            m_gApp.setSubMapOption(true);
            m_MapAnimation.setLevel(17.2f, 17.2f, 3);
            pinType = 7;
        }
        m_MapAnimation.setMapWGS84(posX, posY, 3);
        onFatosMapListener.onMapAnimation(m_MapAnimation);
        onFatosMapListener.onMapDrawPinImg(posX, posY, pinType);
    }

    /**
     * Example: 60 dp at a density of 2.0 gives 120 px; the cast drops any fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics()
        );
    }

    /**
     * Must match how the keyboard was shown: automata type 2 means the system keyboard, hidden
     * through the field's window token, and any other type hides the custom keyboard.
     */
    public void hideKeyBoard() {
        if (fatosInputMethod.getHangulAutomataType(m_Context) == 2) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(m_editTxtName.getWindowToken(), 0);
        } else {
            mCustomKeyboard.hideCustomKeyboard();
        }
    }

    /**
     * Hides the system keyboard for the given field only, whatever keyboard type is configured.
     */
    public void hideKeyBoard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The zoom handler is cleared before super.onDestroy. The receiver is unregistered and the
     * pending debounced search removed, so neither acts on a destroyed screen; the progress dialog
     * is dismissed and dropped.
     */
    @Override
    protected void onDestroy() {
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        super.onDestroy();

        unregisterReceiver(quickMenuFinishReceiver);

        m_SearchHandler.removeCallbacks(mAllSearch);
        m_SearchHandler.removeCallbacksAndMessages(null);

        if (m_CustomProgressDialog != null) {
            m_CustomProgressDialog.dismiss();
            m_CustomProgressDialog = null;
        }
    }

    /**
     * A showing progress dialog is dismissed and dropped on pause; the next setW3W lookup creates
     * a new one.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
            m_CustomProgressDialog.dismiss();
            m_CustomProgressDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.v("AMAP", "\nMapbox: Height-" + m_layoutMapFragment.getHeight() + ", Width-" + m_layoutMapFragment.getWidth());
    }

    /**
     * Shows the keyboard that hideKeyBoard would hide: toggleSoftInput with 2 (SHOW_FORCED) for
     * the system keyboard, or the custom keyboard on the search field.
     */
    public void showEventKeyboard() {

        if (fatosInputMethod.getHangulAutomataType(m_Context) == 2) {
            mImm.toggleSoftInput(2, InputMethodManager.HIDE_IMPLICIT_ONLY);
        } else {
            mCustomKeyboard.showCustomKeyboard(m_editTxtName);
        }
    }

    /**
     * Fills the shared route request and position manager for a destination, then starts the
     * native route request and W3WRouteSearchThread. It touches no views itself, and
     * handleDongname calls it from a worker thread.
     */
    private void route(DtoPoiInfo info) {
        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
        m_RoutePathInfo.reqType = 0;
        POIItem item = new POIItem();
        item.noorLat = "37.497310";
        item.noorLon = "127.043202";
        item.name = "";
        // Start point: the application's stored start position, whose name is also passed on, when
        // m_bStartPoiPosition is set; otherwise the current GPS position.
        if(m_gApp.m_bStartPoiPosition) {
            m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
            m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
            m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();
            AMapPositionManager.setStartName(m_RoutePathInfo.startName);
        } else {
            m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
            m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
        }
        m_RoutePathInfo.id = info.strPoiID;
        m_RoutePathInfo.rpFlag = info.strRpFlag;
        // The guide point is the destination only when both of its coordinates are non-zero.
        // Example: guide (127.04, 0) falls back to the center point.
        if(info.dGuideX != 0 && info.dGuideY != 0) {
            m_RoutePathInfo.endX = info.dGuideX;
            m_RoutePathInfo.endY = info.dGuideY;
        } else {
            m_RoutePathInfo.endX = info.dCenterX;
            m_RoutePathInfo.endY = info.dCenterY;
        }



        // The current heading and speed go with the request.
        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
        m_RoutePathInfo.speed = AMapPositionManager.getCurSpeed();

        AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);

        AMapPositionManager.setPoiID(m_RoutePathInfo.id);

        // Start and goal are stored as strings, X before Y.
        AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
        AMapPositionManager.setGoalYX(Double.toString(m_RoutePathInfo.endX), Double.toString(m_RoutePathInfo.endY));

        m_RoutePathInfo.endName = info.strName;
        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
        AMapPositionManager.setGoalAddrName(info.strAddress);

        // Search option 0 and direction option 1 are fixed for this screen.
        m_RoutePathInfo.searchOption = 0;
        m_RoutePathInfo.directionOption = 1;

        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());

        AMapPositionManager.setLowerBizName(info.strLowerBizName);
        AMapPositionManager.setUpperBizName(info.strUpperBizName);
        AMapPositionManager.setTelNo(info.strTelNo);

        // Start and end coordinates are passed Y before X, followed by the center point as X, Y.
        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX,
                m_RoutePathInfo.endY, m_RoutePathInfo.endX,
                info.dCenterX, info.dCenterY);

        // request the route off the UI thread
        new Thread() {
            @Override
            public void run() {
                NativeNavi.getRequestRoutePath();
            }
        }.start();
        // the route API finds the path; its callback opens the route summary
        new W3WRouteSearchThread(this).start();
    }

    /**
     * Example: code 12 formats as "[12] " followed by the native message for that code in the
     * default language.
     */
    final String getRouteErrorMsg(int nErrorCode) {
        return String.format("[%d] %s", nErrorCode,
                NativeNavi.nativeRouteErrorCodeString(nErrorCode, ANaviApplication.getAppSettingInfo().m_nDefaultLanguage));
    }

    /**
     * Runs once a route is ready. It dismisses the progress dialog, pauses guidance, stops
     * simulation and resets the route totals. Then m_nAutoLabRouteSummaryOption decides: 0 and 1
     * open one of the two summary activities with request code 1, 2 broadcasts GO_SUMMARY_FRAGMENT
     * within the package and closes this screen, and any other value closes it without a
     * broadcast.
     */
    final void updateGRouteData() {
        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
            m_CustomProgressDialog.dismiss();
        }

        NativeNavi.nativePauseRouteGuidance();
        NativeNavi.nativeStopSimulation();

        m_gApp.setSimulateMode(false);
        ANaviApplication.m_nTotalRouteDist = 0;
        ANaviApplication.m_bNewRouteSummary = true;
        FMBaseActivity.m_uTickReRoute = 0L;

        Intent broadCastIntent = new Intent();
        broadCastIntent.setAction("GO_SUMMARY_FRAGMENT");
        broadCastIntent.setPackage(getPackageName());

        Intent intent = null;

        int iState = ANaviApplication.getAppSettingInfo().m_nAutoLabRouteSummaryOption;

        switch (iState) {
            case 0:
                // 경로 요약 화면
                intent = new Intent(m_Context, FMPRouteSummaryActivity.class);
                break;
            case 1:
                intent = new Intent(m_Context, FMPRouteSummaryVol2Activity.class);
                break;
            case 2:
                sendBroadcast(broadCastIntent);
                break;
        }
        if (intent == null) {
            finish();
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
    }

    /**
     * Shows the map and its controls and hides the logo. The change is posted to the UI thread
     * from a short thread, so any thread may call this.
     */
    public void updateMapViewStatus() {
        Thread t = new Thread(new Runnable() {

            public void run() {
                FMPW3WSearchActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        m_layoutMapFatosLogo.setVisibility(View.GONE);
                        m_layoutMapControl.setVisibility(View.VISIBLE);
                        m_layoutMapFragment.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
        t.start();
    }

    /**
     * When the sub-map is ready, its views are shown and the level label set before the parent
     * class handles the event.
     */
    @Override
    public void onMapReady() {
        updateMapViewStatus();
        updateMapMode(0);

        super.onMapReady();
    }

    /**
     * Saves the current goal from the position manager, which route() filled, as a new recent with
     * its count raised once.
     */
    final void AddRecentData() {
        DtoPoiInfo RecentInfo = new DtoPoiInfo();
        RecentInfo.setPlusCount();
        RecentInfo.dCenterX = AMapPositionManager.getCenterDestLatY();
        RecentInfo.dCenterY = AMapPositionManager.getCenterDestLongX();
        RecentInfo.dGuideX = AMapPositionManager.getDestLongX();
        RecentInfo.dGuideY = AMapPositionManager.getDestLatY();
        RecentInfo.strName = AMapPositionManager.getGoalName();
        RecentInfo.strPoiID = AMapPositionManager.getPoiID();
        RecentInfo.strRpFlag = AMapPositionManager.getRpFlag();
        RecentInfo.strLowerBizName = AMapPositionManager.getLowerBizName();
        RecentInfo.strUpperBizName = AMapPositionManager.getUpperBizName();
        RecentInfo.strTelNo = AMapPositionManager.getTelNo();
        RecentInfo.strAddress = AMapPositionManager.getGoalAddrName();

        m_gApp.addRecentsforAuto(m_Context, RecentInfo);

    }

    /**
     * Acts only in recent list mode without the center icon. The selection moves to row 0, the
     * removal runs 200 ms later in updateDeleteMapList, and showDefaultSubMap moves the map to the
     * first remaining recent after 300 ms. In map-center mode nothing happens.
     */
    public void deleteRecent(int position) {
        if (m_RecentListView.isShown() && !m_img_map_center.isShown()) {
            setSelectedSubMap(0);
            m_nLastSelPosition = 0;
            Thread t = new Thread(new Runnable() {

                public void run() {
                    FMPW3WSearchActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (m_recentDataAdapter != null)
                                m_recentDataAdapter.notifyDataSetChanged();

                        }
                    });
                }
            });
            t.start();
            updateDeleteMapList(200, position);
            showDefaultSubMap();
        } else if (m_img_map_center.isShown()) {

        }
    }

    /**
     * Toggles the favorite for the selected row of the visible list and returns whether it is now
     * registered. A reply of 1 from the application means it was removed; any other value means it
     * was added. Map-center mode or no visible list returns false with no change.
     */
    public boolean addFavorite(int position) {
        if (m_RecentListView.getVisibility() == View.VISIBLE
                && !m_img_map_center.isShown()) {
            if (m_gApp.addFavoriteForAuto(m_Context,
                    m_Recent_details.get(position)) == 1) {
                FatosToast.ShowFatosYellow(getResources().getString(
                        R.string.string_removed));
                return false;
            } else {
                FatosToast.ShowFatosYellow(getResources().getString(
                        R.string.string_registered));
                return true;
            }
        } else if (m_img_map_center.isShown()) {
            return false;
        } else if (m_ResultListView.getVisibility() == View.VISIBLE
                && !m_img_map_center.isShown()) {
            if (m_gApp.addFavoriteForAuto(m_Context,
                    poiSearchList.get(position)) == 1) {
                FatosToast.ShowFatosYellow(getResources().getString(
                        R.string.string_removed));
                return false;
            } else {
                FatosToast.ShowFatosYellow(getResources().getString(
                        R.string.string_registered));
                return true;
            }
        }
        return false;
    }

    /**
     * 300 ms later, moves the map to row 0 of whichever list is visible, checking its name for
     * what3words first.
     */
    public void showDefaultSubMap() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (m_RecentListView.isShown()) {
                    if (m_Recent_details.size() > 0) {
                        w3wCheck(m_Recent_details.get(0).strName);
                        mapMoveLand(m_Recent_details.get(0).dGuideX,
                                m_Recent_details.get(0).dGuideY, 0);
                    }
                } else if (m_ResultListView.isShown()) {
                    if (poiSearchList.size() > 0) {
                        w3wCheck(poiSearchList.get(0).strName);
                        mapMoveLand(poiSearchList.get(0).dGuideX,
                                poiSearchList.get(0).dGuideY, 0);
                    }
                }

            }
        }, 300);

    }

    /**
     * delayMillis is the delay in milliseconds before the removal runs.
     */
    public void updateDeleteMapList(final long delayMillis, final int nPosition) {

        // When run, and only while the recent list is visible, it removes the row and saves the
        // list. It then shows a toast, notifies the adapter, hides the list and shows the sort bar
        // if the list became empty, and re-sorts. An index out of range throws inside the try, and
        // nothing is removed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (m_RecentListView.isShown()) {
                        String strName = m_Recent_details.get(nPosition).strName;

                        m_Recent_details.remove(nPosition);
                        m_gApp.saveRecentsforAuto(m_Context, m_Recent_details);
                        FatosToast.ShowFatosYellowShort(getResources()
                                .getString(R.string.string_deleted));
                        Thread t = new Thread(new Runnable() {

                            public void run() {
                                FMPW3WSearchActivity.this
                                        .runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                if (m_recentDataAdapter != null)
                                                    m_recentDataAdapter
                                                            .notifyDataSetChanged();

                                            }
                                        });
                            }
                        });
                        t.start();
                        if (m_Recent_details.size() < 1) {
                            m_RecentListView.setVisibility(View.GONE);
                            m_layoutSortRoot.setVisibility(View.VISIBLE);
                        }
                        updateRecentSortInfo();
                    }
                } catch (Exception e) {

                }


            }
        }, delayMillis);
    }

    /**
     * Clears the list highlight, refreshes the label and shows the center icon, which puts the
     * route, favorite and delete buttons into map-center mode.
     */
    @Override
    public void onUpdateMapMode(int mode) {
        setSelectedSubMap(-1);
        updateMapMode(mode);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_img_map_center.setVisibility(View.VISIBLE);
            }
        });


    }

    /**
     * Reads the "result" string of a message passed on by HttpResultHandler. Success codes rebuild
     * the list with showPOIListAlert and dismiss the search dialog, and two of them also dismiss
     * the custom dialog. Each error code clears its matching shared list, and timeouts and unknown
     * codes show a toast.
     */
    private void handleMessage(Message msg) {
        String result_code = msg.getData().getString("result");
        ArrayList<DtoPoiInfo> result_string = new ArrayList<DtoPoiInfo>();

        if (result_code.equals("success_google_result")) {
            showPOIListAlert();
            if (m_SearchPorgressDlg != null
                    && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if (m_CustomProgressDialog != null
                    && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }
        } else if (result_code.equals("success_nostra_result")) {
            showPOIListAlert();
            if (m_SearchPorgressDlg != null
                    && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if (m_CustomProgressDialog != null
                    && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }

        } else if (result_code.equals("error_nostra_result")) {
            m_gApp.getPoiSearchDataNostra().clear();

            if (m_CustomProgressDialog != null
                    && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }
            return;

        } else if (result_code.equals("success_infoseed_result")) {
            showPOIListAlert();
            if (m_SearchPorgressDlg != null
                    && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }

        } else if (result_code.equals("success_naver_result")) {
            showPOIListAlert();
            if (m_SearchPorgressDlg != null
                    && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }

        } else if (result_code.equals("timeout_result")) {
            Toast.makeText(getApplicationContext(),
                    "The network connection failed", Toast.LENGTH_LONG).show();
            if (m_SearchPorgressDlg != null
                    && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            return;

        } else if (result_code.equals("fail_map_result")) {
            Toast.makeText(getApplicationContext(), result_code,
                    Toast.LENGTH_LONG).show();
            if (m_SearchPorgressDlg != null
                    && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            return;
        } else if (result_code.equals("error_google_result")) {
            m_gApp.getPoiSearchDataGoogle().clear();
            if (m_SearchPorgressDlg != null
                    && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            return;

        } else if (result_code.equals("error_naver_result")) {
            m_gApp.getPoiSearchDataNaver().clear();
            if (m_SearchPorgressDlg != null
                    && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            return;

        } else if (result_code.equals("error_infoseed_result")) {
            m_gApp.getPoiSearchDataInfoseed().clear();

            if (m_SearchPorgressDlg != null
                    && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            return;

        } else {

            Toast.makeText(getApplicationContext(),
                    "Search failed " + result_code, Toast.LENGTH_LONG).show();
            if (m_SearchPorgressDlg != null
                    && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            return;

        }

    }

    /**
     * Runs the same search as the IME search action; the View argument is not read.
     */
    public void onClickSearch(View v) throws IOException {
        excuteSearch();
    }

	/**
	 * Resolves what3words input on worker threads and applies the results on the main thread
	 * through handlerW3W. nType 0 converts one address with a progress dialog and shows it as the
	 * only result. nType 1 converts every string, and each success posts an update showing all
	 * converted so far. Any other value requests completions for the first string and fills the
	 * suggestion list.
	 */
	private void setW3W(final ArrayList<String> strWords, final int nType){

		// Created on the calling thread; callers in this class run on the main thread, so the
		// posted result runnables run there while the lookups run on workers.
		final Handler handlerW3W = new Handler();

		if(nType == 0){
			m_CustomProgressDialog = new CustomProgressDialog(m_Context,
					R.style.Theme_TransparentBackground,
					m_Context.getResources().getString(R.string.app_name),
					strWords.get(0) + getResources().getString(R.string.fmp_txt_search_center_msg), false);
			m_CustomProgressDialog.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					ArrayList<DtoPoiInfo> poiItem = new ArrayList<DtoPoiInfo>();

					What3WordsV3 w3w = new What3WordsV3();
					// Surrounding spaces are trimmed before the lookup; the dialog text above uses
					// the untrimmed input.
					String strTemp = strWords.get(0).trim();
					String strWgs84 = w3w.w3wToCoord(strTemp,  m_gApp.getAppSettingInfo().m_nDefaultLanguage);

					// Failure path: after 500 ms the result list is hidden, the in-memory history
					// and shared result lists are cleared, the dialog is dismissed, and message 0
					// shows the no-result dialog.
					if(strWgs84.equals("W3W_RESULT_FALSE")){

						handlerW3W.postDelayed(new Runnable() {
							@Override
							public void run() {
								m_ResultListView.setVisibility(View.GONE);
								if(arRecentSearchName != null)
									arRecentSearchName.clear();

								m_gApp.getPoiSearchDataTmap().clear();
								m_gApp.getPoiSearchDataGoogle().clear();

								if(m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
									m_CustomProgressDialog.dismiss();
								}

								setHandlerMessage(0);
							}
						}, 500);
					} else {
						try {
							// Every key read here must be present. A missing one throws
							// JSONException, which is logged, and no update is posted.
							final JSONObject jObject = new JSONObject(strWgs84);
							String strCountry = jObject.getString("country");
							final String strAddress = jObject.getString("nearestPlace");
							// Example: words "alpha.beta.gamma" give the name
							// "///alpha.beta.gamma", which w3wCheck later accepts.
							final String strName = "///"+jObject.getString("words");
							String strLanguage= jObject.getString("language");
							String strMap = jObject.getString("map");
							strMap = URLDecoder.decode(strMap, "UTF-8");
							JSONObject jSquare = jObject.getJSONObject("square");
							JSONObject jSouthwest = jSquare.getJSONObject("southwest");
							JSONObject jNortheast = jSquare.getJSONObject("northeast");
							String strSouthwest_Lng = jSouthwest.getString("lng");
							String strSouthwest_Lat = jSouthwest.getString("lat");
							String strNortheast_Lng = jNortheast.getString("lng");
							String strNortheast_Lat = jNortheast.getString("lat");
							JSONObject jCoordinates = jObject.getJSONObject("coordinates");
							final String strWgsX = jCoordinates.getString("lng");
							final String strWgsY = jCoordinates.getString("lat");
							DtoPoiInfo info = new DtoPoiInfo();

							// lng becomes the guide X and lat the guide Y; the center point is
							// left unset.
							info.dGuideX = Double.valueOf(strWgsX);
							info.dGuideY = Double.valueOf(strWgsY);
							info.strName = strName;
							info.strAddress = strAddress;
							poiItem.add(info);
							handlerW3W.postDelayed(new Runnable() {
								@Override
								public void run() {
									m_gApp.getPoiSearchDataTmap().clear();
									m_gApp.getPoiSearchDataGoogle().clear();

									if(poiItem != null){

										// The adapter is created only if missing and is then
										// pointed at poiItem, so the result list shows exactly
										// this one entry.
										if (listAdapter == null) {
											listAdapter = new searchNameResultAdapter(m_Context, poiItem);
										}
										m_RecentListView.setVisibility(View.GONE);
										m_PoiSuggestListView.setVisibility(View.GONE);

										m_ResultListView.setVisibility(View.VISIBLE);
										listAdapter.setArrayList(poiItem);
										listAdapter.notifyDataSetChanged();
										m_ResultListView.setAdapter(listAdapter);

										m_ResultListView.invalidateViews();
										if (m_Recent_details == null) {
											m_Recent_details = new ArrayList<DtoPoiInfo>();
										}
										// Results are appended to the in-memory recents without
										// saving. poiSearchList is set to the same entries so the
										// selection code indexes them.
										m_Recent_details.addAll(poiItem);

                                        poiSearchList.clear();
                                        poiSearchList.addAll(poiItem);
									}

									// Moves the map to the converted point as row 0; the label
									// refreshes 300 ms later.
									mapMoveLand(Double.valueOf(strWgsX), Double.valueOf(strWgsY), 0);

									new Handler().postDelayed(new Runnable() {

										@Override
										public void run() {
											updateMapMode(-1);
										}
									}, 300);

									if(m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
										m_CustomProgressDialog.dismiss();
									}

								}
							}, 500);
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
			// Set right away on the calling thread while the lookup runs. The text watcher sees it
			// and schedules mAllSearch if it holds two dots.
			m_editTxtName.setText(strWords.get(0).toString());
			m_editTxtName.setSelection(strWords.get(0).toString().length());
			hideKeyBoard();
		} else if(nType == 1){

			new Thread(new Runnable() {
				@Override
				public void run() {
					What3WordsV3 w3w = new What3WordsV3();
                    ArrayList<DtoPoiInfo> poiItem = new ArrayList<DtoPoiInfo>();
					// Each string is converted in turn. Failures and parse errors are skipped, so
					// the list holds only the strings that resolved.
					for(int i = 0; i < strWords.size(); i++) {
						String strTemp = strWords.get(i).trim();
						String strWgs84 = w3w.w3wToCoord(strTemp, m_gApp.getAppSettingInfo().m_nDefaultLanguage);

						if (!strWgs84.equals("W3W_RESULT_FALSE")) {
							try {
								JSONObject jObject = new JSONObject(strWgs84);
								String strCountry = jObject.getString("country");
								final String strAddress = jObject.getString("nearestPlace");
								final String strName = "///" + jObject.getString("words");
								String strLanguage = jObject.getString("language");
								String strMap = jObject.getString("map");
								strMap = URLDecoder.decode(strMap, "UTF-8");
								JSONObject jSquare = jObject.getJSONObject("square");
								JSONObject jSouthwest = jSquare.getJSONObject("southwest");
								JSONObject jNortheast = jSquare.getJSONObject("northeast");
								String strSouthwest_Lng = jSouthwest.getString("lng");
								String strSouthwest_Lat = jSouthwest.getString("lat");
								String strNortheast_Lng = jNortheast.getString("lng");
								String strNortheast_Lat = jNortheast.getString("lat");
								JSONObject jCoordinates = jObject.getJSONObject("coordinates");
								final String strWgsX = jCoordinates.getString("lng");
								final String strWgsY = jCoordinates.getString("lat");
								DtoPoiInfo info = new DtoPoiInfo();

								info.dGuideX = Double.valueOf(strWgsX);
								info.dGuideY = Double.valueOf(strWgsY);
								info.strName = strName;
								info.strAddress = strAddress;
								poiItem.add(info);

                                // Each success posts its own update 500 ms later. poiItem keeps
                                // growing, so an update shows every entry resolved by the time it
                                // runs.
                                handlerW3W.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        m_gApp.getPoiSearchDataTmap().clear();
                                        m_gApp.getPoiSearchDataGoogle().clear();

                                        if (poiItem != null) {

                                            if (listAdapter == null) {
                                                listAdapter = new searchNameResultAdapter(m_Context, poiItem);
                                            }
                                            m_RecentListView.setVisibility(View.GONE);

                                            m_ResultListView.setVisibility(View.VISIBLE);
                                            listAdapter.setArrayListAll(poiItem);
                                            listAdapter.notifyDataSetChanged();
                                            m_ResultListView.setAdapter(listAdapter);

                                            m_ResultListView.invalidateViews();
                                            if (m_Recent_details == null) {
                                                m_Recent_details = new ArrayList<DtoPoiInfo>();
                                            }
                                            m_Recent_details.addAll(poiItem);

                                            poiSearchList.clear();
                                            poiSearchList.addAll(poiItem);
                                        }

                                        // The map goes to the first resolved entry.
                                        mapMoveLand(poiItem.get(0).dGuideX, poiItem.get(0).dGuideY, 0);

                                        new Handler().postDelayed(new Runnable() {

                                            @Override
                                            public void run() {
                                                updateMapMode(-1);
                                            }
                                        }, 300);
                                    }
                                }, 500);
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					}

				}
			}).start();

			m_editTxtName.setText(strWords.get(0).toString());
			m_editTxtName.setSelection(strWords.get(0).toString().length());
			hideKeyBoard();
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					What3WordsV3 w3w = new What3WordsV3();
					String strTemp = strWords.get(0).trim();
					// Completion request for the trimmed first string.
					String strWgs84 = w3w.autoSuggestW3w(strTemp, m_gApp.getAppSettingInfo().m_nDefaultLanguage);
					ArrayList<String> arResult = new ArrayList<String>();
					if (!strWgs84.equals("W3W_RESULT_FALSE")) {
						try {
							JSONObject jObject = new JSONObject(strWgs84);
							JSONArray jArray = jObject.getJSONArray("suggestions");
							for (int i = 0; i < jArray.length(); i++) {
								JSONObject jTemp = jArray.getJSONObject(i);
								String strCounty = jTemp.getString("country");
								String strAddr = jTemp.getString("nearestPlace");
								// Each suggestion is stored with the "///" prefix, so a tap on it
								// passes w3wCheck when it has two dots.
								String strW3W = "///" + jTemp.getString("words");
								String strRank = jTemp.getString("rank");
								String strLag = jTemp.getString("language");

								arResult.add(strW3W);
							}
							// An empty reply keeps the previous suggestions on screen.
							if (arResult.size() > 0) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										m_arTopDessert.clear();
										m_arTopDessert.addAll(arResult);
										m_TopAdapter.notifyDataSetChanged();
										m_PoiSuggestListView.invalidateViews();
									}
								});
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
		}
	}

	// A second request within 300 ms stops the grid thread instead of running it again.
	public void drawGridLine(boolean bShow) {
		// Turning the grid off only interrupts; no separate clear happens here.
		if(bShow) {
			long tempTime = System.currentTimeMillis() - lastGridRunTime;
			// A negative gap, from a clock set backwards, counts as outside the window and runs
			// the grid.
			if( 0 <= tempTime && FINSH_INTERVAL_TIME >= tempTime) {
				gridThread.interrupt();
			} else {
				gridThread.run();
				// run() hands the drawing to a worker thread and returns at once, so the 300 ms
				// window counts from the start of the request.
				lastGridRunTime = System.currentTimeMillis();
			}
		} else {
			gridThread.interrupt();
		}
	}

	// Draws the what3words grid lines for the visible map area.
	public void showGridLine() {
		// Same corner conversion and request as the grid worker, but run on the calling thread, so
		// the caller waits for the reply and the drawing.
		int [] posData = new int[2];
		int [] posData2 = new int[2];
		double [] posDataW84 = new double[2];
		double [] posDataW84_2 = new double[2];

		NativeNavi.nativeMapGetPosWorldFromScreen( ANaviApplication.m_MapautoSubMap, (float)0.0, (float)0.0, posData);
		NativeNavi.nativeConvWorldtoWGS84(posData[0],posData[1], posDataW84);
		NativeNavi.nativeMapGetPosWorldFromScreen( ANaviApplication.m_MapautoSubMap, (float)1.0, (float)1.0, posData2);
		NativeNavi.nativeConvWorldtoWGS84(posData2[0],posData2[1], posDataW84_2);

		What3WordsV3 w3w = new What3WordsV3();
		String w3wGrid = w3w.getGridSection(String.valueOf(posDataW84[0]), String.valueOf(posDataW84[1]),
				String.valueOf(posDataW84_2[0]), String.valueOf(posDataW84_2[1]), m_gApp.getAppSettingInfo().m_nDefaultLanguage);
		if(w3wGrid.equals("W3W_RESULT_FALSE")){
			Log.d("AMAP", "W3W_RESULT_FALSE : " + posDataW84[0] +", "+ posDataW84[1]+", "
					+ posDataW84_2[0] +", "+ posDataW84_2[1]);
		} else {
			try {
				JSONObject jObject = new JSONObject(w3wGrid);
				String strLines = jObject.getString("lines");
				JSONArray jLineArray = new JSONArray(strLines);
				if(jLineArray.length() < 1)
					return;

				NativeNavi.nativeMapGeomClear(ANaviApplication.m_MapautoSubMap);
				int gridType = 2;
				NativeNavi.nativeMapGeomType( ANaviApplication.m_MapautoSubMap, gridType);
				int gridZoom = 18;
				NativeNavi.nativeMapGeomVisibleLevel(ANaviApplication.m_MapautoSubMap, gridZoom, gridZoom);
				// Same two colors as the grid worker: the semi-transparent grid color, then green.
				int mColor[] = {Color.parseColor("#4D6E7280"),Color.argb(0xff, 0x0, 0xff, 0x0)};

				NativeNavi.nativeMapGeomColor( ANaviApplication.m_MapautoSubMap, mColor);
				// Four doubles per line, filled with a running counter, so line i occupies slots
				// 4i to 4i+3.
				double [] posLines = new double [jLineArray.length()*4];
				int count = 0;
				for(int i = 0; i < jLineArray.length(); i++) {
					posLines[count++] = Double.parseDouble(jLineArray.getJSONObject(i).getJSONObject("start").getString("lng"));
					posLines[count++] = Double.parseDouble(jLineArray.getJSONObject(i).getJSONObject("start").getString("lat"));
					posLines[count++] = Double.parseDouble(jLineArray.getJSONObject(i).getJSONObject("end").getString("lng"));
					posLines[count++] = Double.parseDouble(jLineArray.getJSONObject(i).getJSONObject("end").getString("lat"));
					Thread.sleep(1);
				}

				NativeNavi.nativeMapGeomSetLines(ANaviApplication.m_MapautoSubMap, posLines);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	// A what3words address starts with "///" and holds exactly two dots.
	private void w3wCheck(String w3wAddress){
		// Reset first, so a failed check never leaves an earlier true in place.
		bW3wSearch = false;

		if(w3wAddress.length() >= 3) {
			String striniO = w3wAddress.substring(0, 3);
			int dotCnt = 0;
			if (striniO.equals("///")) {

				// Examples: "///alpha.beta.gamma" sets the flag. "alpha.beta.gamma" lacks the
				// prefix and "///alpha.beta" has one dot, so neither does. Strings shorter than 3
				// characters are rejected before substring.
				for (int i = 0; i < w3wAddress.length(); i++) {

					if ('.' == w3wAddress.charAt(i)) {
						dotCnt++;
					}
				}

				if (dotCnt == 2) {
					bW3wSearch = true;
				}
			}
		}
	}
	
	/**
	 * Forwards messages to handleMessage(Message) through a WeakReference, so a late reply is
	 * dropped once the activity is collected.
	 */
	static class HttpResultHandler extends	Handler {
		private final WeakReference<FMPW3WSearchActivity> mActivity;

		HttpResultHandler(FMPW3WSearchActivity activity) {
			mActivity = new WeakReference<FMPW3WSearchActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			final FMPW3WSearchActivity activity = mActivity.get();
			if (activity != null) {
				activity.handleMessage(msg);
			}
		}
	}
}
