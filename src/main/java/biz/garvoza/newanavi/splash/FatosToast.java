/*
 * Shows app-wide toast messages in fixed colour schemes, one at a time, because each new message
 * cancels the one still showing. CreateInstance must run first; until it stores a context, every
 * Show call returns without showing anything. Each colour variant passes its background, text
 * colour and duration to show. show builds a padded, centred TextView as the toast's view and
 * posts that work to the stored activity's UI thread, or runs it on the calling thread when no
 * activity was given.
 */
package biz.garvoza.newanavi.splash;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The app's toasts: one message at a time, in yellow (information), red (error), transparent
 * dark (map modes) or green (start position set). CreateInstance names the application context
 * and the activity on whose thread they show.
 */
public class FatosToast {
	private static Context	m_Context	= null;
	private static Activity	m_Activity	= null;
	/**
	 * The last toast shown, kept so that the next one can cancel it; only the runnable in show
	 * reads or writes it.
	 */
	private static Toast	m_Toast		= null;

	public static void CreateInstance(Context context, Activity activity) {
		m_Context = context;
		m_Activity = activity;
	}

	public static void ShowFatos(String strMsg) {
		show(strMsg, Color.DKGRAY, Color.WHITE, Toast.LENGTH_LONG);
	}

	public static void ShowFatosYellow(String strMsg) {
		show(strMsg, Color.YELLOW, Color.BLACK, Toast.LENGTH_LONG);
	}

	public static void ShowFatosYellowShort(String strMsg) {
		show(strMsg, Color.YELLOW, Color.BLACK, Toast.LENGTH_SHORT);
	}

	public static void ShowFatosRed(String strMsg) {
		show(strMsg, Color.RED, Color.WHITE, Toast.LENGTH_LONG);
	}

	public static void ShowFatosTrans(String strMsg) {
		show(strMsg, Color.argb(0xB0, 0, 0, 0), Color.WHITE, Toast.LENGTH_SHORT);
	}

	public static void ShowFatosSetStartPos(String strMsg) {
		show(strMsg, Color.rgb(0x2E, 0x7D, 0x32), Color.WHITE, Toast.LENGTH_LONG);
	}

	private static void show(final String strMsg, final int nBackColor, final int nTextColor, final int nDuration) {
		if (m_Context == null) {
			return;
		}
		Runnable r = new Runnable() {
			@Override
			public void run() {
				// Cancelling first stops toasts from queuing behind each other, so a burst of
				// calls ends up showing only the latest message.
				if (m_Toast != null) {
					m_Toast.cancel();
				}
				m_Toast = Toast.makeText(m_Context, strMsg, nDuration);
				TextView view = new TextView(m_Context);
				view.setText(strMsg);
				view.setTextColor(nTextColor);
				view.setBackgroundColor(nBackColor);
				view.setPadding(24, 16, 24, 16);
				view.setGravity(Gravity.CENTER);
				m_Toast.setView(view);
				m_Toast.show();
			}
		};
		if (m_Activity != null) {
			m_Activity.runOnUiThread(r);
		} else {
			r.run();
		}
	}
}
