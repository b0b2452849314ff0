/*
 * Checks that encode replaces ? with ~ and & with $ in the query of a URL, and that decode
 * restores the original exactly.
 */
package com.zenronix.auth.client.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ServiceUrlUtilTest {

	@Test
	public void encodeAndDecodeTheQuery() {
		String url = "http://127.0.0.1/app/index.do?a=1&b=2&c=3";
		assertEquals("http://127.0.0.1/app/index.do~a=1$b=2$c=3", ServiceUrlUtil.encode(url));
		assertEquals(url, ServiceUrlUtil.decode(ServiceUrlUtil.encode(url)));
	}
}
