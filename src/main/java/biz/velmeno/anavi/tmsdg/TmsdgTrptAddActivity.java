/*
 * Runs the screen where a Trpt transport plan is put together: an ordered list of route rows (a
 * start, optional via points and a destination) shown as draggable entries, a date selector,
 * driver, car and material summaries, and a small map preview with zoom controls. The rows live in
 * m_PosList, and each edit (adding or deleting a row, a drag swap, or a place picked in
 * FatosRoutePosSelectFragment or by map-center lookup) changes that list and then calls
 * updatePosInfo, which rebuilds the row views and refits the map to the rows that have
 * coordinates. Submission is driven by broadcasts: TMSDG_TRPT_INSERT makes setTrptData and addTrpt
 * copy the screen into the application's m_TransAdd object and send it, and TMSDG_TRPT_ADD_SUCCESS
 * clears that object and moves on to TrptTMSDGActivity. A past plan picked from the recent list
 * comes back through onActivityResult, is loaded by updateLoadData, and then has its details
 * requested.
 */
package biz.velmeno.anavi.tmsdg;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.route.fragment.FatosRoutePosSelectFragment;
import biz.velmeno.anavi.util.FatosEditText;
import biz.velmeno.anavi.util.FatosImageView;
import biz.velmeno.anavi.util.FatosNotiManager;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.exlib.fatoslayout.AMapSCDropLayout;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.newanavi.struct.PoiPositionInfo;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

/**
 * Extends FMActivity, which supplies the map callbacks overridden below (onMapReady,
 * onUpdateMapMode) and helpers not defined in this class, such as addAllowingStateLossFragment,
 * removeAllowingStateLossFragment and setDismissKeyguard.
 */
public class TmsdgTrptAddActivity extends FMActivity {
    public static final String TAG = "AMAP"; // debug


    private Context m_Context = null;
    /**
     * Main-looper handler that handleDongname uses to post its alert dialogs onto the UI thread.
     */
    private Handler m_Handler = new Handler(Looper.getMainLooper());
    private Handler hServerResWait;
    private RelativeLayout m_layout_submenu1, m_layout_submenu2;
    private FrameLayout m_layoutMapControl;
    private LinearLayout m_layoutMapFragment, fmp_layout_submenu1_main, m_layoutTitlebar, m_layoutContent, m_layoutRoute, m_layoutRouteEdit, m_layoutGoFirst, m_layoutGoMenu, m_layoutAddfavorite, m_layoutDeleterecent, m_layoutMoreBack, m_layoutMore, m_layoutRootRoutePos, m_layoutRouteEditRoot;
    private RelativeLayout m_layoutMapFatosLogo;
    private TextView m_txtRoute, m_txtRouteEdit, m_txtUILevel, m_txtGoFirst, m_txtGoMenu, m_txtAddfavorite, m_txtDeleterecent, m_txtMore;
    private ScrollView m_PosScroll;
    private ImageView m_imgRoute, m_imgRouteEdit, m_imgGoFirst, m_imgAddfavorite, m_imgDeleterecent, m_imgMoreBack, m_img_map_center;
    private FMPApplication m_FmpApp;
    private ImageButton m_ZoomIn, m_ZoomOut, m_CurPoiPos = null;
    /**
     * Both handlers run on the main looper, so runnables posted to them can touch views directly;
     * m_ZoomInOutHandler is the queue for the GPS watchdog mZoomInOutView.
     */
    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper()), m_SearchHandler = new Handler(Looper.getMainLooper());

    private CustomProgressDialog m_CustomProgressDialog;
    private SpotsDialog m_PorgressDlg, m_SearchPorgressDlg;
    private ProgressDialog m_AndroidProgressDlg;

    private ANaviApplication m_gApp;

    private AMapGoogleSearchUtil m_SearchAddr;

    /**
     * A single fragment instance is reused for every place selection, and its isVisible and
     * isAdded state decides what the route button, the current-position button and the row edit
     * fields do.
     */
    private FatosRoutePosSelectFragment m_RoutePosFragment = new FatosRoutePosSelectFragment();
    /**
     * Subset of m_PosList rebuilt by updatePosInfo, holding only rows whose x and y are both
     * nonzero; it feeds the pins, via flags and the map fit, so placeholder rows at 0,0 never
     * reach the map.
     */
    List<RoutePosition> m_PosListTemp = new LinkedList<RoutePosition>();

    /**
     * Screen fractions passed to nativeMapFitLevelPosArray as the area the route points must fit
     * into; set to 0.75 and 0.66 in onCreate.
     */
    private float[] scaleScreen = new float[2];

    /**
     * One-element out array: nativeMapFitLevelPosArray writes the fitted map level into index 0.
     */
    private float m_fLevel[] = new float[1];
    /**
     * Out array for the fitted center; index 0 is passed to setMapWGS84 as the x (longitude) and
     * index 1 as the y (latitude).
     */
    private double m_dCenterXY[] = new double[2];

    private LayoutInflater layoutInflater;
    /**
     * Ordered route rows: index 0 is the start, the last index is the destination, and any rows
     * between are via points; each RoutePosition carries its own inflated row view and drop
     * layout.
     */
    private List<RoutePosition> m_PosList;

    /**
     * The selected day; m_nMonth is zero-based as in Calendar, so every place that prints it adds
     * one.
     */
    int m_nYear, m_nMonth, m_nDay;
    /**
     * m_strDate holds the selected day as yyyyMMdd and m_strDate2 the label text; m_strFinishDate
     * and m_strFinishDate2 hold a loaded plan's start and end as yyyyMMddHHmmss, written by
     * updateLoadData and read by successGetData.
     */
    String m_strDate, m_strDate2, m_strFinishDate, m_strFinishDate2;

    private LinearLayout linearLayout_Insert, linearLayout_RecentTrpt;
    private Button button_BeforeDay, button_NextDay;
    private TextView textView_Date, textView_startTime, textView_endTime, textView_Name, textView_CarNum, textView_Danger;

    /**
     * True when the launching intent has SummaryActivity set to Summaryfrom; the menu button then
     * just finishes instead of broadcasting GO_MAIN_MENU first.
     */
    private boolean m_bFromSummary = false;

    /**
     * Day-only format shared by updateTextDate and the previous-day button; SimpleDateFormat keeps
     * internal state between calls, so this shared instance has to stay on the UI thread.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
    /**
     * Midnight of the selected day, re-parsed from m_strDate in updateTextDate; setButtonDate
     * shifts it by whole days.
     */
    Date m_Date = new Date();
    /**
     * Plan number from the TrptID intent extra; when it is not empty, addTrpt stamps it onto
     * m_TransAdd. getStringExtra gives null when the extra is absent, and TextUtils.isEmpty treats
     * that like an empty string.
     */
    String m_strTrptID = "";

    /**
     * Date picker callback; the month arrives zero-based, which is the form setNowDate stores.
     */
    DatePickerDialog.OnDateSetListener m_DateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            setNowDate(year, month, dayOfMonth);
        }
    };

    /**
     * GPS watchdog loop: while AMapPositionManager reports no valid GPS it clears its handler and
     * reposts itself five seconds later; once GPS is valid it clears the handler and stops. Zoom
     * presses and onUpdateMapStatus restart it, and onDestroy clears it.
     */
    private final Runnable mZoomInOutView = new Runnable() {
        @Override
        public void run() {
            if (AMapPositionManager.isVaildGPS()) {
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
            } else {
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5 * 1000);
            }
        }
    };

    /**
     * Ceiling of the current map level; the zoom label shows this value minus one, so a level of
     * 3.2 gives 4 here and the label reads 3.
     */
    public int m_nUIViewLevel = 0;

    private int m_nLastSelPosition = -1;
    public static final int LIST_RECENT = 0;
    public static final int LIST_FAVORITES = 1;
    public static final int LIST_RESUlT = 2;
    /**
     * Static, so shared by every instance of this activity. m_nRoutePosEditIdx is the row the
     * selection fragment will fill, set when an edit field is touched; m_nLastDropIdx is the row
     * whose long press started the current drag. Both start at -1 until a row sets them.
     */
    private static int m_nRoutePosEditIdx = -1, m_nLastDropIdx = -1;

    /**
     * Map host callback. updatePosInfo, movePoiPos and updateMapViewStatus call it without a null
     * check, so it has to be set through setOnFatosMapListener before they run with two or more
     * located rows.
     */
    public TmsdgTrptAddActivity.OnFatosMapListener onFatosMapListener = null;

    /**
     * One animation object reused for every camera move; each use calls Reset before setting
     * level, center or position so earlier settings do not carry over.
     */
    private MapAnimation m_MapAnimation = new MapAnimation();

    /**
     * Set to true just before finish() on the RESULT_FINISH and MAIN_MENU_RESULT_SIMUL_START
     * broadcasts.
     */
    private boolean bFinish = false;

    /**
     * Drives the submit cycle: TMSDG_TRPT_INSERT fills m_TransAdd from the screen and sends it,
     * TMSDG_TRPT_ADD_SUCCESS clears it and opens the list screen, and TMSDG_TRPT_DETAIL_INFO
     * updates the times of a loaded plan. RESULT_FINISH and MAIN_MENU_RESULT_SIMUL_START just
     * close this screen.
     */
    BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("RESULT_FINISH")) {
                bFinish = true;
                finish();
            } else if (action.equals("MAIN_MENU_RESULT_SIMUL_START")) {
                bFinish = true;
                finish();
            } else if (action.equals("TMSDG_TRPT_INSERT")) {
                // Trpt List Send
                setTrptData();
                // setTrptData has to run first: besides filling the labels, it numbers the Sn and
                // GroupSn fields of the material list inside m_TransAdd, and addTrpt sends that
                // same object.
                addTrpt();
            } else if (action.equals("TMSDG_TRPT_ADD_SUCCESS")) {
                // Trpt List Receive & List Refresh

                ((FMPApplication) m_Context.getApplicationContext()).removeM_TransAdd();
                // m_TransAdd is removed before anything else so the submitted data is gone, then
                // TMSDG_TRPT_REFRESH is broadcast so receivers of that action can reload.
                Intent TrptBreceive = new Intent();
                TrptBreceive.setAction("TMSDG_TRPT_REFRESH");
                sendBroadcast(TrptBreceive);

                // Toast messgae
                FatosToast.ShowFatosYellowShort("운송계획을 등록하였습니다.");

                // Opens TrptTMSDGActivity without a transition animation and then finishes this
                // screen, so back does not return to the submitted form.
                Intent intent1 = new Intent(m_Context, TrptTMSDGActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent1);
                finish();

            } else if (action.equals("TMSDG_TRPT_ADD_FAIL")) {

            } else if (action.equals("TMSDG_TRPT_DETAIL_INFO")) {
                // Reply to the detail request sent by getDetailData after a recent plan is loaded.
                successGetData();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tmsdg_trptadd_activity);

        m_SearchAddr = new AMapGoogleSearchUtil();
        m_img_map_center = (ImageView) findViewById(R.id.img_map_center);

        textView_Date = (TextView) findViewById(R.id.textView_Date);
        button_BeforeDay = (Button) findViewById(R.id.button_BeforeDay);
        button_NextDay = (Button) findViewById(R.id.button_NextDay);
        linearLayout_Insert = (LinearLayout) findViewById(R.id.linearLayout_Insert);
        linearLayout_RecentTrpt = (LinearLayout) findViewById(R.id.linearLayout_RecentTrpt);
        textView_startTime = (TextView) findViewById(R.id.textView_startTime);
        textView_endTime = (TextView) findViewById(R.id.textView_endTime);
        textView_Name = (TextView) findViewById(R.id.textView_Name);
        textView_CarNum = (TextView) findViewById(R.id.textView_CarNum);
        textView_Danger = (TextView) findViewById(R.id.textView_Danger);
        fmp_layout_submenu1_main = (LinearLayout) findViewById(R.id.fmp_layout_submenu1_main);

        // m_Context is this activity; it is assigned before any listener is attached because the
        // listeners, dialogs and setTrptData reach resources and the application through it.
        m_Context = this;

        // The same application object cast to two types: ANaviApplication for map and route state,
        // FMPApplication for the m_TransAdd plan being built and the recent-plan list.
        m_gApp = (ANaviApplication) getApplicationContext();
        m_FmpApp = (FMPApplication) m_Context.getApplicationContext();
        // Stored in the static mImm that showEventKeyboard uses.
        mImm = (InputMethodManager) m_Context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // The filter lists the actions handled in quickMenuFinishReceiver. It is registered as not
        // exported, so broadcasts from other apps are not delivered to it, and onDestroy
        // unregisters it.
        final IntentFilter filter = new IntentFilter();
        filter.addAction("RESULT_FINISH");
        filter.addAction("MAIN_MENU_RESULT_SIMUL_START");
        filter.addAction("TMSDG_TRPT_INSERT");
        filter.addAction("TMSDG_TRPT_ADD_SUCCESS");
        filter.addAction("TMSDG_TRPT_ADD_FAIL");
        filter.addAction("TMSDG_TRPT_DETAIL_INFO");
        registerReceiver(quickMenuFinishReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

        scaleScreen[0] = 0.75f;
        scaleScreen[1] = 0.66f;

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Extras may be absent, so the bundle is null-checked; the literal is on the left of
        // equals, so a missing SummaryActivity value just leaves m_bFromSummary false.
        if (bundle != null) {
            String strData = (String) bundle.get("SummaryActivity");
            if ("Summaryfrom".equals(strData)) {
                m_bFromSummary = true;
            }
        }

        m_strTrptID = intent.getStringExtra("TrptID");
        // The working list comes from the application, is emptied, and is refilled in order with
        // the entries of getM_PosList; the list holds references, so the RoutePosition objects
        // themselves are shared with that list, not copied.
        m_PosList = m_gApp.getM_PosListTemp();
        m_PosList.clear();
        if (m_gApp.getM_PosList().size() > 0) {
            for (int i = 0; i < m_gApp.getM_PosList().size(); i++) {
                m_PosList.add(m_gApp.getM_PosList().get(i));
            }
        }
        setDismissKeyguard(m_Context);
        m_PosScroll = (ScrollView) findViewById(R.id.scrollView1);
        m_layoutRootRoutePos = (LinearLayout) findViewById(R.id.fmp_layout_root_routepos);
        // Rows are attached only by updatePosInfo, so the container starts empty here.
        m_layoutRootRoutePos.removeAllViews();
        m_layoutContent = (LinearLayout) findViewById(R.id.fmp_layout_contents);
        m_layoutRouteEditRoot = (LinearLayout) findViewById(R.id.layout_routeedit_root);
        // A drop on the area around the rows, rather than on a row, swaps the dragged row with the
        // last row, which makes it the destination. The dragged index comes from m_nLastDropIdx,
        // set by the row's long-press handler. With four rows, dropping row 1 here swaps rows 1
        // and 3. DROP returns false when either entry is null, reporting the drop as not handled.
        m_layoutRouteEditRoot.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        break;
                    case DragEvent.ACTION_DROP:
                        int nDestDopIdx = m_nLastDropIdx;
                        int nLastIdx = (m_PosList.size() - 1);
                        RoutePosition goal = (RoutePosition) m_PosList.get(nDestDopIdx);
                        if (goal != null) {
                            RoutePosition lastposition = m_PosList.get(nLastIdx);
                            if (lastposition != null) {
                                m_PosList.set(nDestDopIdx, m_PosList.get(nLastIdx));
                                m_PosList.set(nLastIdx, goal);
                                updatePosInfo();
                                return true;
                            }
                        }
                        return false;
                    case DragEvent.ACTION_DRAG_ENDED:
                        break;
                    default:
                        break;
                } // switch-case
                return true;
            } // void onDrag()
        }); // m_layoutRouteEditRoot.setOnDragListener()
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A fresh screen gets two rows: a start at the current GPS position, named by reverse
        // lookup or by the current-location string when the lookup is empty, and a blank
        // destination at 0,0 that routeCheck rejects until a place is chosen.
        if ((m_PosList != null) && (m_PosList.size() == 0)) {
            View vi = layoutInflater.inflate(R.layout.route_pos, null);
            RoutePosition startposition = new RoutePosition();
            // Kind 0 marks a start that follows the live position: while row 0 keeps this kind,
            // updatePosInfo looks its name up again on every rebuild.
            startposition.nPosKind = 0;
            startposition.x = AMapPositionManager.getCurrentLonX();
            startposition.y = AMapPositionManager.getCurrentLatY();
            String addr = FMInterface.GetInstance().FM_GetAddressVol2(startposition.x, startposition.y);
            if (!TextUtils.isEmpty(addr)) {
                startposition.name = addr;
            } else {
                startposition.name = getString(R.string.fmp_txt_current_location);
            }
            startposition.setDropLayout((AMapSCDropLayout) vi.findViewById(R.id.layout_drop_root));
            startposition.setRootView(vi);
            m_PosList.add(startposition);

            View vi2 = layoutInflater.inflate(R.layout.route_pos, null);
            RoutePosition goalposition = new RoutePosition();
            goalposition.nPosKind = 2;
            goalposition.x = 0.0;
            goalposition.y = 0.0;
            goalposition.name = "";
            goalposition.setDropLayout((AMapSCDropLayout) vi2.findViewById(R.id.layout_drop_root));
            goalposition.setRootView(vi2);
            m_PosList.add(goalposition);

        } else {
            // Restored rows get freshly inflated views and drop layouts; updatePosInfo below
            // attaches them to the container.
            View[] view = new View[m_PosList.size()];
            for (int i = 0; i < m_PosList.size(); i++) {
                view[i] = layoutInflater.inflate(R.layout.route_pos, null);
                m_PosList.get(i).setDropLayout((AMapSCDropLayout) view[i].findViewById(R.id.layout_drop_root));
                m_PosList.get(i).setRootView(view[i]);
            }
        } // if-else adding View
        // First build of the row views and first map fit, made before the title bar and buttons
        // are wired.
        updatePosInfo();

        m_layoutTitlebar = (LinearLayout) findViewById(R.id.fmp_layout_titlebar);
        m_layoutTitlebar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                }
                return false;
            } // boolean onTouch()
        }); // titlebar touch listener
        // Raises the content area's weight to 10 inside its LinearLayout parent; the space it gets
        // depends on the weights of its siblings in the layout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) m_layoutContent.getLayoutParams();
        params.weight = 10.0f;
        m_layoutContent.setLayoutParams(params);
        m_layoutContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                }
                return false;
            } // boolean onTouch()
        }); // content touch listener
        m_imgGoFirst = (ImageView) findViewById(R.id.fmp_img_go_firstmap);
        m_txtGoFirst = (TextView) findViewById(R.id.fmp_txt_go_firstmap);
        m_layoutGoFirst = (LinearLayout) findViewById(R.id.fmp_layout_go_firstmap);
        // Map button: drops the plan being built, asks for the main map with a GO_MAIN_MAP
        // broadcast limited to this package, then closes the screen.
        m_layoutGoFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FMPApplication) m_Context.getApplicationContext()).removeM_TransAdd();
                final Intent intent = new Intent();
                intent.setAction("GO_MAIN_MAP");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                finish();
            }
        });
        // Pressed look only: the icon and text alpha change on down and up. Returning false lets
        // the touch continue, so the click listener still fires; the other buttons' touch
        // listeners follow the same rule.
        m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
                    m_txtGoFirst.setAlpha(0.4f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
                    m_txtGoFirst.setAlpha(1.0f);
                }
                return false;
            } // boolean onTouch()
        });

        m_txtGoMenu = (TextView) findViewById(R.id.fmp_txt_go_menu);
        m_layoutGoMenu = (LinearLayout) findViewById(R.id.fmp_layout_go_menu);
        m_txtGoMenu.setText(m_Context.getResources().getString(R.string.fmp_txt_go_menu));

        // Menu button: the same m_TransAdd cleanup, but a screen opened from the summary just
        // finishes so the user lands back there, while any other launch broadcasts GO_MAIN_MENU
        // before finishing.
        m_layoutGoMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FMPApplication) m_Context.getApplicationContext()).removeM_TransAdd();
                if (m_bFromSummary) {
                    finish();
                } else {
                    final Intent intent1 = new Intent();
                    intent1.setAction("GO_MAIN_MENU");
                    intent1.setPackage(getPackageName());
                    sendBroadcast(intent1);
                    finish();
                }
            }
        });
        m_layoutGoMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtGoMenu.setAlpha(0.4f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_txtGoMenu.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_imgRoute = (ImageView) findViewById(R.id.fmp_img_route);
        m_imgRoute.setVisibility(View.GONE);
        m_txtRoute = (TextView) findViewById(R.id.fmp_txt_route);
        m_layoutRoute = (LinearLayout) findViewById(R.id.fmp_layout_route);
        // The route button has two roles. While the selection fragment is shown it commits a
        // choice: with the center pin visible it starts an asynchronous address lookup for the map
        // center, which handleDongname completes; otherwise it takes the fragment's selected POI,
        // or warns when there is none. With the fragment hidden it only runs routeCheck. The
        // button is disabled on entry and re-enabled on each way out, which blocks a second tap
        // while one is in progress.
        m_layoutRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_layoutRoute.setEnabled(false);
                if (m_RoutePosFragment.isVisible() && m_RoutePosFragment.isAdded()) {
                    if (m_img_map_center.isShown()) {
                        double poix[] = new double[1];
                        double poiy[] = new double[1];
                        // nativeMapGetPosWGS84 fills the one-element arrays with the sub-map
                        // center; the lookup is then given y before x, the order its parameters
                        // take.
                        NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapautoSubMap, poix, poiy);
                        m_SearchAddr.requestAddrSearch(new DongResultHandler(TmsdgTrptAddActivity.this), poiy[0], poix[0], true);
                        m_layoutRoute.setEnabled(true);
                        return;
                    } else {
                        DtoPoiInfo poiInfo = m_RoutePosFragment.getSelectPoi();
                        if (poiInfo == null) {
                            new SweetNoAniAlertDialog(m_Context, 3)
                                    .setTitleText(m_Context.getResources().getString(R.string.string_comfirm))
                                    .setContentText(m_Context.getResources().getString(R.string.fmp_txt_goal_not_register))
                                    .setConfirmText(m_Context.getResources().getString(R.string.string_comfirm))
                                    .showCancelButton(false)
                                    .setEnableBackBtn(false)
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
                                    })
                                    .show();
                            m_layoutRoute.setEnabled(true);
                            return;
                        }

                        // The fragment is closed and the submenu hidden before the row is
                        // replaced, which returns the screen to route editing.
                        removeAllowingStateLossFragment(m_RoutePosFragment);
                        m_imgRoute.setVisibility(View.GONE);
                        fmp_layout_submenu1_main.setVisibility(View.GONE);

                        // The chosen POI replaces the row at m_nRoutePosEditIdx with a new kind 1
                        // RoutePosition and a new row view; its position comes from the POI's
                        // guide coordinates, not its center coordinates.
                        View vi4 = layoutInflater.inflate(R.layout.route_pos, null);
                        RoutePosition positionmap = new RoutePosition();
                        positionmap.nPosKind = 1;
                        positionmap.x = poiInfo.dGuideX;
                        positionmap.y = poiInfo.dGuideY;
                        positionmap.name = poiInfo.strName;
                        positionmap.poiFlag = poiInfo.strRpFlag;
                        positionmap.addr = poiInfo.strAddress;

                        positionmap.setDropLayout((AMapSCDropLayout) vi4.findViewById(R.id.layout_drop_root));
                        positionmap.setRootView(vi4);

                        m_PosList.set(m_nRoutePosEditIdx, positionmap);
                        updatePosInfo();
                        // The sub-map option goes off while back in route editing; a row edit,
                        // updateMapViewStatus and onDestroy turn it on again.
                        m_gApp.setSubMapOption(false);
                        m_layoutRoute.setEnabled(true);
                    }
                } else {
                    if (!routeCheck()) {
                        return;
                    }
                    m_layoutRoute.setEnabled(true);
                }
            } // void onClick()
        });// route button listener
        m_layoutRoute.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!m_RoutePosFragment.isVisible() || !m_RoutePosFragment.isAdded()) {
                        m_txtRoute.setAlpha(0.4f);
                    } else {
                        m_txtRoute.setAlpha(0.4f);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!m_RoutePosFragment.isVisible() || !m_RoutePosFragment.isAdded()) {
                        m_txtRoute.setAlpha(1.0f);
                    } else {
                        m_txtRoute.setAlpha(1.0f);
                    }
                }
                return false;
            } // boolean onTouch()
        }); // route button listener

        m_layout_submenu1 = (RelativeLayout) findViewById(R.id.fmp_layout_submenu1);
        m_txtUILevel = (TextView) findViewById(R.id.fmp_txt_zoomlevel);

        m_ZoomIn = (ImageButton) findViewById(R.id.fmp_btn_zoomin);
        m_ZoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single tap zooms one step: getZoomInLevel turns the current sub-map level into
                // the next one, the host is told through onMapLevelInOut, and the float overload
                // of updateMapMode refreshes the label from that value.
                float lev = m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap);
                lev = m_gApp.getZoomInLevel(lev);
                if (onFatosMapListener != null) {
                    onFatosMapListener.onMapLevelInOut(lev);
                }
                updateMapMode(lev);
            }
        });
        // Press-and-hold zoom: ACTION_DOWN schedules mAction after 300 ms, and mAction then adds
        // one nativeMapLevelInterval every 10 ms while the finger stays down. UP or CANCEL stops
        // the repeat and clears both zooming flags. A non-null mHandler means a repeat is already
        // scheduled, so a second DOWN is ignored. Because false is returned, a tap shorter than
        // 300 ms still reaches the click listener and zooms one step.
        m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
            Handler mHandler;
            Runnable mAction = new Runnable() {
                public void run() {
                    if (onFatosMapListener != null) {
                        onFatosMapListener.onCustomZoomInOutEnd(false);
                    }
                    float lev = m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap);
                    lev += NativeNavi.nativeMapLevelInterval();
                    // The level is kept between 0.75 and 18.5; for example a level of 18.3 with an
                    // interval of 0.5 would become 18.8 and is stored as 18.5.
                    if (lev < 0.75f) {
                        lev = 0.75f;
                    } else if (lev > 18.5f) {
                        lev = 18.5f;
                    }
                    m_gApp.setViewLevel(ANaviApplication.m_MapautoSubMap, lev);
                    // The native zooming state is switched on only when the app flag is not yet
                    // set, which happens on the first repeat; the app flag is then set on every
                    // repeat.
                    if (!m_gApp.isZooming()) {
                        NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap, true);
                    }
                    m_gApp.setZooming(true);
                    // Pending posts are cleared before reposting, so only one repeat waits in the
                    // queue; removeCallbacksAndMessages(null) also drops any other message on this
                    // handler.
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10);
                    // While the button is held the GPS watchdog is stopped; releasing the button
                    // restarts it five seconds out.
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_sel);
                    if (mHandler != null) return true;
                    mHandler = new Handler();
                    // The first repeat waits 300 ms, which separates a hold from a tap; the
                    // watchdog is pushed back five seconds on each press.
                    mHandler.postDelayed(mAction, 300);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5 * 1000);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap, false);
                    m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_nor);
                    if (mHandler == null) return true;
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5 * 1000);
                    mHandler = null;
                }
                return false;
            }
        });
        m_ZoomOut = (ImageButton) findViewById(R.id.fmp_btn_zoomout);
        m_ZoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float lev = m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap);
                lev = m_gApp.getZoomOutLevel(lev);
                if (onFatosMapListener != null) {
                    onFatosMapListener.onMapLevelInOut(lev);
                }
                updateMapMode(lev);
            }
        });
        m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {
            Handler mHandler;
            Runnable mAction = new Runnable() {
                public void run() {
                    if (onFatosMapListener != null) {
                        onFatosMapListener.onCustomZoomInOutEnd(false);
                    }
                    float lev = m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap);
                    float tempLev = lev;
                    lev -= NativeNavi.nativeMapLevelInterval();
                    if (lev < 0.75f) {
                        lev = 0.75f;
                    } else if (lev > 18.5f) {
                        lev = 18.5f;
                    }
                    // The step out is stored only while the level before the step is below the
                    // native maximum plus one interval; at or above that bound the level is left
                    // unchanged.
                    if (tempLev < (NativeNavi.nativeMapLevelMax() + NativeNavi.nativeMapLevelInterval())) {
                        m_gApp.setViewLevel(ANaviApplication.m_MapautoSubMap, lev);
                    }
                    if (!m_gApp.isZooming()) {
                        NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap, true);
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
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_sel);
                    if (mHandler != null) return true;
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 300);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5 * 1000);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap, false);
                    m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_nor);
                    if (mHandler == null) return true;
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5 * 1000);
                    mHandler = null;
                }
                return false;
            }
        });

        m_CurPoiPos = (ImageButton) findViewById(R.id.fmp_btn_curpos);
        m_CurPoiPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works only while the selection fragment is shown: the fragment recenters on the
                // current position, and the zoom label is refreshed 300 ms later.
                if (m_RoutePosFragment.isVisible() && m_RoutePosFragment.isAdded()) {
                    // 현위치로 이동
                    m_RoutePosFragment.updateCurPoiPos();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateMapMode(-1);
                        } // run
                    }, 300);
                }
            } // onclick()
        }); // listener
        m_CurPoiPos.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_CurPoiPos.setImageResource(R.mipmap.d_search_here_sel);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_CurPoiPos.setImageResource(R.mipmap.d_search_here_nor);
                }
                return false;
            }
        });

        m_layoutMapFatosLogo = (RelativeLayout) findViewById(R.id.fmp_map_fatoslogo_layout);
        m_layoutMapControl = (FrameLayout) findViewById(R.id.fmp_map_control_layout);  // map plus minus move button
        // Map controls and the map stay invisible until onMapReady reveals them through
        // updateMapViewStatus.
        m_layoutMapControl.setVisibility(View.INVISIBLE);
        m_layoutMapFragment = (LinearLayout) findViewById(R.id.fmp_map_layout);
        m_layoutMapFragment.setVisibility(View.INVISIBLE);
        // -1 is an int literal, so this call and every other updateMapMode(-1) pick the int
        // overload, which ignores its argument and reads the sub-map level from the application.
        updateMapMode(-1);


        // Resets the shared static tab index to 0.
        ANaviApplication.m_nSelectTab = 0;

        // The car number starts from the static registration number; setTrptData may replace it
        // with the plan's first car.
        textView_CarNum.setText(ANaviApplication.m_strCarRegNo);
        //날짜선택
        textView_Date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the currently selected date, and its result goes through
                // m_DateSetListener to setNowDate.
                DatePickerDialog dialog = new DatePickerDialog(m_Context, m_DateSetListener, m_nYear, m_nMonth, m_nDay);
                dialog.show();
            }
        });
        //이전 다음 날짜버튼
        button_BeforeDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    long nSystemCurrentTime = System.currentTimeMillis();
                    Date d = new Date(nSystemCurrentTime);
                    String strSelectDate = simpleDateFormat.format(d);
                    Date SelectDate = simpleDateFormat.parse(strSelectDate);
                    int Result = SelectDate.compareTo(m_Date);
                    // Argument 0 means one day back and 1 means one day forward; see
                    // setButtonDate.
                    setButtonDate(0);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        button_NextDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setButtonDate(1);
            }
        });
        //신규운송 등록
        linearLayout_Insert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new transport entry needs a valid route first; TrptAddSubMainActivity is then
                // started for result with request code 10 and a className extra naming this
                // screen.
                if (!routeCheck()) {
                    return;
                }
                final Intent intent = new Intent(m_Context, TrptAddSubMainActivity.class);
                intent.putExtra("className", "TmsdgTrptAddActivity");
                startActivityForResult(intent, 10);
            }
        });
        //최근 운송입력 등록
        linearLayout_RecentTrpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from m_FmpApp.overlap() cancels the tap; the recent plan list is
                // opened with request code 1025, whose result onActivityResult turns into a loaded
                // plan.
                boolean bOverlap = m_FmpApp.overlap();
                if (bOverlap) {
                    return;
                }
                final Intent mIntent = new Intent(m_Context, tmsdg_RecentTrpt_LoadActivity.class);
                startActivityForResult(mIntent, 1025);
            }
        });

        // The submenu stays hidden until a row edit opens the fragment, and the -1 arguments make
        // setNowDate start on today.
        fmp_layout_submenu1_main.setVisibility(View.GONE);
        setNowDate(-1, -1, -1);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onDestroy() {
        // Pending watchdog posts are dropped first so none runs after the screen is gone; after
        // super, the sub-map option is switched back on, the receiver registered in onCreate is
        // removed, and the search handler is cleared.
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        m_gApp.setSubMapOption(true);
        unregisterReceiver(quickMenuFinishReceiver);
        m_SearchHandler.removeCallbacksAndMessages(null);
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
     * Any -1 argument means today, taken from a GregorianCalendar; otherwise the given year,
     * zero-based month and day are stored as they are. In both cases updateTextDate then refreshes
     * m_strDate, m_Date, the label and m_strDate2.
     */
    private void setNowDate(int y, int m, int d) {
        if (y == -1 || m == -1 || d == -1) {
            Calendar c = new GregorianCalendar();
            m_nYear = c.get(Calendar.YEAR);
            m_nMonth = c.get(Calendar.MONTH);
            m_nDay = c.get(Calendar.DATE);
        } else {
            m_nYear = y;
            m_nMonth = m;
            m_nDay = d;
        }
        updateTextDate();
    }

    private void updateTextDate() {
        // Builds yyyyMMdd from the zero-based month plus one, zero-padded; month index 0 and day 5
        // become the digits 0105 after the year.
        m_strDate = String.format("%d%02d%02d", m_nYear, m_nMonth + 1, m_nDay);
        String strDate = m_strDate;
        try {
            // m_Date is re-parsed from that string, so it lands on midnight of the selected day;
            // on a ParseException the old m_Date stays.
            m_Date = simpleDateFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        textView_Date.setText(String.format("%d년 %02d월 %02d일",
                m_nYear, m_nMonth + 1, m_nDay));

        // m_strDate2 is a copy of the label text just set.
        m_strDate2 = textView_Date.getText().toString();
    }

    /**
     * nChange 0 moves m_Date back by 86,400,000 ms (one day), 1 moves it forward by the same
     * amount, and any other value leaves it as it is; the result is split into year, month and day
     * and passed to setNowDate, so all the date fields agree again.
     */
    private void setButtonDate(int nChange) {
        if (nChange == 0) {
            m_Date = new Date(m_Date.getTime() + (1000 * 60 * 60 * 24 * -1));
        } else if (nChange == 1) {
            m_Date = new Date(m_Date.getTime() + (1000 * 60 * 60 * 24));
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(m_Date);
        setNowDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
    }


    /**
     * Called on map status changes: restarts the five-second GPS watchdog and refreshes the zoom
     * label from the current sub-map level.
     */
    public void onUpdateMapStatus(int nStatus) {
        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5 * 1000);
        updateMapMode(-1);
    }

    /**
     * Centers the map on the application's PoiPositionInfo and drops a pin there: nWorld is 2 when
     * bAnimate is true and 3 otherwise, and the same value goes to each MapAnimation setter. The
     * static m_fScreenX is set to 0.5 before it is used as the horizontal center, and the main map
     * option is updated last.
     */
    public void movePoiPos(boolean bAnimate) {
        PoiPositionInfo poiPositionInfo = m_gApp.getPoiPositionInfo();
        int nWorld;
        if (bAnimate) {
            nWorld = 2;
        } else {
            nWorld = 3;
        }
        m_MapAnimation.Reset();
        ANaviApplication.m_fScreenX = 0.5f;
        m_MapAnimation.setCenter(ANaviApplication.m_fScreenX, 0.5f, nWorld);
        m_MapAnimation.setLevel(1.28f, 0.28f, nWorld);
        m_MapAnimation.setMapWGS84(Double.valueOf(poiPositionInfo.getCoordX()).doubleValue(), Double.valueOf(poiPositionInfo.getCoordY()).doubleValue(), nWorld);
        onFatosMapListener.onMapDrawPinImg(Double.valueOf(poiPositionInfo.getCoordX()), Double.valueOf(poiPositionInfo.getCoordY()), 7);
        onFatosMapListener.onMapAnimation(m_MapAnimation);
        m_gApp.setMainMapOption(false, false, true, false);
    }

    /**
     * Float overload for a known level: stores its ceiling and posts the label update to the UI
     * thread, where it shows one less than the ceiling; for 5.0 the label reads 4 and for 5.1 it
     * reads 5.
     */
    public void updateMapMode(float fLevel) {
        m_nUIViewLevel = (int) Math.ceil(fLevel);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_txtUILevel.setText(String.format("%d", m_nUIViewLevel - 1));
            }
        });
    }

    /**
     * Int overload: the argument is ignored, and the level is read from the application for the
     * sub-map before the same label update runs.
     */
    public void updateMapMode(int uiLevel) {
        m_nUIViewLevel = (int) Math.ceil(m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_txtUILevel.setText(String.format("%d", m_nUIViewLevel - 1));
            }
        });
    }

    public void setOnFatosMapListener(TmsdgTrptAddActivity.OnFatosMapListener l) {
        onFatosMapListener = l;
    }

    public TmsdgTrptAddActivity.OnFatosMapListener getOnFatosMapListener() {
        return onFatosMapListener;
    }

    /**
     * Static, assigned in each onCreate; showEventKeyboard relies on onCreate having run.
     */
    private static InputMethodManager mImm;

    public void showEventKeyboard() {
        mImm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
    }

    public void hideKeyBoard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * control map view
     */
    public void updateMapViewStatus() {
        // The new thread only posts a runnable to the UI thread, so all the work below runs there.
        // It reveals the map and controls, anchors the sub-map center at 0.5, 0.4, turns the
        // sub-map option on, and when at least two located rows exist redraws the start and end
        // pins, the via flags and the fitted camera.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        m_layoutMapFatosLogo.setVisibility(View.GONE);
                        m_layoutMapControl.setVisibility(View.VISIBLE);
                        m_layoutMapFragment.setVisibility(View.VISIBLE);
                        NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapautoSubMap, 0.5f, 0.4f);
                        m_gApp.setSubMapOption(true);

                        if (m_PosListTemp.size() > 1) {
                            // Interleaved buffer: i advances twice per point, so three points give
                            // x0, y0, x1, y1, x2, y2 in six slots.
                            xyArray = new double[m_PosListTemp.size() * 2];

                            for (int i = 0, j = 0; j < m_PosListTemp.size(); i++, j++) {
                                xyArray[i++] = m_PosListTemp.get(j).x;
                                xyArray[i] = m_PosListTemp.get(j).y;
                            }

                            // Flags go only to inner points that are not passing points, numbered
                            // by their index in the located list and set on both the sub-map and
                            // main map handles. With exactly two points, flag slots 2 to 29 on
                            // both maps are set to 0,0 instead.
                            if (m_PosListTemp.size() > 2) {
                                int nxy[] = new int[2];
                                for (int i = 1; i < m_PosListTemp.size() - 1; i++) {
                                    if (!m_PosListTemp.get(i).bPassingPoint) {
                                        NativeNavi.nativeConvWGS84toWorld(m_PosListTemp.get(i).x, m_PosListTemp.get(i).y, nxy);
                                        NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapautoSubMap, 8, nxy[0], nxy[1], i);
                                        NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapHandle, 8, nxy[0], nxy[1], i);
                                    }
                                }
                            } else {
                                for (int i = 2; i < 30; i++) {
                                    NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapautoSubMap, 8, 0, 0, i);
                                    NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapHandle, 8, 0, 0, i);
                                }
                            }

                            // Pins mark the first and last located points, which differ from
                            // m_PosList's first and last rows when those rows have no coordinates
                            // yet.
                            onFatosMapListener.onMapDrawPinImg(m_PosListTemp.get(0).x, m_PosListTemp.get(0).y, 5);
                            onFatosMapListener.onMapDrawPinImg(m_PosListTemp.get(m_PosListTemp.size() - 1).x, m_PosListTemp.get(m_PosListTemp.size() - 1).y, 6);

                            // When the native fit succeeds, the camera animates from an outer
                            // level to the fitted level: the outer level is 1.5 times the fitted
                            // one, but at most one level above it and never above 18.5. A fitted 4
                            // gives 6, cut to 5; a fitted 1.5 gives 2.25, kept; a fitted 18 gives
                            // 19, cut to 18.5.
                            if (NativeNavi.nativeMapFitLevelPosArray(ANaviApplication.m_MapautoSubMap, scaleScreen, m_fLevel, m_dCenterXY, xyArray)) {
                                m_MapAnimation.Reset();
                                float fLevel = m_fLevel[0];
                                fLevel *= 1.5f;
                                if ((fLevel - m_fLevel[0]) > 1.0f) {
                                    fLevel = m_fLevel[0] + 1;
                                }

                                if (fLevel > 18.5f) {
                                    fLevel = 18.5f;
                                }
                                m_MapAnimation.setLevel(fLevel, m_fLevel[0], 2);
                                m_MapAnimation.setMapWGS84(m_dCenterXY[0], m_dCenterXY[1], 3);
                                onFatosMapListener.onMapAnimation(m_MapAnimation);
                            }
                        }
                    }// run
                });
            }
        }).start();
    }

    /**
     * Map readiness reveals the map and fits the route before the superclass handler runs.
     */
    @Override
    public void onMapReady() {
        updateMapViewStatus();
        super.onMapReady();
    }


    @Override
    public void onUpdateMapMode(final int mode) {
        updateMapMode(mode);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_RoutePosFragment.isVisible()) {
                    m_RoutePosFragment.isAdded();
                }
            }
        });
    }


    /**
     * Static handler that holds the activity only through a weak reference, so a late lookup reply
     * does not keep a finished activity alive; the message is dropped once the activity has been
     * collected.
     */
    static class DongResultHandler extends Handler {
        private final WeakReference<TmsdgTrptAddActivity> mActivity;

        DongResultHandler(TmsdgTrptAddActivity activity) {
            mActivity = new WeakReference<TmsdgTrptAddActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TmsdgTrptAddActivity activity = mActivity.get();
            if (activity != null) {
                activity.handleDongname(msg);
            }
        }
    }

    /**
     * Finishes a map-center selection. On success with a non-empty address it builds a POI at the
     * sub-map center as it is now, not at request time, closes the fragment and puts a kind 1 row
     * at m_nRoutePosEditIdx. An empty address shows the add-goal failure alert, and a failure flag
     * shows the server failure alert. A null address on success leaves everything as it was.
     */
    private void handleDongname(Message msg) {
        Bundle b = msg.getData();
        if (b.getInt("addr_search_success") == 1) {
            double poix[] = new double[1];
            double poiy[] = new double[1];

            NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapautoSubMap, poix, poiy);

            String strAddr = b.getString("addr_search_success_result");
            if (strAddr != null) {
                if (strAddr.equals("")) {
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
                                    })
                                    .show();
                        }
                    }, 0);
                    return;
                } else {
                    DtoPoiInfo poiInfo = new DtoPoiInfo();
                    poiInfo.lSaveTime = -1;
                    poiInfo.dCenterX = poix[0];
                    poiInfo.dCenterY = poiy[0];
                    poiInfo.dGuideX = poix[0];
                    poiInfo.dGuideY = poiy[0];
                    poiInfo.nDist = 0;
                    poiInfo.nSelectCount = 0;
                    poiInfo.strAddress = strAddr;
                    // Map-center picks carry route flag G and POI id 0, use the same point for
                    // center and guide coordinates, and take the address as their name.
                    poiInfo.strRpFlag = "G";
                    poiInfo.strPoiID = "0";
                    poiInfo.strName = strAddr;
                    removeAllowingStateLossFragment(m_RoutePosFragment);

                    m_imgRoute.setVisibility(View.GONE);
                    fmp_layout_submenu1_main.setVisibility(View.GONE);

                    View vi5 = layoutInflater.inflate(R.layout.route_pos, null);
                    RoutePosition newposition = new RoutePosition();
                    newposition.nPosKind = 1;
                    newposition.x = poiInfo.dGuideX;
                    newposition.y = poiInfo.dGuideY;
                    newposition.name = poiInfo.strName;
                    newposition.poiFlag = poiInfo.strRpFlag;
                    newposition.addr = poiInfo.strAddress;
                    newposition.setDropLayout((AMapSCDropLayout) vi5.findViewById(R.id.layout_drop_root));
                    newposition.setRootView(vi5);
                    m_PosList.set(m_nRoutePosEditIdx, newposition);
                    updatePosInfo();
                    m_gApp.setSubMapOption(false);
                    return;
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
                            .showCancelButton(false)
                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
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
     * Abstract scroll listener for list views: it remembers the visible item count from onScroll
     * and, on each scroll state change, calls onScrollFinished when the list is idle with at least
     * one visible item. onScrolling is called after every state change, the idle one included.
     */
    public abstract class OnScrollFinishListener implements
            AbsListView.OnScrollListener {

        int mCurrentScrollState;
        int mCurrentVisibleItemCount;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mCurrentScrollState = scrollState;
            if (isScrollCompleted()) {
                onScrollFinished();
            }
            onScrolling();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            mCurrentVisibleItemCount = visibleItemCount;
        }

        private boolean isScrollCompleted() {
            return mCurrentVisibleItemCount > 0
                    && mCurrentScrollState == SCROLL_STATE_IDLE;
        }

        abstract protected void onScrolling();

        abstract protected void onScrollFinished();
    }

    /**
     * Implemented by the map host; the activity sends level changes, zoom-end notices, camera
     * animations and pin drawing through it.
     */
    public interface OnFatosMapListener {
        public void onMapLevelInOut(float fLevel);

        public void onCustomZoomInOutEnd(boolean bTouchDown);

        public void onMapAnimation(MapAnimation mapAnimation);

        public void onMapDrawPinImg(double dLon, double dLat, int pinType);
    }

    /**
     * Rebuilds the row views from m_PosList, then the map preview. Each row's drop layout,
     * plus/minus icon and edit field are tagged with the row index, and the listeners read that
     * tag rather than a captured index, so the tags have to be reset on every rebuild after any
     * insert, delete or swap. Row 0 shows the start icon; the other rows show a two-digit index.
     * Only the last row gets the add icon, and every other row gets delete.
     */
    private void updatePosInfo() {
        m_layoutRootRoutePos.removeAllViews();
        for (int i = 0; i < m_PosList.size(); i++) {
            final AMapSCDropLayout layout = m_PosList.get(i).getDropLayout();
            layout.setM_Idx(i);
            View vi = m_PosList.get(i).getRootView();
            ImageView poskind = (ImageView) vi.findViewById(R.id.fmp_img_poskind);
            final FatosImageView plusminus = (FatosImageView) vi.findViewById(R.id.fmp_img_plusminus);
            ImageView commaIcon = (ImageView) vi.findViewById(R.id.fmp_img_comma);
            TextView posIndex = (TextView) vi.findViewById(R.id.fmp_txt_posidx);
            FatosEditText edit = (FatosEditText) vi.findViewById(R.id.fmp_edit_searchtext);
            edit.setTextSize(25.0f);

            // TYPE_NULL keeps the keyboard from opening: the field is a tap target that opens the
            // selection fragment, and the place name is shown as its hint.
            edit.setInputType(InputType.TYPE_NULL);
            edit.setBackground(null);
            if (i == 0) {
                poskind.setImageResource(R.drawable.way_icon_start);
                posIndex.setText("");
                if (m_PosList.get(i).nPosKind == 0) {
                    String addr = FMInterface.GetInstance().FM_GetAddressVol2(m_PosList.get(i).x, m_PosList.get(i).y);
                    if (!TextUtils.isEmpty(addr)) {
                        m_PosList.get(i).name = addr;
                    } else {
                        m_PosList.get(i).name = getString(R.string.fmp_txt_current_location);
                    }
                    edit.setHint(m_PosList.get(i).name);
                    edit.setAlpha(1.f);
                } else {
                    // A row with a name shows it as the hint; an empty name leaves the hint as it
                    // was.
                    if (!m_PosList.get(i).name.equals("")) {
                        edit.setHint(m_PosList.get(i).name);
                        edit.setAlpha(1.f);
                    }
                }

            } else {
                poskind.setImageResource(R.mipmap.way_icon_goal);
                posIndex.setText(String.format("%02d", i));
                if (!m_PosList.get(i).name.equals("")) {
                    edit.setHint(m_PosList.get(i).name);
                    edit.setAlpha(1.f);
                }

                // Via rows, never the destination, take the via-direction setting from the app
                // settings.
                if (i != m_PosList.size() - 1) {
                    m_PosList.get(i).bDir = ANaviApplication.getAppSettingInfo().m_bApplyViaDir;
                }
            }

            if ((m_PosList.size() - 1) == i) {
                plusminus.setImageResource(R.mipmap.way_icon_add_nor);
                plusminus.setVisibility(View.VISIBLE);
                commaIcon.setVisibility(View.INVISIBLE);
            } else {
                plusminus.setImageResource(R.mipmap.way_icon_delete_nor);
                plusminus.setVisibility(View.VISIBLE);
                commaIcon.setVisibility(View.VISIBLE);

            }
            plusminus.setM_Idx(i);
            plusminus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add icon on the last row appends a blank kind 2 row at 0,0; a delete
                    // icon removes its row only while more than two rows exist, so this path never
                    // leaves fewer than two rows.
                    if ((m_PosList.size() - 1) == plusminus.getM_Idx()) {
                        View vi = layoutInflater.inflate(R.layout.route_pos, null);
                        RoutePosition position = new RoutePosition();
                        position.nPosKind = 2;
                        position.x = 0.0;
                        position.y = 0.0;
                        position.name = "";
                        position.setDropLayout((AMapSCDropLayout) vi.findViewById(R.id.layout_drop_root));
                        position.setRootView(vi);
                        m_PosList.add(position);
                        updatePosInfo();
                        // The scroll is posted so the new row is laid out first and fullScroll
                        // reaches the real bottom.
                        m_PosScroll.post(new Runnable() {
                            @Override
                            public void run() {
                                m_PosScroll.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });
                    } else {
                        if (m_PosList.size() > 2) {
                            m_PosList.remove(plusminus.getM_Idx());
                            updatePosInfo();
                        }
                    }
                }
            });
            edit.setM_Idx(i);
            edit.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Opens the selection fragment only when it is neither visible nor added:
                        // records which row it will fill, relabels the route button as add-goal,
                        // shows the map submenu and turns the sub-map option on.
                        if (!m_RoutePosFragment.isVisible() && !m_RoutePosFragment.isAdded()) {
                            m_nRoutePosEditIdx = ((FatosEditText) v).getM_Idx();
                            addAllowingStateLossFragment(android.R.id.content, m_RoutePosFragment, "biz.velmeno.anavi.FatosRoutePosSelectFragment");
                            m_imgRoute.setVisibility(View.GONE);
                            m_txtRoute.setText(getResources().getString(R.string.addgoal));

                            fmp_layout_submenu1_main.setVisibility(View.VISIBLE);

                            m_gApp.setSubMapOption(true);
                        }
                    }
                    return false;
                }
            });
            // A long press starts a drag of the row's drop layout and records its index in
            // m_nLastDropIdx for the drop handler on the surrounding container; the layout itself
            // is the drag's local state.
            layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    AMapSCDropLayout poslayout = (AMapSCDropLayout) view;
                    m_nLastDropIdx = poslayout.getM_Idx();
                    ClipData data = ClipData.newPlainText("CI", null);
                    DragShadow shadow = new DragShadow(view);
                    poslayout.startDrag(data, shadow, view, 0);
                    return true;
                }
            });
            layout.setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View view, DragEvent dragEvent) {
                    int action = dragEvent.getAction();
                    switch (action) {
                        case DragEvent.ACTION_DRAG_STARTED:
                            break;
                        case DragEvent.ACTION_DRAG_EXITED:
                            break;
                        case DragEvent.ACTION_DRAG_ENTERED:
                            break;
                        // A drop on a row swaps that row with the source row, whose index is read
                        // from the local state's tag. Dropping row 2 onto row 0, for example,
                        // makes the former row 2 the start, while each row keeps its own nPosKind.
                        case DragEvent.ACTION_DROP:
                            AMapSCDropLayout scDropLayout = (AMapSCDropLayout) view;
                            int sourceIndex = -1;
                            if (dragEvent.getLocalState() instanceof FatosEditText) {
                                FatosEditText localPoiInfo = (FatosEditText) dragEvent.getLocalState();
                                sourceIndex = localPoiInfo.getM_Idx();
                            } else if (dragEvent.getLocalState() instanceof AMapSCDropLayout) {
                                AMapSCDropLayout localItem = (AMapSCDropLayout) dragEvent.getLocalState();
                                sourceIndex = localItem.getM_Idx();
                            }

                            RoutePosition goal = (RoutePosition) m_PosList.get(scDropLayout.getM_Idx());
                            m_PosList.set(scDropLayout.getM_Idx(), m_PosList.get(sourceIndex));
                            m_PosList.set(sourceIndex, goal);
                            updatePosInfo();
                            break;

                        case DragEvent.ACTION_DRAG_ENDED:
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });
            // The row view is detached if it still has a parent, because addView throws for a
            // child that already has one.
            if ((ViewGroup) m_PosList.get(i).getRootView().getParent() != null) {
                m_layoutRootRoutePos.removeView(m_PosList.get(i).getRootView());
            }
            m_layoutRootRoutePos.addView(m_PosList.get(i).getRootView());
        }// for

        // The located list is rebuilt after the rows: a row counts only when both its x and y are
        // nonzero.
        m_PosListTemp.clear();
        for (int i = 0; i < m_PosList.size(); i++) {
            if (m_PosList.get(i).x != 0 && m_PosList.get(i).y != 0) {
                m_PosListTemp.add(m_PosList.get(i));
            }
        }

        // The sub-map center anchor is set to 0.5, 0.4 on every rebuild, before the fit.
        NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapautoSubMap, 0.5f, 0.4f);
        if (m_PosListTemp.size() > 1) {
            // Same interleaved buffer, pins and fit rule as in updateMapViewStatus, worked through
            // there.
            xyArray = new double[m_PosListTemp.size() * 2];

            for (int i = 0, j = 0; j < m_PosListTemp.size(); i++, j++) {
                xyArray[i++] = m_PosListTemp.get(j).x;
                xyArray[i] = m_PosListTemp.get(j).y;
            }

            onFatosMapListener.onMapDrawPinImg(m_PosListTemp.get(0).x, m_PosListTemp.get(0).y, 5);
            onFatosMapListener.onMapDrawPinImg(m_PosListTemp.get(m_PosListTemp.size() - 1).x, m_PosListTemp.get(m_PosListTemp.size() - 1).y, 6);
            if (NativeNavi.nativeMapFitLevelPosArray(ANaviApplication.m_MapautoSubMap, scaleScreen, m_fLevel, m_dCenterXY, xyArray)) {
                m_MapAnimation.Reset();
                float fLevel = m_fLevel[0];
                fLevel *= 1.5f;
                if ((fLevel - m_fLevel[0]) > 1.0f) {
                    fLevel = m_fLevel[0] + 1;
                }

                if (fLevel > 18.5f) {
                    fLevel = 18.5f;
                }
                m_MapAnimation.setLevel(fLevel, m_fLevel[0], 2);
                m_MapAnimation.setMapWGS84(m_dCenterXY[0], m_dCenterXY[1], 3);
                onFatosMapListener.onMapAnimation(m_MapAnimation);
            }

            int nxy[] = new int[2];
            // Inner points that are not passing points get flags numbered by their located index
            // on both map handles.
            for (int i = 1; i < m_PosListTemp.size() - 1; i++) {
                if (!m_PosListTemp.get(i).bPassingPoint) {
                    NativeNavi.nativeConvWGS84toWorld(m_PosListTemp.get(i).x, m_PosListTemp.get(i).y, nxy);
                    NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapautoSubMap, 8, nxy[0], nxy[1], i);
                    NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapHandle, 8, nxy[0], nxy[1], i);
                }
            }
        }
    }

    /**
     * Interleaved x, y buffer for nativeMapFitLevelPosArray, reallocated on each fit to twice the
     * number of located points.
     */
    private double[] xyArray;

    /**
     * Back from the selection fragment: removes it, pops the back stack, hides the submenu and
     * shows the map again through updateMapViewStatus.
     */
    public void onPrevBtnClick(View v) {
        FragmentManager fm = TmsdgTrptAddActivity.this.getSupportFragmentManager();
        fm.beginTransaction().remove(m_RoutePosFragment).commit();
        fm.popBackStack();
        m_imgRoute.setVisibility(View.GONE);
        fmp_layout_submenu1_main.setVisibility(View.GONE);
        updateMapViewStatus();
    }

    /**
     * Fills the summary labels from the application's m_TransAdd and numbers its materials on the
     * way: Sn is the 1-based position, and GroupSn gives every class 1 material the single number
     * taken at the first such item, while each other material gets the next number of its own.
     * Classes 2, 1, 3, 1 get GroupSn 1, 2, 3, 2. Names are joined with a comma and a space.
     * Without an m_TransAdd nothing changes.
     */
    public void setTrptData() {

        if (((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd() != null) {
            // 운송 계획 일시
            textView_startTime.setText(FatosNotiManager.StrToDateStr(((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().getStartPrarnde(), 1));
            textView_endTime.setText(FatosNotiManager.StrToDateStr(((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().getArvlPrarnde(), 1));

            // 운전자 관련 셋팅
            if (((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().getTransAddDriversList() != null
                    && ((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().getTransAddDriversList().size() > 0) {
                // Only the first driver and first car are shown; a null or empty list falls back
                // to a placeholder string.
                textView_Name.setText(((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().getTransAddDriversList().get(0).getDrverNm());
            } else {
                textView_Name.setText(R.string.string_name);
            }

            // 차량 정보 셋팅
            if (((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().getTransAddCarsList() != null
                    && ((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().getTransAddCarsList().size() > 0) {
                textView_CarNum.setText(((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().getTransAddCarsList().get(0).getCarRegNo());
            } else {
                textView_CarNum.setText(R.string.tmsdg_carNumber);
            }

            if (((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().getTransAddMttrsList() != null
                    && ((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().getTransAddMttrsList().size() > 0) {

                String sDagerName = "";
                int nSn = 0;
                boolean bEventGroup = false;
                int nEventGroupSn = 0;

                for (int i = 0; i < ((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().getTransAddMttrsList().size(); i++) {
                    ((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().getTransAddMttrsList().get(i).setSn(String.valueOf(i + 1));
                    if (((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().getTransAddMttrsList().get(i).getMttrClCd().equals("1")) {
                        // all class "1" materials share one group number
                        if (!bEventGroup) {
                            nEventGroupSn = ++nSn;
                            bEventGroup = true;
                        }
                        ((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().getTransAddMttrsList().get(i).setGroupSn(String.valueOf(nEventGroupSn));

                    } else {
                        ((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().getTransAddMttrsList().get(i).setGroupSn(String.valueOf(++nSn));
                    }

                    sDagerName += ((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().getTransAddMttrsList().get(i).getMttrNm();

                    if (i + 1 != ((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().getTransAddMttrsList().size()) {
                        sDagerName += ", ";
                    }


                }

                textView_Danger.setText(sDagerName);
            } else {
                textView_Danger.setText(R.string.tmsdg_errMsg_nodata_trptAdd);
            }
        }
    }

    /**
     * After the default back handling, the half-built plan in m_TransAdd is dropped.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ((FMPApplication) m_Context.getApplicationContext()).removeM_TransAdd();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the recent-plan picker: TRPTFINISH is an index into
        // getM_TransAddFinishList, and -1, also the default when the extra is missing, means
        // nothing was picked.
        if (requestCode == 1025 && resultCode == Activity.RESULT_OK) {
            int position = data.getIntExtra("TRPTFINISH", -1);
            if (position > -1) {
                m_transPlan = m_FmpApp.getM_TransAddFinishList().get(position);
                updateLoadData();
            }
        }
    }


    /**
     * The plan picked from the recent list; in this class only onActivityResult sets it.
     */
    private TransPlan m_transPlan;

    /**
     * Replaces the screen with the chosen plan: clears the rows and located points, shows its
     * driver, keeps the static car number, sets start to now and end to one hour later, lists its
     * materials, rebuilds the rows from its start, vias and destination, and then asks for its
     * details.
     */
    public void updateLoadData() {
        if (m_transPlan != null) {

            m_layoutRootRoutePos.removeAllViews();
            m_PosList.clear();
            m_PosListTemp.clear();
            textView_Name.setText(m_transPlan.getDrverNm());
            textView_CarNum.setText(ANaviApplication.m_strCarRegNo);

            Calendar cal = Calendar.getInstance();
            long nSystemCurrentTime = System.currentTimeMillis();
            Date d = new Date(nSystemCurrentTime);
            cal.setTime(d);
            // The labels use a format without the year; the yyyyMMddHHmmss copies are kept for
            // successGetData.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
            String strStartDate = "";
            SimpleDateFormat simpleDateFormat2 = null;
            simpleDateFormat2 = new SimpleDateFormat("yyyyMMddHHmmss");

            strStartDate = simpleDateFormat.format(d);
            m_strFinishDate = simpleDateFormat2.format(d);

            // The end time is the start plus one hour, so a start of 10:30 shows an end of 11:30.
            cal.add(Calendar.HOUR, 1);

            String strFinishDate = simpleDateFormat.format(cal.getTime());
            m_strFinishDate2 = simpleDateFormat2.format(cal.getTime());

            textView_startTime.setText(strStartDate);
            textView_endTime.setText(strFinishDate);

            String strDanger = "";
            for (int i = 0; i < m_transPlan.getTpsMttrPlans().size(); i++) {
                strDanger += m_transPlan.getTpsMttrPlans().get(i).getMttrNm();
                int nPos = i + 1;
                if (nPos != m_transPlan.getTpsMttrPlans().size()) {
                    strDanger += ", ";
                }
            }

            if (TextUtils.isEmpty(strDanger)) {
                textView_Danger.setText(getResources().getString(R.string.tmsdg_errMsg_nodata));
            } else {
                textView_Danger.setText(strDanger);
            }

            // Index -2 is the start, the last index is the destination, and vias are read at i +
            // 1. With two via plans: i = -2 start, -1 via 0, 0 via 1, 1 destination, four rows.
            // With none, i = -1 already equals size - 1 and becomes the destination, giving two
            // rows.
            for (int i = -2; i < m_transPlan.getTpsVialocPlans().size(); i++) {
                View vi = layoutInflater.inflate(R.layout.route_pos, null);
                RoutePosition position = new RoutePosition();
                if (i == -2) {
                    position.nPosKind = 0;
                    position.name = m_transPlan.getStrtpntNm();
                    position.x = Double.valueOf(m_transPlan.getStrtpntX());
                    position.y = Double.valueOf(m_transPlan.getStrtpntY());
                    position.setDropLayout((AMapSCDropLayout) vi.findViewById(R.id.layout_drop_root));
                    position.setRootView(vi);
                } else if (i == m_transPlan.getTpsVialocPlans().size() - 1) {
                    position.nPosKind = 1;
                    position.name = m_transPlan.getDstnNm();
                    position.x = Double.valueOf(m_transPlan.getDstnX());
                    position.y = Double.valueOf(m_transPlan.getDstnY());
                    position.setDropLayout((AMapSCDropLayout) vi.findViewById(R.id.layout_drop_root));
                    position.setRootView(vi);
                } else {
                    if (m_transPlan.getTpsVialocPlans().size() > 0) {
                        position.nPosKind = 1;
                        position.name = m_transPlan.getTpsVialocPlans().get(i + 1).getVialocNm();
                        position.x = Double.valueOf(m_transPlan.getTpsVialocPlans().get(i + 1).getVialocX());
                        position.y = Double.valueOf(m_transPlan.getTpsVialocPlans().get(i + 1).getVialocY());
                        // Via rows also carry the plan's via type in nTmsdgType.
                        position.nTmsdgType = m_transPlan.getTpsVialocPlans().get(i + 1).getnViaType();
                        position.setDropLayout((AMapSCDropLayout) vi.findViewById(R.id.layout_drop_root));
                        position.setRootView(vi);
                    }
                }
                m_PosList.add(position);

            }
            // The rows are rebuilt, the map refit and the label refreshed before the detail
            // request goes out.
            updatePosInfo();
            updateMapMode(-1);

            getDetailData();
        }

    }

    /**
     * Requests the loaded plan's details by its number; the receiver handles
     * TMSDG_TRPT_DETAIL_INFO by calling successGetData.
     */
    public void getDetailData() {
        FatosNotiManager.sendNOTI_MSG_REQ_TRPT_DETAIL_INFO(m_Context, m_transPlan.getTrnsprtPlanNo());
    }

    /**
     * Turns the loaded plan into a new one: its number is cleared, and the start and arrival times
     * become the now and now-plus-one-hour values saved by updateLoadData in yyyyMMddHHmmss.
     * m_TransAdd has to exist already.
     */
    public void successGetData() {
        m_FmpApp.getM_TransAdd().setTrnsprtPlanNo(null);
        m_FmpApp.getM_TransAdd().setStartPrarnde(m_strFinishDate);
        m_FmpApp.getM_TransAdd().setArvlPrarnde(m_strFinishDate2);
    }


    /**
     * Checks the rows before submission and, on the first problem, shows an alert, re-enables the
     * route button and returns false. With fewer than three rows, a zero x or y on either of the
     * first two fails. Then, for each pair of neighbours, a last row with both coordinates zero
     * fails, an earlier row with both zero fails, and two neighbours with identical coordinates
     * fail; a start and destination at the same spot gives the route-edit error.
     */
    private boolean routeCheck() {
        if (m_PosList.size() < 3) {
            if ((m_PosList.get(0).x == 0 || m_PosList.get(0).y == 0) || (m_PosList.get(1).x == 0 || m_PosList.get(1).y == 0)) {
                new SweetNoAniAlertDialog(m_Context, 3)
                        .setTitleText(m_Context.getResources().getString(R.string.string_alert))
                        .setContentText(m_Context.getResources().getString(R.string.fmp_txt_goal_not_register))
                        .setConfirmText(m_Context.getResources().getString(R.string.string_comfirm))
                        .showCancelButton(false)
                        .setEnableBackBtn(false)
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
                        })
                        .show();
                m_layoutRoute.setEnabled(true);
                return false;
            }
        }

        // The loop stops one row short of the end so each row can be compared with the next.
        for (int i = 0; i < m_PosList.size() - 1; i++) {
            if ((i + 1) == (m_PosList.size() - 1)) {
                if (m_PosList.get((i + 1)).x == 0 && m_PosList.get((i + 1)).y == 0) {
                    new SweetNoAniAlertDialog(m_Context, 3)
                            .setTitleText(m_Context.getResources().getString(R.string.string_comfirm))
                            .setContentText(m_Context.getResources().getString(R.string.fmp_txt_goal_not_register))
                            .setConfirmText(m_Context.getResources().getString(R.string.string_comfirm))
                            .showCancelButton(false)
                            .setEnableBackBtn(false)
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
                            })
                            .show();
                    m_layoutRoute.setEnabled(true);
                    return false;
                }
            }

            if (m_PosList.get(i).x == 0 && m_PosList.get(i).y == 0) {
                new SweetNoAniAlertDialog(m_Context, 3)
                        .setTitleText(m_Context.getResources().getString(R.string.string_comfirm))
                        .setContentText(m_Context.getResources().getString(R.string.fmp_txt_goal_not_register))
                        .setConfirmText(m_Context.getResources().getString(R.string.string_comfirm))
                        .showCancelButton(false)
                        .setEnableBackBtn(false)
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
                        })
                        .show();
                m_layoutRoute.setEnabled(true);
                return false;
            } else if (m_PosList.get(i).x == m_PosList.get((i + 1)).x && m_PosList.get(i).y == m_PosList.get((i + 1)).y) {
                new SweetNoAniAlertDialog(m_Context, 3)
                        .setTitleText(m_Context.getResources().getString(R.string.string_getdirectionsfailed))
                        .setContentText(m_Context.getResources().getString(R.string.fmp_txt_route_edit_msg_errorcode))
                        .setConfirmText(m_Context.getResources().getString(R.string.string_comfirm))
                        .showCancelButton(false)
                        .setEnableBackBtn(false)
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
                        })
                        .show();
                m_layoutRoute.setEnabled(true);
                return false;
            }
        }
        return true;
    }


    /**
     * Copies the rows into the application's m_TransAdd and sends it: row 0 becomes the start, the
     * last row the destination, and the rows between a via list. With two rows no via list is set.
     * The detail addresses are sent as "-". The route button is re-enabled whether or not
     * m_TransAdd exists.
     */
    private void addTrpt() {
        if (((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd() != null) {

            if (!TextUtils.isEmpty(m_strTrptID)) {
                ((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().setTrnsprtPlanNo(m_strTrptID);
            }

            // Null addresses are replaced with "-" before any field is copied, so each address
            // sent is a string.
            for (int i = 0; i < m_PosList.size(); i++) {
                if (m_PosList.get(i).addr == null) {
                    m_PosList.get(i).addr = "-";
                }
            }
            //출발지
            ((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().setStrtpntNm(m_PosList.get(0).name);
            ((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().setDstnDetailAddr("-");
            ((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().setStartDetailAddr("-");
            ((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().setStartAddr(m_PosList.get(0).addr);
            ((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().setStrtpntGeomX(String.valueOf(m_PosList.get(0).x));
            ((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().setStrtpntGeomY(String.valueOf(m_PosList.get(0).y));

            //경유지와 도착지
            if (m_PosList.size() < 3) {
                //경유지 없이 도착지만 있는 경우
                ((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().setDstnNm(m_PosList.get(1).name);
                ((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().setDstnAddr(m_PosList.get(1).addr);
                ((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().setDstnGeomX(String.valueOf(m_PosList.get(1).x));
                ((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().setDstnGeomY(String.valueOf(m_PosList.get(1).y));

            } else {
                //하나 이상의 경유지와 도착지가 있는 경우
                List<TransAddVialocs> listVialoc = new ArrayList<>();
                // Rows 1 to size - 2 become vias whose Sn is their row index; with four rows, rows
                // 1 and 2 become vias 1 and 2 and row 3 the destination.
                for (int i = 1; i < m_PosList.size(); i++) {
                    if (i == m_PosList.size() - 1) {
                        ((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().setDstnNm(m_PosList.get(i).name);
                        ((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().setDstnAddr(m_PosList.get(i).addr);
                        ((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().setDstnGeomX(String.valueOf(m_PosList.get(i).x));
                        ((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().setDstnGeomY(String.valueOf(m_PosList.get(i).y));

                    } else {
                        TransAddVialocs trans = new TransAddVialocs();
                        trans.setSn(String.valueOf(i));
                        trans.setVialocNm(m_PosList.get(i).name);
                        trans.setVialocAddr(m_PosList.get(i).addr);
                        trans.setVialocGeomX(String.valueOf(m_PosList.get(i).x));
                        trans.setVialocGeomY(String.valueOf(m_PosList.get(i).y));
                        listVialoc.add(trans);
                    }
                }
                ((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().setAddVialocsList(listVialoc);
            }

            ((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd().setBizrno(ANaviApplication.m_strBizRegNo);

            FatosNotiManager.sendNOTI_MSG_REQ_TRPT_ADD(m_Context, ((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd());
            m_layoutRoute.setEnabled(true);
        } else {
            m_layoutRoute.setEnabled(true);
        }
    }


    /**
     * Drag shadow drawn from the row view itself at its full width and height.
     */
    static class DragShadow extends View.DragShadowBuilder {
        private View view;

        public DragShadow(View view) {
            super(view);
            this.view = view;
        }

        @Override
        public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
            View v = getView();
            shadowSize.set(v.getWidth(), v.getHeight());
            // The finger holds the shadow a quarter of the way in; a 200 by 80 row is held at 50,
            // 20.
            shadowTouchPoint.set(v.getWidth() / 4, v.getHeight() / 4);
        } // onProvideShadowMetrics()

        @Override
        public void onDrawShadow(Canvas canvas) {
            view.draw(canvas);
        }

    } // class DragShadow

}
