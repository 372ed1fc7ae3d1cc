/*
 * Draws a route summary map through a native map engine and turns touch input into pan, fling and
 * pinch data for that engine. The view is its own renderer and gesture listener. Construction
 * creates a native map handle, kept in the static ANaviApplication.m_MapRouteSummaryHandle, and
 * every native call passes that handle. onTouchEvent stores pan deltas, scale and a state code in
 * a shared TouchInfo. Each onDrawFrame reads those values, uses up the pan and passes the rest to
 * nativeMapUpdateRender. onSwapEnd paces frames to the set fps and tells the OnFatosMapListener
 * the map is ready after the second swapped frame.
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

public class FatosRouteSummaryMapView extends FatosGLSurfaceView implements FatosGLSurfaceView.Renderer,
        GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener,
        RotationGestureDetector.OnRotationGestureListener {


    public static final String TAG = "AMAP";

	private int mFps = 30;
    /**
     * Field initializers run in order, so mFps is already 30 here and the delay is 1000/30, which
     * is 33 ms in integer division.
     */
    private long mDelayTime = 1000/mFps;
    /**
     * Zero means no paced frame has finished yet, and onSwapEnd then sleeps only 1 ms.
     */
    private long mEndTime = 0;
    private float mScale = 1.0f;

    private ANaviApplication m_gApp;

    private int mMapViewMode = 0;
    private float mHeightCenter = 0.5f;
    private float mHeightCenter_Target = 0.5f;

    private float mTilt = 45;
    private float mTilt_Target = 45;

    private Handler mTouchUpdateHander = null;
    private double mLastAngle = 0;
    private double mThisAngle = 0;
    private double mNowAngle = 0;

    /**
     * Holds gesture data that onTouchEvent writes and onDrawFrame reads. The synchronized setState
     * and the synchronized(mTouchInfo) blocks share this object's monitor. State codes used in
     * this file are 3 while a finger is down, 1 during a fling and 0 when idle.
     */
    public class TouchInfo
    {
        private int State = 0;
        public boolean isMultiTouch  = false;
        public boolean isFling  = false;
        public float x  = 0;
        public float y  = 0;
        public float rotate  = 0;
        public float scale  = 0;

        public float flingx  = 0;
        public float flingy  = 0;
        public float velox  = 0;
        public float veloy  = 0;
        public int flingCount = 0;

        public static final float deceleration = 0.2f;  //감쇄 계수


        public PointF[]		mTouchPrvPos	= new PointF[2];
        public PointF[]		mTouchNowPos	= new PointF[2];					// 하드웨어의 현재 터치
        public PointF		mTouchPrvCenter	= new PointF();
        public float		mLastAngle = Float.MIN_VALUE;
        public int			mActivePointerID = -1;
        public int			mSubPointerID = -1;
        public int			mTouchPrvCount = 0;
        public int			mTouchNowCount = 0;

        TouchInfo(){
            for(int i=0;i<2;i++)
            {
                mTouchPrvPos[i] = new PointF(Float.MIN_VALUE, Float.MIN_VALUE);
                mTouchNowPos[i] = new PointF(Float.MIN_VALUE, Float.MIN_VALUE);
            }
            mTouchPrvCenter.set(Float.MIN_VALUE, Float.MIN_VALUE);
        }

        /**
         * Each call steps the fling once per frame by moving x and y a fifth of the way toward
         * flingx and flingy. With those at 0, x runs 100, 80, 64 and so on. A multi-touch gesture
         * clears the counter and leaves the pan untouched.
         */
        public void makeNextFling()
        {
            if(isMultiTouch)
            {
                flingCount = 0;
                return;
            }
            if (isFling)
            {
                x += (flingx - x) * deceleration;
                y += (flingy - y) * deceleration;
                velox = 0;
                veloy = 0;

                // flingCount starts at 0 when onFling begins a fling and grows once per call. At
                // 30 fps the check first passes on the 32nd step, which zeroes the pan and ends
                // the fling.
                if(flingCount > mFps)
                {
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
         * Apart from storing the code, state 3 switches to on-demand rendering for the duration of
         * a touch. State 2 re-centres the map and switches back to continuous rendering. Other
         * codes only store the value.
         */
        public synchronized void setState(int state)
        {
            if(state == 3)
                setRenderMode(RENDERMODE_WHEN_DIRTY);
            else if(state == 2)
            {
                // The vertical centre is 0.77 of the screen unless m_nCurMapMode is 1, in which
                // case the map stays at mid-height. The horizontal centre comes from the shared
                // m_fScreenX.
                if(m_gApp.m_nCurMapMode != 1)
                    NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapRouteSummaryHandle, ANaviApplication.m_fScreenX, 0.77f);
                else
                    NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapRouteSummaryHandle, ANaviApplication.m_fScreenX, 0.5f);
                setRenderMode(RENDERMODE_CONTINUOUSLY);
            }
            State = state;
        }
        public int getState() { return State; }
        public void resetValue()
        {
            x = 0;
            y = 0;
            rotate = 0;
            scale = 0;
            velox = 0;
            veloy = 0;
            flingCount = 0;
        }
        /**
         * The velocities and counter are cleared only if a fling was running, but isFling is
         * cleared in every case.
         */
        public void resetFling()
        {
            if(isFling)
            {
                velox = 0;
                veloy = 0;
                flingCount = 0;
            }
            isFling = false;
        }
    }

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;
    private RotationGestureDetector roateDetector;

    private TouchInfo mTouchInfo = null;


    private static final long   TOUCH_AUTO_MODE_TIME        = 6000;
    private static final long 	TOUCH_FLING_SENSITIVY		= 700;
    /**
     * onFling starts a fling only when either axis speed, in pixels per second from
     * GestureDetector, is above 4000.
     */
    private static final long  	TOUCH_FLING_SENSITIVY_X    	= 4000;
    private static final long  	TOUCH_FLING_SENSITIVY_Y    	= 4000;

    public FatosRouteSummaryMapView(Context context) {
        super(context);
        mTouchUpdateHander = new Handler();
        mTouchInfo = new TouchInfo();
        m_gApp = (ANaviApplication)context.getApplicationContext();
        // Creates the native handle and GL setup. Without initMap the handle stays unset and every
        // native call in this view has nothing to act on.
        initMap(context);
    }


    public FatosRouteSummaryMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchInfo = new TouchInfo();
        m_gApp = (ANaviApplication)context.getApplicationContext();
        initMap(context);
    }


    public interface OnFatosMapListener {
        void onUpdateMapStatus(int nStatus);
        void onMapReady();
    }

    private OnFatosMapListener mCallback = null;

    public void setOnFatosMapListener(OnFatosMapListener listener) {
        mCallback = listener;
    }

    private boolean m_bTouchOn = false;
    private float m_nMapMoveLevel = 0;
    /**
     * These two arrays are parallel: visibility entry i applies to object type i, and both are
     * passed together to nativeMapSetVisible.
     */
    private int[] m_MapObjType = {7, 0, 1, 5, 6, 3, 2, 4, 11, 12};
    private boolean[] m_bMapObjVisible = {false, false, true, true, true, false, false, false, false, false};

    private final float MAPMOVE_MODE_LEVEL = 1.0f;
    private final float MAPMOV_MODE_CENTER = 0.5f;

    private int oldval = 0;

    private Runnable UpdateTouchMode = new Runnable() {
        @Override
        public void run() {
            mapMoveCurPos();
        }
    };

    /**
     * The EGL version and config chooser must be set before setRenderer, as GLSurfaceView
     * requires. The handle must exist before FatosMapAnimation and nativeMapInitialize receive it.
     */
    private void initMap(Context context) {
        // 建立EGL context.
        this.setEGLContextClientVersion(2);

        initEGLConfig();

        // This overwrites the static handle, so the most recently built view owns it and onDestroy
        // zeroes it for everyone.
        ANaviApplication.m_MapRouteSummaryHandle = NativeNavi.nativeCreateMapHandle(0);

        mMapAni = new FatosMapAnimation(ANaviApplication.m_MapRouteSummaryHandle, m_gApp);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        NativeNavi.nativeMapInitialize(ANaviApplication.m_MapRouteSummaryHandle, disp, Environment.getExternalStorageDirectory().getAbsolutePath());
        NativeNavi.nativeMapSetVisible(ANaviApplication.m_MapRouteSummaryHandle, m_MapObjType, m_bMapObjVisible);

        gestureDetector = new GestureDetector(context, this);
        scaleGestureDetector = new ScaleGestureDetector(context, this);
        roateDetector = new RotationGestureDetector(this);

        this.setRenderer(this);

        setRenderMode(RENDERMODE_CONTINUOUSLY);
        // Starts idle with continuous rendering, so onSwapEnd can count frames until the map is
        // ready.
        mTouchInfo.setState(0);
    }



    private void initEGLConfig()
    {
        FatosMapEGLConfig eglCfg = m_gApp.GetEGLConfig();
        this.setEGLConfigChooser(eglCfg.red,  eglCfg.green,  eglCfg.blue,  eglCfg.alpha,  eglCfg.depth,  eglCfg.stencil,  eglCfg.multisample);

    }

    public int getFps()
    {
        return mFps;
    }
    /**
     * Accepts 1 to 60 frames per second and rejects anything else without a change. For example,
     * 60 gives a delay of 16 ms, and 0 or 61 returns false.
     */
    public boolean setFps(int fps)
    {
        if(fps <= 0 || fps > 60)
            return false;
        mFps = fps;
        mDelayTime = 1000/mFps;
        return true;
    }

    /**
     * GL resources are created on the new surface, and the map is then placed at the last known
     * location with the centre in the middle, angle 0, tilt 0 and level 1.0.
     */
    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        double X, Y;

        NativeNavi.nativeMapCreateGL(ANaviApplication.m_MapRouteSummaryHandle);


        AMapPositionManager.loadCurrentLocation();

        X = AMapPositionManager.getCurrentLonX();
        Y = AMapPositionManager.getCurrentLatY();
        NativeNavi.nativeMapSetPosWGS84(ANaviApplication.m_MapRouteSummaryHandle, X, Y);

        NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapRouteSummaryHandle, 0.5f, 0.5f);
        NativeNavi.nativeMapSetViewAngle(ANaviApplication.m_MapRouteSummaryHandle, 0);
        NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapRouteSummaryHandle, 0);
        NativeNavi.nativeMapSetViewLevel(ANaviApplication.m_MapRouteSummaryHandle, 1.0f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        // The map's viewport follows every surface size change, including the first one after
        // creation.
        NativeNavi.nativeMapViewSize(ANaviApplication.m_MapRouteSummaryHandle, width, height);
    }

    private FatosMapAnimation mMapAni = null;
    /**
     * Counts down once per swapped frame, so onMapReady fires once, on the second frame.
     */
    private int mReadyCount = 2;

    /**
     * The state is re-checked under the lock so that a touch which set state 3 since the frame
     * began is not overwritten with idle.
     */
    private void setIdleIfFlingEnded() {
        synchronized (mTouchInfo) {
            if (mTouchInfo.getState() == 1 && !mTouchInfo.isFling)
                mTouchInfo.setState(0);
        }
    }

    /**
     * nTouchState is read once, so a state change made by a touch during this frame takes effect
     * on the next frame.
     */
    @Override
    public void onDrawFrame(GL10 gl10) {


        int nTouchState = mTouchInfo.getState();

        if(nTouchState == 1)
        {
            mTouchInfo.makeNextFling();
        }

        if(mMapAni!= null)
            mMapAni.Animate(System.currentTimeMillis());

        if(nTouchState == 1 && !mTouchInfo.isFling){
            setIdleIfFlingEnded();
        }

        float touchX, touchY;
        // While a finger is down the deltas are taken and zeroed under the lock, so each MOVE
        // delta reaches the engine once. During a fling the values stay in place for makeNextFling
        // to decay.
        synchronized (mTouchInfo) {
            touchX = mTouchInfo.x;
            touchY = mTouchInfo.y;
            if (mTouchInfo.getState() == 3)
                mTouchInfo.x = mTouchInfo.y = 0;
        }
        NativeNavi.nativeMapUpdateRender(ANaviApplication.m_MapRouteSummaryHandle, mTouchInfo.getState(), touchX, touchY, mTouchInfo.rotate, mTouchInfo.scale);

        // When a fling has ended, the engine's current zoom level is copied to the application if
        // it differs, as is done on finger release.
        if(nTouchState == 1 && !mTouchInfo.isFling){
            setIdleIfFlingEnded();

            float fLevel = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapRouteSummaryHandle);
            if(fLevel != m_gApp.getViewLevel(ANaviApplication.m_MapRouteSummaryHandle))
                m_gApp.setViewLevel(ANaviApplication.m_MapRouteSummaryHandle, fLevel);
        }

    }
    /**
     * mReadyCount is checked before any pacing, so the ready callback is not delayed by the sleeps
     * below.
     */
    @Override
    public void onSwapEnd(int numberOfUnswappedFrames)
    {

        if(mReadyCount > 0){

            mReadyCount--;
            if(mReadyCount <= 0)
            {
                if(mCallback != null)
                    mCallback.onMapReady();
            }
        }

        // In on-demand mode frames follow touches, so there is no pacing and mEndTime is left
        // alone.
        if(getRenderMode() == RENDERMODE_WHEN_DIRTY)
        {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return;
        }
        if(mEndTime == 0)
        {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        else
        {
            // If the last frame ended 10 ms ago at the default 33 ms delay, the sleep is 23 ms. If
            // 40 ms have passed, the sleep is a fixed 5 ms.
            long milis = System.currentTimeMillis() - mEndTime;
            long delay = milis < mDelayTime ? mDelayTime - milis : 5;
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        mEndTime = System.currentTimeMillis();

    }

    @Override
    public void onMemoryWarnning()
    {
        // 메모리 부족
        NativeNavi.nativeMapMemoryWarning(ANaviApplication.m_MapRouteSummaryHandle);
    }

    @Override
    public void onDestroy()
    {
         // Native teardown is skipped when the handle is already zero or the navigation engine is
         // not initialised. The handle is zeroed in both cases.
         if (ANaviApplication.m_MapRouteSummaryHandle != 0 && NaviInterface.IsInitialize())
        {
            NativeNavi.nativeMapDestroyGL(ANaviApplication.m_MapRouteSummaryHandle);
            NativeNavi.nativeDestroyMapHandle(ANaviApplication.m_MapRouteSummaryHandle);
        }

        ANaviApplication.m_MapRouteSummaryHandle = 0;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The scale and rotation detectors see every event first, so a pinch in progress
        // suppresses panning in the MOVE case below.
        scaleGestureDetector.onTouchEvent(event);
        roateDetector.onTouchEvent(event);


        final int action = event.getAction();

        boolean bRender = true;

        int actionCode = action & MotionEvent.ACTION_MASK;
        int touchnum = event.getPointerCount();
        // Only two pointers are tracked. Three fingers count as a multi-touch, the same as two.
        touchnum = touchnum <= 2 ? touchnum : 2;
        if(touchnum > 1)
            mTouchInfo.isMultiTouch = true;
        else
            mTouchInfo.isMultiTouch = false;


        // Every event, including UP, first enters the touching state. The UP path below then
        // decides between a fling and idle.
        mTouchInfo.setState(3);

        switch (actionCode)
        {
            // A new touch stops any running fling and clears the skip flag. The first finger
            // becomes the one whose movement pans the map.
            case MotionEvent.ACTION_DOWN:
            {
                m_bSkipFling = false;
                mTouchInfo.resetFling();
                setRenderMode(RENDERMODE_WHEN_DIRTY);

                mTouchInfo.mTouchPrvPos[0].x = event.getX();
                mTouchInfo.mTouchPrvPos[0].y = event.getY();
                mTouchInfo.mActivePointerID = event.getPointerId(0);

            }
            break;
            // The sub-pointer ends up as the last pointer that is not the active one. The rotation
            // angle is recorded as the pinch begins.
            case MotionEvent.ACTION_POINTER_DOWN:
                for(int i=0;i<event.getPointerCount();i++)
                {
                    if(mTouchInfo.mActivePointerID != event.getPointerId(i))
                        mTouchInfo.mSubPointerID = event.getPointerId(i);
                }
                mLastAngle = roateDetector.getAngle();
                break;
            case MotionEvent.ACTION_MOVE:
            {
                // Panning follows the active pointer only, looked up by ID because pointer indices
                // shift as fingers go down and up.
                final int pointerIndex = event.findPointerIndex(mTouchInfo.mActivePointerID);
                final float x = event.getX(pointerIndex);
                final float y = event.getY(pointerIndex);

                // No pan delta is added during a pinch so zooming does not also move the map.
                // The previous position is still updated so the map does not jump when the pinch
                // ends. The deltas gather until the next frame takes them.
                if(!scaleGestureDetector.isInProgress())
                {
                    float dx = x - mTouchInfo.mTouchPrvPos[0].x;
                    float dy = y - mTouchInfo.mTouchPrvPos[0].y;


                    synchronized (mTouchInfo) {
                        mTouchInfo.x += dx;
                        mTouchInfo.y += dy;
                    }
                }

                mTouchInfo.mTouchPrvPos[0].x = x;
                mTouchInfo.mTouchPrvPos[0].y = y;

            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            {
                // Continuous rendering resumes so a fling or idle frame can run. The pan is zeroed
                // so a leftover delta is not replayed, and no render is requested here.
                mTouchInfo.mActivePointerID = -1;
                mTouchInfo.mSubPointerID = - 1;
                setRenderMode(RENDERMODE_CONTINUOUSLY);

                mTouchInfo.x = mTouchInfo.y = 0;

                bRender = false;		// 이벤트에 의해 Update를 하지 않는다.
            }
            break;
            case MotionEvent.ACTION_POINTER_UP:
            {
                // If the lifting finger was the one driving the pan, the other tracked finger
                // takes over. Its position becomes the previous position so the map does not jump.
                // Index 0 swaps with 1, and any other index falls back to 0.
                final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerID = event.getPointerId(pointerIndex);
                if(pointerID == mTouchInfo.mActivePointerID)
                {
                    int newPintIndex = pointerIndex == 0 ? 1 : 0;
                    mTouchInfo.mTouchPrvPos[0].x = event.getX(newPintIndex);
                    mTouchInfo.mTouchPrvPos[0].y = event.getY(newPintIndex);
                    mTouchInfo.mActivePointerID = event.getPointerId(newPintIndex);
                }
                mTouchInfo.mSubPointerID = -1;
                // Lifting one finger of a pinch sets this flag so the fling GestureDetector may
                // report when the last finger lifts is ignored once.
                m_bSkipFling = true;
            }
            break;
        }

        // The detector runs after the switch, so on UP onFling can overwrite the just-zeroed pan
        // with fling values and set state 1 before the check below.
        gestureDetector.onTouchEvent(event);

        // Goes idle only if no fling was started by this release, and then stores the engine's
        // current zoom level in the application.
        if(actionCode == MotionEvent.ACTION_UP || actionCode == MotionEvent.ACTION_CANCEL){
            if(!mTouchInfo.isFling)
            {
                mTouchInfo.setState(0);

                float fLevel = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapRouteSummaryHandle);
                if(fLevel != m_gApp.getViewLevel(ANaviApplication.m_MapRouteSummaryHandle))
                    m_gApp.setViewLevel(ANaviApplication.m_MapRouteSummaryHandle, fLevel);
            }
        }

        if(bRender)
            requestRender();

        return true;

    }

    public void setAniInfo(MapAnimation aniInfo)
    {

        if(mMapAni != null)
            mMapAni.setAnimationInfo(ANaviApplication.m_MapRouteSummaryHandle, aniInfo);
    }
    /**
     * The native call takes arrays, so the single pin is wrapped as one-element type, longitude
     * and latitude arrays.
     */
    public void setPinImg(double dLonX, double dLatY, int nPinType)
    {
        double fX;
        double fY;
        int[] type = new int[1];
        double[] pos_x = new double[1];
        double[] pos_y = new double[1];

        type[0] = nPinType;

        fX = dLonX;
        fY = dLatY;

        pos_x[0] = fX;
        pos_y[0] = fY;
        Log.i(TAG, "##### coordX : " + pos_x[0] + " coordY : " + pos_y[0]);
        NativeNavi.nativeMapSetPinPos(ANaviApplication.m_MapRouteSummaryHandle, type, pos_x, pos_y);

    }

    public void mapMoveCurPos()
    {
    }
    private boolean m_bSkipFling = false;

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    /**
     * A fling from a multi-touch gesture is refused and ends any running fling.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if(mTouchInfo.isMultiTouch)
        {
            mTouchInfo.isFling = false;
            return false;
        }

        if(Math.abs(velocityX) > TOUCH_FLING_SENSITIVY_X || Math.abs(velocityY)> TOUCH_FLING_SENSITIVY_Y)
        {
            // The flag is used up here, so only the first fast fling after a finger lift of a
            // pinch is ignored.
            if(m_bSkipFling)
            {
                m_bSkipFling = false;
                return true;
            }

            // A fling already running keeps its values. A new one starts counting from frame 0.
            if(!mTouchInfo.isFling)
            {
                mTouchInfo.isFling = true;
                mTouchInfo.flingCount = 0;
                mTouchInfo.setState(1);

                // The starting pan is a quarter of the whole gesture's displacement. For example,
                // a 400 px swipe to the right starts with x = 100, which makeNextFling then
                // decays.
                mTouchInfo.x = (e2.getX() - e1.getX()) / 4 ;
                mTouchInfo.y = (e2.getY() - e1.getY()) / 4 ;

                mTouchInfo.velox = 0;
                mTouchInfo.veloy = 0;
            }

            return true;
        }
        else
        {
            // A slow release stops any fling, and onTouchEvent then returns the state to idle.
            mTouchInfo.isFling = false;
            mTouchInfo.flingCount = 0;
            return false;
        }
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
        // The scale factor is the ratio since the previous scale event, not since the pinch began,
        // and each frame passes the latest value to the engine.
        mTouchInfo.scale = detector.getScaleFactor();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {

        mTouchInfo.isMultiTouch = true;
        // The scale is reset to 0.0 at the start and end of a pinch, and that value goes to the
        // engine when no pinch step is pending.
        mTouchInfo.scale = 0.0f;
        mScale = 1.0f;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        mTouchInfo.scale = 0.0f;
    }

    @Override
    public void OnRotation(RotationGestureDetector rotationDetector) {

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
     * Only modes 0, 1 and 2 are stored and passed to the engine. Any other value leaves both the
     * field and the map unchanged.
     */
    public void setMapViewMode(int nMode)
    {

        switch(nMode)
        {
            case 0:
            {
                mMapViewMode = 0;
                NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapRouteSummaryHandle, 0);
                break;
            }
            case 1:
            {
                mMapViewMode = 1;
                NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapRouteSummaryHandle, 1);
                break;
            }
            case 2:
            {
                mMapViewMode = 2;
                NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapRouteSummaryHandle, 2);
                break;
            }
            default:
                break;
        }


    }


}
