/*
 * Settings holder for one swipe-menu button, read directly through its package-private fields by
 * SwipeMenuListView.
 */
package biz.garvoza.exlib.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** One button of a SwipeMenu: background, width, and an icon or a title. */
public class SwipeMenuItem {
    final Context context;
    Drawable background;
    /**
     * width is the button's layout width in pixels; icon 0 adds no image; titleSize is in sp.
     */
    int width, icon, titleSize = 16, titleColor = 0xFFFFFFFF;
    /**
     * A null title adds no text view.
     */
    String title;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) { this.background = background; }

    public void setWidth(int width) { this.width = width; }

    public void setIcon(int icon) { this.icon = icon; }

    public void setTitle(String title) { this.title = title; }

    public void setTitleSize(int titleSize) { this.titleSize = titleSize; }

    public void setTitleColor(int titleColor) { this.titleColor = titleColor; }
}
