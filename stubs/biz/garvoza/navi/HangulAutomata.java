package biz.garvoza.navi;

import java.util.ArrayList;

/**
 * Stand-in part of the native engine (see NativeNavi): the Korean input automata. Keys are Hangul
 * compatibility jamo (U+3131 to U+3163); it composes one syllable at a time. Result bits are the
 * keyboard's: 1 composition changed, 2 a syllable was completed, 4 use the key as typed, 8 the
 * composition starts a new character.
 */
class HangulAutomata {
	static final int COMPOSITION = 1, COMPLETE = 2, USE_INPUT = 4, APPEND = 8;

	private static final String CHO = "ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ";
	private static final String JONG = " ㄱㄲㄳㄴㄵㄶㄷㄹㄺㄻㄼㄽㄾㄿㅀㅁㅂㅄㅅㅆㅇㅈㅊㅋㅌㅍㅎ";
	private static final String[] VOWEL_PAIRS = { "ㅗㅏㅘ", "ㅗㅐㅙ", "ㅗㅣㅚ", "ㅜㅓㅝ", "ㅜㅔㅞ", "ㅜㅣㅟ", "ㅡㅣㅢ", "ㅏㅣㅐ", "ㅑㅣㅒ", "ㅓㅣㅔ", "ㅕㅣㅖ", "ㅘㅣㅙ", "ㅝㅣㅞ" };
	// keypads of the in-app keyboard (m_nType 0 Naratgul, 1 ChunJiIn): a digit key gives the first
	// jamo of its group, the same key again the next one
	private static final String[] NARATGUL = { "ㅡ", "ㄱ", "ㄴ", "ㅏㅓ", "ㄹ", "ㅁ", "ㅗㅜ", "ㅅ", "ㅇ", "ㅣ" };
	private static final String[] CHUNJIIN = { "ㅇㅁ", "ㅣ", "ㆍ", "ㅡ", "ㄱㅋㄲ", "ㄴㄹ", "ㄷㅌㄸ", "ㅂㅍㅃ", "ㅅㅎㅆ", "ㅈㅊㅉ" };
	// ChunJiIn vowels from the strokes ㅣ, ㆍ and ㅡ (ᆢ: two dots waiting for a stroke)
	private static final String[] STROKE_VOWELS = { "ㅣㆍㅏ", "ㅏㆍㅑ", "ㆍㅣㅓ", "ᆢㅣㅕ", "ㆍㅡㅗ", "ᆢㅡㅛ", "ㅡㆍㅜ", "ㅜㆍㅠ", "ㆍㆍᆢ",
			"ㅏㅣㅐ", "ㅑㅣㅒ", "ㅓㅣㅔ", "ㅕㅣㅖ", "ㅡㅣㅢ", "ㅗㅣㅚ", "ㅚㆍㅘ", "ㅘㅣㅙ", "ㅠㅣㅝ", "ㅝㅣㅞ", "ㅜㅣㅟ" };
	private int m_nLastKey = -1;
	private static final String[] JONG_PAIRS = { "ㄱㅅㄳ", "ㄴㅈㄵ", "ㄴㅎㄶ", "ㄹㄱㄺ", "ㄹㅁㄻ", "ㄹㅂㄼ", "ㄹㅅㄽ", "ㄹㅌㄾ", "ㄹㅍㄿ", "ㄹㅎㅀ", "ㅂㅅㅄ" };
	private static final String[] STROKES = { "ㄱㅋ", "ㄴㄷ", "ㄷㅌ", "ㅁㅂ", "ㅂㅍ", "ㅅㅈ", "ㅈㅊ", "ㅇㅎ", "ㅏㅑ", "ㅓㅕ", "ㅗㅛ", "ㅜㅠ" };
	private static final String[] DOUBLES = { "ㄱㄲ", "ㄷㄸ", "ㅂㅃ", "ㅅㅆ", "ㅈㅉ" };

	/** One composing state: initial, medial and final jamo (0 when absent). */
	private static class State {
		final char cho, jung, jong;
		State(char cho, char jung, char jong) { this.cho = cho; this.jung = jung; this.jong = jong; }
	}

	private final ArrayList<State> m_History = new ArrayList<State>();
	private String m_strComplete = "";
	boolean m_bKoreanMode = false;
	int m_nType = 0;

	private static boolean isVowel(char c) { return c >= 'ㅏ' && c <= 'ㅣ'; }

	private static boolean isDot(char c) { return c == 'ㆍ' || c == 'ᆢ'; }

	private static boolean isConsonant(char c) { return c >= 'ㄱ' && c <= 'ㅎ'; }

	private static char pair(String[] table, char a, char b) {
		for (String p : table) if (p.charAt(0) == a && p.charAt(1) == b) return p.charAt(2);
		return 0;
	}

	private static char map(String[] table, char a) {
		for (String p : table) if (p.charAt(0) == a) return p.charAt(1);
		return 0;
	}

	private State cur() { return m_History.isEmpty() ? null : m_History.get(m_History.size() - 1); }

	private static String text(State s) {
		if (s == null) return "";
		if (s.cho != 0 && isDot(s.jung)) return String.valueOf(s.cho);
		if (s.cho != 0 && s.jung != 0 && CHO.indexOf(s.cho) >= 0)
			return String.valueOf((char) (0xAC00 + (CHO.indexOf(s.cho) * 21 + (s.jung - 'ㅏ')) * 28 + (s.jong == 0 ? 0 : JONG.indexOf(s.jong))));
		StringBuilder sb = new StringBuilder();
		for (char c : new char[] { s.cho, s.jung, s.jong }) if (c != 0) sb.append(c);
		return sb.toString();
	}

	String getString(boolean bComplete) { return bComplete ? m_strComplete : text(cur()); }

	void finish() { m_History.clear(); m_strComplete = ""; m_nLastKey = -1; }

	/** A digit key of the keypad of the automata type. */
	int key(char digit) {
		String group = (m_nType == 1 ? CHUNJIIN : NARATGUL)[digit - '0'];
		State s = cur();
		boolean again = digit == m_nLastKey && s != null;
		m_nLastKey = digit;
		m_strComplete = "";
		if (again && group.length() > 1) {
			// the same key again: its next jamo in place of the last one
			String[] cycle = new String[group.length()];
			for (int i = 0; i < cycle.length; i++) cycle[i] = "" + group.charAt(i) + group.charAt((i + 1) % cycle.length);
			return replaceLast(cycle);
		}
		char c = group.charAt(0);
		if (m_nType == 1 && (c == 'ㅣ' || c == 'ㆍ' || c == 'ㅡ')) {
			char next = s == null || s.jong != 0 ? 0 : pair(STROKE_VOWELS, s.jung, c);
			if (next != 0) {
				m_History.add(new State(s.cho, next, (char) 0));
				return COMPOSITION;
			}
			if (c == 'ㆍ') {
				if (s != null && s.cho != 0 && s.jung == 0 && s.jong == 0) {
					m_History.add(new State(s.cho, c, (char) 0));
					return COMPOSITION;
				}
				return start(s, new State((char) 0, c, (char) 0));
			}
		}
		int ret = input(c);
		m_nLastKey = digit;
		return ret;
	}

	private int replaceLast(String[] table) {
		State s = cur();
		State next = null;
		if (s.jong != 0 && map(table, s.jong) != 0) next = new State(s.cho, s.jung, map(table, s.jong));
		else if (s.jong == 0 && s.jung != 0 && map(table, s.jung) != 0) next = new State(s.cho, map(table, s.jung), (char) 0);
		else if (s.jong == 0 && s.jung == 0 && map(table, s.cho) != 0) next = new State(map(table, s.cho), (char) 0, (char) 0);
		if (next == null || (next.jong != 0 && JONG.indexOf(next.jong) <= 0)) return 0;
		m_History.add(next);
		return COMPOSITION;
	}

	private int start(State completed, State... states) {
		m_strComplete = completed == null ? "" : text(completed);
		m_History.clear();
		m_History.add(null);
		for (State s : states) m_History.add(s);
		return (completed == null ? 0 : COMPLETE) | COMPOSITION | APPEND;
	}

	/** A key: a jamo composes; any other key ends the syllable and is used as typed. */
	int input(char c) {
		State s = cur();
		m_strComplete = "";
		if (c >= '0' && c <= '9' && m_nType <= 1) return key(c);
		m_nLastKey = -1;
		if (!isVowel(c) && !isConsonant(c)) {
			finish();
			return USE_INPUT;
		}
		if (s == null) return start(null, isVowel(c) ? new State((char) 0, c, (char) 0) : new State(c, (char) 0, (char) 0));
		State next = null;
		if (isVowel(c)) {
			if (s.jong != 0) {
				// the final consonant moves to the new syllable: 각 + ㅏ = 가 가
				char first = 0, last = s.jong;
				for (String p : JONG_PAIRS) if (p.charAt(2) == s.jong) { first = p.charAt(0); last = p.charAt(1); }
				State left = new State(s.cho, s.jung, first);
				return start(left, new State(last, (char) 0, (char) 0), new State(last, c, (char) 0));
			}
			if (s.jung == 0 && CHO.indexOf(s.cho) >= 0) next = new State(s.cho, c, (char) 0);
			else if (s.jung != 0 && pair(VOWEL_PAIRS, s.jung, c) != 0) next = new State(s.cho, pair(VOWEL_PAIRS, s.jung, c), (char) 0);
		} else if (s.cho != 0 && isVowel(s.jung)) {
			if (s.jong == 0 && JONG.indexOf(c) > 0) next = new State(s.cho, s.jung, c);
			else if (s.jong != 0 && pair(JONG_PAIRS, s.jong, c) != 0) next = new State(s.cho, s.jung, pair(JONG_PAIRS, s.jong, c));
		}
		if (next == null) return start(s, isVowel(c) ? new State((char) 0, c, (char) 0) : new State(c, (char) 0, (char) 0));
		m_History.add(next);
		return COMPOSITION;
	}

	/** Changes the last jamo of the syllable by table (an added stroke or a doubled consonant). */
	int modify(boolean bDouble) {
		State s = cur();
		if (s == null) return 0;
		String[] table = bDouble ? DOUBLES : STROKES;
		State next = null;
		if (s.jong != 0 && map(table, s.jong) != 0 && JONG.indexOf(map(table, s.jong)) > 0) next = new State(s.cho, s.jung, map(table, s.jong));
		else if (s.jong == 0 && s.jung != 0 && map(table, s.jung) != 0) next = new State(s.cho, map(table, s.jung), (char) 0);
		else if (s.jong == 0 && s.jung == 0 && map(table, s.cho) != 0) next = new State(map(table, s.cho), (char) 0, (char) 0);
		if (next == null) return 0;
		m_History.add(next);
		return COMPOSITION;
	}

	/** Removes the last jamo; 0 when nothing is composing (the caller deletes a character). */
	int backspace() {
		m_strComplete = "";
		if (cur() == null) return 0;
		m_History.remove(m_History.size() - 1);
		if (cur() == null) m_History.clear();
		return COMPOSITION;
	}
}
