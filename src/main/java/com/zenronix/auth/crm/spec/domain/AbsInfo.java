/*
 * The base of a message made of a TcpCont header and a SvcCont body, written by fastjson under the
 * names "TcpCont" and "SvcCont". The header fields also get flat accessors marked serialize=false
 * or deserialize=false, so they never appear as extra JSON properties. The flat getters return
 * null while there is no header. The flat setters create the header on demand through
 * getDefaultTcpCont.
 */
package com.zenronix.auth.crm.spec.domain;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.Serializable;
import java.util.List;

public class AbsInfo implements Serializable {

	/**
	 * Null until a setter or deserialization supplies one. The flat getters test for null instead
	 * of creating it.
	 */
	private TcpCont tcpCont;
	/**
	 * Created eagerly, so SOOs can be added right after construction, though setSvcCont may still
	 * replace it with null.
	 */
	protected SvcCont svcCont = new SvcCont();

	@Deprecated
	@JSONField(name = "TcpCont")
	public TcpCont getTcpCont() {
		return tcpCont;
	}

	@Deprecated
	@JSONField(name = "TcpCont")
	public void setTcpCont(TcpCont tcpCont) {
		this.tcpCont = tcpCont;
	}

	/**
	 * The lazy creator used by every flat setter. Setting one field on a fresh message allocates
	 * the TcpCont that serialization then emits.
	 */
	protected TcpCont getDefaultTcpCont() {
		if (tcpCont == null) {
			this.tcpCont = new TcpCont();
		}
		return this.tcpCont;
	}

	@Deprecated
	@JSONField(name = "SvcCont")
	public SvcCont getSvcCont() {
		return svcCont;
	}

	@Deprecated
	@JSONField(name = "SvcCont")
	public void setSvcCont(SvcCont svc) {
		this.svcCont = svc;
	}

	protected SvcCont getDefaultSvcCont() {
		if (svcCont == null) {
			svcCont = new SvcCont();
		}
		return svcCont;
	}

	/**
	 * serialize=false on the getter and deserialize=false on the setter keep these flat header
	 * fields out of the JSON; they appear only nested inside TcpCont.
	 */
	@JSONField(serialize = false)
	public String getServiceCode() {
		return getTcpCont() == null ? null : getTcpCont().serviceCode;
	}
	@JSONField(deserialize = false)
	public void setServiceCode(String serviceCode) {
		getDefaultTcpCont().serviceCode = serviceCode;
	}
	@JSONField(serialize = false)
	public String getServiceContractVer() {
		return getTcpCont() == null ? null : getTcpCont().serviceContractVer;
	}
	@JSONField(deserialize = false)
	public void setServiceContractVer(String serviceContractVer) {
		getDefaultTcpCont().serviceContractVer = serviceContractVer;
	}
	@JSONField(serialize = false)
	public String getTransactionID() {
		return getTcpCont() == null ? null : getTcpCont().transactionID;
	}
	@JSONField(deserialize = false)
	public void setTransactionID(String transactionID) {
		// A null id is ignored, so it neither clears an id already set nor forces a TcpCont to be
		// created.
		if(transactionID == null) {
			return;
		}
		getDefaultTcpCont().transactionID = transactionID;
	}
	@JSONField(serialize = false)
	public String getServiceLevel() {
		return getTcpCont() == null ? null : getTcpCont().serviceLevel;
	}
	@JSONField(deserialize = false)
	public void setServiceLevel(String serviceLevel) {
		getDefaultTcpCont().serviceLevel = serviceLevel;
	}
	@JSONField(serialize = false)
	public String getSrcOrgID() {
		return getTcpCont() == null ? null : getTcpCont().srcOrgID;
	}
	@JSONField(deserialize = false)
	public void setSrcOrgID(String srcOrgID) {
		getDefaultTcpCont().srcOrgID = srcOrgID;
	}
	@JSONField(serialize = false)
	public String getSrcSysID() {
		return getTcpCont() == null ? null : getTcpCont().srcSysID;
	}
	@JSONField(deserialize = false)
	public void setSrcSysID(String srcSysID) {
		getDefaultTcpCont().srcSysID = srcSysID;
	}
	@JSONField(serialize = false)
	public String getSrcSysSign() {
		return getTcpCont() == null ? null : getTcpCont().srcSysSign;
	}
	@JSONField(deserialize = false)
	public void setSrcSysSign(String srcSysSign) {
		getDefaultTcpCont().srcSysSign = srcSysSign;
	}
	@JSONField(serialize = false)
	public String getDstOrgID() {
		return getTcpCont() == null ? null : getTcpCont().dstOrgID;
	}
	@JSONField(deserialize = false)
	public void setDstOrgID(String dstOrgID) {
		getDefaultTcpCont().dstOrgID = dstOrgID;
	}

	@JSONField(serialize = false)
	public String getDstSysID() {
		return getTcpCont() == null ? null : getTcpCont().dstSysID;
	}

	@JSONField(serialize = false)
	public void setDstSysID(String dstSysID) {
		getDefaultTcpCont().dstSysID = dstSysID;
	}

	/**
	 * Returns null when svcCont was set to null; otherwise returns the body's own SOO list.
	 */
	@JSONField(serialize = false)
	public List<SOO> getSoos() {
		if (svcCont == null) {
			return null;
		}
		return svcCont.getSoos();
	}

	@JSONField(serialize = false)
	public String toJSONString() {
		return JSON.toJSONString(this);
	}
	
	/**
	 * Each given feature is switched on for this one serializer only. With no features, the
	 * default output settings apply.
	 */
	public final byte[] toJSONStringBytes(SerializerFeature... features) {
        SerializeWriter out = new SerializeWriter();

        try {
            JSONSerializer serializer = new JSONSerializer(out);

            for (SerializerFeature feature : features) {
                serializer.config(feature, true);
            }

            serializer.write(this);
            
            return out.toBytes("UTF-8");
        } catch (StackOverflowError e) {
            throw new JSONException("maybe circular references", e);
        } finally {
            // Closes the writer on every path, including when serialization throws.
            out.close();
        }
    }
}
