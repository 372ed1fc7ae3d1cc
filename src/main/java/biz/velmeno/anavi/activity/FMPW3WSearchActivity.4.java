package biz.velmeno.anavi.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.velmeno.anavi.R;
import biz.velmeno.anavi.list.searchNameResultAdapter;
import biz.velmeno.anavi.util.ByteLengthFilter;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.swipemenulistview.SwipeMenu;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuCreator;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuItem;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.keyboard.fatosInputMethod;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.RouteCenter;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapInfoseedSearchUtil;
import biz.garvoza.newanavi.manager.AMapNaverSearchUtil;
import biz.garvoza.newanavi.manager.AMapNostraSearchUtil;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.PathPointInfo;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Search screen for what3words addresses: typed, picked from suggestions or history, or spoken. It
 * shows recent places and results in lists, previews the chosen one on a small map, and starts a
 * route from there. Most touch listeners only swap pressed and normal images and return false so
 * the click listener on the same view still fires.
 */
public class FMPW3WSearchActivity extends FMActivity {
    private static InputMethodManager mImm;
    ArrayAdapter<String> AdapterRecentSearchName;
    private LinearLayout linearLayout_sTT;
    fatosInputMethod mCustomKeyboard;
    private AMapInfoseedSearchUtil m_InfoseedSearchHttpUtil;
    private Activity m_MainActivity;
    private AMapNaverSearchUtil m_NaverSearchHttpUtil;
    private AMapNostraSearchUtil m_NostraSearchHttpUtil;
    ListView m_PoiHistoryListView;
    ListView m_PoiSuggestListView;
    private ListView m_RecentListView;
    private ListView m_ResultListView;
    PathPointInfo m_RoutePathInfo;
    private AMapGoogleSearchUtil m_SearchAddr;
    private AMapGoogleSearchUtil m_SearchHttpUtil;
    ArrayAdapter<String> m_TopAdapter;
    private ImageButton m_ZoomIn;
    private ImageButton m_ZoomOut;
    private EditText m_editTxtName;
    ANaviApplication m_gApp;
    private RouteCenter m_httpRpUtil;
    private ImageView m_imgAddfavorite;
    private ImageView m_imgDeleterecent;
    private ImageView m_imgGoFirst;
    private ImageView m_imgInputcancel;
    private ImageView m_imgMoreBack;
    private ImageView m_imgRoute;
    private ImageView m_imgRouteEdit;
    private ImageView m_imgSort;
    private ImageView m_imgSort2;
    private ImageView m_img_map_center;
    private LinearLayout m_layoutAddfavorite;
    private LinearLayout m_layoutDeleterecent;
    private LinearLayout m_layoutEmptyImage;
    private LinearLayout m_layoutGoFirst;
    private LinearLayout m_layoutGoMenu;
    private LinearLayout m_layoutInputcancel;
    private FrameLayout m_layoutMapControl;
    private RelativeLayout m_layoutMapFatosLogo;
    private LinearLayout m_layoutMapFragment;
    private LinearLayout m_layoutMore;
    private LinearLayout m_layoutMoreBack;
    LinearLayout m_layoutRoute;
    private LinearLayout m_layoutRouteEdit;
    private LinearLayout m_layoutSort;
    private LinearLayout m_layoutSort2;
    private RelativeLayout m_layoutSortRoot;
    private LinearLayout m_layoutTitlebar;
    private RelativeLayout m_layout_submenu1;
    private RelativeLayout m_layout_submenu2;
    private TextView m_txtAddfavorite;
    private TextView m_txtDeleterecent;
    private TextView m_txtGoFirst;
    private TextView m_txtGoMenu;
    private TextView m_txtMore;
    private TextView m_txtRoute;
    private TextView m_txtRouteEdit;
    private TextView m_txtSearchCnt;
    private TextView m_txtSort;
    private TextView m_txtSort2;
    private TextView m_txtUILevel;
    Context m_Context = null;
    private ArrayList<DtoPoiInfo> m_Recent_details;
    private searchNameResultAdapter m_recentDataAdapter;
    private ArrayList<DtoPoiInfo> poiSearchList;
    private searchNameResultAdapter listAdapter;
    private ImageButton m_CurPoiPos;
    private Handler m_ZoomInOutHandler;
    ArrayList<String> m_arTopDessert;
    ArrayList<String> arRecentSearchName;
    private Handler m_SearchHandler;
    private boolean bW3wSearch;
    private final Runnable mZoomInOutView;
    private int m_nLastSelPosition;
    public FMPW3WSearchActivity.OnFatosMapListener onFatosMapListener;
    Route m_routeApi;
    BroadcastReceiver quickMenuFinishReceiver;
    private final Runnable mAllSearch;

    /**
     * Scroll listener that reports when scrolling settles. onScrolling runs on every state change,
     * including the one that also triggered onScrollFinished, so subclasses get both calls on the
     * same event.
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
            // State 0 is SCROLL_STATE_IDLE. A list that has never reported visible items through
            // onScroll counts as not finished, even when idle.
            return mCurrentVisibleItemCount > 0 && mCurrentScrollState == 0;
        }

        protected abstract void onScrollFinished();

        protected abstract void onScrolling();
    }

    /**
     * Delivers address results from requestAddrSearch to handleDongname. The activity is held
     * weakly so a reply arriving after the screen is gone does not keep it alive; such a message
     * is dropped.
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

    @Override
    protected void onCreate(Bundle bundle) {
        // Listeners set up below may refer to views found later in this method. They only run
        // after onCreate returns, when every field is assigned.
        super.onCreate(bundle);
        setContentView(R.layout.activity_fmp_w3wsearch);
        m_img_map_center = (ImageView) findViewById(R.id.img_map_center);
        m_SearchAddr = new AMapGoogleSearchUtil();
        m_MainActivity = this;
        m_Context = this;
        m_gApp = (ANaviApplication) getApplicationContext();
        // "input_method" is Context.INPUT_METHOD_SERVICE.
        mImm = (InputMethodManager) m_Context.getSystemService("input_method");
        IntentFilter filter = new IntentFilter();
        filter.addAction("RESULT_FINISH");
        filter.addAction("MAIN_MENU_RESULT_SIMUL_START");
        // The receiver listens for RESULT_FINISH and MAIN_MENU_RESULT_SIMUL_START sent elsewhere
        // in the app.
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
                // Action 0 is ACTION_DOWN. Touching the empty area hides the keyboard, and
                // returning false lets the touch continue to other listeners.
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
                Intent intent = new Intent();
                intent.setAction("GO_MAIN_MAP");
                // Restricting the broadcast to this package keeps other apps from receiving it.
                // The screen then closes.
                intent.setPackage(FMPW3WSearchActivity.this.getPackageName());
                FMPW3WSearchActivity.this.sendBroadcast(intent);
                FMPW3WSearchActivity.this.finish();
            }
        });
        m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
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
        // The menu button is shown only when the caller passes MAINMENU_FROM as true. A missing
        // extra hides it.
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
                // Tapping the sort header toggles the dropdown. Closing it without choosing keeps
                // the current option but still refreshes the labels and the list.
                if (FMPW3WSearchActivity.this.m_layoutSort2.getVisibility() == 0) {
                    FMPW3WSearchActivity.this.m_layoutSort2.setVisibility(8);
                    FMPW3WSearchActivity.this.updateSortInfo();
                    // The 100 ms delay runs the scroll step after this tap has been handled.
                    FMPW3WSearchActivity.this.timerDelayRunForScroll(100L, 0);
                } else {
                    FMPW3WSearchActivity.this.m_layoutSort2.setVisibility(0);
                    // When the dropdown opens, the header shows the current order and the second
                    // row shows the other one. Option 0 is shown as accuracy order, any other
                    // value as distance order.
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
        m_layoutSort2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FMPW3WSearchActivity.this.m_layoutSort2.setVisibility(8);
                // Choosing the second row flips the global option between 0 and 1. A value other
                // than 0 or 1 also becomes 0.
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
                    // The pressed image on the second row follows the current option, because that
                    // row offers the order not currently selected.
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
                // Only the map-centre branch and the fallback branch below turn it back on here.
                FMPW3WSearchActivity.this.m_layoutRoute.setEnabled(false);
                // Which list is showing decides the source. Recents win over results, and both are
                // skipped while the map-centre marker is visible, so the marker branch takes
                // priority in practice.
                if (FMPW3WSearchActivity.this.m_RecentListView.isShown()
                        && !FMPW3WSearchActivity.this.m_img_map_center.isShown()) {
                    // Upper-bound check only: the stored selection must still fit the list, which
                    // can shrink after a delete.
                    if (FMPW3WSearchActivity.this.m_nLastSelPosition
                            <= FMPW3WSearchActivity.this.m_Recent_details.size() - 1) {
                        FMPW3WSearchActivity activity = FMPW3WSearchActivity.this;
                        activity.route(activity.m_Recent_details.get(FMPW3WSearchActivity.this.m_nLastSelPosition));
                        // The use count goes up only after the route call and is written back
                        // through saveRecentsforAuto, so count-based sorting of recents reflects
                        // routes started from here.
                        FMPW3WSearchActivity.this.m_Recent_details.get(FMPW3WSearchActivity.this.m_nLastSelPosition)
                                .setPlusCount();
                        FMPW3WSearchActivity.this.m_gApp.saveRecentsforAuto(FMPW3WSearchActivity.this.m_Context,
                                FMPW3WSearchActivity.this.m_Recent_details);
                    }
                } else if (FMPW3WSearchActivity.this.m_ResultListView.isShown()
                        && !FMPW3WSearchActivity.this.m_img_map_center.isShown()) {
                    if (FMPW3WSearchActivity.this.m_nLastSelPosition
                            <= FMPW3WSearchActivity.this.poiSearchList.size() - 1) {
                        FMPW3WSearchActivity activity = FMPW3WSearchActivity.this;
                        activity.route(activity.poiSearchList.get(FMPW3WSearchActivity.this.m_nLastSelPosition));
                    }
                } else if (FMPW3WSearchActivity.this.m_img_map_center.isShown()) {
                    // One-element arrays serve as out-parameters for the native call, which writes
                    // the map centre's WGS84 position into them.
                    double[] posX = new double[1];
                    double[] posY = new double[1];
                    NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapautoSubMap, posX, posY);
                    // The coordinates go in as Y then X, reversed from how they were read. The
                    // reply comes back through DongResultHandler to handleDongname.
                    FMPW3WSearchActivity.this.m_SearchAddr.requestAddrSearch(new DongResultHandler((FMPW3WSearchActivity) FMPW3WSearchActivity.this.m_Context),
                            posY[0], posX[0], true);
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
                // -1 means nothing is selected. The bookmark image shows whether addFavorite
                // returned true.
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
                // Nothing is deleted when no item is selected.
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
                FMPW3WSearchActivity.this.m_txtSearchCnt.setVisibility(4);
                // Clearing the text also fires onTextChanged, which applies the same empty-field
                // visibility rules. The submap pin is removed last.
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
                // With recents present, the recents list is shown and the sort header is kept in
                // the layout but hidden (INVISIBLE rather than GONE).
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
                // The adapter can show more rows than m_arTopDessert holds after the list changes,
                // so out-of-range positions are ignored.
                if (FMPW3WSearchActivity.this.m_arTopDessert.size() <= position) {
                    return;
                }
                String s = FMPW3WSearchActivity.this.m_arTopDessert.get(position).toString();
                FMPW3WSearchActivity.this.w3wCheck(s);
                if (FMPW3WSearchActivity.this.bW3wSearch) {
                    ArrayList<String> list = new ArrayList<>();
                    // The first three characters are dropped before the text is passed to setW3W
                    // and shown in the field. substring(3) throws if the entry is shorter than
                    // three characters.
                    list.add(s.substring(3));
                    FMPW3WSearchActivity.this.setW3W(list, 0);
                    FMPW3WSearchActivity.this.m_editTxtName.setText(s.substring(3));
                } else {
                    FMPW3WSearchActivity.this.m_editTxtName.setText(s);
                    // Non-what3words text is still put in the field so the user can edit it, along
                    // with a short warning toast.
                    FatosToast.ShowFatosYellowShort("What3Words \uac80\uc0c9\uc5b4\uac00 \uc544\ub2d9\ub2c8\ub2e4.");
                }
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
        // The stored history is reversed in place before it is shown, so list positions index the
        // reversed order. The click handler below reads from the same list object.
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
                String s = FMPW3WSearchActivity.this.arRecentSearchName.get(position);
                // Picking a history entry records it again through addRecentSearchName.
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
        // Input is limited by a 30-unit length measured in the KSC5601 charset rather than by
        // character count, so the cap in characters depends on the script typed.
        InputFilter[] filters = {new ByteLengthFilter(30, "KSC5601")};
        m_editTxtName.setFilters(filters);
        m_editTxtName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == 0) {
                    // In hybrid mode the field never shows suggestions. Tapping it hides them, and
                    // with an empty field it also hides the count, cancel button and results.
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
                        // m_nRouteComm picks the behaviour. With 1, or with 0 and a nonzero
                        // checkNetworkStatus result, the field shows suggestions for non-empty
                        // text and the history list for empty text. With 2, or 0 and a zero
                        // result, it behaves like hybrid mode. Other values change nothing.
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
                                    // For these four service types suggestions stay hidden even
                                    // with text entered.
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
                                    // An empty field switches from recents and results to the
                                    // typed-search history.
                                    FMPW3WSearchActivity.this.m_PoiHistoryListView.setVisibility(0);
                                    if (FMPW3WSearchActivity.this.m_PoiSuggestListView.isShown()) {
                                        FMPW3WSearchActivity.this.m_PoiSuggestListView.setVisibility(8);
                                    }
                                    FMPW3WSearchActivity.this.m_layoutSortRoot.setVisibility(0);
                                }
                            }
                        } else if (AMapUtil.checkNetworkStatus(FMPW3WSearchActivity.this.m_Context, false) != 0) {
                            // Same handling as the m_nRouteComm == 1 branch above.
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
                for (int index = 0; index < editable.toString().length(); index++) {
                    if (editable.charAt(index) == '.') {
                        dotCount++;
                    }
                }
                // Exactly two dots starts a search. One dot, or three or more, does nothing, e.g.
                // "alpha.beta.gamma" searches but "alpha.beta" and "a.b.c.d" do not.
                if (dotCount == 2) {
                    // Every qualifying keystroke cancels the pending search and restarts the 500
                    // ms wait, so only the last edit in a burst is searched.
                    // removeCallbacksAndMessages(null) also clears anything else queued on this
                    // handler.
                    FMPW3WSearchActivity.this.m_SearchHandler.removeCallbacks(FMPW3WSearchActivity.this.mAllSearch);
                    FMPW3WSearchActivity.this.m_SearchHandler.removeCallbacksAndMessages(null);
                    FMPW3WSearchActivity.this.m_SearchHandler.postDelayed(FMPW3WSearchActivity.this.mAllSearch, 500L);
                }
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Clearing the field returns the screen to its idle state: all search lists
                // hidden, and the recents list shown only when there is at least one recent entry.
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
                // 3, 4 and 6 are IME_ACTION_SEARCH, IME_ACTION_SEND and IME_ACTION_DONE. Any other
                // action is left to the default handling.
                if (actionId != 3 && actionId != 4 && actionId != 6) {
                    return false;
                }
                // An IOException from the search is only printed. The key is still reported as
                // handled, so the keyboard takes no default action.
                try {
                    FMPW3WSearchActivity.this.excuteSearch();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        m_RecentListView = (ListView) findViewById(R.id.fmp_list_recent);
        m_layoutSortRoot.setVisibility(4);
        ArrayList<DtoPoiInfo> recentsforAuto = m_gApp.getRecentsforAuto(m_Context);
        m_Recent_details = recentsforAuto;
        // With no recents the recents list is removed and the sort header is shown instead.
        if (recentsforAuto == null || recentsforAuto.size() < 1) {
            m_RecentListView.setVisibility(8);
            m_layoutSortRoot.setVisibility(0);
        }
        if (m_Recent_details != null) {
            // Option 0 orders recents with PoiCountDescCompareforAuto, any other value with
            // PoiDateDescCompareforAuto. The adapter wraps the sorted list itself, so later
            // changes to m_Recent_details show after notifyDataSetChanged.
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
        m_RecentListView.setOnTouchListener(new View.OnTouchListener() {
            float height;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                float y = event.getY();
                // Records where the finger went down and compares it on ACTION_UP (1). Screen y
                // grows downward, so releasing lower than the press logs "Scrolled up". Returning
                // false leaves scrolling and clicks to the list.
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
        m_RecentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                view.setSelected(true);
                if (FMPW3WSearchActivity.this.m_Recent_details == null) {
                    return;
                }
                // Only a visible recents list responds. The selection is cleared with -1 before
                // the map is updated for the tapped row.
                if (FMPW3WSearchActivity.this.m_RecentListView.isShown()) {
                    FMPW3WSearchActivity.this.hideKeyBoard();
                    FMPW3WSearchActivity.this.setSelectedSubMap(-1);
                    // The refresh is posted back to the UI thread from a new thread, so it runs
                    // after this click handler returns instead of inside it.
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
                    // Updates the submap for the tapped row after 200 ms.
                    FMPW3WSearchActivity.this.updateSubMapList(200L, position);
                }
            }
        });
        m_ResultListView = (ListView) findViewById(R.id.fmp_list_result);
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
                    // The result list is refreshed inline, unlike the recents list, and the submap
                    // update follows after 200 ms.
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
                // A tap moves one zoom step from the current submap level. Listeners are told the
                // new level before the map mode is updated.
                float zoomInLevel = FMPW3WSearchActivity.this.m_gApp.getZoomInLevel(FMPW3WSearchActivity.this.m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap));
                if (FMPW3WSearchActivity.this.onFatosMapListener != null) {
                    FMPW3WSearchActivity.this.onFatosMapListener.onMapLevelInOut(zoomInLevel);
                }
                FMPW3WSearchActivity.this.updateMapMode(zoomInLevel);
            }
        });
        m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;
            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    if (FMPW3WSearchActivity.this.onFatosMapListener != null) {
                        FMPW3WSearchActivity.this.onFatosMapListener.onCustomZoomInOutEnd(false);
                    }
                    // Each repeat adds one native level interval, clamped to 0.75..18.5. For
                    // example, 18.4 plus a step of 0.25 gives 18.65, which is stored as 18.5.
                    float level = FMPW3WSearchActivity.this.m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap)
                            + NativeNavi.nativeMapLevelInterval();
                    if (level < 0.75F) {
                        level = 0.75F;
                    } else if (level > 18.5F) {
                        level = 18.5F;
                    }
                    FMPW3WSearchActivity.this.m_gApp.setViewLevel(ANaviApplication.m_MapautoSubMap, level);
                    // The native zooming flag is set only on the first repeat of a press. Later
                    // steps see isZooming already true.
                    if (!FMPW3WSearchActivity.this.m_gApp.isZooming()) {
                        NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap, true);
                    }
                    FMPW3WSearchActivity.this.m_gApp.setZooming(true);
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    // The step reposts itself every 10 ms until ACTION_UP removes it.
                    // mZoomInOutView is cancelled while steps run, so it cannot fire mid-zoom.
                    mHandler.postDelayed(this, 10L);
                    FMPW3WSearchActivity.this.m_ZoomInOutHandler.removeCallbacks(FMPW3WSearchActivity.this.mZoomInOutView);
                    FMPW3WSearchActivity.this.m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                }
            };

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // On ACTION_DOWN a repeat starts after 300 ms if the finger stays down, and the 5
                // s mZoomInOutView timer is restarted.
                if (event.getAction() == 0) {
                    FMPW3WSearchActivity.this.m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_sel);
                    // A non-null handler means a press is already in progress. A second down is
                    // consumed without scheduling another repeat.
                    if (this.mHandler != null) {
                        return true;
                    }
                    (this.mHandler = new Handler()).postDelayed(mAction, 300L);
                    FMPW3WSearchActivity.this.m_ZoomInOutHandler.removeCallbacks(FMPW3WSearchActivity.this.mZoomInOutView);
                    FMPW3WSearchActivity.this.m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    FMPW3WSearchActivity.this.m_ZoomInOutHandler.postDelayed(FMPW3WSearchActivity.this.mZoomInOutView,
                            5000L);
                } else if (event.getAction() == 1) {
                    // Release ends zooming on both the app and native side, even for a press that
                    // never reached the 300 ms repeat.
                    FMPW3WSearchActivity.this.m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap, false);
                    FMPW3WSearchActivity.this.m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_nor);
                    Handler mHandler = this.mHandler;
                    // An up without a matching down is consumed here, and the 5 s timer is not
                    // restarted.
                    if (mHandler == null) {
                        return true;
                    }
                    mHandler.removeCallbacks(mAction);
                    this.mHandler.removeCallbacksAndMessages(null);
                    FMPW3WSearchActivity.this.m_ZoomInOutHandler.removeCallbacks(FMPW3WSearchActivity.this.mZoomInOutView);
                    FMPW3WSearchActivity.this.m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    FMPW3WSearchActivity.this.m_ZoomInOutHandler.postDelayed(FMPW3WSearchActivity.this.mZoomInOutView,
                            5000L);
                    // Clearing the handler lets the next ACTION_DOWN start a new press.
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
                    float viewLevel = FMPW3WSearchActivity.this.m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap);
                    // Zoom out subtracts one interval with the same 0.75..18.5 clamp as zoom in.
                    float level = viewLevel - NativeNavi.nativeMapLevelInterval();
                    if (level < 0.75F) {
                        level = 0.75F;
                    } else if (level > 18.5F) {
                        level = 18.5F;
                    }
                    // The new level is stored only while the current level is below the native
                    // maximum plus one interval. Above that, the step still runs but leaves the
                    // level unchanged.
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
                } else if (event.getAction() == 1) {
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
                // Re-centres the map on the selected row of whichever list is showing.
                // m_nLastSelPosition must be a valid index into that list.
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
                // The map mode is refreshed 300 ms later with -1, after the map has moved.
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
        // 35 is SOFT_INPUT_ADJUST_PAN with SOFT_INPUT_STATE_ALWAYS_HIDDEN, so the system keyboard
        // does not open on entry.
        getWindow().setSoftInputMode(35);
        // With automata type 2 the custom keyboard is not attached to the search field at all.
        if (fatosInputMethod.getHangulAutomataType(m_Context) != 2) {
            mCustomKeyboard.registerEditText(R.id.fmp_edit_searchtext);
            // The custom keyboard layout is turned on only when the device language is Korean.
            if (getResources().getConfiguration().locale.getLanguage().equals("ko")) {
                mCustomKeyboard.setCustomKeyboard(true);
            } else {
                mCustomKeyboard.setCustomKeyboard(false);
            }
        }
        // The default submap must exist before the first recent entry is drawn on it, 200 ms
        // later.
        showDefaultSubMap();
        if (m_RecentListView.getCount() > 0) {
            updateSubMapList(200L, 0);
        }
        // Both sort headers are set from the saved options before the user interacts.
        updateRecentSortInfo();
        updateSortInfo();
        (linearLayout_sTT = (LinearLayout) findViewById(R.id.linearLayout_sTT))
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent speechIntent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                speechIntent.putExtra("calling_package", FMPW3WSearchActivity.this.getPackageName());
                // Recognition is fixed to Korean regardless of the device locale.
                speechIntent.putExtra("android.speech.extra.LANGUAGE", "ko-KR");
                SpeechRecognizer recognizer = SpeechRecognizer.createSpeechRecognizer(FMPW3WSearchActivity.this.m_Context);
                recognizer.setRecognitionListener(new RecognitionListener() {
                    // Only final results are used. Partial results, errors and other callbacks are
                    // ignored.
                    @Override
                    public void onResults(Bundle results) {
                        // "results_recognition" is SpeechRecognizer.RESULTS_RECOGNITION, a list of
                        // candidate transcriptions.
                        ArrayList<String> stringArrayList = results.getStringArrayList("results_recognition");
                        String[] candidates = new String[stringArrayList.size()];
                        stringArrayList.toArray(candidates);
                        ArrayList<String> list = new ArrayList<>();
                        int index = 0;
                        String s = "";
                        // spoken words are joined with dots into a what3words address
                        for (int candidate = 0; candidate < stringArrayList.size(); candidate++) {
                            s = candidates[candidate].replace(" ", ".");
                        }
                        // Counts the dots in the spoken text, which at this point has its spaces
                        // turned into dots.
                        int dotCount = 0;
                        int endsWithDot = 0;
                        for (; index < s.length(); index++) {
                            if (s.charAt(index) == '.') {
                                dotCount++;
                                // 46 is the character code of '.'.
                                if (s.lastIndexOf(46) == index + 1) {
                                    endsWithDot = 1;
                                }
                            }
                        }
                        // A result with exactly one dot gets a trailing dot added, e.g. "alpha
                        // beta" becomes "alpha.beta" and then "alpha.beta.". Any other count is
                        // passed on as it is.
                        list.add(dotCount == 1 && endsWithDot == 0 ? s + "." : s);
                        // The second argument is 1 here, while picks from the suggestion and
                        // history lists pass 0.
                        FMPW3WSearchActivity.this.setW3W(list, 1);
                    }

                    @Override
                    public void onBeginningOfSpeech() {}

                    @Override
                    public void onBufferReceived(byte[] buffer) {}

                    @Override
                    public void onEndOfSpeech() {}

                    @Override
                    public void onError(int error) {}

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
}
