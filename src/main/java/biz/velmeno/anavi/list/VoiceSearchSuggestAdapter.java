/*
 * Feeds a ListView of voice-search suggestions from a list of DtoPoiInfo, showing each item's name
 * in a list_voice_search row. Rows are recycled through a ViewHolder stored in the view tag. The
 * selected position is held in a static field shared by all instances, and that row gets the
 * voice-specific selection colour. Every path through getView leaves the tv_subitem label hidden.
 */
package biz.velmeno.anavi.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import biz.velmeno.anavi.R;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.newanavi.ANaviApplication;

import java.util.ArrayList;

public class VoiceSearchSuggestAdapter extends BaseAdapter
{
    private LayoutInflater l_Inflater;
    private ArrayList<DtoPoiInfo> poiItemList;
    private Context m_Context = null;
    private ANaviApplication m_gApp;

    /**
     * Static, so the highlight is shared by every VoiceSearchSuggestAdapter instance, not kept per
     * list.
     */
    private static int mSelectedPosition = ListView.INVALID_POSITION;

    public VoiceSearchSuggestAdapter(Context context, ArrayList<DtoPoiInfo> items)
    {
        m_Context = context;
        poiItemList = items;
        l_Inflater = LayoutInflater.from(context);
        m_gApp = (ANaviApplication)m_Context.getApplicationContext();

    }

    public void setArrayList( ArrayList<DtoPoiInfo> items)
    {
        // Keeps the caller's list reference rather than a copy.
        poiItemList = items;
        notifyDataSetChanged();
    }

    public void setArrayListAll( ArrayList<DtoPoiInfo> items)
    {
        // Appends into the held list, which is the caller's list object.
        poiItemList.addAll(items);
        notifyDataSetChanged();
    }

    public void setSelectedItem(int position)
    {
        mSelectedPosition = position;

        // A cleared selection, INVALID_POSITION, is stored without a refresh, so the old highlight
        // remains until the next redraw.
        if( mSelectedPosition != ListView.INVALID_POSITION)
        {
            notifyDataSetChanged();
        }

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
        return i;
    }

    static class ViewHolder
    {
        TextView tv_subitem;
        TextView tv_poiName;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder m_Holder;

        if(convertView == null)
        {
            convertView = l_Inflater.inflate(R.layout.list_voice_search, null);
            m_Holder = new ViewHolder();
            m_Holder.tv_subitem = convertView.findViewById(R.id.tv_subitem);
            // The label starts hidden when the row is first inflated, and it is set hidden again
            // on every bind below.
            m_Holder.tv_subitem.setVisibility(View.GONE);
            m_Holder.tv_poiName = convertView.findViewById(R.id.tv_PoiName);
            convertView.setTag(m_Holder);
        }
        else
        {
            m_Holder = (ViewHolder) convertView.getTag();
        }

        m_Holder.tv_subitem.setVisibility(View.GONE);

        if( poiItemList.get(position).bSubItem && position>0  )
        {
            m_Holder.tv_subitem.setVisibility(View.GONE);
        }
        else
        {
            m_Holder.tv_subitem.setVisibility(View.GONE);
        }

        m_Holder.tv_poiName.setText(poiItemList.get(position).strName);

        // The selected row uses fmp_voice_list_background_color_sel, and all other rows reset to
        // the common list colour. The reset is needed because a recycled row keeps its previous
        // background.
        if( position == mSelectedPosition)
        {
            convertView.setBackgroundColor(ContextCompat.getColor( m_Context, R.color.fmp_voice_list_background_color_sel));
        }
        else
        {
            convertView.setBackgroundColor(ContextCompat.getColor(m_Context, R.color.fmp_list_background_color));
        }

        if( poiItemList.get(position).bSubItem == false && m_Holder.tv_subitem.getVisibility() == View.VISIBLE)
        {
            m_Holder.tv_subitem.setVisibility(View.GONE);
        }

        return convertView;
    }


}
