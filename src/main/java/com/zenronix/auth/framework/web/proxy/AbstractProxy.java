/*
 * Stores configured header values for a service proxy and copies them onto each outgoing Request
 * in initRequest. Replies are cut down by filterResponseJson, which strips a wrapping ContractRoot
 * envelope. Subclasses override invoke, because the base version throws InvokeException. The
 * setters must run before initRequest, or nulls are copied into the request.
 */
package com.zenronix.auth.framework.web.proxy;

import com.zenronix.auth.crm.spec.domain.Request;
import com.zenronix.auth.crm.spec.domain.Response;
import com.zenronix.auth.framework.web.rest.InvokeException;

import java.util.Map;
import java.util.UUID;

/**
 * 提供Proxy的公共代码
 */
public abstract class AbstractProxy{
    Map properties;
    private String serviceLevel;
    private String srcOrgID;
    private String srcSysID;
    private String srcSysSign;
    private String dstOrgID;
    private String dstSysID;
    private String serviceCode;
    private String serviceContractVer;
    public void setServiceLevel(String serviceLevel) {
        this.serviceLevel = serviceLevel;
    }


    public void setSrcOrgID(String srcOrgID) {
        this.srcOrgID = srcOrgID;
    }


    public void setSrcSysID(String srcSysID) {
        this.srcSysID = srcSysID;
    }


    public void setSrcSysSign(String srcSysSign) {
        this.srcSysSign = srcSysSign;
    }


    public void setDstOrgID(String dstOrgID) {
        this.dstOrgID = dstOrgID;
    }


    public void setDstSysID(String dstSysID) {
        this.dstSysID = dstSysID;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }


    public void setServiceContractVer(String serviceContractVer) {
        this.serviceContractVer = serviceContractVer;
    }


    public void setProperties(Map properties) {
        this.properties = properties;
    }

    /**
     * 用配置的属性填充请求的控制信息，没有交易号时生成一个。
     *
     * @param request -- 待发送的请求
     */
    public void initRequest(Request request) {
        // The request time is reset to 0, overwriting any value the caller set.
        request.setReqTime(0L);
        // An existing ID is kept, even an empty one; only a null ID gets a new UUID.
        if (null == request.getTransactionID()) {
            String uuid = UUID.randomUUID().toString();
            request.setTransactionID(uuid);
        }
        request.setDstOrgID(this.dstOrgID);
        request.setDstSysID(this.dstSysID);
        request.setServiceCode(serviceCode);
        request.setServiceContractVer(serviceContractVer);
        request.setServiceLevel(serviceLevel);
        request.setSrcOrgID(srcOrgID);
        request.setSrcSysID(srcSysID);
        request.setSrcSysSign(srcSysSign);

    }


    /**
     * 用于过滤结果，把返回结果中的外面的一些字符去掉。
     *
     * @param jsonStr -- 原始字符串
     * @return String -- 去掉外部字符的内部字符串。
     */
    protected String filterResponseJson(String jsonStr) {
        // Null or empty input is returned unchanged.
        if (null == jsonStr || "".equals(jsonStr)) return jsonStr;
        int i = jsonStr.indexOf("ContractRoot");
        if (i != -1) {
            // For {"ContractRoot":{"a":1}} this finds the '{' after the key and drops the final
            // '}', giving {"a":1}.
            i = jsonStr.indexOf("{", i);
            jsonStr = jsonStr.substring(i, jsonStr.lastIndexOf("}"));
        }
        return jsonStr;
    }

    /**
     * Subclasses must override this; the base version throws InvokeException.
     */
    public Response invoke(Request request){
        throw new InvokeException("no implement!");
    }
}
