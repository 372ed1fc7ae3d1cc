/*
 * Wraps four what3words v3 calls: words to coordinates, coordinates to words, autosuggest and grid
 * section. Each method builds a GET URL carrying the API key and a language code and passes it to
 * getData. getData returns the raw response body as a string for the caller to parse. It returns
 * "W3W_RESULT_FALSE" for any non-200 status and an empty string when the URL or the connection
 * fails.
 */
package biz.velmeno.anavi.w3w;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;

public class What3WordsV3
{
	// The setting anavi.server.url, where given when the client is made, points it at that server's w3w/v3/ (this machine).
	private final String BASE_URL = System.getProperty("anavi.server.url") == null ? "https://api.what3words.com/v3/" : System.getProperty("anavi.server.url") + "/w3w/v3/";
	
	private static final String W3W_API_KEY = "YOUR_W3W_API_KEY";
		
	// Retrieve the lat/lon for three words
	public String w3wToCoord(String words, int nLanguage)
	{ 
		String caURLEncodedString = "";		
		try
		{ 
			// UTF-8 is always supported, so this catch is not expected to run; encoding turns
			// spaces into '+' and escapes non-ASCII letters.
			caURLEncodedString = URLEncoder.encode(words , "UTF-8");		
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
				
		final String finalURL = BASE_URL + "convert-to-coordinates" + "?words=" + caURLEncodedString+ "&key=" + W3W_API_KEY + "&language=" + getLanguage(nLanguage);		
		
		return getData(finalURL);
	}

	// Retrieve three words for a lat/lon
	public String coordToW3w(String longtiude, String latitude, int nLanguage)
	{ 
		// Latitude goes first even though the method takes longitude first: coordToW3w("127.0",
		// "37.5", 0) sends coordinates=37.5,127.0 with language ko.
		final String finalURL = BASE_URL + "convert-to-3wa" + "?coordinates=" + latitude + "," + longtiude + "&key=" + W3W_API_KEY + "&language=" + getLanguage(nLanguage);
		
		return getData(finalURL);
	}
	
	// Autosuggest three words
	public String autoSuggestW3w(String words,  int nLanguage)
	{ 
		String caURLEncodedString = "";		
		try
		{ 
			caURLEncodedString = URLEncoder.encode(words , "UTF-8");		
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		
		// The number of suggestions asked for is fixed at 20.
		final String finalURL = BASE_URL + "autosuggest" + "?input=" + caURLEncodedString+ "&n-results=" + 20 + "&key=" + W3W_API_KEY + "&language=" + getLanguage(nLanguage);
		
		return getData(finalURL);
	}
		
	// Retrieve the grid section inside a bounding box
	public String getGridSection(String left, String top, String right, String bottom, int nLanguage)
	{ 
		// The box is sent as top,left,bottom,right, which is one corner's latitude and longitude
		// followed by the opposite corner's.
		final String finalURL = BASE_URL + "grid-section" + "?key=" + W3W_API_KEY + "&bounding-box=" + top + "," + left + "," + bottom + "," + right + "&format=json"+ "&language=" + getLanguage(nLanguage);
		
		return getData(finalURL);
	}
	
	private String getData(String url)
	{
		String result = "";
		HttpURLConnection connection = null;
		BufferedReader br = null;
		
		try
		{
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Cache-Control", "no-cache");
			// Both the connection and each read time out after 5 seconds.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);

			// start connection
			if (connection.getResponseCode() == 200)
			{
				// Lines are joined without separators, so any line breaks in the body are dropped.
				Charset utf8 = Charset.forName("UTF-8");
				br = new BufferedReader(new InputStreamReader(connection.getInputStream(), utf8));
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = br.readLine()) != null) 
				{
					sb.append(line);
				}
				
				result = sb.toString();
				br.close();
				connection.disconnect();
			}
			else
			{
				// The finally block below still runs for this early return and disconnects the
				// connection.
				return "W3W_RESULT_FALSE";
			}
		}
		catch (MalformedURLException e)
		{
			// URL and I/O errors are only printed, and the method then returns the empty string.
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Runs on every path; on success the reader is already closed, and closing it again
			// has no effect.
			if (br != null)
			{
				try
				{
					br.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if (connection != null)
			{
				connection.disconnect();
			}
		}
		
		return result;
	}
	
	private String getLanguage(int nLanguage)
	{
		// 0 selects Korean, and any other value selects English.
		return nLanguage == 0 ? "ko" : "en";
	}
}
