/*
 * Shows transport plans as rows in a RecyclerView and, when a plan is started, turns it into a
 * route request for the navigation engine. When it creates rows, the adapter holds the plan list
 * and caches the context, the application, the route API and the shared path-info object. Each row
 * binds a plan in onBind, and its start button leads to beforeRoute, which builds the point list,
 * and then to route, which filters the points, fills the path info and calls the route API. A
 * result flows to updateGRouteData, which resets guidance and opens the route summary, and then to
 * AddRecentData; an error shows a dialog that may retry or resend a control request. Rows share
 * static fields on the application classes and cast the context to TrptTMSDGActivity, so the list
 * must be hosted in that activity.
 */
package biz.velmeno.anavi.tmsdg;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.PathPointInfo;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;
import java.util.List;

import org.parceler.Parcels;

/**
 * Each row is an inner ViewHolder, so every row reads the same adapter fields (context,
 * application, route API, path info, progress dialog) that onCreateViewHolder fills in.
 */
public class TrptAdapter extends RecyclerView.Adapter<TrptAdapter.ViewHolder> {

    ANaviApplication m_gApp;
    Route m_routeApi = null;
    PathPointInfo m_RoutePathInfo;
    /**
     * Bound to the main looper, so runnables posted here (the route error dialogs) run on the UI
     * thread even when a route callback arrives on another thread.
     */
    Handler m_Handler  = new Handler(Looper.getMainLooper());
    CustomProgressDialog m_CustomProgressDialog;
    private ProgressDialog m_AndroidProgressDlg;
    Context m_Context;
    /**
     * Position of a row that should start routing as soon as it is bound instead of being drawn
     * normally; -1 means no row does.
     */
    public int nIndex = -1;
    private Resources res;

    /**
     * Backing list for the rows; getItemCount and both bind paths index into it by adapter
     * position.
     */
    private List<TransPlan> m_TransPlanList = new LinkedList<>();

    /**
     * Every call overwrites the cached context, application, route API and path-info fields, so
     * they always hold the values from the latest parent, which the ViewHolder methods depend on.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {

        m_Context = parent.getContext();
        m_gApp = (ANaviApplication) m_Context.getApplicationContext();
        m_routeApi = m_gApp.getRouteApiInstance();
        m_RoutePathInfo = ANaviApplication.getRoutePathInfo();

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tmsdg_trpt_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,
                                 int position) {
        // Fetched once from the first bound row, because onBind reads label strings through res
        // and would fail if it were still null.
        if (res == null) {
            res = holder.itemView.getContext().getResources();
        }
        // The row at nIndex skips binding and goes straight into beforeRoute with its plan, so its
        // labels and click listeners are not set up on this pass.
        if (nIndex != -1 && nIndex == position) {
            holder.beforeRoute(m_TransPlanList.get(position));
        } else {
            holder.onBind(m_TransPlanList.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return m_TransPlanList.size();
    }

    /**
     * Appends without notifying the RecyclerView; the caller must trigger the refresh after adding
     * or clearing items.
     */
    public void addItem(List<TransPlan> list) {
        m_TransPlanList.addAll(list);
    }

    public void clearItem() {
        m_TransPlanList.clear();
    }

    /**
     * Holds the views of one plan row and carries that row's routing state: the point list it
     * builds, its filtered copy and whether starting this plan must first cancel another active
     * plan.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relativeLayout_Right0;
        private TextView textView_Num, textView_1, textView_2, textView_3_1, textView_3_2, textView_4, textView_Tail_Tmsdg0, textView_Tail_Tmsdg1, textView_Tail_Tmsdg2;
        private ImageView imageView_icon_1, imageView_Right_0, imageView_Right_1, imageView_Right_2;
        private RelativeLayout relativeLayout_Right1, relativeLayout_Right2;
        private LinearLayout linearLayout_BtnAbove;
        private ScrollView scrollView_Mttr, scrollView_Addr;
        /**
         * Set in beforeRoute to the application's shared position list, so edits here change what
         * the rest of the app sees as the route points.
         */
        private List<RoutePosition> m_PosList;
        /**
         * Reused on every route call: cleared, then filled with the points that pass the filter in
         * route, and copied into the application list by updateGRouteData.
         */
        List<RoutePosition> m_PosListTemp = new LinkedList<>();
        /**
         * False when another plan, and not this one, is already started or paused; the start
         * button then asks before cancelling that plan, and the detail screen gets the same flag.
         */
        private boolean m_bTrptType = true;

        public ViewHolder(View itemView) {
            super(itemView);
            textView_Num = itemView.findViewById(R.id.textView_Num);
            textView_1 = itemView.findViewById(R.id.textView_1);
            textView_2 = itemView.findViewById(R.id.textView_2);
            textView_3_1 = itemView.findViewById(R.id.textView_3_1);
            textView_3_2 = itemView.findViewById(R.id.textView_3_2);
            textView_4 = itemView.findViewById(R.id.textView_4);
            textView_Tail_Tmsdg0 = itemView.findViewById(R.id.textView_Tail_Tmsdg0);
            textView_Tail_Tmsdg1 = itemView.findViewById(R.id.textView_Tail_Tmsdg1);
            textView_Tail_Tmsdg2 = itemView.findViewById(R.id.textView_Tail_Tmsdg2);
            imageView_icon_1 = itemView.findViewById(R.id.imageView_icon_1);
            imageView_Right_0 = itemView.findViewById(R.id.imageView_Right_0);
            imageView_Right_1 = itemView.findViewById(R.id.imageView_Right_1);
            imageView_Right_2 = itemView.findViewById(R.id.imageView_Right_2);
            relativeLayout_Right0 = itemView.findViewById(R.id.relativeLayout_Right0);
            relativeLayout_Right1 = itemView.findViewById(R.id.relativeLayout_Right1);
            relativeLayout_Right2 = itemView.findViewById(R.id.relativeLayout_Right2);
            linearLayout_BtnAbove = itemView.findViewById(R.id.linearLayout_BtnAbove);
            scrollView_Mttr = itemView.findViewById(R.id.scrollView_Mttr);
            scrollView_Addr = itemView.findViewById(R.id.scrollView_Addr);
        }

        /**
         * Fills the row from the plan and re-attaches every click listener on each bind, so a
         * recycled row always acts on the plan it now shows; nIndex here is the bound position,
         * which shadows the adapter field of the same name.
         */
        public void onBind(TransPlan item, final int nIndex) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("TMSDG_TRPT_END_ALARM");
            intentFilter.addAction("TMSDG_TRPT_REFRESH");

            // The car number comes from a static application field, so every row shows the same
            // car next to its own driver name.
            String strDrver = item.getDrverNm() + " / " + ANaviApplication.m_strCarRegNo;

            String strAddr = "";
            // Builds the stop chain in order, start then each via then destination; for start S,
            // vias V1 and V2 and destination D the text is "S > V1 > V2 > D".
            String strAddr1 = item.getStrtpntNm() + " > ";
            for (int i=0; i<item.getTpsVialocPlans().size(); i++) {
                strAddr1 = strAddr1 + item.getTpsVialocPlans().get(i).getVialocNm() + " > ";
            }
            for (int i=0; i<item.getTpsVialocPlans().size(); i++) {
                int aaa = item.getTpsVialocPlans().get(i).getnViaType();
            }
            strAddr = strAddr1 + item.getDstnNm();
            // Both planned times go through the same formatter with option 0.
            String strStartPrarnde = FatosNotiManager.StrToDateStr(item.getStartPrarnde(), 0);
            String strArvlPrarnde = FatosNotiManager.StrToDateStr(item.getArvlPrarnde(), 0);
            String strMttr = "";
            // Joins material names with a comma only between entries, so names A, B and C become
            // "A, B, C" and an empty list gives an empty string.
            for (int i=0; i<item.getTpsMttrPlans().size(); i++) {
                strMttr = strMttr + item.getTpsMttrPlans().get(i).getMttrNm();
                if ((i+1)!=item.getTpsMttrPlans().size()) strMttr = strMttr + ", ";
            }

            // Resets the right-hand panel height to WRAP_CONTENT first, because a recycled row may
            // still carry the MATCH_PARENT height set for a finished plan.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) relativeLayout_Right2.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            relativeLayout_Right2.setLayoutParams(params);

            // Chooses the icon, the main button look and which buttons show from the operation
            // code; a code that matches none of the five branches leaves whatever a recycled row
            // showed before.
            if (item.getOpratCd().equals("ready")) {
                String strOpratCd0 = m_Context.getResources().getString(R.string.tmsdg_drv_kind_ready);
                imageView_icon_1.setImageResource(R.drawable.icon_expect);
                imageView_Right_0.setImageResource(R.drawable.m_button_icon_guide_nor);
                textView_Tail_Tmsdg0.setText(res.getString(R.string.tmsdg_start_trans));
                relativeLayout_Right0.setBackgroundResource(R.drawable.box_btn_start_nor);
                relativeLayout_Right1.setVisibility(View.GONE);
                linearLayout_BtnAbove.setVisibility(View.VISIBLE);
            } else if (item.getOpratCd().equals("start")) {
                String strOpratCd1 = m_Context.getResources().getString(R.string.tmsdg_drv_kind_start);
                imageView_icon_1.setImageResource(R.drawable.icon_play);
                imageView_Right_0.setImageResource(R.drawable.m_button_icon_break_nor);
                textView_Tail_Tmsdg0.setText(res.getString(R.string.tmsdg_drv_kind_pause));
                textView_Tail_Tmsdg1.setText(res.getString(R.string.tmsdg_cancel_trans));
                relativeLayout_Right0.setBackgroundResource(R.drawable.box_btn_break_nor);
                relativeLayout_Right1.setVisibility(View.VISIBLE);
                linearLayout_BtnAbove.setVisibility(View.VISIBLE);
            } else if (item.getOpratCd().equals("pause")) {
                String strOpratCd2 = m_Context.getResources().getString(R.string.tmsdg_drv_kind_pause);
                imageView_icon_1.setImageResource(R.drawable.icon_break);
                imageView_Right_0.setImageResource(R.drawable.m_button_icon_guide_nor);
                textView_Tail_Tmsdg0.setText(res.getString(R.string.tmsdg_start_trans));
                textView_Tail_Tmsdg1.setText(res.getString(R.string.tmsdg_cancel_trans));
                relativeLayout_Right0.setBackgroundResource(R.drawable.box_btn_start_nor);
                relativeLayout_Right1.setVisibility(View.VISIBLE);
                linearLayout_BtnAbove.setVisibility(View.VISIBLE);
            } else if (item.getOpratCd().equals("cancel")) {
                String strOpratCd3 = m_Context.getResources().getString(R.string.tmsdg_drv_kind_cancel);
                imageView_icon_1.setImageResource(R.drawable.icon_cancle);
                imageView_Right_0.setImageResource(R.drawable.m_button_icon_guide_nor);
                textView_Tail_Tmsdg0.setText(res.getString(R.string.tmsdg_start_trans));
                relativeLayout_Right0.setBackgroundResource(R.drawable.box_btn_start_nor);
                relativeLayout_Right1.setVisibility(View.GONE);
                linearLayout_BtnAbove.setVisibility(View.VISIBLE);
            } else if (item.getOpratCd().equals("finish")) {
                String strOpratCd4 = m_Context.getResources().getString(R.string.tmsdg_drv_kind_finish);
                imageView_icon_1.setImageResource(R.drawable.icon_close);
                linearLayout_BtnAbove.setVisibility(View.GONE);
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) relativeLayout_Right2.getLayoutParams();
                params2.height = ViewGroup.LayoutParams.MATCH_PARENT;
                relativeLayout_Right2.setLayoutParams(params2);
            }

            // The plan number shown here is read back from this view by the pause and cancel
            // listeners, so they act on the text on screen rather than on the item object.
            textView_Num.setText(item.getTrnsprtPlanNo());
            textView_1.setText(String.format(" %s",strDrver));
            textView_2.setText(String.format(" %s",strAddr));
            textView_3_1.setText(strStartPrarnde);
            textView_3_2.setText(strArvlPrarnde);
            textView_4.setText(String.format(" %s",strMttr));

            // Loads the plan the application last stored as active; this is compared with the
            // bound plan to decide whether another plan is in progress.
            TransPlan transPlanLast = ((FMPApplication)m_Context.getApplicationContext()).getLastRouteInfoTMSDG(m_Context);

            // Only a stored plan that is started or paused and has a different plan number clears
            // the flag; no stored plan, another operation code or the same plan number all leave
            // it true.
            if (transPlanLast != null) {
                if (transPlanLast.getOpratCd().equals("start") || transPlanLast.getOpratCd().equals("pause")) {
                    if (!transPlanLast.getTrnsprtPlanNo().equals(item.getTrnsprtPlanNo())) {
                        m_bTrptType = false;
                    } else {
                        m_bTrptType = true;
                    }
                } else {
                    m_bTrptType = true;
                }
            } else {
                m_bTrptType = true;
            }

            // The cast means this adapter works only inside TrptTMSDGActivity; the date is read
            // once per bind and passed on to the detail screen.
            final String strDate = ((TrptTMSDGActivity)m_Context).m_strDate2;
            // The main button serves two roles, picked by its current label: start (or restart)
            // routing, or pause the running plan.
            relativeLayout_Right0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares the label with a fixed literal rather than with a resource string,
                    // so it matches only when the label set from tmsdg_start_trans has exactly
                    // that text.
                    if (textView_Tail_Tmsdg0.getText().toString().equals("운송시작")) {
                        // Another plan is active, so the user must agree to cancel it before this
                        // one can start; the listener reads the flag as it stands at click time.
                        if (!m_bTrptType) {
                            String strMttr = "";
                            // Lists at most four material names of the active plan, then "..." if
                            // more exist; six names A to F give "A, B, C, D..." and exactly four
                            // give "A, B, C, D" with no ellipsis.
                            for (int i=0; i<transPlanLast.getTpsMttrPlans().size(); i++) {
                                strMttr = strMttr + transPlanLast.getTpsMttrPlans().get(i).getMttrNm();
                                if (i==3) {
                                    if (i+1 < transPlanLast.getTpsMttrPlans().size()) {
                                        strMttr = strMttr + "...";
                                        break;
                                    }
                                }
                                if ((i+1)<transPlanLast.getTpsMttrPlans().size()) strMttr = strMttr + ", ";
                            }
                            new SweetNoAniAlertDialog(m_Context, 6, 1)
                                    .setTitleText(m_Context.getResources().getString(R.string.tmsdg_trpt_title))
                                    .setContentText("현재 운송중인 운송계획이 있습니다.\n운송중인 운송계획을 취소하고 선택하신 운송계획을 시작하시겠습니까?\n-------------------------------------------------------\n운송계획번호 : " + transPlanLast.getTrnsprtPlanNo() + "\n운송시작일 : " + FatosNotiManager.StrToDateStr(transPlanLast.getStartPrarnde(), 0) + "\n운송물질명 : " + strMttr)
                                    .setConfirmText(m_Context.getResources().getString(R.string.string_yes))
                                    .setCancelText(m_Context.getResources().getString(R.string.string_no))
                                    .showCancelButton(true).setEnableBackBtn(false)
                                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetNoAniAlertDialog sDialog) {
                                            ((TrptTMSDGActivity)m_Context).nIndex = nIndex;
                                            ANaviApplication.m_nTrnspCancelKind = 3;
                                            FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context, "cancel", transPlanLast.getTrnsprtPlanNo());
                                            sDialog.dismiss();
                                        }
                                    }).setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetNoAniAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                            }).show();
                        } else {
                            // No conflicting plan, so routing for this plan starts at once.
                            beforeRoute(item);
                        }
                    } else {
                        // The pause request uses the plan number and operation code saved in
                        // static application fields, which the route error handler also reads when
                        // it resends a control request.
                        ANaviApplication.m_strTrnspID = textView_Num.getText().toString();
                        ANaviApplication.m_strOpratCd = item.getOpratCd();
                        FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context, "pause", ANaviApplication.m_strTrnspID);
                    }
                }
            });
            // Cancels this row's plan with cancel kind 4, which marks the request as coming from
            // the row's cancel button rather than from the conflict prompt.
            relativeLayout_Right1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ANaviApplication.m_strTrnspID = textView_Num.getText().toString();
                    ANaviApplication.m_strOpratCd = item.getOpratCd();
                    ANaviApplication.m_nTrnspCancelKind = 4;
                    FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context, "cancel", ANaviApplication.m_strTrnspID);
                }
            });
            // Opens the detail screen with request code 1000, passing the date, the conflict flag
            // and the plan wrapped with Parceler so the whole object survives the intent.
            relativeLayout_Right2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent aIntent = null;
                    aIntent = new Intent(m_Context, TrptDetailActivity.class);
                    aIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    aIntent.putExtra("MAINMENU_FROM", true);
                    aIntent.putExtra("SummaryActivity", "Menufrom");
                    aIntent.putExtra("TrptType", m_bTrptType);
                    Bundle extras = new Bundle();
                    extras.putString("Date", strDate);
                    extras.putParcelable("TMSDG_TRPT_ITEM", Parcels.wrap(item));
                    aIntent.putExtras(extras);
                    ((TrptTMSDGActivity) m_Context).startActivityForResult(aIntent, 1000);
                }
            });
            // Stops the RecyclerView from taking the touch so the nested scroll view can scroll
            // its own text; returning false still lets the scroll view handle the event.
            scrollView_Mttr.setOnTouchListener(new View.OnTouchListener(){
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    scrollView_Mttr.requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
            // Same as above for the address chain, which can be longer than the row.
            scrollView_Addr.setOnTouchListener(new View.OnTouchListener(){
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    scrollView_Addr.requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
        }

        /**
         * Turns the plan into an ordered point list, rejects lists that cannot be routed with a
         * dialog, and hands valid lists to route; the main button stays disabled from here until a
         * dialog or a route callback enables it again.
         */
        public void beforeRoute(TransPlan item) {
            m_PosList = m_gApp.getM_PosList();
            m_PosList.clear();
            // The loop starts at -2 so the first pass adds the start point and the last pass adds
            // the destination; with vias V0 and V1, i = -2, -1, 0, 1 give start, V0, V1,
            // destination, and with no vias i = -2, -1 give just start and destination.
            for (int i=-2; i<item.getTpsVialocPlans().size(); i++) {
                RoutePosition posTrpt = new RoutePosition();
                if (i == -2) {
                    posTrpt.nPosKind = 0;
                    posTrpt.name = item.getStrtpntNm();
                    posTrpt.x = Double.valueOf(item.getStrtpntX());
                    posTrpt.y = Double.valueOf(item.getStrtpntY());
                } else if (i == item.getTpsVialocPlans().size() - 1) {
                    posTrpt.nPosKind = 1;
                    posTrpt.name = item.getDstnNm();
                    posTrpt.x = Double.valueOf(item.getDstnX());
                    posTrpt.y = Double.valueOf(item.getDstnY());
                } else {
                    if (item.getTpsVialocPlans().size() > 0) {
                        posTrpt.nPosKind = 1;
                        // Via points are read at i + 1 because the loop index is shifted by one
                        // from the via list, and each keeps its via type for the filter in route.
                        posTrpt.name = item.getTpsVialocPlans().get(i+1).getVialocNm();
                        posTrpt.x = Double.valueOf(item.getTpsVialocPlans().get(i+1).getVialocX());
                        posTrpt.y = Double.valueOf(item.getTpsVialocPlans().get(i+1).getVialocY());
                        posTrpt.nTmsdgType = item.getTpsVialocPlans().get(i+1).getnViaType();
                    }
                }
                m_PosList.add(posTrpt);
            }
            // Saved before validation so a later pause, cancel or error retry can find this plan.
            ANaviApplication.m_strTrnspID = item.getTrnsprtPlanNo();
            ANaviApplication.m_strOpratCd = item.getOpratCd();
            // Disabled to block repeated taps while the request is built; every early return below
            // enables it again.
            relativeLayout_Right0.setEnabled(false);

            // Only a plan with no vias (fewer than three points) is rejected here for a zero start
            // or destination coordinate; with vias, points with a zero coordinate pass and are
            // dropped later by the filter in route.
            if ((m_PosList.size() < 3) && ((m_PosList.get(0).x == 0 || m_PosList.get(0).y == 0) || (m_PosList.get(1).x == 0 || m_PosList.get(1).y == 0))) {
                SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(m_Context, 3)
                        .setTitleText(m_Context.getResources().getString(R.string.string_comfirm))
                        .setContentText(m_Context.getResources().getString(R.string.fmp_txt_goal_not_register))
                        .setConfirmText(m_Context.getResources().getString(R.string.string_comfirm))
                        .showCancelButton(false).setEnableBackBtn(false)
                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                sDialog.dismiss();

                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                }, 100);
                            }
                        });
                pDialog.show();
                relativeLayout_Right0.setEnabled(true);
                return;
            } else {
                for (int i=0; i<m_PosList.size()-1; i++) {
                    // Consecutive points at the same position cannot be routed
                    if (m_PosList.get(i).x != 0 || m_PosList.get(i).y != 0) {
                        // For example start (127.0, 37.5) followed by a via at (127.0, 37.5)
                        // fails, while any change in either coordinate lets the check move on; a
                        // point whose two coordinates are both zero is not compared.
                        if (m_PosList.get(i).x != m_PosList.get(i+1).x || m_PosList.get(i).y != m_PosList.get(i+1).y) {
                            continue;
                        } else {
                            SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(m_Context, 3)
                                    .setTitleText(m_Context.getResources().getString(R.string.string_getdirectionsfailed))
                                    .setContentText(m_Context.getResources().getString(R.string.fmp_txt_route_edit_msg_errorcode))
                                    .setConfirmText(m_Context.getResources().getString(R.string.string_comfirm))
                                    .showCancelButton(false).setEnableBackBtn(false)
                                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetNoAniAlertDialog sDialog) {
                                            sDialog.dismiss();

                                            Handler handler = new Handler(Looper.getMainLooper());
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                }
                                            }, 100);
                                        }
                                    });
                            pDialog.show();
                            relativeLayout_Right0.setEnabled(true);
                            return;
                        }
                    }
                }
            }
            // Reached only when every check passed, with the button still disabled.
            route();
        }

        /**
         * Filters the point list, fills the shared path-info object and positioning state, then
         * asks the route API for a route while a progress dialog shows; the time-control error
         * dialog calls this again after setting the error code to 0.
         */
        final void route() {
            // Marks the request with the current route type from the position manager and request
            // type 0 before the points are set.
            m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
            m_RoutePathInfo.reqType = 0;

            m_PosListTemp.clear();
            // Points with either coordinate zero are skipped, so they are neither looked up nor
            // sent.
            for (int i=0; i<m_PosList.size(); i++) {
                if (m_PosList.get(i).x == 0 || m_PosList.get(i).y == 0) {
                    continue;
                }
                // Look up the address when a point has neither address nor name
                if (i > 0) {
                    if (TextUtils.isEmpty(m_PosList.get(i).addr) && TextUtils.isEmpty(m_PosList.get(i).name)) {
                        m_PosList.get(i).name = FMInterface.GetInstance().FM_GetAddressVol2(m_PosList.get(i).x, m_PosList.get(i).y);
                    }
                }
                // Only entries with via type 0 are kept, so a via point of any other type stays
                // out of the route request.
                if (m_PosList.get(i).nTmsdgType==0) m_PosListTemp.add(m_PosList.get(i));
            }

            // At least two points (a start and a goal) are needed; fewer shows the same
            // goal-not-registered dialog as beforeRoute and enables the button again.
            if(m_PosListTemp.size()<2){
                SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(m_Context, 3)
                        .setTitleText(m_Context.getResources().getString(R.string.string_comfirm))
                        .setContentText(m_Context.getResources().getString(R.string.fmp_txt_goal_not_register))
                        .setConfirmText(m_Context.getResources().getString(R.string.string_comfirm))
                        .showCancelButton(false).setEnableBackBtn(false)
                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                sDialog.dismiss();

                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                }, 100);
                            }
                        });
                pDialog.show();
                relativeLayout_Right0.setEnabled(true);
                return;
            }

            // Replaces the shared list's contents with the filtered points, so index 0 is the
            // start and the last index is the goal for the lines below.
            m_PosList.clear();
            m_PosList.addAll(m_PosListTemp);

            m_RoutePathInfo.startX = m_PosList.get(0).x;
            m_RoutePathInfo.startY = m_PosList.get(0).y;

            // The goal's POI id, coordinates and name go into both the path info and the position
            // manager, which keeps its own copy of start and goal.
            m_RoutePathInfo.id = Integer.toString(m_PosList.get(m_PosList.size() - 1).nPoiID);
            m_RoutePathInfo.endX = m_PosList.get(m_PosList.size() - 1).x;
            m_RoutePathInfo.endY = m_PosList.get(m_PosList.size() - 1).y;
            m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
            m_RoutePathInfo.speed = AMapPositionManager.getCurSpeed();
            AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
            AMapPositionManager.setPoiID(m_RoutePathInfo.id);
            AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
            AMapPositionManager.setGoalYX(Double.toString(m_RoutePathInfo.endX), Double.toString((m_RoutePathInfo.endY)));
            m_RoutePathInfo.endName = m_PosList.get(m_PosList.size() - 1).name;
            AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
            AMapPositionManager.setGoalAddrName(m_PosList.get(m_PosList.size() - 1).name);
            m_RoutePathInfo.searchOption = 0;
            m_RoutePathInfo.directionOption = 1;
            // The via points for the request come from the position manager's re-route values, not
            // from the filtered list built above.
            m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());
            AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY, m_RoutePathInfo.endX, m_RoutePathInfo.endY, m_RoutePathInfo.endX);
            // Error code 0 marks a retry requested from the time-control prompt
            if (biz.velmeno.anavi.FMPApplication.m_nRoute_Error_Code == 0) {
                // The special option applies only to the run that follows a time-control retry;
                // the code is reset to -1 right after, so the next normal call gets option 0.
                m_RoutePathInfo.m_nSpecialOption = 1;
            } else {
                m_RoutePathInfo.m_nSpecialOption = 0;
            }
            biz.velmeno.anavi.FMPApplication.m_nRoute_Error_Code = -1;

            Thread thThread = new Thread() {
                public void run() {
                    // The worker thread only posts back to the UI thread, so the dialog and the
                    // route API call both run on the UI thread; an exception thrown while posting
                    // is caught and ignored.
                    try {
                        ((Activity)m_Context).runOnUiThread(new Runnable() {
                            public void run() {
                                m_CustomProgressDialog = new CustomProgressDialog(m_Context,
                                        R.style.Theme_TransparentBackground,
                                        m_Context.getResources().getString(R.string.app_name),
                                        m_RoutePathInfo.endName + m_Context.getResources().getString(R.string.fmp_txt_route_msg),
                                        false);
                                m_CustomProgressDialog.show();
                                // The callbacks below may arrive off the UI thread, which is why
                                // they post UI work through main-looper handlers.
                                m_routeApi.findPathDataVol2forVia(m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {
                                    @Override
                                    public void onRouteStart() {
                                    }

                                    @Override
                                    public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {
                                        // Re-enables the main button on the UI thread through a
                                        // short-lived thread and a main-looper handler, so it
                                        // works from whatever thread delivers the result.
                                        Thread thThread = new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Handler pHandler = new Handler(Looper.getMainLooper());
                                                pHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        relativeLayout_Right0.setEnabled(true);
                                                    }
                                                });
                                            }
                                        });
                                        thThread.start();

                                        // The route data and result must be stored in the
                                        // application before updateGRouteData opens the summary
                                        // screen that reads them.
                                        m_gApp.setRouteData(bufRouteData, bLocalRpResult);
                                        m_gApp.setM_nLastRpResult(-1, bLocalRpResult);
                                        // updateGRouteData finishes the activity and AddRecentData
                                        // then runs on the same call, reading the application's
                                        // point list that updateGRouteData has just replaced.
                                        updateGRouteData();
                                        AddRecentData();
                                    }

                                    @Override
                                    public void onErrorCode(int nErrorCode) {
                                        // The button is re-enabled on failure too, so the user can
                                        // try again.
                                        Thread thThread = new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Handler pHandler = new Handler(Looper.getMainLooper());
                                                pHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        relativeLayout_Right0.setEnabled(true);
                                                    }
                                                });
                                            }
                                        });
                                        thThread.start();

                                        // Builds the message text here; the dialog itself is
                                        // posted to the main handler with no delay.
                                        final String strMsg = getRouteErrorMsg(nErrorCode);

                                        m_Handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                int nDialogType = 3;
                                                String strContent = strMsg;
                                                // A time-control error gets dialog type 7 and an
                                                // extra explanatory line added to the message.
                                                if (nErrorCode == FMPApplication.ROUTE_ERROR_CODE_TIME_CONTROL) {
                                                    nDialogType = 7;
                                                    strContent += m_Context.getResources().getString(R.string.alert_route_error_time);
                                                }
                                                new SweetNoAniAlertDialog(m_Context, nDialogType)
                                                        .setTitleText(m_Context.getResources().getString(R.string.fmp_txt_route_result_title))
                                                        .setContentText(strContent)
                                                        .setConfirmText(m_Context.getResources().getString(R.string.string_comfirm))
                                                        .showCancelButton(false)
                                                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                                                // On a time-control error, confirming sets the error
                                                                // code to 0 and routes again, which turns on the
                                                                // special option for that one retry.
                                                                if (nErrorCode == FMPApplication.ROUTE_ERROR_CODE_TIME_CONTROL) {
                                                                    biz.velmeno.anavi.FMPApplication.m_nRoute_Error_Code = 0;
                                                                    route();
                                                                    sDialog.dismiss();
                                                                } else {
                                                                    // For any other error, confirming or cancelling
                                                                    // resends the control request with the saved
                                                                    // operation code and plan number and resets the
                                                                    // error code to -1.
                                                                    FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context, ANaviApplication.m_strOpratCd, ANaviApplication.m_strTrnspID);
                                                                    biz.velmeno.anavi.FMPApplication.m_nRoute_Error_Code = -1;
                                                                    sDialog.dismiss();
                                                                }
                                                            }
                                                        })
                                                        .setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                                                FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context, ANaviApplication.m_strOpratCd, ANaviApplication.m_strTrnspID);
                                                                biz.velmeno.anavi.FMPApplication.m_nRoute_Error_Code = -1;
                                                                sDialog.dismiss();
                                                            }
                                                        }).show();
                                            }
                                        }, 0);
                                        // The progress dialog is dismissed right away, while the
                                        // error dialog is still waiting in the handler queue.
                                        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                                            m_CustomProgressDialog.dismiss();
                                        }
                                    }
                                });
                            }
                        }); // runOnUiThread
                    }
                    catch(Exception excepErr) {
                    }
                } // end of run()
            }; // end of new Thread()
            thThread.start();
        }

        /**
         * Applies a found route: stops guidance and simulation, resets route counters, publishes
         * the filtered points, then shows the route summary in the way the settings choose and
         * finishes the plan activity.
         */
        final void updateGRouteData() {
            if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }
            // Guidance is paused and simulation stopped before the new route is published.
            NativeNavi.nativePauseRouteGuidance();
            NativeNavi.nativeStopSimulation();
            m_gApp.setSimulateMode(false);

            // Clears the total distance and resets the re-route tick so the new route starts
            // counting from zero, and flags the summary as new.
            ANaviApplication.m_nTotalRouteDist = 0;
            ANaviApplication.m_bNewRouteSummary = true;
            FMBaseActivity.m_uTickReRoute = 0;

            // Copies the filtered points into the application list that AddRecentData walks next.
            m_gApp.getM_PosList().clear();
            m_gApp.getM_PosList().addAll(m_PosListTemp);
            // The goal is passed twice, in the same y-then-x order as in route.
            AMapPositionManager.setRoutePosition(m_PosList.get(0).y, m_PosList.get(0).x, m_PosList.get(m_PosList.size()-1).y, m_PosList.get(m_PosList.size()-1).x,
                    m_PosList.get(m_PosList.size()-1).y, m_PosList.get(m_PosList.size()-1).x);

            // The broadcast is limited to this app's own package.
            Intent aIntent = new Intent();
            aIntent.setAction("GO_SUMMARY_FRAGMENT");
            aIntent.setPackage(m_Context.getPackageName());
            Intent aActivity = null;

            // Option 0 and 1 open one of two summary activities, option 2 broadcasts to a summary
            // fragment instead, and any other value opens nothing.
            switch (ANaviApplication.getAppSettingInfo().m_nAutoLabRouteSummaryOption) {
                case 0:
                    aActivity = new Intent(m_Context,FMPRouteSummaryActivity.class);
                    break;
                case 1:
                    aActivity = new Intent(m_Context,FMPRouteSummaryVol2Activity.class);
                    break;
                case 2:
                    ((TrptTMSDGActivity)m_Context).sendBroadcast(aIntent);
                    break;
            }

            // With no summary activity (option 2 or an unknown option) the plan activity just
            // finishes; otherwise it starts the summary without animation, sets the slide
            // transition and then finishes.
            if (aActivity == null) {
                ((TrptTMSDGActivity)m_Context).finish();
            } else {
                aActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                ((TrptTMSDGActivity)m_Context).startActivityForResult(aActivity, 1);
                ((TrptTMSDGActivity)m_Context).overridePendingTransition(R.anim.right_in, R.anim.right_out);
                ((TrptTMSDGActivity)m_Context).finish();
            }
        }

        /**
         * Saves every point except the start as a recent place, using its coordinates for both the
         * center and the guide position.
         */
        final void AddRecentData() {
            for (int i = 0; i < m_gApp.getM_PosList().size(); i++) {
                // Entries with position kind 0 are skipped; beforeRoute gives kind 0 only to the
                // start, and vias and the destination get 1.
                if (m_gApp.getM_PosList().get(i).nPosKind != 0) {
                    DtoPoiInfo dto = new DtoPoiInfo();
                    dto.setPlusCount();
                    dto.dCenterX = m_gApp.getM_PosList().get(i).x;
                    dto.dCenterY = m_gApp.getM_PosList().get(i).y;
                    dto.dGuideX = m_gApp.getM_PosList().get(i).x;
                    dto.dGuideY = m_gApp.getM_PosList().get(i).y;
                    dto.strName = m_gApp.getM_PosList().get(i).name;
                    dto.strPoiID = Integer.toString(m_gApp.getM_PosList().get(i).nPoiID);
                    dto.strRpFlag = m_gApp.getM_PosList().get(i).poiFlag;
                    dto.strAddress = m_gApp.getM_PosList().get(i).addr;
                    m_gApp.addRecentsforAuto(m_Context, dto);
                }
            }
        }

        /**
         * Prefixes the engine's text for the code in the current language with the number in
         * brackets, so code 12 becomes "[12] " followed by that text.
         */
        final String getRouteErrorMsg(int nErrorCode) {
            return String.format("[%d] %s", nErrorCode, NativeNavi.nativeRouteErrorCodeString(nErrorCode, ANaviApplication.getAppSettingInfo().m_nDefaultLanguage));
        }
    }

    /**
     * A route callback that keeps the adapter and row it serves; on success it does the same steps
     * as the inline callback in route, and on error it shows a single confirm dialog.
     */
    class TrptRouteCallback implements ANaviApplication.RouteListenerCallback {

        final TrptAdapter.ViewHolder holder;
        final TrptAdapter adapter;
        TrptRouteCallback(TrptAdapter adapter, TrptAdapter.ViewHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        /**
         * Unlike the inline callback, this does not enable the row's main button again.
         */
        @Override
        public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {
            adapter.m_gApp.setRouteData(bufRouteData, bLocalRpResult);
            adapter.m_gApp.setM_nLastRpResult(-1, bLocalRpResult);
            holder.updateGRouteData();
            holder.AddRecentData();
        }

        @Override
        public void onRouteStart() {

        }

        /**
         * Shows the error with dialog type 3 and only a confirm button, with no time-control retry
         * and no resent control request, then dismisses the shared progress dialog.
         */
        @Override
        public void onErrorCode(int nErrorCode) {
            final String strMsg = holder.getRouteErrorMsg(nErrorCode);

            adapter.m_Handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new SweetNoAniAlertDialog(adapter.m_Context, 3)
                            .setTitleText(adapter.m_Context.getResources().getString(R.string.fmp_txt_route_result_title))
                            .setContentText(strMsg)
                            .setConfirmText(adapter.m_Context.getResources().getString(R.string.string_comfirm))
                            .showCancelButton(false)
                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetNoAniAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                            }).show();
                }
            }, 0);
            if (adapter.m_CustomProgressDialog != null && adapter.m_CustomProgressDialog.isShowing()) {
                adapter.m_CustomProgressDialog.dismiss();
            }
        }
    }
}
