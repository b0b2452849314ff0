/*
 * A request message built in one of two ways: by createRequest followed by createSOO calls, or by
 * parse4Json from JSON text or bytes. Parsing uses a ParserConfig on which SOO values go through
 * SOODeserializer, which gives each one the PUB_REQ head key. Both paths keep sooMapCache indexed
 * by SOO type, so that getSOO can find an SOO without scanning the list.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Request extends AbsInfo {
	
	/**
	 * Shared parser settings. The static block at the end registers SOODeserializer on them.
	 */
	public static final ParserConfig DEFAULT_PARSER_CONFIG = new ParserConfig();
	
	/**
	 * Private, so code outside this class obtains instances only through createRequest or
	 * parse4Json.
	 */
	private Request() {
		
	}

	@Deprecated
	@JSONField(serialize = false)
	public long getReqTime() {
		return getTcpCont() == null ? null :  getTcpCont().reqTime;
	}

	@Deprecated
	@JSONField(deserialize = false)
	public void setReqTime(long reqTime) {
		getDefaultTcpCont().reqTime = reqTime;
	}
	@Deprecated
	@JSONField(serialize = false)
	public String getReqType() {
		return getTcpCont() == null ? null : getTcpCont().reqType;
	}
	@Deprecated
	@JSONField(deserialize = false)
	public void setReqType(String reqType) {
		getDefaultTcpCont().reqType = reqType;
	}
	
	/**
	 * Creates each SOO with headKey PUB_REQ before filling it from the JSON object. A JSON null
	 * yields a null element.
	 */
	static class SOODeserializer implements ObjectDeserializer {

		public static final SOODeserializer instance = new SOODeserializer();

		@SuppressWarnings("unchecked")
		public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
			JSONLexer lexer = parser.getLexer();
			if (lexer.token() == JSONToken.NULL) {
				// Advance past the null literal, expecting a comma next, before returning.
				lexer.nextToken(JSONToken.COMMA);
				return null;
			}
			SOO map = new SOO();
			map.headKey = "PUB_REQ";
			parser.parseObject(map);
			return (T) map;
		}

		/**
		 * Tells fastjson that this value is expected to start with '{'.
		 */
		public int getFastMatchToken() {
			return JSONToken.LBRACE;
		}
	}
	
	/**
	 * Only the first config is used; a null or empty array falls back to DEFAULT_PARSER_CONFIG.
	 * The cache is then rebuilt from the parsed list, keyed by getType. If two SOOs share a type,
	 * the later one wins the lookup but keeps the earlier one's position in the LinkedHashMap.
	 */
	public static Request parse4Json(String text, ParserConfig ...configs) {
		Request req;
		if(configs != null && configs.length > 0) {
			req = JSON.parseObject(text, Request.class, configs[0], 0, new Feature[0]);
		} else {
			req = JSON.parseObject(text, Request.class, DEFAULT_PARSER_CONFIG, 0, new Feature[0]);
		}
		req.sooMapCache = new LinkedHashMap<String, SOO>();
		List<SOO> list = req.svcCont.getSoos();
		for(SOO soo : list) {
			req.sooMapCache.put(soo.getType(), soo);
		}
		
		return req;
	}
	
	/**
	 * Decodes the bytes as UTF-8 and adds the given features on top of
	 * JSON.DEFAULT_PARSER_FEATURE. A null config selects DEFAULT_PARSER_CONFIG.
	 */
	public static Request parse4Json(byte[] text, ParserConfig configs, Feature... features) {
		Request req;
		if(configs != null) {
			req = JSON.parseObject(text, UTF_8, Request.class, configs, null, JSON.DEFAULT_PARSER_FEATURE, features);
		} else {
			req = JSON.parseObject(text, UTF_8, Request.class, DEFAULT_PARSER_CONFIG, null, JSON.DEFAULT_PARSER_FEATURE, features);
		}
		req.sooMapCache = new LinkedHashMap<String, SOO>();
		List<SOO> list = req.svcCont.getSoos();
		for(SOO soo : list) {
			req.sooMapCache.put(soo.getType(), soo);
		}
		
		return req;
	}
	
	/**
	 * Exercises the API. It builds several SOOs, round-trips the request through JSON, and reads
	 * the text back as a Response after renaming PUB_REQ to PUB_RSP.
	 */
	public static void main(String[] args) {
		Request req = createRequest();
		SOO soo = req.createSOO("com.zenronix.PROD");
		soo.put("aaaaaa", "bbbbb");
		soo.setPaging(1, 1);
		System.out.println(JSON.toJSONString(soo));
		Map m = new HashMap();
		m.put("OFR_ID", 123);
		m.put("PRD_NAME", "我的E家套餐");
		soo  = req.createSOO("com.zenronix.com", "OFFER", m);
		
		List prdInsts = new ArrayList();
		Map prdInstMap = new HashMap();
		prdInstMap.put("PRD_INST_ID", 123);
		prdInstMap.put("PRD_NAME", 123);
		prdInsts.add(prdInstMap);
		soo  = req.createSOO("com.zenronix.ORDER", "OFFER", prdInsts);
		
		m = new HashMap();
		m.put("OFR_ID", 123);
		m.put("PRD_NAME", "我的E家套餐");
		soo = req.createSOO("com.zenronix.com2", "OFFER", m);
		
		m = new HashMap();
		m.put("OFR_ID", 123);
		m.put("PRD_NAME", "我的E家套餐");
		soo = req.createSOO("com.zenronix.com1", "OFFER", m);
		
		List<SOO> soos = req.getSoos();
		System.out.println(JSON.toJSONString(soos));
		String res = JSON.toJSONString(soos);
		res = res.replaceAll("PUB_REQ", "PUB_RSP");
		System.out.println(JSON.toJSONString(soos));
		
		String json = req.toJSONString();
		
		System.out.println(json);
		
		res = JSON.toJSONString(req);
		// Passing null as the varargs array takes the default-config branch.
		req = parse4Json(res, null);
		res = req.toJSONString();
		System.out.println(res);
		res = res.replaceAll("PUB_REQ", "PUB_RSP");
		Response resp = Response.parse4Json(res, null);
		resp.getSOO("com.zenronix.ORDER");
		resp.getSoos();
		System.out.println(resp.toJSONString());
		System.out.println(resp);
		System.out.println(JSON.toJSONString(resp));
	}
	
	
	/**
	 * 
	 * 创建请求实例
	 * @return
	 */
	public static Request createRequest() {
		// Each call stamps a fresh random UUID as the transaction id, which also creates the
		// TcpCont.
		Request req = new Request();
		UUID uuid = UUID.randomUUID();
		req.setTransactionID(uuid.toString());
		return req;
	}
	
	/**
	 * A null id leaves the request without a TcpCont, because setTransactionID ignores null.
	 */
	public static Request createRequest(String transactionID) {
		Request req = new Request();
		req.setTransactionID(transactionID);
		return req;
	}
	
	/**
	 * Appends the SOO to the body's list and indexes it by type. A second SOO of the same type is
	 * still appended, but it replaces the earlier one in getSOO lookups.
	 */
	public SOO createSOO(String type) {
		SOO soo = new SOO(type, "PUB_REQ");
		this.svcCont.getSoos().add(soo);
		this.sooMapCache.put(type, soo);
		return soo;
	}
	
	/**
	 * obj is stored in the new SOO through soo.put(objType, obj). For example,
	 * createSOO("com.zenronix.com", "OFFER", m) passes "OFFER" and m.
	 */
	public SOO createSOO(String type, String objType, Map obj) {
		SOO soo = new SOO(type, "PUB_REQ");
		soo.put(objType, obj);
		this.svcCont.getSoos().add(soo);
		this.sooMapCache.put(type, soo);
		return soo;
	}
	
	public SOO createSOO(String type, String objType, List<Map> obj) {
		SOO soo = new SOO(type, "PUB_REQ");
		soo.put(objType, obj);
		this.svcCont.getSoos().add(soo);
		this.sooMapCache.put(type, soo);
		return soo;
	}
	
	/**
	 * Starts as a HashMap for requests that are built in code; parse4Json swaps in a
	 * LinkedHashMap.
	 */
	Map<String, SOO> sooMapCache = new HashMap<String, SOO>();
	
	@JSONField(serialize = false)
	public SOO getSOO(String type) {
		return sooMapCache.get(type);
	}
	
	static {
		// Runs when the class loads, after DEFAULT_PARSER_CONFIG has been created above. The
		// default config therefore maps SOO to SOODeserializer before any parse4Json call can use
		// it.
		DEFAULT_PARSER_CONFIG.putDeserializer(SOO.class, SOODeserializer.instance);
	}
}
