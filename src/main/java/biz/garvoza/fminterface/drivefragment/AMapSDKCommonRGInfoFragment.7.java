package biz.garvoza.fminterface.drivefragment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.garvoza.R;
import biz.garvoza.exlib.numberprogressbar.OnProgressBarListener;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.manager.AMapResouceManager;

/**
 * This fragment shows the compass and the next turn-by-turn image and distance, and chooses the
 * one-map views for service types 34, 26, 48 and 1.
 */
public class AMapSDKCommonRGInfoFragment extends AMapRGFragment implements FMBaseActivity.OnMainActivityListener, OnProgressBarListener {


    //=====================================================================
    // TBT 관련
    private ImageView imageView_tbt_andonext;
    private ImageButton m_MapModeBtn;
    private LinearLayout m_CommpassLayout;

    private TextView m_SecondTbtDist;

    private ImageView m_SecondTbtImg;

    private TextView textView_turn_distnext;

    //=====================================================================
    // 그외 멤버변수들...
    private ANaviApplication m_gApp = null;

    private int m_nDistTemp = 0;
    private int m_nCurTurnDistTemp = 0;
    /**
     * -1 means no link index yet, so the first call differs unless it also passes -1.
     */
    private int m_nCurIdx = -1;

    /**
     * This handler is bound to the main looper, so its messages run on the UI thread, even when
     * sent from the worker thread below.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
        }
    };


    /**
     * Map mode 1 shows a fixed north icon, mode 0 shows the bird's-eye compass image and any other
     * mode shows the heading compass image.
     */
    @Override
    public void updateCompass(int nHeading) {
        // Until m_gApp is set, compass updates do nothing.
        if (m_gApp == null) return;

        // 1: north-up, 0: bird's-eye view
        if (m_gApp.m_nCurMapMode == 1) {
            if (m_CommpassLayout != null) {
                m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_navy);
            }

            if (m_MapModeBtn != null) {
                m_MapModeBtn.setBackgroundResource(R.drawable.compass_north);
            }


        }
        else if (m_gApp.m_nCurMapMode == 0) {
            if (m_CommpassLayout != null) {
                m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_b_navy);
            }

            // Headings of 365 or more, or below 0, leave the old compass image in place, but the
            // layout background above has already changed.
            if(nHeading >= 365 || nHeading < 0)
                return;

            if (m_MapModeBtn != null) {
                m_MapModeBtn.setBackgroundResource(AMapResouceManager.getBirdViewCompassImageRes(nHeading));
            }


        }
        else {
            if (m_CommpassLayout != null) {
                m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_navy);
            }

            if(nHeading >= 365 || nHeading < 0)
                return;

            if (m_MapModeBtn != null) {
                m_MapModeBtn.setBackgroundResource(AMapResouceManager.getCompassImageRes(nHeading));
            }
        }

    }




    /**
     * This always formats metric units and does not read m_nDistUnit, and its strings have no
     * trailing space.
     */
    private void updateDistManual(int nDist, int nCurTurnDist) {
        int nTempDist;

        // With the fixed remaining distance setting, only nDist is shown; otherwise the current
        // turn distance is added, e.g. 400 + 250 = 650 m.
        if (ANaviApplication.getAppSettingInfo().m_bFixRemainDist == true) {
            nTempDist = nDist;
        }
        else {
            nTempDist = nDist + nCurTurnDist;
        }

        // Service types 34, 26, 48 and 1 show the distance in the one-map next-turn view
        if (nTempDist >= 1000) {
            // Float division keeps the fraction, e.g. 1500 m becomes 1.5 km.
            float fTempDist = nTempDist / 1000.f;

            // From 100 km on, the fraction is cut off, e.g. 123456 m shows as "123 km".
            if (fTempDist >= 100.0) {
                int nTempDist2 = (int)fTempDist;

                String strTempDist = String.format("%d %s",
                        nTempDist2,
                        getResources().getString(R.string.km));

                if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34 || ANaviApplication.getRoutePathInfo().m_nServiceType == 26 || ANaviApplication.getRoutePathInfo().m_nServiceType == 48 || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {
                    textView_turn_distnext.setText(strTempDist);
                }
                else {
                    m_SecondTbtDist.setText(strTempDist);
                }
            }
            else if (fTempDist >= 10.0) {
                // String.format without a Locale uses the device locale, so the decimal separator
                // can be a comma.
                String strTempDist = String.format("%.1f %s",
                        fTempDist,
                        getResources().getString(R.string.km));


                if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34 || ANaviApplication.getRoutePathInfo().m_nServiceType == 26 || ANaviApplication.getRoutePathInfo().m_nServiceType == 48 || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {
                    textView_turn_distnext.setText(strTempDist);
                }
                else {
                    m_SecondTbtDist.setText(strTempDist);
                }
            }
            else {
                // Between 1 and 10 km this uses the same one-decimal format as the 10 to 100 km
                // branch.
                String strTempDist = String.format("%.1f %s",
                        fTempDist,
                        getResources().getString(R.string.km));


                if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34 || ANaviApplication.getRoutePathInfo().m_nServiceType == 26 || ANaviApplication.getRoutePathInfo().m_nServiceType == 48 || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {
                    textView_turn_distnext.setText(strTempDist);
                }
                else {
                    m_SecondTbtDist.setText(strTempDist);
                }
            }
        }
        else {
            int nTempDist2 = 0;

            // Negative distances are clamped to 0 so the label never shows a minus sign.
            if (nTempDist <= 0) {
                nTempDist2 = 0;
            }
            else {
                nTempDist2 = nTempDist;
            }

            if (nTempDist2 >= 10) {
                // Java reads the left nTempDist2 before the compound assignment overwrites it with
                // the remainder, so this rounds down to a multiple of 10, e.g. 347 - 7 = 340 m.
                nTempDist2 = nTempDist2 - (nTempDist2 %= 10);

                String strTempDist = String.format("%d %s",
                        nTempDist2,
                        getResources().getString(R.string.m));


                if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34 || ANaviApplication.getRoutePathInfo().m_nServiceType == 26 || ANaviApplication.getRoutePathInfo().m_nServiceType == 48 || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {
                    textView_turn_distnext.setText(strTempDist);
                }
                else {
                    m_SecondTbtDist.setText(strTempDist);
                }
            }
            else {
                // Below 10 m the exact metre value is shown without rounding.
                String strTempDist = String.format("%d %s",
                        nTempDist2,
                        getResources().getString(R.string.m));


                if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34 || ANaviApplication.getRoutePathInfo().m_nServiceType == 26 || ANaviApplication.getRoutePathInfo().m_nServiceType == 48 || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {
                    textView_turn_distnext.setText(strTempDist);
                }
                else {
                    m_SecondTbtDist.setText(strTempDist);
                }
            }
        }
    }


    @Override
    public void updateServiceLinkIdx(int nLinkIdx, boolean bRoutSearchSuccess) {
        // A successful route search resets the index to -1, so the same link index fires again
        // after a reroute.
        if(bRoutSearchSuccess)m_nCurIdx = -1;
        if (m_nCurIdx != nLinkIdx) {
            m_nCurIdx = nLinkIdx;

            // The message is posted from a new thread, and the handler runs it later on the main
            // looper.
            new Thread() {
                public void run() {
                    Message msg = handler.obtainMessage();
                    handler.sendMessage(msg);
                }
            }.start();
        }

    }


    @Override
    public void updateNextTbt(int nsvLinkNo, int nDist, int nCurTurnDist, int nPathStatus) {
        // The raw inputs are stored before any unit choice or formatting.
        m_nDistTemp = nDist;
        m_nCurTurnDistTemp = nCurTurnDist;


        // The one-map service types use their own next-turn image set in a separate view.
        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34 || ANaviApplication.getRoutePathInfo().m_nServiceType == 26 || ANaviApplication.getRoutePathInfo().m_nServiceType == 48 || ANaviApplication.getRoutePathInfo().m_nServiceType == 1)
        {
            imageView_tbt_andonext.setImageResource(AMapResouceManager.getNextTbtImageRes_Onemap(nsvLinkNo, nPathStatus));
        }
        else {
            m_SecondTbtImg.setImageResource(AMapResouceManager.getNextTbtImageRes(nsvLinkNo, nPathStatus));
        }

        int nTempDist;

        // The same rule as updateDistManual decides whether the current turn distance is added.
        if (ANaviApplication.getAppSettingInfo().m_bFixRemainDist == true) {
            nTempDist = nDist;
        }
        else {
            nTempDist = nDist + nCurTurnDist;
        }


        // m_nDistUnit 0 selects km and m, and any other value selects miles and feet.
        if (ANaviApplication.getAppSettingInfo().m_nDistUnit == 0) {
            if (nTempDist >= 1000) {
                float fTempDist = nTempDist / 1000.f;

                if (fTempDist >= 100.0) {
                    int nTempDist2 = (int)fTempDist;

                    // The strings in this method end with a space, unlike the ones in
                    // updateDistManual.
                    String strTempDist = String.format("%d %s ",
                            nTempDist2,
                            getResources().getString(R.string.km));


                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34 || ANaviApplication.getRoutePathInfo().m_nServiceType == 26 || ANaviApplication.getRoutePathInfo().m_nServiceType == 48 || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {
                        textView_turn_distnext.setText(strTempDist);
                    }
                    else {
                        m_SecondTbtDist.setText(strTempDist);
                    }

                }
                else if (fTempDist >= 10.0) {
                    String strTempDist = String.format("%.1f %s ",
                            fTempDist,
                            getResources().getString(R.string.km));


                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34 || ANaviApplication.getRoutePathInfo().m_nServiceType == 26 || ANaviApplication.getRoutePathInfo().m_nServiceType == 48 || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {
                        textView_turn_distnext.setText(strTempDist);
                    }
                    else {
                        m_SecondTbtDist.setText(strTempDist);
                    }

                }
                else {
                    String strTempDist = String.format("%.1f %s ",
                            fTempDist,
                            getResources().getString(R.string.km));


                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34 || ANaviApplication.getRoutePathInfo().m_nServiceType == 26 || ANaviApplication.getRoutePathInfo().m_nServiceType == 48 || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {
                        textView_turn_distnext.setText(strTempDist);
                    }
                    else {
                        m_SecondTbtDist.setText(strTempDist);
                    }

                }
            }
            else {
                int nTempDist2 = 0;

                if (nTempDist <= 0) {
                    nTempDist2 = 0;
                }
                else {
                    nTempDist2 = nTempDist;
                }

                if (nTempDist2 >= 10) {
                    // The left operand is read before %= replaces it, so the value rounds down to
                    // a multiple of 10, e.g. 985 becomes 985 - 5 = 980 m.
                    nTempDist2 = nTempDist2 - (nTempDist2 %= 10);

                    String strTempDist = String.format("%d %s ",
                            nTempDist2,
                            getResources().getString(R.string.m));


                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34 || ANaviApplication.getRoutePathInfo().m_nServiceType == 26 || ANaviApplication.getRoutePathInfo().m_nServiceType == 48 || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {
                        textView_turn_distnext.setText(strTempDist);
                    }
                    else {
                        m_SecondTbtDist.setText(strTempDist);
                    }

                }
                else {
                    String strTempDist = String.format("%d %s ",
                            nTempDist2,
                            getResources().getString(R.string.m));


                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34 || ANaviApplication.getRoutePathInfo().m_nServiceType == 26 || ANaviApplication.getRoutePathInfo().m_nServiceType == 48 || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {
                        textView_turn_distnext.setText(strTempDist);
                    }
                    else {
                        m_SecondTbtDist.setText(strTempDist);
                    }

                }
            }
        }
        else {
            // The imperial branch switches to miles from 300 m, not 1000 m, e.g. 500 m gives 0.5
            // km * 0.6214 = 0.31 mi.
            if (nTempDist >= 300) {
                float fTempDist = nTempDist / 1000.f;

                if (fTempDist >= 100.0) {
                    // 0.6214 converts km to miles and the cast truncates, e.g. 150000 m gives
                    // 93.21 and shows "93 mi".
                    String strTempDist = String.format("%d mi ",
                            (int)(fTempDist * 0.6214f));


                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34 || ANaviApplication.getRoutePathInfo().m_nServiceType == 26 || ANaviApplication.getRoutePathInfo().m_nServiceType == 48 || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {
                        textView_turn_distnext.setText(strTempDist);
                    }
                    else {
                        m_SecondTbtDist.setText(strTempDist);
                    }

                }
                else if (fTempDist >= 10.0) {
                    String strTempDist = String.format("%.1f mi ",
                            (fTempDist * 0.6214f));


                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34 || ANaviApplication.getRoutePathInfo().m_nServiceType == 26 || ANaviApplication.getRoutePathInfo().m_nServiceType == 48 || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {
                        textView_turn_distnext.setText(strTempDist);
                    }
                    else {
                        m_SecondTbtDist.setText(strTempDist);
                    }

                }
                else {
                    // Below 10 km the miles get two decimals, e.g. 5000 m shows as "3.11 mi".
                    String strTempDist = String.format("%.2f mi ",
                            (fTempDist * 0.6214f));


                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34 || ANaviApplication.getRoutePathInfo().m_nServiceType == 26 || ANaviApplication.getRoutePathInfo().m_nServiceType == 48 || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {
                        textView_turn_distnext.setText(strTempDist);
                    }
                    else {
                        m_SecondTbtDist.setText(strTempDist);
                    }

                }
            }
            else {
                int nTempDist2 = 0;

                if (nTempDist <= 0) {
                    nTempDist2 = 0;
                }
                else {
                    nTempDist2 = nTempDist;
                }

                if (nTempDist2 >= 10) {
                    // The metres are rounded down to a multiple of 10 before conversion, so the
                    // feet shown are not multiples of 10, e.g. 347 m becomes 340 m and then 1115
                    // ft.
                    nTempDist2 = nTempDist2 - (nTempDist2 %= 10);

                    // 3.28084 converts metres to feet and the cast truncates, e.g. 250 m gives
                    // "820 ft".
                    String strTempDist = String.format("%d ft ",
                            (int)(nTempDist2 * 3.28084f));


                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34 || ANaviApplication.getRoutePathInfo().m_nServiceType == 26 || ANaviApplication.getRoutePathInfo().m_nServiceType == 48 || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {
                        textView_turn_distnext.setText(strTempDist);
                    }
                    else {
                        m_SecondTbtDist.setText(strTempDist);
                    }

                }
                else {
                    String strTempDist = String.format("%d ft ",
                            (int)(nTempDist2 * 3.28084f));


                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34 || ANaviApplication.getRoutePathInfo().m_nServiceType == 26 || ANaviApplication.getRoutePathInfo().m_nServiceType == 48 || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {
                        textView_turn_distnext.setText(strTempDist);
                    }
                    else {
                        m_SecondTbtDist.setText(strTempDist);
                    }

                }
            }
        }
    }

}
