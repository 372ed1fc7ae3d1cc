/*
 * Shows versionItemDetailList rows in the platform two-line layout, with the name in the first
 * text and the version in the second. The caller's list is used directly, and every row is
 * enabled.
 */
package biz.garvoza.newanavi.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the version info list: a name over its version text.
 */
public class versionItemListAdapter extends BaseAdapter {
	private LayoutInflater						l_Inflater;
	private ArrayList<versionItemDetailList>	versionItemList;

	public versionItemListAdapter(Context context, ArrayList<versionItemDetailList> list) {
		l_Inflater = LayoutInflater.from(context);
		versionItemList = list;
	}

	public int getCount() {
		return versionItemList.size();
	}

	public Object getItem(int position) {
		return versionItemList.get(position);
	}

	/**
	 * The position serves as the id, so ids shift when the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given, so both texts are set on every call to
		// overwrite the previous row's.
		if (convertView == null) {
			convertView = l_Inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		versionItemDetailList item = versionItemList.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item.m_strSettingName);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(item.m_strSettingDataName);
		return convertView;
	}
}
