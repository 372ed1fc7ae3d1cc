package biz.garvoza.slidr;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import biz.garvoza.slidr.model.SlidrConfig;

/**
 * Slide to close: a drag to the right (from the left edge when the config says edge) moves the
 * screen's content along; let go past the distance threshold or faster than the velocity
 * threshold and the activity finishes, else the content slides back. The status bar shows the
 * secondary colour while sliding and the primary one at rest.
 */
public class Slidr {
    public static void attach(final Activity activity, final SlidrConfig config) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final View content = decor.getChildAt(0);
        FrameLayout panel = new FrameLayout(activity) {
            private float downX;
            private boolean dragging;
            private VelocityTracker tracker;

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = ev.getX();
                    dragging = false;
                } else if (ev.getAction() == MotionEvent.ACTION_MOVE && (!config.edge || downX <= config.touchSize)
                        && ev.getX() - downX > 16 * getResources().getDisplayMetrics().density) {
                    dragging = true;
                    if (config.secondaryColor != -1) activity.getWindow().setStatusBarColor(config.secondaryColor);
                }
                return dragging;
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                if (tracker == null) tracker = VelocityTracker.obtain();
                tracker.addMovement(ev);
                if (ev.getAction() == MotionEvent.ACTION_MOVE && (dragging || onInterceptTouchEvent(ev))) {
                    content.setTranslationX(Math.max(0, ev.getX() - downX));
                } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                    tracker.computeCurrentVelocity(1000);
                    float velocity = tracker.getXVelocity();
                    tracker.recycle();
                    tracker = null;
                    boolean wasDragging = dragging;
                    dragging = false;
                    if (wasDragging && (content.getTranslationX() > getWidth() * config.distanceThreshold || velocity > config.velocityThreshold)) {
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    } else {
                        content.animate().translationX(0).start();
                        if (config.primaryColor != -1) activity.getWindow().setStatusBarColor(config.primaryColor);
                    }
                }
                return true;
            }
        };
        decor.removeViewAt(0);
        panel.addView(content);
        decor.addView(panel, 0);
        // attached while a pager measures its pages (a page's fragment), the panel gets its own layout pass
        decor.post(decor::requestLayout);
    }
}
