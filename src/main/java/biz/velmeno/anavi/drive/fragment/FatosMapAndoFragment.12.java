package biz.velmeno.anavi.drive.fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.util.FatosNotiManager;
import biz.velmeno.anavi.util.FatosSttManager;
import biz.velmeno.anavi.w3w.What3WordsV3;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.openapi.common.PathPointInfo;
import java.util.ArrayList;
import java.util.Locale;
import org.json.JSONObject;

/**
 * Route-guidance map screen. It reacts to native navigation callbacks for waypoints, protection
 * areas, complex images and sound, and keeps the side panels, map-mode buttons and W3W overlays in
 * step with the navigation state.
 */
public class FatosMapAndoFragment extends AMapRGFragment implements FMBaseActivity.OnMainActivityListener, FatosSttManager.FatosSTTListener {

    /*------------------------------
    -*     GLOBAL VARIABLES         *
    --------------------------------*/
    private FMPApplication m_gApp;
    private Context m_nContext;
    public Locale First_locale = null;
    private int statusBarSize = 0;
    private boolean m_bMapMoveMode = false;
    boolean m_bNightMode = false;
    private int maxWidthForComplexView;

    /*------------------------------
    -*     WIDGETS                  *
    --------------------------------*/
    private LinearLayout m_layoutLeftSideDefault;
    private LinearLayout m_layoutLeftSideSimul;
    private LinearLayout m_layoutLeftSideCate;
    private RelativeLayout m_layoutTBTNonList;
    private RelativeLayout m_layoutTBTList;
    private LinearLayout m_DistNTimeLayout;

    private ImageView m_imgMapCenter;

    private ImageButton m_AirModeBtn;
    private ImageButton m_MapModeBtn;

    private Animation righttoleft_complex;
    private Animation lefttoright_complex;

    private ImageButton imageButton_w3w;

    private RelativeLayout relativeLayout_w3w_text;
    private TextView textView_w3w;
    private ImageView imageView_w3w_center;
    private LinearLayout linearLayout_complex;
    private View complexView;
    private LinearLayout linearLayout_w3w_route;
    private LinearLayout linearLayout_w3w_v_click;

    private ImageView imageView_MapMode_Normal;
    private ImageView imageView_MapMode_Road;
    private ImageView imageView_MapMode_Blg;
    private ImageView imageView_MapMode_Air;
    private ImageView imageView_MapMode_Drape;

    private ImageView m_imgLeftSideSimulStartPause;
    private ImageView m_imgQuadruple;
    private ImageView m_imgOne;
    private ImageView m_imgDouble;
    private FatosSttManager fatosSttManager;


    /**
     * Marks the first pending waypoint of the current plan as arrived.
     */

    @Override
    public void updateTMSDGWayPointState() {
        // For every plan whose number equals ANaviApplication.m_strTrnspID, only the first via
        // entry with type 0 is changed to 2. The break leaves the inner loop only, so later plans
        // with the same number are also scanned. getTrnsprtPlanNo() must not return null, because
        // equals is called on it.
        for (int i = 0; i < m_gApp.getM_TransPlanList().size(); i++) {
            if (m_gApp.getM_TransPlanList().get(i).getTrnsprtPlanNo().equals(ANaviApplication.m_strTrnspID)) {
                for (int j = 0; j < m_gApp.getM_TransPlanList().get(i).getTpsVialocPlans().size(); j++) {
                    if (m_gApp.getM_TransPlanList().get(i).getTpsVialocPlans().get(j).getnViaType() == 0) {
                        m_gApp.getM_TransPlanList().get(i).getTpsVialocPlans().get(j).setnViaType(2);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void updateTMSDGProtectionAreaEvent(int evtCode, boolean bEnter, String strAreaName) {
        // Protection-area events are forwarded only for service types 20 and 29. For any other
        // service type, this method does nothing.
        if (PathPointInfo.m_nServiceType == 20 || PathPointInfo.m_nServiceType == 29) {
            // Event codes are passed to the notification as given. Codes 1 and 3 both send 53 on
            // exit. Only codes 0 and 1 also raise the local alarm. Unknown event codes are
            // ignored.
            switch (evtCode) {
                case 1:
                {
                    String text = getString(R.string.string_protectarea_restrict);
                    if (bEnter) {
                        FatosNotiManager.sendNOTI_MSG_Add_WithCodeEx(getContext(), "kr.or.kotsa.tmsdg.navi.REQ_EVENT", 54, ANaviApplication.m_strTrnspID, strAreaName);
                    } else {
                        FatosNotiManager.sendNOTI_MSG_Add_WithCodeEx(getContext(), "kr.or.kotsa.tmsdg.navi.REQ_EVENT", 53, ANaviApplication.m_strTrnspID, strAreaName);
                    }

                    TMSDG_reqNotiAlarm(2, text, text);
                }
                break;
                case 2:
                {
                    if (bEnter) {
                        FatosNotiManager.sendNOTI_MSG_Add_WithCodeEx(getContext(), "kr.or.kotsa.tmsdg.navi.REQ_EVENT", 50, ANaviApplication.m_strTrnspID, strAreaName);
                    } else {
                        FatosNotiManager.sendNOTI_MSG_Add_WithCodeEx(getContext(), "kr.or.kotsa.tmsdg.navi.REQ_EVENT", 51, ANaviApplication.m_strTrnspID, strAreaName);
                    }
                }
                break;
                case 3:
                {
                    if (bEnter) {
                        FatosNotiManager.sendNOTI_MSG_Add_WithCodeEx(getContext(), "kr.or.kotsa.tmsdg.navi.REQ_EVENT", 52, ANaviApplication.m_strTrnspID, strAreaName);
                    } else {
                        FatosNotiManager.sendNOTI_MSG_Add_WithCodeEx(getContext(), "kr.or.kotsa.tmsdg.navi.REQ_EVENT", 53, ANaviApplication.m_strTrnspID, strAreaName);
                    }
                }
                break;
                case 0:
                {
                    String text = getString(R.string.string_protectarea_water);

                    // Code 0 ignores bEnter and strAreaName, so entry and exit send the same
                    // notification.
                    FatosNotiManager.sendNOTI_MSG_Add_WithCode(getContext(), "kr.or.kotsa.tmsdg.navi.REQ_EVENT", 32, ANaviApplication.m_strTrnspID);
                    TMSDG_reqNotiAlarm(2, text, text);
                }
                break;
                case 4:
                {
                    if (bEnter) {
                        FatosNotiManager.sendNOTI_MSG_Add_WithCodeEx(getContext(), "kr.or.kotsa.tmsdg.navi.REQ_EVENT", 56, ANaviApplication.m_strTrnspID, strAreaName);
                    } else {
                        FatosNotiManager.sendNOTI_MSG_Add_WithCodeEx(getContext(), "kr.or.kotsa.tmsdg.navi.REQ_EVENT", 57, ANaviApplication.m_strTrnspID, strAreaName);
                    }
                }
                break;
            }
        }
    }

    private void setTrptState(String str) {
        for (int i = 0; i < m_gApp.getM_TransPlanList().size(); i++) {
            if (m_gApp.getM_TransPlanList().get(i).getTrnsprtPlanNo().equals(str)) {
                m_gApp.getM_TransPlanList().get(i).getOpratCd();
                break;
            }
        }

        // The button image is reset whether or not a plan matched str.
        m_AirModeBtn.setImageResource(R.drawable.d_driver_nor);
    }

    public void goCurpos() {
        // Four states are handled, based on whether a route exists and whether map-move mode is
        // on. Each branch leaves at most one of the three left-side panels visible.
        if (NativeNavi.nativeIsRoute() && !m_bMapMoveMode) {
            if (NativeNavi.nativeIsSimulationMode()) {
                // In simulation, this toggles between the default panel and the simulation panel.
                // The speed and play/pause icons are refreshed only when the simulation panel
                // opens.
                if (m_layoutLeftSideSimul.getVisibility() == View.VISIBLE) {
                    m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
                    m_layoutLeftSideSimul.setVisibility(View.GONE);
                    m_layoutLeftSideCate.setVisibility(View.GONE);
                } else {
                    m_layoutLeftSideDefault.setVisibility(View.GONE);
                    m_layoutLeftSideSimul.setVisibility(View.VISIBLE);
                    m_layoutLeftSideCate.setVisibility(View.GONE);

                    int speed = NativeNavi.nativeGetSimulSpeed();
                    // The speeds 120, 240 and 480 are in a 1:2:4 ratio and select the 1x, 2x and
                    // 4x icons. Any other speed leaves the icons as they were.
                    switch (speed) {
                        case 120: {
                            m_imgOne.setImageResource(R.mipmap.d_simulate_icon_1x_fix);
                            m_imgDouble.setImageResource(R.mipmap.d_simulate_icon_2x);
                            m_imgQuadruple.setImageResource(R.mipmap.d_simulate_icon_4x);
                        }
                        break;
                        case 240: {
                            m_imgOne.setImageResource(R.mipmap.d_simulate_icon_1x);
                            m_imgDouble.setImageResource(R.mipmap.d_simulate_icon_2x_fix);
                            m_imgQuadruple.setImageResource(R.mipmap.d_simulate_icon_4x);
                        }
                        break;
                        case 480: {
                            m_imgOne.setImageResource(R.mipmap.d_simulate_icon_1x);
                            m_imgDouble.setImageResource(R.mipmap.d_simulate_icon_2x);
                            m_imgQuadruple.setImageResource(R.mipmap.d_simulate_icon_4x_fix);
                        }
                        break;
                    }

                    if (NativeNavi.nativeIsPause()) {
                        m_imgLeftSideSimulStartPause.setImageResource(R.mipmap.d_simulate_icon_play);
                    } else {
                        m_imgLeftSideSimulStartPause.setImageResource(R.mipmap.d_simulate_icon_pause);
                    }
                }
            } else {
                if (m_layoutLeftSideCate.getVisibility() == View.VISIBLE) {
                    m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
                    m_layoutLeftSideSimul.setVisibility(View.GONE);
                    m_layoutLeftSideCate.setVisibility(View.GONE);
                }
            }
        } else if (NativeNavi.nativeIsRoute() && m_bMapMoveMode) {
            m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
            m_layoutLeftSideSimul.setVisibility(View.GONE);
            m_layoutLeftSideCate.setVisibility(View.GONE);

            // m_fScreenX must be set before mapMoveCurrnetPostion so the move uses it. It is 0.5
            // without the turn list and 0.37 with it. If neither layout is visible, the previous
            // value is kept.
            if (this.m_layoutTBTNonList.getVisibility() == View.VISIBLE) {
                ANaviApplication.m_fScreenX = 0.5f;
            } else if (this.m_layoutTBTList.getVisibility() == View.VISIBLE) {
                ANaviApplication.m_fScreenX = 0.37f;
            }

            ((FMPMainActivity) getActivity()).mapMoveCurrnetPostion();
        } else if (m_bMapMoveMode) {
            m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
            m_layoutLeftSideSimul.setVisibility(View.GONE);
            m_layoutLeftSideCate.setVisibility(View.GONE);
            // Without a route there is no turn panel, so the current position is always centred
            // horizontally.
            ANaviApplication.m_fScreenX = 0.5f;
            ((FMPMainActivity) getActivity()).mapMoveCurrnetPostion();
        } else {
            if (m_layoutLeftSideCate.getVisibility() == View.VISIBLE) {
                m_layoutLeftSideDefault.setVisibility(View.VISIBLE);
                m_layoutLeftSideSimul.setVisibility(View.GONE);
                m_layoutLeftSideCate.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void updateRouteParam() {
        if (NativeNavi.nativeIsRoute()) {
            ((FMPMainActivity) getActivity()).updateRouteParam();
        }
    }

    private void setDirBtnAlpha() {
        // Posting to the main looper lets this be called from any thread, since views may only be
        // changed on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                m_MapModeBtn.getBackground().setAlpha(255);
            }
        });
    }

    //Complex
    @Override
    public void updateComplexImgData(byte[] img) {

        // Sites that use W3W never show the complex image.
        if (FMPApplication.m_bIsW3wUseSite) {
            return;
        }

        if (img == null) {
            if (linearLayout_complex != null && linearLayout_complex.getVisibility() == View.VISIBLE) {
                // Service type 47 shows and hides the panel instantly; every other type uses the
                // slide animations.
                if (PathPointInfo.m_nServiceType == 47) {
                    linearLayout_complex.setVisibility(View.GONE);
                } else {
                    linearLayout_complex.startAnimation(lefttoright_complex);
                }
            }
            return;
        }

        // decodeByteArray returns null for bytes that are not a decodable image. That case falls
        // to the final branch, which hides the panel like a null array.
        Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);

        if (bitmap != null) {
            if (linearLayout_complex != null) {

                // If the panel is already visible, only the image and size are replaced. This
                // avoids replaying the slide-in animation.
                if (linearLayout_complex.getVisibility() != View.VISIBLE) {
                    BitmapDrawable drawable = new BitmapDrawable(bitmap);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    if (statusBarSize == 0) {
                        DisplayMetrics dm = getResources().getDisplayMetrics();
                        int statusBarHeight = dm.heightPixels;
                        float density = dm.density;
                    }

                    // Both sides are set to maxWidthForComplexView, so the image is drawn square.
                    // This overrides the MATCH_PARENT and WRAP_CONTENT values passed to the
                    // constructor.
                    param.height = maxWidthForComplexView;
                    param.width = maxWidthForComplexView;

                    m_layoutTBTList.getVisibility();

                    complexView.setLayoutParams(param);
                    complexView.setBackground(drawable);

                    if (PathPointInfo.m_nServiceType == 47) {
                        linearLayout_complex.setVisibility(View.VISIBLE);
                    } else
                        linearLayout_complex.startAnimation(righttoleft_complex);
                } else {
                    BitmapDrawable drawable = new BitmapDrawable(bitmap);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    if (statusBarSize == 0) {
                        DisplayMetrics dm = getResources().getDisplayMetrics();
                        int statusBarHeight = dm.heightPixels;
                        float density = dm.density;
                    }

                    param.height = maxWidthForComplexView;
                    param.width = maxWidthForComplexView;

                    m_layoutTBTList.getVisibility();

                    complexView.setLayoutParams(param);
                    complexView.setBackground(drawable);
                }
            }
        } else {
            if (complexView != null && complexView.getVisibility() == View.VISIBLE) {
                if (PathPointInfo.m_nServiceType == 47) {

                    linearLayout_complex.setVisibility(View.GONE);
                } else
                    linearLayout_complex.startAnimation(lefttoright_complex);
            }
        }
    }

    /**
     * Returns the set flags among the low six bits, in ascending order. For example, 0x15 gives
     * [0x01, 0x04, 0x10], and 0x41 gives [0x01] because bits above 0x20 are ignored. An input of 0
     * returns null, but 0x40 returns an empty list, so callers must handle both.
     */
    private ArrayList<Integer> check_SAInfos(int infos) {
        if (infos == 0)
            return null;

        int sainfos[] = {0x01, 0x02, 0x04, 0x08, 0x10, 0x20};
        ArrayList<Integer> listSa = new ArrayList<>();

        try {
            for (int i = 0; i < sainfos.length; i++) {
                if ((sainfos[i] & infos) > 0) {
                    listSa.add(sainfos[i]);
                }
            }
        } catch (Exception e) {

        }

        return listSa;
    }

    /**
     * Returns a resource id. Route-comm 0 or 1 always gives the hybrid-on mark. Otherwise, W3W
     * sites get the drawable hybrid-off mark and other sites get the mipmap local-on mark.
     */
    private int getHybridStatus() {
        int btn_hybrid_off = 0;
        if (FMPApplication.m_bIsW3wUseSite) {
            btn_hybrid_off = R.drawable.mark_hybrid_off;
            if (FMPApplication.getAppSettingInfo().m_nRouteComm == 0 || FMPApplication.getAppSettingInfo().m_nRouteComm == 1) {
                btn_hybrid_off = R.drawable.mark_hybrid_on;
            }
        } else {
            btn_hybrid_off = R.mipmap.mark_local_on;
            if (FMPApplication.getAppSettingInfo().m_nRouteComm == 0 || FMPApplication.getAppSettingInfo().m_nRouteComm == 1) {
                btn_hybrid_off = R.mipmap.mark_hybrid_on;
            }
        }
        return btn_hybrid_off;
    }

    private void getW3WStatus() {
        // Route-comm 2 also turns off the saved W3W setting, not just the icon, so W3W cannot stay
        // enabled in that mode.
        if (FMPApplication.getAppSettingInfo().m_nRouteComm == 2) {
            FMPApplication.getAppSettingInfo().m_bIsW3wUse = false;
            imageButton_w3w.setImageResource(R.drawable.mark_w3w_off);
        } else if (FMPApplication.getAppSettingInfo().m_bIsW3wUse) //w3w
        {
            imageButton_w3w.setImageResource(R.drawable.mark_w3w_on);
        } else {
            imageButton_w3w.setImageResource(R.drawable.mark_w3w_off);
        }
    }

    /**
     * true shows the centre overlays for the current mode and false hides them. The distance/time
     * and W3W-route rows are updated only after NativeNavi is loaded; until then they keep their
     * previous visibility.
     */
    private void getCenterImage(boolean isResume) {
        if (isResume) {
            if (FMPApplication.m_bIsW3wUseSite) {
                if (FMPApplication.getAppSettingInfo().m_bIsW3wUse) //w3w
                {
                    m_imgMapCenter.setVisibility(View.GONE);
                    imageView_w3w_center.setImageResource(getCenterGridImage());
                    imageView_w3w_center.setVisibility(View.VISIBLE);
                    relativeLayout_w3w_text.setVisibility(View.VISIBLE);

                } else {
                    imageView_w3w_center.setVisibility(View.GONE);
                    relativeLayout_w3w_text.setVisibility(View.GONE);

                    m_imgMapCenter.setVisibility(View.VISIBLE);
                }

                m_DistNTimeLayout.setVisibility(View.GONE);
                linearLayout_w3w_route.setVisibility(View.VISIBLE);

                if (NativeNavi.isLoaded()) {
                    if (NativeNavi.nativeIsRoute()) {
                        linearLayout_w3w_v_click.setVisibility(View.VISIBLE);
                    } else {
                        linearLayout_w3w_v_click.setVisibility(View.GONE);
                    }
                }
            } else {
                // Outside W3W sites, resume shows the centre mark only in map-move mode and never
                // hides it here.
                if (m_bMapMoveMode)
                    m_imgMapCenter.setVisibility(View.VISIBLE);

                if (NativeNavi.isLoaded()) {
                    if (NativeNavi.nativeIsRoute()) {
                        m_DistNTimeLayout.setVisibility(View.VISIBLE);
                    } else {
                        m_DistNTimeLayout.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            if (FMPApplication.m_bIsW3wUseSite) {
                if (FMPApplication.getAppSettingInfo().m_bIsW3wUse) //w3w
                {
                    imageView_w3w_center.setVisibility(View.GONE);
                    relativeLayout_w3w_text.setVisibility(View.GONE);
                } else {
                    // The non-W3W centre mark is made INVISIBLE rather than GONE, so it keeps its
                    // layout space.
                    m_imgMapCenter.setVisibility(View.INVISIBLE);
                }

                linearLayout_w3w_route.setVisibility(View.GONE);
                linearLayout_w3w_v_click.setVisibility(View.GONE);

                if (NativeNavi.isLoaded()) {
                    if (NativeNavi.nativeIsRoute()) {
                        m_DistNTimeLayout.setVisibility(View.VISIBLE);
                    } else {
                        m_DistNTimeLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                m_imgMapCenter.setVisibility(View.INVISIBLE);

                if (NativeNavi.isLoaded()) {
                    if (NativeNavi.nativeIsRoute()) {
                        m_DistNTimeLayout.setVisibility(View.VISIBLE);
                    } else {
                        m_DistNTimeLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * The day and night grids are used only when m_nAirLocalBuild is 2, the value getMapModeImage
     * marks with the normal-mode button. Every other value uses the air grid.
     */
    private int getCenterGridImage() {
        int id = R.drawable.map_w3w_air_grid;
        if (m_bNightMode && FMPApplication.getAppSettingInfo().m_nAirLocalBuild == 2) {
            id = R.drawable.map_w3w_night_grid;
        } else if (!m_bNightMode && FMPApplication.getAppSettingInfo().m_nAirLocalBuild == 2) {
            id = R.drawable.map_w3w_day_grid;
        }
        return id;
    }

    /**
     * Runs the lookup off the main thread, so the network call never blocks the UI.
     */
    private void getW3WWord() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                What3WordsV3 what3words = new What3WordsV3();
                // Index 0 of the map centre is read as longitude and index 1 as latitude. The
                // arguments must stay in that order for coordToW3w.
                String lon = String.valueOf(((FMPMainActivity) getActivity()).m_dMapWGS84Center[0]);
                String lat = String.valueOf(((FMPMainActivity) getActivity()).m_dMapWGS84Center[1]);
                String w3w = what3words.coordToW3w(lon, lat, m_gApp.getAppSettingInfo().m_nDefaultLanguage);

                // coordToW3w signals failure with the literal "W3W_RESULT_FALSE"; any other result
                // is parsed as JSON with a "words" field. The result must not be null, because
                // equals is called on it.
                if (!w3w.equals("W3W_RESULT_FALSE")) {
                    try {
                        JSONObject addr = new JSONObject(w3w);
                        String words = addr.getString("words");
                        // The view and m_strW3wText are updated on the main thread. m_strW3wText
                        // changes only on success, so after a failure it keeps the previous words
                        // while the label shows the placeholder.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                m_gApp.m_strW3wText = words;
                                textView_w3w.setText("/// " + words);
                            }
                        });
                    } catch (Exception e) {
                        // A parse failure only logs, leaving the label and m_strW3wText unchanged.
                        e.printStackTrace();
                    }
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            textView_w3w.setText("/// -----.-----.-----");
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void updateSoundStatus(int soundStatus) {
        FatosNotiManager.send_AUTO_OUT_RES_NAVI_SOUND_STATUS(getContext(), -1, soundStatus);
    }


    private void getMapModeImage() {
        // Values 0 to 3 select exactly one of the four mode buttons. Any other value leaves their
        // backgrounds unchanged.
        switch (FMPApplication.getAppSettingInfo().m_nAirLocalBuild) {
            case 0:
            {
                imageView_MapMode_Normal.setBackgroundResource(R.drawable.mapmode_normal_nor);
                imageView_MapMode_Road.setBackgroundResource(R.drawable.mapmode_road_nor);
                imageView_MapMode_Blg.setBackgroundResource(R.drawable.mapmode_blg_sel);
                imageView_MapMode_Air.setBackgroundResource(R.drawable.mapmode_air_nor);
            }
            break;
            case 1: {
                imageView_MapMode_Normal.setBackgroundResource(R.drawable.mapmode_normal_nor);
                imageView_MapMode_Road.setBackgroundResource(R.drawable.mapmode_road_sel);
                imageView_MapMode_Blg.setBackgroundResource(R.drawable.mapmode_blg_nor);
                imageView_MapMode_Air.setBackgroundResource(R.drawable.mapmode_air_nor);
            }
            break;
            case 2: {
                imageView_MapMode_Normal.setBackgroundResource(R.drawable.mapmode_normal_sel);
                imageView_MapMode_Road.setBackgroundResource(R.drawable.mapmode_road_nor);
                imageView_MapMode_Blg.setBackgroundResource(R.drawable.mapmode_blg_nor);
                imageView_MapMode_Air.setBackgroundResource(R.drawable.mapmode_air_nor);
            }
            break;
            case 3: {
                imageView_MapMode_Normal.setBackgroundResource(R.drawable.mapmode_normal_nor);
                imageView_MapMode_Road.setBackgroundResource(R.drawable.mapmode_road_nor);
                imageView_MapMode_Blg.setBackgroundResource(R.drawable.mapmode_blg_nor);
                imageView_MapMode_Air.setBackgroundResource(R.drawable.mapmode_air_sel);
            }
            break;
        }

        // The drape button follows the DEM flag independently of the selected map mode.
        if (FMPApplication.getAppSettingInfo().m_bDEMMode) {
            imageView_MapMode_Drape.setBackgroundResource(R.drawable.mapmode_drape_sel);
        } else {
            imageView_MapMode_Drape.setBackgroundResource(R.drawable.mapmode_drape_nor);
        }
    }

    private void setSttManager() {
        // Does nothing until m_nContext is set. The manager is built with First_locale, which may
        // still be null, and reports back through this fragment's FatosSTTListener methods.
        if (m_nContext != null) {
            fatosSttManager = new FatosSttManager(m_nContext, First_locale);
            fatosSttManager.setListener(this);
        }
    }
}
