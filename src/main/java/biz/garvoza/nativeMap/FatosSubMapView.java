/*
 * Shows an interactive map through a native map handle kept in the static field
 * ANaviApplication.m_MapMoveHandle, and feeds touch gestures into each rendered frame. The
 * constructors build the TouchInfo and Handler, then initMap creates the handle, the
 * FatosMapAnimation, the gesture detectors and the renderer. On the GL thread, onSurfaceCreated
 * centres the map on the current location. Each onDrawFrame syncs view level and map mode with the
 * application, advances any fling, runs the animation, then passes TouchInfo's state, offsets,
 * rotation and scale to nativeMapUpdateRender. onSwapEnd paces frames to mFps and reports
 * readiness once; onDestroy frees the native handle.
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

public class FatosSubMapView extends FatosGLSurfaceView 
		implements FatosGLSurfaceView.Renderer, GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener, RotationGestureDetector.OnRotationGestureListener {
	public static final String TAG = "AMAP";
	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleGestureDetector;
	private RotationGestureDetector roateDetector;
	private int mFps = 30;    /* 30 FPS [DEFAULT] */
	/**
	 * Frame interval in milliseconds for mFps, recomputed by setFps (1000/30 = 33).
	 */
	private long mDelayTime = 33;
	private long mEndTime = 0;
	// 맵 이벤트 등록
	private OnFatosMapListener mCallback = null;
	
	private ANaviApplication m_gApp;
	private float mScale = 1.0f;
	private int mMapViewMode = 0;
	private float mHeightCenter = 0.5f;
	private float mHeightCenter_Target = 0.5f;
	private float mTilt = 45.0f;
	private float mTilt_Target = 45.0f;
	private Handler mTouchUpdateHander = null;
	/**
	 * Delay in milliseconds before UpdateTouchMode runs after onDrawFrame has pushed the
	 * application's view level into the map.
	 */
	private static final long TOUCH_AUTO_MODE_TIME = 6000;
	
	private static final long TOUCH_FLING_SENSITIVY = 700;
	private static final long TOUCH_FLING_SENSITIVY_X = 4000;
	private static final long TOUCH_FLING_SENSITIVY_Y = 4000;

	private double mLastAngle = 0.0;
	private double mThisAngle = 0.0;
	private double mNowAngle = 0.0;
	
	private TouchInfo mTouchInfo = null;
	private boolean m_bTouchOn = false;

	private float m_nMapMoveLevel = 0.0f;
	/**
	 * Counted down in onSwapEnd, so onMapReady fires after the second buffer swap.
	 */
	private int mReadyCount = 2;
	
	/**
	 * Paired by index with m_bMapObjVisible and sent together to nativeMapSetVisible, so both
	 * arrays must keep the same length and order (ten entries each).
	 */
	private int[] m_MapObjType = {
			7,
			0,
			1,
			5,
			6,
			3,
			2,
			4,
			11,
			12
	};

	private boolean[] m_bMapObjVisible = {
			true,
			false,
			true,
			true,
			true,
			false,
			false,
			false,
			true,
			false
	};
	
	private FatosMapAnimation mMapAni = null;
	private int oldval = 0;
	
	public interface OnFatosMapListener {
		public void onMapReady();
		public void onUpdateMapStatus(int nStatus);
	}

	public FatosSubMapView(Context context) {
		super(context);

		mTouchInfo = new TouchInfo();
		mTouchUpdateHander = new Handler();
		
		// The application object must be an ANaviApplication, or this cast throws
		// ClassCastException.
		m_gApp = (ANaviApplication)context.getApplicationContext();
		initMap(context);
	}
	
	public FatosSubMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mTouchInfo = new TouchInfo();
		mTouchUpdateHander = new Handler();
		
		m_gApp = (ANaviApplication)context.getApplicationContext();
		initMap(context);
	}
	
	public void setOnFatosMapListener(OnFatosMapListener listener) {
		this.mCallback = listener; 
	}
	
	private void initMap(Context context) {
   		setEGLContextClientVersion(2);
   		initEGLConfig();
	    
		// The handle is stored in a static field, so a second instance of this view overwrites the
		// handle the first one uses.
		ANaviApplication.m_MapMoveHandle = NativeNavi.nativeCreateMapHandle(0);
		// The animation receives the handle, so it can only be built after the handle exists.
		mMapAni = new FatosMapAnimation(ANaviApplication.m_MapMoveHandle, m_gApp);
		
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        NativeNavi.nativeMapInitialize(ANaviApplication.m_MapMoveHandle, display, path);
        
        NativeNavi.nativeMapSetVisible(ANaviApplication.m_MapMoveHandle, m_MapObjType, m_bMapObjVisible);

		gestureDetector = new GestureDetector(context,this);
		scaleGestureDetector = new ScaleGestureDetector(context,this);
		
        setRenderer(this);
        // Mode 1 is the mode under which onSwapEnd paces frames; TouchInfo.setState switches to 0
        // on state 3 and back to 1 on state 2.
        setRenderMode(1);
        
		mTouchInfo.setState(0);
	}
	
	private void initEGLConfig() {
		FatosMapEGLConfig cfg = m_gApp.GetEGLConfig();
		setEGLConfigChooser(cfg.red, cfg.green, cfg.blue, cfg.alpha, cfg.depth, cfg.stencil, cfg.multisample);
	}
	
	public int getFps() {
		return mFps;
	}
	
	/**
	 * Accepts only 1..60; integer division gives 60 -> 16 ms and 7 -> 142 ms.
	 */
	public boolean setFps(int fps) {
		if (fps<=0 || fps>60) {
			return false;
		}
		mFps = fps;
		
		mDelayTime = 1000/mFps;
		return true;
	}

	// 3D 뷰, 2D 뷰 변경
	public void setMapViewMode(int nMode) {
		// Any other value is ignored, so onDrawFrame calls this again on every frame while
		// m_gApp.m_nCurMapMode holds it.
		switch(nMode) {
		case 0:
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
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		NativeNavi.nativeMapCreateGL(ANaviApplication.m_MapMoveHandle);
		
		// After GL creation the map opens flat (angle and tilt 0) at level 17.5 on the stored
		// current position.
		AMapPositionManager.loadCurrentLocation();

		double LonX = AMapPositionManager.getCurrentLonX();
		double LatY = AMapPositionManager.getCurrentLatY();
		
		NativeNavi.nativeMapSetPosWGS84(ANaviApplication.m_MapMoveHandle, LonX, LatY);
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
		// The state is read once, so the branches below follow it even after setState changes it
		// mid-frame; the native render call reads the live state instead.
		int nTouchState = mTouchInfo.getState();
		if(nTouchState == 1) {
			mTouchInfo.makeNextFling();
		}
		// In states 0 and 2 the application's level wins: it is pushed into the map, and any
		// pending UpdateTouchMode is cleared and rescheduled 6000 ms later.
		if(nTouchState == 0 || nTouchState == 2) {
			float fViewLevel = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapMoveHandle);
			if(fViewLevel != m_gApp.getViewLevel(ANaviApplication.m_MapMoveHandle)) {
				NativeNavi.nativeMapSetViewLevel(ANaviApplication.m_MapMoveHandle, m_gApp.getViewLevel(ANaviApplication.m_MapMoveHandle));

				mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
				mTouchUpdateHander.removeCallbacksAndMessages(null);
				mTouchUpdateHander.postDelayed(UpdateTouchMode, TOUCH_AUTO_MODE_TIME);
			}
		}
		if(mMapViewMode != m_gApp.m_nCurMapMode) {
			setMapViewMode(m_gApp.m_nCurMapMode);
		}
		
		if(mMapAni != null) {
			mMapAni.Animate(System.currentTimeMillis());
		}
			
		// When makeNextFling has just ended the fling, the state drops to 0 before rendering, so
		// the native call already receives 0 for this frame.
		if(nTouchState == 1 && !mTouchInfo.isFling) {
			mTouchInfo.setState(0);
		}
				
		NativeNavi.nativeMapUpdateRender(ANaviApplication.m_MapMoveHandle, mTouchInfo.getState(), mTouchInfo.x, mTouchInfo.y, mTouchInfo.rotate, mTouchInfo.scale);

		// The level the map reached during the fling is copied to the application, so the next
		// frame's state-0 check finds the levels equal and does not reset it.
		if(nTouchState == 1 && !mTouchInfo.isFling) {
			mTouchInfo.setState(0);
				
			float fViewLevel = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapMoveHandle);
			if(fViewLevel != m_gApp.getViewLevel(ANaviApplication.m_MapMoveHandle)) {
				m_gApp.setViewLevel(ANaviApplication.m_MapMoveHandle, fViewLevel);
			}
		}
	}

	// Render 종료 후 처리	
	@Override
	public void onSwapEnd(int nResult) {
		// Once mReadyCount reaches 0 this block is skipped, so onMapReady is delivered only once.
		if(mReadyCount > 0) {
			if(--mReadyCount <= 0) {
				// Render 초기화 완료
				if(mCallback != null) {
					mCallback.onMapReady();
				}
			}
		}
		
		// In render mode 0 the pacing is skipped and mEndTime is not updated.
		if(getRenderMode() == 0) {
			try {
					Thread.sleep(1);
			} catch (InterruptedException e) {
					e.printStackTrace();
			}
				
			return;
		}
			
		/* 지정된 FPS에 맞춰 Thread Sleep */
		// @mEndTime은 Render 완료 후 설정 해준다.
		if(mEndTime==0) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		else {
			long elapsedTime = System.currentTimeMillis() - mEndTime;
			// With mDelayTime 33, a frame finished 20 ms ago sleeps 13 ms; one finished 40 ms ago
			// sleeps the 5 ms minimum.
			long sleepTime = (elapsedTime<mDelayTime)? (mDelayTime-elapsedTime) : 5;
			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
				
		/* 그리기에 걸린 시간과 쓰레드 Sleep시간을 더한 전체 시간에 따라 FPS를 가늠할 수 있다. */
		
		/* 그리기를 끝낸 시간을 기록한다. (기록시간의 초기 값은 '0'이다.) */
		mEndTime = System.currentTimeMillis();
	}

	@Override
	public void onDestroy() {
        // Native cleanup needs a non-zero handle and an initialized NaviInterface; the handle is
        // zeroed either way, so a repeated call skips the native calls.
        if (ANaviApplication.m_MapMoveHandle != 0 && NaviInterface.IsInitialize()) {
            NativeNavi.nativeMapDestroyGL(ANaviApplication.m_MapMoveHandle);
            NativeNavi.nativeDestroyMapHandle(ANaviApplication.m_MapMoveHandle);
        }

        ANaviApplication.m_MapMoveHandle = 0;
	}
	
	// 시스템 메모리 부족 시 호출 
	@Override
	public void onMemoryWarnning() {
		NativeNavi.nativeMapMemoryWarning(ANaviApplication.m_MapMoveHandle);
	}
	
	// 지도 움직이기
	public class TouchInfo {
		/**
		 * Each frame moves x and y 20% of the way toward flingx and flingy; with those at 0, x =
		 * 100 becomes 80, then 64.
		 */
		public static final float deceleration = 0.20f;
		
		public boolean isMultiTouch;
		public boolean isFling;
		public float x;
		public float y;
		public float rotate;
		public float scale;
		public float flingx, flingy;
		public float velox, veloy;
		public int flingCount;
		
		/**
		 * Float.MIN_VALUE, used below as the initial coordinate, is the smallest positive float,
		 * not the most negative one.
		 */
		public PointF[] mTouchPrvPos;
		public PointF[] mTouchNowPos;
		public PointF mTouchPrvCenter;
		public float mLastAngle;
		public int mActivePointerID;
		public int mSubPointerID;
		public int mTouchPrvCount;
		public int mTouchNowCount;
		TouchInfo() {
			State = 0;
			isMultiTouch = false;
			isFling = false;
			x = y = 0;
			rotate = 0;
			scale = 0;
			flingx = flingy = 0;
			velox = veloy = 0;
			flingCount = 0;

			mTouchPrvPos = new PointF[2];
			mTouchNowPos = new PointF[2];
			mTouchPrvCenter = new PointF();
			mLastAngle = Float.MIN_VALUE;
			mActivePointerID = -1;
			mSubPointerID = -1;
			mTouchPrvCount = 0;
			mTouchNowCount = 0;

			for(int i=0; i<2; i++) {
				mTouchPrvPos[i] = new PointF(Float.MIN_VALUE, Float.MIN_VALUE);
				mTouchNowPos[i] = new PointF(Float.MIN_VALUE, Float.MIN_VALUE);
			}
			mTouchPrvCenter.set(Float.MIN_VALUE, Float.MIN_VALUE);
		}
		
		public void resetValue() {
			x = 0; y = 0;
			rotate = 0;
			scale = 0;
			velox = veloy = 0;
			flingCount = 0;
		}
		
		/* Render() Method에 의해 자동 호출 */
		public void makeNextFling() {
			// During a multi-touch gesture the fling counter restarts and the offsets stay as they
			// are.
			if(isMultiTouch) {
				flingCount = 0;
				return;
			}
			
			if(isFling) {
				x += (flingx - x)*deceleration;
				y = y + (flingy - y)*deceleration;
				
				// The fling runs for mFps + 1 frames (about one second at 30 FPS), then the
				// offsets and velocities are cleared.
				if(flingCount > mFps) {
					isFling = false;
					x = y = 0;
					velox = veloy = 0;
				}
			}
			// The counter also advances when no fling is active.
			flingCount++;
		}

		/**
		 * Velocity and counter are cleared only if a fling was running; the flag is always
		 * cleared.
		 */
		public void resetFling() {
			if(isFling) {
				velox = veloy = 0;
				flingCount = 0;
			}
			
			isFling = false;
		}		
		
		private int State;
		/**
		 * State 3 switches to render mode 0. State 2 sets the map centre to (m_fScreenX, 0.77), or
		 * to (m_fScreenX, 0.5) in map mode 1, then resumes mode 1. Other values are only stored.
		 */
		public void setState(int state) {
			if(state == 3) {
				setRenderMode(0);
			}
			else if(state == 2) {
				if(m_gApp.m_nCurMapMode != 1)
					NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapMoveHandle, ANaviApplication.m_fScreenX, 0.77f);
				else
					NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapMoveHandle, ANaviApplication.m_fScreenX, 0.5f);
				setRenderMode(1);
			}
			State = state;
		}
		
		public int getState() {
			return State;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A new first finger clears the multi-touch flag. The scale detector runs before the
		// gesture detector, so onScale can set the flag again before onFling checks it.
		if(event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mTouchInfo.isMultiTouch = false;
		}
		scaleGestureDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		
		if(mTouchInfo.isMultiTouch) {
			mTouchInfo.isFling = false;
			return false;
		}


		// A fling counts only if one axis exceeds 4000 px/s; slower flings cancel any fling in
		// progress. When m_bSkipFling is set, it swallows one fast fling.
		if(Math.abs(velocityX) > TOUCH_FLING_SENSITIVY_X || Math.abs(velocityY) > TOUCH_FLING_SENSITIVY_Y) {

			if(m_bSkipFling){
				m_bSkipFling = false;
				return true;
			}
		}
		else {
			mTouchInfo.isFling = false;
			mTouchInfo.flingCount = 0;
			return false;
		}
		
		// Only the first qualifying fling starts motion, with offsets a quarter of the drag (400
		// px right gives x = 100); later flings do not restart it.
		if(!mTouchInfo.isFling) {
			mTouchInfo.isFling = true;
			mTouchInfo.flingCount = 0;
			mTouchInfo.setState(1);
			mTouchInfo.x = (e2.getX() - e1.getX())/4;
			mTouchInfo.y = (e2.getY() - e1.getY())/4;
			mTouchInfo.velox = 0;
			mTouchInfo.veloy = 0;
		}
		
		return true;
	}

	private boolean m_bSkipFling = false;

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
		// getScaleFactor is the ratio between consecutive scale events, not the total since
		// onScaleBegin.
		mTouchInfo.scale = detector.getScaleFactor();
		
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		mTouchInfo.isMultiTouch = true;
		// Scale is 0 at the start and end of a pinch, so the native map receives 0 outside a
		// pinch.
		mTouchInfo.scale = 0;
		mScale = 1f;
		
		return true;
	}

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
	 * Posted on mTouchUpdateHander, so it runs on the looper of the thread that built this view.
	 */
	private Runnable UpdateTouchMode = new Runnable() {
		@Override
		public void run() {
			mapMoveCurPos();
		}
	};
	public void mapMoveCurPos() {
	}
	
	/**
	 * Ignored when mMapAni is null; otherwise forwarded together with the shared handle.
	 */
	public void setAniInfo(MapAnimation aniInfo) {
		if(mMapAni != null) {
			mMapAni.setAnimationInfo(ANaviApplication.m_MapMoveHandle, aniInfo);
		}
	}

	/**
	 * Sends one pin as one-element arrays because nativeMapSetPinPos takes parallel arrays of ids
	 * and coordinates; the id is fixed at 7.
	 */
	public void setPinImg(double dLonX, double dLatY, int nPinType){

		double[] pdLon = new double[1];
		double[] pdLat = new double[1];
		int[] nId = new int[1];

		nId[0] = 7;
		pdLon[0] = dLonX;
		pdLat[0] = dLatY;

		Log.i("AMAP","##### coordX : " + pdLon[0] + " coordY : " + pdLat[0]);

		NativeNavi.nativeMapSetPinPos(ANaviApplication.m_MapMoveHandle, nId, pdLon, pdLat);

	}
	
	@Override
	public void OnRotation(RotationGestureDetector rg) {
		// The angle is stored in TouchInfo.rotate, and the next frame's render call reads it.
		mTouchInfo.rotate = roateDetector.getAngle();
	}
}
