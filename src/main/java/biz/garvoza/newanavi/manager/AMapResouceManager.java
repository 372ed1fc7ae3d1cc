package biz.garvoza.newanavi.manager;

import biz.garvoza.R;

/**
 * Image resources of the guidance screens: compass by heading, and current/next turn (TBT) image
 * by turn type. The turn images have consecutive ids, so the type is added to the first id; the
 * second argument (sub type, angle or lane info that callers have) picks no other image.
 */
public class AMapResouceManager {

	private static int getCompassIndex(int heading) {
		int imgCount = 0;
		int nIndex = 360 - heading;
		if (nIndex != 0 && nIndex <= 355) {
			imgCount = nIndex / 10;
			if (imgCount <= 35 && nIndex % 10 > 5) {
				imgCount++;
			}
		}
		return imgCount;
	}

	public static int getCompassImageRes(int heading) {
		return R.mipmap.biz_result_navi_compass_001 + getCompassIndex(heading);
	}

	public static int getBirdViewCompassImageRes(int heading) {
		return R.mipmap.biz_result_navi_birdview_compass_001 + getCompassIndex(heading);
	}

	private static int getTbtIndex(int turnType) {
		if (turnType >= 100 && turnType <= 200) {
			return 55;
		} else if (turnType <= 0 || turnType >= 55) {
			return -1;
		}
		return turnType;
	}

	public static int getCurTbtImageRes(int turnType, int nSubType) {
		int nIndex = getTbtIndex(turnType);
		return nIndex < 0 ? -1 : R.mipmap.biz_result_navi_tbt_01 + nIndex;
	}

	public static int getNextTbtImageRes(int turnType, int nSubType) {
		int nIndex = getTbtIndex(turnType);
		return nIndex < 0 ? -1 : R.mipmap.biz_result_navi_tbt_small_01 + nIndex;
	}

	public static int getCurTbtImageResOutSide(int turnType, int nSubType) {
		return getCurTbtImageRes(turnType, nSubType);
	}

	public static int getNextTbtImageResOutSide(int turnType, int nSubType) {
		return getNextTbtImageRes(turnType, nSubType);
	}

	public static int getCurTbtImageRes_Onemap(int turnType, int nSubType) {
		return getCurTbtImageRes(turnType, nSubType);
	}

	public static int getNextTbtImageRes_Onemap(int turnType, int nSubType) {
		return getNextTbtImageRes(turnType, nSubType);
	}
}
