/*
 * Wraps Retrofit calls so that callers get plain success or failure callbacks instead of raw
 * responses. Each public method enqueues the call and logs the request when debug is on. It then
 * checks HTTP success and the body's status code, converts the data with Gson into the caller's
 * class, and reports through ApiCallBack, ApiCallBackList or ApiQiniuCallBack. In the three data
 * methods, a failing status code also either posts a TokenErrror event on EventBus or shows a
 * toast. uploadImage is a two-step chain: its call must yield an upload token, and then getImages
 * uploads every local file on its own thread and returns the resulting URLs.
 */
package com.galdero.k12assistant.api;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.NetworkUtils;
import com.galdero.k12assistant.data.QiniuImageToken;
import com.galdero.lmsy.utils.ResponseCodeUtilsKt;
import com.galdero.lmsy.utils.TokenErrror;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.yc.lib.api.ApiConfig;
import com.yc.lib.api.utils.SysUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import okio.Buffer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class API<T> {


    /**
     * 请求七牛上传图片
     *
     * @param listFilePath 文件存储本地手机上路径
     */
    public static void uploadImage(Call<ResultInfo> call, final List<String> listFilePath, final ApiQiniuCallBack apiQiniuCallBack) {
        // Works in two steps: this call must return an upload token, and only then does getImages
        // send the files to Qiniu. Both null checks throw before anything is enqueued. The
        // callback then gets either one onSuccess with every URL, or one or more onFaild calls,
        // since each failing file reports on its own.
        if (call == null) {
            throw new IllegalArgumentException("call不能为空");
        }
        if (apiQiniuCallBack == null) {
            throw new IllegalArgumentException("缺少apiQiniuCallBack()回调");
        }
        call.enqueue(new Callback<ResultInfo>() {
            @Override
            public void onResponse(Call<ResultInfo> call, Response<ResultInfo> response) {
                showRequestParams(response);
                if (apiQiniuCallBack != null) {
                    if (response.isSuccessful()) {
                        // A successful HTTP reply with an empty body is reported with code -1 and
                        // a fixed message.
                        if (response.body() == null) {
                            apiQiniuCallBack.onFaild(-1, "返回异常");
                        } else {
                            ResultInfo result = response.body();
                            // Only status_code is tested here; unlike getData, codes 11001 and 1
                            // are not accepted, so such a reply ends in onFaild.
                            if (result.getStatus_code() == ApiConfig.successCode) {
                                if (result.getData() != null) {
                                    // data is written back to JSON text and read again as
                                    // QiniuImageToken, so whatever form ResultInfo holds it in is
                                    // bound to the token's fields by JSON name.
                                    String data = new Gson().toJson(result.getData());
                                    if (ApiConfig.getDebug()) {
                                        if (!TextUtils.isEmpty(data)) {
                                            SysUtils.log(data);
                                        }
                                    }
                                    QiniuImageToken imageToken = new Gson().fromJson(data, QiniuImageToken.class);
                                    // A missing or empty uptoken stops the chain here, because
                                    // getImages passes it to every put.
                                    if (imageToken != null && !TextUtils.isEmpty(imageToken.getUptoken())) {
                                        getImages(imageToken, listFilePath, apiQiniuCallBack);
                                    } else {
                                        apiQiniuCallBack.onFaild(-1, "请检查网络");
                                    }
                                } else {
                                    // Missing data reports the HTTP code and reason, for example
                                    // 200 and its reason text, not the body's status_code.
                                    apiQiniuCallBack.onFaild(response.code(), response.message());
                                }
                            }else{
                                // Example: an HTTP 200 reply whose status_code is not the success
                                // code arrives as onFaild(200, HTTP reason), not with the body's
                                // message.
                                apiQiniuCallBack.onFaild(response.code(), response.message());
                            }
                        }
                    } else {
                        apiQiniuCallBack.onFaild(response.code(), response.message());
                    }
                }

            }

            @Override
            public void onFailure(Call<ResultInfo> call, final Throwable throwable) {
                showErroResponse(call, throwable);
                // The connectivity check picks the message: the throwable's own text when a
                // network is connected, a fixed hint otherwise; the code is always -1.
                if (NetworkUtils.isConnected()) {
                    apiQiniuCallBack.onFaild(-1, throwable.getMessage());
                } else {
                    apiQiniuCallBack.onFaild(-1, "请检查网络");
                }
            }
        });
    }

    /**
     * Uploads each file on its own thread with one shared UploadManager and token, and collects
     * the resulting URLs in paths in the order uploads finish, not the order of listFilePath.
     */
    private static void getImages(final QiniuImageToken imageToken, final List<String> listFilePath, final ApiQiniuCallBack apiQiniuCallBack) {

        // paths is shared by every upload thread; its size reaching the input size is the only
        // signal that the whole batch has finished.
        final List paths = new ArrayList<>();
        Configuration config = new Configuration.Builder()
                .zone(AutoZone.zone2)
                .dns(null)
                .build();


        final UploadManager uploadManager = new UploadManager(config);
        final String token = imageToken.getUptoken();
        // One thread per file, so N paths start N threads at once. An empty list starts no thread,
        // and then neither callback is called.
        for (final String path : listFilePath) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File file = new File(path);
                    // No key is passed, so the stored name is read back from the response JSON in
                    // the handler.
                    uploadManager.put(file, null, token, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, final ResponseInfo info, JSONObject res) {
                            if (info.isOK()) {
                                if (res != null) {
                                    String fileKey = res.optString("key");//获取上传成功后的文件的Key值
                                    // Example: a token url of B and a returned key K give the
                                    // address B/K.
                                    String url = imageToken.getUrl() + "/" + fileKey;
                                    paths.add(url);
                                    // onSuccess fires once, from whichever upload completes last.
                                    // If any file fails, paths never reaches the input size and
                                    // onSuccess is never called for that batch.
                                    if (paths.size() == listFilePath.size()) {
                                        apiQiniuCallBack.onSuccess(0, "上传成功", paths);
                                    }

                                }
                            } else {
                                // Each failed file reports on its own, so one batch can produce
                                // several onFaild calls, each with code -1 and the SDK's error
                                // text.
                                apiQiniuCallBack.onFaild(-1, info.error + "");
                                SysUtils.showToast(info.error + "");

                            }
                        }
                    }, null);
                }
            }).start();
        }
    }


    /**
     * 公共请求 返回json result data 里面是一个对象
     */
    public static <T> void getData(Call<ResultInfo> call, final Class cls, final ApiCallBack<T> apiCallBack) {
        // Handles replies whose data is one object, and calls one callback on each path through
        // the response. Success needs HTTP 2xx, a body, and either status_code equal to
        // ApiConfig.successCode or code 11001 or 1. Anything else goes to onFaild, plus a
        // TokenErrror event or a toast.
        if (call == null) {
            throw new IllegalArgumentException("call不能为空");
        }
        if (apiCallBack == null) {
            throw new IllegalArgumentException("缺少ApiCallBack()回调");
        }
        call.enqueue(new Callback<ResultInfo>() {
            @Override
            public void onResponse(Call<ResultInfo> call, Response<ResultInfo> response) {
                showRequestParams(response);
                if (apiCallBack != null) {
                    if (response.isSuccessful()) {
                        if (response.body() == null) {
                            // response cannot be null here because it was already dereferenced
                            // above. showResponseErrorInfo reports the failure through onFaild.
                            if (response != null) {
                                showResponseErrorInfo(apiCallBack, response);
                            }
                        } else {
                            ResultInfo result = response.body();
                            // Success is accepted on status_code, or on code 11001 or 1.
                            if (result.getStatus_code() == ApiConfig.successCode || result.getCode() == 11001 || result.getCode() == 1) {
                                //请求成功----------------------------------------------------------------------------------------------------------------------------------------------
                                if (result.getData() != null) {
                                    // The data is turned back into JSON text so Gson can bind it
                                    // to cls by field name: JSON keys with no matching field are
                                    // ignored, and fields with no key keep their defaults.
                                    String data = new Gson().toJson(result.getData());
                                    if (ApiConfig.getDebug()) {
                                        if (!TextUtils.isEmpty(data)) {
                                            SysUtils.log(data);
                                        }
                                    }
                                    try {
                                        // The cast is unchecked, so a cls that does not match T
                                        // fails only where the caller uses the result. A parse
                                        // error is caught and reported as success with a null
                                        // result. An exception thrown from onSuccess is caught the
                                        // same way, and onSuccess then runs a second time with
                                        // null.
                                        T t = (T) new Gson().fromJson(data, cls);
                                        apiCallBack.onSuccess(result.getStatus_code(), result.getMessage(), t);
                                    } catch (Exception e) {
                                        apiCallBack.onSuccess(result.getStatus_code(), result.getMessage(), null);
                                        SysUtils.log("json 数据格式异常" + e.getMessage());
                                    }
                                } else {
                                    // A success reply without data still counts as success, with a
                                    // null result.
                                    apiCallBack.onSuccess(result.getStatus_code(), result.getMessage(), null);
                                }
                                //end 请求成功-------------------------------------------------------------------------------------------------------------------------------------
                            } else {
                                //请求失败----------------------------------------------------------------------------------------------------------------------------------------------
                                if (response != null) {
                                    if (response.raw() != null) {
                                        if (response.raw().request() != null) {
                                            SysUtils.log("接口异常---" + response.raw().request().url().toString());
                                            SysUtils.log("接口异常-返回码--" + result.getStatus_code());
                                        }
                                    }
                                }
                                // This failure path uses the body's status_code and message and
                                // calls the callback first. Then it either posts TokenErrror for
                                // codes that showTokenErrorTips selects, or toasts the text
                                // getCodeMsg maps from the code.
                                apiCallBack.onFaild(result.getStatus_code(), result.getMessage());
                                if (ResponseCodeUtilsKt.showTokenErrorTips(result.getStatus_code())) {
                                    EventBus.getDefault().post(new TokenErrror(result.getStatus_code()));
                                } else {
                                    SysUtils.showToast(ResponseCodeUtilsKt.getCodeMsg(result.getStatus_code()));
                                }
                                //end 请求失败-------------------------------------------------------------------------------------------------------------------------------------
                            }
                        }
                    } else {
                        // HTTP errors report the HTTP code; prefixing "" turns a null message into
                        // the text "null".
                        apiCallBack.onFaild(response.code(), "" + response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultInfo> call, final Throwable throwable) {
                showErroResponse(call, throwable);
                // Same message choice as uploadImage, but the user also sees a toast on both
                // branches.
                if (NetworkUtils.isConnected()) {
                    apiCallBack.onFaild(-1, throwable.getMessage());
                    SysUtils.showToast("请求失败");
                } else {
                    apiCallBack.onFaild(-1, "请检查网络");
                    SysUtils.showToast("请检查网络");
                }

            }
        });
    }

    /**
     * 公共请求 返回json result data 里面是一个数组
     */
    public static <T> void getList(Call<ResultListInfo> call, final Class cls, final ApiCallBackList apiCallBack) {
        // Same flow as getData, but data is a paged wrapper whose inner getData() holds the array.
        // The array is converted element by element into cls and reported through ApiCallBackList.
        if (apiCallBack == null) {
            throw new IllegalArgumentException("缺少ApiCallBack()回调");
        }
        call.enqueue(new Callback<ResultListInfo>() {
            @Override
            public void onResponse(Call<ResultListInfo> call, Response<ResultListInfo> response) {
                showRequestParams(response);
                if (apiCallBack != null) {
                    if (response.isSuccessful()) {
                        ResultListInfo result = response.body();
                        if (response.body() == null) {
                            if (response != null) {
                                showResponseErrorInfo(apiCallBack, response);
                            }
                        } else {
                            // A reply matching none of these codes goes to the failure branch even
                            // with HTTP 200.
                            if (result.getStatus_code() == ApiConfig.successCode || result.getCode() == 11001 || result.getCode() == 1) {
                                //请求成功----------------------------------------------------------------------------------------------------------------------------------------------
                                try {
                                    // fastjson writes the inner list as JSON text, which Gson then
                                    // parses. A null outer data throws here and lands in the
                                    // catch, giving onSuccess with a null list. An exception from
                                    // onSuccess is caught too, and it then runs again with null.
                                    String data = JSON.toJSONString(result.getData().getData());
                                    if (ApiConfig.getDebug()) {
                                        if (!TextUtils.isEmpty(data)) {
                                            SysUtils.log(data);
                                        }
                                    }
                                    // jsonStringConvertToList does not throw on bad JSON; it
                                    // returns an empty or partly filled list, so a malformed array
                                    // still reaches onSuccess as a list.
                                    List<T> t = jsonStringConvertToList(data, cls);
                                    apiCallBack.onSuccess(result.getStatus_code(), result.getMessage(), t);
                                } catch (Exception e) {
                                    SysUtils.log("json 数据格式异常");
                                    apiCallBack.onSuccess(result.getStatus_code(), result.getMessage(), null);
                                }
                                //end 请求成功-------------------------------------------------------------------------------------------------------------------------------------
                            } else {
                                //请求失败----------------------------------------------------------------------------------------------------------------------------------------------
                                if (response != null) {
                                    if (response.raw() != null) {
                                        if (response.raw().request() != null) {
                                            SysUtils.log("接口异常---" + response.raw().request().url().toString());
                                            SysUtils.log("接口异常-返回码--" + result.getStatus_code());
                                        }
                                    }
                                }
                                apiCallBack.onFaild(result.getStatus_code(), result.getMessage());
                                if (ResponseCodeUtilsKt.showTokenErrorTips(result.getStatus_code())) {

                                    EventBus.getDefault().post(new TokenErrror(result.getStatus_code()));
                                } else {
                                    SysUtils.showToast(ResponseCodeUtilsKt.getCodeMsg(result.getStatus_code()));
                                }
                                //end 请求失败-------------------------------------------------------------------------------------------------------------------------------------
                            }
                        }
                    } else {
                        // A non-2xx response is reported once, inside showResponseErrorInfo.
                        if (response != null) {
                            showResponseErrorInfo(apiCallBack, response);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultListInfo> call, final Throwable throwable) {
                showErroResponse(call, throwable);
                if (NetworkUtils.isConnected()) {
                    apiCallBack.onFaild(-1, throwable.getMessage());
                    SysUtils.showToast("请求失败");
                } else {
                    apiCallBack.onFaild(-1, "请检查网络");
                    SysUtils.showToast("请检查网络");
                }

            }
        });
    }


    /**
     * 公共请求 返回json result data 里面是一个数组
     */
    public static <T> void getListWithoutPage(Call<ResultListWithoutPageInfo> call, final Class cls, final ApiCallBackList apiCallBack) {
        // Same flow as getList, but data is the array itself with no page wrapper, and a network
        // failure gets no toast.
        if (apiCallBack == null) {
            throw new IllegalArgumentException("缺少ApiCallBack()回调");
        }
        call.enqueue(new Callback<ResultListWithoutPageInfo>() {
            @Override
            public void onResponse(Call<ResultListWithoutPageInfo> call, Response<ResultListWithoutPageInfo> response) {
                showRequestParams(response);
                if (apiCallBack != null) {
                    if (response.isSuccessful()) {
                        ResultListWithoutPageInfo result = response.body();
                        if (response.body() == null) {
                            if (response != null) {
                                showResponseErrorInfo(apiCallBack, response);
                            }
                        } else {
                            // Success codes here match getData and getList (11001 or 1).
                            if (result.getStatus_code() == ApiConfig.successCode || result.getCode() == 11001 || result.getCode() == 1) {
                                //请求成功----------------------------------------------------------------------------------------------------------------------------------------------
                                String data = JSON.toJSONString(result.getData());
                                if (ApiConfig.getDebug()) {
                                    if (!TextUtils.isEmpty(data)) {
                                        SysUtils.log(data);
                                    }
                                }
                                // Only the conversion and onSuccess are inside the try. The
                                // serialization above runs outside it, so an error there does not
                                // turn into a success with a null list.
                                try {
                                    List<T> t = jsonStringConvertToList(data, cls);
                                    apiCallBack.onSuccess(result.getStatus_code(), result.getMessage(), t);
                                } catch (Exception e) {
                                    SysUtils.log("json 数据格式异常");
                                    apiCallBack.onSuccess(result.getStatus_code(), result.getMessage(), null);
                                }
                                //end 请求成功-------------------------------------------------------------------------------------------------------------------------------------
                            } else {
                                //请求失败----------------------------------------------------------------------------------------------------------------------------------------------
                                if (response != null) {
                                    if (response.raw() != null) {
                                        if (response.raw().request() != null) {
                                            SysUtils.log("接口异常---" + response.raw().request().url().toString());
                                            SysUtils.log("接口异常-返回码--" + result.getStatus_code());
                                        }
                                    }
                                }
                                apiCallBack.onFaild(result.getStatus_code(), result.getMessage());
                                if (ResponseCodeUtilsKt.showTokenErrorTips(result.getStatus_code())) {

                                    EventBus.getDefault().post(new TokenErrror(result.getStatus_code()));
                                } else {
                                    SysUtils.showToast(ResponseCodeUtilsKt.getCodeMsg(result.getStatus_code()));
                                }
                                //end 请求失败-------------------------------------------------------------------------------------------------------------------------------------
                            }
                        }
                    } else {
                        if (response != null) {
                            showResponseErrorInfo(apiCallBack, response);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultListWithoutPageInfo> call, final Throwable throwable) {
                showErroResponse(call, throwable);
                // No toast on either branch here, unlike getList.
                if (NetworkUtils.isConnected()) {
                    apiCallBack.onFaild(-1, throwable.getMessage());
                } else {
                    apiCallBack.onFaild(-1, "请检查网络");
                }

            }
        });
    }

    /**
     * API http请求错误信息
     */
    private static void showErroResponse(Call call, Throwable throwable) {
        // Writes only when ApiConfig.getDebug() is true, under ApiConfig.LogFilter; the callbacks
        // are unaffected.
        if (ApiConfig.getDebug()) {
            Log.d(ApiConfig.LogFilter, call.toString() + "--error：" + throwable.getMessage());
        }
    }

    /**
     * API 请求request参数 仅供调试用
     */
    private static void showRequestParams(Response response) {
        // Called first in every onResponse. A null response is logged as an error and otherwise
        // ignored.
        if (response == null) {
            Log.e(ApiConfig.LogFilter, "response返回响应值为空");
            return;
        }

        //只有在DEBUG模式下才允许打印请求信息
        if (ApiConfig.getDebug()) {

            // A GET request has no body, so only calls with a body, such as the form POSTs in
            // ApiService, are logged.
            if (response.raw() != null && response.raw().request().body() != null ) {
                RequestBody requestBody = response.raw().request().body();
                // writeTo copies the request body into this local Buffer, which postParseParams
                // then reads as text.
                Buffer buffer = new Buffer();
                try {
                    requestBody.writeTo(buffer);
                    // Example: url U with form body a=1&b=x%20y logs as U followed directly by
                    // a=1&b=x y, with no separator.
                    String con = response.raw().request().url().toString() + postParseParams(requestBody, buffer);
                    Log.w(ApiConfig.getLogFilter(), String.format("接口请求:url---->  %s", con));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Logs the response and also reports failure through the callback, so a caller must not call
     * onFaild itself as well.
     */
    private static void showResponseErrorInfo(ApiCallBackList apiCallBack, Response response) {
        if (response.body() != null) {
            SysUtils.log(String.format("接口返回信息：code-->%s message:-->%s", response.code(), response.message()));
        }
        // The HTTP code is kept either way; only the message changes to the network hint when no
        // connection is present.
        if (NetworkUtils.isConnected()) {
            apiCallBack.onFaild(response.code(), response.message());
        } else {
            apiCallBack.onFaild(response.code(), "请检查网络");
        }

    }

    private static void showResponseErrorInfo(ApiCallBack apiCallBack, Response response) {
        // This overload logs through Log.e and only when debug is on, while the list overload logs
        // through SysUtils.log. Both report with the HTTP code.
        if (response.body() != null && ApiConfig.getDebug()) {
            Log.e(ApiConfig.LogFilter, String.format("接口返回信息：code-->%s message:-->%s", response.code(), response.message()));
        }
        if (NetworkUtils.isConnected()) {
            apiCallBack.onFaild(response.code(), response.message());
        } else {
            apiCallBack.onFaild(response.code(), "请检查网络");
        }
    }


    /**
     * Parses the text as a JSON array and binds each element to cls with Gson. Any error is caught
     * and printed, and the list built so far is returned. Non-array input gives an empty list, and
     * a failure at the third element keeps the first two.
     */
    private static <T> List<T> jsonStringConvertToList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        try {
            Gson gson = new Gson();
            JsonParser parser = new JsonParser();
            JsonArray jsonArray = parser.parse(json).getAsJsonArray();
            for (JsonElement jo : jsonArray) {

                list.add(gson.fromJson(jo, cls));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns the literal text "null" when the body has no content type or is multipart, so
     * multipart payloads are never read as text. Otherwise it reads the whole buffer as UTF-8 and
     * URL-decodes it, turning %xx escapes into characters and + into spaces.
     */
    private static String postParseParams(RequestBody requestBody, Buffer buffer) throws UnsupportedEncodingException {
        String params = "null";
        if (requestBody.contentType() != null && !requestBody.contentType().toString().contains("multipart")) {
            params = buffer.readUtf8();
            params = URLDecoder.decode(params, "UTF-8");
        }
        return params;
    }


}
