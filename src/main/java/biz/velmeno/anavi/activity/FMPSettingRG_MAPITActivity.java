/*
 * Drives a route-guidance settings screen. onCreate binds the views and wires three header buttons
 * that broadcast an in-app navigation action and then close the screen. It also wires three on/off
 * pairs: the speed-alert flag, the drive-carefully flag and the guide-sound source. A click on
 * either side of a pair writes the choice into the setting object held by the application, saves
 * it, and repaints the pair so the chosen side carries the highlight shape. The guide-sound choice
 * is also kept in its own SharedPreferences file through the two static helpers. Each path that
 * reads or writes that choice passes it on to NaviInterface.UseGuideDB.
 */
package biz.velmeno.anavi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import biz.velmeno.anavi.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;

public class FMPSettingRG_MAPITActivity extends FMActivity {
	public static final String TAG = "AMAP";

	/**
	 * Name of the SharedPreferences file that saveGuideSoundType and getGuideSoundType share.
	 */
	public final static String FATOS_GUIDESOUND_KEY						= "fatos_guidesound_key";
	/**
	 * Key inside that file; its boolean is true when the built-in guide voice is chosen and false
	 * when Google TTS is chosen.
	 */
	public final static String FATOS_GUIDESOUND_TYPE						= "fatos_guidesound_type";

	static final int CAMERA_LAYOUT[] = {
			R.id.fmp_layout_setting_camera_1,
			R.id.fmp_layout_setting_camera_2, 
			R.id.fmp_layout_setting_camera_3,
			R.id.fmp_layout_setting_camera_4, 
			R.id.fmp_layout_setting_camera_5,
			R.id.fmp_layout_setting_camera_6, 
			R.id.fmp_layout_setting_camera_7,
			R.id.fmp_layout_setting_camera_8, 
			R.id.fmp_layout_setting_camera_9,
			R.id.fmp_layout_setting_camera_10, 
			R.id.fmp_layout_setting_camera_11,
			R.id.fmp_layout_setting_camera_12, 
			R.id.fmp_layout_setting_camera_13
	};

	static final int CAMERA_CHECK[] = {
			R.id.toggleButton_1, 
			R.id.toggleButton_2,
			R.id.toggleButton_3, 
			R.id.toggleButton_4,
			R.id.toggleButton_5, 
			R.id.toggleButton_6,
			R.id.toggleButton_7, 
			R.id.toggleButton_8,
			R.id.toggleButton_9, 
			R.id.toggleButton_10,
			R.id.toggleButton_11, 
			R.id.toggleButton_12, 
			R.id.toggleButton_13
	};

	private Activity m_MainActivity;
	/**
	 * Points at this activity; it is the context passed to every save call and to
	 * saveGuideSoundType.
	 */
	private Context m_Context = null;
	/**
	 * The application object; the cast throws ClassCastException unless the manifest's application
	 * class is ANaviApplication. Its getAppSettingInfo() object is the shared state that every
	 * click handler writes and every update method reads.
	 */
	private ANaviApplication m_gApp;
	
	private ImageView m_imgGoFirst;
	private TextView m_txtGoFirst;
	private LinearLayout m_layoutGoFirst;
	private LinearLayout m_layoutGoMenu;
	private LinearLayout m_layoutGoSetting;
	private LinearLayout m_layoutSpeedAlertOn;
	private LinearLayout m_layoutSpeedAlertOff;
	private LinearLayout m_layoutDrivecarefullyOn;
	private LinearLayout m_layoutDrivecarefullyOff;
	private LinearLayout m_layoutGoogleTTS;
	private LinearLayout m_layoutFatosGuide;
	
	private LinearLayout[] m_layoutCamera = new LinearLayout[13];
	private ToggleButton[] m_btnToggleCamera = new ToggleButton[13];

	private TextView m_txtGoMenu;
	private TextView m_txtGoSetting;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fmp_setting_rg_mapit);
		
		m_MainActivity = this;
		m_Context = FMPSettingRG_MAPITActivity.this;
		
		m_gApp = (ANaviApplication)getApplicationContext();
		
		{
			m_imgGoFirst = (ImageView)findViewById(R.id.fmp_img_go_firstmap);
			m_txtGoFirst = (TextView)findViewById(R.id.fmp_txt_go_firstmap);
			m_layoutGoFirst = (LinearLayout)findViewById(R.id.fmp_layout_go_firstmap);
			// Tapping the map shortcut sends the GO_MAIN_MAP action and closes this screen, so
			// whatever receives the broadcast decides where the user lands.
			m_layoutGoFirst.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction("GO_MAIN_MAP");
					// setPackage limits delivery to receivers inside this app's own package.
					intent.setPackage(getPackageName());
					sendBroadcast(intent);
					
					// Finishing after sending means this screen is never left under the one the
					// receiver brings up.
					finish();
				}
			});
			// Gives press feedback by swapping the icon to its selected image and dimming the
			// label on ACTION_DOWN, then restoring both on ACTION_UP.
			m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
						m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
						m_txtGoFirst.setAlpha(0.4f);
					} else if(event.getAction() == android.view.MotionEvent.ACTION_UP) {
						m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
						m_txtGoFirst.setAlpha(1.0f);
					}

					// Returning false leaves the event unconsumed, so the view still runs the
					// click listener above after the feedback is drawn.
					return false;
				}
			});
		}
		
		{
			m_txtGoMenu = (TextView)findViewById(R.id.fmp_txt_go_menu);
			m_layoutGoMenu = (LinearLayout)findViewById(R.id.fmp_layout_go_menu);
			// Same broadcast-then-finish pattern as the map shortcut, with the GO_MAIN_MENU
			// action.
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
			
			// Only the label is dimmed here, because this header button has no icon field to swap.
			m_layoutGoMenu.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
						m_txtGoMenu.setAlpha(0.4f);
					} else if(event.getAction() == android.view.MotionEvent.ACTION_UP) {
						m_txtGoMenu.setAlpha(1.0f);
					}

					return false;
				}
			});
		}
		
		{
			m_txtGoSetting = (TextView)findViewById(R.id.fmp_txt_go_setting);
			m_layoutGoSetting = (LinearLayout)findViewById(R.id.fmp_layout_go_setting);
			// Same broadcast-then-finish pattern, with the GO_MENU_SETTING action.
			m_layoutGoSetting.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction("GO_MENU_SETTING");
					intent.setPackage(getPackageName());
					sendBroadcast(intent);
					
					finish();
				}
			});
			
			m_layoutGoSetting.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
						m_txtGoSetting.setAlpha(0.4f);
					} else if(event.getAction() == android.view.MotionEvent.ACTION_UP) {
						m_txtGoSetting.setAlpha(1.0f);
					}

					return false;
				}
			});
		}
		
		{
			// The On and Off sides of the speed-alert pair each write a fixed value rather than
			// toggling, so tapping the side that is already chosen stores the same value again.
			m_layoutSpeedAlertOn = (LinearLayout)findViewById(R.id.fmp_layout_setting_camera_on);
			m_layoutSpeedAlertOn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Index 0 of m_arAndoService is the speed-alert flag, the same slot
					// updateGuideSpeedAlert reads. This stores and applies the setting and repaints
					// the pair.
					updateCameraCheck(true, 0);
					updateGuideSpeedAlert();
				}
			});
			
			m_layoutSpeedAlertOff = (LinearLayout)findViewById(R.id.fmp_layout_setting_camera_off);
			m_layoutSpeedAlertOff.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					updateCameraCheck(false, 0);
					updateGuideSpeedAlert();
				}
			});
		}
		
		{
			m_layoutDrivecarefullyOn = (LinearLayout)findViewById(R.id.fmp_layout_setting_camera2_on);
			m_layoutDrivecarefullyOn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Index 5 of m_arAndoService is the slot updateGuideDrivecarefully reads, so
					// the write and the repaint stay in step.
					updateCameraCheck(true, 5);
					updateGuideDrivecarefully();
				}
			});
			
			m_layoutDrivecarefullyOff = (LinearLayout)findViewById(R.id.fmp_layout_setting_camera2_off);
			m_layoutDrivecarefullyOff.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					updateCameraCheck(false, 5);
					updateGuideDrivecarefully();
				}
			});
		}
		
		{
			m_layoutGoogleTTS = (LinearLayout)findViewById(R.id.fmp_layout_setting_camera_14);
			m_layoutGoogleTTS.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The order matters: the flag is set and saved in the app settings, then also
					// stored in the separate preferences file, and only then is the pair
					// repainted. updateGuideSoundInfo reads the flag back from the app settings,
					// so it must already hold the new value.
					m_gApp.getAppSettingInfo().m_bFatosGuide = false;
					m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
					saveGuideSoundType(m_Context, false);
					updateGuideSoundInfo();
				}
			});
			
			m_layoutFatosGuide = (LinearLayout)findViewById(R.id.fmp_layout_setting_camera_15);
			m_layoutFatosGuide.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Mirror of the Google TTS handler with true, which selects the built-in guide
					// voice.
					m_gApp.getAppSettingInfo().m_bFatosGuide = true;
					m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
					saveGuideSoundType(m_Context, true);
					updateGuideSoundInfo();
				}
			});

			// In buildEX builds the voice title and section are hidden. The two guide-sound
			// listeners stay attached but cannot be reached.
			if(FatosBuildConfig.buildEX) {
				LinearLayout layoutVoiceTitle = (LinearLayout)findViewById(R.id.fmp_layout_setting_voice_title);
				layoutVoiceTitle.setVisibility(View.GONE);

				FrameLayout layoutVoice = (FrameLayout)findViewById(R.id.fmp_layout_setting_voice);
				layoutVoice.setVisibility(View.GONE);
			}
		}
		
		// Paints all three pairs from the stored settings once every view has been bound, since
		// the update methods use the layout fields set above. The first call also pushes the
		// stored guide-sound choice to NaviInterface.
		updateGuideSoundInfo();
		updateGuideSpeedAlert();
		updateGuideDrivecarefully();
	}
	
	/**
	 * Puts the highlight shape on the side that matches flag 0 and the normal button image on the
	 * other. For example, with m_arAndoService[0] true the On side is highlighted and the Off side
	 * shows m_s_setting_button1_nor.
	 */
	private void updateGuideSpeedAlert() {
		if(m_gApp.getAppSettingInfo().m_arAndoService[0]) {
			m_layoutSpeedAlertOn.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
			m_layoutSpeedAlertOff.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
		} else {
			m_layoutSpeedAlertOn.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutSpeedAlertOff.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
		}
	}
	
	/**
	 * Same two-way repaint as updateGuideSpeedAlert, but driven by flag 5 and the drive-carefully
	 * pair.
	 */
	private void updateGuideDrivecarefully() {
		if(m_gApp.getAppSettingInfo().m_arAndoService[5]) {
			m_layoutDrivecarefullyOn.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
			m_layoutDrivecarefullyOff.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
		} else {
			m_layoutDrivecarefullyOn.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutDrivecarefullyOff.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
		}
	}

	/**
	 * Stores one service flag, saves the whole setting object through the application, and then
	 * calls updateSDIInfo on it, in that order. nIndex must be within m_arAndoService or the write
	 * throws ArrayIndexOutOfBoundsException. The callers here pass only 0 and 5.
	 */
	private void updateCameraCheck(boolean isChecked, int nIndex) {
		m_gApp.getAppSettingInfo().m_arAndoService[nIndex] = isChecked;
		m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
		m_gApp.getAppSettingInfo().updateSDIInfo();
	}

	private void updateAndoInfo() {
		for(int i=0; i< m_gApp.getAppSettingInfo().m_arAndoService.length; i++) {
			if(m_gApp.getAppSettingInfo().m_arAndoService[i] == true) {
				switch(i) {
				case 0:
					m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button1_sel);
					break;
				case 1:
					m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button2_sel);
					break;
				case 2:
					m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button3_sel);
					break;
				case 3:
					m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button4_sel);
					break;
				case 4:
					m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button5_sel);
					break;
				case 5:
					m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button6_sel);
					break;
				case 6:
					m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button1_sel);
					break;
				case 7:
					m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button2_sel);
					break;
				case 8:
					m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button3_sel);
					break;
				case 9:
					m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button4_sel);
					break;
				case 10:
					m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button1_sel);
					break;
				case 11:
					m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button2_sel);
					break;
				case 12:
					m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button3_sel);
					break;
				}
			} else {
				switch(i) {
				case 0:
					m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					break;
				case 1:
					m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button2_nor);
					break;
				case 2:
					m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button3_nor);
					break;
				case 3:
					m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button4_nor);
					break;
				case 4:
					m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button5_nor);
					break;
				case 5:
					m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button6_nor);
					break;
				case 6:
					m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					break;
				case 7:
					m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button2_nor);
					break;
				case 8:
					m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button3_nor);
					break;
				case 9:
					m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button4_nor);
					break;
				case 10:
					m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					break;
				case 11:
					m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button2_nor);
					break;
				case 12:
					m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button3_nor);
					break;
				}
			}
		}
		
		m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
		m_gApp.getAppSettingInfo().updateSDIInfo();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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
	 * Highlights the built-in guide side when m_bFatosGuide is true and the Google TTS side
	 * otherwise. It then hands the same flag to NaviInterface.UseGuideDB, so repainting also
	 * reapplies the engine setting.
	 */
	private void updateGuideSoundInfo() {
		if(m_gApp.getAppSettingInfo().m_bFatosGuide) {
			m_layoutFatosGuide.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
			m_layoutGoogleTTS.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);					
		} else {
			m_layoutFatosGuide.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);					
			m_layoutGoogleTTS.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
		}
		
		NaviInterface.UseGuideDB(m_gApp.getAppSettingInfo().m_bFatosGuide);
	}
	
	/**
	 * Static so other code can store the choice without this screen. apply() updates the in-memory
	 * preferences at once and writes to disk in the background, so a later getGuideSoundType in
	 * the same process already sees the new value. The flag is then passed to
	 * NaviInterface.UseGuideDB.
	 */
	public static void saveGuideSoundType(Context context, boolean isFatosGuide) {
		SharedPreferences pref = null;
		pref = context.getSharedPreferences(FATOS_GUIDESOUND_KEY, MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(FATOS_GUIDESOUND_TYPE, isFatosGuide);		
		editor.apply();
		
		NaviInterface.UseGuideDB(isFatosGuide);
	}
	
	/**
	 * Returns false when the key has never been saved, so a fresh install reads as Google TTS.
	 * Reading also pushes the result to NaviInterface.UseGuideDB, so calling this getter changes
	 * the active guide source as a side effect.
	 */
	public static Boolean getGuideSoundType(Context context) {
		SharedPreferences pref = null;
		pref = context.getSharedPreferences(FATOS_GUIDESOUND_KEY, MODE_PRIVATE);
		boolean isFatosGuide = false;
		// The contains check and the false default of getBoolean both yield false when the key is
		// absent, so either one alone gives the same result.
		if (pref.contains(FATOS_GUIDESOUND_TYPE)) {
			isFatosGuide = pref.getBoolean(FATOS_GUIDESOUND_TYPE, false);			
		}
		
		NaviInterface.UseGuideDB(isFatosGuide);
		return isFatosGuide;
	}
}
