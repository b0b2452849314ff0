/*
 * Holds the SOO list of a message body. Both accessors carry the JSON name SOO, so fastjson reads
 * and writes the list under "SOO" instead of "soos".
 */
package com.zenronix.auth.crm.spec.domain;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 请求/响应的业务内容，SOO列表
 */
public class SvcCont implements Serializable {

	private List<SOO> soos = new ArrayList<SOO>();

	@JSONField(name = "SOO")
	public List<SOO> getSoos() {
		return soos;
	}

	@JSONField(name = "SOO")
	public void setSoos(List<SOO> soos) {
		this.soos = soos;
	}
}
