package com.talletia.bee2c.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.etc.business.HessianAgent;

import java.util.LinkedList;

/**
 * Http工具类
 */
public class AsyncHttpUtil {

    private AsyncHttpClient client = new AsyncHttpClient();
    private static AsyncHttpUtil instance;
    private static String URL;
    /**
     * loopj 1.4.4 reaches a handler only through a weak reference while its answer waits for the
     * main thread, so a garbage collection then loses the answer: the handlers of the requests
     * sent last are kept reachable here.
     */
    private final LinkedList<JsonHttpResponseHandler> sent = new LinkedList<JsonHttpResponseHandler>();

    /**
     * The timeout and connection limit are set only when the instance is first created. URL is
     * reset to HessianAgent.JSON_URL on every call, so it always follows the current value.
     */
    public static AsyncHttpUtil getInstance() {
        if (instance == null) {
            instance = new AsyncHttpUtil();
            // 30000 ms is 30 s per request; at most 5 connections run at once.
            instance.client.setTimeout(30000); // 设置超时时间为30s
            instance.client.setMaxConnections(5);
        }
        URL = HessianAgent.JSON_URL;//设置自己默认的地址
        return instance;
    }

    /**
     * 异步获取指定URL JSON数据
     *
     * @param params 参数列表
     * @param handler 异步http处理回调
     */
    public void getJsonObjectFromPost(RequestParams params, JsonHttpResponseHandler handler) {
        // Posts to the URL last set by getInstance.
        client.post(URL, params, handler);
        keep(handler);
    }

    /**
     * 异步获取默认URL JSON数据，请求记在context下，cancelRequest(context)可终止
     *
     * @param context 发起请求的上下文
     * @param params 参数列表
     * @param handler 异步http处理回调
     */
    public void getJsonObjectFromPost(Context context, RequestParams params, JsonHttpResponseHandler handler) {
        client.post(context, URL, params, handler);
        keep(handler);
    }

    /**
     * 异步获取指定URL JSON数据
     *
     * @param url 地址
     * @param params 参数列表
     * @param handler 异步http处理回调
     */
    public void getObjectFromPostAndUrl(String url, RequestParams params, JsonHttpResponseHandler handler) {
        client.post(url, params, handler);
        keep(handler);
    }

    /**
     * 异步获取指定URL JSON数据
     *
     * @param url url地址
     * @param params 参数列表
     * @param handler 异步http处理回调
     */
    public void getJsonObjectFromPost(String url, RequestParams params, JsonHttpResponseHandler handler) {
        // A null url falls back to the default JSON URL.
        if (url != null) {
            client.post(url, params, handler);
            keep(handler);
        } else {
            getJsonObjectFromPost(params, handler);
        }
    }


    /**
     * 异步获取指定URL JSON数据
     *
     * @param url     完整的url地址
     * @param params  参数列表
     * @param handler 异步http处理回调
     */
    public void getJsonObjectFromGet(String url, RequestParams params, JsonHttpResponseHandler handler) {
        client.get(url, params, handler);
        keep(handler);
    }


    /**
     * 终止context请求
     *
     * @param context 终止请求的上下文
     */
    public void cancelRequest(Context context) {
        // true lets requests that are already running be interrupted, not only queued ones.
        client.cancelRequests(context, true);
    }

    private synchronized void keep(JsonHttpResponseHandler handler) {
        sent.add(handler);
        if (sent.size() > 32) {
            sent.removeFirst();
        }
    }

    /**
     * http文件上传
     */
    public void uploadFile(RequestParams params, JsonHttpResponseHandler handler) {
        client.post(HessianAgent.UPLOAD_FILE_URL, params, handler);
        keep(handler);
    }

}
