/*
 * Receives getList's parsed list or its failure, once for each request.
 */
package com.prilatec.plugin.util;

import java.util.List;

/**
 * 列表请求回调，在主线程调用
 */

public interface SearchCallback<T> {

    void onError(Throwable e);

    void onSuccess(List<T> response);
}
