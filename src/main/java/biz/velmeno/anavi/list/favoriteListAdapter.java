/*
 * Shows saved places in a list view, where positions 0 and 1 act as fixed home and work slots and
 * every later position is an ordinary bookmark. For the two fixed slots the title is replaced by a
 * label string, the second line shows either a registration prompt or the stored name, and a
 * dedicated icon is set. The caller's list is held directly, so removeItem changes that same list.
 * The highlight index is static and shared by all instances of this class, and changing it here
 * does not trigger a redraw.
 */
package biz.velmeno.anavi.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import biz.velmeno.anavi.R;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.common.VERTEX32;
import biz.garvoza.newanavi.ANaviApplication;

import java.util.ArrayList;

public class favoriteListAdapter  extends BaseAdapter {
    private final Context m_Context;
    private final LayoutInflater l_Inflater;
    private final ANaviApplication m_gApp;

    private final ArrayList<DtoPoiInfo> poiItemList;
    /**
     * Static, so the highlighted index is common to every instance of this adapter; -1 matches no
     * position.
     */
    private static int mSelectedPosition=-1;

    public favoriteListAdapter(Context context, ArrayList<DtoPoiInfo> results) {
        m_Context = context;
        poiItemList = results;
        l_Inflater = LayoutInflater.from(context);
        m_gApp = (ANaviApplication) m_Context.getApplicationContext();
    }

    /**
     * Only stores the index; the highlight appears once the list is redrawn through another call
     * such as notifyDataSetChanged.
     */
    public void setSelectedItem(int selectedItem) {
        mSelectedPosition = selectedItem;
    }

    /**
     * Removes from the list passed to the constructor, so the caller's list shrinks too; an index
     * outside the list throws IndexOutOfBoundsException, and the view is not told to refresh.
     */
    public void removeItem(int d) {
        poiItemList.remove(d);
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

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;

        // New rows are inflated and their children looked up once; recycled rows reuse the holder
        // from their tag.
        if (convertView == null) {
            convertView = l_Inflater.inflate(R.layout.favorite_list_item, null);
            holder = new ViewHolder();
            holder.m_layoutMain = (RelativeLayout) convertView.findViewById(R.id.fmp_layout_adapter);
            holder.txt_searchName = (TextView) convertView.findViewById(R.id.txt_poi_name);
            holder.txt_searchAddr = (TextView) convertView.findViewById(R.id.txt_poi_addr);
            holder.layout_Item = (LinearLayout) convertView.findViewById(R.id.listitem_layout);
            holder.imgFavorite = (ImageView) convertView.findViewById(R.id.fmp_img_favorite_homecompany);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txt_searchName.setText(poiItemList.get(i).strName);
        holder.txt_searchAddr.setText(poiItemList.get(i).strAddress);

        holder.strTelno = poiItemList.get(i).strTelNo;
        holder.vertext_wpCenter.x = poiItemList.get(i).dCenterX;
        holder.vertext_wpCenter.y = poiItemList.get(i).dCenterY;
        holder.vertext_wpGuide.x = poiItemList.get(i).dGuideX;
        holder.vertext_wpGuide.y = poiItemList.get(i).dGuideY;


        // Position 0 is the home slot. A centre of exactly (0, 0) is taken as "not yet set" and
        // shows the register prompt; otherwise the stored name goes on the second line under the
        // fixed home label.
        if (i == 0){
            holder.txt_searchName.setText(m_Context.getResources().getString(R.string.fmp_txt_favorite_home));
            if(holder.vertext_wpCenter.x == 0.0 && holder.vertext_wpCenter.y == 0.0)
                holder.txt_searchAddr.setText(m_Context.getResources().getString(R.string.fmp_txt_please_register));
            else
                holder.txt_searchAddr.setText(poiItemList.get(i).strName);
            if(holder.txt_searchName.getText().toString().equals(m_Context.getResources().getString( R.string.fmp_txt_favorite_home))) {
                holder.imgFavorite.setImageResource(R.mipmap.m_bookmark_home_icon);
            }
        }
        else if (i == 1) {
            holder.txt_searchName.setText(m_Context.getResources().getString(R.string.fmp_txt_favorite_company));
            if(holder.vertext_wpCenter.x == 0.0 && holder.vertext_wpCenter.y == 0.0)
                holder.txt_searchAddr.setText(m_Context.getResources().getString(R.string.fmp_txt_please_register));
            else
                holder.txt_searchAddr.setText(poiItemList.get(i).strName);
            if(holder.txt_searchName.getText().toString().equals(m_Context.getResources().getString( R.string.fmp_txt_favorite_company))) {
                holder.imgFavorite.setImageResource(R.mipmap.m_bookmark_company_icon);
            }
        }
        else{
            holder.imgFavorite.setImageResource(R.mipmap.m_bookmark_bookmark_icon);
        }

        // Both colours are set explicitly so a recycled row does not keep a previous highlight.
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

        final VERTEX32 vertext_wpCenter = new VERTEX32();
        final VERTEX32 vertext_wpGuide = new VERTEX32();

        LinearLayout layout_Item;

        ImageView imgFavorite;

        RelativeLayout m_layoutMain;
    }
}
