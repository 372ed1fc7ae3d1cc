/*
 * An OpenGL ES 2.0 map view that owns one native map handle, turns touch input into per-frame pan,
 * tilt and rotation input for it, and animates view-mode changes. onTouchEvent records pan deltas,
 * pointer ids and tilt into the shared TouchInfo; onDrawFrame takes and clears those deltas under
 * TouchInfo's lock and hands them, with the current state, to nativeMapUpdateRender. The integer
 * state in TouchInfo (0 to 5) also drives render mode and is reported to the listener when it
 * changes. onSwapEnd paces frames by sleeping, measures FPS and signals readiness. mapMoveCurPos,
 * onMapLevelInOut and setMapMode fill the shared MapAnimation and give it to FatosMapAnimation,
 * which onDrawFrame advances each frame.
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

/**
 * The view is its own renderer and its own gesture, scale and rotation listener; initMap passes
 * this to each detector and to setRenderer.
 */
public class FatosautoSubMapVol2 extends FatosGLSurfaceView implements
	FatosGLSurfaceView.Renderer, GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener,
	RotationGestureDetector.OnRotationGestureListener {
	public static final boolean DEBUG = true;
	public static final String TAG = "AMAP";
	
	private static final long TOUCH_AUTO_MODE_TIME = 6000;
	private static final long TOUCH_FLING_VELOCITY_MAX = 4000;
	/**
	 * Fling thresholds compared with the absolute fling velocity in onFling; being static, every
	 * initMap call overwrites them to 3000 for all instances.
	 */
	private static long TOUCH_FLING_SENSITIVY_X	= 4000;
	private static long TOUCH_FLING_SENSITIVY_Y	= 4000;
	
	/**
	 * Callbacks for the single registered listener; every call site checks for null, so nothing is
	 * reported until setOnFatosMapListener is called.
	 */
	public interface OnFatosMapListener{
		public void onMapReady();	
		public void onUpdateTwoTouchCenter(float x, float y);
		public void onUpdateTwoTouchUp(boolean isTouchUp);
		public void onUpdateMapAngle(float fAngle);
		public void onUpdateMapMode(int mode);
		public void onUpdateFirstMapTouch();
		public void onUpdatePickerInfo(String strInfo,int worldX,int worldY);
		public void onUpdateFps(float fps,float level);
	}

	private GestureDetector gestureDetector;

	private int m_Width;
	private int m_Height;
	private ScaleGestureDetector scaleGestureDetector;
	private RotationGestureDetector roateDetector;  
    /**
     * Index 0 tracks the first finger and index 1 the second; startTracking(1) sets both, and
     * stopTracking(0) clears both.
     */
    protected boolean[] tracking = new boolean[] { false, false };
    private FatosMapGestureAnalyser m_FMGA;
    private boolean m_bTiltMode = false;
    private boolean m_bPinchUnPinchMode= false;
    private boolean m_bSkipFling=false;

	/**
	 * Besides the frame rate, mFps bounds fling length: makeNextFling ends a fling after more than
	 * mFps frames.
	 */
	private int mFps = 78; // Frame Speed
	/**
	 * Target frame interval in milliseconds used by onSwapEnd to decide how long to sleep.
	 */
	private long mDelayTime = 40;
	/**
	 * Time the last paced frame finished; 0 until onSwapEnd has paced once, which makes the first
	 * paced frame sleep only 1 ms.
	 */
	private long mEndTime = 0;
	private long mFrameCountPerSec = 0;
	/**
	 * Start and end of the current FPS measuring window, both taken from mEndTime.
	 */
	private long mFCPS_Start;
	private long mFCPS_End;
	private float m_fFPS_Now=0.0f;

	// map animation
	private long mMapHandle = 0;
	private float mScale = 1.0f;
	private float mPrvScale = 1.0f;
	private int mMapViewMode = 0;
	private float mHeightCenter = 0.5F;
	private float mHeightCenter_Target = 0.5F;
	
	private float mTilt = 45.0F;
	private float mTilt_Target = 45.0F;
	private Handler mTouchUpdateHander = null;

	private double mLastAngle = 0;
	private double mThisAngle = 0;
	private double mNowAngle = 0;
	
	private float newX = 0.0f; private float newY = 0.0f;
	private float oldX = 0.0f; private float oldY = 0.0f;
	
	//지도변수 변수
	private TouchInfo mTouchInfo = null;
	private OnFatosMapListener mCallback = null;
	private boolean m_bTouchOn = false;
	private float m_nMapMoveLevel = 0.0f;
	private FatosMapAnimation mMapAni = null;
	private Context m_Context = null;
	private boolean m_bFirstTouch = false;
	
	//GLSurfaceView 대기
	private int mReadyCount = 2;
	// 보이는 오브젝트
	private int[] m_MapObjType 			= new int[] {7, 0, 1, 5, 6, 3, 2, 4, 11, 12};
	/**
	 * Passed together with m_MapObjType to nativeMapSetVisible during initMap.
	 */
	private boolean[] m_bMapObjVisible 	= new boolean[] {true,false,true,true,true,false,false,false,false,false};
	/**
	 * Working tilt in degrees; refreshed from the native map whenever two or more pointers are
	 * down, then stepped by 4 within 0 to 60 while tilting.
	 */
	private float m_fTilt = 0;
	private int oldval = 0;
	/**
	 * Raw Y of the previous multi-touch move; its comparison with the current raw Y picks the tilt
	 * direction.
	 */
	private float previousRawY = 0.0f;
	/**
	 * Set when onMapLevelInOut forces mode 1 above level 13; m_nBeforeMapMode keeps the mode to
	 * restore later, either there or in mapMoveCurPos.
	 */
	private boolean m_bManualChangeMapMode = false;
	private int m_nBeforeMapMode = 1;
	
	/**
	 * Angle and tilt saved at the moment mode 1 is forced; the tilt is restored when the saved
	 * mode is 0.
	 */
	private float m_fBeforeAngle = 0;
	private float m_fBeforeTilt = 0;
	
	/**
	 * Animation type given to every setter in onMapLevelInOut except one.
	 */
	private int m_nZoomInOutAniType = 2;
	
	/**
	 * Recenters on the current position; onMapLevelInOut, mapMoveCurPos, mapCenterUpdate and
	 * setAniInfo remove it from mTouchUpdateHander before starting their own animation.
	 */
	private Runnable UpdateTouchMode = new Runnable() {
		
		public void run() {
			mapMoveCurPos();
		}
	};
	
	/**
	 * Shared animation description; each mode method sets fields on it and passes it to mMapAni,
	 * and onDrawFrame resets it when an animation reports 4.
	 */
	private MapAnimation m_ViewModeAni = new MapAnimation();
	private ANaviApplication m_gApp = null;
	
	private int[] m_iMapCurPos = new int[2];
	/**
	 * The handler, TouchInfo and application must exist before initMap, which uses m_gApp and
	 * calls mTouchInfo.setState.
	 */
	public FatosautoSubMapVol2(Context context) {
		super(context);
		mTouchUpdateHander = new Handler();
		mTouchInfo = new TouchInfo();
		m_gApp = (ANaviApplication)context.getApplicationContext();
		m_Context = context;
		initMap(context);
	}

	public FatosautoSubMapVol2(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchUpdateHander = new Handler();
		mTouchInfo = new TouchInfo();
		m_gApp = (ANaviApplication)context.getApplicationContext();
		m_Context = context;
		initMap(context);
	}

	public void setOnFatosMapListener(OnFatosMapListener listener) {
		mCallback = listener;
	}
	
	/**
	 * Configures EGL, creates and initializes the native map, builds the gesture detectors and
	 * installs the renderer; the EGL settings are applied before setRenderer is called.
	 */
	private void initMap(Context context) {
		setEGLContextClientVersion(2); // needs to set 2.0
		
		initEGLConfig();
		
		TOUCH_FLING_SENSITIVY_X = 3000;
		TOUCH_FLING_SENSITIVY_Y = 3000;
		
		// The handle is also published on ANaviApplication.m_MapautoSubMap so other code can reach
		// this map.
		mMapHandle = ANaviApplication.m_MapautoSubMap = NativeNavi.nativeCreateMapHandle(0);
		
		mMapAni = new FatosMapAnimation(mMapHandle,m_gApp);		
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		String strPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		NativeNavi.nativeMapInitialize(mMapHandle, display, strPath);
		
		gestureDetector = new GestureDetector(context,this); // context와 OnGestureListener 설정   
        scaleGestureDetector = new ScaleGestureDetector(context,this);  
        roateDetector = new RotationGestureDetector(this);
        m_FMGA = new FatosMapGestureAnalyser(context);
        NativeNavi.nativeMapSetVisible(mMapHandle, m_MapObjType, m_bMapObjVisible);
        
        m_gApp.setMainMapOption(true, true, true,false);
        
		setRenderer(this);
		// Starts in render mode 0, in which onSwapEnd only sleeps 1 ms; onSurfaceChanged switches
		// to mode 1 to enable frame pacing.
		setRenderMode(0); 
		
		// mCallback is still null during construction, so this state change reports nothing to a
		// listener.
		mTouchInfo.setState(0);
	}
	
	private void initEGLConfig() {
		FatosMapEGLConfig config = m_gApp.GetEGLConfig();
		
		// Colour, depth, stencil and multisample sizes come from the application-wide EGL
		// configuration.
		setEGLConfigChooser(config.red, config.green, config.blue, config.alpha, config.depth, config.stencil, config.multisample);
	}
	
	public int getFps() {
		return mFps;
	}

	/**
	 * Accepts 1 to 60 and recomputes the interval with integer division, so 30 gives 33 ms and 60
	 * gives 16 ms; any other value returns false and leaves both fields unchanged.
	 */
	public boolean setFps(int fps) {
		if (0 < fps && fps <= 60) {
			mFps = fps;
			mDelayTime = 1000 / fps;
			return true;
		}
		return false;
	}
	
	/**
	 * Creates the native GL resources, then resets center to mid-screen, angle and tilt to 0, and
	 * restores the level stored on the application.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// GL setup
		NativeNavi.nativeMapCreateGL(mMapHandle);
		
		AMapPositionManager.loadCurrentLocation();
		AMapPositionManager.getCurrentLonX();
		AMapPositionManager.getCurrentLatY();
	
		NativeNavi.nativeSetMapCenter(mMapHandle, 0.5f, 0.5f);
		NativeNavi.nativeMapSetViewAngle(mMapHandle, 0.0f);
		NativeNavi.nativeMapSetViewTilt(mMapHandle, 0.0f);
		
		NativeNavi.nativeMapSetViewLevel(mMapHandle, m_gApp.getViewLevel(mMapHandle));
	}

	/**
	 * Stores the size both locally and on the application, informs the native map, and turns on
	 * paced rendering.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {    
		m_gApp.m_nMapWidth = m_Width = width;
		m_gApp.m_nMapHeight = m_Height = height;
		
		NativeNavi.nativeMapViewSize(mMapHandle, width, height);		
				
		// set continuous mode, if it was disabled!
		setRenderMode(1);
	}
	
	/**
	 * Under the TouchInfo lock, returns from state 1 to idle only after makeNextFling has cleared
	 * isFling.
	 */
	private void setIdleIfFlingEnded() {
		synchronized (mTouchInfo) {
			if (mTouchInfo.getState() == 1 && !mTouchInfo.isFling)
				mTouchInfo.setState(0);
		}
	}

	/**
	 * Per frame: advance a fling, step the animation, take the pan deltas, render, then copy any
	 * changed native level back to the application.
	 */
	@Override
	public void onDrawFrame(GL10 gl) {
		// update and render frame
		int nState = mTouchInfo.getState();
		if(nState==1) mTouchInfo.makeNextFling();
		if(mMapAni!=null){
			// A result of 4 returns to idle and clears the view-mode animation; a result of 5
			// clears it only when no state-2 interaction is active and a route with valid GPS
			// exists.
			int nr=mMapAni.Animate(System.currentTimeMillis());
			if(nr==4) {
				mTouchInfo.setState(0);
				m_ViewModeAni.Reset();
			}
			else if(nr==5){
				if(mTouchInfo.getState()!=2){
					if(NativeNavi.nativeIsRoute()&&AMapPositionManager.isVaildGPS()){
						m_ViewModeAni.Reset();
					}
				}
			}
			
		}
		float touchX, touchY;
		// Deltas are read and, in states 3 and 4, zeroed under the same lock onTouchEvent uses to
		// add them, so each finger movement is rendered once; in state 1 they are kept because
		// makeNextFling decays them.
		synchronized (mTouchInfo) {
			touchX = mTouchInfo.x;
			touchY = mTouchInfo.y;
			if (mTouchInfo.getState() == 3 || mTouchInfo.getState() == 4)
				mTouchInfo.x = mTouchInfo.y = 0;
		}
		// The state is read again here because the animation step above may have set it to 0.
		NativeNavi.nativeMapUpdateRender(mMapHandle, mTouchInfo.getState(), touchX, touchY
				, mTouchInfo.rotate, mTouchInfo.scale);
		
		if(mTouchInfo.scale != 0.0f) {
			m_gApp.setViewLevel(mMapHandle, NativeNavi.nativeMapGetViewLevel(mMapHandle));
		}
		
		// Runs on the frame in which the fling finished, putting the view back to idle and saving
		// the level the fling left behind.
		if(nState==1&&mTouchInfo.isFling==false) {
			setIdleIfFlingEnded();
			float nCurrLevel = NativeNavi.nativeMapGetViewLevel(mMapHandle);
			float nPrevLevel = m_gApp.getViewLevel(mMapHandle);
			
			if(nCurrLevel != nPrevLevel) {
				m_gApp.setViewLevel(mMapHandle, nCurrLevel);
			}
		}
		
		if(mTouchInfo.scale!=0.0f&&mTouchInfo.isScaling==false){
			mTouchInfo.scale=0.0f;
		}
	}
	
	/**
	 * Called after each frame; it signals readiness, sleeps to hold the frame rate and measures
	 * FPS.
	 */
	@Override
	public void onSwapEnd(int nTime) {
		
		// mReadyCount starts at 2, so onMapReady fires once, on the second call, and the counter
		// then stays at 0.
		if(mReadyCount > 0 )
		{
			mReadyCount--;
			if(mReadyCount <= 0 )
			{
				if(mCallback!=null)mCallback.onMapReady();
			}
		}

		if(getRenderMode() == 0) {
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			return;
		}
		
		if(mEndTime == 0) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} else {
			// Example with mDelayTime 40: 15 ms since the last frame sleeps 25 ms; 50 ms since
			// then sleeps 10 ms.
			long time = System.currentTimeMillis() - mEndTime;
			// wait for the rest of the frame interval, or 10 ms if it has already passed
			if(time < mDelayTime) {
				time = mDelayTime - time;
			} else {
				time = 10;
			}
			try {
				Thread.sleep(time);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		mEndTime = System.currentTimeMillis();

		// The first frame of a window only records its start; later frames count until more than
		// 1000 ms have passed.
		if(mFrameCountPerSec == 0) {
			mFrameCountPerSec++;
			mFCPS_Start = mEndTime;
		} else {
			mFrameCountPerSec++;
			mFCPS_End = mEndTime;
			long timeMS = mFCPS_End - mFCPS_Start;
			if(timeMS > 1000) {
				long fps = mFrameCountPerSec;
				// timeMS / fps is integer division: 26 frames over 1040 ms gives 40 ms per frame
				// and 25.0 FPS.
				m_fFPS_Now = 1000.0f / (timeMS / fps);

				if(mCallback!=null) mCallback.onUpdateFps(m_fFPS_Now,m_gApp.getViewLevel(mMapHandle));
				// Resetting the count makes the next frame start a new window.
				mFrameCountPerSec = 0;
			}
		}
	}
	
	@Override
	public void onMemoryWarnning() {
		NativeNavi.nativeMapMemoryWarning(mMapHandle);
	}
	
	/**
	 * Native resources are released only for a live handle while NaviInterface reports
	 * initialized; the handle is zeroed either way, so a second call does nothing native.
	 */
	@Override
	public void onDestroy() {
		if(mMapHandle != 0 && NaviInterface.IsInitialize()) {
			NativeNavi.nativeMapDestroyGL(mMapHandle);
			NativeNavi.nativeDestroyMapHandle(mMapHandle);
		}
		mMapHandle = 0;
	}
	
	/**
	 * Wraps one pin into one-element arrays for the array-based native call.
	 */
	public void setPinImg(double dLonX,double dLatY,int nPinType){
		double [] adX = new double[1];
		double [] adY = new double[1];
		int[] anPinID = new int[]{nPinType};
		adX[0] = dLonX;
		adY[0] = dLatY;
		NativeNavi.nativeMapSetPinPos(mMapHandle, anPinID, adX, adY);
	}
	
	/**
	 * Handles the event in passes: finger tracking and gesture analysis, the scale and rotation
	 * detectors, state 3 or 4 by pointer count, per-action bookkeeping, then fling detection; it
	 * always returns true, consuming every event.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startTracking(0);
                m_FMGA.trackGesture(event);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                startTracking(1);
                m_FMGA.trackGesture(event);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                if(tracking[1]) {
                    doCallBack(m_FMGA.getGesture(event));
                }
                stopTracking(1);
                m_FMGA.untrackGesture();
                break;

            case MotionEvent.ACTION_UP:
                if(tracking[0]) {
                    doCallBack(m_FMGA.getGesture(event));
                }
                stopTracking(0);
                m_FMGA.untrackGesture();

                break;

            case MotionEvent.ACTION_MOVE:
                break;
        }

        int iPointerCount = event.getPointerCount();
        // Pointer count is capped at 2, so three fingers behave like two.
        int iPoint = iPointerCount>2?2:iPointerCount;
        scaleGestureDetector.onTouchEvent(event); 
        roateDetector.onTouchEvent(event);  
        
        int action2 = event.getAction() & MotionEvent.ACTION_MASK;   

        // setState(3) or setState(4) also puts rendering into mode 0 for the duration of the
        // touch.
        if(iPoint > 1) {
        	mTouchInfo.isMultiTouch = true;
        	mTouchInfo.setState(4);
        	m_fTilt = NativeNavi.nativeMapGetViewTilt(mMapHandle);
        } else {
        	mTouchInfo.isMultiTouch = false;
        	mTouchInfo.setState(3);
        }
        
		// Set to 0 only on up or cancel, which skips requestRender at the end because rendering is
		// switched to mode 1 instead.
		int nSurfaceMode = 1;
		switch (action2) {
		// A new touch stops every running animation and fling and makes the touch point the pan
		// anchor.
		case MotionEvent.ACTION_DOWN:
			m_bSkipFling = false;
			mMapAni.Reset();
			m_ViewModeAni.Reset();
			mTouchInfo.resetFling();
			setRenderMode(0);

			mTouchInfo.mTouchPrvPos[0].x =event.getX();
			mTouchInfo.mTouchPrvPos[0].y =event.getY();
			mTouchInfo.mActivePointerID = event.getPointerId(0);
			oldX= event.getX();
			oldY= event.getY();
			break;

		// Reports the midpoint between the new finger and the active finger's last position:
		// active at (100,200) and new at (300,400) gives (200,300).
		case MotionEvent.ACTION_POINTER_DOWN:
			for (int i = 0; i < event.getPointerCount(); i++) {
				if (mTouchInfo.mActivePointerID != event.getPointerId(i)) {
					mTouchInfo.mSubPointerID = event.getPointerId(i);
					
					final int pointerIndex = event.findPointerIndex(mTouchInfo.mSubPointerID);
					float x = (event.getX(pointerIndex) + mTouchInfo.mTouchPrvPos[0].x) / 2.0f;
					float y = (event.getY(pointerIndex) + mTouchInfo.mTouchPrvPos[0].y) / 2.0f;

					if (mCallback != null) {
						mCallback.onUpdateTwoTouchCenter(x, y);
					}
				}
			}
			mLastAngle = roateDetector.getAngle();
			// Float.MAX_VALUE marks that no rotation baseline exists, so the next OnRotation
			// captures the current angle.
			m_fBeforeMapAngle = Float.MAX_VALUE;
			
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Decodes which pointer went up; if it was the active one, the other of the first two
			// pointers becomes active and its position the new pan anchor.
			final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			final int pointerId2 = event.getPointerId(pointerIndex);
			if (pointerId2 == mTouchInfo.mActivePointerID) {
				final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
				mTouchInfo.mTouchPrvPos[0].x = event.getX(newPointerIndex);
				mTouchInfo.mTouchPrvPos[0].y = event.getY(newPointerIndex);
				mTouchInfo.mActivePointerID = event.getPointerId(newPointerIndex);
			}
			mTouchInfo.mSubPointerID = -1;
			if (mCallback != null && !m_bTiltMode){
				mCallback.onUpdateTwoTouchUp(false);
				onMapLevelInOut(m_gApp.getViewLevel(mMapHandle));
			}
			m_bTiltMode = m_bPinchUnPinchMode = false;
			// The next qualifying onFling only clears this flag, so lifting to a single finger
			// does not start a fling.
			m_bSkipFling = true;
			m_fBeforeMapAngle = Float.MAX_VALUE;
			break;
		// Clears pending deltas and pointer ids, and switches rendering back to mode 1.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouchInfo.x =0;
			mTouchInfo.y =0;
			mTouchInfo.mActivePointerID = -1;
			mTouchInfo.mSubPointerID = -1;
			nSurfaceMode = 0;
			setRenderMode(1);
			break;
		case MotionEvent.ACTION_OUTSIDE:
			break;
		case MotionEvent.ACTION_MOVE:		
			
			final int pointerIndex2 = event.findPointerIndex(mTouchInfo.mActivePointerID);
			float x = event.getX(pointerIndex2);
			float y = event.getY(pointerIndex2);
			float curY = event.getRawY();
			
			// While tilting, pan deltas are zeroed and each raw Y move over 2 px changes tilt by 4
			// degrees: down lowers it, up raises it; from 58, a 5 px upward move gives 62, clamped
			// to 60.
			if(m_bTiltMode == true) {
				mTouchInfo.resetValue();
				if(curY > previousRawY) {
					if(Math.abs(previousRawY - curY)>2.0f){
						m_fTilt -= 4.0f;
						if(m_fTilt < 0.0f) m_fTilt = 0.f;
						NativeNavi.nativeMapSetViewTilt(mMapHandle, m_fTilt);
					}
				} else {
					if(Math.abs(previousRawY - curY)>2.0f){
						m_fTilt += 4.0f;
						if(m_fTilt > 60.0f) m_fTilt = 60.f;
						NativeNavi.nativeMapSetViewTilt(mMapHandle, m_fTilt);
					}
				}
			} else {			
				// Pan delta in pixels since the previous event, gathered until the next frame takes
				// it. Example: moving from 100 to 130 adds x = 30.
				float x2 = x - mTouchInfo.mTouchPrvPos[0].x;
				float y2 = y - mTouchInfo.mTouchPrvPos[0].y;
				synchronized (mTouchInfo) {
					mTouchInfo.x += x2;
					mTouchInfo.y += y2;
				}
			}			
			mTouchInfo.mTouchPrvPos[0].x = x;
			mTouchInfo.mTouchPrvPos[0].y = y;
			
			// Gesture codes 11 to 14 cancel panning; 25 and 26 also cancel it and start pinch mode
			// unless tilting; 21 and 22 start tilt mode unless pinch mode is on.
			if(mTouchInfo.isMultiTouch) {
				if(tracking[1]) {
                    // gesture codes reported by FatosMapGestureAnalyser
                    int gesture = m_FMGA.getGesture(event);
                    switch(gesture) {
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    	mTouchInfo.x = 0.0f;
                    	mTouchInfo.y = 0.0f;
                    	break;
                    case 25:
                	case 26:
                	mTouchInfo.x = 0.0f;
					mTouchInfo.y = 0.0f;
					if(!m_bTiltMode)
					{
						m_bPinchUnPinchMode=true;
					}
                    break;
					case 21:
					case 22:
					if(m_bPinchUnPinchMode)
					{
						m_bTiltMode = false;
						break;
					}
					// Only on entry to tilt mode does the listener hear onUpdateTwoTouchUp(true)
					// and a level animation start.
					if(mCallback!=null&&!m_bTiltMode) {
						mCallback.onUpdateTwoTouchUp(true);
						onMapLevelInOut(m_gApp.getViewLevel(mMapHandle));
					}
					m_bTiltMode = true;
					break;					
                    }
                }
				// Updated only on multi-touch moves, so tilt direction compares consecutive
				// two-finger events.
				previousRawY = curY;
			}
			}
		
		gestureDetector.onTouchEvent(event); 
		
		// A gesture that ends without a fling goes idle immediately and saves any level change
		// made during the touch.
		if(action2 == MotionEvent.ACTION_UP || action2 == MotionEvent.ACTION_CANCEL) {
			if(mTouchInfo.isFling == false) {
				mTouchInfo.setState(0);
				
				float nCurrLevel = NativeNavi.nativeMapGetViewLevel(mMapHandle);
				float nPrevLevel = m_gApp.getViewLevel(mMapHandle);
				
				if(nCurrLevel != nPrevLevel) {
					m_gApp.setViewLevel(mMapHandle, nCurrLevel);
				}
			}
		}
		if(nSurfaceMode != 0) 
			requestRender();
			
        return true;   
    }   

	/**
	 * Marks every finger up to and including the given index as tracked.
	 */
	private void startTracking(int finger) {
        for(int c = 0; c <= finger; c++) {
            tracking[c] = true;
        }
    }

    /**
     * Clears the given finger and every later one.
     */
    private void stopTracking(int idx) {
        for(int i = idx; i < tracking.length; i++) {
            tracking[i] = false;
        }
    }

    // gestures are not handled by the sub map
    private void doCallBack(int gesture) {
    }

    /**
     * Shared touch state: onTouchEvent adds pan deltas, onFling and makeNextFling drive flings,
     * and onDrawFrame consumes the deltas; as an inner class it can change the view's render mode
     * and call its listener.
     */
    public class TouchInfo {
		private int State;
    	public boolean isMultiTouch;
    	public boolean isFling;
    	public boolean isScaling;
    	public float x;
    	public float y;
    	public float rotate;
    	public float scale;
    	public float flingx;
    	public float flingy;
    	public float velox;
    	public float veloy;
    	public int flingCount;
    	public float deceleration;
		public PointF[] mTouchPrvPos = null;
		public PointF[] mTouchNowPos = null;
    	
		public PointF mTouchPrvCenter = null;
		public float mLastAngle = Float.MIN_VALUE;
        public int mActivePointerID = -1;
        public int mSubPointerID = -1;
        public int mTouchPrvCount = 0;
        public int mTouchNowCount = 0;
        
    	TouchInfo() {
    		State = 0;
    		isMultiTouch = false;
    		isFling = false;
    		isScaling = false;
    		x = y = 0.0f;
    		rotate = 0.0f;
    		scale = 0.0f;
    		flingx = flingy = 0.0f;
    		velox = veloy = 0.0f;
    		flingCount = 0;
			deceleration = 0.05f;
			mTouchPrvPos = new PointF[2];
			mTouchNowPos = new PointF[2];
			mTouchPrvCenter = new PointF();
			mLastAngle = Float.MIN_VALUE;
			mActivePointerID = -1;
			mSubPointerID = -1;
			mTouchPrvCount = mTouchNowCount = 0;
			
			for(int i = 0; i < 2; i++) {
				mTouchPrvPos[i] = new PointF(Float.MIN_VALUE, Float.MIN_VALUE);
				mTouchNowPos[i] = new PointF(Float.MIN_VALUE, Float.MIN_VALUE);
			}
			mTouchPrvCenter.set(Float.MIN_VALUE, Float.MIN_VALUE);
    	}
    	
    	/**
    	 * flingx and flingy stay 0 in this file, so each call moves x and y 5% toward zero: 40
    	 * becomes 38. The fling ends after more than mFps calls, or is held while multi-touch is
    	 * active.
    	 */
    	public void makeNextFling() {
    		if(isMultiTouch) {
    			flingCount = 0;
    			return;
    		}
    		if(isFling) {
    			x += (flingx - x) * deceleration;
    			y += (flingy - y) * deceleration;
    			velox = veloy = 0.0f;
    			if(flingCount > mFps) {
					isFling = false;
					velox = veloy = x = y = 0.0f;
    			}
    		}
    		flingCount++;
    	}
    	
    	/**
    	 * Synchronized on this TouchInfo, the same lock used for the deltas; states 3 and 4 select
    	 * render mode 0 and state 2 mode 1.
    	 */
    	public synchronized void setState(int nMode) {
    		
    		if(nMode==3 || nMode==4) setRenderMode(0);
			else if(nMode==2) setRenderMode(1);
    		// A switch to state 3 from idle (0) or from state 5 reports a first touch.
    		if(State == 0 && nMode == 3 || 
    		   State == 5 && nMode == 3) {
    			m_bFirstTouch = true;
    			if(mCallback!=null)mCallback.onUpdateFirstMapTouch();
    		}
    		
    		State = nMode;
			// The new state is reported on every call except for state 5, even when it has not
			// changed.
			if(nMode !=5&&mCallback!=null)  {
				mCallback.onUpdateMapMode(mTouchInfo.getState());
			}
    	}
    	
    	public int getState() {
    		return State;
    	}
    	    	
    	/**
    	 * Drops pan, rotation and scale input and the fling frame count without ending a fling.
    	 */
    	public void resetValue() {
    		x = y = rotate = scale = 0.0f;
    		velox = veloy = 0.0f;
    		flingCount = 0;
    	}
    	
    	/**
    	 * Velocities and count are cleared only for an active fling; the fling and scaling flags
    	 * are always cleared.
    	 */
    	public void resetFling() {
    		if(isFling) {
	    		velox = veloy = 0;
	    		flingCount = 0;
    		}
    		isFling = false;
    		isScaling = false;
    	}
    }
    
    /**
     * A fling is ignored during multi-touch; above 3000 px/s on either axis it starts state 1 with
     * a quarter of the drag as its first delta, so a 400 px drag gives 100.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float x, float y) {   
		if(mTouchInfo.isMultiTouch)	{mTouchInfo.isFling = false;return false;}

    	if(Math.abs(x)> TOUCH_FLING_SENSITIVY_X || Math.abs(y)> TOUCH_FLING_SENSITIVY_Y){
			if(m_bSkipFling)
				m_bSkipFling = false;
			else if(mTouchInfo.isFling==false)
			{
				mTouchInfo.isFling = true;
				mTouchInfo.flingCount = 0;
				mTouchInfo.setState(1);
				mTouchInfo.x = (e2.getX()-e1.getX())/4.0f;
				mTouchInfo.y = (e2.getY()-e1.getY())/4.0f;
				mTouchInfo.velox = 0;
				mTouchInfo.veloy = 0;
			}
    	}
    	else{mTouchInfo.isFling = false;mTouchInfo.flingCount = 0;return false;}
		return true;

    }   
    
    @Override
    public boolean onDown(MotionEvent e) {   
        return true;   
    } 
        
    @Override
    public void onLongPress(MotionEvent e) {   
    } 

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float y) {
		return true;
    }   
    
    @Override
    public void onShowPress(MotionEvent e) {   
    } 
    
    @Override
    public boolean onSingleTapUp(MotionEvent e) {   
        return true;   
    } 
    
    /**
     * Reports the current state on every scale step; no scale value is taken from the detector.
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
		if(mCallback!=null)	{mCallback.onUpdateMapMode(mTouchInfo.getState());}
    	return true;
    }
    
    /**
     * Starting a scale marks the touch as multi-touch so flings are ignored and fling frames are
     * not counted.
     */
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector)
    {
    	mTouchInfo.isMultiTouch = true;
    	mTouchInfo.scale = 0.0f;
    	mScale = 1.0f;
    	mTouchInfo.isScaling = true;
    	return true;
    }
    
    @Override
    public void onScaleEnd(ScaleGestureDetector detector)
    {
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

	/**
	 * Ignored in map mode 1; the first call after a pointer change records the native angle, and
	 * later calls enter pinch mode once its magnitude differs from the current one by more than 4
	 * degrees, which keeps tilt mode from starting.
	 */
	@Override
	public void OnRotation(RotationGestureDetector rotationDetector) {
	    if(m_gApp.m_nCurMapMode == 1)return;
	    
	    if(m_bTiltMode == false){
	    	if(m_fBeforeMapAngle !=Float.MAX_VALUE)
	    		if(Math.abs(Math.abs(m_fBeforeMapAngle)-Math.abs(NativeNavi.nativeMapGetViewAngle(mMapHandle)))>4.0F)
	    			m_bPinchUnPinchMode=true; 
	    }
	    if(m_fBeforeMapAngle == Float.MAX_VALUE){
	    	m_fBeforeMapAngle = NativeNavi.nativeMapGetViewAngle(mMapHandle);
	    }
		
		// The detector's angle is handed to the native map by the next onDrawFrame.
		mTouchInfo.rotate = roateDetector.getAngle();
		if(mCallback!=null) mCallback.onUpdateMapAngle(NativeNavi.nativeMapGetViewAngle(mMapHandle));
	}
	
	
	/**
	 * With the POI view flag set, enters state 5 and cancels pending recentres before applying the
	 * animation, then 100 ms later reports center (0,0) and a two-touch-up; that delayed task uses
	 * its own Handler, so those removals do not cancel it.
	 */
	public void setAniInfo(MapAnimation aniInfo){
		if(m_gApp.m_bViewPoiPosition==true)
		{
			mTouchInfo.setState(5);
			mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
			mTouchUpdateHander.removeCallbacksAndMessages(null);
		}
		
		if(mMapAni!=null)mMapAni.setAnimationInfo(mMapHandle, aniInfo);
		
		if(m_gApp.m_bViewPoiPosition==true){
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if(mCallback!=null){
						mCallback.onUpdateTwoTouchCenter(0, 0);
						mCallback.onUpdateTwoTouchUp(true);
					}
					
				}
			}, 100);
		}
	}

	/**
	 * Restores a mode forced by onMapLevelInOut, then animates toward the current or simulated
	 * position with the angle, tilt and center of the current mode.
	 */
	public  void mapMoveCurPos(){
		mTouchInfo.setState(5);
		mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
		mTouchUpdateHander.removeCallbacksAndMessages(null);
		float level_temp = 0.0f;
		// Angle is 360 minus the heading: a heading of 90 gives 270.
		int angle_temp = 360-(m_gApp.IsSimulateMode() ? (int)AMapPositionManager.getSimuCurAngle() : AMapPositionManager.getCurAngle());
		if(m_bManualChangeMapMode)
		{
			m_gApp.m_nCurMapMode = m_nBeforeMapMode;
			m_bManualChangeMapMode = false;
		}
		
		switch (m_gApp.m_nCurMapMode) 
		{
			case 0:
			{
				mMapAni.Reset();		
				
				m_ViewModeAni.setAngle(angle_temp, 2);
				m_ViewModeAni.setTilt(60, 2);
				m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, 2);

				// The target is 1.5 times the current level, capped at 18.5: level 10 gives 15,
				// and 12.5 gives 18.75, which becomes 18.5.
				level_temp = 1.5f*NativeNavi.nativeMapGetViewLevel(mMapHandle);
				if(level_temp-17.5f>1.0f) level_temp = 18.5f;
				if(level_temp>18.5f){
					level_temp = 18.5f;
				}
				m_ViewModeAni.setLevel(level_temp, 17.5f, 4);
				if(m_gApp.IsSimulateMode()){
					m_ViewModeAni.setMapWGS84(AMapPositionManager.getSimulLonX(), AMapPositionManager.getSimulLatY(), 4);
				}else{
					m_ViewModeAni.setMapWGS84(AMapPositionManager.getCurrentLonX(), AMapPositionManager.getCurrentLatY(), 4);
				}
				mMapAni.setAnimationInfo(mMapHandle, m_ViewModeAni);
				
			}
				break;
			case 1:
			{
				mMapAni.Reset();
				
				m_ViewModeAni.setTilt(0, 2);
				m_ViewModeAni.setAngle(0, 2);
				
				level_temp = 1.5f*NativeNavi.nativeMapGetViewLevel(mMapHandle);
				if(level_temp-17.5f>1.0f) level_temp = 18.5f;
				if(level_temp>18.5f){
					level_temp = 18.5f;
				}
				m_ViewModeAni.setLevel(level_temp, 17.5f, 4);
				if(m_gApp.IsSimulateMode()){
					m_ViewModeAni.setMapWGS84(AMapPositionManager.getSimulLonX(), AMapPositionManager.getSimulLatY(), 4);
				}else{
					m_ViewModeAni.setMapWGS84(AMapPositionManager.getCurrentLonX(), AMapPositionManager.getCurrentLatY(), 4);
				}
				m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.5f, 2);
				
				mMapAni.setAnimationInfo(mMapHandle, m_ViewModeAni);
			}
				break;
			case 2:
				
			{
				mMapAni.Reset();
				m_ViewModeAni.setAngle(angle_temp, 2);
				m_ViewModeAni.setTilt(0, 2);
				m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, 2);
				
				level_temp = 1.5f*NativeNavi.nativeMapGetViewLevel(mMapHandle);
				if(level_temp-17.5f>1.0f) level_temp = 18.5f;
				if(level_temp>18.5f){
					level_temp = 18.5f;
				}
				m_ViewModeAni.setLevel(level_temp, 17.5f, 4);
				if(m_gApp.IsSimulateMode()){
					m_ViewModeAni.setMapWGS84(AMapPositionManager.getSimulLonX(), AMapPositionManager.getSimulLatY(), 4);
				}else{
					m_ViewModeAni.setMapWGS84(AMapPositionManager.getCurrentLonX(), AMapPositionManager.getCurrentLatY(), 4);
				}
				mMapAni.setAnimationInfo(mMapHandle, m_ViewModeAni);
			}
				break;
		}		
	}
	
	/**
	 * Same mode switch as mapMoveCurPos, but only the vertical center is animated, with type 4.
	 */
	public void mapCenterUpdate(){
		mTouchInfo.setState(5);
		mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
		mTouchUpdateHander.removeCallbacksAndMessages(null);
		
		switch (m_gApp.m_nCurMapMode) 
		{
			case 0:
			{
				mMapAni.Reset();		
				
				m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, 4);

				mMapAni.setAnimationInfo(mMapHandle, m_ViewModeAni);
				
			}
				break;
			case 1:
			{
				mMapAni.Reset();
				
				m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.5f, 4);
				
				mMapAni.setAnimationInfo(mMapHandle, m_ViewModeAni);
			}
				break;
			case 2:
				
			{
				mMapAni.Reset();
				m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, 4);
				
				mMapAni.setAnimationInfo(mMapHandle, m_ViewModeAni);
			}
				break;
		}		
	}
	
	/**
	 * Above level 13 it forces mode 1 with angle and tilt 0, saving the previous mode, angle and
	 * tilt once; at or below 13 after such a switch, it restores the saved mode with that mode's
	 * tilt. Either way it animates the level from the native value to fLevel.
	 */
	public void onMapLevelInOut(float fLevel)
	{
		mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
		mTouchUpdateHander.removeCallbacksAndMessages(null);
		
		mMapAni.Reset();

		int nState = mTouchInfo.getState();
				
		float nThreshHoldLevel = 13.0f;
		// Centers are changed only while state 2 is active; other states keep the current center.
		boolean bTiltMode = (nState == 2);
		
		if(fLevel>nThreshHoldLevel)
		{
			if(m_bManualChangeMapMode == false)
			{
				m_nBeforeMapMode = m_gApp.m_nCurMapMode;
				m_bManualChangeMapMode = true;
				
				m_fBeforeAngle = NativeNavi.nativeMapGetViewAngle(mMapHandle);
				m_fBeforeTilt = NativeNavi.nativeMapGetViewTilt(mMapHandle);
			}
			m_gApp.m_nCurMapMode = 1;
			if(bTiltMode){
				m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.5f, m_nZoomInOutAniType);
			}
			
			m_ViewModeAni.setAngle(0, m_nZoomInOutAniType);
			m_ViewModeAni.setTilt(0, m_nZoomInOutAniType);
			 
		} else if(m_bManualChangeMapMode)
		{
			switch(m_nBeforeMapMode) {
				case 0:
					if(bTiltMode){
						m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, m_nZoomInOutAniType);
					}

					m_ViewModeAni.setTilt(m_fBeforeTilt, m_nZoomInOutAniType);
					break;						
				case 1:
					if(bTiltMode){
						m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.5f, m_nZoomInOutAniType);
					}
					m_ViewModeAni.setTilt(0, m_nZoomInOutAniType);
					break;
				case 2:
					if(bTiltMode){
						m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, m_nZoomInOutAniType);
					}
					m_ViewModeAni.setTilt(0, 0);
					break;
			}
			m_gApp.m_nCurMapMode = m_nBeforeMapMode;
			m_bManualChangeMapMode = false;
		}
		
		m_ViewModeAni.setLevel(NativeNavi.nativeMapGetViewLevel(mMapHandle), fLevel, 5);
		
		mMapAni.setAnimationInfo(mMapHandle, m_ViewModeAni);
		
	}
	
	/**
	 * Only modes 0, 1 and 2 are applied; any other value leaves both the field and the native mode
	 * unchanged.
	 */
	public void setMapViewMode(int _nMapMode)
	{
		switch (_nMapMode) {
			case 0:
				mMapViewMode = 0;
				NativeNavi.nativeMapSetViewMode(mMapHandle, 0);
				break;
			case 1:
				mMapViewMode = 1;
				NativeNavi.nativeMapSetViewMode(mMapHandle, 1);
				break;
			case 2:
				mMapViewMode = 2;
				NativeNavi.nativeMapSetViewMode(mMapHandle, 2);
				break;
		}
	}

	/**
	 * Animates angle and tilt for the current mode without changing level or position; the center
	 * moves only in state 2.
	 */
	public void setMapMode(){
		
		int nState = mTouchInfo.getState();
		
		switch (m_gApp.m_nCurMapMode) 
		{
			case 0:
				
				if(nState==2) 
					m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, 2);
				m_ViewModeAni.setAngle(360 - AMapPositionManager.getCurAngle(), 2);
				m_ViewModeAni.setTilt(60, 2);
				mMapAni.setAnimationInfo(mMapHandle, m_ViewModeAni);
				break;
			case 1:
				
				if(nState==2) 
					m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.5f, 2);
				m_ViewModeAni.setAngle(0, 2);
				m_ViewModeAni.setTilt(0, 2);
				mMapAni.setAnimationInfo(mMapHandle, m_ViewModeAni);
				
				break;
				
			case 2:				
				
				if(nState==2)
					m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, 2);
				m_ViewModeAni.setAngle(360 - AMapPositionManager.getCurAngle(), 2);
				m_ViewModeAni.setTilt(0, 2);
				mMapAni.setAnimationInfo(mMapHandle, m_ViewModeAni);
				
				break;
		}		
	}
	
	private float m_fBeforeMapAngle = Float.MAX_VALUE;
	private int m_nSetAngleCnt = 0;

	/**
	 * Outside state 5 it proceeds only when the level animation type is 5 or -1; it then stops
	 * animations, moves any non-idle state to 1 (which onDrawFrame returns to idle because no
	 * fling is active), and applies the level stored on the application.
	 */
	public void onCustomZoomInOut(){
		int nState = mTouchInfo.getState();
		
		if(nState!=5)
		{
			if(m_ViewModeAni.m_nAniType_Level!=5&&m_ViewModeAni.m_nAniType_Level!=-1)
				return;
		}
		
		mMapAni.Reset(); 
		if(mTouchInfo.getState()!=0) 
		{
			mTouchInfo.setState(1);
		}
		else
		{
			mTouchInfo.setState(0);
		}
		NativeNavi.nativeMapSetViewLevel(mMapHandle, m_gApp.getViewLevel(mMapHandle));
	}
	
	public void onCustomZoomInOutEnd(boolean bTouchDown){
	}
}
