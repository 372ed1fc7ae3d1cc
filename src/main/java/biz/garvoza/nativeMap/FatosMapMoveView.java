/*
 * Shows an interactive OpenGL map that the user can pan, fling, pinch and rotate, drawn by a
 * native map engine through a handle stored on the application class. Touch callbacks run on the
 * UI thread and write pan offsets, scale and a touch state into the shared TouchInfo, locking it
 * while they add to the offsets. Each frame, onDrawFrame on the GL thread advances any fling,
 * syncs the zoom level and view mode with the application, snapshots those values under the same
 * lock and passes them to the native renderer. onSwapEnd paces continuous rendering to about 30
 * frames per second and reports the map ready after the first two swaps. The handle must be
 * created in initMap before any native call, and onDestroy releases it.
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

/**
 * The view is its own renderer and gesture listener, so every callback below works on the same
 * TouchInfo and map handle.
 */
public class FatosMapMoveView extends FatosGLSurfaceView implements FatosGLSurfaceView.Renderer, GestureDetector.OnGestureListener,
ScaleGestureDetector.OnScaleGestureListener, RotationGestureDetector.OnRotationGestureListener{

	public static final String TAG 			= "AMAP";

	/**
	 * Delay in milliseconds before UpdateTouchMode runs after onDrawFrame changes the zoom level.
	 */
	private static final long 	TOUCH_AUTO_MODE_TIME 	= 6000;
	/**
	 * Minimum fling speed in pixels per second, which both the horizontal and the vertical
	 * velocity must exceed.
	 */
	private static final long 	TOUCH_FLING_SENSITIVY = 700;

	/**
	 * Also the fling frame limit: makeNextFling ends a fling once flingCount passes this value.
	 */
	private int mFps							= 30;
	/**
	 * Target frame period in milliseconds for onSwapEnd pacing, roughly 1000 / 30.
	 */
	private long mDelayTime						= 33;
	/**
	 * Time the last paced swap finished; zero means no paced frame has happened yet.
	 */
	private long mEndTime						= 0;
	private float mScale						= 1.f;
	private int	mMapViewMode					= 0;
	
	private float mHeightCenter					= 0.5f;
	private float mHeightCenter_Target			= 0.5f;
	private float mTilt							= 45.0f;
	private float mTilt_Target					= 45.0f;

	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleGestureDetector;
	private RotationGestureDetector roateDetector;
	private Handler mTouchUpdateHander = null;
	
	private double mLastAngle = 0.0;
	private double mThisAngle = 0.0;
	private double mNowAngle = 0.0;

	private TouchInfo mTouchInfo = null;
	
	private OnFatosMapListener mCallback 	= null;
	
	private boolean	m_bTouchOn				= false;

	private ANaviApplication m_gApp			= null;
	private float m_nMapMoveLevel	= 0;
	/**
	 * Object types passed to nativeMapSetVisible, index-aligned with m_bMapObjVisible, so both
	 * arrays must keep the same length and order.
	 */
	private int[] m_MapObjType 		= new int[]{7, 0, 1, 5, 6, 3};
	private boolean[] m_bMapObjVisible 	= new boolean[]{true, false, false, false, false, false};

	private FatosMapAnimation mMapAni = null;
	private int	nPreStatus = 0;
	private int mReadyCount = 2; // frames to swap before the map is reported ready
	
	private int oldval = 0;
	/**
	 * Posted with a delay by onDrawFrame and removed before each repost, so only the latest zoom
	 * change schedules a run.
	 */
	private Runnable UpdateTouchMode = new Runnable() {
		@Override
		public void run()
		{
			mapMoveCurPos();
		}
	};
	
	public void setOnFatosMapListener(OnFatosMapListener listener) {
		mCallback = listener;
	}

	public interface OnFatosMapListener {
		
		void onUpdateMapMode(int mode);
		void onUpdateMapStatus(int nStatus);
		
	}

	public FatosMapMoveView(Context context) {
		super(context);
	
		this.mTouchUpdateHander = new Handler();
		mTouchInfo 				= new TouchInfo();
		m_gApp 					= (ANaviApplication) context.getApplicationContext();
		
		initMap(context);
	}

	public FatosMapMoveView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.mTouchUpdateHander = new Handler();
		mTouchInfo = new TouchInfo();
		m_gApp = (ANaviApplication) context.getApplicationContext();
		
		initMap(context);
	}

	/**
	 * Order matters: the GL version and config must be set before setRenderer, and the native
	 * handle must exist before the animation and map initialization use it.
	 */
	private void initMap(Context context) {

		setEGLContextClientVersion(2);
		initEGLConfig();

		ANaviApplication.m_MapMoveHandle = NativeNavi.nativeCreateMapHandle(0);
		mMapAni = new FatosMapAnimation(ANaviApplication.m_MapMoveHandle, m_gApp);

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		// initialize map contents manager
		NativeNavi.nativeMapInitialize(ANaviApplication.m_MapMoveHandle, display,
				Environment.getExternalStorageDirectory().getAbsolutePath());
		
		this.gestureDetector = new GestureDetector(context, this);
		this.scaleGestureDetector = new ScaleGestureDetector(context, this);
		this.roateDetector = new RotationGestureDetector(this);
		
		setRenderer(this);
		setRenderMode(RENDERMODE_CONTINUOUSLY);
		// State 0 is idle; setState also reports it to the listener if one is already set.
		mTouchInfo.setState(0);

		m_gApp.setMoveMapOption();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	private void initEGLConfig()
	{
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

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		
		if(m_gApp.getM_SubMapStatusListener() != null)
		{	
			if( e != null)
				m_gApp.getM_SubMapStatusListener().updateMapTouch(e.getX(), e.getY());
		}
		
		return true;	
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if(m_gApp.getM_SubMapStatusListener() != null)
		{	
			if( e != null)
				m_gApp.getM_SubMapStatusListener().updateMapLongTouch(e.getX(), e.getY());
		}	
	}

	/**
	 * State values used in this class: 0 idle, 1 fling, 2 set by setMapStatus(0), 3 finger on
	 * screen, and 5, which is applied without notifying the listener.
	 */
	public class TouchInfo {

		private int State				= 0;
		public	boolean	isMultiTouch	= false;
		
		public 	boolean isFling 		= false;
		public	float	x				= 0;
		public	float	y				= 0;
		public	float	rotate			= 0;
		public	float	scale			= 0;
		public	float	flingx			= 0;
		public	float	flingy			= 0;
		public final static float deceleration = 0.2f;
		public	float	velox			= 0;
		public	float	veloy			= 0;
		public	int		flingCount		= 0;
		
		// touch
		public PointF[] mTouchPrvPos 	= new PointF[2];
		public PointF[] mTouchNowPos 	= new PointF[2];
		public PointF  	mTouchPrvCenter	= new PointF();
		/**
		 * Float.MIN_VALUE is the smallest positive float, not a negative one, and serves here as
		 * an unset marker.
		 */
		public float 	mLastAngle 		= Float.MIN_VALUE;
		/**
		 * Id of the pointer that drives panning; -1 while no finger is down.
		 */
		public int		mActivePointerID = -1;
		public int		mSubPointerID = -1;
		public int		mTouchPrvCount	= 0;
		public int		mTouchNowCount = 0;

		TouchInfo()
		{
			for(int i=0; i<2; ++i)
			{
				mTouchPrvPos[i]	= new PointF(Float.MIN_VALUE, Float.MIN_VALUE);
				mTouchNowPos[i]	= new PointF(Float.MIN_VALUE, Float.MIN_VALUE);
			}
			this.mTouchPrvCenter.set(Float.MIN_VALUE, Float.MIN_VALUE);
		}
		
		/**
		 * Runs once per frame in state 1; a multi-touch gesture cancels the countdown instead of
		 * moving.
		 */
		public void makeNextFling() {
			
			if( isMultiTouch )
			{
				flingCount = 0;
				return ;
			}
			if ( isFling ) {
				// Each frame moves the offset a fifth of the way toward flingx and flingy; with a
				// target of 0 and x = 100, x goes to 80, then 64, and so on.
				x = x + (flingx - x) * deceleration;
				y = y + (flingy - y) * deceleration;
				
				// flingCount starts at 0 in onFling, so with mFps 30 the check first passes on the
				// 32nd call, where the offsets are cleared.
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
		 * Synchronized on this TouchInfo, the same lock that guards the offsets in onTouchEvent
		 * and onDrawFrame.
		 */
		public synchronized void setState(int state)
		{
			if (state == 3)
			{
				setRenderMode(RENDERMODE_WHEN_DIRTY);
			} 
			else if (state == 2)
			{
				// Map mode 1 keeps the map centre at mid-height; other modes move it down to 0.77
				// of the height.
				if (m_gApp.m_nCurMapMode != 1) {
					NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapMoveHandle, ANaviApplication.m_fScreenX, 0.77f);
					
				} else {
					NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapMoveHandle, ANaviApplication.m_fScreenX, 0.5f);
				}
				setRenderMode(RENDERMODE_CONTINUOUSLY);
			}
			State = state;
			// The listener is called only when the state differs from the last one reported, so
			// repeated state 3 during a drag fires once.
			if(state != 5)
			{
				if (mCallback != null) {
					if (nPreStatus != mTouchInfo.getState()) {
						mCallback.onUpdateMapMode(mTouchInfo.getState());
						nPreStatus = mTouchInfo.getState();
					}
				}
			}
		}
		
		public int getState()
		{
			return State;
		}
		
		/**
		 * Clears movement values but leaves isFling and the state unchanged.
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
		 * Velocities and count are cleared only if a fling was running; isFling is always left
		 * false.
		 */
		public void resetFling() {
			if ( isFling ) {
				velox = 0;
				veloy = 0;
				flingCount = 0;
			}
			isFling = false;
		}
	}
	
	/**
	 * Returning false leaves isFling false, so onTouchEvent then sets state 0 on ACTION_UP.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		
		if ( mTouchInfo.isMultiTouch ) {
			mTouchInfo.isFling = false;
			return false;
		}
		
		// Both axes must exceed 700; a fast purely horizontal swipe with vertical speed 50 does
		// not start a fling.
		if ( Math.abs(velocityX) > TOUCH_FLING_SENSITIVY &&
			 Math.abs(velocityY) > TOUCH_FLING_SENSITIVY ) {
			 
			mTouchInfo.isFling = true;
			mTouchInfo.flingCount = 0;
			mTouchInfo.setState(1);
			// The start offset is the whole drag distance from down to up, which makeNextFling
			// then shrinks frame by frame.
			mTouchInfo.x = e2.getX() - e1.getX();
			mTouchInfo.y = e2.getY() - e1.getY();
			mTouchInfo.velox = velocityX * 0.1f;
			mTouchInfo.veloy = velocityY * 0.1f;
			
			return true;
		}
		
		mTouchInfo.isFling = false;
		mTouchInfo.flingCount = 0;
		
		return false;
	}

	/**
	 * Outside map mode 1, passes the listener the angle read back from the native map after
	 * rotation.
	 */
	@Override
	public void OnRotation(RotationGestureDetector rotateDetector) {

		if( m_gApp.m_nCurMapMode != 1)
		{
			if(m_gApp.getM_SubMapStatusListener() != null)
				m_gApp.getM_SubMapStatusListener().updateMapAngle(NativeNavi.nativeMapGetViewAngle(ANaviApplication.m_MapMoveHandle));
		}
	}

	/**
	 * The scale factor is stored for onDrawFrame to pass to the renderer on the next frame.
	 */
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		
		mTouchInfo.isMultiTouch = true;
		mTouchInfo.scale = detector.getScaleFactor();
		
		if (mCallback != null) {
			if (nPreStatus != mTouchInfo.getState()) {
				mCallback.onUpdateMapMode(mTouchInfo.getState());
				nPreStatus = mTouchInfo.getState();
			}
		}
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		
		mTouchInfo.isMultiTouch = true;
		mTouchInfo.scale = 0;
		mScale = 1.f;
		
		return true;
	}

	/**
	 * Zeroing the scale stops later frames from applying the last pinch factor again.
	 */
	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
				
		mTouchInfo.scale = 0;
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
	 * Runs on the GL thread whenever the surface is created; the map restarts at the current
	 * location, north-up, flat and at level 17.5.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
		NativeNavi.nativeMapCreateGL(ANaviApplication.m_MapMoveHandle);
		AMapPositionManager.loadCurrentLocation();
		double cur_x = AMapPositionManager.getCurrentLonX();
		double cur_y = AMapPositionManager.getCurrentLatY();
		NativeNavi.nativeMapSetPosWGS84(ANaviApplication.m_MapMoveHandle, cur_x, cur_y);
		NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapMoveHandle, 0.5f, 0.5f);
		NativeNavi.nativeMapSetViewAngle(ANaviApplication.m_MapMoveHandle, 0);
		NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapMoveHandle, 0);
		NativeNavi.nativeMapSetViewLevel(ANaviApplication.m_MapMoveHandle, 17.5f);
		
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		
		NativeNavi.nativeMapViewSize(ANaviApplication.m_MapMoveHandle, width, height);
	}

	/**
	 * Checks and changes the state under the TouchInfo lock so a touch event cannot set state 3
	 * between the two steps.
	 */
	private void setIdleIfFlingEnded() {
		synchronized (mTouchInfo) {
			if (mTouchInfo.getState() == 1 && !mTouchInfo.isFling)
				mTouchInfo.setState(0);
		}
	}

	/**
	 * touchState is read once at the top, so both fling-end blocks below see the state at frame
	 * start even after it changes to 0.
	 */
	@Override
	public void onDrawFrame(GL10 gl) {
		
		int touchState = mTouchInfo.getState();

		if ( touchState == 1 )
		{
			mTouchInfo.makeNextFling();
		}

		// When idle, the application's zoom level wins, and the change reschedules UpdateTouchMode
		// 6 seconds later.
		if( (touchState == 0 || touchState == 2) &&
				NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapMoveHandle) != m_gApp.getViewLevel(ANaviApplication.m_MapMoveHandle))
		{
			NativeNavi.nativeMapSetViewLevel(ANaviApplication.m_MapMoveHandle, m_gApp.getViewLevel(ANaviApplication.m_MapMoveHandle));

			
			mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
			mTouchUpdateHander.removeCallbacksAndMessages(null);
			mTouchUpdateHander.postDelayed(UpdateTouchMode, TOUCH_AUTO_MODE_TIME);
		}

		// Follows the application's map mode; a mode outside 0 to 2 is ignored by setMapViewMode
		// and so is tried again each frame.
		if(mMapViewMode != m_gApp.m_nCurMapMode)
		{
			setMapViewMode(m_gApp.m_nCurMapMode);
		}

		if(mMapAni != null)
			mMapAni.Animate(System.currentTimeMillis());

		if ( touchState == 1 && mTouchInfo.isFling == false )
		{
			setIdleIfFlingEnded();
		}
		
		float touchX, touchY;
		// Copies the accumulated drag under the lock; in state 3 the offsets are then cleared so
		// each delta reaches the renderer once.
		synchronized (mTouchInfo) {
			touchX = mTouchInfo.x;
			touchY = mTouchInfo.y;
			if (mTouchInfo.getState() == 3)
				mTouchInfo.x = mTouchInfo.y = 0;
		}
		NativeNavi.nativeMapUpdateRender(ANaviApplication.m_MapMoveHandle,
				mTouchInfo.getState(),
				touchX,
				touchY,
				mTouchInfo.rotate,
				mTouchInfo.scale );

		// After a fling ends, the native level may have changed during the fling, so it is copied
		// back to the application.
		if ( touchState == 1 && mTouchInfo.isFling == false )
		{
			setIdleIfFlingEnded();
			
			float viewLevel = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapMoveHandle);

			if( viewLevel != m_gApp.getViewLevel(ANaviApplication.m_MapMoveHandle))
					m_gApp.setViewLevel(ANaviApplication.m_MapMoveHandle, viewLevel);
		}

	}
	/**
	 * Called after every buffer swap; sleeping here sets the pace for continuous rendering.
	 */
	@Override
	public void onSwapEnd(int frame) {
		
		// count down the first frames and report the map as ready once done
		if(mReadyCount > 0)
		{
			mReadyCount--;
			// mapReady fires once, on the swap that brings the count from 1 to 0.
			if(mReadyCount <= 0 && m_gApp.getM_SubMapStatusListener() != null)
			{
				m_gApp.getM_SubMapStatusListener().mapReady();
			}
		}
		
		if(getRenderMode() == RENDERMODE_CONTINUOUSLY)
		{
			if (mEndTime == 0)
			{
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			else
			{
				long startTime = System.currentTimeMillis();
				long sleep = 0;
				
				// Example: if 20 ms passed since the last paced frame, it sleeps 13 ms to reach
				// 33; if 40 ms passed, it sleeps only 5.
				if (startTime - mEndTime < mDelayTime)
				{
					sleep = mDelayTime - (startTime - mEndTime);
				}
				else
				{
					sleep = 5;
				}
				
				try {
					Thread.sleep(sleep);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// Updated only in continuous mode, so after a drag the first paced frame usually finds
			// a long gap and sleeps 5 ms.
			mEndTime = System.currentTimeMillis();
		}
		else
		{
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		

	}


	@Override
	public void onMemoryWarnning() {
		NativeNavi.nativeMapMemoryWarning(ANaviApplication.m_MapMoveHandle);
	}

	/**
	 * Native GL and the handle are released only when the handle is set and the navigation
	 * interface is initialized; the handle is cleared in every case.
	 */
	@Override
	public void onDestroy() {

		if ( ANaviApplication.m_MapMoveHandle != 0L)
		{
			if( NaviInterface.IsInitialize())
			{
				NativeNavi.nativeMapDestroyGL(ANaviApplication.m_MapMoveHandle);
				NativeNavi.nativeDestroyMapHandle(ANaviApplication.m_MapMoveHandle);
			}
		}
		ANaviApplication.m_MapMoveHandle = 0L;
	}

	/**
	 * Every event sets state 3, which switches to on-demand rendering until ACTION_UP or
	 * ACTION_CANCEL restores continuous mode.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// The scale and rotation detectors see the event before the switch, so isInProgress below
		// reflects this event.
		scaleGestureDetector.onTouchEvent(event);
		roateDetector.onTouchEvent(event);

		int action = event.getAction() & MotionEvent.ACTION_MASK;
		int pointerCount = event.getPointerCount();
		boolean needRequestRender = true;

		// The count only sets the multi-touch flag, so more than two fingers are treated like two.
		if( pointerCount > 2)
		{
			pointerCount = 2;
		}		
		
		if ( pointerCount > 1 )
		{
			mTouchInfo.isMultiTouch = true;
		} 
		else
		{
			mTouchInfo.isMultiTouch = false;
		}
		mTouchInfo.setState(3);

		switch (action)
		{
			case MotionEvent.ACTION_DOWN:
			{

				mTouchInfo.resetFling();
				// While a finger is down, frames are drawn only on requestRender, once per touch
				// event.
				setRenderMode(RENDERMODE_WHEN_DIRTY);
				
				final float x = event.getX();
				final float y = event.getY();
				mTouchInfo.mTouchPrvPos[0].x = x;
				mTouchInfo.mTouchPrvPos[0].y = y;
				
				mTouchInfo.mActivePointerID = event.getPointerId(0);
				
				break;
			}

			case MotionEvent.ACTION_MOVE:
			{

				// Tracks the active pointer by id, since its index can change when other fingers
				// go up or down.
				final int pointerIndex = event.findPointerIndex(mTouchInfo.mActivePointerID);
				final float x = event.getX(pointerIndex);
				final float y = event.getY(pointerIndex);

				// No pan is added while pinching so zoom and pan do not fight. The previous position
				// is still updated below, so panning resumes without a jump. The deltas gather until
				// the next frame takes them.
				if ( scaleGestureDetector.isInProgress() == false )	
					
				{
					final float dx = x - mTouchInfo.mTouchPrvPos[0].x;
					final float dy = y - mTouchInfo.mTouchPrvPos[0].y;

					synchronized (mTouchInfo) {
						mTouchInfo.x += dx;
						mTouchInfo.y += dy;
					}
				}
				
				mTouchInfo.mTouchPrvPos[0].x = x;
				mTouchInfo.mTouchPrvPos[0].y = y;
				
				
				
				break;
			}

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
			{
				// Offsets are cleared and no render is requested; continuous rendering draws the
				// next frame anyway.
				mTouchInfo.mActivePointerID = -1;
				mTouchInfo.mSubPointerID = -1;
				setRenderMode(RENDERMODE_CONTINUOUSLY);

				mTouchInfo.x = 0;
				mTouchInfo.y = 0;
				
				needRequestRender = false;
				break;
			}

			case MotionEvent.ACTION_POINTER_UP:
			{
				// Extracts the index of the finger that went up from the action's pointer-index
				// bits.
				final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				final int pointerId = event.getPointerId(pointerIndex);

				if (pointerId == mTouchInfo.mActivePointerID)
				{
					// Assumes two fingers: if the active finger lifts, the other one takes over,
					// and its position becomes the previous point so the pan does not jump.
					final int newPointerIndex = (pointerIndex == 0) ? 1 : 0;
					mTouchInfo.mTouchPrvPos[0].x = event.getX(newPointerIndex);
					mTouchInfo.mTouchPrvPos[0].y = event.getY(newPointerIndex);
					
					mTouchInfo.mActivePointerID = event.getPointerId(newPointerIndex);
				}
				mTouchInfo.mSubPointerID = -1;
				break;
			}
			case MotionEvent.ACTION_POINTER_DOWN:
			{
				// With several other pointers down, the last one found that is not the active
				// pointer becomes the sub pointer.
				for(int i = 0; i< event.getPointerCount(); i++)
				{
					if(mTouchInfo.mActivePointerID != event.getPointerId(i)){
						mTouchInfo.mSubPointerID = event.getPointerId(i);
					}
				}

				mLastAngle = roateDetector.getAngle();
				break;
			}
		}

		// Runs after the switch, so an onFling from this ACTION_UP sets state 1 and skips the
		// reset to idle below.
		gestureDetector.onTouchEvent(event);

		// A release without a fling returns to idle and copies any zoom from the pinch into the
		// application's level.
		if( (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL ) && mTouchInfo.isFling == false )
		{
			mTouchInfo.setState(0);
			
			float viewLevel = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapMoveHandle);
			
			if( viewLevel != m_gApp.getViewLevel(ANaviApplication.m_MapMoveHandle))
					m_gApp.setViewLevel(ANaviApplication.m_MapMoveHandle, viewLevel);
		}

		if (needRequestRender)
		{
			requestRender();
		}
		return true;
	}
	
	public void setAniInfo(MapAnimation aniInfo)
	{
		if(mMapAni != null)
			mMapAni.setAnimationInfo(ANaviApplication.m_MapMoveHandle, aniInfo);
	}

	/**
	 * Always sends one pin of object type 7, passed as one-element arrays.
	 */
	public void setPinImg(double dLonX, double dLatY, int nPinType)
	{
		int[] type = new int[1];
		double[] coordX = new double[1];
		double[] coordY = new double[1];
		type[0] = 7;
		coordX[0] = dLonX;
		coordY[0] = dLatY;
		
		Log.i(TAG,"##### coordX : "+coordX[0]+" coordY : "+coordY[0]);
		NativeNavi.nativeMapSetPinPos(ANaviApplication.m_MapMoveHandle, type, coordX, coordY);
	}

	/**
	 * Only modes 0, 1 and 2 reach the native map; any other value leaves mMapViewMode unchanged.
	 */
	public void setMapViewMode(int nMode) {
		switch (	nMode )
		{
			case 	0 :
				mMapViewMode = 0;
				NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapMoveHandle, 0);
				break;
				
			case 	1 :
				mMapViewMode = 1;
				NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapMoveHandle, 1);
				break;
			case 	2 :
				mMapViewMode = 2;
				NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapMoveHandle, 2);
				break;
		}
	}
		
	public void mapMoveCurPos()
	{
	}
	
	/**
	 * Status 0 enters state 2 and shows the first object type; any other status returns to idle
	 * and hides it.
	 */
	public void setMapStatus(int mapStatus) {
		switch (mapStatus)
		{
			case 0 :
				mTouchInfo.setState(2);
				m_bMapObjVisible[0] = true;
				NativeNavi.nativeMapSetVisible(ANaviApplication.m_MapMoveHandle, m_MapObjType, m_bMapObjVisible);
				break;
				
			default :
				mTouchInfo.setState(0);
				m_bMapObjVisible[0] = false;
				NativeNavi.nativeMapSetVisible(ANaviApplication.m_MapMoveHandle, m_MapObjType, m_bMapObjVisible);
				break;
		}
	}
}
