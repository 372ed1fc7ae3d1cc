package biz.garvoza.fminterface.drivefragment;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.garvoza.R;
import biz.garvoza.exlib.numberprogressbar.OnProgressBarListener;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapResouceManager;
import biz.garvoza.openapi.common.PathPointInfo;

public class AMapSDKCommonRGInfoFragment extends AMapRGFragment implements FMBaseActivity.OnMainActivityListener, OnProgressBarListener {

    private TextView m_DirectionTxt = null;

    private TextView m_AddressTxt = null;
    private TextView m_CurSpeed = null;
    private TextView m_FirstTbtDist = null;
    private TextView m_SecondTbtDist = null;
    private TextView m_ReminDist = null;
    private TextView textView_Dist = null; // 거리표시
    private ImageView m_FirstTbtImg = null;
    private ImageView m_SecondTbtImg = null;
    private LinearLayout linearLayout_GoalTbt; // 목적지 회전 정보..
    private ImageView imageView_Tbt;
    private ImageView imageView_tbt_andonext;
    private LinearLayout linearLayout_Onemap;
    private LinearLayout linearLayout_OnemapNextTbt;
    private LinearLayout m_layoutAndo;
    private LinearLayout m_layoutNextTbt;
    private TextView textView_turn_distnext;

    private ANaviApplication m_gApp = null;

    /**
     * The handler is bound to the main looper, so posted runnables run on the UI thread and may
     * touch views.
     */
    private Handler m_UpdateCrossNameHandler = new Handler(Looper.getMainLooper());

    private boolean m_bMainTbtLayoutFinishedAnimation = false; // 시작할때 메인 tbt layout animation이 끝났는지확인.
    private volatile String m_strDirName = ""; // 대로명 구분해서 파싱하기위한 필드.
    private volatile String m_strTurnName = ""; // 턴이름 구분해서 파싱하기위한 필드.
    private boolean m_bMapMoveMode = false;
    private String m_strFPS = "60";
    private int m_nSecTimeTemp = 0;
    private int m_nTotalDistTemp = 0;

    /**
     * -180 is a starting value that the first destination almost surely differs from, so the first
     * updateDistProgress call takes the new-destination branch.
     */
    private double m_fCurDestLatY = -180.0;
    private double m_fCurDestLonX = -180.0;

    @Override
    public void updateCurTbt(int nTbGuideIdTurnType, int nTbGuideIdDist, int nSdType) {

        //Direction Image
        if( ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                || ANaviApplication.getRoutePathInfo().m_nServiceType == 48) {
            imageView_Tbt.setImageResource(AMapResouceManager.getCurTbtImageRes_Onemap(nTbGuideIdTurnType, nSdType));
        } else  if( ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {
            imageView_Tbt.setImageResource(AMapResouceManager.getCurTbtImageRes_Onemap(nTbGuideIdTurnType, nSdType));
        }
        else {
            m_FirstTbtImg.setImageResource(AMapResouceManager.getCurTbtImageRes(nTbGuideIdTurnType, nSdType));
        }


        // Turn type 50 hides all next-turn info, so nothing is shown past the destination.
        if (nTbGuideIdTurnType == 50) // 목적지 픽토그램일때
        {

            //////////////////// 오른쪽 Next Turn 화면 연출부분 ///////////////////////
            if( ANaviApplication.getRoutePathInfo().m_nServiceType != 34
                    && ANaviApplication.getRoutePathInfo().m_nServiceType != 26
                    && ANaviApplication.getRoutePathInfo().m_nServiceType != 48
                    && ANaviApplication.getRoutePathInfo().m_nServiceType != 1) {

                // The visibility test means the out animation runs only on a visible-to-hidden
                // change and is not restarted on every update.
                if(m_layoutNextTbt.getVisibility() == View.VISIBLE ) {
                    animateSubupdownOut(m_layoutNextTbt, false);
                    m_layoutNextTbt.setVisibility(View.INVISIBLE); // 목적지 이후 안보이도록 연출.
                }

            } else {
                //////////////////// 오른쪽 상단 목적지 연출 부분 ///////////////////////
                if(linearLayout_OnemapNextTbt.getVisibility() == View.VISIBLE ) {
                    animateSubupdownOut(linearLayout_OnemapNextTbt, false);
                }
                if(linearLayout_GoalTbt.getVisibility() == View.VISIBLE)  {
                    animateSubupdownOut(linearLayout_GoalTbt, false);
                }
            }

            //////////////////// 하단 Next Turn 화면 연출 부분 ///////////////////////
            if( ANaviApplication.getRoutePathInfo().m_nServiceType != 34
                    && ANaviApplication.getRoutePathInfo().m_nServiceType != 26
                    && ANaviApplication.getRoutePathInfo().m_nServiceType != 48
                    && ANaviApplication.getRoutePathInfo().m_nServiceType != 1) {

                // 목적지 픽토그램일때 다음회전 정보를 비워주는 부분.
                m_SecondTbtImg.setVisibility(View.INVISIBLE);
                m_SecondTbtDist.setVisibility(View.INVISIBLE);

            } else {
                // 목적지 픽토그램일때 다음회전 정보를 비워주는 부분.
                imageView_tbt_andonext.setVisibility(View.INVISIBLE);
                textView_turn_distnext.setVisibility(View.INVISIBLE);
            }

        } else {

            //////////////////// 오른쪽 Next Turn 화면 연출부분 ///////////////////////
            if( ANaviApplication.getRoutePathInfo().m_nServiceType != 34
                    && ANaviApplication.getRoutePathInfo().m_nServiceType != 26
                    && ANaviApplication.getRoutePathInfo().m_nServiceType != 48
                    && ANaviApplication.getRoutePathInfo().m_nServiceType != 1) {

                // 다음회전 정보의 표시여부를 확인하는 부분.
                if(m_layoutNextTbt.getVisibility() == View.INVISIBLE && nTbGuideIdDist < 2100 && m_layoutAndo.isShown() && m_bMainTbtLayoutFinishedAnimation ) {
                    animateSubupdownIn(m_layoutNextTbt);
                    m_layoutNextTbt.setVisibility(View.VISIBLE);
                }

                // 다음회전 정보의 표시여부를 확인하는 부분.
                if(m_layoutNextTbt.getVisibility() == View.VISIBLE && nTbGuideIdDist > 2100) {
                    animateSubupdownOut(m_layoutNextTbt, false);
                    m_layoutNextTbt.setVisibility(View. INVISIBLE );
                }

            } else {
                //////////////////// 오른쪽 상단 Next Turn 화면 연출부분 ///////////////////////
                if(nTbGuideIdDist < 2100 && linearLayout_Onemap.isShown() && m_bMainTbtLayoutFinishedAnimation ) {

                        // GONE is also accepted here, so the panel animates in whether it was
                        // hidden or removed from layout.
                        if(linearLayout_OnemapNextTbt.getVisibility() == View.INVISIBLE ||   linearLayout_OnemapNextTbt.getVisibility() == View.GONE) {
                            animateSubupdownIn(linearLayout_OnemapNextTbt);
                        }

                    if(linearLayout_GoalTbt.getVisibility() == View.VISIBLE)  {
                        animateSubupdownOut(linearLayout_GoalTbt, false);
                    }

                } else {

                    // Past 2100 m the goal panel replaces the next-turn panel. Each animation runs
                    // only if the view is not already in the target state.
                    if(nTbGuideIdDist > 2100) {
                        if(linearLayout_OnemapNextTbt.getVisibility() == View.VISIBLE) {
                            animateSubupdownOut(linearLayout_OnemapNextTbt, false);
                        }
                        if ( linearLayout_GoalTbt.getVisibility() != View.VISIBLE) {
                            animateSubupdownIn(linearLayout_GoalTbt);
                        }
                    }
                }

            }

            //////////////////// 하단 Next Turn 화면 연출 부분 ///////////////////////
            if( ANaviApplication.getRoutePathInfo().m_nServiceType != 34
                    && ANaviApplication.getRoutePathInfo().m_nServiceType != 26
                    && ANaviApplication.getRoutePathInfo().m_nServiceType != 48
                    && ANaviApplication.getRoutePathInfo().m_nServiceType != 1) {

                m_SecondTbtImg.setVisibility(View.VISIBLE);
                m_SecondTbtDist.setVisibility(View.VISIBLE);

            } else {

                imageView_tbt_andonext.setVisibility(View.VISIBLE);
                textView_turn_distnext.setVisibility(View.VISIBLE);

            }
        }

        // 거리표시
        if (ANaviApplication.getAppSettingInfo().m_nDistUnit == 0) {

            // In metric, 100 km or more is truncated to whole km, so 123,456 shows "123 km".
            // Anything under 100 km keeps one decimal, so 12,345 shows "12.3 km".
            if (nTbGuideIdDist >= 1000) {

                float fTbDist = (float) nTbGuideIdDist / 1000.0f;

                if (fTbDist >= 100.0f) {


                    if( ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 48) {

                        textView_Dist.setText(String.format("%d %s", (int) fTbDist,
                                getResources().getString(R.string.km)));
                    }else {
                        m_FirstTbtDist.setText(String.format("%d %s", (int) fTbDist,
                                getResources().getString(R.string.km)));
                    }

                } else if (fTbDist >= 10.0f) {


                    if( ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 48) {

                        textView_Dist.setText(String.format("%.1f %s", fTbDist,
                                getResources().getString(R.string.km)));
                    }else {
                        m_FirstTbtDist.setText(String.format("%.1f %s", fTbDist,
                                getResources().getString(R.string.km)));
                    }

                } else {
                    if( ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 48) {

                        textView_Dist.setText(String.format("%.1f %s", fTbDist,
                                getResources().getString(R.string.km)));
                    }else {
                        m_FirstTbtDist.setText(String.format("%.1f %s", fTbDist,
                                getResources().getString(R.string.km)));
                    }
                }
            } else {

                // Negative distances are shown as 0 m.
                if (nTbGuideIdDist <= 0) {
                    nTbGuideIdDist = 0;
                }

                // 10m 이상은 10m 단위로 내림
                if (nTbGuideIdDist >= 10) {

                    // Floors to a 10 m step, so 987 becomes 980 and 10 stays 10.
                    nTbGuideIdDist -= (nTbGuideIdDist % 10);

                    if( ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 48) {

                        textView_Dist.setText(String.format("%d %s", (int) nTbGuideIdDist,
                                getResources().getString(R.string.m)));
                    }else {
                        m_FirstTbtDist.setText(String.format("%d %s", (int) nTbGuideIdDist,
                                getResources().getString(R.string.m)));
                    }

                } else {

                    if( ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 48) {

                        textView_Dist.setText(String.format("%d %s", (int) nTbGuideIdDist,
                                getResources().getString(R.string.m)));
                    }else {
                        m_FirstTbtDist.setText(String.format("%d %s", (int) nTbGuideIdDist,
                                getResources().getString(R.string.m)));
                    }
                }

            }// 1000m 이하
        } else {

            // For non-metric units the switch to miles comes at 300 m instead of 1000 m. The 100
            // and 10 thresholds are tested in km before converting, so 150,000 m shows "93 mi" and
            // 300 m shows "0.19 mi".
            if (nTbGuideIdDist >= 300) {

                float fTbDist = (float) nTbGuideIdDist / 1000.0f;

                if (fTbDist >= 100.0f) {

                    if( ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 48) {

                        textView_Dist.setText(String.format("%d mi",
                                (int) (fTbDist * 0.6214f)));
                    }else {
                        m_FirstTbtDist.setText(String.format("%d mi",
                                (int) (fTbDist * 0.6214f)));
                    }

                } else if (fTbDist >= 10.0f) {

                    if( ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 48) {

                        textView_Dist.setText(String.format("%.1f mi",
                                fTbDist * 0.6214f));
                    }else {
                        m_FirstTbtDist.setText(String.format("%.1f mi",
                                fTbDist * 0.6214f));
                    }

                } else {

                    if( ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 48) {

                        textView_Dist.setText(String.format("%.2f mi",
                                fTbDist * 0.6214f));
                    }else {
                        m_FirstTbtDist.setText(String.format("%.2f mi",
                                fTbDist * 0.6214f));
                    }
                }

            } else {
                // Below 300 m, negative input is clamped to 0 and values of 10 or more are floored
                // to 10 m before the feet conversion. For example, 297 becomes 290 m, which is 951
                // ft after truncation.
                if (nTbGuideIdDist <= 0) {
                    nTbGuideIdDist = 0;
                }

                // 10m 이상은 10m 단위로 내림
                if (nTbGuideIdDist >= 10) {
                    nTbGuideIdDist -= (nTbGuideIdDist % 10);

                    if( ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 48) {

                        textView_Dist.setText(String.format("%d ft",
                                (int) (nTbGuideIdDist * 3.28084f)));
                    }else {
                        m_FirstTbtDist.setText(String.format("%d ft",
                                (int) (nTbGuideIdDist * 3.28084f)));
                    }

                } else {

                    if( ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 48) {

                        textView_Dist.setText(String.format("%d ft",
                                (int) (nTbGuideIdDist * 3.28084f)));
                    }else {
                        m_FirstTbtDist.setText(String.format("%d ft",
                                (int) (nTbGuideIdDist * 3.28084f)));
                    }

                }
            }
        }
    }

    @Override
    public void updateCurTbtCrossName(String strTbt, String strCurTbtCrossName) {

        if (strCurTbtCrossName != null) {
            if (ANaviApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
            }

            // The "[|]" class splits on a literal pipe. Part 0 is both the road name and the
            // default turn name, part 1 replaces the turn name, and later parts are ignored. Input
            // made only of pipes, such as "||", splits to an empty array and takes the else
            // branch. An empty string splits to one empty part.
            String[] arrDirName = strCurTbtCrossName.split("[|]");
            if (arrDirName.length > 0) {
                m_strDirName = "";
                m_strTurnName = "";
                for (int i = 0; i < arrDirName.length; i++) {
                    if (i == 0) {
                        m_strDirName = arrDirName[0];
                        m_strTurnName = arrDirName[0];
                    } else if (i == 1) {
                        m_strTurnName = arrDirName[1];
                    }
                }


                // Service type 34 never writes m_DirectionTxt.
                if( ANaviApplication.getRoutePathInfo().m_nServiceType == 34) {

                } else {
                    // The direction text is filled only when it is empty, so a road name already
                    // shown is not overwritten.
                    if (m_DirectionTxt.getText().length() < 1) {
                        m_DirectionTxt.setText(strCurTbtCrossName); // 기존에 있는 값 토대로 대로명이 지워지지 않도록 표시.
                    }
                }

                // Every call posts another run after 5 seconds without removing earlier ones.
                // Pending runs are cleared only in the else branch.
                m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 5000);

            } else {
                // Both names are cleared before the raw string is shown, so nothing parsed from an
                // earlier call survives.
                m_strDirName = "";
                m_strTurnName = "";

                if( ANaviApplication.getRoutePathInfo().m_nServiceType != 34)
                    m_DirectionTxt.setText(strCurTbtCrossName);
                m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
                // With null this drops every callback and message on this handler, not just
                // mUpdateDirNTurnName.
                m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
            }
        }

    }

    @Override
    public void updateFPSText(String strFPS) {
        m_strFPS = strFPS;
    }

    @Override
    public void updateCurSpeed(String strKmVal) {
        // A null speed leaves the current text unchanged.
        if (strKmVal != null) {
            if (m_CurSpeed != null)
                m_CurSpeed.setText(strKmVal);
        }
    }

    @Override
    public void updateCurDongName(String strDongName, String strDongAddressName) {
        // In map move mode the address is blanked and no notification is sent, so getCurDongName
        // returns "".
        if (m_bMapMoveMode == true) {
            if (m_AddressTxt != null) {
                m_AddressTxt.setText("");
            }
            return;
        }

        // Names of fewer than 2 characters are ignored. The text is shown only while the fragment
        // is visible and the application object is set.
        if (strDongName != null && (strDongName.isEmpty() == false) && (strDongName.length() > 1)) {
            if (isVisible() == true && m_gApp != null) {
                strDongName = m_gApp.RemoveHTMLTag(strDongName);

                if (m_AddressTxt != null) {
                    m_AddressTxt.setText(strDongName);
                }

                // Service types 8, 9, 2, 1, 30, 12 and 31 update the address view but send no
                // notification text.
                if( ANaviApplication.getRoutePathInfo().m_nServiceType != 8
                        && ANaviApplication.getRoutePathInfo().m_nServiceType != 9
                        && ANaviApplication.getRoutePathInfo().m_nServiceType != 2
                        && ANaviApplication.getRoutePathInfo().m_nServiceType != 1
                        && ANaviApplication.getRoutePathInfo().m_nServiceType != 30
                        && ANaviApplication.getRoutePathInfo().m_nServiceType != 12
                        && ANaviApplication.getRoutePathInfo().m_nServiceType != 31
                        && m_gApp.getNotiHandler() != null) {
                    // The notification text is the HTML-stripped name followed by a fixed suffix.
                    m_gApp.getNotiHandler().FatosNotiTextUpdate(strDongName + " 주행 중"); // ex) 성수동1가 주행 중.
                }
            }
        }
    }

    public String getCurDongName() {
        return m_AddressTxt.getText().toString();
    }

    private void updateTimeNDistManual(int nTotDist, int nTotSecTime) {
        String strRemainDist = updateTotalRemainDist(nTotDist);
        m_ReminDist.setText(strRemainDist);
    }

    @Override
    public void updateTimeNDist(int nTotDist, int nTotSecTime) {
        // The latest time and distance are kept for later use. updateTimeNDistManual only redraws
        // and leaves these values as they are.
        m_nSecTimeTemp = nTotSecTime;
        m_nTotalDistTemp = nTotDist;
        String strRemainDist = updateTotalRemainDist(nTotDist);
        m_ReminDist.setText(strRemainDist);
    }

    @Override
    public void updateDistProgress(int nTotDist, int nTotalCalDist) {

        // 목적지가 바뀌면 총거리를 새로 저장하고, 같으면 더 큰 값만 반영
       if(m_fCurDestLatY != AMapPositionManager.getDestLatY() || m_fCurDestLonX != AMapPositionManager.getDestLongX()) {
           // A new destination resets the stored total to this calculation. The last destination
           // is kept so that later calls can tell a reroute from a new trip.
           ANaviApplication.m_nTotalRouteDist = nTotalCalDist;
           m_fCurDestLatY = AMapPositionManager.getDestLatY();
           m_fCurDestLonX = AMapPositionManager.getDestLongX();
       } else {

           // For the same destination the stored total only grows, so a shorter recalculated route
           // never shrinks it.
           if(ANaviApplication.m_nTotalRouteDist < nTotalCalDist)
                ANaviApplication.m_nTotalRouteDist = nTotalCalDist;
       }


        int nProgress = 0;
        if(ANaviApplication.m_nTotalRouteDist != 0 && nTotDist != 0) {
            // Distances of 10,000,000 or more are scaled down by 1000 on both sides first, because
            // nTotDist * 100 overflows int above about 21,474,836. For example, 12,345,678 becomes
            // 12,345, and with a total of 20,000,000 (20,000 after scaling) the progress is
            // 1,234,500 / 20,000 = 61.
            if(nTotDist >= 10000000) {
                nTotDist /= 1000;
                nProgress = nTotDist * 100 / (ANaviApplication.m_nTotalRouteDist / 1000);
            }
            else
                nProgress = nTotDist * 100 / ANaviApplication.m_nTotalRouteDist;
        }

        // The trip-info flag is set once, outside simulation, when the stored total exceeds
        // nTotDist by more than 1000. Nothing here clears it again.
        if (ANaviApplication.m_bSaveTripInfoProgress == false && m_gApp.IsSimulateMode() == false && (ANaviApplication.m_nTotalRouteDist - nTotDist) > 1000) {
            ANaviApplication.m_bSaveTripInfoProgress = true;
        }
    }

    /**
     * This uses the same thresholds and rounding as the turn distance in updateCurTbt, but returns
     * a string with fixed unit text instead of using the km and m resources. For example, 5,432
     * gives "5.4 km", and 250 with non-metric units gives "820 ft".
     */
    @Override
    public String updateTotalRemainDist(int nRemainDist) {
        String strRemainDist;
        int nTemp;
        if (ANaviApplication.getAppSettingInfo().m_nDistUnit == 0) {
            if (nRemainDist >= 1000) {

                float fTbDist = (float) nRemainDist / 1000.0f;

                if (fTbDist >= 100.0f) {
                    strRemainDist = String.format("%d km",
                            (int) fTbDist);
                } else if (fTbDist >= 10.0f) {
                    strRemainDist = String.format("%.1f km",
                            fTbDist);
                } else {
                    strRemainDist = String.format("%.1f km",
                            fTbDist);
                }
            } else {
                // Negative remaining distance is shown as 0.
                if (nRemainDist <= 0) {
                    nRemainDist = 0;
                }

                if (nRemainDist >= 10) {
                    nTemp = nRemainDist - (nRemainDist % 10);
                    strRemainDist = String.format("%d m",
                            (int) nTemp);
                } else {
                    strRemainDist = String.format("%d m",
                            (int) nRemainDist);
                }
            }// 1000m 이하
        } else {

            if (nRemainDist >= 300) {

                float fTbDist = (float) nRemainDist / 1000.0f;

                if (fTbDist >= 100.0f) {
                    strRemainDist = String.format("%d mi",
                            (int) (fTbDist * 0.6214f));
                } else if (fTbDist >= 10.0f) {
                    strRemainDist = String.format("%.1f mi",
                            fTbDist * 0.6214f);
                } else {
                    strRemainDist = String.format("%.2f mi",
                            fTbDist * 0.6214f);
                }
            } else {
                if (nRemainDist <= 0) {
                    nRemainDist = 0;
                }

                if (nRemainDist >= 10) {
                    nTemp = nRemainDist - (nRemainDist % 10);
                    strRemainDist = String.format("%d ft",
                            (int) (nTemp * 3.28084f));
                } else {
                    strRemainDist = String.format("%d ft",
                            (int) (nRemainDist * 3.28084f));
                }
            }
        }// 첫번째 if
        return strRemainDist;
    }
}
