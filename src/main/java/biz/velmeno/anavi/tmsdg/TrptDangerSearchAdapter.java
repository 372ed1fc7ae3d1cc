/*
 * Drives a ListView of search results as TransAddMttrs rows with name, category, CAS number and UN
 * number, plus a single selected position. On each getView call it reuses or inflates the row
 * view, sets the selection or transparent background, and binds the four TextViews into shared
 * fields before styling and filling them. A click on a row view reports the tagged position to the
 * registered ListBtnClickListener and stores it as mSelected. addItem appends one item, deleteItem
 * shifts the selection to follow its item, and clearItem empties the list and drops the selection.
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

class TrptDangerSearchAdapter extends BaseAdapter implements View.OnClickListener {

    public static final String TAG = "TrptDangerSearchAdapter";
    private TextView tv_dangerName;
    private TextView tv_dangerCate;
    private TextView tv_cas;
    private TextView tv_unNum;

    private ListBtnClickListener listBtnClickListener;
    private final ArrayList<TransAddMttrs> listViewItemList = new ArrayList<TransAddMttrs>();

    /**
     * Holds the selected position, with -1 for none. clearItem, deleteItem and onClick are the
     * only places it changes.
     */
    private int mSelected = -1;

    public TrptDangerSearchAdapter() {
    }

    @Override
    public int getCount() {
        return listViewItemList.size();
    }

    /**
     * Reads the position tag written by getView. Without a registered listener the click is
     * neither reported nor selected, and the new highlight appears only on the next redraw.
     */
    @Override
    public void onClick(View v) {

        if (listBtnClickListener != null) {
            /** 커스텀 리스너의 onListBtnClick가 호출해주면서 위치 값을 넘겨줌. */
            listBtnClickListener.onListBtnClick((Integer)v.getTag());
            mSelected = (Integer) v.getTag();
        }
    }

    public interface ListBtnClickListener {
        void onListBtnClick(int position);
    }

    public void setListBtnClickListener(ListBtnClickListener listBtnClickListener) {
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
            convertView = inflater.inflate(R.layout.danger_search_listitem, parent, false);
        }

        // Each bind resets the background, so a reused view loses any highlight from a row it
        // showed earlier.
        if(mSelected == position)
            convertView.setBackgroundColor(context.getResources().getColor(R.color.tmsdg_list_select));
        else
            convertView.setBackground(context.getResources().getDrawable(R.color.transparent));

        // Shared fields are reassigned for every row, and checkItemImage relies on them, so these
        // lookups must come first.
        tv_dangerName = convertView.findViewById(R.id.tv_dangerName);
        tv_dangerCate = convertView.findViewById(R.id.tv_dangerCate);
        tv_cas = convertView.findViewById(R.id.tv_cas);
        tv_unNum = convertView.findViewById(R.id.tv_unNum);

        checkItemImage(position);

        TransAddMttrs listViewItem = listViewItemList.get(pos);

        // Missing values are shown as empty text, so a reused view never keeps text from an
        // earlier row.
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
            tv_cas.setText(listViewItem.getCasNo());
        }
        else
        {
            tv_cas.setText("");
        }

        if(listViewItem.getUnNo() != null)
        {
            tv_unNum.setText(listViewItem.getUnNo());
        }
        else
        {
            tv_unNum.setText("");
        }

        // onClick reads this tag back as the row position.
        convertView.setTag(pos);
        convertView.setOnClickListener(this);

        // The category comes from getDiv: 0 gives the single-substance string, 1 gives the mixed
        // one, and other numbers leave it blank. A non-numeric value makes parseInt throw
        // NumberFormatException.
        if(listViewItem.getDiv() != null)
        {
            if (Integer.parseInt(listViewItem.getDiv()) == 0) {
                tv_dangerCate.setText(context.getResources().getString(R.string.tmsdg_single_substance));
            }
            else if (Integer.parseInt(listViewItem.getDiv()) == 1) {
                tv_dangerCate.setText(context.getResources().getString(R.string.tmsdg_mixed_substance));
            }
            else {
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

    /**
     * Appends one result and redraws the list at once.
     */
    public void addItem(TransAddMttrs transAddMttrs) {
        listViewItemList.add(transAddMttrs);
        notifyDataSetChanged();
    }

    /**
     * Adjusts the selection to keep it on its item. For example, with mSelected at 2, removing 0
     * moves it to 1, and removing 2 clears it to -1.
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
     * mSelected is reset after the notify call, but the redraw runs later on the UI thread, so it
     * already sees -1.
     */
    public void clearItem()
    {
        listViewItemList.clear();
        notifyDataSetChanged();
        mSelected = -1;
    }

    /**
     * Compares position with size - 1. With five results only row 4 gets the last-row backgrounds,
     * and every other row gets the 05, 03 and 06 set.
     */
    private void checkItemImage(int position)
    {
        int index = listViewItemList.size() - 1;

        if(position == index)
        {
            tv_dangerName.setBackgroundResource(R.drawable.box2_02_bg);
            tv_dangerCate.setBackgroundResource(R.drawable.box_04_bg);
            tv_cas.setBackgroundResource(R.drawable.box_04_bg);
            tv_unNum.setBackgroundResource(R.drawable.box2_04_bg);
        }
        else
        {
            tv_dangerName.setBackgroundResource(R.drawable.box2_05_bg);
            tv_dangerCate.setBackgroundResource(R.drawable.box_03_bg);
            tv_cas.setBackgroundResource(R.drawable.box_03_bg);
            tv_unNum.setBackgroundResource(R.drawable.box2_06_bg);
        }
    }

    @Override
    public long getItemId(int position){
        return position;
    }

}
