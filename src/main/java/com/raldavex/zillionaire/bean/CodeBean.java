/*
 * Same three public fields as BaseNetBean: state code, message and data string.
 */
package com.raldavex.zillionaire.bean;

public class CodeBean {

    public int stateCode;
    public String responseMessage;
    public String responseData;
}
