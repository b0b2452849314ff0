/*
 * Runs the example Jetty server on a free port for each test and drives it over HTTP. One test
 * opens a session, posts a sign-out message for it, and checks both the reply and that the session
 * is gone. Another checks the error replies to malformed messages. A third fills the shared
 * SessionMappingUtils map from four threads at once.
 */
package com.zenronix.auth.client.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenronix.auth.client.utils.SessionMappingUtils;
import com.zenronix.auth.example.LogoutExample;
import com.zenronix.auth.framework.web.rest.HttpURLConnectionWrap;

import java.net.CookieHandler;
import java.lang.reflect.Proxy;
import java.net.CookieManager;

import javax.servlet.http.HttpSession;

import org.eclipse.jetty.server.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LogoutServletTest {

	private Server server;
	private final HttpURLConnectionWrap http = new HttpURLConnectionWrap();

	@Before
	public void start() throws Exception {
		server = LogoutExample.start(0);
		http.init("http://127.0.0.1:" + server.getURI().getPort());
		// A default CookieManager makes HttpURLConnection keep the session cookie, so the second
		// /session call returns the same id. stop resets it to null so that later tests start
		// without cookies.
		CookieHandler.setDefault(new CookieManager());
	}

	@After
	public void stop() throws Exception {
		CookieHandler.setDefault(null);
		http.destroy();
		server.stop();
	}

	private JSONObject tcpCont(String body) {
		return JSON.parseObject(http.post("/logout", body)).getJSONObject("TcpCont");
	}

	@Test
	public void logoutInvalidatesTheMappedSession() {
		String id = new String(http.get("/session")).trim();
		assertNotNull(SessionMappingUtils.getSession(id));
		assertEquals(id, new String(http.get("/session")).trim());

		String reply = http.post("/logout", "{\"TcpCont\":{\"TransactionID\":\"T1\"},\"SvcCont\":{\"SOO\":[{\"PUB_REQ\":{\"TYPE\":\"logout-service\"},"
				+ "\"SESSION_ID\":\"" + id + "\",\"COM.ZENRONIX.SVC_TOKEN\":\"st-1\"}]}}");
		JSONObject res = JSON.parseObject(reply);
		assertEquals("0", res.getJSONObject("TcpCont").getString("RspCode"));
		assertEquals("T1", res.getJSONObject("TcpCont").getString("TransactionID"));
		JSONObject soo = res.getJSONObject("SvcCont").getJSONArray("SOO").getJSONObject(0);
		assertEquals("logout-service", soo.getJSONObject("PUB_RES").getString("TYPE"));
		assertNull(soo.get("PUB_REQ"));
		assertEquals(id, soo.getString("SESSION_ID"));
		assertNull(SessionMappingUtils.getSession(id));
		// The cookie now names an invalidated session, so /session opens a new one with a
		// different id.
		assertNotEquals(id, new String(http.get("/session")).trim());
	}

	@Test
	public void logoutErrorsAnswerRspCode1() {
		// Each malformed body gets RspCode 1, and the description names the first missing part,
		// checked in order: TcpCont, then SvcCont, then an empty SOO list.
		JSONObject tcp = tcpCont("{bad");
		assertEquals("1", tcp.getString("RspCode"));
		assertNotNull(tcp.getString("RspDesc"));
		assertEquals("Protocol Error[Request TcpCont is null]", tcpCont("{}").getString("RspDesc"));
		tcp = tcpCont("{\"TcpCont\":{}}");
		assertEquals("1", tcp.getString("RspCode"));
		assertEquals("SvcCont is null", tcp.getString("RspDesc"));
		assertEquals("SOO is null", tcpCont("{\"TcpCont\":{},\"SvcCont\":{\"SOO\":[]}}").getString("RspDesc"));
	}

	@Test(timeout = 30000)
	public void sessionMapKeepsSessionsCreatedOnManyThreads() throws Exception {
		// A dynamic proxy whose handler returns null is enough, since the map only stores the
		// reference.
		final HttpSession session = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { HttpSession.class }, (p, m, a) -> null);
		Thread[] threads = new Thread[4];
		for (int t = 0; t < threads.length; t++) {
			// Distinct prefixes give 4 × 50000 = 200000 distinct keys, so every key must survive
			// the concurrent puts.
			final String prefix = "race-" + t + "-";
			threads[t] = new Thread(() -> {
				for (int i = 0; i < 50000; i++) {
					SessionMappingUtils.putSession(prefix + i, session);
				}
			});
			threads[t].start();
		}
		for (Thread thread : threads) {
			thread.join();
		}
		for (int t = 0; t < threads.length; t++) {
			for (int i = 0; i < 50000; i++) {
				assertNotNull(SessionMappingUtils.getSession("race-" + t + "-" + i));
				// Removing each key keeps the static map from carrying 200000 entries into later
				// tests.
				SessionMappingUtils.removeSession("race-" + t + "-" + i);
			}
		}
	}
}
