/*
 * Carries one RxBus event: an int type id and an untyped payload object.
 */
package com.raldavex.zillionaire.bean;

/**
 * description: RxBus事件，id区分事件类型（1：激活成功，2：付款成功）
 */
public class RxBusBean {
    public int id;
    public Object obj;

    public RxBusBean(int id, Object obj) {
        this.id = id;
        this.obj = obj;
    }
}
