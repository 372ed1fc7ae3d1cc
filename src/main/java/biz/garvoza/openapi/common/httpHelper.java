package biz.garvoza.openapi.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.cert.Certificate;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * HTTP and XML helpers of the route and search API client. Requests carry the API key in the
 * "appKey" header; a connection that cannot be opened comes back as null.
 */
public class httpHelper {
	private static final int TIMEOUT = 10000;

	/** "k1=v1&k2=v2" with URL-encoded values. */
	public static String getParamString(JSONObject params) {
		StringBuilder sb = new StringBuilder();
		Iterator<String> keys = params.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			try {
				sb.append(sb.length() > 0 ? "&" : "").append(key).append('=').append(URLEncoder.encode(String.valueOf(params.opt(key)), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return sb.toString();
	}

	/** Text of the first element named tag below element, or "" when there is none. */
	public static String getContentFromNode(Element element, String tag) {
		NodeList list = element.getElementsByTagName(tag);
		if (list.getLength() == 0 || list.item(0).getFirstChild() == null) return "";
		return list.item(0).getFirstChild().getNodeValue();
	}

	/** Parses an XML answer. */
	public static Document getDocument(String strXml) throws IOException {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(strXml.getBytes("UTF-8")));
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private static HttpURLConnection open(String strUrl, String strApiKey, String strMethod) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(strUrl).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(strMethod);
			conn.setRequestProperty("Accept", "application/json");
			if (strApiKey != null) conn.setRequestProperty("appKey", strApiKey);
			return conn;
		} catch (IOException e) {
			return null;
		}
	}

	/** GET strUrl; a plain http address is served through the same HttpsURLConnection type. */
	public static HttpsURLConnection GetHttp(String strUrl, String strApiKey) {
		HttpURLConnection conn = open(strUrl, strApiKey, "GET");
		if (conn == null || conn instanceof HttpsURLConnection) return (HttpsURLConnection) conn;
		return new PlainConnection(conn);
	}

	/** GET strUrl followed by the parameters. */
	public static HttpURLConnection GetHttp(String strUrl, JSONObject params, String strApiKey) {
		return open(strUrl + getParamString(params), strApiKey, "GET");
	}

	/** POST the parameters as a JSON body. */
	public static HttpURLConnection PostHttp(String strUrl, JSONObject params, String strApiKey) {
		HttpURLConnection conn = open(strUrl, strApiKey, "POST");
		if (conn == null) return null;
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(params.toString().getBytes("UTF-8"));
		} catch (IOException e) {
			return null;
		}
		return conn;
	}

	public static String getJsonString(HttpURLConnection conn) throws IOException {
		return new String(getPBFData(conn).toByteArray(), "UTF-8");
	}

	/** The whole response body; an HTTP error status throws IOException. */
	public static ByteArrayOutputStream getPBFData(HttpURLConnection conn) throws IOException {
		if (conn == null) throw new IOException("no connection");
		try (InputStream in = conn.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
			return out;
		}
	}

	/** An http connection seen as HttpsURLConnection: it has no TLS session. */
	private static class PlainConnection extends HttpsURLConnection {
		private final HttpURLConnection m_Conn;

		PlainConnection(HttpURLConnection conn) { super(conn.getURL()); m_Conn = conn; }

		@Override public void connect() throws IOException { m_Conn.connect(); }
		@Override public void disconnect() { m_Conn.disconnect(); }
		@Override public boolean usingProxy() { return m_Conn.usingProxy(); }
		@Override public int getResponseCode() throws IOException { return m_Conn.getResponseCode(); }
		@Override public InputStream getInputStream() throws IOException { return m_Conn.getInputStream(); }
		@Override public OutputStream getOutputStream() throws IOException { return m_Conn.getOutputStream(); }
		@Override public InputStream getErrorStream() { return m_Conn.getErrorStream(); }
		@Override public String getCipherSuite() { throw new IllegalStateException("not a TLS connection"); }
		@Override public Certificate[] getLocalCertificates() { return null; }
		@Override public Certificate[] getServerCertificates() { throw new IllegalStateException("not a TLS connection"); }
	}
}
