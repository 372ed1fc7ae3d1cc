package biz.garvoza.nativeMap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Surface of the map views. The engine draws the map itself, so this view only runs the
 * renderer's life cycle: surface created and changed when the view gets its size, then frames
 * (draw, then swap end) on the UI thread, continuously or on request. No GL context is made;
 * the renderer gets null for GL10 and EGLConfig.
 */
public class FatosGLSurfaceView extends SurfaceView {

    public static final int RENDERMODE_WHEN_DIRTY = 0;
    public static final int RENDERMODE_CONTINUOUSLY = 1;

    private static final long FRAME_DELAY = 40;

    public interface Renderer {
        void onSurfaceCreated(GL10 gl, EGLConfig config);
        void onSurfaceChanged(GL10 gl, int width, int height);
        void onDrawFrame(GL10 gl);
        void onSwapEnd(int nSwapCount);
        void onMemoryWarnning();
    }

    private final Handler m_Handler = new Handler(Looper.getMainLooper());
    private Renderer m_Renderer = null;
    private int m_nRenderMode = RENDERMODE_CONTINUOUSLY;
    private boolean m_bSurfaceCreated = false;
    private boolean m_bPaused = false;
    private boolean m_bFramePending = false;
    private boolean m_bDrawing = false;
    private int m_nSwapCount = 0;

    private final Runnable m_Frame = new Runnable() {
        @Override
        public void run() {
            m_bFramePending = false;
            if (m_Renderer == null || !m_bSurfaceCreated || m_bPaused)
                return;
            m_bDrawing = true;
            m_Renderer.onDrawFrame(null);
            m_Renderer.onSwapEnd(++m_nSwapCount);
            m_bDrawing = false;
            if (m_nRenderMode == RENDERMODE_CONTINUOUSLY)
                postFrame(FRAME_DELAY);
        }
    };

    public FatosGLSurfaceView(Context context) {
        super(context);
    }

    public FatosGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // No GL context is made, so the context version and surface format are not used.
    public void setEGLContextClientVersion(int version) {
    }

    public void setEGLConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil, int multisample) {
    }

    public void setRenderer(Renderer renderer) {
        m_Renderer = renderer;
    }

    public void setRenderMode(int renderMode) {
        m_nRenderMode = renderMode;
        if (renderMode == RENDERMODE_CONTINUOUSLY)
            requestRender();
    }

    public int getRenderMode() {
        return m_nRenderMode;
    }

    /**
     * A GL thread draws while the UI thread works, so a frame asked for from the UI thread runs
     * before the work queued behind it (from a frame itself, at the next turn).
     */
    public void requestRender() {
        if (m_bDrawing) {
            postFrame(0);
            return;
        }
        m_Handler.removeCallbacks(m_Frame);
        m_bFramePending = true;
        m_Handler.postAtFrontOfQueue(m_Frame);
    }

    private void postFrame(long delay) {
        if (m_bFramePending)
            return;
        m_bFramePending = true;
        m_Handler.postDelayed(m_Frame, delay);
    }

    public void onPause() {
        m_bPaused = true;
        m_Handler.removeCallbacks(m_Frame);
        m_bFramePending = false;
    }

    public void onResume() {
        m_bPaused = false;
        requestRender();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (m_Renderer == null || w == 0 || h == 0)
            return;
        if (!m_bSurfaceCreated) {
            m_Renderer.onSurfaceCreated(null, null);
            m_bSurfaceCreated = true;
        }
        m_Renderer.onSurfaceChanged(null, w, h);
        requestRender();
    }

    /**
     * The surface is gone: subclasses free their map handle here.
     */
    public void onDestroy() {
    }

    @Override
    protected void onDetachedFromWindow() {
        m_Handler.removeCallbacks(m_Frame);
        m_bFramePending = false;
        m_bSurfaceCreated = false;
        onDestroy();
        super.onDetachedFromWindow();
    }
}
