package biz.velmeno.anavi.drive.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.activity.FMPAllSearchActivity;
import biz.velmeno.anavi.activity.FMPAllSearchFragment;
import biz.velmeno.anavi.activity.FMPRouteSummaryActivity;
import biz.velmeno.anavi.activity.FMPRouteSummaryVol2Activity;
import biz.velmeno.anavi.activity.FMPSettingMapUpdateActivity;
import biz.velmeno.anavi.activity.FMPTMSDGPopupActivity;
import biz.velmeno.anavi.activity.FMPTMSDGPopup_setStateActivity;
import biz.velmeno.anavi.activity.subActivity.Sound_VolumePopupActivity;
import biz.velmeno.anavi.list.VoiceSearchSuggestAdapter;
import biz.velmeno.anavi.list.rgFMPServiceItemListAdapter;
import biz.velmeno.anavi.rgview.FMPHipassView;
import biz.velmeno.anavi.rgview.FMPLaneView;
import biz.velmeno.anavi.tmsdg.TransPlan;
import biz.velmeno.anavi.tmsdg.TransPlanViaPoint;
import biz.velmeno.anavi.util.FatosAnimationDrawable;
import biz.velmeno.anavi.util.FatosNotiManager;
import biz.velmeno.anavi.util.FatosSttManager;
import biz.velmeno.anavi.util.OnSingleClickListener;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.nativeMap.FatosMapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.manager.AMapFatosSearchUtil;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.common.PathPointInfo;
import java.util.List;
import java.util.Locale;

/**
 * Driving map screen for the main activity, covering route guidance panels, zoom and map mode
 * controls, simulation controls and voice search. Much of its behaviour switches on
 * PathPointInfo.m_nServiceType and FatosBuildConfig flags, read both while the view is built and
 * again inside listeners.
 */
public class FatosMapAndoFragment extends AMapRGFragment implements FMBaseActivity.OnMainActivityListener, FatosSttManager.FatosSTTListener {
	public static Activity m_MainActivity;
	private ConstraintLayout cl_voice_search_nodata;
	private LinearLayout ll_voice_search_btn;
	private ConstraintLayout cl_search_list_bottom_view;
	private ImageButton imgbtn_voice_search_list;
	private FatosSttManager fatosSttManager;
	private View iv_voice_listen;
	private LinearLayout ll_voice_listview_parent;
	private Animation downslider;

	private ImageView imageView_DirSign_1;
	private ImageView imageView_DirSign_2;
	private ImageView imageView_DirSign_3;
	private ImageView imageView_DirSign_4;
	private ImageView imageView_w3w_center;
	private ImageView imageView_w3w_route;
	private ImageView imageView_w3w_v;

	private int height;
	private int width;

	private FatosAnimationDrawable anim_voice_listen;

	private ListView m_PoiSuggestListView;
	private VoiceSearchSuggestAdapter m_TopAdapter;
	ImageButton m_ZoomIn;
	ImageButton m_ZoomOut;
	private ImageButton m_CurPos;
	private ImageButton m_MainMenuBtn;
	private ImageButton m_SoundControlBtn;
	private ImageButton m_SearchBtn;
	private ImageButton m_MapModeBtn;
	private ImageButton m_AirModeBtn;
	private ImageButton imageButton_SimulIndexM;
	private ImageButton imageButton_SimulIndexP;
	private ImageButton imageButton_SimulIndexMM;
	private ImageButton imageButton_SimulIndexPP;
	private ImageButton button_CielBus;
	private ImageButton m_TbtExtendBtn;
	private ImageButton m_TbtExtendListBtn;
	private ImageButton imgbtn_search_close;
	private ImageButton imgbtn_search_close_list;
	private ImageButton imageButton_w3w;
	private ImageButton imageButton_tmsdgAccidentInfo;
	private TextView m_CurSpeed;
	private TextView m_AddressTxt;
	private TextView m_ReminDist;
	private TextView m_ReminTime;
	private TextView m_ReminDistUnit;
	private TextView m_ReminTimeUnit;
	private TextView m_ElectInfo;
	private ImageView m_FirstTbtImg;
	private TextView m_FirstTbtDist;
	private TextView m_FirstTbtDistUnit;
	private ImageView m_FirstTbtImgList;
	private TextView m_FirstTbtDistList;
	private TextView m_FirstTbtDistUnitList;
	private ImageView m_SecondTbtImg;
	private TextView m_SecondTbtDist;
	private TextView m_SecondTbtDistUnit;

	private TextView m_CameraDist;
	private LinearLayout m_andoDist;
	private LinearLayout m_andocameraspeed1;
	private LinearLayout m_andocameraspeed2;
	private TextView m_CameraSpeed1;
	private TextView m_CameraSpeed2;

	private TextView m_CameraDist_second;
	private LinearLayout m_andoDist_second;
	private LinearLayout m_andocameraspeed1_second;
	private TextView m_CameraSpeed1_second;
	private TextView m_CameraSpeed2_second;

	private FMPHipassView hipassView;

	private LinearLayout m_DistNTimeLayout;
	private LinearLayout m_TimeLayout;
	private LinearLayout m_DistLayout;

	private FrameLayout m_andoSpeedWarning;

	private LinearLayout linearLayout_SimulIndex;

	private LinearLayout linearLayout_complex;
	private View complexView;
	private ViewTreeObserver.OnGlobalLayoutListener VOGL;
	private Animation lefttoright;
	private Animation lefttoright_complex;
	private Animation lefttoright_voice;

	private LinearLayout linearLayout_DirSign;
	private LinearLayout linearLayout_DirSign_1;
	private LinearLayout linearLayout_DirSign_2;
	private LinearLayout linearLayout_DirSign_3;
	private LinearLayout linearLayout_DirSign_4;

	private LinearLayout linearLayout_Coord;

	private LinearLayout linearLayout_tmsdgAccidentAlarm;

	private LinearLayout ll_mapmode_other;

	private LinearLayout linearLayout_w3w;
	private LinearLayout linearLayout_w3w_route;
	private LinearLayout linearLayout_w3w_route_click;
	private LinearLayout linearLayout_w3w_v_click;

	private ImageView imageView_MapMode_Normal;
	private ImageView imageView_MapMode_Road;
	private ImageView imageView_MapMode_Blg;
	private ImageView imageView_MapMode_Air;
	private ImageView imageView_MapMode_Drape;
	private LinearLayout linearLayout_MapMode;
	private LinearLayout linearLayout_MapMode_Slider;
	private LinearLayout linearLayout_Copyright;
	private LinearLayout ll_voice_search_parent;
	private LinearLayout ll_voice_searchview_parent;
	private LinearLayout ll_voice_search_slider;

	private LinearLayout ll_volvo_parent;
	private LinearLayout ll_tmsdg_warning_danger;

	private LinearLayout ll_voice_other;

	private AMapFatosSearchUtil m_FatosSearchUtil;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view;

		// Both layouts must define every id looked up below, because the results are used without
		// null checks. getActivity() must be an FMPMainActivity, since it is cast to that type
		// throughout this method and its listeners.
		if(PathPointInfo.m_nServiceType == 33) {
			view = inflater.inflate(R.layout.fragment_ando_cits_taxi, container, false);
		}else {
			view = inflater.inflate(R.layout.fragment_ando, container, false);
		}

		((FMPMainActivity) getActivity()).setOnMainActivityListener(this);

		m_gApp = (FMPApplication)getContext().getApplicationContext();

		// Locale at creation time, used to detect a later language change
		try {
			// If the index is outside LOCALE_NAME_LIST or the settings object is missing, the
			// catch falls back to "en".
			String strLocalLang = FMPApplication.LOCALE_NAME_LIST[FMPApplication.getAppSettingInfo().m_nDefaultLanguage];
			First_locale = new Locale(strLocalLang);
		} catch (Exception ex) {
			First_locale = new Locale("en");
		}
				
		// Both broadcasts are limited to this package and sent only in build_onemap builds,
		// FROM_MAIN_MENU first. m_nContext is assigned further down in this method, which always
		// happens before any click can run.
		if(PathPointInfo.m_nServiceType == 63) {
			ll_volvo_parent = (LinearLayout) view.findViewById(R.id.ll_volvo_parent);
			ll_volvo_parent.setVisibility(View.VISIBLE);

			ll_volvo_parent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.setAction("FROM_MAIN_MENU");
					intent.setPackage(m_nContext.getPackageName());

					Intent moreintent = new Intent();
					moreintent.setAction("GO_ROUTEEDIT_FRAGMENT_FOR_VOLVO");
					moreintent.setPackage(m_nContext.getPackageName());

					if (FatosBuildConfig.build_onemap) {
						m_gApp.sendBroadcast(intent);
						m_gApp.sendBroadcast(moreintent);
					}
				}
			});

		}

		tv_voice_list_top_msg = (TextView) view.findViewById(R.id.tv_voice_list_top_msg);
		tv_voice_1 = (TextView) view.findViewById(R.id.tv_voice_1);
		tv_voice_2 = (TextView) view.findViewById(R.id.tv_voice_2);
		tv_voice_3 = (TextView) view.findViewById(R.id.tv_voice_3);
		tv_voice_4 = (TextView) view.findViewById(R.id.tv_voice_4);
		tv_voice_5 = (TextView) view.findViewById(R.id.tv_voice_5);
		tv_voice_nodata = (TextView) view.findViewById(R.id.tv_voice_nodata);
		voice_search_txt_4 = (TextView) view.findViewById(R.id.tv_search_again);
		cl_search_list_bottom_view = (ConstraintLayout) view.findViewById(R.id.cl_search_list_bottom_view);
		tv_voice_nodata_query = (TextView) view.findViewById(R.id.tv_voice_nodata_query);
		cl_voice_search_nodata = (ConstraintLayout) view.findViewById(R.id.cl_voice_search_nodata);
		ll_voice_search_btn = (LinearLayout) view.findViewById(R.id.ll_voice_search_btn);
		ll_voice_searchview_parent = (LinearLayout) view.findViewById(R.id.ll_voice_searchview_parent);
		iv_voice_listen = (View) view.findViewById(R.id.iv_voice_listen);
		voice_search_layout = (LinearLayout) view.findViewById(R.id.voice_search_layout);
		fmp_btn_voice_search = (ImageButton) view.findViewById(R.id.fmp_btn_voice_search);
		ll_voice_search_parent = (LinearLayout) view.findViewById(R.id.ll_voice_search_parent);
		ll_voice_search_slider = (LinearLayout) view.findViewById(R.id.ll_voice_search_slider);
		ll_voice_listview_parent = (LinearLayout) view.findViewById(R.id.ll_voice_listview_parent);

		linearLayout_DirSign = (LinearLayout) view.findViewById(R.id.linearLayout_DirSign);
		linearLayout_DirSign_1 = (LinearLayout) view.findViewById(R.id.linearLayout_DirSign_1);		
		linearLayout_DirSign_2 = (LinearLayout) view.findViewById(R.id.linearLayout_DirSign_2);
		linearLayout_DirSign_3 = (LinearLayout) view.findViewById(R.id.linearLayout_DirSign_3);
		linearLayout_DirSign_4 = (LinearLayout) view.findViewById(R.id.linearLayout_DirSign_4);
		imageView_DirSign_1 = (ImageView)view.findViewById(R.id.imageView_DirSign_1);
		imageView_DirSign_2 = (ImageView)view.findViewById(R.id.imageView_DirSign_2);
		imageView_DirSign_3 = (ImageView)view.findViewById(R.id.imageView_DirSign_3);
		imageView_DirSign_4 = (ImageView)view.findViewById(R.id.imageView_DirSign_4);		
		textView_DirSign_1 = (TextView)view.findViewById(R.id.textView_DirSign_1);
		textView_DirSign_2 = (TextView)view.findViewById(R.id.textView_DirSign_2);
		textView_DirSign_3 = (TextView)view.findViewById(R.id.textView_DirSign_3);
		textView_DirSign_4 = (TextView)view.findViewById(R.id.textView_DirSign_4);
		textView_DirSignDist = (TextView)view.findViewById(R.id.textView_DirSignDist);		
		
		
		linearLayout_Coord = (LinearLayout) view.findViewById(R.id.linearLayout_Coord);
		textView_X = (TextView)view.findViewById(R.id.textView_X);
		textView_Y = (TextView)view.findViewById(R.id.textView_Y);		
		
		linearLayout_tmsdgAccidentAlarm = (LinearLayout)view.findViewById(R.id.linearLayout_tmsdgAccidentAlarm);
		imageButton_tmsdgAccidentInfo = (ImageButton)view.findViewById(R.id.imageButton_tmsdgAccidentInfo);
		
		// Hidden at start; downslider shows the sign row when it begins and upslider hides and
		// clears it when it ends.
		linearLayout_DirSign.setVisibility(View.GONE);
		
		// The coordinate panel is shown only when map touch is enabled.
		if(!FatosBuildConfig.m_bMapTouchEnable) {
			linearLayout_Coord.setVisibility(View.GONE);	
		}
		

		// Application context. Listeners created earlier in this method read it only on click, by
		// which time this line has run.
		m_nContext = getContext().getApplicationContext();

		m_FatosSearchUtil = new AMapFatosSearchUtil(((FMPMainActivity) getActivity()).m_Context);
		m_routeApi = m_gApp.getRouteApiInstance();

		m_TopAdapter = new VoiceSearchSuggestAdapter(m_nContext, m_arTopDessert);

		ll_voice_other = (LinearLayout) view.findViewById(R.id.ll_voice_other);

		// The touch position is passed in, and the two values written into dWGS84XY are shown as X
		// and Y. Returning false leaves the touch to other handlers, so the panel updates on every
		// event of the gesture.
		linearLayout_Coord.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				double dWGS84XY[] = new double[2];
				FMInterface.GetInstance().FM_GetWGS84ToScreen(motionEvent.getX(), motionEvent.getY(), dWGS84XY);
				
				double nX = dWGS84XY[0];
				double nY = dWGS84XY[1];
				
				textView_X.setText(String.valueOf(nX));
				textView_Y.setText(String.valueOf(nY));
		
				return false;
			}
		});

		m_PoiSuggestListView = (ListView) view.findViewById(R.id.fmp_list_poi_search_res);
		m_PoiSuggestListView.setVisibility(View.GONE);

		m_PoiSuggestListView.setAdapter(m_TopAdapter);

		m_PoiSuggestListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		m_PoiSuggestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is checked against the list size because the list can change after
				// the row was drawn. Listening stops and what-0 timer messages are cleared before
				// routing, so neither acts after the panel is hidden. The cast needs an
				// FMPAllSearchFragment under fmp_allsearch_fragment.
				if (m_arTopDessert.size() > position) {
					if (fatosSttManager != null) {
						fatosSttManager.StopListen();
					}
					m_hVoiceSearchTimer.removeMessages(0);

					ll_voice_search_parent.setVisibility(View.GONE);
					((FMPAllSearchFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fmp_allsearch_fragment)).route((DtoPoiInfo) m_arTopDessert.get(position));
				}

			}
		});

		imgbtn_search_close = (ImageButton) view.findViewById(R.id.imgbtn_search_close);

		imgbtn_voice_search_list = (ImageButton) view.findViewById(R.id.imgbtn_voice_search_list);
		imgbtn_voice_search_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A retry from the list mutes again but does not refresh m_nVolume. Closing the
				// panel therefore still restores the volume saved when it slid in.
				setVolum(0);
				changeVoiceSearchMode(false);
				iv_voice_listen.setBackground(anim_voice_listen);
				// Frames run at 100 ms on a retry, against 175 ms on the first open.
				anim_voice_listen.setDuration(100);
				anim_voice_listen.run();

				if (fatosSttManager != null) {
					fatosSttManager.ListenForNewMessage();
				}
			}
		});

		imgbtn_search_close_list = (ImageButton) view.findViewById(R.id.imgbtn_search_close_list);

		linearLayout_MapMode = (LinearLayout) view.findViewById(R.id.linearLayout_MapMode);
		ll_mapmode_other = (LinearLayout) view.findViewById(R.id.ll_mapmode_other);
		ll_mapmode_other.setVisibility(View.GONE);
		FMPApplication.getRoutePathInfo();
		if(PathPointInfo.m_nServiceType == 1) {
			ll_mapmode_other.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// 다른 부분을 누르면 지도모드 슬라이더를 닫는다
					if(linearLayout_MapMode_Slider != null && linearLayout_MapMode_Slider.getVisibility() == View.VISIBLE) {
						linearLayout_MapMode_Slider.startAnimation(righttoleft);
					}
				}
			});
		}else {
			// Types other than 1 have no map mode panel. Type 1 also gets a tap-outside handler
			// that slides the open slider away.
			linearLayout_MapMode.setVisibility(View.GONE);
		}
		
		linearLayout_MapMode_Slider = (LinearLayout)view.findViewById(R.id.linearLayout_MapMode_Slider);		
		imageView_MapMode_Normal = (ImageView)view.findViewById(R.id.imageView_MapMode_Normal);
		imageView_MapMode_Road = (ImageView)view.findViewById(R.id.imageView_MapMode_Road);
		imageView_MapMode_Blg = (ImageView)view.findViewById(R.id.imageView_MapMode_Blg);
		imageView_MapMode_Air = (ImageView)view.findViewById(R.id.imageView_MapMode_Air);
		imageView_MapMode_Drape = (ImageView)view.findViewById(R.id.imageView_MapMode_Drape);

		mMapAni = new FatosMapAnimation(ANaviApplication.m_MapHandle, m_gApp);
		
		linearLayout_Copyright = (LinearLayout)view.findViewById(R.id.linearLayout_Copyright);
		textView_Fatos = (TextView)view.findViewById(R.id.textView_Fatos);
		textView_OpenstreetMap = (TextView)view.findViewById(R.id.textView_OpenstreetMap);
		
		complexView = view.findViewById(R.id.view_complex);
		linearLayout_complex = (LinearLayout) view.findViewById(R.id.linearLayout_complex);
		button_CielBus = (ImageButton) view.findViewById(R.id.button_CielBus);
		
		linearLayout_SimulIndex = (LinearLayout)view.findViewById(R.id.linearLayout_SimulIndex);
		imageButton_SimulIndexM = (ImageButton)view.findViewById(R.id.imageButton_SimulIndexM);
		imageButton_SimulIndexP = (ImageButton)view.findViewById(R.id.imageButton_SimulIndexP);

		imageButton_SimulIndexMM = (ImageButton)view.findViewById(R.id.imageButton_SimulIndexMM);
		imageButton_SimulIndexPP = (ImageButton)view.findViewById(R.id.imageButton_SimulIndexPP);
		
		// The simulation index buttons appear only with m_bSimulGps. Without settings, the
		// layout's own visibility stays.
		if(FMPApplication.getAppSettingInfo() != null){
			if(FMPApplication.getAppSettingInfo().m_bSimulGps){
				linearLayout_SimulIndex.setVisibility(View.VISIBLE);
			}else {
				linearLayout_SimulIndex.setVisibility(View.GONE);
			}
		}
		
		// Each button sends a fixed index to the native side: M sends 1, P sends 0, MM sends 3 and
		// PP sends 2. The values do not follow button order.
		imageButton_SimulIndexM.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NativeNavi.nativeSetSimulIndex(1);
			}
		});
		
		imageButton_SimulIndexP.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NativeNavi.nativeSetSimulIndex(0);
			}
		});
		
		
		imageButton_SimulIndexMM.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NativeNavi.nativeSetSimulIndex(3);
			}
		});
		
		imageButton_SimulIndexPP.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NativeNavi.nativeSetSimulIndex(2);
			}
		});
		
		complexView.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// INVISIBLE rather than GONE keeps the layout measured and laid out, so VOGL can read its
		// real width; a GONE view would report 0.
		linearLayout_complex.setVisibility(View.INVISIBLE);

		// An empty listener makes complexView clickable, so taps on it are consumed instead of
		// reaching the views beneath.
		complexView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// The service type 37 check runs after the m_bRouteEdit check, so that type shows the
		// button even when route editing is off. Other types differ only in background.
		if (FatosBuildConfig.m_bRouteEdit == false)
			button_CielBus.setVisibility(View.GONE);

        if(PathPointInfo.m_nServiceType == 37) {
            button_CielBus.setVisibility(View.VISIBLE);
            button_CielBus.setBackgroundResource(R.drawable.selector_btn_ciel_bus);
        } else{
            button_CielBus.setBackgroundResource(R.drawable.selector_btn_route_edit);
        }

		tbt_background = (LinearLayout) view.findViewById(R.id.tbt_background);
		// Same purpose: the empty listener keeps taps on the TBT background from passing through.
		tbt_background.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		final View _view = view;
	    
		// Runs after the first layout pass, when sizes are known, then removes itself.
		// maxPaddingHeight becomes the tbt_background height and maxWidthForComplexView the width
		// of the complex layout. Neither is set until this has run.
		VOGL = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
		    	    
				View viewWidth = _view.findViewById(R.id.linearLayout_complex);
				View viewHeight = _view.findViewById(R.id.tbt_background);
		    	    
				// 상태바 사이즈
				int resourceId = getResources()
						.getIdentifier("status_bar_height", "dimen", "android");
				// getIdentifier returns 0 when the platform has no such dimen. In that case
				// statusBarSize keeps whatever value it already had.
				if (resourceId > 0) {
					statusBarSize = getResources().getDimensionPixelSize(resourceId);
				}
				
				int dragLen = viewHeight.getHeight();
				maxPaddingHeight = dragLen;
		    	    
				// 리사이즈 가로길이
				maxWidthForComplexView = viewWidth.getWidth();
		    	    
				ViewTreeObserver obs = linearLayout_complex.getViewTreeObserver();
				// Removes itself from the observer of linearLayout_complex, where it is added
				// below. Later layout passes therefore do not overwrite the stored sizes.
				obs.removeOnGlobalLayoutListener(this);
		    	}
		};

		linearLayout_complex.getViewTreeObserver().addOnGlobalLayoutListener(VOGL);

		textView_Tmsdg_Msg = (TextView)view.findViewById(R.id.textView_Tmsdg_Msg);
		
		tv_truck_heightInfo = (TextView)view.findViewById(R.id.tv_truck_heightInfo);
		tv_truck_weightInfo = (TextView)view.findViewById(R.id.tv_truck_weightInfo);
		
		tmsdg_alert_warning = (FrameLayout)view.findViewById(R.id.tmsdg_alert_warning);
		tmsdg_alert_danger = (FrameLayout)view.findViewById(R.id.tmsdg_alert_danger);
		
		textView_Tmsdg_warning_Msg = (TextView)view.findViewById(R.id.textView_Tmsdg_warning_Msg);
		ll_tmsdg_warning_danger = (LinearLayout)view.findViewById(R.id.ll_tmsdg_warning_danger);
		
		truck_heightInfo = (LinearLayout)view.findViewById(R.id.truck_heightInfo);
		truck_padding_view = (LinearLayout) view.findViewById(R.id.truck_padding_view);
		
        DisplayMetrics dm = getContext().getApplicationContext().getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
		
        // Sizes come from the application display metrics. For example, a 1080 x 1920 screen gives
        // a right padding of 1080 / 7 = 154 px and a spacer 1 px wide and 1920 / 8 = 240 px high.
        // RelativeLayout.LayoutParams require truck_padding_view to sit inside a RelativeLayout.
        truckInfo_paddingRight = (int) width / 7;
        truck_padding_view.setLayoutParams(new RelativeLayout.LayoutParams(1, (int) height / 8));
        
        // These service types show the truck info and keep the spacer INVISIBLE, so it still takes
        // its height. All other types remove both views with GONE.
        if(PathPointInfo.m_nServiceType == 23 
        		|| PathPointInfo.m_nServiceType == 20 
        		|| PathPointInfo.m_nServiceType == 47
        		|| PathPointInfo.m_nServiceType == 29
        		|| PathPointInfo.m_nServiceType == 49
        		|| PathPointInfo.m_nServiceType == 63
        		|| PathPointInfo.m_nServiceType == 50
			) {
        	truck_heightInfo.setVisibility(View.VISIBLE);
        	truck_padding_view.setVisibility(View.INVISIBLE);
        	SetTruckInfoText();
        }else {
        	truck_heightInfo.setVisibility(View.GONE);
        	truck_padding_view.setVisibility(View.GONE);
        }
        
		Display display = ((WindowManager) getActivity().getSystemService(Activity.WINDOW_SERVICE)).getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int screenWidth = size.x;
		int screenHeight = size.y;
        
        // EV / RG info
    	IntentFilter iFilter = new IntentFilter();
    	iFilter.addAction("biz.velmeno.auto.ev.BatteryInfo");		// batteryInfo
    	iFilter.addAction("EV_CHANGE_ACTION");					// remainInfo
    	iFilter.addAction("biz.velmeno.auto.ev.PreConsumption");	// preInfo
    	iFilter.addAction("AUTO_OUT_SEND_RG_INFO");
		iFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    	// Registered on the activity each time this view is created.
    	getActivity().registerReceiver(evReceiver, iFilter);
    	
        // truck info
    	IntentFilter tiFilter = new IntentFilter();
    	tiFilter.addAction("TRUCK_INFO_CHANGED");
    	getActivity().registerReceiver(truckReceiver, tiFilter);
    	
    	// TMSDG 
    	IntentFilter tmsdgFilter = new IntentFilter();
    	tmsdgFilter.addAction("TMSDG_DEVICE_AUTH");
    	tmsdgFilter.addAction("TMSDG_ROUTE_CANCEL");
    	tmsdgFilter.addAction("TMSDG_ROUTE_FINISH");
    	tmsdgFilter.addAction("TMSDG_ROUTE_START");
    	tmsdgFilter.addAction("TMSDG_TRPT_STATE");
    	getActivity().registerReceiver(tmsdgReceiver, tmsdgFilter);
		

		m_imgNextGoal = (ImageView)view.findViewById(R.id.fmp_img_aroundvia);
		m_txtNextGoal = (TextView)view.findViewById(R.id.fmp_txt_aroundvia);
		m_layoutNextGoal = (LinearLayout)view.findViewById(R.id.fmp_linLayout_aroundvia);
		m_layoutNextGoal.setVisibility(View.GONE);
		m_layoutNextGoal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				

				// This acts only when the position list holds more than two entries, so an entry
				// at index 1 exists between the first and the last.
				if(m_gApp.getM_PosList() != null &&
				m_gApp.getM_PosList().size() > 2) {
					// 현재 운송계획에서 아직 지나지 않은 첫 경유지를 지난 것으로 표시
					if(PathPointInfo.m_nServiceType == 20) {
						// For service type 20, this walks every transport plan whose number equals
						// the current transport ID. In each match it flags the first via point of
						// type 0 as type 1. At most one via per matching plan changes, and a plan
						// with no type 0 via is left untouched.
						for (int i = 0; i < m_gApp.getM_TransPlanList().size(); i++) {
							TransPlan transPlan = (TransPlan) m_gApp.getM_TransPlanList().get(i);
							if (transPlan.getTrnsprtPlanNo().equals(ANaviApplication.m_strTrnspID)) {
								for (int j = 0; j < transPlan.getTpsVialocPlans().size(); j++) {
									TransPlanViaPoint viaPoint = (TransPlanViaPoint) transPlan.getTpsVialocPlans().get(j);
									if (viaPoint.getnViaType() == 0) {
										viaPoint.setnViaType(1);
										break;
									}
								}
							}
						}
					}
					
					// remove(int) removes by index, so entry 1 is dropped, the one right after
					// entry 0. The size check above guarantees at least two entries remain; for
					// example, 3 entries become 2.
					m_gApp.getM_PosList().remove(1);
					m_gApp.saveRoutePositionList(getContext());
					((FMPMainActivity)getActivity()).manualReRouteMenu();
					
					m_layoutNextGoal.clearAnimation();
					m_layoutNextGoal.setVisibility(View.GONE);
					
					// The shared reroute flag is cleared after the manual skip, so the next
					// reroute check starts from false.
					FMBaseActivity.m_b500mReroute = false;
				}
			}
		});
		m_layoutNextGoal.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return false;
			}
		});
		
		m_btnHybridStatus = (ImageButton)view.findViewById(R.id.fmp_img_hybrid_status);
		m_btnHybridStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Returns early for w3w-use sites and local-only builds, and does nothing unless
				// hybrid mode is on. m_nRouteComm 0 switches to 2 only when at least one part DB
				// check passes; any other value switches back to 0.
				if(FMPApplication.m_bIsW3wUseSite || FatosBuildConfig.m_bOnlyLocal) {
					return;
				}
				
				if(FMPApplication.m_bIsHybridMode){
					if(FMPApplication.getAppSettingInfo().m_nRouteComm == 0) {
						
						// The same toast is shown for m_nAirLocalBuild 0 and 1; other values show
						// none.
						if(FMPApplication.getAppSettingInfo().m_nAirLocalBuild == 0) {
							FatosToast.ShowFatosYellow(getString(R.string.fmp_txt_warning_change_localmode));
						}else if (FMPApplication.getAppSettingInfo().m_nAirLocalBuild == 1){
							FatosToast.ShowFatosYellow(getString(R.string.fmp_txt_warning_change_localmode));
						}
						
						if(NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath()) ||
							NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath())) {
							
							FMPApplication.getAppSettingInfo().m_nRouteComm = 2;
							((FMPMainActivity)getActivity()).updateMAPMODE_AIR_OFF_BUILDING_ON();
							// GONE for service type 33 matches the other checks for that type in
							// this method. Other types use INVISIBLE, so the button keeps its
							// space.
							if(PathPointInfo.m_nServiceType == 33) {
								m_AirModeBtn.setVisibility(View.GONE);
							}else {
								m_AirModeBtn.setVisibility(View.INVISIBLE);
							}
						}else {
							// Without either part DB the mode stays unchanged and the dialog
							// offers the map update screen. The refresh and UI update below still
							// run.
							SweetNoAniAlertDialog alertDialog = new SweetNoAniAlertDialog(getContext(), 3);
							alertDialog.setTitleText("DB Error");
							alertDialog.setContentText(getResources().getString(R.string.fmp_txt_hybrid_searchdb_error));
							alertDialog.setConfirmText(getResources().getString(R.string.string_comfirm));
							alertDialog.setCancelText(getResources().getString(R.string.fmp_txt_map_update_cancel));
							alertDialog.showCancelButton(true);
							alertDialog.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
									Intent intent = new Intent(getActivity(), FMPSettingMapUpdateActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
									startActivity(intent);
								}
							});
							alertDialog.setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
								}
							});
							alertDialog.show();
						}
						
					}else {
						FMPApplication.getAppSettingInfo().m_nRouteComm = 0;
						((FMPMainActivity)getActivity()).updateNSaveAeroNDEMMode();
					}
					
					// Runs on every path through the hybrid branch, including the one that only
					// showed the dialog.
					NativeNavi.nativeMapRefresh();
					updateUIStatus();
					
				}
			}
		});

		m_DistNTimeLayout = (LinearLayout)view.findViewById(R.id.fmp_linLayout_distntime);
		m_DistNTimeLayout.setVisibility(View.GONE);
		
		imageButton_w3w = (ImageButton)view.findViewById(R.id.imageButton_w3w);
		
		linearLayout_w3w = (LinearLayout)view.findViewById(R.id.linearLayout_w3w);
		imageView_w3w_center = (ImageView)view.findViewById(R.id.imageView_w3w_center);
		relativeLayout_w3w_text = (RelativeLayout)view.findViewById(R.id.relativeLayout_w3w_text);
		textView_w3w_route_text = (TextView)view.findViewById(R.id.textView_w3w_route_text);
		textView_w3w_v_text = (TextView)view.findViewById(R.id.textView_w3w_v_text);
		imageView_w3w_route = (ImageView)view.findViewById(R.id.imageView_w3w_route);
		imageView_w3w_v = (ImageView)view.findViewById(R.id.imageView_w3w_v);
		linearLayout_w3w_route = (LinearLayout)view.findViewById(R.id.linearLayout_w3w_route);
		linearLayout_w3w_route_click = (LinearLayout)view.findViewById(R.id.linearLayout_w3w_route_click);
		linearLayout_w3w_v_click = (LinearLayout)view.findViewById(R.id.linearLayout_w3w_v_click);
				
		textView_w3w = (TextView)view.findViewById(R.id.textView_w3w);
		
		// ORs one bit into the existing paint flags, so flags already set stay on.
		textView_w3w_route_text.setPaintFlags(textView_w3w_route_text.getPaintFlags() | 0x20);
		textView_w3w_v_text.setPaintFlags(textView_w3w_v_text.getPaintFlags() | 0x20);
		
		if(FMPApplication.m_bIsW3wUseSite){
			imageButton_w3w.setVisibility(View.VISIBLE);
			linearLayout_w3w.setVisibility(View.VISIBLE);
		}else {
			imageButton_w3w.setVisibility(View.GONE);
			linearLayout_w3w.setVisibility(View.GONE);
		}
		
		// With m_nRouteComm 2 the w3w route and via controls are all disabled together; any other
		// value enables them.
		if(FMPApplication.getAppSettingInfo().m_nRouteComm == 2) {
			linearLayout_w3w_route_click.setEnabled(false);
			linearLayout_w3w_v_click.setEnabled(false);
			textView_w3w_route_text.setEnabled(false);
			textView_w3w_v_text.setEnabled(false);
			imageView_w3w_route.setEnabled(false);
			imageView_w3w_v.setEnabled(false);
		}else {
			linearLayout_w3w_route_click.setEnabled(true);
			linearLayout_w3w_v_click.setEnabled(true);
			textView_w3w_route_text.setEnabled(true);
			textView_w3w_v_text.setEnabled(true);
			imageView_w3w_route.setEnabled(true);
			imageView_w3w_v.setEnabled(true);
		}
		
		imageButton_w3w.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	// The flag is flipped and saved before updateUIStatus, and the word is fetched
		    	// only when the flag was just turned on.
		    	FMPApplication.getAppSettingInfo().m_bIsW3wUse = !FMPApplication.getAppSettingInfo().m_bIsW3wUse;
		    	m_gApp.saveSettingInfo(getContext(), FMPApplication.getAppSettingInfo());
		    	updateUIStatus();
		    	if(FMPApplication.getAppSettingInfo().m_bIsW3wUse) {
		    		getW3WWord();
		    	}
		    }
		});
		
		linearLayout_w3w_route_click.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	enableMapMoveMode(false, 1);
		    	
		    	// The search takes the center as [1] then [0], while the POI below stores [0] as X
		    	// and [1] as Y. Both calls have to agree if the center array layout changes.
		    	m_FatosSearchUtil.requestAddrSearch(new FMPMainActivity.HttpResultHandlerAddr((FMPMainActivity)FMPMainActivity.m_MainActivity), ((FMPMainActivity)getActivity()).m_dMapWGS84Center[1], ((FMPMainActivity)getActivity()).m_dMapWGS84Center[0], true);
		    	DtoPoiInfo dtoPoiInfo = new DtoPoiInfo();
		    	dtoPoiInfo.dGuideX = ((FMPMainActivity)getActivity()).m_dMapWGS84Center[0];
		    	dtoPoiInfo.dGuideY = ((FMPMainActivity)getActivity()).m_dMapWGS84Center[1];
		    	// routeExternal runs one second after the click. The fragment must still be
		    	// attached then, because getActivity() is cast and called inside the runnable.
		    	new Handler().postDelayed(new Runnable() {
		    		@Override
					public void run() {
		    			((FMPMainActivity)getActivity()).routeExternal(dtoPoiInfo);
		    		}
		    	}, 1000);
		    }
		});
		
		linearLayout_w3w_v_click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list comes from the native side and is changed in place one second later:
				// the new point goes in at size - 1, just before the last entry. The list must
				// hold at least one entry; with none the index is -1 and add throws.
				List m_wPos = FMInterface.GetInstance().FM_GetViaPOIList();
				
				m_FatosSearchUtil.requestAddrSearch(new FMPMainActivity.HttpResultHandlerAddr((FMPMainActivity)FMPMainActivity.m_MainActivity), ((FMPMainActivity)getActivity()).m_dMapWGS84Center[1], ((FMPMainActivity)getActivity()).m_dMapWGS84Center[0], true);
				RoutePosition routePosition = new RoutePosition();
				routePosition.x = ((FMPMainActivity)getActivity()).m_dMapWGS84Center[0];
				routePosition.y = ((FMPMainActivity)getActivity()).m_dMapWGS84Center[1];
				
				// The runnable runs one second after the address request, whether or not the reply
				// has arrived. m_strAddress is read at that moment, not when the reply comes in.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// With m_bIsW3wUse on, the name is "/// " followed by the current word
						// text. Otherwise it is the activity's address, and only when that is
						// empty the native address lookup for the same x and y.
						if(FMPApplication.getAppSettingInfo().m_bIsW3wUse) {
							
							routePosition.name = "/// "+ FMPApplication.m_strW3wText;
						}else {
							if(!TextUtils.isEmpty(((FMPMainActivity)getActivity()).m_strAddress)) {
								routePosition.name = ((FMPMainActivity)getActivity()).m_strAddress;
							}else {
								routePosition.name = FMInterface.GetInstance().FM_GetAddressVol2(routePosition.x, routePosition.y);
							}
						}
						// addr is always set equal to name, so both fields carry the same text.
						routePosition.addr = routePosition.name;
						
						// 목적지 앞에 경유지로 추가
						m_wPos.add(m_wPos.size() - 1, routePosition);
						// Save route list
						m_gApp.saveRoutePositionList(getContext());
						((FMPMainActivity) getActivity()).routeViaExternal(m_wPos);
					}
				}, 1000);
				
			}
		});

		m_imgGpsStatus = (ImageView)view.findViewById(R.id.img_gpsstatus);
		m_imgGpsStatus.setVisibility(View.INVISIBLE);

		m_imgMapCenter = (ImageView)view.findViewById(R.id.img_map_center);
		m_imgMapCenter.setVisibility(View.INVISIBLE);

		laneView = (FMPLaneView)view.findViewById(R.id.laneView);
		laneView.setOrientation();
		laneView.setVisibility(View.INVISIBLE);

		m_layoutHipass = (LinearLayout)view.findViewById(R.id.fmp_layout_hipass);
		hipassView = (FMPHipassView)view.findViewById(R.id.hipassView);
		hipassView.setOrientation();
		hipassView.setVisibility(View.INVISIBLE);
		m_layoutHipass.setVisibility(View.INVISIBLE);

		m_layoutBottomDefault = (LinearLayout)view.findViewById(R.id.fmp_layout_bottom_default);
		m_layoutBottomDefault.setVisibility(View.VISIBLE);

		// The empty listener keeps taps on the bottom bar from reaching the map.
		m_layoutBottomDefault.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		m_layoutBottomDefault.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return false;
			}
		});
		m_layoutBottomVolume = (LinearLayout)view.findViewById(R.id.fmp_layout_bottom_volume);
		m_layoutBottomVolume.setVisibility(View.GONE);

		m_AudioMgr = (AudioManager)getActivity().getSystemService(Context.AUDIO_SERVICE);

		// This build kind reads the ring stream; all other builds read the music stream. The
		// current and maximum volume always come from the same stream.
		if (FatosBuildConfig.m_strBuildKind.equals("TruckScania")) {
			m_nVolume = m_AudioMgr.getStreamVolume(AudioManager.STREAM_RING);
			m_nMaxVolume = (m_AudioMgr.getStreamMaxVolume(AudioManager.STREAM_RING) );
		} else {
			m_nVolume = m_AudioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			m_nMaxVolume = m_AudioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ;
		}

		// Integer division: a maximum of 15 gives a step of 3, and any maximum below 5 gives 0.
		m_nVolumeGab = m_nMaxVolume / 5;

		m_txtRouteInfo = (TextView)view.findViewById(R.id.fmp_txt_routeinfo);
		m_txtRouteInfoList = (TextView)view.findViewById(R.id.fmp_txt_routeinfo_list);

		if (PathPointInfo.m_nServiceType == 1) {
			m_txtRouteInfo.setVisibility(View.GONE);
		}

		m_layoutLeftSideDefault = (LinearLayout)view.findViewById(R.id.drive_left_side_default);
		m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
		m_layoutLeftSideSimul = (LinearLayout)view.findViewById(R.id.drive_left_side_simul);
		m_layoutLeftSideSimul.setVisibility(View.GONE);
		m_layoutLeftSideCate = (LinearLayout)view.findViewById(R.id.drive_left_side_cate);
		m_layoutLeftSideCate.setVisibility(View.GONE);

		m_imgIconDistance = (ImageView)view.findViewById(R.id.fmp_img_icon_distance);
		m_imgDistToggle = (ImageView)view.findViewById(R.id.fmp_img_goaldist_toggle);
		m_imgDistToggle.setVisibility(View.GONE);

		m_layoutEvInfo = (LinearLayout)view.findViewById(R.id.fmp_layout_bottom_evinfo);
		m_layoutEvInfo.setVisibility(View.GONE);
		m_layoutMapMode = (LinearLayout)view.findViewById(R.id.fmp_linLayout_mapmode);
		m_layoutMapMode.setVisibility(View.GONE);

		// The five category rows share this handler. Each restores the EV image for night or day
		// and returns the left side to the default panel if the category panel is open. The close
		// image is the same for day and night.
		m_layoutLeftSideCateElectAll = (LinearLayout)view.findViewById(R.id.drive_left_side_cate_elec_all);
		m_layoutLeftSideCateElectAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (m_layoutLeftSideCate.getVisibility() == View.VISIBLE) {
					if (m_bNightMode)
						m_CurPos.setImageResource(R.mipmap.d_n_ev_nor);
					else
						m_CurPos.setImageResource(R.mipmap.d_ev_nor);
				} else {
					if (m_bNightMode) {
						m_CurPos.setImageResource(R.mipmap.d_close_nor);
					} else {
						m_CurPos.setImageResource(R.mipmap.d_close_nor);
					}
				}
				if (m_layoutLeftSideCate.getVisibility() == View.VISIBLE) {
					m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
					m_layoutLeftSideSimul.setVisibility(View.GONE);
					m_layoutLeftSideCate.setVisibility(View.GONE);
				}
			}
		});

		// Swaps the row background on press and release; returning false lets the click listener
		// still run.
		m_layoutLeftSideCateElectAll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					m_layoutLeftSideCateElectAll.setBackgroundResource(R.mipmap.d_popup_bg_sel);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					m_layoutLeftSideCateElectAll.setBackgroundResource(R.mipmap.d_popup_bg_nor);
				}
				return false;
			}
		});

		m_layoutLeftSideCateElect20 = (LinearLayout)view.findViewById(R.id.drive_left_side_cate_elec_20);
		m_layoutLeftSideCateElect20.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (m_layoutLeftSideCate.getVisibility() == View.VISIBLE) {
					if (m_bNightMode)
						m_CurPos.setImageResource(R.mipmap.d_n_ev_nor);
					else
						m_CurPos.setImageResource(R.mipmap.d_ev_nor);
				} else {
					if (m_bNightMode) {
						m_CurPos.setImageResource(R.mipmap.d_close_nor);
					} else {
						m_CurPos.setImageResource(R.mipmap.d_close_nor);
					}
				}
				if (m_layoutLeftSideCate.getVisibility() == View.VISIBLE) {
					m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
					m_layoutLeftSideSimul.setVisibility(View.GONE);
					m_layoutLeftSideCate.setVisibility(View.GONE);
				}
			}
		});

		m_layoutLeftSideCateElect20.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					m_layoutLeftSideCateElect20.setBackgroundResource(R.mipmap.d_popup_bg_sel);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					m_layoutLeftSideCateElect20.setBackgroundResource(R.mipmap.d_popup_bg_nor);
				}
				return false;
			}
		});

		m_layoutLeftSideCateElect10 = (LinearLayout)view.findViewById(R.id.drive_left_side_cate_elec_10);
		m_layoutLeftSideCateElect10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (m_layoutLeftSideCate.getVisibility() == View.VISIBLE) {
					if (m_bNightMode)
						m_CurPos.setImageResource(R.mipmap.d_n_ev_nor);
					else
						m_CurPos.setImageResource(R.mipmap.d_ev_nor);
				} else {
					if (m_bNightMode) {
						m_CurPos.setImageResource(R.mipmap.d_close_nor);
					} else {
						m_CurPos.setImageResource(R.mipmap.d_close_nor);
					}
				}
				if (m_layoutLeftSideCate.getVisibility() == View.VISIBLE) {
					m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
					m_layoutLeftSideSimul.setVisibility(View.GONE);
					m_layoutLeftSideCate.setVisibility(View.GONE);
				}
			}
		});

		m_layoutLeftSideCateElect10.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					m_layoutLeftSideCateElect10.setBackgroundResource(R.mipmap.d_popup_bg_sel);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					m_layoutLeftSideCateElect10.setBackgroundResource(R.mipmap.d_popup_bg_nor);
				}
				return false;
			}
		});

		m_layoutLeftSideCateElect5 = (LinearLayout)view.findViewById(R.id.drive_left_side_cate_elec_5);
		m_layoutLeftSideCateElect5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (m_layoutLeftSideCate.getVisibility() == View.VISIBLE) {
					if (m_bNightMode)
						m_CurPos.setImageResource(R.mipmap.d_n_ev_nor);
					else
						m_CurPos.setImageResource(R.mipmap.d_ev_nor);
				} else {
					if (m_bNightMode) {
						m_CurPos.setImageResource(R.mipmap.d_close_nor);
					} else {
						m_CurPos.setImageResource(R.mipmap.d_close_nor);
					}
				}
				if (m_layoutLeftSideCate.getVisibility() == View.VISIBLE) {
					m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
					m_layoutLeftSideSimul.setVisibility(View.GONE);
					m_layoutLeftSideCate.setVisibility(View.GONE);
				}
			}
		});

		m_layoutLeftSideCateElect5.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					m_layoutLeftSideCateElect5.setBackgroundResource(R.mipmap.d_popup_bg_sel);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					m_layoutLeftSideCateElect5.setBackgroundResource(R.mipmap.d_popup_bg_nor);
				}
				return false;
			}
		});

		m_layoutLeftSideCateElect3 = (LinearLayout)view.findViewById(R.id.drive_left_side_cate_elec_3);
		m_layoutLeftSideCateElect3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (m_layoutLeftSideCate.getVisibility() == View.VISIBLE) {
					if (m_bNightMode)
						m_CurPos.setImageResource(R.mipmap.d_n_ev_nor);
					else
						m_CurPos.setImageResource(R.mipmap.d_ev_nor);
				} else {
					if (m_bNightMode) {
						m_CurPos.setImageResource(R.mipmap.d_close_nor);
					} else {
						m_CurPos.setImageResource(R.mipmap.d_close_nor);
					}
				}
				if (m_layoutLeftSideCate.getVisibility() == View.VISIBLE) {
					m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
					m_layoutLeftSideSimul.setVisibility(View.GONE);
					m_layoutLeftSideCate.setVisibility(View.GONE);
				}
			}
		});

		m_layoutLeftSideCateElect3.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					m_layoutLeftSideCateElect3.setBackgroundResource(R.mipmap.d_popup_bg_sel);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					m_layoutLeftSideCateElect3.setBackgroundResource(R.mipmap.d_popup_bg_nor);
				}
				return false;
			}
		});

		m_layoutLeftSideCateElect500 = (LinearLayout)view.findViewById(R.id.drive_left_side_cate_elec_500);
		m_layoutLeftSideCateElect500.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (m_layoutLeftSideCate.getVisibility() == View.VISIBLE) {
					if (m_bNightMode)
						m_CurPos.setImageResource(R.mipmap.d_n_ev_nor);
					else
						m_CurPos.setImageResource(R.mipmap.d_ev_nor);
				} else {
					if (m_bNightMode) {
						m_CurPos.setImageResource(R.mipmap.d_close_nor);
					} else {
						m_CurPos.setImageResource(R.mipmap.d_close_nor);
					}
				}
				if (m_layoutLeftSideCate.getVisibility() == View.VISIBLE) {
					m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
					m_layoutLeftSideSimul.setVisibility(View.GONE);
					m_layoutLeftSideCate.setVisibility(View.GONE);
				}
			}
		});

		m_layoutLeftSideCateElect500.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					m_layoutLeftSideCateElect500.setBackgroundResource(R.mipmap.d_popup_bg_sel);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					m_layoutLeftSideCateElect500.setBackgroundResource(R.mipmap.d_popup_bg_nor);
				}
				return false;
			}
		});

		m_viewLine = (View)view.findViewById(R.id.drive_left_side_simul_view);
		m_imgDouble = (ImageView)view.findViewById(R.id.drive_img_left_side_simul_double);
		m_imgQuadruple = (ImageView)view.findViewById(R.id.drive_img_left_side_simul_quadruple);
		m_imgOne = (ImageView)view.findViewById(R.id.drive_img_left_side_simul_one);
		m_layoutLeftSideSimulQuadruple = (LinearLayout)view.findViewById(R.id.drive_left_side_simul_quadruple);

		// These builds hide the 4x row with INVISIBLE, keeping its slot; service type 33 removes
		// it and its divider with GONE.
		if (FatosBuildConfig.buildDigiparts == true || FatosBuildConfig.buildJYCustom == true	|| FatosBuildConfig.buildEX == true || FatosBuildConfig.buildCNSLink == true) {
			m_layoutLeftSideSimulQuadruple.setVisibility(View.INVISIBLE);
			m_viewLine.setVisibility(View.INVISIBLE);
		} else {
			if (PathPointInfo.m_nServiceType == 33) {
				m_layoutLeftSideSimulQuadruple.setVisibility(View.GONE);
				m_viewLine.setVisibility(View.GONE);
			}
		}

		m_layoutLeftSideSimulQuadruple.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Ignored outside simulation mode, so the icons change only when a speed was
				// actually sent.
				if (NativeNavi.nativeIsSimulationMode()) {
					// Speeds 480, 240 and 120 go with the 4x, 2x and 1x icons (480 = 4 × 120). The
					// switch on nativeGetSimulSpeed in the m_CurPos handler recognises only these
					// three values.
					NativeNavi.nativeSetSimulationSpeed(480);
					m_imgOne.setImageResource(R.mipmap.d_simulate_icon_1x);
					m_imgDouble.setImageResource(R.mipmap.d_simulate_icon_2x);
					m_imgQuadruple.setImageResource(R.mipmap.d_simulate_icon_4x_fix);
				}
			}
		});

		m_layoutLeftSideSimulQuadruple.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {

				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					m_layoutLeftSideSimulQuadruple.setBackgroundResource(R.mipmap.d_popup_bg_sel);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					m_layoutLeftSideSimulQuadruple.setBackgroundResource(R.mipmap.d_popup_bg_nor);
				}

				return false;
			}
		});

		m_layoutLeftSideSimulDouble = (LinearLayout)view.findViewById(R.id.drive_left_side_simul_double);
		
		if (FatosBuildConfig.buildDigiparts == true || FatosBuildConfig.buildJYCustom == true || FatosBuildConfig.buildEX == true || FatosBuildConfig.buildCNSLink == true) {
		} else {
		}

		m_layoutLeftSideSimulDouble.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (NativeNavi.nativeIsSimulationMode()) {
					NativeNavi.nativeSetSimulationSpeed(240);
					m_imgOne.setImageResource(R.mipmap.d_simulate_icon_1x);
					m_imgDouble.setImageResource(R.mipmap.d_simulate_icon_2x_fix);
					m_imgQuadruple.setImageResource(R.mipmap.d_simulate_icon_4x);

				}
			}
		});

		m_layoutLeftSideSimulDouble.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					m_layoutLeftSideSimulDouble.setBackgroundResource(R.mipmap.d_popup_bg_sel);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					m_layoutLeftSideSimulDouble.setBackgroundResource(R.mipmap.d_popup_bg_nor);
				}
				return false;
			}
		});

		m_layoutLeftSideSimulOne = (LinearLayout)view.findViewById(R.id.drive_left_side_simul_one);
		m_layoutLeftSideSimulOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (NativeNavi.nativeIsSimulationMode()) {
					NativeNavi.nativeSetSimulationSpeed(120);
					m_imgOne.setImageResource(R.mipmap.d_simulate_icon_1x_fix);
					m_imgDouble.setImageResource(R.mipmap.d_simulate_icon_2x);
					m_imgQuadruple.setImageResource(R.mipmap.d_simulate_icon_4x);
				}
			}
		});

		m_layoutLeftSideSimulOne.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					m_layoutLeftSideSimulOne.setBackgroundResource(R.mipmap.d_popup_bg_sel);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					m_layoutLeftSideSimulOne.setBackgroundResource(R.mipmap.d_popup_bg_nor);
				}
				return false;
			}
		});

		m_imgLeftSideSimulStartPause = (ImageView)view.findViewById(R.id.fmp_img_left_side_simul_start_pause);
		m_layoutLeftSideSimulStartPause = (LinearLayout)view.findViewById(R.id.drive_left_side_simul_start_pause);
		m_layoutLeftSideSimulStartPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The icon shows what the next tap will do: pause while running, play while
				// paused.
				if (NativeNavi.nativeIsPause()) {
					NativeNavi.nativeResumeimulation();
					m_imgLeftSideSimulStartPause.setImageResource(R.mipmap.d_simulate_icon_pause);
				} else {
					NativeNavi.nativePauseSimulation();
					m_imgLeftSideSimulStartPause.setImageResource(R.mipmap.d_simulate_icon_play);
				}
			}
		});

		m_layoutLeftSideSimulStartPause.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					m_layoutLeftSideSimulStartPause.setBackgroundResource(R.mipmap.d_popup_bg_sel);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					m_layoutLeftSideSimulStartPause.setBackgroundResource(R.mipmap.d_popup_bg_nor);
				}
				return false;
			}
		});

		m_layoutTBTListView = (LinearLayout)view.findViewById(R.id.fmp_layout_tbtlistview);

		m_layoutTBTList = (RelativeLayout)view.findViewById(R.id.fmp_tbt_parent_layout_list);
		m_layoutTBTList.setVisibility(View.GONE);

		// The empty listener keeps taps on the open TBT list from reaching the map.
		m_layoutTBTList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});


		m_layoutTBTNonList = (RelativeLayout)view.findViewById(R.id.fmp_tbt_parent_layout_nonlist);
		m_layoutTBTNonList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Consumes touches while the compact layout is not shown (isShown also checks
				// every ancestor), and lets them through while it is visible.
				return !m_layoutTBTNonList.isShown();
			}
		});

		m_truckWarning = (FrameLayout)view.findViewById(R.id.fmp_truck_speed_warning);
		m_truckWarning.setVisibility(View.INVISIBLE);
		
		m_andoSpeedWarning = (FrameLayout)view.findViewById(R.id.fmp_ando_speed_warning);
		m_andoSpeedWarning.setVisibility(View.INVISIBLE);

		LinearLayout m_andolayout1 = (LinearLayout)view.findViewById(R.id.fmp_linLayout_andodist);
		// The first child of fmp_linLayout_andodist must be a ConstraintLayout. All camera and
		// section views below are looked up inside it.
		ConstraintLayout m_andolayout2 = (ConstraintLayout)m_andolayout1.getChildAt(0);

		m_andoDist = (LinearLayout)m_andolayout2.findViewById(R.id.fmp_linLayout_andodist_first);
		m_andoDist.setVisibility(View.INVISIBLE);
		m_andoDist_second = (LinearLayout)m_andolayout2.findViewById(R.id.fmp_linLayout_andodist_second);
		m_andoDist_second.setVisibility(View.INVISIBLE);

		m_andolayout = (LinearLayout)m_andolayout2.findViewById(R.id.fmp_linLayout_andoimg_first);
		m_andolayout.setVisibility(View.INVISIBLE);
		m_andolayout_second = (LinearLayout)m_andolayout2.findViewById(R.id.fmp_linLayout_andoimg_second);
		m_andolayout_second.setVisibility(View.INVISIBLE);

		m_CameraDist = (TextView)m_andolayout2.findViewById(R.id.fmp_txt_camera_dist_first);
		m_CameraDist_second = (TextView)m_andolayout2.findViewById(R.id.fmp_txt_camera_dist_second);

		m_imgCamera = (ImageButton)m_andolayout2.findViewById(R.id.fmp_img_camera);
		m_imgCamera_second = (ImageButton)m_andolayout2.findViewById(R.id.fmp_img_camera_second);
		m_imgGuganCamera = (ImageButton)m_andolayout2.findViewById(R.id.fmp_img_guganend);
		m_imgGuganCamera_second = (ImageButton)m_andolayout2.findViewById(R.id.fmp_img_guganend_second);
		m_imgGuganCamera_second.setVisibility(View.INVISIBLE);

		m_andocameraspeed1 = (LinearLayout)m_andolayout2.findViewById(R.id.fmp_linLayout_camera_speed_first_1);
		m_andocameraspeed1_second = (LinearLayout)m_andolayout2.findViewById(R.id.fmp_linLayout_camera_speed_second);
		m_andocameraspeed2 = (LinearLayout)m_andolayout2.findViewById(R.id.fmp_linLayout_camera_speed_first_2);
		m_andocameraspeed2_second = (LinearLayout)m_andolayout2.findViewById(R.id.fmp_linLayout_camera_speed_second_2);
		m_andocameraspeed2_second.setVisibility(View.INVISIBLE);

		m_CameraSpeed1 = (TextView)m_andolayout2.findViewById(R.id.fmp_txt_camera_speed_first_1);
		m_CameraSpeed1_second = (TextView)m_andolayout2.findViewById(R.id.fmp_txt_camera_speed_second);
		m_CameraSpeed2 = (TextView)m_andolayout2.findViewById(R.id.fmp_txt_camera_speed_first_2);
		m_CameraSpeed2_second = (TextView)m_andolayout2.findViewById(R.id.fmp_txt_camera_speed_second_2);

		m_gugan_end = (LinearLayout)m_andolayout2.findViewById(R.id.fmp_linLayout_gugan_end);
		m_gugan_end_second = (LinearLayout)m_andolayout2.findViewById(R.id.fmp_linLayout_gugan_end_second);
		m_gugan_end_second.setVisibility(View.INVISIBLE);

		m_txtAvgSpeedTitle = (TextView)m_andolayout2.findViewById(R.id.fmp_txt_avgspeed_title);
		m_txtAvgSpeedTitle_second = (TextView)m_andolayout2.findViewById(R.id.fmp_txt_avgspeed_title_second);
		m_txtAvgSpeedTitle.setText(getContext().getResources().getString(R.string.string_avgspeed)); // 구간 평균속도
		m_txtAvgSpeedTitle_second.setText(getContext().getResources().getString(R.string.string_avgspeed)); // 구간 평균속도

		m_txtAvgSpeed = (TextView)m_andolayout2.findViewById(R.id.fmp_txt_gugan_camera_avgspeed);
		m_txtAvgSpeed_second = (TextView)m_andolayout2.findViewById(R.id.fmp_txt_gugan_camera_avgspeed_second);
		m_txtRemainTime = (TextView)m_andolayout2.findViewById(R.id.fmp_txt_gugan_camera_remaintime);
		m_txtRemainTime_second = (TextView)m_andolayout2.findViewById(R.id.fmp_txt_gugan_camera_remaintime_second);

		m_layoutDir = (LinearLayout)view.findViewById(R.id.fmp_dir_parent_layout);
		m_layoutDir.setVisibility(View.INVISIBLE);

		m_layoutTBT = (LinearLayout)view.findViewById(R.id.fmp_tbt_parent_layout);
		m_layoutTBT.setVisibility(View.INVISIBLE);

		// Clears any pending name update before posting the first one at 5 s.
		m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
		m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
		m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 5000);

		// The zoom controls hide timer is first armed for 7 s. Touches and mode changes later
		// re-arm it for 5 s.
		m_ZoomInOutHandler.postDelayed(mZoomInOutView, 7000);

		m_SearchBtn = (ImageButton)view.findViewById(R.id.fmp_btn_allsearch);
		fmp_btn_voice_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!FMPApplication.getAppSettingInfo().is_VoiceSearchEnable) {
					return;
				}

				// This is the same lookup as at creation but without the fallback, so an index
				// outside LOCALE_NAME_LIST throws here. First_locale is replaced on a change, so
				// the texts and setSttManager are redone once per language change.
				String strLocalLang = FMPApplication.LOCALE_NAME_LIST[FMPApplication.getAppSettingInfo().m_nDefaultLanguage];
				Locale Second_locale = new Locale(strLocalLang);

				// 언어 설정이 바뀐 경우 음성검색 문구와 STT를 다시 설정
				if (Second_locale.getLanguage() != First_locale.getLanguage()) {
					strLocalLang = FMPApplication.LOCALE_NAME_LIST[FMPApplication.getAppSettingInfo().m_nDefaultLanguage];
					First_locale = new Locale(strLocalLang);
					tv_voice_list_top_msg.setText(R.string.voice_search_txt_3);
					tv_voice_1.setText(R.string.voice_search_txt_1);
					tv_voice_2.setText(R.string.voice_search_txt_2);
					tv_voice_3.setText(R.string.voice_search_sample_txt_1);
					tv_voice_4.setText(R.string.voice_search_sample_txt_2);
					tv_voice_5.setText(R.string.voice_search_sample_txt_3);
					tv_voice_nodata.setText(R.string.string_noresult_found);
					voice_search_txt_4.setText(R.string.voice_search_txt_4);

					setSttManager();
				}

				changeVoiceSearchMode(false);
				ll_voice_search_parent.setVisibility(View.VISIBLE);
				ll_voice_search_slider.startAnimation(lefttoright_voice);		// 음성인식창 Show

			}
		});

		m_SearchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				// In simulation, the search button acts as a stop-simulation prompt.
				// m_bNewRouteSummary is cleared before the dialog shows, so it stays false even if
				// the user answers no.
				if (m_gApp.IsSimulateMode()) {
					ANaviApplication.m_bNewRouteSummary = false;
					SweetNoAniAlertDialog alertDialog = new SweetNoAniAlertDialog(getActivity(), 3);
					alertDialog.setTitleText(getResources().getString(R.string.string_routeguidance));
					alertDialog.setContentText(getResources().getString(R.string.string_routesimul_exit));
					alertDialog.setCancelText(getResources().getString(R.string.string_no));
					alertDialog.setConfirmText(getResources().getString(R.string.string_yes));
					alertDialog.showCancelButton(true);
					alertDialog.setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismiss();
						}
					});
					alertDialog.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
							 
							if (m_layoutLeftSideSimul.getVisibility() == View.VISIBLE) // 시뮬레이션 제거
							{
								m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
								m_layoutLeftSideSimul.setVisibility(View.GONE);
								m_layoutLeftSideCate.setVisibility(View.GONE);
							}

							if (null != m_layoutTollFee)
								m_layoutTollFee.setVisibility(View.GONE);

							NativeNavi.nativeStopSimulation();	// 시뮬레이션 종료
							updateSoundStatus(1);
							
							Intent intent = new Intent();
							intent.setAction("GO_SUMMARY_FRAGMENT"); 
							intent.setPackage(m_nContext.getPackageName());
							Intent moreintent = null;

							// Options 0 and 1 open a summary activity for request code 5, while
							// option 2 only broadcasts GO_SUMMARY_FRAGMENT. Any other value opens
							// nothing but still dismisses the dialog.
							switch (FMPApplication.getAppSettingInfo().m_nAutoLabRouteSummaryOption) {
								case 0:
									moreintent = new Intent(getContext(), FMPRouteSummaryActivity.class);
									break;
								case 1:
									moreintent = new Intent(getContext(), FMPRouteSummaryVol2Activity.class);
									break;
								case 2:
									m_gApp.sendBroadcast(intent);
									break;
							}

							if(null != moreintent){
								moreintent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								startActivityForResult(moreintent, 5);
							}

							sweetAlertDialog.dismiss();
						}
					});
					alertDialog.show();
					
				} else {
					((FMPMainActivity)getActivity()).saveCenterWorld();
					
					// Service type 20 opens the popup for request code 7 instead of the search and
					// skips all the resets below. Request codes 1, 5 and 7 tell the results apart.
					if (PathPointInfo.m_nServiceType == 20) {
						Intent intent = new Intent(getActivity(), FMPTMSDGPopupActivity.class);
						startActivityForResult(intent, 7);
					}else {
						enableMapMoveMode(false,1);
						updateGoCurPos();
	
						AMapPositionManager.setEmptyGoalEdit();
						ANaviApplication.MultiClickPreventer.preventMultiClick(view);
						ANaviApplication.m_nSelectTab = -1;
						m_gApp.m_bStartPoiPosition = false;
						m_gApp.m_bStartSetMode = false;
	
						Intent intent = new Intent();
						intent.setPackage(m_gApp.getPackageName());
	
						// The action is used only in build_onemap builds. Otherwise the search
						// activity starts for request code 1 and the action is ignored.
						if (FMPApplication.m_bIsW3wUseSite) {
							if(FMPApplication.getAppSettingInfo().m_bIsW3wUse) {
								intent.setAction("GO_W3WSEARCH_FRAGMENT");
							}else {
								intent.setAction("GO_SEARCH_FRAGMENT");
							}
						}else {
							intent.setAction("GO_SEARCH_FRAGMENT");
						}
						
						Intent moreintent = null;
	
						if (FatosBuildConfig.build_onemap) {
							m_gApp.sendBroadcast(intent);
						} else {
							moreintent = new Intent(getActivity(), FMPAllSearchActivity.class);
						}
	
						if(null != moreintent){
							moreintent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							startActivityForResult(moreintent, 1);
						}
					}
					
				}
				
			}
		});

		m_SearchBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					if (PathPointInfo.m_nServiceType == 20) {
						if (m_gApp.IsSimulateMode()) {
							m_SearchBtn.setImageResource(R.mipmap.d_n_simulate_exit_nor);
						} else {
							if (FatosBuildConfig.buildTMSDGAuth == true) {
									m_SearchBtn.setImageResource(R.drawable.d_emergency_sel);		// 비상 버튼
							}
						}
					} else {
						if (m_gApp.IsSimulateMode()) {
							m_SearchBtn.setImageResource(R.mipmap.d_n_simulate_exit_sel);
						} else {
							m_SearchBtn.setImageResource(R.mipmap.d_search_sel);
						}
					}
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					if (PathPointInfo.m_nServiceType == 20) {
						if (m_gApp.IsSimulateMode()) {
							m_SearchBtn.setImageResource(R.mipmap.d_n_simulate_exit_nor);
						} else {
							if (FatosBuildConfig.buildTMSDGAuth == true) {
								m_SearchBtn.setImageResource(R.drawable.d_emergency_nor);	// 비상 버튼
							}
						}
					} else {
						if (m_gApp.IsSimulateMode()) {
							m_SearchBtn.setImageResource(R.mipmap.d_n_simulate_exit_nor);
						} else {
							m_SearchBtn.setImageResource(R.mipmap.d_search_nor);
						}
					}

				}

				return false;
			}
		});

		m_MapModeBtn = (ImageButton)view.findViewById(R.id.fmp_btn_mapmode);
		m_MapModeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 맵모드 순환: 버드뷰 -> 헤딩업 -> 노스업 -> 버드뷰
				
				if (m_layoutMapMode.getVisibility() == View.VISIBLE) {
					// While the map mode panel is open, a tap only closes it and redraws the
					// compass with nBeforeAngle; the mode is not cycled.
					m_layoutMapMode.setVisibility(View.GONE);
				    updateCompass(nBeforeAngle);
					
					return;
				}

				// No view mode change happens below level 7.0; the three mode buttons further down
				// use the same limit.
				if (m_gApp.getViewLevel(ANaviApplication.m_MapHandle) < 7.0f)
					return;

				// 0 goes to 2, 2 to 1, and 1 to 0, with m_nBeforeMapMode following the new value.
				// Any other value is left as is but is still sent to the native side and saved.
				if (m_gApp.m_nCurMapMode == 0) {
					m_gApp.m_nCurMapMode = 2;
					m_gApp.m_nBeforeMapMode = m_gApp.m_nCurMapMode;
					FMPApplication.getAppSettingInfo().m_nMapViewMode = 2;
					
					FatosToast.ShowFatosTrans("Heading Up Mode");
				} else if (m_gApp.m_nCurMapMode == 2) {
					m_gApp.m_nCurMapMode = 1;
					m_gApp.m_nBeforeMapMode = m_gApp.m_nCurMapMode;
					FMPApplication.getAppSettingInfo().m_nMapViewMode = 1;
					
					FatosToast.ShowFatosTrans("North Up Mode");
				} else if (m_gApp.m_nCurMapMode == 1) {
					m_gApp.m_nCurMapMode = 0;
					m_gApp.m_nBeforeMapMode = m_gApp.m_nCurMapMode;
					FMPApplication.getAppSettingInfo().m_nMapViewMode = 0;
					
					FatosToast.ShowFatosTrans("BirdView Mode");
				}

				NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapHandle, m_gApp.m_nCurMapMode);
				
				// Restarts the 5 s zoom controls timer after a mode change.
				m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
				m_ZoomInOutHandler.removeCallbacksAndMessages(null);
				m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

				((FMPMainActivity)getActivity()).setMainMapMode();
				((FMPMainActivity)getActivity()).onAutoScaleDelay(true);
				
				FMBaseActivity.m_uTickReRoute = System.currentTimeMillis();
				m_gApp.saveSettingInfoForAuto(getActivity(), FMPApplication.getAppSettingInfo());
			}
		});

		m_AirModeBtn = (ImageButton)view.findViewById(R.id.fmp_btn_traffic);

		// Air button visibility depends on build and service type. Type 20 then goes through
		// SetTmsdgUse, and buildJYCustom or buildEX hides the button for all other types.
		if (FatosBuildConfig.buildDigiparts == true
				&& PathPointInfo.m_nServiceType == 13) {
			m_AirModeBtn.setVisibility(View.INVISIBLE);
		}else if (FatosBuildConfig.buildCNSLink == true
				&& PathPointInfo.m_nServiceType == 17) {
			m_AirModeBtn.setVisibility(View.INVISIBLE);
		}else if(PathPointInfo.m_nServiceType == 51) {
			m_AirModeBtn.setVisibility(View.INVISIBLE);
		}else if (PathPointInfo.m_nServiceType == 33) {
			m_AirModeBtn.setVisibility(View.GONE);
		}

		if (PathPointInfo.m_nServiceType == 20) {
			SetTmsdgUse();
		} else if (FatosBuildConfig.buildJYCustom || FatosBuildConfig.buildEX) {
			m_AirModeBtn.setVisibility(View.INVISIBLE);
		}
		
		m_AirModeBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					if (PathPointInfo.m_nServiceType == 20) {
						if(FatosBuildConfig.buildTMSDGAuth == true) {
							Drawable normal = m_AirModeBtn.getDrawable();
							Drawable highlight = getResources().getDrawable(R.drawable.d_driver_nor);

							((BitmapDrawable) normal).getBitmap();
							((BitmapDrawable) highlight).getBitmap();

							m_AirModeBtn.setImageResource(R.drawable.d_driver_sel);
						}
					}

				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					if (PathPointInfo.m_nServiceType == 20) {
						if(FatosBuildConfig.buildTMSDGAuth == true) {
							Drawable normal = m_AirModeBtn.getDrawable();
							Drawable highlight = getResources().getDrawable(R.drawable.d_driver_sel);

							((BitmapDrawable) normal).getBitmap();
							((BitmapDrawable) highlight).getBitmap();

							m_AirModeBtn.setImageResource(R.drawable.d_driver_nor);
						}
					}
				}

				return false;
			}
		});

		lefttoright = AnimationUtils.loadAnimation(view.getContext(), R.anim.translate_mapmode_lefttoright);
		righttoleft = AnimationUtils.loadAnimation(view.getContext(), R.anim.translate_mapmode_righttoleft);

		righttoleft_complex = AnimationUtils.loadAnimation(view.getContext(), R.anim.complex_view_righttoleft);
		lefttoright_complex = AnimationUtils.loadAnimation(view.getContext(), R.anim.complex_view_lefttoright);

		lefttoright_voice = AnimationUtils.loadAnimation(view.getContext(), R.anim.translate_mapmode_lefttoright);
		righttoleft_voice = AnimationUtils.loadAnimation(view.getContext(), R.anim.translate_mapmode_righttoleft);

		downslider = AnimationUtils.loadAnimation(view.getContext(), R.anim.downslider);
		upslider = AnimationUtils.loadAnimation(view.getContext(), R.anim.upslider);

		// iv_voice_listen must have an AnimationDrawable background in both layouts, or this cast
		// throws. The wrapper is set back as the background each time listening starts.
		AnimationDrawable anim = (AnimationDrawable) (iv_voice_listen).getBackground();
		anim_voice_listen = new FatosAnimationDrawable(anim);

		// lefttoright_complex hides the complex layout when it ends, and righttoleft_complex shows
		// it when it starts. The layout is therefore visible only from a slide-in until a
		// slide-out finishes.
		lefttoright_complex.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				linearLayout_complex.setVisibility(View.GONE);
			}
		});

		righttoleft_complex.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				linearLayout_complex.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});

		lefttoright_voice.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// The app volume setting is saved into m_nVolume before muting with setVolum(0).
				// righttoleft_voice restores m_nVolume when the panel closes. Muting and listening
				// start with the slide-in, not at its end.
				m_nVolume = FMPApplication.getAppSettingInfo().m_nAppVolume;
				setVolum(0);

				ll_voice_search_slider.setVisibility(View.VISIBLE);
				
				if (fatosSttManager != null) {
					fatosSttManager.ListenForNewMessage();
				}
		}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				ll_voice_other.setVisibility(View.VISIBLE);
				iv_voice_listen.setBackground(anim_voice_listen);
				anim_voice_listen.setDuration(175);
				anim_voice_listen.run();
				
				// Clears what-0 messages on m_hVoiceSearchTimer, then arms m_rVoiceSearchTimer for
				// 5 s once the panel is fully in.
				m_hVoiceSearchTimer.removeMessages(0);
				m_hVoiceSearchTimer.postDelayed(m_rVoiceSearchTimer, 5000);

			}
		});
		
		

		righttoleft_voice.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// Listening stops and the timer is cleared as the panel starts to leave, so
				// neither recognition nor the timeout acts on a closing panel.
				if (fatosSttManager != null) {
					fatosSttManager.StopListen();
				}
				m_hVoiceSearchTimer.removeMessages(0);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				ll_voice_search_slider.setVisibility(View.GONE);
				ll_voice_search_parent.setVisibility(View.GONE);

				/* Setclickable 활성화 */
				imgbtn_search_close_list.setClickable(true);
				imgbtn_search_close.setClickable(true);

				// Restores the volume saved when the panel slid in.
				setVolum(m_nVolume);

			}
		});

		lefttoright.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// After the map mode slider slides in, a full overlay catches taps elsewhere and a
				// 10 s close timer is armed. Each map mode choice re-arms it.
				ll_mapmode_other.setVisibility(View.VISIBLE);

				m_hMapModeTimer.removeMessages(0);
				m_hMapModeTimer.postDelayed(m_rMapModeTimer, 10000);

			}
		});

		righttoleft.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// The timer and overlay are cleared when the slide-out starts. The slider itself
				// is hidden only at the end, so the animation stays visible.
				m_hMapModeTimer.removeMessages(0);
				ll_mapmode_other.setVisibility(View.GONE);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				linearLayout_MapMode_Slider.setVisibility(View.GONE);
			}
		});

		downslider.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				linearLayout_DirSign.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}

		});

		upslider.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// After the sign slides out, all four images and texts are cleared so the next
				// slide-in starts empty.
				linearLayout_DirSign.setVisibility(View.GONE);
				imageView_DirSign_1.setBackgroundResource(0);
				imageView_DirSign_2.setBackgroundResource(0);
				imageView_DirSign_3.setBackgroundResource(0);
				imageView_DirSign_4.setBackgroundResource(0);
				
				textView_DirSign_1.setText("");
				textView_DirSign_2.setText("");
				textView_DirSign_3.setText("");
				textView_DirSign_4.setText("");
				textView_DirSignDist.setText("");
			}

		});
		
		// 맵모드 설정
		m_AirModeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				// Tapping the air button does nothing for these builds and service types.
				if (FatosBuildConfig.buildEX || (FatosBuildConfig.buildDigiparts && PathPointInfo.m_nServiceType == 13)
					|| FatosBuildConfig.buildJYCustom 
					|| (FatosBuildConfig.buildCNSLink && PathPointInfo.m_nServiceType == 17)
					) {

				} else if (PathPointInfo.m_nServiceType == 20) {

					// Type 20 needs a transport ID; without one the tap only shows a toast.
					if (TextUtils.isEmpty(ANaviApplication.m_strTrnspID)) {
						FatosToast.ShowFatosYellowShort("운송계획이 없습니다.");
						return;
					}
					Intent intent = new Intent(getActivity(), FMPTMSDGPopup_setStateActivity.class);
					startActivityForResult(intent, 7);
				} else if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
					// Types 48 and 49 toggle the modeling layer, update the image, apply the
					// change and save it.
					FMPApplication.getAppSettingInfo().m_bBaseLayer_Modeling_OnOff = !FMPApplication.getAppSettingInfo().m_bBaseLayer_Modeling_OnOff;
					setAirModeBtnImage();
					((FMPMainActivity)getActivity()).updateMAPMODE_BASEMAP_LAYER_MODELING();
					m_gApp.saveSettingInfoForAuto(getActivity(), FMPApplication.getAppSettingInfo());
					
				} else {
					FMPApplication.getRoutePathInfo();
					// Type 1 opens the map mode slider instead of cycling. The image is the night
					// or day selector.
					if (PathPointInfo.m_nServiceType == 1) {
						getMapModeImage();

						linearLayout_MapMode_Slider.setVisibility(View.VISIBLE);
						linearLayout_MapMode_Slider.startAnimation(lefttoright);
						if(m_bNightMode) {
							m_AirModeBtn.setImageResource(R.drawable.selector_mapmode_night);
						}else {
							m_AirModeBtn.setImageResource(R.drawable.selector_mapmode_day);
						}

					} else {
						// 항공/건물/도로 표시 단계 순환: 0 -> 1 -> 2 -> 3 -> 0
						switch (FMPApplication.getAppSettingInfo().m_nAirLocalBuild) {
							// Values outside 0 to 3 match no case, and the setting is still saved
							// below unchanged.
							case 0:
								FMPApplication.getAppSettingInfo().m_nAirLocalBuild = 1;

								if (m_bNightMode) {
									m_AirModeBtn.setImageResource(R.mipmap.d_n_map_air_road_on);
								} else {
									m_AirModeBtn.setImageResource(R.mipmap.d_map_air_road_on);
								}

								((FMPMainActivity) getActivity()).updateNSaveAeroNDEMMode();

								FatosToast.ShowFatosTrans(getResources().getString(R.string.fmp_map_airmode_on_build_off));
								break;

							case 1:
								FMPApplication.getAppSettingInfo().m_nAirLocalBuild = 2;

								if (m_bNightMode) {
									m_AirModeBtn.setImageResource(R.mipmap.d_n_map_nor);
								} else {
									m_AirModeBtn.setImageResource(R.mipmap.d_map_nor);
								}

								((FMPMainActivity) getActivity()).updateNSaveAeroNDEMMode();

								FatosToast.ShowFatosTrans(getResources().getString(R.string.fmp_map_airmode_off));
								break;

							case 2:
								FMPApplication.getAppSettingInfo().m_nAirLocalBuild = 3;

								if (m_bNightMode) {
									m_AirModeBtn.setImageResource(R.mipmap.d_n_map_air_on);
								} else {
									m_AirModeBtn.setImageResource(R.mipmap.d_map_air_on);
								}

								((FMPMainActivity) getActivity()).updateNSaveAeroNDEMMode();

								FatosToast.ShowFatosTrans(getResources().getString(R.string.fmp_map_airmode_on_road_off));
								break;

							case 3:
								FMPApplication.getAppSettingInfo().m_nAirLocalBuild = 0;

								if (m_bNightMode) {
									m_AirModeBtn.setImageResource(R.mipmap.d_n_map_air_off);
								} else {
									m_AirModeBtn.setImageResource(R.mipmap.d_map_air_off);
								}

								((FMPMainActivity) getActivity()).updateNSaveAeroNDEMMode();

								FatosToast.ShowFatosTrans(getResources().getString(R.string.fmp_map_airmode_on));
								break;
						}
						
						m_gApp.saveSettingInfoForAuto(getActivity(), FMPApplication.getAppSettingInfo());
					}
					
					// The w3w center grid image follows the air mode on w3w-use sites.
					if(FMPApplication.m_bIsW3wUseSite) {
						imageView_w3w_center.setImageResource(getCenterGridImage());
					}
				}
			}
		});

		// ACTION_DOWN and ACTION_MOVE on the root restart the 5 s hide timer. Returning false lets
		// the map still receive the touch.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

				} else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

				}

				return false;
			}
		});

		m_txtUILevel = (TextView)view.findViewById(R.id.fmp_txt_zoomlevel);
		m_ZoomIn = (ImageButton)view.findViewById(R.id.fmp_btn_zoomin);
		m_ZoomIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// In map status 5 with move mode on, zoom clicks are ignored.
				if (m_nMapStatus == 5) {
					if (m_bMapMoveMode)
						return;
				}

				m_CurPos.setVisibility(View.VISIBLE);

				float UILevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
				float value = m_gApp.getZoomInLevel(UILevel);

				((FMPMainActivity)getActivity()).onMapLevelInOut(value);
				updateMapMode(value);
			}
		});

		m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
			private Handler mHandler;
			// 길게 누르는 동안 100ms 간격으로 계속 확대
			Runnable mAction = new Runnable() {
				@Override
				public void run() {

					m_gApp.m_bFastZoomInOut = true;
					((FMPMainActivity)getActivity()).onCustomZoomInOutEnd(false);
					// Each step adds one native level interval. Past 18.5 the chain stops and the
					// level is set to exactly 18.5; below 0.75 it is held at 0.75. For example,
					// with an interval of 0.5 from level 17.0, the steps give 17.5, 18.0 and 18.5,
					// and the next value of 19.0 stops the chain.
					float value = m_gApp.getViewLevel(ANaviApplication.m_MapHandle) + NativeNavi.nativeMapLevelInterval();

					if (value < 0.75f) {
						value = 0.75f;
					} else if (value > 18.5f) {
						mHandler.removeCallbacks(mAction);
						mHandler.removeCallbacksAndMessages(null);

						((FMPMainActivity)getActivity()).onMapLevelInOut(18.5f);
						return;
					}
					m_gApp.setViewLevel(ANaviApplication.m_MapHandle, value);

					((FMPMainActivity)getActivity()).onCustomZoomInOut();
					if(m_gApp.isZooming() == false) {
						NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, true);
					}
					m_gApp.setZooming(true);
					// Removing every pending callback before re-posting leaves exactly one queued
					// step, so the rate stays at one step per 100 ms however often this runs.
					mHandler.removeCallbacks(mAction);
					mHandler.removeCallbacksAndMessages(null);
					mHandler.postDelayed(this, 100);

					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
					((FMPMainActivity)getActivity()).onAutoScaleDelay(true);
				}
			};

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				
				// Above level 18.0 every touch on zoom-in is consumed by returning true. Neither
				// the repeat nor the click listener runs; the button only refreshes the auto-scale
				// delay there.
				if (NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapHandle) > 18.0f) {
					((FMPMainActivity)getActivity()).onAutoScaleDelay(true);
					
					return true;
				} else {
					// In map status 5 the touch is not consumed and no repeat starts, so only the
					// click listener acts.
					if (m_nMapStatus == 5) {
						m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
						m_ZoomInOutHandler.removeCallbacksAndMessages(null);
						m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
						
						return false;
					}

					if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
						m_gApp.m_nBeforeMapMode = m_gApp.m_nCurMapMode;
						((FMPMainActivity)getActivity()).onCustomZoomInOutEnd(true);
						if (m_bNightMode) {
							m_ZoomIn.setImageResource(R.mipmap.d_n_zoom_up_sel);
						} else {
							m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_sel);
						}

						// A non-null mHandler means a press is already being tracked. A second
						// ACTION_DOWN is consumed without starting a second repeat chain.
						// ACTION_UP sets mHandler back to null.
						if (mHandler != null) return true;
						mHandler = new Handler();
						// The first repeat step waits 300 ms. If the finger lifts sooner,
						// ACTION_UP removes the step, so a short tap is handled only by the click
						// listener.
						mHandler.postDelayed(mAction, 300);

						m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
						m_ZoomInOutHandler.removeCallbacksAndMessages(null);
						m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
						((FMPMainActivity)getActivity()).onAutoScaleDelay(true);
					} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
						m_gApp.setZooming(false);
						NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, false);
						if (m_bNightMode) {
							m_ZoomIn.setImageResource(R.mipmap.d_n_zoom_up_nor);
						} else {
							m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_nor);
						}

						if (mHandler == null) return true;
						mHandler.removeCallbacks(mAction);
						mHandler.removeCallbacksAndMessages(null);

						m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
						m_ZoomInOutHandler.removeCallbacksAndMessages(null);
						m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
						((FMPMainActivity)getActivity()).onAutoScaleDelay(true);

						// m_bFastZoomInOut is set only by the repeat runnable. When the repeat
						// ran, the level it reached is snapped to a regular step through
						// getZoomInLevel on release.
						if (m_gApp.m_bFastZoomInOut) {
							float UILevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
							float value = m_gApp.getZoomInLevel(UILevel);

							((FMPMainActivity)getActivity()).onMapLevelInOut(value);
							updateMapMode(value);
						}

						// Cleared so the next ACTION_DOWN can start a fresh repeat chain.
						mHandler = null;
					}
				}
				return false;
			}
		});

		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

		int screenHeightPixcel = displayMetrics.heightPixels;
		int screenWidthPixcel = displayMetrics.widthPixels;

	    TextView tv = (TextView)view.findViewById(R.id.textview_dimen);
	    
		// Diagnostic text showing the test dimen in px and divided by density. For example, 48 px
		// at density 2.0 prints dp:24.00.
		tv.setText(String.format("value:%.2f, density:%.2f, dp:%.2f\ndpWidth:%.2f, dpHeight:%.2f\nsmallestScreenWidthDp:%d",
				getResources().getDimension(R.dimen.fmp_dimen_test), displayMetrics.density, getResources().getDimension(R.dimen.fmp_dimen_test) / displayMetrics.density,
				displayMetrics.heightPixels / displayMetrics.density, displayMetrics.widthPixels / displayMetrics.density, getResources().getConfiguration().smallestScreenWidthDp ));
		
		m_ZoomOut = (ImageButton)view.findViewById(R.id.fmp_btn_zoomout);
		m_ZoomOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (m_nMapStatus == 5) {
					if (m_bMapMoveMode)
						return;
				}

				m_CurPos.setVisibility(View.VISIBLE);
				float UILevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
				float value = m_gApp.getZoomOutLevel(UILevel);

				((FMPMainActivity)getActivity()).onMapLevelInOut(value);
				updateMapMode(value);
			}
		});

		m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {
			private Handler mHandler;
			// 길게 누르는 동안 100ms 간격으로 계속 축소
			Runnable mAction = new Runnable() {
				@Override
				public void run() {
					m_gApp.m_bFastZoomInOut = true;
					((FMPMainActivity)getActivity()).onCustomZoomInOutEnd(false);
					float value = m_gApp.getViewLevel(ANaviApplication.m_MapHandle)
							- NativeNavi.nativeMapLevelInterval();

					if (value < 0.75f) {
						value = 0.75f;
					} else if (value > 18.5f) {
						value = 18.5f;
					}
					// The new value is applied only while the current level is below the native
					// maximum plus one interval. Above that, the step still re-posts but leaves
					// the level as it is.
					if (m_gApp.getViewLevel(ANaviApplication.m_MapHandle) < NativeNavi.nativeMapLevelMax()+NativeNavi.nativeMapLevelInterval()) {
						m_gApp.setViewLevel(ANaviApplication.m_MapHandle, value);
					}
					((FMPMainActivity)getActivity()).onCustomZoomInOut();
					if(m_gApp.isZooming() == false) {
						NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, true);
					}
					m_gApp.setZooming(true);
					mHandler.removeCallbacks(mAction);
					mHandler.removeCallbacksAndMessages(null);
					mHandler.postDelayed(this, 100);

					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
					((FMPMainActivity)getActivity()).onAutoScaleDelay(true);
				}
			};

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Same as zoom-in: map status 5 re-arms the timer and leaves the rest to the click
				// listener.
				if (m_nMapStatus == 5) {
					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

					return false;
				}

				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					m_gApp.m_nBeforeMapMode = m_gApp.m_nCurMapMode;
					((FMPMainActivity)getActivity()).onCustomZoomInOutEnd(true);
					if (m_bNightMode) {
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
					((FMPMainActivity)getActivity()).onAutoScaleDelay(true);

				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					m_gApp.setZooming(false);
					NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, false);
					if (m_bNightMode) {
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
					((FMPMainActivity)getActivity()).onAutoScaleDelay(true);
					
					if (m_gApp.m_bFastZoomInOut) {
						float UILevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
						float value = m_gApp.getZoomOutLevel(UILevel);

						((FMPMainActivity)getActivity()).onMapLevelInOut(value);
						updateMapMode(value);

						// The zoom-out release clears the fast-zoom flag after snapping, so the
						// next plain tap does not snap again.
						m_gApp.m_bFastZoomInOut = false;
					}

					mHandler = null;
				}
				return false;
			}
		});

		m_CurPos = (ImageButton)view.findViewById(R.id.fmp_btn_curpos);

		if (NativeNavi.isLoaded()) {
			getCenterImage(false);

			if (NativeNavi.nativeIsRoute() && !m_bMapMoveMode) {
				m_CurPos.setVisibility(View.VISIBLE);
				if (NativeNavi.nativeIsSimulationMode()) {
					if (m_bNightMode) {
						// Language indexes 0, 5 and 7 have their own simulation images; every
						// other index uses the English one.
						if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
							m_CurPos.setImageResource(R.mipmap.d_n_simulate_nor);
						} else if (5 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
							m_CurPos.setImageResource(R.mipmap.d_n_simulate_china_nor);
						} else if (7 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
							m_CurPos.setImageResource(R.mipmap.d_n_simulate_vietnam_nor);
						} else {
							m_CurPos.setImageResource(R.mipmap.d_n_simulate_eng_nor);
						}
					} else {
						if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
							m_CurPos.setImageResource(R.mipmap.d_simulate_nor);
						} else if (5 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
							m_CurPos.setImageResource(R.mipmap.d_simulate_china_nor);
						} else if (7 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
							m_CurPos.setImageResource(R.mipmap.d_simulate_vietnam_nor);
						} else {
							m_CurPos.setImageResource(R.mipmap.d_simulate_eng_nor);
						}
					}
				} else {
					if (m_bNightMode) {
						m_CurPos.setImageResource(R.mipmap.d_n_here_nor);
					} else {
						m_CurPos.setImageResource(R.mipmap.d_here_nor);
					}

					if (m_bMapMoveMode) {
						m_CurPos.setVisibility(View.VISIBLE);
					} else {
						if (FMPApplication.getAppSettingInfo().m_nOilInfo == 4)	{	// 전기차형이 아닐 경우 버튼 숨기기
							if (m_bNightMode) {
								m_CurPos.setImageResource(R.mipmap.d_n_ev_nor);
							} else {
								m_CurPos.setImageResource(R.mipmap.d_ev_nor);
							}
						} else m_CurPos.setVisibility(View.INVISIBLE);
					}
				}
			} else {
				if (m_bNightMode) {
					m_CurPos.setImageResource(R.mipmap.d_n_here_nor);
				} else {
					m_CurPos.setImageResource(R.mipmap.d_here_nor);
				}

				if (m_bMapMoveMode) {
					m_CurPos.setVisibility(View.VISIBLE);
				} else {
					if (FMPApplication.getAppSettingInfo().m_nOilInfo == 4)	{	// 전기차형이 아닐 경우 버튼 숨기기
						if (m_bNightMode) {
							m_CurPos.setImageResource(R.mipmap.d_n_ev_nor);
						} else {
							m_CurPos.setImageResource(R.mipmap.d_ev_nor);
						}
					} else m_CurPos.setVisibility(View.INVISIBLE);
				}
			}
		}

		m_CurPos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Four cases. A route without move mode toggles the simulation panel or moves to
				// the current position. A route in move mode, and move mode alone, reset the side
				// panels and return to the current position. Otherwise the category panel closes
				// or the map recenters.
				if (NativeNavi.nativeIsRoute() && !m_bMapMoveMode) {
					if (NativeNavi.nativeIsSimulationMode()) {	// 시뮬레이션 버튼
						if (m_layoutLeftSideSimul.getVisibility() == View.VISIBLE) {
							m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
							m_layoutLeftSideSimul.setVisibility(View.GONE);
							m_layoutLeftSideCate.setVisibility(View.GONE);
						} else {
							m_layoutLeftSideDefault.setVisibility(View.GONE);
							m_layoutLeftSideSimul.setVisibility(View.VISIBLE);
							m_layoutLeftSideCate.setVisibility(View.GONE);

							int nSpeed = NativeNavi.nativeGetSimulSpeed();
							// A speed other than 120, 240 or 480 matches no case and leaves the
							// three icons as they were.
							switch (nSpeed) {
							case 120:
								m_imgOne.setImageResource(R.mipmap.d_simulate_icon_1x_fix);
								m_imgDouble.setImageResource(R.mipmap.d_simulate_icon_2x);
								m_imgQuadruple.setImageResource(R.mipmap.d_simulate_icon_4x);
								break;
							case 240:
								m_imgOne.setImageResource(R.mipmap.d_simulate_icon_1x);
								m_imgDouble.setImageResource(R.mipmap.d_simulate_icon_2x_fix);
								m_imgQuadruple.setImageResource(R.mipmap.d_simulate_icon_4x);
								break;
							case 480:
								m_imgOne.setImageResource(R.mipmap.d_simulate_icon_1x);
								m_imgDouble.setImageResource(R.mipmap.d_simulate_icon_2x);
								m_imgQuadruple.setImageResource(R.mipmap.d_simulate_icon_4x_fix);
								break;
							}

							if (NativeNavi.nativeIsPause()) {
								m_imgLeftSideSimulStartPause.setImageResource(R.mipmap.d_simulate_icon_play);
							} else {
								m_imgLeftSideSimulStartPause.setImageResource(R.mipmap.d_simulate_icon_pause);
							}
						}
					} else {	// 실제 주행 버튼
						if (m_layoutLeftSideCate.getVisibility() == View.VISIBLE) {
							m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
							m_layoutLeftSideSimul.setVisibility(View.GONE);
							m_layoutLeftSideCate.setVisibility(View.GONE);
						} else {
							if (m_bMapMoveMode) {
								((FMPMainActivity)getActivity()).mapMoveCurrnetPostion();
							}else {
								((FMPMainActivity)getActivity()).mapMoveDirectCurPos();
							}
						}
					}
				} else if (NativeNavi.nativeIsRoute() && m_bMapMoveMode) {
					m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
					m_layoutLeftSideSimul.setVisibility(View.GONE);
					m_layoutLeftSideCate.setVisibility(View.GONE);
					
					if (m_layoutTBTNonList.getVisibility() == View.VISIBLE) {
						// The horizontal screen anchor follows which TBT layout is open: 0.5 for
						// the compact one, 0.37 for the list. If neither is visible, the previous
						// value stays.
						ANaviApplication.m_fScreenX = 0.5f;
					} else if (m_layoutTBTList.getVisibility() == View.VISIBLE) {
						ANaviApplication.m_fScreenX = 0.37f;
					}

					((FMPMainActivity)getActivity()).mapMoveCurrnetPostion();
				} else if (m_bMapMoveMode) {
					m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
					m_layoutLeftSideSimul.setVisibility(View.GONE);
					m_layoutLeftSideCate.setVisibility(View.GONE);
					
					ANaviApplication.m_fScreenX = 0.5f;
					((FMPMainActivity)getActivity()).mapMoveCurrnetPostion();
				} else {
					if (m_layoutLeftSideCate.getVisibility() == View.VISIBLE) {
						m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
						m_layoutLeftSideSimul.setVisibility(View.GONE);
						m_layoutLeftSideCate.setVisibility(View.GONE);
					} else {
						ANaviApplication.m_fScreenX = 0.5f;
						if (m_bMapMoveMode) {
							((FMPMainActivity)getActivity()).mapMoveCurrnetPostion();
						}else {
							((FMPMainActivity)getActivity()).mapMoveDirectCurPos();
						}
					}
				}
			}
		});

		m_CurPos.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					
					if (NativeNavi.nativeIsRoute() && !m_bMapMoveMode) {
						if (NativeNavi.nativeIsSimulationMode()) {	// 시뮬레이션 버튼
							if (m_layoutLeftSideSimul.getVisibility() == View.VISIBLE) {
								if (NativeNavi.nativeIsSimulationMode()) {
									if (m_bNightMode) {
										m_CurPos.setImageResource(R.mipmap.d_close_sel);
									} else {
										m_CurPos.setImageResource(R.mipmap.d_close_sel);
									}
								} else {
									 if (m_bNightMode) {
										if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
											m_CurPos.setImageResource(R.mipmap.d_n_simulate_sel);
										} else if (5 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
											m_CurPos.setImageResource(R.mipmap.d_n_simulate_china_sel);
										} else if (7 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
											m_CurPos.setImageResource(R.mipmap.d_n_simulate_vietnam_sel);
										} else {
											m_CurPos.setImageResource(R.mipmap.d_n_simulate_eng_sel);
										}
									} else {
										if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
											m_CurPos.setImageResource(R.mipmap.d_simulate_sel);
										} else if (5 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
											m_CurPos.setImageResource(R.mipmap.d_simulate_china_sel);
										} else if (7 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
											m_CurPos.setImageResource(R.mipmap.d_simulate_vietnam_sel);
										} else {
											m_CurPos.setImageResource(R.mipmap.d_simulate_eng_sel);
										}
									}
								}
							} else {
								if (m_bNightMode) {
									m_CurPos.setImageResource(R.mipmap.d_close_nor);
								} else {
									m_CurPos.setImageResource(R.mipmap.d_close_nor);
								}
							}
						} else {	// 실제 주행 버튼
							if (m_layoutLeftSideCate.getVisibility() == View.VISIBLE) {
								if (m_bNightMode) {
									m_CurPos.setImageResource(R.mipmap.d_n_ev_sel);
								} else {
									m_CurPos.setImageResource(R.mipmap.d_ev_sel);
								}
							} else {
								if (m_bNightMode) {
									m_CurPos.setImageResource(R.mipmap.d_n_here_nor);
								} else {
									m_CurPos.setImageResource(R.mipmap.d_here_nor);
								}
								
								m_CurPos.setVisibility(View.INVISIBLE);
							}
						}
					} else if (m_bMapMoveMode) {
						if (m_bNightMode) {
							m_CurPos.setImageResource(R.mipmap.d_n_here_sel);
						} else {
							m_CurPos.setImageResource(R.mipmap.d_here_sel);
						}
					} else {
						if (FMPApplication.getAppSettingInfo().m_nOilInfo == 4) {
							if (m_bNightMode) {
								m_CurPos.setImageResource(R.mipmap.d_n_ev_sel);
							} else {
								m_CurPos.setImageResource(R.mipmap.d_ev_sel);
							}
						} else {
							m_CurPos.setVisibility(View.INVISIBLE);
						}
					}
					
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					if (NativeNavi.nativeIsRoute() && !m_bMapMoveMode) {
						if (NativeNavi.nativeIsSimulationMode()) {	// 시뮬레이션 버튼
							if (m_layoutLeftSideSimul.getVisibility() == View.VISIBLE) {
								if (m_bNightMode) {
									if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
										m_CurPos.setImageResource(R.mipmap.d_n_simulate_nor);
									} else if (5 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
										m_CurPos.setImageResource(R.mipmap.d_n_simulate_china_nor);
									}else if (7 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
										m_CurPos.setImageResource(R.mipmap.d_n_simulate_vietnam_nor);
									} else {
										m_CurPos.setImageResource(R.mipmap.d_n_simulate_eng_nor);
									}
								}else {
									if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
										m_CurPos.setImageResource(R.mipmap.d_simulate_nor);
									} else if (5 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
										m_CurPos.setImageResource(R.mipmap.d_simulate_china_nor);
									}else if (7 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
										m_CurPos.setImageResource(R.mipmap.d_simulate_vietnam_nor);
									} else {
										m_CurPos.setImageResource(R.mipmap.d_simulate_eng_nor);
									}
								}
							} else {
								if (m_bNightMode) {
									m_CurPos.setImageResource(R.mipmap.d_close_nor);
								} else {
									m_CurPos.setImageResource(R.mipmap.d_close_nor);
								}
							}
						} else {	// 실제 주행 버튼
							if (m_layoutLeftSideCate.getVisibility() == View.VISIBLE) {
								if (m_bNightMode) {
									m_CurPos.setImageResource(R.mipmap.d_n_here_nor);
								} else {
									m_CurPos.setImageResource(R.mipmap.d_here_nor);
								}
								if (m_bMapMoveMode) {
									m_CurPos.setVisibility(View.VISIBLE);
								} else {
									if (FMPApplication.getAppSettingInfo().m_nOilInfo == 4) {
										if (m_bNightMode) {
											m_CurPos.setImageResource(R.mipmap.d_n_ev_nor);
										} else {
											m_CurPos.setImageResource(R.mipmap.d_ev_nor);
										}
									}else {
										m_CurPos.setVisibility(View.INVISIBLE);
									}
								}
							} else {
								if (m_bNightMode) {
									m_CurPos.setImageResource(R.mipmap.d_n_here_nor);
								} else {
									m_CurPos.setImageResource(R.mipmap.d_here_nor);
								}
							}
						}
					} else if (m_bMapMoveMode) {
						if (m_bNightMode) {
							m_CurPos.setImageResource(R.mipmap.d_n_here_nor);
						} else {
							m_CurPos.setImageResource(R.mipmap.d_here_nor);
						}
					} else {
						if (m_layoutLeftSideCate.getVisibility() == View.VISIBLE) {
							if (m_bNightMode) {
								m_CurPos.setImageResource(R.mipmap.d_n_ev_nor);
							} else {
								m_CurPos.setImageResource(R.mipmap.d_ev_nor);
							}
						} else {
							if (m_bNightMode) {
								m_CurPos.setImageResource(R.mipmap.d_n_here_nor);
							} else {
								m_CurPos.setImageResource(R.mipmap.d_here_nor);
							}
							
						}
					}
				}
				return false;
			}
		});

		// This runs after all the branches above, so the button always starts with the EV image
		// for the current day or night mode. Only the visibility those branches chose is kept; the
		// images they set are overwritten here.
		if (m_bNightMode) {
			m_CurPos.setImageResource(R.mipmap.d_n_ev_nor);
		} else {
			m_CurPos.setImageResource(R.mipmap.d_ev_nor);
		}
		
		m_MainMenuBtn = (ImageButton)view.findViewById(R.id.fmp_btn_menu);
		m_MainMenuBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Does nothing while m_gApp.overlap() is true.
				if (m_gApp.overlap()) return;

				if (m_gApp.IsSimulateMode()) {
					m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
					m_layoutLeftSideSimul.setVisibility(View.GONE);
					m_layoutLeftSideCate.setVisibility(View.GONE);

					// With service type 20 and a transport ID, the start is requested through a
					// notification with m_nTrnspStartKind 2 instead of starting guidance here.
					if (PathPointInfo.m_nServiceType == 20 && !ANaviApplication.m_strTrnspID.isEmpty()) {
						ANaviApplication.m_nTrnspStartKind = 2;
						// 운송상태 제어
						FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(getContext(), "start", ANaviApplication.m_strTrnspID);
					} else {
						startRGService();
						updateUIStatus();
						updateSoundStatus(1);
					}
				} else {
					((FMPMainActivity)getActivity()).saveCenterWorld();
					enableMapMoveMode(false,1);
					updateGoCurPos();

					Intent intent = new Intent();
					intent.setAction("GO_MAIN_MENU");
					intent.setPackage(m_nContext.getPackageName());
					m_gApp.sendBroadcast(intent);
				}
			}
		});

		m_MainMenuBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {

				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					if (m_gApp.IsSimulateMode()) {
						if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
							m_MainMenuBtn.setImageResource(R.mipmap.d_menu_virtual_end);
						} else if (5 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
							m_MainMenuBtn.setImageResource(R.mipmap.d_menu_virtual_end_china_sel);
						} else if (7 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
							m_MainMenuBtn.setImageResource(R.mipmap.d_menu_virtual_vietnam_sel);
						}else {
							m_MainMenuBtn.setImageResource(R.mipmap.d_menu_virtual_end_eng_sel);
						}
					} else {
						if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
							m_MainMenuBtn.setImageResource(R.mipmap.d_menu_kor_sel);
						} else if (1 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
							m_MainMenuBtn.setImageResource(R.mipmap.d_menu_sel);
						} else if (5 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
							m_MainMenuBtn.setImageResource(R.mipmap.d_menu_china_sel);
						} else if (7 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
							m_MainMenuBtn.setImageResource(R.mipmap.d_menu_vietnam_sel);
						} else {
							m_MainMenuBtn.setImageResource(R.mipmap.d_menu_sel);
						}
					}
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					if (m_gApp.IsSimulateMode()) {
						if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
							m_MainMenuBtn.setImageResource(R.mipmap.d_menu_virtual_end_nor);
						} else if (5 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
							m_MainMenuBtn.setImageResource(R.mipmap.d_menu_virtual_end_china_nor);
						} else if (7 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
							m_MainMenuBtn.setImageResource(R.mipmap.d_menu_virtual_vietnam_nor);
						} else {
							m_MainMenuBtn.setImageResource(R.mipmap.d_menu_virtual_end_eng_nor);
						}
					} else {
						if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
							m_MainMenuBtn.setImageResource(R.mipmap.d_menu_kor_nor);
						} else if (1 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
							m_MainMenuBtn.setImageResource(R.mipmap.d_menu_nor);
						} else if (5 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
							m_MainMenuBtn.setImageResource(R.mipmap.d_menu_china_nor);
						} else if (7 == FMPApplication.getAppSettingInfo().m_nDefaultLanguage) {
							m_MainMenuBtn.setImageResource(R.mipmap.d_menu_vietnam_nor);
						} else {
							m_MainMenuBtn.setImageResource(R.mipmap.d_menu_nor);
						}
					}
				}

				return false;
			}
		});

		m_SoundControlBtn = (ImageButton)view.findViewById(R.id.fmp_btn_sound);
		m_SoundControlBtn.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				Intent intent = new Intent(getContext(), Sound_VolumePopupActivity.class);
				startActivity(intent);
			}
		});

		m_SoundControlBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					m_SoundControlBtn.setImageResource(R.mipmap.d_volume_sel);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					m_SoundControlBtn.setImageResource(R.mipmap.d_volume_nor);
				}

				return false;
			}
		});

		m_TbtExtendBtn = (ImageButton)view.findViewById(R.id.fmp_img_extend_tbt);
		m_TbtExtendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					// The list layout is shown only from GONE, and clearAnimation drops any
					// running animation before it becomes visible.
					if (m_layoutTBTList.getVisibility() == View.GONE) {
						m_layoutTBTList.clearAnimation();
						m_layoutTBTList.setVisibility(View.VISIBLE);

						showTbtListLayout(true);
					}

				updateMapCenterNScale();

				updateRouteInfoTxt();

				// The user-action flag and its timestamp are set on every tap, whether or not the
				// layout changed.
				m_gApp.m_bUserActionListView = true;
				ANaviApplication.m_uTickUserActionListView = System.currentTimeMillis();
			}
		});
		m_TbtExtendBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					m_TbtExtendBtn.setImageResource(R.mipmap.d_tbt2_down_sel);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					m_TbtExtendBtn.setImageResource(R.mipmap.d_tbt2_down_nor);
				}
				return false;
			}
		});

		m_TbtExtendListBtn = (ImageButton)view.findViewById(R.id.fmp_img_extend_tbt_list);
		m_TbtExtendListBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Hides the list first, then brings back the compact layout. The lane, hi-pass and
				// truck info views then leave list mode.
				if (m_layoutTBTList.getVisibility() == View.VISIBLE) {
					hideTbtListLayout(true);
					m_layoutTBTList.setVisibility(View.GONE);
				}

				if (m_layoutTBTNonList.getVisibility() == View.GONE) {
					m_layoutTBTNonList.setVisibility(View.VISIBLE);
				}

				updateMapCenterNScale();

				updateRouteInfoTxt();

				m_gApp.m_bUserActionListView = true;
				ANaviApplication.m_uTickUserActionListView = System.currentTimeMillis();

				// The lane view leaves list mode only in buildLaneView builds.
				if(FatosBuildConfig.buildLaneView && laneView != null)
					laneView.setLaneTBTListMode(false);
				if(hipassView != null)
					hipassView.setLaneTBTListMode(false);
				truckInfo_setLaneTBTListMode(false);
			}
		});
		m_TbtExtendListBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					m_TbtExtendListBtn.setImageResource(R.mipmap.d_tbt2_up_sel);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					m_TbtExtendListBtn.setImageResource(R.mipmap.d_tbt2_up_nor);
				}
				return false;
			}
		});
		
		m_DirectionTxt = (TextView)view.findViewById(R.id.fmp_txt_dirinfo);
		m_DirectionTxt.setSelected(true);
		m_FirstTbtImg = (ImageView)view.findViewById(R.id.fmp_img_first_tbt);
		m_FirstTbtDist = (TextView)view.findViewById(R.id.fmp_txt_firstturn_dist);
		m_FirstTbtDistUnit = (TextView)view.findViewById(R.id.fmp_txt_firstturn_dist_unit);

		m_FirstTbtImgList = (ImageView)view.findViewById(R.id.fmp_img_first_tbt_list);
		m_FirstTbtDistList = (TextView)view.findViewById(R.id.fmp_txt_firstturn_dist_list);
		m_FirstTbtDistUnitList = (TextView)view.findViewById(R.id.fmp_txt_firstturn_dist_unit_list);

		m_SecondTbtImg = (ImageView)view.findViewById(R.id.fmp_img_second_tbt);
		m_SecondTbtDist = (TextView)view.findViewById(R.id.fmp_txt_secondturn_dist);
		m_SecondTbtDistUnit = (TextView)view.findViewById(R.id.fmp_txt_secondturn_dist_unit);

		m_CurSpeed = (TextView)view.findViewById(R.id.fmp_txt_speed);
		m_AddressTxt = (TextView)view.findViewById(R.id.fmp_txt_curpos);

		m_AddressTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		m_AddressTxt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return false;
			}
		});

		m_ReminDist = (TextView)view.findViewById(R.id.fmp_txt_goal_dist);// 총거리
		m_ReminTime = (TextView)view.findViewById(R.id.fmp_txt_goal_time); // 시간
		m_ReminDistUnit = (TextView)view.findViewById(R.id.fmp_txt_unit_dist);
		m_ReminTimeUnit = (TextView)view.findViewById(R.id.fmp_txt_unit_time);
		m_ElectInfo = (TextView)view.findViewById(R.id.fmp_txt_evinfo);

		m_DistLayout = (LinearLayout)view.findViewById(R.id.fmp_linLayout_dist);
		m_DistLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// The distance toggle works only when m_nOilInfo is 4; the same value selects the
				// EV image for m_CurPos elsewhere in this method.
				if (FMPApplication.getAppSettingInfo().m_nOilInfo == 4) {

					if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
						if (m_TimeLayout.getClass() == view.getClass()) {
							FMPApplication.getAppSettingInfo().m_bReminDist = !FMPApplication.getAppSettingInfo().m_bReminDist;

							if (FMPApplication.getAppSettingInfo().m_bReminDist) {
								m_imgDistToggle.setVisibility(View.GONE);
								m_imgIconDistance.setImageResource(R.mipmap.d_bottom_icon_distance);
							} else {
								m_imgDistToggle.setVisibility(View.VISIBLE);
								m_imgIconDistance.setImageResource(R.mipmap.m_s_info_icon_ev);
							}

							m_gApp.saveSettingInfoForAuto(getActivity(), FMPApplication.getAppSettingInfo());

							// 시계/적산거리 UI Update
							updateTimeNDistManual(m_nTotalDistTemp, m_nSecTimeTemp);
						}
					}
					if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
						if (m_DistLayout.getClass() == view.getClass()) {
						}

					}
				}
				// Returning true consumes every touch on this layout, including those ignored when
				// m_nOilInfo is not 4, so no click handler on it would fire.
				return true;
			}
		});

		m_TimeLayout = (LinearLayout)view.findViewById(R.id.fmp_linLayout_time);
		m_TimeLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					// Each ACTION_DOWN flips m_bArriveTime, saves it, and redraws from the cached
					// m_nTotalDistTemp and m_nSecTimeTemp. The change therefore shows without
					// waiting for new guidance data.
					if (m_TimeLayout.getClass() == view.getClass()) {
						FMPApplication.getAppSettingInfo().m_bArriveTime = !FMPApplication.getAppSettingInfo().m_bArriveTime;
						m_gApp.saveSettingInfoForAuto(getActivity(), FMPApplication.getAppSettingInfo());

						// 시계/적산거리 UI Update
						updateTimeNDistManual(m_nTotalDistTemp, m_nSecTimeTemp);
					}
				}
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					if (m_TimeLayout.getClass() == view.getClass()) {
					}
				}
				// Consumes the whole gesture, so one press flips the setting once, at ACTION_DOWN
				// only.
				return true;
			}
		});

		// 루트요약리스트
		m_NextTbtList.clear();
		routeSummaryList = (ListView)view.findViewById(R.id.fmp_routesummary_list);
		m_NextListAdapter = new rgFMPServiceItemListAdapter(getActivity(), m_NextTbtList);
		if (m_NextTbtList != null)
			routeSummaryList.setAdapter(m_NextListAdapter);

		routeSummaryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (m_NextTbtList == null) {
					return;
				}
			}
		});
		routeSummaryList.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				View currentCell = routeSummaryList.getChildAt(0);
				if(currentCell == null) return;
				// Estimated scroll offset, assuming all rows are the same height. For example,
				// first visible position 3, row height 100 px and top -20 give 3 × 100 + 20 = 320
				// px.
				int distanceFromFirstCellToTop = routeSummaryList.getFirstVisiblePosition() * currentCell.getHeight() - currentCell.getTop();
				// A growing offset means scrolling down: pending list updates are dropped and a
				// new one is delayed 10 s. Scrolling up changes nothing.
				if(distanceFromFirstCellToTop < previousDistanceFromFirstCellToTop){
					//up scrolling
				}else if(distanceFromFirstCellToTop > previousDistanceFromFirstCellToTop){
					//down scrolling
					m_ListUpdateHandler.removeCallbacksAndMessages(null);
					timerDelayRunForScroll(10000L, 0);
				}
				// Stored after every call, so each comparison is against the previous scroll event
				// only.
				previousDistanceFromFirstCellToTop = distanceFromFirstCellToTop;
			}
		});

		// 경로선 색상
		FMPApplication.getAppSettingInfo().m_nRouteColor = ANaviApplication.SETTING_AUTO_NAVI_MENU_NAME_ROUTECOLOR[FMPApplication
				.getAppSettingInfo().m_nRouteLineColor];
		// Selected and non-selected routes get the same color, taken from the table by
		// m_nRouteLineColor. The second entry of each pair is opaque black.
		selectRouteLineColor[0] = FMPApplication.getAppSettingInfo().m_nRouteColor;
		selectRouteLineColor[1] = Color.argb(255, 0, 0, 0);
		nonSelectRouteLineColor[0] = FMPApplication.getAppSettingInfo().m_nRouteColor;
		nonSelectRouteLineColor[1] = Color.argb(255, 0, 0, 0);

		// The colors reach the native map only when it is loaded; otherwise only the arrays are
		// filled.
		if (NativeNavi.isLoaded())
			NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapHandle, 0, selectRouteLineColor,
					nonSelectRouteLineColor);

		m_txtAeroMode = (TextView)view.findViewById(R.id.fmp_txt_aeromode);
		m_layoutAeroMode = (RelativeLayout)view.findViewById(R.id.fmp_linLayout_aeromode);
		m_layoutAeroMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onAirModeOnOff();
			}
		});
		m_layoutAeroMode.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return false;
			}
		});

		// Toll fee 부분.
		m_txtTollFee = (TextView)view.findViewById(R.id.fmp_txt_tollfee);
		m_layoutTollFee = (LinearLayout)view.findViewById(R.id.fmp_tollfee_parent_layout);
		m_layoutTollFee.setVisibility(View.GONE);

		m_txtGeneralMode = (TextView)view.findViewById(R.id.fmp_txt_generalmode);
		m_layoutGeneralMode = (RelativeLayout)view.findViewById(R.id.fmp_linLayout_generalmode);
		m_layoutGeneralMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (m_gApp.getViewLevel(ANaviApplication.m_MapHandle) < 7.0f)
					return;

				// General mode writes 2, birdview 0 and north up 1, the same values the mode cycle
				// uses, and each gets the same 7.0 level limit.
				m_gApp.m_nCurMapMode = 2;
				FMPApplication.getAppSettingInfo().m_nMapViewMode = 2;

				FatosToast.ShowFatosTrans("Heading Up Mode");

				((FMPMainActivity)getActivity()).setMainMapMode();
				((FMPMainActivity)getActivity()).onAutoScaleDelay(true);
				m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
				m_ZoomInOutHandler.removeCallbacksAndMessages(null);
				m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
				
				FMBaseActivity.m_uTickReRoute = System.currentTimeMillis();
				m_gApp.saveSettingInfoForAuto(getActivity(), FMPApplication.getAppSettingInfo());

				updateMapModeInfo();
			}
		});
		m_layoutGeneralMode.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return false;
			}
		});

		m_txtBirdViewMode = (TextView)view.findViewById(R.id.fmp_txt_birdviewmode);
		m_layoutBirdViewMode = (RelativeLayout)view.findViewById(R.id.fmp_linLayout_birdviewmode);
		m_layoutBirdViewMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (m_gApp.getViewLevel(ANaviApplication.m_MapHandle) < 7.0f)
					return;

				FMPApplication.getAppSettingInfo().m_nMapViewMode = 0;
				m_gApp.m_nCurMapMode = 0;

				FatosToast.ShowFatosTrans("BirdView Mode");

				((FMPMainActivity)getActivity()).setMainMapMode();
				((FMPMainActivity)getActivity()).onAutoScaleDelay(true);
				m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
				m_ZoomInOutHandler.removeCallbacksAndMessages(null);
				m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
				
				FMBaseActivity.m_uTickReRoute = System.currentTimeMillis();
				m_gApp.saveSettingInfoForAuto(getActivity(), FMPApplication.getAppSettingInfo());

				updateMapModeInfo();
			}
		});
		m_layoutBirdViewMode.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					m_txtBirdViewMode.setAlpha(0.4f);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					m_txtBirdViewMode.setAlpha(1.0f);
				}
				return false;
			}
		});

		m_txtNorthupMode = (TextView)view.findViewById(R.id.fmp_txt_northupmode);
		m_layoutNorthupMode = (RelativeLayout)view.findViewById(R.id.fmp_linLayout_northupmode);
		m_layoutNorthupMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (m_gApp.getViewLevel(ANaviApplication.m_MapHandle) < 7.0f)
					return;

				m_gApp.m_nCurMapMode = 1;
				FMPApplication.getAppSettingInfo().m_nMapViewMode = 1;

				FatosToast.ShowFatosTrans("North Up Mode");

				((FMPMainActivity)getActivity()).setMainMapMode();
				((FMPMainActivity)getActivity()).onAutoScaleDelay(true);
				m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
				m_ZoomInOutHandler.removeCallbacksAndMessages(null);
				m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
				
				FMBaseActivity.m_uTickReRoute = System.currentTimeMillis();
				m_gApp.saveSettingInfoForAuto(getContext(), FMPApplication.getAppSettingInfo());

				updateMapModeInfo();
			}
		});
		m_layoutNorthupMode.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					m_txtNorthupMode.setAlpha(0.4f);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					m_txtNorthupMode.setAlpha(1.0f);
				}
				return false;
			}
		});

		// The saved view mode is copied into both fields before the first updates, so the mode
		// cycle and the zoom handlers start from it.
		m_gApp.m_nCurMapMode = FMPApplication.getAppSettingInfo().m_nMapViewMode;
		m_gApp.m_nBeforeMapMode = m_gApp.m_nCurMapMode;

		updateMapCenterNScale();
		updateMapMode(0);
		updateCompass(0);
		
		if (PathPointInfo.m_nServiceType == 20) {
			m_AirModeBtn.setImageResource(R.drawable.d_driver_nor);
			SetTmsdgUse();
		} else {
			imageButton_tmsdgAccidentInfo.setVisibility(View.GONE);
		}
		
		// 서비스 유형별 지도 저작권 표시
		FMPApplication.getRoutePathInfo();
		if(PathPointInfo.m_nServiceType == 49 || PathPointInfo.m_nServiceType == 48) {
			textView_Fatos.setText(" Partner One");
			textView_OpenstreetMap.setText(" Mapmaker");
		}else if (PathPointInfo.m_nServiceType == 27) {
	        textView_Fatos.setText(" Land Office");
	        textView_OpenstreetMap.setText(" Mapmaker");
		}else if(PathPointInfo.m_nServiceType == 53
				|| PathPointInfo.m_nServiceType == 1
				|| PathPointInfo.m_nServiceType == 23) {
	        textView_Fatos.setText(" Mapmaker");
	        textView_OpenstreetMap.setText(" OpenStreetMap");
		}else if(PathPointInfo.m_nServiceType == 52
				|| PathPointInfo.m_nServiceType == 50
				|| PathPointInfo.m_nServiceType == 51
				|| PathPointInfo.m_nServiceType == 47
				|| PathPointInfo.m_nServiceType == 38
				|| PathPointInfo.m_nServiceType == 33
				|| PathPointInfo.m_nServiceType == 20
				|| PathPointInfo.m_nServiceType == 63) {
	        textView_Fatos.setText(" Carrier Co");
	        textView_OpenstreetMap.setText(" Mapmaker");
		}
        else{
        	linearLayout_Copyright.setVisibility(View.GONE);
        }

	    textView_Fatos.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				FMPApplication.getRoutePathInfo();
		        if (PathPointInfo.m_nServiceType == 49
		        		|| PathPointInfo.m_nServiceType == 48) {
		            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.partner-one.example"));
		        	startActivity(intent);
		        }else if(PathPointInfo.m_nServiceType == 27) {
		            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.land-office.example"));
		        	startActivity(intent);
		        }else if(PathPointInfo.m_nServiceType == 53
		        		|| PathPointInfo.m_nServiceType == 1
			        	|| PathPointInfo.m_nServiceType == 23
		        ) {
		        	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.mapmaker.example"));
		        	startActivity(intent);
		        }
		        return true;
			}
        });

	    textView_OpenstreetMap.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				FMPApplication.getRoutePathInfo();
		        // Type 33 leaves the touch unconsumed and opens nothing.
		        if (PathPointInfo.m_nServiceType == 33) {
		        	return false;
		        }

		        if (PathPointInfo.m_nServiceType == 49
		        		|| PathPointInfo.m_nServiceType == 48
		        		|| PathPointInfo.m_nServiceType == 27
		        		|| PathPointInfo.m_nServiceType == 52
		        		|| PathPointInfo.m_nServiceType == 50
		        		|| PathPointInfo.m_nServiceType == 51
		        		|| PathPointInfo.m_nServiceType == 47
		        		|| PathPointInfo.m_nServiceType == 38
		        		|| PathPointInfo.m_nServiceType == 20
		        		|| PathPointInfo.m_nServiceType == 63) {
		        	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.mapmaker.example"));
		        	startActivity(intent);
		        	return true;
		        }

		        if (PathPointInfo.m_nServiceType == 53
		        		|| PathPointInfo.m_nServiceType == 1
		        		|| PathPointInfo.m_nServiceType == 23) {
		            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://openstreetmap.org"));
		        	startActivity(intent);
		        }

		        // Every other type consumes the touch even when no link is opened.
		        return true;
			}
        });

        button_CielBus.setOnClickListener(new View.OnClickListener() {
        	@Override
			public void onClick(View v) {
        		Intent intent = new Intent();
    			intent.setAction("FROM_MAIN_MENU");
    			intent.setPackage(m_nContext.getPackageName());
    			
    			Intent moreintent = new Intent();
    			moreintent.setAction("GO_ROUTEEDIT_FRAGMENT");
    			moreintent.setPackage(m_nContext.getPackageName());
    			
    			// Route edit broadcasts are sent only in build_onemap builds, FROM_MAIN_MENU
    			// first.
    			if (FatosBuildConfig.build_onemap) {
    				m_gApp.sendBroadcast(intent);
    				m_gApp.sendBroadcast(moreintent);
    			}
        	}
        });

		FMPApplication.getRoutePathInfo();
		// Only type 1 keeps the map mode panel, with its slider closed at start. Other types get
		// the same GONE they were given earlier.
		if (PathPointInfo.m_nServiceType == 1) {
			linearLayout_MapMode_Slider.setVisibility(View.GONE);
			
			if (m_bNightMode) {
				m_AirModeBtn.setImageResource(R.drawable.selector_mapmode_night);
			} else {
				m_AirModeBtn.setImageResource(R.drawable.selector_mapmode_day);
			}
		} else {
			linearLayout_MapMode.setVisibility(View.GONE);
		}

		// 슬라이더 뒤의 지도로 터치가 전달되지 않도록 한다
		linearLayout_MapMode_Slider.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				return true;
			}

		});

		// 음성인식 search view close
		imgbtn_search_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button stays unclickable until righttoleft_voice ends, so repeated taps
				// cannot restart the slide-out midway.
				v.setClickable(false);
				ll_voice_search_slider.startAnimation(righttoleft_voice);
			}
		});

		imgbtn_search_close_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same guard as the other close button; both are made clickable again together
				// when the slide-out ends.
				v.setClickable(false);
				ll_voice_search_slider.startAnimation(righttoleft_voice);
			}
		});

		// 지도모드설정(normal, road, building, aero, drape)
		imageView_MapMode_Normal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The four map mode rows write m_nAirLocalBuild 2, 1, 0 and 3, the same values the
				// air button cycles through. Each one applies the value, saves it, refreshes and
				// re-arms the 10 s close timer.
				FMPApplication.getAppSettingInfo().m_nAirLocalBuild = 2;
				getMapModeImage();
				((FMPMainActivity)getActivity()).updateNSaveAeroNDEMMode();
				
				m_gApp.saveSettingInfoForAuto(getActivity(), FMPApplication.getAppSettingInfo());
				
				NativeNavi.nativeMapRefresh();
				
				m_hMapModeTimer.removeMessages(0);
				m_hMapModeTimer.postDelayed(m_rMapModeTimer, 10000);
				
			}
		});

		imageView_MapMode_Road.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FMPApplication.getAppSettingInfo().m_nAirLocalBuild = 1;
				
				getMapModeImage();
				
				((FMPMainActivity)getActivity()).updateNSaveAeroNDEMMode();
				m_gApp.saveSettingInfoForAuto(getActivity(), FMPApplication.getAppSettingInfo());
				
				NativeNavi.nativeMapRefresh();
				
				m_hMapModeTimer.removeMessages(0);
				m_hMapModeTimer.postDelayed(m_rMapModeTimer, 10000);
			}
		});

		imageView_MapMode_Blg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FMPApplication.getAppSettingInfo().m_nAirLocalBuild = 0;
				
				getMapModeImage();
				
				((FMPMainActivity)getActivity()).updateNSaveAeroNDEMMode();
				m_gApp.saveSettingInfoForAuto(getActivity(), FMPApplication.getAppSettingInfo());
				
				NativeNavi.nativeMapRefresh();
				
				m_hMapModeTimer.removeMessages(0);
				m_hMapModeTimer.postDelayed(m_rMapModeTimer, 10000);
			}
		});

		imageView_MapMode_Air.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FMPApplication.getAppSettingInfo().m_nAirLocalBuild = 3;
				
				getMapModeImage();
				
				((FMPMainActivity)getActivity()).updateNSaveAeroNDEMMode();
				m_gApp.saveSettingInfoForAuto(getActivity(), FMPApplication.getAppSettingInfo());
				
				NativeNavi.nativeMapRefresh();
				
				m_hMapModeTimer.removeMessages(0);
				m_hMapModeTimer.postDelayed(m_rMapModeTimer, 10000);
			}
		});

		imageView_MapMode_Drape.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Drape toggles DEM rather than m_nAirLocalBuild and moves the vertical screen
				// anchor: 0.85 with DEM, 0.77 without.
				FMPApplication.getAppSettingInfo().m_bDEMMode = !FMPApplication.getAppSettingInfo().m_bDEMMode;

				// DEM 모드에서는 화면 기준점을 아래로 내린다
				if (FMPApplication.getAppSettingInfo().m_bDEMMode) {
					FMPApplication.m_fScreenY = 0.85f;
				} else {
					FMPApplication.m_fScreenY = 0.77f;
				}

				getMapModeImage();

				m_gApp.saveSettingInfoForAuto(getActivity(), FMPApplication.getAppSettingInfo());
				((FMPMainActivity)getActivity()).updateNSaveAeroNDEMMode();

				m_hMapModeTimer.removeMessages(0);
				m_hMapModeTimer.postDelayed(m_rMapModeTimer, 10000);
			}
		});

		m_layoutInflater = (LayoutInflater)m_nContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		imageButton_tmsdgAccidentInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Ignored while m_gApp.overlap() is true.
				if(m_gApp.overlap())
					return;
				viewTmsdAccident();
			}
		});

		// Type 33 has no TBT extend button.
		if(PathPointInfo.m_nServiceType == 33) {
			m_TbtExtendBtn.setVisibility(View.GONE);
		}

		setAirModeBtnImage();
		// Set only after every view is bound and every listener attached, so code that checks it
		// finds the views in place.
		m_bLoadingComplete = true;
		
		return view;
	}
}
