/*
 * Builds a three-SOO request through the Request API and compares it with the fixed REQUEST JSON.
 * It then parses REQUEST and RESPONSE through each parse4Json overload and checks a default error
 * response. The expected strings fix the key order: top-level and TcpCont keys are alphabetical,
 * while SOO contents keep insertion order.
 */
package com.zenronix.auth.crm.spec.domain;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.alibaba.fastjson.parser.Feature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class MessageTest {

	static final String RESPONSE = "{\"SvcCont\":{\"SOO\":[{\"PUB_RES\":{\"TYPE\":\"QRY_SYSTEM_USER\"},\"SSO_AUTH_USER\":{\"EMPEE_ACCT\":\"TESTACCT0001\",\"LATN_ID\":563}}]},\"TcpCont\":{\"RspCode\":\"0\",\"ServiceCode\":\"/stValidate.do\",\"TransactionID\":\"3b2191af-6763-4bdc-ad84-bf8a3cf5ecb8\"}}";

	static final String REQUEST = "{\"SvcCont\":{\"SOO\":[{\"PUB_REQ\":{\"TYPE\":\"A\",\"PAGE_INDEX\":2,\"PAGE_SIZE\":10}},"
			+ "{\"PUB_REQ\":{\"TYPE\":\"B\"},\"OFFER\":{\"OFR_ID\":123}},{\"PUB_REQ\":{\"TYPE\":\"C\"},\"PRD\":[{\"OFR_ID\":123}]}]},"
			+ "\"TcpCont\":{\"ServiceCode\":\"/svc.do\",\"SrcSysID\":\"SRC\",\"TransactionID\":\"T1\"}}";

	/**
	 * SOO A carries only paging in its head, B a map under OFFER and C a list under PRD. The list
	 * holds a copy of offer, so both serialize as OFR_ID 123.
	 */
	static Request build() {
		Request req = Request.createRequest("T1");
		req.setServiceCode("/svc.do");
		req.setSrcSysID("SRC");
		req.createSOO("A").setPaging(2, 10);
		Map offer = new HashMap();
		offer.put("OFR_ID", 123);
		req.createSOO("B", "OFFER", offer);
		List<Map> prds = new ArrayList<Map>();
		prds.add(new HashMap(offer));
		req.createSOO("C", "PRD", prds);
		return req;
	}

	@Test
	public void buildRequest() {
		Request req = build();
		// getSOO finds an SOO by its head TYPE and returns the stored instance, here the second in
		// the list.
		assertSame(req.getSoos().get(1), req.getSOO("B"));
		assertEquals(REQUEST, req.toJSONString());
		assertEquals(REQUEST, new String(req.toJSONStringBytes(), UTF_8));
		assertNotNull(Request.createRequest().getTransactionID());
	}

	@Test
	public void parseRequest() {
		// The overloads take a String, UTF-8 bytes with a null second argument, and bytes with
		// DEFAULT_PARSER_CONFIG and ordered fields. Each must yield the same content.
		Request[] parsed = { Request.parse4Json(REQUEST), Request.parse4Json(REQUEST.getBytes(UTF_8), null),
				Request.parse4Json(REQUEST.getBytes(UTF_8), Request.DEFAULT_PARSER_CONFIG, Feature.OrderedField) };
		for (Request req : parsed) {
			assertEquals("T1", req.getTransactionID());
			assertEquals("/svc.do", req.getServiceCode());
			assertEquals("SRC", req.getSrcSysID());
			assertEquals(3, req.getSoos().size());
			assertEquals(123, ((Map) req.getSOO("B").get("OFFER")).get("OFR_ID"));
			assertEquals(10, ((Map) req.getSOO("A").get("PUB_REQ")).get("PAGE_SIZE"));
			assertEquals("C", req.getSOO("C").getType());
		}
	}

	@Test
	public void parseResponse() {
		Response[] parsed = { Response.parse4Json(RESPONSE), Response.parse4Json(RESPONSE.getBytes(UTF_8), null) };
		for (Response resp : parsed) {
			assertEquals("0", resp.getResCode());
			assertEquals("3b2191af-6763-4bdc-ad84-bf8a3cf5ecb8", resp.getTransactionID());
			assertEquals("TESTACCT0001", ((Map) resp.getSOO("QRY_SYSTEM_USER").get("SSO_AUTH_USER")).get("EMPEE_ACCT"));
			// A TYPE that no SOO carries gives null.
			assertNull(resp.getSOO("ABSENT"));
		}
		Response resp = Response.createDefaultResponse(Request.createRequest("T9"));
		resp.setResCode("1");
		resp.setResDesc("bad");
		// The default response takes TransactionID T9 from the request and starts with an empty
		// SOO list. RspCode and RspDesc appear only once they are set.
		assertEquals("{\"SvcCont\":{\"SOO\":[]},\"TcpCont\":{\"RspCode\":\"1\",\"RspDesc\":\"bad\",\"TransactionID\":\"T9\"}}", resp.toJSONString());
	}

	@Test
	public void mainsRunToTheirEnd() {
		Request.main(new String[0]);
		Response.main(new String[0]);
	}
}
