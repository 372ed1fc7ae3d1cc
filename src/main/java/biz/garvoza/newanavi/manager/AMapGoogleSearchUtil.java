package biz.garvoza.newanavi.manager;

import android.content.Context;

/**
 * The map search under the name its callers use: the same requests, handlers and address
 * look-ups as AMapFatosSearchUtil.
 */
public class AMapGoogleSearchUtil extends AMapFatosSearchUtil {
	public AMapGoogleSearchUtil() {
	}

	public AMapGoogleSearchUtil(Context context) {
		super(context);
	}
}
