package biz.garvoza.exlib.numberprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Horizontal bar: the reached part, the percentage text, then the unreached part. */
public class NumberProgressBar extends View {
    public enum ProgressTextVisibility { Visible, Invisible }

    private int mMax = 100, mProgress;
    private int mReachedBarColor = Color.rgb(66, 145, 241), mUnreachedBarColor = Color.rgb(204, 204, 204);
    private float mReachedBarHeight, mUnreachedBarHeight;
    private boolean mTextVisible = true;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnProgressBarListener mListener;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = context.getResources().getDisplayMetrics().density;
        mReachedBarHeight = 1.5f * dp;
        mUnreachedBarHeight = dp;
        mPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public int getMax() { return mMax; }

    public int getProgress() { return mProgress; }

    public void setMax(int max) {
        if (max > 0) {
            mMax = max;
            invalidate();
        }
    }

    public void setProgress(int progress) {
        if (progress <= mMax && progress >= 0) {
            mProgress = progress;
            invalidate();
        }
        if (mListener != null) mListener.onProgressChange(mProgress, mMax);
    }

    public void setProgressTextSize(float size) {
        mPaint.setTextSize(size);
        invalidate();
    }

    public void setProgressTextVisibility(ProgressTextVisibility visibility) {
        mTextVisible = visibility == ProgressTextVisibility.Visible;
        invalidate();
    }

    public void setReachedBarColor(int color) {
        mReachedBarColor = color;
        invalidate();
    }

    public void setUnreachedBarColor(int color) {
        mUnreachedBarColor = color;
        invalidate();
    }

    public void setReachedBarHeight(float height) {
        mReachedBarHeight = height;
    }

    public void setUnreachedBarHeight(float height) {
        mUnreachedBarHeight = height;
    }

    public void setOnProgressBarListener(OnProgressBarListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft(), right = getWidth() - getPaddingRight(), cy = getHeight() / 2f;
        float reachedEnd = left + (right - left) * mProgress / mMax;
        String text = mProgress * 100 / mMax + "%";
        float textWidth = mTextVisible ? mPaint.measureText(text) : 0, gap = mTextVisible ? 4 : 0;
        mPaint.setColor(mReachedBarColor);
        canvas.drawRect(left, cy - mReachedBarHeight / 2, Math.max(left, reachedEnd - gap), cy + mReachedBarHeight / 2, mPaint);
        if (mTextVisible)
            canvas.drawText(text, reachedEnd, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        float unreachedStart = reachedEnd + textWidth + gap;
        if (unreachedStart < right) {
            mPaint.setColor(mUnreachedBarColor);
            canvas.drawRect(unreachedStart, cy - mUnreachedBarHeight / 2, right, cy + mUnreachedBarHeight / 2, mPaint);
        }
    }
}
