package remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the remote service that RestfulServiceProviderProxy calls; not the real service.
 * Bound to 127.0.0.1 on the port given as its argument. A POST is answered with
 * {"ContractRoot":{"TcpCont":{...},"SvcCont":{"SOO":[...]}}}: the posted TcpCont with the path as
 * ServiceCode and RspCode "0", and each posted SOO with its head moved from PUB_REQ to PUB_RES.
 * A body that is not a request gets RspCode "1". Any other method gets 200, for the failover probe.
 */
public class RemoteServiceStub {

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String reply = "OK";
                if ("POST".equals(exchange.getRequestMethod())) {
                    reply = answer(exchange.getRequestURI().getPath(), read(exchange.getRequestBody()));
                }
                byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    static String answer(String path, String body) {
        JSONObject tcpCont = new JSONObject();
        JSONObject svcCont = new JSONObject();
        try {
            JSONObject request = JSON.parseObject(body);
            tcpCont.putAll(request.getJSONObject("TcpCont"));
            JSONArray soos = request.getJSONObject("SvcCont").getJSONArray("SOO");
            for (Object soo : soos) {
                JSONObject map = (JSONObject) soo;
                map.put("PUB_RES", map.remove("PUB_REQ"));
            }
            svcCont.put("SOO", soos);
            tcpCont.put("ServiceCode", path);
            tcpCont.put("RspCode", "0");
        } catch (RuntimeException e) {
            tcpCont.put("RspCode", "1");
            tcpCont.put("RspDesc", "not a request: " + e);
        }
        JSONObject root = new JSONObject();
        root.put("TcpCont", tcpCont);
        root.put("SvcCont", svcCont);
        JSONObject reply = new JSONObject();
        reply.put("ContractRoot", root);
        return reply.toJSONString();
    }

    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("remote service stub on http://127.0.0.1:" + args[0]);
    }
}
