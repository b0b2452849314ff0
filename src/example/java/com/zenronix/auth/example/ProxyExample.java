/*
 * Configures a RestfulServiceProviderProxy from a map of prefixed settings and posts one
 * QRY_SYSTEM_USER request to the service code given as the second argument. It prints the JSON
 * reply, and destroy runs in finally so the HTTP client is released even when the call fails.
 */
package com.zenronix.auth.example;

import com.zenronix.auth.crm.spec.domain.Request;
import com.zenronix.auth.framework.web.proxy.RestfulServiceProviderProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 示例：配置代理并调用一个服务。参数：服务地址 服务编码，例如 http://127.0.0.1:8089 /stValidate.do
 */
public class ProxyExample {

    public static void main(String[] args) {
        Map conf = new HashMap();
        conf.put("svc.urls", args[0]);
        conf.put("svc.readTimeout", "5000");
        RestfulServiceProviderProxy proxy = new RestfulServiceProviderProxy();
        // The prefix must match the map keys, because init reads the base URL from argsPrefix plus
        // the urls key.
        proxy.setArgsPrefix("svc.");
        proxy.setProperties(conf);
        proxy.setSrcSysID("EXAMPLE");
        proxy.init();
        try {
            Request request = Request.createRequest();
            request.createSOO("QRY_SYSTEM_USER").put("EMPEE_ACCT", "TESTACCT0001");
            System.out.println(proxy.invoke(args[1], request).toJSONString());
        } finally {
            proxy.destroy();
        }
    }
}
