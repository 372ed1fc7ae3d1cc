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
import android.util.Log;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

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

/**
 * Combined search screen. It lists recent places, keyword history, suggestions and results. A sub
 * map panel can route to the selected place, bookmark it or delete it.
 */
public class FMPAllSearchActivityVol2 extends FMActivity {
	
    static private InputMethodManager	mImm;
		
    // 레이아웃
	private Activity m_MainActivity;
	
	private RouteCenter m_httpRpUtil;		// 기본 Route
	private AMapGoogleSearchUtil m_SearchHttpUtil;
	private AMapNaverSearchUtil m_NaverSearchHttpUtil;
	private AMapInfoseedSearchUtil m_InfoseedSearchHttpUtil;
	private AMapNostraSearchUtil m_NostraSearchHttpUtil;

	private AMapGoogleSearchUtil m_SearchAddr;

	CustomProgressDialog m_CustomProgressDialog;;

	private LinearLayout m_layoutEmptyImage;
	private LinearLayout m_layoutTitlebar;

	private ImageView	m_imgGoFirst;			// 처음위치로 이동
	private TextView	m_txtGoFirst;			// 처음위치로 이동 텍스트
	private LinearLayout m_layoutGoFirst;	

	private TextView m_txtGoMenu;			// 메뉴로 이동
	private LinearLayout m_layoutGoMenu;		

	private RelativeLayout m_layoutSortRoot;
	private ImageView	m_imgSort;					// 정렬1
	private TextView	m_txtSort;	
	private LinearLayout m_layoutSort;	
	private ImageView	m_imgSort2;					// 정렬2
	private TextView	m_txtSort2;	
	private LinearLayout m_layoutSort2;	

	private ImageView m_img_map_center;
	
	private ImageView	m_imgInputcancel;			// 입력초기화
	private TextView	m_txtSearchCnt;
	private LinearLayout m_layoutInputcancel;
	
	
	private ConstraintLayout cl_alter_submap;					// 부가 submap 레이아웃
	private ImageView	m_imgRoute;					// 현재 위치로 경로 설정
	private TextView	m_txtRoute;	
	LinearLayout m_layoutRoute;	
	
	private ImageView	m_imgAddfavorite;			// 즐겨찾기 등록
	private TextView	m_txtAddfavorite;	
	private LinearLayout m_layoutAddfavorite;
	
	private ImageView	m_imgDeleterecent;			// 최근위치 삭제	
	private TextView	m_txtDeleterecent;	
	private LinearLayout m_layoutDeleterecent;
	

	private ListView 				m_ResultListView;	// 검색결과 리스트
	private searchNameResultAdapter listAdapter;
	private ArrayList<DtoPoiInfo> 	poiSearchList;
	private ListView 				m_RecentListView;	// 추천 위치 리스트	
	private searchNameResultAdapter m_recentDataAdapter;
	private ArrayList<DtoPoiInfo>	m_Recent_details;
	private ListView m_PoiSuggestListView;				// 키워드 추천 리스트
	private ArrayAdapter<String> m_TopAdapter;
	private ArrayList<String> m_arTopDessert;
	private ListView 				m_PoiHistoryListView; // 검색키워드 히스토리 내역 리스트
	private ArrayAdapter<String> 	AdapterRecentSearchName;
	private ArrayList<String> 		arRecentSearchName;

	private EditText	m_editTxtName;
	private fatosInputMethod mCustomKeyboard;
	
	private RelativeLayout 					m_layoutMapFatosLogo;
	private ImageView iv_nodata;

	PathPointInfo m_RoutePathInfo;      // Main 경로 정보
	Context m_Context = null;
	Route m_routeApi;

	ANaviApplication m_gApp;
	
	private Handler m_SearchHandler;
	private boolean bW3wSearch;
	
	private int m_nLastSelPosition;

	private BroadcastReceiver quickMenuFinishReceiver;
	private final Runnable mAllSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fmp_allsearchvol2);
		cl_alter_submap = findViewById(R.id.cl_alter_submap);
		m_SearchAddr = new AMapGoogleSearchUtil();
		m_img_map_center = findViewById(R.id.img_map_center);
		iv_nodata = findViewById(R.id.iv_nodata);
		// For these service types the no-data image stays hidden but still takes up layout space.
		if(PathPointInfo.m_nServiceType == 23
				|| PathPointInfo.m_nServiceType == 47
				|| PathPointInfo.m_nServiceType == 29
				|| PathPointInfo.m_nServiceType == 49
				|| PathPointInfo.m_nServiceType == 50)
			iv_nodata.setVisibility(View.INVISIBLE);

		m_MainActivity =this;
		m_Context = this;
		m_gApp = (ANaviApplication) getApplicationContext();
        mImm = (InputMethodManager)m_Context.getSystemService(Context.INPUT_METHOD_SERVICE);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("RESULT_FINISH");
		intentFilter.addAction("MAIN_MENU_RESULT_SIMUL_START");
		registerReceiver(quickMenuFinishReceiver, intentFilter);
		
		m_routeApi = m_gApp.getRouteApiInstance(); 
		m_RoutePathInfo =  ANaviApplication.getRoutePathInfo();

		m_SearchHttpUtil = new AMapGoogleSearchUtil();
		m_NaverSearchHttpUtil = new AMapNaverSearchUtil(m_Context);
		m_InfoseedSearchHttpUtil = new AMapInfoseedSearchUtil(m_Context);
		m_NostraSearchHttpUtil = new AMapNostraSearchUtil(m_Context);
		m_httpRpUtil = new RouteCenter(m_Context);
		
		setDismissKeyguard(m_Context);
		m_layoutEmptyImage = findViewById(R.id.fmp_poi_empty_layout);
		m_layoutEmptyImage.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) 
				{
					case MotionEvent.ACTION_DOWN: 
					{
						hideKeyBoard();
						break;
					}
					default:
					{
						break;
					}
				}
		        return false;
		    }

		});

		m_layoutTitlebar = findViewById(R.id.fmp_layout_titlebar);
		m_layoutTitlebar.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) 
				{
					case MotionEvent.ACTION_DOWN: 
					{
						hideKeyBoard();
						break;
					}
					default:
					{
						break;
					}
				}
				return false;
			}

		});

		m_imgGoFirst = findViewById(R.id.fmp_img_go_firstmap);
		m_txtGoFirst = findViewById(R.id.fmp_txt_go_firstmap);
		m_layoutGoFirst = findViewById(R.id.fmp_layout_go_firstmap);
		m_layoutGoFirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("GO_MAIN_MAP");
				// setPackage limits delivery of the broadcast to receivers in this app. The
				// activity then finishes itself.
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
				finish();
			}
		});

		m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {

				// Touch listeners here only change pressed-look alpha and icons. Returning false
				// lets the click listener still receive the tap.
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
					m_txtGoFirst.setAlpha((float)0.4);

				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{ 

					m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
					m_txtGoFirst.setAlpha((float)1.0);
				}  

		        return false;
		    }

		});

		m_txtGoMenu = findViewById(R.id.fmp_txt_go_menu);
		m_layoutGoMenu = findViewById(R.id.fmp_layout_go_menu);

		// The menu button appears only when the caller set MAINMENU_FROM to true. The flag
		// defaults to false.
		boolean bFromMenu = getIntent().getBooleanExtra("MAINMENU_FROM", false);
		if(!bFromMenu)
		{
			m_layoutGoMenu.setVisibility(View.GONE);
		}
		else
		{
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
			public boolean onTouch(View v, MotionEvent event) {

				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					m_txtGoMenu.setAlpha((float)0.4);

				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{	
					m_txtGoMenu.setAlpha((float)1.0);
				}

				return false;
			}

		});


		m_layoutSortRoot = findViewById(R.id.fmp_root_layout_sort);
		m_imgSort = findViewById(R.id.fmp_img_sort);
		m_txtSort = findViewById(R.id.fmp_txt_sort);
		m_layoutSort = findViewById(R.id.fmp_layout_sort);
		m_layoutSort.setOnClickListener(new View.OnClickListener() {
			/**
			 * 검색 결과 정렬 선택 표시 (정확도순, 거리순)
			 */
			@Override
			public void onClick(View v) {

				// The second sort row is a drop-down. Tapping the main slot while it is open
				// closes it and reapplies the current order without changing the option.
				if(m_layoutSort2.getVisibility()== View.VISIBLE)
				{
					m_layoutSort2.setVisibility(View.GONE);

					updateSortInfo();
					timerDelayRunForScroll(100,0);
				}else
				{
					m_layoutSort2.setVisibility(View.VISIBLE);

					if(m_gApp.getAppSettingInfo().m_nAllSearchSortOption ==0)
					{
						m_imgSort.setImageResource(R.mipmap.m_title_icon_array_nor);
						m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_accuracy));
						m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
						m_txtSort2.setText(getResources().getString(R.string.fmp_txt_sort_dist));

					}else
					{
						m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
						m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));
						m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_nor);
						m_txtSort2.setText(getResources().getString(R.string.fmp_txt_sort_order_accuracy));
					}
				}
			}
		});

		m_layoutSort.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					m_imgSort.setImageResource(R.mipmap.m_title_icon_array_sel);
					m_txtSort.setAlpha((float)0.4);

				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{
					m_imgSort.setImageResource(R.mipmap.m_title_icon_array_nor);
					m_txtSort.setAlpha((float)1.0);
				}

				return false;
			}

		});

		m_imgSort2 = findViewById(R.id.fmp_img_sort2);
		m_txtSort2 = findViewById(R.id.fmp_txt_sort2);
		m_layoutSort2 = findViewById(R.id.fmp_layout_sort2);

		m_layoutSort2.setVisibility(View.GONE);

		m_layoutSort2.setOnClickListener(new View.OnClickListener() {
			/**
			 * 검색 결과 정렬 순서 변경 (정확도순, 거리순)
			 */
			@Override
			public void onClick(View v) {

				m_layoutSort2.setVisibility(View.GONE);

				// The sort option is a 0/1 flag on the shared app settings, and this tap flips it.
				// 0 shows accuracy in the main slot and distance as the alternative. 1 swaps them.
				if(m_gApp.getAppSettingInfo().m_nAllSearchSortOption ==0)
				{
					m_gApp.getAppSettingInfo().m_nAllSearchSortOption = 1;
				}
				else
				{
					m_gApp.getAppSettingInfo().m_nAllSearchSortOption = 0;
				}
				updateSortInfo();
				timerDelayRunForScroll(100,0);

			}

		});

		m_layoutSort2.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{

					// The pressed icon in the second row reflects the option it would switch to.
					// With option 0 the row offers distance, but the accuracy-array icon is used
					// for the pressed state.
					if(m_gApp.getAppSettingInfo().m_nAllSearchSortOption ==0)
					{
						m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_sel);
					}
					else
					{
						m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_distance_sel);
					}

					m_txtSort2.setAlpha((float)0.4);

				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{	
					if(m_gApp.getAppSettingInfo().m_nAllSearchSortOption ==0)
					{
						m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_nor);
					}
					else
					{
						m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
					}

					m_txtSort2.setAlpha((float)1.0);
				}

				return false;
			}

		});


		m_imgRoute = cl_alter_submap.findViewById(R.id.fmp_img_route);
		m_txtRoute = cl_alter_submap.findViewById(R.id.fmp_txt_route);
		m_layoutRoute = cl_alter_submap.findViewById(R.id.fmp_layout_route);
		m_layoutRoute.setOnClickListener(new View.OnClickListener() {

			/**
			 * 선택 위치로 안내 경로 설정 (최근,검색 리스트 선택후)
			 */
			@Override
			public void onClick(View v) {

				// Disabled first so a repeated tap cannot start a second route or address request.
				// Only the map-centre branch and the final else turn it back on here. The route
				// branches leave it disabled.
				m_layoutRoute.setEnabled(false);
				if(m_RecentListView.isShown() && !m_img_map_center.isShown())
				{
					// Same test as position < size(). On an empty list size()-1 is -1, so no
					// non-negative position passes.
					if(m_nLastSelPosition <= m_Recent_details.size()-1) {
						route(m_Recent_details.get(m_nLastSelPosition));
						// The count is raised after route() and the whole list is saved. That
						// keeps count-based ordering in step with use.
						m_Recent_details.get(m_nLastSelPosition).setPlusCount();
						m_gApp.saveRecentsforAuto(m_Context, m_Recent_details);
					}
				} else if (m_img_map_center.isShown()) {
					// One-element arrays act as out-parameters that the native call fills. The
					// call writes Y before X, but the request below takes X first.
					double[] Y = new double[1];
					double[] X = new double[1];
					NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapautoSubMap, Y, X);
					// The reply comes back through a handler holding only a weak reference, so a
					// late answer after the activity is gone is dropped.
					m_SearchAddr.requestAddrSearch(new DongResultHandler((FMPAllSearchActivityVol2) m_Context), X[0], Y[0], true);
					m_layoutRoute.setEnabled(true);
				}
				else if(m_ResultListView.isShown())
				{
					if(m_nLastSelPosition  <= poiSearchList.size()-1) {
						route(poiSearchList.get(m_nLastSelPosition));
					}
				}
				else
				{
					m_layoutRoute.setEnabled(true);
				}
			}
		});

		m_layoutRoute.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_sel);
					m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_sel);
					m_txtRoute.setAlpha((float)0.4);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{
					m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_nor);
					m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_nor);
					m_txtRoute.setAlpha((float)1.0);
				}


		        return false;
		    }

		});
		
		m_imgAddfavorite = cl_alter_submap.findViewById(R.id.fmp_img_addfavorite);
		m_txtAddfavorite = cl_alter_submap.findViewById(R.id.fmp_txt_addfavorite);
		m_layoutAddfavorite = cl_alter_submap.findViewById(R.id.fmp_layout_addfavorite);
		m_layoutAddfavorite.setOnClickListener(new View.OnClickListener() {
			
			/**
			 * 선택 위치를 즐겨찾기 등록
			 */
			@Override
			public void onClick(View v) {
				// -1 means no selection, and then nothing is added or deleted. Otherwise the
				// bookmark icon shows whether addFavorite succeeded.
				if(m_nLastSelPosition != -1) {
					if(addFavorite(m_nLastSelPosition)) {

						m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
					}else {

						m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_nor);
					}
				}
			}
		});
		
		m_layoutAddfavorite.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {
		    	
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					m_txtAddfavorite.setAlpha((float)0.4);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{ 
					m_txtAddfavorite.setAlpha((float)1.0);
				}  

		        return false;
		    }

		});
		
		m_imgDeleterecent = cl_alter_submap.findViewById(R.id.fmp_img_delete_recent);
		m_txtDeleterecent = cl_alter_submap.findViewById(R.id.fmp_txt_delete_recent);
		m_layoutDeleterecent = cl_alter_submap.findViewById(R.id.fmp_layout_delete_recent);
		m_layoutDeleterecent.setOnClickListener(new View.OnClickListener() {
			
			/**
			 * 최근 위치 리스트 삭제 (최근 이동위치에서)
			 */
			@Override
			public void onClick(View v) {
				if(m_nLastSelPosition != -1) {
					deleteRecent(m_nLastSelPosition);
				}
			}
		});
		
		m_layoutDeleterecent.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {
		    	
 
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
						m_imgDeleterecent.setImageResource(R.mipmap.m_button_icon_delete_sel);
						m_txtDeleterecent.setAlpha((float)0.4);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{
						m_imgDeleterecent.setImageResource(R.mipmap.m_button_icon_delete_nor);
						m_txtDeleterecent.setAlpha((float)1.0);
				}  

		        return false;
		    }

		});
		m_imgInputcancel = findViewById(R.id.fmp_btn_input_cancel);
		m_txtSearchCnt = findViewById(R.id.fmp_txt_searchcnt);

		m_layoutInputcancel = findViewById(R.id.fmp_layout_input_cancel);
		m_layoutInputcancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Clearing the input hides suggestions and history. The recent list returns only
				// if there is at least one recent entry.
				m_txtSearchCnt.setVisibility(View.INVISIBLE);
				m_editTxtName.setText("");
				if(m_PoiSuggestListView.isShown())
					m_PoiSuggestListView.setVisibility(View.GONE);
				if(m_PoiHistoryListView.isShown())
					m_PoiHistoryListView.setVisibility(View.GONE);
				if (m_Recent_details != null && m_Recent_details.size() > 0) {
					m_RecentListView.setVisibility(View.VISIBLE);
					m_layoutSortRoot.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		m_layoutInputcancel.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {
		    	
 
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					m_imgInputcancel.setImageResource(R.mipmap.m_searchbox_icon_delete_sel);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{
					m_imgInputcancel.setImageResource(R.mipmap.m_searchbox_icon_delete_nor);
				}  

		        return false;
		    }

		});

		m_txtSearchCnt.setVisibility(View.INVISIBLE);
		m_layoutInputcancel.setVisibility(View.INVISIBLE);

		m_TopAdapter = new ArrayAdapter<String>(m_Context, R.layout.list_search_keyword, m_arTopDessert) ;
		m_PoiSuggestListView = (ListView) findViewById(R.id.fmp_list_poi_search_res);
		m_PoiSuggestListView.setVisibility(View.GONE);
		m_PoiSuggestListView.setAdapter(m_TopAdapter);
		m_PoiSuggestListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		m_PoiSuggestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Ignores taps whose position is past the end of the suggestion list.
				if(m_arTopDessert.size() <= position)
					return;
				String name = m_arTopDessert.get(position).toString();
				w3wCheck(name);

				if(bW3wSearch) {
						ArrayList<String> m_search_list = new ArrayList<>();
						// substring(3) drops the first three characters, the prefix checked for in
						// afterTextChanged. For example, "///a.b.c" becomes "a.b.c". A name
						// shorter than three characters would throw here.
						m_search_list.add(name.substring(3));
						setW3W(m_search_list , 0);
				}
				else {
					m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), m_arTopDessert.get(position).toString() + getResources().getString(R.string.fmp_txt_search_center_msg), false);
					m_CustomProgressDialog.show();
					selectSearch(name, 0);
				}
				m_editTxtName.setText(name);
				m_editTxtName.setSelection(m_editTxtName.getText().length());
			}
		});
		m_PoiSuggestListView.setOnScrollListener(new OnScrollFinishListener() {
			@Override
			protected void onScrollFinished() {
			}

			@Override
			protected void onScrolling() {
			}
		});


		m_PoiHistoryListView = (ListView) findViewById(R.id.fmp_list_poi_history_res);
		m_PoiHistoryListView.setVisibility(View.GONE);

		arRecentSearchName = m_gApp.getRecentSearchName(m_Context);
		if(arRecentSearchName != null) {
			// Reverses the stored list in place, so the last stored keyword appears at the top of
			// the history list.
			Collections.reverse(arRecentSearchName);
			AdapterRecentSearchName = new ArrayAdapter<String>(m_Context, R.layout.list_search_suggest, arRecentSearchName);
			m_PoiHistoryListView.setAdapter(AdapterRecentSearchName);
		}

		m_PoiHistoryListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		m_PoiHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				String name = arRecentSearchName.get(position);
				// The chosen keyword is stored again before searching, whether or not it turns out
				// to be a w3w entry.
				m_gApp.addRecentSearchName(m_Context, name);
				w3wCheck(name);
				if(bW3wSearch) {
						ArrayList<String> m_search_list = new ArrayList<>();
						m_search_list.add(name.substring(3));
						setW3W(m_search_list , 0);
				}else {
					m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), arRecentSearchName.get(position) + getResources().getString(R.string.fmp_txt_search_center_msg), false);
					m_CustomProgressDialog.show();
					selectSearch(arRecentSearchName.get(position), 1);
				}
				m_editTxtName.setText(name);
				m_editTxtName.setSelection(m_editTxtName.getText().length());
			}
		});
		m_PoiHistoryListView.setOnScrollListener(new OnScrollFinishListener() {
			@Override
			protected void onScrollFinished() {

			}
			@Override
			protected void onScrolling() {

			}
		});
		m_editTxtName = findViewById(R.id.fmp_edit_searchtext);
		int nLength = 30;
		if(PathPointInfo.m_nServiceType == 48)
		{
			nLength = 61;
		}
		// Length is capped in bytes of the KSC5601 charset, not in characters. If the filter
		// counts that way, 30 bytes allow 15 two-byte Hangul syllables or 30 ASCII letters.
		// Service type 48 raises the cap to 61.
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new ByteLengthFilter(nLength, "KSC5601");

		m_editTxtName.setFilters(FilterArray);

		m_editTxtName.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
					{
						// In hybrid mode the route-mode switch is skipped. It behaves like the
						// offline branch of mode 0.
						if(FatosBuildConfig.buildLohimHybridMode)
						{
							if(m_editTxtName.getText().length()>1)
							{
								if(m_PoiSuggestListView.isShown()) {
									m_PoiSuggestListView.setVisibility(View.GONE);

								}
							}
							else
							{
								m_txtSearchCnt.setVisibility(View.INVISIBLE);
								m_layoutInputcancel.setVisibility(View.INVISIBLE);
								m_ResultListView.setVisibility(View.INVISIBLE);
								if(m_PoiSuggestListView.isShown()) {
									m_PoiSuggestListView.setVisibility(View.GONE);
								}
							}

						}
						else
						{

							int nRouteComm = m_gApp.getAppSettingInfo().m_nRouteComm;

							switch(nRouteComm)
							{

								case 0:
								{

									// A non-zero network status takes the online path. Zero falls
									// back to the same handling as route mode 2.
									if(AMapUtil.checkNetworkStatus(m_Context, false) != 0)
									{
										m_layoutInputcancel.setVisibility(View.VISIBLE);

										if(m_editTxtName.getText().length() >0) {

											// With text present, these service types never show
											// keyword suggestions. For others, suggestions replace
											// the history list.
											if (PathPointInfo.m_nServiceType == 21
													|| PathPointInfo.m_nServiceType == 28
													|| PathPointInfo.m_nServiceType == 27
													|| PathPointInfo.m_nServiceType == 20)
													{
												m_PoiSuggestListView.setVisibility(View.GONE);
											} else {

												if (m_PoiHistoryListView.isShown())
													m_PoiHistoryListView.setVisibility(View.GONE);

												if (!m_PoiSuggestListView.isShown()) {
													m_PoiSuggestListView.setVisibility(View.VISIBLE);
												}
											}
										}
										else if (PathPointInfo.m_nServiceType != 20) {
											m_txtSearchCnt.setVisibility(View.INVISIBLE);
											m_RecentListView.setVisibility(View.GONE);
											m_ResultListView.setVisibility(View.GONE);
											m_PoiHistoryListView.setVisibility(View.VISIBLE);
											if(m_PoiSuggestListView.isShown())
												m_PoiSuggestListView.setVisibility(View.GONE);
											m_layoutSortRoot.setVisibility(View.VISIBLE);

										}

									}
									else
									{

										// Offline, suggestions are hidden only once there are two
										// or more characters. With zero or one, the count, cancel
										// button and results are hidden too.
										if(m_editTxtName.getText().length()>1)
										{

											if(m_PoiSuggestListView.isShown()) {
												m_PoiSuggestListView.setVisibility(View.GONE);

											}
										}
										else
										{
											m_txtSearchCnt.setVisibility(View.INVISIBLE);
											m_layoutInputcancel.setVisibility(View.INVISIBLE);
											m_ResultListView.setVisibility(View.INVISIBLE);
											if(m_PoiSuggestListView.isShown()) {
												m_PoiSuggestListView.setVisibility(View.GONE);
											}
										}

									}

									break;
								}

								case 1:
								{

									m_layoutInputcancel.setVisibility(View.VISIBLE);
									if(m_editTxtName.getText().length() >0) {
										// In route mode 1 the network is not checked. Type 48
										// joins the no-suggestion group here, and type 20 does
										// not.
										if (PathPointInfo.m_nServiceType == 21
												|| PathPointInfo.m_nServiceType == 28
												|| PathPointInfo.m_nServiceType == 27
												|| PathPointInfo.m_nServiceType == 48)
										{
											m_PoiSuggestListView.setVisibility(View.GONE);
										} else {

											if (m_PoiHistoryListView.isShown())
												m_PoiHistoryListView.setVisibility(View.GONE);
											if (!m_PoiSuggestListView.isShown()) {
												m_PoiSuggestListView.setVisibility(View.VISIBLE);
											}
										}
									}
									else {
										m_txtSearchCnt.setVisibility(View.INVISIBLE);
										m_RecentListView.setVisibility(View.GONE);
										m_ResultListView.setVisibility(View.GONE);
										m_PoiHistoryListView.setVisibility(View.VISIBLE);

										if(m_PoiSuggestListView.isShown())
											m_PoiSuggestListView.setVisibility(View.GONE);
										m_layoutSortRoot.setVisibility(View.VISIBLE);

									}

									break;
								}

								case 2:
								{

									if(m_editTxtName.getText().length()>1)
									{
										if(m_PoiSuggestListView.isShown()) {
											m_PoiSuggestListView.setVisibility(View.GONE);
										}
									}
									else
									{
										m_txtSearchCnt.setVisibility(View.INVISIBLE);
										m_layoutInputcancel.setVisibility(View.INVISIBLE);
										m_ResultListView.setVisibility(View.INVISIBLE);
										if(m_PoiSuggestListView.isShown()) {
											m_PoiSuggestListView.setVisibility(View.GONE);
										}
									}

									break;
								}

								default:
								{
									break;
								}

							}
						}
						break;
					}
					default:
					{
						break;
					}
				}
		        return false;
		    }
		});

		m_editTxtName.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable)
			{

				w3wCheck(editable.toString());
				// A "///" prefix needs the network and a route mode other than 2. Without them the
				// text is wiped and an alert is shown. The debounced search below still runs after
				// either outcome.
				if (editable.toString().length() >= 3 && editable.toString().substring(0, 3).equals("///")) {
					if(AMapUtil.checkNetworkStatus(m_Context, false) ==0 || m_gApp.getAppSettingInfo().m_nRouteComm ==2){

						// Clearing the field re-enters afterTextChanged with empty text. That pass
						// fails the "///" check, so the alert is not shown twice.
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
				// Auto search is off when the search option is 4 or the service type is 20. Only
				// the editor action then starts a search.
				if (m_gApp.getAppSettingInfo().m_nAutoLabSearchOption != 4
					&& PathPointInfo.m_nServiceType != 20) {

					// Each edit cancels the pending search and restarts a 500 ms wait, so typing
					// "abc" quickly runs one search for "abc" rather than three. Passing null also
					// drops every other queued message and callback on this handler.
					m_SearchHandler.removeCallbacks(mAllSearch);
					m_SearchHandler.removeCallbacksAndMessages(null);
					m_SearchHandler.postDelayed(mAllSearch, 500);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count)
			{

			}
		});

		m_editTxtName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

				// Detect for "SEARCH" keypress
				if (actionId == EditorInfo.IME_ACTION_SEARCH ||
						actionId == EditorInfo.IME_ACTION_SEND ||
						actionId == EditorInfo.IME_ACTION_DONE) {
					try {

						excuteSearch();
					} catch (IOException e) {
						e.printStackTrace();
					}
					return true;
				}
				return false;
			}
		});

		m_RecentListView = (ListView) findViewById(R.id.fmp_list_recent);

		// The sort bar starts hidden while recents are listed. It is shown at once when there are
		// no recents.
		m_layoutSortRoot.setVisibility(View.INVISIBLE);

		m_Recent_details = m_gApp.getRecentsforAuto(m_Context);
		if (m_Recent_details == null || m_Recent_details.size()<1) {
			m_RecentListView.setVisibility(View.GONE);
			m_layoutSortRoot.setVisibility(View.VISIBLE);

		}
		if (m_Recent_details != null) {
			// Sort
			if(m_gApp.getAppSettingInfo().m_nRecentSortOption ==0)
			{
				Collections.sort(m_Recent_details, new AMapUtil.PoiCountDescCompareforAuto());
			}
			else
			{
				Collections.sort(m_Recent_details, new AMapUtil.PoiDateDescCompareforAuto());
			}
			m_recentDataAdapter = new searchNameResultAdapter(FMPAllSearchActivityVol2.this, m_Recent_details);
			m_RecentListView.setAdapter(m_recentDataAdapter);

		}

		m_RecentListView.setOnScrollListener(new OnScrollFinishListener() {

			@Override
			protected void onScrollFinished() {

			}

			@Override
			protected void onScrolling() {

			}
		});

		m_RecentListView.setOnTouchListener(new View.OnTouchListener() {

			float height;
			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();
				float currentY = event.getY();

				if (action == MotionEvent.ACTION_DOWN) {

					height = currentY;

				} else if (action == MotionEvent.ACTION_UP) {

					// Compares the Y at touch-down with the Y at touch-up. A larger Y at release
					// means the finger moved down the screen.
					if (height < currentY) {
						Log.v("AMAP", "Scrolled up");

					} else if (height > currentY) {
						Log.v("AMAP", "Scrolled down");

					}

				}
				return false;

			}

		});

		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			// Each swipe item is 60 dp wide, converted to pixels for the current screen density.
			public void create(SwipeMenu menu) {
				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(0, 207, 218)));
				// set item width
				openItem.setWidth(dp2px(60));
				// set item icon
				openItem.setIcon(R.drawable.ic_add_location);
				// add to menu
				menu.addMenuItem(openItem);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(4, 193, 203)));
				// set item width
				deleteItem.setWidth(dp2px(60));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete_forever);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};


		m_RecentListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				view.setSelected(true);

				// Taps are ignored when the recents list is null. They are handled only while the
				// list is on screen.
				if(m_Recent_details == null)
				{

					return;

				}

				if(m_RecentListView.isShown())
				{

					hideKeyBoard();
					// The sub map selection is reset and the adapter redrawn before the new
					// position is applied.
					setSelectedSubMap(-1);

					m_recentDataAdapter.notifyDataSetChanged();
					FMPAllSearchActivityVol2.this.updateSubMapList( 200, position);

				}

			}


		});

		m_ResultListView = (ListView) findViewById(R.id.fmp_list_result);

		if (poiSearchList == null || poiSearchList.size()<1) {
			m_ResultListView.setVisibility(View.GONE);

		}

		listAdapter = new searchNameResultAdapter(FMPAllSearchActivityVol2.this, poiSearchList);

		m_ResultListView.setAdapter(listAdapter);

		m_ResultListView.setOnScrollListener(new OnScrollFinishListener() {

			@Override
			protected void onScrollFinished() {

			}

			@Override
			protected void onScrolling() {

			}
		});

		m_ResultListView.setOnTouchListener(new View.OnTouchListener() {
			float height;
			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();
				float currentY = event.getY();

				if (action == MotionEvent.ACTION_DOWN) {

					height = currentY;

				} else if (action == MotionEvent.ACTION_UP) {

					// stat records the swipe direction between down and up. It is -1 for a
					// downward drag, 1 for upward, and 0 for none.
					int stat;
					if (height < currentY) {
						stat = -1;

					} else if (height > currentY) {
						stat = 1;
					} else {
						stat = 0;
					}

				}
				return false;

			}

		});

		// step 1. create a MenuCreator
		SwipeMenuCreator creator_Result = new SwipeMenuCreator() {
			public void create(SwipeMenu menu) {
				// create "add" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(4, 193, 203)));
				// set item width
				deleteItem.setWidth(dp2px(60));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_add_location);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};

		m_ResultListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
			{
				if(poiSearchList == null)
				{
					return;
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{

			}
		});

		m_ResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{

				view.setSelected(true);

				// Taps are ignored until a result list exists. Handling mirrors the recents list,
				// using this list's adapter.
				if(poiSearchList == null)
				{
					return;
				}

				if(m_ResultListView.isShown())
				{
					hideKeyBoard();
					setSelectedSubMap(-1);
					listAdapter.notifyDataSetChanged();
					FMPAllSearchActivityVol2.this.updateSubMapList( 200, position);
				}

			}
		});


		m_layoutMapFatosLogo = findViewById(R.id.fmp_map_fatoslogo_layout);

		mCustomKeyboard = new fatosInputMethod(this);
		// The system keyboard is kept hidden and the layout pans instead of resizing. The custom
		// keyboard is attached below unless the automata type is 2. It is enabled only for a
		// Korean locale.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		if (fatosInputMethod.getHangulAutomataType(m_Context) != 2) {
			mCustomKeyboard.registerEditText(R.id.fmp_edit_searchtext);

			if(getResources().getConfiguration().locale.getLanguage().equals("ko")) {
				mCustomKeyboard.setCustomKeyboard(true);
			}
			else {
				mCustomKeyboard.setCustomKeyboard(false);
			}
		}

		showDefaultSubMap();
		// When recents exist, the first one is preselected so the sub map opens on an entry.
		if(m_RecentListView.getCount()>0) {
			updateSubMapList(200, 0);
		}
		updateRecentSortInfo();
		updateSortInfo();
		
	}

	/**
	 * Reports scroll state to subclasses. onScrollFinished fires only when the list goes idle with
	 * at least one visible item. onScrolling fires on every state change, including right after
	 * onScrollFinished.
	 */
	abstract class OnScrollFinishListener implements AbsListView.OnScrollListener  
	{

		int mCurrentScrollState;  
		int mCurrentVisibleItemCount;  
	  
	    @Override  
	    public void onScrollStateChanged(AbsListView view, int scrollState)
	    {
	        this.mCurrentScrollState = scrollState;  
	        if (this.isScrollCompleted())
	        {
	            this.onScrollFinished();
	        }

		    this.onScrolling();

	    }

	    @Override  
	    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	    {  
	        this.mCurrentVisibleItemCount = visibleItemCount;
	    }  
	  
	    private boolean isScrollCompleted()
	    {  

	        // With zero visible items, an empty list never reports a finished scroll.
	        if (this.mCurrentVisibleItemCount > 0 && this.mCurrentScrollState == SCROLL_STATE_IDLE)
	        {
	            return true;  
	        }
	        return false;
	    }

	    /** 
	     * 음직임이 끝난후 
	     */  
	    protected abstract void onScrollFinished();

	    /** 
	     * 음직임중일 때
	     */
	    protected abstract void onScrolling();

	}
    
	/**
	 * Receives the address lookup result. It holds the activity weakly so a pending message does
	 * not keep a finished activity alive. If the activity has been collected, the message is
	 * ignored.
	 */
	static class DongResultHandler extends Handler { 
        private final WeakReference<FMPAllSearchActivityVol2> mActivity;
        DongResultHandler(FMPAllSearchActivityVol2 activity) { 
        	mActivity = new WeakReference<FMPAllSearchActivityVol2>(activity); 
        } 
        
        @Override
        public void handleMessage(Message msg) 
        { 
        	FMPAllSearchActivityVol2 activity = mActivity.get(); 

        	if (activity != null) 
        	{ 
        		activity.handleDongname(msg);

        	} 
        } 
    } 
}
