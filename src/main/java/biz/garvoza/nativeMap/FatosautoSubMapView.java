/*
 * Shows a second native map in an OpenGL surface and turns touch input into pan, fling, pinch-zoom
 * and two-finger tilt for it. Construction creates a native map handle, stored in a static
 * application field that most native calls here pass, and attaches this view as its own renderer.
 * The touch handlers record pending pan deltas, a scale factor and a touch state in the shared
 * TouchInfo object. Each onDrawFrame hands these to the native renderer and then consumes them.
 * The view level is mirrored between the native map and the application object, and zoom-level
 * animations switch the view between a flat view and a restored mode.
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

import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapPositionManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Acts as its own renderer and as listener for the plain, scale and rotation gesture detectors, so
 * input callbacks and frame callbacks both run here and share state through mTouchInfo.
 */
public class FatosautoSubMapView extends FatosGLSurfaceView implements FatosGLSurfaceView.Renderer, GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener, RotationGestureDetector.OnRotationGestureListener {
	public static final String TAG = "AMAP";

	/**
	 * Callbacks to the host; onUpdateMapMode receives touch state values, and onMapReady fires
	 * once, after the second completed frame swap.
	 */
	public interface OnFatosMapListener {
		void onUpdateMapStatus(int nStatus);

		void onUpdateMapMode(int mode);

		void onUpdateTwoTouchCenter(float x, float y);

		void onUpdateTwoTouchUp(boolean bUp);

		void onMapReady();
	}

	private RotationGestureDetector roateDetector;
	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleGestureDetector;

	private FatosMapGestureAnalyser m_FMGA;

	/**
	 * Index 0 marks the first finger and index 1 the second; startTracking fills from 0 up to the
	 * index and stopTracking clears from the index to the end, so a full lift clears both.
	 */
	protected boolean tracking[] = new boolean[]{false, false};

	private static final int P_FIRST = 0;
	private static final int P_SECOND = 1;

	private final int TOUCH_MODE_NONE = 0;

	private boolean m_bTiltMode = false;
	private boolean m_bPinchUnPinchMode = false;


	/**
	 * mDelayTime is the frame budget in milliseconds derived from mFps, so 30 fps gives 33;
	 * mEndTime 0 means no frame has been paced yet.
	 */
	private int mFps = 30;
	private long mDelayTime = 33;
	private long mEndTime = 0;


	private float mScale = 1.0f;

	private int mMapViewMode = MAP_FOLLOW_HEAD_UP;


	private static final int CAMERA_MANUAL = 3;

	private float mHeightCenter = 0.500f;
	private float mHeightCenter_Target = 0.500f;

	private float mTilt = 45;
	private float mTilt_Target = 45;

	private Handler mTouchUpdateHander = null;

	private double mLastAngle = 0;
	private double mThisAngle = 0;
	private double mNowAngle = 0;

	private TouchInfo mTouchInfo = null;

	private OnFatosMapListener mCallback = null;

	private boolean m_bTouchOn = false;

	private float m_nMapMoveLevel = 0.0f;


	/**
	 * Object type codes passed to the native layer together with the visibility flags below,
	 * paired by index.
	 */
	private int[] m_MapObjType = new int[]{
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

	private boolean[] m_bMapObjVisible = new boolean[]{
			true,
			false,
			false,
			true,
			true,
			false,
			false,
			false,
			false,
			false
	};

	/**
	 * Base layer codes and their visibility flags, paired by index and filled in initMap.
	 */
	private int[] m_arBaseLayerOption = new int[7];
	private boolean[] m_arBaseLayerVisibleOption = new boolean[7];

	private FatosMapAnimation mMapAni = null;

	/**
	 * Counts down in onSwapEnd; onMapReady is sent when it reaches zero, that is after the second
	 * swap.
	 */
	private int mReadyCount = 2;

	private float m_fTilt = 0;

	private int oldval = 0;
	private float previousRawY = 0f;


	private float m_fBeforeMapAngle = Float.MAX_VALUE;

	/**
	 * Posted on mTouchUpdateHander; the zoom methods remove it along with any other pending
	 * messages.
	 */
	private Runnable UpdateTouchMode = new Runnable() {

		@Override
		public void run() {
			mapMoveCurPos();

		}
	};

	/**
	 * Set when a second finger lifts, so that a fling following from the remaining finger is
	 * dropped once; it is cleared on a new touch down or by the dropped fling.
	 */
	private boolean m_bSkipFling = false;

	private MapAnimation m_ViewModeAni = new MapAnimation();


	/**
	 * While a zoom past level 13 has flattened the view, these hold the mode and camera values
	 * captured at that moment, so a later zoom back can restore them.
	 */
	private boolean m_bManualChangeMapMode = false;
	private int m_nBeforeMapMode = MAP_FOLLOW_NORTH_UP;

	private float m_fBeforeAngle = 0.0f;
	private float m_fBeforeTilt = 0.0f;

	private ANaviApplication m_gApp;


	/**
	 * Animation type passed with most of the view-mode animation targets in onMapLevelInOut.
	 */
	private int m_nZoomInOutAniType = 2;

	public FatosautoSubMapView(Context context) {
		super(context);

		mTouchUpdateHander = new Handler();
		mTouchInfo = new TouchInfo();
		m_gApp = (ANaviApplication) context.getApplicationContext();

		initMap(context);
	}

	public FatosautoSubMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchUpdateHander = new Handler();
		mTouchInfo = new TouchInfo();
		m_gApp = (ANaviApplication) context.getApplicationContext();
		initMap(context);
	}


	public void setOnFatosMapListener(OnFatosMapListener listener) {
		mCallback = listener;
	}


	/**
	 * Order matters here. The native handle is created first because the animation object and
	 * every later native call take it. The map is then initialised with the display before the
	 * visibility, renderer and base-layer settings are applied.
	 */
	private void initMap(Context context) {
		m_arBaseLayerOption[0] = 5;
		m_arBaseLayerOption[1] = 1;
		m_arBaseLayerOption[2] = 8;
		m_arBaseLayerOption[3] = 10;
		m_arBaseLayerOption[4] = 6;
		m_arBaseLayerOption[5] = 4;
		m_arBaseLayerOption[6] = 9;

		m_arBaseLayerVisibleOption[5] = false;
		m_arBaseLayerVisibleOption[0] = false;
		// Index 1 follows the m_bDEMMode app setting and index 6 the modeling on/off setting,
		// while index 3 depends on a build flag.
		m_arBaseLayerVisibleOption[1] = ANaviApplication.getAppSettingInfo().m_bDEMMode;
		m_arBaseLayerVisibleOption[2] = true;
		if (FatosBuildConfig.buildVietnam) {
			m_arBaseLayerVisibleOption[3] = false;
		} else {
			m_arBaseLayerVisibleOption[3] = true;
		}

		m_arBaseLayerVisibleOption[4] = true;
		m_arBaseLayerVisibleOption[6] = ANaviApplication.getAppSettingInfo().m_bBaseLayer_Modeling_OnOff;

		// Requests an OpenGL ES 2 context before the renderer is attached below.
		setEGLContextClientVersion(2);


		// The handle lives in a static application field, so other code reading m_MapautoSubMap
		// reaches this same map until onDestroy zeroes it.
		ANaviApplication.m_MapautoSubMap = NativeNavi.nativeCreateMapHandle(0);

		mMapAni = new FatosMapAnimation(ANaviApplication.m_MapautoSubMap, m_gApp);

		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		NativeNavi.nativeMapInitialize(ANaviApplication.m_MapautoSubMap, display, Environment.getExternalStorageDirectory().getAbsolutePath());

		m_bMapObjVisible[9] = false;

		NativeNavi.nativeMapSetVisible(ANaviApplication.m_MapautoSubMap, m_MapObjType, m_bMapObjVisible);

		gestureDetector = new GestureDetector(context, this);
		scaleGestureDetector = new ScaleGestureDetector(context, this);
		roateDetector = new RotationGestureDetector(this);

		m_FMGA = new FatosMapGestureAnalyser(context);

		setRenderer(this);
		// Starts in render mode 1; a touch down switches to 0, and touch up or cancel returns to
		// 1.
		setRenderMode(1);

		mTouchInfo.setState(TOUCH_MODE_NONE);


		NativeNavi.nativeMapSetVisibleBaseLayer(ANaviApplication.m_MapautoSubMap
				, m_arBaseLayerOption, m_arBaseLayerVisibleOption);

		NativeNavi.nativeMapRefresh();


	}

	public int getFps() {
		return mFps;
	}

	/**
	 * Accepts 1 to 60 only. The delay uses integer division, so 60 fps gives 16 ms and 7 fps gives
	 * 142 ms; out-of-range values leave both fields unchanged and return false.
	 */
	public boolean setFps(int Fps) {
		if (Fps > 0 && Fps <= 60) {
			mFps = Fps;
			mDelayTime = 1000 / mFps;
			return true;
		}
		return false;
	}


	/**
	 * Native GL resources are created first; the map is then placed at the last known location,
	 * centred, flat and unrotated, at level 17.5.
	 */
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		NativeNavi.nativeMapCreateGL(ANaviApplication.m_MapautoSubMap);

		AMapPositionManager.loadCurrentLocation();

		double defaultPosLonX = AMapPositionManager.getCurrentLonX();
		double defaultPosLatY = AMapPositionManager.getCurrentLatY();

		NativeNavi.nativeMapSetPosWGS84(ANaviApplication.m_MapautoSubMap, defaultPosLonX, defaultPosLatY);

		NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapautoSubMap, 0.5f, 0.5f);

		NativeNavi.nativeMapSetViewAngle(ANaviApplication.m_MapautoSubMap, 0.0f);
		NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapautoSubMap, 0.0f);
		NativeNavi.nativeMapSetViewLevel(ANaviApplication.m_MapautoSubMap, 17.5f);
	}

	/**
	 * Passes the new surface size to the native map so its viewport matches.
	 */
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		NativeNavi.nativeMapViewSize(ANaviApplication.m_MapautoSubMap, width, height);

	}

	/**
	 * Locked on mTouchInfo so it cannot race the touch handler as it changes the state; a fling
	 * state whose motion has finished drops back to none.
	 */
	private void setIdleIfFlingEnded() {
		synchronized (mTouchInfo) {
			if (mTouchInfo.getState() == CAMERA_FLING && !mTouchInfo.isFling)
				mTouchInfo.setState(TOUCH_MODE_NONE);
		}
	}

	/**
	 * Runs once per frame: advance any fling, reconcile the view level, step the map animation,
	 * hand the pending touch deltas and scale to the native renderer, then clear what was
	 * consumed.
	 */
	public void onDrawFrame(GL10 gl) {
		int ThisState = mTouchInfo.getState();

		if (ThisState == CAMERA_FLING) {
			mTouchInfo.makeNextFling();
		}

		// While no finger drives the map, the level stored in the application object wins: a
		// differing native level is overwritten and any view-mode animation is dropped.
		if ((ThisState == TOUCH_MODE_NONE || ThisState == LOCK || ThisState == CAMERA_FLING || ThisState == CAMERA_MANUAL)) {
			if (NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapautoSubMap) != m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap)) {
				NativeNavi.nativeMapSetViewLevel(ANaviApplication.m_MapautoSubMap, m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap));
				m_ViewModeAni.Reset();
			}
		}

		if (mMapAni != null) {

			// Return value 4 ends the touch state and the view-mode animation; 5 resets the
			// view-mode animation, but only during a touch state with a route and valid GPS.
			int changeVal = mMapAni.Animate(System.currentTimeMillis());

			if (changeVal == 4) {
				mTouchInfo.setState(TOUCH_MODE_NONE);
				m_ViewModeAni.Reset();
			} else if (changeVal == 5) {
				if (mTouchInfo.getState() != TOUCH_MODE_NONE) {
					if (NativeNavi.nativeIsRoute() == true && AMapPositionManager.isVaildGPS() == true) {
						m_ViewModeAni.Reset();
					}
				}
			}

		}

		float touchX, touchY;
		// The touch handler adds pan deltas under this same lock. In the two touch states the
		// deltas are taken and zeroed so each is applied once; in the fling state they stay, since
		// makeNextFling shrinks them frame by frame.
		synchronized (mTouchInfo) {
			touchX = mTouchInfo.x;
			touchY = mTouchInfo.y;
			if (mTouchInfo.getState() == NOW_SINGLE_TOUCH || mTouchInfo.getState() == NOW_MULTI_TOUCH)
				mTouchInfo.x = mTouchInfo.y = 0;
		}
		NativeNavi.nativeMapUpdateRender(ANaviApplication.m_MapautoSubMap, mTouchInfo.getState(), touchX, touchY, mTouchInfo.rotate, mTouchInfo.scale);

		// A nonzero scale means a pinch changed the native level this frame, so the application's
		// stored level is updated to match.
		if (mTouchInfo.scale != 0) {
			m_gApp.setViewLevel(ANaviApplication.m_MapautoSubMap, NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapautoSubMap));
		}

		// When the fling has just run out, the state returns to none and the final native level is
		// copied to the application object.
		if (ThisState == CAMERA_FLING && mTouchInfo.isFling == false) {
			setIdleIfFlingEnded();

			float fTouchEndViewLevel = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapautoSubMap);
			if (fTouchEndViewLevel != m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap)) {
				m_gApp.setViewLevel(ANaviApplication.m_MapautoSubMap, fTouchEndViewLevel);
			}
		}

		// Scale is a one-frame value; clearing it keeps the next frame from applying the same
		// factor again.
		if (mTouchInfo.scale != 0) {
			mTouchInfo.scale = 0.0f;
		}

	}

	/**
	 * Paces frames after each swap and triggers onMapReady once.
	 */
	public void onSwapEnd(int width) {
		if (mReadyCount > 0) {
			mReadyCount--;
			if (mReadyCount <= 0) {
				if (mCallback != null) {
					mCallback.onMapReady();
				}
			}
		}

		// Frame pacing only applies when the render mode is not 0
		if (getRenderMode() != 0) {
			// Example at 30 fps: if the last frame ended 10 ms ago the thread sleeps 23 ms, and if
			// it ended 40 ms ago, over budget, it still sleeps 5 ms. The first paced frame sleeps
			// only 1 ms.
			if (mEndTime == 0) {
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				long slice = System.currentTimeMillis() - mEndTime;
				long delay = (slice < mDelayTime) ? mDelayTime - slice : 5;
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			mEndTime = System.currentTimeMillis();
		} else {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onMemoryWarnning() {
		NativeNavi.nativeMapMemoryWarning(ANaviApplication.m_MapautoSubMap);
	}

	/**
	 * Zeroing the shared handle makes later native calls from this and other code pass 0.
	 */
	public void onDestroy() {
		ANaviApplication.m_MapautoSubMap = 0;
	}

	/**
	 * Handled in three passes. The first switch feeds the gesture analyser with finger tracking,
	 * and the second updates TouchInfo and tilt. The plain gesture detector runs last, so a fling
	 * it detects on lift is already known at the up check below.
	 */
	public boolean onTouchEvent(MotionEvent event) {    //싱글 또는 멀티(더블) 터치 제스쳐 가능
		final int action1 = event.getAction();
		final int eventCode = action1 & MotionEvent.ACTION_MASK;

		switch (eventCode) {
			case MotionEvent.ACTION_DOWN:
				startTracking(P_FIRST);
				m_FMGA.trackGesture(event);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				if (tracking[P_SECOND]) {
					doCallBack(m_FMGA.getGesture(event));
				}

				stopTracking(P_SECOND);
				m_FMGA.untrackGesture();
				break;
			case MotionEvent.ACTION_UP:
				if (tracking[P_FIRST]) {
					doCallBack(m_FMGA.getGesture(event));
				}

				stopTracking(P_FIRST);
				m_FMGA.untrackGesture();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				startTracking(P_SECOND);
				m_FMGA.trackGesture(event);
				break;
			case MotionEvent.ACTION_OUTSIDE:
				break;
		}

		int ret = 0;
		int pointerCount;
		int pointerIndex;
		int pointerId;

		pointerCount = event.getPointerCount();
		// Only two pointers are considered; any more are counted as two.
		if (pointerCount > 2) {
			pointerCount = 2;
		}

		scaleGestureDetector.onTouchEvent(event);
		roateDetector.onTouchEvent(event);

		pointerIndex = event.getActionIndex();

		int pointer = event.getAction() & MotionEvent.ACTION_MASK;
		ret = 1;
		int index;

		// The state is rewritten on every event. During multi-touch, m_fTilt is reread from the
		// native map so that tilt steps start from the current tilt.
		if (pointerCount > 1) {
			mTouchInfo.isMultiTouch = true;
			mTouchInfo.setState(NOW_MULTI_TOUCH);
			m_fTilt = NativeNavi.nativeMapGetViewTilt(ANaviApplication.m_MapautoSubMap);

		} else {
			mTouchInfo.isMultiTouch = false;
			mTouchInfo.setState(NOW_SINGLE_TOUCH);
		}


		switch (pointer) {
			// A new touch stops any running map animation, view-mode animation and fling, and
			// switches to render mode 0. It records the first finger as the active pointer and as
			// the base for its deltas.
			case MotionEvent.ACTION_DOWN:

				m_bSkipFling = false;


				mMapAni.Reset();
				m_ViewModeAni.Reset();

				mTouchInfo.resetFling();

				setRenderMode(0);

				mTouchInfo.mTouchPrvPos[P_FIRST].x = event.getX();
				mTouchInfo.mTouchPrvPos[P_FIRST].y = event.getY();
				oldX = event.getX();
				oldY = event.getY();
				mTouchInfo.mActivePointerID = event.getPointerId(P_FIRST);
				break;

			// For the new second finger, the midpoint with the active finger's last position is
			// reported; fingers at (100, 200) and (300, 400) give (200, 300).
			case MotionEvent.ACTION_POINTER_DOWN:

				pointerCount = event.getPointerCount();
				for (pointerIndex = 0; pointerIndex < pointerCount; ++pointerIndex) {
					pointerId = event.getPointerId(pointerIndex);

					if (mTouchInfo.mActivePointerID != pointerId) {
						mTouchInfo.mSubPointerID = pointerId;
						index = event.findPointerIndex(mTouchInfo.mSubPointerID);

						float centerX = (event.getX(index) + mTouchInfo.mTouchPrvPos[P_FIRST].x) / 2f;
						float centerY = (event.getY(index) + mTouchInfo.mTouchPrvPos[P_FIRST].y) / 2f;

						if (mCallback != null) {
							mCallback.onUpdateTwoTouchCenter(centerX, centerY);
						}
					}
				}

				// The rotation detector's angle is taken as the starting point for this two-finger
				// gesture.
				mLastAngle = roateDetector.getAngle();
				m_fBeforeMapAngle = Float.MAX_VALUE;
				break;

			case MotionEvent.ACTION_MOVE:

				// Coordinates come from the active pointer, which can change when a finger lifts.
				index = event.findPointerIndex(mTouchInfo.mActivePointerID);

				float x = event.getX(index);
				float y = event.getY(index);

				float rawY = event.getRawY();

				if (m_bTiltMode) {
					// Vertical drag changes the tilt in 4 degree steps, clamped to 0..60
					mTouchInfo.resetValue();

					// Example: from tilt 2, a downward drag of more than 2 px gives -2, clamped to
					// 0; an upward drag from 58 gives 62, clamped to 60. previousRawY is only
					// updated during multi-touch, below.
					if (rawY > previousRawY) {
						if (Math.abs(previousRawY - rawY) > 2) {
							m_fTilt -= 4f;

							if (m_fTilt < 0f) {
								m_fTilt = 0f;
							}

							NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapautoSubMap, m_fTilt);
						}
					} else {
						if (Math.abs(previousRawY - rawY) > 2) {
							m_fTilt += 4f;

							if (m_fTilt > 60.0f) {
								m_fTilt = 60.0f;
							}

							NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapautoSubMap, m_fTilt);
						}
					}
				} else {
					// The deltas gather until the next frame takes them.
					float dx = x - mTouchInfo.mTouchPrvPos[P_FIRST].x;
					float dy = y - mTouchInfo.mTouchPrvPos[P_FIRST].y;

					synchronized (mTouchInfo) {
						mTouchInfo.x += dx;
						mTouchInfo.y += dy;
					}
				}

				// Updating the last position after every move keeps each delta relative to the
				// previous event, not to the touch start.
				mTouchInfo.mTouchPrvPos[P_FIRST].x = x;
				mTouchInfo.mTouchPrvPos[P_FIRST].y = y;

				// With a second finger tracked, the analyser's gesture code decides the mode.
				// Codes 11 to 14, 25 and 26 discard the pan, and 25 and 26 also set
				// m_bPinchUnPinchMode unless tilt mode is already on.
				if (mTouchInfo.isMultiTouch) {

					if (tracking[P_SECOND]) {
						int gesture = m_FMGA.getGesture(event);
						switch (gesture) {
							case 11:
							case 12:
							case 13:
							case 14:
								mTouchInfo.x = 0.0f;
								mTouchInfo.y = 0.0f;

								break;
							case 25:

								mTouchInfo.x = 0.0f;
								mTouchInfo.y = 0.0f;

								if (!m_bTiltMode) {
									m_bPinchUnPinchMode = true;
								}

								break;

							case 26:

								mTouchInfo.x = 0.0f;
								mTouchInfo.y = 0.0f;

								if (!m_bTiltMode) {
									m_bPinchUnPinchMode = true;
								}

								break;

							// Codes 21 and 22 enter tilt mode and tell the host once on entry. If
							// m_bPinchUnPinchMode is set they turn tilt mode off instead, so a
							// gesture cannot switch from pinch to tilt until a finger lifts.
							case 21:

								if (tracking[P_SECOND] && m_bPinchUnPinchMode) {
									m_bTiltMode = false;
								} else {
									if (mCallback != null) {
										if (!m_bTiltMode) {
											mCallback.onUpdateTwoTouchUp(true);
										}
									}

									m_bTiltMode = true;
								}

								break;
							case 22:
								if (tracking[P_SECOND] && m_bPinchUnPinchMode) {
									m_bTiltMode = false;
								} else {
									if (mCallback != null) {
										if (!m_bTiltMode) {
											mCallback.onUpdateTwoTouchUp(true);
										}
									}

									m_bTiltMode = true;
								}
								break;
						}

					}

					previousRawY = rawY;

				}
				break;

			// Ending the touch invalidates both pointer ids, restores render mode 1 and drops any
			// unsent pan.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				ret = 0;
				mTouchInfo.mActivePointerID = TouchInfo.INVALID_POINTER_ID;
				mTouchInfo.mSubPointerID = TouchInfo.INVALID_POINTER_ID;

				setRenderMode(1);

				mTouchInfo.x = 0.0f;
				mTouchInfo.y = 0.0f;
				break;

			// If the lifted finger was the active one, the other of the first two fingers takes
			// over, and its position becomes the delta base so the next move does not jump.
			case MotionEvent.ACTION_POINTER_UP:
				pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				pointerId = event.getPointerId(pointerIndex);

				if (pointerId == mTouchInfo.mActivePointerID) {
					int newPointerIndex = (pointerIndex == 0) ? 1 : 0;
					mTouchInfo.mTouchPrvPos[P_FIRST].x = event.getX(newPointerIndex);
					mTouchInfo.mTouchPrvPos[P_FIRST].y = event.getY(newPointerIndex);

					mTouchInfo.mActivePointerID = event.getPointerId(newPointerIndex);


				}

				mTouchInfo.mSubPointerID = TouchInfo.INVALID_POINTER_ID;

				// Lifting a second finger ends tilt and pinch mode and arms m_bSkipFling.
				m_bTiltMode = false;
				m_bPinchUnPinchMode = false;


				m_bSkipFling = true;


				m_fBeforeMapAngle = Float.MAX_VALUE;

				break;

			default:
				break;
		}

		gestureDetector.onTouchEvent(event);

		// Without a fling, the touch ends in state none and the native level is saved to the
		// application object; with a fling, onDrawFrame does both when the fling ends.
		if (eventCode == MotionEvent.ACTION_UP || eventCode == MotionEvent.ACTION_CANCEL) {
			if (!mTouchInfo.isFling) {
				mTouchInfo.setState(TOUCH_MODE_NONE);


				float fTouchEndViewLevel = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapautoSubMap);
				if (fTouchEndViewLevel != m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap)) {
					m_gApp.setViewLevel(ANaviApplication.m_MapautoSubMap, fTouchEndViewLevel);
				}
			}
		}

		// Up and cancel set ret to 0, so only the other events request a render.
		if (ret != 0) {
			requestRender();
		}


		return true;

	}

	@Override
	public boolean onDown(MotionEvent event) {
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	/**
	 * Velocities are in pixels per second, and one axis must exceed 5000. The first pan step is a
	 * quarter of the swipe, so a 400 px swipe starts at 100 px per frame. Multi-touch never
	 * flings.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (mTouchInfo.isMultiTouch) {
			mTouchInfo.isFling = false;
			return false;
		}

		if ((Math.abs(velocityX) > TOUCH_FLING_SENSITIVY_X) || (Math.abs(velocityY) > TOUCH_FLING_SENSITIVY_Y)) {
			if (m_bSkipFling) {
				m_bSkipFling = false;
			} else {
				if (!mTouchInfo.isFling) {
					mTouchInfo.isFling = true;
					mTouchInfo.flingCount = 0;
					mTouchInfo.setState(CAMERA_FLING);

					mTouchInfo.x = (e2.getX() - e1.getX()) / 4.0f;
					mTouchInfo.y = (e2.getY() - e1.getY()) / 4.0f;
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

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return true;
	}

	/**
	 * The factor is stored for onDrawFrame, which passes it to the native renderer and then clears
	 * it.
	 */
	@Override
	public boolean onScale(ScaleGestureDetector detector) {

		mTouchInfo.isMultiTouch = true;
		mTouchInfo.scale = detector.getScaleFactor();

		if (mCallback != null) {
			mCallback.onUpdateMapMode(mTouchInfo.getState());
		}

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

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

		return true;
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


	private void startTracking(int idx) {
		for (int i = 0; i <= idx; i++) {
			tracking[i] = true;
		}
	}

	private void stopTracking(int idx) {
		for (int i = idx; i < tracking.length; i++) {
			tracking[i] = false;
		}
	}


	private void doCallBack(int gesture) {
	}

	/**
	 * Shared between the touch handlers and onDrawFrame; x and y hold pending pan in pixels, and
	 * scale holds a pending factor where 0 means none.
	 */
	public class TouchInfo {
		private static final int INVALID_POINTER_ID = -1;


		public static final float deceleration = 0.2f;

		private int State = TOUCH_MODE_NONE;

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

		public int mActivePointerID = INVALID_POINTER_ID;
		public int mSubPointerID = INVALID_POINTER_ID;

		public int mTouchPrvCount = 0;
		public int mTouchNowCount = 0;

		TouchInfo() {
			for (int i = 0; i < 2; ++i) {
				mTouchPrvPos[i] = new PointF(Float.MIN_VALUE, Float.MIN_VALUE);
				mTouchNowPos[i] = new PointF(Float.MIN_VALUE, Float.MIN_VALUE);
			}
			mTouchPrvCenter.set(Float.MIN_VALUE, Float.MIN_VALUE);
		}

		/**
		 * Called once per frame in the fling state. With flingx and flingy at their initial 0,
		 * each call keeps four fifths of the pan: 100, 80, 64. The fling ends once flingCount
		 * exceeds mFps; at 30 fps that is the 32nd call, about a second.
		 */
		public void makeNextFling() {
			if (isMultiTouch) {
				flingCount = 0;
				return;
			}

			if (isFling) {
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
		 * The manual camera state forces render mode 0, and every change is reported to the host.
		 */
		public synchronized void setState(int state) {

			if (state == CAMERA_MANUAL) {
				FatosautoSubMapView.this.setRenderMode(0);
			}

			State = state;

			if (mCallback != null) {
				mCallback.onUpdateMapMode(mTouchInfo.getState());
			}
		}

		public int getState() {
			return State;
		}

		/**
		 * Clears pending pan, rotation, scale and fling counters; used in tilt mode so that a drag
		 * tilts instead of panning.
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
		 * Always clears the fling flag; the velocities and counter are zeroed only if a fling was
		 * running.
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


	private float oldX, oldY;


	/**
	 * Fling speed thresholds in pixels per second, compared with the absolute detector velocities.
	 */
	private static final long TOUCH_FLING_SENSITIVY = 700;
	private static final long TOUCH_FLING_SENSITIVY_X = 5000;
	private static final long TOUCH_FLING_SENSITIVY_Y = 5000;


	private static final long TOUCH_AUTO_MODE_TIME = 6000;


	/**
	 * Touch state values, also passed as the state argument to the native renderer.
	 */
	private static final int NOW_SINGLE_TOUCH = 3;
	private static final int NOW_MULTI_TOUCH = 4;
	private static final int CAMERA_FLING = 1;
	private static final int LOCK = 2;

	private static final int MAP_FOLLOW_HEAD_UP = 0;
	private static final int MAP_FOLLOW_NORTH_UP = 1;
	private static final int MAP_FOLLOW_3D_HEAD_UP = 2;

	public void mapMoveCurPos() {


	}

	/**
	 * Hands an animation to the native map. When m_bViewPoiPosition is set, the host gets a
	 * two-touch center of (0, 0) and an up notice 100 ms later, on a Handler bound to the calling
	 * thread's looper.
	 */
	public void setAniInfo(MapAnimation aniInfo) {
		if (mMapAni != null) {
			mMapAni.setAnimationInfo(ANaviApplication.m_MapautoSubMap, aniInfo);
		}


		if (m_gApp.m_bViewPoiPosition) {
			new Handler().postDelayed(new Runnable() {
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
	 * The native call takes parallel arrays, so the single pin is wrapped in one-element arrays.
	 */
	public void setPinImg(double dLonX, double dLatY, int nPinType) {
		double coordX[] = {dLonX};
		double coordY[] = {dLatY};
		int imgIdx[] = {nPinType};

		Log.i(TAG, "##### coordX : " + coordX[0] + " coordY : " + coordY[0]);

		NativeNavi.nativeMapSetPinPos(ANaviApplication.m_MapautoSubMap, imgIdx, coordX, coordY);
	}


	/**
	 * Cancels every pending post on the touch handler and stops the running map animation.
	 */
	public void onCustomZoomInOutEnd(boolean bTouchDown) {
		mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
		mTouchUpdateHander.removeCallbacksAndMessages(null);

		mMapAni.Reset();
	}


	/**
	 * Zooms to fLevel with animation. Going above 13 flattens the view to angle 0 and tilt 0,
	 * saving the mode, angle and tilt once; going to 13 or below restores a tilt based on the
	 * saved mode and clears the saved flag.
	 */
	public void onMapLevelInOut(float fLevel) {
		mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
		mTouchUpdateHander.removeCallbacksAndMessages(null);


		mMapAni.Reset();


		int nCurState = mTouchInfo.getState();

		// Example: at 15 from mode 2, the mode, angle and tilt are saved and angle and tilt
		// animate to 0, with the center moved to y 0.5 if locked. A later call with 12 moves the
		// center to y 0.77 if locked and sets tilt 0 with animation type 0.
		if (fLevel > 13.0f) {

			if (!m_bManualChangeMapMode) {

				m_nBeforeMapMode = m_gApp.m_nCurMapMode;
				m_bManualChangeMapMode = true;

				m_fBeforeAngle = NativeNavi.nativeMapGetViewAngle(ANaviApplication.m_MapautoSubMap);

				m_fBeforeTilt = NativeNavi.nativeMapGetViewTilt(ANaviApplication.m_MapautoSubMap);

			}


			if (nCurState == LOCK) {

				m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.5f, m_nZoomInOutAniType);
			}

			m_ViewModeAni.setAngle(0.0f, m_nZoomInOutAniType);
			m_ViewModeAni.setTilt(0.0f, m_nZoomInOutAniType);

		} else {

			if (m_bManualChangeMapMode) {

				switch (m_nBeforeMapMode) {

					case MAP_FOLLOW_3D_HEAD_UP:

						if (nCurState == LOCK) {

							m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, m_nZoomInOutAniType);
						}

						m_ViewModeAni.setTilt(0.0f, 0);
						break;

					case MAP_FOLLOW_NORTH_UP:

						if (nCurState == LOCK) {

							m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.5f, m_nZoomInOutAniType);
						}

						m_ViewModeAni.setTilt(0.0f, m_nZoomInOutAniType);
						break;

					// Head-up is the only saved mode that gets its saved tilt back.
					case MAP_FOLLOW_HEAD_UP:

						if (nCurState == LOCK) {

							m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, m_nZoomInOutAniType);
						}

						m_ViewModeAni.setTilt(m_fBeforeTilt, m_nZoomInOutAniType);
						break;
				}

				m_bManualChangeMapMode = false;
			}

		}

		// In every case the level animates from the map's current level to fLevel.
		m_ViewModeAni.setLevel(NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapautoSubMap), fLevel, 5);

		// The pending posts and the old animation were reset at the start, and the combined
		// targets are installed here.
		mMapAni.setAnimationInfo(ANaviApplication.m_MapautoSubMap, m_ViewModeAni);

	}


	/**
	 * Values 0, 1 and 2 select head-up, north-up and 3D head-up and are passed to the native map;
	 * any other value changes nothing.
	 */
	public void setMapViewMode(int mode) {
		switch (mode) {
			case 0:
				mMapViewMode = MAP_FOLLOW_HEAD_UP;

				NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapautoSubMap, MAP_FOLLOW_HEAD_UP);
				break;
			case 1:
				mMapViewMode = MAP_FOLLOW_NORTH_UP;

				NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapautoSubMap, MAP_FOLLOW_NORTH_UP);
				break;
			case 2:
				mMapViewMode = MAP_FOLLOW_3D_HEAD_UP;

				NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapautoSubMap, MAP_FOLLOW_3D_HEAD_UP);

			default:
				break;
		}

	}
}
