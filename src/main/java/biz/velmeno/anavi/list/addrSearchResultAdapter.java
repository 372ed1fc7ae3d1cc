/*
 * Shows address search results from a list of DtoPoiInfo, displaying each item's strAddress in an
 * addr_list_item row. Rows are recycled through a ViewHolder kept in the view tag. Each bind
 * stores the phone number and the centre coordinates in the holder. A static selected position,
 * shared by all instances, gets the selection colour. removeItem edits the shared list in place,
 * and the list view sees that change only on a later notifyDataSetChanged.
 */
package biz.velmeno.anavi.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import biz.velmeno.anavi.R;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.common.VERTEX32;
import biz.garvoza.newanavi.ANaviApplication;

import java.util.ArrayList;

public class addrSearchResultAdapter extends BaseAdapter
{
    private final LayoutInflater l_Inflater;
    private final ArrayList<DtoPoiInfo> poiItemList;
    private final Context m_Context;
    private final ANaviApplication m_gApp;

    /**
     * Static, so the highlight is shared across all instances of this adapter.
     */
    private static int mSelectedPosition = ListView.INVALID_POSITION;

    public addrSearchResultAdapter(Context context, ArrayList<DtoPoiInfo> items)
    {
        m_Context = context;
        poiItemList = items;
        l_Inflater = LayoutInflater.from(context);
        m_gApp = (ANaviApplication)m_Context.getApplicationContext();

    }
    /**
     * Removes by index from the caller's list, and later items shift down by one. No refresh
     * happens here, so call setSelectedItem or notifyDataSetChanged afterwards. An index outside
     * 0..size-1 throws IndexOutOfBoundsException.
     */
    public void removeItem(int id)
    {
        poiItemList.remove(id);
    }
    public void setSelectedItem(int position)
    {
        mSelectedPosition = position;

        // Always refreshes, so passing INVALID_POSITION clears the highlight immediately.
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return poiItemList.size();
    }

    @Override
    public Object getItem(int i)
    {
        return poiItemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    static class ViewHolder
    {
        /**
         * Allocated once per holder and overwritten on each bind, so a recycled row never keeps
         * stale coordinates.
         */
        final VERTEX32 vertext_wpCenter = new VERTEX32();
        final VERTEX32 vertext_wpGuide = new VERTEX32();

        TextView txt_searchName;
        String strTelno;
        LinearLayout layout_Item;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder m_Holder;

        if(convertView == null)
        {
            convertView = l_Inflater.inflate(R.layout.addr_list_item, null);

            m_Holder = new ViewHolder();
            m_Holder.txt_searchName = (TextView)convertView.findViewById(R.id.txt_poi_name);
            m_Holder.layout_Item = (LinearLayout)convertView.findViewById(R.id.listitem_layout);

            convertView.setTag(m_Holder);
        }
        else
        {
            m_Holder = (ViewHolder) convertView.getTag();
        }

        // The row text comes from strAddress, not from the item name.
        m_Holder.txt_searchName.setText(poiItemList.get(position).strAddress);

        m_Holder.strTelno = poiItemList.get(position).strTelNo;

        m_Holder.vertext_wpCenter.x = poiItemList.get(position).dCenterX;
        m_Holder.vertext_wpCenter.y = poiItemList.get(position).dCenterY;

        // The guide vertex is filled from the centre coordinates too, so both holder vertices
        // carry the same point.
        m_Holder.vertext_wpGuide.x = poiItemList.get(position).dCenterX;
        m_Holder.vertext_wpGuide.y = poiItemList.get(position).dCenterY;

        // Both branches set a colour because a recycled row keeps whatever background it had
        // before.
        if( position == mSelectedPosition)
        {
            convertView.setBackgroundColor(ContextCompat.getColor( m_Context, R.color.fmp_list_background_color_sel));
        }
        else
        {
            convertView.setBackgroundColor(ContextCompat.getColor( m_Context, R.color.fmp_list_background_color));
        }

        return convertView;
    }

}
