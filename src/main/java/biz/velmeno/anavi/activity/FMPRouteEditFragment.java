package biz.velmeno.anavi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import biz.velmeno.anavi.list.searchNameResultAdapter;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.keyboard.fatosInputMethod;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.RouteCenter;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapInfoseedSearchUtil;
import biz.garvoza.newanavi.manager.AMapNaverSearchUtil;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import biz.velmeno.anavi.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.splash.FatosToast;
import java.lang.ref.WeakReference;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.WindowManager;
import biz.velmeno.anavi.FMPMainActivity;
import biz.garvoza.exlib.fatoslayout.AMapSCDropLayout;
import biz.garvoza.navi.NativeNavi;
import android.view.DragEvent;
import android.view.MotionEvent;
import biz.velmeno.anavi.FMPApplication;
import biz.garvoza.navi.NativeNaviRoute;
import biz.garvoza.newanavi.struct.PoiPositionInfo;
import android.content.ClipData;
import android.graphics.Canvas;
import android.graphics.Point;
import android.text.InputType;
import biz.velmeno.anavi.util.FatosEditText;
import biz.velmeno.anavi.util.FatosImageView;
import androidx.fragment.app.FragmentActivity;
import biz.velmeno.anavi.tmsdg.TmsdgTrptAddActivity;
import biz.velmeno.anavi.tmsdg.TrptDetailActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import biz.velmeno.anavi.util.ByteLengthFilter;
import java.util.Collections;
import android.graphics.Color;
import biz.velmeno.anavi.w3w.What3WordsV3;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import android.widget.Toast;
import android.content.res.AssetFileDescriptor;
import android.widget.AbsListView;
import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Route editing screen: constants, shared state, views, search helpers and
 * list data used while editing the route's waypoints.
 */
@SuppressWarnings("deprecation")
public class FMPRouteEditFragment extends AMapBaseFragment {
    ANaviApplication m_gApp = null;
    Context m_Context = null;
	/**
	 * Bound to the main looper, so posted work runs on the UI thread, where views may be touched.
	 */
	Handler m_Handler = new Handler(Looper.getMainLooper());
	// 경유지추가 : 현재 내 위치 이름/좌표 줌
	public static double[] xyArray;
	/**
	 * Static, so the flag keeps its value across fragment instances until it is reset.
	 */
	public static boolean m_bFromSummary = false; // 경로 요약 정보에서 경유지 화면을 갔는가?
	/**
	 * Tab identifiers; the three values must stay distinct.
	 */
	public static final int LIST_RECENT = 0;
	public static final int LIST_FAVORITES = 1;
	public static final int LIST_RESUlT = 2;

	/**
	 * Static, so there is one slot for all instances. The most recent assignment wins, and it
	 * stays set until it is cleared.
	 */
	public static FMPRouteEditFragment fmpRouteEditFragment = null;

	private LinearLayout m_layoutTabRecent;
	private LinearLayout m_layoutTabFavorite;
	private LinearLayout m_layoutTabResult;
	private LinearLayout m_layoutTabSort;

	private TextView m_txtTabRecent;
	private TextView m_txtTabFavorite;
	private TextView m_txtTabResult;
	private TextView m_txtTabSort;

	private TextView m_txtRouteEdit; // ## 경유지 편집

	private View m_vRecentUnderline_Enable;
	private View m_vFavoriteUnderline_Enable;
	private View m_vResultUnderline_Enable;

	private TextView m_txtSearchCnt; // ## 검색결과 갯수

	// ## 최근항목 편집
	private LinearLayout m_layoutInputcancel;
	private ImageView m_imgInputcancel;

    private EditText m_editTxtName = null;

	private LinearLayout m_layoutSort;
	private ImageView m_imgSort;
	private TextView m_txtSort;

	// 경유지 편집
	private RelativeLayout m_layoutRouteEditRoot;
	private LinearLayout m_layoutMapFragment;

	private ImageView m_imgRouteEdit; // 경로 편집
	private TextView textView_Title;
	private ScrollView m_PosScroll;
	public List<RoutePosition> m_PosList;
	public static final String TAG = "AMAP";

	private LinearLayout m_layoutContent;
	private LinearLayout m_layoutContent_select;
	private FrameLayout fl_contents_select;
	private LinearLayout m_layoutMore;
	private LinearLayout m_layoutGoMenu;
	private LinearLayout m_layoutGoFirst;
	private RelativeLayout m_layout_submenu1;
	private RelativeLayout m_layout_submenu2;
	private LinearLayout m_layoutSubMenu1Main;

	private LinearLayout m_layoutMoreBack;
	private LinearLayout m_layoutAddfavorite;
	private LinearLayout m_layoutDeleterecent;

	private ImageView m_imgMoreBack;
	private TextView m_txtMore;
	private TextView m_txtGoMenu;
	private TextView m_txtGoFirst;

	private ImageView m_imgRoute;
	private TextView m_txtRoute;

	private TextView m_txtAddfavorite;
	private ImageView m_imgAddfavorite;
	private TextView m_txtDeleterecent;
	private ImageView m_imgDeleterecent;

	private RelativeLayout m_layoutSortRoot;
	LinearLayout m_layoutRoute;

	private LinearLayout m_layoutRootRoutePos;
	private LinearLayout m_layoutEmptyImage;
    private FrameLayout m_layoutMapControl = null;
	private LinearLayout m_layoutTitlebar;

    private RelativeLayout m_layoutMapFatosLogo = null;
    private ImageButton m_ZoomIn = null;
    private ImageButton m_ZoomOut = null;
	private ImageButton fmp_btn_mapmode;
	private ImageButton m_CurPoiPos = null;

	/**
	 * Zoom polling and search get their own handlers because mZoomInOutView clears every pending
	 * message on its handler. Sharing one handler would silently cancel queued search work.
	 */
	private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
	// route() hands it the engine's route result; otherwise it only runs the delayed search.
	private Handler m_SearchHandler = new Handler(Looper.getMainLooper(), this::onRouteResult);

	private ImageView fmp_btn_back;
    private TextView m_txtUILevel = null;
    public int m_nUIViewLevel = 0;
	private ImageView m_img_map_center;
	// Keeps re-checking every 5 seconds until a valid GPS fix is available.
	private final Runnable mZoomInOutView = new Runnable() {
		@Override
		public void run() {

			// Once a valid fix is seen nothing is re-posted, so the polling ends for good until
			// something posts the runnable again.
			if (AMapPositionManager.isVaildGPS() == true) {
				m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
				m_ZoomInOutHandler.removeCallbacksAndMessages(null);
			} else {
				m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
				m_ZoomInOutHandler.removeCallbacksAndMessages(null);
				// Both removals run first, so at most one re-check is ever queued on this handler.
				// Note that removeCallbacksAndMessages(null) also drops anything else posted to
				// m_ZoomInOutHandler.
				m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

			}
		}
	};
    private final int MAX_ZOOM_LEVEL = 18;
    private final int MIN_ZOOM_LEVEL = 0;

	/**
	 * Fixed length of 2, so only indexes 0 and 1 are valid.
	 */
	private float[] scaleScreen = new float[2];
	/**
	 * Single-element array, so only index 0 is valid.
	 */
	private float[] m_fLevel = new float[1];
	/**
	 * Two slots, at indexes 0 and 1.
	 */
	private double[] m_dCenterXY = new double[2];

	private AMapBaseActivity aMapBaseActivity;

	List<RoutePosition> m_PosListTemp = new LinkedList<RoutePosition>();
	public List<RoutePosition> m_PosListFirstMemory = new LinkedList<RoutePosition>();

    private boolean bIsForVolvo = false;
	private double[] search_position = {126.8959, 37.4828};

    private boolean m_bW3wWord = false;

	/**
	 * -1 means no index is set; valid indexes start at 0.
	 */
	public static int m_nLastDropIdx = -1;
	public static int m_nRoutePosEditIdx = -1;
    /**
     * Starts at -1, outside any list position.
     */
    private int m_nLastSelPosition = -1;
	private ListView m_RecentListView = null;
	private ArrayList<DtoPoiInfo> m_Recent_details = null;
	private searchNameResultAdapter m_recentDataAdapter = null;
    private ArrayList<DtoPoiInfo> poiSearchList = new ArrayList<>();//화면에 보여지는 내용
    /**
     * Holds the parsed response before it is copied into the other two lists. SearchName may set
     * it to null.
     */
    private ArrayList<DtoPoiInfo> poiSearchResultList = new ArrayList<>();
    private ArrayList<DtoPoiInfo> poiSearchLastResultList = new ArrayList<>();//검색결과내용
    private searchNameResultAdapter listAdapter = null;

	private ArrayList<DtoPoiInfo> m_Favorite_details = null;
	private searchNameResultAdapter m_FavoriteDataAdapter = null;
	private ListView m_FavoritesListView = null; // 즐겨찾기 리스트
	private ListView m_ResultListView = null; // 검색 결과 리스트
	ListView m_PoiHistoryListView;
	ListView m_PoiSuggestListView;

	ArrayAdapter<String> m_TopAdapter;

    ArrayList<String> m_arTopDessert = new ArrayList<>();
	ArrayAdapter<String> AdapterRecentSearchName;
	ArrayList<String> arRecentSearchName = new ArrayList<String>();

	private Activity m_MainActivity;

	private RouteCenter m_httpRpUtil;
    Route m_routeApi = null;

	private ViewGroup m_container;
	private AMapInfoseedSearchUtil m_InfoseedSearchHttpUtil;
	private AMapGoogleSearchUtil m_SearchHttpUtil;
	private AMapNaverSearchUtil m_NaverSearchHttpUtil;
	private AMapGoogleSearchUtil m_SearchAddr;
	private SpotsDialog m_PorgressDlg;
	private SpotsDialog m_SearchPorgressDlg;

	/**
	 * Static fields outlive any single fragment instance and are shared by every instance.
	 */
	private static View mView;
	private static Fragment m_Fragment;

	private fatosInputMethod mCustomKeyboard;
	private static InputMethodManager mImm;

	private LayoutInflater layoutInflater;

    /**
     * Alpha given to the input field while it is empty; typed text sets it to 1.
     */
    private float fAlpha = 1.0f;
	CustomProgressDialog m_CustomProgressDialog;

    public FMBaseActivity.OnFatosMapListener onFatosMapListener = null;
    private MapAnimation m_MapAnimation = new MapAnimation();

    private POIItem mPoiItem = null;
    private ArrayList<POIItem> mArrPoiItem = null;
    private boolean bFinish = false;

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
    PathPointInfo m_RoutePathInfo = null;
	private ArrayList<POIItem> m_CielPOIItems = new ArrayList<POIItem>();
	private ProgressDialog m_AndroidProgressDlg;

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
    private CharSequence items[] = null;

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
                                            poiSearchList.clear();
                                            poiSearchLastResultList.clear();
                                            poiSearchResultList = new ArrayList<>();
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
                                    poiSearchResultList = new ArrayList<>();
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
                                    // not from inside the callback. The callback replaces
                                    // m_arTopDessert's contents on the UI thread and notifies the
                                    // adapter there.
                                    m_routeApi.autoComplete(strKeyword, new Route.AutoCompleteListenerCallback() {
                                        @Override
                                        public void onAutoComplete(ArrayList<String> items) {
                                            if (items == null) {
                                                if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                                                    m_CustomProgressDialog.dismiss();
                                                // The error goes through the main-looper handler, so
                                                // the alert is built on the main thread whichever
                                                // thread runs the callback. That case also clears
                                                // the app's getPoiSearchDataTmap() list.
                                                setHandlerMessage(TOP_MESSAGE_ERROR);
                                                return;
                                            }
                                            if (items.size() < 0) {
                                                if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                                                    m_CustomProgressDialog.dismiss();
                                                setHandlerMessage(TOP_MESSAGE_ERROR);
                                                return;
                                            }
                                            m_Handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    m_arTopDessert.clear();
                                                    for (int ni = 0; ni < items.size(); ni++) {
                                                        m_arTopDessert.add(items.get(ni));
                                                    }
                                                    m_TopAdapter.notifyDataSetChanged();
                                                }
                                            });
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
                                    poiSearchResultList = new ArrayList<>();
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
                                                public void onAutoComplete(ArrayList<String> items) {
                                                    if (items == null) {
                                                        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                                                            m_CustomProgressDialog.dismiss();
                                                        setHandlerMessage(TOP_MESSAGE_ERROR);
                                                        return;
                                                    }
                                                    if (items.size() < 0) {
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
                                                            m_arTopDessert.addAll(items);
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
                                    poiSearchResultList = new ArrayList<>();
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
                                        public void onAutoComplete(ArrayList<String> items) {
                                            if (items == null) {
                                                if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                                                    m_CustomProgressDialog.dismiss();
                                                setHandlerMessage(TOP_MESSAGE_ERROR);
                                                return;
                                            }
                                            if (items.size() < 0) {
                                                if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                                                    m_CustomProgressDialog.dismiss();
                                                setHandlerMessage(TOP_MESSAGE_ERROR);
                                                return;
                                            }
                                            m_Handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    m_arTopDessert.clear();
                                                    for (int ni = 0; ni < items.size(); ni++) {
                                                        m_arTopDessert.add(items.get(ni));
                                                    }
                                                    m_TopAdapter.notifyDataSetChanged();
                                                }
                                            });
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
                                    poiSearchResultList = new ArrayList<>();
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

    // search result information

    private void handleDongname(Message msg) {
        // Only a flag of exactly 1 counts as success; any other value, including a missing key
        // read as 0, shows the server failure alert instead.
        if (msg.getData().getInt("addr_search_success") == 1) {
            double[] adX = new double[1];
            double[] adY = new double[1];
            // The map center is read here, when the message is handled, and becomes the
            // coordinates of the new point.
            NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapHandle, adX, adY);

            String strAddr = msg.getData().getString("addr_search_success_result");
            // A null result is ignored, so no alert is shown and the list is not changed.
            if (strAddr != null) {
                if (strAddr.equals("")) {        // 해당하는 주소가 없으면
                    // A delay of 0 still queues the dialog on the main looper, so it opens after
                    // the current message finishes.
                    m_Handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            new SweetNoAniAlertDialog(m_Context, 3)
                                    .setTitleText(getResources().getString(R.string.fmp_string_alert))
                                    .setContentText(getResources().getString(R.string.string_addGoalFail))
                                    .setConfirmText(getResources().getString(R.string.string_comfirm))
                                    .showCancelButton(false)
                                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    }).show();
                        }
                    }, 0);
                } else {
                    DtoPoiInfo poiDto = new DtoPoiInfo();

                    // Guide and center coordinates are both the map center, and the address string
                    // doubles as the name.
                    poiDto.lSaveTime = -1;
                    poiDto.dCenterX = adX[0];
                    poiDto.dCenterY = adY[0];
                    poiDto.dGuideX = adX[0];
                    poiDto.dGuideY = adY[0];
                    poiDto.nDist = 0;
                    poiDto.nSelectCount = 0;
                    poiDto.strAddress = strAddr;
                    poiDto.strRpFlag = "G";
                    poiDto.strPoiID = "0";
                    poiDto.strName = strAddr;

                    View resultView = layoutInflater.inflate(R.layout.route_pos, null);
                    RoutePosition routePos = new RoutePosition();
                    routePos.nPosKind = 1;
                    routePos.x = poiDto.dGuideX;
                    routePos.y = poiDto.dGuideY;
                    routePos.name = poiDto.strName;
                    routePos.poiFlag = poiDto.strRpFlag;
                    routePos.addr = poiDto.strAddress;
                    routePos.setDropLayout((AMapSCDropLayout) resultView.findViewById(R.id.layout_drop_root));
                    routePos.setRootView(resultView);

                    // This replaces the entry being edited rather than inserting one, so
                    // m_nRoutePosEditIdx must be a valid index into m_PosList here; its initial -1
                    // makes set throw.
                    m_PosList.set(m_nRoutePosEditIdx, routePos);

                    updatePosInfo();
                }
            }
        } else {
            m_Handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    new SweetNoAniAlertDialog(m_Context, 3)
                            .setTitleText(getResources().getString(R.string.fmp_txt_route_result_title))
                            .setContentText(getResources().getString(R.string.string_getdirectionsfailed_server))
                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                            .showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();

                        }
                    }).show();
                }
            }, 0);
        }
    }

    /*---------- UI Interaction 관련 영역 ----------*/
    // 현재 Fragment가 보이는 상태인지 반환한다.
    public boolean isShowing() {
        // Relies on the static m_Fragment set by newInstance, and reflects the hint written by the
        // last showAndHide call.
        return m_Fragment.getUserVisibleHint();
    }

    /**
     * 현재 Fragment를 보이는 상태, 숨기는 상태로 전환한다.
     *
     * @param show true : 보이는 상태 설정, false : 숨김 상태 설정
     */
    public void showAndHide(boolean show) {
        if (show) {
            // The host activity must be FMPMainActivity; the search position is copied from it
            // each time the fragment is shown.
            search_position[0] = ((FMPMainActivity) getActivity()).search_position[0];
            search_position[1] = ((FMPMainActivity) getActivity()).search_position[1];
            mView.setVisibility(View.VISIBLE);

            // Alpha 50 out of 255 dims the map mode button while this screen is visible.
            fmp_btn_mapmode.getBackground().setAlpha(50);
            m_gApp.ChangeMapViewMode(1, false);

            double[] adX = new double[2];
            double[] adY = new double[2];
            // The view angle is reset to 0 before the center is read and passed to mapMoveLand;
            // only index 0 of the two-element arrays is used.
            NativeNavi.nativeMapSetViewAngle(ANaviApplication.m_MapHandle, 0.0f);
            NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapHandle, adX, adY);
            mapMoveLand(adX[0], adY[0], -1);

            initView();
            changeView(false);

            // 경로 안내 중이 아닐 때만 메인맵으로 전환
            if (!NativeNavi.nativeIsRoute()) {
                m_gApp.setMainMapOption(false, false, false, false);
            }

            updatePosInfo();
            updateMapViewStatus();
        } else {

            if (bIsForVolvo) {
                ANaviApplication.m_fScreenX = 0.5f;
                m_MapAnimation.setCenter(0.5f, 0.5f, 3);
                if (onFatosMapListener != null) {
                    onFatosMapListener.onMapAnimation(m_MapAnimation);
                }
                // 마커 삭제
                try {
                    JSONObject marker_json = new JSONObject();
                    marker_json.put("imgname", "pio.png");
                    NativeNavi.nativeDelMarkerGroup(ANaviApplication.m_MapHandle, marker_json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ((FMPMainActivity) getActivity()).setDiaglog(m_CustomProgressDialog);
            mView.setVisibility(View.GONE);
            hideKeyBoard();
            if (m_layoutRoute != null) {
                if (m_layoutRoute.isEnabled() == false) {
                    // The route layout is re-enabled on a later pass of the main looper, not
                    // inside this call.
                    m_Handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            m_layoutRoute.setEnabled(true);
                        }
                    }, 0);
                }
            }

            if (m_SearchHandler != null) {
                // A null token drops every pending callback and message, so no queued search work
                // runs after hiding.
                m_SearchHandler.removeCallbacksAndMessages(null);
            }
        }

        // 상태 최종 반영
        m_Fragment.setUserVisibleHint(show);

    }

    /**
     * Fragment UI Design
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fmp_routeedit, container, false);
        m_container = container;
        // mView is static, so every instance shares the most recently created root view.
        mView = rootView;
        m_MainActivity = getActivity();

        m_Context = mView.getContext();

        // Pan instead of resizing, and keep the system keyboard hidden; a fatosInputMethod is
        // created for this view below.
        m_MainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mCustomKeyboard = new fatosInputMethod(getActivity(), mView);

        m_gApp = (ANaviApplication) m_Context.getApplicationContext();

        mImm = ((InputMethodManager) m_Context.getSystemService(Context.INPUT_METHOD_SERVICE));

        m_SearchAddr = new AMapGoogleSearchUtil();

        /*---------- View Design 표기 영역 ----------*/
        if (PathPointInfo.m_nServiceType == 20) {
            scaleScreen[0] = 0.75f;
            scaleScreen[1] = 0.66f;
        } else {
            scaleScreen[0] = 0.45f;
            scaleScreen[1] = 0.55f;
        }


        /*---------- Listener 등록 영역 ----------*/
        // BroadcastReceiver 등록
        IntentFilter it = new IntentFilter();
        it.addAction("RESULT_FINISH");
        it.addAction("MAIN_MENU_RESULT_SIMUL_START");
        it.addAction("FROM_SUMMARY");
        it.addAction("FROM_MAIN_MENU");
        it.addAction("GO_ROUTEEDIT_FRAGMENT");
        it.addAction("GO_ROUTEEDIT_FRAGMENT_FROM_SUMMARY");
        m_gApp.registerReceiver(quickMenuFinishReceiver, it);

        /*---------- 변수 선언 및 초기화 영역 ----------*/

        showAndHide(false);
        initView();

        return rootView;
    }

    public static FMPRouteEditFragment newInstance() {

        // Each call replaces both the static instance and m_Fragment, so isShowing and other
        // static users see only the latest fragment.
        fmpRouteEditFragment = new FMPRouteEditFragment();
        m_Fragment = fmpRouteEditFragment;

        return fmpRouteEditFragment;
    }

    private ImageView m_imgGoFirst;

    /**
     * Reads m_gApp, m_Context and the static mView, so all three must be set before this runs. It
     * loads the route position list from the application and builds one row per entry.
     */
    private void initView() {
        textView_Title = (TextView) mView.findViewById(R.id.textView_Title);
        fmp_btn_mapmode = (ImageButton) mView.findViewById(R.id.fmp_btn_mapmode);
        fl_contents_select = (FrameLayout) mView.findViewById(R.id.fl_contents_select);
        m_editTxtName = (EditText) fl_contents_select.findViewById(R.id.fmp_edit_searchtext);
        m_img_map_center = (ImageView) mView.findViewById(R.id.img_map_center);

        fmp_btn_back = (ImageView) mView.findViewById(R.id.fmp_btn_back);

        textView_Title.setText(getResources().getString(R.string.fmp_txt_route_edit));
        m_editTxtName.setHint(getResources().getString(R.string.fmp_txt_inputname));

        // Back leaves the point-selection view without changing the list and restores the route
        // button to its guide icon and text.
        fmp_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                m_img_map_center.setVisibility(View.GONE);
                changeView(false);

                m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_nor);
                m_txtRoute.setText(m_Context.getResources().getString(R.string.fmp_txt_route));

                updateMapViewStatus();

            }
        });
        m_img_map_center.setVisibility(View.GONE);

        m_routeApi = m_gApp.getRouteApiInstance();
        m_RoutePathInfo = ANaviApplication.getRoutePathInfo();
        m_PosList       = m_gApp.getM_PosList();
        // The snapshot is filled before the clear below, so m_PosListFirstMemory keeps the entries
        // as they were on entry even when the working list is emptied. It holds the same
        // RoutePosition objects, not copies of them.
        m_PosListFirstMemory.clear();
        m_PosListFirstMemory.addAll(m_PosList);
        // With no active route, the list is cleared and rebuilt below as a current-location start
        // plus an empty goal.
        if (!NativeNavi.nativeIsRoute()) {//没有路径点时  不缓存列表信息 使用当前位置相关信息
            m_PosList.clear();
        }
        m_PosScroll = (ScrollView) mView.findViewById(R.id.scrollView1);
        m_layoutSubMenu1Main = (LinearLayout) mView.findViewById(R.id.fmp_layout_submenu1_main);
        m_layoutRootRoutePos = (LinearLayout) mView.findViewById(R.id.fmp_layout_root_routepos);
        // Clears rows left from an earlier display; they are rebuilt from m_PosList below.
        m_layoutRootRoutePos.removeAllViews();

        m_layoutContent = (LinearLayout) mView.findViewById(R.id.fmp_layout_contents);
        m_layoutRouteEditRoot = (RelativeLayout) mView.findViewById(R.id.layout_routeedit_root);
        m_layoutRouteEditRoot.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent event) {
                if (event.getAction() == DragEvent.ACTION_DROP) {
                    int nLastDropIdx = m_nLastDropIdx;
                    int nLastIdx = m_PosList.size() - 1;

                    // A drop swaps the row recorded in m_nLastDropIdx with the last row, so the
                    // dragged point becomes the goal and the old goal takes its place; with four
                    // rows and a drop index of 1, rows 1 and 3 trade places. Only ACTION_DROP
                    // changes the list.
                    RoutePosition temp = m_PosList.get(nLastDropIdx);
                    if (temp != null && m_PosList.get(nLastIdx) != null) {
                        m_PosList.set(nLastDropIdx, m_PosList.get(nLastIdx));
                        m_PosList.set(nLastIdx, temp);
                        updatePosInfo();
                        return true;
                    } else {
                        return false;
                    }

                } else {
                    // Every other drag action returns true, because a view that does not accept
                    // ACTION_DRAG_STARTED receives no further events for that drag, including the
                    // drop.
                    return true;
                }
            }
        });
        layoutInflater = (LayoutInflater) m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // An empty list gets exactly two rows. Index 0 is the current location with nPosKind 0.
        // Index 1 is a goal with nPosKind 2, at 0,0 and with no name. The route button's check
        // refuses that 0,0 goal until a real one is set.
        if (m_PosList != null && m_PosList.size() == 0) {
            // 点终点 都没有  那么目的地  和  当前位置  踢出来
            View view = layoutInflater.inflate(R.layout.route_pos, null);
            RoutePosition currentPos = new RoutePosition();
            currentPos.nPosKind = 0;
            currentPos.x 				= AMapPositionManager.getCurrentLonX();
            currentPos.y 				= AMapPositionManager.getCurrentLatY();
            currentPos.name 			= getString(R.string.fmp_txt_current_location);
            currentPos.setDropLayout((AMapSCDropLayout)view.findViewById(R.id.layout_drop_root));
            currentPos.setRootView(view);
            m_PosList.add(currentPos);


            View viewGoal = layoutInflater.inflate(R.layout.route_pos, null);
            RoutePosition goalPos = new RoutePosition();
            goalPos.nPosKind = 2;
            goalPos.x 				= 0;
            goalPos.y 				= 0;
            goalPos.name 			= "";
            goalPos.setDropLayout((AMapSCDropLayout)viewGoal.findViewById(R.id.layout_drop_root));
            goalPos.setRootView(viewGoal);
            m_PosList.add(goalPos);

        } else {
            // Each existing entry gets a freshly inflated row and drop layout, because the
            // container's old rows were removed above. Every entry needs both before updatePosInfo
            // runs.
            View[] view = new View[m_PosList.size()];
            for (int i = 0; i < m_PosList.size(); i++) {
                view[i] = layoutInflater.inflate(R.layout.route_pos, null);
                m_PosList.get(i).setDropLayout((AMapSCDropLayout) view[i].findViewById(R.id.layout_drop_root));
                m_PosList.get(i).setRootView(view[i]);
            }
        }

        updatePosInfo();

        m_layoutTitlebar = (LinearLayout) mView.findViewById(R.id.fmp_layout_titlebar);
        // Returning false does not consume the touch, so it still reaches the view's other
        // handling.
        m_layoutTitlebar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                }

                return false;
            }
        });

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) m_layoutContent.getLayoutParams();
        params.weight = 10;
        m_layoutContent.setLayoutParams(params);

        m_layoutContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                }
                return false;
            }
        });

        m_imgGoFirst = (ImageView) mView.findViewById(R.id.fmp_img_go_firstmap);
        m_txtGoFirst = (TextView) mView.findViewById(R.id.fmp_txt_go_firstmap);
        m_layoutGoFirst = (LinearLayout) mView.findViewById(R.id.fmp_layout_go_firstmap);
        m_txtGoFirst.setText(getResources().getString(R.string.fmp_txt_go_firstmap));
        m_layoutGoFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position list is saved before leaving the screen, whichever destination the
                // broadcast selects.
                setPoiListFirst();
                Intent intent = new Intent();
                intent.setAction("GO_MAIN_MAP");
                // Setting the package limits delivery of the broadcast to receivers in this app.
                intent.setPackage(m_Context.getPackageName());
                m_gApp.sendBroadcast(intent);
            }
        });

        m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
                    m_txtGoFirst.setAlpha(0.4f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
                    m_txtGoFirst.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_txtGoMenu = (TextView) mView.findViewById(R.id.fmp_txt_go_menu);
        m_layoutGoMenu = (LinearLayout) mView.findViewById(R.id.fmp_layout_go_menu);
        // m_bFromSummary chooses both the label here and the broadcast sent on click:
        // GO_SUMMARY_FRAGMENT when true, GO_MAIN_MENU otherwise.
        if (m_bFromSummary) {
            m_txtGoMenu.setText(m_Context.getResources().getString(R.string.fmp_txt_labtest_routesummary));
        } else {
            m_txtGoMenu.setText(m_Context.getResources().getString(R.string.fmp_txt_go_menu));

        }
        m_layoutGoMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPoiListFirst();
                if (m_bFromSummary) {
                    Intent intent = new Intent();
                    intent.setAction("GO_SUMMARY_FRAGMENT");
                    intent.setPackage(m_Context.getPackageName());
                    m_gApp.sendBroadcast(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setAction("GO_MAIN_MENU");
                    intent.setPackage(m_Context.getPackageName());
                    m_gApp.sendBroadcast(intent);
                }
            }
        });
        m_layoutGoMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtGoMenu.setAlpha(0.4f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    m_txtGoMenu.setAlpha(1.0f);
                }
                return false;
            }
        });

        // 导航路径按钮
        m_imgRoute = (ImageView) mView.findViewById(R.id.fmp_img_route);
        m_txtRoute = (TextView) mView.findViewById(R.id.fmp_txt_route);
        m_layoutRoute = (LinearLayout) mView.findViewById(R.id.fmp_layout_route);
        m_layoutRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the selection panel is shown, outside the bIsForVolvo mode, the button
                // does not route. It writes the chosen point into the row at m_nRoutePosEditIdx
                // and returns.
                if (fl_contents_select != null && fl_contents_select.getVisibility() == View.VISIBLE && !bIsForVolvo) {
                    // When the center marker is visible, the new point is the map center read
                    // through nativeMapGetPosWGS84. Both its name and its address come from
                    // FM_GetAddressVol2 for that position.
                    if (m_img_map_center.isShown()) {
                        double[] dX = new double[1];
                        double[] dY = new double[1];
                        NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapHandle, dX, dY);
                        DtoPoiInfo stPoi = new DtoPoiInfo();
                        stPoi.lSaveTime = (long) -1;
                        stPoi.dCenterX = dX[0];
                        stPoi.dCenterY = dY[0];
                        stPoi.dGuideX = stPoi.dCenterX;
                        stPoi.dGuideY = stPoi.dCenterY;
                        stPoi.nDist = 0;
                        stPoi.nSelectCount = 0;
                        stPoi.strName = FMInterface.GetInstance().FM_GetAddressVol2(stPoi.dGuideX, stPoi.dGuideY);
                        stPoi.strRpFlag = "G";
                        stPoi.strPoiID = "0";
                        stPoi.strAddress = FMInterface.GetInstance().FM_GetAddressVol2(stPoi.dGuideX, stPoi.dGuideY);

                        changeView(false);

                        View viewZero = layoutInflater.inflate(R.layout.route_pos, null);
                        RoutePosition goalPosZero = new RoutePosition();
                        goalPosZero.nPosKind = 1;
                        goalPosZero.x = stPoi.dGuideX;
                        goalPosZero.y = stPoi.dGuideY;
                        goalPosZero.name = stPoi.strName;
                        goalPosZero.poiFlag = stPoi.strRpFlag;
                        goalPosZero.addr = stPoi.strAddress;
                        goalPosZero.setDropLayout((AMapSCDropLayout) viewZero.findViewById(R.id.layout_drop_root));
                        goalPosZero.setRootView(viewZero);

                        // The new entry replaces the row at m_nRoutePosEditIdx and gets nPosKind
                        // 1, whatever the kind of the row it replaces.
                        m_PosList.set(m_nRoutePosEditIdx, goalPosZero);
                        updatePosInfo();


                        // A zero delay still runs after the current click has finished, so the
                        // button is re-enabled only once this handler has returned.
                        m_Handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                m_layoutRoute.setEnabled(true);
                            }
                        }, 0);
                        // 同时隐藏 地图 中心气泡
                        m_img_map_center.setVisibility(View.GONE);
                    } else {
                        // Without a center marker the point comes from the selected POI. When
                        // there is none, a dialog is shown and the list is left unchanged.
                        DtoPoiInfo stPoi = getSelectPoi();
                        if (stPoi == null) {
                            // 找不到  无需更新
                            SweetNoAniAlertDialog pDlg = new SweetNoAniAlertDialog(m_Context, 3)
                                    .setTitleText(m_Context.getResources().getString(R.string.string_comfirm))
                                    .setContentText(m_Context.getResources().getString(R.string.fmp_txt_goal_not_register))
                                    .setConfirmText(m_Context.getResources().getString(R.string.string_comfirm))
                                    .showCancelButton(false)
                                    .setEnableBackBtn(false)
                                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetNoAniAlertDialog sweetNoAniAlertDialog) {
                                            sweetNoAniAlertDialog.dismiss();
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                }
                                            }, 100);
                                        }
                                    });
                            pDlg.show();
                            m_Handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    m_layoutRoute.setEnabled(true);
                                }
                            }, 0);
                        } else {
                            changeView(false);
                            m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_nor);
                            m_txtRoute.setText(m_Context.getResources().getString(R.string.fmp_txt_route));


                            View viewZero = layoutInflater.inflate(R.layout.route_pos, null);
                            RoutePosition goalPosZero = new RoutePosition();
                            goalPosZero.nPosKind = 1;
                            goalPosZero.x = stPoi.dGuideX;
                            goalPosZero.y = stPoi.dGuideY;
                            goalPosZero.name = stPoi.strName;
                            goalPosZero.poiFlag = stPoi.strRpFlag;
                            goalPosZero.addr = stPoi.strAddress;
                            goalPosZero.setDropLayout((AMapSCDropLayout) viewZero.findViewById(R.id.layout_drop_root));
                            goalPosZero.setRootView(viewZero);

                            m_PosList.set(m_nRoutePosEditIdx, goalPosZero);
                            updatePosInfo();

                            m_Handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    m_layoutRoute.setEnabled(true);
                                }
                            }, 0);
                            return;
                        }
                    }
                    return;
                } else {
                    // 首先判断   路径点小于3  起点终点不能为0
                    if (m_PosList.size() < 3) {// 此情况不能有中间路径点  终点不能为0
                        // On this path the goal slot, index 1, is overwritten with the POI from
                        // getSelectPoi before the zero check below runs.
                        if (bIsForVolvo) {
                            DtoPoiInfo stPoi = getSelectPoi();
                            RoutePosition goalPosZero;
                            View viewZero = layoutInflater.inflate(R.layout.route_pos, null);
                            goalPosZero = new RoutePosition();
                            goalPosZero.nPosKind = 1;
                            goalPosZero.x = stPoi.dGuideX;
                            goalPosZero.y = stPoi.dGuideY;
                            goalPosZero.name = stPoi.strName;
                            goalPosZero.poiFlag = stPoi.strRpFlag;
                            goalPosZero.addr = stPoi.strAddress;
                            goalPosZero.setDropLayout((AMapSCDropLayout) viewZero.findViewById(R.id.layout_drop_root));
                            goalPosZero.setRootView(viewZero);
                            m_PosList.set(1, goalPosZero);
                        }
                        // Start and goal are refused if either of their coordinates is exactly 0,
                        // not only when both are. This check runs only for lists of fewer than
                        // three rows.
                        if (m_PosList.get(0).x == 0 || m_PosList.get(0).y == 0
                                || m_PosList.get(1).x == 0 || m_PosList.get(1).y == 0) {
                            // 当前位置或者  终点不合法  无需更新
                            SweetNoAniAlertDialog pDlg = new SweetNoAniAlertDialog(m_Context, 3)
                                    .setTitleText(m_Context.getResources().getString(R.string.string_comfirm))
                                    .setContentText(m_Context.getResources().getString(R.string.fmp_txt_goal_not_register))
                                    .setConfirmText(m_Context.getResources().getString(R.string.string_comfirm))
                                    .showCancelButton(false)
                                    .setEnableBackBtn(false)
                                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetNoAniAlertDialog sweetNoAniAlertDialog) {
                                            sweetNoAniAlertDialog.dismiss();
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                }
                                            }, 100);
                                        }
                                    });
                            pDlg.show();
                            m_Handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    m_layoutRoute.setEnabled(true);
                                }
                            }, 0);
                            return;
                        }

                    }
                    // 终点以外的路径点坐标不能为0  相邻两点不能重合
                    for (int i = 0; i < m_PosList.size() - 1; i++) {
                        // The loop stops one short of the end, so every row except the last is
                        // checked for a 0,0 position, and each row is compared with the next. With
                        // three rows it checks rows 0 and 1 and compares 0 with 1 and 1 with 2.
                        // Two neighbours with identical coordinates stop the route with the
                        // directions-failed dialog.
                        if (m_PosList.get(i).x == 0 && m_PosList.get(i).y == 0) {
                            // POI  无需更新
                            SweetNoAniAlertDialog pDlg = new SweetNoAniAlertDialog(m_Context, 3)
                                    .setTitleText(m_Context.getResources().getString(R.string.string_comfirm))
                                    .setContentText(m_Context.getResources().getString(R.string.fmp_txt_goal_not_register))
                                    .setConfirmText(m_Context.getResources().getString(R.string.string_comfirm))
                                    .showCancelButton(false)
                                    .setEnableBackBtn(false)
                                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetNoAniAlertDialog sweetNoAniAlertDialog) {
                                            sweetNoAniAlertDialog.dismiss();
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                }
                                            }, 100);
                                        }
                                    });
                            pDlg.show();
                            return;

                        } else if (m_PosList.get(i).x == m_PosList.get(i + 1).x
                                && m_PosList.get(i).y == m_PosList.get(i + 1).y) {

                            SweetNoAniAlertDialog pDlg = new SweetNoAniAlertDialog(m_Context, 3)
                                    .setTitleText(m_Context.getResources().getString(R.string.string_getdirectionsfailed))
                                    .setContentText(m_Context.getResources().getString(R.string.fmp_txt_route_edit_msg_errorcode))
                                    .setConfirmText(m_Context.getResources().getString(R.string.string_comfirm))
                                    .showCancelButton(false)
                                    .setEnableBackBtn(false)
                                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetNoAniAlertDialog sweetNoAniAlertDialog) {
                                            sweetNoAniAlertDialog.dismiss();
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                }
                                            }, 100);
                                        }
                                    });
                            pDlg.show();
                            m_Handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    m_layoutRoute.setEnabled(true);
                                }
                            }, 0);
                            return;
                        }
                    }

                    // route() is reached only after all of the checks above have passed.
                    route();
                }
            }
        });

        // The pressed look depends on whether the selection panel is visible: the goal icon while
        // a point is being chosen, the guide icon otherwise.
        m_layoutRoute.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (fl_contents_select != null && fl_contents_select.getVisibility() == View.VISIBLE) {
                        m_imgRoute.setImageResource(R.mipmap.m_button_icon_goal_sel);
                        m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_sel);
                        m_txtRoute.setAlpha(0.4f);
                    } else {
                        m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_sel);
                        m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_sel);
                        m_txtRoute.setAlpha(0.4f);
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (fl_contents_select != null && fl_contents_select.getVisibility() == View.VISIBLE) {
                        m_imgRoute.setImageResource(R.mipmap.m_button_icon_goal_nor);
                        m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_nor);
                        m_txtRoute.setAlpha(1.0f);
                    } else {
                        m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_nor);
                        m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_nor);
                        m_txtRoute.setAlpha(1.0f);
                    }
                }
                return false;
            }
        });

        m_layout_submenu1 = (RelativeLayout) mView.findViewById(R.id.fmp_layout_submenu1);

        m_txtUILevel = (TextView) mView.findViewById(R.id.fmp_txt_zoomlevel);

        m_ZoomIn = (ImageButton) mView.findViewById(R.id.fmp_btn_zoomin);
        m_ZoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float nowLevel = m_gApp.getZoomInLevel(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
                m_MapAnimation.Reset();
                // The click target comes from getZoomInLevel and is capped at 18.5. Below the cap,
                // the animation starts and ends at the same level.
                if(nowLevel > 18.5f) {
                    m_MapAnimation.setLevel(nowLevel, 18.5f, 5);
                }else{
                    m_MapAnimation.setLevel(nowLevel, nowLevel, 5);
                }
                // Service type 20 passes 0.55, 0.55 to setCenter; all other types pass 0.45, 0.55.
                if (PathPointInfo.m_nServiceType == 20){
                    m_MapAnimation.setCenter(0.55f, 0.55f, 5);
                }else {
                    m_MapAnimation.setCenter(0.45f, 0.55f, 5);
                }
                // The tilt is reset to 0 before the animation is handed to the activity's map
                // listener. getActivity() must be an FMPMainActivity here.
                NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapHandle, 0);
                ((FMPMainActivity) getActivity()).getOnFatosMapListener().onMapAnimation(m_MapAnimation);
                updateMapMode(nowLevel);
            }
        });
        m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;
            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    if (onFatosMapListener != null) {
                        onFatosMapListener.onCustomZoomInOutEnd(false);
                    }
                    float m_MapLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
                    m_MapLevel += NativeNavi.nativeMapLevelInterval();
                    if (m_MapLevel < 0.75f) {
                        m_MapLevel = 0.75f;
                    } else if (m_MapLevel > 18.5f) {
                        m_MapLevel = 18.5f;
                    }
                    m_gApp.setViewLevel(ANaviApplication.m_MapHandle, m_MapLevel);
                    if (m_gApp.isZooming() == false) {
                        NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, true);
                    }
                    m_gApp.setZooming(true);
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    // The action re-posts itself every 10 ms while the button is held. Each time
                    // it adds nativeMapLevelInterval and clamps the result to 0.75 through 18.5.
                    // It also cancels the pending mZoomInOutView, so that timer only runs out
                    // after release.
                    mHandler.postDelayed(this, 10);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                }
            };

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Above level 18, touches are consumed without any action, which also keeps the
                // click listener from firing, so the button does nothing near the top of the
                // range.
                float m_MapLevel = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapHandle);
                if (m_MapLevel > 18) {
                    return true;
                }

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (FMBaseActivity.m_bNightMode) {
                        m_ZoomIn.setImageResource(R.mipmap.d_n_zoom_up_sel);
                    } else {
                        m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_sel);
                    }
                    // A non-null mHandler means a press is already being handled, so a second
                    // ACTION_DOWN does not start a second repeat. The first step waits 300 ms, so
                    // a tap released sooner changes the level only through the click listener.
                    if (mHandler != null) return true;
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 300);
                    // mZoomInOutView runs 5000 ms after the last press or release.
                    // removeCallbacksAndMessages(null) also drops anything else queued on
                    // m_ZoomInOutHandler.
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    // 让地图ZOOM结束时重绘
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, false);
                    if (FMBaseActivity.m_bNightMode) {
                        m_ZoomIn.setImageResource(R.mipmap.d_n_zoom_up_nor);
                    } else {
                        m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_nor);
                    }
                    // Zooming is switched off before this check, so the map is told to stop
                    // zooming even if no repeat was armed. Clearing mHandler lets the next press
                    // arm a new repeat.
                    if (mHandler == null) return true;
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                    mHandler = null;
                }
                // Returning false leaves the event to the view, so a short tap still reaches the
                // click listener.
                return false;
            }
        });

        m_ZoomOut = (ImageButton) mView.findViewById(R.id.fmp_btn_zoomout);
        m_ZoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float nowLevel = m_gApp.getZoomOutLevel(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
                m_MapAnimation.Reset();
                // The zoom-out target is raised to 0.75 when it falls below that level.
                if(nowLevel < 0.75f){
                    m_MapAnimation.setLevel(nowLevel, 0.75f, 5);
                }else{
                    m_MapAnimation.setLevel(nowLevel, nowLevel, 5);
                }
                if (PathPointInfo.m_nServiceType == 20){
                    m_MapAnimation.setCenter(0.55f, 0.55f, 5);
                }else {
                    m_MapAnimation.setCenter(0.45f, 0.55f, 5);
                }
                NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapHandle, 0);
                ((FMPMainActivity) getActivity()).getOnFatosMapListener().onMapAnimation(m_MapAnimation);
                updateMapMode(nowLevel);
            }
        });

        m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;
            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    if (onFatosMapListener != null) {
                        onFatosMapListener.onCustomZoomInOutEnd(false);
                    }
                    float viewLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
                    float m_MapLevel = viewLevel - NativeNavi.nativeMapLevelInterval();
                    if (m_MapLevel < 0.75f) {
                        m_MapLevel = 0.75f;
                    } else if (m_MapLevel > 18.5f) {
                        m_MapLevel = 18.5f;
                    }
                    // The level is written only while the current level is below nativeMapLevelMax
                    // plus one interval. The value written is already clamped to 0.75 through
                    // 18.5.
                    if (viewLevel < NativeNavi.nativeMapLevelMax() + NativeNavi.nativeMapLevelInterval()) {
                        m_gApp.setViewLevel(ANaviApplication.m_MapHandle, m_MapLevel);
                    }
                    if (m_gApp.isZooming() == false) {
                        NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, true);
                    }
                    m_gApp.setZooming(true);

                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                }
            };

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                float m_MapLevel = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapHandle);
                // Below level 1, touches are consumed without action, mirroring the upper limit on
                // the zoom-in button.
                if (m_MapLevel < 1) {
                    return true;
                }

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (FMBaseActivity.m_bNightMode) {
                        m_ZoomOut.setImageResource(R.mipmap.d_n_zoom_down_sel);
                    } else {
                        m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_sel);
                    }
                    if (mHandler != null) return true;
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 300);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    // 让地图ZOOM结束时重绘
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, false);
                    if (FMBaseActivity.m_bNightMode) {
                        m_ZoomOut.setImageResource(R.mipmap.d_n_zoom_down_nor);
                    } else {
                        m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_nor);
                    }
                    if (mHandler == null) return true;
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                    mHandler = null;
                }
                return false;
            }
        });
        m_CurPoiPos = (ImageButton) mView.findViewById(R.id.fmp_btn_curpos);
        // 当前位置查找
        m_CurPoiPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fl_contents_select != null && fl_contents_select.getVisibility() == View.VISIBLE) {
                    // CURPOS
                    updateCurPoiPos();

                    m_img_map_center.setVisibility(View.GONE);
                    // The map mode is refreshed 300 ms after the recentre, with -1 passed in place
                    // of a level.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateMapMode(-1);
                        }
                    }, 300);

                }
            }
        });
        m_CurPoiPos.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });

        m_layoutMapFatosLogo = (RelativeLayout) mView.findViewById(R.id.fmp_map_fatoslogo_layout);
        m_layoutMapControl = (FrameLayout) mView.findViewById(R.id.fmp_map_control_layout);
        updateMapMode(-1);

        // Resets the shared tab selection to 0 each time the view is built.
        ANaviApplication.m_nSelectTab = 0;

        // For these service types the logo layout is made INVISIBLE, which hides it but keeps its
        // space in the layout.
        if (PathPointInfo.m_nServiceType == 23
                || PathPointInfo.m_nServiceType == 47
                || PathPointInfo.m_nServiceType == 29
                || PathPointInfo.m_nServiceType == 49
                || PathPointInfo.m_nServiceType == 50) {
            LinearLayout route_edit_logo_layout = (LinearLayout) mView.findViewById(R.id.fmp_routeedit_logo_layout);
            route_edit_logo_layout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (m_Fragment == null) {
            newInstance();
        }
    }

    public void onUpdateMapStatus(int nStatus) {
        // Restarts the 5-second timer for mZoomInOutView on every status update, so it runs only
        // after 5 s without updates.
        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000L);
        updateMapMode(-1);
    }

    public void movePoiPos(boolean bAnimate){
        PoiPositionInfo poiPositionInfo = m_gApp.getPoiPositionInfo();
        int mapAnimationPosType = 3;
        if ( bAnimate )
            mapAnimationPosType = 2;

        m_MapAnimation.Reset();
        // The shared horizontal screen anchor is reset to the middle before it is used as the
        // animation center.
        ANaviApplication.m_fScreenX = 0.5f;

        m_MapAnimation.setCenter(ANaviApplication.m_fScreenX, 0.5f, mapAnimationPosType);
        m_MapAnimation.setLevel(1.28f, 0.28f, mapAnimationPosType);

        m_MapAnimation.setMapWGS84(Double.valueOf(poiPositionInfo.getCoordX()),
                Double.valueOf(poiPositionInfo.getCoordY()), mapAnimationPosType);

        if ( onFatosMapListener != null ) {
            onFatosMapListener.onMapDrawPinImg(Double.valueOf(poiPositionInfo.getCoordX()),
                    Double.valueOf(poiPositionInfo.getCoordY()), 7);
            onFatosMapListener.onMapAnimation(m_MapAnimation);
        }
        m_gApp.setMainMapOption(false, false, true, false);
    }

    public void updateMapMode(int nLevel) {
        // The level is rounded up and shown minus one; for example, a view level of 12.3 becomes
        // 13 and is shown as "12".
        m_nUIViewLevel = (int) Math.ceil(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
        // TextView updates must run on the main thread, because callers may be on worker threads.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                m_txtUILevel.setText(String.format("%d", m_nUIViewLevel-1));
                setButtonUI();
            }
        });

    }

    public void updateMapMode(float fLevel) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                m_nUIViewLevel = (int) Math.ceil(fLevel);
                m_txtUILevel.setText(String.format("%d", m_nUIViewLevel-1));
                setButtonUI();
            }
        });
    }

    public void setOnFatosMapListener(FMBaseActivity.OnFatosMapListener listener)
    {
        onFatosMapListener = listener;
    }

    public FMBaseActivity.OnFatosMapListener getOnFatosMapListener()
    {
        return onFatosMapListener;
    }

    public void hideKeyBoard(EditText editText)
    {
        InputMethodManager keyboard = (InputMethodManager) m_Context.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(editText.getWindowToken(),0);
    }

    public void hideKeyBoard()
    {
        // Type 2 uses the system input method; every other type uses the custom keyboard.
        int iType = fatosInputMethod.getHangulAutomataType(m_Context);
        if (iType == 2) {
            if (m_editTxtName != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(m_editTxtName.getWindowToken(), 0);
            }
        } else {
            mCustomKeyboard.hideCustomKeyboard();
        }
    }



    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroy() {
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // Android throws IllegalArgumentException if this receiver is not registered on m_gApp, so
        // registration and this call must stay paired.
        m_gApp.unregisterReceiver(quickMenuFinishReceiver);
        // Drops pending route results queued for this handler so they are not handled after the
        // fragment is destroyed.
        m_SearchHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showEventKeyboard() {
        mImm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Builds the route request from m_PosList and sends it on a worker thread; the result comes
     * back through m_SearchHandler. On failure it returns early and leaves m_PosList unchanged.
     */
    final void route() {
        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
        m_RoutePathInfo.reqType = 0;
        boolean bCurrentPos = false;

        m_PosListTemp.clear();
        // An entry whose x or y is 0 counts as unset and is dropped, so empty slots in the edit
        // list never reach the request.
        for (int i = 0; i < m_PosList.size(); i++) {
            if (m_PosList.get(i).x != 0 && m_PosList.get(i).y != 0) {
                // Only the first entry of the unfiltered list sets the angle. If that entry is
                // dropped, angle keeps its previous value.
                if(i == 0){
                    // The current location is recognised by an empty address plus the localized
                    // label. Only then does the request carry the device heading; otherwise angle
                    // is -1.
                    if(TextUtils.isEmpty(m_PosList.get(i).addr)
                            && m_PosList.get(i).name.equals(getString(R.string.fmp_txt_current_location)))
                        bCurrentPos = true;
                    else
                        bCurrentPos = false;
                    if(bCurrentPos)
                        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
                    else
                        m_RoutePathInfo.angle = -1;
                }
                m_PosListTemp.add(m_PosList.get(i));
            }
        }

        // At least a start and a goal are needed. The alert is shown and the route button is
        // enabled again so the user can retry.
        if (m_PosListTemp.size() < 2) {
            new SweetNoAniAlertDialog(m_Context, 3)
                    .setTitleText(m_Context.getResources().getString(R.string.string_comfirm))
                    .setContentText(m_Context.getResources().getString(R.string.fmp_txt_goal_not_register))
                    .setConfirmText(m_Context.getResources().getString(R.string.string_comfirm))
                    .showCancelButton(false).setEnableBackBtn(false)
                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                }
                            }, 100);
                        }
                    }).show();

            m_Handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    m_layoutRoute.setEnabled(true);
                }

            }, 0);


            return;
        }

        // The caller's list is replaced with the filtered one only after validation passes, so
        // later code can rely on index 0 and the last index.
        m_PosList.clear();
        m_PosList.addAll(m_PosListTemp);

        // The first point is the start and the last is the goal; the POI id also comes from the
        // goal.
        m_RoutePathInfo.startX = m_PosList.get(0).x;
        m_RoutePathInfo.startY = m_PosList.get(0).y;
        m_RoutePathInfo.id = Integer.toString(m_PosList.get(m_PosList.size() - 1).nPoiID);
        m_RoutePathInfo.endX = m_PosList.get(m_PosList.size() - 1).x;
        m_RoutePathInfo.endY = m_PosList.get(m_PosList.size() - 1).y;

        m_RoutePathInfo.speed = AMapPositionManager.getCurSpeed();
        AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
        AMapPositionManager.setPoiID(m_RoutePathInfo.id);
        AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
        AMapPositionManager.setGoalYX(Double.toString(m_RoutePathInfo.endX), Double.toString(m_RoutePathInfo.endY));
        // When the start is the current location, startName is not assigned and keeps its previous
        // value.
        if(!m_PosList.get(0).name.equals(getString(R.string.fmp_txt_current_location))) {
            m_RoutePathInfo.startName = m_PosList.get(0).name;
            m_gApp.m_bStartPoiPosition = true;
        }else
            m_gApp.m_bStartPoiPosition = false;
        m_RoutePathInfo.endName = m_PosList.get(m_PosList.size() - 1).name;
        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
        AMapPositionManager.setGoalAddrName(m_PosList.get(m_PosList.size() - 1).name);
        m_RoutePathInfo.searchOption = 0;
        m_RoutePathInfo.directionOption = 1;
        m_RoutePathInfo.setViaPoint(m_PosList);
        // Y comes before X here, and the goal is passed both as the middle and as the end
        // position.
        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY, m_RoutePathInfo.endX, m_RoutePathInfo.endY, m_RoutePathInfo.endX);

        // The special option is set only when the previous error code is 0. The code is then reset
        // to -1, so it affects one request at a time.
        if ( FMPApplication.m_nRoute_Error_Code == 0 )
        {
            m_RoutePathInfo.m_nSpecialOption = 1;
        }
        else {
            m_RoutePathInfo.m_nSpecialOption = 0;
        }
        FMPApplication.m_nRoute_Error_Code = -1;

        new Thread() {
            @Override
            public void run() {
                super.run();
                // The toll ticket info must be set before nativeRequestRoute, because the native
                // request runs right after on the same thread.
                if ( FMPApplication.m_Opt.m_nExpressOption == FMPApplication.EXPRESS_OPT_APPLY_UCOS ) {

                    int nSubcptnUcosLimit = FMPApplication.getSubcptnSvc().getUcosLimit_forRoute();
                    if ( nSubcptnUcosLimit > 0 ) {
                        // An existing positive start limit is kept, so repeated requests reuse the
                        // first value fetched.
                        if ( ANaviApplication.m_nStartUcosLimit <= 0 )
                            ANaviApplication.m_nStartUcosLimit = FMPApplication.getSubcptnSvc().getUcosLimit_forRoute();

                        NativeNavi.nativeSetTollTicketInfo(ANaviApplication.m_nStartUcosLimit, 400);
                    }
                    else {
                        // Resetting to -1 makes the next request with a positive subscription
                        // limit fetch it again.
                        ANaviApplication.m_nStartUcosLimit = -1;
                        NativeNavi.nativeSetTollTicketInfo(0, 0);
                    }
                }
                else
                {
                    ANaviApplication.m_nStartUcosLimit = -1;
                    NativeNavi.nativeSetTollTicketInfo(0, 0);
                }
                NativeNaviRoute.nativeRequestRoute(m_RoutePathInfo, m_SearchHandler);
            }

        }.start();
    }

    /**
     * Only these two codes get native text in the user's default language. All others show the
     * generic failure string, both as "[code] text".
     */
    /** The engine's route result (what 1 is success, else the error code): open the summary or show the error. */
    private boolean onRouteResult(Message msg) {
        m_layoutRoute.setEnabled(true);
        if (msg.what == 1) {
            updateGRouteData();
            AddRecentData();
        } else {
            new SweetNoAniAlertDialog(m_Context, 3).setTitleText(getResources().getString(R.string.fmp_txt_route_result_title))
                    .setContentText(getRouteErrorMsg(msg.what)).setConfirmText(getResources().getString(R.string.string_comfirm))
                    .showCancelButton(false).show();
        }
        return true;
    }

    final String getRouteErrorMsg(int nErrorCode){
        String msg;

        if ( nErrorCode == FMPApplication.ROUTE_ERROR_CODE_TIME_CONTROL
                || nErrorCode == FMPApplication.ERR_RP_RESTRICTION_CRITICAL_LINK )
        {
            msg = String.format("[%d] %s", nErrorCode,
                    NativeNavi.nativeRouteErrorCodeString(nErrorCode,
                            ANaviApplication.getAppSettingInfo().m_nDefaultLanguage));
        }
        else
        {
            msg = String.format("[%d] %s",
                    nErrorCode, getResources().getString(R.string.route_failed_error));
        }

        return msg;
    }

    /**
     * Guidance and simulation are stopped and route totals reset before the new route summary is
     * shown.
     */
    final void updateGRouteData() {
        NativeNavi.nativePauseRouteGuidance();
        NativeNavi.nativeStopSimulation();

        m_gApp.setSimulateMode(false);

        ANaviApplication.m_nTotalRouteDist = 0;
        ANaviApplication.m_bNewRouteSummary = true;
        FMBaseActivity.m_uTickReRoute = 0;

        double start_y = m_PosList.get(0).y;
        double start_x = m_PosList.get(0).x;

        // The middle position is the goal point, not an intermediate stop.
        double mid_y = m_PosList.get(m_PosList.size() - 1).y;
        double mid_x = m_PosList.get(m_PosList.size() - 1).x;

        double end_y = m_PosList.get(m_PosList.size() - 1).y;
        double end_x = m_PosList.get(m_PosList.size() - 1).x;

        AMapPositionManager.setRoutePosition(start_y, start_x, mid_y, mid_x, end_y, end_x);

        // When opened from the summary, GO_FROM_ROUTEEDiT is always sent. GO_SUMMARY_FRAGMENT is
        // sent only when the summary option is 2.
        if (m_bFromSummary) {
            Intent quickIntent = new Intent();
            quickIntent.setAction("GO_FROM_ROUTEEDiT");
            // setPackage limits delivery of the broadcast to this app.
            quickIntent.setPackage(m_Context.getPackageName());
            m_gApp.sendBroadcast(quickIntent);

            Intent intent = new Intent();
            intent.setAction("GO_SUMMARY_FRAGMENT");
            intent.setPackage(m_Context.getPackageName());
            if (ANaviApplication.getAppSettingInfo().m_nAutoLabRouteSummaryOption == 2)
                m_gApp.sendBroadcast(intent);
        } else {

            Intent intent = new Intent();
            intent.setAction("GO_SUMMARY_FRAGMENT");
            intent.setPackage(m_Context.getPackageName());

            Intent intentA = null;
            int opt = ANaviApplication.getAppSettingInfo().m_nAutoLabRouteSummaryOption;

            // Options 0 and 1 open a summary activity and 2 broadcasts to the fragment. Any other
            // value shows no summary.
            switch (opt)
            {
                case 1:
                {
                    intentA = new Intent(m_Context, FMPRouteSummaryVol2Activity.class);
                } break;
                case 0:
                {
                    intentA = new Intent(m_Context, FMPRouteSummaryActivity.class);
                } break;
                case 2:
                {
                    m_gApp.sendBroadcast(intent);
                } break;
            }

            if(intentA != null) {
                intentA.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intentA, 1);
            }
        }
    }

    public void showVolvoView() {
        // The current fragment id is set before initView so the view setup sees it.
        m_bFromSummary = false;
        bIsForVolvo = true;
        ANaviApplication.setCurrent_fragment(3);
        initView();
        changeView(true);

        ANaviApplication.m_nSelectTab = 2;
        activeList(ANaviApplication.m_nSelectTab);
        GetVolvoPoiList();
        m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));
        m_nRoutePosEditIdx = 1;
        m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_nor);
        m_txtRoute.setText(R.string.fmp_txt_route);

        m_gApp.setMainMapOption(false, false, false, false, false);
        m_gApp.setMainMapDrawLine(false);

        ((FMPMainActivity) getActivity()).dismissDialog();
    }

    public void updateMapViewStatus(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        m_layoutMapFatosLogo.setVisibility(View.GONE);
                        m_layoutMapControl.setVisibility(View.VISIBLE);

                        NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapHandle, 0.5f, 0.4f);

                        if ( m_PosListTemp.size() > 1) {
                            // Points are packed as interleaved x,y pairs; three points give an
                            // array of length 6.
                            xyArray = new double[m_PosListTemp.size() * 2];
                            int k = 0;
                            for (int i = 0; i < m_PosListTemp.size(); i++) {
                                xyArray[k++] = m_PosListTemp.get(i).x;
                                xyArray[k++] = m_PosListTemp.get(i).y;
                            }

                            // Flags are set only for the middle points, not the first or last, and
                            // passing points are skipped. With only two points, flag slots 2 to 29
                            // are cleared instead.
                            if ( m_PosListTemp.size() > 2) {
                                int xy[] = new int[2];
                                for (int i = 1; i < m_PosListTemp.size() - 1; i++) {
                                    if ( !m_PosListTemp.get(i).bPassingPoint ) {
                                    NativeNavi.nativeConvWGS84toWorld(m_PosListTemp.get(i).x, m_PosListTemp.get(i).y, xy);
                                        NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapHandle, 8, xy[0], xy[1], i);
                                        NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapHandle, 8, xy[0], xy[1], i);
                                    }
                                }
                            }
                            else {
                                for (int i = 2; i < 30; i++) {
                                    NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapHandle, 8, 0, 0, i);
                                    NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapHandle, 8, 0, 0, i);
                                }
                            }

                            if ( onFatosMapListener != null ) {
                                onFatosMapListener.onMapDrawPinImg(m_PosListTemp.get(0).x, m_PosListTemp.get(0).y, 5);
                                onFatosMapListener.onMapDrawPinImg(m_PosListTemp.get(m_PosListTemp.size()-1).x, m_PosListTemp.get(m_PosListTemp.size()-1).y, 6);
                            }

                            // If no fitting level is found, the map is neither animated nor
                            // relabelled.
                            if ( NativeNavi.nativeMapFitLevelPosArray(ANaviApplication.m_MapHandle, scaleScreen, m_fLevel, m_dCenterXY, xyArray))
                            {
                                m_MapAnimation.Reset();

                                // The animation starts at 1.5 times the fitted level, at most 1.0
                                // above it, and never above 18.5. For example, a fitted level of
                                // 10 gives 15, which is capped to 11.
                                float fMaxLevel = 5.5f;
                                float fLevel = m_fLevel[0] * 1.5f;
                                if ( fLevel - m_fLevel[0] > 1.0f ) {
                                    fLevel = m_fLevel[0] + 1.0f;
                                }
                                if ( fLevel > fMaxLevel + 13.0f ) {
                                    fLevel = fMaxLevel + 13.0f;
                                }
                                m_MapAnimation.setLevel(fLevel, m_fLevel[0], 2);
                                m_MapAnimation.setMapWGS84(m_dCenterXY[0], m_dCenterXY[1], 3);

                                if ( onFatosMapListener != null ) {
                                    onFatosMapListener.onMapAnimation(m_MapAnimation);
                                }
                                updateMapMode(m_fLevel[0]);
                            }
                        }
                    }
                });
            }
        }).start();
    }

	public void onMapReady() {
		updateMapViewStatus();
	}

	static class DragShadow extends View.DragShadowBuilder {
		private View view;

		public DragShadow(View view) {
			super(view);
			this.view = view;
		}

		@Override
		public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
			View dragView = getView();
			outShadowSize.set(dragView.getWidth(), dragView.getHeight());
			// The finger holds the shadow one quarter in from its left and top edges.
			outShadowTouchPoint.set(dragView.getWidth() / 4, dragView.getHeight() / 4);
		}

		@Override
		public void onDrawShadow(Canvas canvas) {
			view.draw(canvas);
		}
	}

	/**
	 * Adds every position except those with nPosKind 0 to the recents. The position's coordinates
	 * serve as both center and guide point.
	 */
	final void AddRecentData() {
		for (int i = 0; i < m_gApp.getM_PosList().size(); i++) {
			if (m_gApp.getM_PosList().get(i).nPosKind != 0) {

				DtoPoiInfo dtoPoiInfo = new DtoPoiInfo();
				dtoPoiInfo.setPlusCount();

				dtoPoiInfo.dCenterX = m_gApp.getM_PosList().get(i).x;
				dtoPoiInfo.dCenterY = m_gApp.getM_PosList().get(i).y;
				dtoPoiInfo.dGuideX = dtoPoiInfo.dCenterX;
				dtoPoiInfo.dGuideY = dtoPoiInfo.dCenterY;

				dtoPoiInfo.strName = m_gApp.getM_PosList().get(i).name;
				dtoPoiInfo.strPoiID = Integer.toString(m_gApp.getM_PosList().get(i).nPoiID);
				dtoPoiInfo.strRpFlag = m_gApp.getM_PosList().get(i).poiFlag;

				dtoPoiInfo.strAddress = m_gApp.getM_PosList().get(i).addr;

				m_gApp.addRecentsforAuto(m_Context, dtoPoiInfo);
			}
		}
	}

	public void onUpdateMapMode(int mode) {

		setSelectedSubMap(-1);
		updateMapMode(mode);

		// The center marker is shown only while the selection view is active and the mode is not
		// 1. The change is posted to the UI thread.
		if (m_txtRoute != null && m_txtRoute.getText().toString().equals(getResources().getString(R.string.addgoal))) {
			if (mode != 1) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						m_img_map_center.setVisibility(View.VISIBLE);
					}
				});
			}
		}
	}

	private void updatePosInfo() {
		m_layoutRootRoutePos.removeAllViews();

		for (int i = 0; i < m_PosList.size(); i++ ) {
			AMapSCDropLayout layoutDrop = m_PosList.get(i).getDropLayout();
			// Indexes are reassigned on every rebuild. The click, touch and drag handlers read
			// them when the event fires, so they stay correct after an add, remove or swap.
			layoutDrop.setM_Idx(i);

			View view = m_PosList.get(i).getRootView();
			ImageView img_PosKind = view.findViewById(R.id.fmp_img_poskind);
			FatosImageView img_PlusMinus = view.findViewById(R.id.fmp_img_plusminus);
			ImageView img_Comma = view.findViewById(R.id.fmp_img_comma);
			TextView txt_PosIdx = view.findViewById(R.id.fmp_txt_posidx);
			FatosEditText edit_SearchText = view.findViewById(R.id.fmp_edit_searchtext);
			edit_SearchText.setInputType(InputType.TYPE_NULL);
			edit_SearchText.setBackground(null);

			if (i == 0) { //시작
				img_PosKind.setImageResource(R.mipmap.way_icon_start);
				txt_PosIdx.setText("");

				// 출발지가 없을 경우
				if (m_PosList.get(i).nPosKind == 0) {

					// An unnamed start is filled with the current location's name and coordinates.
					if (TextUtils.isEmpty(m_PosList.get(i).name)) {
						m_PosList.get(i).name = getString(R.string.fmp_txt_current_location);
						m_PosList.get(i).x = AMapPositionManager.getCurrentLonX();
						m_PosList.get(i).y = AMapPositionManager.getCurrentLatY();
					}
					edit_SearchText.setHint(m_PosList.get(i).name);
					edit_SearchText.setAlpha(1.0f);

				} else {
					if (!TextUtils.isEmpty(m_PosList.get(i).name)) {
						edit_SearchText.setHint(m_PosList.get(i).name);
						edit_SearchText.setAlpha(1.0f);

					} else {
						edit_SearchText.setAlpha(fAlpha);
					}
				}

			} else { //경유+도착
				if (i == m_PosList.size() - 1) {
					img_PosKind.setImageResource(R.mipmap.way_icon_goal_g);
					txt_PosIdx.setText("");

				} else {
					img_PosKind.setImageResource(R.mipmap.way_icon_goal);
					// Via points are numbered from their list index, so index 1 shows "01".
					String strIdx = String.format("%02d", i);
					txt_PosIdx.setText(strIdx);
				}

				if( m_PosList != null && m_PosList.get(i) != null ){
					if (!TextUtils.isEmpty(m_PosList.get(i).name)) {
						edit_SearchText.setHint(m_PosList.get(i).name);
						edit_SearchText.setAlpha(1.0f);
					} else {
						edit_SearchText.setAlpha(fAlpha);
					}

					// bDir is taken from the app setting for via entries only, never for the goal.
					if (i != m_PosList.size() -1) {
						m_PosList.get(i).bDir = ANaviApplication.getAppSettingInfo().m_bApplyViaDir;
					}
				}
			}

			if (m_PosList.size() - 1 == i) {
				img_PlusMinus.setImageResource(R.mipmap.way_icon_add_nor);
				img_PlusMinus.setVisibility(View.VISIBLE);
				img_Comma.setVisibility(View.INVISIBLE);

			} else {
				img_PlusMinus.setImageResource(R.mipmap.way_icon_delete_nor);
				img_PlusMinus.setVisibility(View.VISIBLE);
				img_Comma.setVisibility(View.VISIBLE);
			}

			img_PlusMinus.setM_Idx(i);
			img_PlusMinus.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// With service type 47, buttons at index 2 and above ignore clicks.
					if (PathPointInfo.m_nServiceType == 47) {
						if (img_PlusMinus.getM_Idx() > 1) {
							return;
						}
					}

					// The last row's button appends an empty goal at 0,0. The former last row
					// becomes a via point with a delete button on the rebuild.
					if (m_PosList.size() - 1 == img_PlusMinus.getM_Idx()) { // 목적지일 경우
						View rootView = layoutInflater.inflate(R.layout.route_pos, null);

						RoutePosition _posinfo = new RoutePosition();
						_posinfo.nPosKind = 2; //도착지
						_posinfo.x = 0.0d;
						_posinfo.y = 0.0d;
						_posinfo.name = "";
						AMapSCDropLayout layoutDrop = rootView.findViewById(R.id.layout_drop_root);
						_posinfo.setDropLayout(layoutDrop);


						_posinfo.setRootView(rootView);
						m_PosList.add(_posinfo);
						updatePosInfo();

						// Scroll after layout so the new row is included.
						m_PosScroll.post(new Runnable() {
							@Override
							public void run() {
								m_PosScroll.fullScroll(View.FOCUS_DOWN);
							}
						});

					} else {
						// 목적지와 출발지만 있지 않을때만 합니다.
						if (m_PosList.size() > 2) {
							// 경유지일 경우 마크 제거
							for (int i = 1; i < m_PosList.size() - 1; i++) {
								NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapHandle, 8, 0, 0, i);
							}
							m_PosList.remove(img_PlusMinus.getM_Idx());
							updatePosInfo();
						}
					}
				}
			});

			edit_SearchText.setM_Idx(i);
			edit_SearchText.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						break;
					case MotionEvent.ACTION_UP:
						// Remember which row is being edited before switching to the selection
						// view. Returning false lets the edit text still receive the touch.
						m_nRoutePosEditIdx = ((FatosEditText) v).getM_Idx();
						changeView(true);
						break;

					}
					return false;
				}
			});

			layoutDrop.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					AMapSCDropLayout topLayout = (AMapSCDropLayout)v;
					m_nLastDropIdx = topLayout.getM_Idx();
					ClipData data = ClipData.newPlainText("CI", null);
					// The local state is the dragged layout. The drop handler reads its index from
					// it.
					topLayout.startDrag(data, new FMPRouteEditFragment.DragShadow(v), v, 0);
					return true;
				}
			});

			layoutDrop.setOnDragListener(new View.OnDragListener() {
				@Override
				public boolean onDrag(View v, DragEvent event) {
					int _OldIdx = -1;
					RoutePosition tmpPinfo = null;

					switch (event.getAction()) {
					case DragEvent.ACTION_DROP:
						AMapSCDropLayout scTarLayout = (AMapSCDropLayout) v;

						if (event.getLocalState() instanceof FatosEditText) {
							FatosEditText editText = (FatosEditText) event.getLocalState();
							_OldIdx = editText.getM_Idx();

						} else if (event.getLocalState() instanceof AMapSCDropLayout) {
							AMapSCDropLayout dropLayout = (AMapSCDropLayout) event.getLocalState();
							_OldIdx = dropLayout.getM_Idx();
						}

						tmpPinfo = m_PosList.get(scTarLayout.getM_Idx());

						// Swap the dragged entry and the target entry, then rebuild so every row's
						// stored index matches its new place in the list.
						m_PosList.set(scTarLayout.getM_Idx(), m_PosList.get(_OldIdx));
						m_PosList.set(_OldIdx, tmpPinfo);

						updatePosInfo();
						break;
					}
					return true;
				}
			});

			// A view can have only one parent, so detach the row before adding it.
			if ((ViewGroup) m_PosList.get(i).getRootView().getParent() != null) {
				m_layoutRootRoutePos.removeView(m_PosList.get(i).getRootView());
			}
			m_layoutRootRoutePos.addView(m_PosList.get(i).getRootView());
		}

		// Only positions whose x and y are both non-zero are used for the map. A freshly added
		// goal at 0,0 is left out, and so is any point lying exactly on either axis.
		m_PosListTemp.clear();
		for (int i = 0; i < m_PosList.size(); i++) {
			if (m_PosList.get(i).x != 0.0 && m_PosList.get(i).y != 0.0) {
				m_PosListTemp.add(m_PosList.get(i));
			}
		}

		float x = (float) 0.45;
		float y = (float) 0.55;
		if(PathPointInfo.m_nServiceType == 20){
			x = (float) 0.6;
			y = (float) 0.53;
		}
		NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapHandle, x, y);

		// Fitting and pins need at least two positions with coordinates.
		if (m_PosListTemp.size() > 1) { // 경로설정이 가능할 경우...

			// Coordinates are interleaved x, y. Three positions give [x0, y0, x1, y1, x2, y2].
			xyArray = new double[m_PosListTemp.size() * 2];
			int nTmpCnt = 0;
			for (int i = 0; i < m_PosListTemp.size(); i++) {
				xyArray[nTmpCnt++] = m_PosListTemp.get(i).x;
				xyArray[nTmpCnt++] = m_PosListTemp.get(i).y;
			}

			if(onFatosMapListener != null){
				onFatosMapListener.onMapDrawPinImg(m_PosListTemp.get(0).x, m_PosListTemp.get(0).y, 5);
				onFatosMapListener.onMapDrawPinImg(m_PosListTemp.get(m_PosListTemp.size()-1).x, m_PosListTemp.get(m_PosListTemp.size()-1).y, 6);
			}

			if (NativeNavi.nativeMapFitLevelPosArray(ANaviApplication.m_MapHandle, scaleScreen, m_fLevel, m_dCenterXY, xyArray)) {

				m_MapAnimation.Reset();

				// Zoom toward 1.5 times the fitted level, but by at most one level and never past
				// 18.5. For example, level 1.6 gives 2.4, level 10 gives 11, and level 18 gives
				// 18.5.
				float fZoom = m_fLevel[0] * (float)1.5;
				if(fZoom - m_fLevel[0] > 1)
					fZoom = m_fLevel[0] + 1;

				float cMapLevelMax = (float)18.5;
				if( fZoom > cMapLevelMax )
					fZoom = cMapLevelMax;
				m_MapAnimation.setLevel(fZoom, m_fLevel[0], 2);
				m_MapAnimation.setMapWGS84(m_dCenterXY[0], m_dCenterXY[1], 3);

				if(onFatosMapListener != null)
					onFatosMapListener.onMapAnimation(m_MapAnimation);

				updateMapMode(m_fLevel[0]);
			}

			int[] worldXY = new int[2];
			// Only intermediate entries are flagged, and only those with bPassingPoint false. The
			// flag index is the position in m_PosListTemp, not in m_PosList.
			for (int i = 1; i < m_PosListTemp.size() - 1; i++) {
				if (m_PosListTemp.get(i).bPassingPoint == false) { // 경유지일 경우
					NativeNavi.nativeConvWGS84toWorld(m_PosListTemp.get(i).x, m_PosListTemp.get(i).y, worldXY);
					NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapHandle, 8, worldXY[0], worldXY[1], i);
				}
			}
		}
	}

	/**
	 * true shows the selection panel and hides the route rows. false does the reverse. The main
	 * map options and line drawing are switched to match.
	 */
	private void changeView(boolean bChage) {
		if(bChage) {
			initSelectView(mView);
			m_txtRoute.setText(R.string.addgoal);
			m_imgRoute.setImageResource(R.mipmap.m_button_icon_goal_nor);

			fl_contents_select.setVisibility(View.VISIBLE);
			m_layoutRootRoutePos.setVisibility(View.GONE);

			m_gApp.setMainMapOption(false, false, true, false, false);
			m_gApp.setMainMapDrawLine(true);

		} else {
			m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_nor);
			m_txtRoute.setText(R.string.fmp_txt_route);

			fl_contents_select.setVisibility(View.GONE);
			m_layoutRootRoutePos.setVisibility(View.VISIBLE);

			m_gApp.setMainMapOption(true, true, false, false, false);
			m_gApp.setMainMapDrawLine(false);
		}
	}

	public static int getM_nRoutePosEditIdx() {
		return m_nRoutePosEditIdx;
	}

	/**
	 * Returns the last selected item of whichever list is visible. It returns null when no list is
	 * shown, the list is empty, or nothing is selected (-1).
	 */
	public DtoPoiInfo getSelectPoi() {
		if( m_ResultListView.isShown()) {
			if( poiSearchList.size() > 0 && this.m_nLastSelPosition != -1){
				return poiSearchList.get(this.m_nLastSelPosition);
			}

		} else if( m_RecentListView.isShown()){
			if( m_Recent_details.size() > 0 && this.m_nLastSelPosition != -1){
				return m_Recent_details.get(this.m_nLastSelPosition);
			}

		} else if( m_FavoritesListView.isShown()) {
			if( m_Favorite_details.size() > 0 && this.m_nLastSelPosition != -1){
				return m_Favorite_details.get(this.m_nLastSelPosition);
			}
		}

		return null;
	}


	/**
	 * m_nLastSelPosition must be a valid index into the data behind the visible list.
	 */
	public void updateCurPoiPos() {
		if (m_ResultListView.isShown()) {
			listAdapter.notifyDataSetChanged();
			w3wCheck(poiSearchList.get(m_nLastSelPosition).strName);
			mapMoveLand(poiSearchList.get(m_nLastSelPosition).dGuideX, poiSearchList.get(m_nLastSelPosition).dGuideY, m_nLastSelPosition);
			setSelectedSubMap(m_nLastSelPosition);

		} else if( m_RecentListView.isShown()) {
			m_recentDataAdapter.notifyDataSetChanged();
			w3wCheck(m_Recent_details.get(m_nLastSelPosition).strName);
			mapMoveLand(m_Recent_details.get(m_nLastSelPosition).dGuideX,  m_Recent_details.get(m_nLastSelPosition).dGuideY, m_nLastSelPosition);
			setSelectedSubMap(m_nLastSelPosition);

		} else if( m_FavoritesListView.isShown()) {
			m_FavoriteDataAdapter.notifyDataSetChanged();
			w3wCheck(m_Favorite_details.get(m_nLastSelPosition).strName);
			mapMoveLand(m_Favorite_details.get(m_nLastSelPosition).dGuideX, m_Favorite_details.get(m_nLastSelPosition).dGuideY, m_nLastSelPosition);
			setSelectedSubMap(m_nLastSelPosition);
		}
	}

    /**
     * Centers the map on a WGS84 point and highlights row nPosition. Zoom and marker type follow
     * m_bW3wWord: 18.5 with marker 9 and the sub map off, otherwise 17.2 with marker 7 and the sub
     * map on. The same level is passed to updateMapMode, so both places must change together.
     */
    public void mapMoveLand(double dGuideX, double dGuideY, int nPosition){

        setSelectedListColor(m_nLastSelPosition, nPosition);

        m_nLastSelPosition = nPosition;
        m_MapAnimation.Reset();

        float fLevel = 0;
        int nMarkType = 0;

        // The level and marker type chosen here must stay in step with the updateMapMode values
        // used below.
        if(m_bW3wWord) {
            m_gApp.setSubMapOptionForMain(false);
            fLevel = 18.5f;
            m_MapAnimation.setLevel(fLevel, fLevel, 3);
            nMarkType = 9;
        } else {
            m_gApp.setSubMapOptionForMain(true);
            fLevel = 17.2f;
            m_MapAnimation.setLevel(fLevel, fLevel,3);
            nMarkType = 7;
        }

        m_MapAnimation.setMapWGS84(dGuideX, dGuideY, 3);

        // Service type 20 puts the target at 0.55 of the width, every other type at 0.45. The
        // vertical anchor is 0.55 in both cases.
        if (PathPointInfo.m_nServiceType == 20) {
            m_MapAnimation.setCenter(0.55f, 0.55f, 3);
        }
        else {
            m_MapAnimation.setCenter(0.45f, 0.55f, 3);
        }
        NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapHandle,	0.0f); //디폴트로 화면 고정 0으로

        if( PathPointInfo.m_nServiceType == 20){

            FragmentActivity currentActivity = getActivity();

            // The host is matched by exact comparison with getLocalClassName(). A renamed or moved
            // activity class matches neither branch and gets no animation, pin or map mode update.
            if(currentActivity.getLocalClassName().equals("TrptDetailActivity")) {
                ((TrptDetailActivity)getActivity()).getOnFatosMapListener().onMapAnimation(m_MapAnimation);
                ((TrptDetailActivity)getActivity()).getOnFatosMapListener().onMapDrawPinImg(dGuideX, dGuideY, nMarkType);
            }else if(currentActivity.getLocalClassName().equals("TmsdgTrptAddActivity")) {
                ((TmsdgTrptAddActivity)getActivity()).getOnFatosMapListener().onMapAnimation(m_MapAnimation);
                ((TmsdgTrptAddActivity)getActivity()).getOnFatosMapListener().onMapDrawPinImg(dGuideX, dGuideY, nMarkType);
            }

            if(m_bW3wWord) {
                if(currentActivity.getLocalClassName().equals("TrptDetailActivity")) {
                    ((TrptDetailActivity)getActivity()).updateMapMode(18.5f);
                }else if(currentActivity.getLocalClassName().equals("TmsdgTrptAddActivity")) {
                    ((TmsdgTrptAddActivity)getActivity()).updateMapMode(18.5f);
                }

            }else{
                if(currentActivity.getLocalClassName().equals("TrptDetailActivity")) {
                    ((TrptDetailActivity)getActivity()).updateMapMode(17.2f);
                }else if(currentActivity.getLocalClassName().equals("TmsdgTrptAddActivity")) {
                    ((TmsdgTrptAddActivity)getActivity()).updateMapMode(17.2f);
                }
            }
        }else {
            ((FMPMainActivity)getActivity()).getOnFatosMapListener().onMapAnimation(m_MapAnimation);
            // A position of -1 moves the map without drawing a pin. The service-type-20 branch
            // above draws the pin for any position.
            if(nPosition > -1) {
                ((FMPMainActivity)getActivity()).getOnFatosMapListener().onMapDrawPinImg(dGuideX, dGuideY, nMarkType);
            }
            if(m_bW3wWord) {
                ((FMPMainActivity)getActivity()).updateMapMode(18.5f);
            }else{
                ((FMPMainActivity)getActivity()).updateMapMode(17.2f);
            }
        }
    }

    /**
     * Switches the visible tab: 0 is Recent, 1 is Favorites, 2 is Result. Any other value only
     * hides the suggestion list.
     */
    private void activeList(int nSelectTab){

        // An open suggestion list is closed on every tab switch so it cannot cover the tab that
        // was chosen.
        if(m_PoiSuggestListView != null){
		    if(m_PoiSuggestListView.isShown()) {
			    m_PoiSuggestListView.setVisibility(View.GONE);
            }
        }
		
        switch (nSelectTab){

            case 0://Recent
				
                m_vRecentUnderline_Enable.setVisibility(View.VISIBLE);
                m_vFavoriteUnderline_Enable.setVisibility(View.INVISIBLE);
                m_vResultUnderline_Enable.setVisibility(View.INVISIBLE);

                m_txtTabRecent.setTextColor(getResources().getColor(R.color.fatos_tabselected_auto_color));
                m_txtTabFavorite.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_autocolor));
                m_txtTabResult.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_autocolor));

                m_txtTabRecent.setAlpha(1f);
                m_txtTabFavorite.setAlpha(0.4f);
                m_txtTabResult.setAlpha(0.4f);


                // The Recent list is hidden when it is empty. The Favorites and Result lists are
                // shown even when empty.
                if(m_Recent_details != null && m_Recent_details.size() != 0) {
                    m_RecentListView.setVisibility(View.VISIBLE);
                } else {
                    m_RecentListView.setVisibility(View.GONE);
                }

                m_FavoritesListView.setVisibility(View.GONE);
                m_ResultListView.setVisibility(View.GONE);

                updateRecentSortInfo();

                if(m_recentDataAdapter != null) {
                    m_recentDataAdapter.notifyDataSetChanged();
                }
                break;
				
            case 1://Favorites
			
                m_vRecentUnderline_Enable.setVisibility(View.INVISIBLE);
                m_vFavoriteUnderline_Enable.setVisibility(View.VISIBLE);
                m_vResultUnderline_Enable.setVisibility(View.INVISIBLE);

                m_txtTabRecent.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_autocolor));
                m_txtTabFavorite.setTextColor(getResources().getColor(R.color.fatos_tabselected_auto_color));
                m_txtTabResult.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_autocolor));

                m_txtTabRecent.setAlpha(0.4F);
                m_txtTabFavorite.setAlpha(1F);
                m_txtTabResult.setAlpha(0.4F);

                m_RecentListView.setVisibility(View.GONE);
                m_FavoritesListView.setVisibility(View.VISIBLE);
                m_ResultListView.setVisibility(View.GONE);

                // This branch requires m_Favorite_details and m_FavoriteDataAdapter to be assigned
                // before tab 1 is shown, because both are used without a null check.
                updateFavoriteSortInfo();

                // drop favorites without a guide position
                ArrayList<DtoPoiInfo> itemsForRemoval = new ArrayList<>();

                for (int i = 0; i < m_Favorite_details.size(); i++) {
                    // If reading an entry throws, that entry is skipped and stays in the list.
                    try{
                        DtoPoiInfo poiInfo = m_Favorite_details.get(i);

                        // The coordinates are truncated toward zero, so an entry at (0.7, 0.3)
                        // counts as (0, 0) and is dropped, while (0, 1.2) is kept.
                        int guideX = (int) poiInfo.dGuideX;
                        int guideY = (int) poiInfo.dGuideY;

                        if (guideX == 0 && guideY == 0){
                            itemsForRemoval.add(poiInfo);
                        }

                    }catch (Exception e){}
                }
                // Entries are collected first and removed after the loop, so the index loop never
                // runs over a list that is shrinking. The list is changed in place and then handed
                // to the adapter.
                m_Favorite_details.removeAll(itemsForRemoval);

                m_FavoriteDataAdapter.setArrayList(m_Favorite_details);

                if(m_FavoriteDataAdapter != null) {
                    m_FavoriteDataAdapter.notifyDataSetChanged();
                }
                break;
				
            case 2://Result
			
                m_vRecentUnderline_Enable.setVisibility(View.INVISIBLE);
                m_vFavoriteUnderline_Enable.setVisibility(View.INVISIBLE);
                m_vResultUnderline_Enable.setVisibility(View.VISIBLE);

                m_txtTabRecent.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_autocolor));
                m_txtTabFavorite.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_autocolor));
                m_txtTabResult.setTextColor(getResources().getColor(R.color.fatos_tabselected_auto_color));

                m_txtTabRecent.setAlpha(0.4f);
                m_txtTabFavorite.setAlpha(0.4f);
                m_txtTabResult.setAlpha(1f);

                m_RecentListView.setVisibility(View.GONE);
                m_FavoritesListView.setVisibility(View.GONE);
                m_ResultListView.setVisibility(View.VISIBLE);

                updateSortInfo();

                if(listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Hides the center marker at once, then after delayMillis milliseconds moves the map to row
     * position of whichever list is visible. It checks Result first, then Recent, then Favorites.
     * If none is visible, only the selection is updated.
     */
    public void updateSubMapList(long delayMillis, final int position){

        m_img_map_center.setVisibility(View.GONE);

        // new Handler() binds to the looper of the calling thread, so this method must be called
        // from a thread that has one, normally the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                try {
                    final String filterName;
					
                    // The selection is recorded before the list lookup. If position is out of
                    // range, get() throws, the outer catch swallows it, and the map does not move
                    // even though the selection was updated.
                    setSelectedSubMap(position);
                    // m_nLastSelPosition already equals position here, so mapMoveLand passes
                    // position as both the previous and the new row to setSelectedListColor.
                    m_nLastSelPosition = position;

                    // The visible list decides which data list position indexes into: Result uses
                    // poiSearchList, Recent uses m_Recent_details, Favorites uses
                    // m_Favorite_details.
                    if(m_ResultListView.isShown()) {
                        listAdapter.notifyDataSetChanged();
						filterName =  poiSearchList.get(position).strName;

                        // The name check runs before mapMoveLand, which branches on m_bW3wWord to
                        // pick zoom level and marker type.
                        w3wCheck(filterName);

                        mapMoveLand(poiSearchList.get(position).dGuideX, poiSearchList.get(position).dGuideY, position);

                        // This sets the same sub map option that mapMoveLand already set for the
                        // current value of m_bW3wWord.
                        if(m_bW3wWord) {
                            m_gApp.setSubMapOptionForMain(false);
                        } else {
                            m_gApp.setSubMapOptionForMain(true);
                        }

                        // The host dispatch here matches mapMoveLand. Under service type 20, any
                        // activity other than the two named ones gets no map mode update.
                        if( PathPointInfo.m_nServiceType == 20){

                            FragmentActivity currentActivity = getActivity();

                            if(currentActivity.getLocalClassName().equals("TrptDetailActivity")) {
                                if ((TrptDetailActivity) getActivity() != null) {
                                    ((TrptDetailActivity) getActivity()).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The Handler is created inside runOnUiThread, so
                                            // updateMapMode(-1) runs on the main looper 300 ms
                                            // after this point. That is after the animation set up
                                            // by mapMoveLand has been handed over.
                                            Handler mHandler = new Handler();
                                            mHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Exceptions are swallowed here, including when the
                                                    // fragment has been detached before the 300 ms delay
                                                    // ends and getActivity() returns null.
                                                    try {
                                                        ((TrptDetailActivity)getActivity()).updateMapMode(-1);
                                                    } catch (Exception e){
                                                    }
                                                }
                                            },  300);
                                        }
                                    });
                                }
                            }else if(currentActivity.getLocalClassName().equals("TmsdgTrptAddActivity")) {
                                if ((TmsdgTrptAddActivity) getActivity() != null) {
                                    ((TmsdgTrptAddActivity) getActivity()).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Handler mHandler = new Handler();
                                            mHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        ((TmsdgTrptAddActivity)getActivity()).updateMapMode(-1);
                                                    } catch (Exception e){
                                                    }
                                                }
                                            },  300);
                                        }
                                    });
                                }
                            }
                        }else {
                            if ((FMPMainActivity) getActivity() != null) {
                                ((FMPMainActivity)getActivity()).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Handler mHandler = new Handler();
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    ((FMPMainActivity)getActivity()).updateMapMode(-1);
                                                } catch (Exception e){
                                                }
                                            }
                                        },  300);
                                    }
                                });
                            }
                        }
                    }

                    else if(m_RecentListView.isShown()) {
                        m_recentDataAdapter.notifyDataSetChanged();
						// The Recent branch repeats the Result flow against m_Recent_details,
						// which must hold at least position + 1 entries.
						filterName =  m_Recent_details.get(position).strName;

						w3wCheck(filterName);
						
                        mapMoveLand(m_Recent_details.get(position).dGuideX, m_Recent_details.get(position).dGuideY, position);

                        if(m_bW3wWord) {
                            m_gApp.setSubMapOptionForMain(false);
                        } else {
                            m_gApp.setSubMapOptionForMain(true);
                        }

                        if( PathPointInfo.m_nServiceType == 20){

                            FragmentActivity currentActivity = getActivity();

                            if(currentActivity.getLocalClassName().equals("TrptDetailActivity")) {
                                if ((TrptDetailActivity) getActivity() != null) {
                                    ((TrptDetailActivity) getActivity()).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Handler mHandler = new Handler();
                                            mHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        ((TrptDetailActivity)getActivity()).updateMapMode(-1);
                                                    } catch (Exception e){
                                                    }
                                                }
                                            },  300);
                                        }
                                    });
                                }
                            }else if(currentActivity.getLocalClassName().equals("TmsdgTrptAddActivity")) {
                                if ((TmsdgTrptAddActivity) getActivity() != null) {
                                    ((TmsdgTrptAddActivity) getActivity()).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Handler mHandler = new Handler();
                                            mHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        ((TmsdgTrptAddActivity)getActivity()).updateMapMode(-1);
                                                    } catch (Exception e){
                                                    }
                                                }
                                            },  300);
                                        }
                                    });
                                }
                            }
                        }else {
                            if ((FMPMainActivity) getActivity() != null) {
                                ((FMPMainActivity)getActivity()).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Handler mHandler = new Handler();
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    ((FMPMainActivity)getActivity()).updateMapMode(-1);
                                                } catch (Exception e){
                                                }
                                            }
                                        },  300);
                                    }
                                });
                            }
                        }
                    }

                    else if(m_FavoritesListView.isShown()) {
                        m_FavoriteDataAdapter.notifyDataSetChanged();
						// The Favorites branch indexes the list as filtered by activeList, so
						// positions here skip the entries dropped for having a (0, 0) guide
						// position.
						filterName =  m_Favorite_details.get(position).strName;

						w3wCheck(filterName);
						
                        mapMoveLand(m_Favorite_details.get(position).dGuideX, m_Favorite_details.get(position).dGuideY, position);
                        if(m_bW3wWord) {
                            m_gApp.setSubMapOptionForMain(false);
                            // Only the Favorites branch draws the grid line, and only when
                            // m_bW3wWord is set.
                            drawGridLine();
                        } else {
                            m_gApp.setSubMapOptionForMain(true);
                        }

                        Handler mHandler = new Handler();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            }
                        },  300);

                        if( PathPointInfo.m_nServiceType == 20){

                            FragmentActivity currentActivity = getActivity();

                            if(currentActivity.getLocalClassName().equals("TrptDetailActivity")) {
                                if ((TrptDetailActivity) getActivity() != null) {
                                    ((TrptDetailActivity) getActivity()).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Handler mHandler = new Handler();
                                            mHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        ((TrptDetailActivity)getActivity()).updateMapMode(-1);
                                                    } catch (Exception e){
                                                    }
                                                }
                                            },  300);
                                        }
                                    });
                                }
                            }else if(currentActivity.getLocalClassName().equals("TmsdgTrptAddActivity")) {
                                if ((TmsdgTrptAddActivity) getActivity() != null) {
                                    ((TmsdgTrptAddActivity) getActivity()).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Handler mHandler = new Handler();
                                            mHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        ((TmsdgTrptAddActivity)getActivity()).updateMapMode(-1);
                                                    } catch (Exception e){
                                                    }
                                                }
                                            },  300);
                                        }
                                    });
                                }
                            }
                        }else {
                            if ((FMPMainActivity) getActivity() != null) {
                                ((FMPMainActivity)getActivity()).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Handler mHandler = new Handler();
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    ((FMPMainActivity)getActivity()).updateMapMode(-1);
                                                } catch (Exception e){
                                                }
                                            }
                                        },  300);
                                    }
                                });
                            }
                        }
                    }

                }catch (Exception e){}
            }
        }, delayMillis);
    }

	// Selected 리스트
	private void initSelectView(View v) {

		// m_gApp, m_Context, m_editTxtName and mCustomKeyboard are used here but not assigned, so
		// they must be set before this method runs.
		m_routeApi = m_gApp.getRouteApiInstance();
		m_RoutePathInfo = m_gApp.getRoutePathInfo();

		m_SearchHttpUtil = new AMapGoogleSearchUtil();
		m_NaverSearchHttpUtil = new AMapNaverSearchUtil(m_Context);
		m_InfoseedSearchHttpUtil = new AMapInfoseedSearchUtil(m_Context);
		m_httpRpUtil = new RouteCenter(m_Context);

		m_layoutEmptyImage = (LinearLayout) v.findViewById(R.id.fmp_poi_empty_layout);

		// 빈 공간 터치 시 키보드 숨김
		m_layoutEmptyImage.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();

				if (action == MotionEvent.ACTION_DOWN) {
					hideKeyBoard();
				}
				// Returning false hides the keyboard but still passes the touch on.
				return false;
			}
		});

		m_layoutTitlebar = (LinearLayout) v.findViewById(R.id.fmp_layout_titlebar);
		m_layoutContent_select = (LinearLayout) v.findViewById(R.id.fmp_layout_contents_select);
		LinearLayout.LayoutParams prms = (LinearLayout.LayoutParams) m_layoutContent_select.getLayoutParams();
		// Weight 10 is set on the content area when the view is built.
		prms.weight = 10f; // 탭 바 레이아웃 weight 재설정
		m_layoutContent_select.setLayoutParams(prms);

		m_layoutContent_select.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		m_imgInputcancel = (ImageView) v.findViewById(R.id.fmp_btn_input_cancel);
		m_txtSearchCnt = (TextView) v.findViewById(R.id.fmp_txt_searchcnt);

		m_layoutInputcancel = (LinearLayout) v.findViewById(R.id.fmp_layout_input_cancel);

		// 취소 버튼 클릭
		m_layoutInputcancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_txtSearchCnt.setVisibility(View.INVISIBLE);
				m_editTxtName.setText(""); // 입력 창 클리어

				//자동검색 리스트 닫기
				if(m_PoiSuggestListView.isShown()){
					m_PoiSuggestListView.setVisibility(View.GONE);
				}

				//최신 검색어 리스트 닫기
				if(m_PoiHistoryListView.isShown()){
					m_PoiHistoryListView.setVisibility(View.GONE);
				}

				// Restores the list of the tab that was active before the search.
				activeList(m_gApp.m_nSelectTab);
				updateSubMapList(100, 0);

			}
		});

		m_layoutInputcancel.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();

				if (action == MotionEvent.ACTION_DOWN) {
					m_imgInputcancel.setImageResource(R.mipmap.m_searchbox_icon_delete_sel);
				} else if (action == MotionEvent.ACTION_UP) {
					m_imgInputcancel.setImageResource(R.mipmap.m_searchbox_icon_delete_nor);
				}

				// The press/release icon swap returns false, so the click listener still fires.
				return false;
			}
		});

		m_txtSearchCnt.setVisibility(View.INVISIBLE);
		m_layoutInputcancel.setVisibility(View.INVISIBLE);

		// 상단 리스트
		m_TopAdapter = new ArrayAdapter<>(m_Context,
				R.layout.list_search_keyword, m_arTopDessert);

		m_PoiSuggestListView = (ListView) v.findViewById(R.id.fmp_list_poi_search_res); //자동 검색 연관 결과 리스트
		m_PoiSuggestListView.setVisibility(View.GONE);
		m_PoiSuggestListView.setAdapter(m_TopAdapter);
		m_PoiSuggestListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		m_PoiSuggestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Stops an out-of-range position from reaching get() if the list and the adapter
				// differ.
				if(m_arTopDessert.size() <= position)
					return;

				String strSelectItem = m_arTopDessert.get(position).toString();
				w3wCheck(strSelectItem);

				// setText runs the TextWatcher, which re-arms the 1.3 s auto-search whenever its
				// rules allow it.
				m_editTxtName.setText(strSelectItem);
				m_editTxtName.setSelection(m_editTxtName.getText().length());

				// m_bW3wWord is read straight after w3wCheck, so that call must come first.
				// substring(3) passes on everything after the first three characters.
				if (m_bW3wWord) {
					ArrayList<String> alW3w_Key = new ArrayList<>();
					alW3w_Key.add(strSelectItem.substring(3));
					setW3W(alW3w_Key, 0);
				} else {
					// 검색 실행
					excuteSearch();
				}
			}
		});

		m_PoiHistoryListView = (ListView) v.findViewById(R.id.fmp_list_poi_history_res); //포커스 갔을때 최근 검색어 리스트
		m_PoiHistoryListView.setVisibility(View.GONE);

		ArrayList<String> arTmpAddr = m_gApp.getRecentSearchName(m_Context);
		arRecentSearchName = arTmpAddr;
		if(arRecentSearchName != null) {
			// Reversed in place before it backs the adapter. The click handler below indexes this
			// same list by position, so the two stay aligned.
			Collections.reverse(arRecentSearchName);
			AdapterRecentSearchName = new ArrayAdapter<String>(m_Context, R.layout.list_search_suggest,  arRecentSearchName);
			m_PoiHistoryListView.setAdapter(AdapterRecentSearchName);
		}

		m_PoiHistoryListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		m_PoiHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position maps straight into arRecentSearchName because the adapter wraps
				// that list.
				String strSelectItem = arRecentSearchName.get(position);
				// 최근 검색어에 추가
				m_gApp.addRecentSearchName(m_Context, arRecentSearchName.get(position));

				w3wCheck(strSelectItem);

				if (m_bW3wWord) {
					ArrayList<String> alW3w_Key = new ArrayList<>();
					alW3w_Key.add(strSelectItem.substring(3));
					setW3W(alW3w_Key, 0);
				} else {
					m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), arRecentSearchName.get(position) + getResources().getString(R.string.fmp_txt_search_center_msg), false);
					m_CustomProgressDialog.show();
					selectSearch(strSelectItem, 1);
				}
				// The text is set after the search has started, and this setText also runs the
				// TextWatcher.
				m_editTxtName.setText(strSelectItem);
				m_editTxtName.setSelection(strSelectItem.length());
			}
		});

		// The input limit is 30, raised to 61 for service types 48 and 49. It is passed to
		// ByteLengthFilter together with the KSC5601 charset name.
		int nMaxByte = 30;
		if(PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49)
			nMaxByte = 61;

		InputFilter[] filters = new InputFilter[1];
		filters[0] = new ByteLengthFilter(nMaxByte, "KSC5601");
		m_editTxtName.setFilters(filters);
		//입력창 터치시
		m_editTxtName.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The input type is reapplied on every touch event, before the action check, so it
				// follows the current language setting.
				if(m_gApp.getAppSettingInfo().m_nDefaultLanguage == 1){
					m_editTxtName.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
				}else{
					m_editTxtName.setInputType(InputType.TYPE_CLASS_TEXT);
				}
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN) {
					if (FatosBuildConfig.buildLohimHybridMode) {
						if (m_editTxtName.getText().length() > 0) {
							if (m_PoiSuggestListView.isShown()) {
								m_PoiSuggestListView.setVisibility(View.GONE);
							}
						} else {
							m_editTxtName.setAlpha(fAlpha);
							m_txtSearchCnt.setVisibility(View.INVISIBLE);
							m_layoutInputcancel.setVisibility(View.INVISIBLE);
							m_ResultListView.setVisibility(View.INVISIBLE);
							if (m_PoiSuggestListView.isShown()) {
								m_PoiSuggestListView.setVisibility(View.GONE);
							}
						}
					} else {
						// Case 0 acts like case 1 when checkNetworkStatus is non-zero (connected)
						// and like case 2 when it returns 0.
						switch(m_gApp.getAppSettingInfo().m_nRouteComm) {
							case 0://온라인, 자동

								if(AMapUtil.checkNetworkStatus(m_Context, false) != 0){

									m_layoutInputcancel.setVisibility(View.VISIBLE);

									if (m_editTxtName.getText().length() > 0) {

										if(m_PoiHistoryListView.isShown()){
											m_PoiHistoryListView.setVisibility(View.GONE);
										}

										// The suggestion list reopens only while results are
										// hidden, so it never covers the result list.
										if(m_ResultListView.getVisibility() != View.VISIBLE && !m_PoiSuggestListView.isShown()){
											m_PoiSuggestListView.setVisibility(View.VISIBLE);
										}

									} else {
										m_editTxtName.setAlpha(fAlpha);
										m_txtSearchCnt.setVisibility(View.INVISIBLE);

										if(m_PoiSuggestListView.isShown()){
											m_PoiSuggestListView.setVisibility(View.GONE);
										}
									}

								}else{

									if (m_editTxtName.getText().length() > 0) {
										if (m_PoiSuggestListView.isShown()) {
											m_PoiSuggestListView.setVisibility(View.GONE);
										}
									} else {
										m_editTxtName.setAlpha(fAlpha);
										m_txtSearchCnt.setVisibility(View.INVISIBLE);
										m_layoutInputcancel.setVisibility(View.INVISIBLE);
										m_ResultListView.setVisibility(View.INVISIBLE);
										if (m_PoiSuggestListView.isShown()) {
											m_PoiSuggestListView.setVisibility(View.GONE);
										}
									}
								}

								break;
							case 1://오프라인, 자동
								m_layoutInputcancel.setVisibility(View.VISIBLE);

								if (m_editTxtName.getText().length() > 0) {

									if(m_PoiHistoryListView.isShown()){
										m_PoiHistoryListView.setVisibility(View.GONE);
									}

									if(m_ResultListView.getVisibility() != View.VISIBLE && !m_PoiSuggestListView.isShown()){
										m_PoiSuggestListView.setVisibility(View.VISIBLE);
									}

								} else {
									m_editTxtName.setAlpha(fAlpha);
									m_txtSearchCnt.setVisibility(View.INVISIBLE);

									if(m_PoiSuggestListView.isShown()){
										m_PoiSuggestListView.setVisibility(View.GONE);
									}
								}

								break;
							case 2://온라인
								if (m_editTxtName.getText().length() > 0) {
									if (m_PoiSuggestListView.isShown()) {
										m_PoiSuggestListView.setVisibility(View.GONE);
									}
								} else {
									m_editTxtName.setAlpha(fAlpha);
									m_txtSearchCnt.setVisibility(View.INVISIBLE);
									m_layoutInputcancel.setVisibility(View.INVISIBLE);
									m_ResultListView.setVisibility(View.INVISIBLE);
									if (m_PoiSuggestListView.isShown()) {
										m_PoiSuggestListView.setVisibility(View.GONE);
									}
								}
								break;
						}
					}
				}
				// Returning false lets the EditText keep its normal focus and cursor handling.
				return false;
			}
		});
		m_editTxtName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		//입력창 채팅 등록시
		m_editTxtName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {


			}

			@Override
			public void afterTextChanged(Editable str) {
				w3wCheck(str.toString());

				// w3w 검색 사용불가시 팝업
				if (str.toString().length() >= 3) {
					if (str.toString().substring(0, 3).equals("///")) {
						// A "///" prefix needs the network: it is refused when checkNetworkStatus
						// returns 0 or route comm mode is 2.
						if (AMapUtil.checkNetworkStatus(m_Context, false) == 0
								|| m_gApp.getAppSettingInfo().m_nRouteComm == 2) {
							// Clearing the text here runs afterTextChanged again with an empty
							// string. That pass skips this branch and cancels any pending
							// auto-search.
							m_editTxtName.setText("");
							new SweetNoAniAlertDialog(m_Context, 3)
									.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
									.setContentText(getResources().getString(R.string.fmp_txt_allsearch_w3w_comm))
									.setConfirmText(getResources().getString(R.string.string_comfirm))
									.showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
								}
							}).show();
						}
					}
				}
				// Auto-search is skipped when m_nAutoLabSearchOption is 4 and for service types
				// 20, 1, 48, 49 and 27. In those cases a search starts only from the editor action
				// or the search icon.
				if (m_gApp.getAppSettingInfo().m_nAutoLabSearchOption != 4) {
					if (PathPointInfo.m_nServiceType != 20 && PathPointInfo.m_nServiceType != 1 &&
							PathPointInfo.m_nServiceType != 48 && PathPointInfo.m_nServiceType != 49
							&& PathPointInfo.m_nServiceType != 27) {

						// Debounce: every edit cancels the pending search and, for two or more
						// characters, re-arms it 1.3 s out, so typing "abc" quickly posts one
						// search 1.3 s after the "c". removeCallbacksAndMessages(null) also drops
						// anything else queued on m_SearchHandler.
						m_SearchHandler.removeCallbacks(mAllSearch); //검색 종료 예약 해제
						m_SearchHandler.removeCallbacksAndMessages(null);

						if (str.toString().length() > 1) {
							// 입력 후 일정 시간 뒤 자동 검색
							m_SearchHandler.postDelayed(mAllSearch, 1300L);
						}
					}
				}
			}
		});

		m_editTxtName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v,
										  int actionId, KeyEvent event) {
				// Editor actions that arrive without a KeyEvent fall through and return false.
				// Only a key-down with one of the listed action ids starts a search here.
				if (event != null) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED // 0
								|| actionId == EditorInfo.IME_ACTION_DONE // 6
								|| actionId == EditorInfo.IME_ACTION_SEARCH // 3
								|| actionId == EditorInfo.IME_ACTION_SEND // 4
						) {
							// Same two-character minimum as the auto-search threshold in
							// afterTextChanged.
							if (m_editTxtName.getText().length() <= 1) {
								FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_search_error_message));
								return true;
							}

							// Cancel the debounced search so the explicit search below doesn't run
							// a second time.
							if (m_SearchHandler != null) {
								m_SearchHandler.removeCallbacks(mAllSearch);//검색 종료 예약 해제
								m_SearchHandler.removeCallbacksAndMessages(null);
							}

							if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
								m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), m_editTxtName.getText().toString() + getResources().getString(R.string.fmp_txt_search_center_msg), false);
								m_CustomProgressDialog.show();
							}

							// 검색 실행 후 결과 탭으로 이동
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									excuteSearch();
									moveTab(2, 100); // 리스트 이동

								}
							}, 500);

							return true;
						}
					}
				}
				return false;
			}
		});
		m_RecentListView = (ListView) v.findViewById(R.id.fmp_list_recent);
		m_Recent_details = m_gApp.getRecentsforAuto(m_Context);

		// 최근 간거리 계산
		if (m_Recent_details != null) {
			double[] real1 = new double[2];
			double[] real2 = new double[2];
			// Each recent item's nDist is set to the distance from the current position to its
			// guide point. This happens before sorting and before the adapter is built.
			for (int k = 0; k < m_Recent_details.size(); k++) {
				real1[0] = AMapPositionManager.getCurrentLonX();
				real1[1] = AMapPositionManager.getCurrentLatY();
				real2[0] = m_Recent_details.get(k).dGuideX;
				real2[1] = m_Recent_details.get(k).dGuideY;
				m_Recent_details.get(k).nDist = FMInterface.GetInstance()
						.FM_GetMapDist(real1, real2);
			}
		}

		// An empty or missing recent list is hidden rather than shown blank.
		if (m_Recent_details == null || m_Recent_details.size() < 1)
			m_RecentListView.setVisibility(View.GONE);

		if (m_Recent_details != null) {

			// Sort option 0 sorts by use count, descending; any other value sorts by date,
			// descending.
			if (m_gApp.getAppSettingInfo().m_nRecentSortOption == 0) { // 빈도순
				Collections.sort(m_Recent_details,
						new AMapUtil.PoiCountDescCompareforAuto());
			} else { // 날짜순
				Collections.sort(m_Recent_details,
						new AMapUtil.PoiDateDescCompareforAuto());
			}

			m_recentDataAdapter = new searchNameResultAdapter(getActivity(),
					m_Recent_details);

			m_RecentListView.setAdapter(m_recentDataAdapter);
		}

		m_RecentListView.setOnTouchListener(new View.OnTouchListener() {
			// This field holds the Y coordinate at ACTION_DOWN; the local "height" shadows it
			// inside onTouch. The two are compared at ACTION_UP only for logging, and false is
			// returned so the list still scrolls and clicks.
			float height;

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();
				float height = event.getY();

				if (action == MotionEvent.ACTION_DOWN) {
					this.height = height;
				} else if (action == MotionEvent.ACTION_UP) {
					if (this.height < height) {
						Log.v("AMAP", "Scrolled up");
					} else if (this.height > height) {
						Log.v("AMAP", "Scrolled down");
					}
				}
				return false;
			}
		});

		m_RecentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				v.setSelected(true);

				if (m_Recent_details == null)
					return;

				// A click counts only while the list is on screen.
				if (m_RecentListView.isShown()) {

					hideKeyBoard();
					setSelectedSubMap(-1);

					m_recentDataAdapter.notifyDataSetChanged();
					updateSubMapList(200, position);
				}
			}
		});

		m_FavoritesListView = (ListView) v.findViewById(R.id.list_favorite_result);
		m_Favorite_details = m_gApp.getFavoriteForAuto(m_Context);

		if (m_Favorite_details == null || m_Favorite_details.size() < 1)
			m_FavoritesListView.setVisibility(View.GONE);

		if (m_FavoritesListView != null) {
			// The adapter is created even when m_Favorite_details is null.
			m_FavoriteDataAdapter = new searchNameResultAdapter(getActivity(),
					m_Favorite_details);

			m_FavoritesListView.setAdapter(m_FavoriteDataAdapter);
		}

		m_FavoritesListView.setOnTouchListener(new View.OnTouchListener() {
			float height;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				float height = event.getY();

				if (action == MotionEvent.ACTION_DOWN) {
					this.height = height;
				} else if (action == MotionEvent.ACTION_UP) {
					if (this.height < height) {
						Log.v("AMAP", "Scrolled up");
					} else if (this.height > height) {
						Log.v("AMAP", "Scrolled down");
					}
				}
				return false;
			}
		});

		m_FavoritesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				v.setSelected(true);

				if (m_Favorite_details == null)
					return;

				if (m_FavoritesListView.isShown()) {

					hideKeyBoard();
					setSelectedSubMap(-1);

					m_FavoriteDataAdapter.notifyDataSetChanged();
					updateSubMapList(200, position);
				}
			}
		});

		m_ResultListView = (ListView) v.findViewById(R.id.fmp_list_result);
		if (poiSearchList == null || poiSearchList.size() < 1) {
			m_ResultListView.setVisibility(View.GONE);
		}

		listAdapter = new searchNameResultAdapter(getActivity(), poiSearchList);

		m_ResultListView.setAdapter(listAdapter);
		m_ResultListView.setOnTouchListener(new View.OnTouchListener() {
			float height;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				float height = event.getY();

				if (action == MotionEvent.ACTION_DOWN) {
					this.height = height;
				} else if (action == MotionEvent.ACTION_UP) {
					if (this.height < height) {
						Log.v("AMAP", "Scrolled up");
					} else if (this.height > height) {
						Log.v("AMAP", "Scrolled down");
					}
				}
				return false;
			}
		});

		m_ResultListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View v,
									   int position, long id) {

				if (poiSearchList == null) {

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		m_ResultListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View v,
											int position, long id) {
						v.setSelected(true);

						if (poiSearchList == null)
							return;

						if (m_ResultListView.isShown()) {

							hideKeyBoard();
							setSelectedSubMap(-1);

							listAdapter.notifyDataSetChanged();
							updateSubMapList(200, position);
						}
					}
				});

		m_txtTabRecent = (TextView) v.findViewById(R.id.fmp_txt_btn_recent);
		m_txtTabRecent.setText(getResources().getString(R.string.string_frequent));
		m_layoutTabRecent = (LinearLayout) v.findViewById(R.id.layout_btn_recent);
		m_layoutTabRecent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				moveTab(0, 100);
			}
		});
		m_vRecentUnderline_Enable = (View) v.findViewById(R.id.enable_underline_recent);
		m_vFavoriteUnderline_Enable = (View) v.findViewById(R.id.enable_underline_favorite);
		m_vResultUnderline_Enable = (View) v.findViewById(R.id.enable_underline_result);

		m_txtTabFavorite = (TextView) v.findViewById(R.id.fmp_txt_btn_favorite);
		m_txtTabFavorite.setText(getResources().getString(R.string.string_myplace));
		m_layoutTabFavorite = (LinearLayout) v.findViewById(R.id.layout_btn_favorite);
		m_layoutTabFavorite.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The tab opens with three or more favorites. With fewer, it opens only if entry 0
				// or entry 1 has a non-zero dGuideX; otherwise the no-saved-place toast is shown.
				if(m_gApp.getFavoriteForAuto(m_Context) == null || ((m_gApp.getFavoriteForAuto(m_Context).size() < 3) && ((m_gApp.getFavoriteForAuto(m_Context).get(0).dGuideX == 0) && (m_gApp.getFavoriteForAuto(m_Context).get(1).dGuideX == 0)))){
					FatosToast.ShowFatosYellow(getResources().getString(R.string.string_nosave_myplace));
				}else{
					moveTab(1,100);
				}
			}
		});

		m_txtTabResult = (TextView) v.findViewById(R.id.fmp_txt_btn_searchres);
		m_txtTabResult.setText(getResources().getString(R.string.string_results));
		m_layoutTabResult = (LinearLayout) v.findViewById(R.id.layout_btn_searchres);
		m_layoutTabResult.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The result tab opens only when the last search returned at least one item.
				if (poiSearchList == null || poiSearchList.size() < 1){
					FatosToast.ShowFatosYellow(getResources().getString(R.string.string_noresult_found));
				}else{
					moveTab(2,100);
				}

			}
		});

		m_imgSort = (ImageView) v.findViewById(R.id.fmp_img_tab_sort);
		m_txtSort = (TextView) v.findViewById(R.id.fmp_txt_tab_sort);
		m_layoutSort = (LinearLayout) v.findViewById(R.id.fmp_layout_tab_sort);
		m_layoutSort.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				applyListSort();
			}
		});

		showDefaultSubMap();
			// The host activity is chosen by service type 20 and its local class name.
			// updateMapMode(0) runs 300 ms later, after showDefaultSubMap.
			if (PathPointInfo.m_nServiceType == 20) {
				FragmentActivity currentActivity = (FragmentActivity) getActivity();
				if(currentActivity.getLocalClassName().equals("TrptDetailActivity")) {
					if((TrptDetailActivity) getActivity() != null) {


						((TrptDetailActivity) getActivity()).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Handler handler = new Handler();
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										// The host activity may be gone by the time the delay
										// ends, so failures are swallowed.
										try {
											((TrptDetailActivity) getActivity()).updateMapMode(0);
										}catch (Exception ignore){}
									}
								}, 300);

							}
						});
					}
				}else if(currentActivity.getLocalClassName().equals("TmsdgTrptAddActivity")) {
					if((TmsdgTrptAddActivity) getActivity() != null) {

						((TmsdgTrptAddActivity) getActivity()).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Handler handler = new Handler();
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										try {
											((TmsdgTrptAddActivity) getActivity()).updateMapMode(0);
										}catch (Exception ignore){}
									}
								}, 300);
								
							}
						});
					}
				}
			}else {
				if((FMPMainActivity) getActivity() != null) {

					((FMPMainActivity) getActivity()).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									// 메인 Activity 가 없어진 경우 예외 처리
									try {
										((FMPMainActivity) getActivity()).updateMapMode(0);
									}catch (Exception ignore){}
								}
							}, 300);

						}
					});
				}
			}

		// Opening with recent entries preselects the first one in the map list.
		if(m_RecentListView.getCount() > 0 && !bIsForVolvo)
			updateSubMapList(200, 0);

		// 입력창 초기화
		Editable str = m_editTxtName.getText();
		// Clears leftover text, which also runs the TextWatcher and cancels any pending
		// auto-search.
		if(str != null) {
			if (str.length() > 0)
				str.clear();
		}

		// The custom keyboard is attached only when the Hangul automata type is not 2.
		if(fatosInputMethod.getHangulAutomataType(m_Context) != 2) {
			mCustomKeyboard.registerEditText(m_editTxtName);

			// 한국어는 한글키보드 그외는 영문키보드
			if (getResources().getConfiguration().locale.getLanguage().equals("ko"))
				mCustomKeyboard.setCustomKeyboard(true);
			else
				mCustomKeyboard.setCustomKeyboard(false);
		}

		ImageView m_imageViewSearch = (ImageView) v.findViewById(R.id.fmp_image_search);
		m_imageViewSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_editTxtName.getText().length() <= 1) {
					FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_search_error_message));
					return;
				}

				if (m_SearchHandler != null) {
					m_SearchHandler.removeCallbacks(mAllSearch);//검색 종료 예약 해제
					m_SearchHandler.removeCallbacksAndMessages(null);
				}

				if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
					m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), m_editTxtName.getText().toString() + getResources().getString(R.string.fmp_txt_search_center_msg), false);
					m_CustomProgressDialog.show();
				}

				// 검색 실행 후 결과 탭으로 이동
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						excuteSearch();
						moveTab(2, 100); // 리스트 이동

					}
				}, 500);
			}
		});

		updateRecentSortInfo(); // 정렬 타입 갱신
		// Reset to the first tab every time the view is initialised.
		m_gApp.m_nSelectTab = 0;

		activeList(0);
	}

    // 선택된 poi 를 리스트 내에서 색을 반전시키기 위해서 사용
    private void setSelectedSubMap(int nIndex) {
        // Each shown list gets the same index. With nIndex -1 the selection is still passed on,
        // but no scroll is scheduled.
        if(m_ResultListView != null && m_ResultListView.isShown() == true) {	// 검색 목록
            if(listAdapter != null) {
                listAdapter.setSelectedItem(nIndex);
                // notifyDataSetChanged always runs on the main thread, even when setSelectedItem
                // ran on another.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listAdapter.notifyDataSetChanged();
                    }
                });

            }
            if(nIndex != -1 ) {
                timerDelayRunForScroll(100, nIndex);
            }
        }

        if(m_RecentListView != null  && m_RecentListView.isShown() == true) { // 최근 목록
            if(m_recentDataAdapter != null) {
                m_recentDataAdapter.setSelectedItem(nIndex);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        m_recentDataAdapter.notifyDataSetChanged();

                    }
                });

            }
            if(nIndex != -1 ) {
                timerDelayRunForScroll(100, nIndex);
            }
        }

        if(m_FavoritesListView != null  && m_FavoritesListView.isShown() == true) { // 상세정보에서 담기한 목록
            if(m_FavoriteDataAdapter != null) {
                m_FavoriteDataAdapter.setSelectedItem(nIndex);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        m_FavoriteDataAdapter.notifyDataSetChanged();
                    }
                });
            }
            if(nIndex != -1 ) {
                timerDelayRunForScroll(100, nIndex);
            }

        }
    }

    public void timerDelayRunForScroll(long delayMillis, final int position) {
        // m_ListUpdateHandler must be set before this is called.
        m_ListUpdateHandler.postDelayed(new Runnable() {
            public void run() {
                // Any exception, such as one from a null list view, is caught, and only that
                // scroll is dropped.
                try {
                    // Lists are checked in the order result, recent, favorites, and only the first
                    // one shown is scrolled.
                    if(m_ResultListView.isShown() == true) 	{
                        m_ResultListView.smoothScrollToPosition(position);
                    }
                    else if(m_RecentListView.isShown() == true) 	{
                        m_RecentListView.smoothScrollToPosition(position);
                    }
                    else if(m_FavoritesListView.isShown() == true) 	{
                        m_FavoritesListView.smoothScrollToPosition(position);
                    }
                } catch(Exception e) {}
            }
        }, delayMillis);
    }

    private void setSelectedListColor(int nOldPosition, int nNewPosition) {
        // Only the result list is handled here, and its adapter is not notified, so the highlight
        // appears on the next redraw.
        if(m_ResultListView != null  && m_ResultListView.isShown() == true && nNewPosition != -1) { // 검색 목록
            listAdapter.setSelectedItem(nNewPosition);
        }
    }

    /**
     * nType 0 resolves one three-word address and 1 resolves every entry of strWords. Any other
     * value fetches suggestions for the first entry. strWords must hold at least one entry, since
     * every branch reads index 0.
     */
    private void setW3W(final ArrayList<String> strWords, final int nType){
        // This handler is bound to the calling thread's Looper, so the method must be called from
        // the UI thread. Every result runnable below touches views through it.
        Handler handlerW3W = new Handler();
        if(nType == 0){ //3words
            // The dialog text starts with the whole list in its toString form, such as "[a.b.c]",
            // followed by the centering message.
            m_CustomProgressDialog = new CustomProgressDialog(this.m_Context, R.style.Theme_TransparentBackground,m_Context.getResources().getString(R.string.app_name), strWords  + getResources().getString (R.string.fmp_txt_search_center_msg), false);
            m_CustomProgressDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final What3WordsV3 w3w = new What3WordsV3();

                    // The lookup runs on this worker thread. The literal "W3W_RESULT_FALSE" marks
                    // failure; anything else is parsed as JSON.
                    String responceWords = w3w.w3wToCoord(strWords.get(0).trim(), m_gApp.getAppSettingInfo().m_nDefaultLanguage);

                    if (responceWords.equals("W3W_RESULT_FALSE")) {	// 검색된 목록이 없어요.
                        handlerW3W.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // With no match, this hides the result list and clears the recent
                                // names and both stored search result sets. Then it closes the
                                // dialog.
                                m_ResultListView.setVisibility(View.GONE);
                                if(arRecentSearchName != null) {
                                    arRecentSearchName.clear();
                                }
                                m_gApp.getPoiSearchDataTmap().clear();
                                m_gApp.getPoiSearchDataGoogle().clear();
                                if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                                    m_CustomProgressDialog.dismiss();
                                }

                                // Message 0 reaches handler by way of a separate thread.
                                setHandlerMessage(0);
                            }
                        }, 500);
                    } else {
                        try {
                            JSONObject paseJson = new JSONObject(responceWords);

                            String strCountry = paseJson.getString("country");
                            String strNearestPlace = paseJson.getString("nearestPlace");
                            String strWords = "///" + paseJson.getString("words");
                            String strLanguage = paseJson.getString("language");
                            String strMap = URLDecoder.decode(paseJson.getString("map"), "UTF-8");

                            JSONObject jsonSquare = paseJson.getJSONObject("square");

                            JSONObject jsonSouthwest = jsonSquare.getJSONObject("southwest");
                            String strSouthwestLng = jsonSouthwest.getString("lng");
                            String strSouthwestLat = jsonSouthwest.getString("lat");

                            JSONObject jsonNortheast = jsonSquare.getJSONObject("northeast");
                            String strNortheastLng = jsonNortheast.getString("lng");
                            String strNortheastLat = jsonNortheast.getString("lat");

                            JSONObject jsonCoordinates = paseJson.getJSONObject("coordinates");
                            String strCoordinatesLng = jsonCoordinates.getString("lng");
                            String strCoordinatesLat = jsonCoordinates.getString("lat");

                            final ArrayList<DtoPoiInfo> poiItem = new ArrayList<DtoPoiInfo>();
                            DtoPoiInfo oNameInfo = new DtoPoiInfo();

                            oNameInfo.dGuideX = Double.valueOf(strCoordinatesLng);
                            oNameInfo.dGuideY = Double.valueOf(strCoordinatesLat);
                            oNameInfo.strName = strWords;
                            oNameInfo.strAddress = strNearestPlace;

                            double dPosM[] = new double[2];
                            double dPosL[] = new double[2];

                            dPosM[0] = AMapPositionManager.getCurrentLonX();
                            dPosM[1] = AMapPositionManager.getCurrentLatY();
                            dPosL[0] = oNameInfo.dGuideX;
                            dPosL[1] = oNameInfo.dGuideY;

                            // Distance from the current position to the resolved point, with
                            // longitude first in both arrays.
                            oNameInfo.nDist = FMInterface.GetInstance().FM_GetMapDist(dPosM, dPosL);


                            poiItem.add(oNameInfo);

                            // Results are applied 500 ms later on the handler's thread. The
                            // adapter is created once and then reused, so later searches only swap
                            // its list.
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

                                        m_PoiSuggestListView.setVisibility(View.GONE);

                                        m_ResultListView.setVisibility(View.VISIBLE);
                                        listAdapter.setArrayList(poiItem);

                                        listAdapter.notifyDataSetChanged();
                                        m_ResultListView.setAdapter(listAdapter);
                                        m_ResultListView.invalidateViews();

                                        if(m_Recent_details == null){
                                            m_Recent_details = new ArrayList<DtoPoiInfo>();
                                        }

                                        // m_Recent_details is only appended to here, so each
                                        // resolved search adds to it.
                                        m_Recent_details.addAll(poiItem);

                                        // poiSearchList is replaced rather than appended, so it
                                        // mirrors the rows just shown.
                                        poiSearchList.clear();
                                        poiSearchList.addAll(poiItem);
                                    }
                                    mapMoveLand(Double.valueOf(strCoordinatesLng), Double.valueOf(strCoordinatesLat), 0);	// 맵 이동

                                    if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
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
            // These run right after the worker starts, without waiting for the lookup. The field
            // shows the first entry with the cursor at its end.
            m_editTxtName.setText(strWords.get(0).toString());
            m_editTxtName.setSelection(strWords.get(0).toString().length());
            hideKeyBoard();
        }
        else if(nType == 1){ // 여러개 (자동완성 리스트 다중)
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final What3WordsV3 w3w = new What3WordsV3();
                    ArrayList<DtoPoiInfo> poiItem = new ArrayList<DtoPoiInfo>();

                    // Words are resolved one after another on a single worker. A word that fails
                    // or does not parse is skipped and the loop goes on.
                    for(int index = 0; index < strWords.size(); index++){
                        String responceWords = w3w.w3wToCoord(strWords.get(index).trim(), m_gApp.getAppSettingInfo().m_nDefaultLanguage);

                        if (responceWords.equals("W3W_RESULT_FALSE")) {

                        }else{
                            try {
                                JSONObject paseJson = new JSONObject(responceWords);

                                String strCountry = paseJson.getString("country");
                                String strNearestPlace = paseJson.getString("nearestPlace");
                                String strWords = "///" + paseJson.getString("words");
                                String strLanguage = paseJson.getString("language");
                                String strMap = URLDecoder.decode(paseJson.getString("map"), "UTF-8");

                                JSONObject jsonSquare = paseJson.getJSONObject("square");

                                JSONObject jsonSouthwest = jsonSquare.getJSONObject("southwest");
                                String strSouthwestLng = jsonSouthwest.getString("lng");
                                String strSouthwestLat = jsonSouthwest.getString("lat");

                                JSONObject jsonNortheast = jsonSquare.getJSONObject("northeast");
                                String strNortheastLng = jsonNortheast.getString("lng");
                                String strNortheastLat = jsonNortheast.getString("lat");

                                JSONObject jsonCoordinates = paseJson.getJSONObject("coordinates");
                                String strCoordinatesLng = jsonCoordinates.getString("lng");
                                String strCoordinatesLat = jsonCoordinates.getString("lat");


                                DtoPoiInfo oNameInfo = new DtoPoiInfo();

                                oNameInfo.dGuideX = Double.valueOf(strCoordinatesLng);
                                oNameInfo.dGuideY = Double.valueOf(strCoordinatesLat);
                                oNameInfo.strName = strWords;
                                oNameInfo.strAddress = strNearestPlace;

                                double dPosM[] = new double[2];
                                double dPosL[] = new double[2];

                                dPosM[0] = AMapPositionManager.getCurrentLonX();
                                dPosM[1] = AMapPositionManager.getCurrentLatY();
                                dPosL[0] = oNameInfo.dGuideX;
                                dPosL[1] = oNameInfo.dGuideY;

                                oNameInfo.nDist = FMInterface.GetInstance().FM_GetMapDist(dPosM, dPosL);


                                poiItem.add(oNameInfo);

                                // A runnable is posted for each resolved word. Each one holds the
                                // same poiItem list, which may already contain later words by the
                                // time it runs.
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

                                            if(m_Recent_details == null){
                                                m_Recent_details = new ArrayList<DtoPoiInfo>();
                                            }

                                            m_Recent_details.addAll(poiItem);

                                            poiSearchList.clear();
                                            poiSearchList.addAll(poiItem);
                                        }
                                        //첫번째 아이템으로 맵이동
                                        mapMoveLand(poiItem.get(0).dGuideX, poiItem.get(0).dGuideY, 0);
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
        }
        else { //3words suggestion

            new Thread(new Runnable() {
                @Override
                public void run() {
                    final What3WordsV3 w3w = new What3WordsV3();
                    String responceWords = w3w.autoSuggestW3w(strWords.get(0).trim(), m_gApp.getAppSettingInfo().m_nDefaultLanguage);
                    ArrayList<String> poiItem = new ArrayList<String>();

                    if (responceWords.equals("W3W_RESULT_FALSE")) {

                    }else{
                        try {
                            JSONObject jsonObject = new JSONObject(responceWords);
                            JSONArray jsonArraySuggestions = jsonObject.getJSONArray("suggestions");

                            for (int index = 0; index < jsonArraySuggestions.length(); index++) {
                                JSONObject jsonObjItem = jsonArraySuggestions.getJSONObject(index);


                                String country = jsonObjItem.getString("country");
                                String nearestPlace = jsonObjItem.getString("nearestPlace");

                                // Suggestions are given the "///" prefix, the same form w3wCheck
                                // looks for.
                                String words = "///" + jsonObjItem.getString("words");
                                String rank = jsonObjItem.getString("rank");    // 근접도
                                String language = jsonObjItem.getString("language");

                                poiItem.add(words);
                            }

                            // An empty suggestion list leaves the previous suggestions in
                            // m_arTopDessert as they were.
                            if(poiItem.size() > 0) {
                                // The list is changed and the adapter notified together on the UI
                                // thread.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        m_arTopDessert.clear();
                                        m_arTopDessert.addAll(poiItem);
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


    public void drawGridLine() {
        // showGridLine runs on this worker thread after a 300 ms pause. This keeps its network
        // request and native calls off the UI thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(300);
                    showGridLine();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void showGridLine(){
        int[] nLeftTop = new int[2];
        int[] nRightBottom = new int[2];

        double[] dRight_bottom = new double[2];

        double dLeft_top[] = new double[2];

        NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapautoSubMap, 0, 0, nLeftTop);
        NativeNavi.nativeConvWorldtoWGS84(nLeftTop[0], nLeftTop[1], dLeft_top);

        NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapautoSubMap, 1, 1, nRightBottom);
        NativeNavi.nativeConvWorldtoWGS84(nRightBottom[0], nRightBottom[1], dRight_bottom);

        What3WordsV3 w3wLine = new What3WordsV3();
        String responseWords = w3wLine.getGridSection(String.valueOf(dLeft_top[0]), String.valueOf(dLeft_top[1]), String.valueOf(dRight_bottom[0]), String.valueOf(dRight_bottom[1]), m_gApp.getAppSettingInfo().m_nDefaultLanguage);

        // On failure the viewport corners are logged and the map geometry is left unchanged.
        if(responseWords.equals("W3W_RESULT_FALSE")){
            Log.d("AMAP", "W3W_RESULT_FALSE : " + dLeft_top[0] + ", " +  dLeft_top[1] + ", " + dRight_bottom[0] + ", " + dRight_bottom[1]);
            return;
        }
        try {
            JSONObject paseJson = new JSONObject(responseWords);
            String strlines = paseJson.getString("lines");
            JSONArray jsonArrayLine = new JSONArray(strlines);
            // An empty line set returns before the clear, so grid lines already drawn stay on the
            // map.
            if(jsonArrayLine.length() < 1) return;
            // Old geometry is cleared, and type, level and colors are set, before the new lines
            // are handed over.
            NativeNavi.nativeMapGeomClear(ANaviApplication.m_MapautoSubMap);
            NativeNavi.nativeMapGeomType(ANaviApplication.m_MapautoSubMap, 2);//타입 라인으로 설정
            // Lines are shown only at map level 18.
            NativeNavi.nativeMapGeomVisibleLevel(ANaviApplication.m_MapautoSubMap,18,18);//보여질 레벨
            int nColor2[] = {Color.parseColor("#4D6E7280"), Color.argb(255, 0, 255, 0)};
            NativeNavi.nativeMapGeomColor(ANaviApplication.m_MapautoSubMap, nColor2);
            // Each line takes four values: start lng, start lat, end lng, end lat. For example,
            // 250 lines give an array of 1000 doubles.
            double[] dLine = new double[jsonArrayLine.length() * 4];	// 라인마다 시작점, 끝점의 lng, lat
            int nLineCnt = 0;
            for(int i=0; i<jsonArrayLine.length(); i++) {
                dLine[nLineCnt++] = Double.parseDouble(jsonArrayLine.getJSONObject(i).getJSONObject("start").getString("lng"));
                dLine[nLineCnt++] = Double.parseDouble(jsonArrayLine.getJSONObject(i).getJSONObject("start").getString("lat"));
                dLine[nLineCnt++] = Double.parseDouble(jsonArrayLine.getJSONObject(i).getJSONObject("end").getString("lng"));
                dLine[nLineCnt++] = Double.parseDouble(jsonArrayLine.getJSONObject(i).getJSONObject("end").getString("lat"));
                // Sleeps 1 ms per line, so 250 lines add at least a quarter second before drawing.
                Thread.sleep(1);
            }
            NativeNavi.nativeMapGeomSetLines(ANaviApplication.m_MapautoSubMap, dLine);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void w3wCheck(String strWord){
        // Reset first, so a failed check clears a match left by earlier input.
        m_bW3wWord = false;

        if(strWord.length() >=3){
            if(strWord.substring(0,3).equals("///")){
                int dotCount = 0;

                for(int index = 0; index < strWord.length(); index++) {
                    char c = strWord.charAt(index);

                    if (c == '.') {
                        dotCount++;
                    }

                }
                // Dots are counted over the whole string. "///a.b.c" matches, but "///a.b" and
                // "///a.b.c.d" do not.
                if(dotCount == 2) {
                    m_bW3wWord = true;
                }
            }
        }
    }

    private void setHandlerMessage(final int what) {
        new Thread() {

            @Override
            public void run() {
                // The message's what field carries what. It is delivered on handler's own Looper,
                // not on this thread.
                Message msg = handler.obtainMessage(what);     //쓰레드 통신 메시지 생성
                handler.sendMessage(msg);
            }
        }.start();
    }

	

    /**
     * Merges the three cached result sets in a fixed order: Nostra first, then Google, then Tmap.
     * searchResultTemp must already be non-null, since size() is called on it directly.
     */
    private void showPOIListAlert(){
        ArrayList<POIItem> poiSearchDataTmap = m_gApp.getPoiSearchDataTmap();
        ArrayList<POIItem> poiSearchDataGoogle = m_gApp.getPoiSearchDataGoogle();
        ArrayList<POIItem> poiSearchDataNostra = m_gApp.getPoiSearchDataNostra();
        
        poiSearchList.clear();
        // poiSearchLastResultList keeps the merged order so the accuracy sort in updateSortInfo
        // can restore it after a distance sort has reordered poiSearchList in place.
        poiSearchLastResultList.clear();

        // Reused across searches, so it is emptied first; otherwise results from the previous
        // query would be appended.
        if (searchResultTemp.size() >0){
            searchResultTemp.clear();
        }

        for (int i = 0; i < poiSearchDataNostra.size(); i++) {
            DtoPoiInfo item = new DtoPoiInfo();

            item.dCenterX = poiSearchDataNostra.get(i).getLongitudeX();
            item.dCenterY = poiSearchDataNostra.get(i).getLatitudeY();
            item.dGuideX = poiSearchDataNostra.get(i).getFrontLongitudeX();
            item.dGuideY = poiSearchDataNostra.get(i).getFrontLatitudeY();

            item.strName = poiSearchDataNostra.get(i).getPOIName();
            item.strPoiID = poiSearchDataNostra.get(i).getPOIID();

            item.strRpFlag = poiSearchDataNostra.get(i).getRPFlag();
            item.strLowerBizName = poiSearchDataNostra.get(i).getLowerBizName();
            item.strUpperBizName = poiSearchDataNostra.get(i).getUpperBizName();
            item.strTelNo = poiSearchDataNostra.get(i).getTelNo();
            item.strAddress = poiSearchDataNostra.get(i).getPOIAddress();
            item.nDist = poiSearchDataNostra.get(i).getnFromCurPosDist();

            searchResultTemp.add(item);
        }
        for (int i = 0; i < poiSearchDataGoogle.size(); i++) {
            DtoPoiInfo item = new DtoPoiInfo();

            item.dCenterX = poiSearchDataGoogle.get(i).getLongitudeX();
            item.dCenterY = poiSearchDataGoogle.get(i).getLatitudeY();
            item.dGuideX = poiSearchDataGoogle.get(i).getFrontLongitudeX();
            item.dGuideY = poiSearchDataGoogle.get(i).getFrontLatitudeY();

            item.strName = poiSearchDataGoogle.get(i).getPOIName();
            item.strPoiID = poiSearchDataGoogle.get(i).getPOIID();

            item.strRpFlag = poiSearchDataGoogle.get(i).getRPFlag();
            item.strLowerBizName = poiSearchDataGoogle.get(i).getLowerBizName();
            item.strUpperBizName = poiSearchDataGoogle.get(i).getUpperBizName();
            item.strTelNo = poiSearchDataGoogle.get(i).getTelNo();
            item.strAddress = poiSearchDataGoogle.get(i).getPOIAddress();
            item.nDist = poiSearchDataGoogle.get(i).getnFromCurPosDist();

            searchResultTemp.add(item);
        }
        for (int i = 0; i < poiSearchDataTmap.size(); i++) {
            DtoPoiInfo item = new DtoPoiInfo();

            item.dCenterX = poiSearchDataTmap.get(i).getLongitudeX();
            item.dCenterY = poiSearchDataTmap.get(i).getLatitudeY();
            item.dGuideX = poiSearchDataTmap.get(i).getFrontLongitudeX();
            item.dGuideY = poiSearchDataTmap.get(i).getFrontLatitudeY();

            item.strName = poiSearchDataTmap.get(i).getPOIName();
            item.strPoiID = poiSearchDataTmap.get(i).getPOIID();

            item.strRpFlag = poiSearchDataTmap.get(i).getRPFlag();
            item.strLowerBizName = poiSearchDataTmap.get(i).getLowerBizName();
            item.strUpperBizName = poiSearchDataTmap.get(i).getUpperBizName();
            item.strTelNo = poiSearchDataTmap.get(i).getTelNo();
            item.strAddress = poiSearchDataTmap.get(i).getPOIAddress();

            // Tmap results carry no distance; compute it from the current position
            double[] StartCord = new double[2];
            double[] EndCord = new double[2];
            // Coordinates are passed longitude first, then latitude, for both ends. The start is
            // the device position at the time of the merge.
            StartCord[0] = AMapPositionManager.getCurrentLonX();
            StartCord[1] = AMapPositionManager.getCurrentLatY();

            EndCord[0] = item.dCenterX;
            EndCord[1] = item.dCenterY;

            // The computed distance is also written back into the cached POIItem, so later reads
            // of that cache see it too.
            poiSearchDataTmap.get(i).setnFromCurPosDist(NativeNavi.nativeMapGetDist(StartCord, EndCord));

            item.nDist = poiSearchDataTmap.get(i).getnFromCurPosDist();

            searchResultTemp.add(item);
        }

        if (poiSearchList == null) {
            poiSearchList.addAll(searchResultTemp);

            poiSearchLastResultList.addAll(searchResultTemp);
            if (poiSearchList != null) {
                Collections.reverse(poiSearchList);
                listAdapter = new searchNameResultAdapter(getActivity(), poiSearchList);
                m_ResultListView.clearChoices();
                m_ResultListView.setAdapter(listAdapter);

            }
        } else {
            // listAdapter must already exist here. This path calls setArrayList and
            // notifyDataSetChanged on it without a null check.
            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(searchResultTemp);
            listAdapter.setArrayList(poiSearchList);
            listAdapter.notifyDataSetChanged();
        }
        if (!m_ResultListView.isShown())
            m_ResultListView.setVisibility(View.VISIBLE);

        m_RecentListView.setVisibility(View.GONE);
        m_FavoritesListView.setVisibility(View.GONE);

        m_PoiHistoryListView.setVisibility(View.GONE);
        m_PoiSuggestListView.setVisibility(View.GONE);

		hideKeyBoard();

        setSelectedSubMap(-1);

        listAdapter.notifyDataSetChanged();

        // With no results, the sub-map is left untouched apart from the -1 selection reset above.
        if (poiSearchList.size() > 0)
            updateSubMapList(200, 0);

        // Tab 2 is the one whose sort toggle in applyListSort works on poiSearchList.
        ANaviApplication.m_nSelectTab = 2;
        activeList(ANaviApplication.m_nSelectTab);
    }


    /**
     * Cycles the sort option for the active tab and reapplies it. Service type 63 skips the tab
     * logic entirely.
     */
    private void applyListSort()
    {
        if (PathPointInfo.m_nServiceType == 63) {
            updateVolvoSortInfo();
            return;
        }

        switch (ANaviApplication.m_nSelectTab){
            case 0:
            {
                    // Tabs 0 and 1 share m_nAllSearch_RecentSortOption, so changing the order on
                    // one also changes it on the other. The cycle is 0 to 1 to 2 and back to 0. A
                    // stored value outside 0..2 is left unchanged.
                    if (ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 0) {
                        ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption = 1;
                    }
                    else if (ANaviApplication.getAppSettingInfo ().m_nAllSearch_RecentSortOption == 1) {
                        ANaviApplication.getAppSettingInfo ().m_nAllSearch_RecentSortOption = 2;
                    }
                    else if (ANaviApplication.getAppSettingInfo ().m_nAllSearch_RecentSortOption == 2) {
                        ANaviApplication.getAppSettingInfo ().m_nAllSearch_RecentSortOption = 0;
                    }
                updateRecentSortInfo();
            }
            break;
            case 1:
            {

                    if (ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 0) {
                        ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption = 1;
                    }
                    else if (ANaviApplication.getAppSettingInfo ().m_nAllSearch_RecentSortOption == 1) {
                        ANaviApplication.getAppSettingInfo ().m_nAllSearch_RecentSortOption = 2;
                    }
                    else if (ANaviApplication.getAppSettingInfo ().m_nAllSearch_RecentSortOption == 2) {
                        ANaviApplication.getAppSettingInfo ().m_nAllSearch_RecentSortOption = 0;
                    }
                updateFavoriteSortInfo();
                
            }
            break;
            case 2:
            {
                // Toggles between 0 and 1. For example, 1 becomes 2, which is above 1, so it wraps
                // to 0. A negative stored value steps up by one instead.
                ANaviApplication.getAppSettingInfo ().m_nAllSearchSortOption++;
                if (ANaviApplication.getAppSettingInfo ().m_nAllSearchSortOption > 1)
                    ANaviApplication.getAppSettingInfo ().m_nAllSearchSortOption = 0;
                updateSortInfo();
            }
            break;
        }
    }

    /**
     * Option 0 sorts by count, 1 by distance from the current position, 2 by date. A null or empty
     * list hides the recent list instead of sorting.
     */
    private void updateRecentSortInfo(){
            if (ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 0) {
                m_imgSort.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
                m_txtSort.setText(this.getResources().getString(R.string.fmp_txt_sort_order_frequency));

                if (m_Recent_details!= null && m_Recent_details.size() >= 1)
                    Collections.sort(m_Recent_details, new AMapUtil.PoiCountDescCompareforAuto());
                else
                    m_RecentListView.setVisibility(View.GONE);
            } else if (ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 1) {
                m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                m_txtSort.setText(this.getResources().getString(R.string.fmp_txt_sort_dist));

                if (m_Recent_details!= null && m_Recent_details.size() >= 1)
                    Collections.sort(m_Recent_details, new AMapUtil.PoiCurPosDistDescCompareforAuto());
                else
                    m_RecentListView.setVisibility(View.GONE);
           } else if (ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 2) {
                m_imgSort.setImageResource(R.mipmap.m_title_icon_array_date_nor);
                m_txtSort.setText(this.getResources().getString(R.string.fmp_txt_sort_date));

               if (m_Recent_details!= null && m_Recent_details.size() >= 1)
                   Collections.sort(m_Recent_details, new AMapUtil.PoiDateDescCompareforAuto());
               else
                   m_RecentListView.setVisibility(View.GONE);
            }

        // When the adapter exists, m_Recent_details is assumed non-null, because size() is called
        // without a check.
        if (m_recentDataAdapter != null && m_Recent_details.size() > 0)
            m_recentDataAdapter.notifyDataSetChanged();

    }

    /**
     * Option 0 restores the merged order from poiSearchLastResultList. Option 1 sorts
     * poiSearchList in place by distance. An empty result list hides the result view in both
     * cases.
     */
    private void updateSortInfo(){
        if (ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption == 0) {

            // Restore the original (accuracy) order
            if (poiSearchList != null && poiSearchList.size() >= 1) {
                // Clear-then-refill keeps the same list instance. Sorting in place never touches
                // the snapshot, so the original order can always be rebuilt.
                poiSearchList.clear();
                poiSearchList.addAll(poiSearchLastResultList);
            }else
                m_ResultListView.setVisibility(View.GONE);
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_nor);
            m_txtSort.setText(this.getResources().getString(R.string.fmp_txt_sort_order_accuracy));
        } else {

            if (poiSearchList != null && poiSearchList.size() >= 1) {
                Collections.sort(poiSearchList, new AMapUtil.PoiCurPosDistDescCompareforAuto());
                listAdapter.setArrayList(poiSearchList);
            }else
                m_ResultListView.setVisibility(View.GONE);

            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
            m_txtSort.setText(this.getResources().getString(R.string.fmp_txt_sort_dist));
        }

        if (listAdapter != null && poiSearchList.size() > 0)
            listAdapter.notifyDataSetChanged();
    }

    /**
     * Uses the recent-list option rather than a separate favourite option, with the same mapping:
     * 0 count, 1 distance, 2 date.
     */
    private void updateFavoriteSortInfo(){
         if (ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 0) {
                m_imgSort.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
                m_txtSort.setText(this.getResources().getString(R.string.fmp_txt_sort_order_frequency));

                if (m_Favorite_details!= null && m_Favorite_details.size() >= 1)
                  Collections.sort(m_Favorite_details, new AMapUtil.PoiCountDescCompareforAuto());
                else
                    m_FavoritesListView.setVisibility(View.GONE);
            } else if (ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 1) {
                m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                m_txtSort.setText(this.getResources().getString(R.string.fmp_txt_sort_dist));

                if (m_Favorite_details!= null && m_Favorite_details.size() >= 1)
                   Collections.sort(m_Favorite_details, new AMapUtil.PoiCurPosDistDescCompareforAuto());
                else
                    m_FavoritesListView.setVisibility(View.GONE);
            } else if (ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 2) {
                m_imgSort.setImageResource(R.mipmap.m_title_icon_array_date_nor);
                m_txtSort.setText(this.getResources().getString(R.string.fmp_txt_sort_date));

                if (m_Favorite_details!= null && m_Favorite_details.size() >= 1)
                    Collections.sort(m_Favorite_details, new AMapUtil.PoiDateDescCompareforAuto());
                else
                    m_FavoritesListView.setVisibility(View.GONE);
            }

        // The size test holds for any non-null list, so this notifies whenever the adapter exists.
        // m_Favorite_details must then be non-null.
        if (m_FavoriteDataAdapter != null && m_Favorite_details.size() >= 0)
            m_FavoriteDataAdapter.notifyDataSetChanged();

    }

    private void selectSearch(String searchText, int nSearchType){

        // Option 4 sends the query straight to the Nostra search with country code "TH" and the
        // current longitude and latitude as strings. The result arrives through HttpResultHandler.
        if (ANaviApplication.getAppSettingInfo().m_nAutoLabSearchOption == 4){
            ArrayList<String> arrParam = new ArrayList<String>();
            arrParam.add(searchText);
            arrParam.add("TH");
            arrParam.add(String.valueOf(AMapPositionManager.getCurrentLonX()));
            arrParam.add(String.valueOf(AMapPositionManager.getCurrentLatY()));

            FMInterface.GetInstance().FM_SearchPOI_ForNostra(new HttpResultHandler(FMPRouteEditFragment.this), arrParam, false);
        }
        else{

            m_SearchHttpUtil.setLastSearchText(searchText);
            // Type 1 searches are not saved to recent history and clear the last selected row to
            // -1.
            if (nSearchType == 1) {
                m_SearchHttpUtil.setSaverecent(false);
                m_nLastSelPosition = -1;
            }
            else
                m_SearchHttpUtil.setSaverecent(true);

            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one. The Runnable holds the fragment for the 500 ms delay.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Only the Tmap and Google caches are cleared before a new search. The Nostra
                    // cache keeps its previous contents.
                    m_gApp.getPoiSearchDataTmap().clear();
                    m_gApp.getPoiSearchDataGoogle().clear();

                    // Option 0 searches by name when saving to recent history, and uses findAllPoi
                    // otherwise. Any other option except 4 goes through requestMapSearch with the
                    // result handler.
                    if (ANaviApplication.getAppSettingInfo().m_nAutoLabSearchOption == 0) {
                        if (m_SearchHttpUtil.getSaverecent()) {
                            searchPOIName(m_SearchHttpUtil.getLastSearchText());
                        } else {
                            findAllPoi(m_SearchHttpUtil.getLastSearchText());
                        }
                    } else {
                        m_SearchHttpUtil.requestMapSearch(
                                new HttpResultHandler(FMPRouteEditFragment.this),
                                m_SearchHttpUtil.getLastSearchText());

                    }

                    // The dialog is dismissed once the request has been issued, not when results
                    // arrive.
                    if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                        m_CustomProgressDialog.dismiss();
                }
            }, 500);
        }
    }
    /**
     * Every message must carry a "result" string in its data bundle. Each branch dismisses
     * whichever progress dialogs are showing, so adding a branch means repeating those dismissals.
     * Error branches also clear that provider's cached result list in the application.
     */
    private void handleMessage(Message msg) {
        String result = msg.getData().getString("result");
        ArrayList<POIItem> InfoseedItem = new ArrayList<POIItem>();

        if (result.equals("success_google_result")) {
            showPOIListAlert();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if(m_AndroidProgressDlg != null && m_AndroidProgressDlg.isShowing()) {
                m_AndroidProgressDlg.dismiss();
            }
        }else if(result.equals("success_nostra_result")){
            showPOIListAlert();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if(m_AndroidProgressDlg != null && m_AndroidProgressDlg.isShowing()) {
                m_AndroidProgressDlg.dismiss();
            }
            if(m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }
        }else if(result.equals("error_nostra_result")){
            m_gApp.getPoiSearchDataNostra().clear();
            if(m_AndroidProgressDlg != null && m_AndroidProgressDlg.isShowing()) {
                m_AndroidProgressDlg.dismiss();
            }
        }else if(result.equals("success_infoseed_result")){
            showPOIListAlert();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if(m_AndroidProgressDlg != null && m_AndroidProgressDlg.isShowing()) {
                m_AndroidProgressDlg.dismiss();
            }
        }else if(result.equals("success_naver_result")){
            showPOIListAlert();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if(m_AndroidProgressDlg != null && m_AndroidProgressDlg.isShowing()) {
                m_AndroidProgressDlg.dismiss();
            }
        }else if(result.equals("timeout_result")){
            Toast.makeText(m_Context.getApplicationContext(),"The network connection failed",Toast.LENGTH_LONG).show();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if(m_AndroidProgressDlg != null && m_AndroidProgressDlg.isShowing()) {
                m_AndroidProgressDlg.dismiss();
            }
        } else if(result.equals("fail_map_result")){
            Toast.makeText(m_Context.getApplicationContext(), result, Toast.LENGTH_LONG).show();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if(m_AndroidProgressDlg != null && m_AndroidProgressDlg.isShowing()) {
                m_AndroidProgressDlg.dismiss();
            }
        }else if(result.equals("error_google_result")){
            m_gApp.getPoiSearchDataGoogle().clear();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if(m_AndroidProgressDlg != null && m_AndroidProgressDlg.isShowing()) {
                m_AndroidProgressDlg.dismiss();
            }
        }else if(result.equals("error_naver_result")){
            m_gApp.getPoiSearchDataNaver().clear();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if(m_AndroidProgressDlg != null && m_AndroidProgressDlg.isShowing()) {
                m_AndroidProgressDlg.dismiss();
            }
        }else if(result.equals("error_infoseed_result")){
            m_gApp.getPoiSearchDataInfoseed().clear();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if(m_AndroidProgressDlg != null && m_AndroidProgressDlg.isShowing()) {
                m_AndroidProgressDlg.dismiss();
            }

        }
        else if(result.equals("FME_SUCCESS_SEARCH_SUCCESS")){
            // The field is replaced by the application's list itself, not a copy. With no items,
            // m_PosList and the view stay as they were and only the custom dialog is dismissed.
            if((m_CielPOIItems = m_gApp.getPoiSearchDataCileBus()).size() > 0) {
                // The list is rebuilt from scratch, so positions edited earlier are dropped.
                m_PosList.clear();
                changeView(false);
                View[] arrInflatedPosViews = null;
                RoutePosition pos;
                pos = new RoutePosition();
                // service type 37: the current location is put in front as the start
                if (PathPointInfo.m_nServiceType == 37) {
                    // One extra view slot is needed for the current location. For example, 3 items
                    // give 4 views: index 0 is the start and indexes 1 to 3 are vias. Service type
                    // 37 is checked first, so it wins over m_bRouteEdit.
                    arrInflatedPosViews = new View[1 + m_CielPOIItems.size()];
                    arrInflatedPosViews[0] = layoutInflater.inflate(R.layout.route_pos, null);
                    pos.nPosKind = 0; // start
                    pos.x = AMapPositionManager.getCurrentLonX();
                    pos.y = AMapPositionManager.getCurrentLatY();
                    pos.name = this.getString(R.string.fmp_txt_current_location);
                    pos.setDropLayout((AMapSCDropLayout) arrInflatedPosViews[0].findViewById(R.id.layout_drop_root));
                    pos.setRootView(arrInflatedPosViews[0]);
                    m_PosList.add(pos);
                } else if (FatosBuildConfig.m_bRouteEdit) {
                    // Without the current location, the first item becomes the start. If neither
                    // condition holds, the array stays null and positions are added with no drop
                    // layout or root view.
                    arrInflatedPosViews = new View[m_CielPOIItems.size()];
                }
                for (int i=0; i< m_CielPOIItems.size(); i++) {
                    pos = new RoutePosition();
                    if (PathPointInfo.m_nServiceType == 37) {
                        // Shifted by one, because slot 0 already holds the current location.
                        int nPos = i+1 ;

                        arrInflatedPosViews[nPos] = layoutInflater.inflate(R.layout.route_pos, null);

                        pos.nPosKind = 1; // via
                        pos.setDropLayout((AMapSCDropLayout) arrInflatedPosViews[nPos].findViewById(R.id.layout_drop_root));
                        pos.setRootView(arrInflatedPosViews[nPos]);
                    } else if (FatosBuildConfig.m_bRouteEdit) {
                        arrInflatedPosViews[i] = layoutInflater.inflate(R.layout.route_pos, null);
                        if (i == 0) {
                            pos.nPosKind = 0; // start
                        } else {
                            pos.nPosKind = 1; // via
                        }
                        pos.setDropLayout((AMapSCDropLayout) arrInflatedPosViews[i].findViewById(R.id.layout_drop_root));
                        pos.setRootView(arrInflatedPosViews[i]);
                    }
                    pos.x = m_CielPOIItems.get(i).getFrontLongitudeX();
                    pos.y = m_CielPOIItems.get(i).getFrontLatitudeY();
                    pos.name = m_CielPOIItems.get(i).getPOIName();
                    m_PosList.add(pos);
                }
                updatePosInfo();
            }

            if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }

        }else
        {
            Toast.makeText(m_gApp.getApplicationContext(), "Search failed "+result, Toast.LENGTH_LONG).show();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if(m_AndroidProgressDlg != null && m_AndroidProgressDlg.isShowing()) {
                m_AndroidProgressDlg.dismiss();
            }
            if(m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }
        }
    }

    private void searchPOIName(String poiName){
        // An empty name only shows a warning. Nothing is stored or searched.
        if(poiName.isEmpty()){
            FatosToast.ShowFatosRed(m_Context.getResources().getString(R.string.string_entersearchname));
            return;
        }
        // The name is saved to the application's store before the local list is touched. The lazy
        // load below therefore already includes it, and the duplicate check keeps it from
        // appearing twice.
        m_gApp.addRecentSearchName(m_Context, poiName);
        if (arRecentSearchName == null) {
            arRecentSearchName = m_gApp.getRecentSearchName(m_Context);
            AdapterRecentSearchName = new ArrayAdapter <>(m_Context, R.layout.list_search_suggest, arRecentSearchName);
            m_PoiHistoryListView.setAdapter(AdapterRecentSearchName);

            // Reversed so the order matches the front insertion below, where the newest name comes
            // first.
            if(arRecentSearchName != null)
                Collections.reverse(arRecentSearchName);
        }
        // A name already in the list keeps its place and is not added again, but the search still
        // runs.
        boolean isExistFlag = false;
        for( int l=0; l<arRecentSearchName.size(); l++ ) {
            if(arRecentSearchName.get(l).equals(poiName)) {
                isExistFlag = true;
            }
        }
        if(!isExistFlag)
            arRecentSearchName.add(0, poiName);

        findAllPoi(poiName);
        if(AdapterRecentSearchName!=null)
            AdapterRecentSearchName.notifyDataSetChanged();

    }

    public void findAllPoi(String keyword) {

        // The callback fills the application's Tmap result list in place, replacing whatever an
        // earlier search left there.
        m_routeApi.findAllPOI(keyword, new Route.FindAllPOIListenerCallback() {
            @Override
            public void onFindAllPOI(ArrayList<POIItem> poiItem) {
                ArrayList<POIItem> sub_poiSearchData =  m_gApp.getPoiSearchDataTmap();
                sub_poiSearchData.clear();
                ArrayList <String> arTestList= new ArrayList<String>();
                for (int i = 0; i < poiItem.size(); i++) {
                    POIItem cp = poiItem.get(i);
                    arTestList.add(cp.getPOIName().toString());
                    sub_poiSearchData.add(cp);

                }
                // items holds the names in the same order as mArrPoiItem, so an index into one
                // matches the other. An empty result sends 0 and leaves both fields as the
                // previous search set them.
                if(arTestList.size() > 0 )
                {
                    mArrPoiItem = poiItem;
                    items = arTestList.toArray(new CharSequence[arTestList.size()]);
                    setHandlerMessage(1);
                }else {
                    setHandlerMessage(0);
                }
            }
        });
    }

    /*
     * 전체 검색
     */
    private void excuteSearch(){

        // Runs the keyword search for the text in m_editTxtName. The path depends on
        // PathPointInfo.m_nServiceType and the m_nRouteComm setting (0, 1 or 2). Results fill
        // poiSearchList and open showPOIListAlertforMapIT, and failures show an error dialog. The
        // method touches views and shows dialogs, so it must run on the main thread.
        if(PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49)
        {
            int searchSelect = ANaviApplication.getAppSettingInfo().m_nRouteComm;

            if (searchSelect == 0) {
                boolean bNetworkCheck = true;
                // searchSelect was just read as 0 from this same setting, so only the network
                // status can clear this flag. It is false exactly when checkNetworkStatus returns
                // 0.
                if (ANaviApplication.getAppSettingInfo().m_nRouteComm != 0
                        || AMapUtil.checkNetworkStatus(m_Context, false) == 0) {
                    bNetworkCheck = false;
                }

                if (this.m_editTxtName.getText().length() > 0) {
                    String strSearch = this.m_editTxtName.getText().toString();

                    // m_bW3wWord is read right after this call, so w3wCheck must run first on the
                    // same text.
                    w3wCheck(strSearch);

                    if (m_bW3wWord) {
                        ArrayList<String> words = new ArrayList<>();
                        // The first three characters are dropped before the text goes to setW3W;
                        // for example, "abcword" becomes "word". The list holds this single word.
                        words.add(strSearch.substring(3));

                        setW3W(words, 0);
                    } else {
                        hideKeyBoard();
                        if (this.m_editTxtName.getText().length() > 0) {
                            JSONObject inputJson = new JSONObject();
                            try {
                                inputJson.put("kwd", strSearch);
                                // 한국 지역이면 기본 좌표로 검색
                                if(AMapPositionManager.isKoreaArea(AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX())){
                                    // cx carries the longitude and cy the latitude, as the else
                                    // branch shows. This fixed pair replaces the device position
                                    // for every search made inside the Korea area.
                                    inputJson.put("cx", 100.55552);
                                    inputJson.put("cy", 13.771316);
                                } else {
                                    inputJson.put("cx", AMapPositionManager.getCurrentLonX());
                                    inputJson.put("cy", AMapPositionManager.getCurrentLatY());
                                }

                                inputJson.put("stype", 0);
                                // Always true here, since the enclosing test already requires type
                                // 48 or 49, so every search of this branch carries lang.
                                if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
                                    // m_nDefaultLanguage must be a valid index into
                                    // cate_lang_code. A value past its end throws
                                    // ArrayIndexOutOfBoundsException, which the JSONException
                                    // handler does not catch.
                                    inputJson.put("lang", getResources().getStringArray(R.array.cate_lang_code)[ANaviApplication.getAppSettingInfo().m_nDefaultLanguage]);
                                }

                                // Search returns its result synchronously. A null result and a
                                // zero count both end in the same error dialog.
                                String resultStr = NaviInterface.Search(inputJson.toString(), bNetworkCheck);

                                if (resultStr != null) {
                                    JSONObject jsonObj = new JSONObject(resultStr);

                                    String strCnt = jsonObj.getString("cnt");
                                    // getJSONArray throws JSONException when items is absent,
                                    // which ends in the catch below without any dialog.
                                    JSONArray jsonList = jsonObj.getJSONArray("items");
                                    // cnt is read as text and then parsed, so both a numeric and a
                                    // quoted count work. A value that is not an integer throws
                                    // NumberFormatException, which the JSONException handler does
                                    // not catch. With cnt above zero and an empty items array, the
                                    // list is cleared and an empty list is shown.
                                    if (Integer.parseInt(strCnt) > 0 && jsonList != null)
                                    {
                                        // The list is cleared only once a result with a count
                                        // above zero has arrived. A zero count, a null result or a
                                        // JSON failure before this point leaves the previous
                                        // results in the list.
                                        poiSearchList.clear();
                                        for (int n = 0; n < jsonList.length(); n++) {
                                            DtoPoiInfo poiInfo = new DtoPoiInfo();
                                            // Each parent takes its index in items, and each
                                            // sub-entry copies its parent's index, so the flat
                                            // list keeps parent-then-children order. Example:
                                            // items A (entries a1, a2) and B give A(0), a1(0,
                                            // sub), a2(0, sub), B(1).
                                            poiInfo.nParentIdx = n;
                                            poiInfo.bSubItem = false;
                                            poiInfo.dCenterX = jsonList.getJSONObject(n).getDouble("posx");
                                            poiInfo.dCenterY = jsonList.getJSONObject(n).getDouble("posy");

                                            // The guide point falls back to the center when entx
                                            // is missing. enty is read only because entx is
                                            // present, so entx without enty throws JSONException.
                                            if (jsonList.getJSONObject(n).has("entx")) {
                                                poiInfo.dGuideX = jsonList.getJSONObject(n).getDouble("entx");
                                                poiInfo.dGuideY = jsonList.getJSONObject(n).getDouble("enty");
                                            } else {
                                                poiInfo.dGuideX = jsonList.getJSONObject(n).getDouble("posx");
                                                poiInfo.dGuideY = jsonList.getJSONObject(n).getDouble("posy");
                                            }

                                            // Top-level items must carry name, addr1 and addr2,
                                            // because getString throws on any missing key. The
                                            // list has already been cleared, so the catch leaves
                                            // it holding only the items parsed before the bad one,
                                            // and no list or error dialog is shown.
                                            poiInfo.strName = jsonList.getJSONObject(n).getString("name");

                                            if (jsonList.getJSONObject(n).has("id"))
                                                poiInfo.strPoiID = jsonList.getJSONObject(n).getString("id");

                                            poiInfo.strLowerBizName = "";
                                            poiInfo.strUpperBizName = "";
                                            poiInfo.strTelNo = "";
                                            // addr2 is used only when addr1 is empty, and both
                                            // keys must exist or getString throws.
                                            if (!TextUtils.isEmpty(jsonList.getJSONObject(n).getString("addr1")))
                                                poiInfo.strAddress = jsonList.getJSONObject(n).getString("addr1");
                                            else
                                                poiInfo.strAddress = jsonList.getJSONObject(n).getString("addr2");

                                            // For top-level items, the distance runs from the
                                            // current position to the guide point, not the center.
                                            // Longitude sits at index 0 and latitude at index 1.
                                            double[] fromLonLat = new double[2];
                                            double[] toLonLat = new double[2];
                                            fromLonLat[0] = AMapPositionManager.getCurrentLonX();
                                            fromLonLat[1] = AMapPositionManager.getCurrentLatY();
                                            toLonLat[0] = poiInfo.dGuideX;
                                            toLonLat[1] = poiInfo.dGuideY;
                                            poiInfo.nDist = FMInterface.GetInstance().FM_GetMapDist(fromLonLat, toLonLat);

                                            // The parent is added before its entries so that each
                                            // sub-entry follows its parent in the list.
                                            poiSearchList.add(poiInfo);

                                            // getString turns a JSON null into the text "null", so
                                            // this test skips an entries key that is present but
                                            // null. Calling getJSONArray on such a value would
                                            // throw JSONException and abort the whole result.
                                            if (jsonList.getJSONObject(n).has("entries") && !jsonList.getJSONObject(n).getString("entries").equals("null")) {
                                                JSONArray entries = jsonList.getJSONObject(n).getJSONArray("entries");
                                                for (int entryIdx = 0; entryIdx < entries.length(); entryIdx++) {
                                                    DtoPoiInfo poiEntryInfo = new DtoPoiInfo();
                                                    poiEntryInfo.nParentIdx = poiInfo.nParentIdx;
                                                    poiEntryInfo.bSubItem = true;
                                                    poiEntryInfo.dCenterX = entries.getJSONObject(entryIdx).getDouble("posx");
                                                    poiEntryInfo.dCenterY = entries.getJSONObject(entryIdx).getDouble("posy");

                                                    if (entries.getJSONObject(entryIdx).has("entx")) {
                                                        poiEntryInfo.dGuideX = entries.getJSONObject(entryIdx).getDouble("entx");
                                                        poiEntryInfo.dGuideY = entries.getJSONObject(entryIdx).getDouble("enty");
                                                    } else {
                                                        poiEntryInfo.dGuideX = entries.getJSONObject(entryIdx).getDouble("posx");
                                                        poiEntryInfo.dGuideY = entries.getJSONObject(entryIdx).getDouble("posy");
                                                    }

                                                    // name and id are optional on sub-entries; missing
                                                    // ones keep the DtoPoiInfo defaults.
                                                    if (entries.getJSONObject(entryIdx).has("name"))
                                                        poiEntryInfo.strName = entries.getJSONObject(entryIdx).getString("name");
                                                    if (entries.getJSONObject(entryIdx).has("id"))
                                                        poiEntryInfo.strPoiID = entries.getJSONObject(entryIdx).getString("id");

                                                    poiEntryInfo.strLowerBizName = "";
                                                    poiEntryInfo.strUpperBizName = "";
                                                    poiEntryInfo.strTelNo = "";

                                                    // Unlike on top-level items, addresses on
                                                    // sub-entries are optional. The address is set only
                                                    // when both addr1 and addr2 exist, and addr2 is used
                                                    // when addr1 is empty.
                                                    if (entries.getJSONObject(entryIdx).has("addr1") && entries.getJSONObject(entryIdx).has("addr2")) {
                                                        if (!TextUtils.isEmpty(entries.getJSONObject(entryIdx).getString("addr1")))
                                                            poiEntryInfo.strAddress = entries.getJSONObject(entryIdx).getString("addr1");
                                                        else
                                                            poiEntryInfo.strAddress = entries.getJSONObject(entryIdx).getString("addr2");
                                                    }

                                                    // Sub-entries take dist from the response instead of
                                                    // measuring it. Without the key, nDist keeps the
                                                    // DtoPoiInfo default, and getInt throws
                                                    // JSONException on a value that is not a number.
                                                    if (entries.getJSONObject(entryIdx).has("dist"))
                                                        poiEntryInfo.nDist = entries.getJSONObject(entryIdx).getInt("dist");

                                                    poiSearchList.add(poiEntryInfo);
                                                } // ========================= End for
                                            } // ========================= End if
                                        }
                                        // The list dialog opens only after every item and
                                        // sub-entry has been added.
                                        showPOIListAlertforMapIT();

                                    } else {
                                        // The same dialog appears for a zero count as for a null
                                        // result, and its confirm button only dismisses it.
                                        new SweetNoAniAlertDialog(m_Context, 3)
                                                .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                                .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                                .showCancelButton(false)
                                                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                        sweetAlertDialog.dismiss();
                                                    }
                                                })
                                                .show();
                                    }
                                } else {
                                    new SweetNoAniAlertDialog(m_Context, 3)
                                            .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                            .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                                            .showCancelButton(false)
                                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismiss();
                                                }
                                            })
                                            .show();
                                }

                            } catch (JSONException e) {
                                // Closes a progress dialog left showing when parsing fails; no
                                // result or error dialog appears in that case.
                                if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                                    m_CustomProgressDialog.dismiss();
                                }

                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else if (searchSelect == 2) {
                // Mode 2 passes false as the second Search argument and has no w3w handling. It
                // always searches around the device position, with no Korea-area substitution.
                hideKeyBoard();
                if (this.m_editTxtName.getText().length() > 0) {
                    String strSearch = this.m_editTxtName.getText().toString();
                    boolean bNet = false;
                    JSONObject inputJson = new JSONObject();
                    try {
                        inputJson.put("kwd", strSearch);
                        // The device position is always sent here, even inside the Korea area.
                        inputJson.put("cx", AMapPositionManager.getCurrentLonX());
                        inputJson.put("cy", AMapPositionManager.getCurrentLatY());
                        inputJson.put("stype", 0);
                        if(PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
                            inputJson.put("lang", getResources().getStringArray(R.array.cate_lang_code)[ANaviApplication.getAppSettingInfo().m_nDefaultLanguage]);
                        }

                        // The second argument is false on every mode 2 search.
                        String resultStr = NaviInterface.Search(inputJson.toString(), bNet);

                        if (resultStr != null) {
                            JSONObject jsonObj = new JSONObject(resultStr);

                            String strCnt = jsonObj.getString("cnt");
                            JSONArray jsonList = jsonObj.getJSONArray("items");
                            if(Integer.parseInt(strCnt) > 0 && jsonList != null )
                            {
                                // This uses the same item and sub-entry mapping as mode 0 of this
                                // branch, with the same required keys and parent-then-children
                                // order.
                                poiSearchList.clear();
                                for(int n = 0; n < jsonList.length(); n++)
                                {
                                    DtoPoiInfo poiInfo = new DtoPoiInfo();
                                    poiInfo.nParentIdx = n;
                                    poiInfo.bSubItem = false;
                                    poiInfo.dCenterX = jsonList.getJSONObject(n).getDouble("posx");
                                    poiInfo.dCenterY = jsonList.getJSONObject(n).getDouble("posy");

                                    if(jsonList.getJSONObject(n).has("entx"))
                                    {
                                        poiInfo.dGuideX = jsonList.getJSONObject(n).getDouble("entx");
                                        poiInfo.dGuideY = jsonList.getJSONObject(n).getDouble("enty");
                                    }
                                    else
                                    {
                                        poiInfo.dGuideX = jsonList.getJSONObject(n).getDouble("posx");
                                        poiInfo.dGuideY = jsonList.getJSONObject(n).getDouble("posy");
                                    }

                                    poiInfo.strName = jsonList.getJSONObject(n).getString("name");

                                    if(jsonList.getJSONObject(n).has("id"))
                                        poiInfo.strPoiID = jsonList.getJSONObject(n).getString("id");

                                    poiInfo.strLowerBizName = "";
                                    poiInfo.strUpperBizName = "";
                                    poiInfo.strTelNo = "";
                                    if(!TextUtils.isEmpty(jsonList.getJSONObject(n).getString("addr1")))
                                        poiInfo.strAddress = jsonList.getJSONObject(n).getString("addr1");
                                    else
                                        poiInfo.strAddress = jsonList.getJSONObject(n).getString("addr2");

                                    double[] fromLonLat = new double[2];
                                    double[] toLonLat = new double[2];
                                    fromLonLat[0] = AMapPositionManager.getCurrentLonX();
                                    fromLonLat[1] = AMapPositionManager.getCurrentLatY();
                                    toLonLat[0] = poiInfo.dGuideX;
                                    toLonLat[1] = poiInfo.dGuideY;
                                    poiInfo.nDist = FMInterface.GetInstance().FM_GetMapDist(fromLonLat, toLonLat);

                                    poiSearchList.add(poiInfo);

                                    if (jsonList.getJSONObject(n).has("entries") && !jsonList.getJSONObject(n).getString("entries").equals("null")) {
                                        JSONArray entries = jsonList.getJSONObject(n).getJSONArray("entries");
                                        for (int entryIdx = 0; entryIdx < entries.length(); entryIdx++) {
                                            DtoPoiInfo poiEntryInfo = new DtoPoiInfo();
                                            poiEntryInfo.nParentIdx = poiInfo.nParentIdx;
                                            poiEntryInfo.bSubItem = true;
                                            poiEntryInfo.dCenterX = entries.getJSONObject(entryIdx).getDouble("posx");
                                            poiEntryInfo.dCenterY = entries.getJSONObject(entryIdx).getDouble("posy");

                                            if(entries.getJSONObject(entryIdx).has("entx"))
                                            {
                                                poiEntryInfo.dGuideX = entries.getJSONObject(entryIdx).getDouble("entx");
                                                poiEntryInfo.dGuideY = entries.getJSONObject(entryIdx).getDouble("enty");
                                            }
                                            else
                                            {
                                                poiEntryInfo.dGuideX = entries.getJSONObject(entryIdx).getDouble("posx");
                                                poiEntryInfo.dGuideY = entries.getJSONObject(entryIdx).getDouble("posy");
                                            }

                                            if(entries.getJSONObject(entryIdx).has("name"))
                                                poiEntryInfo.strName = entries.getJSONObject(entryIdx).getString("name");
                                            if(entries.getJSONObject(entryIdx).has("id"))
                                                poiEntryInfo.strPoiID = entries.getJSONObject(entryIdx).getString("id");

                                            poiEntryInfo.strLowerBizName = "";
                                            poiEntryInfo.strUpperBizName = "";
                                            poiEntryInfo.strTelNo = "";

                                            if (entries.getJSONObject(entryIdx).has("addr1") && entries.getJSONObject(entryIdx).has("addr2")) {
                                                if(!TextUtils.isEmpty(entries.getJSONObject(entryIdx).getString("addr1")))
                                                    poiEntryInfo.strAddress = entries.getJSONObject(entryIdx).getString("addr1");
                                                else
                                                    poiEntryInfo.strAddress = entries.getJSONObject(entryIdx).getString("addr2");
                                            }

                                            if (entries.getJSONObject(entryIdx).has("dist"))
                                                poiEntryInfo.nDist = entries.getJSONObject(entryIdx).getInt("dist");

                                            poiSearchList.add(poiEntryInfo);
                                        } // ========================= End for
                                    } // ========================= End if
                                }
                                showPOIListAlertforMapIT();

                            }
                            else{
                                new SweetNoAniAlertDialog(m_Context, 3)
                                        .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                        .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                                        .showCancelButton(false)
                                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                            }
                                        })
                                        .show();
                            }
                        }
                        else
                        {
                            new SweetNoAniAlertDialog(m_Context, 3)
                                    .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                    .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                    .setConfirmText(getResources().getString(R.string.string_comfirm))
                                    .showCancelButton(false)
                                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    })
                                    .show();
                        }

                    } catch (JSONException e) {
                        // Closes a progress dialog left showing on a parse failure in mode 2; the
                        // dismiss after the mode branches runs as well.
                        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                            m_CustomProgressDialog.dismiss();
                        }

                        e.printStackTrace();
                    }
                }
            }

            // This runs after every path of the 48/49 branch, including mode 1 and empty input, so
            // a progress dialog still open from an earlier search is closed here.
            if (m_CustomProgressDialog != null&&m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }
        }
        else if(PathPointInfo.m_nServiceType == 21
                || PathPointInfo.m_nServiceType == 28
                || PathPointInfo.m_nServiceType == 27
        ) {
            // Mode 0 here skips the w3w check and keyboard hiding that the other branches do, and
            // its JSON handler does not close the progress dialog.
            int searchSelect = ANaviApplication.getAppSettingInfo().m_nRouteComm;

            if (searchSelect == 0) {
                boolean bNetworkCheck;
                // True only when checkNetworkStatus returns a nonzero status; the value is passed
                // straight to Search.
                bNetworkCheck = ( 0 != AMapUtil.checkNetworkStatus(m_Context, false) ) ? true : false;

                if (this.m_editTxtName.getText().length() > 0) {
                    String strSearch = this.m_editTxtName.getText().toString();
                    JSONObject inputJson = new JSONObject();
                    try {
                        inputJson.put("kwd", strSearch);
                        inputJson.put("cx", AMapPositionManager.getCurrentLonX());
                        inputJson.put("cy", AMapPositionManager.getCurrentLatY());
                        inputJson.put("stype", 0);
                        // This branch only runs for types 21, 27 and 28, so lang is never added
                        // here.
                        if(PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
                            inputJson.put("lang", getResources().getStringArray(R.array.cate_lang_code)[ANaviApplication.getAppSettingInfo().m_nDefaultLanguage]);
                        }

                        String resultStr = NaviInterface.Search(inputJson.toString(), bNetworkCheck);

                        if (resultStr != null) {
                            JSONObject jsonObj = new JSONObject(resultStr);

                            String strCnt = jsonObj.getString("cnt");
                            JSONArray jsonList = jsonObj.getJSONArray("items");
                            if(Integer.parseInt(strCnt) > 0 && jsonList != null )
                            {
                                // The mapping is the same as in the 48/49 branch: the list is
                                // cleared only on a count above zero, and a missing name, addr1 or
                                // addr2 on an item aborts the rest.
                                poiSearchList.clear();
                                for(int n = 0; n < jsonList.length(); n++)
                                {
                                    DtoPoiInfo poiInfo = new DtoPoiInfo();
                                    poiInfo.nParentIdx = n;
                                    poiInfo.bSubItem = false;
                                    poiInfo.dCenterX = jsonList.getJSONObject(n).getDouble("posx");
                                    poiInfo.dCenterY = jsonList.getJSONObject(n).getDouble("posy");

                                    if(jsonList.getJSONObject(n).has("entx"))
                                    {
                                        poiInfo.dGuideX = jsonList.getJSONObject(n).getDouble("entx");
                                        poiInfo.dGuideY = jsonList.getJSONObject(n).getDouble("enty");
                                    }
                                    else
                                    {
                                        poiInfo.dGuideX = jsonList.getJSONObject(n).getDouble("posx");
                                        poiInfo.dGuideY = jsonList.getJSONObject(n).getDouble("posy");
                                    }

                                    poiInfo.strName = jsonList.getJSONObject(n).getString("name");

                                    if(jsonList.getJSONObject(n).has("id"))
                                        poiInfo.strPoiID = jsonList.getJSONObject(n).getString("id");

                                    poiInfo.strLowerBizName = "";
                                    poiInfo.strUpperBizName = "";
                                    poiInfo.strTelNo = "";
                                    if(!TextUtils.isEmpty(jsonList.getJSONObject(n).getString("addr1")))
                                        poiInfo.strAddress = jsonList.getJSONObject(n).getString("addr1");
                                    else
                                        poiInfo.strAddress = jsonList.getJSONObject(n).getString("addr2");

                                    double[] fromLonLat = new double[2];
                                    double[] toLonLat = new double[2];
                                    fromLonLat[0] = AMapPositionManager.getCurrentLonX();
                                    fromLonLat[1] = AMapPositionManager.getCurrentLatY();
                                    toLonLat[0] = poiInfo.dGuideX;
                                    toLonLat[1] = poiInfo.dGuideY;
                                    poiInfo.nDist = FMInterface.GetInstance().FM_GetMapDist(fromLonLat, toLonLat);

                                    poiSearchList.add(poiInfo);

                                    if (jsonList.getJSONObject(n).has("entries") && !jsonList.getJSONObject(n).getString("entries").equals("null")) {
                                        JSONArray entries = jsonList.getJSONObject(n).getJSONArray("entries");
                                        for (int entryIdx = 0; entryIdx < entries.length(); entryIdx++) {
                                            DtoPoiInfo poiEntryInfo = new DtoPoiInfo();
                                            poiEntryInfo.nParentIdx = poiInfo.nParentIdx;
                                            poiEntryInfo.bSubItem = true;
                                            poiEntryInfo.dCenterX = entries.getJSONObject(entryIdx).getDouble("posx");
                                            poiEntryInfo.dCenterY = entries.getJSONObject(entryIdx).getDouble("posy");

                                            if(entries.getJSONObject(entryIdx).has("entx"))
                                            {
                                                poiEntryInfo.dGuideX = entries.getJSONObject(entryIdx).getDouble("entx");
                                                poiEntryInfo.dGuideY = entries.getJSONObject(entryIdx).getDouble("enty");
                                            }
                                            else
                                            {
                                                poiEntryInfo.dGuideX = entries.getJSONObject(entryIdx).getDouble("posx");
                                                poiEntryInfo.dGuideY = entries.getJSONObject(entryIdx).getDouble("posy");
                                            }

                                            if(entries.getJSONObject(entryIdx).has("name"))
                                                poiEntryInfo.strName = entries.getJSONObject(entryIdx).getString("name");
                                            if(entries.getJSONObject(entryIdx).has("id"))
                                                poiEntryInfo.strPoiID = entries.getJSONObject(entryIdx).getString("id");

                                            poiEntryInfo.strLowerBizName = "";
                                            poiEntryInfo.strUpperBizName = "";
                                            poiEntryInfo.strTelNo = "";

                                            if (entries.getJSONObject(entryIdx).has("addr1") && entries.getJSONObject(entryIdx).has("addr2")) {
                                                if(!TextUtils.isEmpty(entries.getJSONObject(entryIdx).getString("addr1")))
                                                    poiEntryInfo.strAddress = entries.getJSONObject(entryIdx).getString("addr1");
                                                else
                                                    poiEntryInfo.strAddress = entries.getJSONObject(entryIdx).getString("addr2");
                                            }

                                            if (entries.getJSONObject(entryIdx).has("dist"))
                                                poiEntryInfo.nDist = entries.getJSONObject(entryIdx).getInt("dist");

                                            poiSearchList.add(poiEntryInfo);
                                        } // ========================= End for
                                    } // ========================= End if
                                }
                                showPOIListAlertforMapIT();

                            }
                            else{
                                new SweetNoAniAlertDialog(m_Context, 3)
                                        .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                        .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                                        .showCancelButton(false)
                                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                            }
                                        })
                                        .show();
                            }
                        }
                        else
                        {
                            new SweetNoAniAlertDialog(m_Context, 3)
                                    .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                    .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                    .setConfirmText(getResources().getString(R.string.string_comfirm))
                                    .showCancelButton(false)
                                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    })
                                    .show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } else if (searchSelect == 2 && this.m_editTxtName.getText().length() > 0) {
                String strSearch = this.m_editTxtName.getText().toString();
                boolean bNet = false;
                JSONObject inputJson = new JSONObject();
                try {
                    inputJson.put("kwd", strSearch);
                    inputJson.put("cx", AMapPositionManager.getCurrentLonX());
                    inputJson.put("cy", AMapPositionManager.getCurrentLatY());
                    inputJson.put("stype", 0);
                    // As in mode 0 of this branch, the service type is never 48 or 49 here, so
                    // lang is not sent.
                    if(PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
                        inputJson.put("lang", getResources().getStringArray(R.array.cate_lang_code)[ANaviApplication.getAppSettingInfo().m_nDefaultLanguage]);
                    }

                    // The second argument is false on every mode 2 search in this branch.
                    String resultStr = NaviInterface.Search(inputJson.toString(), bNet);

                    if (resultStr != null) {
                        JSONObject jsonObj = new JSONObject(resultStr);

                        String strCnt = jsonObj.getString("cnt");
                        JSONArray jsonList = jsonObj.getJSONArray("items");
                        if(Integer.parseInt(strCnt) > 0 && jsonList != null )
                        {
                            // The mapping is the same as in the other branches; sub-entries share
                            // their parent's nParentIdx and follow it in the list.
                            poiSearchList.clear();
                            for(int n = 0; n < jsonList.length(); n++)
                            {
                                DtoPoiInfo poiInfo = new DtoPoiInfo();
                                poiInfo.nParentIdx = n;
                                poiInfo.bSubItem = false;
                                poiInfo.dCenterX = jsonList.getJSONObject(n).getDouble("posx");
                                poiInfo.dCenterY = jsonList.getJSONObject(n).getDouble("posy");

                                if(jsonList.getJSONObject(n).has("entx"))
                                {
                                    poiInfo.dGuideX = jsonList.getJSONObject(n).getDouble("entx");
                                    poiInfo.dGuideY = jsonList.getJSONObject(n).getDouble("enty");
                                }
                                else
                                {
                                    poiInfo.dGuideX = jsonList.getJSONObject(n).getDouble("posx");
                                    poiInfo.dGuideY = jsonList.getJSONObject(n).getDouble("posy");
                                }

                                poiInfo.strName = jsonList.getJSONObject(n).getString("name");

                                if(jsonList.getJSONObject(n).has("id"))
                                    poiInfo.strPoiID = jsonList.getJSONObject(n).getString("id");

                                poiInfo.strLowerBizName = "";
                                poiInfo.strUpperBizName = "";
                                poiInfo.strTelNo = "";
                                if(!TextUtils.isEmpty(jsonList.getJSONObject(n).getString("addr1")))
                                    poiInfo.strAddress = jsonList.getJSONObject(n).getString("addr1");
                                else
                                    poiInfo.strAddress = jsonList.getJSONObject(n).getString("addr2");

                                double[] fromLonLat = new double[2];
                                double[] toLonLat = new double[2];
                                fromLonLat[0] = AMapPositionManager.getCurrentLonX();
                                fromLonLat[1] = AMapPositionManager.getCurrentLatY();
                                toLonLat[0] = poiInfo.dGuideX;
                                toLonLat[1] = poiInfo.dGuideY;
                                poiInfo.nDist = FMInterface.GetInstance().FM_GetMapDist(fromLonLat, toLonLat);

                                poiSearchList.add(poiInfo);

                                if (jsonList.getJSONObject(n).has("entries") && !jsonList.getJSONObject(n).getString("entries").equals("null")) {
                                    JSONArray entries = jsonList.getJSONObject(n).getJSONArray("entries");
                                    for (int entryIdx = 0; entryIdx < entries.length(); entryIdx++) {
                                        DtoPoiInfo poiEntryInfo = new DtoPoiInfo();
                                        poiEntryInfo.nParentIdx = poiInfo.nParentIdx;
                                        poiEntryInfo.bSubItem = true;
                                        poiEntryInfo.dCenterX = entries.getJSONObject(entryIdx).getDouble("posx");
                                        poiEntryInfo.dCenterY = entries.getJSONObject(entryIdx).getDouble("posy");

                                        if(entries.getJSONObject(entryIdx).has("entx"))
                                        {
                                            poiEntryInfo.dGuideX = entries.getJSONObject(entryIdx).getDouble("entx");
                                            poiEntryInfo.dGuideY = entries.getJSONObject(entryIdx).getDouble("enty");
                                        }
                                        else
                                        {
                                            poiEntryInfo.dGuideX = entries.getJSONObject(entryIdx).getDouble("posx");
                                            poiEntryInfo.dGuideY = entries.getJSONObject(entryIdx).getDouble("posy");
                                        }

                                        if(entries.getJSONObject(entryIdx).has("name"))
                                            poiEntryInfo.strName = entries.getJSONObject(entryIdx).getString("name");
                                        if(entries.getJSONObject(entryIdx).has("id"))
                                            poiEntryInfo.strPoiID = entries.getJSONObject(entryIdx).getString("id");

                                        poiEntryInfo.strLowerBizName = "";
                                        poiEntryInfo.strUpperBizName = "";
                                        poiEntryInfo.strTelNo = "";

                                        if (entries.getJSONObject(entryIdx).has("addr1") && entries.getJSONObject(entryIdx).has("addr2")) {
                                            if(!TextUtils.isEmpty(entries.getJSONObject(entryIdx).getString("addr1")))
                                                poiEntryInfo.strAddress = entries.getJSONObject(entryIdx).getString("addr1");
                                            else
                                                poiEntryInfo.strAddress = entries.getJSONObject(entryIdx).getString("addr2");
                                        }

                                        if (entries.getJSONObject(entryIdx).has("dist"))
                                            poiEntryInfo.nDist = entries.getJSONObject(entryIdx).getInt("dist");

                                        poiSearchList.add(poiEntryInfo);
                                    } // ========================= End for
                                } // ========================= End if
                            }
                            showPOIListAlertforMapIT();

                        }
                        else{
                            new SweetNoAniAlertDialog(m_Context, 3)
                                    .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                    .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                    .setConfirmText(getResources().getString(R.string.string_comfirm))
                                    .showCancelButton(false)
                                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    }
                    else
                    {
                        new SweetNoAniAlertDialog(m_Context, 3)
                                .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                .showCancelButton(false)
                                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    }
                                })
                                .show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        else if(PathPointInfo.m_nServiceType == 2
                || PathPointInfo.m_nServiceType == 50
                || PathPointInfo.m_nServiceType == 52
                || PathPointInfo.m_nServiceType == 51
                || PathPointInfo.m_nServiceType == 33){
            // In the hybrid build mode no search runs at all; only the keyboard is hidden.
            if (FatosBuildConfig.buildLohimHybridMode) {
                hideKeyBoard();
            } else {
                int searchSelect = ANaviApplication.getAppSettingInfo().m_nRouteComm;

                if (searchSelect == 0) {
                    // Mode 0 needs a network. When checkNetworkStatus returns 0, the keyboard is
                    // hidden and no search or message follows.
                    if (0 != AMapUtil.checkNetworkStatus(m_Context, false)) {
                        if (this.m_editTxtName.getText().length() > 0) {
                            String strSearch = this.m_editTxtName.getText().toString();

                            w3wCheck(strSearch);

                            if (m_bW3wWord) {
                                ArrayList<String> words = new ArrayList<>();
                                words.add(strSearch.substring(3));

                                setW3W(words, 0);
                            } else {
                                // The dialog is stored in m_CustomProgressDialog, the field that
                                // the dismiss calls in this class test, and is shown before
                                // fatosSearch starts.
                                m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), this.m_editTxtName.getText().toString() + getResources().getString(R.string.fmp_txt_search_center_msg), false);
                                m_CustomProgressDialog.show();
                                fatosSearch(true);
                            }

                            // Writes back the text read before the search and moves the cursor to
                            // its end. setText puts the cursor at the start, so setSelection must
                            // follow it; for example, five characters give selection 5.
                            this.m_editTxtName.setText(strSearch);
                            this.m_editTxtName.setSelection(this.m_editTxtName.getText().length());
                            hideKeyBoard();
                        }
                    } else {
                        hideKeyBoard();
                    }
                } else if (searchSelect == 1) {
                    if (this.m_editTxtName.getText().length() > 0) {
                        String strSearch = this.m_editTxtName.getText().toString();

                        w3wCheck(strSearch);

                        if (m_bW3wWord) {
                            ArrayList<String> words = new ArrayList<>();
                            words.add(strSearch.substring(3));

                            setW3W(words, 0);
                        } else {
                            m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), this.m_editTxtName.getText().toString() + getResources().getString(R.string.fmp_txt_search_center_msg), false);
                            m_CustomProgressDialog.show();
                            fatosSearch(true);
                        }

                        this.m_editTxtName.setText(strSearch);
                        this.m_editTxtName.setSelection(this.m_editTxtName.getText().length());
                        hideKeyBoard();
                    }
                } else if (searchSelect == 2) {
                    hideKeyBoard();
                    if (this.m_editTxtName.getText().length() > 0) {
                        String strSearch = this.m_editTxtName.getText().toString();
                        // Mode 2 skips the w3w check and the progress dialog, and calls
                        // fatosSearch with false.
                        fatosSearch(false);
                    }
                }
            }
        }
        else {
            // Other service types search only in mode 0. Mode 2 just hides the keyboard, and mode
            // 1 does nothing.
            int searchSelect = ANaviApplication.getAppSettingInfo().m_nRouteComm;

            if (searchSelect != 0) {
                if (searchSelect == 2) {
                    hideKeyBoard();
                }
            } else {
                // removeCallbacksAndMessages(null) drops every pending callback and message on
                // this handler, not only mAllSearch, so nothing queued earlier runs after the
                // direct search started below.
                if(m_SearchHandler!= null) {
                    m_SearchHandler.removeCallbacks(mAllSearch);
                    m_SearchHandler.removeCallbacksAndMessages(null);
                }

                boolean bNetworkCheck = ( 0 != AMapUtil.checkNetworkStatus(m_Context, false) ) ? true : false;

                if (this.m_editTxtName.getText().length() > 0) {
                    String strSearch = this.m_editTxtName.getText().toString();

                    w3wCheck(strSearch);

                    if (m_bW3wWord) {
                        ArrayList<String> words = new ArrayList<>();
                        words.add(strSearch.substring(3));

                        setW3W(words, 0);
                    } else {
                        JSONObject inputJson = new JSONObject();
                        try {
                            inputJson.put("kwd", strSearch);
                            inputJson.put("cx", AMapPositionManager.getCurrentLonX());
                            inputJson.put("cy", AMapPositionManager.getCurrentLatY());
                            inputJson.put("stype", 0);
                            ANaviApplication.getRoutePathInfo();
                            // sug is 1 for service types 29 and 20, and 0 for every other type
                            // that reaches this branch.
                            if (PathPointInfo.m_nServiceType != 29) {
                                ANaviApplication.getRoutePathInfo();
                                if (PathPointInfo.m_nServiceType != 20) {
                                    inputJson.put("sug", 0);
                                } else {
                                    inputJson.put("sug", 1);
                                }
                            } else {
                                inputJson.put("sug", 1);
                            }
                            // Service types 48 and 49 are taken by the first branch, so lang is
                            // never added here.
                            if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
                                inputJson.put("lang", getResources().getStringArray(R.array.cate_lang_code)[ANaviApplication.getAppSettingInfo().m_nDefaultLanguage]);
                            }

                            String resultStr = NaviInterface.Search(inputJson.toString(), bNetworkCheck);

                            if (resultStr != null) {
                                JSONObject jsonObj = new JSONObject(resultStr);

                                String strCnt = jsonObj.getString("cnt");
                                JSONArray jsonList = jsonObj.getJSONArray("items");
                                if (Integer.parseInt(strCnt) > 0 && jsonList != null)
                                {
                                    // The mapping is the same as in the other branches. The
                                    // previous list survives a zero count, a null result or a
                                    // failure before this point.
                                    poiSearchList.clear();
                                    for (int n = 0; n < jsonList.length(); n++) {
                                        DtoPoiInfo poiInfo = new DtoPoiInfo();
                                        poiInfo.nParentIdx = n;
                                        poiInfo.bSubItem = false;
                                        poiInfo.dCenterX = jsonList.getJSONObject(n).getDouble("posx");
                                        poiInfo.dCenterY = jsonList.getJSONObject(n).getDouble("posy");

                                        if (jsonList.getJSONObject(n).has("entx")) {
                                            poiInfo.dGuideX = jsonList.getJSONObject(n).getDouble("entx");
                                            poiInfo.dGuideY = jsonList.getJSONObject(n).getDouble("enty");
                                        } else {
                                            poiInfo.dGuideX = jsonList.getJSONObject(n).getDouble("posx");
                                            poiInfo.dGuideY = jsonList.getJSONObject(n).getDouble("posy");
                                        }

                                        poiInfo.strName = jsonList.getJSONObject(n).getString("name");

                                        if (jsonList.getJSONObject(n).has("id"))
                                            poiInfo.strPoiID = jsonList.getJSONObject(n).getString("id");

                                        poiInfo.strLowerBizName = "";
                                        poiInfo.strUpperBizName = "";
                                        poiInfo.strTelNo = "";
                                        if (!TextUtils.isEmpty(jsonList.getJSONObject(n).getString("addr1")))
                                            poiInfo.strAddress = jsonList.getJSONObject(n).getString("addr1");
                                        else
                                            poiInfo.strAddress = jsonList.getJSONObject(n).getString("addr2");

                                        double[] fromLonLat = new double[2];
                                        double[] toLonLat = new double[2];
                                        fromLonLat[0] = AMapPositionManager.getCurrentLonX();
                                        fromLonLat[1] = AMapPositionManager.getCurrentLatY();
                                        toLonLat[0] = poiInfo.dGuideX;
                                        toLonLat[1] = poiInfo.dGuideY;
                                        poiInfo.nDist = FMInterface.GetInstance().FM_GetMapDist(fromLonLat, toLonLat);

                                        poiSearchList.add(poiInfo);

                                        if (jsonList.getJSONObject(n).has("entries") && !jsonList.getJSONObject(n).getString("entries").equals("null")) {
                                            JSONArray entries = jsonList.getJSONObject(n).getJSONArray("entries");
                                            for (int entryIdx = 0; entryIdx < entries.length(); entryIdx++) {
                                                DtoPoiInfo poiEntryInfo = new DtoPoiInfo();
                                                poiEntryInfo.nParentIdx = poiInfo.nParentIdx;
                                                poiEntryInfo.bSubItem = true;
                                                poiEntryInfo.dCenterX = entries.getJSONObject(entryIdx).getDouble("posx");
                                                poiEntryInfo.dCenterY = entries.getJSONObject(entryIdx).getDouble("posy");

                                                if (entries.getJSONObject(entryIdx).has("entx")) {
                                                    poiEntryInfo.dGuideX = entries.getJSONObject(entryIdx).getDouble("entx");
                                                    poiEntryInfo.dGuideY = entries.getJSONObject(entryIdx).getDouble("enty");
                                                } else {
                                                    poiEntryInfo.dGuideX = entries.getJSONObject(entryIdx).getDouble("posx");
                                                    poiEntryInfo.dGuideY = entries.getJSONObject(entryIdx).getDouble("posy");
                                                }

                                                if (entries.getJSONObject(entryIdx).has("name"))
                                                    poiEntryInfo.strName = entries.getJSONObject(entryIdx).getString("name");
                                                if (entries.getJSONObject(entryIdx).has("id"))
                                                    poiEntryInfo.strPoiID = entries.getJSONObject(entryIdx).getString("id");

                                                poiEntryInfo.strLowerBizName = "";
                                                poiEntryInfo.strUpperBizName = "";
                                                poiEntryInfo.strTelNo = "";

                                                if (entries.getJSONObject(entryIdx).has("addr1") && entries.getJSONObject(entryIdx).has("addr2")) {
                                                    if (!TextUtils.isEmpty(entries.getJSONObject(entryIdx).getString("addr1")))
                                                        poiEntryInfo.strAddress = entries.getJSONObject(entryIdx).getString("addr1");
                                                    else
                                                        poiEntryInfo.strAddress = entries.getJSONObject(entryIdx).getString("addr2");
                                                }

                                                if (entries.getJSONObject(entryIdx).has("dist"))
                                                    poiEntryInfo.nDist = entries.getJSONObject(entryIdx).getInt("dist");

                                                poiSearchList.add(poiEntryInfo);
                                            } // ========================= End for
                                        } // ========================= End if
                                    }
                                    showPOIListAlertforMapIT();

                                } else {
                                    new SweetNoAniAlertDialog(m_Context, 3)
                                            .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                            .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                                            .showCancelButton(false)
                                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismiss();
                                                }
                                            })
                                            .show();
                                }
                            } else {
                                new SweetNoAniAlertDialog(m_Context, 3)
                                        .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                        .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                                        .showCancelButton(false)
                                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                            }
                                        })
                                        .show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

	/**
	 * Replaces m_PosList with the saved first snapshot. Clearing first keeps the restore from
	 * appending to the current points, and m_PosList must already exist.
	 */
	public void setPoiListFirst() {
		m_PosList.clear();
		m_PosList.addAll(m_PosListFirstMemory);
	}

	private void moveTab(int nSelectTab, int nDelay) {
		// Resets the last selected row so an index from the previous tab is not reused on the new
		// one.
		m_nLastSelPosition = -1;

		ANaviApplication.m_nSelectTab = nSelectTab;
		activeList(ANaviApplication.m_nSelectTab);
		updateSubMapList(nDelay, 0);
	}

	private void setButtonUI() {
		if (FMBaseActivity.m_bNightMode) {
			m_txtUILevel.setTextColor(getResources().getColor(R.color.white));
			m_txtUILevel.setBackgroundResource(R.mipmap.d_n_zoom_level_bg);
			m_CurPoiPos.setImageResource(R.drawable.selector_submap_current_btn_night);
		} else {
			m_txtUILevel.setTextColor(getResources().getColor(R.color.fmp_drive_level_txt_color));
			m_txtUILevel.setBackgroundResource(R.mipmap.d_zoom_level_bg);
			m_CurPoiPos.setImageResource(R.drawable.selector_submap_current_btn_day);
		}

		// The zoom-in button shows its disabled icon at level 18 (m_nUIViewLevel 19). The zoom-out
		// button shows its disabled icon at level 0 (m_nUIViewLevel 1).
		if (m_nUIViewLevel - 1 == 18) {
			if (FMBaseActivity.m_bNightMode) {
				m_ZoomIn.setImageResource(R.mipmap.d_n_zoom_up_dis);
			} else {
				m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_dis);
			}
		} else {
			if (FMBaseActivity.m_bNightMode) {
				m_ZoomIn.setImageResource(R.mipmap.d_n_zoom_up_nor);
			} else {
				m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_nor);
			}
		}

		if ( (m_nUIViewLevel - 1) == 0 ) {
			if (FMBaseActivity.m_bNightMode) {
				m_ZoomOut.setImageResource(R.mipmap.d_n_zoom_down_dis);
			} else {
				m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_dis);
			}
		} else {
			if (FMBaseActivity.m_bNightMode) {
				m_ZoomOut.setImageResource(R.mipmap.d_n_zoom_down_nor);
			} else {
				m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_nor);
			}
		}
	}
	/**
	 * Runs the search on the calling thread. When the text is empty it returns before cancelling
	 * any pending delayed search.
	 */
	private void fatosSearch(boolean bSuggest) {
		if (m_editTxtName.getText().length() <= 0) {
			return;
		}

		// Drops any queued delayed search so it cannot run a second time after this direct search.
		// removeCallbacksAndMessages(null) also clears everything else posted to this handler.
		if (m_SearchHandler != null) {
			m_SearchHandler.removeCallbacks(mAllSearch);
			m_SearchHandler.removeCallbacksAndMessages(null);
		}

		String strSearch = m_editTxtName.getText().toString();

		JSONObject jsonObjRequest = new JSONObject();

		try {
			double[] dwPos = new double[2];
			// While the center marker is visible, the search is anchored at the map center.
			// Otherwise it uses the stored search_position.
			if (m_img_map_center.getVisibility() == View.VISIBLE) {
				double[] nPos = new double[1];
				double[] dPos = new double[1];

				// The native call fills two one-element arrays. The first becomes x (sx) and the
				// second becomes y (sy).
				NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapHandle, nPos, dPos);
				dwPos[0] = nPos[0];
				dwPos[1] = dPos[0];
			} else {
				dwPos[0] = search_position[0];
				dwPos[1] = search_position[1];
			}

			jsonObjRequest.put("kwd", strSearch);
			jsonObjRequest.put("sx", dwPos[0]);
			jsonObjRequest.put("sy", dwPos[1]);
			jsonObjRequest.put("sort", ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption);
			jsonObjRequest.put("rad", 0);
			jsonObjRequest.put("cx", AMapPositionManager.getCurrentLonX());
			jsonObjRequest.put("cy", AMapPositionManager.getCurrentLatY());

			jsonObjRequest.put("stype", 0);

			// Suggestions are requested only when the route service type is 29. For every other
			// type, sug is sent as 0.
			if (ANaviApplication.getRoutePathInfo().m_nServiceType == 29) {
				jsonObjRequest.put("sug", 1);
			} else {
				jsonObjRequest.put("sug", 0);
			}

			if (PathPointInfo.m_nServiceType == 48
					|| PathPointInfo.m_nServiceType == 49) {
				// The default language setting is used as an index into cate_lang_code. It must
				// stay within that array's bounds.
				jsonObjRequest.put("lang", getResources().getStringArray(R.array.cate_lang_code)[ANaviApplication.getAppSettingInfo().m_nDefaultLanguage]);
			}

			String strResult = NaviInterface.Search(jsonObjRequest.toString(), bSuggest);

			// The progress dialog is closed before the result is checked, so it disappears on the
			// error path as well as on success.
			if (m_CustomProgressDialog != null) {
				m_CustomProgressDialog.dismiss();
				m_CustomProgressDialog = null;
			}

			if (strResult == null || strResult.isEmpty()) {
				new SweetNoAniAlertDialog(m_Context, 3)
						.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
						.setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
						.setConfirmText(getResources().getString(R.string.string_comfirm))
						.showCancelButton(false)
						.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetNoAniAlertDialog sDialog) {
								sDialog.dismiss();
							}
						})
						.show();
				return;
			}

			JSONObject json = new JSONObject(strResult);

			String strTotalCount = json.getString("cnt");
			JSONArray arrItems = json.getJSONArray("items");

			if (Integer.parseInt(strTotalCount) > 0 && arrItems != null) {
				// The old list is cleared only when the server reports results. A zero count shows
				// the alert and keeps the previous list.
				poiSearchList.clear();

				for (int i = 0; i < arrItems.length(); i++) {
					DtoPoiInfo detailInfo = new DtoPoiInfo();
					// nParentIdx is the index in the server's items array, not the position in
					// poiSearchList. For example, if item 0 has two entries, list rows 0, 1 and 2
					// all carry 0, and item 1 lands at row 3 with nParentIdx 1.
					detailInfo.nParentIdx = i;
					detailInfo.bSubItem = false;

					detailInfo.dCenterX = arrItems.getJSONObject(i).getDouble("posx");
					detailInfo.dCenterY = arrItems.getJSONObject(i).getDouble("posy");

					// Without an entrance point, the guide point falls back to the POI position.
					if (arrItems.getJSONObject(i).has("entx")) {
						detailInfo.dGuideX = arrItems.getJSONObject(i).getDouble("entx");
						detailInfo.dGuideY = arrItems.getJSONObject(i).getDouble("enty");
					} else {
						detailInfo.dGuideX = arrItems.getJSONObject(i).getDouble("posx");
						detailInfo.dGuideY = arrItems.getJSONObject(i).getDouble("posy");
					}
					detailInfo.strName = arrItems.getJSONObject(i).getString("name");
					if (arrItems.getJSONObject(i).has("id")) {
						detailInfo.strPoiID = arrItems.getJSONObject(i).getString("id");
					}

					detailInfo.strLowerBizName = "";
					detailInfo.strUpperBizName = "";
					detailInfo.strTelNo = "";

					// Top-level items must carry posx, posy, name, addr1 and dist. If addr1 is
					// empty, addr2 must also be present. A missing key throws JSONException, which
					// ends parsing with the list partly filled and not redisplayed.
					if (!TextUtils.isEmpty(arrItems.getJSONObject(i).getString("addr1"))) {
						detailInfo.strAddress = arrItems.getJSONObject(i).getString("addr1");
					} else {
						detailInfo.strAddress = arrItems.getJSONObject(i).getString("addr2");
					}

					detailInfo.nDist = arrItems.getJSONObject(i).getInt("dist");

					poiSearchList.add(detailInfo);

					if (arrItems.getJSONObject(i).has("entries") == true) {
						String strEntries = arrItems.getJSONObject(i).getString("entries");
						// A JSON null "entries" reads back as the string "null". It is filtered
						// here because getJSONArray would throw on it.
						if (strEntries.equals("null") != true) {
							JSONArray arrEntries = arrItems.getJSONObject(i).getJSONArray("entries");
							for (int k = 0; k < arrEntries.length(); k++) {
								DtoPoiInfo detailSubInfo = new DtoPoiInfo();
								detailSubInfo.nParentIdx = detailInfo.nParentIdx;
								detailSubInfo.bSubItem = true;

								detailSubInfo.dCenterX = arrEntries.getJSONObject(k).getDouble("posx");
								detailSubInfo.dCenterY = arrEntries.getJSONObject(k).getDouble("posy");
								if (arrEntries.getJSONObject(k).has("entx")) {
									detailSubInfo.dGuideX = arrEntries.getJSONObject(k).getDouble("entx");
									detailSubInfo.dGuideY = arrEntries.getJSONObject(k).getDouble("enty");
								} else {
									detailSubInfo.dGuideX = arrEntries.getJSONObject(k).getDouble("posx");
									detailSubInfo.dGuideY = arrEntries.getJSONObject(k).getDouble("posy");
								}

								if (arrEntries.getJSONObject(k).has("name")) {
									detailSubInfo.strName = arrEntries.getJSONObject(k).getString("name");
								}
								if (arrEntries.getJSONObject(k).has("id")) {
									detailSubInfo.strPoiID = arrEntries.getJSONObject(k).getString("id");
								}
								detailSubInfo.strLowerBizName = "";
								detailSubInfo.strUpperBizName = "";
								detailSubInfo.strTelNo = "";
								// Sub-entries tolerate missing fields. The address is set only
								// when both addr1 and addr2 keys exist.
								if (arrEntries.getJSONObject(k).has("addr1") && arrEntries.getJSONObject(k).has("addr2")) {
									if (!TextUtils.isEmpty(arrEntries.getJSONObject(k).getString("addr1"))) {
										detailSubInfo.strAddress = arrEntries.getJSONObject(k).getString("addr1");
									} else {
										detailSubInfo.strAddress = arrEntries.getJSONObject(k).getString("addr2");
									}
								}

								if (arrEntries.getJSONObject(k).has("dist")) {
									detailSubInfo.nDist = arrEntries.getJSONObject(k).getInt("dist");
								}

								poiSearchList.add(detailSubInfo);
							}
						}
					}
				}

				// 리스트 갱신
				showPOIListAlertforMapIT();
			} else {
				new SweetNoAniAlertDialog(m_Context, 3)
						.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
						.setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
						.setConfirmText(getResources().getString(R.string.string_comfirm))
						.showCancelButton(false)
						.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetNoAniAlertDialog sDialog) {
								sDialog.dismiss();
							}
						})
						.show();
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void showPOIListAlertforMapIT() {
		poiSearchLastResultList.clear();

		if (searchResultTemp.size() > 0) {
			searchResultTemp.clear();
		}
		if (poiSearchList == null) {
			poiSearchList.addAll(searchResultTemp);
			poiSearchLastResultList.addAll(searchResultTemp);
			if (poiSearchList != null) {
				Collections.reverse(poiSearchList);
				listAdapter = new searchNameResultAdapter(getActivity(), poiSearchList);
				m_ResultListView.clearChoices();
				m_ResultListView.setAdapter(listAdapter);
			}
		} else {
			poiSearchList.addAll(searchResultTemp);
			poiSearchLastResultList.addAll(poiSearchList);
			listAdapter.setArrayList(poiSearchList);
			listAdapter.notifyDataSetChanged();
		}
		if (!m_ResultListView.isShown()) {
			m_ResultListView.setVisibility(View.VISIBLE);
		}

		// The count includes sub-entries and is zero-padded to three digits, so 7 rows show as
		// "(007)".
		m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));
		m_RecentListView.setVisibility(View.GONE);
		m_PoiHistoryListView.setVisibility(View.GONE);
		m_PoiSuggestListView.setVisibility(View.GONE);
		hideKeyBoard();

		// -1 clears the sub-map selection before the new list is shown.
		setSelectedSubMap(-1);
		listAdapter.notifyDataSetChanged();

		if (poiSearchList.size() > 0) {
			// The sub-map is refreshed after 200 ms, and only when there are rows.
			updateSubMapList(200, 0);
		}
	}

	/**
	 * After 300 ms, moves the map to the first entry of whichever list is visible. Lists are
	 * checked in the order recent, favorites, results. In Volvo mode the result list only runs
	 * w3wCheck and does not move the map.
	 */
	public void showDefaultSubMap() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (m_RecentListView.isShown()) {
					if (m_Recent_details.size() > 0) {
						w3wCheck(m_Recent_details.get(0).strName);
						mapMoveLand(m_Recent_details.get(0).dGuideX, m_Recent_details.get(0).dGuideY, 0);
					}
				} else if (m_FavoritesListView.isShown()) {
					if (m_Favorite_details.size() > 0) {
						w3wCheck(m_Favorite_details.get(0).strName);
						mapMoveLand(m_Favorite_details.get(0).dGuideX, m_Favorite_details.get(0).dGuideY, 0);
					}
				} else if (m_ResultListView.isShown()) {
					if (poiSearchList.size() > 0) {
						w3wCheck(poiSearchList.get(0).strName);

						if (!bIsForVolvo) {
							mapMoveLand(poiSearchList.get(0).dGuideX, poiSearchList.get(0).dGuideY, 0);
						}
					}
				}
			}
		}, 300);
	}

	private void GetVolvoPoiList() {

		poiSearchResultList.clear();
		poiSearchList.clear();
		volvo_pois.clear();

		double[] curPos = new double[2];
		double[] destPos = new double[2];

		// The position is read once, so every distance in this load is measured from the same
		// point.
		curPos[0] = AMapPositionManager.getCurrentLonX();;
		curPos[1] = AMapPositionManager.getCurrentLatY();;

		StringBuffer stringBuilder = new StringBuffer();
		String inputLine = "";
		JSONArray jarray;
		JSONObject jsonObject;

		BufferedReader in = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.volvo_pois)));

		try {
			// Lines are joined without line breaks. JSON treats those only as whitespace, so
			// parsing is unaffected.
			while ((inputLine = in.readLine()) != null) {
				stringBuilder.append(inputLine);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			jsonObject = new JSONObject(stringBuilder.toString());
			jarray = jsonObject.getJSONArray("items");
			for (int i = 0; i < jarray.length(); i++) {
				DtoPoiInfo poiInfo = new DtoPoiInfo();
				poiInfo.nParentIdx = i;
				poiInfo.bSubItem = false;

				poiInfo.dCenterX = jarray.getJSONObject(i).getDouble("posx");
				poiInfo.dCenterY = jarray.getJSONObject(i).getDouble("posy");

				if (onFatosMapListener != null) {
					this.onFatosMapListener.onMapDrawPinImg(poiInfo.dCenterX, poiInfo.dCenterY, 5);
				}

				destPos[0] = poiInfo.dCenterX;
				destPos[1] = poiInfo.dCenterY;
				poiInfo.nDist = NativeNavi.nativeMapGetDist(curPos, destPos);
				// The entry point (entx/enty) becomes the guide point when present; otherwise the
				// guide point falls back to the POI centre.
				if (jarray.getJSONObject(i).has("entx")) {
					poiInfo.dGuideX = jarray.getJSONObject(i).getDouble("entx");
					poiInfo.dGuideY = jarray.getJSONObject(i).getDouble("enty");
				}
				else {
					poiInfo.dGuideX = jarray.getJSONObject(i).getDouble("posx");
					poiInfo.dGuideY = jarray.getJSONObject(i).getDouble("posy");
				}
				poiInfo.strName = jarray.getJSONObject(i).getString("name");
				if (jarray.getJSONObject(i).has("id")) {
					poiInfo.strPoiID = jarray.getJSONObject(i).getString("id");
				}
				poiInfo.strLowerBizName = "";
				poiInfo.strUpperBizName = "";
				poiInfo.strTelNo = "";
				if (!TextUtils.isEmpty(jarray.getJSONObject(i).getString("addr1"))) {
					poiInfo.strAddress = jarray.getJSONObject(i).getString("addr1");
				}
				else {
					poiInfo.strAddress = jarray.getJSONObject(i).getString("addr2");
				}
				poiSearchList.add(poiInfo);
			}
		} catch (Exception e) {
			Log.e("AMAP", "JSON ERROR!" + e.toString());
		}

		// The result list and zoom change only when an adapter exists and at least one POI was
		// parsed. Markers are still added below in every case.
		if (listAdapter != null && poiSearchList.size() > 0) {
			/* show the sorted result list and zoom the map */
			m_RecentListView.setVisibility(View.GONE);
			m_FavoritesListView.setVisibility(View.GONE);
			m_ResultListView.setVisibility(View.VISIBLE);
			// Sorting happens before the adapter and the markers get the list, so list position i
			// and marker key i + 1000 refer to the same POI. For example, the third row is marker
			// 1002.
			Collections.sort(poiSearchList, new AMapUtil.PoiCurPosDistDescCompareforAuto());
			listAdapter.setArrayList(poiSearchList);

			ANaviApplication.m_fScreenX = 0.2F;
			// The same level goes to both the animation and the on-screen label, so they show the
			// same value.
			final int level = 6;
			m_MapAnimation.setCenter((float) 0.3, (float) 0.3, 3);
			m_MapAnimation.setLevel(level, level, 3);
			// Posting to the main looper sets the label on the UI thread, whichever thread runs
			// this method.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					m_txtUILevel.setText(String.format("%d", level));
				}
			});
			if (onFatosMapListener != null) {
				onFatosMapListener.onMapAnimation(m_MapAnimation);
			}
		}

		setMarkerImage();
	}


	private void setMarkerImage() {

        AssetFileDescriptor afd = m_Context.getApplicationContext().getResources().openRawResourceFd(R.raw.pio_img);
        if (afd != null) {

            FileDescriptor fd = afd.getFileDescriptor();
            // Offset and length are narrowed from long to int. They hold only for resources under
            // 2 GiB.
            int fdoff = (int) afd.getStartOffset();
            int fdSize = (int) afd.getLength();
            // The marker image data goes to native code before the loop below adds any marker
            // naming "pio.png".
            NativeNavi.nativeInitMarkerImage(loadJSONFromAsset(), fd, fdoff, fdSize);
            try {
                JSONObject obj = new JSONObject();

                // marker keys start at 1000, one per POI
                for (int i = 0; i < poiSearchList.size(); i++) {
                    JSONArray jarrItem = getPoiPoints(i);
                    obj.put("key", i + 1000);
                    obj.put("pos", jarrItem);
                    obj.put("imgname", "pio.png");
                    obj.put("visible", "true");
                    NativeNavi.nativeAddMarker(ANaviApplication.m_MapHandle, obj.toString());
                    // A new object is built for each marker before the next nativeAddMarker call.
                    obj = new JSONObject();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                afd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public String loadJSONFromAsset() {
        String json = null;
        try {

            InputStream is = m_Context.getApplicationContext().getResources().openRawResource(R.raw.pio);

            // The buffer is sized from available() and filled by a single read.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            // On failure this returns null, and nativeInitMarkerImage receives that null
            // unchanged.
            return null;
        }
        return json;
    }

    // returns [x, y] of the POI center, or an empty array if the index is invalid
    private JSONArray getPoiPoints(int index) {
        final JSONArray array = new JSONArray();

        try {
            double dGx = poiSearchList.get(index).dCenterX;
            double dGy = poiSearchList.get(index).dCenterY;

            array.put(dGx);
            array.put(dGy);
        } catch (Exception e) {
        }

        return array;
    }

	private void updateVolvoSortInfo() {

	}

    static class DongResultHandler extends Handler {
        private final WeakReference<FMPRouteEditFragment> mActivity;

        DongResultHandler(FMPRouteEditFragment fragment) {
            mActivity = new WeakReference<FMPRouteEditFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            FMPRouteEditFragment activity = mActivity.get();
            if (activity != null) {
                activity.handleDongname(msg);
            }
        }
    }



    public abstract class OnScrollFinishListener implements AbsListView.OnScrollListener {
        int mCurrentVisibleItemCount;
        int mCurrentScrollState;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            this.mCurrentScrollState = scrollState;
            // Scrolling counts as finished only when the list is idle with at least one item
            // visible. onScrolling still runs on every state change, including right after
            // onScrollFinished.
            if (isScrollCompleted()) {
                onScrollFinished();
            }

            onScrolling();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The visible count is kept so the next state change can test it.
            this.mCurrentVisibleItemCount = visibleItemCount;
        }

        private boolean isScrollCompleted() {
            if (mCurrentVisibleItemCount > 0 && mCurrentScrollState == SCROLL_STATE_IDLE) {
                return true;
            }

            return false;
        }

        public abstract void onScrollFinished();

        public abstract void onScrolling();
    }
}
