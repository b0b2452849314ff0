/*
 * Handles a JSON logout call. It reads the whole body, parses it into plain maps with fastjson,
 * and takes the session id and service token from the first SOO in SvcCont. It passes them to the
 * subclass's clearLocalSessionInfo. The reply reuses the request's TcpCont map with RspCode set.
 * On success it echoes the SOO list, with PUB_REQ replaced by a PUB_RES holding the request's
 * TYPE. GET is handled the same way as POST.
 */
package com.zenronix.auth.client.servlet;

import com.alibaba.fastjson.JSON;
import com.zenronix.auth.client.utils.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractLogoutServlet extends HttpServlet {

	private static final long serialVersionUID = 3913485294687654271L;
	private static final Log logger = LogFactory.getLog(AbstractLogoutServlet.class);

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		if (logger.isDebugEnabled()) {
			logger.debug("logout in AuthClient");
		}
		// This must come before getWriter, because the writer's encoding is fixed when the writer
		// is obtained.
		response.setCharacterEncoding("UTF-8");
		Map res = new HashMap();
		Map tcpCont = null;
		Map svcCont = new HashMap();
		PrintWriter out = response.getWriter();
		response.setContentType("text/json");

		InputStream input = request.getInputStream();
		byte[] bytes = new byte[request.getContentLength()];
		// a single read may return only part of the body
		int offset = 0;
		while (offset < bytes.length) {
			int count = input.read(bytes, offset, bytes.length - offset);
			// If the stream ends before Content-Length bytes have arrived, stop and parse what was
			// read.
			if (count < 0) {
				break;
			}
			offset += count;
		}

		Map req = null;

		Map pubRes = new HashMap();
		try {
			req = (Map) JSON.parse(bytes);
		} catch (Exception e) {
			logger.error(e);
			tcpCont = new HashMap();
			res.put("TcpCont", tcpCont);
			tcpCont.put("RspDesc", e.getMessage());
			tcpCont.put("RspCode", Constants.DEFAULT_ERROR_CODE);
			out.println(JSON.toJSONString(res));
			return;
		}
		tcpCont = (Map) req.get("TcpCont");
		if (tcpCont == null) {
			tcpCont = new HashMap();
			res.put("TcpCont", tcpCont);
			tcpCont.put("RspDesc", "Protocol Error[Request TcpCont is null]");
			tcpCont.put("RspCode", Constants.DEFAULT_ERROR_CODE);
			out.println(JSON.toJSONString(res));
			return;
		}
		// The request's own TcpCont map is reused, so every field the caller sent is echoed back,
		// with RspDesc and RspCode added or overwritten.
		res.put("TcpCont", tcpCont);
		Object tmp = req.get("SvcCont");
		if (tmp == null) {
			tcpCont.put("RspDesc", "SvcCont is null");
			tcpCont.put("RspCode", Constants.DEFAULT_ERROR_CODE);
			out.println(JSON.toJSONString(res));
			return;
		}
		List<Map> conts = (List<Map>) ((Map) tmp).get("SOO");
		if (conts == null || conts.size() == 0) {
			tcpCont.put("RspDesc", "SOO is null");
			tcpCont.put("RspCode", Constants.DEFAULT_ERROR_CODE);
			out.println(JSON.toJSONString(res));
			return;
		}
		// Only the first SOO is acted on; any further SOOs are returned unchanged.
		Map soo = conts.get(0);
		String sessionId = (String) soo.get(Constants.SESSION_ID);
		String serviceToken = (String) soo.get(Constants.SERVICE_TOKEN_KEY);
		Object type = ((Map) soo.get("PUB_REQ")).get("TYPE");
		pubRes.put("TYPE", type);

		// Exceptions from the hook propagate out of doPost before any reply body is written.
		clearLocalSessionInfo(sessionId, serviceToken, request, response);
		tcpCont.put("RspCode", Constants.DEFAULT_SUCCESS_CODE);
		// PUB_REQ is swapped for PUB_RES in place, so the rest of the SOO map goes back to the
		// caller as it arrived.
		soo.remove("PUB_REQ");
		soo.put("PUB_RES", pubRes);
		svcCont.put("SOO", conts);
		res.put("SvcCont", svcCont);
		out.println(JSON.toJSONString(res));
	}

	/**
	 * Called once per well-formed request. Either argument is null when the SOO lacks that key.
	 */
	public abstract void clearLocalSessionInfo(String sessionId, String serviceToken, HttpServletRequest request, HttpServletResponse response);

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}
}
