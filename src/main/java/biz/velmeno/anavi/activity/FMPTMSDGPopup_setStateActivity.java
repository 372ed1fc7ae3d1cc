/*
 * Lets the driver change the state of the current transport plan from a popup: pause or resume,
 * cancel the dispatch, or finish. Each button opens Tmsdg_Accident_PopupActivity with a "type" and
 * "trptKind" extra under its own request code. When that screen returns RESULT_OK,
 * onActivityResult updates the matching plan's operation code in the application's plan list,
 * calls FatosNotiManager's control notification with the kind and ANaviApplication.m_strTrnspID,
 * and closes. Resume first rebuilds the shared position list from the plan and sets
 * m_nTrnspStartKind to 4. The receiver registered in onResume waits for that value on a
 * "TMSDG_ROUTE_START" broadcast, then runs route(), which requests a path and writes the result
 * back into shared application state.
 */
package biz.velmeno.anavi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.tmsdg.Tmsdg_Accident_PopupActivity;
import biz.velmeno.anavi.util.FatosNotiManager;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.exlib.fatoslayout.AMapSCFrameLayout;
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

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;
import java.util.List;

public class FMPTMSDGPopup_setStateActivity extends Activity {
	Context m_Context = null;

	private AMapSCFrameLayout frameLayout_0, frameLayout_1, frameLayout_2;
	private LinearLayout linearLayout_exit;
	private TextView textView1;

	FMPApplication m_gApp;

	private BroadcastReceiver trptBC;

	CustomProgressDialog m_CustomProgressDialog;
	private List<RoutePosition> m_PosList;
	/**
	 * Scratch list that route() clears and refills with the positions that pass its filters,
	 * before copying them back into m_PosList.
	 */
	private final List<RoutePosition> m_PosListTemp = new LinkedList<RoutePosition>();
	/**
	 * Bound to the main looper, so the route error dialog posted from the route callback is shown
	 * on the UI thread.
	 */
	final Handler m_Handler = new Handler(Looper.getMainLooper());

	Route m_routeApi = null;
	PathPointInfo m_RoutePathInfo;
	private ProgressDialog m_AndroidProgressDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fmp_tmsdg_set_state);
		m_Context = this;
		m_gApp = (FMPApplication) this.getApplicationContext();
		m_routeApi = m_gApp.getRouteApiInstance();
		m_RoutePathInfo = ANaviApplication.getRoutePathInfo();

		// A press anywhere on the header closes the popup as cancelled; returning false leaves the
		// event for other handlers.
		findViewById(R.id.linearLayout_Head).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						closePopup();
				}
				return false;
			}
		});

		frameLayout_0 = (AMapSCFrameLayout) findViewById(R.id.frameLayout_0);
		frameLayout_1 = (AMapSCFrameLayout) findViewById(R.id.frameLayout_1);
		frameLayout_2 = (AMapSCFrameLayout) findViewById(R.id.frameLayout_2);
		textView1 = (TextView) findViewById(R.id.textView1);

		linearLayout_exit = (LinearLayout) findViewById(R.id.linearLayout_exit);

		// Sets the toggle button from the current plan's operation code. "start" offers the "휴식"
		// label (pause), and "pause" offers "운송" (resume). With no matching plan, the layout's own
		// text stays, and onClickStateBtn1 then launches nothing.
		for(int i=0;i<m_gApp.getM_TransPlanList().size();i++){
			if(m_gApp.getM_TransPlanList().get(i).getTrnsprtPlanNo().equals(ANaviApplication.m_strTrnspID) && m_gApp.getM_TransPlanList().get(i).getOpratCd().equals("start")){
				textView1.setText("휴식");
				frameLayout_0.setBackgroundResource(R.drawable.selector_tmsdg_traffic_rest);
			}
			else if(m_gApp.getM_TransPlanList().get(i).getTrnsprtPlanNo().equals(ANaviApplication.m_strTrnspID) && m_gApp.getM_TransPlanList().get(i).getOpratCd().equals("pause")){
				textView1.setText("운송");
				frameLayout_0.setBackgroundResource(R.drawable.selector_tmsdg_traffic_drive);
			}
		}

		frameLayout_0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onClickStateBtn1(view);
			}
		});

		frameLayout_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onClickStateBtn2(view);
			}
		});

		frameLayout_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onClickStateBtn3(view);
			}
		});

		linearLayout_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				closePopup();
			}
		});
	}

	@Override
	public void setFinishOnTouchOutside(boolean finish) {
		super.setFinishOnTouchOutside(finish);
	}

	/**
	 * Every way out except a confirmed action ends with RESULT_CANCELED: header touch, the exit
	 * row, and the back key.
	 */
	private void closePopup() {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onBackPressed(){
		closePopup();
	}

	/**
	 * The label text picks the request. "휴식" sends trptKind "pause" under 1106, and "운송" sends
	 * "start" under 1107. onActivityResult switches on these codes, so codes and kinds must stay
	 * paired.
	 */
	private void onClickStateBtn1(View view) {
		Intent intent = new Intent(FMPTMSDGPopup_setStateActivity.this, Tmsdg_Accident_PopupActivity.class);
		Bundle b = new Bundle();
		b.putString("type", "kr.or.kotsa.tmsdg.navi.REQ_TRPT_CONTROL");

		if(textView1.getText().toString().equals("휴식")){
			b.putString("trptKind", "pause");
			intent.putExtras(b);
			startActivityForResult(intent,1106);
		}
		else if(textView1.getText().toString().equals("운송")){
			b.putString("trptKind", "start");
			intent.putExtras(b);
			startActivityForResult(intent,1107);
		}
	}

	/**
	 * Cancel-dispatch request. Its result comes back under 1109.
	 */
	private void onClickStateBtn2(View view) {
		Intent intent = new Intent(FMPTMSDGPopup_setStateActivity.this, Tmsdg_Accident_PopupActivity.class);
		Bundle b = new Bundle();
		b.putString("type", "kr.or.kotsa.tmsdg.navi.REQ_TRPT_CONTROL");
		b.putString("trptKind", "cancel");
		intent.putExtras(b);
		startActivityForResult(intent,1109);
	}

	/**
	 * Finish-transport request. Its result comes back under 1108.
	 */
	private void onClickStateBtn3(View view) {
		Intent intent = new Intent(FMPTMSDGPopup_setStateActivity.this, Tmsdg_Accident_PopupActivity.class);
		Bundle b = new Bundle();
		b.putString("type", "kr.or.kotsa.tmsdg.navi.REQ_TRPT_CONTROL");
		b.putString("trptKind", "finish");
		intent.putExtras(b);
		startActivityForResult(intent,1108);
	}

	/**
	 * Only RESULT_OK triggers an action. Any other result skips the switch and reaches only the
	 * super call.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode){
				case 1106:	//운송 중지
					// With no current plan ID, nothing is changed or sent; the toast is shown and
					// the popup closes.
					if(TextUtils.isEmpty(ANaviApplication.m_strTrnspID)){
						FatosToast.ShowFatosYellowShort("운송계획이 없습니다.");
						finish();
						return;
					}
					// Only the first plan whose number matches the current ID is changed; the
					// break stops at it.
					for(int i=0;i<m_gApp.getM_TransPlanList().size();i++){
						if(m_gApp.getM_TransPlanList().get(i).getTrnsprtPlanNo().equals(ANaviApplication.m_strTrnspID)){
							m_gApp.getM_TransPlanList().get(i).setOpratCd("pause");
							break;
						}
					}
					FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context,"pause",ANaviApplication.m_strTrnspID);
					finish();
					break;
				case 1107:	//운송 재개
					if(TextUtils.isEmpty(ANaviApplication.m_strTrnspID)){
						FatosToast.ShowFatosYellowShort("운송계획이 없습니다.");
						finish();
						return;
					}
					// m_PosList now refers to the application's own position list, so clearing and
					// filling it changes the shared route points that route(), updateGRouteData()
					// and AddRecentData() read later.
					m_PosList = m_gApp.getM_PosList();
					m_PosList.clear();
					for(int i=0;i<m_gApp.getM_TransPlanList().size();i++){
						if(m_gApp.getM_TransPlanList().get(i).getTrnsprtPlanNo().equals(ANaviApplication.m_strTrnspID)){
							// j starts at -2, so a plan with n via points yields n+2 entries:
							// start, then via[0..n-1] through j+1, then destination at j = n-1.
							// For n = 2: j=-2 start, -1 via[0], 0 via[1], 1 destination. For n =
							// 0: j=-2 start, -1 destination.
							for(int j=-2;j<m_gApp.getM_TransPlanList().get(i).getTpsVialocPlans().size();j++){
								RoutePosition position = new RoutePosition();

								// The start entry is the only one given nPosKind 0.
								// AddRecentData() later skips it by that value.
								if(j == -2){
									position.nPosKind = 0;
									position.name = m_gApp.getM_TransPlanList().get(i).getStrtpntNm();
									position.x = Double.valueOf(m_gApp.getM_TransPlanList().get(i).getStrtpntX());
									position.y = Double.valueOf(m_gApp.getM_TransPlanList().get(i).getStrtpntY());
								}
								else if(j == m_gApp.getM_TransPlanList().get(i).getTpsVialocPlans().size() -1){
									position.nPosKind = 1;
									position.name = m_gApp.getM_TransPlanList().get(i).getDstnNm();
									position.x = Double.valueOf(m_gApp.getM_TransPlanList().get(i).getDstnX());
									position.y = Double.valueOf(m_gApp.getM_TransPlanList().get(i).getDstnY());
								}
								else if(m_gApp.getM_TransPlanList().get(i).getTpsVialocPlans().size() > 0){
									position.nPosKind = 1;
									position.name = m_gApp.getM_TransPlanList().get(i).getTpsVialocPlans().get(j+1).getVialocNm();
									position.x = Double.valueOf(m_gApp.getM_TransPlanList().get(i).getTpsVialocPlans().get(j+1).getVialocX());
									position.y = Double.valueOf(m_gApp.getM_TransPlanList().get(i).getTpsVialocPlans().get(j+1).getVialocY());

									position.nTmsdgType = m_gApp.getM_TransPlanList().get(i).getTpsVialocPlans().get(j+1).getnViaType();
								}

								m_PosList.add(position);
							}
							// The plan is marked "start" only after the coordinate checks below.
							break;
						}
					}

					// A size of 1 or 2 only happens with no via points, i.e. just start and
					// destination. If either has a zero x or y, the alert is shown and the method
					// returns, so the plan stays unchanged and nothing is sent.
					if(m_PosList.size() < 3 && m_PosList.size() > 0){
						if(m_PosList.get(0).x == 0 || m_PosList.get(0).y == 0 || m_PosList.get(1).x == 0 || m_PosList.get(1).y == 0){
							final SweetNoAniAlertDialog mAlert = new SweetNoAniAlertDialog(m_Context, 3);
							mAlert.setTitleText(m_Context.getResources().getString(R.string.string_comfirm))
									.setContentText(m_Context.getResources().getString(R.string.fmp_txt_goal_not_register))
									.setConfirmText(m_Context.getResources().getString(R.string.string_comfirm))
									.showCancelButton(false)
									.setEnableBackBtn(false)
									.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetNoAniAlertDialog sDialog) {
											sDialog.dismiss();

											Handler handler = new Handler(Looper.getMainLooper());
											handler.postDelayed(new Runnable() {
												public void run() { }
											}, 100);
										}
									})
									.show();
							return;
						}
					}

					// Rejects two consecutive identical points. With start (127.1, 37.5) and
					// destination (127.1, 37.5), i=0 matches i+1 and the error alert is shown. An
					// entry with both coordinates zero is skipped as the left side of a pair.
					for (int i = 0; i < m_PosList.size()-1; i++) {
						if (m_PosList.get(i).x == 0 && m_PosList.get(i).y == 0) {
							continue;
						}
						if (m_PosList.get(i).x == m_PosList.get(i + 1).x && m_PosList.get(i).y == m_PosList.get(i + 1).y) {
							final SweetNoAniAlertDialog mAlert = new SweetNoAniAlertDialog(m_Context, 3);
							mAlert.setTitleText(m_Context.getResources().getString(R.string.string_getdirectionsfailed))
									.setContentText(m_Context.getResources().getString(R.string.fmp_txt_route_edit_msg_errorcode))
									.setConfirmText(m_Context.getResources().getString(R.string.string_comfirm))
									.showCancelButton(false)
									.setEnableBackBtn(false)
									.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetNoAniAlertDialog sDialog) {
											sDialog.dismiss();

											Handler handler = new Handler(Looper.getMainLooper());
											handler.postDelayed(new Runnable() {
												public void run() { }
											}, 100);
										}
									})
									.show();

							return;
						}
					}

					for(int i=0;i<m_gApp.getM_TransPlanList().size();i++){
						if(m_gApp.getM_TransPlanList().get(i).getTrnsprtPlanNo().equals(ANaviApplication.m_strTrnspID)){
							m_gApp.getM_TransPlanList().get(i).setOpratCd("start");
							break;
						}
					}

					// The value 4 is what the "TMSDG_ROUTE_START" receiver checks before calling
					// route(). It must be set before the notification is sent so a broadcast that
					// follows finds it.
					ANaviApplication.m_nTrnspStartKind = 4;
					FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context,"start",ANaviApplication.m_strTrnspID);
					finish();
					break;
				case 1108:	//운송 종료
					if(TextUtils.isEmpty(ANaviApplication.m_strTrnspID)){
						FatosToast.ShowFatosYellowShort("운송계획이 없습니다.");
						finish();
						return;
					}
					// Finishing needs at least two shared route positions. Otherwise only the
					// toast is shown, and the popup closes in both branches.
					if(m_gApp.getM_PosList() == null || m_gApp.getM_PosList().size() < 2){
						FatosToast.ShowFatosYellowShort("운송계획이 없습니다.");
					}
					else{
						ANaviApplication.m_nTrnspFinishKind = 0;
						FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context,"finish",ANaviApplication.m_strTrnspID);
					}
					finish();
					break;
				case 1109:	//배차 취소
					// Unlike the other cases, an empty plan ID here shows the toast and returns
					// with the popup still open.
					if(TextUtils.isEmpty(ANaviApplication.m_strTrnspID)){
						FatosToast.ShowFatosYellowShort("운송계획이 없습니다.");
						return;
					}
					// Cancel kind is set to 2 before the notification, just as the other cases set
					// their own kind fields first.
					ANaviApplication.m_nTrnspCancelKind = 2;
					FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context, "cancel",ANaviApplication.m_strTrnspID);
					finish();
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds the route request from m_PosList and hands it to the route API. On success the
	 * filtered points become the shared position list; on failure an error dialog can retry. It
	 * expects m_PosList to have been filled by the resume branch of onActivityResult.
	 */
	final void route() {
		m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
		m_RoutePathInfo.reqType = 0;

		m_PosListTemp.clear();
		for (int i = 0; i < m_PosList.size(); i++) {
			// Points with either coordinate zero are dropped entirely. The other filters below
			// apply only to the points that remain.
			if (m_PosList.get(i).x == 0 || m_PosList.get(i).y == 0) {
				continue;
			}

			// Any point after the first that has neither address nor name gets a name from a
			// reverse address lookup of its coordinates.
			if (i > 0 && TextUtils.isEmpty(m_PosList.get(i).addr) && TextUtils.isEmpty(m_PosList.get(i).name)) {
				m_PosList.get(i).name = FMInterface.GetInstance().FM_GetAddressVol2(m_PosList.get(i).x, m_PosList.get(i).y);
			}

			// Only entries with nTmsdgType 0 are routed. Start and destination keep the default
			// value from new RoutePosition().
			if(m_PosList.get(i).nTmsdgType == 0){
				m_PosListTemp.add(m_PosList.get(i));
			}
		}

		// Fewer than two usable points cannot form a route. The current operation code is re-sent
		// with FatosNotiManager, and the goal-not-registered alert is shown instead of requesting.
		if(m_PosListTemp.size() < 2){
			FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context,ANaviApplication.m_strOpratCd,ANaviApplication.m_strTrnspID);
			final SweetNoAniAlertDialog mAlert = new SweetNoAniAlertDialog(m_Context, 3);
			mAlert.setTitleText(m_Context.getResources().getString(R.string.string_comfirm))
					.setContentText(m_Context.getResources().getString(R.string.fmp_txt_goal_not_register))
					.setConfirmText(m_Context.getResources().getString(R.string.string_comfirm))
					.showCancelButton(false)
					.setEnableBackBtn(false)
					.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetNoAniAlertDialog sDialog) {
							sDialog.dismiss();

							Handler handler = new Handler(Looper.getMainLooper());
							handler.postDelayed(new Runnable() {
								public void run() { }
							}, 100);
						}
					})
					.show();
			return;
		}

		m_PosList.clear();
		m_PosList.addAll(m_PosListTemp);

		// The first filtered point becomes the start. The last one supplies the end coordinates,
		// POI id and goal name.
		m_RoutePathInfo.startX = m_PosList.get(0).x;
		m_RoutePathInfo.startY = m_PosList.get(0).y;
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

		// Coordinates are passed y before x, and the end point is given twice.
		AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY, m_RoutePathInfo.endX, m_RoutePathInfo.endY, m_RoutePathInfo.endX);

		// An error code of 0 is set only by the time-control retry in onErrorCode, so a retried
		// request goes out with m_nSpecialOption 1. Every other call uses 0.
		if(FMPApplication.m_nRoute_Error_Code == 0){
			m_RoutePathInfo.m_nSpecialOption = 1;
		}
		else{
			m_RoutePathInfo.m_nSpecialOption = 0;
		}

		// Reset to -1 before each request, so only a fresh time-control confirmation can switch
		// the special option on again.
		FMPApplication.m_nRoute_Error_Code = -1;
		// The worker thread posts straight back to the UI thread, so the progress dialog and the
		// findPathDataVol2forVia call run on the main thread.
		Thread thread = new Thread() {
			public void run() {
				try {
					((Activity) m_Context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), m_RoutePathInfo.endName + m_Context.getResources().getString(R.string.fmp_txt_route_msg), false);
							m_CustomProgressDialog.show();

							m_routeApi.findPathDataVol2forVia(m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {
								@Override
								public void onRouteStart() {
								}

								@Override
								public void onRouteData(ByteArrayOutputStream bufRouteData, final boolean bLocalRpResult) {
									// On success the raw route data and local result flag are
									// stored in the application first. updateGRouteData() then
									// rewrites the shared positions, and AddRecentData() reads
									// them afterwards.
									m_gApp.setRouteData(bufRouteData, bLocalRpResult);
									m_gApp.setM_nLastRpResult(-1, bLocalRpResult);
									updateGRouteData();
									AddRecentData();
								}

								@Override
								public void onErrorCode(final int nErrorCode) {
									// getRouteErrorMsg gives text such as "[5] ..." with the
									// native description. The time-control code switches to dialog
									// type 7 and appends an extra message.
									final String errorMsg = getRouteErrorMsg(nErrorCode);

									m_Handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											int nDialogType = 3;
											String strMessage = errorMsg;

											if(nErrorCode == FMPApplication.ROUTE_ERROR_CODE_TIME_CONTROL){
												nDialogType = 7;
												strMessage += m_Context.getResources().getString(R.string.alert_route_error_time);
											}

											final SweetNoAniAlertDialog mAlertDlg = new SweetNoAniAlertDialog(m_Context, nDialogType);
											mAlertDlg.setTitleText(getResources().getString(R.string.fmp_txt_route_result_title))
													.setContentText(strMessage)
													.setConfirmText(getResources().getString(R.string.string_comfirm))
													.showCancelButton(false)
													.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
														@Override
														public void onClick(SweetNoAniAlertDialog sDialog) {
															// Confirming a time-control error sets the code to 0
															// and calls route() again, which turns on the
															// special option described above. Any other error
															// re-sends the current operation code and resets the
															// code to -1.
															if (nErrorCode == FMPApplication.ROUTE_ERROR_CODE_TIME_CONTROL) {
																FMPApplication.m_nRoute_Error_Code = 0;
																route();
																sDialog.dismiss();
															} else {
																FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context, ANaviApplication.m_strOpratCd, ANaviApplication.m_strTrnspID);
																FMPApplication.m_nRoute_Error_Code = -1;
																sDialog.dismiss();
															}
														}
													})
													.setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
														@Override
														public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
															FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context, ANaviApplication.m_strOpratCd, ANaviApplication.m_strTrnspID);
															FMPApplication.m_nRoute_Error_Code = -1;
															sweetAlertDialog.dismiss();
														}
													})
													.show();
										}
									}, 0);

									// The progress dialog is dismissed here on error; on success
									// updateGRouteData() dismisses it.
									if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
										m_CustomProgressDialog.dismiss();
								}
							});
						}
					});
				} catch (Exception e) {
				}
			}
		};
		thread.start();
	}

	/**
	 * Applies a new route: stops guidance and simulation and resets distance and re-route
	 * counters. It then copies the routed positions into the application list and sets the route
	 * position from its first and last entries, y before x, with the goal repeated.
	 */
	final void updateGRouteData(){
		if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
			m_CustomProgressDialog.dismiss();
		}

		NativeNavi.nativePauseRouteGuidance();
		NativeNavi.nativeStopSimulation();
		m_gApp.setSimulateMode(false);
		ANaviApplication.m_nTotalRouteDist = 0;
		ANaviApplication.m_bNewRouteSummary = true;
		FMBaseActivity.m_uTickReRoute = 0;

		m_gApp.getM_PosList().clear();
		m_gApp.getM_PosList().addAll(m_PosList);

		AMapPositionManager.setRoutePosition(m_PosList.get(0).y, m_PosList.get(0).x, m_PosList.get(m_PosList.size() - 1).y, m_PosList.get(m_PosList.size() - 1).x, m_PosList.get(m_PosList.size() - 1).y, m_PosList.get(m_PosList.size() - 1).x);
	}

	/**
	 * Saves every shared position except the start (nPosKind 0) as a recent entry. Center and
	 * guide point both take the position's coordinates.
	 */
	final void AddRecentData() {
		for (int i = 0; i < m_gApp.getM_PosList().size(); i++) {
			if (m_gApp.getM_PosList().get(i).nPosKind == 0) {
				continue;
			}

			DtoPoiInfo recentPoi = new DtoPoiInfo();

			recentPoi.setPlusCount();
			recentPoi.dCenterX = m_gApp.getM_PosList().get(i).x;
			recentPoi.dCenterY = m_gApp.getM_PosList().get(i).y;
			recentPoi.dGuideX = m_gApp.getM_PosList().get(i).x;
			recentPoi.dGuideY = m_gApp.getM_PosList().get(i).y;
			recentPoi.strName = m_gApp.getM_PosList().get(i).name;
			recentPoi.strPoiID = Integer.toString(m_gApp.getM_PosList().get(i).nPoiID);
			recentPoi.strRpFlag = m_gApp.getM_PosList().get(i).poiFlag;
			recentPoi.strAddress = m_gApp.getM_PosList().get(i).addr;
			m_gApp.addRecentsforAuto(m_Context, recentPoi);
		}
	}

	/**
	 * Combines the numeric code with the native description in the configured default language,
	 * e.g. 12 becomes "[12] " followed by that text.
	 */
	final String getRouteErrorMsg(int nErrorCode) {
		String pstrErrorCode = NativeNavi.nativeRouteErrorCodeString(nErrorCode, FMPApplication.getAppSettingInfo().m_nDefaultLanguage);// 오류코드 얻기
		return String.format("[%d] %s", nErrorCode, pstrErrorCode);
	}

	/**
	 * The FatosNotiManager dialog is dismissed only while showing, but is cleared in either case
	 * only inside that check. This activity's own dialog is dismissed and cleared whenever it
	 * exists.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (FatosNotiManager.m_CustomProgressDialog != null && FatosNotiManager.m_CustomProgressDialog.isShowing()) {
			FatosNotiManager.m_CustomProgressDialog.dismiss();
			FatosNotiManager.m_CustomProgressDialog = null;
		}
		if (m_CustomProgressDialog != null) {
			m_CustomProgressDialog.dismiss();
			m_CustomProgressDialog = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		RegisterBC();
	}

	/**
	 * The receiver is unregistered only here, not in onPause, so a route start broadcast is still
	 * handled while the popup is paused.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		UnRegisterBC();

		if (FatosNotiManager.m_CustomProgressDialog != null && FatosNotiManager.m_CustomProgressDialog.isShowing()) {
			FatosNotiManager.m_CustomProgressDialog.dismiss();
			FatosNotiManager.m_CustomProgressDialog = null;
		}
		if (m_CustomProgressDialog != null) {
			m_CustomProgressDialog.dismiss();
			m_CustomProgressDialog = null;
		}
	}

	/**
	 * onResume runs on every return to the foreground. The null check keeps the receiver from
	 * being created and registered more than once.
	 */
	private void RegisterBC() {
		if (trptBC != null) {
			return;
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction("TMSDG_ROUTE_START");

		trptBC = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (!TextUtils.isEmpty(action)) {
					if (action.equals("TMSDG_ROUTE_START")) {
						// Resetting the flag to -1 before route() makes one resume request start
						// at most one route, even if the broadcast arrives again.
						if (ANaviApplication.m_nTrnspStartKind == 4) {
							ANaviApplication.m_nTrnspStartKind = -1;

							route();
						}
					}
				}
			}
		};

		registerReceiver(trptBC, filter);
	}

	/**
	 * Clearing the field after unregistering lets a later RegisterBC() create a fresh receiver.
	 */
	private void UnRegisterBC() {
		if (trptBC != null) {
			unregisterReceiver(trptBC);
			trptBC = null;
		}
	}
}
