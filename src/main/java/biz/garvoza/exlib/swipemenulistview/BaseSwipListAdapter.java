package biz.garvoza.exlib.swipemenulistview;

import android.widget.BaseAdapter;

/** Base of the adapters whose rows a SwipeMenuListView can swipe open. */
public abstract class BaseSwipListAdapter extends BaseAdapter {
}
