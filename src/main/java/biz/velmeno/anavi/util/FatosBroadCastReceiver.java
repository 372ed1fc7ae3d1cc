/*
 * Receives broadcast intents and handles each one according to its action string. Some actions
 * start the splash activity in a new task, in one case passing the intent's "data" extra along as
 * ExternalRouteData. A version request is answered through FatosNotiManager with the package's
 * versionName and versionCode. The modem-state action writes into the static
 * AMapUtil.MODEM_STATUS_TMSDG. The remaining actions read their extras, or parse them as JSON,
 * inside this method only.
 */
package biz.velmeno.anavi.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import biz.velmeno.anavi.activity.splash.FatosSplashVol2Activity;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FatosBroadCastReceiver extends BroadcastReceiver {
    /**
     * Set in the constructor from the class's simple name.
     */
    private final String TAG;       // 현재 클래스명

    private final String AUTO_IN_NAVI_ROUTE_FINISH = "fatosnavi.REQ_NAVI_RG_FINISH";
    private final String AUTO_IN_NAVI_ROUTE_FINISH_TMSDG = "kr.or.kotsa.tmsdg.navi.REQ_NAVI_RG_FINISH";


    /**
     * A public no-argument constructor lets the system create the receiver when it is declared in
     * the manifest.
     */
    public FatosBroadCastReceiver() {
        TAG = FatosBroadCastReceiver.class.getSimpleName();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("IncomingCall", "#########  onReceive Call catched test");

        // The cast throws ClassCastException if the application object is not an ANaviApplication.
        final ANaviApplication app = (ANaviApplication) context.getApplicationContext();

        String action = intent.getAction();
        // Returning here means every equals call below is made on a non-null action.
        if (action == null || action.isEmpty()) return;

        // This check stands apart from the else-if chain below, which is still evaluated
        // afterwards; FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver's
        // context.
        if (action.equals("android.intent.action.FATOS_HOME_GO_CURPOS")) {
            Intent activity = new Intent(context, FatosSplashVol2Activity.class);
            activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(activity);
        }

        //자동차 정보 전송
        if (action.equals("kr.or.kotsa.tmsdg.navi.REQ_NAVI_CARINFO")) {
            String strCarInfo = intent.getStringExtra("data");
            if (strCarInfo != null) {
                try {
                    JSONObject jsonObject = new JSONObject(strCarInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        //네비 종료
        else if (action.equals("fatosnavi.REQ_NAVI_EXIT") || action.equals("kr.or.kotsa.tmsdg.navi.REQ_NAVI_EXIT")) {
        } else if (action.equals("fatosnavi.REQ_NAVI_VERSION") || action.equals("kr.or.kotsa.tmsdg.navi.REQ_NAVI_VERSION")) {
            try {
                PackageInfo i = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // versionCode is an int and is sent as a string; the NameNotFoundException for the
                // app's own package is only printed.
                FatosNotiManager.sendNOTI_MSG_Send_VERSION(context, i.versionName, String.valueOf(i.versionCode));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else if (action.equals("fatosnavi.REQ_NAVI_ROUTE") || action.equals("kr.or.kotsa.tmsdg.navi.REQ_NAVI_ROUTE")) {
            // The extra is forwarded unchanged and is null when the sender did not include it.
            String test = intent.getStringExtra("data");

            Intent activity = new Intent();
            // The activity is named by a string, so this name must be updated if
            // FatosSplashVol2Activity is moved or renamed.
            activity.setClassName(context.getPackageName(), "biz.velmeno.anavi.activity.splash.FatosSplashVol2Activity");
            activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.putExtra("ExternalRouteData", test);
            context.startActivity(activity);
        } else if (action.equals("kr.or.kotsa.tmsdg.system.MODEM_STATE")) {
            // Stores 1 when the sender gave no "data" extra.
            AMapUtil.MODEM_STATUS_TMSDG = intent.getIntExtra("data", 1);
        } else if (action.equals("kr.or.kotsa.tmsdg.navi.RES_TRPT_CONTROL")) {
            JSONObject jsonObject = null;
            String strMsg = intent.getStringExtra("data");

            // TextUtils.isEmpty rejects both null and the empty string before parsing.
            if (!TextUtils.isEmpty(strMsg)) {
                try {
                    jsonObject = new JSONObject(strMsg);
                    // getInt and getString throw JSONException for a missing key, and the empty
                    // catch below swallows it.
                    int nCode = jsonObject.getInt("respCode");
                    String strRespMsg = jsonObject.getString("respMessage");
                    String strType = jsonObject.getString("type");

                } catch (Exception e) {
                }
            }
        } else if (action.equals("kr.or.kotsa.tmsdg.navi.RES_EVENT")) {
            // Missing int extras default to 0.
            int nRespCode = intent.getIntExtra("respCode", 0);
            String strRespMessage = intent.getStringExtra("respMessage");
            int nEventType = intent.getIntExtra("type", 0);

        }
    }
}
