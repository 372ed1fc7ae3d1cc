/*
 * Binds a list of transport plans to list rows, one row per plan, and tracks which row the user
 * last tapped. Callers change the data through addItem, deleteItem and clearItem, and each of
 * these calls notifyDataSetChanged so that getView rebinds the rows. getView tags each row with
 * its position and sends clicks to onClick, which reports the position to the registered
 * ListClickListener and stores it as the selected index used for the highlight. The selected index
 * is adjusted on deletion so the highlight stays on the same plan.
 */
package biz.velmeno.anavi.tmsdg;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import biz.velmeno.anavi.R;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.PathPointInfo;

import java.util.LinkedList;
import java.util.List;

/**
* @Brief  TMSDG 운송계획 요약 - ListView Adapter
*/
public class TrptSummaryAdapter extends BaseAdapter  implements View.OnClickListener {
    private Context m_Context;
    private ANaviApplication m_gApp;

    private CustomProgressDialog m_CustomProgressDialog;
    private ProgressDialog m_AndroidProgressDlg = null;

    private PathPointInfo m_RoutePathInfo;
    private Route m_routeApi                = null;

    List<RoutePosition> m_PosListTemp       = new LinkedList<RoutePosition>();
    private List<TransPlan> m_TransPlanList = new LinkedList<TransPlan>();

    private Handler m_Handler               = new Handler(Looper.getMainLooper());

    public int nIndex = -1;

    private TextView textView_1;
    private TextView textView_2;
    private TextView textView_3;
    private TextView textView_4;
    private TextView textView_5;
    private TextView textView_6;

    private Resources res;

    public TrptSummaryAdapter() {
    }

    private List<RoutePosition> m_PosList;

    /**
     * Receives the tapped row position. With no listener set, taps neither notify anyone nor
     * change the selection.
     */
    private ListClickListener listClickListener;
    public interface ListClickListener {
        void onListClick(int position);
    }
    public void setListClickListener(ListClickListener onListClickListener) {
        this.listClickListener = onListClickListener;
    }

    @Override
    public void onClick(View v) {
        if(listClickListener != null){
            listClickListener.onListClick((Integer)v.getTag());
            m_nSelIndex = (Integer)v.getTag();
        }
    }

    public void addItem(List<TransPlan> TransPlanList) {
        m_TransPlanList.addAll(TransPlanList);
        notifyDataSetChanged();
    }

    /**
     * Shifts the selected index so it keeps pointing at the same plan. With row 4 selected,
     * deleting row 2 moves it to 3, deleting row 4 clears it to -1, and deleting row 6 leaves it
     * at 4.
     */
    public void deleteItem(int position) {
        m_TransPlanList.remove(position);
        if (position < m_nSelIndex) {
            m_nSelIndex--;
        } else if (position == m_nSelIndex) {
            m_nSelIndex = -1;
        }
        notifyDataSetChanged();
    }

    public void clearItem() {
        m_nSelIndex = -1;
        m_TransPlanList.clear();
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return m_TransPlanList.size();
    }

    @Override
    public Object getItem(int position) {
        return m_TransPlanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Position of the highlighted row, or -1 when no row is selected.
     */
    private int m_nSelIndex = -1;

    @SuppressLint({"SetTextI18n", "InflateParams","ResourceAsColor", "ClickableViewAccessibility"})
    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        View mView = convertView;

        Context mContext = viewGroup.getContext();

        // Application-level objects are fetched again on every bind. The car registration number
        // shown in the driver line comes from this application object.
        m_Context = viewGroup.getContext();
        m_gApp = (ANaviApplication)m_Context.getApplicationContext();
        m_routeApi = m_gApp.getRouteApiInstance();
        m_RoutePathInfo = m_gApp.getRoutePathInfo();

        if (mView == null) {
            LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = li.inflate(R.layout.tmsdg_trpt_summary_item, viewGroup, false);
        }

        // Both branches set a background because a recycled row would otherwise keep the previous
        // row's colour.
        if( m_nSelIndex == i ) {
            mView.setBackgroundColor(mContext.getResources().getColor(R.color.tmsdg_list_select));
        } else {
            mView.setBackground(mContext.getResources().getDrawable(R.color.transparent));

        }

        textView_1 = mView.findViewById(R.id.textView_1);
        textView_2 = mView.findViewById(R.id.textView_2);
        textView_3 = mView.findViewById(R.id.textView_3);
        textView_4 = mView.findViewById(R.id.textView_4);
        textView_5 = mView.findViewById(R.id.textView_5);
        textView_6 = mView.findViewById(R.id.textView_6);

        scrollView_mttr = mView.findViewById(R.id.scrollView_mttr);
        // Stops the parent list from intercepting the drag so the inner scroll area can move.
        // Returning false lets the ScrollView still handle the event itself.
        scrollView_mttr.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((ScrollView) v).requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        TransPlan data = m_TransPlanList.get(i);

        // Characters 8 to 11 of the planned start value become HH:MM, so a value whose characters
        // 8 to 11 are 0930 shows 09:30. A value shorter than 12 characters throws here. With three
        // via points the text becomes 09:30 > ··· 3 ··· >.
        String strTpsVialocPlans = data.getStartPrarnde().substring(8,10) + ":" +
                data.getStartPrarnde().substring(10,12);
        if(data.getTpsVialocPlans().size() > 0){
            strTpsVialocPlans += " > ··· " + data.getTpsVialocPlans().size() + " ··· >";
        }
        String strTpsMttrPlans = "";

        String strArvlPrarnde = data.getArvlPrarnde().substring(8,10) + ":" +
                data.getArvlPrarnde().substring(10,12);
        String strStrtpntNm = data.getStrtpntNm();
        String strDstnNm = data.getDstnNm();
        String strDrverNm = data.getDrverNm() + " / " + m_gApp.m_strCarRegNo;

        // Joins the material names with " / " and adds no trailing separator, so A, B, C gives A /
        // B / C. An empty material list leaves the text empty.
        for(int nTrpt = 0; nTrpt<data.getTpsMttrPlans().size(); nTrpt++) {
            strTpsMttrPlans += data.getTpsMttrPlans().get(nTrpt).getMttrNm();
            if(nTrpt+1 != data.getTpsMttrPlans().size()) {
                strTpsMttrPlans += " / ";
            }
        }

        textView_1.setText(strTpsVialocPlans);
        textView_2.setText(strStrtpntNm);
        textView_3.setText(strArvlPrarnde);
        textView_4.setText(strDstnNm);
        textView_5.setText(strDrverNm);
        textView_6.setText(strTpsMttrPlans);

        // The tag carries the position to onClick, and this adapter itself is the click listener
        // shared by all rows.
        mView.setTag(i);
        mView.setOnClickListener(this);

        return mView;
    }

    private ScrollView scrollView_mttr;
}
