package biz.velmeno.anavi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import biz.velmeno.anavi.drive.fragment.FatosMapAndoFragment;
import biz.velmeno.anavi.menu.fragment.FatosExMainMenuFragment;
import biz.velmeno.anavi.util.FatosNotiManager;
import biz.velmeno.anavi.util.VisibleService;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.exlib.sssplash.model.ConfigSplash;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.newanavi.manager.AMapFatosSearchUtil;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.service.GPSService;
import java.util.Timer;
import java.util.TimerTask;

public class FMPMainActivity extends FMBaseActivity implements FMBaseActivity.OnFatosMapBaseActivityListener, GPSService.GPSServiceListener {
	private ConfigSplash mConfigSplash;
	private RelativeLayout mRlParent;
	private RelativeLayout mRlReveal;
	private RelativeLayout mSplashLayout;
	private ImageView mImgLogo;
	private ImageView mImgLogoForAuto;
	private static FatosExMainMenuFragment m_MainMenuFragment = new FatosExMainMenuFragment();
	public static FatosMapAndoFragment m_AndoFragment = FatosMapAndoFragment.getInstance();

	private Handler init_Handler = new Handler();
	public static Context m_Context;
	public static Activity m_MainActivity;
	FMPApplication m_gApp;

	int m_nMaxVolume = 0;
	Intent m_intentService;
	AudioManager m_AudioMgr;
	private AMapFatosSearchUtil m_FatosSearchUtil;

	private SweetNoAniAlertDialog GPS_ALERT_DIALOG;
	private ProgressBar loading_progress;
	private BroadcastReceiver autoReceiver;
	
	private void FMP_initUI() {
		if (PathPointInfo.m_nServiceType == 33) {
			setContentView(R.layout.activity_main_lib_vol2_cits_taxi);
		} else {
			setContentView(R.layout.activity_main_lib_vol2);
		}

		mSplashLayout = findViewById(R.id.splashparent);
		mRlParent = findViewById(R.id.rfParent);
		mRlReveal = findViewById(R.id.rlColor);
		mImgLogo = findViewById(R.id.imgLogo);
		mImgLogoForAuto = findViewById(R.id.imgLogo_forauto);

		loading_progress = findViewById(R.id.loading_progress);

		if (PathPointInfo.m_nServiceType == 20) {
			loading_progress.setVisibility(View.VISIBLE);
			mSplashLayout.setBackgroundColor(Color.rgb(255,255,255));
			mImgLogoForAuto.setImageResource(R.drawable.splash_ts);
		} else if (PathPointInfo.m_nServiceType == 27) {
			mImgLogoForAuto.setImageResource(R.drawable.sla_splash);
		} else if (PathPointInfo.m_nServiceType == 1
				|| PathPointInfo.m_nServiceType == 53
				|| PathPointInfo.m_nServiceType == 28
				|| PathPointInfo.m_nServiceType == 31) {
			setContentView(R.layout.fatos_splash);
			LinearLayout l1 = findViewById(R.id.linearLayout_background);
			if (FMPApplication.m_bIsW3wUseSite) {
				l1.setBackgroundResource(R.drawable.auto_splash_lite);
			} else {
				l1.setBackgroundResource(R.drawable.auto_splash);
			}

		} else if (PathPointInfo.m_nServiceType == 21) {
			setContentView(R.layout.fatos_splash);
			LinearLayout l1 = findViewById(R.id.linearLayout_background);
			l1.setBackgroundResource(R.drawable.auto_splash);
		} else if (PathPointInfo.m_nServiceType == 48) {
			setContentView(R.layout.fatos_splash);
			LinearLayout l1 = findViewById(R.id.linearLayout_background);
			TextView t1 = findViewById(R.id.textView_top1);
			LinearLayout l2 = findViewById(R.id.linearLayout_TextBottom1);
			 
			l1.setBackgroundResource(R.drawable.auto_splash_cdg);
			t1.setVisibility(View.INVISIBLE);
			l2.setVisibility(View.INVISIBLE);
		} else if (PathPointInfo.m_nServiceType == 49) {
			setContentView(R.layout.fatos_truck_splash);
			LinearLayout l1 = findViewById(R.id.linearLayout_background);
			TextView t1 = findViewById(R.id.textView_top1);
			LinearLayout l2 = findViewById(R.id.linearLayout_TextBottom1);
			 
			l1.setBackgroundResource(R.drawable.truck_splash_cdg);
			t1.setVisibility(View.INVISIBLE);
			l2.setVisibility(View.INVISIBLE);
		} else if (PathPointInfo.m_nServiceType == 51) {
			setContentView(R.layout.navicall_splash);
			LinearLayout l1 = findViewById(R.id.linearLayout_background);
			l1.setBackgroundResource(R.drawable.splash_navicall);
		} else if (PathPointInfo.m_nServiceType == 33) {
			setContentView(R.layout.fatos_splash_cits_taxi);
			LinearLayout l1 = findViewById(R.id.linearLayout_background);
			l1.setBackgroundResource(R.drawable.auto_splash_tmap);
		} else {
			if (FatosBuildConfig.buildLOHIM
					&& !FatosBuildConfig.buildJYCustom
					&& !FatosBuildConfig.buildEX
					&& !FatosBuildConfig.buildCNSLink
					&& !FatosBuildConfig.buildDigiparts) {	 
				mRlParent.setBackgroundResource(R.drawable.splash_bg);
				mImgLogo.setImageResource(mConfigSplash.getLogoSplash());
			} else if (FatosBuildConfig.buildTimeLock) {
				mImgLogoForAuto.setImageResource(R.drawable.splash_bg_fortest);
				int nLangSerial = FMPApplication.getAppSettingInfo().m_nDefaultLanguage;
				// language-specific splash image
				switch (nLangSerial) {
					case 1:
						mImgLogoForAuto.setImageResource(R.drawable.splash_bg_fortest_eng);
						break;
					case 7:
						mImgLogoForAuto.setImageResource(R.drawable.splash_bg_fortest_vietnam);
						break;
					case 5:
						mImgLogoForAuto.setImageResource(R.drawable.splash_bg_fortest_china);
						break;
				}
			} else{
				setContentView(R.layout.fatos_splash);
				LinearLayout l1 = findViewById(R.id.linearLayout_background);
				l1.setBackgroundResource(R.drawable.auto_splash_tmap);
			}
		}
	}

	public double getScreenInches(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm); int w = dm.widthPixels; int h = dm.heightPixels;

		double dWidth = (double) w / dm.xdpi;
		double dHeight = (double) h / dm.ydpi;

		double screenInches = Math.sqrt( Math.pow(dWidth, 2) + Math.pow(dHeight, 2));

		return screenInches;
	}

	private int deviceWidth;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		FatosBuildConfig.buildFATOSauto = true;


		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		deviceWidth = size.x;

		m_MainActivity = this;
		m_Context = this;
		m_FatosSearchUtil = new AMapFatosSearchUtil();
		
		m_gApp = (FMPApplication) m_Context.getApplicationContext();
		m_intentService = new Intent(this, VisibleService.class);

		GPS_ALERT_DIALOG = new SweetNoAniAlertDialog(m_Context, 3)
					.setTitleText("GPS ERROR")
					.setContentText(getResources().getString(R.string.fmp_txt_hybrid_searchdb_error))
					.setConfirmText(getResources().getString(R.string.string_comfirm))
					.showCancelButton(false)
					.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
						
						@Override
						public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismiss();
						}
					});

		FMPApplication.m_GPSServiceListener = this;

		m_AudioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		


		if (PathPointInfo.m_nServiceType != 1) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		if(PathPointInfo.m_nServiceType == 47||
			PathPointInfo.m_nServiceType == 50||
			PathPointInfo.m_nServiceType == 63||
			PathPointInfo.m_nServiceType == 29) {
				setContentView(R.layout.fatos_truck_splash);
			LinearLayout l1 = findViewById(R.id.linearLayout_background);
			l1.setBackgroundResource(R.drawable.truck_splash_tmap);

		}else if(PathPointInfo.m_nServiceType == 37) {
			setContentView(R.layout.fatos_splash);
			LinearLayout l1 = findViewById(R.id.linearLayout_background);
			if (FMPApplication.m_bIsW3wUseSite) {
				l1.setBackgroundResource(R.drawable.auto_splash_lite);
			} else{
				setContentView(R.layout.fatos_truck_splash);
				LinearLayout l2 = findViewById(R.id.linearLayout_background);
				l2.setBackgroundResource(R.drawable.splash_truck_en);
			}

		}else if(PathPointInfo.m_nServiceType == 23){
			setContentView(R.layout.fatos_truck_splash);
			LinearLayout l1 = findViewById(R.id.linearLayout_background);
			l1.setBackgroundResource(R.drawable.splash_truck_en);
		}else {
			FMP_initUI();
		}

		super.onCreate(savedInstanceState);
		
		removeAllFragments();

		if(FatosBuildConfig.m_strBuildKind.equals("TruckScania")){
			m_nMaxVolume = m_AudioMgr.getStreamMaxVolume(AudioManager.STREAM_RING);
		} else {
			m_nMaxVolume = m_AudioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		}

		init_Handler.postDelayed(MapInit, 1000);

		//quick menu
			IntentFilter buttonfilter = new IntentFilter();
			buttonfilter.addAction("MAIN_ROUTESUMMARY_BACK");
			buttonfilter.addAction("MAIN_STARTRGSERVICE");
			buttonfilter.addAction("MAIN_MENU_RESULT_SIMUL_START");
			buttonfilter.addAction("MANUAL_REROUTE");
			buttonfilter.addAction("TMSDG_ROUTE_START");
			buttonfilter.addAction("TMSDG_ROUTE_CANCEL");
			buttonfilter.addAction("GO_MAIN_MENU");
			FMPMainActivity.this.registerReceiver(quickMenuFinishReceiver, buttonfilter);

			//fatos auto 관련 리시버
			IntentFilter auth_filter = new IntentFilter();
			auth_filter.addAction("biz.velmeno.auto.REQ_NAVI_ROUTE");
			auth_filter.addAction("biz.velmeno.auto.REQ_NAVI_EXIT");
			auth_filter.addAction("biz.velmeno.auto.REQ_NAVI_RG_INFO");
			auth_filter.addAction("biz.velmeno.auto.REQ_NAVI_ROUTE_FINISH");
			auth_filter.addAction("biz.velmeno.auto.REQ_NAVI_ADDRESS");
			auth_filter.addAction("biz.velmeno.auto.REQ_NAVI_MAP_MOVE");
			auth_filter.addAction("biz.velmeno.auto.REQ_NAVI_REG_ROUTE");
			auth_filter.addAction("biz.velmeno.auto.REQ_NAVI_DEST_INFO");
			auth_filter.addAction("biz.velmeno.auto.REQ_NAVI_SCREEN_MOVE");
			auth_filter.addAction("biz.velmeno.auto.REQ_NAVI_VOLUME");
			auth_filter.addAction("kr.or.kotsa.tmsdg.navi.RES_DRIVER_INFO");
			auth_filter.addAction("kr.or.kotsa.tmsdg.navi.RES_AUTHORIZATION");
			auth_filter.addAction("kr.or.kotsa.tmsdg.navi.RES_TRPT_LIST");
			auth_filter.addAction("kr.or.kotsa.tmsdg.navi.RES_TRPT_CONTROL");
            auth_filter.addAction("kr.or.kotsa.tmsdg.navi.RES_EVENT");
			auth_filter.addAction("kr.or.kotsa.tmsdg.navi.REQ_NOTI");
            auth_filter.addAction("biz.velmeno.auto.REQ_NAVI_VERSION");
			auth_filter.addAction("kr.or.kotsa.tmsdg.navi.REQ_NAVI_VERSION");

			auth_filter.addAction("kr.or.kotsa.tmsdg.navi.REQ_SET_CAR_INFO");
			auth_filter.addAction("kr.or.kotsa.tmsdg.navi.REQ_CAR_INFO");
			auth_filter.addAction("kr.or.kotsa.tmsdg.navi.ENGINE_ON");
			auth_filter.addAction("kr.or.kotsa.tmsdg.navi.ENGINE_OFF");
			auth_filter.addAction("kr.or.kotsa.tmsdg.navi.RES_MTTR_INFO");
			auth_filter.addAction("kr.or.kotsa.tmsdg.navi.RES_TRPT_ADD");
			auth_filter.addAction("kr.or.kotsa.tmsdg.navi.RES_REC_TRPT_LIST");
			auth_filter.addAction("android.intent.action.FATOS_HOME_GO_CURPOS");
			auth_filter.addAction("kr.or.kotsa.tmsdg.navi.RES_TRPT_DETAIL_INFO");

			auth_filter.addAction("GO_MAIN_MAP");
			auth_filter.addAction("GO_SUMMARY_FRAGMENT");
			auth_filter.addAction("GO_ROUTEINFO_FRAGMENT");
			auth_filter.addAction("GO_ROUTEEDIT_FRAGMENT");
			auth_filter.addAction("GO_ROUTEEDIT_FRAGMENT_FROM_SUMMARY");
			auth_filter.addAction("GO_ROUTEEDIT_FRAGMENT_FOR_VOLVO");
			auth_filter.addAction("SHOW_SEARCH_FRAGMENT");
			auth_filter.addAction("GO_MENU_CATE");
			auth_filter.addAction(Intent.ACTION_LOCALE_CHANGED);

			FMPMainActivity.this.registerReceiver(autoReceiver, auth_filter);


			if(m_intentService != null) {
				startService(m_intentService);
			}

			if(PathPointInfo.m_nServiceType == 33) {
				FatosNotiManager.sendNOTI_MSG_CITS_TAXI_LAUNCH_APP_START(m_Context);
				FatosNotiManager.sendNOTI_MSG_CITS_TAXI_UPDATE_INDICATOR_BAR_ICON(m_Context);
			}

	}

	private final Runnable MapInit;

	public void Start_Period()
	{
				timer = new Timer();
				timer.schedule(addTask, 0, 1000);
	}
	public void Stop_Period()
	{
		if(timer != null)
		{
			timer.cancel();
		}		
	}

	Timer timer;
	TimerTask addTask;

    @Override
    protected void onNewIntent(Intent intent) {
        String action = intent.getAction();
        String type = intent.getType();

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                receiveIntentData(intent);
            } else if (type.startsWith("image/")) {

            }
        }else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            if (type.startsWith("image/")) {

            }
        }
        super.onNewIntent(intent);
        
    }
    
    private void receiveIntentData(Intent intent) {
        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (sharedText != null) {
            if(sharedText.equals("FATOS_AUTO_AIRMODE_ON")){

                if(intent.getStringExtra("SERIAL_KEY") != null && intent.getStringExtra("SERIAL_KEY").equals("YOUR_SERIAL_KEY")){
                    if(m_MainMenuFragment.isVisible() && m_MainMenuFragment.isAdded()){
                        removeAllowingStateLossFragment(m_MainMenuFragment);
                    }
                    
                    if(FMPApplication.getAppSettingInfo().m_bAeroMode){
						return;
					} else{
                    	if(m_AndoFragment != null) {
							m_AndoFragment.onAirModeOnOff();
						}
					}
                } else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("Error : Invalid Serial key..")
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            } else if(sharedText.equals("FATOS_AUTO_AIRMODE_OFF")){

                if(intent.getStringExtra("SERIAL_KEY") != null && intent.getStringExtra("SERIAL_KEY").equals("YOUR_SERIAL_KEY")){

                    if(m_MainMenuFragment.isVisible() && m_MainMenuFragment.isAdded()){
                        removeAllowingStateLossFragment(m_MainMenuFragment);
                    }


                    if(FMPApplication.getAppSettingInfo().m_bAeroMode){
						if(m_AndoFragment != null) {
							m_AndoFragment.onAirModeOnOff();
						}
					} else {
						return;
					}
                } else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("Error : Invalid Serial key..")
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }

        }
    }

	public static void setTaskBarColored(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window w = activity.getWindow();
			w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			int statusHeight = getStatusBarHeight(activity);
			View view = new View(activity);
			view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			view.getLayoutParams().height = statusHeight;
			((ViewGroup) w.getDecorView()).addView(view);
			view.setBackgroundColor(activity.getResources().getColor(R.color.black));
		}
	}
	public static int getStatusBarHeight(Activity activity) {
		int result = 0;
		int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = activity.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
}
