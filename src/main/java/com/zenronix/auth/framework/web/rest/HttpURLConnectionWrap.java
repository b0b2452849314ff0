/*
 * Sends GET, POST, PUT and DELETE requests over HttpURLConnection to a base address built from a
 * configured URL, returning response bodies as bytes or as text decoded with a configurable
 * charset. setArgsPrefix and setConfMap must come before init(), which parses the main URL, reads
 * the backup address, timeouts, charset and probe path from the map, and starts a background
 * checker thread. Every request method opens its connection through buildHttpURLConnection, which
 * targets the current host, and transport failures add to the shared failCount. The checker thread
 * watches that count, probes testUrl, and once failures exceed tryTimes swaps host between the
 * main and backup addresses.
 */
package com.zenronix.auth.framework.web.rest;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *  通过HttpURLConnection调用接口
 * 
 */
public class HttpURLConnectionWrap implements Restful <Restful.HttpCallback >{

    private static final Log logger = LogFactory.getLog(HttpURLConnectionWrap.class);

    /**
     * Base address every request goes to; init sets it to normalHost and the checker thread
     * switches it between normalHost and backHost, so each request uses whichever value is current
     * when it builds its URL.
     */
    private String host;

    private String normalHost;

    //备份地址
    private String backHost;

    /**
     * Path the checker thread probes, joined to host and urlPrefix like any request path; when it
     * is null no probe is made.
     */
    private String testUrl;


    /**
     * Settings looked up by argsPrefix plus an ATTRIBUTE_KEYS name; setConfMap adds entries, so
     * repeated calls merge rather than replace.
     */
    private final Map confMap = new HashMap();

    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    /**
     * Decodes the replies of the String post and put methods; stays UTF-8 unless init finds a
     * charset setting.
     */
    private Charset charset = UTF8_CHARSET;

    /**
     * Put in front of every key read from confMap, so a prefix of auth. looks up auth.readTimeout.
     */
    private String argsPrefix;

    /**
     * url 前缀，取自配置地址的路径部分，例如 /autoTempo
     */
    private String urlPrefix = "";

    //调用失败几次后认为接口故障
    private int tryTimes = 6;

    //失败计数
    private volatile int failCount = 0;

    /**
     * Created with the object but started only by init.
     */
    private HttpClientHAThread httpClientHAThread;

    /**
     * Read timeout in milliseconds for each connection, replaced by the readTimeout setting if
     * present.
     */
    private int readTimeout = 3000;

    /**
     * Connect timeout in milliseconds for each connection, replaced by the connectionTimeout
     * setting if present.
     */
    private int connectionTimeout = 1000;



    public HttpURLConnectionWrap() {
        httpClientHAThread = new HttpClientHAThread();
    }



    public byte[] get(String url) {
        return get(url, null);
    }

    /**
     * Accepts only 200. A 403 or 404 throws with the full address built from the current host,
     * urlPrefix and url, and any other code throws with the server's reason phrase. Reading the
     * response code is what sends a pending request and waits for the reply. These
     * InvokeExceptions hit the callers' first catch, so they never raise failCount.
     */
    private   void checkStatus( HttpURLConnection httpUrlConnection ,String url  ) throws IOException{
        switch(httpUrlConnection.getResponseCode()) {
            case HttpURLConnection.HTTP_OK:
                break;
            case HttpURLConnection.HTTP_FORBIDDEN:
                throw new InvokeException("HTTP Status 403: Access to the specified resource(" + host
                        + urlPrefix + url + ") has been forbidden.");
            case HttpURLConnection.HTTP_NOT_FOUND:
                throw new InvokeException("HTTP Status 404: The requested resource(" + host
                        + urlPrefix + url + ") is not available.");
            default:
                throw new InvokeException(httpUrlConnection.getResponseMessage());
        }
    }

    public byte[] post(String url, byte[] data) {
        return post(url,data,null);
    }

    public byte[] put(String url, byte[] data) {
        return put(url,data, null);
    }

    public byte[] delete(String url) {
        return delete(url, null);
    }


    public synchronized void init(String tmpStr) {
        try {
            final URL url = new URL(tmpStr);
            normalHost = toHost(url);
            host = normalHost;
            urlPrefix = url.getPath()==null?urlPrefix: url.getPath();
            // 备份地址只取主机和端口，路径前缀与主地址共用
            tmpStr = (String) confMap.get(argsPrefix + ATTRIBUTE_KEYS.backUrls);
            if (tmpStr != null) {
                backHost = toHost(new URL(tmpStr));
            }
        } catch (MalformedURLException e) {
            logger.error("configure error:" + tmpStr, e);
            throw new RuntimeException("configure error:" + tmpStr);
        }
        tmpStr = (String) confMap.get(argsPrefix + ATTRIBUTE_KEYS.readTimeout);
        if (tmpStr != null) {
            readTimeout = Integer.valueOf(tmpStr);
        }

        tmpStr = (String) confMap.get(argsPrefix + ATTRIBUTE_KEYS.connectionTimeout);
        if (tmpStr != null) {
            connectionTimeout = Integer.valueOf(tmpStr);
        }
        
        tmpStr = (String) confMap.get(argsPrefix + ATTRIBUTE_KEYS.charset);
        if (tmpStr != null) {
            charset = Charset.forName(tmpStr);
        }

        testUrl = (String) confMap.get(argsPrefix + ATTRIBUTE_KEYS.testUrl);
        // The state check lets init run more than once without calling start twice, which Thread
        // does not allow.
        if (httpClientHAThread.getState() == Thread.State.NEW) {
            httpClientHAThread.start();
        }
    }

    private static String toHost(URL url) {
        final int port = -1 == url.getPort() ? url.getDefaultPort() : url.getPort();
        return "http://" + url.getHost() + ":" + port;
    }
    
    /**
     * Only clears the loop flag; the thread stops once its current probe round and sleep finish
     * and it rechecks the flag.
     */
    public void destroy(){
        this.httpClientHAThread.setIsAlive(false);
    }
    public String post(String url, String data) {
        return post(url,data,null);
    }

    public String put(String url, String data) {
        return put(url,data, null);
    }
    public void setArgsPrefix(String argsPrefix) {
        this.argsPrefix = argsPrefix;
    }

    /**
     * Call before init(), which reads the settings.
     */
    public void setConfMap(Map confMap) {
        this.confMap.putAll(confMap);
    }

    //后台状态检测线程
    class HttpClientHAThread extends Thread {

        /**
         * Loop condition of run(), cleared by destroy().
         */
        private boolean isAlive = true;

        public HttpClientHAThread() {
            this.setName("HttpClientHAWrap-check");
        }

        public void setIsAlive(boolean isAlive) {
            this.isAlive = isAlive;
        }


        /**
         * True while host points at backHost; picks the direction of the next switch.
         */
        boolean back = false;

        /**
         * Runs a round every 3 seconds. While failCount is at most tryTimes it probes testUrl once
         * a second: success resets the count, and a failed probe is retried only while failCount
         * lies in 1..tryTimes, each counted failure of get adding one. When failCount exceeds
         * tryTimes the next round switches host and resets the count. With tryTimes 6, seven
         * counted failures from requests or probes cause one switch.
         */
        public void run() {
            while (isAlive) {
                if (failCount <= tryTimes) {
                    do {
                        try {
                            sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        try {
                            if (null == testUrl) {
                                // With no probe path only failed requests can push failCount past
                                // tryTimes.
                                break;
                            }
                            get(testUrl);
                            failCount = 0;
                            break;
                        } catch (Exception e) {
                            // 失败次数未超过阈值时继续重试
                            if (failCount > 0 && failCount <= tryTimes) {
                            } else {
                                // Ends the round when failCount is 0, as after a non-200 probe
                                // that get does not count, or already above tryTimes.
                                break;
                            }
                        }
                    } while (true);
                } else {
                    // 在正常地址与备份地址之间切换
                    if (back) {
                        host = normalHost;
                        back = false;
                    } else {
                        // Without a backup address host stays the same, but the reset below still
                        // gives the main address another tryTimes failures.
                        if (backHost != null) {
                            host = backHost;
                            back = true;
                        }
                    }
                    failCount = 0;
                }
                try {
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }




    /**
     * Issues a GET and copies the whole body into a byte array. It checks for 200 itself rather
     * than through checkStatus, so any other status throws with the reason phrase alone.
     * InvokeExceptions are rethrown unchanged; any other Throwable, such as a connect timeout,
     * adds one to failCount and is wrapped. Streams and the connection are released by close in
     * finally.
     */
    public byte[] get(String url, HttpCallback callback) {
         HttpURLConnection httpUrlConnection = null;
         OutputStream outStrm = null;
         InputStream inStrm = null;
         BufferedInputStream bis = null;
         ByteArrayOutputStream bAOutputStream = null;
        try {

            httpUrlConnection = buildHttpURLConnection(url,callback);
            httpUrlConnection.setRequestMethod("GET");
            httpUrlConnection.connect();

            if (HttpURLConnection.HTTP_OK != httpUrlConnection.getResponseCode()) {
                throw new InvokeException(httpUrlConnection.getResponseMessage());
            }

            inStrm = httpUrlConnection.getInputStream();

            final String GZIP = "gzip";
            bis = null;
            if (GZIP.equals(httpUrlConnection.getContentEncoding())) {
                bis = new BufferedInputStream(inStrm);
            } else {
                bis = new BufferedInputStream(inStrm);
            }
            bAOutputStream = new ByteArrayOutputStream();
            int ch;
            // Reads a byte at a time; the BufferedInputStream keeps this from being one socket
            // read per byte.
            while ((ch = bis.read()) != -1) {
                bAOutputStream.write(ch);
            }
            bis.close();
            return bAOutputStream.toByteArray();

        }catch (InvokeException t){
            logger.error(t.getMessage());
            throw (t);
        }catch (Throwable t){
            failCount++;
            logger.error(t.getMessage());
            throw new InvokeException(t);
        }finally {
            close(outStrm, inStrm,  bis,  httpUrlConnection,  bAOutputStream,null);
        }
    }

    /**
     * Same flow as get with method DELETE, but the status goes through checkStatus, so 403 and 404
     * messages carry the full address.
     */
    public byte[] delete(String url, HttpCallback callback) {
        HttpURLConnection httpUrlConnection = null;
        OutputStream outStrm = null;
        InputStream inStrm = null;
        BufferedInputStream bis = null;
        ByteArrayOutputStream bAOutputStream = null;
        try {
            httpUrlConnection = buildHttpURLConnection(url,callback);
            httpUrlConnection.setRequestMethod("DELETE");

            httpUrlConnection.connect();

            checkStatus(httpUrlConnection ,url);
            inStrm = httpUrlConnection.getInputStream();

            final String GZIP = "gzip";
            bis = null;
            if (GZIP.equals(httpUrlConnection.getContentEncoding())) {
                bis = new BufferedInputStream((InputStream) httpUrlConnection.getContent());
            } else {
                bis = new BufferedInputStream(inStrm);
            }
            bAOutputStream = new ByteArrayOutputStream();
            int ch;
            while ((ch = bis.read()) != -1) {
                bAOutputStream.write(ch);
            }

            return bAOutputStream.toByteArray();

        }catch (InvokeException t){
            logger.error(t.getMessage());
            throw (t);
        }catch (Throwable t){
            failCount++;
            logger.error(t.getMessage());
            throw new InvokeException(t);
        }finally {
            close(outStrm, inStrm,  bis,  httpUrlConnection,  bAOutputStream,null);
        }
    }

    private HttpURLConnection buildHttpURLConnection(String strUrl,HttpCallback httpCallback) throws IOException{
        final URL url = new URL(host + urlPrefix + strUrl);
        final HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
        httpUrlConnection.setDoOutput(true);
        httpUrlConnection.setDoInput(true);
        httpUrlConnection.setUseCaches(false);
        httpUrlConnection.setRequestProperty("content-type", "application/x-java-serialized-object");
        httpUrlConnection.setConnectTimeout(connectionTimeout);
        httpUrlConnection.setReadTimeout(readTimeout);
        if(httpCallback != null){
            httpCallback.doCallback(httpUrlConnection);
        }
        return httpUrlConnection;
    }


    /**
     * The body is encoded with the platform default charset by getBytes() while the reply is
     * decoded with charset. readLine drops line terminators, so a reply of two lines a and b comes
     * back as ab.
     */
    public String post(String strUrl, String data, HttpCallback callback) {
        HttpURLConnection httpUrlConnection = null;
        OutputStream outStrm = null;
        InputStream inStrm = null;
        BufferedReader reader = null;
        try {
            httpUrlConnection = buildHttpURLConnection(strUrl ,callback);
            httpUrlConnection.setRequestMethod("POST");

            // getOutputStream connects implicitly, so no connect() call is needed. The body must
            // be fully written before getResponseCode sends the request.
            outStrm = httpUrlConnection.getOutputStream();
            outStrm.write(data.getBytes());

            // checkStatus reads the status, which sends the request and waits for the response.
          checkStatus(httpUrlConnection  , strUrl );

            inStrm = httpUrlConnection.getInputStream();


            final String GZIP = "gzip";
            if (GZIP.equals(httpUrlConnection.getContentEncoding())) {
                reader = new BufferedReader(new InputStreamReader((InputStream) httpUrlConnection.getContent(), charset));
            } else {
                reader = new BufferedReader(new InputStreamReader(inStrm,charset));
            }
            String s = null;
            StringBuilder sb = new StringBuilder();
            while ((s = reader.readLine()) != null) {
                sb.append(s);
            }
            return sb.toString();

        }catch (InvokeException t){
            logger.error(t.getMessage());
            throw (t);
        }catch (Throwable t){
            failCount++;
            logger.error(t.getMessage());
            throw new InvokeException(t);
        }finally {
            close(outStrm, inStrm, null, httpUrlConnection,null, reader);
        }
    }

    /**
     * Same flow as the String post with method PUT; the body is fully written before checkStatus
     * sends the request.
     */
    public String put(String url, String data, HttpCallback callback) {
        HttpURLConnection httpUrlConnection = null;
        OutputStream outStrm = null;
        InputStream inStrm = null;
        BufferedReader reader = null;
        try {
            httpUrlConnection = buildHttpURLConnection(url ,callback);
            httpUrlConnection.setRequestMethod("PUT");

            outStrm = httpUrlConnection.getOutputStream();
            outStrm.write(data.getBytes());

            checkStatus(httpUrlConnection  , url );
            inStrm = httpUrlConnection.getInputStream();

            final String GZIP = "gzip";
            if (GZIP.equals(httpUrlConnection.getContentEncoding())) {
                reader = new BufferedReader(new InputStreamReader((InputStream) httpUrlConnection.getContent(), charset));
            } else {
                reader = new BufferedReader(new InputStreamReader(inStrm, charset));
            }
            String s = null;
            StringBuilder sb = new StringBuilder();
            while ((s = reader.readLine()) != null) {
                sb.append(s);
            }
            return sb.toString();

        }catch (InvokeException t){
            logger.error(t.getMessage());
            throw (t);
        }catch (Throwable t){
            failCount++;
            logger.error(t.getMessage());
            throw new InvokeException(t);
        }finally {
            close( outStrm, inStrm,null,  httpUrlConnection, null,reader);
        }
    }

    /**
     * Sends data unchanged and returns the raw reply bytes; a null data array fails in write and,
     * like any non-InvokeException failure, raises failCount.
     */
    public byte[] post(String url, byte[] data,HttpCallback callback) {
        HttpURLConnection httpUrlConnection = null;
        OutputStream outStrm = null;
        InputStream inStrm = null;
        BufferedInputStream bis = null;
        ByteArrayOutputStream bAOutputStream = null;
        try {
            httpUrlConnection = buildHttpURLConnection(url,callback);
            httpUrlConnection.setRequestMethod("POST");


            outStrm = httpUrlConnection.getOutputStream();
            outStrm.write(data);

            checkStatus(httpUrlConnection  , url);

            inStrm = httpUrlConnection.getInputStream();


            final String GZIP = "gzip";
            bis = null;
            if (GZIP.equals(httpUrlConnection.getContentEncoding())) {
                bis = new BufferedInputStream(inStrm);
            } else {
                bis = new BufferedInputStream(inStrm);
            }
            bAOutputStream = new ByteArrayOutputStream();
            int ch;
            while ((ch = bis.read()) != -1) {
                bAOutputStream.write(ch);
            }
            return bAOutputStream.toByteArray();
        }catch (InvokeException t){
            logger.error(t.getMessage());
            throw (t);
        }catch (Throwable t){
            failCount++;
            logger.error(t.getMessage());
            throw new InvokeException(t);
        }finally {
            close(outStrm, inStrm,  bis,  httpUrlConnection,  bAOutputStream,null);
        }
    }


    /**
     * Sends data unchanged with method PUT, checks the status through checkStatus and returns the
     * reply bytes; errors are logged, and all but InvokeException add to failCount and are
     * wrapped.
     */
    public byte[] put(String url, byte[] data, HttpCallback callback) {
        try {
            HttpURLConnection httpUrlConnection = buildHttpURLConnection(url,callback);
            httpUrlConnection.setRequestMethod("PUT");
            OutputStream outStrm = httpUrlConnection.getOutputStream();
            outStrm.write(data);

            checkStatus(httpUrlConnection  , url);
            InputStream inStrm = httpUrlConnection.getInputStream();

            final String GZIP = "gzip";
            BufferedInputStream bis = null;
            if (GZIP.equals(httpUrlConnection.getContentEncoding())) {
                bis = new BufferedInputStream(inStrm);
            } else {
                bis = new BufferedInputStream(inStrm);
            }
            ByteArrayOutputStream bAOutputStream = new ByteArrayOutputStream();
            int ch;
            while ((ch = bis.read()) != -1) {
                bAOutputStream.write(ch);
            }
            bis.close();
            return bAOutputStream.toByteArray();
        }catch (InvokeException t){
            logger.error(t.getMessage());
            throw (t);
        }catch (Throwable t){
            failCount++;
            logger.error(t.getMessage());
            throw new InvokeException(t);
        }
    }

    /**
     * Closes each non-null stream in turn, printing rather than throwing any IOException so one
     * failure does not skip the rest, and disconnects the connection last.
     */
    private void close(OutputStream outStrm, InputStream inStrm, InputStream bis, HttpURLConnection httpUrlConnection, ByteArrayOutputStream bAOutputStream, BufferedReader reader) {
        if (outStrm != null) {
            try {
                outStrm.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (inStrm != null) {
            try {
                inStrm.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bis!=null){
            try {
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if(bAOutputStream!=null){
            try {
                bAOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (null != httpUrlConnection) {
            httpUrlConnection.disconnect();
        }
    }

}
