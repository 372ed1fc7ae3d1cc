/*
 * Shows a trip report once a drive ends, comparing the planned route's distance and time with what
 * was actually driven and showing the trip on the route-summary map. The map host calls
 * onMapReady, which sets the route line colours, shows a progress dialog after 10 ms and starts
 * polling at 300 ms. Once the dialog is visible, showTripInfoMapView loads the trip session,
 * animates the map to fit it and reads the trip's JSON user data. It then fills in the real
 * distance and time, refreshes the labels and writes the updated JSON back to the trip file. A
 * "RESULT_FINISH" broadcast only sets a flag, and onResume acts on it; going back sends
 * "TRIPINFO_FINISH".
 */
package biz.garvoza.newanavi.tripreport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import biz.garvoza.R;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.slidr.model.SlidrConfig;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AMapTripInfoActivity extends AMapBaseActivity {
    public static final String TAG = "AMAP";

    /**
     * Static and assigned in onCreate; updateMenuLanguage uses it for every string resource
     * lookup.
     */
    private static Context	    m_Context;
    private ANaviApplication	m_gApp;

    private static Typeface 	m_fontNanumGothic;
    private static Typeface 	m_fontNaumGothicBold;
    private static Typeface 	m_fontNaumGothicLight;
    private boolean 			m_bPortrait = false;
    private MapAnimation        m_MapAnimation = new MapAnimation();
    private boolean 			m_bMapMove = false;
    /**
     * One-element arrays used as output parameters: nativeMapGetPosWGS84 in onUpdateMapStatus
     * writes the map position into them.
     */
    private double[]            m_arMapMoveX = new double[1];
    private double[]            m_arMapMoveY = new double[1];
    /**
     * Filled by nativeMapTripFitLevelPos with the zoom level and centre coordinates that fit the
     * whole trip; showTripInfoMapView reads them to build the map animation.
     */
    private float[]             m_fLevel = new float[1];
    private double[]            m_dCenterXY = new double[2];
    private SlidrConfig 		m_Config;

    private Button				m_btnHome;

    private TextView			m_txtTitle;
    private TextView			m_txtRealRoute;
    private TextView			m_txtFirstRoute;
    private TextView			m_txtDistInfo;
    private TextView			m_txtTimeInfo;
    private TextView			m_txtRealTotalTime;
    private TextView			m_txtRealTotalDist;
    private TextView			m_txtFirstTotalTime;
    private TextView			m_txtFirstTotalDist;


    private SpotsDialog m_PorgressDlg;
    /**
     * Receives the zoom animation and the start/goal pin requests. It must be set before
     * showTripInfoMapView runs, because that method calls onMapAnimation on it directly, while
     * DrawStartNGoalFlag checks it for null first.
     */
    public OnFatosMapListener onFatosMapListener = null;

    public interface OnFatosMapListener {
        void onMapAnimation(MapAnimation mapAnimation);
        void onMapDrawPinImg(double dLon, double dLat, int pinType);
    }

    public void setOnFatosMapListener(OnFatosMapListener listener) {
        this.onFatosMapListener = listener;
    }

    public interface OnSubMapActivityListener {
        void onMapMoveMode(boolean isMode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(true);
        setContentView(R.layout.amap_tripinfo);

        // Set before the SpotsDialog is built, because the dialog takes this context.
        m_Context = this;

        IntentFilter quickMenuFilter;
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        quickMenuFilter = new IntentFilter("RESULT_FINISH");
        registerReceiver(quickMenuFinishReceiver,quickMenuFilter);

        m_Context = this;
        m_gApp = (ANaviApplication) getApplicationContext();

        m_PorgressDlg = new SpotsDialog(m_Context, R.style.FatosTripInfo);

        // Only portrait and landscape are handled; any other orientation value leaves m_bPortrait
        // at its default of false.
        int nOrientation = getResources().getConfiguration().orientation;

        switch (nOrientation)
        {
            case Configuration.ORIENTATION_PORTRAIT:
                //세로보기
                m_bPortrait = true;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                //가로보기
                m_bPortrait = false;
                break;
        }
        m_bMapMove = false;

        m_txtTitle = (TextView)findViewById(R.id.poi_search_text_view);
        m_txtRealRoute = (TextView)findViewById(R.id.txt_real_route);
        m_txtFirstRoute = (TextView)findViewById(R.id.txt_first_route);

        m_btnHome = (Button)findViewById(R.id.setting_search_btn_cancel);
        m_btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        m_txtDistInfo = (TextView)findViewById(R.id.txt_trip_distinfo);
        m_txtDistInfo.setTypeface(null, Typeface.BOLD);
        // Returning true consumes every touch, so touches on this label go no further.
        m_txtDistInfo.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event){
                return true;
            }
        });

        m_txtTimeInfo = (TextView)findViewById(R.id.txt_trip_timeinfo);
        m_txtTimeInfo.setTypeface(null, Typeface.BOLD);
        m_txtTimeInfo.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event){
                int action = event.getAction();
                return true;
            }
        });

        m_txtRealTotalDist = (TextView)findViewById(R.id.txt_real_route_totaldist);
        m_txtRealTotalTime = (TextView)findViewById(R.id.txt_real_route_totaltime);
        m_txtFirstTotalDist = (TextView)findViewById(R.id.txt_first_route_totaldist);
        m_txtFirstTotalTime = (TextView)findViewById(R.id.txt_first_route_totaltime);
    }

    @Override
    public void setFinishOnTouchOutside(boolean finish) {
        super.setFinishOnTouchOutside(finish);
    }

    /**
     * Any change to portrait or landscape closes the screen through onBackPressed, which also
     * sends TRIPINFO_FINISH, rather than redrawing the report.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);

        switch (newConfig.orientation)
        {
            case Configuration.ORIENTATION_PORTRAIT:
                //세로보기
                Log.d(TAG, "세로");
                onBackPressed();
                m_bPortrait = true;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                //가로보기
                onBackPressed();
                Log.d(TAG, "가로");
                m_bPortrait = false;
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the pending polling and dialog-show runnables so that neither runs after the
        // activity is gone.
        m_UpdateTripInfoHandler.removeCallbacks(mUpdateTripInfo);
        m_ProgressHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(quickMenuFinishReceiver);
    }

    @Override
    public void onBackPressed() {
        // The broadcast goes out after the activity starts finishing, and the slide transition
        // replaces the default exit animation.
        super.onBackPressed();
        Intent intent = new Intent();
        intent.setAction("TRIPINFO_FINISH");
        sendBroadcast(intent);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {

            // Finishing is deferred: the flag is read and cleared in onResume.
            if(intent.getAction().equals("RESULT_FINISH")) {
                bFinish =true;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Walks the view tree depth-first and gives m_fontNanumGothic to every TextView below the
     * root; the root itself is never restyled, even if it is a TextView.
     */
    protected void setGlobalFont(View view) {
        if (view != null) {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup)view;
                int vgCnt = vg.getChildCount();
                for (int i = 0; i < vgCnt; i++) {
                    View v = vg.getChildAt(i);
                    if (v instanceof TextView) {
                        ((TextView)v).setTypeface(m_fontNanumGothic);
                    }
                    setGlobalFont(v);
                }
            }
        }
    }

    private boolean bFinish = false;

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared before finish() so that it is not acted on twice.
        if (bFinish) {
            bFinish = false;
            finish();
        }

        this.updateMenuLanguage();
    }

    /**
     * Refreshes the app language first, so every getString below returns text in the current
     * language. Before a trip is loaded, the figures come from the default tripUserData instance.
     */
    public void updateMenuLanguage(){
        m_gApp.updateLanguage();

        m_txtTitle.setText(m_Context.getResources().getString(R.string.string_tripreport));
        m_txtRealRoute.setText(m_Context.getResources().getString(R.string.string_triptime_realroute));
        m_txtFirstRoute.setText(m_Context.getResources().getString(R.string.string_triptime_firstroute));
        String temp;
        // Planned minus real distance. A negative value means more was driven than planned and
        // takes the "express" suffix, a positive value takes "shorten", and zero takes "same". For
        // example, planned 12000 and real 12500 give -500, shown as "500 m" followed by the
        // express string.
        int dist = m_tripUserData.getM_nTotalDist() - m_tripUserData.getM_nRealTotalDist();
        if (dist < 0){
            temp = getTotalRemainDistSummaryListStr(dist * -1);
            m_txtDistInfo.setText(temp + " "+ m_Context.getResources().getString(R.string.string_tripdistance_express));
        }
        else if (dist > 0){
            temp = getTotalRemainDistSummaryListStr(dist);
            m_txtDistInfo.setText(temp + " "+ m_Context.getResources().getString(R.string.string_tripdistance_shorten));
        }
        else{
            temp = getTotalRemainDistSummaryListStr(dist);
            m_txtDistInfo.setText(temp + " "+ m_Context.getResources().getString(R.string.string_tripdistance_same));
        }

        // Same comparison for time in seconds. For example, planned 1800 and real 2100 give -300,
        // which formats as 5 minutes with the express suffix.
        int time = m_tripUserData.getM_nTotalTime() - m_tripUserData.getM_nRealTotalTime();
        if (time < 0){
            temp = getTotalTimeStr(time * -1);
            m_txtTimeInfo.setText(temp + " "+ m_Context.getResources().getString(R.string.string_tripdistance_express));
        }
        else if (time > 0){
            temp = getTotalTimeStr(time);
            m_txtTimeInfo.setText(temp + " "+ m_Context.getResources().getString(R.string.string_tripdistance_shorten));
        }
        else{
            temp = getTotalTimeStr(time);
            m_txtTimeInfo.setText(temp + " "+ m_Context.getResources().getString(R.string.string_tripdistance_same));
        }

        m_txtFirstTotalDist.setText(getTotalRemainDistSummaryListStr(m_tripUserData.getM_nTotalDist()));
        m_txtFirstTotalTime.setText(getTotalTimeStr(m_tripUserData.getM_nTotalTime()));
        m_txtRealTotalDist.setText(getTotalRemainDistSummaryListStr(m_tripUserData.getM_nRealTotalDist()));
        m_txtRealTotalTime.setText(getTotalTimeStr(m_tripUserData.getM_nRealTotalTime()));
    }

    public void onUpdateMapStatus(int nStatus){
        // Status 2 only marks the map as moved, but the map position is read back into the arrays
        // for every status.
        if( nStatus == 2)
        {
            m_bMapMove = true;
        }
        NativeNavi.nativeMapGetPosWGS84( ANaviApplication.m_MapRouteSummaryHandle, m_arMapMoveX, m_arMapMoveY);
    }

    /**
     * Takes metres. Unit setting 0 gives metric output: 1234 becomes "1.2 km", 56789 becomes "56
     * km" (truncated, not rounded), and 987 becomes "980 m". Any other setting gives imperial
     * output: 5000 becomes 5 km × 0.6214 = 3.107, shown as "3.11 mi".
     */
    private String getTotalRemainDistSummaryListStr(int nDistance) {
        String strDist = "";
        String strMeter = " m";
        String strK = " km";
        String strMile = " mi";
        String strffeet = " ft";
        if(ANaviApplication.getAppSettingInfo().m_nDistUnit == 0) {
            if (nDistance >= 1000) {
                float km = nDistance / (float) 1000;
                // The 100 km and 10 km branches give the same whole-number format; only distances
                // below 10 km keep a decimal.
                if (km >= 100) {
                    strDist = String.format("%d", (int) km );
                } else if (km >= 10) {
                    strDist = String.format("%d", (int) km );
                } else {
                    strDist = String.format("%.1f", km );
                }
                strDist += strK;
            } else {
                // Negative input is clamped to 0 m.
                if (nDistance <= 0) {
                    nDistance = 0;
                }

                // Rounds down to whole tens, such as 987 to 980; values from 0 to 9 are shown
                // unchanged.
                if (nDistance >= 10) {
                    int tmp10 = nDistance % 10;
                    nDistance -= tmp10;
                }
                strDist = String.format("%d", nDistance) + strMeter;
            }
        } else {
            // Imperial output switches to miles from 300 m; below that it shows feet.
            if (nDistance >= 300) {
                float km = nDistance / (float) 1000;
                float mile = 0.6214f * (km);
                // the precision is chosen by the distance in km, not in miles
                if (km >= 100) {
                    strDist = String.format("%d", (int) mile );
                } else if (km >= 10) {
                    strDist = String.format("%.1f", mile );
                } else {
                    strDist = String.format("%.2f", mile );
                }
                strDist += strMile;
            } else {
                if (nDistance <= 0) {
                    nDistance = 0;
                }

                // Feet are computed first from the raw metres and, for 10 m or more, computed
                // again after rounding down to tens. For example, 257 m becomes 250 m, then
                // 820.21, shown as "820 ft".
                float feet = 3.28084f * nDistance;
                if (nDistance >= 10) {
                    int tmp10 = nDistance % 10;
                    nDistance -= tmp10;
                    feet = 3.28084f * nDistance;
                }

                strDist = String.format("%d", (int) feet) + strffeet;
            }
        }

        return strDist;
    }

    /**
     * Takes seconds and shows only the largest useful units, dropping seconds once a minute is
     * reached. For example, 45 gives 45 sec, 3599 gives 59 min, 3600 gives 1 hour, and 5430 gives
     * 90 min, shown as 1 hour 30 min.
     */
    private String getTotalTimeStr(int nTime) {
        int nMinute = 0;
        int nHour = 0;

        String strTime = "";
        // Built every time but used only when the input is below 60.
        String strSec = String.format("%d" + getResources().getString(R.string.string_sec), nTime);

        if (nTime > 59){
            nMinute = nTime / 60;
            if (60 > nMinute){
                strTime = String.format("%d" + getResources().getString(R.string.string_min), nMinute);
            }
            else {
                nHour = nMinute / 60;
                nMinute = nMinute % 60;

                if (nMinute == 0)
                    strTime = String.format("%d" + getResources().getString(R.string.string_hour), nHour);
                else
                    strTime = String.format("%d" + getResources().getString(R.string.string_hour) + "%d" + getResources().getString(R.string.string_min), nHour, nMinute);
            }
        }
        else {
            strTime = strSec;
        }

        return strTime;
    }

    public void onMapReady(){
       int[] arRouteColor = new int[2];
       int[] arOutLineColor = new int[2];

        // Index 0 of both the line and outline colours comes from the route colour setting; index
        // 1 is opaque black.
        arRouteColor[0] = ANaviApplication.getAppSettingInfo().m_nRouteColor;
        arRouteColor[1] = Color.argb(255,0,0,0);
        arOutLineColor[0] = ANaviApplication.getAppSettingInfo().m_nRouteColor;
        arOutLineColor[1] = Color.argb(255,0,0,0);

        NativeNavi.nativeMapSetRoutelineColor( ANaviApplication.m_MapRouteSummaryHandle, 0, arRouteColor, arOutLineColor);

        // The dialog is shown after 10 ms, and polling starts at 300 ms; mUpdateTripInfo waits
        // until the dialog is visible.
        displayWaitProgress(10);
        m_UpdateTripInfoHandler.postDelayed(mUpdateTripInfo, 300);
    }

    private Handler m_ProgressHandler = new Handler(Looper.getMainLooper());
    /**
     * Posts to the main looper. It does nothing if the dialog is already showing and silently
     * ignores any exception raised while showing it.
     */
    public void displayWaitProgress(long delay) {
        m_ProgressHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (m_PorgressDlg != null) {
                        if (m_PorgressDlg.isShowing()) {
                            return;
                        } else {
                            m_PorgressDlg.show();
                            m_PorgressDlg.showProgress(false);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }, delay);
    }

    private Handler m_UpdateTripInfoHandler = new Handler();
    // waits until the progress dialog is shown, then loads the trip report
    private final Runnable mUpdateTripInfo = new Runnable() {
        @Override
        public void run() {

            try {
                // Loads the report only once the dialog is visible, then dismisses it. Otherwise
                // it checks again every 100 ms; on an exception the stack trace is printed and the
                // dialog is dismissed.
                if( m_PorgressDlg != null && m_PorgressDlg.isShowing() ) {
                    showTripInfoMapView();
                    m_PorgressDlg.dismiss();
                } else {
                    m_UpdateTripInfoHandler.postDelayed(mUpdateTripInfo, 100);
                }
            } catch (Exception e) {
                e.printStackTrace();
                m_PorgressDlg.dismiss();
            }
        }
    };

    /**
     * Starts as a default instance so that updateMenuLanguage can run in onResume before any trip
     * is loaded; showTripInfoMapView replaces it with the parsed JSON.
     */
    private tripUserData m_tripUserData = new tripUserData();
    public void showTripInfoMapView(){
        // Switches the summary map to trip mode before loading the session file, made of path plus
        // name, and fitting its level and centre.
        m_gApp.setMapSummaryOption(false);
        m_gApp.setMapTripOption(true);
        NativeNavi.nativeMapSetTripSession(ANaviApplication.m_MapRouteSummaryHandle, m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName());
        NativeNavi.nativeMapTripFitLevelPos(ANaviApplication.m_MapRouteSummaryHandle, m_fLevel, m_dCenterXY);

        m_MapAnimation.Reset();

        // The animation starts 1.5 times further in than the fitted level, but never more than one
        // level beyond it and never above 18.5. For example, a fitted level of 10 gives 15, capped
        // to 11, while 1.5 gives 2.25, which stays as it is.
        float fDiff = m_fLevel[0] * (float)1.5;
        if( fDiff - m_fLevel[0] > 1.0 ) fDiff = m_fLevel[0] + (float)1.0;
        if( fDiff > 18.5f ) fDiff = 18.5f;
        m_MapAnimation.setLevel(fDiff, m_fLevel[0], 2 );
        m_MapAnimation.setMapWGS84(m_dCenterXY[0], m_dCenterXY[1], 3 );

        // Pins go down before the animation is handed to the listener.
        DrawStartNGoalFlag();

        onFatosMapListener.onMapAnimation(m_MapAnimation);

        StringBuffer tripUserData = new StringBuffer("");
        int[] tripDist = new int[1];

        // The native call writes the stored JSON user data into the buffer and the distance
        // actually driven into tripDist[0].
        NativeNavi.nativeGetTripUserData(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName(), tripUserData, tripDist);

        Gson gson = new Gson();

        String strUserData = tripUserData.toString();
        strUserData = strUserData.trim();
        // The text is trimmed and read leniently, so Gson accepts small departures from strict
        // JSON.
        JsonReader reader = new JsonReader( new StringReader( strUserData ) );
        reader.setLenient(true);
        m_tripUserData = (tripUserData) gson.fromJson(reader, tripUserData.class);

        // Real trip time is the time from the stored start to now, in whole seconds; a start 30
        // minutes ago gives 1800.
        long doneDurationInSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() -m_tripUserData.getM_lStartTime());
        int nTime = (int)doneDurationInSeconds;
        m_tripUserData.setM_nRealTotalDist(tripDist[0]);
        m_tripUserData.setM_nRealTotalTime(nTime);
        long lTime = System.currentTimeMillis();
        m_tripUserData.setM_lGoalTime(lTime);
        // Start flag and destination coordinates are copied from AMapPositionManager into the
        // record that gets saved.
        m_tripUserData.setM_fStartFlagLonX(AMapPositionManager.getSelectStartFlagLonX());
        m_tripUserData.setM_fStartFlagLatY(AMapPositionManager.getSelectStartFlagLatY());
        m_tripUserData.setM_fDestLonX(AMapPositionManager.getDestLongX());
        m_tripUserData.setM_fDestLatY(AMapPositionManager.getDestLatY());

        // The date uses the device's default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String strDate = simpleDateFormat.format(new Date());
        m_tripUserData.setM_strDate(strDate);

        Calendar calendar = Calendar.getInstance();
        // A fixed English US locale keeps AM and PM as Latin letters before they are lowercased;
        // for example, 02:05 PM becomes "02:05 pm".
        SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));
        String strTime = simpleTimeFormat.format(calendar.getTime());
        strTime = strTime.replace("AM", "am");
        strTime = strTime.replace("PM", "pm");

        m_tripUserData.setM_strGoalTime(strTime);

        int[] arTripColor = new int[2];
        int[] arTripBoardColor = new int[2];

        arTripColor[0] = Color.argb(255, 186, 240, 0);
        arTripColor[1] = Color.argb(255, 0, 0, 0);

        arTripBoardColor[0] = Color.argb(255, 186, 240, 0);
        arTripBoardColor[1] = Color.argb(255,0,0,0);

        NativeNavi.nativeMapSetTriplineColor( arTripColor, arTripBoardColor);

        // Runs after all real values are set, so the labels show the finished trip.
        updateMenuLanguage();

        // The updated record goes back into the same trip file: open the session, save the JSON
        // under the returned handle, then close it.
        String strTmp = gson.toJson( m_tripUserData );

        long lRet = NativeNavi.nativeOpenTripSession(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName());
        NativeNavi.nativeSaveTripSessionUserData(lRet, strTmp);
        NativeNavi.nativeCloseTripSession(lRet);
    }

    /**
     * Draws the start flag with pin type 5 and the destination with pin type 6; without a listener
     * nothing is drawn.
     */
    public void DrawStartNGoalFlag(){
        if (onFatosMapListener != null){
            onFatosMapListener.onMapDrawPinImg(AMapPositionManager.getSelectStartFlagLonX(),AMapPositionManager.getSelectStartFlagLatY(),5);
            onFatosMapListener.onMapDrawPinImg(AMapPositionManager.getDestLongX(),AMapPositionManager.getDestLatY(),6);
        }
    }

    public void switchViewMap(boolean bShowMap)
    {
    }
}
