/*
 * Turns any object into an okhttp JSON request body with one shared Gson instance, logging the
 * JSON text first.
 */
package com.raldavex.zillionaire.bean.post;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.google.gson.Gson;
import com.raldavex.zillionaire.util.Logger;

public class JsonUtil {

    public static Gson gson = new Gson();

    /**
     * 将对象转为请求体
     *
     * @param object 对象
     * @return 请求体
     */
    public static RequestBody objectToJson(Object object) {
        // Gson skips null fields by default, so unset members are left out of the body.
        String content = gson.toJson(object);
        Logger.log("JsonUtil", content);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
    }
}
