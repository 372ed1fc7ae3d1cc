package biz.garvoza.newanavi.list;

import android.content.Context;

import java.util.ArrayList;

/**
 * The favourite EV stations list: the rows of the recent EV stations list.
 */
public class evSearchFavoriteDataItemListAdapter extends evSearchRecentDataItemListAdapter {
	public evSearchFavoriteDataItemListAdapter(Context context, ArrayList<evSearchDataItemDetailList> Data) {
		super(context, Data);
	}
}
