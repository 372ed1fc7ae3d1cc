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

public class FMPAllSearchActivityVol2 extends FMActivity{
    Context m_Context = null;
    Handler m_Handler;

    // Handles the result of an address search: starts routing to the found place
    // at the current map position, or shows a failure dialog.
    private void handleDongname(Message message) {
        // Only the value 1 counts as success; a missing key reads as 0 and falls through to the
        // failure dialog.
        boolean bSuccess = message.getData().getInt("addr_search_success") == 1;
        if (bSuccess) {
            double dSearchCenter[] = new double[1];
            double dSearchCenter_y[] = new double[1];
            // Both coordinates come from the current map position, not from the search result; the
            // native call writes them into the one-element arrays.
            NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapautoSubMap, dSearchCenter, dSearchCenter_y);
            String strResult = message.getData().getString("addr_search_success_result");
            // A null result on success does nothing at all: no route and no dialog.
            if (strResult != null) {
                // An empty result is treated like a failed search and shows the same dialog.
                if (strResult.equals("")) {
                    // Zero delay still queues the dialog on m_Handler rather than showing it while
                    // this message is being handled.
                    m_Handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new SweetNoAniAlertDialog(m_Context, 3)
                                    .setTitleText(getResources().getString(R.string.fmp_txt_route_result_title))
                                    .setContentText(getResources().getString(R.string.string_getdirectionsfailed_server))
                                    .setConfirmText(getResources().getString(R.string.string_comfirm))
                                    .showCancelButton(false)
                                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetNoAniAlertDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                    }, 0);
                } else {
                    DtoPoiInfo ptDongInfo = new DtoPoiInfo();
                    ptDongInfo.lSaveTime = -1;
                    ptDongInfo.dCenterX = dSearchCenter[0];
                    ptDongInfo.dCenterY = dSearchCenter_y[0];
                    // The guide point is set to the same map position as the center.
                    ptDongInfo.dGuideX = dSearchCenter[0];
                    ptDongInfo.dGuideY = dSearchCenter_y[0];
                    ptDongInfo.nDist = 0;
                    ptDongInfo.nSelectCount = 0;
                    // The result text serves as both address and display name.
                    ptDongInfo.strAddress = strResult;
                    ptDongInfo.strRpFlag = "G";
                    ptDongInfo.strPoiID = "0";
                    ptDongInfo.strName = strResult;
                    route(ptDongInfo);

                }
            }
        } else {

            m_Handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new SweetNoAniAlertDialog(m_Context, 3)
                            .setTitleText(getResources().getString(R.string.fmp_txt_route_result_title))
                            .setContentText(getResources().getString(R.string.string_getdirectionsfailed_server))
                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                            .showCancelButton(false)
                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetNoAniAlertDialog dialog) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }, 0);

        }
    }
}
