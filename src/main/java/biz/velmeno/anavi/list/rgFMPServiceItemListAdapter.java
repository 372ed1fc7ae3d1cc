/*
 * Binds a list of route-guidance service items into rows of the rg_tbt_list layout, reusing row
 * views through a ViewHolder stored as each row's tag. Each row shows the item's name and
 * distance, a turn image that AMapResouceManager picks from the item's turn code and angle, and a
 * strip of facility icons whose resources come from getSAinfoImageRes. The adapter holds the
 * caller's list itself, not a copy, so row count and contents follow that list whenever the list
 * view redraws. updateTotalRemainTime is a separate helper that formats a remaining time in
 * seconds for display.
 */
package biz.velmeno.anavi.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import biz.velmeno.anavi.R;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapResouceManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class rgFMPServiceItemListAdapter extends BaseAdapter {
    /**
     * The caller's list itself; getCount, getItem and getView all read it by position, so every
     * position passed in must be below its size.
     */
    private ArrayList<rgFMPServiceItemDetailList> rgItemDetailsrrayList;
    private LayoutInflater l_Inflater;
    private ANaviApplication m_gApp;

    private Context m_Context = null;

    /**
     * Caches a row's child views so findViewById runs only once per inflated row rather than on
     * every bind.
     */
    static class ViewHolder {
        TextView txt_itemStrInfoName, txt_itemStrDist;
        ConstraintLayout cl_sainfo;
        ImageView itemTbtImage;
        String strPosX, strPosY;

    }

    public rgFMPServiceItemListAdapter(Context context, ArrayList<rgFMPServiceItemDetailList> _rgItemDetails) {
        m_Context = context;

        rgItemDetailsrrayList = _rgItemDetails;
        l_Inflater = LayoutInflater.from(context);

        // The cast requires the application object to be an ANaviApplication; with any other type
        // the constructor throws ClassCastException.
        m_gApp = (ANaviApplication) m_Context.getApplicationContext();
    }

    /**
     * With the arrive-time setting on, gives the clock time that many seconds from now, such as
     * 02:05 pm; otherwise gives a duration. Inputs under 60, including zero and negatives, are
     * raised to 60, so the duration never shows less than one minute: for example, 30 gives 01min.
     */
    public String updateTotalRemainTime(int nRemainTime) {
        Calendar currCal = Calendar.getInstance();
        String remainTimeResult = "00min";
        if (nRemainTime < 60)
            nRemainTime = 60;

        if (ANaviApplication.getAppSettingInfo().m_bArriveTime) {
            Calendar currentDate = (Calendar) currCal.clone();
            currentDate.add(Calendar.SECOND, nRemainTime);
            // The US English locale fixes the AM and PM markers, so the replace calls below can
            // lowercase them whatever the device language.
            SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));
            String sTime = dateFormat.format(currentDate.getTime());
            remainTimeResult = sTime.replace("AM", "am").replace("PM", "pm");
        } else {
            int totalMin = 0;
            int totalHour = 0;

            // Worked example: 3900 seconds is 65 minutes, which is 60 or more, so hours 1 and
            // minutes 5 give 01h 05m; 7200 seconds gives 02hour; 1800 seconds gives 30min.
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
        // Ids are just positions, so an id does not stay attached to an item when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A row is inflated only when there is no recycled view; storing the holder as the tag
        // lets later calls reuse the children already found.
        if (convertView == null) {
            convertView = l_Inflater.inflate(R.layout.rg_tbt_list, null);
            holder = new ViewHolder();
            holder.txt_itemStrInfoName = convertView.findViewById(R.id.crossname);
            holder.txt_itemStrDist = convertView.findViewById(R.id.strdist);
            holder.itemTbtImage = convertView.findViewById(R.id.tbtimg);

            holder.cl_sainfo = convertView.findViewById(R.id.cl_sainfo);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The listener returns true for every event, so the row consumes all touches itself.
        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent m) {
                return true;
            }
        });

        holder.txt_itemStrInfoName.setText(rgItemDetailsrrayList.get(position).getTxtInfoName());//주소명
        holder.txt_itemStrDist.setText(rgItemDetailsrrayList.get(position).getDist());
        ArrayList<Integer> m_intSAInfo = rgItemDetailsrrayList.get(position).getM_intSaInfo();
        // Hide all facility icons, then show one per facility flag
        if (m_intSAInfo != null) {
            // Icons are reset first because a recycled row may still show icons from its previous
            // item.
            holder.cl_sainfo.setVisibility(View.VISIBLE);
            for (int i = 0; i < holder.cl_sainfo.getChildCount(); i++) {
                if (holder.cl_sainfo.getChildAt(i).getVisibility() == View.VISIBLE) {
                    holder.cl_sainfo.getChildAt(i).setVisibility(View.INVISIBLE);
                }
            }
            // Each flag fills the child at the same index, and each child used must be an
            // ImageView or the cast throws. A flag with no icon leaves its slot invisible, so the
            // icons after it keep their index rather than shifting left. When there are more flags
            // than children, getChildAt gives null and the exception inside the try is caught, so
            // the extra flags show nothing.
            for (int i = 0; i < m_intSAInfo.size(); i++) {
                ImageView imgSa = (ImageView) holder.cl_sainfo.getChildAt(i);
                int saInfoRes = getSAinfoImageRes(m_intSAInfo.get(i));
                Drawable saInfoImg = saInfoRes == -1 ? null : m_Context.getDrawable(saInfoRes);
                if (saInfoImg != null) {
                    try {
                        imgSa.setImageDrawable(saInfoImg);
                        imgSa.setVisibility(View.VISIBLE);
                    } catch (Exception e) {

                    }
                }
            }
        } else {
            // With no flag list the icon strip is made invisible, but it still takes up its space
            // in the layout.
            holder.cl_sainfo.setVisibility(View.INVISIBLE);
        }

        // The turn image is set on every bind, so a recycled row never keeps the image from its
        // previous item.
        holder.itemTbtImage.setImageResource(AMapResouceManager.getNextTbtImageRes(rgItemDetailsrrayList.get(position).getTbtCode(), rgItemDetailsrrayList.get(position).getM_nAngle()));

        return convertView;
    }

    // Maps a service-area facility flag to its icon; unknown flags give -1
    public int getSAinfoImageRes(int intSaInfoicon) {
        int saInfoIconRes = -1;

        // Only the single-bit values from 0x01 to 0x20 match. A combined value such as 0x03
        // matches no case and also gives -1, so each list entry must carry exactly one flag.
        switch (intSaInfoicon) {
            case 0x00000001:
                saInfoIconRes = R.drawable.d_highway_restarea_icon_truck;
                break;
            case 0x00000002:
                saInfoIconRes = R.drawable.d_highway_restarea_icon_bed;
                break;
            case 0x00000004:
                saInfoIconRes = R.drawable.d_highway_restarea_icon_shower;
                break;
            case 0x00000008:
                saInfoIconRes = R.drawable.d_highway_restarea_icon_wash;
                break;
            case 0x00000010:
                saInfoIconRes = R.drawable.d_highway_restarea_icon_carwash;
                break;
            case 0x00000020:
                saInfoIconRes = R.drawable.d_highway_restarea_icon_auto_mechanic;
                break;

        }
        return saInfoIconRes;
    }

    /**
     * Codes 100 to 200 all collapse to 55, and codes 1 to 54 keep their value. Zero, negatives, 55
     * to 99 and anything above 200 give -1. For example, 150 becomes 55 before the base is added,
     * while 60 returns -1.
     */
    public int getTbtImageRes(int tbtCode) {
        if ((tbtCode >= 100) && (tbtCode <= 200))
            tbtCode = 55;
        // 0이면 이미지가 없는 것으로 한다.
        else if ((tbtCode <= 0) || (tbtCode >= 55))
            return -1;

        // image resource ids are offset from a fixed base id
        return tbtCode + 2131624609;
    }
}
