/*
 * Feeds a ListView with stored driving-habit records, one row each. Each row is drawn from the
 * detail decoded out of the record's nResFull by NaviInterface.ConvertDrivingHabitsDetail. The row
 * shows score, distance, driving time, start time, start and via locations, and the
 * rapid-deceleration, rapid-acceleration and overspeed counts. Each row's map icon carries its
 * position as a tag, and a click on it is passed to the registered ListBtnClickListener. addItem
 * does not refresh the view, so callers must call notifyDataSetChanged, while deleteItem refreshes
 * it itself.
 */
package biz.velmeno.anavi.truck;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import biz.velmeno.anavi.R;
import biz.garvoza.navi.NaviDto.DtoGetDrivingHabitsFull;
import biz.garvoza.navi.NaviDto.DtoGetDrivingHabitsFullForDB;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.manager.AMapUtil;

import java.util.ArrayList;

public class DriveinfoListViewAdapter extends BaseAdapter implements View.OnClickListener {
    public static final String TAG = DriveinfoListViewAdapter.class.getSimpleName();
    /**
     * Optional; map-icon clicks are ignored while it is null.
     */
    private ListBtnClickListener listBtnClickListener;
    public interface ListBtnClickListener {
        void onListBtnClick(int position);
    }
    public void setListBtnClickListener (ListBtnClickListener listBtnClickListener) {
        this.listBtnClickListener = listBtnClickListener;
    }
    @Override
    public void onClick(View v) {
        if (this.listBtnClickListener != null) {
            // The tag is the Integer position set in getView, and the cast unboxes it.
            this.listBtnClickListener.onListBtnClick((int)v.getTag());
        }
    }

    private final ArrayList<DtoGetDrivingHabitsFullForDB> listViewItemList = new ArrayList<>();

    public DriveinfoListViewAdapter() {}

    @Override
    public int getCount() {
        return listViewItemList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();

        View view = convertView;

        // A recycled row is reused as is, and every text field below is rewritten so no stale
        // values remain.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.driveinfo_list_item, parent, false);
        }

        TextView tvScore = (TextView) view.findViewById(R.id.tv_item_score);
        TextView tvDay = (TextView) view.findViewById(R.id.tv_item_day);
        TextView tvDistance = (TextView) view.findViewById(R.id.tv_item_distance);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_item_time);
        TextView tvLocationStart = (TextView) view.findViewById(R.id.tv_item_location_start);
        TextView tvLocationGoal = (TextView) view.findViewById(R.id.tv_item_location_goal);
        TextView tvReduce = (TextView) view.findViewById(R.id.tv_item_reduce);
        TextView tvAccelerator = (TextView) view.findViewById(R.id.tv_item_accelerator);
        TextView tvOverspeed = (TextView) view.findViewById(R.id.tv_item_overspeed);

        // The detail is decoded again each time a row is bound, not cached.
        DtoGetDrivingHabitsFull detailItem = NaviInterface.ConvertDrivingHabitsDetail(listViewItemList.get(position).nResFull);
        ImageView iv_showmap = view.findViewById(R.id.iv_Showmap);
        // The tag is updated on every bind so a recycled icon reports its current position.
        iv_showmap.setTag(position);
        iv_showmap.setOnClickListener(this);

        // Negative scores are shown as zero, so -5 becomes "0점". This changes only the decoded
        // copy, not the stored record.
        if(detailItem.nScore < 0) detailItem.nScore = 0;

        tvScore.setText(String.format(("%d" + "점"), detailItem.nScore));
        tvDistance.setText(AMapUtil.MeterToKmString(detailItem.nDrivingDist));
        tvTime.setText(AMapUtil.getTotalTimeStr(detailItem.nDrivingTime));
        tvDay.setText(listViewItemList.get(position).strStartTime);

        tvLocationStart.setText(listViewItemList.get(position).strStartLocation);
        // The goal label shows the record's via location.
        tvLocationGoal.setText(listViewItemList.get(position).strViaLocation);
        tvReduce.setText(String.format("%d", detailItem.nRapidDeceleration));
        tvAccelerator.setText(String.format("%d", detailItem.nRapidAcceleration));
        tvOverspeed.setText(String.format("%d", detailItem.nOverSpeed));
        return view;
    }

    @Override
    public Object getItem(int position) {
        return listViewItemList.get(position);
    }

    public void addItem(DtoGetDrivingHabitsFullForDB item) {
        listViewItemList.add(item);
    }

    public void deleteItem(int position) {
        listViewItemList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Ids are positions, so they shift after deleteItem.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
