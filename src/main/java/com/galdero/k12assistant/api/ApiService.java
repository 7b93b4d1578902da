/*
 * Declares the Retrofit endpoints the app calls. Each relative path is resolved against the
 * configured base URL and picks the server operation through its method query parameter. POST
 * endpoints marked FormUrlEncoded send their map as a form body, while GET endpoints append the
 * map to the query string. The return type decides which API helper can read the reply: ResultInfo
 * calls go to getData or uploadImage, ResultListInfo to getList, and ResultListWithoutPageInfo to
 * getListWithoutPage.
 */
package com.galdero.k12assistant.api;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {
    @FormUrlEncoded
    @POST("rest?method=mentor.user.user.login")
    Call<ResultInfo> login(  @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("rest?method=mentor.user.user.thirdlogin")
    Call<ResultInfo> thirdLogin( @FieldMap Map<String, String> params);

    @GET("rest?method=mentor.user.user.logout")
    Call<ResultInfo> logout(@QueryMap Map<String, String> params);

    /**
     * The reply's data must parse into QiniuImageToken with a non-empty uptoken, or uploadImage
     * reports a failure instead of uploading.
     */
    @GET("rest?method=mentor.base.qiniu.token")
    Call<ResultInfo> getQiniuToken(@QueryMap HashMap<String, String> params);

    @GET("rest?method=mentor.base.aboutus.show")
    Call<ResultInfo> getDealInfo(@Query("id") String id);

    @FormUrlEncoded
    @POST("rest?method=mentor.user.user.get_accid")
    Call<ResultInfo> getImInfo( @FieldMap Map<String, String> params);

    /**
     * The reply is a paged list, read by getList through the inner data of its wrapper.
     */
    @GET("rest?method=exam.exam.lists")
    Call<ResultListInfo>  getScoreList(@QueryMap Map<String, String> params);

    /**
     * Here the reply's data is a bare array, so this call goes to getListWithoutPage.
     */
    @GET("rest?method=exam.exam.subject_edit")
    Call<ResultListWithoutPageInfo> getSubjectScoreList(@QueryMap Map<String, String> params);


    @GET("rest?method=user.user.get_uuid")
    Call<ResultInfo> getUuidByAccid(@QueryMap Map<String, String> params);

    @GET("rest?method=user.user.edit")
    Call<ResultInfo> getStudentUserInfo(@QueryMap Map<String, String> params);

    @GET("rest?method=mentor.user.user.edit")
    Call<ResultInfo> getUserInfo(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("rest?method=mentor.user.user.register")
    Call<ResultInfo> register(  @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("rest?method=mentor.user.user.reset_password")
    Call<ResultInfo> resetPassword(  @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("rest?method=mentor.user.user.sendsms")
    Call<ResultInfo> getVertificationCode(  @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("rest?method=mentor.user.user.bind")
    Call<ResultInfo> useBind( @FieldMap Map<String, String> params);

    @GET("rest?method=mentor.version.version.info")
    Call<ResultInfo> checkUpdate(@QueryMap Map<String, String> params);


    /**
     * An absolute URL in the annotation replaces the base URL, and the map is appended after the
     * query already fixed here.
     */
    @GET("http://api.service.example/luoma//api/collegemajor/getusesystemsaas?urltype=2&pagesize=10&methodtype=get&application_id=1")
    Call<ResultListInfo> getStudentLiangbiaoList(@QueryMap Map<String, String> params);

}
