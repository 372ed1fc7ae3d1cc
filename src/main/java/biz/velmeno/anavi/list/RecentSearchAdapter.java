/*
 * Feeds a ListView from a list of DtoPoiInfo, inflating search_list_item rows that show a name, an
 * address and a formatted distance. getView reuses recycled rows through a ViewHolder kept in the
 * view tag. It copies each item's phone number and its centre and guide coordinates into the
 * holder, and paints the selected row with a separate colour. The selected position is a static
 * field, so every instance of this adapter shares one highlight. getRemainDistString turns a
 * distance value into text, using metres and kilometres when the app's unit setting is 0, and
 * miles and feet otherwise.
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

public class RecentSearchAdapter extends BaseAdapter
{
    private LayoutInflater l_Inflater;
    private ArrayList<DtoPoiInfo> poiItemList;
    private Context m_Context = null;
    private ANaviApplication m_gApp;

    /**
     * Static, so calling setSelectedItem on any instance moves the highlight for every
     * RecentSearchAdapter at once.
     */
    private static int mSelectedPosition = ListView.INVALID_POSITION;

    public RecentSearchAdapter(Context context, ArrayList<DtoPoiInfo> items)
    {
        m_Context = context;
        poiItemList = items;
        l_Inflater = LayoutInflater.from(context);
        m_gApp = (ANaviApplication)m_Context.getApplicationContext();

    }

    /**
     * Stores the caller's list reference as is. Later changes the caller makes to that list show
     * up in the rows once the adapter is notified.
     */
    public void setArrayList( ArrayList<DtoPoiInfo> items)
    {
        poiItemList = items;
        notifyDataSetChanged();
    }

    public void setArrayListAll( ArrayList<DtoPoiInfo> items)
    {
        // Appends into the list currently held. That is the caller's own list, so the caller sees
        // the new items too.
        poiItemList.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Passing INVALID_POSITION records the cleared selection but does not refresh. The old
     * highlight stays on screen until something else triggers a redraw.
     */
    public void setSelectedItem(int position)
    {
        mSelectedPosition = position;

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
        // The id is simply the position, so ids shift whenever items are added or the list is
        // replaced.
        return i;
    }

    static class ViewHolder
    {
        TextView txt_searchName;
        TextView txt_searchAddr;
        TextView textView_Dist;
        LinearLayout layout_Item;
        String strTelno;
        /**
         * Each holder allocates its two vertices once. Every bind then overwrites their x and y,
         * so a recycled row never keeps the previous item's coordinates.
         */
        VERTEX32 vertext_wpCenter = new VERTEX32();
        VERTEX32 vertext_wpGuide = new VERTEX32();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder m_Holder;

        // A null convertView means no recycled row is available. The row is inflated and its child
        // views are looked up once, then cached in the tag for reuse.
        if(convertView == null)
        {
            convertView = l_Inflater.inflate(R.layout.search_list_item, null);

            m_Holder = new ViewHolder();
            m_Holder.txt_searchName = (TextView)convertView.findViewById(R.id.txt_poi_name);
            m_Holder.txt_searchAddr = (TextView)convertView.findViewById(R.id.txt_poi_addr);
            m_Holder.textView_Dist = (TextView)convertView.findViewById(R.id.textView_Dist);
            m_Holder.layout_Item = (LinearLayout)convertView.findViewById(R.id.listitem_layout);

            convertView.setTag(m_Holder);
        }
        else
        {
            m_Holder = (ViewHolder) convertView.getTag();
        }

        m_Holder.txt_searchName.setText(poiItemList.get(position).strName);

        m_Holder.txt_searchAddr.setText(poiItemList.get(position).strAddress);

        m_Holder.textView_Dist.setText(getRemainDistString(poiItemList.get(position).nDist));

        m_Holder.strTelno = poiItemList.get(position).strTelNo;

        m_Holder.vertext_wpCenter.x = poiItemList.get(position).dCenterX;
        m_Holder.vertext_wpCenter.y = poiItemList.get(position).dCenterY;

        m_Holder.vertext_wpGuide.x = poiItemList.get(position).dGuideX;
        m_Holder.vertext_wpGuide.y = poiItemList.get(position).dGuideY;

        // Both branches set a colour because a recycled row still carries the background of
        // whatever item it showed last.
        if( position == mSelectedPosition)
        {
            convertView.setBackgroundColor(ContextCompat.getColor( m_Context, R.color.fmp_list_background_color_sel));
        }
        else
        {
            convertView.setBackgroundColor(ContextCompat.getColor(m_Context, R.color.fmp_list_background_color));
        }

        return convertView;
    }

    /**
     * Builds the distance text from a distance value, with the unit label taken from string
     * resources. String.format uses the default locale, so the decimal separator can be a comma.
     */
    private String getRemainDistString(int nDist)
    {
        String strDist = "";

        // Only the value 0 selects this branch. Any other setting value falls through to the mile
        // and feet formatting.
        if( ANaviApplication.getAppSettingInfo().m_nDistUnit == 0) // m/km
        {
            if( nDist >= 1000 )
            {
                // From 1000 up the value is shown in kilometres. For example, 1234 gives 1.234,
                // printed "1.2". At 10 and above it is truncated to a whole number, so 15678
                // prints "15". The 100-and-above branch produces the same format as the
                // 10-and-above branch.
                float fKm = ((float)nDist)/ 1000.0f;
                if( fKm >= 100.0f )
                {
                    strDist = String.format("%d %s", (int)fKm, m_Context.getResources().getString(R.string.fmp_txt_setting_distunit_1) );
                }
                else if( fKm >= 10.0f )
                {
                    strDist = String.format("%d %s", (int)fKm, m_Context.getResources().getString(R.string.fmp_txt_setting_distunit_1) );
                }
                else
                {
                    strDist = String.format("%.1f %s", fKm, m_Context.getResources().getString(R.string.fmp_txt_setting_distunit_1) );
                }
            }
            else
            {
                // Negative input is clamped to 0 so the text never shows a minus sign.
                if( nDist <= 0 )
                    nDist = 0;

                if( nDist >= 10 )
                {
                    // Rounds down to the nearest ten. For example, 347 becomes 340, while values 0
                    // to 9 print unchanged.
                    nDist = nDist - nDist%10;
                    strDist = String.format("%d %s", nDist, m_Context.getResources().getString(R.string.fmp_txt_setting_distunit_1_meter) );
                }
                else
                {
                    strDist = String.format("%d %s", nDist, m_Context.getResources().getString(R.string.fmp_txt_setting_distunit_1_meter) );
                }
            }
        }
        else // mile/feet
        {
            // From 300 up, the value is divided by 1000 into fFeet and multiplied by 0.6214. For
            // example, 300 gives 0.3 × 0.6214 = 0.186, printed "0.19". Next, 12000 gives 7.4568,
            // printed "7.5". Finally, 150000 gives 93.21, printed "93", because that value is
            // truncated.
            if( nDist >= 300 )
            {
                float fFeet= ((float)nDist)/ ((float)1000);
                if( fFeet >= 100.0f )
                {
                    strDist = String.format( "%d %s", (int)(fFeet*0.6214f), m_Context.getResources().getString(R.string.fmp_txt_setting_distunit_2) );
                }
                else if( fFeet >= 10.0f )
                {
                    strDist = String.format( "%.1f %s", fFeet*0.6214f , m_Context.getResources().getString(R.string.fmp_txt_setting_distunit_2) );
                }
                else
                {
                    strDist = String.format( "%.2f %s", fFeet*0.6214f , m_Context.getResources().getString(R.string.fmp_txt_setting_distunit_2) );
                }
            }
            else
            {
                if( nDist <= 0 )
                    nDist = 0;

                if( nDist >= 10 )
                {
                    // Rounds down to tens before converting with 3.28084. For example, 257 becomes
                    // 250, then 820.2, printed "820". A value of 5 gives 16.4, printed "16".
                    nDist = nDist - nDist%10;
                    strDist = String.format("%d %s", (int)(nDist*3.28084f), m_Context.getResources().getString(R.string.fmp_txt_setting_distunit_2_feet) );
                }
                else
                {
                    strDist = String.format("%d %s", (int)(nDist*3.28084f), m_Context.getResources().getString(R.string.fmp_txt_setting_distunit_2_feet) );
                }
            }
        }

        return strDist;
    }
}
