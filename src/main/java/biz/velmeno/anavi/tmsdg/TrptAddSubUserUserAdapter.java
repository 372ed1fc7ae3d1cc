/*
 * Backs the driver RecyclerView of TrptAddSubUserFragment with its own list of TransAddDrivers.
 * The fragment fills the list through clearItem and addItem and then notifies the adapter itself.
 * Each row's delete button removes its entry and writes the whole remaining list back to the
 * shared transport store. It then asks the fragment to update the title row. Row 0 is labelled as
 * the main driver and every later row as an assistant driver, and the last row gets its own set of
 * backgrounds.
 */
package biz.velmeno.anavi.tmsdg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;

import java.util.ArrayList;
import java.util.List;

public class TrptAddSubUserUserAdapter extends RecyclerView.Adapter<TrptAddSubUserUserAdapter.ViewHolder> {

    /**
     * m_Context and m_gApp are assigned only in onCreateViewHolder. The delete handler depends on
     * m_gApp being set, which holds because a row's button exists only after a holder has been
     * created.
     */
    private Context m_Context = null;
    private FMPApplication m_gApp;
    private TrptAddSubUserFragment m_trptAddSubUserFragment;

    public TrptAddSubUserUserAdapter(TrptAddSubUserFragment trptAddSubUserFragment)
    {
        m_trptAddSubUserFragment = trptAddSubUserFragment;
    }

    /**
     * The adapter owns this list. addItem copies the given entries into it, so a removal here
     * reaches the store only through pushTransAddDriversList.
     */
    private ArrayList<TransAddDrivers> m_TransAddDriver = new ArrayList<TransAddDrivers>();
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        m_Context = parent.getContext();
        this.m_gApp = (FMPApplication) m_Context.getApplicationContext();

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tmsdg_trptadd_sub_user_user_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Backgrounds are set on every bind, because a recycled holder keeps the backgrounds of
        // the row it showed before.
        checkItemImage(holder, position);

        // The label depends only on position, so after row 0 is deleted the next driver is shown
        // as the main driver once it is rebound.
        if(position == 0)
        {
            holder.textView_UserUserKind.setText("주\n운전자");
        }
        else
        {
            holder.textView_UserUserKind.setText("보조\n운전자");
        }

        holder.textView_UserUserName.setText(m_TransAddDriver.get(position).getDrverNm());
        holder.textView_UserUserPhone.setText(m_TransAddDriver.get(position).gettelNo());
        holder.textView_UserUserQNum.setText(m_TransAddDriver.get(position).getDrverQualfNo());
        holder.button_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than captured at bind time, because
                // earlier deletions shift rows. NO_POSITION, which means a pending layout, is
                // skipped.
                final int nPos = holder.getAdapterPosition();
                if (nPos == RecyclerView.NO_POSITION) {
                    return;
                }
                m_TransAddDriver.remove(nPos);
                // Saves the shortened list to the store. For example, deleting row 1 of three
                // drivers leaves two entries in both places.
                m_gApp.getM_TransAdd().pushTransAddDriversList(m_TransAddDriver);

                notifyItemRemoved(nPos);
                notifyItemRangeChanged(nPos,m_TransAddDriver.size());
                // The full refresh rebinds every row, so the driver labels and the last-row
                // backgrounds follow the new order.
                notifyDataSetChanged();

                m_trptAddSubUserFragment.VisibleDriverListTitle();
            }
        });
    }

    @Override
    public int getItemCount(){ return  m_TransAddDriver.size(); }

    public void addItem(List<TransAddDrivers> transAddDriverList)
    {
        m_TransAddDriver.addAll(transAddDriverList);
    }

    public void clearItem(){ m_TransAddDriver.clear(); }


    /**
     * index is the last valid position. With three drivers, row 2 gets the last-row backgrounds
     * and rows 0 and 1 get the others; on an empty list index is -1 and no row matches.
     */
    public void checkItemImage(ViewHolder holder,int position)
    {
        int index = m_TransAddDriver.size() - 1;

        if(position == index)
        {
            holder.textView_UserUserKind.setBackgroundResource(R.drawable.box2_02_bg);
            holder.textView_UserUserName.setBackgroundResource(R.drawable.box_04_bg);
            holder.textView_UserUserQNum.setBackgroundResource(R.drawable.box_04_bg);
            holder.textView_UserUserPhone.setBackgroundResource(R.drawable.box_04_bg);
            holder.linearLayout_UserUserDelete.setBackgroundResource(R.drawable.box2_04_bg);

        }
        else
        {
            holder.textView_UserUserKind.setBackgroundResource(R.drawable.box2_05_bg);
            holder.textView_UserUserName.setBackgroundResource(R.drawable.box_03_bg);
            holder.textView_UserUserQNum.setBackgroundResource(R.drawable.box_03_bg);
            holder.textView_UserUserPhone.setBackgroundResource(R.drawable.box_03_bg);
            holder.linearLayout_UserUserDelete.setBackgroundResource(R.drawable.box2_06_bg);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {

        TextView textView_UserUserKind;
        TextView textView_UserUserName;
        TextView textView_UserUserQNum;
        TextView textView_UserUserPhone;

        LinearLayout linearLayout_UserUserDelete;

        Button button_Delete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView_UserUserKind = itemView.findViewById(R.id.textView_UserUserKind);
            textView_UserUserName = itemView.findViewById(R.id.textView_UserUserName);
            textView_UserUserQNum = itemView.findViewById(R.id.textView_UserUserQNum);
            textView_UserUserPhone = itemView.findViewById(R.id.textView_UserUserPhone);

            linearLayout_UserUserDelete = itemView.findViewById(R.id.linearLayout_UserUserDelete);

            button_Delete = itemView.findViewById(R.id.button_Delete);
        }
    }
}
