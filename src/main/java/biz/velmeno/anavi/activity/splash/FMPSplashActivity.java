/*
 * Shows a splash screen that reads a shared-text launch intent to set the application's external
 * call mode. After a one-second delay it starts FMPMainActivity, and it stays up until a
 * READY_MAIN_MAP broadcast finishes it. onCreate resets the mode to -1, lets receiveGoalData
 * overwrite it, and posts startMainActivity; onDestroy removes that post and unregisters the
 * receiver. A serial key mismatch sets the static m_bExitApp flag and shows a dialog whose button
 * finishes the splash. The delayed runnable then returns without starting the main screen.
 */
package biz.velmeno.anavi.activity.splash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.newanavi.ANaviApplication;

public class FMPSplashActivity extends Activity{
	public static final String TAG = "AMAP";
	
	private Activity m_MainActivity;
	private Handler m_Handler = new Handler();
	private Context m_Context = null;
	
	/**
	 * Because it is static, once set it stays set for the life of the class; the code here only
	 * ever assigns true.
	 */
	private static boolean m_bExitApp = false;

	private static boolean m_bShowAgree = false;

	private ANaviApplication m_gApp;
	
	/**
	 * m_MainActivity is this splash, so the broadcast closes the splash itself once the main map
	 * reports that it is ready.
	 */
	BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("READY_MAIN_MAP")) {
            	m_MainActivity.finish();
            }
        }
    };
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		m_MainActivity = this;
		m_Context = this;
				
		m_gApp = (ANaviApplication)this.getApplicationContext();
		
		// 메인맵 준비 완료 시 스플래시 종료용 Receiver 등록.
		IntentFilter filter = new IntentFilter();
		filter.addAction("READY_MAIN_MAP");
        registerReceiver(quickMenuFinishReceiver, filter);
		
		// requestWindowFeature must run before setContentView, because Android throws if a feature
		// is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_fmp_splash);
		
		// -1 is the mode for a normal launch; receiveGoalData replaces it with 0, 1 or 2 for the
		// three accepted shared texts.
		m_gApp.setM_nExternalCallMode(-1);
		
		Intent ielIntent = getIntent();
		String strAction = ielIntent.getAction();        
	    String strType = ielIntent.getType();        
	    
	    // Only ACTION_SEND with text/plain is acted on; image types fall into empty branches and
	    // leave the mode at -1.
	    if (Intent.ACTION_SEND.equals(strAction) && strType != null) {
	        if ("text/plain".equals(strType)) {
	        	receiveGoalData(ielIntent); // Handle text being sent
	        }else if (strType.startsWith("image/")) {
	        }
	    }
	    else if (Intent.ACTION_SEND_MULTIPLE.equals(strAction)
	            && strType != null) {
	        if (strType.startsWith("image/")) {
	        }
	    }
		
		// 딜레이를 주고 인트로
		m_Handler.postDelayed(startMainActivity, 1000);

		
		// 노티바 끄기.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Removing the pending runnable stops a splash that is destroyed within its first second
		// from still launching the main screen.
		m_Handler.removeCallbacks(startMainActivity);
		unregisterReceiver(quickMenuFinishReceiver);
	}
	
	private void receiveGoalData(Intent handleIntent)
	{

		String sharedText = handleIntent.getStringExtra(Intent.EXTRA_TEXT);

		if (sharedText != null) {
			// Each accepted text requires the SERIAL_KEY extra to equal the expected string; a
			// missing extra is handled the same way as a wrong one.
			if(sharedText.equals("FATOS_AUTO_ROUTE")){
				if(handleIntent.getStringExtra("SERIAL_KEY") != null && handleIntent.getStringExtra("SERIAL_KEY").equals("YOUR_SERIAL_KEY"))
				{
					// Longitude maps to X and latitude to Y, and both default to 0 when the extra
					// is absent; the same point is used as both the center and the guide
					// coordinates.
					double dGoalX = handleIntent.getDoubleExtra("GOAL_LON", 0);
					double dGoalY = handleIntent.getDoubleExtra("GOAL_LAT", 0);
					
					// The destination is written into the object the application returns, so the
					// main screen can read it from there under mode 0.
					DtoPoiInfo infoData = m_gApp.getM_ExternalFATOSautoRouteData();			
					
					infoData.strAddress = handleIntent.getStringExtra("GOAL_ADDRESS");
					infoData.strName = handleIntent.getStringExtra("GOAL_NAME");
					infoData.dCenterX = dGoalX;
					infoData.dCenterY = dGoalY;					
					infoData.dGuideX = dGoalX;
					infoData.dGuideY = dGoalY;
					
					m_gApp.setM_nExternalCallMode(0);
				}
				else
				{
					m_bExitApp = true;
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("Error : Invalid Serial key..")
					       .setCancelable(false)
					       .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
			}else if(sharedText.equals("FATOS_AUTO_ROUTE_HOME"))
			{
				if(handleIntent.getStringExtra("SERIAL_KEY") != null && handleIntent.getStringExtra("SERIAL_KEY").equals("YOUR_SERIAL_KEY"))
				{
					m_gApp.setM_nExternalCallMode(1);
				}				
				else
				{
					m_bExitApp = true;
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("Error : Invalid Serial key..")
					       .setCancelable(false)
					       .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}				
			}else if(sharedText.equals("FATOS_AUTO_ROUTE_COMPANY"))
			{
				if(handleIntent.getStringExtra("SERIAL_KEY") != null && handleIntent.getStringExtra("SERIAL_KEY").equals("YOUR_SERIAL_KEY"))
				{
					m_gApp.setM_nExternalCallMode(2);
				}
				else
				{
					m_bExitApp = true;
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("Error : Invalid Serial key..")
					       .setCancelable(false)
					       .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}				
			}
		}
	}
	
	private final Runnable startMainActivity = new Runnable() {
		public void run() {			
			// The flag is set only by a failed key check, which has already shown the dialog that
			// finishes this activity.
			if (m_bExitApp)
				return;
			
			final Intent ielIntent = new Intent(m_MainActivity, FMPMainActivity.class);
			ielIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(ielIntent);												
		}		
	};
}
