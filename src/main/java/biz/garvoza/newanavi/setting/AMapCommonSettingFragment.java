/*
 * Builds an eight-row settings list from parallel static arrays and fills each row's value text
 * from the application's stored setting info. Tapping a row does one of two things. The distance
 * and speed rows toggle a unit, save it and pass it to NaviInterface. Every other row, apart from
 * the car-info row in landscape, starts another screen. onResume re-applies the app language and
 * rewrites every row label. A receiver for "RELOAD_ACTIVITY" is registered when the view is
 * created and unregistered in onDestroy; it restarts the settings screen. A popup path lets the
 * user pick vehicle and fuel indexes that are saved into the same setting info the car-info row
 * displays.
 */
package biz.garvoza.newanavi.setting;

import biz.velmeno.anavi.activity.FMPSettingCarInfoActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import biz.garvoza.R;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.list.settingItemDetailList;
import biz.garvoza.newanavi.list.settingItemListAdapter;

import java.util.ArrayList;

public class AMapCommonSettingFragment extends AMapBaseFragment {

	/**
	 * Row labels in display order; a row's position equals the matching SETTING_* constant below,
	 * so all four parallel arrays must keep the same eight-entry length and order.
	 */
	static final int[] SETTING_MENU_NAME = {
		R.string.string_vehicleinfo,
		R.string.string_distanceunit,
		R.string.string_speedunit,
		R.string.string_defaultlanguage,
		R.string.string_termsofUse,
		R.string.string_versioninfo,
		R.string.string_copyright,
		R.string.string_labtest,
	};
	/**
	 * Default value text per row; rows 0 to 3 are overwritten with live setting values when the
	 * list is built, so only rows 4 to 7 show these ">" markers as given.
	 */
	static final String[] SETTING_MENU_DATA_NAME = {
		"Standard Gasoline",
		"Km",
		"Km/h",
		"한국어",
		">",
		">",
		">",
		">",
	};
	/**
	 * Copied into each row's m_bEnable; the click handler ignores a row whose flag is false.
	 */
	static boolean[] SETTING_MENU_NAME_ENABLE = {
		true,  
		true,
		true,
		true,  
		true,  
		true,  
		true,  
		true,  
	};
	/**
	 * Copied unchanged into each row's m_nType for the adapter; rows 0 to 3 carry 0 and rows 4 to
	 * 7 carry 3.
	 */
	static int[] SETTING_MENU_NAME_TYPE = {
		0,
		0,
		0,
		0,
		3,
		3,
		3,
		3,
	};
	/**
	 * Row positions, used both as list indexes and as switch cases in the click handler and the
	 * refresh loops.
	 */
	public static final int SETTING_CARINFO=0;
	public static final int SETTING_DIST_UNIT=1;
	public static final int SETTING_SPEED_UNIT=2;
	public static final int SETTING_DEFAULT_LANGUAGE=3;
	public static final int SETTING_CLAUSE=4;
	public static final int SETTING_VERSIONINFO=5;
	public static final int SETTING_COPYRIGHT=6;
	public static final int SETTING_LABTEST=7;

	/**
	 * Indexed by the stored m_nCarInfo value, so that value must stay within 0 to 5 or resource
	 * lookup throws ArrayIndexOutOfBoundsException.
	 */
	static final int[] SETTING_CARINFO_NAME = {
		R.string.string_compact,
		R.string.string_standard,
		R.string.string_midvan,
		R.string.string_lvan,
		R.string.string_truck,
		R.string.string_spurpose,
	};

	/**
	 * Indexed by the stored m_nOilInfo value, which must stay within 0 to 4.
	 */
	static final int[] SETTING_OIL_NAME = {
		R.string.string_gasoline,
		R.string.string_premium,
		R.string.string_diesel,
		R.string.string_lpg,
		R.string.string_electricity,
	};

	/**
	 * Indexed by m_nDistUnit, which the click handler only ever toggles between 0 and 1.
	 */
	static final int[] SETTING_DISTANCE_UNIT_NAME = {
		R.string.string_km,
		R.string.string_mi,
	};
	
	/**
	 * Indexed by m_nSpeedUnit, toggled between 0 and 1 like the distance unit.
	 */
	static final int[] SETTING_SPEED_UNIT_NAME = {
		R.string.string_speed_km,
		R.string.string_speed_mi,
	};
	/**
	 * Created by popupCarInfo; the close button and the dismiss listener check it for null and for
	 * showing state before dismissing.
	 */
	private PopupWindow m_PopupWindow = null;
	/**
	 * Sized to SETTING_CARINFO_NAME and SETTING_OIL_NAME in popupCarInfo, so element i pairs with
	 * name i in updateCarInfoButton and updateOilInfoButton.
	 */
	private Button[]	m_btnCarInfo;
	private Button[]	m_btnOilInfo;
	private Button		m_btnClose;
	private ANaviApplication	m_gApp;
	/**
	 * Indexed by m_nDefaultLanguage; reloaded in updateMenuLanguage so the names follow the
	 * language just applied.
	 */
	public String [] countrynames;


	/**
	 * One row object per menu entry at the index of its SETTING_* constant; the click handler and
	 * the refresh methods reach rows by those fixed positions.
	 */
	private ArrayList<settingItemDetailList> arSettingDessert= new ArrayList<settingItemDetailList>();
	private settingItemListAdapter settingAdapter;
	private ListView m_SettingListView;

	/**
	 * Holds the host activity; the receiver is registered and unregistered through this same
	 * reference.
	 */
	private Context m_Context = null;
	/**
	 * Read by the click handler to decide whether the car-info row opens its screen.
	 */
	private boolean m_bPortrait = false;

	private boolean bFinish = false;

	public static final String TAG = "AMAP";

	public AMapCommonSettingFragment() {}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.amap_commonsetting, container, false);
		// The activity must be attached here, since both the application cast and the receiver
		// registration depend on it.
		m_Context = getActivity();
		m_gApp = (ANaviApplication)m_Context.getApplicationContext();
		
		IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("RELOAD_ACTIVITY");
		// Paired with unregisterReceiver in onDestroy; without that call the registration would
		// outlive the fragment.
		m_Context.registerReceiver(quickMenuFinishReceiver, intentFilter);

		countrynames = getResources().getStringArray(R.array.country_names);

		// Orientations other than portrait or landscape leave m_bPortrait at its current value,
		// false on a new instance.
		int orientation = getResources().getConfiguration().orientation;
		switch (orientation) {
	        case Configuration.ORIENTATION_PORTRAIT:
	        	m_bPortrait = true;
	            break;
	        case Configuration.ORIENTATION_LANDSCAPE:
	        	m_bPortrait = false;
	            break;
	    }

		// add(i, ...) inserts instead of replacing, so rows left over from an earlier view would
		// be shifted down rather than overwritten; clearing first keeps exactly eight rows at
		// their constant positions.
		arSettingDessert.clear();

		// Each row starts from the static tables, then rows 0 to 3 get live values. For example,
		// with m_nCarInfo 1 and m_nOilInfo 2, row 0 reads the string_standard text, then ", ",
		// then the string_diesel text.
		for(int i=0;i<SETTING_MENU_NAME.length;i++){ 
			settingItemDetailList detaillist = new settingItemDetailList();
			detaillist.m_strSettingName = getResources().getString(SETTING_MENU_NAME[i]);
			detaillist.m_bEnable =  SETTING_MENU_NAME_ENABLE[i];
			detaillist.m_nType = SETTING_MENU_NAME_TYPE[i];
			detaillist.m_strSettingDataName = SETTING_MENU_DATA_NAME[i];
			
			switch(i){
				case SETTING_CARINFO:
					detaillist.m_strSettingDataName = getResources().getString(SETTING_CARINFO_NAME[m_gApp.getAppSettingInfo().m_nCarInfo]) + ", " + getResources().getString(SETTING_OIL_NAME[m_gApp.getAppSettingInfo().m_nOilInfo]);
					break;
				case SETTING_DIST_UNIT:
					detaillist.m_strSettingDataName = getResources().getString(SETTING_DISTANCE_UNIT_NAME[m_gApp.getAppSettingInfo().m_nDistUnit]) + " >";
					break;
				case SETTING_SPEED_UNIT:
					detaillist.m_strSettingDataName = getResources().getString(SETTING_SPEED_UNIT_NAME[m_gApp.getAppSettingInfo().m_nSpeedUnit]) + " >";
					break;
				case SETTING_DEFAULT_LANGUAGE:
					// Besides setting the label, this copies the stored language into the route
					// path info so both objects hold the same index.
					detaillist.m_strSettingDataName = countrynames[m_gApp.getAppSettingInfo().m_nDefaultLanguage]+" >";
					m_gApp.getRoutePathInfo().m_nDefaultLanguage = m_gApp.getAppSettingInfo().m_nDefaultLanguage;
					break;
			}
			arSettingDessert.add(i, detaillist);
		}

		if (arSettingDessert != null){
			settingAdapter = new settingItemListAdapter(getActivity(), arSettingDessert);
		}
		

		m_SettingListView = (ListView) view.findViewById(R.id.list_common_setting);
		m_SettingListView.setAdapter(settingAdapter);
		// Single-choice mode lets the list mark the tapped row; selection is not read anywhere
		// else in this class.
		m_SettingListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		m_SettingListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, 
	                        int position, long id) {
				// Called before any branch so every row, including rows that are disabled or
				// ignored, goes through the multi-click guard.
				ANaviApplication.MultiClickPreventer.preventMultiClick(view);
				if(!arSettingDessert.get(position).m_bEnable)
					return;
				switch(position){
					case SETTING_CARINFO:
						// In landscape a tap on the car-info row does nothing; m_bPortrait is kept
						// current by onCreateView and onConfigurationChanged.
						if(m_bPortrait){
							Intent intent = new Intent(getActivity() , FMPSettingCarInfoActivity.class);
							startActivity(intent);
						}
						break;
					case SETTING_DIST_UNIT:
						// 0 becomes 1 and any other value becomes 0. The new value is saved first,
						// then passed to the native layer, then written into row 1 and redrawn, so
						// stored, engine and displayed units agree.
						if(m_gApp.getAppSettingInfo().m_nDistUnit==0)
							m_gApp.getAppSettingInfo().m_nDistUnit=1;
						else
							m_gApp.getAppSettingInfo().m_nDistUnit=0;
						m_gApp.saveSettingInfo(m_Context, m_gApp.getAppSettingInfo());
						NaviInterface.SetDistanceUnit(m_gApp.getAppSettingInfo().m_nDistUnit);
						settingItemDetailList detaillist2	= arSettingDessert.get(1);
						detaillist2.m_strSettingDataName = getResources().getString(SETTING_DISTANCE_UNIT_NAME[m_gApp.getAppSettingInfo().m_nDistUnit]) + " >";
						settingAdapter.notifyDataSetChanged();
						
						break;
					case SETTING_SPEED_UNIT:
						// Same toggle-save-push-redraw sequence as the distance unit, applied to
						// m_nSpeedUnit and row 2.
						if(m_gApp.getAppSettingInfo().m_nSpeedUnit==0)
							m_gApp.getAppSettingInfo().m_nSpeedUnit=1;
						else
							m_gApp.getAppSettingInfo().m_nSpeedUnit=0;
						m_gApp.saveSettingInfo(m_Context, m_gApp.getAppSettingInfo());
						NaviInterface.SetSpeedUnit(m_gApp.getAppSettingInfo().m_nSpeedUnit);

						settingItemDetailList detaillist = arSettingDessert.get(2);
						detaillist.m_strSettingDataName = getResources().getString(SETTING_SPEED_UNIT_NAME[m_gApp.getAppSettingInfo().m_nSpeedUnit]) + " >";
						settingAdapter.notifyDataSetChanged();
						break;
					case SETTING_DEFAULT_LANGUAGE:
						Intent intent3 = new Intent(getActivity(), AMapLanguageSelectActivity.class);
						startActivity(intent3);
						// Applies the slide-in animation to the transition just started; it must
						// follow startActivity to take effect.
						getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
						break;
					case SETTING_CLAUSE:
						// The target is resolved by class name only when the intent is started, so
						// a rename of that class fails at that point with
						// ActivityNotFoundException rather than at build time.
						Intent intent_clause = new Intent().setClassName(getActivity(), "biz.velmeno.anavi.activity.FMPSettingClauseActivity");
						startActivity(intent_clause);
						getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
						break;
					case SETTING_VERSIONINFO:
						Intent intent_versioninfo = new Intent(getActivity(), AMapVersionInfoActivity.class);
						startActivity(intent_versioninfo);
						getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
						break;
					case SETTING_COPYRIGHT:
						Intent intent_copyright = new Intent().setClassName(getActivity(), "biz.velmeno.anavi.activity.FMPSettingCopyrightActivity");
						startActivity(intent_copyright);
						getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
						break;
					case SETTING_LABTEST:
						Intent intent_labtest = new Intent(getActivity(), AMapLabTestActivity.class);
						startActivity(intent_labtest);
						getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
						break;
				}
			}
        });
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
	}


	/**
	 * Highlights button btnid and resets the rest; only the matching iteration saves btnid as
	 * m_nCarInfo and refreshes row 0. A btnid outside 0 to 5 resets every button and saves
	 * nothing.
	 */
	private void updateCarInfoButton(int btnid)
	{
		for(int i=0;i<SETTING_CARINFO_NAME.length;i++)
		{
			if(btnid==i){
				m_btnCarInfo[i].setBackgroundResource(R.drawable.popup_round_down);
				m_gApp.getAppSettingInfo().m_nCarInfo = btnid;
				m_gApp.saveSettingInfo(m_Context, m_gApp.getAppSettingInfo());
				arSettingDessert.get(0).m_strSettingDataName = getResources().getString(SETTING_CARINFO_NAME[m_gApp.getAppSettingInfo().m_nCarInfo]) + ", " + getResources().getString(SETTING_OIL_NAME[m_gApp.getAppSettingInfo().m_nOilInfo]);
				settingAdapter.notifyDataSetChanged();
			}
			else
				m_btnCarInfo[i].setBackgroundResource(R.drawable.popup_round);
		}		
	}

	/**
	 * Works like updateCarInfoButton for the fuel buttons and m_nOilInfo. After the loop it always
	 * resets the main map options, even when btnid matched no button.
	 */
	private void updateOilInfoButton(int btnid)
	{
		for(int i=0;i<SETTING_OIL_NAME.length;i++)
		{
			if(btnid==i){
				m_btnOilInfo[i].setBackgroundResource(R.drawable.popup_round_down);
				m_gApp.getAppSettingInfo().m_nOilInfo = btnid;
				m_gApp.saveSettingInfo(m_Context, m_gApp.getAppSettingInfo());
				arSettingDessert.get(0).m_strSettingDataName = getResources().getString(SETTING_CARINFO_NAME[m_gApp.getAppSettingInfo().m_nCarInfo]) + ", " + getResources().getString(SETTING_OIL_NAME[m_gApp.getAppSettingInfo().m_nOilInfo]);
				settingAdapter.notifyDataSetChanged();
			}
			else
				m_btnOilInfo[i].setBackgroundResource(R.drawable.popup_round);
		}
		
		// When a route is active the first two map-option flags are true; otherwise they are
		// false. The last argument is true in both cases.
		if(NativeNavi.nativeIsRoute())
			m_gApp.setMainMapOption(true, true, false, true);
		else
			m_gApp.setMainMapOption(false, false, false, true);
	}

	@Override
	public void onResume() {
		// updateViewPage refreshes row 0 first, and then updateMenuLanguage rewrites every row in
		// the current language, so values changed on other screens show on return.
		super.onResume();
		updateViewPage();
		updateMenuLanguage();
	}
	
	/**
	 * Only the "RELOAD_ACTIVITY" action was registered, but the action is still compared so any
	 * other intent is ignored.
	 */
	BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("RELOAD_ACTIVITY")) {
            	reloadActivity();
            }
        }
    };
    
    /**
     * Finishes the host activity and starts a new AMapSettingActivity, so the whole screen is
     * rebuilt, for example after the language changes.
     */
    public void reloadActivity() {
		getActivity().finish();
		Intent intent = new Intent(getActivity(), AMapSettingActivity.class);
		startActivity(intent);
	}
    
    /**
     * updateLanguage runs first so the getResources lookups that follow return strings in the
     * newly applied language. Row 3 is set before the loop, then the loop rewrites all eight rows
     * from the static tables plus live values, including row 3 again.
     */
    public void updateMenuLanguage() {
    	m_gApp.updateLanguage();
    	
		countrynames = getResources().getStringArray(R.array.country_names);
	
		settingItemDetailList detaillist5	= arSettingDessert.get(3);
		detaillist5.m_strSettingDataName = countrynames[m_gApp.getAppSettingInfo().m_nDefaultLanguage]+" >";
		settingAdapter.notifyDataSetChanged();
		for(int i=0;i<SETTING_MENU_NAME.length;i++){ 
			settingItemDetailList detaillist = arSettingDessert.get(i);
			detaillist.m_strSettingName = getResources().getString(SETTING_MENU_NAME[i]);
			detaillist.m_bEnable =  SETTING_MENU_NAME_ENABLE[i];
			detaillist.m_nType = SETTING_MENU_NAME_TYPE[i];
			detaillist.m_strSettingDataName = SETTING_MENU_DATA_NAME[i];
			
			switch(i){
				case SETTING_CARINFO:
					detaillist.m_strSettingDataName = getResources().getString(SETTING_CARINFO_NAME[m_gApp.getAppSettingInfo().m_nCarInfo]) + ", " + getResources().getString(SETTING_OIL_NAME[m_gApp.getAppSettingInfo().m_nOilInfo]);
					break;
				case SETTING_DIST_UNIT:
					detaillist.m_strSettingDataName = getResources().getString(SETTING_DISTANCE_UNIT_NAME[m_gApp.getAppSettingInfo().m_nDistUnit]) + " >";
					break;
				case SETTING_SPEED_UNIT:
					detaillist.m_strSettingDataName = getResources().getString(SETTING_SPEED_UNIT_NAME[m_gApp.getAppSettingInfo().m_nSpeedUnit]) + " >";
					break;
				case SETTING_DEFAULT_LANGUAGE:
					detaillist.m_strSettingDataName = countrynames[m_gApp.getAppSettingInfo().m_nDefaultLanguage]+" >";
					m_gApp.getRoutePathInfo().m_nDefaultLanguage = m_gApp.getAppSettingInfo().m_nDefaultLanguage;
					break;
			}
		}
	}
    
	/**
	 * Rebuilds only the car-info summary from the stored vehicle and fuel indexes and redraws the
	 * list.
	 */
	public void updateViewPage()
	{
		if(arSettingDessert!=null){
			settingItemDetailList detaillist = arSettingDessert.get(0);
			detaillist.m_strSettingDataName = getResources().getString(SETTING_CARINFO_NAME[m_gApp.getAppSettingInfo().m_nCarInfo]) + ", " + getResources().getString(SETTING_OIL_NAME[m_gApp.getAppSettingInfo().m_nOilInfo]);
			settingAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * v must be a layout holding the carinfo0 to carinfo5, oilinfo0 to oilinfo4 and btn_close ids.
	 * The popup fills the window, and opening it marks the saved vehicle and fuel choices.
	 */
	private void popupCarInfo(View v) {
		m_btnCarInfo = new Button[SETTING_CARINFO_NAME.length];
		m_btnOilInfo = new Button[SETTING_OIL_NAME.length];
		
        m_PopupWindow = new PopupWindow(v, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);

		m_btnCarInfo[0] = (Button)v.findViewById(R.id.carinfo0);
		// Each button acts only on ACTION_UP and returns true to consume the touch. The constant
		// passed has the button's own index as its value, for example SETTING_CARINFO is 0 for
		// carinfo0.
		m_btnCarInfo[0].setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    updateCarInfoButton(SETTING_CARINFO);
                }
                return true;	
            }
        });
		
		m_btnCarInfo[1] = (Button)v.findViewById(R.id.carinfo1);
		m_btnCarInfo[1].setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                	 // SETTING_DIST_UNIT has value 1, matching carinfo1 in the button array.
                	 updateCarInfoButton(SETTING_DIST_UNIT);
                }
                return true;
            }
        });

		m_btnCarInfo[2] = (Button)v.findViewById(R.id.carinfo2);
		m_btnCarInfo[2].setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                	 updateCarInfoButton(SETTING_SPEED_UNIT);
                }
                return true;
            }
        });
		
		m_btnCarInfo[3] = (Button)v.findViewById(R.id.carinfo3);
		m_btnCarInfo[3].setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                	 updateCarInfoButton(SETTING_DEFAULT_LANGUAGE);
                }
                return true;
            }
        });
		
		m_btnCarInfo[4] = (Button)v.findViewById(R.id.carinfo4);
		m_btnCarInfo[4].setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                	 // SETTING_CLAUSE has value 4, so carinfo4 selects vehicle index 4.
                	 updateCarInfoButton(SETTING_CLAUSE);
                }
                return true;
            }
        });
		
		m_btnCarInfo[5] = (Button)v.findViewById(R.id.carinfo5);
		m_btnCarInfo[5].setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                	 // SETTING_VERSIONINFO has value 5, the last index of the six vehicle buttons.
                	 updateCarInfoButton(SETTING_VERSIONINFO);
                }
                return true;
            }
        });
		
		
		m_btnOilInfo[0] = (Button)v.findViewById(R.id.oilinfo0);
		m_btnOilInfo[0].setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                	// Fuel buttons pass constants the same way; SETTING_CARINFO is 0 for oilinfo0.
                	updateOilInfoButton(SETTING_CARINFO);
                }
                return true;
            }
        });
		
		m_btnOilInfo[1] = (Button)v.findViewById(R.id.oilinfo1);
		m_btnOilInfo[1].setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                	updateOilInfoButton(SETTING_DIST_UNIT);
                }
                return true;
            }
        });
		
		m_btnOilInfo[2] = (Button)v.findViewById(R.id.oilinfo2);
		m_btnOilInfo[2].setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                	updateOilInfoButton(SETTING_SPEED_UNIT);
                }
                return true;
            }
        });

		m_btnOilInfo[3] = (Button)v.findViewById(R.id.oilinfo3);
		m_btnOilInfo[3].setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                	updateOilInfoButton(SETTING_DEFAULT_LANGUAGE);
                }
                return true;
            }
        });
		
		m_btnOilInfo[4] = (Button)v.findViewById(R.id.oilinfo4);
		m_btnOilInfo[4].setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                	// SETTING_CLAUSE has value 4, the last of the five fuel indexes.
                	updateOilInfoButton(SETTING_CLAUSE);
                }
                return true;
            }
        });

		m_btnClose = (Button)v.findViewById(R.id.btn_close);
		m_btnClose.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
        			// On release the popup is dismissed if it is showing, and false is returned in
        			// that case; any other touch returns true.
        			if( (m_PopupWindow != null) && (m_PopupWindow.isShowing()) ) {
        				m_PopupWindow.dismiss();
        				return false;
        			}
                }
                return true;
            }
        });
		
		m_PopupWindow.setTouchable(true);
		m_PopupWindow.setFocusable(true);
		m_PopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), ""));
		
		// Combined with the background drawable set above, this lets a touch outside the content
		// dismiss the popup.
		m_PopupWindow.setOutsideTouchable(true);
		m_PopupWindow.setAnimationStyle(R.anim.popup_in);
		// Shows the popup centred on v's window with no offset.
		m_PopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		
		m_PopupWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				if( (m_PopupWindow != null) && (m_PopupWindow.isShowing()) ) {
    				m_PopupWindow.dismiss();
    			}
			}
		});
		
		// 현재 설정 값 선택 버튼 업데이트.
		updateCarInfoButton(m_gApp.getAppSettingInfo().m_nCarInfo);
		// Marks the saved fuel choice. Like every fuel selection, it also resets the main map
		// options according to the current route state.
		updateOilInfoButton(m_gApp.getAppSettingInfo().m_nOilInfo);
	}
	
    // Tracks the current orientation when the configuration changes.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Keeps m_bPortrait in step with the new orientation, since the car-info click check reads
        // it.
        super.onConfigurationChanged(newConfig);
        
        int orientation = newConfig.orientation;
        switch (orientation) {
		    case Configuration.ORIENTATION_PORTRAIT:
		    	Log.d(TAG, "세로");
		    	m_bPortrait = true;
		        break;
		    case Configuration.ORIENTATION_LANDSCAPE:
		    	Log.d(TAG, "가로");
		    	m_bPortrait = false;
		        break;
		}
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters through the same m_Context used for registration in onCreateView; that
        // context must be non-null, so onCreateView must have run before destruction.
        m_Context.unregisterReceiver(quickMenuFinishReceiver);
    }
}
