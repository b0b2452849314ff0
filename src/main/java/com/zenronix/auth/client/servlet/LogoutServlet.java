/*
 * Ends the local session whose id arrives in a sign-out message, finding it through the
 * SessionMappingUtils map.
 */
package com.zenronix.auth.client.servlet;

import com.zenronix.auth.client.utils.SessionMappingUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 单点注销：使注销报文中SESSION_ID对应的本地会话失效，需同时注册LogoutSessionListener
 */
public class LogoutServlet extends AbstractLogoutServlet {

	private static final long serialVersionUID = 1L;

	public void clearLocalSessionInfo(String sessionId, String serviceToken, HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = SessionMappingUtils.getSession(sessionId);
		// An id with no mapped session leaves nothing to invalidate, so the call returns without
		// effect.
		if (session != null) {
			session.invalidate();
		}
	}
}
