/*
 * Shows the entered materials as numbered table rows in a RecyclerView and lets each row be
 * deleted. Rows come from an internal list that addItem fills and clearItem empties. Binding
 * renumbers each item by its position and turns the class and unit codes into display text, and
 * checkItemImage gives the last row its closing border. A delete removes the item, pushes the list
 * to the application's transport object and calls VisibleListTitle on the owning fragment.
 */
package biz.velmeno.anavi.tmsdg;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TrptAddSubMttrAdapter extends RecyclerView.Adapter<TrptAddSubMttrAdapter.ViewHolder>
{
    /**
     * The adapter's own list. addItem and clearItem change it without any notify call, so callers
     * must notify the adapter for the rows to redraw.
     */
    private final ArrayList<TransAddMttrs> m_TransAddMttrs;
    private FMPApplication m_gApp;

    /**
     * m_Context and m_gApp are first set in onCreateViewHolder, which runs before any bind or
     * delete click that uses them.
     */
    private Context           m_Context = null;

    private final TrptAddSubMttrFragment m_trptAddSubMttrFragment;

    public TrptAddSubMttrAdapter(TrptAddSubMttrFragment trptAddSubMttrFragment)
    {
        m_TransAddMttrs = new ArrayList<>();
        m_trptAddSubMttrFragment = trptAddSubMttrFragment;
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        final TextView textView_Num;
        final TextView textView_MttrName;
        final TextView textView_MttrKind;
        final TextView textView_MttrUnit;
        final TextView textView_MttrLdg;

        final Button button_Delete;

        final LinearLayout linearLayout_MttrName;
        final LinearLayout linearLayout_MttrKind;
        final LinearLayout linearLayout_MttrUnit;
        final LinearLayout linearLayout_MttrLdg;
        final LinearLayout linearLayout_MttrDelete;

        ViewHolder(View itemView)
        {
            super(itemView);

            textView_Num      = (TextView) itemView.findViewById(R.id.textView_Num);
            textView_MttrName = (TextView) itemView.findViewById(R.id.textView_MttrName);
            textView_MttrKind = (TextView) itemView.findViewById(R.id.textView_MttrKind);
            textView_MttrUnit = (TextView) itemView.findViewById(R.id.textView_MttrUnit);
            textView_MttrLdg  = (TextView) itemView.findViewById(R.id.textView_MttrLdg);
            button_Delete     = (Button) itemView.findViewById(R.id.button_Delete);

            linearLayout_MttrName = (LinearLayout) itemView.findViewById(R.id.linearLayout_MttrName);
            linearLayout_MttrKind = (LinearLayout) itemView.findViewById(R.id.linearLayout_MttrKind);
            linearLayout_MttrUnit = (LinearLayout) itemView.findViewById(R.id.linearLayout_MttrUnit);
            linearLayout_MttrLdg  = (LinearLayout) itemView.findViewById(R.id.linearLayout_MttrLdg);
            linearLayout_MttrDelete = (LinearLayout) itemView.findViewById(R.id.linearLayout_MttrDelete);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        m_Context = parent.getContext();
        m_gApp    = (FMPApplication) m_Context.getApplicationContext();

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tmsdg_trptadd_sub_mttr_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        // The stored sn is overwritten with position + 1 on every bind, so numbers follow display
        // order. After deleting row 2 of 3, the old row 3 becomes sn "2" when it is rebound.
        m_TransAddMttrs.get(position).setSn(Integer.toString(position+1));
        holder.textView_Num.setText(m_TransAddMttrs.get(position).getSn());
        holder.textView_MttrName.setText(m_TransAddMttrs.get(position).getMttrNm());

        checkItemImage(holder, position);

        String szTransAddMttrKind = "";
        // Class code "0" shows the single-substance text and "1" the mixed-substance text; any
        // other or empty code shows blank.
        if(!TextUtils.isEmpty(m_TransAddMttrs.get(position).getMttrClCd()))
        {
            if(m_TransAddMttrs.get(position).getMttrClCd().equals("0"))
            {
                szTransAddMttrKind = m_Context.getResources().getString(R.string.tmsdg_single_substance);
            }
            else if(m_TransAddMttrs.get(position).getMttrClCd().equals("1"))
            {
                szTransAddMttrKind = m_Context.getResources().getString(R.string.tmsdg_mixed_substance);
            }
        }
        holder.textView_MttrKind.setText(szTransAddMttrKind);

        String szTransAddMttrUnit = "";
        // Unit code "01" shows element 1 of the unit array and "02" shows element 0; any other
        // code shows blank.
        if(!TextUtils.isEmpty(m_TransAddMttrs.get(position).getUnitCd()))
        {
            if(m_TransAddMttrs.get(position).getUnitCd().equals("01"))
            {
                szTransAddMttrUnit = m_Context.getResources().getStringArray(R.array.tmsdg_danger_searchUnitList)[1];
            }
            else if(m_TransAddMttrs.get(position).getUnitCd().equals("02"))
            {
                szTransAddMttrUnit = m_Context.getResources().getStringArray(R.array.tmsdg_danger_searchUnitList)[0];
            }
        }

        holder.textView_MttrUnit.setText(szTransAddMttrUnit);

        int nLdg = 0;
        // The load string is parsed as an int, and an empty value shows 0. The "###,###" pattern
        // groups thousands, so 1234567 is shown as "1,234,567".
        if(!TextUtils.isEmpty(m_TransAddMttrs.get(position).getLdg()))
        {
            nLdg = Integer.valueOf(m_TransAddMttrs.get(position).getLdg());
        }

        DecimalFormat cComma = new DecimalFormat("###,###");
        String szLdg = cComma.format(nLdg);

        holder.textView_MttrLdg.setText(szLdg);

        holder.button_Delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The position is read at click time rather than the bound position, because
                // earlier deletions shift rows. NO_POSITION, meaning the holder is no longer
                // attached to a row, is ignored.
                final int nPos = holder.getAdapterPosition();
                if(nPos == RecyclerView.NO_POSITION)
                {
                    return;
                }
                m_TransAddMttrs.remove(nPos);
                // The shared transport object receives the list after the removal.
                m_gApp.getM_TransAdd().pushTransAddMttrsList(m_TransAddMttrs);

                notifyItemRemoved(nPos);
                notifyItemRangeChanged(nPos, m_TransAddMttrs.size());
                // A full rebind after the removal recomputes every row number and moves the
                // closing border to the new last row.
                notifyDataSetChanged();

                m_trptAddSubMttrFragment.VisibleListTitle();
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return m_TransAddMttrs.size();
    }

    public void addItem(List<TransAddMttrs> settingSub)
    {
        m_TransAddMttrs.addAll(settingSub);
    }

    public void clearItem()
    {
        m_TransAddMttrs.clear();
    }

    // The last row gets the closing (bottom) border backgrounds
    private void checkItemImage(final ViewHolder holder, final int position)
    {
        // The last row is judged by the list size at bind time. A row keeps the background it was
        // bound with until it is rebound.
        if(position == m_TransAddMttrs.size() - 1)
        {
            holder.textView_Num.setBackgroundResource(R.drawable.box2_02_bg);

            holder.linearLayout_MttrName.setBackgroundResource(R.drawable.box_04_bg);
            holder.linearLayout_MttrKind.setBackgroundResource(R.drawable.box_04_bg);
            holder.linearLayout_MttrUnit.setBackgroundResource(R.drawable.box_04_bg);
            holder.linearLayout_MttrLdg.setBackgroundResource(R.drawable.box_04_bg);
            holder.linearLayout_MttrDelete.setBackgroundResource(R.drawable.box2_04_bg);
        }
        else
        {
            holder.textView_Num.setBackgroundResource(R.drawable.box2_05_bg);

            holder.linearLayout_MttrName.setBackgroundResource(R.drawable.box_03_bg);
            holder.linearLayout_MttrKind.setBackgroundResource(R.drawable.box_03_bg);
            holder.linearLayout_MttrUnit.setBackgroundResource(R.drawable.box_03_bg);
            holder.linearLayout_MttrLdg.setBackgroundResource(R.drawable.box_03_bg);
            holder.linearLayout_MttrDelete.setBackgroundResource(R.drawable.box2_06_bg);
        }
    }
}
