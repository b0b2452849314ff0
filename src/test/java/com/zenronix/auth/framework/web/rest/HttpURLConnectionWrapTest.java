/*
 * Drives HttpURLConnectionWrap against local JDK HttpServer instances built by serve. It checks
 * the configured charset and read timeout, a header callback on every verb, the InvokeException
 * messages for error statuses, and failover to a backup URL followed by the checking thread ending
 * on destroy. wrap and conf are fresh for each test, and destroy runs after each one.
 */
package com.zenronix.auth.framework.web.rest;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;

import remote.RemoteServiceStub;

public class HttpURLConnectionWrapTest {

    private final HttpURLConnectionWrap wrap = new HttpURLConnectionWrap();
    private final Map conf = new HashMap();

    /** Answers name, method, body and X-Token in GBK; a path ending in 403, 404 or 500 gets that status. */
    static HttpServer serve(final String name) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool keeps a sleeping /slow request from holding up other exchanges.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            if (path.endsWith("/slow")) {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                }
            }
            int status = path.endsWith("/403") ? 403 : path.endsWith("/404") ? 404 : path.endsWith("/500") ? 500 : 200;
            String token = ex.getRequestHeaders().getFirst("X-Token");
            // The reply joins name, method, body and X-Token with colons, for example 中POST:a:t1,
            // encoded as GBK.
            byte[] reply = (name + ex.getRequestMethod() + ":" + RemoteServiceStub.read(ex.getRequestBody()) + ":"
                    + (token == null ? "" : token)).getBytes("GBK");
            ex.sendResponseHeaders(status, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.start();
        return server;
    }

    static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    static String gbk(byte[] bytes) throws IOException {
        return new String(bytes, "GBK");
    }

    @After
    public void destroy() {
        wrap.destroy();
    }

    @Test
    public void restCallsWithConfiguration() throws Exception {
        HttpServer server = serve("中");
        // With charset GBK, the String-returning calls decode the reply themselves and match
        // directly. Calls returning byte[] are decoded here through gbk.
        conf.put("p.charset", "GBK");
        conf.put("p.readTimeout", "500");
        wrap.setArgsPrefix("p.");
        wrap.setConfMap(conf);
        wrap.init(url(server) + "/api");
        // The callback gets the connection before the request goes out and adds the header that
        // the server echoes as the last field.
        Restful.HttpCallback<HttpURLConnection> token = c -> c.setRequestProperty("X-Token", "t1");
        byte[] data = "a".getBytes(UTF_8);
        try {
            assertEquals("中GET::", gbk(wrap.get("/e")));
            assertEquals("中GET::t1", gbk(wrap.get("/e", token)));
            assertEquals("中POST:a:", gbk(wrap.post("/e", data)));
            assertEquals("中POST:a:t1", gbk(wrap.post("/e", data, token)));
            assertEquals("中PUT:a:", gbk(wrap.put("/e", data)));
            assertEquals("中PUT:a:t1", gbk(wrap.put("/e", data, token)));
            assertEquals("中DELETE::", gbk(wrap.delete("/e")));
            assertEquals("中DELETE::t1", gbk(wrap.delete("/e", token)));
            assertEquals("中POST:a:", wrap.post("/e", "a"));
            assertEquals("中POST:a:t1", wrap.post("/e", "a", token));
            assertEquals("中PUT:a:", wrap.put("/e", "a"));
            assertEquals("中PUT:a:t1", wrap.put("/e", "a", token));
            try {
                // /slow sleeps 1500 ms against a 500 ms read timeout, so InvokeException wraps a
                // SocketTimeoutException.
                wrap.post("/slow", "a");
                fail();
            } catch (InvokeException e) {
                assertTrue(e.getCause() instanceof SocketTimeoutException);
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void errorStatusesRaiseInvokeException() throws Exception {
        HttpServer server = serve("");
        wrap.init(url(server));
        String base = url(server);
        try {
            // For POST and PUT, a 404 or 403 becomes a message with the status and the full URL.
            // DELETE and GET report only the status text.
            assertInvokeError("HTTP Status 404: The requested resource(" + base + "/404) is not available.", () -> wrap.post("/404", "a"));
            assertInvokeError("HTTP Status 403: Access to the specified resource(" + base + "/403) has been forbidden.", () -> wrap.put("/403", "a".getBytes(UTF_8)));
            assertInvokeError("Internal Server Error", () -> wrap.delete("/500"));
            assertInvokeError("Not Found", () -> wrap.get("/404"));
        } finally {
            server.stop(0);
        }
    }

    /**
     * Passes only if call throws InvokeException with exactly this message. A normal return
     * reaches fail(), whose AssertionError is not caught here.
     */
    static void assertInvokeError(String message, Runnable call) {
        try {
            call.run();
            fail();
        } catch (InvokeException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void failsOverToBackupHost() throws Exception {
        HttpServer normal = serve("normal");
        HttpServer backup = serve("backup");
        conf.put("p.backUrls", url(backup) + "/other");
        conf.put("p.testUrl", "/ping");
        wrap.setArgsPrefix("p.");
        wrap.setConfMap(conf);
        wrap.init(url(normal));
        // A second init must leave the wrap working, since the GET below still has to reach the
        // normal server.
        wrap.init(url(normal));
        assertEquals("normalGET::", gbk(wrap.get("/who")));
        normal.stop(0);
        String who = null;
        // Failover is not immediate, so the loop retries every 200 ms for up to 30 seconds. A
        // success can only come from backup, because normal is stopped.
        for (long end = System.currentTimeMillis() + 30000; who == null && System.currentTimeMillis() < end; ) {
            try {
                who = gbk(wrap.get("/who"));
            } catch (InvokeException e) {
                Thread.sleep(200);
            }
        }
        backup.stop(0);
        assertEquals("backupGET::", who);

        // The thread field is private, so reflection reads it. join(10000) also returns on
        // timeout, which is why isAlive is checked afterwards.
        Field field = HttpURLConnectionWrap.class.getDeclaredField("httpClientHAThread");
        field.setAccessible(true);
        Thread check = (Thread) field.get(wrap);
        wrap.destroy();
        check.join(10000);
        assertFalse(check.isAlive());
    }
}
