package biz.velmeno.anavi.util;

import biz.velmeno.anavi.R;

/**
 * 네비 이미지 매니저
 */
public class FatosResouceManager {

    /********************************************************************
     * 방향에 따른 나침반 이미지 리소스 ID 를 반환하는 함수 <br>
     *
     * @param heading
     *            방판에 따른 각도값
     * @return 나침반 Resource ID
     */
    public static int getCompassImageRes(int heading) {
        int imgCount = 0;

        int nIndex = 360 - heading;

        if (nIndex != 0 && nIndex <= 355) {
            imgCount = nIndex / 10;
            int nTemp = nIndex % 10;
            if (imgCount <= 35) {
                if (nTemp > 5) {
                    imgCount++;
                }
            }
        }

        return R.mipmap.biz_result_navi_compass_001 + imgCount;
    }

    public static int getNightCompassImageRes(int heading) {
        int imgCount = 0;

        int nIndex = 360 - heading;

        if (nIndex != 0 && nIndex <= 355) {
            imgCount = nIndex / 10;
            int nTemp = nIndex % 10;
            if (imgCount <= 35) {
                if (nTemp > 5) {
                    imgCount++;
                }
            }
        }

        return R.mipmap.biz_result_navi_night_compass_001 + imgCount;
    }

    public static int getBirdViewCompassImageRes(int heading) {
        int imgCount = 0;

        int nIndex = 360 - heading;

        if (nIndex != 0 && nIndex <= 355) {
            imgCount = nIndex / 10;
            int nTemp = nIndex % 10;
            if (imgCount <= 35) {
                if (nTemp > 5) {
                    imgCount++;
                }
            }
        }

        return R.mipmap.biz_result_navi_birdview_compass_001 + imgCount;
    }

    public static int getBirdViewNightCompassImageRes(int heading) {
        int imgCount = 0;

        int nIndex = 360 - heading;

        if (nIndex != 0 && nIndex <= 355) {
            imgCount = nIndex / 10;
            int nTemp = nIndex % 10;
            if (imgCount <= 35) {
                if (nTemp > 5) {
                    imgCount++;
                }
            }
        }

        return R.mipmap.biz_result_navi_birdview_night_compass_001 + imgCount;
    }

    /********************************************************************
     * 현재 안내 TBT 이미지 리소스 ID 를 반환하는 함수 <br>
     *
     * @param turnType
     * @return 현재 안내 TBT Resource ID
     */
    public static int getCurTbtImageRes(int turnType) {
        if (turnType >= 100 && turnType <= 200) {
            turnType = 55;
        } else if (turnType <= 0 || turnType >= 55) {
            return -1;
        }

        return R.mipmap.biz_result_navi_tbt_01 + turnType;
    }

    /********************************************************************
     * 다음 안내 TBT 이미지 리소스 ID 를 반환하는 함수 <br>
     *
     * @param turnType
     * @return 다음 안내 TBT Resource ID
     */
    public static int getNextTbtImageRes(int turnType) {
        if (turnType >= 100 && turnType <= 200) {
            turnType = 55;
        } else if (turnType <= 0 || turnType >= 55) {
            return -1;
        }

        return R.mipmap.biz_result_navi_tbt_small_01 + turnType;
    }

    public static final String TAG = "AMAP";

}
