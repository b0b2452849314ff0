/*
 * Starts an embedded Jetty server with sessions, the single sign-out listener, the logout servlet
 * at /logout, and a /session servlet that creates or reuses the caller's session and prints its
 * id. start returns the running server, and main blocks on it.
 */
package com.zenronix.auth.example;

import com.zenronix.auth.client.listener.LogoutSessionListener;
import com.zenronix.auth.client.servlet.LogoutServlet;

import java.io.IOException;
import java.net.InetSocketAddress;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * 示例：在Jetty中注册单点注销。参数：端口。/session 打开会话并输出其id，/logout 接收注销报文。
 */
public class LogoutExample {

	public static Server start(int port) throws Exception {
		// Binds to loopback only. Port 0 makes the OS choose a free port, which the tests read
		// back through getURI().
		Server server = new Server(new InetSocketAddress("127.0.0.1", port));
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.addEventListener(new LogoutSessionListener());
		context.addServlet(LogoutServlet.class, "/logout");
		context.addServlet(new ServletHolder(new HttpServlet() {
			protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
				response.getWriter().println(request.getSession().getId());
			}
		}), "/session");
		server.setHandler(context);
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		start(Integer.parseInt(args[0])).join();
	}
}
