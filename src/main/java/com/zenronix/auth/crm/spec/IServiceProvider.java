package com.zenronix.auth.crm.spec;

import com.zenronix.auth.crm.spec.domain.Request;
import com.zenronix.auth.crm.spec.domain.Response;

public interface IServiceProvider {
	/**
	 * 调用服务
	 * 
	 * @param serviceCode 服务编码
	 * @param request 请求对象
	 * @return 响应对象
	 */
	public Response invoke(String serviceCode, Request request);
}
