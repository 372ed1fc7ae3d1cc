// Stand-in for the AndroidFillableLoaders library (com.github.jorgecastillo), which no registry serves.
package com.github.jorgecastillo;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;

import androidx.core.graphics.PathParser;

import com.github.jorgecastillo.clippingtransforms.ClippingTransform;
import com.github.jorgecastillo.listener.OnStateChangeListener;

/**
 * Draws an SVG path's outline, then fills it through the clipping transform. It starts once it is
 * on screen and reports each state to the listener.
 */
public class FillableLoader extends View {
    public static final int NOT_STARTED = 0, STROKE_STARTED = 1, FILL_STARTED = 2, FINISHED = 3;

    private final Path path;
    private final int originalWidth, originalHeight, strokeDrawingDuration, fillDuration;
    private final ClippingTransform clippingTransform;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG), fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnStateChangeListener listener;
    private int state = NOT_STARTED;
    private float phase;

    FillableLoader(Context context, String svgPath, int originalWidth, int originalHeight, int strokeWidth, int strokeColor,
                   int fillColor, int strokeDrawingDuration, int fillDuration, ClippingTransform clippingTransform) {
        super(context);
        Path parsed = svgPath == null || svgPath.isEmpty() ? null : PathParser.createPathFromPathData(svgPath);
        path = parsed != null ? parsed : new Path();
        this.originalWidth = Math.max(1, originalWidth);
        this.originalHeight = Math.max(1, originalHeight);
        this.strokeDrawingDuration = strokeDrawingDuration;
        this.fillDuration = fillDuration;
        this.clippingTransform = clippingTransform;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(strokeColor);
        fillPaint.setColor(fillColor);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Drawing starts on its own once the view is attached, and only from NOT_STARTED, so
        // attaching again does not replay it; the library's FillableLoader instead waits for the
        // app to call its start() method.
        if (state == NOT_STARTED) runPhase(STROKE_STARTED, strokeDrawingDuration);
    }

    private void runPhase(final int newState, int duration) {
        setState(newState);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
            if (a.getAnimatedFraction() >= 1f) {
                if (newState == STROKE_STARTED) runPhase(FILL_STARTED, fillDuration);
                else setState(FINISHED);
            }
        });
        animator.start();
    }

    private void setState(int newState) {
        state = newState;
        if (listener != null) listener.onStateChange(newState);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Matrix m = new Matrix();
        m.setScale((float) getWidth() / originalWidth, (float) getHeight() / originalHeight);
        Path scaled = new Path();
        path.transform(m, scaled);
        if (state == STROKE_STARTED) {
            Path part = new Path();
            PathMeasure measure = new PathMeasure(scaled, false);
            do {
                measure.getSegment(0, measure.getLength() * phase, part, true);
            } while (measure.nextContour());
            canvas.drawPath(part, strokePaint);
        } else if (state >= FILL_STARTED) {
            canvas.drawPath(scaled, strokePaint);
            canvas.save();
            clippingTransform.transform(canvas, state == FINISHED ? 1f : phase, this);
            canvas.drawPath(scaled, fillPaint);
            canvas.restore();
        }
    }
}
