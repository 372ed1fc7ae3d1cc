/*
 * Supplies a list view with rows built from a list of device entries, showing each entry's name
 * and address. getView inflates the row layout only when no recycled view is passed in, and caches
 * the row's two text views in a ViewHolder tag so later rebinds skip the lookup. setSelectedItem
 * stores a single highlighted position and triggers a redraw, which colours that row differently.
 */
package biz.velmeno.anavi.bt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import biz.velmeno.anavi.R;
import biz.garvoza.newanavi.ANaviApplication;

import java.util.ArrayList;

public class pairDeviceAdapter extends BaseAdapter {

    private Context m_Context = null;
    private ANaviApplication m_gApp;
    private LayoutInflater l_Inflater;
    private ArrayList<BT_DEVICE_INFO> deviceList;
    /**
     * Static, so every adapter instance shares this highlighted position; -1 matches no row.
     */
    private static int mSelectedPosition = -1;

    public pairDeviceAdapter(Context context, ArrayList<BT_DEVICE_INFO> results) {
        m_Context = context;
        deviceList = results;
        l_Inflater = LayoutInflater.from(context);
        m_gApp = (ANaviApplication)m_Context.getApplicationContext();

    }
    public void setSelectedItem(int position) {
        mSelectedPosition = position;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return deviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return deviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means nothing can be recycled, so the layout is inflated and the
        // holder is attached as its tag.
        if (convertView == null) {
            convertView = l_Inflater.inflate(R.layout.pair_device_list_item, null);
            holder = new ViewHolder();
            holder.txt_searchName = (TextView) convertView.findViewById(R.id.txt_device_name);
            holder.txt_searchAddr = (TextView) convertView.findViewById(R.id.txt_device_addr);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txt_searchName.setText(deviceList.get(position).getName());
        holder.txt_searchAddr.setText(deviceList.get(position).getAddress());
        // Both branches set a colour because a recycled row may still carry an earlier row's
        // highlight.
        if (position == mSelectedPosition) {
            convertView.setBackgroundColor(ContextCompat.getColor(m_Context,R.color.fmp_list_background_color_sel));
        } else {
            convertView.setBackgroundColor(ContextCompat.getColor(m_Context,R.color.fmp_list_background_color));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView txt_searchName;
        TextView txt_searchAddr;
    }
}
