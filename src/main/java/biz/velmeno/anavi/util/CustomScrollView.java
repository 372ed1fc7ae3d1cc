/*
 * Extends a horizontal scroll view to tell a listener when a fling starts and when scrolling
 * settles. fling reports the start and schedules mScrollChecker, which polls getScrollX every
 * DELAY_MILLIS and reports the stop once two polls differ by under 100 pixels; lifting a finger
 * also reports a stop and cancels pending polls. Nothing is reported until a listener is set.
 */
package biz.velmeno.anavi.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class CustomScrollView extends HorizontalScrollView {

    private static final String TAG = "CustomScrollView";
    private static final int DELAY_MILLIS = 100;
    private OnFlingListener mFlingListener;
    private int mPreviousPosition;

    private int number=0;


    public interface OnFlingListener {
        void onFlingStarted();

        void onFlingStopped(int currentPosition);
    }

    private Runnable mScrollChecker = new Runnable() {
        public void run() {
            int newPosition = getScrollX();
            // Example: positions 500 then 560 differ by 60, under 100, so the stop is reported at
            // 560; 500 then 700 differ by 200, so 700 is stored and another poll is posted.
            if (Math.abs(mPreviousPosition - newPosition) < 100) {
                mFlingListener.onFlingStopped(getScrollX());
                // Clears any further copies of this runnable still queued, such as one posted by a
                // second fling.
                removeCallbacks(mScrollChecker);
            } else {
                mPreviousPosition = getScrollX();
                postDelayed(mScrollChecker, DELAY_MILLIS);
            }
        }
    };

    public CustomScrollView(final Context context) {
        this(context, null);
    }

    public CustomScrollView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void fling(int velocityX) {
        super.fling(velocityX);
        Log.d(TAG, "velocity : " + velocityX);
        if (mFlingListener != null) {
            mFlingListener.onFlingStarted();
            // The first check compares against the position where this fling started.
            mPreviousPosition = getScrollX();
            postDelayed(mScrollChecker, DELAY_MILLIS);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (ev.getAction() == 0 /*MotionEvent.ACTION_DOWN*/){
            number = this.getScrollX();
        }
        // This runs before super.onTouchEvent, so the stop is reported and old polls are removed
        // before any fling the superclass starts from this same lift schedules a new poll.
        if (ev.getAction() == 1/*MotionEvent.ACTION_UP*/ && mFlingListener != null) {
            number=0;
            mFlingListener.onFlingStopped(this.getScrollX());
            // Stop any pending scroll check
            removeCallbacks(mScrollChecker);

        }
        return super.onTouchEvent(ev);
    }



    public OnFlingListener getOnFlingListener() {
        return mFlingListener;
    }

    public void setOnFlingListener(final OnFlingListener flingListener) {
        mFlingListener = flingListener;
    }


}
