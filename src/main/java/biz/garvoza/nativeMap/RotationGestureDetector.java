/*
 * Follows two pointer ids through the raw touch stream. The first down sets the first id, and the
 * next pointer down sets the second and records the starting line angle. Each move while both are
 * present recomputes mAngle and calls the listener, which reads it back through getAngle.
 * onTouchEvent returns true for every event.
 */
package biz.garvoza.nativeMap;

import android.view.MotionEvent;

/**
 * Reports the turn of the line between the first two fingers, in degrees, since the second finger
 * went down.
 */
public class RotationGestureDetector {

    public interface OnRotationGestureListener {
        void OnRotation(RotationGestureDetector rotationDetector);
    }

    private static final int INVALID_POINTER_ID = -1;

    private final OnRotationGestureListener mListener;
    private int mPtrID1 = INVALID_POINTER_ID;
    private int mPtrID2 = INVALID_POINTER_ID;
    private float mStartAngle;
    private float mAngle;

    public RotationGestureDetector(OnRotationGestureListener listener) {
        mListener = listener;
    }

    public float getAngle() {
        return mAngle;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPtrID1 = event.getPointerId(event.getActionIndex());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the first extra finger after a tracked first one becomes the second; a
                // third finger is ignored. The angle restarts at 0, measured from the line through
                // both fingers at this event.
                if (mPtrID2 == INVALID_POINTER_ID && mPtrID1 != INVALID_POINTER_ID) {
                    mPtrID2 = event.getPointerId(event.getActionIndex());
                    mStartAngle = lineAngle(event);
                    mAngle = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPtrID1 != INVALID_POINTER_ID && mPtrID2 != INVALID_POINTER_ID
                        && event.findPointerIndex(mPtrID1) != -1 && event.findPointerIndex(mPtrID2) != -1) {
                    // Java's % keeps the sign of the dividend, so the difference lies in (-360,
                    // 360) before it is folded into [-180, 180]. Example: a start of 170° and a
                    // current -170° give 340, which folds to -20. Because screen y points down, a
                    // positive result is a counter-clockwise turn on screen.
                    float angle = (mStartAngle - lineAngle(event)) % 360.0f;
                    if (angle < -180.f) angle += 360.0f;
                    if (angle > 180.f) angle -= 360.0f;
                    mAngle = angle;
                    if (mListener != null)
                        mListener.OnRotation(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPtrID1 = INVALID_POINTER_ID;
                mPtrID2 = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting the first finger promotes the second to first. Any lift clears the
                // second id, so rotation stops until another finger goes down.
                if (event.getPointerId(event.getActionIndex()) == mPtrID1)
                    mPtrID1 = mPtrID2;
                mPtrID2 = INVALID_POINTER_ID;
                break;
        }
        return true;
    }

    private float lineAngle(MotionEvent event) {
        int i1 = event.findPointerIndex(mPtrID1);
        int i2 = event.findPointerIndex(mPtrID2);
        // This is the angle of the vector from the second finger to the first, in degrees within
        // -180..180 as atan2 returns it.
        return (float) Math.toDegrees(Math.atan2(event.getY(i1) - event.getY(i2), event.getX(i1) - event.getX(i2)));
    }
}
