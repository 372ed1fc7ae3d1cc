package biz.velmeno.anavi.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that reports each scroll change of a user's scroll and, after
 * startScrollerTask, the moment the scroll comes to rest (the position is polled every 100 ms).
 * mIsScrolling is true from the touch to that rest; the code's own scrolls (setScrollX, the snap)
 * are not reported, so the value they show stays the callers' index.
 */
public class ScrollEventView extends HorizontalScrollView {
    private static final int DELAY_MILLIS = 100;

    public interface OnScrollStoppedListener {
        void onScrollStopped();
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t);
    }

    public boolean mIsScrolling = false;
    private OnScrollStoppedListener mStoppedListener;
    private OnScrollChangedListener mChangedListener;
    private int mLastScrollX;

    private final Runnable mScrollerTask = new Runnable() {
        public void run() {
            if (mLastScrollX == getScrollX()) {
                mIsScrolling = false;
                if (mStoppedListener != null) mStoppedListener.onScrollStopped();
            } else {
                mLastScrollX = getScrollX();
                postDelayed(mScrollerTask, DELAY_MILLIS);
            }
        }
    };

    public ScrollEventView(Context context) {
        super(context);
    }

    public ScrollEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollStoppedListener(OnScrollStoppedListener listener) {
        mStoppedListener = listener;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mChangedListener = listener;
    }

    public void startScrollerTask() {
        mLastScrollX = getScrollX();
        removeCallbacks(mScrollerTask);
        postDelayed(mScrollerTask, DELAY_MILLIS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) mIsScrolling = true;
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mIsScrolling && mChangedListener != null) mChangedListener.onScrollChanged(l, t);
    }
}
