package com.raldavex.zillionaire.bean.post;

public class PostBean {

    /**
     * userId : Integer
     * phone : string
     * password : string
     * getCode : string
     * inputCode : string
     * codeToken : string
     * headUrl : string
     * openId : string
     * nickName : string
     */
    public Integer userId;
    public String phone;
    public String password;
    public String getCode;
    public String inputCode;
    public String codeToken;
    public String headUrl;
    public String openId;
    public String nickName;
}
