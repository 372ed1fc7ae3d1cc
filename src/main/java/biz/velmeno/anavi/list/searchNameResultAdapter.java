/*
 * Shows POI search results in search_list_item_vol2 rows with two styles. Sub-item rows show only
 * the name and an icon group. Ordinary rows also show the address and a distance, formatted in
 * kilometers and meters or in miles and feet according to the app's distance-unit setting.
 * setArrayList replaces the list and setArrayListAll appends to it, and both refresh the view. A
 * static selected position, shared by every instance, picks the highlighted row's background, and
 * each row's holder also keeps the POI's center and guide coordinates.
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
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.common.VERTEX32;
import biz.garvoza.newanavi.ANaviApplication;

import java.util.ArrayList;

public class searchNameResultAdapter extends BaseAdapter {
    /**
     * setArrayList replaces this reference, while setArrayListAll appends into whichever list
     * object it currently points to.
     */
    private ArrayList<DtoPoiInfo> poiItemList;
    private LayoutInflater l_Inflater;
    private ANaviApplication m_gApp;

    private Context m_Context = null;

    private static int mSelectedPosition = -1;

    /**
     * Besides the views, the holder carries per-row data. The two VERTEX32 objects are created
     * once per holder and overwritten on every bind, so a recycled row holds its current item's
     * coordinates.
     */
    static class ViewHolder {
        TextView txt_searchName, txt_searchAddr, textView_Dist;
        VERTEX32 vertext_wpGuide = new VERTEX32();
        VERTEX32 vertext_wpCenter = new VERTEX32();
        LinearLayout layout_Item;
        LinearLayout ll_second_list_icon;
        String strTelno;
    }

    public searchNameResultAdapter(Context context, ArrayList<DtoPoiInfo> _poiItemList) {
        m_Context = context;

        poiItemList = _poiItemList;
        l_Inflater = LayoutInflater.from(context);

        m_gApp = (ANaviApplication) m_Context.getApplicationContext();
    }

    /**
     * Stores the passed list itself, so later changes the caller makes to that list also appear
     * here after a redraw.
     */
    public void setArrayList(ArrayList<DtoPoiInfo> _poiItemList) {
        poiItemList = _poiItemList;
        this.notifyDataSetChanged();
    }

    /**
     * Appends into the list currently held; when that is a list the caller passed in, the caller's
     * list grows as well.
     */
    public void setArrayListAll(ArrayList<DtoPoiInfo> _poiItemList) {
        poiItemList.addAll(_poiItemList);
        this.notifyDataSetChanged();
    }


    /**
     * Passing -1 stores the value but skips the redraw, so a highlight already on screen stays
     * until something else refreshes the list.
     */
    public void setSelectedItem(int pos) {
        mSelectedPosition = pos;
        if (mSelectedPosition != -1)
            this.notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return poiItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return poiItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = l_Inflater.inflate(R.layout.search_list_item_vol2, null);
            holder = new ViewHolder();

            holder.txt_searchName = (TextView) convertView.findViewById(R.id.txt_poi_name);
            holder.txt_searchAddr = (TextView) convertView.findViewById(R.id.txt_poi_addr);
            holder.textView_Dist = (TextView) convertView.findViewById(R.id.textView_Dist);
            holder.layout_Item = (LinearLayout) convertView.findViewById(R.id.listitem_layout);
            holder.ll_second_list_icon = (LinearLayout) convertView.findViewById(R.id.ll_second_list_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each branch sets all three visibilities because a recycled row may come from the other
        // style. For a sub-item, the address and distance views keep their old text but are
        // hidden.
        if (poiItemList.get(position).bSubItem) {
            holder.txt_searchName.setText(poiItemList.get(position).strName);// 목록 내부 이름
            holder.vertext_wpCenter.x = poiItemList.get(position).dCenterX;// 센터 x좌표
            holder.vertext_wpCenter.y = poiItemList.get(position).dCenterY;// 센터 y좌표
            holder.vertext_wpGuide.x = poiItemList.get(position).dGuideX;// 가이드 x좌표
            holder.vertext_wpGuide.y = poiItemList.get(position).dGuideY;// 가이드 y좌표
            holder.txt_searchName.setText(poiItemList.get(position).strName);// 목록 내부 이름
            holder.ll_second_list_icon.setVisibility(View.VISIBLE);
            holder.txt_searchAddr.setVisibility(View.GONE);// 주소 안보여주기
            holder.textView_Dist.setVisibility(View.GONE);// 거리 안보여주기
        } else {//subItem 아닐경우
            holder.txt_searchAddr.setVisibility(View.VISIBLE);// 주소 보여주기
            holder.textView_Dist.setVisibility(View.VISIBLE);// 거리 보여주기
            holder.ll_second_list_icon.setVisibility(View.GONE);//이름옆 아이콘 안보여주기
            holder.txt_searchName.setText(poiItemList.get(position).strName);// 주소 내부 이름
            holder.txt_searchAddr.setText(poiItemList.get(position).strAddress);// 주소
            holder.textView_Dist.setText(getRemainDistString(poiItemList.get(position).nDist));// 거리 변환후 나타내기
            holder.strTelno = poiItemList.get(position).strTelNo;//전화번호
            holder.vertext_wpCenter.x = poiItemList.get(position).dCenterX;// 센터 x좌표
            holder.vertext_wpCenter.y = poiItemList.get(position).dCenterY;// 센터 y좌표
            holder.vertext_wpGuide.x = poiItemList.get(position).dGuideX;// 가이드 x좌표
            holder.vertext_wpGuide.y = poiItemList.get(position).dGuideY;// 가이드 y좌표
        }

        // Both colors are set explicitly so that a recycled row never keeps a stale highlight.
        if (position == mSelectedPosition) {
            convertView.setBackgroundColor(ContextCompat.getColor(m_Context, R.color.fmp_list_background_color_sel));
        } else {
            convertView.setBackgroundColor(ContextCompat.getColor(m_Context, R.color.fmp_list_background_color));
        }
        return convertView;

    }

    /**
     * Turns a distance in meters into display text using unit strings from the resources.
     * String.format uses the default locale, so the decimal separator follows the device settings.
     */
    private String getRemainDistString(int nRemainDist) {
        String strInforText = "";

        if (ANaviApplication.getAppSettingInfo().m_nDistUnit == 0) { // km
            if (nRemainDist >= 1000) // 10km 이상에서 소수표시 안함.
            {
                // In the kilometer branch, 1000 m and up show as kilometers: one decimal below 10
                // km, so 2345 gives 2.3, and a truncated whole number from 10 km up, so 15678
                // gives 15.
                float fRemainDist = (float) nRemainDist / (float) 1000;
                // The 100 and 10 branches produce identical text; both truncate, so 99.9 shows as
                // 99.
                if (fRemainDist >= 100) {
                    strInforText = String.format("%d %s", (int) fRemainDist, m_Context.getResources().getString(R.string.fmp_txt_setting_distunit_1));
                } else if (fRemainDist >= 10) {
                    strInforText = String.format("%d %s", (int) fRemainDist, m_Context.getResources().getString(R.string.fmp_txt_setting_distunit_1));
                } else {
                    strInforText = String.format("%.1f %s", fRemainDist, m_Context.getResources().getString(R.string.fmp_txt_setting_distunit_1));
                }

            } else // 거리 10단위.
            {
                if (nRemainDist <= 0) // 남은거리는 0 이하는 없음.
                    nRemainDist = 0;
                // Values are floored to tens only from 10 upward: 987 shows as 980, while 7 stays
                // 7.
                if (nRemainDist >= 10) {
                    nRemainDist = nRemainDist - (nRemainDist % 10);// 10단위이다.
                    strInforText = String.format("%d %s", nRemainDist, m_Context.getResources().getString(R.string.fmp_txt_setting_distunit_1_meter));
                } else {
                    strInforText = String.format("%d %s", nRemainDist, m_Context.getResources().getString(R.string.fmp_txt_setting_distunit_1_meter));
                }

            }

        } else { // mile
            // In the mile branch the switch to miles happens at 300 m rather than 1000. The
            // kilometer value is compared before it is converted: for example, 500 m is 0.5 km
            // times 0.6214, which shows as 0.31 with two decimals. From 10 km one decimal is
            // shown, and from 100 km a truncated whole number, so 150000 m gives 93.
            if (nRemainDist >= 300)
            {
                float fRemainDist = (float) nRemainDist / (float) 1000;
                if (fRemainDist >= 100) {
                    fRemainDist = fRemainDist * 0.6214f;
                    strInforText = String.format("%d %s", (int) fRemainDist, m_Context.getResources().getString(R.string.fmp_txt_setting_distunit_2));
                } else if (fRemainDist >= 10) {
                    fRemainDist = fRemainDist * 0.6214f;
                    strInforText = String.format("%.1f %s", fRemainDist, m_Context.getResources().getString(R.string.fmp_txt_setting_distunit_2));
                } else {
                    fRemainDist = fRemainDist * 0.6214f;
                    strInforText = String.format("%.2f %s", fRemainDist, m_Context.getResources().getString(R.string.fmp_txt_setting_distunit_2));
                }
            } else // 거리 10단위.
            {
                // Below 300 m the value is floored to tens of meters, converted to feet and
                // truncated. For example, 257 m becomes 250 m, which shows as 820 feet.
                if (nRemainDist <= 0) // 남은거리는 0 이하는 없음.
                    nRemainDist = 0;
                if (nRemainDist >= 10) {
                    nRemainDist = nRemainDist - (nRemainDist % 10);// 10단위이다.
                    float fRemainFeetDist = nRemainDist * 3.28084f;
                    strInforText = String.format("%d %s", (int) fRemainFeetDist, m_Context.getResources().getString(R.string.fmp_txt_setting_distunit_2_feet));
                } else {
                    float fRemainFeetDist = nRemainDist * 3.28084f;
                    strInforText = String.format("%d %s", (int) fRemainFeetDist, m_Context.getResources().getString(R.string.fmp_txt_setting_distunit_2_feet));
                }
            }
        }
        return strInforText;
    }


}
