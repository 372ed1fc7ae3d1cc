/*
 * Feeds a ListView with TransAddMttrs rows showing name, category, CAS number and UN number, and
 * remembers one selected row. getView reuses or inflates the row view and paints the selection
 * colour. It then looks up the four TextViews into shared fields and only afterwards styles and
 * fills them, so those fields always point at the row being bound. Each row view is its own click
 * target: a click passes the tagged position to the registered ListBtnClickForRecently and records
 * it as mSelected. addItem appends a whole list, and deleteItem keeps mSelected on the same item.
 */
package biz.velmeno.anavi.tmsdg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import biz.velmeno.anavi.R;

import java.util.ArrayList;

class TrptDangerRecentlyAdapter extends BaseAdapter implements View.OnClickListener {

    public static final String TAG = "TrptDangerRecentlyAdapter";
    private TextView tv_dangerName;
    private TextView tv_dangerCate;
    private TextView tv_dgstNo;
    private TextView tv_Num;

    private ListBtnClickForRecently listBtnClickListener;
    private final ArrayList<TransAddMttrs> listViewItemList = new ArrayList<TransAddMttrs>();

    /**
     * -1 means no row is selected.
     */
    private int mSelected = -1;

    public TrptDangerRecentlyAdapter() {
    }

    @Override
    public int getCount() {
        return listViewItemList.size();
    }

    /**
     * The tag holds the position written in getView. The selection is stored only when a listener
     * is registered. No notify call is made here, so the highlight changes on the next getView
     * pass.
     */
    @Override
    public void onClick(View v) {

        if (listBtnClickListener != null) {
            /** 커스텀 리스너의 onListBtnClickForRecently가 호출해주면서 위치 값을 넘겨줌. */
            listBtnClickListener.onListBtnClickForRecently((Integer)v.getTag());
            mSelected = (Integer) v.getTag();
        }
    }

    public interface ListBtnClickForRecently {
        void onListBtnClickForRecently(int position);
    }

    public void setListBtnClickForRecently(ListBtnClickForRecently listBtnClickListener) {
        this.listBtnClickListener = listBtnClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int pos = position;
        final Context context = parent.getContext();

        // 리스트가 길어지면서 현재 화면에 보이지 않는 아이템은 converView가 null인 상태로 들어 옴
        if (convertView == null) {
            // view가 null일 경우 커스텀 레이아웃을 얻어 옴
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 뷰 생성
            convertView = inflater.inflate(R.layout.danger_recently_listitem, parent, false);
        }

        // Both branches set a background, so a recycled view never keeps the highlight of the row
        // it showed before.
        if(mSelected == position)
            convertView.setBackgroundColor(context.getResources().getColor(R.color.tmsdg_list_select));
        else
            convertView.setBackground(context.getResources().getDrawable(R.color.transparent));

        // These are instance fields shared by all rows. checkItemImage uses them, so it must run
        // after these lookups.
        tv_dangerName = convertView.findViewById(R.id.tv_dangerName);
        tv_dangerCate = convertView.findViewById(R.id.tv_dangerCate);
        tv_dgstNo = convertView.findViewById(R.id.tv_dgstNo);
        tv_Num = convertView.findViewById(R.id.tv_Num);

        checkItemImage(position);

        TransAddMttrs listViewItem = listViewItemList.get(pos);

        // A null field is written as an empty string, so a recycled view does not keep text from
        // an earlier row.
        if(listViewItem.getMttrNm() != null)
        {
            tv_dangerName.setText(listViewItem.getMttrNm());
        }
        else
        {
            tv_dangerName.setText("");
        }

        if(listViewItem.getCasNo() != null)
        {
            tv_dgstNo.setText(listViewItem.getCasNo());
        }
        else
        {
            tv_dgstNo.setText("");
        }

        if(listViewItem.getUnNo() != null)
        {
            tv_Num.setText(listViewItem.getUnNo());
        }
        else
        {
            tv_Num.setText("");
        }

        // The position tag is what onClick reads back to report and select the row.
        convertView.setTag(pos);
        convertView.setOnClickListener(this);

        // Category code "0" shows the single-substance string, "1" the mixed-substance string, and
        // any other number shows nothing. Text that is not a number, such as "A", makes parseInt
        // throw NumberFormatException.
        if(listViewItem.getMttrClCd() != null)
        {
            if (Integer.parseInt(listViewItem.getMttrClCd()) == 0) {
                tv_dangerCate.setText(context.getResources().getString(R.string.tmsdg_single_substance));
            }
            else if (Integer.parseInt(listViewItem.getMttrClCd()) == 1) {
                tv_dangerCate.setText(context.getResources().getString(R.string.tmsdg_mixed_substance));
            }
            else
            {
                tv_dangerCate.setText("");
            }
        }
        else
        {
            tv_dangerCate.setText("");
        }
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return listViewItemList.get(position);
    }

    public void addItem(ArrayList<TransAddMttrs> transAddMttrsArrayList) {
        listViewItemList.addAll(transAddMttrsArrayList);
        notifyDataSetChanged();
    }

    /**
     * Keeps the selection on the same item. With mSelected at 3, deleting 1 gives 2, deleting 3
     * gives -1, and deleting 5 leaves it at 3.
     */
    public void deleteItem(int position) {
        listViewItemList.remove(position);
        if (position == mSelected)
            mSelected = -1;
        else if (position < mSelected)
            mSelected--;
        notifyDataSetChanged();
    }

    /**
     * Only the last row gets the box2_02, box_04 and box2_04 backgrounds. Every other row gets the
     * 05, 03 and 06 set; with four items only position 3 matches.
     */
    private void checkItemImage(int position)
    {
        int index = listViewItemList.size() - 1;

        if(position == index)
        {
            tv_dangerName.setBackgroundResource(R.drawable.box2_02_bg);
            tv_dangerCate.setBackgroundResource(R.drawable.box_04_bg);
            tv_dgstNo.setBackgroundResource(R.drawable.box_04_bg);
            tv_Num.setBackgroundResource(R.drawable.box2_04_bg);
        }
        else
        {
            tv_dangerName.setBackgroundResource(R.drawable.box2_05_bg);
            tv_dangerCate.setBackgroundResource(R.drawable.box_03_bg);
            tv_dgstNo.setBackgroundResource(R.drawable.box_03_bg);
            tv_Num.setBackgroundResource(R.drawable.box2_06_bg);
        }
    }

    @Override
    public long getItemId(int position){
        return position;
    }

}
