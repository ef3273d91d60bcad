/*
 * Builds the one Retrofit-backed UserApi that the app uses for its HTTP calls. A shared
 * OkHttpClient is built when the class loads, with 30-second connect and read timeouts and a
 * logging interceptor. getUserApi creates the Retrofit instance and then the UserApi proxy on its
 * first call, and returns the same cached proxy after that. Each request passes through
 * LoggingInterceptor, which logs the request, the elapsed time, the headers and the full body,
 * then hands a rebuilt response back to the caller.
 */
package com.raldavex.zillionaire.api;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.raldavex.zillionaire.util.Logger;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    public static final String TAG = ApiClient.class.getSimpleName();
    /**
     * Both fields start as null and are filled by getService on the first getUserApi call, then
     * kept for the life of the process.
     */
    static Retrofit retrofit;
    static UserApi userApi;

    /**
     * 网络请求超时时长（秒）
     */
    private static final int TIME_OUT = 30;
    /**
     * 服务器Host
     */
    public static final String SERVER_HOST = System.getProperty("zillionaire.server", "http://203.0.113.10:8080/");

    /**
     * OkHttpClient用来发送请求和读取响应，大部分网络请求相关的配置都是在这个类中进行设置
     */
    private static OkHttpClient httpClient =
            new OkHttpClient.Builder()
                    .addInterceptor(new LoggingInterceptor())//设置日志拦截器
                    .connectTimeout(TIME_OUT, TimeUnit.SECONDS)//设置超时时长
                    .readTimeout(TIME_OUT, TimeUnit.SECONDS)//设置超时时长
                    .build();

    /**
     * After the first call this returns the same cached proxy each time.
     */
    public static UserApi getUserApi() {
        return getService(UserApi.class, SERVER_HOST);
    }

    private ApiClient() {
    }

    /**
     * 配置创建一个Service
     */
    private static UserApi getService(Class<UserApi> clazz, String baseUrl) {
        if (retrofit == null) {
            // Retrofit rejects a base URL whose path does not end in '/', so a value set through
            // the zillionaire.server property must end with a slash, as the default does.
            retrofit =
                    new Retrofit.Builder()
                            .baseUrl(SERVER_HOST)
                            .client(httpClient)//把拦截器绑定进去
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
        }
        if (userApi == null) {
            userApi = retrofit.create(clazz);
        }
        return userApi;
    }

    /**
     * 从头到尾请求响应的整个过程
     */
    private static class LoggingInterceptor implements Interceptor {

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            Logger.log(TAG, "request:" + request.toString());
            long t1 = System.nanoTime();//请求发起的时间
            // proceed sends the request on down the chain, and the two nanoTime readings around it
            // measure the round trip. Dividing by 1e6 gives milliseconds, so 123456789 ns is
            // logged as 123.5ms.
            Response response = chain.proceed(chain.request());
            long t2 = System.nanoTime();//收到响应的时间
            //这里不能直接使用response.body().string()的方式输出日志
            //因为response.body().string()之后，response中的流会被关闭
            //把response.body()看作是一个管道，关闭后就拿不到response的body的数据了
            //我们需要创建出一个新的response给应用层处理
            Logger.log(TAG, String.format(Locale.getDefault(), "Received response for %s in %.1fms%n%s", response.request().url(),
                    (t2 - t1) / 1e6d, response.headers()));
            // The content type is read before string() so that the rebuilt body keeps the same
            // media type.
            MediaType mediaType = response.body().contentType();
            // string() reads the whole body into memory and drains the source, so the body can be
            // read only once and large responses are buffered in full.
            String content = response.body().string();
            Logger.log(TAG, "response body:" + content);
            // The replacement response carries a fresh body made from the same text, so the Gson
            // converter can still read it later.
            Response newResponse = response.newBuilder()
                    .body(ResponseBody.create(mediaType, content))
                    .build();
            response.body().close();
            return newResponse;
        }
    }
}
