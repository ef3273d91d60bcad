/*
 * Declares the user-account endpoints that Retrofit turns into calls. Each one is a POST to a path
 * relative to the server host, sends the prebuilt RequestBody as it is, and returns an Observable
 * whose JSON Gson maps into a bean.
 */
package com.raldavex.zillionaire.api;

import okhttp3.RequestBody;

import com.raldavex.zillionaire.bean.BaseNetBean;
import com.raldavex.zillionaire.bean.UserBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * description: 网络请求接口
 */
public interface UserApi {
    /**
     * Register and both login calls return a UserBean carrying user data. The other calls return
     * only a BaseNetBean.
     */
    @POST("api/UserInfo/Register")
    Observable<UserBean> register(@Body RequestBody requestBody);

    @POST("api/UserInfo/GetVCode")
    Observable<BaseNetBean> sendVerifyCode(@Body RequestBody requestBody);

    @POST("api/UserInfo/Login")
    Observable<UserBean> loginByPhone(@Body RequestBody requestBody);

    @POST("api/UserInfo/WeiXinLogin")
    Observable<UserBean> loginByThirdParty(@Body RequestBody requestBody);

    @POST("api/UserInfo/BindPhone")
    Observable<BaseNetBean> bindPhone(@Body RequestBody requestBody);

    @POST("api/UserInfo/ForgetPassword")
    Observable<BaseNetBean> resetPassword(@Body RequestBody requestBody);

    @POST("api/UserInfo/bindQrCode")
    Observable<BaseNetBean> bindQrCode(@Body RequestBody requestBody);
}
