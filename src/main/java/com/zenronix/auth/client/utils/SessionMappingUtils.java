/*
 * A process-wide map from session id to HttpSession, filled and emptied by LogoutSessionListener.
 * The map is synchronized, so each single put, remove or get is thread-safe on its own.
 */
package com.zenronix.auth.client.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

public class SessionMappingUtils {
	
	private static Map<String, HttpSession> sessionMapping = Collections.synchronizedMap(new HashMap<String, HttpSession>());
	
	
	public static void putSession(String sessionId, HttpSession session) {
		 sessionMapping.put(sessionId, session);
	}
	
	public static void removeSession(String sessionId) {
		sessionMapping.remove(sessionId);
	}
	
	public static HttpSession getSession(String sessionId) {
		return sessionMapping.get(sessionId);
	}
}
