/*
 * Callback that fills an empty SwipeMenu with buttons; SwipeMenuListView calls it for each row
 * wrapper it builds.
 */
package biz.garvoza.exlib.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
