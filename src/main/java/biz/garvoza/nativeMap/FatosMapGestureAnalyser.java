/*
 * Classifies a two-finger move against a recorded start. trackGesture stores where the first two
 * pointers are. Each later getGesture measures how far they have travelled from there and keeps
 * the verdict in mCurStatus, which getCurStatus returns without measuring again. After
 * untrackGesture, and until the next two-pointer trackGesture, getGesture only repeats the last
 * verdict.
 */
package biz.garvoza.nativeMap;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Sorts a two-finger move by how the fingers travelled since they were tracked:
 * 21/22 both up/down (tilt), 23/24 both left/right, 25/26 apart/together (pinch),
 * 11 a move too small or mixed to tell.
 */
public class FatosMapGestureAnalyser {

    private static final int GESTURE_UNKNOWN = 11;
    private static final int GESTURE_UP = 21;
    private static final int GESTURE_DOWN = 22;
    private static final int GESTURE_LEFT = 23;
    private static final int GESTURE_RIGHT = 24;
    private static final int GESTURE_SPREAD = 25;
    private static final int GESTURE_PINCH = 26;

    private final float mSlop;
    private final float[] mStartX = new float[2];
    private final float[] mStartY = new float[2];
    private boolean mTracking = false;
    private int mCurStatus = GESTURE_UNKNOWN;

    public FatosMapGestureAnalyser(Context context) {
        // The threshold is 10 density-independent pixels expressed in screen pixels. At density
        // 2.0 it is 20 px, so a pinch or spread needs the finger span to change by more than 40
        // px.
        mSlop = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void trackGesture(MotionEvent e) {
        int n = Math.min(e.getPointerCount(), 2);
        for (int i = 0; i < n; i++) {
            mStartX[i] = e.getX(i);
            mStartY[i] = e.getY(i);
        }
        // An event with one pointer still records that pointer but leaves tracking off, so
        // getGesture keeps reporting the old status until a two-pointer event is tracked.
        mTracking = n == 2;
        mCurStatus = GESTURE_UNKNOWN;
    }

    public void untrackGesture() {
        mTracking = false;
    }

    public int getCurStatus() {
        return mCurStatus;
    }

    public int getGesture(MotionEvent e) {
        if (!mTracking || e.getPointerCount() < 2)
            return mCurStatus;
        // Screen y grows downward, so a negative dy is an upward move and yields GESTURE_UP.
        float dx0 = e.getX(0) - mStartX[0], dy0 = e.getY(0) - mStartY[0];
        float dx1 = e.getX(1) - mStartX[1], dy1 = e.getY(1) - mStartY[1];
        float spanStart = (float) Math.hypot(mStartX[0] - mStartX[1], mStartY[0] - mStartY[1]);
        float span = (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
        // The span change is tested first, so fingers that move apart while both drift up count as
        // a spread. Example at slop 20: a span going from 100 to 150 differs by 50, which is over
        // 40, giving 25. The vertical branch also needs each finger's vertical travel to beat its
        // horizontal travel; the horizontal branch has no such test, because vertical moves were
        // already caught.
        if (Math.abs(span - spanStart) > mSlop * 2)
            mCurStatus = span > spanStart ? GESTURE_SPREAD : GESTURE_PINCH;
        else if (Math.abs(dy0) > mSlop && Math.abs(dy1) > mSlop && Math.signum(dy0) == Math.signum(dy1)
                && Math.abs(dy0) > Math.abs(dx0) && Math.abs(dy1) > Math.abs(dx1))
            mCurStatus = dy0 < 0 ? GESTURE_UP : GESTURE_DOWN;
        else if (Math.abs(dx0) > mSlop && Math.abs(dx1) > mSlop && Math.signum(dx0) == Math.signum(dx1))
            mCurStatus = dx0 < 0 ? GESTURE_LEFT : GESTURE_RIGHT;
        else
            mCurStatus = GESTURE_UNKNOWN;
        return mCurStatus;
    }
}
