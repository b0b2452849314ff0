/*
 * Rewrites a URL so that the first '?' becomes '~' and every '&' becomes '$', and reverses this. A
 * null input passes through unchanged.
 */
package com.zenronix.auth.client.utils;

import java.util.regex.Pattern;

public class ServiceUrlUtil {
	public static String encode(String url) {
		if(url == null) {
			return null;
		}
		return Pattern.compile("\\?").matcher(url).replaceFirst("~").replace("&", "$");
	}
	public static String decode(String url) {
		if(url == null) {
			return null;
		}
		return Pattern.compile("~").matcher(url).replaceFirst("\\?").replace("$", "&");
	}
}
