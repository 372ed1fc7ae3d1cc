/*
 * Backs a RecyclerView of editable car number entries (CarRegNo) held as TransAddCars items in an
 * in-memory list. Each ViewHolder owns one TextWatcher that writes edits straight into the item at
 * its current position. onBindViewHolder points that watcher at the new position before filling
 * the text. A delete button removes the row, refreshes the list and asks the owning
 * TrptAddSubUserFragment to update its car list title; add and clearItem change the list without
 * notifying.
 */
package biz.velmeno.anavi.tmsdg;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;

import java.util.ArrayList;

public class TrptAddSubUserCarAdapter extends RecyclerView.Adapter<TrptAddSubUserCarAdapter.ViewHolder> {
    // 인스턴스 변수
    private Context m_Context = null;

    // Global 변수
    private FMPApplication m_gApp;

    // arraylist
    ArrayList<TransAddCars> m_TransAddCar = new ArrayList<>();

    // 글로벌 변수
    private TrptAddSubUserFragment m_trptAddSubUserFragment;
    String m_strCarRegNo = "";

    public TrptAddSubUserCarAdapter(TrptAddSubUserFragment trptAddSubUserFragment) {
        this.m_trptAddSubUserFragment = trptAddSubUserFragment;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView_Num;
        LinearLayout linearLayout_UserCarNum;
        LinearLayout linearLayout_CarDelete;
        EditText editText_UserCarNum;
        Button button_Delete;

        EditTextWatcher editTextWatcher;

        public ViewHolder(View view, EditTextWatcher editTextWatcher) {
            super(view);
            textView_Num = (TextView) view.findViewById(R.id.textView_Num);
            linearLayout_UserCarNum = (LinearLayout) view.findViewById(R.id.linearLayout_UserCarNum);
            linearLayout_CarDelete = (LinearLayout) view.findViewById(R.id.linearLayout_CarDelete);
            editText_UserCarNum = (EditText) view.findViewById(R.id.editText_UserCarNum);
            button_Delete = (Button) view.findViewById(R.id.button_Delete);

            this.editTextWatcher = editTextWatcher;
            // The watcher stays attached for the holder's whole life, so it fires both for typing
            // and for the setText done during binding.
            editText_UserCarNum.addTextChangedListener(editTextWatcher);
        }
    }

    /**
     * 화면을 최초 로딩하여 만들어진 View가 없는 경우, xml을 inflate하여 ViewHolder를 생성
     */
    @Override
    public TrptAddSubUserCarAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        m_Context = parent.getContext();
        m_gApp = (FMPApplication) m_Context.getApplicationContext();

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tmsdg_trptadd_sub_user_car_adapter, parent, false);
        // Each holder gets a fresh watcher, because each one carries the position of the row it
        // edits.
        TrptAddSubUserCarAdapter.ViewHolder vh = new ViewHolder(view, new EditTextWatcher());

        return vh;
    }


    /**
     * 위젯에 값을 Setting 한다.
     */
    @Override
    public void onBindViewHolder(final TrptAddSubUserCarAdapter.ViewHolder holder, final int position) {
        // 항목 이미지 선택
        checkItemImage(holder, position);

        // The position must be set before setText, because setText fires onTextChanged; the same
        // text is then written back into this item and not into the row the holder showed before
        // it was recycled.
        holder.editTextWatcher.updatePosition(holder.getAdapterPosition());
        holder.editText_UserCarNum.setText(m_TransAddCar.get(holder.getAdapterPosition()).getCarRegNo());

        // 항목 삭제
        holder.button_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, not taken from the bound position, because
                // earlier deletions shift rows; NO_POSITION means the row is already leaving the
                // list.
                final int nPos = holder.getAdapterPosition();
                if (nPos == RecyclerView.NO_POSITION) {
                    return;
                }
                m_TransAddCar.remove(nPos);
                notifyItemRemoved(nPos);
                // Rebinding the rows that follow updates their watcher positions and moves the
                // last-row backgrounds.
                notifyItemRangeChanged(nPos, m_TransAddCar.size());
                notifyDataSetChanged();

                // Lets the fragment adjust its car list title to the new count.
                m_trptAddSubUserFragment.VisibleCarListTitle();
            }
        });
    }


    @Override
    public int getItemCount() {
        return m_TransAddCar.size();
    }

    /**
     * Neither add nor clearItem notifies the RecyclerView, so the caller must do it.
     */
    public void add(TransAddCars data) {
        m_TransAddCar.add(data);
    }

    public void clearItem() {
        m_TransAddCar.clear();
    }


    /**
     * EditText Method Override
     */
    private class EditTextWatcher implements TextWatcher {
        private int nPosition;

        public void updatePosition(int nUpdatePosition) {
            nPosition = nUpdatePosition;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only positions below the list size are written, so a stale position after a deletion
            // is skipped, e.g. with 2 items position 2 is ignored.
            if (m_TransAddCar.size() >= ((nPosition) + 1)) { // 최대 배열 값 보다 작으면
                m_TransAddCar.get(nPosition).setCarRegNo(s.toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }


    /**
     * 항목 이미지 설정
     *
     * @param holder
     * @param nPosition
     */
    public void checkItemImage(final TrptAddSubUserCarAdapter.ViewHolder holder, final int nPosition) {
        // The last row gets its own set of backgrounds: with 3 items only position 2 has them, and
        // after it is deleted position 1 takes them when it is rebound.
        if (nPosition == (m_TransAddCar.size() - 1)) {
            holder.textView_Num.setBackgroundResource(R.drawable.box2_02_bg);
            holder.linearLayout_UserCarNum.setBackgroundResource(R.drawable.box_04_bg);
            holder.linearLayout_CarDelete.setBackgroundResource(R.drawable.box2_04_bg);
        } else {
            holder.textView_Num.setBackgroundResource(R.drawable.box2_05_bg);
            holder.linearLayout_UserCarNum.setBackgroundResource(R.drawable.box_03_bg);
            holder.linearLayout_CarDelete.setBackgroundResource(R.drawable.box2_06_bg);
        }
    }
}
