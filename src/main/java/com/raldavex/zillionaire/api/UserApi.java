package com.raldavex.zillionaire.api;

import a.aa;

import com.raldavex.zillionaire.bean.BaseNetBean;
import com.raldavex.zillionaire.bean.UserBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * description: 网络请求接口
 */
public interface UserApi {
    @POST("api/UserInfo/Register")
    Observable<UserBean> register(@Body aa requestBody);

    @POST("api/UserInfo/GetVCode")
    Observable<BaseNetBean> sendVerificationCode(@Body aa requestBody);

    @POST("api/UserInfo/Login")
    Observable<UserBean> login(@Body aa requestBody);

    @POST("api/UserInfo/WeiXinLogin")
    Observable<UserBean> loginWithWeixin(@Body aa requestBody);

    @POST("api/UserInfo/BindPhone")
    Observable<BaseNetBean> bindPhone(@Body aa requestBody);

    @POST("api/UserInfo/ForgetPassword")
    Observable<BaseNetBean> forgetPassword(@Body aa requestBody);

    @POST("api/UserInfo/bindQrCode")
    Observable<BaseNetBean> bindQrCode(@Body aa requestBody);
}
