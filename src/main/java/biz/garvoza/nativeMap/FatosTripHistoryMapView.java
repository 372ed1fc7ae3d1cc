/*
 * Draws a trip-history map with OpenGL through a native map engine, which is reached by the handle
 * kept in ANaviApplication.m_MapMoveHandle. The constructors create that handle, initialize the
 * engine and register this view as its own renderer. onSurfaceCreated then centers the map on the
 * current location. Each onDrawFrame passes the TouchInfo state and offsets to
 * nativeMapUpdateRender, and keeps the view level and view mode in step with the application.
 * onSwapEnd paces frames to the configured FPS and reports readiness, and onDestroy releases the
 * handle.
 */
package biz.garvoza.nativeMap;

import android.content.Context;
import android.graphics.PointF;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.WindowManager;

import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapPositionManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FatosTripHistoryMapView extends FatosGLSurfaceView implements FatosGLSurfaceView.Renderer, GestureDetector.OnGestureListener,
        ScaleGestureDetector.OnScaleGestureListener, RotationGestureDetector.OnRotationGestureListener {
    public  static final String TAG = "AMAP";
    /**
     * Six seconds; onDrawFrame schedules UpdateTouchMode this long after it applies a view level
     * change.
     */
    private static final long TOUCH_AUTO_MODE_TIME = (6L * 1000L);
    private static final long TOUCH_FLING_SENSITIVY = 700;
    /**
     * A fling starts only when the speed on either axis is above this many pixels per second, e.g.
     * velocityX 4500 qualifies but 3000 on both axes does not.
     */
    private static final long TOUCH_FLING_SENSITIVY_X = 4000;
    private static final long TOUCH_FLING_SENSITIVY_Y = 4000;
    private int mFps = 30;
    /**
     * Kept in step with mFps by setFps; integer division gives 33 ms per frame at 30 fps.
     */
    private long mDelayTime = 1000 / 30;
    /**
     * Time the last paced swap finished; 0 means no paced frame has finished yet.
     */
    private long mEndTime = 0L;
    private float mScale = 1.0f;
    /**
     * Last mode sent to the native engine; onDrawFrame compares it with m_gApp.m_nCurMapMode every
     * frame.
     */
    private int mMapViewMode = 0;
    private float mHeightCenter = 0.5f;
    private float mHeightCenter_Target = 0.5f;
    private float mTilt = 45.0f;
    private float mTilt_Target = 45.0f;
    private Handler mTouchUpdateHander = null;
    private double mLastAngle = 0.0;
    private double mThisAngle = 0.0;
    private double mNowAngle = 0.0;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;
    private RotationGestureDetector  roateDetector;

    private TouchInfo mTouchInfo = null;
    private OnFatosMapListener mCallback = null;
    private boolean m_bTouchOn = false;
    private float m_nMapMoveLevel = 0;
    /**
     * Counted down by onSwapEnd so that onMapReady fires once, after the second buffer swap.
     */
    private int mReadyCount = 2;
    // Map object types; visibility flags below are index-aligned with this array
    private int[] m_MapObjType = {7, 0, 1, 5, 6, 3, 2, 4, 11};
    /**
     * Passed with m_MapObjType to nativeMapSetVisible in initMap, so both arrays must keep the
     * same length.
     */
    private boolean[] m_bMapObjVisible = {
            false,
            false,
            true,
            true,
            true,
            false,
            false,
            false,
            true};
    private FatosMapAnimation mMapAni = null;
    private int oldval = 0;
    private Runnable UpdateTouchMode = new Runnable() {

        @Override
        public void run() {
            mapMoveCurPos();
        }
    };
    private ANaviApplication m_gApp;

    private boolean m_bSkipFling = false;

    public class TouchInfo {
        /**
         * Fraction of the remaining distance to flingx/flingy that x and y cover per frame; with
         * flingx 0, x goes 40, 32, 25.6 and so on.
         */
        public static final float deceleration = 0.2f;
        /**
         * Read by onDrawFrame: state 1 advances the fling, and states 0 and 2 sync the view level.
         */
        private int State = 0;
        public boolean isMultiTouch = false;
        public boolean isFling = false;
        public float x = 0.0f;
        public float y = 0.0f;
        public float rotate = 0.0f;
        public float scale = 0.0f;
        public float flingx = 0.0f;
        public float flingy = 0.0f;

        public float velox = 0.0f;
        public float veloy = 0.0f;

        public int flingCount = 0;

        public PointF[] mTouchPrvPos = new PointF[2];
        public PointF[] mTouchNowPos = new PointF[2];
        public PointF mTouchPrvCenter = new PointF();

        public float mLastAngle = Float.MIN_VALUE;

        public int mActivePointerID = MotionEvent.INVALID_POINTER_ID;
        public int mSubPointerID = MotionEvent.INVALID_POINTER_ID;

        public int mTouchPrvCount = 0;
        public int mTouchNowCount = 0;


        TouchInfo() {
            for (int index = 0; index < 2; index++) {
                mTouchPrvPos[index] = new PointF(Float.MIN_VALUE, Float.MIN_VALUE);
                mTouchNowPos[index] = new PointF(Float.MIN_VALUE, Float.MIN_VALUE);
            }
            mTouchPrvCenter.set(Float.MIN_VALUE, Float.MIN_VALUE);
        }

        /**
         * 이동 감속 예약 처리
         */
        public void makeNextFling() {
            // A pinch or other multi-touch gesture keeps the fling counter at zero and leaves the
            // offsets untouched.
            if (isMultiTouch) {
                flingCount = 0;
                return;
            }

            if (isFling) {
                x = x + (flingx - x) * (deceleration);
                y = y + (flingy - y) * (deceleration);

                // The counter is checked before it is incremented, so at 30 fps the fling stops on
                // the 32nd call and its offsets drop to zero.
                if (flingCount > mFps) {
                    isFling = false;
                    x = 0.0f;
                    y = 0.0f;
                    velox = 0.0f;
                    veloy = 0.0f;
                }

            }
            flingCount++;
        }

        /**
         * Touch State 설정
         */
        public void setState(int new_State) {
            // The side effect runs before State is stored; state 2 recenters the map, at 0.5 of
            // the height in map mode 1 and at 0.77 otherwise.
            if (new_State == 3) {
                setRenderMode(0);
            } else if (new_State == 2) {
                if (m_gApp.m_nCurMapMode != 1) {
                    NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapMoveHandle, m_gApp.m_fScreenX, 0.77f);
                } else {
                    NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapMoveHandle, m_gApp.m_fScreenX, 0.5f);
                }
                setRenderMode(1);
            }
            State = new_State;
        }

        /**
         * Touch State 얻기
         */
        public int getState() {
            return State;
        }

        /**
         * 데이터 초기화
         */
        public void resetValue() {
            x = 0.0f;
            y = 0.0f;
            rotate = 0.0f;
            scale = 0.0f;

            velox = 0.0f;
            veloy = 0.0f;

            flingCount = 0;
        }

        /**
         * Unlike resetValue, x and y are kept; only the velocities and counter are cleared, and
         * only when a fling was active.
         */
        public void resetFling() {
            if (isFling) {
                velox = 0.0f;
                veloy = 0.0f;
                flingCount = 0;
            }
            isFling = false;
        }
    }


    public interface OnFatosMapListener {
        public void onUpdateMapStatus(int nStatus);

        public void onMapReady();
    }

    public void setOnFatosMapListener(OnFatosMapListener listener) {
        mCallback = listener;
    }

    /**
     * m_gApp must be assigned before initMap, because initEGLConfig and FatosMapAnimation read it.
     */
    public FatosTripHistoryMapView(Context context) {
        super(context);
        mTouchUpdateHander = new Handler();
        mTouchInfo = new TouchInfo();

        // EGL Config Choise
        m_gApp = (ANaviApplication) context.getApplicationContext();
        initMap(context);
    }

    public FatosTripHistoryMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchUpdateHander = new Handler();
        mTouchInfo = new TouchInfo();
        m_gApp = (ANaviApplication) context.getApplicationContext();
        initMap(context);
    }

    /**
     * The map handle is created first because the animation object and each later native call take
     * it. The GLES version and EGL chooser are set before setRenderer.
     */
    private void initMap(Context context) {
        setEGLContextClientVersion(2);

        initEGLConfig();

        ANaviApplication.m_MapMoveHandle = NativeNavi.nativeCreateMapHandle(0);
        mMapAni = new FatosMapAnimation(ANaviApplication.m_MapMoveHandle, m_gApp);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display Disp = wm.getDefaultDisplay();

        NativeNavi.nativeMapInitialize(ANaviApplication.m_MapMoveHandle, Disp, Environment.getExternalStorageDirectory().getAbsolutePath());
        NativeNavi.nativeMapSetVisible(ANaviApplication.m_MapMoveHandle, m_MapObjType, m_bMapObjVisible);

        gestureDetector = new GestureDetector(context, this);
        scaleGestureDetector = new ScaleGestureDetector(context, this);

        setRenderer(this);
        setRenderMode(1);
        mTouchInfo.setState(0);
    }

    private void initEGLConfig() {
        FatosMapEGLConfig MapConfig = m_gApp.GetEGLConfig();
        setEGLConfigChooser(MapConfig.red,
                MapConfig.green,
                MapConfig.blue,
                MapConfig.alpha,
                MapConfig.depth,
                MapConfig.stencil,
                MapConfig.multisample);
    }

    public int getFps() {
        return mFps;
    }

    /**
     * Accepts 1 to 60 and otherwise returns false without changes; e.g. 60 gives a 16 ms delay.
     */
    public boolean setFps(int fps) {
        if (fps <= 0 || fps > 60) return false;
        mFps = fps;
        mDelayTime = 1000 / fps;
        return true;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // The native GL resources are created on each new surface. The map is then placed at the
        // stored current location with angle and tilt at zero and level 17.5.
        NativeNavi.nativeMapCreateGL(ANaviApplication.m_MapMoveHandle);
        AMapPositionManager.loadCurrentLocation();
        double dCurX = AMapPositionManager.getCurrentLonX();
        double dCurY = AMapPositionManager.getCurrentLatY();

        NativeNavi.nativeMapSetPosWGS84(ANaviApplication.m_MapMoveHandle, dCurX, dCurY);
        NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapMoveHandle, 0.5f, 0.5f);

        NativeNavi.nativeMapSetViewAngle(ANaviApplication.m_MapMoveHandle, 0.0f);
        NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapMoveHandle, 0.0f);
        NativeNavi.nativeMapSetViewLevel(ANaviApplication.m_MapMoveHandle, 17.5f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        NativeNavi.nativeMapViewSize(ANaviApplication.m_MapMoveHandle, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {

        // The state is read once; later checks use this snapshot even after setState changes the
        // live value.
        int iState = mTouchInfo.getState();
        if (iState == 1) {
            mTouchInfo.makeNextFling();
        }
        if (iState == 0 || iState == 2) {
            // While idle or in state 2, the application's stored level overrides the engine's
            // level.
            if (NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapMoveHandle) != m_gApp.getViewLevel(ANaviApplication.m_MapMoveHandle)) {
                NativeNavi.nativeMapSetViewLevel(ANaviApplication.m_MapMoveHandle, m_gApp.getViewLevel(ANaviApplication.m_MapMoveHandle));
                mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
                // All pending posts on the handler are cleared, so only one delayed
                // UpdateTouchMode is ever queued.
                mTouchUpdateHander.removeCallbacksAndMessages(null);
                mTouchUpdateHander.postDelayed(UpdateTouchMode, (TOUCH_AUTO_MODE_TIME));
            }
        }

        if (mMapViewMode != m_gApp.m_nCurMapMode) {
            setMapViewMode(m_gApp.m_nCurMapMode);
        }

        // The animation is stepped with wall-clock milliseconds before rendering, so its changes
        // show in this frame.
        if(mMapAni != null) mMapAni.Animate(System.currentTimeMillis());


        // When makeNextFling ended the fling this frame, the renderer receives state 0 rather than
        // 1.
        if (iState == 1 && mTouchInfo.isFling == false) {
            mTouchInfo.setState(0);
        }

        NativeNavi.nativeMapUpdateRender(ANaviApplication.m_MapMoveHandle, mTouchInfo.getState(),
                mTouchInfo.x, mTouchInfo.y, mTouchInfo.rotate, mTouchInfo.scale);
        // iState is still 1, so this runs in the same frame as the reset above. The level the
        // fling left in the engine is saved to the application, so the next idle frame's check
        // does not undo it.
        if (iState == 1 && mTouchInfo.isFling == false) {
            mTouchInfo.setState(0);

            float newval = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapMoveHandle);
            if (newval != m_gApp.getViewLevel(ANaviApplication.m_MapMoveHandle)) {
                m_gApp.setViewLevel(ANaviApplication.m_MapMoveHandle, newval);
            }
        }


    }



    @Override
    public void onSwapEnd(int nCount) {
        // The >0 guard makes the ready callback fire only once.
        if (mReadyCount > 0) {
            mReadyCount--;
            if (mReadyCount <= 0) {
                if (mCallback != null)
                    mCallback.onMapReady();
            }
        }
        // In render mode 0 the view only yields briefly and does no pacing, and mEndTime is left
        // as it was.
        if (getRenderMode() == 0) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return;
        }
        if (mEndTime == 0L) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            // The view sleeps for the rest of the frame budget, or 5 ms when already late; with
            // mDelayTime 33, 20 ms elapsed gives 13 ms and 40 ms gives 5 ms.
            long mDifTime = System.currentTimeMillis() - mEndTime;
            long TimeDelay = 5L;
            if (mDifTime < mDelayTime) {
                TimeDelay = (mDelayTime - mDifTime);
            }
            try {
                Thread.sleep(TimeDelay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Taken after the sleep, so the next gap includes the time spent rendering the next frame.
        mEndTime = System.currentTimeMillis();
    }

    @Override
    public void onMemoryWarnning() {
        NativeNavi.nativeMapMemoryWarning(ANaviApplication.m_MapMoveHandle);
    }

    @Override
    public void onDestroy() {
        // The handle is zeroed whether or not the native calls ran, so a second call skips them.
        if (ANaviApplication.m_MapMoveHandle != 0 && NaviInterface.IsInitialize()) {
            NativeNavi.nativeMapDestroyGL(ANaviApplication.m_MapMoveHandle);
            NativeNavi.nativeDestroyMapHandle(ANaviApplication.m_MapMoveHandle);
        }

        ANaviApplication.m_MapMoveHandle = 0L;
    }

    public void setAniInfo(MapAnimation aniInfo) {
        if(mMapAni != null) {
            mMapAni.setAnimationInfo(ANaviApplication.m_MapMoveHandle, aniInfo);
        }
    }



    /**
     * The native call takes parallel arrays of ids, longitudes and latitudes; here each holds a
     * single pin.
     */
    public void setPinImg(double dLonX, double dLatY, int nPinType) {
        double[] coordxs = new double[1];
        double[] coordys = new double[1];
        int[] ids = new int[] { 7 };
        ids[0] = nPinType;
        coordxs[0] = dLonX;
        coordys[0] = dLatY;
        Log.i(TAG, "##### coordX : " + coordxs[0] + " coordY : " + coordys[0]);
        NativeNavi.nativeMapSetPinPos(ANaviApplication.m_MapMoveHandle, ids, coordxs, coordys);
    }

    @Override
    public void OnRotation(RotationGestureDetector detector) {
        // The angle reaches the engine on the next onDrawFrame through TouchInfo.rotate.
        mTouchInfo.rotate = roateDetector.getAngle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed here and none is passed to the gesture detectors.
        return true;
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling is ignored once a multi-touch gesture has been flagged.
        if (mTouchInfo.isMultiTouch) {
            mTouchInfo.isFling = false;
            return false;
        }
        if (Math.abs(velocityX) > TOUCH_FLING_SENSITIVY_X || Math.abs(velocityY) > TOUCH_FLING_SENSITIVY_Y) {
            if (m_bSkipFling == true) {
                m_bSkipFling = false;
                return true;
            }

            // A fling already in progress is not restarted by a new one.
            if (mTouchInfo.isFling) {
                return true;
            }
            mTouchInfo.isFling = true;
            mTouchInfo.flingCount = 0;

            mTouchInfo.setState(1);
            // The start offset is a quarter of the drag distance, e.g. 200 px gives 50. Setting
            // state 1 makes onDrawFrame decay it through makeNextFling.
            mTouchInfo.x = (e2.getX() - e1.getX()) * 0.25f;
            mTouchInfo.y = (e2.getY() - e1.getY()) * 0.25f;

            mTouchInfo.velox = (float) 0;
            mTouchInfo.veloy = (float) 0;
        } else {
            mTouchInfo.isFling = false;
            mTouchInfo.flingCount = 0;
            return false;
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        mTouchInfo.isMultiTouch = true;
        // The factor is sent to the native renderer as it is on each frame until onScaleEnd zeroes
        // it.
        mTouchInfo.scale = detector.getScaleFactor();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        mTouchInfo.isMultiTouch = true;
        // Zero means no zoom to the renderer until the first onScale.
        mTouchInfo.scale = 0.0f;
        mScale = 1.0f;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        mTouchInfo.scale = 0.0f;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Modes 0 to 2 are stored and forwarded; any other value is ignored, and mMapViewMode keeps
     * its previous value.
     */
    public void setMapViewMode(int mode) {
        switch(mode) {
            case 0 :
                mMapViewMode = 0;
                NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapMoveHandle, 0);
                break;
            case 1:
                mMapViewMode = 1;
                NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapMoveHandle, 1);
                break;
            case 2:
                mMapViewMode = 2;
                NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapMoveHandle, 2);
                break;
        }
    }

    public void mapMoveCurPos() {
    }

}
