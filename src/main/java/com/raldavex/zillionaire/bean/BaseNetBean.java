/*
 * Plain holder for a response's state code, message and raw data string.
 */
package com.raldavex.zillionaire.bean;

public class BaseNetBean {

    public int stateCode;
    public String responseMessage;
    public String responseData;

}
