/*
 * Backs a list of drivers, one row per TransAddDrivers showing name, qualification number and
 * phone. getView binds each row, highlights the row at mSelected and gives the last row different
 * backgrounds. A row click reports its position to the registered ListBtnClickListener and marks
 * it selected. The delete area asks for confirmation before calling setLocalDriverList on the
 * hosting activity. Items are added in batches through addItem and removed by index through
 * deleteItem, which keeps mSelected on the same driver.
 */
package biz.velmeno.anavi.tmsdg;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.velmeno.anavi.R;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;

import java.util.ArrayList;

class TrptDriverListAdapter extends BaseAdapter implements View.OnClickListener{

    public static final String TAG = "TrptDriverListAdapter";

    private final ArrayList<TransAddDrivers> listViewItemList = new ArrayList<TransAddDrivers>();

    /**
     * These fields hold the views of the row bound by the latest getView call. checkItemImage
     * reads them, so they only mean anything during that call.
     */
    private TextView tv_driverName;
    private TextView tv_driverQFNum;
    private TextView tv_driverPhone;
    private LinearLayout linearLayout_MttrDelete;
    private ImageView imageView_Delete;

    /**
     * Position of the highlighted row, or -1 when none is selected.
     */
    private int mSelected = -1;

    private ListBtnClickListener listBtnClickListener;

    public interface ListBtnClickListener {
        void onButtonClick(int position);
    }

    /**
     * The no-argument Handler is bound to the thread that created the adapter, and the delete
     * confirmation is posted through it.
     */
    private Handler m_Handler = new Handler();

    public TrptDriverListAdapter(){

    }

    @Override
    public int getCount() {
        return listViewItemList.size();
    }

    @Override
    public void onClick(View v) {
        // Without a listener the click is ignored and the selection stays unchanged. The position
        // comes from the tag set in getView. This method does not redraw the highlight, which
        // appears on the next rebinding.
        if (listBtnClickListener != null) {
            listBtnClickListener.onButtonClick((Integer) v.getTag());
            mSelected = (Integer) v.getTag();
        }
    }

    public void setListBtnClickListener(ListBtnClickListener listBtnClickListener) {
        this.listBtnClickListener = listBtnClickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The parent's context serves inflation, resources and the dialog. It is later cast to
        // tmsdg_UserinfoPopupActivity, so the list must live in that activity.
        final Context context = parent.getContext();

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.tmsdg_driver_listitem, parent, false);
        }

        // A recycled row keeps its old background, so both branches set it explicitly.
        if (mSelected == position) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.tmsdg_list_select));
        } else {
            convertView.setBackground(context.getResources().getDrawable(R.color.transparent));
        }

        tv_driverName = (TextView) convertView.findViewById(R.id.tv_driverName);
        tv_driverQFNum = (TextView) convertView.findViewById(R.id.tv_driverQFNum);
        tv_driverPhone = (TextView) convertView.findViewById(R.id.tv_driverPhone);
        linearLayout_MttrDelete = (LinearLayout) convertView.findViewById(R.id.linearLayout_MttrDelete);
        imageView_Delete = (ImageView) convertView.findViewById(R.id.imageView_Delete);

        // This call must follow the findViewById calls above, because checkItemImage styles the
        // fields they just assigned.
        checkItemImage(position);


        final TransAddDrivers trpt_driver = listViewItemList.get(position);

        if (trpt_driver.getDrverNm() != null) {
            tv_driverName.setText(trpt_driver.getDrverNm());
        }

        if (trpt_driver.getDrverQualfNo() != null) {
            tv_driverQFNum.setText(trpt_driver.getDrverQualfNo());
        }

        if (trpt_driver.gettelNo() != null) {
            tv_driverPhone.setText(trpt_driver.gettelNo());
        }

        if(trpt_driver.getM_nDrverType() == 0){//대표 운전자는 삭제불가
            linearLayout_MttrDelete.setEnabled(false);
            imageView_Delete.setVisibility(View.INVISIBLE);
        }else{
            linearLayout_MttrDelete.setEnabled(true);
            imageView_Delete.setVisibility(View.VISIBLE);
        }

        // The position is stored as the row's tag so the shared onClick can read it back. It is
        // reset on every bind because a recycled view may have served another position.
        convertView.setTag(position);
        convertView.setOnClickListener(this);

        linearLayout_MttrDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog lists the driver's name, qualification number and phone. The
                // zero-delay post builds it after the click handling returns.
                m_Handler.postDelayed(new Runnable() {
                    public void run() {
                        new SweetNoAniAlertDialog(context, 3)
                                .setTitleText(context.getResources().getString(R.string.fmp_string_alert))
                                .setContentText("운전자 : " + trpt_driver.getDrverNm() + "\n" +
                                        "자격번호 : " + trpt_driver.getDrverQualfNo() + "\n" +
                                        "휴대폰 번호 : " + trpt_driver.gettelNo() + "\n" +
                                        "위 사용자를 삭제하시겠습니까?")
                                .setConfirmText(context.getResources().getString(R.string.string_yes))
                                .setCancelText(context.getResources().getString(R.string.string_no))
                                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    // Confirming passes the row position captured at bind time to
                                    // the popup activity. listViewItemList is private, so the
                                    // adapter's own list changes only through deleteItem or
                                    // addItem.
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                        ((tmsdg_UserinfoPopupActivity) context).setLocalDriverList(position);
                                        sweetAlertDialog.dismiss();
                                    }
                                })
                                .setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    }
                                }).show();
                    }
                }, 0);

            }
        });

        linearLayout_MttrDelete.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning false leaves the touch unconsumed, so the click listener above still
                // fires.
                return false;
            }
        });

        return convertView;
    }

    @Override
    public Object getItem(int i) {
        return listViewItemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids shift when earlier items are removed.
        return i;
    }

    public void addItem(ArrayList<TransAddDrivers> items) {
        // A null batch is ignored. Otherwise the items are appended after the existing ones and
        // the list redraws once.
        if(items != null) {
            listViewItemList.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * The index must be in range. mSelected follows the selected driver, and is cleared if that
     * driver is the one removed.
     */
    public void deleteItem(int position) {
        listViewItemList.remove(position);
        if (mSelected == position) {
            mSelected = -1;
        } else if (mSelected > position) {
            // For example, with mSelected at 3, deleting position 1 moves the selected driver up
            // to index 2, while deleting position 4 leaves it at 3.
            mSelected--;
        }
        notifyDataSetChanged();
    }

    private void checkItemImage(int position) {
        // Only the final row gets the first set of backgrounds. In a 3-item list, position 2 takes
        // this branch and positions 0 and 1 take the other. Because the choice depends on the list
        // size, rows must be rebound after an add or delete, which notifyDataSetChanged triggers.
        if (position == listViewItemList.size() - 1) {
            tv_driverName.setBackgroundResource(R.drawable.box2_02_bg);
            tv_driverQFNum.setBackgroundResource(R.drawable.box_04_bg);
            tv_driverPhone.setBackgroundResource(R.drawable.box_04_bg);
            linearLayout_MttrDelete.setBackgroundResource(R.drawable.box2_04_bg);
        } else {
            tv_driverName.setBackgroundResource(R.drawable.box2_05_bg);
            tv_driverQFNum.setBackgroundResource(R.drawable.box_03_bg);
            tv_driverPhone.setBackgroundResource(R.drawable.box_03_bg);
            linearLayout_MttrDelete.setBackgroundResource(R.drawable.box2_06_bg);
        }
    }

}
