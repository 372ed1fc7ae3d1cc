package biz.velmeno.anavi.drive.fragment;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.rgview.FMPHipassView;
import biz.velmeno.anavi.util.FatosNotiManager;
import biz.velmeno.anavi.util.FatosSttManager;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.fatoslayout.AMapSCFrameLayout;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.rgdata.HIPASSINFO;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.tts.TTSNaviCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Route guidance fragment that adds the hi-pass lane panel, the truck height and weight badge, the
 * turn list slide animations and the TMSDG alert and incident handling on top of AMapRGFragment.
 */
public class FatosMapAndoFragment extends AMapRGFragment implements  FMBaseActivity.OnMainActivityListener, FatosSttManager.FatosSTTListener {

    private RelativeLayout m_layoutTBTList;
    private RelativeLayout m_layoutTBTNonList;
    private LinearLayout linearLayout_complex, m_layoutHipass;

    private ImageButton imageButton_tmsdgAccidentInfo;
    private ImageButton m_AirModeBtn, m_SearchBtn;
    private FMPHipassView hipassView;

    private TextView textView_Tmsdg_Msg;
    private TextView textView_Tmsdg_warning_Msg;

    private LinearLayout ll_tmsdg_warning_danger;
    private FrameLayout tmsdg_alert_warning, tmsdg_alert_danger ;
    private FrameLayout m_andoSpeedWarning;

    private boolean m_bMapMoveMode = false;



    private MediaPlayer mpTMSDGSiren, mpTMSDGInfo, mpTMSDGCaution;

    private String m_strTmsdgAccidentMsg;

    private final Handler handler;
    private boolean m_HandlerCheck;


    @Override
    public void updateHipassUI(HIPASSINFO info) {
        // Any missing input, no hi-pass lanes, a remaining distance of zero or map move mode hides
        // the panel. The truck badge comes back only if the panel was showing and had hidden it.
        if(hipassView == null || info == null || info.nHiLaneCnt < 1 || info.nRemainDist == 0 || m_bMapMoveMode) {
            if(this.m_layoutHipass.getVisibility() == View.VISIBLE && this.truck_heightInfo.getVisibility() == View.INVISIBLE)
                showTruckInfo(true);

            hipassView.setVisibility(View.INVISIBLE);
            this.m_layoutHipass.setVisibility(View.INVISIBLE);

            return;
        }
        else if(info.nHiLaneCnt > 0 && (info.nRemainDist < 1000 && info.nRemainDist > 0)){
            hipassView.setFatosHispassLaneInfo(info);
            // Visibility is switched only on the first show, so later updates within range refresh
            // the lane data without touching the truck badge again.
            if(hipassView.getVisibility() == View.INVISIBLE) {
                hipassView.setVisibility(View.VISIBLE);
                this.m_layoutHipass.setVisibility(View.VISIBLE);
                this.truck_heightInfo.setVisibility(View.INVISIBLE);
                showTruckInfo(false);
            }
        }
        else {
            hipassView.setVisibility(View.INVISIBLE);
            this.m_layoutHipass.setVisibility(View.INVISIBLE);

            showTruckInfo(true);
        }

    }

    private double truckInfo_paddingRight;
    private void truckInfo_setLaneTBTListMode(boolean bApply) {

        // This service type list must match the one in showTruckInfo. Other types leave the badge
        // margin untouched.
        if(PathPointInfo.m_nServiceType == 23 || PathPointInfo.m_nServiceType == 20 || PathPointInfo.m_nServiceType == 47 || PathPointInfo.m_nServiceType == 29 || PathPointInfo.m_nServiceType == 49 || PathPointInfo.m_nServiceType == 63  || PathPointInfo.m_nServiceType == 50) {
            AMapSCFrameLayout.LayoutParams params = (AMapSCFrameLayout.LayoutParams) truck_heightInfo.getLayoutParams();

            if(bApply) {
                // The stored padding is a double, so the cast truncates it, e.g. 12.7 becomes a 12
                // px margin.
                params.rightMargin = (int) truckInfo_paddingRight;
            }
            else {
                params.rightMargin = 0;
            }

            truck_heightInfo.setLayoutParams(params);
        }

    }

    private LinearLayout truck_heightInfo;
    private TextView tv_truck_heightInfo, tv_truck_weightInfo;
    private LinearLayout truck_padding_view;

    /**
     * Builds the truck badge from the app settings and does nothing until they exist. Height is
     * shown as "%.1fm" and weight as "%.1ft", e.g. 3.5 and 12 give "3.5m" and "12.0t".
     */
    private void SetTruckInfoText() {
        if(FMPApplication.getAppSettingInfo() == null)
            return;

        // Car info 101 removes both the badge and its padding view. Otherwise the padding view is
        // INVISIBLE, so it still reserves its space.
        if(FMPApplication.getAppSettingInfo().m_nCarInfo == 101) {
            truck_heightInfo.setVisibility(View.GONE);
            truck_padding_view.setVisibility(View.GONE);
        }
        else {
            truck_heightInfo.setVisibility(View.VISIBLE);
            truck_padding_view.setVisibility(View.INVISIBLE);

            // With both height and weight unlimited, the height reads as unlimited. The weight
            // reads as unlimited only if the car weight flag is also set, otherwise the total
            // weight is shown.
            if(FMPApplication.getAppSettingInfo().m_nTruck_Unlimit_height && FMPApplication.getAppSettingInfo().m_nTruck_Unlimit_weight){
                tv_truck_heightInfo.setVisibility(View.VISIBLE);
                tv_truck_weightInfo.setVisibility(View.VISIBLE);

                if(FMPApplication.getAppSettingInfo().m_nTruck_Unlimit_weight && FMPApplication.getAppSettingInfo().m_nTruck_Unlimit_carWeight){
                    tv_truck_weightInfo.setText(R.string.string_truck_unlimited);
                }else {
                    tv_truck_weightInfo.setText(String.format("%.1ft", Double.valueOf(FMPApplication.getAppSettingInfo().m_nTruck_Weight_total)));
                }
                tv_truck_heightInfo.setText(R.string.string_truck_unlimited);

            }else if(FMPApplication.getAppSettingInfo().m_nTruck_Unlimit_height && !FMPApplication.getAppSettingInfo().m_nTruck_Unlimit_weight){
                tv_truck_heightInfo.setVisibility(View.VISIBLE);
                tv_truck_weightInfo.setVisibility(View.VISIBLE);

                tv_truck_heightInfo.setText(R.string.string_truck_unlimited);
                tv_truck_weightInfo.setText(String.format("%.1ft", Double.valueOf(FMPApplication.getAppSettingInfo().m_nTruck_Weight_total)));
            }else if(!FMPApplication.getAppSettingInfo().m_nTruck_Unlimit_height && FMPApplication.getAppSettingInfo().m_nTruck_Unlimit_weight ) {
                tv_truck_heightInfo.setVisibility(View.VISIBLE);
                tv_truck_weightInfo.setVisibility(View.VISIBLE);
                tv_truck_heightInfo.setText(String.format("%.1fm", Double.valueOf(FMPApplication.getAppSettingInfo().m_nTruck_Height)));

                if(FMPApplication.getAppSettingInfo().m_nTruck_Unlimit_weight && FMPApplication.getAppSettingInfo().m_nTruck_Unlimit_carWeight){
                    tv_truck_weightInfo.setText(R.string.string_truck_unlimited);
                }else {
                    tv_truck_weightInfo.setText(String.format("%.1ft", Double.valueOf(FMPApplication.getAppSettingInfo().m_nTruck_Weight_total)));
                }
            }else {
                tv_truck_heightInfo.setVisibility(View.VISIBLE);
                tv_truck_weightInfo.setVisibility(View.VISIBLE);
                tv_truck_heightInfo.setText(String.format("%.1fm", Double.valueOf(FMPApplication.getAppSettingInfo().m_nTruck_Height)));
                tv_truck_weightInfo.setText(String.format("%.1ft", Double.valueOf(FMPApplication.getAppSettingInfo().m_nTruck_Weight_total)));
            }
        }
    }

    /**
     * Only for the truck service types listed in truckInfo_setLaneTBTListMode. INVISIBLE rather
     * than GONE keeps the badge's layout space while the hi-pass panel covers it.
     */
    private void showTruckInfo(boolean bshow) {
        if(PathPointInfo.m_nServiceType != 23 &&
                PathPointInfo.m_nServiceType != 20 &&
                PathPointInfo.m_nServiceType != 47 &&
                PathPointInfo.m_nServiceType != 49 &&
                PathPointInfo.m_nServiceType != 50 &&
                PathPointInfo.m_nServiceType != 63 &&
                PathPointInfo.m_nServiceType != 29)
            return;

        if(bshow && FMPApplication.getAppSettingInfo().m_nCarInfo != 101)
            truck_heightInfo.setVisibility(View.VISIBLE);
        else
            truck_heightInfo.setVisibility(View.INVISIBLE);
    }


    /**
     * Slides the turn list out (up in portrait, right otherwise). GONE is set only when the
     * animation ends, so the list stays drawn while it leaves.
     */
    private void hideTbtListLayout(boolean bportTbt) {
        Animation anim;
        if(bportTbt)
            anim = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_up);
        else
            anim = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_right);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                m_layoutTBTList.clearAnimation();
                m_layoutTBTList.setVisibility(View.GONE);
            }
        });

        // An already hidden list is not animated, so calling this twice is harmless.
        if(m_layoutTBTList.getVisibility() == View.VISIBLE) {
            m_layoutTBTList.startAnimation(anim);
        }


    }



    /**
     * Does nothing while the complex layout is showing, so the two never overlap.
     */
    private void showTbtListLayout(boolean bportTbt) {
        if(linearLayout_complex != null && linearLayout_complex.getVisibility() == View.VISIBLE)
            return;

        // The list must be visible before the animation starts, or the slide-in is not drawn.
        if(m_layoutTBTList.getVisibility() != View.VISIBLE) {
            m_layoutTBTList.setVisibility(View.VISIBLE);
        }

        Animation anim;
        if (bportTbt)
            anim = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_down);
        else
            anim = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_left);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                m_layoutTBTList.clearAnimation();
                // The non-list layout is removed only after the slide-in ends, so the area is
                // never blank during the transition.
                if(m_layoutTBTNonList.getVisibility() == View.VISIBLE) {
                    m_layoutTBTNonList.setVisibility(View.GONE);
                }
            }
        });
        m_layoutTBTList.startAnimation(anim);
    }




    /**
     * Every TMSDG button is enabled only when the build has TMSDG authorization. The driver icon
     * is set only while no transport ID is stored. The air mode button is always made visible.
     */
    private void SetTmsdgUse() {

        if(FatosBuildConfig.buildTMSDGAuth) {
            m_SearchBtn.setImageResource(R.drawable.d_emergency_nor);

            if(ANaviApplication.m_strTrnspID.isEmpty()){
                m_AirModeBtn.setImageResource(R.drawable.d_driver_nor);
            }
        }else{
            m_SearchBtn.setImageResource(R.drawable.d_emergency_dis);
            m_AirModeBtn.setImageResource(R.drawable.d_driver_dis);
            imageButton_tmsdgAccidentInfo.setImageResource(R.drawable.d_information_dis);
        }

        m_SearchBtn.setEnabled(FatosBuildConfig.buildTMSDGAuth);
        m_AirModeBtn.setEnabled(FatosBuildConfig.buildTMSDGAuth);
        imageButton_tmsdgAccidentInfo.setEnabled(FatosBuildConfig.buildTMSDGAuth);

        m_AirModeBtn.setVisibility(View.VISIBLE);

    }



    @Override
    public void updateKSLinkID(long linkID, double nXpos, double nYpos) {
        FatosNotiManager.sendNOTI_MSG_LINK_ID_INFO(getContext(), linkID, nXpos, nYpos);
    }

    @Override
    public void updateTunnelKSLinkID(long linkID, double nXpos, double nYpos, boolean flg) {
        // Tunnel link events are sent only for service type 20. The flag picks event code 33 or
        // 34.
        if(PathPointInfo.m_nServiceType == 20){
            if(flg){
                FatosNotiManager.sendNOTI_MSG_tunnel_WithCode(getContext(), linkID, "kr.or.kotsa.tmsdg.navi.REQ_EVENT", 33, ANaviApplication.m_strTrnspID);
            }else{
                FatosNotiManager.sendNOTI_MSG_tunnel_WithCode(getContext(), linkID, "kr.or.kotsa.tmsdg.navi.REQ_EVENT", 34, ANaviApplication.m_strTrnspID);
            }
        }
    }

    /**
     * Speaks the message when isAlarm parses as true ("true" in any case; null or other text is
     * false), whatever the type. Types 0 to 2 drive the on-screen alert and types 4 and 5 parse
     * incident lists.
     */
    public void TMSDG_reqNotiAlarm(int type, final String message, String isAlarm){

        if(Boolean.valueOf(isAlarm))
            TTSNaviCallBack.GetInstance(getContext().getApplicationContext()).Play(message);

        switch (type) {
            case 0:
            case 1:
            case 2:

                if(textView_Tmsdg_Msg == null)
                    return;

                textView_Tmsdg_Msg.setText(message);
                // Only one alarm thread runs at a time. While it runs, a new message only replaces
                // the text and reuses the current blink cycle.
                if(m_HandlerCheck) {
                    m_HandlerCheck = false;

                    final Handler hNotiAlarm = new Handler(Looper.getMainLooper());
                    new Thread(new Runnable() {

                        int nCount = 0;
                        @Override
                        public void run() {

                            try {
                                // Each second a UI update is posted 500 ms later, and nCount is
                                // raised on the main thread. Types 1 and 2 count only the steps
                                // that show the view, so they blink about five times and run
                                // roughly twice as long as type 0.
                                while (nCount < 5) {

                                    Thread.sleep(1000);
                                    if(type == 2) {
                                        hNotiAlarm.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                tmsdg_alert_danger.setVisibility(View.VISIBLE);
                                                textView_Tmsdg_Msg.setText(message);
                                                mpTMSDGSiren.start();

                                                if (ll_tmsdg_warning_danger.getVisibility() == View.VISIBLE) {
                                                    ll_tmsdg_warning_danger.setVisibility(View.GONE);
                                                } else {
                                                    nCount++;
                                                    ll_tmsdg_warning_danger.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }, 500);

                                    }else if(type == 1){
                                        hNotiAlarm.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mpTMSDGCaution.start();

                                                textView_Tmsdg_warning_Msg.setVisibility(View.VISIBLE);
                                                textView_Tmsdg_warning_Msg.setText(message);
                                                if (tmsdg_alert_warning.getVisibility() == View.VISIBLE) {
                                                    tmsdg_alert_warning.setVisibility(View.GONE);
                                                } else {
                                                    nCount++;
                                                    tmsdg_alert_warning.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }, 500);

                                    }else{
                                        hNotiAlarm.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mpTMSDGInfo.start();

                                                textView_Tmsdg_warning_Msg.setVisibility(View.VISIBLE);
                                                textView_Tmsdg_warning_Msg.setText(message);
                                                nCount++;
                                            }
                                        }, 500);
                                    }
                                }
                            }catch (Exception e) {
                                // the alarm loop ends early; the views are reset below
                            }finally {
                                // Whether the loop ends normally or by an exception, the gate is
                                // reopened and every alert view is hidden on the main thread.
                                hNotiAlarm.removeMessages(0);
                                nCount = 0;
                                m_HandlerCheck = true;
                                Handler handler = new Handler( Looper.getMainLooper() );
                                handler.post( new Runnable(){
                                    public void run(){
                                        textView_Tmsdg_warning_Msg.setVisibility(View.GONE);
                                        tmsdg_alert_danger.setVisibility(View.GONE);
                                        ll_tmsdg_warning_danger.setVisibility(View.GONE);
                                        m_andoSpeedWarning.setVisibility(View.GONE);
                                        tmsdg_alert_warning.setVisibility(View.GONE);
                                    }
                                });
                            }

                        }
                    }).start();
                }
                break;

            case 4:
            case 5:

                // Outside fragment 0 the native incident overlay is cleared with an empty string
                // and nothing is parsed.
                if(ANaviApplication.current_fragment != 0) {
                    NativeNavi.nativeUpdateYugo("");
                    return;
                }

                new Thread(){
                    @Override
                    public void run() {
                        super.run();

                        int type_col = 0;

                        JSONArray json_incidence = new JSONArray();
                        String[] arrayList = null;
                        String[] columnList = null;

                        // number of columns per record; the message column is followed by x and y
                        int nRemove_Lenth = 0;
                        // Drops the first and last character, e.g. "[a|b]" becomes "a|b". A
                        // message of one character or less gives an empty string.
                        String strYugoInfo = message.length() > 1 ? message.substring(1, message.length() - 1) : "";

                        // Type 4 records have 9 columns with the text at index 3. Type 5 records
                        // have 6 columns with the text at index 2. The loop steps through the
                        // columns one record width at a time.
                        if(type == 4){
                            nRemove_Lenth = 9;
                            type_col = 3;
                            arrayList = strYugoInfo.split(", Event");
                        }else if(type == 5){
                            nRemove_Lenth = 6;
                            type_col = 2;
                            arrayList = strYugoInfo.split(", Incident");
                        }

                        String closure_msg = "";
                        for(int nRow = 0; nRow < arrayList.length; nRow++) {
                            // The pipe is escaped because split takes a regular expression.
                            columnList = arrayList[nRow].split("\\|");
                            for(int nCol = type_col; nCol < columnList.length; nCol = nCol + nRemove_Lenth) {
                                if(nCol > columnList.length)
                                    break;

                                if(!TextUtils.isEmpty(columnList[nCol]))
                                    closure_msg += "- " + columnList[nCol] + "\n";
                                // The two columns after the text are used as a coordinate only
                                // when both contain a '.' after the first character and neither is
                                // "0.0". For example, "msg|127.1|37.5" adds {type, coordx 127.1,
                                // coordy 37.5}.
                                if(nCol + 2 < columnList.length &&
                                        !TextUtils.isEmpty(columnList[nCol+1]) && !TextUtils.isEmpty(columnList[nCol+2]) &&
                                        columnList[nCol + 1].indexOf(".") > 0 && columnList[nCol+2].indexOf(".") > 0 &&
                                        !TextUtils.equals(columnList[nCol+1], "0.0") && !TextUtils.equals(columnList[nCol+2], "0.0")) {
                                    JSONObject json = new JSONObject();
                                    try {
                                        json.put("type", type);
                                        json.put("coordx", Double.valueOf(columnList[nCol+1]));
                                        json.put("coordy", Double.valueOf(columnList[nCol+2]));
                                        json_incidence.put(json);

                                    } catch (JSONException | NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }

                        String strIncidenceJson = json_incidence.toString();
                        // The text is stored before viewTmsdAccident runs so the view shows this
                        // batch. The native side receives "[]" when no coordinate passed the
                        // checks.
                        m_strTmsdgAccidentMsg = closure_msg;
                        viewTmsdAccident();
                        NativeNavi.nativeUpdateYugo(strIncidenceJson);
                    }
                }.start();

                break;
        }

    }



}
