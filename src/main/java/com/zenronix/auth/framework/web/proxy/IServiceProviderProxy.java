/*
 * Extends IServiceProvider with init and destroy lifecycle hooks and a setter for configuration
 * properties.
 */
package com.zenronix.auth.framework.web.proxy;

import com.zenronix.auth.crm.spec.IServiceProvider;

import java.util.Map;

/**
 * 带初始化、销毁和属性配置的服务提供者代理。
 */
public interface IServiceProviderProxy extends IServiceProvider {

    public void init();

    public void destroy();

    public void setProperties(Map properties) ;
}
