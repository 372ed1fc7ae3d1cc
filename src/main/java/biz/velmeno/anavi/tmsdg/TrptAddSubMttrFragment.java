/*
 * Shows the cargo list kept in the shared TransAdd object in a RecyclerView, and opens a popup
 * activity from the cargo area. onCreateView fills the adapter from that shared list, but only
 * when the list already has entries. When the popup returns RESULT_OK, the adapter is filled again
 * from the same shared list and the title row is updated.
 */
package biz.velmeno.anavi.tmsdg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;

public class TrptAddSubMttrFragment extends Fragment {
    // 인스턴스 변수
    private Context m_Context = null;

    // Widget 변수
    private LinearLayout linearLayout_Mttr;
    private LinearLayout linearLayout_ListTitle;
    private RecyclerView recyclerView_Mttr;

    // Global 변수
    private FMPApplication m_gApp;
    private TrptAddSubMttrAdapter trptAddSubMttrAdapter;

    // 특수 변수
    private final String TAG = TrptAddSubMttrFragment.class.getSimpleName();

    public static TrptAddSubMttrFragment newInstance() {
        return new TrptAddSubMttrFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tmsdg_trptadd_sub_mttr_fragment, container, false);

        // The context comes from the inflated view, and the cast assumes the application object is
        // an FMPApplication.
        m_Context = v.getContext();
        m_gApp = (FMPApplication) m_Context.getApplicationContext();
        linearLayout_Mttr = (LinearLayout) v.findViewById(R.id.linearLayout_Mttr);
        linearLayout_ListTitle = (LinearLayout) v.findViewById(R.id.linearLayout_ListTitle);
        recyclerView_Mttr = (RecyclerView) v.findViewById(R.id.recyclerView_Mttr);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(m_Context);
        // The adapter is given this fragment rather than a context.
        trptAddSubMttrAdapter = new TrptAddSubMttrAdapter(this);
        recyclerView_Mttr.setAdapter(trptAddSubMttrAdapter);
        recyclerView_Mttr.setLayoutManager(linearLayoutManager);

        // With an empty list getMttrList is skipped, so the title row keeps the visibility set in
        // the layout until a reload happens.
        if (m_gApp.getM_TransAdd().getTransAddMttrsList().size() > 0) {
            getMttrList();
        }

        linearLayout_Mttr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (m_gApp.overlap()) return;

                Intent intent = new Intent(m_Context, tmsdg_DangerPopupActivity.class);
                // 2039 must match the request code checked in onActivityResult, which ignores any
                // other code.
                startActivityForResult(intent, 2039);
            }
        });

        return v;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and a cancelled popup leave the shown list as it was.
        if (requestCode == 2039) {
            if (resultCode == Activity.RESULT_OK) {
                getMttrList();
            }
        }
    }


    /**
     * 화물정보 출력
     */
    private void getMttrList() {
        // Clearing first keeps a reload from appending the shared list a second time, e.g. 3
        // entries reloaded twice still show 3 rows.
        trptAddSubMttrAdapter.clearItem();
        trptAddSubMttrAdapter.addItem(m_gApp.getM_TransAdd().getTransAddMttrsList());
        trptAddSubMttrAdapter.notifyDataSetChanged();

        VisibleListTitle();
    }


    /**
     * 항목 타이틀 표시 설정
     */
    public void VisibleListTitle() {
        // INVISIBLE rather than GONE keeps the title's space in the layout, so the list does not
        // shift when the title appears.
        if (trptAddSubMttrAdapter.getItemCount() <= 0) {
            linearLayout_ListTitle.setVisibility(View.INVISIBLE);
        } else {
            linearLayout_ListTitle.setVisibility(View.VISIBLE);
        }

    }
}
