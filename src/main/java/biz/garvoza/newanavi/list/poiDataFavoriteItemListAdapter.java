package biz.garvoza.newanavi.list;

import android.content.Context;

import java.util.ArrayList;

/**
 * The favourite POI list: the rows of the POI list.
 */
public class poiDataFavoriteItemListAdapter extends poiDataItemListAdapter {
	public poiDataFavoriteItemListAdapter(Context context, ArrayList<poiDataItemDetailList> aData) {
		super(context, aData);
	}
}
