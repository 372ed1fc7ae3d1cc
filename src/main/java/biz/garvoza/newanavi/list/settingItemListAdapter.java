/*
 * Lists settingItemDetailList rows in the platform two-line layout. The adapter keeps the caller's
 * list itself, so changes to it show after notifyDataSetChanged.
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
 * Rows of the general settings list: the setting's name over its current value. A disabled row
 * shows dimmed and takes no taps.
 */
public class settingItemListAdapter extends BaseAdapter {
	private LayoutInflater						l_Inflater;
	private ArrayList<settingItemDetailList>	settingItemList;

	public settingItemListAdapter(Context context, ArrayList<settingItemDetailList> list) {
		l_Inflater = LayoutInflater.from(context);
		settingItemList = list;
	}

	public int getCount() {
		return settingItemList.size();
	}

	public Object getItem(int position) {
		return settingItemList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return settingItemList.get(position).m_bEnable;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when no recycled row is given; the parent supplies layout params, but
			// the view is not attached here.
			convertView = l_Inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		settingItemDetailList item = settingItemList.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item.m_strSettingName);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(item.m_strSettingDataName);
		// Set on every bind, because a recycled row keeps the alpha of the setting it showed
		// before.
		convertView.setAlpha(item.m_bEnable ? 1.0f : 0.4f);
		return convertView;
	}
}
