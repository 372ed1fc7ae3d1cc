package biz.garvoza.exlib.fatoslayout.config;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Screen config of the AMapSC layouts: the design screen (width and height in pixels at a design
 * density) against the real one. The layouts scale their children's fixed sizes and margins by
 * the ratio of the real screen's width (mode 0) or height (other modes) in dp to the design's.
 */
public class AMapSCConfig {
    private static AMapSCConfig sInstance;
    // layout params already scaled, so a view that is added again is not scaled twice
    private static final Map<ViewGroup.LayoutParams, Boolean> sScaled = Collections.synchronizedMap(new WeakHashMap<>());
    private final float mScale;
    private boolean mDebug;

    private AMapSCConfig(float scale) {
        mScale = scale;
    }

    public static void create(Context context, int designWidth, int designHeight, double designDensity, int mode) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float real = (mode == 0 ? dm.widthPixels : dm.heightPixels) / dm.density;
        float design = (float) ((mode == 0 ? designWidth : designHeight) / designDensity);
        sInstance = new AMapSCConfig(real / design);
    }

    public static AMapSCConfig getInstance() {
        return sInstance;
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    /** Scales a child's fixed size and margins; without a config the child stays as it is. */
    public static void scale(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (sInstance == null || sInstance.mScale == 1f || lp == null || sScaled.put(lp, true) != null) return;
        float s = sInstance.mScale;
        if (lp.width > 0) lp.width = Math.round(lp.width * s);
        if (lp.height > 0) lp.height = Math.round(lp.height * s);
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
            m.setMargins(Math.round(m.leftMargin * s), Math.round(m.topMargin * s), Math.round(m.rightMargin * s), Math.round(m.bottomMargin * s));
        }
        if (sInstance.mDebug) Log.d("AMapSCConfig", child + " scaled by " + s);
    }
}
