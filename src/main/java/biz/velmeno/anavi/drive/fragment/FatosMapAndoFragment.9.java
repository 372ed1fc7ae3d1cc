package biz.velmeno.anavi.drive.fragment;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.list.rgFMPServiceItemDetailList;
import biz.velmeno.anavi.util.FatosSttManager;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.navi.rgdata.RouteData;
import biz.garvoza.navi.rgdata.SERVICE_LINK;
import biz.garvoza.navi.rgdata.SERVICE_LINK_INFO;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapResouceManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import java.util.ArrayList;

/**
 * Route-guidance fragment. It shows the current and next turn (TBT) with their distances, the
 * direction or crossing name, and the route link list, all driven by guidance callbacks.
 */
public class FatosMapAndoFragment extends AMapRGFragment implements FMBaseActivity.OnMainActivityListener, FatosSttManager.FatosSTTListener{

    /**
     * Service link length from the last updateStringLink or updateRoadTurnString call.
     * updateCurTbtCrossName compares it with 1200 to choose between the crossing name and the goal
     * name.
     */
    private int m_nRemainDist;
    /**
     * Set only by updateStringLink. updateRoadTurnString keeps the previous value.
     */
    private boolean m_bFacility;

    // Guide View
    private TextView m_txtRouteInfoList;
    private RelativeLayout m_layoutTBTList;
    private TextView m_txtRouteInfo;
    private TextView m_txtNextGoal;
    private TextView m_FirstTbtDist;
    private TextView m_FirstTbtDistParent;
    private ImageView m_FirstTbtImg;
    private ImageView m_FirstTbtImgParent;
    private TextView m_FirstTbtDistUnit;
    private TextView m_FirstTbtDistUnitParent;
    private TextView m_SecondTbtDist;
    private ImageView m_SecondTbtImg;
    private TextView m_SecondTbtDistUnit;

    private ImageView m_FirstTbtImgList;
    private TextView m_FirstTbtDistList;
    private TextView m_FirstTbtDistUnitList;

    /**
     * Both handlers use the main looper, so their runnables run on the UI thread and may touch
     * views.
     */
    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
    private Handler m_UpdateCrossNameHandler = new Handler(Looper.getMainLooper());

    private int m_nDistTemp = 0;
    private int m_nCurTurnDistTemp = 0;
    private ImageButton m_btnHybridStatus;
    private TextView m_DirectionTxt = null;

    private volatile String m_strDirName;
    private volatile String m_strTurnName;
    /**
     * Reused by GetRpResults(int), which clears it and returns this same instance. A list a caller
     * keeps is emptied and refilled by the next call.
     */
    private ArrayList<rgFMPServiceItemDetailList> m_NextTbtListTemp = new ArrayList<>();
    private ListView routeSummaryList; // 경로안내(텍스트리스트)

    private FMPApplication m_gApp;

    private final Runnable mUpdateDirNTurnName;

    private final Runnable mZoomInOutView;

    @Override
    public void updateNextTbt(int nTbtType, int nDist, int nPlanDist, int nTrafficInfo) {
        // Raw values are stored before nDist is combined with nPlanDist and clamped below.
        this.m_nDistTemp = nDist;
        this.m_nCurTurnDistTemp = nPlanDist;

        // 주행 위치 정보 설정 시 TBT 코드 14는 15로 대체
        if (FMPApplication.getAppSettingInfo().m_nDrivePositionInfo == 1 &&
                nTbtType == 14) {
            nTbtType = 15;
        }

        // 서비스 유형에 따라 외부용 TBT 이미지 사용
        int nUseOutSideNTbtImg = -1;
        // Only service types 34, 26, 48 and 49 use the outside image set. Any other type falls to
        // the default branch.
        switch (FMPApplication.getRoutePathInfo().m_nServiceType) {
            case 34:
                nUseOutSideNTbtImg = 0;
                break;
            case 26:
                nUseOutSideNTbtImg = 1;
                break;
            case 48:
                nUseOutSideNTbtImg = 2;
                break;
            case 49:
                nUseOutSideNTbtImg = 3;
                break;
        }
        switch (nUseOutSideNTbtImg) {
            case 0:
                m_SecondTbtImg.setImageResource(AMapResouceManager.getNextTbtImageResOutSide(nTbtType, nTrafficInfo));
                break;
            case 1:
                m_SecondTbtImg.setImageResource(AMapResouceManager.getNextTbtImageResOutSide(nTbtType, nTrafficInfo));
                break;
            case 2:
            case 3:
                m_SecondTbtImg.setImageResource(AMapResouceManager.getNextTbtImageResOutSide(nTbtType, nTrafficInfo));
                break;
            default:
                m_SecondTbtImg.setImageResource(AMapResouceManager.getNextTbtImageRes(nTbtType, nTrafficInfo));
                break;
        }

        // 남은거리 고정설정

        if (!FMPApplication.getAppSettingInfo().m_bFixRemainDist) {
            nDist += nPlanDist;
        }

        if (FMPApplication.getAppSettingInfo().m_nDistUnit == 0) {
            // At 1000 m and above the distance is shown in km. From 100 km up the fraction is cut
            // off, so 123456 m shows "123" and 1234 m shows "1.2".
            if (nDist >= 1000) {
                float temp = (float) nDist / 1000.0f;

                if (temp >= 100) {
                    m_SecondTbtDist.setText(String.format("%d", (int) temp));
                } else if (temp >= 10) {
                    m_SecondTbtDist.setText(String.format("%.1f", temp));
                } else {
                    m_SecondTbtDist.setText(String.format("%.1f", temp));
                }

                if (m_SecondTbtDistUnit != null) {
                    m_SecondTbtDistUnit.setText(getResources().getString(R.string.fmp_txt_setting_distunit_1));
                }

            } else {
                // Negative distances are shown as 0.
                nDist = nDist <= 0 ? 0 : nDist;

                if (nDist >= 10) {
                    // 10미터 단위로 출력
                    int nUnitDist = nDist / 10;
                    int nResultDist = nDist - (nUnitDist * 10);
                    m_SecondTbtDist.setText(String.format("%d", (nDist - nResultDist)));
                } else {
                    m_SecondTbtDist.setText(String.format("%d", nDist));
                }

                if (m_SecondTbtDistUnit != null) {
                    m_SecondTbtDistUnit.setText(getResources().getString(R.string.fmp_txt_setting_distunit_1_meter));
                }
            }
        } else {
            // The imperial switch point is 300 m, not 1000. 500 m gives 0.5 km × 0.6214, shown as
            // "0.31" miles.
            if (nDist >= 300) {
                float temp = (float) nDist / 1000.0f;

                if (temp >= 100) {
                    m_SecondTbtDist.setText(String.format("%d", (int) (temp * 0.6214f)));
                } else if (temp >= 10) {
                    m_SecondTbtDist.setText(String.format("%.1f", (temp * 0.6214f)));
                } else {
                    m_SecondTbtDist.setText(String.format("%.2f", (temp * 0.6214f)));
                }

                if (m_SecondTbtDistUnit != null) {
                    m_SecondTbtDistUnit.setText(getResources().getString(R.string.fmp_txt_setting_distunit_2));
                }

            } else {
                // Negative distances are shown as 0.
                nDist = nDist <= 0 ? 0 : nDist;

                if (nDist >= 10) {
                    // 10미터 단위로 출력
                    int nUnitDist = nDist / 10;
                    int nResultDist = nDist - (nUnitDist * 10);
                    // Rounds down to 10 m first, then converts and truncates to feet. 257 m
                    // becomes 250 m, shown as 820 ft.
                    m_SecondTbtDist.setText(String.format("%d", (int) ((nDist - nResultDist) * 3.28084f)));
                } else {
                    m_SecondTbtDist.setText(String.format("%d", (int) (nDist * 3.28084f)));
                }

                if (m_SecondTbtDistUnit != null) {
                    m_SecondTbtDistUnit.setText(getResources().getString(R.string.fmp_txt_setting_distunit_2_feet));
                }
            }
        }
    }

    @Override
    public void updateHybridStatus() throws InterruptedException {

        // The host activity must be FMPMainActivity, or this cast throws.
        int nPreCommStatus = ((FMPMainActivity) getActivity()).m_nPreCommStatus;
        int nCurCommStatus;

        // The return value is not used here.
        AMapUtil.IsReachableVol2();

        if (!FatosBuildConfig.buildLOHIM) {
            if (FMPApplication.getAppSettingInfo().m_nRouteComm == 0) {
                nCurCommStatus = AMapUtil.checkNetworkStatus(getActivity(), false);
            } else if (FMPApplication.getAppSettingInfo().m_nRouteComm == 1) {
                nCurCommStatus = AMapUtil.checkNetworkStatus(getActivity(), false);
            } else {
                // A route-comm setting other than 0 or 1 counts as unknown (-1).
                nCurCommStatus = -1;
            }
            m_btnHybridStatus.setImageResource(getHybridStatus());
        } else {
            // LOHIM Build 일 경우에는 네트워크 상태를 확인하지 않음.
            nCurCommStatus = -1;
        }

        // 이전 값과 현재 값이 다를 경우에만 변경
        if (nPreCommStatus != -1) {
            // Once a status is stored, only a different known, non-zero status replaces it. A
            // result of 0 never overwrites it.
            if (nCurCommStatus != -1 && nCurCommStatus != nPreCommStatus && nCurCommStatus != 0) {
                ((FMPMainActivity) getActivity()).m_nPreCommStatus = nCurCommStatus;
            }
        } else {
            // Hybrid Header [초기 네트워크 상태 Update]
            if (nCurCommStatus == 1 || nCurCommStatus == 2) {
                ((FMPMainActivity) getActivity()).m_nPreCommStatus = nCurCommStatus;
            }
        }
    }

    @Override
    public void updateRouteInfoTxt() {
        // Writes to whichever route-info text view belongs to the visible layout.
        if (m_layoutTBTList.getVisibility() == View.VISIBLE) {
            m_txtRouteInfoList.setText(m_gApp.getM_nSelRouteInfoName());
            m_txtRouteInfoList.setTextColor(getResources().getColor(m_gApp.getM_nSelRouteColorInfo()));
        } else {
            m_txtRouteInfo.setText(m_gApp.getM_nSelRouteInfoName());
            m_txtRouteInfo.setTextColor(getResources().getColor(m_gApp.getM_nSelRouteColorInfo()));
        }

        m_txtNextGoal.setText(getActivity().getResources().getString(R.string.fmp_txt_go_next_goal));
    }

    @Override
    public void updateCurTbt(int nTbtType, int nDist, int nTrafficInfo) {
        // The map center and scale are updated before any TBT view changes.
        updateMapCenterNScale();

        // The "Parent" fields are repointed on every call so the writes below go to the visible
        // set: the TBT list views or the normal views.
        if (m_layoutTBTList.getVisibility() == View.VISIBLE) {
            m_FirstTbtImgParent = m_FirstTbtImgList;
            m_FirstTbtDistParent = m_FirstTbtDistList;
            m_FirstTbtDistUnitParent = m_FirstTbtDistUnitList;
        } else {
            m_FirstTbtImgParent = m_FirstTbtImg;
            m_FirstTbtDistParent = m_FirstTbtDist;
            m_FirstTbtDistUnitParent = m_FirstTbtDistUnit;
        }

        // 주행 위치 정보 설정 시 TBT 코드 14는 15로 대체
        if (FMPApplication.getAppSettingInfo().m_nDrivePositionInfo == 1 &&
                nTbtType == 14) {
            nTbtType = 15;
        }

        int nUseOutSideImg = -1;
        switch (FMPApplication.getRoutePathInfo().m_nServiceType) {
            case 34:
                nUseOutSideImg = 0;
                break;
            case 26:
                nUseOutSideImg = 1;
                break;
            case 48:
                nUseOutSideImg = 2;
                break;
            case 49:
                nUseOutSideImg = 3;
                break;
        }
        switch (nUseOutSideImg) {
            case 0:
                m_FirstTbtImgParent.setImageResource(AMapResouceManager.getCurTbtImageResOutSide(nTbtType, nTrafficInfo));
                break;
            case 1:
                m_FirstTbtImgParent.setImageResource(AMapResouceManager.getCurTbtImageResOutSide(nTbtType, nTrafficInfo));
                break;
            case 2:
            case 3:
                m_FirstTbtImgParent.setImageResource(AMapResouceManager.getCurTbtImageResOutSide(nTbtType, nTrafficInfo));
                break;
            default:
                m_FirstTbtImgParent.setImageResource(AMapResouceManager.getCurTbtImageRes(nTbtType, nTrafficInfo));
                break;
        }

        // This check uses the code after the 14 → 15 mapping. Code 50 hides the next-turn views
        // and the route list, and any other code shows them again.
        switch (nTbtType) {
            case 50:
                m_SecondTbtImg.setVisibility(View.INVISIBLE);
                m_SecondTbtDist.setVisibility(View.INVISIBLE);
                m_SecondTbtDistUnit.setVisibility(View.INVISIBLE);
                routeSummaryList.setVisibility(View.INVISIBLE);
                break;
            default:
                m_SecondTbtImg.setVisibility(View.VISIBLE);
                m_SecondTbtDist.setVisibility(View.VISIBLE);
                m_SecondTbtDistUnit.setVisibility(View.VISIBLE);
                routeSummaryList.setVisibility(View.VISIBLE);
                break;
        }

        // The formatting rules match updateNextTbt. The difference is that no planned distance is
        // added here.
        if (FMPApplication.getAppSettingInfo().m_nDistUnit == 0) {
            if (nDist >= 1000) {
                float temp = (float) nDist / 1000.0f;

                if (temp >= 100) {
                    m_FirstTbtDistParent.setText(String.format("%d", (int) temp));
                } else if (temp >= 10) {
                    m_FirstTbtDistParent.setText(String.format("%.1f", temp));
                } else {
                    m_FirstTbtDistParent.setText(String.format("%.1f", temp));
                }

                if (m_FirstTbtDistUnitParent != null) {
                    m_FirstTbtDistUnitParent.setText(getResources().getString(R.string.fmp_txt_setting_distunit_1));
                }

            } else {
                nDist = nDist <= 0 ? 0 : nDist;

                if (nDist >= 10) {
                    // 10미터 단위로 출력
                    int nUnitDist = nDist / 10;
                    int nResultDist = nDist - (nUnitDist * 10);
                    m_FirstTbtDistParent.setText(String.format("%d", (nDist - nResultDist)));
                } else {
                    m_FirstTbtDistParent.setText(String.format("%d", nDist));
                }

                if (m_FirstTbtDistUnitParent != null) {
                    m_FirstTbtDistUnitParent.setText(getResources().getString(R.string.fmp_txt_setting_distunit_1_meter));
                }
            }
        } else {
            if (nDist >= 300) {
                float temp = (float) nDist / 1000.0f;

                if (temp >= 100) {
                    m_FirstTbtDistParent.setText(String.format("%d", (int) (temp * 0.6214f)));
                } else if (temp >= 10) {
                    m_FirstTbtDistParent.setText(String.format("%.1f", (temp * 0.6214f)));
                } else {
                    m_FirstTbtDistParent.setText(String.format("%.2f", (temp * 0.6214f)));
                }

                if (m_FirstTbtDistUnitParent != null) {
                    m_FirstTbtDistUnitParent.setText(getResources().getString(R.string.fmp_txt_setting_distunit_2));
                }

            } else {
                nDist = nDist <= 0 ? 0 : nDist;

                if (nDist >= 10) {
                    // 10미터 단위로 출력
                    int nUnitDist = nDist / 10;
                    int nResultDist = nDist - (nUnitDist * 10);
                    m_FirstTbtDistParent.setText(String.format("%d", (int) ((nDist - nResultDist) * 3.28084f)));
                } else {
                    m_FirstTbtDistParent.setText(String.format("%d", (int) (nDist * 3.28084f)));
                }

                if (m_FirstTbtDistUnitParent != null) {
                    m_FirstTbtDistUnitParent.setText(getResources().getString(R.string.fmp_txt_setting_distunit_2_feet));
                }
            }
        }
    }

    // 경로안내정보 텍스트출력
    @Override
    public void updateStringLink(SERVICE_LINK sLink, int nServiceLinkLen, String strDirName, String strTurnName) {
        // On an early return, m_nRemainDist and m_bFacility keep their previous values.
        if (sLink == null) {
            return;
        }
        if (sLink.voiceNode == null || sLink.wpGP == null || sLink.voiceNode == null)
        {
            return;
        }

        m_nRemainDist = nServiceLinkLen;

        // 해당 링크 서비스 정보가 부대시설인지 여부
        if (isFacility(sLink.slinkInfo.nType)) {
            m_bFacility = true;
        } else {
            m_bFacility = false;
        }
        updateCurTbtCrossName(strDirName, strTurnName);
    }

    @Override
    public void updateRoadTurnString(String strDirName, String strTurnName, int nServiceLinkLen) {
        m_nRemainDist = nServiceLinkLen;
        updateCurTbtCrossName(strDirName, strTurnName);
    }

    /**
     * 교차로, 도로명 문자열 전달
     *
     * @param strDirName
     * @param strTurnName
     */
    @Override
    public void updateCurTbtCrossName(String strDirName, String strTurnName) {
        int nParsingMode = FMPApplication.getAppSettingInfo().m_nDefaultLanguage;

        if (!TextUtils.isEmpty(strDirName)) {
            // 콤마는 공백으로 치환
            if (strDirName.contains(",,")) {
                strDirName = strDirName.replace(",,", " ");
            } else if (strDirName.contains(",")) {
                strDirName = strDirName.replace(",", " ");
            }
        }

        if (!TextUtils.isEmpty(strTurnName) && strTurnName.contains("_")) {
            strTurnName = strTurnName.replace("_", " ");//언더라인 공백처리
        }

        m_strDirName = strDirName;
        m_strTurnName = strTurnName;

        // For a facility link the text is always refreshed. The order of preference is direction
        // name, then turn name, then goal name.
        if (m_bFacility) {
            if (TextUtils.isEmpty(m_strDirName)) {
                if(TextUtils.isEmpty(m_strTurnName)) {
                    setDirectionText(AMapPositionManager.getGoalName());
                } else {
                    setDirectionText(m_strTurnName);
                }
            } else {
                setDirectionText(m_strDirName);
            }
        } else {
            // For other links, text is set only when the view is empty. From 1200 m remaining and
            // above, the goal name is shown instead of the crossing name.
            if (m_DirectionTxt.getText().length() < 1) {
                if (m_nRemainDist < 1200) {
                    if (TextUtils.isEmpty(m_strDirName)) {
                        if(TextUtils.isEmpty(m_strTurnName)) {
                            setDirectionText(AMapPositionManager.getGoalName());
                        } else {
                            setDirectionText(m_strTurnName);
                        }
                    } else {
                        setDirectionText(m_strDirName);
                    }
                } else {
                    setDirectionText(AMapPositionManager.getGoalName());
                }
            }
        }

        // Each call queues another run after 5 s, and earlier posts are not removed here.
        // CloseNavi clears them all.
        m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 5000);
    }

    /**
     * 방향 텍스트 세팅
     *
     * @param mTextContent - 방향 텍스트
     */
    private void setDirectionText(String mTextContent) {
        // Runs only when the text differs. A null or empty value never clears the current text,
        // but focus is still requested.
        if (!m_DirectionTxt.getText().toString().equals(mTextContent)) {

            if (!TextUtils.isEmpty(mTextContent)) {
                m_DirectionTxt.setText(mTextContent);
            }

            m_DirectionTxt.requestFocus();
        }
    }

    /**
     * 핸들러 콜백 해제
     */
    private void CloseNavi() {
        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        // A null token removes every callback and message posted through this handler, not just
        // the named runnable.
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);

        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Builds the list from the first route context only. It returns null when any link in the
     * chain is missing or the route has no service links.
     */
    private ArrayList<rgFMPServiceItemDetailList> GetRpResults() {

        if (m_gApp == null) {
            return null;
        }

        if (m_gApp.rgData() == null) {
            return null;
        }

        if (m_gApp.rgData().m_pContext == null) {
            return null;
        }

        if (m_gApp.rgData().m_pContext[0] == null) {
            return null;
        }


        RouteData pRouteInfo = m_gApp.rgData().m_pContext[0];
        ArrayList<rgFMPServiceItemDetailList> RpList = new ArrayList<>();
        rgFMPServiceItemDetailList newItem = new rgFMPServiceItemDetailList();

        if (pRouteInfo.nServiceLinkCount < 1) {
            return null;
        }

        // Running sum of link times. With link times 60 and 90, the items get 60 and 150.
        int PrevDistTime = 0;
        for (int i = 0; i < pRouteInfo.nServiceLinkCount; ++i) {
            rgFMPServiceItemDetailList temp = new rgFMPServiceItemDetailList();
            SERVICE_LINK_INFO slinkInfo = pRouteInfo.pServiceLink[i].slinkInfo;

            // 표출문자열에서 HTML 태그 제거
            String rpsztmp2 = m_gApp.RemoveHTMLTag(slinkInfo.szStringText);

            if (rpsztmp2 != null && rpsztmp2.contains("[|]")) {
                rpsztmp2 = rpsztmp2.split("[|]")[0] + " [|]";
            }

            temp.setTxtInfoName(rpsztmp2);
            temp.setTbtCode(slinkInfo.nType);
            temp.setSubInfo(String.format("Dist: %s | Time: %s", getTotalRemainDistStr(slinkInfo.nLength), getTotalTimeStr(slinkInfo.nTime)));
            PrevDistTime += slinkInfo.nTime;
            temp.setTimeDistInfo(getTotalTimeStr(slinkInfo.nTime), getTotalRemainDistStr(slinkInfo.nLength), PrevDistTime);

            double y = pRouteInfo.pServiceLink[i].wpGP.y;
            String x = Double.toString(pRouteInfo.pServiceLink[i].wpGP.x);
            String Y = Double.toString(y);
            temp.setCoordX(x);
            temp.setCoordY(Y);
            RpList.add(temp);
        }
        return RpList;
    }

    /**
     * 실시간 경로 리스트 불러오기
     *
     * @param startIdx Start Index
     * @return Route List
     */
    private ArrayList<rgFMPServiceItemDetailList> GetRpResults(int startIdx) {
        // Builds the list for the selected route from startIdx onward. It returns null when there
        // are no contexts, no selected route, startIdx is -1, or the route has no links.
        if (m_gApp.rgData().m_nContextCount == 0) {
            return null;
        }

        if (m_gApp.rgData().getAt(m_gApp.getM_nSelRouteIdx()) != null) {
            RouteData pRouteInfo;
            if (startIdx != -1) {
                // When the first link has type 49, a request starting at 0 begins at 1, so that
                // link is not listed.
                if (startIdx == 0 && m_gApp.rgData().getAt(m_gApp.getM_nSelRouteIdx()).pServiceLink[0].slinkInfo.nType == 49) {
                    startIdx = 1;
                }

                pRouteInfo = m_gApp.rgData().getAt(m_gApp.getM_nSelRouteIdx());

                m_NextTbtListTemp.clear();

                rgFMPServiceItemDetailList newItem = new rgFMPServiceItemDetailList();

                if (pRouteInfo.nServiceLinkCount < 1) {
                    return null;
                }

                // 마지막 50번 링크가 50m 미만이면 앞 링크에 합침
                if (pRouteInfo.nServiceLinkCount > 2) {
                    int idx = pRouteInfo.nServiceLinkCount - 2;
                    int endIdx = pRouteInfo.nServiceLinkCount - 1;

                    if (pRouteInfo.pServiceLink[endIdx].slinkInfo.nType == 50) {
                        if (pRouteInfo.pServiceLink[endIdx].slinkInfo.nLength < 50) {
                            m_gApp.m_nGoalRemainLinkLength = pRouteInfo.pServiceLink[endIdx].slinkInfo.nLength;//도착전 링크 길이 저장
                            int distNxt = pRouteInfo.pServiceLink[idx].slinkInfo.nLength;

                            pRouteInfo.pServiceLink[idx] = pRouteInfo.pServiceLink[endIdx];
                            pRouteInfo.pServiceLink[idx].slinkInfo.nLength += distNxt;

                            pRouteInfo.nServiceLinkCount--;
                        }
                    }
                }

                for (int i = startIdx; i < pRouteInfo.nServiceLinkCount; ++i) {
                    rgFMPServiceItemDetailList temp = new rgFMPServiceItemDetailList();

                    SERVICE_LINK_INFO slinkInfo = pRouteInfo.pServiceLink[i].slinkInfo;

                    // 표출문자열에서 HTML 태그 제거 후 '|' 앞부분만 사용
                    String rpsztmp2 = m_gApp.RemoveHTMLTag(slinkInfo.szStringText);
                    // Keeps only the text before the first '|'. "A|B" becomes "A".
                    if (rpsztmp2 != null && rpsztmp2.contains("|")) {
                        rpsztmp2 = rpsztmp2.substring(0, rpsztmp2.indexOf("|"));
                    }

                    temp.setTxtInfoName(rpsztmp2);
                    temp.setTbtCode(slinkInfo.nType);

                    if (slinkInfo.nType == 48) {
                        // Index 0 is excluded, and the index must be below nSACount before pSAInfo
                        // is read.
                        if (pRouteInfo.nSACount > slinkInfo.nSAIdx && slinkInfo.nSAIdx > 0) {
                            int saInfo = pRouteInfo.pSAInfo[slinkInfo.nSAIdx].nServiceInfo;
                            if (saInfo > 0) {
                                ArrayList<Integer> data = check_SAInfos(saInfo);
                                ArrayList<Integer> intentData = new ArrayList<>();
                                for (Integer item : data) {
                                    intentData.add(item.intValue());
                                }
                                temp.setM_intSaInfo(intentData);
                            }
                        }
                    }

                    temp.setSubInfo(String.format("Dist: %s | Time: %s", getTotalRemainDistStr(slinkInfo.nLength), getTotalTimeStr(slinkInfo.nTime)));
                    // Unlike GetRpResults(), the third value is this link's own time, not a
                    // running sum.
                    temp.setTimeDistInfo(getTotalTimeStr(slinkInfo.nTime), getTotalRemainDistStr(slinkInfo.nLength), slinkInfo.nTime);

                    double y = pRouteInfo.pServiceLink[i].wpGP.y;
                    String x = Double.toString(pRouteInfo.pServiceLink[i].wpGP.x);
                    String Y = Double.toString(y);
                    temp.setCoordX(x);
                    temp.setCoordY(Y);
                    temp.setM_nAngle(slinkInfo.nAngleIndex);

                    m_NextTbtListTemp.add(temp);
                }
                return m_NextTbtListTemp;
            }
        }

        return null;
    }


}
