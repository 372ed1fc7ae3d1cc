package biz.garvoza.auth;

/** The signed-in user of the route services. Nothing signs one in, so the user is not authorised. */
public class Users {
	private static boolean m_bAuth = false;

	public static boolean getAuth() { return m_bAuth; }
}
