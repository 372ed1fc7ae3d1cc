package biz.velmeno.anavi.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Frees a view tree's images before the views are dropped.
 */
public class MemoryUtility {
    /** Clears the image and background of each view under root, then removes root's children. */
    public static void recursiveRecycle2(View root) {
        if (root == null) return;
        root.setBackground(null);
        if (root instanceof ImageView) {
            ((ImageView) root).setImageDrawable(null);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                recursiveRecycle2(group.getChildAt(i));
            }
            group.removeAllViews();
        }
    }
}
