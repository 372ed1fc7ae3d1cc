/*
 * Shows the saved favorite places as a list beside a small map and lets the user route to, rename,
 * delete and sort them. Row 0 and row 1 of m_Favorite_details are reserved for home and company: a
 * zero coordinate there means the slot is empty. The user's own favorites start at row 2.
 * Selecting a row moves the map through onFatosMapListener, which must be set before any map move
 * runs. The route button fills the shared m_RoutePathInfo and starts FavoriteRouteThread, whose
 * result leads to updateGRouteData and the route summary. In modes 1 and 2 the list shows a copy
 * of rows 2 onward, so the user can pick which favorite becomes home or company. Every change to
 * the list is written back with saveFavoriteForAuto.
 */
package biz.velmeno.anavi.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.list.favoriteListAdapter;
import biz.velmeno.anavi.list.homeNcompanyListAdapter;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.keyboard.fatosInputMethod;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.newanavi.struct.PoiPositionInfo;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;

import java.util.ArrayList;
import java.util.Collections;

public class FMPFavoriteActivity extends FMActivity {

	Context m_Context = null;
    /**
     * The list that is persisted. Index 0 is home, index 1 is company, and user favorites run from
     * index 2; sorting, deleting and renaming all keep that layout, and each change is followed by
     * saveFavoriteForAuto.
     */
    private ArrayList<DtoPoiInfo> m_Favorite_details = null;
    /**
     * Filled by updateActivityMode in modes 1 and 2 with the same DtoPoiInfo objects as rows 2
     * onward of m_Favorite_details, so row i here is row i+2 there; edits to an entry show in both
     * lists.
     */
    private ArrayList<DtoPoiInfo> m_homeNcompany_details = null;
    private favoriteListAdapter m_favoriteDataAdapter = null;
    private homeNcompanyListAdapter m_homeNcompanyDataAdapter = null;
	private ListView m_FavoriteListView;
    private SpotsDialog m_PorgressDlg;
    private SpotsDialog m_SearchPorgressDlg;
    /**
     * Holds the last destination passed to route(); being static, it is one value shared by every
     * instance of this activity.
     */
    static DtoPoiInfo m_PoiItemTemp;
    /**
     * The app-wide route request object from ANaviApplication.getRoutePathInfo(); route()
     * overwrites its fields one by one before the route thread reads them.
     */
    PathPointInfo m_RoutePathInfo;
    CustomProgressDialog m_CustomProgressDialog;
    private ProgressDialog m_AndroidProgressDlg;
	private Activity m_MainActivity;
	public static final String TAG = "AMAP";
	
	private RelativeLayout m_layoutChangeName;
	private EditText m_editChangeName;
	fatosInputMethod mCustomKeyboard;

	private TextView m_txtTitle;
	private LinearLayout m_layoutEmpty;

	private ImageView m_imgGoFirst;
	private TextView m_txtGoFirst;
	private LinearLayout m_layoutGoFirst;	
	private LinearLayout m_layoutGoMenu;
	private TextView m_txtGoMenu;	
	private TextView m_txtSort;
	private ImageView m_imgSort;
	private LinearLayout m_layoutSort;
	
	private LinearLayout m_layoutSort2;
	private ImageView m_imgSort2;
	private TextView m_txtSort2;
	
	private TextView m_txtRoute;
	private ImageView m_imgRoute;
	LinearLayout m_layoutRoute;
	
	private TextView m_txtRename;
	private ImageView m_imgRename;	
	private LinearLayout m_layoutRename;
	
	private TextView m_txtMore;
	private LinearLayout m_layoutMore;	
	
	private ImageView m_imgMoreBack;
	private LinearLayout m_layoutMoreBack;
	
	private ImageView m_imgRouteEdit;
	private TextView m_txtRouteEdit;	
	private LinearLayout m_layoutRouteEdit;

	private ImageView m_imgDeletefavorite;
	private TextView m_txtDeletefavorite;	
	private LinearLayout m_layoutDeletefavorite;

    Handler m_Handler = new Handler(Looper.getMainLooper());
	private RelativeLayout m_layout_submenu1;
	private RelativeLayout m_layout_submenu2;

    private ImageView iv_nodata;

	private TextView m_txtUILevel;
	private ImageButton m_ZoomIn;
	private ImageButton m_ZoomOut;
	private ImageButton m_CurPoiPos = null;
	private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
	ANaviApplication m_gApp;
	/**
	 * Decides which adapter the list shows and how the route, more, rename and list-click handlers
	 * behave; each handler that changes it then calls updateActivityMode.
	 */
	private int m_nActivityMode = 0; // 0 : favorite List, 1 : home, 2 : company
	ImageView m_btnInputcancel;

	/**
	 * Checks the GPS every 5 s until it is valid, then stops rescheduling. Both branches first
	 * clear everything queued on m_ZoomInOutHandler, so at most one copy is pending; the zoom
	 * handlers cancel this check while a button is held and restart it on release.
	 */
	private final Runnable mZoomInOutView  = new Runnable() {
		public void run() {
			if (AMapPositionManager.isVaildGPS()) {
				m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
				m_ZoomInOutHandler.removeCallbacksAndMessages(null);
			} else {
				m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
				m_ZoomInOutHandler.removeCallbacksAndMessages(null);
				m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
			}			
	    }
	};
	
	/**
	 * Compared in setButtonUI against the level shown on screen (m_nUIViewLevel - 1) to pick the
	 * disabled zoom-in or zoom-out image.
	 */
	private final int MAX_ZOOM_LEVEL = 18;
	private final int MIN_ZOOM_LEVEL = 0;
	/**
	 * Ceiling of the map view level; the label shows one less. For example, level 17.2 gives 18
	 * here and "17" on screen.
	 */
	private int m_nUIViewLevel = 0;
	
	private LinearLayout m_popupLayout;
	/**
	 * Row selected in whichever list the current mode shows, or -1 for none; mapMoveLand and
	 * updateSubMapList set it, and the delete, mode-change and default-map paths reset it to -1.
	 */
	int m_nLastSelPosition = -1;
	private Handler m_ListUpdateHandler = new Handler(Looper.getMainLooper());
	/**
	 * Set by setOnFatosMapListener. mapMoveLand and movePoiPos call it without a null check, while
	 * the zoom handlers check for null first.
	 */
	public OnFatosMapListener onFatosMapListener = null;
	private MapAnimation m_MapAnimation = new MapAnimation();
	private LinearLayout m_layoutMapFragment;
	private FrameLayout m_layoutMapControl;
	private RelativeLayout m_layoutMapFatosLogo;
	private static InputMethodManager mImm;
	Route m_routeApi = null;
	private boolean bFinish = false;
	
	/**
	 * Callbacks through which this activity drives a map it does not draw itself: animations,
	 * level changes, pin drawing (pin type 7 is the only one used here) and the end of a
	 * press-and-hold zoom.
	 */
	public interface OnFatosMapListener {
		public void onMapAnimation(MapAnimation mapAnimation);
		public void onMapLevelInOut(float fLevel);
		public void onMapDrawPinImg(double dLon, double dLat, int pinType);
		public void onCustomZoomInOutEnd(boolean bTouchDown);
	}
	
	/**
	 * Closes the activity when either of the two actions registered in onCreate arrives; onDestroy
	 * unregisters it.
	 */
	BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
    	@Override
        public void onReceive(Context context, Intent intent) {
    		final String action = intent.getAction();
	
    		if (action.equals("RESULT_FINISH") || action.equals ("MAIN_MENU_RESULT_SIMUL_START")) {
    			bFinish = true;
    			finish();
    		}
    	}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.activity_fmp_favorite);
        
        m_MainActivity = this;		
		m_Context  = this;
		m_gApp = (ANaviApplication) getApplicationContext();
		mImm = (InputMethodManager) m_Context.getSystemService(INPUT_METHOD_SERVICE);

		// The matching unregisterReceiver call is in onDestroy, so the receiver lives exactly as
		// long as the activity.
		IntentFilter filter = new IntentFilter();
		filter.addAction("RESULT_FINISH");
		filter.addAction ("MAIN_MENU_RESULT_SIMUL_START");
		registerReceiver(quickMenuFinishReceiver, filter);
		
		m_routeApi = m_gApp.getRouteApiInstance();		
		
		m_RoutePathInfo = ANaviApplication.getRoutePathInfo();
		
        iv_nodata = (ImageView)findViewById(R.id.iv_nodata);
        // For these listed service type values the empty-list image is hidden; any other value
        // leaves it as the layout set it.
        if (PathPointInfo.m_nServiceType == 23 || PathPointInfo.m_nServiceType == 47 || 
        	PathPointInfo.m_nServiceType == 29 || PathPointInfo.m_nServiceType == 49 || PathPointInfo.m_nServiceType == 50)	{
        	iv_nodata.setVisibility (View.INVISIBLE);
        }
		
        m_PorgressDlg    = new SpotsDialog(m_Context, R.style.FatosRouttingProgress);
        m_SearchPorgressDlg = new SpotsDialog(m_Context, R.style.FatosSearching);
        
        setDismissKeyguard (m_Context);

        m_layoutChangeName = (RelativeLayout) findViewById(R.id.fmp_layout_changename);
        m_editChangeName = (EditText) findViewById(R.id.fmp_edit_changename);
        m_layoutChangeName.setVisibility (View.GONE);
        // Returning true consumes every touch, so while the rename overlay is visible the list and
        // buttons beneath it cannot be tapped.
        m_layoutChangeName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });

        userInput  = (EditText) findViewById(R.id.editTextDialogUserInput);
        userInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        userInput.setOnEditorActionListener(new TextView.OnEditorActionListener(){
        public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
          // Only search, send and done actions save the name; any other action just hides the
          // keyboard and returns false, so the system still handles it.
          if (!(actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_DONE)) {
            hideKeyBoard(userInput);
          	return false;
          }

            // Reserved names cannot be used for a favorite
            if (userInput.getEditableText().toString().equals("집")) {
                if (ANaviApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
                    FatosToast.ShowFatosYellow("'집'은 등록 할 수 없는 이름입니다");
                } else {
                    FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_unable_register));
                }
                return false;
            } else if (userInput.getEditableText().toString().equals("우리집")) {
                if (ANaviApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
                    FatosToast.ShowFatosYellow("'우리집'는 등록 할 수 없는 이름입니다");
                } else {
                    FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_unable_register));
                }
                return false;
            } else if (userInput.getEditableText().toString().equals("회사")) {
                if (ANaviApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
                    FatosToast.ShowFatosYellow("'회사'는 등록 할 수 없는 이름입니다");
                } else {
                    FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_unable_register));
                }
               return false;
            }

          // m_nSelPosition was set by addFavoriteNameModify, so the new name goes to the row that
          // opened the rename. The list is saved before the adapter refresh, and returning true
          // tells the editor the action was handled.
          m_Favorite_details.get(m_nSelPosition).strName = userInput.getEditableText()
                  .toString();
          m_gApp.saveFavoriteForAuto(m_Context, m_Favorite_details);
          m_favoriteDataAdapter.notifyDataSetChanged();
          hideKeyBoard(userInput);

          return true;
          }
        });
		
        m_txtTitle = (TextView) findViewById(R.id.fmp_txt_title);
        m_layoutEmpty    = (LinearLayout)findViewById(R.id.fmp_poi_empty_layout);
        
        m_imgGoFirst = (ImageView) findViewById(R.id.fmp_img_go_firstmap);
        m_txtGoFirst = (TextView) findViewById(R.id.fmp_txt_go_firstmap);
        m_layoutGoFirst = (LinearLayout) findViewById(R.id.fmp_layout_go_firstmap);
        // The broadcast is limited to this app's package with setPackage before the activity
        // closes itself.
        m_layoutGoFirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("GO_MAIN_MAP");
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
				finish();
			}
        });
        
        // Press feedback only: the pressed image and dimmed text show on ACTION_DOWN and are
        // restored on ACTION_UP. Returning false lets the click listener still receive the tap.
        // The other title and menu buttons follow the same pattern.
        m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                	m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
                	m_txtGoFirst.setAlpha((float) 0.4);
                } else if(event.getAction() == MotionEvent.ACTION_UP){
                	m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
                	m_txtGoFirst.setAlpha((float) 1);
                }
                return false;
            }
        });        
    
        m_txtGoMenu = (TextView) findViewById(R.id.fmp_txt_go_menu);
        m_layoutGoMenu = (LinearLayout) findViewById(R.id.fmp_layout_go_menu);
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
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                	m_txtGoMenu.setAlpha((float) 0.4);
                } else if(event.getAction() == MotionEvent.ACTION_UP){
                	m_txtGoMenu.setAlpha((float) 1);
                }
                return false;
            }
        });

        m_imgSort = (ImageView) findViewById(R.id.fmp_img_sort);
        m_txtSort = (TextView) findViewById(R.id.fmp_txt_sort);
        m_layoutSort = (LinearLayout) findViewById(R.id.fmp_layout_sort);
        // Toggles the small sort popup. Opening it shows the current option on the main button and
        // the other option in the popup. Closing it without a choice calls updateSortInfo, which
        // re-sorts with the unchanged option.
        m_layoutSort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_layoutSort2.getVisibility() == View.VISIBLE) {
					m_layoutSort2.setVisibility (View.GONE);
					
					updateSortInfo();
				} else {
					m_layoutSort2.setVisibility (View.VISIBLE);

					if (ANaviApplication.getAppSettingInfo().m_nFavoriteSortOption == 0) { // 0 : distance, 1 : name
						m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
						m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));
						
						if (ANaviApplication.getAppSettingInfo().m_nDefaultLanguage == 0) { // Hangul
							m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_alphabet_nor);
						} else { // English													
							m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_alphabet_eng_nor);
						}

						m_txtSort2.setText(getResources().getString(R.string.fmp_txt_sort_order_han));
					} else {
						if (ANaviApplication.getAppSettingInfo().m_nDefaultLanguage == 0) { // Hangul
							m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_nor);
						} else { // English													
							m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_eng_nor);
						}
						
						m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_han));

						m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
						m_txtSort2.setText(getResources().getString(R.string.fmp_txt_sort_dist));
					}
				}
			}
        });
        
        m_layoutSort.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                	if (ANaviApplication.getAppSettingInfo().m_nFavoriteSortOption == 0) { // 0 : distance, 1 : name
	                	m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_sel);
	                } else {
	    				if (ANaviApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {// Hangul
	    					m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_sel);
	    				} else { // English
	    					m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_eng_sel);
	    				}	                	
	                }
                	m_txtSort.setAlpha((float) 0.4);
                } else if(event.getAction() == MotionEvent.ACTION_UP){
                	if (ANaviApplication.getAppSettingInfo().m_nFavoriteSortOption == 0) { // 0 : distance, 1 : name
	                	m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
	                } else {
	    				if (ANaviApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {// Hangul
	    					m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_nor);
	    				} else { // English
	    					m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_eng_nor);
	    				}	                	
	                }
                	m_txtSort.setAlpha((float) 1);
                }
                return false;
            }
        });		

        m_imgSort2 = (ImageView) findViewById(R.id.fmp_img_sort2);
        m_txtSort2 = (TextView) findViewById(R.id.fmp_txt_sort2);
        m_layoutSort2 = (LinearLayout) findViewById(R.id.fmp_layout_sort2);
        m_layoutSort2.setVisibility (View.GONE);
        // Choosing the popup flips m_nFavoriteSortOption between 0 and 1 in the app-wide settings
        // object, hides the popup and re-sorts the list.
        m_layoutSort2.setOnClickListener(new View.OnClickListener() {
			@Override
			 public void onClick(View v) {
				m_layoutSort2.setVisibility (View.GONE);
				
				if (ANaviApplication.getAppSettingInfo().m_nFavoriteSortOption == 0) { // 0 : distance, 1 : name
					ANaviApplication.getAppSettingInfo().m_nFavoriteSortOption = 1;
				} else {
					ANaviApplication.getAppSettingInfo().m_nFavoriteSortOption = 0;
            	}
				
				updateSortInfo();
			}
        });
        
        m_layoutSort2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
					if (ANaviApplication.getAppSettingInfo().m_nFavoriteSortOption == 0) { // 0 : distance, 1 : name
						m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_date_sel);
					} else {
						m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_frequent_sel);
					}
                	m_txtSort2.setAlpha((float) 0.4);
                } else if(event.getAction() == MotionEvent.ACTION_UP){
					if (ANaviApplication.getAppSettingInfo().m_nFavoriteSortOption == 0) { // 0 : distance, 1 : name
						m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_date_nor);
					} else {
						m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
					}
                	m_txtSort2.setAlpha((float) 1);
                }
                return false;
            }
        });        
        
        m_imgRoute = (ImageView) findViewById(R.id.fmp_img_route);
        m_txtRoute = (TextView) findViewById(R.id.fmp_txt_route);
        m_layoutRoute = (LinearLayout) findViewById(R.id.fmp_layout_route);
        m_layoutRoute.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled first so a second tap cannot start a second route. Each early return
				// below re-enables it; on a successful route it stays disabled until onResume or
				// updateActivityMode enables it again.
				m_layoutRoute.setEnabled(false);
				
				switch (m_nActivityMode) {
				case 0:
					// A selection of -1 also passes this bound and is rejected below. Home or
					// company with a (0, 0) center is an empty slot; for example, selecting row 0
					// with center (0, 0) shows the "home not registered" message and routes
					// nowhere.
					if (m_nLastSelPosition <= m_Favorite_details.size()-1) {
						if (m_nLastSelPosition==0) {
							if (m_Favorite_details.get(0).dCenterX == 0 && m_Favorite_details.get(0).dCenterY == 0 ) {
								FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_myhome_not_register));
								m_layoutRoute.setEnabled(true);
								return;
							}
						} else if (m_nLastSelPosition==1) {
							if (m_Favorite_details.get(1).dCenterX == 0 && m_Favorite_details.get(1).dCenterY == 0 ) {
								FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_office_not_register));
								m_layoutRoute.setEnabled(true);
								return;
							}
						} else if (m_nLastSelPosition == -1) {
							FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_goal_not_register));
							m_layoutRoute.setEnabled(true);
							return;
						}

						// The route is started first; then setPlusCount is called on the entry and
						// the list is saved.
						route (m_Favorite_details.get(m_nLastSelPosition));
						m_Favorite_details.get(m_nLastSelPosition).setPlusCount();
						m_gApp.saveFavoriteForAuto(m_Context, m_Favorite_details);
					}
					break;
				case 1: // home
					// In home-pick mode the selected entry must have both guide coordinates
					// non-zero. It then replaces row 0, so the same object sits both at row 0 and
					// at its original row 2 or later. After saving, the screen returns to mode 0.
					if (m_nLastSelPosition == -1) {
						FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_goal_not_register));
						m_layoutRoute.setEnabled(true);
						return;
					}
					if (m_homeNcompany_details.get(m_nLastSelPosition).dGuideX == 0 || m_homeNcompany_details.get(m_nLastSelPosition).dGuideY == 0) {
						FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_invaild_point));
						m_layoutRoute.setEnabled(true);
						return;
					}
					m_Favorite_details.remove(0);
					m_Favorite_details.add(0, m_homeNcompany_details.get(m_nLastSelPosition));
					m_gApp.saveFavoriteForAuto(m_Context, m_Favorite_details);
					FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_myhome_register));
					m_nActivityMode = 0;
					updateActivityMode(m_nActivityMode);
					break;
				case 2: // company
					if (m_nLastSelPosition == -1) {
						FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_goal_not_register));
						m_layoutRoute.setEnabled(true);
						return;
					}
					if (m_homeNcompany_details.get(m_nLastSelPosition).dGuideX == 0 || m_homeNcompany_details.get(m_nLastSelPosition).dGuideY == 0) {
						FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_invaild_point));
						m_layoutRoute.setEnabled(true);
						return;
					}
					// Same as the home case, but the picked entry replaces row 1.
					m_Favorite_details.remove(1);
					m_Favorite_details.add(1, m_homeNcompany_details.get(m_nLastSelPosition));
					m_gApp.saveFavoriteForAuto(m_Context, m_Favorite_details);
					FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_office_register));
					m_nActivityMode = 0;
					updateActivityMode(m_nActivityMode);					
					break;
				}
			}
        });
        
        m_layoutRoute.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                	m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_sel);
                	m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_sel);
                	m_txtRoute.setAlpha((float) 0.4);
                } else if(event.getAction() == MotionEvent.ACTION_UP){
                	m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_nor);
        			m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_nor);
                	m_txtRoute.setAlpha((float) 1);
                }
                return false;
            }
        });
        
        m_imgRename = (ImageView) findViewById(R.id.fmp_img_rename);
        m_txtRename = (TextView) findViewById(R.id.fmp_txt_rename);
        m_layoutRename = (LinearLayout) findViewById(R.id.fmp_layout_rename);
        m_layoutRename.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On the home or company row this button switches to the pick mode; on a user
				// favorite it opens the rename overlay; with no selection it does nothing.
				if(m_nLastSelPosition==0) {
                    m_nActivityMode = 1;
                    updateActivityMode (m_nActivityMode);
                    m_layout_submenu1.setVisibility (View.VISIBLE);
        			m_layout_submenu2.setVisibility (View.GONE);
				}else if(m_nLastSelPosition==1){
                    m_nActivityMode = 2;
                    updateActivityMode (m_nActivityMode);
                    m_layout_submenu1.setVisibility (View.VISIBLE);
        			m_layout_submenu2.setVisibility (View.GONE);
				}else if(m_nLastSelPosition==-1) {
					return;
				} else {
	    			addFavoriteNameModifyByOnehandKeyboard (m_nLastSelPosition);
	    			
	    			m_layout_submenu1.setVisibility (View.GONE);
	    			m_layout_submenu2.setVisibility (View.GONE);
				}
				
			}
        });
        
        m_layoutRename.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                	m_imgRename.setImageResource(R.mipmap.m_button_icon_name_sel);
                	m_txtRename.setAlpha((float) 0.4);
                } else if(event.getAction() == MotionEvent.ACTION_UP){
                	m_imgRename.setImageResource(R.mipmap.m_button_icon_name_nor);
                	m_txtRename.setAlpha((float) 1);
                }
                return false;
            }
        });
        
        m_txtMore = (TextView) findViewById(R.id.fmp_txt_more);
        m_layoutMore = (LinearLayout) findViewById(R.id.fmp_layout_more);
        m_layoutMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// In mode 0 this opens the second submenu. In modes 1 and 2 the same button
				// carries the "complete" label and returns to the favorites list.
				switch (m_nActivityMode) {
				case 0:
					m_layout_submenu1.setVisibility (View.GONE);
        			m_layout_submenu2.setVisibility (View.VISIBLE);
					break;
				case 1: // home
				case 2: // company
					m_nActivityMode = 0;
					updateActivityMode (m_nActivityMode);
					break;
				}
			}
        });
        
        m_layoutMore.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                	m_txtMore.setAlpha((float) 0.4);
                	m_layoutMore.setBackgroundResource(R.mipmap.m_button_normal_more_sel);
                } else if(event.getAction() == MotionEvent.ACTION_UP){
                	m_txtMore.setAlpha((float) 1);
                	m_layoutMore.setBackgroundResource(R.mipmap.m_button_normal_more_nor);
                }
                return false;
            }
        });
        
        m_imgMoreBack = (ImageView) findViewById(R.id.fmp_img_more_back);
        m_layoutMoreBack = (LinearLayout) findViewById(R.id.fmp_layout_more_back);
        m_layoutMoreBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_layout_submenu1.setVisibility (View.VISIBLE);
    			m_layout_submenu2.setVisibility (View.GONE);
			}
        });
        
        m_layoutMoreBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                	m_imgMoreBack.setImageResource(R.mipmap.m_button_icon_previous_sel);

                } else if(event.getAction() == MotionEvent.ACTION_UP){
                	m_imgMoreBack.setImageResource(R.mipmap.m_button_icon_previous_nor);

                }
                return false;
            }
        });        
        
        m_imgRouteEdit = (ImageView) findViewById(R.id.fmp_img_route_edit);
        m_txtRouteEdit = (TextView) findViewById(R.id.fmp_txt_route_edit);
        m_layoutRouteEdit = (LinearLayout) findViewById(R.id.fmp_layout_route_edit);
        m_layoutRouteEdit.setVisibility (View.GONE);
        m_layoutRouteEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				
			}
        });
        
        m_layoutRouteEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                	m_imgRouteEdit.setImageResource(R.mipmap.m_button_icon_edit_sel);
                	m_txtRouteEdit.setAlpha((float) 0.4);
                } else if(event.getAction() == MotionEvent.ACTION_UP){
                	m_imgRouteEdit.setImageResource(R.mipmap.m_button_icon_edit_nor);
                	m_txtRouteEdit.setAlpha((float) 1);
                }
                return false;
            }
        });
        
        m_imgDeletefavorite = (ImageView) findViewById(R.id.fmp_img_delete_favorite);
        m_txtDeletefavorite = (TextView) findViewById(R.id.fmp_txt_delete_favorite);
        m_layoutDeletefavorite = (LinearLayout) findViewById(R.id.fmp_layout_delete_favorite);
        m_layoutDeletefavorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Home and company rows are never removed: deleting them writes a placeholder with
				// zero coordinates back into the slot, the same shape onCreate builds, so user
				// favorites stay at index 2 onward.
				if (m_nLastSelPosition==0) {
					DtoPoiInfo poiinfo = new DtoPoiInfo();
				 	
					poiinfo.strName = getResources().getString(R.string.fmp_txt_favorite_home);
					poiinfo.dCenterX = 0;
					poiinfo.dCenterY = 0;
					poiinfo.dGuideX  = 0;
					poiinfo.dGuideY  = 0;
					poiinfo.setSelectCount (99999);

					m_Favorite_details.set (0, poiinfo);
					
					m_gApp.saveFavoriteForAuto(m_Context, m_Favorite_details);
					m_favoriteDataAdapter.notifyDataSetChanged();					
					
					FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_myhome_delete));
					
					m_nLastSelPosition = -1;
					m_favoriteDataAdapter.setSelectedItem(m_nLastSelPosition);
					m_favoriteDataAdapter.notifyDataSetChanged();
				}else if(m_nLastSelPosition==1){
					DtoPoiInfo poiinfo = new DtoPoiInfo();
				 	
					poiinfo.strName = getResources().getString(R.string.fmp_txt_favorite_company);
					poiinfo.dCenterX = 0;
					poiinfo.dCenterY = 0;
					poiinfo.dGuideX  = 0;
					poiinfo.dGuideY  = 0;
					poiinfo.setSelectCount (99999);

					m_Favorite_details.set (1, poiinfo);
					
					m_gApp.saveFavoriteForAuto(m_Context, m_Favorite_details);
					m_favoriteDataAdapter.notifyDataSetChanged();
					
					FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_office_delete));

					m_nLastSelPosition = -1;
					m_favoriteDataAdapter.setSelectedItem(m_nLastSelPosition);
					m_favoriteDataAdapter.notifyDataSetChanged();
				}else if(m_nLastSelPosition!=-1) {
					// Other rows are removed only after the 100 ms delay in updateDeleteMapList,
					// so the size check below still sees the list as it was before the removal.
					deletefavorite (m_nLastSelPosition);
				}
				
				if (m_Favorite_details==null || m_Favorite_details.size() <=0) {
					m_CurPoiPos.setVisibility (View.GONE);
				} else {
					m_CurPoiPos.setVisibility (View.VISIBLE);
				}
			}
        });
        
        m_layoutDeletefavorite.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                	m_imgDeletefavorite.setImageResource(R.mipmap.m_button_icon_delete_sel);
                	m_txtDeletefavorite.setAlpha((float) 0.4);
                } else if(event.getAction() == MotionEvent.ACTION_UP){
                	m_imgDeletefavorite.setImageResource(R.mipmap.m_button_icon_delete_nor);
                	m_txtDeletefavorite.setAlpha((float) 1);
                }
                return false;
            }
        });        
		
		m_FavoriteListView = (ListView) findViewById(R.id.fmp_list_favorite);
		
		// If nothing is stored (null or empty), the two reserved placeholder rows are built and
		// saved at once, so later code can read index 0 and 1.
		m_Favorite_details = m_gApp.getFavoriteForAuto (m_Context);
		m_homeNcompany_details = new ArrayList<DtoPoiInfo>();
		
		// The first two entries are always home and company
		if (m_Favorite_details == null || m_Favorite_details.size() < 1) {
			m_Favorite_details = new ArrayList<DtoPoiInfo>();
			
			DtoPoiInfo poiinfo = new DtoPoiInfo();
			poiinfo.strName = getResources().getString(R.string.fmp_txt_favorite_home);
			poiinfo.dCenterX = 0;
			poiinfo.dCenterY = 0;
			poiinfo.dGuideX  = 0;
			poiinfo.dGuideY  = 0;
			poiinfo.setSelectCount (99999);
			m_Favorite_details.add (0, poiinfo);

			poiinfo = new DtoPoiInfo();
			poiinfo.strName = getResources().getString(R.string.fmp_txt_favorite_company);
			poiinfo.dCenterX = 0;
			poiinfo.dCenterY = 0;
			poiinfo.dGuideX  = 0;
			poiinfo.dGuideY  = 0;
			poiinfo.setSelectCount (99998);
			m_Favorite_details.add (1, poiinfo);
			
			m_gApp.saveFavoriteForAuto(m_Context, m_Favorite_details);
		}
		
		
		// The empty-list layout is hidden only when there is at least one user favorite beyond the
		// two reserved rows.
		if (m_Favorite_details.size() > 2) {
			m_layoutEmpty.setVisibility (View.GONE);
		}

		if (m_Favorite_details!=null){
			m_favoriteDataAdapter = new favoriteListAdapter (this, m_Favorite_details);
			// This adapter is bound to the m_homeNcompany_details object itself;
			// updateActivityMode refills that list in place so the adapter keeps seeing it.
			m_homeNcompanyDataAdapter = new homeNcompanyListAdapter (this, m_homeNcompany_details);
			m_FavoriteListView.setAdapter (m_favoriteDataAdapter);
		}
		
		// Both callbacks are empty, so scrolling triggers no action here.
		m_FavoriteListView.setOnScrollListener (new OnScrollFinishListener() {
			@Override
			protected void onScrollFinished() {
			}
			@Override
			protected void onScrolling() {
			}        	
        });
		
		m_FavoriteListView.setOnTouchListener(new View.OnTouchListener() {
			float height;
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				int id = event.getAction();
				float y = event.getY();
				if (id==MotionEvent.ACTION_DOWN){
					height = y;
				}
				else if(id == MotionEvent.ACTION_UP){
					// Screen y grows downward, so "Scrolled up" is logged when the finger lifts
					// lower than where it went down. Returning false leaves scrolling and item
					// clicks to the list.
					if (height<y){
						Log.v(TAG, "Scrolled up");
					}
					else if (height>y){
						Log.v(TAG, "Scrolled down");
					}
				}
				return false;
			}
		});
		
		m_FavoriteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
				v.setSelected (true);
				
				switch (m_nActivityMode) {
				case 0: // favorite list
					if (m_Favorite_details == null) return;
					
					// An empty home slot cannot be filled without user favorites to choose from
					// (size 2 or less). Otherwise the dialog offers home-pick mode; "no" just
					// reapplies mode 0.
					if (position==0) {
						if (!(m_Favorite_details.get(0).dCenterX!=0.0 || m_Favorite_details.get(0).dCenterY!=0.0)) {
							if (m_Favorite_details.size() <= 2) {
								FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_home_office_error_msg));
								return;
							}
				  			final SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(m_Context, 3);

							pDialog.setTitleText(getResources().getString(R.string.fmp_txt_addpoi_title_home))
									.setContentText(getResources().getString(R.string.fmp_txt_addpoi_home))
									.setCancelText(getResources().getString(R.string.string_no))
									.setConfirmText(getResources().getString(R.string.string_yes))
									.showCancelButton(true)
									.setCancelClickListener (new SweetNoAniAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
											sweetAlertDialog.dismiss();

											m_nActivityMode = 0;
											updateActivityMode(m_nActivityMode);
										}
									})
									.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
											sweetAlertDialog.dismiss();

											m_nActivityMode = 1;
											updateActivityMode (m_nActivityMode);
											m_layout_submenu1.setVisibility (View.VISIBLE);
											m_layout_submenu2.setVisibility (View.GONE);
										}
									}).show();

							return;
						} else {
							// A registered home row only relabels the rename button before the
							// shared select-and-move steps below.
							m_txtRename.setText (getResources().getString(R.string.fmp_txt_route_rename_home_favorite));
						}
					} else if (position==1) {
						if (!(m_Favorite_details.get(1).dCenterX!=0.0 || m_Favorite_details.get(1).dCenterY!=0.0)) {
							if (m_Favorite_details.size() <= 2) {
								FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_home_office_error_msg));
								return;
							}
				  			final SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(m_Context, 3);

							pDialog.setTitleText(getResources().getString(R.string.fmp_txt_addpoi_title_company))
								.setContentText(getResources().getString(R.string.fmp_txt_addpoi_company))
								.setCancelText(getResources().getString(R.string.string_no))
								.setConfirmText(getResources().getString(R.string.string_yes))
								.showCancelButton(true)
								.setCancelClickListener (new SweetNoAniAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
										sweetAlertDialog.dismiss();

										m_nActivityMode = 0;
										updateActivityMode(m_nActivityMode);
									}
								})
								.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
										sweetAlertDialog.dismiss();

										m_nActivityMode = 2;
										updateActivityMode(m_nActivityMode);
										m_layout_submenu1.setVisibility(View.VISIBLE);
										m_layout_submenu2.setVisibility(View.GONE);
									}
								}).show();

							return;
						} else {
							m_txtRename.setText (getResources().getString(R.string.fmp_txt_route_rename_company_favorite));
						}
					} else {
						m_txtRename.setText (getResources().getString(R.string.fmp_txt_route_rename));
					}
					
					if (m_FavoriteListView.isShown())
					{	
			    		// The selection is cleared now; 200 ms later updateSubMapList selects the
			    		// row, scrolls to it and moves the map.
			    		setSelectedSubMap(-1);
			    		m_favoriteDataAdapter.notifyDataSetChanged();
			    		updateSubMapList (200, position);
					}
					break;
				case 1: // home select list
				case 2: // company select list
					if (m_homeNcompany_details == null) return;
					
					if (m_FavoriteListView.isShown())
					{
						// Same select-and-move sequence on the home/company adapter, with
						// positions that index m_homeNcompany_details.
						setSelectedSubMapforHomeNCompany (-1);
						m_homeNcompanyDataAdapter.notifyDataSetChanged();
						updateSubMapListforHomeNCompany (200, position);
					}
					
					break;
				}
			}
		});

		m_layout_submenu1 = (RelativeLayout) findViewById(R.id.fmp_layout_submenu1);
		m_layout_submenu2 = (RelativeLayout) findViewById(R.id.fmp_layout_submenu2); 
		m_layout_submenu2.setVisibility (View.GONE);
		
		m_txtUILevel = (TextView) findViewById(R.id.fmp_txt_zoomlevel);
		
        m_ZoomIn = (ImageButton) findViewById(R.id.fmp_btn_zoomin);
        m_ZoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// getZoomInLevel turns the current sub-map level into the next level. The listener
            	// applies it, and updateMapMode(float) updates the label and button images from
            	// the same value.
            	float zoom_level = m_gApp.getZoomInLevel (m_gApp.getViewLevel (ANaviApplication.m_MapautoSubMap));
            	
            	if (onFatosMapListener!=null)
					onFatosMapListener.onMapLevelInOut(zoom_level);
            	
            	updateMapMode (zoom_level);
            }
        });
        
        m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
    		// Non-null only while a press is in progress; a second ACTION_DOWN during that time is
    		// consumed and ignored.
    		private Handler mHandler;
            // Repeats the zoom-in step while the button is held
            Runnable mAction = new Runnable() {
                public void run() {
                	if (onFatosMapListener!=null)
    					onFatosMapListener.onCustomZoomInOutEnd (false);

                	// One repeat step adds the native level interval and clamps the result to 0.75
                	// to 18.5. For example, a current level of 18.3 plus any positive interval is
                	// stored as 18.5.
                	float zoom_level = m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap) + NativeNavi.nativeMapLevelInterval();
                	
                	if (zoom_level < 0.75f) zoom_level = 0.75f;
                	else if (zoom_level > 18.5f) zoom_level = 18.5f;
                	m_gApp.setViewLevel (ANaviApplication.m_MapautoSubMap, zoom_level);
                	
                	// nativeSetZooming(true) is sent only on the first repeat, while the app flag
                	// is still false; the flag is set right after.
                	if (!m_gApp.isZooming()) NativeNavi.nativeSetZooming (ANaviApplication.m_MapautoSubMap, true);
        			m_gApp.setZooming(true);

                    // Clearing before reposting keeps exactly one pending step, so the level moves
                    // once every 10 ms.
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10);

                    // The 5 s GPS check is held off while zoom steps run; the release branch
                    // reschedules it.
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        			m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                }
            };

            @Override
			public boolean onTouch(View v, MotionEvent event) {
        		// Above level 18 every touch is consumed, so neither the repeat nor the click
        		// listener runs. This reads the level from m_MapHandle, while the steps use
        		// m_MapautoSubMap.
        		if (NativeNavi.nativeMapGetViewLevel (ANaviApplication.m_MapHandle) > 18.0f) return true;
        		
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                	if (FMBaseActivity.m_bNightMode)// NightMode
                		m_ZoomIn.setImageResource(R.mipmap.d_n_zoom_up_sel);
                	else
                		m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_sel);
                	
                    if(mHandler!=null) return true ;    
                    // The first step waits 300 ms, so a short tap is handled only by the click
                    // listener. After that, mAction repeats every 10 ms until ACTION_UP or ACTION_CANCEL.
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 300);
                    
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        			m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        			m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
    			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
    				// The zooming flag is cleared on release or cancel before anything else, even
    				// when no press was tracked.
    				m_gApp.setZooming(false);
					NativeNavi.nativeSetZooming (ANaviApplication.m_MapautoSubMap, false);

					if (FMBaseActivity.m_bNightMode)// NightMode
						m_ZoomIn.setImageResource(R.mipmap.d_n_zoom_up_nor);
					else
						m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_nor);
    				
                    // mHandler is null when the matching ACTION_DOWN was consumed or already
                    // released, so there is no repeat to stop.
                    if(mHandler == null) return true ;    
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        			m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                    // Reset so the next ACTION_DOWN starts a new 300 ms wait.
                    mHandler = null;
                }
                return false;
            }
        });
        
        m_ZoomOut = (ImageButton) findViewById(R.id.fmp_btn_zoomout);
        m_ZoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Zoom-out counterpart of the zoom-in click: getZoomOutLevel gives the next lower
            	// level, which goes to the listener and the label.
            	float zoom_level = m_gApp.getZoomOutLevel (m_gApp.getViewLevel (ANaviApplication.m_MapautoSubMap));
				if (onFatosMapListener != null) onFatosMapListener.onMapLevelInOut (zoom_level);
                updateMapMode (zoom_level);
            }
        });
        
        m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {
    		private Handler mHandler;

            // Repeats the zoom-out step while the button is held
            Runnable mAction = new Runnable() {
                public void run() {
                	if (onFatosMapListener!=null)
    					onFatosMapListener.onCustomZoomInOutEnd (false);
					
                	// Same clamping as zoom-in, but one interval is subtracted. For example, 1.2
                	// minus an interval of at least 0.45 is stored as 0.75.
                	float cur_level = m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap);
                	float zoom_level = cur_level - NativeNavi.nativeMapLevelInterval();
                	
                	if (zoom_level < 0.75f) zoom_level = 0.75f;
                	else if (zoom_level > 18.5f) zoom_level = 18.5f;

                	// The new level is written only while the current level is below the native
                	// maximum plus one interval; above that the step changes nothing.
                	if (cur_level < (NativeNavi.nativeMapLevelMax() + NativeNavi.nativeMapLevelInterval())) {
                		m_gApp.setViewLevel (ANaviApplication.m_MapautoSubMap, zoom_level);
                	}
                	
                	if (!m_gApp.isZooming()) NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap, true);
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
        		// Below level 1 every touch is consumed, so neither the hold repeat nor the click
        		// runs.
        		if (NativeNavi.nativeMapGetViewLevel (ANaviApplication.m_MapHandle) < 1) return true;

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                	if (FMBaseActivity.m_bNightMode)// NightMode
                		m_ZoomOut.setImageResource(R.mipmap.d_n_zoom_down_sel);
                	else
                		m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_sel);
                	
                    if(mHandler!=null) return true ;    
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 300);
                    
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        			m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        			m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);    
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                	m_gApp.setZooming(false);
					NativeNavi.nativeSetZooming (ANaviApplication.m_MapautoSubMap, false);
					if (FMBaseActivity.m_bNightMode)// NightMode
						m_ZoomOut.setImageResource(R.mipmap.d_n_zoom_down_nor);
					else
						m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_nor);
        				
                    if(mHandler == null) return true ;    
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

		m_CurPoiPos = (ImageButton) findViewById(R.id.fmp_btn_curpos);
        m_CurPoiPos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_FavoriteListView.isShown()) {
					// Needs a selected row. In modes 1 and 2 that row indexes
					// m_homeNcompany_details, so 2 is added to reach the same entry in
					// m_Favorite_details, and at least three rows are required.
					if (m_nLastSelPosition<0) return;
					
					m_favoriteDataAdapter.notifyDataSetChanged();
					
					if (m_nActivityMode == 0) {
						mapMoveLand (m_Favorite_details.get(m_nLastSelPosition).dGuideX, 
					    			 m_Favorite_details.get(m_nLastSelPosition).dGuideY, 
					    			 m_nLastSelPosition);
					} else {
						if (m_Favorite_details.size() < 3) return;
						
						mapMoveLand (m_Favorite_details.get(m_nLastSelPosition + 2).dGuideX, 
				    			 	 m_Favorite_details.get(m_nLastSelPosition + 2).dGuideY, 
				    			 	 m_nLastSelPosition);
					}
				}
				
				// The label is refreshed 300 ms later through the int overload, which ignores its
				// argument and reads the stored level after the animation has begun.
				new Handler().postDelayed(new Runnable(){
					@Override
		            public void run(){
						updateMapMode(0);
					}
				}, 300);				
	    	}
        });
        
        m_CurPoiPos.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return false;
            }
        });
        
        // Shown whenever the list has entries; onCreate has already ensured at least the two
        // reserved rows.
        if (m_Favorite_details!=null && m_Favorite_details.size() > 0) m_CurPoiPos.setVisibility (View.VISIBLE);
        else m_CurPoiPos.setVisibility (View.GONE);
        
		m_layoutMapFatosLogo = (RelativeLayout) findViewById(R.id.fmp_map_fatoslogo_layout);
		m_layoutMapControl = (FrameLayout) findViewById(R.id.fmp_map_control_layout);
		m_layoutMapFragment= (LinearLayout) findViewById(R.id.fmp_map_layout); 
		// The map and its controls stay hidden until onMapReady calls updateMapViewStatus, which
		// shows them and hides the logo.
		m_layoutMapControl.setVisibility (View.INVISIBLE);
		m_layoutMapFragment.setVisibility (View.INVISIBLE);
        
        // showDefaultSubMap runs 300 ms later, after the list has been sorted below and filled.
        showDefaultSubMap();
        updateMapMode (0);
        updateSortInfo();
    }
	
	public void updateSortInfo() {
		if (ANaviApplication.getAppSettingInfo().m_nFavoriteSortOption == 0) { // 0 : distance, 1 : name
			m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
			m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));
			// Sort the entries after home and company
			if (m_Favorite_details != null || m_Favorite_details.size() >= 4) {
				ArrayList<DtoPoiInfo> tempList = new ArrayList<DtoPoiInfo>();
				for (int i=2; i < m_Favorite_details.size(); i++) tempList.add (m_Favorite_details.get (i));
				Collections.sort (tempList, new AMapUtil.PoiCurPosDistDescCompareforAuto ());
				for (int i = 0; i < tempList.size(); i++) {
					// Removing and then adding at the same index replaces that slot, so the list
					// length never changes during the loop.
					m_Favorite_details.remove(2+i);
					m_Favorite_details.add(2+i, tempList.get(i));
				}
			}
		} else {
			if (ANaviApplication.getAppSettingInfo().m_nDefaultLanguage == 0) { // Hangul
				m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_nor);
			} else { // English													
				m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_eng_nor);
			}
			m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_han));
			// Sort the entries after home and company
			if (m_Favorite_details != null || m_Favorite_details.size() >= 4) {
				ArrayList<DtoPoiInfo> tempList = new ArrayList<DtoPoiInfo>();
				for (int i=2; i < m_Favorite_details.size(); i++) tempList.add (m_Favorite_details.get (i));
				Collections.sort (tempList, new AMapUtil.PoiNameAscCompareforAutoFav ());
				for (int i = 0; i < tempList.size(); i++) {
					m_Favorite_details.remove(2+i);
					m_Favorite_details.add(2+i, tempList.get(i));
				}
			}
		}
		
		// Each call builds a new keyboard object and sets the cancel button and text watcher up
		// again, so the last call's objects are the ones in effect.
		mCustomKeyboard = new fatosInputMethod(this);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Type 2 is the native keyboard (as addFavoriteNameModifyByOnehandKeyboard notes); any
		// other type routes the rename field through the custom keyboard, with its custom layout
		// on only for a Korean locale.
		if (fatosInputMethod.getHangulAutomataType(m_Context) != 2) {
			mCustomKeyboard.registerEditText(R.id.fmp_edit_changename);
			if (getResources().getConfiguration().locale.getLanguage().equals(
					"ko")) {
				mCustomKeyboard.setCustomKeyboard(true);
			} else {
				mCustomKeyboard.setCustomKeyboard(false);
			}
		}    				
        m_btnInputcancel = (ImageView) findViewById(R.id.fmp_btn_input_cancel);
        m_btnInputcancel.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		m_editChangeName.setText("");
        		m_btnInputcancel.setVisibility(View.GONE);
        	}
        });
        m_btnInputcancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
            	if(event.getAction() == MotionEvent.ACTION_DOWN){
            		m_btnInputcancel.setImageResource(R.mipmap.m_searchbox_icon_delete_sel);
                } else if(event.getAction() == MotionEvent.ACTION_UP){
                	m_btnInputcancel.setImageResource(R.mipmap.m_searchbox_icon_delete_nor);
                }
                return false;
            }
        });
        
        m_editChangeName.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            	// The clear button is shown exactly when the rename field holds text.
            	if(s.length()==0) m_btnInputcancel.setVisibility(View.GONE);
            	else m_btnInputcancel.setVisibility(View.VISIBLE);
            }

            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                    int before, int count) {
            }
        });
        
        if (m_favoriteDataAdapter!=null && m_Favorite_details.size() >= 4 )
        	m_favoriteDataAdapter.notifyDataSetChanged();
	}
	
	public void onUpdateMapStatus (int nStatus) {
		
		// A status update restarts the 5 s GPS check from now and refreshes the level label from
		// the stored level.
		m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
		m_ZoomInOutHandler.removeCallbacksAndMessages(null);
		m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
		
		updateMapMode(0);
	}
	
	public void mapMoveLand (double coordx, double coordy, int select_position) {
		    		
		// The selection is cleared and set again both before and after the map move, so the row
		// chosen by setSelectedListColor is the one that stays highlighted after the notify.
		m_favoriteDataAdapter.setSelectedItem (-1);
		m_favoriteDataAdapter.notifyDataSetChanged();
		setSelectedListColor (m_nLastSelPosition, select_position);
		m_nLastSelPosition = select_position;
		
		m_MapAnimation.Reset();
		// The map is animated to level 17.2 at the given WGS84 point and pin type 7 is drawn
		// there. onFatosMapListener must be non-null here. The label then reads ceil(17.2) - 1 =
		// 17.
		m_MapAnimation.setLevel(17.2f, 17.2f, 3);
		m_MapAnimation.setMapWGS84(coordx, coordy, 3);

		onFatosMapListener.onMapAnimation (m_MapAnimation);
		
		onFatosMapListener.onMapDrawPinImg(coordx, coordy, 7);
		
		updateMapMode (17.2f);
		
		m_favoriteDataAdapter.setSelectedItem (-1);
		m_favoriteDataAdapter.notifyDataSetChanged();
		setSelectedListColor (m_nLastSelPosition, select_position);
	}
	
	public void movePoiPos(boolean bAnimate) {
		PoiPositionInfo poiinfo = m_gApp.getPoiPositionInfo();
		int nAniType;
		
		// Animation type 2 when animated, 3 otherwise; the same type is applied to center, level
		// and position.
		if (bAnimate)	nAniType = 2;
		else			nAniType = 3;
			
		m_MapAnimation.Reset();
		// Writes the shared static screen x to 1.28 / 2.56 = 0.5, the horizontal middle, before it
		// is used as the center.
		ANaviApplication.m_fScreenX = 1.28f / 2.56f;
		m_MapAnimation.setCenter(ANaviApplication.m_fScreenX, 0.5f, nAniType);

		m_MapAnimation.setLevel(1.28f, 0.28f, nAniType);
		m_MapAnimation.setMapWGS84(Double.valueOf(poiinfo.getCoordX()), Double.valueOf(poiinfo.getCoordY()), nAniType);

		onFatosMapListener.onMapDrawPinImg (Double.valueOf(poiinfo.getCoordX()), Double.valueOf(poiinfo.getCoordY()), 7);
		onFatosMapListener.onMapAnimation (m_MapAnimation);
		
		// The main map options are changed after the animation has been handed to the listener.
		m_gApp.setMainMapOption(false, false, true, false);
	}
	
	public void updateMapMode (int zoomlevel) {
		// The int argument is not read; the label comes from the sub-map's current view level.
		// Example: a stored level of 12.4 shows "12".
		m_nUIViewLevel = (int) Math.ceil (m_gApp.getViewLevel (ANaviApplication.m_MapautoSubMap));
		// Posted to the UI thread because onUpdateMapMode and other callers may run off it.
		this.runOnUiThread(new Runnable () {
			@Override
			public void run() {
				m_txtUILevel.setText(String.format("%d",m_nUIViewLevel-1));
				setButtonUI(); 
			}
		});
    }
	
	public void updateMapMode (float fLevel) {
		// Uses the given level instead of the stored one. For example, a zoom-in result of 15.0
		// shows "14".
		m_nUIViewLevel = (int) Math.ceil (fLevel);
		this.runOnUiThread(new Runnable () {
			@Override
			public void run() {
				m_txtUILevel.setText(String.format ("%d",m_nUIViewLevel-1));
				setButtonUI(); 
			}
		});
    }
	
	public void updateSubMapList (long delayMillis, final int position) {
		// new Handler() binds to the calling thread's looper, so this must be called from a looper
		// thread such as the UI thread.
		new Handler().postDelayed(new Runnable(){
			@Override
            public void run(){
				try {
				setSelectedSubMap (position);
				m_nLastSelPosition = position;
					
				if (m_FavoriteListView.isShown())
				{			
                    m_favoriteDataAdapter.notifyDataSetChanged();

					// The map moves only when both guide coordinates are non-zero, so an empty
					// home or company slot is selected without moving. Any exception, such as a
					// position that no longer exists after a delete, is caught and ignored.
					if (m_Favorite_details.get(position).dGuideX != 0 && m_Favorite_details.get(position).dGuideY != 0) {
						mapMoveLand (m_Favorite_details.get(position).dGuideX, 
					    			 m_Favorite_details.get(position).dGuideY, 
					    			 position);
					}
				}
				} catch (Exception e) { }
			}
		}, delayMillis);
	}
	
	public void updateSubMapListforHomeNCompany (long time, final int position) {
		
		new Handler().postDelayed(new Runnable(){
			@Override
            public void run(){
				try {
				setSelectedSubMapforHomeNCompany (position);
				m_nLastSelPosition = position;
					
				if (m_FavoriteListView.isShown())
				{
					m_homeNcompanyDataAdapter.notifyDataSetChanged();
                    // Rows 0 and 1 need both guide coordinates non-zero to move the map; later
                    // rows move without that check.
                    if (position==0) {
                        if (m_homeNcompany_details.get(0).dGuideX != 0 && m_homeNcompany_details.get(0).dGuideY != 0) {
                            mapMoveLand(m_homeNcompany_details.get(0).dGuideX,
                                    m_homeNcompany_details.get(0).dGuideY,
                                    0);
                        }

                    }else if (position==1) {
                        if (m_homeNcompany_details.get(1).dGuideX != 0 && m_homeNcompany_details.get(1).dGuideY != 0) {
                            mapMoveLand(m_homeNcompany_details.get(1).dGuideX,
                                    m_homeNcompany_details.get(1).dGuideY,
                                    1);
                        }

                    }else {
                        mapMoveLand(m_homeNcompany_details.get(position).dGuideX,
                                m_homeNcompany_details.get(position).dGuideY,
                                position);
                    }

				}
				} catch (Exception e) { }
			}
		}, time);
	}
	
	private void setSelectedSubMap(int position) {
		if (m_favoriteDataAdapter!=null) {		
			m_favoriteDataAdapter.setSelectedItem(position);
		}
		// -1 clears the highlight without scrolling; any real row is scrolled into view 100 ms
		// later.
		if (position != -1) timerDelayRunForScroll(100, position);
	}
	
	private void setSelectedSubMapforHomeNCompany(int position) {
		if (m_homeNcompanyDataAdapter!=null){
			m_homeNcompanyDataAdapter.setSelectedItem(position);
		}
		// Same as setSelectedSubMap but for the home/company adapter.
		if (position != -1) timerDelayRunForScrollforHomeNCompany(100, position);
	}
	
	public void timerDelayRunForScrollforHomeNCompany (long time, final int position) {
		m_ListUpdateHandler.postDelayed(new Runnable() {
		@Override
        public void run() {
		  try {
		  	// Scrolls only while the list is on screen; any exception from the scroll is ignored.
		  	if (m_FavoriteListView.isShown()) m_FavoriteListView.smoothScrollToPosition(position);
		  } 
		  catch (Exception e) { }
		}
		}, time);
	}
	
	public void timerDelayRunForScroll (long delayMillis, final int position) {
		m_ListUpdateHandler.postDelayed(new Runnable() {
		@Override
        public void run() {
		  try {
		  	if (m_FavoriteListView.isShown()) m_FavoriteListView.smoothScrollToPosition(position);
		  } 
		  catch (Exception e) { }
		}
		}, delayMillis);
	}
	
	private void setSelectedListColor(int nOldPosition, int nNewPosition) {
		switch (m_nActivityMode) {
		case 0: // Favorite list
			// Only the new position is applied, and only while the list is on screen; -1 leaves
			// the adapter's current selection as it is.
			if (m_FavoriteListView.isShown()) {
				if (nNewPosition != -1) m_favoriteDataAdapter.setSelectedItem(nNewPosition);				
			}
			break;
		case 1: // Home
		case 2: // Company
			if (m_FavoriteListView.isShown()) {
				if (nNewPosition != -1) m_homeNcompanyDataAdapter.setSelectedItem(nNewPosition);
			}
			break;
		}
	}
	
	public void setOnFatosMapListener(OnFatosMapListener listener)
	{
		this.onFatosMapListener = listener;
	}
	
    private int dp2px(int dp)  {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onDestroy() {
		// The receiver is unregistered and every pending zoom or GPS callback is dropped, so
		// mZoomInOutView stops rescheduling itself once the activity is gone.
		super.onDestroy();
		
		unregisterReceiver (quickMenuFinishReceiver);
		m_ZoomInOutHandler.removeCallbacksAndMessages(null);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Undoes the disable from the route click, so after coming back from the route summary the
		// user can route again.
		m_layoutRoute.setEnabled(true);
	}
	
	public void showEventKeyboard() {
		mImm.toggleSoftInput (InputMethodManager.SHOW_FORCED, 1);
	}	
	
	final void route (DtoPoiInfo data) {
		// The destination is kept in the static m_PoiItemTemp, and every field below is copied
		// from it.
		m_PoiItemTemp = data;

		m_RoutePathInfo.setRpType (AMapPositionManager.GetInstance().getRpType());
    	m_RoutePathInfo.reqType = 0;
		
		POIItem endPos = new POIItem();
		endPos.noorLat = "37.497310";
		endPos.noorLon = "127.043202";
		endPos.name = "";
		
 	    // The start is the chosen start POI when one is set; otherwise it is the current GPS
 	    // position.
 	    if (m_gApp.m_bStartPoiPosition) {
          m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
          m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
          m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();
          
      	  AMapPositionManager.setStartName (m_RoutePathInfo.startName);
	    } else {
	      m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
	      m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
	    }
      
		m_RoutePathInfo.id      = m_PoiItemTemp.strPoiID;
		m_RoutePathInfo.rpFlag  = m_PoiItemTemp.strRpFlag;
		
		
		// Use the guide point when it is set, otherwise the center point
		if (m_PoiItemTemp.dGuideX == 0 || m_PoiItemTemp.dGuideY == 0) {
			m_RoutePathInfo.endX    = m_PoiItemTemp.dCenterX;
			m_RoutePathInfo.endY    = m_PoiItemTemp.dCenterY;
		} else {
			m_RoutePathInfo.endX    = m_PoiItemTemp.dGuideX;
			m_RoutePathInfo.endY    = m_PoiItemTemp.dGuideY;
		}
		
		m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
		m_RoutePathInfo.speed = AMapPositionManager.getCurSpeed();
		
		// The same start, goal and POI details are also pushed into AMapPositionManager's shared
		// state, which AddRecentData reads back later.
		AMapPositionManager.setRpFlag (m_RoutePathInfo.rpFlag);
		AMapPositionManager.setPoiID  (m_RoutePathInfo.id);
		AMapPositionManager.setStartFlagYX (Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
		AMapPositionManager.setGoalYX (Double.toString(m_RoutePathInfo.endX), Double.toString(m_RoutePathInfo.endY));
		    
		m_RoutePathInfo.endName = m_PoiItemTemp.strName;
		AMapPositionManager.setGoalName (m_RoutePathInfo.endName);
		AMapPositionManager.setGoalAddrName (m_PoiItemTemp.strAddress);

		m_RoutePathInfo.searchOption   = 0;
		m_RoutePathInfo.directionOption= 1;

		m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(),
				AMapPositionManager.getReRouteViaPointY());

		AMapPositionManager.setLowerBizName (m_PoiItemTemp.strLowerBizName);
		AMapPositionManager.setUpperBizName (m_PoiItemTemp.strUpperBizName);
		AMapPositionManager.setTelNo		(m_PoiItemTemp.strTelNo);
		
		AMapPositionManager.setRoutePosition (m_RoutePathInfo.startY, m_RoutePathInfo.startX,
											  m_RoutePathInfo.endY, m_RoutePathInfo.endX,
											  m_PoiItemTemp.dCenterX, m_PoiItemTemp.dCenterY);
		
		// The special option is 1 only when the last route error code is 0; the code is then reset
		// to -1 so it affects only this request.
		m_RoutePathInfo.m_nSpecialOption = ((FMPApplication.m_nRoute_Error_Code == 0) ? 1 : 0);
		FMPApplication.m_nRoute_Error_Code = -1;
		
		// The route is asked for with a progress dialog; its data opens the summary (updateGRouteData).
		// m_RoutePathInfo is shared, so it must be fully filled before this thread starts.
		new FavoriteRouteThread(this).start();
	}
	
	final String getRouteErrorMsg (int nErrorCode) {
		// Formats the code and the native message in the configured language as "[code] message";
		// for example, code 12 gives "[12] " followed by that text.
		return String.format ("[%d] %s", nErrorCode, NativeNavi.nativeRouteErrorCodeString (nErrorCode, ANaviApplication.getAppSettingInfo().m_nDefaultLanguage));
	}

	final void AddRecentData() {
		// Builds a recent-destination entry entirely from AMapPositionManager's current goal
		// state, then calls setPlusCount on it before it is stored by addRecentsforAuto.
		DtoPoiInfo temp_data = new DtoPoiInfo();
		temp_data.setPlusCount();
		temp_data.dCenterX = AMapPositionManager.getCenterDestLatY();
		temp_data.dCenterY = AMapPositionManager.getCenterDestLongX();
		temp_data.dGuideX  = AMapPositionManager.getDestLongX();
		temp_data.dGuideY  = AMapPositionManager.getDestLatY();
		temp_data.strName  = AMapPositionManager.getGoalName();
		temp_data.strPoiID = AMapPositionManager.getPoiID();
		temp_data.strRpFlag= AMapPositionManager.getRpFlag();
		temp_data.strLowerBizName = AMapPositionManager.getLowerBizName();
		temp_data.strUpperBizName = AMapPositionManager.getUpperBizName();
		temp_data.strTelNo		  = AMapPositionManager.getTelNo();
		temp_data.strAddress	  = AMapPositionManager.getGoalAddrName();

		m_gApp.addRecentsforAuto (m_Context, temp_data);
	}
	
	final void updateGRouteData () {
		
		if (m_CustomProgressDialog!=null && m_CustomProgressDialog.isShowing() )
			m_CustomProgressDialog.dismiss();
		
		// Guidance and simulation are stopped and the route-summary globals reset before the next
		// screen opens, so it starts from the new route.
		NativeNavi.nativePauseRouteGuidance();
		NativeNavi.nativeStopSimulation();
		m_gApp.setSimulateMode (false);
		
		ANaviApplication.m_nTotalRouteDist = 0;

		ANaviApplication.m_bNewRouteSummary = true;
		FMBaseActivity.m_uTickReRoute = 0;

		Intent resultSummary = null;
		Intent intent = new Intent();
		intent.setAction("GO_SUMMARY_FRAGMENT");
		intent.setPackage(getPackageName());

		// Options 0 and 1 open a summary activity for result with request code 1 and a custom
		// slide-in transition; option 2 broadcasts GO_SUMMARY_FRAGMENT and finishes; any other
		// value just finishes.
		switch (ANaviApplication.getAppSettingInfo().m_nAutoLabRouteSummaryOption) {
			case 0:
				resultSummary = new Intent (m_Context, FMPRouteSummaryActivity.class);
				break;
			case 1:
                resultSummary = new Intent (m_Context, FMPRouteSummaryVol2Activity.class);
				break;
			case 2:
				sendBroadcast (intent);
				break;
			default:
				break;
		}

		if (resultSummary==null) {			
			finish();
		} else {
			resultSummary.addFlags (Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivityForResult (resultSummary, 1);
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
		}	
	}
	
	public void deletefavorite(int position) {
		// Nothing happens while the list is hidden. Otherwise the highlight is cleared now and the
		// row is removed 100 ms later.
		if (m_FavoriteListView.isShown())
		{	
    		setSelectedSubMap (-1);
    		updateDeleteMapList (100, position);
		}
	}
	
	
	public boolean addFavorite(int position) {
		
		// The app returns 1 for a place that is already registered; any other result counts as
		// newly added.
		if (m_gApp.addFavoriteForAuto (m_Context, m_Favorite_details.get(position)) == 1) {
			FatosToast.ShowFatosYellow (getResources().getString(R.string.string_already_registered));
			return false;
		} else {
			FatosToast.ShowFatosYellow (getResources().getString(R.string.string_registered));
			return true;
		}
		
	}
	
	public void showDefaultSubMap() {
		new Handler().postDelayed(new Runnable(){
			@Override
            public void run(){
				// After 300 ms the selection is cleared; mapMoveLand then selects the row it moves
				// to. The first user favorite (row 2) is preferred, then home, then company, each
				// needing both guide coordinates non-zero.
				m_nLastSelPosition = -1;
				m_favoriteDataAdapter.setSelectedItem (m_nLastSelPosition);
				m_favoriteDataAdapter.notifyDataSetChanged();
				if (m_FavoriteListView.isShown()) {
					if (m_Favorite_details.size() > 2) {
						mapMoveLand (m_Favorite_details.get(2).dGuideX, m_Favorite_details.get(2).dGuideY, 2);
					} else if (!(m_Favorite_details.get(0).dGuideX==0.0 || m_Favorite_details.get(0).dGuideY==0.0)){
						mapMoveLand (m_Favorite_details.get(0).dGuideX, m_Favorite_details.get(0).dGuideY, 0);
					} else if (!(m_Favorite_details.get(1).dGuideX==0.0 || m_Favorite_details.get(1).dGuideY==0.0)){
						mapMoveLand (m_Favorite_details.get(1).dGuideX, m_Favorite_details.get(1).dGuideY, 1);
					}
				}
			}
		}, 300);
	}
	
	public void showDefaultSubMapforHomeNCompany() {
		new Handler().postDelayed(new Runnable(){
			@Override
            public void run(){
				if (m_FavoriteListView.isShown()) {
					
					// Home is tried first and the second row only if it exists; updateActivityMode
					// calls this only after copying at least one entry, so row 0 is there.
					if (!(m_homeNcompany_details.get(0).dGuideX==0.0 || m_homeNcompany_details.get(0).dGuideY==0.0)){
						mapMoveLand (m_homeNcompany_details.get(0).dGuideX, m_homeNcompany_details.get(0).dGuideY, 0);
					} else if (m_homeNcompany_details.size() > 1 && !(m_homeNcompany_details.get(1).dGuideX==0.0 || m_homeNcompany_details.get(1).dGuideY==0.0)){
						mapMoveLand (m_homeNcompany_details.get(1).dGuideX, m_homeNcompany_details.get(1).dGuideY, 1);
					}
				}
			}
		}, 300);
	}
	
	public void updateSelectInfo (long time, final int position) {
		m_nLastSelPosition = -1;
		m_favoriteDataAdapter.setSelectedItem (-1);
		m_favoriteDataAdapter.notifyDataSetChanged();		
		
		new Handler().postDelayed(new Runnable(){
			@Override
            public void run(){
				try {
				if (m_FavoriteListView.isShown())
				{					
					// Clicks row 2 through the list's own click listener, using a freshly built
					// row view; fewer than three rows throws, and the exception is ignored.
					m_FavoriteListView.performItemClick(
							m_FavoriteListView.getAdapter().getView(2, null, null), 
							2,
							m_FavoriteListView.getAdapter().getItemId(2));
				}
				} catch (Exception e) { }
			}
		}, time);
	}
	
	
	public void updateDeleteMapList (long delayMillis, final int nPosition) {
		m_nLastSelPosition = -1;
		m_favoriteDataAdapter.setSelectedItem (-1);
		m_favoriteDataAdapter.notifyDataSetChanged();		
		new Handler().postDelayed(new Runnable(){
			@Override
            public void run(){
				try
				{
					if (m_FavoriteListView.isShown())
					{	
						// Runs after the delay, so nPosition must still point at the same entry;
						// if the list changed meanwhile, the removal or its exception hits
						// whatever is there now, and exceptions are ignored.
						String temp_title = m_Favorite_details.get(nPosition).strName;
						m_Favorite_details.remove(nPosition);
						m_gApp.saveFavoriteForAuto (m_Context, m_Favorite_details);
												
						FatosToast.ShowFatosYellow (getResources().getString(R.string.string_deleted));
						
						// Same rule as onCreate: the empty layout shows when only the two reserved
						// rows remain.
						if (m_Favorite_details.size() > 2) {
							m_layoutEmpty.setVisibility (View.GONE);
						} else {
							m_layoutEmpty.setVisibility (View.VISIBLE);
						}							

						// showDefaultSubMap reselects a row 300 ms later, after the selection is
						// cleared below.
						showDefaultSubMap();

						m_favoriteDataAdapter.notifyDataSetChanged();
						m_nLastSelPosition = -1;
						m_favoriteDataAdapter.setSelectedItem (m_nLastSelPosition);
						m_favoriteDataAdapter.notifyDataSetChanged();
					}
				} 
				catch (Exception e) { }
			}
		}, delayMillis);
	}
	
	/**
	 * Row being renamed, shared by the overlay rename, the layout field's editor action and the
	 * dialog rename.
	 */
	private int m_nSelPosition = 0;
	private AlertDialog alertDialog = null;
    private EditText userInput;
	
    public void addFavoriteNameModifyByOnehandKeyboard (int position) {
    	
    	m_nSelPosition = position;
    	final String strName = m_Favorite_details.get(m_nSelPosition).strName;
    	
    	final String strAddress = m_Favorite_details.get(m_nSelPosition).strAddress;
    	// The address label is changed only for a non-empty address; otherwise it keeps whatever
    	// text it had.
    	if(strAddress != null && !strAddress.isEmpty())
    	{
    		TextView txt_address = (TextView) findViewById(R.id.fmp_text_address);
    		txt_address.setText(strAddress);
    	}
    	if(strName != null && !strName.isEmpty())
    	{
			m_editChangeName.setText(strName);
    		// The cursor goes to the end of the name but no further than 30; for a 40-character
    		// name it lands at 30.
    		int cntLength = strName.length();  		
    		if(cntLength<=30) m_editChangeName.setSelection(cntLength);
    		else m_editChangeName.setSelection(30);
    	}
    	
    	m_editChangeName.requestFocus();
    	// The native keyboard is forced open; otherwise the custom keyboard attached in
    	// updateSortInfo is shown for the rename field.
    	if (fatosInputMethod.getHangulAutomataType(m_Context)==2) { // Native Keyboard
    		mImm.toggleSoftInput (InputMethodManager.SHOW_FORCED, 1);
    	} else { // Fatos Keyboard
    		mCustomKeyboard.showCustomKeyboard (m_editChangeName);
        }
    	
    	m_layoutChangeName.setVisibility (View.VISIBLE);
    }
    
    public void onClickChangeName (View view) {
    	
    	// Reserved names cannot be used for a favorite
    	if (m_editChangeName.getEditableText().toString().equals("집")) {
    		if (ANaviApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
    			FatosToast.ShowFatosYellow("'집'은 등록 할 수 없는 이름입니다");
    		} else {
    			FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_unable_register));
    		}
    		return;
    	} else if (m_editChangeName.getEditableText().toString().equals("우리집")) {
    		if (ANaviApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
    			FatosToast.ShowFatosYellow("'우리집'은 등록 할 수 없는 이름입니다");
    		} else {
    			FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_unable_register));
    		}
    		return;
    	}else if (m_editChangeName.getEditableText().toString().equals("회사")) {
    		if (ANaviApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
    			FatosToast.ShowFatosYellow("'회사'는 등록 할 수 없는 이름입니다");
    		} else {
    			FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_unable_register));
    		}
    		return;
    	} 

    	// Saves and refreshes, then hides the overlay and brings back the first submenu that the
    	// rename button hid.
    	m_Favorite_details.get(m_nSelPosition).strName = m_editChangeName.getEditableText().toString();
    	m_gApp.saveFavoriteForAuto (m_Context, m_Favorite_details);
    	m_favoriteDataAdapter.notifyDataSetChanged();
    	m_layoutChangeName.setVisibility (View.GONE);

		m_layout_submenu1.setVisibility (View.VISIBLE);
    }
    
    public void onClickChangeCancel (View view) {
    	// Nothing is saved; the name in the list is left unchanged.
    	m_editChangeName.setText("");
    	m_layoutChangeName.setVisibility (View.GONE);
    	
    	m_layout_submenu1.setVisibility (View.VISIBLE);
    }
	
	public void addFavoriteNameModify (int position) {
		
		m_nSelPosition = position;
		
		// Without the build flag, only the layout's userInput field is filled and its editor
		// action does the saving. With the flag, a dialog with its own local userInput is built.
		if (!FatosBuildConfig.buildLOHIM) {
			userInput.setText(m_Favorite_details.get(m_nSelPosition).strName);
		} else {
			View popupDialogView = LayoutInflater.from (m_Context).inflate (R.layout.alert_favorite_rename, null);
			
			m_popupLayout    = (LinearLayout)popupDialogView.findViewById (R.id.layout_root);

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder (m_Context);
			alertDialogBuilder.setView (popupDialogView);
			final EditText userInput  = (EditText) popupDialogView.findViewById(R.id.editTextDialogUserInput);
			userInput.setText(m_Favorite_details.get(m_nSelPosition).strName);
			userInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
			
			alertDialogBuilder.setCancelable(false).setPositiveButton("OK",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					m_Favorite_details.get(m_nSelPosition).strName = userInput.getEditableText().toString();
					m_gApp.saveFavoriteForAuto(m_Context, m_Favorite_details);
					m_favoriteDataAdapter.notifyDataSetChanged();

                    hideKeyBoard(userInput);

                    dialog.dismiss();
				}
			}).setNegativeButton("Cancel",	new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
                    hideKeyBoard(userInput);
                    dialog.cancel();
				}
			});
			
			userInput.setOnEditorActionListener(new TextView.OnEditorActionListener(){
				public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
					// Search, send or done saves the name; any other action closes the dialog
					// without saving.
					if (actionId == EditorInfo.IME_ACTION_SEARCH
							 || actionId == EditorInfo.IME_ACTION_SEND
							 || actionId == EditorInfo.IME_ACTION_DONE) {
						FatosToast.ShowFatosYellow("setOnEditorActionListener");
						m_Favorite_details.get(m_nSelPosition).strName = userInput.getEditableText().toString();
						m_gApp.saveFavoriteForAuto(m_Context, m_Favorite_details);
						m_favoriteDataAdapter.notifyDataSetChanged();

						hideKeyBoard(userInput);
						alertDialog.dismiss();

						return true;
					} else {
						hideKeyBoard (userInput);
						alertDialog.dismiss();
					}  
	
					return false;
				}
			});
			
			userInput.setOnKeyListener(new View.OnKeyListener(){
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if(event.getAction() == KeyEvent.ACTION_DOWN) {
						// Back while the field has focus hides the keyboard and closes the dialog
						// without saving; returning true stops further back handling.
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							hideKeyBoard (userInput);
							alertDialog.cancel();
							alertDialog.dismiss();
							return true;
						}
					}
					
					return false;
				}
			});
			m_popupLayout.setOnKeyListener(new View.OnKeyListener() {
		    	public boolean onKey(View v, int keyCode, KeyEvent event) {
		    		if(event.getAction() == KeyEvent.ACTION_DOWN) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							hideKeyBoard (userInput);
							alertDialog.cancel();
							alertDialog.dismiss();
							return true;
						}
					}
					
					return false;
				}
			});

			m_popupLayout.setOnFocusChangeListener(new View.OnFocusChangeListener () {
				@Override
				public void onFocusChange(View arg0, boolean arg1) {
				}
			});

			alertDialog = alertDialogBuilder.create();	
			// The window background colour is set only on API 21 and later.
			if (Build.VERSION.SDK_INT >= 21) {
				alertDialog.getWindow().setBackgroundDrawableResource(R.color.titlebar_lohim_color);
			}
			alertDialog.show();
			// The buttons are looked up after show() because an AlertDialog creates its buttons
			// when it is shown.
			alertDialog.getButton (DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.white));
			alertDialog.getButton (DialogInterface.BUTTON_NEGATIVE).setBackgroundResource(R.color.titlebar_lohim_color);
			alertDialog.getButton (DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.white));
			alertDialog.getButton (DialogInterface.BUTTON_POSITIVE).setBackgroundResource(R.color.titlebar_lohim_color);
			alertDialog.setCanceledOnTouchOutside (false);
			alertDialog.setOnShowListener (new DialogInterface.OnShowListener () {
				@Override
				public void onShow(DialogInterface dialog) {
				}
			});
			
			alertDialog.setOnDismissListener (new DialogInterface.OnDismissListener () {
				@Override
				public void onDismiss(DialogInterface dialog) {
				}
			});	
		}	
		
		// These lines act on the userInput field held by the activity in both branches, not on the
		// dialog's local field.
		this.userInput.requestFocus();
		showEventKeyboard();
		this.userInput.selectAll();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
	
	public void hideKeyBoard (EditText editText) {
		InputMethodManager mgr = (InputMethodManager) getSystemService (Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard for the window of the given field.
		mgr.hideSoftInputFromWindow (editText.getWindowToken(), 0);
	}
	
	@Override
	public void onUpdateMapMode(int mode) {
		updateMapMode (mode);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	public void updateMapViewStatus () {
    	
    	// The worker thread only posts to the UI thread, where the logo is hidden and the map and
    	// its controls are shown.
    	new Thread(new Runnable() {            
            @Override
            public void run() {
         	   
               runOnUiThread(new Runnable () {
                   public void run() {
                      m_layoutMapFatosLogo.setVisibility (View.GONE);
                      m_layoutMapControl.setVisibility (View.VISIBLE);
                      m_layoutMapFragment.setVisibility(View.VISIBLE);
                   }
	           });
            }
         }).start();
	}

	@Override
	public void onMapReady() {
		// The map views are made visible before the base class handles map readiness.
		updateMapViewStatus();
		super.onMapReady();
	}
	
	public void updateActivityMode (int mode) {
		
		switch (mode) {
		case 0: // Favorite List
			// Puts the favorites adapter back with mode-0 labels, shows the sort button again and
			// moves the map to the default row.
			m_FavoriteListView.setAdapter (m_favoriteDataAdapter);
	    	m_FavoriteListView.refreshDrawableState();     
			m_homeNcompanyDataAdapter.notifyDataSetChanged();
			m_txtTitle.setText (getResources().getString(R.string.fmp_txt_favorite));
			m_imgRoute.setImageResource (R.mipmap.m_button_icon_guide_nor);
			m_txtRoute.setText (getResources().getString(R.string.fmp_txt_route));
			m_txtMore.setText (getResources().getString(R.string.fmp_txt_more));
			m_txtRename.setText (getResources().getString(R.string.fmp_txt_route_rename));
			showDefaultSubMap();
			m_favoriteDataAdapter.notifyDataSetChanged();
			m_layoutSort.setVisibility (View.VISIBLE);
			break;
		case 1: // home select list
			// Home or company can be picked only from user favorites, so with only the two
			// reserved rows a message is shown and the adapter and labels stay unchanged.
			if (!(m_Favorite_details.size() > 2)) {
				if (!(m_Favorite_details.get(0).dGuideX==0 || m_Favorite_details.get(0).dGuideY==0 )){
					m_txtRename.setText (getResources().getString(R.string.fmp_txt_route_rename_home_favorite));
				}
				FatosToast.ShowFatosYellow (getResources().getString(R.string.fmp_txt_home_office_error_msg));
				return;
			}
			
			if (m_homeNcompany_details == null ) return;
			// Cleared and refilled rather than replaced, because the home/company adapter is bound
			// to this list object.
			m_homeNcompany_details.clear();
			
			for (int i=2; i < m_Favorite_details.size(); i++) {
				m_homeNcompany_details.add (m_Favorite_details.get(i));
			}
			
			m_FavoriteListView.setAdapter (m_homeNcompanyDataAdapter);
			m_FavoriteListView.refreshDrawableState();          
			m_homeNcompanyDataAdapter.notifyDataSetChanged();
			// The old selection referred to the favorites list, so it is cleared before the
			// home/company rows are shown.
			m_nLastSelPosition = -1;
			m_txtTitle.setText (getResources().getString(R.string.fmp_txt_favorite_home));
			m_imgRoute.setImageResource (R.mipmap.m_bookmark_home_icon);
			m_txtRoute.setText (getResources().getString(R.string.fmp_txt_add_home_favorite));
			m_txtMore.setText (getResources().getString(R.string.fmp_txt_home_office_complete));
			m_txtRename.setText (getResources().getString(R.string.fmp_txt_route_rename_home_favorite));
			showDefaultSubMapforHomeNCompany();
			m_layoutSort.setVisibility (View.GONE);
			break;
		case 2: // company select list
			if (!(m_Favorite_details.size() > 2)) {
				if (!(m_Favorite_details.get(1).dGuideX==0 || m_Favorite_details.get(1).dGuideY==0 )){
					m_txtRename.setText (getResources().getString(R.string.fmp_txt_route_rename_company_favorite));
				}
				FatosToast.ShowFatosYellow (getResources().getString(R.string.fmp_txt_home_office_error_msg));
				return;
			}
			
			if (m_homeNcompany_details == null) return;
			// Same rebuild as the home case; row i here is row i+2 of m_Favorite_details.
			m_homeNcompany_details.clear();
			
			for (int i=2; i < m_Favorite_details.size(); i++) {
				m_homeNcompany_details.add (m_Favorite_details.get(i));
			}
			
			m_FavoriteListView.setAdapter (m_homeNcompanyDataAdapter);
			m_FavoriteListView.refreshDrawableState();         
			m_homeNcompanyDataAdapter.notifyDataSetChanged();
			m_nLastSelPosition = -1;
			m_txtTitle.setText (getResources().getString(R.string.fmp_txt_favorite_company));
			m_imgRoute.setImageResource (R.mipmap.m_bookmark_company_icon);
			m_txtRoute.setText (getResources().getString(R.string.fmp_txt_add_company_favorite));
			m_txtMore.setText (getResources().getString(R.string.fmp_txt_home_office_complete));
			m_txtRename.setText (getResources().getString(R.string.fmp_txt_route_rename_company_favorite));
			showDefaultSubMapforHomeNCompany();
			m_favoriteDataAdapter.notifyDataSetChanged();
			m_layoutSort.setVisibility (View.GONE);
			break;
		}
		
		m_layoutRoute.setEnabled(true);
	}
	
	private void setButtonUI () {		
		if (FMBaseActivity.m_bNightMode) {
			m_txtUILevel.setTextColor(getResources().getColor(R.color.white));
			m_txtUILevel.setBackgroundResource (R.mipmap.d_n_zoom_level_bg);
			m_CurPoiPos.setImageResource (R.drawable.selector_submap_current_btn_night);
		} else {
			m_txtUILevel.setTextColor(getResources().getColor(R.color.fmp_drive_level_txt_color));
			m_txtUILevel.setBackgroundResource (R.mipmap.d_zoom_level_bg);
			m_CurPoiPos.setImageResource (R.drawable.selector_submap_current_btn_day);
		}
		
		// The shown level is m_nUIViewLevel - 1; for example, 19 shows 18, which equals
		// MAX_ZOOM_LEVEL and switches the zoom-in button to its disabled image.
		if (m_nUIViewLevel-1 == MAX_ZOOM_LEVEL) {
    		if (FMBaseActivity.m_bNightMode)// NightMode
        		m_ZoomIn.setImageResource(R.mipmap.d_n_zoom_up_dis);
        	else
        		m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_dis);
    	} else {
    		if (FMBaseActivity.m_bNightMode)// NightMode
        		m_ZoomIn.setImageResource(R.mipmap.d_n_zoom_up_nor);
        	else
        		m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_nor);
    	}
		
    	// A shown level of 0 (m_nUIViewLevel of 1) switches zoom-out to its disabled image.
    	if (m_nUIViewLevel-1 == MIN_ZOOM_LEVEL) {
    		if (FMBaseActivity.m_bNightMode)// NightMode
        		m_ZoomOut.setImageResource(R.mipmap.d_n_zoom_down_dis);
        	else
        		m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_dis);
    	} else {
    		if (FMBaseActivity.m_bNightMode)// NightMode
        		m_ZoomOut.setImageResource(R.mipmap.d_n_zoom_down_nor);
        	else
        		m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_nor);
    	}
	}
	
	public abstract class OnScrollFinishListener implements AbsListView.OnScrollListener {
    	int mCurrentScrollState;
    	int mCurrentVisibleItemCount;
    	
    	@Override
    	public void onScrollStateChanged(AbsListView view, int scrollState) {
    	      this.mCurrentScrollState = scrollState;
    	      // Scrolling counts as finished when the list is idle and at least one item was
    	      // visible at the last onScroll. onScrolling is called on every state change, after
    	      // onScrollFinished when both apply.
    	      if (isScrollCompleted()) {
    	         onScrollFinished();
    	      }
    	      onScrolling();
    	}
  	
    	@Override
    	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    		this.mCurrentVisibleItemCount = visibleItemCount;
    	}

    	private boolean isScrollCompleted() {
    	      return mCurrentVisibleItemCount > 0 && mCurrentScrollState == SCROLL_STATE_IDLE;
    	}

    	protected abstract void onScrollFinished();
    	protected abstract void onScrolling();
	}
}
