/*
 * Runs as a started foreground service that collects position data from the platform location
 * manager and feeds it to the navigation engine through NaviInterface. onStartCommand registers
 * GPS, network, NMEA and GPS-status listeners plus the accelerometer, then posts the ongoing
 * notification; onDestroy removes them again. Raw NMEA sentences go straight to the engine. Each
 * Location is forwarded as decoded fields and, on devices where synthesis is enabled, is also
 * turned into a sentence by NMEAData. First-fix and satellite-count state gathered from status
 * events decides which providers reach the engine, and large accelerometer changes are reported as
 * a sensor value.
 */
package biz.garvoza.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import biz.garvoza.R;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapPositionManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;

/**
 * Implements four listener interfaces itself, so the one instance is registered with both
 * LocationManager and SensorManager, and every callback lands here and shares the fields below.
 */
public class GPSService extends Service implements SensorEventListener, GpsStatus.NmeaListener, GpsStatus.Listener, LocationListener {
    public static final String TAG = "GPSService";

    /**
     * shake 감지에 필요한 값
     */
    private static final int SHAKE_THRESHOLD = 80;

    /**
     * Obtained in onCreate before NMEAData is built from it; the register and remove helpers do
     * nothing while it is null.
     */
    private LocationManager mLocationMgr = null;

    /**
     * Set by either NMEA path once any sentence arrives; while false, onLocationChanged may
     * synthesise sentences from Location objects.
     */
    private boolean isNMEA_Received = false;
    /**
     * Becomes true on the first GPS status callback, after which the synthetic sentence's online
     * flag follows m_bFirstFix instead of being forced on.
     */
    private boolean isGPS_StatusReceived = false;
    private boolean isNMEA_Available = false;

    /**
     * m_bFirstFix is set by the first-fix status event; m_bSecondFix turns on at the next accurate
     * location, and from then on only GPS-provider fixes are passed to the engine.
     */
    private boolean m_bFirstFix = false;
    private boolean m_bSecondFix = false;
    private int m_nGpsCount = 0;

    // flag for GPS status
    boolean m_bGPSEnable = false;

    // flag for Network status
    boolean m_bNetWorkEnable = false;

    /**
     * Fix time in seconds, from Location.getTime() milliseconds, e.g. 1500 ms becomes 1; a fix
     * from any other provider reuses the last stored value.
     */
    private long m_nTime = 0;

    /**
     * Number of satellites whose signal-to-noise ratio exceeds 30, recounted at each satellite
     * status event and passed with every location input.
     */
    private int satellites_fix_count = 0;

    private long mDiffAgeData = 0;
    private double mLastAltitude = 0;

    /**
     * Directory for GPS logs under external storage; existFolder creates it and mStrFileName names
     * a file inside it.
     */
    private String mStrLogPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/log/nmea";
    private String mStrFileExt = "log";
    private String mStrFileName = new String();

    private File mSaveFile = null;
    private FileWriter mSaveWriter = null;

    private SensorManager sensorManager;
    private Sensor accelerormeterSensor;
    private float lastX;
    private float lastY;
    private float lastZ;

    /**
     * Linear acceleration from the last sampled sensor event; lastX, lastY and lastZ hold the
     * previous sample for the change calculation.
     */
    private float x, y, z;
    private float speed;
    private long lastTime;

    /**
     * Running gravity estimate from the low-pass filter; it starts at zero, so early samples
     * report most of gravity as acceleration.
     */
    private float m_gravity_data[] = new float[3];
    private float m_accel_data[] = new float[3];

    private ANaviApplication mApp;
    private NMEAData mNmeaData = null;

    /**
     * Static so it outlives one instance; set in onStartCommand before the listeners are
     * registered, which is what lets onLocationChanged use it without a null check.
     */
    private static ANaviApplication m_gApp;
    private GPSServiceListener m_GPSServiceListener = null;

    /**
     * A minimum distance of zero means updates arrive on the time interval alone, even when the
     * device is still.
     */
    private static final float GPS_UPDATE_METERS_TH = 0.00f;
    private static final long GPS_UPDATE_MS_TH = 1000;
    private static final long GPS_UPDATE_MS_TH_CITSBUS = 500;

    private static final int INVALID_GPRMC_DELAY_TIME = 1 * 1000;

    private int ONGOING_NOTIFICATION_ID = 1;

    /**
     * Callback shape matching LocationListener; the callbacks here forward to the static listener
     * held by ANaviApplication, while the instance field is filled from the start intent.
     */
    public interface GPSServiceListener {
        void onLocationChanged(Location location);

        void onStatusChanged(String provider, int status, Bundle extras);

        void onProviderEnabled(String provider);

        void onProviderDisabled(String provider);
    }

    /**
     * Returning null means the service cannot be bound and is driven only by start and stop calls.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // The manager must exist before NMEAData is constructed from it below.
        mLocationMgr = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        super.onCreate();

        mNmeaData = new NMEAData(mLocationMgr);

        mApp = (ANaviApplication) getApplicationContext();

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        accelerormeterSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // The log file name is fixed once per service creation in yyyyMMdd_HHmmss form, so every
        // later write in this instance appends to the same file.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String formattedDate = sdf.format(Calendar.getInstance().getTime());
        mStrFileName = mStrLogPath + "/gps_" + formattedDate + ".log";
    }

    @Override
    public void onDestroy() {
        // logsave opens the writer only when logging is enabled, so closing is tied to the same
        // setting.
        if (mApp.getEnableSaveGPSLog()) {
            try {
                if (mSaveWriter != null) {
                    mSaveWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        stopForeground(true);

        // Listeners are removed before teardown so the location manager stops calling into a
        // destroyed instance.
        turnOffGPS();

        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }

        super.onDestroy();
    }

    // service 가 만들어지고 호출되는 함수
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Expects a non-null start intent; the listener is read from its extras under the key
        // GPSServiceListener and cast.
        Bundle b = intent.getExtras();
        if (b != null) {
            m_GPSServiceListener = (GPSServiceListener) b.get("GPSServiceListener");
        }
        if (m_gApp == null) {
            m_gApp = (ANaviApplication) getApplicationContext();
        }

        // Registration happens after m_gApp is set, so location callbacks find it assigned.
        turnOnGPS();

        if (accelerormeterSensor != null) {
            // SENSOR_DELAY_GAME delivers frequent events; onSensorChanged samples them at most
            // every 500 ms.
            sensorManager.registerListener(this, accelerormeterSensor, SensorManager.SENSOR_DELAY_GAME);
        }
        String title;
        String message;
        int iconId = 0;

        // Service types 35, 39 and 36 get a separate title, message and icon, with 36 choosing a
        // different icon from the other two.
        if (ANaviApplication.getRoutePathInfo().m_nServiceType == 35
                || ANaviApplication.getRoutePathInfo().m_nServiceType == 39
                || ANaviApplication.getRoutePathInfo().m_nServiceType == 36) {
            title = "I-MOD";
            message = "터치하여 더 많은 정보를 보거나 앱을 실행 할수 있습니다.";

            iconId = ANaviApplication.getRoutePathInfo().m_nServiceType == 36 ? R.drawable.ic_launcher_mod_user : R.drawable.ic_launcher_mod_driver;
        } else {
            iconId = R.drawable.ic_launcher_fatosmap;
            title = "FATOS GPS Service";
            message = "Running Tap to open";
        }

        // Android O and later need a channel, and the builder's channel id must match "biz.velmeno".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_NONE keeps the channel silent; the same channel id is passed to the
            // builder below.
            NotificationChannel notificationChannel = new NotificationChannel("biz.velmeno", title, NotificationManager.IMPORTANCE_NONE);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            NotificationManager mNotificationSer = (NotificationManager) this.getSystemService(this.NOTIFICATION_SERVICE);
            mNotificationSer.createNotificationChannel(notificationChannel);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "biz.velmeno");

            Notification notification;

            // The content intent is added only when a main-activity intent is available, so
            // tapping opens it; otherwise the notification has no tap action.
            if (FMInterface.FM_GetMainActivity() != null) {
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, FMInterface.FM_GetMainActivity(), PendingIntent.FLAG_UPDATE_CURRENT);
                notification = builder
                        .setOngoing(true)
                        .setSmallIcon(iconId)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setCategory(Notification.CATEGORY_SERVICE)
                        .setContentIntent(pendingIntent)
                        .build();
            } else {
                notification = builder
                        .setOngoing(true)
                        .setSmallIcon(iconId)
                        .setContentTitle(title)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setCategory(Notification.CATEGORY_SERVICE)
                        .build();
            }
            // On O and later the foreground notification uses id 2, while older versions use
            // ONGOING_NOTIFICATION_ID.
            startForeground(2, notification);
        } else {
            // For service type 20 the pre-O notification is built without a small icon.
            if (ANaviApplication.getRoutePathInfo().m_nServiceType == 20) {
                Notification notification = new Notification.Builder(this)
                        .setContentTitle(title)
                        .setContentText(title)
                        .build();

                startForeground(ONGOING_NOTIFICATION_ID, notification);
            } else {
                Notification notification = new Notification.Builder(this)
                        .setContentTitle(title)
                        .setContentText(title)
                        .setSmallIcon(iconId)
                        .build();

                startForeground(ONGOING_NOTIFICATION_ID, notification);
            }
        }

        // START_NOT_STICKY tells the system not to recreate the service after it is killed until
        // it is started again.
        return START_NOT_STICKY;
    }

    /**
     * -----------------------------------------------------------------------------------
     * *** functions needed for NMEA Listener implementation
     * -----------------------------------------------------------------------------------
     */
    OnNmeaMessageListener listener = null;
    /**
     * Legacy NMEA callback; sentences go to the engine exactly like those from the
     * OnNmeaMessageListener used on Android N and later.
     */
    @Override
    public void onNmeaReceived(long timestamp, String nmea) {
        if (nmea != null) {
            isNMEA_Received = true;
            processGPSData(nmea);
        }
    }

    /**
     * -----------------------------------------------------------------------------------
     * *** functions needed for LocationListener implementation
     * -----------------------------------------------------------------------------------
     */
    @Override
    public void onLocationChanged(Location location) {
        String strLocEvent;

        // Forwarded before any filtering, so the application listener sees every location,
        // including those without accuracy.
        if (ANaviApplication.m_GPSServiceListener != null) {
            ANaviApplication.m_GPSServiceListener.onLocationChanged(location);
        }
        m_gApp.setLastLocationEvent(location);

        // Locations without accuracy are neither timed nor passed to the engine, but may still
        // produce a synthetic NMEA sentence below.
        if (location.hasAccuracy()) {
            String strProvider = location.getProvider();

            if (strProvider.equals(LocationManager.GPS_PROVIDER)
                    || strProvider.equals(LocationManager.NETWORK_PROVIDER)) {
                m_nTime = location.getTime() / 1000;
            }

            // After the second fix only GPS locations reach the engine; before it, every provider
            // with accuracy does, so network positions fill in until GPS is settled.
            if (m_bSecondFix == true) {
                if (strProvider.equals(LocationManager.GPS_PROVIDER)) {
                    NaviInterface.InputLocation(strProvider,
                            location.hasSpeed(),
                            location.hasAccuracy(),
                            location.hasBearing(),
                            m_nTime,
                            location.getLatitude(),
                            location.getLongitude(),
                            location.getAltitude(),
                            location.getAccuracy(),
                            location.getBearing(),
                            location.getSpeed(),
                            satellites_fix_count);
                }
            } else {
                NaviInterface.InputLocation(strProvider,
                        location.hasSpeed(),
                        location.hasAccuracy(),
                        location.hasBearing(),
                        m_nTime,
                        location.getLatitude(),
                        location.getLongitude(),
                        location.getAltitude(),
                        location.getAccuracy(),
                        location.getBearing(),
                        location.getSpeed(),
                        satellites_fix_count);
            }

            // Once the first fix is known, the next accurate location sets m_bSecondFix, and
            // m_nGpsCount counts accurate locations from that point.
            if (m_bFirstFix) {
                if (m_nGpsCount > 4) {
                    m_bSecondFix = true;
                }

                m_bSecondFix = true;

                m_nGpsCount++;
            }

            // Until the first fix, each accurate location also seeds the map position manager,
            // except for service types 21, 26, 48, 28 and 27.
            if (!m_bFirstFix) {
                if (ANaviApplication.getRoutePathInfo().m_nServiceType != 21
                        && ANaviApplication.getRoutePathInfo().m_nServiceType != 26
                        && ANaviApplication.getRoutePathInfo().m_nServiceType != 48
                        && ANaviApplication.getRoutePathInfo().m_nServiceType != 28
                        && ANaviApplication.getRoutePathInfo().m_nServiceType != 27) {
                    AMapPositionManager.setLocationWps(location);
                }
            }

        }

        boolean bNoNMEA = false;

        // NMEA synthesis is enabled for one device model and for Android P and later; it runs only
        // while no real sentence has arrived.
        if (Build.MODEL.equals("iPC-M79")) {
            bNoNMEA = true;
        }

        if (Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.P) {
            bNoNMEA = true;
        }

        if (bNoNMEA && !isNMEA_Received) {
            // Before any status event the receiver is assumed online; after one, it counts as
            // online only once a first fix has been reported.
            if (isGPS_StatusReceived) {
                mNmeaData.setGPSOnline(m_bFirstFix);
            } else {
                mNmeaData.setGPSOnline(true);
            }

            // Builds a sentence from the Location through NMEAData and sends it down the same path
            // as real NMEA.
            strLocEvent = mNmeaData.getRawInfo(location);
            processGPSData(strLocEvent);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        if (ANaviApplication.m_GPSServiceListener != null) {
            ANaviApplication.m_GPSServiceListener.onStatusChanged(provider, status, extras);
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        if (ANaviApplication.m_GPSServiceListener != null) {
            ANaviApplication.m_GPSServiceListener.onProviderEnabled(provider);
        }

        // Both branches are empty; only the forwarding above has an effect.
        if (provider.contains(LocationManager.NETWORK_PROVIDER)) {
        } else if (provider.contains(LocationManager.GPS_PROVIDER)) {
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        if (ANaviApplication.m_GPSServiceListener != null) {
            ANaviApplication.m_GPSServiceListener.onProviderDisabled(provider);
        }

        if (provider.contains(LocationManager.NETWORK_PROVIDER)) {
        } else if (provider.contains(LocationManager.GPS_PROVIDER)) {
        }
    }

    @Override
    public void onGpsStatusChanged(int event) {
        // Any status event marks status as received, which changes the online flag used for
        // synthetic NMEA.
        isGPS_StatusReceived = true;

        switch (event) {
            case GpsStatus.GPS_EVENT_STARTED:
                isNMEA_Available = true;
                break;

            case GpsStatus.GPS_EVENT_STOPPED:
                isNMEA_Available = false;
                // When GPS stops, the service starts itself again, which runs onStartCommand and
                // reattaches the listeners and the foreground notification.
                this.startService(new Intent(this, GPSService.class));
                break;

            case GpsStatus.GPS_EVENT_FIRST_FIX:
                m_bFirstFix = true;
                AMapPositionManager.set_FirstFix(true);
                break;

            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                // Reads a fresh satellite snapshot at each status event.
                GpsStatus tmpGpsStatus = mLocationMgr.getGpsStatus(null);

                int maxSatellites = tmpGpsStatus.getMaxSatellites();
                Iterator<GpsSatellite> it = tmpGpsStatus.getSatellites().iterator();

                int cntSatellites = 0;
                satellites_fix_count = 0;

                // count satellites with a usable signal strength
                while (it.hasNext() && cntSatellites <= maxSatellites) {
                    // The loop ends at the end of the list or after maxSatellites + 1 entries;
                    // with SNRs 35, 20 and 41, for example, the count is 2.
                    if (it.next().getSnr() > 30)
                        satellites_fix_count++;
                    cntSatellites++;
                }
                break;
        }
    }

    /**
     * ************************************************************************
     * *** functions needed for SensorEventListener implementation
     * ************************************************************************
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only accelerometer events are processed.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            long curTime = System.currentTimeMillis();

            long gabOfTime = (curTime - lastTime);

            // Events closer than 500 ms to the last processed one are skipped; lastTime starts at
            // zero, so the first event is always processed, with a huge gap and a near-zero speed.
            if (gabOfTime > 500) {
                // low-pass filter to isolate gravity
                m_gravity_data[0] = 0.8f * m_gravity_data[0] + 0.19999999f * event.values[0];
                m_gravity_data[1] = 0.8f * m_gravity_data[1] + 0.19999999f * event.values[1];
                m_gravity_data[2] = 0.8f * m_gravity_data[2] + 0.19999999f * event.values[2];

                // Subtracting the gravity estimate leaves linear acceleration; with gravity 0 and
                // a z value of 9.8, the first sample gives gravity 1.96 and acceleration 7.84.
                m_accel_data[0] = event.values[0] - m_gravity_data[0];
                m_accel_data[1] = event.values[1] - m_gravity_data[1];
                m_accel_data[2] = event.values[2] - m_gravity_data[2];

                x = m_accel_data[0];
                y = m_accel_data[1];
                z = m_accel_data[2];

                lastTime = curTime;

                // Change in the summed axes, divided by the gap in ms and scaled by 10000; a
                // change of 5 over 600 ms gives about 83, above the threshold of 80.
                speed = Math.abs(x + y + z - lastX - lastY - lastZ) / gabOfTime * 10000;

                if (speed > SHAKE_THRESHOLD) {
                    // The value reaches the engine only when an instance exists; otherwise it is
                    // dropped.
                    if (NaviInterface.IsInstance()) {
                        NaviInterface.InputSensor(speed);
                    }

                } // end of [if (speed > SHAKE_THRESHOLD)]

                // The previous values are updated for every sampled event, not just those above
                // the threshold.
                lastX = x;
                lastY = y;
                lastZ = z;
            }
        }
    } // end of [public void onSensorChanged(SensorEvent event)]

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * ############################################################################
     * # functions for GPS TurnOn/TurnOff
     * ############################################################################
     */
    /**
     * GPS Module 빨리 키기
     */
    public void turnOnGPS() {
        // 리스너 붙이기 위해
        InitGPSListeners();
    }

    /**
     * GPS Module 빨리 끄기
     */
    public void turnOffGPS() {
        // Both branches remove the same listeners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            RemoveGPSListeners();
        } else {
            RemoveGPSListeners();
        }
    }

    /**
     * 리스너 등록하여 GPS Info 를 받을 수 있게 한다.
     */
    private void InitGPSListeners() {
        // The NMEA message listener is created once and reused, so the same object can later be
        // removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && listener == null) {
            listener = new OnNmeaMessageListener() {
                @Override
                public void onNmeaMessage(String nmea, long l) {
                    if (nmea != null) {
                        isNMEA_Received = true;
                        processGPSData(nmea);
                    }
                }
            };
        }

        if (mLocationMgr != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
                // NMEA is marked available on API level 7 and later.
                isNMEA_Available = true;
            } else {
                isNMEA_Available = false;
            }

            // Registration happens only when location mode is 0; in any other mode no location,
            // NMEA or status listener is added.
            if (mApp.getLocationMode() == 0) {
                // Network updates are requested only if that provider exists and is enabled,
                // whereas GPS updates are requested without that check.
                if (mLocationMgr.getAllProviders().contains(LocationManager.NETWORK_PROVIDER) && mLocationMgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    // Service type 32 uses a 500 ms interval, all others 1000 ms.
                    if (ANaviApplication.getRoutePathInfo().m_nServiceType == 32) {
                        mLocationMgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, GPS_UPDATE_MS_TH_CITSBUS, GPS_UPDATE_METERS_TH, this);
                    } else {
                        mLocationMgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, GPS_UPDATE_MS_TH, GPS_UPDATE_METERS_TH, this);
                    }
                }

                if (ANaviApplication.getRoutePathInfo().m_nServiceType == 32) {
                    mLocationMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, GPS_UPDATE_MS_TH_CITSBUS, GPS_UPDATE_METERS_TH, this);
                } else {
                    mLocationMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, GPS_UPDATE_MS_TH, GPS_UPDATE_METERS_TH, this);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // new Handler() ties NMEA callbacks to the calling thread's looper, the main
                    // thread when reached from onStartCommand.
                    mLocationMgr.addNmeaListener(listener, new Handler());
                }

                mLocationMgr.addGpsStatusListener(this);
            }
        }
    }

    /**
     * 리스너 제거
     */
    private void RemoveGPSListeners() {
        // Undoes the registrations made by InitGPSListeners; on Android N and later the stored
        // NMEA listener is removed too.
        if (mLocationMgr != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mLocationMgr.removeNmeaListener(listener);
            }
            mLocationMgr.removeGpsStatusListener(this);
            mLocationMgr.removeUpdates(this);
        }
    }

    /**
     * ############################################################################
     * # function to send gps data to navigation engine
     * ############################################################################
     */
    private void processGPSData(String logString) {
        // Sentences that arrive before the engine exists are discarded.
        if (NaviInterface.IsInstance()) {
            NaviInterface.InputNmea(logString);
        }
    }

    /**
     * 로그 저장
     */
    private void logsave(String str) throws IOException {
        // File and writer are opened lazily on the first write and kept open; onDestroy closes the
        // writer.
        if (mApp.getEnableSaveGPSLog() == true) {
            if (mSaveFile == null) {
                mSaveFile = new File(mStrFileName);
                if (!mSaveFile.exists()) {
                    // createNewFile needs the log directory to exist, which existFolder provides;
                    // without it an IOException is thrown.
                    mSaveFile.createNewFile();
                }
            }

            if (mSaveWriter == null) {
                mSaveWriter = new FileWriter(mSaveFile, true);
            }

            mSaveWriter.append(str);
            // Flushing after each append keeps the file current if the process dies.
            mSaveWriter.flush();
        }
    }

    /**
     * 로그
     */
    public void existFolder() {
        // Creates the log directory and any missing parents; an existing directory is left as it
        // is.
        File f = new File(mStrLogPath);
        if (!f.exists()) {
            f.mkdirs();
        }
    }
}
