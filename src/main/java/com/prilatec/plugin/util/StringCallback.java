/*
 * Receives get's body as UTF-8 text, or its failure, once for each request.
 */
package com.prilatec.plugin.util;

/**
 * 文本请求回调，在主线程调用
 */

public interface StringCallback {

    void onError(Throwable e);

    void onSuccess(String response);
}
