/*
 * Exercises the OkHttp-backed HttpHandler against a JDK HttpServer on the loopback address. The
 * server echoes the request method, the X-Test header and the body with status 201. One POST
 * therefore shows that the header, body, response text and status code all pass through. After the
 * server stops, the same handler's GET must fail with an SSError.
 */
package my.com.elnefen.SSMobileHttpEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import my.com.elnefen.SSMobileHttpEngine.integration.HttpHandler;
import my.com.elnefen.SSMobileHttpEngine.integration.HttpHandlerType;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.logging.DiscardLogger;

import org.junit.Test;

public class HttpHandlerTest {

    private static HttpHandler newHandler() {
        return HttpHandler.init(new HttpAPI(new DiscardLogger(), new DiscardLogger(), HttpHandlerType.HttpHandlerTypeOKHttp, false, false, null));
    }

    @Test
    public void postsToLocalServerAndReturnsItsAnswerOrAnErrorWhenItIsGone() throws Exception {
        // Port 0 lets the system choose a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/s", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Test") + " " + body).getBytes(StandardCharsets.UTF_8);
            // Using 201 rather than 200 shows that getHttpStatusCode reports the status actually
            // received.
            exchange.sendResponseHeaders(201, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/s";
        HttpHandler handler = newHandler();
        try {
            handler.setHttpHeader("X-Test", "h1");
            assertEquals("POST h1 {\"a\":1}", handler.doHttpPost(url, "{\"a\":1}"));
            assertEquals(Integer.valueOf(201), handler.getHttpStatusCode());
        } finally {
            server.stop(0);
        }
        try {
            handler.doHttpGet(url);
            fail("a stopped server must give an error");
        } catch (SSError error) {
            // With nothing listening on the port any more, the handler raises code -1004.
            assertEquals("-1004", error.getCode());
        }
    }
}
