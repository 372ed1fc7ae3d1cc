/*
 * Lists already-decoded DtoGetDrivingHabitsFull items in the same row layout as the stored-record
 * list. Each row shows only the score, the distance, the driving time in whole minutes, and the
 * three event counts. The day and location views are looked up but not set here. Items are
 * appended with addItem, which does not notify the view.
 */
package biz.velmeno.anavi.truck;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import biz.velmeno.anavi.R;
import biz.garvoza.navi.NaviDto.DtoGetDrivingHabitsFull;
import biz.garvoza.newanavi.manager.AMapUtil;

import java.util.ArrayList;

class DriveinfoListViewScoreAdapter extends BaseAdapter {

    private final ArrayList<DtoGetDrivingHabitsFull> listViewItemList = new ArrayList<>();

    public DriveinfoListViewScoreAdapter() {}

    @Override
    public int getCount() {
        return listViewItemList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();

        View view = convertView;

        // A recycled row is reused, and only the fields set below are rewritten.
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

        // This local variable hides the field of the same name and holds just the one item at this
        // position.
        DtoGetDrivingHabitsFull listViewItemList = (DtoGetDrivingHabitsFull) getItem(position);

        tvDistance.setText(AMapUtil.MeterToKmString(listViewItemList.nDrivingDist));
        // The score is printed as stored, including negative values.
        tvScore.setText(String.format(("%d" + "점"), listViewItemList.nScore));
        // The whole driving time is shown in minutes. For example, 3725 / 60 = 62,
        // giving "62분".
        tvTime.setText(String.format(("%d" + "분"), listViewItemList.nDrivingTime / 60));
        tvReduce.setText(String.format("%d", listViewItemList.nRapidDeceleration));
        tvAccelerator.setText(String.format("%d", listViewItemList.nRapidAcceleration));
        tvOverspeed.setText(String.format("%d", listViewItemList.nOverSpeed));
        return view;
    }

    @Override
    public Object getItem(int position) {
        return listViewItemList.get(position);
    }

    /**
     * Callers must call notifyDataSetChanged after adding.
     */
    public void addItem(DtoGetDrivingHabitsFull item) {
        listViewItemList.add(item);
    }

    /**
     * Ids are list positions.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
