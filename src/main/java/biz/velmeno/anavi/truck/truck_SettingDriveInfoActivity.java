/*
 * Shows the driving-info settings screen: title-bar buttons that broadcast navigation actions and
 * close, an info icon, and two panels that open detail screens. initData reads every driving-habit
 * record, adds up distance, time, event counts and scores, and writes the totals into text views.
 * A background thread then counts from pStatus up to the average score, posting each step to the
 * main-thread Handler, which animates the progress bar and score text. Detail screens are started
 * with request code 1181, and their result codes decide whether this screen also navigates to the
 * map or just closes.
 */
package biz.velmeno.anavi.truck;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.util.Truck_DrivingHabitUtil;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.navi.NaviDto.DtoGetDrivingHabitsFull;
import biz.garvoza.newanavi.manager.AMapUtil;

import java.util.ArrayList;

/**
 * The activity is itself the click listener for the info icon and both detail panels; the
 * title-bar buttons use anonymous listeners instead.
 */
public class truck_SettingDriveInfoActivity extends FMActivity implements View.OnClickListener{
	private static final String TAG = "truck::"+ truck_SettingDriveInfoActivity.class.getSimpleName();

	private TextView m_txtGoFirst;
	private TextView m_txtGoMenu;
	private TextView m_txtGoSetting;
	private ImageView m_imgGoFirst;

    private ImageView iv_infomation;
    private ImageView iv_tmapicon;
    private ImageView iv_fleeticon;
    private ImageView iv_fleet_img;


    private TextView tv_tmaporfleet;
    private TextView tv_tmap_img;

	private LinearLayout m_layoutGoFirst;
	private LinearLayout m_layoutGoMenu;
	private LinearLayout m_layoutGoSetting;

	private LinearLayout ll_realtime_driveinfo ;
    private ConstraintLayout ll_score_driveinfo ;

    private TextView tv_driveinfo_distance ; //총 운행 거리
    private TextView tv_driveinfo_time ; //총 운행 시간
    private TextView tv_driveinfo_overspeed ;//과속
    private TextView tv_driveinfo_accel ;//급가속
    private TextView tv_driveinfo_deccel ;//급감속
    private TextView tv_driveinfo_drivecount ;//운행 횟수

    private TextView tv_driveinfo_title ; //점수
    private TextView tv_driveinfo_score ; //점수
    private ImageView iv_miniIcon ;
    private ProgressBar progressBar;
    private Handler handler;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Full-screen mode is applied only when the build kind equals that one configured string,
		// and it is set before setContentView.
		if( FatosBuildConfig.m_strBuildKind.equals("TruckScania") )
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_truck_setting_driveinfo);


		iv_tmapicon = (ImageView) findViewById(R.id.iv_tmapicon);
        iv_fleeticon = (ImageView) findViewById(R.id.iv_fleeticon);

        tv_tmaporfleet = (TextView) findViewById(R.id.tv_tmaporfleet);

        iv_fleet_img = (ImageView) findViewById(R.id.iv_fleet_img);
        tv_tmap_img = (TextView) findViewById(R.id.tv_tmap_img);

        iv_infomation = (ImageView) findViewById(R.id.iv_infomation);
        iv_infomation.setOnClickListener(this);

		m_imgGoFirst = (ImageView) findViewById(R.id.fmp_img_go_firstmap);
		m_txtGoFirst = (TextView) findViewById(R.id.fmp_txt_go_firstmap);
		m_layoutGoFirst = (LinearLayout) findViewById(R.id.fmp_layout_go_firstmap);
		m_layoutGoFirst.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("GO_MAIN_MAP");
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
				finish();
			}
		});
		m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN){
					m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
					m_txtGoFirst.setAlpha(0.4f);
				}else if (event.getAction() == MotionEvent.ACTION_UP){
					m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
					m_txtGoFirst.setAlpha(1.0f);
				}
				return false;
			}
		});

		m_txtGoMenu = (TextView) findViewById(R.id.fmp_txt_go_menu);
		m_layoutGoMenu = (LinearLayout) findViewById(R.id.fmp_layout_go_menu);
		m_layoutGoMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("GO_MAIN_MENU");
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
				finish();
			}
		});
		m_layoutGoMenu.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					m_txtGoMenu.setAlpha(0.4f);
				else if (event.getAction() == MotionEvent.ACTION_UP)
					m_txtGoMenu.setAlpha(1.0f);
				return false;
			}
		});

        ll_realtime_driveinfo = (LinearLayout) findViewById(R.id.ll_realtime_driveinfo);
        ll_score_driveinfo = findViewById(R.id.ll_score_driveinfo);
         
        ll_realtime_driveinfo.setOnClickListener(this);
        ll_score_driveinfo.setOnClickListener(this);
        tv_driveinfo_title = findViewById(R.id.tv_driveinfo_title);
        iv_miniIcon = findViewById(R.id.iv_miniIcon);

        // Taken together, the visibility calls below leave only the fleet image visible; the label
        // text is set but then hidden, and the fleet icon is shown and then hidden.
        iv_tmapicon.setVisibility(View.GONE);
        iv_fleeticon.setVisibility(View.VISIBLE);

        iv_fleet_img.setVisibility(View.VISIBLE);
        tv_tmap_img.setVisibility(View.GONE);

        tv_tmaporfleet.setText(getString(R.string.string_truck_driveinfo_fleet));
        tv_tmaporfleet.setVisibility(View.GONE);
        iv_fleeticon.setVisibility(View.GONE);
        iv_fleet_img.setVisibility(View.VISIBLE);
        tv_driveinfo_title.setVisibility(View.GONE);
        iv_miniIcon.setVisibility(View.GONE);


        // The Handler is created on the main thread, so the Runnables posted from the worker
        // thread in initData run on the UI thread.
        handler = new Handler();

        tv_driveinfo_score = findViewById(R.id.tv_driveinfo_score);
        progressBar = findViewById(R.id.progressBar);

        // initData must run after handler, tv_driveinfo_score and progressBar are assigned,
        // because the animation thread it starts uses all three.
        initData();
	}

    @SuppressLint("DefaultLocale")
    private void initData(){

        Truck_DrivingHabitUtil util = new Truck_DrivingHabitUtil(getApplicationContext());

        DtoGetDrivingHabitsFull dtoData = new DtoGetDrivingHabitsFull();

        ArrayList<DtoGetDrivingHabitsFull> listDto  = util.getDrivingHabitsFull();

        // An empty list returns before any text is set or the thread is started; this also keeps
        // the later nScore/listDto.size() from dividing by zero.
        if( listDto.size() == 0 ){
            return;
        }

        // A null first record stops the whole summary, while null records in later positions are
        // just skipped inside the loop.
        if( listDto.get(0) == null ){
            return;
        }
        for (int i = 0; i < listDto.size(); i++) {
        	
			if( listDto.get(i) == null ) continue;
			// Only positive driving times are added to the total; distance and event counts are
			// added whatever their sign.
			if( listDto.get(i).nDrivingTime > 0 )
				dtoData.nDrivingTime += listDto.get(i).nDrivingTime;
            dtoData.nDrivingDist		= dtoData.nDrivingDist 		+ listDto.get(i).nDrivingDist;
            dtoData.nRapidAcceleration 	= dtoData.nRapidAcceleration + listDto.get(i).nRapidAcceleration;
            dtoData.nRapidDeceleration 	= dtoData.nRapidDeceleration + listDto.get(i).nRapidDeceleration;
            dtoData.nOverSpeed 			= dtoData.nOverSpeed + listDto.get(i).nOverSpeed;
            // A negative score is clamped to 0 in the list item itself before it is added. For
            // example, scores 80, -10 and 60 give a sum of 140.
            if (listDto.get(i).nScore < 0) {
            	listDto.get(i).nScore = 0;
			}
            dtoData.nScore 				= dtoData.nScore + listDto.get(i).nScore;


        }

        tv_driveinfo_distance = findViewById(R.id.tv_driveinfo_distance);
        tv_driveinfo_time = findViewById(R.id.tv_driveinfo_time);
        tv_driveinfo_overspeed = findViewById(R.id.tv_driveinfo_overspeed);
        tv_driveinfo_accel = findViewById(R.id.tv_driveinfo_accel);
        tv_driveinfo_deccel = findViewById(R.id.tv_driveinfo_deccel);
        tv_driveinfo_drivecount = findViewById(R.id.tv_driveinfo_drivecount);


        tv_driveinfo_distance.setText(AMapUtil.MeterToKmString(dtoData.nDrivingDist));
        tv_driveinfo_time.setText(AMapUtil.getTotalTimeStr(dtoData.nDrivingTime));
        tv_driveinfo_overspeed.setText(String.format("%d%s",dtoData.nOverSpeed,getResources().getString(R.string.string_truck_driveinfo_drive_score_time)));
        tv_driveinfo_deccel.setText(String.format("%d%s",dtoData.nRapidDeceleration,getResources().getString(R.string.string_truck_driveinfo_drive_score_time)));
        tv_driveinfo_accel.setText(String.format("%d%s",dtoData.nRapidAcceleration,getResources().getString(R.string.string_truck_driveinfo_drive_score_time)));
        // The drive count is the list size, so it also counts null records that the loop skipped
        // after the first.
        tv_driveinfo_drivecount.setText(String.format("%d%s",listDto.size(),getResources().getString(R.string.string_truck_driveinfo_drive_score_time)));
        // nScore holds the summed score, not the average; the animation thread divides it by the
        // record count.
        nScore = dtoData.nScore;
        new Thread(new Runnable() {
        	
            @Override
            public void run() {

                // The loop bound uses integer division and includes its end value. For example,
                // 140/3 = 46 gives steps 0 through 46, which is 47 posts about 20 ms apart,
                // roughly 0.94 s. pStatus is a field, so counting starts from whatever value it
                // already holds.
                while (pStatus <= nScore/listDto.size()) {
                    final int nProgress = pStatus; // the step posted, not the count it reaches before the post runs
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            progressBar.setProgress(nProgress);
                            tv_driveinfo_score.setText(String.format("%d",nProgress)); //퍼센트 업데이트 텍스트
                        }
                    });
                    try {
                        // The 20 ms sleep sets the pace of the gauge animation; an interrupt only
                        // prints the stack trace, and the loop carries on.
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    pStatus++;
                }
            }
        }).start();
	}



	//게이지
    private int pStatus =0; //프로그레스바 시작값 설정
    /**
     * Written once in initData before the thread starts, and read by that thread on every loop
     * check.
     */
    private int nScore; //progressbar 값 담긴곳

	@Override
	public void onClick(View view) {
	    // When the application's overlap() returns true, the click is dropped before any view is
	    // checked.
	    if(((FMPApplication)getApplicationContext()).overlap())
	        return;
		int id = view.getId();
		if (id == R.id.iv_infomation) {
            startActivity(new Intent(this, truck_DriveinfoPopupActivity.class));
		} else if (id == R.id.ll_realtime_driveinfo) {
            // Both detail panels use request code 1181, so onActivityResult handles results from
            // either screen the same way.
            startActivityForResult(
                    new Intent(this, truck_driveinfo_realtimeActivity.class),
                    1181);
		} else if (id == R.id.ll_score_driveinfo) {
            startActivityForResult(
                    new Intent(this, truck_driveinfo_driveScoreActivity.class),
                    1181);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 1181 is handled here. Result 1191 broadcasts GO_MAIN_MAP and closes this
		// screen, and 1192 just closes it. Any other result leaves this screen open.
		switch (requestCode) {
			case 1181:
				switch (resultCode) {
					case 1191:	// 버튼 선택한 화면으로 이동
						Intent intent = new Intent();
						intent.setAction("GO_MAIN_MAP");
						intent.setPackage(getPackageName());
						sendBroadcast(intent);
						finish();
						break;

					case 1192:		// 액티비티 종료
						finish();
						break;
				}
				break;
		}

		// super is called for every request and result code, including the ones that have already
		// called finish.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
