package biz.garvoza.exlib.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/** The buttons that a row of a SwipeMenuListView shows when it is swiped open. */
public class SwipeMenu {
    private final List<SwipeMenuItem> mItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
