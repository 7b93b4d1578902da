/*
 * Retrofit endpoints for weather, postcode and school-service calls. Retrofit turns each method
 * into a Call whose URL, query string or form body comes from the annotations. Relative paths
 * resolve against the base URL of the Retrofit instance that creates this interface, while the
 * absolute URLs further down bypass it. Most calls convert their reply into ResultInfo. The
 * province list uses ResultListInfo, one weather call uses ResultInfoIgnoreBody, and getTest keeps
 * the raw body.
 */
package com.yc.lib.api;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {
    /**
     * The path fixes format=2, and Retrofit appends the three parameters after it. A call with
     * 1157 and 2017-07-15 becomes
     * historyWeather/weather?format=2&city_id=1157&key=...&weather_date=2017-07-15.
     */
    @GET("historyWeather/weather?format=2")
    Call<ResultInfo> getWeathreByCityId(@Query("city_id") String city_id, @Query("key") String key,
                                        @Query("weather_date") String weather_date);

    @FormUrlEncoded
    @POST("weather/geo")
    Call<ResultInfo> getWeatherByLoglat(@Field("format") int format, @Field("key") String key,
                                        @Field("lon") String lon,
                                        @Field("lat") String lat);

    @FormUrlEncoded
    @POST("postcode/query")
    Call<ResultInfo> doGetPostCode(@Field("key") String key,
                              @Field("postcode") String postcode);

    /**
     * The query argument replaces {query} in the path, so passing "query" reaches the same
     * endpoint as doGetPostCode, and each map entry becomes a form field.
     */
    @FormUrlEncoded
    @POST("postcode/{query}")
    Call<ResultInfo> doPostCodeFieldMap(@Path("query") String query, @FieldMap HashMap<String,String> map);


    @GET("historyWeather/weather?format=2")
    Call<ResultInfoIgnoreBody> getWeathreByCity(@Query("city_id") String city_id,
                                                @Query("key") String key,
                                                @Query("weather_date") String weather_date);

    /**
     * This overloads the QueryMap variant below and hits the endpoint that doGetPostCode reaches
     * by POST, but with key and postcode in the query string.
     */
    @GET("postcode/query")
    Call<ResultInfo> doGetTypeCode(@Query("key") String key,
                                   @Query("postcode") String postcode);

    @GET("historyWeather/weather?format=2")
    Call<ResultInfo> getWeathreByCityIdQueryMap(@QueryMap HashMap<String,String> map);

    @GET("postcode/query")
    Call<ResultInfo> doGetTypeCode(@QueryMap HashMap<String,String> map);

    /**
     * Every call of this method sends these two fixed headers, in addition to any headers that
     * interceptors add.
     */
    @Headers({
            "Accept: application/vnd.github.v3.full+json",
            "User-Agent: Retrofit-Sample-App"
    })
    @GET("historyWeather/province")
    Call<ResultListInfo> getWeatherHistory(@Query("key") String key);


    /**
     * An absolute URL replaces the base URL entirely, and the reply stays an unparsed
     * ResponseBody.
     */
    @GET("http://gw.test.alpha.example/rest?method=course.course.detail&goods_id=34&version=1&token=YOUR_TOKEN")
    Call<ResponseBody> getTest();

    @GET("http://test.beta.example/gw/rest?method=school.student.edit")
    Call<ResultInfo> getUserInfo(@Query("uuid") String uuid);


    /**
     * The method name rides in the absolute URL's query string, while uuid and realname go as form
     * fields in the body.
     */
    @FormUrlEncoded
    @POST("http://test.beta.example/gw/rest?method=school.student.update")
    Call<ResultInfo> updateUserInfo(@Field("uuid") String uuid,@Field("realname") String realname);

    /**
     * This is a relative gw/rest path, so the host comes from the base URL, and both values are
     * sent as strings.
     */
    @GET("gw/rest?method=course.schedule.classroom")
    Call<ResultInfo> getClassRoom(@Query("equipment_mac") String equipment_mac,
            @Query("is_active") String is_active);

}
