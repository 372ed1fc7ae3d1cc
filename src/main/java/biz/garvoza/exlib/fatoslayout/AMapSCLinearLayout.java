/*
 * LinearLayout that hands each child, as it is added, to AMapSCConfig.scale, which multiplies the
 * child's positive pixel width, height and margins by the configured screen ratio.
 */
package biz.garvoza.exlib.fatoslayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import biz.garvoza.exlib.fatoslayout.config.AMapSCConfig;

/** LinearLayout whose children's fixed sizes follow the screen config (AMapSCConfig). */
public class AMapSCLinearLayout extends LinearLayout {
    public AMapSCLinearLayout(Context context) {
        super(context);
    }

    public AMapSCLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Runs once the child already holds its layout params.
        AMapSCConfig.scale(child);
    }
}
