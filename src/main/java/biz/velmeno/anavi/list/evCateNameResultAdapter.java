/*
 * Backs a list view of charging-category POI results, filling each row from the ev_cate_list_item
 * layout with a name, an address and a distance string. Rows are recycled through a ViewHolder
 * stored in the view tag, and the row whose position equals the static selected index is drawn
 * with the highlight colour. getDist chooses kilometres and metres or miles and feet from the
 * global unit setting. Because the selected index is static, setting it on one instance changes
 * the highlight for every instance.
 */
package biz.velmeno.anavi.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import biz.velmeno.anavi.R;
import biz.garvoza.navi.NaviDto.DtoPoiDistInfo;
import biz.garvoza.navi.common.VERTEX32;
import biz.garvoza.newanavi.ANaviApplication;

import java.util.ArrayList;

public class evCateNameResultAdapter  extends BaseAdapter{
    private final Context m_Context;
    private final LayoutInflater l_Inflater;
    private final ANaviApplication m_gApp;

    private final ArrayList<DtoPoiDistInfo> poiItemList;
    /**
     * Static field: one highlight index for the whole class, starting at -1 so no position matches
     * until a row is chosen.
     */
    private static int mSelectedPosition=-1;

    public evCateNameResultAdapter(Context context, ArrayList<DtoPoiDistInfo> results) {
        m_Context = context;
        poiItemList = results;
        l_Inflater = LayoutInflater.from(context);
        m_gApp = (ANaviApplication) m_Context.getApplicationContext();
    }

    /**
     * Updating the index alone would not repaint rows already on screen, so the adapter notifies
     * the list to call getView again.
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
        // Position doubles as the id, so ids are not stable across changes to the list.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;

        // The inflate and findViewById work happens once per created row; recycled rows get their
        // holder back from the tag.
        if (convertView == null) {
            convertView = l_Inflater.inflate(R.layout.ev_cate_list_item, null);

            holder = new ViewHolder();
            holder.txt_searchName = (TextView) convertView.findViewById(R.id.txt_poi_name);
            holder.txt_searchAddr = (TextView) convertView.findViewById(R.id.txt_poi_addr);
            holder.txt_searchDist = (TextView) convertView.findViewById(R.id.txt_poi_dist);
            holder.layout_Item = (LinearLayout) convertView.findViewById(R.id.listitem_layout);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txt_searchName.setText(poiItemList.get(i).strName);
        holder.txt_searchAddr.setText(poiItemList.get(i).strAddress);

        holder.txt_searchDist.setText(getDist(poiItemList.get(i).nDist));

        // Kept on the holder only; no code in this adapter reads these fields later.
        holder.strTelno = poiItemList.get(i).strTelNo;
        holder.vertext_wpCenter.x = poiItemList.get(i).dCenterX;
        holder.vertext_wpCenter.y = poiItemList.get(i).dCenterY;
        holder.vertext_wpGuide.x = poiItemList.get(i).dGuideX;
        holder.vertext_wpGuide.y = poiItemList.get(i).dGuideY;

        // Setting the colour in both cases clears a highlight left on a recycled view from an
        // earlier position.
        if (i == mSelectedPosition)
            convertView.setBackgroundColor(ContextCompat.getColor(m_Context, R.color.fmp_list_background_color_sel));
        else
            convertView.setBackgroundColor(ContextCompat.getColor(m_Context, R.color.fmp_list_background_color));

        return convertView;

    }

    /**
     * Input is in metres. With unit 0: 250000 gives "250 km", 3400 gives "3.4 km", 45 gives "40
     * m". Otherwise: 120000 gives "74 mi", 20000 gives "12.4 mi", 1000 gives "0.62 mi", 100 gives
     * "328 ft". The output follows the device's default locale for number formatting.
     */
    private String getDist(int a_nDist){
        String strDist = "";
        int nDist = 0;

        if( ANaviApplication.getAppSettingInfo().m_nDistUnit == 0) {

            if (a_nDist >= 1000) {
                float fDist = 0.0f;
                fDist = ((float)a_nDist / (float)1000.0);
                if(fDist >= 100.0) {
                    nDist = (int)(fDist);
                    strDist = String.format("%d km", nDist);
                }
                else if(fDist >= 10.0) {
                    nDist = (int)(fDist);
                    strDist = String.format("%d km", nDist);
                }
                else {
                    strDist = String.format("%.1f km", fDist);
                }
            }
            else {
                // Clamps negative input to zero so the short-distance text never shows a minus
                // sign.
                if(a_nDist < 0) a_nDist = 0;

                if(a_nDist >= 10) {
                    // Subtracting the remainder rounds down to a whole 10 m, e.g. 45 gives 40.
                    nDist = a_nDist - (a_nDist % 10);
                    strDist = String.format("%d m", nDist);
                }
                else {
                    strDist = String.format("%d m", a_nDist);
                }
            }

        }
        else {

            // In imperial mode the switch to miles happens at 300 m, well below the 1000 m used
            // for kilometres.
            if (a_nDist >= 300) {
                float fDist = 0.0f;
                fDist = ((float)a_nDist / (float)1000.0);
                if(fDist >= 100.0) {
                    nDist = (int)(fDist * 0.6214f);
                    strDist = String.format("%d mi", nDist);
                }
                else if(fDist >= 10.0) {
                    strDist = String.format("%.1f mi", fDist * 0.6214f);
                }
                else {
                    strDist = String.format("%.2f mi", fDist * 0.6214f);
                }
            }
            else {
                if(a_nDist < 0) a_nDist = 0;

                if(a_nDist >= 10) {
                    // The 10 m rounding is applied before the feet conversion, so 45 m is shown as
                    // 131 ft (from 40 m), not 147 ft.
                    nDist = a_nDist - (a_nDist % 10);
                    strDist = String.format("%d ft", (int)(nDist * 3.28084f));
                }
                else {
                    strDist = String.format("%d ft", (int)(a_nDist * 3.28084f));
                }
            }

        }

        return strDist;
    }

    static class ViewHolder {
        TextView txt_searchName;
        TextView txt_searchAddr;
        TextView txt_searchDist;

        String strTelno;

        final VERTEX32 vertext_wpCenter = new VERTEX32();
        final VERTEX32 vertext_wpGuide = new VERTEX32();

        LinearLayout layout_Item;
    }
}
