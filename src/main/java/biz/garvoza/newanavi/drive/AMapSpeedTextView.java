/*
 * Shows the current speed in a TextView whose setText(String) passes the text straight to
 * TextView.
 */
package biz.garvoza.newanavi.drive;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The current speed on the drive screens.
 */
public class AMapSpeedTextView extends TextView {
	public AMapSpeedTextView(Context context) {
		super(context);
	}

	public AMapSpeedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This overloads, rather than overrides, setText(CharSequence): a String argument selects this
	 * method, which simply forwards the text.
	 */
	public void setText(String strSpeed) {
		super.setText(strSpeed);
	}
}
