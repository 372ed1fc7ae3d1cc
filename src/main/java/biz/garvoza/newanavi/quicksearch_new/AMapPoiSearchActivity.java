/*
 * Drives a keyword search screen for places. Each edit of the text box asks the route API for
 * autocomplete strings that fill one list, while an empty box shows previously searched names in
 * another list instead. Submitting a keyword (search button, keyboard action or tapping either
 * list) records it as a recent name and calls findAllPoi, whose callback refills the application's
 * shared POI list and, through the message handler, opens the result activity. Callbacks report
 * back either by posting message codes through setHandlerMessage to the main-thread handler or
 * through runOnUiThread. A route request can also be built and its returned bytes handed to the
 * native engine, closing the screen when the engine accepts them.
 */
package biz.garvoza.newanavi.quicksearch_new;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import biz.garvoza.R;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.newanavi.AMapMainActivity;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.slidr.Slidr;
import biz.garvoza.slidr.model.SlidrConfig;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Apart from the RESULT_FINISH receiver, all state lives in instance fields shared between the
 * listeners, the handler and the route API callbacks.
 */
public class AMapPoiSearchActivity extends AMapBaseActivity {
    /**
     * Message codes understood by handler; ZOOM and GEOCODING are accepted there but do nothing.
     */
    public static final int MESSAGE_STATE_ZOOM = 1;
    public static final int MESSAGE_STATE_GEOCODING = 2;
    public static final int MESSAGE_STATE_POI = 3;
    public static final int MESSAGE_STATE_POI_DETAIL = 4;
    public static final int MESSAGE_STATE_ROUTE = 5;
    public static final int MESSAGE_STATE_APIKEY = 6;
    public static final int MESSAGE_ERROR = 7;
    public static final int MESSAGE_STATE_POI_AUTO = 8;
    public static final String TAG = "AMAP";
    private Context m_Context;
    EditText editText;
    ListView m_ListPoiSearchRes;
    ListView m_ListPoiSearchSuggest;
    /**
     * Adapter shows arDessert, so every change to that list has to be followed by
     * notifyDataSetChanged on the main thread.
     */
    ArrayAdapter<String> Adapter;
    ArrayAdapter<String> AdapterRecentSearchName;
    private Route m_routeApi = null;
    private PathPointInfo m_RoutePathInfo = new PathPointInfo();
    /**
     * Names of the last non-empty findAllPoi result, in the same order as the POI items.
     */
    private CharSequence[] items = null;
    private POIItem mPoiItem = null;
    /**
     * Starts out as the application's shared POI list and is replaced by the callback's own list
     * after a search that finds something.
     */
    private ArrayList<POIItem> mArrPoiItem = null;
    private ANaviApplication m_gApp;
    private ByteArrayOutputStream m_bufRouteData = null;
    private AlertDialog.Builder builder = null;
    private Button m_btnBack;
    private Button m_btnHome;
    /**
     * Autocomplete strings shown in m_ListPoiSearchRes; a tapped row's position indexes this list
     * directly.
     */
    ArrayList<String> arDessert = new ArrayList<String>();
    /**
     * Recent search names shown in m_ListPoiSearchSuggest; it stays null when the application
     * returns no stored list.
     */
    ArrayList<String> arRecentSearchName = new ArrayList<String>();
    private LinearLayout autoCompleteLayout;
    private LinearLayout routeCompleteLayout;
    private String name = null;
    private String address = null;
    private ImageButton m_ClearBtn;
    private ImageButton m_PoiSearchBtn;

    private SlidrConfig m_Config;
    private ProgressDialog mProgressDialog;
    private SpotsDialog m_PorgressDlg;
    /**
     * Created while the activity is constructed on the main thread, so the runnables posted to it
     * also run there.
     */
    private Handler m_UpdateList = new Handler();

    private final Runnable mUpdatePoiList = new Runnable() {
        @Override
        public void run() {
            Adapter.notifyDataSetChanged();
        }
    };

    /**
     * Bound to the main thread's looper at construction, so handleMessage runs on the main thread
     * whichever thread sent the message.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_STATE_ZOOM:
                    break;

                case MESSAGE_STATE_GEOCODING:
                    break;

                case MESSAGE_STATE_POI:
                    showPOIListAlert();
                    break;

                case MESSAGE_STATE_POI_DETAIL:
                    showPOIDetailAlert();
                    break;

                case MESSAGE_STATE_POI_AUTO:
                    // Debounces list refreshes: pending refreshes are dropped and one is scheduled
                    // 500 ms out. Five keystrokes 100 ms apart therefore cause a single refresh
                    // 500 ms after the fifth.
                    m_UpdateList.removeCallbacks(mUpdatePoiList);
                    m_UpdateList.removeCallbacksAndMessages(null);
                    m_UpdateList.postDelayed(mUpdatePoiList, 500);
                    break;

                case MESSAGE_STATE_ROUTE:
                    // A route result resets the search panel (suggestions, text and keyboard) only
                    // while that panel is showing.
                    if (autoCompleteLayout.getVisibility() == View.VISIBLE) {
                        autoCompleteLayout.setVisibility(View.GONE);
                        arDessert.clear();
                        editText.setText("");
                        hideKeyBoard();
                    }
                    break;

                case MESSAGE_STATE_APIKEY:
                    Toast.makeText(getApplicationContext(), "앱키 인증에 실패 했습니다.", Toast.LENGTH_SHORT).show();
                    break;

                case MESSAGE_ERROR:
                    Toast.makeText(getApplicationContext(), "정보가 없습니다.", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Set by the broadcast receiver and read in onResume, so a RESULT_FINISH broadcast closes this
     * screen the next time it resumes, not at once.
     */
    private boolean bFinish = false;
    BroadcastReceiver mainSearchFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("RESULT_FINISH")) {
                bFinish = true;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poisearch);
        m_Context = this;
        m_gApp = (ANaviApplication) getApplicationContext();
        m_PorgressDlg = new SpotsDialog(m_Context, R.style.FatosRouttingProgress);
        setDismissKeyguard(m_Context);
        IntentFilter filter = new IntentFilter("RESULT_FINISH");
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(mainSearchFinishReceiver, filter);
        // The route API must exist before initUI, because the text watcher and search paths call
        // it.
        m_routeApi = new Route("YOUR_API_KEY", getApplicationContext());
        initUI();
        // autoComplete uses editText and autoCompleteLayout, which initUI looks up, so the order
        // of these two calls matters.
        autoComplete();
        int primary = getResources().getColor(R.color.primaryDark);
        int secondary = getResources().getColor(R.color.red_500);
        // The config is built from two theme colours, a velocity threshold of 2400, a distance
        // fraction of 0.25 and an edge touch area of 32 dp converted to pixels, and is then
        // attached to this activity.
        m_Config = new SlidrConfig.Builder()
                .primaryColor(primary)
                .secondaryColor(secondary)
                .velocityThreshold(2400)
                .distanceThreshold(0.25f)
                .edge(true)
                .touchSize(AMapUtil.dpToPx(this, 32))
                .build();
        Slidr.attach(this, m_Config);

    }

    /**
     * Looks up the views and installs every listener. The listeners only run later, so they may
     * use fields assigned further down in this method.
     */
    private void initUI() {
        mArrPoiItem = m_gApp.getPoiSearchDataTmap();
        autoCompleteLayout = (LinearLayout) findViewById(R.id.autoComplete_layout);
        Adapter = new ArrayAdapter<String>(this, R.layout.list_search_keyword, arDessert);
        m_ListPoiSearchRes = (ListView) findViewById(R.id.list_poi_search_res);
        m_ListPoiSearchRes.setAdapter(Adapter);
        // 1 is ListView.CHOICE_MODE_SINGLE.
        m_ListPoiSearchRes.setChoiceMode(1);
        m_ListPoiSearchRes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping an autocomplete row runs a full search for that text, the same as typing
                // it and pressing search.
                String text = arDessert.get(i).toString();
                searchPOIName(text);
            }
        });
        m_btnBack = (Button) findViewById(R.id.poi_search_back_btn);
        m_btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Returns to an existing main activity, clearing the activities above it, and then closes
        // this screen.
        m_btnHome = (Button) findViewById(R.id.poi_search_btn_cancel);
        m_btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(m_Context, AMapMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        m_ClearBtn = (ImageButton) findViewById(R.id.btn_clear);
        m_ClearBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                // Clearing only when there is text avoids a needless text-change round trip;
                // emptying the box makes the watcher switch back to the recent-names list.
                if (text.isEmpty() == false) {
                    editText.setText("");
                    if (AdapterRecentSearchName != null)
                        AdapterRecentSearchName.notifyDataSetChanged();
                }
            }
        });
        // Swaps the background for a pressed look. Returning false leaves the event unconsumed, so
        // the click listener still fires.
        m_ClearBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    m_ClearBtn.setBackgroundResource(R.drawable.btn_2_3_1_down);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    m_ClearBtn.setBackgroundResource(R.drawable.btn_2_3_1);
                }
                return false;
            }
        });

        m_PoiSearchBtn = (ImageButton) findViewById(R.id.btn_poinamesearch);
        m_PoiSearchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                searchPOIName(text);
            }
        });
        // Same pressed-look handling as the clear button, with the search button's own drawables.
        m_PoiSearchBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    m_PoiSearchBtn.setBackgroundResource(R.drawable.btn_2_3_2_down);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    m_PoiSearchBtn.setBackgroundResource(R.drawable.btn_2_3_2);
                }
                return false;
            }
        });

        editText = (EditText) findViewById(R.id.poiname_edit_text);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Non-empty text shows the autocomplete list and hides recent names; empty text
                // does the reverse. For example, deleting the last character brings the recent
                // list back.
                if (editText.getText().length() > 0) {
                    if (m_ListPoiSearchRes.isShown() == false) {
                        m_ListPoiSearchRes.setVisibility(View.VISIBLE);
                    }
                    // m_ListPoiSearchSuggest is assigned near the end of initUI, so no text change
                    // may happen between adding this watcher and that assignment.
                    if (m_ListPoiSearchSuggest.isShown()) {
                        m_ListPoiSearchSuggest.setVisibility(View.GONE);
                    }
                } else {
                    if (m_ListPoiSearchRes.isShown()) {
                        m_ListPoiSearchRes.setVisibility(View.GONE);
                    }
                    if (m_ListPoiSearchSuggest.isShown() == false) {
                        m_ListPoiSearchSuggest.setVisibility(View.VISIBLE);
                    }
                }

                // Every change, including one that empties the box, is sent to the autocomplete
                // API.
                String keyword = arg0.toString();
                // The callback refills arDessert, the adapter's backing list, on the UI thread and
                // notifies the adapter. The mUpdatePoiList refresh is also scheduled below,
                // whether or not this callback has run yet.
                m_routeApi.autoComplete(keyword, new Route.AutoCompleteListenerCallback() {
                    @Override
                    public void onAutoComplete(ArrayList<String> items) {
                        // A null result ends in the "no information" error toast, sent through the
                        // handler.
                        if (items == null) {
                            setHandlerMessage(MESSAGE_ERROR);
                            return;
                        }
                        int nLen = items.size();
                        if (nLen < 0) {
                            setHandlerMessage(MESSAGE_ERROR);
                            return;
                        }
                        final ArrayList<String> results = items;
                        // arDessert is the adapter's backing list, so it is rebuilt and announced
                        // only on the main thread.
                        AMapPoiSearchActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                arDessert.clear();
                                Log.d("autoComplete", "poiItem.size() : " + results.size() );
                                for (int j = 0; j < results.size(); j++) {
                                    Log.d("autoComplete", "poiItem.size() : " + j + " : " + results.get(j));
                                    arDessert.add(results.get(j));
                                }
                                Adapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
                setHandlerMessage(MESSAGE_STATE_POI_AUTO);
            }
        });

        // Done, send and search actions all submit the current text. Returning true consumes them,
        // while any other action returns false and keeps its default handling.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean bHandled = false;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                    case EditorInfo.IME_ACTION_SEND:
                    case EditorInfo.IME_ACTION_SEARCH:
                        String text = editText.getText().toString();
                        searchPOIName(text);
                        bHandled = true;
                        break;
                }
                return bHandled;
            }
        });

        editText.setFocusable(true);

        // Only the recent-names list is visible until text is entered.
        m_ListPoiSearchRes.setVisibility(View.GONE);

        m_ListPoiSearchSuggest = (ListView) findViewById(R.id.list_poi_name_suggest);
        arRecentSearchName = m_gApp.getRecentSearchName(m_Context);

        if (arRecentSearchName != null) {
            // The stored list is reversed in place before display. Because searchPOIName later
            // inserts at index 0, the latest search then appears on top.
            Collections.reverse(arRecentSearchName);
            AdapterRecentSearchName = new ArrayAdapter<String>(this, R.layout.list_search_suggest, arRecentSearchName);
            m_ListPoiSearchSuggest.setAdapter(AdapterRecentSearchName);
        }
        m_ListPoiSearchSuggest.setChoiceMode(1);
        m_ListPoiSearchSuggest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tapped recent name is stored again in the application but not inserted into
                // the local list, and then searched.
                m_gApp.addRecentSearchName(m_Context, arRecentSearchName.get(i));
                findAllPoi(arRecentSearchName.get(i));
            }
        });
    }

    /**
     * Rejects an empty keyword with a red toast. Otherwise it records the name, keeps the
     * on-screen recent list current and starts the search.
     */
    private void searchPOIName(String name) {
        if (name.isEmpty()) {
            FatosToast.ShowFatosRed("검색어를 입력해 주세요.");
            return;
        }
        m_gApp.addRecentSearchName(m_Context, name);
        // With no local list yet, the list is reloaded from the application, which now includes
        // name, and an adapter is created for it. The reversal runs on the same list object the
        // adapter holds, and the notify at the end of this method shows it.
        if (arRecentSearchName == null) {
            arRecentSearchName = m_gApp.getRecentSearchName(m_Context);
            AdapterRecentSearchName = new ArrayAdapter<String>(m_Context, R.layout.list_search_suggest, arRecentSearchName);
            m_ListPoiSearchSuggest.setAdapter(AdapterRecentSearchName);
            if (arRecentSearchName != null)
                Collections.reverse(arRecentSearchName);
        } else {
            // An existing list gets the name at the front, matching the newest-first order without
            // a reload.
            arRecentSearchName.add(0, name);
        }
        findAllPoi(name);
        AdapterRecentSearchName.notifyDataSetChanged();
    }

    /**
     * Resets the autocomplete state: suggestions cleared, text box emptied and the autocomplete
     * panel shown.
     */
    public void autoComplete() {
        arDessert.clear();
        editText.setText("");
        if (autoCompleteLayout.getVisibility() != View.VISIBLE) {
            autoCompleteLayout.setVisibility(View.VISIBLE);
        }
        autoCompleteLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the keyboard before finishing and returns RESULT_OK with an empty intent to the
     * caller.
     */
    @Override
    public void onBackPressed() {
        hideKeyBoard();
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Description : 소프트 키보드를 보이지 않게 처리하는 부분
     */
    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden using the text box's window token, so editText must already be
        // looked up.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Description : Sends the given message code to the handler from a background thread.
     */
    private void setHandlerMessage(int what) {
        // Each call uses its own short-lived thread only to post the message. Two calls in a row
        // may therefore reach the handler in either order.
        final int msg = what;
        new Thread() {
            public void run() {
                Message msgMessage = handler.obtainMessage(msg);
                handler.sendMessage(msgMessage);
            }
        }.start();
    }

    /**
     * Opens the result screen; the intent carries no extras.
     */
    private void showPOIListAlert() {
        Intent intent = new Intent(m_Context, AMapPoiSearchResultActivity.class);
        startActivity(intent);
    }

    /**
     * Builds the route request. The start is either the start point chosen in the application or
     * the current position, and the end is mPoiItem, which must be non-null here.
     */
    private void getPath() {
        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
        m_RoutePathInfo.reqType = 0;

        // Only this item's empty name is used, and only as the start name in the current-position
        // branch.
        POIItem poiItem = new POIItem();
        poiItem.noorLat = "37.497310";
        poiItem.noorLon = "127.043202";
        poiItem.name = "";

        // The application flag decides whether the user-chosen start point or the live position is
        // the route start.
        if (m_gApp.m_bStartPoiPosition) {
            m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
            m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
            m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();
            AMapPositionManager.setStartName(m_RoutePathInfo.startName);
        } else {
            m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
            m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
            m_RoutePathInfo.startName = poiItem.getPOIName();
        }

        // X carries longitude and Y latitude, consistent with the start fields above.
        m_RoutePathInfo.endX = mPoiItem.getLongitudeX();
        m_RoutePathInfo.endY = mPoiItem.getLatitudeY();
        m_RoutePathInfo.endName = mPoiItem.getPOIName();
        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
        m_RoutePathInfo.searchOption = 0;
        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());



        // Coordinates go in latitude-then-longitude order: start Y, X, then the end Y, X given
        // twice.
        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY, m_RoutePathInfo.endX, m_RoutePathInfo.endY, m_RoutePathInfo.endX);
        // The worker thread posts straight back to the main thread, so findPathData itself is
        // called on the main thread.
        new Thread() {
            public void run() {
                try {
                    ((Activity)m_Context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            m_routeApi.findPathData(m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {
                                @Override
                                public void onRouteStart() {

                                }
                                @Override
                                public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {
                                    Log.d("params", String.valueOf(bufRouteData));
                                    m_bufRouteData = bufRouteData;
                                    updateGRouteData();
                                }
                                @Override
                                public void onErrorCode(int code) {
                                    // Only error code 1 shows a message and dismisses the progress
                                    // dialog; other codes leave the screen as it is.
                                    if(code == 1){
                                       FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_googleroutefail_inkorea_server_fatos));
                                        if (m_PorgressDlg != null && m_PorgressDlg.isShowing())
                                            m_PorgressDlg.dismiss();
                                    }

                                }
                            });
                        }
                    });
                } catch (Exception e) {
                }
            }
        }.start();
    }

    /**
     * The progress dialog is dismissed whether or not the route was accepted. Only a successful
     * route stops the simulation and closes this screen; a failed one (no route data, or data the
     * engine refuses) shows a message.
     */
    private void updateGRouteData() {
        boolean isResGRouteData = false;
        isResGRouteData = procRouteResponse(m_bufRouteData);

        if (m_PorgressDlg != null && m_PorgressDlg.isShowing())
            m_PorgressDlg.dismiss();

        if (isResGRouteData) {
            // Any running simulation is stopped before the screen closes on a new route.
            NativeNavi.nativeStopSimulation();
            finish();
        } else {
            FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_getdirectionsfailed));
        }
    }

    /**
     * Same route handling as updateGRouteData, but it first clears the suggestions, text and
     * keyboard, and reports the outcome with plain toasts.
     */
    private void updateDebugJsonTxt() {
        arDessert.clear();
        editText.setText("");
        hideKeyBoard();
        boolean isResDebugJsonTxt = false;
        isResDebugJsonTxt = procRouteResponse(m_bufRouteData);

        if (m_PorgressDlg != null && m_PorgressDlg.isShowing())
            m_PorgressDlg.dismiss();

        if (isResDebugJsonTxt) {
            NativeNavi.nativeStopSimulation();
            Toast.makeText(getApplicationContext(), "Route Complete", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "Route failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hands the route bytes to the native engine. On success it stores the filled guidance data in
     * the application and returns true; any exception leaves the result false.
     */
    private boolean procRouteResponse(ByteArrayOutputStream bufRouteData) {
        boolean success = false;
        // Map the route source to the engine type expected by the native side
        int rpSource;
        // Codes 0, 2 and 3 pass through unchanged, 4 becomes 6, and every other code becomes 1.
        // For example, source 5 gives engine type 1.
        switch (AMapPositionManager.getRpSource()) {
            case 0:
                rpSource = 0;
                break;
            case 2:
                rpSource = 2;
                break;
            case 3:
                rpSource = 3;
                break;
            case 4:
                rpSource = 6;
                break;
            default:
                rpSource = 1;
                break;
        }

        try {
            RgDataContext rgData = new RgDataContext();
            Log.d("cLog", "java : NativeNavi.nativeSetGRoute #1");
            // The native call receives both the byte array and its length, and fills rgData only
            // when it accepts the route.
            if (NativeNavi.nativeSetRoute(rpSource, true, bufRouteData.toByteArray(), bufRouteData.size(), rgData) == true) {
                Log.d("cLog", "java : NativeNavi.nativeSetGRoute #2");
                m_gApp.setRgData(rgData);
                success = true;
            }
        } catch (Exception ex) {
        }

        return success;

    }

    /**
     * Builds a text block from mPoiItem: the POI name or a fallback label, then the name field,
     * address, phone and description, each on its own line when non-null.
     */
    private void showPOIDetailAlert() {
        String contents = "";
        if (mPoiItem.getPOIName() != null) {
            contents += mPoiItem.getPOIName();
        } else {
            contents += "정보없음";
        }
        if (mPoiItem.name != null) {
            contents += "\n" + mPoiItem.name;
        }

        if (mPoiItem.getPOIAddress() != null) {
            // Address and lot numbers are joined with no separator before the hyphen: address "A",
            // firstNo "12" and secondNo "3" give "A12-3".
            contents += "\n" + mPoiItem.getPOIAddress() + mPoiItem.firstNo + "-" + mPoiItem.secondNo;
        }

        if (mPoiItem.telNo != null) {
            contents += "\n" + mPoiItem.telNo;
        }
        if (mPoiItem.desc != null) {
            contents += "\n" + mPoiItem.desc;
        }
    }

    /**
     * Runs a full POI search for keyword. The result count decides whether the result screen opens
     * or an error toast appears.
     */
    public void findAllPoi(String keyword) {
        m_routeApi.findAllPOI(keyword, new Route.FindAllPOIListenerCallback() {
            @Override
            public void onFindAllPOI(ArrayList<POIItem> poiItem) {
                ArrayList<POIItem> arrPoiDataTmap = m_gApp.getPoiSearchDataTmap();
                // The shared list is cleared before refilling, so earlier results are gone even
                // when the new search returns nothing.
                arrPoiDataTmap.clear();
                ArrayList<String> arItem = new ArrayList<String>();
                POIItem currentPoi = null;
                for (int j = 0; j < poiItem.size(); j++) {
                    currentPoi = poiItem.get(j);
                    // Each returned item must have a non-null POI name, because its name is copied
                    // into arItem.
                    arItem.add(currentPoi.getPOIName().toString());
                    arrPoiDataTmap.add(currentPoi);
                }
                // A non-empty result keeps the items and their names and opens the result screen
                // through the handler; an empty one shows the error toast.
                if (arItem.size() > 0) {
                    mArrPoiItem = poiItem;
                    items = arItem.toArray(new CharSequence[arItem.size()]);
                    setHandlerMessage(MESSAGE_STATE_POI);
                } else {
                    setHandlerMessage(MESSAGE_ERROR);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the receiver is dropped when the activity is
        // destroyed.
        unregisterReceiver(mainSearchFinishReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before finishing, so the finish request is used only once.
        if (bFinish) {
            bFinish = false;
            finish();
        }
    }
}
