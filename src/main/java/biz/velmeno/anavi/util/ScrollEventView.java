package biz.velmeno.anavi.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that reports each scroll step and, after startScrollerTask, the moment
 * the scroll comes to rest. mIsScrolling is true from a scroll step until that rest.
 */
public class ScrollEventView extends HorizontalScrollView {
    private static final int CHECK_DELAY = 100;

    public interface OnScrollChangedListener {
        void onScrollChanged(int diffX, int diffY);
    }

    public interface OnScrollStoppedListener {
        void onScrollStopped();
    }

    public boolean mIsScrolling = false;
    private int mInitialPosition;
    private OnScrollChangedListener mScrollChangedListener;
    private OnScrollStoppedListener mScrollStoppedListener;

    // compares the position with the one CHECK_DELAY ms earlier; equal means at rest
    private final Runnable mScrollerTask = new Runnable() {
        @Override
        public void run() {
            if (mInitialPosition - getScrollX() == 0) {
                mIsScrolling = false;
                if (mScrollStoppedListener != null) mScrollStoppedListener.onScrollStopped();
            } else {
                mInitialPosition = getScrollX();
                postDelayed(mScrollerTask, CHECK_DELAY);
            }
        }
    };

    public ScrollEventView(Context context) {
        super(context);
    }

    public ScrollEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mScrollChangedListener = listener;
    }

    public void setOnScrollStoppedListener(OnScrollStoppedListener listener) {
        mScrollStoppedListener = listener;
    }

    public void startScrollerTask() {
        mInitialPosition = getScrollX();
        removeCallbacks(mScrollerTask);
        postDelayed(mScrollerTask, CHECK_DELAY);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        mIsScrolling = true;
        if (mScrollChangedListener != null) mScrollChangedListener.onScrollChanged(l - oldl, t - oldt);
    }
}
