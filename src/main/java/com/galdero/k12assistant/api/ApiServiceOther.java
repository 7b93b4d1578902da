/*
 * Declares one call whose host is supplied per request through the path parameter, bypassing the
 * base URL; the reply is read as ResultInfo.
 */
package com.galdero.k12assistant.api;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 其他
 */
public interface ApiServiceOther {

    @FormUrlEncoded
    @POST("http://{path}/api/addorder")
    Call<ResultInfo> addOrder(@Path("path") String path, @FieldMap Map<String, String> params);


}
