/*
 * Lets the user pick one recent finished transport and return its list position to the caller.
 * onCreate sets up the list adapter and sends a request for the list through the notification
 * manager. The reply arrives as a broadcast that the receiver registered in onResume handles. On
 * success, the receiver fills the adapter from the list stored on the application; on an error
 * code, it shows the no-data text. Row taps store the chosen position in nIndex, and OK returns it
 * under TRPTFINISH; closing returns RESULT_CANCELED.
 */
package biz.velmeno.anavi.tmsdg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.util.FatosNotiManager;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.newanavi.splash.FatosToast;

import java.util.List;

// 최근 운송내역 가져오기 화면

public class tmsdg_RecentTrpt_LoadActivity extends Activity implements View.OnClickListener, TrptSummaryAdapter.ListClickListener {

    private LinearLayout linearLayout_Ok;
    private LinearLayout linearLayout_To;
    private TextView textView_TrptNoData;
    private ListView listView_Trpt;

    private FMPApplication m_gApp;
    private Context m_nContext;

    private CustomProgressDialog m_CustomProgressDialog;
    private TransPlan m_transPlan;

    /**
     * Reports row taps back through onListClick, where the chosen position is stored.
     */
    TrptSummaryAdapter trptSummaryAdapter;

    /**
     * Selected adapter position; -1 means nothing is chosen yet, and OK refuses to return while it
     * stays at or below -1.
     */
    int nIndex = -1;

    /**
     * Main-looper handler for delayed work; the receiver clears its what-0 messages once a list
     * result arrives.
     */
    Handler m_HCheckReturn = new Handler(Looper.getMainLooper());

    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.linearLayout_Ok : // 최근 운송내역 선택 적용

                // Without a selection, only a short toast is shown and the screen stays open.
                if( nIndex <= -1)
                {
                    FatosToast.ShowFatosYellowShort("적용할 항목을 선택해주세요.");
                }
                else
                {
                    Intent returnIntent = new Intent();
                    // Only the adapter position is returned, under TRPTFINISH, not the chosen plan
                    // itself.
                    returnIntent.putExtra("TRPTFINISH", nIndex);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }

                break;

            case R.id.linearLayout_To : // 최근 운송내역 미선택 시
                // Closing without a choice returns RESULT_CANCELED with no extras.
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tmsdg_recnet_trpt_load);

        // The receiver is registered and unregistered on this application context; both calls must
        // use the same context for unregisterReceiver to find it.
        m_nContext = getApplicationContext();
        m_gApp = (FMPApplication) m_nContext.getApplicationContext();

        linearLayout_Ok = (LinearLayout)findViewById(R.id.linearLayout_Ok);
        linearLayout_To = (LinearLayout)findViewById(R.id.linearLayout_To);
        textView_TrptNoData = (TextView)findViewById(R.id.textView_TrptNoData);
        listView_Trpt = (ListView)findViewById(R.id.listView_Trpt);

        linearLayout_Ok.setOnClickListener(this);
        linearLayout_To.setOnClickListener(this);

        // The adapter starts empty and is filled only when the list broadcast reports success.
        trptSummaryAdapter = new TrptSummaryAdapter();
        trptSummaryAdapter.setListClickListener(this);
        listView_Trpt.setAdapter(trptSummaryAdapter);

        getRecentTrptList();
    }

    public void getRecentTrptList(){

        // The request is posted to a main-thread handler rather than sent inside onCreate itself;
        // the answer comes back as TMSDG_TRPT_FINISH_END_ALARM.
        new android.os.Handler().post(new Runnable() {
            public void run() {

                FatosNotiManager.sendNOTI_MSG_REQ_REC_TRPT_LIST(tmsdg_RecentTrpt_LoadActivity.this);

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver stays registered from the first onResume until onDestroy, so broadcasts are
        // still handled while the screen is paused.
        UnRegisterBC();
    }

    @Override
    protected void onResume() {
        super.onResume();
        RegisterBC();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is dismissed and dropped only while it is showing; a dialog that is not
        // showing is kept.
        if( m_CustomProgressDialog != null )
        {
            if(m_CustomProgressDialog.isShowing())
            {
                m_CustomProgressDialog.dismiss();
                m_CustomProgressDialog = null;
            }
        }
    }

    private void UnRegisterBC()
    {
        // The null check and reset make this do nothing if the receiver was never registered or is
        // already gone.
        if (trptBC != null)
        {
            m_nContext.unregisterReceiver(trptBC);
            trptBC = null;
        }

    }

    private void RegisterBC()
    {
        // onResume can run many times; this guard keeps the receiver from being registered twice.
        if (trptBC != null)
            return;

        // Three actions are registered, but onReceive acts only on TMSDG_TRPT_FINISH_END_ALARM;
        // the other two fall through with no effect.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("TMSDG_TRPT_FINISH_END_ALARM");
        intentFilter.addAction("TMSDG_TRPT_REFRESH");
        intentFilter.addAction("TMSDG_ROUTE_CANCEL");

        trptBC = new BroadcastReceiver()
        {
            public void onReceive(Context contex, Intent i)
            {
                String actionName = i.getAction();
                if (TextUtils.isEmpty(actionName))
                    return;

                if (actionName.equals("TMSDG_TRPT_FINISH_END_ALARM"))
                {
                    // The result has arrived, so pending what-0 messages are cleared and any
                    // progress dialog is hidden.
                    m_HCheckReturn.removeMessages(0);

                    if( m_CustomProgressDialog != null )
                    {
                        if(m_CustomProgressDialog.isShowing())
                        {
                            m_CustomProgressDialog.dismiss();
                        }
                    }

                    // A missing ErrCode defaults to 0 and is treated as success.
                    int nErrCode = i.getIntExtra("ErrCode", 0);
                    String errM = i.getStringExtra("ErrMessage");

                    if( nErrCode != 0 )
                    {
                        // On error, the old rows are cleared and the list is replaced by the
                        // no-data text; the visibility change is posted to a handler on this
                        // thread.
                        trptSummaryAdapter.clearItem();
                        trptSummaryAdapter.notifyDataSetChanged();

                        new Handler().post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                textView_TrptNoData.setVisibility(View.VISIBLE);
                                listView_Trpt.setVisibility(View.GONE);
                            }
                        });
                    }
                    else
                    {
                        textView_TrptNoData.setVisibility(View.GONE);
                        listView_Trpt.setVisibility(View.VISIBLE);

                        // Success relies on the application having stored the list before the
                        // broadcast was sent; the adapter's contents are replaced, not appended
                        // to.
                        List<TransPlan> m_TransAddFinishList = m_gApp.getM_TransAddFinishList();
                        trptSummaryAdapter.clearItem();
                        trptSummaryAdapter.addItem(m_TransAddFinishList);
                        trptSummaryAdapter.notifyDataSetChanged();
                    }
                }
            }
        };
        m_nContext.registerReceiver(trptBC, intentFilter);

    }

    BroadcastReceiver trptBC;

    @Override
    public void onListClick(int nIndex) {

        // Records the tapped position for the OK button, then redraws the list.
        this.nIndex = nIndex;
        trptSummaryAdapter.notifyDataSetChanged();

        m_transPlan = (TransPlan)trptSummaryAdapter.getItem(this.nIndex);


    }

    private void checkReturnMsg()
    {
        m_HCheckReturn.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                new SweetNoAniAlertDialog(tmsdg_RecentTrpt_LoadActivity.this, 3)
                        .setTitleText("알림")
                        .setContentText(m_nContext.getResources().getString(R.string.string_authorization_noti3_text))
                        .setConfirmText(m_nContext.getResources().getString(R.string.string_comfirm))
                        .showCancelButton(false)
                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener()
                        {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sDialog)
                            {
                                if( m_CustomProgressDialog != null )
                                {
                                    if(m_CustomProgressDialog.isShowing())
                                    {
                                        m_CustomProgressDialog.dismiss();
                                    }
                                }
                                sDialog.dismiss();
                            }
                        })
                        .show();

            }
        }, 7000);

    }
}
