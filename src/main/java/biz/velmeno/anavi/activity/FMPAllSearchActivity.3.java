package biz.velmeno.anavi.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import biz.velmeno.anavi.R;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.newanavi.ANaviApplication;

public class FMPAllSearchActivity extends FMActivity {

	Context m_Context = null;
	Handler m_Handler;

	/*
	 * Handles the result of an address search: starts a route to the found address
	 * at the current map position, or shows a failure dialog.
	 */
	private void handleDongname(Message msg)
	{
		// Only a value of exactly 1 counts as success; a missing key reads as 0 and takes the
		// failure branch.
		int success = msg.getData().getInt("addr_search_success");
		if (success == 1)
		{
			// Single-element arrays receive the coordinates written by the native call.
			double[] dX = new double[1];
			double[] dY = new double[1];
			// The route target is the current map position, not a coordinate from the message.
			NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapautoSubMap, dX, dY);			
			String address = msg.getData().getString("addr_search_success_result");
			// A null address ends handling silently, with no route and no dialog.
			if (address != null) {
				// An empty address shows the same failure dialog as an unsuccessful search.
				if (address.equals("")) {
					// A zero delay still queues the dialog to run after the current message
					// finishes.
					m_Handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							SweetNoAniAlertDialog mPOIErrorDialog = new SweetNoAniAlertDialog(
									m_Context, 3);
							mPOIErrorDialog
									.setTitleText(getResources().getString(
											R.string.fmp_txt_route_result_title))
									.setContentText(
											getResources()
													.getString(
															R.string.string_getdirectionsfailed_server))
									.setConfirmText(
											getResources().getString(
													R.string.string_comfirm))
									.showCancelButton(false)
									.setConfirmClickListener(
											new SweetNoAniAlertDialog.OnSweetClickListener() {

												@Override
												public void onClick(
														SweetNoAniAlertDialog sweetAlertDialog) {
													sweetAlertDialog.dismiss();
												}
											}).show();
						}
					}, 0);
					return;
				}
				// The center and guide points are both set to the same map position.
				DtoPoiInfo poiInfo = new DtoPoiInfo();
				poiInfo.lSaveTime = -1;
				poiInfo.dCenterX = dX[0];
				poiInfo.dCenterY = dY[0];
				poiInfo.dGuideX = dX[0];
				poiInfo.dGuideY = dY[0];
				poiInfo.nDist = 0;
				poiInfo.nSelectCount = 0;
				poiInfo.strAddress = address;
				poiInfo.strRpFlag = "G";
				poiInfo.strPoiID = "0";
				poiInfo.strName = address;
				route(poiInfo);
			}
		} else {
			m_Handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					SweetNoAniAlertDialog mPOIErrorDialog = new SweetNoAniAlertDialog(
							m_Context, 3);
					mPOIErrorDialog
							.setTitleText(
									getResources().getString(
											R.string.fmp_txt_route_result_title))
							.setContentText(
									getResources()
											.getString(
													R.string.string_getdirectionsfailed_server))
							.setConfirmText(
									getResources().getString(
											R.string.string_comfirm))
							.showCancelButton(false)
							.setConfirmClickListener(
									new SweetNoAniAlertDialog.OnSweetClickListener() {

										@Override
										public void onClick(
												SweetNoAniAlertDialog sweetAlertDialog) {
											sweetAlertDialog.dismiss();
										}
									}).show();
				}
			}, 0);
		}

	}
	

}
