/*
 * Shows a list of address names, one string per addrsearch_list_item row. The rows are recycled
 * through a ViewHolder kept in the view tag. A static selected position marks one row with the
 * selection colour, and the background of every other row is cleared. The list is the caller's
 * object, held by reference and never changed here.
 */
package biz.velmeno.anavi.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import biz.velmeno.anavi.R;
import biz.garvoza.newanavi.ANaviApplication;

import java.util.ArrayList;

public class addrSearchNameListAdapter extends BaseAdapter
{
    private final LayoutInflater l_Inflater;
    private final ArrayList<String> addrItemList;
    private final Context m_Context;
    private final ANaviApplication m_gApp;

    /**
     * Static, so the highlight is shared across all instances of this adapter.
     */
    private static int mSelectedPosition = ListView.INVALID_POSITION;

    public addrSearchNameListAdapter(Context context, ArrayList<String> items)
    {
        m_Context = context;
        addrItemList = items;
        l_Inflater = LayoutInflater.from(context);
        m_gApp = (ANaviApplication)m_Context.getApplicationContext();

    }

    /**
     * Refreshes even for INVALID_POSITION, so passing it clears the highlight at once.
     */
    public void setSelectedItem(int position)
    {
        mSelectedPosition = position;

        notifyDataSetChanged();
    }


    @Override
    public int getCount()
    {
        return addrItemList.size();
    }

    @Override
    public Object getItem(int i)
    {
        return addrItemList.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // The id equals the position, so it is not stable if the caller changes the list.
        return i;
    }

    static class ViewHolder
    {
        TextView txt_addrName;
        ImageView img_goSub;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder m_Holder;

        if(convertView == null)
        {
            convertView = l_Inflater.inflate(R.layout.addrsearch_list_item, null);

            m_Holder = new ViewHolder();
            m_Holder.txt_addrName = (TextView)convertView.findViewById(R.id.txt_addr_name);
            m_Holder.img_goSub = (ImageView) convertView.findViewById(R.id.fmp_img_gosub);

            convertView.setTag(m_Holder);
        }
        else
        {
            m_Holder = (ViewHolder) convertView.getTag();
        }

        m_Holder.txt_addrName.setText(addrItemList.get(position));
        // Resource 0 removes any background, letting the parent show through on unselected rows.
        // It must be set on every bind because rows are recycled.
        convertView.setBackgroundResource(position == mSelectedPosition ? R.color.fmp_list_background_color_sel : 0);

        return convertView;
    }

}
