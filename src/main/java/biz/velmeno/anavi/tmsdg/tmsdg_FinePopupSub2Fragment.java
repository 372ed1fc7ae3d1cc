/*
 * Shows the transport plans for one chosen day and starts route guidance for the selected plan.
 * Creating the view sets today's date and sends a list request notification; a receiver registered
 * in onResume refills the adapter from the app's plan list when a reply or refresh arrives, while
 * a 7-second timer warns if no reply comes. Tapping a row stores its index and plan; OK runs
 * beforeRoute, which rebuilds the shared position list, validates it and calls route(). route()
 * filters the points, fills the shared route info and starts a RouteThread, and a successful
 * search returns through updateGRouteData and AddRecentData.
 */
package biz.velmeno.anavi.tmsdg;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.activity.FMPRouteSummaryActivity;
import biz.velmeno.anavi.activity.FMPRouteSummaryVol2Activity;
import biz.velmeno.anavi.util.FatosNotiManager;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.PathPointInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

import org.parceler.Parcels;

/**
 * Depends on onAttach running before onCreateView: the view setup takes m_Context from the
 * activity stored there, and several handlers cast m_Context back to tmsdg_FinePopupActivity.
 */
public class tmsdg_FinePopupSub2Fragment extends Fragment implements View.OnClickListener, TrptSummaryAdapter.ListClickListener {
    Context m_Context;
    FMPApplication m_gApp;

    /**
     * Parsed form of m_strDate; keeps its previous value when parsing fails.
     */
    Date m_Date = new Date();
    /**
     * Pattern matches the yyyyMMdd string built in updateTextDate.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
    /**
     * Request date in yyyyMMdd form, sent with the plan list request.
     */
    String m_strDate;
    /**
     * Display form of the date exactly as shown in textView_Date, passed to the detail screen.
     */
    String m_strDate2;
    int m_nYear;
    /**
     * Zero-based month, as Calendar and DatePickerDialog use it; one is added wherever it is
     * printed.
     */
    int m_nMonth;
    int m_nDay;

    TrptSummaryAdapter trptSummaryAdapter;
    CustomProgressDialog m_CustomProgressDialog;

    // 응답 대기 알림창 핸들러
    Handler m_HCheckReturn = new Handler(Looper.getMainLooper());

    /**
     * Set in onAttach and cleared in onDetach.
     */
    tmsdg_FinePopupActivity tmsdg_finePopupActivity;
    private TextView textView_Date;
    private LinearLayout linearLayout_prev;
    /**
     * Package-visible so the route callbacks can re-enable it after a search.
     */
    LinearLayout linearLayout_Ok;
    private LinearLayout linearLayout_No;
    private LinearLayout linearLayout_To;
    private ListView listView_Trpt;
    private TextView textView_TrptNoData;
    private TextView textView_Ok;
    private TextView textView_No;

    private TransPlan m_transPlan;

    /**
     * Selected row, or -1 when nothing is selected; the OK and detail clicks refuse to act on -1.
     */
    int nIndex = -1;
    /**
     * Null whenever no receiver is registered, which lets RegisterBC skip a second registration
     * and UnRegisterBC skip an unregister.
     */
    BroadcastReceiver trptBC;
    /**
     * Taken from the app's position list in beforeRoute and later replaced in place by route()
     * with the filtered points.
     */
    private List<RoutePosition> m_PosList;
    /**
     * Points that pass route()'s filter; updateGRouteData copies them into the app's position
     * list.
     */
    List<RoutePosition> m_PosListTemp = new LinkedList<RoutePosition>();

    Route m_routeApi = null;
    /**
     * Shared route request object; route() fills it and RouteStarter passes it to the route API.
     */
    PathPointInfo m_RoutePathInfo;
    /**
     * Main-looper handler to which the route error path posts its alert.
     */
    Handler m_Handler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        tmsdg_finePopupActivity = (tmsdg_FinePopupActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        tmsdg_finePopupActivity = null;
        // The selection is dropped with the activity so a re-attached fragment starts with nothing
        // chosen.
        nIndex = -1;
        m_transPlan = null;
    }

    @Override
    public void onClick(View v) {
        int Id = v.getId();

        switch(Id) {
            // 이전 화면
            case R.id.linearLayout_prev:
                tmsdg_finePopupActivity.onFragmentChange(0);
                break;
            // 날짜
            case R.id.textView_Date:
                new DatePickerDialog(m_Context, m_DateSetListener, m_nYear, m_nMonth, m_nDay).show();
                break;
            // 운송 반영
            case R.id.linearLayout_Ok:
                // beforeRoute reads m_transPlan, which only onListClick sets, so with no selection
                // this stops here with a toast.
                if(nIndex == -1) {
                    FatosToast.ShowFatosYellow("운송할 항목을 선택해주세요");
                    return;
                }
                beforeRoute(m_transPlan);
                break;
            // 상세 보기
            case R.id.linearLayout_No:
                if(nIndex == -1) {
                    FatosToast.ShowFatosYellow("상세보기 할 항목을 선택해주세요");
                    return;
                }
                // The detail screen gets the displayed date string and the selected plan wrapped
                // with Parceler, and this popup activity finishes after starting it.
                Intent intent = new Intent(m_Context, TrptDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("MAINMENU_FROM", true);
                intent.putExtra("SummaryActivity", "Menufrom");
                intent.putExtra("TrptType", true);
                Bundle exPubBundle = new Bundle();
                exPubBundle.putString("Date", m_strDate2);
                exPubBundle.putParcelable("TMSDG_TRPT_ITEM", Parcels.wrap(m_transPlan));
                intent.putExtras(exPubBundle);
                ((tmsdg_FinePopupActivity)m_Context).startActivity(intent);
                ((tmsdg_FinePopupActivity) m_Context).finish();
                break;
            // 수동 운행 입력 화면
            case R.id.linearLayout_To:
                // Opens manual entry and closes the popup, reusing the intent variable from the
                // detail case.
                intent = new Intent(m_Context, TmsdgTrptAddActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                ((tmsdg_FinePopupActivity) m_Context).finish();
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onAttach has already stored the activity, so it becomes the context for every dialog,
        // resource lookup and receiver in this fragment.
        m_Context = tmsdg_finePopupActivity;
        m_gApp = (FMPApplication) m_Context.getApplicationContext();

        // The route API and shared path info are fetched on each view creation; route() and
        // RouteStarter use these same instances.
        m_routeApi = m_gApp.getRouteApiInstance();
        m_RoutePathInfo = ANaviApplication.getRoutePathInfo();

        ViewGroup rootView = (ViewGroup) inflater
                .inflate(R.layout.fragment_tmsdg_fine_popup_sub2, container, false);

        linearLayout_prev = rootView.findViewById(R.id.linearLayout_prev);
        textView_Date = rootView.findViewById(R.id.textView_Date);
        linearLayout_Ok = rootView.findViewById(R.id.linearLayout_Ok);
        linearLayout_No = rootView.findViewById(R.id.linearLayout_No);
        linearLayout_To = rootView.findViewById(R.id.linearLayout_To);
        textView_TrptNoData = rootView.findViewById(R.id.textView_TrptNoData);
        listView_Trpt = rootView.findViewById(R.id.listView_Trpt);
        textView_Ok = rootView.findViewById(R.id.textView_Ok);
        textView_No = rootView.findViewById(R.id.textView_No);

        linearLayout_prev.setOnClickListener(this);
        textView_Date.setOnClickListener(this);
        linearLayout_Ok.setOnClickListener(this);
        linearLayout_No.setOnClickListener(this);
        linearLayout_To.setOnClickListener(this);

        // Row taps reach this fragment through onListClick. The date setup below must come before
        // the request, because reqTrpt sends the m_strDate that updateTextDate builds.
        trptSummaryAdapter = new TrptSummaryAdapter();
        trptSummaryAdapter.setListClickListener(this);
        listView_Trpt.setAdapter(trptSummaryAdapter);

        // 오늘 날짜를 기준으로 화면을 그린다.
        setNowDate(-1, -1, -1);

        // 배차 요청
        reqTrpt();

        return rootView;
    }

    // 오늘 날짜를 기준으로 화면을 그린다.
    private void setNowDate(int nY, int nM, int nD) {
        // Only a full y/m/d triple is used; if any part is -1 the current day from the default
        // calendar is taken instead, with the month still zero-based.
        if (nY != -1 && nM != -1 && nD != -1) {
            m_nYear = nY;
            m_nMonth = nM;
            m_nDay = nD;
        } else {
            Calendar calendar = new GregorianCalendar();
            m_nYear = calendar.get(Calendar.YEAR);
            m_nMonth = calendar.get(Calendar.MONTH);
            m_nDay = calendar.get(Calendar.DAY_OF_MONTH);
        }
        // 텍스트뷰를 업데이트 하기 위한 일자 포맷을 만든다
        updateTextDate();
    }

    // 배차 조회
    private void reqTrpt() {
        // Any earlier selection refers to the old list, so it is cleared before the new request.
        nIndex = -1;
        m_transPlan = null;

        m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), "조회중입니다.", false);
        m_CustomProgressDialog.show();
        // The reply is expected as the TMSDG_TRPT_END_ALARM broadcast, whose handler closes this
        // progress dialog and cancels the timer started next.
        FatosNotiManager.sendNOTI_MSG_REQ_TRPT_LIST(m_Context, m_strDate);

        checkReturnMsg();
    }

    // 텍스트뷰를 업데이트 하기 위한 일자 포맷을 만든다
    private void updateTextDate() {
        // m_Date, m_strDate, m_strDate2 을 업데이트
        // 송신용 날짜 포맷, 일자 정보용 포맷

        String strDate = String.format("%d%02d%02d", m_nYear, m_nMonth + 1, m_nDay);
        // For year Y, month index 2 and day 5 the string is Y followed by 0305: the month gets one
        // added and both fields are padded to two digits.
        m_strDate = strDate;

        try {
            // If parsing fails the stack trace is printed and m_Date keeps its earlier value.
            m_Date = simpleDateFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        textView_Date.setText(String.format("%d년 %02d월 %02d일", m_nYear, (m_nMonth + 1), m_nDay));
        // Read back from the view so it matches the displayed text exactly.
        m_strDate2 = textView_Date.getText().toString();

    }

    // 응답 없는 경우
    private void checkReturnMsg() {
        // The alert appears after 7000 ms unless the end-alarm receiver, onDestroy, or onPause of
        // a finishing activity removes this runnable first; its confirm button also closes the
        // progress dialog if that is still showing.
        m_HCheckReturn.postDelayed(new Runnable() {
            @Override
            public void run() {
                new SweetNoAniAlertDialog(m_Context, 3)
                        .setTitleText("알림")
                        .setContentText(m_Context.getResources().getString(R.string.string_authorization_noti3_text))
                        .setConfirmText(m_Context.getResources().getString(R.string.string_comfirm))
                        .showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                            m_CustomProgressDialog.dismiss();
                        }
                        sweetAlertDialog.dismiss();
                    }
                }).show();
            }
        }, 7000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A finishing popup must not show the no-response alert later.
        if(getActivity() != null && getActivity().isFinishing()) {
            m_HCheckReturn.removeCallbacksAndMessages(null);
        }
        // The progress dialog is closed and dropped on every pause, so later code must null-check
        // it, as the route callbacks and the timer do.
        if(m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
            m_CustomProgressDialog.dismiss();
            m_CustomProgressDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered on each resume but removed only in onDestroy, so it keeps
        // receiving while paused; RegisterBC ignores repeat calls.
        RegisterBC();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending no-response alert before the receiver is removed.
        m_HCheckReturn.removeCallbacksAndMessages(null);
        UnRegisterBC();
    }

    private void UnRegisterBC() {
        if(trptBC != null) {
            m_Context.unregisterReceiver(trptBC);
            trptBC = null;
        }
    }

    private void RegisterBC() {
        // An existing receiver means registration already happened.
        if(trptBC != null) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("TMSDG_TRPT_END_ALARM");     // 배차리스트 응답
        filter.addAction("TMSDG_TRPT_REFRESH");     // 배차리스트 갱신
        filter.addAction("TMSDG_ROUTE_CANCEL");     // 경로 삭제되었을 때

        trptBC = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                if(!TextUtils.isEmpty(action)) {
                    if (action.equals("TMSDG_TRPT_END_ALARM")) {
                        // Posted runnables carry message code 0, so this also removes the 7-second
                        // no-response alert queued by checkReturnMsg.
                        m_HCheckReturn.removeMessages(0);
                        if(m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                            m_CustomProgressDialog.dismiss();
                        }

                        // A missing ErrCode extra counts as 0, which is treated as success.
                        int errorCode = intent.getIntExtra("ErrCode", 0);
                        intent.getStringExtra("ErrMessage");
                        // On success the rows come from the app's plan list, not from this intent;
                        // clearing first keeps repeated replies from duplicating rows.
                        if (errorCode == 0) {
                            linearLayout_Ok.setEnabled(true);
                            linearLayout_No.setEnabled(true);
                            textView_Ok.setTextColor(Color.BLACK);
                            textView_No.setTextColor(Color.BLACK);

                            textView_TrptNoData.setVisibility(View.GONE);
                            listView_Trpt.setVisibility(View.VISIBLE);
                            List<TransPlan> transPlanList = m_gApp.getM_TransPlanList();
                            trptSummaryAdapter.clearItem();
                            trptSummaryAdapter.addItem(transPlanList);
                            trptSummaryAdapter.notifyDataSetChanged();
                        } else {
                            trptSummaryAdapter.clearItem();
                            trptSummaryAdapter.notifyDataSetChanged();
                            // A failed reply empties the list at once; then, on a later pass of
                            // this thread's looper, it disables OK and detail and swaps the list
                            // for the no-data text.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    linearLayout_Ok.setEnabled(false);
                                    linearLayout_No.setEnabled(false);
                                    textView_Ok.setTextColor(Color.parseColor("#B87700"));
                                    textView_No.setTextColor(Color.parseColor("#B87700"));

                                    textView_TrptNoData.setVisibility(View.VISIBLE);
                                    listView_Trpt.setVisibility(View.GONE);
                                }
                            });

                        }
                    } else if(action.equals("TMSDG_TRPT_REFRESH")) {
                        // A refresh only reloads the adapter from the shared plan list; buttons
                        // and visibility stay as they were, and the selection is dropped.
                        nIndex = -1;
                        m_transPlan = null;
                        List<TransPlan> transPlanList = m_gApp.getM_TransPlanList();
                        trptSummaryAdapter.clearItem();
                        trptSummaryAdapter.addItem(transPlanList);
                        trptSummaryAdapter.notifyDataSetChanged();
                    }
                }
            }
        };

        // Registered on the activity context with no handler argument, so onReceive runs on the
        // main thread.
        m_Context.registerReceiver(trptBC, filter);
    }

    // 항목 선택 시 선택표시 처리
    @Override
    public void onListClick(int index) {
        // The index is stored before the adapter refresh and the plan is read from the adapter at
        // that index; OK and detail both use m_transPlan.
        nIndex = index;
        trptSummaryAdapter.notifyDataSetChanged();
        m_transPlan = (TransPlan) trptSummaryAdapter.getItem(nIndex);
    }

    // 길안내 수행
    public void beforeRoute(TransPlan transPlan) {
        // Works on the app's shared position list, so clearing it also discards whatever route
        // points it held before.
        m_PosList = m_gApp.getM_PosList();

        m_PosList.clear();
        // Runs size+2 times: -2 is the start, the last value is the destination and the values
        // between map to via index i+1. With two vias: -2 start, -1 via 0, 0 via 1, 1 destination;
        // with none: -2 start, -1 destination.
        for(int i = -2; i < transPlan.getTpsVialocPlans().size(); i++) {
            RoutePosition route = new RoutePosition();

            if(i == -2) {
                route.nPosKind = 0;
                route.name = transPlan.getStrtpntNm();
                // Double.valueOf throws on a non-numeric coordinate string, and nothing here
                // catches it.
                route.x = Double.valueOf(transPlan.getStrtpntX());
                route.y = Double.valueOf(transPlan.getStrtpntY());
            } else if(i == transPlan.getTpsVialocPlans().size() - 1) {
                route.nPosKind = 1;
                route.name = transPlan.getDstnNm();
                route.x = Double.valueOf(transPlan.getDstnX());
                route.y = Double.valueOf(transPlan.getDstnY());
            } else {
                // Reached only when vias exist, since with zero vias i = -1 is already the
                // destination.
                if(transPlan.getTpsVialocPlans().size() > 0) {
                    route.nPosKind = 1;
                    route.name = transPlan.getTpsVialocPlans().get(i + 1).getVialocNm();
                    route.x = Double.valueOf(transPlan.getTpsVialocPlans().get(i + 1).getVialocX());
                    route.y = Double.valueOf(transPlan.getTpsVialocPlans().get(i + 1).getVialocY());
                    // The via type is copied so route() can drop vias whose type is nonzero.
                    route.nTmsdgType = transPlan.getTpsVialocPlans().get(i + 1).getnViaType();
                }
            }
            m_PosList.add(route);
        }

        // Stored globally for the error path in RouteStarter, which sends them in a
        // transport-control notification.
        ANaviApplication.m_strTrnspID = transPlan.getTrnsprtPlanNo();
        ANaviApplication.m_strOpratCd = transPlan.getOpratCd();

        // OK stays disabled while the route is prepared and searched; each early return below, the
        // one in route() and both RouteStarter callbacks turn it back on.
        linearLayout_Ok.setEnabled(false);

        // 출발, 도착지 좌표정보가 이상할 경우
        if(m_PosList.size() < 3 && ((m_PosList.get(0).x == 0.0 || m_PosList.get(0).y == 0.0) || (m_PosList.get(1).x == 0.0 || m_PosList.get(1).y == 0.0))) {
            // This check applies only with no vias (fewer than 3 points): a zero x or y at start
            // or destination stops here. With vias, zero-coordinate points are dropped later in
            // route().
            new SweetNoAniAlertDialog(m_Context, 3)
                    .setTitleText(m_Context.getResources().getString(R.string.string_comfirm))
                    .setContentText(m_Context.getResources().getString(R.string.fmp_txt_goal_not_register))
                    .setConfirmText(m_Context.getResources().getString(R.string.string_comfirm))
                    .showCancelButton(false).setEnableBackBtn(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 100);
                }
            }).show();

            linearLayout_Ok.setEnabled(true);
            return;
        }

        // 연속된 지점의 좌표가 동일한 경우
        for(int i = 0; i < m_PosList.size() - 1; i++) {
            // A point whose x and y are both 0 is not compared; any two neighbours with exactly
            // equal coordinates abort with an error alert, e.g. a start and first via at the same
            // spot.
            if(m_PosList.get(i).x != 0.0 || m_PosList.get(i).y != 0.0) {
                if(m_PosList.get(i).x == m_PosList.get(i + 1).x && m_PosList.get(i).y == m_PosList.get(i + 1).y) {
                    new SweetNoAniAlertDialog(m_Context, 3)
                            .setTitleText(m_Context.getResources().getString(R.string.string_getdirectionsfailed))
                            .setContentText(m_Context.getResources().getString(R.string.fmp_txt_route_edit_msg_errorcode))
                            .setConfirmText(m_Context.getResources().getString(R.string.string_comfirm))
                            .showCancelButton(false).setEnableBackBtn(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                }
                            }, 100);
                        }
                    }).show();

                    linearLayout_Ok.setEnabled(true);
                    return;
                }
            }
        }

        // Validation passed; route() does the filtering and starts the search.
        route();
    }

    // 길안내 요청
    final void route() {
        // Called from beforeRoute or from the time-control retry in RouteStarter; either way
        // m_PosList must already hold the points to route.
        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
        m_RoutePathInfo.reqType = 0;

        m_PosListTemp.clear();
        for (int i = 0; i < m_PosList.size(); i++) {
            // Only points with both coordinates nonzero and a via type of 0 are kept. A point
            // after the first with neither address nor name gets a name from the reverse address
            // lookup, even if its type then excludes it.
            if (m_PosList.get(i).x != 0.0
                    && m_PosList.get(i).y != 0.0) {
                if (i > 0
                        && TextUtils.isEmpty(m_PosList.get(i).addr)
                        && TextUtils.isEmpty(m_PosList.get(i).name)) {
                    m_PosList.get(i).name = FMInterface.GetInstance().FM_GetAddressVol2(m_PosList.get(i).x, m_PosList.get(i).y);
                }

                if (m_PosList.get(i).nTmsdgType == 0)
                {
                    m_PosListTemp.add(m_PosList.get(i));
                }
            }
        }

        // At least a start and a goal must remain.
        if (m_PosListTemp.size() < 2) {
            new SweetNoAniAlertDialog(m_Context, 3)
                    .setTitleText(m_Context.getResources().getString(R.string.string_comfirm))
                    .setContentText(m_Context.getResources().getString(R.string.fmp_txt_goal_not_register))
                    .setConfirmText(m_Context.getResources().getString(R.string.string_comfirm))
                    .showCancelButton(false).setEnableBackBtn(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();

                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 100);
                }
            }).show();

            linearLayout_Ok.setEnabled(true);
            return;
        }

        // m_PosList is replaced in place with the filtered points, so a later retry routes from
        // this reduced list.
        m_PosList.clear();
        m_PosList.addAll(m_PosListTemp);

        m_RoutePathInfo.startX = m_PosList.get(0).x;
        m_RoutePathInfo.startY = m_PosList.get(0).y;
        // The last remaining point is the goal: its POI id, coordinates and name describe the
        // destination.
        m_RoutePathInfo.id = Integer.toString(m_PosList.get(m_PosList.size() - 1).nPoiID);
        m_RoutePathInfo.endX = m_PosList.get(m_PosList.size() - 1).x;
        m_RoutePathInfo.endY = m_PosList.get(m_PosList.size() - 1).y;
        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
        m_RoutePathInfo.speed = AMapPositionManager.getCurSpeed();

        AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
        AMapPositionManager.setPoiID(m_RoutePathInfo.id);
        AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
        AMapPositionManager.setGoalYX(Double.toString(m_RoutePathInfo.endX), Double.toString(m_RoutePathInfo.endY));

        m_RoutePathInfo.endName = m_PosList.get(m_PosList.size() - 1).name;
        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
        AMapPositionManager.setGoalAddrName(m_PosList.get(m_PosList.size() - 1).name);

        m_RoutePathInfo.searchOption = 0;
        m_RoutePathInfo.directionOption = 1;

        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());

        // Arguments go Y before X, and the goal coordinates are passed twice.
        AMapPositionManager.setRoutePosition(
                m_RoutePathInfo.startY,
                m_RoutePathInfo.startX,
                m_RoutePathInfo.endY,
                m_RoutePathInfo.endX,
                m_RoutePathInfo.endY,
                m_RoutePathInfo.endX);

        // A code of 0, set by the time-control retry, requests special option 1; any other value
        // gives 0. The reset to -1 afterwards means only the first attempt after a retry uses
        // option 1.
        if (FMPApplication.m_nRoute_Error_Code == 0) {
            m_RoutePathInfo.m_nSpecialOption = 1;
        } else {
            m_RoutePathInfo.m_nSpecialOption = 0;
        }
        FMPApplication.m_nRoute_Error_Code = -1;

        // The thread only posts RouteStarter to the UI thread, where the progress dialog and the
        // route request begin.
        new RouteThread(this).start();
    }

    final void updateGRouteData() {
        // Called from the route success callback after the route data is stored; it closes the
        // search progress first, then stops running guidance and simulation before the new route
        // is applied.
        if(m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
            m_CustomProgressDialog.dismiss();
        }

        NativeNavi.nativePauseRouteGuidance();
        NativeNavi.nativeStopSimulation();
        m_gApp.setSimulateMode(false);

        // The global route distance and reroute tick are zeroed and the new-summary flag is set
        // for the new route.
        ANaviApplication.m_nTotalRouteDist = 0;
        ANaviApplication.m_bNewRouteSummary = true;
        FMBaseActivity.m_uTickReRoute = 0;

        // The app position list receives the filtered points from route().
        m_gApp.getM_PosList().clear();
        m_gApp.getM_PosList().addAll(m_PosListTemp);

        AMapPositionManager.setRoutePosition(m_PosList.get(0).y, m_PosList.get(0).x,
                m_PosList.get(m_PosList.size() - 1).y, m_PosList.get(m_PosList.size() - 1).x,
                m_PosList.get(m_PosList.size() - 1).y, m_PosList.get(m_PosList.size() - 1).x);

        Intent intent = new Intent();
        intent.setAction("GO_SUMMARY_FRAGMENT");
        intent.setPackage(m_Context.getPackageName());

        Intent summaryIntent = null;
        // The option picks the summary: 0 and 1 open different summary activities, 2 broadcasts
        // GO_SUMMARY_FRAGMENT limited to this app's package, and any other value opens nothing.
        int nTop = FMPApplication.getAppSettingInfo().m_nAutoLabRouteSummaryOption;

        switch (nTop) {
            case 0: // 요약화면 실행
                summaryIntent = new Intent(m_Context, FMPRouteSummaryActivity.class);
                break;
            case 1:
                summaryIntent = new Intent(m_Context, FMPRouteSummaryVol2Activity.class);
                break;
            case 2: // 요약 프래그먼트 전환 요청
                ((tmsdg_FinePopupActivity) m_Context).sendBroadcast(intent);
                break;
            default:
                break;
        }

        // Either way the popup activity finishes; when a summary activity was chosen, it is
        // started first with request code 1 and a right-slide transition.
        if (summaryIntent == null) {
            ((tmsdg_FinePopupActivity) m_Context).finish();
        } else {
            summaryIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            ((tmsdg_FinePopupActivity) m_Context).startActivityForResult(summaryIntent, 1);
            ((tmsdg_FinePopupActivity) m_Context).overridePendingTransition(R.anim.right_in, R.anim.right_out);
            ((tmsdg_FinePopupActivity) m_Context).finish();
        }
    }

    final void AddRecentData() {
        // Every point except the start (nPosKind 0) is added to recents, so vias and the
        // destination each become one entry built from coordinates, name, POI id, flag and
        // address.
        for (int i = 0; i < m_gApp.getM_PosList().size(); i++) {
            if (m_gApp.getM_PosList().get(i).nPosKind == 0) continue;

            DtoPoiInfo poiInfo = new DtoPoiInfo();

            poiInfo.setPlusCount();
            poiInfo.dCenterX = m_gApp.getM_PosList().get(i).x;
            poiInfo.dCenterY = m_gApp.getM_PosList().get(i).y;
            poiInfo.dGuideX = m_gApp.getM_PosList().get(i).x;
            poiInfo.dGuideY = m_gApp.getM_PosList().get(i).y;
            poiInfo.strName = m_gApp.getM_PosList().get(i).name;
            poiInfo.strPoiID = Integer.toString(m_gApp.getM_PosList().get(i).nPoiID);
            poiInfo.strRpFlag = m_gApp.getM_PosList().get(i).poiFlag;
            poiInfo.strAddress = m_gApp.getM_PosList().get(i).addr;

            m_gApp.addRecentsforAuto(m_Context, poiInfo);
        }
    }

    final String getRouteErrorMsg(int nErrorCode) {
        int nLang = FMPApplication.getAppSettingInfo().m_nDefaultLanguage;
        // Native text comes in the configured default language; e.g. code 12 with text T yields
        // "[12] T".
        String strLog = NativeNavi.nativeRouteErrorCodeString(nErrorCode, nLang);
        return String.format("[%d] %s", nErrorCode, strLog);
    }

    // 날짜 선택 시 해당 일자로 배차 재조회
    DatePickerDialog.OnDateSetListener m_DateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int y, int m, int d) {
            // DatePicker months are zero-based like Calendar, so the values pass straight to
            // setNowDate; reqTrpt then clears the selection and requests that day's plans.
            setNowDate(y, m, d);
            reqTrpt();
        }
    };

}
