/*
 * Lists POI entries in a list view using the same row layout as the favourites list, showing each
 * entry's name and address. Rows are recycled through a ViewHolder kept in the view tag. The row
 * at the static selected index is drawn with the highlight colour, and setSelectedItem triggers a
 * redraw.
 */
package biz.velmeno.anavi.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import biz.velmeno.anavi.R;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.common.VERTEX32;
import biz.garvoza.newanavi.ANaviApplication;

import java.util.ArrayList;

public class homeNcompanyListAdapter extends BaseAdapter {
    private Context m_Context = null;
    private LayoutInflater l_Inflater;
    private ANaviApplication m_gApp;

    private ArrayList<DtoPoiInfo> poiItemList;
    /**
     * Static, so every instance of this adapter shares one highlight index; -1 matches no row.
     */
    private static int mSelectedPosition=-1;

    public homeNcompanyListAdapter(Context context, ArrayList<DtoPoiInfo> results) {
        m_Context = context;
        poiItemList = results;
        l_Inflater = LayoutInflater.from(m_Context);
        m_gApp = (ANaviApplication) m_Context.getApplicationContext();
    }

    /**
     * Stores the index and notifies the list, so the visible rows repaint with the new highlight.
     */
    public void setSelectedItem(int selectedItem) {
        mSelectedPosition = selectedItem;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return poiItemList.size();
    }

    @Override
    public Object getItem(int i) {
        return poiItemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so it is not stable if the list changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Only new rows are inflated; the icon view is looked up but never set here, so it shows
        // whatever the layout defines.
        if (convertView == null) {
            convertView = l_Inflater.inflate(R.layout.favorite_list_item, null);
            holder = new ViewHolder();
            holder.txt_searchName = (TextView) convertView.findViewById(R.id.txt_poi_name);
            holder.txt_searchAddr = (TextView) convertView.findViewById(R.id.txt_poi_addr);
            holder.layout_Item = (LinearLayout) convertView.findViewById(R.id.listitem_layout);
            holder.imgFavorite = (ImageView) convertView.findViewById(R.id.fmp_img_favorite_homecompany);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txt_searchName.setText(poiItemList.get(i).strName);
        holder.txt_searchAddr.setText(poiItemList.get(i).strAddress);

        // These values are only written to the holder and are not read anywhere in this adapter.
        holder.strTelno = poiItemList.get(i).strTelNo;
        holder.vertext_wpCenter.x = poiItemList.get(i).dCenterX;
        holder.vertext_wpCenter.y = poiItemList.get(i).dCenterY;
        holder.vertext_wpGuide.x = poiItemList.get(i).dGuideX;
        holder.vertext_wpGuide.y = poiItemList.get(i).dGuideY;

        // Setting both colours keeps recycled rows from carrying over an old highlight.
        if (i == mSelectedPosition)
            convertView.setBackgroundColor(ContextCompat.getColor(m_Context, R.color.fmp_list_background_color_sel));
        else
            convertView.setBackgroundColor(ContextCompat.getColor(m_Context, R.color.fmp_list_background_color));

        return convertView;
    }
    static class ViewHolder {
        TextView txt_searchName;
        TextView txt_searchAddr;

        String strTelno;

        VERTEX32 vertext_wpCenter = new VERTEX32();
        VERTEX32 vertext_wpGuide = new VERTEX32();

        LinearLayout layout_Item;

        ImageView imgFavorite;
    }
}
