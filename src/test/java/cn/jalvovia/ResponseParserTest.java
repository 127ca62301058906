/*
 * Runs StringResponseParser and ByteArrayResponseParser over real HttpURLConnections to a
 * StandInServer and checks the status code and body of each. It also checks that a failing request
 * makes the string parser throw.
 */
package cn.jalvovia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import cn.jalvovia.parser.ByteArrayResponseParser;
import cn.jalvovia.parser.StringResponseParser;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

    /**
     * openConnection on an http URL yields an HttpURLConnection, so the cast holds.
     */
    private static HttpURLConnection open(String url) throws IOException {
        return (HttpURLConnection) new URL(url).openConnection();
    }

    @Test
    public void parsersReadTheResponse() throws Exception {
        StandInServer server = new StandInServer("2.0", "0", "apk".getBytes(), "token");
        try {
            String version = server.url() + "/twbpm/erweima/getVersion.jsp?mobileType=android";
            HttpResult<String> text = new StringResponseParser().parse(open(version), new HashMap<>());
            assertEquals(200, text.getCode());
            // The body is JSON text whose versionNumber is the server's first constructor
            // argument.
            assertEquals("2.0", new JSONObject(text.getBody()).getString("versionNumber"));

            HttpResult<byte[]> bytes = new ByteArrayResponseParser().parse(open(server.url() + StandInServer.APK_PATH), new HashMap<>());
            assertEquals(200, bytes.getCode());
            assertArrayEquals("apk".getBytes(), bytes.getBody());

            // Without the mobileType parameter, parse must end in an IOException.
            assertThrows(IOException.class, () -> new StringResponseParser().parse(open(server.url() + "/twbpm/erweima/getVersion.jsp"), new HashMap<>()));
        } finally {
            // Runs even when an assertion fails, so the server never outlives the test.
            server.stop();
        }
    }
}
