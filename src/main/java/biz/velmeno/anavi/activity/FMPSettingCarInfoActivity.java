/*
 * Settings screen where the user picks a vehicle kind from six rows, a fuel kind from four rows
 * stored as 0, 1, 2 and 4, a driving position from two rows, and a highway toggle. Each click
 * writes its value into the shared object from ANaviApplication.getAppSettingInfo(), then an
 * update method reads that value back, highlights the matching row's background and saves the
 * settings through saveSettingInfoForAuto. The vehicle kind is also written into FatosEnvironment
 * and saved there. A fuel change re-enables the electric option row and asks the application to
 * refresh the main map's EV option. Three navigation rows broadcast GO_MAIN_MAP, GO_MAIN_MENU or
 * GO_MENU_SETTING and close the screen, and a receiver registered in onCreate and unregistered in
 * onDestroy also closes it when any of those actions arrives from elsewhere.
 */
package biz.velmeno.anavi.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.velmeno.anavi.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.config.FatosEnvironment;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.openapi.common.PathPointInfo;

public class FMPSettingCarInfoActivity extends FMActivity {

    public static final String TAG = "AMAP";


    /**
     * These four layouts, with m_view0 to m_view3, are hidden in onCreate when
     * ANaviApplication.m_bIsW3wUseSite is set, and are otherwise left as the layout file defines
     * them.
     */
    private LinearLayout m_layoutW3w1;
    private LinearLayout m_layoutW3w2;
    private RelativeLayout m_layoutW3w3;
    private FrameLayout m_layoutW3w4;


	private View m_view0 ;
	private View m_view1 ;
	private View m_view2 ;
	private View m_view3 ;

    /**
     * Label whose text onCreate switches between the truck-kind and car-kind strings, depending on
     * PathPointInfo.m_nServiceType.
     */
    private TextView m_textVType;

    /**
     * Both references are set to this activity in onCreate; m_Context is what gets passed when
     * saving settings and when starting the electric option screen.
     */
    private Activity m_MainActivity;
    private Context m_Context = null;

	/**
	 * Highway toggle row and its check image; the image shows the selected or normal check icon to
	 * match m_bHighwayMode.
	 */
	private LinearLayout m_layoutHipass;
	private ImageView m_imgHipass;
	private ImageView m_imgGoFirst;
	private TextView m_txtGoFirst;
	private LinearLayout m_layoutGoFirst;

	private TextView m_txtGoMenu;
	private LinearLayout m_layoutGoMenu;
	private TextView m_txtGoSetting;
	private LinearLayout m_layoutGoSetting;

	/**
	 * Vehicle-kind rows; row N stores m_nCarInfo = N - 1, so the six rows cover values 0 to 5.
	 */
	private LinearLayout m_layoutCarInfo1;
	private LinearLayout m_layoutCarInfo2;
	private LinearLayout m_layoutCarInfo3;
	private LinearLayout m_layoutCarInfo4;
	private LinearLayout m_layoutCarInfo5;
	private LinearLayout m_layoutCarInfo6;

	/**
	 * Fuel-kind rows; the first three store 0, 1 and 2, while m_layoutCarOil4 stores 4, not 3.
	 */
	private LinearLayout m_layoutCarOil1;
	private LinearLayout m_layoutCarOil2;
	private LinearLayout m_layoutCarOil3;
	private LinearLayout m_layoutCarOil4;

	/**
	 * Application object, cast from getApplicationContext() in onCreate; it supplies
	 * saveSettingInfoForAuto and updateMainMapEvOption.
	 */
	private ANaviApplication m_gApp;

	/**
	 * Row that opens FMPSettingElecOptionActivity, but only while m_nOilInfo is 4; disableLayout
	 * sets whether it and its direct children are enabled.
	 */
	private LinearLayout m_layoutElecOption;
	private ImageView m_imgElecOption;
	private TextView m_txtElecOption;

	/**
	 * Driving-position rows storing m_nDrivePositionInfo as 0 and 1.
	 */
	private LinearLayout m_layoutDriveInfo1;
	private LinearLayout m_layoutDriveInfo2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before the findViewById calls below, or they find no views.
		setContentView(R.layout.activity_fmp_setting_carinfo);

		m_MainActivity = this;
		m_Context = this;

		// The cast only succeeds if the manifest's application class is ANaviApplication; any
		// other class makes it throw ClassCastException.
		m_gApp = (ANaviApplication) getApplicationContext();
		// Initialised before updateCarInfo runs at the end of onCreate, because that method writes
		// the car type into this environment and saves it.
		FatosEnvironment.sharedObject().initWithEnvironment(getApplicationContext()); // the car code is also kept there

		// Listens for the same three actions that the navigation rows send, so this screen also
		// closes when another screen sends them; it is unregistered in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("GO_MENU_SETTING");
		filter.addAction("GO_MAIN_MENU");
		filter.addAction("GO_MAIN_MAP");
		registerReceiver(menuManagerReceiver, filter);

		m_view0 = findViewById(R.id.view_0);
		m_view1 = findViewById(R.id.view_1);
		m_view2 = findViewById(R.id.view_2);
		m_view3 = findViewById(R.id.view_3);


		m_layoutW3w1 = (LinearLayout) findViewById(R.id.linearLayout_1);
		m_layoutW3w2 = (LinearLayout) findViewById(R.id.linearLayout_2);
		m_layoutW3w3 = (RelativeLayout) findViewById(R.id.relativeLayout_0);
		m_layoutW3w4 = (FrameLayout) findViewById(R.id.frameLayout_0);


        m_textVType = (TextView) findViewById(R.id.textView_VType) ;

		if (ANaviApplication.m_bIsW3wUseSite) {
			m_view0.setVisibility(View.GONE);
			m_view1.setVisibility(View.GONE);
			m_view2.setVisibility(View.GONE);
			m_view3.setVisibility(View.GONE);
			m_layoutW3w1.setVisibility(View.GONE);
			m_layoutW3w2.setVisibility(View.GONE);
			m_layoutW3w3.setVisibility(View.GONE);
			m_layoutW3w4.setVisibility(View.GONE);
		}

        // Service types 23, 47, 20, 29, 49 and 50 get the truck-kind label; for example, 47 shows
        // fmp_txt_setting_truckinfo_kindof, while 21 falls to the car-kind label.
        if(PathPointInfo.m_nServiceType == 23 || PathPointInfo.m_nServiceType == 47  || PathPointInfo.m_nServiceType == 20 || PathPointInfo.m_nServiceType == 29 || PathPointInfo.m_nServiceType == 49 || PathPointInfo.m_nServiceType == 50 ){
            m_textVType.setText(R.string.fmp_txt_setting_truckinfo_kindof);
        } else {
            m_textVType.setText(R.string.fmp_txt_setting_carinfo_kindof);
        }



		m_layoutHipass = (LinearLayout) findViewById(R.id.fmp_layout_img_hipass);
		m_imgHipass = (ImageView) findViewById(R.id.fmp_img_hipass);

		// Each tap flips the stored highway flag, repaints the check image from the new value and
		// saves at once, so the change persists even if the screen is closed without another
		// action.
		m_layoutHipass.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ANaviApplication.getAppSettingInfo().m_bHighwayMode = !ANaviApplication.getAppSettingInfo().m_bHighwayMode;;

                if( ANaviApplication.getAppSettingInfo().m_bHighwayMode ){
                    m_imgHipass.setImageResource(R.mipmap.m_s_setting_check_sel);
                } else {
                    m_imgHipass.setImageResource(R.mipmap.m_s_setting_check_nor);
                }
				m_gApp.saveSettingInfoForAuto(m_Context, ANaviApplication.getAppSettingInfo());

			}
		});


        // Sets the starting check image from the stored flag, because the click listener only
        // repaints after a tap.
        if( ANaviApplication.getAppSettingInfo().m_bHighwayMode ){
            m_imgHipass.setImageResource(R.mipmap.m_s_setting_check_sel);
        } else {
            m_imgHipass.setImageResource(R.mipmap.m_s_setting_check_nor);
        }



        // Service types 21, 27, 28 and 48 hide the highway row; the stored m_bHighwayMode value is
        // left as it is.
        if(PathPointInfo.m_nServiceType == 21 || PathPointInfo.m_nServiceType == 27 || PathPointInfo.m_nServiceType == 28  || PathPointInfo.m_nServiceType == 48 ){
            m_layoutHipass.setVisibility(View.GONE);
        }

		m_imgGoFirst = (ImageView) findViewById(R.id.fmp_img_go_firstmap);
		m_txtGoFirst = (TextView) findViewById(R.id.fmp_txt_go_firstmap);

		m_layoutGoFirst = (LinearLayout) findViewById(R.id.fmp_layout_go_firstmap);
		m_layoutGoFirst.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// setPackage limits delivery to receivers in this app. The receiver registered
				// above also gets this action and calls finish as well.
				Intent intent = new Intent();
				intent.setAction("GO_MAIN_MAP");
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
				finish();
			}
		});
		// Gives press feedback by swapping the icon and dimming the text; returning false leaves
		// the event unconsumed, so the click listener still fires.
		m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if( event.getAction() == MotionEvent.ACTION_DOWN ){
					m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
					m_txtGoFirst.setAlpha(0.4f);
				}else if( event.getAction() == MotionEvent.ACTION_UP ){
					m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
					m_txtGoFirst.setAlpha(1.0f);
				}
				return false;
			}
		});



		m_txtGoMenu = (TextView) findViewById(R.id.fmp_txt_go_menu);

		m_layoutGoMenu = (LinearLayout) findViewById(R.id.fmp_layout_go_menu);
		m_layoutGoMenu.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("GO_MAIN_MENU");
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
				finish();
			}
		});
		// Same press feedback as the map row, but it only dims the text because this row has no
		// icon field.
		m_layoutGoMenu.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if( event.getAction() == MotionEvent.ACTION_DOWN ){
					m_txtGoMenu.setAlpha(0.4f);
				}else if( event.getAction() == MotionEvent.ACTION_UP ){
					m_txtGoMenu.setAlpha(1.0f);
				}
				return false;
			}
		});




		m_txtGoSetting = (TextView) findViewById(R.id.fmp_txt_go_setting);

		m_layoutGoSetting = (LinearLayout) findViewById(R.id.fmp_layout_go_setting);
		m_layoutGoSetting.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("GO_MENU_SETTING");
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
				finish();
			}
		});
		// Press feedback for the settings row, done the same way as for the menu row.
		m_layoutGoSetting.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if( event.getAction() == MotionEvent.ACTION_DOWN ){
					m_txtGoSetting.setAlpha(0.4f);
				}else if( event.getAction() == MotionEvent.ACTION_UP ){
					m_txtGoSetting.setAlpha(1.0f);
				}
				return false;
			}
		});


		m_layoutCarInfo1 = (LinearLayout) findViewById(R.id.fmp_layout_setting_carinfo_1);
		// Each vehicle-kind row stores its index and calls updateCarInfo, which repaints all six
		// rows, saves the settings and updates the environment.
		m_layoutCarInfo1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ANaviApplication.getAppSettingInfo().m_nCarInfo = 0;
				updateCarInfo();
			}
		});
		// Both branches are empty, and the listener returns false so the click still goes through.
		m_layoutCarInfo1.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if( event.getAction() == MotionEvent.ACTION_DOWN ){
				}else if( event.getAction() == MotionEvent.ACTION_UP ){
				}
				return false;
			}
		});

		m_layoutCarInfo2 = (LinearLayout) findViewById(R.id.fmp_layout_setting_carinfo_2);
		m_layoutCarInfo2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ANaviApplication.getAppSettingInfo().m_nCarInfo = 1;
				updateCarInfo();
			}
		});
		m_layoutCarInfo2.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if( event.getAction() == MotionEvent.ACTION_DOWN ){
				}else if( event.getAction() == MotionEvent.ACTION_UP ){
				}
				return false;
			}
		});

		m_layoutCarInfo3 = (LinearLayout) findViewById(R.id.fmp_layout_setting_carinfo_3);
		m_layoutCarInfo3.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ANaviApplication.getAppSettingInfo().m_nCarInfo = 2;
				updateCarInfo();
			}
		});
		m_layoutCarInfo3.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if( event.getAction() == MotionEvent.ACTION_DOWN ){
				}else if( event.getAction() == MotionEvent.ACTION_UP ){
				}
				return false;
			}
		});

		m_layoutCarInfo4 = (LinearLayout) findViewById(R.id.fmp_layout_setting_carinfo_4);
		m_layoutCarInfo4.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ANaviApplication.getAppSettingInfo().m_nCarInfo = 3;
				updateCarInfo();
			}
		});
		m_layoutCarInfo4.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if( event.getAction() == MotionEvent.ACTION_DOWN ){
				}else if( event.getAction() == MotionEvent.ACTION_UP ){
				}
				return false;
			}
		});

		m_layoutCarInfo5 = (LinearLayout) findViewById(R.id.fmp_layout_setting_carinfo_5);
		m_layoutCarInfo5.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ANaviApplication.getAppSettingInfo().m_nCarInfo = 4;
				updateCarInfo();
			}
		});
		m_layoutCarInfo5.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if( event.getAction() == MotionEvent.ACTION_DOWN ){
				}else if( event.getAction() == MotionEvent.ACTION_UP ){
				}
				return false;
			}
		});

		m_layoutCarInfo6 = (LinearLayout) findViewById(R.id.fmp_layout_setting_carinfo_6);
		m_layoutCarInfo6.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ANaviApplication.getAppSettingInfo().m_nCarInfo = 5;
				updateCarInfo();
			}
		});
		m_layoutCarInfo6.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if( event.getAction() == MotionEvent.ACTION_DOWN ){
				}else if( event.getAction() == MotionEvent.ACTION_UP ){
				}
				return false;
			}
		});


		// Each fuel row stores its value and calls updateCarOilInfo, which repaints, saves,
		// re-enables the electric row and refreshes the map's EV option.
		m_layoutCarOil1 = (LinearLayout) findViewById(R.id.fmp_layout_setting_carinfo_oil_1);
		m_layoutCarOil1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ANaviApplication.getAppSettingInfo().m_nOilInfo = 0;
				updateCarOilInfo();
			}
		});
		m_layoutCarOil1.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if( event.getAction() == MotionEvent.ACTION_DOWN ){
				}else if( event.getAction() == MotionEvent.ACTION_UP ){
				}
				return false;
			}
		});

		m_layoutCarOil2 = (LinearLayout) findViewById(R.id.fmp_layout_setting_carinfo_oil_2);
		m_layoutCarOil2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ANaviApplication.getAppSettingInfo().m_nOilInfo = 1;
				updateCarOilInfo();
			}
		});
		m_layoutCarOil2.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if( event.getAction() == MotionEvent.ACTION_DOWN ){
				}else if( event.getAction() == MotionEvent.ACTION_UP ){
				}
				return false;
			}
		});


		m_layoutCarOil3 = (LinearLayout) findViewById(R.id.fmp_layout_setting_carinfo_oil_3);
		m_layoutCarOil3.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ANaviApplication.getAppSettingInfo().m_nOilInfo = 2;
				updateCarOilInfo();
			}
		});
		m_layoutCarOil3.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if( event.getAction() == MotionEvent.ACTION_DOWN ){
				}else if( event.getAction() == MotionEvent.ACTION_UP ){
				}
				return false;
			}
		});

		m_layoutCarOil4 = (LinearLayout) findViewById(R.id.fmp_layout_setting_carinfo_oil_4);

		// The fourth fuel row is hidden for these four build flags and for service types 48 and
		// 49. updateCarOilInfo turns a stored 4 back into 0 only for the build flags, so under
		// those service types a stored 4 stays.
		if (FatosBuildConfig.buildEX || FatosBuildConfig.buildDigiparts || FatosBuildConfig.buildJYCustom || FatosBuildConfig.buildCNSLink
                || PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49
                ) {
			m_layoutCarOil4.setVisibility(View.GONE);
		}
		m_layoutCarOil4.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Stores 4 rather than 3; updateCarOilInfo and the electric row's guard both test
				// for 4.
				ANaviApplication.getAppSettingInfo().m_nOilInfo = 4;
				updateCarOilInfo();
			}
		});
		m_layoutCarOil4.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if( event.getAction() == MotionEvent.ACTION_DOWN ){
				}else if( event.getAction() == MotionEvent.ACTION_UP ){
				}
				return false;
			}
		});

		m_layoutDriveInfo1 = (LinearLayout) findViewById(R.id.fmp_layout_setting_driver_1);
		// Each driving-position row stores its value and calls updateDrivePostionInfo to repaint
		// and save.
		m_layoutDriveInfo1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ANaviApplication.getAppSettingInfo().m_nDrivePositionInfo = 0;
				updateDrivePostionInfo();
			}
		});
		m_layoutDriveInfo1.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if( event.getAction() == MotionEvent.ACTION_DOWN ){
				}else if( event.getAction() == MotionEvent.ACTION_UP ){
				}
				return false;
			}
		});

		m_layoutDriveInfo2 = (LinearLayout) findViewById(R.id.fmp_layout_setting_driver_2);
		m_layoutDriveInfo2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ANaviApplication.getAppSettingInfo().m_nDrivePositionInfo = 1;
				updateDrivePostionInfo();
			}
		});
		m_layoutDriveInfo2.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if( event.getAction() == MotionEvent.ACTION_DOWN ){
				}else if( event.getAction() == MotionEvent.ACTION_UP ){
				}
				return false;
			}
		});




		m_layoutElecOption = (LinearLayout) findViewById(R.id.fmp_layout_setting_carinfo_oil_eledetail);
		m_layoutElecOption.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {

				// The electric option screen opens only while fuel kind 4 is selected; with any
				// other fuel value the tap does nothing.
				if ( ANaviApplication.getAppSettingInfo().m_nOilInfo != 4 ) {
					return;
				}

				Intent intent = new Intent(m_Context, FMPSettingElecOptionActivity.class);
				startActivity(intent);

				// Slides the new screen in from the right; it has to follow startActivity to apply
				// to that transition.
				overridePendingTransition(R.anim.right_in, R.anim.right_out);
			}
		});





		// Paints the initial selection of each group from the stored settings. Because each update
		// method also saves, opening this screen writes the settings and the environment's car
		// type even if nothing is changed.
		updateCarInfo();
		updateCarOilInfo();
		updateDrivePostionInfo();
	}



	/**
	 * Highlights the row matching m_nDrivePositionInfo and saves. Any value other than 0 or 1
	 * matches no case, so no background is set and nothing is saved; the reassignment inside each
	 * case writes back the same value.
	 */
	private void updateDrivePostionInfo() {
		switch (ANaviApplication.getAppSettingInfo().m_nDrivePositionInfo) {
			case 0 :{
				m_layoutDriveInfo1.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
				m_layoutDriveInfo2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				ANaviApplication.getAppSettingInfo().m_nDrivePositionInfo = 0;
				m_gApp.saveSettingInfoForAuto(m_Context, ANaviApplication.getAppSettingInfo());
			}
			break;
			case 1 :{
				m_layoutDriveInfo1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				m_layoutDriveInfo2.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
				ANaviApplication.getAppSettingInfo().m_nDrivePositionInfo = 1;
				m_gApp.saveSettingInfoForAuto(m_Context, ANaviApplication.getAppSettingInfo());
			}
			break;
		}
	}

	/**
	 * Highlights only the row whose index equals m_nCarInfo and resets the other five; for
	 * example, a tap on m_layoutCarInfo3 stores 2, and case 2 highlights that row and saves. A
	 * value outside 0 to 5 matches no case, so no background changes and saveSettingInfoForAuto is
	 * not called.
	 */
	private void updateCarInfo() {

		switch (ANaviApplication.getAppSettingInfo().m_nCarInfo) {
			case 0 :{
				m_layoutCarInfo1.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
				m_layoutCarInfo2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				m_layoutCarInfo3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				m_layoutCarInfo4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				m_layoutCarInfo5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				m_layoutCarInfo6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				ANaviApplication.getAppSettingInfo().m_nCarInfo = 0;
				m_gApp.saveSettingInfoForAuto(m_Context, ANaviApplication.getAppSettingInfo());
			}
				break;
			case 1 :{
				m_layoutCarInfo1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				m_layoutCarInfo2.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
				m_layoutCarInfo3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				m_layoutCarInfo4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				m_layoutCarInfo5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				m_layoutCarInfo6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				ANaviApplication.getAppSettingInfo().m_nCarInfo = 1;
				m_gApp.saveSettingInfoForAuto(m_Context, ANaviApplication.getAppSettingInfo());

			}
				break;
			case 2 :{
				m_layoutCarInfo1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				m_layoutCarInfo2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				m_layoutCarInfo3.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
				m_layoutCarInfo4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				m_layoutCarInfo5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				m_layoutCarInfo6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				ANaviApplication.getAppSettingInfo().m_nCarInfo = 2;
				m_gApp.saveSettingInfoForAuto(m_Context, ANaviApplication.getAppSettingInfo());
			}
				break;
			case 3 :{
				m_layoutCarInfo1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				m_layoutCarInfo2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				m_layoutCarInfo3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				m_layoutCarInfo4.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
				m_layoutCarInfo5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				m_layoutCarInfo6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				ANaviApplication.getAppSettingInfo().m_nCarInfo = 3;
				m_gApp.saveSettingInfoForAuto(m_Context, ANaviApplication.getAppSettingInfo());
			}
				break;
			case 4 :{
				m_layoutCarInfo1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				m_layoutCarInfo2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				m_layoutCarInfo3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				m_layoutCarInfo4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				m_layoutCarInfo5.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
				m_layoutCarInfo6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				ANaviApplication.getAppSettingInfo().m_nCarInfo = 4;
				m_gApp.saveSettingInfoForAuto(m_Context, ANaviApplication.getAppSettingInfo());
			}
				break;
			case 5 :{
				m_layoutCarInfo1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				m_layoutCarInfo2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				m_layoutCarInfo3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				m_layoutCarInfo4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				m_layoutCarInfo5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				m_layoutCarInfo6.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
				ANaviApplication.getAppSettingInfo().m_nCarInfo = 5;
				m_gApp.saveSettingInfoForAuto(m_Context, ANaviApplication.getAppSettingInfo());
			}
				break;
		}
		// Runs after the switch whatever the value, so FatosEnvironment gets and saves the car
		// type even when no case matched.
		FatosEnvironment.sharedObject().setCarType(ANaviApplication.getAppSettingInfo().m_nCarInfo);
		FatosEnvironment.sharedObject().saveEnvironment();

	}


	private void updateCarOilInfo() {

		// These builds hide the fourth fuel row, so a stored 4 is turned into 0 before painting
		// and saved below in that form.
		if (FatosBuildConfig.buildEX || FatosBuildConfig.buildDigiparts || FatosBuildConfig.buildJYCustom || FatosBuildConfig.buildCNSLink) {
			if (ANaviApplication.getAppSettingInfo().m_nOilInfo == 4) {
				ANaviApplication.getAppSettingInfo().m_nOilInfo = 0;
			}
		}

		// Only 0, 1, 2 and 4 have cases; a stored 3 or any other value leaves every fuel row's
		// background unchanged.
		switch (ANaviApplication.getAppSettingInfo().m_nOilInfo) {
			case 0 :{
				m_layoutCarOil1.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
				m_layoutCarOil2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				m_layoutCarOil3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				m_layoutCarOil4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			}
			break;
			case 1 :{
				m_layoutCarOil1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				m_layoutCarOil2.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
				m_layoutCarOil3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				m_layoutCarOil4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			}
				break;
			case 2 :{
				m_layoutCarOil1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				m_layoutCarOil2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				m_layoutCarOil3.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
				m_layoutCarOil4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			}
				break;
			case 4 :{
				m_layoutCarOil1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				m_layoutCarOil2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				m_layoutCarOil3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				m_layoutCarOil4.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
			}
				break;
		}
		// Unlike updateCarInfo, the save sits outside the switch, so it also runs for values with
		// no case and stores any 4-to-0 reset made above.
		m_gApp.saveSettingInfoForAuto(m_Context, ANaviApplication.getAppSettingInfo());

		// Always passes true, so the electric option row is enabled after every fuel update; its
		// click guard, not this enabled state, is what limits it to fuel kind 4.
		disableLayout(true);

		// Lets the main map pick up the new fuel choice without waiting for its own reload.
		m_gApp.updateMainMapEvOption();
	}

	@Override
	protected void onStart(){
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate; without this call the receiver would
		// stay registered after the activity is destroyed.
		unregisterReceiver(menuManagerReceiver);
	}

	@Override
	protected void onPause(){
		super.onPause();
	}
	@Override
	protected void onResume(){
		super.onResume();

	}

	/**
	 * Closes this screen on any of the three navigation actions, including the ones this screen
	 * broadcasts itself just before its own finish call.
	 */
	BroadcastReceiver menuManagerReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if( action.equals("GO_MENU_SETTING") || action.equals(("GO_MAIN_MENU")) || action.equals(("GO_MAIN_MAP")) ){
				finish();
			}
		}
	};

	/**
	 * A true argument enables the electric option row and each of its direct children, and false
	 * disables them; views nested below those children are not touched.
	 */
	private void disableLayout(boolean bEnable) {
		if (bEnable) {

			m_layoutElecOption.setEnabled(true);

			for ( int nIdx = 0; nIdx < m_layoutElecOption.getChildCount(); nIdx ++) {
				m_layoutElecOption.getChildAt(nIdx).setEnabled(true);
			}
		} else {

			m_layoutElecOption.setEnabled(false);

			for ( int nIdx = 0; nIdx < m_layoutElecOption.getChildCount(); nIdx ++) {
				m_layoutElecOption.getChildAt(nIdx).setEnabled(false);
			}
		}
	}

}
