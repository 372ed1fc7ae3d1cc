/*
 * ListView that wraps each row from the caller's adapter in a FrameLayout with a menu of buttons
 * laid over one side, and shows that menu for at most one position at a time. Touch handling
 * detects a mostly horizontal drag that starts on a row. A drag in the swipe direction opens that
 * row's menu and a drag back closes it. The open position lives in mOpenPosition, which getView
 * and setOpenPosition both use to set menu visibility.
 */
package biz.garvoza.exlib.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView whose rows show the buttons of a SwipeMenu (built by the SwipeMenuCreator) when swiped
 * in the swipe direction, and hide them when swiped back. A button tap goes to the
 * OnMenuItemClickListener; the menu closes unless it returns true.
 */
public class SwipeMenuListView extends ListView {
    /**
     * The sign is multiplied with the drag distance: with LEFT a leftward drag opens the menu,
     * with RIGHT a rightward one.
     */
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = -1;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);
        void onSwipeEnd(int position);
    }

    public interface OnMenuStateChangeListener {
        void onMenuOpen(int position);
        void onMenuClose(int position);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnSwipeListener mOnSwipeListener;
    private OnMenuStateChangeListener mOnMenuStateChangeListener;
    private int mDirection = DIRECTION_LEFT;
    /**
     * The single position whose menu is shown, or INVALID_POSITION; mTouchPosition is the row
     * under the last ACTION_DOWN.
     */
    private int mOpenPosition = INVALID_POSITION, mTouchPosition;
    private float mDownX, mDownY;
    private boolean mSwiping;
    private final int mTouchSlop;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Minimum travel in pixels before a move counts as a swipe.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) { mMenuCreator = menuCreator; }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) { mOnMenuItemClickListener = listener; }

    public void setOnSwipeListener(OnSwipeListener listener) { mOnSwipeListener = listener; }

    public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) { mOnMenuStateChangeListener = listener; }

    public void setSwipeDirection(int direction) { mDirection = direction; }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        // The wrapper delegates counts, ids and view types to the caller's adapter and adds the
        // menu in getView.
        super.setAdapter(adapter == null ? null : new BaseAdapter() {
            public int getCount() { return adapter.getCount(); }
            public Object getItem(int position) { return adapter.getItem(position); }
            public long getItemId(int position) { return adapter.getItemId(position); }
            @Override public int getViewTypeCount() { return adapter.getViewTypeCount(); }
            @Override public int getItemViewType(int position) { return adapter.getItemViewType(position); }
            // Observers go to the inner adapter, so its notifyDataSetChanged refreshes this list.
            @Override public void registerDataSetObserver(DataSetObserver observer) { adapter.registerDataSetObserver(observer); }
            @Override public void unregisterDataSetObserver(DataSetObserver observer) { adapter.unregisterDataSetObserver(observer); }

            public View getView(int position, View convertView, ViewGroup parent) {
                // Any recycled view is a wrapper made below, since every row passes through this
                // method.
                FrameLayout row = (FrameLayout) convertView;
                // The inner adapter is offered the old content view, the wrapper's first child,
                // for reuse.
                View content = adapter.getView(position, row == null ? null : row.getChildAt(0), parent);
                // A fresh or different content view gets a fresh wrapper, and with it a new menu
                // from the creator.
                if (row == null || row.getChildAt(0) != content) {
                    row = new FrameLayout(getContext());
                    row.addView(content);
                    row.addView(buildMenuView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT, mDirection == DIRECTION_LEFT ? Gravity.END : Gravity.START));
                }
                // Rows are recycled, so the tag and the menu visibility are reset on every call.
                row.setTag(position);
                row.getChildAt(1).setVisibility(position == mOpenPosition ? VISIBLE : GONE);
                return row;
            }
        });
    }

    private View buildMenuView() {
        // A new menu for each wrapper; without a creator it has no buttons.
        final SwipeMenu menu = new SwipeMenu();
        if (mMenuCreator != null) mMenuCreator.create(menu);
        LinearLayout menuView = new LinearLayout(getContext());
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            LinearLayout button = new LinearLayout(getContext());
            button.setGravity(Gravity.CENTER);
            button.setBackground(item.background);
            if (item.icon != 0) {
                ImageView icon = new ImageView(getContext());
                icon.setImageResource(item.icon);
                button.addView(icon);
            }
            if (item.title != null) {
                TextView title = new TextView(getContext());
                title.setText(item.title);
                title.setTextSize(item.titleSize);
                title.setTextColor(item.titleColor);
                button.addView(title);
            }
            final int index = i;
            button.setOnClickListener(v -> {
                // The click goes from the button to the menu view to the row wrapper, whose tag
                // holds the adapter position set in getView.
                int position = (Integer) ((View) v.getParent().getParent()).getTag();
                // Returning true keeps the menu open; no listener, or a false result, closes it.
                if (mOnMenuItemClickListener == null || !mOnMenuItemClickListener.onMenuItemClick(position, menu, index))
                    setOpenPosition(INVALID_POSITION);
            });
            menuView.addView(button, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return menuView;
    }

    private void setOpenPosition(int position) {
        int old = mOpenPosition;
        mOpenPosition = position;
        // Close is reported before open; setting the already-open position reports both for it.
        if (old != INVALID_POSITION && mOnMenuStateChangeListener != null) mOnMenuStateChangeListener.onMenuClose(old);
        if (position != INVALID_POSITION && mOnMenuStateChangeListener != null) mOnMenuStateChangeListener.onMenuOpen(position);
        // Only attached rows are updated here; rows bound later get their visibility in getView.
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            // Child i shows position getFirstVisiblePosition() + i, e.g. child 2 with first
            // visible 10 is position 12.
            if (row instanceof FrameLayout && ((FrameLayout) row).getChildCount() > 1)
                ((FrameLayout) row).getChildAt(1).setVisibility(getFirstVisiblePosition() + i == position ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Each gesture restarts from its down point and the row under it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mTouchPosition = pointToPosition((int) mDownX, (int) mDownY);
            mSwiping = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && isSwipe(ev)) {
            // Takes a horizontal drag away from the row's children so that onTouchEvent receives
            // the rest of it.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE && (mSwiping || isSwipe(ev))) {
            if (!mSwiping && mOnSwipeListener != null) mOnSwipeListener.onSwipeStart(mTouchPosition);
            mSwiping = true;
            return true;
        }
        if (ev.getAction() == MotionEvent.ACTION_UP && mSwiping) {
            mSwiping = false;
            // With DIRECTION_LEFT (1), a drag from x 300 to 200 gives -100 × 1 < 0, so the menu
            // opens; the same drag with DIRECTION_RIGHT (-1) gives 100 and does not.
            boolean open = (ev.getX() - mDownX) * mDirection < 0;
            // A drag the other way closes the menu only when it was open on the touched row.
            if (open) setOpenPosition(mTouchPosition);
            else if (mOpenPosition == mTouchPosition) setOpenPosition(INVALID_POSITION);
            if (mOnSwipeListener != null) mOnSwipeListener.onSwipeEnd(mTouchPosition);
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isSwipe(MotionEvent ev) {
        float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
        // Horizontal travel must pass the slop and exceed twice the vertical: with a slop of 24,
        // dx 40 and dy 15 counts, while dx 40 and dy 25 does not.
        return mTouchPosition != INVALID_POSITION && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy) * 2;
    }
}
