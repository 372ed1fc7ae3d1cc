/*
 * A lazily created single instance. CreateInstance builds it from the first context it is given,
 * and later calls return that same instance. GetInstance returns null until CreateInstance has
 * run.
 */
package biz.garvoza.navi;

import android.content.Context;
import android.media.AudioManager;

/** Holds the audio service the engine's guidance sound plays through. */
public class NaviAudioHelper {
	private static NaviAudioHelper m_Instance;
	private final AudioManager m_AudioManager;

	private NaviAudioHelper(Context context) {
		m_AudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public static NaviAudioHelper CreateInstance(Context context) {
		if (m_Instance == null) m_Instance = new NaviAudioHelper(context);
		return m_Instance;
	}

	public static NaviAudioHelper GetInstance() { return m_Instance; }

	public AudioManager getAudioManager() { return m_AudioManager; }
}
