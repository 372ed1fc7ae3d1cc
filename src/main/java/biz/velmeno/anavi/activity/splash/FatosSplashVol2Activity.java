/*
 * Shows the app's launch screen and prepares everything before opening FMPMainActivity. For seven
 * service types, onCreate first launches truck_SplashActivity (request 1002). Its OK result sets
 * this screen's layout and opens truck_AlertPopupActivity (request 1003), and whatever that popup
 * returns leads into animationsFinished. animationsFinished checks runtime permissions and
 * requests any missing ones under code 1000; once the check passes, InitProcess prepares
 * certification, settings and site data and posts startMainActivity, which waits about 1.5 s on a
 * worker thread before launching the main screen. Intents that share a route command or carry
 * ExternalRouteData are recorded on the shared ANaviApplication, and a failed serial-key check
 * sets the static m_bExitApp flag so that no launch happens.
 */
package biz.velmeno.anavi.activity.splash;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.truck.truck_AlertPopupActivity;
import biz.velmeno.anavi.truck.truck_SplashActivity;
import biz.garvoza.auth.FatosAutoCertification;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.config.FatosSiteManager;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.exlib.sssplash.activity.AwesomeSplashVol2;
import biz.garvoza.exlib.sssplash.model.ConfigSplash;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.list.autoCertification;
import biz.garvoza.openapi.common.PathPointInfo;

import com.daimajia.androidanimations.library.Techniques;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

/**
 * Of the AwesomeSplashVol2 hooks, initSplash and animationsFinished are overridden here, while
 * onActivityResult and onRequestPermissionsResult carry the flow between the screens this activity
 * starts.
 */
public class FatosSplashVol2Activity extends AwesomeSplashVol2 {
    public static final String TAG = "AMAP";
    /**
     * Built with the no-argument constructor on the thread that creates the activity, so Runnables
     * posted to it, such as startMainActivity, run on the main looper.
     */
    private final Handler m_Handler = new Handler();
    private Thread splashTread;
    private FatosAutoCertification m_AuthHttpUtil;
    /**
     * Assigned only in InitProcess; the launch thread builds its Intent from it and the
     * READY_MAIN_MAP branch finishes it, so both rely on InitProcess having run first.
     */
    private Activity m_MainActivity;
    private Context m_Context = null;
    private ANaviApplication m_gApp;
    /**
     * Static, so once receiveGoalData sets it, it stays true for every later instance of this
     * activity in the same process; nothing in this class sets it back to false.
     */
    private static boolean m_bExitApp = false;
    private static boolean m_bShowAgree = false;
    /**
     * Posted from every success path: a request-3 OK result, the CERTIFICATION broadcast,
     * InitProcess and a successful auth message; each run starts a fresh thread and replaces the
     * splashTread reference.
     */
    private final Runnable startMainActivity = new Runnable() {
        @Override
        public void run() {
            // After a rejected serial key, this return keeps the error dialog on screen instead of
            // the main map.
            if (m_bExitApp) {
                return;
            }

            splashTread = new Thread() {
                @Override
                public void run() {
                    try {
                        int waited = 0;
                        // Fifteen sleeps of 100 ms make the 1500 ms hold. An interrupt during any
                        // sleep jumps to the catch, so the main screen is not started.
                        while (waited < 1500) {
                            sleep(100);
                            waited += 100;
                        }

                        // A splash the user has left starts nothing.
                        if (isFinishing()) {
                            return;
                        }
                        // The splash is not finished here; it stays under the main screen until a
                        // READY_MAIN_MAP broadcast closes it.
                        Intent intent = new Intent(m_MainActivity, FMPMainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);

                    } catch (InterruptedException e) {
                        // do nothing
                    }
                }
            };
            splashTread.start();
        }
    };
    private final BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            // READY_MAIN_MAP closes the splash once the main map is up, and CERTIFICATION triggers
            // the same 10 ms delayed launch that InitProcess uses.
            if (action.equals("READY_MAIN_MAP")) {
                m_MainActivity.finish();
            } else if (action.equals("CERTIFICATION")) {
                m_Handler.postDelayed(startMainActivity, 10);
            }
        }
    };
    private final Runnable mapConfigDownload = new Runnable() {

        @Override
        public void run() {
        }
    };

    /*-------------------------------------------------------------------------------*/
    /*  Overrides functions                                                                                                                      */
    /*-------------------------------------------------------------------------------*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        m_Context = this;
        // The cast assumes the manifest's application class is ANaviApplication; any other class
        // would throw ClassCastException here.
        m_gApp = (ANaviApplication) getApplicationContext();
        m_gApp.getW3WUseSite();
        // For these seven service types, the truck splash runs first. Its result comes back as
        // request 1002, and only then is this screen's own layout chosen.
        if (PathPointInfo.m_nServiceType == 23 || PathPointInfo.m_nServiceType == 20
                || PathPointInfo.m_nServiceType == 47 || PathPointInfo.m_nServiceType == 37 ||
                PathPointInfo.m_nServiceType == 29 || PathPointInfo.m_nServiceType == 63
                || PathPointInfo.m_nServiceType == 50) {
            // Window features must be requested before any content is set, so this call stays
            // ahead of super.onCreate and every setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            final Intent intent = new Intent(this, truck_SplashActivity.class);
            startActivityForResult(intent, 1002);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void initSplash(ConfigSplash splash) {
        // Registered here and removed in onDestroy, which tolerates the case where initSplash
        // never ran and the receiver was never registered.
        IntentFilter aIntentFilter = new IntentFilter();
        aIntentFilter.addAction("READY_MAIN_MAP");
        aIntentFilter.addAction("CERTIFICATION");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and up, RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from
            // within this app.
            registerReceiver(quickMenuFinishReceiver, aIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below API 33 the app's own signature permission keeps other apps' broadcasts out.
            registerReceiver(quickMenuFinishReceiver, aIntentFilter, "biz.velmeno.anavi.permission.APP_BROADCAST", null);
        }
        // Turns off every StrictMode check on the calling thread, so disk or network access there
        // is neither detected nor penalised.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        m_gApp.playIntroSnd();
        m_AuthHttpUtil = new FatosAutoCertification(m_Context);

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        String strExternalRouteData = intent.getStringExtra("ExternalRouteData");
        // ExternalRouteData is stored with call mode 3. A valid share intent handled just below
        // then overwrites the mode; for example, FATOS_AUTO_ROUTE_HOME with a matching key leaves
        // it at 1.
        if (strExternalRouteData != null) {
            m_gApp.setM_strExternalRouteDatas(strExternalRouteData);
            m_gApp.setM_nExternalCallMode(3);
        }

        // Only a single text/plain share is passed to receiveGoalData; other MIME types and
        // ACTION_SEND_MULTIPLE leave the application state as it was.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                receiveGoalData(intent);
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            // multiple items are not handled
        }

        // The logo animation is configured only when buildLOHIM is true and buildEX is false.
        if (FatosBuildConfig.buildLOHIM && !FatosBuildConfig.buildEX) {
            startIntro(splash);
        }
    }

    private void startIntro(ConfigSplash splash) {
        splash.setLogoSplash(R.mipmap.splash_logo);

        splash.setAnimLogoSplashDuration(1000); //int ms

        Random rand = new Random();
        // nextInt(9) returns 0 to 8 with equal odds. Cases 0 and 1 both choose BounceIn, so it
        // comes up 2 times in 9, and each of the other seven techniques 1 time in 9.
        int k = rand.nextInt(9);
        switch (k) {
            case 0:
                splash.setAnimLogoSplashTechnique(Techniques.BounceIn);
                break;
            case 1:
                splash.setAnimLogoSplashTechnique(Techniques.BounceIn);
                break;
            case 2:
                splash.setAnimLogoSplashTechnique(Techniques.RubberBand);
                break;
            case 3:
                splash.setAnimLogoSplashTechnique(Techniques.Wobble);
                break;
            case 4:
                splash.setAnimLogoSplashTechnique(Techniques.Bounce);
                break;
            case 5:
                splash.setAnimLogoSplashTechnique(Techniques.Wave);
                break;
            case 6:
                splash.setAnimLogoSplashTechnique(Techniques.RollIn);
                break;
            case 7:
                splash.setAnimLogoSplashTechnique(Techniques.FlipInX);
                break;
            case 8:
                splash.setAnimLogoSplashTechnique(Techniques.SlideInUp);
                break;
            case 9:
                splash.setAnimLogoSplashTechnique(Techniques.ZoomIn);
                break;
        }
        splash.setEnableAni(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, as when initSplash never ran. Catching it lets onDestroy finish quietly.
        try {
            unregisterReceiver(quickMenuFinishReceiver);
        } catch (IllegalArgumentException e) {
            // noop
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 3, OK launches the main screen after the usual delay and RESULT_CANCELED
        // finishes and kills the process; any other result code does nothing.
        if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                m_bShowAgree = false;
                m_Handler.postDelayed(startMainActivity, 10);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                m_bShowAgree = false;
                finish();
                // killProcess ends the entire app process, not only this screen, so any other
                // activity of the app goes with it.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        } else if (requestCode == 1002) {    // 트럭 스플래시
            // A successful truck splash re-runs initSplash with a fresh ConfigSplash, sets a
            // layout and background chosen by service type, and then moves on to the alert popup.
            if (resultCode == Activity.RESULT_OK) {
                m_bShowAgree = false;
                initSplash(new ConfigSplash());

                // Each branch calls setContentView before findViewById, and the ids it looks up
                // must exist in that layout, or the lookup returns null and the next call throws.
                if (PathPointInfo.m_nServiceType == 49) {
                    setContentView(R.layout.fatos_truck_splash);

                    LinearLayout lnSplash = (LinearLayout) findViewById(R.id.linearLayout_background);
                    TextView tvInfo = (TextView) findViewById(R.id.textView_top1);
                    LinearLayout lnInfo = (LinearLayout) findViewById(R.id.linearLayout_TextBottom1);

                    lnSplash.setBackgroundResource(R.drawable.truck_splash_cdg);
                    tvInfo.setVisibility(View.INVISIBLE);
                    lnInfo.setVisibility(View.INVISIBLE);
                } else if (PathPointInfo.m_nServiceType == 23) {
                    setContentView(R.layout.fatos_truck_splash);

                    LinearLayout lnSplash = (LinearLayout) findViewById(R.id.linearLayout_background);

                    lnSplash.setBackgroundResource(R.drawable.splash_truck_en);
                } else if (PathPointInfo.m_nServiceType == 47 || PathPointInfo.m_nServiceType == 50
                        || PathPointInfo.m_nServiceType == 29) {
                    setContentView(R.layout.fatos_truck_splash);

                    LinearLayout lnSplash = (LinearLayout) findViewById(R.id.linearLayout_background);

                    lnSplash.setBackgroundResource(R.drawable.truck_splash_tmap);
                } else if (PathPointInfo.m_nServiceType == 37) {
                    setContentView(R.layout.fatos_splash);
                    LinearLayout lnSplash = (LinearLayout) findViewById(R.id.linearLayout_background);

                    // Type 37 uses fatos_splash only when the W3W site flag is set, with the lite
                    // image for the Autolite flavor and the full image for any other flavor;
                    // without the flag it swaps in the truck layout.
                    if (ANaviApplication.m_bIsW3wUseSite) {
                        if (m_gApp.getFlavor().equals("Autolite")) {
                            lnSplash.setBackgroundResource(R.drawable.auto_splash_lite);
                        } else {
                            lnSplash.setBackgroundResource(R.drawable.auto_splash);
                        }
                    } else {
                        setContentView(R.layout.fatos_truck_splash);
                        LinearLayout lnTruckSplash = (LinearLayout) findViewById(R.id.linearLayout_background);
                        lnTruckSplash.setBackgroundResource(R.drawable.splash_truck_en);
                    }
                } else if (PathPointInfo.m_nServiceType == 20) {
                    setContentView(R.layout.activity_truck_splash);

                    RelativeLayout mTruckSplash = (RelativeLayout) findViewById(R.id.splashparent);
                    ImageView mTruckSplashLogo = (ImageView) findViewById(R.id.imgLogo_forauto);

                    mTruckSplash.setBackgroundColor(Color.WHITE);
                    mTruckSplashLogo.setImageResource(R.drawable.splash_ts);
                } else if (PathPointInfo.m_nServiceType == 63) {
                    setContentView(R.layout.activity_truck_splash);

                    RelativeLayout mTruckSplash = (RelativeLayout) findViewById(R.id.splashparent);
                    ImageView mTruckSplashLogo = (ImageView) findViewById(R.id.imgLogo_forauto);

                    mTruckSplash.setBackgroundColor(Color.WHITE);
                    mTruckSplashLogo.setImageResource(R.drawable.splash_volvo);
                }

                // Opens the popup only for the service types listed in ShowTruckAlertPopUp; for
                // any other type, nothing further is started from here.
                ShowTruckAlertPopUp();
            } else {
                // A cancelled or failed truck splash closes this screen without running setup.
                finish();
            }
        } else if (requestCode == 1003) {
            // The popup's result code is ignored, so OK and cancel both lead to the permission
            // check.
            animationsFinished();
        }
    }

    private void ShowTruckAlertPopUp() {
        // Covers eight service types: the seven checked in onCreate plus 49.
        if (PathPointInfo.m_nServiceType == 23 || PathPointInfo.m_nServiceType == 20
                || PathPointInfo.m_nServiceType == 47 || PathPointInfo.m_nServiceType == 29
                || PathPointInfo.m_nServiceType == 37 || PathPointInfo.m_nServiceType == 49
                || PathPointInfo.m_nServiceType == 63 || PathPointInfo.m_nServiceType == 50) {
            final Intent intent = new Intent(this, truck_AlertPopupActivity.class);
            startActivityForResult(intent, 1003);
        }
    }

    @Override
    public void animationsFinished() {
        // Runtime permission checks exist from Android 6.0 (M); below that, permissions are
        // granted at install, so setup starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Types 20 and 47 skip RECORD_AUDIO, while every other type also needs it. If any one
            // permission is missing, the full set is requested under code 1000, including
            // permissions already granted.
            if (PathPointInfo.m_nServiceType != 20 && PathPointInfo.m_nServiceType != 47) {
                int permissionCheck_storage = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int permissionCheck_gps = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                int permissionCheck_phone = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
                int permissionCheck_record = checkSelfPermission(Manifest.permission.RECORD_AUDIO);

                if (permissionCheck_storage != PackageManager.PERMISSION_GRANTED || permissionCheck_gps != PackageManager.PERMISSION_GRANTED || permissionCheck_phone != PackageManager.PERMISSION_GRANTED
                        || permissionCheck_record != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO},
                            1000);
                } else {
                    InitProcess();
                }
            } else {
                int permissionCheck_storage = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int permissionCheck_gps = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                int permissionCheck_phone = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);

                if (permissionCheck_storage != PackageManager.PERMISSION_GRANTED || permissionCheck_gps != PackageManager.PERMISSION_GRANTED
                        || permissionCheck_phone != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE},
                            1000);
                } else {
                    InitProcess();
                }
            }
        } else {
            InitProcess();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1000 is handled here; results for any other code are ignored.
        switch (requestCode) {
            case 1000:
                boolean check_result = true;

                // One denied entry fails the whole check. An empty grantResults array leaves
                // check_result true, so InitProcess runs.
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        check_result = false;
                        break;
                    }
                }

                if (!check_result) {
                    Toast.makeText(this, "App 실행에 필요한 권한이 설정 되지 않았습니다.", Toast.LENGTH_SHORT).show();
                    // finishAffinity closes this activity and the activities below it in the task
                    // that share its affinity.
                    finishAffinity();
                } else {
                    InitProcess();
                }

                break;
        }
    }

    private void InitProcess() {
        // Must be assigned before startMainActivity is posted below, because both the launch
        // thread and the receiver use this reference.
        m_MainActivity = this;
        autoCertification autoCert = m_gApp.getCertificationInfoforAuto(m_Context);
        // When no certification record is stored yet, a default-constructed autoCertification is
        // saved in its place.
        if (autoCert == null) {
            autoCertification atcCert = new autoCertification();
            m_gApp.saveCertificationInfoforAuto(m_Context, atcCert);
        }

        m_gApp.updateSettingInfo();

        // Setup order is certification record, settings, site, then the W3W lookup and storage
        // path, all finished before the main screen is posted.
        FatosSiteManager gSiteManager = new FatosSiteManager(m_gApp, m_Context);
        gSiteManager.setFATOS_site();
        // the site may have set the final service type (an unknown one becomes 1)
        m_gApp.getW3WUseSite();

        m_gApp.getFatosAutoStroagePath();
        String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos";

        // The listed models and every other device get the same 10 ms post, after which the launch
        // thread waits its 1500 ms.
        if (Build.MODEL.equals("DP400") || Build.MODEL.equals("m201") || Build.MODEL.equals("M201")) {
            m_Handler.postDelayed(startMainActivity, 10);
        } else
            m_Handler.postDelayed(startMainActivity, 10);
    }

    private void handleMessage(Message msg) {
        // The reply bundle carries a result string and an optional code. The result decides
        // between launching the main screen and showing an error dialog that exits the app.
        String result = msg.getData().getString("result");
        String errorCode = msg.getData().getString("code");
        ArrayList<Object> routeList = new ArrayList<>();
        if (result.equals("success_auth")) {
            if (errorCode != null) {
                // KN08, KN09 and KN10 end the app through a dialog. KN03, KN05, any other code and
                // a null code all continue to the main screen.
                switch (errorCode) {
                    case "KN03":
                    case "KN05":
                        // OK
                        m_Handler.postDelayed(startMainActivity, 10);
                        break;
                    case "KN08":
                    case "KN09":
                    case "KN10":
                        // For example, code KN09 gives the device-serial message, a newline, then
                        // KN09, so the user sees which code was returned.
                        String caution = String.format("%s\n%s", getResources().getString(R.string.fmp_txt_serial_input_device), errorCode);

                        SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(m_Context, 3);
                        pDialog.setTitleText(getResources().getString(R.string.fmp_txt_serial_input_title3))
                                .setContentText(caution)
                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                .showCancelButton(false)
                                .setEnableBackBtn(false)
                                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sDialog) {
                                        sDialog.dismiss();
                                        // The task is moved to the background first, then after
                                        // 300 ms the activity finishes and the process is killed.
                                        FatosSplashVol2Activity.this.moveTaskToBack(true);
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();
                                                android.os.Process.killProcess(android.os.Process.myPid());
                                            }
                                        }, 300);
                                    }
                                });
                        pDialog.show();
                        break;
                    default:
                        // OK
                        m_Handler.postDelayed(startMainActivity, 10);
                        break;
                }
            } else {
                // OK
                m_Handler.postDelayed(startMainActivity, 10);
            }
        } else if (result.equals("error_auth_result")) {
            // Shows the device-serial message without any code and exits in the same way as the
            // blocked-code dialog.
            SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(m_Context, 3);
            pDialog.setTitleText(getResources().getString(R.string.fmp_txt_serial_input_title3))
                    .setContentText(getResources().getString(R.string.fmp_txt_serial_input_device))
                    .setConfirmText(getResources().getString(R.string.string_comfirm))
                    .showCancelButton(false)
                    .setEnableBackBtn(false)
                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetNoAniAlertDialog sDialog) {
                            sDialog.dismiss();
                            FatosSplashVol2Activity.this.moveTaskToBack(true);

                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                }
                            }, 300);
                        }
                    });
            pDialog.show();
        } else {
            // Fallback for every other result string; it uses the same dialog and exit sequence as
            // error_auth_result.
            SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(m_Context, 3);
            pDialog.setTitleText(getResources().getString(R.string.fmp_txt_serial_input_title3))
                    .setContentText(getResources().getString(R.string.fmp_txt_serial_input_device))
                    .setConfirmText(getResources().getString(R.string.string_comfirm))
                    .showCancelButton(false)
                    .setEnableBackBtn(false)
                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetNoAniAlertDialog sDialog) {
                            sDialog.dismiss();
                            FatosSplashVol2Activity.this.moveTaskToBack(true);

                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                }
                            }, 300);
                        }
                    });
            pDialog.show();
        }
    }

    private void receiveGoalData(Intent intent) {
        // EXTRA_TEXT names one of three route commands. Each is accepted only when the SERIAL_KEY
        // extra equals the fixed key string; a null or unknown command changes nothing.
        String strCallpanelName = intent.getStringExtra(Intent.EXTRA_TEXT);

        if (strCallpanelName != null) {
            double dLongitude, dLatitude;
            switch (strCallpanelName) {
                case "FATOS_AUTO_ROUTE":

                    // AVN 안내
                    if (intent.getStringExtra("SERIAL_KEY") != null && intent.getStringExtra("SERIAL_KEY").equals("SERIAL_KEY_PLACEHOLDER")) {
                        // Missing coordinates default to 0. Longitude becomes X and latitude
                        // becomes Y, and both go into the center point and the guide point of the
                        // application's destination object.
                        dLongitude = intent.getDoubleExtra("GOAL_LON", 0);
                        dLatitude = intent.getDoubleExtra("GOAL_LAT", 0);

                        DtoPoiInfo dtopoiInfo = m_gApp.getM_ExternalFATOSautoRouteData();
                        dtopoiInfo.strAddress = intent.getStringExtra("GOAL_ADDRESS");
                        dtopoiInfo.strName = intent.getStringExtra("GOAL_NAME");

                        dtopoiInfo.dCenterX = dLongitude;
                        dtopoiInfo.dCenterY = dLatitude;
                        dtopoiInfo.dGuideX = dLongitude;
                        dtopoiInfo.dGuideY = dLatitude;

                        // Call modes set in this class: 0 for a goal point, 1 for home, 2 for
                        // company, and 3 for ExternalRouteData in initSplash.
                        m_gApp.setM_nExternalCallMode(0); // FATOS_AUTO_ROUTE Mode
                    } else {
                        // Setting the static flag blocks every later startMainActivity run, and
                        // the dialog's only button finishes this screen because back cannot
                        // dismiss it.
                        m_bExitApp = true;
                        AlertDialog.Builder builder = new AlertDialog.Builder(FatosSplashVol2Activity.this);
                        builder.setMessage("Error : Invalid Serial key..")
                                .setCancelable(false)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        FatosSplashVol2Activity.this.finish();
                                    }
                                });
                        AlertDialog Dialog = builder.create();
                        Dialog.show();
                    }
                    break;

                case "FATOS_AUTO_ROUTE_HOME":
                    // HOME 안내
                    if (intent.getStringExtra("SERIAL_KEY") != null && intent.getStringExtra("SERIAL_KEY").equals("SERIAL_KEY_PLACEHOLDER")) {
                        m_gApp.setM_nExternalCallMode(1);
                    } else {
                        // Same rejection as in the goal-point case: the launch is blocked and the
                        // dialog closes the screen.
                        m_bExitApp = true;
                        AlertDialog.Builder builder = new AlertDialog.Builder(FatosSplashVol2Activity.this);
                        builder.setMessage("Error : Invalid Serial key..")
                                .setCancelable(false)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        FatosSplashVol2Activity.this.finish();
                                    }
                                });
                        AlertDialog Dialog = builder.create();
                        Dialog.show();
                    }
                    break;

                case "FATOS_AUTO_ROUTE_COMPANY":
                    // 회사 안내
                    if (intent.getStringExtra("SERIAL_KEY") != null && intent.getStringExtra("SERIAL_KEY").equals("SERIAL_KEY_PLACEHOLDER")) {
                        m_gApp.setM_nExternalCallMode(2);
                    } else {
                        // Same rejection again: the launch is blocked and the dialog closes the
                        // screen.
                        m_bExitApp = true;
                        AlertDialog.Builder builder = new AlertDialog.Builder(FatosSplashVol2Activity.this);
                        builder.setMessage("Error : Invalid Serial key..")
                                .setCancelable(false)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        FatosSplashVol2Activity.this.finish();
                                    }
                                });
                        AlertDialog Dialog = builder.create();
                        Dialog.show();
                    }
                    break;
            }
        }
    }

    static class HttpResultHandler extends Handler {
        /**
         * A weak reference lets a destroyed activity be garbage-collected while messages are still
         * queued; once it is gone, handleMessage drops the message.
         */
        private final WeakReference<FatosSplashVol2Activity> mActivity;

        HttpResultHandler(FatosSplashVol2Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FatosSplashVol2Activity thisActivity = mActivity.get();
            if (thisActivity != null) {
                thisActivity.handleMessage(msg);
            }
        }
    }
}
