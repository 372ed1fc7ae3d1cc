/*
 * Feeds the main menu list with rows of a label and an icon, built from the menu item objects
 * passed in. getView reuses row views through a ViewHolder stored in each view's tag. It reads
 * each item's name, image resource and enabled flag directly from the item's fields. Disabled
 * items get a dimmed text colour, and enabled ones get white.
 */
package biz.garvoza.newanavi.list;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import biz.garvoza.R;
import biz.garvoza.newanavi.ANaviApplication;

import java.util.ArrayList;

public class mainMenuItemListAdapter extends BaseAdapter {
	private Context					m_Context				= null;
	private LayoutInflater			l_Inflater;
	private ANaviApplication		m_gApp;

	/**
	 * Held by reference rather than copied; getCount and getItem read it on each call.
	 */
	private ArrayList<mainMenuItemDetailList> mainMenuDetailsrrayList;
	
	public mainMenuItemListAdapter(Context c, ArrayList<mainMenuItemDetailList> r) {
		m_Context = c;
		
		mainMenuDetailsrrayList = r;
		l_Inflater = LayoutInflater.from(c);
		m_gApp = (ANaviApplication)m_Context.getApplicationContext();
	}

	// 아이템의 개수
	public int getCount() {
		return mainMenuDetailsrrayList.size();
	}
	// position 위치의 아이템을 반환
	public Object getItem(int position) {
		return mainMenuDetailsrrayList.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// 현재(position)의 아이템 뷰를 생성하거나 재사용
		if (convertView == null) {
			convertView = l_Inflater.inflate(R.layout.list_mainmenu, null);
			holder = new ViewHolder();
			holder.txt_itemMenuName = (TextView) convertView.findViewById(R.id.TextView01);
			holder.img_itemImageView = (ImageView) convertView.findViewById(R.id.menuimg);
			// The holder is created once per inflated row and read back from the tag whenever the
			// list recycles that row.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txt_itemMenuName.setText(mainMenuDetailsrrayList.get(position).m_strMenuName);
		// m_nImgSrc must be a valid drawable resource id; it is applied as the view's background,
		// not as its image source.
		holder.img_itemImageView.setBackgroundResource(mainMenuDetailsrrayList.get(position).m_nImgSrc);

		// The colour is set in both branches because a recycled row may otherwise keep the colour
		// of a different item.
		if(!mainMenuDetailsrrayList.get(position).m_bEnable)
		holder.txt_itemMenuName.setTextColor(m_Context.getResources().getColor(R.color.fatos_setting_disable_color));
		else
		holder.txt_itemMenuName.setTextColor(Color.WHITE);
		return convertView;
	}
	
	static class ViewHolder {
		TextView txt_itemMenuName;
		ImageView img_itemImageView;
	};
}
