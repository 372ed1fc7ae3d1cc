/*
 * Shows the transport plans for one selected day and lets the user step between days, pick a date,
 * or jump to car settings or plan creation. Every date change goes through setNowDate and
 * updateTextDate, which keep the year/month/day fields, the yyyyMMdd request string and m_Date in
 * step. reqTrpt then shows a progress dialog, sends the list request for m_strDate and arms a
 * 7-second timeout. The receiver registered in onResume handles the reply: it cancels the timeout,
 * hides the dialog, and either refills the adapter from the application's shared plan list or
 * shows the no-data panel.
 */
package biz.velmeno.anavi.tmsdg;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.truck.truck_SettingCarInfoActivity;
import biz.velmeno.anavi.util.FatosNotiManager;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.exlib.fatoslayout.AMapSCLinearLayout;
import biz.garvoza.exlib.fatoslayout.AMapSCRelativeLayout;
import biz.garvoza.fminterface.FMActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
* @Brief  TMSDG 운송계획 - 날짜별 리스트
*/
public class TrptTMSDGActivity extends FMActivity {
    public static final String TAG = "AMAP";

    private FMPApplication m_gApp;

    private android.app.Activity m_MainActivity;
    private Context m_Context = null;
    /**
     * Copied into the adapter when a route-cancel broadcast of kind 3 arrives. This class leaves
     * it at -1.
     */
    int nIndex = -1;

    AMapSCLinearLayout fmp_layout_go_firstmap;
    AMapSCLinearLayout fmp_layout_go_menu;

    TextView textView_Date;
    Button button_BeforeDay;
    Button button_NextDay;
    /**
     * The month is zero-based, as in Calendar and DatePickerDialog, and gets +1 only when
     * formatted.
     */
    int m_nYear, m_nMonth, m_nDay;

    AMapSCRelativeLayout relativeLayout_0;
    AMapSCRelativeLayout relativeLayout_1;
    RecyclerView recyclerView_trpt;
    TrptAdapter trptAdapter;

    BroadcastReceiver trptBC;

    AMapSCLinearLayout linearLayout_TrptNoData;

    String m_strDate;

    private CustomProgressDialog m_CustomProgressDialog;
    private ProgressDialog m_AndroidProgressDlg = null;
    /**
     * Runs the reply timeout posted by checkReturnMsg. Its pending work is removed when a list
     * reply arrives and in onDestroy.
     */
    Handler m_HCheckReturn = new Handler(Looper.getMainLooper());
    String m_strDate2;

    /**
     * Pattern matching m_strDate, so that updateTextDate can turn the shown day back into m_Date.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
    Date m_Date = new Date();

    @SuppressLint({"ClickableViewAccessibility", "UseCompatLoadingForDrawables"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trpt_tmsdg);

        m_MainActivity = TrptTMSDGActivity.this;
        m_Context      = this;
        m_gApp         = (FMPApplication) this.getApplicationContext();

        fmp_layout_go_firstmap  = (AMapSCLinearLayout) findViewById(R.id.fmp_layout_go_firstmap);
        fmp_layout_go_menu      = (AMapSCLinearLayout) findViewById(R.id.fmp_layout_go_menu);

        textView_Date       = (TextView)findViewById(R.id.textView_Date);

        button_BeforeDay    = (Button) findViewById(R.id.button_BeforeDay);
        button_NextDay      = (Button) findViewById(R.id.button_NextDay);

        relativeLayout_0 = (AMapSCRelativeLayout)findViewById(R.id.relativeLayout_0);
        relativeLayout_1 = (AMapSCRelativeLayout)findViewById(R.id.relativeLayout_1);
        
        recyclerView_trpt = (RecyclerView)findViewById(R.id.recyclerView_trpt);

        linearLayout_TrptNoData = (AMapSCLinearLayout)findViewById(R.id.linearLayout_TrptNoData);

        // Both navigation buttons send an action restricted to this app's own package and then
        // close this screen.
        fmp_layout_go_firstmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("GO_MAIN_MAP");
                intent.setPackage(getPackageName());
                TrptTMSDGActivity.this.sendBroadcast(intent);
                TrptTMSDGActivity.this.finish();
            }
        });

        fmp_layout_go_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("GO_MAIN_MENU");
                intent.setPackage(getPackageName());
                TrptTMSDGActivity.this.sendBroadcast(intent);
                TrptTMSDGActivity.this.finish();
            }
        });

        textView_Date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens on the currently shown day. The chosen date comes back through
                // m_DateSetListener, which also reloads the list.
                DatePickerDialog dialog = new DatePickerDialog(m_Context, m_DateSetListener, m_nYear,m_nMonth,m_nDay);
                dialog.show();
            }
        });

        button_BeforeDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Argument 0 steps m_Date back one day and 1 steps it forward one day before the
                // list is requested again.
                setButtonDate(0);
                reqTrpt();
            }
        });

        button_NextDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setButtonDate(1);
                reqTrpt();
            }
        });

        relativeLayout_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(m_Context,
                        truck_SettingCarInfoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent,1);
                finish();
            }
        });

        relativeLayout_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding a plan is refused while the last route's operation code is start or
                // pause. A null last route or any other code opens the add screen and closes this
                // one.
                TransPlan tpLastRoute = m_gApp.getLastRouteInfoTMSDG(m_Context);
                if(tpLastRoute != null && (tpLastRoute.getOpratCd().equals("start")
                        || tpLastRoute.getOpratCd().equals("pause"))) {
                    new SweetNoAniAlertDialog(m_Context, 3)
                            .setTitleText("알림")
                            .setContentText("운송계획이 운송중이거나 휴식중일때는 사용할 수 없습니다.\n운송계획을 취소하거나 종료 후 사용해주세요.")
                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                            .showCancelButton(false)
                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetNoAniAlertDialog sweetNoAniAlertDialog) {
                                    sweetNoAniAlertDialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    Intent intent = new Intent(m_Context,
                            TmsdgTrptAddActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivityForResult(intent, 1);
                    finish();
                }
            }
        });

        trptAdapter = new TrptAdapter();
        recyclerView_trpt.setAdapter(trptAdapter);

        // Passing -1 selects today, so the first request runs for today's date.
        setNowDate(-1,-1,-1);

        reqTrpt();
    }

    DatePickerDialog.OnDateSetListener m_DateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            setNowDate(year, month, dayOfMonth);
            reqTrpt();
        }
    };

    private void setButtonDate(int nPos) {

        // Moves m_Date by 86,400,000 ms (24 × 60 × 60 × 1000). Any nPos other than 0 or 1 leaves
        // m_Date unchanged and just reapplies the current day.
        if(nPos == 0) m_Date = new Date(m_Date.getTime()-(1000*60*60*24));
        else if(nPos == 1) m_Date = new Date(m_Date.getTime()+(1000*60*60*24));

        Calendar cal = Calendar.getInstance();
        cal.setTime(m_Date);
        setNowDate(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH));
    }

    private void setNowDate(int nYear,int nMonth,int nDay) {
        // If any component is -1, all three fall back to the device's current date, so given
        // values are never mixed with today's.
        if(nYear != -1 && nMonth != -1 && nDay != -1) {
            m_nYear = nYear;
            m_nMonth = nMonth;
            m_nDay = nDay;
        }
        else {
            GregorianCalendar mCal = new GregorianCalendar();
            m_nYear = mCal.get(Calendar.YEAR);
            m_nMonth = mCal.get(Calendar.MONTH);
            m_nDay = mCal.get(Calendar.DAY_OF_MONTH);
        }
        updateTextDate();
    }

    private void updateTextDate() {
        // The month is shifted to 1-based and zero-padded, so m_nMonth 2 and m_nDay 5 give the
        // ending 0305. Reparsing resets m_Date to the start of the shown day, and the day buttons
        // step from there. If parsing fails, the previous m_Date is kept.
        m_strDate = String.format("%d%02d%02d", m_nYear, m_nMonth+1, m_nDay);
        try {
            m_Date = simpleDateFormat.parse(m_strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        textView_Date.setText(String.format("%d년 %02d월 %02d일", m_nYear, m_nMonth+1, m_nDay));
        m_strDate2 = textView_Date.getText().toString();
    }

    private void reqTrpt() {
        // A new dialog is created for each request and kept in this field so the reply handler,
        // the timeout and onPause can dismiss it.
        m_CustomProgressDialog = new biz.garvoza.exlib.CustomProgressDialog(
                m_Context,
                R.style.Theme_TransparentBackground,
                m_Context.getResources().getString(R.string.app_name),
                "조회중입니다.", false);

        m_CustomProgressDialog.show();

        // The reply is handled by the receiver registered in onResume. checkReturnMsg covers the
        // case where no reply arrives within 7 seconds.
        FatosNotiManager.sendNOTI_MSG_REQ_TRPT_LIST(m_Context, m_strDate);

        checkReturnMsg();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Clearing the reference makes a later reply or timeout see null and skip dismissing the
        // dialog.
        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()){
            m_CustomProgressDialog.dismiss();
            m_CustomProgressDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so RegisterBC must ignore repeat calls. The receiver stays
        // registered until onDestroy, including while the activity is paused.
        RegisterBC();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels a pending timeout alert before the receiver is removed, so the alert cannot show
        // on a destroyed activity.
        m_HCheckReturn.removeCallbacksAndMessages(null);
        UnRegisterBC();
    }

    private void UnRegisterBC() {
        if(trptBC != null) {
            unregisterReceiver(trptBC);
            trptBC = null;
        }
    }

    private void RegisterBC() {
        // Prevents registering a second receiver on repeat resumes, which would process every
        // broadcast twice.
        if (trptBC != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("TMSDG_TRPT_END_ALARM");
        filter.addAction("TMSDG_TRPT_REFRESH");
        filter.addAction("TMSDG_ROUTE_CANCEL");

        trptBC = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                if (TextUtils.isEmpty(action))
                    return;

                if (action.equals("TMSDG_TRPT_END_ALARM")) {
                    // Removes pending what-0 messages on this handler, which is where the timeout
                    // Runnable from checkReturnMsg is queued. This stops the alert from following
                    // a reply.
                    m_HCheckReturn.removeMessages(0);

                    if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                        m_CustomProgressDialog.dismiss();
                    }

                    // A missing ErrCode defaults to 0 and is treated as success. Any non-zero code
                    // empties the list and shows the no-data panel.
                    int errCode = intent.getIntExtra("ErrCode", 0);
                    String ErrMessage = intent.getStringExtra("ErrMessage");

                    if(errCode != 0) {
                        trptAdapter.clearItem();
                        trptAdapter.notifyDataSetChanged();

                        linearLayout_TrptNoData.setVisibility(View.VISIBLE);
                        recyclerView_trpt.setVisibility(View.GONE);
                    } else {
                        linearLayout_TrptNoData.setVisibility(View.GONE);
                        recyclerView_trpt.setVisibility(View.VISIBLE);

                        // The plans come from the application object, not from the intent. The
                        // broadcast only signals that they are ready.
                        List<TransPlan> m_TransPlanList = m_gApp.getM_TransPlanList();

                        trptAdapter.clearItem();
                        trptAdapter.addItem(m_TransPlanList);
                        trptAdapter.notifyDataSetChanged();
                    }
                } else if(action.equals("TMSDG_TRPT_REFRESH")) {
                    // Refresh reloads the shared plan list without touching the progress dialog,
                    // the timeout or the no-data panel's visibility.
                    List<TransPlan> m_TransPlanList = m_gApp.getM_TransPlanList();

                    trptAdapter.clearItem();
                    trptAdapter.addItem(m_TransPlanList);
                    trptAdapter.notifyDataSetChanged();


                } else if(action.equals("TMSDG_ROUTE_CANCEL")) {
                    // Only cancel kind 3 is handled here. Resetting the kind to -1 consumes the
                    // event, so a repeated broadcast does nothing.
                    if(m_gApp.m_nTrnspCancelKind == 3) {
                        m_gApp.m_nTrnspCancelKind = -1;
                        trptAdapter.nIndex = nIndex;
                        trptAdapter.notifyDataSetChanged();
                    }
                }
            }
        };
        registerReceiver(trptBC, filter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // Only request code 1000 together with RESULT_OK closes this screen.
            if (requestCode == 1000) {
                finish();
            }
        }
    }

    private void checkReturnMsg() {
        // If nothing cancels this within 7000 ms, an alert appears. Its confirm button dismisses
        // both the alert and any progress dialog that is still showing.
        m_HCheckReturn.postDelayed(new Runnable() {
            @Override
            public void run() {
                new SweetNoAniAlertDialog(m_Context, 3)
                        .setTitleText("알림")
                        .setContentText(getResources().getString(R.string.string_authorization_noti3_text))
                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                        .showCancelButton(false)
                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sweetNoAniAlertDialog) {
                                if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                                    m_CustomProgressDialog.dismiss();
                                }
                                sweetNoAniAlertDialog.dismiss();
                            }
                        })
                        .show();
            }
        }, 7000);
    }
}
