package biz.velmeno.anavi.drive.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.util.FatosResouceManager;
import biz.velmeno.anavi.util.FatosSttManager;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.openapi.common.PathPointInfo;

public class FatosMapAndoFragment extends AMapRGFragment implements FMBaseActivity.OnMainActivityListener, FatosSttManager.FatosSTTListener {

    /** app instance **/
    private FMPApplication m_gApp = null;
    private ImageButton m_MapModeBtn;
    private int nBeforeAngle;
    private LinearLayout m_layoutMapMode;
    private TextView m_CurSpeed;
    private ImageView m_imgGpsStatus;
    private FrameLayout m_truckWarning;
    private TextView m_CameraDist_second;
    private TextView m_CameraSpeed1_second;
    private TextView m_CameraSpeed2_second;
    private LinearLayout m_andoDist_second;
    private FrameLayout m_andoSpeedWarning;
    private LinearLayout m_andocameraspeed1_second;
    private LinearLayout m_andocameraspeed2_second;
    private LinearLayout m_andolayout_second;
    private LinearLayout m_gugan_end_second;
    private ImageButton m_imgCamera_second;
    private ImageButton m_imgGuganCamera_second;
    private TextView m_txtAvgSpeedTitle_second;
    private TextView m_txtAvgSpeed_second;
    private TextView m_txtRemainTime_second;
    boolean m_bNightMode = false;

    @Override
    public void updateCompass(int nAngle) {
        if (m_gApp == null)
            return;

        setDirBtnAlpha();

        // The angle is stored before the visibility check, so nBeforeAngle stays current even
        // while the map mode layout is shown and no image changes.
        nBeforeAngle = nAngle;

        // The compass button is only redrawn while the map mode layout is hidden.
        if (m_layoutMapMode.getVisibility() == View.INVISIBLE || m_layoutMapMode.getVisibility() == View.GONE) {
            // Mode 1 uses a fixed compass image that ignores the angle. Mode 0 uses bird view
            // images and every other mode uses the normal set.
            if (m_gApp.m_nCurMapMode == 1) {
                if (m_MapModeBtn != null) {
                    if (m_bNightMode) {
                        m_MapModeBtn.setImageResource(R.mipmap.d_n_compass_n);
                        m_MapModeBtn.setBackgroundResource(R.mipmap.d_n_compass_bg);
                    } else {
                        m_MapModeBtn.setImageResource(R.mipmap.d_compass_n);
                        m_MapModeBtn.setBackgroundResource(R.mipmap.d_compass_bg);
                    }
                }
            } else if (m_gApp.m_nCurMapMode == 0) {
                // Only angles 0 to 364 reach the image lookup. Others leave the button as it was.
                if (nAngle >= 365 || nAngle < 0) {
                    return;
                }
                if (m_MapModeBtn != null) {
                    if (m_bNightMode) {
                        m_MapModeBtn.setImageResource(FatosResouceManager.getBirdViewNightCompassImageRes(nAngle));
                        m_MapModeBtn.setBackgroundResource(R.mipmap.d_n_compass_birdview_bg);
                    } else {
                        m_MapModeBtn.setImageResource(FatosResouceManager.getBirdViewCompassImageRes(nAngle));
                        m_MapModeBtn.setBackgroundResource(R.mipmap.d_compass_birdview_bg);
                    }
                }
            } else  {
                if (nAngle >= 365 || nAngle < 0) {
                    return;
                }
                if (m_MapModeBtn != null) {
                    if (m_bNightMode) {
                        m_MapModeBtn.setImageResource(FatosResouceManager.getNightCompassImageRes(nAngle));
                        m_MapModeBtn.setBackgroundResource(R.mipmap.d_n_compass_bg);
                    } else {
                        m_MapModeBtn.setImageResource(FatosResouceManager.getCompassImageRes(nAngle));
                        m_MapModeBtn.setBackgroundResource(R.mipmap.d_compass_bg);
                    }
                }
            }
        }
    }

    @Override
    public void updateCurSpeed(String speed) {
        // A null speed leaves the previous text in place.
        if (speed != null && m_CurSpeed != null) {
            m_CurSpeed.setText(speed);
        }
    }

    /* 현재속도 안내시 글짜색사용 */
    private int m_nSpeedKind;

    @Override
    public void updateCurSpeedColor(int nSpeed) {
        // The kind is kept so that updateSpeedColor can reapply the colors later, e.g. after a
        // night mode change, without a new speed event.
        m_nSpeedKind = nSpeed;
        updateSpeedColor();
    }

    public void updateSpeedColor() {
        if (m_CurSpeed == null)
            return;

        // Only kinds 1 and 0 set colors; any other value leaves the current text color and shadow
        // unchanged. The shadow color is the opposite of the mode so the text stays readable on
        // both map styles.
        if (m_nSpeedKind == 1) {
            if (!m_bNightMode) {
                m_CurSpeed.setTextColor(Color.parseColor("#2a2f38"));
                m_CurSpeed.setShadowLayer(2.6f, 2.5f, 2.3f, Color.parseColor("#ffffff"));
            } else {
                m_CurSpeed.setTextColor(Color.parseColor("#ffffff"));
                m_CurSpeed.setShadowLayer(2.6f, 2.5f, 2.3f, Color.parseColor("#000000"));
            }
        } else if (m_nSpeedKind == 0) {
            if (!m_bNightMode) {
                m_CurSpeed.setTextColor(Color.parseColor("#db162f"));
                m_CurSpeed.setShadowLayer(2.6f, 2.5f, 2.3f, Color.parseColor("#ffffff"));
            } else {
                m_CurSpeed.setTextColor(Color.parseColor("#d00000"));
                m_CurSpeed.setShadowLayer(2.6f, 2.5f, 2.3f, Color.parseColor("#000000"));
            }
        }
    }

    @Override
    public void updateGpsStatus(boolean flag) {
        // In simulation mode the GPS icon is always hidden and the speed shown, whatever the flag
        // says.
        if (NativeNavi.nativeIsSimulationMode()) {
            m_imgGpsStatus.setVisibility(View.INVISIBLE);
            m_CurSpeed.setVisibility(View.VISIBLE);
        } else if (flag) {
            // While the flag stays true, each call flips the GPS icon, so repeated calls make it
            // blink. The speed text stays hidden meanwhile.
            if (m_imgGpsStatus.getVisibility() == View.VISIBLE) {
                m_imgGpsStatus.setVisibility(View.INVISIBLE);
            } else {
                m_imgGpsStatus.setVisibility(View.VISIBLE);
            }
            m_CurSpeed.setVisibility(View.INVISIBLE);
        } else {
            m_imgGpsStatus.setVisibility(View.INVISIBLE);
            m_CurSpeed.setVisibility(View.VISIBLE);

            // Only these four service types start driving habit tracking. It starts once, guarded
            // by b_isStartDrivingHabit, and only after a dong name is known.
            if (FMPApplication.getRoutePathInfo().m_nServiceType == 23
                    || FMPApplication.getRoutePathInfo().m_nServiceType == 29
                    || FMPApplication.getRoutePathInfo().m_nServiceType == 49
                    ||FMPApplication.getRoutePathInfo().m_nServiceType == 50) {

                if (!m_gApp.b_isStartDrivingHabit && !TextUtils.isEmpty(getCurDongName())) {
                    m_gApp.startDrivingHabit();
                }
            }
        }
    }

    @Override
    public void updateTruckWarnning(boolean flag) {
        if (m_truckWarning == null) {
            return;
        }

        if (!flag) {
            m_truckWarning.setVisibility(View.INVISIBLE);
        } else if (m_truckWarning.getVisibility() == View.VISIBLE) {
            m_truckWarning.setVisibility(View.INVISIBLE);
        } else {
            m_truckWarning.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateSDIServiceVol2(boolean flag, int nSDICode, int speed, int soDistance, int soTime, int soAvgSpeed, int nRemTime, String outHeight, String outWeight) {
        int temp = 0;
        // With service type 33 the camera panel is never updated, not even hidden.
        if (PathPointInfo.m_nServiceType == 33)
            return;

        // nSDICode indexes the attribute list and both image lists, so negative or too large codes
        // only hide the panel. The switch below runs on the attribute looked up for the code, not
        // on the code itself.
        if (ANaviApplication.SDI_ATTR_LIST_FOR_AUTO.length > nSDICode && nSDICode >= 0) {
            if (FMPApplication.getAppSettingInfo().m_nSpeedUnit == 1) {
                // When the speed unit setting is 1, the limit is scaled by 0.6214 (kilometres to
                // miles) and truncated, e.g. 100 becomes 62. Every later use of speed in this
                // method, including the overspeed compare, sees the scaled value.
                speed = (int) (speed * 0.6214f);
            }

            // The distance box background depends on the raw code: 13 and 9 get their own shapes
            // and every other code gets the round one.
            if (flag) {
                m_andolayout_second.setVisibility(View.VISIBLE);
                m_andoDist_second.setVisibility(View.VISIBLE);
                if (nSDICode == 13) {
                    m_andoDist_second.setBackgroundResource(R.drawable.layout_ando_traffic);
                } else if (nSDICode == 9) {
                    m_andoDist_second.setBackgroundResource(R.drawable.layout_ando_movecamera);
                } else {
                    m_andoDist_second.setBackgroundResource(R.drawable.layout_ando_round);
                }
            } else {
                // Turning off hides the layout and distance only if the layout is shown. The speed
                // warning is hidden in every case.
                if (m_andolayout_second.getVisibility() == View.VISIBLE) {
                    m_andolayout_second.setVisibility(View.INVISIBLE);
                    m_andoDist_second.setVisibility(View.INVISIBLE);
                }
                m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                return;
            }

            // Each case sets the visibility of both speed boxes, the section end box and both
            // camera images. This is needed because the same views are reused from the previous
            // code; a case that left one out would show stale content.
            switch (ANaviApplication.SDI_ATTR_LIST_FOR_AUTO[nSDICode]) {
                case 5:
                    m_andocameraspeed1_second.setVisibility(View.INVISIBLE);
                    m_andocameraspeed2_second.setVisibility(View.INVISIBLE);
                    m_gugan_end_second.setVisibility(View.INVISIBLE);
                    m_imgCamera_second.setVisibility(View.VISIBLE);
                    if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
                        m_imgCamera_second.setImageResource(ANaviApplication.SDI_IMG_LIST_FOR_AUTO[nSDICode]);
                    } else {
                        m_imgCamera_second.setImageResource(ANaviApplication.SDI_IMG_LIST_FOR_AUTO_ENG[nSDICode]);
                    }
                    m_imgGuganCamera_second.setVisibility(View.INVISIBLE);
                    // This camera kind shows no distance box. Its only dynamic element is the
                    // overspeed warning below.
                    m_andoDist_second.setVisibility(View.INVISIBLE);

                    // blink the warning while the current speed is above the limit
                    if (nSDICode == 33) {
                        if (Integer.parseInt(m_CurSpeed.getText().toString()) > speed) {
                            if (m_andoSpeedWarning.getVisibility() == View.VISIBLE) {
                                m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                            } else {
                                m_andoSpeedWarning.setVisibility(View.VISIBLE);
                            }
                        } else {
                            m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 4:
                    m_andocameraspeed1_second.setVisibility(View.INVISIBLE);
                    m_andocameraspeed2_second.setVisibility(View.INVISIBLE);
                    m_gugan_end_second.setVisibility(View.INVISIBLE);
                    m_imgCamera_second.setVisibility(View.VISIBLE);

                    if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
                        m_imgCamera_second.setImageResource(ANaviApplication.SDI_IMG_LIST_FOR_AUTO[nSDICode]);
                    } else {
                        m_imgCamera_second.setImageResource(ANaviApplication.SDI_IMG_LIST_FOR_AUTO_ENG[nSDICode]);
                    }
                    m_imgGuganCamera_second.setVisibility(View.INVISIBLE);
                    m_CameraDist_second.setText(String.valueOf(getAndoDist(soDistance)));

                    m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    break;
                case 3: //구간단속 종료 카메라는 시간[혹은 나머지 거리]와 평균속도 나타냄
                    m_andocameraspeed1_second.setVisibility(View.INVISIBLE);
                    m_andocameraspeed2_second.setVisibility(View.VISIBLE);
                    m_gugan_end_second.setVisibility(View.VISIBLE);
                    m_imgCamera_second.setVisibility(View.INVISIBLE);
                    m_imgGuganCamera_second.setVisibility(View.VISIBLE);
                    if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
                        m_imgGuganCamera_second.setImageResource(ANaviApplication.SDI_IMG_LIST_FOR_AUTO[nSDICode]);
                    } else {
                        m_imgGuganCamera_second.setImageResource(ANaviApplication.SDI_IMG_LIST_FOR_AUTO_ENG[nSDICode]);
                    }
                    m_CameraSpeed2_second.setText(String.valueOf(speed));
                    m_CameraDist_second.setText(String.valueOf(getAndoDist(soDistance)));

                    // The section end camera shows average speed and remaining time instead of a
                    // distance-only layout.
                    m_txtAvgSpeedTitle_second.setText(getContext().getResources().getString(R.string.string_avgspeed));
                    m_txtAvgSpeed_second.setText(String.valueOf(soAvgSpeed));

                    String strTmpTime;
                    int nMin = 0;
                    int nReaminTime = 0;

                    if (nRemTime < 0) {
                        nReaminTime = (nRemTime % 3600);
                        nMin = (nReaminTime / 60);
                        nReaminTime = (nRemTime % 60);
                        // The remaining time is split into minutes and seconds. Hours are dropped
                        // by the modulo, so 3725 s shows "2:05". A negative count keeps its sign
                        // on the minutes only: -125 s gives "-2:05". Between -59 and -1 s the
                        // minutes are 0, so -5 s shows "0:05" with no sign.
                        nReaminTime *= (-1);
                    } else {
                        nReaminTime = (nRemTime % 3600);
                        nMin = (nReaminTime / 60);
                        nReaminTime = (nRemTime % 60);
                    }

                    strTmpTime = String.format("%d:%02d", nMin, nReaminTime);                    m_txtRemainTime_second.setText(strTmpTime);
                    break;
                case 2:
                    m_andocameraspeed1_second.setVisibility(View.INVISIBLE);
                    m_andocameraspeed2_second.setVisibility(View.VISIBLE);
                    m_gugan_end_second.setVisibility(View.INVISIBLE);
                    m_CameraSpeed2_second.setText(String.valueOf(speed));
                    m_CameraDist_second.setText(String.valueOf(getAndoDist(soDistance)));

                    m_imgCamera_second.setVisibility(View.VISIBLE);
                    if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
                        m_imgCamera_second.setImageResource(ANaviApplication.SDI_IMG_LIST_FOR_AUTO[nSDICode]);
                    } else {
                        m_imgCamera_second.setImageResource(ANaviApplication.SDI_IMG_LIST_FOR_AUTO_ENG[nSDICode]);
                    }
                    m_imgGuganCamera_second.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    m_andocameraspeed1_second.setVisibility(View.VISIBLE);
                    m_andocameraspeed2_second.setVisibility(View.INVISIBLE);
                    m_gugan_end_second.setVisibility(View.INVISIBLE);
                    // outHeight and outWeight must be non-null here. When either is non-empty, the
                    // box shows a truck height or weight value with a unit instead of a speed.
                    if (!outHeight.equals("") || !outWeight.equals("")) {
                        m_andocameraspeed1_second.setVisibility(View.VISIBLE);
                        m_andocameraspeed2_second.setVisibility(View.INVISIBLE);
                        m_andolayout_second.setVisibility(View.VISIBLE);
                        m_andoDist_second.setVisibility(View.VISIBLE);

                        if (nSDICode == 39) {
                            if (!outHeight.equals("")) {
                                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                if (param.topMargin > temp)
                                    param.topMargin = temp;
                                m_CameraSpeed1_second.setLayoutParams(param);
                                m_CameraSpeed1_second.setTextSize(0, getResources().getDimension(R.dimen.drive_ando_textsize_1));
                                m_CameraSpeed1_second.getTextSize();
                                m_CameraSpeed1_second.setText(outHeight + "m");
                                // parseDouble throws on a height string that is not numeric. The
                                // compare is against the configured truck height.
                                if (!(FMPApplication.getAppSettingInfo().m_nTruck_Height > Double.parseDouble(outHeight))) {
                                    Integer.parseInt((m_CurSpeed.getText()).toString());
                                }
                            }
                        } else if (nSDICode == 40) {
                            if (!outWeight.equals("")) {
                                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                param.topMargin = getResources().getDimensionPixelSize(R.dimen.dimen_truck_weight_padding);
                                m_CameraSpeed1_second.setLayoutParams(param);
                                m_CameraSpeed1_second.setTextSize(0, getResources().getDimension(R.dimen.drive_ando_textsize_1));
                                // The weight is truncated to whole tonnes, so "12.7" shows "12t".
                                int nWeight = (int) Double.parseDouble(outWeight);
                                m_CameraSpeed1_second.setText(nWeight + "t");
                                if (!(FMPApplication.getAppSettingInfo().m_nTruck_Weight_total > nWeight)) {
                                    Integer.parseInt((m_CurSpeed.getText()).toString());
                                }
                            }
                        }
                    } else { //단위가 붙지 않는 경우
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        if (param.topMargin > temp)
                            param.topMargin = temp;
                        m_CameraSpeed1_second.setLayoutParams(param);
                        m_CameraSpeed1_second.setTextSize(0, getResources().getDimension(R.dimen.drive_ando_textsize_1));
                        m_CameraSpeed1_second.setText(String.valueOf(speed));
                    }

                    m_CameraDist_second.setText(String.valueOf(getAndoDist(soDistance)));

                    m_imgCamera_second.setVisibility(View.VISIBLE);
                    if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
                        m_imgCamera_second.setImageResource(ANaviApplication.SDI_IMG_LIST_FOR_AUTO[nSDICode]);
                    } else {
                        m_imgCamera_second.setImageResource(ANaviApplication.SDI_IMG_LIST_FOR_AUTO_ENG[nSDICode]);
                    }
                    m_imgGuganCamera_second.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        } else {
            if (m_andolayout_second.getVisibility() == View.VISIBLE) {
                m_andolayout_second.setVisibility(View.INVISIBLE);
                m_andoDist_second.setVisibility(View.INVISIBLE);
            }
        }
    }

}
