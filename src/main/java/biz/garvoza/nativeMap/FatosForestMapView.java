/*
 * Draws a native map on a GL surface and turns touches into pan, fling, pinch-zoom, rotation and
 * tilt for that map. Touch and gesture callbacks write their results into the shared TouchInfo,
 * locking on it for the pan values. onDrawFrame reads and clears those values and passes state,
 * pan, rotation and scale to nativeMapUpdateRender. View changes go through one MapAnimation,
 * m_ViewModeAni, which FatosMapAnimation advances each frame. onSwapEnd paces frames to mDelayTime
 * and reports FPS and map readiness through OnFatosMapListener.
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
 * Registers itself in initMap as the renderer and as the listener of all three gesture detectors,
 * so the renderer and gesture callbacks share the fields below.
 */
public class FatosForestMapView extends FatosGLSurfaceView implements FatosGLSurfaceView.Renderer,
		GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener,
		RotationGestureDetector.OnRotationGestureListener {
	// 상수
	public static final String TAG = "AMAP";
	public static final boolean DEBUG = true;
	// 상수
	private static final long TOUCH_AUTO_MODE_TIME = 6000;
	private static final long TOUCH_FLING_VELOCITY_MAX = 4000;
	/**
	 * Not final, and initMap sets both to 3000. After any view is built, onFling needs more than
	 * 3000 px/s on either axis to start a fling.
	 */
	private static long TOUCH_FLING_SENSITIVY_X = 4000;
	private static long TOUCH_FLING_SENSITIVY_Y = 4000;

	// Gesture
	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleGestureDetector;
	/**
	 * Gets every touch event in onTouchEvent. Its getAngle result becomes TouchInfo.rotate in
	 * OnRotation.
	 */
	private RotationGestureDetector roateDetector;
	/**
	 * Sorts two-finger movement into the numeric codes that onTouchEvent and onScale switch on. It
	 * is fed on each down event and reset by untrackGesture on each up event.
	 */
	private FatosMapGestureAnalyser m_FMGA;

	/**
	 * Index 0 is the first pointer and index 1 the second. startTracking(1) sets both entries, and
	 * stopTracking(0) clears both.
	 */
	protected boolean[] tracking = { false, false }; // max Touch Pointer. 0 ~ 1

	// config
	private int m_Width;
	private int m_Height;

	// touch position
	private float newX;
	private float newY;
	private float oldX;
	private float oldY;

	// status MapMode
	private boolean m_bTiltMode = false;
	private boolean m_bPinchUnPinchMode = false;
	/**
	 * Set when a second finger lifts, so the fling GestureDetector may report for the remaining
	 * finger is dropped once. ACTION_DOWN clears it.
	 */
	private boolean m_bSkipFling = false;

	// Render thread speed control
	private int mFps = 78;
	/**
	 * Target milliseconds between frames in onSwapEnd. setFps stores 1000 / fps, so 25 gives the
	 * initial 40.
	 */
	private long mDelayTime = 40;
	/**
	 * Time of the last paced swap. Zero means no frame has been paced yet.
	 */
	private long mEndTime=0;

	// Fps count
	private long mFrameCountPerSec = 0;
	private long mFCPS_Start, mFCPS_End;
	private float m_fFPS_Now = 0;

	// map IBase Handle
	private long mMapHandle = 0;
	private float mScale = 1.0f;
	private float mPrvScale = 1.0f;

	/**
	 * Last mode sent to nativeMapSetViewMode. onDrawFrame compares it with the app's m_nCurMapMode
	 * to apply changes.
	 */
	private int mMapViewMode = 0;

	private float mHeightCenter = 0.5f;
	private float mHeightCenter_Target = 0.5f;

	private float mTilt = 45.0f;
	private float mTilt_Target = 45.0f;

	/**
	 * Created on the thread that builds the view. Here it is only used to cancel pending posts.
	 */
	private Handler mTouchUpdateHander = null;

	private double mLastAngle = 0;
	private double mThisAngle = 0;
	private double mNowAngle = 0;

	/**
	 * Shared by the touch handlers and onDrawFrame. The pan fields are read and written while
	 * holding its monitor, which is also the lock of TouchInfo.setState.
	 */
	private TouchInfo mTouchInfo = null;

	private OnFatosMapListener mCallback = null;

	private boolean m_bTouchOn = false;
	private float m_nMapMoveLevel = 0;

	// aMap SDK
	private FatosMapAnimation mMapAni = null;
	private Context m_Context = null;

	// 앱이 시작되고 터치 발생시 화면을 전환해야 함으로
	private boolean m_bFirstTouch = false;
	/**
	 * Counts down in onSwapEnd, so onMapReady fires after the second swap.
	 */
	private int mReadyCount = 2;
	/**
	 * Parallel arrays: entry i of the enable array belongs to entry i of the option array. initMap
	 * hands both to the native layer.
	 */
	private int[] m_MapLayerOption = new int[] { 0, 1, 2, 4, 5, 6, 7 };
	private boolean[] m_MapLayerOptionEnable = new boolean[] { false, true, true, false, true, true, true };

	/**
	 * Parallel arrays, passed to nativeMapSetVisible in initMap.
	 */
	private int[] m_MainMapObjType = new int[] { 3, 5, 6, 7, 10, 4, 12 };
	private boolean[] m_bMainMapObjVisible = new boolean[] { false, true, true, true, false, true, false };

	/**
	 * Copied from the native tilt on every multi-touch event, then stepped in 4-degree moves in
	 * tilt mode and kept within 0 to 60.
	 */
	private float m_fTilt = 0.0f;
	private int oldval = 0;

	/**
	 * Holds the touch state (0 to 5) and the pan, rotation and scale values that onDrawFrame
	 * passes to the native map. x and y gather pan deltas between frames.
	 */
	public class TouchInfo {
		private int State = 0;
		public boolean isMultiTouch = false;
		public boolean isFling = false;
		public boolean isScaling = false;

		public float x = 0.0f;
		public float y = 0.0f;

		public float rotate = 0.0f;
		public float scale = 0.0f;

		public float flingx = 0.0f;
		public float flingy = 0.0f;
		public float velox = 0.0f;
		public float veloy = 0.0f;
		/**
		 * deceleration moves the fling pan 5% toward flingx and flingy each frame. With both at 0,
		 * a pan of 40 becomes 38, then 36.1.
		 */
		public int flingCount = 0;
		public float deceleration = 0.05f;

		/**
		 * Index 0 holds the last position of the active pointer, used as the base for pan deltas.
		 * Float.MIN_VALUE marks it as not yet set.
		 */
		public PointF[] mTouchPrvPos = new PointF[2];
		public PointF[] mTouchNowPos = new PointF[2];
		public PointF mTouchPrvCenter = new PointF();
		public float mLastAngle = Float.MIN_VALUE;

		/**
		 * -1 means no pointer. The up handlers store AdapterView.INVALID_POSITION, which is also
		 * -1.
		 */
		public int mActivePointerID = -1;
		public int mSubPointerID = -1;
		public int mTouchPrvCount = 0;
		public int mTouchNowCount = 0;

		TouchInfo() {
			int i = 0;
			for (i = 0; i < 2; i++) {
				mTouchPrvPos[i] = new PointF(Float.MIN_VALUE, Float.MIN_VALUE);
				mTouchNowPos[i] = new PointF(Float.MIN_VALUE, Float.MIN_VALUE);
			}
			mTouchPrvCenter.set(Float.MIN_VALUE, Float.MIN_VALUE);
		}

		/**
		 * Called once per frame while the state is 1. A fling stops, and its pan is cleared, on
		 * the call where flingCount first exceeds mFps. With mFps at 78 that is the 80th call
		 * after onFling resets the count. Multi-touch only zeroes the counter.
		 */
		public void makeNextFling() {
			if (isMultiTouch) {
				flingCount = 0;
				return;
			}
			if (isFling) {
				x += (flingx - x) * deceleration;
				y += (flingy - y) * deceleration;

				velox = 0.0f;
				veloy = 0.0f;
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
		 * Synchronized on this object, the same monitor the outer class locks as mTouchInfo. A
		 * request for 2 is stored as 3. States 3 and 4 switch the view to render mode 0.
		 */
		public synchronized void setState(int state) {
			if (state == 2)
				state = 3;

			if (state == 3
					|| state == 4)
				setRenderMode(0);
			else if (state == 2) {

				setRenderMode(1);
			}

			// The first touch after state 5 or 2 is reported once through onUpdateFirstMapTouch,
			// before the new state is stored.
			if ((State == 2 || State == 5)
					&& state == 3) {
				m_bFirstTouch = true;
				if (mCallback != null) {
					mCallback.onUpdateFirstMapTouch();
				}
			}
			State = state;
			// Reports the state just stored to the listener, except state 5.
			if(state != 5 && mCallback != null)
			{
				mCallback.onUpdateMapMode(mTouchInfo.getState());
			}
			
		}


		public int getState() {
			return State;
		}

		/**
		 * Used in tilt mode so that a drag changes only the tilt and leaves the map where it is.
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
		 * Stops any running fling and marks scaling as over. Velocity and the counter are cleared
		 * only if a fling was active.
		 */
		public void resetFling() {
			if (isFling) {
				velox = 0.0f;
				veloy = 0.0f;
				flingCount = 0;
			}
			isFling = false;
			isScaling = false;
		}
	}

	/**
	 * onUpdateFps fires from onSwapEnd about once a second, and onMapReady after the second swap.
	 * onUpdatePickerInfo fires from onSingleTapUp with the picked string and two integers filled
	 * in by the native pick.
	 */
	public interface OnFatosMapListener {
		public void onUpdateFps(float fps, float level);

		public void onUpdateFirstMapTouch();
		
		public void onMapReady();
		
		public void onUpdateMapAngle(float viewAngle);
		
		public void onUpdateMapMode(int mode);
		
		public void onUpdateTwoTouchCenter(float x, float y);
		
		public void onUpdateTwoTouchUp(boolean flag);
		
		public void onUpdatePickerInfo(String strInfo, int worldX, int worldY);
	}

	public void setOnFatosMapListener(OnFatosMapListener listener) {
		mCallback = listener;
	}

	private ANaviApplication m_gApp = null;

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	/**
	 * m_gApp and mTouchInfo must be set before initMap, because initEGLConfig reads m_gApp and
	 * initMap calls mTouchInfo.setState.
	 */
	public FatosForestMapView(Context context) {
		super(context);
		mTouchUpdateHander = new Handler();
		mTouchInfo = new TouchInfo();

		m_gApp = (ANaviApplication) context.getApplicationContext();

		m_Context = context;
		initMap(context);

	}

	public FatosForestMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchUpdateHander = new Handler();

		mTouchInfo = new TouchInfo();

		m_gApp = (ANaviApplication) context.getApplicationContext();

		initMap(context);
	}

	/**
	 * The handle is created before FatosMapAnimation and nativeMapInitialize, which both take it.
	 * The EGL settings are applied before setRenderer.
	 */
	private void initMap(Context context) {
		setEGLContextClientVersion(2);
		initEGLConfig();

		TOUCH_FLING_SENSITIVY_X = 3000;
		TOUCH_FLING_SENSITIVY_Y = 3000;

		// The same handle is stored app-wide. The touch code passes ANaviApplication.m_MapHandle
		// back to getViewLevel.
		mMapHandle = ANaviApplication.m_MapHandle = NativeNavi.nativeCreateMapHandle(0);
		mMapAni = new FatosMapAnimation(mMapHandle, m_gApp);

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		NativeNavi.nativeMapInitialize(mMapHandle, display, Environment.getExternalStorageDirectory().getAbsolutePath());

		// gesture initialize
		gestureDetector = new GestureDetector(context, this);
		scaleGestureDetector = new ScaleGestureDetector(context, this);
		roateDetector = new RotationGestureDetector(this);
		m_FMGA = new FatosMapGestureAnalyser(context);
		m_gApp.setMainMapOption(true, true, true, false);

		// renderer set
		this.setRenderer(this);
		this.setRenderMode(0);
		// Starts in state 3, which also sets render mode 0 again, before the layer and object
		// visibility is sent to native.
		mTouchInfo.setState(3);
		NativeNavi.ForestSetVisibleLayer(mMapHandle, m_MapLayerOption, m_MapLayerOptionEnable);
		NativeNavi.nativeMapSetVisible(mMapHandle, m_MainMapObjType, m_bMainMapObjVisible);
		NativeNavi.nativeMapSetCarvata(mMapHandle, ANaviApplication.getAppSettingInfo().m_nCarIcon);

	}

	/**
	 * Takes the color, depth, stencil and multisample sizes from the app-wide EGL config.
	 */
	private void initEGLConfig() {
		FatosMapEGLConfig Config = m_gApp.GetEGLConfig();

		setEGLConfigChooser(Config.red, Config.green, Config.blue, Config.alpha, Config.depth, Config.stencil, Config.multisample);
	}

	public int getFps() {
		return this.mFps;
	}

	/**
	 * Accepts 1 to 60. For example, 25 gives 40 ms and 60 gives 16 ms because of integer division.
	 * Any other value returns false and leaves both fields unchanged.
	 */
	public boolean setFps(int fps) {
		boolean isOk = true;

		if (fps > 0 && fps <= 60) {
			this.mFps = fps;
			this.mDelayTime = 1000 / fps;
		} else
			isOk = false;

		return isOk;
	}

	/**
	 * Creates the native GL resources, then sets the starting view: center at the app's screen x
	 * and 0.77 of the height, angle and tilt 0, and the app's stored level.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		NativeNavi.nativeMapCreateGL(mMapHandle);

		AMapPositionManager.loadCurrentLocation();

		AMapPositionManager.getCurrentLonX();
		AMapPositionManager.getCurrentLatY();

		NativeNavi.nativeSetMapCenter(mMapHandle, ANaviApplication.m_fScreenX, 0.77f);
		NativeNavi.nativeMapSetViewAngle(mMapHandle, (float) 0);
		NativeNavi.nativeMapSetViewTilt(mMapHandle, (float) 0);
		NativeNavi.nativeMapSetViewLevel(mMapHandle, m_gApp.getViewLevel(mMapHandle));
	}

	/**
	 * Mirrors the size into the app, tells the native map, and switches to render mode 1.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		m_gApp.m_nMapWidth = m_Width = width;
		m_gApp.m_nMapHeight = m_Height = height;

		NativeNavi.nativeMapViewSize(mMapHandle, width, height);

		setRenderMode(1);
	}

	/**
	 * Moves from fling state 1 to idle 0 only once the fling has ended. This is checked under the
	 * TouchInfo lock.
	 */
	private void setIdleIfFlingEnded() {
		synchronized (mTouchInfo) {
			if (mTouchInfo.getState() == 1 && !mTouchInfo.isFling)
				mTouchInfo.setState(0);
		}
	}

	/**
	 * State is read before makeNextFling, so the fling check below still sees 1 on the frame where
	 * the fling stops, and moves to idle on that frame.
	 */
	@Override
	public void onDrawFrame(GL10 gl) {
		int State = mTouchInfo.getState();
		int state = 0;
		if (State == 1) {
			mTouchInfo.makeNextFling();
		}

		// When not touching, the app's stored level wins: a different native level is overwritten
		// with it.
		if ((State == 0 || State == 2 || State == 1) 
				&& NativeNavi.nativeMapGetViewLevel(mMapHandle) != m_gApp.getViewLevel(mMapHandle)) {

			NativeNavi.nativeMapSetViewLevel(mMapHandle, m_gApp.getViewLevel(mMapHandle));

		}

		if (mMapViewMode != m_gApp.m_nCurMapMode) {
			setMapViewMode(m_gApp.m_nCurMapMode);
		}
		
		// A return of 4 from Animate resets the view-mode animation. A return of 5 resets it only
		// when not in state 2, a route exists and GPS is valid.
		if(mMapAni != null){
			state = mMapAni.Animate(System.currentTimeMillis());
			if(state == 4)
			{
				m_ViewModeAni.Reset();
			}
			else if(state == 5)
			{
				if(mTouchInfo.getState() != 2 && NativeNavi.nativeIsRoute() && AMapPositionManager.isVaildGPS())m_ViewModeAni.Reset();
			}
		}

		// map drawing
		float touchX, touchY;
		// Pan is read and, in touch states 3 and 4, cleared under the lock, so the moves gathered
		// since the last frame are applied once. In fling state 1 the decaying value is kept and
		// used again.
		synchronized (mTouchInfo) {
			touchX = mTouchInfo.x;
			touchY = mTouchInfo.y;
			if (mTouchInfo.getState() == 3 || mTouchInfo.getState() == 4)
				mTouchInfo.x = mTouchInfo.y = 0.0f;
		}
		NativeNavi.nativeMapUpdateRender(mMapHandle, mTouchInfo.getState(), touchX, touchY, mTouchInfo.rotate, mTouchInfo.scale);

		// After a zoom, the native level is copied back to the app so the level check above does
		// not undo the zoom on the next frame.
		if (mTouchInfo.scale != 0.0f) {
			m_gApp.setViewLevel(mMapHandle, NativeNavi.nativeMapGetViewLevel(mMapHandle));
		}

		// fling mode
		if (State == 1 && !mTouchInfo.isFling) {

			setIdleIfFlingEnded();

			float level = NativeNavi.nativeMapGetViewLevel(mMapHandle);
			if (level != m_gApp.getViewLevel(mMapHandle)) {

				m_gApp.setViewLevel(mMapHandle, level);
			}
		}

		// Once onScaleEnd has cleared isScaling, the last scale factor is dropped so it is not
		// applied again.
		if (mTouchInfo.scale != 0.0f && !mTouchInfo.isScaling) {
			mTouchInfo.scale = 0.0f;
		}
	}

	/**
	 * Paces frames after each swap. In render mode 0 it sleeps 1 ms and returns without touching
	 * mEndTime or the FPS counter. Otherwise it sleeps for whatever remains of mDelayTime, or 10
	 * ms if that time has already passed. With 40 ms, a swap 15 ms after the last one sleeps 25
	 * ms, and one 50 ms after sleeps 10 ms.
	 */
	@Override
	public void onSwapEnd(int dMode) {
		if(mReadyCount > 0){
			mReadyCount--;
			if(mReadyCount <= 0){
				// 처음 화면이 갱신 된 후에 모드를 설정 해줘야함. 지도 로딩이 된 후에 모드를 설정 해줘야함.
				if(mCallback != null){
					mCallback.onMapReady();
				}
			}
		}
		if (this.getRenderMode() == 0) {
			// 1ms 대기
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
			long nowTime = System.currentTimeMillis();
			long differTime = nowTime - mEndTime;
			long chkTime = 10;

			if (differTime < mDelayTime) {
				chkTime = mDelayTime - differTime;
			}

			try {
				Thread.sleep(chkTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		long nowTime = System.currentTimeMillis();
		mEndTime = nowTime;

		if (mFrameCountPerSec == 0) {
			mFrameCountPerSec++;
			mFCPS_Start = nowTime;
		} else {
			mFrameCountPerSec++;
			mFCPS_End = nowTime;

			long differTime = mFCPS_End - mFCPS_Start;
			if (differTime > 1000) {
				// differTime / mFrameCountPerSec is whole-millisecond integer division. For
				// example, 1040 ms over 26 frames gives 40 and so 25.0 fps, and 1010 ms over 30
				// frames gives 33 and about 30.3. A quotient of 0 makes the float result Infinity.
				float fps = (1000.0f) / (differTime / mFrameCountPerSec);

				m_fFPS_Now = fps;

				if (mCallback != null) {
					mCallback.onUpdateFps(m_fFPS_Now, m_gApp.getViewLevel(mMapHandle));
				}

				// Resetting the count makes the next frame start a new measuring window.
				mFrameCountPerSec = 0;
			}
		}
	}

	@Override
	public void onMemoryWarnning() {
		NativeNavi.nativeMapMemoryWarning(mMapHandle);
	}

	/**
	 * Native teardown runs only with a non-zero handle and an initialized NaviInterface. The
	 * handle is zeroed either way, so a second call does no native work.
	 */
	@Override
	public void onDestroy() {

		if (mMapHandle != 0 && NaviInterface.IsInitialize()) {
			NativeNavi.nativeMapDestroyGL(mMapHandle);
			NativeNavi.nativeDestroyMapHandle(mMapHandle);
		}

		mMapHandle = 0;
	}

	/**
	 * Wraps one pin into the one-element arrays the native call takes.
	 */
	public void setPinImg(double dLonX, double dLatY, int nPinType) {
		int nAniId[] = { nPinType };
		double dLon[] = { dLonX };
		double dLat[] = { dLatY };

		NativeNavi.nativeMapSetPinPos(mMapHandle, nAniId, dLon, dLat);

	}

	/**
	 * Runs in order: pointer tracking and the gesture analyser, the scale and rotation detectors,
	 * the state from the pointer count, pan or tilt handling, GestureDetector, then release
	 * handling. GestureDetector runs after the ACTION_UP branch has zeroed the pan, so onFling can
	 * still start a fling and set isFling before the final idle check.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean isNeedRender = true;

		final int action = ev.getAction();

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			startTracking(0);
			m_FMGA.trackGesture(ev);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startTracking(1);
			m_FMGA.trackGesture(ev);
			break;
		case MotionEvent.ACTION_UP:
			if (tracking[0]) {
				doCallBack(m_FMGA.getGesture(ev));
			}

			stopTracking(0);

			m_FMGA.untrackGesture();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			if (tracking[1]) {
				doCallBack(m_FMGA.getGesture(ev));
			}

			stopTracking(1);

			m_FMGA.untrackGesture();
		}

		// Max Touch Pointer 2
		final int pointer_count = ev.getPointerCount();

		// At most two pointers are considered.
		final int valid_point_count = pointer_count > 2 ? 2 : pointer_count;

		scaleGestureDetector.onTouchEvent(ev);
		roateDetector.onTouchEvent(ev);

		// Every event sets state 4 with two or more pointers and state 3 otherwise, including
		// ACTION_UP. That is why the up branch sets render mode 1 after this point.
		if (valid_point_count > 1) {
			mTouchInfo.isMultiTouch = true;
			mTouchInfo.setState(4);

			m_fTilt = NativeNavi.nativeMapGetViewTilt(mMapHandle);
		} else
		{
			mTouchInfo.isMultiTouch = false;
			mTouchInfo.setState(3);

		}

		final int actionindex = ev.getActionIndex();
		final int maskaction = ev.getAction() & MotionEvent.ACTION_MASK;
		switch (maskaction) {

		// A new touch cancels running animations and any fling, and records the anchor for pan
		// deltas.
		case MotionEvent.ACTION_DOWN: {
			m_bSkipFling = false;
			mMapAni.Reset();
			m_ViewModeAni.Reset();
			mTouchInfo.resetFling();

			setRenderMode(0);

			mTouchInfo.mTouchPrvPos[0].x = ev.getX();
			mTouchInfo.mTouchPrvPos[0].y = ev.getY();

			mTouchInfo.mActivePointerID = ev.getPointerId(0);
			oldX = ev.getX();
			oldY = ev.getY();
			break;
		}

		// For each pointer other than the active one, reports the midpoint between it and the
		// active pointer's last position. An active pointer at (100,200) and a new one at
		// (300,400) give (200,300). The rotation baseline is also cleared for OnRotation.
		case MotionEvent.ACTION_POINTER_DOWN:
			for (int i = 0; i < ev.getPointerCount(); i++) {
				if (mTouchInfo.mActivePointerID != ev.getPointerId(i)) {
					mTouchInfo.mSubPointerID = ev.getPointerId(i);

					final int subIndex = ev.findPointerIndex(mTouchInfo.mSubPointerID);					
					float newX = (ev.getX(subIndex) + mTouchInfo.mTouchPrvPos[0].x) / 2;
					float newY = (ev.getY(subIndex) + mTouchInfo.mTouchPrvPos[0].y) / 2;
					if (mCallback != null) {
						mCallback.onUpdateTwoTouchCenter(newX, newY);
					}
				}
			}

			mLastAngle = roateDetector.getAngle();
			m_fBeforeMapAngle = Float.MAX_VALUE;
			break;

		case MotionEvent.ACTION_MOVE:

			int Index = ev.findPointerIndex(mTouchInfo.mActivePointerID);
			float newX = ev.getX(Index);
			float newY = ev.getY(Index);

			float rawY = ev.getRawY();

			float x = 0.0f;
			float y = 0.0f;

			// Only vertical raw movement of more than 2 px counts. Moving down lowers the tilt by
			// 4 and moving up raises it, kept within 0 to 60. For example, 58 plus 4 is held at
			// 60. previousRawY is only updated on multi-touch events.
			if (m_bTiltMode == true) {
				mTouchInfo.resetValue();

				if (rawY > previousRawY) {
					if (Math.abs(previousRawY - rawY) > 2.0f) {
						m_fTilt -= 4.0f;
						if (m_fTilt < 0.0f) {
							m_fTilt = 0.0f;
						}
						NativeNavi.nativeMapSetViewTilt(mMapHandle, m_fTilt);
					}
				} else if (rawY < previousRawY) {
					if (Math.abs(previousRawY - rawY) > 2.0f) {
						m_fTilt += 4.0f;
						if (m_fTilt > 60.0f) {
							m_fTilt = 60.0f;
						}
						NativeNavi.nativeMapSetViewTilt(mMapHandle, m_fTilt);
					}
				}

			} else {
				// Pan is sent as the change since the last event, not the distance from the start
				// of the touch; the changes gather until the next frame takes them.
				x = ((newX - (mTouchInfo.mTouchPrvPos[0].x)));
				// For example, an anchor at (100,100) and a new point at (104,97) add +4 and -3.
				y = ((newY - (mTouchInfo.mTouchPrvPos[0].y)));

				synchronized (mTouchInfo) {
					mTouchInfo.x += x;
					mTouchInfo.y += y;
				}
			}

			// The anchor moves in tilt mode too, so leaving tilt mode does not produce a jump in
			// pan.
			mTouchInfo.mTouchPrvPos[0].x = newX;
			mTouchInfo.mTouchPrvPos[0].y = newY;

			// Codes 11 to 14 cancel this event's pan. Codes 25 and 26 also enter pinch mode unless
			// tilting. Codes 21 and 22 enter tilt mode unless in pinch mode; the first time they
			// do, the listener is notified and the level is set again through onMapLevelInOut.
			if (mTouchInfo.isMultiTouch) {
				if (tracking[1] == true) {
					switch (m_FMGA.getGesture(ev)) {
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

						if (m_bTiltMode == false)
							m_bPinchUnPinchMode = true;
						break;

					case 21:
						if (m_bPinchUnPinchMode == true) {
							m_bTiltMode = false;

						} else {
							if (mCallback != null && m_bTiltMode == false) {
								mCallback.onUpdateTwoTouchUp(true);
								onMapLevelInOut(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
							}
							m_bTiltMode = true;
						}

						break;

					case 22:
						if (m_bPinchUnPinchMode == true) {
							m_bTiltMode = false;
						} else {
							if (mCallback != null && m_bTiltMode == false) {
								mCallback.onUpdateTwoTouchUp(true);
								onMapLevelInOut(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
							}
							m_bTiltMode = true;
						}
						break;

					default:
						break;
					}
				}
				previousRawY = rawY;
			}

			break;

		// Clears both pointer ids and the pan, and returns to render mode 1 without requesting a
		// render.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// ACTION_DOWN, ACTION_MOVE 때 필요
			mTouchInfo.mActivePointerID = mTouchInfo.mSubPointerID = android.widget.AdapterView.INVALID_POSITION;

			setRenderMode(1);

			mTouchInfo.x = 0.0f;
			mTouchInfo.y = 0.0f;

			isNeedRender = false;
			break;

		case MotionEvent.ACTION_POINTER_UP: {
			// If the lifted pointer was the active one, the other of indexes 0 and 1 takes over.
			// Its position becomes the new anchor, so the next move does not jump.
			final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			final int pointerId = ev.getPointerId(pointerIndex);

			if (pointerId == mTouchInfo.mActivePointerID) {
				final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
				mTouchInfo.mTouchPrvPos[0].x = ev.getX(newPointerIndex);
				mTouchInfo.mTouchPrvPos[0].y = ev.getY(newPointerIndex);
				mTouchInfo.mActivePointerID = ev.getPointerId(newPointerIndex);
			}

			mTouchInfo.mSubPointerID = android.widget.AdapterView.INVALID_POSITION;
			// Unless tilting, the listener is told two-finger mode ended and the level is set
			// again. The flags are cleared, the next fling is skipped, and the rotation baseline
			// is cleared.
			if (mCallback != null && m_bTiltMode == false) {
				mCallback.onUpdateTwoTouchUp(false);
				onMapLevelInOut(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
			}
			m_bTiltMode = false;
			m_bPinchUnPinchMode = false;

			// 다음 Fling 한 번 무시
			m_bSkipFling = true;
			m_fBeforeMapAngle = Float.MAX_VALUE;
			break;

		}
		}

		gestureDetector.onTouchEvent(ev);

		// On release without a fling, the state goes idle and the native level is copied to the
		// app. A fling set by onFling instead leaves state 1 in place for onDrawFrame.
		if (maskaction == MotionEvent.ACTION_UP || maskaction == MotionEvent.ACTION_CANCEL) {

			if (!mTouchInfo.isFling) {

				mTouchInfo.setState(0);

				float level = NativeNavi.nativeMapGetViewLevel(mMapHandle);
				if (level != m_gApp.getViewLevel(mMapHandle)) {

					m_gApp.setViewLevel(mMapHandle, level);
				}

			}
		}

		if (isNeedRender) {
			this.requestRender();
		}
		return true;
	}

	/**
	 * Sets every entry from 0 to idx.
	 */
	private void startTracking(int idx) {
		for (int i = 0; i <= idx; i++) {
			tracking[i] = true;
		}
	}

	/**
	 * Clears every entry from idx to the end.
	 */
	private void stopTracking(int idx) {
		for (int i = idx; i < tracking.length; i++)
			tracking[i] = false;
	}

	/**
	 * When the app shows a POI position, enters state 5 and cancels pending posts before setting
	 * the animation. 100 ms later, on a new Handler bound to the calling thread's Looper, it
	 * reports center (0,0) and two-touch-up true.
	 */
	public void setAniInfo(MapAnimation aniInfo) {
		mTouchInfo.getState();

		// 길안내 화면에서 경로에 포지션을 보여줌.
		if (m_gApp.m_bViewPoiPosition) {
			mTouchInfo.setState(5);
			mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
			mTouchUpdateHander.removeCallbacksAndMessages(null);
		}

		if (mMapAni != null) {
			mMapAni.setAnimationInfo(mMapHandle, aniInfo);
		}

		// 길안내 화면에서 경로에 포지션을 보여줌(롱터치).
		if (m_gApp.m_bViewPoiPosition) {

			Handler TouchHandler = new Handler();
			TouchHandler.postDelayed(new Runnable() {
				public void run() {
					if (mCallback != null) {
						mCallback.onUpdateTwoTouchCenter(0, 0);
						mCallback.onUpdateTwoTouchUp(true);
					}
				}
			}, 100);

		}
	}

	/**
	 * Runs mapMoveCurPos. The handler calls in this class remove it together with all other
	 * pending messages.
	 */
	private Runnable UpdateTouchMode = new Runnable() {
		@Override
		public void run() {
			mapMoveCurPos();
		}
	};

	public void onShowPress(MotionEvent ev) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return true;
	}

	@Override
	public void onLongPress(MotionEvent ev) {

	}

	/**
	 * Outside simulate mode, picks at the tap point. The native call fills nResult with two
	 * integers that go to the listener along with a non-null result string.
	 */
	public boolean onSingleTapUp(MotionEvent ev) {

		if (m_gApp.IsSimulateMode() == false) {

			float fX, fY;
			int[] nResult = new int[2];

			fX = ev.getX();
			fY = ev.getY();

			String uuid = NativeNavi.nativeMapObjPickingForest(mMapHandle, fX, fY, nResult);
			if (uuid != null && mCallback != null) {
				mCallback.onUpdatePickerInfo(uuid, nResult[0], nResult[1]);
			}
		}

		return true;
	}

	private MapAnimation m_ViewModeAni = new MapAnimation();
	private int[] m_iMapCurPos = new int[2];
	private float previousRawY = 0;
	private boolean m_bManualChangeMapMode = false;
	private int m_nBeforeMapMode = 1;
	private float m_fBeforeAngle = 0.0f;
	private float m_fBeforeTilt = 0.0f;
	private int m_nZoomInOutAniType = 2;
	private int m_nSetAngleCnt = 0;

	/**
	 * Enters state 5 and animates to the vehicle position for the current mode. The target angle
	 * is 360 minus the whole-degree heading, so 90.7 gives 270. A mode forced by onMapLevelInOut
	 * is restored first.
	 */
	public void mapMoveCurPos() {

		mTouchInfo.setState(5);
		mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
		mTouchUpdateHander.removeCallbacksAndMessages(null);

		float fAngle = 0.0f;
		float fCenter = 0.77f;

		if (m_gApp.IsSimulateMode()) {
			fAngle = (int) AMapPositionManager.getSimuCurAngle();

		} else {

			fAngle = AMapPositionManager.getCurAngle();
		}
		fAngle = 360 - (int) (fAngle);

		if (m_bManualChangeMapMode) {
			m_gApp.m_nCurMapMode = this.m_nBeforeMapMode;
			m_bManualChangeMapMode = false;
		}

		switch (m_gApp.m_nCurMapMode) {
		case 2: {
			mMapAni.Reset();
			m_ViewModeAni.setAngle(fAngle, 2);
			m_ViewModeAni.setTilt(0.0f, 2);

			m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, fCenter, 2);
			{
				// The level is scaled by 1.5 and capped at 18.5. For example, 10 gives 15 and 12.5
				// gives 18.75, which becomes 18.5. The result is passed to setLevel with 17.5.
				float fViewLevel = NativeNavi.nativeMapGetViewLevel(mMapHandle);
				fViewLevel = fViewLevel * 1.50f;
				float fMaxViewLevel = 17.5f + 1.00f;
				if (fViewLevel - 17.5f > 1.0f)
				{
					fViewLevel = 18.5f;
				}
				else if(fViewLevel > fMaxViewLevel)
				{
					fViewLevel = 18.5f;
				}

				m_ViewModeAni.setLevel(fViewLevel, 17.5f, 4);

			}

			// Simulate mode targets the simulated position, otherwise the current GPS position.
			if (m_gApp.IsSimulateMode())
				m_ViewModeAni.setMapWGS84(AMapPositionManager.getSimulLonX(), AMapPositionManager.getSimulLatY(), 4);
			else
				m_ViewModeAni.setMapWGS84(AMapPositionManager.getCurrentLonX(), AMapPositionManager.getCurrentLatY(), 4);

			mMapAni.setAnimationInfo(mMapHandle, m_ViewModeAni);
			break;
		}
		// Mode 1 targets angle 0, tilt 0 and center y 0.5. Modes 0 and 2 target the heading angle,
		// center y 0.77 and tilt 60 or 0.
		case 1: {
			mMapAni.Reset();
			m_ViewModeAni.setTilt(0.0f, 3);
			m_ViewModeAni.setAngle(0.0f, 3);
			{
				float fViewLevel = NativeNavi.nativeMapGetViewLevel(mMapHandle);
				fViewLevel = fViewLevel * 1.50f;
				float fMaxViewLevel = 17.5f + 1.00f;
				if (fViewLevel - 17.5f > 1.0f)
				{
					fViewLevel = 18.5f;
				}
				else if(fViewLevel > fMaxViewLevel)
				{
					fViewLevel = 18.5f;
				}

				m_ViewModeAni.setLevel(fViewLevel, 17.5f, 3);

			}

			if (m_gApp.IsSimulateMode())
				m_ViewModeAni.setMapWGS84(AMapPositionManager.getSimulLonX(), AMapPositionManager.getSimulLatY(), 3);
			else
				m_ViewModeAni.setMapWGS84(AMapPositionManager.getCurrentLonX(), AMapPositionManager.getCurrentLatY(), 3);

			m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.5f, 3);

			mMapAni.setAnimationInfo(mMapHandle, m_ViewModeAni);
			break;
		}
		case 0: {
			mMapAni.Reset();
			m_ViewModeAni.setAngle(fAngle, 3);
			m_ViewModeAni.setTilt(60.0f, 2);
			m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, fCenter, 2);
			{
				float fViewLevel = NativeNavi.nativeMapGetViewLevel(mMapHandle);
				fViewLevel = fViewLevel * 1.50f;
				float fMaxViewLevel = 17.5f + 1.00f;
				if (fViewLevel - 17.5f > 1.0f)
				{
					fViewLevel = 18.5f;
				}
				else if(fViewLevel > fMaxViewLevel)
				{
					fViewLevel = 18.5f;
				}

				m_ViewModeAni.setLevel(fViewLevel, 17.5f, 4);
			}

			if (m_gApp.IsSimulateMode())
				m_ViewModeAni.setMapWGS84(AMapPositionManager.getSimulLonX(), AMapPositionManager.getSimulLatY(), 4);
			else
				m_ViewModeAni.setMapWGS84(AMapPositionManager.getCurrentLonX(), AMapPositionManager.getCurrentLatY(), 4);

			mMapAni.setAnimationInfo(mMapHandle, m_ViewModeAni);
			break;
		}
		}
	}

	/**
	 * Like mapMoveCurPos but only moves the center: 0.5 of the height in mode 1 and 0.77 in modes
	 * 0 and 2.
	 */
	public void mapCenterUpdate() {

		mTouchInfo.setState(5);
		mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
		mTouchUpdateHander.removeCallbacksAndMessages(null);

		float fCenter = 0.77f;
		switch (m_gApp.m_nCurMapMode) {
		case 2: {
			mMapAni.Reset();
			m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, fCenter, 4);
			mMapAni.setAnimationInfo(mMapHandle, m_ViewModeAni);
			break;
		}
		case 1: {
			mMapAni.Reset();
			m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.5f, 4);
			mMapAni.setAnimationInfo(mMapHandle, m_ViewModeAni);
			break;
		}
		case 0: {
			mMapAni.Reset();
			m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, fCenter, 4);
			mMapAni.setAnimationInfo(mMapHandle, m_ViewModeAni);
			break;
		}
		}
	}

	/**
	 * Float.MAX_VALUE means no rotation baseline. OnRotation then records the native angle as the
	 * new baseline.
	 */
	private float m_fBeforeMapAngle = Float.MAX_VALUE;

	/**
	 * Above level 13, the current mode, angle and tilt are saved once and mode 1 is forced. At 13
	 * or below, a forced mode is undone and the saved mode comes back. The level always animates
	 * toward fLevel.
	 */
	public void onMapLevelInOut(float fLevel) {
		mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
		mTouchUpdateHander.removeCallbacksAndMessages(null);

		mMapAni.Reset();

		int nState = mTouchInfo.getState();
		if (fLevel > 13.0f) {
			// Saved only on the first call above 13, so repeated calls keep the values from before
			// the first switch.
			if (m_bManualChangeMapMode == false) {
				m_nBeforeMapMode = m_gApp.m_nCurMapMode;
				m_bManualChangeMapMode = true;
				m_fBeforeAngle = NativeNavi.nativeMapGetViewAngle(mMapHandle);
				m_fBeforeTilt = NativeNavi.nativeMapGetViewTilt(mMapHandle);
			}
			m_gApp.m_nCurMapMode = 1;

			if (nState == 2) {
				m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.5f, m_nZoomInOutAniType);
			}
			m_ViewModeAni.setAngle(0.0f, m_nZoomInOutAniType);
			m_ViewModeAni.setTilt(0.0f, m_nZoomInOutAniType);
		} else {
			if (m_bManualChangeMapMode == true) {
				switch (m_nBeforeMapMode) {
				case 0: {
					if (nState == 2) {
						m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, m_nZoomInOutAniType);
					}
					m_ViewModeAni.setTilt(m_fBeforeTilt, m_nZoomInOutAniType);

					break;
				}
				case 1: {
					if (nState == 2) {
						m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.5f, m_nZoomInOutAniType);
					}
					m_ViewModeAni.setTilt(0.0f, m_nZoomInOutAniType);
					break;
				}
				case 2: {
					if (nState == 2) {
						m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, m_nZoomInOutAniType);
					}
					m_ViewModeAni.setTilt(0.0f, 0);
					break;
				}
				}

				m_gApp.m_nCurMapMode = m_nBeforeMapMode;
				m_bManualChangeMapMode = false;
			}
		}
		// The level animates from the current native level to fLevel. Callers in this class pass
		// the app's stored level.
		m_ViewModeAni.setLevel(NativeNavi.nativeMapGetViewLevel(mMapHandle), fLevel, 5);
		mMapAni.setAnimationInfo(mMapHandle, m_ViewModeAni);
	}

	/**
	 * Only 0, 1 and 2 are applied. Any other value leaves mMapViewMode unchanged, so onDrawFrame
	 * calls this again on every frame.
	 */
	public void setMapViewMode(int nMapMode) {
		switch (nMapMode) {
		case 0: {
			mMapViewMode = 0;
			NativeNavi.nativeMapSetViewMode(mMapHandle, 0);
			break;
		}
		case 1: {
			mMapViewMode = 1;
			NativeNavi.nativeMapSetViewMode(mMapHandle, 1);
			break;
		}
		case 2: {
			mMapViewMode = 2;
			NativeNavi.nativeMapSetViewMode(mMapHandle, 2);
			break;
		}
		}
	}

	/**
	 * Sets only angle, tilt and, in state 2, the center for the current mode. Unlike
	 * mapMoveCurPos, it does not call Reset and does not move the position or level.
	 */
	public void setMapMode() {

		int nState = mTouchInfo.getState();

		switch (m_gApp.m_nCurMapMode) {
		case 0: {
			if (nState == 2) {
				m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, 2);
			}

			m_ViewModeAni.setAngle(360 - AMapPositionManager.getCurAngle(), 2);
			m_ViewModeAni.setTilt(60.0f, 2);
			mMapAni.setAnimationInfo(mMapHandle, m_ViewModeAni);
			break;
		}
		case 1: {
			if (nState == 2) {
				m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.5f, 2);
			}
			m_ViewModeAni.setAngle(0.0f, 2);
			m_ViewModeAni.setTilt(0.0f, 2);
			mMapAni.setAnimationInfo(mMapHandle, m_ViewModeAni);
			break;
		}
		case 2: {
			if (nState == 2) {
				m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, 2);
			}

			m_ViewModeAni.setAngle(360 - AMapPositionManager.getCurAngle(), 2);
			m_ViewModeAni.setTilt(0.0f, 2);
			mMapAni.setAnimationInfo(mMapHandle, m_ViewModeAni);
			break;
		}
		}
	}

	/**
	 * Skipped unless the state is 5 or the level animation type is 5 or -1. Otherwise it enters
	 * state 1 with no fling active, unless the state is 2. The next frame then goes idle through
	 * setIdleIfFlingEnded and copies the native level back.
	 */
	public void onCustomZoomInOut() {

		boolean isIgnoreTouch = false;
		MapAnimation ani = m_ViewModeAni;
		if (mTouchInfo.getState() != 5 && (ani.m_nAniType_Level != 5 && ani.m_nAniType_Level != -1))
			isIgnoreTouch = true;

		if (isIgnoreTouch == false) {
			mMapAni.Reset();

			int nState = mTouchInfo.getState() != 2 ? 1 : 2;
			mTouchInfo.setState(nState);

			float fLevel = m_gApp.getViewLevel(mMapHandle);
			NativeNavi.nativeMapSetViewLevel(mMapHandle, fLevel);
		}
	}


	public void onCustomZoomInOutEnd(boolean bTouchDown) {
	}

	/**
	 * Ignored in mode 1. Outside tilt mode, a change of more than 4 degrees in the absolute angle
	 * since the baseline sets pinch mode, which blocks tilt mode.
	 */
	@Override
	public void OnRotation(RotationGestureDetector rotationDetector) {
		if (m_gApp.m_nCurMapMode != 1) {
			if (m_bTiltMode == false && m_fBeforeMapAngle != Float.MAX_VALUE) {
				if (Math.abs(Math.abs(m_fBeforeMapAngle) - Math.abs(NativeNavi.nativeMapGetViewAngle(mMapHandle))) > 4.0f)
					m_bPinchUnPinchMode = true;
			}

			if (m_fBeforeMapAngle == Float.MAX_VALUE) {
				m_fBeforeMapAngle = NativeNavi.nativeMapGetViewAngle(mMapHandle);
			}

			mTouchInfo.rotate = roateDetector.getAngle();

			if (mCallback != null) {
				float fAngle = NativeNavi.nativeMapGetViewAngle(mMapHandle);
				mCallback.onUpdateMapAngle(fAngle);
			}
		}

	}

	/**
	 * Multi-touch never flings, and a fling already running is not restarted. The first pan is the
	 * whole drag divided by 4, since 60 / 15 is 4. A 400 px drag gives 100, and the next frame's
	 * makeNextFling turns that into 95 when flingx is 0.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (mTouchInfo.isMultiTouch) {
			mTouchInfo.isFling = false;
			return false;
		}

		if (Math.abs(velocityX) > TOUCH_FLING_SENSITIVY_X || Math.abs(velocityY) > TOUCH_FLING_SENSITIVY_Y) {

			if (m_bSkipFling) {
				m_bSkipFling = false;
			} else if (!mTouchInfo.isFling) {
				float xVel = Math.abs(velocityX);
				float yVel = Math.abs(velocityY);

				mTouchInfo.isFling = true;

				mTouchInfo.flingCount = 0;
				mTouchInfo.setState(1);

				// par (x1-x0/ y1 - y0)
				mTouchInfo.x = (e2.getX() - e1.getX()) / (60.0f / 15.0f);
				mTouchInfo.y = (e2.getY() - e1.getY()) / (60.0f / 15.0f);
				mTouchInfo.velox = 0.0f;
				mTouchInfo.veloy = 0.0f;

			}
			return true;
		} else {
			mTouchInfo.isFling = false;
			mTouchInfo.flingCount = 0;
		}

		return false;
	}

	/**
	 * Acts only while a second pointer is tracked, using the analyser's current code. Outside tilt
	 * mode, codes 25 and 26 set pinch mode and use the scale factor. Codes 21 and 22 scale only in
	 * pinch mode, and otherwise enter tilt mode.
	 */
	@Override
	public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
		mTouchInfo.isMultiTouch = true;

		if (tracking[1] == true) {

			switch (m_FMGA.getCurStatus()) {
			case 11:
			case 12:
			case 13:
			case 14: {
				break;
			}
			case 21: {
				if (m_bPinchUnPinchMode == true) {
					m_bTiltMode = false;
					mTouchInfo.scale = scaleGestureDetector.getScaleFactor();
				} else {
					if (mCallback != null && m_bTiltMode == false) {
						mCallback.onUpdateTwoTouchUp(true);
						onMapLevelInOut(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
					}
					m_bTiltMode = true;
				}
				break;
			}

			case 22: {
				if (m_bPinchUnPinchMode == true) {
					m_bTiltMode = false;
					mTouchInfo.scale = scaleGestureDetector.getScaleFactor();
				} else {
					if (mCallback != null && m_bTiltMode == false) {
						mCallback.onUpdateTwoTouchUp(true);
						onMapLevelInOut(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
					}
					m_bTiltMode = true;
				}
				break;
			}

			case 23:
			case 24: {
				if (m_bPinchUnPinchMode == true) {
					if (m_bTiltMode == false)
						mTouchInfo.scale = scaleGestureDetector.getScaleFactor();
				}
				break;
			}

			case 25: {
				if (m_bTiltMode == true) {
					mTouchInfo.scale = 0.0f;
				} else {
					mTouchInfo.scale = scaleGestureDetector.getScaleFactor();
					m_bPinchUnPinchMode = true;
				}
				break;
			}

			case 26: {
				if (m_bTiltMode == true) {
					mTouchInfo.scale = 0.0f;
				} else {
					mTouchInfo.scale = scaleGestureDetector.getScaleFactor();
					m_bPinchUnPinchMode = true;
				}
				break;
			}

			default: {
				if (m_bPinchUnPinchMode == true && m_bTiltMode == false) {
					mTouchInfo.scale = scaleGestureDetector.getScaleFactor();
				}
				break;
			}
			}

		}

		if (mTouchInfo.isScaling == false)
			mTouchInfo.scale = 0.0f;

		if (mCallback != null) {
			mCallback.onUpdateMapMode(mTouchInfo.getState());
		}

		return true;
	}

	/**
	 * Clears the scale and sets isScaling, so onDrawFrame keeps each new scale factor until
	 * onScaleEnd.
	 */
	@Override
	public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
		mTouchInfo.isMultiTouch = true;
		mTouchInfo.scale = 0.0f;
		mScale = 1.0f;
		mTouchInfo.isScaling = true;

		return true;
	}

	/**
	 * Lets onDrawFrame drop the last scale factor on the next frame.
	 */
	@Override
	public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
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

	private void doCallBack(int status) {
	}
	
}
