/*
 * Draws a second native map in a GL surface view with no touch input: nativeCreateMapHandle(1)
 * creates its own handle, which is kept in this instance rather than in a shared static field.
 * initView creates and initializes the handle, then starts continuous rendering. The GL callbacks
 * set a fixed flat view at level 1200 centred in the surface, and each frame renders with zero
 * touch values. onSwapEnd paces frames to mFps, and onDestroy frees the handle.
 */
package biz.garvoza.nativeMap;

import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;

import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviInterface;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FatosTBTView extends FatosGLSurfaceView 
		implements FatosGLSurfaceView.Renderer {
	private int mFps = 30;    /* 30 FPS [DEFAULT] */
	private long mDelayTime = 33;
	private long mEndTime = 0;
	/**
	 * Per-instance handle, so several of these views do not overwrite each other's map.
	 */
	private long mMapHandle = 0;

	public FatosTBTView(Context context) {
		super(context);
		
		initView(context);
	}
	
	public FatosTBTView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initView(context);
	}
	
	private void initView(Context context) {
		setEGLContextClientVersion(2);
		mMapHandle = NativeNavi.nativeCreateMapHandle(1);
		
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        NativeNavi.nativeMapInitialize(mMapHandle, display, path);
        
        setRenderer(this);
        setRenderMode(1);
	}
			
	public int getFps() {
		return mFps;
	}
	
	/**
	 * Accepts only 1..60; mDelayTime becomes 1000/fps in whole milliseconds.
	 */
	public boolean setFps(int fps) {
		if (fps<=0 || fps>60) {
			return false;
		}
		mFps = fps;
		
		mDelayTime = 1000/mFps;
		return true;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		NativeNavi.nativeMapCreateGL(mMapHandle);
		
		NativeNavi.nativeMapSetViewAngle(mMapHandle, 0.0f);
        NativeNavi.nativeMapSetViewTilt(mMapHandle, 0.0f);
        NativeNavi.nativeMapSetViewLevel(mMapHandle, 1200.0f);

	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		NativeNavi.nativeMapViewSize(mMapHandle, width, height);
		// The centre is set again on every size change, keeping the map centred in the new
		// surface.
		NativeNavi.nativeSetMapCenter(mMapHandle, 0.5f, 0.5f);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
        // Renders with touch state 0 and zero offset, rotation and scale on every frame.
        NativeNavi.nativeMapUpdateRender(mMapHandle, 0, 0, 0, 0, 0);
	}

	@Override
	public void onSwapEnd(int nResult) {
		/* 지정된 FPS에 맞춰 Thread Sleep */
		// @mEndTime은 Render 완료 후 설정 해준다.
		if(mEndTime==0) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				// ignored
			}
		}
		else {
			long elapsedTime = System.currentTimeMillis() - mEndTime;
			// With mDelayTime 33, elapsed 10 ms sleeps 23 ms; elapsed 50 ms sleeps the 1 ms
			// minimum.
			long sleepTime = (elapsedTime<mDelayTime)? (mDelayTime-elapsedTime) : 1;
			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
				// ignored
			}
		}
				
		/* 그리기에 걸린 시간과 쓰레드 Sleep시간을 더한 전체 시간에 따라 FPS를 가늠할 수 있다. */
		
		/* 그리기를 끝낸 시간을 기록한다. (기록시간의 초기 값은 '0'이다.) */
		mEndTime = System.currentTimeMillis();
	}

	@Override
	public void onDestroy() {
        // Native cleanup runs only for a live handle while NaviInterface is initialized; zeroing
        // the handle afterwards makes a repeated call skip it.
        if (mMapHandle != 0 && NaviInterface.IsInitialize()) {
            NativeNavi.nativeMapDestroyGL(mMapHandle);
            NativeNavi.nativeDestroyMapHandle(mMapHandle);
        }
        
        mMapHandle = 0;
	}

	@Override
	public void onMemoryWarnning() {
		NativeNavi.nativeMapMemoryWarning(mMapHandle);
	}
}
