/*
 * Provides no-op logging calls for the v, d, i, w and e levels, with overloads taking a tag or a
 * Context; each body is empty, so nothing is written or kept.
 */
package biz.garvoza.newanavi.manager;

import android.content.Context;

public class AMapLog {
	public final static void v(String tag, String text) {
	}

	public final static void d(String tag, String text) {
	}

	public final static void i(String tag, String text) {
	}

	public final static void w(String tag, String text) {
	}

	public final static void e(String tag, String text) {
	}

	public final static void v(Context context, String text) {
	}

	public final static void d(Context context, String text) {
	}

	public final static void i(Context context, String text) {
	}

	public final static void w(Context context, String text) {
	}

	public final static void e(Context context, String text) {
	}
}
