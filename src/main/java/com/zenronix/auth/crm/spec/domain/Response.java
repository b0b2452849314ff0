/*
 * Parses a response's JSON text with fastjson into a Response, then indexes every parsed SOO by
 * its type in sooMapCache so that getSOO can find it. The parser config registers SOODeserializer,
 * which marks each SOO's head as the PUB_RES node before the parser fills it. The result and time
 * accessors read or write the TcpCont held by the inherited AbsInfo state. They are excluded from
 * fastjson binding so those values appear only inside TcpCont. getSOO depends on sooMapCache,
 * which only the two parse4Json methods fill, so it works only on a response built by one of them.
 */
package com.zenronix.auth.crm.spec.domain;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.JSONLexer;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务调用的返回报文，解析后按SOO的类型缓存其中的业务对象。
 */
public class Response extends AbsInfo {
    /**
     * Shared config used whenever a caller passes no config of its own; the static block below
     * registers the SOO deserializer in it once, at class load.
     */
    public static final ParserConfig DEFAULT_PARSER_CONFIG = new ParserConfig();

    static {
        DEFAULT_PARSER_CONFIG.putDeserializer(SOO.class, SOODeserializer.instance);
    }

    /**
     * Maps an SOO type to its SOO. It stays null for a response built by createDefaultResponse.
     */
    Map<String, SOO> sooMapCache;

    @Deprecated
    protected Response() {

    }

    /**
     * Builds an empty response that carries only the request's transaction ID; no result fields or
     * SOOs are set.
     */
    public static Response createDefaultResponse(Request request) {
        Response resp = new Response();
        resp.setTransactionID(request.getTransactionID());

        return resp;
    }


    /**
     * 解析JSON字符串为对象。
     *
     * @param text json字符串，是以Response为根的Json数据。
     * @return 返回Response对象。
     */
    public static Response parse4Json(String text, ParserConfig... configs) {

        Response res;
        // Only the first config is used and any others are ignored; a null or empty array falls
        // back to DEFAULT_PARSER_CONFIG.
        if (configs != null && configs.length > 0) {
            res = JSON.parseObject(text, Response.class, configs[0], 0, new Feature[0]);
        } else {
            res = JSON.parseObject(text, Response.class, DEFAULT_PARSER_CONFIG, 0, new Feature[0]);
        }
        // A LinkedHashMap keeps the SOOs in document order. If two SOOs share a type, the later
        // one replaces the earlier.
        res.sooMapCache = new LinkedHashMap();
        // Precondition: the text must contain a SvcCont with a SOO list, since both are
        // dereferenced without a check.
        List<SOO> list = res.svcCont.getSoos();
        for (SOO soo : list) {
            res.sooMapCache.put(soo.getType(), soo);
        }
        return res;
    }


    public static Response parse4Json(byte[] text, ParserConfig configs, Feature... features) {

        Response res;
        // The byte variant decodes as UTF-8, passes the caller's features to the parser, and
        // indexes into an unordered HashMap.
        if (configs != null) {
            res = JSON.parseObject(text, UTF_8, Response.class, configs, null, JSON.DEFAULT_PARSER_FEATURE, features);
        } else {
            res = JSON.parseObject(text, UTF_8, Response.class, DEFAULT_PARSER_CONFIG, null, JSON.DEFAULT_PARSER_FEATURE, features);
        }
        res.sooMapCache = new HashMap();
        List<SOO> list = res.svcCont.getSoos();
        for (SOO soo : list) {
            res.sooMapCache.put(soo.getType(), soo);
        }
        return res;
    }

    /**
     * deserialize=false keeps fastjson from calling these setters for top-level keys; the values
     * land in the default TcpCont instead.
     */
    @JSONField(deserialize = false)
    public void setResCode(String resCode) {
        this.getDefaultTcpCont().setResCode(resCode);
    }

    @JSONField(deserialize = false)
    public void setResDesc(String resDesc) {
        this.getDefaultTcpCont().setResDesc(resDesc);
    }

    @JSONField(deserialize = false)
    public void setResType(String resType) {
        this.getDefaultTcpCont().setResType(resType);
    }


    /**
     * Returns null when no TcpCont is present. serialize=false avoids writing the value a second
     * time outside TcpCont.
     */
    @JSONField(serialize = false)
    public String getResCode() {
        return getTcpCont() == null ? null : getTcpCont().getResCode();
    }

    @JSONField(serialize = false)
    public String getResDesc() {
        return getTcpCont() == null ? null : getTcpCont().getResDesc();
    }

    @Deprecated
    @JSONField(serialize = false)
    public String getResType() {
        return getTcpCont() == null ? null : getTcpCont().getResType();
    }

    @JSONField(serialize = false)
    public String getRspTime() {
        return getTcpCont() == null ? null : getTcpCont().getRspTime();
    }

    @JSONField(deserialize = false)
    public void setRspTime(Long rspTime) {
        // The Long is stored as text, so 1325662638000 becomes "1325662638000" and a null argument
        // becomes "null".
        this.getDefaultTcpCont().setRspTime(String.valueOf(rspTime));
    }

    @JSONField(serialize = false)
    public boolean isCompress() {
        return false;
    }

    @JSONField(serialize = false)
    public SOO getSOO(String type) {
        return sooMapCache.get(type);
    }


    /**
     * On a JSON null it consumes the token and returns null. Otherwise it fills a fresh SOO in
     * place through the parser.
     */
    static class SOODeserializer implements ObjectDeserializer {
        public static final SOODeserializer instance = new SOODeserializer();

        @Override
        public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
            final JSONLexer lexer = parser.getLexer();
            if (lexer.token() == JSONToken.NULL) {
                lexer.nextToken(JSONToken.COMMA);
                return null;
            }
            // SOO的头部信息固定放在PUB_RES节点下
            SOO soo = new SOO();
            soo.headKey = "PUB_RES";
            parser.parseObject(soo);
            return (T) soo;
        }


        @Override
        public int getFastMatchToken() {
            // Tells the parser that an SOO value starts with '{'.
            return JSONToken.LBRACE;
        }
    }

    /**
     * Parses a sample reply that holds one SOO whose PUB_RES node names its TYPE.
     */
    public static void main(String[] args) {
        String s = "{\"SvcCont\":{\"SOO\":[{\"PUB_RES\":{\"TYPE\":\"QRY_SYSTEM_USER\"},\"SSO_AUTH_USER\":{\"COM.TYDIC.SVC_TOKEN\":\"00000000-0000-0000-0000-000000000000\",\"CRT_DATE\":1325662638000,\"EMPEE_ACCT\":\"TESTACCT0001\",\"EMPEE_ID\":500450101,\"EMPEE_NAME\":\"[示例市]示例营业厅[张三]\",\"IP_ADDRESS\":\"192.168.128.104\",\"LATN_ID\":563}}]},\"TcpCont\":{\"RspCode\":\"0\",\"ServiceCode\":\"/stValidate.do\",\"TransactionID\":\"3b2191af-6763-4bdc-ad84-bf8a3cf5ecb8\"}}";
        Response resp = Response.parse4Json(s);
    }

}
