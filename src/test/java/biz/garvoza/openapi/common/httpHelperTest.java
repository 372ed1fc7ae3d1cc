/*
 * Tests httpHelper against the local API server and an inline XML string. The tests cover reading
 * a plain http answer through the HttpsURLConnection that GetHttp returns, an error status that
 * makes getPBFData throw, and looking up tags in a parsed document.
 */
package biz.garvoza.openapi.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import biz.garvoza.navi.LocalApiServer;

import java.io.IOException;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.w3c.dom.Element;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class httpHelperTest {

    @Test
    public void plainHttpAnswerIsReadThroughTheHttpsConnectionType() throws Exception {
        String base = LocalApiServer.start();
        JSONObject params = new JSONObject().put("searchKeyword", "강남역").put("format", "json");

        // getParamString turns the JSON parameters into the query string placed after the question
        // mark.
        HttpsURLConnection conn = httpHelper.GetHttp(base + "/search/top/pois/autoComplete/?" + httpHelper.getParamString(params), "key");

        assertEquals(200, conn.getResponseCode());
        JSONObject res = new JSONObject(httpHelper.getJsonString(conn));
        assertEquals("강남역", res.getJSONObject("response").getJSONArray("suggestions").getJSONObject(0).getString("keyword"));
    }

    @Test
    public void errorStatusThrows() throws Exception {
        String base = LocalApiServer.start();
        try {
            // The route call gets only a start point and the server answers with an error status;
            // reaching fail() would mean no IOException was thrown.
            httpHelper.getPBFData(httpHelper.GetHttp(base + "/route/fatosRp.php?", new JSONObject().put("startX", 127.0).put("startY", 37.5), "key"));
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void contentFromNodeReadsTheFirstTagOrNothing() throws Exception {
        Element poi = httpHelper.getDocument("<poi><id>7</id><name>A</name><name>B</name><telNo/></poi>").getDocumentElement();

        // With two name tags only the first one's text is returned; an empty tag and an absent tag
        // both give an empty string.
        assertEquals("A", httpHelper.getContentFromNode(poi, "name"));
        assertEquals("", httpHelper.getContentFromNode(poi, "telNo"));
        assertEquals("", httpHelper.getContentFromNode(poi, "desc"));
    }
}
