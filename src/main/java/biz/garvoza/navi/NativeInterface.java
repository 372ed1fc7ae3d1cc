package biz.garvoza.navi;

import android.content.Context;

import biz.garvoza.tts.TTSNaviCallBack;

/** Parent of NaviInterface: creates the engine instance and holds the engine's callbacks. */
public class NativeInterface {
	private static boolean m_bInstance = false;
	private static NaviCallback m_Callback = null;
	private static TTSNaviCallBack m_TTSCallback = null;

	public static void CreateInstance(Context context) {
		if (!m_bInstance) NativeNavi.CreateInstance(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		m_bInstance = true;
	}

	public static boolean IsInstance() { return m_bInstance; }

	public static void SetCallback(NaviCallback callback) { m_Callback = callback; }

	public static NaviCallback GetCallback() { return m_Callback; }

	/** The engine speaks its guidance phrases through this callback. */
	public static void InitTTS(TTSNaviCallBack callback) { m_TTSCallback = callback; }

	public static TTSNaviCallBack GetTTSCallback() { return m_TTSCallback; }
}
