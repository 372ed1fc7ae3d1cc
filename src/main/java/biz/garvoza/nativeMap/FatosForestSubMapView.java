/*
 * Draws a native map through an OpenGL ES 2 surface. The constructors create a native map handle,
 * apply the application's EGL settings and object visibility, and start continuous rendering with
 * this view as its own renderer. Gesture callbacks write pan, fling, scale and rotate values into
 * a shared TouchInfo. Each onDrawFrame advances a fling, syncs the view level and map mode from
 * the application object, runs the map animation, and then passes the TouchInfo state and values
 * to the native renderer. onSwapEnd paces frames to the configured rate and calls onMapReady after
 * its second call, and onDestroy releases the native GL state and the handle.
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

public class FatosForestSubMapView extends FatosGLSurfaceView 
	implements FatosGLSurfaceView.Renderer,
	GestureDetector.OnGestureListener,
	ScaleGestureDetector.OnScaleGestureListener,
	RotationGestureDetector.OnRotationGestureListener
{
	public static final String TAG = "AMAP";

	private int mFps = 30;					// Default
	/**
	 * Per-frame budget in milliseconds, kept equal to 1000 / mFps by setFps; integer division
	 * truncates, so 30 fps gives 33 ms.
	 */
	private long mDelayTime = 1000 / 30;	// Default
	/**
	 * Time at which the last onSwapEnd finished; it is zero until the first call, so that call
	 * sleeps only 1 ms.
	 */
	private long mEndTime = 0;
	private long mMapHandle = 0;			// received from NativeNavi

	private ANaviApplication m_gApp;

	private float mScale = 1.0f;			// 현재 사용하지 않는다.
	private int mMapViewMode = 0;           // 2D:0 2FREE:1 3D:2

    private float mHeightCenter = 0.5f;     // 세로 중앙선
    private float mHeightCenter_Target = 0.5f;     // 세로 중앙선
    private float mTilt = 45f;
    private float mTilt_Target = 45f;

	/**
	 * Created in the constructor, so it runs UpdateTouchMode on the constructing thread's looper,
	 * not on the GL thread.
	 */
	private Handler mTouchUpdateHander = null;
	private static final long TOUCH_AUTO_MODE_TIME = 6000;		// msec
    private static final long TOUCH_FLING_SENSITIVY = 700;

	/**
	 * Velocities from GestureDetector are in pixels per second; a fling counts only when either
	 * axis goes past this magnitude.
	 */
	private static final long TOUCH_FLING_SENSITIVY_X = 4000;		// fling velocity threshold
	private static final long TOUCH_FLING_SENSITIVY_Y = 4000;		// fling velocity threshold

	private double mLastAngle = 0;
	private double mThisAngle = 0;
	private double mNowAngle = 0;

	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleGestureDetector;
	private RotationGestureDetector roateDetector;

	private TouchInfo mTouchInfo = null;
	private OnFatosMapListener mCallback = null;

    private boolean m_bTouchOn = false;

    private float m_nMapMoveLevel = 0.0f;

	/**
	 * Goes down by one on each onSwapEnd, and onMapReady fires when it reaches zero, on the second
	 * call. It then stays at zero, so the callback fires only once per view.
	 */
	private int mReadyCount = 2;

    /**
     * Parallel arrays passed together to nativeMapSetVisible: entry i of m_bMapObjVisible gives
     * the visibility of type m_MapObjType[i], so both must keep the same length of ten.
     */
    private int[] m_MapObjType = { 7, 0, 1, 5, 6, 3, 2, 4, 11, 12};
    private boolean[] m_bMapObjVisible = { false, false, true, true, true, false, false, false, true, false };

	// interface; 
	public void setOnFatosMapListener(OnFatosMapListener listener) {
		mCallback = listener;
	}

	// Initialize Touch Values;
	public FatosForestSubMapView(Context context) {
		super(context);

		mTouchUpdateHander      = new Handler();
		mTouchInfo = new TouchInfo();
		m_gApp = (ANaviApplication)context.getApplicationContext();
		initMap(context);
	}

	public FatosForestSubMapView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mTouchUpdateHander  = new Handler();
		mTouchInfo = new TouchInfo();
		m_gApp = (ANaviApplication)context.getApplicationContext();
		initMap(context);
	}

	/**
	 * Order matters: the native handle must exist before FatosMapAnimation and the native
	 * initialize and visibility calls that take it, and the EGL version and config are set before
	 * setRenderer.
	 */
	private void initMap(Context context) {
		// 1. Initialize Native Map
		// Set EGL Information
		setEGLContextClientVersion(2);
		initEGLConfig();

		// Create Native Map Handle
		mMapHandle = NativeNavi.nativeCreateMapHandle(0);
		// Stores the handle in a static field of the application class, where code outside this
		// view can reach it.
		ANaviApplication.m_MapMoveHandle = mMapHandle;
		mMapAni = new FatosMapAnimation(mMapHandle, m_gApp);


		Display d = ((WindowManager)context.getSystemService(context.WINDOW_SERVICE)).getDefaultDisplay();

		// Passes the default display and the external storage root path to the native initializer.
		NativeNavi.nativeMapInitialize(mMapHandle, d, Environment.getExternalStorageDirectory().getAbsolutePath());
		NativeNavi.nativeMapSetVisible(mMapHandle,	m_MapObjType, m_bMapObjVisible);

		// Set Touch Control Gesture
		gestureDetector = new GestureDetector(context, this);
		scaleGestureDetector = new ScaleGestureDetector(context, this);

		// Set Renderer
		setRenderer(this);
		// Continuous rendering lets onDrawFrame advance flings and animations every frame;
		// setState(3) later switches to on-demand rendering.
		setRenderMode(RENDERMODE_CONTINUOUSLY);
		
		// State 0 is idle; setState(0) only records the value and changes neither the render mode
		// nor the map center.
		mTouchInfo.setState(0);
	}

	private void initEGLConfig() {
		FatosMapEGLConfig eglConfig = m_gApp.GetEGLConfig();
		setEGLConfigChooser(
				eglConfig.red,
				eglConfig.green,
				eglConfig.blue,
				eglConfig.alpha,
				eglConfig.depth,
				eglConfig.stencil,
				eglConfig.multisample);
	}
	
	public int getFps() {
		return mFps;
	}

	/**
	 * Accepts 1 to 60 inclusive; for example 60 gives a 16 ms delay and 45 gives 22 ms. Values
	 * outside that range leave both fields unchanged and return false.
	 */
	public boolean setFps(int fps) {
		if ((fps > 0) && (fps <= 60)) {
			mFps = fps;
			mDelayTime = 1000 / mFps;

			return true;
		}

		return false;
	}

	/**
	 * Runs on the GL thread each time the surface is created. It builds the native GL resources,
	 * then centers a flat, north-up view at level 17.5 on the location just loaded by
	 * AMapPositionManager.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {		
		// Initialize Native Map
		NativeNavi.nativeMapCreateGL(mMapHandle);
		AMapPositionManager.loadCurrentLocation();
		double GPSPositionX = 0;
		double GPSPositionY = 0;
		GPSPositionX = AMapPositionManager.getCurrentLonX();
		GPSPositionY = AMapPositionManager.getCurrentLatY();


		// Longitude goes first as X and latitude second as Y.
		NativeNavi.nativeMapSetPosWGS84(mMapHandle, GPSPositionX, GPSPositionY);
		NativeNavi.nativeSetMapCenter(mMapHandle, 0.5f, 0.5f);
		NativeNavi.nativeMapSetViewAngle(mMapHandle, 0f);
		NativeNavi.nativeMapSetViewTilt(mMapHandle, 0f);
		NativeNavi.nativeMapSetViewLevel(mMapHandle, 17.5f);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		NativeNavi.nativeMapViewSize(mMapHandle, width, height);
	}


	private int oldval = 0;
	/**
	 * Within a frame the order is: advance the fling, resync level and mode, animate, render. A
	 * fling that ends during makeNextFling is set back to state 0 before rendering, so the native
	 * side sees idle on that same frame.
	 */
	@Override
	public void onDrawFrame(GL10 gl) {
		// Check State Values 
		int iState = mTouchInfo.getState();
		if (iState == 1) { // FLING
			mTouchInfo.makeNextFling();
		}

		// In state 0 or 2 the level held by the application overrides the native level. The
		// auto-return timer is restarted, so UpdateTouchMode runs 6 s after the last such change.
		if ((iState == 0) || (iState == 2)) {
if (NativeNavi.nativeMapGetViewLevel(mMapHandle) != m_gApp.getViewLevel(mMapHandle)) {
	NativeNavi.nativeMapSetViewLevel(mMapHandle, m_gApp.getViewLevel(mMapHandle));
	mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
	mTouchUpdateHander.removeCallbacksAndMessages(null);
	mTouchUpdateHander.postDelayed(UpdateTouchMode,	TOUCH_AUTO_MODE_TIME);
}
		}


	    // The mode is pulled from the application every frame; setMapViewMode ignores values other
	    // than 0, 1 and 2, so such a value triggers the call again on every frame.
	    if (mMapViewMode != m_gApp.m_nCurMapMode) {
			setMapViewMode(m_gApp.m_nCurMapMode);
	    }


	    if (mMapAni != null) {
	    	mMapAni.Animate(System.currentTimeMillis());
	    }
	    
		if (iState == 1) {
			if (mTouchInfo.isFling == false) {
				mTouchInfo.setState(0);
			}
		}
		
		// Update Render - Native Part 
		NativeNavi.nativeMapUpdateRender(mMapHandle,
				mTouchInfo.getState(),
				mTouchInfo.x,
				mTouchInfo.y,
				mTouchInfo.rotate,
				mTouchInfo.scale);

		// After the native renderer has taken the finished fling, its resulting level is copied
		// back to the application. Without this, the level check at the top of the next frame
		// would reset the native level to the application's old value.
		if (iState == 1) {
			if (mTouchInfo.isFling == false) {
				mTouchInfo.setState(0);
				float fViewLevel = NativeNavi.nativeMapGetViewLevel(mMapHandle);
				if (fViewLevel != m_gApp.getViewLevel(mMapHandle)) {
					m_gApp.setViewLevel(mMapHandle, fViewLevel);
				}
			}
		}
	}

	/**
	 * In continuous mode it sleeps for whatever remains of mDelayTime since the previous call
	 * ended, with a 1 ms minimum. At 30 fps, 10 ms elapsed gives a 23 ms sleep and 40 ms elapsed
	 * gives 1 ms. In on-demand mode it sleeps 1 ms and leaves mEndTime unchanged.
	 */
	@Override
	public void onSwapEnd(int swap_count)
	{
		if (mReadyCount > 0) {
			mReadyCount--;
			if (mReadyCount <= 0)
				if (mCallback != null)
					mCallback.onMapReady();
		}
		
		if (getRenderMode() == RENDERMODE_WHEN_DIRTY) {
	    	try {
		    	Thread.sleep(1);			
		    } catch (InterruptedException e) {
		         e.printStackTrace();
		    }
	    	
	    	return;
		}

	    if (mEndTime == 0) {
	    	try {
		    	Thread.sleep(1);			
		    } catch (InterruptedException e) {
		         e.printStackTrace();
		    }
	    } else {
	    	long waittime = 0;
	    	long difftime = (System.currentTimeMillis() - mEndTime);
	    	if (difftime < mDelayTime) {
	    		waittime = mDelayTime - difftime;
	    	} else {
	    		waittime = 1;
	    	}
	    	
	    	try {
		    	Thread.sleep(waittime);			
		    } catch (InterruptedException e) {
		        e.printStackTrace();
		    }
	    }

	    mEndTime = System.currentTimeMillis();
	}

	@Override
	public void onMemoryWarnning() {
		NativeNavi.nativeMapMemoryWarning(mMapHandle);
	}
	
	@Override
	public void onDestroy() {
		// Native teardown is skipped when the handle is already zero or the navigation interface
		// is not initialized. The handle is cleared in every case, so later calls skip teardown.
		if ( mMapHandle != 0 && NaviInterface.IsInitialize() ) {
			NativeNavi.nativeMapDestroyGL(mMapHandle);
			NativeNavi.nativeDestroyMapHandle(mMapHandle);
		}
		
		mMapHandle = 0;
	}
	
	/**
	 * Created in initMap with the handle and advanced from onDrawFrame; setAniInfo hands it new
	 * animation requests.
	 */
	private FatosMapAnimation mMapAni = null;
	// Animation;
	public void setAniInfo(MapAnimation aniInfo) {
		if (mMapAni != null) {
			mMapAni.setAnimationInfo(mMapHandle, aniInfo);
		}
	}

    /**
     * Wraps one pin in single-element arrays because nativeMapSetPinPos takes parallel arrays of
     * types and coordinates; the initial 7 in type is always replaced by nPinType.
     */
    public void setPinImg( double dLonX, double dLatY, int nPinType) {
        double[] x = new double[1];
        double[] y = new double[1];
        int[] type = {7};

        type[0] = nPinType;

        x[0] = dLonX;
        y[0] = dLatY;

        Log.i(TAG, "##### coordX : " + x[0] + " coordY : " + y[0]);

        NativeNavi.nativeMapSetPinPos(mMapHandle, type, x, y);
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	// Moves the map back to the current position after touch input times out
	private Runnable UpdateTouchMode = new Runnable(){
		@Override
		public void run() {
			mapMoveCurPos();
		}
	};	
	
	// interface for opengl render;
	public interface OnFatosMapListener {
		public void onUpdateMapStatus(int nStatus);
		public void onMapReady();
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	/**
	 * Ignored while multi-touch is active or when both velocities are at or below 4000. If
	 * m_bSkipFling is set, the first qualifying fling only clears it. Otherwise an idle view
	 * enters state 1 with an offset of a quarter of the drag, e.g. a 200 px horizontal drag gives
	 * x = 50.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		if (mTouchInfo.isMultiTouch) {
			mTouchInfo.isFling = false;

			return false;
		} else {

		    if ((Math.abs(velocityX) > TOUCH_FLING_SENSITIVY_X) || (Math.abs(velocityY) > TOUCH_FLING_SENSITIVY_Y)) {
			    // Skip First Frame
                if (m_bSkipFling) {
	            	m_bSkipFling = false;
		        } else {			
		    	    if (mTouchInfo.isFling == false) {
		    	    	float diff_x = 0;
		    	    	float diff_y = 0;
		    	    	diff_x = Math.abs(velocityX) / TOUCH_FLING_SENSITIVY;
		    	    	diff_x =  diff_x + 2;
                        diff_y = Math.abs(velocityY) / TOUCH_FLING_SENSITIVY;
		    	    	diff_y =  diff_y + 2;
		    	    	mTouchInfo.isFling = true;
		    	    	mTouchInfo.flingCount = 0;
		    	    	mTouchInfo.setState(1);

		    	        mTouchInfo.x = (e2.getX() - e1.getX()) / 4;
                        mTouchInfo.y = (e2.getY() - e1.getY()) / 4;

                        mTouchInfo.velox = 0;
                        mTouchInfo.veloy = 0;
		    	    }
		        }
            } else {
		    	mTouchInfo.isFling = false;
		    	mTouchInfo.flingCount = 0;

		    	return false;
		    }
		}

		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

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
	 * getScaleFactor is the ratio since the previous scale event, not a running total; outside a
	 * pinch, scale is held at 0 rather than 1.
	 */
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		mTouchInfo.isMultiTouch = true;
		mTouchInfo.scale = detector.getScaleFactor();
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		mTouchInfo.isMultiTouch = true;
		mTouchInfo.scale = 0;
		mScale = 1.0f;
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		mTouchInfo.scale = 0;
	}

	/**
	 * Touch state written by gesture callbacks and read by onDrawFrame. States used here: 0 idle,
	 * 1 fling, 2 recenters the map and resumes continuous rendering, 3 switches to on-demand
	 * rendering.
	 */
	public class TouchInfo {
		private int State = 0;
		public boolean isMultiTouch = false;
		public boolean isFling = false;
		public float x = 0;
		public float y = 0;
		public float rotate = 0;
		public float scale = 0;
				
		public float flingx = 0;
		public float flingy = 0;
		
		public float velox = 0;
		public float veloy = 0;

		public int flingCount = 0;
		
		// Touch Info
		public PointF[] mTouchPrvPos = new PointF[2];
		public PointF[] mTouchNowPos = new PointF[2];
		public PointF mTouchPrvCenter = new PointF();
		public float mLastAngle = Float.MIN_VALUE;
		public int mActivePointerID = -1;
		public int mSubPointerID = -1;
		
		public int mTouchPrvCount = 0;
		public int mTouchNowCount = 0;
		
		public static final float deceleration = 0.2f;
		
		TouchInfo() {
			for (int i = 0; i < 2; i++) {
				// Float.MIN_VALUE is the smallest positive float, about 1.4e-45, not a large
				// negative number.
				mTouchPrvPos[i] = new PointF(Float.MIN_VALUE, Float.MIN_VALUE);
				mTouchNowPos[i] = new PointF(Float.MIN_VALUE, Float.MIN_VALUE);
			}
			mTouchPrvCenter.set(Float.MIN_VALUE, Float.MIN_VALUE);
		}

		/**
		 * Each call moves x and y 20% of the way toward flingx and flingy, which start at 0, so x
		 * goes 50, 40, 32, 25.6. The fling ends and zeroes x, y and velocities once flingCount
		 * exceeds mFps, on the 32nd call at 30 fps. Multi-touch resets the count without moving.
		 */
		public void makeNextFling() {

			if (isMultiTouch) {
				flingCount = 0;
				return;
			}

			if (isFling) {
				x = x + (flingx - x) * deceleration;
				y = y + (flingy - y) * deceleration;

				if ((flingCount > mFps)) {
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
		 * State 2 sets the map center to the application's screen X with a vertical center of
		 * 0.77, or 0.5 in map mode 1, and resumes continuous rendering. State 3 switches to
		 * on-demand rendering, and other states only record the value.
		 */
		public void setState(int curState) {
			if (curState == 3) {
				setRenderMode(FatosGLSurfaceView.RENDERMODE_WHEN_DIRTY);
			} else if (curState == 2) {
			if (m_gApp.m_nCurMapMode != 1)
			{
				NativeNavi.nativeSetMapCenter(mMapHandle, m_gApp.m_fScreenX, 0.77f);
			}
			else
			{
				NativeNavi.nativeSetMapCenter(mMapHandle, m_gApp.m_fScreenX, 0.5f);
			}
				setRenderMode(FatosGLSurfaceView.RENDERMODE_CONTINUOUSLY);
			}

			State = curState;
		}

		public int getState() {
			return State;
		}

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
		 * Velocities and the count are cleared only when a fling was running; isFling ends up
		 * false either way.
		 */
		public void resetFling() {
			if (isFling) {
				velox = 0;
				veloy = 0;
				flingCount = 0;				
			}
			isFling = false;
		}
	}

	public void mapMoveCurPos() {
}

    private boolean m_bSkipFling = false;

	/**
	 * Handles only 0, 1 and 2; any other value leaves both the field and the native view mode
	 * unchanged.
	 */
	public void setMapViewMode(int nMode)
	{
		switch (nMode)
		{
			case 2:		// 3D
				mMapViewMode = 2;
				NativeNavi.nativeMapSetViewMode(mMapHandle, 2); // 2D:0 2FREE:1 3D:2
				break;

			case 1:		// 2DFree
				mMapViewMode = 1;
				NativeNavi.nativeMapSetViewMode(mMapHandle, 1); // 2D:0 2FREE:1 3D:2
				break;

			case 0:		// 2D
				mMapViewMode = 0;
				NativeNavi.nativeMapSetViewMode(mMapHandle, 0); // 2D:0 2FREE:1 3D:2
				break;
		}
	}

    @Override
	public void OnRotation(RotationGestureDetector rotationDetector) {
        mTouchInfo.rotate = roateDetector.getAngle();

		return ;
	}

    @Override
	public void onResume() {
		super.onResume();
	}

    @Override
	public void onPause() {
		super.onPause();
	}
}
