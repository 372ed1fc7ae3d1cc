/*
 * Connects a native map engine to an OpenGL surface view. It creates the map handle, forwards
 * surface and frame callbacks to the native renderer, and turns touch, fling, scale and rotation
 * gestures into per-frame pan, zoom, rotate and tilt input. Touch handlers write deltas and a
 * numeric state into the shared TouchInfo object; onDrawFrame reads and clears them, advances
 * fling decay and the FatosMapAnimation, and passes everything to nativeMapUpdateRender. The
 * public move, zoom, mode and setAniInfo calls load the shared MapAnimation with angle, tilt,
 * centre, level and position targets and hand it to the animation runner. The map handle, screen
 * centre fractions and current drive mode live in application fields that this view both reads and
 * overwrites.
 */
package biz.garvoza.nativeMap;

import android.content.Context;
import android.graphics.PointF;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view is its own renderer and the listener for all three gesture detectors, so frame
 * callbacks and input callbacks share the fields below; only the TouchInfo pan fields and state
 * are guarded, by locking on mTouchInfo.
 */
public class FatosMainMapView extends FatosGLSurfaceView implements
        FatosGLSurfaceView.Renderer,
        GestureDetector.OnGestureListener,
        ScaleGestureDetector.OnScaleGestureListener,
        RotationGestureDetector.OnRotationGestureListener
{

    /**
     * Pixel threshold for gestureTolerance: a change in finger span counts only when it is larger
     * than 7 px.
     */
    private static final int   SPAN_SLOP          = 7;

    private static final long  TOUCH_FLING_VELOCITY_MAX = 4000;

    /**
     * First-finger position recorded on ACTION_DOWN.
     */
    private float              oldX;

    private float              oldY;

    private float              newX;

    private float              newY;

    // fling velocity thresholds
    private static long        TOUCH_FLING_SENSITIVY_X  = 4000;
    /**
     * These are static and not final: initMap sets both to 3000 px/s for every instance, so 4000
     * only holds before the first view is built.
     */
    private static long        TOUCH_FLING_SENSITIVY_Y  = 4000;

    private static final long  TOUCH_AUTO_MODE_TIME = 6000;

    private GestureDetector    gestureDetector;

    public static final boolean DEBUG          = true;
    /**
     * Index 0 is true while the first finger is down and index 1 while a second is down.
     * startTracking sets a prefix and stopTracking clears a suffix, so lifting the first finger
     * clears both.
     */
    protected boolean[]        tracking           =
    { false, false };

    /**
     * Extra delay in ms that onLongPress waits, on top of GestureDetector's own long-press
     * timeout, before it checks that the finger is still down.
     */
    public static final int    LONG_PRESS_DURATION = 2000;

    public static final String TAG              = "AMAP";

    /**
     * Two-finger mode flags, set from analyser gesture codes in onTouchEvent and onScale. While
     * tilt mode is on, vertical moves change tilt and scaling is suppressed. Pinch mode lets scale
     * factors through. A second-finger lift clears both.
     */
    private boolean            m_bTiltMode        = false;
    private boolean            m_bPinchUnPinchMode  = false;

    /**
     * Set when a second finger lifts, so that GestureDetector's next fling for the remaining
     * finger is ignored once. It is cleared on the next down or by that skipped fling.
     */
    private boolean            m_bSkipFling       = false;

    /**
     * Frame count after which makeNextFling ends a fling. setFps only accepts values from 1 to 60.
     */
    private int                mFps               = 78;                                   // All FPS

    /**
     * Target milliseconds per frame for onSwapEnd pacing. It is 1000 / fps with integer division,
     * so 25 fps gives 40 ms and 30 fps gives 33 ms.
     */
    private long               mDelayTime         = 1000 / 25;                            // All FPS
    /**
     * Time at which the last paced onSwapEnd finished. While it is 0, onSwapEnd only yields for 1
     * ms.
     */
    private long               mEndTime           = 0;

    // Fps
    private long               mFrameCountPerSec  = 0;
    private long               mFCPS_Start;
    private long               mFCPS_End;

    private float              m_fFPS_Now         = 0;

    private float              mScale             = 1.0f;
    private float              mPrvScale          = 1.0f;

    private int                m_Width;
    private int                m_Height;

    /**
     * Last drive mode applied by onDrawFrame. The starting value -1 matches none of the modes 0, 1
     * and 2 handled below, so the first frame applies the app's current mode.
     */
    private int                mMapViewMode       = -1;

    private float              mHeightCenter      = 0.5f;

    private float              mHeightCenter_Target = 0.5f;

    private float              mTilt              = 45;
    private float              mTilt_Target       = 45;

    /**
     * Handler bound to the thread that constructed the view. Every move and zoom entry point
     * clears all its callbacks and messages, so no queued UpdateTouchMode recentre runs after
     * them.
     */
    private Handler            mTouchUpdateHander   = null;
    private double             mLastAngle           = 0;
    private double             mThisAngle           = 0;
    private double             mNowAngle            = 0;

    /**
     * Shared input record: touch and gesture callbacks write it, and onDrawFrame consumes it. Pan
     * writes, the per-frame snapshot and setState all use this object's monitor.
     */
    private TouchInfo          mTouchInfo           = null;

    private OnFatosMapListener mCallback            = null;
    private OnFatosMapStateUpdateListener mMapStateCallback = null;

    private boolean            m_bTouchOn           = false;
    private float              m_nMapMoveLevel      = 0;

    private FatosMapAnimation        mMapAni           = null;

    private Context            m_Context          = null;

    private boolean            m_bFirstTouch      = false;

    /**
     * Decremented once per onSwapEnd. onMapReady fires on the swap that brings it to 0, and only
     * if mCallback is set at that moment.
     */
    private int                mReadyCount        = 2;                                   //맵시작 할때 몇번 draw할지 카운팅

    /**
     * True from ACTION_DOWN until ACTION_UP. The delayed long-press check in onLongPress reads it.
     */
    private boolean            m_IsTouching       = false;
    
    /**
     * Offset, in screen fractions, added to every centre target given to m_ViewModeAni.
     * getMapShiftCenter returns this same array, so a caller that writes into it changes the
     * offset.
     */
    private float[]            m_ShiftCenter      = new float[2];

    /**
     * Set by mapMove so that when the animation reports 4, onDrawFrame settles to state 0 instead
     * of 2; it is cleared there.
     */
    private Boolean            mbln_MapMove       = false;

    /**
     * Last level sent to mMapStateCallback, in the getUIViewLevel form.
     */
    private int                m_UIViewLevel      = 0;
    
    /**
     * One-element arrays passed to nativeMapSetVisible: object type 2 and its visibility flag,
     * toggled by setMapStatus.
     */
    private int[]              m_MapObjType       = {2};
    private boolean[]          m_bMapObjVisible   = {false};
    // TILT
    private float              m_fTilt            = 0;
    private int                oldval             = 0;

    // initializes the previous y coordinate
    private float              previousRawY       = 0;

    /*
     * GESTURE ENGINE */
    private FatosMapGestureAnalyser       m_FMGA; 

    /**
     * onTouchEvent feeds both detectors every event, and their callbacks come back to this view.
     */
    private ScaleGestureDetector scaleGestureDetector;
    private RotationGestureDetector roateDetector;
    /**
     * Finger count of the previous event, either 1 or 2, so the reset on entering multi-touch runs
     * once per gesture.
     */
    private int                bBeforeCount       = 1;
    /**
     * Backup of the drive mode, taken when a zoom below level 4 forces mode 1. It is restored when
     * zooming back to 4 or more, or by the car recentring calls.
     */
    private boolean            m_bManualChangeMapMode = false;
    private int                m_nBeforeMapMode   = 1;

    /**
     * Native angle and tilt captured with that backup. Only the tilt is reused, when restoring
     * mode 0 in onMapLevelInOut.
     */
    private float              m_fBeforeAngle     = 0;
    private float              m_fBeforeTilt      = 0;

    /**
     * Animation type for the angle, tilt and centre targets set in onMapLevelInOut. The level
     * target uses the type the caller passes.
     */
    private int                m_nZoomInOutAniType = 2;

    private ANaviApplication    m_gApp;                  // global var

    /**
     * When run, recentres on the car through mapMoveCurPos. Every move and zoom entry point
     * removes it from mTouchUpdateHander first.
     */
    private Runnable           UpdateTouchMode      = new Runnable() {
                                                        @Override
                                                        public void run()
                                                        {
                                                            mapMoveCurPos();
                                                        }
                                                    };

    /**
     * Single animation description reused by every move, zoom and mode call. Each call sets only
     * the targets it needs on it before passing it to mMapAni.
     */
    private MapAnimation       m_ViewModeAni        = new MapAnimation();
    
    /**
     * Output buffer that nativeConvWorldtoWGS84 fills with longitude and latitude for a picked
     * object.
     */
    private double[]   m_dMapWGS84     = new double[2];
    /**
     * Native map angle recorded when a rotation gesture started. Float.MAX_VALUE means nothing is
     * recorded yet; second-finger down and up reset it to that.
     */
    private float              m_fBeforeMapAngle  = Float.MAX_VALUE;

    private int                m_nSetAngleCnt     = 0;
    private int nPreStatus = 0;

    /**
     * Last scale factor from the detector and the extra amount onScale adds to it. onScaleBegin
     * resets both.
     */
    private float mScaleFactor = 1;
    private float mScaleCal    = 0;

    /*
     * TouchInfo Class
     */

    public class TouchInfo
    {

        /**
         * Numeric interaction state that is passed to the native renderer each frame. In this file
         * 3 is set for one finger, 4 for two or more, 1 for a fling or a zoom below level 4, 5 for
         * programmatic moves, and 0 or 2 on release or status changes. It starts at 2.
         */
        private int   State   = 2;

        public boolean isMultiTouch   = false;

        public boolean isFling        = false;
        public boolean isScaling      = false;

        /**
         * Per-frame input for nativeMapUpdateRender: accumulated pan in x and y, plus rotate and
         * scale.
         */
        public float   x              = 0;
        public float   y              = 0;
        public float   rotate         = 0;
        public float   scale          = 0;

        /**
         * Target that makeNextFling eases x and y toward while a fling runs.
         */
        public float   flingx         = 0;
        public float   flingy         = 0;

        public float   velox          = 0;
        public float   veloy          = 0;

        public int     flingCount     = 0;
        /**
         * Fraction of the remaining distance to flingx and flingy that is covered each frame.
         */
        public float   deceleration   = 0.05f;

        /**
         * Previous and current positions for up to two pointers; index 0 of the previous positions
         * follows mActivePointerID. All start at Float.MIN_VALUE.
         */
        public PointF[] mTouchPrvPos    = new PointF[2];
        public PointF[] mTouchNowPos    = new PointF[2];
        public PointF   mTouchPrvCenter = new PointF();
        public float   mLastAngle     = Float.MIN_VALUE;

        /**
         * Pointer IDs; -1 means no pointer is tracked.
         */
        public int     mActivePointerID = -1;
        public int     mSubPointerID = -1;

        public int     mTouchPrvCount = 0;
        public int     mTouchNowCount = 0;

        /**
         * Fills both position arrays and the centre so their PointF entries are never null when
         * onTouchEvent writes to index 0.
         */
        TouchInfo() {
            for(int i=0;i<2;i++)
            {
                mTouchPrvPos[i] = new PointF(Float.MIN_VALUE, Float.MIN_VALUE);
                mTouchNowPos[i] = new PointF(Float.MIN_VALUE, Float.MIN_VALUE);
            }
            
            mTouchPrvCenter.set(Float.MIN_VALUE, Float.MIN_VALUE);
        }

        /**
         * Called once per frame in state 1. During multi-touch it only resets the counter. While
         * flinging, it moves x and y 5% of the way toward flingx and flingy each frame: x 40 with
         * flingx 0 becomes 38. After more than mFps frames it ends the fling and zeroes the
         * deltas, which lets onDrawFrame settle the state.
         */
        public void makeNextFling() {
            if (isMultiTouch) {
                flingCount = 0;
                return;
            }
            if (isFling) {
                x = x + (flingx - x) * deceleration;
                y = y + (flingy - y) * deceleration;
                velox = 0;
                veloy = 0;

                if (flingCount > mFps) {
                    isFling = false;
                    x = 0;
                    y = 0;
                    velox = 0;
                    veloy = 0;
                }
            }
            flingCount++;
        }

        /**
         * Applies a state and its side effects under the TouchInfo monitor. Touch states 3 and 4
         * select render mode 0 and state 2 selects 1. A change from 2 or 5 to 3 reports the first
         * touch, and each change of state is reported to mCallback.
         */
        public synchronized void setState(int state){
            // outside route guidance, state 2 falls back to state 0
            if(ANaviApplication.current_fragment != 0){
            	if(state == 2) {
            		state = 0;
            	}
            }

            // This check runs after the remap above, so a 2 that became 0 leaves the render mode
            // unchanged.
            if(state == 3 || state == 4){
                 setRenderMode(0);
             }else if(state == 2){
                 setRenderMode(1);
             }

            // Compares against the old State before the assignment below overwrites it, so this
            // order must be kept.
            if((State == 2 && state == 3)
            || (State == 5 && state == 3)){
                
                // 지도 처음 터치했을때 액션을 하나 보낸다.
                m_bFirstTouch = true;
                if(mCallback != null)
                    mCallback.onUpdateFirstMapTouch();
            }
            State = state;

            // nPreStatus holds the last reported state, so repeated calls with the same value do
            // not repeat onUpdateMapMode. State 5 is reported on every call and does not update
            // nPreStatus.
            if(state != 5){
	            if(mCallback != null){		            	
		            if(nPreStatus != mTouchInfo.getState()){	
		                mCallback.onUpdateMapMode(mTouchInfo.getState());
		                nPreStatus = mTouchInfo.getState();
		            }
	            }
            }else{
            	if(mCallback != null){
            		mCallback.onUpdateMapMode(5);
            	}
            }
        }

        public int getState() {
            return State;
        }

        /**
         * Clears pan, rotate, scale and fling progress. Tilt mode calls it on every move so finger
         * motion does not also pan the map.
         */
        public void resetValue() {
            x = 0;
            y = 0;
            rotate = 0;
            scale = 0;
            velox = 0;
            veloy = 0;
            flingCount = 0;
        }

        /**
         * Ends any fling and scaling but leaves x and y alone, so a pan delta accumulated before
         * the new touch is still consumed by the next frame.
         */
        public void resetFling() {
            if (isFling) {
                velox = 0;
                veloy = 0;
                flingCount = 0;
            }

            isFling = false;
            isScaling = false;
        }
    }

    public void setOnFatosMapListener(OnFatosMapListener listener) {
        mCallback = listener;
    }
    
    public void setOnFatosMapStateUpdateListenerr(OnFatosMapStateUpdateListener StateListener) {
        mMapStateCallback = StateListener;
    }

    /**
     * Creates the handler on the constructing thread and creates TouchInfo before initMap, because
     * initMap calls setState, which reads mTouchInfo.
     */
    public FatosMainMapView(Context context) {
        super(context);
        mTouchUpdateHander = new Handler();
        mTouchInfo = new TouchInfo();

        m_gApp = (ANaviApplication) context.getApplicationContext();

        m_Context = context;
        this.initMap(context);

        m_ShiftCenter[0] = 0.0f;
        m_ShiftCenter[1] = 0.0f;
    }

    /**
     * Constructor used for layout inflation; unlike the single-argument one, it does not store
     * m_Context.
     */
    public FatosMainMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchUpdateHander = new Handler();
        mTouchInfo = new TouchInfo();
        m_gApp = (ANaviApplication) context.getApplicationContext();
        this.initMap(context);
    }

    /**
     * Order matters here. The GL client version and EGL config are set before setRenderer. The
     * native handle is created and stored in ANaviApplication.m_MapHandle before FatosMapAnimation
     * and nativeMapInitialize use it. The detectors exist before any touch can arrive.
     * nativeMapInitialize receives the default display and the external storage root path.
     */
    private void initMap(Context context) {
        this.setEGLContextClientVersion(2);
        initEGLConfig();
        
        // These statics are shared by every instance, and each new view sets them to 3000 px/s.
        TOUCH_FLING_SENSITIVY_X   = 3000;
        TOUCH_FLING_SENSITIVY_Y   = 3000;
        
        ANaviApplication.m_MapHandle = NativeNavi.nativeCreateMapHandle(0);
        
        mMapAni = new FatosMapAnimation(ANaviApplication.m_MapHandle, m_gApp);
        
        Display opDisplay = ((WindowManager) context
               .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        NativeNavi.nativeMapInitialize(ANaviApplication.m_MapHandle, opDisplay, Environment.getExternalStorageDirectory().getAbsolutePath());

        gestureDetector = new GestureDetector(context, this);
        scaleGestureDetector = new ScaleGestureDetector(context, this);
        roateDetector = new RotationGestureDetector(this);
        m_FMGA = new FatosMapGestureAnalyser(context);
        
        m_gApp.setMainMapOption(true, true, true, false);

        setRenderer(this);
        setRenderMode(1);

        // Starts in state 2, which also selects render mode 1 when current_fragment is 0.
        mTouchInfo.setState(2);
        m_UIViewLevel = getUIViewLevel();
    }

    /**
     * Rounds the native level up and subtracts one: 15.2 gives 15, while 15.0 gives 14.
     */
    private int getUIViewLevel(){
        return (int)Math.ceil(NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapHandle)) -1;
    }

    /**
     * Copies the channel sizes, depth, stencil and multisample settings from the app's config into
     * the chooser.
     */
    private void initEGLConfig() {
        FatosMapEGLConfig ceg = m_gApp.GetEGLConfig();

        setEGLConfigChooser(ceg.red, ceg.green, ceg.blue, ceg.alpha, ceg.depth, ceg.stencil, ceg.multisample);
    }

    public int getFps() {
        return (mFps);
    }

    /**
     * Accepts only 1 to 60 and derives mDelayTime from it. Any other value returns false and
     * changes nothing.
     */
    public boolean setFps(int fps) {
        if ((fps <= 0) || (fps > 60)) {
            return false;
        }

        mFps = fps;
        mDelayTime = (1000) / fps;
        return true;
    }

    /**
     * Creates the native GL resources, then places the map at the last known location. It uses the
     * screen centre fractions in ANaviApplication, angle and tilt 0, and the app's stored level.
     */
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        NativeNavi.nativeMapCreateGL(ANaviApplication.m_MapHandle);

        /*************************************************************************/
        /** 초기 지도 위치 세팅 하는 부분
         /************************************************************************/
        AMapPositionManager.loadCurrentLocation();        
        
        double fLon = AMapPositionManager.getCurrentLonX();
        double fLat = AMapPositionManager.getCurrentLatY();
        
        NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapHandle, ANaviApplication.m_fScreenX, ANaviApplication.m_fScreenY);
        NativeNavi.nativeMapSetViewAngle(ANaviApplication.m_MapHandle, 0);

        NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapHandle, 0);

        NativeNavi.nativeMapSetViewLevel(ANaviApplication.m_MapHandle, m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
        NativeNavi.nativeMapSetPosWGS84(ANaviApplication.m_MapHandle, fLon, fLat);
    }

    /**
     * Publishes the new size to this view, to the app fields and to the native map, and passes it
     * to nativeSetScreenInfo with the app's DPI.
     */
    public void onSurfaceChanged(GL10 gl, int width, int height) {

        m_gApp.m_nMapWidth = m_Width = width;
        m_gApp.m_nMapHeight = m_Height = height;

        NativeNavi.nativeMapViewSize(ANaviApplication.m_MapHandle, width, height);
        setRenderMode(1);
        NativeNavi.nativeSetScreenInfo(width, height, m_gApp.m_dDpi);
    }

    /**
     * Moves state 1 to 0 only after the fling flag has dropped. The lock keeps a touch handler
     * from changing the state between the check and the set.
     */
    private void setIdleIfFlingEnded() {
        synchronized (mTouchInfo) {
            if (mTouchInfo.getState() == 1 && !mTouchInfo.isFling)
                mTouchInfo.setState(0);
        }
    }

    /**
     * Per-frame pipeline: let mCallback adjust TouchInfo, advance any fling, resync the level,
     * apply drive mode changes, step the animation, hand the consumed touch input to the native
     * renderer, write back the zoom level, and report UI level changes.
     */
    public void onDrawFrame(GL10 gl) {
        int state = -1;

        if (mCallback != null)
            mCallback.onUpdate(mTouchInfo);

        // The state is sampled once here. Later steps that test state use this value, even if the
        // animation result below changes the live state.
        state = mTouchInfo.getState();

        if(state == 1){
            mTouchInfo.makeNextFling();
        }

        // In states 0, 1 and 2 the native level is forced to the app's stored level, so a level
        // set elsewhere through the app takes effect on the next frame.
        if ((state == 0) || 
            (state == 2) ||
             state == 1) {
            if (NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapHandle) != m_gApp.getViewLevel(ANaviApplication.m_MapHandle)){
                NativeNavi.nativeMapSetViewLevel(ANaviApplication.m_MapHandle, m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
            }
        }

        // 주행 상태 적용
        if (mMapViewMode != m_gApp.m_nCurMapMode) {
            mMapViewMode = m_gApp.m_nCurMapMode;
            setMapMode();
        }

        // Animation

        if (mMapAni != null) {
            // Animate returns a status code. On 4 the state settles to 0 or 2 and m_ViewModeAni is
            // reset. On 5 outside state 2 it is reset only with an active route and valid GPS. On
            // -2 the scale info is reported.
            int result = mMapAni.Animate(System.currentTimeMillis());

            if (result == 4) {
                
                if (mbln_MapMove) { //poi 위치로 셋팅하면 자동차 위치 POI위치 자동 변경 방지
                    mTouchInfo.setState(0);
                    mbln_MapMove = false;
                } else {
                    mTouchInfo.setState(2);
                }

                m_ViewModeAni.Reset();
            } else if (result == 5) {
                if (mTouchInfo.getState() != 2) {
                    if (NativeNavi.nativeIsRoute() && AMapPositionManager.isVaildGPS()) {
                        m_ViewModeAni.Reset();
                    }
                }
            }else if(result == -2){
                if(mCallback != null){
                    mCallback.onUpdateMapScaleInfo(mTouchInfo.getState());
                }
            }
        }


        float touchX, touchY;
        // Snapshot and clear happen under the lock, so a pan delta added by onTouchEvent during
        // this frame is not lost. In touch states 3 and 4 each delta is rendered once; in fling
        // state 1 x and y stay for makeNextFling to decay.
        synchronized (mTouchInfo) {
            touchX = mTouchInfo.x;
            touchY = mTouchInfo.y;
            if (mTouchInfo.getState() == 3 || mTouchInfo.getState() == 4) {
                mTouchInfo.x = 0;
                mTouchInfo.y = 0;
            }
        }
        NativeNavi.nativeMapUpdateRender(ANaviApplication.m_MapHandle, mTouchInfo.getState(), touchX, touchY, mTouchInfo.rotate, mTouchInfo.scale);
        // A non-zero scale means a pinch changed the native level this frame, so the app's stored
        // level is updated to match. Otherwise the check at the top of the next frame would snap
        // it back.
        if (mTouchInfo.scale != 0) {
            m_gApp.setViewLevel(ANaviApplication.m_MapHandle,NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapHandle));
        }
        // Fling 후의 레벨 세팅 해준다.
        if (state == 1 && mTouchInfo.isFling == false) {
            setIdleIfFlingEnded();
            float zoomLevel = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapHandle);

            if (zoomLevel != m_gApp.getViewLevel(ANaviApplication.m_MapHandle)) {
                m_gApp.setViewLevel(ANaviApplication.m_MapHandle, zoomLevel);
            }
        }

        // Scale is kept while the detector reports scaling and cleared after onScaleEnd, so a
        // stale factor is not applied again on later frames.
        if (mTouchInfo.scale != 0 && mTouchInfo.isScaling == false) {
            mTouchInfo.scale = 0;
        }

        // The level is compared in getUIViewLevel form, so the callback fires only when that
        // rounded value changes, not on every fractional zoom step.
        if ( mMapStateCallback != null ) { 
            int uiLevel = getUIViewLevel();
            if( m_UIViewLevel != uiLevel){
                m_UIViewLevel = uiLevel;
                mMapStateCallback.MapLevelUpdateListener(m_UIViewLevel);
            }
        }
    }

    /**
     * Called after each buffer swap. It counts down mReadyCount, then paces the frame. In render
     * mode 0 it only yields for 1 ms. Otherwise it sleeps for whatever is left of mDelayTime since
     * the previous swap, or 10 ms if the frame already overran. With a 40 ms delay, 15 ms elapsed
     * sleeps 25 ms and 50 ms elapsed sleeps 10 ms.
     */
    public void onSwapEnd(int nPerf) {
        if(mReadyCount > 0){
            mReadyCount--;
            if(mReadyCount <= 0 ){   
                if(mCallback != null){                    
                    mCallback.onMapReady();
                    
                    // The app-level mapReady listener is reached only when mCallback is also set.
                    if(m_gApp.getM_MapStatusListener() != null)
                        m_gApp.getM_MapStatusListener().mapReady();
                }
            }
        }

        if (getRenderMode() == 0) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return;
        }

        long    loop = 0;

        if (mEndTime == 0) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
        } else {
            loop = System.currentTimeMillis() - mEndTime;
            loop = (loop < mDelayTime) ? mDelayTime - loop : 10;

            try {
                if (loop > 1000)
                    Thread.sleep(1000 / 30);
                else
                    Thread.sleep(loop);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        mEndTime = System.currentTimeMillis();

    }

    public void onMemoryWarnning() {
        NativeNavi.nativeMapMemoryWarning(ANaviApplication.m_MapHandle);
    }

    /**
     * Frees the native GL resources and handle only while the handle is non-zero and the
     * navigation interface is initialized. The handle is zeroed in every case, so later native
     * calls see 0.
     */
    public void onDestroy() {
        if( ANaviApplication.m_MapHandle != 0 && NaviInterface.IsInitialize() != false){
            NativeNavi.nativeMapDestroyGL(ANaviApplication.m_MapHandle);
            NativeNavi.nativeDestroyMapHandle(ANaviApplication.m_MapHandle);
        }
        ANaviApplication.m_MapHandle = 0;
            
    }

    
    /**
     * Status 0 sets state 2 and shows object type 2. Any other status sets state 0 and hides it.
     */
    public void setMapStatus(int status){
        if(status == 0){
            mTouchInfo.setState(2);
            m_bMapObjVisible[0] = true;
            NativeNavi.nativeMapSetVisible(ANaviApplication.m_MapHandle, m_MapObjType, m_bMapObjVisible);
        }else{
            mTouchInfo.setState(0);
            m_bMapObjVisible[0] = false;
            NativeNavi.nativeMapSetVisible(ANaviApplication.m_MapHandle, m_MapObjType, m_bMapObjVisible);
        }
    }
    
    /**
     * Wraps a single pin in one-element arrays for the native call; the array named size carries
     * the pin type.
     */
    public void setPinImg(double dLonX, double dLatY, int nPinType){
        double[] x = {dLonX}, y = {dLatY};
        int[]  size = {nPinType};
        NativeNavi.nativeMapSetPinPos(ANaviApplication.m_MapHandle, size, x, y);
    }
    
    /**
     * Handles each touch event in stages: analyser tracking, a one-time reset when a second finger
     * arrives, the scale and rotation detectors, state 3 or 4 from the finger count, per-action
     * pan, tilt and pointer bookkeeping, then GestureDetector and the release handling that
     * depends on it. The event is always consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {

        final int action = e.getAction();
        boolean reRender = true;
        
        // First pass covers only the tracking flags and the analyser. On a lift, the analyser is
        // queried before its tracking stops.
        switch (action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            m_IsTouching = true;
            startTracking(0);
            m_FMGA.trackGesture(e);
            break;
        case MotionEvent.ACTION_POINTER_DOWN: // 2번째 이상 손가락이 눌렸을때 태깅되고 갱신되는 부분.
            startTracking(1);
            m_FMGA.trackGesture(e);
            break;
        case MotionEvent.ACTION_UP:
            m_IsTouching = false;
            if (tracking[0]) {
                doCallBack(m_FMGA.getGesture(e));
            }
            stopTracking(0);
            m_FMGA.untrackGesture();
            break;
        case MotionEvent.ACTION_POINTER_UP: // 2번째 이상 손가락이 떨어졌을때 갱신되는 부분.
            if (tracking[1]) {
                doCallBack(m_FMGA.getGesture(e));
            }
            stopTracking(1);
            m_FMGA.untrackGesture();
            break;
        }
     
        int fingerCount = e.getPointerCount();
        
        if (fingerCount > 1) {
            // Runs once on the change from one finger to two. It stops animations and flings and
            // clears pinch and tilt modes, so the new two-finger gesture starts clean.
            if (bBeforeCount == 1) {
                m_bSkipFling = false;
                // 시작시 에니메이션 중단
                mMapAni.Reset();
                m_ViewModeAni.Reset();
                mTouchInfo.resetFling();
                m_bPinchUnPinchMode = false;
                m_bTiltMode = false;
                setRenderMode(0);
                bBeforeCount = 2;
            }
            // More than two pointers are treated as two.
            fingerCount = 2;
        } else {
            bBeforeCount = 1;
        }

        // Both detectors see every event before the per-action handling, so values from onScale
        // and OnRotation are current when the switch below runs.
        scaleGestureDetector.onTouchEvent(e);
        roateDetector.onTouchEvent(e);

        final int actionIndex = e.getActionIndex();
        
        final int touchAction = e.getAction() & MotionEvent.ACTION_MASK;
        if (fingerCount > 1) {
            mTouchInfo.isMultiTouch = true;
            // m_fTilt is re-read from the native map on each multi-touch event, so the tilt steps
            // below always start from the rendered tilt.
            mTouchInfo.setState(4);
            m_fTilt = NativeNavi.nativeMapGetViewTilt(ANaviApplication.m_MapHandle);
        }
        else{
            mTouchInfo.isMultiTouch = false;
            mTouchInfo.setState(3);
        }

        switch (touchAction) {		
        case MotionEvent.ACTION_DOWN: 
            // A new touch stops running animations and flings and records the anchor position and
            // the active pointer ID that later MOVE events follow.
            m_bSkipFling = false;
            mMapAni.Reset();
            m_ViewModeAni.Reset();
            mTouchInfo.resetFling();
    
            setRenderMode(0);
    
            mTouchInfo.mTouchPrvPos[0].x = e.getX();
            mTouchInfo.mTouchPrvPos[0].y = e.getY();
            mTouchInfo.mActivePointerID = e.getPointerId(0);
    
            oldX = e.getX();
            oldY = e.getY();
             
            if(mCallback != null)
                mCallback.onUpdateTouchBegin(e.getX(), e.getY());
            break;

        case MotionEvent.ACTION_MOVE: {
            if(mCallback != null)
                mCallback.onUpdateTouchMove(e.getX(), e.getY());

            // Pan follows the first pointer by ID, because its index can change as other pointers
            // come and go.
            int pointerIndex = e.findPointerIndex(mTouchInfo.mActivePointerID);

            final float x = e.getX(pointerIndex);
            final float y = e.getY(pointerIndex);
            final float rawY = e.getRawY();

            // In tilt mode the pan is cleared. Each event whose raw Y moved more than 2 px from
            // previousRawY steps the tilt by 4 degrees: downward motion lowers it to no less than
            // 0, and upward motion raises it to no more than 60. Tilt 58 with an upward move gives
            // 62, clamped to 60.
            if (m_bTiltMode) {
                mTouchInfo.resetValue();

                if (rawY > previousRawY) {
                    if (Math.abs(previousRawY - rawY) > 2.0f) {
                        m_fTilt -= 4.0f;
                        if (m_fTilt < 0)
                            m_fTilt = 0;

                        NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapHandle, m_fTilt);
                    }
                } else {
                    if (Math.abs(previousRawY - rawY) > 2.0f) {
                        m_fTilt += 4.0f;
                        if (m_fTilt > 60.0)
                            m_fTilt = 60.0f;

                        NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapHandle, m_fTilt);
                    }
                }
            } else {
                float colX = 0, colY = 0;

                // x and y gather per-event deltas scaled for panning until the next frame takes
                // them. A 10 px move becomes 15.7
                // horizontally and 15.2 vertically, or 19 both ways when the screen is wider than
                // 1900 px.
                colX = (x - mTouchInfo.mTouchPrvPos[0].x) * 1.57f;
                colY = (y - mTouchInfo.mTouchPrvPos[0].y) * 1.52f;
                
                if(m_gApp.m_nScreenWidth > 1900){
                	colX = (x - mTouchInfo.mTouchPrvPos[0].x) * 1.9f;
                	colY = (y - mTouchInfo.mTouchPrvPos[0].y) * 1.9f;
                }

                synchronized (mTouchInfo) {
                    mTouchInfo.x += colX;
                    mTouchInfo.y += colY;
                }
            }

            // The anchor moves on every event, so each delta is measured from the previous event,
            // not from ACTION_DOWN.
            mTouchInfo.mTouchPrvPos[0].x = x;
            mTouchInfo.mTouchPrvPos[0].y = y;
            
            // 2 touches
            if (mTouchInfo.isMultiTouch) {
                
                // Analyser codes: 11 to 14 cancel the pan. 25 and 26 cancel it and turn on pinch
                // mode unless tilting. 21 and 22 switch to tilt mode; on entering tilt mode with
                // mCallback set, they notify it and re-apply the current level.
                if (tracking[1]) {
                    int gesture = m_FMGA.getGesture(e);
                    switch (gesture) {
                        // 의미를 예측할 수 없는 제스처
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        mTouchInfo.x = 0;
                        mTouchInfo.y = 0;
                        break;
                        
                    case 25:
                    case 26:
                        mTouchInfo.x = 0;
                        mTouchInfo.y = 0;
                        if(!m_bTiltMode)
                            m_bPinchUnPinchMode = true;

                        break;
                        
                    case 21:
                    case 22:
                        // 2점 터치면 Tilt 모드로 설정
                        if(mCallback != null){
                            if( !m_bTiltMode ){
                                mCallback.onUpdateTwoTouchUp(true);
                                
                                onMapLevelInOut(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
                            }
                        }
                        m_bTiltMode = true;
                       
                        m_bPinchUnPinchMode = false;
                        break;
                    }
                }
                // previousRawY is only updated in this multi-touch branch, so the tilt steps
                // compare against the last two-finger event.
                previousRawY = rawY;
            }
            break;
        }

        case MotionEvent.ACTION_POINTER_DOWN:
            // For every pointer other than the active one, reports the midpoint between it and the
            // active pointer's last position. With three fingers this runs for each extra pointer,
            // and the last one remains as mSubPointerID.
            for (int i = 0; i < e.getPointerCount(); ++i) {
                if(mTouchInfo.mActivePointerID != e.getPointerId(i))
                {
                	mTouchInfo.mSubPointerID = e.getPointerId(i);
                	int subPointerIndex  = e.findPointerIndex(mTouchInfo.mSubPointerID);
                	float tempX = (e.getX(subPointerIndex) + mTouchInfo.mTouchPrvPos[0].x) / 2;
                	float tempY = (e.getY(subPointerIndex) + mTouchInfo.mTouchPrvPos[0].y) / 2;
                	
                	if (mCallback != null)
                		mCallback.onUpdateTwoTouchCenter(tempX, tempY);                 	
                }
            }
            
            // Resets the rotation baseline and the recorded map angle so OnRotation measures from
            // the start of this two-finger gesture.
            mLastAngle =  roateDetector.getAngle();
            m_fBeforeMapAngle = Float.MAX_VALUE;
            break;

        case MotionEvent.ACTION_POINTER_UP:
            // Index of the lifting pointer, taken from the action's pointer-index bits.
            int pointerIndex = (e.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            int pointerId      = e.getPointerId(pointerIndex);
            int newPointIndex  = 0;
            
            // If the active pointer lifts, the other of the first two indexes takes over, and the
            // anchor moves to its position so the next MOVE does not jump the pan. Lifting index 0
            // hands over to index 1, and lifting any other index hands over to 0.
            if(pointerId == mTouchInfo.mActivePointerID ) {
                if (pointerIndex == 0)
                    newPointIndex = 1;
                else
                    newPointIndex = 0;
                //Drag한 여러손가락중 스크린에 제일 먼저 닿는 애가 0이 된다.
                mTouchInfo.mTouchPrvPos[0].x = e.getX(newPointIndex);
                mTouchInfo.mTouchPrvPos[0].y = e.getY(newPointIndex);   
                mTouchInfo.mActivePointerID = e.getPointerId(newPointIndex);
            }
            // Any non-final finger lift ends tilt and pinch, arms m_bSkipFling and forgets the
            // rotation start. Unless the gesture was tilting, it also tells mCallback and
            // re-applies the current level.
            mTouchInfo.mSubPointerID = -1;
            if(mCallback != null){
                if(!m_bTiltMode){
                    mCallback.onUpdateTwoTouchUp(false);
                                        
                    onMapLevelInOut(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
                }
            }   
            m_bTiltMode = false;
            m_bPinchUnPinchMode = false;
            m_bSkipFling = true;
            m_fBeforeMapAngle = Float.MAX_VALUE;
            

            break;
    
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Final lift or cancel: clears the pointer IDs and the pending pan, restores render
            // mode 1 and skips requestRender at the end.
            mTouchInfo.mActivePointerID = -1;
            mTouchInfo.mSubPointerID  = -1;
            setRenderMode( 1 );
                       
            mTouchInfo.x = 0;
            mTouchInfo.y = 0;
             
            if(mCallback != null)
                mCallback.onUpdateTouchEnd(e.getX(), e.getY());

            reRender = false;
            break;
        }

        // GestureDetector runs after the per-action handling, so on ACTION_UP onFling can set
        // isFling and state 1 before the check below. Only a release without a fling settles to
        // state 0 and stores the current level.
        gestureDetector.onTouchEvent(e);
		if ((touchAction == MotionEvent.ACTION_UP || touchAction == MotionEvent.ACTION_CANCEL)
 				 && mTouchInfo.isFling == false) {
 			mTouchInfo.setState(0);
 			float zoomLevel = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapHandle);
 						
 			if (zoomLevel != m_gApp.getViewLevel(ANaviApplication.m_MapHandle)) {
 				m_gApp.setViewLevel(ANaviApplication.m_MapHandle, zoomLevel);
 			}
 		}
          
         // Reports the state this event ended in, in addition to any report made inside setState.
         if(mCallback != null){
            mCallback.onUpdateMapMode(mTouchInfo.getState());
         }

        if(reRender){
            requestRender();
        }
        
        return true;
    }

    // TOUCH TRACKING MODE WHICH tracks the number of touched fingers
    private void startTracking(int downType) {
        for (int i = 0; i <= downType; i++)
            tracking[i] = true;
    }

    /**
     * Clears flags from idx to the end: 0 clears both, 1 clears only the second.
     */
    private void stopTracking(int idx) {
        for (int i = idx; i < tracking.length; i++)
            tracking[i] = false;
    }

    private void doCallBack(int gestureType) {
    }
  
    /**
     * Recentres on the car, or on the simulated position in simulation, with type 3 animations for
     * angle, tilt and centre and a level animation from 15.5 to 17.5. Mode 2 uses angle from the
     * car with tilt 0 and centre Y 0.75, mode 1 uses angle 0, tilt 0 and Y 0.5, and mode 0 uses
     * angle from the car, tilt 60 and Y 0.75. A drive mode backed up by a low zoom is restored
     * first.
     */
    public void mapMoveDirectCurPos(){
        mTouchInfo.setState(2);
        
        // Cancels a pending UpdateTouchMode and any other queued message on the handler.
        mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
        mTouchUpdateHander.removeCallbacksAndMessages(null);
        
        int[] nPosCar = new int[2];
        float[] fAngleCar = new float[1];
        
        NativeNavi.nativeGetCarPos(ANaviApplication.m_MapHandle, nPosCar, fAngleCar);
        
        // The angle target is the negated car angle, so a car angle of 30 gives -30.
        float afList= - fAngleCar[0];
        
        // 축소후 맵상태 리듀스
        if (m_bManualChangeMapMode) {
            m_gApp.m_nCurMapMode = m_nBeforeMapMode;
            m_bManualChangeMapMode = false;
        }
        
        switch (m_gApp.m_nCurMapMode) {
                case 2: { // heading up, no tilt
                    mMapAni.Reset();
                    m_ViewModeAni.setAngle(afList, 3);
                    m_ViewModeAni.setTilt(0, 3);
                    m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX + m_ShiftCenter[0], 0.75f + m_ShiftCenter[1], 3);
                    m_ViewModeAni.setLevel(15.5f, 17.5f, 3);
                    
                    if(m_gApp.IsSimulateMode()){
                        m_ViewModeAni.setMapWGS84(AMapPositionManager.getSimulLonX(),
                                AMapPositionManager.getSimulLatY(), 4);
                    }else{
                        m_ViewModeAni.setMapWGS84(AMapPositionManager.getCurrentLonX(), 
                                AMapPositionManager.getCurrentLatY(), 4);
                    }
                    
                    mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, m_ViewModeAni);
                }
                    break;
                case 1: { // north up, no tilt
                    mMapAni.Reset();
                    m_ViewModeAni.setTilt(0, 3);
                    m_ViewModeAni.setAngle(0, 3);
                    m_ViewModeAni.setLevel(15.5f, 17.5f, 3);
                    if(m_gApp.IsSimulateMode()) {
                        m_ViewModeAni.setMapWGS84(AMapPositionManager.getSimulLonX(), 
                        		AMapPositionManager.getSimulLatY(), 4);
                    } else {
                        m_ViewModeAni.setMapWGS84(AMapPositionManager.getCurrentLonX(), 
                        		AMapPositionManager.getCurrentLatY(), 4);
                    }

                    m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX + m_ShiftCenter[0], 0.5f + m_ShiftCenter[1], 3);

                    mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, m_ViewModeAni);
                }
                    break;
                case 0: { // heading up, tilted
                    mMapAni.Reset();
                    m_ViewModeAni.setAngle(afList, 3);
                    m_ViewModeAni.setTilt(60, 3);
                    m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX + m_ShiftCenter[0],  
                    						0.75f + m_ShiftCenter[1], 3);
                    m_ViewModeAni .setLevel(15.5f, 17.5f, 3);
                    if(m_gApp.IsSimulateMode())
                    {
                        m_ViewModeAni.setMapWGS84(AMapPositionManager.getSimulLonX(), 
                                    AMapPositionManager.getSimulLatY(), 4);
                    }else{
                        m_ViewModeAni.setMapWGS84(AMapPositionManager.getCurrentLonX(), 
                                AMapPositionManager.getCurrentLatY(), 4);
                    }

                    mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, m_ViewModeAni);
                }
                    break;
                }
        
        // setMapMode then layers the mode's own centre and tilt targets on top. It re-centres only
        // in states 2 and 5, and the earlier setState(2) yields 0 when current_fragment is not 0.
        setMapMode();
        setRenderMode( 1 );
        
        mTouchInfo.setState(2);
        
    }
    
    public void mapMoveAniReset(){
        m_ViewModeAni.Reset();
    }
    
    /**
     * Animates only the position to a WGS84 point, with type 4. State 5 together with mbln_MapMove
     * makes onDrawFrame settle to state 0, instead of 2, when the animation reports 4.
     */
    public void mapMove(double XPosition, double YPosition){
        mbln_MapMove = true;
        mTouchInfo.setState(5);
        
        mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
        mTouchUpdateHander.removeCallbacksAndMessages(null);
        
        mMapAni.Reset();
        m_ViewModeAni.setMapWGS84(XPosition, YPosition, 4);
        mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, m_ViewModeAni);
    }

    /**
     * Like mapMoveDirectCurPos, but it uses type 2 for angle, tilt and centre and takes the stored
     * m_fScreenY instead of fixed fractions. It animates the level only when smart drive mode is
     * on, calls setAuto(true) instead of setMapMode, and leaves the state at 5.
     */
    public void mapMoveCurPos() {        
        mTouchInfo.setState(5);
        
        mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
        mTouchUpdateHander.removeCallbacksAndMessages(null);
        
        int[] nPosCar = new int[2];
        float[] fAngleCar = new float[1];
        
        NativeNavi.nativeGetCarPos(ANaviApplication.m_MapHandle, nPosCar, fAngleCar);
        
        float afList= - fAngleCar[0];
        
        // 축소후 맵상태 리듀스
        if (m_bManualChangeMapMode) {
            m_gApp.m_nCurMapMode = m_nBeforeMapMode;
            m_bManualChangeMapMode = false;
        }
        
        switch (m_gApp.m_nCurMapMode){
                case 2: // heading up, no tilt
                {
                    mMapAni.Reset();
                    
                    m_ViewModeAni.setAngle(afList, 2);
                    m_ViewModeAni.setTilt(0, 2);
                    m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX + m_ShiftCenter[0], 
                                            ANaviApplication.m_fScreenY + m_ShiftCenter[1], 2);
                    
                    if(ANaviApplication.getAppSettingInfo().m_bSmartDriveMode)
                        m_ViewModeAni.setLevel(15.5f, 17.5f, 4);
                    
                    if(m_gApp.IsSimulateMode()){
                        m_ViewModeAni.setMapWGS84(AMapPositionManager.getSimulLonX(), 
                                                AMapPositionManager.getSimulLatY(), 4);
                    }else{
                        m_ViewModeAni.setMapWGS84(AMapPositionManager.getCurrentLonX(), 
                                                AMapPositionManager.getCurrentLatY(), 4);
                    }
                    
                    mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, m_ViewModeAni);
                }
                break;
                
                case 1: { // north up, no tilt
                mMapAni.Reset();
                m_ViewModeAni.setTilt(0, 2);
                m_ViewModeAni.setAngle(0, 2);
                
                m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX + m_ShiftCenter[0], 
                        ANaviApplication.m_fScreenY + m_ShiftCenter[1], 2);
                
                if(ANaviApplication.getAppSettingInfo().m_bSmartDriveMode)
                    m_ViewModeAni.setLevel(15.5f, 17.5f, 4);
                
                if (m_gApp.IsSimulateMode()) {
                    m_ViewModeAni.setMapWGS84(AMapPositionManager.getSimulLonX() , 
                            AMapPositionManager.getSimulLatY() , 4);
                } else {
                    m_ViewModeAni.setMapWGS84(AMapPositionManager.getCurrentLonX() , 
                                            AMapPositionManager.getCurrentLatY() , 4);
                }
                
                mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, m_ViewModeAni);
            }
            break;
            case 0: { // heading up, tilted
                mMapAni.Reset();
                m_ViewModeAni.setAngle(afList, 2);
                m_ViewModeAni.setTilt(60, 2);
                
                m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX + m_ShiftCenter[0], 
                        ANaviApplication.m_fScreenY + m_ShiftCenter[1], 2);
                
                if(m_gApp.IsSimulateMode()){
                    m_ViewModeAni.setMapWGS84(AMapPositionManager.getSimulLonX(), 
                            AMapPositionManager.getSimulLatY(), 4);
                }else{
                    m_ViewModeAni.setMapWGS84(AMapPositionManager.getCurrentLonX(),  
                            AMapPositionManager.getCurrentLatY(), 4);
                }
                
                if(ANaviApplication.getAppSettingInfo().m_bSmartDriveMode)
                    m_ViewModeAni.setLevel(15.5f, 17.5f, 4);
                mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, m_ViewModeAni);
                
            }
            break;
        }
        mMapAni.setAuto(true);
        setRenderMode( 1 );
    }
    
    /**
     * Moves only the centre, with type 4: Y is 0.75 in modes 0 and 2 and 0.5 in mode 1, plus the
     * shift. Any other mode value only sets state 5 and clears the handler.
     */
    public void mapCenterUpdate(){
        mTouchInfo.setState(5);
        
        mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
        mTouchUpdateHander.removeCallbacksAndMessages(null);
        
        switch (m_gApp.m_nCurMapMode) {
            case 2: {
                mMapAni.Reset();
                m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX + m_ShiftCenter[0],
                                        0.75f + m_ShiftCenter[1], 4);
                
                mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, m_ViewModeAni);
            }
            break;
            case 1: {
                mMapAni.Reset();
                m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX + m_ShiftCenter[0], 
                    0.5f + m_ShiftCenter[1], 4);
                mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, m_ViewModeAni);            
            }
            break;
            case 0: {
                mMapAni.Reset();
                m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX + m_ShiftCenter[0],
                                        0.75f + m_ShiftCenter[1], 4);
                
                mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, m_ViewModeAni);
            }
            break;
        }
    }

    /**
     * Level animation type 5 is used.
     */
    public void onMapLevelInOut(float fLevel) {
        onMapLevelInOut( fLevel, 5);
    }
    
    /**
     * Targets a new level, animated from the current native level. Below 4 it backs up the drive
     * mode, angle and tilt once, forces mode 1, animates angle and tilt to 0 and sets state 1.
     * From 4 up it restores a backed-up mode. With no backup, it recentres for the current mode
     * when the state is 2.
     */
    public void onMapLevelInOut(float NewZoomLevel, int aniType){
        mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
        mTouchUpdateHander.removeCallbacksAndMessages(null);
        mMapAni.Reset();
        
        final int state = mTouchInfo.getState();
        
        if(NewZoomLevel < 4.0f){ // 맵레벨 4 미만이면 자동 2D로 변환 
            // This guard keeps the first backup through repeated zoom-outs below 4, so zooming to
            // 3.5 and then to 2 still restores the mode in use before 3.5.
            if(!m_bManualChangeMapMode){ // 변경전 주행상태 백업한다.
                m_nBeforeMapMode = m_gApp.m_nCurMapMode;
                m_bManualChangeMapMode = true;
                
                m_fBeforeAngle = NativeNavi.nativeMapGetViewAngle(ANaviApplication.m_MapHandle);
                m_fBeforeTilt = NativeNavi.nativeMapGetViewTilt(ANaviApplication.m_MapHandle);
            }
            m_gApp.m_nCurMapMode = 1; //Viewmode 변경
            

            if(state == 2 || state == 0)
                m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX + m_ShiftCenter[0], 0.5f + m_ShiftCenter[1], m_nZoomInOutAniType);
            m_ViewModeAni.setAngle(0, m_nZoomInOutAniType);   //Heading up 해제
            m_ViewModeAni.setTilt(0, m_nZoomInOutAniType);    // 틸트를 0로 변경 
            
            mTouchInfo.setState(1);
        }else{
            if(m_bManualChangeMapMode){                
                int tmpMode;
                tmpMode = m_nBeforeMapMode;
                switch (tmpMode) {
                case 0:
                    // Only mode 0 gets its saved tilt back; mode 1 returns to tilt 0.
                    m_ViewModeAni.setTilt(m_fBeforeTilt, m_nZoomInOutAniType);
                    break;
                case 1:
                    if(state == 2 || state == 0)
                        m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX + m_ShiftCenter[0], 0.5f + m_ShiftCenter[1], m_nZoomInOutAniType);
                
                    m_ViewModeAni.setTilt(0, m_nZoomInOutAniType);
                    break;
                case 2:
                    // For mode 2 the tilt goes to 0 with animation type 0, not the usual zoom
                    // type.
                    m_ViewModeAni.setTilt(0, 0);
                    break;
                
                default:
                    break;
                }
                
                m_gApp.m_nCurMapMode = m_nBeforeMapMode;
                m_bManualChangeMapMode = false;
            }else{ 
                switch (m_gApp.m_nCurMapMode) {
                case 0:
                    if(state == 2)
                        m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX + m_ShiftCenter[0], 0.75f + m_ShiftCenter[1], m_nZoomInOutAniType);
                    break;
                case 1:
                    if(state == 2)
                        m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX + m_ShiftCenter[0], 0.5f + m_ShiftCenter[1], m_nZoomInOutAniType);
                    break;
                case 2:
                    if(state == 2)
                        m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX + m_ShiftCenter[0], 0.75f + m_ShiftCenter[1], m_nZoomInOutAniType);
                    break;
                default:
                    break;
                }
                
            }
        }
        
        // Whichever branch ran, the level always animates from the current native level to the
        // requested one.
        m_ViewModeAni.setLevel(NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapHandle), NewZoomLevel, aniType);
        mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, m_ViewModeAni);
    }
    
    /**
     * Same mode backup and restore as the int overload, but it always targets fTilt, does not zero
     * the tilt below 4, centres only in state 2 and always uses level type 5. A float second
     * argument selects this overload; an int selects the other.
     */
    public void onMapLevelInOut(float NewZoomLevel, float fTilt){
        mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
        mTouchUpdateHander.removeCallbacksAndMessages(null);
        mMapAni.Reset();
        
        final int state = mTouchInfo.getState();
        
        if(NewZoomLevel < 4.0f){ // 맵레벨 4 미만이면 자동 2D로 변환 
            if(!m_bManualChangeMapMode){ // 변경전 주행상태 백업한다.
                m_nBeforeMapMode = m_gApp.m_nCurMapMode;
                m_bManualChangeMapMode = true;
                
                m_fBeforeAngle = NativeNavi.nativeMapGetViewAngle(ANaviApplication.m_MapHandle);
                m_fBeforeTilt = NativeNavi.nativeMapGetViewTilt(ANaviApplication.m_MapHandle);
            }
            m_gApp.m_nCurMapMode = 1; //Viewmode 변경
            

            if(state == 2)
                m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX + m_ShiftCenter[0], 0.5f + m_ShiftCenter[1], m_nZoomInOutAniType);
            m_ViewModeAni.setAngle(0, m_nZoomInOutAniType);   //Heading up 해제 
            
            mTouchInfo.setState(1);        
        }else{
            if(m_bManualChangeMapMode){                
                int tmpMode;
                tmpMode = m_nBeforeMapMode;
                switch (tmpMode) {
                case 0:
                    if(state == 2)
                        m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX + m_ShiftCenter[0], 0.75f + m_ShiftCenter[1], m_nZoomInOutAniType);
                    break;
                case 1:
                    if(state == 2)
                        m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX + m_ShiftCenter[0], 0.5f + m_ShiftCenter[1], m_nZoomInOutAniType);
                    break;
                case 2:
                    if(state == 2)
                        m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX + m_ShiftCenter[0], 0.75f + m_ShiftCenter[1], m_nZoomInOutAniType);
                    break;
                
                default:
                    break;
                }
                
                m_gApp.m_nCurMapMode = m_nBeforeMapMode;
                m_bManualChangeMapMode = false;
            }else{ 
                switch (m_gApp.m_nCurMapMode) {
                case 0:
                    if(state == 2)
                        m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX + m_ShiftCenter[0], 0.75f + m_ShiftCenter[1], m_nZoomInOutAniType);
                    break;
                case 1:
                    if(state == 2)
                        m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX + m_ShiftCenter[0], 0.5f + m_ShiftCenter[1], m_nZoomInOutAniType);
                    break;
                case 2:
                    if(state == 2)
                        m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX + m_ShiftCenter[0], 0.75f + m_ShiftCenter[1], m_nZoomInOutAniType);
                    break;
                default:
                    break;
                }
            }
        }
                
        m_ViewModeAni.setTilt(fTilt, m_nZoomInOutAniType);                    
        m_ViewModeAni.setLevel(NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapHandle), NewZoomLevel, 5);
        mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, m_ViewModeAni);
    }

    /**
     * Animates from the current native level to level with the given type; the angle, tilt and
     * centre targets are not set here.
     */
    public void setMapLevel(float level,int aniType){
        m_ViewModeAni.setLevel(NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapHandle), level, aniType);
        mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, m_ViewModeAni);
    }

    /**
     * Applies the current drive mode with type 2 targets. It stores the screen Y fraction in
     * ANaviApplication.m_fScreenY: 0.5 for mode 1, 0.75 for mode 2, and 0.75 or 0.85 with DEM for
     * mode 0. It re-centres only in states 2 and 5, and only mode 0 calls Reset first.
     */
    public void setMapMode() {
        int state = mTouchInfo.getState();
        
        // The DEM setting is copied onto the shared animation before the mode targets are set, so
        // mode 0 can choose its centre from it.
        m_ViewModeAni.m_nIsDEMMode = ANaviApplication.getAppSettingInfo().m_bDEMMode;
        switch (m_gApp.m_nCurMapMode) {
        case 1: { // north up, no tilt
            ANaviApplication.m_fScreenY = 0.5f;
            if(state == 2 || state == 5)
                m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX + m_ShiftCenter[0], ANaviApplication.m_fScreenY + m_ShiftCenter[1], 2);
            m_ViewModeAni.setAngle(0, 2);
            m_ViewModeAni.setTilt(0, 2);
            
            mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, m_ViewModeAni);
            
        }
        break;

        case 0: { // heading up, tilted
            mMapAni.Reset();
          
            if(m_ViewModeAni.m_nIsDEMMode == true)
            	ANaviApplication.m_fScreenY = 0.85f;
            else
            	ANaviApplication.m_fScreenY = 0.75f;
            if(state == 2 || state == 5)
                m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX + m_ShiftCenter[0], ANaviApplication.m_fScreenY + m_ShiftCenter[1], 2);
            m_ViewModeAni.setTilt(60, 2);
            
            mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, m_ViewModeAni);
        }
        break;

        case 2: { // heading up, no tilt
            ANaviApplication.m_fScreenY = 0.75f;
            
            if(state == 2 || state == 5)
                m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX + m_ShiftCenter[0], ANaviApplication.m_fScreenY + m_ShiftCenter[1], 2);
            m_ViewModeAni.setTilt(0, 2);
            
            mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, m_ViewModeAni);
        }
        break;
        }
    }
    
    /**
     * Outside simulation, it tries object picking by service type 18, then oil-info setting 4,
     * then service types 36 and 38, in that order. A hit moves the map to the picked world
     * position and reports the picker text. Every tap then reports map-touch coordinates.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        if(m_gApp.IsSimulateMode() == false && ANaviApplication.getRoutePathInfo().m_nServiceType == 18){
            float touchX = event.getX();
            float touchY = event.getY();
            StringBuffer strInfo = new StringBuffer("");
            int[] posInfo = new int[2];
            if(NativeNavi.nativeMapObjPickingLogisall(ANaviApplication.m_MapHandle, touchX, touchY, strInfo, posInfo)){
                NativeNavi.nativeMapSetPosWorld(ANaviApplication.m_MapHandle, posInfo[0], posInfo[1]);
                if(mCallback != null)
                    mCallback.onUpdatePickerInfo(strInfo.toString(), posInfo[0], posInfo[1]);
            }
        }else if(m_gApp.IsSimulateMode() == false && ANaviApplication.getAppSettingInfo().m_nOilInfo == 4){
            float touchX = event.getX();
            float touchY = event.getY();
            StringBuffer strInfo = new StringBuffer("");
            int[] posInfo = new int[2];
            if(NativeNavi.nativeMapObjPicking(ANaviApplication.m_MapHandle, touchX, touchY, strInfo, posInfo)){
                NativeNavi.nativeMapSetPosWorld(ANaviApplication.m_MapHandle, posInfo[0], posInfo[1]);
                if(mCallback != null)
                    mCallback.onUpdatePickerInfo(strInfo.toString(), posInfo[0], posInfo[1]);
            }
        }else if(m_gApp.IsSimulateMode() == false && ANaviApplication.getRoutePathInfo().m_nServiceType == 36){
            float touchX = event.getX();
            float touchY = event.getY();
            StringBuffer strInfo = new StringBuffer("");
            int[] posInfo = new int[2];
            if(NativeNavi.nativeMapObjPickingUserMarker(ANaviApplication.m_MapHandle, touchX, touchY, strInfo, posInfo)){
                NativeNavi.nativeMapSetPosWorld(ANaviApplication.m_MapHandle, posInfo[0], posInfo[1]);
                
                // The picked text is parsed as JSON, and id, name and type, with type parsed as an
                // integer, go to the app listener with the WGS84 position. Bad JSON skips both
                // callbacks; a non-numeric type skips only the app listener, since
                // onUpdatePickerInfo already ran.
                if(mCallback != null){
                    // Map 좌표를 WGS84로 변환
                    NativeNavi.nativeConvWorldtoWGS84(posInfo[0], posInfo[1], m_dMapWGS84);
                    
                    try {
                        JSONObject jsonObject = new JSONObject(strInfo.toString());
                        String poiId = jsonObject.optString("id");
                        String poiName = jsonObject.optString("name");
                        String poiType = jsonObject.optString("type");
                        if(mCallback != null) 
                            mCallback.onUpdatePickerInfo(strInfo.toString(), posInfo[0], posInfo[1]);
                            
                        if(m_gApp.getM_MapStatusListener()!=null)
                            m_gApp.getM_MapStatusListener().updateObjPickerInfo(Integer.parseInt(poiType), poiId, poiName, m_dMapWGS84[0], m_dMapWGS84[1]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }else if(m_gApp.IsSimulateMode() == false && ANaviApplication.getRoutePathInfo().m_nServiceType == 38 ){
            float touchX = event.getX();
            float touchY = event.getY();
            StringBuffer strInfo = new StringBuffer("");
            int[] posInfo = new int[2];
            if(NativeNavi.nativeMapObjPickingUserMarker(ANaviApplication.m_MapHandle, touchX, touchY, strInfo, posInfo)){
                NativeNavi.nativeMapSetPosWorld(ANaviApplication.m_MapHandle, posInfo[0], posInfo[1]);
                if(mCallback != null)
                    mCallback.onUpdatePickerInfo(strInfo.toString(), posInfo[0], posInfo[1]);
            }
        }
        if(mCallback != null){
        	if( event != null) {
        		mCallback.onUpdateMapTouch(event.getX(), event.getY());
        	}
        }
        
        if(m_gApp.getM_MapStatusListener()!=null){
        	if( event != null) {
        		m_gApp.getM_MapStatusListener().updateMapTouch(event.getX(), event.getY());
        	}
        }
        
        return true;
    }
    
    @Override
    public boolean onDown(MotionEvent event) {
        return true;
    }

    /**
     * Starts a fling only for single-finger gestures faster than the threshold on either axis,
     * 3000 px/s once initMap has run. The first fling after a second-finger lift is swallowed. The
     * starting delta is a quarter of the drag, so 400 px to the right gives x = 100. A slower
     * fling cancels any fling and returns false.
     */
    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, //
            float velocityX, float velocityY) {
        if (mTouchInfo.isMultiTouch) {
            mTouchInfo.isFling = false;
            return false;
        }
        if (Math.abs(velocityX) > TOUCH_FLING_SENSITIVY_X
                || Math.abs(velocityY) > TOUCH_FLING_SENSITIVY_Y) 
        {
            
            if(m_bSkipFling) // 제2 손가락 떼면서 발생하는 fling 스킵
            {
                m_bSkipFling = false;
            }else{
                if (mTouchInfo.isFling == false) {
                    mTouchInfo.isFling = true;
                    mTouchInfo.flingCount = 0;
                    mTouchInfo.setState(1);
                    mTouchInfo.x = (event2.getX() - event1.getX()) / 4;
                    mTouchInfo.y = (event2.getY() - event1.getY()) / 4;
                    mTouchInfo.velox = 0;
                    mTouchInfo.veloy = 0;
    
                }
            }
            
        } else {
            mTouchInfo.isFling = false;
            mTouchInfo.flingCount = 0;
            return false;
        }

        return true;
    }
    
    /**
     * Waits LONG_PRESS_DURATION more on a new Handler for the calling thread. It reports the long
     * touch to mCallback and the app listener only if the finger is still down at that time.
     */
    @Override
    public void onLongPress(final MotionEvent motionEvent) {
        
        Handler handler = new Handler();
        
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(m_IsTouching){
                    if( mCallback != null){
                        if(motionEvent != null) 
                            mCallback.onUpdateMapLongTouch(motionEvent.getX(), motionEvent.getY());
                    }
                    if(m_gApp.getM_MapStatusListener()!=null){
                        if(motionEvent != null) {
                            m_gApp.getM_MapStatusListener().updateMapLongTouch(motionEvent.getX(), motionEvent.getY());
                        }
                    }
                }
            }
        }, LONG_PRESS_DURATION);
    }

    /**
     * Panning is done in onTouchEvent, so scroll events are only consumed.
     */
    @Override
    public boolean onScroll(MotionEvent event1, MotionEvent event2,
            float distanceX, float distanceY) {

        return true;

    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    /**
     * True when the span between the fingers changed by more than SPAN_SLOP px since the previous
     * scale event.
     */
    private boolean gestureTolerance(ScaleGestureDetector detector) {
        final float spanDiff = Math.abs(detector.getCurrentSpan() - detector.getPreviousSpan());
        return spanDiff>SPAN_SLOP;
    }

    /**
     * Turns the detector's factor into mTouchInfo.scale by the analyser's current status, and only
     * while a second finger is tracked. The deviation from 1 is tripled: 1.1 becomes 1.3 and 0.9
     * becomes 0.7. Codes 21 and 22 scale only in pinch mode and otherwise switch to tilt mode. 25
     * and 26 scale unless tilting and turn on pinch. Other codes scale only while pinching without
     * tilt.
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        mTouchInfo.isMultiTouch = true;

        if (tracking[1]) {

            int gesture = m_FMGA.getCurStatus();
            switch (gesture) {

                // 의미를 예측할 수 없는 제스처
                case 11:
                case 12:
                case 13:
                case 14:
                    
                    break;

                case 21:
                case 22:
                    if(m_bPinchUnPinchMode){
                        m_bTiltMode = false;
                        mScaleFactor = detector.getScaleFactor();
                        if( mScaleFactor > 1){
                            mScaleCal = (mScaleFactor - 1) *2;

                            mTouchInfo.scale = mScaleFactor +  mScaleCal;
                        }
                        else{
                            mScaleCal = (1-mScaleFactor)*2;

                            mTouchInfo.scale = mScaleFactor- mScaleCal;
                        }
                    }else{
                        if(mCallback != null){
                            if(!m_bTiltMode){
                                mCallback.onUpdateTwoTouchUp(true);
                                onMapLevelInOut(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
                            }
                        }
                        // 2점 터치면 Tilt 모드로 설정
                        m_bTiltMode = true;
                    }
                    
                    break;

                case 25:
                case 26:
                    
                    if(m_bTiltMode){
                        mTouchInfo.scale = 0;
                        break;
                    }


                    mScaleFactor = detector.getScaleFactor();
                    if( mScaleFactor > 1){
                        mScaleCal = (mScaleFactor - 1) * 2;

                        mTouchInfo.scale = mScaleFactor + mScaleCal;
                    }
                    else{
                        mScaleCal = (1-mScaleFactor) * 2;

                        mTouchInfo.scale = mScaleFactor - mScaleCal;
                    }
                    m_bPinchUnPinchMode = true;
                    
                    break;

                case 23:
                case 24:
                default:
                    if(m_bPinchUnPinchMode && !m_bTiltMode){
                        mScaleFactor = detector.getScaleFactor();
                        if( mScaleFactor > 1){
                            mScaleCal = (mScaleFactor - 1) * 2;

                            mTouchInfo.scale = mScaleFactor + mScaleCal;
                        }
                        else{
                            mScaleCal = (1-mScaleFactor) * 2;

                            mTouchInfo.scale = mScaleFactor - mScaleCal;
                        }
                    }
                    break;
            }
        }
        
        // Scale is dropped when no scale gesture is in progress.
        if(!mTouchInfo.isScaling)
            mTouchInfo.scale = 0;
        
        if( mCallback != null ) mCallback.onUpdateMapMode(mTouchInfo.getState());

        return true;
    }

    /**
     * Starts each scale gesture from neutral values and marks scaling, so onScale's result
     * survives the frame cleanup until onScaleEnd.
     */
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        mTouchInfo.isMultiTouch = true;
        mTouchInfo.scale = 0;
        mScale = 1;

        mScaleFactor = 1;
        mScaleCal    = 0;

        mTouchInfo.isScaling = true;

        return true;
    }

    /**
     * Ignored in drive mode 1. On the first call of a gesture it records the native angle. Later,
     * if tilt is off and the angle's magnitude has moved more than 4 degrees from that record,
     * pinch mode turns on. The rotation passed to the renderer is the detector angle times 2.5, so
     * 10 gives 25.
     */
    @Override
    public void OnRotation(RotationGestureDetector rotationDetector) {
        if(m_gApp.m_nCurMapMode != 1){
            if(m_bTiltMode == false){
                // 회전 시작지점 이후 맵각도가 일정 이상 바뀌면 핀치 모드로 본다.
                if(m_fBeforeMapAngle != Float.MAX_VALUE){
                    if( Math.abs(Math.abs(m_fBeforeMapAngle) - Math.abs(NativeNavi.nativeMapGetViewAngle(ANaviApplication.m_MapHandle))) > 4.0f)
                        m_bPinchUnPinchMode = true;
                }
            }
            // 최초로 들어올때 현재 맵각도를 저장해놓는다.
            if(m_fBeforeMapAngle == Float.MAX_VALUE)
                m_fBeforeMapAngle = NativeNavi.nativeMapGetViewAngle(ANaviApplication.m_MapHandle);
            
            mTouchInfo.rotate = (roateDetector.getAngle() * 2.5f);
            
            if(mCallback != null)
                mCallback.onUpdateMapAngle(NativeNavi.nativeMapGetViewAngle(ANaviApplication.m_MapHandle));
            
            if(m_gApp.getM_MapStatusListener()!=null)
                m_gApp.getM_MapStatusListener().updateMapAngle(NativeNavi.nativeMapGetViewAngle(ANaviApplication.m_MapHandle));
        }
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // Clearing this lets onDrawFrame and onScale drop the last scale factor.
        mTouchInfo.isScaling = false;

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /*
    * Animation 관련 셋팅하기 위한 함수
    */
    public void setAniInfo(MapAnimation aniInfo) {
        if(ANaviApplication.current_fragment != 0){
            mTouchInfo.setState(0);
        }
        
        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 27 ||
           ANaviApplication.getRoutePathInfo().m_nServiceType == 34){
            
            int nMode = m_gApp.getnUIMode();
            if(nMode == 4 || nMode == 1){
                mTouchInfo.setState(0); 
            }
        }
        
        if(ANaviApplication.m_nFatosAutoApp_Interface == 0x0000)
            mTouchInfo.setState(0);
        
        if( m_gApp.m_bViewPoiPosition ){
            mTouchInfo.setState(5);
            
            mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
            mTouchUpdateHander.removeCallbacksAndMessages(null);
        }
        
        aniInfo.m_nIsDEMMode = ANaviApplication.getAppSettingInfo().m_bDEMMode;
        if (mMapAni != null)
            mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, aniInfo);
        requestRender(); // the animation starts in the next frame, before the move mode's re-centring replaces it
        
        if( m_gApp.m_bViewPoiPosition ){
            Handler handler = new Handler();
            
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mCallback != null){
                        mCallback.onUpdateTwoTouchCenter(0, 0);
                        mCallback.onUpdateTwoTouchUp(true);
                    }
                }
            }, 100);
        }
    }

    /**
     * Stops the animation, keeps state 2 or otherwise switches to 1, and snaps the native level to
     * the app's stored level.
     */
    public void onCustomZoomInOut(){
        // only while a single-tap move or a level animation is in progress
        if( mTouchInfo.getState() != 5
                && m_ViewModeAni.m_nAniType_Level != 5 && m_ViewModeAni.m_nAniType_Level != -1 )
            return ;
        
        mMapAni.Reset();
        
        int zoomFix = (mTouchInfo.getState() != 2) ? 1 : 2;
        
        mTouchInfo.setState(zoomFix);
            
        NativeNavi.nativeMapSetViewLevel(ANaviApplication.m_MapHandle, m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
    }
    
    public void onCustomZoomInOutEnd(boolean bTouchDown) {
    }
    
    /**
     * Takes effect on the next centre animation; nothing is re-centred here.
     */
    public void setMapShiftCenter(float moveX, float moveY){
        m_ShiftCenter[0] = moveX;
        m_ShiftCenter[1] = moveY;
    }
    
    public float[] getMapShiftCenter(){
        return m_ShiftCenter;
    }
    
    /**
     * Goes through setState, so the fragment remap, render mode and callbacks apply.
     */
    public void setTouchState (int state) {
        mTouchInfo.setState(state);
    }
    
    /**
     * Animates to a fixed view: a type 5 level animation that ends at beforeLev and starts from
     * resultLeve, capped at 18.5, with centre (x, y), tilt 0 and angle 0 using type 3.
     */
    public void SummaryMapSetting(float beforeLev, float x, float y){
        float levDriff = 0 - beforeLev;
        float resultLeve = 0;
        if(levDriff > 1){
            resultLeve = beforeLev + 1;
        }
        if(resultLeve > 18.5f){
            resultLeve = 18.5f;
        }
        
        mMapAni.Reset();
        m_ViewModeAni.setLevel( resultLeve, beforeLev, 5);
        m_ViewModeAni.setCenter(x, y, 3);
        m_ViewModeAni.setTilt(0, 3);
        m_ViewModeAni.setAngle(0, 3);
        mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, m_ViewModeAni);
    }
    
    /**
     * onUpdate is called at the start of every onDrawFrame with the live TouchInfo, before its
     * values are read, so a listener can still change that frame's input. The other methods are
     * called from the touch, gesture and animation handlers above.
     */
    public interface OnFatosMapListener{
        void onUpdate(TouchInfo touchInfo);
        void onUpdateTouchMove(float x, float y);
        void onUpdateTouchBegin(float x, float y);
        void onUpdateTouchEnd(float x, float y);
        void onUpdateMapTouch(float x, float y);
        void onUpdateMapLongTouch(float x, float y);
        void onUpdateMapAngle(float angle);
        void onUpdateTwoTouchCenter(float x, float y);
        void onUpdateFirstMapTouch();
        void onUpdateTwoTouchUp(boolean bTwoTouch);
        void onUpdateMapScaleInfo(int nTouchState);
        void onUpdateMapMode(int mode);
        void onUpdatePickerInfo(String strInfo, int worldX, int worldY);
        void onUpdateFps(float fps,float level);
        void onMapReady();
    }
    
    /**
     * Receives the getUIViewLevel value whenever it differs from the previous frame's.
     */
    public interface OnFatosMapStateUpdateListener{
        void MapLevelUpdateListener(int UpdatedLevel);
    }
}
