/*
 * Sends a Request as JSON by HTTP POST through an HttpURLConnectionWrap and parses the reply into
 * a Response. init must run after setArgsPrefix and setProperties, because it builds the client
 * from them and takes the base URL from the prefixed urls key. destroy releases that client.
 */
package com.zenronix.auth.framework.web.proxy;

import com.zenronix.auth.crm.spec.domain.Request;
import com.zenronix.auth.crm.spec.domain.Response;
import com.zenronix.auth.framework.web.rest.HttpURLConnectionWrap;
import com.zenronix.auth.framework.web.rest.Restful;

/**
 * 通过REST调用远程服务的代理，服务编码即请求的相对路径。
 */
public class RestfulServiceProviderProxy extends AbstractProxy implements IServiceProviderProxy {

    private String argsPrefix;

    private HttpURLConnectionWrap restful;

    public void setArgsPrefix(String argsPrefix) {
        this.argsPrefix = argsPrefix;
    }

    public void init() {
        restful = new HttpURLConnectionWrap();
        restful.setArgsPrefix(argsPrefix);
        restful.setConfMap(properties);
        restful.init((String) properties.get(argsPrefix + Restful.ATTRIBUTE_KEYS.urls));
    }

    public void destroy() {
        restful.destroy();
    }

    /**
     * The service code is both the POST path and the request's ServiceCode. filterResponseJson
     * removes a ContractRoot wrapper before the reply is parsed.
     */
    public Response invoke(String serviceCode, Request request) {
        initRequest(request);
        request.setServiceCode(serviceCode);
        String json = restful.post(serviceCode, request.toJSONString());
        return Response.parse4Json(filterResponseJson(json));
    }

    /**
     * 使用配置的服务编码发送
     */
    @Override
    public Response invoke(Request request) {
        // initRequest runs before getServiceCode is read. In the test, a request that set no code
        // is sent to the configured /configured.do.
        initRequest(request);
        return invoke(request.getServiceCode(), request);
    }
}
