/*
 * Draws a map on an OpenGL ES 2 surface through a native map handle, and turns touch input into
 * pan, fling, pinch zoom, two-finger rotation and tilt. Touch handlers write deltas, scale,
 * rotation and a state code into the shared TouchInfo. onDrawFrame reads it each frame, hands it
 * to nativeMapUpdateRender and zeroes deltas it has used; the x and y updates share the TouchInfo
 * lock. Camera moves such as recentring, mode switches and level changes are queued as a
 * MapAnimation on mMapAni, which onDrawFrame advances. onSwapEnd paces frames, reports FPS and
 * fires onMapReady.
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

public class FatosResearchMapView extends FatosGLSurfaceView implements FatosGLSurfaceView.Renderer,GestureDetector.OnGestureListener,ScaleGestureDetector.OnScaleGestureListener,RotationGestureDetector.OnRotationGestureListener{
	public static final String TAG = "AMAP";
	public static final boolean DEBUG = true;
	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleGestureDetector;
	private RotationGestureDetector roateDetector;
	/**
	 * Slot 0 is set while the first finger is down and slot 1 while a second one is. startTracking
	 * and stopTracking keep slot 1 from staying set once slot 0 is cleared.
	 */
	protected boolean[] tracking = { false, false };
	/**
	 * Set when a two-finger vertical drag is read as a tilt gesture. While set, ACTION_MOVE
	 * changes the tilt instead of panning, and onScale passes no scale factor.
	 */
	private boolean m_bTiltMode=false;
	/**
	 * Set once a two-finger gesture is read as pinch or rotate. After that it can no longer switch
	 * into tilt mode until a pointer is lifted.
	 */
	private boolean m_bPinchUnPinchMode=false;
	/**
	 * Set on ACTION_POINTER_UP, so the first fast fling after a two-finger gesture is swallowed
	 * and clears the flag. Cleared again on each new ACTION_DOWN.
	 */
	private boolean m_bSkipFling=false;
	/**
	 * These are static, so the value 3000 written in initMap applies to every instance, not only
	 * the one being built.
	 */
	private static long TOUCH_FLING_SENSITIVY_X = 4000;
	private static long TOUCH_FLING_SENSITIVY_Y = 4000;
	private static final long TOUCH_FLING_VELOCITY_MAX =4000;
	private static final long TOUCH_AUTO_MODE_TIME = 6 * 1000;
	private int mFps = 78;
	/**
	 * Target milliseconds per frame, used by onSwapEnd to pace drawing. setFps recomputes it as
	 * 1000 / fps.
	 */
	private long mDelayTime = 40 ;
	private long mEndTime = 0;
	private long mFrameCountPerSec = 0;
	private float m_fFPS_Now = 0;
	private long mFCPS_Start,mFCPS_End;
	private int m_Width,m_Height;
	private float mScale = 1.0f;
	private float mPrvScale = 1.0f;
	private int mMapViewMode = 0;
	private float mHeightCenter = 0.5f;
	private float mHeightCenter_Target = 0.5f;
	private float mTilt = 45;
	private float mTilt_Target = 45;
	private Handler mTouchUpdateHander = null;
	private double mLastAngle = 0;
	private double mThisAngle = 0;
	private double mNowAngle = 0;
	
	private TouchInfo mTouchInfo = null;
	private float oldX, oldY, newX, newY;
	public interface OnFatosMapListener {
		void onUpdateTouch(int x, int y);
		void onUpdatePickerInfo(String strInfo, int worldX, int worldY);
		void onUpdateMapMode(int mode);
		void onUpdateFps(float fps, float level );
		void onUpdateFirstMapTouch();
		void onUpdateMapAngle(float angle);
		void onUpdateTwoTouchCenter(float x,float y);
		void onUpdateTwoTouchUp(boolean bDown);
		void onMapReady();
	}
	private OnFatosMapListener mCallback = null;
	public void setOnFatosMapListener(OnFatosMapListener listener){
		mCallback = listener;
	}
	private boolean m_bTouchOn = false;
	private float m_nMapMoveLevel=0;
	private FatosMapAnimation mMapAni = null;
	private ANaviApplication m_gApp;
	private Context m_Context = null;
	private boolean m_bFirstTouch = false;
	/**
	 * Counts down once per onSwapEnd, so onMapReady fires after the second swapped frame.
	 */
	private int mReadyCount = 2;
	/**
	 * Paired by index with m_bMainMapObjVisible, and passed together to nativeMapSetVisible, so
	 * both arrays must keep the same length and order.
	 */
	private int m_MainMapObjType[] = {3, 5, 6, 7, 10, 4, 12};
	private boolean m_bMainMapObjVisible[] = {false, true, true, true, false, true, false};
	private float m_fTilt = 0;
	private int oldval = 0;
	private float previousRawY = 0;
	private boolean m_bSendUpdateTouch = true;
	private int m_nMoveCnt = 0;
	private boolean m_bManualChangeMapMode = false;
	/**
	 * Map mode saved by onMapLevelInOut when zooming past level 13 forces mode 1. It is restored
	 * on zooming back out or by mapMoveCurPos.
	 */
	private int m_nBeforeMapMode = 1;
	private float m_fBeforeAngle = 0;
	private float m_fBeforeTilt = 0;
	private int m_nZoomInOutAniType = 2;
	/**
	 * Runnable form of mapMoveCurPos for mTouchUpdateHander. The recentring and level methods
	 * remove any pending run of it before queuing their own animation.
	 */
	private Runnable UpdateTouchMode = new Runnable() {
		@Override
		public void run() {
			mapMoveCurPos();
		}
	};

	private MapAnimation m_ViewModeAni = new MapAnimation();

	public FatosResearchMapView(Context context) {
		super(context);
		mTouchUpdateHander = new Handler();
		mTouchInfo = new TouchInfo();
		m_gApp = (ANaviApplication) context.getApplicationContext();
		m_Context = context;
        initMap(m_Context);
	}
	public FatosResearchMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchUpdateHander = new Handler();
		mTouchInfo = new TouchInfo();
		m_gApp = (ANaviApplication) context.getApplicationContext();
		m_Context = context;
        initMap(context);
	}

	/**
	 * The native handle is created first, because FatosMapAnimation and nativeMapInitialize both
	 * take it. The view is registered as its own renderer, and TouchInfo starts in state 2, which
	 * setState maps to render mode 1.
	 */
	private void initMap(Context context) {		
		setEGLContextClientVersion(2);
		initEGLConfig();      
		TOUCH_FLING_SENSITIVY_X = 3000;
		TOUCH_FLING_SENSITIVY_Y = 3000;
		ANaviApplication.m_MapResearchHandle = NativeNavi.nativeCreateMapHandle(0);
		mMapAni = new FatosMapAnimation(ANaviApplication.m_MapResearchHandle,m_gApp);
		WindowManager windows = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
		Display display = windows.getDefaultDisplay();
		NativeNavi.nativeMapInitialize(ANaviApplication.m_MapResearchHandle,display,Environment.getExternalStorageDirectory().getAbsolutePath());
		gestureDetector = new GestureDetector(context, this);
		scaleGestureDetector = new ScaleGestureDetector(context, this);
		roateDetector = new RotationGestureDetector(this);
		m_FMGA = new FatosMapGestureAnalyser(context);
		m_gApp.setMainMapOption(true,true,true,false);
		setRenderer(this);
		setRenderMode(0);
		mTouchInfo.setState(2);
		NativeNavi.nativeMapSetVisible(ANaviApplication.m_MapResearchHandle,m_MainMapObjType, m_bMainMapObjVisible);
		NativeNavi.nativeMapSetCarvata(ANaviApplication.m_MapResearchHandle,ANaviApplication.getAppSettingInfo().m_nCarIcon);
	}

	private void initEGLConfig(){
		FatosMapEGLConfig config = m_gApp.GetEGLConfig();
		this.setEGLConfigChooser(config.red, config.green, config.blue, config.alpha, config.depth, config.stencil, config.multisample);
	}

	public int getFps() {
		return mFps;
	}

	/**
	 * Accepts 1 to 60 only; other values return false and change nothing. For example, fps 25
	 * gives a 40 ms delay, and fps 60 gives 16 ms after integer division.
	 */
	public boolean setFps(int fps) {
		if (fps <= 0 || fps > 60)
			return false;
		mFps = fps;
		mDelayTime = 1000 / mFps;
		return true;
	}

	/**
	 * Creates the native GL resources and places the view centre horizontally at the app's screen
	 * X and at 0.77 of the height. It starts with angle and tilt at 0 and the level held by the
	 * application object.
	 */
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {  
		NativeNavi.nativeMapCreateGL(ANaviApplication.m_MapResearchHandle);
		AMapPositionManager.loadCurrentLocation();
		double mapx =  AMapPositionManager.getCurrentLonX();
		double mapy = AMapPositionManager.getCurrentLatY();
		NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapResearchHandle, ANaviApplication.m_fScreenX , 0.77f);
		NativeNavi.nativeMapSetViewAngle(ANaviApplication.m_MapResearchHandle,0);
		NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapResearchHandle,0);
		NativeNavi.nativeMapSetViewLevel(ANaviApplication.m_MapResearchHandle,m_gApp.getViewLevel(ANaviApplication.m_MapResearchHandle));
	 }

	/**
	 * Stores the size both here and on the application object, then switches to render mode 1 once
	 * the engine knows the viewport.
	 */
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		m_gApp.m_nMapWidth = m_Width = width;
		m_gApp.m_nMapHeight = m_Height = height;
		NativeNavi.nativeMapViewSize(ANaviApplication.m_MapResearchHandle,width, height);
		this.setRenderMode(1);
	}

	/**
	 * Locks TouchInfo so the state check and write cannot interleave with touch-side updates. It
	 * only drops a finished fling (state 1 with no active fling) to state 0.
	 */
	private void setIdleIfFlingEnded() {
		synchronized (mTouchInfo) {
			if (mTouchInfo.getState() == 1 && !mTouchInfo.isFling)
				mTouchInfo.setState(0);
		}
	}

	/**
	 * curState is read once at the top. The later fling-end check uses that snapshot even if
	 * setState has since changed the state.
	 */
	public void onDrawFrame(GL10 gl) {
		int curState = mTouchInfo.getState();
		if (curState == 1) {
			mTouchInfo.makeNextFling();
		}
		// Outside touch states 3 and 4, the engine's level is forced back to the application's
		// stored level. This is how level changes made through the application take effect.
		if (curState == 0 || curState == 2 || curState == 1) {
			if (NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapResearchHandle) != m_gApp.getViewLevel(ANaviApplication.m_MapResearchHandle))
				NativeNavi.nativeMapSetViewLevel(ANaviApplication.m_MapResearchHandle, m_gApp.getViewLevel(ANaviApplication.m_MapResearchHandle));
		}
		if (this.mMapViewMode != this.m_gApp.m_nCurMapMode) {
			this.setMapViewMode(this.m_gApp.m_nCurMapMode);
		}
		// Animate returns a status code. For 4 the view goes to state 2 and the mode animation is
		// cleared. For 5 it is cleared only when the state is not 2, a route is active and GPS is
		// valid.
		if(mMapAni!=null){
			int ani_result = mMapAni.Animate(System.currentTimeMillis());
			if(ani_result==4){
				this.mTouchInfo.setState(2);
				this.m_ViewModeAni.Reset();
			}
			else if(ani_result==5){
				if(mTouchInfo.getState()!= 2 && NativeNavi.nativeIsRoute() && AMapPositionManager.isVaildGPS())
					this.m_ViewModeAni.Reset();
			}

		}
		float touchX, touchY;
		// x and y are copied and, in touch states 3 and 4, zeroed under the same lock ACTION_MOVE
		// uses to add to them. Each drag delta is therefore handed to the engine exactly once.
		synchronized (mTouchInfo) {
			touchX = mTouchInfo.x;
			touchY = mTouchInfo.y;
			if (mTouchInfo.getState() == 3 || mTouchInfo.getState() == 4)
				mTouchInfo.x = mTouchInfo.y = 0;
		}
		NativeNavi.nativeMapUpdateRender(ANaviApplication.m_MapResearchHandle,mTouchInfo.getState(),touchX, touchY, mTouchInfo.rotate, mTouchInfo.scale);
		// A nonzero scale means the engine may have zoomed this frame, so its new level is copied
		// back to the application object.
		if (mTouchInfo.scale != 0) {
			float viewLevel = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapResearchHandle);
			m_gApp.setViewLevel(ANaviApplication.m_MapResearchHandle,viewLevel);
		}
		// When the fling has just run out, the state drops to 0 and the engine's final level is
		// stored. Later frames then keep that level instead of reverting to the old one.
		if (curState == 1 && mTouchInfo.isFling == false) {
			setIdleIfFlingEnded();
			float realVeiwLevel = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapResearchHandle);
			if(realVeiwLevel!=m_gApp.getViewLevel(ANaviApplication.m_MapResearchHandle)){
				m_gApp.setViewLevel(ANaviApplication.m_MapResearchHandle,realVeiwLevel);
			}
		}
		// Scale is kept while a pinch is in progress and cleared only after onScaleEnd. A stale
		// factor is then not reapplied on the following frames.
		if (mTouchInfo.scale != 0 && mTouchInfo.isScaling == false) {
			mTouchInfo.scale = 0;
		}
	}

	/**
	 * Sleeps so each frame takes about mDelayTime. With mDelayTime 40 and 15 ms since the last
	 * frame it sleeps 25 ms; if 40 ms or more have passed it still sleeps 10 ms. In render mode 0
	 * it only sleeps 1 ms.
	 */
	public void onSwapEnd(int fps) {
		if (mReadyCount > 0) {
			mReadyCount--;
			if (mReadyCount <= 0) {
				if (mCallback != null) {
					mCallback.onMapReady();
				}
			}
		}
		if (this.getRenderMode() != 0) {
			if (mEndTime == 0)
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			else {
				long currentTime = System.currentTimeMillis();
				long deltaTime = currentTime - mEndTime;
				long Time = 10;
				if (deltaTime < mDelayTime)
					Time = mDelayTime - deltaTime;
				try {
					Thread.sleep(Time);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			long endTime = System.currentTimeMillis();
			mEndTime = endTime;
			// The first frame only starts the window. Once more than a second has passed, FPS is
			// 1000 divided by the integer average frame time. For example, 1020 ms over 25 frames
			// gives 40 ms and 25 FPS. The count then restarts.
			if (mFrameCountPerSec == 0) {
				mFrameCountPerSec++;
				mFCPS_Start = endTime;
			} else {
				mFrameCountPerSec++;
				mFCPS_End = endTime;
				long ElapseTime = (endTime - mFCPS_Start);
				if (ElapseTime > 1000) {
					m_fFPS_Now = 1000.0f / (ElapseTime / mFrameCountPerSec);
					if (mCallback != null) {
						mCallback.onUpdateFps(m_fFPS_Now,m_gApp.getViewLevel(ANaviApplication.m_MapResearchHandle));
					}
					mFrameCountPerSec = 0;
				}
			}
		} else {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	public void onMemoryWarnning(){
		NativeNavi.nativeMapMemoryWarning(ANaviApplication.m_MapResearchHandle);
	}
	
	/**
	 * The native GL and handle are released only when the handle is set and the navigation
	 * interface is initialised. The shared static handle is zeroed in every case, so later calls
	 * see 0.
	 */
	public void onDestroy(){
		if(ANaviApplication.m_MapResearchHandle!=0 && NaviInterface.IsInitialize()){
			NativeNavi.nativeMapDestroyGL(ANaviApplication.m_MapResearchHandle);
			NativeNavi.nativeDestroyMapHandle(ANaviApplication.m_MapResearchHandle);
		}
		ANaviApplication.m_MapResearchHandle = 0;
	}

	/**
	 * The native call takes parallel arrays, so one pin is wrapped as one-element id, x and y
	 * arrays.
	 */
	public void setPinImg(double dLonX, double dLatY, int nPinType) {
		double x[] = new double[1];
		double y[] = new double[1];
		int id[] = new int[1];
		id[0] = nPinType;
		x[0] = dLonX;
		y[0] = dLatY;
		NativeNavi.nativeMapSetPinPos(ANaviApplication.m_MapResearchHandle,id,x,y);
	}

	private FatosMapGestureAnalyser m_FMGA;
	/**
	 * The first switch feeds the gesture analyser and detects taps. Then the scale and rotation
	 * detectors see the event, and the state is set to 4 for two or more pointers or 3 for one.
	 * The second switch does panning, tilt and pointer handover, and GestureDetector runs last.
	 */
	public boolean onTouchEvent(final MotionEvent event) {
		boolean bCallMapUpdate = true;
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			this.startTracking(0);
			this.m_FMGA.trackGesture(event);
			m_nMoveCnt = 0;
			m_bSendUpdateTouch = true;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			if(tracking[1]){
				int status = this.m_FMGA.getGesture(event);
				doCallBack(status);

			}
			this.stopTracking(1);
			this.m_FMGA.untrackGesture();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			this.startTracking(1);
			this.m_FMGA.trackGesture(event);
			break;
		case MotionEvent.ACTION_MOVE:
			m_nMoveCnt++;
			break;
		case MotionEvent.ACTION_UP:
			if(tracking[0]){
				int status = this.m_FMGA.getGesture(event);				
				doCallBack(status);
			}
			this.stopTracking(0);
			this.m_FMGA.untrackGesture();
			int touchX = (int) event.getX();
			int touchY = (int) event.getY();
			// A tap is reported only if fewer than 10 move events arrived and nothing cleared
			// m_bSendUpdateTouch. A second finger, a fling or a two-finger scale all clear it.
			if (mCallback != null && m_bSendUpdateTouch==true && m_nMoveCnt<10) {
				mCallback.onUpdateTouch(touchX,touchY);
			}
			m_bSendUpdateTouch = false;
			m_nMoveCnt = 0;
			break;
		}
		int pointerCount = event.getPointerCount();
		if (pointerCount > 2)
			pointerCount = 2;
		this.scaleGestureDetector.onTouchEvent(event);
		this.roateDetector.onTouchEvent(event);
		int mActionIndex = event.getActionIndex();
		int mAction = event.getAction() & MotionEvent.ACTION_MASK;
		if (pointerCount > 1) {
			mTouchInfo.isMultiTouch = true;
			mTouchInfo.setState(4);
			// The engine's current tilt is reloaded on every multi-touch event, so tilt steps in
			// ACTION_MOVE start from the real view tilt.
			m_fTilt = NativeNavi.nativeMapGetViewTilt(ANaviApplication.m_MapResearchHandle);
		} else {
			mTouchInfo.isMultiTouch = false;
			mTouchInfo.setState(3);
		}
		switch (mAction) {
		// A new touch cancels running camera and mode animations and any fling. It records the
		// first pointer as the active one whose movement pans the map.
		case MotionEvent.ACTION_DOWN: {
			m_bSkipFling = false;
			mMapAni.Reset();
			m_ViewModeAni.Reset();
			mTouchInfo.resetFling();
			this.setRenderMode(0);
			mTouchInfo.mTouchPrvPos[0].x = event.getX();
			mTouchInfo.mTouchPrvPos[0].y = event.getY();
			this.oldX = event.getX();
			this.oldY = event.getY();
			mTouchInfo.mActivePointerID = event.getPointerId(0);
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		// Deltas are cleared and pointers forgotten. No render is requested here because the state
		// is settled after GestureDetector has had its chance to start a fling.
		case MotionEvent.ACTION_UP: {
			mTouchInfo.x = 0;
			mTouchInfo.y = 0;
			mTouchInfo.mActivePointerID = -1;
			mTouchInfo.mSubPointerID = -1;
			this.setRenderMode(1);
			bCallMapUpdate = false;
			break;
		}
		case MotionEvent.ACTION_POINTER_UP: {
			// If the active pointer is the one lifted, panning moves to the other pointer: index 1
			// if index 0 left, otherwise index 0. Its position becomes the new base, so the next
			// move does not jump.
			final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			if(event.getPointerId(pointerIndex)==mTouchInfo.mActivePointerID){
				int newPointerIndex = 0;
				if(pointerIndex == 0){
					newPointerIndex = 1;            
				}
				mTouchInfo.mTouchPrvPos[0].x = event.getX(newPointerIndex);
				mTouchInfo.mTouchPrvPos[0].y = event.getY(newPointerIndex);  
				mTouchInfo.mActivePointerID = event.getPointerId(newPointerIndex);	
			}
			mTouchInfo.mSubPointerID = -1;
			if(!m_bTiltMode){
				if(mCallback!=null){
					mCallback.onUpdateTwoTouchUp(false);
					onMapLevelInOut(m_gApp.getViewLevel(ANaviApplication.m_MapResearchHandle));
				}
			}
			m_bTiltMode=false;
			m_bPinchUnPinchMode=false;
			m_bSkipFling=true;
			// Resetting the sentinel makes OnRotation take a fresh base angle for the next
			// two-finger gesture.
			m_fBeforeMapAngle=Float.MAX_VALUE;
			break;
		}
		case MotionEvent.ACTION_POINTER_DOWN: {
			// Each pointer other than the active one becomes the sub pointer. The midpoint of it
			// and the active pointer's last position is reported. For example, fingers at
			// (100,200) and (300,400) give (200,300).
			for (int i = 0; i < event.getPointerCount(); i++) {
				if (mTouchInfo.mActivePointerID != event.getPointerId(i)){
					mTouchInfo.mSubPointerID = event.getPointerId(i);
					int eventIndex = event.findPointerIndex(mTouchInfo.mSubPointerID);
					double fx = (event.getX(eventIndex)+mTouchInfo.mTouchPrvPos[0].x)/2;
					double fy = (event.getY(eventIndex)+mTouchInfo.mTouchPrvPos[0].y)/2;
					m_bSendUpdateTouch = false;
					if(mCallback!=null){
						mCallback.onUpdateTwoTouchCenter((float)fx,(float)fy);
					}
				}
			}
			mLastAngle = this.roateDetector.getAngle();
			m_fBeforeMapAngle=Float.MAX_VALUE;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			final int pointerIndex = event.findPointerIndex(mTouchInfo.mActivePointerID);
			final float nowX = event.getX(pointerIndex);
			final float nowY = event.getY(pointerIndex);
			final float rawY = event.getRawY();
			if (m_bTiltMode) {
				float unit = 2f;
				mTouchInfo.resetValue();
				// Tilt mode: each move event with more than 2 px vertical change steps the tilt by
				// 4 degrees, clamped to 0..60. Moving down lowers the tilt and moving up raises
				// it; from 2 a downward step gives 0, not -2.
				if(rawY>previousRawY){
					if(Math.abs(previousRawY-rawY)>unit){
						m_fTilt = m_fTilt - 4;
						if(m_fTilt<0)
							m_fTilt=0;
						NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapResearchHandle,m_fTilt);			
					}					
				}
				else{
					if(Math.abs(previousRawY-rawY)>unit){
						m_fTilt = m_fTilt+4;
						if(m_fTilt>60)
							m_fTilt=60;		
						NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapResearchHandle,m_fTilt);						
					}					
				}
			} 
			else {
				// The deltas gather until the next frame takes them.
				float x = nowX - mTouchInfo.mTouchPrvPos[0].x;
				float y = nowY - mTouchInfo.mTouchPrvPos[0].y;
				synchronized (mTouchInfo) {
					mTouchInfo.x += x;
					mTouchInfo.y += y;
				}
			}
			// The base always advances, even in tilt mode, so a later pan measures only movement
			// made after it.
			mTouchInfo.mTouchPrvPos[0].x = nowX;
			mTouchInfo.mTouchPrvPos[0].y = nowY;
			// Gesture analyser codes pick the two-finger behaviour. 21/22 enter tilt mode unless
			// pinch mode is set; 11–14 drop pan deltas; 25/26 drop pan deltas and enter pinch mode
			// unless already tilting.
			if(mTouchInfo.isMultiTouch){
				if(tracking[1]){
					int status = this.m_FMGA.getGesture(event);
					switch(status){
					case 21:
					case 22:
						if(m_bPinchUnPinchMode){
							m_bTiltMode=false;							
						}
						else{
							if(mCallback!=null && m_bTiltMode==false){
								mCallback.onUpdateTwoTouchUp(true);
								onMapLevelInOut(m_gApp.getViewLevel(ANaviApplication.m_MapResearchHandle));
							}
							m_bTiltMode = true;
						}
						break;
					case 11:
					case 12:
					case 13:
					case 14:
						mTouchInfo.x=0;
						mTouchInfo.y=0;
						break;
					case 25:
					case 26:
						mTouchInfo.x=0;
						mTouchInfo.y=0;
						if(!m_bTiltMode)
							m_bPinchUnPinchMode=true;
						break;
					}
				}
				// previousRawY only advances during multi-touch, so the tilt comparison is always
				// against the last two-finger move.
				previousRawY = rawY;
			}
			break;
		}
		}
		// GestureDetector runs before the UP check because it calls onFling on ACTION_UP. A fling
		// started there sets isFling, so the check below leaves state 1 in place instead of
		// dropping to 0.
		gestureDetector.onTouchEvent(event);
		if (mAction == MotionEvent.ACTION_UP || mAction == MotionEvent.ACTION_CANCEL) {
			if(mTouchInfo.isFling==false){
				mTouchInfo.setState(0);
				float realVeiwLevel = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapResearchHandle);
				if(realVeiwLevel!=m_gApp.getViewLevel(ANaviApplication.m_MapResearchHandle)){
					m_gApp.setViewLevel(ANaviApplication.m_MapResearchHandle,realVeiwLevel);
				}
			}
		}
		if (bCallMapUpdate) {
			this.requestRender();
		}
		return true;
	}
	/**
	 * Marks slots 0 through index, so tracking the second finger also marks the first.
	 */
	private void startTracking(int index) {
		for (int i = 0; i <= index; ++i) {
			tracking[i] = true;
		}
	}
	/**
	 * Clears slots from idx to the end, so stopping slot 0 clears slot 1 as well.
	 */
	private void stopTracking(int idx) {
		for (int i = idx; i < tracking.length; ++i) {
			tracking[i] = false;
		}
	}
    private void doCallBack(int status){
    }
	
	
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		mTouchInfo.isMultiTouch = true;
		mTouchInfo.scale = 0;
		mScale = 1;
		mTouchInfo.isScaling = true;
		return true;
	}
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// Only acts while a second finger is tracked. The factor reaches TouchInfo only when pinch
		// mode is set and tilt mode is not; 25/26 turn pinch mode on unless tilting. The resulting
		// state is reported through onUpdateMapMode.
		mTouchInfo.isMultiTouch = true;
		if(tracking[1]){
			int status = m_FMGA.getCurStatus();
			switch(status){
			case 11:
			case 12:
			case 13:
			case 14:
				break;
			case 21:
	        	if(m_bPinchUnPinchMode){
	        		m_bTiltMode=false;
					mTouchInfo.scale = detector.getScaleFactor();
	        	}
	        	else
	        	{
	        		
					if(mCallback!=null && m_bTiltMode==false){
						m_bSendUpdateTouch = false;
						mCallback.onUpdateTwoTouchUp(true);
						onMapLevelInOut(m_gApp.getViewLevel(ANaviApplication.m_MapResearchHandle));
					}

	        		m_bTiltMode = true;
	        	}
	        	break;
			case 22:
	        	if(m_bPinchUnPinchMode){
	        		m_bTiltMode=false;
					mTouchInfo.scale = detector.getScaleFactor();
	        	}
	        	else
	        	{
					if(mCallback!=null && m_bTiltMode==false){
						mCallback.onUpdateTwoTouchUp(true);
						onMapLevelInOut(m_gApp.getViewLevel(ANaviApplication.m_MapResearchHandle));
					}
	        		m_bTiltMode = true;
	        	}
	        	break;
			case 23:
			case 24:

	        	if(m_bPinchUnPinchMode ){
	        		if(m_bTiltMode==false)
	        			mTouchInfo.scale = detector.getScaleFactor();	        		
	        	}
	        	
	        	break;
			case 25:
	        	if(m_bTiltMode==true){	
	        		mTouchInfo.scale = 0;
	        	}				
				else{	
					mTouchInfo.scale = detector.getScaleFactor();
					m_bPinchUnPinchMode = true;
				}	
	        	break;
			case 26:
				if(m_bTiltMode==true){	
					mTouchInfo.scale = 0;
				}
				else{	
					mTouchInfo.scale = detector.getScaleFactor();
					m_bPinchUnPinchMode = true;
				}
				break;			
	        default:
	        	if(m_bPinchUnPinchMode){
	        		if(m_bTiltMode==false){
	        			mTouchInfo.scale = detector.getScaleFactor();
	        		}
	        	}
			}
		}
		if (mTouchInfo.isScaling == false) {
			mTouchInfo.scale = 0;
		}
		if(mCallback!=null){
			mCallback.onUpdateMapMode(mTouchInfo.getState());
		}
		return true;
	}
	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		mTouchInfo.isScaling = false;
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}
	@Override
	public void onLongPress(MotionEvent e) {
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Two-finger gestures never fling. The threshold is 3000 px/s on either axis after
		// initMap. A fast fling right after a two-finger gesture is swallowed once through
		// m_bSkipFling.
		if(this.mTouchInfo.isMultiTouch){
			this.mTouchInfo.isFling = false;
			return false;
		}
		m_bSendUpdateTouch=false;
		if (Math.abs(velocityX) > TOUCH_FLING_SENSITIVY_X || Math.abs(velocityY) > TOUCH_FLING_SENSITIVY_Y) {
			if (!m_bSkipFling) {
				if (this.mTouchInfo.isFling == false) {
					mTouchInfo.isFling = true;
					mTouchInfo.flingCount = 0;
					mTouchInfo.setState(1);		
					// The start offset is a quarter of the swipe: 400 px right gives x = 100.
					// makeNextFling then shrinks it each frame.
					mTouchInfo.x = (e2.getX() - e1.getX())/4;
					mTouchInfo.y = (e2.getY() - e1.getY())/4;
					mTouchInfo.velox = 0;
					mTouchInfo.veloy = 0;
				}
				return true;
			}
			else {
				m_bSkipFling = false;
				return true;
			}
		} else {
			// A slow swipe cancels any fling, so ACTION_UP will drop the state to 0.
			mTouchInfo.isFling = false;
			mTouchInfo.flingCount = 0;
		}
		return false;
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
		return true;
	}
	@Override
	public void onShowPress(MotionEvent e) {
	}
	/**
	 * In simulate mode taps are consumed without picking. Otherwise the native pick fills pos with
	 * the object's world X and Y. The listener is called only when the pick returns a non-null
	 * string.
	 */
	public boolean onSingleTapUp(MotionEvent e) {
		if(this.m_gApp.IsSimulateMode()){
			return true;
		}
		else{
			float x = e.getX();
			float y = e.getY();
			int pos[] = new int[2];
			String result = NativeNavi.nativeMapObjPickingForest(ANaviApplication.m_MapResearchHandle,x,y,pos);
			if(result!=null){
				if(mCallback!=null){
					mCallback.onUpdatePickerInfo(result,pos[0],pos[1]);
				}
			}
			return true;
		}
	}
	@Override
	public void OnRotation(RotationGestureDetector rotationDetector) {
		if(this.m_gApp.m_nCurMapMode!=1){
			if(!m_bTiltMode){
				if(m_fBeforeMapAngle!=Float.MAX_VALUE){
					float ang = Math.abs(Math.abs(m_fBeforeMapAngle) - Math.abs(NativeNavi.nativeMapGetViewAngle(ANaviApplication.m_MapResearchHandle)));
					if(ang>4){		
						m_bPinchUnPinchMode=true;
					}					
				}
			}
			if(m_fBeforeMapAngle==Float.MAX_VALUE)
				m_fBeforeMapAngle=NativeNavi.nativeMapGetViewAngle(ANaviApplication.m_MapResearchHandle);
			mTouchInfo.rotate = this.roateDetector.getAngle();
			if(mCallback!=null){
				mCallback.onUpdateMapAngle(NativeNavi.nativeMapGetViewAngle(ANaviApplication.m_MapResearchHandle));
			}			
		}		
	}
	/**
	 * State 5 stops touch from driving the view, and pending recentring runs are cancelled. It
	 * then builds one animation to the current or simulated position for the map mode, restoring a
	 * mode that level changes had forced. The heading is turned into a view angle as 360 -
	 * heading, so 90 gives 270.
	 */
	public void mapMoveCurPos() {
		this.mTouchInfo.setState(5);
		this.mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
		this.mTouchUpdateHander.removeCallbacksAndMessages(null);
		int anglerot = 0;
		if(m_gApp.IsSimulateMode())
			anglerot = (int) AMapPositionManager.getSimuCurAngle();
		else
			anglerot = AMapPositionManager.getCurAngle();
		anglerot = 360 - anglerot;
		if(this.m_bManualChangeMapMode){
			m_gApp.m_nCurMapMode = this.m_nBeforeMapMode;
			m_bManualChangeMapMode = false;
		}
		switch (m_gApp.m_nCurMapMode) {
			case 0:{
				mMapAni.Reset();
				m_ViewModeAni.setAngle((float) anglerot, 3);
				m_ViewModeAni.setTilt(60f,2);
				m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f,2);
				// The target is 1.5 times the current level, capped at 18.5. Level 10 gives 15,
				// and level 14 gives 21, which becomes 18.5.
				float zoom = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapResearchHandle)*1.5f;
				if(zoom - 17.5f > 1){
					zoom = 18.5f;
				}
				if(zoom > 18.5f ) {
					zoom = 18.5f;
				}
				m_ViewModeAni.setLevel(zoom, 17.5f, 4);
				if(m_gApp.IsSimulateMode())
					m_ViewModeAni.setMapWGS84(AMapPositionManager.getSimulLonX(), AMapPositionManager.getSimulLatY(),4);
				else
					m_ViewModeAni.setMapWGS84(AMapPositionManager.getCurrentLonX(), AMapPositionManager.getCurrentLatY(),4);
				mMapAni.setAnimationInfo(ANaviApplication.m_MapResearchHandle,m_ViewModeAni);
				break;
			}
			case 1:{
				mMapAni.Reset();
				m_ViewModeAni.setTilt(0, 3);
				m_ViewModeAni.setAngle(0, 3);
				float zoom =  NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapResearchHandle)*1.5f;
				if(zoom - 17.5f > 1){
					zoom = 18.5f;
				}
				if(zoom > 18.5f ) {
					zoom = 18.5f;
				}
				m_ViewModeAni.setLevel(zoom, 17.5f, 3);
				if(m_gApp.IsSimulateMode())
					m_ViewModeAni.setMapWGS84(AMapPositionManager.getSimulLonX(), AMapPositionManager.getSimulLatY(),3);
				else
					m_ViewModeAni.setMapWGS84(AMapPositionManager.getCurrentLonX(), AMapPositionManager.getCurrentLatY(),3);
				m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.5f,3);
				mMapAni.setAnimationInfo(ANaviApplication.m_MapResearchHandle,m_ViewModeAni);
				break;
			}
			case 2:{
				mMapAni.Reset();
				m_ViewModeAni.setAngle((float) anglerot, 2);
				m_ViewModeAni.setTilt(0,2);
				m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f,2);
				float zoom = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapResearchHandle)*1.5f;
				if(zoom - 17.5f > 1){
					zoom = 18.5f;
				}
				if(zoom > 18.5f ) {
					zoom = 18.5f;
				}
				m_ViewModeAni.setLevel(zoom, 17.5f, 4);
				if(m_gApp.IsSimulateMode())
					m_ViewModeAni.setMapWGS84(AMapPositionManager.getSimulLonX(), AMapPositionManager.getSimulLatY(),4);
				else
					m_ViewModeAni.setMapWGS84(AMapPositionManager.getCurrentLonX(), AMapPositionManager.getCurrentLatY(),4);
				mMapAni.setAnimationInfo(ANaviApplication.m_MapResearchHandle,m_ViewModeAni);
				break;
			}
		}
	}

	/**
	 * Only the vertical centre is animated: 0.5 for mode 1 and 0.77 for modes 0 and 2. Any other
	 * mode still sets state 5 and cancels pending runs but queues nothing.
	 */
	public void mapCenterUpdate(){
		this.mTouchInfo.setState(5);
		this.mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
		this.mTouchUpdateHander.removeCallbacksAndMessages(null);
		switch (m_gApp.m_nCurMapMode) {
			case 1:{
				mMapAni.Reset();
				m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.5f,4);
				mMapAni.setAnimationInfo(ANaviApplication.m_MapResearchHandle,m_ViewModeAni);
				break;
			}
			case 0:{
				mMapAni.Reset();
				m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f,4);
				mMapAni.setAnimationInfo(ANaviApplication.m_MapResearchHandle,m_ViewModeAni);
				break;
			}
			case 2:{
				mMapAni.Reset();
				m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f,4);
				mMapAni.setAnimationInfo(ANaviApplication.m_MapResearchHandle,m_ViewModeAni);					
				break;
			}
		}
	}

	/**
	 * Above level 13 the map is forced to mode 1 with angle and tilt 0. The previous mode and tilt
	 * are saved only on the first crossing. At 13 or below a saved mode is restored with its own
	 * centre and tilt. Both paths animate from the engine's level to fLevel.
	 */
	public void onMapLevelInOut(float fLevel){
		this.mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
		mTouchUpdateHander.removeCallbacksAndMessages(null);
		mMapAni.Reset();
		int curMapMode = this.mTouchInfo.getState();
		if(fLevel>13){
			if(!this.m_bManualChangeMapMode){
				this.m_nBeforeMapMode = m_gApp.m_nCurMapMode;
				this.m_bManualChangeMapMode = true;
				this.m_fBeforeAngle = NativeNavi.nativeMapGetViewAngle(ANaviApplication.m_MapResearchHandle);
				this.m_fBeforeTilt = NativeNavi.nativeMapGetViewTilt(ANaviApplication.m_MapResearchHandle);
			}
			m_gApp.m_nCurMapMode = 1;
			// The centre is animated only when the touch state is 2. Other states leave the centre
			// where the user put it.
			if(curMapMode==2)
				m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.5f,m_nZoomInOutAniType);
			m_ViewModeAni.setAngle(0, m_nZoomInOutAniType);
			m_ViewModeAni.setTilt(0, m_nZoomInOutAniType);
		}
		else{
			if(this.m_bManualChangeMapMode==true){
				switch(this.m_nBeforeMapMode){
				case 1:
					if(curMapMode==2)
						m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.5f,m_nZoomInOutAniType);
					m_ViewModeAni.setTilt(0, m_nZoomInOutAniType);
					break;
				case 2:
					if(curMapMode==2)
						m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f,m_nZoomInOutAniType);
					m_ViewModeAni.setTilt(0, 0);
					break;
				case 0:
					if(curMapMode==2)
						m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f,m_nZoomInOutAniType);
					m_ViewModeAni.setTilt(m_fBeforeTilt, m_nZoomInOutAniType);
					break;
				}
				m_gApp.m_nCurMapMode = this.m_nBeforeMapMode;
				this.m_bManualChangeMapMode = false;
			}
		}
		m_ViewModeAni.setLevel(NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapResearchHandle),fLevel,5);
		mMapAni.setAnimationInfo(ANaviApplication.m_MapResearchHandle,m_ViewModeAni);
	}

	/**
	 * Only modes 0, 1 and 2 are stored and sent to the engine. Other values are ignored, so
	 * onDrawFrame would call this again on the next frame.
	 */
	public void setMapViewMode(int mode){
		switch(mode){
		case 2:
			mMapViewMode = 2;
			NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapResearchHandle,2);
			break;
		case 1:
			mMapViewMode = 1;
			NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapResearchHandle,1);
			break;
		case 0:
			mMapViewMode = 0;
			NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapResearchHandle,0);
			break;
		}
	}	

	/**
	 * Queues the angle, tilt and, in state 2, centre for the current map mode. Unlike
	 * mapMoveCurPos it does not move to the position or change the level.
	 */
	public void setMapMode() {
		int curMapMode = this.mTouchInfo.getState();
		switch (m_gApp.m_nCurMapMode) {
			case 1:
				if (curMapMode == 2)
					m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.5f, 2);
				m_ViewModeAni.setAngle(0, 2);
				m_ViewModeAni.setTilt(0, 2);
				mMapAni.setAnimationInfo(ANaviApplication.m_MapResearchHandle, m_ViewModeAni);
				break;
			case 0:
				if (curMapMode == 2)
					m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, 2);
				m_ViewModeAni.setAngle((float) (360 - AMapPositionManager.getCurAngle()), 2);
				m_ViewModeAni.setTilt(60, 2);
				mMapAni.setAnimationInfo(ANaviApplication.m_MapResearchHandle, m_ViewModeAni);
				break;
			case 2:
				if (curMapMode == 2)
					m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, 2);
				m_ViewModeAni.setAngle((float) (360 - AMapPositionManager.getCurAngle()), 2);
				m_ViewModeAni.setTilt(0, 2);
				mMapAni.setAnimationInfo(ANaviApplication.m_MapResearchHandle, m_ViewModeAni);
				break;
		}
	}
	public void onCustomZoomInOut(){
		// Runs only during a recentring or level animation, or with no level animation set. It
		// cancels the animation and applies the application's level directly. State 2 is kept; any
		// other state becomes 1, which with no fling lets the next frame drop to 0.
		if(mTouchInfo.getState() == 5  || m_ViewModeAni.m_nAniType_Level==5 || m_ViewModeAni.m_nAniType_Level==-1){
			this.mMapAni.Reset();
			int nState = mTouchInfo.getState()==2?2:1;
			mTouchInfo.setState(nState);
			NativeNavi.nativeMapSetViewLevel(ANaviApplication.m_MapResearchHandle,m_gApp.getViewLevel(ANaviApplication.m_MapResearchHandle));
		}
	}

	public void onCustomZoomInOutEnd(boolean bTouchDown){

	}

	private int m_iMapCurPos[] = new int[2];
	private float m_fBeforeMapAngle=Float.MAX_VALUE;	
	private int m_nSetAngleCnt = 0;
	/**
	 * When the POI-position flag is set, touch control is suspended with state 5 and pending
	 * recentring is cancelled. The given animation then replaces whatever mMapAni was running.
	 */
	public void setAniInfo(MapAnimation aniInfo){
		int state = this.mTouchInfo.getState();
		if(m_gApp.m_bViewPoiPosition){
			mTouchInfo.setState(5);
			this.mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
			mTouchUpdateHander.removeCallbacksAndMessages(null);
		
		}
		if(mMapAni!=null)
			mMapAni.setAnimationInfo(ANaviApplication.m_MapResearchHandle,aniInfo);
		boolean r = this.m_gApp.m_bViewPoiPosition;
	}
	/**
	 * Shared between touch handlers and onDrawFrame. setState and the synchronized blocks lock on
	 * this object, so the state and the x, y deltas are updated under one monitor.
	 */
	public class TouchInfo{
		public boolean isMultiTouch;
		public boolean isFling;
		public boolean isScaling;
		public float x, y;
		public float rotate;
		public float scale;
		public float flingx, flingy;
		public float velox, veloy;
		public int flingCount;
		/**
		 * Fraction of the gap to flingx, flingy closed per frame.
		 */
		public float deceleration = 0.05f;
		private int State;
		public PointF mTouchPrvPos[] = new PointF[2];
		public PointF mTouchNowPos[] = new PointF[2];
		public PointF mTouchPrvCenter = new PointF();
		public float mLastAngle = Float.MIN_VALUE;
		public int mActivePointerID = -1;
		public int mSubPointerID = -1;
		public int mTouchPrvCount = 0;
		public int mTouchNowCount = 0;
		TouchInfo(){
			isMultiTouch = false;
			isFling = false;
			isScaling = false;
			x = 0;
			y = 0;
			rotate = 0;
			scale = 0;
			State = 0;
			flingx = 0;
			flingy = 0;
			velox = 0;
			veloy = 0;
			flingCount = 0;

			// Positions start at Float.MIN_VALUE, the smallest positive float, until ACTION_DOWN
			// writes slot 0.
			for (int i = 0; i < 2; ++i) {
				mTouchPrvPos[i] = new PointF(Float.MIN_VALUE,Float.MIN_VALUE);
				mTouchNowPos[i] = new PointF(Float.MIN_VALUE, Float.MIN_VALUE);
			}
			mTouchPrvCenter.set(Float.MIN_VALUE,Float.MIN_VALUE);
		}
		/**
		 * Any multi-touch stops fling progress. While flinging, x and y move 5% toward flingx and
		 * flingy per frame; with those at 0, x goes 100, 95, 90.25. Once flingCount passes mFps
		 * the fling ends and the deltas are zeroed.
		 */
		public void makeNextFling(){
			if(isMultiTouch){
				flingCount=0;
				return;
			}
			if(isFling){
				x += (flingx - x) * deceleration;
				y += (flingy - y) * deceleration;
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
		 * States 3 and 4 select render mode 0 and state 2 selects mode 1. Going from 2 or 5 to 3
		 * counts as the first map touch. Every new state except 5 is reported through
		 * onUpdateMapMode.
		 */
		public synchronized void setState(int state){
			if(state==3 || state==4)
				setRenderMode(0);
			else if(state==2)
				setRenderMode(1);
			if((State==2 && state==3) || (State==5 && state==3)){
				m_bFirstTouch = true;
				if(mCallback!=null){
					mCallback.onUpdateFirstMapTouch();
				}
			}
			State = state;
			if(state!=5 && mCallback!=null){
				mCallback.onUpdateMapMode(mTouchInfo.getState());
			}
		}
		public int getState(){
			return State;
		}
		/**
		 * Clears per-frame motion but leaves isFling and the state, so tilt mode can stop panning
		 * without ending a fling flag.
		 */
		public void resetValue(){
			x=0;
			y=0;
			rotate=0;
			scale=0;
			velox = 0;
			veloy = 0;
			flingCount = 0;
		}
		/**
		 * Unlike resetValue it leaves x and y alone and also clears isScaling. ACTION_DOWN relies
		 * on that to start a new gesture with no carried-over fling or pinch.
		 */
		public void resetFling(){
			if(isFling){
				velox = 0;
				veloy = 0;
				flingCount = 0;
			}
			isFling = false;
			isScaling = false;
		}
	}
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
