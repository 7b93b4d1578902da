/*
 * Sample calls that each build a Retrofit Call from ApiService through ApiConfig.getInstants().
 * Each call is handed, with a model class and a callback, to a matching API helper. The callbacks
 * are empty except in getSaas, which shows a toast of the parsed object. The weather calls use
 * city 1157 and date 2017-07-15 with ApiConfig.key.
 */
package com.yc.lib.api.testapi;

import com.yc.lib.api.API;
import com.yc.lib.api.ApiCallBack;
import com.yc.lib.api.ApiCallBackList;
import com.yc.lib.api.ApiConfig;
import com.yc.lib.api.ApiIgnoreBodyCallBack;
import com.yc.lib.api.ApiService;
import com.yc.lib.api.ResultInfo;
import com.yc.lib.api.ResultInfoIgnoreBody;
import com.yc.lib.api.ResultListInfo;
import com.yc.lib.api.utils.SysUtils;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class TestApi {
    /**
     * 测试getRequest请求
     */
    public static void getrequest() {

        // ResultInfoIgnoreBody pairs with API.getRequest and a callback that receives only a
        // status code and message.
        Call<ResultInfoIgnoreBody> call =
                ApiConfig.getInstants().create(ApiService.class).getWeathreByCity("1157", ApiConfig.key, "2017-07-15");
        API.getRequest(call, Weather.class, new ApiIgnoreBodyCallBack() {
            @Override
            public void onSuccess(int status_code, String message) {

            }

            @Override
            public void onFaild(int status_code, String message) {

            }
        });

    }

    /**
     * 测试get请求一个对象
     */
    public static void getObject() {
        Call<ResultInfo> call =
                ApiConfig.getInstants().create(ApiService.class).getWeathreByCityId("1157", ApiConfig.key, "2017-07-15");
        // Weather.class names the type that getObject builds for the data argument of onSuccess.
        API.getObject(call, Weather.class, new ApiCallBack<Weather>() {
            @Override
            public void onSuccess(int status_code, String message, Weather data) {

            }

            @Override
            public void onFaild(int status_code, String message) {

            }
        });

    }

    /**
     * 测试get请求返回list
     */
    public static void getList() {
        //测试list列表
        Call<ResultListInfo> callList = ApiConfig.getInstants().create(ApiService.class).getWeatherHistory(ApiConfig.key);
        // Province.class names the element type that getList builds for the List passed to
        // onSuccess.
        API.getList(callList, Province.class, new ApiCallBackList<Province>() {
            @Override
            public void onSuccess(int status_code, String message, List<Province> data) {

            }

            @Override
            public void onFaild(int status_code, String message) {

            }
        });

    }


    public static void getSaas() {
        Call<ResponseBody> call = ApiConfig.getInstants().create(ApiService.class).getTest();
        // The raw cast lets a Call<ResponseBody> compile where getObject takes a ResultInfo call.
        // getTest's absolute URL ignores the base URL.
        API.getObject((Call) call, Province.class, new ApiCallBack<Province>() {
            @Override
            public void onSuccess(int status_code, String message, Province data) {
                // data is used without a null check, so this relies on API passing a non-null
                // object on success.
                SysUtils.showToast(data.toString());
            }

            @Override
            public void onFaild(int status_code, String message) {

            }
        });

    }
}
