/*
 * Holds the control header shared by requests and responses: the transaction ID, source and
 * destination organisation and system IDs, service code and contract version, and the result code,
 * description, type and time. Each JSONField name maps a field to its capitalised JSON key, so
 * resCode reads and writes "RspCode" and resType reads and writes "RspType". reqTime, reqType and
 * isOrder carry no explicit JSON name. Response reads and writes the result fields through this
 * class, and the accessors here only store or return the field.
 */
package com.zenronix.auth.crm.spec.domain;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 请求的域业务无关信息
 */
public class TcpCont implements Serializable {
    /**
     * Identifies one exchange; AbstractProxy.initRequest generates a random UUID string for any
     * request that has none.
     */
    @JSONField(name = "TransactionID")
    String transactionID;
    @JSONField(name = "ServiceLevel")
    String serviceLevel;
    @JSONField(name = "SrcOrgID")
    String srcOrgID;
    @JSONField(name = "SrcSysID")
    String srcSysID;
    @JSONField(name = "SrcSysSign")
    String srcSysSign;
    @JSONField(name = "DstOrgID")
    String dstOrgID;
    @JSONField(name = "DstSysID")
    String dstSysID;
    /**
     * A primitive, so it starts at 0 rather than null.
     */
    long reqTime;
    @JSONField(name = "ServiceCode")
    String serviceCode;
    @JSONField(name = "ServiceContractVer")
    String serviceContractVer;
    String reqType;
    /**
     * Kept as a String even though Response.setRspTime takes a Long and converts it with
     * String.valueOf.
     */
    @JSONField(name = "RspTime")
    String rspTime;
    @JSONField(name = "RspType")
    String resType;
    /**
     * The sample reply in Response.main carries "0" here.
     */
    @JSONField(name = "RspCode")
    String resCode;
    @JSONField(name = "RspDesc")
    String resDesc;
    String isOrder;
    @JSONField(name = "BusCode")
    String busCode;

    public String getBusCode() {
        return busCode;
    }

    public void setBusCode(String busCode) {
        this.busCode = busCode;
    }

    public String getActionCode() {
        return actionCode;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    /**
     * Declared after its accessors but bound the same way, to the "ActionCode" key.
     */
    @JSONField(name = "ActionCode")
    String actionCode;


    /**
     * The only constructor; it sets nothing, so every String field starts as null.
     */
    @Deprecated
    protected TcpCont() {
    }

    public String getRspTime() {
        return rspTime;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public void setServiceLevel(String serviceLevel) {
        this.serviceLevel = serviceLevel;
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

    public void setRspTime(String rspTime) {
        this.rspTime = rspTime;
    }

    @Deprecated
    public void setResType(String resType) {
        this.resType = resType;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public void setResDesc(String resDesc) {
        this.resDesc = resDesc;
    }

    public String getResType() {
        return resType;
    }

    public String getResCode() {
        return resCode;
    }

    public String getResDesc() {
        return resDesc;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public String getServiceLevel() {
        return serviceLevel;
    }

    public String getSrcOrgID() {
        return srcOrgID;
    }

    public void setSrcOrgID(String srcOrgID) {
        this.srcOrgID = srcOrgID;
    }

    public String getSrcSysID() {
        return srcSysID;
    }

    public String getSrcSysSign() {
        return srcSysSign;
    }

    public String getDstOrgID() {
        return dstOrgID;
    }

    public String getDstSysID() {
        return dstSysID;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getServiceContractVer() {
        return serviceContractVer;
    }

    @Deprecated
    public String getIsOrder() {
        return isOrder;
    }

    @Deprecated
    public void setIsOrder(String isOrder) {
        this.isOrder = isOrder;
    }

}
