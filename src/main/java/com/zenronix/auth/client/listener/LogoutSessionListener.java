/*
 * Keeps SessionMappingUtils in step with the container: each session is registered under its id
 * when it is created and removed when it is destroyed, so other code can look a session up by id
 * alone.
 */
package com.zenronix.auth.client.listener;

import com.zenronix.auth.client.utils.SessionMappingUtils;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class LogoutSessionListener implements HttpSessionListener {
	
	public void sessionCreated(HttpSessionEvent event) {
		HttpSession session = event.getSession();
		if (null != session) {
			SessionMappingUtils.putSession(session.getId(), session);
		}
	}

	public void sessionDestroyed(HttpSessionEvent event) {
		HttpSession session = event.getSession();
		if (null != session) {
			SessionMappingUtils.removeSession(session.getId());
		}
	}
}
