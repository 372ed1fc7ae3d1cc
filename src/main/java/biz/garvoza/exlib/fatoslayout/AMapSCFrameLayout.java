/*
 * FrameLayout that hands each child, as it is added, to AMapSCConfig.scale, which multiplies the
 * child's positive pixel width, height and margins by the configured screen ratio.
 */
package biz.garvoza.exlib.fatoslayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import biz.garvoza.exlib.fatoslayout.config.AMapSCConfig;

/** FrameLayout whose children's fixed sizes follow the screen config (AMapSCConfig). */
public class AMapSCFrameLayout extends FrameLayout {
    public AMapSCFrameLayout(Context context) {
        super(context);
    }

    public AMapSCFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Runs once the child already holds its layout params.
        AMapSCConfig.scale(child);
    }
}
