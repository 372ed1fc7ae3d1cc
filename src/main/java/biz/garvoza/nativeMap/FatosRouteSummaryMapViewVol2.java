/*
 * Draws a native route-summary map on an OpenGL surface and turns touch input into pan, fling,
 * pinch-zoom, rotate and tilt commands for it. Construction creates a native map handle, stores it
 * in the static ANaviApplication.m_MapRouteSummaryHandle, configures the map layers and gesture
 * detectors, and registers the view as its own renderer. The surface callbacks then create GL
 * state and place the camera at the current location. UI-thread touch handlers write pending
 * deltas, rotation, scale and a state code into the shared TouchInfo, and onDrawFrame on the GL
 * thread passes them to nativeMapUpdateRender each frame after stepping FatosMapAnimation. Camera
 * transitions are built in the reusable m_ViewModeAni and handed to mMapAni; onSwapEnd paces
 * frames and reports readiness, and onDestroy frees the handle.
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

import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapPositionManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FatosRouteSummaryMapViewVol2 extends FatosGLSurfaceView implements FatosGLSurfaceView.Renderer, GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener, RotationGestureDetector.OnRotationGestureListener
{
	
	public static final String TAG = "AMAP";
	public static final boolean DEBUG = true;
	
	//////////////////////////////////////////////////////////////////////////////
	//									Define
	//////////////////////////////////////////////////////////////////////////////
	private static final long TOUCH_AUTO_MODE_TIME = 6000;
	/**
	 * Both thresholds are static, so every instance shares them, and initMap lowers them to 3000.
	 * onFling starts a fling when either axis alone exceeds its threshold.
	 */
	private static long		  TOUCH_FLING_SENSITIVY_X = 4000;	// 최소 fling 필요 속도
	private static long		  TOUCH_FLING_SENSITIVY_Y = 4000;	// 최소 fling 필요 속도
	private static final long TOUCH_FLING_VELOCITY_MAX = 4000;	// 최대 fling 속도 제한
	
	//////////////////////////////////////////////////////////////////////////////
	//									Member
	//////////////////////////////////////////////////////////////////////////////
	private ANaviApplication m_gApp;
	/**
	 * One flag per finger: index 0 for the first pointer and index 1 for the second.
	 * startTracking(1) also sets index 0, and stopTracking(0) also clears index 1.
	 */
	protected boolean[] tracking = new boolean[] {false, false};
	private boolean	m_bTiltMode = false;
	private boolean m_bPinchUnPinchMode = false;
	/**
	 * Set when a second finger lifts, so the fling GestureDetector may report on the following
	 * lift is swallowed once instead of throwing the map.
	 */
	private boolean m_bSkipFling = false;
	
	private int	m_Width;
	private int m_Height;
	

	//////////////////////////////////////////////////////////////////////////////
	//									Map Animator
	//////////////////////////////////////////////////////////////////////////////
	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleGestureDetector;
	private RotationGestureDetector roateDetector;
	private FatosMapGestureAnalyser m_FMGA;
	
	/**
	 * Besides the frame rate, this is the number of frames a fling decays for in
	 * TouchInfo.makeNextFling; setFps only accepts values from 1 to 60.
	 */
	private int mFps = 78;
	/**
	 * Minimum milliseconds between the ends of two frames, enforced by the sleep in onSwapEnd.
	 */
	private long mDelayTime = 40;
	/**
	 * Zero means no continuous-mode frame has finished yet, so onSwapEnd sleeps only 1 ms on that
	 * first pass.
	 */
	private long mEndTime = 0;
	private long mFrameCountPerSec = 0;			// fps count
	private float m_fFPS_Now = 0.0f;


	private long mFCPS_Start;
	private long mFCPS_End;	

	private float oldX;
	private float oldY;
	private float newX;
	private float newY;
	private float mScale = 1.0f;
	private float mPrvScale = 1.0f;
	private int mMapViewMode = 0;
	
	// 지도 화면 중심점
	private float mHeightCenter = 0.5f;
	private float mHeightCenter_Target = 0.5f;
	
	
	// 지도 화면의 틸트 각도
	private float mTilt = 45.0f;
	private float mTilt_Target = 45.0f;
	
	// Touch Mode Auto 이동 대기용 Handler
	private Handler mTouchUpdateHander = null;		
	private double mLastAngle = 0;
	private double mThisAngle = 0;
	private double mNowAngle = 0;
	private TouchInfo mTouchInfo = null;
	private OnFatosMapListener mCallback = null;
	private boolean m_bTouchOn = false;
	private float m_nMapMoveLevel = 0;						// 지도 레벨 이동
	private FatosMapAnimation mMapAni = null;
	private Context m_Context = null;
	
	
	private boolean m_bFirstTouch = false;
		
	
	////////////////////////////////////////////////////////////////////////////////
	//  																			  //
	//  									지도 AR 레이어 설정 변수 						          //
	//																			  //
	////////////////////////////////////////////////////////////////////////////////
	// 3D Building LayerType
	private int[] m_MapObjType = new int[] 
	{   
		7, 0, 1,
		5, 6, 3,
		2, 4, 11,
		12,
		16,
	};
	
	/**
	 * Parallel to m_MapObjType entry by entry; both arrays hold 11 entries and go to
	 * nativeMapSetVisible together, so adding a layer type needs a matching visibility entry at
	 * the same position.
	 */
	private boolean[] m_bMapObjVisible = new boolean[] 
	{
		false, false,  true,
		true , true,
		false, false,   false,
		false, false,
		true,
	};
	
	// 2D 지도와 backgound layer 설정변수
	private int[] m_arBaseLayerOption = new int[7];
	/**
	 * Parallel to m_arBaseLayerOption: entry i says whether the layer type at index i is shown
	 * when initMap passes both arrays to nativeMapSetVisibleBaseLayer.
	 */
	private boolean[] m_arBaseLayerVisibleOption = new boolean[7];
	
	/**
	 * The Handler is bound to the looper of the constructing thread, and m_gApp and mTouchInfo
	 * must exist before initMap, which uses both.
	 */
	public FatosRouteSummaryMapViewVol2(Context ctx)
	{
		super(ctx);
		mTouchUpdateHander = new Handler();
		
		mTouchInfo = new TouchInfo();
		
		m_gApp = (ANaviApplication)ctx.getApplicationContext();
		
		m_Context = ctx;
		initMap(ctx);
	}
	
	public FatosRouteSummaryMapViewVol2(Context ctx, AttributeSet attrs)
	{
		super(ctx, attrs);
		mTouchUpdateHander = new Handler();
		mTouchInfo = new TouchInfo();
		m_gApp = (ANaviApplication)ctx.getApplicationContext();
		m_Context = ctx;
		initMap(ctx);
	}

	public void setOnFatosMapListener(OnFatosMapListener listener) { this.mCallback = listener; }
	/**
	 * The order here matters: the GL version and config chooser go before setRenderer, and the
	 * native handle must exist before mMapAni is built on it and before any nativeMap call that
	 * takes it.
	 */
	private void initMap(Context ctx) 
	{
		// 디폴트로 배경 지도 레이어 설정(지도 상태 )
		m_arBaseLayerOption[0] = 5;
		m_arBaseLayerOption[1] = 1;
		m_arBaseLayerOption[2] = 8;
		m_arBaseLayerOption[3] = 10;
		m_arBaseLayerOption[4] = 6;
		m_arBaseLayerOption[5] = 4;
		m_arBaseLayerOption[6] = 9;
		
		// 배경 지도 레이어 VISIBLE 설정
		m_arBaseLayerVisibleOption[5] = false;
		m_arBaseLayerVisibleOption[0] = false;
		// 지형(DEM) 레이어 Visibility 설정 true, false
		m_arBaseLayerVisibleOption[1] = ANaviApplication.getAppSettingInfo().m_bDEMMode;
		m_arBaseLayerVisibleOption[2] = true;
		if (FatosBuildConfig.buildVietnam){
			// 베트남 빌드는 사용하지 않음
			m_arBaseLayerVisibleOption[3] = false;
		}else{
		m_arBaseLayerVisibleOption[3] = true;
		}
		m_arBaseLayerVisibleOption[4] = true;
		// 모델링 레이어 Visibility 설정 true, false
		m_arBaseLayerVisibleOption[6] = ANaviApplication.getAppSettingInfo().m_bBaseLayer_Modeling_OnOff;
		
		// GLSurfaceView requires the client version and the config chooser to be set before
		// setRenderer, so these calls must stay above it.
		setEGLContextClientVersion(2);

		initEGLConfig();
		
		TOUCH_FLING_SENSITIVY_X = 3000;
		TOUCH_FLING_SENSITIVY_Y = 3000;
		// The handle is kept in a static field, so it is shared with any other code that reads
		// ANaviApplication.m_MapRouteSummaryHandle, and a second instance would overwrite it.
		ANaviApplication.m_MapRouteSummaryHandle = NativeNavi.nativeCreateMapHandle(0);
		mMapAni = new FatosMapAnimation(ANaviApplication.m_MapRouteSummaryHandle, m_gApp);
		Display display = ((WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		String strRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		
		NativeNavi.nativeMapInitialize(ANaviApplication.m_MapRouteSummaryHandle, display, strRootPath);
		// Applies the 3D object layer visibility pairs from m_MapObjType and m_bMapObjVisible to
		// the new handle.
		NativeNavi.nativeMapSetVisible(ANaviApplication.m_MapRouteSummaryHandle, m_MapObjType, m_bMapObjVisible);
		
		this.gestureDetector = new GestureDetector(ctx, this);
		this.scaleGestureDetector = new ScaleGestureDetector(ctx, this);
		this.roateDetector = new RotationGestureDetector(this);
		m_FMGA = new FatosMapGestureAnalyser(ctx);
		
		
		m_gApp.setMainMapOption(true, true, true, false);
		
		// Rendering starts in dirty mode; onSurfaceChanged later switches it to continuous once
		// the view size is known.
		setRenderer(this);
		setRenderMode(0);	// when dirty
		
		mTouchInfo.setState(TouchInfo.STATE_IDLE);
		
		// 지도 2D 배경 레이어 설정
		NativeNavi.nativeMapSetVisibleBaseLayer(ANaviApplication.m_MapRouteSummaryHandle, m_arBaseLayerOption, m_arBaseLayerVisibleOption);//여기서 디폴트 배경지도를 변환한다.
			
		// Asks the native side to redraw with the layer settings just applied.
		NativeNavi.nativeMapRefresh();
		
	}
	
	private void initEGLConfig() 
	{
		FatosMapEGLConfig mapConfig = m_gApp.GetEGLConfig();
		setEGLConfigChooser(mapConfig.red, mapConfig.green, mapConfig.blue,
				mapConfig.alpha, mapConfig.depth, mapConfig.stencil, mapConfig.multisample);
	}
	
	public int getFps() { return this.mFps; }
	/**
	 * Rejects anything outside 1..60 and keeps the old rate. The delay uses integer division, so
	 * 30 fps gives 33 ms between frames and 60 fps gives 16 ms.
	 */
	public boolean setFps(int fps) 
	{ 
		if( fps <= 0 || fps > 60)	// max frame
			return false;		
		this.mFps = fps;
		this.mDelayTime = 1000/fps;
		return true; 
	}
	
	/* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */
	/**
	* Renderer 구현.
	*/
	public void onSurfaceCreated(GL10 gl, EGLConfig config) 
	{
		// Runs on the GL thread whenever the surface is created: it builds native GL state, then
		// centres the map on the last known location with a flat, north-up view at level 17.5.
		NativeNavi.nativeMapCreateGL(ANaviApplication.m_MapRouteSummaryHandle);
		
        AMapPositionManager.loadCurrentLocation();
		double lon = AMapPositionManager.getCurrentLonX();
		double lat = AMapPositionManager.getCurrentLatY();

		NativeNavi.nativeMapSetPosWGS84(ANaviApplication.m_MapRouteSummaryHandle, lon, lat);
		// The vertical centre of 0.77 places the position marker in the lower part of the screen
		// rather than at its middle.
		NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapRouteSummaryHandle, ANaviApplication.m_fScreenX, 0.77f);
		NativeNavi.nativeMapSetViewAngle(ANaviApplication.m_MapRouteSummaryHandle, 0F);
		NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapRouteSummaryHandle, 0F);
		setMapViewMode(1);
		NativeNavi.nativeMapSetViewLevel(ANaviApplication.m_MapRouteSummaryHandle, 17.5F);
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) 
	{
		NativeNavi.nativeMapViewSize(ANaviApplication.m_MapRouteSummaryHandle, width, height);
		// Continuous rendering is turned on only after the native side knows the size, so no frame
		// is drawn against an unsized view.
		setRenderMode(1);	// continuously
	}

	public void onDrawFrame(GL10 gl) 
	{
		// During a fling, each frame decays the pending x and y deltas before they are rendered.
		if( mTouchInfo.getState() == TouchInfo.STATE_FLING )
		{
			mTouchInfo.makeNextFling();
		}
		
		// 지도화면이 움직일 경우.
		if( mMapAni != null )
		{
			// Advances the current camera animation to the wall-clock time and reacts to the code
			// it returns: 4 switches to auto mode and resets m_ViewModeAni, 5 resets it only
			// outside auto mode while a route is active with a valid GPS fix, and -2 reports the
			// touch state to the listener.
			int state = mMapAni.Animate(System.currentTimeMillis());
			if( state == 4 )
			{
				mTouchInfo.setState(TouchInfo.STATE_AUTO);
				m_ViewModeAni.Reset();
			}
			else if( state == 5 )
			{
				if( mTouchInfo.getState() != TouchInfo.STATE_AUTO && NativeNavi.nativeIsRoute() && AMapPositionManager.isVaildGPS() )
				{
					m_ViewModeAni.Reset();
				}
			}
			else if( state == -2 )
			{
				if( mCallback != null )
				mCallback.onUpdateMapScaleInfo(mTouchInfo.getState());
			}
		}
		mTouchInfo.rotate = 0.0f;
		float touchX, touchY;
		// The UI thread adds drag deltas under the same lock in onTouchEvent. In touch and
		// multi-touch states the deltas are cleared here, so each drag distance is applied once;
		// in fling state they are kept so makeNextFling can decay them.
		synchronized (mTouchInfo) {
			touchX = mTouchInfo.x;
			touchY = mTouchInfo.y;
			if( mTouchInfo.getState() == TouchInfo.STATE_TOUCH || mTouchInfo.getState() == TouchInfo.STATE_MULTI )
				mTouchInfo.x = mTouchInfo.y = 0.0f;
		}
		// One call hands the native renderer the touch state, the pan deltas, the rotation and the
		// scale for this frame.
		NativeNavi.nativeMapUpdateRender(ANaviApplication.m_MapRouteSummaryHandle, mTouchInfo.getState(), touchX, touchY, mTouchInfo.rotate, mTouchInfo.scale);
		
		// While a scale gesture is still active, the last scale value is sent again on every
		// frame; once onScaleEnd clears isScaling, it is sent one more time and then zeroed here.
		if( mTouchInfo.scale != 0.0f )
		{
			if( mTouchInfo.isScaling )
			{
			}
			else
			{	
				mTouchInfo.scale = 0.0f;
			}
		}
	}
	
	/**
	 * Counts down from 30 swaps; the listener's onMapReady fires exactly once, on the 30th swap,
	 * and the counter then stays at 0.
	 */
	private int		mReadyCount = 30;			
	
	/**
	 * Called after each buffer swap. In dirty mode it sleeps 1 ms and returns without updating
	 * mEndTime. In continuous mode it sleeps long enough that frame ends are at least mDelayTime
	 * apart.
	 */
	public void onSwapEnd(int nCurMode)
	{
		
		if (mReadyCount >0)
		{
			mReadyCount--;
			if (mReadyCount<=0)
			{
				if (mCallback != null)
					mCallback.onMapReady();
			}
		}
		if(getRenderMode() == 0)	// when dirty
		{
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return ;
		}
		
		if( mEndTime == 0 )
		{
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		else 
		{
			// With mDelayTime 40, a frame ending 15 ms after the previous one sleeps 25 ms. A
			// frame that took 40 ms or more still sleeps the default 10 ms.
			long sleep = 10; 
			long now = System.currentTimeMillis();
			if( (now - mEndTime) < mDelayTime)
			{
				// 설정된 간격이 지났는지 비교..(사이값을 보장)
				sleep = mDelayTime - (now - mEndTime);
			}
			try {
				Thread.sleep(sleep);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// Measured after the sleep, so the next frame's delay counts from the moment this one was
		// released.
		mEndTime = System.currentTimeMillis();
	}

	public void onMemoryWarnning()
	{
		NativeNavi.nativeMapMemoryWarning(ANaviApplication.m_MapRouteSummaryHandle);
	}
	
	public void onDestroy()
	{
		// Native teardown runs only with a live handle and an initialised navigation engine. The
		// handle is zeroed either way, so later calls that read it see 0.
		if(ANaviApplication.m_MapRouteSummaryHandle != 0 && NaviInterface.IsInitialize())
		{
			NativeNavi.nativeMapDestroyGL(ANaviApplication.m_MapRouteSummaryHandle);
			NativeNavi.nativeDestroyMapHandle(ANaviApplication.m_MapRouteSummaryHandle);
		}
		// Other code that shares this static field also sees the handle as released from here on.
		ANaviApplication.m_MapRouteSummaryHandle = 0;

	}
	
/////////////////////////////////////////////////////////////////////////////////
//
public void setPinImg(double dLonX, double dLatY, int nPinType)
{
	// The native call takes parallel arrays, so the single pin is wrapped into one-element arrays
	// for type, longitude and latitude.
	double[] lonX = new double[1];
	double[] latY = new double[1];
	int[]    nPinPos = new int[1];

	nPinPos[0] = nPinType;
	lonX[0] = dLonX;
	latY[0] = dLatY;

	NativeNavi.nativeMapSetPinPos(ANaviApplication.m_MapRouteSummaryHandle, nPinPos, lonX, latY);
};
	
/////////////////////////////////////////////////////////////////////////////////

	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{	
		{
			// This first switch only feeds the finger-tracking flags and the gesture analyser; the
			// second switch below moves the map.
			int action = event.getAction() & MotionEvent.ACTION_MASK;
		
			switch( action )
			{
				case MotionEvent.ACTION_DOWN:
					startTracking(0);
					m_FMGA.trackGesture(event);
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					startTracking(1);
					m_FMGA.trackGesture(event);
					break;
				case MotionEvent.ACTION_POINTER_UP:
					// The analyser's result is read only if the second finger was still tracked,
					// and tracking for that finger is then stopped.
					if( tracking[1] )
					{
						doCallBack(m_FMGA.getGesture(event));
					}
					stopTracking(1);
					m_FMGA.untrackGesture();
					break;
				case MotionEvent.ACTION_UP:
					if( tracking[0] )
					{
						doCallBack(m_FMGA.getGesture(event));
					}
					stopTracking(0);
					m_FMGA.untrackGesture();
					break;
			}
		}
		
		// Counts above two are clamped to two, since the code only handles one or two fingers.
		int touchCount = event.getPointerCount(); 
		if( touchCount > 2 )
			touchCount = 2;
		
		boolean isRedraw = false;
		// Both detectors receive every event, including the ones the switch below ignores, so
		// their internal state stays in step with the pointers.
		scaleGestureDetector.onTouchEvent(event); // scale 체크.
		roateDetector.onTouchEvent(event); // rotation 체크.

	    // Get the pointer's current position
	    int pointerIndex = event.getActionIndex();
	    int action = event.getAction() & MotionEvent.ACTION_MASK;
	    
	    // The touch state is set again on every event, including up events. A two-finger event
	    // also reads the current tilt from native so tilt dragging starts from the real value.
	    if( touchCount > 1 )
	    {
	    	mTouchInfo.isMultiTouch = true;
	    	mTouchInfo.setState(TouchInfo.STATE_MULTI);
	    	m_fTilt = NativeNavi.nativeMapGetViewTilt(ANaviApplication.m_MapRouteSummaryHandle);
	    }
	    else
	    {
	    	mTouchInfo.isMultiTouch = false;
	    	mTouchInfo.setState(TouchInfo.STATE_TOUCH);
	    }
	    
	    switch (action) 
	    {
		    case MotionEvent.ACTION_DOWN :
		    {
		    	// A new first touch stops any running camera animation and any fling, and switches
		    	// to dirty rendering so frames follow the finger.
		    	m_bSkipFling = false;
				mMapAni.Reset();
				m_ViewModeAni.Reset();
				
				// last touch position for MERCATOR
				mTouchInfo.resetFling();
				setRenderMode(0);	// when dirty
				
				mTouchInfo.mTouchPrvPos[0].x = event.getX();
				mTouchInfo.mTouchPrvPos[0].y = event.getY();
				
				// Save the ID of this pointer (for dragging)
				mTouchInfo.mActivePointerID = event.getPointerId(0);
				oldX = event.getX();
				oldY = event.getY();
									
				isRedraw = true;
				break;
		    }
			case MotionEvent.ACTION_POINTER_DOWN : // 두손이 터치 되었을 경우.
			{
				// Each pointer other than the active one becomes the sub pointer, and the midpoint
				// between it and the last active position goes to the listener as the two-finger
				// centre.
				for(int i = 0; i < event.getPointerCount(); i++) 
				{
				    if ( !(mTouchInfo.mActivePointerID == event.getPointerId(i)) )
				    {
				        // Save the ID of this pointer (for zooming of dragging)
				    	mTouchInfo.mSubPointerID = event.getPointerId(i);
				    	int id = event.findPointerIndex(mTouchInfo.mSubPointerID);
				    	
			    		float x = (event.getX(id) + mTouchInfo.mTouchPrvPos[0].x) / 2.0f;
			    		float y = (event.getY(id) + mTouchInfo.mTouchPrvPos[0].y) / 2.0f; 
			    		
				    	if( mCallback != null )
				    	{
				    		mCallback.onUpdateTwoTouchCenter(x, y);
				    	}
				    }
				}
				mLastAngle = roateDetector.getAngle();
				// Float.MAX_VALUE marks "no base angle yet"; OnRotation stores the real map angle
				// on its next call.
				m_fBeforeMapAngle = Float.MAX_VALUE;
				isRedraw = true;
				break;
			}
		    case MotionEvent.ACTION_POINTER_UP :
		    {
		    	// Extracts which pointer lifted from the action bits, since getActionIndex is not
		    	// reused here.
		    	pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				 
				int pointerId = event.getPointerId(pointerIndex);
				if (pointerId == mTouchInfo.mActivePointerID) 
				{
				    // This was our active pointer going up. Choose a new
				    // active pointer and adjust accordingly.
				    int newPointerIndex = pointerIndex == 0 ? 1 : 0;
				    // If the active finger lifted, the remaining finger becomes active. With two
				    // fingers, the other index is 1 when index 0 lifted and 0 otherwise, and its
				    // position becomes the new drag origin so the map does not jump.
				    mTouchInfo.mTouchPrvPos[0].x = event.getX(newPointerIndex);
				    mTouchInfo.mTouchPrvPos[0].y = event.getY(newPointerIndex);
				    mTouchInfo.mActivePointerID = event.getPointerId(newPointerIndex);
				}
				
				mTouchInfo.mSubPointerID = -1;
				
				if( mCallback != null )
		    	{
		    		if( !m_bTiltMode )
		    			mCallback.onUpdateTwoTouchUp(false);
		    	}
		    		
		    	isRedraw = true;
		    	m_bTiltMode = false;
		    	m_bPinchUnPinchMode = false;
		    	// Ends tilt and pinch modes for the next gesture and sets the flag that swallows
		    	// the next fling.
		    	m_bSkipFling = true;
				m_fBeforeMapAngle = Float.MAX_VALUE;
				break;
			}
			case MotionEvent.ACTION_MOVE:
			{
				// Find the index of the active pointer and fetch its position
				pointerIndex = event.findPointerIndex(mTouchInfo.mActivePointerID);
				// Scrolling 설정.
				float newX = event.getX(pointerIndex);
				float newY = event.getY(pointerIndex);
				
				// Tilt dragging uses raw screen Y, which previousRawY also stores, rather than
				// view-relative coordinates.
				float point = event.getRawY();
				
				// In tilt mode vertical movement only changes tilt and pending pan deltas are
				// cleared. Each move of more than 2 px changes tilt by 4 degrees, clamped to
				// 0..60: from 58, a 5 px upward move gives 62, which becomes 60.
				if( m_bTiltMode )
				{
					mTouchInfo.resetValue();
					if( point > previousRawY )
					{
						if( Math.abs(previousRawY - point) > 2.0f )
						{
							m_fTilt -= 4.0f; 
							if( m_fTilt < 0 )
								m_fTilt = 0; 
						}
					}
					else
					{
						if( Math.abs(previousRawY - point) > 2.0f )
						{
							m_fTilt += 4.0f;
							if( m_fTilt > 60.0f )
								m_fTilt = 60.0f; 
						}
					}
					NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapRouteSummaryHandle, m_fTilt);
				}
				else
				{
					// Finger movement is amplified before it reaches the map: a 10 px horizontal
					// drag becomes 15.7, or 19 on screens wider than 1900 px.
					float tempX = (newX - mTouchInfo.mTouchPrvPos[0].x) * 1.57f;
					float tempY = (newY - mTouchInfo.mTouchPrvPos[0].y) * 1.52f;
					if( m_gApp.m_nScreenWidth > 1900 )
					{
						tempX = (newX - mTouchInfo.mTouchPrvPos[0].x) * 1.9f;
						tempY = (newY - mTouchInfo.mTouchPrvPos[0].y) * 1.9f;
					}
				    // The deltas gather until the next frame takes them.
				    synchronized (mTouchInfo) {
				        mTouchInfo.x += tempX; 
				        mTouchInfo.y += tempY;
				    }
				}
	
				mTouchInfo.mTouchPrvPos[0].x = newX;
				mTouchInfo.mTouchPrvPos[0].y = newY; 
				
				// With two fingers, the analyser's gesture code decides the mode. 11 to 14 cancel
				// panning; 25 and 26 cancel panning and enter pinch mode unless tilting; 21 and 22
				// enter tilt mode unless pinch mode is already set, notifying the listener only on
				// entry.
				if( mTouchInfo.isMultiTouch )
				{
					if( tracking[1] )
					{
						int retState = m_FMGA.getGesture(event);
						
						switch( retState )
						{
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
								if( !m_bTiltMode )
									m_bPinchUnPinchMode= true;
								
								break;
							case 21:
							case 22:
								if( m_bPinchUnPinchMode )
								{
									m_bTiltMode = false;
								}
								else // 틸트 모드로 설정.
								{
									if( mCallback != null )
									{
										if( !m_bTiltMode ) 
											mCallback.onUpdateTwoTouchUp(true);
									}
									m_bTiltMode = true;
								}
								break;
						}
					}
					// previousRawY is updated only during multi-touch moves, so a one-finger drag
					// never changes the tilt reference.
					previousRawY = point;
				}
				
			    isRedraw = true;
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL :
			{
				// Lifting or cancelling clears pointer ids and pending deltas and goes back to
				// continuous rendering, so a fling or animation keeps drawing without touch
				// events.
				mTouchInfo.mActivePointerID = -1; 	
				mTouchInfo.mSubPointerID = -1;
		    	setRenderMode(1);	// continuously
				isRedraw = false;
				mTouchInfo.x = 0.0f;
				mTouchInfo.y = 0.0f;
		    	break;
			}
			default:
			{
				isRedraw = true;
				break;
			}
	    }

		// This must run before the idle check below: on the final up event onFling may set isFling
		// and fling state, which keeps the state from being reset to idle.
		gestureDetector.onTouchEvent(event);	// fling 체크.
		
		if( action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL )
		{
			if( mTouchInfo.isFling == false )
			{
				mTouchInfo.setState(TouchInfo.STATE_IDLE);
			}
		}		
	    
	    if( isRedraw )
	    {
			requestRender();
		}	
		return true;
	}
	
	private float previousRawY = 0;
	
	/**
	 * Marks finger id and every lower id as tracked, so a second finger also implies the first.
	 */
	private void startTracking(int id) 
	{
		for( int i = 0; i <= id; i++)
		{
			tracking[i] = true;
		}
	}
	
	/**
	 * Clears finger idx and every higher id, so lifting the first finger also ends tracking of the
	 * second.
	 */
	private void stopTracking(int idx) 
	{
		for( int i = idx; i < tracking.length; i++)
		{
			tracking[i] = false;
		}
	}
	
	/* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */
	// 모드 변화 애니메이션
	public void mapMoveCurPos()
	{
		// Switches to manual state, cancels pending mode-update callbacks, and animates the camera
		// back to the current or simulated position using the preset for the current map mode.
		mTouchInfo.setState(TouchInfo.STATE_MANUAL);
		mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
		mTouchUpdateHander.removeCallbacksAndMessages(null);
		
		// Map rotation is the opposite of the heading, so a heading of 90 gives an angle of 270.
		int angle = 360 - (m_gApp.IsSimulateMode() ? (int)AMapPositionManager.getSimuCurAngle() : AMapPositionManager.getCurAngle());
		if( m_bManualChangeMapMode )
		{
			m_bManualChangeMapMode = false;
		}
		
		switch( m_gApp.m_nCurMapMode )
		{
			case 0: // 썸 뷰
			{
				mMapAni.Reset();
				m_ViewModeAni.setAngle(angle, 2);
				m_ViewModeAni.setTilt(60.0f, 2);
				m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, 2);
				// The zoom starts at 1.5 times the current level, capped at 18.5, and animates to
				// 17.5. A current level of 10 starts at 15, while 12.5 gives 18.75 and is capped
				// to 18.5.
				float level = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapRouteSummaryHandle) * 1.5f;
				if( level - 17.5f > 1.0f )
					level = 18.5f;
				level = level > 18.5f ? 18.5f : level; 
				m_ViewModeAni.setLevel(level, 17.5f, 4);
				
				if( m_gApp.IsSimulateMode() )
				{
					m_ViewModeAni.setMapWGS84(AMapPositionManager.getSimulLonX(), AMapPositionManager.getSimulLatY(), 4);
				}
				else
				{
					m_ViewModeAni.setMapWGS84(AMapPositionManager.getCurrentLonX(), AMapPositionManager.getCurrentLatY(), 4);
				}
				mMapAni.setAnimationInfo(ANaviApplication.m_MapRouteSummaryHandle, m_ViewModeAni);
				
				break;
			}
			case 1: // 2D 뷰
			{
				mMapAni.Reset();
				m_ViewModeAni.setTilt(0.0f, 2);
				m_ViewModeAni.setAngle(0.0f, 2);
				float level = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapRouteSummaryHandle) * 1.5f;
				if( level - 17.5f > 1.0f )
					level = 18.5f;
				level = level > 18.5f ? 18.5f : level;
				m_ViewModeAni.setLevel(level, 17.5f, 4);
				if( m_gApp.IsSimulateMode() )
				{
					m_ViewModeAni.setMapWGS84(AMapPositionManager.getSimulLonX(), AMapPositionManager.getSimulLatY(), 4);
				}
				else
				{
					m_ViewModeAni.setMapWGS84(AMapPositionManager.getCurrentLonX(), AMapPositionManager.getCurrentLatY(), 4);
				}
				m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.5f, 2);
				mMapAni.setAnimationInfo(ANaviApplication.m_MapRouteSummaryHandle,m_ViewModeAni);
				break;
			}
			case 2: // 자동차 뷰
			{
				mMapAni.Reset();
				m_ViewModeAni.setAngle(angle, 2);
				m_ViewModeAni.setTilt(0.0f, 2);
				m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, 2);
				float level = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapRouteSummaryHandle) * 1.5f;
				if( level - 17.5f > 1.0f )
					level = 18.5f;
				level = level > 18.5f ? 18.5f : level;
				m_ViewModeAni.setLevel(level, 17.5f, 4);
				if( m_gApp.IsSimulateMode() )
				{
					m_ViewModeAni.setMapWGS84(AMapPositionManager.getSimulLonX(), AMapPositionManager.getSimulLatY(), 4);
				}
				else
				{
					m_ViewModeAni.setMapWGS84(AMapPositionManager.getCurrentLonX(), AMapPositionManager.getCurrentLatY(), 4);
				}				
				mMapAni.setAnimationInfo(ANaviApplication.m_MapRouteSummaryHandle, m_ViewModeAni);
				break;
			}
		}
	
	}
	
	// 모드 변화 애니메이션
	public void mapCenterUpdate()
	{
		// Only the screen centre is animated here, to 0.77 in modes 0 and 2 and to 0.5 in mode 1;
		// angle, tilt and level are left as they are.
		mTouchInfo.setState(TouchInfo.STATE_MANUAL);
		mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
		mTouchUpdateHander.removeCallbacksAndMessages(null);
		
		switch( m_gApp.m_nCurMapMode )
		{
			case 0: // 썸 뷰
			{
				mMapAni.Reset();
				m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, 4);
				mMapAni.setAnimationInfo(ANaviApplication.m_MapRouteSummaryHandle, m_ViewModeAni);
				break;
			}
			case 1: // 2D 뷰
			{
				mMapAni.Reset();
				m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.5f, 4);
				mMapAni.setAnimationInfo(ANaviApplication.m_MapRouteSummaryHandle,m_ViewModeAni);
				break;
			}
			case 2: // 자동차 뷰
			{
				mMapAni.Reset();
				m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, 4);
				mMapAni.setAnimationInfo(ANaviApplication.m_MapRouteSummaryHandle, m_ViewModeAni);
				break;
			}
		}
	}
	
	/**
	 * Recentres the map through mapMoveCurPos; the methods that take manual control remove it from
	 * the handler first.
	 */
	private Runnable UpdateTouchMode = new Runnable() 
	{
		public void run() 
		{
			mapMoveCurPos();
		}
	};
	
	private int[] m_iMapCurPos = new int[2];
	
	/**
	 * Animates the zoom to fLevel. Below level 4 it saves the current mode, angle and tilt once
	 * and flattens the view. At 4 or above it restores the tilt for the saved mode and clears the
	 * saved state. The screen centre moves only in auto state.
	 */
	public void onMapLevelInOut(float fLevel)
	{
		mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
		mTouchUpdateHander.removeCallbacksAndMessages(null);
		mMapAni.Reset();
		// 시점 변화 리셋
		int state = mTouchInfo.getState();
	
		if(fLevel < 4)//1뎁스가 아닐때 카메라 틸트를 0으로... 레벨은 거리가 점점 멀어지므로...
		{
			if( !m_bManualChangeMapMode )
			{
				// The guard keeps the first saved view, so several zoom-outs in a row do not
				// overwrite it with the already flattened one.
				m_nBeforeMapMode = m_gApp.m_nCurMapMode;
				m_bManualChangeMapMode = true;
				m_fBeforeAngle = NativeNavi.nativeMapGetViewAngle(ANaviApplication.m_MapRouteSummaryHandle);
				m_fBeforeTilt = NativeNavi.nativeMapGetViewTilt(ANaviApplication.m_MapRouteSummaryHandle);
			}
			if( state == TouchInfo.STATE_AUTO )
			{
				m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.5f, m_nZoomInOutAniType);
			}
			m_ViewModeAni.setAngle(0.0f, m_nZoomInOutAniType);
			m_ViewModeAni.setTilt(0.0f, m_nZoomInOutAniType);
		}
		else
		{
			if( m_bManualChangeMapMode )
			{
				switch( m_nBeforeMapMode )
				{
					case 0: 
					{
						if( state == TouchInfo.STATE_AUTO )
						{
							m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, m_nZoomInOutAniType);
						}
						m_ViewModeAni.setTilt(m_fBeforeTilt, m_nZoomInOutAniType);
						break;
					}
					case 1: 
					{
						if( state == TouchInfo.STATE_AUTO )
						{
							m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.5f, m_nZoomInOutAniType);
						}
						m_ViewModeAni.setTilt(0.0f, m_nZoomInOutAniType);
						break;
					}
					case 2: 
					{
						if( state == TouchInfo.STATE_AUTO )
						{
							m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, m_nZoomInOutAniType);
						}
						m_ViewModeAni.setTilt(0.0f, 0);
						break;
					}
				}
				m_bManualChangeMapMode  = false;
			}
			else
			{
				switch( m_gApp.m_nCurMapMode )
				{
					case 0: 
					{
						if( state == TouchInfo.STATE_AUTO )
						{
							m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, m_nZoomInOutAniType);
						}
						break;
					}
					case 1: 
					{
						if( state == TouchInfo.STATE_AUTO )
						{
							m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.5f, m_nZoomInOutAniType);
						}
						break;
					}
					case 2: 
					{
						if( state == TouchInfo.STATE_AUTO )
						{
							m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, m_nZoomInOutAniType);
						}
						break;
					}
				}
			}
		}
		// The level animation always starts at the live native level and uses type 5, which
		// onCustomZoomInOut checks for.
		m_ViewModeAni.setLevel(NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapRouteSummaryHandle), fLevel, 5);
		mMapAni.setAnimationInfo(ANaviApplication.m_MapRouteSummaryHandle, m_ViewModeAni);
	}
	
	/**
	 * Only modes 0, 1 and 2 are accepted and forwarded to native; any other value is ignored and
	 * leaves mMapViewMode unchanged.
	 */
	public void setMapViewMode(int iMode)
	{
		switch (iMode) {
		case 0:
			mMapViewMode = 0;
			NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapRouteSummaryHandle, 0);
			break;
		case 1:
			mMapViewMode = 1;
			NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapRouteSummaryHandle, 1);
			break;
		case 2:
			mMapViewMode = 2;
			NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapRouteSummaryHandle, 2);
			break;
		}
	}

	// 모드 변화 애니메이션
	public void setMapMode()
	{
		// Applies the angle and tilt preset for the current map mode without restarting mMapAni;
		// the screen centre moves only in auto state.
		int state = mTouchInfo.getState();
		switch( m_gApp.m_nCurMapMode )
		{
			case 0: // 썸 뷰
			{
				if( state == TouchInfo.STATE_AUTO )
				{
					m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, 2);
				}
				
				m_ViewModeAni.setAngle(360 - AMapPositionManager.getCurAngle(), 2);
				m_ViewModeAni.setTilt(60.0f, 2);
				mMapAni.setAnimationInfo(ANaviApplication.m_MapRouteSummaryHandle, m_ViewModeAni);
				break;
			}
			case 1: // 2D 뷰
			{
				if( state == TouchInfo.STATE_AUTO )
				{
					m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.5f, 2);
				}
				m_ViewModeAni.setAngle(0.0f, 2);
				m_ViewModeAni.setTilt(0.0f, 2);
				mMapAni.setAnimationInfo(ANaviApplication.m_MapRouteSummaryHandle, m_ViewModeAni);
				break;
			}
			case 2: // 자동차 뷰
			{
				if( state == TouchInfo.STATE_AUTO )
				{
					m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, 2);
				}
				
				m_ViewModeAni.setAngle(360 - AMapPositionManager.getCurAngle(), 2);
				m_ViewModeAni.setTilt(0.0f, 2);
				mMapAni.setAnimationInfo(ANaviApplication.m_MapRouteSummaryHandle, m_ViewModeAni);
				break;
			}
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////
	//									GestureDetector
	//////////////////////////////////////////////////////////////////////////////
	public boolean onSingleTapUp(MotionEvent event) 
	{
		// Outside simulation, picks the map object under the tap. On a hit it moves the handle in
		// ANaviApplication.m_MapHandle to the object's world position and reports the object's
		// name and position.
		if (!m_gApp.IsSimulateMode())
		{
		  	float x = event.getX();
		  	float y = event.getY();
		  	
		    StringBuffer nameBuf = new StringBuffer("");
		    int[] posBuf = new int[2];
		    boolean bRet = NativeNavi.nativeMapObjPicking(ANaviApplication.m_MapRouteSummaryHandle, x, y, nameBuf, posBuf);
		    if( bRet )
		    {
		    	NativeNavi.nativeMapSetPosWorld(ANaviApplication.m_MapHandle, posBuf[0], posBuf[1]);
		    	
		    	if( mCallback != null )
		    		mCallback.onUpdatePickerInfo(nameBuf.toString(), posBuf[0], posBuf[1]);
		    }	
		}
	    return true;
	}
	
	public boolean onDown(MotionEvent arg0) 
	{
		return true; 
	}
	public void onShowPress(MotionEvent e) {  }

	/**
	 * Ignored in map mode 1. If not tilting, a drift of more than 4 degrees from the base angle of
	 * this two-finger gesture switches to pinch mode, which then blocks tilt. The detector angle
	 * is multiplied by 2.5 before rendering.
	 */
	public void OnRotation(RotationGestureDetector rotationDetector) 
	{
		if( m_gApp.m_nCurMapMode != 1 )
		{
			float diff;
	        if( !m_bTiltMode ) // 휠은 휠로.
	        {
	        	if( m_fBeforeMapAngle != Float.MAX_VALUE )
	        	{	
	        		diff = Math.abs(Math.abs(m_fBeforeMapAngle) - Math.abs(NativeNavi.nativeMapGetViewAngle(ANaviApplication.m_MapRouteSummaryHandle)));
	        		
	        		if( diff > 4.0f )
	      				m_bPinchUnPinchMode = true;
	      			
	        	}
	        }
    		// The base angle is taken on the first rotation event after a second finger touches
    		// down or lifts, which reset it to Float.MAX_VALUE.
    		if( m_fBeforeMapAngle == Float.MAX_VALUE )
    			m_fBeforeMapAngle = NativeNavi.nativeMapGetViewAngle(ANaviApplication.m_MapRouteSummaryHandle);
        	
			mTouchInfo.rotate = roateDetector.getAngle() * 2.5f;
        	if( mCallback != null )
        	{
        		mCallback.onUpdateMapAngle(NativeNavi.nativeMapGetViewAngle(ANaviApplication.m_MapRouteSummaryHandle));
        	}
		}
	}
	
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) 
	{
		return true; 
	}
	
	/**
	 * Multi-touch never flings. Above the threshold a fling starts only if none is running and no
	 * pointer-up skip is pending. Returning true for fast swipes marks them as handled, even when
	 * the fling is skipped.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
	{
		if( mTouchInfo.isMultiTouch )
		{
			mTouchInfo.isFling = false;
			return false;
		}
		
		// calculate the velocity
		if( Math.abs(velocityX) > TOUCH_FLING_SENSITIVY_X || Math.abs(velocityY) > TOUCH_FLING_SENSITIVY_Y )
		{	
			if( m_bSkipFling )
			{
				m_bSkipFling = false;
				
			}
			else
			{
				if( !mTouchInfo.isFling )
				{
					int sensorX, sensorY;
					sensorX = (int)Math.abs(velocityX);
					sensorY = (int)Math.abs(velocityY);
					
					mTouchInfo.isFling = true;
					mTouchInfo.flingCount = 0;					
					
					mTouchInfo.setState(TouchInfo.STATE_FLING);
					
					// The fling starts from a quarter of the total drag: a swipe from x 100 to x
					// 500 gives an initial delta of 100.
					mTouchInfo.x = (e2.getX() - e1.getX()) / 4.0f;
					mTouchInfo.y = (e2.getY() - e1.getY()) / 4.0f;
					
					mTouchInfo.velox = 0;
					mTouchInfo.veloy = 0;
				}
			}
			return true;
		}
		else
		{
			// A slow swipe stops any running fling decay.
			mTouchInfo.isFling = false;
			mTouchInfo.flingCount = 0;
		}
		return false;
	}

	public void onLongPress(MotionEvent e) {  }
	
	//////////////////////////////////////////////////////////////////////////////
	//									 Scale Gesture
	//////////////////////////////////////////////////////////////////////////////	
	public boolean onScale(ScaleGestureDetector detector)
	{
		// Pinch zoom only applies while the second finger is tracked, and the analyser's current
		// status decides whether it scales or tilts. Every branch that scales maps factor f to 3f
		// - 2: 1.1 gives 1.3 and 0.9 gives 0.7, so pinch moves are amplified threefold around 1.
		mTouchInfo.isMultiTouch = true;
		
        
        if( tracking[1] )
        {
        	int curStatus = m_FMGA.getCurStatus();
        	
        	// 틸트에 대한 스케일 제한(직접적으로 스케일 팩터를 사용함으로써 제한하지 않음.)
        	switch(curStatus)
			{
				case 11:
				case 12:
				case 13:
				case 14:
					break;
				case 21:
				case 22:
				{
					// Codes 21 and 22 scale only when pinch mode is already set; otherwise they
					// enter tilt mode and notify the listener once.
					if( m_bPinchUnPinchMode )
					{
						m_bTiltMode = false;
						mScaleFactor = detector.getScaleFactor();
						if (mScaleFactor > 1.0f)
						{	
							mScaleCal = (mScaleFactor - 1.0f) * 2.0f;
							mTouchInfo.scale = mScaleFactor + mScaleCal;
						}
						else					
						{
							mScaleCal = (1.0f - mScaleFactor) * 2.0f;
							mTouchInfo.scale = mScaleFactor - mScaleCal;
						}
					}
					else // 틸트 모드로 설정.
					{
						if( mCallback != null )
						{
							if( !m_bTiltMode ) 
								mCallback.onUpdateTwoTouchUp(true);
						}
						m_bTiltMode = true;
					}
					break;
				}
	        	// Codes 25 and 26 scale and set pinch mode unless tilting, in which case scaling
	        	// is suppressed.
	        	case 25:
	        	case 26:
	        	{
	        		if( m_bTiltMode )
	        		{
	        			mTouchInfo.scale = 0.0f;
	        		}
	        		else
	        		{
	        			mScaleFactor = detector.getScaleFactor();
						if (mScaleFactor > 1.0f)
						{	
							mScaleCal = (mScaleFactor - 1.0f) * 2.0f;
							mTouchInfo.scale = mScaleFactor + mScaleCal;
						}
						else					
						{
							mScaleCal = (1.0f - mScaleFactor) * 2.0f;
							mTouchInfo.scale = mScaleFactor - mScaleCal;
						}
						m_bPinchUnPinchMode = true;
	        		}
	        		break;
	        	}
				// Any other status scales only when pinch mode is set and tilt mode is not.
				default:
				{
					if( m_bPinchUnPinchMode )
					{
						if( !m_bTiltMode )
						{
							mScaleFactor = detector.getScaleFactor();
							if (mScaleFactor > 1.0f)
							{	
								mScaleCal = (mScaleFactor - 1.0f) * 2.0f;
								mTouchInfo.scale = mScaleFactor + mScaleCal;
							}
							else					
							{
								mScaleCal = (1.0f - mScaleFactor) * 2.0f;
								mTouchInfo.scale = mScaleFactor - mScaleCal;
							}
						}
					}
					break;
				}
			}
        }
		
		// Outside an active scale gesture no scale value is left for the next frame.
		if( !mTouchInfo.isScaling )
		{
			mTouchInfo.scale = 0.0f;
		}
		
		return true;
	}
	private float mScaleFactor = 1.0f;
	private float mScaleCal = 0.0f;
	
	/**
	 * Starts each pinch from a scale of 0, which the render call receives as no scaling until
	 * onScale sets a value.
	 */
	public boolean onScaleBegin(ScaleGestureDetector detector)
	{
		mTouchInfo.isMultiTouch = true;
		mTouchInfo.scale = 0.0f;
		mScale = 1.0f; 
		mTouchInfo.isScaling = true;
		return true;
	}
	
	
	public void onScaleEnd(ScaleGestureDetector detector)
	{
		mTouchInfo.isScaling = false;
	}

	
	private void doCallBack(int ret)
	{
	}
	/////////////////////////////////////////////////////////////////////////////
	//									For System
	/////////////////////////////////////////////////////////////////////////////
	@Override
	public void onPause() 
	{
		super.onPause();		
	}
	@Override
	public void onResume() 
	{
		super.onResume();
	}
	
	/**
	 * When a POI position is being shown, automatic follow is stopped before the animation starts.
	 * After 100 ms the listener gets a zero two-finger centre and a two-finger-up with true.
	 */
	public void setAniInfo(MapAnimation aniInfo)
	{		
		int state = mTouchInfo.getState();
		if( m_gApp.m_bViewPoiPosition )
		{
			mTouchInfo.setState(TouchInfo.STATE_MANUAL);
			mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
			mTouchUpdateHander.removeCallbacksAndMessages(null);
		}
		
		if( mMapAni != null )
		{
			mMapAni.setAnimationInfo(ANaviApplication.m_MapRouteSummaryHandle, aniInfo);
		}
		
		if( m_gApp.m_bViewPoiPosition )
		{
			// new Handler() binds to the calling thread's looper, so this method must be called
			// from a thread that has one.
			Handler handle = new Handler(); 
			handle.postDelayed(new Runnable() 
			{
				public void run() 
				{
					if(mCallback!=null)
					{
						mCallback.onUpdateTwoTouchCenter(0.0f,0.0f);
						mCallback.onUpdateTwoTouchUp(true);
					}
				}
			}, 100);
		}
	}
	
	
	/**
	 * A single instance is reused by every mode, centre and zoom method; each call overwrites only
	 * the fields it sets and hands the object to mMapAni.
	 */
	private MapAnimation m_ViewModeAni = new MapAnimation();
	
	/**
	 * 모드 변화 애니메이션 
	 */
	public void onCustomZoomInOut()
	{
		// Stops the running animation when in manual state or when the last level animation used
		// type 5 or -1. The state then becomes fling, unless it was auto, so auto-follow is kept.
		if( mTouchInfo.getState() == TouchInfo.STATE_MANUAL || 
			m_ViewModeAni.m_nAniType_Level == 5 || m_ViewModeAni.m_nAniType_Level == -1 )
		{
			mMapAni.Reset();
			int state = (mTouchInfo.getState() != TouchInfo.STATE_AUTO) ? TouchInfo.STATE_FLING : TouchInfo.STATE_AUTO;
			mTouchInfo.setState(state);
		}
	}
	
	public void onCustomZoomInOutEnd(boolean bTouchDown)
	{
	}

	/**
	 * Callbacks are called from both the UI thread and the GL thread, for example onMapReady from
	 * onSwapEnd and onUpdateMapScaleInfo from onDrawFrame.
	 */
	public static interface OnFatosMapListener
	{
		public void onUpdatePickerInfo(String strInfo, int worldX, int worldY);	// Picking Information	
		public void onUpdateMapMode(int mode);						// Map Mode
		public void onUpdateMapAngle(float fAngle);					// Map Angle
		public void onUpdateFps(float fps, float level);				// Map Fps
		public void onUpdateTwoTouchUp(boolean isPinch);			// Two Point Touch Up
		public void onUpdateTwoTouchCenter(float x, float y);		// Two Point Center
		public void onUpdateFirstMapTouch();
		public void onUpdateMapScaleInfo(int nTouchState);
		public void onMapReady();
	};
	
	// 모드 값 저장
	// Map Touch 에 대한 정보
	private boolean m_bManualChangeMapMode = false;
	/**
	 * Map mode saved when a zoom-out below level 4 flattens the view; onMapLevelInOut uses it to
	 * choose the tilt to restore.
	 */
	private int m_nBeforeMapMode = 1;
	private float m_fBeforeAngle = 0.0f;
	/**
	 * Tilt saved with that mode; only mode 0 restores it, while the other modes restore 0.
	 */
	private float m_fBeforeTilt = 0.0f;
	/**
	 * Animation type for centre, angle and tilt changes made during level zooming.
	 */
	private int m_nZoomInOutAniType = 2;
	/**
	 * Working tilt for two-finger tilt dragging: seeded from native on every multi-touch event and
	 * clamped to 0..60 before it is sent back.
	 */
	private float m_fTilt = 0;
	/**
	 * Float.MAX_VALUE means no base angle has been recorded for the current two-finger gesture.
	 */
	private float m_fBeforeMapAngle = Float.MAX_VALUE;
	
	
	private int oldval = 0;
	private int	m_nSetAngleCnt = 0;
	private int nPreStatus = 0;
	
	/** 
	 * TouchInfo
	 */ 
	public class TouchInfo 
	{
		/**
		 * State codes passed to the native renderer each frame; setState also switches render mode
		 * and detects the first touch after auto or manual control.
		 */
		public final static int STATE_IDLE = 0;		// Initialize
		public final static int STATE_FLING = 1;		// 손가락을 떼서 fling 중 (관성)
		public final static int STATE_AUTO = 2;		// Auto 주행 모드
		public final static int STATE_TOUCH = 3;		// 터치를 함
		public final static int STATE_MULTI = 4;
		public final static int STATE_MANUAL = 5;
		
		/**
		 * Written on the UI thread and read on the GL thread, and changed only through setState.
		 */
		private int State;
		public boolean isMultiTouch;
		public boolean isFling;
		public boolean isScaling;
		/**
		 * Pending pan deltas in pixels. Drag moves add to them and onDrawFrame consumes them;
		 * during a fling they are decayed each frame instead.
		 */
		public float x;
		public float y;
		public float rotate;
		/**
		 * Zero means no scaling this frame; otherwise the amplified pinch factor from onScale.
		 */
		public float scale;
		
		public float flingx;
		public float flingy;
		public float velox;
		public float veloy;
		public int flingCount;
		public float deceleration;	// 저항, 가속 비율
		
		/**
		 * Index 0 holds the last position of the active pointer, which each move measures against.
		 */
		public PointF[] mTouchPrvPos;
		public PointF[] mTouchNowPos;
		public PointF mTouchPrvCenter;
		public float mLastAngle;
		/**
		 * -1 means no pointer is active.
		 */
		public int mActivePointerID;
		public int mSubPointerID;
		public int mTouchPrvCount;
		public int mTouchNowCount;
	
		/**
		 * Float.MIN_VALUE is the smallest positive float, not a negative value, so the initial
		 * positions are just above zero.
		 */
		TouchInfo()
		{
			State = STATE_IDLE;
			isMultiTouch = false;
			isFling = false;
			isScaling = false;
			x = 0.0f;
			y = 0.0f;
			rotate = 0.0f;
			scale = 0.0f;
			
			flingx = 0.0f;
			flingy = 0.0f;
			velox = 0.0f;
			veloy = 0.0f;
			flingCount = 0;
			deceleration = 0.05f;
			
			mTouchPrvPos = new PointF[2];
			mTouchNowPos = new PointF[2];
			mTouchPrvCenter = new PointF();
			mLastAngle = Float.MIN_VALUE;
			
			mActivePointerID = -1;
			mSubPointerID = -1;
			mTouchPrvCount = 0;
			mTouchNowCount = 0;

			for( int i = 0; i < 2; i++ )
			{
				mTouchPrvPos[i] = new PointF(Float.MIN_VALUE, Float.MIN_VALUE);
				mTouchNowPos[i] = new PointF(Float.MIN_VALUE, Float.MIN_VALUE);
			}
			mTouchPrvCenter.set(Float.MIN_VALUE, Float.MIN_VALUE);
		}
		
		/**
		 * Called once per frame while in fling state. Each call moves x and y 5% of the way toward
		 * flingx and flingy, which start at 0, so x 20 becomes 19. The fling ends on the call
		 * where flingCount first exceeds mFps: 79 decaying frames, then a reset, at the default
		 * 78.
		 */
		public void makeNextFling()
		{
			if( isMultiTouch )
			{
				flingCount = 0;
				return;
			}
			
			if( isFling == true )
			{	
				this.x = this.x + (flingx-this.x) * deceleration;
				this.y = this.y + (flingy-this.y) * deceleration;
				
				velox = 0; veloy = 0;
				if( flingCount > mFps )
				{	
					isFling = false;
					this.x = 0; this.y = 0;
					velox = 0; veloy = 0;
				}
			}
			
			flingCount++;
		}
		
		
		/**
		 * Multi-touch, touch and auto states switch to dirty rendering. A switch from auto or
		 * manual state to touch marks the first user touch and notifies the listener before the
		 * new state is stored.
		 */
		public void setState(int state)
		{	
			if( state == TouchInfo.STATE_MULTI || state == STATE_TOUCH )
			{
				setRenderMode(0);	// when dirty
			}
			else if( state == STATE_AUTO )
			{
				setRenderMode(0);	// when dirty
			}
			
			if( State == STATE_AUTO && state == STATE_TOUCH )
			{
				m_bFirstTouch  = true;
				if(mCallback != null)
					mCallback.onUpdateFirstMapTouch();
			}
			else if( State == STATE_MANUAL && state == STATE_TOUCH )
			{
				m_bFirstTouch  = true;
				if(mCallback != null)
					mCallback.onUpdateFirstMapTouch();
			}
			State = state;
		}
		
		public int getState(){ return State;}
		/**
		 * Clears every pending motion value at once, which tilt dragging uses so no pan, rotation
		 * or scale mixes with the tilt.
		 */
		public void resetValue()
		{
			x = 0.0f;
			y = 0.0f;
			rotate = 0.0f;
			scale = 0.0f;
			velox = 0;
			veloy = 0;
			flingCount = 0;
		}
		/**
		 * Velocities and the frame count are cleared only if a fling was running, while the fling
		 * and scaling flags are cleared every time.
		 */
		public void resetFling()
		{	
			if( isFling )
			{
				velox = 0;
				veloy = 0;
				flingCount = 0;
			}
			isFling = false;
			isScaling = false;
		}
	};

}
