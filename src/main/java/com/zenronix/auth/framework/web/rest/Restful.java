package com.zenronix.auth.framework.web.rest;

/**
 *  Rest 远程接口调用
 * @param <T> 安全认证回调类型
 */
public interface Restful<T> {

    /**
     * GET 请求，无安全认证
     * @param url 相对路径，完整的路径：主机地址+URL参数前缀+调用方法相对应的value值（相对路径）
     * @return 返回响应正文（字节流）
     */
    public byte[] get(String url);

    /**
     * GET 请求
     * @param url 相对路径
     * @param callback 安全认证回调函数
     * @return 返回响应正文（字节流）
     */
    public byte[] get(String url, T callback);

    /**
     * POST 请求，无安全认证
     * @param url 相对路径
     * @param data 请求正文
     * @return 返回响应正文（字节流）
     */
    public byte[] post(String url, byte[] data);

    /**
     * POST 请求
     * @param url 相对路径
     * @param data 请求正文
     * @param callback 安全认证回调函数
     * @return 返回响应正文（字节流）
     */
    public byte[] post(String url, byte[] data, T callback);

    /**
     * PUT 请求，无安全认证
     * @param url 相对路径
     * @param data 请求正文
     * @return 返回响应正文（字节流）
     */
    public byte[] put(String url, byte[] data);

    /**
     * PUT请求，有安全认证
     * @param url 相对路径
     * @param data 请求正文
     * @param callback 安全认证回调函数
     * @return 返回响应正文（字节流）
     */
    public byte[] put(String url, byte[] data, T callback);

    /**
     * DELETE请求，无安全认证
     * @param url 相对路径
     * @return 返回响应正文（字节流）
     */
    public byte[] delete(String url);

    /**
     * DELETE请求，有安全认证
     * @param url 相对路径
     * @param callback 安全认证回调函数
     * @return 返回响应正文（字节流）
     */
    public byte[] delete(String url, T callback);

    /**
     * POST请求，无安全认证
     * @param url  相对路径
     * @param data 请求正文
     * @return 返回响应正文（字符串）
     */
    public String post(String url, String data);

    /**
     * POST请求，有安全认证
     * @param url      相对路径
     * @param data     请求正文
     * @param callback 安全认证回调函数
     * @return 返回响应正文（字符串）
     */
    public String post(String url, String data, T callback);

    /**
     * PUT请求，无安全认证
     * @param url  相对路径
     * @param data 请求正文
     * @return 返回响应正文（字符串）
     */
    public String put(String url, String data);

    /**
     * PUT请求，有安全认证
     *
     * @param url      相对路径
     * @param data     请求正文
     * @param callback 安全认证回调函数
     * @return 返回响应正文（字符串）
     */
    public String put(String url, String data, T callback);


    /**
     * 安全认证接口类
     *
     * @param <T> 回调所作用的对象类型
     */
    public interface HttpCallback<T> {
        /**
         * 安全认证回调实现函数
         *
         * @param t 回调所作用的对象
         */
        void doCallback(T t);
    }

    /**
     * 属性名枚举类
     */
    static enum ATTRIBUTE_KEYS {
        /**
         * Constant names are the exact configuration key suffixes, so renaming one changes the key
         * that is looked up.
         */
        urls,
        maxTotal,
        /**
         * Read by init() as argsPrefix + name; the value is parsed as an integer in milliseconds.
         */
        readTimeout,
        /**
         * Read by init() as argsPrefix + name; the value is parsed as an integer in milliseconds.
         */
        connectionTimeout,
        defMaxPerRoute,
        userAgent,
        staleCheck,
        /**
         * The value must be a name Charset.forName accepts. It is used only to decode String
         * responses.
         */
        charset,
        urlPrefix,
        backUrls,
        testUrl
    }
}
