/*
 * Shared key names, bean names, URL parameter names and response codes. Interface fields are
 * implicitly public static final, so they are compile-time constants inlined by every class that
 * uses them. Only a few of them are read by the logout path shown here.
 */
package com.zenronix.auth.client.utils;

public interface Constants {
	
	// 服务代理相关开始
	String SPRINT_BEAN_RESTFUL_SERVICE = "com.zenronix.auth.restful4service";
	String SPRINT_BEAN_TAIL_ORDER = "com.zenronix.auth.tairManager4order";
	String SPRINT_BEAN_SERVICE = "com.zenronix.auth.httpClient4service";
	int NAME_SPACE = 0;
	int CACHE_VERSION = 0;
	int ST_EXPIRE_TIME = 60;
	int TGT_EXPIRE_TIME = 10 * 60;
	String SERVICE_TICKET = "zenronix-service";
	String RANDNUM_KEY = "RANDNUM_KEY";
	int RANDUM_SPACE = 0;
	
	String AUTH_TOKEN_PREFIX = "tgt-";
	String AUTH_TOKEN_KEY = "COM.ZENRONIX.AUTH_TOKEN";
	
	String AUTH_LOGOUT_TOKEN = "COM.ZENRONIX.AUTH_LOGOUT";

	String SERVICE_TICKET_PREFIX = "st-";
	String SERVICE_TICKET_KEY = "COM.ZENRONIX.SVC_TICKET";
	/**
	 * Also the SOO key from which AbstractLogoutServlet reads the token it hands to
	 * clearLocalSessionInfo.
	 */
	String SERVICE_TOKEN_KEY = "COM.ZENRONIX.SVC_TOKEN";
	
	String AUTH_EMPEE_ACCT = "EMPEE_ACCT";
	String AUTH_EMPEE_PWD = "EMPEE_PWD";
	String AUTH_LATN_CD = "LATN_CD";
	
	String SSO_AUTH_CURRENT_USER = "COM.ZENRONIX.SSO_CURRENT_USER";
	
	String AUTH_USER = "QRY_SYSTEM_USER";
	
	String COOKIE_DOMAIN = "";// Cookie的Domain
	String COOKIE_PATH = "/";
	
	String IP_KEY = "IP_ADDRESS";
	
	String APP_ID_KEY = "APP_ID";
	
	/**
	 * Written as RspCode in logout replies. "1" is used on every failure path in
	 * AbstractLogoutServlet, and "0" only after clearLocalSessionInfo returns.
	 */
	String DEFAULT_ERROR_CODE = "1";
	String DEFAULT_SUCCESS_CODE = "0";
	
	String PARAM_DEFAULT_SERVICE_URL = "srcUrl";
	String PARAM_SERVICE_URL = "serviceUrl";
	String PARAM_LOGIN_URL = "loginUrl";
	String PARAM_VERIFY_CODE = "verifyCode";
	String PARAM_SERVICE_TICKET = "ticket";
	
	String SOO_NAME_AUTH_KEY = "AUTH_SYSTEM_USER";
	
	String SSO_MEM_USER = "SSO_AUTH_USER";
	
	String SPRING_BEAN_AUTH = "com.zenronix.auth.httpClient4Auth";
	
	// 服务代理相关结束
	
	
	// 访问服务代理注销相关的常量开始
	// 访问服务代理注销相关的缓存key
	String CACHE_LOGOUT_INFO_KEY = "CACHE_LOGOUT_INFO_KEY_";
	
	/**
	 * The key under which the first SOO of a logout request carries the session id passed to
	 * clearLocalSessionInfo.
	 */
	String SESSION_ID = "SESSION_ID";
	// 访问服务代理注销请求URL参数
	String PARAM_LOGOUT_URL = "logoutUrl";
	// 访问服务代理注销服务类型
	String LOGOUT_SERVICE_TYPE = "logout-service";
	String PARAM_ACCT = "empeeCode";
	String PARAM_PWD = "password";
	String PARAM_USER_INFO = "userInfo";
	
	// 访问服务代理注销相关的常量结束
}
