/*
 * Binds the service-item detail list into summary_tbt_list rows that show name, distance and a
 * turn image, and highlights the row whose position equals the selected position. setSelectedItem
 * records that position and asks for a redraw; getView then compares each position with it to
 * choose between the selected and normal background colors. The selected position is static, so
 * every instance of this adapter shares it, and a newly built adapter starts with whatever value
 * an earlier one left.
 */
package biz.velmeno.anavi.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import biz.velmeno.anavi.R;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapResouceManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class rgFMPSummaryServiceItemListAdapter extends BaseAdapter {
    /**
     * The final fields fix the list reference at construction, but items that the caller adds or
     * removes still show up on the next redraw.
     */
    private final ArrayList<rgFMPServiceItemDetailList> rgItemDetailsrrayList;
    private final LayoutInflater l_Inflater;
    private final ANaviApplication m_gApp;

    private final Context m_Context;

    /**
     * -1 means nothing is selected, because no row position is negative.
     */
    private static int mSelectedPosition = -1;

    static class ViewHolder {
        TextView txt_itemStrInfoName, txt_itemStrDist;
        ImageView itemTbtImage;
        String strPosX, strPosY;

    }

    public rgFMPSummaryServiceItemListAdapter(Context context, ArrayList<rgFMPServiceItemDetailList> _rgItemDetails) {
        m_Context = context;

        rgItemDetailsrrayList = _rgItemDetails;
        l_Inflater = LayoutInflater.from(context);

        m_gApp = (ANaviApplication) m_Context.getApplicationContext();
    }

    /**
     * Follows the same rules as the service list: seconds under 60 count as one minute. For
     * example, 5400 seconds is 90 minutes and gives 01h 30m, unless the arrival-time setting is
     * on, in which case it gives a clock time.
     */
    public String updateTotalRemainTime(int nRemainTime) {
        Calendar currCal = Calendar.getInstance();
        String remainTimeResult = "00min";
        if (nRemainTime < 60)
            nRemainTime = 60;

        if (ANaviApplication.getAppSettingInfo().m_bArriveTime) {
            Calendar currentDate = (Calendar) currCal.clone();
            currentDate.add(Calendar.SECOND, nRemainTime);
            SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));
            String sTime = dateFormat.format(currentDate.getTime());
            remainTimeResult = sTime.replace("AM", "am").replace("PM", "pm");
        } else {
            int totalMin = 0;
            int totalHour = 0;

            totalMin = nRemainTime / 60;
            if (60 > totalMin) {
                remainTimeResult = String.format("%02dmin", totalMin);
            } else {
                totalHour = (totalMin / 60);
                totalMin = totalMin % 60;
                if (totalMin == 0) {
                    remainTimeResult = String.format("%02dhour", totalHour);
                } else {
                    remainTimeResult = String.format("%02dh %02dm", totalHour, totalMin);
                }
            }
        }
        return remainTimeResult;
    }

    /**
     * Any value is accepted. A position outside the list matches no row, so passing -1 clears the
     * highlight on the redraw that follows.
     */
    public void setSelectedItem(int pos) {
        mSelectedPosition = pos;
        this.notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return rgItemDetailsrrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return rgItemDetailsrrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A row is inflated only when there is no recycled view; later binds take the holder back
        // from the view's tag.
        if (convertView == null) {
            convertView = l_Inflater.inflate(R.layout.summary_tbt_list, null);
            holder = new ViewHolder();
            holder.txt_itemStrInfoName = (TextView) convertView.findViewById(R.id.crossname);
            holder.txt_itemStrDist = (TextView) convertView.findViewById(R.id.strdist);
            holder.itemTbtImage = (ImageView) convertView.findViewById(R.id.tbtimg);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txt_itemStrInfoName.setText(rgItemDetailsrrayList.get(position).getTxtInfoName());
        holder.txt_itemStrDist.setText(rgItemDetailsrrayList.get(position).getDist());
        holder.itemTbtImage.setImageResource(AMapResouceManager.getNextTbtImageRes(rgItemDetailsrrayList.get(position).getTbtCode(), rgItemDetailsrrayList.get(position).getM_nAngle()));

        // Both branches set a color because a recycled row keeps the background from its last use;
        // without the else, an old highlight would reappear on other rows.
        if (position == mSelectedPosition) {
            convertView.setBackgroundColor(ContextCompat.getColor(m_Context, R.color.fmp_list_addr_search_color_sel));
        } else {
            convertView.setBackgroundColor(ContextCompat.getColor(m_Context, R.color.fmp_list_background_color));
        }
        return convertView;
    }

    /**
     * Uses the same range rule as the service list: 100 to 200 map to code 55, 1 to 54 pass
     * through unchanged, and everything else gives -1. For example, 3 returns 3 plus the base.
     */
    private int getTbtImageRes(int tbtCode) {
        if ((tbtCode >= 100) && (tbtCode <= 200))
            tbtCode = 55;
        // 0이면 이미지가 없는 것으로 한다.
        else if ((tbtCode <= 0) || (tbtCode >= 55))
            return -1;

        // image resource ids are offset from a fixed base id
        return tbtCode + 2131624609;
    }
}
