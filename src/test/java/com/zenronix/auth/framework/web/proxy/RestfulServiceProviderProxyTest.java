/*
 * Runs the proxy against RemoteServiceStub on a free port. The stub echoes the posted TcpCont and
 * SOOs inside a ContractRoot wrapper, so each field asserted on the Response shows what the proxy
 * put into its request.
 */
package com.zenronix.auth.framework.web.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.sun.net.httpserver.HttpServer;
import com.zenronix.auth.crm.spec.domain.Request;
import com.zenronix.auth.crm.spec.domain.Response;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import remote.RemoteServiceStub;

public class RestfulServiceProviderProxyTest {

    @Test
    public void invokesTheRemoteService() throws Exception {
        HttpServer stub = RemoteServiceStub.start(0);
        Map conf = new HashMap();
        conf.put("svc.urls", "http://127.0.0.1:" + stub.getAddress().getPort());
        conf.put("svc.readTimeout", "3000");
        RestfulServiceProviderProxy proxy = new RestfulServiceProviderProxy();
        proxy.setArgsPrefix("svc.");
        proxy.setProperties(conf);
        proxy.setSrcSysID("SRC");
        proxy.setDstSysID("DST");
        proxy.setServiceCode("/configured.do");
        proxy.init();
        try {
            Request request = Request.createRequest("T1");
            request.createSOO("QRY_SYSTEM_USER").put("EMPEE_ACCT", "A1");
            // SrcSysID and DstSysID set on the proxy reach the request. The explicit
            // /stValidate.do wins over the configured /configured.do.
            Response resp = proxy.invoke("/stValidate.do", request);
            assertEquals("T1", resp.getTransactionID());
            assertEquals("0", resp.getResCode());
            assertEquals("/stValidate.do", resp.getServiceCode());
            assertEquals("SRC", resp.getSrcSysID());
            assertEquals("DST", resp.getDstSysID());
            assertEquals("A1", resp.getSOO("QRY_SYSTEM_USER").get("EMPEE_ACCT"));

            // A request created from null with no service code falls back to the configured code
            // and still ends up with a transaction id.
            resp = proxy.invoke(Request.createRequest(null));
            assertEquals("/configured.do", resp.getServiceCode());
            assertNotNull(resp.getTransactionID());
        } finally {
            proxy.destroy();
            stub.stop(0);
        }
    }

    @Test
    public void filterResponseJsonTakesOffTheWrapper() {
        RestfulServiceProviderProxy proxy = new RestfulServiceProviderProxy();
        // A ContractRoot wrapper is removed and its inner object returned. JSON without the
        // wrapper passes through unchanged.
        assertEquals("{\"A\":{\"B\":1}}", proxy.filterResponseJson("{\"ContractRoot\":{\"A\":{\"B\":1}}}"));
        assertEquals("{\"A\":1}", proxy.filterResponseJson("{\"A\":1}"));
    }
}
