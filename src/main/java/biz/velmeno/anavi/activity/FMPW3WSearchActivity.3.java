package biz.velmeno.anavi.activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import biz.velmeno.anavi.R;
import biz.velmeno.anavi.w3w.What3WordsV3;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.newanavi.ANaviApplication;
import org.json.JSONObject;

public class FMPW3WSearchActivity extends FMActivity {
    Context			m_Context                       = null;
    Handler         m_Handler;
    ANaviApplication m_gApp;

	/**
	 * Handles an address-search result. Only "addr_search_success" equal to 1 with a non-empty
	 * address starts a route. A missing key reads as 0 and shows the failure dialog. A null
	 * address does nothing.
	 */
	private void handleDongname(Message message)
	{
        int nSuccess = message.getData().getInt("addr_search_success");
        if(nSuccess == 1)
        {
            String strAddress = message.getData().getString("addr_search_success_result");

            if(strAddress != null)
            {
                // An empty address shows the same failure dialog as an unsuccessful search.
                if(strAddress.equals(""))
                {
                    // A delay of 0 still queues the dialog on m_Handler's thread instead of
                    // showing it inside this call.
                    m_Handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(m_Context, 3);
                            pDialog.setTitleText(getResources().getString(R.string.fmp_txt_route_result_title));
                            pDialog.setContentText(getResources().getString(R.string.string_getdirectionsfailed_server));
                            pDialog.setConfirmText(getResources().getString(R.string.string_comfirm));
                            pDialog.showCancelButton(false);
                            pDialog.setConfirmClickListener(
                                    new SweetNoAniAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    }, 0);
                }
                else
                {


                        // Single-element arrays let the native call write the position and let the
                        // worker thread capture it as final.
                        final double m_currPosX[] = {0.0}, m_currPosY[] = {0.0};
                        NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapautoSubMap, m_currPosX, m_currPosY);


                    DtoPoiInfo poiInfo = new DtoPoiInfo();

                    poiInfo.lSaveTime = -1;
                    // Center and guide point are both the current map position; strAddress is kept
                    // only as text.
                    poiInfo.dCenterX = m_currPosX[0];
                    poiInfo.dCenterY = m_currPosY[0];
                    poiInfo.dGuideX = m_currPosX[0];
                    poiInfo.dGuideY = m_currPosY[0];
                    poiInfo.strAddress = strAddress;
                    poiInfo.strRpFlag = "G";
                    poiInfo.strPoiID = "0";
                    poiInfo.nDist = 0;
                    poiInfo.nSelectCount = 0;


                    // The lookup and route(poiInfo) both run on this new thread, not the caller's.
                    Thread th = new Thread(new Runnable() {
                        @Override
                        public void run() {


                           What3WordsV3 m_w3w = new What3WordsV3();

                            String x = String.valueOf(m_currPosX[0]);
                            String y = String.valueOf(m_currPosY[0]);

                            String address =  m_w3w.coordToW3w(x, y, ANaviApplication.getAppSettingInfo().m_nDefaultLanguage);

                            // On "W3W_RESULT_FALSE" no route starts and no dialog is shown.
                            if(!address.equals("W3W_RESULT_FALSE")) {
                                try {
                                    JSONObject json = new JSONObject(address);

                                    String words = json.getString("words");

                                    // Empty words fall back to nearestPlace; otherwise words
                                    // "a.b.c" become the name "///a.b.c".
                                    if(words.equals("")) {
                                        poiInfo.strName = json.getString("nearestPlace");
                                    }
                                    else {
                                        poiInfo.strName = "///" + words;
                                    }

                                } catch (Exception e) {
                                    // A JSON error leaves strName unset, but route() below still
                                    // runs.
                                    e.printStackTrace();
                                }

                                route(poiInfo);
                            }

                        }
                    });
                    th.start();


                }
            }
        }
		// 아니면 팝업 표출하자

		else
        {
            m_Handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(m_Context, 3);
                    pDialog.setTitleText(getResources().getString(R.string.fmp_txt_route_result_title));
                    pDialog.setContentText(getResources().getString(R.string.string_getdirectionsfailed_server));
                    pDialog.setConfirmText(getResources().getString(R.string.string_comfirm));
                    pDialog.showCancelButton(false);
                    pDialog.setConfirmClickListener(
                            new SweetNoAniAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .show();
                }
            }, 0);


        }
	}
}
