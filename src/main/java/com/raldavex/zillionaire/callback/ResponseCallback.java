package com.raldavex.zillionaire.callback;

public interface ResponseCallback<T> {
    /**
     * 请求开始前调用
     */
    void onStart();

    /**
     * 请求成功后调用
     *
     * @param object 请求结果
     */
    void onSuccess(T object);
}
