package com.raldavex.zillionaire.bean;

public class UserBean {


    /**
     * responseData : {"userId":0,"userName":"string","password":"string","lastLoginTime":"string","headUrl":"string","registerTime":"string","openId":"string","address":"string","phone":"string","nickName":"string","operationType":0}
     * responseMessage : string
     * stateCode : 0
     */

    public ResponseDataBean responseData;
    public String responseMessage;
    public int stateCode;

    public static class ResponseDataBean {
        /**
         * userId : 0
         * userName : string
         * password : string
         * lastLoginTime : string
         * headUrl : string
         * registerTime : string
         * openId : string
         * address : string
         * phone : string
         * nickName : string
         * operationType : 0
         */

        public int userId;
        public String userName;
        public String password;
        public String lastLoginTime;
        public String headUrl;
        public String registerTime;
        public String openId;
        public String address;
        public String phone;
        public String nickName;
        public int operationType;
        public String isActivateCode = "F";
    }
}
