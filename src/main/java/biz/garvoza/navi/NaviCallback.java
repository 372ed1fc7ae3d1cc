package biz.garvoza.navi;

import android.os.Handler;

/**
 * The engine's callback into the app: each new guidance sample is posted to the handler
 * (what 0 for a GPS sample, 1 for a simulated one).
 */
public class NaviCallback {
	private final Handler m_Handler;

	public NaviCallback(Handler handler) {
		m_Handler = handler;
	}

	public void onRouteGuidance(boolean bSimulation) {
		if (m_Handler != null) m_Handler.sendEmptyMessage(bSimulation ? 1 : 0);
	}
}
