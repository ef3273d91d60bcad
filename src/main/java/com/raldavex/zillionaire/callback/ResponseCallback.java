package com.raldavex.zillionaire.callback;

public interface ResponseCallback<T> {
    /**
     * 请求失败后调用
     */
    void onFailure();

    /**
     * 请求成功后调用
     *
     * @param object 请求结果
     */
    void onSuccess(T object);
}
