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
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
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
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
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
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.PathPointInfo;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

public class FMPAllSearchActivity extends FMActivity {

    Context		m_Context = null;

    PathPointInfo m_RoutePathInfo;
    Route m_routeApi;

    private ImageView m_imgGoFirst;
    private TextView m_txtGoFirst;
    private LinearLayout m_layoutGoFirst;

    private TextView m_txtGoMenu;
    private LinearLayout m_layoutGoMenu;

    private RelativeLayout m_layoutSortRoot;
    private ImageView m_imgSort;
    private TextView m_txtSort;
    private LinearLayout m_layoutSort;

    private ImageView m_imgSort2;
    private TextView m_txtSort2;
    private LinearLayout m_layoutSort2;

    private ImageView m_imgRoute;
    private TextView m_txtRoute;
    LinearLayout m_layoutRoute;

    private ImageView m_imgRouteEdit;
    private TextView m_txtRouteEdit;
    private LinearLayout m_layoutRouteEdit;

    private TextView m_txtMore;
    private LinearLayout m_layoutMore;
    private ImageView m_imgMoreBack;
    private LinearLayout m_layoutMoreBack;
    private ImageView m_imgAddfavorite;
    private TextView m_txtAddfavorite;
    private LinearLayout m_layoutAddfavorite;
    private ImageView m_imgDeleterecent;
    private TextView m_txtDeleterecent;
    private LinearLayout m_layoutDeleterecent;

    private LinearLayout m_layoutTitlebar;

    private LinearLayout m_layoutEmptyImage;

    private EditText m_editTxtName;
    private ImageView  m_imgInputcancel;
    private LinearLayout m_layoutInputcancel;
    private TextView m_txtSearchCnt;

    private ListView m_PoiSuggestListView;
    private ArrayList<String> arRecentSearchName;
    private ArrayAdapter<String> AdapterRecentSearchName;
    private ArrayAdapter<String> m_TopAdapter;
    private ArrayList<String> m_arTopDessert;
    private ListView m_PoiHistoryListView;
    private RelativeLayout m_layout_submenu1;
    private RelativeLayout m_layout_submenu2;

    private ListView m_ResultListView;
    private ListView m_RecentListView;
    private ArrayList<DtoPoiInfo> poiSearchList;
    private ArrayList<DtoPoiInfo> m_Recent_details;
    private searchNameResultAdapter listAdapter;
    private searchNameResultAdapter m_recentDataAdapter;

    //map control
    private FrameLayout m_layoutMapControl;
    private LinearLayout m_layoutMapFragment;

    private RelativeLayout m_layoutMapFatosLogo;

    private ImageButton m_ZoomIn;
    private ImageButton m_ZoomOut;
    private ImageButton m_CurPoiPos;
    private TextView m_txtUILevel;
    private ImageView m_img_map_center;
    private Handler m_ZoomInOutHandler;
    private final Runnable mZoomInOutView;

    private ImageView 	iv_nodata;

    private static InputMethodManager		mImm;

    private fatosInputMethod mCustomKeyboard;

    private OnFatosMapListener	onFatosMapListener;


    CustomProgressDialog m_CustomProgressDialog;

    private AMapNaverSearchUtil m_NaverSearchHttpUtil;
    private AMapInfoseedSearchUtil m_InfoseedSearchHttpUtil;
    private AMapNostraSearchUtil m_NostraSearchHttpUtil;
    private AMapGoogleSearchUtil	m_SearchHttpUtil;
    private AMapGoogleSearchUtil    m_SearchAddr;
    private RouteCenter m_httpRpUtil;

    private Activity m_MainActivity;
    ANaviApplication m_gApp;
    private int m_nLastSelPosition;	// 전구간의 마지막 선택 Momory

    private BroadcastReceiver quickMenuFinishReceiver;

    //--w3w//
    private boolean bW3wSearch;
    private Handler m_SearchHandler;
    private final Runnable mAllSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fmp_allsearch);

        m_SearchAddr = new AMapGoogleSearchUtil();

        m_img_map_center = (ImageView) findViewById(R.id.img_map_center);
        iv_nodata = (ImageView)findViewById(R.id.iv_nodata);

        // These service types hide the no-data image but keep it in the layout, because INVISIBLE
        // still takes up its space.
        if(PathPointInfo.m_nServiceType == 23 || PathPointInfo.m_nServiceType == 47 ||
                PathPointInfo.m_nServiceType == 29 || PathPointInfo.m_nServiceType == 49 || PathPointInfo.m_nServiceType == 63
                || PathPointInfo.m_nServiceType == 50){
            iv_nodata.setVisibility(View.INVISIBLE);
        }

        m_MainActivity = this;
        m_Context = this;
        m_gApp = (ANaviApplication)this.getApplicationContext();

        mImm = (InputMethodManager) m_Context.getSystemService(INPUT_METHOD_SERVICE);

        IntentFilter filter = new IntentFilter();
        filter.addAction("RESULT_FINISH");
        filter.addAction("MAIN_MENU_RESULT_SIMUL_START");
        registerReceiver(quickMenuFinishReceiver, filter);

        m_routeApi=m_gApp.getRouteApiInstance();
        m_RoutePathInfo = ANaviApplication.getRoutePathInfo();

        m_SearchHttpUtil = new AMapGoogleSearchUtil();	// 일반검색
        m_NaverSearchHttpUtil = new AMapNaverSearchUtil(m_Context);
        m_InfoseedSearchHttpUtil = new AMapInfoseedSearchUtil(m_Context);
        m_NostraSearchHttpUtil = new AMapNostraSearchUtil(m_Context);
        m_httpRpUtil = new RouteCenter(m_Context);

        setDismissKeyguard(m_Context);	//잠금화면위로 액티비티 올리기

        //search UI
        m_layoutEmptyImage = (LinearLayout)findViewById(R.id.fmp_poi_empty_layout);
        // Touching empty space closes the keyboard. The event is not consumed, so it still reaches
        // the views below.
        m_layoutEmptyImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    hideKeyBoard();
                }else if(event.getAction() == MotionEvent.ACTION_UP){

                }
                return false;
            }
        });

        m_layoutTitlebar = (LinearLayout)findViewById(R.id.fmp_layout_titlebar);
        m_layoutTitlebar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    hideKeyBoard();
                }else if(event.getAction() == MotionEvent.ACTION_UP){

                }
                return false;
            }
        });

        m_imgGoFirst = (ImageView)findViewById(R.id.fmp_img_go_firstmap);
        m_txtGoFirst = (TextView)findViewById(R.id.fmp_txt_go_firstmap);
        m_layoutGoFirst = (LinearLayout) findViewById(R.id.fmp_layout_go_firstmap);
        m_layoutGoFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("GO_MAIN_MAP");
                // setPackage limits delivery of the broadcast to receivers in this app's own
                // package. The activity finishes right after sending.
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                finish();
            }
        });

        // These touch listeners only swap pressed and normal images and alpha between ACTION_DOWN
        // and ACTION_UP. They return false so the click listener still fires.
        m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
                    m_txtGoFirst.setAlpha(0.4f);
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
                    m_txtGoFirst.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_txtGoMenu = (TextView)findViewById(R.id.fmp_txt_go_menu);
        m_layoutGoMenu = (LinearLayout) findViewById(R.id.fmp_layout_go_menu);

        Intent mIntent = getIntent();
        // The menu shortcut is shown only when the starting intent carries MAINMENU_FROM as true;
        // a missing extra counts as false.
        if(mIntent.getBooleanExtra("MAINMENU_FROM", false) == false) {
            m_layoutGoMenu.setVisibility(View.GONE);
        }else {
            m_layoutGoMenu.setVisibility(View.VISIBLE);
        }
        m_layoutGoMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("GO_MAIN_MENU");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                finish();
            }
        });

        m_layoutGoMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtGoMenu.setAlpha(0.4f);
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_txtGoMenu.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_layoutSortRoot = (RelativeLayout)findViewById(R.id.fmp_root_layout_sort);
        m_imgSort = (ImageView)findViewById(R.id.fmp_img_sort);
        m_txtSort = (TextView)findViewById(R.id.fmp_txt_sort);
        m_layoutSort = (LinearLayout) findViewById(R.id.fmp_layout_sort);

        // m_layoutSort2 is assigned later in onCreate. That is fine because this listener runs
        // only on a tap, after onCreate has finished.
        m_layoutSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(m_layoutSort2.getVisibility() == View.VISIBLE) {
                    m_layoutSort2.setVisibility(View.GONE);
                    updateSortInfo();
                    //리스트 갱신
                    timerDelayRunForScroll(100,0);
                }else {
                    // The upper row shows the active order and the lower row offers the other one.
                    // A value of 0 means accuracy, and any other value is treated as distance.
                    m_layoutSort2.setVisibility(View.VISIBLE);
                    if(m_gApp.getAppSettingInfo().m_nAllSearchSortOption == 0) { //정확도순
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_nor);
                        m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_accuracy));
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                        m_txtSort2.setText(getResources().getString(R.string.fmp_txt_sort_dist));
                    }else { //거리순
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                        m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_nor);
                        m_txtSort2.setText(getResources().getString(R.string.fmp_txt_sort_order_accuracy));
                    }
                }
            }
        });

        m_layoutSort.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgSort.setImageResource(R.mipmap.m_title_icon_array_sel);
                    m_txtSort.setAlpha(0.4f);
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgSort.setImageResource(R.mipmap.m_title_icon_array_nor);
                    m_txtSort.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_imgSort2 = (ImageView)findViewById(R.id.fmp_img_sort2);
        m_txtSort2 = (TextView)findViewById(R.id.fmp_txt_sort2);
        m_layoutSort2 = (LinearLayout) findViewById(R.id.fmp_layout_sort2);
        m_layoutSort2.setVisibility(View.GONE);
        m_layoutSort2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_layoutSort2.setVisibility(View.GONE);
                // Tapping the offered order swaps the setting between 0 and 1; any value other
                // than 0 becomes 0. The popup closes first, and then the labels and the list are
                // refreshed.
                if(m_gApp.getAppSettingInfo().m_nAllSearchSortOption == 0) { //정확도순
                    m_gApp.getAppSettingInfo().m_nAllSearchSortOption = 1;
                }else { //거리순
                    m_gApp.getAppSettingInfo().m_nAllSearchSortOption = 0;
                }
                updateSortInfo();
                //리스트 갱신
                timerDelayRunForScroll(100,0);
            }
        });

        m_layoutSort2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(m_gApp.getAppSettingInfo().m_nAllSearchSortOption == 0) { //정확도순
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_sel);
                    }else { //거리순
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_distance_sel);
                    }
                    m_txtSort2.setAlpha(0.4f);
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    if(m_gApp.getAppSettingInfo().m_nAllSearchSortOption == 0) { //정확도순
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_nor);
                    }else { //거리순
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                    }
                    m_txtSort2.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_imgRoute = (ImageView)findViewById(R.id.fmp_img_route);
        m_txtRoute = (TextView)findViewById(R.id.fmp_txt_route);
        m_layoutRoute = (LinearLayout) findViewById(R.id.fmp_layout_route);

        m_layoutRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The route button is disabled as soon as it is tapped. The order of the branches
                // decides the source. The recent list is used only while the center marker is
                // hidden. A shown center marker wins over the result list. The result list is used
                // otherwise.
                m_layoutRoute.setEnabled(false);
                if(m_RecentListView.isShown() && m_img_map_center.isShown() == false) {
                    // m_nLastSelPosition must be a valid index in the list being shown; anything
                    // past the end returns without routing.
                    if(m_nLastSelPosition > m_Recent_details.size() -1){
                        return;
                    }
                    route(m_Recent_details.get(m_nLastSelPosition));
                    // Routing from a recent entry bumps its use count and saves the whole list.
                    // The count sort (m_nRecentSortOption 0) orders by this value.
                    m_Recent_details.get(m_nLastSelPosition).setPlusCount();
                    m_gApp.saveRecentsforAuto(m_Context, m_Recent_details);
                }else if(m_img_map_center.isShown()){
                    // One-element arrays act as out parameters for the native call.
                    // requestAddrSearch then takes longitude before latitude, the reverse of the
                    // order the native call fills them.
                    double[] lat = new double[1];
                    double[] lng = new double[1];
                    NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapautoSubMap, lat, lng);
                    // The reply arrives in DongResultHandler, which holds the activity weakly.
                    // m_Context is this activity, so the cast always holds.
                    m_SearchAddr.requestAddrSearch(new DongResultHandler((FMPAllSearchActivity) m_Context), lng[0], lat[0], true);
                    m_layoutRoute.setEnabled(true);
                }else if(m_ResultListView.isShown()){
                    if(m_nLastSelPosition > poiSearchList.size() -1){
                        return;
                    }
                    route(poiSearchList.get(m_nLastSelPosition));
                }else {
                    m_layoutRoute.setEnabled(true);
                }
            }
        });

        m_layoutRoute.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_sel);
                    m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_sel);
                    m_txtRoute.setAlpha(0.4f);
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_nor);
                    m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_nor);
                    m_txtRoute.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_imgRouteEdit = (ImageView)findViewById(R.id.fmp_img_route_edit);
        m_txtRouteEdit = (TextView)findViewById(R.id.fmp_txt_route_edit);
        m_layoutRouteEdit = (LinearLayout) findViewById(R.id.fmp_layout_route_edit);
        m_layoutRouteEdit.setVisibility(View.GONE);
        m_layoutRouteEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        m_layoutRouteEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgRouteEdit.setImageResource(R.mipmap.m_button_icon_edit__sel);
                    m_txtRouteEdit.setAlpha(0.4f);
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgRouteEdit.setImageResource(R.mipmap.m_button_icon_edit_nor);
                    m_txtRouteEdit.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_txtMore = (TextView)findViewById(R.id.fmp_txt_more);
        m_layoutMore = (LinearLayout) findViewById(R.id.fmp_layout_more);
        m_layoutMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_layout_submenu1.setVisibility(View.GONE);
                m_layout_submenu2.setVisibility(View.VISIBLE);

                // The second submenu replaces the first. Delete-recent is offered only while the
                // result list is not shown.
                if(m_ResultListView.isShown()) {
                    m_layoutDeleterecent.setVisibility(View.GONE);
                }else {
                    m_layoutDeleterecent.setVisibility(View.VISIBLE);
                }
            }
        });

        m_layoutMore.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtMore.setAlpha(0.4f);
                    m_layoutMore.setBackgroundResource(R.mipmap.m_button_normal_more_sel);
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_txtMore.setAlpha(1.0f);
                    m_layoutMore.setBackgroundResource(R.mipmap.m_button_normal_more_nor);
                }
                return false;
            }
        });

        m_imgMoreBack = (ImageView)findViewById(R.id.fmp_img_more_back);
        m_layoutMoreBack = (LinearLayout) findViewById(R.id.fmp_layout_more_back);
        m_layoutMoreBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_layout_submenu1.setVisibility(View.VISIBLE);
                m_layout_submenu2.setVisibility(View.GONE);
            }
        });
        m_layoutMoreBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgMoreBack.setImageResource(R.mipmap.m_button_icon_previous_sel);
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgMoreBack.setImageResource(R.mipmap.m_button_icon_previous_nor);
                }
                return false;
            }
        });


        m_imgAddfavorite = (ImageView)findViewById(R.id.fmp_img_addfavorite);
        m_txtAddfavorite = (TextView)findViewById(R.id.fmp_txt_addfavorite);
        m_layoutAddfavorite = (LinearLayout) findViewById(R.id.fmp_layout_addfavorite);
        m_layoutAddfavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means no row is selected. The bookmark icon follows the value returned by
                // addFavorite.
                if(m_nLastSelPosition == -1)
                    return;

                if(addFavorite(m_nLastSelPosition))
                    m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
                else
                    m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_nor);

            }
        });

        m_layoutAddfavorite.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtAddfavorite.setAlpha(0.4f);
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_txtAddfavorite.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_imgDeleterecent = (ImageView)findViewById(R.id.fmp_img_delete_recent);
        m_txtDeleterecent = (TextView)findViewById(R.id.fmp_txt_delete_recent);
        m_layoutDeleterecent = (LinearLayout) findViewById(R.id.fmp_layout_delete_recent);
        m_txtDeleterecent.setText(getResources().getString(R.string.fmp_txt_delete_recent));
        m_layoutDeleterecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means no row is selected, so there is nothing to delete.
                if(m_nLastSelPosition == -1)
                    return;

                deleteRecent(m_nLastSelPosition);
            }
        });

        m_layoutDeleterecent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgDeleterecent.setImageResource(R.mipmap.m_button_icon_delete_sel);
                    m_txtDeleterecent.setAlpha(0.4f);
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgDeleterecent.setImageResource(R.mipmap.m_button_icon_delete_nor);
                    m_txtDeleterecent.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_imgInputcancel = (ImageView)findViewById(R.id.fmp_btn_input_cancel);
        m_txtSearchCnt = (TextView)findViewById(R.id.fmp_txt_searchcnt);
        m_layoutInputcancel = (LinearLayout) findViewById(R.id.fmp_layout_input_cancel);
        m_layoutInputcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_txtSearchCnt.setVisibility(View.INVISIBLE);
                m_editTxtName.setText("");

                if(m_PoiSuggestListView.isShown())
                    m_PoiSuggestListView.setVisibility(View.GONE);

                if(m_PoiHistoryListView.isShown())
                    m_PoiHistoryListView.setVisibility(View.GONE);

                // Clearing the text also fires the text watcher. The recent list comes back only
                // when it has entries, and then the sort row is hidden.
                if(m_Recent_details != null && m_Recent_details.size() > 0) {
                    m_RecentListView.setVisibility(View.VISIBLE);
                    m_layoutSortRoot.setVisibility(View.INVISIBLE);
                }
            }
        });

        m_layoutInputcancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgInputcancel.setImageResource(R.mipmap.m_searchbox_icon_delete_sel);
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgInputcancel.setImageResource(R.mipmap.m_searchbox_icon_delete_nor);
                }
                return false;
            }
        });

        m_txtSearchCnt.setVisibility(View.INVISIBLE);
        m_layoutInputcancel.setVisibility(View.INVISIBLE);

        //autocomplete
        m_TopAdapter = new ArrayAdapter<String>(m_Context,R.layout.list_search_keyword,m_arTopDessert);
        m_PoiSuggestListView = (ListView)findViewById(R.id.fmp_list_poi_search_res);
        m_PoiSuggestListView.setVisibility(View.GONE);
        m_PoiSuggestListView.setAdapter(m_TopAdapter);
        m_PoiSuggestListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        m_PoiSuggestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a click on a row that no longer exists after the suggestion list
                // shrank.
                if(m_arTopDessert.size() <= position)
                    return;

                String strSearch = m_arTopDessert.get(position).toString();
                w3wCheck(strSearch);

                if(bW3wSearch){
                    ArrayList<String> arIDs = new ArrayList<String>();
                    // substring(3) drops the first three characters, the same length as the "///"
                    // prefix tested in the text watcher. The text must have at least three
                    // characters.
                    arIDs.add(strSearch.substring(3));
                    setW3W(arIDs, 0);
                }else {
                    m_CustomProgressDialog = new CustomProgressDialog(m_Context,
                            R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name),
                            m_arTopDessert.get(position).toString()+getResources().getString(R.string.fmp_txt_search_center_msg),
                            false);
                    m_CustomProgressDialog.show();

                    selectSearch(strSearch, 0);
                }
                // Setting the text fires afterTextChanged, so w3wCheck runs again and, unless
                // option 4 is set, the 500 ms delayed search is rescheduled. setSelection then
                // puts the cursor at the end.
                m_editTxtName.setText(strSearch);
                m_editTxtName.setSelection(m_editTxtName.getText().length());

            }
        });
        m_PoiSuggestListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrollFinished() {
                // not used
            }

            @Override
            protected void onScrolling() {
                // not used
            }
        });

        m_PoiHistoryListView = (ListView)findViewById(R.id.fmp_list_poi_history_res);
        m_PoiHistoryListView.setVisibility(View.GONE);

        arRecentSearchName = m_gApp.getRecentSearchName(m_Context);
        if(arRecentSearchName != null) {
            //History Adapter
            Collections.reverse(arRecentSearchName);
            AdapterRecentSearchName = new ArrayAdapter<String>(m_Context, R.layout.list_search_suggest, arRecentSearchName);
            m_PoiHistoryListView.setAdapter(AdapterRecentSearchName);
        }
        m_PoiHistoryListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        m_PoiHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped name is added again to the stored search names before it is searched.
                // Mode 1 is passed to selectSearch here; the suggestion list passes 0.
                String strSearch = arRecentSearchName.get(position);
                m_gApp.addRecentSearchName(m_Context, strSearch);
                w3wCheck(strSearch);

                if(bW3wSearch){
                    ArrayList<String> arIDs = new ArrayList<String>();
                    arIDs.add(strSearch.substring(3));
                    setW3W(arIDs, 0);
                }else {

                    m_CustomProgressDialog = new CustomProgressDialog(m_Context,
                            R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name),
                            arRecentSearchName.get(position) + getResources().getString(R.string.fmp_txt_search_center_msg),
                            false);
                    m_CustomProgressDialog.show();

                    selectSearch(arRecentSearchName.get(position), 1);
                }
                m_editTxtName.setText(strSearch);
                m_editTxtName.setSelection(m_editTxtName.getText().length());

            }
        });
        m_PoiHistoryListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrollFinished() {
                // not used
            }

            @Override
            protected void onScrolling() {
                // not used
            }
        });

        m_editTxtName = (EditText)findViewById(R.id.fmp_edit_searchtext);

        // The limit given to ByteLengthFilter is 30, or 61 for service type 48, with "KSC5601" as
        // the charset. If the filter counts encoded bytes, a Hangul syllable costs two and an
        // ASCII letter one, so 30 allows 15 syllables or 30 letters.
        int nmax = 30;
        if(PathPointInfo.m_nServiceType == 48)
            nmax = 61;

        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new ByteLengthFilter(nmax, "KSC5601");
        m_editTxtName.setFilters(FilterArray);
        m_editTxtName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // What a tap on the search box shows depends on the hybrid build flag, then on
                // m_nRouteComm: 0 is automatic, and 1 and 2 are fixed modes. Only ACTION_DOWN is
                // handled, and false is returned so the EditText still takes focus.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {

                    // Offline-style handling, shared by the hybrid build, mode 0 with network
                    // status 0, and mode 2. With two or more characters only the suggestion list
                    // is hidden. Otherwise the count, the cancel button and the results are hidden
                    // too.
                    if(FatosBuildConfig.buildLohimHybridMode){
                        if(m_editTxtName.getText().length() > 1) {
                            if(m_PoiSuggestListView.isShown())
                                m_PoiSuggestListView.setVisibility(View.GONE);
                        }else{
                            m_txtSearchCnt.setVisibility(View.INVISIBLE);
                            m_layoutInputcancel.setVisibility(View.INVISIBLE);
                            m_ResultListView.setVisibility(View.INVISIBLE);
                            if(m_PoiSuggestListView.isShown())
                                m_PoiSuggestListView.setVisibility(View.GONE);
                        }
                    }else {
                        switch (m_gApp.getAppSettingInfo().m_nRouteComm) {
                            case 0://자동
                                if(AMapUtil.checkNetworkStatus(m_Context, false) == 0) {
                                    if(m_editTxtName.getText().length() > 1) {
                                        if(m_PoiSuggestListView.isShown())
                                            m_PoiSuggestListView.setVisibility(View.GONE);
                                    }else{
                                        m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                        m_layoutInputcancel.setVisibility(View.INVISIBLE);
                                        m_ResultListView.setVisibility(View.INVISIBLE);
                                        if(m_PoiSuggestListView.isShown())
                                            m_PoiSuggestListView.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Online handling. Non-empty text opens suggestions except for
                                    // service types 21, 28, 27 and 20, where suggestions stay
                                    // hidden. Empty text opens the search history instead, except
                                    // for type 20, where nothing changes.
                                    m_layoutInputcancel.setVisibility(View.VISIBLE);
                                    if(m_editTxtName.getText().length() > 0) {
                                        if (PathPointInfo.m_nServiceType == 21 ||
                                                PathPointInfo.m_nServiceType == 28 ||
                                                PathPointInfo.m_nServiceType == 27 ||
                                                PathPointInfo.m_nServiceType == 20) {
                                            m_PoiSuggestListView.setVisibility(View.GONE);
                                        } else {
                                            if(m_PoiHistoryListView.isShown())
                                                m_PoiHistoryListView.setVisibility(View.GONE);

                                            if(m_PoiSuggestListView.isShown() == false)
                                                m_PoiSuggestListView.setVisibility(View.VISIBLE);
                                        }
                                    }else if (PathPointInfo.m_nServiceType != 20) {
                                        m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                        m_RecentListView.setVisibility(View.GONE);
                                        m_ResultListView.setVisibility(View.GONE);
                                        m_PoiHistoryListView.setVisibility(View.VISIBLE);
                                        if(m_PoiSuggestListView.isShown())
                                            m_PoiSuggestListView.setVisibility(View.GONE);

                                        m_layoutSortRoot.setVisibility(View.VISIBLE);
                                    }
                                }
                                break;
                            case 1:
                                // Same as the online branch of mode 0, except that the service
                                // types that suppress suggestions are 21, 28, 27 and 48. Empty
                                // text always opens the history.
                                m_layoutInputcancel.setVisibility(View.VISIBLE);
                                if(m_editTxtName.getText().length() > 0) {
                                    if (PathPointInfo.m_nServiceType == 21 ||
                                            PathPointInfo.m_nServiceType == 28 ||
                                            PathPointInfo.m_nServiceType == 27 ||
                                            PathPointInfo.m_nServiceType == 48) {
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                    } else {
                                        if(m_PoiHistoryListView.isShown())
                                            m_PoiHistoryListView.setVisibility(View.GONE);

                                        if(m_PoiSuggestListView.isShown() == false)
                                            m_PoiSuggestListView.setVisibility(View.VISIBLE);
                                    }
                                }else{
                                    m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                    m_RecentListView.setVisibility(View.GONE);
                                    m_ResultListView.setVisibility(View.GONE);
                                    m_PoiHistoryListView.setVisibility(View.VISIBLE);
                                    if(m_PoiSuggestListView.isShown())
                                        m_PoiSuggestListView.setVisibility(View.GONE);

                                    m_layoutSortRoot.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 2:
                                if(m_editTxtName.getText().length() > 1) {
                                    if(m_PoiSuggestListView.isShown())
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                }else{
                                    m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                    m_layoutInputcancel.setVisibility(View.INVISIBLE);
                                    m_ResultListView.setVisibility(View.INVISIBLE);
                                    if(m_PoiSuggestListView.isShown())
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                }
                                break;
                        }
                    }
                }else if(event.getAction() == MotionEvent.ACTION_UP) {

                }
                return false;
            }
        });

        m_editTxtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // w3wCheck runs on every edit before anything else here, so bW3wSearch always
                // reflects the latest text, including text set from the list click handlers.
                w3wCheck(s.toString());

                // A "///" prefix is refused when checkNetworkStatus returns 0 or route comm mode
                // is 2; both are handled the same way. setText("") fires afterTextChanged again
                // with an empty string, which skips this block, so it does not loop.
                if(s.toString().length() >= 3 && s.toString().substring(0, 3).equals("///")) {
                    if(AMapUtil.checkNetworkStatus(m_Context, false) == 0 ||
                            m_gApp.getAppSettingInfo().m_nRouteComm == 2) {
                        m_editTxtName.setText("");
                        new SweetNoAniAlertDialog(m_Context, 3)
                                .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                .setContentText(getResources().getString(R.string.fmp_txt_allsearch_w3w_comm))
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

                // Debounce: every edit drops the pending mAllSearch and reposts it, so the search
                // runs once, 500 ms after the last change. With m_nAutoLabSearchOption equal to 4
                // nothing is scheduled here.
                if((m_gApp.getAppSettingInfo().m_nAutoLabSearchOption != 4)) {
                    m_SearchHandler.removeCallbacks(mAllSearch);
                    m_SearchHandler.removeCallbacksAndMessages(null);
                    m_SearchHandler.postDelayed(mAllSearch, 500);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        m_editTxtName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // SEARCH, SEND and DONE all start the search. Returning true consumes the action.
                // An IOException is only printed, and the box keeps its text.
                switch (actionId) {//엔터, 검색버튼 눌렀을때 검색
                    case EditorInfo.IME_ACTION_SEARCH:
                    case EditorInfo.IME_ACTION_SEND:
                    case EditorInfo.IME_ACTION_DONE:
                        try {
                            excuteSearch();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });

        m_RecentListView = (ListView)findViewById(R.id.fmp_list_recent);

        // The sort row starts hidden and is shown only when there are no recent entries. When the
        // recent list is visible, the sort row is kept out of view.
        m_layoutSortRoot.setVisibility(View.INVISIBLE);
        m_Recent_details = m_gApp.getRecentsforAuto(m_Context);
        if(m_Recent_details == null || m_Recent_details.size() < 1){
            m_RecentListView.setVisibility(View.GONE);
            m_layoutSortRoot.setVisibility(View.VISIBLE);
        }

        if(m_Recent_details != null){

            // Recent entries are ordered by use count when m_nRecentSortOption is 0, and by date
            // otherwise. Both orders are descending.
            if(m_gApp.getAppSettingInfo().m_nRecentSortOption == 0)
                Collections.sort(m_Recent_details, new AMapUtil.PoiCountDescCompareforAuto());
            else
                Collections.sort(m_Recent_details, new AMapUtil.PoiDateDescCompareforAuto());

            m_recentDataAdapter = new searchNameResultAdapter(this, m_Recent_details);
            m_RecentListView.setAdapter(m_recentDataAdapter);
        }

        m_RecentListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrollFinished() {
                // not used
            }

            @Override
            protected void onScrolling() {
                // not used
            }
        });
        m_RecentListView.setOnTouchListener(new View.OnTouchListener() {

            float height;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();

                float curHeight = event.getY();

                if (action == MotionEvent.ACTION_DOWN)
                    height = curHeight;
                else if (action == MotionEvent.ACTION_MOVE) {

                } else if (action == MotionEvent.ACTION_UP) {
                    int hd = 0;
                    if (height < curHeight)
                        hd = -1;
                    else if (height == curHeight)
                        hd = 0;
                    else
                        hd = 1;
                }
                return false;
            }
        });

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0, 207, 218)));
                // set item width
                deleteItem.setWidth(dp2px(60));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_add_location);
                // add to menu
                menu.addMenuItem(deleteItem);

                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(4, 193, 203)));
                // set item width
                openItem.setWidth(dp2px(60));
                // set a icon
                openItem.setIcon(R.drawable.ic_delete_forever);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };

        m_RecentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    int position, long id) {

                view.setSelected(true);

                if(m_Recent_details == null)
                    return;

                if(m_RecentListView.isShown()) {

                    hideKeyBoard();
                    setSelectedSubMap(-1);
                    m_recentDataAdapter.notifyDataSetChanged();
                    updateSubMapList(200, position);
                }
            }
        });

        m_ResultListView = (ListView)findViewById(R.id.fmp_list_result);
        if(poiSearchList == null || poiSearchList.size() < 1)
            m_ResultListView.setVisibility(View.GONE);

        listAdapter = new searchNameResultAdapter(this, poiSearchList);
        m_ResultListView.setAdapter(listAdapter);
        m_ResultListView.setOnScrollListener(new OnScrollFinishListener() {

            @Override
            protected void onScrollFinished() {
                // not used
            }

            @Override
            protected void onScrolling() {
                // not used
            }
        });

        m_ResultListView.setOnTouchListener(new View.OnTouchListener() {

            float height;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();

                float curHeight = event.getY();

                if (action == MotionEvent.ACTION_DOWN)
                    height = curHeight;
                else if (action == MotionEvent.ACTION_MOVE) {

                } else if (action == MotionEvent.ACTION_UP) {
                    int hd = 0;
                    if (height < curHeight)
                        hd = -1;
                    else if (height == curHeight)
                        hd = 0;
                    else
                        hd = 1;

                }
                return false;
            }
        });



        creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(4, 193, 203)));
                // set item width
                openItem.setWidth(dp2px(60));
                // set a icon
                openItem.setIcon(R.drawable.ic_add_location);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };

        m_ResultListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View view,
                                       int position, long id) {

                if (poiSearchList == null)
                    return;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        m_ResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    int position, long id) {

                view.setSelected(true);

                if (poiSearchList == null)
                    return;

                if(m_ResultListView.isShown()) {

                    hideKeyBoard();
                    setSelectedSubMap(-1);
                    listAdapter.notifyDataSetChanged();
                    updateSubMapList(200, position);
                }
            }
        });

        m_layout_submenu1 = (RelativeLayout)findViewById(R.id.fmp_layout_submenu1);
        m_layout_submenu2 = (RelativeLayout)findViewById(R.id.fmp_layout_submenu2);
        m_layout_submenu2.setVisibility(View.GONE);

        m_txtUILevel = (TextView)findViewById(R.id.fmp_txt_zoomlevel);
        m_ZoomIn = (ImageButton)findViewById(R.id.fmp_btn_zoomin);
        m_ZoomIn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                float nCurLevel = m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap);
                nCurLevel = m_gApp.getZoomInLevel(nCurLevel);


                if(onFatosMapListener != null)
                    onFatosMapListener.onMapLevelInOut(nCurLevel);

                updateMapMode(nCurLevel);
            }
        });
        m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;

            // Press-and-hold zoom. ACTION_DOWN schedules mAction after 300 ms, and mAction then
            // reposts itself every 10 ms until ACTION_UP removes it. A non-null mHandler means a
            // press is already in progress, so a second ACTION_DOWN is consumed without starting
            // another repeat chain.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:


                        m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_sel);

                        if (mHandler != null) return true;
                        mHandler = new Handler();
                        mHandler.postDelayed(mAction, 300);

                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                        break;
                    case MotionEvent.ACTION_UP:

                        m_gApp.setZooming(false);
                        NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap, false);

                        m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_nor);

                        if (mHandler == null) return true;

                        mHandler.removeCallbacks(mAction);
                        mHandler.removeCallbacksAndMessages(null);

                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                        mHandler = null;
                        break;
                }
                // Returning false lets the click listener run on release as well. A short tap is
                // therefore one getZoomInLevel step through onClick, and a hold ends with that
                // step after the repeated ones.
                return false;
            }


            Runnable mAction = new Runnable() {

                @Override
                public void run() {
                    if(onFatosMapListener != null)
                        onFatosMapListener.onCustomZoomInOutEnd(false);

                    float nnowLevel = m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap);

                    // Each repeat adds one native level interval and is then clamped to 0.75 to
                    // 18.5. For example, 18.4 plus an interval of 0.25 gives 18.65, which is
                    // stored as 18.5.
                    nnowLevel += NativeNavi.nativeMapLevelInterval();

                    if(nnowLevel < 0.75f)
                        nnowLevel = 0.75f;
                    else if(nnowLevel > 18.5f)
                        nnowLevel = 18.5f;

                    m_gApp.setViewLevel(ANaviApplication.m_MapautoSubMap, nnowLevel);

                    // nativeSetZooming(true) is sent only on the transition into zooming, not on
                    // every 10 ms tick. The ACTION_UP branch always sends false and clears the
                    // flag, even for a short tap that never reached mAction.
                    if(!m_gApp.isZooming())
                        NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap, true);

                    m_gApp.setZooming(true);

                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10);

                    // While the repeat runs, the pending 5000 ms mZoomInOutView callback is
                    // cancelled, so the zoom controls stay up during a hold. ACTION_UP posts it
                    // again, so the 5 s count starts from release.
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                }
            };
        });

        m_ZoomOut = (ImageButton)findViewById(R.id.fmp_btn_zoomout);
        m_ZoomOut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                float nCurLevel = m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap);
                nCurLevel = m_gApp.getZoomOutLevel(nCurLevel);

                if(onFatosMapListener != null)
                    onFatosMapListener.onMapLevelInOut(nCurLevel);

                updateMapMode(nCurLevel);
            }
        });
        m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;

            // Mirrors the zoom-in touch handling: 300 ms before the first repeat, then 10 ms
            // repeats, and a 5000 ms hide timer restarted on press and on release.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_sel);

                        if (mHandler != null) return true;
                        mHandler = new Handler();
                        mHandler.postDelayed(mAction, 300);

                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                        break;
                    case MotionEvent.ACTION_UP:

                        m_gApp.setZooming(false);
                        NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap, false);

                        m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_nor);
                        if (mHandler == null) return true;
                        mHandler.removeCallbacks(mAction);
                        mHandler.removeCallbacksAndMessages(null);

                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                        mHandler = null;
                        break;
                }
                return false;
            }


            Runnable mAction = new Runnable() {

                @Override
                public void run() {
                    if(onFatosMapListener != null)
                        onFatosMapListener.onCustomZoomInOutEnd(false);

                    float nnowLevel = m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap);
                    // Same clamp as zoom-in, applied to the target level. The target is written
                    // only while the current level is below nativeMapLevelMax() plus one interval;
                    // otherwise the level is left as it is.
                    float ntargetLevel = nnowLevel - NativeNavi.nativeMapLevelInterval();
                    if(ntargetLevel < 0.75f)
                        ntargetLevel = 0.75f;
                    else if(ntargetLevel > 18.5f)
                        ntargetLevel = 18.5f;

                    if(nnowLevel < NativeNavi.nativeMapLevelMax() + NativeNavi.nativeMapLevelInterval())
                        m_gApp.setViewLevel(ANaviApplication.m_MapautoSubMap, ntargetLevel);

                    if(!m_gApp.isZooming())
                        NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap, true);

                    m_gApp.setZooming(true);

                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                }
            };
        });

        m_CurPoiPos = (ImageButton)findViewById(R.id.fmp_btn_curpos);
        m_CurPoiPos.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Both branches index with m_nLastSelPosition, so a row must have been selected in
                // the list that is shown. updateMapMode(-1) follows 300 ms later in either case.
                if(m_ResultListView.isShown()) {
                    listAdapter.notifyDataSetChanged();
                    setSelectedSubMap(m_nLastSelPosition);

                    w3wCheck(poiSearchList.get(m_nLastSelPosition).strName);
                    mapMoveLand(poiSearchList.get(m_nLastSelPosition).dGuideX, poiSearchList.get(m_nLastSelPosition).dGuideY,m_nLastSelPosition);
                }
                else if(m_RecentListView.isShown()) {
                    // The worker thread only hands the refresh back to the UI thread, so
                    // notifyDataSetChanged runs after this click handler returns, that is, after
                    // setSelectedSubMap below.
                    new Thread(new Runnable(){
                        public void run(){
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    m_recentDataAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }).start();

                    setSelectedSubMap(m_nLastSelPosition);
                    w3wCheck(m_Recent_details.get(m_nLastSelPosition).strName);
                    mapMoveLand(m_Recent_details.get(m_nLastSelPosition).dGuideX, m_Recent_details.get(m_nLastSelPosition).dGuideY,m_nLastSelPosition);
                }
                new Handler().postDelayed(() -> updateMapMode(-1), 300);
            }
        });

        m_CurPoiPos.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_DOWN)
                    m_CurPoiPos.setImageResource(R.mipmap.d_search_here_sel);
                else if(event.getAction() == MotionEvent.ACTION_UP)
                    m_CurPoiPos.setImageResource(R.mipmap.d_search_here_nor);

                return false;
            }
        });

        m_layoutMapFatosLogo = (RelativeLayout)findViewById(R.id.fmp_map_fatoslogo_layout);
        m_layoutMapControl = (FrameLayout)findViewById(R.id.fmp_map_control_layout);
        m_layoutMapControl.setVisibility(View.INVISIBLE);

        m_layoutMapFragment = (LinearLayout)findViewById(R.id.fmp_map_layout);
        m_layoutMapFragment.setVisibility(View.INVISIBLE);

        mCustomKeyboard= new fatosInputMethod(this);
        // The system keyboard is kept hidden, and the window pans instead of resizing when input
        // appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // The custom keyboard is attached unless the automata type is 2. It is turned on only when
        // the locale language is "ko".
        if(fatosInputMethod.getHangulAutomataType(m_Context) != 2)
        {
            mCustomKeyboard.registerEditText(R.id.fmp_edit_searchtext);

            String language = getResources().getConfiguration().locale.getLanguage();
            if(language.equals("ko"))
                mCustomKeyboard.setCustomKeyboard(true);
            else
                mCustomKeyboard.setCustomKeyboard(false);
        }

        showDefaultSubMap();

        // When recent entries exist, the first one is selected on start through the same 200 delay
        // path used by a row tap.
        if(m_RecentListView.getCount() > 0)
            updateSubMapList(200, 0);

        updateRecentSortInfo();
        updateSortInfo();
    }

    /**
     * Base scroll listener. onScroll only records how many rows are visible. onScrollFinished
     * fires on a state change to SCROLL_STATE_IDLE with at least one visible row. onScrolling
     * fires on every state change, including right after onScrollFinished.
     */
    abstract class OnScrollFinishListener implements
            AbsListView.OnScrollListener {

        int mCurrentVisibleItemCount;
        int mCurrentScrollState;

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
            if (mCurrentVisibleItemCount > 0
                    && mCurrentScrollState == SCROLL_STATE_IDLE) {
                return true;
            }

            return false;
        }

        protected abstract void onScrollFinished();
        protected abstract void onScrolling();
    }

    // 좌표변환 콜백
    static class DongResultHandler extends Handler {
        private final WeakReference<FMPAllSearchActivity> mActivity;

        DongResultHandler(FMPAllSearchActivity activity) { mActivity = new WeakReference<FMPAllSearchActivity>(activity); }

        @Override
        public void handleMessage(Message msg) {
            FMPAllSearchActivity activity = mActivity.get();

            if (activity != null) {
                activity.handleDongname(msg);
            }
        }
    }
}
