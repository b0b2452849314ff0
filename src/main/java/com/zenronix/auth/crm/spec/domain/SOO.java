/*
 * A map for one service object: the constructor stores a head map holding TYPE under headKey (for
 * example PUB_REQ), and business data sits beside it under other keys; getType and setPaging reach
 * the head through headKey.
 */
package com.zenronix.auth.crm.spec.domain;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 服务对象，头部信息(TYPE等)放在headKey节点下，其余为业务对象
 */
public class SOO extends LinkedHashMap {

	String headKey;

	public SOO() {
	}

	public SOO(String type, String headKey) {
		this.headKey = headKey;
		Map head = new LinkedHashMap();
		head.put("TYPE", type);
		put(headKey, head);
	}

	public String getType() {
		Map head = (Map) get(headKey);
		return head == null ? null : (String) head.get("TYPE");
	}

	/**
	 * Writes into the head map, so setPaging(2, 10) serializes as PUB_REQ with TYPE, PAGE_INDEX 2
	 * and PAGE_SIZE 10.
	 */
	public void setPaging(int pageIndex, int pageSize) {
		Map head = (Map) get(headKey);
		head.put("PAGE_INDEX", pageIndex);
		head.put("PAGE_SIZE", pageSize);
	}
}
